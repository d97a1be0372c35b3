/*
 * Status-polls an EMC Data Domain system through its API: it tests the connection and, if that
 * succeeds, remodels the RAID, with the properties marked as a status poll.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.api.EMCDDAPI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.util.Properties;

public class EMCDDStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(EMCDDStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mo, TopoAPI tapi) {
        StorageException exception = new StorageException();
        try {
            Properties props = new StorageAPIUtil(exception).getMODetailsForStorageAPISNMP(mo);
            // Marks these properties as coming from a status poll for the EMCDDAPI that receives
            // them.
            props.setProperty("isStatusPoll", "true");
            EMCDDAPI api = new EMCDDAPI(props, exception);
            if(api.testConnection()) {
                api.modelRaid();
            } else {
                out.warning("EMC DD status poll test connection failed");
            }
        } catch (Exception e) {
            out.throwing(e);
            // Returns 0 on every path, whether the connection test passed, failed or threw.
            return 0;
        } finally {
            // Logs the collected StorageException contents after every poll, even when nothing
            // failed.
            out.warning(exception.toString());
        }
        return 0;
    }

}
