/*
 * Builds an UnisphereSymmetrixSMI adapter from the device properties and calls modelRaid.
 * modelData returns true only if both complete without an exception.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.UnisphereSymmetrixSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class UnipshereSMIModeller implements SANDeviceModeller {

    /**
     * Starts empty so the general branch can append exception text; the license branch replaces
     * the whole value with a message key.
     */
    private String errorMessage = "";
    public static SANLogger out = new SANLogger(UnipshereSMIModeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled = false;
        try {
            StorageAdapter api = new UnisphereSymmetrixSMI(deviceProps, exception);
            api.modelRaid();
            isModelled = true;
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling Unispshere Storage Device. Message = " + e.getMessage());
            out.throwing(e);
            errorMessage = errorMessage + e.toString();
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
