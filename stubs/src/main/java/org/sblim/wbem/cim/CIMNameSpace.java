// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMNameSpace: the CIM server URL
// ("scheme://host:port"; default ports 5988 for http, 5989 for https) and the namespace.
// Body in standin.cim.CimNameSpace.
package org.sblim.wbem.cim;

import standin.cim.CimNameSpace;

public class CIMNameSpace extends CimNameSpace
{
    public CIMNameSpace(String url, String nameSpace) {
        super(url, nameSpace);
    }
}
