/*
 * Verifies a connection to an HPE Primera array through HpePrimeraAdapter. The adapter is
 * constructed from the managed-object properties, its testConnection outcome is returned, and then
 * it is closed. Errors are logged and appended to errorMsg, which getErrorMsg exposes.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HpePrimeraAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPEPRIMERATestConnection implements SANDiscoveryInterface {

    private static SANLogger out = new SANLogger(HPEPRIMERATestConnection.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties moProps, StorageException exception) {
        // False unless testConnection returns true. A later failure in closeConnection does not
        // reset it.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new HpePrimeraAdapter(moProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            // The message is concatenated onto errorMsg, so it grows with each failed call on this
            // instance.
            errorMsg += "Problem while discovering HPEPRIMERATestConnection";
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
