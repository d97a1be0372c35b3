package com.me.opstor;

import standin.HostDB;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Runner;
import standin.SshDevice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs of Pure Storage over its SSH CLI (model 61), through the runner, against standin.SshDevice. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PureStorageCliJobsTest {

    /**
     * Template name passed to Runner.add and Runner.testConnection; DEVICE is both the address
     * polled and the managed object's NAME.
     */
    static final String TEMPLATE = "Pure Storage";
    static final String DEVICE = "127.0.0.1";
    /**
     * Temporary reply file shared by all tests; tests 2 and 4 rewrite it, so each later test sees
     * those edits.
     */
    static Path answers;
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        answers = Files.createTempFile("purestorage", ".txt");
        // The stub is copied so the edits never touch the file under stubs. REPLACE_EXISTING is
        // needed because createTempFile already made the target, and without it Files.copy throws
        // FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/devices/cli/purestorage/purestorage.txt"), answers, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the server take a free port, which is read back on the next line. The prompt
        // ends with "> ", so the credentials' prompt ">" matches the end of it.
        device = SshDevice.start(0, "pure123", answers, "pureuser@pure-fa01> ");
        String port = String.valueOf(device.getPort());
        // Both credentials use the port just read. "pure" holds the device's password, and
        // "purebad" holds a different user and a wrong password for the failing test.
        Runner.credential("pure", "cli", Map.of("user", "pureuser", "password", "pure123", "port", port, "prompt", ">"));
        Runner.credential("purebad", "cli", Map.of("user", "monitor", "password", "wrong", "port", port, "prompt", ">"));
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
    }

    /**
     * Returns one value of a query on the host database; COUNT(*) results come back as Long, so
     * they are compared with 7L and similar, not int.
     */
    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    @Test
    @Order(1)
    void addModelsTheArrayAndItsComponents() throws Exception {
        // 3002 is the result code this test expects from adding the device with the good
        // credential; the queries below then check the rows it wrote.
        assertEquals(3002, Runner.add(TEMPLATE, DEVICE, "CLI", "pure", Map.of()));
        assertEquals("PureStorage", value("SELECT TYPE FROM ManagedObject WHERE NAME = ?", DEVICE));
        assertEquals("10.0", value("SELECT CONFIG_CAPACITY FROM Raid"));
        assertEquals("4.10.6", value("SELECT FW_VER FROM ProductInfo"));
        // two controllers keep their names; CT0 has two ports, CT1 one
        assertEquals(2, ((Number) value("SELECT NO_OF_PORTS FROM RaidController WHERE CONTROLLER_NAME = 'CT0'")).intValue());
        assertEquals(1, ((Number) value("SELECT NO_OF_PORTS FROM RaidController WHERE CONTROLLER_NAME = 'CT1'")).intValue());
        // Seven hardware rows and two LUN-host mappings are what the stub replies describe.
        assertEquals(7L, value("SELECT COUNT(*) FROM PureStorageHardware"));
        assertEquals(2L, value("SELECT COUNT(*) FROM PureStorageLunHostMap"));
        // the disks stop at the disk licence; the rest of the array is modelled
        assertEquals(0L, value("SELECT COUNT(*) FROM SANDiskDrive"));
    }

    @Test
    @Order(2)
    void statusPollUpdatesChangedStateAndReportsRemovedVolume() throws Exception {
        // Each replace must match the stub text exactly, or it changes nothing and the asserts
        // fail. The volume row is removed together with its trailing newline, so no blank line is
        // left.
        String text = new String(Files.readAllBytes(answers), StandardCharsets.UTF_8)
                .replace("CT0.FAN0,ok,", "CT0.FAN0,critical,")
                .replace("vol-web01,536870912000,,2019-04-11 09:35:40 UTC,5C9A2B7E3F414A8D00011011\n", "");
        Files.write(answers, text.getBytes(StandardCharsets.UTF_8));
        // The status poll must return -1 here, once a fan has gone critical and a volume has
        // disappeared.
        assertEquals(-1, Runner.status(DEVICE));
        assertEquals("critical", value("SELECT STATUS FROM PureStorageHardware WHERE HW_NAME = 'CT0.FAN0'"));
        // The volume's managed object is named "storagevolume_" plus the volume name plus "_" plus
        // the device address; after the poll it is gone.
        assertNull(value("SELECT NAME FROM ManagedObject WHERE NAME = 'storagevolume_vol-web01_127.0.0.1'"));
        assertEquals("pure-fa01 : Storage Volume vol-web01 is deleted",
                value("SELECT MESSAGE FROM Event WHERE SOURCE = ? AND ENTITY = 'storagevolume_vol-web01_127.0.0.1_Poll'", DEVICE));
    }

    @Test
    @Order(3)
    void performancePollStoresArrayAndVolumeValues() throws Exception {
        String provider = "com.me.opstor.performance.PureStoragePollProvider";
        Runner.monitor(DEVICE, "PureStorage_RAID_Reads", provider, "PureStorage_RAID_Reads");
        Runner.monitor(DEVICE, "PureStorage_Volume_Size", provider, "PureStorage_Volume_Size");
        // Set after the monitors exist, so that both polled data rows of the device store absolute
        // values; tests 4 and 5 ask for this through the monitor options instead.
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE AGENT = ?", DEVICE);
        Runner.perf(DEVICE, provider);
        // Descending order puts the largest stored sample first.
        String sql = "SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ? ORDER BY s.VAL DESC";
        assertEquals(104857600L, value(sql, "PureStorage_RAID_Reads", "pure-fa01"));
        assertEquals(1024L, value(sql, "PureStorage_Volume_Size", "vol-db01"));
    }

    @Test
    @Order(4)
    void lastFailureMonitorStoresEachDrivesLastFailure() throws Exception {
        String text = new String(Files.readAllBytes(answers), StandardCharsets.UTF_8)
                .replace("CH0.BAY1,SSD,healthy,511101108224,-,-", "CH0.BAY1,SSD,healthy,511101108224,-,1554975135");
        Files.write(answers, text.getBytes(StandardCharsets.UTF_8));
        String provider = "com.me.opstor.performance.PureStoragePollProvider";
        Runner.monitor(DEVICE, "PureStorage_Disk_LastFailure", provider, "PureStorage_Disk_LastFailure", Map.of("saveAbsolutes", "true"));
        Runner.perf(DEVICE, provider);
        String sql = "SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ?";
        // The value written into the drive's last field by this test is stored unchanged.
        assertEquals(1554975135L, value(sql, "PureStorage_Disk_LastFailure", "CH0.BAY1"));
    }

    @Test
    @Order(5)
    void summedThroughputKeepsAllItsDigits() throws Exception {
        String provider = "com.me.opstor.performance.PureStoragePollProvider";
        Runner.monitor(DEVICE, "PureStorage_RAID_Totals", provider, "PureStorage_RAID_Totals", Map.of("saveAbsolutes", "true"));
        Runner.perf(DEVICE, provider);
        String sql = "SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ? ORDER BY s.VAL DESC";
        // B/s (read) + B/s (write) = 104857600 + 52428800, a double printed as 1.572864E8
        assertEquals(157286400L, value(sql, "PureStorage_RAID_Totals", "pure-fa01"));
    }

    @Test
    void testConnectionLogsIn() {
        // Runs after every ordered test, since it has no @Order.
        assertTrue(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "pure", Map.of()));
    }

    @Test
    @Order(0)
    void wrongPasswordFailsDiscovery() throws Exception {
        // Runs first, at @Order(0). The wrong password must fail both the connection test and the
        // add, with result code 5127, and must leave no ManagedObject row.
        assertFalse(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "purebad", Map.of()));
        assertEquals(5127, Runner.add(TEMPLATE, DEVICE, "CLI", "purebad", Map.of()));
        assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject"));
    }
}
