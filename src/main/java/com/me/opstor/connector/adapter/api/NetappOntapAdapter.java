package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.NetappOntapUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

/**
 * Adapter for NetApp ONTAP clusters over the ONTAP API (ZAPI). The util and its API server are made
 * once in the constructor.
 */
public class NetappOntapAdapter extends StorageAdapter {

	private NetappOntapUtil util = null;

	public NetappOntapAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		// Connecting here means every later call can assume util is set. A connection failure
		// surfaces as an exception from the constructor.
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new NetappOntapUtil(builder, exception, storageAPIUtil);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		List<StorageObject> storageObjects = util.modelRaid();
		// The util returns a list of objects, so the list form of the handler is used.
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		// util stays assigned after closing, so it is not reopened here.
		util.closeConnection();
	}

}
