/*
 * Checks whether a Fusion 8x storage device can be reached. It builds a Fusion8XAdapter from the
 * supplied properties, runs its connection test and then closes it. A failure text is kept in
 * errorMsg for getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.Fusion8XAdapter;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class FusionStorage8xTestConnection implements SANDiscoveryInterface {

    static SANLogger out = new SANLogger(FusionStorage8xTestConnection.class.getName());
    /**
     * Each failed discover call on this instance appends to this text instead of replacing it.
     */
    private String errorMsg = "";

    @Override
    public boolean discover(Properties moProps, StorageException exception) {
        // An exception from the adapter constructor or testConnection leaves this false. An
        // exception from closeConnection keeps the result testConnection already stored.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new Fusion8XAdapter(moProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            errorMsg += "Problem while testing Fusion8x";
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
