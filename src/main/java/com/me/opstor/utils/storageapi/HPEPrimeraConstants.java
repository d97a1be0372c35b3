/*
 * Holds lookup tables for HPE Primera data. Most of them turn numeric codes, stored as string keys
 * such as "1" or "99", into display text for disks, CPGs, volumes, ports and VLUNs. PORT_PROTOCOL
 * instead maps codes to Long values. The last two tables classify metric names two ways: by
 * measurement kind, and by read, write or total direction. Every table is filled in static
 * initializers when the class loads. A code with no entry gives null from get, so callers must
 * handle codes outside each table.
 */
package com.me.opstor.utils.storageapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPEPrimeraConstants
{
    /**
     * This table alone is created at its declaration. The static blocks run in textual order, and
     * all of them finish before any field can be read from outside.
     */
    public static final Map<String, String> DISK_STATE = new HashMap<>();
    public static final Map<String, String> CPG_STATE;
    public static final Map<String, String> VOLUME_COMPRESSION_STATE;
    public static final Map<String, String> VOLUME_DEDUPLICATION_STATE;
    public static final Map<String, String> VOLUME_TYPE;
    public static final Map<String, String> VOLUME_PROVISIONING_TYPE;
    public static final Map<String, String> CPGDETAIL_STATE;
    public static final Map<String, String> DISK_MEDIATYPE;
    public static final Map<String, String> DISK_TYPE;
    public static final Map<String, String> DISK_PROTOCOL;
    public static final Map<String, String> DISK_CONNECTIONTYPE;
    public static final Map<String, String> PORT_CONNECTIONTYPE;
    public static final Map<String, String> PORT_CONNECTIONMODE;
    public static final Map<String, String> PORT_HARWARETYPE;
    public static final Map<String, String> PORT_MODE;
    public static final Map<String, String> PORT_LINKSTATE;
    public static final Map<String,Long> PORT_PROTOCOL;
    public static final Map<String, String> VLUN_TYPE;

    public static final Map<String,List<String>> DATACOLLECTOR_TYPE;
    public static final Map<String,List<String>> DATAMONITOR_TYPE;

    static
    {
        // Code 99 is the catch-all Unknown here and in several other state tables, so the keys are
        // not contiguous.
        DISK_STATE.put("1", "Normal");
        DISK_STATE.put("2", "Degraded");
        DISK_STATE.put("3", "New");
        DISK_STATE.put("4", "Failed");
        DISK_STATE.put("99", "Unknown");
    }

    static
    {
        CPG_STATE = new HashMap<>();
        CPG_STATE.put("1", "Normal");
        CPG_STATE.put("2", "Degraded");
        CPG_STATE.put("3", "Failed");
        CPG_STATE.put("99", "Unknown");
    }

    static
    {
        VOLUME_COMPRESSION_STATE = new HashMap<>();
        // Codes 3 and 4 do not mean the same here as in VOLUME_DEDUPLICATION_STATE: compression
        // maps 3 to OFF, while deduplication maps 3 to NA.
        VOLUME_COMPRESSION_STATE.put("1", "YES");
        VOLUME_COMPRESSION_STATE.put("2", "NO");
        VOLUME_COMPRESSION_STATE.put("3", "OFF");
        VOLUME_COMPRESSION_STATE.put("4", "NA");
    }

    static
    {
        VOLUME_DEDUPLICATION_STATE = new HashMap<>();
        VOLUME_DEDUPLICATION_STATE.put("1", "YES");
        VOLUME_DEDUPLICATION_STATE.put("2", "NO");
        VOLUME_DEDUPLICATION_STATE.put("3", "NA");
        VOLUME_DEDUPLICATION_STATE.put("4", "OFF");
    }

    static
    {
        VOLUME_TYPE = new HashMap<>();
        VOLUME_TYPE.put("1", "BASE");
        VOLUME_TYPE.put("2", "PHYSICAL_COPY");
        VOLUME_TYPE.put("3", "VIRTUAL_COPY");
    }

    static
    {
        VOLUME_PROVISIONING_TYPE = new HashMap<>();
        // Codes 1 to 7 are all present, with UNKNOWN at 5 rather than 99.
        VOLUME_PROVISIONING_TYPE.put("1", "FULL");
        VOLUME_PROVISIONING_TYPE.put("2", "TPVV");
        VOLUME_PROVISIONING_TYPE.put("3", "SNP");
        VOLUME_PROVISIONING_TYPE.put("4", "PEER");
        VOLUME_PROVISIONING_TYPE.put("5", "UNKNOWN");
        VOLUME_PROVISIONING_TYPE.put("6", "TDVV");
        VOLUME_PROVISIONING_TYPE.put("7", "DDS");
    }

    static
    {
        CPGDETAIL_STATE = new HashMap<>();
        CPGDETAIL_STATE.put("1", "SA_LIMIT_REACHED");
        CPGDETAIL_STATE.put("2", "SD_LIMIT_REACHED");
        CPGDETAIL_STATE.put("3", "SA_GROW_FAILED");
        CPGDETAIL_STATE.put("4", "SD_GROW_FAILED");
        CPGDETAIL_STATE.put("5", "SA_WARN_REACHED");
        CPGDETAIL_STATE.put("6", "SD_WARN_REACHED");
        CPGDETAIL_STATE.put("7", "INVALID");
    }

    static
    {
        DISK_MEDIATYPE = new HashMap<>();
        DISK_MEDIATYPE.put("1", "Magnetic");
        DISK_MEDIATYPE.put("2", "SLC");
        DISK_MEDIATYPE.put("3", "MLC");
        DISK_MEDIATYPE.put("4", "cMLC");
        DISK_MEDIATYPE.put("5", "3DX");
        DISK_MEDIATYPE.put("99", "Unknown");
    }
    static
    {
        // Holds the same three entries as DISK_PROTOCOL, so a code resolves to the same text in
        // either table.
        DISK_TYPE = new HashMap<>();
        DISK_TYPE.put("1", "FC");
        DISK_TYPE.put("2", "NL");
        DISK_TYPE.put("3", "SSD");

    }
    static
    {
        DISK_PROTOCOL = new HashMap<>();
        DISK_PROTOCOL.put("1", "FC");
        DISK_PROTOCOL.put("2", "NL");
        DISK_PROTOCOL.put("3", "SSD");
    }
    static
    {
        DISK_CONNECTIONTYPE = new HashMap<>();
        DISK_CONNECTIONTYPE.put("1", "FC");
        DISK_CONNECTIONTYPE.put("2", "SATA");
        DISK_CONNECTIONTYPE.put("3", "SAS");
        DISK_CONNECTIONTYPE.put("4", "NVMe");
        DISK_CONNECTIONTYPE.put("99", "Unknown");
    }
    static
    {
        PORT_CONNECTIONTYPE = new HashMap<>();
        PORT_CONNECTIONTYPE.put("1", "HOST");
        PORT_CONNECTIONTYPE.put("2", "DISK");
        PORT_CONNECTIONTYPE.put("3", "FREE");
        PORT_CONNECTIONTYPE.put("4", "IPORT");
        PORT_CONNECTIONTYPE.put("5", "RCFC");
        PORT_CONNECTIONTYPE.put("6", "PEER");
        PORT_CONNECTIONTYPE.put("7", "RCIP");
        PORT_CONNECTIONTYPE.put("8", "ISCSI");
        PORT_CONNECTIONTYPE.put("9", "CNA");
        PORT_CONNECTIONTYPE.put("10", "FS");
    }
    static
    {
        PORT_CONNECTIONMODE = new HashMap<>();
        PORT_CONNECTIONMODE.put("1", "DISK");
        PORT_CONNECTIONMODE.put("2", "HOST");
        PORT_CONNECTIONMODE.put("3", "FCFC");
        PORT_CONNECTIONMODE.put("4", "PEER(Data Migration)");
        PORT_CONNECTIONMODE.put("99", "Unknown");
    }
    static
    {
        PORT_HARWARETYPE = new HashMap<>();
        PORT_HARWARETYPE.put("1", "FC");
        PORT_HARWARETYPE.put("2", "Ethernet");
        PORT_HARWARETYPE.put("3", "iSCSI");
        PORT_HARWARETYPE.put("4", "CNA");
        PORT_HARWARETYPE.put("5", "SAS");
        PORT_HARWARETYPE.put("6", "COMBO");
        PORT_HARWARETYPE.put("7", "NVMe");
        PORT_HARWARETYPE.put("99", "Unknown");
    }
    static
    {
        PORT_MODE = new HashMap<>();
        PORT_MODE.put("1", "SUSPENDED");
        PORT_MODE.put("2", "TARGET");
        PORT_MODE.put("3", "INITIATOR");
        PORT_MODE.put("4", "PEER");
    }
    static {
        PORT_LINKSTATE = new HashMap<>();
        PORT_LINKSTATE.put("1", "CONFIG_WAIT");
        PORT_LINKSTATE.put("2", "ALPA_WAIT");
        PORT_LINKSTATE.put("3", "LOGIN_WAIT");
        PORT_LINKSTATE.put("4", "READY");
        PORT_LINKSTATE.put("5", "LOSS_SYNC");
        PORT_LINKSTATE.put("6", "ERROR_STATE");
        // In this table Unknown is code 7, not 99. A lookup of "99" returns null.
        PORT_LINKSTATE.put("7", "Unknown");
        PORT_LINKSTATE.put("8", "NONPARTICIPATE");
        PORT_LINKSTATE.put("9", "COREDUMP");
        PORT_LINKSTATE.put("10", "OFFLINE");
        PORT_LINKSTATE.put("11", "FWDEAD");
        PORT_LINKSTATE.put("12", "IDLE_FOR_RESET");
        PORT_LINKSTATE.put("13", "DHCP_IN_PROGRESS");
        PORT_LINKSTATE.put("14", "PENDING_RESET");
        // Filled in the same static block as PORT_LINKSTATE. Values are Long numbers, not text.
        // Only codes 1, 2, 3 and 5 have entries, so code 4 returns null.
        PORT_PROTOCOL=new HashMap<>();
        PORT_PROTOCOL.put("1", 4L);
        PORT_PROTOCOL.put("2", 9L);
        PORT_PROTOCOL.put("3", 6L);
        PORT_PROTOCOL.put("5", 3L);
    }
    static{
        // Codes 1 to 5 only; there is no Unknown entry.
        VLUN_TYPE = new HashMap<>();
        VLUN_TYPE.put("1", "EMPTY");
        VLUN_TYPE.put("2", "PORT");
        VLUN_TYPE.put("3", "HOST");
        VLUN_TYPE.put("4", "MATCHED_SET");
        VLUN_TYPE.put("5", "HOST_SET");
    }

    static
    {
        // Groups metric names by measurement kind: IO counts, KBytes, service time in
        // milliseconds, IO size in KB, and queue length. Each kind covers port, disk, LUN and
        // storage-pool metrics.
        DATACOLLECTOR_TYPE = new HashMap<>();
        DATACOLLECTOR_TYPE.put("IO", Arrays.asList(new String[]{"READ_PORT_IO","WRITE_PORT_IO","TOTAL_PORT_IO","StorageAPI_Disk Reads/sec","StorageAPI_Disk Writes/sec","TOTAL_DISK_IO","Lun_ReadIO","Lun_WriteIO","TOTAL_LUN_IO","STORAGEPOOL_READIOPS","STORAGEPOOL_WRITEIOPS","STORAGEPOOL_IOPS"}));
        DATACOLLECTOR_TYPE.put("KBytes", Arrays.asList(new String[]{"READ_PORT_Kbytes","WRITE_PORT_Kbytes","TOTAL_PORT_Kbytes","READ_DISK_Kbytes","WRITE_DISK_Kbytes","TOTAL_DISK_Kbytes","Lun_Reads","Lun_Writes","TOTAL_LUN_Kbytes","READ_STORAGEPOOL_Kbytes","WRITE_STORAGEPOOL_Kbytes","TOTAL_STORAGEPOOL_Kbytes"}));
        DATACOLLECTOR_TYPE.put("serviceTimeMS", Arrays.asList(new String[]{"TOTAL_PORT_SERVICETIME","TOTAL_DISK_ResponseTime","Lun_IOResponseTime","STORAGEPOOL_IOResponseTime"}));
        DATACOLLECTOR_TYPE.put("IOSizeKB", Arrays.asList(new String[]{"TOTAL_PORT_IOSIZE","TOTAL_DISK_IOSIZE","TOTAL_LUN_IOSIZE","TOTAL_STORAGEPOOL_IOSIZE"}));
        // The four queue-length metrics appear in no DATAMONITOR_TYPE list.
        DATACOLLECTOR_TYPE.put("queueLength",Arrays.asList(new String[]{"Lun_QUEUELENGTH","Disk_QUEUELENGTH","PORT_queueLength","STORAGEPOOL_QUEUELENGTH"}));
    }
    static
    {
        // Groups the same metric names by direction. Every name in DATACOLLECTOR_TYPE except the
        // queue-length ones appears in exactly one list here. For example, Lun_Reads is KBytes and
        // read, and STORAGEPOOL_IOPS is IO and total.
        DATAMONITOR_TYPE = new HashMap<>();
        DATAMONITOR_TYPE.put("read", Arrays.asList(new String[]{"READ_PORT_IO","StorageAPI_Disk Reads/sec","Lun_ReadIO","READ_PORT_Kbytes","READ_DISK_Kbytes","Lun_Reads","STORAGEPOOL_READIOPS","READ_STORAGEPOOL_Kbytes"}));
        DATAMONITOR_TYPE.put("write", Arrays.asList(new String[]{"WRITE_PORT_IO","StorageAPI_Disk Writes/sec","Lun_WriteIO","WRITE_PORT_Kbytes","WRITE_DISK_Kbytes","Lun_Writes","STORAGEPOOL_WRITEIOPS","WRITE_STORAGEPOOL_Kbytes"}));
        // Service-time and IO-size metrics appear only under total, which is why this list has 16
        // names while read and write have 8 each.
        DATAMONITOR_TYPE.put("total", Arrays.asList(new String[]{"TOTAL_PORT_SERVICETIME","TOTAL_PORT_IOSIZE","TOTAL_DISK_IOSIZE","TOTAL_LUN_IOSIZE","Lun_IOResponseTime","TOTAL_DISK_ResponseTime","TOTAL_LUN_Kbytes","TOTAL_DISK_Kbytes","TOTAL_PORT_Kbytes","TOTAL_LUN_IO","TOTAL_DISK_IO","TOTAL_PORT_IO","STORAGEPOOL_IOPS","TOTAL_STORAGEPOOL_Kbytes","STORAGEPOOL_IOResponseTime","TOTAL_STORAGEPOOL_IOSIZE"}));

    }

}
