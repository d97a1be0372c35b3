/*
 * Polls a Huawei cluster's RAID state through its storage API by building a HuaweiClusterAdapter
 * from the device's details and calling modelRaid. It always returns 0, whatever happens.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.api.HuaweiClusterAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HuaweiClusterAPIStatusPoller  implements UserTester {
    private static SANLogger out = new SANLogger(HuaweiClusterAPIStatusPoller.class.getName());
    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        // Both StorageAPIUtil and the adapter receive this object, and its toString is logged in
        // the finally block on success and on failure.
        StorageException exception = new StorageException();
        try{
            HuaweiClusterAdapter api = new HuaweiClusterAdapter(new StorageAPIUtil(exception).getMODetails(mo),exception);
            api.modelRaid();
        } catch(Exception e) {
            out.throwing(e);
        } finally {
            out.warning(exception.toString());
        }
        return 0;
    }
}
