/*
 * Collects SNMP object identifiers as dotted strings for storage polling: Synology DSM scalar,
 * table and column OIDs, standard system and host-storage OIDs, MIB module names, and ordered
 * attribute arrays for Synology and DataDomain components. Most table constants are prefixes of
 * their columns, each column being the table OID followed by .1.<column number>. The attribute
 * arrays are positional. Where a block comment of names sits above an array, it lists in the same
 * order what each entry is, so the array and that list must change together. The class holds only
 * static final values and makes no SNMP requests.
 */
package com.me.opstor.constants;

public class StorageSNMPOID
{
    public static final String SYNOLOGY_DSM_SYSTEM_STATUS         = ".1.3.6.1.4.1.6574.1.1";
    public static final String SYNOLOGY_DSM_TEMPERATURE           = ".1.3.6.1.4.1.6574.1.2";
    public static final String SYNOLOGY_DSM_POWERSTATUS           =".1.3.6.1.4.1.6574.1.3";
    /**
     * Both fan statuses share the .6574.1.4 branch and differ only in the last arc: .1 for the
     * system fan and .2 for the CPU fan.
     */
    public static final String SYNOLOGY_DSM_SYSTEM_FAN_STATUS     = ".1.3.6.1.4.1.6574.1.4.1";
    public static final String SYNOLOGY_DSM_CPU_FAN_STATUS        = ".1.3.6.1.4.1.6574.1.4.2";
    /**
     * Model, serial, version and upgrade entries are consecutive arcs 1 to 4 under .6574.1.5.
     */
    public static final String SYNOLOGY_DSM_MODEL                 = ".1.3.6.1.4.1.6574.1.5.1";
    public static final String SYNOLOGY_DSM_SERIAL_NUMBER         = ".1.3.6.1.4.1.6574.1.5.2";
    public static final String SYNOLOGY_DSM_VERSION               = ".1.3.6.1.4.1.6574.1.5.3";
    public static final String SYNOLOGY_DSM_UPGRADE_AVAILABLE     = ".1.3.6.1.4.1.6574.1.5.4";

    //DISK OID
    public static final String SYNOLOGY_DSM_DISK_TABLE            = ".1.3.6.1.4.1.6574.2.1";
    /**
     * Each column is the disk table .6574.2.1 plus .1.<n>. Here .1.2 gives the name, and columns 3
     * to 6 follow for model, type, status and temperature.
     */
    public static final String SYNOLOGY_DSM_DISK_NAME             = ".1.3.6.1.4.1.6574.2.1.1.2";
    public static final String SYNOLOGY_DSM_DISK_MODEL            = ".1.3.6.1.4.1.6574.2.1.1.3";
    public static final String SYNOLOGY_DSM_DISK_TYPE             = ".1.3.6.1.4.1.6574.2.1.1.4";
    public static final String SYNOLOGY_DSM_DISK_STATUS           = ".1.3.6.1.4.1.6574.2.1.1.5";
    public static final String SYNOLOGY_DSM_DISK_TEMPERATURE      = ".1.3.6.1.4.1.6574.2.1.1.6";

    //RAID OID
    public static final String SYNOLOGY_DSM_RAID_TABLE            = ".1.3.6.1.4.1.6574.3.1";
    /**
     * RAID columns follow the same table-plus-.1.<n> pattern under .6574.3.1, with columns 2 to 5
     * for name, status, free size and total size.
     */
    public static final String SYNOLOGY_DSM_RAID_NAME             = "1.3.6.1.4.1.6574.3.1.1.2";
    public static final String SYNOLOGY_DSM_RAID_STATUS           = ".1.3.6.1.4.1.6574.3.1.1.3";
    public static final String SYNOLOGY_DSM_RAID_FREESIZE         = ".1.3.6.1.4.1.6574.3.1.1.4";
    public static final String SYNOLOGY_DSM_RAID_TOTALSIZE        = ".1.3.6.1.4.1.6574.3.1.1.5";

