/*
 * Tests a connection to a Huawei storage system through the SMI adapter built from the given
 * properties, and returns the result of testConnection. An exception at any step makes the result
 * false and appends a fixed message to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HuaweiStorageSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HuaweiDeviceTestConnection implements SANDiscoveryInterface {
	private static SANLogger out = new SANLogger(HuaweiDeviceTestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			StorageAdapter api = new HuaweiStorageSMI(moProps, exception);
			discovered = api.testConnection();
			// Reached only when the adapter was built and tested without throwing.
			api.closeConnection();
		} catch (Exception e) {
			// The text is appended, so repeated failures on one instance accumulate.
			errorMsg += "Problem while discovering huawei 18800";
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
