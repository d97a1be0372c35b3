/*
 * Status poll for a Nimble array: returns the adapter's statusPoll value, or the MO's current
 * status if building the adapter or polling throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.NimbleAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HPENimbleStatusPoller implements UserTester {

	private static SANLogger out = new SANLogger(HPENimbleStatusPoller.class.getName());

    @Override
    public int test(final ManagedObject mo, final TopoAPI tapi) {
        
        int severity = mo.getStatus();
        
        // Collects errors from the util and adapter. The finally logs it as a warning even when
        // the return inside try is taken.
        final StorageException exception = new StorageException();
        try {
            final StorageAPIUtil util = new StorageAPIUtil(exception);
            StorageAdapter api = new NimbleAdapter(util.getMODetails(mo), exception  );
            
            return api.statusPoll( );
        } catch (Exception uex) {
        	out.throwing(uex);
        } finally {
            out.warning(exception.toString());
        }
        
        return severity;
    }
}
