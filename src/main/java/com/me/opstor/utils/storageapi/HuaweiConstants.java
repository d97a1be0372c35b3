/*
 * Holds the code tables that turn the short numeric or word codes reported by the storage arrays
 * into readable labels, and the indicator ids and monitor names that tie collectors to metrics.
 * Every map is a static HashMap filled once by a static initializer when the class is first
 * loaded, so all callers share the same instances. Monitor-name strings are what link the tables:
 * MONITOR_DATACOLLECTOR, CLUSTER_DATACOLLECTOR and FUSION8X_DATACOLLECTOR group names by
 * collector; MONITORTYPE and MONITORID relate names to String indicator ids; and the FUSION
 * mappers translate raw metric keys to those names and back. getHuaweiModel turns an integer model
 * code into a label through a switch.
 */
package com.me.opstor.utils.storageapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no constructor or instance state; every member is static, and the static blocks run in
 * textual order during class initialization, each filling maps declared above it.
 */
public class HuaweiConstants {

	/**
	 * Unlike the other code tables, values here are Integer, not String. Only keys "11" and "27"
	 * are present, so get returns null for any other key, and a caller that unboxes that result
	 * into an int would throw NullPointerException.
	 */
	public final static Map<String, Integer> PARENTTYPE = new HashMap<>();
	static {
		PARENTTYPE.put("11", 15);
		PARENTTYPE.put("27", 12);
	}

	/**
	 * Keys are status codes written as decimal strings, so a caller holding an int must convert it
	 * first: String.valueOf(27) gives "27", which yields "online". An Integer key, or a padded
	 * string such as "027", finds nothing and get returns null. The same happens for codes absent
	 * from the table, such as "4".
	 */
	public final static Map<String, String> RUNNINGSTATUS = new HashMap<>();
	static {
		RUNNINGSTATUS.put("0", "unknown");
		RUNNINGSTATUS.put("1", "normal");
		RUNNINGSTATUS.put("2", "running");
		RUNNINGSTATUS.put("3", "Not running");
		RUNNINGSTATUS.put("6", "Starting");
		RUNNINGSTATUS.put("8", "spin down");
		RUNNINGSTATUS.put("10", "Link up");
		RUNNINGSTATUS.put("11", "Link down");
		RUNNINGSTATUS.put("12", "powering on");
		RUNNINGSTATUS.put("13", "powered off");
		RUNNINGSTATUS.put("14", "pre-copy");
		RUNNINGSTATUS.put("16", "reconstruction");
		RUNNINGSTATUS.put("27", "online");
		RUNNINGSTATUS.put("28", "offline");
		RUNNINGSTATUS.put("32", "balancing");
		RUNNINGSTATUS.put("43", "activated");
		RUNNINGSTATUS.put("44", "rolling back");
		RUNNINGSTATUS.put("45", "inactivated");
		RUNNINGSTATUS.put("53", "initializing");
		// Codes "53" and "54" carry the same label, so a reverse lookup from label to code cannot
		// tell them apart.
		RUNNINGSTATUS.put("54", "initializing");
		RUNNINGSTATUS.put("55", "Disabled online");
		RUNNINGSTATUS.put("56", "Disabled Offline");
		RUNNINGSTATUS.put("57", "Frozen online");
		RUNNINGSTATUS.put("58", "Frozen Offline");
		RUNNINGSTATUS.put("59", "Closed");

	}

	/**
	 * Uses the same string-keyed scheme as RUNNINGSTATUS but a separate code space: "2" reads
	 * "faulty" here and "running" there, so a code must be looked up in the table for the
	 * attribute it came from.
	 */
	public final static Map<String, String> HEALTHSTATUS = new HashMap<>();
	static {
		HEALTHSTATUS.put("0", "unknown");
		HEALTHSTATUS.put("1", "normal");
		HEALTHSTATUS.put("2", "faulty");
		HEALTHSTATUS.put("3", "about to fail");
		HEALTHSTATUS.put("4", "Partially damaged");
		HEALTHSTATUS.put("5", "degraded");
		HEALTHSTATUS.put("9", "inconsistent");
		HEALTHSTATUS.put("11", "No input");
	}

	/**
	 * Holds only three codes; "0" or any other key returns null.
	 */
	public final static Map<String, String> RUNMODE = new HashMap<>();
	static {
		RUNMODE.put("1", "Fibre channel");
		RUNMODE.put("2", "FCoE/iSCSI");
		RUNMODE.put("3", "cluster");
	}

	/**
	 * These nine maps are declared here but filled in the static block after APPTYPE. The
	 * declarations must stay above that block, because Java rejects reading a static field by its
	 * simple name in an initializer that comes before the field's declaration.
	 */
	public final static Map<String, String> SUBTYPE = new HashMap<String, String>();

	public final static Map<String, String> TYPE = new HashMap<String, String>();

	public final static Map<String, String> MIGRATIONPOLICY = new HashMap<String, String>();

	public final static Map<String, String> CAPABILITY = new HashMap<String, String>();

	public final static Map<String, String> SMARTCACHESTATE = new HashMap<String, String>();

	public final static Map<String, String> READCACHEPOLICY = new HashMap<String, String>();

	public final static Map<String, String> WRITECACHEPOLICY = new HashMap<String, String>();

