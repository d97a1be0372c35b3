/*
 * Shared constants for storage polling: credential and database table names, and numeric codes for
 * components, error categories, port and hardware types and statuses, plus lookup maps built from
 * them. The static block fills the component-name map, the component-table map and the poller
 * class map when the class loads. The credential and test-protocol maps are built lazily on first
 * request. getComponentName and getTableName turn the integer component codes into a display name
 * and a table name.
 */
package com.me.opstor.utils.storageapi;

import java.util.HashMap;
import java.util.Map;

public class StorageAPIConstants {

    public static final long CUSTOM_MONITORID = 78L;

    /**
     * Credential type names, each followed by the table it is paired with in
     * getCredentialTypeVsTableMap; SECONDARY_MAP_TABLE has no credential type there.
     */
    public static final String SNMP_CREDENTIAL = "SNMP";
    public static final String SNMP_MAP_TABLE = "SNMPCredentialMap";
    public static final String SMI_CREDENTIAL = "SMI";
    public static final String SMI_MAP_TABLE = "SANSMICredentialMap";
    public static final String CLI_CREDENTIAL = "CLI";
    public static final String CLI_MAP_TABLE = "SANCLICredentialMap";
    public static final String STORAGEAPI_CREDENTIAL = "StorageAPI";
    public static final String STORAGEAPI_MAP_TABLE = "SANStorageAPICredentialMap";
    public static final String NETAPPAPI_CREDENTIAL = "NetAppAPI";
    public static final String NETAPPAPI_MAP_TABLE = "SANNetAppAPICredentialMap";
    public static final String SECONDARY_MAP_TABLE = "SANSecondaryCredentialMap";
    public static final String STORAGE_ADDITIONAL_PROPS_TABLE = "StorageAdditionalProps";
    /**
     * In the usual Java date-format letters, this reads as two-digit day, short month name,
     * four-digit year, then 24-hour hours, minutes and seconds.
     */
    public static final String STORAGE_DATE_FORMAT = "dd MMM yyyy HH:mm:ss";
    
    
     /**
      * Only some of these tables can be reached through getTableName via populateComponentVsTable;
      * RAID_TABLE and CONTROLLER_TABLE, for example, cannot.
      */
     public static final String RAID_TABLE = "Raid";
    public static final String PRODUCTINFO_TABLE = "ProductInfo";
    public static final String CHASSIS_TABLE = "STORAGECHASSIS";
    public static final String CONTROLLER_TABLE = "RaidController";
    public static final String HARDWARE_TABLE = "STORAGEHARDWAREDETAILS";
    public static final String MEMORY_TABLE = "STORAGEMEMORYDETAILS";
    public static final String PORTTYPE_TABLE = "STORAGEPORTTYPE";
    public static final String PORT_TABLE = "STORAGEPORTDETAILS";
    public static final String PORTWWN_TABLE = "STORAGEPORTWWN";
    public static final String PORTINITIATOR_TABLE = "STORAGEPORTINITIATOR";
    public static final String STORAGEPOOL_TABLE = "STORAGEPOOLDETAILS";
    public static final String VOLUME_TABLE = "STORAGEVOLUMEINFO";
    public static final String VOLUMEGROUP_TABLE = "STORAGEVOLUMEGROUP";
    public static final String SNAPSHOT_TABLE = "STORAGESNAPSHOTDETAILS";
    public static final String HOST_TABLE = "STORAGEHOSTNAME";
    public static final String HOSTDETAILS_TABLE = "STORAGEHOSTDETAILS";
    public static final String HOSTGROUP_TABLE = "STORAGEHOSTGROUP";
    public static final String HOSTGROUPTOHOST_TABLE = "STORAGEHOSTGROUPTOHOST";
    public static final String HOSTWWN_TABLE = "STORAGEHOSTWWN";
    public static final String FOLDER_TABLE = "STORAGEFOLDERINFO";
    public static final String NODE_TABLE = "STORAGENODEDETAILS";
    public static final String MONITOR_TABLE = "StorageModelToGraph";
    public static final String SANSEED_TABLE = "SANSeed";
    public static final String LUN_TABLE = "STORAGELUNDETAILS";
    public static final String LUNGROUP_TABLE = "STORAGELUNGROUPDETAILS";
    public static final String FILESYSTEM_TABLE = "STORAGEFILESYSTEMDETAILS";
    public static final String SHAREDINFO_TABLE = "STORAGESHAREDINFO";
    public static final String MAPVIEW_TABLE = "STORAGEMAPPINGVIEW";
    public static final String DISKPOOL_TABLE = "STORAGEDISKPOOLDETAILS";
    public static final String QTREE_TABLE = "STORAGEQTREEDETAILS";
    public static final String AGGREGATE_TABLE = "STORAGEAGGREGATEDETAILS";
    public static final String QUOTA_TABLE = "STORAGEQUOTADETAILS";
    public static final String SHELF_TABLE = "STORAGESHELFDETAILS";
    public static final String VSERVER_TABLE = "STORAGEVSERVERDETAILS";
    
