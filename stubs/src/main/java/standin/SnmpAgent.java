// Stand-in for a storage device's SNMP agent (FC switches, tape libraries, RAID/NAS arrays): an SNMP agent
// on SNMP4J, on 127.0.0.1 only, that answers GET, GETNEXT, GETBULK and SET from a walk file.
//
// Usage: java standin.SnmpAgent <walkfile> [port] [community[,community...]]
//   port       UDP port on 127.0.0.1 (default: system property standin.snmp.port, else 1161; 0 = a free port)
//   community  the v1/v2c communities it answers (default "public"); a request with any other community gets
//              no answer, as with a real agent.
//   Optional SNMPv3 user, as system properties: standin.snmp.v3user=<name>, standin.snmp.v3auth=MD5|SHA,
//   standin.snmp.v3authpass=<password>, standin.snmp.v3priv=DES|AES, standin.snmp.v3privpass=<password>
//   (no v3auth: noAuthNoPriv; v3auth without v3priv: authNoPriv). Passwords need 8 characters or more.
//
// Walk file: net-snmp "snmpwalk -On" output, one "OID = TYPE: value" line each, e.g.
//   .1.3.6.1.2.1.1.5.0 = STRING: "name"
// Types: INTEGER (also "up(1)"), STRING (quoted; may run on over several lines), Hex-STRING ("00 1A FF",
// may wrap), OID, Timeticks ("(12345) 0:02:03.45"), Counter32, Counter64, Gauge32 (also Unsigned32),
// IpAddress. `= ""` is an empty STRING. Other lines are skipped.
// The file is read again when it changes on disk (so a test can change a value between polls); a SET
// changes the value in memory until then. SET needs an existing OID and a value of the same type.
// v1 requests do not see Counter64 values (as RFC 3584 agents do).
package standin;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SnmpAgent implements CommandResponder {

    private static final Pattern LINE = Pattern.compile("^\\s*\\.?(\\d+(?:\\.\\d+)*)\\s*=\\s*(?:([A-Za-z][A-Za-z0-9-]*):\\s?)?(.*)$");

    private final Path walkFile;
    private final int port;
    private final Set<String> communities;
    private UsmUser v3User;
    private Snmp snmp;
    private DefaultUdpTransportMapping transport;
    private TreeMap<OID, Variable> values = new TreeMap<>();
    private String loadedStamp = "";

    public SnmpAgent(Path walkFile, int port, String communities) {
        this.walkFile = walkFile;
        this.port = port;
        this.communities = new HashSet<>(Arrays.asList(communities.split(",")));
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: SnmpAgent <walkfile> [port] [community[,community...]]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("standin.snmp.port", 1161);
        SnmpAgent agent = new SnmpAgent(Paths.get(args[0]), port, args.length > 2 ? args[2] : "public");
        String user = System.getProperty("standin.snmp.v3user");
        if (user != null) {
            agent.setV3User(user, System.getProperty("standin.snmp.v3auth"), System.getProperty("standin.snmp.v3authpass"),
                    System.getProperty("standin.snmp.v3priv"), System.getProperty("standin.snmp.v3privpass"));
        }
        agent.start();
        System.out.println("SnmpAgent listening on 127.0.0.1:" + agent.getPort() + " answering from " + args[0]);
        Thread.currentThread().join();
    }

    /** The one SNMPv3 user (call before start). auth: MD5|SHA or null; priv: DES|AES or null. */
    public void setV3User(String name, String auth, String authPassword, String priv, String privPassword) {
        OID authId = auth == null ? null : auth.equalsIgnoreCase("MD5") ? AuthMD5.ID : AuthSHA.ID;
        OID privId = authId == null || priv == null ? null : priv.toUpperCase().contains("DES") ? PrivDES.ID : PrivAES128.ID;
        v3User = new UsmUser(new OctetString(name), authId, authId == null ? null : new OctetString(authPassword),
                privId, privId == null ? null : new OctetString(privPassword));
    }

    public synchronized void start() throws IOException {
        reload();
        SecurityProtocols protocols = SecurityProtocols.getInstance();
        protocols.addAuthenticationProtocol(new AuthMD5());
        protocols.addAuthenticationProtocol(new AuthSHA());
        protocols.addPrivacyProtocol(new PrivDES());
        protocols.addPrivacyProtocol(new PrivAES128());
        USM usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID(new OctetString("standin-" + System.nanoTime()))), 0);
        if (v3User != null) {
            usm.addUser(v3User);
        }
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), port));
        snmp = new Snmp(dispatcher, transport);
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    public int getPort() {
        return transport.getListenAddress().getPort();
    }

    public void stop() throws IOException {
        snmp.close();
    }

    @Override
    public synchronized <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        if (request == null) {
            return;
        }
        event.setProcessed(true);
        boolean v1 = event.getMessageProcessingModel() == MPv1.ID;
        // Apart from the request's user name, a v3 request passes no access check here: there are
        // no view-based access control views. The one user may read and SET every OID at any
        // security level that the USM accepts. A real agent limits each user to the views set for
        // it in its access control tables.
        if (event.getMessageProcessingModel() == MPv3.ID) {
            if (v3User == null || !v3User.getSecurityName().equals(new OctetString(event.getSecurityName()))) {
                return;
            }
        } else if (!communities.contains(new String(event.getSecurityName(), StandardCharsets.ISO_8859_1))) {
            return;
        }
        try {
            reload();
        } catch (IOException e) {
            System.err.println("SnmpAgent: cannot read " + walkFile + ": " + e.getMessage());
        }
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(0);
        response.setErrorIndex(0);
        switch (request.getType()) {
            case PDU.GET:
                get(response, v1);
                break;
            case PDU.GETNEXT:
                getNext(response, v1);
                break;
            case PDU.GETBULK:
                getBulk(response, request.getNonRepeaters(), request.getMaxRepetitions(), event.getMaxSizeResponsePDU());
                break;
            case PDU.SET:
                set(response, v1);
                break;
            default:
                return;
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (Exception e) {
            System.err.println("SnmpAgent: cannot answer: " + e);
        }
    }

    private void get(PDU response, boolean v1) {
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            Variable value = visible(values.get(vb.getOid()), v1);
            if (value != null) {
                vb.setVariable((Variable) value.clone());
            } else if (v1) {
                error(response, PDU.noSuchName, i);
                return;
            } else {
                // A v2c GET of any absent OID gets noSuchObject here, while an agent that follows
                // RFC 3416 answers noSuchInstance when the object type exists but that instance
                // does not.
                vb.setVariable(Null.noSuchObject);
            }
        }
    }

    private void getNext(PDU response, boolean v1) {
        for (int i = 0; i < response.size(); i++) {
            if (!next(response.get(i), v1)) {
                if (v1) {
                    error(response, PDU.noSuchName, i);
                    return;
                }
            }
        }
    }

    private void getBulk(PDU response, int nonRepeaters, int maxRepetitions, int maxSize) {
        List<VariableBinding> request = new ArrayList<>(response.getVariableBindings());
        int n = Math.max(0, Math.min(nonRepeaters, request.size()));
        response.clear();
        for (int i = 0; i < n; i++) {
            VariableBinding vb = new VariableBinding(request.get(i).getOid());
            next(vb, false);
            response.add(vb);
        }
        List<VariableBinding> last = new ArrayList<>(request.subList(n, request.size()));
        for (int r = 0; r < Math.max(1, maxRepetitions) && !last.isEmpty(); r++) {
            boolean more = false;
            List<VariableBinding> row = new ArrayList<>();
            for (VariableBinding previous : last) {
                VariableBinding vb = new VariableBinding(previous.getOid());
                more |= next(vb, false);
                row.add(vb);
            }
            for (VariableBinding vb : row) {
                response.add(vb);
            }
            if (response.getBERLength() > maxSize) {
                for (int k = 0; k < row.size() && response.size() > n + 1; k++) {
                    response.trim();
                }
                break;
            }
            last = row;
            if (!more) {
                break;
            }
        }
    }

    /**
     * Any OID in the walk accepts a SET whose value has the same syntax. There is no MIB access
     * check, so objects that are read-only on a real device, such as sysUpTime or sysDescr, change
     * here. A real agent rejects those with notWritable, or noSuchName under v1.
     */
    private void set(PDU response, boolean v1) {
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            Variable old = visible(values.get(vb.getOid()), v1);
            if (old == null) {
                error(response, v1 ? PDU.noSuchName : PDU.notWritable, i);
                return;
            }
            if (old.getSyntax() != vb.getVariable().getSyntax()) {
                error(response, v1 ? PDU.badValue : PDU.wrongType, i);
                return;
            }
        }
        for (VariableBinding vb : response.getVariableBindings()) {
            values.put(vb.getOid(), (Variable) vb.getVariable().clone());
        }
    }

    /** Sets vb to the next visible OID and its value; false at the end (vb then holds endOfMibView). */
    private boolean next(VariableBinding vb, boolean v1) {
        Map.Entry<OID, Variable> entry = values.higherEntry(vb.getOid());
        while (entry != null && visible(entry.getValue(), v1) == null) {
            entry = values.higherEntry(entry.getKey());
        }
        if (entry == null) {
            vb.setVariable(Null.endOfMibView);
            return false;
        }
        vb.setOid(entry.getKey());
        vb.setVariable((Variable) entry.getValue().clone());
        return true;
    }

    private static Variable visible(Variable value, boolean v1) {
        return v1 && value instanceof Counter64 ? null : value;
    }

    private static void error(PDU response, int status, int index) {
        response.setErrorStatus(status);
        response.setErrorIndex(index + 1);
    }

    // ---- walk file

    private void reload() throws IOException {
        String stamp = Files.getLastModifiedTime(walkFile) + "/" + Files.size(walkFile);
        if (!stamp.equals(loadedStamp)) {
            values = readWalk(walkFile);
            loadedStamp = stamp;
        }
    }

    static TreeMap<OID, Variable> readWalk(Path file) throws IOException {
        TreeMap<OID, Variable> map = new TreeMap<>();
        String oid = null;
        String type = null;
        StringBuilder text = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            Matcher m = LINE.matcher(line);
            boolean continues = text != null && !m.matches()
                    && (("STRING".equals(type) && !closed(text)) || "Hex-STRING".equals(type));
            if (continues) {
                text.append("STRING".equals(type) ? "\n" : " ").append(line.trim());
                continue;
            }
            put(map, oid, type, text);
            oid = null;
            text = null;
            if (m.matches()) {
                oid = m.group(1);
                type = m.group(2) == null ? "STRING" : m.group(2);
                text = new StringBuilder(m.group(3).trim());
            }
        }
        put(map, oid, type, text);
        return map;
    }

    private static boolean closed(StringBuilder text) {
        String s = text.toString();
        if (!s.startsWith("\"")) {
            return true;
        }
        int end = s.length() - 1;
        return end > 0 && s.charAt(end) == '"' && s.charAt(end - 1) != '\\';
    }

    private static void put(Map<OID, Variable> map, String oid, String type, StringBuilder text) {
        if (oid == null) {
            return;
        }
        try {
            Variable value = parse(type, text.toString());
            if (value != null) {
                map.put(new OID(oid), value);
            }
        } catch (RuntimeException e) {
            System.err.println("SnmpAgent: skipping ." + oid + " (" + type + ": " + text + "): " + e.getMessage());
        }
    }

    private static Variable parse(String type, String text) {
        switch (type) {
            case "INTEGER":
                return new Integer32(Integer.parseInt(number(text)));
            case "STRING":
                return new OctetString(unquote(text).getBytes(StandardCharsets.UTF_8));
            case "Hex-STRING":
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (String b : text.trim().split("\\s+")) {
                    if (!b.isEmpty()) {
                        bytes.write(Integer.parseInt(b, 16));
                    }
                }
                return new OctetString(bytes.toByteArray());
            case "OID":
                return new OID(text.trim().startsWith(".") ? text.trim().substring(1) : text.trim());
            case "Timeticks":
                return new TimeTicks(Long.parseLong(number(text)));
            case "Counter32":
                return new Counter32(Long.parseLong(number(text)));
            case "Counter64":
                return new Counter64(Long.parseUnsignedLong(number(text)));
            case "Gauge32":
            case "Unsigned32":
                return new Gauge32(Long.parseLong(number(text)));
            case "IpAddress":
                return new IpAddress(text.trim());
            default:
                return null;
        }
    }

    /** "(123) ..." or "label(123)" gives 123; else the first word. */
    private static String number(String text) {
        Matcher m = Pattern.compile("\\((-?\\d+)\\)").matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return text.trim().split("\\s+")[0];
    }

    private static String unquote(String text) {
        String s = text.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.replace("\\\"", "\"").replace("\\\\", "\\");
    }
}
