/*
 * Status-polls a managed object through the NetappESMI adapter. test() builds the adapter from the
 * object's SMI details, with one shared StorageException collector, and returns the adapter's
 * statusPoll result. If anything throws, it returns the object's current status instead.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.NetappESMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class NetappEStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(NetappEStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        // The current status is the fallback result when building the adapter or polling throws.
        int severity = mo.getStatus();
        StorageException exception = new StorageException();

        try {
            StorageAdapter api = new NetappESMI(new StorageAPIUtil(exception).getMODetailsForSMI(mo), exception);
            return api.statusPoll();
        } catch (Exception e) {
            out.throwing(e);
        } finally {
            // Runs after success and failure alike, so the collector's contents are logged as a
            // warning on every poll.
            out.warning(exception.toString());
        }
        return severity;
    }
}
