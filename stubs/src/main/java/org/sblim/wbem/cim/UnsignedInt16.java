// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.UnsignedInt16: a uint16 CIM value (body in standin.cim.CimUnsigned).
package org.sblim.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt16 extends CimUnsigned
{
    public UnsignedInt16(String text) {
        super(text, 16);
    }
}
