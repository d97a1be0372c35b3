/*
 * Turns numeric SNMP codes from a storage system into display labels, adds rows for its tables to
 * a caller-supplied DataObject, and reads or updates those tables. Each code-to-label method
 * parses its input as an int and returns "Not Available" on a parse failure or an unmapped code.
 * The add...Row methods only add rows to the DataObject they are given. The update... methods pass
 * SANDBUtil a Hashtable of key column values, log a warning and return false on failure. The query
 * methods open their own connection per call and close it before returning.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Static helpers only; the sole shared state is the logger and the OID array, so no call order is
 * required between methods.
 */
public class EqualLogicUtil {
	
	/**
	 * Used only by the update... methods, which log the device id but not the caught exception
	 * itself.
	 */
	static SANLogger out = new SANLogger(EqualLogicUtil.class.getName());
	/**
	 * SNMP column OIDs under one table prefix. In SNMP a table cell's OID is its column OID
	 * followed by the row index, which is the suffix getInstanceString returns. The array is
	 * public and mutable, so its order and contents are whatever callers see at the time of use.
	 */
	public static final String[] DISK_DRIVE_INFO = new String[]{
        ".1.3.6.1.4.1.12740.3.1.1.1.3",  // for DISK CAPACITY
        ".1.3.6.1.4.1.12740.3.1.1.1.8",  // for REVISION NUMBER.
        ".1.3.6.1.4.1.12740.3.1.1.1.6",  // for Admin state
        ".1.3.6.1.4.1.12740.3.1.1.1.4",  // for DISK NODE INDEX
        ".1.3.6.1.4.1.12740.3.1.1.1.5",  // for DISK SLOT INDEX
        ".1.3.6.1.4.1.12740.3.1.1.1.7",  // for DISK STATUS
        ".1.3.6.1.4.1.12740.3.1.1.1.11", // for DISK TYPE
        ".1.3.6.1.4.1.12740.3.1.1.1.12",
        ".1.3.6.1.4.1.12740.3.1.1.1.10",
	};
	
