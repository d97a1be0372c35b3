/*
 * Drives a PowerVault ME4 array through the host's add, status, performance and test-connection
 * entry points, then checks what each one wrote to the host database. The @BeforeAll step copies
 * the answer files into a class-wide temporary directory and serves them with HttpDevice on a free
 * port. It registers a credential carrying that port, adds the array once, and keeps the add's
 * result code and the array's MOID for every test. The status test rewrites the copied answer
 * files in place and restarts the server, so the changed states remain for any test that runs
 * after it in this class.
 */
package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDB;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;
import com.sun.net.httpserver.HttpServer;

import standin.HttpDevice;
import standin.Runner;

/**
 * Dell EMC PowerVault ME4 (model 97): the jobs through the host's entry points against
 * standin.HttpDevice answering from a copy of stubs/devices/http/dellme4 (login manage / !manage).
 */
class DellME4JobsTest {

    /**
     * The add is made against 127.0.0.1. DEVICE is the name the array is stored under, which is
     * used to look up its MOID and for the status and performance jobs.
     */
    static final String TEMPLATE = "Dell EMC PowerVault ME4";
    static final String DEVICE = "me4024-lab.127.0.0.1";

    @TempDir
    static Path dir;
    static HttpServer server;
    static int port;
    /**
     * The add's return code is only kept here and checked in a test. If the add stored no array,
     * however, the MOID lookup below fails on a null value and every test fails.
     */
    static int added;
    static long moid;

