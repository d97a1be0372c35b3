/*
 * Tests a connection to a Huawei storage system through the storage API adapter built from the
 * device properties, and returns the result of testConnection. An exception at any step makes the
 * result false and appends a fixed message to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HuaweiStorageAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HuaweiStorageAPITestConnection implements SANDiscoveryInterface {
	private static SANLogger out = new SANLogger(HuaweiStorageAPITestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			StorageAdapter api = new HuaweiStorageAdapter(deviceProps, exception);
			discovered = api.testConnection();
			// Not reached if construction or the test throws, so no close is attempted on that
			// path.
			api.closeConnection();
		} catch (Exception e) {
			// The text is appended rather than assigned, so each failed call on this instance adds
			// to it.
			errorMsg += "Problem while discovering HuaweiStorage";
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
