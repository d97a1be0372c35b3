// Stand-in for the WBEM client library's javax.wbem.cim.CIMProperty: a named CIMValue.
package javax.wbem.cim;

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
