/*
 * Adapts a storage system through FusionStorageUtil. No connection is made at construction;
 * testConnection and modelRaid each call establishConnection. That method replaces the helper and
 * stores the device ID from getConnection. modelRaid passes the fetched object, as a one-element
 * list, to handleStorageObjects, whose first step calls closeConnection on the helper.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.FusionStorageUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FusionStorageAdapter extends StorageAdapter {
	private final SANLogger out = new SANLogger(FusionStorageAdapter.class.getName());

	private FusionStorageUtil hsu;

	/**
	 * A non-null ID from the latest establishConnection is what testConnection reports as success.
	 */
	private String deviceID;

	public FusionStorageAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
	}

	@Override
	public void establishConnection() throws Exception {
		hsu = new FusionStorageUtil(builder, exception, storageAPIUtil);
		deviceID = hsu.getConnection();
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
		StorageObject obj = hsu.gethuaweiStorageObject();
		List<StorageObject> storageObjects = new ArrayList<>();
		storageObjects.add(obj);
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		// Requires establishConnection to have assigned hsu first; otherwise hsu is null.
		hsu.closeConnection();
	}
}