    //UPS
    public static final String[] SYNOLOGY_UPS_ATTRIBUTES = {
        /* SYNOLOGY_DSM_UPS_MODEL           */
        /* SYNOLOGY_DSM_UPS_MANUFACTURER    */
        /* SYNOLOGY_DSM_UPS_TYPE            */
        /* SYNOLOGY_DSM_UPS_LOCATION        */
        /* SYNOLOGY_DSM_UPS_STATUS          */
        /* SYNOLOGY_DSM_UPS_BATTERY_CURRENT */
        /* SYNOLOGY_DSM_UPS_TEMPERATURE     */
        /* SYNOLOGY_DSM_UPS_BATTERY_WARNING */
        /* SYNOLOGY_DSM_UPS_CURRENT_LOAD    */
        /* SYNOLOGY_DSM_UPS_SERIAL          */
        /* SYNOLOGY_DSM_UPS_BATTERY_TOTAL_CAPACITY */
        ".1.3.6.1.4.1.6574.4.1.1",".1.3.6.1.4.1.6574.4.1.2",".1.3.6.1.4.1.6574.4.1.4",".1.3.6.1.4.1.6574.4.1.7",
        ".1.3.6.1.4.1.6574.4.2.1",".1.3.6.1.4.1.6574.4.3.4",
        ".1.3.6.1.4.1.6574.4.2.11",".1.3.6.1.4.1.6574.4.3.1.4",".1.3.6.1.4.1.6574.4.2.12.1",".1.3.6.1.4.1.6574.4.1.3",".1.3.6.1.4.1.6574.4.3.3"
    };
    /**
     * Holds the five disk columns from above in the order name, model, type, status, temperature.
     * The trailing comma adds no element, so the array has five entries.
     */
    public static final String[] SYNOLOGY_DISK_ATTRIBUTES = {
        ".1.3.6.1.4.1.6574.2.1.1.2", ".1.3.6.1.4.1.6574.2.1.1.3", ".1.3.6.1.4.1.6574.2.1.1.4", ".1.3.6.1.4.1.6574.2.1.1.5", ".1.3.6.1.4.1.6574.2.1.1.6", 
        
    };
    /**
     * Holds four RAID columns, .1.2 to .1.5 under the RAID table, in the order name, status, free
     * size, total size.
     */
    public static final String[] SYNOLOGY_RAID_ATTRIBUTES = {
        ".1.3.6.1.4.1.6574.3.1.1.2", ".1.3.6.1.4.1.6574.3.1.1.3", ".1.3.6.1.4.1.6574.3.1.1.4", ".1.3.6.1.4.1.6574.3.1.1.5"
    };
    
    /**
     * Holds three LUN columns in the order UUID (.1.2), name (.1.3) and type (.1.17), the same
     * strings as the LUN constants below; the I/O columns 8 to 16 appear only as single constants.
     */
    public static final String[] SYNOLOGY_LUN_ATTARIBUTES = {
        ".1.3.6.1.4.1.6574.104.1.1.2", ".1.3.6.1.4.1.6574.104.1.1.3", ".1.3.6.1.4.1.6574.104.1.1.17"
    };
    
    /**
     * Holds expansion-box columns 2, 3 and 4 in the order model, power, redundant power, matching
     * the EBOX constants further down.
     */
    public static final String[] SYNOLOGY_EBOX_ATTRIBUTES = {
        ".1.3.6.1.4.1.6574.105.1.1.2", ".1.3.6.1.4.1.6574.105.1.1.3", ".1.3.6.1.4.1.6574.105.1.1.4"
    };
    
