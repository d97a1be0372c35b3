/*
 * Tests a Data Domain connection by building an EMCDDAPI adapter from the device properties and
 * returning its testConnection result. Any exception gives false and appends a failure message.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.EMCDDAPI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class EMCDDTestConnection implements SANDiscoveryInterface {
	private static SANLogger out = new SANLogger(EMCIsilonTestConnection.class.getName());
	/**
	 * Null until a failure, so getErrorMsg returns null after a successful test.
	 */
	private String errorMsg = null;
	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {

		boolean discovered = false;
		out.info("Inside Data Domain Test Connection()");
		try{
			
			StorageAdapter api = new EMCDDAPI(deviceProps,exception);
			discovered = api.testConnection();
			
		} catch (Exception e){
			// The null check keeps the first failure from producing a "null" prefix.
			errorMsg = (errorMsg == null ? "" : errorMsg) + "Problem while discovering Data Domain";
			
			out.throwing(e);
		} 
		out.info(" Test connection completed : "+discovered);
		return discovered;
	}
	
	
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
