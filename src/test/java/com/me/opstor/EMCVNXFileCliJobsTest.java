package com.me.opstor;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.HostDB;
import standin.Runner;
import standin.SshDevice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs of EMC VNX File over its control station's CLI (model 53, conf/metadata/53.xml), through the runner, against standin.SshDevice. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EMCVNXFileCliJobsTest {

    static final String TEMPLATE = "EMC VNX File";
    static final String DEVICE = "127.0.0.1";
    static Path answers;
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        answers = Files.createTempFile("vnxfile", ".txt");
        Files.copy(Paths.get("stubs/devices/cli/vnxfile/vnxfile.txt"), answers, StandardCopyOption.REPLACE_EXISTING);
        device = SshDevice.start(0, "vnx123", answers, "[nasadmin@vnx-cs0 ~]$ ");
        Runner.credential("vnx", "cli", Map.of("user", "nasadmin", "password", "vnx123", "port", String.valueOf(device.getPort()), "prompt", "$"));
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
        Files.deleteIfExists(answers);
    }

    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    static void edit(String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(answers), StandardCharsets.UTF_8);
        assertTrue(text.contains(from), from);
        Files.write(answers, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    @Order(1)
    void addStopsAtTheDiskLicenceAndLeavesNothing() throws Exception {
        assertEquals(5412, Runner.add(TEMPLATE, DEVICE, "CLI", "vnx", Map.of()));
        assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject"));
    }

    @Test
    @Order(2)
    void withoutDisksTheAddModelsTheFileSide() throws Exception {
        edit("1     y      11263  APM00104400033-2007 CLSTD root_disk     1,2\n"
                + "7     y     273709  APM00104400033-0010 CLSTD d7            1,2\n"
                + "8     y     273709  APM00104400033-0011 CLSTD d8            1,2\n", "");
        assertEquals(3002, Runner.add(TEMPLATE, DEVICE, "CLI", "vnx", Map.of()));
        assertEquals("vnx-lab01", value("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", DEVICE));
        assertEquals("VNX5300", value("SELECT MODEL FROM ProductInfo"));
        assertEquals("vnx-cs0", value("SELECT HOST_NAME FROM VNXControlStation"));
        assertEquals("APM00104400033", value("SELECT STORAGE_NAME FROM VNXDiskGroup WHERE GROUP_ID = '0000'"));
        assertEquals("online, ready", value("SELECT ACTUAL FROM VNXDataMover WHERE MOVER_NAME = 'server_3'"));
        assertEquals(25, value("SELECT FS_USED_PERCENTAGE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
        assertEquals(2L, value("SELECT COUNT(*) FROM VNXStoragePool"));
    }

    @Test
    @Order(3)
    void statusPollUpdatesTheMoversAndFileSystems() throws Exception {
        edit("standbyfor= server_2\nstatus    :\n defined = enabled\n   actual = online, ready",
                "standbyfor= server_2\nstatus    :\n defined = enabled\n   actual = boot_level=0");
        edit("total = 20480 avail = 15360 used = 5120 ( 25% )", "total = 20480 avail = 10240 used = 10240 ( 50% )");
        assertEquals(-1, Runner.status(DEVICE));
        assertEquals("boot_level=0", value("SELECT ACTUAL FROM VNXDataMover WHERE MOVER_NAME = 'server_3'"));
        assertEquals("10.0", value("SELECT FS_USED_SIZE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
        assertEquals(50, value("SELECT FS_USED_PERCENTAGE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
        assertEquals("7.1.76-4", value("SELECT FW_VER FROM ProductInfo"));
    }
}
