/*
 * Models a device through Fusion8XAdapter: the adapter is built from the device properties and the
 * caller's StorageException, modelRaid runs, and the boolean result plus getErrorMessage tell the
 * caller how it went.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.Fusion8XAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class FusionStorage8xAPIModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(FusionStorage8xAPIModeller.class.getName());

    private String errorMsg = "";
    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean discovered = false;
        out.info("Inside modelData()");
        try {
            StorageAdapter api = new Fusion8XAdapter(deviceProps, exception);
            api.modelRaid();
            // Set only when the constructor and modelRaid both return normally; any Exception
            // leaves it false.
            discovered = true;
        } catch (Exception e) {
            // Each failure appends the same fixed text ending in a space, so two failures on one
            // instance give the phrase twice; the exception detail goes only to the log.
            errorMsg += "Problem while Modelling Fusion8x ";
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
