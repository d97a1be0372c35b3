package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Capacity conversions (SANCapacityUtil) as the Pure Storage and SMcli code uses them. */
class CapacityConversionTest {

    @Test
    void unitsAreBinaryAndTheTextTurnsIntoBytes() throws Exception {
        assertEquals("1649267441664", PureStorageUtil.convertCapacityToBytes("1.5T"));
        assertEquals("21474836480", PureStorageUtil.convertCapacityToBytes("20G"));
        assertEquals("1536", PureStorageUtil.convertCapacityToGB("1.5T"));
        assertEquals(2048.0, SmCliInfo.getCapacityInGB("2 TB"));
    }

    @Test
    void gigabyteAndTerabyteFiguresAreCutNotRounded() {
        // 1.9999 TB in bytes, and 1536.9 GB of which the fraction of a GB is dropped
        assertEquals(1.999, SANCapacityUtil.convertCapacityInBytesToTB("2198912450150"));
        assertEquals(1.5, SANCapacityUtil.convertCapacityInGBToTB(1536.9));
        assertEquals(0.976, SANCapacityUtil.convertCapacityInGBToTB(1000));
        assertEquals(1.999, SANCapacityUtil.convertCapacityInBytesToGB("2147376283"));
    }

    @Test
    void aFractionBecomesAPercentage() throws Exception {
        assertEquals(45.67, SANCapacityUtil.convertDecimalToPercentage("0.4567"));
        assertEquals("45", PureStorageUtil.convertDecimalToPercentage("0.4567"));
        assertEquals("12", PureStorageUtil.convertDecimalToPercentage("12.5%"));
    }
}
