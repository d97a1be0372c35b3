/*
 * Collects configuration, inventory and performance data from an EMC Unity array over an SSH
 * command line and stores it through the SAN storage helpers. getInstance builds an instance from
 * a device's properties, wiring an SSH helper, the model's command set and its XML component maps.
 * The collectors run a command, turn the quoted, comma-separated table it returns into one map per
 * row with parseCSVResponse, normalise the values (health codes, unit conversions, speed splits)
 * and hand each row to SANCliUtil.storeComponentsAndCreateMO. The isModeller flag chooses between
 * discovery, where managed objects are created and getCluster sets moName and moid, and polling,
 * where those come from the properties and rows are updated by primary key, added when new and
 * deleted when no longer reported. getLun has to run before getHost so LUN ids can be shown as
 * names, and statisticsUtil has to be assigned before getPerformanceMonitors stores anything.
 */
package com.me.opstor.utils.cli;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.constants.StorageCLICommands;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.TopoUtil;
import com.me.opstor.utils.statistics.StatisticsModel;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instance state is shared by the collectors: moName and moid identify the array row every
 * component is stored under, lunNameIdMapforHost carries LUN names from getLun to getHost, and
 * moNameList gathers the managed object names built during a run.
 */
public class EMCUnityUtil implements CLIUtils
{
    /**
     * Name of the array's managed object; read from the "moName" property when polling, and set
     * only by getCluster during discovery, so discovery must call getCluster before the other
     * collectors.
     */
    private String moName = null;
    /**
     * Array id written into the DEVICE_ID, RAID_ID and PARENT_ID columns; stays -1 until
     * getCluster runs in discovery or when "moid" is missing from the properties.
     */
    private long moid = -1;
    /**
     * Kept for the vendor, modelId, name, ipAddress and similar values that getCluster and getDisk
     * copy into stored rows.
     */
    private Properties deviceProps = null;
    /**
     * True for discovery (create managed objects), false for polling (update existing rows by
     * primary key and remove vanished ones).
     */
    private boolean isModeller = false;
    /**
     * Supplies the component maps (by numeric component ids) and the performance monitor
     * definitions for the device's modelId.
     */
    private XmlParserForModel xml = null;
    private CLIHelper cliHelper = null;
    /**
     * Holds the model-specific CLI command strings used by every collector; filled in getInstance.
     */
    private StorageCLICommands cliCommands = null;
    /**
     * Passed unchanged to every store, disk and row-update call; getInstance(Properties) leaves it
     * null.
     */
    public DataObject dataObject = null;
    public TopoAPI topoApi;
    /**
     * Public and never assigned inside this class, so the caller must set it before
     * storeStatisticsData runs.
     */
    public StatisticsPollUtil statisticsUtil = null;
    /**
     * Grows with every cluster, port, pool and host name added in a run and is never cleared here.
     */
    public List<String> moNameList = new ArrayList();
    private static SANLogger out = new SANLogger(EMCUnityUtil.class.getName());
    /*---CONSTRUCTOR---*/
    private EMCUnityUtil() {}
    
    /**
     * getCluster calls this in discovery with the newly created managed object, which is what
     * gives the later collectors a parent name and id.
     */
    @Override
public void setRaidNameAndMOID(String moNam, long moi) {
        moName = moNam;
        moid = moi;
    }
    /**
     * Polling-mode shortcut with no DataObject; equivalent to getInstance(deviceProps, null,
     * false).
     */
    public static EMCUnityUtil getInstance(Properties deviceProps) throws Exception {
        return getInstance(deviceProps, null, false);
    }
    /**
     * Polling-mode shortcut that keeps the given DataObject.
     */
    public static EMCUnityUtil getInstance(Properties deviceProps, DataObject dataObject) throws Exception {
        return getInstance(deviceProps, dataObject, false);
    }

    /**
     * Builds an instance and its SSH helper; no connection test is done here, so a bad address or
     * login only shows up when a command is sent.
     */
    public static EMCUnityUtil getInstance(Properties deviceProps, DataObject dataObject, boolean isModeller) throws Exception {
        EMCUnityUtil util = null;
        Map<String, String> propertyMap = new HashMap<>();
        // The device properties use the key "ipAddress" while the SSH helper expects the
        // lower-case "ipaddress".
        propertyMap.put("ipaddress", (String) deviceProps.get("ipAddress"));
        propertyMap.put("username", deviceProps.getProperty("username"));
        propertyMap.put("password", deviceProps.getProperty("password"));
        // The prompt falls back from "cliprompt" to "prompt" and finally to ">".
        propertyMap.put("prompt", deviceProps.getProperty("cliprompt", deviceProps.getProperty("prompt", ">")));
        // Port defaults to the standard SSH port when the property is absent.
        propertyMap.put("port", deviceProps.getProperty("port", "22"));

        CLIHelper helper = new RemoteCLIHelperImpl(propertyMap, false);
        util = new EMCUnityUtil();
        util.cliHelper = helper;
        util.deviceProps = deviceProps;
        util.xml = new XmlParserForModel(deviceProps.getProperty("modelId"));
        util.isModeller = isModeller;

        // In discovery the array does not yet have a managed object, so moName and moid are left
        // for getCluster to fill.
        if (!util.isModeller) {
            util.moName = deviceProps.getProperty("moName");
            // A missing "moid" gives -1; a non-numeric value throws NumberFormatException and no
            // instance is returned.
            util.moid = Long.parseLong(deviceProps.getProperty("moid", "-1"));
        }

        util.cliCommands = new StorageCLICommands();
        // Loads the command strings for this modelId into the new StorageCLICommands object.
        util.cliCommands.getStorageCommandsForModel(deviceProps.getProperty("modelId"), util.cliCommands);
        util.dataObject = dataObject;
        return util;
    }

    /**
     * Only checks that a helper was assigned; getInstance always assigns one, so this is true for
     * any instance it made.
     */
    @Override
public boolean isSSHConnected()
    {
        return cliHelper != null;
    }

    /**
     * Succeeds whenever the single-command getResponse yields a non-null value, which happens
     * whenever the list form returns a map.
     */
    @Override
public boolean testConnection() throws Exception
    {
        return getResponse(getTestConnectionCommand()) != null;
    }

    /**
     * Wraps one command in a list and returns the string form of the resulting map, which is the
     * text the parse methods then split into lines; null when the list form returns null.
     */
    public String getResponse(String command) throws Exception
    {
        List<String> cmdList = new ArrayList<>();
        cmdList.add(command);
        Map<String, String> resp = getResponse(cmdList); //No I18N
        return resp != null ? resp.toString() : null;
    }

    /**
     * Sends all commands through the SSH helper in one call; returns null and logs a warning when
     * no helper is present.
     */
    @Override
public Map<String, String> getResponse(List<String> commands) throws Exception
    {
        Map<String, String> resp = null;
        if (isSSHConnected()) {
            resp = cliHelper.getResponse(commands);
        }
        else
        {
            out.warning("Device not connected");    //No I18N
        }

        return resp;
    }

    /**
     * Command used by testConnection, taken from the model's command set.
     */
    @Override
public String getTestConnectionCommand() {
        return cliCommands.testConnection;
    }

    /**
     * Convenience forms of parseCSVResponse: no header prefix makes the first line the header, no
     * command means no echo lines are skipped, and the delimiter defaults to a comma.
     */
    public List<LinkedHashMap<String, String>> parseCSVResponse(String response)
    {
        return parseCSVResponse(response, null);
    }

    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith)
    {
        return parseCSVResponse(response, startswith, null);
    }

    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command)
    {
        return parseCSVResponse(response, startswith, command, ","); //No I18N
    }

    /**
     * Turns CLI output into one LinkedHashMap per data row, keyed by the header names in column
     * order; rows whose field count can't be matched to the header are dropped silently, and a
     * null response gives an empty list.
     */
    @Override
