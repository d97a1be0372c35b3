package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import standin.HostDB;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;

import standin.Runner;

/**
 * The query rules the own code rests on (joins, criteria, sub-queries, counts, updates and deletes),
 * through the own methods that build each kind of query, on small fixtures written with plain SQL.
 */
class QueryRulesTest {

    static List<Object> column(String sql, Object... args) {
        return HostDB.query(sql, args).stream().map(r -> r.values().iterator().next()).toList();
    }

    /** Five inner joins, and each seed row's vendor and category found by its related rows. */
    @Test
    void seedsTakeTheVendorAndCategoryOfTheirOwnPackage() throws Exception {
        Map<Object, String> expected = new TreeMap<>();
        for (Map<String, Object> r : HostDB.query("SELECT s.MODELID, v.NAME, c.CATEGORYNAME FROM SANSeed s"
                + " JOIN DevicePackage d ON d.DEVICETYPE = s.DEVICETYPE"
                + " JOIN DevicePackageToVendor dv ON dv.DEVICETYPEID = d.DEVICETYPEID JOIN VENDORDETAILS v ON v.VENDORID = dv.VENDORID"
                + " JOIN DevicePackageToCategory dc ON dc.DEVICETYPEID = d.DEVICETYPEID JOIN CategoryDefinition c ON c.CATEGORYID = dc.CATEGORYID")) {
            expected.put(r.get("MODELID"), r.get("NAME") + "/" + r.get("CATEGORYNAME"));
        }
        Map<Object, String> loaded = new TreeMap<>();
        for (Object o : SANSeedParser.getInstance().sanseedProp.values()) {
            SANSeed seed = (SANSeed) o;
            loaded.put(seed.modelId, seed.vendor + "/" + seed.categoryname);
        }
        assertEquals(expected, loaded);
    }

    /** A seed load that fails (here on a seed with no deprecated flag) reaches the caller, and the next call loads every seed. */
    @Test
    void aFailedSeedLoadIsNotKept() throws Exception {
        int all = SANSeedParser.getInstance().sanseedProp.size();
        Field parser = SANSeedParser.class.getDeclaredField("parser");
        parser.setAccessible(true);
        parser.set(null, null);
        Object modelId = HostDB.value("SELECT MAX(MODELID) FROM SANSeed");
        Object flag = HostDB.value("SELECT ISDEPRECATED FROM SANSeed WHERE MODELID = ?", modelId);
        HostDB.update("UPDATE SANSeed SET ISDEPRECATED = NULL WHERE MODELID = ?", modelId);
        try {
            assertThrows(Exception.class, SANSeedParser::getInstance);
        } finally {
            HostDB.update("UPDATE SANSeed SET ISDEPRECATED = ? WHERE MODELID = ?", flag, modelId);
        }
        assertEquals(all, SANSeedParser.getInstance().sanseedProp.size());
    }

    /** Three inner joins narrowed by "= (SELECT ...)" on the template's id; a graph the device polls is selected. */
    @Test
    void monitorsOfATemplateComeFromItsOwnGraphs() throws Exception {
        Object threePar = HostDB.value("SELECT DEVICETYPEID FROM DevicePackage WHERE DEVICETYPE = 'HP 3PAR'");
        Object other = HostDB.value("SELECT DEVICETYPEID FROM DevicePackage WHERE DEVICETYPE = 'StorageTek Tape Library'");
        HostDB.update("INSERT INTO MONITORDETAILS (NAME, MONITORID) VALUES ('Capacity', 1), ('Performance', 2)");
        HostDB.update("INSERT INTO STORAGEGRAPHS (GRAPHID, MONITORID) VALUES (51001, 1), (51002, 2), (51003, 2)");
        HostDB.update("INSERT INTO StorageModelToGraph (DEVICETYPEID, GRAPHID) VALUES (?, 51001), (?, 51003), (?, 51002)", threePar, threePar, other);
        Runner.monitor("3par-q1", "ThreePAR_Storage Throughput", "StorageSMI", "");

        Map monitors = new SANUtil().getAllStorageMonitors("HP 3PAR", "3par-q1");
        assertEquals(Map.of(
                "Capacity", List.of(Map.of("ID", "51001", "DisplayName", "Storage Pool Utilization", "isSelected", "false")),
                "Performance", List.of(Map.of("ID", "51003", "DisplayName", "Array Throughput", "isSelected", "true"))), monitors);
    }

    static OpManagerObject raid(String name) throws Exception {
        Properties p = new Properties();
        p.put("name", name);
        p.put("type", "EqualLogic");
        p.put("category", "RAID");
        OpManagerObject raid = (OpManagerObject) SANUtil.createMO(p);
        Properties d = new Properties();
        d.put("MO_NAME", "DISK_" + name + "_0");
        d.put("MO_PARENT_NAME", name);
        d.put("MO_TYPE", "DISK");
        SANUtil.createMO(d);
        return raid;
    }

