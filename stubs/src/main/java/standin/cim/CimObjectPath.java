// Stand-in core shared by the two CIM client APIs: the body of their CIMObjectPath classes
// (javax.wbem.cim.CIMObjectPath and org.sblim.wbem.cim.CIMObjectPath): a class name, the key
// properties (of the API's CIMProperty type P) and the namespace. The text form
// "[//host/][namespace:]Class[.Key=value,Key="value",...]" is read with the API's own key factory.
package standin.cim;

import java.util.Vector;
import java.util.function.BiFunction;

public abstract class CimObjectPath<P extends CimProperty<?>>
{
    private final String objectName;
    private final Vector<P> keys;
    private String nameSpace;

    /** key makes the API's CIMProperty of a key name and its value (a String). */
    protected CimObjectPath(String text, BiFunction<String, Object, P> key) {
        this.keys = new Vector<>();
        String s = text == null ? "" : text.trim();
        if (s.startsWith("//")) {
            int slash = s.indexOf('/', 2);
            s = slash < 0 ? "" : s.substring(slash + 1);
        }
        int dot = s.indexOf('.');
        String head = dot < 0 ? s : s.substring(0, dot);
        int colon = head.lastIndexOf(':');
        if (colon >= 0) {
            nameSpace = head.substring(0, colon);
            head = head.substring(colon + 1);
        }
        this.objectName = head;
        if (dot >= 0) {
            for (String[] kv : CimTypes.keyBindings(s.substring(dot + 1))) {
                keys.add(key.apply(kv[0], kv[1]));
            }
        }
    }

    protected CimObjectPath(String objectName, Vector<P> keys) {
        this.objectName = objectName;
        this.keys = keys;
    }

    public String getObjectName() {
        return objectName;
    }

    public Vector getKeys() {
        return keys;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    /** The key property of that name (without case), or null. */
    public P getKey(String name) {
        for (P p : keys) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** [namespace:]Class.Key="value",Key2=2 */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(nameSpace == null || nameSpace.isEmpty() ? "" : nameSpace + ":");
        sb.append(objectName);
        String sep = ".";
        for (P p : keys) {
            sb.append(sep).append(p.getName()).append('=').append(CimTypes.keyText(p.getValue().getValue()));
            sep = ",";
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && o.toString().equalsIgnoreCase(toString());
    }

    @Override
    public int hashCode() {
        return toString().toLowerCase().hashCode();
    }
}
