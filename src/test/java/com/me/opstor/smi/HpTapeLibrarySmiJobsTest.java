/*
 * Runs the tape-library template's add, status poll, connection tests and discovery failure
 * against a local CIM provider serving a temporary copy of a repository file. It also exercises
 * three utility calls directly. The library is added once in @BeforeAll and the result is kept in
 * a field, because the class sets no method order and every test must find the library already
 * modelled. Tests that change the repository or the stored credential put them back in finally
 * blocks, so the order the tests run in does not matter. edit() fails the test if its source text
 * is missing, because String.replace would otherwise change nothing.
 */
package com.me.opstor.smi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.HostDB;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.discovery.tapelibrary.HPTLDiscovery;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.HPTLSMIUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.SMIArrayUtil;

import standin.CimProvider;
import standin.Runner;

/**
 * The jobs of an HP tape library (model 28, SMI-S through the javax.wbem client) against
 * standin.CimProvider serving stubs/devices/cim/hptl.repo. The model has no performance poller.
 */
class HpTapeLibrarySmiJobsTest {

    static final String TEMPLATE = "HP Tape Library";
    static final String LIBRARY = "msl6060";
    /**
     * Temporary copy of the shipped repository that the provider serves and that the status tests
     * edit.
     */
    static Path repo;
    static CimProvider provider;
    /**
     * Result of the single add, asserted by the first test.
     */
    static int add;

    /**
     * Builds the credential map for a given password; it reads provider.port(), so it can only run
     * after the provider has started.
     */
    static Map<String, String> credential(String password) {
        return Map.of("user", "admin", "password", password, "port", String.valueOf(provider.port()), "ssl", "Disabled",
                "namespace", "root/hpq");
    }

    @BeforeAll
    static void addLibrary() throws Exception {
        // The temp file already exists once created, hence REPLACE_EXISTING on the copy.
        repo = Files.createTempFile("hptl", ".repo");
        // The shipped repository is found through the opstor.home system property, which must be
        // set for the run.
        Files.copy(Path.of(System.getProperty("opstor.home"), "stubs/devices/cim/hptl.repo"), repo, StandardCopyOption.REPLACE_EXISTING);
        // The provider accepts only admin/password, so "hptl-wrong", built with "wrong", is
        // refused.
        provider = CimProvider.start(repo, 0, "admin", "password");
        Runner.credential("hptl", "smi", credential("password"));
        Runner.credential("hptl-wrong", "smi", credential("wrong"));
        // The library is added by address, but its ManagedObject is named after the library
        // (LIBRARY), which is how the tests find it.
        add = Runner.add(TEMPLATE, "127.0.0.1", "SMI", "hptl", Map.of());
    }

    @AfterAll
    static void stop() throws Exception {
        provider.stop();
        Files.deleteIfExists(repo);
    }

    static long count(String sql, Object... args) {
        return ((Number) HostDB.value(sql, args)).longValue();
    }

    static long libraryId() {
        return ((Number) HostDB.value("SELECT MOID FROM ManagedObject WHERE NAME = ?", LIBRARY)).longValue();
    }

    /**
     * The new time is taken from the file's previous modification time plus 2 s, not from the
     * clock, so back-to-back edits keep moving forward: three edits then three restores end 12 s
     * past the start.
     */
    static void edit(String from, String to) throws Exception {
        String s = Files.readString(repo);
        assertTrue(s.contains(from), from);
        FileTime before = Files.getLastModifiedTime(repo);
        Files.writeString(repo, s.replace(from, to));
        Files.setLastModifiedTime(repo, FileTime.fromMillis(before.toMillis() + 2000));
    }