	public final static Map<String, String> COMPRESSION = new HashMap<String, String>();
	public final static Map<String, String> APPTYPE = new HashMap<String, String>();
	static {
		SUBTYPE.put("1", "Common LUN");
		SUBTYPE.put("2", "vVol LUN");
		SUBTYPE.put("3", "PE LUN");

		// TYPE and MIGRATIONPOLICY use "0" as a real code, so a null from get means the code is
		// absent, not that it is zero.
		TYPE.put("1", "Thin LUN");
		TYPE.put("0", "Thick LUN");
		MIGRATIONPOLICY.put("1", "Automatic migration");
		MIGRATIONPOLICY.put("0", "No migration");
		MIGRATIONPOLICY.put("2", "Migration to a higher performance tier");
		MIGRATIONPOLICY.put("3", "Migration to a lower performance tier");

		CAPABILITY.put("1", "Capacity");
		CAPABILITY.put("0", "No Protected");
		CAPABILITY.put("2", "Performance");
		CAPABILITY.put("3", "Extreme Performance");
		CAPABILITY.put("4", "Muti-Tiers");

		SMARTCACHESTATE.put("0", "Off");
		SMARTCACHESTATE.put("1", "On");
		SMARTCACHESTATE.put("2", "Pool status inherited");

		READCACHEPOLICY.put("1", "Permanent");
		READCACHEPOLICY.put("2", "Default");
		READCACHEPOLICY.put("3", "Reclaim");

		// Read and write policies use disjoint codes, 1 to 3 against 4 to 6, even though the
		// labels match. Looking up a write code such as "4" in READCACHEPOLICY returns null.
		WRITECACHEPOLICY.put("4", "Permanent");
		WRITECACHEPOLICY.put("5", "Default");
		WRITECACHEPOLICY.put("6", "Reclaim");
		COMPRESSION.put("0", "Rapid compression");
		COMPRESSION.put("1", "Deep compression");
		APPTYPE.put("0", "other");
		APPTYPE.put("1", "oracle");
		APPTYPE.put("2", "exchange");
		APPTYPE.put("3", "sqlserver");
		APPTYPE.put("4", "vmware");
		APPTYPE.put("5", "hyper-V");
	}

	/**
	 * Two more string-keyed code tables, filled by the block that follows.
	 */
	public final static Map<String, String> OPERATIONSYSTEM = new HashMap<String, String>();
	public final static Map<String, String> FCRUNMODE = new HashMap<String, String>();
	static {
		OPERATIONSYSTEM.put("0", "Linux");
		OPERATIONSYSTEM.put("1", "Windows");
		OPERATIONSYSTEM.put("2", "Solaris");
		OPERATIONSYSTEM.put("3", "HP-UX");
		OPERATIONSYSTEM.put("4", "AIX");
		OPERATIONSYSTEM.put("5", "XenServer");
		OPERATIONSYSTEM.put("6", "Mac OS");
		OPERATIONSYSTEM.put("7", "VMware ESX");
		OPERATIONSYSTEM.put("8", "LINUX_VIS");
		OPERATIONSYSTEM.put("9", "Windows Server 2012");
		OPERATIONSYSTEM.put("10", "Oracle VM");
		OPERATIONSYSTEM.put("11", "OpenVMS");

		FCRUNMODE.put("0", "Fabric");
		FCRUNMODE.put("1", "FC-AL");
		FCRUNMODE.put("2", "P2P");
		FCRUNMODE.put("3", "auto");
		// The key is the string "-1", so a negative code must be converted with its sign kept for
		// the lookup to match.
		FCRUNMODE.put("-1", "Port Works Incorrectly");
	}

	/**
	 * Five device tables share one static block. DISKTYPE covers every code from "0" to "13"
	 * without gaps, while each of the other four holds two or three codes.
	 */
	public final static Map<String, String> DISKTYPE = new HashMap<String, String>();
	public final static Map<String, String> RUNLEVEL = new HashMap<String, String>();
	public final static Map<String, String> POWERTYPE = new HashMap<String, String>();
	public final static Map<String, String> ROLE = new HashMap<String, String>();
	public final static Map<String, String> MANAGEMENTROLE = new HashMap<String, String>();

	static {
		DISKTYPE.put("0", "FC");
		DISKTYPE.put("1", "SAS");
		DISKTYPE.put("2", "SATA");
		DISKTYPE.put("3", "SSD");
		DISKTYPE.put("4", "NL_SAS");
		DISKTYPE.put("5", "AIX");
		DISKTYPE.put("6", "SLC_SSD");
		DISKTYPE.put("7", "FC_SED");
		DISKTYPE.put("8", "SAS_SED");
		DISKTYPE.put("9", "SATA_SED");
		DISKTYPE.put("10", "SSD_SED");
		DISKTYPE.put("11", "NL_SAS_SED");
		DISKTYPE.put("12", "SLC_SSD_SED");
		DISKTYPE.put("13", "MLC_SSD_SED");
		RUNLEVEL.put("0", "Low");
		RUNLEVEL.put("1", "Normal");
		RUNLEVEL.put("2", "High");
		POWERTYPE.put("0", "DC");
		POWERTYPE.put("1", "AC");
		ROLE.put("0", "Management");
		ROLE.put("1", "Bussiness");
		MANAGEMENTROLE.put("0", "Non-management");
		MANAGEMENTROLE.put("1", "Active management");
		MANAGEMENTROLE.put("2", "Standby management");
	}