public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command, String delim)
    {
        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<>();
        if (response == null) {
            return parsedResp;
        }
        List<String> tableHeaderList = null;
        // Lines are processed in order; once a header is found, every later line is treated as a
        // data row.
        String[] responseLineArr = response.split("\n"); //No I18N
        for (String resp : responseLineArr) {
            // Any line containing the command text, such as the echoed command, is skipped,
            // whether it comes before or after the header.
            if (command != null && resp.contains(command)) {
                continue;
            }
            // Lines before the header are ignored unless they start with the given prefix, for
            // example "\"ID\"" for most tables here.
            if (tableHeaderList == null) {
                if (startswith == null || resp.startsWith(startswith)) {
                    String[] headerColumns = resp.split(delim);
                    for (String column : headerColumns) {
                        // A fully quoted header "\"ID\"" becomes ID; a header with only a trailing
                        // quote loses just that quote; one with only a leading quote is kept as
                        // is.
                        if (column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(1, column.lastIndexOf("\""));
                        } else if (!column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(0, column.lastIndexOf("\""));
                        }
                        if (tableHeaderList == null) {
                            tableHeaderList = new ArrayList<>();
                        }
                        tableHeaderList.add(column);
                    }
                    out.fine("tableHeaderList : " + tableHeaderList);   //No I18N
                }
            } else {
                // String.split drops trailing empty fields, so a row ending in the delimiter gets
                // a space appended to keep its last, empty column: "\"a\"," splits into "\"a\""
                // and " ".
                if (resp.endsWith(delim)) {
                    resp = resp + " ";
                }
                String[] valuearr = resp.split(delim);
                // A plain split gives too many fields when a quoted value contains the delimiter,
                // so the row is re-split on the quote-comma-quote sequence instead.
                if (valuearr.length != tableHeaderList.size()) {
                    valuearr = splitForCSV(resp);
                }
                // Rows that still don't match the header length are skipped without a log entry.
                if (valuearr.length == tableHeaderList.size()) {
                    LinkedHashMap<String, String> respMap = new LinkedHashMap<>();
                    for (int i = 0; i < valuearr.length; i++) {
                        String val = valuearr[i];
                        // Strips every layer of surrounding quotes, so "\"\"x\"\"" becomes x.
                        while (val.startsWith("\"") && val.endsWith("\"")) {
                            val = val.substring(1, val.lastIndexOf("\""));
                        }
                        respMap.put(tableHeaderList.get(i), val);
                    }
                    printMap(respMap);
                    parsedResp.add(respMap);
                }
            }
        }
        return parsedResp;
    }

    /**
     * Splits a quoted CSV row only at the "," sequence between quotes, keeping commas inside
     * values. Example: "\"1\",\"a,b\"" matches at index 2 to 5, giving "\"1\"" and "\"a,b\"",
     * which parseCSVResponse then unquotes to 1 and a,b.
     */
    private static String[] splitForCSV(String resp) {
        List<String> respArr = new ArrayList<>();
        String pat = "\",\"";   //No I18N
        Pattern pattern = Pattern.compile(pat);
        Matcher matcher = pattern.matcher(resp);
        int pos = 0;
        while (matcher.find()) {
            // Each piece runs up to and including the closing quote before the match.
            respArr.add(resp.substring(pos, matcher.start() + 1).trim());
            // The next piece begins at the opening quote after the comma, so every piece stays
            // fully quoted.
            pos = matcher.end() - 1;
        }
        // Adds the remainder after the last match; with no match at all the whole row becomes one
        // piece.
        if (pos < resp.length()) {
            respArr.add(resp.substring(pos));
        }
        out.fine("Splitting Response for parsing : " + respArr);    //No I18N
        return respArr.toArray(new String[respArr.size()]);
    }

    /**
     * Logs each column and value of a parsed row at fine level, one line per column.
     */
    @Override
public void printMap(LinkedHashMap<String, String> map) {

        for (String key : map.keySet()) {
            out.fine(key + " -- " + map.get(key));  //No I18N
        }
    }

    /**
     * Extracts the number in parentheses at the end of a health value: "OK (5)" gives 5. Null or a
     * value without "(" gives 0; text between the parentheses that is not an integer throws
     * NumberFormatException.
     */
    private static int getHealthCode(String statusValue) {
        if (statusValue == null) {
            return 0;
        }
        if (statusValue.contains("(")) {    //No I18N
            // Assumes the closing parenthesis is the last character and drops it.
            statusValue = statusValue.substring(statusValue.indexOf("(") + 1, statusValue.length() - 1);    //No I18N
            return Integer.parseInt(statusValue);
        }
        return 0;
    }

    /**
     * Replaces the property with the number before "(" converted to TB. Example: "1649267441664
     * (1.5T)" converts 1649267441664. A value without "(" is converted whole. A missing key is
     * converted as "0".
     */
    private void tbConvertor(Properties props, String key) throws Exception {
        String bytes = props.getProperty(key, "0");
        String val = "0";   //No I18N
        if (bytes.contains("(")) {  //No I18N
            val = String.valueOf(SANCliUtil.covertToTB(bytes.substring(0, bytes.indexOf("(")).trim()));   //No I18N
        } else {
            val = String.valueOf(SANCliUtil.covertToTB(bytes.trim()));
        }
        // The converted value replaces the original under the same key, so later reads of that key
        // get TB rather than bytes.
        props.setProperty(key, val);
    }

    /**
     * Same as tbConvertor but converts to GB.
     */
    private void gbConvertor(Properties props, String key) throws Exception {
        String bytes = props.getProperty(key, "0");
        String val = "0";   //No I18N
        if (bytes.contains("(")) {  //No I18N
            val = String.valueOf(SANCliUtil.covertToGB(bytes.substring(0, bytes.indexOf("(")).trim()));   //No I18N
        } else {
            val = String.valueOf(SANCliUtil.covertToGB(bytes.trim()));
        }
        props.setProperty(key, val);
    }

    /**
     * Splits a speed such as "10 Gbps" at its first non-digit into "10" and "Gbps". Null or "Not
     * Available" gives "0" and "Not Available", and so does a value made only of digits, because
     * the loop never finds a split point.
     */
    private String[] getSpeedAndUnit(String speed) throws Exception {

        String[] speedArr = new String[2];
        speedArr[0] = "0";  //No I18N
        speedArr[1] = "Not Available";  //No I18N
        if (speed != null && !speed.equals("Not Available")) { //No I18N
            for (int i = 0; i < speed.length(); i++) {
                if (!Character.isDigit(speed.charAt(i))) {
                    speedArr[0] = speed.substring(0, i).trim();
                    speedArr[1] = speed.substring(i).trim();
                    break;
                }
            }
        }
        return speedArr;
    }

    /**
     * Returns total minus used in GB from byte strings such as "2147483648 (2.0G)", using only the
     * number before "(". "Not Available" counts as 0, and any failure, including a null argument
     * or a non-numeric value, yields "0".
     */
    private String freeCapacityCalculatorInGB(String total, String used) {
        try {
            if (total.contains("(")) {  //No I18N
                total = total.substring(0, total.indexOf("(")).trim();  //No I18N
            }
            if (total.equals("Not Available")) {      //No I18N
                total = "0";    //No I18N
            }
            if (used.contains("(")) {   //No I18N
                used = used.substring(0, used.indexOf("(")).trim(); //No I18N
            }
            if (used.equals("Not Available")) {        //No I18N
                used = "0";     //No I18N
            }
            // Long.valueOf throws on non-numeric text, which lands in the catch and gives "0".
            long tot = Long.valueOf(total);
            long use = Long.valueOf(used);
            long freecap = tot - use;
            return String.valueOf(SANCliUtil.covertToGB(String.valueOf(freecap)));    //No I18N

        } catch (Exception e) {
            return "0"; //No I18N
        }
    }

    /*---BEGIN GLOBAL COMMANDS---*/
    @Override
public boolean getController() throws Exception {
        throw new UnsupportedOperationException("No command Available for controller"); //No I18N
       
    }

    /**
     * Reads the array-level tables into one Properties set and stores them; in discovery it
     * creates the array managed object and returns its id, in polling it updates the row for moid,
     * raises a health event and returns 1.
     */
    @Override
