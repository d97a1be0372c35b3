/*
 * Fetches performance monitors through an HPEXP8ApiUtil created anew on each getData call. The
 * fetch is gated on the util's isConnected flag as read right after construction, and
 * closeConnection is empty.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.HPEXP8ApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HPEXP8ApiPoller implements StorageApiPollerInterface {
	private HPEXP8ApiUtil util;
	private final SANLogger out = new SANLogger(HPEXP8ApiPoller.class.getName());
	
	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,StorageException exception, StorageAPIUtil storageAPIUtil) {
		try {
			util=new HPEXP8ApiUtil(builder, exception, storageAPIUtil);
		if(util.isConnected) {
			return util.getPerformanceMonitors(pdatas);
			}
		} catch (Exception e) {
			// Any exception, whether from construction or from fetching, is logged and ends in the
			// null return below.
			out.throwing(e);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		

	}

}
