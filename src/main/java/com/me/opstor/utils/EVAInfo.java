/*
 * Turns the text property sets collected for a storage array into typed records: the system
 * itself, physical disks, virtual disks, hosts, LUNs, disk groups, controllers and enclosures,
 * plus several kinds of performance counters. Each parse method takes a Hashtable whose keys are
 * the strings "0", "1", … and whose values are Properties. It rebuilds the matching array field
 * and catches every exception after handing it to the static logger, so a failure leaves that
 * field partly filled instead of propagating. parseDiskGroupInfo adds disk-group capacity into the
 * record built by parseRaidInfo, so parseRaidInfo must run first. Performance values pass through
 * two getLongValue overloads: one truncates to a whole number, the other scales by a million
 * before truncating.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class EVAInfo {

    /**
     * A single logger shared by every instance. Each parse method reports its caught exception
     * here and then returns normally, so callers can spot a failed parse only in the logs or by
     * finding null or partly filled fields.
     */
    public static SANLogger out = new SANLogger(EVAInfo.class.getName());

    /**
     * Record for the whole array. Most String fields hold raw text and fall back to "NotAvailable"
     * when the key is missing. The name field has no fallback and may be null. The double fields
     * are derived values rather than copies of raw text.
     */
    public class EVARaidInfo {
        public String name;
        public String licenses;
        public String operationalState;
        public String totalStorageSpace;
        public String storageSpaceUsed;
        public String availableStorageSpace;
        /**
         * All four derived sizes start at 0. If a conversion in parseRaidInfo throws, that value
         * and every conversion after it stay 0.
         */
        public double systemTotalStorageSpace = 0;
        /**
         * Only parseDiskGroupInfo writes this field, as a running sum over disk groups. A fresh
         * record from parseRaidInfo restarts the sum at 0.
         */
        public double systemConfiguredStorageSpace = 0;
        public double systemUsedStorageSpace = 0;
        public double systemFreeStorageSpace = 0;
        public String deviceAdditionPolicy;
        public String consoleLunId;
        public String controllerTime;
        public String nodeWWN;
        public String comments;
        public String ID;
        public String elementRefreshStatus;
    }

    /**
     * Null until parseRaidInfo runs. Each call replaces the record, which also discards any
     * configured space summed into the previous one.
     */
    public EVARaidInfo evaRaidInfo = null;

    /**
     * Copies the system-level keys into a new record, then derives the total, used and free sizes
     * by removing the "gb" unit from the text and passing the number to HPEVAUtil.getTBFromGB.
     */
    public void parseRaidInfo(Properties systemProps) {
        try {
            // The record is assigned to the field before any property is read. If a later step
            // throws, the field holds a partly filled record rather than null.
            evaRaidInfo = new EVARaidInfo();
            // Unlike the other parsers, this one does not require Name and does not replace its
            // spaces, so the name is null when the key is absent.
            evaRaidInfo.name                = systemProps.getProperty("Name");
            evaRaidInfo.licenses            = systemProps.getProperty("Licenses","NotAvailable");
            evaRaidInfo.operationalState    = systemProps.getProperty("Operational_State","NotAvailable");
            evaRaidInfo.totalStorageSpace   = systemProps.getProperty("Total_storage_space","NotAvailable");
            evaRaidInfo.storageSpaceUsed    = systemProps.getProperty("Storage_space_used","NotAvailable");
            evaRaidInfo.availableStorageSpace = systemProps.getProperty("Available_storage_space","NotAvailable");
            evaRaidInfo.deviceAdditionPolicy = systemProps.getProperty("Device_addition_policy","NotAvailable");
            evaRaidInfo.consoleLunId        = systemProps.getProperty("Console_LUN_ID","NotAvailable");
            evaRaidInfo.controllerTime      = systemProps.getProperty("Controller_time", "NotAvailable");
            evaRaidInfo.nodeWWN             = systemProps.getProperty("Node_world_wide_name","NotAvailable");
            evaRaidInfo.comments            = systemProps.getProperty("Comments","NotAvailable");
            evaRaidInfo.ID                  = systemProps.getProperty("ID","NotAvailable");
            evaRaidInfo.elementRefreshStatus = systemProps.getProperty("ElementRefreshStatus","NotAvailable");

            // Conversion example: "1024 GB" is lowercased to "1024 gb", "gb" is removed to give
            // "1024 ", and trim gives "1024". Lowercasing first means "GB", "Gb" and "gb" are all
            // removed. The three conversions run in order (total, used, free), so an exception in
            // one skips the rest.
            evaRaidInfo.systemTotalStorageSpace    = HPEVAUtil.getTBFromGB(evaRaidInfo.totalStorageSpace.toLowerCase().replaceAll("gb", "").trim());
            evaRaidInfo.systemUsedStorageSpace     = HPEVAUtil.getTBFromGB(evaRaidInfo.storageSpaceUsed.toLowerCase().replaceAll("gb", "").trim());
            evaRaidInfo.systemFreeStorageSpace     = HPEVAUtil.getTBFromGB(evaRaidInfo.availableStorageSpace.toLowerCase().replaceAll("gb", "").trim());

        } catch (Exception e) {
            // The exception is not rethrown, so a caller continues with whatever evaRaidInfo holds
            // at this point.
            out.warning(e.getMessage());
            out.throwing("EVAInfo",e.getMessage(),e);
        }
    }

    /**
     * One physical disk. Plain fields hold single values with the "NotAvailable" fallback.
     * Per-loop details are kept as rows in loopArr.
     */
    public class EVADiskInfo {
        public String diskName;
        public String loopPair;
        public String nodeWWID;
        public String portWWID_A;
        public String portWWID_B;
        public String assigned_Lun_A;
        public String assigned_Lun_B;
        public String loopID_A;
        public String loopID_B;
        public String loopalpa_A;
        public String loopalpa_B;
        public String operationalState;
        public String migrationState;
        public String failurePrediction;
        public String mediaAccessible;
        public String loopAState;
        public String loopBState;
        public String type;
        public String manufacturer;
        public String modelNumber;
        public String firmwareVersion;
        public String formattedCapacity;
        public String requestedUsage;
        public String actualUsage;
        public String diskGroup;
        public String occupancy;
        public String comments;
        public String ID;

        /**
         * Each row is {label, port world wide ID, assigned LUN, loop ID, loopalpa, loop state}.
         * parseDiskInfo fills one row per loop, in the order A then B.
         */
        public String[][] loopArr;
    }

    /**
     * Sized to the input table. A slot stays null when its entry has no Name, so each element must
     * be null-checked before use.
     */
    public EVADiskInfo[] evaDiskInfo = null;

    /**
     * Builds one EVADiskInfo for each indexed entry that has a non-empty Name, copying its
     * properties and then expanding its loop details into loopArr.
     */
    public void parseDiskInfo(Hashtable diskTable) {
        try {
            // The loop assumes the keys run exactly from "0" to size-1. If one is missing, get
            // returns null and the next getProperty throws a NullPointerException. That exception
            // is caught below, which ends the parse and leaves the remaining slots null.
            evaDiskInfo = new EVADiskInfo[diskTable.size()];
            for (int index = 0; index < diskTable.size(); index++) {
                Properties diskProps = (Properties) diskTable.get(index + "");
                // The empty branch skips entries without a Name. The index still advances, so
                // array positions keep matching the table keys and the skipped slot stays null.
                if (diskProps.getProperty("Name") == null || diskProps.getProperty("Name").equals("")) {
                } else {
                    evaDiskInfo[index] = new EVAInfo.EVADiskInfo();
                    // Only space characters are replaced, so "Disk 001" becomes "Disk_001". Other
                    // whitespace is left as it is.
                    evaDiskInfo[index].diskName = diskProps.getProperty("Name").replaceAll(" ", "_");
                    evaDiskInfo[index].loopPair = diskProps.getProperty("Loop_Pair","NotAvailable");
                    evaDiskInfo[index].nodeWWID = diskProps.getProperty("Node_World_Wide_ID","NotAvailable");
                    evaDiskInfo[index].operationalState = diskProps.getProperty("Operational_State","NotAvailable");
                    evaDiskInfo[index].migrationState = diskProps.getProperty("Migration_State","NotAvailable");
                    evaDiskInfo[index].failurePrediction = diskProps.getProperty("Failure_Prediction","NotAvailable");
                    evaDiskInfo[index].mediaAccessible = diskProps.getProperty("Media_Accessible","NotAvailable");

                    evaDiskInfo[index].type = diskProps.getProperty("Type","NotAvailable");
                    evaDiskInfo[index].manufacturer = diskProps.getProperty("Manufacturer","NotAvailable");
                    evaDiskInfo[index].modelNumber = diskProps.getProperty("Model_Number","NotAvailable");
                    evaDiskInfo[index].firmwareVersion = diskProps.getProperty("Firmware_Revision","NotAvailable");
                    evaDiskInfo[index].formattedCapacity = diskProps.getProperty("Formatted_Capacity","NotAvailable");
                    evaDiskInfo[index].requestedUsage = diskProps.getProperty("Requested_Usage","NotAvailable");
                    evaDiskInfo[index].actualUsage = diskProps.getProperty("Actual_Usage","NotAvailable");
                    evaDiskInfo[index].diskGroup = diskProps.getProperty("Disk_Group","NotAvailable");
                    evaDiskInfo[index].occupancy = diskProps.getProperty("Occupancy","NotAvailable");
                    evaDiskInfo[index].comments = diskProps.getProperty("Comments","NotAvailable");
                    evaDiskInfo[index].ID = diskProps.getProperty("ID","NotAvailable");

                    // A missing count defaults to 0, which gives an empty loopArr rather than
                    // null. Non-numeric text throws a NumberFormatException that ends the parse
                    // for this disk and every disk after it.
                    int loopcount = Integer.parseInt(diskProps.getProperty("loopcount","0"));
                    evaDiskInfo[index].loopArr = new String[loopcount][6];
                    // There are only two loop letters, so loopcount must be between 0 and 2. A
                    // count of 3 allocates three rows and then fails on loop[2], and the resulting
                    // exception ends the whole parse.
                    String[] loop = {"A","B"};
                    for (int i = 0; i < loopcount; i++) {
                        evaDiskInfo[index].loopArr[i][0] = "Loop_"+loop[i];
                        // Each key is a prefix followed by the letter with no separator, for
                        // example "Port_World_Wide_IDA". The state key places the letter in the
                        // middle: "Loop_A_State".
                        evaDiskInfo[index].loopArr[i][1] = diskProps.getProperty("Port_World_Wide_ID"+loop[i],"NotAvailable");
                        evaDiskInfo[index].loopArr[i][2] = diskProps.getProperty("Assigned_Lun"+loop[i],"NotAvailable");
                        evaDiskInfo[index].loopArr[i][3] = diskProps.getProperty("Loop_ID"+loop[i],"NotAvailable");
                        evaDiskInfo[index].loopArr[i][4] = diskProps.getProperty("loopalpa"+loop[i],"NotAvailable");
                        evaDiskInfo[index].loopArr[i][5] = diskProps.getProperty("Loop"+"_"+loop[i]+"_State","NotAvailable");
                    }

                }
            }
        } catch (Exception e) {
            // Because the catch is outside the loop, one bad disk stops every later one. Slots
            // already filled remain in evaDiskInfo.
            out.warning(e.getMessage());
            out.throwing("EVADiskInfo",e.getMessage(),e);
        }

    }

    /**
     * One virtual disk. Its presentations to storage clients are kept as rows in
     * vdiskPresentation.
     */
    public class EVAVirtualDiskInfo {
        public String vdiskName;
        public String familyName;
        public String hexUUID;
        public String WWLunName;
        public String diskType;
        public String diskGroup;
        public String requestedCapacity;
        public String usedCapacity;
        public String sharingRelationship;
        public String redundancy;
        public String readCachePolicy;
        public String writeCachePolicy;
        public String writeProtect;
        public String enableDisable;
        public String osUnitID;
        public String preferredPath;
        public String comments;
        public String ID;
        public String operationalState;
        public String createdTime;
        public String storageClientName;
        public String lun;
        public String remoteVdisk;

        /**
         * Each row is {storage client name, LUN, label}. The label is in the last column here, but
         * in the first column of EVAHostInfo.presentation.
         */
        public String[][] vdiskPresentation;

    }

    public EVAVirtualDiskInfo[] evavirtualdisk = null;

    /**
     * Builds one EVAVirtualDiskInfo for each indexed entry with a non-empty Name. It follows the
     * same skip and abort rules as parseDiskInfo, then expands the numbered presentation keys.
     */
    public void parseVirtualDiskInfo(Hashtable vdiskTable){
        try {
            evavirtualdisk = new EVAVirtualDiskInfo[vdiskTable.size()];
            for (int index = 0; index < vdiskTable.size(); index++) {
                Properties vdiskProps = (Properties)vdiskTable.get(index+"");
                if (vdiskProps.getProperty("Name") == null || vdiskProps.getProperty("Name").equals("")) {

                } else {
                    evavirtualdisk[index] = new EVAInfo.EVAVirtualDiskInfo();
                    // Spaces become underscores, the same as for disk names, so names match across
                    // the records that apply this replacement.
                    evavirtualdisk[index].vdiskName = vdiskProps.getProperty("Name").replaceAll(" ","_");
                    evavirtualdisk[index].familyName = vdiskProps.getProperty("Family_Name","NotAvailable");
                    evavirtualdisk[index].hexUUID = vdiskProps.getProperty("Hex_UUID","NotAvailable");
                    evavirtualdisk[index].WWLunName = vdiskProps.getProperty("World_Wide_Lun_Name","NotAvailable");
                    evavirtualdisk[index].diskType = vdiskProps.getProperty("Disk_Type","NotAvailable");
                    evavirtualdisk[index].diskGroup = vdiskProps.getProperty("Disk_Group","NotAvailable");
                    evavirtualdisk[index].requestedCapacity = vdiskProps.getProperty("Capacity_Req","NotAvailable");
                    evavirtualdisk[index].usedCapacity = vdiskProps.getProperty("Capacity_Used","NotAvailable");
                    evavirtualdisk[index].sharingRelationship = vdiskProps.getProperty("Sharing_Relationship","NotAvailable");
                    evavirtualdisk[index].redundancy = vdiskProps.getProperty("Redundancy","NotAvailable");
                    evavirtualdisk[index].readCachePolicy = vdiskProps.getProperty("Read_Cache_Policy","NotAvailable");
                    evavirtualdisk[index].writeCachePolicy = vdiskProps.getProperty("Write_Cache_Policy","NotAvailable");
                    evavirtualdisk[index].writeProtect = vdiskProps.getProperty("Write_Protect","NotAvailable");
                    evavirtualdisk[index].enableDisable = vdiskProps.getProperty("Enable_Disable","NotAvailable");
                    evavirtualdisk[index].osUnitID = vdiskProps.getProperty("OS_Unit_ID","NotAvailable");
                    evavirtualdisk[index].preferredPath = vdiskProps.getProperty("Preferred_path","NotAvailable");
                    evavirtualdisk[index].comments = vdiskProps.getProperty("Comments","NotAvailable");
                    evavirtualdisk[index].ID = vdiskProps.getProperty("ID","NotAvailable");
                    evavirtualdisk[index].operationalState = vdiskProps.getProperty("Operational_State","NotAvailable");
                    evavirtualdisk[index].createdTime = vdiskProps.getProperty("Created","NotAvailable");

                    evavirtualdisk[index].remoteVdisk = vdiskProps.getProperty("Remote_VDisk","NotAvailable");

                    // Presentation keys are zero-based and have no separator before the field, for
                    // example "Presentation_0StorageClientName" and "Presentation_0Lun". With a
                    // count of 2 the rows are labelled "Presentation[0]" and "Presentation[1]". No
                    // lookup array limits the count, but non-numeric text aborts the parse.
                    int presentation = Integer.parseInt(vdiskProps.getProperty("PresentationCount","0"));
                    evavirtualdisk[index].vdiskPresentation = new String[presentation][3];
                    for (int i = 0; i < presentation; i++) {
                        evavirtualdisk[index].vdiskPresentation[i][0] = vdiskProps.getProperty("Presentation_"+ i +"StorageClientName","NotAvailable");
                        evavirtualdisk[index].vdiskPresentation[i][1] = vdiskProps.getProperty("Presentation_"+ i +"Lun","NotAvailable");
                        // The label is generated from the row index rather than read from the
                        // properties.
                        evavirtualdisk[index].vdiskPresentation[i][2] = "Presentation["+i+"]";
                    }
                }
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("parseVirtualDiskInfo",e.getMessage(),e);
        }

    }

    /**
     * One host. Its adapter ports and its presentations are kept as two separate row tables.
     */
    public class EVAHostInfo {
        public String hostName;
        public String ipAddress;
        public String status;
        public String operatingSystem;

        /**
         * fcPort rows are {label, port value}. presentation rows are {label, virtual disk, LUN}.
         */
        public String[][] fcPort;
        public String[][] presentation;
        public String comments;
        public String ID;
    }

    public EVAHostInfo[] evahostinfo = null;

    /**
     * Builds one EVAHostInfo for each indexed entry with a non-empty Name. It uses the same skip
     * and abort rules as the other inventory parsers.
     */
    public void parseHostInfo(Hashtable hostTable){
        try {
            evahostinfo = new EVAHostInfo[hostTable.size()];

            for (int index = 0; index < hostTable.size(); index++) {
                Properties hostProps = (Properties) hostTable.get(index + "");
                if (hostProps.getProperty("Name") == null || hostProps.getProperty("Name").equals("")) {

                } else {
                    evahostinfo[index] = new EVAHostInfo();
                    // The host name is kept exactly as given, with spaces intact, unlike disk,
                    // virtual disk, LUN, disk group and enclosure names.
                    evahostinfo[index].hostName = hostProps.getProperty("Name");
                    evahostinfo[index].ipAddress = hostProps.getProperty("IPAddress","NotAvailable");
                    evahostinfo[index].status = hostProps.getProperty("Status","NotAvailable");
                    evahostinfo[index].operatingSystem = hostProps.getProperty("Operating_System","NotAvailable");
                    evahostinfo[index].comments = hostProps.getProperty("Comments","NotAvailable");
                    evahostinfo[index].ID = hostProps.getProperty("ID","NotAvailable");

                    // Port keys are zero-based, "Port0", "Port1", …, and have no fallback value. A
                    // missing port leaves null in column 1 rather than "NotAvailable".
                    int portcount = Integer.parseInt(hostProps.getProperty("PortCount","0"));
                    evahostinfo[index].fcPort = new String[portcount][2];
                    for (int i = 0; i < portcount; i++) {
                        evahostinfo[index].fcPort[i][0] = "Fibre Channel Adapter Ports["+i+"]";
                        evahostinfo[index].fcPort[i][1] = hostProps.getProperty("Port"+i);
                    }

                    // The keys are "Virtual_disk_port0" and "Lun_port0", and so on. Like the port
                    // values, these have no fallback and read as null when absent.
                    int presentationportcount = Integer.parseInt(hostProps.getProperty("PresentationPortCount","0"));
                    evahostinfo[index].presentation = new String[presentationportcount][3];
                    for (int j = 0; j < presentationportcount; j++) {
                        evahostinfo[index].presentation[j][0] = "Presentation["+j+"]";
                        evahostinfo[index].presentation[j][1] = hostProps.getProperty("Virtual_disk_port"+j);
                        evahostinfo[index].presentation[j][2] = hostProps.getProperty("Lun_port"+j);
                    }
                }
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("parseHostInfo",e.getMessage(),e);
        }

    }

    /**
     * One LUN. Its fields are package-private, so they can only be read from within this package.
     */
    public class EVALunInfo {
        String lunname;
        String storageName;
        String storageClientName;
        String ID;
    }

    /**
     * Package-private, like the fields of the record type. Null until parseLunInfo runs.
     */
    EVALunInfo[] evaluninfo = null;

    /**
     * Builds one EVALunInfo for each indexed entry with a non-empty Name. It uses the same skip
     * and abort rules as the other inventory parsers.
     */
    public void parseLunInfo(Hashtable lunTable){
        try {
            evaluninfo = new EVALunInfo[lunTable.size()];
            for (int index = 0; index < lunTable.size(); index++) {
                Properties lunProps = (Properties) lunTable.get(index + "");
                if (lunProps.getProperty("Name") == null || lunProps.getProperty("Name").equals("")) {
                } else {
                    evaluninfo[index] = new EVAInfo.EVALunInfo();
                    evaluninfo[index].lunname = lunProps.getProperty("Name").replaceAll(" ","_");
                    evaluninfo[index].storageName = lunProps.getProperty("StorageName","NotAvailable");
                    // Properties lookups are case-sensitive, so the key must match
                    // "StorageclientName" exactly, with its lowercase c.
                    evaluninfo[index].storageClientName = lunProps.getProperty("StorageclientName","NotAvailable");
                    evaluninfo[index].ID = lunProps.getProperty("ID","NotAvailable");
                }
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("parseLunInfo",e.getMessage(),e);
        }

    }

    /**
     * One disk group. Its fields are package-private and its values are raw text.
     */
    public class EVADiskGroupInfo {
        String diskgroupName;
        String operationalState;
        String totalDisks;
        String totalCapacity;
        String occupancy;
        String occupancyAlarmLevel;
        String diskGroupDiskType;
        String diskFailureProtectionLevel;
        String actualProtectionLevel;
        String requestedProtectionLevel;
        String levelingState;
        String levelingProgress;
        String rssDiskState;
        String comments;
        String ID;

    }

    /**
     * Package-private. Null until parseDiskGroupInfo runs.
     */
    EVADiskGroupInfo[] evadiskgroupinfo = null;

    /**
     * Builds one EVADiskGroupInfo for each indexed entry with a non-empty Name. It also adds each
     * group's capacity to evaRaidInfo.systemConfiguredStorageSpace, so parseRaidInfo has to run
     * before this method for that sum to be recorded.
     */
    public void parseDiskGroupInfo(Hashtable diskGroupTable){
        try {
            evadiskgroupinfo = new EVADiskGroupInfo[diskGroupTable.size()];
            for (int index = 0; index < diskGroupTable.size(); index++) {
                Properties diskGroupProps = (Properties) diskGroupTable.get(index + "");
                if(diskGroupProps.getProperty("Name") == null || diskGroupProps.getProperty("Name").equals("")) {

                } else {
                    evadiskgroupinfo[index] = new EVAInfo.EVADiskGroupInfo();
                    evadiskgroupinfo[index].diskgroupName = diskGroupProps.getProperty("Name").replaceAll(" ","_");
                    // This key uses a lowercase "state". Lookups are case-sensitive, so a producer
                    // writing "Operational_State" would leave this field at its fallback.
                    evadiskgroupinfo[index].operationalState = diskGroupProps.getProperty("Operational_state","NotAvailable");
                    evadiskgroupinfo[index].totalDisks = diskGroupProps.getProperty("Total_disks","NotAvailable");
                    evadiskgroupinfo[index].totalCapacity = diskGroupProps.getProperty("Total_capacity","NotAvailable");

                    // When evaRaidInfo is null, the sum is skipped without any message. The sum is
                    // never reset inside this method, so a second call on the same record adds
                    // every group again.
                    if(evaRaidInfo != null) {
                        // Example: groups of "2048 GB" and "1024 GB" add getTBFromGB("2048") and
                        // then getTBFromGB("1024") to the starting 0. A missing capacity reaches
                        // the converter as "notavailable". If the conversion throws, the group's
                        // remaining fields and all later groups are skipped.
                        evaRaidInfo.systemConfiguredStorageSpace = evaRaidInfo.systemConfiguredStorageSpace+HPEVAUtil.getTBFromGB(evadiskgroupinfo[index].totalCapacity.toLowerCase().replaceAll("gb", "").trim());
                        out.fine("System Configured Storage Space :: "+evaRaidInfo.systemConfiguredStorageSpace);
                    }

                    // From here on the fallback is "Not Available", with a space, while the fields
                    // above use "NotAvailable". Code that tests for a missing value must use the
                    // spelling that belongs to each field.
                    evadiskgroupinfo[index].occupancy = diskGroupProps.getProperty("Occupancy", "Not Available");
                    evadiskgroupinfo[index].occupancyAlarmLevel = diskGroupProps.getProperty("Occupancy_Alarm_Level", "Not Available");
                    evadiskgroupinfo[index].diskGroupDiskType = diskGroupProps.getProperty("DiskGroup_DiskType", "Not Available");
                    evadiskgroupinfo[index].diskFailureProtectionLevel = diskGroupProps.getProperty("Disk_Failure_Protection_Level", "Not Available");
                    evadiskgroupinfo[index].actualProtectionLevel = diskGroupProps.getProperty("Actual_Protection_Level", "Not Available");
                    evadiskgroupinfo[index].requestedProtectionLevel = diskGroupProps.getProperty("Requested_Protection_Level", "Not Available");
                    // These three keys are all lowercase and must be written that way.
                    evadiskgroupinfo[index].levelingState = diskGroupProps.getProperty("levelingstate", "Not Available");
                    evadiskgroupinfo[index].levelingProgress = diskGroupProps.getProperty("levelingprogress", "Not Available");
                    evadiskgroupinfo[index].rssDiskState = diskGroupProps.getProperty("rssdiskstate", "Not Available");
                    evadiskgroupinfo[index].comments = diskGroupProps.getProperty("Comments", "Not Available");
                    evadiskgroupinfo[index].ID = diskGroupProps.getProperty("ID", "Not Available");
                }
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("parseLunInfo",e.getMessage(),e);
        }

    }

    /**
     * One controller. Most values are raw text with the "Not Available" fallback. Host ports,
     * device ports and fans are fixed-size tables.
     */
    public class EVARaidController {
        String name;
        String type;
        String manufacturer;
        String modelNumber;
        String firmwareRevision;
        String serialNo;
        String operationalState;
        String storageCellParticipation;
        String shelfID;
        String comments;
        String cacheOperationalState;
        String cacheCapacityRead;
        String cacheCapacityWrite;
        String cacheMirrorConnection;

        /**
         * hostPorts rows are {label, world wide ID, port type, state, speed, condition}.
         * devicePorts[pair][side] is {label, world wide ID, loop ID, state, loopalpa}. fan rows
         * are {label, installed, set speed, actual speed}.
         */
        String[][] hostPorts;
        String[][][] devicePorts;
        String[][] fan;
        String sensor1Of12C;
        String sensor2Of12C;
        String processorSensor;
        String weightedAverage;
        String fanTripPoint;
        String voltage12VDC;
        String voltage5VDC;
        String voltage33VDC;
        String voltage25VDC;
        String voltage20VDC;
    }

    /**
     * Package-private. Null until parseRaidControllerInfo runs.
     */
    EVARaidController[] evaRaidControllerInfo = null;

    /**
     * Builds one EVARaidController for each indexed entry with a non-empty Name. The port and fan
     * tables always get the same fixed shapes, whatever keys the properties hold, and missing keys
     * fall back to "Not Available".
     */
    public void parseRaidControllerInfo(Hashtable raidControllerTable){
        try {
            evaRaidControllerInfo = new EVARaidController[raidControllerTable.size()];
            for (int i = 0; i < raidControllerTable.size(); i++) {
                Properties raidControllerProps = (Properties) raidControllerTable.get(i+"");
                if (raidControllerProps.getProperty("Name") == null || raidControllerProps.getProperty("Name").equals("")) {

                } else {
                    evaRaidControllerInfo[i] = new EVAInfo.EVARaidController();
                    // The controller name is kept as given, without replacing spaces.
                    evaRaidControllerInfo[i].name = raidControllerProps.getProperty("Name");
                    evaRaidControllerInfo[i].type = raidControllerProps.getProperty("Type", "Not Available");
                    evaRaidControllerInfo[i].manufacturer = raidControllerProps.getProperty("Manufacturer", "Not Available");
                    evaRaidControllerInfo[i].modelNumber = raidControllerProps.getProperty("Model_Number", "Not Available");
                    evaRaidControllerInfo[i].firmwareRevision = raidControllerProps.getProperty("Firmware_Revision", "Not Available");
                    evaRaidControllerInfo[i].serialNo = raidControllerProps.getProperty("Serial_Number", "Not Available");
                    evaRaidControllerInfo[i].operationalState = raidControllerProps.getProperty("Operational_State", "Not Available");
                    evaRaidControllerInfo[i].storageCellParticipation = raidControllerProps.getProperty("StorageCell_Participation", "Not Available");
                    evaRaidControllerInfo[i].shelfID = raidControllerProps.getProperty("Shelf_ID", "Not Available");
                    evaRaidControllerInfo[i].comments = raidControllerProps.getProperty("Comments", "Not Available");
                    evaRaidControllerInfo[i].cacheOperationalState = raidControllerProps.getProperty("Cache_Operational_State", "Not Available");
                    evaRaidControllerInfo[i].cacheCapacityRead = raidControllerProps.getProperty("Cache_CapacityRead", "Not Available");
                    evaRaidControllerInfo[i].cacheCapacityWrite = raidControllerProps.getProperty("Cache_CapacityWrite", "Not Available");
                    evaRaidControllerInfo[i].cacheMirrorConnection = raidControllerProps.getProperty("Cache_Mirror_Connection", "Not Available");

                    // There are always two host ports. Keys are one-based with the field appended
                    // directly, for example "Port_1World_Wide_ID" and "Port_2Speed".
                    evaRaidControllerInfo[i].hostPorts = new String[2][6];
                    for (int j = 0; j < 2; j++) {
                        evaRaidControllerInfo[i].hostPorts[j][0] = "Port_" + (j+1);
                        evaRaidControllerInfo[i].hostPorts[j][1] = raidControllerProps.getProperty("Port_"+(j+1)+"World_Wide_ID","Not Available");
                        evaRaidControllerInfo[i].hostPorts[j][2] = raidControllerProps.getProperty("Port_"+(j+1)+"Port_Type","Not Available");
                        evaRaidControllerInfo[i].hostPorts[j][3] = raidControllerProps.getProperty("Port_"+(j+1)+"Operational_State","Not Available");
                        evaRaidControllerInfo[i].hostPorts[j][4] = raidControllerProps.getProperty("Port_"+(j+1)+"Speed","Not Available");
                        evaRaidControllerInfo[i].hostPorts[j][5] = raidControllerProps.getProperty("Port_"+(j+1)+"Condition","Not Available");
                    }

                    evaRaidControllerInfo[i].devicePorts = new String[2][2][5];

                    // Two loop pairs times two sides gives four entries. For example, j=1 and k=0
                    // gives the label "Loop_2_A" and the key "Loop 2A World_Wide_ID". Unlike the
                    // other keys here, these contain spaces.
                    int[] loopPair = { 1, 2 };
                    String[] loopName = { "A", "B" };
                    for (int j = 0; j < 2 ; j++) {
                        for (int k = 0; k < 2 ; k++) {
                            evaRaidControllerInfo[i].devicePorts[j][k][0] = "Loop_" + loopPair[j] + "_" + loopName[k];
                            evaRaidControllerInfo[i].devicePorts[j][k][1] = raidControllerProps.getProperty("Loop " + loopPair[j] + loopName[k] + " World_Wide_ID", "Not Available");
                            evaRaidControllerInfo[i].devicePorts[j][k][2] = raidControllerProps.getProperty("Loop " + loopPair[j] + loopName[k] + " Loop_ID", "Not Available");
                            evaRaidControllerInfo[i].devicePorts[j][k][3] = raidControllerProps.getProperty("Loop " + loopPair[j] + loopName[k] + " Operational_State", "Not Available");
                            evaRaidControllerInfo[i].devicePorts[j][k][4] = raidControllerProps.getProperty("Loop " + loopPair[j] + loopName[k] + " loopalpa", "Not Available");
                        }
                    }

                    // Labels are zero-based ("Fan_0", "Fan_1"), but keys are one-based
                    // ("Fan_1Installed"), so the row labelled Fan_0 carries the data stored under
                    // Fan_1.
                    evaRaidControllerInfo[i].fan = new String[2][4];
                    for (int a = 0; a < 2 ; a++) {
                        evaRaidControllerInfo[i].fan[a][0] = "Fan_"+a;
                        evaRaidControllerInfo[i].fan[a][1] = raidControllerProps.getProperty("Fan_"+(a+1)+"Installed","Not Available");
                        evaRaidControllerInfo[i].fan[a][2] = raidControllerProps.getProperty("Fan_"+(a+1)+"Set_speed","Not Available");
                        evaRaidControllerInfo[i].fan[a][3] = raidControllerProps.getProperty("Fan_"+(a+1)+"Actual_speed","Not Available");
                    }

                    // These keys start with "12C_" and must match that text exactly.
                    evaRaidControllerInfo[i].sensor1Of12C = raidControllerProps.getProperty("12C_Sensor_1","Not Available");
                    evaRaidControllerInfo[i].sensor2Of12C = raidControllerProps.getProperty("12C_Sensor_2","Not Available");
                    evaRaidControllerInfo[i].processorSensor = raidControllerProps.getProperty("Processor_sensor","Not Available");

                    evaRaidControllerInfo[i].weightedAverage = raidControllerProps.getProperty("Weighted_average","Not Available");
                    evaRaidControllerInfo[i].fanTripPoint = raidControllerProps.getProperty("Fan_trip_point","Not Available");
                    evaRaidControllerInfo[i].voltage12VDC = raidControllerProps.getProperty("12_VDC_Voltage","Not Available");
                    evaRaidControllerInfo[i].voltage5VDC = raidControllerProps.getProperty("5_VDC_Voltage","Not Available");
                    // The dots in these keys are literal characters, because Properties matches
                    // keys as plain strings.
                    evaRaidControllerInfo[i].voltage33VDC = raidControllerProps.getProperty("3.3_VDC_Voltage","Not Available");
                    evaRaidControllerInfo[i].voltage25VDC = raidControllerProps.getProperty("2.5_VDC_Voltage","Not Available");
                    evaRaidControllerInfo[i].voltage20VDC = raidControllerProps.getProperty("2.0_VDC_Voltage", "Not Available");
                }
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("parseRaidControllerInfo",e.getMessage(),e);
        }

    }

    /**
     * One disk enclosure. The scalar fields hold the EMU and power-supply state. The table fields
     * hold per-supply voltages, Fibre Channel ports, temperature sensors and fans.
     */
    public class EVARaidDiskEnclosure {
        String name;
        String shelfId;
        String cabinetSlotID;
        String cabinetID;
        String loopPair;
        String emuOperationalState;
        String emuFailurePredicted;
        String emuFirmwareVersion;
        String ps1OperationalState;
        String ps1failurePredicted;
        String ps2OperationalState;
        String ps2failurePredicted;

        /**
         * powerSupply[supply][rail] is {label, voltage, current, then six warn/critical
         * thresholds}. fcports rows have a label and six port values. sensor rows have a name and
         * seven readings. fan rows have a label and four values.
         */
        String[][][] powerSupply;
        String[][] fcports;
        String[][] sensor;
        String[][] fan;
    }

    /**
     * Package-private. Null until parseDiskEnclosureInfo runs.
     */
    EVARaidDiskEnclosure[] evaDiskEnclosure = null;

    /**
     * Builds one EVARaidDiskEnclosure for each indexed entry with a non-empty Name. The
     * power-supply, port and fan tables have fixed shapes, and the sensor table's size comes from
     * "sensorcount".
     */
    public void parseDiskEnclosureInfo(Hashtable diskEnclosureTable){
        try {
            evaDiskEnclosure = new EVARaidDiskEnclosure[diskEnclosureTable.size()];
            for (int i = 0; i < diskEnclosureTable.size(); i++) {
                Properties diskEnclosureProps = (Properties) diskEnclosureTable.get(i+"");
                if (diskEnclosureProps.getProperty("Name") == null || diskEnclosureProps.getProperty("Name").equals("")) {

                } else {
                    evaDiskEnclosure[i] = new EVAInfo.EVARaidDiskEnclosure();
                    evaDiskEnclosure[i].name = diskEnclosureProps.getProperty("Name").replaceAll(" ", "_");
                    evaDiskEnclosure[i].shelfId = diskEnclosureProps.getProperty("ShelfID", "Not Available");
                    evaDiskEnclosure[i].cabinetSlotID = diskEnclosureProps.getProperty("CabinetSlotID", "Not Available");
                    evaDiskEnclosure[i].cabinetID = diskEnclosureProps.getProperty("CabinetID", "Not Available");
                    evaDiskEnclosure[i].loopPair = diskEnclosureProps.getProperty("LoopPair", "Not Available");
                    evaDiskEnclosure[i].emuOperationalState = diskEnclosureProps.getProperty("EMU_Operational_state", "Not Available");
                    evaDiskEnclosure[i].emuFailurePredicted = diskEnclosureProps.getProperty("EMU_FailurePredicted", "Not Available");
                    evaDiskEnclosure[i].emuFirmwareVersion = diskEnclosureProps.getProperty("EMU_Firmware_version", "Not Available");

                    evaDiskEnclosure[i].ps1OperationalState = diskEnclosureProps.getProperty("PS_1_OperationalState", "Not Available");
                    evaDiskEnclosure[i].ps2OperationalState = diskEnclosureProps.getProperty("PS_2_OperationalState", "Not Available");
                    evaDiskEnclosure[i].ps1failurePredicted = diskEnclosureProps.getProperty("PS_1_FailurePredicted","Not Available");
                    evaDiskEnclosure[i].ps2failurePredicted = diskEnclosureProps.getProperty("PS_2_FailurePredicted","Not Available");

                    // Two supplies times two rails gives four cells, each with a label and eight
                    // values.
                    evaDiskEnclosure[i].powerSupply = new String[2][2][9];

                    int[] ps = { 1, 2 };
                    String[] vdc = { "VDC5", "VDC12" };
                    String[] displayVDC = { "5 VDC", "12 VDC" };
                    for (int a = 0; a < ps.length; a++) {
                        for (int b = 0; b < vdc.length; b++) {
                            // Example: a=0 and b=1 gives the label "Power Supply 1_12 VDC" and
                            // keys such as "PS_1_VDC12_Output_Voltage". The label uses the display
                            // text, while the key uses the compact rail name.
                            evaDiskEnclosure[i].powerSupply[a][b][0] = "Power Supply " + ps[a] + "_" + displayVDC[b];
                            evaDiskEnclosure[i].powerSupply[a][b][1] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_Output_Voltage", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][2] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_Output_Current", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][3] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_OverVoltWarn", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][4] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_OverVoltCritical", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][5] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_UnderVoltWarn", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][6] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_UnderVoltCritical", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][7] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_OverCurrentWarn", "Not Available");
                            evaDiskEnclosure[i].powerSupply[a][b][8] = diskEnclosureProps.getProperty("PS_" + ps[a] + "_" + vdc[b] + "_OverCurrentCritical", "Not Available");
                        }
                    }

                    // There are four ports, A1, A2, B1 and B2, and each row holds one label plus
                    // six values.
                    evaDiskEnclosure[i].fcports = new String[4][7];
                    String[] port = { "A1", "A2", "B1", "B2" };
                    // The order of this array sets columns 1 to 6. These names contain spaces, so
                    // keys look like "PortA1_Operational state".
                    String[] fcPortProps = { "Operational state", "Failure predicted", "Swap bit", "Output Link", "Input Link", "Enabled Disabled" };
                    for (int c = 0; c < evaDiskEnclosure[i].fcports.length; c++) {
                        evaDiskEnclosure[i].fcports[c][0] = "Port_" + port[c];
                        evaDiskEnclosure[i].fcports[c][1] = diskEnclosureProps.getProperty("Port" + port[c] + "_" + fcPortProps[0], "Not Available");
                        evaDiskEnclosure[i].fcports[c][2] = diskEnclosureProps.getProperty("Port" + port[c] + "_" + fcPortProps[1], "Not Available");
                        evaDiskEnclosure[i].fcports[c][3] = diskEnclosureProps.getProperty("Port" + port[c] + "_" + fcPortProps[2], "Not Available");
                        evaDiskEnclosure[i].fcports[c][4] = diskEnclosureProps.getProperty("Port" + port[c] + "_" + fcPortProps[3], "Not Available");
                        evaDiskEnclosure[i].fcports[c][5] = diskEnclosureProps.getProperty("Port" + port[c] + "_" + fcPortProps[4], "Not Available");
                        evaDiskEnclosure[i].fcports[c][6] = diskEnclosureProps.getProperty("Port" + port[c] + "_" + fcPortProps[5], "Not Available");
                    }

                    // A missing count gives an empty sensor table. Non-numeric text aborts the
                    // parse for this enclosure and all later ones.
                    int sensorcount = Integer.parseInt(diskEnclosureProps.getProperty("sensorcount","0"));
                    evaDiskEnclosure[i].sensor = new String[sensorcount][8];
                    // With sensorcount 3, row 0 reads "SensorName3", row 1 reads "SensorName2" and
                    // row 2 reads "SensorName1". The key numbers are one-based and never reach 0.
                    int sensorcountiter = sensorcount;
                    // Sensor names are read from the highest index downwards
                    for (int e = 0; e < sensorcount; e++) {
                        if (sensorcountiter > 0) {
                            // The post-decrement uses the current value in the key and then lowers
                            // it for the next row.
                            String sensorName = diskEnclosureProps.getProperty("SensorName" + sensorcountiter--, "Not Available");
                            // A missing name comes back as the fallback text, which this check
                            // rejects, so that row keeps all eight columns null. Readings are
                            // keyed by name plus suffix: a sensor named "T1" has its temperature
                            // under "T1Tmp".
                            if (sensorName != null && sensorName.indexOf("Not Available") == -1) {
                                evaDiskEnclosure[i].sensor[e][0] = sensorName;
                                evaDiskEnclosure[i].sensor[e][1] = diskEnclosureProps.getProperty(sensorName + "Sensor", "Not Available");
                                evaDiskEnclosure[i].sensor[e][2] = diskEnclosureProps.getProperty(sensorName + "Status", "Not Available");
                                evaDiskEnclosure[i].sensor[e][3] = diskEnclosureProps.getProperty(sensorName + "Tmp", "Not Available");
                                evaDiskEnclosure[i].sensor[e][4] = diskEnclosureProps.getProperty(sensorName + "UndertmpWarnLevel", "Not Available");
                                evaDiskEnclosure[i].sensor[e][5] = diskEnclosureProps.getProperty(sensorName + "UndertmpCriticalLevel", "Not Available");
                                evaDiskEnclosure[i].sensor[e][6] = diskEnclosureProps.getProperty(sensorName + "OvertmpWarnLevel", "Not Available");
                                evaDiskEnclosure[i].sensor[e][7] = diskEnclosureProps.getProperty(sensorName + "OvertmpCriticalLevel", "Not Available");
                            }
                        }
                    }

                    // Enclosure fan labels are one-based ("Fan_1", "Fan_2"), matching their keys
                    // such as "Fan 1Operationalstate". This differs from the zero-based labels
                    // used for controller fans.
                    evaDiskEnclosure[i].fan = new String[2][5];
                    String[] fanProps = { "Operationalstate", "Failurepredicted", "RequestedSpeed", "ActualSpeed" };
                    for (int f = 0; f < evaDiskEnclosure[i].fan.length; f++) {
                        evaDiskEnclosure[i].fan[f][0] = "Fan_" + (f+1);
                        evaDiskEnclosure[i].fan[f][1] = diskEnclosureProps.getProperty("Fan " + (f+1) + fanProps[0], "Not Available");
                        evaDiskEnclosure[i].fan[f][2] = diskEnclosureProps.getProperty("Fan " + (f+1) + fanProps[1], "Not Available");
                        evaDiskEnclosure[i].fan[f][3] = diskEnclosureProps.getProperty("Fan " + (f+1) + fanProps[2], "Not Available");
                        evaDiskEnclosure[i].fan[f][4] = diskEnclosureProps.getProperty("Fan " + (f+1) + fanProps[3], "Not Available");
                    }

                }
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("parseDiskEnclosureInfo",e.getMessage(),e);
        }
    }

    /**
     * Array-wide throughput. totalHostMB holds MB/s multiplied by one million, through the scaling
     * overload of getLongValue.
     */
    public class EVAPerfArrayStatus{
        public long totalHostReqs;
        public long totalHostMB;
        public String name;
    }

    /**
     * Null until parseArrayStatusPerf runs. After that it is never null, even when the input table
     * is empty.
     */
    public EVAPerfArrayStatus evaperfarrstatus = null;

    /**
     * Reads only the entry stored under "0" and ignores any others.
     */
    public void parseArrayStatusPerf(Hashtable arrayStatusPerf) {
        try {
            // Created before the size check, so an empty table produces a record with zero
            // counters and a null name.
            evaperfarrstatus = new EVAPerfArrayStatus();
                if(arrayStatusPerf.size() > 0){
                Properties arrayStatusProps = (Properties) arrayStatusPerf.get("0");
                // Requests are truncated: "153.7" becomes 153. Throughput is scaled: "12.5"
                // becomes 12500000. A missing or unparsable value becomes 0.
                evaperfarrstatus.totalHostReqs = getLongValue(arrayStatusProps.getProperty("Total_Host_Req/s"),0);
                evaperfarrstatus.totalHostMB = getLongValue(arrayStatusProps.getProperty("Total_Host_MB/s"),0,"double");
                // The name comes from the "Node" key, which has no fallback and may be null.
                evaperfarrstatus.name = arrayStatusProps.getProperty("Node");
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("EVAInfo" , "parseArrayStatusPerf",e);
        }
    }

    /**
     * Per-controller load. Both percentages are truncated to whole numbers.
     */
    public class EVAControllerStatusPerf {
        public long cpuPercent;
        public long dataPercent;
        public String ctlr;
        public String serialNo;
        public String node;

    }

    /**
     * Null until parseControllerStatusPerf runs.
     */
    public EVAControllerStatusPerf[] evaControllerStatus = null;

    /**
     * Unlike the inventory parsers, this one has no Name check, so every slot gets a record.
     * Missing numbers become 0, and missing text fields are null.
     */
    public void parseControllerStatusPerf(Hashtable controllerStatusPerf) {
        try {
            evaControllerStatus = new EVAControllerStatusPerf[controllerStatusPerf.size()];
            for (int i = 0; i < controllerStatusPerf.size(); i++) {
                // The record is stored before its properties are looked up. If an index key is
                // missing, that slot keeps an all-default record, and the exception ends the loop.
                evaControllerStatus[i] = new EVAControllerStatusPerf();
                Properties controllerStatusProps = (Properties) controllerStatusPerf.get(i+"");
                // Example: "37.8" becomes 37, and "n/a" becomes 0.
                evaControllerStatus[i].cpuPercent = getLongValue(controllerStatusProps.getProperty("CPU_%"),0);
                evaControllerStatus[i].dataPercent = getLongValue(controllerStatusProps.getProperty("Data_%"),0);
                evaControllerStatus[i].ctlr = controllerStatusProps.getProperty("Ctlr");
                evaControllerStatus[i].serialNo = controllerStatusProps.getProperty("Serial");
                evaControllerStatus[i].node = controllerStatusProps.getProperty("Node");
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("EVAInfo" , "parseControllerStatusPerf",e);
        }
    }

    /**
     * Per-virtual-disk counters. The MB fields hold MB/s multiplied by one million. Request rates
     * and latencies are truncated whole numbers.
     */
    public class EVAVirtualDiskPerf {
        public String id;
        public long readHitReq;
        public long readHitMB;
        public long readHitLatency;
        public long readMissReq;
        public long readMissMB;
        public long readMissLatency;
        public long writeReq;
        public long writeMB;
        public long writeLatency;
        public long flushMB;
        public long mirrorMB;
        public long prefetchMB;
        public String  ctlr;
        public String lun;
    }

    /**
     * Null until parseVirtualDiskPerf runs.
     */
    public EVAVirtualDiskPerf[] evaVirtualDiskPerf = null;

    /**
     * Fills every slot, with no Name check. The numeric keys are read through one of the two
     * getLongValue overloads, depending on their unit.
     */
    public void parseVirtualDiskPerf(Hashtable virtualDiskPerf) {
        try {
            evaVirtualDiskPerf = new EVAVirtualDiskPerf[virtualDiskPerf.size()];
            for (int i = 0; i < virtualDiskPerf.size(); i++) {
                evaVirtualDiskPerf[i] = new EVAVirtualDiskPerf();
                Properties virtualDiskProps = (Properties) virtualDiskPerf.get(i+"");
                evaVirtualDiskPerf[i].id = virtualDiskProps.getProperty("ID");
                // Every "Req/s" and "Latency_(ms)" key uses the truncating overload. Every "MB/s"
                // key uses the scaling one, so "0.25" MB/s is stored as 250000.
                evaVirtualDiskPerf[i].readHitReq = getLongValue(virtualDiskProps.getProperty("Read_Hit_Req/s"),0);
                evaVirtualDiskPerf[i].readHitMB = getLongValue(virtualDiskProps.getProperty("Read_Hit_MB/s"),0,"double");
                evaVirtualDiskPerf[i].readHitLatency = getLongValue(virtualDiskProps.getProperty("Read_Hit_Latency_(ms)"),0);
                evaVirtualDiskPerf[i].readMissReq = getLongValue(virtualDiskProps.getProperty("Read_Miss_Req/s"),0);
                evaVirtualDiskPerf[i].readMissMB = getLongValue(virtualDiskProps.getProperty("Read_Miss_MB/s"),0,"double");
                evaVirtualDiskPerf[i].readMissLatency = getLongValue(virtualDiskProps.getProperty("Read_Miss_Latency_(ms)"),0);
                evaVirtualDiskPerf[i].writeReq = getLongValue(virtualDiskProps.getProperty("Write_Req/s"),0);
                evaVirtualDiskPerf[i].writeMB = getLongValue(virtualDiskProps.getProperty("Write_MB/s"),0,"double");
                evaVirtualDiskPerf[i].writeLatency = getLongValue(virtualDiskProps.getProperty("Write_Latency_(ms)"),0);
                evaVirtualDiskPerf[i].flushMB = getLongValue(virtualDiskProps.getProperty("Flush_MB/s"),0,"double");
                evaVirtualDiskPerf[i].mirrorMB = getLongValue(virtualDiskProps.getProperty("Mirror_MB/s"),0,"double");
                evaVirtualDiskPerf[i].prefetchMB = getLongValue(virtualDiskProps.getProperty("Prefetch_MB/s"),0,"double");
                evaVirtualDiskPerf[i].ctlr = virtualDiskProps.getProperty("Ctlr");
                evaVirtualDiskPerf[i].lun = virtualDiskProps.getProperty("LUN");
            }

        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("EVAInfo","parseVirtualDiskPerf",e);
        }
    }

    /**
     * Per-disk-group counters, using the same units as EVAVirtualDiskPerf: MB fields hold
     * millionths, and the other counters are truncated.
     */
    public class EVADiskGroupPerf {
        public String diskGroup;
        public long totalReadHitReq;
        public long totalReadHitMB;
        public long averageReadHitLatency;
        public long totalReadMissReq;
        public long totalReadMissMB;
        public long averageReadMissLatency;
        public long totalWriteReq;
        public long totalWriteMB;
        public long averageWriteLatency;
        public long totalFlushMB;
        public long totalMirrorMB;
        public long prefetchMB;
        public String ctlr;
    }

    /**
     * Null until parseDiskGroupStats runs.
     */
    public EVADiskGroupPerf[] diskGroupPerf = null;

    /**
     * Fills every slot, with no Name check. Unit handling and failure handling match
     * parseVirtualDiskPerf.
     */
    public void parseDiskGroupStats(Hashtable diskGroupPerfTable) {
        try {
            diskGroupPerf = new EVADiskGroupPerf[diskGroupPerfTable.size()];
            for (int i = 0; i < diskGroupPerfTable.size(); i++) {
                Properties diskGroupProps = (Properties) diskGroupPerfTable.get(i+"");
                diskGroupPerf[i] = new EVADiskGroupPerf();
                diskGroupPerf[i].diskGroup = diskGroupProps.getProperty("Disk_Group");
                diskGroupPerf[i].totalReadHitReq = getLongValue(diskGroupProps.getProperty("Total_Read_Hit_Req/s"),0);
                diskGroupPerf[i].totalReadHitMB = getLongValue(diskGroupProps.getProperty("Total_Read_Hit_MB/s"),0,"double");
                diskGroupPerf[i].averageReadHitLatency = getLongValue(diskGroupProps.getProperty("Average_Read_Hit_Latency_(ms)"),0);
                diskGroupPerf[i].totalReadMissReq = getLongValue(diskGroupProps.getProperty("Total_Read_Miss_Req/s"),0);
                diskGroupPerf[i].totalReadMissMB = getLongValue(diskGroupProps.getProperty("Total_Read_Miss_MB/s"),0,"double");
                diskGroupPerf[i].averageReadMissLatency = getLongValue(diskGroupProps.getProperty("Average_Read_Miss_Latency_(ms)"),0);
                diskGroupPerf[i].totalWriteReq = getLongValue(diskGroupProps.getProperty("Total_Write_Req/s"),0);
                diskGroupPerf[i].totalWriteMB = getLongValue(diskGroupProps.getProperty("Total_Write_MB/s"),0,"double");
                diskGroupPerf[i].averageWriteLatency = getLongValue(diskGroupProps.getProperty("Average_Write_Latency_(ms)"),0);
                diskGroupPerf[i].totalFlushMB = getLongValue(diskGroupProps.getProperty("Total_Flush_MB/s"),0,"double");
                diskGroupPerf[i].totalMirrorMB = getLongValue(diskGroupProps.getProperty("Total_Mirror_MB/s"),0,"double");
                // Fills prefetchMB from the "Total_Prefetch_MB/s" key, which has the same total
                // prefix as the other throughput keys.
                diskGroupPerf[i].prefetchMB = getLongValue(diskGroupProps.getProperty("Total_Prefetch_MB/s"),0,"double");
                diskGroupPerf[i].ctlr = diskGroupProps.getProperty("Ctlr");
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("EVAInfo","parseDiskGroupPerf",e);
        }
    }

    /**
     * Per-host-port counters. Read and write MB hold millionths, and all other counters are
     * truncated.
     */
    public class EVAPerfHostPortStatistics {
        public String name;
        public long readReq;
        public long readMB;
        public long readLatency;
        public long writeReq;
        public long writeMB;
        public long writeLatency;
        public long averageQueueDepth;
        public String ctlr;
    }

    /**
     * Null until parseHostPortStats runs.
     */
    public EVAPerfHostPortStatistics[] evaperfHostPortStats = null;

    /**
     * Fills every slot, with no Name check. Missing numbers become 0.
     */
    public void parseHostPortStats(Hashtable hostPortStatsTable) {
        try {
            evaperfHostPortStats = new EVAPerfHostPortStatistics[hostPortStatsTable.size()];
            for (int i = 0; i < hostPortStatsTable.size(); i++) {
                evaperfHostPortStats[i] = new EVAPerfHostPortStatistics();
                Properties evaHostPortProps = (Properties) hostPortStatsTable.get(i+"");
                evaperfHostPortStats[i].name = evaHostPortProps.getProperty("Name");
                evaperfHostPortStats[i].readReq = getLongValue(evaHostPortProps.getProperty("Read_Req/s"),0);
                evaperfHostPortStats[i].readMB = getLongValue(evaHostPortProps.getProperty("Read_MB/s"),0,"double");
                evaperfHostPortStats[i].readLatency = getLongValue(evaHostPortProps.getProperty("Read_Latency_(ms)"),0);
                evaperfHostPortStats[i].writeReq = getLongValue(evaHostPortProps.getProperty("Write_Req/s"),0);
                evaperfHostPortStats[i].writeMB = getLongValue(evaHostPortProps.getProperty("Write_MB/s"),0,"double");
                evaperfHostPortStats[i].writeLatency = getLongValue(evaHostPortProps.getProperty("Write_Latency_(ms)"),0);
                // Queue depth is truncated rather than scaled, so "2.6" becomes 2.
                evaperfHostPortStats[i].averageQueueDepth = getLongValue(evaHostPortProps.getProperty("Av._Queue_Depth"),0);
                evaperfHostPortStats[i].ctlr = evaHostPortProps.getProperty("Ctlr");
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("EVAInfo","parseHostPortStats",e);
        }
    }

    /**
     * Per-physical-disk counters, plus identifying text such as enclosure, bay and disk WWN,
     * stored exactly as received.
     */
    public class EVAPhysicalDiskStats {
        public String id;
        public long driveQueueDepth;
        public long driveLatency;
        public long readReq;
        public long readMB;
        public long readLatency;
        public long writeReq;
        public long writeMB;
        public long writeLatency;
        public String enc;
        public String  bay;
        public String groupID;
        public String ctlr;
        public String node;
        public String diskWWN;
    }

    /**
     * Null until parsePhysicalDiskStats runs.
     */
    public EVAPhysicalDiskStats[] evaPhyDiskStats = null;

    /**
     * Fills every slot, with no Name check. Text fields have no fallback and may be null.
     */
    public void parsePhysicalDiskStats(Hashtable phyDiskStatsTable){
        try {
            evaPhyDiskStats = new EVAPhysicalDiskStats[phyDiskStatsTable.size()];
            for (int i = 0; i < phyDiskStatsTable.size(); i++) {
                Properties phyDiskProps = (Properties) phyDiskStatsTable.get(i+"");
                evaPhyDiskStats[i] = new EVAPhysicalDiskStats();
                evaPhyDiskStats[i].id = phyDiskProps.getProperty("ID");
                // Queue depth and latencies are truncated, for example "4.9" becomes 4. Only the
                // MB/s keys are scaled.
                evaPhyDiskStats[i].driveQueueDepth = getLongValue(phyDiskProps.getProperty("Drive_Queue_Depth"),0);
                evaPhyDiskStats[i].driveLatency = getLongValue(phyDiskProps.getProperty("Drive_Latency_(ms)"),0);
                evaPhyDiskStats[i].readReq = getLongValue(phyDiskProps.getProperty("Read_Req/s"),0);
                evaPhyDiskStats[i].readMB = getLongValue(phyDiskProps.getProperty("Read_MB/s"),0,"double");
                evaPhyDiskStats[i].readLatency = getLongValue(phyDiskProps.getProperty("Read_Latency_(ms)"),0);
                evaPhyDiskStats[i].writeReq = getLongValue(phyDiskProps.getProperty("Write_Req/s"),0);
                evaPhyDiskStats[i].writeMB = getLongValue(phyDiskProps.getProperty("Write_MB/s"),0,"double");
                evaPhyDiskStats[i].writeLatency = getLongValue(phyDiskProps.getProperty("Write_Latency_(ms)"),0);
                evaPhyDiskStats[i].enc = phyDiskProps.getProperty("Enc");
                evaPhyDiskStats[i].bay = phyDiskProps.getProperty("Bay");
                evaPhyDiskStats[i].groupID = phyDiskProps.getProperty("Grp_ID");
                evaPhyDiskStats[i].ctlr = phyDiskProps.getProperty("Ctlr");
                evaPhyDiskStats[i].node = phyDiskProps.getProperty("Node");
                evaPhyDiskStats[i].diskWWN = phyDiskProps.getProperty("Disk_WWN");
            }
        } catch (Exception e) {
            out.warning(e.getMessage());
            out.throwing("EVAInfo","parsePhysicalDiskStats",e);
        }
    }

    /**
     * Parses text as a whole number by cutting everything from the first dot. Examples: " 7 "
     * gives 7, "42.9" gives 42, "-3.7" gives -3, and null, "abc" or ".5" all give defVal.
     */
    public long getLongValue(String strValue,long defVal) {
        try {
            if (strValue != null) {
                strValue = strValue.trim();
                // Long.parseLong rejects any fraction, so the text is cut at the dot first.
                // Cutting instead of rounding means values always move toward zero.
                if (strValue.indexOf(".") != -1) {
                    strValue = strValue.substring(0, strValue.indexOf("."));
                }
                // There is no range check. Text beyond the long range throws a
                // NumberFormatException and returns defVal.
                return Long.parseLong(strValue);
            }
        } catch (Exception e) {
            return defVal;
        }
        return defVal;
    }

    /**
     * Scales a decimal value by one million and truncates it to a long. Example: "12.5" gives
     * 12500000. Null, non-numeric text, or a scaled value beyond the long range returns defVal.
     */
    public long getLongValue(String value, long defVal,String identityDouble){
        try{
            if (value != null) {
                double valInDoub = Double.parseDouble(value);
                valInDoub = valInDoub * 1000000;
                // Formatting with DecimalFormat avoids the scientific notation that
                // Double.toString would give, such as "1.25E7", which the truncating overload
                // would turn into 1. English symbols keep '.' as the separator in any default
                // locale. The pattern has no grouping, so no commas appear.
                DecimalFormat dformat = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.ENGLISH));
                // The formatted text is rounded to at most four decimals, and the other overload
                // then drops them. Example: "0.0000012" scales to 1.2, formats as "1.2", and
                // returns 1.
                return getLongValue(dformat.format(valInDoub),defVal);
            }
        } catch (Exception e) {
            return defVal;
        }
        return defVal;
    }

}
