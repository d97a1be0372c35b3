/*
 * Returns the severity that an SMI-based Symmetrix adapter reports from statusPoll, or the
 * object's current status when building the adapter or polling throws. A single StorageException
 * is shared by the detail lookup and the adapter so both can record problems in it, and its text
 * is logged as a warning in every case through the finally block.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.EMCSymmetrixSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class EMCSymmetrixSMIStatusPoller implements UserTester {

    public SANLogger out = new SANLogger(
            EMCSymmetrixSMIStatusPoller.class.getName());

    public int test(ManagedObject mObj, TopoAPI topoApi) {
        int severity = mObj.getStatus();
        StorageException se = new StorageException();
        try {

            StorageAdapter api = new EMCSymmetrixSMI(
                    new StorageAPIUtil(se).getMODetailsForSMI(mObj), se);
            severity = api.statusPoll();
        } catch (Exception e) {
            out.throwing(e);
        } finally {
            out.warning(se.toString());
        }

        return severity;
    }

}
