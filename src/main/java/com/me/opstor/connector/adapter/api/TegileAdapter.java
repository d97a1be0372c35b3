package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.TegileAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

/**
 * Adapter for Tegile IntelliFlash over its REST API (basic authentication). The system properties
 * read in the constructor serve both the test and the modelling.
 */
public class TegileAdapter extends StorageAdapter {

	private TegileAPIUtil util = null;

	public TegileAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		// The system properties read here are what getTestConnection and modelRaid both rely on.
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new TegileAPIUtil(builder, exception);
		util.getSessionForUser();
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.getTestConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		// A single object is returned, so the single-object handler applies.
		return handleStorageObject(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
	}

}