    /**
     * Neither of these tables is linked to a component code in this class.
     */
    public static final String STORAGECOMPONENTS_TABLE = "StorageComponents";
    public static final String STORAGECOMPONENTSMAPPING_TABLE = "StorageComponentMapping";
    
    public static final String UMDSTOAREGDATA_TABLE="UMDSTORAGEDATA";
    public static final String DISK_TABLE = "SANDiskDrive";
   
    /**
     * Both summary tables can be reached through getTableName via STATUS_SUMMARY and
     * CAPACITY_SUMMARY.
     */
    public static final String CAPACITY_SUMMARY_TABLE = "StorageCapacitySummary";
    public static final String STATUS_SUMMARY_TABLE = "StorageStatusSummary";
      public static final String STORAGE_IGNORE_INSTANCE = "StorageIgnoredInstance";
    /**
     * These category codes share the storageComponentvsId map with the component codes, so they
     * must not take the same values. PARSER_OPERATION has no name entry, so getComponentName(1005)
     * returns Internal.
     */
    public static final int DEVICE_COMPONENT = 1001;
        public static final int MONITOR_OPERATION=1002;
        public static final int DB_OPERATION=1003;
    public static final int COMMUNICATION=1004;
        public static final int PARSER_OPERATION=1005;
    /**
     * Component codes are keys of both lookup maps. A new code needs an entry in
     * populateComponentVsId, and in populateComponentVsTable if it has a table, or the getters
     * fall back to Internal and null.
     */
    public static final int CONTROLLER_COMPONENT = 1;
    public static final int PORT_COMPONENT = 2;
    public static final int NODE_COMPONENT = 3;
    public static final int CHASSIS_COMPONENT = 4;
    public static final int HARDWARE_COMPONENT = 5;
    public static final int HOST_COMPONENT = 6;
    public static final int DISK_COMPONENT = 7;
    public static final int STORAGEPOOL_COMPONENT = 8;
    public static final int VOLUME_COMPONENT = 9;
    public static final int FOLDER_COMPONENT = 10;
    public static final int VOLUMEGROUP_COMPONENT = 11;
    public static final int SNAPSHOT_COMPONENT = 12;
    public static final int HOSTGROUP_COMPONENT = 13;
    public static final int MEMORY_COMPONENT = 14;
    public static final int LUN_COMPONENT = 15;
    public static final int LUNGROUP_COMPONENT = 16;
    public static final int FILESYSTEM_COMPONENT = 17;
    public static final int SHARED_COMPONENT = 18;
    public static final int DISKPOOL_COMPONENT = 19;
    public static final int AGGREGATE_COMPONENT = 20;
    public static final int QUOTA_COMPONENT = 21;
    public static final int QTREE_COMPONENT = 22;
    public static final int MAPPINGVIEW_COMPONENT = 23;
    public static final int PORTCONNECTION_COMPONENT = 24;
    public static final int SHELF_COMPONENT = 25;
    public static final int VIRTUALSERVER_COMPONENT = 26;

    
    /**
     * 101 and 102 keep these summary codes clear of the component and category codes in the shared
     * maps.
     */
    public static final int STATUS_SUMMARY = 101;
    public static final int CAPACITY_SUMMARY = 102;
    

