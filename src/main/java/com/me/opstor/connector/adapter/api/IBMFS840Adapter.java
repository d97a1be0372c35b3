/*
 * Adapts an IBM FS840 array via IBMFS840ApiUtil, created once by the constructor. modelRaid
 * fetches one StorageObject and stores it through the base class, and closing needs no action.
 */
package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.IBMFS840ApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class IBMFS840Adapter extends StorageAdapter{
	private IBMFS840ApiUtil util = null;
	public IBMFS840Adapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new IBMFS840ApiUtil(builder, exception, storageAPIUtil);
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		return handleStorageObject(storageObjects);
	}

	@Override
	public boolean testConnection() throws Exception {
		// Connected means the helper's builder holds a non-null, non-empty session token; the
		// helper is not called again.
		return (util.builder.sessionToken != null && !util.builder.sessionToken.isEmpty()) ? true : false ;
	}

	@Override
	public void closeConnection() throws Exception {
	}


}
