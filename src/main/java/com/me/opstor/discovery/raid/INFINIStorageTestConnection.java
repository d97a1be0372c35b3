/*
 * Tests an INFINIDAT storage connection through an INFINIStorageAdapter built from the device
 * properties and returns its testConnection result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.INFINIStorageAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class INFINIStorageTestConnection implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(INFINIStorageTestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			// closeConnection is reached only when testConnection returns normally. An exception
			// gives false and appends a fixed message to errorMsg, which keeps growing over
			// failures on the same instance.
			StorageAdapter api = new INFINIStorageAdapter(deviceProps,exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			errorMsg = errorMsg+"Problem while "+"discovering INFINIDAT";
			out.throwing(e);
		}			
		out.info(" Discovery process completed : "+discovered);
		return discovered;
	}
	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
}
