/*
 * Adapts an IBM Spectrum system through an IBMSpectrumAPIUtil instance obtained in the
 * constructor, which also authenticates the session. modelRaid can yield several StorageObjects,
 * all stored in one handleStorageObjects call.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.IBMSpectrumAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

public class IBMSpectrumAdapter extends StorageAdapter{
	
	private IBMSpectrumAPIUtil util = null;

	public IBMSpectrumAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		// The second argument is passed as null. authenticateSession runs straight after
		// getInstance, so the session is set up before any other adapter method is called.
		util = IBMSpectrumAPIUtil.getInstance(builder, null, exception,storageAPIUtil);
		util.authenticateSession();
	}

	@Override
	public int modelRaid() throws Exception {
		// A null or empty list is rejected by handleStorageObjects and recorded as a Critical
		// error.
		List<StorageObject> storageObjects = util.modelRaid();
		return handleStorageObjects(storageObjects);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public void closeConnection() throws Exception {
		return;
	}

}
