/*
 * Delegates Pure Storage modelling to PureStorageAdapter and reports success only when modelRaid
 * returns without throwing.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.PureStorageAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class PureStorageApiModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(PureStorageApiModeller.class.getName());
    /**
     * A fixed text is appended on each failure and never cleared, so it grows across repeated
     * failed calls on one instance.
     */
    private String errorMsg = "";

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean discovered = false;
        out.info("Inside modelData()");
        try {
            StorageAdapter api = new PureStorageAdapter(deviceProps, exception);
            api.modelRaid();
            discovered = true;
        } catch (Exception e) {
            errorMsg += "Problem while Modelling PureStoragae ";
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