    @BeforeAll
    static void addDevice() throws Exception {
        AnswerFiles.copy(Paths.get("stubs/devices/http/dellme4"), dir);
        // Port 0 lets the system pick a free port. The real port is read back and written into the
        // credential, and a restart uses that same port so the credential stays valid.
        server = HttpDevice.start(dir, 0, null, null, false);
        port = server.getAddress().getPort();
        Runner.credential("me4", "storageapi", Map.of("user", "manage", "password", "!manage", "port", String.valueOf(port)));
        added = Runner.add(TEMPLATE, "127.0.0.1", "StorageAPI", "me4", Map.of());
        moid = ((Number) value("SELECT MOID FROM ManagedObject WHERE NAME = ?", DEVICE)).longValue();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * The assertion makes sure the edit actually happens. Without it, a text that no longer
     * appears would leave the file unchanged while the test went on, and the text is shown as the
     * failure message.
     */
    static void replace(String file, String text, String replacement) throws Exception {
        Path p = dir.resolve(file);
        String s = Files.readString(p, StandardCharsets.UTF_8);
        assertTrue(s.contains(text), text);
        Files.writeString(p, s.replace(text, replacement));
    }

    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    static long count(String sql, Object... args) {
        return ((Number) value(sql, args)).longValue();
    }

    /**
     * Reads the first summary row for this array and component, which must exist. The assertions
     * read the list as total, online, offline and unconfigured.
     */
    static String summary(int componentId) {
        return String.valueOf(HostDB.query("SELECT TOTAL_COMPONENT, ONLINE_COMPONENT, OFFLINE_COMPONENT, UNCONFIGURED_COMPONENT"
                + " FROM StorageStatusSummary WHERE RAID_ID = ? AND COMPONENTID = ?", moid, componentId).get(0).values());
    }

    @Test
    void addWritesTheArrayAndItsComponents() {
        assertEquals(3002, added);
        assertEquals(1L, count("SELECT COUNT(*) FROM SANStorageAPICredentialMap WHERE MOID = ?", moid));
        // the disk group: raw 11720982528 and size 7813971968 blocks of 512 bytes = 5.458 and 3.6387 TB
        assertEquals("5.458", String.valueOf(value("SELECT SYSTEM_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        assertEquals("3.6387", String.valueOf(value("SELECT CONFIG_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        assertEquals("ME4024", value("SELECT MODEL FROM ProductInfo WHERE DEVICE_ID = ?", moid));
        // Two controllers, named A and B in the assertions below.
        assertEquals(2L, count("SELECT COUNT(*) FROM RaidController WHERE RAID_ID = ?", moid));
        // Not filtered by array; only one array is added in this class.
        assertEquals("iqn.1988-11.com.dell:01.array.bc305b5e9d40", value("SELECT IQN FROM StoragePortDetails WHERE PORT_NAME = 'A2'"));
        assertEquals(2L, count("SELECT COUNT(*) FROM StorageVolumeInfo WHERE RAID_ID = ?", moid));
        assertEquals(1L, count("SELECT COUNT(*) FROM StorageDiskPoolDetails WHERE RAID_ID = ?", moid));
        // the licence refuses the six disks; the add goes on without them
        assertEquals(0L, count("SELECT COUNT(*) FROM SANDiskDrive"));
        // fans, the temperature, current, voltage and charge sensors; the sensor of unknown type is left out
        assertEquals(6L, count("SELECT COUNT(*) FROM StorageHardwareDetails WHERE RAID_ID = ?", moid));
        // ports: two Up, one Disconnected (unconfigured)
        assertEquals("[3, 2, 0, 1]", summary(2));
    }

    @Test
    void addLinksTheSnapshotToItsPool() {
        // The snapshot's parent column must hold the ID of the pool row named A.
        Object pool = value("SELECT ID FROM StoragePoolDetails WHERE RAID_ID = ? AND POOL_NAME = 'A'", moid);
        assertNotNull(pool);
        assertEquals(pool, value("SELECT PARENTCOMPONENTDETAILID FROM StorageSnapshotDetails WHERE SNAPSHOT_NAME = 'vol-db01-snap1'"));
    }

    @Test
    void statusPollCountsTheChangedComponentStates() throws Exception {
        // The server is stopped while its files are edited, then restarted on the same port.
        server.stop(0);
        // One controller goes from Operational and OK to Down and Fault; it is checked below as
        // controller B.
        replace("10-inventory.http", "\"status\": \"Operational\", \"status-numeric\": 0, \"failed-over\": \"No\", \"health\": \"OK\","
                + " \"health-numeric\": 0, \"model\": \"ME4 12G SAS Controller\", \"vendor\": \"DELL EMC\", \"position\": \"Bottom\"",
                "\"status\": \"Down\", \"status-numeric\": 1, \"failed-over\": \"Yes\", \"health\": \"Fault\","
                + " \"health-numeric\": 2, \"model\": \"ME4 12G SAS Controller\", \"vendor\": \"DELL EMC\", \"position\": \"Bottom\"");
        // The host port with this target id goes from Up to Down; it is checked below as port B0.
        replace("10-inventory.http", "\"target-id\": \"247000C0FF3B2A10\", \"status\": \"Up\"", "\"target-id\": \"247000C0FF3B2A10\", \"status\": \"Down\"");
        server = HttpDevice.start(dir, port, null, null, false);

        // The status job returns -1 once a component state has changed.
        assertEquals(-1, Runner.status(DEVICE));
        assertEquals("Down", value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = 'B'"));
        assertEquals("Down", value("SELECT STATUS FROM StoragePortDetails WHERE PORT_NAME = 'B0'"));
        // Controllers go to 2 total, 1 online and 1 offline. Ports go from [3, 2, 0, 1] after the
        // add to [3, 1, 1, 1], because one Up port is now Down.
        assertEquals("[2, 1, 1, 0]", summary(1));
        assertEquals("[3, 1, 1, 1]", summary(2));
        assertEquals(12L, count("SELECT COUNT(*) FROM StorageStatusSummary WHERE RAID_ID = ?", moid));
    }

    @Test
    void performancePollStoresTheConvertedValues() throws Exception {
        Map<String, String> gauge = Map.of("saveAbsolutes", "true");
        // Each monitor call returns a poll id, and statsValue later uses it to find the stored
        // values.
        long mbps = Runner.monitor(DEVICE, "PORT_TOTAL_MBPS", "StorageRESTAPI", "PORT_TOTAL_MBPS", gauge);
        long kbps = Runner.monitor(DEVICE, "StorageAPI_Controller Bytes/sec", "StorageRESTAPI", "StorageAPI_Controller Bytes/sec", gauge);
        long ratio = Runner.monitor(DEVICE, "Controller_ReadCacheHitRatio", "StorageRESTAPI", "Controller_ReadCacheHitRatio", gauge);
        long pool = Runner.monitor(DEVICE, "STORAGEPOOL_IOPS", "StorageRESTAPI", "STORAGEPOOL_IOPS", gauge);
        // With numericType 2 the value is stored as text, so it is read from STRINGDATA rather
        // than STATSDATA.
        long state = Runner.monitor(DEVICE, "Storage_Controller_Status", "StorageRESTAPI", "Storage_Controller_Status", Map.of("numericType", "2"));
        // One performance run collects every monitor defined above for the device.
        Runner.perf(DEVICE, "StorageRESTAPI");
        // 52428800 B/s / 1000000 = 52.43 MB/s; 104857600 B/s / 1000 = 104857.6 kB/s, rounded half up
        assertEquals(52L, statsValue(mbps, "hostport_A0"));
        assertEquals(104858L, statsValue(kbps, "controller_A"));
        // hits / (hits + misses): 900 / 1000 rounds to 1; no hits gives 0
        assertEquals(1L, statsValue(ratio, "controller_A"));
        assertEquals(0L, statsValue(ratio, "controller_B"));
        assertEquals(1280L, statsValue(pool, "A"));
        assertEquals("Operational", value("SELECT VAL FROM STRINGDATA WHERE POLLID = ? AND INSTANCE = 'A'", state));
    }

    static long statsValue(long pollId, String instance) {
        // Takes the latest row by TTIME. A missing row gives -1, so no data is never mistaken for
        // a stored 0.
        Object v = value("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ? ORDER BY TTIME DESC LIMIT 1", pollId, instance);
        return v == null ? -1 : ((Number) v).longValue();
    }

    @Test
    void testConnectionLogsIn() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "StorageAPI", "me4", Map.of()));
    }

    @Test
    void wrongPasswordIsReportedAsAnAuthenticationFailure() {
        // Uses the same port with a wrong password. testConnection is called directly so the
        // failure is recorded in the StorageException passed in, which is then checked for the
        // authentication code.
        Runner.credential("me4bad", "storageapi", Map.of("user", "manage", "password", "wrong", "port", String.valueOf(port)));
        StorageException e = new StorageException();
        assertFalse(new SANDiscoveryUtil().testConnection(new Properties(), "127.0.0.1", "StorageAPI", TEMPLATE, "me4bad", e));
        assertTrue(e.toString().contains("Critical [1001] Authentication failed"), e.toString());
    }
}
