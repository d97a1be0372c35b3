/*
 * Maps numeric codes read from a RAID device to display labels, builds rows for the Promise*
 * tables in a caller's DataObject, and updates capacity and status cells in rows already there.
 * Row adders take mostly strings and parse the index-like ones with Integer.parseInt, so a
 * non-numeric or null value throws before the row is added. The update methods build a key map and
 * pass it to SANDBUtil, then log and return false on any failure instead of throwing.
 * getNoOfDrives walks an SNMP table, counts the rows that belong to one instance and leaves
 * converted capacity totals in four shared static fields for the caller to read afterwards. The
 * OID helpers pick components of a varbind's OID by position, and the two converters format byte
 * or GB values.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Properties;

public class PromiseRaidUtil {

    /**
     * Shared logger used by the update methods, getNoOfDrives and convertBytesIntoKbUptoPb; the
     * update methods log here instead of rethrowing.
     */
    private static SANLogger out = new SANLogger(PromiseRaidUtil.class.getName());
	
	/**
	 * Thirteen column OIDs in a fixed order; getNoOfDrives reads row positions 2, 7 and 8 by
	 * index, so with this array those are the OIDs ending in 17, 18 and 19, and reordering it
	 * changes which columns are summed.
	 */
	public static final String DISK_INFO[] = {
			".1.3.6.1.4.1.7933.1.20.2.1.1.4",
			".1.3.6.1.4.1.7933.1.20.2.1.1.8",
			".1.3.6.1.4.1.7933.1.20.2.1.1.17",
			".1.3.6.1.4.1.7933.1.20.2.1.1.5",
			".1.3.6.1.4.1.7933.1.20.2.1.1.6",
			".1.3.6.1.4.1.7933.1.20.2.1.1.7",
			".1.3.6.1.4.1.7933.1.20.2.1.1.16",
			".1.3.6.1.4.1.7933.1.20.2.1.1.18",
			".1.3.6.1.4.1.7933.1.20.2.1.1.19",
			".1.3.6.1.4.1.7933.1.20.2.1.1.20",
			".1.3.6.1.4.1.7933.1.20.2.1.1.21",
			".1.3.6.1.4.1.7933.1.20.2.1.1.22",
			".1.3.6.1.4.1.7933.1.20.2.1.1.3"
	};
	
	/**
	 * The four capacity fields are static and shared by every caller; getNoOfDrives resets and
	 * then overwrites them, so read them after that call and before the next one.
	 */
	public static double systemCapacity	 = 0.0;
	public static double configuredCapacity = 0.0;
	public static double usedCapacity = 0.0;
	public static double freeCapacity = 0.0;
	
    /**
     * Like the other lookups below, the switch returns a label for known codes and falls through
     * to "Not Available" for any other value; none of them actually throws despite the throws
     * clause.
     */
    public static String getRaidType(int type) throws Exception{
	    String raidType = "Not Available";
		switch(type) {
		case 0:
			return  "hba" ;
		case 1:
			return "subsys" ;
		}
		return raidType;
	}

    /**
     * Code 3 has no case, so it yields "Not Available" just like an unlisted value such as 5.
     */
    public static String getCtrlScsiProtocolType(int type) throws Exception{
        String protocolType = "Not Available";
        switch(type) {
        case 0:
            return "Unknown";
        case 1:
            return "Other";
        case 2:
            return "scsi-2";
        case 4:
            return "scsi-3";
        }
        return protocolType;
    }

    /**
     * -1 is a listed code mapped to "na", which differs from the "Not Available" default returned
     * for values like 2.
     */
    public static String getCtrlRole(int role) throws Exception{
        String ctrlRole = "Not Available";
        switch(role) {
        case -1:
            return "na";
        case 0:
            return "Secondary";
        case 1:
            return "Primary";
        }
        return ctrlRole;
    }

    public static String getMemoryType(int type) throws Exception{
        String memoryType = "Not Available";
        switch(type) {
        case 0:
            return "Unknown";
        case 1:
            return "ddrsdram";
        case 2:
            return "ddr2sdram";
        }
        return memoryType;
    }

    public static String getFlashType(int type) throws Exception{
        String flashType = "Not Available";
        switch(type) {
        case 0:
            return "Unknown";
        case 1:
            return "Flash Memory";
        }
        return flashType;
    }

    public static String getRamType(int type) throws Exception{
        String ramType = "Not Available";
        switch(type) {
        case 0:
            return "Unknown";
        case 1:
            return "fram";
        case 2:
            return "sram";
        }
        return ramType;
    }

    /**
     * 255 is handled explicitly as "invalid-type", while values such as 2 still fall to "Not
     * Available".
     */
    public static String getCtrlPortType(int type) throws Exception{
        String portType = "Not Available";
        switch (type) {
        case -1:
            return "na";
        case 0:
            return "host-In";
        case 1:
            return "host-In-Out";
        case 255:
            return "invalid-type";
        }
        return portType;
    }

    public static String getCtrlLinkStatus(int status) throws Exception{
        String linkStatus = "Not Available";
        switch(status) {
        case -1:
            return "invalid";
        case 0:
            return "offline";
        case 1:
            return "online";
        }
        return linkStatus;
    }

    /**
     * Only 1 and 4 name an interface; 2 and 3 are not listed and return "Not Available".
     */
    public static String getDiskInterfaceType(int type) throws Exception{
        String interfaceType = "Not Available";
        switch(type) {
        case -1:
            return "na";
        case 0:
            return "unknown";
        case 1:
            return "sata";
        case 4:
            return "sas";
        }
        return interfaceType;
    }
    
    public static String getDiskPowerSavingLevel(int level) throws Exception{
        String powerSevingLevel = "Not Available";
        switch(level) {
        case -1:
            return "na";
        case 0:
            return "disabled";
        case 1:
            return "idle";
        case 2:
            return "standby";
        case 3:
            return "stop";
        }
        return powerSevingLevel;
        
    }
    
    public static String getDiskSmartStatus(int status) throws Exception{
        String smartStatus = "Not Available";
        switch(status) {
        case -1:
            return "na";
        case 0:
            return "disabled";
        case 1:
            return "enabled";
        case 2:
            return "inprogress";
        }
        return smartStatus;
    }
    
    public static String getFanType(int type) throws Exception {
        String fanType = "Not Available";
        switch(type) {
        case 0:
            return "Fan";
        case 1:
            return "Blower";
        }
        return fanType;
    }
    
    /**
     * Only 1, 2, 4 and 255 are listed, so 3 returns "Not Available" rather than a cell count.
     */
    public static String getBatteryCellType(int type) throws Exception {
        String batteryCellType = "Not Available";
        switch(type) {
        case 1:
            return "one-cell";
        case 2:
            return "two-cell";
        case 4:
            return "four-cell";
        case 255:
            return "Unknown";
        }
        return batteryCellType;
    }
    
    
    /**
     * instnceId is parsed to int for RAID_INSTANCE_ID; a non-numeric value throws
     * NumberFormatException before addRow, so the DataObject gets no partial row.
     */
    public static void addPromiseRaidRow(DataObject raidObject, long raidId,String instnceId,
            String wwn, String partNo, String hwRevision) throws Exception {
        Row raidRow = new Row("PromiseRaid");
        raidRow.set("DEVICE_ID", raidId);
        raidRow.set("RAID_INSTANCE_ID", Integer.parseInt(instnceId));
        raidRow.set("RAID_WWN", wwn);
        raidRow.set("PART_NUMBER", partNo);
        raidRow.set("HW_REVISION", hwRevision);
        raidObject.addRow(raidRow);
    }
    
    /**
     * Only index is parsed as an int; every other controller value, including sizes, is stored as
     * the string passed in.
     */
    public static void addPromiseRaidControllerRow(DataObject raidObject, long ctrlId,String index,
            String partNo, String hwRevision,String scsiProcol,String bootLoader,String softWare,
            String role,String memoryType,String memorySize,String flashType,
            String flashSize,String ramType,String ramSize, String readLineStatus)
            throws Exception {
        Row raidCtrlRow = new Row("PromiseRaidController");
        raidCtrlRow.set("RAID_CONTROLLER_ID",ctrlId );
        raidCtrlRow.set("CONTROLLER_INDEX", Integer.parseInt(index));
        raidCtrlRow.set("PART_NUMBER", partNo);
        raidCtrlRow.set("HW_REVISION", hwRevision);
        raidCtrlRow.set("SCSI_PROTOCOL", scsiProcol);
        raidCtrlRow.set("BOOT_LOADER_REVISION", bootLoader);
        raidCtrlRow.set("SW_REVISION", softWare );
        raidCtrlRow.set("CONTROLLER_ROLE", role);
        raidCtrlRow.set("MEMORY_TYPE", memoryType);
        raidCtrlRow.set("MEMORY_SIZE", memorySize);
        raidCtrlRow.set("FLASH_TYPE", flashType);
        raidCtrlRow.set("FLASH_SIZE", flashSize);
        raidCtrlRow.set("RAM_TYPE",ramType);
        raidCtrlRow.set("RAM_SIZE", ramSize);
        raidCtrlRow.set("READINESS_STATE", readLineStatus);
        raidObject.addRow(raidCtrlRow);
    }
    
    /**
     * DISK_IDENTIFIER is stored as an int when it parses and as the raw string otherwise;
     * BLOCK_SIZE must always be numeric.
     */
    public static void addPromiseDiskDriveRow(DataObject raidObject, long raidId,String index,
            String serialNo, String fw_version,String  protocolVersion,String blockSize,
            String configuredCapacity,String usedCapacity,String freeCapacity,
            String interfaceType,String powerSavingLevel,String smartStatus) throws Exception {
        // Any exception here, not only from the identifier parse, sends control to the second
        // attempt below, which builds a fresh row rather than reusing this one.
        try{
        Row diskDriveRow = new Row("PromiseDiskDrive");
        diskDriveRow.set("RAID_ID", raidId);
        diskDriveRow.set("DISK_IDENTIFIER", Integer.parseInt(index));
        diskDriveRow.set("SERIAL_NUMBER", serialNo );
        diskDriveRow.set("FW_VERSION", fw_version);
        diskDriveRow.set("PROTOCOL_VERSION", protocolVersion);
        diskDriveRow.set("BLOCK_SIZE", Integer.parseInt(blockSize));
        diskDriveRow.set("CONFIGURABLE_CAPACITY",configuredCapacity);
        diskDriveRow.set("USED_CAPACITY", usedCapacity);
        diskDriveRow.set("FREE_CAPACITY", freeCapacity);
        diskDriveRow.set("DRIVE_INTERFACE_TYPE", interfaceType);
        diskDriveRow.set("POWER_SAVING_LEVEL",powerSavingLevel );
        diskDriveRow.set("SMART_STATUS",smartStatus );
        raidObject.addRow(diskDriveRow);
        }catch(Exception ex) {
        // non-numeric disk identifier: store it as given
        Row diskDriveRow = new Row("PromiseDiskDrive");
        diskDriveRow.set("RAID_ID", raidId);
        diskDriveRow.set("DISK_IDENTIFIER", index);
        diskDriveRow.set("SERIAL_NUMBER", serialNo );
        diskDriveRow.set("FW_VERSION", fw_version);
        diskDriveRow.set("PROTOCOL_VERSION", protocolVersion);
        // blockSize is parsed again here, so a non-numeric block size fails in both attempts and
        // the exception from this block propagates to the caller.
        diskDriveRow.set("BLOCK_SIZE", Integer.parseInt(blockSize));
        diskDriveRow.set("CONFIGURABLE_CAPACITY",configuredCapacity);
        diskDriveRow.set("USED_CAPACITY", usedCapacity);
        diskDriveRow.set("FREE_CAPACITY", freeCapacity);
        diskDriveRow.set("DRIVE_INTERFACE_TYPE", interfaceType);
        diskDriveRow.set("POWER_SAVING_LEVEL",powerSavingLevel );
        diskDriveRow.set("SMART_STATUS",smartStatus );
        raidObject.addRow(diskDriveRow);
       }
    }
    
    /**
     * index, noOfPhysicalDrive and noOfLogicalDrive are parsed as ints; any of them being
     * non-numeric throws before addRow and no row is added.
     */
    public static void addPromiseDiskArrayRow(DataObject raidObject, long raidId,String index,
            String status, String physicalCapacity,String confCapacity, String freeCapacity,
            String usedCapacity,String mpEnapbled,String pmdEnabled, String noOfPhysicalDrive,
            String noOfLogicalDrive, String wwn, String pmEnabled) throws Exception {
       Row stPoolRow = new Row("PromiseDiskArray");
       stPoolRow.set("RAID_ID",raidId );
       stPoolRow.set("DISK_ARRAY_INDEX", Integer.parseInt(index));
       stPoolRow.set("OPERATIONAL_STATUS", status );
       stPoolRow.set("PHYSICAL_CAPACITY", physicalCapacity);
       stPoolRow.set("CONFIGURABLE_CAPACITY", confCapacity);
       stPoolRow.set("FREE_CAPACITY",freeCapacity);
       stPoolRow.set("USED_CAPACITY", usedCapacity);
       stPoolRow.set("MEDIA_PATROL_ENABLED", mpEnapbled);
       stPoolRow.set("PDM_ENABLED", pmdEnabled);
       stPoolRow.set("NO_OF_PHY_DRIVES", Integer.parseInt(noOfPhysicalDrive));
       stPoolRow.set("NO_OF_LOGICAL_DRIVES", Integer.parseInt(noOfLogicalDrive));
       stPoolRow.set("WWN", wwn);
       stPoolRow.set("POWER_MGMT_ENABLED", pmEnabled);
       raidObject.addRow(stPoolRow);
    }
    
    public static void addPromiseEnclosureRow(DataObject raidObject, long raidId,
            String id, String type, String status) throws Exception {
        Row enclosureRow = new Row("PromiseEnclosure");
        enclosureRow.set("RAID_ID", raidId);
        enclosureRow.set("ENCLOSURE_ID", Integer.parseInt(id));
        enclosureRow.set("ENCLOSURE_TYPE", type);
        enclosureRow.set("ENCLOSURE_STATUS",status );
        raidObject.addRow(enclosureRow);
    }
    
    /**
     * enclosureId, fanId and speed are all parsed as ints, so a fan reported with a non-numeric
     * speed is rejected with NumberFormatException.
     */
    public static void addPromiseFanRow (DataObject raidObject, long raidId,
            String enclosureId, String fanId, String type, String status, String speed)
            throws Exception {
        Row fanRow = new Row("PromiseFan");
        fanRow.set("RAID_ID", raidId);
        fanRow.set("ENCLOSURE_ID", Integer.parseInt(enclosureId));
        fanRow.set("FAN_ID",Integer.parseInt(fanId));
        fanRow.set("TYPE", type);
        fanRow.set("OPERATIONAL_STATUS", status);
        fanRow.set("SPEED", Integer.parseInt(speed));
        raidObject.addRow(fanRow);
    }
    
    public static void addPromisePowerSupplyRow (DataObject raidObject, long raidId,String enclosureId,
            String powerSupId, String status) throws Exception {
        Row psRow = new Row("PromisePowerSupply");
        psRow.set("RAID_ID", raidId);
        psRow.set("ENCLOSURE_ID", Integer.parseInt(enclosureId));
        psRow.set("PS_ID", Integer.parseInt(powerSupId));
        psRow.set("PS_STATUS", status);
        raidObject.addRow(psRow);
    }
    
    /**
     * enclosureId and temSenId are parsed as ints; the status string is stored unchanged.
     */
    public static void addPromiseTempSensorRow (DataObject raidObject, long raidId,String enclosureId,
            String temSenId, String status) throws Exception {
        Row fanRow = new Row("PromiseTempSensor");
        fanRow.set("RAID_ID", raidId);
        fanRow.set("ENCLOSURE_ID", Integer.parseInt(enclosureId));
        fanRow.set("TEMP_SENSOR_ID",Integer.parseInt(temSenId));
        fanRow.set("TEMP_SENSOR_STATUS", status);
        raidObject.addRow(fanRow);
    }

    
    /**
     * Only the two ids are parsed; thresholds, cycle count and hold time are kept as strings.
     */
    public static void addPromiseBatteryRow(DataObject raidObject, long raidId, String enclosureId,
            String batteryId, String serialNo, String manufacturer, String name,
            String chemistryType, String chargeTemp, String dischargeTemp, 
            String chargingCount, String status, String cellType, String holdTime) throws Exception {
        Row batteryRow = new Row("PromiseBattery");
        batteryRow.set("RAID_ID", raidId);
        batteryRow.set("ENCLOSURE_ID", Integer.parseInt(enclosureId));
        batteryRow.set("BATTERY_ID", Integer.parseInt(batteryId));
        batteryRow.set("SERIAL_NO", serialNo);
        batteryRow.set("MANUFACTURER", manufacturer);
        batteryRow.set("BATTERY_NAME",name);
        batteryRow.set("CHEMISTRY_TYPE",chemistryType);
        batteryRow.set("CHARGE_TEMP_THRESHOLD", chargeTemp);
        batteryRow.set("DISCHARGE_TEMP_THRESHOLD", dischargeTemp);
        batteryRow.set("CHARGING_CYCLE_COUNT", chargingCount);
        batteryRow.set("OPERATIONAL_STATUS", status);
        batteryRow.set("CELL_TYPE", cellType);
        batteryRow.set("BATTERY_HOLD_TIME", holdTime);
        raidObject.addRow(batteryRow);
    }
    
    public static void addPromiseUPSRow(DataObject raidObject, long raidId,
            String id, String status, String model, String serialNo, String fwVersion,
            String manufacturerDate, String lineRating, String loadingRatio) throws Exception {
        Row upsRow = new Row("PromiseUPS");
        upsRow.set("RAID_ID", raidId);
        upsRow.set("UPS_ID",Integer.parseInt(id));
        upsRow.set("OPERATIONAL_STATUS", status);
        upsRow.set("UPS_MODEL", model);
        upsRow.set("SERIAL_NO", serialNo);
        upsRow.set("FW_REVISION", fwVersion);
        upsRow.set("MANUFACTURE_DATE", manufacturerDate);
        upsRow.set("LINE_RATING", lineRating);
        upsRow.set("LOADING_RATIO", loadingRatio);
        raidObject.addRow(upsRow);
    }
    
    
    /**
     * Nothing is parsed here: both ids arrive as longs and channelIndex is stored as a string, so
     * this adder itself does no number parsing.
     */
    public static void addPromiseControllerPortRow(DataObject raidObject, long deviceId,
            long portId, String channelIndex, String portAddress, String signalStrength) throws Exception {
        Row ctrlPortRow = new Row("PromiseRaidControllerPort");
        ctrlPortRow.set("CONTROLLER_ID", deviceId);
        ctrlPortRow.set("PORT_ID", portId);
        ctrlPortRow.set("CHANNEL_INDEX",channelIndex);
        ctrlPortRow.set("SAS_PORT_ADDRESS", portAddress);
        ctrlPortRow.set("CABLE_SIGNAL_STRENGTH", signalStrength);
        raidObject.addRow(ctrlPortRow);
    }
    
    
    /**
     * The value passed as status is written to the SMART_STATUS column; the five cells are updated
     * by separate calls in order, so if one throws, the earlier ones are not undone here and the
     * method returns false.
     */
    public static boolean updateDiskDriveStatus(DataObject promiseDO,Long raidDeviceId,
            String diskDriveId,String configuredCapacity, String usedCapacity, String freeCapacity
            ,String powerSavingLevel, String status) {
        try {
            // Hashtable rejects null values, so a null raidDeviceId or diskDriveId throws
            // NullPointerException here, which the catch turns into a false return.
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("DISK_IDENTIFIER", diskDriveId);
            SANDBUtil.updateCellValueBasedOnDeviceId(promiseDO, keyColumns, "PromiseDiskDrive", "CONFIGURABLE_CAPACITY", configuredCapacity);
            SANDBUtil.updateCellValueBasedOnDeviceId(promiseDO, keyColumns, "PromiseDiskDrive", "USED_CAPACITY", usedCapacity);
            SANDBUtil.updateCellValueBasedOnDeviceId(promiseDO, keyColumns, "PromiseDiskDrive", "FREE_CAPACITY", freeCapacity);
            SANDBUtil.updateCellValueBasedOnDeviceId(promiseDO, keyColumns, "PromiseDiskDrive", "POWER_SAVING_LEVEL", powerSavingLevel);
            SANDBUtil.updateCellValueBasedOnDeviceId(promiseDO, keyColumns, "PromiseDiskDrive", "SMART_STATUS", status);
            
        } catch (Exception e) {
            out.warning("[PromiseRaidUtil - updateDiskDriveStatus] while trying to upadate Diskdrive status in PromiseDiskDrive table.");
            out.throwing(e);
            return false;
        }
        return true;
    }
     
    
    /**
     * All four capacities go into one Properties object and a single SANDBUtil call, unlike
     * updateDiskDriveStatus, which updates cell by cell.
     */
    public static boolean updateStoragePoolCapacity(DataObject promiseDO,Long raidDeviceId,String poolId,String physicalCapacity,String configuredCapacity, String freeCapacity, String usedCapacity) {
        
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", raidDeviceId);
            keyColumns.put("DISK_ARRAY_INDEX", poolId);
            // Properties.setProperty throws NullPointerException on a null value, so any null
            // capacity makes the method log and return false before SANDBUtil is called.
            Properties props = new Properties();
            props.setProperty("PHYSICAL_CAPACITY", physicalCapacity);
            props.setProperty("CONFIGURABLE_CAPACITY", configuredCapacity);
            props.setProperty("FREE_CAPACITY", freeCapacity);
            props.setProperty("USED_CAPACITY", usedCapacity);
            SANDBUtil.updateRowBasedOnDeviceId(promiseDO, keyColumns, "PromiseDiskArray", props);
        } catch (Exception e) {
            out.warning("[PromiseRaidUtil - updateStoragePoolCapacity] while trying to upadate StoragePool Capacity in PromiseDiskArray table.");
            out.throwing(e);
            return false;
        }
        return true;
    }
  
    /**
     * Updates OPER_STATUS in the Port table, keyed by DEVICE_ID and PORT_INDEX, not in a Promise*
     * table; a null status or key makes it return false.
     */
    public static boolean updateControllerPortStatus(DataObject promiseDO, Long ctrlDeviceId,String portId,String status) {
        
        try {
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", ctrlDeviceId);
            keyColumns.put("PORT_INDEX", portId);
            Properties props = new Properties();
            props.setProperty("OPER_STATUS", status);
            SANDBUtil.updateRowBasedOnDeviceId(promiseDO, keyColumns, "Port", props);
        } catch (Exception e) {
            out.warning("[PromiseRaidUtil - updateControllerPortStatus] while trying to upadate controllerPort Status in Port table.");
            out.throwing(e);
            return false;
        }
        return true;    
    }

    /**
     * Returns the text after the last dot of the OID, so "...4.2.9" gives "9"; an OID with no dot
     * is returned whole, since lastIndexOf gives -1 and the substring starts at 0.
     */
    public static String getInstanceString(SnmpVarBind varbind) {
        String oid = varbind.getObjectID().toString();
        return oid.substring(oid.lastIndexOf(".") + 1, oid.length());
    }
    
    // second-to-last component of the varbind's OID
    public static String getInstanceIndex (SnmpVarBind varbind) {
        String oid = varbind.getObjectID().toString();
         // split takes a regex, so the dot is escaped; for "...4.2.9" the array ends with "4",
         // "2", "9" and this returns "2", while an OID with fewer than two components throws
         // ArrayIndexOutOfBoundsException.
         String[] oidArr = oid.split("\\.");
         int oidLen = oidArr.length;
        return oidArr[oidLen-2];
    }
    
    // third-to-last component of the varbind's OID
    public static String getInstanceIndexFromEnSubDiv (SnmpVarBind varbind) {
        String oid = varbind.getObjectID().toString();
         // For "...4.2.9" this returns "4"; callers pair it with getInstanceIndex to match two
         // index levels at once.
         String[] oidArr = oid.split("\\.");
         int oidLen = oidArr.length;
        return oidArr[oidLen-3];
    }
    
    
    /**
     * Called at the start of getNoOfDrives so that totals from an earlier call are not added into
     * the new sums.
     */
    public static void resetCapacityValues() throws Exception {
    	systemCapacity	= 0.0;
    	configuredCapacity = 0.0;
    	usedCapacity = 0.0;
    	freeCapacity = 0.0;
    }
    
    /**
     * Sets the OID list on the shared target, fetches every row, and for each row whose first
     * varbind has instanceID as its second-to-last OID component, adds one to the count and adds
     * the values at positions 2, 7 and 8 to the static sums; it returns the count as a string, for
     * example "3".
     */
    public static String getNoOfDrives(SnmpTarget target, String instanceID, String[] oidArray) throws Exception {
    	resetCapacityValues();
    	out.info("begining of the method()"+freeCapacity+" "+systemCapacity+" "+configuredCapacity+" "+usedCapacity);
        int noOfDrives = 0;
        target.setObjectIDList(oidArray);
        // When the fetch returns null, the loop and conversions are skipped, so the result is "0"
        // and all four static capacities stay at 0.0 from the reset.
        SnmpVarBind[][] diskDriveInfo = target.snmpGetAllVariableBindings();
        if(diskDriveInfo != null) {
            for (int l=0;l<diskDriveInfo.length;l++) {
                SnmpVarBind[] diskDriveInfoVarBind = diskDriveInfo[l];
                out.info("instanceID :: " + instanceID + " getInstanceIndex :: " + PromiseRaidUtil.getInstanceIndex(diskDriveInfoVarBind[0]));
                // Only the first varbind of each row is used for matching, so every OID in
                // oidArray is expected to share the same index suffix.
                if(instanceID.equals(PromiseRaidUtil.getInstanceIndex(diskDriveInfoVarBind[0]))){
                    noOfDrives = noOfDrives + 1;
                    // The cast requires a Counter64 value at positions 2, 7 and 8; any other
                    // variable type throws ClassCastException out of this method.
                    systemCapacity += Double.parseDouble(((SnmpCounter64) diskDriveInfoVarBind[2].getVariable()).getNumericValueAsString());
                    configuredCapacity += Double.parseDouble(((SnmpCounter64) diskDriveInfoVarBind[7].getVariable()).getNumericValueAsString());
                    usedCapacity += Double.parseDouble(((SnmpCounter64) diskDriveInfoVarBind[8].getVariable()).getNumericValueAsString());
                    out.info("instanceID :: " + instanceID + " getInstanceIndex :: " + PromiseRaidUtil.getInstanceIndex(diskDriveInfoVarBind[0]));
                    out.info("Inside For Loop"+freeCapacity+" "+systemCapacity+" "+configuredCapacity+" "+usedCapacity);
                }
            }
            // Free capacity must be computed first, while configuredCapacity and usedCapacity
            // still hold raw sums; once the lines below overwrite them with converted values,
            // their difference would be in a different unit.
            freeCapacity = convertCapacityInGBToTB(SMICommonUtil.convertBytesIntoGB(configuredCapacity-usedCapacity+"","1"));
             // Each total is passed as a string to SMICommonUtil.convertBytesIntoGB, and its
             // double result is then reduced by convertCapacityInGBToTB to a value with three
             // decimals.
             systemCapacity = convertCapacityInGBToTB(SMICommonUtil.convertBytesIntoGB(systemCapacity+"","1"));
            configuredCapacity = convertCapacityInGBToTB(SMICommonUtil.convertBytesIntoGB(configuredCapacity+"","1"));
            usedCapacity = convertCapacityInGBToTB(SMICommonUtil.convertBytesIntoGB(usedCapacity+"","1"));
            out.info("Final Value"+freeCapacity+" "+systemCapacity+" "+configuredCapacity+" "+usedCapacity);
        }
        
        return noOfDrives+"";
    }
    
    /**
     * Counts the rows whose first varbind has instanceID as the third-to-last OID component and
     * ctrlId as the second-to-last; for an OID ending "...4.2.9", instanceID "4" and ctrlId "2"
     * count that row.
     */
    public static String getNoOfPorts(SnmpTarget target, String instanceID, String ctrlId, String[] oidArray) throws Exception {
        int noOfPorts = 0;
        target.setObjectIDList(oidArray);
        SnmpVarBind[][] ctrlPortInfo = target.snmpGetAllVariableBindings();
        
        // A null result means zero ports, returned as "0".
        if(ctrlPortInfo != null) {
            for (int l=0;l<ctrlPortInfo.length;l++) {
                SnmpVarBind[] ctrlPortInfoVarBind = ctrlPortInfo[l];
                if(instanceID.equals(PromiseRaidUtil.getInstanceIndexFromEnSubDiv(ctrlPortInfoVarBind[0]))){
                if(ctrlId.equals(PromiseRaidUtil.getInstanceIndex(ctrlPortInfoVarBind[0])))
                    noOfPorts = noOfPorts + 1;
                }
            }
        }
        return noOfPorts+"";
    }
    
    
    /**
     * Scales by powers of 1024 and keeps three decimals by truncating, not rounding: 1536 bytes
     * gives 1536/1024 = 1.5, then 1500/1000.0, so "1.5 KB".
     */
    public static String convertBytesIntoKbUptoPb(String totalBytes) {
        double result = 0.0;
        try
        {
            // A null or non-numeric string throws here; the catch logs it, and the method then
            // returns the input followed by " bytes", for example "abc bytes".
            double bytes = Double.parseDouble(totalBytes);
            // The KB range is tested before the bytes range, and each branch accepts only a scaled
            // value in [1, 1024), so exactly one unit matches for values from 0 up to below 1024
            // PB.
            if(((bytes/1024) < 1024) && ((bytes/1024) >= 1))
            {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong =  (long)((totalBytesDoub/Math.pow(1024, 1))*1000);
                return (totSizeTBLong/1000.0)+" KB";
            }
            else if(((bytes/1024) >= 0) && ((bytes/1024) < 1))
            {
                // Values below 1024 return the original string unchanged, so "512.0" stays "512.0
                // bytes".
                return totalBytes+" bytes";
            }
            else if(((bytes/Math.pow(1024,2)) < 1024) && ((bytes/Math.pow(1024,2)) >= 1))
            {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong =  (long)((totalBytesDoub/Math.pow(1024, 2))*1000);
                return (totSizeTBLong/1000.0)+" MB";
            }
            else if(((bytes/Math.pow(1024,3)) < 1024) && ((bytes/Math.pow(1024,3)) >= 1))
            {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong =  (long)((totalBytesDoub/Math.pow(1024, 3))*1000);
                return (totSizeTBLong/1000.0)+" GB";
            }
            else if(((bytes/Math.pow(1024,4)) < 1024) && ((bytes/Math.pow(1024,4)) >= 1))
            {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong =  (long)((totalBytesDoub/Math.pow(1024, 4))*1000);
                return (totSizeTBLong/1000.0)+" TB";
            }
            else
            {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong =  (long)((totalBytesDoub/Math.pow(1024, 5))*1000);
                return (totSizeTBLong/1000.0)+" PB";
            }
        } catch (Exception ex) {
            out.warning("[ PromiseRaidUtil - convertBytesIntoGB ] Exception while trying to convert bytes to TB");
         
        }
        return totalBytes+" bytes";
    }
    /**
     * Drops the fraction of the GB value, divides by 1024, then truncates to three decimals:
     * 1536.9 becomes 1536, then 1.5; 1000 becomes 0.9765625, then 976, then 0.976.
     */
    public static double convertCapacityInGBToTB(double raidCapacity)  {
        long raidCapacityInGB = (long)raidCapacity;
        double tbSize = ((double)raidCapacityInGB) / 1024;
        long tmpSize = (long)(tbSize*1000);
        tbSize = ((double)tmpSize/1000);
        return tbSize;
    }
    
}
