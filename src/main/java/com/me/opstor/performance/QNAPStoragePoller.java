/*
 * Collects QNAP performance data for the storage API polling framework. getData first opens a
 * session for the configured user. It asks QNAPStorageAPIUtil for performance monitors only when
 * that step left a non-empty session token in the builder. A missing token or any exception yields
 * null, and closeConnection does nothing.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.QNAPStorageAPIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class QNAPStoragePoller implements StorageApiPollerInterface {

	private QNAPStorageAPIUtil qnap;
	private final SANLogger out = new SANLogger(QNAPStoragePoller.class.getName());

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
		try {
			qnap = new QNAPStorageAPIUtil(builder, exception, storageAPIUtil);
			// Must run first, because it is what sets the builder.sessionToken checked below.
			qnap.getSessionForUser();
			if (qnap.builder.sessionToken != null && !qnap.builder.sessionToken.isEmpty()) {
				return qnap.getPerformanceMonitors(pdatas);
			} else {
				out.info("Device Test Connection failed : " + builder.moDisplayName);
			}
		} catch (Exception e) {
			out.throwing(e);
		}
		return null;
	}

	@Override
	public void closeConnection() {

	}
}
