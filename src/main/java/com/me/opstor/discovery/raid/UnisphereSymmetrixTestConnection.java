/*
 * Tests a connection to an array through an SMI-S adapter built from the device properties and the
 * caller's exception holder. The method runs the adapter's connection test, closes the adapter and
 * returns the test result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.UnisphereSymmetrixSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class UnisphereSymmetrixTestConnection implements SANDiscoveryInterface {

	private static SANLogger out = new SANLogger(UnisphereSymmetrixTestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		
		try {
			StorageAdapter api = new UnisphereSymmetrixSMI(moProps, exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			// Each failure appends this text, so a reused instance collects repeated messages. An
			// exception from closeConnection after a passing test still leaves discovered true.
			errorMsg = errorMsg + "Problem while test Connect Storage Device Unisphere Symmetrix "; //No I18N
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
