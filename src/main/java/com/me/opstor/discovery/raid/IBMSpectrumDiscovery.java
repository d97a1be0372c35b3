/*
 * Checks an IBM Spectrum device by building an IBMSpectrumAdapter from the properties and
 * returning its testConnection result, closing the adapter afterwards.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMSpectrumAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IBMSpectrumDiscovery implements SANDiscoveryInterface{

	private static SANLogger out = new SANLogger(IBMSpectrumDiscovery.class.getName());
    private String errorMsg = "";
	
	@Override
	public boolean discover(Properties moProps, StorageException exception) {
		boolean discovered = false;
		try{
			// closeConnection is skipped when testConnection throws. Any exception, including one
			// from the constructor, is logged and yields false without adding to errorMsg.
			StorageAdapter ibmSpectrumApi = new IBMSpectrumAdapter(moProps,exception);
			discovered = ibmSpectrumApi.testConnection();
			ibmSpectrumApi.closeConnection();
		}catch(Exception e){
			out.warning("Exception occured while testConnection || IBMSpectrumDiscovery");
			out.throwing(e);
		}
		return discovered;
	}

	@Override
	public String getErrorMsg() {
		return this.errorMsg;
	}
}
