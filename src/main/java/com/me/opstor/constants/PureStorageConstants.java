/*
 * Holds fixed strings for reading a storage array through its command-line tools: the command
 * lines, lists of column titles, and the property keys for each element kind (array, controller,
 * port, disk, volume, snapshot, host, host group, hardware, network, directory service). Every
 * member is a public static final field, so callers read them directly and need no instance. Most
 * element kinds have a *_PROPS key array beside one or more *_HEADERS title arrays. In several
 * pairs the leading keys follow the titles index for index, and the props array adds extra keys
 * such as a *_MO_NAME entry.
 */
package com.me.opstor.constants;

public class PureStorageConstants {

	// File Naming Pattern
	public static final String UNIQUE_KEY = "UNIQUE_KEY";
	public static final String PARENT_NAME = "PARENT_NAME";
	// End Of File Naming Pattern

	// CLI Cmds
	public static final String ARRAY_LIST                      = "purearray list --csv";
	public static final String ARRAY_LIST_WITH_SPACE           = "purearray list --space --csv";
	public static final String ARRAY_STATS                     = "purearray monitor --csv --historical 1h";
	public static final String CONTROLLER_LIST                 = "purearray list --controller --csv";
	public static final String PORT_LIST                       = "pureport list --csv";
	public static final String VOLUME_LIST                     = "purevol list --csv";
	public static final String VOLUME_LIST_WITH_SPACE          = "purevol list --space --total --csv";
	public static final String VOLUME_STATS                    = "puremonitor --csv --size --total";
	public static final String SNAPSHOT_LIST                   = "purevol list --snap --csv";
	public static final String DISK_LIST                       = "puredrive list --csv --total";
	public static final String HOST_GROUP_LIST                 = "purehgroup list --space --csv";
	public static final String HOST_SPACE_LIST                 = "purehost list --space --csv";
	public static final String HOST_LIST                       = "purehost list --csv";
	public static final String HOST_LUN_MAPPING_LIST           = "purehost list --all --csv";
	public static final String HOST_GROUP_HOST_ASSOCIATION_LIST= "purehgroup list --csv";
	public static final String HOST_GROUP_VOLUME_ASSOCIATION_LIST= "purehgroup list --connect --csv";
	public static final String HW_LIST						   = "purehw list --all --csv";
	public static final String NETWORK_LIST					   = "purenetwork list --csv";
	public static final String DS_LIST						   = "pureds list --csv";
	/**
	 * A fixed list of eight sample name strings, kept in the literal order shown, so CT1 comes
	 * before CT0.
	 */
	public static final String[] HARDWARE_NAME_SAMPLES = new String[] {"CH0","CH1", "CT1", "CT0", "SH0", "SH1","SH2","SH3"};


	/**
	 * Six product-description keys, VENDOR through PRODUCT_DESC; unlike the per-element *_PROPS
	 * arrays, no headers array goes with it.
	 */
	public static final String [] PRODUCT_INFO = new String[] {
			"VENDOR", "MODEL", "MANUFACTURER", "SERIAL_NO", "FW_VER", "PRODUCT_DESC"
	};

	// Array - Storage System
	public static final String [] ARRAY_PROPS = new String [] {
			"ARRAY_NAME",
			"RAID_UsableCapacity", 
			"RAID_ThinProvisioning", "RAID_DataReduction", "RAID_TotalReduction", "RAID_VolumeCapacity", "RAID_SnapshotCapacity", "RAID_SharedCapacity", "RAID_SystemCapacity", "RAID_TotalCapacity",
			"ARRAY_ID", "ARRAY_VERSION", "ARRAY_REVISION",
			"ARRAY_FREE_CAPACITY",
			"ARRAY_MO_NAME",
			"DRIVE_COUNT","RAID_LEVEL","SYSTEM_INTERFACE","RAID_Reads","RAID_Writes", "RAID_ReadIOPS",
			"RAID_WriteIOPS","RAID_ReadLatency", "RAID_WriteLatency","RAID_Depth", "RAID_Totals",
			"RAID_IOPS","RAID_Latency","CONFIGURED_CAPACITY","USED_CAPACITY","FREE_CAPACITY","RAID_FreeCapacity","Capacity Utilization",
			"TOTAL_CAPACITY"
	};

