// Stand-in for the WBEM client library's javax.wbem.cim.UnsignedInt16: a uint16 CIM value (body in standin.cim.CimUnsigned).
package javax.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt16 extends CimUnsigned
{
    public UnsignedInt16(String text) {
        super(text, 16);
    }
}
