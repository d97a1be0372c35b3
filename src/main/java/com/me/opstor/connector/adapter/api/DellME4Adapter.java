/*
 * Adapts a Dell ME4 array through DellME4ApiUtil, which the constructor creates once via
 * establishConnection. modelRaid fetches one StorageObject and stores it through the base class.
 * testConnection just reads the helper's isConnected flag, and statusPoll reuses modelRaid with a
 * flag set.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.DellME4ApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class DellME4Adapter extends StorageAdapter {

	private DellME4ApiUtil util = null;

	public DellME4Adapter(Properties deviceProps, StorageException exception)
			throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new DellME4ApiUtil(builder, exception, storageAPIUtil);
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
		// The flag is never cleared here, so later modelRaid calls on this adapter also run with
		// it set.
		util.builder.isStatusPoll = true;
		return this.modelRaid();
	}

}
