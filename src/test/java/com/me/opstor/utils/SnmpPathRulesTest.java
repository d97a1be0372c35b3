package com.me.opstor.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import standin.Runner;
import standin.SnmpAgent;

/**
 * The SNMP rules the SNMP family jobs rest on, through SANUtil.buildSNMPTarget (with the properties
 * SANDiscoveryUtil sets from a credential) and SnmpUtil, against standin.SnmpAgent answering a walk
 * with a table hole, a 64-bit counter, timeticks and a gauge.
 */
class SnmpPathRulesTest {

    /**
     * The Counter64 is 2^64 − 1, which reads as -1 as a signed long. Timeticks are hundredths of a
     * second: 360000 is 3600 s, shown as 1:00:00.00.
     */
    static final String WALK = String.join("\n",
            ".1.3.6.1.2.1.1.3.0 = Timeticks: (360000) 1:00:00.00",
            // a table whose second column has no cell for row 2 (a hole)
            ".1.3.6.1.4.1.99.1.1.1.1 = INTEGER: 1",
            ".1.3.6.1.4.1.99.1.1.1.2 = INTEGER: 2",
            ".1.3.6.1.4.1.99.1.1.1.3 = INTEGER: 3",
            ".1.3.6.1.4.1.99.1.1.2.1 = STRING: \"disk1\"",
            ".1.3.6.1.4.1.99.1.1.2.3 = STRING: \"disk3\"",
            ".1.3.6.1.4.1.99.1.1.3.1 = Counter64: 18446744073709551615",
            ".1.3.6.1.4.1.99.2.0 = Hex-STRING: 20 00 00 11 0D 9A 7B 00",
            ".1.3.6.1.4.1.99.3.0 = INTEGER: 5",
            ".1.3.6.1.4.1.99.4.0 = Gauge32: 4000",
            // the OID the StorageTek discovery asks for
            ".1.3.6.1.4.1.1211.1.12.3.1.0 = STRING: \"L700\"",
            // the vendor OID the Accordance discovery asks for
            ".1.3.6.1.4.1.18159.1.1.1.1.1.1.0 = STRING: \"ARAID\"",
            "");
    /**
     * COLUMNS holds only the first two columns, so the Counter64 column is outside the table
     * walks.
     */
    static final String TABLE = ".1.3.6.1.4.1.99.1";
    static final String[] COLUMNS = {".1.3.6.1.4.1.99.1.1.1", ".1.3.6.1.4.1.99.1.1.2"};

    static Path walk;
    static SnmpAgent agent;

    @BeforeAll
    static void startAgent() throws Exception {
        walk = Files.createTempFile("snmppath", ".walk");
        Files.writeString(walk, WALK);
        // Port 0 lets the agent take a free port; every target below reads it back through
        // getPort.
        agent = new SnmpAgent(walk, 0, "public");
        // These passwords must match the "v3" credential below. "wrongpass1" must not match.
        agent.setV3User("opuser", "SHA", "authpass123", "AES", "privpass123");
        agent.start();
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stop();
        Files.deleteIfExists(walk);
    }

    /** The target of a v1/v2 credential, from the properties as SANDiscoveryUtil sets them. */
    static SnmpTarget target() {
        Properties p = new Properties();
        p.put("snmpversion", "SNMP V1/V2");
        p.put("ipAddress", "127.0.0.1");
        p.put("PORT", String.valueOf(agent.getPort()));
        p.put("COMMUNITY", "public");
        p.put("TIMEOUT", "1");
        p.put("RETRIES", 0);
        return new SANUtil().buildSNMPTarget(p);
    }

    // Table walks: v2c as buildSNMPTarget sets it, v1 as the tape library status pollers set it.

