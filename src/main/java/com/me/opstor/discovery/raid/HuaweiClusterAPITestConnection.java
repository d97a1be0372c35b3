/*
 * Tests a connection to a Huawei storage cluster through the cluster API adapter built from the
 * device properties, and returns the result of testConnection. Any exception during construction,
 * testing or closing makes the result false and appends a fixed message to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HuaweiClusterAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HuaweiClusterAPITestConnection implements SANDiscoveryInterface {
	private static SANLogger out = new SANLogger(HuaweiStorageAPITestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			StorageAdapter api = new HuaweiClusterAdapter(deviceProps, exception);
			discovered = api.testConnection();
			// Closed only after a successful test call; if the constructor or testConnection
			// throws, this line is not reached.
			api.closeConnection();
		} catch (Exception e) {
			// The text is appended rather than replaced, so each failed call on the same instance
			// adds another copy.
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
