package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt64;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CIM clients (javax.wbem, org.sblim.wbem) against standin.CimProvider, in-process on a free port. */
class CimProviderTest
{
    private static final String REPO = String.join("\n",
            "namespace root/test",
            "class T_System : CIM_ComputerSystem",
            "class T_Volume : CIM_StorageVolume",
            "class T_Allocated : CIM_AllocatedFromStoragePool",
            "instance sys T_System",
            "key Name string SN-1",
            "ElementName string Array One",
            "OperationalStatus uint16[] 2|6",
            "Names string[] a|b",
            "Caption string NULL",
            "InstallDate datetime 20240115103000.000000+060",
            "end",
            "instance pool CIM_StoragePool",
            "key InstanceID string P1",
            "TotalManagedSpace uint64 18446744073709551615",
            "end",
            "instance v1 T_Volume",
            "key DeviceID string 1",
            "end",
            "instance v2 CIM_StorageVolume",
            "key DeviceID string 2",
            "end",
            "assoc CIM_HostedStoragePool GroupComponent=sys PartComponent=pool",
            "assoc T_Allocated Antecedent=pool Dependent=v1",
            "assoc CIM_AllocatedFromStoragePool Antecedent=pool Dependent=v2", "");

    @TempDir
    static Path dir;
    static Path repo;
    static CimProvider provider;
    static CIMClient client;

    @BeforeAll
    static void start() throws Exception {
        repo = dir.resolve("repo.txt");
        Files.writeString(repo, REPO);
        provider = CimProvider.start(repo, 0, "admin", "secret");
        client = javaxClient("secret");
    }

    @AfterAll
    static void stop() {
        provider.stop();
    }

    static CIMClient javaxClient(String password) throws CIMException {
        return new CIMClient(new CIMNameSpace("http://127.0.0.1:" + provider.port() + "/root/test"),
                new UserPrincipal("admin"), new PasswordCredential(password));
    }

    static CIMInstance first(Enumeration e) {
        return (CIMInstance) e.nextElement();
    }

