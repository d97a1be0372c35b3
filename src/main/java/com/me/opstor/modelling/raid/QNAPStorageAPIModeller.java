/*
 * Builds a QNAPStorageAdapter from the device properties and calls its modelRaid. modelData
 * returns true only when that call returns without throwing.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.QNAPStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class QNAPStorageAPIModeller implements SANDeviceModeller {
	private static SANLogger out = new SANLogger(QNAPStorageAPIModeller.class
			.getName());
	/**
	 * Each failure appends a fixed text, so two failed calls on one instance leave that text in it
	 * twice.
	 */
	private String errorMsg = "";

	@Override
	public boolean modelData(Properties deviceProps, TopoAPI topoApi,
			StorageException exception) {

		boolean discovered = false;

		out.info("Inside modelData()");
		try {
			StorageAdapter api = new QNAPStorageAdapter(deviceProps, exception);
			api.modelRaid();
			discovered = true;
		} catch (Exception e) {
			errorMsg += "Problem while Modelling QNAP Storage";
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
