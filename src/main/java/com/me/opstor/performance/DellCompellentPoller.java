/*
 * Adapts the Compellent SMI helper to the storage API poller interface. getData fetches a helper
 * for the given builder and exception object, keeps it in a field, and returns the performance
 * monitors the helper builds from the polled data. closeConnection later closes that same stored
 * helper.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.CompellentSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class DellCompellentPoller implements StorageApiPollerInterface {
	
	private CompellentSMIUtil compellentUtil = null;
	private final SANLogger out = new SANLogger(DellCompellentPoller.class.getName());

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas,
			StorageInstanceBuilder builderObj, StorageException storageExobj, StorageAPIUtil storageUtilobj) {
		try {
			compellentUtil = CompellentSMIUtil.getInstance(builderObj, storageExobj);
			return compellentUtil.getPerformanceMonitors(pdatas);
		} catch (Exception e) {
			out.throwing(e);
		}
		// Reached only when getting the helper or reading the monitors throws; the exception is
		// logged and the caller receives null instead.
		return null;
	}

	@Override
	public void closeConnection() {
		if(compellentUtil != null) {
			compellentUtil.closeConnection();
		}
	}

}