	public final static Map<String, String> NODE_TYPE = new HashMap<String, String>();
	public final static Map<String, String> NODE_FUNCTIONTYPE = new HashMap<String, String>();
	public final static Map<String, String> DISKSTATUS = new HashMap<String, String>();
	public final static Map<String, String> FUSIONDISKTYPE = new HashMap<String, String>();
	public final static Map<String, String> FUSIONVOLUMETYPE = new HashMap<String, String>();
	public final static Map<String, String> FUSIONCHAPSTATUS = new HashMap<String, String>();
	public final static Map<String, String> FUSIONSNAPSHOTENCRYPTION = new HashMap<String, String>();
	public final static Map<String, String> FUSIONCHAPISENABLED = new HashMap<String, String>();
	static {
		NODE_TYPE.put("33", "T3200");
		NODE_TYPE.put("34", "T3500");
		NODE_TYPE.put("65", "T3200 MINI");
		NODE_TYPE.put("74", "High-Density Controller Enclosure");
		NODE_TYPE.put("75", "RH2288 2U");
		// Codes "75" and "76" map to the same label, so the label alone cannot recover the code.
		NODE_TYPE.put("76", "RH2288 2U");
		NODE_TYPE.put("77", "RH5288 4U");
		NODE_FUNCTIONTYPE.put("0", "high performance");
		NODE_FUNCTIONTYPE.put("1", "high bandwidth");
		NODE_FUNCTIONTYPE.put("3", "Mini");
		NODE_FUNCTIONTYPE.put("4", "high-density enclosure");
		NODE_FUNCTIONTYPE.put("5", "NODE_P25");
		NODE_FUNCTIONTYPE.put("6", "NODE_P36");
		NODE_FUNCTIONTYPE.put("7", "NODE_C36");
		NODE_FUNCTIONTYPE.put("8", "NODE_P12");
		NODE_FUNCTIONTYPE.put("12", "P12E");
		NODE_FUNCTIONTYPE.put("13", "P25E");
		NODE_FUNCTIONTYPE.put("14", "P36E");
		NODE_FUNCTIONTYPE.put("15", "C36E");
		NODE_FUNCTIONTYPE.put("16", "C36E_H");
		DISKSTATUS.put("0", "Normal");
		DISKSTATUS.put("1", "Faulty");
		DISKSTATUS.put("2", "Suboptimal");
		// FUSIONDISKTYPE is keyed by lowercase words rather than digits, so a lookup needs the
		// exact text: "ssd_disk" finds "SSD", but "SSD_DISK" finds nothing.
		FUSIONDISKTYPE.put("sas_ssd", "SAS Card");
		FUSIONDISKTYPE.put("ssd_disk", "SSD");
		FUSIONDISKTYPE.put("sata_ssd", "SATA Card");
		FUSIONDISKTYPE.put("sas_disk", "SAS disk");
		FUSIONDISKTYPE.put("sata_disk", "SATA disk");
		FUSIONDISKTYPE.put("nvdimm", "NVDIMM");
		FUSIONDISKTYPE.put("nvram", "nvram");
		FUSIONDISKTYPE.put("nvme_ssd", "nvme_ssd");
		FUSIONDISKTYPE.put("ssd_card", "SSD Card");
		FUSIONVOLUMETYPE.put("0", "SCSI");
		FUSIONVOLUMETYPE.put("1", "iSCSI");
		FUSIONVOLUMETYPE.put("2", "unused");
		FUSIONVOLUMETYPE.put("3", "unknown");
		FUSIONCHAPSTATUS.put("0", "close");
		FUSIONCHAPSTATUS.put("1", "open");
		FUSIONSNAPSHOTENCRYPTION.put("0", "Not Encrypted");
		FUSIONSNAPSHOTENCRYPTION.put("1", "Encrypted");
		// Keys are the strings "false" and "true", not Boolean values. String.valueOf(true)
		// matches, but "TRUE" or a Boolean key returns null.
		FUSIONCHAPISENABLED.put("false", "Disabled");
		FUSIONCHAPISENABLED.put("true", "Enabled");
	}

	/**
	 * These ids are held as long, a separate set from the String ids below that the maps use.
	 * INDICATOR_CLUSTER and INDICATOR_NODE are int literals widened to long. Because the types
	 * differ, INDICATOR_SNAPSHOT (27L) and INDICATOR_AVGWRITEIO ("27") never compare equal.
	 */
	public final static long INDICATOR_STORAGEPOOL = 216L;
	public final static long INDICATOR_LUN = 11L;
	public final static long INDICATOR_ETHERNETPORT = 213L;
	public final static long INDICATOR_CONTROLLER = 207L;
	public final static long INDICATOR_DISKDOMAIN = 5L;
	public final static long INDICATOR_IOCLASS = 230L;
	public final static long INDICATOR_HOST = 21L;

	public final static long INDICATOR_FCPORT = 212L;
	public final static long INDICATOR_SASPORT = 214L;
	public final static long INDICATOR_FCOEPORT = 252L;
	public final static long INDICATOR_SNAPSHOT = 27L;
	public final static long INDICATOR_REPLICATIONPAIR = 263L;
	public final static long INDICATOR_FILESYSTEM = 40L;

	public final static long INDICATOR_DISK = 10L;
	public final static long INDICATOR_FCLINK = 225L;
	public final static long INDICATOR_LIF = 279L;
	/**
	 * INDICATOR_NFSSHARE and INDICATOR_CIFSSHARE hold the same 279 as INDICATOR_LIF, so any
	 * comparison by value alone treats all three as one.
	 */
	public final static long INDICATOR_NFSSHARE = 279L;
	public final static long INDICATOR_CIFSSHARE = 279L;
	public final static long INDICATOR_CLUSTER = 16384;
	public final static long INDICATOR_NODE = 16385;

	/**
	 * Metric ids kept as strings, which is the form MONITORTYPE stores as values and MONITORID
	 * uses as keys. No two String ids here share a value, so a value read back from either map
	 * names exactly one constant.
	 */
	public final static String INDICATOR_USAGE = "18";
	public final static String INDICATOR_TOTALIOPS = "22";
	public final static String INDICATOR_AVGREADIO = "24";
	public final static String INDICATOR_AVGWRITEIO = "27";
	public final static String INDICATOR_QUEUELENGTH = "19";
	public final static String INDICATOR_BLOCKBANDWIDTH = "21";
	public final static String INDICATOR_HITRATIO = "303";
	public final static String INDICATOR_CPUUSAGE = "68";

	/**
	 * "370" is the id MONITORTYPE assigns to the IOResponseTime names.
	 * INDICATOR_IORESPONSETIMEINMS below is a different id, "78".
	 */
	public final static String INDICATOR_IORESPONSETIME = "370";
	public final static String INDICATOR_AVGIOSIZE = "228";
	public final static String INDICATOR_READCACHEHITRATIO = "93";

