// Stand-in for the host's CLI library (com.adventnet.cli.transport.TelnetProtocolOptionsImpl): where and
// how a telnet CLISession connects. No login name or password: the callers never set one.
package com.adventnet.cli.transport;

import com.adventnet.cli.CLIProtocolOptions;

public class TelnetProtocolOptionsImpl implements CLIProtocolOptions {

    private String remoteHost;
    private int remotePort = 23;
    private String prompt;
    private int loginTimeout = 30000;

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

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setLoginTimeout(int loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }
}
