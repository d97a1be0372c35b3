/*
 * Status poll for a Fusion 8.x array: builds the adapter from the MO's details and runs modelRaid,
 * discarding its result. test returns 0 whether modelRaid succeeds or throws, and tapi is not
 * used.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.api.Fusion8XAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class FusionStorage8xAPIStatusPoller implements UserTester {

	private static SANLogger out = new SANLogger(FusionStorage8xAPIStatusPoller.class.getName());

    public int test( final ManagedObject mo, final TopoAPI tapi) {
        

        // Collects errors from the util and adapter, and the finally logs it as a warning whatever
        // the outcome.
        final StorageException exception = new StorageException();
        try {
            final StorageAPIUtil util = new StorageAPIUtil(exception);
            Fusion8XAdapter api = new Fusion8XAdapter(util.getMODetails( mo), exception  );
            
            api.modelRaid( );
            
        } catch (Exception uex) {
        	out.throwing(uex);
        } finally {
            out.warning(exception.toString());
        }
        
        return 0;
    }
}