public long getCluster() throws Exception
    {
        // Header prefix for each entry of clusterArr, matched by index; clusterArr may have at
        // most five commands or the lookup runs past this array.
        String[] clusterStart = new String[]{"\"System name\"", "\"Free space\"", "\"Contact first name\"", "\"ID\"", "\"ID\""};
        Properties clusterProps = new Properties();
        // Rows from every cluster command are copied into the same clusterProps, so all array
        // attributes end up in one set.
        for (int i = 0; i < cliCommands.clusterArr.length; i++) {
            List<LinkedHashMap<String, String>> clusterList = parseCSVResponse(getResponse(cliCommands.clusterArr[i]), clusterStart[i]);
            for (int list = 0; list < clusterList.size(); list++) {
                SANCliUtil.copyResponseToProperties(clusterList.get(list), clusterProps);
            }
        }
        // Fixed identity values are set after the CLI data so they override any same-named
        // columns.
        clusterProps.setProperty("Manufacturer", "EMC");    //No I18N
        clusterProps.setProperty("Vendor", deviceProps.getProperty("vendor", "EMC"));   //No I18N
        clusterProps.setProperty("Product desc", "EMC Unity RAID Array");   //No I18N
        LinkedHashMap compMap = xml.getComponentMapforList("1,2,3,4");  //No I18N
        // Capacities are converted before storing, since storeComponentsAndCreateMO is handed
        // clusterProps afterwards.
        tbConvertor(clusterProps, "Free space"); //No I18N
        tbConvertor(clusterProps, "Used space");  //No I18N
        tbConvertor(clusterProps, "Total space"); //No I18N

        // Discovery branch: builds the managed object's properties, with availability taken from
        // the numeric health code.
        if (isModeller) {
            Properties moProps = new Properties();
            moProps.setProperty("displayName", clusterProps.getProperty("Name"));   //No I18N
            // The device "name" property must be present here, since toLowerCase is called on it
            // directly.
            moProps.setProperty("name", (deviceProps.getProperty("name")).toLowerCase());   //No I18N
            moProps.setProperty("Vendor", deviceProps.getProperty("vendor", "EMC"));   //No I18N
            moProps.setProperty("modelId", deviceProps.getProperty("modelId"));     //No I18N
            moProps.setProperty("ipAddress", deviceProps.getProperty("ipAddress")); //No I18N
            moProps.setProperty("type", deviceProps.getProperty("type"));       //No I18N
            moProps.setProperty("category", "RAID");        //No I18N
            moProps.setProperty("isContainer", "true");     //No I18N
            moProps.put("isSNMP", false);           //No I18N
            moProps.setProperty("timeout", deviceProps.getProperty("timeout")); //No I18N
            moProps.setProperty("dnsName", WatchUtil.getDNSName(deviceProps.getProperty("ipAddress"))); //No I18N
            moProps.setProperty("credentialName", deviceProps.getProperty("credentialName"));   //No I18N
            moProps.setProperty("availability", String.valueOf(getHealthCode(clusterProps.getProperty("Health state")))); //No I18N
            clusterProps.put("moProps", moProps);       //No I18N
            // The returned properties carry the created ManagedObject under "mo".
            Properties prop = SANCliUtil.storeComponentsAndCreateMO(dataObject, clusterProps, compMap, isModeller);
            ManagedObject mo = (ManagedObject) prop.get("mo");      //No I18N
            moNameList.add(mo.getName());
            out.info("moname : " + mo.getName() + "moid : " + mo.getMoID());    //No I18N
            // From here on moName and moid point at the new array object, which the other
            // collectors use as parent name and id.
            setRaidNameAndMOID(mo.getName(), mo.getMoID());
            return moid;
        }
        // Polling branch: the array row is updated by DEVICE_ID instead of creating a managed
        // object.
        Map<String, String> primaryKeyColumns = new HashMap<>();
        primaryKeyColumns.put("DEVICE_ID", "" + moid);  //No I18N
        clusterProps.put("primaryKeyColumns", primaryKeyColumns);       //No I18N

        SANCliUtil.storeComponentsAndCreateMO(dataObject, clusterProps, compMap, isModeller);
        // The raw health text, not the numeric code, is sent with the event.
        Properties eventProps = new Properties();
        eventProps.put("state", clusterProps.getProperty("Health state"));      //No I18N
        eventProps.put("RAID_ID", String.valueOf(moid));              //No I18N
        eventProps.put("moName", moName);                               //No I18N
        eventProps.put("componentType", "EMC Unity");                   //No I18N
        SANCliUtil.eventManager(eventProps);
        return 1;
    }

    /**
     * Stores Ethernet and FC ports only in discovery and iSCSI nodes in both modes; iSCSI nodes
     * are stored with their own key columns when polling.
     */
    @Override
public boolean getPort() throws Exception
    {

        LinkedHashMap compMap = xml.getComponentMapforList("5,9");      //No I18N
        // Filled only in discovery, so when polling the iSCSI node Port column keeps the raw port
        // id instead of the port name.
        HashMap<String, String> ethernetPortIDNameMap = new HashMap<>();
        if (isModeller) {
            List<LinkedHashMap<String, String>> ethernetPortList = parseCSVResponse(getResponse(cliCommands.ethport), "\"ID\"");
            for (LinkedHashMap<String, String> ethernetPortMap : ethernetPortList) {
                Properties ethernetPortProps = new Properties();
                SANCliUtil.copyResponseToProperties(ethernetPortMap, ethernetPortProps);
                // The health text is replaced by its numeric code, for example "OK (5)" becomes
                // "5".
                ethernetPortProps.setProperty("Health state", String.valueOf(getHealthCode(ethernetPortProps.getProperty("Health state", "0"))));
                // The original speed text is kept under EthernetSpeed before Speed is reduced to
                // its number and the unit moves to SPEED_UNIT.
                ethernetPortProps.setProperty("EthernetSpeed", ethernetPortProps.getProperty("Speed"));
                String[] speed = getSpeedAndUnit(ethernetPortProps.getProperty("Speed"));
                ethernetPortProps.setProperty("Speed", speed[0]);
                ethernetPortProps.setProperty("SPEED_UNIT", speed[1]);
                ethernetPortProps.setProperty("RAID_ID", String.valueOf(moid));
                ethernetPortIDNameMap.put(ethernetPortProps.getProperty("ID"), ethernetPortProps.getProperty("Name"));
                Properties moProps = new Properties();
                moProps.setProperty("displayName", ethernetPortProps.getProperty("Name"));       //No I18N
                // Child names follow prefix_name.parent in lower case, for example ethport_spa
                // eth2 joined to the array name, which keeps them unique per array.
                moProps.setProperty("name", ("ethport_" + ethernetPortProps.getProperty("Name") + "." + moName).toLowerCase());     //No I18N
                moProps.setProperty("parentKey", moName);       //No I18N
                moProps.setProperty("type", "RAIDControllerPort");      //No I18N
                ethernetPortProps.put("moProps", moProps);              //No I18N
                SANCliUtil.storeComponentsAndCreateMO(dataObject, ethernetPortProps, compMap, isModeller);
                moNameList.add(moProps.getProperty("name"));
            }
            out.info("Ethernet port Completed : " + ethernetPortIDNameMap); //No I18N
            List<LinkedHashMap<String, String>> fcPortList = parseCSVResponse(getResponse(cliCommands.fcport), "\"ID\"");
            // FC ports use a different component map from Ethernet ports.
            compMap = xml.getComponentMapforList("5,6,7,11");   //No I18N
            for (LinkedHashMap<String, String> fcPortMap : fcPortList) {
                Properties fcPortProps = new Properties();
                SANCliUtil.copyResponseToProperties(fcPortMap, fcPortProps);
                fcPortProps.setProperty("Health state", String.valueOf(getHealthCode(fcPortProps.getProperty("Health state", "0"))));
                fcPortProps.setProperty("FCPortSpeed", fcPortProps.getProperty("Speed"));        //No I18N
                String[] speed = getSpeedAndUnit(fcPortProps.getProperty("Speed"));
                fcPortProps.setProperty("Speed", speed[0]);
                fcPortProps.setProperty("SPEED_UNIT", speed[1]);
                Properties moProps = new Properties();
                moProps.setProperty("displayName", fcPortProps.getProperty("Name"));     //No I18N
                moProps.setProperty("name", ("fcport_" + fcPortProps.getProperty("Name") + "." + moName).toLowerCase());    //No I18N
                moProps.setProperty("parentKey", moName);   //No I18N
                moProps.setProperty("type", "RAIDControllerPort");  //No I18N
                fcPortProps.put("moProps", moProps);        //No I18N
                SANCliUtil.storeComponentsAndCreateMO(dataObject, fcPortProps, compMap, isModeller);
                moNameList.add(moProps.getProperty("name"));

            }
            out.info("FCport Completed"); //No I18N
        }
        // Runs in both modes, after the Ethernet ports so their id-to-name map is available in
        // discovery.
        List<LinkedHashMap<String, String>> iscsiNodeList = parseCSVResponse(getResponse(cliCommands.iscsiNode), "\"ID\"");
        compMap = xml.getComponentMapforList("8");      //No I18N
        for (LinkedHashMap<String, String> nodeMap : iscsiNodeList) {
            Properties iscsiNode = new Properties();
            SANCliUtil.copyResponseToProperties(nodeMap, iscsiNode);
            iscsiNode.setProperty("Health state", String.valueOf(getHealthCode(iscsiNode.getProperty("Health state", "0"))));
            iscsiNode.setProperty("DEVICE_ID", String.valueOf(moid));   //No I18N
            String portid = iscsiNode.getProperty("Port");
            // A port id not seen among the Ethernet ports is stored unchanged.
            if (ethernetPortIDNameMap.containsKey(portid)) {
                iscsiNode.setProperty("Port", ethernetPortIDNameMap.get(portid));       //No I18N
            }
            // Polling updates the node by DEVICE_ID plus IQN, or plus ALIAS when there is no IQN;
            // with neither, DEVICE_ID alone is the key.
            if (!isModeller) {
                Map<String, String> primaryKeyColumns = new HashMap<>();
                primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid));   //No I18N
                // containsKey is used, so an IQN column that is present but empty still wins over
                // Alias.
                if (iscsiNode.containsKey("IQN")) {        //No I18N
                    primaryKeyColumns.put("IQN", iscsiNode.getProperty("IQN")); //No I18N
                }else if(iscsiNode.containsKey("Alias")){
                    primaryKeyColumns.put("ALIAS", iscsiNode.getProperty("Alias"));     //No I18N
                }
                iscsiNode.put("primaryKeyColumns", primaryKeyColumns);      //No I18N
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, iscsiNode, compMap, isModeller);

        }
        out.info("ISCSI Node Completed");       //No I18N
        return true;
    }

    /**
     * Stores storage processors first, then disk drives; disks are added one by one in discovery
     * and updated as a batch when polling, followed by the array's drive count.
     */
    @Override
