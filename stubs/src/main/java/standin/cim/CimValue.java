// Stand-in core shared by the two CIM client APIs: the body of their CIMValue classes
// (javax.wbem.cim.CIMValue and org.sblim.wbem.cim.CIMValue), a value as the API hands it out.
package standin.cim;

public abstract class CimValue
{
    private final Object value;

    protected CimValue(Object value) {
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
        return o != null && o.getClass() == getClass() && java.util.Objects.equals(((CimValue) o).value, value);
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
