/*
 * Looks up the managed object's properties, marks them as a status poll, builds an API-based
 * adapter from them and returns its modelRaid severity, falling back to the object's current
 * status if anything throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IBMSpectrumAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class IBMSpectrumAPIStatusPoller implements UserTester {

	private static SANLogger out = new SANLogger(IBMSpectrumAPIStatusPoller.class.getName());

	@Override
	public int test(ManagedObject managedobject, TopoAPI topoapi) {
		int severity = managedobject.getStatus();
		StorageException exception = new StorageException();

		try {
			StorageAPIUtil api = new StorageAPIUtil(exception);
			Properties property=api.getMODetails(managedobject);
			// Set before the adapter is constructed so the flag is present in the properties it
			// receives; the other API pollers here pass their properties without it.
			property.setProperty("isStatusPoll", "true");
			StorageAdapter adapter = new IBMSpectrumAdapter(property,exception);
			return adapter.modelRaid();
		} catch (Exception e) {
			out.throwing(e);
		} finally {
			out.warning(exception.toString());
		}
		return severity;
	}
}
