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
 * Instances are meant to come from getInstance, which sets the command helper, model parser and
 * command set that every command-running method reads; a bare constructor leaves the helper null,
 * so getResponse only logs a warning and returns null.
 */
public class EMCVNXFileUtil implements CLIUtils {

    /**
     * Managed-object name of the device; set from the device properties by getInstance outside
     * modeller mode, or by getCluster after it creates the object, and used as parent key, event
     * source and statistics owner.
     */
    private String moName = null;

    /**
     * Device id written as RAID_ID, DEVICE_ID or PARENT_ID into every stored row and used to fetch
     * stored ids; stays -1 until getInstance or getCluster sets it.
     */
    private long moid = -1L;

    /**
     * Caller's connection and device settings; getCluster writes parentMObj back into this same
     * object in modeller mode, so the caller sees that change.
     */
    private Properties deviceProps = null;

    /**
     * True for discovery, where rows are stored without comparing against the database and
     * getCluster creates the device object; false for update polling, where stored ids are
     * compared and vanished ones are deleted.
     */
    private boolean isModeller = false;

    /**
     * Built from the modelId; supplies the component map and source table for each component
     * number and the performance monitor map.
     */
    private XmlParserForModel xml = null;

    /**
     * Runs remote commands; a null helper is what isSSHConnected treats as not connected.
     */
    private CLIHelper cliHelper = null;

    /**
     * Model-specific command texts; some carry placeholders such as <name> or <disk> that the
     * discovery methods replace per item.
     */
    private StorageCLICommands cliCommands = null;

    /**
     * Passed unchanged to every store call; this class never replaces it after getInstance.
     */
    public DataObject dataObject = null;

    public TopoAPI topoApi;

    /**
     * Left null here; the caller must set it before getPerformanceMonitors, because
     * storeStatisticsData calls it without a null check.
     */
    public StatisticsPollUtil statisticsUtil = null;

    private List<LinkedHashMap<String, String>> locationList = null;

    /**
     * Pool id (trimmed) to its size record with used_mb, potential_mb and total_mb; filled by
     * getCluster and read by getStoragePool, which leaves pool sizes as Not Available when this is
     * empty.
     */
    private Map<String, LinkedHashMap<String, String>> storagePoolSizeMap = new HashMap<>();

    /**
     * Default type name; getCluster replaces it with the type device property when present, then
     * uses it to pick cluster records and to tag deletion events.
     */
    private String componentType = "EMC VNX-File";

    /**
     * Storage name to the raw disk-group section of its info output, in the order the names were
     * listed; filled by getNAS and parsed by getDiskGroups.
     */
    private Map<String, String> diskGroups = new LinkedHashMap<>();

    /**
     * Disk-type volume name to its parsed volume record; getStorageVolume puts such volumes here
     * instead of storing them, and getDisk reads their size text.
     */
    private Map<String, Map<String, String>> disks = new LinkedHashMap<>();

    private static SANLogger out = new SANLogger(EMCVNXFileUtil.class.getName());

    /**
     * Pool ids already handled by getStoragePool; because it is a field, later calls on the same
     * instance also skip any id recorded here.
     */
    private List<String> storagePoolIdList = new ArrayList<>();

    /**
     * getCluster calls this after creating the device object, so every later row and event carries
     * the new name and id.
     */
    @Override
    public void setRaidNameAndMOID(String name, long moid) {
        this.moName = name;
        this.moid = moid;
    }

    public void setDeviceProps(Properties props) {
        deviceProps = props;
    }

    public static EMCVNXFileUtil getInstance(Properties deviceProps) throws Exception {
        return getInstance(deviceProps, (DataObject) null, false);
    }

    public static EMCVNXFileUtil getInstance(Properties deviceProps, DataObject dataObject) throws Exception {
        return getInstance(deviceProps, dataObject, false);
    }

    /**
     * Builds a ready instance: connection settings for the remote helper, the model parser, the
     * command set and the caller's DataObject. The helper is created but no command is sent here,
     * so a wrong address or password only shows up at the first getResponse.
     */
    public static EMCVNXFileUtil getInstance(Properties deviceProps, DataObject dataObject, boolean isModeller) throws Exception {

        EMCVNXFileUtil util = new EMCVNXFileUtil();
        CLIHelper helper = null;
        Map<String,String> propertyMap = new HashMap<>();
        // The helper's keys differ from the device properties, e.g. ipAddress is passed on as
        // ipaddress; the address is read with get, so a non-String value would fail the cast.
        propertyMap.put("ipaddress", (String)deviceProps.get("ipAddress"));
        propertyMap.put("username", deviceProps.getProperty("username"));
        propertyMap.put("password", deviceProps.getProperty("password"));
        // Prompt falls back from cliprompt to prompt to "$"; port defaults to 22 and the request
        // timeout to 10000.
        propertyMap.put("prompt", deviceProps.getProperty("cliprompt", deviceProps.getProperty("prompt", "$")));
        propertyMap.put("port", deviceProps.getProperty("port", "22"));
        propertyMap.put("requestTimeOut", deviceProps.getProperty("requestTimeOut", "10000"));
        helper = new RemoteCLIHelperImpl(propertyMap, false);
        util.cliHelper = helper;
        util.deviceProps = deviceProps;
        util.xml = new XmlParserForModel(deviceProps.getProperty("modelId"));
        util.isModeller = isModeller;
        // In modeller mode name and id stay unset (null and -1) until getCluster creates the
        // device object; otherwise moid is parsed from the properties and a non-numeric value
        // throws NumberFormatException.
        if (!util.isModeller) {
            util.moName = deviceProps.getProperty("moName");
            util.moid = Long.parseLong(deviceProps.getProperty("moid", "-1"));
        }
        util.cliCommands = new StorageCLICommands();
        // Fills the fresh command set with the commands defined for this model; every later
        // command field is read from it.
        util.cliCommands.getStorageCommandsForModel(deviceProps.getProperty("modelId"), util.cliCommands);
        util.dataObject = dataObject;

        return util;
    }

    /**
     * Only checks that a helper exists; it does not probe the link, so a dropped session still
     * counts as connected.
     */
    @Override
    public boolean isSSHConnected() {
        return this.cliHelper != null;
    }

    /**
     * Wraps the one command in a list and returns Map.toString() of the result, so callers parse
     * text in the map's own form, with braces and key=value entries around the output, not a bare
     * output string; null when not connected.
     */
    public String getResponse(String command) throws Exception {
        List<String> cmdList = new ArrayList<>();
        cmdList.add(command);
        Map<String, String> resp = getResponse(cmdList);

        return resp != null ? resp.toString() : null;
    }

    @Override
    public Map<String, String> getResponse(List<String> commands) throws Exception {
        Map<String, String> resp = null;
        if (isSSHConnected()) {
            resp = this.cliHelper.getResponse(commands);
        }
        else {
            out.warning("Device not connected");
        }
        return resp;
    }

    /**
     * True as soon as the test command yields any response map; the content of the reply is not
     * checked.
     */
    @Override
    public boolean testConnection() throws Exception {
        return getResponse(getTestConnectionCommand()) != null;
    }

    @Override
    public String getTestConnectionCommand() {
        return this.cliCommands.testConnection;
    }

