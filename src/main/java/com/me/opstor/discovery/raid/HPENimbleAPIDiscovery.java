/*
 * Decides whether an HPE Nimble array is reachable by building a NimbleAdapter from the device
 * properties and returning its testConnection result. The adapter is closed after a test that does
 * not throw. Exceptions are logged and noted in errorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.NimbleAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPENimbleAPIDiscovery implements SANDiscoveryInterface {
    private static SANLogger out = new SANLogger(HPENimbleAPIDiscovery.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties deviceProps, StorageException exception) {
        // If closeConnection throws after a successful test, true is still returned, because the
        // value was set before the close.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new NimbleAdapter(deviceProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            // Added to any earlier text, not replacing it.
            errorMsg += "Problem while discovering HPE Nimble";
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
