package com.me.opstor.datacollector;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.utils.PureStorageUtil;
import com.me.opstor.utils.SANCapacityUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.me.opstor.constants.PureStorageConstants.ARRAY_LIST_HEADERS;
import static com.me.opstor.constants.PureStorageConstants.ARRAY_LIST_WITH_SPACE_HEADERS;
import static com.me.opstor.constants.PureStorageConstants.ARRAY_PROPS;
import static com.me.opstor.constants.PureStorageConstants.ARRAY_STATS_HEADERS;
import static com.me.opstor.constants.PureStorageConstants.PRODUCT_INFO;

// Collects Pure Storage array data over SSH. buildArrayInformation turns the space, array list
// and stats tables into per-array components, converting capacities and ratios into properties.
public class PureStorageSSHDataCollector {
    private static SANLogger out = new SANLogger(PureStorageSSHDataCollector.class.getName());
    private String arrayMOName = null;
    private int driveCount = 0;
    private String arrayRawCapacity = "0.0";

    /**
     * Builds one component per row of spaceMap, keyed by that row's entry, and enriches it with
     * the matching row from arrayMap and the last stats row. Each field read from a space row may
     * be null. A null field is logged and its property is left unset rather than stored as null.
     * The method returns the collected components. If arrayMap is null it returns an empty map
     * without reading spaceMap or statsMap.
     */
    private Map buildArrayInformation(Map<String, Object> arrayMap,Map<String, Object> spaceMap, Map<String, Object> statsMap) throws Exception {
        final String loggerName = "[ PureStorageSSHDataCollector - buildArrayInformation ]";
        Map<String, ComponentModel> componentMap = new HashMap<String, ComponentModel>();

        if (arrayMap != null) {
            // spaceMap drives the loop, so an array that appears only in arrayMap gets no
            // component.
            Iterator iterator = spaceMap.keySet().iterator();
            while (iterator.hasNext()) {
                ManagedObjectComponent component = new ManagedObjectComponent();
                component.setComponentName("PureStorageRaid");
                String key = (String) iterator.next();
                out.info(loggerName + " Key = " + key);
                HashMap arraySpaceMap = (HashMap) spaceMap.get(key);
                Map<String, Object> arrayProps = component.getPropertyMap();

                // Name, also used as the unique key
                String arrayName = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[0]);
                out.info(loggerName + " Array Name from Space = " + arrayName);

                // Array Usable Capacity
                String arrayUsableCapacity = null;
                try {
                    arrayUsableCapacity = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[1]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Usable Capacity from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Usable Capacity = " + arrayUsableCapacity);
                String formattedArrayUsableCapacity = null;
                // Capacities are normalised to GB here because the free capacity, utilization and
                // TB properties below all parse these GB strings.
                if (arrayUsableCapacity != null) formattedArrayUsableCapacity = PureStorageUtil.convertCapacityToGB(arrayUsableCapacity);
                out.info(loggerName + " Formatted Array Usable Capacity = " + formattedArrayUsableCapacity);

                // Array Thin Provisioning
                String arrayThinProvisioning = null;
                try {
                    arrayThinProvisioning = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[2]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Thin Provisioning from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Thin Provisioning = " + arrayThinProvisioning);
                String formattedArrayThinProvisioning = null;
                // Thin provisioning is stored as a percentage, while the two reduction ratios are
                // stored as decimals.
                if (arrayThinProvisioning != null) formattedArrayThinProvisioning = PureStorageUtil.convertDecimalToPercentage(arrayThinProvisioning);
                out.info(loggerName + " Formatted Array Thin Provisioning = " + formattedArrayThinProvisioning);

                // Array Data Reduction
                String arrayDataReduction = null;
                try {
                    arrayDataReduction = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[3]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Data Reduction from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Data Reduction = " + arrayDataReduction);
                String formattedArrayDataReduction = null;
                if (arrayDataReduction != null) formattedArrayDataReduction = PureStorageUtil.convertRatioToDecimal(arrayDataReduction);
                out.info(loggerName + " Formatted Array Data Reduction = " + formattedArrayDataReduction);

                // Array Total Reduction
                String arrayTotalReduction = null;
                try {
                    arrayTotalReduction = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[4]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Total Reduction from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Total Reduction = " + arrayTotalReduction);
                String formattedArrayTotalReduction = null;
                if (arrayTotalReduction != null) formattedArrayTotalReduction = PureStorageUtil.convertRatioToDecimal(arrayTotalReduction);
                out.info(loggerName + " Formatted Array Total Reduction = " + formattedArrayTotalReduction);

                // Array Volumes
                String arrayVolumes = null;
                try {
                    arrayVolumes = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[5]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Volumes from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Volumes = " + arrayVolumes);
                String formattedArrayVolumes = null;
                if (arrayVolumes != null) formattedArrayVolumes = PureStorageUtil.convertCapacityToGB(arrayVolumes);
                out.info(loggerName + " Formatted Array Volumes = " + formattedArrayVolumes);

                // Array Snapshots
                String arraySnapshots = null;
                try {
                    arraySnapshots = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[6]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Snapshots from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Snapshots = " + arraySnapshots);
                String formattedArraySnapshots = null;
                if (arraySnapshots != null) formattedArraySnapshots = PureStorageUtil.convertCapacityToGB(arraySnapshots);
                out.info(loggerName + " Formatted Array Snapshots = " + formattedArraySnapshots);

                // Array Shared Space
                String arraySharedSpace = null;
                try {
                    arraySharedSpace = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[7]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Shared Space from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Shared Space = " + arraySharedSpace);
                String formattedArraySharedSpace = null;
                if (arraySharedSpace != null) formattedArraySharedSpace = PureStorageUtil.convertCapacityToGB(arraySharedSpace);
                out.info(loggerName + " Formatted Array Shared Space = " + formattedArraySharedSpace);

                // Array System
                String arraySystem = null;
                try {
                    arraySystem = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[8]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array System from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array System = " + arraySystem);
                String formattedArraySystem = null;
                if (arraySystem != null) formattedArraySystem = PureStorageUtil.convertCapacityToGB(arraySystem);
                out.info(loggerName + " Formatted Array System = " + formattedArraySystem);

                // Array Total
                String arrayTotal = null;
                try {
                    arrayTotal = (String) arraySpaceMap.get(ARRAY_LIST_WITH_SPACE_HEADERS[9]);
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while fetching Array Total from Array Space Map = " + arraySpaceMap + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info(loggerName + " Array Total = " + arrayTotal);
                String formattedArrayTotal = null;
                if (arrayTotal != null) formattedArrayTotal = PureStorageUtil.convertCapacityToGB(arrayTotal);
                out.info(loggerName + " Formatted Array Total = " + formattedArrayTotal);

                // Free Capacity
                String arrayFreeCapacity = "0";
                try {
                    // Free Capacity = Usable Capacity - Total
                    arrayFreeCapacity = new BigDecimal(Double.parseDouble(formattedArrayUsableCapacity) - Double.parseDouble(formattedArrayTotal)).toBigInteger() + "";
                } catch (Exception e) {
                    out.warning(loggerName + " Exception while calaculating the Array Free Capacity from Configured Capacity = " + formattedArrayTotal
                                        + ". Used Capacity = " + formattedArrayVolumes + ". Message = " + e.getMessage());
                    out.throwing(e);
                }

                arrayProps.put("UNIQUE_KEY", arrayName);
                arrayProps.put(ARRAY_PROPS[0], arrayName);

                if (formattedArrayThinProvisioning != null) {
                    arrayProps.put(ARRAY_PROPS[2], formattedArrayThinProvisioning);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[2] + " is null");
                }

                if (formattedArrayDataReduction != null) {
                    arrayProps.put(ARRAY_PROPS[3], formattedArrayDataReduction);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[3] + " is null");
                }

                if (formattedArrayTotalReduction != null) {
                    arrayProps.put(ARRAY_PROPS[4], formattedArrayTotalReduction);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[4] + " is null");
                }

                if (formattedArraySnapshots != null) {
                    arrayProps.put(ARRAY_PROPS[6], formattedArraySnapshots);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[6] + " is null");
                }

                if (formattedArraySharedSpace != null) {
                    arrayProps.put(ARRAY_PROPS[7], formattedArraySharedSpace);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[7] + " is null");
                }

                if (formattedArraySystem != null) {
                    arrayProps.put(ARRAY_PROPS[8], formattedArraySystem);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[8] + " is null");
                }

                if (formattedArrayVolumes != null) { // Used Capacity
                    arrayProps.put(ARRAY_PROPS[5], formattedArrayVolumes);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[5] + " is null");
                }

                if (formattedArrayTotal != null) {
                    arrayProps.put(ARRAY_PROPS[9], formattedArrayTotal);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[9] + " is null");
                }

                if (arrayFreeCapacity != null) {
                    arrayProps.put(ARRAY_PROPS[13], arrayFreeCapacity);
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[13] + " is null");
                }

                // arrayRawCapacity is an instance field that this method never changes. Every
                // component gets whatever value the instance holds, "0.0" by default.
                arrayProps.put(ARRAY_PROPS[33], arrayRawCapacity);

                if (formattedArrayUsableCapacity != null) {
                    arrayProps.put(ARRAY_PROPS[1], formattedArrayUsableCapacity);
                    // Stored twice, as the GB string and as TB through SANCapacityUtil. Both come
                    // from the same parsed GB value.
                    arrayProps.put(ARRAY_PROPS[28], SANCapacityUtil.convertCapacityInGBToTB(Double.parseDouble(formattedArrayUsableCapacity)));
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[1] + " is null");
                }

                if (formattedArrayTotal != null) {
                    arrayProps.put(ARRAY_PROPS[29], SANCapacityUtil.convertCapacityInGBToTB(Double.parseDouble(formattedArrayTotal)));
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[29] + " is null");
                }