    /**
     * These eleven constants equal, entry for entry and in the same order, SYNOLOGY_UPS_ATTRIBUTES
     * above, so model is index 0, status index 4 and total battery capacity index 10. Changing a
     * value here leaves the array copy unchanged.
     */
    public static final String SYNOLOGY_DSM_UPS_MODEL        = ".1.3.6.1.4.1.6574.4.1.1";
    public static final String SYNOLOGY_DSM_UPS_MANUFACTURER = ".1.3.6.1.4.1.6574.4.1.2";
    public static final String SYNOLOGY_DSM_UPS_TYPE         =".1.3.6.1.4.1.6574.4.1.4";
    public static final String SYNOLOGY_DSM_UPS_LOCATION     =".1.3.6.1.4.1.6574.4.1.7";
    /**
     * Status sits under .4.2 with temperature and current load, while battery values sit under
     * .4.3, so the UPS OIDs span three branches: .4.1, .4.2 and .4.3.
     */
    public static final String SYNOLOGY_DSM_UPS_STATUS       =".1.3.6.1.4.1.6574.4.2.1";
    public static final String SYNOLOGY_DSM_UPS_BATTERY_CURRENT = ".1.3.6.1.4.1.6574.4.3.4";
    public static final String SYNOLOGY_DSM_UPS_TEMPERATURE      =".1.3.6.1.4.1.6574.4.2.11";
    public static final String SYNOLOGY_DSM_UPS_BATTERY_WARNING  =".1.3.6.1.4.1.6574.4.3.1.4";
    public static final String SYNOLOGY_DSM_UPS_CURRENT_LOAD     =".1.3.6.1.4.1.6574.4.2.12.1";
    public static final String SYNOLOGY_DSM_UPS_SERIAL           =".1.3.6.1.4.1.6574.4.1.3";
    public static final String SYNOLOGY_DSM_UPS_BATTERY_TOTAL_CAPACITY = ".1.3.6.1.4.1.6574.4.3.3";

    //LUN
    public static final String SYNOLOGY_DSM_LUN_TABLE          = ".1.3.6.1.4.1.6574.104.1";
    /**
     * LUN columns are .6574.104.1 plus .1.<n>. UUID, name and type use columns 2, 3 and 17 and are
     * the only ones in the LUN attribute array.
     */
    public static final String SYNOLOGY_DSM_LUN_UUID           = ".1.3.6.1.4.1.6574.104.1.1.2";
    public static final String SYNOLOGY_DSM_LUN_NAME           = ".1.3.6.1.4.1.6574.104.1.1.3";
    public static final String SYNOLOGY_DSM_LUN_TYPE           = ".1.3.6.1.4.1.6574.104.1.1.17";
    /**
     * The columns are read and write IOPS 8 and 9, disk read and write latency 10 and 11, network
     * write and read latency 12 and 13, I/O size 14 and 15, and queue depth 16, so the constants
     * are not declared in column order.
     */
    public static final String SYNOLOGY_DSM_LUN_READIOPS       = "1.3.6.1.4.1.6574.104.1.1.8";
    public static final String SYNOLOGY_DSM_LUN_WRITEIOPS      = ".1.3.6.1.4.1.6574.104.1.1.9";
    public static final String SYNOLOGY_DSM_LUN_QUEUEDEPTH     = ".1.3.6.1.4.1.6574.104.1.1.16";
    public static final String SYNOLOGY_DSM_LUN_READIOSIZE     = ".1.3.6.1.4.1.6574.104.1.1.14";
    public static final String SYNOLOGY_DSM_LUN_WRITEIOSIZE    = ".1.3.6.1.4.1.6574.104.1.1.15";
    public static final String SYNOLOGY_DSM_LUN_NETWORK_WRITELATENCY = ".1.3.6.1.4.1.6574.104.1.1.12";
    public static final String SYNOLOGY_DSM_LUN_NETWORK_READLATENCY = ".1.3.6.1.4.1.6574.104.1.1.13";
    public static final String SYNOLOGY_DSM_LUN_DISKREADLATENCY  = ".1.3.6.1.4.1.6574.104.1.1.10";
    public static final String SYNOLOGY_DSM_LUN_DISKWRITELATENCY = ".1.3.6.1.4.1.6574.104.1.1.11";

