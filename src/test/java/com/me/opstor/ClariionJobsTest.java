package com.me.opstor;

import standin.HostDB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Runner;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs of EMC CLARiiON over the local naviseccli (model 18), through the runner, against the
 * naviseccli stand-in on the PATH answering from stubs/devices/cli/clariion.
 */
class ClariionJobsTest {

    static final String TEMPLATE = "EMC CLARiiON";
    static final String DEVICE = "127.0.0.1";

    @BeforeAll
    static void credentials() {
        Runner.credential("navi", "cli", Map.of("user", "admin", "password", "clariion123"));
        Runner.credential("navibad", "cli", Map.of("user", "admin", "password", "wrong"));
    }

    @Test
    void addModelsUpToTheDiskLicenceCheck() throws Exception {
        assertEquals(5412, Runner.add(TEMPLATE, DEVICE, "CLI", "navi", Map.of()));
        // the array, SP and ports were modelled before the first disk was refused; the disabled
        // port raised its event, then the partial entries were removed
        assertEquals("RAID CONTROLLER PORT STATUS : DISABLED", HostDB.value("SELECT MESSAGE FROM Event WHERE SOURCE = ? AND ENTITY = ?",
                "cx4-lab01.127.0.0.1", "CONTROLLER_127.0.0.1_PORT1_Poll"));
        assertEquals(0L, HostDB.value("SELECT COUNT(*) FROM ManagedObject"));
    }

    @Test
    void testConnectionRunsArrayname() {
        assertTrue(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "navi", Map.of()));
    }

    @Test
    void wrongPasswordFailsDiscovery() throws Exception {
        assertFalse(Runner.testConnection(TEMPLATE, DEVICE, "CLI", "navibad", Map.of()));
        assertEquals(5127, Runner.add(TEMPLATE, DEVICE, "CLI", "navibad", Map.of()));
    }
}
