/*
 * Collects inventory and performance data from a storage array through SSH command-line calls. It
 * parses the array's quoted, comma-separated output into ordered header-to-value rows and stores
 * them as component rows and managed objects. In modeller mode every parsed row is stored as new.
 * Otherwise each collector loads the ids already stored for this array, updates the rows it sees
 * again, inserts unseen ones and, for most component kinds, deletes ids the array no longer
 * reports. In modeller mode the array's name and id come only from getCluster, so it must run
 * before the other collectors, which write that id into every row.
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
 * getInstance builds and fills each instance, and the collector methods share its per-device state
 * and response cache, so one instance serves one array.
 */
public class EMCVNXe3Util implements CLIUtils {

    /**
     * Managed-object name of the array, used as parentKey and as the suffix of child
     * managed-object names. It is read from deviceProps outside modeller mode; in modeller mode
     * getCluster sets it.
     */
    private String moName = null;
    /**
     * Array id written as RAID_ID or DEVICE_ID into every stored row. It stays -1 until
     * getInstance parses it or getCluster sets it, and rows stored while it is -1 carry that
     * value.
     */
    private long moid = -1;
    /**
     * Connection and identity settings the object was built from; getCluster reads name, vendor,
     * timeout and credential values from it.
     */
    private Properties deviceProps = null;
    /**
     * Chooses between storing every row as new (true) and reconciling with rows already in the
     * database (false).
     */
    private boolean isModeller = false;
    /**
     * Per-model parser that supplies the column maps and source table for each component id, and
     * the performance monitor settings.
     */
    private XmlParserForModel xml = null;
    /**
     * Null means no helper; isSSHConnected and getResponse depend only on this being non-null.
     */
    private CLIHelper cliHelper = null;
    /**
     * Command strings for the model, filled in getInstance; each collector sends one of its
     * fields.
     */
    private StorageCLICommands cliCommands = null;
    /**
     * Passed unchanged to every store and update call.
     */
    public DataObject dataObject = null;
    public TopoAPI topoApi;
    /**
     * No code in this class assigns it; getPerformanceMonitors hands it to the statistics store as
     * it is, null unless a caller sets it.
     */
    public StatisticsPollUtil statisticsUtil = null;
    /**
     * Default type, replaced in getCluster by the device's "type" property and used as the
     * managed-object type.
     */
    private String componentType = "EMC VNXe 3 Series";
    private static SANLogger out = new SANLogger(EMCVNXe3Util.class.getName());
    /**
     * Response cache keyed by exact command text, kept for the life of the instance with no
     * eviction. A second call for the same command returns the first text even if the device has
     * changed since.
     */
    private Map<String, String> outputMap = new HashMap<>();
    private String modelId = null;
    /**
     * Display name derived from moName, used as the NAME of performance rows that have no
     * referName column.
     */
    private String moDisplayName = null;

    /**
     * Reports only whether a helper object exists, not whether the remote session is still open.
     */
    @Override
    public boolean isSSHConnected() {
        return cliHelper != null;
    }

    /**
     * Sends one command and caches the string form of the whole response map. For example,
     * getCluster and getStoragePool both send the storage pool command, and the second call is
     * served from the cache. A null response is not cached, so the next call retries the device.
     */
    public String getResponse(String command) throws Exception {
        if (outputMap.containsKey(command)) {
            return outputMap.get(command);
        }
        List<String> cmdList = new ArrayList<>();
        cmdList.add(command);
        Map<String, String> resp = getResponse(cmdList);
        if (resp != null) {
            outputMap.put(command, resp.toString());
        }
        return resp != null ? resp.toString() : null;
    }

    /**
     * Returns null and logs a warning when no helper exists; parseCSVResponse turns that null into
     * an empty list, so collectors then store nothing.
     */
    @Override
    public Map<String, String> getResponse(List<String> commands) throws Exception {
        Map<String, String> resp = null;
        if (isSSHConnected()) {
            resp = cliHelper.getResponse(commands);
        } else {
            out.warning("Device not connected");
        }
        return resp;
    }

    /**
     * Passes when the test command returns any non-null response, whatever its content.
     */
    @Override
    public boolean testConnection() throws Exception {
        return getResponse(getTestConnectionCommand()) != null;
    }

    @Override
    public String getTestConnectionCommand() {
        return cliCommands.testConnection;
    }

    /**
     * Non-modeller instance without a data object.
     */
    public static EMCVNXe3Util getInstance(Properties deviceProps) throws Exception {
        return getInstance(deviceProps, null, false);
    }

    /**
     * Non-modeller instance that stores through the given data object.
     */
    public static EMCVNXe3Util getInstance(Properties deviceProps, DataObject dataObject) throws Exception {
        return getInstance(deviceProps, dataObject, false);
    }

    /**
     * Builds the helper's connection map from deviceProps, then loads the model's commands and
     * parser. Defaults: prompt from cliprompt, then prompt, then "$"; port "22"; request timeout
     * "10000". The device name and id are read here only outside modeller mode.
     */
    public static EMCVNXe3Util getInstance(Properties deviceProps, DataObject dataObject, boolean isModeller) throws Exception {
        EMCVNXe3Util util = new EMCVNXe3Util();
        CLIHelper helper = null;
        Map<String, String> propertyMap = new HashMap<String, String>();
        // Read with get and a cast rather than getProperty, so a non-String value throws
        // ClassCastException here.
        propertyMap.put("ipaddress", (String) deviceProps.get("ipAddress"));
        propertyMap.put("username", deviceProps.getProperty("username"));
        propertyMap.put("password", deviceProps.getProperty("password"));
        propertyMap.put("prompt", deviceProps.getProperty("cliprompt", deviceProps.getProperty("prompt", "$")));
        propertyMap.put("port", deviceProps.getProperty("port", "22"));
        propertyMap.put("requestTimeOut", deviceProps.getProperty("requestTimeOut", "10000"));
        helper = new RemoteCLIHelperImpl(propertyMap, false);
        util.cliHelper = helper;
        util.deviceProps = deviceProps;
        util.modelId = deviceProps.getProperty("modelId");
        util.xml = new XmlParserForModel(util.modelId);
        util.isModeller = isModeller;
        // In modeller mode moName and moid keep their defaults until getCluster creates the
        // managed object.
        if (!util.isModeller) {
            util.moName = deviceProps.getProperty("moName");
            // Defaults to -1 when absent; a non-numeric value throws NumberFormatException and no
            // instance is returned.
            util.moid = Long.parseLong(deviceProps.getProperty("moid", "-1"));
            if (util.moName != null) {
                util.moDisplayName = SANUtil.getDisplayName(util.moName);
            }
        }
        util.cliCommands = new StorageCLICommands();
        // Fills the fields of the commands object for this model id; later collectors read those
        // fields.
        util.cliCommands.getStorageCommandsForModel(deviceProps.getProperty("modelId"), util.cliCommands);
        util.dataObject = dataObject;
        return util;
    }

