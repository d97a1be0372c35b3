package com.me.opstor.connector.adapter.smi;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.smi.EMCSymmetrixSMIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.util.List;
import java.util.Properties;

import org.sblim.wbem.cim.CIMInstance;

/**
 * Adapter for EMC Symmetrix over SMI-S. The util and its CIM connection are made once in the
 * constructor and reused for each call.
 */
public class EMCSymmetrixSMI extends StorageAdapter {

	private EMCSymmetrixSMIUtil util = null;

	public EMCSymmetrixSMI(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new EMCSymmetrixSMIUtil(builder, exception);
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		List<StorageObject> storageObjects = util.modelRaid();
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		util.closeConnection();
	}

	/**
	 * Finds this device's array among the provider's arrays and models it as a status poll, so the
	 * component statuses are brought up to date; returns -1 like modelRaid. When no array matches
	 * the device, the poll fails and the caller keeps the current status.
	 */
	@Override
	public int statusPoll() throws Exception {
		// This must be set before util.statusPoll so the util runs as a status poll.
		builder.isStatusPoll = true;
		CIMInstance arrayInstance = util.statusPoll();
		// null means none of the provider's arrays matches this device. The critical entry is
		// recorded first so the failure is reported even though the call throws.
		if (arrayInstance == null) {
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, "No array matches " + builder.moName);
			throw new Exception("No array matches " + builder.moName);
		}
		// Only the matched array is turned into a storage object and handled.
		return handleStorageObject(util.getStorageObject(arrayInstance));
	}

}
