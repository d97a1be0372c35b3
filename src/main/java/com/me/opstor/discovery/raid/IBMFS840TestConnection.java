/*
 * Tests connectivity to an IBM FS 840 or 900 through an IBMFS840Adapter built from the caller's
 * properties and returns the adapter's testConnection result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMFS840Adapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IBMFS840TestConnection implements SANDiscoveryInterface{
	static SANLogger out = new SANLogger(IBMFS840TestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			// closeConnection runs only if testConnection returns normally. An exception gives
			// false and appends a fixed message to errorMsg, which grows with each failure on the
			// same instance.
			StorageAdapter api = new IBMFS840Adapter(moProps,exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			errorMsg = errorMsg+"Problem while "+"testing IBM FS 840 or 900";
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
