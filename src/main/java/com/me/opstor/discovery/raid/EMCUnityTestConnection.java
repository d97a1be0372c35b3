/*
 * Tests a Unity connection through EMCUnityAdapter, returning testConnection and closing the
 * adapter afterwards. Any exception returns false and appends a fixed message to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.EMCUnityAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class EMCUnityTestConnection implements SANDiscoveryInterface {
	static SANLogger out = new SANLogger(EMCUnityTestConnection.class
			.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			StorageAdapter api = new EMCUnityAdapter(moProps, exception);
			discovered = api.testConnection();
			// Runs only when testConnection returns normally.
			api.closeConnection();
		} catch (Exception e) {
			errorMsg += "Problem while testing EMC Unity";
			out.throwing(e);
		}
		out.info(" Discovery process completed : " + discovered);
		return discovered;

	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
}
