/*
 * Checks that capacity text such as "1.5T" or "2 TB" becomes bytes or gigabytes with binary units,
 * that fractions become whole percentages, and that the RAID capacity poller reports 100 when used
 * capacity equals configured capacity.
 */
package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.performance.RAIDCapacityPollProvider;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import standin.HostDB;

/** Capacity conversions (SANCapacityUtil) as the Pure Storage and SMcli code uses them. */
class CapacityConversionTest {

    @Test
    void unitsAreBinaryAndTheTextTurnsIntoBytes() throws Exception {
        // 1.5 × 1024⁴ = 1.5 × 1099511627776 = 1649267441664, so T means 1024⁴ and not 10¹².
        assertEquals("1649267441664", PureStorageUtil.convertCapacityToBytes("1.5T"));
        assertEquals("21474836480", PureStorageUtil.convertCapacityToBytes("20G"));
        // 1.5 × 1024 = 1536, given without a fraction.
        assertEquals("1536", PureStorageUtil.convertCapacityToGB("1.5T"));
        assertEquals(2048.0, SmCliInfo.getCapacityInGB("2 TB"));
    }

    @Test
    void aFractionBecomesAPercentage() throws Exception {
        // 0.4567 × 100 = 45.67 gives "45": the fraction is cut off, not rounded.
        assertEquals("45", PureStorageUtil.convertDecimalToPercentage("0.4567"));
        // A value that already ends in "%" is taken as a percentage, and 12.5 becomes "12".
        assertEquals("12", PureStorageUtil.convertDecimalToPercentage("12.5%"));
    }

    @Test
    void aFullArrayReportsAHundredPercentUtilisation() {
        long moid = HostDB.nextId();
        // The configured and used capacities are both "2", so used over configured is 2/2, which
        // is 100%.
        HostDB.update("INSERT INTO Raid (DEVICE_ID, CONFIG_CAPACITY, USED_CAPACITY) VALUES (?, ?, ?)", moid, "2", "2");
        Properties moProps = new Properties();
        moProps.setProperty("moid", String.valueOf(moid));
        moProps.setProperty("displayName", "full-array");
        ManagedObject mo = new ManagedObject();
        mo.setProperties(moProps);
        Properties pdProps = new Properties();
        pdProps.setProperty("name", "Capacity Utilization");
        PolledData pd = new PolledData();
        pd.setProperties(pdProps);
        List<StorageDataCollectionObject> sdcos = new RAIDCapacityPollProvider().handlePollData(mo, new Vector<>(List.of(pd)));
        // The first collection object's first data row carries the utilisation under
        // "InstanceValue".
        assertEquals(100.0, sdcos.get(0).getDataList().get(0).get("InstanceValue"));
    }
}
