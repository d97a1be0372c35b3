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
    void aFractionBecomesAPercentage() throws Exception {
        assertEquals("45", PureStorageUtil.convertDecimalToPercentage("0.4567"));
        assertEquals("12", PureStorageUtil.convertDecimalToPercentage("12.5%"));
    }
}
