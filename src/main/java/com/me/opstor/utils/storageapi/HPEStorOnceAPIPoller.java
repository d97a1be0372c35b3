/*
 * Fetches performance monitors through an HPEStoreOnceUtil built fresh on each getData call.
 * Monitors are requested only after getConnection returns a non-null value. closeConnection does
 * nothing, so no session is ended here.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.HPEStoreOnceUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HPEStorOnceAPIPoller implements StorageApiPollerInterface {

	private HPEStoreOnceUtil hsu;

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
			StorageException exception, StorageAPIUtil storageAPIUtil) {
		hsu=new HPEStoreOnceUtil(builder, exception, storageAPIUtil);
		String username = hsu.getConnection();
		// A null from getConnection makes getData return null instead of a list.
		if (username!=null) {
			return hsu.getPerformanceMonitors(pdatas);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		

	}

}
