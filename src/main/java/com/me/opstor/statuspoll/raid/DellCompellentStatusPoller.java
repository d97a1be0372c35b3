/*
 * Polls a Compellent array's RAID status over SMI. It loads the object's SMI details, flags them
 * as a status poll, and returns the CompellentSMI adapter's modelRaid result. Any exception
 * returns the object's current status instead.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.CompellentSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class DellCompellentStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(DellCompellentStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        int severity = mo.getStatus();
        // The same instance is passed to both StorageAPIUtil and the adapter, so either can record
        // into it before the finally block logs it.
        StorageException exception = new StorageException();
        StorageAdapter api;
        try {
            Properties props = new StorageAPIUtil(exception).getMODetailsForSMI(mo);
            props.setProperty("isStatusPoll", "true");
            api = new CompellentSMI(props, exception);
            return api.modelRaid();
        } catch (Exception ex) {
            out.throwing(ex);
            return severity;
        } finally {
            // Runs on every path, including success, so the collected exception text is always
            // logged as a warning.
            out.warning(exception.toString());
        }
    }
}
