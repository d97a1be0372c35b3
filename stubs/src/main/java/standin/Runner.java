// Stand-in for the host server's part: a short runner that brings up the host stand-ins (database from
// conf/, topology, poll and event stand-ins) and does one job per command by calling the entry point
// that the host calls, then prints what came back and what was written.
//
// Usage: java -Dopstor.home=<home> standin.Runner <command> [args]   (stubs/bin/run does this)
//   templates                                         device templates (SANUtil.getDeviceTemplates)
//   credential <name> <type> [key=value ...]          a credential as the host's UI stores it; type is
//                                                     snmp, snmpv3, cli, smi, storageapi or netappapi;
//                                                     keys: port, community, timeout, retries, user,
//                                                     password, ssl, prompt, namespace, smiserverip,
//                                                     authprotocol, authpassword, privprotocol,
//                                                     privpassword, securitylevel, contextname
//   add <template> <ip> <provider> <credential> [k=v]  add a device (SANDiscoveryUtil.addStorageDevice);
//                                                     extra request parameters such as cli=, snmpv1=
//   testconn <template> <ip> <provider> <credential> [k=v]   test the connection (SANDiscoveryUtil.testConnection)
//   testcreds <device> [k=v]                          test credentials and re-associate them with the device
//                                                     (SANUtil.testStorageDeviceConnection); keys such as
//                                                     storageApiCredentialName=, snmpCredentialName=
//   status <device>                                   status poll with the seed's status poller (UserTester.test)
//   monitor <device> <graph> <protocol> [oid] [k=v]   associate a monitor: a PolledData row of the device;
//                                                     keys: saveAbsolutes (true: gauges and rates stored
//                                                     as read), numericType (2: text values)
//   perf <device> [protocol]                          performance poll (ProtocolProvider.collectData)
//   testmonitor <device> <graph>                      test a monitor (StorageTestMonitor.doTestMonitor)
//   ignore <device> <graph> <instance,...>            ignore instances of a monitor (MonitorInstanceCacheHandler)
//   ignored <device> <graphId>                        the ignored instances (StorageTestMonitor.getIgnoredInstances)
//   nodes                                             hosts behind the FC switches (NodeModeller)
//   licence                                           the licence figures (SANLicenseChecker)
//   report                                            the summary report (SummaryReportHelperImpl)
//   snapshot <device> [group]                         snapshot and device data (OpStorSnapshotService); with a
//                                                     tab group: each tab's and component's data
//   delete <device>                                   delete a device and its storage entries (SANUtil)
//   show <device>                                     the device's managed objects and its latest events
package standin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import com.adventnet.me.opmanager.server.api.APIRequestParams;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.common.metadata.device.Component;
import com.me.opstor.common.metadata.device.Tabs;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.integration.helper.report.SummaryReportHelperImpl;
import com.me.opstor.integration.service.OpStorSnapshotService;
import com.me.opstor.license.SANLicenseChecker;
import com.me.opstor.modelling.NodeModeller;
import com.me.opstor.performance.testconnection.MonitorInstanceCacheHandler;
import com.me.opstor.performance.testconnection.StorageTestMonitor;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

public final class Runner {

