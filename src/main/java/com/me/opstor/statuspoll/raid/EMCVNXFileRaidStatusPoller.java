/*
 * Status-polls a VNX File device in one of two ways, chosen by the model id found from the
 * object's name. For any id other than "53", the status-polling commands for model "54" run over
 * SSH through EMCVNXFileHelper. The parsed EMCVNXFileInfo then drives component, file system and
 * volume updates into a fresh DataObject through the shared EMCVNXFileUtils. For "53", a CLI util
 * bound to that DataObject runs ten queries, each in its own try. Each path persists its
 * DataObject and sends it to MonitorNotifier. The SSH path and outer failures return 0; the CLI
 * path returns -1, or the object's prior status when it throws.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.EMCVNXFileCommands;
import com.me.opstor.utils.EMCVNXFileHelper;
import com.me.opstor.utils.EMCVNXFileInfo;
import com.me.opstor.utils.EMCVNXFileUtils;
import com.me.opstor.utils.cli.EMCVNXFileUtil;

import java.util.List;
import java.util.Properties;

public class EMCVNXFileRaidStatusPoller implements UserTester {

    public int test(ManagedObject mObj, TopoAPI topoApi) {
        try {
            out.info("[EMCVNXFileRaidStatusPoller - test] EMCVNXFileRaidStatusPoller Status Polling starts");
            DataObject dataObject = DataAccess.constructDataObject();
            // Only the SSH path uses these defaulted properties; the CLI branch calls
            // getOpStorCLIDeviceCredentials again instead of reading deviceProps.
            Properties deviceProps = CredentialsUtil.getInstance()
                    .getOpStorCLIDeviceCredentials(mObj.getMoID());            // No I18N
            // These calls write each property back unchanged; a missing port or prompt is written
            // as the CLI util's default ("22", "$"), a missing username or password as empty text.
            deviceProps.setProperty("username",
                    deviceProps.getProperty("username", ""));                // No I18N
            deviceProps.setProperty("password",
                    deviceProps.getProperty("password", ""));                // No I18N
            deviceProps.setProperty("port",
                    deviceProps.getProperty("port", "22"));                    // No I18N
            deviceProps.setProperty("prompt",
                    deviceProps.getProperty("prompt", "$"));                   // No I18N

            CommonServiceHelperImpl csh = new CommonServiceHelperImpl();
            // A null model id makes the equals call below throw, which the outer catch logs before
            // returning 0.
            String modelId = csh.getModelIdFromMoName(mObj.getName());

            // Only "53" selects the CLI path; every other id, whatever family it names, gets the
            // "54" SSH command set.
            if (!modelId.equals("53")) {
                // fetchInformationFromVNX can return null when the command run or parse throws,
                // which is why every use of fileInfo below checks it first.
                EMCVNXFileInfo fileInfo = fetchInformationFromVNX(deviceProps,
                        "54");                                                    // No I18N
                Long deviceId = mObj.getMoID();
                out.info("[EMCVNXFileRaidStatusPoller - test] Device Id :" + deviceId);                    // No I18N
                // Store Information in DB
                // Updating all the component status on Periodic status polling
                if (fileInfo != null && fileInfo.statusInfoList != null
                        && fileInfo.statusInfoList.size() > 0) {
                    // Component statuses are updated only when the status list exists and is
                    // non-empty; an empty list leaves stored statuses as they were.
                    fileUtils.checkAllComponentStatus(dataObject,
                            fileInfo.statusInfoList, deviceId + "",
                            mObj.getName());                                        // No I18N
                }

                if (fileInfo != null) {
                    // Unlike its neighbours, this runs whenever fileInfo is non-null, even when
                    // its lists are empty.
                    fileUtils.compareComponents(dataObject, fileInfo, deviceId
                            + "", mObj.getName());                                    // No I18N
                }

                // Updating all File system status on Periodic status polling
                if (fileInfo != null && fileInfo.fileSystemList != null
                        && fileInfo.fileSystemList.size() > 0) {
                    // Skipped when the file system list is null or empty.
                    fileUtils.updateFileSystemOnStatusPoll(dataObject,
                            fileInfo.fileSystemList, "" + deviceId);        // No I18N
                }
                // Updating all Storage Volume status on Periodic status polling
                if (fileInfo != null && fileInfo.volumeList != null
                        && fileInfo.volumeList.size() > 0) {
                    // Skipped when the volume list is null or empty.
                    fileUtils.updateVolumeOnStatusPoll(dataObject,
                            fileInfo.volumeList, "" + deviceId);            // No I18N
                }

                // Runs even when fileInfo is null, in which case none of the EMCVNXFileUtils calls
                // above wrote to the DataObject.
                DataAccess.update(dataObject);
                MonitorNotifier.sendData(dataObject, 376, 1, 2);

            } else {
                /**
                 * for EMCVNXFILE WITH CLI 53
                 */
                String moName = mObj.getName();
                out.info("Status polling for " + moName + " started");              // No I18N
                // Captured before any CLI work so a failure inside this branch can hand back the
                // object's status unchanged.
                int severity = mObj.getStatus();
                try {
                    long deviceId = mObj.getMoID();
                    Properties credentialProps = CredentialsUtil.getInstance()
                            .getOpStorCLIDeviceCredentials(deviceId);

                    // The credentials' own ipAddress wins; without one, the object must be a
                    // TopoObject or this cast throws into the inner catch.
                    String ipAddress = credentialProps
                            .getProperty("ipAddress") == null ? ((TopoObject) mObj)
                            .getIpAddress() : credentialProps
                            .getProperty("ipAddress");                                // No I18N
                    credentialProps.setProperty("ipAddress", ipAddress);               // No I18N
                    // The looked-up id, which is "53" on this branch, is passed on along with a
                    // fixed type string.
                    credentialProps.setProperty("modelId", modelId);                   // No I18N

                    credentialProps.setProperty("moName", moName);                      // No I18N
                    credentialProps.setProperty("moid",
                            String.valueOf(mObj.getMoID()));                    // No I18N
                    credentialProps.setProperty("type", "EMC VNX-File");                   // No I18N

                    EMCVNXFileUtil util = EMCVNXFileUtil.getInstance(
                            credentialProps, dataObject);
                    // Assigned before the queries so each of them has the topology API.
                    util.topoApi = topoApi;
                    /**
                     * Get cluster details
                     */
                    try {
                        // Cluster failures log only "Failed"; every later block also logs the
                        // exception.
                        util.getCluster();
                        out.info("Raid Status polling for " + moName               // No I18N
                                + " - Completed");                       // No I18N
                    } catch (Exception e) {
                        out.info("Raid Status polling for " + moName               // No I18N
                                + " - Failed");                          // No I18N
                    }

                    /**
                     * Get Control Station details
                     */
                    try {
                        util.getControlStation();
                        out.info("Control station Status polling for " + moName    // No I18N
                                + " - Completed");                         // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Control station Status polling for "             // No I18N
                                + moName + " - Failed");                   // No I18N
                    }

                    /**
                     * Get NAS Status details
                     */
                    try {
                        util.getNAS();
                        out.info("NAS Status polling for " + moName                // No I18N
                                + " - Completed");                         // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("NAS Status polling for " + moName                // No I18N
                                + " - Failed");                          // No I18N
                    }

                    /**
                     * Get DataMovers Status details
                     */
                    try {
                        // The same method runs twice, with "5" here and "6" in the next block; the
                        // log lines call these data movers and virtual data movers.
                        util.getDataMovers("5");                                // No I18N
                        out.info("Data movers Status polling for " + moName        // No I18N
                                + " - Completed");                            // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Data movers Status polling for " + moName        // No I18N
                                + " - Failed");                               // No I18N
                    }

                    /**
                     * Get Virtual DataMovers Status details
                     */
                    try {
                        util.getDataMovers("6");                                // No I18N
                        out.info("Virtual Data movers Status polling for "         // No I18N
                                + moName + " - Completed");                    // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Virtual Data movers Status polling for "         // No I18N
                                + moName + " - Failed");                       // No I18N
                    }

                    /**
                     * Get FileSystem Status details
                     */
                    try {
                        util.getFileSystem();
                        out.info("File System Status polling for " + moName        // No I18N
                                + " - Completed");                            // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("File System Status polling for " + moName        // No I18N
                                + " - Failed");                               // No I18N
                    }

                    /**
                     * Get Volume details
                     */
                    try {
                        util.getStorageVolume();
                        out.info("Storage Volume Status polling for "              // No I18N
                                + moName + " - Completed");                    // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Storage Volume Status polling for " + moName     // No I18N
                                + " - Failed");                                // No I18N
                    }

                    /**
                     * Get Pool details
                     */
                    try {
                        util.getStoragePool();
                        out.info("Storage Pool Status polling for " + moName       // No I18N
                                + " - Completed");                           // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Storage Pool Status polling for " + moName       // No I18N
                                + " - Failed");                              // No I18N
                    }

                    /**
                     * Get Disk details
                     */
                    try {
                        util.getDisk();
                        out.info("Disk Status polling for " + moName               // No I18N
                                + " - Completed");                           // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Disk Status polling for " + moName               // No I18N
                                + " - Failed");                              // No I18N
                    }

                    /**
                     * Get Disk Group details
                     */
                    try {
                        util.getDiskGroups();
                        out.info("Disk Groups Status polling for " + moName        // No I18N
                                + " - Completed");                           // No I18N
                    } catch (Exception e) {
                        out.throwing(e);
                        out.info("Disk Groups Status polling for " + moName        // No I18N
                                + " - Failed");                              // No I18N
                    }

                    // Persists the util's DataObject after all ten queries, including when every
                    // one of them failed.
                    DataAccess.update(util.dataObject);
                    MonitorNotifier.sendData(util.dataObject, 376, 1, 2);

                    // Returning inside the try means this branch never reaches the outer return of
                    // 0.
                    return -1;
                } catch (Exception e) {
                    out.throwing(e);
                    // This inner catch takes failures from the CLI setup, persisting and sending,
                    // so the outer catch sees only errors from before the branch split or on the
                    // SSH path.
                    return severity;
                }

            }

        } catch (Exception e) {
            // Failures here include the credential lookup, a null model id, and errors in the SSH
            // path's EMCVNXFileUtils calls, persisting or sending; all of them end in returning 0.
            out.throwing(e);
            out.warning("[EMCVNXFileStatusPoller : Test] Exception while status Polling emc vnx File :Message :"
                    + e.getMessage());                                // No I18N
        }

        return 0;
    }

    /**
     * Builds the status-polling command list for the given model id, runs it through an SSH helper
     * built from deviceProps and parses the replies into one EMCVNXFileInfo. Any exception is
     * logged and the method returns whatever vnxFileInfo held at that moment. It is null if the
     * failure came before parsing finished, and the parsed object if only the logging below
     * failed.
     */
    private EMCVNXFileInfo fetchInformationFromVNX(Properties deviceProps,
            String modelId) {

        EMCVNXFileInfo vnxFileInfo = null;
        try {
            out.info("[EMCVNXFileRaidStatusPoller - fetchInformationFromVNX] Initializing SSH Util");
            List<String> commandList = EMCVNXFileCommands.getStatusPollingCmd(modelId);
            out.info("[EMCVNXFileRaidStatusPoller - fetchInformationFromVNX] Command about to execute :"
                    + commandList);
            EMCVNXFileHelper sshHelper = new EMCVNXFileHelper(deviceProps);
            // The return value is dropped; parseAllInformation, called next on the same helper
            // with no arguments, must come after this call.
            sshHelper.getCommandResponseMap(commandList);
            vnxFileInfo = sshHelper.parseAllInformation();
            out.info("==================Control Station ==============================");
            // If parse returned null, or any of these three lists is null, toString throws into
            // the catch; vnxFileInfo is already assigned, so a parsed result is still returned.
            out.info(vnxFileInfo.contolStationList.toString());
            out.info("==================Data Mover==============================");
            out.info(vnxFileInfo.dataMoverList.toString());

            out.info("==================environment Info ==============================");
            out.info(vnxFileInfo.environmentStatusList.toString());

        } catch (Exception e) {
            out.throwing(e);
        }


        return vnxFileInfo;
    }

    private static SANLogger out = new SANLogger(
            EMCVNXFileRaidStatusPoller.class.getName());
    /**
     * One EMCVNXFileUtils per poller instance, built with false and used only by the SSH path.
     */
    private EMCVNXFileUtils fileUtils = new EMCVNXFileUtils(false);

}
