package com.me.opstor.connector.adapter.smi;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.smi.ThreeParSMIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

/**
 * Adapter for HPE 3PAR over SMI-S. The util and its CIM connection are made once in the
 * constructor and reused for each call.
 */
public class ThreeParSMI extends StorageAdapter {

	private ThreeParSMIUtil util = null;

	/**
	 * isStatusPoll is true only from the status poller; the util then models just the array that
	 * matches the device and raises events for bad component states.
	 */
	public ThreeParSMI(Properties deviceProps, boolean isStatusPoll, StorageException exception) throws Exception {
		super(deviceProps, exception);
		// Set before establishConnection so the util is built already knowing whether this is a
		// status poll.
		builder.isStatusPoll = isStatusPoll;
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new ThreeParSMIUtil(builder, exception);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		List<StorageObject> storageObjects = util.modelRaid();
		// In a status poll this list holds only the matching array.
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		util.closeConnection();
	}

}