    //SMART
    public static final String SYNOLOGY_DSM_DISK_SMART_TABLE  = ".1.3.6.1.4.1.6574.5.1";
    /**
     * SMART columns under .6574.5.1: name is column 2, attribute is column 3 and status is column
     * 9.
     */
    public static final String SYNOLOGY_DSM_DISK_SMART_NAME   = ".1.3.6.1.4.1.6574.5.1.1.2";
    public static final String SYNOLOGY_DSM_DISK_SMART_ATTRIBUTE = ".1.3.6.1.4.1.6574.5.1.1.3";
    public static final String SYNOLOGY_DSM_DISK_SMART_STATUS = ".1.3.6.1.4.1.6574.5.1.1.9";
    
    //STORAGEIO
    public static final String SYNOLOGY_DSM_STORAGEIO_TABLE        = ".1.3.6.1.4.1.6574.101.1";
    /**
     * Storage I/O columns under .6574.101.1: name 2, utilization 8, reads 12, writes 13. The space
     * I/O group below uses the same column numbers under .6574.102.1.
     */
    public static final String SYNOLOGY_DSM_STORAGEIO_NAME         = ".1.3.6.1.4.1.6574.101.1.1.2";
    public static final String SYNOLOGY_DSM_STORAGEIO_READS        = ".1.3.6.1.4.1.6574.101.1.1.12";
    public static final String SYNOLOGY_DSM_STORAGEIO_WRITES       = ".1.3.6.1.4.1.6574.101.1.1.13";
    public static final String SYNOLOGY_DSM_STORAGEIO_DISKUTILIZATION   = ".1.3.6.1.4.1.6574.101.1.1.8";
    
    //SPACEIO
    public static final String SYNOLOGY_DSM_SPACEIO_TABLE           = ".1.3.6.1.4.1.6574.102.1";
    public static final String SYNOLOGY_DSM_SPACEIO_NAME            = ".1.3.6.1.4.1.6574.102.1.1.2";
    public static final String SYNOLOGY_DSM_SPACEIO_READS           = ".1.3.6.1.4.1.6574.102.1.1.12";
    public static final String SYNOLOGY_DSM_SPACEIO_WRITES          = ".1.3.6.1.4.1.6574.102.1.1.13";
    public static final String SYNOLOGY_DSM_SPACEIO_DISKUTILIZATION = ".1.3.6.1.4.1.6574.102.1.1.8";
    
    //High Available Information
    public static final String SYNOLOGY_DSM_SHA_ACTIVENODESERVER           = ".1.3.6.1.4.1.6574.106.1";
    /**
     * High-availability values are single arcs under .6574.106 rather than table columns; cluster
     * name, for example, is .106.4 with no .1.<n> level.
     */
    public static final String SYNOLOGY_DSM_SHA_CLUSTERAUTOFAILOVER        = ".1.3.6.1.4.1.6574.106.3";
    public static final String SYNOLOGY_DSM_SHA_CLUSTERNAME                = ".1.3.6.1.4.1.6574.106.4";
    public static final String SYNOLOGY_DSM_SHA_CLUSTERSTATUS              = ".1.3.6.1.4.1.6574.106.5";
    public static final String SYNOLOGY_DSM_SHA_HEARTBEATSTATUS            = ".1.3.6.1.4.1.6574.106.6";
    public static final String SYNOLOGY_DSM_SHA_HEARTBEATTRANSFERRATE      = ".1.3.6.1.4.1.6574.106.7";
    public static final String SYNOLOGY_DSM_SHA_HEARTBEATLATENCY           = ".1.3.6.1.4.1.6574.106.8";
    /**
     * CPU and memory values sit under .1.3.6.1.4.1.2021, not the .6574 branch the other
     * SYNOLOGY_DSM names use. They end in the .0 instance suffix of a scalar, so each names one
     * value directly.
     */
    public static final String SYNOLOGY_DSM_CPU_BUSY = ".1.3.6.1.4.1.2021.11.9.0";

    public static final String SYNOLOGY_DSM_PROCESSOR_IDLE = ".1.3.6.1.4.1.2021.11.11.0";
    public static final String SYNOLOGY_DSM_MEMORY_TOTAL = ".1.3.6.1.4.1.2021.4.5.0";
    public static final String SYNOLOGY_DSM_MEMORY_AVAILABLE = ".1.3.6.1.4.1.2021.4.6.0";

