/*
 * Holds, as public string constants, the request fragments used to query many storage platforms:
 * REST resource paths, query strings, and, in the ONTAP_ and IBM_SV_ groups, bare names with no
 * path separator. Each group is marked by a platform prefix in the constant name. No value carries
 * a host, so the full address has to come from whatever builds the request. Some values end in
 * '=', '?' or 'eq+' so that a value can be appended, and others hold $name$ tokens that have to be
 * replaced first. The class has no methods and no mutable state, so it imposes no order of calls.
 */
package com.me.opstor.constants;

/**
 * Every field is a static final String initialised with a literal, which makes each one a
 * compile-time constant. Java copies such values into every class that reads them, so after
 * changing one, recompile all of its users or they keep the old text. The class has no declared
 * constructor, so it gets the implicit public one, but an instance carries nothing.
 */
public class StorageApiCommands
{
	/**
	 * NIMBLE_ values are relative paths with no leading slash, and most read a collection through
	 * its detail view. The API root therefore has to be supplied by whatever builds the request.
	 */
	public static final String NIMBLE_APIVERSION = "versions";
	/**
	 * Names the token collection itself, so unlike most of this group it has no detail suffix.
	 */
	public static final String NIMBLE_TOKEN = "tokens";
	public static final String NIMBLE_VOLUME = "volumes/detail";
	public static final String NIMBLE_ARRAY = "arrays/detail";
	public static final String NIMBLE_DISK = "disks/detail";
	public static final String NIMBLE_GROUP = "groups/detail";
	public static final String NIMBLE_SOFTWARE = "software_versions/detail";
	public static final String NIMBLE_EVENT = "events/detail";
	public static final String NIMBLE_FOLDER = "folders/detail";
	public static final String NIMBLE_STORAGEPOOL = "pools/detail";
	public static final String NIMBLE_SPACEDOMAIN = "space_domains/detail";
	public static final String NIMBLE_HEALTHCHECK = "health_checks/detail";
	public static final String NIMBLE_NETWORKINTERFACE = "network_interfaces/detail";
	public static final String NIMBLE_FCINTERFACE = "fibre_channel_interfaces/detail";
	public static final String NIMBLE_CONTROLLER = "controllers/detail";
	public static final String NIMBLE_PERFORMANCEPOLICY = "performance_policies/detail";
	/**
	 * The statistics entries in this group fix interval=60 in the query string. Nothing here takes
	 * the interval as a parameter, so editing it changes every caller at once.
	 */
	public static final String NIMBLE_SPACEDOMAIN_STATS = "space_domains/aggregated_stats?interval=60";
	public static final String NIMBLE_AGGREGATE_VOLUME_STATS = "volumes/aggregated_stats?interval=60";
	/**
	 * Written with Unicode escapes for the dollar sign, so the string holds the literal tokens
	 * $array$ and $port$. Both have to be replaced with a real array name and port name before the
	 * request is made.
	 */
	public static final String NIMBLE_NETWORKINTERFACE_STATS = "network_interfaces/param_id_stats?interval=60&array_name=\u0024array\u0024&port_name=\u0024port\u0024";
	/**
	 * Uses the same token scheme with a third token, $controller$. Each of the three tokens
	 * appears exactly once, so each needs one replacement, in any order.
	 */
	public static final String NIMBLE_FCINTERFACE_STATS = "fibre_channel_interfaces/param_id_stats?interval=60&array_name=\u0024array\u0024&port_name=\u0024port\u0024&ctrlr_name=\u0024controller\u0024";
	public static final String NIMBLE_SHELVES = "shelves/detail";
	/**
	 * The $folderid$ token sits inside the path, between 'folders/' and '/stats', not in the
	 * query. It has to be replaced in place rather than appended.
	 */
	public static final String NIMBLE_FOLDER_STATS = "folders/\u0024folderid\u0024/stats?interval=60";
	public static final String NIMBLE_REPLICATION_STATS = "replication_partners/param_id_stats?interval=60";
	public static final String NIMBLE_SNAPSHOT = "snapshots/detail";
	public static final String NIMBLE_HOST = "initiator_groups/detail";
	/**
	 * The only PURESTORAGE_ value that starts with a slash and '/api/'; the rest of the group are
	 * bare relative paths. A builder written for one form may not suit the other.
	 */
	public static final String PURESTORAGE_APIVERSION = "/api/api_version";
	/**
	 * This and PURESTORAGE_CREATESESSION are the two auth/ entries in the group; no other value
	 * here carries credentials.
	 */
	public static final String PURESTORAGE_APITOKEN = "auth/apitoken";
	public static final String PURESTORAGE_CREATESESSION = "auth/session";
	/**
	 * Several PURESTORAGE_ entries share one resource and differ only in a query flag. Here it is
	 * array with controllers=true, while PURESTORAGE_GETARRAYDETAILS is the same resource with no
	 * flag at all, so the flag alone tells these requests apart.
	 */
	public static final String PURESTORAGE_GETARRAYCONTROLLER = "array?controllers=true";
	public static final String PURESTORAGE_GETARRAYDETAILS = "array";
	public static final String PURESTORAGE_GETARRAYSPACEUSAGE = "array?space=true";
	public static final String PURESTORAGE_GETVOLUME = "volume";
	public static final String PURESTORAGE_GETVOLUMESNAPSHOT = "volume?snap=true";
	public static final String PURESTORAGE_GETVOLUMESPACE = "volume?space=true";
	public static final String PURESTORAGE_GETPORT = "port";
	/**
	 * The name is used as it stands; the value asks the port resource with initiators=true.
	 */
	public static final String PURESTORAGE_GETINIATORPORTLIST = "port?initiators=true";
	public static final String PURESTORAGE_GETVOLUMEGROUP = "vgroup";
	public static final String PURESTORAGE_GETVOLUMEGROUPSPACE = "vgroup?space=true";
	public static final String PURESTORAGE_GETVOLUMECONNECTION = "volume?connect=true";
	public static final String PURESTORAGE_GETHARDWAREDETAILS = "hardware";
	public static final String PURESTORAGE_GETDRIVEDETAILS = "drive";
	public static final String PURESTORAGE_GETNETWORKDETAILS = "network";
	/**
	 * The monitor entries pass action=monitor and size=true. The TOTAL variants below add
	 * total=true to the same query for vgroup, volume, hgroup and host, so each pair differs by
	 * that one parameter. The array has no total variant.
	 */
	public static final String PURESTORAGE_ARRAYMONITORS = "array?action=monitor&size=true";
	public static final String PURESTORAGE_VGROUPMONITORS = "vgroup?action=monitor&size=true";
	public static final String PURESTORAGE_VOLUMEMONITORS = "volume?action=monitor&size=true";
	public static final String PURESTORAGE_HOSTGROUPSMONITORS = "hgroup?action=monitor&size=true";
	public static final String PURESTORAGE_HOSTMONITORS = "host?action=monitor&size=true";
	public static final String PURESTORAGE_TOTALHOSTMONITORS = "host?action=monitor&size=true&total=true";
	public static final String PURESTORAGE_TOTALVOLUMEMONITORS = "volume?action=monitor&size=true&total=true";
	public static final String PURESTORAGE_TOTALVOLUMEGROUPMONITORS = "vgroup?action=monitor&size=true&total=true";
	public static final String PURESTORAGE_TOTALHOSTGROUPMONITORS = "hgroup?action=monitor&size=true&total=true";
	/**
	 * Reads host with all=true, whereas PURESTORAGE_HOSTMONITORS reads the same resource with
	 * action=monitor.
	 */
	public static final String PURESTORAGE_HOSTDETAILS = "host?all=true";
	public static final String PURESTORAGE_HOSTGROUPS = "hgroup";
	public static final String PURESTORAGE_HOSTGROUPSPACE = "hgroup?space=true";
	/**
	 * ONTAP_ values are hyphenated names with no slash or query string. All but the first two end
	 * in -iter.
	 */
	public static final String ONTAP_VERSION = "system-get-version";
	public static final String ONTAP_API_VERSION = "system-get-ontapi-version";
	public static final String ONTAP_NODE_ITER = "system-get-node-info-iter";
	public static final String ONTAP_PORT_ITER = "storage-port-info-get-iter";
	public static final String ONTAP_NETPORT_ITER = "net-port-get-iter";
	public static final String ONTAP_DISK_ITER = "storage-disk-get-iter";
	public static final String ONTAP_VOLUME_ITER = "volume-get-iter";
	public static final String ONTAP_AGGREGATE_ITER = "aggr-get-iter";
	public static final String ONTAP_LUN_ITER = "lun-get-iter";
	public static final String ONTAP_LUN_STATS_ITER = "lun-stats-get-iter";
	public static final String ONTAP_ISCSI_STATS_ITER = "iscsi-stats-get-iter";
	public static final String ONTAP_SNAPSHOT_ITER = "snapshot-get-iter";
	public static final String ONTAP_QUOTA_ITER = "quota-report-iter";
	public static final String ONTAP_QTREE_ITER = "qtree-list-iter";
	public static final String ONTAP_SENSOR_ITER = "environment-sensors-get-iter";
	public static final String ONTAP_SHELF_ITER = "storage-shelf-info-get-iter";
	public static final String ONTAP_VSERVER_ITER = "vserver-get-iter";
	/**
	 * Unlike the rest of the HUAWEISTORAGE_ group, which are short resource names, this starts
	 * with a slash and /deviceManager/rest/. It holds the segment xxxxx exactly as written, and
	 * nothing in this class replaces it.
	 */
	public static final String HUAWEISTORAGE_DEVICEID = "/deviceManager/rest/xxxxx/sessions";
	/**
	 * The only HUAWEISTORAGE_ value ending in a slash. Requests built from it include that slash,
	 * so keep it when editing.
	 */
	public static final String HUAWEISTORAGE_SYSTEMINFO = "system/";
	public static final String HUAWEISTORAGE_CONTROLLERINFO = "controller";
	public static final String HUAWEISTORAGE_LUNDETAILS = "lun";
	public static final String HUAWEISTORAGE_LUNGROUPS = "lungroup";
	public static final String HUAWEISTORAGE_HOST = "host";
	public static final String HUAWEISTORAGE_HOSTGROUP = "hostgroup";
	public static final String HUAWEISTORAGE_FCPORT = "fc_port";
	public static final String HUAWEISTORAGE_SASPORT = "sas_port";
	public static final String HUAWEISTORAGE_ETHPORT = "eth_port";
	public static final String HUAWEISTORAGE_FCOEPORT = "fcoe_port";
	public static final String HUAWEISTORAGE_LOGICALPORT = "lif";
	public static final String HUAWEISTORAGE_DISK = "disk";
	public static final String HUAWEISTORAGE_FAN = "fan";
	public static final String HUAWEISTORAGE_POWERSUPPLY = "power";
	public static final String HUAWEISTORAGE_STORAGEPOOL = "storagepool";
	public static final String HUAWEISTORAGE_IOCLASS = "ioclass";
	public static final String HUAWEISTORAGE_MAPPINGVIEW = "mappingview";
	/**
	 * Upper case where most neighbours are lower case. The text is used exactly as written, so its
	 * case must be kept.
	 */
	public static final String HUAWEISTORAGE_SNAPSHOT = "SNAPSHOT";
	public static final String HUAWEISTORAGE_FILESYSTEM = "filesystem";
	public static final String HUAWEISTORAGE_CIFSHARE = "cifshare";
	public static final String HUAWEISTORAGE_NFSHARE = "nfshare";
	/**
	 * Another upper-case value with underscores, unlike the lower-case cifshare and nfshare beside
	 * it; keep the spelling as is.
	 */
	public static final String HUAWEISTORAGE_FTPSHARE = "FTP_SHARE_AUTH_CLIENT";
	public static final String HUAWEISTORAGE_DISKPOOL = "diskpool";
	/**
	 * Ends in object_type= with no value, so an object type has to be appended before the query is
	 * complete.
	 */
	public static final String HUAWEISTORAGE_PERFORMANCEDATA = "performance_data?object_type=";
	public static final String HUAWEISTORAGE_CLUSTERINFO = "cluster_nas_service";
	public static final String HUAWEISTORAGE_NODEINFO = "sys_node";
	public static final String HUAWEISTORAGE_MEMORYINFO = "memory";
	public static final String HUAWEISTORAGE_CPUINFO = "cpu";
	/**
	 * Likewise ends in CMO_STATISTIC_UUID= with no value, so an identifier has to be appended
	 * before use.
	 */
	public static final String HUAWEISTORAGE_PERFORMANCESTATISTICDATA = "performance_statistic/cur_statistic_data?CMO_STATISTIC_UUID=";
	/**
	 * Every other IBM_SV_ value starts with ls, and those ending in stats are the statistics
	 * reads.
	 */
	public static final String IBM_SV_AUTH = "auth";
	public static final String IBM_SV_PARTNERSHIP = "lspartnership";
	public static final String IBM_SV_SYSTEM = "lssystem";
	public static final String IBM_SV_NODE = "lsnode";
	public static final String IBM_SV_DRIVE = "lsdrive";
	public static final String IBM_SV_ENCLOSURE = "lsenclosure";
	public static final String IBM_SV_CONTROLLER = "lscontroller";
	public static final String IBM_SV_PORTFC = "lsportfc";
	public static final String IBM_SV_PORTSAS = "lsportsas";
	public static final String IBM_SV_PORTIP = "lsportip";
	/**
	 * The constant name says storage pools while the value is lsmdiskgrp. Go by the value when
	 * matching requests to replies.
	 */
	public static final String IBM_SV_STORAGEPOOLS = "lsmdiskgrp";
	public static final String IBM_SV_MDISK = "lsmdisk";
	public static final String IBM_SV_NODECANISTER = "lsnodecanister";
	public static final String IBM_SV_VOLUME = "lsvdisk";
	public static final String IBM_SV_HOST = "lshost";
	public static final String IBM_SV_HOST_VDISK_MAP = "lshostvdiskmap";
	public static final String IBM_SV_IO_GROUP = "lsiogrp";
	public static final String IBM_SV_SYSTEM_STATS = "lssystemstats";
	public static final String IBM_SV_CLUSTER_STATS = "lsclusterstats";
	public static final String IBM_SV_NODE_STATS = "lsnodestats";
	/**
	 * The constant name is spelled NODECANNISTER while the value reads lsnodecanisterstats.
	 * References have to use the name as declared.
	 */
	public static final String IBM_SV_NODECANNISTER_STATS = "lsnodecanisterstats";
	public static final String IBM_SV_BATTERY = "lsenclosurebattery";
	public static final String IBM_SV_FAN = "lsenclosurefanmodule";
	public static final String IBM_SV_POWER_SUPPLY = "lsenclosurepsu";
	/**
	 * FUSIONSTORAGE_ paths come in two shapes: those under v1.3/ and those with no version
	 * segment, such as cluster/storagepool/queryStoragePool. Both shapes are relative, with no
	 * leading slash.
	 */
	public static final String FUSIONSTORAGE_LOGIN = "v1.3/sec/login";
	public static final String FUSIONSTORAGE_STORAGEPOOL = "cluster/storagepool/queryStoragePool";
	public static final String FUSIONSTORAGE_DRIVE = "resource/queryAllDisk";
	public static final String FUSIONSTORAGE_VOLUMES = "v1.3/volume/list";
	public static final String FUSIONSTORAGE_PORTS = "iscsi/queryPortInfo";
	public static final String FUSIONSTORAGE_PORTINITIATORS = "v1.3/port/list";
	public static final String FUSIONSTORAGE_HOSTGROUP = "v1.3/hostGroup/list";
	public static final String FUSIONSTORAGE_HOST = "server/queryAllHost";
	public static final String FUSIONSTORAGE_VERSION = "v1.3/version";
	public static final String FUSIONSTORAGE_CLUSTER = "cluster/queryManageCluster";
	public static final String FUSIONSTORAGE_SNAPSHOT = "v1.3/snapshot/list";
	/**
	 * This and the next entry read hostGroup membership from two sides, LUNs and hosts, under the
	 * same v1.3/hostGroup/ prefix.
	 */
	public static final String FUSIONSTORAGE_HOSTGROUPVSLUN = "v1.3/hostGroup/lun/list";
	public static final String FUSIONSTORAGE_HOSTGROUPVSHOST = "v1.3/hostGroup/host/list";
	public static final String FUSIONSTORAGE_PM = "pm/queryRecentPmsData";
	/**
	 * INFINIDAT_ values are plain relative collection names, apart from the metrics/ and network/
	 * entries, which add one path segment.
	 */
	public static final String INFINIDAT_VOLUMES = "volumes";
	public static final String INFINIDAT_SYSTEM = "system";
	public static final String INFINIDAT_POOLS = "pools";
	public static final String INFINIDAT_NETWORKSPACE = "network/spaces";
	public static final String INFINIDAT_INITIATORS = "initiators";
	public static final String INFINIDAT_HOST = "hosts";
	public static final String INFINIDAT_CLUSTER = "clusters";
	public static final String INFINIDAT_FILESYSTEM = "filesystems";
	public static final String INFINIDAT_COMPONENTS = "components";
	public static final String INFINIDAT_FILTER = "metrics/filters";
	/**
	 * Ends with a bare question mark, so query parameters are appended straight after it with no
	 * extra separator. INFINIDAT_COLLECTOR names the same collectors without the data suffix.
	 */
	public static final String INFINIDAT_COLLECTEDDATA = "metrics/collectors/data?";
	public static final String INFINIDAT_COLLECTOR = "metrics/collectors";
	public static final String INFINIDAT_AVAILABLEFIELDS = "metrics/available_fields";
	public static final String INFINIDAT_GROUP = "cgs";
	/**
	 * Most KAMINARIO_ values end in '?' so that parameters can be appended directly.
	 * KAMINARIO_SYSTEMSTATE, KAMINARIO_SYSTEMCAPACITY, KAMINARIO_RETENTIONPOLICIES,
	 * KAMINARIO_BATTERYDETAILS and KAMINARIO_PSUDETAILS do not, so appending parameters to those
	 * five needs a '?' added first.
	 */
	public static final String KAMINARIO_VOLUMES = "volumes?";
	public static final String KAMINARIO_VOLUMEGROUPS = "volume_groups?";
	public static final String KAMINARIO_HOSTGROUPS = "host_groups?";
	public static final String KAMINARIO_HOSTS = "hosts?";
	public static final String KAMINARIO_SYSTEMSTATE = "system/state";
	public static final String KAMINARIO_SYSTEMCAPACITY = "system/capacity";
	public static final String KAMINARIO_SNAPSHOTS = "snapshots?";
	public static final String KAMINARIO_RETENTIONPOLICIES = "retention_policies";
	public static final String KAMINARIO_HARDWAREDETAILS = "system/hardware_states?";
	public static final String KAMINARIO_BATTERYDETAILS = "system/batteries";
	public static final String KAMINARIO_PSUDETAILS = "system/psus";
	public static final String KAMINARIO_DRIVEDETAILS = "system/ssd_devs?";
	public static final String KAMINARIO_DRIVEGROUP = "system/disk_groups?";
	public static final String KAMINARIO_FCPORTS = "system/fc_ports?";
	public static final String KAMINARIO_SYSTEMSTATS = "stats/system?";
	public static final String KAMINARIO_VOLUMESTATS = "stats/volumes?";
	public static final String KAMINARIO_SHELFDETAILS = "system/jbods?";
	/**
	 * Every ISILON_ value starts with a slash. This session path is the only one with a /1/
	 * segment; the rest have no version in the path.
	 */
	public static final String ISILON_SESSION = "/session/1/session";
	public static final String ISILON_PLATFORM_VERSION = "/platform/latest";
	public static final String ISILON_CLUSTER_CONFIG = "/cluster/config";
	/**
	 * The statistics/current entries select metrics through repeated key= parameters and end with
	 * devid=all. The four keys here are cluster total and used bytes, each in a plain and an ssd
	 * form.
	 */
	public static final String ISILON_CLUSTER_CAPACITY = "/statistics/current?key=ifs.bytes.total&key=ifs.ssd.bytes.total&key=ifs.bytes.used&key=ifs.ssd.bytes.used&devid=all";
	public static final String ISILON_NODES = "/cluster/nodes";
	/**
	 * Uses the same four keys as ISILON_CLUSTER_CAPACITY, each with a node. prefix.
	 */
	public static final String ISILON_NODE_CAPACITY = "/statistics/current?key=node.ifs.bytes.total&key=node.ifs.ssd.bytes.total&key=node.ifs.bytes.used&key=node.ifs.ssd.bytes.used&devid=all";
	/**
	 * Only two keys, used and total, each ending in .all.
	 */
	public static final String ISILON_DISK_CAPACITY = "/statistics/current?key=node.disk.ifs.bytes.used.all&key=node.disk.ifs.bytes.total.all&devid=all";
	public static final String ISILON_STORAGEPOOL = "/storagepool/storagepools";
	public static final String ISILON_SNAPSHOT = "/snapshot/snapshots";
	public static final String ISILON_SMBSHARE = "/protocols/smb/shares";
	public static final String ISILON_SYSTEM_STATS = "/statistics/summary/system";
	/**
	 * Seven keys: CPU idle average, memory used and free, ifs bytes in and out, and files created
	 * and removed. To collect another metric, add another key= pair to this string.
	 */
	public static final String ISILON_NODE_STATS = "/statistics/current?key=node.cpu.idle.avg&key=node.memory.used&key=node.memory.free&key=node.ifs.bytes.in.rate&key=node.ifs.bytes.out.rate&key=node.ifs.files.created.rate&key=node.ifs.files.removed.rate&devid=all";
	/**
	 * The upper-case segment ALL sits between /cluster/nodes/ and /partition and is used exactly
	 * as written.
	 */
	public static final String ISILON_NODE_PARTITION = "/cluster/nodes/ALL/partition";
	/**
	 * Six disk keys, all ending in .all: transfer rates in total, in and out, byte rates in and
	 * out, and access latency.
	 */
	public static final String ISILON_DISK_STATS = "/statistics/current?key=node.disk.xfers.rate.all&key=node.disk.xfers.in.rate.all&key=node.disk.xfers.out.rate.all&key=node.disk.bytes.in.rate.all&key=node.disk.bytes.out.rate.all&key=node.disk.access.latency.all&devid=all";
	public static final String ISILON_NFS_EXPORTS = "/protocols/nfs/exports";
	public static final String ISILON_HDFS = "/protocols/hdfs/racks";
	public static final String ISILON_SUMMARY_HEAT = "/statistics/summary/heat";
	public static final String ISILON_FCPORTS = "/hardware/fcports";
	public static final String ISILON_TAPES = "/hardware/tapes";
	public static final String ISILON_TIERS = "/storagepool/tiers";
	/**
	 * IBM_FS_ values are short slash-prefixed resource paths.
	 */
	public static final String IBM_FS_AUTH = "/auth";
	public static final String IBM_FS_ARRAYDETAIL = "/array/detail";
	public static final String IBM_FS_SYSTEM = "/system";
	public static final String IBM_FS_PORT = "/port";
	public static final String IBM_FS_VDISK = "/vdisk";
	public static final String IBM_FS_HOST = "/host";
	public static final String IBM_FS_HOST_VDISK = "/hostvdiskmap";
	public static final String IBM_FS_HARDWARE_HEALTH = "/system/hwhealth";
	public static final String IBM_FS_BATTERY = "/battery";
	/**
	 * EMC_UNITY_ values are full paths from /api/ with their query strings already attached. Every
	 * one except EMC_UNITY_METRICQUERYRESULT_STAT is complete as written. Most pass compact=true
	 * and with_entrycount=true, and several narrow the reply with a fields= list.
	 */
	public static final String EMC_UNITY_LOGIN = "/api/types/loginSessionInfo/instances?compact=true&with_entrycount=true";
	/**
	 * The reply is limited to the comma-separated fields list. To read another attribute, add it
	 * to this list, because attributes left out are not requested.
	 */
	public static final String EMC_UNITY_SYSTEM = "/api/types/system/instances?with_entrycount=true&compact=true&fields=health,name,model,serialNumber,internalModel,platform,isAllFlash,macAddress";
	public static final String EMC_UNITY_SYSTEMCAPACITY = "/api/types/systemCapacity/instances?with_entrycount=true&compact=true&fields=sizeFree,sizeTotal,sizeUsed";
	public static final String EMC_UNITY_BASICSYSTEM = "/api/types/basicSystemInfo/instances?compact=true&with_entrycount=true";
	public static final String EMC_UNITY_STORAGEPROCESSOR = "/api/types/storageProcessor/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,memorySize,parentDpe";
	public static final String EMC_UNITY_DPE = "/api/types/dpe/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,enclosureType";
	public static final String EMC_UNITY_DAE = "/api/types/dae/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,enclosureType";
	public static final String EMC_UNITY_DISK = "/api/types/disk/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,slotNumber,name,manufacturer,model,version,emcSerialNumber,rpm,size,rawSize,wwn,diskTechnology";
	public static final String EMC_UNITY_ETHERNETPORT = "/api/types/ethernetPort/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,name,portNumber,speed,mtu,macAddress,isLinkUp,parent";
	public static final String EMC_UNITY_STORAGEPOOL = "/api/types/pool/instances?with_entrycount=true&compact=true&fields=health,name,type,sizeTotal,sizeUsed,sizeFree,type";
	public static final String EMC_UNITY_FILESYSTEM = "/api/types/filesystem/instances?with_entrycount=true&compact=true";
	public static final String EMC_UNITY_LUN = "/api/types/lun/instances?with_entrycount=true&compact=true";
	public static final String EMC_UNITY_SNAP = "/api/types/snap/instances?compact=true&with_entrycount=true";
	public static final String EMC_UNITY_HOST = "/api/types/host/instances?with_entrycount=true&compact=true&fields=health,name,type,osType";
	/**
	 * Asks only for names, a narrower form of EMC_UNITY_ETHERNETPORT.
	 * EMC_UNITY_STORAGEPROCESSOR_NAME and EMC_UNITY_DISK_NAME follow the same pattern.
	 */
	public static final String EMC_UNITY_ETHERNETPORT_NAME = "/api/types/ethernetPort/instances?with_entrycount=true&compact=true&fields=name";
	/**
	 * The filter is URL-encoded: + stands for a space, %22 for a double quote and %2A for an
	 * asterisk. Each clause therefore reads path eq "sp.*.cifs.global.basic.readBytesRate", and
	 * the clauses are joined with OR. There are eleven paths, with block cache hit rates and CPU
	 * utilization alongside the cifs rates, and per_page=1 is passed.
	 */
	public static final String EMC_UNITY_CIFS_STAT = "/api/types/metricValue/instances?compact=true&per_page=1&filter=(path+eq+%22sp.%2A.cifs.global.basic.readBytesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.readResponseTime%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.readsRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.totalIoCallsRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writeResponseTime%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.totalIoTimeRate%22)+OR+(path+eq+%22sp.%2A.blockCache.global.summary.readHitsRate%22)+OR+(path+eq+%22sp.%2A.blockCache.global.summary.writeHitsRate%22)+OR+(path+eq+%22sp.%2A.cpu.summary.utilization%22)";
	/**
	 * Same encoding, with eight nfs.basic paths joined by OR.
	 */
	public static final String EMC_UNITY_NFS_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.nfs.basic.readBytesRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.readResponseTime%22)+OR+(path+eq+%22sp.%2A.nfs.basic.readsRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.totalIoCallsRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.totalIoTimeRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writeResponseTime%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writesRate%22)";
	/**
	 * A second %2A stands in the disk position, so a single clause such as
	 * sp.*.physical.disk.*.readsRate matches any disk under any processor. There are six such
	 * paths.
	 */
	public static final String EMC_UNITY_DISK_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.physical.disk.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.responseTime%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.totalCallsRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.writesRate%22)";
	/**
	 * Unlike the metricValue reads, there is no filter or field list in this query string.
	 */
	public static final String EMC_UNITY_REALTIME_STAT = "/api/types/metricRealTimeQuery/instances?compact=true";
	/**
	 * Ends in queryId+eq+, which decodes to 'queryId eq ', so a query id has to be appended to
	 * complete the filter.
	 */
	public static final String EMC_UNITY_METRICQUERYRESULT_STAT = "/api/types/metricQueryResult/instances?compact=true&filter=queryId+eq+";
	/**
	 * Four filesystem paths with a wildcard in the filesystem position.
	 */
	public static final String EMC_UNITY_FILESYSTEM_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.storage.filesystem.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.writesRate%22)";
	/**
	 * Seven lun paths, including queueLength and responseTime, with a wildcard in the lun
	 * position.
	 */
	public static final String EMC_UNITY_LUN_STAT = "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.storage.lun.%2A.queueLength%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.totalCallsRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.writesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.responseTime%22)";
	public static final String EMC_UNITY_STORAGEPROCESSOR_NAME = "/api/types/storageProcessor/instances?with_entrycount=true&compact=true&fields=name";
	/**
	 * Six paths: four per network device with a wildcard in the device position, and two net.basic
	 * byte rates.
	 */
	public static final String EMC_UNITY_NETWORK_STAT = "/api/types/metricValue/instances?compact=true&per_page=1&filter=(path+eq+%22sp.%2A.net.device.%2A.bytesInRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.bytesOutRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.pktsInRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.pktsOutRate%22)+OR+(path+eq+%22sp.%2A.net.basic.inBytesRate%22)+OR+(path+eq+%22sp.%2A.net.basic.outBytesRate%22)";
	public static final String EMC_UNITY_DISK_NAME = "/api/types/disk/instances?with_entrycount=true&compact=true&fields=name";
	public static final String EMC_UNITY_VDISK = "/api/types/virtualDisk/instances?compact=true&with_entrycount=true&fields=health,name,type,manufacturer,model,wwn,rawSize,sizeTotal";
	/**
	 * An action path rather than an instances read, with no query string.
	 */
	public static final String EMC_UNITY_LOGOUT = "/api/types/loginSessionInfo/action/logout";
	/**
	 * HPE_PRIMERA_ values are bare relative names. The systemreporter/attime/.../hires entries
	 * below are the statistics reads.
	 */
	public static final String HPE_PRIMERA_SYSTEM = "system";
	public static final String HPE_PRIMERA_VOLUMES = "volumes";
	public static final String HPE_PRIMERA_DISKS = "disks";
	public static final String HPE_PRIMERA_CPGS = "cpgs";
	public static final String HPE_PRIMERA_HOSTS = "hosts";
	public static final String HPE_PRIMERA_PORTS = "ports";
	public static final String HPE_PRIMERA_VLUNS = "vluns";
	public static final String HPE_PRIMERA_CREDENTIALS = "credentials";
	public static final String HPE_PRIMERA_VLUNSTATS = "systemreporter/attime/vlunstatistics/hires";
	public static final String HPE_PRIMERA_DISKSTATS = "systemreporter/attime/physicaldiskstatistics/hires";
	public static final String HPE_PRIMERA_PORTSTATS = "systemreporter/attime/portstatistics/hires";
	public static final String HPE_PRIMERA_CACHESTATS = "systemreporter/attime/cachememorystatistics/hires";
	public static final String HPE_PRIMERA_CPGSTATS = "systemreporter/attime/cpgstatistics/hires";
	public static final String HPE_PRIMERA_CPUSTATS = "systemreporter/attime/cpustatistics/hires";
	/**
	 * Every STOREONCE_ value starts with a slash. The parametrics entries pass samples=1 and most
	 * end in startDate=, so a start date has to be appended.
	 */
	public static final String STOREONCE_AUTH = "/pml/login/authenticatewithobject";
	public static final String STOREONCE_HW = "/hwmonitor/storage?listDetailed=true";
	public static final String STOREONCE_FC = "/api/v1/management-services/fibre-channel/ports";
	public static final String STOREONCE_SYSTEMINFO = "/api/v1/management-services/system/information";
	public static final String STOREONCE_OVERVIEW = "/api/v1/management-services/local-storage/overview";
	public static final String STOREONCE_GETDATAFORMAT = "/network-services/nodes/localhost/networking/config/time";
	public static final String STOREONCE_NASTHROUGHPUT = "/api/v1/data-services/nas/parametrics-throughput?samples=1&startDate=";
	public static final String STOREONCE_CPUSTAT = "/api/v1/management-services/hardware/parametrics-cpu?samples=1&startDate=";
	public static final String STOREONCE_MEMSTAT = "/api/v1/management-services/hardware/parametrics-memory?samples=1&startDate=";
	public static final String STOREONCE_DISKSTAT = "/api/v1/management-services/hardware/parametrics-disk?samples=1&startDate=";
	public static final String STOREONCE_VTLSTAT = "/api/v1/data-services/vtl/parametrics-throughput?samples=1&startDate=";
	public static final String STOREONCE_DASHBOARD = "/api/v1/data-services/dashboard/appliance/localhost";
	/**
	 * Differs from the other parametrics entries. The start date is a $startDate$ token inside the
	 * string and the value ends in endDate=, so the token has to be replaced and an end date
	 * appended. Handling it like its neighbours would leave the token in place.
	 */
	public static final String STOREONCE_ETHERNETSTAT = "/api/v1/management-services/hardware/parametrics-ethernet?samples=1&startDate=$startDate$&endDate=";
	public static final String STOREONCE_FCSTAT = "/api/v1/management-services/hardware/parametrics-fibre-channel?samples=1&startDate=";
	/**
	 * These /api/v2/ paths start with a slash, unlike the relative FUSIONSTORAGE_ paths above.
	 * FUSIONSTORAGE_PMSDATA has the same /api/v2/ form even though its name lacks 8X.
	 */
	public static final String FUSIONSTORAGE8X_PRODUCT = "/api/v2/cluster/product";
	public static final String FUSIONSTORAGE_PMSDATA = "/api/v2/pms/performance_data";
	public static final String FUSIONSTORAGE8X_DRIVE = "/api/v2/dev/disks";
	public static final String FUSIONSTORAGE8X_PORTS = "/api/v2/dev/ports";
	public static final String FUSIONSTORAGE8X_SESSION = "/api/v2/aa/sessions";
	/**
	 * QNAP_ values point at .cgi endpoints and each ends in a parameter awaiting a value. Most end
	 * in sid=, while QNAP_SESSION_AUTH ends in user=, QNAP_ENCLOSURE_DETAILS in enclosureID= and
	 * QNAP_POOL_DETAILS in poolID=.
	 */
	public static final String QNAP_SESSION_AUTH = "/cgi-bin/authLogin.cgi?remme=0&user=";
	public static final String QNAP_SYSTEM_INFO = "/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=1&sid=";
	public static final String QNAP_ENCLOSURE_ID = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_enc_index=1&sid=";
	public static final String QNAP_ENCLOSURE_DETAILS = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Enclosure_Info=1&enclosureID=";
	public static final String QNAP_POOL_ID = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&extra_pool_index=1&sid=";
	public static final String QNAP_POOL_DETAILS = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID=";
	/**
	 * volumeID=0 is fixed in the string, so only the appended sid varies between calls.
	 */
	public static final String QNAP_VOLUME = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Volume_Info=1&volumeID=0&sid=";
	public static final String QNAP_HOST_VOLUME = "/cgi-bin/disk/iscsi_portal_setting.cgi?func=extra_get&iSCSI_portal=1&sid=";
	public static final String QNAP_RAID_GROUP = "/cgi-bin/disk/disk_manage.cgi?func=extra_get&Raid_Info=1&sid=";
	/**
	 * The count values in the three usage entries are fixed in the strings, differ from one
	 * another, and are used exactly as written.
	 */
	public static final String QNAP_CPU_USAGE = "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_cpu_use=1&count=92392&sid=";
	public static final String QNAP_MEMORY_USAGE = "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sys_memory_use=1&count=37307&sid=";
	public static final String QNAP_BANDWIDTH_USAGE = "/cgi-bin/management/chartReq.cgi?chart_func=bandwidth&count=47241&sid=";
	/**
	 * DATADOMAIN_ paths carry the API version in the path: DATADOMAIN_NETWORK uses v2.0 while the
	 * other two use v1.0.
	 */
	public static final String DATADOMAIN_AUTH = "/rest/v1.0/auth";
	public static final String DATADOMAIN_SYSTEM = "/rest/v1.0/system";
	/**
	 * Holds the segment xxxxx exactly as written, where other groups use $name$ tokens; nothing in
	 * this class replaces it.
	 */
	public static final String DATADOMAIN_NETWORK = "/rest/v2.0/dd-systems/xxxxx/networks/nics";
	/**
	 * Ends in a slash with no id. Every other ConfigurationManager entry has $storage-device-ID$
	 * after /storages/, and that token has to be replaced with a storage id before use.
	 */
	public static final String XP8_STORAGE_INFO = "/ConfigurationManager/v1/objects/storages/";
	public static final String XP8_SUMMARY = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/storage-summaries/instance";
	public static final String XP8_CAPACITY = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/total-capacities/instance";
	/**
	 * ldevOption=defined and count=16384 are fixed in the query, so changing either affects every
	 * caller.
	 */
	public static final String XP8_VOLUME = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/ldevs?ldevOption=defined&count=16384";
	public static final String XP8_PORT = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/ports";
	public static final String XP8_HOSTGROUP = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/host-groups";
	public static final String XP8_LUN = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/luns";
	public static final String XP8_DRIVE = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/drives";
	public static final String XP8_POOL = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/pools";
	/**
	 * Unlike the other ConfigurationManager entries that hold the token, this one ends in a slash.
	 */
	public static final String XP8_SNAPSHOT = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/snapshot-groups/";
	public static final String XP8_HARDWARE = "/ConfigurationManager/v1/objects/storages/\u0024storage-device-ID\u0024/components/instance";
	/**
	 * The /pa/REST/api/ entries form a second XP8_ endpoint family. This one has no tokens, while
	 * each entry below needs both $slno$ and $at$ replaced.
	 */
	public static final String XP8_ARRAY = "/pa/REST/api/data/arrayDetails";
	/**
	 * The port, raid group, host and pool reads select everything with an =all parameter.
	 */
	public static final String XP8_PORT_STAT = "/pa/REST/api/perf/port?serialNum=\u0024slno\u0024&arrayType=\u0024at\u0024&ports=all";
	public static final String XP8_RAID_GROUP_STAT = "/pa/REST/api/perf/raidgroup?serialNum=\u0024slno\u0024&arrayType=\u0024at\u0024&raidgroup=all";
	public static final String XP8_HOST_STAT = "/pa/REST/api/perf/hostview?serialNum=\u0024slno\u0024&arrayType=\u0024at\u0024&host=all";
	/**
	 * Sits under /conf/ rather than /perf/ and has no =all filter, despite the _STAT name.
	 */
	public static final String XP8_VOLUME_STAT = "/pa/REST/api/conf/ldev?serialNum=\u0024slno\u0024&arrayType=\u0024at\u0024";
	public static final String XP8_POOL_STAT = "/pa/REST/api/perf/pools?serialNum=\u0024slno\u0024&arrayType=\u0024at\u0024&pools=all";
	/**
	 * Sets three =all filters: compType, component and hardwarestatus.
	 */
	public static final String XP8_HARDWARE_STAT = "/pa/REST/api/perf/hwstatus?serialNum=\u0024slno\u0024&arrayType=\u0024at\u0024&compType=all&component=all&hardwarestatus=all";
	/**
	 * The only ME4_ value outside /api/show/, and the only one with a trailing slash.
	 */
	public static final String ME4_LOGIN = "/api/login/";
	public static final String ME4_SYSTEM = "/api/show/system";
	public static final String ME4_CONTROLLER = "/api/show/controllers";
	public static final String ME4_VOLUME = "/api/show/volumes";
	public static final String ME4_VOLUMEGROUP = "/api/show/volume-groups";
	public static final String ME4_PORT = "/api/show/ports";
	public static final String ME4_HOSTGROUP = "/api/show/host-groups";
	public static final String ME4_ENCLOSURE = "/api/show/enclosures";
	public static final String ME4_DISK = "/api/show/disks";
	public static final String ME4_DISKPOOL = "/api/show/disk-groups";
	public static final String ME4_POOL = "/api/show/pools";
	public static final String ME4_SNAPSHOT = "/api/show/snapshots";
	public static final String ME4_FAN = "/api/show/fans";
	public static final String ME4_SENSOR = "/api/show/sensor-status";
	/**
	 * This and the five entries after it end in -statistics and are the statistics reads of the
	 * group.
	 */
	public static final String ME4_PORT_STATS = "/api/show/host-port-statistics";
	public static final String ME4_CONTROLLER_STATS = "/api/show/controller-statistics";
	public static final String ME4_DISK_STATS = "/api/show/disk-statistics";
	public static final String ME4_DISKGROUP_STATS = "/api/show/disk-group-statistics";
	public static final String ME4_VOLUME_STATS = "/api/show/volume-statistics";
	public static final String ME4_POOL_STATS = "/api/show/pool-statistics";
	/**
	 * TEGILE_ values are slash-prefixed names. Go by the value rather than the constant name:
	 * TEGILE_HOST lists FC targets, and TEGILE_LUN lists LUNs by id.
	 */
	public static final String TEGILE_SYSTEM_PROPERTIES = "/listSystemProperties";
	public static final String TEGILE_DISK = "/getDisks";
	public static final String TEGILE_HOST = "/listFCTargets";
	public static final String TEGILE_POOLSPACE = "/getPoolSpaceInfo";
	public static final String TEGILE_POOL = "/listPools";
	public static final String TEGILE_PROJECTS = "/listProjects";
	public static final String TEGILE_VOLUME = "/listVolumes";
	public static final String TEGILE_LUN = "/listLunsById";
	/**
	 * The only statistics entry in the TEGILE_ group, and it has no query string.
	 */
	public static final String TEGILE_SYSTEMSTAT = "/getOneMinuteSystemAnalyticsHistory";
}
