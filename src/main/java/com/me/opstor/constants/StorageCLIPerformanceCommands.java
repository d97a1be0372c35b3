/*
 * Builds, for a storage model id, an ordered table of metric definitions, each giving a command
 * line and the names used to read values from its output. getCommandForModel switches on the id
 * string and, for each metric key, calls one of four addToPerformanceMap overloads. The three
 * shorter overloads fill the arguments they lack with null and forward to the ten-argument
 * version. That version appends any interval, count and output options to the command text and
 * keeps only the non-empty settings in a new string map. Every call rebuilds every map, and the
 * only static state is the logger used when building the table throws.
 */
package com.me.opstor.constants;

import com.me.opstor.common.SANLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static members: callers use getCommandForModel, and the helper overloads stay
 * private.
 */
public class StorageCLIPerformanceCommands {
	/**
	 * Static logger shared by all calls. getCommandForModel hands it any exception raised while
	 * the table is built, so a failure is logged instead of propagated to the caller.
	 */
	private static SANLogger out = new SANLogger(StorageCLIPerformanceCommands.class.getName());
	
	/**
	 * Returns a map from metric key to property map, in the order the put calls run, because
	 * LinkedHashMap keeps insertion order. An id with no case, for example "99", falls to default
	 * and yields an empty map. A null id makes the String switch throw NullPointerException, which
	 * the catch logs, and the result is again an empty map. Each value is a raw Map, but every one
	 * comes from the ten-argument helper and so holds String keys and String values.
	 */
	public static LinkedHashMap<String, Map> getCommandForModel(String modelId){
		// Created before the try so that the catch path can still return it, whether it is empty
		// or partly filled.
		LinkedHashMap<String, Map> toRet = new LinkedHashMap<>();
		try {
			// Matching is exact string equality, so an id with surrounding spaces or leading
			// zeros, such as " 53" or "053", matches no case.
			switch (modelId) {
			// Model "53": most entries reuse one statistics command containing the $mover_name$
			// placeholder, which this class stores without replacing. Those entries differ only in
			// read, and sometimes referName.
			case "53":
				// Trace: interval "1", count "1" and output "-format csv" append " -interval 1
				// -count 1 -format csv" to the command. referName "" and unitConversion "" are
				// dropped because the helper skips empty strings just as it skips null. startswith
				// is null, so the map holds only command and read.
				toRet.put("EMCVNXFile_CPU_Utilization", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"CPU Util %", "", "1", "1", "", "-format csv", null));
				// Passes null where the entry above passes "", which still gives a map of the same
				// shape, since empty and null are both skipped.
				toRet.put("EMCVNXFile_MEMORY_Utilization", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"Memory Util %", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_iSCSI_Total_Reads", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"iSCSI Total Reads/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_iSCSI_Total_Writes", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"iSCSI Total Writes/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_iSCSI_Total_Calls", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"iSCSI Total Calls/s", null, "1", "1", null, "-format csv", null));
				// Each entry gets its own HashMap holding its own concatenated command string, so
				// changing one entry's map after it is returned does not affect another entry.
				toRet.put("EMCVNXFile_Network_In", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"Network In KiB/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Network_Out", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"Network Out KiB/s", null, "1", "1", null, "-format csv", null));
				// Here read is the literal "all" and a pattern-style text goes into referName. The
				// Java escapes collapse, so the stored value is dVol(?:\W+\w+)?\W+Total IO Ops\/s
				// with single backslashes. The key itself contains a space, and lookups must use
				// it exactly as written.
				toRet.put("EMCVNXFile_Disk Throughput", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"all", "dVol(?:\\W+\\w+)?\\W+Total IO Ops\\/s", "1", "1", null, "-format csv", null));
				// Same shape as the throughput entry: read "all", with referName differing only in
				// its final column text, Read Ops\/s.
				toRet.put("EMCVNXFile_Disk Reads/sec",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"all", "dVol(?:\\W+\\w+)?\\W+Read Ops\\/s", "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Disk Writes/sec",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"all", "dVol(?:\\W+\\w+)?\\W+Write Ops\\/s", "1", "1", null, "-format csv", null));
				// Same pattern form again. Its last part is Util %, so the stored referName ends
				// with a space and a percent sign.
				toRet.put("EMCVNXFile_Disk_Utilization", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"all", "dVol(?:\\W+\\w+)?\\W+Util %", "1", "1", null, "-format csv", null));
				// Pool capacity entries pass no interval, count or output, so the command stays
				// exactly "/nas/bin/nas_pool -size -all". The map gets five keys: command, read
				// "avail_mb", referName "name", unitConversion "mb-gb" and startswith "id".
				toRet.put("EMCVNXFile_StoragePool_FreeCapacity",
						addToPerformanceMap("/nas/bin/nas_pool -size -all", "avail_mb", "name", null, null, "mb-gb",
								null, "id"));
				toRet.put("EMCVNXFile_StoragePool_UsedCapacity",
						addToPerformanceMap("/nas/bin/nas_pool -size -all", "used_mb", "name", null, null, "mb-gb", null,
								"id"));
				// Volume entries share one command and use read names such as "volume-size-used".
				// Each of the three size entries passes "mb-gb", and startswith is "id".
				toRet.put("EMCVNXFile_Volume_UsedCapacity", addToPerformanceMap(
						"/nas/bin/nas_volume -info -size -all", "volume-size-used", "name", null, null, "mb-gb", null, "id"));
				toRet.put("EMCVNXFile_Volume_AvailableCapacity",
						addToPerformanceMap("/nas/bin/nas_volume -info -size -all", "volume-size-avail", "name", null, null,
								"mb-gb", null, "id"));
				toRet.put("EMCVNXFile_Volume_TotalCapacity",
						addToPerformanceMap("/nas/bin/nas_volume -info -size -all", "volume-size-total", "name", null, null,
								"mb-gb", null, "id"));
				// The percentage entry passes null unitConversion, so unlike the three size
				// entries above its map has no unitConversion key.
				toRet.put("EMCVNXFile_Volume_Utilization", addToPerformanceMap(
						"/nas/bin/nas_volume -info -size -all", "volume-size-usedpercent", "name", null, null, null, null, "id"));
				// The $fileName$ placeholder stays in the stored command. startswith is "name"
				// here, not "id" as in the pool and volume entries, and no unit conversion is set
				// for any of these four file entries.
				toRet.put("EMCVNXFile_FS_Utilization", addToPerformanceMap(
						"/nas/bin/nas_fs -info -size $fileName$", "file-size-usedpercent", "name", null, null, null, null, "name"));
				toRet.put("EMCVNXFile_FS_UsedCapacity", addToPerformanceMap(
						"/nas/bin/nas_fs -info -size $fileName$", "file-size-used", "name", null, null, null, null, "name"));
				toRet.put("EMCVNXFile_FS_TotalCapacity", addToPerformanceMap(
						"/nas/bin/nas_fs -info -size $fileName$", "file-size-total", "name", null, null, null, null, "name"));
				toRet.put("EMCVNXFile_FS_AvailableCapacity", addToPerformanceMap(
						"/nas/bin/nas_fs -info -size $fileName$", "file-size-avail", "name", null, null, null, null, "name"));
				// Disk capacity entries reuse the volume command with disk-prefixed read names and
				// no unitConversion, while startswith changes to "name".
				toRet.put("EMCVNXFile_Disk_UsedCapacity",
						addToPerformanceMap("/nas/bin/nas_volume -info -size -all", "disk-size-used", "name", null, null, null,
								null, "name"));
				toRet.put("EMCVNXFile_Disk_TotalCapacity",
						addToPerformanceMap("/nas/bin/nas_volume -info -size -all", "disk-size-total", "name", null, null,
								null, null, "name"));
				toRet.put("EMCVNXFile_Disk_FreeCapacity",
						addToPerformanceMap("/nas/bin/nas_volume -info -size -all", "disk-size-avail", "name", null, null,
								null, null, "name"));
				// The $storageName$ placeholder stays in the command. referName and startswith are
				// both "id", and unitConversion is "bytes-gb" rather than the "mb-gb" used by the
				// pool and volume entries.
				toRet.put("EMCVNXFile_VolumeGroup_AllocatedCapacity",
						addToPerformanceMap("/nas/bin/nas_storage -info $storageName$", "storagename-raw_capacity", "id", null,
								null, "bytes-gb", null, "id"));
				toRet.put("EMCVNXFile_VolumeGroup_UsedCapacity",
						addToPerformanceMap("/nas/bin/nas_storage -info $storageName$", "storagename-used_capacity", "id",
								null, null, "bytes-gb", null, "id"));
				toRet.put("EMCVNXFile_VolumeGroup_Free_Capacity",
						addToPerformanceMap("/nas/bin/nas_storage -info $storageName$", "storagename-free_capacity", "id",
								null, null, "bytes-gb", null, "id"));
				// Back to the shared statistics command. Each of these entries gets the same "
				// -interval 1 -count 1 -format csv" suffix and differs only in read.
				toRet.put("EMCVNXFile_NFS_Reads",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"NFS Read Ops/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_NFS_Writes",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"NFS Write Ops/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Volume_Writes",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"globalVol Write Requests/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Volume_Reads",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"globalVol Read Requests/s", null, "1", "1", null, "-format csv", null));
				// The buffer cache entries follow the same pattern: null referName and null
				// unitConversion, so each map has only the command and read keys.
				toRet.put("EMCVNXFile_Buffer_Cache_Hits", addToPerformanceMap(
						"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
						"Buffer Cache Hits/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Buffer_Cache_Lookups",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"Buffer Cache Lookups/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Buffer_Cache_High_Watermark",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"Buffer Cache High Watermark Hits/s", null, "1", "1", null, "-format csv", null));
				toRet.put("EMCVNXFile_Buffer_Cache_Low_Watermark",
						addToPerformanceMap(
								"server_stats $mover_name$ -monitor kernel,net.basic,nfs.basic,iscsi.basic,diskVolumes-std,metaVolumes-std,store.logicalVolume.global",
								"Buffer Cache Low Watermark Hits/s", null, "1", "1", null, "-format csv", null));
				// These pool-level entries pass null referName, so their maps carry no referName
				// key. They hold command, read, startswith "id" and, for the two entries after
				// this one, unitConversion "mb-gb".
				toRet.put("EMCVNXFile_Capacity Utilization",
						addToPerformanceMap("/nas/bin/nas_pool -size -all", "usedpercent", null, null, null, null, null, "id"));
				toRet.put("EMCVNXFile_Raid_FreeCapacity",
						addToPerformanceMap("/nas/bin/nas_pool -size -all", "free", null, null, null, "mb-gb", null, "id"));
				toRet.put("EMCVNXFile_Raid_UsedCapacity",
						addToPerformanceMap("/nas/bin/nas_pool -size -all", "used_mb", null, null, null, "mb-gb", null, "id"));
				// Without this break, control would fall into the next case label and add that
				// model's entries as well.
				break;
			// Ids "66" and "67" fall through to the same puts, so both get identical tables.
			case "66":
			case "67":
				// Eight-argument form with only output set. The command becomes "... /env/sp show
				// -output csv -detail", read is "Memory size", referName "Name", unitConversion
				// "bytes-gb" and startswith "ID".
				toRet.put("EMC_VNXe_Total_Memory", addToPerformanceMap("uemcli -noHeader /env/sp show", "Memory size",
						"Name", null, null, "bytes-gb","-output csv -detail","ID"));
				// unitConversion "togbps" is stored as given. Conversion names are free-form
				// strings that this class never checks, so a misspelled name would pass through
				// unnoticed.
				toRet.put("EMC_VNXe_Port_Speed",
						addToPerformanceMap("uemcli -noHeader /net/port show", "Speed", "ID", null, null, "togbps","-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Storagepool_used_percent", addToPerformanceMap("uemcli -noHeader /stor/config/pool show", "Subscription percent",
						"Name", null, null, null, "-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Storagepool_used_size", addToPerformanceMap("uemcli -noHeader /stor/config/pool show", "Subscription",
						"Name", null, null, "bytes-gb", "-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Storagepool_Free_size", addToPerformanceMap("uemcli -noHeader /stor/config/pool show", "Remaining space",
						"Name", null, null, "bytes-gb","-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Disk_size",
						addToPerformanceMap("uemcli -noHeader /env/disk show", "Capacity", "Name", null, null, "bytes-gb","-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Disk_Rotational_Speed",
						addToPerformanceMap("uemcli -noHeader /env/disk show", "Rotational speed", "Name", null, null, null,
								"-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Disk_Current_Speed",
						addToPerformanceMap("uemcli -noHeader /env/disk show", "Current speed", "Name", null, null, "togbps",
								"-output csv -detail","ID"));
				// The status entries store "status update" in the unitConversion slot, and the
				// space is kept as part of the value.
				toRet.put("EMC_VNXe_Battery_Status",
						addToPerformanceMap("uemcli -noHeader /env/bat show", "Health state", "Name", null, null, "status update",
								"-output csv -detail","ID"));
				toRet.put("EMC_VNXe_Vdisk_Size", addToPerformanceMap("uemcli -noHeader /stor/prov/iscsi/vdisk show", "Size",
						"Name", null, null, "bytes-gb","-output csv -detail","ID"));
				toRet.put("EMC_VNXe_SSD_Status", addToPerformanceMap("uemcli -noHeader /env/ssd show", "Health state", "Name",
						null, null, "status update", "-output csv -detail","ID"));
				// This entry and the next use "ID" as referName, while the other entries in this
				// case use "Name".
				toRet.put("EMC_VNXe_DPE_Status",
						addToPerformanceMap("uemcli -noHeader /env/dpe show", "Health state", "ID", null, null, "status update",
								"-output csv -detail","ID"));
				toRet.put("EMC_VNXe_IOModule_Status", addToPerformanceMap("uemcli -noHeader /env/iomodule show", "Health state",
						"ID", null, null, "status update", "-output csv -detail","ID"));
				break;
			// Model "61" uses the five-argument form throughout. That form forwards null interval,
			// count and output, so every command is stored exactly as written, including the csv
			// flags it already contains.
			case "61":
				// Trace: "B/s (read)" becomes read. The two nulls fill referName and
				// unitConversion and are dropped, and "Time" becomes startswith, giving a
				// three-key map.
				toRet.put("PureStorage_RAID_Reads", addToPerformanceMap("purearray monitor --csv --historical 1h",
						"B/s (read)", null, null, "Time"));
				toRet.put("PureStorage_RAID_Writes", addToPerformanceMap("purearray monitor --csv --historical 1h",
						"B/s (write)", null, null, "Time"));
				// read holds two column names joined by " ++ ". The whole string is stored
				// verbatim, and this class never splits or evaluates it. The same holds for the
				// "||", "--", "//" and "**100" forms further down.
				toRet.put("PureStorage_RAID_Totals",
						addToPerformanceMap("purearray monitor --csv --historical 1h", "B/s (read) ++ B/s (write)", null,
								null, "Time"));
				toRet.put("PureStorage_RAID_ReadIOPS",
						addToPerformanceMap("purearray monitor --csv --historical 1h", "op/s (read)", null, null, "Time"));
				toRet.put("PureStorage_RAID_WriteIOPS",
						addToPerformanceMap("purearray monitor --csv --historical 1h", "op/s (write)", null, null, "Time"));
				toRet.put("PureStorage_RAID_IOPS", addToPerformanceMap("purearray monitor --csv --historical 1h",
						"op/s (read) ++ op/s (write)", null, null, "Time"));
				toRet.put("PureStorage_RAID_ReadLatency",
						addToPerformanceMap("purearray monitor --csv --historical 1h", "us/op (read)", null, null, "Time"));
				toRet.put("PureStorage_RAID_WriteLatency",
						addToPerformanceMap("purearray monitor --csv --historical 1h", "us/op (write)", null, null, "Time"));
				toRet.put("PureStorage_Raid Latency", addToPerformanceMap("purearray monitor --csv --historical 1h",
						"us/op (read) ++ us/op (write)", null, null, "Time"));
				toRet.put("PureStorage_RAID_Depth",
						addToPerformanceMap("purearray monitor --csv --historical 1h", "Depth", null, null, "Time"));
				// Here referName and startswith are both "Name" and unitConversion is "bytes-gb",
				// giving five keys: command, read, referName, unitConversion and startswith.
				toRet.put("PureStorage_RAID_UsableCapacity", addToPerformanceMap("purearray list --space --csv",
						"Usable Capacity || Capacity", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_RAID_ThinProvisioning", addToPerformanceMap("purearray list --space --csv",
						"Thin Provisioning", "Name", null, "Name"));
				toRet.put("PureStorage_RAID_DataReduction", addToPerformanceMap("purearray list --space --csv",
						"Data Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_RAID_VolumeCapacity",
						addToPerformanceMap("purearray list --space --csv", "Volumes", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_RAID_SnapshotCapacity",
						addToPerformanceMap("purearray list --space --csv", "Snapshots", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_RAID_SharedCapacity",
						addToPerformanceMap("purearray list --space --csv", "Shared Space", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_RAID_SystemCapacity",
						addToPerformanceMap("purearray list --space --csv", "System", "Name", "bytes-gb", "Name"));
				// read "Usable Capacity || Capacity -- Total" is kept as one string, and so is the
				// longer expression in the next entry.
				toRet.put("PureStorage_RAID_FreeCapacity", addToPerformanceMap("purearray list --space --csv",
						"Usable Capacity || Capacity -- Total", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Capacity Utilization", addToPerformanceMap("purearray list --space --csv",
						"Usable Capacity || Capacity // Total **100", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_RAID_TotalReduction",
						addToPerformanceMap("purearray list --space --csv", "Total Reduction", "Name", null, "Name"));
				// Volume space entries use a different listing command. Ratio-style entries such
				// as thin provisioning and reduction pass null unitConversion, and the size
				// entries pass "bytes-gb".
				toRet.put("PureStorage_Volume_Size",
						addToPerformanceMap("purevol list --space --total --csv", "Size", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Volume_ThinProvisioning", addToPerformanceMap("purevol list --space --total --csv",
						"Thin Provisioning", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_DataReduction", addToPerformanceMap("purevol list --space --total --csv",
						"Data Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_TotalReduction",
						addToPerformanceMap("purevol list --space --total --csv", "Total Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_Capacity",
						addToPerformanceMap("purevol list --space --total --csv", "Volume", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Volume_SnapshotCapacity", addToPerformanceMap("purevol list --space --total --csv",
						"Snapshots", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Volume_SharedCapacity",
						addToPerformanceMap("purevol list --space --total --csv", "Shared Space", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Volume_SystemCapacity",
						addToPerformanceMap("purevol list --space --total --csv", "System", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Volume_TotalCapacity",
						addToPerformanceMap("purevol list --space --total --csv", "Total", "Name", "bytes-gb", "Name"));
				// These volume performance entries use yet another command and never set
				// unitConversion, so each map has four keys.
				toRet.put("PureStorage_Volume_Reads",
						addToPerformanceMap("purevol --csv --size --total", "B/s (read)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_Writes",
						addToPerformanceMap("purevol --csv --size --total", "B/s (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_Totals",
						addToPerformanceMap("purevol --csv --size --total", "B/s (read) ++ B/s (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_Latency", addToPerformanceMap("purevol --csv --size --total",
						"us/op (read) ++ us/op (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_ReadIOPS",
						addToPerformanceMap("purevol --csv --size --total", "op/s (read)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_WriteIOPS",
						addToPerformanceMap("purevol --csv --size --total", "op/s (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_IOPS",
						addToPerformanceMap("purevol --csv --size --total", "op/s (read) ++ op/s (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_ReadLatency",
						addToPerformanceMap("purevol --csv --size --total", "us/op (read)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_WriteLatency",
						addToPerformanceMap("purevol --csv --size --total", "us/op (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_ReadsPerIO",
						addToPerformanceMap("purevol --csv --size --total", "B/op (read)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_WritesPerIO",
						addToPerformanceMap("purevol --csv --size --total", "B/op (write)", "Name", null, "Name"));
				toRet.put("PureStorage_Volume_TotalsPerIO",
						addToPerformanceMap("purevol --csv --size --total", "B/op (all)", "Name", null, "Name"));
				// Hardware entries read plain columns with "Name" as both referName and
				// startswith, and no conversion.
				toRet.put("PureStorage_Hardware_Speed",
						addToPerformanceMap("purehw list --all --csv", "Speed", "Name", null, "Name"));
				toRet.put("PureStorage_Hardware_Temperature",
						addToPerformanceMap("purehw list --all --csv", "Temperature", "Name", null, "Name"));
				toRet.put("PureStorage_Hardware_State",
						addToPerformanceMap("purehw list --all --csv", "Status", "Name", null, "Name"));
				toRet.put("PureStorage_Hardware_LEDState",
						addToPerformanceMap("purehw list --all --csv", "Identify", "Name", null, "Name"));
				toRet.put("PureStorage_HostGroup_Size",
						addToPerformanceMap("purehgroup list --space --csv", "Size", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_HostGroup_ThinProvisioning", addToPerformanceMap("purehgroup list --space --csv",
						"Thin Provisioning", "Name", null, "Name"));
				toRet.put("PureStorage_HostGroup_SnapshotSpace", addToPerformanceMap("purehgroup list --space --csv",
						"Snapshots", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_HostGroup_DataReduction",
						addToPerformanceMap("purehgroup list --space --csv", "Data Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_HostGroup_TotalReduction",
						addToPerformanceMap("purehgroup list --space --csv", "Total Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_HostGroup_VolumeSpace",
						addToPerformanceMap("purehgroup list --space --csv", "Volumes", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_HostGroup_TotalSpace",
						addToPerformanceMap("purehgroup list --space --csv", "Total", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Host_Size",
						addToPerformanceMap("purehost list --space --csv", "Size", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Host_ThinProvisioning",
						addToPerformanceMap("purehost list --space --csv", "Thin Provisioning", "Name", null, "Name"));
				toRet.put("PureStorage_Host_SnapshotSpace",
						addToPerformanceMap("purehost list --space --csv", "Snapshots", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Host_DataReduction",
						addToPerformanceMap("purehost list --space --csv", "Data Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_Host_TotalReduction",
						addToPerformanceMap("purehost list --space --csv", "Total Reduction", "Name", null, "Name"));
				toRet.put("PureStorage_Host_VolumeSpace",
						addToPerformanceMap("purehost list --space --csv", "Volumes", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Host_TotalSpace",
						addToPerformanceMap("purehost list --space --csv", "Total", "Name", "bytes-gb", "Name"));
				toRet.put("PureStorage_Disk_State", addToPerformanceMap("puredrive list --csv",
						"Status", "Name", null, "Name"));
				// This entry and the next pass identical arguments, so their two keys map to
				// separate HashMaps with equal contents.
				toRet.put("PureStorage_Disk_DegradeHistory",
						addToPerformanceMap("puredrive list --csv", "Last Failure", "Name", null, "Name"));
				// Arguments are positional. In this call the third string, "Name", is stored as
				// referName and "Last Failure" as read.
				toRet.put("PureStorage_Disk_LastFailure",
						addToPerformanceMap("puredrive list --csv", "Last Failure", "Name", null, "Name"));
				// read joins two column names with " || " and is stored unchanged.
				toRet.put("PureStorage_Disk_LastEvacCompleted", addToPerformanceMap("puredrive list --csv",
						"Degraded || Details", "Name", null, "Name"));
				toRet.put("PureStorage_Network_State",
						addToPerformanceMap("purenetwork list --csv", "Status", "Name", null, "Name"));
				toRet.put("PureStorage_Controller_Mode", addToPerformanceMap("purearray list --controller --csv",
						"Mode", "Name", null, "Name"));
				// This entry and the port entry after it reuse the drive listing command with read
				// "Status", so their maps equal the disk state map above, under different keys.
				toRet.put("PureStorage_Controller_State", addToPerformanceMap("puredrive list --csv",
						"Status", "Name", null, "Name"));
				toRet.put("PureStorage_Port_State",
						addToPerformanceMap("puredrive list --csv", "Status", "Name", null, "Name"));
				toRet.put("PureStorage_DirectoryService_State",
						addToPerformanceMap("pureds list --csv", "Enabled", "Name", null, "Name"));
				// Ends the model "61" table. Entries put here keep their insertion order in the
				// returned map.
				break;
			// Model "68" uses the six-argument form. It sets conditionColumnName and
			// conditionColumnValue and leaves interval, count, output and unitConversion null, so
			// no command here is extended.
			case "68":
				// Trace: command holds two command lines joined by '#', read is "stat_current",
				// referName "node_name", startswith "node_id#stat_name", conditionColumnName
				// "stat_name" and conditionColumnValue "cpu_pc", which gives six keys. Both
				// '#'-joined strings are stored verbatim. The entries through the disk write IO
				// entry differ only in conditionColumnValue.
				toRet.put("IBMSVC_CPU_UTILIZATION", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "cpu_pc"));
				toRet.put("IBMSVC_FC_TRAFFIC",
						addToPerformanceMap("lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current",
								"node_name", "node_id#stat_name", "stat_name", "fc_mb"));
				toRet.put("IBMSVC_FC_THROUGHPUT",
						addToPerformanceMap("lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current",
								"node_name", "node_id#stat_name", "stat_name", "fc_io"));
				toRet.put("IBMSVC_WRITE_CACHE",
						addToPerformanceMap("lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current",
								"node_name", "node_id#stat_name", "stat_name", "write_cache_pc"));
				toRet.put("IBMSVC_TOTAL_CACHE",
						addToPerformanceMap("lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current",
								"node_name", "node_id#stat_name", "stat_name", "total_cache_pc"));
				toRet.put("IBMSVC_VDISK_TOTAL_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_mb"));
				toRet.put("IBMSVC_VDISK_TOTAL_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_ms"));
				toRet.put("IBMSVC_VDISK_TOTAL_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_io"));
				toRet.put("IBMSVC_VDISK_READ_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_r_mb"));
				toRet.put("IBMSVC_VDISK_WRITE_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_w_mb"));
				toRet.put("IBMSVC_VDISK_READ_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_r_ms"));
				toRet.put("IBMSVC_VDISK_WRITE_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_w_ms"));
				toRet.put("IBMSVC_VDISK_READ_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_r_io"));
				toRet.put("IBMSVC_VDISK_WRITE_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "vdisk_w_io"));
				toRet.put("IBMSVC_MDISK_TOTAL_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_mb"));
				toRet.put("IBMSVC_MDISK_TOTAL_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_ms"));
				toRet.put("IBMSVC_MDISK_TOTAL_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_io"));
				toRet.put("IBMSVC_MDISK_READ_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_r_mb"));
				toRet.put("IBMSVC_MDISK_WRITE_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_w_mb"));
				toRet.put("IBMSVC_MDISK_READ_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_r_ms"));
				toRet.put("IBMSVC_MDISK_WRITE_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_w_ms"));
				toRet.put("IBMSVC_MDISK_READ_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_r_io"));
				toRet.put("IBMSVC_MDISK_WRITE_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "mdisk_w_io"));
				toRet.put("IBMSVC_DISK_TOTAL_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_mb"));
				toRet.put("IBMSVC_DISK_TOTAL_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_ms"));
				toRet.put("IBMSVC_DISK_TOTAL_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_io"));
				toRet.put("IBMSVC_DISK_READ_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_r_mb"));
				toRet.put("IBMSVC_DISK_WRITE_TRAFFIC", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_w_mb"));
				toRet.put("IBMSVC_DISK_READ_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_r_ms"));
				toRet.put("IBMSVC_DISK_WRITE_LATENCY", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_w_ms"));
				toRet.put("IBMSVC_DISK_READ_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_r_io"));
				toRet.put("IBMSVC_DISK_WRITE_IO", addToPerformanceMap(
						"lsnodecanisterstats -delim ,#lssystemstats -delim ,", "stat_current", "node_name",
						"node_id#stat_name", "stat_name", "drive_w_io"));
				// The enclosure entries change to a single command without '#', with
				// "enclosure_id" in both referName and startswith.
				toRet.put("IBMSVC_ENCLOSURE_POWER_CONSUMED", addToPerformanceMap(
						"lsenclosurestats -delim ,", "stat_current", "enclosure_id", "enclosure_id",
						"stat_name", "power_w"));
				toRet.put("IBMSVC_ENCLOSURE_TEMPERATURE", addToPerformanceMap(
						"lsenclosurestats -delim ,", "stat_current", "enclosure_id", "enclosure_id",
						"stat_name", "temp_c"));
				// Passing null for both condition arguments drops those keys, leaving command,
				// read "used_capacity#capacity", referName "name" and startswith "id". Here read
				// holds two column names joined by '#'.
				toRet.put("IBMSVC_STORAGE_POOL_UTILIZATION", addToPerformanceMap("lsmdiskgrp -delim ,","used_capacity#capacity", "name", "id",null, null));
				toRet.put("IBMSVC_VDISK_UTILIZATION", addToPerformanceMap("lsvdisk -delim ,","used_capacity#capacity", "name", "id",null, null));
				break;
			// Model "65" uses the eight-argument form with interval "5", count "1" and output
			// "-output csv -detail", so each command ends "show -interval 5 -count 1 -output csv
			// -detail". Every startswith argument in this case is null, so no map here has that
			// key.
			case "65":
				// Entries with null referName and null unitConversion, like this one, produce
				// two-key maps holding command and read.
				toRet.put("EMC_UNITY_Clean_Pages", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.blockCache.global.summary.cleanPages show", "Block Cache Clean Pages Count", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Dirty_Pages", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.blockCache.global.summary.dirtyPages show", "Block Cache Dirty Pages Count", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Free_Pages", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.blockCache.global.summary.freePages show", "Block Cache Free Pages Count", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Maximum_Pages", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.blockCache.global.summary.maxPages show", "Block Cache Max Pages Count", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Clock_Tick", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.cpu.clock.ticksPerUsec show", "Ticks Per Microsecond Count", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_CPU_Utilization", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.cpu.summary.utilization show", "summary CPU Util %", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_HitRate", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.memory.bufferCache.hitsRate show", "Buffer Cache Hits/s", null, "5", "1", null, "-output csv -detail", null));
				// unitConversion "GB" differs in form from the "bytes-gb" and "mb-gb" values used
				// for other models. The string is stored as given.
				toRet.put("EMC_UNITY_Free_Memory", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.memory.summary.freeBytes show", "summary Free system memory B", null, "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Total_Memory", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.memory.summary.totalBytes show", "summary Total system memory B", null, "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Used_Memory", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.memory.summary.totalUsedBytes show", "summary Used system memory B", null, "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Memory_Utilization", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.memory.summary.utilization show", "summary System Memory Utilization %", null, "5", "1", null, "-output csv -detail", null));
				// Per-disk entries set referName to "disk". The LUN, pool and network entries
				// below set "LUN", "Pool Statistics" and "device" instead.
				toRet.put("EMC_UNITY_Disk Reads/sec", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.physical.disk.*.readsRate show", "Reads IO/s", "disk", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Disk_Utilization", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.physical.disk.*.utilization show", "Utilization % %", "disk", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Disk Writes/sec", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.physical.disk.*.writesRate show", "Writes IO/s", "disk", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Storage_Processor_Temperature", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.platform.storageProcessorTemperature show", "SP Temperature C", null, "5", "1", null, "-output csv -detail", null));
				// Besides referName "LUN", this entry stores "GB" as its unitConversion, giving
				// four keys.
				toRet.put("EMC_UNITY_LUN_Size", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.pool.*.lun.*.sizeAllocated show", "Size Allocated Bytes", "LUN", "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Pool_TotalSize", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.pool.*.sizeTotal show", "Capacity Bytes", "Pool Statistics", "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Pool_UsedSize", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.pool.*.sizeUsed show", "Size Used Bytes", "Pool Statistics", "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Raid Reads/sec", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.summary.readsRate show", "SP Read Counts/s", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Raid Writes/sec", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.summary.writesRate show", "SP Write Counts/s", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Lun_Reads", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.lun.*.readsRate show", "Read Counts/s", "LUN", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Lun_Response_Time", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.lun.*.responseTime show", "Response Time uSecs", "LUN", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Lun_Writes", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.lun.*.writesRate show", "Write Counts/s", "LUN", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Pool_FreeSize", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.pool.*.sizeFree show", "Size Free Bytes", "Pool Statistics", "5", "1", "GB", "-output csv -detail", null));
				toRet.put("EMC_UNITY_Read_Packet", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.net.device.*.pktsInRate show", "Network In Pkts/s", "device", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Write_Packet", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.net.device.*.pktsOutRate show", "Network Out Pkts/s", "device", "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_FileSystem_Reads", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.filesystemSummary.readsRate show", "Read Requests/s", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_FileSystem_Writes", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.filesystemSummary.writesRate show", "Write Requests/s", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Storage Throughput", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.storage.summary.totalCallsRate show", "SP Total Call Counts/s", null, "5", "1", null, "-output csv -detail", null));
				toRet.put("EMC_UNITY_Disk Throughput", addToPerformanceMap("uemcli -noHeader /metrics/value/rt -path sp.*.physical.disk.*.totalCallsRate show", "Total Calls IO/s", "disk", "5", "1", null, "-output csv -detail", null));
				// Unlike every other key in this class, this one has no model prefix. read holds
				// two field names separated by a comma and unitConversion is "%", and both are
				// stored verbatim.
				toRet.put("Capacity Utilization", addToPerformanceMap("uemcli -noHeader /stor/general/system show", "Total space,Used space", null, "5", "1", "%", "-output csv -detail", null));
				break;
			// Any other id adds nothing, so the caller gets an empty map, never null.
			default:
				break;
			}
		} catch (Exception ex) {
			// Logging replaces rethrowing. The method never throws from the switch and returns
			// whatever toRet held when the failure happened.
			out.throwing(ex);
		}
		return toRet;
	}

	/**
	 * Five-argument form. It passes null for interval, count and output, so the command is stored
	 * unchanged, and null for both condition fields. Here unitConversion comes before startswith,
	 * while in the longer forms interval and count sit between referName and unitConversion.
	 */
	private static Map addToPerformanceMap (String command, String read, String referName, String unitConversion, String startswith) {
		return addToPerformanceMap(command, read, referName, null, null, unitConversion, null, startswith);
	}
	
	/**
	 * Six-argument form. Its fourth argument is startswith, not unitConversion as in the
	 * five-argument form, so calls that differ only by argument count put the same position into
	 * different slots. interval, count, output and unitConversion are all forwarded as null.
	 */
	private static Map addToPerformanceMap (String command, String read, String referName, String startswith, String conditionColumnName,String conditionColumnValue) {
		return addToPerformanceMap(command, read, referName, null, null, null, null, startswith, conditionColumnName, conditionColumnValue);
	}

	/**
	 * Eight-argument form. It forwards every argument as given and leaves both condition fields
	 * null, so its maps never hold condition keys.
	 */
	private static Map addToPerformanceMap (String command, String read, String referName, String interval, String count,
			String unitConversion, String output, String startswith) {
		return addToPerformanceMap(command, read, referName, interval, count, unitConversion, output, startswith, null, null);
	}
	
	// Appends interval/count/output options to the command and stores only the non-empty properties
	private static Map addToPerformanceMap (String command, String read, String referName, String interval, String count,
			String unitConversion, String output, String startswith, String conditionColumnName, String conditionColumnValue) {
		// Each call builds a new HashMap, so no two entries share one. Options are appended in the
		// fixed order interval, count, output, each after a space. Example: base "cmd", interval
		// "1", count "1" and output "-format csv" give "cmd -interval 1 -count 1 -format csv".
		// Null and empty are both skipped, and interval, count and output never become keys
		// because they live only inside command.
		Map<String, String> propertyMap = new HashMap<>();
		// The flag names -interval and -count are written here, while output is appended raw, so
		// output must already carry its own flag text, such as "-format csv".
		if ( interval != null && !interval.isEmpty() ) {
			command = command+" -interval "+interval;
		}
		if ( count != null && !count.isEmpty() ) {
			command = command+" -count "+count;
		}
		// A null or empty output leaves the command ending after the count option, or unchanged if
		// no options were given.
		if ( output != null && !output.isEmpty() ) {
			command = command+" "+output;
		}
		// startswith, referName, unitConversion and the condition fields are copied as given, with
		// no trimming or validation.
		if ( startswith != null && !startswith.isEmpty() ) {
			propertyMap.put("startswith", startswith);
		}
		if ( referName != null && !referName.isEmpty() ) {
			propertyMap.put("referName", referName);
		}
		if ( unitConversion != null && !unitConversion.isEmpty() ) {
			propertyMap.put("unitConversion", unitConversion);
		}
		if ( conditionColumnName != null && !conditionColumnName.isEmpty() ) {
			propertyMap.put("conditionColumnName", conditionColumnName);
		}
		if ( conditionColumnValue != null && !conditionColumnValue.isEmpty() ) {
			propertyMap.put("conditionColumnValue", conditionColumnValue);
		}
		// command is tested after the appends, so the stored value is the full extended command
		// line.
		if ( command != null && !command.isEmpty() ) {
			propertyMap.put("command", command);
		}
		// read is stored last, but HashMap iteration order does not follow insertion, so callers
		// must look values up by key name.
		if ( read != null && !read.isEmpty() ) {
			propertyMap.put("read", read);
		}
		// The raw Map return type hides the String types. The map holds between zero and seven of
		// the keys set above.
		return propertyMap;
	}
}
