/*
 * Checks a device by building a NetappOntapAdapter from the properties and the passed exception,
 * calling testConnection and then closeConnection. The boolean from testConnection is what
 * discover returns.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.NetappOntapAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class NetappOntapClusterDiscovery implements SANDiscoveryInterface{
   	
	private static SANLogger out = new SANLogger(NetappOntapClusterDiscovery.class.getName());
	private String errorMsg="";

	@Override
	public boolean discover(Properties deviceProps,StorageException exception) {
		boolean discovered=false;
		out.info("Inside discover()");
		try{
			StorageAdapter api = new NetappOntapAdapter(deviceProps,exception);
			discovered = api.testConnection();
			
			api.closeConnection();
		}catch(Exception e){
			// Appended, not assigned, so repeated failures on one instance repeat the text. Any
			// adapter exception ends here with discovered false.
			errorMsg += "Problem while discovering ONTAP 9";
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
