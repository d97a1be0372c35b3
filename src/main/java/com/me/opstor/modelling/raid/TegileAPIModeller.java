/*
 * Builds a TegileAdapter from the device properties and calls modelRaid, returning true only if
 * neither throws. Any exception appends its toString to errorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.TegileAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class TegileAPIModeller implements SANDeviceModeller{
	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi,
			StorageException exception) {
		boolean isModelled = false;
	        try {
	             StorageAdapter api = new TegileAdapter(deviceProps, exception);
	             api.modelRaid();
	             isModelled = true;
	        } catch (Exception e) {
	            out.warning("Exception while Modelling Tegile IntelliFlash. Message = " + e.getMessage());
	            out.throwing(e);
	            errorMessage = errorMessage + e.toString();
	        }
	        // Logged whether modelling succeeded or failed; only the return value carries the
	        // outcome.
	        out.info(" Modelling completed ");
	        return isModelled;
	}
	private String errorMessage = "";
	public static SANLogger out = new SANLogger(TegileAPIModeller.class.getName());

	public String getErrorMessage() {
		return errorMessage;
	}

}
