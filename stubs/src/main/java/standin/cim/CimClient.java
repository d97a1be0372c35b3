// Stand-in core shared by the two CIM client APIs: the body of their CIMClient classes
// (javax.wbem.client.CIMClient and org.sblim.wbem.client.CIMClient). Runs the operations through
// CimXmlClient and turns what comes back into the API's own objects (made by the factory methods
// each API's class gives: I instance, C object path, P property); a failure becomes the API's
// CIMException E (checked for javax.wbem, unchecked for org.sblim).
package standin.cim;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public abstract class CimClient<I, C extends CimObjectPath<P>, P extends CimProperty<?>, E extends Exception>
{
    private final CimTypes types = new CimTypes() {
        @Override
        protected Object unsigned(int bits, String text) {
            return CimClient.this.unsigned(bits, text);
        }

        @Override
        protected Object dateTime(String text) {
            return CimClient.this.dateTime(text);
        }

        @Override
        protected Object reference(CimXml.Path path) {
            return toPath(path);
        }
    };

    protected final CimXmlClient client;
    private final String nameSpace;

    protected CimClient(CimNameSpace ns, String user, String password) {
        this.nameSpace = ns.getNameSpace();
        this.client = new CimXmlClient(ns.getScheme(), ns.getHost(), ns.getPort(), ns.getNameSpace(), user, password);
    }

    /** The API's UnsignedInt8/16/32/64 for bits 8/16/32/64. */
    protected abstract Object unsigned(int bits, String text);

    /** The API's CIMDateTime. */
    protected abstract Object dateTime(String text);

    /** The API's CIMProperty of that name holding value in the API's CIMValue. */
    protected abstract P newProperty(String name, Object value);

    protected abstract C newPath(String className, Vector<P> keys);

    protected abstract I newInstance(C path, Vector<P> properties);

    protected abstract E failure(CimXml.Failure f);

    private interface Call<T>
    {
        T run() throws CimXml.Failure;
    }

    private <T> T call(Call<T> c) throws E {
        try {
            return c.run();
        }
        catch (CimXml.Failure f) {
            throw failure(f);
        }
    }

    protected Enumeration instances(C path, boolean deep, boolean localOnly, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws E {
        return call(() -> toInstances(client.enumerateInstances(path.getObjectName(), deep, localOnly,
                includeQualifiers, includeClassOrigin, propertyList)));
    }

    protected Enumeration associatedInstances(C path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws E {
        return call(() -> toInstances(client.associators(toCore(path), assocClass, resultClass, role, resultRole,
                includeQualifiers, includeClassOrigin, propertyList)));
    }

    protected Enumeration associatedNames(C path, String assocClass, String resultClass, String role,
            String resultRole) throws E {
        return call(() -> toPaths(client.associatorNames(toCore(path), assocClass, resultClass, role, resultRole)));
    }

    protected Enumeration instanceNames(C path) throws E {
        return call(() -> toPaths(client.enumerateInstanceNames(path.getObjectName())));
    }

    /** The names of the subclasses of the path's class (all of them when deep), as the API's CIMObjectPaths. */
    protected Enumeration classNames(C path, boolean deep) throws E {
        return call(() -> {
            Vector<C> v = new Vector<>();
            for (String name : client.enumerateClassNames(path.getObjectName(), deep)) {
                C cop = newPath(name, new Vector<>());
                cop.setNameSpace(nameSpace);
                v.add(cop);
            }
            return v.elements();
        });
    }

    protected I instance(C path, boolean localOnly, boolean includeQualifiers) throws E {
        return call(() -> toInstance(client.getInstance(toCore(path), localOnly, includeQualifiers, null)));
    }

    private Enumeration toInstances(List<CimXml.Inst> list) {
        Vector<I> v = new Vector<>();
        for (CimXml.Inst i : list) {
            v.add(toInstance(i));
        }
        return v.elements();
    }

    private Enumeration toPaths(List<CimXml.Path> list) {
        Vector<C> v = new Vector<>();
        for (CimXml.Path p : list) {
            v.add(toPath(p));
        }
        return v.elements();
    }

    /**
     * Only property names and values reach newInstance here, so qualifiers and class origin never
     * appear on the returned instances, whatever includeQualifiers or includeClassOrigin say. This
     * differs from the real CIMClient classes, which keep them when asked for and the server sends
     * them.
     */
    private I toInstance(CimXml.Inst inst) {
        Vector<P> props = new Vector<>();
        for (CimXml.Prop p : inst.props) {
            props.add(newProperty(p.name, types.value(p.value)));
        }
        return newInstance(toPath(inst.path), props);
    }

    private C toPath(CimXml.Path path) {
        Vector<P> keys = new Vector<>();
        for (java.util.Map.Entry<String, CimXml.Value> e : path.keys.entrySet()) {
            keys.add(newProperty(e.getKey(), types.value(e.getValue())));
        }
        C cop = newPath(path.className, keys);
        cop.setNameSpace(path.namespace);
        return cop;
    }

    private CimXml.Path toCore(CimObjectPath<?> cop) {
        CimXml.Path path = new CimXml.Path(cop.getObjectName());
        for (Object o : cop.getKeys()) {
            CimProperty<?> p = (CimProperty<?>) o;
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            path.keys.put(p.getName(), v instanceof CimObjectPath ? new CimXml.Value(toCore((CimObjectPath<?>) v)) : types.toValue(v));
        }
        return path;
    }
}
