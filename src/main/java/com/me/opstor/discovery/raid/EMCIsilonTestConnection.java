/*
 * Tests an Isilon connection through IsilonAdapter built from the device properties, returning its
 * testConnection result and then closing the adapter. Each failure appends a fixed message, so
 * repeated failures on one instance accumulate text.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IsilonAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class EMCIsilonTestConnection implements SANDiscoveryInterface {
	private static SANLogger out = new SANLogger(EMCIsilonTestConnection.class.getName());
	private String errorMsg = "";
	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {

		boolean discovered = false;
		out.info("Inside Isilon Test Connection()");
		try{
			
			StorageAdapter api = new IsilonAdapter(deviceProps,exception);
			discovered = api.testConnection();
			
			// Reached only if testConnection returns normally; an exception skips the close.
			api.closeConnection();
			
		} catch (Exception e){
			errorMsg += "Problem while discovering EMC Isilon";
			out.throwing(e);
		} 
		out.info(" Test connetion completed : "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
