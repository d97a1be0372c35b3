/*
 * Tests a Symmetrix connection through the EMCSymmetrixSMI adapter, returning its testConnection
 * result and closing it afterwards. Any exception returns false and appends a fixed message to
 * errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.EMCSymmetrixSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class EMCSymmetrixSMIDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(EMCSymmetrixSMIDiscovery.class.getName());
	
	private String errorMsg = "";

	@Override
	public boolean discover(Properties deviceProps,
			StorageException exception) {
		
		out.info("Inside discover method");
		
		boolean discovered = false;		
		try {
			
			StorageAdapter api = new EMCSymmetrixSMI(deviceProps,exception);
			discovered = api.testConnection();
			
			// Closing happens only on the normal path; an exception from construction or
			// testConnection skips it.
			api.closeConnection();

		} catch(Exception e){
			// Appended rather than assigned, so repeated failures on one instance add up.
			errorMsg += "Problem while discovering EMC Symmetrix";
			out.throwing(e);
		} 
		out.info("[ EMCSymmetrixSMIDiscovery - discover ] "+"EMC Symmetrix Discovery completed successfully :: "+discovered);
		return discovered;		
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
