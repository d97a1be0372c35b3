/*
 * Runs the connection and add jobs of an SSH CLI template against one local SSH server that is
 * started once for the class, with the tests run in their Order numbers. The two credentials share
 * the server's port and differ only in password, so the first two tests compare a refused login
 * with an accepted one. The middle tests call the parser and helper methods directly on inline
 * text. The last test starts a second server with one disk removed and checks that instances set
 * up on different threads stay apart.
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
import org.junit.jupiter.api.io.TempDir;
import standin.Runner;
import standin.SshDevice;
import com.me.opstor.utils.EVAParser;
import com.me.opstor.utils.HPEVAUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs of HP EVA over sssu on its management server's SSH CLI (model 20), through the runner, against standin.SshDevice. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HpEvaCliJobsTest {

    static final String TEMPLATE = "HP EVA";
    static final String DEVICE = "127.0.0.1";
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        // One server answers for the whole class from the answer file as shipped, and stopDevice
        // stops it.
        device = SshDevice.start(0, "eva123", Paths.get("stubs/devices/cli/hpeva/hpeva.txt"), "NoSystemSelected> ");
        String port = String.valueOf(device.getPort());
        Runner.credential("eva", "cli", Map.of("user", "evaadmin", "password", "eva123", "port", port, "prompt", ">"));
        Runner.credential("evabad", "cli", Map.of("user", "evaadmin", "password", "wrong", "port", port, "prompt", ">"));
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
    }

    @Test
    @Order(0)
    void wrongPasswordFailsTheConnection() {
        // This credential differs from eva only in its password, so a false result here is the
        // login being refused.
        assertFalse(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "evabad", Map.of()));
    }

    @Test
    @Order(1)
    void testConnectionListsANewSystem() {
        assertTrue(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "eva", Map.of()));
    }

    @Test
    @Order(2)
    void addStopsAtTheDiskLicenceAndLeavesNothing() throws Exception {
        // The system, its vdisks, hosts, LUNs, disk groups and controllers are read; the first disk meets the licence.
        assertEquals(5412, Runner.add(TEMPLATE, DEVICE, "CLI", "eva", Map.of()));
        // After the 5412 result, neither the system's ManagedObject nor any disk row is left
        // behind.
        assertEquals(0L, HostDB.value("SELECT COUNT(*) FROM ManagedObject"));
        assertEquals(0L, HostDB.value("SELECT COUNT(*) FROM SANDiskDrive"));
    }

    @Test
    @Order(3)
    void perfPollKeepsTheLastEvaperfTable() {
        // evaperf -csv output holding a single table, as the performance poll reads it.
        ArrayList tables = EVAParser.processPerfData("Total Host Req/s,Total Host MB/s\r\n1250,45.50\r\n");
        assertEquals(1, tables.size());
        assertTrue(((String) tables.get(0)).contains("1250,45.50"));
    }

    @Test
    @Order(4)
    void vdiskFieldsAfterAPresentationAreKept() {
        // The presentation fields are nested under the vdisk's own fields. Comments comes after
        // that nested block and must still be stored on the vdisk, while the block counts as one
        // presentation. The prompt line ends the output, and the first vdisk is stored under the
        // key 0.
        Hashtable vdisks = new EVAParser().vdiskDetails("\\Virtual Disks\\vdisk001\\ACTIVE information:\n"
                + "  Identification:\n    Name : \\Virtual Disks\\vdisk001\\ACTIVE\n"
                + "  Presentations:\n    Presentation:\n      StorageclientName : \\Hosts\\esx01\n      Lun : 1\n"
                + "  Comments : oracle data\nEVA01> \n");
        Properties vdisk = (Properties) vdisks.get("0");
        assertEquals("1", vdisk.getProperty("PresentationCount"));
        assertEquals("oracle data", vdisk.getProperty("Comments"));
    }

    @Test
    @Order(5)
    void unavailablePowerSupplyVoltageIsUnknownNotCritical() {
        // A reading of Not Available returns -1 instead of being compared with the bounds of 10.80
        // and 12.60.
        assertEquals(-1, HPEVAUtil.getPSVoltageSeverity("Not Available", "11.40 Volts", "10.80 Volts", "12.60 Volts"));
    }

    @Test
    @Order(6)
    void anArrayUpdatedOnAnotherThreadKeepsThisThreadsCommandsOnItsOwnArray(@TempDir Path dir) throws Exception {
        // The copy served by the second server lacks Disk 002, so the show disk output of the two
        // arrays differs by that one disk.
        Path answers = dir.resolve("hpeva.txt");
        Files.writeString(answers, Files.readString(Paths.get("stubs/devices/cli/hpeva/hpeva.txt"))
                .replace("  \\Disk Groups\\Default Disk Group\\Disk 002\n", ""));
        SshServer other = SshDevice.start(0, "eva123", answers, "NoSystemSelected> ");
        try {
            // This thread's instance points at the shared server, whose answers still list Disk
            // 002.
            HPEVAUtil.getInstance(Map.of("username", "evaadmin", "password", "eva123", "ipaddress", DEVICE, "port", String.valueOf(device.getPort()), "prompt", ">"));
            Thread update = new Thread(() -> {
                try {
                    HPEVAUtil.getInstance(Map.of("username", "evaadmin", "password", "eva123", "ipaddress", DEVICE, "port", String.valueOf(other.getPort()), "prompt", ">"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            update.start();
            // Joining makes the other thread's getInstance finish before this thread runs its
            // query, so the check sees the state after that update.
            update.join();
            // The query runs on this thread and has to reach the first server. Finding Disk 002
            // shows that the other thread's instance did not replace this thread's.
            assertTrue(HPEVAUtil.getLocalInfo(new String[] {"show disk"}, 10).contains("Disk 002"));
        } finally {
            other.stop();
        }
    }
}
