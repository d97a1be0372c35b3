package com.me.opstor.connector.adapter.smi;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.smi.NetappEUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.util.List;
import java.util.Properties;

/**
 * Adapter for NetApp E-Series over SMI-S. The util and its CIM connection are made once in the
 * constructor and reused for each call.
 */
public class NetappESMI extends StorageAdapter {

	private NetappEUtil util = null;

	public NetappESMI(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new NetappEUtil(builder, exception);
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
	 * Models only this device's array, as a status poll (the util sets the flag), and returns -1
	 * like modelRaid. When no array matches the device, the poll fails and the caller keeps the
	 * current status.
	 */
	@Override
	public int statusPoll() throws Exception {
		StorageObject storageObject = util.statusPoll();
		// null means no array on the provider matches this device. The critical entry is recorded
		// before throwing so the failure shows up.
		if (storageObject == null) {
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, "No array matches " + builder.moName);
			throw new Exception("No array matches " + builder.moName);
		}
		// Only the one matched array is handled, not the provider's full list.
		return handleStorageObject(storageObject);
	}

}
