/*
 * Converts the numeric codes that a storage array reports through CIM properties into display text
 * and severities, and keeps the database rows for the array's volume groups, volumes and extent
 * pools in line with what each poll enumerates. The severity methods search that display text for
 * words such as "failure" to pick a level between 1 and 5. updateVolumeGroup, updateVolume and
 * updateExtentPool each compare this poll's keys with the keys remembered for the same managed
 * object name in a static map, then add, refresh or delete rows and raise events through the
 * inherited generateEvent. The maps and the extent pool totals are static, so all callers share
 * them.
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
 * Every member is static, and generateEvent is called unqualified from static methods, so it
 * resolves to a static member inherited from AbstractStorageStatusPoller.
 */
public class IBMDSArrayUtil extends AbstractStorageStatusPoller {

    /**
     * Class-wide logger; most catch blocks below report the failure they swallow through its
     * warning and throwing calls.
     */
    private static SANLogger out = new SANLogger(SMIArrayUtil.class.getName());

    /**
     * This Method is to get display values for the DiskDrive Access property
     *
     * @param diskAccess access type of disk drive
     *
     * @return String return string
     *
     * @throws Exception
     */
    public static String getDiskDriveAccess(String diskAccess) throws Exception {
        // The result starts as "Not Available", so codes outside 0 to 4 fall through the default
        // branch unchanged: "7" returns "Not Available" while "3" returns "Read/Write Supported".
        // A null or non-numeric string makes Integer.parseInt throw NumberFormatException. Nothing
        // here catches it, so it reaches the caller.
        String result = "Not Available";
        switch (Integer.parseInt(diskAccess)) {
            case 0:
                result = "Unknown";
                break;
            case 1:
                result = "Readable";
                break;
            case 2:
                result = "Writeable";
                break;
            case 3:
                result = "Read/Write Supported";
                break;
            case 4:
                result = "Write Once";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * This Method is to get display values for the Disk Removal Condition property
     * @param diskRemovalCondition whether disk removable
     * @return String
     * @throws Exception
     */
    public static String getDiskRemovalCondition(String diskRemovalCondition) throws Exception {
        // Code 1 has no case here, so "1" returns "Not Available" like any other unlisted value;
        // only 0, 2, 3 and 4 map to text. As in the other lookups, a non-numeric input, including
        // the text "Not Available" itself, throws NumberFormatException out of this method.
        String result = "Not Available";
        switch (Integer.parseInt(diskRemovalCondition)) {
            case 0:
                result = "Unknown";
                break;
            case 2:
                result = "Not Applicable";
                break;
            case 3:
                result = "Removable when off";
                break;
            case 4:
                result = "Removable when on or off";
                break;
            default:
                break;
        }
        return result;

    }

    /**
     * Converting the given capacity in GB to TB
     * @param raidCapacity
     * @return capacity in TB
     */
    public static double convertCapacityInGBToTB(double raidCapacity)
    {
        // The fractional gigabytes are dropped first: 1536.7 becomes 1536, which divided by 1024
        // gives exactly 1.5.
        long raidCapacityInGB = (long) raidCapacity;
        double tbSize = raidCapacityInGB/1024.00;

        // Keeps three decimals by scaling up, truncating to long and scaling back, so it truncates
        // rather than rounds: 1000 GB gives 0.9765625, then 976, then 0.976. Negative inputs
        // truncate toward zero.
        long tmpSize = (long)(tbSize*1000.00);
        tbSize = tmpSize/1000.00;

        return tbSize;

    }

    /**
     * This Method is to get display values for the VolumeGroupType property
     * @param type type of volume
     * @return string
     * @throws Exception
     */
    public static String getVolumeGroupType(String type) throws Exception {
        // updateVolumeGroup passes the raw VolumeGroupType property text straight in. A group
        // whose type came back as "Not Available", or as null when no instance matched, therefore
        // throws NumberFormatException here, and that caller's catch skips the group.
        String result = "Not Available";
        switch (Integer.parseInt(type)) {
            case 0:
                result = "Unknown";
                break;
            case 1:
                result = "SCSIMap256";
                break;
            case 2:
                result = "SCSIMask";
                break;
            case 3:
                result = "SCSI520Map256";
                break;
            case 4:
                result = "SCSI520Mask";
                break;
            default:
                break;
        }
        return result;

    }

    /**
     * This method is to fetch Operational status property value and prepare a String containing all the values
     * by concatenating the individual values by '-'.
     *
     * @param vec Operation Status value in vector type
     * @return String
     * @throws Exception
     */
    public static String getOperationalStatus(Vector vec) throws Exception {
        // Each element goes through toString and parseInt, so the vector may hold numbers or
        // numeric strings. One non-numeric element throws and discards the whole result. For the
        // codes 2 and 32769 the list becomes "OK" and "Online", and
        // SMICommonUtil.convertVectorToString receives it with "-" as the separator. An empty
        // vector passes an empty list on.
        Vector result = new Vector();
        int size = vec.size();
        for (int i = 0; i < size; i++) {
            int index = Integer.parseInt(vec.get(i).toString());
            result.add(getOPStatusResult(index));
        }
        return SMICommonUtil.convertVectorToString(result, "-");
    }

    /**
     * This method is to map an operational status index (including the vendor specific values) to its display value
     * @param index operation status index
     * @return String
     * @throws Exception
     */
    public static String getOPStatusResult(int index) throws Exception {
        // Starting at null does no harm because every path through the switch assigns a value,
        // with the default giving "Not Available". Codes 0 to 18 and the vendor range 32768 to
        // 32777 are mapped; anything else, such as 19 or 32778, lands in the default. The strings
        // returned here are the text that availabilityState, isAvailable and
        // getOperationalStateSeverity later search.
        String operationalStatus = null;
        switch (index) {
            case 0:
                operationalStatus = "Unknown";
                break;
            case 1:
                operationalStatus = "Other";
                break;
            case 2:
                operationalStatus = "OK";
                break;
            case 3:
                operationalStatus = "Degraded or Predicted Failure";
                break;
            case 4:
                operationalStatus = "Stressed";
                break;
            case 5:
                operationalStatus = "Predictive Failure";
                break;
            case 6:
                operationalStatus = "Error";
                break;
            case 7:
                operationalStatus = "Non-Recoverable Error";
                break;
            case 8:
                operationalStatus = "Starting";
                break;
            case 9:
                operationalStatus = "Stopping";
                break;
            case 10:
                operationalStatus = "Stopped";
                break;
            case 11:
                operationalStatus = "In Service";
                break;
            case 12:
                operationalStatus = "No Contact";
                break;
            case 13:
                operationalStatus = "Lost Communication";
                break;
            case 14:
                operationalStatus = "Aborted";
                break;
            case 15:
                operationalStatus = "Dormant";
                break;
            case 16:
                operationalStatus = "Supporting Entity In Error";
                break;
            case 17:
                operationalStatus = "Completed";
                break;
            case 18:
                operationalStatus = "Power Mode";
                break;
            case 32768:
                operationalStatus = "Removed";
                break;
            case 32769:
                operationalStatus = "Online";
                break;
            case 32770:
                operationalStatus = "Offline";
                break;
            case 32771:
                operationalStatus = "Rebooting";
                break;
            case 32772:
                operationalStatus = "Success";
                break;
            case 32773:
                operationalStatus = "Failure";
                break;
            case 32774:
                operationalStatus = "Write Disabled";
                break;
            case 32775:
                operationalStatus = "Write Protected";
                break;
            case 32776:
                operationalStatus = "Not Ready";
                break;
            case 32777:
                operationalStatus = "Power Saving Mode";
                break;
            default:
                operationalStatus = "Not Available";
                break;
        }
        return operationalStatus;
    }
    /**
     * This method is to find out the availability state of disk drive
     *
     * @param state state of the disk drive
     * @return boolean
     * @throws Exception
     */
    public static boolean availabilityState(String state) throws Exception {
        boolean result = true;
        // Lowercasing first makes every match below case-insensitive. A null state throws
        // NullPointerException here.
        String availState = state.toLowerCase();
        // Any listed word anywhere in the text makes the component unavailable. Because "failure"
        // alone is in the list, "Predictive Failure" and "Degraded or Predicted Failure" also
        // return false. A joined value such as "OK-Stopped" returns false as well, because
        // substring matching sees every segment.
        if ((availState.indexOf("dormant") != -1) || (availState.indexOf("stopped") != -1) || (availState.indexOf("failure") != -1) || (availState.indexOf("aborted") != -1) || (availState.indexOf("non-recoverable error") != -1) || (availState.indexOf("critical failure") != -1)) {
            result = false;
        }
        return result;
    }

    /**
     * This Method is used to display the Usage Restriction in human readable format
     * @param usageRest Usage restriction
     * @return String
     * @throws Exception
     */
    public static String getUsageRestriction(String usageRest) throws Exception {
        String response = "Not Available";
        // Only 0, 2, 3 and 4 are mapped; 1 and any other code return "Not Available". Non-numeric
        // text throws NumberFormatException to the caller.
        switch (Integer.parseInt(usageRest)) {
            case 0:
                response = "Unknown";
                break;
            case 2:
                response = "Front-end only";
                break;
            case 3:
                response = "Back-end only";
                break;
            case 4:
                response = "Not restricted";
                break;
            default:
                break;
        }
        return response;
    }

    /**
     * This Method is to get display values for the Health State property
     * @param healthState health state value(number) of the storage disk drive
     * @return String
     * @throws Exception
     */
    public static String getHealthState(String healthState) throws Exception {
        String response = "Not Available";
        // Health codes step by five from 0 to 30, plus the same vendor range 32768 to 32777 that
        // getOPStatusResult uses, so an in-between number such as 7 returns "Not Available".
        // getHealthSeverity parses this display text back into a severity.
        switch (Integer.parseInt(healthState)) {
            case 0:
                response = "Unknown";
                break;
            case 5:
                response = "OK";
                break;
            case 10:
                response = "Degraded/Warning";
                break;
            case 15:
                response = "Minor failure";
                break;
            case 20:
                response = "Major failure";
                break;
            case 25:
                response = "Critical failure";
                break;
            case 30:
                response = "Non-recoverable error";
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
                break;
        }
        return response;
    }

    /**
     * This Method is to get severity values for the HealthState property
     * @param healthState health state display value
     * @return int
     * @throws Exception
     */
    public static int getHealthSeverity(String healthState) throws Exception {
        // Severity runs from 1, the worst, to 5, which means nothing matched. The checks go from
        // most to least severe, so the first hit wins. "Critical failure" gives 1, and
        // "Degraded/Warning" gives 4 through "degraded". The vendor text "Failure" gives 5 because
        // it contains neither "minor failure" nor "major failure".
        int severity = 5;
        String health = healthState.toLowerCase();
        if ((health.contains("non-recoverable error")) || (health.contains("critical failure"))) {
            severity = 1;
        } else if (health.contains("major failure")) {
            severity = 2;
        } else if (health.contains("minor failure")) {
            severity = 3;
        } else if (health.contains("degraded") || health.contains("warning")) {
            severity = 4;
        }
        return severity;
    }

    /**
     * This method is to check whether the given operational status denotes an available component
     * @param status operational status
     * @return boolean
     * @throws Exception
     */
    public static boolean isAvailable(String status) throws Exception {
        boolean available = true;
        // Unlike availabilityState, this test is case-sensitive, so it expects the exact
        // capitalisation produced by getOPStatusResult; a lowercased "error" would count as
        // available. "Stopped" is not in this list, so it returns true here but false from
        // availabilityState. Any text containing "Failure" or "Error", such as "Predictive
        // Failure", is unavailable.
        if (status.indexOf("Lost Communication") != -1 || status.indexOf("Non-Recoverable Error") != -1 || status.indexOf("Stressed") != -1 || status.indexOf("Degraded") != -1 || status.indexOf("Failure") != -1 || status.indexOf("Error") != -1 || status.indexOf("Dormant") != -1 || status.indexOf("Aborted") != -1 || status.indexOf("No Contact") != -1) {
            available = false;
        }
        return available;
    }

    /**
     * Return the components Operational State's severity
     *
     * @param status operational status
     * @return int
     * @throws Exception
     */
    public static int getOperationalStateSeverity(String status) throws Exception {
        int severity = 5;
        String operStatus = status.toLowerCase();
        // The tests run from severity 1 down to 4 and stop at the first match, so their order
        // settles overlapping words. "Non-Recoverable Error" is caught at 1 before the generic
        // "error" test at 4, and "Predictive Failure" is caught at 2 before the generic "failure"
        // test. "Degraded or Predicted Failure" does not contain "predictive failure", so it
        // reaches the last test and gets 4. In "OK-Lost Communication" the worst word decides,
        // giving 1.
        if ((operStatus.indexOf("lost communication") != -1) || (operStatus.indexOf("non-recoverable error") != -1)) {
            severity = 1;
        } else if (operStatus.indexOf("predictive failure") != -1) {
            severity = 2;
        } else if (operStatus.indexOf("dormant") != -1 || operStatus.indexOf("aborted") != -1 || operStatus.indexOf("no contact") != -1) {
            severity = 3;
        } else if ((operStatus.indexOf("stressed") != -1) || (operStatus.indexOf("degraded") != -1) || (operStatus.indexOf("failure") != -1) || (operStatus.indexOf("error") != -1)) {
            severity = 4;
        }
        return severity;
    }

    /**
     * Return the Fan's Severity
     *
     * @param status operating status
     * @return int
     * @throws Exception
     */
    public static int getFanSeverity(String status) throws Exception {
        int severity = 5;
        // Compares the raw string exactly with "3", "6" and "10", and only those give severity 1.
        // Every other value gives 5, including null (the literal is on the left, so no exception),
        // " 3" and "03". No severity between 1 and 5 is produced.
        if(("3".equals(status)) || ("6".equals(status)) || ("10".equals(status))) {
            severity = 1;
        }
        return severity;
    }

    /**
     * This Method is to get the display values for the input array of values received from a CIMInstance
     * @param cimIN CIMInctance
     * @param properties parameters list
     * @return String[]
     * @throws Exception
     */
    public static String[] getPropertyValues(CIMInstance cimIN, String[] properties) throws Exception {
        // The result has one slot per requested name, in the same order. Each slot starts as "Not
        // Available", so a failed or missing read leaves that text in place. An empty properties
        // array gives an empty result.
        int size = properties.length;
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = "Not Available";
            // OperationalStatus is decoded through getOperationalStatus. DeviceAdapters and
            // VolumeDeviceIDs are array properties joined with ":". For these three branches an
            // exception is logged and the slot keeps "Not Available".
            if (properties[i].equals("OperationalStatus")) {
                try {
                    array[i] = getOperationalStatus(SMICommonUtil.getVectorValue(cimIN, "OperationalStatus"));
                } catch (Exception ex) {
                    out.throwing(ex);
                }
            } else if (properties[i].equals("DeviceAdapters")) {
                try {
                    array[i] = SMICommonUtil.convertVectorToString(SMICommonUtil.getVectorValue(cimIN, "DeviceAdapters"), ":");
                } catch (Exception ex) {
                    out.throwing(ex);
                }
            } else if (properties[i].equals("VolumeDeviceIDs")) {
                try {
                    array[i] = SMICommonUtil.convertVectorToString(SMICommonUtil.getVectorValue(cimIN, "VolumeDeviceIDs"), ":");
                } catch (Exception ex) {
                    out.throwing(ex);
                }
            } else if ((cimIN.getProperty(properties[i]) != null) && (cimIN.getProperty(properties[i]).toString() != "")) {
                try {
                    // When the value text is non-empty, all double-quote characters are removed,
                    // so a quoted value such as "ABC" is stored as ABC. A property whose value is
                    // null throws at toString, and the empty catch below then keeps "Not
                    // Available".
                    if (cimIN.getProperty(properties[i]).getValue().toString() != null && !cimIN.getProperty(properties[i]).getValue().toString().equals("")) {
                        array[i] = cimIN.getProperty(properties[i]).getValue().toString().replaceAll("\"", "");
                    }
                } catch (Exception e) {
                    // property without a usable value keeps "Not Available"
                }
            }
        }
        return array;
    }

    /**
     * This Method is to get values corresponding to a property from CIM Instance
     * @param arr array values
     * @param primaryKey primary key value
     * @param strArr properties values array
     * @return String[]
     * @throws Exception
     */
    public static String[] getValuesFromInst(ArrayList arr, String primaryKey, String[] strArr) throws Exception {

        int size = arr.size();

        String[] valueArr = new String[strArr.length];

        // Scans every instance and compares the value of its Name property with primaryKey. The
        // loop does not stop at a match, so if several instances match, the last one wins. When
        // none matches, the array still has strArr.length slots but all of them are null, not "Not
        // Available", and callers that parse those entries get an exception. The returned array is
        // never null.
        for (int i = 0; i < size; i++) {
            String primaryValue = ((CIMInstance) arr.get(i)).getProperty("Name").getValue().toString();
            if (primaryValue.equals(primaryKey)) {
                valueArr = getPropertyValues((CIMInstance) arr.get(i), strArr);
            }
        }
        return valueArr;

    }

    /**
     * This method i sto get the volumegroup name from the volume group id
     * @param groupName group name 
     * @param groupIds group ids
     * @param volumeId volume id
     * @return String
     * @throws Exception
     */
    public static String getVolumeGroupNo(Vector groupName, Vector groupIds, String volumeId) throws Exception {
        String result = "Not Available";
        // groupName and groupIds are parallel: index i in each describes the same volume group, so
        // groupName needs at least as many entries as groupIds. A group matches when volumeId
        // occurs anywhere in its id string, and the last match wins. With groupIds "1000:1001" and
        // "2000" and volumeId "2000", the second name is returned. When nothing matches, the
        // result is "Not Available", which addIBMDSVolumeRow refuses as a group number.
        int size = groupIds.size();
        for (int i = 0; i < size; i++) {
            if (groupIds.get(i).toString().indexOf(volumeId) != -1) {
                result = groupName.get(i).toString();
            }
        }
        return result;
    }

    /**
     * this method is to convert from bytes to terra byte
     * @param btValue in bytes
     * @return double	
     * @throws Exception
     */
    public static double getTBFromBytes(double btValue) throws Exception {

        Double value = new Double(btValue);
        Double teraByte = new Double("0.0");

        // Exactly zero skips the arithmetic and returns 0.0.
        if (value.compareTo(teraByte) != 0) {
            // Divides bytes by 1024 to the fourth power and keeps three truncated decimals: 1.5e12
            // bytes gives 1.36424..., then 1364, then 1.364. The int cast saturates at
            // Integer.MAX_VALUE, so inputs above about 2,147,483 TB all return 2147483.647.
            double val1 = Math.pow(1024.0, 4.0);
            int intval = (int) ((value / val1) * 1000);
            teraByte = (intval / 1000.0);
        }
        return teraByte;
    }
    /**
     * Updates the RAID's Disk Drive State value
     *
     * @param raidDeviceId
     * @param name disk drive name
     * @param status disk drive status
     *
     * @return bolean
     * @throws Exception
     */
    public static boolean updateDiskDriveState(DataObject ibmDsDO,long raidDeviceId, String name, String status) throws Exception {

        try {
            // The row is found by RAID_ID plus DISK_IDENTIFIER in the DiskDrive table, and only
            // its DISK_STATE cell is written through the given DataObject. Hashtable rejects null
            // values, so a null name throws inside the try. Any exception is logged and becomes a
            // false return, so callers must check the boolean rather than rely on the declared
            // throws.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("DISK_IDENTIFIER", name);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "DiskDrive", "DISK_STATE", status);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update  DISK_STATE for Raid:" + raidDeviceId);
            out.throwing(e);
        }
        return false;
    }

    /**
     * Updates the RAID controller's status
     *
     * @param ctrlId controller id
     * @param ctrlName controller name
     * @param opStatus controller status
     *
     * @return boolean
     * @throws Exception
     */
    public static boolean updateCtrlStatus(DataObject ibmDsDO,long ctrlId, String ctrlName, String opStatus) throws Exception {
        try {
            // Finds the RaidController row by DEVICE_ID and CONTROLLER_NAME and writes
            // CONTROLLER_STATE. A null ctrlName fails at Hashtable.put and comes back as false
            // after a warning.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", ctrlId);
            keyColumn.put("CONTROLLER_NAME", ctrlName);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "RaidController", "CONTROLLER_STATE", opStatus);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update Ctrl_state for controller" + ctrlId);
            out.throwing(e);
        }
        return false;
    }