    static List<String> ids(Enumeration e) {
        List<String> l = new ArrayList<>();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            CIMObjectPath p = o instanceof CIMInstance ? ((CIMInstance) o).getObjectPath() : (CIMObjectPath) o;
            l.add(p.getObjectName());
        }
        return l;
    }

    @Test
    void associationWalks() throws Exception {
        CIMInstance sys = first(client.enumerateInstances(new CIMObjectPath("CIM_ComputerSystem"), true, false));
        CIMInstance pool = first(client.associators(sys.getObjectPath(), "CIM_HostedStoragePool", "CIM_StoragePool",
                "GroupComponent", "PartComponent", false, false, null));
        assertEquals("\"P1\"", pool.getObjectPath().getKey("InstanceID").getValue().toString());
        CIMObjectPath p = pool.getObjectPath();
        // association and result classes match subclasses
        assertEquals(List.of("T_Volume", "CIM_StorageVolume"),
                ids(client.associators(p, "CIM_AllocatedFromStoragePool", "CIM_StorageVolume", "Antecedent", "Dependent", false, false, null)));
        assertEquals(List.of("T_Volume"), ids(client.associators(p, "T_Allocated", null, null, null, false, false, null)));
        assertEquals(List.of("T_Volume"), ids(client.associators(p, null, "T_Volume", null, null, false, false, null)));
        // the pool is the Antecedent, not the Dependent
        assertFalse(client.associators(p, null, null, "Dependent", null, false, false, null).hasMoreElements());
        assertEquals(List.of("T_System"), ids(client.associatorNames(p, null, null, null, "GroupComponent")));
        CIMObjectPath v2 = (CIMObjectPath) Collections.list(client.enumerateInstanceNames(new CIMObjectPath("CIM_StorageVolume"))).get(1);
        assertEquals("\"2\"", client.getInstance(v2, true, false).getProperty("DeviceID").getValue().toString());
        assertEquals(List.of("T_Volume"), ids(client.enumerateClassNames(new CIMObjectPath("CIM_StorageVolume"), false)));
        // sblim client: same walk
        org.sblim.wbem.client.CIMClient s = new org.sblim.wbem.client.CIMClient(
                new org.sblim.wbem.cim.CIMNameSpace("http://127.0.0.1:" + provider.port(), "root/test"),
                new org.sblim.wbem.client.UserPrincipal("admin"), new org.sblim.wbem.client.PasswordCredential("secret".toCharArray()));
        org.sblim.wbem.cim.CIMInstance ss = (org.sblim.wbem.cim.CIMInstance) s.enumerateInstances(
                new org.sblim.wbem.cim.CIMObjectPath("T_System"), true, false, false, false, null).nextElement();
        org.sblim.wbem.cim.CIMInstance sp = (org.sblim.wbem.cim.CIMInstance) s.associators(ss.getObjectPath(),
                "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null).nextElement();
        assertEquals("CIM_StoragePool", sp.getClassName());
    }

    @Test
    void valueConversion() throws Exception {
        CIMInstance sys = first(client.enumerateInstances(new CIMObjectPath("T_System"), true, false));
        assertEquals("\"Array One\"", sys.getProperty("ElementName").getValue().toString());
        assertEquals("Array One", sys.getProperty("ElementName").getValue().getValue());
        CIMValue status = sys.getProperty("OperationalStatus").getValue();
        assertEquals("2,6", status.toString());
        assertEquals(new UnsignedInt16("6"), ((Vector<?>) status.getValue()).get(1));
        assertEquals("\"a\",\"b\"", sys.getProperty("Names").getValue().toString());
        assertTrue(sys.getProperty("Caption").getValue().isNull());
        Calendar c = ((CIMDateTime) sys.getProperty("InstallDate").getValue().getValue()).getCalendar();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(c.getTimeInMillis());
        assertEquals(9, utc.get(Calendar.HOUR_OF_DAY));
        assertThrows(IllegalArgumentException.class, () -> new CIMDateTime("yesterday"));
        CIMInstance pool = first(client.enumerateInstances(new CIMObjectPath("CIM_StoragePool"), true, false));
        UnsignedInt64 total = (UnsignedInt64) pool.getProperty("TotalManagedSpace").getValue().getValue();
        assertEquals("18446744073709551615", total.toString());
        // a reference written out as text reads back as a path with its keys
        CIMInstance hosted = first(client.enumerateInstances(new CIMObjectPath("CIM_HostedStoragePool"), true, false));
        String gc = hosted.getProperty("GroupComponent").getValue().toString().replaceAll("\"", "");
        assertEquals("\"SN-1\"", new CIMObjectPath(gc).getKey("Name").getValue().toString());
    }

    @Test
    void errorsAndReload() throws Exception {
        CIMException denied = assertThrows(CIMException.class,
                () -> javaxClient("wrong").enumerateInstances(new CIMObjectPath("T_System"), true, false));
        assertTrue(denied.getMessage().startsWith("CIM_ERR_ACCESS_DENIED"));
        org.sblim.wbem.client.CIMClient s = new org.sblim.wbem.client.CIMClient(
                new org.sblim.wbem.cim.CIMNameSpace("http://127.0.0.1:" + provider.port(), "root/test"),
                new org.sblim.wbem.client.UserPrincipal("admin"), new org.sblim.wbem.client.PasswordCredential("x".toCharArray()));
        assertThrows(org.sblim.wbem.cim.CIMException.class,
                () -> s.enumerateInstances(new org.sblim.wbem.cim.CIMObjectPath("T_System"), true, false, false, false, null));
        assertTrue(assertThrows(CIMException.class, () -> client.enumerateInstances(new CIMObjectPath("NoSuch"), true, false))
                .getMessage().startsWith("CIM_ERR_INVALID_CLASS"));
        // the provider reads the file again when it changes
        Files.writeString(repo, REPO.replace("2|6", "6"));
        Files.setLastModifiedTime(repo, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        assertEquals("6", first(client.enumerateInstances(new CIMObjectPath("T_System"), true, false))
                .getProperty("OperationalStatus").getValue().toString());
        Files.writeString(repo, REPO);
        Files.setLastModifiedTime(repo, FileTime.fromMillis(System.currentTimeMillis() + 10000));
    }
}
