/*
 * Tests a connection to an array through an SMI-S adapter, built with a false flag and the
 * caller's exception holder. The method runs the adapter's connection test, closes the adapter and
 * returns the test result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.ThreeParSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class ThreePARArrayDiscovery implements SANDiscoveryInterface {

	private static SANLogger out = new SANLogger(ThreePARArrayDiscovery.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		
		try {
			StorageAdapter api = new ThreeParSMI(moProps, false, exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			// The message is appended, not replaced, so repeated failures on one instance pile up
			// text. If closeConnection throws after a passing test, the result stays true.
			errorMsg = errorMsg + "Problem while discovering 3 Par3"; //No I18N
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
