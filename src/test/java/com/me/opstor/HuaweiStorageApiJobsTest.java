/*
 * Starts an HTTP device on a free port from the Huawei answer directory, registers a credential
 * and adds the array once, and every test reads rows from that single add. The class has no method
 * order, so tests run in JUnit's default order. The status test restarts the server on the same
 * port from a temp copy with controller 0B changed, and any test that runs after it sees those
 * answers. The performance tests register monitors, set SAVEABSOLUTES on them, run a poll, and
 * read the newest STATSDATA value for each instance.
 */
package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
 * Huawei OceanStor (model 74) over its REST API: the jobs through the host's entry points against
 * standin.HttpDevice answering from stubs/devices/http/huawei-oceanstor.
 * The licence refuses each new disk: the array is added without its disks.
 */
class HuaweiStorageApiJobsTest {

    static final String TEMPLATE = "Huawei OceanStor";
    static final String DEVICE = "oceanstor-lab.127.0.0.1";
    static final Path ANSWERS = Paths.get("stubs/devices/http/huawei-oceanstor");

    /**
     * Static, so one directory is shared by the whole class; it is empty until AnswerFiles.copy
     * fills it.
     */
    @TempDir
    static Path dir;
    static HttpServer server;
    static int port;
    /**
     * Result of the one add in addDevice, checked by the first test.
     */
    static int added;

