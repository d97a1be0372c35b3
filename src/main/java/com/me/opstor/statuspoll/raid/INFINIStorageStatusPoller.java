/*
 * Returns the RAID severity from an API-based adapter built on the managed object's details, or
 * the object's current status when lookup, construction or polling throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.INFINIStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class INFINIStorageStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(INFINIStorageStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        int severity = mo.getStatus();
        // Shared by the util and the adapter so both can record problems in one place for the
        // warning logged in finally.
        StorageException exception = new StorageException();

        try {
            StorageAPIUtil api = new StorageAPIUtil(exception);
            StorageAdapter adapter = new INFINIStorageAdapter(api.getMODetails(mo),exception);
            return adapter.modelRaid();
        } catch (Exception e) {
            out.throwing(e);
        } finally {
            // Logged on both the success and failure paths.
            out.warning(exception.toString());
        }
        return severity;
	}
}
