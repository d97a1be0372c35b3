/*
 * Adapts a Kaminario array through KaminarioStorageAPIUtil. testConnection and modelRaid each
 * begin with establishConnection, which replaces the helper and stores the device name from
 * getConnection. A non-null name means connected. modelRaid wraps the fetched StorageObject in a
 * one-element list for handleStorageObjects.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.KaminarioStorageAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class KaminarioAdapter extends StorageAdapter {

	private KaminarioStorageAPIUtil ksa;

	private String devicename;

	public KaminarioAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
	}

	@Override
	public void establishConnection(){
		ksa = new KaminarioStorageAPIUtil(builder, exception, storageAPIUtil);
		devicename = ksa.getConnection();
	}
	@Override
	public boolean testConnection() throws Exception {
		establishConnection();
		if(devicename != null) {
			return true;
		}
		return false;
	}


	@Override
	public int modelRaid() throws Exception {
		establishConnection();
		StorageObject obj = ksa.getStorageObject();
		List<StorageObject> storageObjects = new ArrayList<>();
		storageObjects.add(obj);
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {

	}

}
