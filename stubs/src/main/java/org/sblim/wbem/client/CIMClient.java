// Stand-in for the SBLIM CIM client's org.sblim.wbem.client.CIMClient: the operations the project
// calls (through utils/smi/SMIConnectionObject), done in CIM-XML over HTTP(S) by
// standin.cim.CimXmlClient (shared with the javax.wbem client). Failures throw CIMException.
// Body in standin.cim.CimClient; here the signatures and the factories of this API's objects.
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

import standin.cim.CimClient;
import standin.cim.CimXml;

public class CIMClient extends CimClient<CIMInstance, CIMObjectPath, CIMProperty, CIMException>
{
    private final SessionProperties sessionProperties;

    public CIMClient(CIMNameSpace ns, UserPrincipal principal, PasswordCredential credential) {
        super(ns, principal == null ? null : principal.getUserName(),
                credential == null ? null : new String(credential.getUserPassword()));
        this.sessionProperties = new SessionProperties(client);
    }

    public SessionProperties getSessionProperties() {
        return sessionProperties;
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {
        return instances(path, deep, localOnly, includeQualifiers, includeClassOrigin, propertyList);
    }

    public Enumeration associators(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) {
        return associatedInstances(path, assocClass, resultClass, role, resultRole, includeQualifiers,
                includeClassOrigin, propertyList);
    }

    /** Nothing stays open between calls; enumerations already read stay usable either way. */
    public void close(boolean keepEnumeration) {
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
