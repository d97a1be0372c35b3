package com.me.opstor;

import standin.HostDB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Runner;
import com.me.opstor.utils.NavicliInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs of EMC CLARiiON over the local naviseccli (model 18), through the runner, against the
 * naviseccli stand-in on the PATH answering from stubs/devices/cli/clariion.
 */
class ClariionJobsTest {

    static final String TEMPLATE = "EMC CLARiiON";
    static final String DEVICE = "127.0.0.1";

    @BeforeAll
    static void credentials() {
        // The tests refer to these by name. "navibad" holds a wrong password for the failing-login
        // test.
        Runner.credential("navi", "cli", Map.of("user", "admin", "password", "clariion123"));
        Runner.credential("navibad", "cli", Map.of("user", "admin", "password", "wrong"));
    }

    @Test
    void addModelsUpToTheDiskLicenceCheck() throws Exception {
        // The shipped answers include disks, so the add stops at the disk licence check with 5412.
        assertEquals(5412, Runner.add(TEMPLATE, DEVICE, "CLI", "navi", Map.of()));
        // the array, SP and ports were modelled before the first disk was refused; the disabled
        // port raised its event, then the partial entries were removed
        assertEquals("RAID CONTROLLER PORT STATUS : DISABLED", HostDB.value("SELECT MESSAGE FROM Event WHERE SOURCE = ? AND ENTITY = ?",
                "cx4-lab01.127.0.0.1", "CONTROLLER_127.0.0.1_PORT1_Poll"));
        assertEquals(0L, HostDB.value("SELECT COUNT(*) FROM ManagedObject"));
    }

    /**
     * The runner in a JVM of its own, as the README runs it, on the database file dir/opstordb, with the
     * naviseccli stand-in answering from the directory dir/answers.
     */
    static String runner(Path dir, String... args) throws Exception {
        // Each run gets its own JVM, pointed at the database file under dir, so runs share state
        // only through that file and the answers directory.
        ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dopstor.home=" + System.getProperty("opstor.home"), "-Dopstor.db.url=jdbc:h2:file:" + dir.resolve("opstordb"),
                "-cp", System.getProperty("java.class.path"), "standin.Runner").redirectErrorStream(true);
        pb.command().addAll(List.of(args));
        pb.environment().put("OPSTOR_CLI_ANSWERS", dir.resolve("answers").toString());
        Process p = pb.start();
        // All output is read before waitFor so the child cannot block on a full pipe. The output
        // also serves as the failure message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    /** The first column of the first row of sql, on the runner's database file under dir. */
    static Object value(Path dir, String sql, String name) throws Exception {
        // This runs only after runner() has waited for the child JVM, so the child no longer holds
        // the database file. The sql must have exactly one ? parameter.
        try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + dir.resolve("opstordb"), "sa", "");
                PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /**
     * SP A port 1, DISABLED as shipped, comes back Online: its alarm clears and the array goes back
     * to 5. The array is the shipped one without its disks, so that the disk licence lets the add
     * through.
     */
    @Test
    void statusPollClearsThePortAlarmOnceThePortIsBackOnline() throws Exception {
        Path dir = Files.createTempDirectory("clariion");
        AnswerFiles.copy(Paths.get("stubs/devices/cli/clariion"), dir.resolve("answers"));
        Path getall = dir.resolve("answers/naviseccli.txt");
        String shipped = Files.readString(getall);
        // This cuts from the first disk line up to the LUN section. Both markers have to be in the
        // shipped file, or substring throws.
        String noDisks = shipped.substring(0, shipped.indexOf("Bus 0 Enclosure 0  Disk 0"))
                + shipped.substring(shipped.indexOf("Logical Units Information"));
        Files.writeString(getall, noDisks);
        runner(dir, "credential", "navi", "cli", "user=admin", "password=clariion123");
        assertTrue(runner(dir, "add", TEMPLATE, DEVICE, "CLI", "navi").contains("addStorageDevice returned 3002"));
        String array = "cx4-lab01.127.0.0.1";
        String port = "CONTROLLER_127.0.0.1_PORT1";
        String status = "SELECT STATUS FROM ManagedObject WHERE NAME = ?";
        assertEquals(1, value(dir, status, port));
        assertEquals(1, value(dir, status, array));

        // The text must match the shipped file exactly, spaces and line break included. If it does
        // not, nothing is replaced and the later assertions fail.
        Files.writeString(getall, noDisks.replace("Link Status:         Down\nPort Status:         DISABLED",
                "Link Status:         Up\nPort Status:         Online"));
        // The poll runs in a new JVM on the same database file and reads the rewritten answers.
        runner(dir, "status", array);
        assertEquals("Online", value(dir, "SELECT p.OPER_STATUS FROM Port p JOIN ManagedObject m ON m.MOID = p.DEVICE_ID WHERE m.NAME = ?", port));
        assertEquals("RAID CONTROLLER PORT STATUS : Online", value(dir, "SELECT MESSAGE FROM Event WHERE SOURCE = 'cx4-lab01.127.0.0.1'"
                + " AND ENTITY = ? AND SEVERITY = 5", port + "_Poll"));
        assertEquals(5, value(dir, status, port));
        assertEquals(5, value(dir, status, array));
    }

    /** The shipped disks have no "Actual Capacity" line: each counts its whole capacity as configured. */
    @Test
    void disksWithoutActualCapacityCountTheirCapacityAsConfigured() throws Exception {
        String shipped = Files.readString(Paths.get("stubs/devices/cli/clariion/naviseccli.txt"));
        NavicliInfo info = new NavicliInfo();
        // The parser gets only the text after the "### getall" marker line.
        info.parseGetAllResponse(shipped.substring(shipped.indexOf("### getall\n") + "### getall\n".length()));
        info.parseAllEntityInformation();
        assertTrue(info.clariionRaidInfo.raidCapacity > 1);
        // The doubles are compared to within 0.01.
        assertEquals(info.clariionRaidInfo.raidCapacity, info.clariionRaidInfo.getConfigCapacity(), 0.01);
    }

    @Test
    void testConnectionRunsArrayname() {
        assertTrue(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "navi", Map.of()));
    }

    @Test
    void wrongPasswordFailsDiscovery() throws Exception {
        assertFalse(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "navibad", Map.of()));
        assertEquals(5127, Runner.add(TEMPLATE, DEVICE, "CLI", "navibad", Map.of()));
    }
}
