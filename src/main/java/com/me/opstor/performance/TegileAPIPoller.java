/*
 * Poller for Tegile arrays. It builds a TegileAPIUtil from the device fields and the shared
 * exception, then asks it for the batch's performance monitors. It keeps no connection of its own,
 * so closeConnection does nothing.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.TegileAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class TegileAPIPoller implements StorageApiPollerInterface{

	private TegileAPIUtil tegile =	null;
	private final SANLogger out =	new SANLogger(TegileAPIPoller.class.getName());
	
	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas,	StorageInstanceBuilder reqfields, StorageException exception,StorageAPIUtil storageAPIUtil) {
		try {
			tegile = new TegileAPIUtil(reqfields, exception);
			return tegile.getPerformanceMonitors(pdatas);
		} catch (Exception e) {
			out.throwing(e);
		}
		return null;
	}
	
	@Override
	public void closeConnection() {
		
	}

}
