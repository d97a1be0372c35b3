/*
 * Polls a Dell ME4 array by loading the managed object's connection details into a DellME4Adapter
 * and returning its statusPoll result. Any exception returns the object's existing status instead.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.DellME4Adapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class DellME4StatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(DellME4StatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        StorageException exception = new StorageException();
        // Read before the try so the catch can return it unchanged when the detail lookup or the
        // poll throws.
        int severity = mo.getStatus();
        StorageAdapter api;
        try {
            api = new DellME4Adapter(new StorageAPIUtil(exception).getMODetails(mo), exception);
            return api.statusPoll();
        } catch (Exception ex) {
            out.throwing(ex);
            return severity;
        } finally {
            // Logged on every path, success included, because the StorageException is shared by
            // the util and the adapter.
            out.warning(exception.toString());
        }
    }
}
