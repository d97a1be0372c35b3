// Stand-in for the host's CLI library (com.adventnet.cli.transport): the connection under a CLISession.
// CLISession loads an implementation by class name (setTransportProviderClassName).
package com.adventnet.cli.transport;

import com.adventnet.cli.CLIProtocolOptions;

import java.io.InputStream;
import java.io.OutputStream;

public interface CLITransportProvider {

    /** Connects and logs in; afterwards the streams carry the device's terminal session. */
    void open(CLIProtocolOptions options) throws Exception;

    InputStream getInputStream();

    OutputStream getOutputStream();

    void close();
}
