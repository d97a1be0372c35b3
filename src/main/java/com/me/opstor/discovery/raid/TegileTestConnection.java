/*
 * Tests a connection to a storage array through its API adapter, built from the device properties
 * and the caller's exception holder. The adapter's connection test gives the result, and the
 * adapter is then closed. If closeConnection throws after a passing test, discovered stays true.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.TegileAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class TegileTestConnection implements SANDiscoveryInterface {
	private SANLogger out = new SANLogger(TegileTestConnection.class.getName());
	private String errorMsg = null;
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");

		try {
			StorageAdapter api = new TegileAdapter(moProps, exception);
			discovered = api.testConnection();
			api.closeConnection();
			
		} catch (Exception e) {
			// errorMsg starts as null, so the first failure sets it to this message alone.
			errorMsg = (errorMsg == null ? "" : errorMsg) + "Problem while discovering Tegile"; //No I18N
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
