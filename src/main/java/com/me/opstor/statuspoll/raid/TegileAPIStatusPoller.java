/*
 * Polls through TegileAdapter, built from the managed object's details, and returns the severity
 * from modelRaid, or the object's current status if anything throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.TegileAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class TegileAPIStatusPoller implements UserTester{

	private static SANLogger out = new SANLogger(TegileAPIStatusPoller.class.getName());
		
	@Override
	public int test(ManagedObject mo, TopoAPI tapi) {
		int severity = mo.getStatus();
		try{
			// Created inside the try and passed to both the util and the adapter; this poller does
			// not log it afterwards.
			StorageException exception = new StorageException();
			StorageAdapter api = new TegileAdapter(new StorageAPIUtil(exception).getMODetails(mo),exception);
			
			return api.modelRaid();
		}catch(Exception e){
			out.throwing(e);
		}
		return severity;
	}

}
