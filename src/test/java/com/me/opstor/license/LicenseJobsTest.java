/*
 * Checks the licence figures that Runner.licence reports, and the disk counting and day counting
 * of SANLicenseChecker underneath them. The raid and disk helpers build Properties for
 * SANUtil.createMO: one for an EqualLogic RAID container, one for a disk under it in a given
 * online state. Each count is compared with a reading taken before the objects are created, so
 * rows left in the shared database by other tests do not change the result.
 */
package com.me.opstor.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import standin.HostDB;
import com.me.opstor.utils.SANUtil;

import standin.Runner;

/** The licence figures job, and the disk count rules it rests on. */
class LicenseJobsTest {

    /**
     * Returns the new MOID, but callers ignore it because disks find their RAID by name.
     */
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
        // The disk is tied to its RAID by name, so raid must run before any disk of that RAID is
        // created.
        d.put("MO_PARENT_NAME", raid);
        d.put("MO_DISPLAY_NAME", id);
        d.put("MO_TYPE", "DISK");
        d.put("MO_IS_CONTAINER", "false");
        // An online disk counts at once; a spare counts only after its ManagedObject STATE becomes
        // 5, as the second test shows.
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
        // Three disks are created but the count rises by two, because the spare disk is left out.
        assertEquals((Integer) before.get("countOfAddedDisks") + 2, m.get("countOfAddedDisks"));
        assertEquals((Long) before.get("diskCountForElementBasedLicense") + 2, m.get("diskCountForElementBasedLicense"));
        assertEquals(false, m.get("addonEnabled"));
        assertNull(m.get("addonExpiryDate"));
        // With no add-on expiry date the remaining days are -1, the same value
        // getStorageAddonRemainingDays gives for null.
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
        // State 5 brings the unmanaged spare into the count: before + 1 becomes before + 2.
        HostDB.update("UPDATE ManagedObject SET STATE = 5 WHERE NAME = ?", "DISK_count-raid_1");
        assertEquals(before + 2, c.getCountOfAddedDisks());
        // Changing the type of an online disk to RAIDController removes it from the count again,
        // so counting goes by the object type.
        HostDB.update("UPDATE ManagedObject SET TYPE = 'RAIDController' WHERE NAME = ?", "DISK_count-raid_0");
        assertEquals(before + 1, c.getCountOfAddedDisks());
    }

    @Test
    void remainingDaysRunToTheEndOfTheExpiryDay() {
        SANLicenseChecker c = SANLicenseChecker.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted without a time of day, so today's date yields 0 and not a negative
        // fraction, and yesterday's yields -1.
        assertEquals(10, c.getStorageAddonRemainingDays(day.format(new Date(System.currentTimeMillis() + 10 * 86400000L))));
        assertEquals(0, c.getStorageAddonRemainingDays(day.format(new Date())));
        assertEquals(-1, c.getStorageAddonRemainingDays(day.format(new Date(System.currentTimeMillis() - 86400000L))));
        assertEquals(-1, c.getStorageAddonRemainingDays(null));
    }
}