public boolean getDisk() throws Exception {
        List<LinkedHashMap<String, String>> getstorageProcessorList = parseCSVResponse(getResponse(cliCommands.storageProcessor), "\"ID\"");
        LinkedHashMap compMap = xml.getComponentMapforList("12");   //No I18N
        for (LinkedHashMap<String, String> spMap : getstorageProcessorList) {
            Properties spProps = new Properties();
            SANCliUtil.copyResponseToProperties(spMap, spProps);
            // Unlike the other collectors this stores the health code as an Integer rather than
            // its string form.
            spProps.put("Health state", getHealthCode(spProps.getProperty("Health state", "0")));
            spProps.setProperty("DEVICE_ID", String.valueOf(moid));     //No I18N
            // Memory size is converted from bytes to GB in place.
            gbConvertor(spProps, "Memory size");
            // Polling key is DEVICE_ID plus NAME, or DEVICE_ID alone when the processor has no
            // Name column.
            if (!isModeller) {
                Map<String, String> primaryKeyColumns = new HashMap<>();
                primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid)); //No I18N
                if (spProps.containsKey("Name")) {         //No I18N
                    primaryKeyColumns.put("NAME", spProps.getProperty("Name"));    //No I18N
                }
                spProps.put("primaryKeyColumns", primaryKeyColumns);        //No I18N
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, spProps, compMap, isModeller);
        }

        /*--DISK---*/
        List<LinkedHashMap<String, String>> getDiskList = parseCSVResponse(getResponse(cliCommands.disk), "\"ID\"");
        ArrayList diskListForStatusPoll = new ArrayList<>();
        // Counts only disks that pass the removed-slot check, and is used as the drive count when
        // polling.
        int diskCount = 0;
        for (LinkedHashMap<String, String> diskMap : getDiskList) {
            Properties diskProps = new Properties();
            Properties Props = new Properties();
            SANCliUtil.copyResponseToProperties(diskMap, Props);
            
            String health_details = Props.getProperty("Health details"); //NO I18N
            
            out.fine("Health Details are :" + health_details); //NO I18N
            
            // Slots whose health details report a removed disk are skipped, so they are neither
            // stored nor counted.
            if (health_details.contains("A disk in your system has been removed. The slot is empty")) {
                //This disk is removed. Do Nothing.
                out.fine("Skipping disk addition"); //NO I18N
                continue;
            }            
            diskCount++;
            diskProps.put("MO_PARENT_NAME", moName);
            // Disk names follow disk_name.parent in lower case, matching the naming of the other
            // child components.
            diskProps.put("MO_NAME", (("disk_" + Props.getProperty("Name") + "." + moName).toLowerCase()));
            diskProps.put("MO_DISPLAY_NAME", Props.getProperty("Name"));
            diskProps.put("MO_TYPE", "DISK");
            diskProps.put("MO_IS_CONTAINER", "false");
            diskProps.put("MO_LOCATION", "Not Available"); //NO I18N
            diskProps.put("MANUFACTURER", Props.getProperty("Manufacturer", "Not Available")); //NO I18N                
            diskProps.put("MODEL", Props.getProperty("Model", "Not Available")); //NO I18N                
            diskProps.put("FIRMWARE_VERSION", Props.getProperty("Firmware revision", "Not Available")); //NO I18N                
            diskProps.put("PARENT_ID", moid);
            // ONLINE_STATE and HEALTH_STATE both hold the same numeric health code.
            diskProps.put("ONLINE_STATE", String.valueOf(getHealthCode(Props.getProperty("Health state")))); //NO I18N
            diskProps.put("HEALTH_STATE", String.valueOf(getHealthCode(Props.getProperty("Health state")))); //NO I18N
            diskProps.put("SPEED", Props.getProperty("Current Speed", "Not Available")); //NO I18N
            diskProps.put("RAW_CAPACITY", Props.getProperty("Vendor capacity", "Not Available")); //NO I18N
            diskProps.put("CONFIGURED_CAPACITY", Props.getProperty("Capacity"));  //NO I18N
            // Capacity is converted to GB after it is copied into diskProps.
            gbConvertor(diskProps, "CONFIGURED_CAPACITY");
            diskProps.put("PRIMORDIAL", "Not Available"); //NO I18N
            diskProps.put("ACCESS", "Not Available"); //NO I18N
            diskProps.put("REMOVAL_CONDITIONS", "Not Available"); //NO I18N
            diskProps.put("UID", Props.getProperty("ID", "Not Available")); //NO I18N
            // STATS_KEY holds the disk name; getIdAndName later maps the disk UID to this value
            // for performance rows.
            diskProps.put("STATS_KEY", Props.getProperty("Name"));
            diskProps.put("WWN", Props.getProperty("WWN", "Not Available")); //NO I18N
            diskProps.put("ASSOCIATED_POOL", Props.getProperty("Pool", "Not Available")); //NO I18N
                            
            diskProps.put("DISK_NAME", Props.getProperty("Name"));
            diskProps.put("TYPE", Props.getProperty("Type", "Not Available")); //NO I18N
            diskProps.put("TIER", Props.getProperty("Tier", "Not Available")); //NO I18N
            diskProps.put("EOL", Props.getProperty("Days remaining to EOL", "Not Available")); //NO I18N
            
            // In discovery each disk is written right away and not queued for the batch update.
            if (isModeller) {
                SANDiskUtil.addDiskDrive(dataObject, deviceProps.getProperty("modelId"), diskProps); //NO I18N
                continue;
            }
            diskListForStatusPoll.add(diskProps);
        }
                
        // Polling path: the batch update and both drive-count updates share one try, so a failure
        // is logged and not thrown, and the later steps are skipped.
        if (!isModeller) {
            try {
                // Sends every queued disk in one call for this array id.
                SANDiskUtil.updateDiskDrives(dataObject,"65",moid,diskListForStatusPoll);   //No I18N
                Hashtable keyCols = new Hashtable();
                keyCols.put("DEVICE_ID", moid);
                Properties props = new Properties();
                props.setProperty("NO_OF_DRIVES", String.valueOf(diskCount));   //No I18N
                SANCliUtil.updateRowBasedOnPrimaryKeys(keyCols, "EMCUnityRaid", props);     //No I18N
                SANCliUtil.updateRowBasedOnPrimaryKeys(keyCols, "Raid", props);             //No I18N
            } catch (Exception e) {
                out.throwing(e);
            }
        } else {
            // The discovery drive count uses every parsed row, so removed slots are included: with
            // 12 rows of which 2 are removed, discovery records 12 while polling records 10.
            Hashtable keyCols = new Hashtable();
            keyCols.put("DEVICE_ID", moid);                         //No I18N
            Properties props = new Properties();
            props.setProperty("NO_OF_DRIVES", String.valueOf(getDiskList.size()));  //No I18N
            SANDBUtil.updateRowBasedOnDeviceId(dataObject,keyCols, "EMCUnityRaid", props);  //No I18N
            SANDBUtil.updateRowBasedOnDeviceId(dataObject,keyCols, "Raid", props);          //No I18N
        }

        out.info("DISK Completed");     //No I18N
        return true;
    }

    /**
     * Stores hosts with LUN ids turned into LUN names; when polling it also raises health events
     * for known hosts and deletes managed objects for hosts that the array no longer reports.
     */
    @Override