                BigInteger arrayFreeCapacityInBI = null;
                if (arrayFreeCapacity != null) {
                    // This parse cannot fail, because arrayFreeCapacity is either "0" or the
                    // string form of a BigInteger.
                    arrayProps.put(ARRAY_PROPS[30], SANCapacityUtil.convertCapacityInGBToTB(Double.parseDouble(arrayFreeCapacity)));
                    try {
                        // Converts the already truncated whole number again, so the value stored
                        // in ARRAY_PROPS[31] matches ARRAY_PROPS[13].
                        arrayFreeCapacityInBI = new BigDecimal(Double.parseDouble(arrayFreeCapacity)).toBigInteger();
                    } catch(Exception e) {
                        out.warning(loggerName + " Exception while converting the Array Free Capacity = " + arrayFreeCapacity + " - to big integer. Message = " + e.getMessage());
                        out.throwing(e);
                    }
                } else {
                    out.info(loggerName + " " + ARRAY_PROPS[30] + " is null");
                }

                if (arrayFreeCapacityInBI != null) {
                    arrayProps.put(ARRAY_PROPS[31], arrayFreeCapacityInBI+"");
                } else {
                    out.info(loggerName + " Array Free Capacity is null");
                }

                // Capacity Utilization = UC(Total) / CC(Usable)
                String utilization = null;
                try {
                    utilization = new BigDecimal((Double.valueOf(formattedArrayTotal).doubleValue()/Double.valueOf(formattedArrayUsableCapacity).doubleValue()) * 100.0).toBigInteger() + "";
                } catch (Exception e) {
                    out.warning("[ Pillarraiddatacollector - fetchRaid ] Exception while calaculation Array Capacity Utilization. Configured Capacity = " + formattedArrayUsableCapacity + ". Used Capacity = " + formattedArrayTotal + ". Message = " + e.getMessage());
                    out.throwing(e);
                }