    /** COUNT with an alias, IN over the given devices, GROUP BY the parent; an existing row is kept as it is. */
    @Test
    void diskCountsAreWrittenOncePerGivenDevice() throws Exception {
        OpManagerObject one = raid("uq-raid1");
        OpManagerObject two = raid("uq-raid2");
        raid("uq-raid3");
        Properties d = new Properties();
        d.put("MO_NAME", "DISK_uq-raid1_1");
        d.put("MO_PARENT_NAME", "uq-raid1");
        d.put("MO_TYPE", "DISK");
        SANUtil.createMO(d);
        Map<String, OpManagerObject> devices = Map.of("uq-raid1", one, "uq-raid2", two);

        SANUtil.addIntoUMDStorageData(devices);
        SANUtil.addIntoUMDStorageData(devices);
        assertEquals(List.of(Map.of("NAME", "EqualLogic", "MOID", one.getMoID(), "COUNT", 2L),
                        Map.of("NAME", "EqualLogic", "MOID", two.getMoID(), "COUNT", 1L)),
                HostDB.query("SELECT NAME, MOID, COUNT FROM UMDSTORAGEDATA ORDER BY MOID"));
    }

    /** Deleting a host takes its adapters' entries by the like pattern "<host>_HBA*", and no other host's. */
    @Test
    void deletingAHostTakesItsAdaptersEntries() throws Exception {
        Properties host = new Properties();
        host.put("name", "qh1");
        host.put("type", "Host");
        SANUtil.createMO(host);
        for (String name : new String[] {"qh1", "qh1_HBA0", "qh1_HBA1", "qh10_HBA0"}) {
            HostDB.update("INSERT INTO SanManagedObject (DEVICE_ID, NAME) VALUES (?, ?)", HostDB.nextId(), name);
        }
        SANUtil.deleteMOAndSANEntries("qh1");
        assertEquals(List.of("qh10_HBA0"), column("SELECT NAME FROM SanManagedObject WHERE NAME LIKE 'qh1%'"));
        assertEquals(List.of(), column("SELECT NAME FROM ManagedObject WHERE NAME = 'qh1'"));
    }

    /**
     * A row being built in the caller's data object is updated there; a row only in the database is
     * read and written back blindly. The map delete compares its first value without case.
     */
    @Test
    void rowsAreUpdatedWhereTheyAreAndDeletedByTheirValues() throws Exception {
        HostDB.update("INSERT INTO TapeLibrary (DEVICE_ID, LIBRARY_STATE, NO_OF_DRIVES) VALUES (9101, 'ONLINE', 2), (9102, 'ONLINE', 2)");
        DataObject dataObject = DataAccess.constructDataObject();
        Row added = new Row("TapeLibrary");
        added.set("DEVICE_ID", 9103L);
        added.set("LIBRARY_STATE", "INIT");
        dataObject.addRow(added);
        Properties online = new Properties();
        online.put("LIBRARY_STATE", "ONLINE");
        SANDBUtil.updateRowBasedOnDeviceId(dataObject, new Hashtable<>(Map.of("DEVICE_ID", 9103L)), "TapeLibrary", online);
        Properties offline = new Properties();
        offline.put("LIBRARY_STATE", "OFFLINE");
        offline.put("NO_OF_DRIVES", 0);
        SANDBUtil.updateRowBasedOnDeviceId(dataObject, new Hashtable<>(Map.of("DEVICE_ID", 9101L)), "TapeLibrary", offline);
        DataAccess.update(dataObject);
        assertEquals(List.of(Map.of("DEVICE_ID", 9101L, "LIBRARY_STATE", "OFFLINE", "NO_OF_DRIVES", 0),
                        Map.of("DEVICE_ID", 9102L, "LIBRARY_STATE", "ONLINE", "NO_OF_DRIVES", 2)),
                HostDB.query("SELECT DEVICE_ID, LIBRARY_STATE, NO_OF_DRIVES FROM TapeLibrary WHERE DEVICE_ID IN (9101, 9102) ORDER BY DEVICE_ID"));
        assertEquals("ONLINE", HostDB.value("SELECT LIBRARY_STATE FROM TapeLibrary WHERE DEVICE_ID = 9103"));

        SANDBUtil.deleteRow("TapeLibrary", new HashMap<>(Map.of("LIBRARY_STATE", "offline")));
        assertEquals(List.of(9102L, 9103L), column("SELECT DEVICE_ID FROM TapeLibrary WHERE DEVICE_ID > 9100 ORDER BY DEVICE_ID"));
    }
}
