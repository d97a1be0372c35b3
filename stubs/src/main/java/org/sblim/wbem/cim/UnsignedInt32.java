// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.UnsignedInt32: a uint32 CIM value (body in standin.cim.CimUnsigned).
package org.sblim.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt32 extends CimUnsigned
{
    public UnsignedInt32(String text) {
        super(text, 32);
    }
}
