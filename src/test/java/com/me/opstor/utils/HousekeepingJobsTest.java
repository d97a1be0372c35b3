package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.Test;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.sun.net.httpserver.HttpServer;

import standin.HostDB;
import standin.HttpDevice;
import standin.Runner;
import standin.SnmpAgent;
import standin.SshDevice;

/** Deleting a device, and the clean-up of storage entries left without their managed object. */
class HousekeepingJobsTest {

    /** Row count of every table. */
    static Map<String, Object> counts() {
        Map<String, Object> m = new TreeMap<>();
        for (Map<String, Object> t : HostDB.query("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
            m.put((String) t.get("TABLE_NAME"), HostDB.value("SELECT COUNT(*) FROM \"" + t.get("TABLE_NAME") + "\""));
        }
        return m;
    }

    static final String VALUES_OF = "SELECT COUNT(*) FROM STATSDATA s JOIN PolledData p ON p.ID = s.POLLID WHERE p.AGENT = ?";

    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    /** A switch with a failed port: its ports, its monitor and its alarm go with it; the hosts behind it stay. */
    @Test
    void deletingASwitchLeavesNoRowOfItsPortsMonitorsOrAlarms() throws Exception {
        String portStatus = ".1.3.6.1.3.94.1.10.1.7.16.0.0.5.30.53.120.22.0.0.0.0.0.0.0.0.2 = INTEGER: ";
        Path walk = Files.createTempDirectory("hk").resolve("switch.walk");
        Files.writeString(walk, Files.readString(Paths.get("stubs/devices/snmp/fcfa-brocade.walk")).replace(portStatus + "3", portStatus + "5"));
        SnmpAgent agent = new SnmpAgent(walk, 0, "public");
        agent.start();
        try {
            Runner.credential("hkfc", "snmp", Map.of("port", String.valueOf(agent.getPort())));
            assertEquals(3002, Runner.add("Brocade FC Switch", "127.0.0.1", "SNMP", "hkfc", Map.of()));
            String provider = "com.me.opstor.performance.FCSwitchSensorPollProvider";
            Runner.monitor("127.0.0.1", "Switch Temperature", provider, "Switch Temperature");
            Runner.perf("127.0.0.1", provider);
            Runner.status("127.0.0.1");
            assertEquals(2, count(VALUES_OF, "127.0.0.1"));
            assertEquals(1, count("SELECT COUNT(*) FROM Alert WHERE SOURCE = '127.0.0.1'"));
            // the ids of the switch, of the objects under it and of their monitors
            Object[] ids = HostDB.query("SELECT MOID FROM ManagedObject WHERE NAME = ?1 OR PARENTKEY = ?1 UNION SELECT p.ID FROM PolledData p"
                    + " JOIN ManagedObject m ON m.NAME = p.AGENT WHERE m.NAME = ?1 OR m.PARENTKEY = ?1", "127.0.0.1")
                    .stream().map(r -> r.get("MOID")).toArray();

            assertTrue(Runner.delete("127.0.0.1"));
            // no id column of any table holds one of them
            for (Map<String, Object> c : HostDB.query("SELECT TABLE_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC'"
                    + " AND DATA_TYPE IN ('BIGINT', 'INTEGER') AND COLUMN_NAME LIKE '%ID'")) {
                assertNull(HostDB.first("SELECT 1 FROM \"" + c.get("TABLE_NAME") + "\" WHERE \"" + c.get("COLUMN_NAME") + "\" = ANY(?)",
                        (Object) ids), c.toString());
            }
            assertEquals(0, count("SELECT COUNT(*) FROM PolledData WHERE AGENT = '127.0.0.1'")
                    + count("SELECT COUNT(*) FROM Alert WHERE SOURCE = '127.0.0.1'"));
            assertEquals(2, count("SELECT COUNT(*) FROM ManagedObject WHERE CLASSNAME = 'Node'"));
        } finally {
            agent.stop();
            Files.deleteIfExists(walk);
        }
    }

    /**
     * A REST array, then a CLI array with a failed health on the same address: each delete leaves
     * every table but the event history as it was before the add, so the next device finds no host
     * rows, monitors, values or alarms of the last one.
     */
    @Test
    void deletedArraysLeaveNothingBehindOnTheirAddress() throws Exception {
        HttpServer pure = HttpDevice.start(Paths.get("stubs/devices/http/purestorage"), 0, "pureuser", "purepass", false);
        Path unity = Files.createTempFile("unity", ".txt");
        Files.writeString(unity, Files.readString(Paths.get("stubs/devices/cli/unity/unity.txt")).replace(
                "\"on\",\"OK (5)\",\"The system is operating normally.\"",
                "\"on\",\"Non-recoverable error (30)\",\"The system has experienced one or more nonrecoverable problems.\""));
        SshServer ssh = SshDevice.start(0, "unity123", unity, "service@spa:~> ");
        try {
            Runner.credential("hkpure", "storageapi", Map.of("user", "pureuser", "password", "purepass",
                    "port", String.valueOf(pure.getAddress().getPort())));
            Runner.credential("hkunity", "cli", Map.of("user", "service", "password", "unity123", "port", String.valueOf(ssh.getPort()),
                    "prompt", ">"));
            Map<String, Object> before = counts();

            assertEquals(3002, Runner.add("Pure Storage API", "127.0.0.1", "StorageAPI", "hkpure", Map.of()));
            Runner.monitor("pure-fa01.127.0.0.1", "Volume_Utilization", "StorageRESTAPI", "Volume_Utilization", Map.of("saveAbsolutes", "true"));
            Runner.perf("pure-fa01.127.0.0.1", "StorageRESTAPI");
            assertEquals(1, count("SELECT COUNT(*) FROM StorageHostWWN"));
            assertEquals(2, count(VALUES_OF, "pure-fa01.127.0.0.1"));
            assertTrue(Runner.delete("pure-fa01.127.0.0.1"));
            assertEquals(before, counts());

            assertEquals(3002, Runner.add("EMC Unity", "127.0.0.1", "CLI", "hkunity", Map.of()));
            assertEquals(-1, Runner.status("127.0.0.1"));
            assertEquals(1, count("SELECT COUNT(*) FROM Alert WHERE SOURCE = '127.0.0.1' AND SEVERITY = 1"));
            assertTrue(Runner.delete("127.0.0.1"));
            // the alarm goes with the array; the event history stays
            Map<String, Object> after = counts();
            after.remove("EVENT");
            before.remove("EVENT");
            assertEquals(before, after);
        } finally {
            pure.stop(0);
            ssh.stop();
            Files.deleteIfExists(unity);
        }
    }

    /** Listing the switches for the summary report gives back the database connection it takes. */
    @Test
    void listingTheSwitchesLeavesNoConnectionOpen() throws Exception {
        String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
        long before = count(sessions);
        SANDBUtil.getAllFCSwitchDetails("admin");
        assertEquals(before, count(sessions));
    }

    @Test
    void storageEntriesWithoutTheirManagedObjectAreRemoved() throws Exception {
        Properties raid = new Properties();
        raid.put("name", "hk-raid");
        raid.put("category", "RAID");
        OpManagerObject raidMO = (OpManagerObject) SANUtil.createMO(raid);
        // A disk whose RAID is gone (no parent, its SANDiskDrive row names a deleted RAID) and the
        // storage entry of a component whose managed object is gone.
        Properties disk = new Properties();
        disk.put("MO_NAME", "hk-orphan-disk");
        disk.put("MO_TYPE", "DISK");
        long diskId = SANUtil.createMO(disk).getMoID();
        HostDB.update("INSERT INTO SANDiskDrive (DISK_ID, PARENT_ID) VALUES (?, ?)", diskId, -5L);
        long staleId = HostDB.nextId();
        HostDB.update("INSERT INTO MANAGEDOBJECTID (MOID) VALUES (?)", staleId);
        HostDB.update("INSERT INTO SanManagedObject (DEVICE_ID, NAME) VALUES (?, ?)", staleId, "hk-gone-controller");
        HostDB.update("INSERT INTO RaidController (DEVICE_ID) VALUES (?)", staleId);

        SANUtil.checkAndDeleteStorageDeviceInfo(raidMO);
        assertNull(HostDB.first("SELECT * FROM ManagedObject WHERE NAME = 'hk-orphan-disk'"));
        assertNull(HostDB.first("SELECT * FROM SANDiskDrive WHERE DISK_ID = ?", diskId));
        assertNull(HostDB.first("SELECT * FROM SanManagedObject WHERE DEVICE_ID = ?", staleId));
        assertNull(HostDB.first("SELECT * FROM RaidController WHERE DEVICE_ID = ?", staleId));
        assertEquals("hk-raid", HostDB.value("SELECT NAME FROM ManagedObject WHERE MOID = ?", raidMO.getMoID()));
    }
}