public boolean getHost() throws Exception {

        List<LinkedHashMap<String, String>> HostList = parseCSVResponse(getResponse(cliCommands.remoteHost), "\"ID\"");
        LinkedHashMap compMap = xml.getComponentMapforList("14");   //No I18N
        ArrayList<String> hostIdFromDB = null;
        // Loads the HOST_IDs already stored for this array; each id seen in the CLI output is
        // removed from this list, so whatever remains afterwards has vanished from the device.
        if (!isModeller) {
            Properties props = new Properties();
            props.setProperty("columnToBeFetched", "HOST_ID");  //No I18N
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("RAID_ID", String.valueOf(moid));    //No I18N
            props.put("keyMap", keyMap);    //No I18N
            hostIdFromDB = SANCliUtil.getDataBasedOnCriteria(props, compMap);
        }
        for (LinkedHashMap<String, String> hostMap : HostList) {
            Properties hostProps = new Properties();
            SANCliUtil.copyResponseToProperties(hostMap, hostProps);
            hostProps.setProperty("Health state", String.valueOf(getHealthCode(hostProps.getProperty("Health state", "0"))));
            hostProps.setProperty("RAID_ID", String.valueOf(moid));     //No I18N
            // The LUN column holds comma-separated ids; the host's Accessible LUNs column must be
            // present, since split is called on it directly.
            String[] luns = hostProps.getProperty("Accessible LUNs").split(",");  //No I18N
            String accessibleLuns = "";     //No I18N
            for (String lunid : luns) {
                // Names come from lunNameIdMapforHost, filled by getLun; without a prior getLun
                // every id is kept as is. Example: with sv_1 mapped to LUN1, "sv_1,sv_2" becomes
                // "LUN1,sv_2,".
                if (lunNameIdMapforHost.containsKey(lunid)) {
                    accessibleLuns = accessibleLuns + lunNameIdMapforHost.get(lunid) + ",";     //No I18N
                } else {
                    accessibleLuns = accessibleLuns + lunid + ",";  //No I18N
                }
            }
            // Drops the trailing comma left by the loop, so "LUN1,sv_2," becomes "LUN1,sv_2".
            if (accessibleLuns.charAt(accessibleLuns.length() - 1) == ',') {    //No I18N
                accessibleLuns = accessibleLuns.substring(0, accessibleLuns.length() - 1);
            }
            hostProps.setProperty("Accessible LUNs", accessibleLuns); //No I18N
            Properties moProps = new Properties();
            moProps.setProperty("displayName", hostProps.getProperty("Name"));       //No I18N
            moProps.setProperty("name", ("host_" + hostProps.getProperty("Name") + "." + moName).toLowerCase());     //No I18N
            moProps.setProperty("parentKey", moName);               //No I18N
            moProps.setProperty("type", "Host");                    //No I18N
            hostProps.put("moProps", moProps);                      //No I18N
            moNameList.add(moProps.getProperty("name"));            //No I18N
            // Polling path: a host missing from the stored list is created as a new managed object
            // by passing true as the discovery flag, and the usual update is skipped.
            if (!isModeller) {
                String hostId = hostProps.getProperty("ID");
                if (!hostIdFromDB.contains(hostId)) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, hostProps, compMap, true);
                    continue;
                }
                // ArrayList.remove(Object) drops the first matching id, marking this host as still
                // present.
                hostIdFromDB.remove(hostId);
                Map<String, String> primaryKeyColumns = new HashMap<>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid));         //No I18N
                primaryKeyColumns.put("HOST_ID", hostProps.getProperty("ID"));  //No I18N
                hostProps.put("primaryKeyColumns", primaryKeyColumns);          //No I18N

                Properties eventProps = new Properties();
                eventProps.put("state", hostProps.getProperty("Health state"));      //No I18N
                eventProps.put("RAID_ID", String.valueOf(moid));              //No I18N
                eventProps.put("moName", moProps.get("name"));                    //No I18N
                eventProps.put("componentType", "Host");                         //No I18N
                SANCliUtil.eventManager(eventProps);
            }
            // Known hosts are updated by RAID_ID plus HOST_ID after their event is raised.
            SANCliUtil.storeComponentsAndCreateMO(dataObject, hostProps, compMap, isModeller);

        }
        out.fine("hostIdFromDB : " + hostIdFromDB);
        // Remaining ids are hosts gone from the device; each is mapped to its managed object and
        // deleted.
        if (hostIdFromDB != null && hostIdFromDB.size() > 0) {
            HashMap map = new HashMap();
            map.put("RAID_ID", moid);               //No I18N
            for (String hostid : hostIdFromDB) {
                // The same map is reused, with HOST_ID overwritten for each stale host while
                // RAID_ID stays fixed.
                map.put("HOST_ID", hostid);         //No I18N
                Properties props = new Properties();
                props.setProperty("columnToBeFetched", "DEVICE_ID");    //No I18N
                props.put("keyMap", map);                                //No I18N
                // Looks up the managed object ids stored for this host row.
                ArrayList<String> deviceId = SANCliUtil.getDataBasedOnCriteria(props, compMap);
                out.fine("deviceId : " + deviceId);                      //No I18N
                for (String id : deviceId) {
                    boolean isDeleted = false;
                    // Name and display name are read before deletion, since the event message
                    // needs them afterwards.
                    String hostMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(id));
                    String hostDispName = SANUtil.getDisplayName(hostMOName);
                    out.fine("hostMOName : " + hostMOName);  //No I18N
                    try {
                        // The SanManagedObject row is deleted whether or not the topology delete
                        // reported success; only a successful delete raises the event.
                        isDeleted = TopoUtil.deleteObject(hostMOName);
                        SANDBUtil.deleteRow("SanManagedObject", "NAME", hostMOName); //No I18N
                        
                        if (isDeleted) {
                            Properties eventProps = new Properties();
                            eventProps.put("state", "non-recoverable error");				//NO I18N
                            eventProps.put("RAID_ID", String.valueOf(moid));              //No I18N
                            eventProps.put("moName", hostMOName);							//No I18N
                            eventProps.put("componentType", "Host");                         //No I18N
                            eventProps.put("eventMsg", hostDispName+" is deleted");			//No I18N
                            SANCliUtil.eventManager(eventProps);
                        }
                    } catch (Exception e) {
                        // A failure on one host is logged and the loop carries on with the rest.
                        out.warning("Exception while deleting the Host = "+hostMOName+". Message = "+e.getMessage());		//No I18N
                        out.throwing(e);
                    }
                }
            }
        }
        out.info("Host Completed");        
        return true;
    }
    /**
     * Maps LUN id to LUN name; getLun adds entries and nothing here clears them, so entries from
     * earlier runs stay available to getHost.
     */
    public Map<String, String> lunNameIdMapforHost = new HashMap<>();

    /**
     * Stores LUN groups, then LUNs, replacing group ids with names and recording LUN names for
     * getHost; when polling, new rows are created, known ones updated by key and unreported ones
     * deleted from their tables.
     */
    @Override
