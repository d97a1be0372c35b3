// Stand-in for the host's CLI library (com.adventnet.cli.transport.ssh.SshTransportProviderImpl, loaded
// by name from RemoteCLIHelperImpl): the SSH transport of a CLISession. Hands on to JSch: password
// authentication, then an interactive shell channel. A wrong password fails open() with JSch's
// "Auth fail" exception.
package com.adventnet.cli.transport.ssh;

import com.adventnet.cli.CLIProtocolOptions;
import com.adventnet.cli.transport.CLITransportProvider;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.OutputStream;

public class SshTransportProviderImpl implements CLITransportProvider {

    private Session session;
    private ChannelShell channel;
    private InputStream in;
    private OutputStream out;

    public void open(CLIProtocolOptions options) throws Exception {
        SshProtocolOptionsImpl ssh = (SshProtocolOptionsImpl) options;
        session = new JSch().getSession(ssh.getLoginName(), ssh.getRemoteHost(), ssh.getRemotePort());
        session.setPassword(ssh.getPassword());
        // The host library kept no known-hosts list; any host key is taken.
        session.setConfig("StrictHostKeyChecking", "no");
        session.setConfig("PreferredAuthentications", "password");
        session.connect(ssh.getLoginTimeout());
        try {
            channel = (ChannelShell) session.openChannel("shell");
            in = channel.getInputStream();
            out = channel.getOutputStream();
            channel.connect(ssh.getLoginTimeout());
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        if (channel != null) {
            channel.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
    }
}
