/*
 * Models a VNX File system by one of two paths chosen by modelId. For "53", a utility reads the
 * cluster and, when one is found, control stations, NAS, data movers, virtual data movers, file
 * systems, volumes, pools, disks and disk groups into a fresh DataObject, which is persisted and
 * sent. Otherwise, commands for the model are run and parsed into an EMCVNXFileInfo, written into
 * the DataObject by the shared EMCVNXFileUtils and checked for component status before being
 * persisted and sent. Only a SANLicenseException makes modelData return false.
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
import com.me.opstor.utils.EMCVNXFileCommands;
import com.me.opstor.utils.EMCVNXFileHelper;
import com.me.opstor.utils.EMCVNXFileInfo;
import com.me.opstor.utils.EMCVNXFileUtils;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.cli.EMCVNXFileUtil;

import java.util.List;
import java.util.Properties;

public class EMCVNXFileRaidDataModeller implements SANDeviceModeller {

    private String errorMessage = "";

    @Override
    public boolean modelData(Properties deviceProps, TopoAPI topoApi, StorageException exception) {

        // Only the "53" path assigns this.
        long clusterid = -1;
        try {
            DataObject dataObject = DataAccess.constructDataObject();

            // A missing modelId makes this throw NullPointerException, which the general catch
            // logs, so the call still returns true.
            if (deviceProps.getProperty("modelId").equals("53")) {
                EMCVNXFileUtil util = EMCVNXFileUtil.getInstance(deviceProps, dataObject, true);
                clusterid = util.getCluster();
                if (clusterid != -1) {
                    try {
                        util.getControlStation();
                        out.info("Control station modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Control station not modelled");

                    }

                    try {
                        util.getNAS();
                        out.info("NAS modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("NAS not modelled");
                    }

                    try {
                        // Called twice, with "5" and then "6", logged as data movers and virtual
                        // data movers respectively.
                        util.getDataMovers("5");
                        out.info("Data movers Modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Data movers not Modelled");
                    }

                    try {
                        util.getDataMovers("6");
                        out.info("Virtual Data movers Modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Virtual Data movers not Modelled");
                    }

                    try {
                        util.getFileSystem();
                        out.info("File System Modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("File System not Modelled");
                    }

                    try {
                        util.getStorageVolume();
                        out.info("Storage Volume Modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Storage Volume not Modelled");
                    }

                    try {
                        util.getStoragePool();
                        out.info("Storage Pool Modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Storage Pool not Modelled");
                    }
                    // Unlike the steps around it, this call has no try, so its exception skips
                    // disk groups, persisting and sending, and lands in the general catch.
                    util.getDisk();
                    out.info("Disk Modelled");
                    try {
                        util.getDiskGroups();
                        out.info("Disk Groups Modelled");
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Disk Groups not Modelled");
                    }
                }
                // Runs whether or not a cluster was found.
                DataAccess.add(util.dataObject);
                MonitorNotifier.sendData(util.dataObject, 376, 0, 2);
            } else {

                String strUserName = deviceProps.getProperty("username");
                String strPassword = deviceProps.getProperty("password");
                // hostname and arrayName fall back to the "name" property when their own key is
                // absent.
                String hostname = deviceProps.getProperty("hostname") == null ? deviceProps.getProperty("name") : deviceProps.getProperty("hostname");
                String arrayName = deviceProps.getProperty("arrayName") == null ? deviceProps.getProperty("name") : deviceProps.getProperty("arrayName");
                String modelId = deviceProps.getProperty("modelId");
                // Null if fetching failed; the first field read in storeVNXFileInformation then
                // throws, and the general catch logs it.
                EMCVNXFileInfo fileInfo = fetchInformationFromVNX(deviceProps, modelId);
                storeVNXFileInformation(dataObject, fileInfo, topoApi, deviceProps);
                // The parentMObj value replaces the one computed above, and it is the name
                // checkDeviceStatus resolves to a device id.
                arrayName = (String) deviceProps.get("parentMObj");
                checkDeviceStatus(dataObject, arrayName, fileInfo);
                DataAccess.add(dataObject);
                MonitorNotifier.sendData(dataObject, 376, 0, 2);

            }
        } catch (SANLicenseException e) {
            // The error text is a message key, not the exception message, and false is returned at
            // once without persisting.
            out.warning("[ EMCVNXFileRaidDataModeller - modelData ] License limit exceeded exception. Message = " + e.getMessage());
            errorMessage = "opstor.admin.license.disk.limit.exceeded";
            return false;
        } catch (Exception e) {
            out.warning("[ EMCVNXFileRaidDataModeller - modelData ] Exception while storing EMC VNX File Information. Message = " + e.getMessage());
            // errorMessage is left unchanged here, so getErrorMessage may return "" or an older
            // key.
            out.throwing(e);
        }
        return true;
    }

    /**
     * Picks commands for modelId, runs them through a helper built from the device properties,
     * then parses the helper's results. Any Throwable, Errors included, is logged and turns into a
     * null result instead of propagating.
     */
    private EMCVNXFileInfo fetchInformationFromVNX(Properties deviceProps, String modelId) {

        EMCVNXFileInfo vnxFileInfo = null;

        try {
            out.info("[EMCVNXFileRaidModeller - fetchInformationFromVNX] Initializing SSH Util");

            List<String> commandList = EMCVNXFileCommands.getModellingCmd(modelId);

            out.info("[EMCVNXFileRaidModeller - fetchInformationFromVNX] Command about to execute :" + commandList);

            EMCVNXFileHelper sshHelper = new EMCVNXFileHelper(deviceProps);

            // The returned map is not used here; parseAllInformation is called on the same helper
            // afterwards.
            sshHelper.getCommandResponseMap(commandList);

            vnxFileInfo = sshHelper.parseAllInformation();

        } catch (Throwable e) {
            out.throwing(e);
            out.warning("[EMCVNXFileRaidModeller - fetchInformationFromVNX] Exception while Fetching the information : Message:" + e.getMessage());
        }
        return vnxFileInfo;

    }

    /**
     * Writes the managed object first, then the parsed lists, through vnxUtil. Control stations,
     * data movers, virtual data movers, pools, file systems, disks and volumes are always passed
     * on. The link sets and the replication, mirror view, environment, deduplication, checkpoint,
     * CIFS and attached-storage lists are passed only when not null. Exceptions go up to
     * modelData.
     */
    private void storeVNXFileInformation(DataObject dataObject, EMCVNXFileInfo fileInfo, TopoAPI topoApi, Properties moProps) throws Exception {

        vnxUtil.addManagedObjectInfo(dataObject, topoApi, moProps);
        vnxUtil.addControlStationInfo(dataObject, fileInfo.contolStationList);
        vnxUtil.addDataMoverInfo(dataObject, fileInfo.dataMoverList);
        vnxUtil.addVirtualDataMoverInfo(dataObject, fileInfo.virtualDataMoverList);
        vnxUtil.addStoragePoolInfo(dataObject, fileInfo.storagePoolList);
        if (fileInfo.storagePoolFSLink != null) {
            vnxUtil.addpoolFSLink(dataObject, fileInfo.storagePoolFSLink);
        }
        if (fileInfo.storageVolumeLink != null) {
            vnxUtil.addpoolVolumeLink(dataObject, fileInfo.storageVolumeLink);
        }
        vnxUtil.addFileSystemInfo(dataObject, fileInfo.fileSystemList);
        if (fileInfo.fsDiskLink != null) {
            vnxUtil.addfsDiskLink(dataObject, fileInfo.fsDiskLink);
        }
        vnxUtil.addDiskInfo(dataObject, fileInfo.diskList);
        vnxUtil.addVolumeInfo(dataObject, fileInfo.volumeList);
        if (fileInfo.replicationSessionList != null) {
            vnxUtil.addReplicateInfo(dataObject, fileInfo.replicationSessionList);
        }
        if (fileInfo.mirrorViewSyncList != null) {
            vnxUtil.addMirrorViewInfo(dataObject, fileInfo.mirrorViewSyncList);
        }

        if (fileInfo.environmentStatusList != null) {
            vnxUtil.addEnvironmentInfo(dataObject, fileInfo.environmentStatusList);
        }

        if (fileInfo.deduplicationList != null) {
            vnxUtil.addDeduplicationInfo(dataObject, fileInfo.deduplicationList);
        }

        if (fileInfo.checkPointList != null) {
            vnxUtil.addCheckPointtInfo(dataObject, fileInfo.checkPointList);
        }

        if (fileInfo.cifsList != null) {
            vnxUtil.addCIFSInfo(dataObject, fileInfo.cifsList);
        }

        if (fileInfo.attachedStorageList != null) {
            vnxUtil.addStorageEnvironmentInfo(dataObject, fileInfo.attachedStorageList);
        }

    }

    /**
     * Resolves the MO name to a device id. Only when the status list has at least one entry does
     * it ask vnxUtil to check every component, passing the id as a string (42 becomes "42").
     * Errors from the check are logged and swallowed, but the id lookup sits outside the try, so
     * its errors reach modelData.
     */
    private void checkDeviceStatus(DataObject dataObject, String arrayName, EMCVNXFileInfo fileInfo) {
        long deviceId = SANDBUtil.getDeviceIdFromMOName(arrayName);

        try {
            if (fileInfo.statusInfoList != null && fileInfo.statusInfoList.size() > 0) {
                vnxUtil.checkAllComponentStatus(dataObject, fileInfo.statusInfoList, deviceId + "", arrayName);
            }
        } catch (Exception e) {
            out.throwing(e);
            out.warning("EMCVNXFileRaidModeller : modelData] Exception while checking control station status : Message:" + e.getMessage());
        }

    }

    /**
     * One helper per modeller instance, shared by storeVNXFileInformation and checkDeviceStatus.
     */
    private EMCVNXFileUtils vnxUtil = new EMCVNXFileUtils(true);
    static SANLogger out = new SANLogger(EMCVNXFileRaidDataModeller.class.getName());

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
