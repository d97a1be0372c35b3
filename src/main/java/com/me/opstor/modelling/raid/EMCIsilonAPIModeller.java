/*
 * Models an EMC Isilon system through its API adapter, built from the device properties and the
 * shared exception. It returns true only when construction and modelRaid both complete, and logs
 * the outcome either way.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.IsilonAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class EMCIsilonAPIModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(EMCIsilonAPIModeller.class.getName());
    private String errorMsg = "";

    public EMCIsilonAPIModeller() {
    }

    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean discovered = false;
        out.info("Modelling for EMC ISILON API Started");
        try {
            StorageAdapter api = new IsilonAdapter(deviceProps,exception);
            api.modelRaid();
            discovered = true;
        } catch (Exception e) {
            // Appends a fixed message without the exception text; repeated failures on one
            // instance add it again, and getErrorMessage returns the joined text.
            errorMsg = errorMsg + "Problem while Modelling EMC ISILON";
            out.throwing(e);
        }
        out.info(" Modelling process completed : " + discovered);
        return discovered;
    }

    public String getErrorMessage() {
        return errorMsg;
    }
}
