// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMProperty: a named CIMValue.
package org.sblim.wbem.cim;

public class CIMProperty
{
    private final String name;
    private final CIMValue value;

    public CIMProperty(String name, CIMValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public CIMValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + " = " + value;
    }
}
