/*
 * Polls an API-based adapter for a managed object's RAID status, using getMODetails rather than
 * the SMI-specific lookup, and returns the adapter's result.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMFS840Adapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class IBMFS840StatusPoller  implements UserTester {
	
	private static SANLogger out = new SANLogger(IBMFS840StatusPoller.class.getName());

	@Override
	public int test(ManagedObject mo, TopoAPI tapi) {
		// Fallback returned when the util or adapter throws, so a failed poll leaves the status
		// unchanged.
		int severity = mo.getStatus();
		StorageException exception = new StorageException();
		
		try {
			StorageAPIUtil api = new StorageAPIUtil(exception);
			StorageAdapter adapter = new IBMFS840Adapter(api.getMODetails(mo),exception);
			return adapter.modelRaid();
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			// Runs after the return value is computed too, so the collected error text is logged
			// on every poll.
			out.warning(exception.toString());
		}
		
		return severity;
	}

}
