/*
 * Models one device by building an adapter from the supplied properties and having it run its RAID
 * modelling, reporting true only when that finishes without throwing. Failures are logged, and
 * recorded as text that getErrorMessage returns afterwards.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMFS840Adapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class IBMFS840Modeller implements SANDeviceModeller 
{
	private static SANLogger out = new SANLogger(IBMFS840Modeller.class.getName());
	private String errorMsg = "";
	
	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi,StorageException exception) 
	{
		boolean discovered = false;
		out.info("Started Discovery");
		try 
				{
					StorageAdapter api = new IBMFS840Adapter(deviceProps,  exception);
					api.modelRaid();
					discovered = true;
				} 
		catch (Exception e) {
				// Appended rather than assigned, so the text builds up if one instance models more
				// than once.
				errorMsg += "Problem while Modelling IBM FS 840/900";
				out.throwing(e);
								}
		out.info(" Modelling process completed : " +discovered );
		return  discovered;
	}
			
	
	@Override
	public String getErrorMessage() {
		return  errorMsg;
	}
}
