// Stand-in for the host's CLI library (com.adventnet.cli.CLISession): a terminal session with a device
// over the transport named by setTransportProviderClassName (SSH on JSch, or telnet on a plain socket).
// syncSend writes one command line and reads until the prompt.
package com.adventnet.cli;

import com.adventnet.cli.transport.CLITransportProvider;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

public class CLISession {

    /** Message of the exception thrown when the prompt does not come in time; callers compare it. */
    public static final String TIMED_OUT = "Timed out";

    private static final Logger LOG = Logger.getLogger(CLISession.class.getName());
    private static boolean debug = false;

    private final CLIProtocolOptions options;
    private String providerClassName;
    private CLITransportProvider provider;
    private final StringBuilder received = new StringBuilder();
    private boolean ended = false;

    public CLISession(CLIProtocolOptions options) {
        this(options, false);
    }

    /** The flag (pooling in the host library) changes nothing here. */
    public CLISession(CLIProtocolOptions options, boolean pooled) {
        this.options = options;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public void setTransportProviderClassName(String className) {
        this.providerClassName = className;
    }

    /** Connects, logs in and waits for the first prompt (login timeout of the options). */
    public synchronized void open() throws Exception {
        String className = providerClassName;
        if (className == null) {
            className = (options instanceof TelnetProtocolOptionsImpl)
                    ? "com.adventnet.cli.transport.TelnetTransportProviderImpl"
                    : "com.adventnet.cli.transport.ssh.SshTransportProviderImpl";
        }
        provider = (CLITransportProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        provider.open(options);
        InputStream in = provider.getInputStream();
        Thread reader = new Thread(() -> readLoop(in), "CLISession-reader-" + options.getRemoteHost());
        reader.setDaemon(true);
        reader.start();
        try {
            readUntilPrompt(options.getPrompt(), options.getLoginTimeout(), false);
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    /**
     * Sends msg's data as one line and returns a message whose data is the device's output up to
     * its prompt (see CLIMessage for the echo flags). Throws an exception with the message
     * "Timed out" when the prompt does not come within the request timeout.
     */
    public synchronized CLIMessage syncSend(CLIMessage msg) throws Exception {
        if (provider == null) {
            throw new IOException("Session is not open");
        }
        String command = msg.getData() == null ? "" : msg.getData();
        String prompt = msg.getCLIPrompt();
        if (prompt == null || prompt.isEmpty()) {
            prompt = options.getPrompt();
        }
        synchronized (received) {
            received.setLength(0); // output nobody waited for
        }
        if (debug) {
            LOG.fine("CLI send to " + options.getRemoteHost() + ": " + command);
        }
        OutputStream out = provider.getOutputStream();
        out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();

        String text = readUntilPrompt(prompt, msg.getRequestTimeout(), msg.isPartialResponse());
        if (!msg.isPromptEcho() && prompt != null && !prompt.isEmpty()) {
            text = text.substring(0, text.lastIndexOf('\n') + 1);
        }
        if (msg.isCommandEcho()) {
            int nl = text.indexOf('\n');
            if (nl >= 0 && text.substring(0, nl).trim().endsWith(command.trim())) {
                text = text.substring(nl + 1);
            }
        }
        if (debug) {
            LOG.fine("CLI reply from " + options.getRemoteHost() + ": " + text);
        }
        CLIMessage reply = new CLIMessage(text);
        reply.setCLIPrompt(prompt);
        reply.setPromptEcho(msg.isPromptEcho());
        reply.setCommandEcho(msg.isCommandEcho());
        reply.setPartialResponse(msg.isPartialResponse());
        reply.setRequestTimeout(msg.getRequestTimeout());
        return reply;
    }

    public synchronized void close() {
        if (provider != null) {
            provider.close();
            provider = null;
        }
    }

    /**
     * true when the last, unterminated line of text ends with the prompt (trailing blanks of both
     * ignored). Output lines that end in the prompt character but are followed by a line break
     * do not count.
     */
    public static boolean endsWithPrompt(String text, String prompt) {
        if (prompt == null || prompt.trim().isEmpty()) {
            return false;
        }
        String last = text.substring(text.lastIndexOf('\n') + 1);
        return stripEnd(last).endsWith(stripEnd(prompt));
    }

    private static String stripEnd(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /**
     * Waits until what was received ends with the prompt and takes it. Without a prompt, returns
     * what came within the timeout.
     */
    private String readUntilPrompt(String prompt, int timeout, boolean partial) throws Exception {
        long deadline = System.currentTimeMillis() + timeout;
        boolean noPrompt = prompt == null || prompt.trim().isEmpty();
        synchronized (received) {
            while (true) {
                String text = received.toString().replace("\r\n", "\n").replace("\r", "");
                if (endsWithPrompt(text, prompt)) {
                    received.setLength(0);
                    return text;
                }
                long wait = deadline - System.currentTimeMillis();
                if (ended || wait <= 0) {
                    if (noPrompt || (partial && wait <= 0)) {
                        received.setLength(0);
                        return text;
                    }
                    if (ended) {
                        throw new IOException("Connection closed by " + options.getRemoteHost());
                    }
                    throw new TimeoutException(TIMED_OUT);
                }
                received.wait(wait);
            }
        }
    }

    private void readLoop(InputStream stream) {
        char[] buf = new char[8192];
        try {
            Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8);
            int n;
            while ((n = in.read(buf)) != -1) {
                synchronized (received) {
                    received.append(buf, 0, n);
                    received.notifyAll();
                }
            }
        } catch (Exception e) {
            // the connection ended
        }
        synchronized (received) {
            ended = true;
            received.notifyAll();
        }
    }
}
