/*
 * Polls one IBM DS storage array over CIM/WBEM and records its current component state in a
 * DataObject. test is the entry point. It builds an empty DataObject, lets updateRaidStatus fill
 * it, saves it with DataAccess.update and then hands the same object to MonitorNotifier.
 * updateRaidStatus opens one CIMClient per call. For each storage-system instance that has a Name,
 * it walks disk drives, volume groups, storage pools with their volumes, extent pools, and SCSI
 * protocol controllers with their FC ports. It writes rows into the shared DataObject as it goes
 * and raises events for controllers and ports that report a non-normal severity. The client is
 * closed in a finally block on every path after it is created.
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
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.IBMDSArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Implements UserTester so the poll framework can call test with a managed object. The class
 * declares no instance fields, and all the polling work is in the static updateRaidStatus.
 */
public class IBMDSArrayStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    private static SANLogger out = new SANLogger(IBMDSArrayStatusPoller.class.getName());

    /**
     * Returns -1 once updateRaidStatus has returned and the DataObject has been saved and sent.
     * The object's existing status comes back only when an exception reaches this method. Most CIM
     * failures are caught inside updateRaidStatus, so they still end here with a save of whatever
     * rows were filled and a -1 result. Only errors thrown before its inner try (credential
     * lookup, checkForSMIProps), or by DataAccess.update or sendData, take the catch path below.
     */
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        String moName = mObj.getName();
        out.info("[ IBMDSArrayStatusPoller - test ] Status Poller called for " + moName);
        // Read before polling so the catch block can return the managed object's unchanged status
        // when the poll fails.
        int severity = mObj.getStatus();
        try {
            Long deviceId = mObj.getMoID();
            // One DataObject collects every row change of this poll and is saved once after
            // updateRaidStatus returns. A poll that stopped early inside updateRaidStatus
            // therefore still saves the rows written up to that point.
            DataObject ibmDsDO = DataAccess.constructDataObject();
            updateRaidStatus(ibmDsDO, deviceId, mObj, severity, topoApi);
            DataAccess.update(ibmDsDO);

            // Reached only when DataAccess.update returned normally; an exception from the save
            // skips this call and the old status is returned instead.
            MonitorNotifier.sendData(ibmDsDO, 376, 1, 2);
            return -1;
        } catch (Exception e) {
            out.warning("[ IBMDSArrayStatusPoller - test ] Exception while trying to perform status poll for" + mObj.getName() + e.getMessage());
            out.throwing(e);
            return severity;
        }
    }

    /**
     * Fills ibmDsDO with the array's current disks, volume groups, volumes, extent pools, capacity
     * totals and controller states, using the stored SMI credentials for deviceId. Exceptions
     * before the CIMClient is built reach the caller. Everything from building the client onward
     * sits in one try whose catch only logs. A failure there stops the rest of the walk, and the
     * caller still sees a normal return.
     */
    public static void updateRaidStatus(DataObject ibmDsDO, Long deviceId, ManagedObject mObj, int severity, TopoAPI topoApi) throws Exception {

        out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] Inside updateRaidStatus");
        String moName = mObj.getName();
        Properties moProps = mObj.getProperties();
        // Host, user, password, namespace, port and ssl setting all come from the SMI credentials
        // stored for this device id.
        Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(deviceId);
        // When no smiServerIP is stored, the managed object's own IP address is used as the CIM
        // server host, which is why mObj is read as a TopoObject here.
        String smiServerIP = credentialProps.getProperty("smiServerIP") == null ? ((TopoObject) mObj).getIpAddress() : credentialProps.getProperty("smiServerIP");
        String smiUserName = credentialProps.getProperty("smiusername");
        String smiPassword = credentialProps.getProperty("smipassword");
        String namespace = credentialProps.getProperty("namespace");
        String port = credentialProps.getProperty("port");//get port
        String ssl = credentialProps.getProperty("ssl");//get ssl

        // When either ssl or port is missing, checkForSMIProps decides whether polling goes on,
        // and a false result ends the poll quietly. When it returns true, ssl and port are still
        // the null values read above; a null ssl selects https and a null port the scheme's default
        // port.
        if (ssl == null || port == null) {
            out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] ssl & port is NULL. Calling checkForSMIProps");
            boolean checked = SMICommonUtil.checkForSMIProps(moName, smiServerIP, smiUserName, smiPassword, namespace, moProps, "IBMTSDS_StorageSystem");
            if (checked == false) {
                return;
            }
        } else {
            out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] ssl & port is available, not NULL");
        }
        CIMClient client = null;
        try {
            // Any ssl value other than Disabled, compared ignoring case and including a null ssl,
            // gives https.
            String protocol = "https";
            if ("Disabled".equalsIgnoreCase(ssl)) {
                protocol = "http";
            }
            String uri = protocol + "://" + smiServerIP + (port == null ? "" : ":" + port) + "/" + namespace;
            CIMNameSpace ns = new CIMNameSpace(uri);
            out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
            out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] CIMNameSpace : " + ns);

            UserPrincipal principal = new UserPrincipal(smiUserName);
            PasswordCredential credential = new PasswordCredential(smiPassword);
            // Kept in the variable declared outside the try so the finally block can close it on
            // every path after this point.
            client = new CIMClient(ns, principal, credential);

            //Getting array health
            Enumeration en = client.enumerateInstances(new CIMObjectPath("IBMTSDS_StorageSystem"), true, false);
            // A null or empty enumeration returns before any row is written, and the finally block
            // still closes the client.
            if (en != null && en.hasMoreElements()) {
                out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] Instances Available for : IBMTSDS_StorageSystem");
            } else {
                out.warning("[ IBMDSArrayStatusPoller - updateRaidStatus ] No Instances available for : IBMTSDS_StorageSystem : Status Poll Not Done");
                return;
            }
            // Every storage-system instance returned is handled in turn. Each pass repeats the
            // server-wide volume group, extent pool and controller enumerations below, because
            // those are filtered by moName and not by this instance's Name.
            while (en.hasMoreElements()) {
                CIMInstance arrayInst = (CIMInstance) en.nextElement();
                out.info("[ IBMDSArrayStatusPoller - updateRaidStatus ] Array Instance = " + arrayInst);
                CIMObjectPath arrayInstCOP = arrayInst.getObjectPath();
                CIMProperty systemNameProp = arrayInst.getProperty("Name");

                String systemNameValue = null;
                // Instances without a Name value are skipped with a warning. The whole component
                // walk sits inside this branch.
                if (systemNameProp != null && !systemNameProp.getValue().isNull()) {
                    systemNameValue = systemNameProp.getValue().toString();

                    //BEGIN DISK DRIVE INFORMATION
                    int noOfDrives = 0;
                    // noOfDrives counts only drives whose data was read without an exception.
                    // raidCapacity sums the drives' sizes in GB and later becomes SYSTEM_CAPACITY.
                    double raidCapacity = 0;
                    // Drives are reached through this array's own CIM_SystemDevice association, so
                    // unlike volume groups, extent pools and controllers they need no moName
                    // filter.
                    Enumeration diskDriveEn = SMICommonUtil.getAssociatedInstances(client, arrayInstCOP, "CIM_SystemDevice", "CIM_DiskDrive", "GroupComponent", "PartComponent", false, false, null);
                    if (diskDriveEn != null && diskDriveEn.hasMoreElements()) {
                        out.info("DiskDrive Instances Available for : IBMTSDS_DiskDrive");
                    } else {
                        out.warning("DiskDrive Instances Available for : IBMTSDS_DiskDrive");
                    }

                    ArrayList diskList = new ArrayList();
                    // Each drive is read in its own try, so one failing drive is logged and left
                    // out of diskList and noOfDrives while the remaining drives are still
                    // processed.
                    while (diskDriveEn.hasMoreElements()) {
                        try {
                            CIMInstance diskDriveInst = (CIMInstance) diskDriveEn.nextElement();
                            CIMObjectPath diskDriveCOP = diskDriveInst.getObjectPath();

                            //DISK DRIVE PROPERTIES
                            String[] diskDrivePropsVals = IBMDSArrayUtil.getPropertyValues(diskDriveInst, new String[]{"ElementName", "OperationalStatus", "DeviceID", "HealthState", "DDMSpeed", "DAPairID", "DeviceAdapters", "Location"});
                            String diskDriveName = diskDrivePropsVals[0];
                            String diskDriveState = diskDrivePropsVals[1];
                            String diskDriveID = diskDrivePropsVals[2];
                            String diskDriveHealth = IBMDSArrayUtil.getHealthState(diskDrivePropsVals[3]);
                            String diskDriveDDMSpeed = diskDrivePropsVals[4];
                            String diskDriveDAPairID = diskDrivePropsVals[5];
                            String diskDriveDeviceAdaptor = diskDrivePropsVals[6];
                            String diskDriveLocation = diskDrivePropsVals[7];
                            //END DISK DRIVE PROPERTIES

                            //BEGIN DISK DRIVE MEDIA PRESENT INFORMATION
                            Enumeration diskExtentEn = SMICommonUtil.getAssociatedInstances(client, diskDriveCOP, "CIM_MediaPresent", "CIM_StorageExtent", "Antecedent", "Dependent", false, false, null);
                            String diskDriveBlockSize = null;
                            String diskDriveNoOfBlocks = null;
                            String diskDriveConsumableBlocks = null;
                            String diskDrivePrimordial = null;
                            String diskDriveAccess = null;
                            // When a drive has more than one associated extent, the values of the
                            // last one win. When it has none, all five stay null.
                            while (diskExtentEn.hasMoreElements()) {
                                CIMInstance diskExtentInst = (CIMInstance) diskExtentEn.nextElement();
                                String[] diskExtentPropsVals = IBMDSArrayUtil.getPropertyValues(diskExtentInst, new String[]{"BlockSize", "NumberOfBlocks", "ConsumableBlocks", "Primordial", "Access"});
                                diskDriveBlockSize = diskExtentPropsVals[0];
                                diskDriveNoOfBlocks = diskExtentPropsVals[1];
                                diskDriveConsumableBlocks = diskExtentPropsVals[2];
                                diskDrivePrimordial = diskExtentPropsVals[3];
                                diskDriveAccess = IBMDSArrayUtil.getDiskDriveAccess(diskExtentPropsVals[4]);
                            }
                            //END DISK DRIVE MEDIA PRESENT INFORMATION

                            //BEGIN DISK DRIVE REALIZES INFORMATION 
                            Enumeration diskDrivePackageEn = SMICommonUtil.getAssociatedInstances(client, diskDriveCOP, "CIM_Realizes", "CIM_PhysicalPackage", "Dependent", "Antecedent", false, false, null);
                            String diskDriveModel = null;
                            String diskDriveManufacturer = null;
                            String diskDriveVersion = null;
                            String diskDriveRemovalConditions = null;
                            String diskDriveCapacity = null;
                            // Must run after the extent loop, because the capacity is computed
                            // from the block count and block size left by that loop. raidCapacity
                            // grows by that size once for each package returned, and
                            // diskDriveCapacity holds the same figure as text with a GB suffix.
                            while (diskDrivePackageEn.hasMoreElements()) {
                                CIMInstance diskDrivePackageInst = (CIMInstance) diskDrivePackageEn.nextElement();
                                String[] ddPacPropsVals = IBMDSArrayUtil.getPropertyValues(diskDrivePackageInst, new String[]{"Model", "Manufacturer", "Version", "RemovalConditions"});
                                diskDriveModel = ddPacPropsVals[0];
                                diskDriveManufacturer = ddPacPropsVals[1];
                                diskDriveVersion = ddPacPropsVals[2];
                                diskDriveRemovalConditions = IBMDSArrayUtil.getDiskRemovalCondition(ddPacPropsVals[3]);                                
                                
                                raidCapacity += SMICommonUtil.convertBytesIntoGB(diskDriveNoOfBlocks, diskDriveBlockSize);
                                diskDriveCapacity = SMICommonUtil.convertBytesIntoGB(diskDriveNoOfBlocks, diskDriveBlockSize) + " GB";
                            }
                            //END DISK DRIVE REALIZES INFORMATION

                            //BEGIN CONFIGURING DISK DRIVE PROPERTIES FROM DISK EXTENT, DISK PACKAGE
                            Properties diskProps = new Properties();

                            // The MO name joins the array's device id and the drive's DeviceID.
                            // For example, device id 1200 and DeviceID D7 give DISK_1200_D7, so
                            // drives of arrays with different device ids get different names.
                            String diskMOName = "DISK_" + deviceId + "_" + diskDriveID;
                            out.info("[ IBMDSArrayModeller - modelData ] Disk MO Name  = " + diskMOName);
                            // Properties rejects null values. A null reaching any put here, such
                            // as when a drive had no extent or no package, throws, and the catch
                            // at the end of this loop drops that drive from diskList.
                            diskProps.put("MO_PARENT_NAME", moName);
                            diskProps.put("MO_NAME", diskMOName);
                            diskProps.put("MO_DISPLAY_NAME", diskDriveName);
                            diskProps.put("MO_TYPE", "DISK");
                            diskProps.put("MO_IS_CONTAINER", "false");
                            diskProps.put("MO_LOCATION", diskDriveLocation);

                            diskProps.put("MANUFACTURER", diskDriveManufacturer);
                            diskProps.put("MODEL", diskDriveModel);
                            diskProps.put("FIRMWARE_VERSION", diskDriveVersion);
                            diskProps.put("PARENT_ID", deviceId);
                            diskProps.put("ONLINE_STATE", diskDriveState);
                            diskProps.put("HEALTH_STATE", diskDriveHealth);
                            diskProps.put("SPEED", diskDriveDDMSpeed);
                            // Raw and configured capacity both receive the same per-drive text
                            // computed in the package loop.
                            diskProps.put("RAW_CAPACITY", diskDriveCapacity);
                            diskProps.put("CONFIGURED_CAPACITY", diskDriveCapacity);
                            diskProps.put("PRIMORDIAL", diskDrivePrimordial);
                            diskProps.put("ACCESS", diskDriveAccess);
                            diskProps.put("REMOVAL_CONDITIONS", diskDriveRemovalConditions);
                            diskProps.put("UID", diskDriveID);
                            diskProps.put("STATS_KEY", diskDriveName);
                            diskProps.put("DA_PAIR_ID", diskDriveDAPairID);
                            diskProps.put("DEVICE_ADAPTOR", diskDriveDeviceAdaptor);
                            //END CONFIGURING DISK DRIVE PROPERTIES FROM DISK EXTENT, DISK PACKAGE

                            //ADD TO THE DISK CONTAINER LIST
                            diskList.add(diskProps);
                            // Incremented only after the add, so noOfDrives always equals
                            // diskList's size when the updates below run.
                            noOfDrives++;
                        } catch (Exception ex) {
                            out.throwing(ex);
                        }
                    }

                    //UPDATING DISK DRIVE INFORMATION
                    try {
                        // The whole collected list is passed in one call, and the drive count is
                        // written after it. A failure in either is logged, and the poll goes on to
                        // volume groups.
                        SANDiskUtil.updateDiskDrives(ibmDsDO, "41", deviceId, diskList);
                        SANDBUtil.updateRaidDriveCount(ibmDsDO, deviceId, noOfDrives);
                    } catch (Exception e) {
                        out.warning("[ IBMDSArrayStatusPoller - updateRaidStatus ] Exception while updating disk drive information. Message = " + e.getMessage());
                        out.throwing(e);
                    }
                    //END DISK DRIVE INFORMATION

                    //BEGIN VOLUME GROUP
                    Enumeration volumeGroupEn = client.enumerateInstances(new CIMObjectPath("IBMTSDS_VolumeGroup"), true, false);
                    ArrayList volumeGroupLatestList = new ArrayList();
                    ArrayList volumeGroupInstList = new ArrayList();
                    Vector groupName = new Vector();
                    Vector groupIds = new Vector();
                    // groupName and groupIds are parallel: entry i of each belongs to the same
                    // group. This holds because index always equals groupIds' size when it is used
                    // as the insert position. Both vectors go with every pool's volumes to
                    // updateVolume below.
                    int index = 0;
                    while (volumeGroupEn.hasMoreElements()) {
                        CIMInstance volumeGroupInst = (CIMInstance) volumeGroupEn.nextElement();
                        out.info("volumeGroupInst : " + volumeGroupInst);
                        String[] volumeGroupProps = IBMDSArrayUtil.getPropertyValues(volumeGroupInst, new String[]{"InstanceID", "VolumeDeviceIDs"});
                        // Only volume groups belonging to this array
                        if (volumeGroupProps[0].toLowerCase().indexOf(moName.toLowerCase()) != -1) {
                            volumeGroupLatestList.add(volumeGroupProps[0]);
                            groupName.add(volumeGroupProps[0]);
                            groupIds.add(index, volumeGroupProps[1]);
                            volumeGroupInstList.add(volumeGroupInst);
                            index++;
                        }
                    }
                    // When no group matched, updateVolumeGroup is not called, so this pass writes
                    // no volume group rows.
                    if (volumeGroupLatestList.isEmpty()) {
                        out.warning("IBMDSArrayStatusPooller :: VolumeGroup List iS Empty");
                    } else {
                        IBMDSArrayUtil.updateVolumeGroup(ibmDsDO, client, volumeGroupLatestList, deviceId, volumeGroupInstList);
                    }
                    //END VOLUME GROUP
                    Enumeration storagePoolEN = SMICommonUtil.getAssociatedInstances(client, arrayInstCOP, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null);

                    while (storagePoolEN.hasMoreElements()) {
                        CIMInstance storagePoolInst = (CIMInstance) storagePoolEN.nextElement();
                        CIMObjectPath storagePoolCOP = storagePoolInst.getObjectPath();

                        //BEGIN VOLUME
                        Enumeration storageVolumeEN = SMICommonUtil.getAssociatedInstances(client, storagePoolCOP, "CIM_AllocatedFromStoragePool", "CIM_StorageVolume", "Antecedent", "Dependent", false, false, null);
                        if (storageVolumeEN != null && storageVolumeEN.hasMoreElements()) {
                            out.info("Volume Instances Available for : IBMTSDS_Volume");
                        } else {
                            out.warning("Volume Instances Available for : IBMTSDS_Volume");
                        }
                        // The instance list and the DeviceID list are filled together, so entry i
                        // of one belongs to entry i of the other when both reach updateVolume.
                        ArrayList storageVolumeInstList = new ArrayList();
                        ArrayList storageVolumeLatestList = new ArrayList();
                        while (storageVolumeEN.hasMoreElements()) {
                            CIMInstance storageVolumeInst = (CIMInstance) storageVolumeEN.nextElement();
                            String[] storageVolProps = IBMDSArrayUtil.getPropertyValues(storageVolumeInst, new String[]{"DeviceID"});
                            out.info("IBMDSArrayStatusPooller :: Volume Instance :: " + storageVolumeInst);
                            storageVolumeInstList.add(storageVolumeInst);
                            storageVolumeLatestList.add(storageVolProps[0]);
                        }

                        // A pool with no volumes is skipped and the next pool is tried.
                        // updateVolume runs once per pool, with that pool's volumes only.
                        if (storageVolumeLatestList.isEmpty()) {
                            out.warning("IBMDSArrayStatusPooller :: Volume List iS Empty");
                            continue;
                        }
                        IBMDSArrayUtil.updateVolume(ibmDsDO, client, storageVolumeLatestList, deviceId, storageVolumeInstList, groupName, groupIds);

                    }
                    //END VOLUME 



                    //BEGIN EXTENTPOOL
                    double raidConfiguredCapacity = 0.0D;
                    // All three totals start at zero and stay zero when no extent pool matches;
                    // those zeros are then written to the Raid row.
                    double raidFreeCapacity = 0.0D;
                    double raidUsedCapacity = 0.0D;
                    // Extent pools are enumerated across the whole CIM server, not through this
                    // array's association. Only pools whose PoolID holds moName are kept below.
                    Enumeration extPoolEn = client.enumerateInstances(new CIMObjectPath("IBMTSDS_ExtentPool"), true, false);
                    if (extPoolEn != null && extPoolEn.hasMoreElements()) {
                        out.info("Instances Available for : IBMTSDS_ExtentPool");
                    } else {
                        out.warning("Instances not Available for : IBMTSDS_ExtentPool");
                    }
                    ArrayList extPoolLatestList = new ArrayList();
                    ArrayList extPoolInstList = new ArrayList();
                    while (extPoolEn.hasMoreElements()) {
                        CIMInstance extPoolInst = (CIMInstance) extPoolEn.nextElement();
                        out.info("extPoolInst : " + extPoolInst);
                        String[] extPoolProps = IBMDSArrayUtil.getPropertyValues(extPoolInst, new String[]{"PoolID"});
                        // Only extent pools belonging to this array. Duplicate PoolIDs are ignored,
                        // and only the first instance seen is kept.
                        if (extPoolProps[0].toLowerCase().indexOf(moName.toLowerCase()) != -1 && !extPoolLatestList.contains(extPoolProps[0])) {
                            extPoolLatestList.add(extPoolProps[0]);
                            extPoolInstList.add(extPoolInst);
                        }
                    }
                    if (extPoolLatestList.isEmpty()) {
                        out.warning("IBMDSArrayStatusPoller :: ExtentPool List iS Empty");
                    } else {
                        // Index 0 of the returned vector is taken as configured capacity and index
                        // 1 as free capacity.
                        Vector capacity = IBMDSArrayUtil.updateExtentPool(ibmDsDO, client, extPoolLatestList, deviceId, extPoolInstList);
                        raidConfiguredCapacity += Double.parseDouble(capacity.get(0).toString());
                        raidFreeCapacity += Double.parseDouble(capacity.get(1).toString());
                    }
                    // Used capacity is derived rather than read. For example, configured 1000 and
                    // free 250 give used 750.
                    raidUsedCapacity = raidConfiguredCapacity - raidFreeCapacity;
                    //END EXTENTPOOL

                    //UPDATING RAID CAPACITY INFORMATION
                    Hashtable keyColumn = new Hashtable();
                    // The Raid row is selected by DEVICE_ID. SYSTEM_CAPACITY is written as text
                    // with a TB suffix from the drive total, while the other three cells get the
                    // numeric extent-pool figures.
                    keyColumn.put("DEVICE_ID", deviceId);
                    SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO, keyColumn, "Raid", "SYSTEM_CAPACITY", SMICommonUtil.convertCapacityInGBToTB(raidCapacity) + " TB");
                    SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO, keyColumn, "Raid", "CONFIG_CAPACITY", raidConfiguredCapacity);
                    SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO, keyColumn, "Raid", "USED_CAPACITY", raidUsedCapacity);
                    SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO, keyColumn, "Raid", "FREE_CAPACITY", raidFreeCapacity);

                    //END UPDATING RAID INFORMATION
                    //BEGIN RAID CONTROLLER
                    Enumeration scsiProtocolCtrlEn = client.enumerateInstances(new CIMObjectPath("IBMTSDS_SCSIProtocolController"), true, false);
                    if (scsiProtocolCtrlEn != null && scsiProtocolCtrlEn.hasMoreElements()) {
                        out.info("Instances Available for : IBMTSDS_SCSIProtocolController");
                    } else {
                        out.warning("Instances not Available for : IBMTSDS_SCSIProtocolController");
                    }
                    while (scsiProtocolCtrlEn.hasMoreElements()) {
                        CIMInstance scsiProtocolCtrlInst = (CIMInstance) scsiProtocolCtrlEn.nextElement();
                        CIMObjectPath scsiProtocolCtrlCOP = scsiProtocolCtrlInst.getObjectPath();
                        String[] scsiProtocolCtrlProps = IBMDSArrayUtil.getPropertyValues(scsiProtocolCtrlInst, new String[]{"DeviceID", "HealthState"});
                        String scsiProtocolCtrlId = scsiProtocolCtrlProps[0];
                        scsiProtocolCtrlId = SANUtil.checkAndTrimMOName(scsiProtocolCtrlId);
                        String scsiProtocolCtrlHealth = scsiProtocolCtrlProps[1];
                        // Only controllers belonging to this array
                        if (scsiProtocolCtrlId.toLowerCase().indexOf(moName.toLowerCase()) != -1) {
                            // The trimmed id is the MO name used to find the controller's device
                            // id, so trimming has to happen before this lookup.
                            Long ctrlDeviceId = SANDBUtil.getDeviceIdFromMOName(scsiProtocolCtrlId);
                            IBMDSArrayUtil.updateCtrlStatus(ibmDsDO, ctrlDeviceId, scsiProtocolCtrlId, scsiProtocolCtrlHealth);

                            // An event is raised for every severity other than 5. Its status is
                            // DOWN for severity 1 and UP for any other, the array is the source,
                            // and the controller id is the event's moName.
                            int ctrlSeverity = IBMDSArrayUtil.getHealthSeverity(scsiProtocolCtrlHealth);
                            String message = "Controller :" + scsiProtocolCtrlId + " is on " + scsiProtocolCtrlHealth;
                            if (ctrlSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap<>();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(ctrlSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                eventProps.put("moName", scsiProtocolCtrlId);
                                eventProps.put("eventMsg", message);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (ctrlSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "RaidController");
                                generateEvent(eventProps);
                            }

                            // Ports are found through CIM_SystemDevice with the two role names
                            // given in the reverse order from the drive walk, starting from this
                            // controller's object path.
                            Enumeration scsiControllerPortEn = SMICommonUtil.getAssociatedInstances(client, scsiProtocolCtrlCOP, "CIM_SystemDevice", "CIM_FCPort", "PartComponent", "GroupComponent", false, false, null);
                            if (scsiControllerPortEn != null && scsiControllerPortEn.hasMoreElements()) {
                                out.info("Instances Available for : CIM_FCPort");
                            } else {
                                out.warning("Instances not Available for : CIM_FCPort");
                            }
                            // Port MO names are the controller id plus a 1-based counter in
                            // enumeration order. For example, controller C1 with two ports gives
                            // C1_Port1 and C1_Port2, so a port's name depends on the order in
                            // which the CIM server returns the ports.
                            int portIndex = 1;
                            while (scsiControllerPortEn.hasMoreElements()) {
                                CIMInstance scsiControllerPortInst = (CIMInstance) scsiControllerPortEn.nextElement();
                                String[] scsiControllerPortProps = IBMDSArrayUtil.getPropertyValues(scsiControllerPortInst, new String[]{"OperationalStatus"});
                                String portOpStatus = scsiControllerPortProps[0];
                                String scsiProtocolCtrlPortId = scsiProtocolCtrlId + "_Port" + portIndex;
                                scsiProtocolCtrlPortId = SANUtil.checkAndTrimMOName(scsiProtocolCtrlPortId);
                                portIndex++;

                                // The port's device id is looked up by its trimmed MO name and
                                // converted to text for updateCtrlPortStatus.
                                String portId = SANDBUtil.getDeviceIdFromMOName(scsiProtocolCtrlPortId) + "";

                                IBMDSArrayUtil.updateCtrlPortStatus(ibmDsDO, portOpStatus, portId);

                                // Same event rules as for the controller: no event for severity 5,
                                // DOWN for severity 1 and UP otherwise, tagged with componentName
                                // RaidControllerPort.
                                int ctrlPortSeverity = IBMDSArrayUtil.getHealthSeverity(portOpStatus);
                                String portMessage = "ControllerPort :" + portId + " is on " + portOpStatus;
                                if (ctrlPortSeverity != 5) {
                                    HashMap<String, String> eventProps = new HashMap<>();
                                    eventProps.put("category", "RAID");
                                    eventProps.put("severity", String.valueOf(ctrlPortSeverity));
                                    eventProps.put("sourceMoName", mObj.getName());
                                    eventProps.put("moName", scsiProtocolCtrlPortId);
                                    eventProps.put("eventMsg", portMessage);
                                    eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                    if (ctrlPortSeverity == 1) {
                                        eventProps.put("status", "DOWN");
                                    } else {
                                        eventProps.put("status", "UP");
                                    }
                                    eventProps.put("componentName", "RaidControllerPort");
                                    generateEvent(eventProps);
                                }
                            }
                        }

                    }
                    //END RAID CONTROLLER 
                } else {
                    out.warning("[ IBMDSArrayStatusPoller - updateRaidStatus ] Name Property NULL :: Status Poll Not Done");
                }
            }
        } catch (Exception e) {
            // An exception thrown after the CIMClient is built ends the walk here and is only
            // logged. The caller then saves whatever rows were written before the failure.
            out.warning("Exception while doing Status Poll for Array " + e.getMessage());
            out.throwing("IBMDSArrayStatusPoller", "updateRaidStatus", e);
            out.throwing(e);
        } finally {
            // client is still null when the failure happened before or while it was built, so
            // close is attempted only when a client exists. A failing close is logged and not
            // rethrown.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception ce) {
                    out.warning("Exception while trying to close CIMClient :" + ce.getMessage());
                    out.throwing(ce);
                }
            }
            out.info("Closing Client");
        }
    }
}
