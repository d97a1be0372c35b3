package com.adventnet.snmp;

import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import standin.SnmpAgent;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The SNMP library stand-in against the SNMP agent stand-in, with targets set up as SANUtil.buildSNMPTarget does. */
class SnmpLibraryTest {

    static final String WALK = String.join("\n",
            ".1.3.6.1.2.1.1.3.0 = Timeticks: (360000) 1:00:00.00",
            ".1.3.6.1.2.1.1.5.0 = STRING: \"array01\"",
            // a table whose second column has no cell for row 2 (a hole)
            ".1.3.6.1.4.1.99.1.1.1.1 = INTEGER: 1",
            ".1.3.6.1.4.1.99.1.1.1.2 = INTEGER: 2",
            ".1.3.6.1.4.1.99.1.1.1.3 = INTEGER: 3",
            ".1.3.6.1.4.1.99.1.1.2.1 = STRING: \"disk1\"",
            ".1.3.6.1.4.1.99.1.1.2.3 = STRING: \"disk3\"",
            ".1.3.6.1.4.1.99.1.1.3.1 = Counter64: 18446744073709551615",
            ".1.3.6.1.4.1.99.1.1.3.2 = Counter64: 5000000000",
            ".1.3.6.1.4.1.99.1.1.3.3 = Counter64: 0",
            ".1.3.6.1.4.1.99.2.0 = Hex-STRING: 20 00 00 11 0D 9A 7B 00",
            ".1.3.6.1.4.1.99.3.0 = INTEGER: 5",
            "");
    static final String[] COLUMNS = {".1.3.6.1.4.1.99.1.1.1", ".1.3.6.1.4.1.99.1.1.2", ".1.3.6.1.4.1.99.1.1.3"};

    static Path walk;
    static SnmpAgent agent;

    @BeforeAll
    static void startAgent() throws Exception {
        walk = Files.createTempFile("snmp", ".walk");
        Files.writeString(walk, WALK);
        agent = new SnmpAgent(walk, 0, "public");
        agent.setV3User("opuser", "SHA", "authpass123", "AES", "privpass123");
        agent.start();
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stop();
        Files.deleteIfExists(walk);
    }

    /** As SANUtil.buildSNMPTarget for "v1/v2" (version 1 = v2c) or any version given. */
    static SnmpTarget target(int version, String community) {
        SnmpTarget target = new SnmpTarget();
        target.setCommunity(community);
        target.setSnmpVersion(version);
        target.setTargetHost("127.0.0.1");
        target.setTargetPort(agent.getPort());
        target.setTimeout(1);
        target.setRetries(0);
        target.validateUser(true);
        return target;
    }

    /** As SANUtil.buildSNMPTarget for "v3". */
    static SnmpTarget v3Target(String user, int authProtocol, String authPassword, int privProtocol, String privPassword, byte level) {
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost("127.0.0.1");
        target.setPrincipal(user);
        target.setTargetPort(agent.getPort());
        target.setTimeout(1);
        target.setRetries(0);
        target.setSnmpVersion(3);
        target.setAuthProtocol(authProtocol);
        target.setAuthPassword(authPassword);
        target.setPrivProtocol(privProtocol);
        target.setPrivPassword(privPassword);
        target.setSecurityLevel(level);
        if (target.create_v3_tables() == -3) {
            target.manage_v3_tables();
        }
        target.validateUser(true);
        return target;
    }

    @Nested
    class TableWalks {

        @Test
        void rowsFollowTheIndexAndAHoleIsAnEmptyStringOnTheColumnOid() {
            for (int version : new int[] {0, 1}) {
                SnmpTarget target = target(version, "public");
                target.setObjectIDList(COLUMNS);
                SnmpVarBind[][] table = target.snmpGetAllVariableBindings();
                assertNotNull(table, target.getErrorString());
                assertEquals(3, table.length);
                assertEquals(".1.3.6.1.4.1.99.1.1.2.3", table[2][1].getObjectID().toString());
                assertEquals("disk3", table[2][1].getVariable().toString());
                SnmpVarBind hole = table[1][1];
                assertEquals(COLUMNS[1], hole.getObjectID().toString());
                assertTrue(hole.getVariable() instanceof SnmpString);
                assertEquals(0, hole.getVariable().toBytes().length);
                assertEquals("2", table[1][0].getVariable().toString());
            }
        }

        @Test
        void walkEndsWithTheTableAndNoResponseGivesNull() {
            SnmpTarget target = target(1, "public");
            target.setObjectIDList(new String[] {".1.3.6.1.4.1.99.1.1.1"});
            assertEquals(3, target.snmpGetAllList().length);
            // v1 reports the end of the agent's MIB as noSuchName: still a complete walk
            SnmpTarget v1 = target(0, "public");
            v1.setObjectIDList(new String[] {".1.3.6.1.4.1.99.3"});
            assertEquals("5", v1.snmpGetAllList()[0][0], v1.getErrorString());
            SnmpTarget wrong = target(1, "wrong");
            wrong.setObjectIDList(COLUMNS);
            assertNull(wrong.snmpGetAllVariableBindings());
            assertEquals(22, wrong.getErrorCode());
        }

