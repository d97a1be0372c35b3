package com.me.opstor.smi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt64;

import standin.HostDB;
import com.me.opstor.connector.util.smi.ThreeParSMIUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.smi.SMIConnectionObject;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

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
    static final String ARRAY = "2ff70002ac01a2b3127.0.0.1";
    static Path repo;
    static CimProvider provider;
    static int add;

    static Map<String, String> credential(int port, String password) {
        return Map.of("user", "3paradm", "password", password, "port", String.valueOf(port), "ssl", "Disabled",
                "namespace", "root/tpd");
    }

    @BeforeAll
    static void addArray() throws Exception {
        Path shipped = Path.of(System.getProperty("opstor.home"), "stubs/devices/cim/hp3par.repo");
        repo = Files.createTempFile("hp3par", ".repo");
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

    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    static long raidId() {
        return ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", ARRAY)).longValue();
    }

    /** Replaces text in a repository file; the new stamp makes the provider read it again. */
    static void edit(Path file, String from, String to) throws Exception {
        String s = Files.readString(file);
        assertTrue(s.contains(from), from);
        FileTime before = Files.getLastModifiedTime(file);
        Files.writeString(file, s.replace(from, to));
        Files.setLastModifiedTime(file, FileTime.fromMillis(before.toMillis() + 2000));
    }

    @Test
    void addKeepsNoUnlicensedDiskAndModelsTheArray() {
        assertEquals(3002, add);
        assertEquals(0, count("SELECT COUNT(*) FROM SANDiskDrive"));
        long raid = raidId();
        assertEquals("0.9766", String.valueOf(HostDB.value("SELECT CONFIG_CAPACITY FROM Raid WHERE DEVICE_ID = ?", raid)));
        assertEquals("0.293", String.valueOf(HostDB.value("SELECT FREE_CAPACITY FROM Raid WHERE DEVICE_ID = ?", raid)));
        assertEquals("HP_3PAR 7200", HostDB.value("SELECT MODEL FROM ProductInfo WHERE DEVICE_ID = ?", raid));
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
        String ok = "OperationalStatus uint16[] 2\nOtherIdentifyingInfo";
        String failed = "OperationalStatus uint16[] 7\nOtherIdentifyingInfo";
        String cageOk = "AudibleAlarmState uint16 1\nOperationalStatus uint16[] 2";
        String cageFailed = "AudibleAlarmState uint16 1\nOperationalStatus uint16[] 7";
        edit(repo, ok, failed);
        edit(repo, cageOk, cageFailed);
        try {
            assertEquals(-1, Runner.status(ARRAY));
        } finally {
            edit(repo, failed, ok);
            edit(repo, cageFailed, cageOk);
        }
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

    /** The credential names no SMI server (no smiserverip): the poll takes the array's address, as the add did, and runs as a status poll. */
    @Test
    void statusPollRunsAsOneWithoutAnSmiServerOnTheCredential() throws Exception {
        Path log = Path.of(System.getProperty("opstor.home"), "logs", "opstor.log");
        long from = Files.exists(log) ? Files.size(log) : 0;
        Runner.status(ARRAY);
        byte[] all = Files.readAllBytes(log);
        String written = new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
        assertTrue(written.contains("ThreePARArrayStatusPoller]StorageException [IP : 127.0.0.1 | Polling Type : StatusPoll | Errors : 0]"),
                written);
    }

    @Test
    void performancePollStoresUtilisationStatusAndReadShare() throws Exception {
        Runner.monitor(ARRAY, "ThreePAR_SMI_Storagepool_Utilization", "StorageSMI", "", Map.of("saveAbsolutes", "true"));
        Runner.monitor(ARRAY, "SMI_Storage_Array_Status", "StorageSMI", "", Map.of("numericType", "2"));
        Runner.monitor(ARRAY, "ThreePAR_ARRAY_PercentRead", "StorageSMI", "", Map.of("saveAbsolutes", "true"));
        Runner.perf(ARRAY, "StorageSMI");
        edit(repo, "StatisticTime datetime 20240301100000.000000+000\nTotalIOs uint64 1000000\nReadIOs uint64 600000",
                "StatisticTime datetime 20240301100500.000000+000\nTotalIOs uint64 1100000\nReadIOs uint64 660000");
        Runner.perf(ARRAY, "StorageSMI");

        String sql = "SELECT s.VAL FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.NAME = ? AND s.INSTANCE = ?";
        assertEquals(75L, ((Number) HostDB.value(sql, "ThreePAR_SMI_Storagepool_Utilization", "FC_r5")).longValue());
        assertEquals(40L, ((Number) HostDB.value(sql, "ThreePAR_SMI_Storagepool_Utilization", "Concrete pool")).longValue());
        assertEquals(60L, ((Number) HostDB.value(sql, "ThreePAR_ARRAY_PercentRead", "3par-s1")).longValue());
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
        assertFalse(new SANDiscoveryUtil().testConnection(new Properties(), "127.0.0.1", "SMI", TEMPLATE, "3par-wrong", e));
        assertTrue(e.toString().contains("Communication") && e.toString().contains("CIM_ERR_ACCESS_DENIED"), e.toString());
    }

    static StorageInstanceBuilder builder(Map<String, String> extra) throws Exception {
        Properties p = new Properties();
        p.putAll(Map.of("ipAddress", "127.0.0.1", "modelId", "51", "smiusername", "3paradm", "smipassword", "3pardata",
                "namespace", "root/tpd", "ssl", "Disabled", "port", String.valueOf(provider.port())));
        p.putAll(extra);
        return new StorageInstanceBuilder(p);
    }

    /**
     * The association walks from the array (nodes, their ports and batteries, disks and their
     * packages, pools and their volumes, package, cages, cage power supplies) and the capacities
     * summed from them: disk chunks of 1 GiB, the primordial pool as configured space, the concrete
     * pool's free space.
     */
    @Test
    void associationWalksBuildTheArrayAndItsCapacities() throws Exception {
        List<StorageObject> objects = new ThreeParSMIUtil(builder(Map.of()), new StorageException()).modelRaid();
        assertEquals(1, objects.size());
        StorageObject obj = objects.get(0);
        int[][] expected = { {1, 2}, {2, 3}, {4, 1}, {5, 5}, {7, 2}, {8, 3}, {9, 2} };
        for (int[] e : expected) {
            assertEquals(e[1], obj.getRegisteredComponentSize(e[0]), "component type " + e[0]);
        }
        RaidComponent raid = (RaidComponent) obj.peekComponent();
        assertEquals("2ff70002ac01a2b3127.0.0.1", raid.moName);
        assertEquals("3.3.1.648", raid.version);
        assertEquals("Rack A1, Row 3", raid.location);
        assertEquals("2", raid.noOfDrives);
        assertEquals(String.valueOf(1000L << 30), raid.rawCapacity);
        assertEquals("1073741824000", raid.configuredCapacity);
        assertEquals("322122547200", raid.freeCapacity);
        assertEquals("751619276800", raid.usedCapacity);

        // a status poll models only the array whose name is the device's
        StorageInstanceBuilder other = builder(Map.of("moName", "otherarray127.0.0.1"));
        other.isStatusPoll = true;
        assertTrue(new ThreeParSMIUtil(other, new StorageException()).modelRaid().isEmpty());
    }

    @Test
    void valuesAreConverted() throws Exception {
        assertEquals("20 01 00 02 ac 01 a2 b3", ThreeParSMIUtil.getFormattedWwnString("20010002AC01A2B3"));
        assertEquals("50 01 10 a0", ThreeParSMIUtil.getFormattedWwnString("50:01:10:A0"));
        assertEquals("N", ThreeParSMIUtil.getPortType(10));
        assertEquals("G", ThreeParSMIUtil.getPortType(18));
        assertEquals("Unknown", ThreeParSMIUtil.getPortType(5));
        assertEquals("Fiber Channel", ThreeParSMIUtil.getLinkTechnology(4));

        ThreeParSMIUtil util = new ThreeParSMIUtil(builder(Map.of()), new StorageException());
        assertEquals(322122547200L, util.convertBytes("300", "1073741824"));
        assertEquals(0L, util.convertBytes(null, "512"));
        assertEquals(1, util.getSeverityFromOperStatus("OK-Non-Recoverable Error"));
        assertEquals(4, util.getSeverityFromOperStatus("Error"));
        assertEquals(3, util.getSeverityFromOperStatus("Dormant"));
        assertEquals(5, util.getSeverityFromOperStatus("OK"));
        assertEquals(1, ThreeParSMIUtil.getSeverityForCageOperatorPanelState("Failed"));
        assertEquals("Error", util.getPowerSupplyACStatus("2"));

        SMIConnectionObject sco = new SMIConnectionObject();
        assertEquals("OK-Error", SMICommonUtil.getOperationalStatus(new Vector<>(Arrays.asList("2", "6"))));
        assertEquals("OK-Offline", sco.getFCOtherOperationalStatus(new Vector<>(Arrays.asList("3", "9"))));
        assertEquals("offline", sco.getOnlineStateFromOperStatus("Lost Communication"));
        assertEquals("spare", sco.getOnlineStateFromOperStatus("Stopped"));
        assertEquals("online", sco.getOnlineStateFromOperStatus("OK"));
    }

    static CIMInstance stats(int type, String instanceId, String elementName, long total, long reads, long readHits, long writeHits) {
        Vector<CIMProperty> p = new Vector<>();
        p.add(new CIMProperty("InstanceID", new CIMValue(instanceId)));
        p.add(new CIMProperty("ElementName", new CIMValue(elementName)));
        p.add(new CIMProperty("ElementType", new CIMValue(new UnsignedInt16(String.valueOf(type)))));
        p.add(new CIMProperty("TotalIOs", new CIMValue(new UnsignedInt64(String.valueOf(total)))));
        p.add(new CIMProperty("ReadIOs", new CIMValue(new UnsignedInt64(String.valueOf(reads)))));
        p.add(new CIMProperty("ReadHitIOs", new CIMValue(new UnsignedInt64(String.valueOf(readHits)))));
        p.add(new CIMProperty("WriteHitIOs", new CIMValue(new UnsignedInt64(String.valueOf(writeHits)))));
        return new CIMInstance(new CIMObjectPath("TPD_BlockStatisticalData"), p);
    }

    static Map<String, Object> values(StorageDataCollectionObject sdco) {
        Map<String, Object> m = new HashMap<>();
        for (Map d : sdco.getDataList()) {
            m.put(String.valueOf(d.get("InstanceName")), d.get("InstanceValue"));
        }
        return m;
    }

    /**
     * The SMI formulas over two samples of the block statistics, with the 3PAR instance names: a
     * volume's from its ElementName, a node's from its InstanceID. The first sample only seeds the
     * cache.
     */
    @Test
    void smiFormulasUseTheDeltasOfTwoSamples() {
        SMIConnectionObject sco = new SMIConnectionObject();
        StorageDataCollectionObject first = sco.computeReadPercent(951, "51", new StorageDataCollectionObject("ThreePAR_VOLUME_PercentRead"),
                List.of(stats(8, "TPDSTATS:vv_data01-8", "Volume vv_data01 Statistical Data", 700000, 420000, 0, 0),
                        stats(4, "TPDSTATS:node0-4", "node0 Statistical Data", 500000, 300000, 0, 0)));
        assertTrue(first.getDataList() == null || first.getDataList().isEmpty());
        StorageDataCollectionObject second = sco.computeReadPercent(951, "51", new StorageDataCollectionObject("ThreePAR_VOLUME_PercentRead"),
                List.of(stats(8, "TPDSTATS:vv_data01-8", "Volume vv_data01 Statistical Data", 700300, 420100, 0, 0),
                        stats(4, "TPDSTATS:node0-4", "node0 Statistical Data", 501000, 300999, 0, 0)));
        assertEquals(Map.of("vv_data01", new BigInteger("33"), "node0", new BigInteger("99")), values(second));

        sco.computeTotalHitIO(951, "51", new StorageDataCollectionObject("ThreePAR_DISK_PercentHit"),
                List.of(stats(10, "TPDSTATS:0-10", "Disk 0 Statistical Data", 1000, 0, 100, 100)));
        StorageDataCollectionObject hit = sco.computeTotalHitIO(951, "51", new StorageDataCollectionObject("ThreePAR_DISK_PercentHit"),
                List.of(stats(10, "TPDSTATS:0-10", "Disk 0 Statistical Data", 1200, 0, 130, 120)));
        assertEquals(Map.of("0", new BigInteger("25")), values(hit));
    }
}
