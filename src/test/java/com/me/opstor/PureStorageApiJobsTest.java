/*
 * Copies the Pure answer files into a class-wide temp dir and serves them from there, because the
 * status test edits them in place. It then adds the array once and records its MOID for the other
 * tests. The tests cover the add's rows and repeated status polls replacing rows. They also cover
 * monitor values stored with saveAbsolutes passed through the monitor options, swapping the
 * device's credential after a test, a test monitor that stores nothing, and ignored instances.
 * There is no method order. The inventory edits stay in dir for any test that runs later.
 */
package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDB;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.performance.testconnection.StorageTestMonitor;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;
import com.sun.net.httpserver.HttpServer;

import standin.HttpDevice;
import standin.Runner;

/**
 * Pure Storage API (model 72): the jobs through the host's entry points against standin.HttpDevice
 * answering from a copy of stubs/devices/http/purestorage.
 */
class PureStorageApiJobsTest {

    static final String TEMPLATE = "Pure Storage API";
    static final String DEVICE = "pure-fa01.127.0.0.1";

    @TempDir
    static Path dir;
    static HttpServer server;
    static int port;
    static int added;
    /**
     * MOID of the added array, looked up once after the add and used by most queries.
     */
    static long moid;

    @BeforeAll
    static void addDevice() throws Exception {
        AnswerFiles.copy(Paths.get("stubs/devices/http/purestorage"), dir);
        server = HttpDevice.start(dir, 0, "pureuser", "purepass", false);
        port = server.getAddress().getPort();
        Runner.credential("pure", "storageapi", Map.of("user", "pureuser", "password", "purepass", "port", String.valueOf(port)));
        added = Runner.add(TEMPLATE, "127.0.0.1", "StorageAPI", "pure", Map.of());
        // Throws a NullPointerException if the add created no object under DEVICE.
        moid = ((Number) value("SELECT MOID FROM ManagedObject WHERE NAME = ?", DEVICE)).longValue();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Literal replace that first asserts the text is present, so a changed stub fails with that
     * text as the message instead of quietly leaving the file as it was.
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

    /**
     * For COUNT queries; a null result would throw.
     */
    static long count(String sql, Object... args) {
        return ((Number) value(sql, args)).longValue();
    }

    @Test
    void addWritesTheArrayAndItsComponents() {
        assertEquals(3002, added);
        assertEquals(1L, count("SELECT COUNT(*) FROM SANStorageAPICredentialMap WHERE MOID = ?", moid));
        assertEquals(1L, count("SELECT COUNT(*) FROM SanManagedObject WHERE DEVICE_ID = ?", moid));
        // capacity 10995116277760 bytes = 10 TB, of which total 550829555712 bytes are used
        assertEquals("10.0", String.valueOf(value("SELECT CONFIG_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        // 550829555712 / 1099511627776 ≈ 0.50098 TB, stored as 0.501.
        assertEquals("0.501", String.valueOf(value("SELECT USED_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        assertEquals("PCHFS17140022", value("SELECT SERIAL_NO FROM ProductInfo WHERE DEVICE_ID = ?", moid));
        assertEquals(2L, count("SELECT COUNT(*) FROM RaidController WHERE RAID_ID = ?", moid));
        // the licence refuses both SSDs; the add goes on without them
        assertEquals(0L, count("SELECT COUNT(*) FROM SANDiskDrive"));
        // volume free space is size minus total: 1099511627776 - 274877906944
        assertEquals("824633720832", String.valueOf(value("SELECT FREE_CAPACITY FROM StorageVolumeInfo WHERE VOLUME_NAME = 'vol01'")));
        // the FC ports of the port list get their speed and controller from the hardware list
        assertEquals("16000000000", value("SELECT SPEED FROM StoragePortDetails WHERE PORT_NAME = 'CT1.FC0'"));
        assertEquals("CT1", value("SELECT PARENTNAME FROM StoragePortDetails WHERE PORT_NAME = 'CT1.FC0'"));
        // Six ports in total are stored for the array.
        assertEquals(6L, count("SELECT COUNT(*) FROM StoragePortDetails WHERE RAID_ID = ?", moid));
        // two fans, two power supplies and two temperature sensors; the NVRAM module is memory
        assertEquals(6L, count("SELECT COUNT(*) FROM StorageHardwareDetails WHERE RAID_ID = ?", moid));
        assertEquals(1L, count("SELECT COUNT(*) FROM StorageMemoryDetails WHERE RAID_ID = ?", moid));
        // The status-poll test expects this same count of two host rows after three polls.
        assertEquals(2L, count("SELECT COUNT(*) FROM StorageHostDetails"));
    }

    @Test
    void statusPollStoresTheChangedComponentStates() throws Exception {
        // The server is stopped while the copy in dir is edited, then restarted on the same port.
        server.stop(0);
        // CT1's status becomes "not ready"; CT0's entry does not match this text and stays ready.
        replace("10-inventory.http", "{\"status\": \"ready\", \"model\": \"FA-X20R2\", \"version\": \"5.3.0\", \"name\": \"CT1\"",
                "{\"status\": \"not ready\", \"model\": \"FA-X20R2\", \"version\": \"5.3.0\", \"name\": \"CT1\"");
        // FAN0 of CT0 gets speed 0 and status critical.
        replace("10-inventory.http", "\"name\": \"CT0.FAN0\", \"slot\": null, \"speed\": 9200, \"status\": \"ok\"",
                "\"name\": \"CT0.FAN0\", \"slot\": null, \"speed\": 0, \"status\": \"critical\"");
        server = HttpDevice.start(dir, port, "pureuser", "purepass", false);

        assertEquals(0, Runner.status(DEVICE));
        assertEquals("not ready", value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = 'CT1'"));
        assertEquals("ready", value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = 'CT0'"));
        // The hardware id drops the dot of the name, so CT0.FAN0 is stored as CT0FAN0.
        assertEquals("critical", value("SELECT STATUS FROM StorageHardwareDetails WHERE HARDWAREID = 'CT0FAN0'"));
        // the poll replaces the hardware rows rather than adding to them
        assertEquals(6L, count("SELECT COUNT(*) FROM StorageHardwareDetails WHERE RAID_ID = ?", moid));
    }

    @Test
    void statusPollsReplaceTheHostRowsRatherThanAddingToThem() throws Exception {
        // Three polls in a row; if rows were added on each poll, the counts below would grow past
        // what the add stored.
        for (int i = 0; i < 3; i++) {
            assertEquals(0, Runner.status(DEVICE));
        }
        assertEquals(1L, count("SELECT COUNT(*) FROM StorageHostWWN"));
        assertEquals(2L, count("SELECT COUNT(*) FROM StorageHostDetails"));
        assertEquals(1L, count("SELECT COUNT(*) FROM StorageHostGroupToHost"));
    }

    @Test
    void performancePollStoresTheMonitorValues() throws Exception {
        // saveAbsolutes is passed as a monitor option here, in place of updating PolledData
        // afterwards.
        Map<String, String> gauge = Map.of("saveAbsolutes", "true");
        long reads = Runner.monitor(DEVICE, "Raid Reads/sec", "StorageRESTAPI", "Raid Reads/sec", gauge);
        long latency = Runner.monitor(DEVICE, "Volume_Latency", "StorageRESTAPI", "Volume_Latency", gauge);
        long total = Runner.monitor(DEVICE, "Total_Volume_Reads/sec", "StorageRESTAPI", "Total_Volume_Reads/sec", gauge);
        long util = Runner.monitor(DEVICE, "Volume_Utilization", "StorageRESTAPI", "Volume_Utilization", gauge);
        Runner.perf(DEVICE, "StorageRESTAPI");
        // Array-wide monitors use the monitor name as the instance.
        assertEquals(1200L, statsValue(reads, "Raid Reads/sec"));
        // (1500 + 2700) / 1000 and (900 + 1100) / 1000
        assertEquals(4L, statsValue(latency, "vol01"));
        // 2000 / 1000 = 2. The 4200 / 1000 above is stored as 4, so the fraction is dropped.
        assertEquals(2L, statsValue(latency, "vol02"));
        assertEquals(1200L, statsValue(total, "Total_Volume_Reads/sec"));
        assertEquals(25L, statsValue(util, "vol01"));
    }

    /**
     * Newest value for the poll and instance, or -1 when no row exists.
     */
    static long statsValue(long pollId, String instance) {
        Object v = value("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ? ORDER BY TTIME DESC LIMIT 1", pollId, instance);
        return v == null ? -1 : ((Number) v).longValue();
    }

    @Test
    void testConnectionLogsIn() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "StorageAPI", "pure", Map.of()));
    }

    @Test
    void wrongPasswordFailsThroughTheErrorCollector() {
        Runner.credential("purebad", "storageapi", Map.of("user", "pureuser", "password", "wrong", "port", String.valueOf(port)));
        StorageException e = new StorageException();
        assertFalse(new SANDiscoveryUtil().testConnection(new Properties(), "127.0.0.1", "StorageAPI", TEMPLATE, "purebad", e));
        assertTrue(e.toString().contains("Response Code :401"), e.toString());
        assertTrue(e.toString().contains("Critical [1001]"), e.toString());
    }

    @Test
    void testedCredentialsReplaceTheDevicesCredential() {
        // pure2 has the right password and pure3 the wrong one, both on the server's port.
        Runner.credential("pure2", "storageapi", Map.of("user", "pureuser", "password", "purepass", "port", String.valueOf(port)));
        Runner.credential("pure3", "storageapi", Map.of("user", "pureuser", "password", "wrong", "port", String.valueOf(port)));
        // Name of the credential currently mapped to the array's MOID.
        String mapped = "SELECT m.CREDENTIALNAME FROM SANStorageAPICredentialMap c JOIN CredentialManager m"
                + " ON m.CREDENTIALID = c.CREDENTIALID WHERE c.MOID = ?";

        // A failing credential is reported per protocol as false, and the mapping keeps "pure".
        Map failed = Runner.testCredentials(DEVICE, Map.of("storageApiCredentialName", "pure3"));
        assertEquals(Map.of("StorageAPI", false), failed.get("protocol"));
        assertEquals("pure", value(mapped, moid));

        // A credential that logs in yields a result holding a message and becomes the mapped one.
        Map updated = Runner.testCredentials(DEVICE, Map.of("storageApiCredentialName", "pure2"));
        assertTrue(((Map) updated.get("result")).containsKey("message"), updated.toString());
        assertEquals("pure2", value(mapped, moid));
    }

    @Test
    void testMonitorReturnsTheValuesWithoutStoringThem() {
        // Creates the monitor that testMonitor reads; no saveAbsolutes option is given.
        Runner.monitor(DEVICE, "Host_Writes/sec", "StorageRESTAPI", "Host_Writes/sec");
        long before = count("SELECT COUNT(*) FROM STATSDATA");
        // Returns rows with InstanceName and InstanceValue; the STATSDATA count taken before must
        // not change.
        StorageDataCollectionObject sdco = (StorageDataCollectionObject) Runner.testMonitor(DEVICE, "Host_Writes/sec");
        assertEquals(Map.of("esx01", 800L), values(sdco.getDataList()));
        assertEquals(before, count("SELECT COUNT(*) FROM STATSDATA"));
    }

    @Test
    void ignoredInstanceIsListedAndLeftOutOfThePoll() throws Exception {
        long pd = Runner.monitor(DEVICE, "Volume_Throughput", "StorageRESTAPI", "Volume_Throughput", Map.of("saveAbsolutes", "true"));
        // Returns true and stores an ignored-instance row for vol01 under the poll.
        assertTrue(Runner.ignore(DEVICE, "Volume_Throughput", "1"));
        assertEquals("vol01", value("SELECT INSTANCENAME FROM StorageIgnoredInstance WHERE POLLID = ?", pd));
        // Lists every instance of the monitor with its unit and an isIgnored flag.
        Map listed = new StorageTestMonitor(DEVICE).getIgnoredInstances(DEVICE, 72003);
        assertEquals("IOs/sec", listed.get("unit"));
        for (Map row : (List<Map>) listed.get("data")) {
            // isIgnored must be true for vol01 and false for every other row.
            assertEquals("vol01".equals(row.get("InstanceName")), row.get("isIgnored"));
        }
        Runner.perf(DEVICE, "StorageRESTAPI");
        // -1 means the poll stored no row for the ignored vol01.
        assertEquals(-1L, statsValue(pd, "vol01"));
        assertEquals(800L, statsValue(pd, "vol02"));
    }

    /**
     * Maps InstanceName to InstanceValue; for a repeated name, the last row wins.
     */
    static Map<String, Object> values(List<Map> rows) {
        Map<String, Object> m = new HashMap<>();
        for (Map row : rows) {
            m.put(String.valueOf(row.get("InstanceName")), row.get("InstanceValue"));
        }
        return m;
    }
}