    /**
     * Updates the RAID's Health State  value
     *
     * @param raidDeviceId
     * @param diskDrivePk diskdrivepk
     * @param healthState
     *
     * @return bolean
     * @throws Exception
     */
    public static boolean updateIBMDSDiskDriveState(DataObject ibmDsDO,long raidDeviceId, String diskDrivePk, String healthState, String access, String removalCondition) throws Exception {

        try {
            // Three separate cell writes share one key map of RAID_ID and DRIVE_NAME. If the
            // second or third write throws, the method returns false after the earlier writes have
            // already been issued. HEALTH_STATE can therefore be updated while ACCESS or
            // REMOVAL_CONDITIONS are not.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("DRIVE_NAME", diskDrivePk);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSDiskDrive", "HEALTH_STATE", healthState);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSDiskDrive", "ACCESS", access);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSDiskDrive", "REMOVAL_CONDITIONS", removalCondition);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update HealthState for Raid:" + raidDeviceId);
            out.throwing(e);
        }
        return false;
    }

    /**
     * Updates the RAID's ExtentPool State value
     *
     * @param raidDeviceId raid device id
     * @param poolId pool id
     * @param status operating status
     * @param totalSpace total space
     * @param freeCapacity free space
     *
     * @return bolean
     * @throws Exception
     */
    public static boolean updateExtentPoolStatus(DataObject ibmDsDO,long raidDeviceId, String poolId, String status, String totalSpace, String freeCapacity) throws Exception {
        try {
            // Follows the same pattern for IBMDSExtentPool, keyed by RAID_ID and POOL_ID.
            // updateExtentPool passes the space values as the raw strings it has just parsed for
            // its totals, so they reach these cells unformatted.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("POOL_ID", poolId);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSExtentPool", "OPERATIONAL_STATUS", status);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSExtentPool", "TOTAL_SPACE", totalSpace);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSExtentPool", "REMAINING_SPACE", freeCapacity);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update  OPERATIONAL_STATUS for ExtentPool in Raid:" + raidDeviceId);
            out.throwing(e);
        }
        return false;
    }