    /**
     * Port type codes as longs, with 1 for an unknown type; no map in this class gives them names.
     */
    public static final long UNKNOWN_PORT = 1L;
    public static final long ETHERNET_PORT = 2L;
    public static final long SAS_PORT = 3L;
    public static final long FC_PORT = 4L;
    public static final long INFINIBAND_PORT = 5L;
    public static final long FCOE_PORT = 6L;
    public static final long SERIAL_PORT = 7L;
    public static final long LIF_PORT = 8L;
    public static final long ISCSI_PORT = 9L;
    public static final long IFCP_PORT = 10L;
    public static final long AOE_PORT = 11L;
    public static final long VLAN_PORT = 12L;
    public static final long VIRUTALIP_PORT = 13L;
    public static final long INTERFACE_GROUP_PORT = 14L;
    public static final long PHYSICAL_PORT = 15L;
    public static final long SCSI_PORT = 16L;
    public static final long ESCON_PORT = 17L;
    public static final long FICON_PORT = 18L;
    public static final long ENAS_PORT = 19L;

    /**
     * Hardware type codes, also longs with 1 for unknown. The values overlap the port codes, e.g.
     * FAN_HARDWARE and ETHERNET_PORT are both 2, so a value only makes sense together with its
     * kind.
     */
    public static final long UNKNOWN_HARDWARE = 1L;
    public static final long FAN_HARDWARE = 2L;
    public static final long POWERSUPPLY_HARDWARE = 3L;
    public static final long TEMPERATURE_HARDWARE = 4L;
    public static final long BATTERY_HARDWARE = 5L;
    public static final long SYSTEMCAPACITOR_UNIT = 6L;
    public static final long SFP_UNIT = 7L;
    public static final long UPS_HARDWARE = 8L;
    
    /**
     * Status codes start at 0, not 1 like the type codes above.
     */
    public static final int ONLINE_STATUS = 0;
    public static final int OFFLINE_STATUS = 1;
    public static final int SPARE_STATUS = 2;

    /**
     * Null until getCredentialTypeVsTableMap first runs.
     */
    private static Map<String, String> credentialTypevsMapTable = null;
    /**
     * Poller class names keyed by a numeric ID held as a String, e.g. "72" gives the
     * PureStorageAPIPoller class. The map is a public HashMap filled in the static block.
     */
    public static final Map<String, String> API_POLLERLIST = new HashMap<>();

    /**
     * This field and componentVsTable must stay declared, with their null initializers, above the
     * static block. Java runs static initializers in textual order, so a null initializer placed
     * after the block would wipe the map the block builds.
     */
    private static Map<Integer, String> storageComponentvsId = null;

    private static Map<Integer, String> componentVsTable = null;
    /**
     * Null until getSupportedTestProtocols first runs.
     */
    private static Map<String, String> supportedTestProtocol = null;
  
