/*
 * Adapts an INFINI storage system via INFINIStorageUtil. Each testConnection and modelRaid call
 * runs establishConnection, which builds a new helper and keeps the device ID returned by
 * getConnection. A non-null ID counts as connected. modelRaid wraps the fetched StorageObject in a
 * list for handleStorageObjects.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.INFINIStorageUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class INFINIStorageAdapter extends StorageAdapter {

	private final SANLogger out = new SANLogger(INFINIStorageAdapter.class.getName());
	private INFINIStorageUtil isu;
	private String deviceID;

	public INFINIStorageAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
	}

	@Override
	public void establishConnection() throws Exception {
		isu = new INFINIStorageUtil(builder, exception, storageAPIUtil);
		deviceID = isu.getConnection();
	}

	@Override
	public boolean testConnection() throws Exception {
		establishConnection();
		if (deviceID != null) {
			return true;
		}
		return false;
	}

	@Override
	public int modelRaid() throws Exception {
		establishConnection();
		StorageObject obj = isu.getStorageObject();
		List<StorageObject> storageObjects = new ArrayList<>();
		storageObjects.add(obj);
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
	}
}
