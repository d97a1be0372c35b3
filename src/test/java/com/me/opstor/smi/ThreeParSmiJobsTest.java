/*
 * Adds an HP 3PAR array over SMI against a local CIM provider that serves a temporary copy of a
 * repository file, runs status, performance and connection jobs through Runner, and reads what
 * they stored from the host database. The setup copies the repository, starts the provider,
 * registers one credential with the right password and one with a wrong one, and adds the array
 * once, keeping the result for the first test. The tests change the provider's answers by
 * replacing text in the copy through edit. No method order is set, so a test that changes the
 * repository for one poll puts the text back in a finally block.
 */
package com.me.opstor.smi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.HostDB;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;

import standin.CimProvider;
import standin.Runner;

/**
 * The jobs of an HP 3PAR array (model 51, SMI-S through ThreeParSMI) against standin.CimProvider
 * serving a copy of stubs/devices/cim/hp3par.repo (the tests edit the copy). The licence stand-in
 * grants no disk: adding the array keeps none of its disks (SANDiskUtil leaves each refused disk out
 * and the add goes on).
 */
class ThreeParSmiJobsTest {

    static final String TEMPLATE = "HP 3PAR";
    /**
     * The name the add gives the array; events, alerts and ManagedObject rows are looked up by it.
     */
    static final String ARRAY = "2ff70002ac01a2b3127.0.0.1";
    static Path repo;
    static CimProvider provider;
    /**
     * The add result is kept and checked in a test, so a failed add shows up as a failed test.
     */
    static int add;

    /**
     * Only the password differs between the two credentials, so the wrong-password test fails on
     * authentication alone and not on the connection settings.
     */
    static Map<String, String> credential(int port, String password) {
        return Map.of("user", "3paradm", "password", password, "port", String.valueOf(port), "ssl", "Disabled",
                "namespace", "root/tpd");
    }

    @BeforeAll
    static void addArray() throws Exception {
        // opstor.home must be set as a system property, otherwise Path.of receives null.
        Path shipped = Path.of(System.getProperty("opstor.home"), "stubs/devices/cim/hp3par.repo");
        repo = Files.createTempFile("hp3par", ".repo");
        // createTempFile has already made the target file, so without REPLACE_EXISTING the copy
        // would fail because the file exists.
        Files.copy(shipped, repo, StandardCopyOption.REPLACE_EXISTING);
        provider = CimProvider.start(repo, 0, "3paradm", "3pardata");
        Runner.credential("3par", "smi", credential(provider.port(), "3pardata"));
        Runner.credential("3par-wrong", "smi", credential(provider.port(), "wrong"));
        add = Runner.add(TEMPLATE, "127.0.0.1", "SMI", "3par", Map.of());
    }

    @AfterAll
    static void stop() throws Exception {
        provider.stop();
        Files.deleteIfExists(repo);
    }

    /**
     * HostDB.value returns a plain Object, so the count is read through Number, whatever integer
     * type comes back.
     */
    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    static long raidId() {
        return ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", ARRAY)).longValue();
    }

    /** Replaces text in a repository file; the new stamp makes the provider read it again. */
    static void edit(Path file, String from, String to) throws Exception {
        String s = Files.readString(file);
        // Fails with the missing text as its message, so a repository that no longer holds the
        // text is reported instead of being left unchanged; note that replace changes every
        // occurrence, not only the first.
        assertTrue(s.contains(from), from);
        FileTime before = Files.getLastModifiedTime(file);
        Files.writeString(file, s.replace(from, to));
        // The stamp is set two seconds past its previous value, so it always differs from the one
        // the provider last read, even when the write lands within the file system's time
        // granularity.
        Files.setLastModifiedTime(file, FileTime.fromMillis(before.toMillis() + 2000));
    }

