/*
 * Polls Huawei storage RAID state through its storage API by building a HuaweiStorageAdapter from
 * the device's details and calling modelRaid. Problems are gathered in a shared StorageException
 * that is logged at the end.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.api.HuaweiStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HuaweiStorageAPIStatusPoller 
        implements UserTester {
    private static SANLogger out = new SANLogger(HuaweiStorageAPIStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        StorageException exception = new StorageException();
        try{
            HuaweiStorageAdapter api = new HuaweiStorageAdapter(new StorageAPIUtil(exception).getMODetails(mo),exception);
            api.modelRaid();
        } catch(Exception e) {
            out.throwing(e);
        } finally {
            out.warning(exception.toString());
        }
        // Always 0. The result of modelRaid is not used, and an exception only gets logged.
        return 0;
    }
}
