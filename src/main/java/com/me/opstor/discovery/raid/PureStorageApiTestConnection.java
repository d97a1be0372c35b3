/*
 * Checks a device by building a PureStorageAdapter from the properties and the passed exception,
 * calling testConnection and then closeConnection. The boolean from testConnection is what
 * discover returns.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.PureStorageAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class PureStorageApiTestConnection implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(PureStorageApiTestConnection.class.getName());
	private String errorMsg="";

	@Override
	public boolean discover(Properties deviceProps,StorageException exception) {
		boolean discovered=false;
		out.info("Inside discover()");
		try{
			StorageAdapter api = new PureStorageAdapter(deviceProps,exception);
			discovered = api.testConnection();

			api.closeConnection();
		}catch(Exception e){
			// Appended rather than assigned, so each failed call on one instance adds the text
			// again. Any adapter exception leaves discovered false.
			errorMsg += "Problem while discovering Pure Storage";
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