    /** The host's protocol to provider map for the protocols the code names; other names are class names. */
    static final Map<String, String> PROVIDERS = Map.of(
            "StorageRESTAPI", "com.me.opstor.utils.storageapi.StorageAPIPoller",
            "StorageSMI", "com.me.opstor.performance.StorageSMIPoller",
            "NETAPP_SMI", "com.me.opstor.performance.NetappSMIPollProvider",
            "RAID", "com.me.opstor.performance.RAIDCapacityPollProvider");

    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: Runner <command> [args]; see the header of standin/Runner.java or README.md");
            return;
        }
        String[] a = Arrays.copyOfRange(args, 1, args.length);
        switch (args[0]) {
            case "templates": templates(templates()); break;
            case "credential": System.out.println("credential id " + credential(a[0], a[1], options(a, 2))); break;
            case "add": add(a[0], a[1], a[2], a[3], options(a, 4)); break;
            case "testconn": System.out.println("testConnection: " + testConnection(a[0], a[1], a[2], a[3], options(a, 4))); break;
            case "testcreds": print(testCredentials(a[0], options(a, 1))); break;
            case "status": System.out.println("test returned " + status(a[0])); show(a[0]); break;
            case "monitor": System.out.println("PolledData id " + monitor(a[0], a[1], a[2],
                    a.length > 3 && !a[3].contains("=") ? a[3] : a[1], options(a, a.length > 3 && !a[3].contains("=") ? 4 : 3))); break;
            case "perf": perf(a[0], a.length > 1 ? a[1] : null); break;
            case "testmonitor": StorageDataCollectionObject t = (StorageDataCollectionObject) testMonitor(a[0], a[1]);
                print(t == null ? null : t.getDataList()); break;
            case "ignore": System.out.println("updated: " + ignore(a[0], a[1], a[2])); break;
            case "ignored": print(new StorageTestMonitor(a[0]).getIgnoredInstances(a[0], Long.parseLong(a[1]))); break;
            case "nodes": nodes(); break;
            case "licence": print(licence()); break;
            case "report": print(report()); break;
            case "snapshot": print(snapshot(a[0], a.length > 1 ? a[1] : null)); break;
            case "delete": delete(a[0]); break;
            case "show": show(a[0]); break;
            default: System.out.println("unknown command " + args[0]);
        }
        System.exit(0);
    }

    /** key=value arguments from index from on. */
    static Map<String, String> options(String[] a, int from) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = from; i < a.length; i++) {
            int eq = a[i].indexOf('=');
            m.put(a[i].substring(0, eq), a[i].substring(eq + 1));
        }
        return m;
    }

    public static Map templates() {
        return SANUtil.getDeviceTemplates();
    }

    static void templates(Map t) {
        Map providers = (Map) t.get("providerMap");
        for (String group : new String[] {"raid", "tapeLibrary", "fcswitchMap"}) {
            System.out.println(group + ":");
            for (Object name : (List) t.get(group)) {
                System.out.println("  " + name + "  [" + providers.get(name) + "]");
            }
        }
    }

    /** Stores a credential the way the host's credential settings keep it; returns its id. */
    public static long credential(String name, String type, Map<String, String> o) {
        long id = HostDB.nextId();
        String t = type.toLowerCase();
        String kind = t.equals("snmp") ? "SNMP v1/v2" : t.equals("snmpv3") ? "SNMP v3"
                : t.equals("storageapi") ? "StorageAPI" : t.equals("netappapi") ? "NetAppAPI" : type.toUpperCase();
        HostDB.update("INSERT INTO CredentialManager (CREDENTIALID, CREDENTIALNAME, TYPE) VALUES (?, ?, ?)", id, name, kind);
        int timeout = Integer.parseInt(o.getOrDefault("timeout", "5"));
        if (t.equals("snmp")) {
            HostDB.update("INSERT INTO SnmpCredentialDetails (CREDENTIALID, PORT, READCOMMUNITY, WRITECOMMUNITY, TIMEOUT, RETRIES, VERSION)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", id, Integer.parseInt(o.getOrDefault("port", "161")),
                    o.getOrDefault("community", "public"), o.getOrDefault("community", "public"), timeout,
                    Integer.parseInt(o.getOrDefault("retries", "0")), kind);
        } else if (t.equals("snmpv3")) {
            HostDB.update("INSERT INTO SNMPV3CREDENTIALDETAILS (CREDENTIALID, USERNAME, CONTEXTNAME, AUTHPROTOCOL, AUTHPASSWORD,"
                    + " PRIVPROTOCOL, PRIVPASSWORD, SECURITYLEVEL, PORT, TIMEOUT, RETRIES, VERSION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, o.get("user"), o.getOrDefault("contextname", ""), o.get("authprotocol"), o.get("authpassword"),
                    o.get("privprotocol"), o.get("privpassword"), Integer.parseInt(o.getOrDefault("securitylevel", "3")),
                    Integer.parseInt(o.getOrDefault("port", "161")), timeout, Integer.parseInt(o.getOrDefault("retries", "0")), kind);
        } else {
            HostDB.update("INSERT INTO StorageCredentialDetails (CREDENTIALID, USERNAME, PASSWORD, PORT, TIMEOUT, SSL, PROMPT, NAMESPACE,"
                    + " SMISERVERIP) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, o.getOrDefault("user", ""), o.getOrDefault("password", ""),
                    Integer.parseInt(o.getOrDefault("port", "0")), timeout, o.getOrDefault("ssl", "false"),
                    o.getOrDefault("prompt", ""), o.getOrDefault("namespace", ""), o.get("smiserverip"));
        }
        return id;
    }

    /** The add-device request of the host's web client, as a servlet request. */
    static HttpServletRequest request(Map<String, String> params) {
        Map<String, String[]> map = new LinkedHashMap<>();
        params.forEach((k, v) -> map.put(k, new String[] {v}));
        return (HttpServletRequest) Proxy.newProxyInstance(Runner.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getParameter": return params.get((String) args[0]);
                        case "getParameterMap": return map;
                        case "getParameterNames": return Collections.enumeration(params.keySet());
                        case "toString": return "request " + params;
                        default: return null;
                    }
                });
    }

    /** Adds a device as the host's add-device request does; prints and returns the code. */
    public static int add(String template, String ip, String provider, String credentialName, Map<String, String> extra) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ipAddress", ip);
        params.put("deviceTemplateSelected", template);
        params.put("provider", provider);
        params.put("credentialName", credentialName);
        params.putAll(extra);
        Map<String, Long> before = tableCounts();
        APIRequestParams apiParams = new APIRequestParams();
        StorageException exception = new StorageException();
        int code = new SANDiscoveryUtil().addStorageDevice(apiParams, request(params), new Properties(), exception);
        System.out.println("addStorageDevice returned " + code);
        System.out.println("response " + apiParams.resp.prop);
        System.out.println(exception);
        printWritten(before);
        return code;
    }

    public static boolean testConnection(String template, String ip, String provider, String credentialName, Map<String, String> extra) {
        Properties request = new Properties();
        request.putAll(extra);
        StorageException exception = new StorageException();
        boolean ok = new SANDiscoveryUtil().testConnection(request, ip, provider, template, credentialName, exception);
        System.out.println(exception);
        return ok;
    }

    /** The host's credential update: test the given credentials, then associate them with the device. */
    public static Map testCredentials(String device, Map<String, String> credentials) {
        Properties p = new Properties();
        p.putAll(credentials);
        return SANUtil.testStorageDeviceConnection(device, p);
    }

    static TopoAPI topo() {
        return (TopoAPI) NmsUtil.getAPI("TopoAPI");
    }

    /** Status poll: the host calls the seed's status poller of the device's model. */
    public static int status(String device) throws Exception {
        ManagedObject mo = topo().getByName(device);
        if (mo == null) {
            System.out.println("no device " + device);
            return -1;
        }
        SANSeed seed = SANSeedParser.getInstance().getStorageDeviceByModel(mo.getUserProperty("modelId"));
        UserTester tester = (UserTester) Class.forName(seed.statusPoller).getDeclaredConstructor().newInstance();
        return tester.test(mo, topo());
    }

    /** Associates a monitor with a device: one PolledData row, as the host's monitor settings keep it. */
    public static long monitor(String device, String graph, String protocol, String oid) {
        return monitor(device, graph, protocol, oid, Map.of());
    }

    public static long monitor(String device, String graph, String protocol, String oid, Map<String, String> o) {
        long id = HostDB.nextId();
        HostDB.update("INSERT INTO PolledData (ID, NAME, AGENT, OID, PROTOCOL, PARENTOBJ, SAVEABSOLUTES, NUMERICTYPE)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, graph, device, oid, protocol, device,
                Boolean.parseBoolean(o.getOrDefault("saveAbsolutes", "false")), Integer.parseInt(o.getOrDefault("numericType", "1")));
        return id;
    }

    static Vector<PolledData> polledData(String device, String graph) {
        Properties match = new Properties();
        match.put("agent", device);
        if (graph != null) {
            match.put("name", graph);
        }
        return ((PollAPI) NmsUtil.getAPI("PollAPI")).getObjects("PolledData", match);
    }

    /** Performance poll: the device's PolledData, grouped by protocol, each handed to its provider. */
    public static void perf(String device, String protocol) throws Exception {
        Map<String, Vector> byProtocol = new LinkedHashMap<>();
        for (PolledData pd : polledData(device, null)) {
            if (protocol == null || protocol.equals(pd.getProtocol())) {
                byProtocol.computeIfAbsent(pd.getProtocol(), p -> new Vector()).add(pd);
            }
        }
        Map<String, Long> before = tableCounts();
        for (Map.Entry<String, Vector> e : byProtocol.entrySet()) {
            String provider = PROVIDERS.getOrDefault(e.getKey(), e.getKey());
            System.out.println(provider + ".collectData(" + e.getValue().size() + " polled data)");
            ((ProtocolProvider) Class.forName(provider).getDeclaredConstructor().newInstance()).collectData(e.getValue());
        }
        printWritten(before);
        for (Map<String, Object> row : HostDB.query("SELECT p.NAME, s.INSTANCE, s.VAL, s.TTIME FROM STATSDATA s JOIN PolledData p"
                + " ON p.ID = s.POLLID WHERE p.AGENT = ? ORDER BY s.TTIME DESC, p.NAME LIMIT 40", device)) {
            System.out.println("  " + row);
        }
    }

    public static Object testMonitor(String device, String graph) {
        return new StorageTestMonitor(device).doTestMonitor(polledData(device, graph).get(0));
    }

    public static boolean ignore(String device, String graph, String instances) throws Exception {
        List<Integer> list = new ArrayList<>();
        for (String i : instances.split(",")) {
            list.add(Integer.valueOf(i.trim()));
        }
        long moid = topo().getByName(device).getMoID();
        // The host lists the instances with their row numbers (getIgnoredInstances) before the rows to ignore are picked.
        Number graphId = (Number) HostDB.value("SELECT GRAPHID FROM GRAPHDETAILS WHERE GRAPHNAME = ?", graph);
        new StorageTestMonitor(device).getIgnoredInstances(device, graphId.longValue());
        return MonitorInstanceCacheHandler.getInstance().updateIgnoredInstance(polledData(device, graph).get(0).getId(), moid, list, false);
    }

    public static void nodes() throws Exception {
        NodeModeller.discoverNodesViaSwitchNameServerInfo();
        for (Map<String, Object> row : HostDB.query("SELECT NAME, TYPE, CLASSNAME FROM ManagedObject WHERE CLASSNAME LIKE '%Node' ORDER BY NAME")) {
            System.out.println("  " + row);
        }
    }

    public static Map<String, Object> licence() throws Exception {
        SANLicenseChecker c = SANLicenseChecker.getInstance();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("countOfAddedDisks", c.getCountOfAddedDisks());
        m.put("addonEnabled", c.isAddonEnabled());
        m.put("addonExpiryDate", c.getAddonExpiryDate());
        m.put("remainingDays", c.getStorageAddonRemainingDays());
        m.put("enableStorageAddOn", c.enableStorageAddOn(request(new HashMap<>())));
        m.put("deviceDiskCount", c.getStorageDeviceDiskCount(true));
        m.put("diskCountForElementBasedLicense", c.getDiskCountForElementBasedLicense(true));
        m.put("licenceView", c.getStorageManagedDeviceForLicenseView("", "", "-1"));
        m.put("probeVsDiskCount", c.getProbeVsDiskCountMap());
        return m;
    }

    public static Map<String, Object> report() throws Exception {
        SummaryReportHelperImpl r = new SummaryReportHelperImpl();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("switchSummary", r.getSwitchSummary("admin"));
        List<List<Object>> bySeverity = new ArrayList<>();
        for (Object[] row : r.getDiskCountBySeverity("admin")) {
            bySeverity.add(Arrays.asList(row));
        }
        m.put("diskCountBySeverity", bySeverity);
        m.put("diskSummaryList", r.getDiskSummaryList("admin"));
        m.put("diskSummaryForOverview", r.getDiskSummaryListForOverview("admin"));
        m.put("diskReadRate", r.getDiskReadRate());
        m.put("diskWriteRate", r.getDiskWriteRate());
        return m;
    }

    /** Snapshot and device data of a device; with a group, the data of each of its tabs and their components. */
    public static Map<String, Object> snapshot(String device, String group) throws Exception {
        OpStorSnapshotService s = new OpStorSnapshotService();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uiToLoad", s.getUiToLoad(device));
        m.put("snapshotData", s.getSnapshotData(device));
        ManagedObject mo = topo().getByName(device);
        if (mo == null) {
            System.out.println("no device " + device);
        } else if (group != null) {
            m.put("groupSnapshot", s.getSnapshotData(device, group));
            m.put("deviceData", s.getDeviceData(device, group));
            // The host keeps the model's UI metadata (the seed's UIXML) on the service for the v2 calls.
            s.deviceModelMetaData = MetaDataXMLUtil.loadDeviceMetadata(s.parser.uiXMLProps.getProperty(mo.getUserProperty("modelId")));
            m.put("v2DeviceData", s.getV2DeviceData(mo.getMoID(), new HashMap<>(), device, group));
            for (Tabs tab : s.deviceModelMetaData.getUiView().getTabsList()) {
                if (group.equals(tab.getGroup())) {
                    m.put("tabInfo " + tab.getTabName(), s.getTabInfo(device, tab.getTabName()));
                    Component c = s.deviceModelMetaData.getComponentById(Long.parseLong(tab.getComponentId()));
                    m.put("v2ComponentData " + c.getName(), s.getV2ComponentData(mo.getMoID(), new HashMap<>(), c, true));
                }
            }
        }
        return m;
    }

    public static boolean delete(String device) throws Exception {
        ManagedObject mo = topo().getByName(device);
        if (mo == null) {
            System.out.println("no device " + device);
            return false;
        }
        Map<String, Long> before = tableCounts();
        boolean deleted = SANUtil.deleteMOAndSANEntries(device);
        // The host's delete hook: stale disks and storage entries of a deleted storage device.
        if (mo instanceof com.adventnet.me.opmanager.topodb.OpManagerObject) {
            SANUtil.checkAndDeleteStorageDeviceInfo((com.adventnet.me.opmanager.topodb.OpManagerObject) mo);
        } else {
            SANUtil.deleteStorageStaleInfo();
        }
        System.out.println("deleteMOAndSANEntries returned " + deleted);
        printWritten(before);
        return deleted;
    }

    /** The device's managed objects and its latest events. */
    public static void show(String device) {
        for (Map<String, Object> row : HostDB.query("SELECT NAME, TYPE, STATUS, CLASSNAME FROM ManagedObject WHERE NAME = ? OR PARENTKEY = ?"
                + " ORDER BY NAME", device, device)) {
            System.out.println("  MO " + row);
        }
        for (Map<String, Object> row : HostDB.query("SELECT SOURCE, ENTITY, SEVERITY, MESSAGE FROM Event WHERE SOURCE = ?"
                + " ORDER BY TTIME DESC LIMIT 10", device)) {
            System.out.println("  event " + row);
        }
    }

    /** Row count of every table, to tell what a job wrote. */
    static Map<String, Long> tableCounts() {
        Map<String, Long> m = new TreeMap<>();
        for (Map<String, Object> t : HostDB.query("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_TYPE = 'BASE TABLE'")) {
            String name = (String) t.get("TABLE_NAME");
            m.put(name, ((Number) HostDB.value("SELECT COUNT(*) FROM \"" + name + "\"")).longValue());
        }
        return m;
    }

    static void printWritten(Map<String, Long> before) {
        tableCounts().forEach((t, n) -> {
            long d = n - before.getOrDefault(t, 0L);
            if (d != 0) {
                System.out.println("  " + t + ": " + (d > 0 ? "+" : "") + d + " rows");
            }
        });
    }

    static void print(Object o) {
        if (o instanceof Map) {
            ((Map<?, ?>) o).forEach((k, v) -> System.out.println(k + ": " + v));
        } else {
            System.out.println(o);
        }
    }
}
