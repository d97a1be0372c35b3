// Stand-in for a storage device's SMI-S provider (CIM server): a small HTTP server on loopback that
// answers the CIM-XML operations the project's CIM clients send (EnumerateInstances,
// EnumerateInstanceNames, GetInstance, Associators, AssociatorNames, EnumerateClassNames) from a
// repository file. The file is read again whenever it changes on disk, so a status poll sees an
// edited status.
//
// Usage: java ... standin.CimProvider <repositoryfile> [port (5988; 0 = any free)] [user] [password]
// With a user given, requests need basic auth with that user and password; anything else gets 401.
//
// Repository file (one item per line; '#' starts a comment line; blank lines are ignored):
//
//   namespace root/hpq                      namespaces served; other namespaces give
//                                           CIM_ERR_INVALID_NAMESPACE (none declared: any namespace)
//   class HPQ_StorageVolume : CIM_StorageVolume
//                                           a class and its superclass; enumerations, result and
//                                           association classes match subclasses too
//   instance vol1 HPQ_StorageVolume         starts an instance; "vol1" is the id used by references
//   key DeviceID string 600A0B80001         a key property: key <name> <type> <value>
//   ElementName string LUN 1                a property: <name> <type> <value> (value = rest of line)
//   Caption string "  spaced  "             a value wholly in double quotes loses the quotes
//   Description string NULL                 NULL = a null value
//   OperationalStatus uint16[] 2|6          an array: <type>[] with the items split on '|'
//   StatusDescriptions string[]             an empty array
//   Antecedent ref pool1                    a reference to the instance with id pool1
//   end                                     ends the instance
//   assoc CIM_AllocatedFromStoragePool Antecedent=pool1 Dependent=vol1
//                                           an association instance whose key properties are the
//                                           two references (same as an instance block of "key <role> ref <id>")
//
// Types: string, boolean, datetime (DMTF text), char16, uint8/16/32/64, sint8/16/32/64, real32/64, ref.
// Any instance with reference properties is an association: Associators/AssociatorNames from an
// object follow the instances whose class is the AssocClass (or a subclass), where a reference named
// Role points at the object, to the instance another reference (named ResultRole) points at, if its
// class is the ResultClass (or a subclass). Null filters match everything.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.cim.CimXml;
import standin.cim.CimXml.Failure;
import standin.cim.CimXml.Inst;
import standin.cim.CimXml.Prop;
import standin.cim.CimXml.Value;

public class CimProvider
{
    private final Path file;
    private final String user;
    private final String password;
    private final HttpServer server;

