// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMValue. getValue() is a String, Boolean,
// Integer..., UnsignedInt8/16/32/64, CIMDateTime, CIMObjectPath, or a Vector of such for arrays.
// toString(): strings in double quotes, arrays as their elements joined by ",".
package org.sblim.wbem.cim;

import standin.cim.CimTypes;

public class CIMValue
{
    private final Object value;

    public CIMValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CIMValue && java.util.Objects.equals(((CIMValue) o).value, value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return CimTypes.display(value);
    }
}
