/*
 * Models an HPE array through the SMI-based HPEStorageSMI adapter, which receives the device
 * properties and the caller's StorageException and then performs modelRaid; the outcome is
 * returned as a boolean and any failure is described by the message getErrorMessage returns.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.smi.HPEStorageSMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

/**
 * This class is responsible for finding the HP 2040 Storage Device, 
 * Logical Disks, Ports and Card Info.
 *
 */

public class HPEStorageModeller implements SANDeviceModeller {

    private String errorMessage = "";
    public static SANLogger out = new SANLogger(HPEStorageModeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        StorageAdapter api = null;
        boolean isModelled = false;
        try {
            api = new HPEStorageSMI(deviceProps, exception);
            api.modelRaid();
            isModelled = true;
        } catch(SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = "+e.getMessage());
            this.errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling HPE 2040 Storage Device. Message = "+e.getMessage());
            out.throwing(e);
            // Appends rather than replaces, so if one instance models twice and fails both times
            // the message holds both exception strings back to back; a later license failure would
            // overwrite them with the fixed key.
            this.errorMessage = this.errorMessage+e.toString();
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
