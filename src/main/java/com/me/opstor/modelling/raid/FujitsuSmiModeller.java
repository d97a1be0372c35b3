/*
 * Models one Fujitsu array by passing the device properties and the caller's StorageException to
 * an SMI adapter and asking it to build the RAID model. modelData reports success as a boolean and
 * stores a failure reason that getErrorMessage returns afterwards.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.FujitsuStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

/**
 * This class is responsible for finding the Disks,
             Volumes, Folders and Pool under each of the Fujitsu storage device.
 *
 */

public class FujitsuSmiModeller implements SANDeviceModeller {

    private String errorMessage = "";
    public static SANLogger out = new SANLogger(FujitsuSmiModeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        StorageAdapter api = null;
        // Stays false unless both the adapter constructor and modelRaid finish without throwing.
        boolean isModelled = false;
        try {
            api = new FujitsuStorageSMI(deviceProps, exception);
            api.modelRaid();
            isModelled = true;
        } catch(SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = "+e.getMessage());
            // A license failure overwrites any earlier text with a fixed key, while other
            // exceptions append their toString, so on a reused instance messages accumulate until
            // a license failure resets them.
            this.errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling Fujitsu Storage Device. Message = "+e.getMessage());
            out.throwing(e);
            this.errorMessage = this.errorMessage+e.toString();
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {

        return errorMessage;
    }
}
