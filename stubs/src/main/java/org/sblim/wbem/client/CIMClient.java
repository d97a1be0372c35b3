// Stand-in for the SBLIM CIM client's org.sblim.wbem.client.CIMClient: the operations the project
// calls (through utils/smi/SMIConnectionObject), done in CIM-XML over HTTP(S) by
// standin.cim.CimXmlClient (shared with the javax.wbem client). Failures throw CIMException.
package org.sblim.wbem.client;

import java.util.Enumeration;
import java.util.Vector;

import org.sblim.wbem.cim.CIMDateTime;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt32;
import org.sblim.wbem.cim.UnsignedInt64;
import org.sblim.wbem.cim.UnsignedInt8;

import standin.cim.CimTypes;
import standin.cim.CimXml;
import standin.cim.CimXmlClient;

public class CIMClient
{
    private static final CimTypes TYPES = new CimTypes() {
        @Override
        protected Object unsigned(int bits, String text) {
            return bits == 8 ? new UnsignedInt8(text) : bits == 16 ? new UnsignedInt16(text)
                    : bits == 32 ? new UnsignedInt32(text) : new UnsignedInt64(text);
        }

        @Override
        protected Object dateTime(String text) {
            return new CIMDateTime(text);
        }

        @Override
        protected Object reference(CimXml.Path path) {
            return toPath(path);
        }

        @Override
        protected String ownType(Object o) {
            return o instanceof UnsignedInt8 ? "uint8" : o instanceof UnsignedInt16 ? "uint16"
                    : o instanceof UnsignedInt32 ? "uint32" : o instanceof UnsignedInt64 ? "uint64"
                    : o instanceof CIMDateTime ? "datetime" : null;
        }
    };

    private final CimXmlClient client;
    private final SessionProperties sessionProperties;

    public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential) {
        this.client = new CimXmlClient(ns.getScheme(), ns.getHost(), ns.getPort(), ns.getNameSpace(),
                principal == null ? null : principal.getUserName(),
                credential == null ? null : new String(credential.getUserPassword()));
        this.sessionProperties = new SessionProperties(client);
    }

    public SessionProperties getSessionProperties() {
        return sessionProperties;
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {
        try {
            return toInstances(client.enumerateInstances(path.getObjectName(), deep, localOnly, includeQualifiers,
                    includeClassOrigin, propertyList));
        }
        catch (CimXml.Failure f) {
            throw new CIMException(f.id, f.description);
        }
    }

    public Enumeration associators(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {
        try {
            return toInstances(client.associators(toCore(path), assocClass, resultClass, role, resultRole,
                    includeQualifiers, includeClassOrigin, propertyList));
        }
        catch (CimXml.Failure f) {
            throw new CIMException(f.id, f.description);
        }
    }

    /** Nothing stays open between calls; enumerations already read stay usable either way. */
    public void close(boolean keepEnumeration) {
    }

    private static Enumeration toInstances(java.util.List<CimXml.Inst> list) {
        Vector<CIMInstance> v = new Vector<>();
        for (CimXml.Inst i : list) {
            Vector<CIMProperty> props = new Vector<>();
            for (CimXml.Prop p : i.props) {
                props.add(new CIMProperty(p.name, new CIMValue(TYPES.value(p.value))));
            }
            v.add(new CIMInstance(toPath(i.path), props));
        }
        return v.elements();
    }

    private static CIMObjectPath toPath(CimXml.Path path) {
        Vector<CIMProperty> keys = new Vector<>();
        for (java.util.Map.Entry<String, CimXml.Value> e : path.keys.entrySet()) {
            keys.add(new CIMProperty(e.getKey(), new CIMValue(TYPES.value(e.getValue()))));
        }
        CIMObjectPath cop = new CIMObjectPath(path.className, keys);
        cop.setNameSpace(path.namespace);
        return cop;
    }

    private static CimXml.Path toCore(CIMObjectPath cop) {
        CimXml.Path path = new CimXml.Path(cop.getObjectName());
        for (Object o : cop.getKeys()) {
            CIMProperty p = (CIMProperty) o;
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            path.keys.put(p.getName(), v instanceof CIMObjectPath ? new CimXml.Value(toCore((CIMObjectPath) v)) : TYPES.toValue(v));
        }
        return path;
    }
}
