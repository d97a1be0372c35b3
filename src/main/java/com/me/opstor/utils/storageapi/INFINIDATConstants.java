/*
 * Holds two fixed metric tables. INDICATOR groups metric names under four keys: "SAN", "NAS",
 * "raid_stats" and "drive_stats". DATACOLLECTORMAPPER turns each SAN or NAS metric name into the
 * unprefixed field name it reads, so a SAN name and a NAS name can share one field name per
 * measurement. Both maps are filled by static initializers when the class loads.
 */
package com.me.opstor.utils.storageapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class INFINIDATConstants {
	public static final Map<String, Set<String>> INDICATOR = new HashMap<>();
	
	static {
		// Names are exact, case-sensitive strings. "SAN_ops" is upper-case while the other SAN
		// names are lower-case, and the mapper keys use the same spellings.
		INDICATOR.put("SAN", new HashSet<String> (Arrays.asList(
														"san_operation_size",
														"san_throughput",
														"san_external_latency",
														"san_external_latency_wout_err",
														"san_sections_read",
														"san_sections_read_from_cache",
														"san_sections_read_from_ssd",
														"san_sections_read_from_disk",
														"SAN_ops",
														"san_errors",
														"san_average_operation_size")));

		INDICATOR.put("NAS", 	new HashSet<String> (Arrays.asList(
												"NAS_ops",
												"NAS_average_operation_size",
												"NAS_throughput", 
												"NAS_sections_read",
												"NAS_sections_read_from_cache",
												"NAS_sections_read_from_ssd",
												"NAS_sections_read_from_disk")));
		
		// "total_read_sections" and "total_written_sections" are each listed twice. The HashSet
		// keeps one of each, leaving nine entries.
		INDICATOR.put("raid_stats", 	new HashSet<String> (Arrays.asList(
												"total_read_tasks",
												"total_write_tasks",
												"total_multiread_tasks",
												"total_multiwrite_tasks",
												"total_read_sections",
												"total_written_sections",
												"total_rebuilds",
												"total_failed_rebuilds",
												"total_dual_rebuilds", "total_read_sections","total_written_sections")));
		
		INDICATOR.put("drive_stats", 	new HashSet<String> (Arrays.asList(
												"active_req",
												"active_read",
												"active_write",
												"total_read",
												"total_write",
												"error_count",
												"fatal_error_count", 
												"total_error_count",
												"write_random_access_count")));
		
	}
	
	/**
	 * Several keys share a value; for example, "SAN_ops" and "NAS_ops" both give "ops", so the map
	 * cannot be inverted to recover the group. The raid_stats and drive_stats names have no
	 * entries here, so get returns null for them.
	 */
	public static final Map<String, String> DATACOLLECTORMAPPER = new HashMap<>();
	
	static {
		DATACOLLECTORMAPPER.put("san_average_operation_size","average_operation_size");
		DATACOLLECTORMAPPER.put("san_throughput","throughput");
		DATACOLLECTORMAPPER.put("san_external_latency","external_latency");
		DATACOLLECTORMAPPER.put("san_external_latency_wout_err","external_latency_wout_err");
		DATACOLLECTORMAPPER.put("san_sections_read","sections_read");
		DATACOLLECTORMAPPER.put("san_sections_read_from_cache","sections_read_from_cache");
		DATACOLLECTORMAPPER.put("san_sections_read_from_ssd","sections_read_from_ssd");
		DATACOLLECTORMAPPER.put("san_sections_read_from_disk","sections_read_from_disk");
		DATACOLLECTORMAPPER.put("SAN_ops","ops");
		DATACOLLECTORMAPPER.put("san_errors","errors");
		DATACOLLECTORMAPPER.put("san_operation_size","operation_size");
		//NAS_
		DATACOLLECTORMAPPER.put("NAS_ops","ops");
		DATACOLLECTORMAPPER.put("NAS_average_operation_size","average_operation_size");
		DATACOLLECTORMAPPER.put("NAS_sections_read","sections_read");
		DATACOLLECTORMAPPER.put("NAS_sections_read_from_cache","sections_read_from_cache");
		DATACOLLECTORMAPPER.put("NAS_sections_read_from_ssd","sections_read_from_ssd");
		DATACOLLECTORMAPPER.put("NAS_sections_read_from_disk","sections_read_from_disk");
		DATACOLLECTORMAPPER.put("NAS_throughput","throughput");
		
	}
}
