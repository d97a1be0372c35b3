// Stand-in for the WBEM client library's javax.wbem.cim.CIMObjectPath: a class name, the key
// properties and the namespace. new CIMObjectPath(text) also reads a path written out as text,
// "[//host/][namespace:]Class[.Key=value,Key="value",...]", as callers do with reference values.
// Body in standin.cim.CimObjectPath.
package javax.wbem.cim;

import java.util.Vector;

import standin.cim.CimObjectPath;

public class CIMObjectPath extends CimObjectPath<CIMProperty>
{
    public CIMObjectPath(String text) {
        super(text, (name, value) -> new CIMProperty(name, new CIMValue(value)));
    }

    public CIMObjectPath(String objectName, Vector<CIMProperty> keys) {
        super(objectName, keys);
    }

    // Declared again (as the generic base already gives it) so the class file keeps this API's return type.
    @Override
    public CIMProperty getKey(String name) {
        return super.getKey(name);
    }
}
