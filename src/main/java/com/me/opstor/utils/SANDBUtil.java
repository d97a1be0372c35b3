/*
 * Stages, reads, updates and deletes rows in storage-network inventory tables such as
 * SanManagedObject, ProductInfo, Raid, FcInfo, Port and SanLink, and runs a few read-only queries
 * over virtual-host tables. Methods that take a DataObject and add rows only stage them there; the
 * caller commits them. The delete methods, updateAvailabilityForMO,
 * updateIsilonRaidRowBasedOnDeviceID and addRow(String, HashMap) write to the database at once
 * through DataAccess. Several of these then forward the change through MonitorNotifier. When the
 * server role is 2, several methods append "." plus the probe id to device, port and node names,
 * so a lookup must apply the same suffix as the insert that stored the row. Many readers log
 * failures and return null, -1, false or a default, while the RelationalAPI queries close their
 * DataSet and Connection and then rethrow.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.manageengine.opmanager.virtual.hyperv.util.HyperVTables;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opmanager.extranet.remote.communication.fw.probe.SPPRegionalSession;
import com.me.opstor.common.SANLogger;
import com.zoho.mickey.ds.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class SANDBUtil {
    
    /**
     * Shared logger for the class; failure paths log a warning and the throwable here and then, in
     * many methods, carry on with a default result.
     */
    static SANLogger out = new SANLogger(SANDBUtil.class.getName());
    /**
     * Rounds capacities to at most three decimal places with no grouping separator, and always
     * uses '.' as the decimal point whatever the JVM locale is, so Double.valueOf can parse the
     * text it produces; for example 12.34567 becomes "12.346" and then 12.346.
     */
    private static DecimalFormat formatter = new DecimalFormat("###.###", new DecimalFormatSymbols(Locale.ENGLISH));
    
    /**
     * Stages one SanManagedObject row in the caller's DataObject and returns the DEVICE_ID that
     * MODBUtil assigns to the final name; nothing is written to the database here, and the
     * returned id is what the child-table add methods below take as deviceId.
     */
    public static long addSanManagedObjectRow(DataObject dataObject, String name, String ownerName, String deviceLocation, String discoveredTime) throws Exception {
        
        Row sanRow = new Row("SanManagedObject");
        
        // On a probe server the name carries the probe id as suffix
        if( NmsUtil.getServerRole() == 2 ) {
            
                // The probe key must be numeric text; otherwise NumberFormatException leaves the
                // method and no row is staged.
                long probeID = Long.parseLong(NmsUtil.getProbeKey());
                
                // Appending only when the suffix is absent makes repeated calls idempotent: with
                // probe id 5, "array1" becomes "array1.5" and "array1.5" stays as it is.
                name = (  name.endsWith("."+probeID) ) ?  name :  ( name+"." +probeID);
        }
        
        // The id is looked up after suffixing, so DEVICE_ID and NAME always refer to the same
        // managed-object name.
        long moID = MODBUtil.getInstance().getMoID(name);
        
        sanRow.set("DEVICE_ID", moID);
        sanRow.set("NAME", name);
        // OWNERNAME is written as the four-letter text NULL, not as a database null, whatever
        // ownerName holds.
        sanRow.set("OWNERNAME", "NULL");
        sanRow.set("DEVICE_LOCATION", deviceLocation);
        // discoveredTime must be a decimal number in text form; null or non-numeric input throws
        // NumberFormatException before the row is added.
        sanRow.set("DISCOVERED_TIME", new Long(discoveredTime)); 
        dataObject.addRow(sanRow);
        
        return moID;
    }
    
    
    /**
     * Same staging as the overload above, and it also appends the row as a Record to the list kept
     * under "SanManagedObject" in recordList. On role 2 the suffix comes from
     * NmsUtil.getBatch_StartID rather than from the parsed probe key.
     */
    public static long addSanManagedObjectRow( Map<String,List<Record>> recordList, DataObject dataObject, String name, String ownerName, String deviceLocation, String discoveredTime, String tableName) throws Exception {
        Row sanRow = new Row("SanManagedObject");
        if( NmsUtil.getServerRole() == 2 ) {
            long probeID = NmsUtil.getBatch_StartID();
            name = name.endsWith("."+probeID) ? name : name+"."+probeID;
        }
        long moID = MODBUtil.getInstance().getMoID(name);
        sanRow.set("DEVICE_ID", moID);
        sanRow.set("NAME", name);
        sanRow.set("OWNERNAME", "NULL");
        sanRow.set("DEVICE_LOCATION", deviceLocation);
        sanRow.set("DISCOVERED_TIME", new Long(discoveredTime)); 
        
        List<Record> lr = new ArrayList<>();
        // The Record is built from the row's columns and values before the row goes into the
        // DataObject, so it carries exactly the values set above.
        Record record = Record.from(sanRow.getColumns(),sanRow.getValues());
        
        // recordList groups records by table name; the first call for a table starts a new list,
        // and later calls append to the list already stored.
        if(recordList.containsKey("SanManagedObject"))
        {
            lr = recordList.get("SanManagedObject");
        }
        
        lr.add(record);
        recordList.put("SanManagedObject", lr);
        
        dataObject.addRow(sanRow);
        return moID;
    }
    
    /**
     * Stages a ProductInfo row keyed by DEVICE_ID; only the firmware version gets a default, and
     * every other value is stored as passed, null included.
     */
    public static void addProductInfoRow(DataObject dataObject, long deviceId, String vendor, String model, String manufacturer, String fwVer, String productDesc, String serialNo) throws Exception {
        
        Row productInfoRow = new Row("ProductInfo");
        productInfoRow.set("DEVICE_ID", deviceId);
        productInfoRow.set("VENDOR", vendor);
        productInfoRow.set("MODEL", model);
        productInfoRow.set("MANUFACTURER", manufacturer);
        // A missing firmware version is stored as the text "Not Available" rather than null.
        productInfoRow.set("FW_VER", ( fwVer == null ) ? "Not Available" : fwVer);
        productInfoRow.set("PRODUCT_DESC", productDesc );
        productInfoRow.set("SERIAL_NO", serialNo );
        dataObject.addRow(productInfoRow);
    }
    
    /**
     * ProductInfo counterpart of the Record-keeping SanManagedObject overload: the row is staged
     * in dataObject and its Record is appended under "ProductInfo" in recordList.
     */
    public static void addProductInfoRow(Map<String,List<Record>> recordList,DataObject dataObject, long deviceId, String vendor, String model, String manufacturer, String fwVer, String productDesc, String serialNo, String tableName) throws Exception {

        Row productInfoRow = new Row("ProductInfo");
        productInfoRow.set("DEVICE_ID", deviceId);
        productInfoRow.set("VENDOR", vendor);
        productInfoRow.set("MODEL", model);
        productInfoRow.set("MANUFACTURER", manufacturer);
        productInfoRow.set("FW_VER", ( fwVer == null ) ? "Not Available" : fwVer);
        productInfoRow.set("PRODUCT_DESC", productDesc );
        productInfoRow.set("SERIAL_NO", serialNo );
        
        List<Record> lr = new ArrayList<>();
        Record record = Record.from(productInfoRow.getColumns(),productInfoRow.getValues());
        
        if(recordList.containsKey("ProductInfo"))
        {
            lr = recordList.get("ProductInfo");
        }
        
        lr.add(record);
        recordList.put("ProductInfo", lr);
        
        dataObject.addRow(productInfoRow);
    }
    
    
    /**
     * Stages a TechSupportInfo contact row for the device; all contact fields are stored as given,
     * including nulls.
     */
    public static void addTechSupportInfoRow(DataObject dataObject, long deviceId, String suppEnggName, String suppMailId, String phNo, String mobileNo, String contactAddr) throws Exception {
        
        Row techSupportInfoRow = new Row("TechSupportInfo");
        techSupportInfoRow.set("DEVICE_ID", deviceId);
        techSupportInfoRow.set("SUPPORT_ENGINEER_NAME", suppEnggName);
        techSupportInfoRow.set("SUPPORT_MAILID", suppMailId);
        techSupportInfoRow.set("PHONE_NO", phNo);
        techSupportInfoRow.set("MOBILE_NO", mobileNo);
        techSupportInfoRow.set("CONTACT_ADDRESS", contactAddr);
        dataObject.addRow(techSupportInfoRow);
    }
    
    /**
     * Stages a SANVolumeController row; MAX_NODES must parse as an int (NumberFormatException
     * otherwise), while the capacity figures are stored as the text the caller passes.
     */
    public static void addSANVolumeControllerRow(DataObject dataObject, long deviceId, String operationalStatus, String maxNodes, String allocatedCapacity, String freeCapacity, String backendStorageCapacity, String poolCapacity, String totalUsedCapacity, String totalVdiskCapacity, String totalVdiskCopyCapacity) throws Exception {
        
        Row sanVolumeControllerRow = new Row("SANVolumeController");
        sanVolumeControllerRow.set("DEVICE_ID", deviceId);
        sanVolumeControllerRow.set("OPERATIONALSTATUS", operationalStatus);
        sanVolumeControllerRow.set("MAX_NODES", new Integer(maxNodes));
        sanVolumeControllerRow.set("ALLOCATED_CAPACITY", allocatedCapacity);
        sanVolumeControllerRow.set("FREE_CAPACITY", freeCapacity);
        sanVolumeControllerRow.set("BACKEND_STORAGE_CAPACITY", backendStorageCapacity);
        sanVolumeControllerRow.set("POOL_CAPACITY", poolCapacity);
        sanVolumeControllerRow.set("TOTAL_USED_CAPACITY", totalUsedCapacity);
        sanVolumeControllerRow.set("TOTAL_VDISK_CAPACITY", totalVdiskCapacity);
        sanVolumeControllerRow.set("TOTAL_VDISK_COPY_CAPACITY", totalVdiskCopyCapacity);
        dataObject.addRow(sanVolumeControllerRow);
    }
    
    /**
     * Stages a Raid row without the CONFIG, USED and FREE capacity columns; NO_OF_DRIVES must be
     * integer text.
     */
    public static void addRaidRow(DataObject dataObject, long deviceId, String sysInterface, String raidLevel, String noOfDrives, String sysCapacity) throws Exception {
        
        Row raidRow = new Row("Raid");
        raidRow.set("DEVICE_ID", deviceId);
        raidRow.set("SYSTEM_INTERFACE", sysInterface);
        raidRow.set("RAID_LEVEL", raidLevel);
        raidRow.set("NO_OF_DRIVES", new Integer(noOfDrives));
        raidRow.set("SYSTEM_CAPACITY", sysCapacity);
        dataObject.addRow(raidRow);
    }
    
    /**
     * Stages a Raid row like the overload above, and also sets each of the three Double capacities
     * that is non-null after rounding it through the shared formatter; a null capacity leaves its
     * column unset.
     */
    public static void addRaidRow(DataObject dataObject, long deviceId, String sysInterface, String raidLevel, String noOfDrives, String sysCapacity,Double configCapacity,Double usedCapacity,Double freeCapacity) throws Exception {
        
        Row raidRow = new Row("Raid");
        raidRow.set("DEVICE_ID", deviceId);
        raidRow.set("SYSTEM_INTERFACE", sysInterface);
        raidRow.set("RAID_LEVEL", raidLevel);
        raidRow.set("NO_OF_DRIVES", new Integer(noOfDrives));
        raidRow.set("SYSTEM_CAPACITY", sysCapacity);
        if(configCapacity != null){
        	// Format-then-parse rounding: 1024.56789 becomes "1024.568" and then 1024.568.
        	configCapacity = Double.valueOf(formatter.format(configCapacity));
	        raidRow.set("CONFIG_CAPACITY", configCapacity);
        }
        if(usedCapacity != null){
        	usedCapacity = Double.valueOf(formatter.format(usedCapacity));
	        raidRow.set("USED_CAPACITY", usedCapacity);
        }
        if(freeCapacity != null){
        	freeCapacity = Double.valueOf(formatter.format(freeCapacity));
	        raidRow.set("FREE_CAPACITY", freeCapacity);
        }
        dataObject.addRow(raidRow);
    }
    
    /**
     * Rewrites SYSTEM_CAPACITY and any non-null rounded capacities of the Raid row for
     * tmpRaidDeviceId straight in the database; returns false when building or running the update
     * throws, after logging it.
     */
    public static boolean updateRaidCapacity(DataObject dataObj, long tmpRaidDeviceId, String raidCapacity,Double configCapacity,Double usedCapacity,Double freeCapacity){
        try{
        	try{
        	if(configCapacity != null){
	        	configCapacity = Double.valueOf(formatter.format(configCapacity));
	        }
	        if(usedCapacity != null){
	        	usedCapacity = Double.valueOf(formatter.format(usedCapacity));
	        }
	        if(freeCapacity != null){
	        	freeCapacity = Double.valueOf(formatter.format(freeCapacity));
	        }
        	}catch(Exception e){
        		out.info("updateRaidCapacity]" +" Exception while rouding the values:: Message :"+e.getMessage());
        		out.throwing(e);
        	}
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", tmpRaidDeviceId);
            Properties props = new Properties();
            // setProperty needs a non-null String, so a null raidCapacity throws here and the
            // method returns false.
            props.setProperty("SYSTEM_CAPACITY", raidCapacity);
            if(configCapacity != null){
                // Doubles go in through put because setProperty only takes Strings;
                // updateIsilonRaidRowBasedOnDeviceID turns them into text with String.valueOf.
                props.put("CONFIG_CAPACITY", (Object)configCapacity);
            }
            if(usedCapacity != null){
                props.put("USED_CAPACITY", (Object)usedCapacity);
            }
            if(freeCapacity != null){
                props.put("FREE_CAPACITY", (Object)freeCapacity);
            }
            // dataObj only decides whether the update runs; the change is made in the database,
            // not in dataObj.
            updateIsilonRaidRowBasedOnDeviceID(dataObj, keyColumns, "Raid", props);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update Raid capacity fields for DEVICE_ID:"+tmpRaidDeviceId);
            out.throwing("Exception while trying to update Raid capacity", e.getMessage(), e);
           return false;
        }
    }
    
    
    /**
     * Builds an UpdateQuery on updateTable that sets every property in rowProps as text and runs
     * it through DataAccess.update, but only when dataObj is not null; dataObj itself is left
     * unchanged.
     */
    public static void updateIsilonRaidRowBasedOnDeviceID(DataObject dataObj, Hashtable keyColumns, String updateTable, Properties rowProps) throws Exception {
       
        UpdateQuery update = new UpdateQueryImpl(updateTable);
        
          // Only the first key column is used as criteria
          Enumeration e = keyColumns.keys();
          // An empty keyColumns throws NoSuchElementException here. Which key comes first depends
          // on Hashtable ordering, not on insertion order.
          Object ele = e.nextElement();
          Criteria crit = new Criteria(new Column(updateTable, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
          update.setCriteria(crit);

        Enumeration en = rowProps.propertyNames();
            while(en.hasMoreElements()) {
                String columnName = (String)en.nextElement();
                // Every value is stored as its String.valueOf form, so a Double 12.346 is written
                // as "12.346".
                update.setUpdateColumn(columnName, String.valueOf(rowProps.get(columnName)));
            }
        if(dataObj != null){
            DataAccess.update(update);
        }
    }
    
    /**
     * Sets NO_OF_DRIVES on the Raid row(s) for the device through updateCellValueBasedOnDeviceId.
     * That method logs its own failures without rethrowing them, so false comes back only when
     * something fails outside it.
     */
    public static boolean updateRaidDriveCount(DataObject dataObj, long tmpRaidDeviceId, int noOfDrives){
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID",tmpRaidDeviceId);
            updateCellValueBasedOnDeviceId(dataObj, keyColumn, "Raid", "NO_OF_DRIVES", new Integer(noOfDrives));
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update NO_OF_DRIVES for DEVICE_ID:"+tmpRaidDeviceId);
            out.throwing("Exception while trying to update NO_OF_DRIVES", e.getMessage(), e);
           return false;
        }
    }
    
    /**
     * Stages an AccordanceRaid row keyed by RAID_ID with the chip, master/slave and CPU-load
     * values, and seeds the memory columns with fixed starting text.
     */
    public static void addAccordanceRaidRow(DataObject dataObject, long raidId, String chipEdition, String masterSlaveSetting, String cpuload) throws Exception {
        
        Row accordanceRaidRow = new Row("AccordanceRaid");
        accordanceRaidRow.set("RAID_ID", raidId);
        accordanceRaidRow.set("CHIP_EDITION", chipEdition);
        accordanceRaidRow.set("MASTER_SLAVE_SETTING", masterSlaveSetting);
        accordanceRaidRow.set("CPU_LOAD", cpuload);
        // MEM_LOAD starts as "-1" and MEM_FREE, MEM_USED and REAL_MEM as "0", all as text.
        accordanceRaidRow.set("MEM_LOAD", "-1");
        accordanceRaidRow.set("MEM_FREE", "0");
        accordanceRaidRow.set("MEM_USED", "0");
        accordanceRaidRow.set("REAL_MEM", "0");
        dataObject.addRow(accordanceRaidRow);
    }
    
    /**
     * Stages a RaidController row. Any failure, such as non-numeric noOfPorts, is logged and
     * swallowed, so the caller gets no exception and the row is simply not added.
     */
    public static void addRaidControllerRow(DataObject dataObject, long deviceId, long raidId, String controllerId, String controllerState, String noOfPorts, String psStatus, String battBkupStatus, String mangdRaidGrps, String location) throws Exception {
        
        try {
            Row controllerRow = new Row("RaidController");
            controllerRow.set("DEVICE_ID", deviceId);
            controllerRow.set("RAID_ID", raidId);
            controllerRow.set("CONTROLLER_NAME", controllerId);
            controllerRow.set("CONTROLLER_STATE", controllerState);
            controllerRow.set("NO_OF_PORTS", new Integer(noOfPorts));
            controllerRow.set("PS_STATUS", psStatus);
            controllerRow.set("BATTERY_BACKUP_STATUS", battBkupStatus);
            controllerRow.set("MANAGED_RAID_GROUPS", mangdRaidGrps);
            controllerRow.set("PHYSICAL_LOCATION", location);
            dataObject.addRow(controllerRow);
        }
        catch(Exception e) {
            out.throwing(e);
        }
    }
    
    /**
     * Stages a DiskDrive row under its RAID_ID; capacity and state are kept as the text the caller
     * passes.
     */
    public static void addDiskDriveRow(DataObject dataObject, long raidId, String diskIdentifier, String diskModel, String diskState, String diskCapacity) throws Exception {
        
        Row diskDriveRow = new Row("DiskDrive");
        diskDriveRow.set("RAID_ID", raidId);
        diskDriveRow.set("DISK_IDENTIFIER", diskIdentifier);
        diskDriveRow.set("DISK_MODEL", diskModel);
        diskDriveRow.set("DISK_STATE", diskState);
        diskDriveRow.set("DISK_CAPACITY", diskCapacity);
        dataObject.addRow(diskDriveRow);
    }
    
    /**
     * Stages an AccordanceDiskDrive row; both times are boxed as Long, so a caller value of 0 is
     * stored as 0, not as null.
     */
    public static void addAccordanceDiskDriveRow(DataObject dataObject, long raidId, String diskIdentifier, String diskMode, long diskLastErrTime, long diskInsertedTime) throws Exception {
        
        Row diskDriveRow = new Row("AccordanceDiskDrive");
        diskDriveRow.set("RAID_ID", raidId);
        diskDriveRow.set("DISK_IDENTIFIER", diskIdentifier);
        diskDriveRow.set("DISK_MODE", diskMode);
        diskDriveRow.set("DISK_LAST_ERROR_TIME", new Long(diskLastErrTime));
        diskDriveRow.set("DISK_INSERTED_TIME", new Long(diskInsertedTime));
        dataObject.addRow(diskDriveRow);
    }
    
    /**
     * Stages a RaidGroup row under its RAID_ID, with capacity and WWN as text.
     */
    public static void addRaidGroupRow(DataObject dataObject, long raidId, String raidGroupName, String raidLevel, String status, String capacity, String raidGroupWWN)throws Exception{
        
        Row raidGroupRow = new Row("RaidGroup");
        raidGroupRow.set("RAID_ID", raidId);
        raidGroupRow.set("RAID_GROUP_NAME", raidGroupName);
        raidGroupRow.set("RAID_LEVEL", raidLevel);
        raidGroupRow.set("STATUS", status);
        raidGroupRow.set("CAPACITY", capacity);
        raidGroupRow.set("RAID_GROUP_WWN", raidGroupWWN);
        dataObject.addRow(raidGroupRow);
    }
    
    /**
     * Stages a TapeLibrary row; the four counts must each parse as an int, and the first one that
     * does not throws NumberFormatException before the row is added.
     */
    public static void addTapeLibraryRow(DataObject dataObject, long deviceId, String suppDriveTypes, String noOfDrives, String noOfCells, String noOfAvlCells, String noOfCatridges, String sysInterface, String libState) throws Exception {
        
        Row libraryRow = new Row("TapeLibrary");
        libraryRow.set("DEVICE_ID", deviceId);
        libraryRow.set("SUPPORTED_DRIVE_TYPES", suppDriveTypes);
        libraryRow.set("NO_OF_DRIVES", new Integer(noOfDrives));
        libraryRow.set("NO_OF_CELLS", new Integer(noOfCells));
        libraryRow.set("NO_OF_FREE_CELLS", new Integer(noOfAvlCells));
        libraryRow.set("NO_OF_CATRIDGES", new Integer(noOfCatridges));
        libraryRow.set("SYSTEM_INTERFACE", sysInterface);
        libraryRow.set("LIBRARY_STATE", libState);
        dataObject.addRow(libraryRow);
    }
    
    /**
     * Stages a TapeDrive row keyed by the drive's own DEVICE_ID; every value is text.
     */
    public static void addTapeDriveRow(DataObject dataObject, long deviceId, String driveType, String sysInterface, String suppCatridgeModels, String driveState) throws Exception {
        
        Row driveRow = new Row("TapeDrive");
        driveRow.set("DEVICE_ID", deviceId);
        driveRow.set("DRIVE_TYPE", driveType);
        driveRow.set("SYSTEM_INTERFACE", sysInterface);
        driveRow.set("SUPPORTED_CATRIDGE_MODELS", suppCatridgeModels);
        driveRow.set("DRIVE_STATE", driveState);
        dataObject.addRow(driveRow);
    }
    
    /**
     * Stages the LibraryTapeDrive mapping: deviceId goes into DRIVE_ID and libId into LIBRARY_ID,
     * and driveIndex must be integer text.
     */
    public static void addLibraryTapeDriveRow(DataObject dataObject, long deviceId, long libId, String driveIndex, String driveElementId) throws Exception {
        
        Row libDriveRow = new Row("LibraryTapeDrive");
        libDriveRow.set("DRIVE_ID", deviceId);
        libDriveRow.set("LIBRARY_ID", libId);
        libDriveRow.set("DRIVE_INDEX", new Integer(driveIndex));
        libDriveRow.set("DRIVE_ELEMENT_ID", driveElementId);
        dataObject.addRow(libDriveRow);
    }
    
    /**
     * Stages an FcInfo row with only DEVICE_ID and WWN; PORT_NAME and NODE_NAME stay unset and
     * nothing gets the probe suffix.
     */
    public static void addFcInfoRow(DataObject dataObject, long deviceId, String wwn) throws Exception {
        
        Row fcInfoRow = new Row("FcInfo");
        fcInfoRow.set("DEVICE_ID", deviceId);
        fcInfoRow.set("WWN", wwn);
        dataObject.addRow(fcInfoRow);
    }
    
    /**
     * Stages a full FcInfo row. On role 2, nodeName and portName get the probe suffix so they
     * match the suffixed managed-object names; the WWN is stored unchanged.
     */
    public static void addFcInfoRow(DataObject dataObject, long deviceId, String wwn, String portName, String nodeName, String nodeType) throws Exception {
        
        if( NmsUtil.getServerRole() == 2 ) {

            long probeID = Long.parseLong(NmsUtil.getProbeKey());

            // With probe id 7, node "sw1" and port "sw1_p3" are stored as "sw1.7" and "sw1_p3.7";
            // names already ending in ".7" are kept. A null name throws NullPointerException here.
            nodeName = nodeName.endsWith("."+probeID) ? nodeName : (nodeName+"."+probeID) ;
            portName = portName.endsWith("."+probeID) ? portName : (portName+"."+probeID);
        }
        
        Row fcInfoRow = new Row("FcInfo");
        fcInfoRow.set("DEVICE_ID", deviceId);
        fcInfoRow.set("WWN", wwn);
        fcInfoRow.set("PORT_NAME", portName);
        fcInfoRow.set("NODE_NAME", nodeName);
        fcInfoRow.set("NODE_TYPE", nodeType);
        dataObject.addRow(fcInfoRow);
    }
    
    /**
     * Sets WWN on the FcInfo row matching both DEVICE_ID and PORT_NAME. Returns true once
     * updateCellValueBasedOnDeviceId returns, since that method does not rethrow, and false only
     * when the suffixing or the key setup throws.
     */
    public static boolean updateFcInfoWWN(DataObject dataObj, long portDeviceId, String portName,String wwn) throws Exception{
        try{
           if( NmsUtil.getServerRole() == 2 ) {
                // Port names are suffixed exactly as in addFcInfoRow; without this the PORT_NAME
                // key would not match rows stored on a probe.
                long probeID = Long.parseLong(NmsUtil.getProbeKey());
                portName = portName.endsWith("."+probeID) ? portName : (portName+"."+probeID);
            }
           Hashtable keyColumn = new Hashtable();
           keyColumn.put("DEVICE_ID",portDeviceId);
           keyColumn.put("PORT_NAME",portName);
            
           updateCellValueBasedOnDeviceId(dataObj, keyColumn, "FcInfo", "WWN", wwn);
           return true;
       }
        catch (Exception e){
            out.warning("[ SANDBUtil - updateFcInfoWWN ] "+"Exception while updating the port wwn. Port Device Id = "+portDeviceId+". Port Name = "+portName+". WWN = "+wwn+". Message = "+e.getMessage());
            out.throwing(e);
            return false;
        }
    }
    
    /**
     * Stages a ScsiInfo row linking the device to its SCSI id.
     */
    public static void addScsiInfoRow(DataObject dataObject, long deviceId, String scsiId) throws Exception {
        
        Row scsiInfoRow = new Row("ScsiInfo");
        scsiInfoRow.set("DEVICE_ID", deviceId);
        scsiInfoRow.set("SCSI_ID", scsiId);
        dataObject.addRow(scsiInfoRow);
    }
    
    /**
     * Stages a SasInfo row; name goes into PORT_NAME without the probe suffix that FcInfo port
     * names get.
     */
    public static void addSasInfoRow(DataObject dataObject, long deviceId, String wwn, String name) throws Exception {
        
        Row sasInfoRow = new Row("SasInfo");
        sasInfoRow.set("DEVICE_ID", deviceId);
        sasInfoRow.set("WWN", wwn);
        sasInfoRow.set("PORT_NAME", name);
        
        dataObject.addRow(sasInfoRow);
    }
    
    
    /**
     * Stages a Port row; PORT_INDEX must be integer text, while status, speed and its unit stay as
     * text.
     */
    public static void addPortRow(DataObject dataObject, long deviceId, String portIndex, String state, String speed, String speedUnit) throws Exception {
        
        Row portRow = new Row("Port");
        portRow.set("DEVICE_ID", deviceId);
        portRow.set("PORT_INDEX", new Integer(portIndex));
        portRow.set("OPER_STATUS", state);
        portRow.set("SPEED", speed);
        portRow.set("SPEED_UNIT", speedUnit);
        dataObject.addRow(portRow);
    }
    
    /**
     * Stages an FcPort row for an existing port id without a port description.
     */
    public static void addFcPortRow(DataObject dataObject, long portId, String fcId, String type) throws Exception {
        
        Row fcPortRow = new Row("FcPort");
        fcPortRow.set("PORT_ID", portId);
        fcPortRow.set("FC_ID", fcId);
        fcPortRow.set("TYPE", type);
        dataObject.addRow(fcPortRow);
    }
    
    /**
     * Same as the three-value overload, and also sets PORT_DESCR.
     */
    public static void addFcPortRow(DataObject dataObject, long portId, String fcId, String type,String portDescr) throws Exception {
        
        Row fcPortRow = new Row("FcPort");
        fcPortRow.set("PORT_ID", portId);
        fcPortRow.set("FC_ID", fcId);
        fcPortRow.set("TYPE", type);
        fcPortRow.set("PORT_DESCR", portDescr);
        dataObject.addRow(fcPortRow);
    }
    
    
    /**
     * Stages the RaidControllerPort link between a controller id and a port id; neither id is
     * checked here.
     */
    public static void addRaidControllerPortRow(DataObject dataObject, long controllerId, long portId) throws Exception {
        
        Row hbaPortRow = new Row("RaidControllerPort");
        hbaPortRow.set("CONTROLLER_ID", controllerId);
        hbaPortRow.set("PORT_ID", portId);
        dataObject.addRow(hbaPortRow);
    }
    
    /**
     * Stages an FcSwitch row; portCount must be integer text.
     */
    public static void addFCSwitchRow(DataObject dataObject, long deviceId, String portCount, String switchState, String switchAdmStatus, String fabricName) throws Exception {
        
        Row fcSwitchRow = new Row("FcSwitch");
        fcSwitchRow.set("DEVICE_ID", deviceId);
        fcSwitchRow.set("NO_OF_PORTS", new Integer(portCount));
        fcSwitchRow.set("OPER_STATUS", switchState);
        fcSwitchRow.set("ADMIN_STATUS", switchAdmStatus);
        fcSwitchRow.set("FABRIC_NAME", fabricName);
        
        dataObject.addRow(fcSwitchRow);
    }
    
    /**
     * Stages a McDataSwitchPort detail row for an existing PORT_ID; all values are text.
     */
    public static void addMcDataSwitchPortRow(DataObject dataObject, long portId, String physicalState, String adminStatus, String ttype) throws Exception {
        
        Row mcDataPortRow = new Row("McDataSwitchPort");
        mcDataPortRow.set("PORT_ID", portId);
        mcDataPortRow.set("PORT_PHYSICAL_STATE", physicalState);
        mcDataPortRow.set("ADMIN_STATUS", adminStatus);
        mcDataPortRow.set("TRANSMITTER_TYPE", ttype);
        dataObject.addRow(mcDataPortRow);
    }
    
    /**
     * Stages a BrocadeSwitch row keyed by SWITCH_ID; the principal-switch flag and domain id are
     * kept as text.
     */
    public static void addBrocadeSwitchRow(DataObject dataObject, long switchId, String flashUpdated, String domainId, String principalSwitch) throws Exception {
        
        Row brocadeSwitchRow = new Row("BrocadeSwitch");
        brocadeSwitchRow.set("SWITCH_ID", switchId);
        brocadeSwitchRow.set("FLASH_LAST_UPDATED", flashUpdated);
        brocadeSwitchRow.set("DOMAIN_ID", domainId);
        brocadeSwitchRow.set("IS_PRINCIPAL_SWITCH", principalSwitch);
        dataObject.addRow(brocadeSwitchRow);
    }
    
    /**
     * Stages an FcFaSwitch row; zoneCount must be integer text, while the other values are kept as
     * text.
     */
    public static void addFcFaSwitchRow(DataObject dataObject, long switchId, String connUnitId, String domainId, String principalSwitch, String zoneCount) throws Exception {
        
        Row fcFaSwitchRow = new Row("FcFaSwitch");
        fcFaSwitchRow.set("SWITCH_ID", switchId);
        fcFaSwitchRow.set("CONN_UNIT_ID", connUnitId);
        fcFaSwitchRow.set("DOMAIN_ID", domainId);
        fcFaSwitchRow.set("IS_PRINCIPAL_SWITCH", principalSwitch);
        fcFaSwitchRow.set("NO_OF_ZONES", new Integer(zoneCount));
        dataObject.addRow(fcFaSwitchRow);
    }
    
    /**
     * Stages the FcSwitchPort link between a switch id and a port id.
     */
    public static void addFCSwitchPortRow(DataObject dataObject, long switchId, long portId) throws Exception {
        
        Row fcSwitchPortRow = new Row("FcSwitchPort");
        fcSwitchPortRow.set("SWITCH_ID", switchId);
        fcSwitchPortRow.set("PORT_ID", portId);
        dataObject.addRow(fcSwitchPortRow);
    }
    
    /**
     * Stages a BrocadeSwitchPort detail row for an existing PORT_ID.
     */
    public static void addBrocadeSwitchPortRow(DataObject dataObject, long portId, String phyState, String linkState, String admStatus, String transType) throws Exception {
        
        Row brocadeSwitchPortRow = new Row("BrocadeSwitchPort");
        brocadeSwitchPortRow.set("PORT_ID", portId);
        brocadeSwitchPortRow.set("PORT_PHYSICAL_STATE", phyState);
        brocadeSwitchPortRow.set("PORT_LINK_STATE", linkState);
        brocadeSwitchPortRow.set("ADMIN_STATUS", admStatus);
        brocadeSwitchPortRow.set("TRANSMITTER_TYPE", transType);
        
        dataObject.addRow(brocadeSwitchPortRow);
    }
    
    /**
     * Stages an FcFaSwitchPort detail row for an existing PORT_ID.
     */
    public static void addFcFaSwitchPortRow(DataObject dataObject, long portId, String adminStatus, String hardwareState, String transType, String moduleType) throws Exception {
        
        Row fcfaSwitchPortRow = new Row("FcFaSwitchPort");
        fcfaSwitchPortRow.set("PORT_ID", portId);
        fcfaSwitchPortRow.set("ADMIN_STATUS", adminStatus);
        fcfaSwitchPortRow.set("PORT_HARDWARE_STATE", hardwareState);
        fcfaSwitchPortRow.set("TRANSMITTER_TYPE", transType);
        fcfaSwitchPortRow.set("MODULE_TYPE", moduleType);
        
        dataObject.addRow(fcfaSwitchPortRow);
    }
    
    /**
     * Stages a CiscoSwitchPort row, boxing vsanIndex as Integer.
     */
    public static void addCiscoSwitchPortRow(DataObject dataObject, long portId, String admStatus, int vsanIndex) throws Exception {
        
        Row ciscoSwitchPortRow = new Row("CiscoSwitchPort");
        ciscoSwitchPortRow.set("PORT_ID", portId);
        ciscoSwitchPortRow.set("ADMIN_STATUS", admStatus);
        ciscoSwitchPortRow.set("VSAN_INDEX", new Integer(vsanIndex));
        
        dataObject.addRow(ciscoSwitchPortRow);
    }
    
    /**
     * Stages one CiscoVsan row per switch and VSAN index, boxing each primitive into its wrapper
     * type before storing it.
     */
    public static void addCiscoVsanRow(DataObject dataObject, long switchDeviceId, int vsanIndex, String vsanName, String mediaType, String adminStatus,
            int mtu, String loadBalancingType, boolean interOpMode, String opStatus, int interOpValue, boolean inorderDel, long networkLat) throws Exception {
        
        Row ciscoVsanRow = new Row("CiscoVsan");
        ciscoVsanRow.set("DEVICE_ID", switchDeviceId);
        ciscoVsanRow.set("VSAN_INDEX", new Integer(vsanIndex));
        ciscoVsanRow.set("VSAN_NAME", vsanName);
        ciscoVsanRow.set("MEDIA_TYPE", mediaType);
        ciscoVsanRow.set("ADMIN_STATUS", adminStatus);
        ciscoVsanRow.set("MTU", new Integer(mtu));
        ciscoVsanRow.set("LOAD_BALANCING_TYPE", loadBalancingType);
        ciscoVsanRow.set("INTEROPERABLE_MODE", new Boolean(interOpMode));
        ciscoVsanRow.set("OPER_STATUS", opStatus);
        ciscoVsanRow.set("INTEROPERABLE_VALUE", new Integer(interOpValue));
        ciscoVsanRow.set("INORDER_DELIVERY", new Boolean(inorderDel));
        ciscoVsanRow.set("NETWORK_LATENCY", new Long(networkLat));
        
        dataObject.addRow(ciscoVsanRow);
    }
    
    /**
     * Stages a SanLink row from source to destination and returns the LINK_ID read back from the
     * row after addRow, because LINK_ID is not set here.
     */
    public static Object addLinkRow(DataObject dataObject, String source, String destination) throws Exception {
        
        Row linkRow = new Row("SanLink");
        linkRow.set("SOURCE", source);
        linkRow.set("DESTINATION", destination);
        
        dataObject.addRow(linkRow);
        
        return linkRow.get("LINK_ID");
    }
    
    /**
     * Stages SanLinkDetails for an existing LINK_ID; rate, state and cost are kept as text.
     */
    public static void addLinkDetailsRow(DataObject dataObject, long linkId, String baudRate, String linkState, String linkCost) throws Exception {
        
        Row linkDetailsRow = new Row("SanLinkDetails");
        linkDetailsRow.set("LINK_ID", linkId);
        linkDetailsRow.set("BAUD_RATE", baudRate);
        linkDetailsRow.set("LINK_STATE", linkState);
        linkDetailsRow.set("LINK_COST", linkCost);
        
        dataObject.addRow(linkDetailsRow);
    }
    
    
    /**
     * Stages a DeviceAppInterface row giving an application id, URL and info text for the device.
     */
    public static void addDeviceAppInterfaceRow(DataObject dataObject, long deviceId, String appId, String appUrl, String appInfo     )throws Exception{
        
        Row devAppRow = new Row("DeviceAppInterface");
        devAppRow.set("DEVICE_ID", deviceId);
        devAppRow.set( "APP_ID",appId);
        devAppRow.set("APP_URL", appUrl);
        devAppRow.set("APP_INFO",appInfo);
        dataObject.addRow(devAppRow);
        
    }
    /**
     * Stages a DiskUtilization row; TOTAL and USED are passed through as any Object, so their type
     * must already suit the columns.
     */
    public static void addDiskUtilizationTableRow(DataObject dataObject, long deviceId, String volumeName,Object total,Object used)throws Exception{
        
        Row diskutilizationTableRow = new Row("DiskUtilization");
        diskutilizationTableRow.set("DEVICE_ID", deviceId);
        diskutilizationTableRow.set("VOLUMENAME",volumeName);
        diskutilizationTableRow.set("TOTAL", total);
        diskutilizationTableRow.set("USED", used);
        dataObject.addRow(diskutilizationTableRow);
        
    }
    
    /**
     * Deletes every DiskUtilization row of the device straight from the database and forwards the
     * same criteria; a DataAccessException is logged and not rethrown.
     */
    public static void deleteDiskUtilizationTableRow(long deviceId) throws Exception{
        
        SANDBUtil.deleteRow("DiskUtilization", "DEVICE_ID", Long.valueOf(deviceId));
    }
    /**
     * Deletes the rows of tableName that match all String and Long entries of whereClassMap
     * combined with AND, then forwards the criteria. Returns false after logging a
     * DataAccessException; other exceptions propagate.
     */
    public static boolean deleteRow(String tableName, HashMap whereClassMap ) throws Exception {
        
        out.info("[ SANDBUtil - deleteRow ] "+"Table Name = "+tableName+". Where Class = "+whereClassMap);
        
        Criteria criteria = null;
        
        Iterator it = whereClassMap.entrySet().iterator();
        
        // Only String and Long values take part in the criteria
        while( it.hasNext() ) {
            
            Map.Entry column = (Map.Entry)it.next();
            
            String columnName = (String)column.getKey();
            
            Object columnValue = column.getValue();
            
            // The first usable entry starts the criteria and each later one is ANDed to it; for
            // {DEVICE_ID=5L, NAME="p1"} the result is DEVICE_ID = 5 AND NAME = 'p1'.
            if( criteria == null ) {
                if( columnValue instanceof String ) {
                    criteria = new Criteria(new Column(tableName,columnName),((String)columnValue),QueryConstants.EQUAL,false);
                }
                else if( columnValue instanceof Long ) {
                    criteria = new Criteria(new Column(tableName,columnName),((Long)columnValue),QueryConstants.EQUAL,false);
                }
            }
            else {
               if( columnValue instanceof String ) {
                    criteria = criteria.and(new Criteria(new Column(tableName,columnName),((String)columnValue),QueryConstants.EQUAL));
                }
                else if( columnValue instanceof Long ) {
                    criteria = criteria.and(new Criteria(new Column(tableName,columnName),((Long)columnValue),QueryConstants.EQUAL));
                } 
            }
        }
        try {
            DataAccess.delete(criteria);
            // The notification is sent only after the delete succeeds, so a failed delete is never
            // forwarded.
            MonitorNotifier.sendDeleteCriteria(criteria, 376);
        } catch (DataAccessException dae) {
            out.warning("[ SANDBUtil - deleteRow ] "+"Exception while deleting using criteria = "+criteria+". Message = "+dae.getMessage());
            out.throwing(dae);
            return false;
        }
        return true;
    }
    
    /**
     * Deletes all rows whose uniqueColumnName equals uniqueColumnValue, then forwards the same
     * criteria; returns false only on DataAccessException.
     */
    public static boolean deleteRow(String tableName, String uniqueColumnName, Object uniqueColumnValue) throws Exception {
        
        Column uniqueColumn = new Column(tableName, uniqueColumnName);
        Criteria criteria = new Criteria(uniqueColumn, uniqueColumnValue, QueryConstants.EQUAL);
        
        try {
            DataAccess.delete(criteria);
            MonitorNotifier.sendDeleteCriteria(criteria, 376);
        } catch (DataAccessException dae) {
            out.warning("[ SANDBUtil - deleteRow ] "+"Exception while deleting using criteria = "+criteria+". Message = "+dae.getMessage());
            out.throwing(dae);
            return false;
        }
        return true;
    }
    
    /**
     * Maps a managed-object name to its MOID after applying the same suffixing and trimming used
     * when names are stored; returns -1 when any step throws, after logging it.
     */
    public static Long getDeviceIdFromMOName(String deviceName)
    {  
        long devId = -1;
        
        try
        {
            // The length test uses the name before suffixing. On role 2 a name of up to 100
            // characters is suffixed but not trimmed, while a longer one is suffixed and then
            // passed through SANUtil.checkAndTrimMOName. Off role 2, every name goes through
            // checkAndTrimMOName.
            if( deviceName.length()<= 100 && NmsUtil.getServerRole() == 2 ) {
                
                long probeID = Long.parseLong(NmsUtil.getProbeKey());
                deviceName = deviceName.endsWith("."+String.valueOf(probeID))  ? deviceName : (deviceName+"."+String.valueOf(probeID) );
                
            } else if( NmsUtil.getServerRole() == 2 ) {
                
                long probeID = Long.parseLong(NmsUtil.getProbeKey());
                deviceName = deviceName.endsWith("."+String.valueOf(probeID)) ? deviceName : ( deviceName+"."+String.valueOf(probeID));
                deviceName = SANUtil.checkAndTrimMOName( deviceName );
                
            } else {
                
                deviceName = SANUtil.checkAndTrimMOName( deviceName );
                
            }
            devId = MODBUtil.getInstance().getMoID(deviceName);
            
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to fetch the DEVICE_ID for the MO "+deviceName);
            out.throwing("SANDBUtil", "getDeviceIdFromMOName", e);
        }
        
        return devId;
    }
    
    
    
    /**
     * Returns the VENDOR of the first ProductInfo row for the device, or "None" when no row
     * matches; any failure, including a null VENDOR, is logged and rethrown.
     */
    public static String getVendorName(String deviceId) throws Exception {
        
        String vendorName = null;
        DataSet ds = null;
        Connection con = null;
        try {
            SelectQuery selectQuery =
                    new SelectQueryImpl(new Table("ProductInfo"));
            selectQuery.addSelectColumn(new Column("ProductInfo", "VENDOR"));
            
            // The id is compared as the String passed in, not converted to a number.
            Criteria criteria = new Criteria(
                    new Column("ProductInfo", "DEVICE_ID"),
                    deviceId,
                    QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            
            RelationalAPI relApi = RelationalAPI.getInstance();
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            
            if (ds.next()) {
                vendorName = ds.getValue(1).toString();
            } else {
                vendorName = "None";
            }
        } catch (Exception e) {
            out.info("Exception in getAvailabilityTime() " + e.getMessage());
            out.throwing(e);
            // The finally block below still runs before the exception reaches the caller.
            throw e;
        } finally {
            // DataSet and Connection are closed in separate try blocks, so a failure closing the
            // DataSet still lets the Connection close.
            try {
                if (ds != null) {
                    ds.close();
                }
            } catch (Exception e) {
                out.info("Error in closing ds" + e.getMessage());
            }
            try {
                if ( con != null) {
                    con.close();
                }
            } catch (Exception e) {
                out.info("Error in closing con" + e.getMessage());
            }
        }
        return vendorName;
    }
    
    /**
     * Reads lookupColumnName from the lookupTableName rows whose devIdColumnName equals the id;
     * returns null when nothing matches or a failure is logged.
     */
    public static Object getCellValueFromDeviceId(long cntlrDeviceId, String lookupTableName, String devIdColumnName, String lookupColumnName )
    {
        Object returnVal = null;
        try
        {
            Column column = new Column(lookupTableName, devIdColumnName);
            Criteria criteria = new Criteria(column, Long.valueOf(cntlrDeviceId), QueryConstants.EQUAL);
            DataObject dataObject = DataAccess.get(lookupTableName, criteria);
            Iterator iter = dataObject.getRows(lookupTableName);
            // Every matching row is visited and each one overwrites returnVal, so with several
            // matches the last row returned wins.
            while(iter.hasNext())
            {
                Row row = (Row)iter.next();
                returnVal = row.get(lookupColumnName);
            }
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to fetch the " + lookupColumnName + " for the DEVICE_ID " + cntlrDeviceId);
            out.throwing("SANDBUtil", "getCellValueFromDeviceId", e);
        }
        return returnVal;
    }
    
    
     /**
      * Same lookup as getCellValueFromDeviceId, but built as an explicit SelectQuery over all
      * columns of the table before DataAccess.get; the last matching row wins and failures give
      * null.
      */
     public static Object getCellValueFromDeviceIdForIsilon(long cntlrDeviceId, String lookupTableName, String devIdColumnName, String lookupColumnName )
    {
        Object returnVal = null;
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table(lookupTableName));
            sq.addSelectColumn(new Column(lookupTableName, "*"));
            Column column = new Column(lookupTableName, devIdColumnName);
            Criteria criteria = new Criteria(column, Long.valueOf(cntlrDeviceId), QueryConstants.EQUAL);
            sq.setCriteria(criteria);
            DataObject dataObject = DataAccess.get(sq);
            Iterator iter = dataObject.getRows(lookupTableName);
            while(iter.hasNext())
            {
                Row row = (Row)iter.next();
                returnVal = row.get(lookupColumnName);
            }
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to fetch the " + lookupColumnName + " for the DEVICE_ID " + cntlrDeviceId);
            out.throwing("SANDBUtil", "getCellValueFromDeviceIdnew : ", e);
        }
        return returnVal;
    }
    
    /**
     * Sets one column on the rows matching all keyColumns entries ANDed together. Rows already in
     * dataObj are changed there; otherwise rows are loaded from the database and merged into
     * dataObj with updateBlindly. Nothing happens when dataObj is null, and any failure is logged,
     * not thrown.
     */
    public static void updateCellValueBasedOnDeviceId(DataObject dataObj, Map keyColumns, String updateTableName, String updateColumnName, Object columnValue ) {
        
        try {
            
            // An empty map throws NoSuchElementException here, and that is caught and logged
            // below.
            Enumeration e = Collections.enumeration(keyColumns.keySet());
            Object ele = e.nextElement();
            Criteria criteria = new Criteria(new Column(updateTableName, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
            if (keyColumns.size() > 1) {
                while (e.hasMoreElements() ) {
                    ele = e.nextElement();
                    criteria = criteria.and(new Column (updateTableName, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
                }
            }

            if( dataObj != null ){
                Iterator iter = dataObj.getRows(updateTableName, criteria);
                // Rows not in the given data object are fetched from the database and updated blindly
                boolean update = !iter.hasNext();
                // The update flag records whether the rows came from the database rather than from
                // dataObj, and so which DataObject call gets used.
                if( update ){
                    iter = DataAccess.get(updateTableName, criteria).getRows(updateTableName);
                }
                Row updateRow = null;
                while(iter.hasNext()) {
                    updateRow = (Row)iter.next();
                    updateRow.set(updateColumnName, columnValue);
                    if( update ){
                        // Each row loaded from the database is handed to dataObj with
                        // updateBlindly, since those rows were not tracked by it before.
                        dataObj.updateBlindly( updateRow );
                    }
                }
                // When the rows came from dataObj, every matching row receives the new value
                // through set, but updateRow is called once, on the last row visited.
                if( updateRow != null && !update ){
                    dataObj.updateRow( updateRow );
                }
            }
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to update table = "+updateTableName+". Column Name = "+updateColumnName+" for the key columns "+keyColumns+". Column Value = "+columnValue);
            out.throwing(e);
            out.throwing("SANDBUtil", "updateCellValueBasedOnDeviceId", e);
        }
    }
    
    /**
     * Sets every rowProps entry on each row matching all keyColumns. Rows are taken from dataObj
     * when it holds any match and otherwise loaded from the database, and each row is then passed
     * to updateRow or updateBlindly. Failures, including a null dataObj or empty keys, are logged
     * and not thrown.
     */
    public static void updateRowBasedOnDeviceId( DataObject dataObj, Hashtable keyColumns, String updateTable, Properties rowProps) {
        try {
            out.fine("SAN::::SANDBUtil::::updateRowBasedOnDeviceId::::method called for the table: "+updateTable+" props: "+rowProps);
            
                Criteria criteria = null;

                // Keys are ANDed in Hashtable order; an empty table leaves criteria null.
                for ( Object columnName : keyColumns.keySet() ) {

                    Criteria crit = new Criteria( new Column( updateTable, columnName.toString() ),  keyColumns.get(columnName), QueryConstants.EQUAL );
                    criteria = ( criteria == null ) ? crit : criteria.and( crit );
                }

                boolean update = false;

                Iterator rows = dataObj.getRows(updateTable, criteria);

                // Rows not in the given data object are fetched from the database and updated blindly
                if ( rows == null || ! rows.hasNext() ) {

                    rows = DataAccess.get(updateTable, criteria).getRows(updateTable);

                    update = true;
                }
                Row updateRow = null;

                while(rows.hasNext()){

                    updateRow    = (Row)rows.next();
                    Enumeration enum1 = rowProps.propertyNames();

                    while(enum1.hasMoreElements()){
                        String rowName = (String)enum1.nextElement();
                        // ERROR_CODE must hold integer text and is stored as an int; every other
                        // property is stored as the object held in rowProps.
                        if(!rowName.equals("ERROR_CODE")) {
                            
                            updateRow.set(rowName, rowProps.get(rowName));
                        } else {
                            updateRow.set(rowName, Integer.parseInt((String)rowProps.get(rowName)));
                        }
                    }

                    // Unlike updateCellValueBasedOnDeviceId, every matching row is passed to
                    // updateRow or updateBlindly, not only the last one.
                    if ( update ) {
                        dataObj.updateBlindly(updateRow);
                    } else {
                        dataObj.updateRow(updateRow);
                    }
                }
            
        } catch (Exception e) {
            out.warning("[ SANDBUtil - updateRowBasedOnDeviceId ] "+"Exception while trying to update a row in the table " + updateTable+" for the key Columns = "+keyColumns+". Row Properties = "+rowProps);
            out.throwing(e);
             }
    }
    
    /**
     * Loads the lookupTable rows matching all keyColumns entries ANDed together; returns null
     * after logging when the key table is empty or the fetch fails.
     */
    public static DataObject getDataObjectFromCriteriaHash(Hashtable keyColumns, String lookupTable)
    {
        DataObject dataObject = null;
        try {
            Enumeration e = keyColumns.keys();
            Object ele = e.nextElement();
            Criteria criteria = new Criteria(new Column(lookupTable, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
            if (keyColumns.size() > 1) {
                while (e.hasMoreElements() ) {
                    ele = e.nextElement();
                    criteria = criteria.and(new Column (lookupTable, ele.toString()), keyColumns.get(ele), QueryConstants.EQUAL);
                }
            }
            dataObject = DataAccess.get(lookupTable, criteria);
            return dataObject;
        }
        catch(Exception e)
        {
            out.warning("Exception in getDataObjectFromCriteriaHash");
            out.throwing("SANDBUtil", "getDataObjectFromCriteriaHash", e);
            out.throwing(e);
            return null;
        }
    }
    
    /**
     * Returns the first row fetched by getDataObjectFromCriteriaHash, or null when the fetch
     * failed or found no rows.
     */
    public static Row getRowFromCriteriaHash(Hashtable keyColumns, String lookupTable)
    {
        Row row = null;
        
        try
        {
            DataObject dataObject = getDataObjectFromCriteriaHash(keyColumns, lookupTable);
            if(dataObject==null) return null;
            
            Iterator iter = dataObject.getRows(lookupTable);
            if(!iter.hasNext()) return null;
            
            row = (Row)iter.next();
            
            return row;
        }
        catch(Exception e)
        {
            out.warning("Exception in getRowFromCriteriaHash");
            out.throwing("SANDBUtil", "getRowFromCriteriaHash", e);
            return null;
        }
    }
    
    /**
     * Scans lookupTable rows already held in dataObject, without any database query, for the first
     * row whose DEVICE_ID equals devId; rows with a null DEVICE_ID are skipped. A null devId or
     * dataObject makes it log and return null.
     */
    public static Row getRowFromDeviceId(Long devId, String lookupTable, DataObject dataObject)
    {
        try
        {
            Iterator iter = dataObject.getRows(lookupTable);
            
            while(iter.hasNext())
            {
                Row row = (Row)iter.next();
                Long rowDevId = (Long)row.get("DEVICE_ID");
                if(rowDevId == null) continue;
                if(rowDevId.longValue() == devId.longValue()) return row;
            }
        }
        catch(Exception e)
        {
            out.warning("Exception in getRowFromDeviceId");
            out.throwing("SANDBUtil", "getRowFromDeviceId", e);
        }
        return null;
    }
    
    /**
     * Returns the STATUS of the ManagedObject row whose NAME equals the trimmed moName, taking the
     * last row if several match.
     */
    public static int getSeverityFromMOName(String moName)
    {
        // With no matching row, or after a logged failure, the result stays 1.
        Integer sev = new Integer(1);
        try
        {
            Column sanMOColumn = new Column("ManagedObject", "NAME");
            Criteria sanMOCriteria = new Criteria(sanMOColumn, moName.trim(), QueryConstants.EQUAL);
            DataObject sanDO = DataAccess.get("ManagedObject", sanMOCriteria);
            Iterator sanMOIter = sanDO.getRows("ManagedObject");
            while(sanMOIter.hasNext())
            {
                Row sanMOResultRow = (Row)sanMOIter.next();
                sev = (Integer)sanMOResultRow.get("STATUS");
            }
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to fetch the DEVICE_ID for the MO "+moName);
            out.throwing("SANDBUtil", "getSeverityFromMOName", e);
        }
        return sev.intValue();
    }
    
    /**
     * Returns VENDOR from the last ProductInfo row for devId, or null when there is none or the
     * lookup fails.
     */
    public static String getVendorFromDeviceId(Long devId)
    {
        String vendorName = null;
        try
        {
            Column sanMOColumn = new Column("ProductInfo", "DEVICE_ID");
            Criteria sanMOCriteria = new Criteria(sanMOColumn, devId, QueryConstants.EQUAL);
            DataObject sanDO = DataAccess.get("ProductInfo", sanMOCriteria);
            Iterator sanMOIter = sanDO.getRows("ProductInfo");
            while(sanMOIter.hasNext())
            {
                Row sanMOResultRow = (Row)sanMOIter.next();
                vendorName = (String)sanMOResultRow.get("VENDOR");
            }
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to fetch the MO for the DEVICE_ID "+ devId);
            out.throwing("SANDBUtil", "getVendorFromDeviceId", e);
        }
        return vendorName;
    }
    
    /**
     * True when any SanLink row has the WWN at either end; false when none does or when the query
     * fails.
     */
    public static boolean isLinkExisting(String sourceWWN)
    {
        try
        {
            Criteria criteria = new Criteria(new Column("SanLink", "SOURCE"), (Object)sourceWWN, QueryConstants.EQUAL);
            criteria = criteria.or(new Column("SanLink","DESTINATION"), (Object)sourceWWN, QueryConstants.EQUAL);
            DataObject dataObject = DataAccess.get("SanLink", criteria);
            if(dataObject == null) return false;
            Iterator iter = dataObject.getRows("SanLink");
            if(!iter.hasNext()) return false;
            return true;
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to check link existence for the wwn " + sourceWWN);
            out.throwing("SANDBUtil", "isLinkExisting", e);
        }
        return false;
    }
    
    /**
     * True when a SanLink row joins the two WWNs in either direction: A to B and B to A both
     * count.
     */
    public static boolean isCompleteLinkExisting( String sourceWWN, String destWWN )
    {
        try
        {
            Criteria criteria1 = new Criteria(new Column("SanLink", "SOURCE"), (Object)sourceWWN, QueryConstants.EQUAL);
            criteria1 = criteria1.and(new Column("SanLink", "DESTINATION"), (Object)destWWN, QueryConstants.EQUAL);
            Criteria criteria2 = new Criteria(new Column("SanLink", "SOURCE"), (Object)destWWN, QueryConstants.EQUAL);
            criteria2 = criteria2.and(new Column("SanLink", "DESTINATION"), (Object)sourceWWN, QueryConstants.EQUAL);
            Criteria criteria = criteria1.or(criteria2);
            
            DataObject dataObject = DataAccess.get("SanLink", criteria);
            if(dataObject == null) return false;
            Iterator iter = dataObject.getRows("SanLink");
            if(!iter.hasNext()) return false;
            return true;
        }
        catch(Exception e)
        {
            out.warning("Exception while trying to check complete link existence for the src:dest wwn " + sourceWWN + ":" + destWWN);
            out.throwing("SANDBUtil", "isCompleteLinkExisting", e);
        }
        return false;
    }
    
    /**
     * Returns the SEVERITY of the current Alert for source and entity, else that of the newest
     * Event, else -1. Query failures are rethrown.
     */
    public static int getOldSeverity(String source, String entity) throws Exception
    {
        int oldSeverity = -1;
        Table table = new Table("Alert");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Alert", "SEVERITY"));
        Criteria criteria1 = new Criteria(new Column("Alert", "SOURCE"), source, QueryConstants.EQUAL);
        Criteria criteria2 = new Criteria(new Column("Alert", "ENTITY"), entity, QueryConstants.EQUAL);
        Criteria criteria = criteria1.and(criteria2);
        selectQuery.setCriteria(criteria);
        
        DataSet ds = null;
        Connection conn = null;
        try
        {
            RelationalAPI relApi = RelationalAPI.getInstance();
            conn = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, conn);
            if(ds.next())
            {
                // SEVERITY is cast to Integer and unboxed, so a null value throws
                // NullPointerException.
                oldSeverity = (Integer)ds.getValue(1);
                return oldSeverity;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            // Both resources are closed here before the Event query reuses the ds and conn
            // variables, so the first connection is not held open during the second query.
            if(ds!=null) ds.close();
            if(conn!=null) conn.close();
        }
        
        // No active alert: fall back to the latest event
        table = new Table("Event");
        selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Event", "SEVERITY"));
        criteria1 = new Criteria(new Column("Event", "SOURCE"), source, QueryConstants.EQUAL);
        criteria2 = new Criteria(new Column("Event", "ENTITY"), entity, QueryConstants.EQUAL);
        criteria = criteria1.and(criteria2);
        selectQuery.setCriteria(criteria);
        // Sorting TTIME descending and a range of one row keep only the newest matching event.
        SortColumn scol = new SortColumn("Event", "TTIME", false);
        selectQuery.addSortColumn(scol);
        Range rg = new Range(0, 1);
        selectQuery.setRange(rg);
        try
        {
            RelationalAPI relApi = RelationalAPI.getInstance();
            conn = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, conn);
            if(ds.next())
            {
                oldSeverity = (Integer)ds.getValue(1);
                return oldSeverity;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            if(ds!=null) ds.close();
            if(conn!=null) conn.close();
        }
        return oldSeverity;
    }
    
    /**
     * Returns every value of one column of the whole table, with no filter and in the order the
     * database returns them; failures are rethrown after the close steps.
     */
    public static ArrayList getColumnValueListFromTable(String table, String columnName) throws Exception
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table(table));
        selectQuery.addSelectColumn(new Column(table, columnName ));
        ArrayList colList = new ArrayList();
        
        RelationalAPI relApi = RelationalAPI.getInstance();
        DataSet ds = null;
        // The connection is taken before the try, so if getConnection throws, there is nothing
        // left to close.
        Connection con = relApi.getConnection();
        try
        {
            ds = relApi.executeQuery(selectQuery, con);
            while(ds.next())
            colList.add(ds.getValue(columnName));
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            if(ds!=null)
                ds.close();
            if(con!=null)
            con.close();
        }
        return colList;
    }
    
    /**
     * Returns resultColumn of the first row whose PARENT_ID equals parentID and whose columnName
     * equals columnValue.
     */
    public static Object getCellValueBasedOnParentID(String table, long parentID, String columnName, String columnValue, String resultColumn) throws Exception
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table(table));
        selectQuery.addSelectColumn(new Column(table, resultColumn));
        Criteria criteria1 = new Criteria(new Column(table, "PARENT_ID"), Long.valueOf(parentID), QueryConstants.EQUAL);
        Criteria criteria2 = new Criteria(new Column(table, columnName), columnValue, QueryConstants.EQUAL);
        Criteria criteria = criteria1.and(criteria2);
        selectQuery.setCriteria(criteria);
        
        RelationalAPI relApi = RelationalAPI.getInstance();
        DataSet ds = null;
        Connection con = null;
        try
        {
            con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            if(ds.next())
            {
                return ds.getValue(resultColumn);
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            if(ds!=null) ds.close();
            if(con!=null) con.close();
        }
        // With no match the result is -1 boxed as an Integer, so callers testing against a Long -1
        // with equals will not see a match.
        return -1;
    }
    
    /**
     * Returns the text of columnName from the last row matching all keyCols entries ANDed
     * together, or "" when none matches. Empty keys or a null cell throw, and the exception is
     * logged and rethrown.
     */
    public static String getCellValueBasedOnKeyColumns(String tableName,Hashtable keyCols, String columnName) throws Exception{
        
         String columnValue ="";
         try{
                 Enumeration e = keyCols.keys();
                 Object ele = e.nextElement();
                 Criteria criteria = new Criteria(new Column(tableName, ele.toString()), keyCols.get(ele), QueryConstants.EQUAL);
                 while (e.hasMoreElements() ) {
                     ele = e.nextElement();
                     criteria = criteria.and(new Column (tableName, ele.toString()), keyCols.get(ele), QueryConstants.EQUAL);
                 }
                 DataObject dataObject = DataAccess.get(tableName, criteria);
                 Iterator iter = dataObject.getRows(tableName);
                 Row row = null;
                 while(iter.hasNext()){
                     row = (Row)iter.next();
                     columnValue = row.get(columnName).toString();
                 }
        
         } catch (Exception e){
             out.throwing(e);
             throw e;
         }
         return columnValue;
     }
    
    
    /**
     * Reconciles the links polled from a switch with the SanLink rows stored for it. New pairs are
     * staged in fcfaDO through addLinkRow and are not committed here. Stored links that were not
     * polled are deleted from the database at once, and failures are logged.
     */
    public static void checkDatabaseAndUpdateLinksForSwitch(final DataObject fcfaDO, String moName, ArrayList srcList, ArrayList destList) {
        try{
            final ArrayList links =getLinksForSwitch(moName);
            final List newLinks = new ArrayList();
            final List existingLinks = new ArrayList();
            List deleteLinks = new ArrayList();
            
            out.fine("Update FCSwitchPorts link info for mo :: "+ moName);
            // srcList and destList are parallel: entry i of each forms one link, so destList must
            // be at least as long as srcList.
            for(int i=0;i<srcList.size();i++){
                String sourcePortWwn = (String) srcList.get(i);
                String destPortWwn = (String) destList.get(i);
                final String srcStr = sourcePortWwn+":"+destPortWwn;
                final String destStr = destPortWwn+":"+sourcePortWwn;
                out.fine("Link Props Values : Source "+srcStr +" Destination "+ destStr);
                // A stored link counts as present in either direction. With stored ["A:B", "C:D"]
                // and polled pairs (B,A) and (E,F), "A:B" is matched and removed, "E:F" is new,
                // and "C:D" is left over for deletion.
                if(links.contains(srcStr)){
                    links.remove(srcStr);
                    existingLinks.add(srcStr);
                } else if(links.contains(destStr)){
                    links.remove(destStr);
                    existingLinks.add(srcStr);
                } else {
                    newLinks.add(srcStr);
                }
            }
            // Links still left in the database list are no longer present on the switch
            deleteLinks = links;
            
            out.fine("Newly added links :: \n"+newLinks );
            out.fine("Already existing links :: \n"+existingLinks);
            out.fine("Links tobeRemoved :: \n"+deleteLinks );
            
           
            try {
                // The add loop and the delete loop have separate try blocks, so a failure in one
                // does not stop the other, though it does stop the rest of its own loop.
                for(int i=0;i<newLinks.size();i++){
                    final String[] str = ((String) newLinks.get(i)).split(":");
                    final String src = str[0];
                    final String dest = str[1];
                    SANDBUtil.addLinkRow(fcfaDO, src, dest);
                }
            } catch (Exception e){
                out.throwing(e);
            }
            
            try {
                for(int i=0;i<deleteLinks.size();i++){
                    final String[] str = ((String) deleteLinks.get(i)).split(":");
                    final String src = str[0];
                    final String dest = str[1];
                    SANDBUtil.deleteLinkRow( src, dest );
                }
            } catch (Exception e){
                out.throwing(e);
            }
        }
        catch(Exception exc) {
            out.warning("Exception while adding link rows during switch status poll"+exc.getMessage());
            out.throwing(exc);
        }
    }
    
    /**
     * Returns "SOURCE:DESTINATION" strings for every SanLink touching a WWN of an FcInfo row whose
     * NODE_NAME equals moName; failures are rethrown.
     */
    public static ArrayList getLinksForSwitch(String moName) throws Exception{
        
        ArrayList links = new ArrayList();
        final RelationalAPI relApi = RelationalAPI.getInstance();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FcInfo"));
        // The join matches a port WWN against either end of a link, so links are found whichever
        // side the switch is on.
        Criteria criteria = new Criteria( new Column("FcInfo","WWN"), new Column("SanLink", "SOURCE"), QueryConstants.EQUAL );
        criteria = criteria.or(new Criteria( new Column("FcInfo","WWN"), new Column("SanLink", "DESTINATION"), QueryConstants.EQUAL ));
        selectQuery.addJoin(new Join( "FcInfo", "SanLink", criteria, Join.INNER_JOIN ));
        // NODE_NAME is compared exactly, so on role 2 moName must already carry the probe suffix
        // that addFcInfoRow stores.
        selectQuery.setCriteria(new Criteria(new Column("FcInfo","NODE_NAME"), moName , QueryConstants.EQUAL));
        selectQuery.addSelectColumn(new Column("SanLink", "SOURCE"));
        selectQuery.addSelectColumn(new Column("SanLink", "DESTINATION"));
        
        DataSet ds = null;
        Connection conn = null;
        try {
            
            conn = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, conn);
            if (ds != null) {
                while (ds.next()) {//No I18N
                    final String src = ds.getValue(1).toString();
                    final String dstn = ds.getValue(2).toString();
                    links.add(src+":"+dstn);
                }
            }
        } catch (Exception e) {

            out.warning("Exception in getLinksForSwitch method :: "+e.getMessage());
            throw e;
            
        } finally {
            try {
                if(ds!=null) ds.close();
                if(conn!=null) conn.close();
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return links;
    }
    
    /**
     * Returns the WWN of every FcInfo row whose NODE_NAME equals switchName exactly; failures are
     * rethrown after the resources close.
     */
    public static List getPortWWNs(final String switchName) throws Exception{
        
        List portWWNs = new ArrayList();
        final RelationalAPI relApi = RelationalAPI.getInstance();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FcInfo"));
        selectQuery.setCriteria(new Criteria(new Column("FcInfo","NODE_NAME"), switchName , QueryConstants.EQUAL));
        selectQuery.addSelectColumn(new Column("FcInfo", "WWN"));
        Connection conn = null;
        DataSet ds = null;
        try {
            
            conn = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, conn);
            if (ds != null) {
                while (ds.next()) {//No I18N
                    portWWNs.add(ds.getValue(1).toString());
                }
            }
        } catch (Exception e) {

            out.warning("Exception in getLinksForSwitch method :: "+e.getMessage());
            throw e;
            
        } finally {
            try {
                if(ds!=null) ds.close();
                if(conn!=null) conn.close();
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return portWWNs;
    }
    
    /**
     * Deletes the SanLink rows joining source and destination in either direction straight from
     * the database, then forwards the same criteria; errors propagate.
     */
    public static void deleteLinkRow(String source, String destination) throws Exception {
        Criteria criteria = new Criteria( new Column("SanLink", "SOURCE"), source, QueryConstants.EQUAL );
        criteria = criteria.and(new Column("SanLink", "DESTINATION"), destination, QueryConstants.EQUAL );
        Criteria criteria2 = new Criteria( new Column("SanLink", "SOURCE"), destination, QueryConstants.EQUAL );
        criteria2 = criteria2.and(new Column("SanLink", "DESTINATION"), source, QueryConstants.EQUAL );
        final Criteria criteria3 = criteria.or(criteria2);
        
        DataAccess.delete(criteria3);
        MonitorNotifier.sendDeleteCriteria(criteria3, 376);
    }
    
    
    /**
     * Stages one row holding only the columns listed in columnNames; a name absent from columns is
     * set to null, and extra properties are ignored.
     */
    public static void addRow(DataObject dataObject , String tableName, String [] columnNames, Properties columns) throws Exception
    {
        Row row = new Row(tableName);
        for(String columnName : columnNames) {
            Object columnValue = columns.get(columnName);
            row.set(columnName, columnValue);
        }
        dataObject.addRow(row);
    }
    
    /**
     * Inserts one row built from every map entry straight into the database, then forwards it.
     * Insert or forward failures are logged and not thrown, while an error while building the row
     * propagates.
     */
    public static void addRow(String tableName, HashMap columns) throws Exception
    {
        final DataObject dataObject = DataAccess.constructDataObject();
        Row row = new Row(tableName);
        Iterator columnIter = columns.entrySet().iterator();
        while( columnIter.hasNext()) {
            Map.Entry column = (Map.Entry)columnIter.next();
            String columnName = (String)column.getKey();
            row.set(columnName, column.getValue());
        }
        dataObject.addRow(row);
        try {
            DataAccess.add(dataObject);
            // Forwarding happens only after DataAccess.add succeeds, so a failed insert is not
            // sent on.
            MonitorNotifier.sendData(dataObject, 376, 0, 2);
        }catch(Exception ex) {
            out.warning("[ SANDBUtil - addRow ] "+"Exception while adding the row = "+columns+"in table = "+tableName+" Message = "+ex.getMessage());
            out.throwing(ex);
        }
    }
    
    /**
     * Returns the ManagedObject TYPE for moID, the last one read if several rows match, or null
     * when nothing matches or the query fails.
     */
    public static String getTypeFromMoID(Object moID){
        
        DataSet ds = null;
        Connection con = null;
        String moType=null;
        
        try {
            SelectQueryImpl selectQuery = new SelectQueryImpl( new Table("ManagedObject") );
            selectQuery.addSelectColumn( new Column("ManagedObject", "TYPE" ) );
            Criteria moCriteria = new Criteria(new Column("ManagedObject", "MOID" ), moID, QueryConstants.EQUAL);
            selectQuery.setCriteria(moCriteria);
            RelationalAPI relApi = RelationalAPI.getInstance();
            con = relApi.getConnection();
            ds = relApi.executeQuery( selectQuery,con );
            while(ds.next()){
                try{
                moType = ds.getAsString("TYPE");
                } catch (Exception e){
                    out.throwing(e);
                }
            }
        } catch (Exception e){
             out.throwing(e);
        } finally {
            try{
                if(ds!=null) ds.close();
                if(con!=null) con.close();
            } catch (Exception e){
            }
        }
        return moType;
    }
    
    
     /**
      * Maps each ENTITY of the Alert rows for source to its SEVERITY; failures are rethrown.
      */
     public static Map<String,Integer> getSeveritiesForSource(String source) throws Exception{
        Map<String,Integer> map = new HashMap<>();
        try{

        Table table = new Table("Alert");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Alert", "*"));
        Criteria criteria = new Criteria(new Column("Alert", "SOURCE"), source, QueryConstants.EQUAL);
        selectQuery.setCriteria(criteria);
        DataObject selDO = DataAccess.get(selectQuery);
        Iterator<Row> itr = selDO.getRows("Alert");
        while(itr.hasNext()){
         Row alert = itr.next();
         // An ENTITY that occurs twice keeps the severity of the last row read.
         map.put((String) alert.get("ENTITY"), (Integer)alert.get("SEVERITY"));
        }
        return map;
        }catch(Exception e){
        throw e;
        }       
    }
    
    /**
     * Lists the FC switches joined with their ManagedObject rows as maps of name, displayName,
     * deviceID, ADMIN_STATUS, OPER_STATUS and NO_OF_PORTS; failures are logged and give the list
     * built so far.
     */
    public static List<Map<String,String>> getAllFCSwitchDetails(String userName){
        List<Map<String,String>>switchList = new ArrayList<Map<String,String>>();
        ResultSet rs = null;
        PreparedStatement statement = null;
        Connection con = null;
        try{
            SelectQuery selectQuery = new SelectQueryImpl( new Table("FcSwitch"));
            selectQuery.addSelectColumn( new Column("FcSwitch", "*" ));
            selectQuery.addSelectColumn( new Column("ManagedObject", "*" )); 
            Join join = new Join("FcSwitch", "ManagedObject", new String[] { "DEVICE_ID" }, new String[] { "MOID" }, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            DataAccess.get(selectQuery);
            
            // The SQL ends with a space so that the filter clause from getQueryFilterIfBVUser can
            // be appended directly.
            String qry = "select NAME,DISPLAYNAME,MOID,ADMIN_STATUS,OPER_STATUS,NO_OF_PORTS from FcSwitch join ManagedObject on DEVICE_ID=MOID ";
            ArrayList stmtValues = new ArrayList(); 
            ArrayList<Integer> stmtTypes = new ArrayList<Integer>();
            // Business view users only see the switches they are allowed to
            if(userName != null){
                // The filter adds its bind values and SQL types to stmtValues and stmtTypes, which
                // are bound to the statement below in the same order.
                qry = qry + OpManagerDBUtil.getInstance().getQueryFilterIfBVUser("ManagedObject.NAME", userName, stmtValues, stmtTypes);
            }
            con = NmsUtil.relapi.getConnection();
            statement = con.prepareStatement(qry);
            ReportUtil.addPreparedStatementValues(statement, stmtValues, stmtTypes);
            rs = statement.executeQuery();
            while(rs.next()){
            Map <String,String> switchMap = new HashMap<String,String>();
            switchMap.put("name",rs.getString(1));
            switchMap.put("displayName",rs.getString(2));
            // deviceID and NO_OF_PORTS are stored as text; a null database value reads as 0 and so
            // becomes "0".
            switchMap.put("deviceID",""+rs.getLong(3));
            switchMap.put("ADMIN_STATUS",rs.getString(4));
            switchMap.put("OPER_STATUS",rs.getString(5));
            switchMap.put("NO_OF_PORTS",""+rs.getInt(6));
            switchList.add(switchMap);
            }    
        }
        catch(Exception e){
            out.throwing(e);
        }
        finally {
            try { if (rs != null) { rs.close();}} 
            catch (Exception ex) { ex.printStackTrace();  }
            try{ if(statement!=null){ statement.close(); }} 
            catch (Exception ex) { ex.printStackTrace();}
            try{ if(con!=null){ con.close(); }} 
            catch (Exception ex) { ex.printStackTrace();}
        }
        return switchList; 
    }
    
    /**
     * Writes the availability state and severity for a managed object, looked up by name, into
     * SanAvailabilityState.PREVSTATE and ManagedObject STATE/STATUS, and forwards both updates
     * from a probe connected to the central server. An unknown name changes nothing; failures are
     * logged.
     */
    public static void updateAvailabilityForMO(String moName, int severity, boolean isAvailable){        
        TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        try {
            if(NmsUtil.getServerRole() == 2) {
                long probeID = Long.parseLong(NmsUtil.getProbeKey());
                // A name already ending in "." and the probe id is left unchanged. Trimming applies
                // only when the suffix is added.
                if( !moName.endsWith("." + probeID)) {
                    moName = moName + "." + probeID;
                    moName = SANUtil.checkAndTrimMOName( moName );
                }
            }
            
            // State 1 is written when the object is available and 2 when it is not.
            int state = 2;
            if(isAvailable) { state = 1;}
            
            // The in-memory topology lookup decides whether anything is written; a name not found
            // there skips both updates.
            ManagedObject tempMo = topoAPI.getByName(moName);
            if(tempMo != null){
                // Both updates are keyed on the MOID from the topology object, so they change the
                // same device.
                UpdateQuery upq  = new UpdateQueryImpl("SanAvailabilityState");
                upq.setUpdateColumn("PREVSTATE",state);
                upq.setCriteria(new Criteria(new Column("SanAvailabilityState", "DEVICE_ID"), Long.valueOf(tempMo.getMoID()), QueryConstants.EQUAL));
                DataAccess.update(upq);
                UpdateQuery upq1  = new UpdateQueryImpl("ManagedObject");
                upq1.setUpdateColumn("STATE",state);
                upq1.setUpdateColumn("STATUS",severity);
                upq1.setCriteria(new Criteria(new Column("ManagedObject", "MOID"), Long.valueOf(tempMo.getMoID()), QueryConstants.EQUAL));
                DataAccess.update(upq1);
                
                // A probe connected to the central server forwards the updates
                if(NmsUtil.getServerRole() == 2 && SPPRegionalSession.centralStatus) {
                    MonitorNotifier.sendUpdateQuery(upq, 376, 1);
                    MonitorNotifier.sendUpdateQuery(upq1, 376, 1);
                }
            }
        } catch (Exception e){
            out.throwing(e);
        }
        
    }
    
    /**
     * Loads the VwVMProps rows whose VHOST_ID is in hostIDs, joined to their VwENTITYMOMAPPING
     * rows by VM_ID and then to ManagedObject by MOID; an empty array matches nothing.
     */
    public static DataObject getVmDOForHost(Long [] hostIDs ) throws Exception{
        SelectQuery selQ = new SelectQueryImpl(new Table("VwENTITYMOMAPPING"));
        selQ.addSelectColumn(new Column("VwVMProps","*"));
        selQ.addSelectColumn(new Column("VwENTITYMOMAPPING", "*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        Criteria vmCrit = new Criteria(new Column("VwVMProps","VHOST_ID"),hostIDs,QueryConstants.IN);
        selQ.setCriteria(vmCrit);
        selQ.addJoin(new Join("VwENTITYMOMAPPING", "VwVMProps", new String[]{"ENTITY_ID"}, new String[]{"VM_ID"},Join.INNER_JOIN));
        selQ.addJoin(new Join("VwENTITYMOMAPPING", "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads host properties for hosts picked by their MOID in VwENTITYMOMAPPING, so hostIDs here
     * are managed-object ids, not VHOST_ID values.
     */
    public static DataObject getVmHostDO(Long [] hostIDs ) throws Exception{
        SelectQuery selQ = new SelectQueryImpl(new Table("VwENTITYMOMAPPING"));
        selQ.addSelectColumn(new Column("VwHOSTPROPS","*"));
        selQ.addSelectColumn(new Column("VwENTITYMOMAPPING", "*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        Criteria vmCrit = new Criteria(new Column("VwENTITYMOMAPPING","MOID"),hostIDs,QueryConstants.IN);
        selQ.setCriteria(vmCrit);
        selQ.addJoin(new Join("VwENTITYMOMAPPING", "VwHOSTPROPS", new String[]{"ENTITY_ID"}, new String[]{"VHOST_ID"},Join.INNER_JOIN));
        selQ.addJoin(new Join("VwENTITYMOMAPPING", "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads the VwHOSTPROPS rows for the given VHOST_ID values together with the VwVCenterProps
     * row each one joins by VCENTER_ID, plus that row's ManagedObject by MOID.
     */
    public static DataObject getHostMappedVcenterDO(Long [] vhID) throws Exception
    {
        SelectQuery selQ = new SelectQueryImpl(new Table("VwHOSTPROPS"));
        selQ.addSelectColumn(new Column("VwHOSTPROPS","*"));
        selQ.addSelectColumn(new Column("VwVCenterProps","*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        Criteria vmCrit = new Criteria(new Column("VwHOSTPROPS","VHOST_ID"),vhID,QueryConstants.IN);
        selQ.setCriteria(vmCrit);
        selQ.addJoin(new Join("VwHOSTPROPS", "VwVCenterProps", new String[]{"VCENTER_ID"}, new String[]{"VCENTER_ID"},Join.INNER_JOIN));
        selQ.addJoin(new Join("VwVCenterProps", "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads the datastores mapped to the given hosts through VwHostDatastoreMap, with each
     * datastore's entity mapping and, by MOID, its ManagedObject.
     */
    public static DataObject getVmDataStoreDOForHost(Long[] hostID) throws Exception 
    {
        SelectQuery selQ = new SelectQueryImpl(new Table("VwDATASTOREPROPS"));
        selQ.addSelectColumn(new Column("VwDATASTOREPROPS","*"));
        selQ.addSelectColumn(new Column("VwHostDatastoreMap","*"));
        selQ.addSelectColumn(new Column("VwENTITYMOMAPPING","*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        Criteria selC = new Criteria(new Column("VwHostDatastoreMap","VHOST_ID"),hostID,QueryConstants.IN);
        selQ.setCriteria(selC);
        selQ.addJoin(new Join("VwDATASTOREPROPS", "VwHostDatastoreMap", new String[]{"VDATASTORE_ID"}, new String[]{"VDATASTORE_ID"},Join.INNER_JOIN));
        selQ.addJoin(new Join("VwDATASTOREPROPS", "VwENTITYMOMAPPING", new String[]{"VDATASTORE_ID"}, new String[]{"ENTITY_ID"},Join.INNER_JOIN));
        selQ.addJoin(new Join("VwENTITYMOMAPPING", "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads VwHOSTPROPS rows by VHOST_ID with their entity mapping and ManagedObject, plus
     * VwPhysicalNicProps and VwHostBusAdapters rows joined on VHOST_ID.
     */
    public static DataObject getVwHostOtherDO(Long[] hostID) throws Exception
    {
        SelectQuery selQ = new SelectQueryImpl(new Table("VwHOSTPROPS"));
        selQ.addSelectColumn(new Column("VwHOSTPROPS","*"));
        selQ.addSelectColumn(new Column("VwENTITYMOMAPPING","*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        selQ.addSelectColumn(new Column("VwPhysicalNicProps","*"));
        selQ.addSelectColumn(new Column("VwHostBusAdapters","*"));
        Criteria selC = new Criteria(new Column("VwHOSTPROPS","VHOST_ID"),hostID,QueryConstants.IN);
        selQ.setCriteria(selC);
        selQ.addJoin(new Join("VwHOSTPROPS", "VwENTITYMOMAPPING", new String[]{"VHOST_ID"}, new String[]{"ENTITY_ID"},Join.INNER_JOIN));
        selQ.addJoin(new Join("VwENTITYMOMAPPING", "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},1));
        selQ.addJoin(new Join("VwHOSTPROPS", "VwPhysicalNicProps", new String[]{"VHOST_ID"}, new String[]{"VHOST_ID"},1));
        selQ.addJoin(new Join("VwHOSTPROPS", "VwHostBusAdapters", new String[]{"VHOST_ID"}, new String[]{"VHOST_ID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads host properties for hosts chosen by MOID in the HyperVTables entity map, joined to
     * ManagedObject and to the host disk properties on HOSTID.
     */
    public static DataObject getHyperVHostDO(Long[] hostMOIDs) throws Exception{
        SelectQuery selQ = new SelectQueryImpl(new Table(HyperVTables.HYPERVHOSTPROPS.NAME()));
        selQ.addSelectColumn(new Column(HyperVTables.HYPERVHOSTPROPS.NAME(),"*"));
        selQ.addSelectColumn(new Column(HyperVTables.HYPERVENTITYMOMAP.NAME(), "*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        selQ.addSelectColumn(new Column(HyperVTables.HYPERVHOSTDISKPROPS.NAME(),"*"));
        final Criteria selC = new Criteria(new Column(HyperVTables.HYPERVENTITYMOMAP.NAME(),"MOID"),hostMOIDs,QueryConstants.IN);
        selQ.setCriteria(selC);
        selQ.addJoin(new Join(HyperVTables.HYPERVHOSTPROPS.NAME(), HyperVTables.HYPERVENTITYMOMAP.NAME(), new String[]{"HOSTID"}, new String[]{"ENTITYID"},Join.INNER_JOIN));
        selQ.addJoin(new Join(HyperVTables.HYPERVENTITYMOMAP.NAME(), "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},Join.INNER_JOIN));
        selQ.addJoin(new Join(HyperVTables.HYPERVHOSTPROPS.NAME(), HyperVTables.HYPERVHOSTDISKPROPS.NAME(), new String[]{"HOSTID"}, new String[]{"HOSTID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads the HyperVTables VM property rows whose HOSTID is in hostIDs, with their entity map
     * rows by VMID and ManagedObject by MOID.
     */
    public static DataObject getHyperVVMDO(Long[] hostIDs) throws Exception{
        SelectQuery selQ = new SelectQueryImpl(new Table(HyperVTables.HYPERVVMPROPS.NAME()));
        selQ.addSelectColumn(new Column(HyperVTables.HYPERVVMPROPS.NAME(),"*"));
        selQ.addSelectColumn(new Column(HyperVTables.HYPERVENTITYMOMAP.NAME(),"*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        final Criteria selC = new Criteria(new Column(HyperVTables.HYPERVVMPROPS.NAME(),"HOSTID"),hostIDs,QueryConstants.IN);
        selQ.setCriteria(selC);
        selQ.addJoin(new Join(HyperVTables.HYPERVVMPROPS.NAME(), HyperVTables.HYPERVENTITYMOMAP.NAME(), new String[]{"VMID"}, new String[]{"ENTITYID"},Join.INNER_JOIN));
        selQ.addJoin(new Join(HyperVTables.HYPERVENTITYMOMAP.NAME(), "ManagedObject", new String[]{"MOID"}, new String[]{"MOID"},1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads XenServerProps rows for servers picked by MOID in XenEntityMOMap, with both join steps
     * inner, so a server without a mapping or managed object is left out.
     */
    public static DataObject getXenServerDO(Long[] hostMOIDs) throws Exception
    {
        SelectQuery selQ = new SelectQueryImpl(new Table("XenServerProps"));
        selQ.addSelectColumn(new Column("XenServerProps","*"));
        selQ.addSelectColumn(new Column("XenEntityMOMap", "*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        final Criteria cri = new Criteria(new Column("XenEntityMOMap", "MOID"), hostMOIDs, QueryConstants.IN);
        selQ.setCriteria(cri);
        selQ.addJoin(new Join("XenServerProps","XenEntityMOMap", new String[]{"XENSERVER_ID"}, new String[]{"ENTITY_ID"}, Join.INNER_JOIN));
        selQ.addJoin(new Join("XenEntityMOMap","ManagedObject", new String[]{"MOID"}, new String[]{"MOID"}, Join.INNER_JOIN));
        return DataAccess.get(selQ);
    }
    
    /**
     * Loads XenServerProps by XENSERVER_ID with its storage-repository mappings, SR properties and
     * their entity map, and PIF properties; unlike the other loaders it selects no ManagedObject
     * columns.
     */
    public static DataObject getXenServerOtherDO(final Long[] serverIDs) throws Exception
    {
        final SelectQuery selQ = new SelectQueryImpl(new Table("XenServerProps"));
        selQ.addSelectColumn(new Column("XenEntityMOMap","*"));
        selQ.addSelectColumn(new Column("XenServerProps","*"));
        selQ.addSelectColumn(new Column("XenServerPIFProps","*"));
        selQ.addSelectColumn(new Column("XenSRToHostMap", "*"));
        selQ.addSelectColumn(new Column("XenSRProps", "*"));
        final Criteria cri = new Criteria(new Column("XenServerProps", "XENSERVER_ID"), serverIDs, QueryConstants.IN);
        selQ.setCriteria(cri);
        selQ.addJoin(new Join("XenServerProps", "XenSRToHostMap", new String[]{"XENSERVER_ID"},new String[]{"XENSERVER_ID"}, 1));
        selQ.addJoin(new Join("XenSRToHostMap", "XenSRProps", new String[] { "SR_ID" }, new String[] { "SR_ID" }, 1));
        selQ.addJoin(new Join("XenSRProps", "XenEntityMOMap", new String[] { "SR_ID" }, new String[] { "ENTITY_ID" }, 1));
        selQ.addJoin(new Join("XenServerProps", "XenServerPIFProps", new String[] { "XENSERVER_ID" }, new String[] { "XENSERVER_ID" }, 1));
        return DataAccess.get(selQ);
    }
    /**
     * Loads XenVMProps for VMs mapped to the given XENSERVER_ID values through XenVMToHostMap,
     * with their entity map and ManagedObject rows.
     */
    public static DataObject getXenServerVMDO(Long[] xenServerId) throws Exception{
        final SelectQuery selQ = new SelectQueryImpl(new Table("XenVMProps"));
        selQ.addSelectColumn(new Column("XenVMProps","*"));
        selQ.addSelectColumn(new Column("XenVMToHostMap","*"));
        selQ.addSelectColumn(new Column("XenEntityMOMap", "*"));
        selQ.addSelectColumn(new Column("ManagedObject", "*"));
        final Criteria cri = new Criteria(new Column("XenVMToHostMap", "XENSERVER_ID"), xenServerId, QueryConstants.IN);
        selQ.setCriteria(cri);
        selQ.addJoin(new Join("XenVMProps", "XenVMToHostMap", new String[] { "VM_ID" }, new String[] { "VM_ID" }, Join.INNER_JOIN));
        selQ.addJoin(new Join("XenVMProps", "XenEntityMOMap", new String[] { "VM_ID" }, new String[] { "ENTITY_ID" }, Join.INNER_JOIN));
        selQ.addJoin(new Join("XenEntityMOMap", "ManagedObject", new String[] { "MOID" }, new String[] { "MOID" }, 1));
        return DataAccess.get(selQ);
    }
    
    /**
     * Inserts a StorageModelToGraph row straight into the database, linking the device type of the
     * named managed object to graphId with minInterval. An unknown device name adds nothing, and
     * any failure is logged.
     */
    public static void addToStorageModelToGraph(String deviceName,long graphId,long minInterval){
        try{
            OpManagerObject opmObj = APIUtil.getInstance().getMO(deviceName);
            if(opmObj != null){
                Row storageMonitorToGraphs = new Row("StorageModelToGraph");
                // The device type id is resolved from the object's TYPE through DevicePackage, so
                // the row applies to every device of that type.
                storageMonitorToGraphs.set("DEVICETYPEID", getDeviceTypeid(opmObj.getType()));
                storageMonitorToGraphs.set("GRAPHID",graphId);
                storageMonitorToGraphs.set("MININTERVAL", minInterval);
                DataObject dObj  = DataAccess.constructDataObject();
                dObj.addRow(storageMonitorToGraphs);
                DataAccess.add(dObj);
            }
            
        }catch(Exception e){
        out.throwing(e);
        }
    }
    
   /**
    * Returns DEVICETYPEID from the first DevicePackage row whose DEVICETYPE equals deviceType;
    * errors propagate.
    */
   public static Long getDeviceTypeid(String deviceType) throws Exception {
        SelectQuery devTypeQuery = new SelectQueryImpl(new Table("DevicePackage"));
        devTypeQuery.addSelectColumn(new Column("DevicePackage", "*"));
        Criteria stdCriteria = new Criteria(new Column("DevicePackage", "DEVICETYPE"), deviceType, QueryConstants.EQUAL);
        devTypeQuery.setCriteria(stdCriteria);
        DataObject devTypeDO = DataAccess.get(devTypeQuery);
        return (Long) devTypeDO.getFirstValue("DevicePackage","DEVICETYPEID");
    }   
   
   /**
    * Returns the first Raid row for the device id, or null when none exists or the fetch fails
    * after logging.
    */
   public static Row getRaidRow(long moid){
       try{
           SelectQuery raidSQ = new SelectQueryImpl(new Table("Raid"));
           raidSQ.addSelectColumn(new Column("Raid","*"));
           Criteria stdCriteria = new Criteria(new Column("Raid", "DEVICE_ID"), Long.valueOf(moid), QueryConstants.EQUAL);
           raidSQ.setCriteria(stdCriteria);
           DataObject raidDO = DataAccess.get(raidSQ);
           if(raidDO == null || raidDO.isEmpty()){
               return null;
           }
           return raidDO.getFirstRow("Raid");
       } catch (Exception ex){
           out.throwing(ex);
       }       
       return null;
   }
}
