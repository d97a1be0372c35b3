package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import standin.HostDB;

import standin.Runner;
import standin.SnmpAgent;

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

    @Test
    void deletingADeviceRemovesEverythingItsAddWrote() throws Exception {
        SnmpAgent agent = new SnmpAgent(Paths.get("stubs/devices/snmp/storagetek.walk"), 0, "public");
        agent.start();
        try {
            Runner.credential("stk", "snmp", Map.of("port", String.valueOf(agent.getPort())));
            Map<String, Object> before = counts();
            assertEquals(3002, Runner.add("StorageTek Tape Library", "127.0.0.1", "SNMP", "stk", Map.of()));
            assertTrue(((Number) HostDB.value("SELECT COUNT(*) FROM TapeLibrary")).intValue() > 0);
            assertTrue(Runner.delete("127.0.0.1"));
            assertEquals(before, counts());
        } finally {
            agent.stop();
        }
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