	public final static String INDICATOR_WRITECACHEHITRATIO = "95";
	public final static String INDICATOR_AVGREADIORESPONSETIME = "384";
	public final static String INDICATOR_AVGWRITEIORESPONSETIME = "385";
	public final static String INDICATOR_CACHEPAGEPRESERVATION = "1059";
	public final static String INDICATOR_CACHECCHUNKPRESERVATION = "1060";

	public final static String INDICATOR_NFSLOOKUPOPS = "1099";
	public final static String INDICATOR_NFSCREATEOPS = "1100";
	public final static String INDICATOR_NFSREMOVEOPS = "1101";
	public final static String INDICATOR_NFSGETATTROPS = "1102";
	public final static String INDICATOR_NFSSETATTROPS = "1103";
	public final static String INDICATOR_NFSMKDIROPS = "1104";
	public final static String INDICATOR_BANDWIDTH = "236";
	public final static String INDICATOR_READBANDWIDTH = "123";
	public final static String INDICATOR_WRITEBANDWIDTH = "124";
	public final static String INDICATOR_TOTALCAPACITY = "90001";
	public final static String INDICATOR_USEDCAPACITY = "90002";
	public final static String INDICATOR_FREECAPCITY = "90003";
	public final static String INDICATOR_CAPACITYUSAGE = "90004";
	public final static String INDICATOR_IORESPONSETIMEINMS = "78";

	public final static String INDICATOR_DISKBUSYNESS = "192";

	public final static String INDICATOR_MAXCPUUSAGE = "217";
	public final static String INDICATOR_MAXMEMORYUSAGE = "218";

	public final static String INDICATOR_MEMORYUSAGE = "69";
	public final static String INDICATOR_NFSOPERATIONLATENCY = "410";
	public final static String INDICATOR_NFSWRITEOPERATIONLATENCY = "412";
	public final static String INDICATOR_NFSREADOPERATIONLATENCY = "414";
	public final static String INDICATOR_CIFSOPERATIONLATENCY = "416";
	public final static String INDICATOR_CIFSWRITEOPERATIONLATENCY = "418";
	public final static String INDICATOR_CIFSREADOPERATIONLATENCY = "420";
	public final static String INDICATOR_THROUGHPUT = "311";
	public final static String INDICATOR_READTHROUGHPUT = "312";
	public final static String INDICATOR_WRITETHROUGHPUT = "313";
	public final static String INDICATOR_READIOPS = "25";
	public final static String INDICATOR_WRITEIOPS = "28";
	public final static String INDICATOR_BANDWIDTHUSAGE = "67";

	public final static String INDICATOR_NETWORKPACKETRATE = "229";
	/**
	 * Maps a list of monitor names to the indicator id they share. The key is the whole List, and
	 * List equality compares elements one by one in order, so get("Disk_Utilization") or get with
	 * a reordered list returns null. To find the id for one name, a caller must scan the entries
	 * and test key.contains(name); "Disk_Utilization" sits in the first list and so resolves to
	 * INDICATOR_USAGE, "18". Keys are the raw List type, so lists of non-String elements would
	 * also compile.
	 */
	public final static Map<List, String> MONITORTYPE = new HashMap<List, String>();
	static {
		MONITORTYPE
				// Usage
				.put(
						Arrays.asList("Disk_Utilization", "EthernetPORT_Utilization", "FCPORT_Utilization",
								"FCOEPORT_Utilization", "SASPORT_Utilization", "Storagepool_Utilization",
								"IOCLASS_USAGE", "HOST_USAGE"), INDICATOR_USAGE);
		// Names keep their mixed case, for example "Lun_IOPS" here but "LUN_AVGREADIO" further
		// down. Matching is case sensitive, so each name must be copied exactly as written.
		MONITORTYPE
				// Total IOPS
				.put(
						Arrays.asList("Storage_Disk Throughput", "EthernetPORT_TOTALIOPS", "FCPORT_TOTALIOPS",
								"FCOEPORT_TOTALIOPS", "SASPORT_TOTALIOPS", "Controller_IOPS", "Lun_IOPS",
								"STORAGEPOOL_IOPS", "IOCLASS_IOPS", "HOST_IOPS"), INDICATOR_TOTALIOPS);

		// No name appears in more than one key list, which keeps a contains scan unambiguous. A
		// name added to two lists would resolve to whichever entry HashMap iteration reaches
		// first, and that order is unspecified.
		MONITORTYPE.put(Arrays.asList("Disk_QUEUELENGTH", "EthernetPORT_QUEUELENGTH", "FCPORT_QUEUELENGTH",
				"Controller_QUEUELENGTH", "Lun_QUEUELENGTH", "STORAGEPOOL_QUEUELENGTH", "IOCLASS_QUEUELENGTH",
				"HOST_QUEUELENGTH"), INDICATOR_QUEUELENGTH);

		// Read Ios/sec

		MONITORTYPE.put(Arrays.asList("Disk_AVGREADIO", "EthernetPORT_AVGREADIO", "FCPORT_AVGREADIO",
				"FCOEPORT_AVGREADIO", "SASPORT_AVGREADIO", "Controller_AVGREADIO", "LUN_AVGREADIO",
				"STORAGEPOOL_AVGREADIO", "IOCLASS_AVGREADIO", "HOST_AVGREADIO"), INDICATOR_AVGREADIO);

		// Write Ios/sec
		MONITORTYPE.put(Arrays.asList("Disk_AVGWRITEIO", "EthernetPORT_AVGWRITEIO", "FCPORT_AVGWRITEIO",
				"FCOEPORT_AVGWRITEIO", "SASPORT_AVGWRITEIO", "Controller_AVGWRITEIO", "LUN_AVGWRITEIO",
				"STORAGEPOOL_AVGWRITEIO", "IOCLASS_AVGWRITEIO", "HOST_AVGWRITEIO"), INDICATOR_AVGWRITEIO);

		MONITORTYPE // BandWidth
				.put(Arrays.asList("Disk_BLOCKBANDWIDTH", "EthernetPORT_BLOCKBANDWIDTH", "FCPORT_BLOCKBANDWIDTH",
						"FCOEPORT_BLOCKBANDWIDTH", "SASPORT_BLOCKBANDWIDTH", "Controller_BLOCKBANDWIDTH",
						"LUN_BLOCKBANDWIDTH", "STORAGEPOOL_BLOCKBANDWIDTH", "IOCLASS_BLOCKBANDWIDTH",
						"HOST_BLOCKBANDWIDTH"), INDICATOR_BLOCKBANDWIDTH);

		MONITORTYPE // IO Response Time
				.put(Arrays.asList("EthernetPORT_IOResponseTime", "FCPORT_IOResponseTime", "FCOEPORT_IOResponseTime",
						"SASPORT_IOResponseTime", "Controller_IOResponseTime", "Lun_IOResponseTime",
						"STORAGEPOOL_IOResponseTime", "IOCLASS_IOResponseTime", "HOST_IOResponseTime"),
						INDICATOR_IORESPONSETIME);

		// CPU Usage
		MONITORTYPE.put(Arrays.asList("Controller_CPUUSAGE"), INDICATOR_CPUUSAGE);

		// Hit Ratio
		MONITORTYPE.put(Arrays.asList("Controller_HITRATIO", "LUN_HITRATIO"), INDICATOR_HITRATIO);

		// The controller read and write cache hit ratios get their own ids, "93" and "95",
		// separate from the combined hit ratio "303" above.
		MONITORTYPE.put(Arrays.asList("Controller_ReadCacheHitRatio"), INDICATOR_READCACHEHITRATIO);

		MONITORTYPE.put(Arrays.asList("Controller_WriteCacheHitRatio"), INDICATOR_WRITECACHEHITRATIO);

	}

