/*
 * Adapts an EMC DD system through EMCDDUtil, created once in the constructor. modelRaid stores the
 * fetched StorageObject via the base class, and testConnection delegates to the helper.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.EMCDDUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class EMCDDAPI extends StorageAdapter {

	private EMCDDUtil util = null;

	public EMCDDAPI(Properties deviceProps, StorageException exception)
			throws Exception {
		super(deviceProps, exception);
		// Set before establishConnection, so the property is already in builder when EMCDDUtil is
		// built from it; the base constructor has already run its certificate step.
		builder.deviceProps.setProperty("provider", "StorageAPI-SNMP");
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new EMCDDUtil(builder, exception, storageAPIUtil);
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		return handleStorageObject(storageObjects);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public void closeConnection() throws Exception {}

}
