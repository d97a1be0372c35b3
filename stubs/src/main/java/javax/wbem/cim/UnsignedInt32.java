// Stand-in for the WBEM client library's javax.wbem.cim.UnsignedInt32: a uint32 CIM value (body in standin.cim.CimUnsigned).
package javax.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt32 extends CimUnsigned
{
    public UnsignedInt32(String text) {
        super(text, 32);
    }
}
