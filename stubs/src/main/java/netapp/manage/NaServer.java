// Stand-in for the NetApp Manageability SDK's NaServer (netapp.manage): a ZAPI client. invokeElem posts
//   <netapp version="major.minor" xmlns="http://www.netapp.com/filer/admin"><api-name>..</api-name></netapp>
// to /servlets/netapp.servlets.admin.XMLrequest_filer over HTTP or HTTPS (JDK HttpURLConnection) with
// basic authentication, parses the reply with the JDK DOM parser and returns its <results> element;
// a reply with status="failed" throws NaAPIFailedException (errno, reason). As with the SDK's default,
// the server certificate is not verified over HTTPS. Only the members the project calls are here.
package netapp.manage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NaServer {

    private static final String SERVLET = "/servlets/netapp.servlets.admin.XMLrequest_filer";
    private static final String XMLNS = "http://www.netapp.com/filer/admin";

    private final String host;
    private int major;
    private int minor;
    private int style = 1;
    private String user;
    private String password;
    private int timeoutSeconds = 0;
    private int port = -1;
    private int transportType = 1;

    public NaServer(String host, int major, int minor) {
        this.host = host;
        this.major = major;
        this.minor = minor;
    }

    /** 1 = login/password (basic authentication), the only style the project uses. */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setAdminUser(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** Seconds; 0 waits without limit. */
    public void setTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** 1 = HTTP, 2 = HTTPS. */
    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void setApiVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public void close() {
        // Each call opens its own connection; nothing stays open.
    }

    public NaElement invokeElem(NaElement request) throws NaException {
        String body = "<?xml version='1.0' encoding='utf-8'?><netapp version='" + major + "." + minor
                + "' xmlns='" + XMLNS + "'>" + request.toString() + "</netapp>";
        byte[] reply;
        try {
            boolean https = transportType == 2;
            int p = port > 0 ? port : (https ? 443 : 80);
            URL url = new URL(https ? "https" : "http", host, p, SERVLET);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (https) {
                trustServer((HttpsURLConnection) conn);
            }
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"UTF-8\"");
            if (style == 1 && user != null) {
                String key = user + ":" + (password == null ? "" : password);
                conn.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));
            }
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != 200) {
                conn.disconnect();
                throw new NaException("Server returned HTTP " + code + " " + conn.getResponseMessage() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                reply = in.readAllBytes();
            }
            conn.disconnect();
        } catch (NaException e) {
            throw e;
        } catch (Exception e) {
            throw new NaException(e.getMessage(), e);
        }
        Element results = parseResults(reply);
        NaElement out = NaElement.fromDom(results);
        if ("failed".equals(out.getAttr("status"))) {
            int errno = -1;
            try {
                errno = Integer.parseInt(out.getAttr("errno"));
            } catch (NumberFormatException e) {
                // no number given
            }
            // The error number and reason are only joined into the exception message here, whereas
            // the SDK's NaAPIFailedException also hands them back through getErrno() and
            // getReason().
            throw new NaAPIFailedException(errno, out.getAttr("reason"));
        }
        return out;
    }

    private static Element parseResults(byte[] reply) throws NaException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // ONTAP replies may name file:/etc/netapp_filer.dtd; it is not loaded.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
            NodeList list = doc.getElementsByTagName("results");
            if (list.getLength() == 0) {
                throw new NaException("No results element in the reply");
            }
            return (Element) list.item(0);
        } catch (NaException e) {
            throw e;
        } catch (Exception e) {
            throw new NaException("Unreadable reply: " + e.getMessage(), e);
        }
    }

    private static void trustServer(HttpsURLConnection conn) throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] { new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        } }, null);
        conn.setSSLSocketFactory(ctx.getSocketFactory());
        conn.setHostnameVerifier((hostname, session) -> true);
    }
}
