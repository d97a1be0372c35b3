package standin;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.util.parser.RuleObject;
import com.adventnet.util.parser.line.LineParser;
import com.adventnet.util.parser.line.ParsedResult;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the CLI path rests on: prompt matching, echo, timeout, login, table parsing, local CLIs. */
class CliPathTest {

    static Path dir;
    static SshServer device;

    @BeforeAll
    static void startDevice() throws Exception {
        dir = Files.createTempDirectory("clipath");
        Files.write(dir.resolve("device.txt"), Arrays.asList("### show version", "Version 1.2"));
        Files.write(dir.resolve("naviseccli.txt"), Arrays.asList("### storagepool -list", "Pool Name:  Pool 0"));
        device = SshDevice.start(0, "secret", dir.resolve("device.txt"), "array> ");
    }

    @AfterAll
    static void stopDevice() throws Exception {
        device.stop();
    }

    static CLISession open(String password) throws Exception {
        SshProtocolOptionsImpl options = new SshProtocolOptionsImpl();
        options.setRemoteHost("127.0.0.1");
        options.setRemotePort(device.getPort());
        options.setLoginName("admin");
        options.setPassword(password);
        options.setPrompt(">");
        CLISession session = new CLISession(options, false);
        session.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");
        session.open();
        return session;
    }

    static CLIMessage message(String command, String prompt, int timeout) {
        CLIMessage msg = new CLIMessage(command);
        msg.setCLIPrompt(prompt);
        msg.setRequestTimeout(timeout);
        return msg;
    }

    @Test
    void promptIsTheEndOfTheLastUnterminatedLine() {
        assertTrue(CLISession.endsWithPrompt("out\nuser@array> ", ">"));
        assertTrue(CLISession.endsWithPrompt("out\n[host ~]$", "$ "));
        assertFalse(CLISession.endsWithPrompt("price 5$\n", "$"));
        assertFalse(CLISession.endsWithPrompt("out\nmore", ">"));
        assertFalse(CLISession.endsWithPrompt("out\n> ", null));
    }

    @Test
    void readsUntilThePromptAndKeepsTheEchoUnlessAsked() throws Exception {
        CLISession session = open("secret");
        try {
            assertEquals("show version\nVersion 1.2\n", session.syncSend(message("show version", ">", 5000)).getData());
            CLIMessage noEcho = message("show version", ">", 5000);
            noEcho.setCommandEcho(true);
            noEcho.setPromptEcho(true);
            assertEquals("Version 1.2\narray> ", session.syncSend(noEcho).getData());
            assertEquals("bogus\nbogus: command not found\n", session.syncSend(message("bogus", null, 5000)).getData());
            // the Isilon way: output to a file, list it, cat it
            session.syncSend(message("show version >> out.txt", ">", 5000));
            assertTrue(session.syncSend(message("ls -ltr", ">", 5000)).getData().contains("out.txt"));
            assertEquals("cat out.txt\nVersion 1.2\n", session.syncSend(message("cat out.txt", ">", 5000)).getData());
        } finally {
            session.close();
        }
    }

    @Test
    void noPromptInTimeFailsWithTimedOut() throws Exception {
        CLISession session = open("secret");
        try {
            Exception e = assertThrows(Exception.class, () -> session.syncSend(message("show version", "never#", 300)));
            assertEquals("Timed out", e.getMessage());
            CLIMessage partial = message("show version", "never#", 300);
            partial.setPartialResponse(true);
            assertTrue(session.syncSend(partial).getData().contains("Version 1.2"));
        } finally {
            session.close();
        }
    }

    @Test
    void wrongPasswordFailsToOpen() {
        Exception e = assertThrows(Exception.class, () -> open("wrong"));
        assertTrue(e.getMessage().startsWith("Auth fail"), e.getMessage());
    }

    @Test
    void lineParserReadsColumnsByHeaderPatterns() {
        String rule = "<METADATA><TABLE END=\"-1\" DELIMITER=\" \"><COLUMN NAME=\"FileSystem\" PATTERN=\"Filesystem\"/>"
                + "<COLUMN NAME=\"Size\" PATTERN=\"blocks\"/><COLUMN PATTERN=\"Used\"/><COLUMN PATTERN=\"Mounted on\"/></TABLE></METADATA>";
        String df = "df --block-size=1\nFilesystem 1B-blocks Used Available Use% Mounted on\n/dev/sda1 1000 400 600 40% /\n"
                + "/dev/sdb1 2000 500 1500 25% /data\n---TEST-OPSTOR------";
        LineParser parser = new LineParser();
        parser.init();
        RuleObject ruleObject = new RuleObject();
        ruleObject.setValidRule(rule);
        parser.parseRules(new String[] {"df"}, new RuleObject[] {ruleObject});
        Hashtable<String, ?> table = ((ParsedResult) parser.parseMessage(df, "df")).getTableResult();
        assertEquals(Arrays.asList("/dev/sda1", "/dev/sdb1"), table.get("FileSystem"));
        assertEquals(Arrays.asList("1000", "2000"), table.get("Size"));
        assertEquals(Arrays.asList("400", "500"), table.get("Used"));
        assertEquals(Arrays.asList("/", "/data"), table.get("Mounted on"));
    }

    @Test
    void localCliStandInAnswersTheCommandLine() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(new File("stubs/bin/naviseccli").getAbsolutePath(),
                "-h", "127.0.0.1", "-user", "u", "-password", "p", "-scope", "0", "storagepool", "-list");
        pb.environment().put("OPSTOR_CLI_ANSWERS", dir.toString());
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor());
        assertEquals("Pool Name:  Pool 0\n", out);
    }
}