    private long loadedStamp = -1;
    private final List<String> namespaces = new ArrayList<>();
    private final Map<String, String> parents = new LinkedHashMap<>();   // lower-case class -> parent
    private final Map<String, String> classNames = new LinkedHashMap<>(); // lower-case class -> spelling
    private final List<Inst> instances = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: standin.CimProvider <repositoryfile> [port] [user] [password]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 5988;
        CimProvider p = start(Paths.get(args[0]), port, args.length > 2 ? args[2] : null, args.length > 3 ? args[3] : "");
        System.out.println("CIM provider on 127.0.0.1:" + p.port() + " serving " + args[0]);
    }

    public static CimProvider start(Path file, int port, String user, String password) throws IOException {
        return new CimProvider(file, port, user, password);
    }

    private CimProvider(Path file, int port, String user, String password) throws IOException {
        this.file = file;
        this.user = user;
        this.password = password;
        try {
            reloadIfChanged();
        }
        catch (Failure f) {
            throw new IOException(f.getMessage());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Only plain POST is answered; M-POST, which CIM-XML over HTTP also allows, gets 405
            // here where a CIM server would accept it.
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "");
                return;
            }
            if (user != null && !authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"CIMOM\"");
                send(ex, 401, "");
                return;
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(bo);
            }
            // The CIMOperation, CIMMethod and CIMObject request headers are never checked, so a
            // request that a CIM server would refuse with a header-mismatch 400 is still answered
            // here.
            Element call;
            try {
                call = CimXml.methodCall(bo.toString(StandardCharsets.UTF_8));
            }
            catch (Failure f) {
                ex.getResponseHeaders().add("CIMError", "request-not-valid");
                send(ex, 400, "");
                return;
            }
            String method = call.getAttribute("NAME");
            String body;
            try {
                body = CimXml.response(method, answer(method, call), false);
            }
            catch (Failure f) {
                body = CimXml.response(method, CimXml.error(f.code == 0 ? 1 : f.code, f.description), true);
            }
            ex.getResponseHeaders().add("Content-Type", "application/xml; charset=\"utf-8\"");
            ex.getResponseHeaders().add("CIMOperation", "MethodResponse");
            send(ex, 200, body);
        }
        catch (RuntimeException e) {
            send(ex, 500, "");
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return pair.equals(user + ":" + password);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- operations

    private synchronized String answer(String method, Element call) throws Failure {
        reloadIfChanged();
        String ns = CimXml.namespaceOf(call);
        if (!namespaces.isEmpty() && namespaces.stream().noneMatch(n -> n.equalsIgnoreCase(ns))) {
            throw new Failure(3, "namespace " + ns + " is not served");
        }
        Map<String, Element> params = CimXml.params(call);
        StringBuilder sb = new StringBuilder();
        switch (method) {
            case "EnumerateInstances": {
                String cls = knownClass(className(params, "ClassName"));
                String[] props = list(params.get("PropertyList"));
                for (Inst i : instances) {
                    // DeepInheritance, LocalOnly, IncludeQualifiers and IncludeClassOrigin are not
                    // read, so each subclass instance comes back with all of its properties, where
                    // a CIM server given DeepInheritance false leaves out the properties the
                    // subclass adds.
                    if (isA(i.className, cls)) {
                        sb.append("<VALUE.NAMEDINSTANCE>").append(CimXml.instanceName(i.path))
                                .append(CimXml.instance(i, props)).append("</VALUE.NAMEDINSTANCE>");
                    }
                }
                return sb.toString();
            }
            case "EnumerateInstanceNames": {
                String cls = knownClass(className(params, "ClassName"));
                for (Inst i : instances) {
                    if (isA(i.className, cls)) {
                        sb.append(CimXml.instanceName(i.path));
                    }
                }
                return sb.toString();
            }
            case "GetInstance": {
                Inst i = find(path(params, "InstanceName"));
                if (i == null) {
                    throw new Failure(6, "no instance " + path(params, "InstanceName"));
                }
                return CimXml.instance(i, list(params.get("PropertyList")));
            }
            case "Associators":
            case "AssociatorNames": {
                boolean names = "AssociatorNames".equals(method);
                String[] props = list(params.get("PropertyList"));
                // IncludeQualifiers and IncludeClassOrigin are ignored here as well; only
                // PropertyList narrows what an Associators result carries.
                for (Inst i : associators(path(params, "ObjectName"), className(params, "AssocClass"),
                        className(params, "ResultClass"), text(params, "Role"), text(params, "ResultRole"))) {
                    if (names) {
                        sb.append("<OBJECTPATH>").append(CimXml.instancePath(i.path)).append("</OBJECTPATH>");
                    }
                    else {
                        sb.append("<VALUE.OBJECTWITHPATH>").append(CimXml.instancePath(i.path))
                                .append(CimXml.instance(i, props)).append("</VALUE.OBJECTWITHPATH>");
                    }
                }
                return sb.toString();
            }
            case "EnumerateClassNames": {
                String cls = className(params, "ClassName");
                String parent = cls == null ? null : knownClass(cls).toLowerCase();
                boolean deep = "TRUE".equalsIgnoreCase(text(params, "DeepInheritance"));
                for (Map.Entry<String, String> c : classNames.entrySet()) {
                    String p = parents.get(c.getKey());
                    boolean match = deep ? (parent == null || (!c.getKey().equals(parent) && isA(c.getKey(), parent)))
                            : (parent == null ? p == null : parent.equals(p));
                    if (match) {
                        sb.append(CimXml.className(c.getValue()));
                    }
                }
                return sb.toString();
            }
            default:
                // Every other intrinsic operation, such as GetClass, References, ReferenceNames,
                // ExecQuery or any change to an instance, answers CIM_ERR_NOT_SUPPORTED, while an
                // SMI-S provider serves these.
                throw new Failure(7, method + " is not supported by this provider");
        }
    }

    private List<Inst> associators(CimXml.Path source, String assocClass, String resultClass, String role,
            String resultRole) {
        Set<Inst> result = new LinkedHashSet<>();
        for (Inst a : instances) {
            if (assocClass != null && !isA(a.className, assocClass)) {
                continue;
            }
            for (Prop from : a.props) {
                if (from.value.ref == null || !from.value.ref.sameAs(source)
                        || (role != null && !role.equalsIgnoreCase(from.name))) {
                    continue;
                }
                for (Prop to : a.props) {
                    if (to == from || to.value.ref == null || (resultRole != null && !resultRole.equalsIgnoreCase(to.name))) {
                        continue;
                    }
                    Inst target = find(to.value.ref);
                    if (target != null && (resultClass == null || isA(target.className, resultClass))) {
                        result.add(target);
                    }
                }
            }
        }
        return new ArrayList<>(result);
    }

    private Inst find(CimXml.Path path) {
        for (Inst i : instances) {
            if (i.path.sameAs(path)) {
                return i;
            }
        }
        return null;
    }

    private boolean isA(String cls, String target) {
        for (String c = cls.toLowerCase(); c != null; c = parents.get(c)) {
            if (c.equalsIgnoreCase(target)) {
                return true;
            }
        }
        return false;
    }

    private String knownClass(String cls) throws Failure {
        if (cls == null || !classNames.containsKey(cls.toLowerCase())) {
            throw new Failure(5, "class " + cls + " is not known");
        }
        return cls;
    }

    private static String className(Map<String, Element> params, String name) {
        Element c = CimXml.child(params.get(name), "CLASSNAME");
        return c == null ? null : c.getAttribute("NAME");
    }

    private static String text(Map<String, Element> params, String name) {
        Element v = CimXml.child(params.get(name), "VALUE");
        return v == null ? null : v.getTextContent();
    }

    private static CimXml.Path path(Map<String, Element> params, String name) throws Failure {
        Element p = CimXml.child(params.get(name), null);
        if (p == null) {
            throw new Failure(4, "missing " + name);
        }
        return CimXml.readPath(p);
    }

    private static String[] list(Element param) {
        Element va = CimXml.child(param, "VALUE.ARRAY");
        if (va == null) {
            return null;
        }
        List<String> l = new ArrayList<>();
        for (Element v : CimXml.children(va, "VALUE")) {
            l.add(v.getTextContent());
        }
        return l.toArray(new String[0]);
    }

    // ---------------------------------------------------------------- repository file

    private void reloadIfChanged() throws Failure {
        long stamp;
        List<String> lines;
        try {
            stamp = Files.getLastModifiedTime(file).toMillis() * 31 + Files.size(file);
            if (stamp == loadedStamp) {
                return;
            }
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        }
        catch (IOException e) {
            throw new Failure(1, "cannot read repository " + file + ": " + e);
        }
        namespaces.clear();
        parents.clear();
        classNames.clear();
        instances.clear();
        Map<String, Inst> byId = new LinkedHashMap<>();
        Map<Inst, List<String[]>> refs = new LinkedHashMap<>(); // inst -> {name, id, key?}
        Inst current = null;
        int n = 0;
        for (String raw : lines) {
            n++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+", 3);
            try {
                if (current == null) {
                    switch (w[0]) {
                        case "namespace":
                            namespaces.add(w[1].replaceAll("^/+", ""));
                            break;
                        case "class": {
                            String[] cw = line.substring(5).split(":");
                            declare(cw[0].trim());
                            if (cw.length > 1) {
                                declare(cw[1].trim());
                                parents.put(cw[0].trim().toLowerCase(), cw[1].trim().toLowerCase());
                            }
                            break;
                        }
                        case "instance":
                            current = new Inst(w[2].trim());
                            current.path = new CimXml.Path(current.className);
                            declare(current.className);
                            byId.put(w[1], current);
                            refs.put(current, new ArrayList<>());
                            break;
                        case "assoc": {
                            String[] aw = line.split("\\s+");
                            Inst a = new Inst(aw[1]);
                            a.path = new CimXml.Path(a.className);
                            declare(a.className);
                            refs.put(a, new ArrayList<>());
                            for (int k = 2; k < aw.length; k++) {
                                String[] rv = aw[k].split("=", 2);
                                refs.get(a).add(new String[] { rv[0], rv[1], "key" });
                            }
                            instances.add(a);
                            break;
                        }
                        default:
                            throw new IllegalArgumentException("unexpected '" + w[0] + "'");
                    }
                }
                else if (line.equals("end")) {
                    instances.add(current);
                    current = null;
                }
                else {
                    boolean key = w[0].equals("key");
                    String[] pw = key ? line.substring(3).trim().split("\\s+", 3) : w;
                    String name = pw[0];
                    String type = pw[1];
                    String rest = pw.length > 2 ? pw[2].trim() : "";
                    if (type.equals("ref")) {
                        refs.get(current).add(new String[] { name, rest, key ? "key" : "" });
                        continue;
                    }
                    Value v = value(type, rest);
                    current.props.add(new Prop(name, v));
                    if (key) {
                        current.path.keys.put(name, v);
                    }
                }
            }
            catch (RuntimeException e) {
                throw new Failure(1, file + ":" + n + ": cannot read '" + line + "' (" + e + ")");
            }
        }
        if (current != null) {
            throw new Failure(1, file + ": instance without 'end'");
        }
        // Each instance is answered in every declared namespace, yet its path names only the first
        // one, whereas a CIM server keeps each instance in a single namespace.
        String ns = namespaces.isEmpty() ? null : namespaces.get(0);
        for (Map.Entry<Inst, List<String[]>> e : refs.entrySet()) {
            e.getKey().path.namespace = ns;
            for (String[] r : e.getValue()) {
                Inst target = byId.get(r[1]);
                if (target == null) {
                    throw new Failure(1, file + ": reference to unknown instance id '" + r[1] + "'");
                }
                Value v = new Value(target.path);
                e.getKey().props.add(new Prop(r[0], v));
                if (!r[2].isEmpty()) {
                    e.getKey().path.keys.put(r[0], v);
                }
            }
        }
        loadedStamp = stamp;
    }

    private void declare(String cls) {
        classNames.putIfAbsent(cls.toLowerCase(), cls);
    }

    private static Value value(String type, String rest) {
        boolean array = type.endsWith("[]");
        String t = array ? type.substring(0, type.length() - 2) : type;
        if (rest.equals("NULL")) {
            return new Value(t, array, null);
        }
        List<String> items = new ArrayList<>();
        if (array) {
            if (!rest.isEmpty()) {
                for (String s : rest.split("\\|", -1)) {
                    items.add(unquote(s.trim()));
                }
            }
        }
        else {
            items.add(unquote(rest));
        }
        return new Value(t, array, items);
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
