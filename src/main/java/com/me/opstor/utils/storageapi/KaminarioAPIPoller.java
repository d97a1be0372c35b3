/*
 * Fetches performance monitors through a KaminarioStorageAPIUtil created on each getData call. A
 * null from getConnection skips the fetch and returns null. closeConnection does nothing, so the
 * field only holds the latest util.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.KaminarioStorageAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class KaminarioAPIPoller implements StorageApiPollerInterface {

	private KaminarioStorageAPIUtil ksu;

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
			StorageException exception, StorageAPIUtil storageAPIUtil) {
		ksu=new KaminarioStorageAPIUtil(builder, exception, storageAPIUtil);
		String username = ksu.getConnection();
		if (username!=null) {
			return ksu.getPerformanceMonitors(pdatas);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		

	}

}