                if (utilization != null) {
                    arrayProps.put(ARRAY_PROPS[32], utilization);
                } else {
                    out.info(loggerName + " Array Capacity Utlization is null");
                }

                // Every component is tagged with the same arrayMOName held by the instance, not
                // with the per-row array name.
                arrayProps.put(ARRAY_PROPS[14], arrayMOName);

                if (arrayMap != null) {
                    Iterator arrayListIterator = arrayMap.keySet().iterator();
                    while (arrayListIterator.hasNext()) {
                        // Every row of arrayMap is scanned, not only the first match. If several
                        // rows match, the last one the iterator returns supplies the product
                        // properties.
                        String rowKey = (String) arrayListIterator.next();
                        HashMap arrayProductMap = (HashMap) arrayMap.get(rowKey);

                        // Name
                        String arrayNameFromList = (String) arrayProductMap.get("Name");
                        out.info(loggerName + " Array Name from List = " + arrayNameFromList);

                        // Array Name comparison between space & array map
                        if (arrayName.equalsIgnoreCase(arrayNameFromList)) {

                            // ID
                            String arrayID = (String) arrayProductMap.get(ARRAY_LIST_HEADERS[1]);
                            out.info(loggerName + " Array ID = " + arrayID);

                            // Version
                            String arrayVersion = (String) arrayProductMap.get(ARRAY_LIST_HEADERS[2]);
                            out.info(loggerName + " Array Version = " + arrayVersion);

                            // Revision
                            String arrayRevision = (String) arrayProductMap.get(ARRAY_LIST_HEADERS[3]);
                            out.info(loggerName + " Array Revision = " + arrayRevision);

                            arrayProps.put(PRODUCT_INFO[3], arrayID);
                            arrayProps.put(PRODUCT_INFO[4], arrayVersion);
                            arrayProps.put(PRODUCT_INFO[5], arrayRevision);

                            // Drive count
                            arrayProps.put(ARRAY_PROPS[15], driveCount);

                            // These two properties are fixed placeholders, written only alongside
                            // a successful name match.
                            arrayProps.put(ARRAY_PROPS[16], "Not Available");

                            arrayProps.put(ARRAY_PROPS[17], "Not Available");
                        }
                    }
                } else {
                    out.info(loggerName + " Array Map is null from Array List command");
                }