	/**
	 * Eight keys, one for each ARRAY_STATS_HEADERS title at the same index: STAT_TIME with Time,
	 * ARRAY_READS with B/s (read), and so on through DEPTH with Depth.
	 */
	public static final String [] ARRAY_STATS_PROPS = new String [] {
			"STAT_TIME", "ARRAY_READS", "ARRAY_WRITES", "ARRAY_READ_IOPS", "ARRAY_WRITE_IOPS", "ARRAY_READ_LAETNCY", "ARRAY_WRITE_LAETNCY", "DEPTH"
	};

	/**
	 * Four titles that match ARRAY_PROPS keys by name, but those keys are not adjacent there:
	 * ARRAY_NAME is at index 0 and ARRAY_ID, ARRAY_VERSION, ARRAY_REVISION are at 10 to 12.
	 */
	public static final String [] ARRAY_LIST_HEADERS = new String [] {
			"Name", "ID", "Version", "Revision"
	};

	/**
	 * Ten titles in the order of ARRAY_PROPS indexes 0 to 9: Name with ARRAY_NAME, Usable Capacity
	 * with RAID_UsableCapacity, through Total with RAID_TotalCapacity.
	 */
	public static final String [] ARRAY_LIST_WITH_SPACE_HEADERS = new String [] {
			"Name", "Usable Capacity", "Thin Provisioning", "Data Reduction", "Total Reduction", "Volumes", "Snapshots", "Shared Space", "System", "Total"
	};

	public static final String [] ARRAY_STATS_HEADERS = new String [] {
			"Time", "B/s (read)", "B/s (write)", "op/s (read)", "op/s (write)", "us/op (read)", "us/op (write)", "Depth"
	};
	// End Of Array

	// Controller
	public static final String [] CONTROLLER_PROPS = new String [] {
			"CONTROLLER_NAME", "Controller_Mode", "CONTROLLER_MODEL", "CONTROLLER_VERSION", "Controller_State", "CONTROLLER_MO_NAME", "CONTROLLER_STATE"
	};

	/**
	 * Five titles that line up with the first five CONTROLLER_PROPS keys; the props array adds
	 * CONTROLLER_MO_NAME and a second state key, CONTROLLER_STATE, besides Controller_State at
	 * index 4.
	 */
	public static final String [] CONTROLLER_LIST_HEADERS = new String [] {
			"Name", "Mode", "Model", "Version", "Status"
	};
	// End Of Controller

	// Port
	public static final String [] PORT_PROPS = new String [] {
			"PORT_NAME", "PORT_WWN", "PORT_PORTAL", "PORT_IQN", "PORT_MO_NAME","PORT_INDEX","Port_State","PORT_TYPE"
	};

	/**
	 * Four titles matching PORT_PROPS indexes 0 to 3; PORT_MO_NAME, PORT_INDEX, Port_State and
	 * PORT_TYPE have no title here.
	 */
	public static final String [] PORT_LIST_HEADERS = new String [] {
			"Name", "WWN", "Portal", "IQN"
	};
	// End Of Port

	// Disk
	public static final String [] DISK_PROPS = new String [] {
			"DISK_NAME", "DISK_TYPE", "Disk_State", "DISK_CAPACITY", "Disk_DegradeHistory", "Disk_LastFailure", "Disk_LastEvacCompleted","DISK_MO_NAME"
	};

	/**
	 * Seven titles, one per DISK_PROPS key at the same index; DISK_MO_NAME at index 7 is the only
	 * key without a title.
	 */
	public static final String [] DISK_LIST_HEADERS = new String [] {
			"Name", "Type", "Status", "Capacity", "Degraded", "Last Failure", "Last Evac Completed"
	};
	// End Of Disk

