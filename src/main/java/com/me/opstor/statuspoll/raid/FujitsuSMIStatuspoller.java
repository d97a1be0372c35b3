/*
 * Status poll for a Fujitsu array over SMI: builds the adapter from the MO's SMI details and
 * returns whatever modelRaid returns as the new status.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.FujitsuStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

public class FujitsuSMIStatuspoller implements UserTester {

	private static SANLogger out = new SANLogger(FujitsuSMIStatuspoller.class.getName());

    @Override
    public int test(final ManagedObject mo, final TopoAPI tapi) {
        
        int severity = mo.getStatus();
        
        // Shared with the util and adapter to collect errors. The finally logs it as a warning on
        // every path, including after the return inside try.
        final StorageException exception = new StorageException();
        try {
            final StorageAPIUtil util = new StorageAPIUtil(exception);
            StorageAdapter api = new FujitsuStorageSMI(util.getMODetailsForSMI(mo), exception  );
            
            return api.modelRaid( );
            
        } catch (Exception uex) {
        	out.throwing(uex);
        } finally {
            out.warning(exception.toString());
        }
        
        // Reached only after a caught exception, so the status read at the start is kept.
        return severity;
    }
}
