package com.me.opstor.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.HostDB;
import com.me.opstor.integration.helper.report.SummaryReportHelperImpl;

import standin.Runner;
import standin.SnmpAgent;

/**
 * The summary report (SummaryReportHelperImpl) through the runner, for an FA-MIB switch added with the
 * "SNIA FC Switch" template against the SNMP agent stand-in answering from
 * stubs/devices/snmp/fcfa-brocade.walk; then the rules the report rests on, on those rows. The tests share
 * one database and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReportJobsTest {

    /**
     * The switch is added and named by its address, and its ports are named SWITCH_PORTn.
     */
    static final String SWITCH = "127.0.0.1";
    static SnmpAgent agent;
    static long switchId;

    @BeforeAll
    static void addSwitch() throws Exception {
        // Port 0 leaves the choice of port to the agent, and the credential below passes the one
        // it got.
        agent = new SnmpAgent(Paths.get("stubs/devices/snmp/fcfa-brocade.walk"), 0, "public");
        agent.start();
        Runner.credential("fc", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "public", "timeout", "2"));
        assertEquals(3002, Runner.add("SNIA FC Switch", SWITCH, "SNMP", "fc", Map.of()));
        // The disks of the third test hang under this id.
        switchId = id(SWITCH);
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stop();
    }

    static long id(String name) {
        return ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", name)).longValue();
    }

    @Test
    @Order(1)
    void reportShowsTheSwitchPortsAndNoDisks() throws Exception {
        Map<String, Object> m = Runner.report();
        // name, display name, ports, operational, unused, problematic, connected (to a SanLink)
        assertEquals(List.of(List.of(SWITCH, "fcsw-lab1", 8, 8, 0, 0, 3)), m.get("switchSummary"));
        // The licence refuses every disk, so there are none to count.
        assertEquals(List.of(0, 0, 0, 0), m.get("diskSummaryList"));
        // With no read poll, the rate is the string "0".
        assertEquals("0", m.get("diskReadRate"));
    }

    @Test
    @Order(2)
    void portsCountByAdminThenOperationalStatus() {
        // Port 7 is admin OFFLINE and counts as unused whatever its operational status, because
        // admin status is looked at first.
        HostDB.update("UPDATE FcFaSwitchPort SET ADMIN_STATUS = 'OFFLINE' WHERE PORT_ID = ?", id(SWITCH + "_PORT7"));
        HostDB.update("UPDATE Port SET OPER_STATUS = 'UNUSED' WHERE DEVICE_ID = ?", id(SWITCH + "_PORT6"));
        HostDB.update("UPDATE Port SET OPER_STATUS = 'FAULTY' WHERE DEVICE_ID = ?", id(SWITCH + "_PORT0"));
        // Of 8 ports, 5 are operational, 2 unused (ports 6 and 7) and 1 problematic (port 0). The
        // 3 connected ones come from SanLinks and do not change.
        assertEquals(List.of(List.of(SWITCH, "fcsw-lab1", 8, 5, 2, 1, 3)), new SummaryReportHelperImpl().getSwitchSummary("admin"));
    }

    @Test
    @Order(3)
    void disksCountByTheFirstCategoryTheirStateFalls() {
        // "unbound" is in both the offline and the spare list; a state in no list counts only in the total.
        String[] states = {"Online", "Hot Spare Ready", "Error", "unbound", "rebuilding"};
        for (int i = 0; i < states.length; i++) {
            HostDB.update("INSERT INTO SANDiskDrive (DISK_ID, PARENT_ID, ONLINE_STATE) VALUES (?, ?, ?)", 9000L + i, switchId, states[i]);
        }
        SummaryReportHelperImpl report = new SummaryReportHelperImpl();
        // The total is 5: 1 online (Online), 2 offline (Error, unbound) and 1 spare (Hot Spare
        // Ready). Rebuilding counts only in the total.
        assertEquals(List.of(5, 1, 2, 1), report.getDiskSummaryList("admin"));
        assertEquals(Map.of("totalDisks", 5, "online", 1, "offline", 2, "spare", 1), report.getDiskSummaryListForOverview("admin"));
    }

    @Test
    @Order(4)
    void readRateAveragesEachInstanceSinceTheLastPollThenTheInstances() throws Exception {
        long pd = Runner.monitor(SWITCH, "Storage_Disk Reads/sec", "StorageRESTAPI", "");
        // Samples from LASTTIMEVALUE on are read, so the 900 row is left out and the 1000 row
        // kept.
        HostDB.update("UPDATE PolledData SET LASTTIMEVALUE = 1000 WHERE ID = ?", pd);
        Object[][] rows = {{"d1", 900L, 500L}, {"d1", 1000L, 10L}, {"d1", 2000L, 30L}, {"d2", 2000L, 40L}};
        for (Object[] r : rows) {
            HostDB.update("INSERT INTO STATSDATA (POLLID, INSTANCE, TTIME, VAL) VALUES (?, ?, ?, ?)", pd, r[0], r[1], r[2]);
        }
        // d1 averages (10 + 30) / 2 = 20 and d2 is 40, so the mean of the instances is 30.0.
        assertEquals("30.0", new SummaryReportHelperImpl().getDiskReadRate());
        // With no write poll yet, the rate is "0".
        assertEquals("0", new SummaryReportHelperImpl().getDiskWriteRate());
    }

    @Test
    @Order(5)
    void writeRateAveragesTheInstancesOfEveryStatsTable() throws Exception {
        // the host keeps the samples of some polls in a stats table of their own
        HostDB.update("CREATE TABLE STATSDATA2 (POLLID BIGINT, TTIME BIGINT, INSTANCE VARCHAR, VAL BIGINT)");
        long pd1 = Runner.monitor(SWITCH, "Storage_Disk Writes/sec", "StorageRESTAPI", "");
        long pd2 = Runner.monitor(SWITCH, "Pool_Disk Writes/sec", "StorageRESTAPI", "");
        HostDB.update("UPDATE PolledData SET LASTTIMEVALUE = 1000 WHERE ID IN (?, ?)", pd1, pd2);
        // pd2's samples are read from the table this column names.
        HostDB.update("UPDATE PolledData SET STATSDATATABLENAME = 'STATSDATA2' WHERE ID = ?", pd2);
        HostDB.update("INSERT INTO STATSDATA (POLLID, INSTANCE, TTIME, VAL) VALUES (?, 'w1', 2000, 10)", pd1);
        HostDB.update("INSERT INTO STATSDATA2 (POLLID, INSTANCE, TTIME, VAL) VALUES (?, 'w2', 2000, 30)", pd2);
        // w1 gives 10 and w2 gives 30, from different tables, so (10 + 30) / 2 = 20.0. Both the
        // Storage_ and the Pool_ write polls count.
        assertEquals("20.0", new SummaryReportHelperImpl().getDiskWriteRate());
    }
}
