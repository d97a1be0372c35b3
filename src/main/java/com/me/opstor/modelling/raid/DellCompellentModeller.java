/*
 * Models a Dell Compellent array by building an SMI adapter from the device properties and the
 * shared exception, then asking it to model the RAID. Success comes back as a boolean and failure
 * text through getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.CompellentSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class DellCompellentModeller implements SANDeviceModeller {

    private String errorMessage = "";
    public static SANLogger out = new SANLogger(DellCompellentModeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled=false;
        try {
            StorageAdapter api = new CompellentSMI(deviceProps,exception);
            api.modelRaid();
            isModelled=true;
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            // This handler assigns, so it replaces any earlier text with this message key. The
            // generic handler below appends e.toString(), so text from repeated calls on one
            // instance accumulates.
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling Dell Compellent . Message = " + e.getMessage());
            out.throwing(e);
            errorMessage += e.toString();
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
