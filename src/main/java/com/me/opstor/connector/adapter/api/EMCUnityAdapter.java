/*
 * Adapts an EMC Unity array via EMCUnityApiUtil, created once in the constructor. modelRaid
 * fetches a StorageObject and hands it to handleStorageObject. That method first calls
 * closeConnection, so the helper's connection is closed after fetching and before records are
 * written.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.EMCUnityApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class EMCUnityAdapter extends StorageAdapter{
	
	private EMCUnityApiUtil util = null;

	public EMCUnityAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new EMCUnityApiUtil(builder, exception, storageAPIUtil);
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		return handleStorageObject(storageObjects);
	}

	@Override
	public boolean testConnection() throws Exception {
		// Reports the helper's isConnected flag without calling the helper again.
		return util.isConnected;
	}

	@Override
	public void closeConnection() throws Exception {
		util.closeConnection();		
	}

}
