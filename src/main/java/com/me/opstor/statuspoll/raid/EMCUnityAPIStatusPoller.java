/*
 * Returns the severity from a Unity API adapter's modelRaid call, or the object's current status
 * if the detail lookup, adapter construction or modelRaid throws. One StorageException is handed
 * to both StorageAPIUtil and the adapter to collect their problems, and its text is logged as a
 * warning from finally, whether polling succeeded or failed.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.EMCUnityAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class EMCUnityAPIStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(
            EMCUnityAPIStatusPoller.class.getName());

    public int test(ManagedObject mo, TopoAPI tapi) {

        int severity = mo.getStatus();

        StorageException se = new StorageException();
        try {
            StorageAdapter api = new EMCUnityAdapter(
                    new StorageAPIUtil(se).getMODetails(mo), se);
            severity = api.modelRaid();

        } catch (Exception e) {
            out.throwing(e);

        } finally {
            out.warning(se.toString());
        }
        return severity;
    }

}
