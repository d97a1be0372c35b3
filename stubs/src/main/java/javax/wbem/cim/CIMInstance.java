// Stand-in for the WBEM client library's javax.wbem.cim.CIMInstance: an instance read from the CIM
// server, with its object path and properties.
package javax.wbem.cim;

import java.util.Vector;

public class CIMInstance
{
    private final CIMObjectPath objectPath;
    private final Vector<CIMProperty> properties;

    public CIMInstance(CIMObjectPath objectPath, Vector<CIMProperty> properties) {
        this.objectPath = objectPath;
        this.properties = properties;
    }

    public CIMObjectPath getObjectPath() {
        return objectPath;
    }

    /** The property of that name (without case), or null. */
    public CIMProperty getProperty(String name) {
        for (CIMProperty p : properties) {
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
        for (CIMProperty p : properties) {
            sb.append("    ").append(p.getName()).append(" = ").append(p.getValue()).append(";\n");
        }
        return sb.append("};").toString();
    }
}
