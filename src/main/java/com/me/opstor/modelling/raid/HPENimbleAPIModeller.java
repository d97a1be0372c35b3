/*
 * Models an HPE Nimble array by constructing a NimbleAdapter from the device properties and the
 * caller's StorageException and calling modelRaid; failures are caught, logged and turned into a
 * false result with text for getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.NimbleAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

/**
 * This class is responsible for finding the Disks,
             Volumes, Folders and Pool under each of the HPE Nimble storage device.
 *
 */

public class HPENimbleAPIModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(HPENimbleAPIModeller.class.getName());

    /**
     * Empty until a failure, so a caller reading it after a true result gets an empty string.
     */
    private String errorMsg = "";
    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean discovered = false;
        out.info("Inside modelData()");
        try {
            StorageAdapter api = new NimbleAdapter(deviceProps, exception);
            api.modelRaid();
            discovered = true;
        } catch (Exception e) {
            // The text has no trailing separator, so a second failure on the same instance appends
            // it directly after the first.
            errorMsg += "Problem while Modelling HPE Nimble";
            out.throwing(e);
        }
        out.info(" Modelling process completed : " + discovered);
        return discovered;
    }

    @Override
    public String getErrorMessage() {
        return errorMsg;
    }
}
