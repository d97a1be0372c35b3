/*
 * Runs the add and status-poll jobs of a control-station CLI template through the runner, against
 * a local SSH server that answers each command from a copied answer file. The test edits that file
 * between jobs to change what the device reports. The first add, with the disks listed, returns
 * 5412 and leaves no ManagedObject rows. Once the three disk rows are cut out, a second add
 * returns 3002 and stores the system, and each later status poll must pick up the value just
 * edited.
 */
package com.me.opstor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDB.update;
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

/** The jobs of EMC VNX File over its control station's CLI (model 53, conf/metadata/53.xml), through the runner, against standin.SshDevice. */
class EMCVNXFileCliJobsTest {

    /**
     * Fails with from as the message when from is absent, so an answer file that no longer matches
     * is caught here instead of passing unchanged. String.replace changes every occurrence, not
     * only the first.
     */
    static void edit(Path answers, String from, String to) throws Exception {
        String text = Files.readString(answers);
        assertTrue(text.contains(from), from);
        Files.writeString(answers, text.replace(from, to));
    }

    @Test
    void addStopsAtTheDiskLicenceThenWithoutDisksModelsTheFileSideAndAStatusPollUpdatesIt(@TempDir Path dir) throws Exception {
        AnswerFiles.copy(Paths.get("stubs/devices/cli/vnxfile"), dir);
        Path answers = dir.resolve("vnxfile.txt");
        SshServer device = SshDevice.start(0, "vnx123", answers, "[nasadmin@vnx-cs0 ~]$ ");
        try {
            // The credential id is kept for the later update that clears its PROMPT.
            long credential = Runner.credential("vnx", "cli", Map.of("user", "nasadmin", "password", "vnx123", "port", String.valueOf(device.getPort()), "prompt", "$"));
            assertEquals(5412, Runner.add("EMC VNX File", "127.0.0.1", "CLI", "vnx", Map.of()));
            assertEquals(0L, value("SELECT COUNT(*) FROM ManagedObject"));

            // Cutting these three disk rows out of the listing lets the next add get past the
            // point where the first add stopped.
            edit(answers, "1     y      11263  APM00104400033-2007 CLSTD root_disk     1,2\n"
                    + "7     y     273709  APM00104400033-0010 CLSTD d7            1,2\n"
                    + "8     y     273709  APM00104400033-0011 CLSTD d8            1,2\n", "");
            assertEquals(3002, Runner.add("EMC VNX File", "127.0.0.1", "CLI", "vnx", Map.of()));
            assertEquals("vnx-lab01", value("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = '127.0.0.1'"));
            assertEquals("VNX5300", value("SELECT MODEL FROM ProductInfo"));
            assertEquals("vnx-cs0", value("SELECT HOST_NAME FROM VNXControlStation"));
            assertEquals("APM00104400033", value("SELECT STORAGE_NAME FROM VNXDiskGroup WHERE GROUP_ID = '0000'"));
            assertEquals("online, ready", value("SELECT ACTUAL FROM VNXDataMover WHERE MOVER_NAME = 'server_3'"));
            // The used percentage is the 25 shown in brackets on the file system's usage line.
            assertEquals(25, value("SELECT FS_USED_PERCENTAGE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
            assertEquals(2L, value("SELECT COUNT(*) FROM VNXStoragePool"));

            // Only the block that carries standbyfor= server_2 changes, and that block is the one
            // read back as server_3. The actual line changes from online, ready to boot_level=0.
            edit(answers, "standbyfor= server_2\nstatus    :\n defined = enabled\n   actual = online, ready",
                    "standbyfor= server_2\nstatus    :\n defined = enabled\n   actual = boot_level=0");
            edit(answers, "total = 20480 avail = 15360 used = 5120 ( 25% )", "total = 20480 avail = 10240 used = 10240 ( 50% )");
            assertEquals(-1, Runner.status("127.0.0.1"));
            assertEquals("boot_level=0", value("SELECT ACTUAL FROM VNXDataMover WHERE MOVER_NAME = 'server_3'"));
            // The used size of 10.0 is the used figure of 10240 divided by 1024.
            assertEquals("10.0", value("SELECT FS_USED_SIZE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
            assertEquals(50, value("SELECT FS_USED_PERCENTAGE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
            assertEquals("7.1.76-4", value("SELECT FW_VER FROM ProductInfo"));

            // A credential saved without a prompt: the poll takes the default prompt and still updates the rows.
            update("UPDATE StorageCredentialDetails SET PROMPT = NULL WHERE CREDENTIALID = ?", credential);
            // Putting the 25% line back gives the next poll a changed value to store, so the check
            // below shows that the poll still ran with no saved prompt.
            edit(answers, "total = 20480 avail = 10240 used = 10240 ( 50% )", "total = 20480 avail = 15360 used = 5120 ( 25% )");
            assertEquals(-1, Runner.status("127.0.0.1"));
            assertEquals(25, value("SELECT FS_USED_PERCENTAGE FROM VNXFileSystem WHERE FS_NAME = 'fs_home'"));
        } finally {
            device.stop();
        }
    }
}
