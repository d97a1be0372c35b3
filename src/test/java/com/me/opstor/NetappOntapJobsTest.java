/*
 * Adds a NetApp ONTAP cluster once, over ZAPI, against an HTTP device on a free port serving the
 * answers under stubs/devices/http/netapp-ontap. The class has no method order. Two tests stop the
 * server and restart it on the same port from an edited copy: one in the class-wide temp dir, one
 * in a per-test dir. Any test that runs later is served by whichever copy was started last. The
 * remaining tests read rows from the single add, or register monitors, poll, and read the newest
 * STATSDATA value.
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
 * NetApp ONTAP cluster (model 73) over ZAPI through the NetApp SDK stand-in: the jobs through the host's
 * entry points against standin.HttpDevice answering from stubs/devices/http/netapp-ontap. The licence
 * refuses each new disk: the cluster is added without its disks.
 */
class NetappOntapJobsTest {

    static final String TEMPLATE = "NetApp ONTAP Cluster";
    /**
     * The same address is used for the add and for every lookup, since the object is named after
     * it.
     */
    static final String DEVICE = "127.0.0.1";
    static final Path ANSWERS = Paths.get("stubs/devices/http/netapp-ontap");

    @TempDir
    static Path dir;
    static HttpServer server;
    static int port;
    /**
     * Result of the one add, checked by addWritesTheClusterAndItsComponents.
     */
    static int added;

