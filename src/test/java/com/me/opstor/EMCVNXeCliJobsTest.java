package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.HostDB.value;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Runner;
import standin.SshDevice;

/** The jobs of EMC VNXe 3 Series and VNXe 3200 over uemcli on its SSH CLI (models 66 and 67, conf/metadata/66.xml and 67.xml), through the runner, against standin.SshDevice. */
class EMCVNXeCliJobsTest {

    @Test
    void addModelsTheSystemFromItsMetadataAndAStatusPollUpdatesIt(@TempDir Path dir) throws Exception {
        AnswerFiles.copy(Paths.get("stubs/devices/cli/vnxe"), dir);
        Path answers = dir.resolve("vnxe.txt");
        SshServer device = SshDevice.start(0, "vnxe123", answers, "service@vnxe-spa:~> ");
        try {
            Runner.credential("vnxe", "cli", Map.of("user", "service", "password", "vnxe123", "port", String.valueOf(device.getPort()), "prompt", ">"));
            // the refused disks are left out; the rest of the system is stored
            assertEquals(3002, Runner.add("EMC VNXe 3 Series", "127.0.0.1", "CLI", "vnxe", Map.of()));
            assertEquals("vnxe-lab01", value("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = '127.0.0.1'"));
            assertEquals("5.0625", value("SELECT CONFIG_CAPACITY FROM Raid"));
            assertEquals("VNXe3150", value("SELECT MODEL FROM ProductInfo"));
            assertEquals(2L, value("SELECT COUNT(*) FROM EMCVNXeStoragePool"));
            // Right after the add, before any status poll, the port's processor holds the raw id
            // spa.
            assertEquals("spa", value("SELECT PROCESSOR_NAME FROM EMCVNXePort WHERE PORT_NAME = 'eth2_SPA'"));
            assertEquals("200.0", value("SELECT SIZE FROM EMCVNXeVDisk WHERE VDISK_NAME = 'vmfs01'"));
            assertEquals(0L, value("SELECT COUNT(*) FROM SANDiskDrive"));

            // Two edits are made. SP A's health row is rewritten to a degraded state, and every
            // line that begins with the capacity pool's row is deleted; multiline mode lets ^
            // match at the start of each line.
            Files.writeString(answers, Files.readString(answers)
                    .replace("\"spa\",\"SP A\",\"OK (5)\",\"The component is operating normally.\"",
                            "\"spa\",\"SP A\",\"Degraded/Warning (10)\",\"The SP is running with a faulted memory module.\"")
                    .replaceAll("(?m)^\"capacity\",\"Capacity\".*\\n", ""));
            assertEquals(-1, Runner.status("127.0.0.1"));
            assertEquals("Degraded/Warning (10)", value("SELECT HEALTH_STATE FROM EMCVNXeStorageProcessor WHERE NAME = 'SP A'"));
            assertEquals("OK (5)", value("SELECT HEALTH_STATE FROM EMCVNXeStorageProcessor WHERE NAME = 'SP B'"));
            // a port's processor is shown by its stored name once the processors are stored
            assertEquals("SP A", value("SELECT PROCESSOR_NAME FROM EMCVNXePort WHERE PORT_NAME = 'eth2_SPA'"));
            // With the capacity pool gone from the listing, the poll deletes its ManagedObject and
            // raises a severity 1 event that names the pool.
            assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject WHERE NAME = 'storagepool_capacity127.0.0.1'"));
            assertEquals("vnxe-lab01 : StoragePool capacity is deleted", value("SELECT MESSAGE FROM Event WHERE SEVERITY = 1"));
        } finally {
            device.stop();
        }
    }

    @Test
    void addStoresThePoolSpacesInGB(@TempDir Path dir) throws Exception {
        AnswerFiles.copy(Paths.get("stubs/devices/cli/vnxe"), dir);
        SshServer device = SshDevice.start(0, "vnxe123", dir.resolve("vnxe.txt"), "service@vnxe-spa:~> ");
        try {
            // one device per database: the other case's device is deleted first, and this one after
            Runner.delete("127.0.0.1");
            Runner.credential("vnxepool", "cli", Map.of("user", "service", "password", "vnxe123", "port", String.valueOf(device.getPort()), "prompt", ">"));
            assertEquals(3002, Runner.add("EMC VNXe 3 Series", "127.0.0.1", "CLI", "vnxepool", Map.of()));
            // "1614907703296 (1.4T)" and "3736621547520 (3.3T)" in the answer file
            assertEquals("1504.0", value("SELECT TOTAL_SPACE FROM EMCVNXeStoragePool WHERE POOL_ID = 'performance'"));
            assertEquals("3480.0", value("SELECT REMAINING_SPACE FROM EMCVNXeStoragePool WHERE POOL_ID = 'capacity'"));
        } finally {
            Runner.delete("127.0.0.1");
            device.stop();
        }
    }

    @Test
    void theVNXe3200StoresItsPortsAndDiskGroupsInTheirOwnTables(@TempDir Path dir) throws Exception {
        AnswerFiles.copy(Paths.get("stubs/devices/cli/vnxe"), dir);
        SshServer device = SshDevice.start(0, "vnxe123", dir.resolve("vnxe.txt"), "service@vnxe-spa:~> ");
        try {
            Runner.delete("127.0.0.1");
            Runner.credential("vnxe3200", "cli", Map.of("user", "service", "password", "vnxe123", "port", String.valueOf(device.getPort()), "prompt", ">"));
            assertEquals(3002, Runner.add("EMC VNXe 3200", "127.0.0.1", "CLI", "vnxe3200", Map.of()));
            // The status poll runs before the counts, so the ports and disk groups are checked
            // after both an add and a poll.
            assertEquals(-1, Runner.status("127.0.0.1"));
            assertEquals(2L, value("SELECT COUNT(*) FROM EMCVNXePort"));
            assertEquals("dg_15", value("SELECT GROUP_ID FROM EMCVNXeDiskGroup"));
        } finally {
            Runner.delete("127.0.0.1");
            device.stop();
        }
    }
}
