package com.me.opstor.connector.adapter.smi;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.smi.HitachiSMIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

/**
 * Adapter for Hitachi over SMI-S. The util and its CIM connection are made once in the constructor
 * and reused for each call.
 */
public class HitachiStorageSMI extends StorageAdapter {

	private HitachiSMIUtil util = null;

	public HitachiStorageSMI(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		// Connecting in the constructor lets test, modelling and close share one util.
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new HitachiSMIUtil(builder, exception);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		List<StorageObject> storageObjects = util.modelRaid();
		// The list returned by the util goes straight to the list handler.
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		util.closeConnection();
	}

}
