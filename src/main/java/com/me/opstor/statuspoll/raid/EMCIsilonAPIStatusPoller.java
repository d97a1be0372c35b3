/*
 * Status-polls an EMC Isilon system by remodelling its RAID through IsilonAdapter and returning
 * the severity that modelling reports.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IsilonAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class EMCIsilonAPIStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(EMCIsilonAPIStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        // Read before the adapter runs; it is returned unchanged if building the adapter or
        // modelling throws.
        int severity = mo.getStatus();
        StorageException exception = new StorageException();
        try {
            StorageAdapter api = new IsilonAdapter(new StorageAPIUtil(exception).getMODetails(mo), exception);
            // The severity from modelRaid becomes this poll's result directly.
            return api.modelRaid();
        } catch (Exception e) {
            out.throwing(e);
            return severity;
        } finally {
            // Logs the shared StorageException on every path, after success or failure.
            out.warning(exception.toString());
        }
    }

}
