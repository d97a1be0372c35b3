// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.UnsignedInt64: a uint64 CIM value (body in standin.cim.CimUnsigned).
package org.sblim.wbem.cim;

import standin.cim.CimUnsigned;

public class UnsignedInt64 extends CimUnsigned
{
    public UnsignedInt64(String text) {
        super(text, 64);
    }
}
