/*
 * Fetches performance monitors over a HuaweiSMIUtil. getData stores a new util built from the
 * builder and exception, runs testConnection, and fetches only if that returns true.
 * closeConnection closes the stored util.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.HuaweiSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

public class HuaweiDeviceSMIPoller implements StorageApiPollerInterface {
	
	private HuaweiSMIUtil hsu;
	private final SANLogger out = new SANLogger(HuaweiDeviceSMIPoller.class.getName());
	
	
	@Override
	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil){
		try {
			hsu=new HuaweiSMIUtil(builder, exception);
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
		if(hsu!=null) {
			hsu.closeConnection();
		}
	
	}
}
