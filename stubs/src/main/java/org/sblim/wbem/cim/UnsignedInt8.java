// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.UnsignedInt8: a uint8 CIM value (body in standin.cim.CimUnsigned).
package org.sblim.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt8 extends CimUnsigned
{
    public UnsignedInt8(String text) {
        super(text, 8);
    }
}