    public static String getMemberRaidStatus(String memberRaidStatus){
    	// The -1 is never switched on: a failed parse returns before the switch, and a successful
    	// parse overwrites it. The same holds for the initial value in every decoder below.
    	int mrs=-1;
    	try{
    		// Integer.parseInt throws NumberFormatException for null, empty, padded or decimal
    		// text such as " 3" or "3.0", so each of these comes back as "Not Available".
    		mrs=Integer.parseInt(memberRaidStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Codes outside 1 to 8, such as 0 or 9, fall to the default, so the result alone does not
    	// tell an unknown code from unparsable text.
    	switch (mrs)
    	{
        	    case 1 : return "OK";
          	    case 2 : return "Degraded";
          	    case 3 : return "Verifying";
          	    case 4 : return "Reconstructing";
          	    case 5 : return "Failed";
          	    case 6 : return "Catastrophic Loss";
          	    case 7 : return "Expanding";
          	    case 8 : return "Mirroring";
          	    default: return "Not Available";
    	 }
    }
    
    public static String getMemberDriveMirroring(String mirror){
    	int mirroring=-1;
    	try{
    		mirroring=Integer.parseInt(mirror);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Unlike the other decoders, this mapping starts at 0: "0" gives "Enabled", "1" gives
    	// "Disabled" and "2" gives "Not Available".
    	switch (mirroring)
    	{
        	    case 0 : return "Enabled";
          	    case 1 : return "Disabled";
         	    default: return "Not Available";
    	 }
    }
    
    public static String getRaidDeviceOperStatus(String operStatus){
    	int os=-1;
    	try{
    		os=Integer.parseInt(operStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Example: "3" parses to 3 and yields "Nominal", while "6" yields "Not Available".
    	switch (os)
    	{
    		case 1	: return "No Device";
    		case 2	: return "Data Loss";
    		case 3	: return "Nominal";
    		case 4	: return "Degraded";
    		case 5	: return "Failed";
    		default	: return "Not Available";
    	 }
    }
    
    public static String getControllerBatteryStatus(String batteryStatus){
    	int bs=-1;
    	try{
    		bs=Integer.parseInt(batteryStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Codes 3 and 5 both describe a battery that is charging and differ only in the voltage
    	// state they report.
    	switch (bs)
    	{
    		case 1	: return "OK";
    		case 2	: return "Failed";
    		case 3	: return "Good battery is charging";
    		case 4	: return "Low Voltage Status";
    		case 5	: return "Low Voltage is charging";
    		case 6	: return "Missing Battery";
    		default	: return "Not Available";
    	 }
    }
    
    public static String isControllerPrimary(String isPrimary){
    	int primary=-1;
    	try{
    		primary=Integer.parseInt(isPrimary);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Returns a label, not a boolean, despite the is-prefix: "1" gives "Primary", "2" gives
    	// "Secondary", and anything else gives "Not Available".
    	switch (primary)
    	{
    		case 1	: return "Primary";
    		case 2	: return "Secondary";
    		default	: return "Not Available";
    	 }
    }
    
    public static String getDiskStatus(String diskStatus){
    	int status=-1;
    	try{
    		status=Integer.parseInt(diskStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Ten codes are mapped, from 1 to 10; "10" yields "Replacement" and "11" falls to the
    	// default.
    	switch (status)
    	{
    		case 1: return "Online";
	        case 2: return "Spare";
	        case 3: return "Failed";
	        case 4: return "Offline";
	        case 5: return "Alt-Sig";
	        case 6: return "Too small";
	        case 7: return "History of Failures";
	        case 8: return "Unsupported Version";
	        case 9: return "Unhealthy"; 
	        case 10: return "Replacement"; 
    	 default: return "Not Available";
    	 }
    }
    
    public static String getDiskAdminStatus(String adminStatus){
    	int status=-1;
    	try{
    		status=Integer.parseInt(adminStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// The labels are worded as actions ("Set disk ..."), not as states, so they read
    	// differently from getDiskStatus for the same disk.
    	switch (status)
    	{
    		case 1: return "Set disk Online";
    		case 2: return "Set disk Offline";
    		case 3: return "Set disk Spare";
    		default: return "Not Available";
    	 }
    }
    
    public static String getDiskType(String diskType){
    	int type=-1;
    	try{
    		type=Integer.parseInt(diskType);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// "1" yields the label "Unknown", which differs from the "Not Available" returned for
    	// unparsable or unmapped input.
    	switch (type)
    	{
	         case 1: return "Unknown";
	         case 2: return "SATA";
	         case 3: return "SAS";
	         case 4: return "SATA-SSD";
	         case 5: return "SAS-SSD";
	         default: return "Not Available";
	     }
    }
    
    public static String getStoragePoolState(String poolStatus){
    	int status=-1;
    	try{
    		status=Integer.parseInt(poolStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// These labels keep lower camel-case spelling, unlike the other decoders' capitalised
    	// text.
    	switch (status)
    	{
    		case 1: return "active";
    		case 2: return "notInService";
    		case 3: return "notReady";
    		case 4: return "createAndGo";
    		case 5: return "createAndWait";
    		case 6: return "destroy";
    		default: return "Not Available";
    	 }
    	
    }
    
    public static String getStorageVolumeAccessType(String accessType){
    	int type=-1;
    	try{
    		type=Integer.parseInt(accessType);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Only 1 and 2 are mapped; the label for 2 is returned exactly as written, including its
    	// trailing space.
    	switch (type)
    	{
    		case 1: return "read-write";
    		case 2: return "read-only ";
    		default: return "Not Available";
    	 }
    	
    }
    
    public static String getFanState(String fanState){
    	int state=-1;
    	try{
    		state=Integer.parseInt(fanState);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// As in getDiskType, code 1 gives "Unknown", which is kept apart from the default "Not
    	// Available".
    	switch (state)
    	{
    		case 1: return "Unknown";
    		case 2: return "Normal";
    		case 3: return "Warning";
    		case 4: return "Critical";
    		default: return "Not Available";
    	 }
    }
    
    public static String getPsState(String psState){
    	int state=-1;
    	try{
    		state=Integer.parseInt(psState);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Example: "2" yields "No AC Power"; "0" and "4" both yield "Not Available".
    	switch (state)
    	{
    		case 1: return "On and Operating"; 
	        case 2: return "No AC Power";
	        case 3: return "Failed or no data";
	   default: return "Not Available";
    	 }
    }
    
    public static String getPsFanStatus(String psFanStatus){
    	int status=-1;
    	try{
    		status=Integer.parseInt(psFanStatus);
    	}
    	catch(Exception e){
    		return "Not Available";
    	}
    	// Code 1 means the supply reports no fan status at all, which is separate from code 3, a
    	// fan that is present but not running.
    	switch (status)
    	{
    		case 1: return "Not Applicable";
    		case 2: return "Fan is Operational";
    		case 3: return "Fan not Operational";
    		default: return "Not Available";
    	 }
	}
    
    public static String getTBFromMB(String mbs) throws Exception{
    	// Divides by 1024 twice, since a TB is 1024 × 1024 MB. A null input throws
    	// NullPointerException and non-numeric text throws NumberFormatException, and both reach
    	// the caller because nothing here catches them.
    	Double mbDbl=Double.parseDouble(mbs);
    	// String concatenation uses Double.toString: "2097152" gives "2.0", while "1" gives
    	// "9.5367431640625E-7", because values below 0.001 print in exponent form.
    	return (mbDbl/1024/1024)+"";
    }
    
    public static void addEqualLogicRaidRow(DataObject raidObject, long raidId, String raidMemberId, String eqlMemberRaidStatus, String eqlMemberLostRaidBlocks, String eqlMemberNumberOfSpares, String eqlMemberDriveMirroring, String eqlMemberUsedStorage, String eqlMemberSnapStorage, String eqlMemberReplStorage) throws Exception{
    	// This table is keyed by DEVICE_ID, while the other EqualLogic row builders use RAID_ID;
    	// updateRaidInfo and getRaidMemberIdForRaid match on the same DEVICE_ID column.
    	Row raidRow = new Row("EqualLogicRaid");
    	raidRow.set("DEVICE_ID", raidId);
		raidRow.set("RAID_MEMBER_ID", raidMemberId);
		raidRow.set("RAID_STATUS", eqlMemberRaidStatus);
		raidRow.set("LOST_BLOCKS", eqlMemberLostRaidBlocks);
		raidRow.set("NUM_SPARES", eqlMemberNumberOfSpares);
		raidRow.set("DRIVE_MIRRORING", eqlMemberDriveMirroring);
		raidRow.set("USED_CAPACITY", eqlMemberUsedStorage);
		raidRow.set("SNAPSHOT_CAPACITY", eqlMemberSnapStorage);
		raidRow.set("REPLICA_CAPACITY", eqlMemberReplStorage);
		// The row is only added to the caller's DataObject. This method makes no database write,
		// so the caller decides when and whether the data is stored.
		raidObject.addRow(raidRow);
    }
    
    public static void addEqualLogicRaidControllerRow(DataObject raidObject, long raidControllerId, String eqlControllerId, String eqlControllerModel, String eqlControllerCMRevision, String eqlControllerSWRevision,	String eqlControllerPrimaryOrSecondary, String eqlControllerCPUrev, String eqlControllerCPUfreq, String eqlControllerPhysRam, String eqlControllerBootRomVersion, String eqlControllerAthenaSataVersion, String eqlControllerMajorVersion, String eqlControllerMinorVersion, String eqlControllerMaintenanceVersion, String eqlControllerSWCompatibilityLevel,	String eqlControllerFullSwRevision, String eqlControllerType) throws Exception{
	
    	// RAID_CONTROLLER_ID is the column that getControllerIndex filters on to read back the
    	// CONTROLLER_INDEX set below.
    	Row raidControllerRow = new Row("EqualLogicRaidController");
	    raidControllerRow.set("RAID_CONTROLLER_ID", raidControllerId);
	    raidControllerRow.set("CONTROLLER_INDEX",eqlControllerId);
	    raidControllerRow.set("CONTROLLER_MODEL",eqlControllerModel);
	    raidControllerRow.set("CM_REVISION",eqlControllerCMRevision);
	    raidControllerRow.set("SW_REVISION",eqlControllerSWRevision);
	    raidControllerRow.set("IS_PRIMARY",eqlControllerPrimaryOrSecondary);
	    raidControllerRow.set("CPU_REVISION",eqlControllerCPUrev);
	    raidControllerRow.set("CPU_FREQ",eqlControllerCPUfreq);
	    raidControllerRow.set("PHYSICAL_MEMORY",eqlControllerPhysRam);
	    raidControllerRow.set("BOOTROM_VERSION",eqlControllerBootRomVersion);
	    raidControllerRow.set("ATHENA_SATA_REVISION",eqlControllerAthenaSataVersion);
	    raidControllerRow.set("MAJOR_VERSION",eqlControllerMajorVersion);
	    raidControllerRow.set("MINOR_VERSION",eqlControllerMinorVersion);
	    raidControllerRow.set("MAINTENANCE_VERSION",eqlControllerMaintenanceVersion);
	    raidControllerRow.set("SW_COMPATIBILITY_LEVEL",eqlControllerSWCompatibilityLevel);
	    raidControllerRow.set("SOFTWARE_REVISION",eqlControllerFullSwRevision);
	    raidControllerRow.set("CONTROLLER_TYPE", eqlControllerType);
	    raidObject.addRow(raidControllerRow);
    }
    
    public static void addEqualLogicDiskDriveRow(DataObject raidObject, long raidId, String diskId, String eqlDiskRevisionNumber, String eqlDiskSerialNumber, String eqlDiskAdminStatus, String eqlDiskSlot, String eqlDiskTypeEnum) throws Exception{

	    // RAID_ID plus DISK_IDENTIFIER is the same key pair that updateDiskDriveInfo uses to
	    // update ADMIN_STATUS in this table later.
	    Row diskDriveRow = new Row("EqualLogicDiskDrive");
	    diskDriveRow.set("RAID_ID",raidId);
	    diskDriveRow.set("DISK_IDENTIFIER",diskId);
	    diskDriveRow.set("REVISION_NUMBER",eqlDiskRevisionNumber);
	    diskDriveRow.set("SERIAL_NUMBER",eqlDiskSerialNumber);
	    diskDriveRow.set("ADMIN_STATUS",eqlDiskAdminStatus);
	    diskDriveRow.set("SLOT_NUM",eqlDiskSlot);
	    diskDriveRow.set("DISK_TYPE",eqlDiskTypeEnum);
	    raidObject.addRow(diskDriveRow);
    }
    
    public static void addEqualLogicStoragePoolRow(DataObject raidObject, long raidId, String name, String poolIndex, String status, String leadMemeberId, String totalSpace, String usedSpace, String freeSpace, String memberCount, String snapshotCount, String volumeCount, String connectionCount) throws Exception{

	    // RAID_ID plus POOL_INDEX forms the key that updateStoragePoolInfo uses to update the
	    // space, status and count columns set here.
	    Row storagePoolRow = new Row("EqualLogicStoragePool");
	    storagePoolRow.set("RAID_ID",raidId);
	    storagePoolRow.set("POOL_NAME",name);
	    storagePoolRow.set("POOL_INDEX",poolIndex);
	    storagePoolRow.set("STATUS",status);
	    storagePoolRow.set("LEAD_MEMBER_ID",leadMemeberId);
	    storagePoolRow.set("TOTAL_SPACE",totalSpace);
	    storagePoolRow.set("USED_SPACE",usedSpace);
	    storagePoolRow.set("FREE_SPACE",freeSpace);
	    storagePoolRow.set("MEMBER_COUNT",memberCount);
	    storagePoolRow.set("SNAPSHOT_COUNT",snapshotCount);
	    storagePoolRow.set("VOLUME_COUNT",volumeCount);
	    storagePoolRow.set("CONNECTION_COUNT",connectionCount);
	    raidObject.addRow(storagePoolRow);
    }
    
    public static void addEqualLogicStorageVolumeRow(DataObject raidObject, long raidId, String name, String volumeIndex, String status, String accessType,	String totalSpace, String nodeIndex, String poolIndex, String connections) throws Exception{
	
	// RAID_ID plus VOLUME_INDEX forms the key that updateStorageVolumeInfo uses; only STATUS is
	// updated later, so the other values stay as set here.
	Row storageVolumeRow = new Row("EqualLogicStorageVolume");
    storageVolumeRow.set("RAID_ID",raidId);
    storageVolumeRow.set("VOLUME_NAME",name);
    storageVolumeRow.set("VOLUME_INDEX",volumeIndex);
    storageVolumeRow.set("STATUS",status);
    storageVolumeRow.set("ACCESS_TYPE",accessType);
    storageVolumeRow.set("TOTAL_SPACE",totalSpace);
    storageVolumeRow.set("NODE_INDEX",nodeIndex);
    storageVolumeRow.set("POOL_INDEX",poolIndex);
    storageVolumeRow.set("CONNECTIONS",connections);
    raidObject.addRow(storageVolumeRow);
    }

    
	public static void addEqualLogicLunRow(DataObject raidObject, long raidId, String lunId, String name, String lunCapacity) throws Exception{

		// RAID_ID plus LUN_ID forms the key that updateLunInfo uses; LUN_CAPACITY is the only
		// column updated later.
		Row lunRow = new Row("EqualLogicLun");
		lunRow.set("RAID_ID",raidId);
		lunRow.set("LUN_ID",lunId);
		lunRow.set("LUN_NAME",name);
		lunRow.set("LUN_CAPACITY",lunCapacity);
	    raidObject.addRow(lunRow);
	}

	public static void addEqualLogicFanRow(DataObject raidObject, long raidId, String fanId, String fanName, String fanSpeed, String fanState, String fanHighCriticalThreshold, String fanHighWarningThreshold, String fanLowCriticalThreshold, String fanLowWarningThreshold) throws Exception{
		
		// The four threshold values are stored as passed and are not revisited by updateFanInfo,
		// which changes only FAN_STATE.
		Row fanRow = new Row("EqualLogicFan");
		fanRow.set("RAID_ID",raidId);
		fanRow.set("FAN_INDEX",fanId);
		fanRow.set("FAN_NAME",fanName);
		fanRow.set("FAN_SPEED",fanSpeed);
		fanRow.set("FAN_STATE",fanState);
		fanRow.set("HIGH_CRITICAL_THRESHOLD",fanHighCriticalThreshold);
		fanRow.set("HIGH_WARNING_THRESHOLD",fanHighWarningThreshold);
		fanRow.set("LOW_CRITICAL_THRESHOLD",fanLowCriticalThreshold);
		fanRow.set("LOW_WARNING_THRESHOLD",fanLowWarningThreshold);
	    raidObject.addRow(fanRow);
	}

	public static void addEqualLogicPowerSupplyRow(DataObject raidObject, long raidId, String psId, String psName, String psState, String psFanStatus) throws Exception{

		// RAID_ID plus PS_INDEX forms the key that updatePSInfo uses to update PS_STATE and
		// PS_FAN_STATUS.
		Row psRow = new Row("EqualLogicPowerSupply");
		psRow.set("RAID_ID",raidId);
		psRow.set("PS_INDEX",psId);
		psRow.set("PS_NAME",psName);
		psRow.set("PS_STATE",psState);
		psRow.set("PS_FAN_STATUS",psFanStatus);
	    raidObject.addRow(psRow);
	}
	
	public static String getRaidMemberId(String raidName) throws Exception{

		// Looks up the member id by device name, not by id, so it needs the join to
		// SanManagedObject to reach NAME.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicRaid"));
		selectQuery.addSelectColumn(new Column("EqualLogicRaid", "RAID_MEMBER_ID"));
		// The inner join drops EqualLogicRaid rows with no SanManagedObject row that has the same
		// DEVICE_ID.
		Join join = new Join(new Table("EqualLogicRaid"), new Table("SanManagedObject"), new String[] { "DEVICE_ID" }, new String[] { "DEVICE_ID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Criteria criteria = new Criteria(new Column("SanManagedObject", "NAME"), raidName, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		// The connection is opened before the try. If getConnection throws, there is nothing yet
		// to close, and the exception goes straight to the caller.
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String raidMemberId="";
		try{
			ds = relApi.executeQuery(selectQuery,con);
			// Each row overwrites the previous one, so if several devices share the name, the
			// value from the last row returned is kept.
			while (ds.next())
			{
				raidMemberId = ds.getValue(1).toString();
			}
		}
		catch(Exception e){
			// The exception is rethrown unchanged; the finally block below still closes the
			// DataSet and the connection first.
			throw e;
		}
		finally{
			// The DataSet is closed before its connection; either can be null here only if
			// getConnection or executeQuery failed.
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		// Returns "" when no row matched, so callers must treat an empty string as not found.
		return raidMemberId;
	}
	
	public static boolean updateRaidInfo(DataObject equalLogicDO, Long deviceId, String eqlMemberTotalStorage, String eqlMemberRaidStatus, String eqlMemberDriveMirroring, String eqlMemberUsedStorage, String eqlMemberFreeCapacity, String eqlMemberSnapStorage, String eqlMemberReplStorage) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// Keeps the text before the first "TB": "5.5TB" becomes "5.5", and "5.5" with no
			// suffix stays unchanged. The stripped text is then parsed as a double.
			eqlMemberTotalStorage=eqlMemberTotalStorage.split("TB")[0];
			// The total capacity is passed both as the stripped text and as a double. Used and
			// free storage must also parse as numbers, or a NumberFormatException is thrown before
			// any update call runs.
			SANDBUtil.updateRaidCapacity(equalLogicDO, deviceId, eqlMemberTotalStorage, Double.parseDouble(eqlMemberTotalStorage), Double.parseDouble(eqlMemberUsedStorage), Double.parseDouble(eqlMemberFreeCapacity));
			// keyColumns pairs DEVICE_ID with this device's id; the same Hashtable is reused for
			// every column update below.
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicRaid", "RAID_STATUS", eqlMemberRaidStatus);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicRaid", "DRIVE_MIRRORING", eqlMemberDriveMirroring);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicRaid", "USED_CAPACITY", eqlMemberUsedStorage);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicRaid", "SNAPSHOT_CAPACITY", eqlMemberSnapStorage);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicRaid", "REPLICA_CAPACITY", eqlMemberReplStorage);
		}
		catch(Exception e){
			// Any failure, including a parse error or a null argument, ends here. Updates already
			// made by earlier calls in the try are not undone by this method.
			out.warning("Exception while trying to update values for Raid for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}
	
	
	
	public static String getRaidMemberIdForRaid(Long raidDeviceId) throws Exception{

		// Same lookup as getRaidMemberId but keyed directly on EqualLogicRaid.DEVICE_ID, so no
		// join is needed. It returns the last matching row's value, or "" when none match.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicRaid"));
		selectQuery.addSelectColumn(new Column("EqualLogicRaid", "RAID_MEMBER_ID"));
		Criteria criteria = new Criteria(new Column("EqualLogicRaid", "DEVICE_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String raidMemberId="";
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				raidMemberId = ds.getValue(1).toString();
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		return raidMemberId;
	}
	
	public static String getControllerIndex(Long controllerDeviceId) throws Exception{

		// Returns the CONTROLLER_INDEX stored for a controller id by
		// addEqualLogicRaidControllerRow, or "" when there is no such row. If several rows match,
		// the last one read wins.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicRaidController"));
		selectQuery.addSelectColumn(new Column("EqualLogicRaidController", "CONTROLLER_INDEX"));
		Criteria criteria = new Criteria(new Column("EqualLogicRaidController", "RAID_CONTROLLER_ID"), controllerDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String controllerIndex="";
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				controllerIndex = ds.getValue(1).toString();
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		return controllerIndex;
	}
	
	public static boolean updateControllerBatteryStatus(DataObject equalLogicDO, Long deviceId, String controllerBatteryStatus) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// Writes to the RaidController table, not to EqualLogicRaidController, matching its
			// DEVICE_ID column against the controller id passed in.
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "RaidController", "BATTERY_BACKUP_STATUS", controllerBatteryStatus);
		}
		catch(Exception e){
			
			out.warning("Exception while trying to update values for RaidController for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}
	
	public static String[] getDiskIdsForRaid(Long raidDeviceId) throws Exception{

		// Reads the DiskDrive table rather than EqualLogicDiskDrive; updateDiskDriveInfo keys its
		// DiskDrive update on the same RAID_ID and DISK_IDENTIFIER columns.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DiskDrive"));
		selectQuery.addSelectColumn(new Column("DiskDrive", "DISK_IDENTIFIER"));
		Criteria criteria = new Criteria(new Column("DiskDrive", "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		// The zero-length array only gives toArray its element type; toArray then allocates a new
		// array of the list's size, and an empty result stays a zero-length array.
		String diskArr[] = new String[]{};
		ArrayList<String> list= new ArrayList<String>();
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				// Every matching row is kept, in the order the DataSet returns them; duplicates
				// are not removed.
				list.add(ds.getValue(1).toString());
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		diskArr=list.toArray(diskArr);
		return diskArr;
	}
	
	public static String[] getStoragePoolIdsForRaid(Long raidDeviceId) throws Exception{

		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicStoragePool"));
		// Returns every POOL_INDEX for the device; these are the keys that updateStoragePoolInfo
		// expects as poolIndex.
		selectQuery.addSelectColumn(new Column("EqualLogicStoragePool", "POOL_INDEX"));
		Criteria criteria = new Criteria(new Column("EqualLogicStoragePool", "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String storagePoolArr[] = new String[]{};
		ArrayList<String> list= new ArrayList<String>();
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				list.add(ds.getValue(1).toString());
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		storagePoolArr=list.toArray(storagePoolArr);
		return storagePoolArr;
	}
	
	public static String[] getStorageVolumeIdsForRaid(Long raidDeviceId) throws Exception{

		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicStorageVolume"));
		// Returns every VOLUME_INDEX for the device; these are the keys that
		// updateStorageVolumeInfo expects as volumeIndex.
		selectQuery.addSelectColumn(new Column("EqualLogicStorageVolume", "VOLUME_INDEX"));
		Criteria criteria = new Criteria(new Column("EqualLogicStorageVolume", "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String storagePoolArr[] = new String[]{};
		ArrayList<String> list= new ArrayList<String>();
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				list.add(ds.getValue(1).toString());
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		storagePoolArr=list.toArray(storagePoolArr);
		return storagePoolArr;
	}
	
	public static String[] getLunIdForRaid(Long raidDeviceId) throws Exception{

		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicLun"));
		// Returns every LUN_ID for the device, for use as the lunId key in updateLunInfo.
		selectQuery.addSelectColumn(new Column("EqualLogicLun", "LUN_ID"));
		Criteria criteria = new Criteria(new Column("EqualLogicLun", "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String lunIdArr[] = new String[]{};
		ArrayList<String> list= new ArrayList<String>();
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				list.add(ds.getValue(1).toString());
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		lunIdArr=list.toArray(lunIdArr);
		return lunIdArr;
	}
	
	
	public static boolean updateDiskDriveInfo(DataObject equalLogicDO, Long deviceId, String diskId, String eqlDiskStatus, String eqlDiskAdminStatus) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			// Two key columns are needed because disk identifiers are only matched together with
			// the owning RAID_ID.
			keyColumns.put("RAID_ID", deviceId);
			keyColumns.put("DISK_IDENTIFIER", diskId);
			// One disk update touches two tables with the same key pair. The DiskDrive table
			// receives the state, and EqualLogicDiskDrive receives the admin status.
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "DiskDrive", "DISK_STATE", eqlDiskStatus);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicDiskDrive", "ADMIN_STATUS", eqlDiskAdminStatus);
		}
		catch(Exception e){
			
			out.warning("Exception while trying to update values for DiskDrive for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}

	public static String[] getFanIdsForRaid(Long raidDeviceId) throws Exception{

		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicFan"));
		// Returns every FAN_INDEX for the device, for use as the fanId key in updateFanInfo.
		selectQuery.addSelectColumn(new Column("EqualLogicFan", "FAN_INDEX"));
		Criteria criteria = new Criteria(new Column("EqualLogicFan", "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String fanArr[] = new String[]{};
		ArrayList<String> list= new ArrayList<String>();
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				list.add(ds.getValue(1).toString());
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		fanArr=list.toArray(fanArr);
		return fanArr;
	}
	
	public static boolean updateFanInfo(DataObject equalLogicDO, Long deviceId, String fanId, String fanState) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			// Matches one fan by RAID_ID plus FAN_INDEX; the other fan columns, including the
			// thresholds, are left unchanged.
			keyColumns.put("RAID_ID", deviceId);
			keyColumns.put("FAN_INDEX", fanId);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicFan", "FAN_STATE", fanState);
		}
		catch(Exception e){
			
			out.warning("Exception while trying to update values for Fan for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}

	public static boolean updateLunInfo(DataObject equalLogicDO, Long deviceId, String lunId, String lunCapacity) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			// Matches one LUN by RAID_ID plus LUN_ID and updates only its capacity text, which is
			// passed through without conversion.
			keyColumns.put("RAID_ID", deviceId);
			keyColumns.put("LUN_ID", lunId);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicLun", "LUN_CAPACITY", lunCapacity);
		}
		catch(Exception e){
			
			out.warning("Exception while trying to update values for Lun for DEVICE_ID : "+deviceId);
			return false;
		}
		return true;
	}
	public static boolean updateStoragePoolInfo(DataObject equalLogicDO, Long deviceId, String poolIndex, String poolStatus,
			String totalSpace, String usedSpace, String freeSpace, String memberCount, String snapShotCount, String volumeCount) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			// Matches one pool by RAID_ID plus POOL_INDEX. POOL_NAME, LEAD_MEMBER_ID and
			// CONNECTION_COUNT are set only when the row is added and are not changed here.
			keyColumns.put("RAID_ID", deviceId);
			keyColumns.put("POOL_INDEX", poolIndex);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "STATUS", poolStatus);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "TOTAL_SPACE", totalSpace);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "USED_SPACE", usedSpace);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "FREE_SPACE", freeSpace);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "MEMBER_COUNT", memberCount);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "SNAPSHOT_COUNT", snapShotCount);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStoragePool", "VOLUME_COUNT", volumeCount);
		}
		catch(Exception e){
			
			out.warning("Exception while trying to update values for StoragePool for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}
	
	public static boolean updateStorageVolumeInfo(DataObject equalLogicDO, Long deviceId, String volumeIndex, String volumeStatus) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			// Matches one volume by RAID_ID plus VOLUME_INDEX; only STATUS changes, and access
			// type, space and connections keep their values from when the row was added.
			keyColumns.put("RAID_ID", deviceId);
			keyColumns.put("VOLUME_INDEX", volumeIndex);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicStorageVolume", "STATUS", volumeStatus);
		}
		catch(Exception e){
			out.warning("Exception while trying to update values for StorageVolume for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}
	
	public static String[] getPSIdsForRaid(Long raidDeviceId) throws Exception{

		SelectQuery selectQuery = new SelectQueryImpl(new Table("EqualLogicPowerSupply"));
		// Returns every PS_INDEX for the device, for use as the psId key in updatePSInfo.
		selectQuery.addSelectColumn(new Column("EqualLogicPowerSupply", "PS_INDEX"));
		Criteria criteria = new Criteria(new Column("EqualLogicPowerSupply", "RAID_ID"), raidDeviceId, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
		RelationalAPI relApi = RelationalAPI.getInstance();
		java.sql.Connection con=relApi.getConnection(); 
		DataSet ds = null;
		String psArr[] = new String[]{};
		ArrayList<String> list= new ArrayList<String>();
		try{
			ds = relApi.executeQuery(selectQuery,con);
			while (ds.next())
			{
				list.add(ds.getValue(1).toString());
			}
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(ds!=null){
				ds.close();
			}
			if(con!=null){
				con.close();
			}
		}
		psArr=list.toArray(psArr);
		return psArr;
	}
	
	public static boolean updatePSInfo(DataObject equalLogicDO, Long deviceId, String psId, String psState, String psFanStatus) throws Exception{
		try{
			java.util.Hashtable keyColumns = new Hashtable();
			// Matches one power supply by RAID_ID plus PS_INDEX; PS_NAME is not updated.
			keyColumns.put("RAID_ID", deviceId);
			keyColumns.put("PS_INDEX", psId);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicPowerSupply", "PS_STATE", psState);
			SANDBUtil.updateCellValueBasedOnDeviceId(equalLogicDO, keyColumns, "EqualLogicPowerSupply", "PS_FAN_STATUS", psFanStatus);
		}
		catch(Exception e){
			
			out.warning("Exception while trying to update values for PowerSupply for DEVICE_ID: "+deviceId);
			return false;
		}
		return true;
	}
    
	// Returns the last component of the varbind's OID (the table instance index).
	public static String getInstanceString(SnmpVarBind varbind) {
    	String oid = varbind.getObjectID().toString();
    	// Takes the text after the last dot: an OID ending in ".12" gives "12". A multi-part index
    	// keeps only its final part, and an OID with no dot is returned whole, because lastIndexOf
    	// gives -1.
    	return oid.substring(oid.lastIndexOf(".")+1, oid.length());
    }
    
    public static String getDiskDriveId(SnmpVarBind varbind) {
    	// The disk id is only the last OID component, so it must match the DISK_IDENTIFIER values
    	// stored for the disk rows.
    	return getInstanceString(varbind);
    }
	
	
}
