/*
 * Performs a connection test against an HPE StoreOnce system using HPEStoreOnceAdapter built from
 * the given properties. It returns whatever testConnection reports and closes the adapter. An
 * exception is logged, and a note is appended to errorMsg for getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HPEStoreOnceAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPEStoreOnceTestConnection implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(HPEStoreOnceTestConnection.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties moProps, StorageException exception) {
        // An exception from construction or testing leaves false. An exception raised by
        // closeConnection keeps the tested value.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new HPEStoreOnceAdapter(moProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            // Appends rather than assigns, so errorMsg accumulates across calls.
            errorMsg += "Problem while testing HPEStoreOnce";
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
