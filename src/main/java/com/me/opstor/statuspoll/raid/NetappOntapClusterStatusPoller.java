/*
 * Polls a managed object through the NetappOntapAdapter, built from getMODetails (not the SMI
 * details) with one shared StorageException collector. test() returns the adapter's modelRaid
 * result. If anything throws, it returns the object's current status instead.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.NetappOntapAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class NetappOntapClusterStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(NetappOntapClusterStatusPoller.class.getName());
    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
         // The current status is the fallback result when building the adapter or modelRaid
         // throws.
         int severity = mo.getStatus();
        StorageException exception = new StorageException();

        try {
            StorageAdapter api = new NetappOntapAdapter(new StorageAPIUtil(exception).getMODetails(mo), exception);
            return api.modelRaid();
        } catch (Exception e) {
            out.throwing(e);
        } finally {
            // Runs after success and failure alike, so every poll logs the collector's contents as
            // a warning.
            out.warning(exception.toString());
        }
        return severity;
    }
}
