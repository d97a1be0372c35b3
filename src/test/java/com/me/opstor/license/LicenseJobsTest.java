package com.me.opstor.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.adventnet.nms.util.HostDB;
import com.adventnet.persistence.WritableDataObject;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;

import standin.Runner;
import standin.SnmpAgent;

/** The licence figures job, and the disk licence and disk count rules it rests on. */
class LicenseJobsTest {

    static long raid(String name) throws Exception {
        Properties p = new Properties();
        p.put("name", name);
        p.put("displayName", name);
        p.put("type", "EqualLogic");
        p.put("category", "RAID");
        p.put("isContainer", "true");
        p.put("modelId", "35");
        return SANUtil.createMO(p).getMoID();
    }

    static Properties disk(String raid, String id, String state) {
        Properties d = new Properties();
        d.put("MO_NAME", "DISK_" + raid + "_" + id);
        d.put("MO_PARENT_NAME", raid);
        d.put("MO_DISPLAY_NAME", id);
        d.put("MO_TYPE", "DISK");
        d.put("MO_IS_CONTAINER", "false");
        d.put("ONLINE_STATE", state);
        return d;
    }

    @Test
    void licenceFiguresCountTheManagedDisksAndRefuseTheAddOn() throws Exception {
        Map<String, Object> before = Runner.licence();
        raid("lic-raid");
        SANUtil.createMO(disk("lic-raid", "0", "online"));
        SANUtil.createMO(disk("lic-raid", "1", "online"));
        SANUtil.createMO(disk("lic-raid", "2", "spare"));

        Map<String, Object> m = Runner.licence();
        assertEquals((Integer) before.get("countOfAddedDisks") + 2, m.get("countOfAddedDisks"));
        assertEquals((Long) before.get("diskCountForElementBasedLicense") + 2, m.get("diskCountForElementBasedLicense"));
        assertEquals(false, m.get("addonEnabled"));
        assertNull(m.get("addonExpiryDate"));
        assertEquals(-1L, m.get("remainingDays"));
        assertEquals(Map.of("registered", false), m.get("enableStorageAddOn"));
        assertEquals(2L, ((Map) m.get("deviceDiskCount")).get("lic-raid"));
        Map<String, Object> row = ((List<Map<String, Object>>) m.get("licenceView")).stream()
                .filter(r -> "lic-raid".equals(r.get("name"))).findFirst().get();
        assertEquals("RAID", row.get("category"));
        assertEquals(2L, row.get("diskCount"));
    }

    @Test
    void aDiskIsCountedWhenManagedOrUnmanagedInStateFive() throws Exception {
        SANLicenseChecker c = SANLicenseChecker.getInstance();
        raid("count-raid");
        int before = c.getCountOfAddedDisks();
        SANUtil.createMO(disk("count-raid", "0", "online"));
        SANUtil.createMO(disk("count-raid", "1", "spare"));
        assertEquals(before + 1, c.getCountOfAddedDisks());
        HostDB.update("UPDATE ManagedObject SET STATE = 5 WHERE NAME = ?", "DISK_count-raid_1");
        assertEquals(before + 2, c.getCountOfAddedDisks());
        HostDB.update("UPDATE ManagedObject SET TYPE = 'RAIDController' WHERE NAME = ?", "DISK_count-raid_0");
        assertEquals(before + 1, c.getCountOfAddedDisks());
    }

    @Test
    void theDiskLicenceRefusesANewDiskWithItsLimit() throws Exception {
        long raidId = raid("refused-raid");
        Properties d = disk("refused-raid", "0", "online");
        d.put("PARENT_ID", raidId);
        WritableDataObject dataObject = new WritableDataObject();
        SANLicenseException e = assertThrows(SANLicenseException.class, () -> SANDiskUtil.addDiskDrive(dataObject, "35", d));
        assertEquals(0, e.getMaxDisksAllowed());
        assertNull(HostDB.first("SELECT MOID FROM ManagedObject WHERE NAME = ?", "DISK_refused-raid_0"));
        assertEquals(0, dataObject.size("SANDiskDrive"));

        // A new disk found by a poll or an API model is refused the same way; updateDiskDrives' callers
        // catch no licence exception, so it leaves the disk out and goes on.
        ArrayList<Properties> disks = new ArrayList<>();
        disks.add(d);
        SANDiskUtil.updateDiskDrives(dataObject, "35", raidId, disks);
        assertEquals(0, dataObject.size("SANDiskDrive"));
    }

    @Test
    void aRaidWhoseDisksNeedTheLicenceIsRefusedWith5412AndLeavesNothing() throws Exception {
        SnmpAgent agent = new SnmpAgent(Paths.get("stubs/devices/snmp/equallogic.walk"), 0, "public");
        agent.start();
        try {
            Runner.credential("eql", "snmp", Map.of("port", String.valueOf(agent.getPort())));
            Object objects = HostDB.value("SELECT COUNT(*) FROM ManagedObject");
            Object sanObjects = HostDB.value("SELECT COUNT(*) FROM SanManagedObject");
            assertEquals(5412, Runner.add("Dell EqualLogic", "127.0.0.1", "SNMP", "eql", Map.of()));
            assertEquals(objects, HostDB.value("SELECT COUNT(*) FROM ManagedObject"));
            assertEquals(sanObjects, HostDB.value("SELECT COUNT(*) FROM SanManagedObject"));
        } finally {
            agent.stop();
        }
    }

    @Test
    void remainingDaysRunToTheEndOfTheExpiryDay() {
        SANLicenseChecker c = SANLicenseChecker.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(10, c.getStorageAddonRemainingDays(day.format(new Date(System.currentTimeMillis() + 10 * 86400000L))));
        assertEquals(0, c.getStorageAddonRemainingDays(day.format(new Date())));
        assertEquals(-1, c.getStorageAddonRemainingDays(day.format(new Date(System.currentTimeMillis() - 86400000L))));
        assertEquals(-1, c.getStorageAddonRemainingDays(null));
    }
}