public boolean getLun() throws Exception
    {

        List<LinkedHashMap<String, String>> lunGroup = parseCSVResponse(getResponse(cliCommands.lunList), "\"ID\"");
        Map<String, String> lunNameIdMap = new HashMap<>();
        LinkedHashMap compMap = xml.getComponentMapforList("16");       //No I18N
        ArrayList<String> groupIdFromDB = null;
        // Stored GROUP_IDs for this device; each one seen again is removed, and any left over are
        // deleted after the loop.
        if (!isModeller) {
            Properties props = new Properties();
            props.setProperty("columnToBeFetched", "GROUP_ID");         //No I18N
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("DEVICE_ID", String.valueOf(moid));              //No I18N
            props.put("keyMap", keyMap);                                //No I18N
            groupIdFromDB = SANCliUtil.getDataBasedOnCriteria(props, compMap);
        }
        for (LinkedHashMap<String, String> lunGroupMap : lunGroup) {
            Properties lunGroupProps = new Properties();
            SANCliUtil.copyResponseToProperties(lunGroupMap, lunGroupProps);
            // Group id to name map, used below to show each LUN's group by name.
            lunNameIdMap.put(lunGroupProps.getProperty("ID"), lunGroupProps.getProperty("Name"));
            lunGroupProps.setProperty("Health state", String.valueOf(getHealthCode(lunGroupProps.getProperty("Health state", "0"))));
            lunGroupProps.setProperty("DEVICE_ID", String.valueOf(moid));   //No I18N
            // Free capacity is computed from the raw byte values before gbConvertor replaces Total
            // capacity with GB; reversing the order would feed a GB figure into the byte
            // calculation.
            lunGroupProps.setProperty("FREE_CAPACITY", freeCapacityCalculatorInGB(lunGroupProps.getProperty("Total capacity"), lunGroupProps.getProperty("Total family size used")));     //No I18N
            gbConvertor(lunGroupProps, "Total capacity");
            if (!isModeller) {
                String groupID = lunGroupProps.getProperty("ID");
                // A group not yet stored is created through the discovery path and the update is
                // skipped.
                if (!groupIdFromDB.contains(groupID)) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, lunGroupProps, compMap, true);
                    continue;
                }
                groupIdFromDB.remove(groupID);
                Map<String, String> primaryKeyColumns = new HashMap<>();
                primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid));      //No I18N
                primaryKeyColumns.put("GROUP_ID", lunGroupProps.getProperty("ID"));     //No I18N
                lunGroupProps.put("primaryKeyColumns", primaryKeyColumns);      //No I18N
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, lunGroupProps, compMap, isModeller);
        }
        // Leftover group ids are deleted from the table named as the source component of group
        // component 16; the map is reused with GROUP_ID overwritten each time.
        if (groupIdFromDB != null && groupIdFromDB.size() > 0) {
            String tableName = String.valueOf(((Map) compMap.get("16")).get("sourceComponent"));       //No I18N
            HashMap map = new HashMap();
            map.put("DEVICE_ID", moid);             //No I18N
            for (String groupid : groupIdFromDB) {
                map.put("GROUP_ID", groupid);       //No I18N
                SANDBUtil.deleteRow(tableName, map);
            }
        }
        out.info("Lun Group Completed");
        // LUNs are read after the groups so lunNameIdMap already holds the group names.
        List<LinkedHashMap<String, String>> LunList = parseCSVResponse(getResponse(cliCommands.lun), "\"ID\"");
        compMap = xml.getComponentMapforList("15");     //No I18N
        ArrayList<String> lunIdFromDB = null;
        if (!isModeller) {
            Properties props = new Properties();
            props.setProperty("columnToBeFetched", "LUN_ID");   //No I18N
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("DEVICE_ID", String.valueOf(moid));      //No I18N
            props.put("keyMap", keyMap);                        //No I18N
            lunIdFromDB = SANCliUtil.getDataBasedOnCriteria(props, compMap);
            out.fine("lunidfromdb : " + lunIdFromDB);
        }
        for (LinkedHashMap<String, String> lunMap : LunList) {
            Properties lunProps = new Properties();
            SANCliUtil.copyResponseToProperties(lunMap, lunProps);
            // A LUN without a Group column gets "Not Available", which is kept unless it happens
            // to be a group id.
            String groupId = lunProps.getProperty("Group", "Not Available");    //No I18N
            if (lunNameIdMap.containsKey(groupId)) {
                lunProps.setProperty("Group", lunNameIdMap.get(groupId));       //No I18N
            }
            // Recorded for every parsed LUN, in discovery and polling alike, so getHost can name
            // Accessible LUNs.
            lunNameIdMapforHost.put(lunProps.getProperty("ID"), lunProps.getProperty("Name"));
            lunProps.setProperty("Health state", String.valueOf(getHealthCode(lunProps.getProperty("Health state", "0"))));
            lunProps.setProperty("DEVICE_ID", String.valueOf(moid));        //No I18N
            // Free space is Size minus Current allocation, taken while Size is still in bytes,
            // before it is converted to GB.
            lunProps.setProperty("FREE_CAPACITY", freeCapacityCalculatorInGB(lunProps.getProperty("Size"), lunProps.getProperty("Current allocation")));    //No I18N
            gbConvertor(lunProps, "Size");
            if (!isModeller) {
                String lunId = lunProps.getProperty("ID");
                out.fine("lunId : "+lunId);
                // Unknown LUN ids are created as new rows; known ones are removed from lunIdFromDB
                // and updated by DEVICE_ID plus LUN_ID.
                if (!lunIdFromDB.contains(lunId)) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, lunProps, compMap, true);
                    continue;
                }
                lunIdFromDB.remove(lunId);
                Map<String, String> primaryKeyColumns = new HashMap<>();
                primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid));      //No I18N
                primaryKeyColumns.put("LUN_ID", lunProps.getProperty("ID"));    //No I18N
                lunProps.put("primaryKeyColumns", primaryKeyColumns);      //No I18N
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, lunProps, compMap, isModeller);

        }
        // LUN ids stored but no longer reported are deleted from the LUN component's source table.
        if (lunIdFromDB != null && lunIdFromDB.size() > 0) {
            String tableName = String.valueOf(((Map) compMap.get("15")).get("sourceComponent"));       //No I18N
            HashMap map = new HashMap();
            map.put("DEVICE_ID", moid);             //No I18N
            for (String lunid : lunIdFromDB) {
                map.put("LUN_ID", lunid);       //No I18N
                SANDBUtil.deleteRow(tableName, map);
            }
        }
        out.info("Lun Completed : " + lunNameIdMapforHost);     //No I18N
        return true;
    }

    /**
     * Reports success without running any command or storing anything.
     */
    @Override
public boolean getJobs() throws Exception
    {

        return true;
    }

    /**
     * Stores storage pools and then the tiers of each pool; when polling, pools are created,
     * updated with a health event, or deleted along with their managed object and tier rows when
     * no longer reported.
     */
    @Override
