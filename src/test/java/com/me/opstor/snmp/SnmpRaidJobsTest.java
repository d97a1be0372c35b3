/*
 * Runs the add, test connection and value conversions of an EqualLogic array over SNMP against
 * local agents that answer from walk files. The setup starts one agent on the shipped walk and one
 * on a copy without the disk table rows, and registers a credential for each, plus one with the
 * community private. A test that adds a member deletes what it added before it ends, so the next
 * add starts from an empty database; counts are read from the shared host database through count.
 */
package com.me.opstor.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.HostDB;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.utils.EqualLogicUtil;

import standin.Runner;
import standin.SnmpAgent;

/**
 * The jobs of an SNMP RAID array (Dell EqualLogic, model 35) against the agent answering
 * stubs/devices/snmp/equallogic.walk. The licence stand-in grants no disk, so adding the array stops at
 * its first disk with 5412 and the partial entries are removed; a copy of the walk without the disk
 * table shows that what comes before the disks is modelled.
 */
class SnmpRaidJobsTest {

    static final String TEMPLATE = "Dell EqualLogic";
    /**
     * The member's name: address, group name and member name joined by underscores; its
     * controllers are named from it and it is the PARENTKEY of their rows.
     */
    static final String MEMBER = "127.0.0.1_eql-grp01_eql-member01";
    static Path walk;
    static Path noDisks;
    static SnmpAgent agent;
    static SnmpAgent noDiskAgent;

    @BeforeAll
    static void startAgents() throws Exception {
        walk = Path.of(System.getProperty("opstor.home"), "stubs/devices/snmp/equallogic.walk");
        agent = new SnmpAgent(walk, 0, "public");
        agent.start();
        noDisks = Files.createTempFile("equallogic-nodisks", ".walk");
        // Every line under the disk table prefix is dropped, so the copy keeps all other rows, and
        // an add against it never reaches a disk.
        Files.write(noDisks, Files.readAllLines(walk).stream()
                .filter(l -> !l.startsWith(".1.3.6.1.4.1.12740.3.1.1.1.")).collect(Collectors.toList()));
        noDiskAgent = new SnmpAgent(noDisks, 0, "public");
        noDiskAgent.start();
        // The timeout of 1 keeps each failed request, as with the wrong community, short.
        Runner.credential("eql", "snmp", Map.of("port", String.valueOf(agent.getPort()), "timeout", "1"));
        Runner.credential("eql-wrong", "snmp", Map.of("port", String.valueOf(agent.getPort()), "community", "private", "timeout", "1"));
        Runner.credential("eql-nodisks", "snmp", Map.of("port", String.valueOf(noDiskAgent.getPort()), "timeout", "1"));
    }

    @AfterAll
    static void stopAgents() throws Exception {
        agent.stop();
        noDiskAgent.stop();
        // deleteIfExists does not throw if the temporary walk is already gone.
        Files.deleteIfExists(noDisks);
    }

    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    @Test
    void addStopsAtTheDiskLicenceAndLeavesNothingBehind() throws Exception {
        // 5412 is the add result when the disk licence stops the add, and the flag records that
        // the limit was hit.
        assertEquals(5412, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "eql", Map.of()));
        assertTrue(SANDiscoveryUtil.diskLicenseLimitExceeded);
        // Nothing from the partial add may stay: no managed object under the address, no SAN
        // object and no disk row.
        assertEquals(0, count("SELECT COUNT(*) FROM ManagedObject WHERE NAME LIKE '127.0.0.1%'"));
        assertEquals(0, count("SELECT COUNT(*) FROM SanManagedObject"));
        assertEquals(0, count("SELECT COUNT(*) FROM SANDiskDrive"));