    @Test
    void addModelsTheLibraryItsDrivesAndParts() {
        assertEquals(3002, add);
        long lib = libraryId();
        assertEquals("OK", HostDB.value("SELECT LIBRARY_STATE FROM TapeLibrary WHERE DEVICE_ID = ?", lib));
        assertEquals(2, ((Number) HostDB.value("SELECT NO_OF_DRIVES FROM TapeLibrary WHERE DEVICE_ID = ?", lib)).intValue());
        assertEquals(2, count("SELECT COUNT(*) FROM ManagedObject WHERE TYPE = 'LibraryTapeDrive' AND PARENTKEY = ?", LIBRARY));
        assertEquals("HU1031ABCD", HostDB.value("SELECT p.SERIAL_NO FROM ProductInfo p JOIN ManagedObject m ON m.MOID = p.DEVICE_ID"
                + " WHERE m.NAME = 'drive 1'"));
        // String.valueOf compares the stored form, so the mount count must come back as a
        // floating-point value that prints as 1520.0.
        assertEquals("1520.0", String.valueOf(HostDB.value("SELECT MNT_COUNT FROM HPTLTapeDrive WHERE DRIVE_ELT_NAME = 'drive 1'")));
        assertEquals("Running/Full Power", HostDB.value("SELECT CHANGERDEV_AVAILABILITY FROM HPTLChangerDevice WHERE DEVICE_ID = ?", lib));
        assertEquals("50 01 10 a0 00 1a 2b 3c", HostDB.value("SELECT FCPORT_PER_ADDRESS FROM HPTLFCPort WHERE DEVICE_ID = ?", lib));
        assertEquals("4.0 GB/s", HostDB.value("SELECT FCPORT_SPEED FROM HPTLFCPort WHERE DEVICE_ID = ?", lib));
        assertEquals(2, count("SELECT COUNT(*) FROM HPTLStorageMediaLocation WHERE DEVICE_ID = ? AND MEDIA_TYPES = 'LTO Ultrium'", lib));
        assertEquals("No Breach", HostDB.value("SELECT SECURITY_BREACH FROM HPTLChassis WHERE DEVICE_ID = ?", lib));
        assertEquals(1, count("SELECT COUNT(*) FROM HPTLInterfaceManager WHERE DEVICE_ID = ?", lib));
    }

