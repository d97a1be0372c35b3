// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMNameSpace: the CIM server URL
// ("scheme://host:port"; default ports 5988 for http, 5989 for https) and the namespace.
package org.sblim.wbem.cim;

import standin.cim.CimXmlClient;

public class CIMNameSpace
{
    private final String scheme;
    private final String host;
    private final int port;
    private final String nameSpace;

    public CIMNameSpace(String url, String nameSpace) {
        String[] p = CimXmlClient.splitUri(url);
        this.scheme = p[0];
        this.host = p[1];
        this.port = Integer.parseInt(p[2]);
        this.nameSpace = nameSpace == null ? "" : nameSpace.replaceAll("^/+", "");
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + ":" + port + "/" + nameSpace;
    }
}