                // Stats
                if (statsMap != null) {
                    Iterator statsIterator = statsMap.keySet().iterator();
                    HashMap arrayStatsMap = null;
                    String lastRowKey = null;

                    // Only the key returned last by the iterator is kept. For a HashMap, which row
                    // that is depends on the map's iteration order, not on insertion order.
                    while(statsIterator.hasNext()) {
                        lastRowKey = (String) statsIterator.next();
                    }

                    if (lastRowKey != null) {
                        arrayStatsMap = (HashMap) statsMap.get(lastRowKey);

                        if (arrayStatsMap != null) {
                            String time = (String) arrayStatsMap.get(ARRAY_STATS_HEADERS[0]);
                            out.info(loggerName + " Time = " + time);

                            // Throughput, IOPS and latency are converted to base units before they
                            // are summed below. Time is only logged and is never stored.
                            String reads = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[1]));
                            out.info(loggerName + " Reads = " + reads);

                            String writes = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[2]));
                            out.info(loggerName + " Writes = " + writes);

                            String readIOPS = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[3]));
                            out.info(loggerName + " Read IOPS = " + readIOPS);

                            String writeIOPS = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[4]));
                            out.info(loggerName + " Write IOPS = " + writeIOPS);

                            String readLatency = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[5]));
                            out.info(loggerName + " Read Latency = " + readLatency);

                            String writeLatency = PureStorageUtil.convertToBaseUnit((String) arrayStatsMap.get(ARRAY_STATS_HEADERS[6]));
                            out.info(loggerName + " Write Latency = " + writeLatency);

                            String depth = (String) arrayStatsMap.get(ARRAY_STATS_HEADERS[7]);
                            out.info(loggerName + " Depth = " + depth);

                            if (reads != null) {
                                arrayProps.put(ARRAY_PROPS[18], reads);
                            } else {
                                out.info(loggerName + " Array Reads is null");
                            }

                            if (writes != null) {
                                arrayProps.put(ARRAY_PROPS[19], writes);
                            } else {
                                out.info(loggerName + " Array Writes is null");
                            }

                            String totals = null;
                            try {
                                // Sums reads and writes and truncates the result. For example,
                                // 1500.9 + 200.4 = 1701.3 gives "1701". If either side is null,
                                // parseDouble throws, and the total property is left unset.
                                totals = new BigDecimal(Double.parseDouble(reads) + Double.parseDouble(writes)).toBigInteger() + "";
                            } catch (Exception e) {
                                out.warning(loggerName + " Exception while calculating the Total from reads = " + reads + ", writes = " + writes + ". Message = " + e.getMessage());
                                out.throwing(e);
                            }

                            if (totals != null) {
                                arrayProps.put(ARRAY_PROPS[25], totals);
                            } else {
                                out.info(loggerName + " Array Totals is null");
                            }

                            if (readIOPS != null) {
                                arrayProps.put(ARRAY_PROPS[20], readIOPS);
                            } else {
                                out.info(loggerName + " Array Read IOPS is null");
                            }

                            if (writeIOPS != null) {
                                arrayProps.put(ARRAY_PROPS[21], writeIOPS);
                            } else {
                                out.info(loggerName + " Array Write IOPS is null");
                            }

                            String iops = null;
                            try {
                                // Same sum-and-truncate rule for IOPS. For example, 10.6 + 20.6 =
                                // 31.2 gives "31".
                                iops = new BigDecimal(Double.parseDouble(readIOPS) + Double.parseDouble(writeIOPS)).toBigInteger() + "";
                            } catch (Exception e) {
                                out.warning(loggerName + " Exception while calculating the Total IOPS from read IOPS = " + readIOPS + ", write IOPS = " + writeIOPS + ". Message = " + e.getMessage());
                                out.throwing(e);
                            }

                            if (iops != null) {
                                arrayProps.put(ARRAY_PROPS[26], iops);
                            } else {
                                out.warning(loggerName + " Array IOPS is null");
                            }

                            if (readLatency != null) {
                                arrayProps.put(ARRAY_PROPS[22], readLatency);
                            } else {
                                out.info(loggerName + " Array Read Latency is null");
                            }

                            if (writeLatency != null) {
                                arrayProps.put(ARRAY_PROPS[23], writeLatency);
                            } else {
                                out.info(loggerName + " Array Write Latency is null");
                            }

                            String latency = null;
                            try {
                                // Read and write latency are added together, not averaged, then
                                // truncated. For example, 0.4 + 0.5 = 0.9 stores "0".
                                latency = new BigDecimal(Double.parseDouble(readLatency) + Double.parseDouble(writeLatency)).toBigInteger() + "";
                            } catch (Exception e) {
                                out.warning(loggerName + " Exception while calculating the Total Latency from read Latency = " + readLatency + ", write Latency = " + writeLatency + ". Message = " + e.getMessage());
                                out.throwing(e);
                            }

                            if (latency != null) {
                                arrayProps.put(ARRAY_PROPS[27], latency);
                            } else {
                                out.info(loggerName + " Array Latency is null");
                            }

                            if (depth != null) {
                                // Depth is not converted to base units; it only goes through
                                // formatStatValue.
                                arrayProps.put(ARRAY_PROPS[24], PureStorageUtil.formatStatValue(depth));
                            } else {
                                out.info(loggerName + " Array Depth is null");
                            }
                        } else {
                            out.warning(loggerName + " Array Stats Map is null");
                        }
                    } else {
                        out.warning(loggerName + " Last Row Key is null ");
                    }
                } else {
                    out.info(loggerName + " Array Stats Map is null from Array List command");
                }

                // Product information
                arrayProps.put(PRODUCT_INFO[0], "PureStorage");
                arrayProps.put(PRODUCT_INFO[1], "Not Available");
                arrayProps.put(PRODUCT_INFO[2], "PureStorage");

                // The map key is arrayMOName, not arrayName. Components built in the same call
                // share one key, and each put replaces the component stored before it.
                componentMap.put(arrayMOName, component);
            }
        }
        out.info(loggerName + " Component Map = " + componentMap);

        return componentMap;
    }

}
