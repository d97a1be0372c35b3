/*
 * Fetches performance monitors over a HitachiSMIUtil. getData replaces the held util with one
 * built from the builder and exception only (storageAPIUtil is not passed), tests its connection,
 * and fetches only when the test passes. closeConnection closes whichever util the latest getData
 * stored.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.HitachiSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HitachiStorageApiPoller implements StorageApiPollerInterface{
	
	private HitachiSMIUtil hsu;
	private final SANLogger out = new SANLogger(HitachiStorageApiPoller.class.getName());

	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil){
		try {
			hsu = new HitachiSMIUtil(builder, exception);
			boolean isconntected=hsu.testConnection();
			if(!isconntected) {
				return null;
			}
			return hsu.getPerformanceMonitors(pdatas);
		} catch (Exception e) {
			// Exceptions are logged and give the same null result as a failed connection test.
			out.throwing(e);
		}
		return null;
	}

	@Override
	public void closeConnection() {
		// The field is still null until getData has run at least once.
		if(hsu!=null) {
			hsu.closeConnection();
		}
	
	}
}
