/*
 * Polls an array through the ThreeParSMI adapter, built from the managed object's SMI details, and
 * returns the severity from modelRaid. Any exception falls back to the object's current status.
 * The shared StorageException is logged in the finally block either way.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.ThreeParSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

/**
 * <code>ThreePARArrayStatusPoller</code>
 */
public class ThreePARArrayStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(ThreePARArrayStatusPoller.class.getName());

    @Override
    public int test (ManagedObject mObj, TopoAPI topoApi) {
        StorageException exception=new StorageException();
        // Read before the try so that the catch path can return it unchanged.
        int severity = mObj.getStatus();

        try {
            StorageAdapter api = new ThreeParSMI(new StorageAPIUtil(exception).getMODetailsForSMI(mObj),true,exception);
           
            return api.modelRaid();
        
        } catch (Exception e) {
            out.throwing(e);
        }
        finally {
        	out.warning(exception.toString());
        }
        return severity;
    }
}
