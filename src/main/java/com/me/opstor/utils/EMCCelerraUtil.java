/*
 * Turns CIM instances read from a RAID device into text values and keeps that device's extent,
 * pool, server, share, file-system and controller rows current. getPropertyValues and the two
 * instance finders pull named properties from an instance list and decode status codes to text.
 * The add methods put new rows into a DataObject, and the update methods change cells through
 * SANDBUtil. updateStorageExtents and updateStoragePools diff the keys cached from the previous
 * call for the same device against the current ones, then add, update or delete rows and raise
 * events. Extent sizes summed by updateStorageExtents reach the device capacity only through
 * updateStoragePools, which writes and then resets them, so for each device the extent update must
 * run first.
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
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.client.CIMClient;

/**
 * Holds only static helpers and static caches, so all callers share the same key lists and
 * capacity totals. generateEvent is called without qualification from static methods here, so it
 * is a static method inherited from this superclass.
 */
public class EMCCelerraUtil extends AbstractStorageStatusPoller{
    private static SANLogger out = new SANLogger(EMCCelerraUtil.class.getName());
    /**
     * Parses the string as an int and maps 0 to 35 to a device-role label; for example "16" gives
     * "File Server". Any other number yields "Not Available". A null or non-numeric argument makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static String getDedicated(String dedicated) throws Exception {
        String response = "Not Available";
        switch (Integer.parseInt(dedicated)) {
            case 0:
                return "Not Dedicated";
            case 1:
                return "Unknown";
            case 2:
                return "Other";
            case 3:
                return "RAID";
            case 4:
                return "Router";
            case 5:
                return "Switch";
            case 6:
                return "Layer 3 Switch";
            case 7:
                return "Central Office Switch";
            case 8:
                return "Hub";
            case 9:
                return "Access Server";
            case 10:
                return "Firewall";
            case 11:
                return "Print";
            case 12:
                return "I/O";
            case 13:
                return "Web Caching";
            case 14:
                return "Management";
            case 15:
                return "Block Server";
            case 16:
                return "File Server";
            case 17:
                return "Mobile User Device";
            case 18:
                return "Repeater";
            case 19:
                return "Bridge/Extender";
            case 20:
                return "Gateway";
            case 21:
                return "Storage Virtualizer";
            case 22:
                return "Media Library";
            case 23:
                return "ExtenderNode";
            case 24:
                return "NAS Head";
            case 25:
                return "Self-contained NAS";
            case 26:
                return "UPS";
            case 27:
                return "IP Phone";
            case 28:
                return "Management Controller";
            case 29:
                return "Chassis Manager";
            case 30:
                return "Host-based RAID controller";
            case 31:
                return "Storage Device Enclosure";
            case 32:
                return "Desktop";
            case 33:
                return "Laptop";
            case 34:
                return "Virtual Tape Library";
            case 35:
                return "Virtual Library System";
            default:response = "Not Available";
        }
        return response;
    }
    /**
     * Tests the status text for nine failure markers as substrings, so a joined list of labels
     * counts as unavailable if any one label matches. "Error" alone also covers "Non-Recoverable
     * Error" and "Supporting Entity In Error". "OK", "Stopped" and "Not Available" return true. A
     * null status throws NullPointerException.
     */
    public static boolean isAvailable(String status) throws Exception{
        boolean available=true;
        if((status.indexOf("Lost Communication") != -1) || (status.indexOf("Non-Recoverable Error") != -1) || (status.indexOf("Stressed") != -1)|| (status.indexOf("Degraded") != -1)|| (status.indexOf("Failure") != -1) || (status.indexOf("Error") != -1)  || (status.indexOf("Dormant") != -1) || (status.indexOf("Aborted") != -1)|| (status.indexOf("No Contact") != -1))
        {available= false;
        }
        return available;
    }

