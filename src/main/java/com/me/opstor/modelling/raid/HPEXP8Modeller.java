/*
 * Models an HPE XP8 array by constructing HPEXP8Adapter from the device properties and the
 * caller's StorageException and calling modelRaid; it has a single catch clause, so every
 * Exception is handled alike, becoming a false result with its toString appended to the message.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.HPEXP8Adapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

/**
 * This class is responsible for finding the XP8 Storage Device, VolumeSets, 
Logical Disks, ControllerPorts and Card Info.
 *
 */

public class HPEXP8Modeller implements SANDeviceModeller {

    private String errorMessage = "";
    public static SANLogger out = new SANLogger(HPEXP8Modeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        StorageAdapter api = null;
        boolean isModelled = false;
        try {
            api = new HPEXP8Adapter(deviceProps, exception);
            api.modelRaid();
            isModelled = true;
        } catch (Exception e) {
            out.warning("Exception while Modelling HPE XP Storage Device. Message = "+e.getMessage());
            out.throwing(e);
            this.errorMessage = this.errorMessage+e.toString();
        }
        // Logged on both outcomes, since it follows the try block rather than sitting inside it.
        out.info(" Modelling completed ");
        // Only true when the adapter constructor and modelRaid both returned normally.
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
