/*
 * Polls one EqualLogic array member over SNMP v2c and gathers its health into a single DataObject,
 * which is written and sent only at the end. test fills the object in two stages. updateRaidStatus
 * adds member capacity and RAID state, disks, fans, power supplies, storage pools and volumes.
 * updateRaidControllerStatus then adds battery state for each child of type RAIDController. After
 * that test calls DataAccess.update and MonitorNotifier.sendData. SNMP indexes come from the
 * array's groupId user property and a member id derived by EqualLogicUtil. An exception escaping
 * either helper skips the write and the send, and test returns the MO's current status.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.EqualLogicUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class EqualLogicStatusPoller implements UserTester {
    static SANLogger out = new SANLogger(EqualLogicStatusPoller.class.getName());

    /**
     * Returns -1 after the write and send finish, or the status read at the start if anything
     * throws. The incoming severity is passed to both helpers unchanged.
     */
    public int test(ManagedObject obj, TopoAPI api) {
        String moName = obj.getName();
        out.finest("Status Poller called for " + moName);
        int severity = obj.getStatus();
        try {
            DataObject equalLogicDO = DataAccess.constructDataObject();
            Long deviceId = obj.getMoID();
            EqualLogicStatusPoller.updateRaidStatus(equalLogicDO, deviceId, obj, severity, api);

            // Only children whose type equals RAIDController, ignoring case, are polled, and keys
            // that resolve to no object are skipped. The array's own IP address, not the
            // controller's, is handed over for the controller query.
            List controllerList = Arrays.asList(obj.getChildrenKeys());
            Iterator itr = controllerList.iterator();
            ManagedObject childrenMO = null;
            while (itr.hasNext()) {
                childrenMO = api.getByName((String) itr.next());
                if (childrenMO != null && childrenMO.getType().equalsIgnoreCase("RAIDController")) {
                    EqualLogicStatusPoller.updateRaidControllerStatus(equalLogicDO, childrenMO.getMoID(), childrenMO, severity, api, ((TopoObject) obj).getIpAddress());
                }
            }
            // One write covers everything the helpers put into equalLogicDO, so nothing is stored
            // unless both stages returned normally.
            DataAccess.update(equalLogicDO);
            MonitorNotifier.sendData(equalLogicDO, 376, 1, 2);
            return -1;
        } catch (Exception ex) {
            out.throwing("Exception while trying to perform status poll for " + obj.getName(), ex.getMessage(), ex);
            out.warning("Exception while trying to perform status poll for " + obj.getName() + ex.getMessage());
            out.throwing(ex);
            return severity;
        }
    }

    /**
     * Adds member, disk, fan, power-supply, pool and volume state to equalLogicDO through the
     * EqualLogicUtil and SANDiskUtil update helpers. If the first child cannot be checked out, it
     * returns without adding anything, so test still polls the controllers and writes what they
     * add.
     */
    private static void updateRaidStatus(DataObject equalLogicDO, Long deviceId, ManagedObject obj, int severity, TopoAPI api) throws Exception {
        String[] childKeys = obj.getChildrenKeys();
        out.finer("Got the Child keys: " + childKeys);
        TopoObject topoObj = null;
        try {
            // The first child is used only for its IP address, which is the SNMP address for every
            // query in this method. An array with no children fails here with an exception that
            // the catch turns into an early return.
            topoObj = (TopoObject) api.checkOut(childKeys[0], 2);
        } catch (Exception ex) {
            out.warning("SAN:::EqualLogicStatusPoller:::Problem while getting TopoObject for EqualLogicRaid" + ex.getMessage());
            out.throwing("SAN:::EqualLogicStatusPoller:::Problem while getting TopoObject for EqualLogicRaid", ex.getMessage(), ex);
            out.throwing(ex);
            return;
        }
        String raidName = obj.getName();

        String ipAddress = topoObj.getIpAddress();
        api.updateObject(topoObj, true, false);
        String groupId = obj.getUserProperty("groupId");
        String raidMemberId = EqualLogicUtil.getRaidMemberId(raidName);
        // Each OID ends in groupId and member id, and the results come back in list order. The
        // code below reads index 0 as total capacity, 1 as RAID status, 2 as drive mirroring, 3 as
        // used capacity, 4 as snapshot storage and 5 as replication storage.
        String[] RAID_INFO = {".1.3.6.1.4.1.12740.2.1.10.1.1" + "." + groupId + "." + raidMemberId,
                ".1.3.6.1.4.1.12740.2.1.13.1.1" + "." + groupId + "." + raidMemberId,
                ".1.3.6.1.4.1.12740.2.1.1.1.18" + "." + groupId + "." + raidMemberId,
                ".1.3.6.1.4.1.12740.2.1.10.1.2" + "." + groupId + "." + raidMemberId,
                ".1.3.6.1.4.1.12740.2.1.10.1.3" + "." + groupId + "." + raidMemberId,
                ".1.3.6.1.4.1.12740.2.1.10.1.4" + "." + groupId + "." + raidMemberId
        };
        // Credentials are looked up by device id, while the address is the child's IP read above.
        // The same target serves every later query, and each step first resets its OID or OID
        // list.
        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
            deviceProps.put("ipAddress", ipAddress);
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
            target.setAttemptPartial(true);
            target.setAttemptComplete(true);
            target.setObjectIDList(RAID_INFO);
        try {

        String[] RAID_INFO_RESULT = target.snmpGetList();

        // Total capacity carries a TB suffix for display; used capacity does not.
        String eqlMemberTotalStorage = EqualLogicUtil.getTBFromMB(RAID_INFO_RESULT[0]) + " TB";
        String eqlMemberRaidStatus = EqualLogicUtil.getMemberRaidStatus(RAID_INFO_RESULT[1]);
        String eqlMemberDriveMirroring = EqualLogicUtil.getMemberDriveMirroring(RAID_INFO_RESULT[2]);
        String eqlMemberUsedStorage = EqualLogicUtil.getTBFromMB(RAID_INFO_RESULT[3]);
        String eqlMemberSnapStorage = RAID_INFO_RESULT[4];
        String eqlMemberReplStorage = RAID_INFO_RESULT[5];
        // Free space is recomputed from fresh getTBFromMB calls rather than from the suffixed
        // total, which would not parse. If the calls return 10.0 and 4.5, the result is "5.5". A
        // non-numeric value from either call throws NumberFormatException out of the method.
        String eqlMemberFreeStorage = Double.parseDouble(EqualLogicUtil.getTBFromMB(RAID_INFO_RESULT[0]))
                - Double.parseDouble(EqualLogicUtil.getTBFromMB(RAID_INFO_RESULT[3])) + "";

        out.finest("eqlMemberTotalStorage: " + eqlMemberTotalStorage);
        out.finest("eqlMemberRaidStatus: " + eqlMemberRaidStatus);
        out.finest("eqlMemberDriveMirroring: " + eqlMemberDriveMirroring);
        out.finest("eqlMemberUsedStorage: " + eqlMemberUsedStorage);
        out.finest("eqlMemberSnapStorage: " + eqlMemberSnapStorage);
        out.finest("eqlMemberReplStorage: " + eqlMemberReplStorage);

        EqualLogicUtil.updateRaidInfo(equalLogicDO, deviceId, eqlMemberTotalStorage, eqlMemberRaidStatus, eqlMemberDriveMirroring, eqlMemberUsedStorage, eqlMemberFreeStorage, eqlMemberSnapStorage, eqlMemberReplStorage);

        ArrayList diskList = new ArrayList();
        target.setObjectIDList(EqualLogicUtil.DISK_DRIVE_INFO);

		// Walks the listed disk columns and gives one SnmpVarBind row per disk. A null result
		// skips the loop and leaves diskList empty.
		SnmpVarBind diskDriveVarBindArray[][] = target.snmpGetAllVariableBindings();
        out.info("Disk Drive Info varbind: " + diskDriveVarBindArray);
        if (diskDriveVarBindArray != null) {
            for (int k = 0; k < diskDriveVarBindArray.length; k++) {
                String diskDriveId = "";
                String eqlDiskModelNumber = "";
                String eqlDiskStatus = "";
                String eqlDiskSize = "";
                String eqlDiskRevisionNumber = "";
                String eqlDiskSerialNumber = "";
                String eqlDiskAdminStatus = "";
                String eqlDiskSlot = "";
                String eqlDiskTypeEnum = "";

                SnmpVarBind[] varBindArray = diskDriveVarBindArray[k];
                String diskOid = varBindArray[0].getObjectID().toString();
                out.info("EqualLogicStatusPoller.updateRaidStatus] Disk Oid :" + diskOid + " || raidMember id :" + raidMemberId);
                // The row index is group id, member id and disk index, so the member id is the
                // second-to-last part of the OID.
                String[] diskOidParts = diskOid.split("\\.");
                // For example, an OID ending in .7.2.5 is kept only when raidMemberId is "2", and
                // rows of other members are skipped. Requiring more than two parts keeps a short
                // OID from causing an index error.
                if(diskOidParts.length > 2 && diskOidParts[diskOidParts.length - 2].equals(raidMemberId)){
                    // Column 9 of the row supplies the drive id, which also becomes part of the
                    // disk MO name.
                    diskDriveId = EqualLogicUtil.getDiskDriveId(varBindArray[9]);
                    out.info("diskDriveId: " + diskDriveId);
                    SnmpVar[] varArray = SnmpUtil.getVariablesFromVarBinds(varBindArray);
                    if (varArray != null) {
                        // Values are read by position, matching the column order of the list set
                        // on the target. Status, admin state and type are mapped to display
                        // strings.
                        String[] diskDriveArr = SnmpUtil.processResponse(varArray);

                        eqlDiskModelNumber = diskDriveArr[0];//Model
                        eqlDiskStatus = EqualLogicUtil.getDiskStatus(diskDriveArr[1]);//Status
                        eqlDiskSize = diskDriveArr[2];//Raw Capacity
                        eqlDiskRevisionNumber = diskDriveArr[3];//Firmware Version
                        eqlDiskSerialNumber = diskDriveArr[4];//Serial Number
                        eqlDiskAdminStatus = EqualLogicUtil.getDiskAdminStatus(diskDriveArr[5]);//Admin State
                        eqlDiskSlot = diskDriveArr[6];//Slot
                        eqlDiskTypeEnum = EqualLogicUtil.getDiskType(diskDriveArr[7]);//Disk Type


                        out.info("eqlDiskModelNumber: " + eqlDiskModelNumber);
                        out.info("eqlDiskStatus: " + eqlDiskStatus);
                        out.info("eqlDiskSize: " + eqlDiskSize);
                        out.info("eqlDiskRevisionNumber: " + eqlDiskRevisionNumber);
                        out.info("eqlDiskSerialNumber: " + eqlDiskSerialNumber);
                        out.info("eqlDiskAdminStatus: " + eqlDiskAdminStatus);
                        out.info("eqlDiskSlot: " + eqlDiskSlot);
                        out.info("eqlDiskTypeEnum: " + eqlDiskTypeEnum);
                    }

                    // A disk whose values could not be read is still listed, with its fields left
                    // as empty strings. The MO name joins DISK, the device id and the drive id,
                    // for example DISK_42_3 for device 42 and drive 3.
                    Properties diskProp = new Properties();
                    String diskMOName = "DISK" + "_" + deviceId + "_" + diskDriveId;
                    out.info("[ EqualLogicDataModeller - modelData ] Disk MO Name = " + diskMOName);
                    String parentName = MODBUtil.getInstance().getMONameForId(deviceId);
                    diskProp.put("MO_PARENT_NAME", parentName);
                    diskProp.put("MO_NAME", diskMOName);
                    diskProp.put("MO_DISPLAY_NAME", diskDriveId);
                    diskProp.put("MO_TYPE", "DISK");
                    diskProp.put("MO_IS_CONTAINER", "false");
                    diskProp.put("MODEL", eqlDiskModelNumber);
                    diskProp.put("FIRMWARE_VERSION", eqlDiskRevisionNumber);
                    diskProp.put("SERIAL_NUMBER", eqlDiskSerialNumber);
                    diskProp.put("PARENT_ID",deviceId);
                    diskProp.put("DISK_TYPE",eqlDiskTypeEnum);
                    diskProp.put("RAW_CAPACITY",eqlDiskSize );
                    diskProp.put("ONLINE_STATE", eqlDiskStatus );
                    diskProp.put("ADMIN_STATE", eqlDiskAdminStatus);
                    diskProp.put("SLOT", eqlDiskSlot);
                    diskList.add(diskProp);

                }
            }
            }
        // Disk updates have their own try, so a failure there is only logged and fans, power
        // supplies, pools and volumes are still polled.
        try{
            if(diskList!=null && diskList.size()>0){
                out.info("EqualLogicStatusPoller.updateRaidStatus] Total Number of disk Status Polled :"+diskList.size());
                SANDiskUtil.updateDiskDrives(equalLogicDO, "35", deviceId, diskList);

            }
            else{
                out.warning("[ EMCClariionUtil- updateDiskDrivesStatus ] No Disk Found during the status poll....:" + diskList);
            }

        }
        catch (Exception ex) {
            out.warning("[ EMCClariionUtil- updateDiskDrivesStatus ] Exception while updating disk drive information. Message = " + ex.getMessage());
            out.throwing(ex);

        }

        // Sends one GET per fan id stored for this device, with the fan id appended as a third
        // index after group and member. An empty id array sends no queries.
        String[] fanIdArr = EqualLogicUtil.getFanIdsForRaid(deviceId);
        for (int i = 0; i < fanIdArr.length; i++) {
            String FAN_INFO = ".1.3.6.1.4.1.12740.2.1.7.1.4" + "." + groupId + "." + raidMemberId + "." + fanIdArr[i];
            target.setObjectID(FAN_INFO);
            String fanState = EqualLogicUtil.getFanState(target.snmpGet());
            out.finest("fanState: " + fanState);

            EqualLogicUtil.updateFanInfo(equalLogicDO, deviceId, fanIdArr[i], fanState);
        }

        String[] psIdArr = EqualLogicUtil.getPSIdsForRaid(deviceId);
        for (int i = 0; i < psIdArr.length; i++) {
            // Two values per power supply are read back in order: result[0] is its state and
            // result[1] its fan status.
            String[] PS_INFO = {
                    ".1.3.6.1.4.1.12740.2.1.8.1.3" + "." + groupId + "." + raidMemberId + "." + psIdArr[i],
                    ".1.3.6.1.4.1.12740.2.1.8.1.4" + "." + groupId + "." + raidMemberId + "." + psIdArr[i]
            };
            target.setObjectIDList(PS_INFO);
            String[] result = target.snmpGetList();
            String psState = EqualLogicUtil.getPsState(result[0]);
            String psFanStatus = EqualLogicUtil.getPsFanStatus(result[1]);

            out.finest("psState: " + psState);
            out.finest("psFanStatus: " + psFanStatus);

            EqualLogicUtil.updatePSInfo(equalLogicDO, deviceId, psIdArr[i], psState, psFanStatus);
            target.snmpGetAllVariableBindings();
        }
        String[] storagePool = EqualLogicUtil.getStoragePoolIdsForRaid(deviceId);
        for (int i = 0; i < storagePool.length; i++) {
            // Pool OIDs are indexed by groupId and pool id only, with no member id.
            String[] STORAGE_POOL_INFO = {
                    ".1.3.6.1.4.1.12740.16.1.2.1.1" + "." + groupId + "." + storagePool[i],
                    ".1.3.6.1.4.1.12740.16.1.2.1.2" + "." + groupId + "." + storagePool[i],
                    ".1.3.6.1.4.1.12740.16.1.2.1.3" + "." + groupId + "." + storagePool[i],
                    ".1.3.6.1.4.1.12740.16.1.1.1.2" + "." + groupId + "." + storagePool[i],
                    ".1.3.6.1.4.1.12740.16.1.2.1.8" + "." + groupId + "." + storagePool[i],
                    ".1.3.6.1.4.1.12740.16.1.2.1.13" + "." + groupId + "." + storagePool[i],
                    ".1.3.6.1.4.1.12740.16.1.2.1.16" + "." + groupId + "." + storagePool[i]
            };
            SnmpVar val;
            long capacityInMB;
            float capacityInGB;
            String[] STORAGE_POOL_INFO_RESULT = new String[STORAGE_POOL_INFO.length];
            for (int j = 0; j < STORAGE_POOL_INFO.length; j++) {
                // the first three values are capacities in MB, shown in GB with three decimals
                if (j < 3) {
                    val = target.snmpGet(new SnmpOID(STORAGE_POOL_INFO[j]));
                    // A missing value, or one whose text is "null", becomes Not Available. Any
                    // other value is cast to SnmpCounter64, so these three columns must answer as
                    // 64-bit counters.
                    if (val != null && !val.toString().equalsIgnoreCase("null")){//No I18N
                    	capacityInMB = Long.parseLong(((SnmpCounter64) val).getNumericValueAsString());
                        // Truncates to three decimals. For 1500 MB: 1500/1024 = 1.4648..., times
                        // 1000 = 1464.8, cast to 1464, and divided by 1000 shows "1.464 GB". 2048
                        // MB shows "2.0 GB".
                        capacityInGB = (long) ((Float.parseFloat(capacityInMB+"") / 1024) * 1000);
                        STORAGE_POOL_INFO_RESULT[j] = (capacityInGB / 1000) + " GB";
                    }else STORAGE_POOL_INFO_RESULT[j] = "Not Available";
                } else {
                    // The other four values are fetched as plain strings. Index 3 is mapped to a
                    // pool state below, and the rest are stored as returned.
                    target.setObjectID(STORAGE_POOL_INFO[j]);
                    STORAGE_POOL_INFO_RESULT[j] = target.snmpGet();
                }
            }
            String stPoolTotalSpace = STORAGE_POOL_INFO_RESULT[0];
            String stPoolUsedSpace = STORAGE_POOL_INFO_RESULT[1];
            String stPoolFreeSpace = STORAGE_POOL_INFO_RESULT[2];
            String stPoolStatus = EqualLogicUtil.getStoragePoolState(STORAGE_POOL_INFO_RESULT[3]);
            String stPoolMemberCount = STORAGE_POOL_INFO_RESULT[4];
            String stPoolSnapShotCount = STORAGE_POOL_INFO_RESULT[5];
            String stPoolVolumeCount = STORAGE_POOL_INFO_RESULT[6];

            out.info("stPoolTotalSpace: " + stPoolTotalSpace);
            out.info("stPoolUsedSpace: " + stPoolUsedSpace);
            out.info("stPoolFreeSpace: " + stPoolFreeSpace);
            out.info("stPoolStatus: " + stPoolStatus);
            out.info("stPoolMemberCount: " + stPoolMemberCount);
            out.info("stPoolSnapShotCount: " + stPoolSnapShotCount);
            out.info("stPoolVolumeCount: " + stPoolVolumeCount);

            EqualLogicUtil.updateStoragePoolInfo(equalLogicDO, deviceId, storagePool[i], stPoolStatus, stPoolTotalSpace, stPoolUsedSpace, stPoolFreeSpace, stPoolMemberCount, stPoolSnapShotCount, stPoolVolumeCount);
        }
        String[] storageVolume = EqualLogicUtil.getStorageVolumeIdsForRaid(deviceId);
        for (int i = 0; i < storageVolume.length; i++) {
            String stVolumeIndex = storageVolume[i];
            // Volume OIDs are indexed by member id and volume index, without groupId. The status
            // goes through the same mapper as pool state.
            String STORAGE_VOLUME_INFO = ".1.3.6.1.4.1.12740.5.1.7.1.1.2" + "." + raidMemberId + "." + stVolumeIndex;
            target.setObjectID(STORAGE_VOLUME_INFO);
            String stVolumeStatus = EqualLogicUtil.getStoragePoolState(target.snmpGet());
            EqualLogicUtil.updateStorageVolumeInfo(equalLogicDO, deviceId, stVolumeIndex, stVolumeStatus);
        }

        } finally {
            // Released whether or not an earlier step throws.
            target.releaseResources();
        }
    }

    /**
     * Reads one controller's battery status over SNMP and adds it to equalLogicDO. Group id comes
     * from the parent array's user property and member id from the parent's id, so a parent key
     * that resolves to no object throws, and test treats that as a failed poll. Credentials are
     * looked up by the controller's own id, but the address is the array's.
     */
    private static void updateRaidControllerStatus(DataObject equalLogicDO, Long deviceId, ManagedObject obj, int severity, TopoAPI api, String ipAddress) throws Exception {
        String parentRaidName = obj.getParentKey();
        ManagedObject raidObject = api.getByName(parentRaidName);
        Long raidDeviceId = MODBUtil.getInstance().getMoID(parentRaidName);
        String groupId = raidObject.getUserProperty("groupId");
        String raidMemberId = EqualLogicUtil.getRaidMemberIdForRaid(raidDeviceId);
        String controllerIndex = EqualLogicUtil.getControllerIndex(deviceId);
        String CONTROLLER_INFO = ".1.3.6.1.4.1.12740.4.1.1.1.5" + "." + groupId + "." + raidMemberId + "." + controllerIndex;

        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
        deviceProps.put("ipAddress", ipAddress);
        SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
        target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        target.setObjectID(CONTROLLER_INFO);
        String controllerBatteryStatus = EqualLogicUtil.getControllerBatteryStatus(target.snmpGet());
        out.finest("controllerBatteryStatus: " + controllerBatteryStatus);
        EqualLogicUtil.updateControllerBatteryStatus(equalLogicDO, deviceId, controllerBatteryStatus);
        target.releaseResources();
    }

}
