// Stand-in for the SBLIM CIM client's org.sblim.wbem.cim.CIMObjectPath: a class name, the key
// properties and the namespace. new CIMObjectPath(text) also reads a path written out as text,
// "[//host/][namespace:]Class[.Key=value,Key="value",...]", as callers do with reference values.
package org.sblim.wbem.cim;

import java.util.Vector;

import standin.cim.CimTypes;

public class CIMObjectPath
{
    private final String objectName;
    private final Vector<CIMProperty> keys;
    private String nameSpace;

    public CIMObjectPath(String text) {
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
                keys.add(new CIMProperty(kv[0], new CIMValue(kv[1])));
            }
        }
    }

    public CIMObjectPath(String objectName, Vector<CIMProperty> keys) {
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
    public CIMProperty getKey(String name) {
        for (CIMProperty p : keys) {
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
        for (CIMProperty p : keys) {
            sb.append(sep).append(p.getName()).append('=').append(CimTypes.keyText(p.getValue().getValue()));
            sep = ",";
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CIMObjectPath && o.toString().equalsIgnoreCase(toString());
    }

    @Override
    public int hashCode() {
        return toString().toLowerCase().hashCode();
    }
}
