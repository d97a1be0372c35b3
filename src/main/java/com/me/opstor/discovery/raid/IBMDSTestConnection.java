/*
 * Tests an IBM DS/XIV connection by building an IBMDSStorageSMI adapter from the supplied
 * properties and returning its testConnection result.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.IBMDSStorageSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IBMDSTestConnection implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(IBMDSTestConnection.class.getName());
	private String errorMsg = "";

	@Override
	public boolean discover(Properties moProps,StorageException exception) {
		boolean discovered = false;
		out.info("Inside discover()");
		try {
			// closeConnection is reached only when testConnection returns normally. Any exception
			// yields false and appends a fixed text to errorMsg, so repeated failures on one
			// instance accumulate.
			StorageAdapter api = new IBMDSStorageSMI(moProps,exception);
			discovered = api.testConnection();
			api.closeConnection();
		} catch (Exception e) {
			this.errorMsg = this.errorMsg+"Problem while "+"discovering IBMDS/XIV Series";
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