    /**
     * Parses quoted CSV output: the first line starting with startswith (any line when startswith
     * is null) becomes the header, and each later line becomes one map from header column to
     * value. Null input gives an empty list; rows whose field count cannot be matched to the
     * header are dropped.
     */
    @Override
    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command, String delim) {
        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<>();
        if (response == null) {
            return parsedResp;
        }

        List<String> tableHeaderList = null;
        String[] responseLineArr = response.split("\n");

        for (String resp : responseLineArr) {
            // Skips the echoed command line, compared after trimming, so it is never taken as the
            // header.
            if (resp.trim().equals(command)) {
                continue;
            }
            if (tableHeaderList == null) {
                // Only the first qualifying line becomes the header; once tableHeaderList is set,
                // every later line is treated as data.
                if (startswith == null || resp.startsWith(startswith)) {
                    String[] headerColumns = resp.split(delim);
                    for (String column : headerColumns) {
                        // Strips surrounding quotes from header names, e.g. "Timestamp" in quotes
                        // becomes Timestamp, and a name that only ends with a quote loses that
                        // trailing quote.
                        if (column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(1, column.lastIndexOf("\""));
                        }
                        else if (!column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(0, column.lastIndexOf("\""));
                        }

                        if (tableHeaderList == null) {
                            tableHeaderList = new ArrayList<>();
                        }
                        tableHeaderList.add(column);
                    }
                }
            }
            else {
                // A trailing delimiter gets a space appended so split keeps the empty last field;
                // without it split drops trailing empty strings and the field count falls short by
                // one.
                if (resp.endsWith(delim)) {
                    resp += " ";
                }
                String[] valuearr = resp.split(delim);
                // A plain split also breaks on commas inside quoted values; when the count differs
                // from the header, splitForCSV splits only between quoted fields instead.
                if (valuearr.length != tableHeaderList.size()) {
                    valuearr = splitForCSV(resp);
                }

                // A row that still does not match the header in length is skipped, so one bad line
                // does not shift columns for the others.
                if (valuearr.length != tableHeaderList.size()) {
                    continue;
                }

                LinkedHashMap<String, String> respMap = new LinkedHashMap<>();
                for (int i = 0; i < valuearr.length; i++) {
                    String val = valuearr[i];
                    // Removes nested pairs of outer quotes repeatedly, e.g. two quotes on each
                    // side of x end up as plain x.
                    while (val.startsWith("\"") && val.endsWith("\"")) {
                        val = val.substring(1, val.lastIndexOf("\""));
                    }
                    respMap.put(tableHeaderList.get(i), val);
                }
                printMap(respMap);
                parsedResp.add(respMap);
            }
        }

        return parsedResp;
    }

    /**
     * Splits a line only at the quote-comma-quote sequence between quoted fields and keeps each
     * field's own quotes. Example: the line "1","2,5","3" (all quoted) gives three pieces: "1",
     * "2,5" with its inner comma kept, and "3"; the caller strips the quotes afterwards.
     */
    private static String[] splitForCSV(String resp) {
        List<String> respArr = new ArrayList<>();
        String pat = "\",\"";
        Pattern pattern = Pattern.compile(pat);
        Matcher matcher = pattern.matcher(resp);
        int pos = 0;
        while (matcher.find()) {
            respArr.add(resp.substring(pos, matcher.start() + 1).trim());
            // The next piece starts one character before the match end, so it begins with its own
            // opening quote.
            pos = matcher.end() - 1;
        }

        // Adds the text after the last separator as the final field; a line with no separator
        // comes back whole as a single field.
        if (pos < resp.length()) {
            respArr.add(resp.substring(pos));
        }

        return respArr.toArray(new String[respArr.size()]);
    }

    @Override
    public void printMap(LinkedHashMap<String, String> map) {
        for (String key : map.keySet()) {
            out.fine(key + " -- " + map.get(key));
        }
    }

    public List<LinkedHashMap<String, String>> parseResponse(String resp) throws Exception {
        return parseResponse(resp, null);
    }

    public List<LinkedHashMap<String, String>> parseResponse(String resp, String startswith) throws Exception {
        return parseResponse(resp, startswith, null);
    }

    /**
     * Defaults the delimiter to "=", the form the discovery methods use for key=value command
     * output.
     */
    public List<LinkedHashMap<String, String>> parseResponse(String resp, String startswith, String command) throws Exception {
        return parseResponse(resp, startswith, command, "=");
    }

    @Override
    public List<LinkedHashMap<String, String>> parseResponse(String response, String startswith, String command, String delim) throws Exception {
        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<>();
        if (response == null) {
            return parsedResp;
        }

        String[] responseLineArr = response.split("\n");
        LinkedHashMap<String, String> map = null;
        for (String resp : responseLineArr) {
            // Any line containing the command text is skipped, which drops echoed command lines; a
            // data line that happens to contain that text is dropped too.
            if (command != null && resp.contains(command)) {
                continue;
            }
            // A line such as name= gets a trailing space so split still yields a first field to
            // compare against startswith.
            if (resp.endsWith(delim)) {
                resp += " ";
            }
            String[] lineArr = resp.split(delim);
            // A repeated startswith key closes the current map and opens a new one, e.g. id=1,
            // name=a, id=2, name=b gives two maps.
            if (lineArr[0].trim().equals(startswith)) {
                if (map != null) {
                    parsedResp.add(map);
                }
                map = new LinkedHashMap<>();
            }

            // Lines without the delimiter, such as section titles, add nothing to the map.
            if (map != null && resp.contains(delim)) {
                // Key is the trimmed text before the first delimiter and value is everything after
                // it, untrimmed, so size = total = 1000 gives key size and value " total = 1000";
                // an empty value is stored as a single space.
                String key = resp.substring(0, resp.indexOf(delim)).trim();
                String value = " ";
                if (!resp.trim().endsWith(delim)) {
                    value = resp.substring(resp.indexOf(delim) + 1);
                }
                map.put(key, value);
            }
        }

        // Adds the last open record, which no further startswith line would close.
        if (map != null) {
            parsedResp.add(map);
        }

        return parsedResp;
    }

    public static List<LinkedHashMap<String, String>> parseTableResponse(String response) throws Exception {
        return parseTableResponse(response, null);
    }

    public static List<LinkedHashMap<String, String>> parseTableResponse(String response, String startswith) throws Exception {
        return parseTableResponse(response, startswith, null);
    }

    /**
     * Defaults the delimiter to the regex \s+, so columns are split on any run of whitespace.
     */
    public static List<LinkedHashMap<String, String>> parseTableResponse(String response, String startswith, String command) throws Exception {
        return parseTableResponse(response, startswith, command, "\\s+");
    }

    /**
     * Parses column output: the first line starting with startswith (any line when null) becomes
     * the header, split by the delimiter regex, and each later line becomes one map keyed by
     * header column. Null input gives an empty list.
     */
    public static List<LinkedHashMap<String, String>> parseTableResponse(String response, String startswith, String command,
            String delim) throws Exception {
        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<>();
        if (response == null) {
            return parsedResp;
        }

        List<String> tableHeaderList = null;
        String[] responseLineArr = response.split("\n");

        for (String resp : responseLineArr) {
            // Lines containing the command text are skipped, both before and after the header.
            if (command != null && resp.contains(command)) {
                continue;
            }
            if (tableHeaderList == null) {
                if (startswith == null || resp.startsWith(startswith)) {
                    String[] headerColumns = resp.split(delim);
                    for (String column : headerColumns) {
                        if (column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(1, column.lastIndexOf("\""));
                        }
                        else if (!column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(0, column.lastIndexOf("\""));
                        }

                        if (tableHeaderList == null) {
                            tableHeaderList = new ArrayList<>();
                        }
                        tableHeaderList.add(column);
                    }
                }
            }
            else {
                if (resp.endsWith(delim)) {
                    resp += " ";
                }
                String[] valuearr = resp.split(delim);

                // Accepts rows with as many fields as the header or one fewer, so an empty last
                // column still yields a row, e.g. header id name type with row 1 fs1 gives id=1,
                // name=fs1 and no type; longer or shorter rows are dropped.
                if (valuearr.length != tableHeaderList.size() && valuearr.length + 1 != tableHeaderList.size()) {
                    continue;
                }

                LinkedHashMap<String, String> respMap = new LinkedHashMap<>();
                for (int i = 0; i < valuearr.length; i++) {
                    String val = valuearr[i];
                    try {
                        val = valuearr[i];
                    }
                    catch (Exception e) {
                    }
                    while (val.startsWith("\"") && val.endsWith("\"")) {
                        val = val.substring(1, val.lastIndexOf("\""));
                    }
                    // Fields map to header columns by position, so a row missing a value in the
                    // middle shifts later values one column left.
                    respMap.put(tableHeaderList.get(i), val);
                }
                parsedResp.add(respMap);
            }
        }

        return parsedResp;
    }

    /**
     * Discovers the new Cluster
     *
     * @throws Exception
     */
    @Override
    public long getCluster() throws Exception {
        this.componentType = this.deviceProps.getProperty("type", componentType);
        Properties clusterProps = new Properties(); // No I18N
        LinkedHashMap compMap = this.xml.getComponentMapforList("2,1");
        // Splits the cluster output into records that each begin at a Location line.
        this.locationList = parseResponse(getResponse(this.cliCommands.cluster), "Location");
        for (int i = 0; this.locationList != null && i < this.locationList.size(); i++) {
            LinkedHashMap<String, String> map = this.locationList.get(i);
            // A record is kept when its Type contains the component type or is contained in it, so
            // a shorter or longer variant of the same type name matches; several matching records
            // all copy into clusterProps, later ones overwriting earlier keys.
            if (map.containsKey("Type") && (map.get("Type").contains(this.componentType) || this.componentType.contains(map.get("Type")))) {
                SANCliUtil.copyResponseToProperties(map, clusterProps);
            }
        }

        List<LinkedHashMap<String, String>> storagePoolSizeList = parseResponse(getResponse(this.cliCommands.storageSize), "id"); // No I18N
        long SYSTEM_CAPACITY = 0;
        long USED_CAPACITY = 0;
        long FREE_CAPACITY = 0;
        long CONFIG_CAPACITY = 0;

        for (int i = 0; storagePoolSizeList != null && i < storagePoolSizeList.size(); i++) {
            LinkedHashMap<String, String> map = storagePoolSizeList.get(i);
            // Each pool record is saved by trimmed id for getStoragePool, even when its numbers
            // fail to parse below; a record without an id throws here and ends the method.
            this.storagePoolSizeMap.put(map.get("id").trim(), map);
            try {
                // Sums in MB: used from used_mb, system from potential_mb plus total_mb,
                // configured from total_mb. Example: one pool with used 100, potential 400, total
                // 600 gives used 100, system 1000, configured 600, and later free 900.
                USED_CAPACITY += Long.parseLong(map.get("used_mb").trim());
                SYSTEM_CAPACITY += Long.parseLong(map.get("potential_mb").trim()) + Long.parseLong(map.get("total_mb").trim());
                CONFIG_CAPACITY += Long.parseLong(map.get("total_mb").trim());
            }
            catch (Exception e) {
            }
        }

        // Free is system minus used, so potential_mb counts as free space, not only unused
        // total_mb.
        FREE_CAPACITY = SYSTEM_CAPACITY - USED_CAPACITY;

        clusterProps.setProperty("Manufacturer", "EMC"); // No I18N
        clusterProps.setProperty("Vendor", this.deviceProps.getProperty("vendor", "EMC"));
        clusterProps.setProperty("Product desc", "EMC VNX RAID");
        // All four capacities are stored in TB through SANCliUtil.covertMBToTB.
        clusterProps.setProperty("CONFIG_CAPACITY", String.valueOf(SANCliUtil.covertMBToTB(CONFIG_CAPACITY)));
        clusterProps.setProperty("SYSTEM_CAPACITY", String.valueOf(SANCliUtil.covertMBToTB(SYSTEM_CAPACITY)));
        clusterProps.setProperty("FREE_CAPACITY", String.valueOf(SANCliUtil.covertMBToTB(FREE_CAPACITY)));
        clusterProps.setProperty("USED_CAPACITY", String.valueOf(SANCliUtil.covertMBToTB(USED_CAPACITY)));

        if (this.isModeller) {
            Properties moProps = new Properties(); // No I18N

            // Display name prefers the Name reported by the matching cluster record, falling back
            // to the name device property.
            moProps.setProperty("displayName", clusterProps.getProperty("Name", this.deviceProps.getProperty("name")));
            // The object name is the name property, or moName when that is missing, in lower case;
            // a null name and moName would throw here.
            moProps.setProperty("name", this.deviceProps.getProperty("name", this.moName).toLowerCase());
            moProps.setProperty("Vendor", this.deviceProps.getProperty("vendor", "EMC"));
            moProps.setProperty("modelId", this.deviceProps.getProperty("modelId"));
            moProps.setProperty("ipAddress", this.deviceProps.getProperty("ipAddress"));
            moProps.setProperty("type", this.componentType);
            moProps.setProperty("category", "RAID");
            moProps.setProperty("isContainer", "true"); // No I18N
            moProps.put("isSNMP", false); // No I18N
            moProps.setProperty("timeout", this.deviceProps.getProperty("timeout"));
            try {
                // A failed DNS lookup leaves dnsName unset instead of aborting discovery.
                moProps.setProperty("dnsName", WatchUtil.getDNSName(this.deviceProps.getProperty("ipAddress")));
            }
            catch (Exception e) {
            }
            moProps.setProperty("credentialName", this.deviceProps.getProperty("credentialName"));
            // Availability is derived from the cluster Status, treated as OK when no record
            // supplied one.
            moProps.setProperty("availability", String.valueOf(SANCliUtil.getSeverityFromOperStatus(clusterProps.getProperty("Status", "OK"))));
            clusterProps.put("moProps", moProps);

            Properties prop = SANCliUtil.storeComponentsAndCreateMO(this.dataObject, clusterProps, compMap, this.isModeller);

            // The store call returns the created object under "mo"; its name and id become this
            // instance's moName and moid and deviceProps' parentMObj, which every later row uses.
            ManagedObject mo = (ManagedObject) prop.get("mo");

            out.info("moname : " + mo.getName() + "moid : " + mo.getMoID());
            this.setRaidNameAndMOID(mo.getName(), mo.getMoID());
            this.deviceProps.setProperty("parentMObj", mo.getName());

            return this.moid;
        }

        // Update path: the device row is found by DEVICE_ID equal to the current moid rather than
        // created again.
        Map<String, String> primaryKeyColumns = new HashMap<>();
        primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid)); // No I18N
        clusterProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N

        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, clusterProps, compMap, this.isModeller);

        return 1;
    }

    /**
     * Created a list for existing EMCVNXFile Control Station in the pwr.
     *
     * @throws Exception
     */

    // 3
    public boolean getControlStation() throws Exception {
        Properties csProps = null;
        LinkedHashMap compMap = this.xml.getComponentMapforList("3");
        String tableName = this.xml.getSourceTableForComponent("3");
        List<LinkedHashMap<String, String>> csList = parseResponse(getResponse(this.cliCommands.controlStation), "Host Name");
        ArrayList<String> csNameFromDB = null;
        // In modeller mode csNameFromDB stays null, so the compare and delete steps below are
        // skipped and each record is stored once.
        if (!this.isModeller) {
            Properties props = new Properties();
            props.setProperty("columnToBeFetched", "HOST_NAME");
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("RAID_ID", String.valueOf(this.moid));
            props.put("keyMap", keyMap); // No I18N
            csNameFromDB = SANCliUtil.getDataBasedOnCriteria(props, compMap);
        }

        if (csList != null) {
            for (LinkedHashMap<String, String> csMap : csList) {
                csProps = new Properties();
                // RAID_ID is set before the response is copied in, so a RAID_ID key in the output
                // would replace it.
                csProps.setProperty("RAID_ID", String.valueOf(this.moid));
                SANCliUtil.copyResponseToProperties(csMap, csProps);
                // Check for the control station
                if (!this.isModeller) {
                    // Update case
                    if (!csNameFromDB.contains(csProps.getProperty("Host Name"))) {
                        // New control station
                        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, csProps, compMap, true);
                        continue;
                    }

                    // Removing each seen name leaves only the stations missing from this response
                    // in the list for deletion.
                    csNameFromDB.remove(csProps.getProperty("Host Name"));// removing the control station from list

                    // Update control station database
                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    primaryKeyColumns.put("HOST_NAME", csProps.getProperty("Host Name")); // No I18N
                    csProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                    Properties eventProps = new Properties();
                    eventProps.put("state", csProps.getProperty("Status"));
                    eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    eventProps.put("moName", this.moName); // No I18N
                    eventProps.put("componentType", this.componentType);
                }
                SANCliUtil.storeComponentsAndCreateMO(this.dataObject, csProps, compMap, this.isModeller);
            }
        }
        // Leftover stored names are deleted from the component's source table one at a time; the
        // key map is reused, so HOST_NAME is overwritten for each while RAID_ID stays the same.
        if (csNameFromDB != null && csNameFromDB.size() > 0) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N
            for (String hostName : csNameFromDB) {
                map.put("HOST_NAME", hostName); // No I18N
                SANDBUtil.deleteRow(tableName, map);
                // Sending event info to event log
                Properties eventProps = new Properties();
                eventProps.put("state", "non-recoverable error");
                eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                eventProps.put("moName", this.moName); // No I18N
                eventProps.put("componentType", this.componentType);
                // The deletion event names the host and is raised at the device level with the
                // device's moName and component type.
                eventProps.put("eventMsg", hostName + " is deleted."); // No I18N
                SANCliUtil.eventManager(eventProps);
            }
        }

        return true;
    }

    /**
     * Created a list for existing NAS in the pwr.
     *
     * @throws Exception
     */

    // 4
    public boolean getNAS() throws Exception {
        // Storage names come from the name column of the column listing whose header starts with
        // id.
        List<String> nasNames = SANCliUtil.getValueforKeyfromList(parseTableResponse(getResponse(this.cliCommands.storageList), "id"), "name");
        LinkedHashMap compMap = this.xml.getComponentMapforList("4");
        String tableName = this.xml.getSourceTableForComponent("4");
        Map<String, String> nasIdFromDB = null;
        if (!this.isModeller) {
            // Stored ids are looked up by the id from the response, and the values are used as the
            // display names in deletion messages.
            nasIdFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", this.xml.getSourceTableForComponent("4"), "STORAGE_ID", "ARRAY_NAME");
        }

        for (String name : nasNames) {
            // The <name> placeholder is replaced with the trimmed storage name, one command per
            // storage.
            String command = this.cliCommands.storageInfo.replace("<name>", name.trim());
            String response = getResponse(command);

            if (response.contains("Disk Groups")) {
                // Keeps the text from the first "Disk Groups" up to, but not including, the last
                // one. When the marker occurs only once, the text runs to the end of the response.
                int firstGroupIndex = response.indexOf("Disk Groups"); // No I18N
                int lastGroupIndex = response.lastIndexOf("Disk Groups"); // No I18N
                this.diskGroups.put(name.trim(), lastGroupIndex > firstGroupIndex ? response.substring(firstGroupIndex, lastGroupIndex) : response.substring(firstGroupIndex)); // No I18N
            }

            // The info text is cut before Active Software, or failing that before Storage
            // Processors, so only the top section is parsed into id records; the disk-group text
            // was cached above from the full response, so this cut does not affect getDiskGroups.
            if (response.contains("Active Software")) {
                response = response.substring(0, response.indexOf("Active Software"));
            }
            else if (response.contains("Storage Processors")) {
                response = response.substring(0, response.indexOf("Storage Processors"));
            }

            // A storage's info may yield several id records, and each is stored as its own row.
            List<LinkedHashMap<String, String>> nas = parseResponse(response, "id");
            Properties nasProps = null;
            for (LinkedHashMap<String, String> list : nas) {
                nasProps = new Properties();
                nasProps.setProperty("RAID_ID", String.valueOf(this.moid)); // No I18N
                SANCliUtil.copyResponseToProperties(list, nasProps);

                // Check for the storage
                if (!this.isModeller && nasIdFromDB != null) {
                    String nasId = nasProps.getProperty("id");
                    if (!nasIdFromDB.containsKey(nasId)) {
                        // New storage
                        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, nasProps, compMap, true);
                        continue;
                    }
                    nasIdFromDB.remove(nasId);

                    // Update storage database
                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    primaryKeyColumns.put("STORAGE_ID", nasId); // No I18N
                    nasProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                }
                SANCliUtil.storeComponentsAndCreateMO(this.dataObject, nasProps, compMap, this.isModeller);
            }

        }
        // Every stored storage id not seen in any response is deleted from the source table and
        // reported by its stored name.
        if (nasIdFromDB != null && nasIdFromDB.size() > 0) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N
            for (String nasid : nasIdFromDB.keySet()) {
                map.put("STORAGE_ID", nasid); // No I18N
                String nasToBeDeleted = nasIdFromDB.get(nasid);
                SANDBUtil.deleteRow(tableName, map);
                // Sending event info to event log
                Properties eventProps = new Properties();
                eventProps.put("state", "non-recoverable error");
                eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                eventProps.put("moName", this.moName); // No I18N
                eventProps.put("componentType", this.componentType);
                eventProps.put("eventMsg", nasToBeDeleted + " is deleted."); // No I18N
                SANCliUtil.eventManager(eventProps);
            }

        }
        return true;
    }

    /**
     * Created a list for existing Data Movers in the pwr.
     *
     * @param componentID
     * @throws Exception
     */
    public boolean getDataMovers(String componentID) throws Exception {
        Properties dataMoverProps = null;
        LinkedHashMap compMap = this.xml.getComponentMapforList(componentID);
        String tableName = this.xml.getSourceTableForComponent(componentID);
        String command = this.cliCommands.dataMover;
        // The component's source table picks the command: the virtual-mover table uses the
        // virtual-mover command, any other table the physical one.
        if (tableName.equalsIgnoreCase("VNXVirtualDataMover")) {
            command = this.cliCommands.virtualdataMover;
        }

        Map<String, String> moverIdFromDB = null;
        if (!this.isModeller) {
            moverIdFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "MOVER_ID", "MOVER_NAME");
        }
        List<LinkedHashMap<String, String>> dmList = parseResponse(getResponse(command), "id");
        if (dmList != null) {
            List<String> moverIdList = new ArrayList<>();
            for (LinkedHashMap<String, String> dmMap : dmList) {
                dataMoverProps = new Properties();
                dataMoverProps.setProperty("RAID_ID", String.valueOf(this.moid)); // No I18N
                // Set after the response is copied in, from its "defined" value, with "OK" as the
                // default when that key is absent.
                SANCliUtil.copyResponseToProperties(dmMap, dataMoverProps);
                dataMoverProps.setProperty("MOVER_STATUS",
                        String.valueOf(SANCliUtil.getSeverityFromOperStatus(dataMoverProps.getProperty("defined", "OK")))); // No I18N
                // Check for the data mover
                if (!this.isModeller && moverIdFromDB != null) {
                    // In update mode a mover id repeated in the response is handled once; in
                    // modeller mode each record is stored, repeats included.
                    String moverId = dataMoverProps.getProperty("id").trim();
                    if (moverIdList.contains(moverId)) {
                        continue;
                    }
                    moverIdList.add(moverId);
                    if (!moverIdFromDB.containsKey(moverId)) {
                        // New MOVER
                        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, dataMoverProps, compMap, true);
                        continue;
                    }
                    moverIdFromDB.remove(moverId);

                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    primaryKeyColumns.put("MOVER_ID", moverId); // No I18N
                    dataMoverProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                }
                SANCliUtil.storeComponentsAndCreateMO(this.dataObject, dataMoverProps, compMap, this.isModeller);
            }

        }
        // Stored mover ids missing from the response are deleted and reported by their stored
        // mover name.
        if (moverIdFromDB != null && moverIdFromDB.size() > 0) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N
            for (String moverId : moverIdFromDB.keySet()) {
                map.put("MOVER_ID", moverId); // No I18N
                String moverTobeDeleted = moverIdFromDB.get(moverId);
                SANDBUtil.deleteRow(tableName, map);
                // Sending event info to event log
                Properties eventProps = new Properties();
                eventProps.put("state", "non-recoverable error");
                eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                eventProps.put("moName", this.moName); // No I18N
                eventProps.put("componentType", this.componentType);
                eventProps.put("eventMsg", "Data Mover " + moverTobeDeleted + " is deleted."); // No I18N
                SANCliUtil.eventManager(eventProps);
            }
        }
        return true;
    }

    /**
     * Created a list for existing File system in the pwr.
     *
     * @throws Exception
     */

    // 7
    @Override
    public boolean getFileSystem() throws Exception {

        List<String> fileNames = SANCliUtil.getValueforKeyfromList(parseTableResponse(getResponse(this.cliCommands.fileSystemList), "id"), "name");
        LinkedHashMap compMap = this.xml.getComponentMapforList("7");
        String tableName = this.xml.getSourceTableForComponent("7");

        Map<String, String> fileIdFromDB = null;
        if (!this.isModeller) {
            // Stored file systems are looked up by FS_ID, and their FS_NAME values name the
            // deletion events.
            fileIdFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "FS_ID", "FS_NAME");
        }
        out.fine("fileIdFromDB : " + fileIdFromDB);
        for (String name : fileNames) {
            String command = this.cliCommands.fileSystem.replace("<name>", name.trim());
            String response = getResponse(command);
            List<LinkedHashMap<String, String>> files = parseResponse(response, "id");
            Properties fileProps = null;
            for (LinkedHashMap<String, String> list : files) {
                fileProps = new Properties();
                fileProps.setProperty("RAID_ID", String.valueOf(this.moid)); // No I18N
                SANCliUtil.copyResponseToProperties(list, fileProps);

                // The thin flag is read from inside auto_ext: text from "thin" on, then the part
                // after the first "=", e.g. " no,thin=yes" gives "yes". Without "thin" the raw
                // auto_ext text is kept, and without auto_ext the value is Not Available.
                String thin = fileProps.getProperty("auto_ext", "Not Available");// No I18N
                if (!thin.equals("Not Available") && thin.contains("thin")) {
                    thin = thin.substring(thin.indexOf("thin"));
                    if (thin.contains("=")) {
                        thin = thin.split("=")[1];
                    }
                }
                fileProps.setProperty("thin", thin); // No I18N

                // Size text is cut between its markers and reduced to digits: with total = 1000
                // avail = 600 used = 400 (40%), fs_total comes from "1000", fs_avail from "600",
                // fs_used from "400" (each through SANCliUtil.covertMBToGB) and fs_used_percent is
                // "40". A figure whose markers are missing is simply not set.
                String size = fileProps.getProperty("size", "Not Available");// No I18N
                if (!size.equals("Not Available")) {
                    if (size.contains("total") && size.contains("avail")) {
                        fileProps.setProperty("fs_total", String.valueOf(SANCliUtil.covertMBToGB(this
                                .getOnlyNumbers(size.substring(size.indexOf("total"), size.indexOf("avail")))))); // No I18N
                    }

                    if (size.contains("avail") && size.contains("used")) {
                        fileProps.setProperty("fs_avail", String.valueOf(SANCliUtil
                                .covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("avail"), size.indexOf("used")))))); // No
                        // I18N
                    }

                    if (size.contains("used") && size.contains("(")) {
                        fileProps.setProperty("fs_used", String.valueOf(SANCliUtil
                                .covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("used"), size.indexOf("("))))));// No I18N
                    }

                    if (size.contains("(") && size.contains(")")) {
                        // The percentage keeps digits only, without the percent sign and without
                        // MB conversion.
                        fileProps.setProperty("fs_used_percent",
                                this.getOnlyNumbers(size.substring(size.indexOf("("), size.indexOf(")"))));
                    }
                }

                // Check for the file system
                if (!this.isModeller && fileIdFromDB != null) {
                    String fileId = fileProps.getProperty("id");
                    out.fine("fileId : " + fileId);
                    if (!fileIdFromDB.containsKey(fileId)) {
                        // New file system
                        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, fileProps, compMap, true);
                        continue;
                    }
                    fileIdFromDB.remove(fileId);

                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    primaryKeyColumns.put("FS_ID", fileId); // No I18N
                    fileProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                }
                SANCliUtil.storeComponentsAndCreateMO(this.dataObject, fileProps, compMap, this.isModeller);
            }
        }

        // File systems stored but missing from every response are deleted from the source table
        // and reported by name.
        if (fileIdFromDB != null && fileIdFromDB.size() > 0) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N
            for (String fileid : fileIdFromDB.keySet()) {
                map.put("FS_ID", fileid); // No I18N
                String filetobeDeleted = fileIdFromDB.get(fileid);
                SANDBUtil.deleteRow(tableName, map);
                // Sending event info to event log
                Properties eventProps = new Properties();
                eventProps.put("state", "non-recoverable error");
                eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                eventProps.put("moName", this.moName); // No I18N
                eventProps.put("componentType", this.componentType);
                eventProps.put("eventMsg", "FileSystem " + filetobeDeleted + " is deleted."); // No I18N
                SANCliUtil.eventManager(eventProps);
            }

        }
        return true;
    }

    /**
     * Created a list for existing Volume in the pwr.
     *
     * @throws Exception
     */

    // 9
    @Override
    public boolean getStorageVolume() throws Exception {
        Properties volProps = null; // No I18N
        LinkedHashMap compMap = this.xml.getComponentMapforList("9");
        String tableName = this.xml.getSourceTableForComponent("9");

        List<LinkedHashMap<String, String>> volList = parseResponse(getResponse(this.cliCommands.volumeList), "id");
        Map<String, String> volIdFromDB = null;
        if (!this.isModeller) {
            volIdFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "VOLUME_ID", "VOLUME_NAME");
        }
        out.fine("volIdFromDB : " + volIdFromDB);
        if (volList != null) {
            for (LinkedHashMap<String, String> volMap : volList) {
                boolean idRemoved = false;
                // Empty or null records are skipped and neither stored nor counted as present.
                if ((volMap != null) && !volMap.isEmpty()) {
                    String volid = volMap.get("id") == null ? null : volMap.get("id").trim();
                    // The stored id is removed before the type check, so a disk-type volume that
                    // was stored before counts as present and is never deleted, although it is not
                    // stored again.
                    if (volIdFromDB != null && volIdFromDB.containsKey(volid)) {
                        idRemoved = true;
                        volIdFromDB.remove(volid);
                    }
                    String type = volMap.get("type") == null ? null : volMap.get("type").toLowerCase().trim();
                    // Disk-type volumes are cached by trimmed name for getDisk and skip storage as
                    // volumes.
                    if (type != null && type.equals("disk")) {
                        this.disks.put(volMap.get("name").trim(), volMap);
                        continue;
                    }
                    volProps = new Properties();
                    volProps.setProperty("RAID_ID", String.valueOf(this.moid));
                    SANCliUtil.copyResponseToProperties(volMap, volProps);

                    // Size figures use the same marker scheme as file systems but are stored as
                    // total, avail, used and used_percent.
                    String size = volProps.getProperty("size", "Not Available");
                    if (!size.equals("Not Available")) {
                        if (size.contains("total") && size.contains("avail")) {
                            volProps.setProperty("total", String.valueOf(SANCliUtil.covertMBToGB(
                                    this.getOnlyNumbers(size.substring(size.indexOf("total"), size.indexOf("avail")))))); // No I18N
                        }

                        if (size.contains("avail") && size.contains("used")) {
                            volProps.setProperty(
                                    "avail",
                                    String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("avail"),
                                            size.indexOf("used"))))));
                        }

                        if (size.contains("used") && size.contains("(")) {
                            volProps.setProperty(
                                    "used",
                                    String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("used"),
                                            size.indexOf("("))))));
                        }

                        if (size.contains("(") && size.contains(")")) {
                            volProps.setProperty("used_percent", this.getOnlyNumbers(size.substring(size.indexOf("("), size.indexOf(")"))));
                        }
                    }

                    String status = "unknown"; // No I18N
                    // Status is OK only when in_use is true in any letter case; every other value,
                    // or its absence, gives unknown.
                    if (volProps.getProperty("in_use", "Not Available").equalsIgnoreCase("true")) {
                        status = "OK"; // No I18N
                    }
                    volProps.setProperty("Status", status); // No I18N

                    Properties moProps = new Properties();
                    moProps.setProperty("displayName", volProps.getProperty("name"));
                    // Object name is device name, the word storageVolume and the volume name, all
                    // lower case, e.g. device Nas1 and volume V2 give nas1_storagevolume_v2; the
                    // display name keeps the volume's own case.
                    moProps.setProperty(
                            "name",
                            (this.deviceProps.getProperty("name", this.moName).toLowerCase() + "_"
                                    + "storageVolume_" + volProps.getProperty("name")).toLowerCase()); // No
                    // I18N
                    moProps.setProperty("parentKey", this.moName); // No I18N
                    moProps.setProperty("type", "StorageVolume");
                    volProps.put("moProps", moProps);

                    if (!this.isModeller) {
                        // A volume whose id was not stored yet goes through the create path (flag
                        // true); a known one is updated by RAID_ID and VOLUME_ID.
                        if (!idRemoved) {
                            // New Volume
                            SANCliUtil.storeComponentsAndCreateMO(this.dataObject, volProps, compMap, true);
                            continue;
                        }
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                        primaryKeyColumns.put("VOLUME_ID", volProps.getProperty("id")); // No I18N
                        volProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                    }
                    SANCliUtil.storeComponentsAndCreateMO(this.dataObject, volProps, compMap, this.isModeller);
                }
            }
        }
        if (volIdFromDB != null && !volIdFromDB.isEmpty()) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N

            // A second lookup maps each stored volume id to its object id, needed to find and
            // delete the topology object.
            Map<String, String> volMOIDFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "VOLUME_ID", "VOLUME_MOID");

            for (String volid : volIdFromDB.keySet()) {
                map.put("VOLUME_ID", volid); // No I18N

                // The object id is parsed outside the try, so a missing or non-numeric value ends
                // the whole method with an exception.
                String volumeMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(volMOIDFromDB.get(volid)));
                String volumedispName = volIdFromDB.get(volid);

                // Each volume is deleted in its own try, so a failure is logged and the remaining
                // volumes are still processed; the event is raised only after both deletes
                // succeed.
                try {
                    TopoUtil.deleteObject(volumeMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", volMOIDFromDB.get(volid));

                    // Sending event info to event log
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    eventProps.put("moName", volumeMOName); // No I18N
                    eventProps.put("componentType", "StorageVolume"); // No I18N
                    eventProps.put("eventMsg", "Volume " + volumedispName + " is deleted"); // No I18N
                    SANCliUtil.eventManager(eventProps);
                }
                catch (Exception e) {
                    out.warning("Exception while deleting the volume = " + volumeMOName + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
            }
        }
        return true;
    }

    // 10
    @Override
    public boolean getStoragePool() throws Exception {
        Properties poolProps = null;
        LinkedHashMap compMap = this.xml.getComponentMapforList("10");
        String tableName = this.xml.getSourceTableForComponent("10");
        List<LinkedHashMap<String, String>> poolList = parseResponse(getResponse(this.cliCommands.storagePool), "id");
        Map<String, String> poolIdFromDB = null;
        if (!this.isModeller) {
            poolIdFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "POOL_ID", "POOL_NAME");
        }
        if (poolList != null) {
            for (LinkedHashMap<String, String> poolMap : poolList) {
                // Ids are trimmed and checked against storagePoolIdList so a pool repeated in the
                // output is stored only once; a record without id throws here.
                String poolid = poolMap.get("id").trim();
                if (this.storagePoolIdList.contains(poolid)) {
                    continue;
                }
                this.storagePoolIdList.add(poolid);
                out.fine("poolid : " + poolid);
                poolProps = new Properties();
                poolProps.setProperty("RAID_ID", String.valueOf(this.moid)); // No I18N
                SANCliUtil.copyResponseToProperties(poolMap, poolProps);

                String used = "Not Available";
                String total = "Not Available";
                String avail = "Not Available";

                // Without a size record from getCluster for this id, all three size fields stay
                // Not Available.
                if (this.storagePoolSizeMap.containsKey(poolid)) {
                    LinkedHashMap<String, String> poolSizeMap = this.storagePoolSizeMap.get(poolid);
                    double usedcap = SANCliUtil.covertMBToGB(poolSizeMap.get("used_mb").trim());
                    // Total is potential_mb plus total_mb in GB, and avail is total minus used,
                    // the same split getCluster uses for free capacity.
                    double totalcap = SANCliUtil.covertMBToGB(Long.parseLong(poolSizeMap.get("potential_mb").trim()) + Long.parseLong(poolSizeMap.get("total_mb").trim()));

                    total = String.valueOf(totalcap);
                    avail = String.valueOf(totalcap - usedcap);
                    // used_percent is the used share of the total rounded up, e.g. 30.2 GB used of
                    // 100 GB gives 31.
                    used = String.valueOf((int) Math.ceil((usedcap / totalcap) * 100));
                }
                poolProps.setProperty("total", total);
                poolProps.setProperty("avail", avail);
                poolProps.setProperty("used_percent", used);

                String status = "unknown"; // No I18N
                if (poolProps.getProperty("in_use", "Not Available").equalsIgnoreCase("true")) {
                    status = "OK"; // No I18N
                }
                poolProps.setProperty("Status", status); // No I18N

                Properties moProps = new Properties();
                moProps.setProperty("displayName", poolProps.getProperty("name"));
                // Object name is device name, StoragePool and pool name, lower-cased as a whole;
                // unlike volumes the device name is not lower-cased separately, which gives the
                // same result.
                moProps.setProperty(
                        "name",
                        (this.deviceProps.getProperty("name", this.moName) + "_" + "StoragePool_" + poolProps.getProperty("name"))
                        .toLowerCase()); // No I18N
                moProps.setProperty("parentKey", this.moName); // No I18N
                moProps.setProperty("type", "StoragePool");
                poolProps.put("moProps", moProps);

                // Check for the pool
                if (!this.isModeller && poolIdFromDB != null) {
                    if (!poolIdFromDB.containsKey(poolid)) {
                        // New pool
                        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, poolProps, compMap, true);
                        continue;
                    }
                    poolIdFromDB.remove(poolid);

                    // Update pool database
                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    primaryKeyColumns.put("POOL_ID", poolid); // No I18N
                    poolProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                }
                SANCliUtil.storeComponentsAndCreateMO(this.dataObject, poolProps, compMap, this.isModeller);
            }
        }
        if (poolIdFromDB != null && !poolIdFromDB.isEmpty()) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N

            // A second lookup maps stored pool ids to object ids, used to delete the topology
            // object and the object-id row.
            Map<String, String> poolMOIDFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "POOL_ID", "POOL_MOID");

            for (String poolId : poolIdFromDB.keySet()) {
                map.put("POOL_ID", poolId); // No I18N

                String poolMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(poolMOIDFromDB.get(poolId)));
                String pooldispName = poolIdFromDB.get(poolId);
                // Each pool's deletion is tried on its own, so one failure is logged and the rest
                // continue.
                try {
                    TopoUtil.deleteObject(poolMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", poolMOIDFromDB.get(poolId));
                    // Sending event info to event log
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    eventProps.put("moName", poolMOName); // No I18N
                    eventProps.put("componentType", "StoragePool"); // No I18N
                    eventProps.put("eventMsg", "StoragePool " + pooldispName + " is deleted"); // No I18N
                    SANCliUtil.eventManager(eventProps);
                }
                catch (Exception e) {
                    out.warning("Exception while deleting the storage pool = " + poolMOName + ". Message = " + e.getMessage());
                    out.throwing(e);
                }
            }
        }

        return true;
    }

    /**
     * Created a list for existing Disk in the pwr.
     *
     * @throws Exception
     */
    @Override
    public boolean getDisk() throws Exception {

        List<String> diskNames = SANCliUtil.getValueforKeyfromList(parseTableResponse(getResponse(this.cliCommands.diskList), "id"), "name");

        ArrayList diskListForStatusPoll = new ArrayList();
        int no_of_disks = 0;
        for (String diskname : diskNames) {
            // The <disk> placeholder gets the trimmed name; the untrimmed name is used for the
            // object name, display name, stats key and the size lookup.
            String command = this.cliCommands.disk.replace("<disk>", diskname.trim());
            String response = getResponse(command);
            List<LinkedHashMap<String, String>> diskList = parseResponse(response, "id");
            for (LinkedHashMap<String, String> diskMap : diskList) {
                Properties diskProps = new Properties();
                Properties Props = new Properties();
                // Raw output goes into Props first so each field can be read with its own default;
                // only the chosen fields reach diskProps.
                SANCliUtil.copyResponseToProperties(diskMap, Props);
                diskProps.put("MO_PARENT_NAME", this.moName);
                // Object name is disk name, disk and device address joined by underscores, all
                // lower case, e.g. d7_disk_10.0.0.5.
                diskProps.put("MO_NAME", (diskname + "_" + "disk" + "_" + this.deviceProps.getProperty("ipAddress")).toLowerCase());
                diskProps.put("MO_DISPLAY_NAME", diskname);
                diskProps.put("MO_TYPE", "DISK");
                diskProps.put("MO_IS_CONTAINER", "false");
                diskProps.put("MO_LOCATION", "Not Available");

                diskProps.put("MANUFACTURER", Props.getProperty("Manufacturer", "Not Available"));
                diskProps.put("MODEL", Props.getProperty("Model", "Not Available"));
                diskProps.put("FIRMWARE_VERSION", Props.getProperty("Firmware revision", "Not Available"));
                diskProps.put("PARENT_ID", this.moid);
                // Online and health state both come from in_use; String.valueOf turns a missing
                // value into the text "null" rather than Not Available.
                diskProps.put("ONLINE_STATE", String.valueOf(Props.getProperty("in_use")));
                diskProps.put("HEALTH_STATE", String.valueOf(Props.getProperty("in_use")));
                diskProps.put("SPEED", Props.getProperty("speed", "Not Available"));
                // Raw and configured capacity both come from the size (MB) field through
                // SANCliUtil.covertMBToGB.
                diskProps.put("RAW_CAPACITY", String.valueOf((SANCliUtil.covertMBToGB(Props.getProperty("size (MB)", "Not Available")))));

                diskProps.put("CONFIGURED_CAPACITY", String.valueOf((SANCliUtil.covertMBToGB(Props.getProperty("size (MB)", "Not Available")))));
                diskProps.put("PRIMORDIAL", "Not Available");

                diskProps.put("ACCESS", "Not Available");
                diskProps.put("REMOVAL_CONDITIONS", "Not Available");
                diskProps.put("UID", Props.getProperty("ID", "Not Available"));
                diskProps.put("STATS_KEY", diskname);
                diskProps.put("WWN", Props.getProperty("WWN", "Not Available"));
                diskProps.put("ASSOCIATED_POOL", Props.getProperty("Pool", "Not Available"));
                diskProps.put("RAID_ID", this.moid);
                diskProps.put("DISK_NAME", diskname);
                diskProps.put("ID", Props.getProperty("id", "Not Available"));
                diskProps.put("DISK_TYPE", Props.getProperty("type", "Not Available"));
                diskProps.put("STORAGE_DEVICE_ID", Props.getProperty("stor_id", "Not Available"));
                diskProps.put("SERVERS", Props.getProperty("servers", "Not Available"));
                diskProps.put("DISK_IN_USE", Props.getProperty("in_use", "Not Available"));

                String TOTAL_SIZE = "Not Available";
                String USED_SIZE = "Not Available";
                String FREE_SIZE = "Not Available";

                // Sizes are found only when getStorageVolume ran earlier on this instance and
                // cached a disk-type volume with the same name; otherwise they stay Not Available.
                if (this.disks.containsKey(diskname)) {
                    Map<String, String> diskSizeMap = this.disks.get(diskname);
                    String size = diskSizeMap.get("size");
                    if (size != null) { // No I18N
                        if (size.contains("total") && size.contains("avail")) {
                            TOTAL_SIZE = String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("total"),
                                    size.indexOf("avail")))));
                        }
                        if (size.contains("avail") && size.contains("used")) {
                            FREE_SIZE = String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("avail"),
                                    size.indexOf("used")))));
                        }
                        if (size.contains("used") && size.contains("(")) {
                            USED_SIZE = String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(size.substring(size.indexOf("used"),
                                    size.indexOf("(")))));
                        }
                    }
                }
                diskProps.put("SIZE", TOTAL_SIZE);
                diskProps.put("FREE_CAPACITY", FREE_SIZE);
                diskProps.put("USED_CAPACITY", USED_SIZE);

                if (this.isModeller) {
                    SANDiskUtil.addDiskDrive(this.dataObject, this.deviceProps.getProperty("modelId"), diskProps);
                }
                else {
                    diskListForStatusPoll.add(diskProps);
                }
                // Counts parsed records, not names, so a name whose output holds two id records
                // adds two to NO_OF_DRIVES.
                no_of_disks++;
            }
        }

        Hashtable keyCols = new Hashtable();
        keyCols.put("DEVICE_ID", this.moid);
        Properties props = new Properties();
        props.setProperty("NO_OF_DRIVES", String.valueOf(no_of_disks));

        // In update mode a failure in either update is logged and swallowed, so the method still
        // returns true.
        if (!this.isModeller) {
            try {
                SANDiskUtil.updateDiskDrives(this.dataObject, "53", this.moid, diskListForStatusPoll);
                SANCliUtil.updateRowBasedOnPrimaryKeys(keyCols, "Raid", props);
            }
            catch (Exception e) {
                out.throwing(e);
            }
        }
        else {
            SANDBUtil.updateRowBasedOnDeviceId(this.dataObject, keyCols, "Raid", props);
        }
        return true;
    }

    // 8
    public void getDiskGroups() throws Exception {
        // Returns at once when getNAS has not run or found no disk-group text, so no stored group
        // is deleted in that case.
        if (this.diskGroups == null || this.diskGroups.isEmpty()) {
            return;
        }

        LinkedHashMap compMap = this.xml.getComponentMapforList("8");
        String tableName = this.xml.getSourceTableForComponent("8");
        Map<String, String> groupIdFromDB = null;
        if (!this.isModeller) {
            groupIdFromDB = SANCliUtil.getIdAndName(this.moid, "RAID_ID", tableName, "GROUP_ID", "STORAGE_NAME");
        }

        for (String name : this.diskGroups.keySet()) {
            List<LinkedHashMap<String, String>> diskGroupList = parseResponse(this.diskGroups.get(name), "id");
            for (LinkedHashMap<String, String> diskGroupMap : diskGroupList) {
                Properties diskGroupProps = new Properties();
                // stor_name is set before the response is copied, so a stor_name key in the output
                // would replace it.
                diskGroupProps.setProperty("stor_name", name);
                diskGroupProps.setProperty("RAID_ID", String.valueOf(this.moid));
                SANCliUtil.copyResponseToProperties(diskGroupMap, diskGroupProps);
                // The three capacities are passed through SANCliUtil.covertToGB, a different
                // conversion from the MB-based ones used elsewhere; a missing field passes Not
                // Available to it.
                diskGroupProps.setProperty("raw_capacity",
                        String.valueOf(SANCliUtil.covertToGB(diskGroupProps.getProperty("raw_capacity", "Not Available"))));
                diskGroupProps.setProperty("used_capacity",
                        String.valueOf(SANCliUtil.covertToGB(diskGroupProps.getProperty("used_capacity", "Not Available"))));
                diskGroupProps.setProperty("free_capacity",
                        String.valueOf(SANCliUtil.covertToGB(diskGroupProps.getProperty("free_capacity", "Not Available"))));

                String num_luns = diskGroupProps.getProperty("num_luns", "Not Available");
                // Only the text before the first dash is kept, trimmed, e.g. "12 - 3" gives "12";
                // a value without a dash is kept whole.
                if (num_luns.contains("-")) {
                    num_luns = num_luns.substring(0, num_luns.indexOf("-"));
                }
                diskGroupProps.setProperty("num_luns", num_luns.trim());

                String num_disks = diskGroupProps.getProperty("num_disk_volumes", "Not Available");
                if (num_disks.contains("-")) {
                    num_disks = num_disks.substring(0, num_disks.indexOf("-"));
                }
                diskGroupProps.setProperty("num_disk_volumes", num_disks.trim());

                // Check for the disk group
                if (!this.isModeller && groupIdFromDB != null) {
                    String groupId = diskGroupProps.getProperty("id");
                    if (!groupIdFromDB.containsKey(groupId)) {
                        // New disk group
                        SANCliUtil.storeComponentsAndCreateMO(this.dataObject, diskGroupProps, compMap, true);
                        continue;
                    }
                    groupIdFromDB.remove(groupId);

                    // Update disk group database
                    Map<String, String> primaryKeyColumns = new HashMap<>();
                    primaryKeyColumns.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                    primaryKeyColumns.put("GROUP_ID", groupId); // No I18N
                    diskGroupProps.put("primaryKeyColumns", primaryKeyColumns); // No I18N
                }
                SANCliUtil.storeComponentsAndCreateMO(this.dataObject, diskGroupProps, compMap, this.isModeller);
            }

        }

        if (groupIdFromDB != null && !groupIdFromDB.isEmpty()) {
            HashMap map = new HashMap();
            map.put("RAID_ID", this.moid); // No I18N

            for (String groupid : groupIdFromDB.keySet()) {
                map.put("GROUP_ID", groupid); // No I18N
                SANDBUtil.deleteRow(tableName, map);
                // Sending event info to event log
                Properties eventProps = new Properties();
                eventProps.put("state", "non-recoverable error");
                eventProps.put("RAID_ID", String.valueOf(this.moid)); // No I18N
                eventProps.put("moName", this.moName); // No I18N
                eventProps.put("componentType", this.componentType);
                // The deletion event names the group by its id, not by a stored name.
                eventProps.put("eventMsg", groupid + " is deleted."); // No I18N
                SANCliUtil.eventManager(eventProps);
            }
        }
    }

    /**
     * The remaining component kinds are not collected for this device, and each such method
     * returns false without running a command.
     */
    @Override
    public boolean getPort() throws Exception {
        return false;
    }

    @Override
    public boolean getController() throws Exception {
        return false;
    }

    @Override
    public boolean getHost() throws Exception {
        return false;
    }

    @Override
    public boolean getLun() throws Exception {
        return false;
    }

    @Override
    public boolean getJobs() throws Exception {
        return false;
    }

    @Override
    public boolean getNode() throws Exception {
        return false;
    }

    @Override
    public void getPerformanceMonitors(Vector pd, ArrayList<String> toNotPollMonitors) throws Exception {
        // Mover names are read from the database once per call, not from the device.
        Map<String, String> moverNameMap = getMoverIdandName();
        LinkedHashMap<String, Map> perfMonitor = this.xml.getPerformanceMap();

        List<ComponentModel> compList = new ArrayList<>();
        Iterator key;
        Map<String, List<LinkedHashMap<String, String>>> parsedResponseMap = new LinkedHashMap<>();
        for (key = pd.iterator(); key.hasNext();) {
            PolledData polledData = (PolledData) key.next();
            String monitor = polledData.getName();
            // Skips monitors whose names are listed in toNotPollMonitors.
            if (toNotPollMonitors == null || !toNotPollMonitors.contains(monitor)) {
                out.info("Polling for " + monitor + " started");
                Map<String, String> propertyMap = perfMonitor.get(monitor);
                out.info("propertyMap : " + propertyMap);

                if ((propertyMap != null) && !propertyMap.isEmpty()) {
                    String command = propertyMap.get("command") != null ? propertyMap.get("command").trim() : null;
                    // A monitor whose map has no command is skipped without a value.
                    if (command == null) {
                        continue;
                    }
                    else if (command.contains("$mover_name$")) { // Commands related to Mover
                        getMoverStatsData(command, monitor, propertyMap, moverNameMap, parsedResponseMap, compList);
                    }
                    else { // Commands related to StorageSystem
                        getStorageSystemStatsData(command, monitor, propertyMap, moverNameMap, parsedResponseMap, compList);
                    }
                }
            }
        }

        // Each collected value is stored under its monitor name; no values are stored when every
        // monitor was skipped or failed.
        for (ComponentModel compModel : compList) {
            String compName = compModel.getComponentName();

            storeStatisticsData(compModel, compName);
        }
    }

    private void getStorageSystemStatsData(String command, String monitor, Map<String, String> propertyMap, Map<String, String> moverNameMap,
            Map<String, List<LinkedHashMap<String, String>>> parsedResponseMap, List<ComponentModel> compList) {
        try {
            String read = propertyMap.get("read");

            // For file- keys, $fileName$ is replaced with every stored file system name joined by
            // commas in the map's iteration order, e.g. fs1 and fs2 give "fs1,fs2"; with no names
            // the list is empty.
            if (read.contains("file-")) {
                Map<String, String> fileNameArr = SANCliUtil.getIdAndName(this.moid, "RAID_ID", "VNXFileSystem", "FS_ID", "FS_NAME");
                String fileNames = "";
                for (String name : fileNameArr.values()) {
                    fileNames += (name + ",");
                }

                if (fileNames.contains(",")) {
                    fileNames = fileNames.substring(0, fileNames.length() - 1);
                }

                if (command.contains("$fileName$")) {
                    command = command.replace("$fileName$", fileNames);
                }

            }
            else if (read.contains("storagename-")) {
                // For storagename- keys, $storageName$ is replaced the same way with the stored
                // attached-storage names.
                Map<String, String> fileNameArr = SANCliUtil.getIdAndName(this.moid, "RAID_ID", "VNXAttachedStorage", "STORAGE_ID", "ARRAY_NAME");
                String storageNames = "";
                for (String name : fileNameArr.values()) {
                    storageNames += (name + ",");
                }

                if (storageNames.contains(",")) {
                    storageNames = storageNames.substring(0, storageNames.length() - 1);
                }

                if (command.contains("$storageName$")) {
                    command = command.replace("$storageName$", storageNames);
                }

            }
            String referName = propertyMap.get("referName") != null ? propertyMap.get("referName").trim() : null;
            String unitConversion = propertyMap.get("unitConversion") != null ? propertyMap.get("unitConversion").toLowerCase() : null;
            String startswith = propertyMap.get("startswith") != null ? propertyMap.get("startswith") : null;

            List<LinkedHashMap<String, String>> perfList = null;

            // The cache is keyed by the command after placeholders are filled, so only identical
            // final commands share a response.
            if (parsedResponseMap.containsKey(command)) {
                perfList = parsedResponseMap.get(command);
            }
            else {
                String response = null;
                try {
                    response = getResponse(command);
                    out.fine("response before parsing: " + response);
                    if (read.contains("storagename-")) {
                        String resp = "";
                        // Keeps each block from one "Disk Groups" to the next, one per line. When
                        // no later marker follows, the last block runs to the end of the response.
                        while (response.contains("Disk Groups")) {
                            int firstIndex = response.indexOf("Disk Groups");
                            int lastIndex = response.indexOf("Disk Groups", firstIndex + 1);
                            if (lastIndex < 0) {
                                resp += response.substring(firstIndex) + "\n";
                                break;
                            }
                            resp += response.substring(firstIndex, lastIndex) + "\n";
                            response = response.substring(lastIndex + 1);
                        }
                        response = resp;
                    }
                    // The text is split into records at the monitor's startswith key; a response
                    // that fails to fetch or parse is logged and leaves perfList null, which ends
                    // this monitor below.
                    perfList = parseResponse(response, startswith);
                    if (!perfList.contains(command)) {
                        parsedResponseMap.put(command, perfList);
                    }
                }
                catch (Exception e) {
                    out.throwing(e);
                }
            }
            if ((perfList == null) || perfList.isEmpty()) {
                return;
            }

            // Empty referName or unitConversion values from the model count as not set.
            if ((referName != null) && (referName.length() < 1)) {
                referName = null;
            }

            if ((unitConversion != null) && (unitConversion.length() < 1)) {
                unitConversion = null;
            }

            for (int i = 0; i < perfList.size(); i++) {
                String val = "0"; // No I18N
                LinkedHashMap<String, String> perfListMap = perfList.get(i);
                val = perfListMap.get(read) != null ? perfListMap.get(read).trim() : "";

                // The three capacity monitors ignore the read key and sum all rows the same way
                // getCluster does, in MB.
                if (monitor.equals("EMCVNXFile_Capacity Utilization") || monitor.equals("EMCVNXFile_Raid_FreeCapacity")
                        || monitor.equals("EMCVNXFile_Raid_UsedCapacity")) {
                    double SYSTEM_CAPACITY = 0;
                    double USED_CAPACITY = 0;
                    double FREE_CAPACITY = 0;

                    for (i = 0; perfList != null && i < perfList.size(); i++) {
                        LinkedHashMap<String, String> map = perfList.get(i);
                        try {
                            USED_CAPACITY += Long.parseLong(map.get("used_mb").trim());
                            SYSTEM_CAPACITY += Long.parseLong(map.get("potential_mb").trim()) + Long.parseLong(map.get("total_mb").trim());
                        }
                        catch (Exception e) {
                        }
                    }
                    FREE_CAPACITY = SYSTEM_CAPACITY - USED_CAPACITY;

                    if (monitor.equals("EMCVNXFile_Capacity Utilization")) {
                        // Utilization is used over system times 100, e.g. 250 of 1000 MB gives
                        // "25.0", later cut to "25"; free and used are the MB sums.
                        val = String.valueOf((USED_CAPACITY / SYSTEM_CAPACITY) * 100);
                    }
                    else if (monitor.equals("EMCVNXFile_Raid_FreeCapacity")) {
                        val = String.valueOf(FREE_CAPACITY);
                    }

                    else if (monitor.equals("EMCVNXFile_Raid_UsedCapacity")) {
                        val = String.valueOf(USED_CAPACITY);
                    }
                }
                else if (read.contains("storagename-")) {
                    // For storage-name keys the column read is the part after the first dash, e.g.
                    // storagename-x reads column x of each row.
                    read = read.split("-")[1];
                    val = perfListMap.get(read) != null ? perfListMap.get(read).trim() : "";
                }
                else if (read.contains("-size-")) {
                    // Size keys have the form kind-key-part, e.g. volume-size-total: rows are
                    // filtered by the row's type, then the part picks a figure from the key's
                    // text.
                    String type = perfListMap.get("type").trim();
                    String toReadType = read.split("-")[0].trim();
                    // Skip rows whose type does not belong to the monitored kind
                    if (type != null && !toReadType.equalsIgnoreCase("file")
                            && ((toReadType.equalsIgnoreCase("volume") && type.equalsIgnoreCase("disk"))
                            || (toReadType.equalsIgnoreCase("disk") && !type.equalsIgnoreCase("disk")))) {
                        continue;
                    }
                    // With no part matching below, the raw text of the key is kept as the value.
                    val = (perfListMap.get(read.split("-")[1].trim()) != null) ? perfListMap.get(read.split("-")[1].trim()).trim() : null;
                    String toRead = read.split("-")[2].trim();
                    if (val != null) {
                        if (val.contains("total") && val.contains("avail") && toRead.equals("total")) {

                            val = String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(val.substring(val.indexOf("total"),
                                    val.indexOf("avail")))));
                        }
                        else if (val.contains("avail") && val.contains("used") && toRead.equals("avail")) {

                            val = String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(val.substring(val.indexOf("avail"),
                                    val.indexOf("used")))));
                        }
                        else if (val.contains("used") && val.contains("(") && toRead.equals("used")) {

                            val = String.valueOf(SANCliUtil.covertMBToGB(this.getOnlyNumbers(val.substring(val.indexOf("used"),
                                    val.indexOf("(")))));
                        }
                        else if (val.contains("(") && val.contains(")") && toRead.equals("usedpercent")) {

                            val = String.valueOf(this.getOnlyNumbers(val.substring(val.indexOf("("), val.indexOf(")"))));
                        }
                    }
                }
                if (val.length() >= 1) {
                    ComponentProperty prop = new ComponentProperty();
                    prop.setComponentName(monitor);
                    Map<String, Object> map = new HashMap<>();
                    map.put("DEVICE_ID", this.moid); // No I18N
                    // The instance name is the device's display name, plus an underscore and the
                    // referName column value when that value is longer than one character.
                    String name = SANUtil.getDisplayName(this.moName);
                    if (referName != null) {
                        String tempName = (perfListMap.get(referName) != null) ? perfListMap.get(referName).trim() : "";
                        if (tempName.length() > 1) {
                            name += "_" + tempName;
                        }
                    }
                    map.put("NAME", name);
                    // Conversions named mb-tb, mb-gb and bytes-gb are applied; any other
                    // unitConversion value leaves the number unchanged.
                    if (unitConversion != null) {
                        if (unitConversion.equals("mb-tb")) { // No I18N
                            val = String.valueOf(SANCliUtil.covertMBToTB(val));
                        }
                        else if (unitConversion.equalsIgnoreCase("mb-gb")) { // No I18N
                            val = String.valueOf(SANCliUtil.covertMBToGB(val));
                        }
                        else if (unitConversion.equalsIgnoreCase("bytes-gb")) { // No I18N
                            val = String.valueOf(SANCliUtil.covertToGB(val));
                        }
                    }
                    // Everything from the last dot on is dropped, so 25.75 is stored as 25,
                    // truncated rather than rounded.
                    if (val.contains(".")) {
                        val = val.substring(0, val.lastIndexOf("."));
                    }

                    out.info("Adding to Component List" + monitor + " -- " + val);
                    map.put(monitor, val);
                    prop.setPropertyMap(map);
                    compList.add(prop);
                }
            }
        }
        catch (Exception e) {
            out.throwing(e);
        }
    }

    private void getMoverStatsData(String command, String monitor, Map<String, String> propertyMap, Map<String, String> moverNameMap,
            Map<String, List<LinkedHashMap<String, String>>> parsedResponseMap, List<ComponentModel> compList) {
        out.fine("moverNameMap : " + moverNameMap);

        // The template is kept apart because command is overwritten for each mover.
        String perfCommand = command;
        for (String moverId : moverNameMap.keySet()) {

            String moverName = moverNameMap.get(moverId);
            out.fine(moverId + " -- " + moverName);

            try {
                command = perfCommand.replace("$mover_name$", moverName);
                out.fine("command : " + command);
                String read = propertyMap.get("read");
                String referName = propertyMap.get("referName") != null ? propertyMap.get("referName").trim() : null;
                String unitConversion = propertyMap.get("unitConversion") != null ? propertyMap.get("unitConversion").toLowerCase() : null;

                List<LinkedHashMap<String, String>> perfList = null;
                if (parsedResponseMap.containsKey(command)) {
                    perfList = parsedResponseMap.get(command);
                }
                else {
                    String response = null;
                    try {
                        response = getResponse(command);
                        // Output from the Summary marker on is dropped, so only the detail rows
                        // reach the CSV parser.
                        if ((response != null) && response.contains("Summary")) {
                            response = response.substring(0, response.indexOf("Summary"));
                        }
                    }
                    catch (Exception e) {
                        out.throwing(e);
                    }
                    out.fine("response before parsing: " + response);
                    // The header is the line starting with quoted Timestamp; the echoed command
                    // line is skipped.
                    perfList = parseCSVResponse(response, "\"Timestamp\"", command, ","); // No I18N;
                }
                if ((perfList == null) || perfList.isEmpty()) {
                    continue;
                }

                if (!perfList.contains(command.trim())) {
                    parsedResponseMap.put(command.trim(), perfList);
                }

                if ((referName != null) && (referName.length() < 1)) {
                    referName = null;
                }

                if ((unitConversion != null) && (unitConversion.length() < 1)) {
                    unitConversion = null;
                }

                for (int i = 0; i < perfList.size(); i++) {
                    String val = "0"; // No I18N
                    LinkedHashMap<String, String> perfListMap = perfList.get(i);
                    // With read set to all, referName is a regex over column names and the value
                    // is the sum of every matching column, each rounded through
                    // SANCliUtil.roundDouble, e.g. matching columns 2.0 and 3.0 give 2 and then 5.
                    // A value that fails to parse leaves the running sum unchanged.
                    if ((referName != null) && read.equalsIgnoreCase("all")) {
                        LinkedHashMap<String, String> perfValueMap = perfList.get(i);
                        Pattern pattern = Pattern.compile(referName);
                        for (String keyName : perfValueMap.keySet()) {
                            Matcher matcher = pattern.matcher(keyName);
                            if (matcher.find()) {
                                try {
                                    val = String.valueOf((Integer.parseInt(val) + SANCliUtil.roundDouble(
                                            Double.parseDouble(perfValueMap.get(keyName)), 0)));
                                    if (val.contains(".")) {
                                        val = val.substring(0, val.indexOf("."));
                                    }
                                }
                                catch (Exception e) {
                                }
                            }
                        }
                    }
                    else {

                        // Otherwise the value is the trimmed read column, or empty, which adds no
                        // entry for that row.
                        val = perfListMap.get(read) != null ? perfListMap.get(read).trim() : "";

                    }
                    if (val.length() >= 1) {
                        ComponentProperty prop = new ComponentProperty();
                        prop.setComponentName(monitor);
                        Map<String, Object> map = new HashMap<>();
                        map.put("DEVICE_ID", this.moid); // No I18N
                        String name = SANUtil.getDisplayName(this.moName);
                        // Instance name is the mover name, an underscore, and the device's display
                        // name, so each mover gets its own series.
                        map.put("NAME", moverName + "_" + name);
                        if (val.contains(".")) {
                            val = val.substring(0, val.lastIndexOf("."));
                        }

                        out.info("Adding to Component List" + monitor + " -- " + val);
                        map.put(monitor, val);
                        prop.setPropertyMap(map);
                        compList.add(prop);
                    }
                }
            }
            catch (Exception e) {
                out.throwing(e);
            }
        }
    }

    /**
     * Keeps only the digit characters of the trimmed input, e.g. " total = 1,024 " gives "1024";
     * dots and minus signs are dropped too, so 12.5 becomes 125. Null or digit-free input gives an
     * empty string.
     */
    private static String getOnlyNumbers(String input) throws Exception {
        String out = "";

        if (input != null) {
            input = input.trim();
            for (char c : input.toCharArray()) {
                if (Character.isDigit(c)) {
                    out += c;
                }
            }
        }
        return out;
    }

    /**
     * Stores one value: builds a statistics model named metricsName holding a single instance
     * keyed by the property map's NAME, with the value under metricsName as text, and hands it to
     * statisticsUtil under moName. A null property map stores nothing.
     */
    public void storeStatisticsData(ComponentModel componentModel, String metricsName) throws Exception {

        String name;
        if (componentModel.getPropertyMap() == null) {
            return;
        }

        StatisticsModel statisticsModel = new StatisticsModel(metricsName, new HashMap(), null, null);
        out.fine("componentModel.getPropertyMap() : " + componentModel.getPropertyMap());
        name = (String) componentModel.getPropertyMap().get("NAME");

        // String.valueOf turns a missing value into the text "null", which is stored as is.
        statisticsModel.getInstanceValueMap().put(name, String.valueOf(componentModel.getPropertyMap().get(metricsName)));
        this.statisticsUtil.storeStatistcisInfo(this.moName, statisticsModel);
    }

    /**
     * Merges stored physical and virtual movers for this device into one id-to-name map; an id
     * present in both tables keeps the virtual entry, which is added last. A failed lookup is
     * ignored, so the result may hold one table or be empty.
     */
    public Map<String, String> getMoverIdandName() {
        Map<String, String> toRet = new HashMap<>();
        try {
            toRet.putAll(SANCliUtil.getIdAndName(this.moid, "RAID_ID", "VNXDataMover", "MOVER_ID", "MOVER_NAME"));
        }
        catch (Exception e) {
        }
        try {
            toRet.putAll(SANCliUtil.getIdAndName(this.moid, "RAID_ID", "VNXVirtualDataMover", "MOVER_ID", "MOVER_NAME"));
        }
        catch (Exception e) {
        }
        return toRet;
    }
}
