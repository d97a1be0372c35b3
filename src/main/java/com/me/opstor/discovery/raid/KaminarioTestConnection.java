/*
 * Checks a device by building a KaminarioAdapter from the properties and the passed exception,
 * calling testConnection and then closeConnection. The boolean from testConnection is what
 * discover returns.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.KaminarioAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class KaminarioTestConnection implements SANDiscoveryInterface{
   	
	private static SANLogger out = new SANLogger(KaminarioTestConnection.class.getName());
	private String errorMsg="";

	@Override
	public boolean discover(Properties moProps,StorageException exception) {
		boolean discovered=false;
		out.info("Inside discover()");
		try{
			StorageAdapter api = new KaminarioAdapter(moProps,exception);
			discovered = api.testConnection();
			
			api.closeConnection();
		}catch(Exception e){
			// The text is appended rather than assigned, so each failed call on the same instance
			// adds it again. Any exception from the adapter ends up here and leaves discovered
			// false.
			errorMsg += "Problem while discovering KaminarioTestConnection";
			out.throwing(e);
		}
		out.info(" Discovery process completed : "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	
}