    @BeforeAll
    static void addDevice() throws Exception {
        server = HttpDevice.start(ANSWERS, 0, "admin", "Secret2", false);
        port = server.getAddress().getPort();
        Runner.credential("na", "netappapi", Map.of("user", "admin", "password", "Secret2", "port", String.valueOf(port)));
        added = Runner.add(TEMPLATE, DEVICE, "NetAppAPI", "na", Map.of());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Takes a full Path, unlike the Huawei helper that resolves inside dir. It does nothing when
     * the regex finds no match.
     */
    static void replace(Path file, String regex, String replacement) throws Exception {
        Files.writeString(file, Files.readString(file, StandardCharsets.UTF_8).replaceAll(regex, replacement));
    }

    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    @Test
    void addWritesTheClusterAndItsComponents() {
        assertEquals(3002, added);
        // Throws a NullPointerException if the add made no object under DEVICE.
        long moid = ((Number) value("SELECT MOID FROM ManagedObject WHERE NAME = ?", DEVICE)).longValue();
        assertEquals(1L, ((Number) value("SELECT COUNT(*) FROM SANNetAppAPICredentialMap WHERE MOID = ?", moid)).longValue());
        assertEquals("9.8.1", value("SELECT FW_VER FROM ProductInfo WHERE DEVICE_ID = ?", moid));
        // configured, used and free capacity are the sums over the aggregates (bytes, stored in TB)
        assertEquals("2.4561", String.valueOf(value("SELECT CONFIG_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        assertEquals("0.4905", String.valueOf(value("SELECT USED_CAPACITY FROM Raid WHERE DEVICE_ID = ?", moid)));
        assertEquals(2L, ((Number) value("SELECT COUNT(*) FROM StorageNodeDetails WHERE RAID_ID = ?", moid)).longValue());
        assertEquals(0L, ((Number) value("SELECT COUNT(*) FROM SANDiskDrive")).longValue());
        assertEquals(2L, ((Number) value("SELECT COUNT(*) FROM StorageAggregateDetails WHERE RAID_ID = ?", moid)).longValue());
        // Three volumes, including svm1_root, which the utilization test reads later.
        assertEquals(3L, ((Number) value("SELECT COUNT(*) FROM StorageVolumeInfo WHERE RAID_ID = ?", moid)).longValue());
        // LUN free capacity = size - size-used
        assertEquals("75161927680", String.valueOf(value("SELECT FREE_CAPACITY FROM StorageLunDetails WHERE LUN_NAME = '/vol/vol_db/lun_db01'")));
        assertEquals(4L, ((Number) value("SELECT COUNT(*) FROM StoragePortDetails WHERE RAID_ID = ?", moid)).longValue());
    }

    @Test
    void statusPollStoresTheChangedVolumeState() throws Exception {
        assertEquals("online", value("SELECT STATUS FROM StorageVolumeInfo WHERE VOLUME_NAME = 'vol_home'"));
        // Stopped first so the restarted server on the same port answers from the edited copy.
        server.stop(0);
        AnswerFiles.copy(ANSWERS, dir);
        // (?s) lets .*? cross lines from vol_home's name to its nearest state element, so only
        // vol_home's state becomes offline.
        replace(dir.resolve("zapi/volume-get-iter.xml"), "(?s)(<name>vol_home</name>.*?<state>)online(</state>)", "$1offline$2");
        server = HttpDevice.start(dir, port, "admin", "Secret2", false);

        // This poll returns -1 after the volume goes offline.
        assertEquals(-1, Runner.status(DEVICE));
        assertEquals("offline", value("SELECT STATUS FROM StorageVolumeInfo WHERE VOLUME_NAME = 'vol_home'"));
        // vol_db is unchanged in the copy and keeps its stored state.
        assertEquals("online", value("SELECT STATUS FROM StorageVolumeInfo WHERE VOLUME_NAME = 'vol_db'"));
    }

    @Test
    void performancePollStoresTheUtilizations() throws Exception {
        long vol = Runner.monitor(DEVICE, "Volume_Utilization", "StorageRESTAPI", "Volume_Utilization");
        long aggr = Runner.monitor(DEVICE, "Aggregate_Utilization", "StorageRESTAPI", "Aggregate_Utilization");
        long disk = Runner.monitor(DEVICE, "Disk_Utilization", "StorageRESTAPI", "Disk_Utilization");
        // Sets SAVEABSOLUTES on the three new polls only, so raw values are stored.
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE ID IN (?, ?, ?)", vol, aggr, disk);
        Runner.perf(DEVICE, "StorageRESTAPI");
        assertEquals(20L, statsValue(vol, "vol_db"));
        assertEquals(5L, statsValue(vol, "svm1_root"));
        assertEquals(25L, statsValue(aggr, "aggr1_n1"));
        assertEquals(10L, statsValue(aggr, "aggr2_n2"));
        // used-blocks / physical-blocks: 54942960 of 219771840 blocks, a spare uses none
        assertEquals(25L, statsValue(disk, "1.0.0"));
        // The spare disk reports no used blocks, which gives 0 and not a missing row (-1).
        assertEquals(0L, statsValue(disk, "1.0.3"));
    }

    @Test
    void performancePollStoresTheUtilizationOfLunsOfManyGigabytes() throws Exception {
        long lun = Runner.monitor(DEVICE, "Lun_Utilization", "StorageRESTAPI", "Lun_Utilization");
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE ID = ?", lun);
        Runner.perf(DEVICE, "StorageRESTAPI");
        // size-used / size: 30 GiB of 100 GiB and 5 GiB of 20 GiB
        assertEquals(30L, statsValue(lun, "/vol/vol_db/lun_db01"));
        // 5 / 20 = 25.
        assertEquals(25L, statsValue(lun, "/vol/vol_db/lun_log01"));
    }

    @Test
    void performancePollSumsTheIscsiTotalsOfEveryVserver(@TempDir Path svm2) throws Exception {
        server.stop(0);
        AnswerFiles.copy(ANSWERS, svm2);
        // a second vserver's entry, a copy of svm1's
        Path iscsi = svm2.resolve("zapi/iscsi-stats-get-iter.xml");
        String xml = Files.readString(iscsi, StandardCharsets.UTF_8);
        // From the first opening tag to the end of the first closing tag, so only svm1's entry is
        // taken.
        String entry = xml.substring(xml.indexOf("<iscsi-stats-info>"), xml.indexOf("</iscsi-stats-info>") + "</iscsi-stats-info>".length());
        // Places the copy, with svm1 renamed svm2, right after the original, giving two vserver
        // entries.
        Files.writeString(iscsi, xml.replace(entry, entry + entry.replace("svm1", "svm2")));
        server = HttpDevice.start(svm2, port, "admin", "Secret2", false);

        long received = Runner.monitor(DEVICE, "Total_iSCSI_Received", "StorageRESTAPI", "Total_iSCSI_Received");
        HostDB.update("UPDATE PolledData SET SAVEABSOLUTES = TRUE WHERE ID = ?", received);
        Runner.perf(DEVICE, "StorageRESTAPI");
        // 12500 received by each of svm1 and svm2
        assertEquals(25000L, ((Number) value("SELECT VAL FROM STATSDATA WHERE POLLID = ? ORDER BY TTIME DESC LIMIT 1", received)).longValue());
    }

    /**
     * Newest value for the poll and instance, or -1 when no row exists.
     */
    static long statsValue(long pollId, String instance) {
        Object v = value("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ? ORDER BY TTIME DESC LIMIT 1", pollId, instance);
        return v == null ? -1 : ((Number) v).longValue();
    }

    @Test
    void testConnectionReadsTheOntapVersion() {
        assertTrue(Runner.testConnection(TEMPLATE, DEVICE, "NetAppAPI", "na", Map.of()));
    }

    @Test
    void wrongPasswordFailsThroughTheErrorCollector() {
        // Registered on the running server's port with a password it rejects.
        Runner.credential("nabad", "netappapi", Map.of("user", "admin", "password", "wrong", "port", String.valueOf(port)));
        StorageException e = new StorageException();
        // Goes through the discovery utility so the HTTP 401 ends up in the collector's text.
        assertFalse(new SANDiscoveryUtil().testConnection(new Properties(), DEVICE, "NetAppAPI", TEMPLATE, "nabad", e));
        assertTrue(e.toString().contains("Critical [1001] Server returned HTTP 401"), e.toString());
    }
}
