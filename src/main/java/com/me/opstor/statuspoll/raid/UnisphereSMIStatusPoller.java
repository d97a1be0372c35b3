/*
 * Polls through the UnisphereSymmetrixSMI adapter, built from the managed object's SMI details,
 * and returns the value of its statusPoll call. The shared StorageException is logged after every
 * attempt.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.UnisphereSymmetrixSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

/**
 * <code>UnisphereSMIStatusPoller</code>
 */
public class UnisphereSMIStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(UnisphereSMIStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        StorageException exception =new StorageException();
        try {
        	StorageAdapter api = new UnisphereSymmetrixSMI(new StorageAPIUtil(exception).getMODetailsForSMI(mo),exception);
           	
            return api.statusPoll();
        } catch (Exception e) {
            out.throwing(e);
        }finally{
        	out.warning(exception.toString());
        }
        // Reached only after an exception; the poll then reports 0 instead of the object's
        // existing status.
        return 0;
    }
}
