// Stand-in core shared by the two CIM client APIs (javax.wbem.client.CIMClient and
// org.sblim.wbem.client.CIMClient): the intrinsic operations the project calls, sent as CIM-XML
// over HTTP(S) (DSP0200: POST /cimom with CIMOperation/CIMMethod/CIMObject headers), basic auth,
// through the JDK's HttpURLConnection.
package standin.cim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.w3c.dom.Element;

import standin.cim.CimXml.Failure;
import standin.cim.CimXml.Inst;
import standin.cim.CimXml.Path;

public class CimXmlClient
{
    private final String scheme;
    private final String host;
    private final int port;
    private final String namespace;
    private final String user;
    private final String password;
    private int timeout = 60000;

    public CimXmlClient(String scheme, String host, int port, String namespace, String user, String password) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.namespace = namespace;
        this.user = user;
        this.password = password;
    }

    /** Splits "scheme://host:port/namespace" (or a bare host) into {scheme, host, port, path}; default ports 5988/5989. */
    public static String[] splitUri(String uri) {
        URI u = URI.create(uri.contains("://") ? uri : "http://" + uri);
        String scheme = u.getScheme() == null ? "http" : u.getScheme().toLowerCase();
        int port = u.getPort() != -1 ? u.getPort() : "https".equals(scheme) ? 5989 : 5988;
        String path = u.getPath() == null ? "" : u.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new String[] { scheme, u.getHost(), String.valueOf(port), path };
    }

    public void setTimeout(int ms) {
        this.timeout = ms;
    }

    public List<Inst> enumerateInstances(String className, boolean deep, boolean localOnly, boolean inclQualifiers,
            boolean inclClassOrigin, String[] props) throws Failure {
        String params = CimXml.paramClass("ClassName", className) + CimXml.paramValue("DeepInheritance", deep)
                + CimXml.paramValue("LocalOnly", localOnly) + CimXml.paramValue("IncludeQualifiers", inclQualifiers)
                + CimXml.paramValue("IncludeClassOrigin", inclClassOrigin) + CimXml.paramList("PropertyList", props);
        return withNamespace(CimXml.readInstances(call("EnumerateInstances", className, params)));
    }

    public List<Inst> associators(Path path, String assocClass, String resultClass, String role, String resultRole,
            boolean inclQualifiers, boolean inclClassOrigin, String[] props) throws Failure {
        String params = CimXml.paramPath("ObjectName", path) + CimXml.paramClass("AssocClass", assocClass)
                + CimXml.paramClass("ResultClass", resultClass) + CimXml.paramValue("Role", role)
                + CimXml.paramValue("ResultRole", resultRole) + CimXml.paramValue("IncludeQualifiers", inclQualifiers)
                + CimXml.paramValue("IncludeClassOrigin", inclClassOrigin) + CimXml.paramList("PropertyList", props);
        return withNamespace(CimXml.readInstances(call("Associators", path.className, params)));
    }

    public List<Path> associatorNames(Path path, String assocClass, String resultClass, String role, String resultRole)
            throws Failure {
        String params = CimXml.paramPath("ObjectName", path) + CimXml.paramClass("AssocClass", assocClass)
                + CimXml.paramClass("ResultClass", resultClass) + CimXml.paramValue("Role", role)
                + CimXml.paramValue("ResultRole", resultRole);
        return CimXml.readPaths(call("AssociatorNames", path.className, params));
    }

    public List<Path> enumerateInstanceNames(String className) throws Failure {
        List<Path> list = CimXml.readPaths(call("EnumerateInstanceNames", className, CimXml.paramClass("ClassName", className)));
        for (Path p : list) {
            p.namespace = p.namespace == null ? namespace : p.namespace;
        }
        return list;
    }

    public List<String> enumerateClassNames(String className, boolean deep) throws Failure {
        Element ret = call("EnumerateClassNames", className,
                CimXml.paramClass("ClassName", className) + CimXml.paramValue("DeepInheritance", deep));
        List<String> list = new ArrayList<>();
        for (Element e : CimXml.children(ret, "CLASSNAME")) {
            list.add(e.getAttribute("NAME"));
        }
        return list;
    }

    public Inst getInstance(Path path, boolean localOnly, boolean inclQualifiers, String[] props) throws Failure {
        String params = CimXml.paramPath("InstanceName", path) + CimXml.paramValue("LocalOnly", localOnly)
                + CimXml.paramValue("IncludeQualifiers", inclQualifiers) + CimXml.paramList("PropertyList", props);
        Element ret = call("GetInstance", path.className, params);
        Element ie = CimXml.child(ret, "INSTANCE");
        if (ie == null) {
            throw new Failure(6, "no instance returned for " + path);
        }
        Inst inst = CimXml.readInstance(ie);
        inst.path = path;
        return inst;
    }

    private List<Inst> withNamespace(List<Inst> list) {
        for (Inst i : list) {
            i.path.namespace = i.path.namespace == null ? namespace : i.path.namespace;
        }
        return list;
    }

    /** One POST /cimom; returns IRETURNVALUE. 401 gives CIM_ERR_ACCESS_DENIED; no connection gives CIMCLIENT_ERR_CONNECTION_FAILED. */
    private Element call(String method, String objectName, String params) throws Failure {
        byte[] body = CimXml.request(method, namespace, params).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(scheme, host, port, "/cimom").openConnection();
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
            con.setRequestProperty("CIMOperation", "MethodCall");
            con.setRequestProperty("CIMMethod", method);
            con.setRequestProperty("CIMObject", URLEncoder.encode(namespace, "UTF-8"));
            if (user != null) {
                String auth = user + ":" + (password == null ? "" : password);
                con.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
            }
            try (OutputStream os = con.getOutputStream()) {
                os.write(body);
            }
            int status = con.getResponseCode();
            if (status == 401) {
                throw new Failure(2, "authentication failed for user " + user);
            }
            // Any status other than 200 and 401 becomes CIM_ERR_FAILED (code 1) with the HTTP
            // status line; the CIMError header that DSP0200 defines for HTTP error replies is not
            // read.
            if (status != 200) {
                throw new Failure(1, "HTTP " + status + " " + con.getResponseMessage() + " from " + host + ":" + port);
            }
            String xml;
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                xml = bo.toString(StandardCharsets.UTF_8);
            }
            return CimXml.returnValue(xml);
        }
        catch (IOException e) {
            throw new Failure(0, "CIMCLIENT_ERR_CONNECTION_FAILED", scheme + "://" + host + ":" + port + " " + method + " "
                    + objectName + ": " + e);
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
