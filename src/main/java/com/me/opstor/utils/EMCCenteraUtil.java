/*
 * Copies Centera details parsed from the CLI into persistence rows for one storage device. Each
 * add method builds one new Row whose RAID_ID is the device id and appends it to the caller's
 * DataObject, letting exceptions propagate. Each update method builds key columns, which are
 * RAID_ID (or DEVICE_ID for firmware), plus NAME for per-item tables, and hands them to SANDBUtil
 * to change matching rows; on any Exception it logs and returns false instead of rethrowing. The
 * heartbeat readers look values up by device id alone and fall back to 0. The capacity helpers
 * turn Centera GB strings into TB Doubles for the device's general capacity record.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Properties;

public class EMCCenteraUtil {
	/**
	 * One logger shared by every static method here; add methods log at finest, update failures at
	 * warning plus throwing.
	 */
	static SANLogger out = new SANLogger("com.adventnet.san.utils");
	
	/**
	 * Builds one CenteraCluster row carrying every cluster figure, including NO_OF_NODES and
	 * NO_OF_STORAGE_NODES, and adds it without checking for an existing row. Exceptions from
	 * Row.set or addRow reach the caller.
	 */
	public static void addCenteraCluster(DataObject raidDataObject, Object raidDeviceId, CenteraCliInfo.CenteraClusterInfo centeraClusterInfo) throws Exception
	{
	   Row centeraClusterInfoRow = new Row("CenteraCluster");
       centeraClusterInfoRow.set("RAID_ID",raidDeviceId);
       centeraClusterInfoRow.set("NO_OF_NODES",centeraClusterInfo.noOfNodes);
       centeraClusterInfoRow.set("NO_OF_STORAGE_NODES",centeraClusterInfo.noOfStorageNodes);
       centeraClusterInfoRow.set("TOTAL_CAPACITY",centeraClusterInfo.totalCapacity);
       centeraClusterInfoRow.set("TOTAL_CAPACITY_PERCENT",centeraClusterInfo.totalCapacityPercent);
       centeraClusterInfoRow.set("USED_CAPACITY",centeraClusterInfo.usedCapacity);
       centeraClusterInfoRow.set("USED_CAPACITY_PERCENT",centeraClusterInfo.usedCapacityPercent);
       centeraClusterInfoRow.set("FREE_CAPACITY",centeraClusterInfo.freeCapacity);
       centeraClusterInfoRow.set("FREE_CAPACITY_PERCENT",centeraClusterInfo.freeCapacityPercent);
       centeraClusterInfoRow.set("SYSTEM_BUFFER_SPACE",centeraClusterInfo.systemBufferCapacity);
       centeraClusterInfoRow.set("SYSTEM_BUFFER_SPACE_PERCENT",centeraClusterInfo.systemBufferCapacityPercent);
       centeraClusterInfoRow.set("REGENERATION_BUFFER_SPACE",centeraClusterInfo.systemRegenCapacity);
       centeraClusterInfoRow.set("REGENERATION_BUFFER_SPACE_PERCENT",centeraClusterInfo.systemRegenCapacityPercent);
       centeraClusterInfoRow.set("AVAILABLE_CAPACITY",centeraClusterInfo.availableCapacity);
       centeraClusterInfoRow.set("AVAILABLE_CAPACITY_PERCENT",centeraClusterInfo.availableCapacityPercent);  
       centeraClusterInfoRow.set("TOTAL_OBJECT_COUNT",centeraClusterInfo.totalObjectCount);
       centeraClusterInfoRow.set("TOTAL_OBJECT_COUNT_PERCENT",centeraClusterInfo.totalObjectCountPercent);
       centeraClusterInfoRow.set("USED_OBJECT_COUNT",centeraClusterInfo.usedObjectCount);
       centeraClusterInfoRow.set("USED_OBJECT_COUNT_PERCENT",centeraClusterInfo.usedObjectCountPercent);
       centeraClusterInfoRow.set("FREE_OBJECT_COUNT",centeraClusterInfo.freeObjectCount);
       centeraClusterInfoRow.set("FREE_OBJECT_COUNT_PERCENT",centeraClusterInfo.freeObjectCountPercent);
       // The row is only appended to the DataObject passed in; nothing in this method writes it
       // anywhere else.
       raidDataObject.addRow(centeraClusterInfoRow);
       out.finest("SAN::::EMCClariionUtil::::::Successfully added CenteraCluster  "+centeraClusterInfo.name+" attributes to the DO");
	}
	
	/**
	 * Changes FW_VER in the ProductInfo table, keyed on DEVICE_ID rather than RAID_ID as the
	 * Centera tables are. Any Exception is caught, so true means SANDBUtil returned normally and
	 * false means it threw.
	 */
	public static boolean updateFwVersion(DataObject dataObject,Long raidDeviceId,String swVersion) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("DEVICE_ID",raidDeviceId);		
			SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "ProductInfo", "FW_VER", swVersion);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update FW_VER for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCluster FwVer",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Writes NO_OF_NODES, which updateCenteraCluster leaves out of its property set. The count
	 * arrives as a String and is passed through unchanged.
	 */
	public static boolean updateClusterNodeCount(DataObject dataObject,Long raidDeviceId,String noOfNodes) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);		
			SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "CenteraCluster", "NO_OF_NODES", noOfNodes);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraCluster NO_OF_NODES for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateClusterNodeCount",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Rewrites the capacity and object-count columns of the CenteraCluster row for this RAID_ID.
	 * NO_OF_NODES, NO_OF_STORAGE_NODES and FREE_OBJECT_COUNT_PERCENT are not in the set, so they
	 * keep whatever was last written to them.
	 */
	public static boolean updateCenteraCluster(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraClusterInfo centeraClusterInfo) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);
	        // Properties is a Hashtable, so putting a null field value throws
	        // NullPointerException; the catch below then turns that into a false return and no
	        // column is updated.
	        Properties rowProps = new Properties();
	        
	        //NO_OF_NODES updated in different method.
	        
	        rowProps.put("TOTAL_CAPACITY", centeraClusterInfo.totalCapacity);
	        rowProps.put("TOTAL_CAPACITY_PERCENT", centeraClusterInfo.totalCapacityPercent);
	        rowProps.put("USED_CAPACITY", centeraClusterInfo.usedCapacity);
	        rowProps.put("USED_CAPACITY_PERCENT", centeraClusterInfo.usedCapacityPercent);
	        rowProps.put("FREE_CAPACITY", centeraClusterInfo.freeCapacity);
	        rowProps.put("FREE_CAPACITY_PERCENT", centeraClusterInfo.freeCapacityPercent);
	        rowProps.put("SYSTEM_BUFFER_SPACE", centeraClusterInfo.systemBufferCapacity);
	        rowProps.put("SYSTEM_BUFFER_SPACE_PERCENT", centeraClusterInfo.systemBufferCapacityPercent);
	        rowProps.put("REGENERATION_BUFFER_SPACE", centeraClusterInfo.systemRegenCapacity);
	        rowProps.put("REGENERATION_BUFFER_SPACE_PERCENT", centeraClusterInfo.systemRegenCapacityPercent);
	        rowProps.put("AVAILABLE_CAPACITY", centeraClusterInfo.availableCapacity);
	        rowProps.put("AVAILABLE_CAPACITY_PERCENT", centeraClusterInfo.availableCapacityPercent);
	        rowProps.put("TOTAL_OBJECT_COUNT", centeraClusterInfo.totalObjectCount);
	        rowProps.put("TOTAL_OBJECT_COUNT_PERCENT", centeraClusterInfo.totalObjectCountPercent);
	        rowProps.put("USED_OBJECT_COUNT", centeraClusterInfo.usedObjectCount);
	        rowProps.put("USED_OBJECT_COUNT_PERCENT", centeraClusterInfo.usedObjectCountPercent);
	        rowProps.put("FREE_OBJECT_COUNT", centeraClusterInfo.freeObjectCount);	        
	        // All collected columns go to SANDBUtil in one call against the rows matching
	        // keyColumns.
	        SANDBUtil.updateRowBasedOnDeviceId(dataObject,keyColumns,"CenteraCluster",rowProps);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraCluster for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCenteraCluster",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Adds one CenteraNode row per node. The node's type goes to ROLE and failureStatus to
	 * PROBLEMS. NAME is later paired with RAID_ID as the update key, so later updates must use the
	 * same name string.
	 */
	public static void addCenteraNode(DataObject raidDataObject, Object raidDeviceId, CenteraCliInfo.CenteraNodeInfo centeraNodeInfo) throws Exception
	{
		Row centeraNodeInfoRow = new Row("CenteraNode");
		centeraNodeInfoRow.set("RAID_ID",raidDeviceId);
		centeraNodeInfoRow.set("NAME",centeraNodeInfo.name);
		centeraNodeInfoRow.set("ROLE",centeraNodeInfo.type);
		centeraNodeInfoRow.set("STATUS",centeraNodeInfo.status);
		centeraNodeInfoRow.set("TOTAL_CAPACITY",centeraNodeInfo.totalCapacity);
		centeraNodeInfoRow.set("FREE_CAPACITY",centeraNodeInfo.freeCapacity);
		centeraNodeInfoRow.set("ETHERNET_STATUS",centeraNodeInfo.ethStatus);
		centeraNodeInfoRow.set("PROBLEMS",centeraNodeInfo.failureStatus);
		centeraNodeInfoRow.set("ADMIN_STATE",centeraNodeInfo.adminState);
		centeraNodeInfoRow.set("COMPLIANCE",centeraNodeInfo.compliance);
		centeraNodeInfoRow.set("CUBE",centeraNodeInfo.cube);
		raidDataObject.addRow(centeraNodeInfoRow);
		out.finest("SAN::::EMCClariionUtil::::::Successfully added CenteraNode  "+centeraNodeInfo.name+" attributes to the DO");
	}
	/**
	 * Updates the status, capacity, Ethernet, problem and admin-state columns of the node matched
	 * by RAID_ID and NAME. COMPLIANCE and CUBE are left for updateNodeSecurity, and ADMIN_STATE is
	 * written by both methods.
	 */
	public static boolean updateCenteraNode(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraNodeInfo centeraNodeInfo) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);
	        keyColumns.put("NAME",centeraNodeInfo.name);
	        Properties rowProps = new Properties();  
	            
	        rowProps.put("STATUS", centeraNodeInfo.status);
	        rowProps.put("TOTAL_CAPACITY", centeraNodeInfo.totalCapacity);	        
	        rowProps.put("FREE_CAPACITY", centeraNodeInfo.freeCapacity);
	        rowProps.put("ETHERNET_STATUS", centeraNodeInfo.ethStatus);
	        rowProps.put("PROBLEMS", centeraNodeInfo.failureStatus);
	        rowProps.put("ADMIN_STATE", centeraNodeInfo.adminState);	        
	        SANDBUtil.updateRowBasedOnDeviceId(dataObject,keyColumns,"CenteraNode",rowProps);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraNode for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCenteraNode",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Stores the heartbeat interval and last-received time as Long objects. The two readers below
	 * cast these cells back to Long, so they depend on this boxing.
	 */
	public static void addCenteraHeartBeat(DataObject raidDataObject, Object raidDeviceId, CenteraCliInfo.CenteraHeartBeatInfo centeraHeartBeatInfo) throws Exception
	{
		Row centeraHeartBeatInfoRow = new Row("CenteraHeartBeat");
		centeraHeartBeatInfoRow.set("RAID_ID",raidDeviceId);
		centeraHeartBeatInfoRow.set("TIME_INTERVAL",new Long(centeraHeartBeatInfo.timeIntervalMillis));
		centeraHeartBeatInfoRow.set("LAST_RECEIVED_TIME",new Long(centeraHeartBeatInfo.lastReceivedTimeMillis));
		raidDataObject.addRow(centeraHeartBeatInfoRow);
		out.finest("SAN::::EMCClariionUtil::::::Successfully added CenteraHeartBeat  "+centeraHeartBeatInfo.timeIntervalMillis+" attributes to the DO");
	}
	
	/**
	 * Reads TIME_INTERVAL for the device's CenteraHeartBeat row through SANDBUtil without any
	 * DataObject. A null result gives 0, so callers cannot tell a missing row from a stored zero.
	 * A non-Long cell would raise an uncaught ClassCastException.
	 */
	public static long retreiveHeartBeatInterval(Long raidDeviceId)
	{
	    Long hbInterval = (Long)SANDBUtil.getCellValueFromDeviceId(raidDeviceId,"CenteraHeartBeat","RAID_ID","TIME_INTERVAL");
	    if(hbInterval != null)
	    {
	        return hbInterval.longValue();
	    }
	    return 0L;
	}
	
	/**
	 * Same lookup as retreiveHeartBeatInterval but for LAST_RECEIVED_TIME, with the same fallback
	 * to 0 on null.
	 */
	public static long retreiveHeartBeatLastRcvdTime(Long raidDeviceId)
	{
	    Long lastRcvdTime = (Long)SANDBUtil.getCellValueFromDeviceId(raidDeviceId,"CenteraHeartBeat","RAID_ID","LAST_RECEIVED_TIME");
	    if(lastRcvdTime != null)
	    {
	        return lastRcvdTime.longValue();
	    }
	    return 0L;
	}
	
	/**
	 * Writes only ADMIN_STATE, COMPLIANCE and CUBE for the node matched by RAID_ID and NAME,
	 * logging all three values at info level on every call.
	 */
	public static boolean updateNodeSecurity(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraNodeInfo centeraNodeInfo) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);
	        keyColumns.put("NAME",centeraNodeInfo.name);
	        out.info("raid_d ="+raidDeviceId+"name ="+centeraNodeInfo.name+" Admin st= "+centeraNodeInfo.adminState+" Compiance ="+centeraNodeInfo.compliance+" Cube "+centeraNodeInfo.cube);
	        Properties rowProps = new Properties();   
	        
	        rowProps.put("ADMIN_STATE", centeraNodeInfo.adminState);
	        rowProps.put("COMPLIANCE", centeraNodeInfo.compliance);
	        rowProps.put("CUBE", centeraNodeInfo.cube);	        
	        SANDBUtil.updateRowBasedOnDeviceId(dataObject,keyColumns,"CenteraNode",rowProps);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraNodeSecurity for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCenteraNode",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Adds one CenteraInternalSwitch row; the switch's rail value lands in POWER_RAIL.
	 */
	public static void addCenteraSwitch(DataObject raidDataObject, Object raidDeviceId, CenteraCliInfo.CenteraSwitchInfo centeraSwitchInfo) throws Exception
	{
		Row centeraSwitchInfoRow = new Row("CenteraInternalSwitch");
		centeraSwitchInfoRow.set("RAID_ID",raidDeviceId);
		centeraSwitchInfoRow.set("NAME",centeraSwitchInfo.name);
		centeraSwitchInfoRow.set("CABINET",centeraSwitchInfo.cabinet);
		centeraSwitchInfoRow.set("STATUS",centeraSwitchInfo.status);
		centeraSwitchInfoRow.set("POWER_RAIL",centeraSwitchInfo.rail);
		raidDataObject.addRow(centeraSwitchInfoRow);
		out.finest("SAN::::EMCClariionUtil::::::Successfully added CenteraInternalSwitch  "+centeraSwitchInfo.name+" attributes to the DO");
	}
	
	/**
	 * Only STATUS changes on update; CABINET and POWER_RAIL keep the values from addCenteraSwitch.
	 */
	public static boolean updateCenteraSwitch(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraSwitchInfo centeraSwitchInfo) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);
	        keyColumns.put("NAME",centeraSwitchInfo.name);            	
			SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "CenteraInternalSwitch", "STATUS", centeraSwitchInfo.status);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraSwitch for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCenteraSwitch",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Adds one CenteraClusterPool row, with pool name plus RAID_ID later serving as its update
	 * key.
	 */
	public static void addCenteraClusterPool(DataObject raidDataObject, Object raidDeviceId, CenteraCliInfo.CenteraClusterPoolInfo centeraClusterPoolInfo) throws Exception
	{
		Row centeraClusterPoolInfoRow = new Row("CenteraClusterPool");
		centeraClusterPoolInfoRow.set("RAID_ID",raidDeviceId);
		centeraClusterPoolInfoRow.set("NAME",centeraClusterPoolInfo.name);
		centeraClusterPoolInfoRow.set("QUOTA",centeraClusterPoolInfo.quota);
		centeraClusterPoolInfoRow.set("USED_CAPACITY",centeraClusterPoolInfo.usedCapacity);
		centeraClusterPoolInfoRow.set("FREE_CAPACITY",centeraClusterPoolInfo.freeCapacity);
		centeraClusterPoolInfoRow.set("C_CLIPS",centeraClusterPoolInfo.cClips);
		centeraClusterPoolInfoRow.set("USER_FILES",centeraClusterPoolInfo.userFiles);
		raidDataObject.addRow(centeraClusterPoolInfoRow);
		out.finest("SAN::::EMCClariionUtil::::::Successfully added CenteraClusterPool  "+centeraClusterPoolInfo.name+" attributes to the DO");
	}
	
	/**
	 * Rewrites every non-key pool column (quota, used and free capacity, C_CLIPS, USER_FILES) for
	 * the pool matched by RAID_ID and NAME.
	 */
	public static boolean updateCenteraClusterPool(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraClusterPoolInfo centeraClusterPoolInfo) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);
	        keyColumns.put("NAME",centeraClusterPoolInfo.name);
	        Properties rowProps = new Properties();  
	        rowProps.put("QUOTA", centeraClusterPoolInfo.quota);
	        rowProps.put("USED_CAPACITY", centeraClusterPoolInfo.usedCapacity);
	        rowProps.put("FREE_CAPACITY", centeraClusterPoolInfo.freeCapacity);
	        rowProps.put("C_CLIPS", centeraClusterPoolInfo.cClips);
	        rowProps.put("USER_FILES", centeraClusterPoolInfo.userFiles);	        
	        SANDBUtil.updateRowBasedOnDeviceId(dataObject,keyColumns,"CenteraClusterPool",rowProps);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraClusterPool for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCenteraClusterPool",e.getMessage(),e);
			return false;
		}    
	}
	
	/**
	 * Adds one CenteraProfile row; the home pool is stored by name in HOME_POOL.
	 */
	public static void addCenteraProfile(DataObject raidDataObject, Object raidDeviceId, CenteraCliInfo.CenteraProfileInfo centeraProfileInfo) throws Exception
	{
		Row centeraProfileInfoRow = new Row("CenteraProfile");
		centeraProfileInfoRow.set("RAID_ID",raidDeviceId);
		centeraProfileInfoRow.set("NAME",centeraProfileInfo.name);
		centeraProfileInfoRow.set("HOME_POOL",centeraProfileInfo.homePoolName);
		centeraProfileInfoRow.set("TYPE",centeraProfileInfo.type);
		centeraProfileInfoRow.set("ENABLED",centeraProfileInfo.enabled);
		centeraProfileInfoRow.set("MONITOR_CAPABILITY",centeraProfileInfo.monitorCapability);
		centeraProfileInfoRow.set("METADATA_CAPABILITY",centeraProfileInfo.metadataCapability);
		raidDataObject.addRow(centeraProfileInfoRow);
		out.finest("SAN::::EMCClariionUtil::::::Successfully added CenteraProfile  "+centeraProfileInfo.name+" attributes to the DO");
	}
	
	/**
	 * Only ENABLED changes on update; home pool, type and capability columns stay as first added.
	 */
	public static boolean updateCenteraProfile(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraProfileInfo centeraProfileInfo) throws Exception
	{
		try
		{
			Hashtable keyColumns = new Hashtable();
	        keyColumns.put("RAID_ID",raidDeviceId);
	        keyColumns.put("NAME",centeraProfileInfo.name);       	
			SANDBUtil.updateCellValueBasedOnDeviceId(dataObject, keyColumns, "CenteraProfile", "ENABLED", centeraProfileInfo.enabled);
			return true;
		}
		catch(Exception e)
		{
			out.warning("Exception while trying to update CenteraProfile for DEVICE_ID : "+raidDeviceId);
			out.throwing("updateCenteraProfile",e.getMessage(),e);
			return false;
		}    
	}
	
	//Update the RAID Capacity section with Cluster Capacity.
	public static void updateRaidCapacityWithCenteraClusterInfo(DataObject dataObject,Long raidDeviceId, CenteraCliInfo.CenteraClusterInfo centeraClusterInfo) throws Exception
	{
		// Each GB string is converted to TB by getCapacityInDouble, which returns 0.0 instead of
		// throwing on bad input, so an unreadable figure is stored as zero rather than aborting.
		// Other exceptions are logged and swallowed, and with a void return the caller cannot
		// detect failure.
		try
		{
			//Capacity parameters below are in Double
			Double  totalCapacity 		= getCapacityInDouble(centeraClusterInfo.totalCapacity);
			Double  totalUsedCapacity	= getCapacityInDouble(centeraClusterInfo.usedCapacity);
			Double  totalFreeCapacity	= getCapacityInDouble(centeraClusterInfo.freeCapacity);
			
			// Total capacity is passed twice, once as its Double string form (2048 GB gives 2.0,
			// so "2.0") and once as the Double itself.
			SANDBUtil.updateRaidCapacity(dataObject, raidDeviceId, (totalCapacity+""), totalCapacity, totalUsedCapacity, totalFreeCapacity);
		}
		catch(Exception e)
		{
			out.warning("Exception In updateRaidCapacityWithCenteraClusterInfo : "+e.getMessage());
			out.throwing("updateRaidCapacityWithCenteraClusterInfo ",e.getMessage(),e);
		}    
	}
	
	//Convert a GB capacity string to a TB Double value.
	public static Double getCapacityInDouble(String centeraGBCapStr)
	{
		// A null argument throws NullPointerException at the first replaceAll and ends in the 0.0
		// fallback.
		try
		{
			// replaceAll takes a regex, but "GB" and "," have no special meaning there. Example:
			// "1,536 GB" becomes "1,536 ", then "1536 ", then "1536" after trim. A string in any
			// other unit, such as one ending in TB, fails to parse.
			String tmpStr = centeraGBCapStr.replaceAll("GB", "");
			tmpStr = tmpStr.replaceAll(",","").trim();	
			// Parses the number and divides by 1024 to get TB: 1536 gives 1.5.
			double tbSize = new Double(tmpStr)/1024;
			// The cast to long truncates toward zero instead of rounding. For 1000 GB, 1000/1024 =
			// 0.9765625, times 1000 is 976.5625, truncated to 976, giving 0.976.
			long tmpSize = (long) (tbSize*1000);
			tbSize = ((double)tmpSize/1000); //Upto 3 digits
			return new Double(tbSize);
		}
		catch(Exception e)
		{
			// The raw input string is logged so the unparsable value can be seen.
			out.warning("Exception In getCapacityInDouble :"+centeraGBCapStr+" :  "+e.getMessage());
			out.throwing("getCapacityInDouble ",e.getMessage(),e);
		}
		// Reached only when the try block threw, so any parse or null failure reports 0.0 TB.
		return new Double(0.0d);
	}
	
}