    static {
        populateComponentVsId();
        populateComponentVsTable();
        // Each put replaces any earlier value for the same key, so a repeated ID would keep only
        // the last class name.
        API_POLLERLIST.put("72", "com.me.opstor.utils.storageapi.PureStorageAPIPoller"); 
        API_POLLERLIST.put("71", "com.me.opstor.utils.storageapi.NimbleApiPoller");
        API_POLLERLIST.put("70", "com.me.opstor.performance.DellCompellentPoller");
        API_POLLERLIST.put("73", "com.me.opstor.performance.OntapClusterPoller");
        API_POLLERLIST.put("74", "com.me.opstor.utils.storageapi.HuaweiStorageAPIPoller");
        API_POLLERLIST.put("75", "com.me.opstor.utils.storageapi.HitachiStorageApiPoller");
        API_POLLERLIST.put("76", "com.me.opstor.utils.storageapi.FujitsuStorageApiPoller");
        API_POLLERLIST.put("78", "com.me.opstor.utils.storageapi.HuaweiDeviceSMIPoller");
        API_POLLERLIST.put("79", "com.me.opstor.utils.storageapi.HuaweiClusterAPIPoller");
        API_POLLERLIST.put("80", "com.me.opstor.utils.storageapi.FusionStorageAPIPoller");
        API_POLLERLIST.put("81", "com.me.opstor.utils.storageapi.INFINIStorageAPIPoller");
        API_POLLERLIST.put("34", "com.me.opstor.utils.storageapi.EMCSymmetrixSMIPoller");
        API_POLLERLIST.put("82", "com.me.opstor.performance.HPEStoragePoller");
        API_POLLERLIST.put("83", "com.me.opstor.utils.storageapi.KaminarioAPIPoller");
        API_POLLERLIST.put("86", "com.me.opstor.performance.IBMDSStoragePoller");
        API_POLLERLIST.put("51", "com.me.opstor.performance.HPThreeParPoller");
        API_POLLERLIST.put("85", "com.me.opstor.performance.EMCIsilonAPIPoller");
        API_POLLERLIST.put("84", "com.me.opstor.performance.QNAPStoragePoller");
        API_POLLERLIST.put("87", "com.me.opstor.performance.IBMFS840Poller");
        API_POLLERLIST.put("88", "com.me.opstor.performance.EMCUnityAPIPoller");
        API_POLLERLIST.put("90", "com.me.opstor.IBMSpectrumAPIPoller");
        API_POLLERLIST.put("92", "com.me.opstor.utils.storageapi.HPEStorOnceAPIPoller");
        API_POLLERLIST.put("91", "com.me.opstor.utils.storageapi.HPEPRIMERAAPIPoller");
        API_POLLERLIST.put("93", "com.me.opstor.utils.storageapi.Fusion8xAPIPoller");
          // ID 94 maps to an empty string, so a lookup for it gets an empty class name rather than
          // null.
          API_POLLERLIST.put("94", "");
          API_POLLERLIST.put("95","com.me.opstor.utils.storageapi.UnisphereSMIPoller");
          API_POLLERLIST.put("96", "com.me.opstor.utils.storageapi.HPEXP8ApiPoller");
          API_POLLERLIST.put("69","com.me.opstor.performance.NetappEPoller");
          API_POLLERLIST.put("97","com.me.opstor.utils.storageapi.DellME4ApiPoller");
            API_POLLERLIST.put("98","com.me.opstor.performance.TegileAPIPoller");
       
    }