public boolean getStoragePool() throws Exception
    {

        List<LinkedHashMap<String, String>> poolList = parseCSVResponse(getResponse(cliCommands.storagePool), "\"ID\"");
        LinkedHashMap compMap = xml.getComponentMapforList("18");   //No I18N
        ArrayList<String> poolIdFromDB = null;
        // Stored POOL_IDs for this array; ids seen in the output are removed, and whatever remains
        // is treated as deleted.
        if (!isModeller) {
            Properties props = new Properties();
            props.setProperty("columnToBeFetched", "POOL_ID");  //No I18N
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("RAID_ID", String.valueOf(moid));        //No I18N
            props.put("keyMap", keyMap);                        //No I18N
            poolIdFromDB = SANCliUtil.getDataBasedOnCriteria(props, compMap);
        }
        Map<String, String> poolIDNameMap = new HashMap<>();
        for (LinkedHashMap<String, String> poolMap : poolList) {
            Properties poolProps = new Properties();
            SANCliUtil.copyResponseToProperties(poolMap, poolProps);
            poolProps.setProperty("RAID_ID", String.valueOf(moid));         //No I18N
            // Both space values are converted to TB in place before storing.
            tbConvertor(poolProps, "Total space");      //No I18N
            tbConvertor(poolProps, "Remaining space");  //No I18N
            Properties moProps = new Properties();
            moProps.setProperty("displayName", poolProps.getProperty("Name"));       //No I18N
            moProps.setProperty("name", ("storagePool_" + poolProps.getProperty("Name") + "." + moName).toLowerCase());     //No I18N
            moProps.setProperty("parentKey", moName);           //No I18N
            moProps.setProperty("type", "StoragePool");         //No I18N
            poolProps.put("moProps", moProps);          //No I18N
            moNameList.add(moProps.getProperty("name"));        //No I18N
            // Every parsed pool is recorded, including new ones, so tiers are fetched for all
            // pools reported by the array.
            poolIDNameMap.put(poolProps.getProperty("ID"), poolProps.getProperty("Name"));      //No I18N
            if (!isModeller) {
                String poolId = poolProps.getProperty("ID");
                // A new pool is created as a managed object through the discovery path and skips
                // the update and event.
                if (!poolIdFromDB.contains(poolId)) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, true);
                    continue;
                }
                poolIdFromDB.remove(poolId);
                Map<String, String> primaryKeyColumns = new HashMap<>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid));      //No I18N
                primaryKeyColumns.put("POOL_ID", poolProps.getProperty("ID"));    //No I18N
                poolProps.put("primaryKeyColumns", primaryKeyColumns);      //No I18N
                
                Properties eventProps = new Properties();
                eventProps.put("state", poolProps.getProperty("Health state"));      //No I18N
                eventProps.put("RAID_ID", String.valueOf(moid));              //No I18N
                eventProps.put("moName", moProps.getProperty("name"));                    //No I18N
                eventProps.put("componentType", "StoragePool");                         //No I18N
                SANCliUtil.eventManager(eventProps);
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, isModeller);
        }
        // For each vanished pool its managed object, SanManagedObject row and tier rows are
        // deleted and a deletion event is raised.
        if (poolIdFromDB != null && poolIdFromDB.size() > 0) {
            HashMap map = new HashMap();
            map.put("RAID_ID", moid);               //No I18N
            for (String poolid : poolIdFromDB) {
                // POOL_ID is overwritten in the shared map, which is also the key used to delete
                // the pool's tier rows below.
                map.put("POOL_ID", poolid);         //No I18N
                Properties props = new Properties();
                props.setProperty("columnToBeFetched", "DEVICE_ID");    //No I18N
                props.put("keyMap", map);                                //No I18N
                ArrayList<String> deviceId = SANCliUtil.getDataBasedOnCriteria(props, compMap);
                out.fine("deviceId : " + deviceId);                      //No I18N
                for (String id : deviceId) {
                    String poolMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(id));
                    String pooldispName= SANUtil.getDisplayName(poolMOName);
                    try {
                        TopoUtil.deleteObject(poolMOName);
                        SANDBUtil.deleteRow("SanManagedObject", "NAME", poolMOName); //No I18N
                        // Tier rows live in the table named as the source component of component
                        // 19; if the topology delete throws first, the tier rows are left in
                        // place.
                        String tierTableName = String.valueOf(((Map) xml.getComponentMapforList("19").get("19")).get("sourceComponent"));       //No I18N
                        SANDBUtil.deleteRow(tierTableName, map);
                        
                        Properties eventProps= new Properties();
                        eventProps.put("state","non-recoverable error");                        //NO I18N
                        eventProps.put("RAID_ID", String.valueOf(moid));                        //No I18N
                        eventProps.put("moName", poolMOName);                                   //No I18N
                        eventProps.put("componentType", "StoragePool");                         //No I18N
                        eventProps.put("eventMsg", pooldispName+" is deleted");                 //No I18N
                        SANCliUtil.eventManager(eventProps);
                        
                    } catch (Exception e) {
                        // A failure on one pool is logged and the other pools are still processed.
                        out.warning("Exception while deleting the storage pool = "+poolMOName+". Message = "+e.getMessage());   //No I18N
                        out.throwing(e);
                    }
                }
            }
        }
        out.info("Storage Pool completed : " + poolIDNameMap);      //No I18N
        // One tier command runs per pool, with the pool id put in place of "<id>".
        for (String poolId : poolIDNameMap.keySet()) {
            String tierCommand = cliCommands.tier.replace("<id>", poolId);  //No I18N
            // Tier tables start with a "\"Name\"" header rather than "\"ID\"".
            List<LinkedHashMap<String, String>> tierList = parseCSVResponse(getResponse(tierCommand), "\"Name\"");  //No I18N
            compMap = xml.getComponentMapforList("19");     //No I18N
            for (LinkedHashMap<String, String> tierMap : tierList) {
                Properties tierProps = new Properties();
                SANCliUtil.copyResponseToProperties(tierMap, tierProps);
                tierProps.setProperty("RAID_ID", String.valueOf(moid));     //No I18N
                tierProps.setProperty("POOL_NAME", poolIDNameMap.get(poolId));  //No I18N
                tierProps.setProperty("POOL_ID", poolId);               //No I18N
                tbConvertor(tierProps, "Total space");      //No I18N
                tbConvertor(tierProps, "Remaining space");  //No I18N
                tbConvertor(tierProps, "Current allocation");   //No I18N
                // Polling key for a tier is RAID_ID, POOL_ID and TIER_NAME.
                if (!isModeller) {
                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(moid));         //No I18N
                    primaryKeyColumns.put("POOL_ID", poolId);           //No I18N
                    primaryKeyColumns.put("TIER_NAME", tierProps.getProperty("Name"));      //No I18N
                    tierProps.put("primaryKeyColumns", primaryKeyColumns);              //No I18N
                }
                SANCliUtil.storeComponentsAndCreateMO(dataObject, tierProps, compMap, isModeller);
            }
        }
        out.info("Storage Tier completed"); //No I18N
        return true;
    }
    /*---END GLOBAL COMMANDS---*/

    /**
     * Method for polling performance details of EMC Unity Device and storing its values
     */
    @Override
