/*
 * Holds two fixed lookup tables for statistics-based collection. DATACOLLECTOR lists, for each
 * statistics class name, the monitor names gathered from it. DATAMAPPING lists, for each counter
 * name, the monitors that take that counter's value. The two tables use the same 34 monitor
 * strings, and each string appears exactly once in each table, so a monitor leads back to one
 * class and one counter. Both maps are filled once by static initializers when the class loads.
 */
package com.me.opstor.utils.storageapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBMDSConstants {
	/**
	 * The lists come from Arrays.asList, so they are fixed-size, and add or remove on them throws
	 * UnsupportedOperationException.
	 */
	public static final Map<String, List<String>> DATACOLLECTOR = new HashMap<String, List<String>>();
	static {
		DATACOLLECTOR.put("HP_ArrayBlockStorageStatisticalData",
				Arrays.asList("SMI_Storage Throughput", "SMI_RAID Kbytes Transferred", "SMI_RAID_KBytesRead",
						"SMI_RAID_KBytesWritten", "SMI_RAID_ReadIOs", "SMI_RAID_WriteIOs"));
		DATACOLLECTOR.put("HP_ControllerBlockStorageStatisticalData",
				Arrays.asList("SMIS_Controller Throughput", "SMIS_Controller_KBytesTransferred",
						"SMI_Controller_ReadHitIOs", "SMI_Controller_WriteHitIOs", "SMI_Controller_KBytesRead",
						"SMI_Controller_KBytesWritten", "SMI_Controller_WriteIOs", "SMI_Controller_ReadIOs"));
		DATACOLLECTOR.put("HP_DiskBlockStorageStatisticalData",
				Arrays.asList("SMI_Total_Disk IOPS", "SMI_Disk_KBytesRead", "SMI_Disk_KBytesTransferred",
						"SMI_Disk_KBytesWritten", "SMI_Disk_ReadIOs", "SMI_Disk_WriteIOs"));
		DATACOLLECTOR.put("HP_PortBlockStorageStatisticalData",
				Arrays.asList("SMI_Port Kbytes Read", "SMI_Port Kbytes Written", "SMI_Port Kbytes Transferred",
						"SMI_Port_IOPS", "SMI_PORT_ReadIOs", "SMI_PORT_WriteIOs"));
		DATACOLLECTOR.put("HP_VolumeBlockStorageStatisticalData",
				Arrays.asList("SMI_VOLUME Kbytes Read", "SMI_VOLUME Kbytes Written", "SMI_Volume_IOPS",
						"SMI_Volume_ReadHitIOs", "SMI_Volume_WriteHitIOs", "SMI_VOLUME Kbytes Transferred",
						"SMI_VOLUME_ReadIOs", "SMI_VOLUME_WriteIOs"));
	}

	/**
	 * For example, "SMI_Disk_ReadIOs" sits under the disk statistics class in DATACOLLECTOR and
	 * under "ReadIOs" here. Matching is by exact string, so spacing and case such as "SMI_VOLUME
	 * Kbytes Read" against "SMI_Volume_IOPS" must be kept as written in both tables.
	 */
	public static final Map<String, List<String>> DATAMAPPING = new HashMap<String, List<String>>();
	static {
		DATAMAPPING.put("TotalIOs", Arrays.asList("SMI_Storage Throughput", "SMIS_Controller Throughput",
				"SMI_Total_Disk IOPS", "SMI_Port_IOPS", "SMI_Volume_IOPS"));
		DATAMAPPING.put("WriteHitIOs", Arrays.asList("SMI_Controller_WriteHitIOs", "SMI_Volume_WriteHitIOs"));
		DATAMAPPING.put("WriteIOs", Arrays.asList("SMI_RAID_WriteIOs", "SMI_Controller_WriteIOs", "SMI_Disk_WriteIOs",
				"SMI_PORT_WriteIOs", "SMI_VOLUME_WriteIOs"));
		DATAMAPPING.put("ReadIOs", Arrays.asList("SMI_RAID_ReadIOs", "SMI_Controller_ReadIOs", "SMI_Disk_ReadIOs",
				"SMI_PORT_ReadIOs", "SMI_VOLUME_ReadIOs"));
		DATAMAPPING.put("ReadHitIOs",Arrays.asList("SMI_Controller_ReadHitIOs", "SMI_Volume_ReadHitIOs"));
		DATAMAPPING.put("KBytesWritten", Arrays.asList("SMI_RAID_KBytesWritten", "SMI_Controller_KBytesWritten", "SMI_Disk_KBytesWritten",
				"SMI_Port Kbytes Written", "SMI_VOLUME Kbytes Written"));
		DATAMAPPING.put("KBytesTransferred", Arrays.asList("SMI_RAID Kbytes Transferred", "SMIS_Controller_KBytesTransferred", "SMI_Disk_KBytesTransferred",
				"SMI_Port Kbytes Transferred", "SMI_VOLUME Kbytes Transferred"));
		DATAMAPPING.put("KBytesRead", Arrays.asList("SMI_RAID_KBytesRead", "SMI_Controller_KBytesRead", "SMI_Disk_KBytesRead",
				"SMI_Port Kbytes Read", "SMI_VOLUME Kbytes Read"));
	}

}
