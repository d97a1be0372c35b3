package com.me.opstor.datacollector;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.constants.PureStorageConstants;
import com.me.opstor.utils.PureStorageUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds monitoring components for storage array volumes from maps of parsed CLI output rows. Each
 * input map holds one row map per key, and its column values are read by header name.
 */
public class PureStorageSSHDataCollector {

    // Logger to log the class details
    private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());

    // MO name for the parent array
    private String arrayMOName = null;

    /**
     * This method will build the volume information from the input maps and it will return the component map for the volumes in the storage array.
     * @param volumeMap  - Input Volumes Map. This contains the volume details - volume name, source, created on and serial number.
     * @param spaceMap   - Input Volume Space Map. This contains the volume space details which is used to populate the volume capacity and thin provisioning details.
     * @param statsMap   - Input Volume Stats Map. This contains the volume performance details like reads, writes, IOPS and latency.
     * @return Map       - Component Map for the volumes with a valid serial number.
     * @throws Exception - If there are any failures while building the volumes.
     */
    private Map buildVolumeInformation(Map<String, Object> volumeMap, Map<String, Object> spaceMap, Map<String, Object> statsMap) throws Exception {

        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] \n\nVolume List Map = " + volumeMap + " \n\nVolume Space Map = " + spaceMap + " \n\nVolume Stats Map = " + statsMap);

        // Map to store all the Volumes
        Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();

        // Validate the input map
        if(volumeMap != null) {
            // Iterate over the volume names
            Iterator iterator = volumeMap.keySet().iterator();

            // Iterate through all the volumes
            while(iterator.hasNext()) {
                // A new component is created for every key, but it is only added to the result
                // once the serial check below passes. Components for discarded volumes are simply
                // dropped.
                ManagedObjectComponent component = new ManagedObjectComponent();
                component.setComponentName("PureStorageVolume");

                // Iterate the map and add the volume properties to the component
                String key = (String)iterator.next();
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Key = "+key);

                // Create the volume MO name
                StringBuffer volumeMOName = new StringBuffer("PureStorageVolume_").append(key);

                // Volume List Map
                HashMap volumeListMap = (HashMap)volumeMap.get(key);

                // Map to store all the volume properties
                Map<String, Object> volumeProps = component.getPropertyMap();

                // Source
                String volumeSource = (String)volumeListMap.get(PureStorageConstants.VOLUME_LIST_HEADERS[2]);
                // This value and the two below may be null when the row lacks the column. They are
                // stored as they are, and only the serial is checked.
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Source = "+volumeSource);

                // Created
                String volumeCreated = (String)volumeListMap.get(PureStorageConstants.VOLUME_LIST_HEADERS[3]);
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Created = " + volumeCreated);

                // Serial
                String volumeSerial = (String)volumeListMap.get(PureStorageConstants.VOLUME_LIST_HEADERS[4]);
                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Serial = "+volumeSerial);

                // Volumes without a valid serial number are discarded
                if(volumeSerial != null && !volumeSerial.trim().equalsIgnoreCase("")) {
                    // Properties 0 to 3 are always written for a kept volume, even when they are
                    // null.
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[0], key);
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[1], volumeSource);
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[2], volumeCreated);
                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[3], volumeSerial);

                    // Build the space related details
                    // Validate the input map
                    if(spaceMap != null) {
                        // Every space row is examined rather than only the row under the same key.
                        // This works because rows are matched on their "Name" column.
                        Iterator iterator1 = spaceMap.keySet().iterator();

                        // Iterate through the map
                        while(iterator1.hasNext()) {
                            String rowKey = (String)iterator1.next();
                            HashMap volumeSpaceMap = null;

                            // The cast is inside the try block. A row value that is not a HashMap
                            // raises a ClassCastException, which is logged here. The row is then
                            // treated as null and the "null for the key" warning below also fires.
                            try {
                                volumeSpaceMap = (HashMap)spaceMap.get(rowKey);
                            }
                            catch(Exception e) {
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while fetching Volume Space Map for this key = "+rowKey+". Message = "+e.getMessage());
                                out.throwing(e);
                            }

                            // Validate the Volume Space Map
                            if(volumeSpaceMap != null) {
                                // Fetch the name to ensure that the details being fetched correspond to the volume being processed
                                String volumeNameFromSpace = (String)volumeSpaceMap.get("Name");
                                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Name from Space = " + volumeNameFromSpace);

                                // Only the row whose name equals the volume key, ignoring case,
                                // contributes space details. If several rows match, each later
                                // match overwrites the properties set by the earlier one.
                                if(volumeNameFromSpace.equalsIgnoreCase(key)) {
                                    // Size
                                    String volumeSize = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[1]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Size = " + volumeSize);
                                    String formattedVolumeSize = null;

                                    // Convert the Volume Size to GB
                                    try {
                                        // Each conversion is guarded on its own, so one unparsable
                                        // column leaves only that value null. The remaining space
                                        // columns are still converted and stored.
                                        formattedVolumeSize = PureStorageUtil.convertCapacityToGB(volumeSize);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Size = " + volumeSize + ". Message = " + e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Size = "+formattedVolumeSize);

                                    // Thin Provisioning
                                    String volumeThinProvisioning = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[2]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Thin Provisioning = " + volumeThinProvisioning);
                                    String formattedVolumeThinProvisioning = null;

                                    // Convert it to the relevant percentage
                                    try {
                                        // The thin provisioning column is turned into a percentage
                                        // string. On failure it stays null and the property is not
                                        // written.
                                        formattedVolumeThinProvisioning = PureStorageUtil.convertDecimalToPercentage(volumeThinProvisioning);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Thin Provisioning Percentage = " + volumeThinProvisioning + ". Message = " + e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Thin Provisioning = "+formattedVolumeThinProvisioning);

                                    // Data Reduction
                                    String volumeDataReduction = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[3]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Data Reduction = "+volumeDataReduction);
                                    String formattedVolumeDataReduction = null;

                                    // Convert it to the decimal format
                                    try {
                                        // The data reduction and total reduction columns are
                                        // ratios, converted to a decimal string by the same
                                        // helper.
                                        formattedVolumeDataReduction = PureStorageUtil.convertRatioToDecimal(volumeDataReduction);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Data Reduction Ratio = " + volumeDataReduction + ". Message = " + e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Data Reduction = "+formattedVolumeDataReduction);

                                    // Total Reduction
                                    String volumeTotalReduction = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[4]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Total Reduction = "+volumeTotalReduction);
                                    String formattedVolumeTotalReduction = null;

                                    // Convert it to the decimal format
                                    try {
                                        formattedVolumeTotalReduction = PureStorageUtil.convertRatioToDecimal(volumeTotalReduction);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Total Reduction Ratio = "+volumeTotalReduction+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Total Reduction = "+formattedVolumeTotalReduction);

                                    // Volume
                                    String volumeSpace = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[5]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume  = "+volumeSpace);
                                    String formattedVolumeSpace = null;

                                    // Convert the Volume to GB
                                    try {
                                        // This is the space column at header index 5, separate
                                        // from the size at index 1. Both are converted to GB with
                                        // the same helper.
                                        formattedVolumeSpace = PureStorageUtil.convertCapacityToGB(volumeSpace);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Space = "+volumeSpace+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Space = "+formattedVolumeSpace);

                                    // Snapshots
                                    String volumeSnapshots = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[6]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Snapshots = "+volumeSnapshots);
                                    String formattedVolumeSnapshots = null;

                                    // Convert the Volume Snapshots to GB
                                    try {
                                        formattedVolumeSnapshots = PureStorageUtil.convertCapacityToGB(volumeSnapshots);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Snapshots = "+volumeSnapshots+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Snapshots = "+formattedVolumeSnapshots);

                                    // Shared Space
                                    String volumeSharedSpace = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[7]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Shared Space = "+volumeSharedSpace);
                                    String formattedVolumeSharedSpace = null;

                                    // Convert the Volume Shared Space to GB
                                    try {
                                        formattedVolumeSharedSpace = PureStorageUtil.convertCapacityToGB(volumeSharedSpace);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting Volume Shared Space = "+volumeSharedSpace+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Shared Space = "+formattedVolumeSharedSpace);

                                    // System
                                    String volumeSystem = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[8]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume System = "+volumeSystem);
                                    String formattedVolumeSystem = null;

                                    // Convert the Volume System to GB
                                    try {
                                        formattedVolumeSystem = PureStorageUtil.convertCapacityToGB(volumeSystem);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting Volume System = "+volumeSystem+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume System = "+formattedVolumeSystem);

                                    // Total
                                    String volumeTotal = (String)volumeSpaceMap.get(PureStorageConstants.VOLUME_LIST_WITH_SPACE_HEADERS[9]);
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Total = "+volumeTotal);
                                    String formattedVolumeTotal = null;

                                    // Convert the Volume Total to GB
                                    try {
                                        formattedVolumeTotal = PureStorageUtil.convertCapacityToGB(volumeTotal);
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while formatting the Volume Total = "+volumeTotal+". Message = "+e.getMessage());
                                    }
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Formatted Volume Total = "+formattedVolumeTotal);

                                    // Add it to the map
                                    if(formattedVolumeSize != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[4], formattedVolumeSize);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[4] + " is null");

                                    // Each space property is written only when its converted value
                                    // is non-null. A failed or missing conversion therefore leaves
                                    // any value set by an earlier matching row in place.
                                    if(formattedVolumeThinProvisioning != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[5], formattedVolumeThinProvisioning);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[5] + " is null");

                                    if(formattedVolumeDataReduction != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[6], formattedVolumeDataReduction);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[6] + " is null");

                                    if(formattedVolumeTotalReduction != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[7], formattedVolumeTotalReduction);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[7] + " is null");

                                    if(formattedVolumeSpace != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[8], formattedVolumeSpace);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[8] + " is null");

                                    if(formattedVolumeSnapshots != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[9], formattedVolumeSnapshots);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[9] + " is null");

                                    if(formattedVolumeSharedSpace != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[10], formattedVolumeSharedSpace);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[10] + " is null");

                                    if(formattedVolumeSystem != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[11], formattedVolumeSystem);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[11] + " is null");

                                    if(formattedVolumeTotal != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[12], formattedVolumeTotal);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] " + PureStorageConstants.VOLUME_PROPS[12] + " is null");
                                }
                            }
                            else
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Space Map is null for the key = "+rowKey);
                        }
                    }
                    else
                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Space Map is null from purevol list --space --total --csv command");

                    // Build the performance related details
                    // Validate the input map
                    if(statsMap != null) {
                        // Stats rows are joined the same way as space rows, by scanning all rows
                        // and comparing the "Name" column with the volume key.
                        Iterator iterator1 = statsMap.keySet().iterator();

                        // Iterate through the map
                        while(iterator1.hasNext()) {
                            String rowKey = (String)iterator1.next();
                            HashMap volumeStatsMap = null;

                            // A non-HashMap row value is caught and logged the same way as for the
                            // space map. The row is then skipped with a null-row warning.
                            try {
                                volumeStatsMap = (HashMap)statsMap.get(rowKey);
                            }
                            catch(Exception e) {
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while fetching Stats Map for Key = "+rowKey);
                                out.throwing(e);
                            }

                            // Validate the Volume Stats Map
                            if(volumeStatsMap != null) {
                                // Fetch the name to ensure that the details being populated correspond to the volume being processed
                                String volumeNameFromStats = (String)volumeStatsMap.get("Name");
                                out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Name from Stats = "+volumeNameFromStats);

                                // The stats conversions below are not wrapped in their own try
                                // blocks. An exception from convertToBaseUnit is not caught here
                                // and leaves this method through its throws clause.
                                if(volumeNameFromStats.equalsIgnoreCase(key)) {
                                    // Reads
                                    String volumeReads = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[1]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads = "+volumeReads);

                                    // Writes
                                    String volumeWrites = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[2]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes = "+volumeWrites);

                                    // Read IOPS
                                    String volumeReadIOPS = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[3]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read IOPS = "+volumeReadIOPS);

                                    // Write IOPS
                                    String volumeWriteIOPS = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[4]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write IOPS = "+volumeWriteIOPS);

                                    // Read Latency
                                    String volumeReadLatency = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[5]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read Latency = "+volumeReadLatency);

                                    // Write Latency
                                    String volumeWriteLatency = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[6]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write Latency = "+volumeWriteLatency);

                                    // Read per IO
                                    String volumeReadsPerIO = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[7]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads Per IO = "+volumeReadsPerIO);

                                    // Write per IO
                                    String volumeWritesPerIO = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[8]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes Per IO = "+volumeWritesPerIO);

                                    // Total per IO
                                    String volumeTotalsPerIO = PureStorageUtil.convertToBaseUnit((String)volumeStatsMap.get(PureStorageConstants.VOLUME_STATS_HEADERS[9]));
                                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Totals Per IO = "+volumeTotalsPerIO);

                                    // Add them to the map
                                    if(volumeReads != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[13], volumeReads);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads is null");

                                    // Reads and writes must both be stored before the combined
                                    // total is computed, because the total is derived from these
                                    // two strings.
                                    if(volumeWrites != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[14], volumeWrites);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes is null");

                                    // Volume Totals
                                    String volumeTotals = null;

                                    // Calculate the totals only when both are not null
                                    try {
                                        // The total is the sum of reads and writes, truncated
                                        // toward zero to a whole number. For example, 1.6 and 2.7
                                        // sum to 4.3 and are stored as "4". If either value is
                                        // null or not numeric, parseDouble throws. The exception
                                        // is caught, the total stays null and property 23 is not
                                        // written.
                                        volumeTotals = new BigDecimal(Double.parseDouble(volumeReads) + Double.parseDouble(volumeWrites)).toBigInteger() + "";
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while calculating the Volume Totals from reads = "+volumeReads+", writes = "+volumeWrites+". Message = "+e.getMessage());
                                        out.throwing(e);
                                    }

                                    // The total is written to property 23, out of step with the
                                    // per-direction indexes 13 and 14. The derived values use
                                    // indexes 23 to 25.
                                    if(volumeTotals != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[23], volumeTotals);
                                    else
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Totals is null");

                                    if(volumeReadIOPS != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[15], volumeReadIOPS);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read IOPS is null");

                                    if(volumeWriteIOPS != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[16], volumeWriteIOPS);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write IOPS is null");

                                    // Volume IOPS
                                    String volumeIOPS = null;

                                    // Calculate the IOPS only when both the read and write IOPS are not null
                                    try {
                                        // This uses the same truncating sum as the totals. Read
                                        // IOPS of 10.9 and write IOPS of 5.5 give 16.4, stored as
                                        // "16". A null or non-numeric side leaves property 24
                                        // unset.
                                        volumeIOPS = new BigDecimal(Double.parseDouble(volumeReadIOPS) + Double.parseDouble(volumeWriteIOPS)).toBigInteger() + "";
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while calculating the Volume IOPS from read IOPS = "+volumeReadIOPS+", write IOPS = "+volumeWriteIOPS+". Message = "+e.getMessage());
                                        out.throwing(e);
                                    }

                                    if(volumeIOPS != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[24], volumeIOPS);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume IOPS is null");

                                    if(volumeReadLatency != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[17], volumeReadLatency);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Read Latency is null");

                                    if(volumeWriteLatency != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[18], volumeWriteLatency);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Write Latency is null");

                                    // The combined latency is the plain sum of read and write
                                    // latency, truncated the same way. A read latency of 0.4 and a
                                    // write latency of 0.3 sum to 0.7, stored as "0". A null or
                                    // non-numeric side leaves property 25 unset.
                                    String volumeLatency = null;
                                    try {
                                        volumeLatency = new BigDecimal(Double.parseDouble(volumeReadLatency) + Double.parseDouble(volumeWriteLatency)).toBigInteger() + "";
                                    }
                                    catch(Exception e) {
                                        out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Exception while calculating the Volume Latency from read Latency = "+volumeReadLatency+", write Latency = "+volumeWriteLatency+". Message = "+e.getMessage());
                                        out.throwing(e);
                                    }

                                    if(volumeLatency != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[25], volumeLatency);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Latency is not available");

                                    // The per-IO values are stored as they come from
                                    // convertToBaseUnit. No combined figure is derived from them.
                                    if(volumeReadsPerIO != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[19], volumeReadsPerIO);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Reads Per IO not available.");

                                    if(volumeWritesPerIO != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[20], volumeWritesPerIO);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Writes Per IO not available.");

                                    if(volumeTotalsPerIO != null)
                                        volumeProps.put(PureStorageConstants.VOLUME_PROPS[21], volumeTotalsPerIO);
                                    else
                                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Totals Per IO not available");

                                    // Set the volume MO name
                                    volumeProps.put(PureStorageConstants.VOLUME_PROPS[22], volumeMOName);

                                    // Add the parent array MO name
                                    volumeProps.put("PARENT_NAME", arrayMOName);
                                }
                            }
                            else
                                out.warning("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Stats Map is null for the Key = " + rowKey);
                        }
                    }
                    else
                        out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Stats Map is null from puremonitor --csv --size --total command");

                    // Add it to the component map
                    componentMap.put(volumeMOName.toString(), component);
                }
                else
                    out.info("[ PureStorageSSHDataCollector - buildVolumeInformation ] Volume Serial Number is not a valid one. Hence discarding this volume");
            }
        }

        // The result holds every volume with a non-blank serial. Its size is never larger than the
        // number of keys in volumeMap.
        out.info("[ PillarRaidDataCollector - buildVolumeInformation ] Component Map = "+componentMap);
        return componentMap;
    }

}
