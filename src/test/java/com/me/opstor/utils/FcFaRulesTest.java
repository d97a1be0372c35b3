package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The rules the FC-MGMT switch jobs rest on: FA-MIB codes to text and severity, speeds, sensor readings, WWNs. */
class FcFaRulesTest {

    @Test
    void statusCodesToTextAndSeverity() {
        // connUnitStatus: ok(3), warning(4), failed(5); unknown(1) and unreadable text give 6
        assertEquals(5, FcFaUtil.getSeverityFromStatus("3"));
        assertEquals(3, FcFaUtil.getSeverityFromStatus("4"));
        assertEquals(1, FcFaUtil.getSeverityFromStatus("5"));
        assertEquals(6, FcFaUtil.getSeverityFromStatus("1"));
        assertEquals(6, FcFaUtil.getSeverityFromStatus("Not Available"));
        assertEquals("WARNING", FcFaUtil.getSwitchOperStatus("4"));
        // connUnitState online(2): the status poller raises switch events only then
        assertEquals("ONLINE", FcFaUtil.getSwitchAdminStatus("2"));
        // connUnitPortStatus ready(3), failure(5), ols(9); unused(2) hands over to connUnitPortState
        assertEquals(5, FcFaUtil.getPortSeverityFromStatus("3"));
        assertEquals(1, FcFaUtil.getPortSeverityFromStatus("5"));
        assertEquals(2, FcFaUtil.getPortSeverityFromStatus("9"));
        assertEquals("UNUSED", FcFaUtil.getPortOperStatus("2"));
        assertEquals(1, FcFaUtil.getPortSeverityFromAdminState("3"));
        assertEquals(5, FcFaUtil.getPortSeverityFromAdminState("2"));
        assertEquals("F_PORT", FcFaUtil.getPortType("8"));
        assertEquals("LINK DOWN", FcFaUtil.getPortHardwareState("8"));
        assertEquals("Not Available", FcFaUtil.getPortType("20"));
        // connUnitSensorType board(8) and fan(4) name the sensor rows the performance poll reads
        assertEquals("BOARD", FcFaUtil.getSensorType("8"));
        assertEquals("FAN", FcFaUtil.getSensorType("4"));
        assertEquals("YES", FcFaUtil.isPrincipalSwitch("3"));
    }

    @Test
    void speedsAndSensorReadings() {
        // connUnitPortSpeed is in kilobytes per second
        assertEquals("8", FcFaUtil.getSpeedFromKbpsToGbps(1000000));
        assertEquals("2", FcFaUtil.getSpeedFromKbpsToGbps(250000));
        assertEquals("1.6", FcFaUtil.getSpeedFromKbpsToGbps(200000));
        assertEquals("36", FcFaUtil.getSensorValue("Brocade", "BOARD", "36 C"));
        assertEquals("7258", FcFaUtil.getSensorValue("Brocade", "FAN", "7258 RPM"));
        assertEquals("45", FcFaUtil.getSensorValue("QLogic", "BOARD", "Sensor 2: 45"));
        assertEquals("Power Supply #1 is OK", FcFaUtil.getSensorValue("Brocade", "POWER-SUPPLY", "Power Supply #1 is OK"));
        assertEquals("Not Available", FcFaUtil.getSensorValue("Brocade", "FAN", "absent"));
    }

    @Test
    void worldWideNamesAndAddresses() {
        // a 16-octet connUnitId keeps its 8-octet WWN; a 16-octet IEEE registered extended name (6x) stays whole
        byte[] unitId = {0x10, 0, 0, 0x05, 0x1e, 0x35, 0x78, 0x16, 0, 0, 0, 0, 0, 0, 0, 0};
        assertEquals("10 00 00 05 1e 35 78 16", SnmpUtil.getWwnString(unitId));
        byte[] extended = {0x60, 0x06, 0x01, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x01};
        assertEquals("60 06 01 60 00 00 00 00 00 00 00 00 00 00 00 01", SnmpUtil.getWwnString(extended));
        // connUnitSnsNodeIPAddress: IPv4-mapped IPv6
        assertEquals("127.0.0.11", BrocadeUtil.getIpv4AddressFromIpv6("00 00 00 00 00 00 00 00 00 00 ff ff 7f 00 00 0b"));
        assertNull(BrocadeUtil.getIpv4AddressFromIpv6("00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"));
        // connUnitSnsPortType: the FC-GS port type octet
        assertEquals("N_Port", FcFaUtil.getNsPortType("01"));
        assertEquals("FL_Port", FcFaUtil.getNsPortType("0x82"));
        assertEquals("Nx_Port", FcFaUtil.getNsPortType("7f"));
    }
}
