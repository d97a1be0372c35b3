/*
 * Maps parsed NavicliInfo data for one RAID device onto persistence rows and keeps those rows in
 * step from one poll to the next. The add* methods build rows for disks, RAID groups, LUNs,
 * storage groups, enclosures, pools and host port maps and add them to a DataObject the caller
 * supplies. The update*, get* and delete* methods read, change or remove stored rows through
 * SANDBUtil, keyed on RAID_ID or DEVICE_ID plus a component name. updateRaidLunsState and
 * updateRaidGroupsStatus compare this poll's keys with the previous poll's keys, which are cached
 * per RAID name in static Properties, then add, update or delete rows and raise events through
 * generateEvent with severities from the helper methods. Two instance methods read enclosure rows
 * back through RelationalAPI.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Every member is static except the two protected enclosure readers near the end. generateEvent is
 * called without qualification from static methods here but is not declared in this class, so it
 * comes from AbstractStorageStatusPoller or its supertypes.
 */
public class EMCClariionUtil extends AbstractStorageStatusPoller {

    /**
     * Logger shared by every method in the class. Most catch blocks report through it and then
     * carry on, returning false or skipping the item, instead of rethrowing.
     */
    static SANLogger out = new SANLogger(EMCClariionUtil.class.getName());

    /**
     * Passes DEVICE_ID as the only key column and state as the new RaidController.CONTROLLER_STATE
     * value to SANDBUtil. The result is a boolean, not an exception: true once the call returns,
     * false after any exception, which is logged as a warning without its stack trace. Hashtable
     * rejects null keys and values, so a null deviceId fails at put and yields false before
     * SANDBUtil is reached.
     */
    public static boolean updateControllerState(DataObject dataObj, Long deviceId, String state) {
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", deviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObj, keyColumns, "RaidController", "CONTROLLER_STATE", state);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update RaidController-CONTROLLER_STATE for DEVICE_ID : " + deviceId);
            return false;
        }
    }

    /**
     * Follows the same pattern as updateControllerState, but the target is Port.OPER_STATUS. The
     * key map holds only DEVICE_ID and no port-level column, so the caller cannot name a single
     * port through this method.
     */
    public static boolean updateSPPortState(DataObject dataObj, Long deviceId, String state) {
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", deviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObj, keyColumns, "Port", "OPER_STATUS", state);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update Port-OPER_STATUS for DEVICE_ID : " + deviceId);
            return false;
        }
    }

    /**
     * The key has two parts, RAID_ID and DISK_IDENTIFIER. The identifier must be passed in its
     * stored form, with spaces already replaced by underscores as addClariionDiskDrive and
     * updateDiskDrivesStatus store it: "0 0 1" must arrive as "0_0_1". Unlike the two methods
     * above, it also logs the exception through throwing before it returns false.
     */
    public static boolean updateDriveState(DataObject dataObj, Long raidDeviceId, String diskIdentifier, String state) {
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("DISK_IDENTIFIER", diskIdentifier);

            SANDBUtil.updateCellValueBasedOnDeviceId(dataObj, keyColumns, "DiskDrive", "DISK_STATE", state);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update DISK_STATE for RAID_ID : " + raidDeviceId + "diskIdentifier =" + diskIdentifier);
            out.throwing("EMCClariionUtil", "updateDriveState", e);
            return false;
        }
    }

    /**
     * Performs two writes keyed by RAID_ID and RAID_GROUP_NAME: STATUS and RAID_LEVEL go to the
     * RaidGroup row, then FREE_CAPACITY goes to the ClariionRaidGroup row. A null status or
     * raidLevel fails at Properties.put before either write and returns false. If the second call
     * throws, the method still returns false even though the first call has already run.
     */
    public static boolean updateRaidGroupStatus(DataObject dataObj, Long raidDeviceId, String raidGroupName, String status,
            String freeCapacity, String raidLevel) {
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("RAID_GROUP_NAME", raidGroupName);

            Properties rowProps = new Properties();
            rowProps.put("STATUS", status);
            rowProps.put("RAID_LEVEL", raidLevel);
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "RaidGroup", rowProps);

            keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("RAID_GROUP_NAME", raidGroupName);
            SANDBUtil.updateCellValueBasedOnDeviceId(dataObj, keyColumns, "ClariionRaidGroup", "FREE_CAPACITY", freeCapacity);

            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update RaidGroup_STATUS for DEVICE_ID : " + raidDeviceId + " raidGroupName =" + raidGroupName);
            out.throwing("EMCClariionUtil", "updateRaidGroupStatus", e);
            return false;
        }
    }

    /**
     * This shorter overload writes only STATE and OWNER_CONTROLLER to ClariionRaidLunInfo, found
     * by the three-part key RAID_ID, RAID_GROUP_NAME and LUN_NUMBER. Unlike the 15-argument form,
     * it leaves CURRENT_OWNER and the SAN LUN detail untouched. A null in any key or value makes
     * the Hashtable or Properties put throw, and the method returns false.
     */
    public static boolean updateRaidLunState(DataObject dataObj, Long raidDeviceId, String raidGroupName, String lunNumber, String state, String currentOwner) {
        try {

            Hashtable keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("RAID_GROUP_NAME", raidGroupName);
            keyColumns.put("LUN_NUMBER", lunNumber);
            Properties rowProps = new Properties();
            rowProps.put("STATE", state);
            rowProps.put("OWNER_CONTROLLER", currentOwner);
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "ClariionRaidLunInfo", rowProps);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update ClariionRaidLunInfo_STATE for DEVICE_ID : " + raidDeviceId);
            out.throwing("EMCClariionUtil", "updateClariionLunInfoStatus", e);
            return false;
        }
    }

    /**
     * Rewrites the LUN's ClariionRaidLunInfo row and then the SAN LUN detail. The same
     * currentOwner value goes into both OWNER_CONTROLLER and CURRENT_OWNER, while
     * addClariionRaidLun fills OWNER_CONTROLLER from ownerController at insert. Any null among the
     * row values throws at Properties.put before the first write. A null lunName or wwn throws at
     * setProperty after the row update has already been handed to SANDBUtil. Either case returns
     * false.
     */
    public static boolean updateRaidLunState(DataObject dataObj, Long raidDeviceId, String raidGroupName, String lunNumber, String state, String currentOwner,
            String driveType, String isMetaLun, String isPrivate, String autoTrespass, String autoAssign, String rebuildPriority, String verifyPriority, String lunName, String wwn) {
        out.fine("EMCClariion :: In updateRaidLunState ");
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("RAID_GROUP_NAME", raidGroupName);
            keyColumns.put("LUN_NUMBER", lunNumber);
            Properties rowProps = new Properties();
            rowProps.put("STATE", state);
            rowProps.put("OWNER_CONTROLLER", currentOwner);
            rowProps.put("CURRENT_OWNER", currentOwner);
            rowProps.put("DRIVE_TYPE", driveType);
            rowProps.put("IS_META_LUN", isMetaLun);
            rowProps.put("IS_PRIVATE", isPrivate);
            rowProps.put("AUTO_TRESPASS", autoTrespass);
            rowProps.put("AUTO_ASSIGN", autoAssign);
            rowProps.put("REBUILD_PRIORITY", rebuildPriority);
            rowProps.put("VERIFY_PRIORITY", verifyPriority);
            SANDBUtil.updateRowBasedOnDeviceId(dataObj, keyColumns, "ClariionRaidLunInfo", rowProps);

            // The property values match the ones addClariionRaidLun passes to addSANLUN:
            // LUN_UNIQUE_ID and LUN_NAME both carry lunName, along with the same MODEL_ID literal.
            // Only RAID_MO_NAME and COMPONENT_NAME are left out here.
            Properties lunProps = new Properties();
            lunProps.setProperty("LUN_UNIQUE_ID", lunName);
            lunProps.setProperty("LUN_NAME", lunName);
            lunProps.setProperty("LUN_WWN", wwn);
            lunProps.setProperty("LUN_STATE", state);
            lunProps.setProperty("MODEL_ID", "18");
            SANLUNUtil.updateLUNDetail(lunProps);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update ClariionRaidLunInfo_STATE for DEVICE_ID : " + raidDeviceId);
            out.throwing("EMCClariionUtil", "updateClariionLunInfoStatus", e);
            return false;
        }
    }

    /**
     * Reads STATUS from the RaidGroup row matching RAID_ID and RAID_GROUP_NAME, and exceptions go
     * to the caller. updateRaidGroupsStatus calls it before it writes the new status, so the value
     * returned there is the previous poll's status, which is what lets a change be detected.
     */
    public static String getRaidGroupStatus(Long raidDeviceId, String raidGroupName) throws Exception {
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("RAID_ID", raidDeviceId);
        keyColumns.put("RAID_GROUP_NAME", raidGroupName);
        Row row = SANDBUtil.getRowFromCriteriaHash(keyColumns, "RaidGroup");
        String status = (String) row.get("STATUS");
        out.fine("SAN::::EMCClariionUtil:::: RaidDeviceId:  Raid Group  :" + raidGroupName + " STATUS =" + status);
        return status;
    }

    /**
     * Returns STATE from the ClariionRaidLunInfo row matching all three key columns.
     * updateRaidLunsState reads it before updateRaidLunState overwrites the row; if it were read
     * afterwards it would equal the new state and no change event would ever fire. A null argument
     * throws at Hashtable.put.
     */
    public static String getLunStatus(Long raidDeviceId, String raidGroupName, String lunNumber) throws Exception {
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("RAID_ID", raidDeviceId);
        keyColumns.put("RAID_GROUP_NAME", raidGroupName);
        keyColumns.put("LUN_NUMBER", lunNumber);
        Row row = SANDBUtil.getRowFromCriteriaHash(keyColumns, "ClariionRaidLunInfo");
        String status = (String) row.get("STATE");
        out.fine("SAN::::EMCClariionUtil:::: RaidDeviceId: " + raidDeviceId + "RaidGroup " + raidGroupName + " LUN NO :" + lunNumber + " STATUS =" + status);
        return status;
    }

    /**
     * Returns DiskDrive.DISK_STATE for a disk. diskIdentifier must already be in the underscored
     * form used when the row was stored.
     */
    public static String getDiskStatus(Long raidDeviceId, String diskIdentifier) throws Exception {
        Hashtable keyColumns = new Hashtable();
        keyColumns.put("RAID_ID", raidDeviceId);
        keyColumns.put("DISK_IDENTIFIER", diskIdentifier);
        Row row = SANDBUtil.getRowFromCriteriaHash(keyColumns, "DiskDrive");
        String status = (String) row.get("DISK_STATE");
        out.fine("SAN::::EMCClariionUtil:::: RaidDeviceId:  Disk  :" + diskIdentifier + " STATUS =" + status);
        return status;
    }

    /**
     * A null navicliInfo or a null disk array only logs a warning and adds nothing. An exception
     * from any single disk propagates and stops the loop, and the rows already added for earlier
     * disks stay in raidDataObject.
     */
    public static void addClariionDiskDrives(DataObject raidDataObject, long raidDeviceId, NavicliInfo navicliInfo) throws Exception {
        if (navicliInfo != null && navicliInfo.clariionDiskInfoArr != null) {
            for (int j = 0; j < navicliInfo.clariionDiskInfoArr.length; j++) {
                addClariionDiskDrive(raidDataObject, raidDeviceId, navicliInfo.clariionDiskInfoArr[j]);
            }
        } else {
            out.warning("[ EMCClariionUtil - addClariionDiskDrives ] navicliInfo or navicliInfo.clariionDiskInfoArr is null");
        }
    }

    /**
     * Adds the base DiskDrive row through SANDBUtil.addDiskDriveRow, then adds a ClariionDiskDrive
     * extension row carrying the same RAID_ID and DISK_IDENTIFIER. Spaces in the identifier are
     * replaced by underscores for both rows, so "0 0 1" becomes "0_0_1" in each. That shared form
     * is what updateDriveState, getDiskStatus and deleteClariionDiskDrive must be given. A null
     * diskIdentifier throws before anything is added.
     */
    public static void addClariionDiskDrive(DataObject raidDataObject, long raidDeviceId, NavicliInfo.ClariionDiskInfo clariionDiskInfo) throws Exception {
        SANDBUtil.addDiskDriveRow(raidDataObject, raidDeviceId, clariionDiskInfo.diskIdentifier.replaceAll(" ", "_"),
                clariionDiskInfo.diskModel, clariionDiskInfo.diskState, clariionDiskInfo.diskCapacity);

        Row clariionDiskDriveRow = new Row("ClariionDiskDrive");
        clariionDiskDriveRow.set("RAID_ID", raidDeviceId);
        clariionDiskDriveRow.set("DISK_IDENTIFIER", clariionDiskInfo.diskIdentifier.replaceAll(" ", "_"));
        // raidGroupId from the parsed disk is stored in the RAID_GROUP_NAME column, which is the
        // name the RaidGroup rows are keyed by.
        clariionDiskDriveRow.set("RAID_GROUP_NAME", clariionDiskInfo.raidGroupId);
        clariionDiskDriveRow.set("DRIVE_TYPE", clariionDiskInfo.driveType);
        clariionDiskDriveRow.set("VENDOR", clariionDiskInfo.vendor);
        clariionDiskDriveRow.set("PRODUCT_REVISION", clariionDiskInfo.prodRevision);
        clariionDiskDriveRow.set("SERIAL_NUMBER", clariionDiskInfo.serialNumber);
        clariionDiskDriveRow.set("NO_OF_LUNS", clariionDiskInfo.numLuns);
        clariionDiskDriveRow.set("HARD_READ_ERRORS", clariionDiskInfo.hardReadErrors);
        clariionDiskDriveRow.set("HARD_WRITE_ERRORS", clariionDiskInfo.hardWriteErrors);
        clariionDiskDriveRow.set("SOFT_READ_ERRORS", clariionDiskInfo.softReadErrors);
        clariionDiskDriveRow.set("SOFT_WRITE_ERRORS", clariionDiskInfo.softWriteErrors);
        clariionDiskDriveRow.set("DISK_KEY", clariionDiskInfo.diskKey);
        raidDataObject.addRow(clariionDiskDriveRow);
        out.fine("SAN::::EMCClariionUtil::::::Successfully added disk drive " + clariionDiskInfo.diskIdentifier + " attributes to the DO");
    }

    /**
     * Deletes by table name through SANDBUtil.deleteRow, using RAID_ID plus the
     * already-underscored DISK_IDENTIFIER. The extension table is cleared first, then the base
     * table. An exception from the first delete propagates before the DiskDrive delete is
     * attempted, so the DiskDrive row is left in place.
     */
    public static void deleteClariionDiskDrive(DataObject clariionDO, Long raidDeviceId, String diskIdentifier) throws Exception {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", raidDeviceId);
        whereClassMap.put("DISK_IDENTIFIER", diskIdentifier);
        SANDBUtil.deleteRow("ClariionDiskDrive", whereClassMap);
        whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", raidDeviceId);
        whereClassMap.put("DISK_IDENTIFIER", diskIdentifier);
        SANDBUtil.deleteRow("DiskDrive", whereClassMap);
        out.fine("SAN::::EMCClariionUtil::::::Successfully Deleted RaidName : " + raidDeviceId + " DISK ID  " + diskIdentifier);
    }

    /**
     * Only a null array is handled, by logging that no groups were found. A null navicliInfo
     * throws NullPointerException, unlike addClariionDiskDrives. A failure on any group propagates
     * and stops the groups after it.
     */
    public static void addClariionRaidGroups(DataObject raidDataObject, long raidDeviceId, NavicliInfo navicliInfo) throws Exception {
        if (navicliInfo.clariionRaidGroupInfoArr != null) {
            for (int j = 0; j < navicliInfo.clariionRaidGroupInfoArr.length; j++) {
                addClariionRaidGroup(raidDataObject, raidDeviceId, navicliInfo.clariionRaidGroupInfoArr[j]);
                out.fine("SAN::::EMCClariionUtil::::::Successfully added raid group  " + navicliInfo.clariionRaidGroupInfoArr[j].raidGroupName + " attributes to the DO");
            }
        } else {
            out.info("EMCClariionUtil.addClariionRaidGroups] NO clarrion raid group found for raiddevice Id :" + raidDeviceId);
        }
    }

    /**
     * Adds the base RaidGroup row through SANDBUtil.addRaidGroupRow, with the literal
     * "NotAvailable" as its last argument, and a ClariionRaidGroup extension row with the same
     * RAID_ID and RAID_GROUP_NAME. FREE_CAPACITY stored here is the value updateRaidGroupStatus
     * later overwrites on each poll.
     */
    public static void addClariionRaidGroup(DataObject raidDataObject, long raidDeviceId, NavicliInfo.ClariionRaidGroupInfo clariionRaidGroupInfo) throws Exception {
        SANDBUtil.addRaidGroupRow(raidDataObject, raidDeviceId, clariionRaidGroupInfo.raidGroupName,
                clariionRaidGroupInfo.raidLevel, clariionRaidGroupInfo.status, clariionRaidGroupInfo.capacity, "NotAvailable");

        Row clariionRaidGroupRow = new Row("ClariionRaidGroup");
        clariionRaidGroupRow.set("RAID_ID", raidDeviceId);
        clariionRaidGroupRow.set("RAID_GROUP_NAME", clariionRaidGroupInfo.raidGroupName);
        clariionRaidGroupRow.set("DRIVE_TYPE", clariionRaidGroupInfo.driveType);
        clariionRaidGroupRow.set("LOGICAL_CAPACITY", clariionRaidGroupInfo.logicalCapacity);
        clariionRaidGroupRow.set("FREE_CAPACITY", clariionRaidGroupInfo.freeCapacity);
        clariionRaidGroupRow.set("MAX_NO_OF_LUNS", clariionRaidGroupInfo.maxNumLuns);
        clariionRaidGroupRow.set("MAX_NO_OF_DISKS", clariionRaidGroupInfo.maxNumDisks);
        clariionRaidGroupRow.set("LUN_EXPANSION_ENABLED", clariionRaidGroupInfo.lunExpansionEnabled);
        raidDataObject.addRow(clariionRaidGroupRow);
        out.fine("SAN::::EMCClariionUtil::::::Successfully added raid group  " + clariionRaidGroupInfo.raidGroupName + " attributes to the DO");
    }

    /**
     * Mirrors deleteClariionDiskDrive for RAID groups: ClariionRaidGroup is deleted first, then
     * RaidGroup, both matched by RAID_ID and RAID_GROUP_NAME, and a failure in the first delete
     * skips the second.
     */
    public static void deleteClariionRaidGroup(DataObject clariionDO, Long raidDeviceId, String raidGroupName) throws Exception {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", raidDeviceId);
        whereClassMap.put("RAID_GROUP_NAME", raidGroupName);
        SANDBUtil.deleteRow("ClariionRaidGroup", whereClassMap);
        whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", raidDeviceId);
        whereClassMap.put("RAID_GROUP_NAME", raidGroupName);
        SANDBUtil.deleteRow("RaidGroup", whereClassMap);
        out.fine("SAN::::EMCClariionUtil::::::Successfully Deleted RaidName : " + raidDeviceId + " RaidGroup  : " + raidGroupName);
    }

    /**
     * Walks the map's values in the map's own iteration order and ignores the keys. A null
     * clariionRaidLunInfoMap throws NullPointerException, and an exception from one LUN stops the
     * LUNs after it.
     */
    public static void addClariionRaidLunInfo(DataObject raidDataObject, String raidName, long raidDeviceId, NavicliInfo navicliInfo) throws Exception {
        for (Map.Entry<String, NavicliInfo.ClariionRaidLunInfo> entry : navicliInfo.clariionRaidLunInfoMap.entrySet()) {
            addClariionRaidLun(raidDataObject, raidName, raidDeviceId, entry.getValue());
        }
    }

    /**
     * Builds the ClariionRaidLunInfo row, adds it to raidDataObject, then registers the LUN
     * through SANLUNUtil.addSANLUN. isMetaLun, isPrivate and poolLun must be non-null, because
     * each is upper-cased; a null one throws before the row is added, so nothing for that LUN
     * reaches the DataObject. OWNER_CONTROLLER and CURRENT_OWNER come from two different parsed
     * fields here, ownerController and currentController.
     */
    public static void addClariionRaidLun(DataObject raidDataObject, String raidName, long raidDeviceId, NavicliInfo.ClariionRaidLunInfo clariionRaidLunInfo) throws Exception {
        out.info("EMCClariionUtil : RaidLunInfo :Persisting Lun Information Lun Name:" + clariionRaidLunInfo.lunName);
        Row clariionRaidLunRow = new Row("ClariionRaidLunInfo");
        clariionRaidLunRow.set("RAID_ID", raidDeviceId);
        clariionRaidLunRow.set("RAID_GROUP_NAME", clariionRaidLunInfo.raidGroupName);
        clariionRaidLunRow.set("LUN_NUMBER", clariionRaidLunInfo.lunNumber);
        clariionRaidLunRow.set("LUN_NAME", clariionRaidLunInfo.lunName);
        clariionRaidLunRow.set("RAID_TYPE", clariionRaidLunInfo.raidType);
        clariionRaidLunRow.set("WWN", clariionRaidLunInfo.wwn);
        clariionRaidLunRow.set("CAPACITY", clariionRaidLunInfo.capacity);
        clariionRaidLunRow.set("STATE", clariionRaidLunInfo.state);
        clariionRaidLunRow.set("OWNER_CONTROLLER", clariionRaidLunInfo.ownerController);
        clariionRaidLunRow.set("DEFAULT_OWNER", clariionRaidLunInfo.defaultOwner);
        clariionRaidLunRow.set("CURRENT_OWNER", clariionRaidLunInfo.currentController);
        clariionRaidLunRow.set("DRIVE_TYPE", clariionRaidLunInfo.driveType);
        // The flags are stored upper-cased, so "yes" is written as "YES" whatever case the parsed
        // value had.
        clariionRaidLunRow.set("IS_META_LUN", clariionRaidLunInfo.isMetaLun.toUpperCase());
        clariionRaidLunRow.set("IS_PRIVATE", clariionRaidLunInfo.isPrivate.toUpperCase());
        clariionRaidLunRow.set("AUTO_TRESPASS", clariionRaidLunInfo.autoTrespass);
        clariionRaidLunRow.set("AUTO_ASSIGN", clariionRaidLunInfo.autoAssign);
        clariionRaidLunRow.set("REBUILD_PRIORITY", clariionRaidLunInfo.rebuildPriority);
        clariionRaidLunRow.set("VERIFY_PRIORITY", clariionRaidLunInfo.verifyPriority);

        clariionRaidLunRow.set("IS_POOL_LUN", clariionRaidLunInfo.poolLun.toUpperCase());
        clariionRaidLunRow.set("USER_CAPACITY", clariionRaidLunInfo.userCapacity);
        clariionRaidLunRow.set("CONSUMED_CAPACITY", clariionRaidLunInfo.consumedCapacity);
        clariionRaidLunRow.set("EXTREME_PERFORMANCE", clariionRaidLunInfo.extremePerformance);
        clariionRaidLunRow.set("PERFORMANCE", clariionRaidLunInfo.performance);
        clariionRaidLunRow.set("STORAGE_GROUP", clariionRaidLunInfo.storageGroup);
        clariionRaidLunRow.set("STORAGE_POOL", clariionRaidLunInfo.storagePool);
        clariionRaidLunRow.set("ALLOCATION_OWNER", clariionRaidLunInfo.allocationOwner);
        clariionRaidLunRow.set("CURRENT_STATE", clariionRaidLunInfo.currentState);
        clariionRaidLunRow.set("CAPACITY_PERFORMANCE", clariionRaidLunInfo.capacityPerformance);
        clariionRaidLunRow.set("IS_FAULTED", clariionRaidLunInfo.isFaulted);

        out.fine("SAN :: EMCClariionUtil ::: User Capacity :" + clariionRaidLunInfo.userCapacity);
        raidDataObject.addRow(clariionRaidLunRow);
        // The SAN LUN registration has its own try block. If it fails, the failure is logged and
        // the ClariionRaidLunInfo row already added stays in the DataObject, so the method still
        // returns normally. A null lunName, wwn, state or raidName fails at setProperty and ends
        // up in this catch.
        Properties lunProps = new Properties();
        try {
            lunProps.setProperty("LUN_UNIQUE_ID", clariionRaidLunInfo.lunName);
            lunProps.setProperty("LUN_NAME", clariionRaidLunInfo.lunName);
            lunProps.setProperty("LUN_WWN", clariionRaidLunInfo.wwn);
            lunProps.setProperty("LUN_STATE", clariionRaidLunInfo.state);
            lunProps.setProperty("RAID_MO_NAME", raidName);
            lunProps.setProperty("COMPONENT_NAME", "EMCClariionRaidLunInfo");
            lunProps.setProperty("MODEL_ID", "18");
            SANLUNUtil.addSANLUN(raidDataObject, lunProps);
        } catch (Exception e) {
            out.warning("[ EMCClariionUtil - addClariionRaidLun ] Exception while adding the LUN detail. Message = " + e.getMessage());
            out.throwing(e);
        }

        out.fine("SAN::::EMCClariionUtil::::::Successfully added LUN NO  " + clariionRaidLunInfo.lunNumber + " attributes to the DO");
    }

    /**
     * For each group, adds a ClariionStorageGroup row, then turns the group's text-form HBA links
     * and HLU/ALU links into ClariionStorageGroupHBAPortMap and ClariionStorageGroupHLUALUMap
     * rows. A failure inside one group is logged and the loop moves on to the next group. A null
     * list is caught by the outer catch, so this method does not throw for either case.
     */
    public static void addClariionStorageGroup(DataObject raidDataObject, long deviceId, List<NavicliInfo.ClariionStorageGroup> storageGroups) {
        try {

            for (NavicliInfo.ClariionStorageGroup storageGroup : storageGroups) {
                try {
                    Row emcStorageGroup = new Row("ClariionStorageGroup");
                    emcStorageGroup.set("DEVICE_ID", deviceId);
                    emcStorageGroup.set("STORAGE_GROUP_NAME", storageGroup.getStorageGroupName());
                    emcStorageGroup.set("STORAGE_GROUP_UID", storageGroup.getStorageGroupUID());
                    emcStorageGroup.set("SHAREABLE", storageGroup.getShareable());

                    // getHluAlu is turned into text with toString, and null becomes the empty
                    // string. That text is parsed further down.
                    String hluAluLink = storageGroup.getHluAlu() == null ? "" : storageGroup.getHluAlu().toString();
                    emcStorageGroup.set("HLU_ALU", hluAluLink);

                    // The HBA links go through the same toString conversion. The result is kept in
                    // a local variable and never written to the group row, only parsed into map
                    // rows.
                    String hbaPortLink = storageGroup.getHbaPortLink() == null ? "" : storageGroup.getHbaPortLink().toString();

                    // The group row is added before any parsing. If parsing later throws, this row
                    // stays in the DataObject, while the map rows for that group that had not yet
                    // been added are lost.
                    raidDataObject.addRow(emcStorageGroup);
                    List<Properties> hbaPorpList = new ArrayList<Properties>();
                    List<String> hbaList = new ArrayList<String>();
                    List<String> spList = new ArrayList<String>();
                    List<String> portList = new ArrayList<String>();
                    out.info("EMCClariionUtil.addClariionStorageGroup]HBA PORT String :" + hbaPortLink);
                    // HLU/ALU parsing and the writes for both map tables are nested inside this
                    // branch. A group whose HBA link text is empty therefore gets no
                    // ClariionStorageGroupHLUALUMap rows, even when it has HLU/ALU links.
                    if (hbaPortLink != null && !hbaPortLink.equals("")) {
                        // Example: "[h1@SP@A@2, h2@SP@B@3]" loses its brackets, and splitting on
                        // commas gives "h1@SP@A@2" and " h2@SP@B@3". The leading space is kept at
                        // this point and removed by trim when the map row is written.
                        hbaPortLink = hbaPortLink.replaceAll("\\[", "").replaceAll("\\]", "").trim();
                        String[] hbuArr = hbaPortLink.split(",");

                        for (String link : hbuArr) {
                            String[] linkArr = link.split("@");
                            Properties prop = new Properties();
                            // A link needs at least four "@" parts, and any parts after the fourth
                            // are ignored. A shorter entry such as "h1@SP@A" adds an empty
                            // Properties object but nothing to the three lists, so those lists
                            // stay the same length.
                            if (linkArr.length > 3) {
                                prop.put("hbaName", linkArr[0]);
                                hbaList.add(linkArr[0]);
                                // The SP name joins parts 1 and 2 with no separator, so "SP" and
                                // "A" give "SPA".
                                spList.add(linkArr[1].concat(linkArr[2]));
                                prop.put("spName", linkArr[1].concat(linkArr[2]));
                                portList.add(linkArr[3]);
                                prop.put("portName", linkArr[3]);
                            }
                            hbaPorpList.add(prop);
                        }

                        //HLU ALU 
                        out.info("EMCClariionUtil.addClariionStorageGroup] Hlu Alu Link ::" + hluAluLink);
                        List<String> hluList = new ArrayList<String>();
                        List<String> aluList = new ArrayList<String>();
                        if (hluAluLink != null && !hluAluLink.equals("")) {
                            // Example: "[0@5, 1@12]" gives the entries "0@5" and " 1@12", so
                            // hluList is ["0", " 1"] and aluList is ["5", "12"]. Both lists are
                            // trimmed at write time. An entry with no "@" is skipped, and parts
                            // after the second are ignored.
                            hluAluLink = hluAluLink.replaceAll("\\[", "").replaceAll("\\]", "").trim();
                            String[] hluArr = hluAluLink.split(",");

                            for (String link : hluArr) {
                                Properties prop = new Properties();
                                String[] linkArr = link.split("@");
                                if (linkArr.length > 1) {
                                    prop.put("hluName", linkArr[0]);
                                    hluList.add(link.split("@")[0]);
                                    aluList.add(link.split("@")[1]);
                                    prop.put("aluName", linkArr[1]);
                                }
                            }
                        }

                        //Store into Table , HBA Port Map  
                        if (hbaList.size() == spList.size() && spList.size() == portList.size()) {
                            for (int i = 0; i < hbaList.size(); i++) {
                                Row emcSGHBAPort = new Row("ClariionStorageGroupHBAPortMap");
                                emcSGHBAPort.set("DEVICE_ID", deviceId);
                                emcSGHBAPort.set("STORAGE_GROUP_NAME", storageGroup.getStorageGroupName());
                                // LINK_ID is the group name plus the index, so group "SG1" gives
                                // "SG1_0", "SG1_1" and so on. The numbering restarts at 0 for each
                                // group, and the HLU/ALU table below uses the same scheme for its
                                // own rows.
                                emcSGHBAPort.set("LINK_ID", storageGroup.getStorageGroupName() + "_" + i);
                                emcSGHBAPort.set("HBA_ID", hbaList.get(i).trim());
                                emcSGHBAPort.set("SP", spList.get(i).trim());
                                emcSGHBAPort.set("PORT", portList.get(i).trim());
                                raidDataObject.addRow(emcSGHBAPort);
                            }
                        }

                        //Store into Table , HLU ALU Map  
                        out.info("EMCClariionUtil.addClariionStorageGroup] HLU List ::" + hluList);
                        out.info("EMCClariionUtil.addClariionStorageGroup] ALU List ::" + aluList);
                        // hluList and aluList also grow together, so row i pairs an HLU with the
                        // ALU from the same entry.
                        if (hluList.size() == aluList.size()) {
                            for (int i = 0; i < hluList.size(); i++) {
                                Row emcSGHLUALU = new Row("ClariionStorageGroupHLUALUMap");
                                emcSGHLUALU.set("DEVICE_ID", deviceId);
                                emcSGHLUALU.set("STORAGE_GROUP_NAME", storageGroup.getStorageGroupName());
                                emcSGHLUALU.set("LINK_ID", storageGroup.getStorageGroupName() + "_" + i);
                                emcSGHLUALU.set("HLU", hluList.get(i).trim());
                                emcSGHLUALU.set("ALU", aluList.get(i).trim());
                                raidDataObject.addRow(emcSGHLUALU);
                            }
                        }
                    }
                } catch (Exception e) {
                    out.throwing(e);
                    out.warning("[EMCClariionUtil :: ClariionStorageGroup :: Adding Storage Group Entity Failed :: Information ::" + storageGroup);
                }
            }
            // The count logged is the size of the input list and includes any groups whose insert
            // failed.
            out.info("EMCClariion :: Total Number of Storage Groups Updated count :" + storageGroups.size());
        } catch (Exception e) {
            out.warning("EMC Clariion UTIL Storage Group Insert Exception : " + e.getMessage());
            out.throwing(e);
        }
    }

    /**
     * Adds one CLARIIONSPENCLOSURE row per call, with every value trimmed. A null from any getter
     * throws before addRow, so a partial enclosure row is never added; the error is logged
     * instead. getEMCStorageProcessorDetails later looks the row up by RAID_ID and a trimmed
     * ENCLOSURE_NAME, which matches the trimming done here.
     */
    public static void addClariionStorageEnclosure(DataObject raidDataObject, long deviceId, NavicliInfo.ClariionStorageEnclosure storageEnclosure) {
        try {
            Row emcStorageEnclosure = new Row("CLARIIONSPENCLOSURE");
            emcStorageEnclosure.set("RAID_ID", deviceId);
            emcStorageEnclosure.set("ENCLOSURE_NAME", storageEnclosure.getEnclosureName().trim());
            emcStorageEnclosure.set("ENCLOSURE_DRIVE_TYPE", storageEnclosure.getEnclosureDeiveType().trim());
            emcStorageEnclosure.set("CURRENT_SPEED", storageEnclosure.getCurrentSpeed().trim());
            emcStorageEnclosure.set("MAXIMUM_SPEED", storageEnclosure.getMaximumSpeed().trim());

            emcStorageEnclosure.set("SP_A_STATE", storageEnclosure.getSpaState().trim());
            emcStorageEnclosure.set("SP_B_STATE", storageEnclosure.getSpbState().trim());
            emcStorageEnclosure.set("POWER_A0_STATE", storageEnclosure.getPowerA0State().trim());
            emcStorageEnclosure.set("POWER_A1_STATE", storageEnclosure.getPowerA1State().trim());
            emcStorageEnclosure.set("POWER_B0_STATE", storageEnclosure.getPowerB0State().trim());
            emcStorageEnclosure.set("POWER_B1_STATE", storageEnclosure.getPowerB1State().trim());
            emcStorageEnclosure.set("SPS_A_STATE", storageEnclosure.getSpsAState().trim());
            emcStorageEnclosure.set("SPS_B_STATE", storageEnclosure.getSpsBState().trim());
            emcStorageEnclosure.set("SPS_A_CABLING_STATE", storageEnclosure.getSpsACablingState().trim());
            emcStorageEnclosure.set("SPS_B_CABLING_STATE", storageEnclosure.getSpsBCablingState().trim());
            emcStorageEnclosure.set("CPU_MODULE_A_STATE", storageEnclosure.getCpuModuleAState().trim());
            emcStorageEnclosure.set("CPU_MODULE_B_STATE", storageEnclosure.getCpuModuleBState().trim());
            emcStorageEnclosure.set("DIMM_MODULE_A_STATE", storageEnclosure.getDimmModuleAState().trim());
            emcStorageEnclosure.set("DIMM_MODULE_B_STATE", storageEnclosure.getDimmModuleBState().trim());
            emcStorageEnclosure.set("MANAGEMENT_MODULE_A_STATE", storageEnclosure.getManageModuleAState().trim());
            emcStorageEnclosure.set("MANAGEMENT_MODULE_B_STATE", storageEnclosure.getManageModuleBState().trim());
            emcStorageEnclosure.set("SPA_MODULE_0_STATE", storageEnclosure.getSpaIOModule0State().trim());
            emcStorageEnclosure.set("SPA_MODULE_1_STATE", storageEnclosure.getSpaIOModule1State().trim());
            emcStorageEnclosure.set("SPA_MODULE_2_STATE", storageEnclosure.getSpaIOModule2State().trim());
            emcStorageEnclosure.set("SPA_MODULE_3_STATE", storageEnclosure.getSpaIOModule3State().trim());
            emcStorageEnclosure.set("SPA_MODULE_4_STATE", storageEnclosure.getSpaIOModule4State().trim());
            emcStorageEnclosure.set("SPB_MODULE_0_STATE", storageEnclosure.getSpbIOModule0State().trim());
            emcStorageEnclosure.set("SPB_MODULE_1_STATE", storageEnclosure.getSpbIOModule1State().trim());
            emcStorageEnclosure.set("SPB_MODULE_2_STATE", storageEnclosure.getSpbIOModule2State().trim());
            emcStorageEnclosure.set("SPB_MODULE_3_STATE", storageEnclosure.getSpbIOModule3State().trim());
            emcStorageEnclosure.set("SPB_MODULE_4_STATE", storageEnclosure.getSpbIOModule4State().trim());

            raidDataObject.addRow(emcStorageEnclosure);
            out.info("EMCClariion :: Storage Processor enclosure detials Update Successfully");
        } catch (Exception e) {
            out.warning("EMC Clariion UTIL Storage Enclosure  Insert Exception" + e.getMessage());
            out.throwing(e);
        }
    }

    /**
     * Adds one ClariionDiskArrayEnclosure row per list item, trimming every value. A null field
     * only drops that item, because of the inner catch. A null list is caught by the outer catch.
     * The count logged is the list size, whatever the number of failures.
     */
    public static void addClariionDiskEnclosure(DataObject raidDataObject, long deviceId, List<NavicliInfo.ClariionDiskArrrayEnclosure> diskEnclosureList) {
        try {
            for (NavicliInfo.ClariionDiskArrrayEnclosure diskEnclosure : diskEnclosureList) {
                try {
                    Row emcDiskEnclosure = new Row("ClariionDiskArrayEnclosure");
                    emcDiskEnclosure.set("RAID_ID", deviceId);
                    emcDiskEnclosure.set("DEVICE_NAME", diskEnclosure.getDriveName().trim());
                    emcDiskEnclosure.set("DRIVE_TYPE", diskEnclosure.getDriveType().trim());
                    emcDiskEnclosure.set("CURRENT_SPEED", diskEnclosure.getCurrentSpeed().trim());
                    emcDiskEnclosure.set("MAXIMUM_SPEED", diskEnclosure.getMaximumSpeed().trim());
                    emcDiskEnclosure.set("POWER_A_STATE", diskEnclosure.getPowerAState().trim());
                    emcDiskEnclosure.set("POWER_B_STATE", diskEnclosure.getPowerBState().trim());
                    emcDiskEnclosure.set("LCC_A_STATE", diskEnclosure.getLccAState().trim());
                    emcDiskEnclosure.set("LCC_B_STATE", diskEnclosure.getLccBState().trim());
                    emcDiskEnclosure.set("LCC_A_REVISION", diskEnclosure.getLccARevision().trim());
                    emcDiskEnclosure.set("LCC_B_REVISION", diskEnclosure.getLccBRevision().trim());
                    emcDiskEnclosure.set("LCC_A_SERIAL", diskEnclosure.getLccASerial().trim());
                    emcDiskEnclosure.set("LCC_B_SERIAL", diskEnclosure.getLccBSerial().trim());
                    emcDiskEnclosure.set("LCC_A_CURRENT_SPEED", diskEnclosure.getLccACurrentSpeed().trim());
                    emcDiskEnclosure.set("LCC_A_MAXIMUM_SPEED", diskEnclosure.getLccAMaximumSpeed().trim());
                    emcDiskEnclosure.set("LCC_B_CURRENT_SPEED", diskEnclosure.getLccBCurrentSpeed().trim());
                    emcDiskEnclosure.set("LCC_B_MAXIMUM_SPEED", diskEnclosure.getLccBMaximumSpeed().trim());
                    raidDataObject.addRow(emcDiskEnclosure);
                } catch (Exception e) {
                    out.throwing(e);
                    out.warning("EMCClariionUtil :: Disk Array Enclosure ::" + e.getMessage());
                }
            }

            out.info("EMCClariion :: Disk Processor enclosure detials Update Successfully Count ::" + diskEnclosureList.size());
        } catch (Exception e) {
            out.warning("EMC Clariion UTIL Storage Group Insert Exception");
            out.throwing(e);
        }
    }

    /**
     * Copies pool fields into ClariionStoragePool without trimming them. Column names such as
     * TOTAL_SUBSRIBED_CAPACITY are spelled as they are in the table definition used here. Each
     * pool has its own catch, so one bad pool does not stop the rest.
     */
    public static void addClariionStoragePool(DataObject raidDataObject, long deviceId, List<NavicliInfo.ClariionStoragePool> storagePoolsList) {
        try {
            out.info("EMC Clariion UTIL :: Storage Pool Adding :: Start");
            for (NavicliInfo.ClariionStoragePool storagePool : storagePoolsList) {
                try {
                    Row emcStoragePool = new Row("ClariionStoragePool");
                    out.info("[EMCClariionUTIL  : addClariionStoragePool ]:: Storage Pool Information Updating ");
                    out.info("[EMCClariionUTIL  : addClariionStoragePool ]Pool Information :" + storagePool.toString());

                    emcStoragePool.set("DEVICE_ID", deviceId);
                    emcStoragePool.set("STORAGE_POOL_ID", storagePool.storagePoolId);
                    emcStoragePool.set("STORAGE_POOL_NAME", storagePool.storagePoolName);
                    emcStoragePool.set("NUM_OF_LUNS", storagePool.numOfLuns);
                    emcStoragePool.set("LUNS", storagePool.luns);
                    emcStoragePool.set("NUM_OF_DISKS", storagePool.numOfDisks);
                    emcStoragePool.set("DISKS", storagePool.disks);
                    emcStoragePool.set("USER_CAPACITY", storagePool.userCapacity);
                    emcStoragePool.set("CONSUMED_CAPACITY", storagePool.consumedCapacity);
                    emcStoragePool.set("AVAILABLE_CAPACITY", storagePool.availableCapacity);
                    emcStoragePool.set("TOTAL_SUBSRIBED_CAPACITY", storagePool.totalSubscribedCapacity);
                    emcStoragePool.set("CAPACITY_PERCENT_SUBSCRIBED", storagePool.percentSubscribed);
                    emcStoragePool.set("STATUS", storagePool.status);
                    emcStoragePool.set("RAW_CAPACITY", storagePool.rawCapacity);
                    emcStoragePool.set("DISK_TYPE", storagePool.diskType);
                    emcStoragePool.set("PERCENT_FULL", storagePool.percentFull);

                    raidDataObject.addRow(emcStoragePool);

                } catch (Exception e) {
                    out.throwing(e);
                    out.warning("[EMCClariionUtil :: ClariionStorageGroup :: Adding Storage Pool Entity Failed :: Information ::" + storagePool);
                }
            }
            out.info("EMC Clariion UTIL :: Storage Pool Adding :: Start");
            out.info("EMCClariion :: Total Number of Storage Groups Updated count :" + storagePoolsList.size());
        } catch (Exception e) {
            out.info("EMC Clariion UTIL Storage Pool Insert Exception");
            out.throwing(e);
        }
    }

    /**
     * Removes only the ClariionRaidLunInfo row matching the three key columns; no SAN LUN call is
     * made here. updateRaidLunsState calls it with the three parts parsed back from a cached
     * resync key.
     */
    public static void deleteClariionRaidLun(DataObject clariionDO, Long raidDeviceId, String raidGroupName, String lunNumber) throws Exception {
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", raidDeviceId);
        whereClassMap.put("RAID_GROUP_NAME", raidGroupName);
        whereClassMap.put("LUN_NUMBER", lunNumber);
        SANDBUtil.deleteRow("ClariionRaidLunInfo", whereClassMap);
        out.fine("SAN::::EMCClariionUtil::::::Successfully Deleted RaidName : " + raidDeviceId + " LUN NO  " + lunNumber);
    }

    /**
     * Adds one ClariionHostPortMap row per entry. A null array adds nothing and logs nothing. A
     * failure on an entry propagates and stops the entries after it.
     */
    public static void addClariionHostPortMapInfo(DataObject raidDataObject, long raidDeviceId, NavicliInfo navicliInfo) throws Exception {
        if (navicliInfo.clariionHostPortMapArr != null) {
            for (int j = 0; j < navicliInfo.clariionHostPortMapArr.length; j++) {
                Row clariionHostPortMapRow = new Row("ClariionHostPortMap");
                clariionHostPortMapRow.set("RAID_ID", raidDeviceId);
                clariionHostPortMapRow.set("RAID_PORT_DISPLAY_NAME", navicliInfo.clariionHostPortMapArr[j].raidPortDisplayName);
                clariionHostPortMapRow.set("HBA_PORT_WWN", navicliInfo.clariionHostPortMapArr[j].hbaPortWwn);
                clariionHostPortMapRow.set("HOST_SERVER_NAME", navicliInfo.clariionHostPortMapArr[j].hostServerName);
                clariionHostPortMapRow.set("HOST_SERVER_IP", navicliInfo.clariionHostPortMapArr[j].hostServerIp);
                clariionHostPortMapRow.set("HBA_MODEL", navicliInfo.clariionHostPortMapArr[j].hbaModel);
                clariionHostPortMapRow.set("HBA_VENDOR", navicliInfo.clariionHostPortMapArr[j].hbaVendor);
                clariionHostPortMapRow.set("HBA_DEVICE_DRIVER", navicliInfo.clariionHostPortMapArr[j].hbaDeviceDriver);
                clariionHostPortMapRow.set("STORAGE_GROUP_NAME", navicliInfo.clariionHostPortMapArr[j].storageGroupName);
                raidDataObject.addRow(clariionHostPortMapRow);
                out.fine("SAN::::EMCClariionUtil::::::Successfully added HOST : " + navicliInfo.clariionHostPortMapArr[j].hostServerName + "PORT : " + navicliInfo.clariionHostPortMapArr[j].raidPortDisplayName + " attributes to the DO");
            }
        }
    }

    /**
     * Matching is exact and case-sensitive: "OK" gives 5, "FAULTY" gives 1, and anything else,
     * including "ok" or "Faulty", gives 2. A null state throws NullPointerException.
     */
    public static int getSPSeverityFromState(String spState) {
        if (spState.equals("OK")) {
            return 5;
        } else if (spState.equals("FAULTY")) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Matching is case-insensitive: "Online" or "ONLINE" gives 5, and any other value, including
     * an empty string, gives 1.
     */
    public static int getSPPortSeverityFromState(String spPortState) {
        if (spPortState.toLowerCase().equals("online")) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Cache that maps a RAID name to the ArrayList of LUN resync keys seen on the previous
     * updateRaidLunsState poll. It is static, so it lives as long as the class and is shared by
     * every caller. Each poll replaces the entry for its RAID name.
     */
    static Properties raidLunPkList = new Properties();

    /**
     * Resynchronises ClariionRaidLunInfo with this poll's LUN map. It classifies each LUN key as
     * added, existing or deleted against the cached keys, then inserts new LUNs, updates existing
     * ones and deletes missing ones, raising a LUN event for each insert, each state change and
     * each delete. Each LUN is handled inside its own try, so one failure only skips that LUN.
     * Nothing happens at all when clariionRaidLunInfoMap is null.
     */
    public static void updateRaidLunsState(DataObject clariionDO, Long raidDeviceId, NavicliInfo navicliInfo, String raidName) {
        out.fine("updateRaidLunState ");
        if (navicliInfo.clariionRaidLunInfoMap != null) {
            out.fine("updateRaidLunState  getting LUN PK LIST");
            // On the first poll for a RAID name the cache has no entry, so keys are loaded from
            // stored ClariionRaidLunInfo rows. LUNs persisted before the process started are then
            // treated as existing rather than added.
            ArrayList lastLunPkList = (ArrayList) raidLunPkList.get(raidName);
            if (lastLunPkList == null) {
                lastLunPkList = UpdateUtil.getPKList(raidDeviceId, "ClariionRaidLunInfo", "RAID_ID",
                        new String[]{"RAID_ID", "RAID_GROUP_NAME", "LUN_NUMBER"});
                raidLunPkList.put(raidName, lastLunPkList);
            }
            ArrayList latestLunPkList = new ArrayList();
            // keyList runs in parallel with latestLunPkList: both are appended in the same loop,
            // so index i in either list refers to the same map entry. The lookups below depend on
            // that.
            List<String> keyList = new ArrayList<String>();
            
            for (Map.Entry<String, NavicliInfo.ClariionRaidLunInfo> entry : navicliInfo.clariionRaidLunInfoMap.entrySet()) {

                // The key is built from raidDeviceId, the group name and the LUN number, in the
                // same order as the column list passed to getPKList above. Keys loaded from the
                // database and keys from this poll can therefore be compared.
                String lunPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(), entry.getValue().raidGroupName, entry.getValue().lunNumber});
                latestLunPkList.add(lunPk);
                keyList.add(entry.getKey());
            }

            out.fine("latestLunPkList " + latestLunPkList);
            // The classification drives the rest of the method: addedKeys leads to an insert,
            // existingKeys to an update with change detection, and deletedKeys to a removal.
            UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastLunPkList, latestLunPkList);
            out.fine("Added Keys =" + resyncKeys.addedKeys);
            out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
            out.fine("Existing Keys =" + resyncKeys.existingKeys);
            for (int i = 0; i < latestLunPkList.size(); i++) {
                String lunPk = (String) latestLunPkList.get(i);
                try {
                    // A new LUN is inserted through addClariionRaidLun and always raises an event
                    // with severity 5 and status UP. Its moName is the LUN name.
                    if (resyncKeys.addedKeys.contains(lunPk)) {
                        out.fine("Update Newly Added LUN lunNumber : " + lunPk);
                        addClariionRaidLun(clariionDO, raidName, raidDeviceId, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)));
                        String entity = raidName + "_LUN_" + navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunNumber;
                        String eventMessage = entity + " LUN NAME : " + navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunName + " ADDED";
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunName);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "LUN");
                        generateEvent(eventProps);
                    } else if (resyncKeys.existingKeys.contains(lunPk)) {
                        out.fine("Update Existing LUN : " + lunPk);
                        // The previous state has to be read before updateRaidLunState writes the
                        // new one; otherwise the comparison below would always find them equal.
                        String prevStatus = getLunStatus(raidDeviceId, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).raidGroupName, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunNumber);
                        updateRaidLunState(clariionDO, raidDeviceId, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).raidGroupName, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunNumber,
                                navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).state, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).currentController, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).driveType, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).isMetaLun, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).isPrivate, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).autoTrespass,
                                navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).autoAssign, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).rebuildPriority, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).verifyPriority, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunName, navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).wwn);

                        // An event is raised only when the state text differs from the stored one,
                        // and its severity comes from getLunSeverityFromStatus. Here moName is the
                        // LUN number, while the added path uses the LUN name. A null state throws
                        // and is caught by the per-LUN catch.
                        if (!navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).state.equals(prevStatus)) {
                            int severity = getLunSeverityFromStatus(navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).state);
                            String entity = raidName + "_LUN_" + navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunNumber + "_STATUS";
                            String eventMessage = entity + " LUN NAME : " + navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunName + " " + navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).state;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(severity));
                            eventProps.put("sourceMoName", raidName);
                            eventProps.put("moName", navicliInfo.clariionRaidLunInfoMap.get(keyList.get(i)).lunNumber);
                            eventProps.put("eventMsg", eventMessage);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                            eventProps.put("componentName", "LUN");
                            // severities 1 and 2 mean the LUN is down
                            if (severity == 1 || severity == 2) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            generateEvent(eventProps);
                        }
                    }
                } catch (Exception e) {
                    out.warning("Exception while trying to Update LUN INFO RAID : " + raidName + " LUNPk : " + lunPk);
                    out.throwing("EMCClariionRaidStatusPoller", "updateRaidLunsState", e);
                }
            }

            // Each deleted key is split back into its parts, and only keys with exactly three
            // parts are removed. Part 0 is parsed as a Long, so a non-numeric value raises
            // NumberFormatException, which the catch below logs. Each deletion raises an event
            // with severity 1 and status DOWN.
            for (int i = 0; i < resyncKeys.deletedKeys.size(); i++) {
                String lunPk = (String) resyncKeys.deletedKeys.get(i);
                out.fine("Clearing Deleted LUN : " + lunPk);
                try {
                    String[] delKeys = UpdateUtil.getKeyValues(lunPk);
                    if (delKeys.length == 3) {
                        deleteClariionRaidLun(clariionDO, new Long(delKeys[0]), delKeys[1], delKeys[2]);
                        String entity = raidName + "_LUN_" + delKeys[2];
                        String eventMessage = entity + " DELETED";
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "1");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", delKeys[2]);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("componentName", "LUN");
                        eventProps.put("status", "DOWN");
                        generateEvent(eventProps);
                    }
                } catch (Exception e) {
                    out.warning("Exception while trying to Delete LUN INFO RAID : " + raidName + " LUNPk : " + lunPk);
                    out.throwing("EMCClariionRaidStatusPoller", "updateRaidLunsState", e);
                }
            }
            // The cache is replaced with this poll's keys whatever happened to individual LUNs
            // above. A LUN whose insert failed is therefore treated as existing on the next poll
            // rather than added again.
            raidLunPkList.put(raidName, latestLunPkList);
            out.fine("Updating latestLunPkList for : " + raidName);
        }
    }

    /**
     * Cache that maps a RAID name to the previous poll's RAID group resync keys, used by
     * updateRaidGroupsStatus just as raidLunPkList is used for LUNs.
     */
    static Properties raidRaidGroupPkList = new Properties();

    /**
     * Resynchronises RAID groups with the same added, existing and deleted scheme as
     * updateRaidLunsState. Keys come from the ClariionRaidGroup table and have two parts, RAID_ID
     * and RAID_GROUP_NAME. Because the latest-key list is built from the array in order, index i
     * in that list and in clariionRaidGroupInfoArr refer to the same group. Nothing happens when
     * the array is null.
     */
    public static void updateRaidGroupsStatus(DataObject clariionDO, Long raidDeviceId, NavicliInfo navicliInfo, String raidName) {
        out.fine("updateRaidGroupStatus ");

        if (navicliInfo.clariionRaidGroupInfoArr != null) {
            out.fine("updateRaidRaidGroupState  getting RaidGroup PK LIST");
            ArrayList lastRaidGroupPkList = (ArrayList) raidRaidGroupPkList.get(raidName);
            if (lastRaidGroupPkList == null) {
                lastRaidGroupPkList = UpdateUtil.getPKList(raidDeviceId, "ClariionRaidGroup", "RAID_ID",
                        new String[]{"RAID_ID", "RAID_GROUP_NAME"});
                raidRaidGroupPkList.put(raidName, lastRaidGroupPkList);
            }
            ArrayList latestRaidGroupPkList = new ArrayList();
            for (int i = 0; i < navicliInfo.clariionRaidGroupInfoArr.length; i++) {
                String raidGroupPk = UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(), navicliInfo.clariionRaidGroupInfoArr[i].raidGroupName});
                latestRaidGroupPkList.add(raidGroupPk);
            }
            out.fine("latestRaidGroupPkList " + latestRaidGroupPkList);
            UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastRaidGroupPkList, latestRaidGroupPkList);
            out.fine("Added Keys =" + resyncKeys.addedKeys);
            out.fine("Deleted Keys =" + resyncKeys.deletedKeys);
            out.fine("Existing Keys =" + resyncKeys.existingKeys);
            for (int i = 0; i < latestRaidGroupPkList.size(); i++) {
                String raidGroupPk = (String) latestRaidGroupPkList.get(i);
                try {
                    if (resyncKeys.addedKeys.contains(raidGroupPk)) {
                        out.fine("Update Newly Added RaidGroup Key : " + raidGroupPk);
                        // A new group gets its RaidGroup and ClariionRaidGroup rows through
                        // addClariionRaidGroup and an event with severity 5 and status UP.
                        addClariionRaidGroup(clariionDO, raidDeviceId, navicliInfo.clariionRaidGroupInfoArr[i]);
                        String entity = raidName + "_RAIDGROUP_" + navicliInfo.clariionRaidGroupInfoArr[i].raidGroupName;
                        String eventMessage = entity + " ADDED";
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", navicliInfo.clariionRaidGroupInfoArr[i].raidGroupName);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("componentName", "RaidGroup");
                        eventProps.put("status", "UP");
                        generateEvent(eventProps);
                    } else if (resyncKeys.existingKeys.contains(raidGroupPk)) {
                        out.fine("Update Existing RaidGroup : " + raidGroupPk);
                        String raidGroupName = navicliInfo.clariionRaidGroupInfoArr[i].raidGroupName;
                        String status = navicliInfo.clariionRaidGroupInfoArr[i].status;
                        // An existing group with a null name or null status is skipped without a
                        // message: no update, no read of the previous status and no event.
                        if (raidGroupName != null && status != null) {
                            // The stored status is read before it is overwritten, so the
                            // comparison below sees the previous poll's value.
                            String prevStatus = getRaidGroupStatus(raidDeviceId, raidGroupName);
                            updateRaidGroupStatus(clariionDO, raidDeviceId, raidGroupName, status, navicliInfo.clariionRaidGroupInfoArr[i].freeCapacity, navicliInfo.clariionRaidGroupInfoArr[i].raidLevel);
                            out.fine("updateRaidGroupsStatus : raidGroupName" + raidGroupName + " status = " + status + " Free Capacity = " + navicliInfo.clariionRaidGroupInfoArr[i].freeCapacity);
                            // Only a change of status raises an event. For example, a change to
                            // "Halted" maps to severity 1 and status DOWN, and a change to
                            // "Valid_luns" maps to severity 5 and status UP.
                            if (!status.equals(prevStatus)) {
                                int severity = getRaidGroupSeverityFromStatus(status);

                                String entity = raidName + "_RAIDGROUP_" + raidGroupName + "_STATUS";
                                String eventMessage = entity + " " + status;
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(severity));
                                eventProps.put("sourceMoName", raidName);
                                eventProps.put("moName", raidGroupName);
                                eventProps.put("eventMsg", eventMessage);
                                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                                eventProps.put("componentName", "RaidGroup");
                                // severities 1 and 2 mean the raid group is down
                                if (severity == 1 || severity == 2) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                generateEvent(eventProps);
                            }
                        }
                    }
                } catch (Exception e) {
                    out.warning("Exception while trying to Update RaidGroup INFO RAID : " + raidName + " RaidGroupPk : " + raidGroupPk);
                    out.throwing("EMCClariionRaidStatusPoller", "updateRaidGroupsState", e);
                }
            }

            // Only deleted keys that split into exactly two parts are removed, through
            // deleteClariionRaidGroup, which clears both group tables. Each removal raises an
            // event with severity 1 and status DOWN.
            for (int i = 0; i < resyncKeys.deletedKeys.size(); i++) {
                String raidGroupPk = (String) resyncKeys.deletedKeys.get(i);
                out.fine("Clearing Deleted RaidGroup : " + raidGroupPk);
                try {
                    String[] delKeys = UpdateUtil.getKeyValues(raidGroupPk);
                    if (delKeys.length == 2) {
                        deleteClariionRaidGroup(clariionDO, new Long(delKeys[0]), delKeys[1]);
                        String entity = raidName + "_RAIDGROUP_" + delKeys[1];
                        String eventMessage = entity + " DELETED";
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "1");
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", delKeys[1]);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("componentName", "RaidGroup");
                        eventProps.put("status", "DOWN");
                        generateEvent(eventProps);
                    }
                } catch (Exception e) {
                    out.warning("Exception while trying to Delete RaidGroup INFO RAID : " + raidName + " RaidGroupPk : " + raidGroupPk);
                    out.throwing("EMCClariionRaidStatusPoller", "updateRaidGroupsState", e);
                }
            }
            // As with LUNs, the cache takes this poll's keys even if individual groups failed
            // above.
            raidRaidGroupPkList.put(raidName, latestRaidGroupPkList);
            out.fine("Updating latestRaidGroupPkList for : " + raidName);
        }
    }

    static Properties raidDiskPkList = new Properties();

    /**
     * Builds one Properties object per reported disk and passes the whole list, with the literal
     * "18", to SANDiskUtil.updateDiskDrives. It then writes the array's drive count through
     * SANDBUtil.updateRaidDriveCount. The two calls have separate try blocks, so a failure in the
     * first does not skip the second. With a null disk array neither call is made, and the drive
     * count is not written either.
     */
    public static void updateDiskDrivesStatus(DataObject clariionDO, Long raidDeviceId, NavicliInfo navicliInfo, String raidName) {

        ArrayList diskList = new ArrayList();
        if (navicliInfo.clariionDiskInfoArr != null) {
            for (int i = 0; i < navicliInfo.clariionDiskInfoArr.length; i++) {
                Properties diskProp = new Properties();

                NavicliInfo.ClariionDiskInfo clariionDiskInfo = navicliInfo.clariionDiskInfoArr[i];
                // Example: raidDeviceId 7 and identifier "0 0 1" give the display name "0_0_1" and
                // the MO name "DISK_7_0_0_1". The same underscored identifier is also used as
                // STATS_KEY.
                String diskIdentifier = clariionDiskInfo.diskIdentifier.replaceAll(" ", "_");
                out.info("[ EMCClariionUtil - updateDiskDrivesStatus ] Disk Identifier = " + diskIdentifier);
                String diskMOName = "DISK_" + raidDeviceId + "_" + diskIdentifier;
                out.info("[ EMCClariionUtil - updateDiskDrivesStatus ] Disk MO Name = " + diskMOName);
                diskProp.put("MO_PARENT_NAME", raidName);
                diskProp.put("MO_NAME", diskMOName);
                diskProp.put("MO_DISPLAY_NAME", diskIdentifier);
                diskProp.put("MO_TYPE", "DISK");
                diskProp.put("MO_IS_CONTAINER", "false");

                // Properties rejects null values. Every field copied from here on must therefore
                // be non-null, or put throws NullPointerException, which no catch in this method
                // covers.
                diskProp.put("VENDOR", clariionDiskInfo.vendor);
                diskProp.put("MODEL", clariionDiskInfo.diskModel);
                diskProp.put("FIRMWARE_VERSION", clariionDiskInfo.prodRevision);
                diskProp.put("SERIAL_NUMBER", clariionDiskInfo.serialNumber);
                diskProp.put("PARENT_ID", raidDeviceId);
                diskProp.put("DISK_TYPE", clariionDiskInfo.driveType);
                // The single parsed diskCapacity value fills both RAW_CAPACITY and
                // CONFIGURED_CAPACITY.
                diskProp.put("RAW_CAPACITY", clariionDiskInfo.diskCapacity);
                diskProp.put("CONFIGURED_CAPACITY", clariionDiskInfo.diskCapacity);
                diskProp.put("ONLINE_STATE", clariionDiskInfo.diskState);
                diskProp.put("ASSOCIATED_POOL", clariionDiskInfo.raidGroupId);
                diskProp.put("STATS_KEY", diskIdentifier);

                diskProp.put("NO_OF_LUNS", clariionDiskInfo.numLuns);
                diskProp.put("HARD_READ_ERRORS", clariionDiskInfo.hardReadErrors);
                diskProp.put("HARD_WRITE_ERRORS", clariionDiskInfo.hardWriteErrors);
                diskProp.put("SOFT_READ_ERRORS", clariionDiskInfo.softReadErrors);
                diskProp.put("SOFT_WRITE_ERRORS", clariionDiskInfo.softWriteErrors);
                diskProp.put("DISK_KEY", clariionDiskInfo.diskKey);

                out.info("EMCClariionUtil.updateDiskDrivesStatus] Disk Name :" + diskMOName + " || State :" + clariionDiskInfo.diskState);
                // empty and removed slots are not reported as disks
                if (clariionDiskInfo.diskState != null && clariionDiskInfo.diskState.toLowerCase().indexOf("empty") == -1
                        && clariionDiskInfo.diskState.toLowerCase().indexOf("removed") == -1) {
                    // The filter is case-insensitive and also drops a disk with a null state, so
                    // "Empty" and "REMOVED" slots are both left out. The drive count written below
                    // still comes from clariionRaidInfo.driveCount, not from the size of this
                    // list.
                    diskList.add(diskProp);
                }
            }

            try {
                SANDiskUtil.updateDiskDrives(clariionDO, "18", raidDeviceId, diskList);
            } catch (Exception e) {
                out.warning("[ EMCClariionUtil- updateDiskDrivesStatus ] Exception while updating disk drive information. Message = " + e.getMessage());
                out.throwing(e);
            }
            try {
                // A null clariionRaidInfo throws here, and the catch below logs it.
                SANDBUtil.updateRaidDriveCount(clariionDO, raidDeviceId, navicliInfo.clariionRaidInfo.driveCount);
            } catch (Exception e) {
                out.warning("[ EMCClariionUtil - updateDiskDrivesStatus ] Exception while updating Raid Capacity, Drive information. Message = " + e.getMessage());
                out.throwing(e);
            }
        }

    }

    /**
     * The tests run in order, so the first match wins. "Removed" gives 1. "Empty", "Unbound" or
     * anything containing "enabled" gives 5. "Requested Bypass" gives 2. "Hot Spare Ready", which
     * matches only "hot", gives 5. Any other text gives 3. A null status throws
     * NullPointerException.
     */
    public static int getDiskSeverityFromStatus(String status) {
        status = status.toLowerCase();
        if (status.contains("removed")) {
            return 1;
        } else if (status.contains("empty") || status.contains("unbound") || status.contains("enabled")) {
            return 5;
        } else if (status.contains("requested bypass")) {
            return 2;
        } else if (status.contains("hot")) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * "Faulted" contains "fault" and gives 1. "Unbound" contains "bound" and gives 5, and so does
     * "Bound". "Expanding", "Defragmenting" and "Transitioning" give 5. A value such as "Enabled"
     * matches none of the tests and gives 3. A null status throws NullPointerException.
     */
    public static int getLunSeverityFromStatus(String status) {
        status = status.toLowerCase();
        if (status.contains("fault")) {
            return 1;
        } else if (status.contains("expanding") || status.contains("defragmenting") || status.contains("transitioning")
                || status.toLowerCase().contains("bound")) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Raises one event for every LUN whose severity is not 5, whether that severity is 1 or 3,
     * without comparing it to any stored state. Its status is always DOWN and its moName is the
     * LUN name. A null clariionRaidInfo or a null LUN map throws, and an exception from
     * generateEvent stops the LUNs after it.
     */
    public static void genLunStatusEvents(NavicliInfo navicliInfo) throws Exception {
        String raidName = navicliInfo.clariionRaidInfo.name;

        for (Map.Entry<String, NavicliInfo.ClariionRaidLunInfo> entry : navicliInfo.clariionRaidLunInfoMap.entrySet()) {
            int severity = getLunSeverityFromStatus(entry.getValue().state);
            if (severity != 5) {
                String entity = raidName + "_LUN_" + entry.getValue().lunNumber + "_STATUS";
                String eventMessage = entity + " LUN NAME : " + entry.getValue().lunName + " " + entry.getValue().state;
                HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "RAID");
                eventProps.put("severity", String.valueOf(severity));
                eventProps.put("sourceMoName", raidName);
                eventProps.put("moName", entry.getValue().lunName);
                eventProps.put("eventMsg", eventMessage);
                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                eventProps.put("componentName", "LUN");
                eventProps.put("status", "DOWN");
                generateEvent(eventProps);
            }
        }
    }

    /**
     * The "invalid" test runs first, so "Invalid" or "invalid_luns" gives 1 even though the second
     * text also contains "valid_luns". "Halted" gives 1. "Valid_luns", "Explicit_remove",
     * "Expanding" and "Defragmenting" give 5. Anything else gives 3.
     */
    public static int getRaidGroupSeverityFromStatus(String status) {
        status = status.toLowerCase();
        if (status.contains("invalid") || status.contains("halted")) {
            return 1;
        } else if (status.contains("explicit_remove") || status.contains("valid_luns") || status.contains("expanding") || status.contains("defragmenting")) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Raises a DOWN event for each RAID group whose status maps to a severity other than 5, again
     * with no comparison to stored state. A null status throws from the severity helper and stops
     * the remaining groups.
     */
    public static void genRaidGroupStatusEvents(NavicliInfo navicliInfo) throws Exception {
        String raidName = navicliInfo.clariionRaidInfo.name;
        out.info("EMCClariionUtil.genRaidGroupStatusEvents] Raid name :" + raidName);
        if (navicliInfo.clariionRaidGroupInfoArr != null) {
            for (int i = 0; i < navicliInfo.clariionRaidGroupInfoArr.length; i++) {
                String status = navicliInfo.clariionRaidGroupInfoArr[i].status;

                int severity = getRaidGroupSeverityFromStatus(status);
                if (severity != 5) {
                    String entity = raidName + "_RAIDGROUP_" + navicliInfo.clariionRaidGroupInfoArr[i].raidGroupName + "_STATUS";
                    String eventMessage = entity + " " + status;
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", String.valueOf(severity));
                    eventProps.put("sourceMoName", raidName);
                    eventProps.put("moName", navicliInfo.clariionRaidGroupInfoArr[i].raidGroupName);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                    eventProps.put("componentName", "RaidGroup");
                    eventProps.put("status", "DOWN");
                    generateEvent(eventProps);
                }
            }
        } else {
            out.info("EMCClariionUtil.getEMCStorageProcessorDetails] Clariion Raid group info is null ");
        }
    }

    //Storage Processor enclosure details stored in the database
    protected NavicliInfo.ClariionStorageEnclosure getEMCStorageProcessorDetails(long raidDeviceId, String enclosureName) throws Exception {
        // Returns the first CLARIIONSPENCLOSURE row matching RAID_ID and the trimmed enclosure
        // name as an enclosure object, or null when no row matches. A null enclosureName throws
        // before the query runs. A null column value makes toString throw; that exception is
        // rethrown after the finally block has closed the DataSet and the connection.
        NavicliInfo.ClariionStorageEnclosure spEnclosure = null;
        DataSet ds = null;
        // ClariionStorageEnclosure is created with info.new, so it is an inner class and needs
        // this enclosing NavicliInfo instance; the instance carries no other data.
        NavicliInfo info = new NavicliInfo();
        out.info("[EMCClariionHardwareStatusPoller :: getEMCStorageProcessorDetails] :: StorageProcessor  Raid device Id :" + raidDeviceId + " :: Enclosure Name :" + enclosureName);
        String table = "CLARIIONSPENCLOSURE";
        SelectQuery selectQuery = new SelectQueryImpl(new Table(table));
        selectQuery.addSelectColumn(new Column(table, "*"));

        // comparator 0 is an equality match
        Criteria criteria = new Criteria(new Column(table, "RAID_ID"), Long.valueOf(raidDeviceId), QueryConstants.EQUAL);
        // The name is trimmed here, as it was at insert, so " SPE " looks up the row that was
        // stored as "SPE".
        criteria = criteria.and(new Criteria(new Column(table, "ENCLOSURE_NAME"), enclosureName.trim(), QueryConstants.EQUAL));
        selectQuery.setCriteria(criteria);

        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection conn = relApi.getConnection();
        ds = relApi.executeQuery(selectQuery, conn);
        try {
            // Only the first matching row is read, and any further matches are ignored.
            if (ds.next()) {
                spEnclosure = info.new ClariionStorageEnclosure();
                spEnclosure.setEnclosureName(ds.getValue("ENCLOSURE_NAME").toString());
                spEnclosure.setEnclosureDriveType(ds.getValue("ENCLOSURE_DRIVE_TYPE").toString());
                spEnclosure.setCurrentSpeed(ds.getValue("CURRENT_SPEED").toString());
                spEnclosure.setMaximumSpeed(ds.getValue("MAXIMUM_SPEED").toString());
                spEnclosure.setSpaState(ds.getValue("SP_A_STATE").toString());
                spEnclosure.setSpbState(ds.getValue("SP_B_STATE").toString());
                spEnclosure.setPowerA0State(ds.getValue("POWER_A0_STATE").toString());
                spEnclosure.setPowerA1State(ds.getValue("POWER_A1_STATE").toString());
                spEnclosure.setPowerB0State(ds.getValue("POWER_B0_STATE").toString());
                spEnclosure.setPowerB1State(ds.getValue("POWER_B1_STATE").toString());
                spEnclosure.setSpsAState(ds.getValue("SPS_A_STATE").toString());
                spEnclosure.setSpsBState(ds.getValue("SPS_B_STATE").toString());
                spEnclosure.setSpsACablingState(ds.getValue("SPS_A_CABLING_STATE").toString());
                spEnclosure.setSpsBCablingState(ds.getValue("SPS_B_CABLING_STATE").toString());
                spEnclosure.setCpuModuleAState(ds.getValue("CPU_MODULE_A_STATE").toString());
                spEnclosure.setCpuModuleBState(ds.getValue("CPU_MODULE_B_STATE").toString());
                spEnclosure.setDimmModuleAState(ds.getValue("DIMM_MODULE_A_STATE").toString());
                spEnclosure.setDimmModuleBState(ds.getValue("DIMM_MODULE_B_STATE").toString());
                spEnclosure.setManageModuleAState(ds.getValue("MANAGEMENT_MODULE_A_STATE").toString());
                spEnclosure.setManageModuleBState(ds.getValue("MANAGEMENT_MODULE_B_STATE").toString());
                spEnclosure.setSpaIOModule0State(ds.getValue("SPA_MODULE_0_STATE").toString());
                spEnclosure.setSpaIOModule1State(ds.getValue("SPA_MODULE_1_STATE").toString());
                spEnclosure.setSpaIOModule2State(ds.getValue("SPA_MODULE_2_STATE").toString());
                spEnclosure.setSpaIOModule3State(ds.getValue("SPA_MODULE_3_STATE").toString());
                spEnclosure.setSpaIOModule4State(ds.getValue("SPA_MODULE_4_STATE").toString());
                spEnclosure.setSpbIOModule0State(ds.getValue("SPB_MODULE_0_STATE").toString());
                spEnclosure.setSpbIOModule1State(ds.getValue("SPB_MODULE_1_STATE").toString());
                spEnclosure.setSpbIOModule2State(ds.getValue("SPB_MODULE_2_STATE").toString());
                spEnclosure.setSpbIOModule3State(ds.getValue("SPB_MODULE_3_STATE").toString());
                spEnclosure.setSpbIOModule4State(ds.getValue("SPB_MODULE_4_STATE").toString());
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (ds != null) {
                // The DataSet is closed before its connection. A failure while closing the
                // connection is only logged, so it never replaces the method's result or its
                // exception.
                ds.close();
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    out.throwing(e);
                }
            }
        }
        out.info("[ EMCClariionUtil :: getEMCStorageProcessorDetails ]:: Fetching the details of stroagePool Completed ");
        return spEnclosure;
    }

    /**
     * Reads every ClariionDiskArrayEnclosure row for the RAID and returns them as a list, which is
     * empty, not null, when there are none. A read failure is logged and rethrown after the
     * DataSet and the connection have been closed.
     */
    protected List<NavicliInfo.ClariionDiskArrrayEnclosure> getEMCDiskEnclosureDetails(Long raidDeviceId) throws Exception {

        NavicliInfo info = new NavicliInfo();
        List<NavicliInfo.ClariionDiskArrrayEnclosure> diskEnclosureList = new ArrayList<NavicliInfo.ClariionDiskArrrayEnclosure>();
        NavicliInfo.ClariionDiskArrrayEnclosure diskEnclosure = null;
        out.info("[EMCClariionUtil - getEMCDiskEnclosureDetails ]:: Fetching the details of Disk Enclosure Started  ");
        String table = "ClariionDiskArrayEnclosure";
        SelectQuery selectQuery = new SelectQueryImpl(new Table(table));
        selectQuery.addSelectColumn(new Column(table, "*"));
        Criteria criteria = new Criteria(new Column(table, "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
        RelationalAPI relApi = RelationalAPI.getInstance();
        Connection conn = relApi.getConnection();
        DataSet ds = relApi.executeQuery(selectQuery, conn);
        try {
            while (ds.next()) {
                // As in the method above, the inner enclosure class is created through the local
                // NavicliInfo instance.
                diskEnclosure = info.new ClariionDiskArrrayEnclosure();
                diskEnclosure.setDriveName(ds.getValue("DEVICE_NAME").toString());
                diskEnclosure.setDriveType(ds.getValue("DRIVE_TYPE").toString());
                diskEnclosure.setCurrentSpeed(ds.getValue("CURRENT_SPEED").toString());
                diskEnclosure.setMaximumSpeed(ds.getValue("MAXIMUM_SPEED").toString());
                diskEnclosure.setPowerAState(ds.getValue("POWER_A_STATE").toString());
                diskEnclosure.setPowerBState(ds.getValue("POWER_B_STATE").toString());
                diskEnclosure.setLccAState(ds.getValue("LCC_A_STATE").toString());
                diskEnclosure.setLccBState(ds.getValue("LCC_B_STATE").toString());
                diskEnclosure.setLccARevision(ds.getValue("LCC_A_REVISION").toString());
                diskEnclosure.setLccBRevision(ds.getValue("LCC_B_REVISION").toString());
                diskEnclosure.setLccASerial(ds.getValue("LCC_A_SERIAL").toString());
                diskEnclosure.setLccBSerial(ds.getValue("LCC_B_SERIAL").toString());
                diskEnclosure.setLccACurrentSpeed(ds.getValue("LCC_A_CURRENT_SPEED").toString());
                diskEnclosure.setLccBCurrentSpeed(ds.getValue("LCC_B_CURRENT_SPEED").toString());
                diskEnclosure.setLccAMaximumSpeed(ds.getValue("LCC_A_MAXIMUM_SPEED").toString());
                diskEnclosure.setLccBMaximumSpeed(ds.getValue("LCC_B_MAXIMUM_SPEED").toString());
                diskEnclosureList.add(diskEnclosure);
            }
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCClariionUtil - getEMCDiskEnclosureDetails ] Error While Fetching Disk Enclosure " + e.getMessage());
            throw e;
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    out.throwing(e);
                }
            }
        }
        out.info("[EMCClariionUtil - getEMCDiskEnclosureDetails ] :: Fetching the details of Disk Enclosure  Completed :" + diskEnclosureList.size());
        return diskEnclosureList;
    }


    /**
     * Returns the child keys of raidMo that look like controllers, meaning every non-null child
     * key that contains neither "disk" nor "port" in any letter case. Example: the children
     * "R1_SPA", "R1_Port0" and "DISK_7_0_0_1" give ["R1_SPA"]. A null raidMo returns null rather
     * than an empty array, so callers must check for it.
     */
    public static String[] getControllerMo(ManagedObject raidMo) {

        String[] controllerMos = null;
        if (raidMo != null) {
            out.info("Raid Name :" + raidMo.getName());
            List<String> raidControllerMo = new ArrayList<String>();
            String[] childMos = raidMo.getChildrenKeys();
            for (String childMo : childMos) {
                // The match is a substring test anywhere in the lower-cased key, so a controller
                // key that happened to contain "port", such as "SP_Report", would also be left
                // out.
                if (childMo != null && !(childMo.toLowerCase().contains("disk") || childMo.toLowerCase().contains("port"))) {
                    raidControllerMo.add(childMo);
                }
            }
            out.info("Controller Mo List :" + raidControllerMo);
            // The list is copied into an array of exactly its size, keeping the order of
            // getChildrenKeys. No matching children give an empty array.
            controllerMos = new String[raidControllerMo.size()];
            for (int i = 0; i < raidControllerMo.size(); i++) {
                controllerMos[i] = raidControllerMo.get(i);
            }
        } else {
            out.info(" Raid Mo is Null");
        }
        return controllerMos;
    }

}
