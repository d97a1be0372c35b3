package com.me.opstor.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.HttpDevice;
import standin.Runner;

/**
 * The snapshot and device-data service (OpStorSnapshotService) through the runner, for a Pure Storage API
 * array (model 72, UI metadata conf/metadata/72.xml) added against standin.HttpDevice answering from
 * stubs/devices/http/purestorage.
 */
class SnapshotJobsTest {

    static final String DEVICE = "pure-fa01.127.0.0.1";
    static HttpServer server;

    @BeforeAll
    static void addDevice() throws Exception {
        server = HttpDevice.start(Paths.get("stubs/devices/http/purestorage"), 0, "pureuser", "purepass", false);
        Runner.credential("pure", "storageapi", Map.of("user", "pureuser", "password", "purepass",
                "port", String.valueOf(server.getAddress().getPort())));
        assertEquals(3002, Runner.add("Pure Storage API", "127.0.0.1", "StorageAPI", "pure", Map.of()));
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    void snapshotShowsTheTabsAndTheRowsTheAddWrote() throws Exception {
        Map<String, Object> m = Runner.snapshot(DEVICE, "Inventory");
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8"), m.get("uiToLoad"));
        assertEquals(Set.of("Summary", "Inventory", "Hardware"), ((Map<String, ?>) m.get("snapshotData")).keySet());

        Map<String, List<Map<String, String>>> data = (Map<String, List<Map<String, String>>>) m.get("deviceData");
        assertEquals(Set.of("Controllers", "Volumes", "Ports", "Chassis"), data.keySet());
        Map<String, String> vol01 = data.get("Volumes").get(0);
        assertEquals("vol01 ", vol01.get("VOLUME_NAME"));
        assertEquals("1,024 GB", vol01.get("TOTAL_CAPACITY"));
        assertEquals("768 GB", vol01.get("FREE_CAPACITY"));
        assertEquals("secondary ", data.get("Controllers").get(1).get("Mode"));

        Map<String, Object> ports = (Map<String, Object>) m.get("v2ComponentData RAIDPort");
        assertEquals(6L, ports.get("records"));
        assertEquals(2L, ports.get("total"));
        assertEquals(5, ((List<?>) ports.get("rows")).size());

        Map<String, Object> unknown = Runner.snapshot("no-such-device", "Inventory");
        assertNull(unknown.get("uiToLoad"));
        assertTrue(((Map<?, ?>) unknown.get("snapshotData")).isEmpty());
    }
}
