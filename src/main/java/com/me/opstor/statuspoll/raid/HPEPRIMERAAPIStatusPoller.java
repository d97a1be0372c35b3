/*
 * Runs modelRaid on an HpePrimeraAdapter built from the MO's details. Its result is ignored, and 0
 * is returned whether it succeeds or throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HpePrimeraAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class HPEPRIMERAAPIStatusPoller implements UserTester {

	private static SANLogger out = new SANLogger(HPEPRIMERAAPIStatusPoller.class.getName());

    public int test( final ManagedObject mo, final TopoAPI tapi) {
        

        // Errors collected by the util and adapter are logged as a warning by the finally on every
        // path.
        final StorageException exception = new StorageException();
        try {
            final StorageAPIUtil util = new StorageAPIUtil(exception);
            StorageAdapter api = new HpePrimeraAdapter(util.getMODetails( mo), exception  );
            
            api.modelRaid( );
            
        } catch (Exception uex) {
        	out.throwing(uex);
        } finally {
            out.warning(exception.toString());
        }
        
        return 0;
    }
}
