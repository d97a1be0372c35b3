package com.me.opstor.engine.cli.ssh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;

import standin.SshDevice;

/**
 * The rules of the SSH CLI path the CLI family jobs rest on, through RemoteCLIHelperImpl against
 * standin.SshDevice: each reply read up to the prompt alone, the Isilon way through a file, the
 * certificate a new uemcli session asks to store, and a new session after "Timed out".
 */
class RemoteCliRulesTest {

    static Path answers;
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        // Each "### command" line opens the device's reply to that command, running to the next
        // such line. "### 3" is the reply to answering the certificate question.
        answers = Files.createTempFile("remotecli", ".txt");
        Files.write(answers, List.of("### show version", "Version 1.2", "### show pools", "pool0",
                "### show certificate", "Certificate: self-signed", "[1] Reject  [2] Accept for this session  [3] Accept and store",
                "### 3", "Certificate stored", "Version 1.2"));
        // Port 0 leaves the choice of port to the device, read back with getPort(). The settings'
        // prompt ">" matches the end of "array> ".
        device = SshDevice.start(0, "secret", answers, "array> ");
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
        Files.deleteIfExists(answers);
    }

    /** The helper's settings as the CLI utils put them; each user is a session of its own. */
    static Map<String, String> settings(String user) {
        // A mutable copy, since tests add keys such as requestTimeOut to it.
        return new HashMap<>(Map.of("ipaddress", "127.0.0.1", "port", String.valueOf(device.getPort()),
                "username", user, "password", "secret", "prompt", ">"));
    }

    @Test
    void eachReplyIsReadUpToThePromptAlone() throws Exception {
        // the echoed command stays, the prompt goes, and each command has its own reply
        Map<String, String> replies = new RemoteCLIHelperImpl(settings("admin")).getResponse(List.of("show version", "show pools"));
        assertEquals("show version\nVersion 1.2\n", replies.get("show version"));
        assertEquals("show pools\npool0\n", replies.get("show pools"));
        // the Isilon way: the output goes to a file on the device, listed until it is there, then read with cat
        assertEquals("pool0", new RemoteCLIHelperImpl(settings("admin"), true).getResponse(List.of("show pools")).get("show pools"));
        // a new session's first reply asking to store the certificate is answered with 3
        assertEquals("3\nCertificate stored\nVersion 1.2\n",
                new RemoteCLIHelperImpl(settings("certuser")).getResponse(List.of("show certificate")).get("show certificate"));
    }

    @Test
    void timedOutClosesTheSessionAndTriesOnceMoreOnANewOne() throws Exception {
        Map<String, String> settings = settings("slowuser");
        // A timeout of 0 makes the first read time out.
        settings.put("requestTimeOut", "0");
        RemoteCLIHelperImpl helper = new RemoteCLIHelperImpl(settings);
        // Sessions are kept per address, port and user. The constructor has already opened this
        // one, which is why first is fetched before any command.
        String key = "127.0.0.1_" + device.getPort() + "_slowuser";
        CLISession first = RemoteCLIHelperImpl.getCliSessionMap().get(key);

        Exception e = assertThrows(Exception.class, () -> helper.getResponse(List.of("show version")));
        assertEquals("Timed out", e.getMessage());
        CLISession second = RemoteCLIHelperImpl.getCliSessionMap().get(key);
        assertNotNull(second);
        assertNotSame(first, second);
        // The old session is closed, not just replaced in the map.
        assertThrows(Exception.class, () -> first.syncSend(new CLIMessage("show version")));
    }
}
