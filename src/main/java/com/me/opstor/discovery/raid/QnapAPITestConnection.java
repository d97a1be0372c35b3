package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.QNAPStorageAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

/**
 * Checks a device by building a QNAPStorageAdapter from the properties and the passed exception,
 * calling testConnection and then closeConnection. The boolean from testConnection is what
 * discover returns.
 */
public class QnapAPITestConnection implements SANDiscoveryInterface{
   	
	private static SANLogger out = new SANLogger(QnapAPITestConnection.class.getName());
	private String errorMsg="";

	@Override
	public boolean discover(Properties moProps,StorageException exception) {
		boolean discovered=false;
		out.info("Starting QNAP QTS Test Connection");
		try{
			StorageAdapter api = new QNAPStorageAdapter(moProps,exception);
			discovered = api.testConnection();
			
			api.closeConnection();
		}catch(Exception e){
			// Appended rather than assigned, so each failed call on one instance adds the text
			// again. Any adapter exception leaves discovered false.
			errorMsg += "Problem while discovering QNAP Storage";
			out.throwing(e);
		}
		out.info("Discovery process completed : "+discovered);
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