    /**
     * The expansion-box table is .6574.105.1; its columns 2 to 4 below are the ones listed in
     * SYNOLOGY_EBOX_ATTRIBUTES.
     */
    public static final String SYNOLOGY_DSM_EBOX_TABLE= ".1.3.6.1.4.1.6574.105.1";
    public static final String SYNOLOGY_DSM_EBOX_MODEL    = ".1.3.6.1.4.1.6574.105.1.1.2";
    public static final String SYNOLOGY_DSM_EBOX_POWER = ".1.3.6.1.4.1.6574.105.1.1.3";
    public static final String SYNOLOGY_DSM_EBOX_REDUNDANT_POWER = ".1.3.6.1.4.1.6574.105.1.1.4";
    /**
     * The host storage table's columns 1 to 6 follow: index, type, description, allocation unit,
     * size and used, again as table OID plus .1.<n>.
     */
    public static final String HRSTORAGE_TABLE                      = ".1.3.6.1.2.1.25.2.3";
    public static final String HRSTORAGE_INDEX                      = ".1.3.6.1.2.1.25.2.3.1.1";
    public static final String HRSTORAGE_TYPE                       = ".1.3.6.1.2.1.25.2.3.1.2";
    public static final String HRSTORAGE_DESCRIPTION                = ".1.3.6.1.2.1.25.2.3.1.3";
    public static final String HRSTORAGE_ALLOCATIONUNIT             = "1.3.6.1.2.1.25.2.3.1.4";
    /**
     * Bytes are this value times the allocation unit column of the same row: 1000 units at an
     * allocation unit of 4096 give 4,096,000 bytes.
     */
    public static final String HRSTORAGE_SIZE                       = ".1.3.6.1.2.1.25.2.3.1.5"; //In Allocation Units
    /**
     * Used and size share the same unit, so their ratio needs no allocation unit; 250 used of 1000
     * is 25%.
     */
    public static final String HRSTORAGE_USED                       = ".1.3.6.1.2.1.25.2.3.1.6"; //In Allocation Units
    /**
     * Memory size is a single object under .25.2, outside the .25.2.3 storage table.
     */
    public static final String HRSTORAGE_MEMORYSIZE                 = ".1.3.6.1.2.1.25.2.2";
    public static final String HRSTORAGEDISK_TABLE                  = ".1.3.6.1.2.1.25.3.6";
    /**
     * Despite its name, this ends in .1.4, the shape of a column OID, one level deeper than the
     * other *_TABLE constants.
     */
    public static final String HRSOFTWAREINSTALLED_TABLE            = ".1.3.6.1.2.1.25.6.3.1.4";
    public static final String INTERFACE_TABLE                      = ".1.3.6.1.2.1.31.1.1";
    /**
     * Only SYSNAME carries the .0 scalar instance suffix; the other system OIDs below name the
     * object without it.
     */
    public static final String SYSNAME                              = ".1.3.6.1.2.1.1.5.0";
    public static final String SYSDESCRIPTION                       = ".1.3.6.1.2.1.1.1";
    public static final String SYSUPTIME                            = ".1.3.6.1.2.1.1.3";
    public static final String SYSLOCATION                          = ".1.3.6.1.2.1.1.6";
    public static final String SYSCONTACT                           = ".1.3.6.1.2.1.1.4";
    /**
     * System OIDs are arcs 1 to 6 of .1.3.6.1.2.1.1: description 1, object id 2, uptime 3, contact
     * 4, name 5, location 6.
     */
    public static final String SYSOID = ".1.3.6.1.2.1.1.2";
    
    //MibFile Name
    
