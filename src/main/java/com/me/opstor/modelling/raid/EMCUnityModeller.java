/*
 * Models a Unity array by one of two paths chosen by modelId. For "65", a utility is given a fresh
 * DataObject and looks for the cluster; only if one is found does it collect ports, disks, LUNs,
 * hosts and storage pools, test the connection and record the cluster's managed-object name. Its
 * DataObject is then persisted and sent, and each managed object it listed is set managed or
 * unmanaged to match the result. Any other modelId hands the whole job to
 * EMCUnityAdapter.modelRaid.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.adapter.api.EMCUnityAdapter;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.cli.EMCUnityUtil;

import java.util.Properties;

public class EMCUnityModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(EMCUnityModeller.class.getName());

    private String errMsg = "";
    /**
     * Kept on the instance after modelData returns; each "65" call replaces it with the instance
     * from getInstance.
     */
    private EMCUnityUtil util = null;

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        boolean isDeviceModelled = false;

        // The string compare below sends a null modelId down the adapter path rather than
        // throwing.
        String modelId = deviceProps.getProperty("modelId");

        if ("65".equals(modelId)) {
            try {
                DataObject dataObject = DataAccess.constructDataObject();
                util = EMCUnityUtil.getInstance(deviceProps, dataObject, true);
                long clusterId = util.getCluster();

                // -1 marks a missing cluster: no component is collected and the result stays
                // false, but the utility's DataObject is still persisted and sent.
                if (clusterId != -1) {
                    try {
                        // Each component has its own try, so one failure is logged and the rest
                        // still run.
                        util.getPort();
                        out.info("Port modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Port not modelled");
                    }

                    try {
                        util.getDisk();
                        out.info("DISK modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("DISK not modelled");
                    }

                    try {
                        util.getLun();
                        out.info("Lun modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Lun not modelled");
                    }

                    try {
                        util.getHost();
                        out.info("Host modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Host not modelled");
                    }

                    try {
                        util.getStoragePool();
                        out.info("StoragePool modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("StoragePool not modelled");
                    }


                    // test the connection and report the cluster's MO name
                    util.testConnection();
                    String moName = MODBUtil.getInstance().getMONameForId(clusterId);
                    // On success this replaces errMsg, so getErrorMessage returns, for a cluster
                    // named array-1, "moName=array-1," rather than an error.
                    errMsg = "moName=" + moName + ",";
                    isDeviceModelled = true;
                } else {
                    out.info("Cluster is not modelled so skipping the modelling process");
                }
                DataAccess.add(util.dataObject);

                MonitorNotifier.sendData(util.dataObject, 376, 0, 2);

                // Runs on both outcomes, so with no cluster every listed name is set unmanaged; a
                // failing name is ignored and the others are still processed.
                for (String monames : util.moNameList) {
                    try {
                        topoApi.setManaged(monames, isDeviceModelled);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                // Also reached when testConnection throws; that happens before persisting, so
                // nothing from this run is stored.
                errMsg = errMsg + e.toString() + "\n";
                out.throwing(e);
                isDeviceModelled = false;
            }
        } else {
            try {
                StorageAdapter api = new EMCUnityAdapter(deviceProps, exception);
                api.modelRaid();
                isDeviceModelled = true;
            } catch (Exception e) {
                errMsg = errMsg + "Problem while Modelling EMC Unity";
                out.throwing(e);
            }
        }

        out.info(" Modelling completed ");
        return isDeviceModelled;

    }

    @Override
    public String getErrorMessage() {
        return errMsg;
    }

}
