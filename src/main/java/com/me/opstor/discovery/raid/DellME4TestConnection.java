/*
 * Tests a Dell ME4 array by building a DellME4Adapter from the caller's properties and returning
 * its testConnection result. closeConnection is reached only when the test returns normally. Any
 * exception is logged, yields false and appends a fixed text to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.DellME4Adapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class DellME4TestConnection implements SANDiscoveryInterface
{
    static SANLogger out = new SANLogger(DellME4TestConnection.class.getName());

	private String errorMsg = "";

	public boolean discover(Properties moProps, StorageException warning)
	{
		boolean discovered = false;
		out.info ("Inside discover()");

		try
		{
			StorageAdapter api = new DellME4Adapter(moProps, warning);
			discovered = api.testConnection();
			api.closeConnection();
		}

		catch(Exception ex)
		{
			// The text is appended, so repeated failing calls on one instance accumulate the text.
			errorMsg = errorMsg+"Problem while testing Dell ME4";
			out.throwing(ex);
		}

		out.info (" Discovery process completed : " + discovered);
	    return discovered;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
}
