/*
 * Polls Huawei RAID state over SMI by building a HuaweiStorageSMI adapter from the device's SMI
 * details and returning what modelRaid returns.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HuaweiStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HuaweiSMIStatuspoller implements UserTester{
    private static SANLogger out = new SANLogger(HuaweiSMIStatuspoller.class.getName());
    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        // Read before polling so a failed poll returns the device's current status unchanged.
        int severity=mo.getStatus();
        StorageException exception = new StorageException();
        try{
            StorageAdapter api = new HuaweiStorageSMI(new StorageAPIUtil(exception).getMODetailsForSMI(mo),exception);
            return api.modelRaid();
        } catch(Exception e) {
            out.throwing(e);
            return severity;
        } finally {
            // Runs after the return value is already fixed, so the logged text of the shared
            // exception never changes the result.
            out.warning(exception.toString());
        }
    }
}
