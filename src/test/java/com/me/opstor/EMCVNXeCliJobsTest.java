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

/** The jobs of EMC VNXe 3 Series over uemcli on its SSH CLI (model 66, conf/metadata/66.xml), through the runner, against standin.SshDevice. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EMCVNXeCliJobsTest {

    static final String DEVICE = "127.0.0.1";
    static Path answers;
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        answers = Files.createTempFile("vnxe", ".txt");
        Files.copy(Paths.get("stubs/devices/cli/vnxe/vnxe.txt"), answers, StandardCopyOption.REPLACE_EXISTING);
        device = SshDevice.start(0, "vnxe123", answers, "service@vnxe-spa:~> ");
        Runner.credential("vnxe", "cli", Map.of("user", "service", "password", "vnxe123", "port", String.valueOf(device.getPort()), "prompt", ">"));
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
        Files.deleteIfExists(answers);
    }

    static Object value(String sql, Object... args) {
        return HostDB.value(sql, args);
    }

    @Test
    @Order(1)
    void addModelsTheSystemFromItsMetadata() throws Exception {
        // the refused disks are left out; the rest of the system is stored
        assertEquals(3002, Runner.add("EMC VNXe 3 Series", DEVICE, "CLI", "vnxe", Map.of()));
        assertEquals("vnxe-lab01", value("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", DEVICE));
        assertEquals("5.0625", value("SELECT CONFIG_CAPACITY FROM Raid"));
        assertEquals("VNXe3150", value("SELECT MODEL FROM ProductInfo"));
        assertEquals(2L, value("SELECT COUNT(*) FROM EMCVNXeStoragePool"));
        assertEquals("spa", value("SELECT PROCESSOR_NAME FROM EMCVNXePort WHERE PORT_NAME = 'eth2_SPA'"));
        assertEquals("200.0", value("SELECT SIZE FROM EMCVNXeVDisk WHERE VDISK_NAME = 'vmfs01'"));
        assertEquals(0L, value("SELECT COUNT(*) FROM SANDiskDrive"));
    }

    @Test
    @Order(2)
    void statusPollUpdatesTheProcessorsAndDropsAGonePool() throws Exception {
        String text = new String(Files.readAllBytes(answers), StandardCharsets.UTF_8)
                .replace("\"spa\",\"SP A\",\"OK (5)\",\"The component is operating normally.\"",
                        "\"spa\",\"SP A\",\"Degraded/Warning (10)\",\"The SP is running with a faulted memory module.\"")
                .replaceAll("(?m)^\"capacity\",\"Capacity\".*\\n", "");
        Files.write(answers, text.getBytes(StandardCharsets.UTF_8));
        assertEquals(-1, Runner.status(DEVICE));
        assertEquals("Degraded/Warning (10)", value("SELECT HEALTH_STATE FROM EMCVNXeStorageProcessor WHERE NAME = 'SP A'"));
        assertEquals("OK (5)", value("SELECT HEALTH_STATE FROM EMCVNXeStorageProcessor WHERE NAME = 'SP B'"));
        // a port's processor is shown by its stored name once the processors are stored
        assertEquals("SP A", value("SELECT PROCESSOR_NAME FROM EMCVNXePort WHERE PORT_NAME = 'eth2_SPA'"));
        assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject WHERE NAME = 'storagepool_capacity127.0.0.1'"));
        assertEquals("vnxe-lab01 : StoragePool capacity is deleted", value("SELECT MESSAGE FROM Event WHERE SEVERITY = 1"));
    }
}
