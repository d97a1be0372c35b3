package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The rules the FC-MGMT switch jobs rest on: WWNs and addresses. */
class FcFaRulesTest {

    @Test
    void worldWideNamesAndAddresses() {
        // a 16-octet connUnitId keeps its 8-octet WWN; a 16-octet IEEE registered extended name (6x) stays whole
        byte[] unitId = {0x10, 0, 0, 0x05, 0x1e, 0x35, 0x78, 0x16, 0, 0, 0, 0, 0, 0, 0, 0};
        // Octets are printed as two lowercase hex digits separated by single spaces.
        assertEquals("10 00 00 05 1e 35 78 16", SnmpUtil.getWwnString(unitId));
        byte[] extended = {0x60, 0x06, 0x01, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x01};
        assertEquals("60 06 01 60 00 00 00 00 00 00 00 00 00 00 00 01", SnmpUtil.getWwnString(extended));
        // connUnitSnsNodeIPAddress: IPv4-mapped IPv6
        assertEquals("127.0.0.11", BrocadeUtil.getIpv4AddressFromIpv6("00 00 00 00 00 00 00 00 00 00 ff ff 7f 00 00 0b"));
        // Without the ff ff marker there is no IPv4 address to take, and null comes back.
        assertNull(BrocadeUtil.getIpv4AddressFromIpv6("00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"));
    }
}
