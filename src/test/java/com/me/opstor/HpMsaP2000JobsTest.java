package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.HostDB;

import standin.CimProvider;
import standin.Runner;

/**
 * The jobs of the "HP MSA P2000" template (model 46) through the runner, against the CIM provider
 * stand-in serving stubs/devices/cim/hp-msa-p2000.repo. Its add takes the disk licence for each disk,
 * which the licence stand-in refuses.
 */
class HpMsaP2000JobsTest {

    static final String TEMPLATE = "HP MSA P2000";
    static CimProvider provider;

    @BeforeAll
    static void startProvider() throws Exception {
        // Port 0 takes a free port; the provider checks user "manage" and password "!manage".
        provider = CimProvider.start(Paths.get("stubs/devices/cim/hp-msa-p2000.repo"), 0, "manage", "!manage");
        String port = String.valueOf(provider.port());
        Runner.credential("msa", "smi", Map.of("user", "manage", "password", "!manage", "port", port, "ssl", "Disabled", "namespace", "root/hpq"));
        // Both credentials point at the same provider; only the password differs.
        Runner.credential("msabad", "smi", Map.of("user", "manage", "password", "wrong", "port", port, "ssl", "Disabled", "namespace", "root/hpq"));
    }

    @AfterAll
    static void stopProvider() {
        provider.stop();
    }

    @Test
    void testConnection() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "msa", Map.of()));
        // Same port with the wrong password, so the login fails.
        assertFalse(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "msabad", Map.of()));
    }

    @Test
    void addStopsAtTheDiskLicence() throws Exception {
        // The add stops at the first disk's licence.
        assertEquals(5412, Runner.add(TEMPLATE, "127.0.0.1", "SMI", "msa", Map.of()));
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM SANDiskDrive")).longValue());
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM ProductInfo")).longValue());
        // the clean-up removes the array, its controllers and its credential row
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM ManagedObject")).longValue());
        // The array's credential map row is removed along with the array.
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM SANSMICredentialMap")).longValue());
    }
}