        // the same array without disks: the member, its controllers and its pools are modelled
        assertEquals(3002, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "eql-nodisks", Map.of()));
        long raid = ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", MEMBER)).longValue();
        assertEquals("403862528", HostDB.value("SELECT RAID_MEMBER_ID FROM EqualLogicRaid WHERE DEVICE_ID = ?", raid));
        assertEquals("OK", HostDB.value("SELECT RAID_STATUS FROM EqualLogicRaid WHERE DEVICE_ID = ?", raid));
        assertEquals(2, count("SELECT COUNT(*) FROM ManagedObject WHERE TYPE = 'RAIDController' AND PARENTKEY = ?", MEMBER));
        assertEquals("11177.0 GB", HostDB.value("SELECT TOTAL_SPACE FROM EqualLogicStoragePool WHERE RAID_ID = ?", raid));
        // The member is deleted so later adds in this class find no object under the same names.
        Runner.delete(MEMBER);
    }

    @Test
    void testConnectionReadsTheGroupName() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "SNMP", "eql", Map.of()));
    }

    @Test
    void aWrongCommunityIsRefusedWithoutWritingAnything() throws Exception {
        // The object count before the attempts, to prove that the refused add wrote nothing.
        long objects = count("SELECT COUNT(*) FROM ManagedObject");
        assertFalse(Runner.testConnection(TEMPLATE, "127.0.0.1", "SNMP", "eql-wrong", Map.of()));
        // 5127 is the add result for a credential the agent refuses.
        assertEquals(5127, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "eql-wrong", Map.of()));
        assertEquals(objects, count("SELECT COUNT(*) FROM ManagedObject"));
    }

    /** A group of two members with short member indexes 1 and 2: each member gets only its own controllers. */
    @Test
    void eachMemberGetsOnlyItsOwnControllers() throws Exception {
        Path twoMembers = Files.createTempFile("equallogic-twomembers", ".walk");
        List<String> lines = new ArrayList<>();
        for (String l : Files.readAllLines(noDisks)) {
            // The long member index becomes 1, so member 1's rows end in group.1 and can be copied
            // to index 2 by text replacement.
            l = l.replace("403862528", "1");
            lines.add(l);
            // member 2: a copy of member 1's rows (index group.member) and controller rows (group.member.controller)
            if (l.matches("\\.1\\.3\\.6\\.1\\.4\\.1\\.12740\\.2\\.1\\.(1|10|11|13)\\.1\\.\\d+\\.1\\.1 = .*")) {
                lines.add(l.replace(".1.1 = ", ".1.2 = ").replace("eql-member01", "eql-member02"));
            } else if (l.matches("\\.1\\.3\\.6\\.1\\.4\\.1\\.12740\\.4\\.1\\.1\\.1\\.\\d+\\.1\\.1\\.\\d+ = .*")) {
                lines.add(l.replaceFirst("\\.1\\.1\\.(\\d+) = ", ".1.2.$1 = "));
            }
        }
        Files.write(twoMembers, lines);
        SnmpAgent twoMemberAgent = new SnmpAgent(twoMembers, 0, "public");
        twoMemberAgent.start();
        // The finally block stops the extra agent and deletes its walk even if an assertion fails.
        try {
            Runner.credential("eql-twomembers", "snmp", Map.of("port", String.valueOf(twoMemberAgent.getPort()), "timeout", "1"));
            assertEquals(3002, Runner.add(TEMPLATE, "127.0.0.1", "SNMP", "eql-twomembers", Map.of()));
            // Each member's name prefix matches exactly two controllers, so no controller of
            // member 2 was attached to member 1 or the other way round.
            assertEquals(2, count("SELECT COUNT(*) FROM SanManagedObject WHERE NAME LIKE ?", MEMBER + "_CONTROLLER%"));
            assertEquals(2, count("SELECT COUNT(*) FROM SanManagedObject WHERE NAME LIKE ?", "127.0.0.1_eql-grp01_eql-member02_CONTROLLER%"));
            Runner.delete("127.0.0.1_eql-grp01_eql-member02");
            Runner.delete(MEMBER);
        } finally {
            twoMemberAgent.stop();
            Files.deleteIfExists(twoMembers);
        }
    }

    /** The member figures: capacities in MB shown in TB, RAID and disk status codes of the EqualLogic MIB. */
    @Test
    void memberValuesAreConverted() throws Exception {
        // Megabytes are divided by 1024 twice with no rounding: 11445248 / 1048576 =
        // 10.9150390625.
        assertEquals("10.9150390625", EqualLogicUtil.getTBFromMB("11445248"));
        assertEquals("Degraded", EqualLogicUtil.getMemberRaidStatus("2"));
        assertEquals("Failed", EqualLogicUtil.getMemberRaidStatus("5"));
        // A status code with no known meaning, such as 9, is shown as Not Available.
        assertEquals("Not Available", EqualLogicUtil.getMemberRaidStatus("9"));
        assertEquals("Spare", EqualLogicUtil.getDiskStatus("2"));
        assertEquals("SAS", EqualLogicUtil.getDiskType("3"));
        assertEquals("Set disk Online", EqualLogicUtil.getDiskAdminStatus("1"));
    }
}
