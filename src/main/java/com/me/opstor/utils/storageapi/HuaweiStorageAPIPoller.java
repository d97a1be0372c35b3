/*
 * Fetches performance monitors through a HuaweiStorageApiUtil created on each getData call and
 * kept in a field so closeConnection can close it afterwards. A null from getConnection skips the
 * fetch and returns null.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.connector.util.api.HuaweiStorageApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HuaweiStorageAPIPoller implements StorageApiPollerInterface {

	private HuaweiStorageApiUtil hsu;

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
			StorageException exception, StorageAPIUtil storageAPIUtil) {
		hsu = new HuaweiStorageApiUtil(builder, exception, storageAPIUtil);
		String username = hsu.getConnection();
		if (username!=null) {
			return hsu.getPerformanceMonitors(pdatas);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		// Guards against closeConnection being called before any getData.
		if(hsu!=null) {
			hsu.closeConnection();
		}
	}

}
