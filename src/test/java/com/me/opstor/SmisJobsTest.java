/*
 * Runs the discovery, add, status, performance and user-property jobs of a generic SMI-S template
 * through the runner, against a local CIM provider, in their Order numbers on one shared database.
 * startProvider copies the repository into a temporary directory so that edit can rewrite lines in
 * place. The provider serves that copy, and each edit moves the file's time on so that the next
 * job reads the change. Later tests depend on earlier ones: the status and performance tests need
 * the array stored by add, and the last add runs after that array is deleted.
 */
package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.datacollector.helper.SMISHelperImpl;
import com.me.opstor.discovery.raid.SMISDiscovery;
import com.me.opstor.framework.exception.StorageException;

import javax.wbem.cim.UnsignedInt64;

import standin.CimProvider;
import standin.Runner;

/**
 * The jobs of the generic SMI-S template "HDS SMI-S" (model 30, metadata under conf/metadata) through
 * the runner, against the CIM provider stand-in serving a copy of stubs/devices/cim/hds-smis.repo,
 * which the status and performance tests change. The tests share one database and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmisJobsTest {

    static final String TEMPLATE = "HDS SMI-S";
    static final String IP = "127.0.0.1";
    static final String RAID = "hds.85011234";
    static final String NS = "root/hitachi/smis";
    static Path repo;
    static CimProvider provider;

    @BeforeAll
    static void startProvider() throws Exception {
        repo = Files.createTempDirectory("smis").resolve("hds.repo");
        Files.copy(Paths.get("stubs/devices/cim/hds-smis.repo"), repo);
        provider = CimProvider.start(repo, 0, "system", "manager");
        String port = String.valueOf(provider.port());
        Runner.credential("hds", "smi", Map.of("user", "system", "password", "manager", "port", port, "ssl", "Disabled", "namespace", NS));
        Runner.credential("hdsbad", "smi", Map.of("user", "system", "password", "wrong", "port", port, "ssl", "Disabled", "namespace", NS));
    }

    @AfterAll
    static void stopProvider() {
        provider.stop();
    }

    /**
     * cell hands the query straight to HostDB.value, and count narrows the same numeric result to
     * long.
     */
    static Object cell(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    /** Replaces the first line equal to from after "instance <id>" in the repository, and moves its time on. */
    static void edit(String id, String from, String to) throws Exception {
        // The replaced line is the first one equal to from at or after the instance line. If the
        // instance lacks that line, the loop walks on into later instances, and a missing id or
        // line runs past the end with an IndexOutOfBoundsException.
        List<String> lines = Files.readAllLines(repo, StandardCharsets.UTF_8);
        int i = 0;
        while (!lines.get(i).startsWith("instance " + id + " ")) {
            i++;
        }
        while (!lines.get(i).equals(from)) {
            i++;
        }
        lines.set(i, to);
        FileTime before = Files.getLastModifiedTime(repo);
        Files.write(repo, lines, StandardCharsets.UTF_8);
        // The time is moved 2000 ms past its previous value, so it differs even when the rewrite
        // falls within the same clock tick.
        Files.setLastModifiedTime(repo, FileTime.fromMillis(before.toMillis() + 2000));
    }

    static long latest(String graph, String instance) {
        // Takes the newest sample by TTIME for one graph and one instance, joining STATSDATA to
        // PolledData on the poll id, with LIMIT 1 keeping only that row.
        return ((Number) cell("SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ?"
                + " ORDER BY s.TTIME DESC LIMIT 1", graph, instance)).longValue();
    }

    @Test
    @Order(1)
    void wrongPasswordIsReportedByTheDiscovery() throws Exception {
        assertFalse(Runner.testConnection(TEMPLATE, IP, "SMI", "hdsbad", Map.of()));
        Properties props = new Properties();
        // The discovery is called directly with the wrong password, so that its error message can
        // be compared with the smierror3 resource string.
        props.putAll(Map.of("name", IP, "ipAddress", IP, "modelId", "30", "smiusername", "system", "smipassword", "wrong",
                "ssl", "Disabled", "port", String.valueOf(provider.port()), "namespace", NS, "smiServerIP", IP));
        SMISDiscovery discovery = new SMISDiscovery();
        assertFalse(discovery.discover(props, new StorageException()));
        assertTrue(discovery.getErrorMsg().contains(NmsUtil.GetString("opstor.server.discovery.smierror3")));
        // Through the runner the same refusal gives 5127 and leaves no ManagedObject rows.
        assertEquals(5127, Runner.add(TEMPLATE, IP, "SMI", "hdsbad", Map.of()));
        assertEquals(0, count("SELECT COUNT(*) FROM ManagedObject"));
    }

    @Test
    @Order(2)
    void testConnection() {
        assertTrue(Runner.testConnection(TEMPLATE, IP, "SMI", "hds", Map.of()));
    }

    @Test
    @Order(3)
    void add() throws Exception {
        assertEquals(3002, Runner.add(TEMPLATE, IP, "SMI", "hds", Map.of()));
        long raid = ((Number) cell("SELECT MOID FROM ManagedObject WHERE NAME = ?", RAID)).longValue();
        assertEquals(IP, cell("SELECT IPADDRESS FROM OpManagerObject WHERE NAME = ?", RAID));
        // There are seven objects in all, and ldev.02 sits under pool.0 through its PARENTKEY.
        assertEquals(7, count("SELECT COUNT(*) FROM ManagedObject"));
        assertEquals(RAID + ".pool.0", cell("SELECT PARENTKEY FROM ManagedObject WHERE NAME = ?", RAID + ".ldev.02"));
        assertEquals(2, count("SELECT COUNT(*) FROM SMIDiskDrive WHERE DEVICE_ID = ?", raid));
        assertEquals(2, ((Number) cell("SELECT NO_OF_DRIVES FROM Raid WHERE DEVICE_ID = ?", raid)).intValue());
        assertEquals("1200.0", cell("SELECT SYSTEM_CAPACITY FROM Raid WHERE DEVICE_ID = ?", raid));
        assertEquals("TRUE", cell("SELECT PRIMORDIAL FROM SMIStoragePool WHERE POOL_ID = ?", "HDS.85011234.POOL.PRIMORDIAL"));
        assertEquals("200", cell("SELECT VOLUME_SPACE FROM SMIStorageVolume WHERE DEVICE_ID = ? AND VOLUME_NAME = ?", raid, "HDS.85011234.LDEV.02"));
        assertEquals("OK", cell("SELECT VOLUME_STATUS FROM SMIStorageVolume WHERE VOLUME_NAME = ?", "HDS.85011234.LDEV.01"));
    }

    @Test
    @Order(4)
    void statusOfAChangedVolume() throws Exception {
        // Only ldev1's status becomes 7 while ldev2 keeps 2, so exactly one volume and one event
        // should change.
        edit("ldev1", "OperationalStatus uint16[] 2", "OperationalStatus uint16[] 7");
        Runner.status(RAID);
        assertEquals("Non-Recoverable Error", cell("SELECT VOLUME_STATUS FROM SMIStorageVolume WHERE VOLUME_NAME = ?", "HDS.85011234.LDEV.01"));
        assertEquals("OK", cell("SELECT VOLUME_STATUS FROM SMIStorageVolume WHERE VOLUME_NAME = ?", "HDS.85011234.LDEV.02"));
        // The event's entity is the volume's object name with _Poll appended, and it is the only
        // event raised.
        assertEquals(1, ((Number) cell("SELECT SEVERITY FROM Event WHERE SOURCE = ? AND ENTITY = ?", RAID, RAID + ".ldev.01_Poll")).intValue());
        assertEquals(1, count("SELECT COUNT(*) FROM Event"));
    }

    @Test
    @Order(5)
    void performanceThroughTheSmiFormulas() throws Exception {
        for (String graph : new String[] {"SMIS_VolumeIORate", "SMIS_VolumeAvgReadSize", "SMIS_VolumeAvgWriteSize",
                "SMIS_VolumePercentRead", "SMIS_VolumePercentWrite"}) {
            // Each graph is registered on the array with the same poll provider class and with
            // saveAbsolutes set to true.
            Runner.monitor(RAID, graph, "com.me.opstor.performance.SMISPollProvider", graph, Map.of("saveAbsolutes", "true"));
        }
        // The first poll stores 0 as LDEV 00:01's rate, since there is no earlier sample to
        // compare with.
        Runner.perf(RAID, null);
        assertEquals(0, latest("SMIS_VolumeIORate", "LDEV 00:01"));
        // a sample 300 s later: 30000 IOs, 15000 reads of 480000 KB, 15000 writes of 240000 KB
        edit("st1", "StatisticTime datetime 20240501120000.000000+000", "StatisticTime datetime 20240501120500.000000+000");
        edit("st1", "TotalIOs uint64 100000", "TotalIOs uint64 130000");
        edit("st1", "ReadIOs uint64 60000", "ReadIOs uint64 75000");
        edit("st1", "KBytesRead uint64 1920000", "KBytesRead uint64 2400000");
        edit("st1", "WriteIOs uint64 40000", "WriteIOs uint64 55000");
        edit("st1", "KBytesWritten uint64 1280000", "KBytesWritten uint64 1520000");
        Runner.perf(RAID, null);
        // Worked through: 130000 - 100000 = 30000 IOs over 300 s gives 100 per second. 2400000 -
        // 1920000 = 480000 KB over 75000 - 60000 = 15000 reads gives 32 KB, and 240000 KB over
        // 15000 writes gives 16 KB. 15000 reads out of 30000 IOs gives 50% read and 50% write.
        assertEquals(100, latest("SMIS_VolumeIORate", "LDEV 00:01"));
        assertEquals(32, latest("SMIS_VolumeAvgReadSize", "LDEV 00:01"));
        assertEquals(16, latest("SMIS_VolumeAvgWriteSize", "LDEV 00:01"));
        assertEquals(50, latest("SMIS_VolumePercentRead", "LDEV 00:01"));
        assertEquals(50, latest("SMIS_VolumePercentWrite", "LDEV 00:01"));
        // LDEV 00:02's counters were not edited, so its rate stays 0.
        assertEquals(0, latest("SMIS_VolumeIORate", "LDEV 00:02"));
    }

    @Test
    @Order(6)
    void addKeepsTheSnmpFlagAsAUserProperty() {
        assertEquals("false", cell("SELECT PROPVAL FROM TOPOUSERPROPS WHERE NAME = ? AND PROPNAME = ?", RAID, "isSNMP"));
    }

    @Test
    @Order(7)
    void addPicksItsOwnArrayOfTheProvider() throws Exception {
        // the other array at 127.0.0.10, whose address contains 127.0.0.1
        edit("sys2", "OtherIdentifyingInfo string[] 85099999|127.0.0.2", "OtherIdentifyingInfo string[] 85099999|127.0.0.10");
        // The array is deleted first, so the add below rebuilds it against the edited provider.
        assertTrue(Runner.delete(RAID));
        assertEquals(3002, Runner.add(TEMPLATE, IP, "SMI", "hds", Map.of()));
        // Only this array's two disks are counted; matching on the address text would also pull in
        // the other array's drives.
        assertEquals(2, count("SELECT COUNT(*) FROM SMIDiskDrive d JOIN ManagedObject m ON m.MOID = d.DEVICE_ID WHERE m.NAME = ?", RAID));
    }

    /**
     * 1288490188800 is 1200 × 1073741824, which is above Integer.MAX_VALUE of 2147483647, so
     * getValueByType has to return it as a long without narrowing.
     */
    @Test
    @Order(8)
    void uInt64PropertyAboveTheIntRangeKeepsItsValue() {
        // the primordial pool's TotalManagedSpace of the repository, 1200 GiB
        assertEquals(1288490188800L, new SMISHelperImpl().getValueByType(new UnsignedInt64("1288490188800"), "uInt64", "TotalManagedSpace"));
    }
}