	// Volume
	public static final String [] VOLUME_PROPS = new String[] {
			"VOLUME_NAME", "VOLUME_SOURCE", "VOLUME_CREATED", "VOLUME_SERIAL", "Volume_Size", "Volume_ThinProvisioning", "Volume_DataReduction",
			"Volume_TotalReduction", "Volume_Capacity", "Volume_SnapshotCapacity", "Volume_SharedCapacity", "Volume_SystemCapacity", "Volume_TotalCapacity",
			"Volume_Reads", "Volume_Writes", "Volume_ReadIOPS", "Volume_WriteIOPS", "Volume_ReadLatency", "Volume_WriteLatency","Volume_ReadsPerIO", "Volume_WritesPerIO",
			"Volume_TotalsPerIO", "VOLUME_MO_NAME","Volume_Totals", "Volume_IOPS", "Volume_Latency"
	};

	/**
	 * Same five titles as SNAPSHOT_HEADERS, with Size second. In VOLUME_PROPS, Volume_Size sits at
	 * index 4, after source, created and serial, so these titles and the leading props keys are
	 * not at the same positions.
	 */
	public static final String [] VOLUME_LIST_HEADERS = new String[] {
			"Name", "Size", "Source", "Created", "Serial"
	};

	/**
	 * After Name, nine titles follow VOLUME_PROPS indexes 4 to 12, Volume_Size through
	 * Volume_TotalCapacity.
	 */
	public static final String [] VOLUME_LIST_WITH_SPACE_HEADERS = new String[] {
			"Name", "Size", "Thin Provisioning", "Data Reduction", "Total Reduction", "Volume", "Snapshots", "Shared Space", "System", "Total"
	};

	/**
	 * After Name, nine titles follow VOLUME_PROPS indexes 13 to 21, Volume_Reads through
	 * Volume_TotalsPerIO.
	 */
	public static final String [] VOLUME_STATS_HEADERS = new String[] {
			"Name", "B/s (read)", "B/s (write)", "op/s (read)", "op/s (write)", "us/op (read)", "us/op (write)", "B/op (read)", "B/op (write)", "B/op (all)"
	};
	// End Of Volume

	// SnapShot
	public static final String [] SNAPSHOT_PROPS = new String [] {
			"SNAPSHOT_NAME","SNAPSHOT_SIZE","SNAPSHOT_SOURCE","SNAPSHOT_CREATED","SNAPSHOT_SERIAL"
	};

	/**
	 * Five titles, one per SNAPSHOT_PROPS key in the same order.
	 */
	public static final String [] SNAPSHOT_HEADERS = new String [] {
			"Name", "Size", "Source", "Created", "Serial"
	};
	// End Of SnapShot

	// Host
	public static final String [] HOST_PROPS = new String [] {
			"HOST_NAME", "Host_Size", "Host_ThinProvisioning", "Host_DataReduction",
			"Host_TotalReduction", "Host_VolumeSpace", "Host_SnapshotSpace",
			"Host_TotalSpace", "HOST_HOST_GROUP","HOST_WWN",
			"HOST_IQN", "HOST_MO_NAME"
	};

	/**
	 * Nine keys. The first seven line up with HOST_LUN_MAPPING_LIST_HEADERS, and
	 * LUN_HOST_MAP_INSTANCE and LUN_HOST_MAP_MO_NAME have no title; the group key here is
	 * HOST_GROUP, not the HOST_HOST_GROUP used in HOST_PROPS.
	 */
	public static final String[] HOST_LUN_MAPPING_PROPS = new String[]{
			"HOST_NAME", "HOST_WWN","HOST_IQN",
			"HOST_GROUP","LUN","VOL",
			"TARGET_PORT", "LUN_HOST_MAP_INSTANCE","LUN_HOST_MAP_MO_NAME"
	};

	/**
	 * Four titles whose keys in HOST_PROPS are HOST_NAME at index 0 and HOST_HOST_GROUP, HOST_WWN,
	 * HOST_IQN at 8 to 10, where the group key comes before WWN rather than after IQN.
	 */
	public static final String [] HOST_LIST_HEADERS = new String [] {
			"Name", "WWN", "IQN", "Host Group"
	};

