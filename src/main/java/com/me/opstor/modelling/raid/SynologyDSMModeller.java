/*
 * Builds a SynologyDSMSNMP adapter, checks reachability with StorageSNMPTestConnection, and only
 * then calls modelRaid. modelData returns true only when the test passes and modelRaid completes
 * without an exception.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.snmp.SynologyDSMSNMP;
import com.me.opstor.discovery.raid.StorageSNMPTestConnection;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;

import java.util.Properties;

public class SynologyDSMModeller implements SANDeviceModeller {

    public static SANLogger out = new SANLogger(SynologyDSMModeller.class.getName());

    /**
     * License failures replace the whole text with a message key, while other exceptions append
     * their toString, so repeated failures accumulate.
     */
    private String errorMessage = "";


    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isModelled = false;
        try {
            StorageAdapter api = new SynologyDSMSNMP(deviceProps, exception);
            boolean discover = new StorageSNMPTestConnection().discover(deviceProps, exception);
            // A failed connection test returns false with errorMessage unchanged, so callers get
            // no new message for it.
            if(!discover) {
            	return false;
            }
            api.modelRaid();
            isModelled = true;
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
        } catch (Exception e) {
            out.warning("Exception while Modelling SynologyDSM . Message = " + e.getMessage());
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