    @BeforeAll
    static void addDevice() throws Exception {
        // Port 0 here; the chosen port is kept in port so a restart can reuse it and the
        // credential stays valid.
        server = HttpDevice.start(ANSWERS, 0, "admin", "Secret1", false);
        port = server.getAddress().getPort();
        Runner.credential("hw", "storageapi", Map.of("user", "admin", "password", "Secret1", "port", String.valueOf(port)));
        added = Runner.add(TEMPLATE, "127.0.0.1", "StorageAPI", "hw", Map.of());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Regex replace inside a file in dir; it silently does nothing when the regex does not match,
     * and it needs AnswerFiles.copy to have run first.
     */
    static void replace(String file, String regex, String replacement) throws Exception {
        Path p = dir.resolve(file);
        Files.writeString(p, Files.readString(p, StandardCharsets.UTF_8).replaceAll(regex, replacement));
    }

    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    @Test
    void addWritesTheArrayAndItsComponents() {
        assertEquals(3002, added);
        // Throws a NullPointerException if the add created no object under DEVICE.
        long moid = ((Number) value("SELECT MOID FROM ManagedObject WHERE NAME = ?", DEVICE)).longValue();
        assertEquals(1L, ((Number) value("SELECT COUNT(*) FROM SANStorageAPICredentialMap WHERE MOID = ?", moid)).longValue());
        // 4294967296 sectors of SECTORSIZE 512 bytes = 2 TB; used 1073741824 sectors = 0.5 TB
        assertEquals("2.0", String.valueOf(value("SELECT SYSTEM_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        // 1073741824 of 4294967296 sectors is a quarter of the 2 TB.
        assertEquals("0.5", String.valueOf(value("SELECT USED_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        assertEquals("5500 V3", value("SELECT MODEL FROM ProductInfo WHERE DEVICE_ID = ?", moid));
        assertEquals(2L, ((Number) value("SELECT COUNT(*) FROM RaidController WHERE RAID_ID = ?", moid)).longValue());
        assertEquals(0L, ((Number) value("SELECT COUNT(*) FROM SANDiskDrive")).longValue());
        // LUN CAPACITY 209715200 sectors of 512 bytes
        assertEquals("107374182400", String.valueOf(value("SELECT TOTAL_CAPACITY FROM StorageLunDetails WHERE LUN_NAME = 'lun_db01'")));
        assertEquals(4L, ((Number) value("SELECT COUNT(*) FROM StoragePortDetails WHERE RAID_ID = ?", moid)).longValue());
        assertEquals(1L, ((Number) value("SELECT COUNT(*) FROM StoragePoolDetails WHERE RAID_ID = ?", moid)).longValue());
        // a LUN snapshot (PARENTTYPE 11) hangs under component type 15; CONSUMEDCAPACITY 2048 sectors
        assertEquals(15, ((Number) value("SELECT PARENTCOMPONENTID FROM StorageSnapshotDetails WHERE SNAPSHOT_NAME = 'snap_db01_daily'")).intValue());
        // 2048 consumed sectors × 512 bytes = 1048576 bytes.
        assertEquals("1048576", String.valueOf(value("SELECT SIZE FROM StorageSnapshotDetails WHERE SNAPSHOT_NAME = 'snap_db01_daily'")));
    }

    @Test
    void statusPollStoresTheChangedControllerState() throws Exception {
        assertEquals("online", value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = '0B'"));
        // Stopped before the files are copied and edited, and restarted afterwards on the same
        // port so the stored credential still reaches it.
        server.stop(0);
        // the device answers from a copy of the files with controller 0B faulty and offline
        AnswerFiles.copy(ANSWERS, dir);
        // Changes only the HEALTHSTATUS that sits right before ID "0B"; the stored ADDITIONAL_DATA
        // is then expected to read "faulty".
        replace("10-system.http", "\"HEALTHSTATUS\":\"1\",\"ID\":\"0B\"", "\"HEALTHSTATUS\":\"2\",\"ID\":\"0B\"");
        // The lazy .*? runs from 0B's NAME to the first RUNNINGSTATUS after it, and $1 keeps that
        // prefix, so only 0B's value changes from 27 to 28.
        replace("10-system.http", "(\"NAME\":\"0B\",.*?\"RUNNINGSTATUS\":)\"27\"", "$1\"28\"");
        server = HttpDevice.start(dir, port, "admin", "Secret1", false);

        // Unlike the NetApp and Unity status tests, this poll returns 0.
        assertEquals(0, Runner.status(DEVICE));
        assertEquals("offline", value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = '0B'"));
        assertTrue(String.valueOf(value("SELECT ADDITIONAL_DATA FROM RaidController WHERE CONTROLLER_NAME = '0B'")).contains("\"HEALTHSTATUS\":\"faulty\""));
        // 0A is untouched in the copy, so it stays online.
        assertEquals("online", value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = '0A'"));
    }

    @Test
    void performancePollStoresTheIndicatorValues() throws Exception {
        // Runner.monitor returns the poll id that statsValue later uses to find the rows.
        long cpu = Runner.monitor(DEVICE, "Controller_CPUUSAGE", "StorageRESTAPI", "Controller_CPUUSAGE");
        long lun = Runner.monitor(DEVICE, "Lun_IOPS", "StorageRESTAPI", "Lun_IOPS");
        // gauges: the monitor keeps absolute values, as the host's monitor settings do
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE ID IN (?, ?)", cpu, lun);
        Runner.perf(DEVICE, "StorageRESTAPI");
        // Controller values are stored per controller name, 0A and 0B.
        assertEquals(12L, statsValue(cpu, "0A"));
        assertEquals(9L, statsValue(cpu, "0B"));
        assertEquals(800L, statsValue(lun, "lun_db01"));
        assertEquals(150L, statsValue(lun, "lun_log01"));
    }

    @Test
    void performancePollStoresTheLunThroughput() throws Exception {
        long tp = Runner.monitor(DEVICE, "Lun_Throughput", "StorageRESTAPI", "Lun_Throughput");
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE ID = ?", tp);
        Runner.perf(DEVICE, "StorageRESTAPI");
        // IOPS (22) times block size in KB (228): 800 * 64 and 150 * 16
        assertEquals(51200L, statsValue(tp, "lun_db01"));
        assertEquals(2400L, statsValue(tp, "lun_log01"));
    }

    @Test
    void capacityPollStoresTheRaidCapacityInGigabytes() throws Exception {
        long total = Runner.monitor(DEVICE, "RAID_CAPACITY", "RAID", "RAID_CAPACITY");
        long used = Runner.monitor(DEVICE, "RAID_USED_CAPACITY", "RAID", "RAID_USED_CAPACITY");
        long util = Runner.monitor(DEVICE, "Capacity Utilization", "RAID", "Capacity Utilization");
        // No SAVEABSOLUTES update is made for these three RAID monitors, unlike the StorageRESTAPI
        // ones.
        Runner.perf(DEVICE, "RAID");
        // Capacity is in GB: 2 TB from the add is 2048, 0.5 TB is 512, and the utilization is 512
        // / 2048 = 25 percent.
        assertEquals(2048L, statsValue(total, "OceanStor-Lab"));
        assertEquals(512L, statsValue(used, "OceanStor-Lab"));
        assertEquals(25L, statsValue(util, "OceanStor-Lab"));
    }

    /**
     * Takes the newest row by TTIME for the poll and instance, and returns -1 when there is none,
     * so a missing instance fails the assertEquals instead of throwing.
     */
    static long statsValue(long pollId, String instance) {
        Object v = value("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ? ORDER BY TTIME DESC LIMIT 1", pollId, instance);
        return v == null ? -1 : ((Number) v).longValue();
    }

    @Test
    void testConnectionLogsInAndOut() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "StorageAPI", "hw", Map.of()));
    }

    @Test
    void wrongPasswordFailsThroughTheErrorCollector() {
        // Same port as the good credential, but the password the device rejects.
        Runner.credential("hwbad", "storageapi", Map.of("user", "admin", "password", "wrong", "port", String.valueOf(port)));
        StorageException e = new StorageException();
        assertFalse(new SANDiscoveryUtil().testConnection(new Properties(), "127.0.0.1", "StorageAPI", TEMPLATE, "hwbad", e));
        assertTrue(e.toString().contains("Response Code :401"), e.toString());
        assertTrue(e.toString().contains("Critical [1001]"), e.toString());
    }
}
