/*
 * Models a VNXe array through EMCVNXe3Util. Once the cluster is found, it collects storage
 * processors, ports, pools, iSCSI storage, virtual disks, LUNs, disk groups, NFS and disks into
 * the utility's DataObject, which is then persisted and sent through MonitorNotifier. Compared
 * with EMCVNXe3Modeller it adds the LUN and disk-group steps. Only a license failure returns
 * false.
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

public class EMCVNXe3200Modeller implements SANDeviceModeller {

    /**
     * Package-private; it holds a message key only after a license failure and otherwise stays
     * empty.
     */
    String errorMessage = "";
    private static SANLogger out = new SANLogger(EMCVNXe3Modeller.class.getName());

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        try {
            DataObject dataObject = DataAccess.constructDataObject();
            EMCVNXe3Util util = EMCVNXe3Util.getInstance(deviceProps, dataObject, true);
            // -1 means no cluster; every component step is then skipped, but the persist and send
            // below still run.
            long clusterid = util.getCluster();
            if (clusterid != -1) {
                // Each step has its own try, so a failure is logged and the next component still
                // runs; nothing records which steps failed.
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
                    util.getLun();
                } catch (Exception e) {
                    out.throwing(e);
                }
                try {
                    util.getDiskGroup();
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

            DataAccess.add(util.dataObject);
            MonitorNotifier.sendData(util.dataObject, 376, 0, 2);
        } catch (SANLicenseException e) {
            out.warning("License limit exceeded exception. Message = " + e.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
            // Returns before persisting, so nothing from this run is stored.
            return false;
        } catch (Exception e) {
            out.warning("Exception while storing EMC VNXe Information. Message = " + e.getMessage());
            // Other exceptions are only logged; the method still returns true and errorMessage is
            // untouched.
            out.throwing(e);
        }
        return true;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
