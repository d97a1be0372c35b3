/*
 * Checks a device by creating a NetappESMI from the properties and returning the result of its
 * testConnection.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.smi.NetappESMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class NetappEDiscovery implements SANDiscoveryInterface{
	
	private static SANLogger out = new SANLogger(NetappEDiscovery.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean discover(Properties moProps,StorageException exception) {
		
		boolean isDiscovered=false;
		NetappESMI netapp=null;
		try{
			out.info("Inside Discover()");
			netapp = new NetappESMI(moProps,exception);
			isDiscovered = netapp.testConnection();	 
			out.info("Test Connection Successfull "+isDiscovered);
		}catch(Exception e){
			out.throwing(e);
			// Unlike the sibling classes, this appends the exception's own text rather than a
			// fixed message, so failures on one instance accumulate.
			errorMsg+=e.toString();
		}
		return isDiscovered;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