    @Test
    void addKeepsNoUnlicensedDiskAndModelsTheArray() {
        // The add still returns 3002 even though no disk was licensed.
        assertEquals(3002, add);
        assertEquals(0, count("SELECT COUNT(*) FROM SANDiskDrive"));
        long raid = raidId();
        // String.valueOf lets the comparison hold whether the column comes back as text or as a
        // number.
        assertEquals("0.9766", String.valueOf(HostDB.value("SELECT CONFIG_CAPACITY FROM Raid WHERE DEVICE_ID = ?", raid)));
        assertEquals("0.293", String.valueOf(HostDB.value("SELECT FREE_CAPACITY FROM Raid WHERE DEVICE_ID = ?", raid)));
        assertEquals("HP_3PAR 7200", HostDB.value("SELECT MODEL FROM ProductInfo WHERE DEVICE_ID = ?", raid));
        // Two controller rows, and node0 reports the state OK/Inited.
        assertEquals(2, count("SELECT COUNT(*) FROM RaidController WHERE RAID_ID = ?", raid));
        assertEquals("OK/Inited", HostDB.value("SELECT CONTROLLER_STATE FROM RaidController WHERE CONTROLLER_NAME = 'node0'"));
        assertEquals(3, count("SELECT COUNT(*) FROM StoragePortDetails WHERE RAID_ID = ?", raid));
        assertEquals("CPG", HostDB.value("SELECT TYPE FROM StoragePoolDetails WHERE POOLID = 'FC_r5'"));
        assertEquals("2", String.valueOf(HostDB.value("SELECT NO_OF_VOLUMES FROM StoragePoolDetails WHERE POOLID = 'FC_r5'")));
        assertEquals("107374182400", HostDB.value("SELECT TOTAL_CAPACITY FROM StorageVolumeInfo WHERE VOLUME_NAME = 'vv_data01'"));
        assertEquals("DCN1", HostDB.value("SELECT TYPE FROM StorageChassis WHERE RAID_ID = ?", raid));
        assertEquals(5, count("SELECT COUNT(*) FROM StorageHardwareDetails WHERE RAID_ID = ?", raid));
    }

