/*
 * Fetches performance monitors through a HuaweiClusterApiUtil that getData creates anew on each
 * call and keeps in a field. Monitors are read only when getConnection returns non-null, and
 * closeConnection later closes that same util.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.HuaweiClusterApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HuaweiClusterAPIPoller implements StorageApiPollerInterface {
	
	private HuaweiClusterApiUtil hcu;

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
			StorageException exception, StorageAPIUtil storageAPIUtil) {
		hcu = new HuaweiClusterApiUtil(builder, exception, storageAPIUtil);
		String username = hcu.getConnection();
		if (username!=null) {
			return hcu.getPerformanceMonitors(pdatas);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		// Skipped when getData never ran.
		if(hcu!=null) {
			hcu.closeConnection();
		}
	
	}

}
