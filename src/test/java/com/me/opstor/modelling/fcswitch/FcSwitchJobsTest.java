/*
 * Runs the switch template's jobs through Runner against a local SNMP agent serving a temporary
 * copy of a walk file: a failed add, the add, node discovery, a performance poll, a status poll, a
 * connection test and a delete followed by a re-add. The tests then read back the rows each job
 * left in HostDB. The later tests poll, delete and re-add the switch created by the add. The walk
 * is never restored, so each edit builds on the last: the temperature text goes from 36 to 52 to
 * 58, and the port-count line removed in the last test stays removed.
 */
package com.me.opstor.modelling.fcswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.HostDB;
import com.me.opstor.modelling.NodeInfoProperties;
import com.me.opstor.modelling.NodeModeller;

import standin.Runner;
import standin.SnmpAgent;

/**
 * The FC-MGMT (FA-MIB) switch jobs through the runner, against the SNMP agent stand-in answering from
 * stubs/devices/snmp/fcfa-brocade.walk (a copy, so the status test can change values). The tests share
 * one database and run in order: the add the others build on comes after the failed add.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FcSwitchJobsTest {

    /**
     * Template name given to every add and connection test, so each job picks the same switch
     * model.
     */
    static final String TEMPLATE = "Brocade FC Switch";
    /**
     * The address the switch is added under, which is also its ManagedObject NAME and the prefix
     * of its child names (_PORT0, _PORT1) and event entities (_Poll).
     */
    static final String SWITCH = "127.0.0.1";
    /**
     * Suffix that follows each column prefix in the walk's OIDs, so the edits and STATSDATA
     * instances below are built by concatenating it; the add also stores it as CONN_UNIT_ID.
     */
    static final String UNIT = "16.0.0.5.30.53.120.22.0.0.0.0.0.0.0.0";
    /**
     * The editable copy of the walk; tests 4, 5 and 7 rewrite it in place and nothing writes the
     * original back.
     */
    static Path walk;
    static SnmpAgent agent;

    @BeforeAll
    static void startAgent() throws Exception {
        // A new temporary directory on each run, so the plain Files.copy below (no
        // REPLACE_EXISTING) finds no file at the target.
        walk = Files.createTempDirectory("fcfa").resolve("switch.walk");
        Files.copy(Paths.get("stubs/devices/snmp/fcfa-brocade.walk"), walk);
        // Port 0 lets the agent bind any free port; getPort then supplies the real port to both
        // credentials.
        agent = new SnmpAgent(walk, 0, "public");
        agent.start();
        // "fc" carries the community the agent was started with, so jobs using it get answers.
        Runner.credential("fc", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "public", "timeout", "2"));
        // "fcbad" sends a community the agent was not given and a smaller timeout value, so the
        // failed add and failed connection test end sooner.
        Runner.credential("fcbad", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "private", "timeout", "1"));
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stop();
    }

    /**
     * Returns the raw value HostDB.value gives for the query; callers cast it to the type they
     * expect.
     */
    static Object cell(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    /**
     * Casting through Number accepts whatever numeric type the driver returns for COUNT(*) or a
     * numeric column.
     */
    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    @Test
    @Order(1)
    void wrongCommunityFailsTheAdd() throws Exception {
        // The failed add returns 5127 and must leave no switch behind: no ManagedObject under the
        // address and no FcSwitch row at all.
        assertEquals(5127, Runner.add(TEMPLATE, SWITCH, "SNMP", "fcbad", Map.of()));
        assertEquals(0, count("SELECT COUNT(*) FROM ManagedObject WHERE NAME = ?", SWITCH));
        assertEquals(0, count("SELECT COUNT(*) FROM FcSwitch"));
    }

    @Test
    @Order(2)
    void add() throws Exception {
        // With the matching community the add returns 3002; the MOID read next keys the type
        // tables.
        assertEquals(3002, Runner.add(TEMPLATE, SWITCH, "SNMP", "fc", Map.of()));
        long id = ((Number) cell("SELECT MOID FROM ManagedObject WHERE NAME = ?", SWITCH)).longValue();
        // The per-switch tables differ in key column: FcFaSwitch and FcSwitchPort use SWITCH_ID,
        // while FcSwitch and ProductInfo use DEVICE_ID.
        assertEquals(UNIT, cell("SELECT CONN_UNIT_ID FROM FcFaSwitch WHERE SWITCH_ID = ?", id));
        assertEquals("OK", cell("SELECT OPER_STATUS FROM FcSwitch WHERE DEVICE_ID = ?", id));
        assertEquals("10 00 00 05 1e 35 78 16", cell("SELECT FABRIC_NAME FROM FcSwitch WHERE DEVICE_ID = ?", id));
        assertEquals("v7.4.2d", cell("SELECT FW_VER FROM ProductInfo WHERE DEVICE_ID = ?", id));
        // Port objects hang off the switch by PARENTKEY holding its name, not its MOID; both
        // counts must be 8, one row per port.
        assertEquals(8, count("SELECT COUNT(*) FROM ManagedObject WHERE PARENTKEY = ? AND TYPE = 'FCSwitchPort'", SWITCH));
        assertEquals(8, count("SELECT COUNT(*) FROM FcSwitchPort WHERE SWITCH_ID = ?", id));
        // the index of the first port is 1, so the names count from 0
        assertEquals("8", cell("SELECT p.SPEED FROM Port p JOIN SanManagedObject s ON s.DEVICE_ID = p.DEVICE_ID WHERE s.NAME = ?",
                SWITCH + "_PORT0"));
        // Five sensors are stored; sensor 1 reads 36, the value the performance test later changes
        // on the agent side.
        assertEquals(5, count("SELECT COUNT(*) FROM FcFaSwitchSensor WHERE SWITCH_ID = ?", id));
        assertEquals("36", cell("SELECT CURRENT_READING FROM FcFaSwitchSensor WHERE SWITCH_ID = ? AND SENSOR_INDEX = '1'", id));
    }

    @Test
    @Order(3)
    void nodesBehindTheSwitch() throws Exception {
        // the modeller filled the name server table and added the hosts with an address; the array port has none
        Properties table = NodeModeller.getNodePropertiesTable();
        // The table is keyed by host address; each value is a Properties keyed by the node's name
        // as the switch reports it.
        assertEquals(2, table.size());
        NodeInfoProperties host1 = (NodeInfoProperties) ((Properties) table.get("127.0.0.11")).get("20 00 00 00 c9 6a 1b 01");
        assertEquals(161, host1.nodeIpPort);
        assertEquals(2, count("SELECT COUNT(*) FROM ManagedObject WHERE CLASSNAME = 'Node' AND NAME IN ('127.0.0.11', '127.0.0.12')"));
        // a later pass finds both hosts known and, having no storage model, drops them
        Runner.nodes();
        // The modeller's static table is shared with Runner.nodes, so the pass empties the same
        // object read above.
        assertTrue(table.isEmpty());
        // Counting every Node, not just the two addresses, shows the pass neither removed those
        // hosts nor added others.
        assertEquals(2, count("SELECT COUNT(*) FROM ManagedObject WHERE CLASSNAME = 'Node'"));
    }

    @Test
    @Order(4)
    void sensorPerformancePoll() throws Exception {
        String provider = "com.me.opstor.performance.FCSwitchSensorPollProvider";
        // Each monitor call returns the poll id that keys that monitor's STATSDATA rows.
        long temperature = Runner.monitor(SWITCH, "Switch Temperature", provider, "Switch Temperature");
        long fan = Runner.monitor(SWITCH, "Fan Speed", provider, "Fan Speed");
        // the poll reads the switch, not the rows stored by the add
        Files.write(walk, new String(Files.readAllBytes(walk), StandardCharsets.UTF_8).replace("\"36 C\"", "\"52 C\"").getBytes(StandardCharsets.UTF_8));
        // Moving the modification time ahead (1 s here, 2 s and 3 s in later tests) gives each
        // rewrite a later time than the one before, even within the same second.
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 1000));
        Runner.perf(SWITCH, provider);
        // Each stored instance is the sensor column OID, then UNIT, then "." and the sensor index,
        // so sensor 1 ends in UNIT + ".1".
        String oid = ".1.3.6.1.3.94.1.8.1.7." + UNIT + ".";
        assertEquals(52L, ((Number) cell("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ?", temperature, oid + "1")).longValue());
        // Sensor 2 still reads 41 because only the "36 C" text was changed.
        assertEquals(41L, ((Number) cell("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ?", temperature, oid + "2")).longValue());
        assertEquals(7180L, ((Number) cell("SELECT VAL FROM STATSDATA WHERE POLLID = ? AND INSTANCE = ?", fan, oid + "4")).longValue());
        // Only two temperature rows were stored, though the add found five sensors.
        assertEquals(2, count("SELECT COUNT(*) FROM STATSDATA WHERE POLLID = ?", temperature));
    }

    @Test
    @Order(5)
    void statusPoll() throws Exception {
        // Three edits on top of test 4's: the switch status goes 3→4, port index 2 goes 3→5, and
        // the temperature goes 52→58.
        String text = new String(Files.readAllBytes(walk), StandardCharsets.UTF_8)
                .replace(".1.3.6.1.3.94.1.6.1.6." + UNIT + " = INTEGER: 3", ".1.3.6.1.3.94.1.6.1.6." + UNIT + " = INTEGER: 4")
                .replace(".1.3.6.1.3.94.1.10.1.7." + UNIT + ".2 = INTEGER: 3", ".1.3.6.1.3.94.1.10.1.7." + UNIT + ".2 = INTEGER: 5")
                .replace("\"52 C\"", "\"58 C\"");
        Files.write(walk, text.getBytes(StandardCharsets.UTF_8));
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 2000));
        assertEquals(-1, Runner.status(SWITCH));
        long id = ((Number) cell("SELECT MOID FROM ManagedObject WHERE NAME = ?", SWITCH)).longValue();
        // Port index 2 is named _PORT1, since names count from index minus one.
        assertEquals("WARNING", cell("SELECT OPER_STATUS FROM FcSwitch WHERE DEVICE_ID = ?", id));
        assertEquals("FAILURE", cell("SELECT p.OPER_STATUS FROM Port p JOIN SanManagedObject s ON s.DEVICE_ID = p.DEVICE_ID WHERE s.NAME = ?",
                SWITCH + "_PORT1"));
        // Unlike the performance poll, the status poll also rewrites the stored sensor reading,
        // here from 36 to 58.
        assertEquals("58", cell("SELECT CURRENT_READING FROM FcFaSwitchSensor WHERE SWITCH_ID = ? AND SENSOR_INDEX = '1'", id));
        // The switch event has severity 3 and the failed port's has severity 1, each under the
        // entity name plus "_Poll".
        assertEquals(3, ((Number) cell("SELECT SEVERITY FROM Event WHERE SOURCE = ? AND ENTITY = ?", SWITCH, SWITCH + "_Poll")).intValue());
        assertEquals(1, ((Number) cell("SELECT SEVERITY FROM Event WHERE SOURCE = ? AND ENTITY = ?", SWITCH, SWITCH + "_PORT1_Poll")).intValue());
        // unchanged ports raise nothing
        assertNull(cell("SELECT SEVERITY FROM Event WHERE ENTITY = ?", SWITCH + "_PORT0_Poll"));
    }

    @Test
    @Order(6)
    void testConnection() {
        // The same pair of credentials as the adds, so success depends only on the community.
        assertTrue(Runner.testConnection(TEMPLATE, SWITCH, "SNMP", "fc", Map.of()));
        assertFalse(Runner.testConnection(TEMPLATE, SWITCH, "SNMP", "fcbad", Map.of()));
    }

    @Test
    @Order(7)
    void addWithoutPortCount() throws Exception {
        // The newline is removed with the line, so no blank line is left in the walk.
        String text = new String(Files.readAllBytes(walk), StandardCharsets.UTF_8)
                .replace(".1.3.6.1.3.94.1.6.1.4." + UNIT + " = INTEGER: 8\n", "");
        Files.write(walk, text.getBytes(StandardCharsets.UTF_8));
        Files.setLastModifiedTime(walk, FileTime.fromMillis(System.currentTimeMillis() + 3000));
        // The switch must be deleted first, so the second add creates it anew instead of finding
        // it already there.
        assertTrue(Runner.delete(SWITCH));
        assertEquals(3002, Runner.add(TEMPLATE, SWITCH, "SNMP", "fc", Map.of()));
        long id = ((Number) cell("SELECT MOID FROM ManagedObject WHERE NAME = ?", SWITCH)).longValue();
        // Without the count, NO_OF_PORTS is stored as 0 while all 8 port rows still appear, so the
        // ports come from the port table and not from the count.
        assertEquals(0, count("SELECT NO_OF_PORTS FROM FcSwitch WHERE DEVICE_ID = ?", id));
        assertEquals(8, count("SELECT COUNT(*) FROM FcSwitchPort WHERE SWITCH_ID = ?", id));
    }
}
