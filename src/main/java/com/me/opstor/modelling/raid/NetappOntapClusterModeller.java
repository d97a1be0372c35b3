/*
 * Delegates NetApp ONTAP cluster modelling to NetappOntapAdapter through the StorageAdapter
 * interface. Success is true only if modelRaid returns normally; failures are recorded in
 * errorMessage.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.NetappOntapAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class NetappOntapClusterModeller implements SANDeviceModeller  {
    /**
     * License failures replace this with a fixed key. Other failures append the exception text, so
     * messages from repeated failures accumulate.
     */
    private String errorMessage = "";
    public static SANLogger out = new SANLogger(NetappOntapClusterModeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled=false;
        try {
            // A new adapter is built on every call from the device properties and the shared
            // exception holder.
            StorageAdapter api = new NetappOntapAdapter(deviceProps, exception);
            api.modelRaid();
            isModelled = true;
        } 
        catch (SANLicenseException combex) {
            out.warning("License limit exceeded exception. Message = " + combex.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } 
        catch (Exception ex) {
                out.warning("Exception while Modelling Netapp Ontap Cluster . Message = " + ex.getMessage());
                out.throwing(ex);
                errorMessage = errorMessage + ex.toString();
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
