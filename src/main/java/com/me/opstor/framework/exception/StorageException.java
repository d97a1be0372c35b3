package com.me.opstor.framework.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors of one poll (test connection, modelling, data collection or status poll) of
 * one device. It is not thrown: it is handed down the call chain, every layer adds what went wrong,
 * and the caller logs toString() at the end.
 */
public class StorageException
{
	/**
	 * The constant names appear verbatim at the start of each entry, for example "Critical [1004]
	 * ...".
	 */
	public enum Type
	{
		DB, Internal, Critical, Minor
	}
	
	public enum PollingType
	{
		TestConnection, Modelling, DataCollection, StatusPoll
	}
	
	private String ipAddress = null;
	private PollingType pollingType = null;
	
	//one entry per recorded error, in the order they were added
	private List<String> entries = new ArrayList<String>();
	
	/**
	 * IP and polling type stay null until setIpAndType, and toString then prints "null" for them.
	 */
	public StorageException()
	{
	}
	
	public void setIpAndType(String ipAddress, PollingType pollingType)
	{
		this.ipAddress = ipAddress;
		this.pollingType = pollingType;
	}
	
	/**
	 * code is an error code (for example 1001 or 1004) or the component type the error belongs to.
	 */
	public void addException(Type type, int code, String message)
	{
		// The entry takes the form "Minor [code] message".
		entries.add(type + " [" + code + "] " + message);
	}
	
	public void addCriticalException(int code, String message)
	{
		addException(Type.Critical, code, message);
	}
	
	public void addMinorException(int code, String message)
	{
		addException(Type.Minor, code, message);
	}
	
	public void addParserException(int code, String message)
	{
		// Parser entries carry only the text prefix "Parser", not a Type constant.
		entries.add("Parser [" + code + "] " + message);
	}
	
	public void addParserException(String message)
	{
		entries.add("Parser " + message);
	}
	
	public void addMonitorException(String message)
	{
		entries.add("Monitor " + message);
	}
	
	public void addCommunicationException(String message)
	{
		entries.add("Communication " + message);
	}
	
	public void addDBException(String message)
	{
		// DB entries have no code, only "DB " and the message.
		entries.add(Type.DB + " " + message);
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("StorageException [IP : ").append(ipAddress).append(" | Polling Type : ").append(pollingType);
		sb.append(" | Errors : ").append(entries.size()).append("]");
		for(String entry : entries)
		{
			sb.append("\n\t").append(entry);
		}
		return sb.toString();
	}
}
