// Stand-in for a host's telnet CLI (the HostResourceUtil / ScsiResourceUtil callers): a plain socket
// server on 127.0.0.1 with no login (the callers never send one) that answers each command line from
// an answer file (format: see CliShell). The callers' telnet port 23 is replaced by the system
// property opstor.telnet.port on the client side.
//
// Usage: java standin.TelnetDevice <port> <answer-file> [prompt]   (prompt default "$ ")
package standin;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;

public class TelnetDevice {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: TelnetDevice <port> <answer-file> [prompt]");
            System.exit(2);
        }
        String prompt = args.length > 2 ? args[2] : "$ ";
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("TelnetDevice listening on 127.0.0.1:" + server.getLocalPort() + " answering from " + args[1]);
            while (true) {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> {
                    try (Socket s = socket) {
                        new CliShell(Paths.get(args[1]), prompt).run(s.getInputStream(), s.getOutputStream());
                    } catch (Exception e) {
                        // the client went away
                    }
                }, "TelnetDevice-session");
                thread.setDaemon(true);
                thread.start();
            }
        }
    }
}
