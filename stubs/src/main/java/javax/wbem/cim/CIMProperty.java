// Stand-in for the WBEM client library's javax.wbem.cim.CIMProperty: a named CIMValue.
// Body in standin.cim.CimProperty.
package javax.wbem.cim;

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
