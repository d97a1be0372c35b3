/*
 * Runs the data-collection poller for NetApp E-Series devices through NetappEUtil. getData makes a
 * new util from the builder and exception, returns its performance monitor results, and returns
 * null if anything throws. closeConnection releases the util from the last getData call.
 */
package com.me.opstor.performance;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.smi.NetappEUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Vector;

public class NetappEPoller implements StorageApiPollerInterface {
	
	private NetappEUtil netappe = null;
	private final SANLogger out = new SANLogger(QNAPStoragePoller.class.getName());

	public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil){
		try{
			netappe = new NetappEUtil(builder, exception);
			return netappe.getPerformanceMonitors(pdatas);
		}
		catch(Exception e){
			out.throwing(e);
			return null;
		}
	}
	/**
	 * Does nothing when getData was never called; calling it more than once depends on
	 * NetappEUtil.
	 */
	public void closeConnection(){
		if(netappe != null)
			netappe.closeConnection();
	}

}
