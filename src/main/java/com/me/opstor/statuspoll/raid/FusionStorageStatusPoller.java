/*
 * Runs modelRaid on a FusionStorageAdapter built from the MO's details. It returns 0 in every
 * case, success or exception, and tapi is not used.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.api.FusionStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class FusionStorageStatusPoller implements UserTester {

	private static SANLogger out = new SANLogger(FusionStorageStatusPoller.class.getName());

    public int test( final ManagedObject mo, final TopoAPI tapi) {

        // Errors gathered by the util and adapter are kept here, and the finally logs them as a
        // warning on every path.
        final StorageException exception = new StorageException();
        try {
            final StorageAPIUtil util = new StorageAPIUtil(exception);
            FusionStorageAdapter api = new FusionStorageAdapter(util.getMODetails( mo), exception  );
            
            api.modelRaid( );
            
        } catch (Exception uex) {
        	out.throwing(uex);
        } finally {
            out.warning(exception.toString());
        }
        
        return 0;
    }
}
