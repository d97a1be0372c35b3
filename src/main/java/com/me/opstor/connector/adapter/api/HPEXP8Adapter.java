/*
 * Adapts an HPE XP8 array through HPEXP8ApiUtil, created once by the constructor. modelRaid
 * fetches one StorageObject and stores it through the base class. testConnection reads the
 * helper's isConnected flag, and statusPoll marks the builder and reruns modelRaid.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.HPEXP8ApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPEXP8Adapter extends StorageAdapter {

	private HPEXP8ApiUtil util = null;

	public HPEXP8Adapter(Properties deviceProps, StorageException exception)
			throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new HPEXP8ApiUtil(builder, exception, storageAPIUtil);
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		return handleStorageObject(storageObjects);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.isConnected;
	}

	@Override
	public void closeConnection() throws Exception {
	}

	@Override
	public int statusPoll() throws Exception {
		// Set before modelRaid runs and never reset here, so it also applies to any later
		// modelRaid call on this adapter.
		util.builder.isStatusPoll = true;
		return this.modelRaid();
	}

}
