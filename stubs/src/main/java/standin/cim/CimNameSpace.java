// Stand-in core shared by the two CIM client APIs: the body of their CIMNameSpace classes
// (javax.wbem.cim.CIMNameSpace and org.sblim.wbem.cim.CIMNameSpace): where the CIM server is
// ("scheme://host:port/namespace"; default ports 5988 for http, 5989 for https).
package standin.cim;

public abstract class CimNameSpace
{
    private final String scheme;
    private final String host;
    private final int port;
    private final String nameSpace;

    protected CimNameSpace(String uri) {
        String[] p = CimXmlClient.splitUri(uri);
        this.scheme = p[0];
        this.host = p[1];
        this.port = Integer.parseInt(p[2]);
        this.nameSpace = p[3];
    }

    /** host may be a bare host name or a "scheme://host:port" URL. */
    protected CimNameSpace(String host, String nameSpace) {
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
