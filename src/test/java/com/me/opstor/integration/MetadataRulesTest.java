/*
 * Checks the metadata lookups and OpStorSnapshotService's component queries against rows inserted
 * into the host database for arrays 7 and 8. Each query is built from model 72's component
 * metadata, and it must return only array 7's rows, with units appended, filters applied and
 * joined columns filled in. Paging, sorting and searching are checked, and so is the write-back of
 * the record count into the request parameters. MetricConversionUtil is then checked on its own
 * for units, rounding and input it cannot parse.
 */
package com.me.opstor.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.HostDB;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.integration.conversion.MetricConversionUtil;
import com.me.opstor.integration.service.OpStorSnapshotService;
import com.me.opstor.utils.MetaDataXMLUtil;

/**
 * The rules the snapshot service rests on: the metadata under conf/metadata and its lookups, the queries
 * built from a component's tables and properties (on rows written here for two arrays, 7 and 8), and the
 * metric conversion of the shown values.
 */
class MetadataRulesTest {

    /**
     * Every insert fills exactly four columns, so each caller names four columns and passes four
     * values.
     */
    static final String ROW = "INSERT INTO %s (%s) VALUES (?, ?, ?, ?)";

    @Test
    void lookupsFindComponentsAndNestedManagedObjectsByName() {
        Model hds = MetaDataXMLUtil.loadDeviceMetadata("30");
        // The lookup ignores case: "VOLUME" finds the volume component.
        assertEquals("SMIStorageVolume", MetaDataXMLUtil.getComponentFromDevice(hds, "VOLUME").getTableName());
        assertNull(MetaDataXMLUtil.getComponentFromDevice(hds, "controller"));
        assertEquals("StorageVolume", MetaDataXMLUtil.getMoConfigByComponent("volume", "30").getType());
        assertNull(MetaDataXMLUtil.getMoConfigByComponent("controller", "30"));
        // An unknown model id gives null rather than an exception.
        assertNull(MetaDataXMLUtil.loadDeviceMetadata("no-such-model"));
    }

    static OpStorSnapshotService service() {
        OpStorSnapshotService s = new OpStorSnapshotService();
        // The model metadata is set on the field directly, because the queries take their tables
        // and properties from it.
        s.deviceModelMetaData = MetaDataXMLUtil.loadDeviceMetadata("72");
        return s;
    }

    /** One column of the rows of a component of array 7, values trimmed (a configured value ends with " " and its unit). */
    @SuppressWarnings("unchecked")
    static List<String> column(String component, String key, Map<String, String> params) {
        OpStorSnapshotService s = service();
        // Queries array 7 only, with a copy of the parameters, since the service may write into
        // them.
        Map<String, Object> data = s.getV2ComponentData(7L, new HashMap<>(params),
                MetaDataXMLUtil.getComponentFromDevice(s.deviceModelMetaData, component), true);
        // Trimming drops the space before any unit.
        return ((List<Map<String, String>>) data.get("rows")).stream().map(r -> r.get(key).trim()).collect(Collectors.toList());
    }

    @Test
    void queriesKeepToTheDeviceTheirFiltersAndTheJoinedTable() {
        // One fan and one sensor for array 7, and a fan for array 8 that the queries must leave
        // out.
        Object[][] hardware = {{7L, 2L, "FAN0", "9200"}, {7L, 4L, "TMP0", "31"}, {8L, 2L, "FAN9", "100"}};
        for (Object[] r : hardware) {
            HostDB.update(String.format(ROW, "StorageHardwareDetails", "RAID_ID, HARDWARETYPEID, HARDWARENAME, CURRENT_VALUE"), r);
        }
        // Only array 7's fan is returned, with its unit appended to the value.
        assertEquals(List.of("9200 RPM"), column("Fan", "CURRENT_VALUE", Map.of()));
        assertEquals(List.of("TMP0"), column("TemperatureSensor", "HARDWARENAME", Map.of()));

        for (long raid : new long[] {7L, 8L}) {
            HostDB.update(String.format(ROW, "Raid", "DEVICE_ID, SYSTEM_CAPACITY, USED_CAPACITY, FREE_CAPACITY"), raid, "10.0", "0.5", "9.5");
            HostDB.update("INSERT INTO ProductInfo (DEVICE_ID, MODEL) VALUES (?, ?)", raid, "model-" + raid);
        }
        assertEquals(List.of("model-7"), column("Array", "MODEL", Map.of()));
        assertEquals(List.of("10.0 TB"), column("Array", "SYSTEM_CAPACITY", Map.of()));

        HostDB.update(String.format(ROW, "RaidController", "RAID_ID, DEVICE_ID, CONTROLLER_NAME, ADDITIONAL_DATA"), 7L, 71L, "CT0", "{\"Mode\":\"primary\"}");
        HostDB.update(String.format(ROW, "RaidController", "RAID_ID, DEVICE_ID, CONTROLLER_NAME, ADDITIONAL_DATA"), 7L, 72L, "CT1", "{}");
        // Mode is read from the JSON in ADDITIONAL_DATA; CT1 has no Mode, so it shows
        // "Not-Available".
        assertEquals(List.of("primary", "Not-Available"), column("RAIDController", "Mode", Map.of()));
    }