	/**
	 * Groups monitor names by the collector that gathers them. Like MONITORTYPE it is keyed by a
	 * whole list, so finding a name's collector means scanning the entries: "Disk_Utilization" is
	 * in the first list, which gives "Disk_Datacollector". Unlike MONITORTYPE, the key is typed
	 * List<String>.
	 */
	public final static Map<List<String>, String> MONITOR_DATACOLLECTOR = new HashMap<List<String>, String>();

	/**
	 * Keyed the other way round from MONITOR_DATACOLLECTOR: a group name such as "NODE_INFO" gives
	 * its list of monitor names directly with get.
	 */
	public final static Map<String, List<String>> CLUSTER_DATACOLLECTOR = new HashMap<String, List<String>>();
	static {
		MONITOR_DATACOLLECTOR.put(Arrays.asList("Disk_Utilization", "Storage_Disk Throughput", "Disk_QUEUELENGTH",
				"Disk_AVGREADIO", "Disk_AVGWRITEIO", "Disk_BLOCKBANDWIDTH"), "Disk_DataCollector");

		MONITOR_DATACOLLECTOR.put(
				Arrays.asList("EthernetPORT_Utilization", "EthernetPORT_TOTALIOPS", "EthernetPORT_AVGREADIO",
						"EthernetPORT_AVGWRITEIO", "EthernetPORT_BLOCKBANDWIDTH", "EthernetPORT_IOResponseTime",
						"EthernetPORT_QUEUELENGTH"),
				"Ethernet_Datacollector");

		MONITOR_DATACOLLECTOR.put(

				Arrays.asList("FCPORT_Utilization", "FCPORT_TOTALIOPS", "FCPORT_AVGREADIO", "FCPORT_AVGWRITEIO",
						"FCPORT_BLOCKBANDWIDTH", "FCPORT_IOResponseTime", "FCPORT_QUEUELENGTH"),
				"FCPORT_Datacollector");
		MONITOR_DATACOLLECTOR.put(

				Arrays.asList("FCOEPORT_Utilization", "FCOEPORT_TOTALIOPS", "FCOEPORT_AVGREADIO", "FCOEPORT_AVGWRITEIO",
						"FCOEPORT_BLOCKBANDWIDTH", "FCOEPORT_IOResponseTime"),
				"FCOE_Datacollector");

		MONITOR_DATACOLLECTOR.put(

				Arrays.asList("SASPORT_Utilization", "SASPORT_TOTALIOPS", "SASPORT_AVGREADIO", "SASPORT_AVGWRITEIO",
						"SASPORT_BLOCKBANDWIDTH", "SASPORT_IOResponseTime"),
				"SASPort_Datacollector");

		MONITOR_DATACOLLECTOR.put(Arrays.asList("Controller_CPUUSAGE", "Controller_IOPS", "Controller_HITRATIO",
				"Controller_AVGREADIO", "Controller_AVGWRITEIO", "Controller_BLOCKBANDWIDTH", "Controller_QUEUELENGTH",
				"Controller_ReadCacheHitRatio", "Controller_WriteCacheHitRatio", "Controller_IOResponseTime"),
				"Controller_Datacollector");

		// The Lun names mix "Lun_" and "LUN_" prefixes exactly as MONITORTYPE spells them, so the
		// same string finds both its collector and its indicator id.
		MONITOR_DATACOLLECTOR.put(
				Arrays.asList("Lun_IOPS", "LUN_HITRATIO", "LUN_AVGREADIO", "LUN_AVGWRITEIO", "LUN_BLOCKBANDWIDTH",
						"Lun_QUEUELENGTH", "Lun_IOResponseTime"),
				"Lun_Datacollector");
		MONITOR_DATACOLLECTOR.put(

				Arrays.asList("Storagepool_Utilization", "STORAGEPOOL_IOPS", "STORAGEPOOL_QUEUELENGTH",
						"STORAGEPOOL_AVGREADIO", "STORAGEPOOL_AVGWRITEIO", "STORAGEPOOL_BLOCKBANDWIDTH",
						"STORAGEPOOL_IOResponseTime"),
				"Stroagepool_Datacollector");

		MONITOR_DATACOLLECTOR.put(

				Arrays.asList("HOST_USAGE", "HOST_IOPS", "HOST_QUEUELENGTH", "HOST_AVGREADIO", "HOST_AVGWRITEIO",
						"HOST_BLOCKBANDWIDTH", "HOST_IOResponseTime"),
				"Host_Datacollector");

		MONITOR_DATACOLLECTOR.put(

				Arrays.asList("IOCLASS_USAGE", "IOCLASS_IOPS", "IOCLASS_QUEUELENGTH", "IOCLASS_AVGREADIO",
						"IOCLASS_AVGWRITEIO", "IOCLASS_BLOCKBANDWIDTH", "IOCLASS_IOResponseTime"),
				"IOCLASS_Datacollector");

		// This group collects one metric across object kinds rather than one object kind across
		// metrics, and none of its three names appears in MONITORTYPE.
		MONITOR_DATACOLLECTOR.put(Arrays.asList("Lun_Throughput", "STORAGEPOOL_Throughput", "IOCLASS_Throughput"),
				"Throughput_Datacollector");

		// Every name in these three lists is also listed under some key of MONITORID, which is how
		// a group's names can be tied to indicator ids. For example, "RAID_CPUUSAGE" sits under
		// INDICATOR_CPUUSAGE, "68".
		CLUSTER_DATACOLLECTOR.put("CLUSTER_INFO", Arrays.asList("RAID_Bandwidth", "RAID_Read_bandwidth",
				"Raid_WRITE_bandwidth", "RAID_CAPACITY", "RAID_USED_CAPACITY", "RAID_FREE_CAPACITY", "RAID_CPUUSAGE",
				"RAID_MEMORYUSAGE"));

		CLUSTER_DATACOLLECTOR.put("PORT_INFO", Arrays.asList("EthernetPORT_BANDWIDTH",
				"EthernetPORT_BANDWIDTHUSAGE", "EthernetPORT_NETWORKPACKETRATE"));

		CLUSTER_DATACOLLECTOR
				.put("NODE_INFO",
						Arrays.asList("Node_IOPS", "Node_READIOPS", "Node_WRITEIOPS", "Node_Throughput",
								"Node_ReadThroughput", "Node_WriteThroughput", "Node_Bandwidth", "Node_Read_bandwidth",
								"Node_WRITE_bandwidth", "Node_CAPACITY", "Node_USED_CAPACITY", "Node_FREE_CAPACITY",
								"Node_CPUUSAGE", "Node_MEMORYUSAGE", "Node_NFSOPERATIONLATENCY",
								"Node_NFSWRITEOPERATIONLATENCY", "Node_NFSREADOPERATIONLATENCY",
								"Node_CIFSOPERATIONLATENCY", "Node_CIFSWRITEOPERATIONLATENCY",
								"Node_CIFSREADOPERATIONLATENCY"));

	}

