// Stand-in for the WBEM client library's javax.wbem.client.CIMClient: the intrinsic operations the
// project calls, done in CIM-XML over HTTP(S) by standin.cim.CimXmlClient (shared with the
// org.sblim.wbem client). Failures throw CIMException whose message starts with the error id.
package javax.wbem.client;

import java.util.Enumeration;
import java.util.Vector;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt32;
import javax.wbem.cim.UnsignedInt64;
import javax.wbem.cim.UnsignedInt8;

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
    private final String nameSpace;

    public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential) throws CIMException {
        this.nameSpace = ns.getNameSpace();
        this.client = new CimXmlClient(ns.getScheme(), ns.getHost(), ns.getPort(), ns.getNameSpace(),
                principal == null ? null : principal.getUserName(), credential == null ? null : credential.getUserPassword());
    }

    /** protocol: only "cim-xml" is spoken. */
    public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential, String protocol)
            throws CIMException {
        this(ns, principal, credential);
        if (protocol != null && !protocol.equalsIgnoreCase("cim-xml")) {
            throw new CIMException("CIM_ERR_NOT_SUPPORTED", "protocol " + protocol);
        }
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly) throws CIMException {
        try {
            return toInstances(client.enumerateInstances(path.getObjectName(), deep, localOnly, false, false, null));
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    public Enumeration associators(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList)
            throws CIMException {
        try {
            return toInstances(client.associators(toCore(path), assocClass, resultClass, role, resultRole,
                    includeQualifiers, includeClassOrigin, propertyList));
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    public Enumeration associatorNames(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole) throws CIMException {
        try {
            return toPaths(client.associatorNames(toCore(path), assocClass, resultClass, role, resultRole));
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    public Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException {
        try {
            return toPaths(client.enumerateInstanceNames(path.getObjectName()));
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    /** The names of the subclasses of the path's class (all of them when deep), as CIMObjectPaths. */
    public Enumeration enumerateClassNames(CIMObjectPath path, boolean deep) throws CIMException {
        try {
            Vector<CIMObjectPath> v = new Vector<>();
            for (String name : client.enumerateClassNames(path.getObjectName(), deep)) {
                CIMObjectPath cop = new CIMObjectPath(name, new Vector<>());
                cop.setNameSpace(nameSpace);
                v.add(cop);
            }
            return v.elements();
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers) throws CIMException {
        try {
            return toInstance(client.getInstance(toCore(path), localOnly, includeQualifiers, null));
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    /** Nothing stays open between calls. */
    public void close() throws CIMException {
    }

    private static CIMException failure(CimXml.Failure f) {
        return new CIMException(f.id, f.description);
    }

    private static Enumeration toInstances(java.util.List<CimXml.Inst> list) {
        Vector<CIMInstance> v = new Vector<>();
        for (CimXml.Inst i : list) {
            v.add(toInstance(i));
        }
        return v.elements();
    }

    private static Enumeration toPaths(java.util.List<CimXml.Path> list) {
        Vector<CIMObjectPath> v = new Vector<>();
        for (CimXml.Path p : list) {
            v.add(toPath(p));
        }
        return v.elements();
    }

    private static CIMInstance toInstance(CimXml.Inst inst) {
        Vector<CIMProperty> props = new Vector<>();
        for (CimXml.Prop p : inst.props) {
            props.add(new CIMProperty(p.name, new CIMValue(TYPES.value(p.value))));
        }
        return new CIMInstance(toPath(inst.path), props);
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
