/*
 * Holds two lookup tables, filled once when the class loads, for HP SMI block-storage statistics.
 * DATACOLLECTOR says which metric names are produced from each statistical-data class. DATAMAPPING
 * says which statistic property feeds each metric. Every one of the 34 metric names in
 * DATACOLLECTOR appears in exactly one DATAMAPPING list. So a metric name can be resolved to both
 * its source class and its source property.
 */
package com.me.opstor.utils.storageapi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPEConstants {

    /**
     * Keys are statistical-data class names. Values are the metric names built from that class.
     * The lists come from Arrays.asList, so they are fixed-size: elements can be replaced, but
     * none can be added or removed.
     */
    public static final Map<String,List<String>> DATACOLLECTOR = new HashMap<>();
    /**
     * Keys are statistic property names, each mapped to the metric names across all component
     * types that take their value from it. For example, ReadIOs lists SMI_RAID_ReadIOs, which sits
     * under HP_ArrayBlockStorageStatisticalData, and SMI_VOLUME_ReadIOs, which sits under
     * HP_VolumeBlockStorageStatisticalData.
     */
    public static final Map<String,List<String>> DATAMAPPING;
    static
    {
        // Metric names mix spaces, underscores and letter case, for example "SMI_Port Kbytes Read"
        // beside "SMI_PORT_ReadIOs". Lookups must use the exact strings.
        DATACOLLECTOR.put("HP_ArrayBlockStorageStatisticalData", Arrays.asList(new String[]{"SMI_Storage Throughput","SMI_RAID Kbytes Transferred","SMI_RAID_KBytesRead","SMI_RAID_KBytesWritten","SMI_RAID_ReadIOs","SMI_RAID_WriteIOs"}));
        DATACOLLECTOR.put("HP_ControllerBlockStorageStatisticalData", Arrays.asList(new String[]{"SMIS_Controller Throughput","SMIS_Controller_KBytesTransferred","SMI_Controller_ReadHitIOs","SMI_Controller_WriteHitIOs","SMI_Controller_KBytesRead","SMI_Controller_KBytesWritten","SMI_Controller_WriteIOs","SMI_Controller_ReadIOs"}));
        DATACOLLECTOR.put("HP_DiskBlockStorageStatisticalData", Arrays.asList(new String[]{"SMI_Total_Disk IOPS","SMI_Disk_KBytesRead","SMI_Disk_KBytesTransferred","SMI_Disk_KBytesWritten","SMI_Disk_ReadIOs","SMI_Disk_WriteIOs"}));
        DATACOLLECTOR.put("HP_PortBlockStorageStatisticalData", Arrays.asList(new String[]{"SMI_Port Kbytes Read","SMI_Port Kbytes Written","SMI_Port Kbytes Transferred","SMI_Port_IOPS","SMI_PORT_ReadIOs","SMI_PORT_WriteIOs"}));
        DATACOLLECTOR.put("HP_VolumeBlockStorageStatisticalData", Arrays.asList(new String[]{"SMI_VOLUME Kbytes Read","SMI_VOLUME Kbytes Written","SMI_Volume_IOPS","SMI_Volume_ReadHitIOs","SMI_Volume_WriteHitIOs","SMI_VOLUME Kbytes Transferred","SMI_VOLUME_ReadIOs","SMI_VOLUME_WriteIOs"}));

        DATAMAPPING = new HashMap<>();
        // Only the controller and volume classes feed the ReadHitIOs and WriteHitIOs lists, which
        // is why those two lists have two entries while the others have five.
        DATAMAPPING.put("TotalIOs", Arrays.asList(new String[]{"SMI_Storage Throughput","SMIS_Controller Throughput","SMI_Total_Disk IOPS","SMI_Port_IOPS","SMI_Volume_IOPS"}));
        DATAMAPPING.put("WriteHitIOs", Arrays.asList(new String[]{"SMI_Controller_WriteHitIOs","SMI_Volume_WriteHitIOs"}));
        DATAMAPPING.put("WriteIOs", Arrays.asList(new String[]{"SMI_RAID_WriteIOs","SMI_Controller_WriteIOs","SMI_Disk_WriteIOs","SMI_PORT_WriteIOs","SMI_VOLUME_WriteIOs"}));
        DATAMAPPING.put("ReadIOs", Arrays.asList(new String[]{"SMI_RAID_ReadIOs","SMI_Controller_ReadIOs","SMI_Disk_ReadIOs","SMI_PORT_ReadIOs","SMI_VOLUME_ReadIOs"}));
        DATAMAPPING.put("ReadHitIOs", Arrays.asList(new String[]{"SMI_Controller_ReadHitIOs","SMI_Volume_ReadHitIOs"}));
        DATAMAPPING.put("KBytesWritten", Arrays.asList(new String[]{"SMI_RAID_KBytesWritten","SMI_Controller_KBytesWritten","SMI_Disk_KBytesWritten","SMI_Port Kbytes Written","SMI_VOLUME Kbytes Written"}));
        DATAMAPPING.put("KBytesTransferred", Arrays.asList(new String[]{"SMI_RAID Kbytes Transferred","SMIS_Controller_KBytesTransferred","SMI_Disk_KBytesTransferred","SMI_Port Kbytes Transferred","SMI_VOLUME Kbytes Transferred"}));
        DATAMAPPING.put("KBytesRead", Arrays.asList(new String[]{"SMI_RAID_KBytesRead","SMI_Controller_KBytesRead","SMI_Disk_KBytesRead","SMI_Port Kbytes Read","SMI_VOLUME Kbytes Read"}));
    }

}
