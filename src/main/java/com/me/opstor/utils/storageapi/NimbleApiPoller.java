/*
 * Fetches performance monitors through a NimbleApiUtil obtained from getInstance rather than
 * constructed, opening a user session before the fetch. closeConnection closes the util held from
 * the latest getData.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.NimbleApiUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class NimbleApiPoller implements StorageApiPollerInterface {

	
	private NimbleApiUtil nimbleUtil;
	private final SANLogger out = new SANLogger(NimbleApiPoller.class.getName());

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
			StorageException exception, StorageAPIUtil storageAPIUtil) {
		try {
			nimbleUtil  = NimbleApiUtil.getInstance( builder, exception, storageAPIUtil);
			// The session call's return value is ignored, so only an exception stops the fetch
			// that follows. That exception is logged and getData returns null.
			nimbleUtil.getSessionForUser();
			return nimbleUtil.getPerformanceMonitors(pdatas);		
		
		}catch(Exception e) {
			out.throwing(e);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		if (nimbleUtil != null) {
			nimbleUtil.closeConnection();
		}

	}

}
