/*
 * Tests whether an HPE XP array is reachable by building an HPEXP8Adapter from the managed-object
 * properties and returning its testConnection result. The adapter is closed after the test.
 * Exceptions are logged and noted in errorMsg for getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HPEXP8Adapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPEXP8TestConnection implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(HPEXP8TestConnection.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties moProps, StorageException exception) {
        // Remains false if construction or testing throws. A failure only in closeConnection keeps
        // the tested value.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new HPEXP8Adapter(moProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            // Appended, so repeated failures on one instance stack up in errorMsg.
            errorMsg += "Problem while testing HPE XP";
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
