/*
 * Fetches performance monitors through an INFINIStorageUtil built anew on each getData call. The
 * value from getConnection is kept as a token, and only a non-null one leads to the fetch.
 * closeConnection does nothing.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.INFINIStorageUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class INFINIStorageAPIPoller implements StorageApiPollerInterface {

	private INFINIStorageUtil hcu;

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
			StorageException exception, StorageAPIUtil storageAPIUtil) {
		hcu = new INFINIStorageUtil(builder, exception, storageAPIUtil);
		String token = hcu.getConnection();
		if(token!=null) {
			return hcu.getPerformanceMonitors(pdatas);
		}
		return null;
	}

	@Override
	public void closeConnection() {
	
	}

}