    public static final String SYNOLOGY_UPS_MIB             = "SYNOLOGY-UPS-MIB"; 
    /**
     * These are MIB module names, not OIDs, so none of them is a prefix of the dotted constants
     * above.
     */
    public static final String SYNOLOGY_SYSTEM_MIB          = "SYNOLOGY-SYSTEM-MIB";
    public static final String SYNOLOGY_STORAGEIO_MIB       = "SYNOLOGY-STORAGEIO-MIB";
    public static final String SYNOLOGY_SPACEIO_MIB         = "SYNOLOGY-SPACEIO-MIB";
    public static final String SYNOLOGY_SMART_MIB           = "SYNOLOGY-SMART-MIB";
    public static final String SYNOLOGY_SHA_MIB             = "SYNOLOGY-SHA-MIB";
    public static final String SYNOLOGY_RAID_MIB            = "SYNOLOGY-RAID-MIB";
    public static final String SYNOLOGY_ISCSILUN_MIB        = "SYNOLOGY-ISCSILUN-MIB";
    public static final String SYNOLOGY_EBOX_MIB            = "SYNOLOGY-EBOX-MIB";
    public static final String SYNOLOGY_DISK_MIB            = "SYNOLOGY-DISK-MIB";
    
    //datadomainSNMPConstants
     
    public static final String DATADOMAIN_PS_ATTRIBUTES[] = {
        /*DATADOMAIN_PS_ID*/
        /*DATADOMAIN_PS_STATUS*/
        /*DATADOMAIN_PS_MODEL*/
        /*DATADOMAIN_PS_SERIAL_NUMBER*/
        ".1.3.6.1.4.1.19746.1.1.1.1.1.1.1",".1.3.6.1.4.1.19746.1.1.1.1.1.1.2",".1.3.6.1.4.1.19746.1.1.1.1.1.1.3",".1.3.6.1.4.1.19746.1.1.1.1.1.1.4"
    };
    
    /**
     * Enclosure entries use columns 2, 3, 4 and 7, so array position and column number differ:
     * status is index 3 but column 7. The power-supply array above uses columns 1 to 4 in id,
     * status, model, serial order.
     */
    public static final String DATADOMAIN_ENCLOSURE_ATTRIBUTES[] = {
        /*DATADOMAIN_ENCLOSURE_ID*/
        /*DATADOMAIN_ENCLOSURE_MODEL*/
        /*DATADOMAIN_ENCLOSURE_SERIAL_NUMBER*/
        /*DATADOMAIN_ENCLOSURE_STATUS*/
        ".1.3.6.1.4.1.19746.1.17.1.1.1.2",".1.3.6.1.4.1.19746.1.17.1.1.1.3",".1.3.6.1.4.1.19746.1.17.1.1.1.4",".1.3.6.1.4.1.19746.1.17.1.1.1.7"
    };
    
    /**
     * Port entries are columns 2, 3, 4 and 6 in the order id, WWN, enabled status, link speed, so
     * link speed is index 3 but column 6.
     */
    public static final String DATADOMAIN_STORAGEPORTS_ATTRIBUTES[] = {
        /*DATADOMAIN_PORT_ID*/
        /*DATADOMAIN_PORT_WWN*/
        /*DATADOMAIN_PORT_ENABLED_STATUS*/
        /*DATADOMAIN_PORT_LINKSPEED*/
        ".1.3.6.1.4.1.19746.1.13.3.1.1.2",".1.3.6.1.4.1.19746.1.13.3.1.1.3",".1.3.6.1.4.1.19746.1.13.3.1.1.4",".1.3.6.1.4.1.19746.1.13.3.1.1.6"
    };
    
    /**
     * Holds seven entries: columns 1, 2, 4, 5 and 6 for id, failure status, capacity, temperature
     * and health, then model at column 10 (index 5) and serial at column 8 (index 6), so the array
     * is not in column order.
     */
    public static final String DATADOMAIN_DISK_ATTRIBUTES[] = {
        /* DATADOMAIN_DISK_ID*/
        /* DATADOMAIN_DISK_FAILURE_STATUS*/
        /* DATADOMAIN_DISK_CAPACITY*/
        /* DATADOMAIN_DISK_CURRENT_TEMPERATURE*/
        /* DATADOMAIN_DISK_Health_STATUS*/
        /* DATADOMAIN_DISK_MODEL*/
        /* DATADOMAIN_DISK_SERIAL_NUMBER*/
    
        ".1.3.6.1.4.1.19746.1.6.1.1.1.1",".1.3.6.1.4.1.19746.1.6.1.1.1.2",".1.3.6.1.4.1.19746.1.6.1.1.1.4",
        ".1.3.6.1.4.1.19746.1.6.1.1.1.5",".1.3.6.1.4.1.19746.1.6.1.1.1.6",".1.3.6.1.4.1.19746.1.6.1.1.1.10",
        ".1.3.6.1.4.1.19746.1.6.1.1.1.8"
    };
    