        @Test
        void snmpTableNumbersColumnsAndLeavesMissingCellsNull() {
            SnmpTable table = new SnmpTable();
            table.setCommunity("public");
            table.setSnmpVersion(0);
            table.setTargetHost("127.0.0.1");
            table.setTargetPort(agent.getPort());
            table.setTimeout(1);
            table.setSecurityLevel((byte) 3);
            assertEquals("3", table.getSecurityLevel());
            table.setTableOIDWoStart(".1.3.6.1.4.1.99.1");
            table.startPollingTable();
            assertEquals(0, table.getErrorCode(), table.getErrorString());
            assertEquals(3, table.getRowCount());
            assertEquals("disk1", table.getValueAt(0, 1));
            assertNull(table.getValueAt(1, 1));
            // v1 does not carry Counter64, so the table has two columns
            assertNull(table.getValueAt(0, 2));
        }
    }

    @Nested
    class Values {

        @Test
        void counter64AndTimeticks() {
            SnmpTarget target = target(1, "public");
            target.setObjectIDList(new String[] {".1.3.6.1.4.1.99.1.1.3.1", ".1.3.6.1.2.1.1.3.0"});
            SnmpVar[] vars = target.snmpGetVariables();
            assertNotNull(vars, target.getErrorString());
            assertEquals(70, vars[0].getType());
            assertEquals("18446744073709551615", ((SnmpCounter64) vars[0]).getNumericValueAsString());
            assertEquals(67, vars[1].getType());
            assertEquals(360000L, ((SnmpTimeticks) vars[1]).longValue());
            assertEquals("1:00:00.00", vars[1].toString());
        }

        @Test
        void oidsKeepTheLeadingDotAndTypesAreBerTags() {
            SnmpTarget target = target(1, "public");
            target.setObjectID(".1.3.6.1.2.1.1.5.0");
            SnmpVarBind vb = target.snmpGetVariableBinding();
            assertEquals(".1.3.6.1.2.1.1.5.0", vb.getObjectID().toString());
            assertEquals(4, vb.getVariable().getType());
            assertEquals("array01", target.snmpGet());
            target.setObjectID(".1.3.6.1.4.1.99.2.0");
            assertEquals("20 00 00 11 0d 9a 7b 00", ((SnmpString) target.snmpGetVariable()).toByteString());
            assertArrayEquals(new byte[] {0x20, 0, 0, 0x11, 0x0d, (byte) 0x9a, 0x7b, 0}, target.snmpGetVariable().toBytes());
            assertTrue(SnmpTarget.isInSubTree(new SnmpOID(COLUMNS[0]), new SnmpOID(".1.3.6.1.4.1.99.1.1.1.2")));
        }

        @Test
        void missingOidsAndTheEndOfTheMib() {
            SnmpTarget v1 = target(0, "public");
            v1.setObjectID(".1.3.6.1.4.1.99.9.0");
            assertNull(v1.snmpGetVariable());
            assertEquals(2, v1.getErrorCode());
            SnmpTarget v2 = target(1, "public");
            v2.setObjectID(".1.3.6.1.4.1.99.3.0");
            assertNull(v2.snmpGetNextVariableBinding());
            assertEquals(130, v2.getExceptionCode());
        }

        @Test
        void setChangesTheValueAndAChangedWalkFileIsReadAgain() throws Exception {
            SnmpTarget target = target(1, "public");
            target.setObjectID(".1.3.6.1.4.1.99.3.0");
            assertEquals(7, ((SnmpInt) target.snmpSetVariable(new SnmpInt(7))).intValue());
            assertEquals("7", target.snmpGet());
            Files.writeString(walk, WALK.replace("INTEGER: 5", "INTEGER: 12345"));
            assertEquals("12345", target.snmpGet());
            Files.writeString(walk, WALK);
        }
    }

    @Nested
    class Version3 {

        @Test
        void userWithShaAndAes() {
            SnmpTarget target = v3Target("opuser", 22, "authpass123", 49, "privpass123", (byte) 3);
            target.setObjectID(".1.3.6.1.2.1.1.5.0");
            assertEquals("array01", target.snmpGet(), target.getErrorString());
            assertEquals(-3, target.create_v3_tables());
            target.setObjectIDList(COLUMNS);
            assertEquals(3, target.snmpGetAllVariableBindings().length);
        }

        @Test
        void wrongUserOrPasswordGetsNoData() {
            SnmpTarget unknown = v3Target("nobody", 22, "authpass123", 49, "privpass123", (byte) 3);
            unknown.setObjectID(".1.3.6.1.2.1.1.5.0");
            assertNull(unknown.snmpGet());
            assertTrue(unknown.getErrorCode() != 0);
            SnmpTarget wrong = v3Target("opuser", 22, "wrongpass1", 49, "privpass123", (byte) 3);
            wrong.setObjectID(".1.3.6.1.2.1.1.5.0");
            assertNull(wrong.snmpGet());
            assertTrue(wrong.getErrorCode() != 0);
        }
    }
}
