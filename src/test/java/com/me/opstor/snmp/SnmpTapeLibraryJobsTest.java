package com.me.opstor.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.HostDB;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.tapelibrary.Adic500TapeLibraryDataModeller;
import com.me.opstor.utils.StoragetekUtil;

import standin.Runner;
import standin.SnmpAgent;

/**
 * The jobs of an SNMP tape library (StorageTek, model 2) against the agent answering stubs/devices/snmp/storagetek.walk,
 * then the adds of an ADIC (model 12) and an ADIC 500 (model 32) library against walks that the cases write.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SnmpTapeLibraryJobsTest {

    /**
     * Template for the walk served by the shared agent; the later adds pass their own template
     * names.
     */
    static final String TEMPLATE = "StorageTek Tape Library";
    static Path walk;
    static SnmpAgent agent;

    @BeforeAll
    static void startAgent() throws Exception {
        // createTempFile makes the file, hence REPLACE_EXISTING on the copy.
        walk = Files.createTempFile("storagetek", ".walk");
        Files.copy(Path.of(System.getProperty("opstor.home"), "stubs/devices/snmp/storagetek.walk"), walk,
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        agent = new SnmpAgent(walk, 0, "public");
        agent.start();
        Runner.credential("stk", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "public", "timeout", "1"));
        // Same port, but a community the agent was not started with.
        Runner.credential("stk-wrong", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "private", "timeout", "1"));
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stop();
        Files.deleteIfExists(walk);
    }

    @Test
    @Order(1)
    void addModelsTheLibraryAndItsDrives() throws Exception {
        assertEquals(3002, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "stk", Map.of()));
        long lib = ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = '127.0.0.1'")).longValue();
        // Drives are named after the library address plus _DRIVE and their index.
        assertEquals(List.of("127.0.0.1_DRIVE1", "127.0.0.1_DRIVE2"), HostDB.query(
                "SELECT NAME FROM ManagedObject WHERE PARENTKEY = '127.0.0.1' ORDER BY NAME").stream().map(r -> r.get("NAME")).toList());
        Map<String, Object> library = HostDB.first("SELECT * FROM TapeLibrary WHERE DEVICE_ID = ?", lib);
        // The int literals box to Integer, so these columns must come back as Integer, not Long.
        assertEquals(2, library.get("NO_OF_DRIVES"));
        assertEquals(678, library.get("NO_OF_CELLS"));
        assertEquals("ONLINE", library.get("LIBRARY_STATE"));
        assertEquals("Enabled", HostDB.value("SELECT FAST_LOAD FROM StorageTekTapeLibrary WHERE DEVICE_ID = ?", lib));
        // each drive is its own table row: the serial numbers differ
        assertEquals(List.of("479000012345", "479000012346"), HostDB.query("SELECT p.SERIAL_NO FROM LibraryTapeDrive d"
                + " JOIN ProductInfo p ON p.DEVICE_ID = d.DRIVE_ID WHERE d.LIBRARY_ID = ? ORDER BY d.DRIVE_INDEX", lib)
                .stream().map(r -> r.get("SERIAL_NO")).toList());
        // The add links exactly one SNMP credential to the library.
        assertEquals(1L, ((Number) HostDB.value("SELECT COUNT(*) FROM SNMPCredentialMap WHERE MOID = ?", lib)).longValue());
    }

    @Test
    @Order(2)
    void statusPollRaisesEventsAndTheFailedDriveGoesDown() throws Exception {
        // Kept so the walk can be written back later in the same test.
        String shipped = Files.readString(walk);
        // the library reports error (libStatus 3) and drive 1 too (driveStatus 3), offline with 9 get retries
        Files.writeString(walk, shipped
                .replace(".1.3.6.1.4.1.1211.1.12.3.8.0 = INTEGER: 2", ".1.3.6.1.4.1.1211.1.12.3.8.0 = INTEGER: 3")
                .replace(".1.3.6.1.4.1.1211.1.12.4.2.1.10.1 = STRING: \"ONLINE\"", ".1.3.6.1.4.1.1211.1.12.4.2.1.10.1 = STRING: \"OFFLINE\"")
                .replace(".1.3.6.1.4.1.1211.1.12.4.2.1.11.1 = INTEGER: 2", ".1.3.6.1.4.1.1211.1.12.4.2.1.11.1 = INTEGER: 3")
                .replace(".1.3.6.1.4.1.1211.1.12.4.2.1.15.1 = Counter32: 3", ".1.3.6.1.4.1.1211.1.12.4.2.1.15.1 = Counter32: 9"));
        // The status job returns -1 here as in the other status tests.
        assertEquals(-1, Runner.status("127.0.0.1"));
        assertEquals("TAPE LIBRARY STATUS : ERROR, STATE : ONLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE SOURCE = '127.0.0.1' AND ENTITY = '127.0.0.1_Poll' AND SEVERITY = 1"));
        assertEquals("TAPE DRIVE STATUS : ERROR, STATE : OFFLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE ENTITY = '127.0.0.1_DRIVE1_Poll' AND SEVERITY = 1"));
        // Drive 1's status of 3 gives object status 1, matching the severity that the mapping test
        // expects for 3; drive 2 was not edited and stays at 5.
        assertEquals(1, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1_DRIVE1'"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1_DRIVE2'"));
        String drive1 = "SELECT d.DRIVE_STATE, s.GET_RETRIES FROM TapeDrive d JOIN StorageTekLibraryTapeDrive s ON s.DEVICE_ID = d.DEVICE_ID"
                + " JOIN ManagedObject m ON m.MOID = d.DEVICE_ID WHERE m.NAME = '127.0.0.1_DRIVE1'";
        // GET_RETRIES comes back as the string "9", the counter value from the edited walk.
        assertEquals(Map.of("DRIVE_STATE", "OFFLINE", "GET_RETRIES", "9"), HostDB.first(drive1));

        // the walk put back: both alarms clear and the library is back to 5
        Files.writeString(walk, shipped);
        // Later than the first write, so the restored walk is served again.
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 2000));
        assertEquals(-1, Runner.status("127.0.0.1"));
        assertEquals("TAPE LIBRARY STATUS : OK, STATE : ONLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE SOURCE = '127.0.0.1' AND ENTITY = '127.0.0.1_Poll' AND SEVERITY = 5"));
        assertEquals("TAPE DRIVE STATUS : OK, STATE : ONLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE ENTITY = '127.0.0.1_DRIVE1_Poll' AND SEVERITY = 5"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1'"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1_DRIVE1'"));
        // The same row returns to ONLINE and 3 retries, so the poll updates the drive rows in
        // place.
        assertEquals(Map.of("DRIVE_STATE", "ONLINE", "GET_RETRIES", "3"), HostDB.first(drive1));
    }

    @Test
    @Order(3)
    void aLibraryThatGivesNoDriveCountIsStillStored() throws Exception {
        String shipped = Files.readString(walk);
        // The drive-count line is removed together with its newline.
        Files.writeString(walk, shipped.replace(".1.3.6.1.4.1.1211.1.12.4.1.0 = INTEGER: 2\n", ""));
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 4000));
        try {
            // The add only succeeds on an empty address, so the library from the earlier tests is
            // deleted first.
            assertTrue(Runner.delete("127.0.0.1"));
            assertEquals(3002, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "stk", Map.of()));
            long lib = ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = '127.0.0.1'")).longValue();
            // Without the count, NO_OF_DRIVES is stored as 0 and the add still returns 3002.
            assertEquals(0, HostDB.value("SELECT NO_OF_DRIVES FROM TapeLibrary WHERE DEVICE_ID = ?", lib));
        } finally {
            // Restored even if an assertion fails, at a time (+6 s) later than the +4 s edit, for
            // the tests that use the shared agent after this one.
            Files.writeString(walk, shipped);
            Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 6000));
        }
    }

    /** An ADIC library (model 12) with one drive; the drive row's index starts with the library's component id. */
    @Test
    @Order(4)
    void anAdicDriveStoresNoCartridgeClassesAsItsHourlyMounts() throws Exception {
        // The drive suffix is appended to each drive-table column, so all three columns describe
        // one drive row.
        String p = ".1.3.6.1.4.1.3764.1.1.", drive = ".3.1.2.3.2.88.2.5.6.2.7.8";
        String adic = p + "10.3.0 = STRING: \"Scalar i2000\"\n" + p + "30.10.1.1.1 = Hex-STRING: 01 02 03\n"
                + p + "30.10.1.2.1 = INTEGER: 1\n" + p + "200.20.80.110.1.1" + drive + " = INTEGER: 8\n"
                + p + "200.20.80.110.1.11" + drive + " = INTEGER: 1\n"
                + p + "200.20.80.112.1.4" + drive + " = INTEGER: 8\n";   // the supported cartridge classes
        assertEquals(3002, addFromWalk("ADIC Tape Library", "adic", adic));
        // Although the walk gives the cartridge-class column a value of 8, the drive's
        // HOURLY_MOUNTS is stored as "Not Available".
        assertEquals("Not Available", HostDB.value("SELECT a.HOURLY_MOUNTS FROM AdicLibraryTapeDrive a"
                + " JOIN ManagedObject m ON m.MOID = a.DEVICE_ID WHERE m.NAME = '127.0.0.1_DRIVE1'"));
    }

    /** An ADIC 500 library (model 32) with two I/O blades, each with its device 1. */
    @Test
    @Order(5)
    void anAdic500StoresTheDevicesOfEveryBladeUnderTheirBlade() throws Exception {
        String p = ".1.3.6.1.4.1.3764.1.10.10.";
        StringBuilder walk = new StringBuilder();
        // The scalars the modeller reads, each set to 1.
        for (String s : new String[] {"1.1", "1.3", "1.4", "1.5", "1.6", "1.7", "1.8", "1.9", "1.10", "11.1", "13.1",
                "14.1", "14.2", "14.3", "14.4", "14.5", "14.6", "14.30.2"}) {
            walk.append(p).append(s).append(".0 = INTEGER: 1\n");
        }
        for (int b = 1; b <= 2; b++) {
            // Worked line: b = 2, c = 1 gives "…16.1.1.1.2 = INTEGER: 2", so blade 2's index
            // column holds 2 and its other columns hold 1.
            for (int c = 1; c <= 15; c++) {   // blade table: column 1 is the blade index
                walk.append(p + "16.1.1." + c + "." + b + " = INTEGER: " + (c == 1 ? b : 1) + "\n");
            }
            for (int c = 1; c <= 11; c++) {   // blade device table: device index 1 on both blades, column 11 the target LUN
                // With column 11 set to b, the two devices, each with index 1, differ only by
                // blade and target LUN (1 and 2).
                walk.append(p + "16.2.1." + c + "." + b + " = INTEGER: " + (c == 11 ? b : 1) + "\n");
            }
        }
        assertEquals(3002, addFromWalk("ADIC 500 Tape Library", "adic500", walk.toString()));
        // The LEFT JOIN keeps devices without a blade, whose NAME would be null and fail the
        // comparison; the expected rows show LUN 1 under blade 1 and LUN 2 under blade 2.
        assertEquals(List.of(Map.of("TARGET_LUN", 1, "NAME", "127.0.0.1_BLADE1"), Map.of("TARGET_LUN", 2, "NAME", "127.0.0.1_BLADE2")),
                HostDB.query("SELECT d.TARGET_LUN, m.NAME FROM Adic500BladeDevice d LEFT JOIN ManagedObject m ON m.MOID = d.BLADE_ID"
                        + " ORDER BY d.TARGET_LUN"));
    }

    /** The ADIC 500 modeller called on its own, at a port where nothing answers. */
    @Test
    @Order(6)
    void anAdic500AgentThatDoesNotAnswerIsNotReportedAsModelled() throws Exception {
        // The socket binds a free loopback port and takes requests without replying;
        // try-with-resources closes it after the call.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Properties props = new Properties();
            // The keys here are the ones this modeller reads directly, including the upper-case
            // COMMUNITY, PORT and TIMEOUT.
            props.putAll(Map.of("name", "127.0.0.1", "ipAddress", "127.0.0.1", "version", "v2c", "COMMUNITY", "public",
                    "PORT", String.valueOf(silent.getLocalPort()), "TIMEOUT", "1"));
            // No answer within the timeout must give false rather than a modelled library; the
            // second argument is null.
            assertFalse(new Adic500TapeLibraryDataModeller().modelData(props, null, new StorageException()));
        }
    }

    /** Deletes the library at 127.0.0.1 and adds one of the template from an agent answering the walk. */
    static int addFromWalk(String template, String credential, String walkText) throws Exception {
        // Each call gets its own walk file and agent on a free port, so the shared agent's walk is
        // left untouched.
        Path file = Files.createTempFile(credential, ".walk");
        Files.writeString(file, walkText);
        SnmpAgent other = new SnmpAgent(file, 0, "public");
        other.start();
        try {
            // The credential is registered under the given name and points at this call's agent
            // port.
            Runner.credential(credential, "snmp", Map.of("port", String.valueOf(other.getPort()), "community", "public", "timeout", "1"));
            // The delete's result is not checked, so it works whether or not a library is stored
            // at the address.
            Runner.delete("127.0.0.1");
            return Runner.add(template, "127.0.0.1", "SNMP", credential, Map.of());
        } finally {
            // The agent stops right after the add returns, so the added library is not polled
            // afterwards.
            other.stop();
            Files.deleteIfExists(file);
        }
    }

    @Test
    void testConnectionAnswersWithTheRightCommunityOnly() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "SNMP", "stk", Map.of()));
        assertFalse(Runner.testConnection(TEMPLATE, "127.0.0.1", "SNMP", "stk-wrong", Map.of()));
    }

    /** libStatus / driveStatus (1 unknown, 2 ok, 3 error, 4 warning) to the label and the event severity. */
    @Test
    void statusCodesMapToLabelsAndSeverities() {
        // The four arrays line up by index: code "3", for example, gives label "ERROR" and
        // severity 1, and both "7" and "Not Available" give "Not Available" with severity 6.
        String[] codes = {"1", "2", "3", "4", "7", "Not Available"};
        String[] labels = {"UNKNOWN", "OK", "ERROR", "WARNING", "Not Available", "Not Available"};
        int[] severities = {3, 5, 1, 4, 6, 6};
        for (int i = 0; i < codes.length; i++) {
            // Each code is checked against the library and drive mappings of both label and
            // severity, with the code as the failure message.
            assertEquals(labels[i], StoragetekUtil.getLibraryStatus(codes[i]), codes[i]);
            assertEquals(labels[i], StoragetekUtil.getDriveStatus(codes[i]), codes[i]);
            assertEquals(severities[i], StoragetekUtil.getLibSeverityFromStatus(codes[i]), codes[i]);
            assertEquals(severities[i], StoragetekUtil.getDriveSeverityFromStatus(codes[i]), codes[i]);
        }
        assertEquals("Full", StoragetekUtil.getDriveCellStatusEnum("3"));
        assertEquals("Disabled", StoragetekUtil.getLibraryCleanEnabled("1"));
    }
}