    @Test
    void pagesSortAndSearchCountTheirOwnRows() {
        for (String v : new String[] {"vol-a", "vol-b", "vol-c"}) {
            HostDB.update(String.format(ROW, "StorageVolumeInfo", "RAID_ID, VOLUME_NAME, TOTAL_CAPACITY, VOLUMEID"), 7L, v, "1073741824", v);
        }
        HostDB.update(String.format(ROW, "StorageVolumeInfo", "RAID_ID, VOLUME_NAME, TOTAL_CAPACITY, VOLUMEID"), 8L, "vol-z", "1", "vol-z");
        // Sorted by name descending, the rows are vol-c, vol-b, vol-a; page 2 at 2 rows a page
        // holds only vol-a.
        Map<String, String> page = Map.of("page", "2", "offset", "2", "sortByColumn", "VOLUME_NAME", "sortByType", "desc");
        assertEquals(List.of("vol-a"), column("StorageVolume", "VOLUME_NAME", page));
        // Must be a mutable map, because the service puts "records" back into it.
        Map<String, String> params = new HashMap<>(page);
        Map<String, Object> data = service().getV2ComponentData(7L, params, MetaDataXMLUtil.getComponentFromDevice(service().deviceModelMetaData, "StorageVolume"), false);
        // Three matching rows make two pages of two, and array 8's row is not counted.
        assertEquals(3L, data.get("records"));
        assertEquals(2L, data.get("total"));
        assertEquals("3", params.get("records"));

        Map<String, String> search = Map.of("isSearch", "true", "searchColumn", "VOLUME_NAME", "searchString", "vol-b", "searchOper", "0", "records", "3");
        // 1073741824 bytes is 1 GB, and the search on vol-b leaves one row.
        assertEquals(List.of("1 GB"), column("StorageVolume", "TOTAL_CAPACITY", search));
    }

    @Test
    void metricsConvertInBinaryUnitsRoundingDown() {
        assertEquals("1", MetricConversionUtil.convertDataToMetric("1073741824", "bytes-gb", 2));
        // 1572864 / 1048576 = 1.5, and the unit name is matched regardless of case.
        assertEquals("1.5", MetricConversionUtil.convertDataToMetric("1572864", "BYTES-MB", 2));
        assertEquals("2", MetricConversionUtil.convertDataToMetric("2097152", "kb-gb", 2));
        // 1024000 / 1024 = 1000, printed with a grouping comma; the trailing " GB" in the input is
        // ignored.
        assertEquals("1,000", MetricConversionUtil.convertDataToMetric("1024000 GB", "gb-tb", 2));
        assertEquals("2.5 M", MetricConversionUtil.convertDataToMetric("2500000", "k-m-b", 2));
        // 1.239 is cut to 1.23, not rounded to 1.24.
        assertEquals("1.23", MetricConversionUtil.roundNumber(1.239, 2));
        // A value that is not a number gives an empty string, while an unknown unit returns the
        // value unchanged.
        assertEquals("", MetricConversionUtil.convertDataToMetric("n/a", "bytes-gb", 2));
        assertEquals("42", MetricConversionUtil.convertDataToMetric("42", "furlongs", 2));
    }
}
