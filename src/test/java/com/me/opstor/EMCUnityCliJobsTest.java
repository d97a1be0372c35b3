/*
 * Runs the Unity CLI jobs in a fixed order against an SSH device server that answers from a temp
 * copy of the Unity answers file, using one good and one bad credential. The tests share the host
 * database and that answers file. The order-2 and order-4 tests rewrite the file in place so the
 * device reports new states, and each test relies on the rows the earlier ones left. The order-0
 * test needs an empty ManagedObject table before the order-1 add, so the @Order values must keep
 * this sequence. testConnectionLogsIn has no @Order, so the orderer places it after the numbered
 * tests.
 */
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
import java.nio.file.StandardCopyOption;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs of EMC Unity over uemcli on its SSH CLI (model 65), through the runner, against standin.SshDevice. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EMCUnityCliJobsTest {

    static final String TEMPLATE = "EMC Unity";
    static final String DEVICE = "127.0.0.1";
    /**
     * Temp copy of the answers file; the poll tests rewrite it, and the file under stubs/ stays
     * untouched.
     */
    static Path answers;
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        answers = Files.createTempFile("unity", ".txt");
        Files.copy(Paths.get("stubs/devices/cli/unity/unity.txt"), answers, StandardCopyOption.REPLACE_EXISTING);
        // Port 0 is passed in and the real port is read back from the server, so both credentials
        // below point at it.
        device = SshDevice.start(0, "unity123", answers, "service@spa:~> ");
        String port = String.valueOf(device.getPort());
        Runner.credential("unity", "cli", Map.of("user", "service", "password", "unity123", "port", port, "prompt", ">"));
        // Another user and password than the device accepts, used only by the order-0 test.
        Runner.credential("unitybad", "cli", Map.of("user", "admin", "password", "wrong", "port", port, "prompt", ">"));
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
    }

    /**
     * Returns one scalar from the host database; tests cast it to the type the column holds.
     */
    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    @Test
    @Order(0)
    void wrongPasswordFailsDiscovery() throws Exception {
        assertFalse(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "unitybad", Map.of()));
        // The failed add must leave no ManagedObject row, which the next assertion checks before
        // the real add runs.
        assertEquals(5127, Runner.add(TEMPLATE, DEVICE, "CLI", "unitybad", Map.of()));
        assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject"));
    }

    @Test
    @Order(1)
    void addModelsTheSystemAndItsComponents() throws Exception {
        assertEquals(3002, Runner.add(TEMPLATE, DEVICE, "CLI", "unity", Map.of()));
        assertEquals("unity-lab01", value("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", DEVICE));
        assertEquals("5.9064", value("SELECT CONFIG_CAPACITY FROM Raid"));
        assertEquals("OK (5)", value("SELECT HEALTH_STATE FROM EMCUnityRaid"));
        assertEquals("pool-perf", value("SELECT POOL_NAME FROM EMCUnityStoragePool"));
        // Three tier rows are stored under pool_1; the order-4 test expects all of them gone once
        // the pool disappears.
        assertEquals(3L, value("SELECT COUNT(*) FROM EMCUnityStorageTier WHERE POOL_ID = 'pool_1'"));
        // LUN ids in a host's accessible LUNs are shown by name
        assertEquals("lun-ora01", value("SELECT ACCESSIBLE_LUNS FROM SANHost WHERE HOST_ID = 'Host_1'"));
        // No disk drive rows are stored by the add.
        assertEquals(0L, value("SELECT COUNT(*) FROM SANDiskDrive"));
    }

    @Test
    @Order(2)
    void statusPollRaisesTheHealthEventAndUpdatesEachProcessor() throws Exception {
        // Literal replaces: the system health row goes to a non-recoverable state and SP A goes
        // from Normal to Service. If the stub text ever differs, nothing is replaced and the
        // assertions below fail.
        String text = new String(Files.readAllBytes(answers), StandardCharsets.UTF_8)
                .replace("\"on\",\"OK (5)\",\"The system is operating normally.\"",
                        "\"on\",\"Non-recoverable error (30)\",\"The system has experienced one or more nonrecoverable problems.\"")
                .replace("\"spa\",\"SP A\",\"Normal\"", "\"spa\",\"SP A\",\"Service\"");
        Files.write(answers, text.getBytes(StandardCharsets.UTF_8));
        assertEquals(-1, Runner.status(DEVICE));
        assertEquals("Non-recoverable error (30)", value("SELECT HEALTH_STATE FROM EMCUnityRaid"));
        // The health event is keyed by source DEVICE and entity DEVICE + "_Poll" and carries
        // severity 1.
        assertEquals(1, ((Number) value("SELECT SEVERITY FROM Event WHERE SOURCE = ? AND ENTITY = ?", DEVICE, DEVICE + "_Poll")).intValue());
        assertEquals("Service", value("SELECT MODE FROM EMCUnityStorageProcessor WHERE NAME = 'SP A'"));
        // SP B is unchanged in the file, so its mode staying Normal shows the poll updates each
        // processor separately.
        assertEquals("Normal", value("SELECT MODE FROM EMCUnityStorageProcessor WHERE NAME = 'SP B'"));
    }

    @Test
    @Order(3)
    void performancePollStoresValuesPerProcessorAndLun() throws Exception {
        String provider = "com.me.opstor.performance.EMCUnityPollProvider";
        Runner.monitor(DEVICE, "EMC_UNITY_CPU_Utilization", provider, "EMC_UNITY_CPU_Utilization");
        Runner.monitor(DEVICE, "EMC_UNITY_Lun_Reads", provider, "EMC_UNITY_Lun_Reads");
        // Sets SAVEABSOLUTES on every poll of this agent, so the stored values are the raw
        // readings checked below.
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE AGENT = ?", DEVICE);
        Runner.perf(DEVICE, provider);
        // Instances join a processor id with a system or LUN name, e.g. spa_unity-lab01 and
        // spb_lun-ora02.
        String sql = "SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ?";
        assertEquals(23L, value(sql, "EMC_UNITY_CPU_Utilization", "spa_unity-lab01"));
        assertEquals(12L, value(sql, "EMC_UNITY_Lun_Reads", "spb_lun-ora02"));
    }

    @Test
    @Order(4)
    void statusPollDeletesAPoolNoLongerReportedWithItsTiers() throws Exception {
        // (?m) makes ^ match at each line start, so every line beginning with pool_1's id and name
        // is removed with its newline.
        String text = new String(Files.readAllBytes(answers), StandardCharsets.UTF_8)
                .replaceAll("(?m)^\"pool_1\",\"pool-perf\".*\\n", "");
        Files.write(answers, text.getBytes(StandardCharsets.UTF_8));
        // The return value is not checked here; only the deletion is.
        Runner.status(DEVICE);
        // Pool objects are named storagepool_<pool name>.<device address>.
        assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject WHERE NAME = 'storagepool_pool-perf.127.0.0.1'"));
        assertEquals(0L, value("SELECT COUNT(*) FROM EMCUnityStorageTier WHERE POOL_ID = 'pool_1'"));
        // The deletion event goes to the pool object's _Poll entity, with the message "<system
        // name> : <pool name> is deleted".
        assertEquals("unity-lab01 : pool-perf is deleted", value("SELECT MESSAGE FROM Event WHERE ENTITY = ?", "storagepool_pool-perf.127.0.0.1_Poll"));
    }

    @Test
    void testConnectionLogsIn() {
        assertTrue(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "unity", Map.of()));
    }
}
