/*
 * Discovers a Dell Compellent array by building a CompellentSMI adapter from the caller's
 * properties and returning its testConnection result. closeConnection runs only when
 * testConnection returns normally. Any exception is logged, yields false and appends a fixed text
 * to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.CompellentSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class DellCompellentDiscovery implements SANDiscoveryInterface
{
	private static SANLogger out = new SANLogger(DellCompellentDiscovery.class.getName());
	private String errorMsg = "";

	public boolean discover(Properties moProps, StorageException warning)
	{
		boolean discovered = false;
		out.info("Inside discover()");
		try
		{
			StorageAdapter api = new CompellentSMI(moProps, warning);
			discovered = api.testConnection();
			api.closeConnection();
		}
		catch(Exception ex)
		{
			// The text is appended, so it builds up across repeated discover calls on the same
			// instance.
			errorMsg = errorMsg+"Problem while discovering Dell Compellent";
			out.throwing(ex);
		}

		out.info(" Discovery process completed : " + discovered);
		return discovered;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
}
