package com.me.opstor.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.HostDB;
import com.me.opstor.utils.StoragetekUtil;

import standin.Runner;
import standin.SnmpAgent;

/** The jobs of an SNMP tape library (StorageTek, model 2) against the agent answering stubs/devices/snmp/storagetek.walk. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SnmpTapeLibraryJobsTest {

    static final String TEMPLATE = "StorageTek Tape Library";
    static Path walk;
    static SnmpAgent agent;

    @BeforeAll
    static void startAgent() throws Exception {
        walk = Files.createTempFile("storagetek", ".walk");
        Files.copy(Path.of(System.getProperty("opstor.home"), "stubs/devices/snmp/storagetek.walk"), walk,
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        agent = new SnmpAgent(walk, 0, "public");
        agent.start();
        Runner.credential("stk", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "public", "timeout", "1"));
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
        assertEquals(List.of("127.0.0.1_DRIVE1", "127.0.0.1_DRIVE2"), HostDB.query(
                "SELECT NAME FROM ManagedObject WHERE PARENTKEY = '127.0.0.1' ORDER BY NAME").stream().map(r -> r.get("NAME")).toList());
        Map<String, Object> library = HostDB.first("SELECT * FROM TapeLibrary WHERE DEVICE_ID = ?", lib);
        assertEquals(2, library.get("NO_OF_DRIVES"));
        assertEquals(678, library.get("NO_OF_CELLS"));
        assertEquals("ONLINE", library.get("LIBRARY_STATE"));
        assertEquals("Enabled", HostDB.value("SELECT FAST_LOAD FROM StorageTekTapeLibrary WHERE DEVICE_ID = ?", lib));
        // each drive is its own table row: the serial numbers differ
        assertEquals(List.of("479000012345", "479000012346"), HostDB.query("SELECT p.SERIAL_NO FROM LibraryTapeDrive d"
                + " JOIN ProductInfo p ON p.DEVICE_ID = d.DRIVE_ID WHERE d.LIBRARY_ID = ? ORDER BY d.DRIVE_INDEX", lib)
                .stream().map(r -> r.get("SERIAL_NO")).toList());
        assertEquals(1L, ((Number) HostDB.value("SELECT COUNT(*) FROM SNMPCredentialMap WHERE MOID = ?", lib)).longValue());
    }

    @Test
    @Order(2)
    void statusPollRaisesEventsAndTheFailedDriveGoesDown() throws Exception {
        String shipped = Files.readString(walk);
        // the library reports error (libStatus 3) and drive 1 too (driveStatus 3), offline with 9 get retries
        Files.writeString(walk, shipped
                .replace(".1.3.6.1.4.1.1211.1.12.3.8.0 = INTEGER: 2", ".1.3.6.1.4.1.1211.1.12.3.8.0 = INTEGER: 3")
                .replace(".1.3.6.1.4.1.1211.1.12.4.2.1.10.1 = STRING: \"ONLINE\"", ".1.3.6.1.4.1.1211.1.12.4.2.1.10.1 = STRING: \"OFFLINE\"")
                .replace(".1.3.6.1.4.1.1211.1.12.4.2.1.11.1 = INTEGER: 2", ".1.3.6.1.4.1.1211.1.12.4.2.1.11.1 = INTEGER: 3")
                .replace(".1.3.6.1.4.1.1211.1.12.4.2.1.15.1 = Counter32: 3", ".1.3.6.1.4.1.1211.1.12.4.2.1.15.1 = Counter32: 9"));
        assertEquals(-1, Runner.status("127.0.0.1"));
        assertEquals("TAPE LIBRARY STATUS : ERROR, STATE : ONLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE SOURCE = '127.0.0.1' AND ENTITY = '127.0.0.1_Poll' AND SEVERITY = 1"));
        assertEquals("TAPE DRIVE STATUS : ERROR, STATE : OFFLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE ENTITY = '127.0.0.1_DRIVE1_Poll' AND SEVERITY = 1"));
        assertEquals(1, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1_DRIVE1'"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1_DRIVE2'"));
        String drive1 = "SELECT d.DRIVE_STATE, s.GET_RETRIES FROM TapeDrive d JOIN StorageTekLibraryTapeDrive s ON s.DEVICE_ID = d.DEVICE_ID"
                + " JOIN ManagedObject m ON m.MOID = d.DEVICE_ID WHERE m.NAME = '127.0.0.1_DRIVE1'";
        assertEquals(Map.of("DRIVE_STATE", "OFFLINE", "GET_RETRIES", "9"), HostDB.first(drive1));

        // the walk put back: both alarms clear and the library is back to 5
        Files.writeString(walk, shipped);
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 2000));
        assertEquals(-1, Runner.status("127.0.0.1"));
        assertEquals("TAPE LIBRARY STATUS : OK, STATE : ONLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE SOURCE = '127.0.0.1' AND ENTITY = '127.0.0.1_Poll' AND SEVERITY = 5"));
        assertEquals("TAPE DRIVE STATUS : OK, STATE : ONLINE",
                HostDB.value("SELECT MESSAGE FROM Event WHERE ENTITY = '127.0.0.1_DRIVE1_Poll' AND SEVERITY = 5"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1'"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = '127.0.0.1_DRIVE1'"));
        assertEquals(Map.of("DRIVE_STATE", "ONLINE", "GET_RETRIES", "3"), HostDB.first(drive1));
    }

    @Test
    @Order(3)
    void aLibraryThatGivesNoDriveCountIsStillStored() throws Exception {
        String shipped = Files.readString(walk);
        Files.writeString(walk, shipped.replace(".1.3.6.1.4.1.1211.1.12.4.1.0 = INTEGER: 2\n", ""));
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 4000));
        try {
            assertTrue(Runner.delete("127.0.0.1"));
            assertEquals(3002, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "stk", Map.of()));
            long lib = ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = '127.0.0.1'")).longValue();
            assertEquals(0, HostDB.value("SELECT NO_OF_DRIVES FROM TapeLibrary WHERE DEVICE_ID = ?", lib));
        } finally {
            Files.writeString(walk, shipped);
            Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 6000));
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
        String[] codes = {"1", "2", "3", "4", "7", "Not Available"};
        String[] labels = {"UNKNOWN", "OK", "ERROR", "WARNING", "Not Available", "Not Available"};
        int[] severities = {3, 5, 1, 4, 6, 6};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(labels[i], StoragetekUtil.getLibraryStatus(codes[i]), codes[i]);
            assertEquals(labels[i], StoragetekUtil.getDriveStatus(codes[i]), codes[i]);
            assertEquals(severities[i], StoragetekUtil.getLibSeverityFromStatus(codes[i]), codes[i]);
            assertEquals(severities[i], StoragetekUtil.getDriveSeverityFromStatus(codes[i]), codes[i]);
        }
        assertEquals("Full", StoragetekUtil.getDriveCellStatusEnum("3"));
        assertEquals("Disabled", StoragetekUtil.getLibraryCleanEnabled("1"));
    }
}
