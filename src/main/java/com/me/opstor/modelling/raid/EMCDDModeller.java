/*
 * Builds an EMC Data Domain API adapter from the device properties and the shared exception, then
 * calls modelRaid. True is returned only when both finish without throwing.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.EMCDDAPI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class EMCDDModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(EMCDDModeller.class.getName());
    private String errMsg = "";

    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {

        boolean isDeviceModelled = false;
        try {

            StorageAdapter api = new EMCDDAPI(deviceProps,exception);
            out.info("Inside Data Domain ModelData ");
            api.modelRaid();

            isDeviceModelled = true;
        } catch (Exception e) {
            // Only a fixed message is appended, not the exception text, and repeated failures on
            // one instance accumulate it.
            errMsg = errMsg + "Problem while Modelling EMC Data Domain";
            out.throwing(e);
        }
        return isDeviceModelled;
    }

    public String getErrorMessage() {
        return errMsg;
    }
}
