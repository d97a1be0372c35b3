// Stand-in core shared by the two CIM client APIs: the body of their CIMProperty classes
// (javax.wbem.cim.CIMProperty and org.sblim.wbem.cim.CIMProperty), a named value of the API's CIMValue type V.
package standin.cim;

public abstract class CimProperty<V extends CimValue>
{
    private final String name;
    private final V value;

    protected CimProperty(String name, V value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public V getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + " = " + value;
    }
}