    /**
     * Decodes each entry of a vector of operational-status codes with the same table as
     * getOperationalStatus. It then passes the labels, in input order, to
     * SMICommonUtil.convertVectorToString with "-" as the separator argument. Example: entries 2
     * and 32769 produce the labels "OK" and "Online".
     */
    public static String getOpSate(Vector diskDriveStatus) throws Exception{
        Vector result = new Vector();
        int size = diskDriveStatus.size();

        for(int i=0;i<size;i++){
            String response = "Not Available";
            // toString lets the vector hold Integer or String codes alike. An entry that is not a
            // decimal integer throws NumberFormatException out of the method, which aborts the
            // whole conversion.
            switch (Integer.parseInt(diskDriveStatus.get(i).toString())) {
                case 0:
                    response = "Unknown";
                    break;
                case 1:
                    response = "Other";
                    break;
                case 2:
                    response = "OK";
                    break;
                case 3:
                    response = "Degraded or Predicted Failure";
                    break;
                case 4:
                    response = "Stressed";
                    break;
                case 5:
                    response = "Predictive Failure";
                    break;
                case 6:
                    response = "Error";
                    break;
                case 7:
                    response = "Non-Recoverable Error";
                    break;
                case 8:
                    response = "Starting";
                    break;
                case 9:
                    response = "Stopping";
                    break;
                case 10:
                    response = "Stopped";
                    break;
                case 11:
                    response = "In Service";
                    break;
                case 12:
                    response = "No Contact";
                    break;
                case 13:
                    response = "Lost Communication";
                    break;
                case 14:
                    response = "Aborted";
                    break;
                case 15:
                    response = "Dormant";
                    break;
                case 16:
                    response = "Supporting Entity In Error";
                    break;
                case 17:
                    response = "Completed";
                    break;
                case 18:
                    response = "Power Mode";
                    break;
                case 32768:
                    response = "Removed";
                    break;
                case 32769:
                    response = "Online";
                    break;
                case 32770:
                    response = "Offline";
                    break;
                case 32771:
                    response = "Rebooting";
                    break;
                case 32772:
                    response = "Success";
                    break;
                case 32773:
                    response = "Failure";
                    break;
                case 32774:
                    response = "Write Disabled";
                    break;
                case 32775:
                    response = "Write Protected";
                    break;
                case 32776:
                    response = "Not Ready";
                    break;
                case 32777:
                    response = "Power Saving Mode";
                    break;
                default:
                    response = "Not Available";
                    break;
            }
            result.add(response);
        }
        return SMICommonUtil.convertVectorToString(result,"-");
    }
    /**
     * Single-code form of the table in getOpSate. The default branch means the result is never
     * null: an unlisted code such as 19 or 100 returns "Not Available".
     */
    public static String getOperationalStatus(int index) throws Exception {
        String operationalStatus=null;
        switch (index) {
            case 0:
                operationalStatus="Unknown";
                break;
            case 1:
                operationalStatus="Other";
                break;
            case 2:
                operationalStatus="OK";
                break;
            case 3:
                operationalStatus="Degraded or Predicted Failure";
                break;
            case 4:
                operationalStatus="Stressed";
                break;
            case 5:
                operationalStatus="Predictive Failure";
                break;
            case 6:
                operationalStatus="Error";
                break;
            case 7:
                operationalStatus="Non-Recoverable Error";
                break;
            case 8:
                operationalStatus="Starting";
                break;
            case 9:
                operationalStatus="Stopping";
                break;
            case 10:
                operationalStatus="Stopped";
                break;
            case 11:
                operationalStatus="In Service";
                break;
            case 12:
                operationalStatus="No Contact";
                break;
            case 13:
                operationalStatus="Lost Communication";
                break;
            case 14:
                operationalStatus="Aborted";
                break;
            case 15:
                operationalStatus="Dormant";
                break;
            case 16:
                operationalStatus="Supporting Entity In Error";
                break;
            case 17:
                operationalStatus="Completed";
                break;
            case 18:
                operationalStatus="Power Mode";
                break;
            case 32768:
                operationalStatus="Removed";
                break;
            case 32769:
                operationalStatus="Online";
                break;
            case 32770:
                operationalStatus="Offline";
                break;
            case 32771:
                operationalStatus="Rebooting";
                break;
            case 32772:
                operationalStatus="Success";
                break;
            case 32773:
                operationalStatus="Failure";
                break;
            case 32774:
                operationalStatus="Write Disabled";
                break;
            case 32775:
                operationalStatus="Write Protected";
                break;
            case 32776:
                operationalStatus="Not Ready";
                break;
            case 32777:
                operationalStatus="Power Saving Mode";
                break;
            default:
                operationalStatus = "Not Available";
                break;
        }
        return operationalStatus;
    }

    /**
     * Builds an array parallel to properties, with each slot starting as "Not Available".
     * OperationalStatus is read as a vector and decoded through getOpSate, so its slot holds
     * labels rather than codes. Any other property the instance returns is copied as its value's
     * string form. Example: {"PoolID","OperationalStatus"} on an instance with PoolID P1 and
     * status code 2 gives {"P1", "OK"}.
     */
    public static String[] getPropertyValues(CIMInstance cimIN,String[] properties)throws Exception{
        int size =  properties.length;
        String[] array = new String[size];
        for(int i = 0;i<size;i++){
            array[i] = "Not Available";
            // The property name match is exact and case-sensitive.
            if(properties[i].equals("OperationalStatus")){
                array[i] = getOpSate(SMICommonUtil.getVectorValue(cimIN,"OperationalStatus"));
            }else if(!(cimIN.getProperty(properties[i]) == null || cimIN.getProperty(properties[i]).toString() == "")){
                String value = cimIN.getProperty(properties[i]).getValue().toString();
                // Every double quote is removed, so later key comparisons and stored cells see the
                // bare value.
                array[i]=value.replaceAll("\"", "");
            }
        }
        return array;
    }

    /**
     * Returns the values for strArr from the instance whose PoolID, with quotes stripped, equals
     * primaryKey. The scan does not stop at a match, so with duplicates the last one wins. With no
     * match the result is an array of strArr.length nulls. Each instance must carry a PoolID
     * property, since getValue is called on it directly.
     */
    public static String[] getValuesFromStPoolInst(ArrayList arr,String primaryKey,String[] strArr)throws Exception{
        int size = arr.size();
        String[] valueArr = new String[strArr.length];
        for(int i=0;i<size;i++){
            String primaryValue = ((CIMInstance) arr.get(i)).getProperty("PoolID").getValue().toString();
            String prVal=primaryValue.replaceAll("\"", "");
            if(prVal.equals(primaryKey)){
                valueArr = getPropertyValues(((CIMInstance) arr.get(i)),strArr);
            }
        }
        return valueArr;
    }

    /**
     * Same lookup keyed on the Name property, but here the Name value's string form is compared as
     * is, without removing quotes. No match again yields an all-null array, and the callers'
     * number parsing then throws on it.
     */
    public static String[] getValuesFromStExtentInst(ArrayList arr,String primaryKey,String[] strArr)throws Exception{
        int size = arr.size();
        String[] valueArr = new String[strArr.length];
        for(int i=0;i<size;i++){
            String primaryValue = ((CIMInstance) arr.get(i)).getProperty("Name").getValue().toString();
            if(primaryValue.equals(primaryKey)){
                valueArr = getPropertyValues(((CIMInstance) arr.get(i)),strArr);
            }
        }
        return valueArr;
    }

