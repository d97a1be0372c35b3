/*
 * Maps each failure kind in ExceptionType to a fixed sentence that can be shown to the user;
 * getResponse is the only lookup.
 */
package com.me.opstor.framework.exception;

/**
 * User-facing messages for the failures the storage API utilities report with
 * StorageException.addCriticalException.
 */
public class StorageExceptionResponse
{
	public enum ExceptionType
	{
		Authentication_Failed, Request_Timed_Out, Incorrect_User_Password, Permission_Denied
	}
	
	public static String getResponse(ExceptionType type)
	{
		switch(type)
		{
			case Authentication_Failed:
				return "Authentication failed. Check the credentials configured for the device.";
			case Request_Timed_Out:
				return "The request to the device timed out.";
			case Incorrect_User_Password:
				return "Incorrect user name or password.";
			case Permission_Denied:
				return "Permission denied. The user has no rights for this request.";
			default:
				// Reached only for a constant added to ExceptionType without a case here, so such
				// a constant is shown as its own enum name until a message is added.
				return String.valueOf(type);
		}
	}
}
