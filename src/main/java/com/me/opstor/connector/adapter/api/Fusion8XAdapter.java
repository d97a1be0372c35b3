/*
 * Adapts a storage system through Fusion8xStorageUtil, building a fresh helper and connection on
 * every testConnection and modelRaid call rather than in the constructor. The device ID returned
 * by getConnection marks success. modelRaid wraps the fetched object in a list for
 * handleStorageObjects, which closes the helper before storing records.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.Fusion8xStorageUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Fusion8XAdapter extends StorageAdapter {

	private Fusion8xStorageUtil fsu;

	/**
	 * Set by each establishConnection; null means the connection failed.
	 */
	private String deviceID;

	public Fusion8XAdapter(Properties deviceProps, StorageException exception)
			throws Exception {
		super(deviceProps, exception);
	}

	@Override
	public void establishConnection() throws Exception {
		fsu = new Fusion8xStorageUtil(builder, exception, storageAPIUtil);
		deviceID = fsu.getConnection();
	}

	@Override
	public boolean testConnection() throws Exception {
		establishConnection();
		if(deviceID != null) {
			return true;
		}
		return false;
	}

	@Override
	public int modelRaid() throws Exception {
		establishConnection();
		StorageObject obj = fsu.gethuaweiStorageObject();
		List<StorageObject> storageObjects = new ArrayList<>();
		storageObjects.add(obj);
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		// fsu is assigned only in establishConnection, so this needs that call to have run first.
		fsu.closeConnection();
	}
}
