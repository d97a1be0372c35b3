/*
 * Hands one device's properties to an adapter that runs RAID modelling, returning true only if
 * that completes without an exception and keeping failure text for getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.INFINIStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class INFINIStorageModeller implements SANDeviceModeller{

	private static SANLogger out = new SANLogger(INFINIStorageModeller.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
		
		boolean discovered = false;
		out.info("Inside modelData()");
		try 
		{
			StorageAdapter api = new INFINIStorageAdapter(deviceProps, exception);
			api.modelRaid();
			discovered = true;
		} 
		catch (Exception e) {
			// The appended text ends with a space and carries none of the exception's message,
			// which goes only to the log.
			errorMsg += "Problem while Modelling INFINIDAT "; 
			out.throwing(e);
		}
		
		out.info(" Modelling process completed : " + discovered);
		return discovered;
	}

	@Override
	public String getErrorMessage() {
		
		return errorMsg;
	}

}
