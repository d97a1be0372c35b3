/*
 * Status-poll entry point that builds an SMI-based storage adapter from the managed object's
 * details and returns the severity its modelRaid call produces, or the object's existing status if
 * building or polling throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.IBMDSStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class IBMDSStatuspoller implements UserTester {
	private static SANLogger out = new SANLogger(IBMDSStatuspoller.class.getName());

	public int test(ManagedObject mo, TopoAPI tapi) {
		int severity = mo.getStatus();
		// One instance is handed to both the util and the adapter; the finally block logs its text
		// whether the poll succeeded or not.
		StorageException exception = new StorageException();
		try {
			StorageAPIUtil api = new StorageAPIUtil(exception);
			StorageAdapter adapter = new IBMDSStorageSMI(api.getMODetailsForSMI(mo),exception);
			return adapter.modelRaid();
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			out.warning(exception.toString());
		}
		return severity;
	}
}