	/**
	 * Works in the opposite direction to MONITORTYPE: a plain get with an indicator id gives the
	 * monitor names that report it. One id covers several object kinds; INDICATOR_BANDWIDTH,
	 * "236", lists RAID, node, Ethernet port and disk names. A second put with an existing id
	 * replaces the earlier list instead of merging with it.
	 */
	public final static Map<String, List<String>> MONITORID = new HashMap<String, List<String>>();

	static {
		MONITORID.put(INDICATOR_BANDWIDTH,
				Arrays.asList("RAID_Bandwidth", "Node_Bandwidth", "EthernetPORT_BANDWIDTH", "Disk_BANDWIDTH"));
		MONITORID.put(INDICATOR_READBANDWIDTH,
				Arrays.asList("RAID_Read_bandwidth", "Node_Read_bandwidth", "Disk_READBANDWIDTH"));
		MONITORID.put(INDICATOR_WRITEBANDWIDTH,
				Arrays.asList("Raid_WRITE_bandwidth", "Node_WRITE_bandwidth", "Disk_WRITEBANDWIDTH"));
		MONITORID.put(INDICATOR_TOTALCAPACITY, Arrays.asList("Node_CAPACITY", "RAID_CAPACITY"));
		MONITORID.put(INDICATOR_USEDCAPACITY, Arrays.asList("RAID_USED_CAPACITY", "Node_USED_CAPACITY"));
		MONITORID.put(INDICATOR_FREECAPCITY, Arrays.asList("RAID_FREE_CAPACITY", "Node_FREE_CAPACITY"));
		MONITORID.put(INDICATOR_MEMORYUSAGE, Arrays.asList("RAID_MEMORYUSAGE", "Node_MEMORYUSAGE"));
		MONITORID.put(INDICATOR_CPUUSAGE, Arrays.asList("RAID_CPUUSAGE", "Node_CPUUSAGE"));
		// "22" is also the MONITORTYPE value for "EthernetPORT_TOTALIOPS", so both tables agree on
		// the id for that name.
		MONITORID.put(INDICATOR_TOTALIOPS, Arrays.asList("Node_IOPS", "Disk_IOPS", "EthernetPORT_TOTALIOPS"));

		// These port names use "EthernetPort_" with a lowercase "ort", unlike "EthernetPORT_"
		// elsewhere. They match the spelling in FUSION8X_DATACOLLECTOR, so the two must change
		// together.
		MONITORID.put(INDICATOR_READIOPS, Arrays.asList("Node_READIOPS", "Disk_READIOPS", "EthernetPort_ReadIO"));

		MONITORID.put(INDICATOR_WRITEIOPS, Arrays.asList("Node_WRITEIOPS", "Disk_WRITEIOPS", "EthernetPort_WriteIO"));

		MONITORID.put(INDICATOR_THROUGHPUT, Arrays.asList("Node_Throughput"));

		MONITORID.put(INDICATOR_READTHROUGHPUT, Arrays.asList("Node_ReadThroughput"));

		MONITORID.put(INDICATOR_WRITETHROUGHPUT, Arrays.asList("Node_WriteThroughput"));

		MONITORID.put(INDICATOR_NFSOPERATIONLATENCY, Arrays.asList("Node_NFSOPERATIONLATENCY"));

		MONITORID.put(INDICATOR_NFSWRITEOPERATIONLATENCY, Arrays.asList("Node_NFSWRITEOPERATIONLATENCY"));

		MONITORID.put(INDICATOR_NFSREADOPERATIONLATENCY, Arrays.asList("Node_NFSREADOPERATIONLATENCY"));

		MONITORID.put(INDICATOR_CIFSOPERATIONLATENCY, Arrays.asList("Node_CIFSOPERATIONLATENCY"));

		MONITORID.put(INDICATOR_CIFSWRITEOPERATIONLATENCY, Arrays.asList("Node_CIFSWRITEOPERATIONLATENCY"));

		MONITORID.put(INDICATOR_CIFSREADOPERATIONLATENCY, Arrays.asList("Node_CIFSREADOPERATIONLATENCY"));

		MONITORID.put(INDICATOR_BANDWIDTHUSAGE, Arrays.asList("EthernetPORT_BANDWIDTHUSAGE"));

		MONITORID.put(INDICATOR_NETWORKPACKETRATE, Arrays.asList("EthernetPORT_NETWORKPACKETRATE"));

	}
	/**
	 * Translates the raw metric keys of FUSION pool and disk data into monitor names.
	 * FUSION_DATACOLLECTORMAPPER holds the exact inverse of all sixteen pairs, so an entry added
	 * to one must be mirrored in the other: "io_await" gives "Disk_Latency" here, and
	 * "Disk_Latency" gives "io_await" there.
	 */
	public final static Map<String, String> FUSION_DATAPARSERMAPPER = new HashMap<String, String>();

