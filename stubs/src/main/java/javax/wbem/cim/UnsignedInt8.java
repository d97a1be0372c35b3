// Stand-in for the WBEM client library's javax.wbem.cim.UnsignedInt8: a uint8 CIM value (body in standin.cim.CimUnsigned).
package javax.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt8 extends CimUnsigned
{
    public UnsignedInt8(String text) {
        super(text, 8);
    }
}
