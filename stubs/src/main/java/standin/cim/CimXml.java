// Stand-in core shared by the two CIM client APIs (javax.wbem.* and org.sblim.wbem.*) and by
// standin.CimProvider: the CIM-XML model (DSP0201) and the writing and reading of its requests and
// responses (DSP0200). XML is read with the JDK's DOM parser.
package standin.cim;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CimXml
{
    private CimXml() {
    }

    /** A typed value: scalar (one item), array (any number of items), NULL (items == null) or a reference. */
    public static final class Value
    {
        public final String type;
        public final boolean array;
        public final List<String> items;
        public final Path ref;

        public Value(String type, boolean array, List<String> items) {
            this.type = type;
            this.array = array;
            this.items = items;
            this.ref = null;
        }

        public Value(Path ref) {
            this.type = "reference";
            this.array = false;
            this.items = null;
            this.ref = ref;
        }

        public boolean isNull() {
            return items == null && ref == null;
        }
    }

    public static final class Prop
    {
        public final String name;
        public final Value value;

        public Prop(String name, Value value) {
            this.name = name;
            this.value = value;
        }
    }

    /** An instance path: class name and key bindings (namespace and host where known). */
    public static final class Path
    {
        public String className;
        public String namespace;
        public String host;
        public final Map<String, Value> keys = new LinkedHashMap<>();

        public Path(String className) {
            this.className = className;
        }

        /** Same class and the same key values (names without case). */
        public boolean sameAs(Path other) {
            if (other == null || !className.equalsIgnoreCase(other.className) || keys.size() != other.keys.size()) {
                return false;
            }
            for (Map.Entry<String, Value> e : keys.entrySet()) {
                Value o = null;
                for (Map.Entry<String, Value> oe : other.keys.entrySet()) {
                    if (oe.getKey().equalsIgnoreCase(e.getKey())) {
                        o = oe.getValue();
                    }
                }
                Value v = e.getValue();
                boolean same = o != null && (v.ref != null ? v.ref.sameAs(o.ref)
                        : o.items != null && v.items != null && o.items.get(0).equals(v.items.get(0)));
                if (!same) {
                    return false;
                }
            }
            return true;
        }

        /** Class.Key="value",Key2=2 */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(className);
            String sep = ".";
            for (Map.Entry<String, Value> e : keys.entrySet()) {
                Value v = e.getValue();
                String text = v.ref != null ? v.ref.toString() : v.items == null ? "" : v.items.get(0);
                sb.append(sep).append(e.getKey()).append('=');
                sb.append("string".equals(v.type) || v.ref != null ? CimTypes.keyText(text) : text);
                sep = ",";
            }
            return sb.toString();
        }
    }

    public static final class Inst
    {
        public Path path;
        public final String className;
        public final List<Prop> props = new ArrayList<>();

        public Inst(String className) {
            this.className = className;
        }

        public Prop get(String name) {
            for (Prop p : props) {
                if (p.name.equalsIgnoreCase(name)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** A CIM error: the DSP0200 status code (0 for client-side errors) and its name. */
    public static final class Failure extends Exception
    {
        /**
         * Names only the status codes 0 to 7, while DSP0200 also defines codes from 8 up
         * (CIM_ERR_ALREADY_EXISTS is 11, for example); the two-argument constructor keeps such a
         * number but gives it the id CIM_ERR_FAILED.
         */
        private static final String[] NAMES = { "CIM_ERR_OK", "CIM_ERR_FAILED", "CIM_ERR_ACCESS_DENIED",
                "CIM_ERR_INVALID_NAMESPACE", "CIM_ERR_INVALID_PARAMETER", "CIM_ERR_INVALID_CLASS", "CIM_ERR_NOT_FOUND",
                "CIM_ERR_NOT_SUPPORTED" };
        public final int code;
        public final String id;
        public final String description;

        public Failure(int code, String description) {
            this(code, code > 0 && code < NAMES.length ? NAMES[code] : "CIM_ERR_FAILED", description);
        }

        public Failure(int code, String id, String description) {
            super(id + (description == null ? "" : ": " + description));
            this.code = code;
            this.id = id;
            this.description = description;
        }
    }

    // ---------------------------------------------------------------- writing

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The whole request document for one intrinsic method call; params are IPARAMVALUE elements. */
    public static String request(String method, String namespace, String params) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
                + "<MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLEREQ><IMETHODCALL NAME=\"" + method + "\">"
                + localNamespace(namespace) + params + "</IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>";
    }

    /** The whole response document; body is the content of IRETURNVALUE, or an ERROR element when error is true. */
    public static String response(String method, String body, boolean error) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
                + "<MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP><IMETHODRESPONSE NAME=\"" + method + "\">"
                + (error ? body : "<IRETURNVALUE>" + body + "</IRETURNVALUE>")
                + "</IMETHODRESPONSE></SIMPLERSP></MESSAGE></CIM>";
    }

    public static String error(int code, String description) {
        return "<ERROR CODE=\"" + code + "\" DESCRIPTION=\"" + esc(description) + "\"/>";
    }

    public static String localNamespace(String namespace) {
        StringBuilder sb = new StringBuilder("<LOCALNAMESPACEPATH>");
        for (String part : (namespace == null ? "" : namespace).split("/")) {
            if (!part.isEmpty()) {
                sb.append("<NAMESPACE NAME=\"").append(esc(part)).append("\"/>");
            }
        }
        return sb.append("</LOCALNAMESPACEPATH>").toString();
    }

    public static String paramClass(String name, String className) {
        return className == null ? "" : "<IPARAMVALUE NAME=\"" + name + "\">" + className(className) + "</IPARAMVALUE>";
    }

    public static String paramValue(String name, Object value) {
        if (value == null) {
            return "";
        }
        String text = value instanceof Boolean ? ((Boolean) value ? "TRUE" : "FALSE") : value.toString();
        return "<IPARAMVALUE NAME=\"" + name + "\"><VALUE>" + esc(text) + "</VALUE></IPARAMVALUE>";
    }

    public static String paramPath(String name, Path path) {
        return "<IPARAMVALUE NAME=\"" + name + "\">" + instanceName(path) + "</IPARAMVALUE>";
    }

    public static String paramList(String name, String[] list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("<IPARAMVALUE NAME=\"" + name + "\"><VALUE.ARRAY>");
        for (String s : list) {
            sb.append("<VALUE>").append(esc(s)).append("</VALUE>");
        }
        return sb.append("</VALUE.ARRAY></IPARAMVALUE>").toString();
    }

    public static String className(String name) {
        return "<CLASSNAME NAME=\"" + esc(name) + "\"/>";
    }

    public static String instanceName(Path path) {
        StringBuilder sb = new StringBuilder("<INSTANCENAME CLASSNAME=\"" + esc(path.className) + "\">");
        for (Map.Entry<String, Value> e : path.keys.entrySet()) {
            Value v = e.getValue();
            if (v.ref != null) {
                sb.append("<KEYBINDING NAME=\"").append(esc(e.getKey())).append("\"><VALUE.REFERENCE>")
                        .append(instancePath(v.ref)).append("</VALUE.REFERENCE></KEYBINDING>");
                continue;
            }
            sb.append("<KEYBINDING NAME=\"").append(esc(e.getKey())).append("\"><KEYVALUE VALUETYPE=\"")
                    .append(valueType(v.type)).append("\" TYPE=\"").append(v.type).append("\">")
                    .append(v.items == null ? "" : esc(v.items.get(0))).append("</KEYVALUE></KEYBINDING>");
        }
        return sb.append("</INSTANCENAME>").toString();
    }

    public static String instancePath(Path path) {
        return "<INSTANCEPATH><NAMESPACEPATH><HOST>" + esc(path.host == null ? "localhost" : path.host) + "</HOST>"
                + localNamespace(path.namespace) + "</NAMESPACEPATH>" + instanceName(path) + "</INSTANCEPATH>";
    }

    /** INSTANCE with the properties named in propertyList (all when null). */
    public static String instance(Inst inst, String[] propertyList) {
        StringBuilder sb = new StringBuilder("<INSTANCE CLASSNAME=\"" + esc(inst.className) + "\">");
        for (Prop p : inst.props) {
            if (propertyList != null && !contains(propertyList, p.name)) {
                continue;
            }
            Value v = p.value;
            String attrs = " NAME=\"" + esc(p.name) + "\"";
            if (v.ref != null || "reference".equals(v.type)) {
                sb.append("<PROPERTY.REFERENCE").append(attrs).append(">");
                if (v.ref != null) {
                    sb.append("<VALUE.REFERENCE>").append(instancePath(v.ref)).append("</VALUE.REFERENCE>");
                }
                sb.append("</PROPERTY.REFERENCE>");
            }
            else if (v.array) {
                sb.append("<PROPERTY.ARRAY").append(attrs).append(" TYPE=\"").append(v.type).append("\">");
                if (v.items != null) {
                    sb.append("<VALUE.ARRAY>");
                    for (String s : v.items) {
                        sb.append("<VALUE>").append(esc(s)).append("</VALUE>");
                    }
                    sb.append("</VALUE.ARRAY>");
                }
                sb.append("</PROPERTY.ARRAY>");
            }
            else {
                sb.append("<PROPERTY").append(attrs).append(" TYPE=\"").append(v.type).append("\">");
                if (v.items != null) {
                    sb.append("<VALUE>").append(esc(v.items.get(0))).append("</VALUE>");
                }
                sb.append("</PROPERTY>");
            }
        }
        return sb.append("</INSTANCE>").toString();
    }

    public static boolean contains(String[] list, String name) {
        for (String s : list) {
            if (s.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String valueType(String type) {
        if ("string".equals(type) || "datetime".equals(type) || "char16".equals(type)) {
            return "string";
        }
        return "boolean".equals(type) ? "boolean" : "numeric";
    }

    // ---------------------------------------------------------------- reading

    public static Element parse(String xml) throws Failure {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        }
        catch (Exception e) {
            throw new Failure(0, "XMLERROR", "unreadable CIM-XML: " + e.getMessage());
        }
    }

    /** The IRETURNVALUE element of a response (null when the method returned nothing); an ERROR throws. */
    public static Element returnValue(String xml) throws Failure {
        Element rsp = first(parse(xml), "IMETHODRESPONSE");
        if (rsp == null) {
            throw new Failure(0, "XMLERROR", "no IMETHODRESPONSE in the reply");
        }
        Element err = child(rsp, "ERROR");
        if (err != null) {
            int code = 1;
            try {
                code = Integer.parseInt(err.getAttribute("CODE"));
            }
            catch (NumberFormatException e) {
                // keeps CIM_ERR_FAILED
            }
            throw new Failure(code, err.getAttribute("DESCRIPTION"));
        }
        return child(rsp, "IRETURNVALUE");
    }

    /** The IMETHODCALL of a request, for the provider. */
    public static Element methodCall(String xml) throws Failure {
        Element call = first(parse(xml), "IMETHODCALL");
        if (call == null) {
            throw new Failure(4, "no IMETHODCALL in the request");
        }
        return call;
    }

    public static String namespaceOf(Element withLocalNamespace) {
        Element lns = first(withLocalNamespace, "LOCALNAMESPACEPATH");
        StringBuilder sb = new StringBuilder();
        if (lns != null) {
            for (Element ns : children(lns, "NAMESPACE")) {
                sb.append(sb.length() == 0 ? "" : "/").append(ns.getAttribute("NAME"));
            }
        }
        return sb.toString();
    }

    /** The IPARAMVALUE elements of a call, by name. */
    public static Map<String, Element> params(Element call) {
        Map<String, Element> map = new LinkedHashMap<>();
        for (Element p : children(call, "IPARAMVALUE")) {
            map.put(p.getAttribute("NAME"), p);
        }
        return map;
    }

    public static Path readInstanceName(Element in) {
        Path path = new Path(in.getAttribute("CLASSNAME"));
        for (Element kb : children(in, "KEYBINDING")) {
            Element kv = child(kb, "KEYVALUE");
            Element vr = child(kb, "VALUE.REFERENCE");
            if (kv == null) {
                if (vr != null && child(vr, null) != null) {
                    path.keys.put(kb.getAttribute("NAME"), new Value(readPath(child(vr, null))));
                }
                continue;
            }
            String type = kv.getAttribute("TYPE");
            if (type.isEmpty()) {
                String vt = kv.getAttribute("VALUETYPE");
                type = "numeric".equals(vt) ? "sint64" : "boolean".equals(vt) ? "boolean" : "string";
            }
            List<String> items = new ArrayList<>();
            items.add(kv.getTextContent());
            path.keys.put(kb.getAttribute("NAME"), new Value(type, false, items));
        }
        return path;
    }

    /** INSTANCEPATH, LOCALINSTANCEPATH or INSTANCENAME. */
    public static Path readPath(Element e) {
        if ("INSTANCENAME".equals(e.getTagName())) {
            return readInstanceName(e);
        }
        Path path = readInstanceName(child(e, "INSTANCENAME"));
        String ns = namespaceOf(e);
        path.namespace = ns.isEmpty() ? null : ns;
        Element host = first(e, "HOST");
        path.host = host == null ? null : host.getTextContent();
        return path;
    }

    public static Inst readInstance(Element ie) {
        Inst inst = new Inst(ie.getAttribute("CLASSNAME"));
        for (Element pe : children(ie, null)) {
            String tag = pe.getTagName();
            String name = pe.getAttribute("NAME");
            if ("PROPERTY".equals(tag)) {
                Element ve = child(pe, "VALUE");
                List<String> items = null;
                if (ve != null) {
                    items = new ArrayList<>();
                    items.add(ve.getTextContent());
                }
                inst.props.add(new Prop(name, new Value(type(pe), false, items)));
            }
            else if ("PROPERTY.ARRAY".equals(tag)) {
                Element va = child(pe, "VALUE.ARRAY");
                List<String> items = null;
                if (va != null) {
                    items = new ArrayList<>();
                    for (Element ve : children(va, "VALUE")) {
                        items.add(ve.getTextContent());
                    }
                }
                inst.props.add(new Prop(name, new Value(type(pe), true, items)));
            }
            else if ("PROPERTY.REFERENCE".equals(tag)) {
                Element vr = child(pe, "VALUE.REFERENCE");
                Element target = vr == null ? null : child(vr, null);
                inst.props.add(new Prop(name, target == null ? new Value("reference", false, null) : new Value(readPath(target))));
            }
        }
        return inst;
    }

    /** The instances in IRETURNVALUE, with their paths (VALUE.NAMEDINSTANCE, VALUE.OBJECTWITHPATH or INSTANCE). */
    public static List<Inst> readInstances(Element ret) {
        List<Inst> list = new ArrayList<>();
        for (Element e : children(ret, null)) {
            Element ie = "INSTANCE".equals(e.getTagName()) ? e : child(e, "INSTANCE");
            if (ie == null) {
                continue;
            }
            Inst inst = readInstance(ie);
            Element pe = child(e, "INSTANCENAME") != null ? child(e, "INSTANCENAME") : child(e, "INSTANCEPATH");
            inst.path = pe == null ? new Path(inst.className) : readPath(pe);
            list.add(inst);
        }
        return list;
    }

    /** The instance paths in IRETURNVALUE (INSTANCENAME or OBJECTPATH/INSTANCEPATH). */
    public static List<Path> readPaths(Element ret) {
        List<Path> list = new ArrayList<>();
        for (Element e : children(ret, null)) {
            Element pe = "OBJECTPATH".equals(e.getTagName()) ? child(e, null) : e;
            if (pe != null && ("INSTANCENAME".equals(pe.getTagName()) || "INSTANCEPATH".equals(pe.getTagName()))) {
                list.add(readPath(pe));
            }
        }
        return list;
    }

    private static String type(Element pe) {
        String t = pe.getAttribute("TYPE");
        return t.isEmpty() ? "string" : t;
    }

    /** The first descendant with this tag, or null. */
    public static Element first(Element e, String tag) {
        if (e == null) {
            return null;
        }
        Node n = e.getElementsByTagName(tag).item(0);
        return (Element) n;
    }

    /** The first child element with this tag (any tag when null), or null. */
    public static Element child(Element e, String tag) {
        List<Element> list = children(e, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<>();
        if (e == null) {
            return list;
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
