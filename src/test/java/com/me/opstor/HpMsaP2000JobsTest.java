/*
 * Runs the connection and add jobs of a CIM template through the runner, against a provider that
 * is started once for the class on a free port and serves the shipped repository. The two
 * credentials differ only in password. The add against that repository returns 5412 and must leave
 * no disk, product, object or credential-map rows. The port case builds a trimmed repository and
 * serves it from a second provider. That repository has a second controller and FC and SAS port
 * classes that can be enumerated directly, and the case checks the stored counts before it deletes
 * the array.
 */
package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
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
        // The provider listens on a free port, which port() reads back, and accepts manage with
        // !manage as its login.
        provider = CimProvider.start(Paths.get("stubs/devices/cim/hp-msa-p2000.repo"), 0, "manage", "!manage");
        String port = String.valueOf(provider.port());
        Runner.credential("msa", "smi", Map.of("user", "manage", "password", "!manage", "port", port, "ssl", "Disabled", "namespace", "root/hpq"));
        Runner.credential("msabad", "smi", Map.of("user", "manage", "password", "wrong", "port", port, "ssl", "Disabled", "namespace", "root/hpq"));
    }

    @AfterAll
    static void stopProvider() {
        provider.stop();
    }

    @Test
    void testConnection() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "msa", Map.of()));
        // The same provider and namespace are used, and only the password differs.
        assertFalse(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "msabad", Map.of()));
    }

    @Test
    void addStopsAtTheDiskLicence() throws Exception {
        assertEquals(5412, Runner.add(TEMPLATE, "127.0.0.1", "SMI", "msa", Map.of()));
        // Each count is cast through Number, so the check holds whatever integral type the count
        // comes back as.
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM SANDiskDrive")).longValue());
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM ProductInfo")).longValue());
        // the clean-up removes the array, its controllers and its credential row
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM ManagedObject")).longValue());
        assertEquals(0L, ((Number) HostDB.value("SELECT COUNT(*) FROM SANSMICredentialMap")).longValue());
    }

    /**
     * Two controllers, and a provider without the controller-to-port association, so the ports are
     * found by enumerating HP_FCPort and HP_SASPort: each port is modelled once, not once per controller.
     */
    @Test
    void enumeratedPortsAreModelledOncePerArray() throws Exception {
        String shipped = Files.readString(Paths.get("stubs/devices/cim/hp-msa-p2000.repo"));
        // These are the key lines plus the status, type and speed shared by all three port
        // instances, and they are appended after each instance's DeviceID.
        String port = "key SystemCreationClassName string HP_TopComputerSystem\nkey SystemName string 208000C0FF1A2B3C\n"
                + "OperationalStatus uint16[] 2\nPortType uint16 0\nSpeed uint64 8000000000\n";
        // without the disks, which take the disk licence
        String repo = shipped.substring(0, shipped.indexOf("instance drive0"))
                .replace("class HP_ComponentCS : CIM_ComponentCS", "class HP_ComponentCS : CIM_ComponentCS\nclass HP_FCPort : CIM_FCPort\nclass HP_SASPort : CIM_SASPort")
                + "instance ctrlb HP_Controller\nkey CreationClassName string HP_Controller\nkey Name string 208000C0FF1A2B3C:B\n"
                + "ElementName string Controller_B\nOperationalStatus uint16[] 2\nend\nassoc HP_ComponentCS GroupComponent=sys PartComponent=ctrlb\n"
                + "instance fca0 HP_FCPort\nkey CreationClassName string HP_FCPort\nkey DeviceID string 207000C0FF1A2B3C\n" + port
                + "ElementName string Port_A0\nPortNumber string 0\nend\n"
                + "instance fcb0 HP_FCPort\nkey CreationClassName string HP_FCPort\nkey DeviceID string 247000C0FF1A2B3C\n" + port
                + "ElementName string Port_B0\nPortNumber string 1\nend\n"
                + "instance sas0 HP_SASPort\nkey CreationClassName string HP_SASPort\nkey DeviceID string SAS-A-OUT\n" + port
                + "ElementName string Expansion_A\nend\n";
        // The repository is cut at the first disk instance, which drops that instance and
        // everything after it. The FC and SAS port classes are declared next to the component
        // association so the new instances have a class. The second controller joins the system
        // through the same association, which gives two controllers that could each claim the
        // ports.
        Path file = Files.createTempFile("hp-msa-p2000-ports", ".repo");
        Files.writeString(file, repo);
        CimProvider portProvider = CimProvider.start(file, 0, "manage", "!manage");
        try {
            Runner.credential("msaports", "smi", Map.of("user", "manage", "password", "!manage", "port", String.valueOf(portProvider.port()),
                    "ssl", "Disabled", "namespace", "root/hpq"));
            // With no disks in the repository, the add gets past the point where the shipped file
            // stopped it.
            assertEquals(3002, Runner.add(TEMPLATE, "127.0.0.1", "SMI", "msaports", Map.of()));
            assertEquals(2L, ((Number) HostDB.value("SELECT COUNT(*) FROM RaidController")).longValue());
            // The two FC ports give two Port rows and two RaidControllerPort rows rather than
            // four, and the one SAS port goes to its own table.
            assertEquals(2L, ((Number) HostDB.value("SELECT COUNT(*) FROM Port")).longValue());
            assertEquals(2L, ((Number) HostDB.value("SELECT COUNT(*) FROM RaidControllerPort")).longValue());
            assertEquals(1L, ((Number) HostDB.value("SELECT COUNT(*) FROM RaidSMISSASPort")).longValue());
            // The array is deleted by name, so the database holds no array from this case once it
            // ends.
            Runner.delete("msa-p2000-a");
        } finally {
            portProvider.stop();
            Files.deleteIfExists(file);
        }
    }
}
