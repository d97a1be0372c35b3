/*
 * Hands Symmetrix modelling to the SMI adapter's modelRaid and reports success as a boolean,
 * keeping an error text for getErrorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.EMCSymmetrixSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class EMCSymmetrixSMIDataModeller implements SANDeviceModeller {

    private String errorMessage = "";
    public static SANLogger out = new SANLogger(EMCSymmetrixSMIDataModeller.class.getName());

    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled = false;
        try {
            StorageAdapter api = new EMCSymmetrixSMI(moProps, exception);
            api.modelRaid();
            // Reached only when the adapter is built and modelRaid returns normally.
            isModelled = true;
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            // Replaces any earlier text with a fixed message key rather than the exception text.
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling EMC Symmetrix . Message = " + e.getMessage());
            out.throwing(e);
            // Appends, so the text grows across failed calls on the same instance; two failures
            // give both toString values run together.
            errorMessage = errorMessage + e.toString();
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
