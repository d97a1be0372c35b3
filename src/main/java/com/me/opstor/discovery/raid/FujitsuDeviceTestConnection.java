/*
 * Tests a Fujitsu storage connection through the FujitsuStorageSMI adapter built from the
 * properties and returns its testConnection result. Any exception returns false and appends a
 * fixed message to errorMsg, so repeated failures on one instance accumulate text.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.FujitsuStorageSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class FujitsuDeviceTestConnection implements SANDiscoveryInterface{
	private static SANLogger out = new SANLogger(FujitsuDeviceTestConnection.class.getName());
	private String errorMsg = "";
	

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			StorageAdapter api = new FujitsuStorageSMI(moProps,exception);
			discovered = api.testConnection();
		} catch (Exception e) {
			errorMsg += "Problem while discovering Dell Compellent";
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
