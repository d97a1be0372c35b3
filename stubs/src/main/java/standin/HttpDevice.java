// Stand-in for a storage device's REST/HTTP management interface (Pure, Nimble, QNAP, Tegile, Isilon,
// Unity, Dell ME4, HPE, Huawei, IBM, ... as reached by StorageAPIUtil) and for the NetApp ONTAP ZAPI
// endpoint (reached by netapp.manage.NaServer): an HTTP(S) server (JDK com.sun.net.httpserver) on
// 127.0.0.1 only, that answers each method and path from answer files.
//
// Usage: java standin.HttpDevice <answerdir> [port] [user] [password] [https]
//   port      default 8080; 0 takes a free port (printed at start).
//   user, password
//             when given, credentials the client sends are checked (see "Credentials"); a mismatch is 401.
//   https     the word "https" serves TLS with the key in the PKCS12 keystore named by -Dstandin.keystore
//             (default <opstor.home, else the current directory>/work/standin-https.p12; password
//             -Dstandin.keystore.password, default "changeit"). A missing keystore is created with the JDK's
//             keytool: a self-signed key for CN=localhost, SAN ip:127.0.0.1 and dns:localhost, kept for the
//             next start. A client JVM trusts it with -Djavax.net.ssl.trustStore=<keystore>
//             -Djavax.net.ssl.trustStorePassword=<password> -Djavax.net.ssl.trustStoreType=PKCS12.
//
// Answer layout, in <answerdir>:
//   *.http    Every such file is read at start (in name order). Text before a file's first "###" line is a
//             comment. Each section is
//                 ### <METHOD> <path>[?<name>=<value>&...]
//                 <Header-Name>: <value>        optional response headers, one a line (Set-Cookie may repeat)
//                 <one blank line>
//                 <body, up to the next line that starts with "### ">
//             If the line after "###" is not a header line, the body starts there (one blank line skipped).
//             Matching: the method exactly; the path segment by segment, where a segment "*" matches any one
//             segment; every name=value the section lists must be in the request's query (further request
//             parameters are ignored; values compared URL-decoded). Of the matching sections the one with the
//             most literal path segments, then the most query parameters, wins; the first one on a tie.
//             No match: 404. Pseudo-headers (read, not sent):
//               Status: <code>   the reply status, default 200.
//               Auth: basic      the request must carry basic authentication; without it: 401 with a Basic
//                                challenge (what HttpClient's CredentialsProvider waits for).
//               Auth: login      a login request: its path, query or body must carry the user and the
//                                password (plain or Base64), or the SHA-256 hex of "user_password"; else 401.
//             Content-Type, when not given, follows the body's first character: { or [ json, < xml, else text.
//   zapi/<api-name>.xml
//             The ONTAP ZAPI reply for that api (POST /servlets/netapp.servlets.admin.XMLrequest_filer; the api
//             is the first element inside <netapp>): a <results status="passed">..</results> element, sent
//             inside <netapp version=.. xmlns=..>; a file that holds its own <netapp> element is sent as it is.
//             An api without a file gets <results status="failed" errno="13005" reason="Unable to find API">.
//             ZAPI requires basic authentication when a user is set.
// Credentials: with a user set, every request that carries "Authorization: Basic .." or X-Auth-Username /
// X-Auth-Password headers is checked against user and password. Tokens and cookies that a section hands out
// (Set-Cookie, X-Auth-Token, ...) are not checked on later requests.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpDevice {

    static final String ZAPI_PATH = "/servlets/netapp.servlets.admin.XMLrequest_filer";
    private static final Pattern HEADER_LINE = Pattern.compile("^([A-Za-z][A-Za-z0-9_-]*):\\s?(.*)$");

    /** One "### METHOD path" section of an answer file. */
    static class Section {
        String method;
        String label;
        List<String> segments = new ArrayList<>();
        List<String[]> query = new ArrayList<>();
        List<String[]> headers = new ArrayList<>();
        int status = 200;
        String auth;
        String body = "";
        int literalSegments;
    }

    private final Path dir;
    private final List<Section> sections;
    private final String user;
    private final String password;

    HttpDevice(Path dir, String user, String password) throws Exception {
        this.dir = dir;
        this.user = user;
        this.password = password;
        this.sections = readSections(dir);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: HttpDevice <answerdir> [port] [user] [password] [https]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        String user = args.length > 2 ? args[2] : null;
        String password = args.length > 3 ? args[3] : null;
        boolean https = args.length > 4 && "https".equalsIgnoreCase(args[4]);
        HttpServer server = start(Paths.get(args[0]), port, user, password, https);
        System.out.println("HttpDevice listening on " + (https ? "https" : "http") + "://127.0.0.1:"
                + server.getAddress().getPort() + " answering from " + args[0]);
    }

    /** Starts the device on 127.0.0.1; port 0 takes a free port (see getAddress()). */
    public static HttpServer start(Path dir, int port, String user, String password, boolean https) throws Exception {
        HttpDevice device = new HttpDevice(dir, user, password);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server;
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", device::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    // ---------------------------------------------------------------- requests

    void handle(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String target = ex.getRequestURI().toString();
        int code = 500;
        String note = "";
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            Headers in = ex.getRequestHeaders();
            if (!headerCredentialsOk(in)) {
                code = send(ex, 401, null, "Unauthorized", null);
                note = " (wrong credentials)";
                return;
            }
            if (ZAPI_PATH.equals(rawPath) && "POST".equals(method)) {
                if (user != null && basicCredentials(in) == null) {
                    code = send(ex, 401, null, "Unauthorized", "Basic realm=\"standin\"");
                    note = " (no credentials)";
                    return;
                }
                String api = zapiName(body);
                note = " (zapi " + api + ")";
                code = send(ex, 200, null, zapiReply(api), null);
                return;
            }
            Section s = match(method, rawPath, rawQuery);
            if (s == null) {
                code = send(ex, 404, null, "No answer for " + method + " " + target, null);
                note = " (no section)";
                return;
            }
            note = " (" + s.label + ")";
            if ("basic".equalsIgnoreCase(s.auth) && user != null && basicCredentials(in) == null) {
                code = send(ex, 401, null, "Unauthorized", "Basic realm=\"standin\"");
                return;
            }
            if ("login".equalsIgnoreCase(s.auth) && !loginOk(rawPath, rawQuery, body)) {
                code = send(ex, 401, null, "Unauthorized", null);
                note += " wrong credentials";
                return;
            }
            code = send(ex, s.status, s.headers, s.body, null);
        } catch (Exception e) {
            note = " " + e;
            try {
                code = send(ex, 500, null, String.valueOf(e), null);
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
            System.out.println(method + " " + target + " -> " + code + note);
        }
    }

    private int send(HttpExchange ex, int status, List<String[]> headers, String body, String challenge) throws Exception {
        Headers out = ex.getResponseHeaders();
        boolean typed = false;
        if (headers != null) {
            for (String[] h : headers) {
                out.add(h[0], h[1]);
                typed |= h[0].equalsIgnoreCase("Content-Type");
            }
        }
        if (!typed) {
            String t = body.trim();
            String type = t.startsWith("{") || t.startsWith("[") ? "application/json"
                    : t.startsWith("<") ? "text/xml" : "text/plain";
            out.set("Content-Type", type + "; charset=UTF-8");
        }
        if (challenge != null) {
            out.set("WWW-Authenticate", challenge);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean noBody = bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) {
            ex.getResponseBody().write(bytes);
        }
        return status;
    }

    // ---------------------------------------------------------------- credentials

    /** user:password of an "Authorization: Basic" header, or null. */
    private static String basicCredentials(Headers in) {
        String auth = in.getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private boolean headerCredentialsOk(Headers in) {
        if (user == null) {
            return true;
        }
        String basic = basicCredentials(in);
        if (basic != null && !basic.equals(user + ":" + password)) {
            return false;
        }
        String xUser = in.getFirst("X-Auth-Username");
        if (xUser != null) {
            return xUser.equals(user) && String.valueOf(in.getFirst("X-Auth-Password")).equals(password);
        }
        return true;
    }

    private boolean loginOk(String rawPath, String rawQuery, byte[] body) throws Exception {
        if (user == null) {
            return true;
        }
        String raw = rawPath + "?" + (rawQuery == null ? "" : rawQuery) + "\n" + new String(body, StandardCharsets.UTF_8);
        String text = raw + "\n" + decode(raw.replace("+", "%2B")) + "\n" + decode(raw);
        String hash = sha256Hex(user + "_" + password);
        if (text.toLowerCase().contains(hash)) {
            return true;
        }
        String b64 = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        return text.contains(user) && (text.contains(password) || text.contains(b64));
    }

    private static String sha256Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- matching

    Section match(String method, String rawPath, String rawQuery) {
        List<String> segments = pathSegments(rawPath);
        List<String[]> query = queryPairs(rawQuery);
        Section best = null;
        for (Section s : sections) {
            if (!s.method.equals(method) || s.segments.size() != segments.size()) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; ok && i < segments.size(); i++) {
                ok = s.segments.get(i).equals("*") || s.segments.get(i).equals(segments.get(i));
            }
            for (String[] want : s.query) {
                ok = ok && query.stream().anyMatch(p -> p[0].equals(want[0]) && p[1].equals(want[1]));
            }
            if (ok && (best == null || s.literalSegments > best.literalSegments
                    || (s.literalSegments == best.literalSegments && s.query.size() > best.query.size()))) {
                best = s;
            }
        }
        return best;
    }

    private static List<String> pathSegments(String rawPath) {
        List<String> list = new ArrayList<>();
        for (String seg : rawPath.split("/+")) {
            if (!seg.isEmpty()) {
                list.add(decode(seg.replace("+", "%2B")));
            }
        }
        return list;
    }

    private static List<String[]> queryPairs(String rawQuery) {
        List<String[]> list = new ArrayList<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                list.add(eq < 0 ? new String[] { decode(pair), "" }
                        : new String[] { decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)) });
            }
        }
        return list;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- answer files

    static List<Section> readSections(Path dir) throws Exception {
        List<Section> list = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(p -> p.toString().endsWith(".http")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            int i = 0;
            while (i < lines.size() && !lines.get(i).startsWith("### ")) {
                i++;
            }
            while (i < lines.size()) {
                Section s = new Section();
                String[] head = lines.get(i).substring(4).trim().split("\\s+", 2);
                s.method = head[0].toUpperCase();
                String target = head.length > 1 ? head[1].trim() : "/";
                s.label = file.getFileName() + ":" + (i + 1);
                int q = target.indexOf('?');
                s.segments = pathSegments(q < 0 ? target : target.substring(0, q));
                s.query = queryPairs(q < 0 ? null : target.substring(q + 1));
                s.literalSegments = (int) s.segments.stream().filter(seg -> !seg.equals("*")).count();
                i++;
                while (i < lines.size() && !lines.get(i).startsWith("### ")) {
                    Matcher m = HEADER_LINE.matcher(lines.get(i));
                    if (!m.matches()) {
                        break;
                    }
                    String name = m.group(1);
                    String value = m.group(2).trim();
                    if (name.equalsIgnoreCase("Status")) {
                        s.status = Integer.parseInt(value);
                    } else if (name.equalsIgnoreCase("Auth")) {
                        s.auth = value;
                    } else {
                        s.headers.add(new String[] { name, value });
                    }
                    i++;
                }
                if (i < lines.size() && lines.get(i).trim().isEmpty()) {
                    i++;
                }
                StringBuilder body = new StringBuilder();
                while (i < lines.size() && !lines.get(i).startsWith("### ")) {
                    body.append(lines.get(i)).append('\n');
                    i++;
                }
                s.body = body.toString().replaceAll("[\\r\\n]+$", "");
                list.add(s);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- ZAPI

    private static String zapiName(byte[] body) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return n.getNodeName();
            }
        }
        return "";
    }

    private String zapiReply(String api) throws Exception {
        String results;
        Path file = dir.resolve("zapi").resolve(api + ".xml");
        if (!api.isEmpty() && api.matches("[A-Za-z0-9._-]+") && Files.isRegularFile(file)) {
            results = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
            if (results.startsWith("<?xml")) {
                results = results.substring(results.indexOf("?>") + 2).trim();
            }
            if (results.contains("<netapp")) {
                return "<?xml version='1.0' encoding='UTF-8'?>\n" + results;
            }
        } else {
            results = "<results status=\"failed\" errno=\"13005\" reason=\"Unable to find API: " + api + "\"/>";
        }
        // Every reply carries the fixed version 1.4, where a real ONTAP system reports the ONTAPI
        // version it runs.
        return "<?xml version='1.0' encoding='UTF-8'?>\n<netapp version='1.4' xmlns='http://www.netapp.com/filer/admin'>"
                + results + "</netapp>";
    }

    // ---------------------------------------------------------------- TLS

    private static SSLContext sslContext() throws Exception {
        String home = System.getProperty("opstor.home", System.getProperty("user.dir"));
        File store = new File(System.getProperty("standin.keystore", home + "/work/standin-https.p12"));
        char[] pass = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        if (!store.exists()) {
            store.getAbsoluteFile().getParentFile().mkdirs();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(pass), "-keypass", new String(pass))
                    .redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + output);
            }
            System.out.println("HttpDevice created keystore " + store);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store.toPath())) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
