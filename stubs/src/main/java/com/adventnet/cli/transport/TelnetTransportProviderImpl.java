// Stand-in for the host's CLI library: the telnet transport of a CLISession, on a plain socket. Option
// negotiation is refused (WONT/DONT) and telnet commands are kept out of the data. The callers use the
// fixed port 23; the system property opstor.telnet.port, when set, replaces it (ports are settings).
package com.adventnet.cli.transport;

import com.adventnet.cli.CLIProtocolOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TelnetTransportProviderImpl implements CLITransportProvider {

    private static final int IAC = 255, SB = 250, SE = 240, WILL = 251, WONT = 252, DO = 253, DONT = 254;

    private Socket socket;
    private InputStream in;
    private OutputStream out;

    public void open(CLIProtocolOptions options) throws Exception {
        int port = Integer.getInteger("opstor.telnet.port", options.getRemotePort());
        socket = new Socket();
        socket.connect(new InetSocketAddress(options.getRemoteHost(), port), options.getLoginTimeout());
        out = socket.getOutputStream();
        in = new TelnetInput(socket.getInputStream());
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** Data bytes of the telnet stream; answers each option request with a refusal. */
    private class TelnetInput extends InputStream {
        private final InputStream raw;

        TelnetInput(InputStream raw) {
            this.raw = raw;
        }

        @Override
        public int read() throws IOException {
            while (true) {
                int b = raw.read();
                if (b != IAC) {
                    return b;
                }
                int cmd = raw.read();
                if (cmd == IAC || cmd == -1) {
                    return cmd;
                }
                if (cmd == WILL || cmd == WONT || cmd == DO || cmd == DONT) {
                    int opt = raw.read();
                    if (cmd == WILL || cmd == DO) {
                        synchronized (out) {
                            out.write(new byte[] {(byte) IAC, (byte) (cmd == WILL ? DONT : WONT), (byte) opt});
                            out.flush();
                        }
                    }
                } else if (cmd == SB) {
                    int prev = 0, c;
                    while ((c = raw.read()) != -1 && !(prev == IAC && c == SE)) {
                        prev = c;
                    }
                }
            }
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            int c = read();
            if (c == -1) {
                return -1;
            }
            b[off] = (byte) c;
            int n = 1;
            while (n < len && raw.available() > 0) {
                c = read();
                if (c == -1) {
                    break;
                }
                b[off + n++] = (byte) c;
            }
            return n;
        }
    }
}
