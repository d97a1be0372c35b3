// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMValue. getValue() is a String, Boolean,
// Integer..., UnsignedInt8/16/32/64, CIMDateTime, CIMObjectPath, or a Vector of such for arrays.
// toString(): strings in double quotes, arrays as their elements joined by ",". Body in standin.cim.CimValue.
package org.sblim.wbem.cim;

import standin.cim.CimValue;

public class CIMValue extends CimValue
{
    public CIMValue(Object value) {
        super(value);
    }
}
