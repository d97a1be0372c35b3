/*
 * Runs one Kaminario poll by building a KaminarioAdapter from the MO's details and calling
 * modelRaid. It returns 0 whatever happens, and any exception is logged rather than thrown.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.KaminarioAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

//Status poller specific to Kaminario storage
public class KaminarioAPIStatuspoller implements UserTester{
	private static SANLogger out = new SANLogger(KaminarioAPIStatuspoller.class.getName());
	
	public int test(ManagedObject mo, TopoAPI tapi) {

		// Shared error collector passed to both StorageAPIUtil and the adapter; its text is logged
		// as a warning in finally, on success or failure.
		StorageException exception = new StorageException();
		
		try{
			StorageAdapter api=new KaminarioAdapter(new StorageAPIUtil(exception).getMODetails(mo), exception);
            api.modelRaid();
            
		}catch (Exception e) {
			out.throwing(e);
		}finally{
			out.warning(exception.toString());
		}
		return 0;
	
	}

	
}
