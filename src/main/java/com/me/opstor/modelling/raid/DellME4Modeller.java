/*
 * Models a Dell ME4 storage device by constructing its API adapter with the device properties and
 * the shared exception and calling modelRaid. It returns true only if both steps finish without
 * throwing.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.DellME4Adapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class DellME4Modeller implements SANDeviceModeller {

    private String errorMessage = "";
    public static SANLogger out = new SANLogger(DellME4Modeller.class.getName());

    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled=false;
        try {
            StorageAdapter api = new DellME4Adapter(deviceProps,exception);
            api.modelRaid();
            isModelled=true;
        } catch (Exception e) {
            out.warning("Exception while Modelling Dell ME4 Storage Device. Message = " + e.getMessage());
            out.throwing(e);
            // Appends rather than replaces, so failures from repeated calls on one instance
            // accumulate; the completion log below runs on failure too.
            errorMessage += e.toString();
        }
        out.info(" Modelling completed ");
        return isModelled;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