    /**
     * Comma-delimited parse with no command-echo filtering.
     */
    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith) {
        return parseCSVResponse(response, startswith, null);
    }

    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command) {
        return parseCSVResponse(response, startswith, null, ",");
    }

    /**
     * The first line that starts with startswith, or the first line at all when startswith is
     * null, becomes the header, and every following line is a data row. Lines before the header
     * are dropped. Example: header "ID","Name" and row "1","pool a" give one map {ID=1, Name=pool
     * a}, with columns in header order. Null input gives an empty list, never null.
     */
    @Override
    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command, String delim) {
        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<LinkedHashMap<String, String>>();
        if (response == null) {
            return parsedResp;
        }
        List<String> tableHeaderList = null;
        String[] responseLineArr = response.split("\n");
        for (String resp : responseLineArr) {
            // Skips a line that echoes the command text. With a null command, equals never
            // matches, so nothing is skipped.
            if (resp.trim().equals(command)) {
                continue;
            }
            if (tableHeaderList == null) {
                // Only the first matching line becomes the header, because tableHeaderList is
                // non-null from then on.
                if (startswith == null || resp.startsWith(startswith)) {
                    String[] headerColumns = resp.split(delim);
                    for (String column : headerColumns) {
                        // Removes a surrounding pair of quotes, or only a trailing quote, from
                        // each header name so keys read plainly, such as ID instead of "ID".
                        if (column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(1, column.lastIndexOf("\""));
                        } else if (!column.startsWith("\"") && column.endsWith("\"")) {
                            column = column.substring(0, column.lastIndexOf("\""));
                        }
                        if (tableHeaderList == null) {
                            tableHeaderList = new ArrayList<String>();
                        }
                        tableHeaderList.add(column.trim());
                    }
                    out.fine("tableHeaderList : " + tableHeaderList);
                }
            } else {
                // String.split drops trailing empty strings, so "1","a", would give two values
                // against three headers; the added space keeps the last empty column.
                if (resp.endsWith(delim)) {
                    resp = resp + " ";
                }
                String[] valuearr = resp.split(delim);
                // A plain split also cuts inside quoted values that contain the delimiter; in that
                // case the line is re-split only at "," between quotes.
                if (valuearr.length != tableHeaderList.size()) {
                    valuearr = splitForCSV(resp);
                }
                // Rows whose value count still differs from the header count are dropped without a
                // log entry.
                if (valuearr.length == tableHeaderList.size()) {
                    LinkedHashMap<String, String> respMap = new LinkedHashMap<String, String>();
                    for (int i = 0; i < valuearr.length; i++) {
                        String val = valuearr[i];
                        // Strips repeated surrounding quote pairs, so ""x"" becomes x. An empty
                        // quoted value "" becomes an empty string.
                        while (val.startsWith("\"") && val.endsWith("\"")) {
                            val = val.substring(1, val.lastIndexOf("\"")).trim();
                        }
                        respMap.put(tableHeaderList.get(i), val.trim());
                    }
                    // Each accepted row is also written to the info log.
                    printMap(respMap);
                    parsedResp.add(respMap);
                }
            }
        }
        return parsedResp;
    }

    // Splits a line of quoted values only at the "," separators between them
    private static String[] splitForCSV(String resp) {
        // Example: for "a","b,c","d" the matches of "," give "a" and "b,c", then the remainder
        // "d". The quotes stay on each value for the caller to strip.
        List<String> respArr = new ArrayList<String>();
        String pat = "\",\"";
        Pattern pattern = Pattern.compile(pat);
        Matcher matcher = pattern.matcher(resp);
        int pos = 0;
        while (matcher.find()) {
            // Ends the value one character past the match start so the closing quote of the
            // current value is kept.
            respArr.add(resp.substring(pos, matcher.start() + 1).trim());
            // Starts the next value one character before the match end so its opening quote is
            // kept.
            pos = matcher.end() - 1;
        }
        // Adds the text after the last separator as the final value. Without any match the whole
        // line is one value.
        if (pos < resp.length()) {
            respArr.add(resp.substring(pos));
        }
        return respArr.toArray(new String[respArr.size()]);
    }

    @Override
    public void printMap(LinkedHashMap<String, String> map) {
        for (String key : map.keySet()) {
            out.info(key + " -- " + map.get(key));
        }
        out.info("\n");
    }

    @Override
    public void setRaidNameAndMOID(String name, long id) {
        moName = name;
        moid = id;
    }

    /**
     * Splits a leading number from its unit. Examples: "10 Gbps" gives {"10","Gbps"}; "Auto" gives
     * {"","Auto"}. An all-digit value such as "1000" never reaches a non-digit, so the defaults
     * {"0","Not Available"} are returned, as they are for null.
     */
    private String[] getSpeedAndUnit(String speed) throws Exception {
        String[] speedArr = new String[2];
        speedArr[0] = "0";
        speedArr[1] = "Not Available";
        if ((speed == null) || (speed.equals("Not Available"))) {
            return speedArr;
        }
        for (int i = 0; i < speed.length(); i++) {
            if (!Character.isDigit(speed.charAt(i))) {
                speedArr[0] = speed.substring(0, i).trim();
                speedArr[1] = speed.substring(i).trim();
                break;
            }
        }
        return speedArr;
    }

    @Override
    public long getCluster() throws Exception {
        componentType = deviceProps.getProperty("type", componentType);
        Properties clusterProps = new Properties();
        // Component ids "1,2" select which column maps the store call applies to these properties.
        LinkedHashMap compMap = xml.getComponentMapforList("1,2");
        // All general and version rows are copied into one Properties object, so a key repeated in
        // a later row overwrites the earlier value.
        List<LinkedHashMap<String, String>> clusterGeneralList = parseCSVResponse(getResponse(cliCommands.storageGeneral), "\"System name\"");
        for (int i = 0; i < clusterGeneralList.size(); i++) {
            SANCliUtil.copyResponseToProperties(clusterGeneralList.get(i), clusterProps);
        }
        List<LinkedHashMap<String, String>> clusterVersionList = parseCSVResponse(getResponse(cliCommands.version), "\"ID\"");
        for (int i = 0; i < clusterVersionList.size(); i++) {
            SANCliUtil.copyResponseToProperties(clusterVersionList.get(i), clusterProps);
        }
        List<LinkedHashMap<String, String>> storagePoolSizeList = parseCSVResponse(getResponse(cliCommands.storagePool), "\"ID\"");
        long SYSTEM_CAPACITY = 0;
        long USED_CAPACITY = 0;
        long FREE_CAPACITY = 0;
        long CONFIG_CAPACITY = 0;
        // Sums Subscription as used and Total space as configured capacity over all pools. The
        // same pool command feeds getStoragePool later through the cache.
        for (int i = 0; (storagePoolSizeList != null) && i < storagePoolSizeList.size(); i++) {
            LinkedHashMap<String, String> map = storagePoolSizeList.get(i);
            // A row with a missing column or a non-numeric value throws and is skipped without a
            // log entry, leaving the totals short by that pool.
            try {
                // Keeps only the number before the parenthesised part. Example: "1099511627776
                // (1.0T)" becomes 1099511627776.
                String used = (map.get("Subscription").contains("(")) ? map.get("Subscription").substring(0, map.get("Subscription").indexOf("(")).trim() : map.get("Subscription").trim();
                String config = (map.get("Total space").contains("(")) ? map.get("Total space").substring(0, map.get("Total space").indexOf("(")).trim() : map.get("Total space").trim();
                USED_CAPACITY += Long.parseLong(used);
                CONFIG_CAPACITY += Long.parseLong(config);
            } catch (Exception ex) {
            }
        }
        // System capacity is the sum of the Size column over all rows of the storage size output.
        List<LinkedHashMap<String, String>> storageSizeList = parseCSVResponse(getResponse(cliCommands.storageSize), "\"Name\"");
        for (int i = 0; (storageSizeList != null) && i < storageSizeList.size(); i++) {
            LinkedHashMap<String, String> map = storageSizeList.get(i);
            try {
                String system = (map.get("Size").contains("(")) ? map.get("Size").substring(0, map.get("Size").indexOf("(")).trim() : map.get("Size").trim();
                SYSTEM_CAPACITY += Long.parseLong(system);
            } catch (Exception ex) {
            }
        }
        // Free capacity is configured minus used, for example 10000 - 4000 = 6000. It goes
        // negative when subscription exceeds total space.
        FREE_CAPACITY = CONFIG_CAPACITY - USED_CAPACITY;
        clusterProps.setProperty("Manufacturer", "EMC");
        clusterProps.setProperty("Vendor", deviceProps.getProperty("vendor", "EMC"));
        // All four totals are passed to the TB converter as strings of raw summed numbers.
        clusterProps.setProperty("CONFIG_CAPACITY", String.valueOf(SANCliUtil.covertToTB(String.valueOf(CONFIG_CAPACITY))));
        clusterProps.setProperty("SYSTEM_CAPACITY", String.valueOf(SANCliUtil.covertToTB(String.valueOf(SYSTEM_CAPACITY))));
        clusterProps.setProperty("FREE_CAPACITY", String.valueOf(SANCliUtil.covertToTB(String.valueOf(FREE_CAPACITY))));
        clusterProps.setProperty("USED_CAPACITY", String.valueOf(SANCliUtil.covertToTB(String.valueOf(USED_CAPACITY))));
        // Modeller mode builds the managed-object properties the store call needs to create the
        // array object.
        if (isModeller) {
            Properties moProps = new Properties();
            // Prefers the array's own System name, falling back to the configured name. The name
            // key requires deviceProps to have name, otherwise toLowerCase throws.
            moProps.setProperty("displayName", clusterProps.getProperty("System name", deviceProps.getProperty("name")));
            moProps.setProperty("name", deviceProps.getProperty("name").toLowerCase());
            moProps.setProperty("Vendor", deviceProps.getProperty("vendor", "EMC"));
            moProps.setProperty("modelId", modelId);
            moProps.setProperty("ipAddress", deviceProps.getProperty("ipAddress"));
            moProps.setProperty("type", componentType);
            moProps.setProperty("category", "RAID");
            moProps.setProperty("isContainer", "true");
            moProps.put("isSNMP", false);
            moProps.setProperty("timeout", deviceProps.getProperty("timeout"));
            // A failed DNS lookup is ignored and dnsName is left unset.
            try {
                moProps.setProperty("dnsName", WatchUtil.getDNSName(deviceProps.getProperty("ipAddress")));
            } catch (Exception e) {

            }
            moProps.setProperty("credentialName", deviceProps.getProperty("credentialName"));
            // Availability is derived from Health state, treated as "OK" when the device did not
            // report it.
            moProps.setProperty("availability", String.valueOf(SANCliUtil.getSeverityFromOperStatus(clusterProps.getProperty("Health state", "OK"))));
            clusterProps.put("moProps", moProps);
            // The returned properties carry the created object under "mo"; its name and id are
            // kept for the collectors that follow.
            Properties prop = SANCliUtil.storeComponentsAndCreateMO(dataObject, clusterProps, compMap, isModeller);
            ManagedObject mo = (ManagedObject) prop.get("mo");
            out.info("moname : " + mo.getName() + "moid : " + mo.getMoID());
            setRaidNameAndMOID(mo.getName(), mo.getMoID());
            return moid;
        } else {
            // Outside modeller mode the existing array row is updated, keyed by DEVICE_ID equal to
            // moid.
            Map<String, String> primaryKeyColumns = new HashMap<>();
            primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid));
            clusterProps.put("primaryKeyColumns", primaryKeyColumns);
            SANCliUtil.storeComponentsAndCreateMO(dataObject, clusterProps, compMap, isModeller);
        }
        return 1;
    }

    /**
     * Replaces the value with its GB form, using only the number before "(". A value without "("
     * is converted whole. A missing key is converted as "0".
     */
    private void gbConvertor(Properties props, String key) throws Exception {
        // The value is overwritten in place, so converting the same key twice would convert an
        // already converted value. Example: "2147483648 (2.0G)" is reduced to "2147483648" before
        // conversion.
        String bytes = props.getProperty(key, "0");
        String val = "0";
        if (bytes.contains("(")) {
            val = bytes.substring(0, bytes.indexOf("(")).trim();
        } else {
            val = bytes.trim();
        }
        props.setProperty(key, String.valueOf(SANCliUtil.covertToGB(val)));

    }

    /**
     * Stores one row per processor. Outside modeller mode it updates processors whose ID is
     * already stored and inserts new ones; ids no longer reported are only removed from the local
     * map.
     */
    public void getStorageProcessor() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("3");
        List<LinkedHashMap<String, String>> spList = parseCSVResponse(getResponse(cliCommands.storageProcessor), "\"ID\"");
        Map<String, String> spIdFromDB = null;
        if (!isModeller) {
            // Maps PROCESSOR_ID to NAME for this array; loaded only outside modeller mode, where
            // the loop below reads it.
            spIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", xml.getSourceTableForComponent("3"), "PROCESSOR_ID", "NAME");
        }
        if (spList != null) {
            for (LinkedHashMap<String, String> spMap : spList) {
                Properties spProps = new Properties();
                SANCliUtil.copyResponseToProperties(spMap, spProps);
                spProps.setProperty("RAID_ID", String.valueOf(moid));
                // Memory and cache sizes are stored in GB, each missing one as 0 GB.
                gbConvertor(spProps, "Memory size");
                gbConvertor(spProps, "Read cache size");
                gbConvertor(spProps, "Write cache size");
                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, spProps, compMap, isModeller);
                } else {
                    String id = spProps.getProperty("ID");
                    // An id not yet stored is inserted by passing true as the modeller flag;
                    // continue skips the update below.
                    if (!spIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, spProps, compMap, true);
                        continue;
                    } else {
                        // Removing the id marks it as still present on the device.
                        spIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("PROCESSOR_ID", id);
                        spProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    // The primary key columns make the store call update the existing row rather
                    // than insert.
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, spProps, compMap, isModeller);
                }
            }
        }

    }

    @Override
    public boolean getPort() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("4,11");
        List<LinkedHashMap<String, String>> portList = parseCSVResponse(getResponse(cliCommands.port), "\"ID\"");
        Map<String, String> portIdFromDB = null;
        Map<String, String> processorIdFromDB = null;
        String tableName = xml.getSourceTableForComponent("11");
        // Loaded in both modes so a port's SP id can be shown by processor name, even during
        // modelling when processors were stored earlier in the run.
        processorIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", xml.getSourceTableForComponent("3"), "PROCESSOR_ID", "NAME");
        if (!isModeller) {
            portIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "PORT_NAME", "PROCESSOR_NAME");
        }
        if (portList != null) {
            for (LinkedHashMap<String, String> portMap : portList) {
                Properties portProps = new Properties();
                SANCliUtil.copyResponseToProperties(portMap, portProps);
                portProps.setProperty("RAID_ID", String.valueOf(moid));
                try {
                    // A speed that cannot be split leaves the raw Speed value and no SPEED_UNIT.
                    String[] speed = getSpeedAndUnit(portProps.getProperty("Speed"));
                    portProps.setProperty("Speed", speed[0]);
                    portProps.setProperty("SPEED_UNIT", speed[1]);
                } catch (Exception ex) {
                }
                String SP = portProps.getProperty("SP");
                // Example: SP "x" with a stored processor x named "Proc X" gives PROCESSOR_NAME
                // "Proc X". An SP not found keeps its raw id.
                portProps.setProperty("PROCESSOR_NAME", (processorIdFromDB != null && processorIdFromDB.containsKey(SP)) ? processorIdFromDB.get(SP) : SP);

                Properties moProps = new Properties();
                moProps.setProperty("displayName", portProps.getProperty("ID").trim());
                // Port ID, prefixed and suffixed with the array name, lowercased, so the same port
                // ID on two arrays gives different names.
                moProps.setProperty("name", ("port_" + portProps.getProperty("ID") + this.moName).toLowerCase());
                moProps.setProperty("parentKey", this.moName);
                moProps.setProperty("type", "RAIDControllerPort");
                portProps.put("moProps", moProps);

                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, portProps, compMap, isModeller);
                } else {
                    // IDs are trimmed before lookup so stray spaces in the output still match
                    // stored PORT_NAME values.
                    String id = portProps.getProperty("ID").trim();
                    if (!portIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, portProps, compMap, true);
                        continue;
                    } else {
                        portProps.remove(id);
                        // Ports left in the map after the loop are treated as removed from the
                        // device.
                        portIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("PORT_NAME", id);
                        portProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, portProps, compMap, isModeller);
                }
            }
        }
        // Runs only outside modeller mode, since portIdFromDB stays null in modeller mode.
        if (portIdFromDB != null && !portIdFromDB.isEmpty()) {
            Map<String, String> portMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "PORT_NAME", "DEVICE_ID");
            for (String portId : portIdFromDB.keySet()) {
                // The port's DEVICE_ID resolves its managed-object name; a port id without a
                // DEVICE_ID makes parseLong throw before the try block.
                String portMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(portMOIDFromDB.get(portId)));
                try {
                    // Deletes the topology object, then its ManagedObjectID row, then raises a
                    // deletion event. A failure logs and moves to the next port.
                    TopoUtil.deleteObject(portMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", portMOIDFromDB.get(portId));

                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", portMOName);
                    eventProps.put("componentType", "RAIDControllerPort");
                    eventProps.put("eventMsg", "Port " + portId + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the storage pool = " + portMOName + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
            }
        }

        return true;
    }

    @Override
    public boolean getStoragePool() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("5");
        List<LinkedHashMap<String, String>> poolList = parseCSVResponse(getResponse(cliCommands.storagePool), "\"ID\"");
        Map<String, String> poolIdFromDB = null;
        String tableName = xml.getSourceTableForComponent("5");
        if (!isModeller) {
            poolIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "POOL_ID", "POOL_NAME");
        }
        if (poolList != null) {
            for (LinkedHashMap<String, String> poolMap : poolList) {
                Properties poolProps = new Properties();
                SANCliUtil.copyResponseToProperties(poolMap, poolProps);
                poolProps.setProperty("RAID_ID", String.valueOf(moid));
                // The keys Total space and Remaining space must match the parsed header names
                // exactly. A missing key is stored as 0 GB.
                gbConvertor(poolProps, "Total space");
                gbConvertor(poolProps, "Remaining space");
                Properties moProps = new Properties();
                // The pool's Name is its display name and, with prefix and array suffix, its
                // lowercased managed-object name.
                moProps.setProperty("displayName", poolProps.getProperty("Name"));
                moProps.setProperty("name", ("StoragePool_" + poolProps.getProperty("Name") + this.moName).toLowerCase());
                moProps.setProperty("parentKey", this.moName);
                moProps.setProperty("type", "StoragePool");
                poolProps.put("moProps", moProps);

                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, isModeller);
                } else {
                    // Matches on the trimmed ID, the same text used for the POOL_ID key.
                    String id = poolProps.getProperty("ID").trim();
                    if (!poolIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, true);
                        continue;
                    } else {
                        poolProps.remove(id);
                        poolIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("POOL_ID", id);
                        poolProps.put("primaryKeyColumns", primaryKeyColumns);

                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, poolProps, compMap, isModeller);
                }
            }
        }
        // Only outside modeller mode; each pool still in the map is removed from the topology and
        // the ManagedObjectID table, and an event is raised.
        if (poolIdFromDB != null && !poolIdFromDB.isEmpty()) {
            Map<String, String> poolMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "POOL_ID", "DEVICE_ID");

            for (String poolId : poolIdFromDB.keySet()) {
                String poolMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(poolMOIDFromDB.get(poolId)));
                try {
                    TopoUtil.deleteObject(poolMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", poolMOIDFromDB.get(poolId));

                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", poolMOName);
                    eventProps.put("componentType", "StoragePool");
                    eventProps.put("eventMsg", "StoragePool " + poolId + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the storage pool = " + poolMOName + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
            }
        }
        return true;
    }

    /**
     * Stores iSCSI storage rows keyed by ISCSI_ID. Rows no longer reported are deleted from the
     * source table only, with no managed object or event involved.
     */
    public void getIscsiStorage() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("6");
        String tableName = xml.getSourceTableForComponent("6");
        List<LinkedHashMap<String, String>> iscsiList = parseCSVResponse(getResponse(cliCommands.storageResource), "\"ID\"");
        Map<String, String> iscsiIdFromDB = null;
        if (!isModeller) {
            iscsiIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ISCSI_ID", "NAME");
        }
        if (iscsiList != null) {
            for (LinkedHashMap<String, String> iscsiMap : iscsiList) {
                Properties iscsiProps = new Properties();
                SANCliUtil.copyResponseToProperties(iscsiMap, iscsiProps);
                iscsiProps.setProperty("RAID_ID", String.valueOf(moid));
                // Missing descriptions become "Not Available"; longer ones are cut to their first
                // 250 characters.
                String desc = (iscsiProps.getProperty("Description") != null) ? iscsiProps.getProperty("Description") : "Not Available";
                if (desc.length() >= 250) {
                    desc = desc.substring(0, 250);
                }
                iscsiProps.setProperty("Description", desc);
                // Capacity and protection sizes are stored in GB.
                gbConvertor(iscsiProps, "Total capacity");
                gbConvertor(iscsiProps, "Total protection size");
                gbConvertor(iscsiProps, "Total protection size used");
                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, iscsiProps, compMap, isModeller);
                } else {
                    String id = iscsiProps.getProperty("ID").trim();
                    if (!iscsiIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, iscsiProps, compMap, true);
                        continue;
                    } else {
                        iscsiIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("ISCSI_ID", id);
                        iscsiProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, iscsiProps, compMap, isModeller);
                }
            }
        }
        if (iscsiIdFromDB != null && !iscsiIdFromDB.isEmpty()) {
            // One key map is reused: RAID_ID stays fixed and ISCSI_ID is overwritten for each
            // deleted id.
            HashMap map = new HashMap();
            map.put("RAID_ID", moid);
            for (String iscsiId : iscsiIdFromDB.keySet()) {
                map.put("ISCSI_ID", iscsiId);
                try {
                    SANDBUtil.deleteRow(tableName, map);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the iSCSI Storage = " + iscsiIdFromDB.get(iscsiId) + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
            }
        }
    }

    /**
     * Stores virtual disks as rows and StorageVolume managed objects keyed by VDISK_ID. Its
     * Resource column is renamed from iSCSI id to name, and removed disks lose their managed
     * object and raise an event.
     */
    public boolean getVDisk() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("7");
        String tableName = xml.getSourceTableForComponent("7");
        List<LinkedHashMap<String, String>> vDiskList = parseCSVResponse(getResponse(cliCommands.vDisk), "\"ID\"");
        Map<String, String> vDiskIdFromDB = null;
        Map<String, String> iscsiIdFromDB = null;
        // Reads the iSCSI rows already stored for this array, so Resource is renamed only for ids
        // getIscsiStorage has stored before this call.
        iscsiIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", xml.getSourceTableForComponent("6"), "ISCSI_ID", "NAME");
        if (!isModeller) {
            vDiskIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "VDISK_ID", "VDISK_NAME");
        }
        if (vDiskList != null) {
            for (LinkedHashMap<String, String> iscsiMap : vDiskList) {
                Properties vDiskProps = new Properties();
                SANCliUtil.copyResponseToProperties(iscsiMap, vDiskProps);
                vDiskProps.setProperty("RAID_ID", String.valueOf(moid));
                String desc = (vDiskProps.getProperty("Description") != null) ? vDiskProps.getProperty("Description") : "Not Available";
                if (desc.length() >= 250) {
                    desc = desc.substring(0, 250);
                }
                vDiskProps.setProperty("Description", desc);
                // Sizes are stored in GB, each missing one as 0 GB.
                gbConvertor(vDiskProps, "Size");
                gbConvertor(vDiskProps, "Protection size");
                gbConvertor(vDiskProps, "Protection size used");
                // Example: Resource "r1" with stored iSCSI r1 named "Store 1" becomes "Store 1";
                // an unknown id keeps its raw value.
                String res = vDiskProps.getProperty("Resource") != null ? vDiskProps.getProperty("Resource") : null;
                if (res != null && iscsiIdFromDB.containsKey(res)) {
                    vDiskProps.setProperty("Resource", iscsiIdFromDB.get(res));
                }
                Properties moProps = new Properties();
                moProps.setProperty("displayName", vDiskProps.getProperty("Name"));
                // Managed-object name is prefix, disk Name and array name, lowercased.
                moProps.setProperty("name", ("StorageVolume_" + vDiskProps.getProperty("Name") + this.moName).toLowerCase());
                moProps.setProperty("parentKey", this.moName);
                moProps.setProperty("type", "StorageVolume");
                vDiskProps.put("moProps", moProps);
                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, vDiskProps, compMap, isModeller);
                } else {
                    String id = vDiskProps.getProperty("ID").trim();
                    if (!vDiskIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, vDiskProps, compMap, true);
                        continue;
                    } else {
                        vDiskIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("VDISK_ID", id);
                        vDiskProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, vDiskProps, compMap, isModeller);
                }
            }
        }

        // Outside modeller mode, each disk still in the map is deleted from the topology and
        // ManagedObjectID table and reported by an event; failures are logged per disk.
        if (vDiskIdFromDB != null && !vDiskIdFromDB.isEmpty()) {
            Map<String, String> vDiskMOIDFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "VDISK_ID", "DEVICE_ID");

            for (String vdiskId : vDiskIdFromDB.keySet()) {

                String vdiskMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(vDiskMOIDFromDB.get(vdiskId)));
                try {
                    TopoUtil.deleteObject(vdiskMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", vDiskMOIDFromDB.get(vdiskId));

                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", vdiskMOName);
                    eventProps.put("componentType", "StorageVolume");
                    eventProps.put("eventMsg", "Storage Volume " + vdiskId + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the Storage Volume = " + vdiskMOName + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }

            }
        }

        return true;
    }

    /**
     * Stores NFS shares keyed by ID, with descriptions capped at 250 characters. Shares no longer
     * reported are deleted from the source table only.
     */
    public void getNFS() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("9");
        String tableName = xml.getSourceTableForComponent("9");
        List<LinkedHashMap<String, String>> nfsshareList = parseCSVResponse(getResponse(cliCommands.nfsShare), "\"ID\"");
        Map<String, String> nfsIdFromDB = null;
        if (!isModeller) {
            nfsIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "ID", "NAME");
        }
        if (nfsshareList != null) {
            for (LinkedHashMap<String, String> nfsMap : nfsshareList) {
                Properties nfsProps = new Properties();
                SANCliUtil.copyResponseToProperties(nfsMap, nfsProps);
                nfsProps.setProperty("RAID_ID", String.valueOf(moid));
                String desc = (nfsProps.getProperty("Description") != null) ? nfsProps.getProperty("Description") : "Not Available";
                if (desc.length() >= 250) {
                    desc = desc.substring(0, 250);
                }
                nfsProps.setProperty("Description", desc);
                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, nfsProps, compMap, isModeller);
                } else {
                    String id = nfsProps.getProperty("ID").trim();
                    if (!nfsIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, nfsProps, compMap, true);
                        continue;
                    } else {
                        nfsIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("ID", id);
                        nfsProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, nfsProps, compMap, isModeller);
                }
            }
        }
        if (nfsIdFromDB != null && !nfsIdFromDB.isEmpty()) {
            // RAID_ID stays fixed while ID is overwritten for each share deleted.
            HashMap map = new HashMap();
            map.put("RAID_ID", moid);
            for (String nfsId : nfsIdFromDB.keySet()) {
                map.put("ID", nfsId);
                try {
                    SANDBUtil.deleteRow(tableName, map);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the NFS Share = " + nfsIdFromDB.get(nfsId) + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
            }
        }
    }

    @Override
    public boolean getDisk() throws Exception {
        List<LinkedHashMap<String, String>> getDiskList = parseCSVResponse(getResponse(cliCommands.disk), "\"ID\"");
        ArrayList diskListForStatusPoll = new ArrayList();
        for (LinkedHashMap<String, String> diskMap : getDiskList) {
            Properties diskProps = new Properties();
            Properties Props = new Properties();
            SANCliUtil.copyResponseToProperties(diskMap, Props);
            diskProps.put("MO_PARENT_NAME", moName);
            // Disk name plus array name, lowercased, gives the managed-object name, for example
            // disk_d1 on array a1 gives disk_d1a1.
            diskProps.put("MO_NAME", ("disk_" + Props.getProperty("Name") + moName).toLowerCase());
            diskProps.put("MO_DISPLAY_NAME", Props.getProperty("Name"));
            diskProps.put("MO_TYPE", "DISK");
            diskProps.put("MO_IS_CONTAINER", "false");
            diskProps.put("MO_LOCATION", "Not Available");                   //No I18N
            diskProps.put("MANUFACTURER", Props.getProperty("Manufacturer", "Not Available"));
            diskProps.put("MODEL", Props.getProperty("Model", "Not Available"));
            diskProps.put("FIRMWARE_VERSION", Props.getProperty("Firmware revision", "Not Available"));
            diskProps.put("PARENT_ID", moid);
            // Online and health state both take the number in parentheses from Health state, or 0
            // when there is none.
            diskProps.put("ONLINE_STATE", String.valueOf(getHealthCode(Props.getProperty("Health state"))));
            diskProps.put("HEALTH_STATE", String.valueOf(getHealthCode(Props.getProperty("Health state"))));
            diskProps.put("SPEED", Props.getProperty("Current speed", "Not Available"));
            diskProps.put("RAW_CAPACITY", Props.getProperty("Capacity","Not Available"));
            diskProps.put("CONFIGURED_CAPACITY", Props.getProperty("User capacity"));
            // Configured capacity is stored in GB; raw capacity is stored as reported.
            gbConvertor(diskProps, "CONFIGURED_CAPACITY");
            diskProps.put("PRIMORDIAL", "Not Available");
            diskProps.put("ACCESS", "Not Available");
            diskProps.put("REMOVAL_CONDITIONS", "Not Available");
            diskProps.put("UID", Props.getProperty("ID", "Not Available"));
            diskProps.put("STATS_KEY", Props.getProperty("Name"));
            diskProps.put("WWN", Props.getProperty("WWN", "Not Available"));
            diskProps.put("ASSOCIATED_POOL", Props.getProperty("Pool", "Not Available"));
            diskProps.put("DISK_NAME", Props.getProperty("Name"));
            diskProps.put("SLOT", Props.getProperty("Slot", "Not Available"));
            diskProps.put("ENCLOSURE", Props.getProperty("Enclosure", "Not Available"));
            // Modeller mode adds each disk as it is parsed; otherwise disks are collected for one
            // update after the loop.
            if (isModeller) {
                SANDiskUtil.addDiskDrive(dataObject, modelId, diskProps);
            } else {
                diskListForStatusPoll.add(diskProps);
            }
        }
        if (!isModeller) {
            try {
                // A failure in the batch update or the count update is logged, and the method
                // still returns true.
                SANDiskUtil.updateDiskDrives(dataObject, "66", moid, diskListForStatusPoll);
                Hashtable keyCols = new Hashtable();
                keyCols.put("DEVICE_ID", moid);
                Properties props = new Properties();
                // The count is the number of parsed rows, including rows the update may not have
                // matched.
                props.setProperty("NO_OF_DRIVES", String.valueOf(getDiskList.size()));
                SANCliUtil.updateRowBasedOnPrimaryKeys(keyCols, "Raid", props);
            } catch (Exception e) {
                out.throwing(e);
            }
        } else {
            // Modeller mode writes the drive count through the data object, keyed by DEVICE_ID.
            Hashtable keyCols = new Hashtable();
            keyCols.put("DEVICE_ID", moid);
            Properties props = new Properties();
            props.setProperty("NO_OF_DRIVES", String.valueOf(getDiskList.size()));
            SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyCols, "Raid", props);
        }

        return true;
    }

    @Override
    public boolean getLun() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("10");
        String tableName = xml.getSourceTableForComponent("10");
        List<LinkedHashMap<String, String>> lunList = parseCSVResponse(getResponse(cliCommands.lun), "\"ID\"");
        Map<String, String> lunIdFromDB = null;
        if (!isModeller) {
            lunIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "LUN_ID", "NAME");
        }
        if (lunList != null) {
            for (LinkedHashMap<String, String> lunMap : lunList) {
                Properties lunProps = new Properties();
                SANCliUtil.copyResponseToProperties(lunMap, lunProps);
                lunProps.setProperty("RAID_ID", String.valueOf(moid));
                gbConvertor(lunProps, "Size");
                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, lunProps, compMap, isModeller);
                } else {
                    // The ID is used untrimmed here, both for lookup and for the LUN_ID key.
                    String id = lunProps.getProperty("ID");
                    if (!lunIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, lunProps, compMap, true);
                        continue;
                    } else {
                        lunIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("LUN_ID", id);
                        lunProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, lunProps, compMap, isModeller);
                }
            }
        }
        if (lunIdFromDB != null && !lunIdFromDB.isEmpty()) {
            // RAID_ID stays fixed while LUN_ID is overwritten for each LUN deleted.
            HashMap map = new HashMap();
            map.put("RAID_ID", moid);
            for (String lunId : lunIdFromDB.keySet()) {
                map.put("LUN_ID", lunId);
                try {
                    SANDBUtil.deleteRow(tableName, map);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the LUN = " + lunIdFromDB.get(lunId) + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
            }
        }
        return true;
    }

    /**
     * Stores disk group rows keyed by GROUP_ID, with drive size and capacity stored in GB. Groups
     * no longer reported are deleted from the source table only.
     */
    public void getDiskGroup() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("12");
        String tableName = xml.getSourceTableForComponent("12");
        List<LinkedHashMap<String, String>> diskGroupList = parseCSVResponse(getResponse(cliCommands.diskGroup), "\"ID\"");
        Map<String, String> groupIdFromDB = null;
        if (!isModeller) {
            // Maps GROUP_ID to DRIVE_TYPE; that value appears only in the warning logged when a
            // deletion fails.
            groupIdFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "GROUP_ID", "DRIVE_TYPE");
        }
        if (diskGroupList != null) {
            for (LinkedHashMap<String, String> groupMap : diskGroupList) {
                Properties groupProps = new Properties();
                SANCliUtil.copyResponseToProperties(groupMap, groupProps);
                groupProps.setProperty("RAID_ID", String.valueOf(moid));
                gbConvertor(groupProps, "Drive size");
                gbConvertor(groupProps, "Capacity");
                if (isModeller) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, groupProps, compMap, isModeller);
                } else {
                    String id = groupProps.getProperty("ID");
                    if (!groupIdFromDB.containsKey(id)) {
                        SANCliUtil.storeComponentsAndCreateMO(dataObject, groupProps, compMap, true);
                        continue;
                    } else {
                        groupIdFromDB.remove(id);
                        Map<String, String> primaryKeyColumns = new HashMap<>();
                        primaryKeyColumns.put("RAID_ID", String.valueOf(moid));
                        primaryKeyColumns.put("GROUP_ID", id);
                        groupProps.put("primaryKeyColumns", primaryKeyColumns);
                    }
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, groupProps, compMap, isModeller);
                }
            }
        }
        if (groupIdFromDB != null && !groupIdFromDB.isEmpty()) {
            HashMap map = new HashMap();
            map.put("RAID_ID", moid);
            for (String lunId : groupIdFromDB.keySet()) {
                map.put("GROUP_ID", lunId);
                try {
                    SANDBUtil.deleteRow(tableName, map);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the GROUP = " + groupIdFromDB.get(lunId) + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
            }
        }
    }
    
    @Override
    public boolean getController() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getHost() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getJobs() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<LinkedHashMap<String, String>> parseResponse(String resp, String startswith, String command, String delim) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getNode() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getFileSystem() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getStorageVolume() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the integer inside the first parentheses. Examples: "x (5)" gives 5; "x" without
     * parentheses or null gives 0. Non-numeric text inside the parentheses throws
     * NumberFormatException, which ends getDisk.
     */
    private static int getHealthCode(String statusValue) {
        int code = 0;
        if (statusValue == null) {
            code = 0;
        } else if (statusValue.contains("(") && statusValue.contains(")")) {
            statusValue = statusValue.substring(statusValue.indexOf("(") + 1, statusValue.indexOf(")"));
            code = Integer.parseInt(statusValue);
        }
        return code;
    }

    @Override
    public void getPerformanceMonitors(Vector pd, ArrayList<String> toNotPollMonitor) throws Exception {
        LinkedHashMap<String, Map> perfMonitor = xml.getPerformanceMap();
        List<ComponentModel> compList = new ArrayList<>();
        for (Iterator iter = pd.iterator(); iter.hasNext();) {
            PolledData key = (PolledData) iter.next();
            String monitor = key.getName();
            // Monitors named in the exclusion list are skipped before any command is sent.
            if (toNotPollMonitor != null && toNotPollMonitor.contains(monitor)) {
                continue;
            }
            out.info("Polling for " + monitor + " started");
            Map<String, String> propertyMap = (perfMonitor.get(monitor) != null) ? perfMonitor.get(monitor) : null;
            out.info("propertyMap : " + propertyMap);
            // A monitor with no settings or an empty settings map is logged and skipped.
            if (propertyMap != null && !propertyMap.isEmpty()) {
                String command = (propertyMap.get("command") != null) ? propertyMap.get("command").trim() : null;
                String toRead = (propertyMap.get("read") != null) ? propertyMap.get("read").trim() : null;
                String referName = (propertyMap.get("referName") != null) ? propertyMap.get("referName").trim() : null;
                String unitConversion = (propertyMap.get("unitConversion") != null) ? propertyMap.get("unitConversion").trim() : null;
                String startswith = (propertyMap.get("startswith") != null) ? propertyMap.get("startswith").trim() : null;
                // The read column is required; without it no command is sent for that monitor.
                if (toRead != null && !toRead.isEmpty()) {
                    try {
                        getperformanceData(monitor, command, toRead, referName, unitConversion, startswith, compList);
                    } catch (Exception ex) {
                        out.throwing(ex);
                    }
                } else {
                    out.info("Read Property for " + monitor + " not found or empty in " + modelId + ".xml");
                }
            } else {
                out.info("Property for " + monitor + " not found in " + modelId + ".xml");
            }
        }
        // Stores the collected values only after every monitor has run.
        for (ComponentModel compModel : compList) {
            String compName = compModel.getComponentName();
            SANCliUtil.storeStatisticsData(statisticsUtil, moName, compModel, compName);
        }
    }

    /**
     * Reads the toRead column from every row of the command output and adds one component per
     * usable value, named after referName's column or the array's display name. Monitors sharing a
     * command reuse the cached response.
     */
    public void getperformanceData(String monitor, String command, String toRead, String referName, String unitConversion, String startswith, List<ComponentModel> compList) throws Exception {
        if (startswith != null) {
            // Header names in the output are quoted, so startswith "ID" must match the line prefix
            // "ID" with its quotes.
            startswith = "\"" + startswith + "\"";
        }
        List<LinkedHashMap<String, String>> responseList = parseCSVResponse(getResponse(command), startswith);
        for (LinkedHashMap<String, String> responseMap : responseList) {
            String value = null;
            if (responseMap.containsKey(toRead)) {
                value = responseMap.get(toRead);
            }
            // Missing, empty and "N/A" values are skipped, so a row can yield no component.
            if ((value != null) && !value.isEmpty() && !value.equalsIgnoreCase("N/A")) {
                if (unitConversion != null && !unitConversion.isEmpty()) {
                    // Only the part before "(" is converted when a unit conversion is set.
                    if (value.contains("(")) {
                        value = value.substring(0, value.indexOf("("));
                    }
                    // "bytes-gb" converts to GB and "togbps" to Gbps; any other conversion name
                    // leaves the value unchanged.
                    if (unitConversion.equalsIgnoreCase("bytes-gb")) {
                        value = String.valueOf(SANCliUtil.covertToGB(value));
                    } else if (unitConversion.equalsIgnoreCase("togbps")) {
                        value = SANCliUtil.toGbps(value);
                    } else if (unitConversion.equalsIgnoreCase("status update")) {
                        // The stored value is 5 minus the severity, for example severity 1 stores
                        // 4.
                        value = String.valueOf(5-SANCliUtil.getSeverityFromOperStatus(value));
                    }
                }
                // Only the first matching branch applies. Examples: "12.75" gives "12", "15000rpm"
                // gives "15000" and "80%" gives "80". "10.5%" gives "10", because the text after
                // the last dot is cut before the percent check.
                if (value.contains(".")) {
                    value = value.substring(0, value.lastIndexOf("."));
                }
                else if (value.contains("rpm")) {
                    value = value.replace("rpm", "");
                }
                else if (value.contains("%")) {
                    value = value.replace("%", "");
                }

                // Each value becomes its own ComponentProperty, added to the list of
                // ComponentModel, which it therefore extends.
                ComponentProperty prop = new ComponentProperty();
                prop.setComponentName(monitor);
                Map<String, Object> map = new HashMap<>();
                map.put("DEVICE_ID", moid);
                // Uses the referName column as the row's name when present, otherwise the array's
                // display name.
                String name = moDisplayName;
                if (referName != null && !referName.isEmpty()) {
                    name = responseMap.containsKey(referName) ? responseMap.get(referName) : name;
                }
                map.put("NAME", name);
                out.info("Adding to Component List" + monitor + " -- " + value);
                // The value is stored under the monitor name, beside DEVICE_ID and NAME.
                map.put(monitor, value);
                prop.setPropertyMap(map);
                compList.add(prop);
            }
        }
    }
}
