/*
 * Adapts an Isilon cluster through IsilonAPIUtil. The constructor creates the helper and opens a
 * user session once. modelRaid fetches one StorageObject and stores it through the base class,
 * whose first step calls closeConnection on the helper.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.IsilonAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IsilonAdapter extends StorageAdapter{

	private IsilonAPIUtil isi = null;

	public IsilonAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		isi = new IsilonAPIUtil(builder, exception,storageAPIUtil);
		isi.getSessionForUser();
	}

	@Override
	public boolean testConnection() throws Exception {
		// The result of getPlatformVersion is the test outcome; the helper and session from the
		// constructor are reused.
		return isi.getPlatformVersion();
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = isi.modelRaid();
		return handleStorageObject(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		isi.closeConnection();
	}

}
