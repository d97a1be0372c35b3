// Stand-in for the SBLIM CIM client's org.sblim.wbem.client.SessionProperties: the client's HTTP timeout.
package org.sblim.wbem.client;

import standin.cim.CimXmlClient;

public class SessionProperties
{
    private final CimXmlClient client;

    SessionProperties(CimXmlClient client) {
        this.client = client;
    }

    /** Connect and read timeout in milliseconds. */
    public void setHttpTimeOut(int ms) {
        client.setTimeout(ms);
    }
}
