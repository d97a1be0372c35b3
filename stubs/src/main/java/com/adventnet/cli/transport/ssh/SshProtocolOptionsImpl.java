// Stand-in for the host's CLI library (com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl): where
// and as whom an SSH CLISession logs in (password authentication).
package com.adventnet.cli.transport.ssh;

import com.adventnet.cli.CLIProtocolOptions;

public class SshProtocolOptionsImpl implements CLIProtocolOptions {

    private String remoteHost;
    private int remotePort = 22;
    private String loginName;
    private String password;
    private String prompt;
    private int loginTimeout = 30000;

    public SshProtocolOptionsImpl() {
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }
}