    @Test
    void aTableWithAHoleKeepsEachCellInItsOwnRow() throws Exception {
        // Runs the same checks on v2c (1) and then v1 (0); both must give the same three rows.
        for (int version : new int[] {1, 0}) {
            SnmpTarget target = target();
            target.setSnmpVersion(version);
            // The second column has cells for rows 1 and 3 only, so its count is 2.
            assertEquals(2, SnmpUtil.getTableRowCount(COLUMNS[1], target));

            SnmpVarBind[][] cells = SnmpUtil.getAllTableCells(TABLE, COLUMNS, target);
            // Three rows, as many as the full first column, not the two of the column with the
            // hole.
            assertEquals(3, cells.length);
            // Row 2's missing cell comes back as "Not Available" instead of taking row 3's
            // "disk3".
            assertArrayEquals(new String[] {"2", "Not Available"}, SnmpUtil.processResponse(cells[1]));
            assertArrayEquals(new String[] {"3", "disk3"}, SnmpUtil.processResponse(cells[2]));

            target.setObjectIDList(COLUMNS);
            SnmpVarBind[][] table = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), COLUMNS, 0);
            assertEquals(3, table.length);
            assertArrayEquals(new String[] {"2", "Not Available"}, SnmpUtil.processResponse(table[1]));
            assertArrayEquals(new String[] {"3", "disk3"}, SnmpUtil.processResponse(table[2]));
        }
    }

    // Values: a 64-bit counter as its unsigned number, timeticks and gauges as numbers, WWNs as hex pairs.

    @Test
    void countersTimeticksGaugesAndWwnsKeepTheirValues() {
        SnmpTarget target = target();
        // The order here fixes the indexes below: 0 counter, 1 timeticks, 2 gauge, 3 WWN, 4
        // integer.
        target.setObjectIDList(new String[] {".1.3.6.1.4.1.99.1.1.3.1", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.4.1.99.4.0",
                ".1.3.6.1.4.1.99.2.0", ".1.3.6.1.4.1.99.3.0"});
        SnmpVarBind[] binds = target.snmpGetVariableBindings();
        // Must be the unsigned decimal; a signed read would give "-1".
        assertEquals("18446744073709551615", SnmpUtil.processResponse(binds)[0]);
        SnmpVar[] vars = SnmpUtil.getVariablesFromVarBinds(binds);
        // The raw tick count, 360000, not seconds; -1 is the fallback.
        assertEquals(360000L, SnmpUtil.getLongValue(vars[1], -1));
        assertEquals(4000, SnmpUtil.getIntValue(vars[2], -1));
        assertEquals("4000", SnmpUtil.processResponse(new Object[] {vars[2]})[0]);
        // WWN bytes as lowercase hex pairs separated by single spaces.
        assertEquals("20 00 00 11 0d 9a 7b 00", SnmpUtil.getWwnString(vars[3]));
        assertEquals(5, SnmpUtil.getIntValue(vars[4], -1));
    }

    // SNMP v3: a v3 credential through SANDiscoveryUtil and buildSNMPTarget, in the StorageTek test connection.

    @Test
    void v3CredentialsReachTheAgentAndAChangedPasswordIsTakenUp() {
        String template = "StorageTek Tape Library";
        // A mutable copy, changed after each registration. Each credential must keep the values
        // the map had at its call.
        Map<String, String> v3 = new HashMap<>(Map.of("user", "opuser", "authprotocol", "SHA", "authpassword", "authpass123",
                "privprotocol", "AES-128", "privpassword", "privpass123", "securitylevel", "3",
                "port", String.valueOf(agent.getPort()), "timeout", "1"));
        Runner.credential("v3", "snmpv3", v3);
        v3.put("securitylevel", "1");
        Runner.credential("v3-authonly", "snmpv3", v3);
        v3.put("authpassword", "wrongpass1");
        Runner.credential("v3-wrong", "snmpv3", v3);

        assertTrue(Runner.testConnection(template, "127.0.0.1", "SNMP", "v3", Map.of()));
        assertTrue(Runner.testConnection(template, "127.0.0.1", "SNMP", "v3-authonly", Map.of()));
        // the user's tables exist by now: buildSNMPTarget changes them to the new password's keys
        assertFalse(Runner.testConnection(template, "127.0.0.1", "SNMP", "v3-wrong", Map.of()));
        // Order matters: this check passes only if the keys changed for "v3-wrong" are changed
        // back. Moving it before that attempt would not test this.
        assertTrue(Runner.testConnection(template, "127.0.0.1", "SNMP", "v3", Map.of()));
    }

    @Test
    void accordanceDiscoveryFindsTheDeviceByItsVendorOid() {
        // A v1 credential; the walk holds the vendor OID this discovery asks for.
        Runner.credential("v1", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "public", "timeout", "1"));
        assertTrue(Runner.testConnection("Accordance RAID", "127.0.0.1", "SNMP", "v1", Map.of()));
    }
}