    private static void populateComponentVsId() {
        // Double-brace initialization: an anonymous raw HashMap subclass whose instance
        // initializer runs the puts, with the int constants autoboxed to Integer keys. Because the
        // type is raw, it can be assigned to Map<Integer, String> with only an unchecked
        // conversion.
        storageComponentvsId = (new HashMap() {
            {
                // Category, component and summary codes all share this map, and every key put here
                // is distinct.
                put(StorageAPIConstants.MONITOR_OPERATION, "Performance Monitor");
                put(StorageAPIConstants.DEVICE_COMPONENT, "Device");
                put(StorageAPIConstants.DB_OPERATION, "DB");
                put(StorageAPIConstants.COMMUNICATION, "Communication");
                put(StorageAPIConstants.CONTROLLER_COMPONENT, "Controller");
                put(StorageAPIConstants.PORT_COMPONENT, "Port");
                put(StorageAPIConstants.NODE_COMPONENT, "Node");
                put(StorageAPIConstants.CHASSIS_COMPONENT, "Chassis");
                put(StorageAPIConstants.HARDWARE_COMPONENT, "Hardware");
                put(StorageAPIConstants.HOST_COMPONENT, "Host");
                put(StorageAPIConstants.DISK_COMPONENT, "Disk");
                put(StorageAPIConstants.STORAGEPOOL_COMPONENT, "Storage Pool");
                put(StorageAPIConstants.VOLUME_COMPONENT, "Volume");
                put(StorageAPIConstants.FOLDER_COMPONENT, "Folder");
                put(StorageAPIConstants.VOLUMEGROUP_COMPONENT, "Volume Group");
                put(StorageAPIConstants.SNAPSHOT_COMPONENT, "Snapshot");
                put(StorageAPIConstants.HOSTGROUP_COMPONENT, "Host Group");
                put(StorageAPIConstants.MEMORY_COMPONENT, "Memory");
                put(StorageAPIConstants.LUN_COMPONENT, "Lun");
                put(StorageAPIConstants.LUNGROUP_COMPONENT, "Lun Group");
                put(StorageAPIConstants.FILESYSTEM_COMPONENT, "File System");
                put(StorageAPIConstants.SHARED_COMPONENT, "Shared");
                put(StorageAPIConstants.DISKPOOL_COMPONENT, "Diskpool");
                put(StorageAPIConstants.AGGREGATE_COMPONENT, "Aggregate");
                put(StorageAPIConstants.QUOTA_COMPONENT, "Quota");
                put(StorageAPIConstants.QTREE_COMPONENT, "Qtree");
                put(StorageAPIConstants.MAPPINGVIEW_COMPONENT, "Mapping View");
                put(StorageAPIConstants.PORTCONNECTION_COMPONENT, "Port Connection");
                put(StorageAPIConstants.SHELF_COMPONENT, "Shelf");
                put(StorageAPIConstants.VIRTUALSERVER_COMPONENT, "Virtual Server");
                put(StorageAPIConstants.STATUS_SUMMARY, "Status Summary");
                put(StorageAPIConstants.CAPACITY_SUMMARY, "Capacity Summary");
            }
        });
    }

    /**
     * Built on the first call, and the same map is returned afterwards, so a change one caller
     * makes is seen by every later caller; for example SNMP gives SNMPCredentialMap.
     */
    public static Map<String, String> getCredentialTypeVsTableMap() {
        if (credentialTypevsMapTable == null) {
            credentialTypevsMapTable = new HashMap<String, String>();
            credentialTypevsMapTable.put(StorageAPIConstants.SNMP_CREDENTIAL, StorageAPIConstants.SNMP_MAP_TABLE);
            credentialTypevsMapTable.put(StorageAPIConstants.SMI_CREDENTIAL, StorageAPIConstants.SMI_MAP_TABLE);
            credentialTypevsMapTable.put(StorageAPIConstants.CLI_CREDENTIAL, StorageAPIConstants.CLI_MAP_TABLE);
            credentialTypevsMapTable.put(StorageAPIConstants.STORAGEAPI_CREDENTIAL, StorageAPIConstants.STORAGEAPI_MAP_TABLE);
            credentialTypevsMapTable.put(StorageAPIConstants.NETAPPAPI_CREDENTIAL, StorageAPIConstants.NETAPPAPI_MAP_TABLE);
        }
        return credentialTypevsMapTable;
    }

    /**
     * Lazily built map from protocol label to a poller or provider class name, e.g. StorageSMI
     * gives com.me.opstor.performance.StorageSMIPoller; later calls return the same instance.
     */
    public static Map<String, String> getSupportedTestProtocols() {
        if (supportedTestProtocol == null) {
            supportedTestProtocol = new HashMap<String, String>();
            supportedTestProtocol.put("StorageRESTAPI", "com.me.opstor.utils.storageapi.StorageAPIPoller");
            supportedTestProtocol.put("StorageSMI", "com.me.opstor.performance.StorageSMIPoller");
            supportedTestProtocol.put("NETAPP_SMI", "com.me.opstor.performance.NetappSMIPollProvider");
            supportedTestProtocol.put("RAID", "com.me.opstor.performance.RAIDCapacityPollProvider");
            
        }
        return supportedTestProtocol;
    }

