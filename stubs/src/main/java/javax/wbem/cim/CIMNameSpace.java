// Stand-in for the WBEM client library's javax.wbem.cim.CIMNameSpace: where the CIM server is
// ("scheme://host:port/namespace"; default ports 5988 for http, 5989 for https).
// Body in standin.cim.CimNameSpace.
package javax.wbem.cim;

import standin.cim.CimNameSpace;

public class CIMNameSpace extends CimNameSpace
{
    public CIMNameSpace(String uri) {
        super(uri);
    }

    /** host may be a bare host name or a "scheme://host:port" URL. */
    public CIMNameSpace(String host, String nameSpace) {
        super(host, nameSpace);
    }
}
