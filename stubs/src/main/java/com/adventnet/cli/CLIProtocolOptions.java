// Stand-in for the host's CLI library (com.adventnet.cli): what a CLISession needs from its protocol
// options (SshProtocolOptionsImpl, TelnetProtocolOptionsImpl).
package com.adventnet.cli;

public interface CLIProtocolOptions {

    String getRemoteHost();

    int getRemotePort();

    /** The command prompt: plain text that ends the last, unterminated line of the device's output. */
    String getPrompt();

    /** Milliseconds allowed for connecting and for the first prompt. */
    int getLoginTimeout();
}