    private static void populateComponentVsTable() {
        // Only codes with a table are listed. CONTROLLER_COMPONENT, PORT_COMPONENT, DISK_COMPONENT
        // and QUOTA_COMPONENT, for example, have no entry, so getTableName returns null for them.
        componentVsTable = new HashMap() {
            {
                put(StorageAPIConstants.SHELF_COMPONENT, StorageAPIConstants.SHELF_TABLE);
                put(StorageAPIConstants.HARDWARE_COMPONENT, StorageAPIConstants.HARDWARE_TABLE);
                put(StorageAPIConstants.CHASSIS_COMPONENT, StorageAPIConstants.CHASSIS_TABLE);
                // Port connections map to the initiator table, not to PORT_TABLE.
                put(StorageAPIConstants.PORTCONNECTION_COMPONENT, StorageAPIConstants.PORTINITIATOR_TABLE);
                put(StorageAPIConstants.VOLUME_COMPONENT, StorageAPIConstants.VOLUME_TABLE);
                put(StorageAPIConstants.VOLUMEGROUP_COMPONENT, StorageAPIConstants.VOLUMEGROUP_TABLE);
                put(StorageAPIConstants.SNAPSHOT_COMPONENT, StorageAPIConstants.SNAPSHOT_TABLE);
                put(StorageAPIConstants.HOST_COMPONENT, StorageAPIConstants.HOST_TABLE);
                put(StorageAPIConstants.NODE_COMPONENT, StorageAPIConstants.NODE_TABLE);
                put(StorageAPIConstants.STORAGEPOOL_COMPONENT, StorageAPIConstants.STORAGEPOOL_TABLE);
                put(StorageAPIConstants.FOLDER_COMPONENT, StorageAPIConstants.FOLDER_TABLE);
                put(StorageAPIConstants.HOSTGROUP_COMPONENT, StorageAPIConstants.HOSTGROUP_TABLE);
                put(StorageAPIConstants.MEMORY_COMPONENT, StorageAPIConstants.MEMORY_TABLE);
                put(StorageAPIConstants.LUN_COMPONENT, StorageAPIConstants.LUN_TABLE);
                put(StorageAPIConstants.LUNGROUP_COMPONENT, StorageAPIConstants.LUNGROUP_TABLE);
                put(StorageAPIConstants.MAPPINGVIEW_COMPONENT, StorageAPIConstants.MAPVIEW_TABLE);
                put(StorageAPIConstants.FILESYSTEM_COMPONENT, StorageAPIConstants.FILESYSTEM_TABLE);
                put(StorageAPIConstants.SHARED_COMPONENT, StorageAPIConstants.SHAREDINFO_TABLE);
                put(StorageAPIConstants.DISKPOOL_COMPONENT, StorageAPIConstants.DISKPOOL_TABLE);
                put(StorageAPIConstants.AGGREGATE_COMPONENT, StorageAPIConstants.AGGREGATE_TABLE);
                put(StorageAPIConstants.QTREE_COMPONENT, StorageAPIConstants.QTREE_TABLE);
                put(StorageAPIConstants.VIRTUALSERVER_COMPONENT, StorageAPIConstants.VSERVER_TABLE);
                put(StorageAPIConstants.STATUS_SUMMARY, StorageAPIConstants.STATUS_SUMMARY_TABLE);
                put(StorageAPIConstants.CAPACITY_SUMMARY, StorageAPIConstants.CAPACITY_SUMMARY_TABLE);
            }
        };
    }

    /**
     * Falls back to Internal for codes without an entry, e.g. 1005 or 0; the static block has
     * already filled the map.
     */
    public static String getComponentName(int componentType) {
        return storageComponentvsId.getOrDefault(componentType, "Internal");
    }

    /**
     * Returns null for a code with no table entry, e.g. getTableName(1); HARDWARE_COMPONENT (5)
     * gives STORAGEHARDWAREDETAILS.
     */
    public static String getTableName(int componentType) {
        return componentVsTable.get(componentType);
    }
}