	static {
		FUSION_DATAPARSERMAPPER.put("pool_iops", "STORAGEPOOL_IOPS");
		FUSION_DATAPARSERMAPPER.put("pool_mbps", "STORAGEPOOL_BANDWIDTH");
		FUSION_DATAPARSERMAPPER.put("pool_latency", "STORAGEPOOL_LATENCY");
		FUSION_DATAPARSERMAPPER.put("pool_usage", "Storagepool_Utilization");
		FUSION_DATAPARSERMAPPER.put("pool_r_s", "STORAGEPOOL_READIOPS");
		FUSION_DATAPARSERMAPPER.put("pool_w_s", "STORAGEPOOL_WRITEIOPS");
		FUSION_DATAPARSERMAPPER.put("pool_rkb_s", "STORAGEPOOL_READBANDWIDTH");
		FUSION_DATAPARSERMAPPER.put("pool_wkb_s", "STORAGEPOOL_WRITEBANDWIDTH");
		FUSION_DATAPARSERMAPPER.put("io_iops", "Disk_IOPS");
		FUSION_DATAPARSERMAPPER.put("io_mbps", "Disk_BANDWIDTH");
		FUSION_DATAPARSERMAPPER.put("io_await", "Disk_Latency");
		FUSION_DATAPARSERMAPPER.put("io_util", "Disk_Utilization");
		FUSION_DATAPARSERMAPPER.put("io_rkb_s", "Disk_READBANDWIDTH");
		FUSION_DATAPARSERMAPPER.put("io_wkb_s", "Disk_WRITEBANDWIDTH");
		FUSION_DATAPARSERMAPPER.put("io_r_s", "Disk_READIOPS");
		FUSION_DATAPARSERMAPPER.put("io_w_s", "Disk_WRITEIOPS");

	}
	/**
	 * Lists the raw keys requested for each metric group; every key here is also a key of
	 * FUSION_DATAPARSERMAPPER.
	 */
	public final static Map<String, List<String>> FUSION_DATACOLLECTOR = new HashMap<String, List<String>>();

	static {
		FUSION_DATACOLLECTOR.put("POOL_METRICS", Arrays.asList("pool_iops", "pool_mbps", "pool_latency", "pool_usage",
				"pool_r_s", "pool_w_s", "pool_rkb_s", "pool_wkb_s"));
		FUSION_DATACOLLECTOR.put("DISK_METRICS", Arrays.asList("io_iops", "io_mbps", "io_await", "io_util", "io_rkb_s",
				"io_wkb_s", "io_r_s", "io_w_s"));
	}

	/**
	 * Uses the same groups as FUSION_DATACOLLECTOR, with each raw key replaced by its monitor name
	 * in the same position. For example, index 2 of POOL_METRICS is "pool_latency" there and
	 * "STORAGEPOOL_LATENCY" here, so the two lists can be paired by index.
	 */
	public final static Map<String, List<String>> FUSION_DATACOLLECTORVSMONITOR = new HashMap<String, List<String>>();

	static {
		FUSION_DATACOLLECTORVSMONITOR.put("POOL_METRICS",
				Arrays.asList("STORAGEPOOL_IOPS", "STORAGEPOOL_BANDWIDTH", "STORAGEPOOL_LATENCY",
						"Storagepool_Utilization", "STORAGEPOOL_READIOPS", "STORAGEPOOL_WRITEIOPS",
						"STORAGEPOOL_READBANDWIDTH", "STORAGEPOOL_WRITEBANDWIDTH"));

		FUSION_DATACOLLECTORVSMONITOR.put("DISK_METRICS",
				Arrays.asList("Disk_IOPS", "Disk_BANDWIDTH", "Disk_Latency", "Disk_Utilization", "Disk_READBANDWIDTH",
						"Disk_WRITEBANDWIDTH", "Disk_READIOPS", "Disk_WRITEIOPS"));

	}