public void getPerformanceMonitors(Vector pd, ArrayList<String> toNotPollMonitors) throws Exception {

        // Built once per poll and used to turn component ids in performance rows into display
        // names.
        Map<String, String> idToNameMap = getIdAndName();
        // Maps each monitor name to its definition: command, read column, and optional referName
        // and unitConversion.
        LinkedHashMap<String, Map> perfMonitor = xml.getPerformanceMap();
        List<ComponentModel> compList = new ArrayList<>();
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                // Monitors listed in toNotPollMonitors and monitors without a definition are both
                // skipped.
                if (toNotPollMonitors != null && toNotPollMonitors.contains(monitor)) {
                    // A monitor whose name is listed in toNotPollMonitors is skipped.
                    continue;
                }
                out.info("Polling for " + monitor + " started");            //No I18N
                Map<String, String> propertyMap = perfMonitor.get(monitor);
                if (propertyMap == null || propertyMap.isEmpty()) {
                    continue;
                }
                out.fine("propertyMap : " + propertyMap);                   //No I18N
                String command = propertyMap.get("command");                //No I18N
                String read = propertyMap.get("read");                      //No I18N
                String read_2 = null;
                // Capacity Utilization monitors name two columns as "X,Y"; the first is the total
                // and the second the used amount for the percentage below.
                if (monitor.contains("Capacity Utilization")) {             //No I18N
                    String[] readarr = read.split(",");                     //No I18N
                    read = readarr[0];
                    read_2 = readarr[1];
                }
                // An empty referName or unitConversion is treated as absent once normalised below;
                // unitConversion is compared in lower case.
                String referName = propertyMap.get("referName") != null ? propertyMap.get("referName") : null;          //No I18N
                String unitConversion = propertyMap.get("unitConversion") != null ? propertyMap.get("unitConversion").toLowerCase() : null; //No I18N
                // No header prefix is given, so the first line not containing the command text
                // becomes the header.
                List<LinkedHashMap<String, String>> perfList = parseCSVResponse(getResponse(command), null, command);
                if (referName != null) {
                    referName = referName.length() < 1 ? null : referName;
                }
                if (unitConversion != null) {
                    unitConversion = unitConversion.length() < 1 ? null : unitConversion;
                }

                for (LinkedHashMap<String, String> perfListMap : perfList) {
                    // Rows with a missing or blank value in the read column produce no entry.
                    String val = perfListMap.get(read) != null ? perfListMap.get(read).trim() : "";
                    if (val.length() < 1) {
                        continue;
                    }
                    ComponentProperty prop = new ComponentProperty();
                    prop.setComponentName(monitor);
                    Map<String, Object> map = new HashMap<>();
                    map.put("DEVICE_ID", moid);     //No I18N
                    // Without a referName the value is reported under the array's display name.
                    String name = SANUtil.getDisplayName(moName);
                    // With a referName the row's id is looked up in idToNameMap; rows whose id is
                    // unknown are skipped, so components not stored by the collectors are never
                    // reported.
                    if (referName != null && perfListMap.containsKey(referName)) {
                        name = perfListMap.get(referName);
                        if (idToNameMap.containsKey(name)) {
                            name = idToNameMap.get(name);
                        } else {
                            continue;
                        }
                    }
                    // Rows carrying an SP column are named per storage processor, for example
                    // "spa_" followed by the component name.
                    if (perfListMap.containsKey("SP")) {        //No I18N
                        name = perfListMap.get("SP") + "_" + name;      //No I18N
                    }
                    map.put("NAME", name);      //No I18N
                    if (unitConversion != null) {
                        if (unitConversion.equals("tb")) {      //No I18N
                            val = String.valueOf(SANCliUtil.covertToTB(val));
                        } else if (unitConversion.equals("gb")) { //No I18N
                            val = String.valueOf(SANCliUtil.covertToGB(val));
                        } else if (unitConversion.equals("mb")) { //No I18N
                            val = String.valueOf(SANCliUtil.covertToMB(val));
                        } else if (unitConversion.equals("%")) {    //No I18N
                            // For "%" both columns must have a value; a missing second value skips
                            // the row.
                            String val_2 = perfListMap.get(read_2) != null ? perfListMap.get(read_2).trim() : "";
                            if (val_2.length() < 1) {
                                continue;
                            }
                            // Both values must contain "(", since only the number before it is
                            // converted; without it substring throws and the outer catch ends this
                            // monitor, keeping rows already collected.
                            double val1 = SANCliUtil.covertToGB(val.substring(0, val.indexOf("(")).trim());  //No I18N
                            double val2 = SANCliUtil.covertToGB(val_2.substring(0, val_2.indexOf("(")).trim()); //No I18N
                            // Used over total times 100, rounded: converted values 200 and 50 give
                            // 25.
                            val = String.valueOf(Math.round((val2 / val1) * 100));
                        }
                    }
                    // Decimals are cut off, not rounded: "12.7" becomes "12".
                    if (val.contains(".")) {        //No I18N
                        val = val.substring(0, val.lastIndexOf("."));   //No I18N
                    }
                    map.put(monitor, val);
                    prop.setPropertyMap(map);
                    compList.add(prop);
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        // Storing happens only after every monitor has been polled, so one monitor's failure does
        // not stop the others from being stored.
        for (ComponentModel compModel : compList) {
            String compName = compModel.getComponentName();
            storeStatisticsData(compModel, compName);
        }
    }

    /**
     * Method for storing Statistics information's of EMC Unity Device
     *
     * @param componentModel
     * @param metricsName
     * @throws Exception
     */
    public void storeStatisticsData(ComponentModel componentModel, String metricsName) throws Exception {
        // A component without a property map is skipped rather than stored.
        if (componentModel.getPropertyMap() == null) {
            return;
        }
        StatisticsModel statisticsModel = new StatisticsModel(metricsName, new HashMap(), null, null);
        out.fine("componentModel.getPropertyMap() : " + componentModel.getPropertyMap());        //No I18N
        String name = (String) componentModel.getPropertyMap().get("NAME");
        // Each statistic is stored as a single NAME-to-value pair under the monitor's name.
        statisticsModel.getInstanceValueMap().put(name, String.valueOf(componentModel.getPropertyMap().get(metricsName)));//HostName, Volume Name
        // Relies on statisticsUtil being set by the caller; it is stored against the array's
        // moName.
        statisticsUtil.storeStatistcisInfo(moName, statisticsModel);

    }

    /**
     * Get id and name values of Hosts, LUNs, LUN Groups, Storage Pools,
     * Ethernet Ports and Disk Drives
     *
     * @return Id To Name Map
     */
    public Map<String, String> getIdAndName() {
        // Each lookup has its own try, so a failing table only leaves its ids out; with duplicate
        // ids, later tables overwrite earlier ones, in the order hosts, LUNs, LUN groups, pools,
        // Ethernet ports, disks.
        Map<String, String> toRet = new HashMap<>();
        try {
            toRet.putAll(SANCliUtil.getIdAndName(moid, "RAID_ID", "SANHost", "HOST_ID", "HOST_NAME"));      //No I18N

        } catch (Exception e) {
        }
        try {
            toRet.putAll(SANCliUtil.getIdAndName(moid, "DEVICE_ID", "EMCUnityLun", "LUN_ID", "LUN_NAME"));      //No I18N

        } catch (Exception e) {
        }
        try {
            toRet.putAll(SANCliUtil.getIdAndName(moid, "DEVICE_ID", "EMCUnityLUNGroup", "GROUP_ID", "GROUP_NAME"));     //No I18N

        } catch (Exception e) {
        }
        try {
            toRet.putAll(SANCliUtil.getIdAndName(moid, "RAID_ID", "EMCUnityStoragePool", "POOL_ID", "POOL_NAME"));      //No I18N

        } catch (Exception e) {
        }
        try {
            toRet.putAll(SANCliUtil.getIdAndName(moid, "RAID_ID", "EMCUnityEthernetPort", "PORT_ID", "PORT_NAME"));    //No I18N

        } catch (Exception e) {
        }
        try {
            // Disks are keyed by UID and named by STATS_KEY, which getDisk sets to the disk name.
            toRet.putAll(SANCliUtil.getIdAndName(moid, "PARENT_ID", "SANDiskDrive", "UID", "STATS_KEY"));    //No I18N

        } catch (Exception e) {
        }
        return toRet;
    }

	/**
	 * This device uses parseCSVResponse; this form always returns null, so callers need a null
	 * check.
	 */
	@Override
	public List<LinkedHashMap<String, String>> parseResponse(String resp,
			String startswith, String command, String delim) throws Exception {
		return null;
	}

	/**
	 * No node data is collected for this device; always false.
	 */
	@Override
	public boolean getNode() throws Exception {
		return false;
	}

	/**
	 * No storage volume data is collected; always false.
	 */
	@Override
	public boolean getStorageVolume() throws Exception {
		return false;
	}

	/**
	 * No file system data is collected; always false.
	 */
	@Override
	public boolean getFileSystem() throws Exception {
		return false;
	}
}