	/**
	 * Eight titles following HOST_PROPS indexes 0 to 7, HOST_NAME through Host_TotalSpace.
	 */
	public static final String [] HOST_SPACE_LIST_HEADERS = new String [] {
			"Name", "Size", "Thin Provisioning", "Data Reduction", "Total Reduction", "Volumes", "Snapshots", "Total"
	};

	public static final String [] HOST_LUN_MAPPING_LIST_HEADERS = new String [] {
			"Name", "WWN", "IQN", "Host Group", "LUN", "Vol", "Target Port"
	};
	// End Of Host

	// Host Group
	public static final String [] HOST_GROUP_PROPS = new String [] {
			"HOST_GROUP_NAME", "HostGroup_Size", "HostGroup_ThinProvisioning",
			"HostGroup_DataReduction", "HostGroup_TotalReduction",
			"HostGroup_VolumeSpace", "HostGroup_SnapshotSpace",
			"HostGroup_TotalSpace", "HOST_GROUP_MO_NAME"
	};


	/**
	 * Eight titles, one per HOST_GROUP_PROPS key at the same index; the ninth key,
	 * HOST_GROUP_MO_NAME, has none.
	 */
	public static final String [] HOST_GROUP_LIST_HEADERS = new String [] {
			"Name", "Size", "Thin Provisioning", "Data Reduction", "Total Reduction", "Volumes", "Snapshots", "Total"
	};

	/**
	 * The two association header arrays have no *_PROPS array of their own in this class: two
	 * titles for group-to-host rows, and three for group-to-volume rows.
	 */
	public static final String[] HOST_GROUP_HOST_ASSOCIATION_LIST_HEADERS = new String[]{
			"Name","Hosts"
	};

	public static final String[] HOST_GROUP_VOLUME_ASSOCIATION_LIST_HEADERS = new String[]{
			"Name","Lun","Vol"
	};
	// End Of HostGroup

	// Hardware
	public static final String [] HW_PROPS = new String [] {
			"HW_NAME", "Hardware_State", "Hardware_LEDState", "HW_SLOT", "HW_INDEX","Hardware_Speed", "Hardware_Temperature",
			"HW_TYPE", "HW_HANDLE", "HW_PARENT", "HW_MO_NAME",
	};

	/**
	 * Ten titles matching HW_PROPS indexes 0 to 9 in order, and HW_MO_NAME has no title; the
	 * trailing comma after HW_MO_NAME is legal Java and adds no element.
	 */
	public static final String [] HW_LIST_HEADERS = new String [] {
			"Name", "Status", "Identify", "Slot", "Index", "Speed", "Temperature", "Type", "Handle", "Parent"
	};
	// End Of Hardware

	// Network
	public static final String [] NETWORK_PROPS = new String [] {
			"NETWORK_NAME", "Network_State", "NETWORK_ADDRESS", "NETWORK_MASK", "NETWORK_GATEWAY", "NETWORK_MTU", "NETWORK_MAC",
			"NETWORK_SPEED", "NETWORK_SERVICES", "NETWORK_SLAVES", "NETWORK_MO_NAME",
	};

	/**
	 * Ten titles, one per NETWORK_PROPS key through NETWORK_SLAVES; as with HW_PROPS, the trailing
	 * comma there adds no empty entry.
	 */
	public static final String [] NETWORK_LIST_HEADERS = new String [] {
			"Name", "Status", "Address", "Mask", "Gateway", "MTU", "MAC", "Speed", "Services", "Slaves"
	};
	// End Of Network

	public static final String[] DS_LIST_HEADERS = new String[]{
            "URI","Base DN","Bind User","Bind Password","Check Peer","Enabled"
    };

    /**
     * Six keys against six DS_LIST_HEADERS titles, but not index for index: no key goes with Bind
     * Password or Enabled, and DirectoryService_State and DS_MO_NAME have no title.
     */
    public static final String[] DS_PROPS = new String[]{
            "DS_URI","DS_BASE_DN","DS_BIND_USER","DS_CHECK_PEER","DirectoryService_State","DS_MO_NAME"
    };
}
