// Stand-in for a storage device's SSH CLI (EMC Unity/VNXe/VNX File, IBM V3x00, Pure Storage, Isilon,
// the HP EVA manager): an SSH server on Apache SSHD, on 127.0.0.1 only, that logs in any user with the
// given password (a wrong password fails authentication) and opens a shell that answers each command
// from an answer file (format: see CliShell; "### <command>" sections).
//
// Usage: java standin.SshDevice <port> <password> <answer-file> [prompt]   (prompt default "> ")
package standin;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SshDevice {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: SshDevice <port> <password> <answer-file> [prompt]");
            System.exit(2);
        }
        String prompt = args.length > 3 ? args[3] : "> ";
        SshServer server = start(Integer.parseInt(args[0]), args[1], Paths.get(args[2]), prompt);
        System.out.println("SshDevice listening on 127.0.0.1:" + server.getPort() + " answering from " + args[2]);
        Thread.currentThread().join();
    }

    /** Starts the device; port 0 takes a free port (see getPort()). */
    public static SshServer start(int port, String password, Path answerFile, String prompt) throws Exception {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, pass, session) -> password.equals(pass));
        server.setKeyboardInteractiveAuthenticator(null);
        server.setShellFactory(channel -> new Shell(new CliShell(answerFile, prompt)));
        server.start();
        return server;
    }

    /** One shell session: CliShell on the channel's streams. */
    static class Shell implements Command {
        private final CliShell shell;
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;
        private Thread thread;

        Shell(CliShell shell) {
            this.shell = shell;
        }

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            thread = new Thread(() -> {
                try {
                    shell.run(in, out);
                } catch (Exception e) {
                    // the client went away
                }
                exit.onExit(0);
            }, "SshDevice-shell");
            thread.setDaemon(true);
            thread.start();
        }

        public void destroy(ChannelSession channel) {
            if (thread != null) {
                thread.interrupt();
            }
        }
    }
}
