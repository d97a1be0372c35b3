/*
 * Builds a ThreeParSMI adapter from the device properties, a false flag and the caller's exception
 * object, then calls modelRaid; true means modelRaid returned normally. Error text lives in an
 * instance field that both catch branches change.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.ThreeParSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.util.Properties;

/**
 * Modeller for 3PAR arrays
 *
 */
public class ThreePARArrayModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    /**
     * License failures overwrite the text with a message key, while other exceptions append their
     * toString, so a license failure after earlier errors discards them.
     */
    private String errorMessage = "";
    private static SANLogger out = new SANLogger(ThreePARArrayModeller.class.getName());

    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled = false;
        try {
            StorageAdapter api = new ThreeParSMI(moProps, false, exception);
            api.modelRaid();
            isModelled = true;
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling ThreePar . Message = " + e.getMessage());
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