    /**
     * Converts bytes to binary terabytes (divided by 1024 to the fourth), truncated rather than
     * rounded to three decimals. Example: 1,649,267,441,664 bytes is 1.5 × 1,099,511,627,776,
     * which scales to 1500 and returns as 1.5. An input of exactly zero skips the division and
     * returns 0.0.
     */
    public static double getTBFromBytes(double btValue) throws Exception{
        Double value = new Double(btValue);
        Double teraByte = new Double("0.0");
        if(value.compareTo(teraByte) != 0) {
            double val1 = Math.pow(1024, 4);
            // The int cast drops digits past the third decimal: 1.2349 TB becomes 1234 and then
            // 1.234.
            int intval = (int) ((value / val1) * 1000);
            teraByte = intval/1000.0;
        }
        return teraByte;
    }

    /**
     * Rows are matched on RAID_ID plus POOL_ID, and the three capacity cells take
     * already-formatted strings. updateStoragePools passes remaining, total and used in this
     * parameter order. Any exception is logged and reported as false instead of thrown, so the
     * caller can go on with the next pool.
     */
    public static boolean updateStoragePoolState(DataObject celerraDO,long raidDeviceId,String name,String freeSpace,String totalSpace,String usedSpace)throws Exception{
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("POOL_ID", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStoragePool", "TOTAL_MANAGED_SPACE", totalSpace);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStoragePool", "REMAINING_MANAGED_SPACE", freeSpace);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStoragePool", "USED_MANAGED_SPACE", usedSpace);
            return true;
        }catch(Exception e){
            out.warning("Exception while trying to update  OPERATIONAL_STATUS for StoragePool:"+raidDeviceId);
            out.throwing(e);
            return false;
        }
    }

    /**
     * Same pattern for an extent row matched on RAID_ID plus NAME, writing the status and three
     * capacity strings. The parameter order is total, free, used, which is the order
     * updateStorageExtents passes them in.
     */
    public static boolean updateStorageExtentState(DataObject celerraDO,long raidDeviceId,String name,String status,String total,String free,String used)throws Exception{
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("NAME", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStorageExtent", "OPERATIONAL_STATUS", status);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStorageExtent", "TOTAL_CAPACITY", total);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStorageExtent", "USED_CAPACITY", used);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraStorageExtent", "FREE_CAPACITY", free);
            return true;
        }catch(Exception e){
            out.warning("Exception while trying to update  OPERATIONAL_STATUS for Raid:"+raidDeviceId);
            out.throwing(e);
            return false;
        }
    }

    /**
     * Sets only the status cell of the server row found by RAID_ID and NAME; a failure returns
     * false after logging.
     */
    public static boolean updateServerStatus(DataObject celerraDO,long raidDeviceId,String name,String status)throws Exception{
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("NAME", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraServers", "OPERATIONAL_STATUS", status);
            return true;
        }catch(Exception e){
            out.warning("Exception while trying to update CIFS and NFS Server for Raid:"+raidDeviceId);
            out.throwing(e);
            return false;
        }
    }

    /**
     * Share counterpart of updateServerStatus, with the same key and the same false-on-exception
     * rule.
     */
    public static boolean updateShareStatus(DataObject celerraDO,long raidDeviceId,String name,String status)throws Exception{
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("NAME", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraShares", "OPERATIONAL_STATUS", status);
            return true;
        }catch(Exception e){
            out.warning("Exception while trying to update CIFS and NFS Share for Raid:"+raidDeviceId);
            out.throwing(e);
            return false;
        }
    }

    /**
     * Writes free space, size and status of one file-system row keyed by RAID_ID and NAME,
     * returning false instead of throwing on failure.
     */
    public static boolean updateFSStatus(DataObject celerraDO,long raidDeviceId,String name,String availSpace,String fsSize,String opStatus)throws Exception{
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("NAME", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraLocalFileSystem", "AVAILABLESPACE", availSpace);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraLocalFileSystem", "FILESYSTEM_SIZE", fsSize);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "CelerraLocalFileSystem", "OPERATIONAL_STATUS", opStatus);
            return true;
        }catch(Exception e){
            out.warning("Exception while trying to update  availSpace,fsSize,opStatus for CelerraLocalFileSystem table  Raid:"+raidDeviceId);
            out.throwing(e);
            return false;
        }
    }

    /**
     * Controller rows are keyed by CONTROLLER_NAME instead of NAME, and the state text is stored
     * as given.
     */
    public static boolean updateCtrlState(DataObject celerraDO,long raidDeviceId,String name,String status)throws Exception{
        try{
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("CONTROLLER_NAME", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "RaidController", "CONTROLLER_STATE", status);
            return true;
        }catch(Exception e){
            out.warning("Exception while trying to update  CONTROLLER_STATE for RaidController: "+raidDeviceId+"_"+name);
            out.throwing(e);
            return false;
        }
    }

    /**
     * Finds the controller's device id from its MO name and reads PORT_ID from its port rows
     * joined to FcInfo. It writes the status into that port's OPER_STATUS cell and returns the
     * port's MO name. If the query returns no row, the id stays -1 and both the update and the
     * final name lookup use -1. Query and read errors propagate to the caller; update errors are
     * only logged.
     */
    public static String updateCtrlPortStatus(DataObject celerraDO, String ctrlName,String portId, String status) throws Exception {
        long portDeviceId=-1;
        long ctrlId=SANDBUtil.getDeviceIdFromMOName(ctrlName);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("RaidControllerPort"));
        selectQuery.addSelectColumn(new Column("RaidControllerPort", "PORT_ID"));
        Join join = new Join(new Table("RaidControllerPort"),new Table("FcInfo"),new String[]{"PORT_ID"},new String[]{"DEVICE_ID"},Join.INNER_JOIN);
        selectQuery.addJoin(join);
        Criteria criteria= new Criteria(new Column("RaidControllerPort", "DEVICE_ID"), ctrlId, QueryConstants.EQUAL);
        Criteria criteria1= criteria.and(new Criteria(new Column("FcInfo", ""), ctrlId, QueryConstants.EQUAL));
        selectQuery.setCriteria(criteria1);
        RelationalAPI relApi = RelationalAPI.getInstance();
        DataSet ds = relApi.executeQuery(selectQuery, RelationalAPI.getInstance().getConnection());
        // The DataSet is closed in the finally whether or not reading fails, and a read error is
        // rethrown unchanged.
        try {
            // Each row overwrites portDeviceId, so with several matching ports the last row
            // returned wins.
            while (ds.next()) {
                for (int i = 0; i < 1; i++) {
                    portDeviceId = (long) ds.getValue(i+1);
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (ds != null) {
                ds.close();
            }
        }

        try {
            // Port rows are matched on DEVICE_ID, which here takes the PORT_ID value read above.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", portDeviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(celerraDO, keyColumn, "Port", "OPER_STATUS", status);
        } catch(Exception e){
            out.warning("Exception while trying to update  CONTROLLER_STATE for RaidControllerPort : "+ctrlName+" port ID :: "+portId);
            out.throwing(e);
            }
        // The name lookup runs even when the status update above failed and was only logged.
        return MODBUtil.getInstance().getMONameForId(portDeviceId);
        }


    /**
     * Builds a new local file-system row and adds it to raidObject without issuing a query itself.
     * Every value except RAID_ID is stored as the string given.
     */
    public static void addEMCCelerraLocalFileSystemRow(DataObject raidObject,long raidDeviceId,String fsName,String fsAvailableSp,String fsCasePre,String fsCaseSen,String fsSize,String fsMaxFNL,String fsOpStatus,String fsPathNameSep)throws Exception{
        Row localFileSystemRow = new Row("CelerraLocalFileSystem");
        localFileSystemRow.set("RAID_ID", raidDeviceId);
        localFileSystemRow.set("NAME", fsName);
        localFileSystemRow.set("AVAILABLESPACE", fsAvailableSp);
        localFileSystemRow.set("CASEPRESERVED",fsCasePre);
        localFileSystemRow.set("CASESENSITIVE",fsCaseSen);
        localFileSystemRow.set("FILESYSTEM_SIZE",fsSize);
        localFileSystemRow.set("MAX_FILE_NAME_LENGTH",fsMaxFNL);
        localFileSystemRow.set("OPERATIONAL_STATUS",fsOpStatus);
        localFileSystemRow.set("PATHNAME_SEPARATOR",fsPathNameSep);
            
        raidObject.addRow(localFileSystemRow);
    }

    /**
     * Pool-row counterpart; callers pass capacity strings already formatted by
     * convertBytesIntoKbUptoPb, such as "1.5 TB".
     */
    public static void addEMCCelerraStoragePoolRow(DataObject raidObject,long raidDeviceId,String poolId,String totalManagedSpace,String remainingManagedSpace,String usedManagedSpace,String primordial)throws Exception{
        Row storagePoolRow = new Row("CelerraStoragePool");
        storagePoolRow.set("RAID_ID", raidDeviceId);
        storagePoolRow.set("POOL_ID", poolId);
        storagePoolRow.set("REMAINING_MANAGED_SPACE", remainingManagedSpace);
        storagePoolRow.set("TOTAL_MANAGED_SPACE", totalManagedSpace);
        storagePoolRow.set("USED_MANAGED_SPACE", usedManagedSpace);
        storagePoolRow.set("PRIMORDIAL", primordial);
        
        raidObject.addRow(storagePoolRow);
    }

    /**
     * Adds an extent row. The parameters come in the order total, free, used, while the columns
     * are set in the order total, used, free.
     */
    public static void addEMCCelerraStorageExtentRow(DataObject raidObject,long raidDeviceId,String name,String noSinglePointOfFailure,String operationalStatus,String total,String free,String used,String primordial)throws Exception{
        Row storageExtentRow = new Row("CelerraStorageExtent");
        storageExtentRow.set("RAID_ID", raidDeviceId);
        storageExtentRow.set("NAME", name);
        storageExtentRow.set("NO_SINGLE_POINT_OF_FILURE", noSinglePointOfFailure);
        storageExtentRow.set("OPERATIONAL_STATUS", operationalStatus);
        storageExtentRow.set("TOTAL_CAPACITY", total);
        storageExtentRow.set("USED_CAPACITY", used);
        storageExtentRow.set("FREE_CAPACITY", free);
        storageExtentRow.set("PRIMORDIAL", primordial);
        
        raidObject.addRow(storageExtentRow);
    }

    /**
     * Adds a server row keyed by RAID_ID and NAME to the DataObject, storing the role and status
     * text as passed.
     */
    public static void addEMCCelerraServersRow(DataObject raidObject,long raidDeviceId,String serverName,String serverDedicated,String serverOperStatus,String serverType)throws Exception{
        Row serverRow = new Row("CelerraServers");
        serverRow.set("RAID_ID", raidDeviceId);
        serverRow.set("NAME", serverName);
        serverRow.set("DEDICATED", serverDedicated);
        serverRow.set("OPERATIONAL_STATUS", serverOperStatus);
        serverRow.set("SERVER_TYPE", serverType);
        
        raidObject.addRow(serverRow);
    }

    /**
     * Adds a share row keyed by RAID_ID and NAME, with its separator, directory and type text.
     */
    public static void addEMCCelerraSharesRow(DataObject raidObject,long raidDeviceId,String shareName,String shareOperStatus,String shareNameSeparator,String shareDir,String shareType)throws Exception{
        Row shareRow = new Row("CelerraShares");
        shareRow.set("RAID_ID", raidDeviceId);
        shareRow.set("NAME", shareName);
        shareRow.set("OPERATIONAL_STATUS", shareOperStatus);
        shareRow.set("PATHNAME_SEPARATOR", shareNameSeparator);
        shareRow.set("SHARING_DIRECTORY", shareDir);
        shareRow.set("SHARE_TYPE", shareType);
        
        raidObject.addRow(shareRow);
    }
    
    /**
     * Formats a byte count in the largest fitting unit from KB to PB, truncated to three decimals.
     * Values below 1 KB and unparsable input are returned unchanged.
     */
    public static String convertBytesIntoKbUptoPb(String totalBytes) {
        double result = 0.0;
        try {
            double bytes = Double.parseDouble(totalBytes);

            // Zero returns the double's string form rather than the input text, so "0" comes back
            // as "0.0".
            if(bytes == 0.0){
                return bytes+"";
            }

            // The KB range is 1024 bytes up to, but not including, 1,048,576 bytes. Example:
            // "1536" gives 1536/1024 = 1.5, which scales to 1500 and returns as "1.5 KB".
            if ((bytes / 1024.0) < 1024.0 && (bytes / 1024.0) >= 1.0) {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                // The long cast truncates: 1,100 bytes is 1.07421875 KB, kept as 1074 and shown as
                // "1.074 KB".
                long totSizeTBLong = (long)((totalBytesDoub / Math.pow(1024.0, 1)) * 1000);
                return ((double)(totSizeTBLong))/1000 + " KB";
            } else if((bytes / 1024.0) >= 0.0 && (bytes / 1024.0) < 1.0){
                return totalBytes;
            } else if ((bytes / Math.pow(1024.0, 2)) < 1024.0 && (bytes / Math.pow(1024.0, 2)) >= 1.0) {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong = (long)((totalBytesDoub / Math.pow(1024.0, 2)) * 1000);
                return ((double)(totSizeTBLong))/1000 + " MB";
            } else if ((bytes / Math.pow(1024.0, 3)) < 1024.0 && (bytes / Math.pow(1024.0, 3)) >= 1.0) {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong = (long)((totalBytesDoub / Math.pow(1024.0, 3)) * 1000);
                return ((double)(totSizeTBLong))/1000 + " GB";
            } else if ((bytes / Math.pow(1024.0, 4)) < 1024.0 && (bytes / Math.pow(1024.0, 4)) >= 1.0) {
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong = (long)((totalBytesDoub / Math.pow(1024.0, 4)) * 1000);
                return ((double)(totSizeTBLong))/1000 + " TB";
            } else{
                double totalBytesDoub = Double.parseDouble(totalBytes);
                long totSizeTBLong = (long)((totalBytesDoub / Math.pow(1024.0, 5)) * 1000);
                return ((double)(totSizeTBLong))/1000 + " PB";
            }
        } catch (Exception ex) {
            out.warning("[ EMCCelerraRaidUtil - convertBytesIntoKbUptoPb ] Exception while trying to convert bytes to TB");
            out.throwing(ex);
        }
        return totalBytes;
    }



    /**
     * Last-seen extent keys for each device, keyed by the device's MO name. It is static, so it
     * outlives each call and is shared by all devices. Properties is used as a plain map holding
     * ArrayList values.
     */
    private static Properties storageExtentPkList=new Properties();
    private static double totalRawCapacity = 0;

    /**
     * Syncs one device's extent rows with the current extent names. Old keys come from the cache,
     * or from the database on the first call for that device. New keys are built from
     * systemStorageExtentList, and UpdateUtil.getResyncKeys sorts them into added, existing and
     * deleted. Added keys get a new row, existing ones get updated cells and deleted ones get
     * their row removed, each possibly raising an event.
     */
    public static void updateStorageExtents(DataObject celerraDO, CIMClient client, ArrayList systemStorageExtentList, Long raidDeviceId,ArrayList storageExtentInstList) throws Exception{
            String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
            ArrayList lastStorageExtentPkList=(ArrayList)storageExtentPkList.get(raidMOName);
        if(lastStorageExtentPkList==null){
            // The seed reads RAID_ID then NAME, the same order used for the keys built below.
            lastStorageExtentPkList=UpdateUtil.getPKList(raidDeviceId, "CelerraStorageExtent","RAID_ID", new String[]{"RAID_ID","NAME"});
            storageExtentPkList.put(raidMOName,lastStorageExtentPkList);
        }
            ArrayList latestStorageExtentPkList=new ArrayList();
            for(int i=0; i<systemStorageExtentList.size();i++){
                // The device id comes first and the extent name second. Later code relies on
                // getKeyValues(...)[0] being the device id and [1] being the name.
                String latestExtentPk=UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),(String)systemStorageExtentList.get(i)});
                latestStorageExtentPkList.add(latestExtentPk);
            }
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStorageExtentPkList, latestStorageExtentPkList);
        for(int i=0; i<latestStorageExtentPkList.size();i++)
            {
                String extentPk=(String)latestStorageExtentPkList.get(i);
                try{
                    // Each key is handled in its own try, so one bad extent is logged and the loop
                    // moves on to the next.
                    if(resyncKeys.addedKeys.contains(extentPk)){
                        try{
                            String storageExtentPk = UpdateUtil.getKeyValues(extentPk)[1];
                            // Slot 2 already holds decoded labels, because getPropertyValues runs
                            // OperationalStatus through getOpSate.
                            String[] storageExtVal = getValuesFromStExtentInst(storageExtentInstList,storageExtentPk,new String[]{"Name","NoSinglePointOfFailure","OperationalStatus","BlockSize","NumberOfBlocks","ConsumableBlocks","Primordial"});
                            String storageName = storageExtVal[0];
                            String storageNoPointOfFailure = storageExtVal[1];
                            String extentOperationalStatus = storageExtVal[2];
                            // Total bytes are BlockSize × NumberOfBlocks, free bytes are BlockSize
                            // × ConsumableBlocks and used is the difference. Example: 512-byte
                            // blocks, 2,097,152 blocks and 1,048,576 consumable give 1,073,741,824
                            // total ("1.0 GB"), with free and used 536,870,912 each ("512.0 MB").
                            // A "Not Available" or null value makes the Double constructor throw,
                            // so no row is added.
                            Double totalSpace = (new Double(storageExtVal[3]))*(new Double(storageExtVal[4]));
                            // totalRawCapacity is a static field. It grows by every extent
                            // until updateStoragePools converts it to TB and resets it.
                            totalRawCapacity += totalSpace;
                            String extentCapacity = convertBytesIntoKbUptoPb(Double.toString(totalSpace));
                            Double extentFreeCapacity = (new Double(storageExtVal[3]))*(new Double(storageExtVal[5]));
                            Double extentUsedCapacity = totalSpace - extentFreeCapacity;
                            String storageFreeCapacityStr = convertBytesIntoKbUptoPb(Double.toString(extentFreeCapacity));
                            String storageUsedCapacityStr = convertBytesIntoKbUptoPb(Double.toString(extentUsedCapacity));
                            String storagePrimordial = storageExtVal[6];
                            addEMCCelerraStorageExtentRow(celerraDO, raidDeviceId, storageName, storageNoPointOfFailure,extentOperationalStatus,extentCapacity,storageFreeCapacityStr,storageUsedCapacityStr,storagePrimordial);

                            // Severity is derived from the label text. A severity of 5 raises no
                            // event, 1 marks the event DOWN and any other value marks it UP.
                            int stExtentSeverity = SMIArrayUtil.getSeverityFromOperStatus(storageExtVal[2]);
                            String message = "Storge Extent : "+storageName+" State: "+extentOperationalStatus;
                            if (stExtentSeverity!= 5) {
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(stExtentSeverity));
                                eventProps.put("sourceMoName", raidMOName);
                                eventProps.put("moName", storageName);
                                eventProps.put("eventMsg", message);
                                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                                if (stExtentSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "Component");
                                generateEvent(eventProps);
                            }
                        }
                        catch(Exception extentEx){
                            out.warning("Exception while processing StorageExtent :: "+extentPk+"::Message :"+extentEx.getMessage());
                            out.throwing("EMCCelerraUtil","updateStorageExtents",extentEx);

                        }
                    }
                    else if(resyncKeys.existingKeys.contains(extentPk)){
                        // An existing extent gets the same size arithmetic as a new one, and its
                        // total is also added to totalRawCapacity. The device total therefore
                        // covers every current extent, not just new ones.
                        String storageExtentPk = UpdateUtil.getKeyValues(extentPk)[1];
                        String[] storageExtentPropsArr=  getValuesFromStExtentInst(storageExtentInstList,storageExtentPk, new String[]{"OperationalStatus", "BlockSize", "NumberOfBlocks", "ConsumableBlocks"});
                        if (storageExtentPropsArr != null && storageExtentPropsArr.length >= 1) {
                            String opStatus = storageExtentPropsArr[0];
                            // A parse failure here, such as "Not Available", goes to the outer
                            // catch for this key, so the cells keep their old values and no event
                            // is raised.
                            double totalSpace = new Double(storageExtentPropsArr[1]) * new Double(storageExtentPropsArr[2]);
                            double freeSpace = new Double(storageExtentPropsArr[1]) * new Double(storageExtentPropsArr[3]);
                            totalRawCapacity += totalSpace;
                            String stExCapacity = convertBytesIntoKbUptoPb(Double.toString(totalSpace));
                            String stExFree = convertBytesIntoKbUptoPb(Double.toString(freeSpace));
                            String stExUsed = convertBytesIntoKbUptoPb(Double.toString(totalSpace-freeSpace));
                            // The status written is the decoded label text, for example "OK", not
                            // the numeric code.
                            EMCCelerraUtil.updateStorageExtentState(celerraDO,raidDeviceId, storageExtentPk, opStatus,stExCapacity,stExFree,stExUsed);
                            int extentSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            if (extentSeverity != 5) {
                                String extentEventMessage = "Storage Extent: "+storageExtentPk+" state: "+opStatus;
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(extentSeverity));
                                eventProps.put("sourceMoName", raidMOName);
                                eventProps.put("moName", storageExtentPk);
                                eventProps.put("eventMsg", extentEventMessage);
                                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                                if (extentSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "Component");
                                generateEvent(eventProps);
                            }
                        }
                    }
                } catch(Exception e){
                    out.warning("Exception while trying to Update StorageExtent EMC Celerra RAID : " + raidMOName+ " StorageExtent Name : "+extentPk+e.getMessage());
                    out.throwing(e);
                }
            }
        // Deleted keys are those cached from the last call but absent now. A key that does not
        // split into exactly two parts is skipped without an event. Otherwise the row is removed
        // using the device id parsed from the key, and a severity 1 DOWN event is raised.
        for(int i=0; i<resyncKeys.deletedKeys.size(); i++){
            String extentPk=(String)resyncKeys.deletedKeys.get(i);
            try{
                String delKeys[] = UpdateUtil.getKeyValues(extentPk);
                if(delKeys.length==2){
                    EMCCelerraUtil.deleteStorageExtents(celerraDO,new Long(delKeys[0]),delKeys[1]);
                        String entity = "StorageExtent"+"_"+delKeys[1];
                        String eventMessage = entity + " DELETED";
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", raidMOName);
                    eventProps.put("moName", delKeys[1]);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "Component");
                    generateEvent(eventProps);
                }
            } catch(Exception e){
                out.warning("Exception while trying to Delete StorgeExtent EMC Celerra RAID :"+extentPk);
                out.throwing(e);
            }
        }
        // The cache is replaced only after every key is processed, and the next call diffs against
        // this list. An exception that leaves the method earlier keeps the old list.
        storageExtentPkList.put(raidMOName,latestStorageExtentPkList);
    }


    /**
     * These totals are static and shared by every RAID. They are reset at the start of each
     * updateStoragePools call, accumulate in bytes during it and are then overwritten with TB values.
     */
    private static double systemConfiguredCapacity = 0;
    private static double systemUsedCapacity = 0;
    private static double systemFreeCapacity = 0;


    /**
     * Last-seen pool keys for each device, the pool counterpart of storageExtentPkList.
     */
    private static Properties storagePoolPkList=new Properties();

    /**
     * Syncs one device's pool rows the same way updateStorageExtents syncs extents, keyed on
     * RAID_ID and POOL_ID. Along the way it sums total and remaining bytes of pools whose
     * Primordial value is "false". It then converts those sums and the extent total to TB and
     * writes them as the device's capacity.
     */
    public static void updateStoragePools(DataObject celerraDO, CIMClient client, ArrayList systemStoragePoolList, Long raidDeviceId,ArrayList storagePoolInstList) throws Exception{
                String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
                // These are reset before any pool is counted, so totals from another device or an
                // earlier call do not carry over.
                systemConfiguredCapacity = 0;
                systemUsedCapacity = 0;
                systemFreeCapacity = 0;
                ArrayList lastStoragePoolPkList=(ArrayList)storagePoolPkList.get(raidMOName);
        if(lastStoragePoolPkList==null){
            lastStoragePoolPkList=UpdateUtil.getPKList(raidDeviceId, "CelerraStoragePool","RAID_ID", new String[]{"RAID_ID","POOL_ID"});
            storagePoolPkList.put(raidMOName, lastStoragePoolPkList);
        }
                ArrayList latestStoragePoolPkList=new ArrayList();
                for(int i=0; i<systemStoragePoolList.size();i++)
                {
                String latestPoolPk=UpdateUtil.getResyncKey(new String[]{raidDeviceId.toString(),(String)systemStoragePoolList.get(i)});
                latestStoragePoolPkList.add(latestPoolPk);
                }
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastStoragePoolPkList, latestStoragePoolPkList);
                for(int i=0; i<latestStoragePoolPkList.size();i++)
                {
                    String poolPk=(String)latestStoragePoolPkList.get(i);
                    try{
                        if(resyncKeys.addedKeys.contains(poolPk)){
                            try{
                                String storagePoolPk = UpdateUtil.getKeyValues(poolPk)[1];
                                String[] storagePoolVal = getValuesFromStPoolInst(storagePoolInstList,storagePoolPk,new String[]{"PoolID","Primordial","RemainingManagedSpace","TotalManagedSpace"});
                                String storagePoolId = storagePoolVal[0];
                                String storagePoolPrimodial = storagePoolVal[1];
                                String storageRemainingManagedSpace =convertBytesIntoKbUptoPb(storagePoolVal[2]);
                                String storageTotalManagedSpace =convertBytesIntoKbUptoPb(storagePoolVal[3]);
                                // Used space is total minus remaining through Long.parseLong, so
                                // both must be whole-number strings; a decimal or "Not Available"
                                // throws before the row is added. Example: total 3,298,534,883,328
                                // and remaining 1,099,511,627,776 give 2,199,023,255,552 used,
                                // shown as "2.0 TB".
                                String storageUsedManagedSpace =convertBytesIntoKbUptoPb(Long.toString((Long.parseLong(storagePoolVal[3])) - (Long.parseLong(storagePoolVal[2]))));
                                addEMCCelerraStoragePoolRow(celerraDO, raidDeviceId, storagePoolId, storageTotalManagedSpace, storageRemainingManagedSpace, storageUsedManagedSpace,storagePoolPrimodial);
                                // Only an exact "false" counts; "true", "FALSE" or "Not Available"
                                // keep the pool out of the configured and free totals.
                                if(storagePoolVal[1].equals("false")){
                                    systemConfiguredCapacity+=new Double(storagePoolVal[3]).doubleValue();
                                    systemFreeCapacity+=new Double(storagePoolVal[2]).doubleValue();
                                }
                            }
                            catch(Exception poolex){
                                out.warning("Exception while processing StoragePool :: "+poolPk+"::Message :"+poolex.getMessage());
                                out.throwing("EMCCelerraUtil","updateStoragePools",poolex);

                            }
                        }
                        else if(resyncKeys.existingKeys.contains(poolPk)){
                            String storagePoolPk = UpdateUtil.getKeyValues(poolPk)[1];
                            // The property order here differs from the added case: remaining,
                            // total, primordial.
                            String[] storagePoolPropsArr=  getValuesFromStPoolInst(storagePoolInstList,storagePoolPk, new String[] {"RemainingManagedSpace","TotalManagedSpace","Primordial"});

                            if (storagePoolPropsArr != null && storagePoolPropsArr.length >= 1) {
                                // These Double parses accept decimals, unlike the Long parse for
                                // new pools. A failure falls to the catch below, and the pool
                                // keeps its old cells.
                                double freeSpace = new Double(storagePoolPropsArr[0]);
                                double totalSpace = new Double(storagePoolPropsArr[1]);
                                String remainingSpace = convertBytesIntoKbUptoPb(storagePoolPropsArr[0]);
                                String spTotalSpace = convertBytesIntoKbUptoPb(storagePoolPropsArr[1]);
                                String spUsedSpace = convertBytesIntoKbUptoPb(Double.toString(totalSpace-freeSpace));
                                if(storagePoolPropsArr[2].equals("false")){
                                    systemConfiguredCapacity+=totalSpace;
                                    systemFreeCapacity+=freeSpace;
                                }
                                updateStoragePoolState(celerraDO, raidDeviceId,storagePoolPk, remainingSpace, spTotalSpace, spUsedSpace);
                            }
                        }
                }catch(Exception e){
                    out.warning("Exception while trying to Update StoragePool HP MSA2312 RAID : " + raidMOName+ " StoragePool Name : "+poolPk+e.getMessage());
                    out.throwing("EMCCelerraUtil","updateStoagePools",e);

                }
    }
                // Follows the same deletion rule as for extents, using the pool id as moName and
                // StoragePool as the component name.
                for(int i=0; i<resyncKeys.deletedKeys.size(); i++){
                String poolPk=(String)resyncKeys.deletedKeys.get(i);
                try{
                    String delKeys[] = UpdateUtil.getKeyValues(poolPk);
                    if(delKeys.length==2){
                        EMCCelerraUtil.deleteStoragePools(celerraDO, new Long(delKeys[0]),delKeys[1]);
                            String entity = "StoragePool"+"_"+delKeys[1];
                            String eventMessage = entity + " DELETED";
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", "1");
                        eventProps.put("sourceMoName", raidMOName);
                        eventProps.put("moName", delKeys[1]);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "StoragePool");
                        generateEvent(eventProps);
                    }
                } catch(Exception e){
                    out.warning("Exception while trying to Delete StorgePool HP MSA2312 RAID :"+poolPk);
                    out.throwing("EMCCelerraUtil","updateStoragePools",e);

                }
            }
                try{
                // Used capacity is taken from the byte totals before systemConfiguredCapacity is
                // overwritten with TB; doing it afterwards would mix bytes and TB. Example:
                // configured 2,199,023,255,552 and free 549,755,813,888 bytes give 1.5 TB used,
                // 2.0 configured and 0.5 free.
                systemUsedCapacity = getTBFromBytes((systemConfiguredCapacity-systemFreeCapacity));
                systemConfiguredCapacity = getTBFromBytes(systemConfiguredCapacity);
                // The converted values stay in the static fields until the totals are reset.
                totalRawCapacity = getTBFromBytes(totalRawCapacity);
                systemFreeCapacity = getTBFromBytes(systemFreeCapacity);
                // Raw capacity is passed as text, while the other three totals are passed as
                // doubles.
                SANDBUtil.updateRaidCapacity(celerraDO,raidDeviceId,totalRawCapacity+"",systemConfiguredCapacity,systemUsedCapacity,systemFreeCapacity);
            }catch(Exception ex){
                out.warning("Exception while trying to updateRaidCapacity :" +ex);
                out.throwing(ex);
            }
            // The reset runs even when the capacity write failed, so extent sizes from this poll
            // are not counted again in the next one.
            totalRawCapacity = 0;
            storagePoolPkList.put(raidMOName,latestStoragePoolPkList);
    }

    /**
     * Removes the pool row matching RAID_ID and POOL_ID through SANDBUtil.deleteRow.
     */
    public static void deleteStoragePools(DataObject celerraDO, Long deviceId,String storagePoolName) throws Exception {
        java.util.HashMap whereClassMap = new java.util.HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("POOL_ID", storagePoolName);
        SANDBUtil.deleteRow("CelerraStoragePool", whereClassMap);
    }

    /**
     * Deletes from "CelerraStorageExtent", the table rows are added to and updated in.
     */
    public static void deleteStorageExtents(DataObject celerraDO, Long deviceId,String storageExtentName) throws Exception {
        java.util.HashMap whereClassMap = new java.util.HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("NAME", storageExtentName);
        SANDBUtil.deleteRow("CelerraStorageExtent", whereClassMap);
    }

    /**
     * Returns every key stored for one device. It selects the given key columns from tableName
     * where deviceIdColName equals deviceId, then joins each row's values with "-OPSTOR-" in
     * column order. Example: columns RAID_ID and NAME with row 7, "d1" give "7-OPSTOR-d1". Errors
     * are logged, not thrown, and the list then holds only the rows read before the failure,
     * possibly none.
     */
    public static ArrayList getPKList(Long deviceId, String tableName,String deviceIdColName, String[] priKeyColNames) {
        ArrayList pkList = new ArrayList();
        Long devId = null;
        try {
            RelationalAPI relApi = RelationalAPI.getInstance();
            SelectQuery selectQuery = null;
            DataSet ds = null;
            Criteria criteria = null;

            selectQuery = new SelectQueryImpl(new Table(tableName));
            for (int i = 0; i < priKeyColNames.length; i++) {
                selectQuery.addSelectColumn(new Column(tableName, priKeyColNames[i]));
            }
            criteria = new Criteria(new Column(tableName, deviceIdColName), deviceId, QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            Connection con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            String pk = null;
            try {
                while (ds.next()) {
                    for (int i = 0; i < priKeyColNames.length; i++) {
                        // pk is null only before a row's first column and is reset after each row,
                        // so values never run across rows.
                        if (pk == null) {
                            pk = ds.getValue(priKeyColNames[i]).toString();
                        } else {
                            pk = pk + "-OPSTOR-"+ ds.getValue(priKeyColNames[i]).toString();
                        }
                    }
                    // pk stays null only when priKeyColNames is empty, in which case no keys are
                    // added.
                    if (pk != null) {
                        pkList.add(pk);
                        pk = null;
                    }
                }
            } catch (Exception e) {
                out.warning("Error : " + e.getMessage());
                out.throwing("Error  ", e.getMessage(), e);
                // The error is rethrown to the outer catch, which logs it again and returns the
                // partial list.
                throw e;
            } finally{
                // The DataSet and the Connection are closed in separate tries, so a failure
                // closing one still lets the other close.
                if(ds!=null){
                    try{
                        ds.close();
                    }catch(Exception e){
                        out.warning("Exception while trying to close DataSet :" +e);
                    }
                }
                if(con!=null){
                    try{
                        con.close();
                    }catch(Exception e){
                        out.warning("Exception while trying to close Connection :" +e);
                    }
                }
            }
        } catch (Exception e) {
            out.warning("Exception while trying to fetch the PKs "+deviceId);
            out.throwing("SANDBUtil","getPKList",e);
        }
        return pkList;
    }
}
