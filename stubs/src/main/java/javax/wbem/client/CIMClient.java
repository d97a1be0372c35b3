// Stand-in for the WBEM client library's javax.wbem.client.CIMClient: the intrinsic operations the
// project calls, done in CIM-XML over HTTP(S) by standin.cim.CimXmlClient (shared with the
// org.sblim.wbem client). Failures throw CIMException whose message starts with the error id.
// Body in standin.cim.CimClient; here the signatures and the factories of this API's objects.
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

import standin.cim.CimClient;
import standin.cim.CimXml;

public class CIMClient extends CimClient<CIMInstance, CIMObjectPath, CIMProperty, CIMException>
{
    public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential) throws CIMException {
        super(ns, principal == null ? null : principal.getUserName(), credential == null ? null : credential.getUserPassword());
    }

    /** protocol: only "cim-xml" is spoken. */
    public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential, String protocol)
            throws CIMException {
        this(ns, principal, credential);
        if (protocol != null && !protocol.equalsIgnoreCase("cim-xml")) {
            // Any protocol name other than "cim-xml" is refused with CIM_ERR_NOT_SUPPORTED,
            // including the RMI protocol that the WBEM client library also offers.
            throw new CIMException("CIM_ERR_NOT_SUPPORTED", "protocol " + protocol);
        }
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly) throws CIMException {
        return instances(path, deep, localOnly, false, false, null);
    }

    public Enumeration associators(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList)
            throws CIMException {
        return associatedInstances(path, assocClass, resultClass, role, resultRole, includeQualifiers,
                includeClassOrigin, propertyList);
    }

    public Enumeration associatorNames(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole) throws CIMException {
        return associatedNames(path, assocClass, resultClass, role, resultRole);
    }

    public Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException {
        return instanceNames(path);
    }

    /** The names of the subclasses of the path's class (all of them when deep), as CIMObjectPaths. */
    public Enumeration enumerateClassNames(CIMObjectPath path, boolean deep) throws CIMException {
        return classNames(path, deep);
    }

    public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers) throws CIMException {
        return instance(path, localOnly, includeQualifiers);
    }

    /** Nothing stays open between calls. */
    public void close() throws CIMException {
    }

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
    protected CIMProperty newProperty(String name, Object value) {
        return new CIMProperty(name, new CIMValue(value));
    }

    @Override
    protected CIMObjectPath newPath(String className, Vector<CIMProperty> keys) {
        return new CIMObjectPath(className, keys);
    }

    @Override
    protected CIMInstance newInstance(CIMObjectPath path, Vector<CIMProperty> properties) {
        return new CIMInstance(path, properties);
    }

    @Override
    protected CIMException failure(CimXml.Failure f) {
        return new CIMException(f.id, f.description);
    }
}
