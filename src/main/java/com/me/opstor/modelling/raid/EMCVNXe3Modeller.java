/*
 * Models a VNXe array through EMCVNXe3Util. After the cluster is found, it collects storage
 * processors, ports, pools, iSCSI storage, virtual disks, NFS and disks into the utility's
 * DataObject, then persists it and sends it through MonitorNotifier. Each component is tried on
 * its own, so one failure does not stop the rest.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.cli.EMCVNXe3Util;

import java.util.Properties;

public class EMCVNXe3Modeller implements SANDeviceModeller {

    /**
     * Package-private and empty until a license failure sets it; it is not reset afterwards.
     */
    String errorMessage = "";
    private static SANLogger out = new SANLogger(EMCVNXe3Modeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        try {
            DataObject dataObject = DataAccess.constructDataObject();
            EMCVNXe3Util util = EMCVNXe3Util.getInstance(deviceProps, dataObject, true);
            // When this is -1 all component steps are skipped, yet the persist and send below
            // still run.
            long clusterid = util.getCluster();
            if (clusterid != -1) {
                try {
                    util.getStorageProcessor();
                } catch (Exception e) {
                    out.throwing(e);
                }
                try {
                    util.getPort();
                } catch (Exception e) {
                    out.throwing(e);
                }
                try {
                    util.getStoragePool();
                } catch (Exception e) {
                    out.throwing(e);
                }
                try {
                    util.getIscsiStorage();
                } catch (Exception e) {
                    out.throwing(e);
                }
                try {
                    util.getVDisk();
                } catch (Exception e) {
                    out.throwing(e);
                }


                try {
                    util.getNFS();
                } catch (Exception e) {
                    out.throwing(e);
                }

                try {
                    util.getDisk();
                } catch (Exception e) {
                    out.throwing(e);
                }

            }

            // Stores the utility's dataObject rather than the local reference.
            DataAccess.add(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 0, 2);
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
            // Returns false before persisting; errorMessage gets a message key, not the exception
            // text.
            return false;
        } catch (Exception e) {
            out.warning("Exception while storing EMC VNXe Information. Message = " + e.getMessage());
            // Any other exception is only logged and true is returned, leaving errorMessage as it
            // was.
            out.throwing(e);
        }
        return true;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