    /**
     * The first six entries are columns 1, 3, 4, 5, 6 and 9 under .19746.1.3.2.1.1. The seventh,
     * cleanup start time, is .19746.1.3.1.1, outside that table's subtree.
     */
    public static final String DATADOMAIN_FS_ATTRIBUTES[] = {
        /* DATADOMAIN_FS_MOUNTPATH*/
        /* DATADOMAIN_FS_TOTALSPACE*/
        /* DATADOMAIN_FS_USEDSPACE*/
        /* DATADOMAIN_FS_FREESPACE*/
        /* DATADOMAIN_FS_CLEANUPSTATUS*/
        /* DATADOMAIN_FS_ISCOMPRESSED*/
        /* DATADOMAIN_FS_CLEANUPSTARTTIME*/
    
        ".1.3.6.1.4.1.19746.1.3.2.1.1.1",".1.3.6.1.4.1.19746.1.3.2.1.1.3",".1.3.6.1.4.1.19746.1.3.2.1.1.4",
        ".1.3.6.1.4.1.19746.1.3.2.1.1.5",".1.3.6.1.4.1.19746.1.3.2.1.1.6",".1.3.6.1.4.1.19746.1.3.2.1.1.9",
        ".1.3.6.1.4.1.19746.1.3.1.1"
    };
    
    /**
     * Stand-alone serial-number OID under .19746.1.13, the branch that also holds the storage-port
     * table at .19746.1.13.3; it is in none of the attribute arrays.
     */
    public static final String DATADOMAIN_SERIALNUMBER = ".1.3.6.1.4.1.19746.1.13.1.1";
    
    /**
     * Sensor entries use columns 1, 2, 4, 5 and 6, so read temperature at index 2 is column 4.
     */
    public static final String DATADOMAIN_TS_ATTRIBUTES[] = {
        /*DATADOMAIN_TS_ID*/
        /*DATADOMAIN_TS_STATUS*/
        /*DATADOMAIN_TS_READTEMP*/
        /*DATADOMAIN_TS_WRITETEMP*/
        /*DATADOMAIN_TS_TEMP*/
        ".1.3.6.1.4.1.19746.1.1.2.1.1.1.1",".1.3.6.1.4.1.19746.1.1.2.1.1.1.2",".1.3.6.1.4.1.19746.1.1.2.1.1.1.4",
        ".1.3.6.1.4.1.19746.1.1.2.1.1.1.5",".1.3.6.1.4.1.19746.1.1.2.1.1.1.6"
    
    };
    
    /**
     * Fan entries mirror the sensor layout one branch over, .1.1.3 instead of .1.1.2. They use the
     * same columns 1, 2, 4, 5 and 6, for id, status, speed, temperature and current.
     */
    public static final String DATADOMAIN_FAN_ATTRIBUTES[] = {
        /*DATADOMAIN_FAN_ID*/
        /*DATADOMAIN_FAN_STATUS*/
        /*DATADOMAIN_FAN_SPEED*/
        /*DATADOMAIN_FAN_TEMP*/
        /*DATADOMAIN_FAN_CURRENT*/
        ".1.3.6.1.4.1.19746.1.1.3.1.1.1.1",".1.3.6.1.4.1.19746.1.1.3.1.1.1.2",".1.3.6.1.4.1.19746.1.1.3.1.1.1.4",
        ".1.3.6.1.4.1.19746.1.1.3.1.1.1.5",".1.3.6.1.4.1.19746.1.1.3.1.1.1.6"
    
    };

}