    /**
     * Updates the RAID's Volume State  value
     *
     * @param raidDeviceId raid device id 
     * @param operationalStatus opearatinal status
     * @param totalSpace total space
     * @param configuredSpace space configuration
     * @param primaryName primary name
     *
     * @return boolean
     * @throws Exception
     */
    public static boolean updateVolumeStatus(DataObject ibmDsDO,long raidDeviceId, String operationalStatus, String totalSpace, String configuredSpace, String primaryName) throws Exception {
        try {
            // The volume key is RAID_ID plus VOLUME_ID, and it is the last parameter, primaryName,
            // that supplies VOLUME_ID. updateVolume passes the capacities already formatted with a
            // " GB" suffix.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("RAID_ID", raidDeviceId);
            keyColumn.put("VOLUME_ID", primaryName);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSVolume", "OPERATIONAL_STATUS", operationalStatus);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSVolume", "TOTAL_CAPACITY", totalSpace);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmDsDO,keyColumn, "IBMDSVolume", "CONSUMABLE_CAPACITY", configuredSpace);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update  OPERATIONAL_STATUS for Raid:" + raidDeviceId);
            out.throwing(e);
        }
        return false;
    }

    /**
     * Updates the RAID controller's ports status value
     *
     * @param fcOpStatus Operating status
     * @param fcPortId port device id
     *
     * @return boolean
     * @throws Exception
     */
    public static boolean updateCtrlPortStatus( DataObject ibmDsDO,String fcOpStatus, String fcPortId) throws Exception {
        try {
            // The Port row is found by PORT_ID alone, with no RAID_ID. On failure only a warning
            // is logged, without the exception itself, and false is returned.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("PORT_ID", fcPortId);
            SANDBUtil.updateCellValueBasedOnDeviceId( ibmDsDO,keyColumn, "Port", "OPER_STATUS", fcOpStatus);
            return true;
        } catch (Exception e) {
            out.warning("Exception while trying to update OPERATIONAL_STATUS for RaidControllerPort:" + fcPortId);
        }
        return false;
    }


    /**
     * Adds a new row in IBMDSRaid table 
     *
     */
    public static void addIBMDSRaidRow(DataObject raidObject,long raidDeviceId, String operationalStatus, String cacheMemory, String nvsMemory, String processorMemory, String ipAddressV4HMC, String mtms, String machineSignature, String nodeWWN) throws Exception {
        // Every value is set as given, without parsing, and the finished Row is handed to
        // raidObject through addRow.
        Row raidRow = new Row("IBMDSRaid");
        raidRow.set("RAID_ID", raidDeviceId);
        raidRow.set("OPERATIONAL_STATUS", operationalStatus);
        raidRow.set("CACHE_MEMORY", cacheMemory);
        raidRow.set("NVS_MEMORY", nvsMemory);
        raidRow.set("PROCESSOR_MEMORY", processorMemory);
        raidRow.set("IPADDRESSV4HMC", ipAddressV4HMC);
        raidRow.set("MTMS", mtms);
        raidRow.set("MACHINE_SIGNATURE", machineSignature);
        raidRow.set("NODE_WWN", nodeWWN);
        raidObject.addRow(raidRow);
    }

    /**
     * Adds a new row in IBMDSDiskDrive table 
     *
     */
    public static void addIBMDSDiskDriveRow(DataObject raidObject,long raidDeviceId, String driveId, String driveName, String healthState, String ddmSpeed, String daPairId, String deviceAdaptor, String location, String blockSize, String noOfBlocks, String consumableBlocks, String primordial, String access, String manufacturer, String version, String removalConditions) throws Exception {
        Row diskDriveRow = new Row("IBMDSDiskDrive");
        diskDriveRow.set("RAID_ID", raidDeviceId);
        diskDriveRow.set("DRIVE_ID", driveId);
        diskDriveRow.set("DRIVE_NAME", driveName);
        diskDriveRow.set("HEALTH_STATE", healthState);
        diskDriveRow.set("DDM_SPEED", ddmSpeed);
        // The numeric columns are parsed here: DAPAIR_ID with Integer.parseInt and the three block
        // counts with Long.parseLong. A value of "Not Available" or null throws
        // NumberFormatException before addRow, so the drive row is not added. The other columns
        // are stored as text.
        diskDriveRow.set("DAPAIR_ID", Integer.parseInt(daPairId));
        diskDriveRow.set("DEVICE_ADAPTER", deviceAdaptor);
        diskDriveRow.set("LOCATION", location);
        diskDriveRow.set("BLOCK_SIZE", Long.parseLong(blockSize));
        diskDriveRow.set("NO_OF_BLOCKS", Long.parseLong(noOfBlocks));
        diskDriveRow.set("CONSUMABLE_BLOCKS", Long.parseLong(consumableBlocks));
        diskDriveRow.set("PRIMORDIAL", primordial);
        diskDriveRow.set("ACCESS", access);
        diskDriveRow.set("MANUFACTURER", manufacturer);
        diskDriveRow.set("VERSION", version);
        diskDriveRow.set("REMOVAL_CONDITIONS", removalConditions);
        raidObject.addRow(diskDriveRow);

    }

    /**
     * Adds a new row in IBMDSVolumeGroup table 
     *
     */
    public static void addIBMDSVolumeGroupRow(DataObject raidObject,long raidDeviceId, String volumeGrpNo, String volumeGrpName, String volumeGrpIds, String volumeGrpType) throws Exception {
        // Nothing is parsed here. VGROUP_NO holds the group id taken from the resync key,
        // VDEVICE_IDS the ":"-joined member ids from getPropertyValues, and VGROUP_TYPE the
        // display text from getVolumeGroupType.
        Row volumeGrpRow = new Row("IBMDSVolumeGroup");
        volumeGrpRow.set("RAID_ID", raidDeviceId);
        volumeGrpRow.set("VGROUP_NO", volumeGrpNo);
        volumeGrpRow.set("VGROUP_NAME", volumeGrpName);
        volumeGrpRow.set("VDEVICE_IDS", volumeGrpIds);
        volumeGrpRow.set("VGROUP_TYPE", volumeGrpType);
        raidObject.addRow(volumeGrpRow);

    }

    /**
     * Adds a new row in IBMDSVolume table 
     *
     */
    public static void addIBMDSVolumeRow(DataObject raidObject,long raidDeviceId, String volumeId, String volumeName, String volumeOpStatus, String volumeHealth, String volumeBlockSize, String volumeNoOfBlockSize, String volumeConsumableBlockSize, String volumeTotalCapacity, String volumeConsumableCapacity, String volumePrimordial, String volumeGrpId) throws Exception {
          out.info("[ IBMDSArrayUtil - addIBMDSVolumeRow ] raidDeviceId = " + raidDeviceId +
                " ::  volumeId = "+volumeId+" ::  volumeGrpId = "+volumeGrpId);
          // A row is added only when raidDeviceId is not -1, volumeId and volumeGrpId are both
          // non-blank, and volumeGrpId is not "Not Available". getVolumeGroupNo returns "Not
          // Available" for a volume that no group lists, so such a volume is logged in full as a
          // warning and left out.
          if (raidDeviceId != -1 && (volumeId != null && !volumeId.trim().equals("")) &&
                (volumeGrpId != null && !volumeGrpId.trim().equals("")) && !volumeGrpId.trim().equals("Not Available")) {
    	Row volumeRow = new Row("IBMDSVolume");
    	volumeRow.set("RAID_ID", raidDeviceId);
    	volumeRow.set("VOLUME_ID", volumeId);
    	volumeRow.set("VOLUME_NAME", volumeName);
    	volumeRow.set("OPERATIONAL_STATUS", volumeOpStatus);
    	volumeRow.set("HEALTH_STATE", volumeHealth);
    	// Inside the guard, the block counts are still parsed with Long.parseLong, so null or
    	// non-numeric text throws before the row is added.
    	volumeRow.set("BLOCK_SIZE", Long.parseLong(volumeBlockSize));
    	volumeRow.set("NO_OF_BLOCKS", Long.parseLong(volumeNoOfBlockSize));
    	volumeRow.set("CONSUMABLE_BLOCKS", Long.parseLong(volumeConsumableBlockSize));
    	volumeRow.set("TOTAL_CAPACITY", volumeTotalCapacity);
    	volumeRow.set("CONSUMABLE_CAPACITY", volumeConsumableCapacity);
    	// Boolean.valueOf returns true only for "true" in any letter case; null, "Not Available"
    	// and other text store false.
    	volumeRow.set("PRIMORDIAL", Boolean.valueOf(volumePrimordial));
    	volumeRow.set("VOLUME_GROUP_NO", volumeGrpId);
    	raidObject.addRow(volumeRow);
         } else {
            out.warning("[ IBMDSArrayUtil - addIBMDSVolumeRow ] Since primary key column is null, not going to "
            		+ "add this storage volume. raidDeviceId = " + raidDeviceId +
            		" :: volumeId = "+volumeId+" ::  volumeName = "+volumeName+
            		" :: volumeOpStatus = "+volumeOpStatus+" ::  Volume Health = "+volumeHealth+
                    " :: Volume Block Size = "+volumeBlockSize+" ::  volumeNoOfBlockSize = "+volumeNoOfBlockSize+
                    " :: volumeConsumableBlockSize = "+volumeConsumableBlockSize+" :: volumeTotalCapacity ="+volumeTotalCapacity+
                    " :: volumeConsumableCapacity = "+volumeConsumableCapacity+" :: volumePrimordial = "+volumePrimordial+
                    " ::  volumeGrpId = "+volumeGrpId);
		}
    }

    /**
     * Adds a new row in IBMDSExtentPool table 
     *
     */
    public static void addIBMDSExtentPoolRow(DataObject raidObject,long raidDeviceId, String poolId, String poolName, String poolTotalManagedSpace, String poolRemainingManagedSpace, String poolOpStatus, String poolRankGrp, String poolPrimordial) throws Exception {

        // TOTAL_SPACE and REMAINING_SPACE are parsed as doubles, RANK_GROUP as an int and
        // PRIMORDIAL with Boolean.valueOf. A non-numeric space or rank group throws
        // NumberFormatException before addRow.
        Row extentPoolRow = new Row("IBMDSExtentPool");
        extentPoolRow.set("RAID_ID", raidDeviceId);
        extentPoolRow.set("POOL_ID", poolId);
        extentPoolRow.set("POOL_NAME", poolName);
        extentPoolRow.set("TOTAL_SPACE", Double.parseDouble(poolTotalManagedSpace));
        extentPoolRow.set("REMAINING_SPACE", Double.parseDouble(poolRemainingManagedSpace));
        extentPoolRow.set("OPERATIONAL_STATUS", poolOpStatus);
        extentPoolRow.set("RANK_GROUP", Integer.parseInt(poolRankGrp));
        extentPoolRow.set("PRIMORDIAL", Boolean.valueOf(poolPrimordial));
        raidObject.addRow(extentPoolRow);            
    }

    /**
     * Adds a new row in IBMDSPort table 
     *
     */
    public static void addIBMDSPortRow(DataObject raidObject,long portDeviceId, String linkTech, String usageRestric, String location) throws Exception {

        // Unlike the other add methods, this row carries no RAID_ID column; portDeviceId alone
        // identifies it.
        Row ctrlPortRow = new Row("IBMDSPort");
        ctrlPortRow.set("PORT_ID", portDeviceId);
        ctrlPortRow.set("LINK_TECHNOLOGY", linkTech);
        ctrlPortRow.set("USAGE_RESTRICTION", usageRestric);
        ctrlPortRow.set("LOCATION", location);
        raidObject.addRow(ctrlPortRow);

    }

    /**
     * Remembers the last seen volume group keys for each managed object name, each value an
     * ArrayList of resync keys. The map is static, so every array handled in this process shares
     * it. A name's entry is loaded from the database the first time that name is seen and is
     * replaced at the end of each updateVolumeGroup call.
     */
    private static Properties volumeGroupPkList = new Properties();
    /**
     * This method is to get the storage volume group information and update into volume group table.
     * @param ibmDsDO data object holding the rows
     * @param client cim client details 
     * @param systemDiskDriveList system disk drive information
     * @param raidDeviceId device id
     * @param volumeGroupInstList volume group instance list
     * @throws Exception
     */
    public static void updateVolumeGroup(DataObject ibmDsDO,CIMClient client, ArrayList systemDiskDriveList, long raidDeviceId, ArrayList volumeGroupInstList) throws Exception {
        out.info("updateVolumeGroups ");

        // The cache is keyed by the managed object name, not the numeric id, so two ids that map
        // to the same name share one key list.
        String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
        out.info("updateVolumeGroups  getting VolumeGroups PK LIST");
        ArrayList lastVolumeGrpPkList = (ArrayList) volumeGroupPkList.get(raidMOName);
        // With nothing cached for this name, the previous state comes from the IBMDSVolumeGroup
        // rows with this RAID_ID through UpdateUtil.getPKList. Later calls compare against the
        // list stored by the call before instead.
        if (lastVolumeGrpPkList == null) {
            lastVolumeGrpPkList = UpdateUtil.getPKList(raidDeviceId, "IBMDSVolumeGroup", "RAID_ID", new String[] { "RAID_ID", "VGROUP_NO" });
            volumeGroupPkList.put(raidMOName, lastVolumeGrpPkList);
        }
        ArrayList latestVolumeGrpPkList = new ArrayList();

        for (int i = 0; i < systemDiskDriveList.size(); i++) {
            // Each element of systemDiskDriveList is cast to String and paired with the device id
            // into a resync key. Element 1 of UpdateUtil.getKeyValues on that key later gives the
            // id back for the instance lookup. A non-String element throws ClassCastException
            // here, outside any catch, and ends the whole call.
            String latestVolumeGrpPk = UpdateUtil.getResyncKey(new String[] { raidDeviceId + "", (String) systemDiskDriveList.get(i) });
            latestVolumeGrpPkList.add(latestVolumeGrpPk);
        }
        out.info("latestVolumeGrpPkList " + latestVolumeGrpPkList);
        // The three key sets are used below: keys in addedKeys get new rows, and keys in
        // deletedKeys have their rows removed and raise an event.
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastVolumeGrpPkList, latestVolumeGrpPkList);

        for (int i = 0; i < latestVolumeGrpPkList.size(); i++) {
            String volumeGrpPk = (String) latestVolumeGrpPkList.get(i);
            try {
                out.info("Added Keys ="+resyncKeys.addedKeys);
                out.info("Deleted Keys ="+resyncKeys.deletedKeys);
                out.info("Existing Keys ="+resyncKeys.existingKeys);
                // Only added keys are acted on in this loop. A volume group that was already
                // present last time gets no refresh in this method.
                if (resyncKeys.addedKeys.contains(volumeGrpPk)) {
                    out.info("Update Newly Added Disk Drive Key : " + volumeGrpPk);
                    try {
                        String volGrpPk = UpdateUtil.getKeyValues(volumeGrpPk)[1];
                        // Reads three properties from the instance whose Name equals the key's id.
                        // The array always has three slots, so the length check passes. If no
                        // instance matched, the slots are null, getVolumeGroupType throws, and the
                        // inner catch logs it and moves on to the next key.
                        String[] diskDrivePropsArr = getValuesFromInst(volumeGroupInstList, volGrpPk, new String[] { "ElementName", "VolumeDeviceIDs", "VolumeGroupType" });
                        if ((diskDrivePropsArr != null) && (diskDrivePropsArr.length >= 1)) {
                            String volumeGrpName = diskDrivePropsArr[0];
                            String volumeGrpIds = diskDrivePropsArr[1];
                            String volumeGrpType = getVolumeGroupType(diskDrivePropsArr[2]);

                            addIBMDSVolumeGroupRow(ibmDsDO,raidDeviceId, volGrpPk, volumeGrpName, volumeGrpIds, volumeGrpType);
                        }
                    } catch (Exception volGrpex) {
                        out.warning("Exception while processing VolumeGroups :: " + volumeGrpPk + "::Message :" + volGrpex.getMessage());
                        out.throwing("IBMDSArrayUtil", "updateVolumeGroups", volGrpex);
                    }
                }
            } catch (Exception ex) {
                out.warning("Exception while processing VolumeGroups :: " + volumeGrpPk + "::Message :" + ex.getMessage());
                out.throwing("IBMDSArrayUtil", "updateVolumeGroups", ex);
            }
        }
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++) {
            String volumeGrpPk = (String) resyncKeys.deletedKeys.get(i);
            out.info("Clearing Deleted VolumeGroup : " + volumeGrpPk);
            try {
                // The device id is parsed back from the first part of the key with new Long, and
                // the group id is the second part. A key that does not split into exactly two
                // parts is skipped with no message.
                String[] delKeys = UpdateUtil.getKeyValues(volumeGrpPk);
                if (delKeys.length == 2) {
                    deleteVolumeGroups(ibmDsDO,new Long(delKeys[0]), delKeys[1]);
                    String entity = "VolumeGroup_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    // Each deleted group raises a severity 3 event with status DOWN. The group id
                    // is the moName and the array is the source.
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "" + 3);
                    eventProps.put("sourceMoName", raidMOName);
                    eventProps.put("moName", delKeys[1]);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                    eventProps.put("status", "DOWN");
                    eventProps.put(("componentName"), "VolumeGroup");
                    generateEvent(eventProps);
                }
            } catch (Exception e) {
                out.warning("Exception while trying to Delete VolumeGroup RAID : VolumeGroupPk : " + volumeGrpPk);
                out.throwing("IBMDSArrayUtil", "VolumeGroups", e);
            }
        }
        // The new list replaces the cached one whatever happened above. A key whose add failed is
        // therefore stored as seen, falls into existingKeys on the next call, and gets no further
        // attempt to add it here.
        volumeGroupPkList.put(raidMOName, latestVolumeGrpPkList);
        out.info("Updating latestVolumeGrpPkList for : " + raidMOName);
    }

    /**
     * This method is to get the CIMinstance value
     * @param arr1 CIMinstance vale 1
     * @param arr2 CIMinstance vale 2
     * @param arr3 CIMinatance value 3
     * @param primaryVal primary key value
     * @param strArr string array
     * @return String[]
     * @throws Exception
     */
    private static String[] getValuesFromDriveInst(ArrayList arr1, ArrayList arr2, ArrayList arr3, String primaryVal, String[] strArr) throws Exception {

        int size = strArr.length;
        String[] resultArr = new String[size];

        // arr1, arr2 and arr3 are read at the same index, so they must be parallel, with arr2 and
        // arr3 at least as long as arr1. A position matches when the string form of arr1's Name
        // property equals primaryVal. As in getValuesFromInst, the last match wins, and with no
        // match every slot stays null.
        int arrLen = arr1.size();
        for (int i = 0; i < arrLen; i++) {
            if (((CIMInstance) arr1.get(i)).getProperty("Name").toString().equals(primaryVal)) {
                for (int j = 0; j < size; j++) {
                    resultArr[j] = "Not Available";

                    CIMInstance cimIns1 = (CIMInstance) arr1.get(i);
                    CIMInstance cimIns2 = (CIMInstance) arr2.get(i);
                    CIMInstance cimIns3 = (CIMInstance) arr3.get(i);

                    if (strArr[j].equals("OperationalStatus")) {
                        // OperationalStatus comes from the first of the three instances, checked
                        // in order, whose vector is non-null. If all three are null, the slot
                        // keeps "Not Available".
                        if (SMICommonUtil.getVectorValue(cimIns1, "OperationalStatus") != null) {
                            resultArr[j] = getOperationalStatus(SMICommonUtil.getVectorValue(cimIns1, "OperationalStatus"));
                        } else if (SMICommonUtil.getVectorValue(cimIns2, "OperationalStatus") != null) {
                            resultArr[j] = getOperationalStatus(SMICommonUtil.getVectorValue(cimIns2, "OperationalStatus"));
                        } else if (SMICommonUtil.getVectorValue(cimIns3, "OperationalStatus") != null) {
                            resultArr[j] = getOperationalStatus(SMICommonUtil.getVectorValue(cimIns3, "OperationalStatus"));
                        }
                    } else if ((cimIns1.getProperty(strArr[j]) != null) && (cimIns1.getProperty(strArr[j]).toString() != "")) {
                        resultArr[j] = cimIns1.getProperty(strArr[j]).getValue().toString();
                    } else if ((cimIns2.getProperty(strArr[j]) != null) && (cimIns2.getProperty(strArr[j]).toString() != "")) {
                        resultArr[j] = cimIns2.getProperty(strArr[j]).getValue().toString();
                    } else if ((cimIns3.getProperty(strArr[j]) != null) && (cimIns3.getProperty(strArr[j]).toString() != "")) {
                        resultArr[j] = cimIns3.getProperty(strArr[j]).getValue().toString();
                    }
                }
            }
        }

        return resultArr;

    }

    /**
     * This method is to delete row from DiskDrive table
     * @param deviceId device id
     * @param diskDriveName disk drive name
     * @throws Exception
     */
    public static void deleteDiskDrives(DataObject ibmDsDO,Long deviceId, String diskDriveName) throws Exception {
        // Deletes from DiskDrive by RAID_ID and DISK_IDENTIFIER through SANDBUtil.deleteRow, and
        // any exception from it goes to the caller.
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("DISK_IDENTIFIER", diskDriveName);
        SANDBUtil.deleteRow("DiskDrive", whereClassMap);
    }
    /**
     * Deletes those RAID VolumeGroups that are not enumerated
     *
     * @param deviceId
     * @param volumeGrpName
     * @throws Exception
     */
    public static void deleteVolumeGroups(DataObject ibmDsDO,Long deviceId, String volumeGrpName) throws Exception {

        // VGROUP_NO holds the group id that updateVolumeGroup took from the second part of a
        // resync key, the same value addIBMDSVolumeGroupRow stored.
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("VGROUP_NO", volumeGrpName);
        SANDBUtil.deleteRow("IBMDSVolumeGroup", whereClassMap);
    }
    /**
     * This method is to delete row from IBMDSVolume table
     * @param deviceId device id
     * @param volumeName volume name
     * @throws Exception
     */

    public static void deleteVolume(DataObject ibmDsDO,Long deviceId, String volumeName) throws Exception {

        // updateVolume calls this for volumes that disappeared. VOLUME_ID holds the same volume id
        // that addIBMDSVolumeRow stored.
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("VOLUME_ID", volumeName);
        SANDBUtil.deleteRow("IBMDSVolume", whereClassMap);
    }
    /**
     * This method is to delete row from IBMDSExtentPool table
     * @param deviceId device id  
     * @param extPoolName extentpool name
     * @throws Exception
     */
    public static void deleteExtentPool(DataObject ibmDsDO,Long deviceId, String extPoolName) throws Exception {

        // POOL_ID holds the pool id that addIBMDSExtentPoolRow stored. Exceptions reach
        // updateExtentPool, whose catch logs them and goes on to the next deleted key.
        HashMap whereClassMap = new HashMap();
        whereClassMap.put("RAID_ID", deviceId);
        whereClassMap.put("POOL_ID", extPoolName);
        SANDBUtil.deleteRow("IBMDSExtentPool", whereClassMap);
    }

    /**
     * This method is to getting PK list from MO
     * 
     * @param deviceId Monitor ID
     * 
     * @param tableName Table name Eg. : CIM_StorageExtent
     * 
     * @param deviceIdColName device id column name Eg.: DEVICE_ID
     * 
     * @param priKeyColNames primary key column names Eg : DEVICE_ID, STORAGE_EXTENT_ID, PRIMORDIAL
     * 
     * @return ArrayList pkList
     * 
     * @throws Exception
     */
    public static ArrayList getPKList(DataObject ibmDsDO,Long deviceId, String tableName, String deviceIdColName, String priKeyColNames[]) throws Exception {
        out.info("deviceId : " + deviceId);
        ArrayList pkList = new ArrayList();
        Long devId = null;
        try {
            RelationalAPI relApi = RelationalAPI.getInstance();
            SelectQuery selectQuery = null;
            DataSet ds = null;
            Criteria criteria = null;

            // Builds a query that selects only the key columns of tableName, restricted to rows
            // where deviceIdColName equals deviceId. The update methods in this class call
            // UpdateUtil.getPKList instead of this method.
            selectQuery = new SelectQueryImpl(new Table(tableName));
            for (int i = 0; i < priKeyColNames.length; i++) {
                selectQuery.addSelectColumn(new Column(tableName, priKeyColNames[i]));
            }

            criteria = new Criteria(new Column(tableName, deviceIdColName), deviceId, QueryConstants.EQUAL);
            selectQuery.setCriteria(criteria);
            // The connection comes from RelationalAPI and is closed in the finally block below,
            // together with the DataSet.
            Connection con = relApi.getConnection();
            ds = relApi.executeQuery(selectQuery, con);
            String pk = null;

            try {
                while (ds.next()) {
                    for (int i = 0; i < priKeyColNames.length; i++) {
                        // pk is null at the start of each row, so the first column starts the key
                        // and later columns are appended with "-OPSTOR-" in priKeyColNames order.
                        // RAID_ID 42 and POOL_ID P1 give "42-OPSTOR-P1". With an empty
                        // priKeyColNames, pk stays null and no key is added.
                        if (pk == null) {
                            // A null column value throws NullPointerException at toString and ends
                            // the loop. Keys gathered from earlier rows stay in pkList and are
                            // still returned.
                            pk = ds.getValue(priKeyColNames[i]).toString();
                        } else {
                            pk = pk + "-OPSTOR-" + ds.getValue(priKeyColNames[i]).toString();
                        }
                    }
                    out.info("PK : " + pk);
                    if (pk != null) {
                        pkList.add(pk);
                        // Resetting pk after each stored key keeps the next row's values from
                        // being appended to this one.
                        pk = null;
                    }
                }
            } catch (Exception e) {
                out.warning("Error : " + e.getMessage());
                out.throwing("Error  ", e.getMessage(), e);
                // Rethrowing lets the finally block close the DataSet and connection first; the
                // outer catch then logs the exception. The caller does not see it and gets a
                // possibly partial list.
                throw e;
            } finally {
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (Exception e) {
                        out.info("Exception while trying to close DataSet :" + e);
                    }
                }
                if (con != null) {
                    try {
                        con.close();
                    } catch (Exception e) {
                        out.info("Exception while trying to close connection :" + e);
                    }
                }
            }

        } catch (Exception e) {
            // Query failures end here as well, so both an error and a table with no matching rows
            // can return an empty list.
            out.warning("Exception while trying to fetch the PKs " + deviceId);
            out.throwing("SANDBUtil", "getPKList", e);
        }
        out.info("PK LIST " + pkList);
        return pkList;

    }


    /**
     * Remembers the last seen volume keys for each managed object name. It works like
     * volumeGroupPkList and is replaced at the end of each updateVolume call.
     */
    private static Properties volumePkList = new Properties();
    /**
     * This method is to get the storage volume information and update into volume table.
     * @param ibmDsDO data object holding the rows
     * @param client cim client information
     * @param systemStorageExtentList storage extent information
     * @param raidDeviceId device id
     * @param volumeInstList cimVolume instance fields
     * @param groupName volume group name
     * @param groupIds volume group ids
     * @throws Exception
     */
    public static void updateVolume(DataObject ibmDsDO,CIMClient client, ArrayList systemStorageExtentList, Long raidDeviceId, ArrayList volumeInstList, Vector groupName, Vector groupIds) throws Exception {
        out.info("updateVolume ");
        String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
        out.info("updateVolume getting Volume PK LIST");
        ArrayList lastVolumePkList = (ArrayList) volumePkList.get(raidMOName);
        // Loads the cache from the IBMDSVolume rows with this RAID_ID the first time this array's
        // name is seen.
        if (lastVolumePkList == null) {
            lastVolumePkList = UpdateUtil.getPKList(raidDeviceId, "IBMDSVolume", "RAID_ID", new String[] { "RAID_ID", "VOLUME_ID" });
            volumePkList.put(raidMOName, lastVolumePkList);
        }
        ArrayList latestVolumePkList = new ArrayList();
        for (int i = 0; i < systemStorageExtentList.size(); i++) {
            // Pairs each enumerated volume id with the device id into a resync key;
            // raidDeviceId.toString requires a non-null id.
            String latestPoolPk = UpdateUtil.getResyncKey(new String[] { raidDeviceId.toString(), (String) systemStorageExtentList.get(i) });
            
            latestVolumePkList.add(latestPoolPk);
        }

        out.info("latestVolumePkList " + latestVolumePkList);
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastVolumePkList, latestVolumePkList);

        for (int i = 0; i < latestVolumePkList.size(); i++) {
            String volumePk = (String) latestVolumePkList.get(i);
            try {
                out.info("Added Keys ="+resyncKeys.addedKeys);
                out.info("Deleted Keys ="+resyncKeys.deletedKeys);
                out.info("Existing Keys ="+resyncKeys.existingKeys);
                // A new volume gets a full row: seven properties are read, the capacities are
                // derived, and the volume's group is looked up before addIBMDSVolumeRow.
                if (resyncKeys.addedKeys.contains(volumePk)) {
                    out.info("Update Newly Added Disk Drive Key : " + volumePk);

                    try {
                        String stVolumePk = UpdateUtil.getKeyValues(volumePk)[1];

                        // Indices 0 to 6 follow the order of the requested names. If no instance
                        // matched stVolumePk, every entry is null and no row results: either a
                        // step below throws into the inner catch, or the guard or parse in
                        // addIBMDSVolumeRow stops it.
                        String[] stVolumeArr = getValuesFromInst(volumeInstList, stVolumePk, new String[] { "ElementName", "OperationalStatus", "HealthState", "BlockSize", "NumberOfBlocks", "ConsumableBlocks", "Primordial" });

                        String volumeName = stVolumeArr[0];
                        String volumeOpStatus = stVolumeArr[1];
                        String volumeHealth = stVolumeArr[2];
                        String volumeBlockSize = stVolumeArr[3];
                        String volumeNoOfBlockSize = stVolumeArr[4];
                        String volumeConsumableBlocks = stVolumeArr[5];
                        String volumePrimordial = stVolumeArr[6];
                        // SMICommonUtil.convertBytesIntoGB receives the block count and the shared
                        // block size, and " GB" is appended to its result. Total capacity uses
                        // NumberOfBlocks and consumable capacity uses ConsumableBlocks.
                        String volumeTotalCapacity = SMICommonUtil.convertBytesIntoGB(volumeNoOfBlockSize, volumeBlockSize) + " GB";
                        String volumeConsumableCapacity = SMICommonUtil.convertBytesIntoGB(volumeConsumableBlocks, volumeBlockSize) + " GB";
                        // Looks up which volume group lists this volume. A result of "Not
                        // Available" makes addIBMDSVolumeRow refuse the row.
                        String volumeGrpNo = getVolumeGroupNo(groupName, groupIds, stVolumePk);

                        addIBMDSVolumeRow(ibmDsDO,raidDeviceId, stVolumePk, volumeName, volumeOpStatus, volumeHealth, volumeBlockSize, volumeNoOfBlockSize, volumeConsumableBlocks, volumeTotalCapacity, volumeConsumableCapacity, volumePrimordial, volumeGrpNo);

                        // An event is raised only when the status text maps to severity 1 to 4.
                        // Severity 1 reports DOWN and 2 to 4 report UP, all under component
                        // StorageVolume. The row is added before this step, so an exception while
                        // raising the event does not remove it.
                        int volSeverity = getOperationalStateSeverity(volumeOpStatus);
                        String message = "Volume :" + stVolumePk + " is on " + volumeOpStatus;
                        if (volSeverity != 5) {
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(volSeverity));
                            eventProps.put("sourceMoName", raidMOName);
                            eventProps.put("moName", stVolumePk);
                            eventProps.put("eventMsg", message);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                            if (volSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put(("componentName"), "StorageVolume");
                            generateEvent(eventProps);
                        }
                    } catch (Exception volumeEx) {
                        out.warning("Exception while processing Volume :: " + volumePk + "::Message :" + volumeEx.getMessage());
                        out.throwing("IBMDSArrayUtil", "updateVolume", volumeEx);
                    }
                } else if (resyncKeys.existingKeys.contains(volumePk)) {
                    out.info("Update Existing StorageVolume : " + volumePk);
                    String stVolumePk = UpdateUtil.getKeyValues(volumePk)[1];
                    String[] stVolumeArr = getValuesFromInst(volumeInstList, stVolumePk, new String[] { "OperationalStatus", "BlockSize", "NumberOfBlocks", "ConsumableBlocks" });

                    // The array always has four entries, so this check passes. With no matching
                    // instance, the entries are null.
                    if ((stVolumeArr != null) && (stVolumeArr.length >= 1)) {
                        String volumeOpStatus = stVolumeArr[0];
                        String volumeTotalCapacity = SMICommonUtil.convertBytesIntoGB(stVolumeArr[2], stVolumeArr[1]) + " GB";
                        String volumeConsumableCapacity = SMICommonUtil.convertBytesIntoGB(stVolumeArr[3], stVolumeArr[1]) + " GB";

                        updateVolumeStatus(ibmDsDO,raidDeviceId, volumeOpStatus, volumeTotalCapacity, volumeConsumableCapacity, stVolumePk);

                        int volSeverity = getOperationalStateSeverity(volumeOpStatus);
                        String state = volumeOpStatus;
                        String message = "Volume :" + stVolumePk + " is on " + state;
                        if (volSeverity != 5) {
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(volSeverity));
                            eventProps.put("sourceMoName", raidMOName);
                            eventProps.put("moName", stVolumePk);
                            eventProps.put("eventMsg", message);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                            // As for new volumes, only severity 1 is reported as DOWN. Severities
                            // 2 to 4 still raise an event, with status UP.
                            if (volSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put(("componentName"), "StorageVolume");
                            generateEvent(eventProps);
                        }
                    }
                }
            } catch (Exception e) {
                out.warning("Exception while trying to Update Volume IBMDS RAID : " + raidMOName + " Volume Name : " + volumePk + e.getMessage());
                out.throwing("IBMDSArrayUtil", "updateVolume", e);
            }
        }
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++) {
            String volumePk = (String) resyncKeys.deletedKeys.get(i);
            out.info("Clearing Deleted StorageExtents : " + volumePk);
            try {
                // The device id is parsed from the first key part and the volume id is the second
                // part. Keys that do not split into exactly two parts are skipped.
                String[] delKeys = UpdateUtil.getKeyValues(volumePk);
                if (delKeys.length == 2) {
                    deleteVolume(ibmDsDO,new Long(delKeys[0]), delKeys[1]);
                    String entity = "Volume_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    // Each vanished volume raises a severity 3 DOWN event under component
                    // StorageVolume.
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "" + 3);
                    eventProps.put("sourceMoName", raidMOName);
                    eventProps.put("moName", delKeys[1]);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                    eventProps.put("status", "DOWN");
                    eventProps.put(("componentName"), "StorageVolume");
                    generateEvent(eventProps);
                }
            } catch (Exception e) {
                out.warning("Exception while trying to Delete Volume IBMDS Raid :" + volumePk);
                out.throwing("IBMDSArrayUtil", "updateVolume", e);
            }
        }
        // Stored whatever the per-key failures were, making this poll the baseline for the next
        // call.
        volumePkList.put(raidMOName, latestVolumePkList);
        out.info("Updating latestVolumePkList for : " + raidMOName);
    }


    /**
     * A single static Vector that every updateExtentPool call clears and returns. A caller that
     * keeps an earlier result sees it cleared and refilled by the next call.
     */
    private static Vector capacity = new Vector();
    /**
     * Running totals of TotalManagedSpace and RemainingManagedSpace over the pools processed in
     * the current call. updateExtentPool resets both to zero at its start.
     */
    private static Double configuredCacity = 0.0;
    private static Double freeCapacity = 0.0;
    /**
     * Remembers the last seen extent pool keys for each managed object name, replaced at the end
     * of each updateExtentPool call.
     */
    private static Properties extentPoolPkList = new Properties();
    /**
     * This method is to get the storage extent information and update into pool table.
     * @param ibmDsDO data object holding the rows
     * @param client cim client information
     * @param systemStorageExtentList storage extent information
     * @param raidDeviceId device id
     * @param extentPoolInstList cimextent instance fields
     * @throws Exception
     */
    public static Vector updateExtentPool(DataObject ibmDsDO, CIMClient client, ArrayList systemStorageExtentList, Long raidDeviceId, ArrayList extentPoolInstList) throws Exception {
        out.info("updateExtentPool");
        // Resetting here makes the totals and the returned vector describe one call only, not an
        // accumulation across polls.
        configuredCacity = 0.0;
        freeCapacity = 0.0;
        capacity.clear();
        String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);
        out.info("updateExtentPool getting StoragePool PK LIST");
        ArrayList lastExtentPoolPkList = (ArrayList) extentPoolPkList.get(raidMOName);
        if (lastExtentPoolPkList == null) {
            // The first time a name is seen, the previous keys come from the IBMDSExtentPool rows
            // with this RAID_ID.
            lastExtentPoolPkList = UpdateUtil.getPKList(raidDeviceId, "IBMDSExtentPool", "RAID_ID", new String[] { "RAID_ID", "POOL_ID" });
            extentPoolPkList.put(raidMOName, lastExtentPoolPkList);
        }
        ArrayList latestExtentPoolPkList = new ArrayList();
        for (int i = 0; i < systemStorageExtentList.size(); i++) {

            // Each enumerated pool id is paired with the device id into a resync key, and element
            // 1 of UpdateUtil.getKeyValues returns the pool id.
            String latestPoolPk = UpdateUtil.getResyncKey(new String[] { raidDeviceId.toString(), (String) systemStorageExtentList.get(i) });
            latestExtentPoolPkList.add(latestPoolPk);
        }
        out.info("latestExtentPoolPkList " + latestExtentPoolPkList);
        UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastExtentPoolPkList, latestExtentPoolPkList);

        for (int i = 0; i < latestExtentPoolPkList.size(); i++) {
            String extentPoolPk = (String) latestExtentPoolPkList.get(i);
            try {
                out.info("Added Keys ="+resyncKeys.addedKeys);
                out.info("Deleted Keys ="+resyncKeys.deletedKeys);
                out.info("Existing Keys ="+resyncKeys.existingKeys);
                if (resyncKeys.addedKeys.contains(extentPoolPk)) {
                    out.info("Update Newly Added Disk Drive Key : " + extentPoolPk);

                    try {
                        String extPoolPk = UpdateUtil.getKeyValues(extentPoolPk)[1];
                        // Indices 0 to 5 follow the requested names. If no instance matched, the
                        // entries are null and Double.parseDouble throws, so the pool is logged
                        // and skipped.
                        String[] extentPoolArr = getValuesFromInst(extentPoolInstList, extPoolPk, new String[] { "ElementName", "TotalManagedSpace", "RemainingManagedSpace", "OperationalStatus", "RankGroup", "Primordial" });

                        String extPoolName = extentPoolArr[0];
                        String extPoolTotalSpace = extentPoolArr[1];
                        String extPoolRemainingSpace = extentPoolArr[2];
                        String extPoolOpStatus = extentPoolArr[3];
                        String extPoolRankGrp = extentPoolArr[4];
                        String extPoolPrimordial = extentPoolArr[5];
                        // The totals are summed before the row is added, so a pool whose remaining
                        // space fails to parse has already added its total to configuredCacity.
                        // Pools with totals 100 and 250 and remaining space 40 and 60 end with
                        // 350.0 and 100.0.
                        configuredCacity = configuredCacity + Double.parseDouble(extPoolTotalSpace);
                        freeCapacity = freeCapacity + Double.parseDouble(extPoolRemainingSpace);
                        addIBMDSExtentPoolRow(ibmDsDO,raidDeviceId, extPoolPk, extPoolName, extPoolTotalSpace, extPoolRemainingSpace, extPoolOpStatus, extPoolRankGrp, extPoolPrimordial);
                        // Uses the same event rule as volumes, but pools are reported under
                        // component "Component". Severity 1 is DOWN, 2 to 4 are UP, and 5 raises
                        // nothing.
                        int stExSeverity = getOperationalStateSeverity(extPoolOpStatus);
                        String message = "ExtentPool :" + extPoolPk + " is on " + extPoolOpStatus;
                        if (stExSeverity != 5) {
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(stExSeverity));
                            eventProps.put("sourceMoName", raidMOName);
                            eventProps.put("moName", extPoolPk);
                            eventProps.put("eventMsg", message);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                            if (stExSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put(("componentName"), "Component");
                            generateEvent(eventProps);
                        }
                    } catch (Exception extPoolEx) {
                        out.warning("Exception while processing ExtentPool :: " + extentPoolPk + "::Message :" + extPoolEx.getMessage());
                        out.throwing("IBMDSArrayUtil", "updateExtentPool", extPoolEx);
                    }
                } else if (resyncKeys.existingKeys.contains(extentPoolPk)) {
                    out.info("Update Existing ExtentPool : " + extentPoolPk);

                    String extPoolPk = UpdateUtil.getKeyValues(extentPoolPk)[1];
                    // Existing pools also add to both totals, so the returned sums cover added and
                    // existing pools. Pools in deletedKeys are not counted.
                    String[] extentPoolArr = getValuesFromInst(extentPoolInstList, extPoolPk, new String[] { "TotalManagedSpace", "RemainingManagedSpace", "OperationalStatus" });

                    // The array always has three entries, so this check passes. An unmatched pool
                    // gives nulls, and parseDouble throws into the outer catch for this key.
                    if ((extentPoolArr != null) && (extentPoolArr.length >= 1)) {
                        String extPoolTotalSpace = extentPoolArr[0];
                        String extPoolRemainingSpace = extentPoolArr[1];
                        configuredCacity = configuredCacity + Double.parseDouble(extPoolTotalSpace);
                        freeCapacity = freeCapacity + Double.parseDouble(extPoolRemainingSpace);
                        String extPoolOpStatus = extentPoolArr[2];

                        updateExtentPoolStatus(ibmDsDO,raidDeviceId, extPoolPk, extPoolOpStatus, extPoolTotalSpace, extPoolRemainingSpace);
                        int stExSeverity = getOperationalStateSeverity(extPoolOpStatus);
                        String state = extPoolOpStatus;
                        String message = "ExtentPool :" + extPoolPk + " is on " + state;
                        if (stExSeverity != 5) {
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(stExSeverity));
                            eventProps.put("sourceMoName", raidMOName);
                            eventProps.put("moName", extPoolPk);
                            eventProps.put("eventMsg", message);
                            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                            if (stExSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put(("componentName"), "Component");
                            generateEvent(eventProps);
                        }
                    }
                }
            } catch (Exception e) {
                out.warning("Exception while trying to Update ExtenPool IBMDS RAID : " + raidMOName + " ExtentPool Name : " + extentPoolPk + e.getMessage());
                out.throwing("IBMDSArrayUtil", "updateExtentPool", e);
            }
        }
        for (int i = 0; i < resyncKeys.deletedKeys.size(); i++) {
            String extentPoolPk = (String) resyncKeys.deletedKeys.get(i);
            out.info("Clearing Deleted ExtentPool : " + extentPoolPk);
            try {
                // A vanished pool's row is deleted by RAID_ID and POOL_ID and reported with a
                // severity 3 DOWN event. Keys that do not split into exactly two parts are
                // skipped.
                String[] delKeys = UpdateUtil.getKeyValues(extentPoolPk);
                if (delKeys.length == 2) {
                    deleteExtentPool(ibmDsDO,new Long(delKeys[0]), delKeys[1]);
                    String entity = "ExtentPool_" + delKeys[1];
                    String eventMessage = entity + " DELETED";

                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "" + 3);
                    eventProps.put("sourceMoName", raidMOName);
                    eventProps.put("moName", delKeys[1]);
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
                    eventProps.put("status", "DOWN");
                    eventProps.put(("componentName"), "Component");
                    generateEvent(eventProps);
                }
            } catch (Exception e) {
                out.warning("Exception while trying to Delete ExtentPool IBMDS Raid :" + extentPoolPk);
                out.throwing("IBMDSArrayUtil", "updateExtentPool", e);
            }
        }
        // The cache is updated before the totals are returned, so the next call compares against
        // this poll's keys even if some pools failed.
        extentPoolPkList.put(raidMOName, latestExtentPoolPkList);
        out.info("Updating latestExtentPoolPkList for : " + raidMOName);
        // The Vector is cleared at the start of each call, so it holds two entries: the configured
        // total at index 0 and then the free total at index 1.
        capacity.add(configuredCacity);
        capacity.add(freeCapacity);
        return capacity;
    }
}
