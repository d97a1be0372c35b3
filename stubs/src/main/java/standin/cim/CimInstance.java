// Stand-in core shared by the two CIM client APIs: the body of their CIMInstance classes
// (javax.wbem.cim.CIMInstance and org.sblim.wbem.cim.CIMInstance): the object path (of the API's
// CIMObjectPath type C) and the properties (of its CIMProperty type P).
package standin.cim;

import java.util.Vector;

public abstract class CimInstance<C extends CimObjectPath<P>, P extends CimProperty<?>>
{
    private final C objectPath;
    private final Vector<P> properties;

    protected CimInstance(C objectPath, Vector<P> properties) {
        this.objectPath = objectPath;
        this.properties = properties;
    }

    public C getObjectPath() {
        return objectPath;
    }

    /** The property of that name (without case), or null. */
    public P getProperty(String name) {
        for (P p : properties) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Vector getProperties() {
        return properties;
    }

    /** MOF-like text, for logs. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("instance of " + objectPath.getObjectName() + " {\n");
        for (P p : properties) {
            sb.append("    ").append(p.getName()).append(" = ").append(p.getValue()).append(";\n");
        }
        return sb.append("};").toString();
    }
}
