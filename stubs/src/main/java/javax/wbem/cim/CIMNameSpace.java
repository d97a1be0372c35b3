// Stand-in for the WBEM client library's javax.wbem.cim.CIMNameSpace: where the CIM server is
// ("scheme://host:port/namespace"; default ports 5988 for http, 5989 for https).
package javax.wbem.cim;

import standin.cim.CimXmlClient;

public class CIMNameSpace
{
    private final String scheme;
    private final String host;
    private final int port;
    private final String nameSpace;

    public CIMNameSpace(String uri) {
        String[] p = CimXmlClient.splitUri(uri);
        this.scheme = p[0];
        this.host = p[1];
        this.port = Integer.parseInt(p[2]);
        this.nameSpace = p[3];
    }

    /** host may be a bare host name or a "scheme://host:port" URL. */
    public CIMNameSpace(String host, String nameSpace) {
        String[] p = CimXmlClient.splitUri(host);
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
