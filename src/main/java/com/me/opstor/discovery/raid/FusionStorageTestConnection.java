/*
 * Tests connectivity to a FusionStorage device by creating a FusionStorageAdapter from the device
 * properties. It reports the adapter's testConnection result and closes the adapter afterwards.
 * Any exception is logged and recorded in errorMsg for callers to read through getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.FusionStorageAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class FusionStorageTestConnection implements SANDiscoveryInterface {
    
    private static SANLogger out = new SANLogger(FusionStorageTestConnection.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {
        // Stays false when the adapter cannot be built or the test throws. If only closeConnection
        // throws, the earlier test result is returned.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new FusionStorageAdapter(deviceProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            // Appended, so several failures on one instance produce concatenated text.
            errorMsg += "Problem while discovering FusionStorage";
            out.throwing(e);
        }
        out.info(" Discovery process completed : " + discovered);
        return discovered;

    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

}
