package com.me.opstor.connector.adapter.smi;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.smi.UnisphereSymmetrixUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

/**
 * Adapter for Dell EMC Unisphere (Symmetrix/PowerMax) over SMI-S. The util tests its CIM connection
 * when it is made, once, in the constructor.
 */
public class UnisphereSymmetrixSMI extends StorageAdapter {

	private UnisphereSymmetrixUtil util = null;

	public UnisphereSymmetrixSMI(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		// Building the util also tests the connection, and testConnection later just reports that
		// result.
		util = new UnisphereSymmetrixUtil(builder, exception);
	}

	@Override
	public boolean testConnection() throws Exception {
		// Reports the result of the test the util made when it was built.
		return util.testConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		// The util returns one object, so the single-object handler is used.
		return handleStorageObject(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		util.closeConnection();
	}

	/**
	 * Marks the builder as a status poll and then runs a full modelRaid.
	 */
	@Override
	public int statusPoll() throws Exception {
		// Set before modelRaid so the util sees it. This adapter never clears it again.
		builder.isStatusPoll = true;
		return this.modelRaid();
	}

}