	/**
	 * Inverse of FUSION_DATAPARSERMAPPER. A monitor name with no pair here, such as "Lun_IOPS",
	 * returns null.
	 */
	public final static Map<String, String> FUSION_DATACOLLECTORMAPPER = new HashMap<String, String>();

	static {
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_IOPS", "pool_iops");
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_BANDWIDTH", "pool_mbps");
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_LATENCY", "pool_latency");
		FUSION_DATACOLLECTORMAPPER.put("Storagepool_Utilization", "pool_usage");
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_READIOPS", "pool_r_s");
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_WRITEIOPS", "pool_w_s");
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_READBANDWIDTH", "pool_rkb_s");
		FUSION_DATACOLLECTORMAPPER.put("STORAGEPOOL_WRITEBANDWIDTH", "pool_wkb_s");
		FUSION_DATACOLLECTORMAPPER.put("Disk_IOPS", "io_iops");
		FUSION_DATACOLLECTORMAPPER.put("Disk_BANDWIDTH", "io_mbps");
		FUSION_DATACOLLECTORMAPPER.put("Disk_Latency", "io_await");
		FUSION_DATACOLLECTORMAPPER.put("Disk_Utilization", "io_util");
		FUSION_DATACOLLECTORMAPPER.put("Disk_READBANDWIDTH", "io_rkb_s");
		FUSION_DATACOLLECTORMAPPER.put("Disk_WRITEBANDWIDTH", "io_wkb_s");
		FUSION_DATACOLLECTORMAPPER.put("Disk_READIOPS", "io_r_s");
		FUSION_DATACOLLECTORMAPPER.put("Disk_WRITEIOPS", "io_w_s");

	}

	/**
	 * Every name in the CLUSTER_INFO, PORT_INFO and DISK_INFO groups appears under a MONITORID
	 * key; for example, "Disk_READIOPS" sits under INDICATOR_READIOPS, "25". CLUSTER_INFO here is
	 * a four-name subset of the CLUSTER_DATACOLLECTOR group with the same name.
	 */
	public final static Map<String, List<String>> FUSION8X_DATACOLLECTOR = new HashMap<String, List<String>>();

	static {

		FUSION8X_DATACOLLECTOR.put("CLUSTER_INFO",
				Arrays.asList("RAID_Bandwidth", "RAID_Read_bandwidth", "Raid_WRITE_bandwidth", "RAID_CPUUSAGE"));

		FUSION8X_DATACOLLECTOR.put("PORT_INFO",
				Arrays.asList("EthernetPORT_BANDWIDTH", "EthernetPORT_TOTALIOPS", "EthernetPort_ReadIO",
						"EthernetPort_WriteIO"));

		FUSION8X_DATACOLLECTOR.put("DISK_INFO", Arrays.asList("Disk_IOPS", "Disk_BANDWIDTH", "Disk_READBANDWIDTH",
				"Disk_WRITEBANDWIDTH", "Disk_READIOPS", "Disk_WRITEIOPS"));
		// INV_INFO pairs a utilization name, which is also a FUSION_DATAPARSERMAPPER value, with a
		// status name.
		FUSION8X_DATACOLLECTOR.put("INV_INFO", Arrays.asList("Storagepool_Utilization", "Storage_DISK_Status"));

	}

	/**
	 * Codes not listed fall to default and give "Unknown", so the result is never null or empty.
	 * These include the gaps 65 to 67, 75 to 81, 83 and 91, and any negative value.
	 */
	public static String getHuaweiModel(int model) {

		// Every path, default included, overwrites this empty start value, so it is never
		// returned.
		String toRet = "";
		// Each case ends in break; without it, control would fall through and overwrite toRet with
		// the next case's label.
		switch (model) {
		case 61:
			toRet = "6800 V3";
			break;
		case 62:
			toRet = "6900 V3";
			break;
		case 63:
			toRet = "5600 V3";
			break;
		case 64:
			toRet = "5800 V3";
			break;
		case 68:
			toRet = "5500 V3";
			break;
		case 69:
			toRet = "2600 V3";
			break;
		case 70:
			toRet = "5300 V3";
			break;
		case 71:
			toRet = "2800 V3";
			break;
		case 72:
			toRet = "18500 V3";
			break;
		case 73:
			toRet = "18800 V3";
			break;
		case 74:
			toRet = "2200 V3";
			break;
		case 82:
			toRet = "2600 V3 for Video";
			break;
		case 84:
			toRet = "2600F V3";
			break;
		case 85:
			toRet = "5500F V3";
			break;
		case 86:
			toRet = "5600F V3";
			break;
		case 87:
			toRet = "5800F V3";
			break;
		case 88:
			toRet = "6800F V3";
			break;
		case 89:
			toRet = "18500F V3";
			break;
		case 90:
			toRet = "18800F V3";
			break;
		case 92:
			toRet = "2800 V5";
			break;
		case 93:
			toRet = "5300 V5";
			break;
		case 94:
			toRet = "5300F V5";
			break;
		case 95:
			toRet = "5500 V5";
			break;
		case 96:
			toRet = "5500F V5";
			break;
		case 97:
			toRet = "5600 V5";
			break;
		case 98:
			toRet = "5600F V5";
			break;
		case 99:
			toRet = "5800 V5";
			break;
		case 100:
			toRet = "5800F V5";
			break;
		case 101:
			toRet = "6800 V5";
			break;
		case 102:
			toRet = "6800F V5";
			break;
		case 103:
			toRet = "18500 V5";
			break;
		case 104:
			toRet = "18500F V5";
			break;
		case 105:
			toRet = "18800 V5";
			break;
		case 106:
			toRet = "18800F V5";
			break;
		case 107:
			toRet = "5500 V5 Elite";
			break;
		case 108:
			toRet = "2100 V3";
			break;
		default:
			toRet = "Unknown";
			break;
		}
		return toRet;
	}

}