    @Test
    void statusPollUpdatesTheChangerAndRaisesEvents() throws Exception {
        // The snippet runs past the library's "end" into the next instance header, so the replace
        // hits only the library's OperationalStatus and not another instance's "[] 2".
        String library = "PrimaryOwnerContact string backup@example.com\nOperationalStatus uint16[] 2\nend\n\ninstance product";
        // The changer's status is pinned by the DeviceNumber line before it, and drive 2's by its
        // mount count of 980.
        String changer = "DeviceNumber uint16 1\nOperationalStatus uint16[] 2";
        String drive2 = "MountCount uint64 980\nOperationalStatus uint16[] 2";
        // Library status goes 2→13, and the changer and drive 2 go 2→6.
        edit(library, library.replace("[] 2", "[] 13"));
        edit(changer, changer.replace("[] 2", "[] 6"));
        edit(drive2, drive2.replace("[] 2", "[] 6"));
        // The restores in finally run even if the poll assertion fails, so the other tests see the
        // shipped repository.
        try {
            assertEquals(-1, Runner.status(LIBRARY));
        } finally {
            edit(library.replace("[] 2", "[] 13"), library);
            edit(changer.replace("[] 2", "[] 6"), changer);
            edit(drive2.replace("[] 2", "[] 6"), drive2);
        }
        // Changer status 6 is stored as "Error"; the library's 13 raises a severity 1 "Lost
        // Communication" event, and the changer, under its DeviceID, raises a severity 2 "Error"
        // event.
        assertEquals("Error", HostDB.value("SELECT CHANGERDEV_OPERSTATUS FROM HPTLChangerDevice WHERE DEVICE_ID = ?", libraryId()));
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND ENTITY = ? AND SEVERITY = 1 AND MESSAGE = ?",
                LIBRARY, LIBRARY + "_Poll", "Operational Status :: Lost Communication"));
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND ENTITY = ? AND SEVERITY = 2 AND MESSAGE = ?",
                LIBRARY, "DEC1234567_Poll", "Operational Status :: Error"));
        // The failed drive is still one of the two modelled drives after the poll.
        assertEquals(2, count("SELECT COUNT(*) FROM ManagedObject WHERE TYPE = 'LibraryTapeDrive' AND PARENTKEY = ?", LIBRARY));
        assertEquals("Error", HostDB.value("SELECT t.DRIVE_STATE FROM TapeDrive t JOIN ManagedObject m ON m.MOID = t.DEVICE_ID"
                + " WHERE m.NAME = 'drive 2'"));
        // Exactly one event for drive 2 has a severity other than 5.
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND ENTITY = 'drive 2_Poll' AND SEVERITY <> 5", LIBRARY));
    }

    /** A provider serving a second library: its failed changer, manager and port raise nothing on this library. */
    @Test
    void statusPollLeavesOutTheOtherLibrarysParts() throws Exception {
        String shipped = Files.readString(repo);
        // A second library, with Name DEC7654321, plus a changer, an interface manager and an FC
        // port keyed to it, each with status 6.
        String other = "\ninstance lib2 HPTL_StorageLibrary\nkey CreationClassName string HPTL_StorageLibrary\nkey Name string DEC7654321\n"
                + "ElementName string MSL4048\nOperationalStatus uint16[] 2\nend\n"
                + "\ninstance changer2 HPTL_ChangerDevice\nkey SystemCreationClassName string HPTL_StorageLibrary\nkey SystemName string DEC7654321\n"
                + "key CreationClassName string HPTL_ChangerDevice\nkey DeviceID string DEC7654321\nOperationalStatus uint16[] 6\nend\n"
                + "\ninstance mgr2 HPTL_InterfaceManager\nkey CreationClassName string HPTL_InterfaceManager\n"
                + "key Name string DEC7654321 interface manager\nOperationalStatus uint16[] 6\nend\n"
                + "\ninstance fc2 HPTL_FCPort\nkey SystemCreationClassName string HPTL_StorageLibrary\nkey SystemName string DEC7654321\n"
                + "key CreationClassName string HPTL_FCPort\nkey DeviceID string 500110A0009F9F9F\nUsageRestriction uint16 2\nOperationalStatus uint16[] 6\nend\n";
        FileTime before = Files.getLastModifiedTime(repo);
        Files.writeString(repo, shipped + other);
        Files.setLastModifiedTime(repo, FileTime.fromMillis(before.toMillis() + 2000));
        try {
            assertEquals(-1, Runner.status(LIBRARY));
        } finally {
            Files.writeString(repo, shipped);
            // 4 s past the starting time, so the restore's time is later than the edit's 2 s.
            Files.setLastModifiedTime(repo, FileTime.fromMillis(before.toMillis() + 4000));
        }
        // None of the second library's entities may appear as event entities under this library's
        // source.
        assertEquals(0, count("SELECT COUNT(*) FROM Event WHERE SOURCE = ? AND ENTITY IN ('DEC7654321_Poll',"
                + " 'DEC7654321 interface manager_Poll', '500110A0009F9F9F_Poll')", LIBRARY));
    }

    /** The SMI check for a credential without ssl/port: plain http only when the credential chose it. */
    @Test
    void aFailedHttpsCheckIsRetriedOverHttpOnlyWhenSslIsDisabled() throws Exception {
        // Empty Properties give no ssl or port, so the check has to fall back on the stored
        // credential's setting.
        Properties none = new Properties();
        Exception http = assertThrows(Exception.class, () -> SMICommonUtil.checkForSMIProps(LIBRARY, "127.0.0.1", "admin",
                "password", "root/hpq", none, "HPTL_StorageLibrary"));
        // With the stored credential at SSL = 'Disabled', the failure message names plain http on
        // port 5988.
        assertTrue(http.getMessage().contains("http://127.0.0.1:5988"), http.getMessage());
        long id = CredentialsUtil.credentialId("hptl");
        HostDB.update("UPDATE StorageCredentialDetails SET SSL = NULL WHERE CREDENTIALID = ?", id);
        try {
            Exception https = assertThrows(Exception.class, () -> SMICommonUtil.checkForSMIProps(LIBRARY, "127.0.0.1", "admin",
                    "password", "root/hpq", none, "HPTL_StorageLibrary"));
            assertFalse(https.getMessage().contains("http://"), https.getMessage());
        } finally {
            // Put back so other tests using "hptl" keep the same SSL setting.
            HostDB.update("UPDATE StorageCredentialDetails SET SSL = 'Disabled' WHERE CREDENTIALID = ?", id);
        }
    }

    @Test
    void testConnectionFindsTheLibrary() {
        assertTrue(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "hptl", Map.of()));
    }

    @Test
    void aWrongPasswordIsReportedAsAccessDenied() {
        // The wrong password fails the connection test; the discovery below shows which error
        // message that failure gives.
        assertFalse(Runner.testConnection(TEMPLATE, "127.0.0.1", "SMI", "hptl-wrong", Map.of()));
        Properties p = new Properties();
        p.putAll(Map.of("smiServerIP", "127.0.0.1", "smiusername", "admin", "smipassword", "wrong", "port",
                String.valueOf(provider.port()), "ssl", "Disabled", "namespace", "root/hpq", "timeout", "5"));
        HPTLDiscovery discovery = new HPTLDiscovery();
        // A fresh StorageException is passed in; the outcome is read back through getErrorMsg.
        assertFalse(discovery.discover(p, new StorageException()));
        // The message is "<br/>" followed by the resource text for smierror3.
        assertEquals("<br/>" + NmsUtil.GetString("opstor.server.discovery.smierror3"), discovery.getErrorMsg());
    }

    /**
     * Pairs the arguments as name, value, name, value; an odd count throws at nameValues[i + 1].
     * Every instance has the same drive-package class path.
     */
    static CIMInstance instance(String... nameValues) {
        Vector<CIMProperty> props = new Vector<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.add(new CIMProperty(nameValues[i], new CIMValue(nameValues[i + 1])));
        }
        return new CIMInstance(new CIMObjectPath("HPTL_TapeDrivePhysicalPackage"), props);
    }

    /**
     * Elements are tied to their library by a case-insensitive containment match on quoted CIM
     * values: a drive package's Tag holds "<library Name>----<drive DeviceID>".
     */
    @Test
    void partsAreMatchedToTheirLibraryByName() {
        // Worked case: the lower-case, quoted pattern "dec1234567----1" matches A's value
        // regardless of case; B's quoted value has "2" before its closing quote, so the pattern is
        // not inside it; C names another library.
        ArrayList packages = new ArrayList(Arrays.asList(instance("Tag", "DEC1234567----1", "SerialNumber", "A"),
                instance("Tag", "DEC1234567----12", "SerialNumber", "B"), instance("Tag", "OTHER----1", "SerialNumber", "C")));
        ArrayList found = SMIArrayUtil.getStringValuePropsList(packages, new String[] {"Tag"}, new String[] {"\"dec1234567----1\""},
                new String[] {"SerialNumber", "Model"});
        assertEquals(1, found.size());
        assertEquals("A", ((Properties) found.get(0)).getProperty("SerialNumber"));
        // A requested property the instance lacks comes back as "NotAvailable".
        assertEquals("NotAvailable", ((Properties) found.get(0)).getProperty("Model"));
    }

    @Test
    void valuesAreConverted() throws Exception {
        assertEquals("N", HPTLSMIUtil.getFCPortType("10"));
        // A code with no label of its own, such as 16000, maps to "Vendor Reserved".
        assertEquals("Vendor Reserved", HPTLSMIUtil.getFCPortType("16000"));
    }
}
