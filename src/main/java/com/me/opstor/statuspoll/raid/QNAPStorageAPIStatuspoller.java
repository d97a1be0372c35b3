/*
 * Polls a storage device through QNAPStorageAdapter, built from the managed object's details, and
 * returns the severity from its modelRaid call.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.QNAPStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class QNAPStorageAPIStatuspoller implements UserTester{

	private static SANLogger out = new SANLogger(QNAPStorageAPIStatuspoller.class.getName());
		
	@Override
	public int test(ManagedObject mo, TopoAPI tapi) {
		// Fallback result: if building the adapter or modelling throws, the poll reports the
		// status the object already had.
		int severity = mo.getStatus();
		StorageException exception = new StorageException();
		try{
			out.info("Inside Status Polling");
			StorageAdapter api = new QNAPStorageAdapter(new StorageAPIUtil(exception).getMODetails(mo),exception);
			
			return api.modelRaid();
		}catch(Exception e){
			out.throwing(e);
		}finally{
			// Runs on success and failure alike, logging the StorageException that was passed to
			// both the util and the adapter.
			out.warning(exception.toString());
		}
		return severity;
	}

}
