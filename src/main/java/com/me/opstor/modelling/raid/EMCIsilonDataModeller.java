/*
 * Models an Isilon cluster into one DataObject. modelData loads the device metadata for the
 * modelId and builds a DAO helper over the properties, topology API and metadata. It then asks the
 * helper for cluster info, followed by snapshots, nodes, SMB shares, NFS exports, network rules,
 * pools, interfaces, disks and chassis, all written into that same DataObject. The object is then
 * persisted and pushed through MonitorNotifier. Cluster info is the only step whose failure aborts
 * the run; each later step logs its error and is skipped.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.EMCIsilonModellerDAOUtil;
import com.me.opstor.utils.MetaDataXMLUtil;

import java.util.Properties;

public class EMCIsilonDataModeller implements SANDeviceModeller {

    private static SANLogger out = new SANLogger(EMCIsilonDataModeller.class.getName());
    private String errorMsg = null;
    /**
     * Not read by modelData, which loads its metadata into a local for each call. A call whose
     * properties carry no modelId models with null metadata.
     */
    private static Model deviceMetadata;

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {
        // Stays false unless every step, up to and including the notifier send, returns normally.
        boolean isModelled = false;
        try {

            String modelId = deviceProps.getProperty("modelId");
            Model deviceMetadata = null;
            if (deviceProps != null && modelId != null) {
                deviceMetadata = MetaDataXMLUtil.loadDeviceMetadata(modelId);
            }

            // One DataObject gathers all rows so they are added and sent together at the end.
            DataObject dataObject = DataAccess.constructDataObject();
            EMCIsilonModellerDAOUtil emcIsilonDao = new EMCIsilonModellerDAOUtil(deviceProps, topoApi, deviceMetadata);

            // This call has no try of its own: if cluster info fails, control jumps to the outer
            // catch and nothing is persisted or sent.
            emcIsilonDao.modelClusterInfo(dataObject);
            try {
                // Each remaining section has its own try, so a failed section loses only its own
                // rows and the others still go into the DataObject.
                emcIsilonDao.modelClusterSnapshotInfo(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Cluster Snapshot info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelNodeInfo(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Node info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelSMBShares(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling SMB Shares info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelNFSExports(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling NFS Exports info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelNetworkRules(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Network rules info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelNetworkPools(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Network pools info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelNetowrkInterfaces(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Network interfaces info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelDiskInfo(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Disk info.. Error : " + e.getMessage());
                out.throwing(e);
            }
            try {
                emcIsilonDao.modelChassisInfo(dataObject);
            } catch (Exception e) {
                out.warning("[EMCIsilonDataModeller.modelData] Error while modelling Chassis info.. Error : " + e.getMessage());
                out.throwing(e);
            }

            // Persisting comes before sending, so the notifier only gets data already stored; a
            // failure in add skips the send and the method returns false.
            DataAccess.add(dataObject);
            MonitorNotifier.sendData(dataObject, 376, 0, 2);
            isModelled = true;
        } catch (SANLicenseException e) {
            isModelled = false;
            errorMsg = e.getMessage();
            out.warning("[ EMCIsilonDataModeller - modelData ] License Exception while modelling the device. Message = " + e.getMessage());
            out.throwing(e);
        } catch (Exception e) {
            isModelled = false;
            errorMsg = e.getMessage();
            out.warning("[ EMCIsilonDataModeller - modelData ] Exception while modelling the device. Message = " + e.getMessage());
            out.throwing(e);
        }
        return isModelled;
    }

    @Override
    public String getErrorMessage() {
        // Set only on failure and never cleared, so after a failed call a later success still
        // returns the old text; it is null if no call has failed.
        return errorMsg;
    }
}
