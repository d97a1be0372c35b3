/*
 * Drives the snapshot service through Runner against two local HTTP device servers, then checks
 * the interconnect listing of InventoryUtil on rows written straight into the host database. The
 * setup starts both servers on free ports, registers one storageapi credential for each port and
 * adds the Pure Storage array. The tests run in @Order because the second deletes that array
 * before adding the Huawei array at the same address, and every test reads and writes the one
 * database reached through HostDB.
 */
package com.me.opstor.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.me.opstor.utils.InventoryUtil;
import com.sun.net.httpserver.HttpServer;

import standin.HostDB;
import standin.HttpDevice;
import standin.Runner;

/**
 * The snapshot and device-data service (OpStorSnapshotService) through the runner, for a Pure Storage API
 * array (model 72, UI metadata conf/metadata/72.xml) added against standin.HttpDevice answering from
 * stubs/devices/http/purestorage, then for a Huawei OceanStor array (model 74) whose seed UIXML names the UI
 * shared by the StorageObject families, conf/metadata/StorageObjectUI.xml.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SnapshotJobsTest {

    /**
     * The name that snapshot and delete look the device up by: the array's own name, a dot, then
     * the address it was added with.
     */
    static final String DEVICE = "pure-fa01.127.0.0.1";
    static HttpServer server;
    static HttpServer huawei;

    @BeforeAll
    static void addDevice() throws Exception {
        // Port 0 lets the system pick a free port, so the credentials below must be registered
        // after the servers start, reading the chosen port back through getAddress.
        server = HttpDevice.start(Paths.get("stubs/devices/http/purestorage"), 0, "pureuser", "purepass", false);
        huawei = HttpDevice.start(Paths.get("stubs/devices/http/huawei-oceanstor"), 0, "admin", "Secret1", false);
        Runner.credential("pure", "storageapi", Map.of("user", "pureuser", "password", "purepass",
                "port", String.valueOf(server.getAddress().getPort())));
        Runner.credential("hw", "storageapi", Map.of("user", "admin", "password", "Secret1",
                "port", String.valueOf(huawei.getAddress().getPort())));
        // 3002 is the add result these tests take as success; the other test classes expect 5412
        // and 5127 when an add fails.
        assertEquals(3002, Runner.add("Pure Storage API", "127.0.0.1", "StorageAPI", "pure", Map.of()));
    }

    @AfterAll
    static void stop() {
        // A delay of 0 makes HttpServer.stop close at once instead of waiting for open exchanges
        // to finish.
        server.stop(0);
        huawei.stop(0);
    }

    @Test
    @Order(1)
    @SuppressWarnings("unchecked")
    void snapshotShowsTheTabsAndTheRowsTheAddWrote() throws Exception {
        Map<String, Object> m = Runner.snapshot(DEVICE, "Inventory");
        // These are the tab ids listed for this device type; when a type has no such entry the
        // value is null, as the second test shows.
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8"), m.get("uiToLoad"));
        assertEquals(Set.of("Summary", "Inventory", "Hardware"), ((Map<String, ?>) m.get("snapshotData")).keySet());

        Map<String, List<Map<String, String>>> data = (Map<String, List<Map<String, String>>>) m.get("deviceData");
        assertEquals(Set.of("Controllers", "Volumes", "Ports", "Chassis"), data.keySet());
        Map<String, String> vol01 = data.get("Volumes").get(0);
        // Names come back with a trailing space, and capacities as grouped figures with a unit, so
        // these exact matches check the formatting as well as the value.
        assertEquals("vol01 ", vol01.get("VOLUME_NAME"));
        assertEquals("1,024 GB", vol01.get("TOTAL_CAPACITY"));
        assertEquals("768 GB", vol01.get("FREE_CAPACITY"));
        assertEquals("secondary ", data.get("Controllers").get(1).get("Mode"));

        Map<String, Object> ports = (Map<String, Object>) m.get("v2ComponentData RAIDPort");
        // Six port records exist but only five come back in rows, so this component data is
        // returned in part; total is checked as 2.
        assertEquals(6L, ports.get("records"));
        assertEquals(2L, ports.get("total"));
        assertEquals(5, ((List<?>) ports.get("rows")).size());

        // An unknown device gives a null tab list and an empty snapshot map rather than an
        // exception.
        Map<String, Object> unknown = Runner.snapshot("no-such-device", "Inventory");
        assertNull(unknown.get("uiToLoad"));
        assertTrue(((Map<?, ?>) unknown.get("snapshotData")).isEmpty());
    }

    @Test
    @Order(2)
    @SuppressWarnings("unchecked")
    void aSharedUiShowsTheRowsOfAnotherFamily() throws Exception {
        // The array takes the same address, so the Pure Storage array goes first.
        Runner.delete(DEVICE);
        assertEquals(3002, Runner.add("Huawei OceanStor", "127.0.0.1", "StorageAPI", "hw", Map.of()));
        String hw = "oceanstor-lab.127.0.0.1";
        Map<String, Object> summary = Runner.snapshot(hw, "Summary");
        // no tabtoload.xml entry for the type: every tab of the shared UI
        assertNull(summary.get("uiToLoad"));
        assertEquals(Set.of("Summary", "Inventory", "Hardware"), ((Map<String, ?>) summary.get("snapshotData")).keySet());
        // The Summary tab carries the Array list, and its first row holds the model and system
        // capacity.
        Map<String, String> array = ((Map<String, List<Map<String, String>>>) summary.get("deviceData")).get("Array").get(0);
        assertEquals("5500 V3 ", array.get("MODEL"));
        assertEquals("2.0 TB", array.get("SYSTEM_CAPACITY"));

        // Asking for the Inventory tab returns a different deviceData, with Controllers and LUNs,
        // so the rows follow the tab that is asked for.
        Map<String, List<Map<String, String>>> inventory = (Map<String, List<Map<String, String>>>) Runner.snapshot(hw, "Inventory").get("deviceData");
        assertEquals(2, inventory.get("Controllers").size());
        assertEquals("lun_db01 ", inventory.get("LUNs").get(0).get("LUN_NAME"));
        assertEquals("100 GB", inventory.get("LUNs").get(0).get("TOTAL_CAPACITY"));
    }

    @Test
    @Order(3)
    @SuppressWarnings("unchecked")
    void interconnectsListEveryPortWhosePortsAreNotInTheTopology() throws Exception {
        // the ports and the host behind the switch have FcInfo rows but no managed object of their own
        HostDB.update("INSERT INTO FcInfo (PORT_NAME, WWN, DEVICE_ID, NODE_NAME, NODE_TYPE) VALUES ('port1', '20:00:00:00:00:00:00:01', 99001, 'sw9', 'FCSwitch')");
        // Both switch ports share DEVICE_ID 99001; only port1 gets a SanLink below, and port2
        // stays unlinked.
        HostDB.update("INSERT INTO FcInfo (PORT_NAME, WWN, DEVICE_ID, NODE_NAME, NODE_TYPE) VALUES ('port2', '20:00:00:00:00:00:00:02', 99001, 'sw9', 'FCSwitch')");
        HostDB.update("INSERT INTO FcInfo (PORT_NAME, WWN, DEVICE_ID, NODE_NAME, NODE_TYPE) VALUES ('hba0', '21:00:00:00:00:00:00:03', 99002, 'host9', 'Server')");
        // The link joins port1's WWN to the host HBA's WWN, so the remote side can be found
        // through the FcInfo row of hba0.
        HostDB.update("INSERT INTO SanLink (SOURCE, DESTINATION) VALUES ('20:00:00:00:00:00:00:01', '21:00:00:00:00:00:00:03')");
        // The listing is asked for by node name and device id, and it must return both ports of
        // the device, linked or not.
        List<Properties> ports = InventoryUtil.getInterconnectsInfo("sw9", 99001);
        assertEquals(2, ports.size());
        // Only the linked port carries the remote port and node names, which are taken from the
        // FcInfo row at the other end of the link.
        Properties linked = ports.stream().filter(p -> "20:00:00:00:00:00:00:01".equals(p.get("srcwwn"))).findFirst().get();
        assertEquals("port1", linked.get("srcname"));
        assertEquals("hba0", linked.get("remoteport"));
        assertEquals("host9", linked.get("remotenode"));
    }
}
