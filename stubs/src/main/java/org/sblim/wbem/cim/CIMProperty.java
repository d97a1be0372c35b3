// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMProperty: a named CIMValue.
// Body in standin.cim.CimProperty.
package org.sblim.wbem.cim;

import standin.cim.CimProperty;

public class CIMProperty extends CimProperty<CIMValue>
{
    public CIMProperty(String name, CIMValue value) {
        super(name, value);
    }

    // Declared again (as the generic base already gives it) so the class file keeps this API's return type.
    @Override
    public CIMValue getValue() {
        return super.getValue();
    }
}
