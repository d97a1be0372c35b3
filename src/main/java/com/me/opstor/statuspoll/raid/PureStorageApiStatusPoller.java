/*
 * Remodels a RAID through a PureStorageAdapter built from the MO's details, then logs the text of
 * the StorageException shared by both.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.api.PureStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class PureStorageApiStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(PureStorageApiStatusPoller.class.getName());

    public int test(ManagedObject mo, TopoAPI tapi) {
        StorageException exception = new StorageException();
        try {
            PureStorageAdapter api = new PureStorageAdapter(new StorageAPIUtil(exception).getMODetails(mo), exception);
            api.modelRaid();
        } catch (Exception e) {
            out.throwing(e);
        } finally {
            // The exception object, handed to both StorageAPIUtil and the adapter, is logged as a
            // warning on every call, whether or not modelling threw.
            out.warning(exception.toString());
        }
        // 0 is returned whether or not an Exception was caught.
        return 0;
    }
}
