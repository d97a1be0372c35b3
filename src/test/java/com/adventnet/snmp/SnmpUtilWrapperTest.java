package com.adventnet.snmp;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.utils.SnmpUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.SnmpAgent;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The project's SnmpUtil helpers over the SNMP library stand-in and the agent stand-in. */
class SnmpUtilWrapperTest {

    static Path walk;
    static SnmpAgent agent;

    @BeforeAll
    static void startAgent() throws Exception {
        walk = Files.createTempFile("snmputil", ".walk");
        Files.writeString(walk, SnmpLibraryTest.WALK);
        agent = new SnmpAgent(walk, 0, "public");
        agent.start();
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stop();
        Files.deleteIfExists(walk);
    }

    static SnmpTarget target(int version) {
        SnmpTarget target = new SnmpTarget();
        target.setCommunity("public");
        target.setSnmpVersion(version);
        target.setTargetHost("127.0.0.1");
        target.setTargetPort(agent.getPort());
        target.setTimeout(1);
        return target;
    }

    @Test
    void tableWithAHoleThroughTheWrappers() throws Exception {
        String[] columns = SnmpLibraryTest.COLUMNS;
        for (int version : new int[] {0, 1}) {
            SnmpTarget target = target(version);
            assertEquals(2, SnmpUtil.getTableRowCount(columns[1], target));
            SnmpVarBind[][] cells = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.99.1", new String[] {columns[0], columns[1]}, target);
            assertEquals("Not Available", SnmpUtil.processResponse(cells[1])[1]);
            target.setObjectIDList(columns);
            SnmpVarBind[][] table = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), columns, 0);
            assertArrayEquals(new String[] {"3", "disk3"}, new String[] {
                    SnmpUtil.processResponse(table[2])[0], SnmpUtil.processResponse(table[2])[1]});
            assertEquals("Not Available", SnmpUtil.processResponse(table[1])[1]);
        }
    }

    @Test
    void numbersAndWwns() {
        SnmpTarget target = target(1);
        target.setObjectIDList(new String[] {".1.3.6.1.4.1.99.1.1.3.2", ".1.3.6.1.4.1.99.2.0", ".1.3.6.1.4.1.99.3.0"});
        SnmpVar[] vars = target.snmpGetVariables();
        assertEquals("5000000000", SnmpUtil.processResponse(SnmpUtil.getVariablesFromVarBinds(target.snmpGetVariableBindings()))[0]);
        assertEquals("20 00 00 11 0d 9a 7b 00", SnmpUtil.getWwnString(vars[1]));
        assertEquals(5, SnmpUtil.getIntValue(vars[2], -1));
    }
}
