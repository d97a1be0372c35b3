/*
 * Polls performance data over SMI through EMCSymmetrixSMIUtil. getData creates a new utility per
 * call and keeps it in a field so that closeConnection can later close that same utility. Any
 * exception is logged and turned into a null result.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.EMCSymmetrixSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class EMCSymmetrixSMIPoller implements StorageApiPollerInterface {
	public static SANLogger out = new SANLogger(
			EMCSymmetrixSMIPoller.class.getName());

	private EMCSymmetrixSMIUtil symmetrixSMIUtil = null;

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas,
			StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
		try {
			symmetrixSMIUtil = new EMCSymmetrixSMIUtil(builder, exception);

			// statusPoll runs first, and its result is passed into getPerformanceMonitors.
			return symmetrixSMIUtil.getPerformanceMonitors(pdatas,
					symmetrixSMIUtil.statusPoll());
		} catch (Exception e) {
			out.throwing(e);
		}
		return null;

	}

	@Override
	public void closeConnection() {
		// The field is null if getData never ran.
		if (symmetrixSMIUtil != null) {
			symmetrixSMIUtil.closeConnection();
		}
	}
}
