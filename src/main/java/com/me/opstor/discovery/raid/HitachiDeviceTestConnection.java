/*
 * Tests a connection to a Hitachi storage system through the SMI adapter built from the given
 * properties, and returns whatever testConnection reports. Any exception makes the result false
 * and appends a fixed message to errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HitachiStorageSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HitachiDeviceTestConnection implements SANDiscoveryInterface {
	private static SANLogger out = new SANLogger(HitachiDeviceTestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			StorageAdapter api = new HitachiStorageSMI(moProps, exception);
			discovered = api.testConnection();
			// Only reached if testConnection did not throw, so the connection is not closed on the
			// exception path.
			api.closeConnection();
		} catch (Exception e) {
			// The message is appended, so repeated failures on one instance accumulate text.
			errorMsg += "Problem while discovering Dell Compellent";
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
