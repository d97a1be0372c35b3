/*
 * Runs RAID modelling for one device through an adapter created from the device properties,
 * returning whether it completed and keeping any failure text for getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMSpectrumAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class IBMSpectrumAPIModeller implements SANDeviceModeller {


	private static SANLogger out = new SANLogger(IBMSpectrumAPIModeller.class.getName());
	private String errorMsg = "";


	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) 
	{
		boolean discovered = false;
		out.info("Inside modelData()");
		try {

			StorageAdapter api = new IBMSpectrumAdapter(deviceProps, exception);
			api.modelRaid();
			// Set only after modelRaid returns, so an exception from the adapter's constructor or
			// from its modelling leaves the result false.
			discovered = true;
		} 
		catch (Exception e) {
			// Fixed text; the exception's own message goes only to the log.
			errorMsg += "Problem while Modelling IBM Spectrum"; 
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
