/*
 * Checks connectivity to an HP MSA storage array through the SMI-based HPEStorageSMI adapter,
 * created from the given properties. The adapter's testConnection result is returned and the
 * adapter is closed. Any exception is logged and appended to errorMsg for getErrorMsg.
 */
package com.me.opstor.discovery.raid;

import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HPEStorageSMI;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

public class HPMSADeviceTestConnection implements SANDiscoveryInterface {

    private static SANLogger out = new SANLogger(HPMSADeviceTestConnection.class.getName());
    private String errorMsg = "";

    @Override
    public boolean discover(Properties moProps, StorageException exception) {
        // False unless testConnection succeeds. An exception thrown by closeConnection after that
        // keeps the stored true.
        boolean discovered = false;
        out.info("Inside discover()");
        try {
            StorageAdapter api = new HPEStorageSMI(moProps, exception);
            discovered = api.testConnection();
            api.closeConnection();
        } catch (Exception e) {
            // Concatenated onto errorMsg, so text from several failed calls accumulates.
            errorMsg += "Problem while discovering HP MSA 2040/1040";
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
