/*
 * Delegates RAID modelling to NetappESMI and reports the outcome as a boolean plus an error
 * message. Success means only that modelRaid returned without throwing.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.adapter.smi.NetappESMI;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class NetappEModeller implements SANDeviceModeller{
    
    /**
     * A license failure replaces this with a fixed message key. Any other failure appends the
     * exception text to the current value, so repeated failures on the same instance accumulate.
     */
    String errorMessage ="";
    private static SANLogger out = new SANLogger(NetappEModeller.class.getName());
    private NetappESMI netappe = null;
    
    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled=false;
        try {
            // The adapter is kept in the field, so it is replaced on every call.
            netappe = new NetappESMI(deviceProps, exception);
            netappe.modelRaid();
            isModelled = true;
        } 
        catch (SANLicenseException combex) {
            out.warning("License limit exceeded exception. Message = " + combex.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } 
        catch (Exception ex) {
                out.warning("Exception while storing NetApp E Information. Message = " + ex.getMessage());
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