    @Test
    void statusPollRaisesAnEventForTheChangedArrayStatus() throws Exception {
        // Each search string takes in the next line, so only the OperationalStatus followed by
        // OtherIdentifyingInfo (the array) or the one after AudibleAlarmState (the cage) is
        // changed.
        String ok = "OperationalStatus uint16[] 2\nOtherIdentifyingInfo";
        String failed = "OperationalStatus uint16[] 7\nOtherIdentifyingInfo";
        String cageOk = "AudibleAlarmState uint16 1\nOperationalStatus uint16[] 2";
        String cageFailed = "AudibleAlarmState uint16 1\nOperationalStatus uint16[] 7";
        edit(repo, ok, failed);
        edit(repo, cageOk, cageFailed);
        // The finally block restores both texts even when the status check fails, so the other
        // tests see the original repository.
        try {
            assertEquals(-1, Runner.status(ARRAY));
        } finally {
            edit(repo, failed, ok);
            edit(repo, cageFailed, cageOk);
        }
        // Exactly one critical-severity event for the array status, with the Raid row still in
        // place after the poll.
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND SEVERITY = 1 AND MESSAGE = ?", ARRAY,
                "Array Operational Status - Non-Recoverable Error"));
        assertEquals(1, count("SELECT COUNT(*) FROM Raid WHERE DEVICE_ID = ?", raidId()));
        // the cage's other checks, all OK, leave its alarm raised
        assertEquals(1, count("SELECT COUNT(*) FROM Alert WHERE SOURCE = ? AND SEVERITY = 1 AND MESSAGE = ?", ARRAY,
                "Cage Operational Status - Non-Recoverable Error"));

        // the repository put back: both alarms clear and the array is back to 5
        assertEquals(-1, Runner.status(ARRAY));
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND SEVERITY = 5 AND MESSAGE = ?", ARRAY,
                "Array Operational Status - OK"));
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND SEVERITY = 5 AND MESSAGE = ?", ARRAY,
                "Cage Operational Status - OK"));
        assertEquals(5, HostDB.value("SELECT STATUS FROM ManagedObject WHERE NAME = ?", ARRAY));
    }

    @Test
    void anUnrecoverableCageAudibleAlarmIsCritical() throws Exception {
        // The alarm value changes from 1 to 3; the following OperationalStatus anchors the
        // replacement to the cage's alarm line.
        String alarmOk = "AudibleAlarmState uint16 1\nOperationalStatus";
        String alarmUnrecoverable = "AudibleAlarmState uint16 3\nOperationalStatus";
        edit(repo, alarmOk, alarmUnrecoverable);
        try {
            Runner.status(ARRAY);
        } finally {
            edit(repo, alarmUnrecoverable, alarmOk);
        }
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND SEVERITY = 1 AND MESSAGE = ?", ARRAY,
                "Cage Audible Alarm Status - Unrecoverable"));
        // Polls again on the restored repository, with no check, so later tests start from a poll
        // of the unchanged data.
        Runner.status(ARRAY);
    }

    /** The credential names no SMI server (no smiserverip): the poll takes the array's address, as the add did, and runs as a status poll. */
    @Test
    void statusPollRunsAsOneWithoutAnSmiServerOnTheCredential() throws Exception {
        Path log = Path.of(System.getProperty("opstor.home"), "logs", "opstor.log");
        // The log size before the poll marks where this poll's output starts; a missing log counts
        // as empty.
        long from = Files.exists(log) ? Files.size(log) : 0;
        Runner.status(ARRAY);
        byte[] all = Files.readAllBytes(log);
        // Only the bytes appended after that size are decoded, so earlier runs written to the same
        // log cannot match.
        String written = new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
        // The line shows the poll ran as a StatusPoll against the array's own address, with zero
        // errors.
        assertTrue(written.contains("ThreePARArrayStatusPoller]StorageException [IP : 127.0.0.1 | Polling Type : StatusPoll | Errors : 0]"),
                written);
    }

    @Test
    void performancePollStoresUtilisationStatusAndReadShare() throws Exception {
        // Three metrics are monitored with their own options before the first perf run, which
        // collects the first sample.
        Runner.monitor(ARRAY, "ThreePAR_SMI_Storagepool_Utilization", "StorageSMI", "", Map.of("saveAbsolutes", "true"));
        Runner.monitor(ARRAY, "SMI_Storage_Array_Status", "StorageSMI", "", Map.of("numericType", "2"));
        Runner.monitor(ARRAY, "ThreePAR_ARRAY_PercentRead", "StorageSMI", "", Map.of("saveAbsolutes", "true"));
        Runner.perf(ARRAY, "StorageSMI");
        // The edit moves StatisticTime on by five minutes and raises TotalIOs by 100000 and
        // ReadIOs by 60000, so the second run has a change to work from.
        edit(repo, "StatisticTime datetime 20240301100000.000000+000\nTotalIOs uint64 1000000\nReadIOs uint64 600000",
                "StatisticTime datetime 20240301100500.000000+000\nTotalIOs uint64 1100000\nReadIOs uint64 660000");
        Runner.perf(ARRAY, "StorageSMI");

        String sql = "SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ?";
        assertEquals(75L, ((Number) HostDB.value(sql, "ThreePAR_SMI_Storagepool_Utilization", "FC_r5")).longValue());
        assertEquals(40L, ((Number) HostDB.value(sql, "ThreePAR_SMI_Storagepool_Utilization", "Concrete pool")).longValue());
        // The read share is the read change over the total change: 60000 / 100000 × 100 = 60.
        assertEquals(60L, ((Number) HostDB.value(sql, "ThreePAR_ARRAY_PercentRead", "3par-s1")).longValue());
        // LIMIT 1 is needed because each perf run can store a status row for the instance.
        assertEquals("OK", HostDB.value("SELECT s.VAL FROM STRINGDATA s JOIN PolledData p ON p.ID = s.POLLID"
                + " WHERE p.NAME = 'SMI_Storage_Array_Status' AND s.INSTANCE = '3par-s1' LIMIT 1"));
    }

    @Test
    void testConnectionFindsTheStorageSystem() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "3par", Map.of()));
    }

    @Test
    void aWrongPasswordIsReportedAsACommunicationError() {
        StorageException e = new StorageException();
        // The exception object passed in collects the failure, so the false result and the error
        // text are checked separately.
        assertFalse(new SANDiscoveryUtil().testConnection(new Properties(), "127.0.0.1", "SMI", TEMPLATE, "3par-wrong", e));
        assertTrue(e.toString().contains("Communication") && e.toString().contains("CIM_ERR_ACCESS_DENIED"), e.toString());
    }
}
