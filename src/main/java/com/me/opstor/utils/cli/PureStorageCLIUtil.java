/*
 * Collects inventory and performance data from a storage array through a remote command-line
 * helper and turns the replies into stored components and managed objects. getInstance builds the
 * helper from device properties and loads the command set for the model. Each collector sends its
 * command through getResponse, turns the comma-separated reply into header-keyed rows with
 * parseCSVResponse, and passes those rows to SANCliUtil for storage. In modeller mode every row
 * becomes a new object. Otherwise rows are matched by name against stored rows: unknown names are
 * created, known ones updated, and stored ones no longer reported are deleted with an event.
 * getController must run before getPort, because getPort reads the controller id map and the port
 * counts that getController fills.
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
import com.me.opstor.utils.TopoUtil;
import com.me.opstor.utils.statistics.StatisticsPollUtil;

import java.math.BigDecimal;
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

public class PureStorageCLIUtil implements CLIUtils {

    /**
     * Name of the array's managed object. Children use it as their parentKey and as the suffix of
     * their own MO names. It is read from deviceProps outside modeller mode and set by
     * setRaidNameAndMOID in modeller mode.
     */
    private String moName = null;
    /**
     * Stays -1 until it is read from deviceProps or set by getCluster in modeller mode. Every
     * collector writes it as RAID_ID or DEVICE_ID, so it must be set before any of them runs.
     */
    private long moid = -1;
    private Properties deviceProps = null;
    private boolean isModeller = false;
    /**
     * Model-specific definitions looked up by the component id strings passed to it. It supplies
     * component maps, source table names and the performance monitor map.
     */
    private XmlParserForModel xml = null;
    private CLIHelper cliHelper = null;
    private StorageCLICommands cliCommands = null;
    /**
     * Passed unchanged to every SANCliUtil, SANDBUtil and SANDiskUtil storage call. It is null
     * when built through the one-argument getInstance.
     */
    public DataObject dataObject = null;
    public TopoAPI topoApi;
    /**
     * Handed unchanged to SANCliUtil.storeStatisticsData at the end of getPerformanceMonitors.
     */
    public StatisticsPollUtil statisticsUtil = null;
    /**
     * Used as the Manufacturer value, as the default Vendor when deviceProps has no vendor, and as
     * the array MO type.
     */
    private String componentType = "PureStorage";
    private static SANLogger out = new SANLogger(PureStorageCLIUtil.class.getName());
    /**
     * Caches response text by command for the life of this instance, so a command shared by
     * several monitors or collectors reaches the device once. Only the single-command getResponse
     * reads and fills it. A null response is not cached, so that command is sent again on its next
     * use.
     */
    private Map<String, String> outputMap = new HashMap();
    private String modelId = null;
    private String moDisplayName = null;
    /**
     * Keys are controller names. Values are port counts, started at 0 in getController and raised
     * in getPort.
     */
    private Map<String, Integer> controllerPortMap = new HashMap(); //To map the number of ports in the controller
    /**
     * Holds the first non-null Version value from the cluster list seen by this instance.
     * getCluster uses it to choose which capacity column is the total.
     */
    private String version = null;
    /**
     * Maps controller names to MOIDs held as strings. getController fills it in both modes and
     * getPort reads it to find each port's parent controller.
     */
    Map<String, String> controllerIdandNameFromDB = new HashMap();

    @Override
    public boolean isSSHConnected() {
        return cliHelper != null;
    }

    /**
     * The cache check comes first, so a repeated command is answered from outputMap without
     * touching the device.
     */
    public String getResponse(String command) throws Exception {
        if (outputMap.containsKey(command)) {
            return outputMap.get(command);
        }
        List<String> cmdList = new ArrayList<String>();
        cmdList.add(command);
        // The list overload returns null when no helper exists. That null is passed back instead
        // of being cached.
        Map<String, String> resp = getResponse(cmdList);
        if (resp != null) {
            // The cached and returned text is the toString rendering of the whole response map,
            // not the single value for the command. The parsers therefore work on that rendering.
            outputMap.put(command, resp.toString());
        }
        return resp != null ? resp.toString() : null;
    }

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

    @Override
    public boolean testConnection() throws Exception {
        // Any non-null response counts as success; its content is not inspected.
        return getResponse(getTestConnectionCommand()) != null;
    }

    @Override
    public String getTestConnectionCommand() {
        return cliCommands.testConnection;
    }

    /**
     * Defaults to no DataObject and non-modeller mode.
     */
    public static PureStorageCLIUtil getInstance(Properties deviceProps) throws Exception {
        return getInstance(deviceProps, null, false);
    }

    /**
     * Defaults to non-modeller mode.
     */
    public static PureStorageCLIUtil getInstance(Properties deviceProps, DataObject dataObject) throws Exception {
        return getInstance(deviceProps, dataObject, false);
    }

    /**
     * Builds the connection settings with fallbacks. The prompt comes from cliprompt, then prompt,
     * then "$". The port defaults to "22" and requestTimeOut to "10000". The source key is
     * "ipAddress" but the helper's key is "ipaddress".
     */
    public static PureStorageCLIUtil getInstance(Properties deviceProps, DataObject dataObject, boolean isModeller) throws Exception {
        PureStorageCLIUtil util = new PureStorageCLIUtil();
        CLIHelper helper = null;
        Map<String, String> propertyMap = new HashMap<String, String>();
        // This uses get with a cast rather than getProperty, so a non-String value under ipAddress
        // throws ClassCastException.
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
        // In modeller mode moName and moid stay unset here; getCluster sets them after it creates
        // the array object.
        if (!util.isModeller) {
            util.moName = deviceProps.getProperty("moName");
            // A missing moid gives -1. Text that is not a number throws NumberFormatException and
            // no instance is returned.
            util.moid = Long.parseLong(deviceProps.getProperty("moid", "-1"));
            util.moDisplayName = deviceProps.getProperty("moDisplayName", null);
        }
        util.cliCommands = new StorageCLICommands();
        // Fills the command strings for this model into util.cliCommands in place. Every collector
        // reads its command from that object.
        util.cliCommands.getStorageCommandsForModel(deviceProps.getProperty("modelId"), util.cliCommands);
        util.dataObject = dataObject;
        return util;
    }

    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith) {
        // Delegates with no echoed command to skip.
        return parseCSVResponse(response, startswith, null);
    }

    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command) {
        // Always parses with a comma delimiter.
        return parseCSVResponse(response, startswith, null, ",");
    }

    @Override
    public List<LinkedHashMap<String, String>> parseCSVResponse(String response, String startswith, String command, String delim) {

        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<LinkedHashMap<String, String>>();

        // A null response, as when no helper exists, gives an empty list, so collectors loop zero
        // times.
        if (response == null) {
            return parsedResp;
        }

        List<String> tableHeaderList = null;
        // Lines are split on "\n" only. The trim below also removes a trailing "\r".
        String[] responseLineArr = response.split("\n");
        for (String resp : responseLineArr) {
            resp = resp.trim();
            // Skips the echoed command line. With a null command, equals is always false and no
            // line is skipped.
            if (!resp.equals(command)) {
                if (tableHeaderList == null) {
                    if (startswith == null || resp.startsWith(startswith)) {
                        // String.split treats the delimiter as a regular expression. This works
                        // for "," but a delimiter with regex meaning would need escaping.
                        String headerColumns[] = resp.split(delim);

                        for (String column : headerColumns) {
                            // Strips the outer quotes: "\"Name\"" becomes Name. A column that ends
                            // with a quote but does not start with one loses only the trailing
                            // quote. A column that starts with a quote but does not end with one
                            // is kept as it is.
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
                    // String.split drops trailing empty fields, so "a,b," would give only two
                    // values. Adding a space keeps the third field: "a,b, " splits into "a", "b"
                    // and " ", and the space is trimmed later.
                    if (resp.endsWith(delim)) {
                        resp = resp + " ";
                    }
                    String[] valuearr = resp.split(delim);
                    // A count mismatch usually means quoted values contain the delimiter, so the
                    // line is split again on quote-comma-quote boundaries.
                    if (valuearr.length != tableHeaderList.size()) {
                        valuearr = splitForCSV(resp);
                    }
                    // A line that still does not match the header count is dropped without
                    // logging.
                    if (valuearr.length == tableHeaderList.size()) {
                        LinkedHashMap<String, String> respMap = new LinkedHashMap<String, String>();
                        for (int i = 0; i < valuearr.length; i++) {
                            String val = valuearr[i];
                            // A loop so that values wrapped in more than one layer of quotes are
                            // fully unwrapped.
                            while (val.startsWith("\"") && val.endsWith("\"")) {
                                val = val.substring(1, val.lastIndexOf("\"")).trim();
                            }
                            respMap.put(tableHeaderList.get(i), val.trim());
                        }
                        // Logs every row at info level.
                        printMap(respMap);
                        parsedResp.add(respMap);
                    }
                }
            }
        }
        return parsedResp;
    }

    /**
     * Splits only where the three characters quote, comma, quote appear, so commas inside quoted
     * values survive. For "\"a,b\",\"c\"" the match starts at index 4 and ends at index 7. The
     * first piece is the substring from 0 to 5, which is "\"a,b\"". pos then moves to 6 and the
     * tail "\"c\"" is added. Fields not wrapped in quotes are not split from their neighbours.
     */
    private static String[] splitForCSV(String resp) {
        List<String> respArr = new ArrayList<String>();
        String pat = "\",\"";
        Pattern pattern = Pattern.compile(pat);
        Matcher matcher = pattern.matcher(resp);
        int pos = 0;

        while (matcher.find()) {
            // The piece is cut one character past the match start, so it keeps its closing quote;
            // the caller strips the quotes.
            respArr.add(resp.substring(pos, matcher.start() + 1).trim());
            // Starting the next piece one character before the match end keeps its opening quote.
            pos = matcher.end() - 1;
        }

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

    @Override
    public long getCluster() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("1,12");
        List<LinkedHashMap<String, String>> clusterList = parseCSVResponse(getResponse(cliCommands.clusterList), "Name"); //No I18N
        List<LinkedHashMap<String, String>> clusterSpaceList = parseCSVResponse(getResponse(cliCommands.clusterSpace), "Name"); //No I18N
        LinkedHashMap<String, String> clusterListMap, clusterSpaceMap;
        for (Iterator iterator = clusterList.iterator(); iterator.hasNext();) {
            clusterListMap = (LinkedHashMap<String, String>) iterator.next();
            Properties clusterProps = new Properties();
            SANCliUtil.copyResponseToProperties(clusterListMap, clusterProps);
            clusterSpaceMap = null;

            String name = clusterProps.getProperty("Name");//No I18N
            // Keeps the first Version value found on this instance; later calls do not replace it.
            version = version == null && clusterListMap.get("Version") != null ? clusterListMap.get("Version").trim() : version;//No I18N
            clusterProps.setProperty("Manufacturer", componentType);
            clusterProps.setProperty("Vendor", this.deviceProps.getProperty("vendor", componentType));
            for (LinkedHashMap<String, String> map : clusterSpaceList) {
                // The matched space row is removed so it cannot match again. The break right after
                // the removal stops the for-each before it would throw
                // ConcurrentModificationException.
                if (map.containsKey("Name") && map.get("Name").trim().equals(name)) {//No I18N
                    clusterSpaceMap = map;
                    clusterSpaceList.remove(map);
                    break;
                }
            }

            if (clusterSpaceMap != null) {
                SANCliUtil.copyResponseToProperties(clusterSpaceMap, clusterProps);
            }

            String usedCapacity = "0";
            String totalCapacity = "0";
            // A version starting with "4.10" reads the total from Capacity; every other version
            // reads Usable Capacity. A missing column counts as "0".
            if (!version.startsWith("4.10")) {//No I18N
                totalCapacity = clusterProps.getProperty("Usable Capacity", "0");//No I18N
            } else {
                totalCapacity = clusterProps.getProperty("Capacity", "0");//No I18N
            }
            usedCapacity = clusterProps.getProperty("Total", "0");//No I18N
            // Free capacity is total minus used, in the device's raw unit. For example, total
            // "1000" and used "400" give "600" before conversion to TB. Long.parseLong throws
            // NumberFormatException on any value that is not a whole number.
            String freeCapacity = String.valueOf(Long.parseLong(totalCapacity) - Long.parseLong(usedCapacity));
            clusterProps.setProperty("CONFIG_CAPACITY", String.valueOf(SANCliUtil.covertToTB(totalCapacity)));//No I18N
            clusterProps.setProperty("FREE_CAPACITY", String.valueOf(SANCliUtil.covertToTB(freeCapacity)));//No I18N
            clusterProps.setProperty("USED_CAPACITY", String.valueOf(SANCliUtil.covertToTB(usedCapacity)));//No I18N

            if (isModeller) {
                Properties moProps = new Properties();
                // The display name prefers the cluster Name and falls back to the device name. The
                // MO name does the opposite, preferring the device name, and is lowercased.
                moProps.setProperty("displayName", clusterProps.getProperty("Name", this.deviceProps.getProperty("name")));//No I18N
                moProps.setProperty("name", this.deviceProps.getProperty("name", clusterProps.getProperty("Name", moName)).toLowerCase());
                moProps.setProperty("Vendor", this.deviceProps.getProperty("vendor", componentType));
                moProps.setProperty("modelId", this.deviceProps.getProperty("modelId"));
                moProps.setProperty("ipAddress", this.deviceProps.getProperty("ipAddress"));
                moProps.setProperty("type", componentType);
                moProps.setProperty("category", "RAID");
                moProps.setProperty("isContainer", "true");
                // put is used instead of setProperty because the value is a Boolean, not a String.
                moProps.put("isSNMP", false);
                moProps.setProperty("timeout", this.deviceProps.getProperty("timeout"));
                // A failed DNS lookup is ignored and the MO is created without a dnsName.
                try {
                    moProps.setProperty("dnsName", WatchUtil.getDNSName(this.deviceProps.getProperty("ipAddress")));
                } catch (Exception ex) {
                }
                moProps.setProperty("credentialName", this.deviceProps.getProperty("credentialName"));
                // Availability is derived from the Status column. A missing Status is treated as
                // "OK".
                moProps.setProperty("availability", String.valueOf(SANCliUtil.getSeverityFromOperStatus(clusterProps.getProperty("Status", "OK"))));//No I18N
                clusterProps.put("moProps", moProps);//No I18N

                Properties prop = SANCliUtil.storeComponentsAndCreateMO(this.dataObject, clusterProps, compMap, this.isModeller);
                ManagedObject mo = (ManagedObject) prop.get("mo");
                out.info("moname : " + mo.getName() + "moid : " + mo.getMoID());
                // Records the new MO's name and id so that the controller, port, disk and other
                // collectors attach their children to it.
                setRaidNameAndMOID(mo.getName(), mo.getMoID());
                return this.moid;
            }

            Map<String, String> primaryKeyColumns = new HashMap<String, String>();
            // Outside modeller mode the existing array row is updated, matched on DEVICE_ID equal
            // to moid.
            primaryKeyColumns.put("DEVICE_ID", String.valueOf(moid));
            clusterProps.put("primaryKeyColumns", primaryKeyColumns);
            SANCliUtil.storeComponentsAndCreateMO(this.dataObject, clusterProps, compMap, this.isModeller);
            return 1;
        }
        return -1;
    }

    @Override
    public boolean getController() throws Exception {

        LinkedHashMap compMap = xml.getComponentMapforList("2"); //No I18N
        String tableName = xml.getSourceTableForComponent("2");
        List<LinkedHashMap<String, String>> controllerList = parseCSVResponse(getResponse(cliCommands.controllerList), "Name"); //No I18N

        LinkedHashMap<String, String> controllerListMap;

        Map<String, String> controllerIdNameFromDB = null;
        if (!isModeller) {
            controllerIdNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "CONTROLLER_NAME", "DEVICE_ID");//No I18N
        }
        for (Iterator iterator = controllerList.iterator(); iterator.hasNext();) {
            controllerListMap = (LinkedHashMap<String, String>) iterator.next();
            Properties controllerProps = new Properties();
            SANCliUtil.copyResponseToProperties(controllerListMap, controllerProps);
            controllerProps.setProperty("RAID_ID", String.valueOf(moid));
            String controllerName = controllerProps.getProperty("Name");//No I18N
            // Each controller reported this run starts at zero ports. getPort increments the count
            // and then writes it as NO_OF_PORTS.
            controllerPortMap.put(controllerName, 0); //controller name to 0 port initially
            Properties moProps = new Properties();
            moProps.setProperty("displayName", controllerName);
            // For example, controller "CT0" under array "Array1" is named
            // "raidcontroller_ct0_array1". getPort builds port names from this MO name.
            moProps.setProperty("name", ("RAIDController_" + controllerName + "_" + moName).toLowerCase());//No I18N
            moProps.setProperty("parentKey", moName);//No I18N
            moProps.setProperty("type", "RAIDController");//No I18N

            controllerProps.put("moProps", moProps);//No I18N

            if (!isModeller) {
                if (controllerIdNameFromDB != null && !controllerIdNameFromDB.containsKey(controllerName)) {
                    // The final argument true asks for creation even though this is not modeller
                    // mode, because the controller has no stored row to update.
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, controllerProps, compMap, true);
                    continue;
                } else {
                    // Whatever remains in this map after the loop is treated as removed from the
                    // device and deleted below. The stored id is recorded for getPort.
                    controllerIdandNameFromDB.put(controllerName, controllerIdNameFromDB.remove(controllerName));
                }
                Map<String, String> primaryKeyColumns = new HashMap<String, String>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid)); //No I18N
                primaryKeyColumns.put("CONTROLLER_NAME", controllerName); //No I18N
                controllerProps.put("primaryKeyColumns", primaryKeyColumns);
            }
            Properties prop = SANCliUtil.storeComponentsAndCreateMO(dataObject, controllerProps, compMap, this.isModeller);
            // Only the modeller gets the created MO back; records display name to MOID so that
            // getPort can attach ports to this controller.
            if (isModeller) {
                ManagedObject mo = (ManagedObject) prop.get("mo");//No I18N
                controllerIdandNameFromDB.put(mo.getDisplayName(), String.valueOf(mo.getMoID()));
            }
        }

        // Entries left here are stored controllers the device no longer reports.
        if (controllerIdNameFromDB != null && controllerIdNameFromDB.size() > 0) {
            for (String controllerName : controllerIdNameFromDB.keySet()) {
                String deviceId = controllerIdNameFromDB.get(controllerName);
                // This lookup sits outside the try, so a failure here propagates and stops the
                // remaining deletions.
                String controllerMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(deviceId));
                // For each removed controller, the topology object and its ManagedObjectID row are
                // deleted and a "non-recoverable error" event is raised. A failure is logged and
                // the loop moves on to the next controller.
                try {
                    TopoUtil.deleteObject(controllerMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", deviceId); //No I18N
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", controllerMOName);
                    eventProps.put("componentType", "RAIDController");
                    eventProps.put("eventMsg", "RAID Controller " + controllerName + " is deleted"); //No I18N
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the RAID Controller = " + controllerMOName + ". Message = " + ex.getMessage()); //No I18N
                    out.throwing(ex);
                }
            }
        }

        return true;
    }

    @Override
    public boolean getPort() throws Exception {

        LinkedHashMap compMap = xml.getComponentMapforList("3,13,14,15"); //No I18N
        List<LinkedHashMap<String, String>> portList = parseCSVResponse(getResponse(cliCommands.portList), "Name"); //No I18N

        LinkedHashMap<String, String> portListMap;

        if (!controllerIdandNameFromDB.isEmpty()) {
            for (Iterator iterator = portList.iterator(); iterator.hasNext();) {
                portListMap = (LinkedHashMap<String, String>) iterator.next();
                Properties portProps = new Properties();
                SANCliUtil.copyResponseToProperties(portListMap, portProps);
                portProps.setProperty("RAID_ID", String.valueOf(moid));//No I18N
                String portName = portProps.getProperty("Name");//No I18N
                // Parent MO name used when no controller prefix matches.
                String controllerMoName = moName;
                for (String controllerName : controllerIdandNameFromDB.keySet()) {
                    // Set on every pass, so when no controller matches it keeps the id of the last
                    // key in the map's iteration order.
                    portProps.setProperty("RAIDController_ID", controllerIdandNameFromDB.get(controllerName));//No I18N
                    // For example, port "CT0.FC0" matches controller "CT0" whatever the case of
                    // either name.
                    if (portName.toLowerCase().startsWith(controllerName.toLowerCase())) {
                        try {
                            String controllerId = controllerIdandNameFromDB.get(controllerName);
                            controllerMoName = MODBUtil.getInstance().getMONameForId(Long.parseLong(controllerId));
                            portProps.setProperty("RAIDController_ID", controllerId);//No I18N
                            // Counts when the display name is one of the controller names from
                            // getController.
                            if (controllerPortMap.containsKey(controllerName)) { //port count for each conroller
                                // For example, ports "CT0.FC0" and "CT0.FC1" raise CT0's count
                                // from 0 to 2.
                                int port = controllerPortMap.remove(controllerName) + 1;
                                controllerPortMap.put(controllerName, port);
                            }
                        } catch (Exception ex) {
                        }
                        break;
                    }
                }
                Properties moProps = new Properties();
                moProps.setProperty("displayName", portName);
                // The port MO name ends with its parent's MO name, so the same port name under
                // different controllers gives different MO names.
                moProps.setProperty("name", ("RAIDControllerPort_" + portName + "_" + controllerMoName).toLowerCase());//No I18N
                moProps.setProperty("parentKey", controllerMoName);//No I18N
                moProps.setProperty("type", "RAIDControllerPort");//No I18N

                portProps.put("moProps", moProps);//No I18N

                SANCliUtil.storeComponentsAndCreateMO(dataObject, portProps, compMap, isModeller);
            }
            Hashtable keyCols = new Hashtable();
            // moid is stored as a Long here, not as a String as in the primary key maps elsewhere.
            keyCols.put("RAID_ID", moid);//No I18N
            Properties props = new Properties();
            // One update per controller, matched on RAID_ID and CONTROLLER_NAME and setting
            // NO_OF_PORTS. The same key and props objects are reused, overwritten on each pass.
            if (!controllerPortMap.isEmpty()) {
                for (String controllerName : controllerPortMap.keySet()) {
                    keyCols.put("CONTROLLER_NAME", controllerName);//No I18N
                    props.put("NO_OF_PORTS", controllerPortMap.get(controllerName));//No I18N
                    SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyCols, "RaidController", props);
                }
            }
        }
        return true;
    }

    @Override
    public boolean getDisk() throws Exception {

        ArrayList diskListForStatusPoll = new ArrayList();

        int no_of_disks = 0;
        List<LinkedHashMap<String, String>> diskList = parseCSVResponse(getResponse(cliCommands.diskList), "Name"); //No I18N
        LinkedHashMap<String, String> diskMap;
        for (Iterator iterator = diskList.iterator(); iterator.hasNext();) {
            diskMap = (LinkedHashMap<String, String>) iterator.next();
            Properties Props = new Properties();
            SANCliUtil.copyResponseToProperties(diskMap, Props);
            String diskName = Props.getProperty("Name");//No I18N

            Properties diskProps = new Properties();
            diskProps.put("MO_PARENT_NAME", this.moName);//No I18N
            // For example, disk "CH0.BAY1" under "Array1" becomes "disk_ch0.bay1_array1".
            diskProps.put("MO_NAME", ("Disk_" + diskName + "_" + this.moName).toLowerCase());//No I18N
            diskProps.put("MO_DISPLAY_NAME", diskName);//No I18N
            diskProps.put("MO_TYPE", "DISK");//No I18N
            diskProps.put("MO_IS_CONTAINER", "false");//No I18N
            diskProps.put("MO_LOCATION", "Not Available");//No I18N
            diskProps.put("MANUFACTURER", Props.getProperty("Manufacturer", "Not Available"));//No I18N
            diskProps.put("MODEL", Props.getProperty("Model", "Not Available"));//No I18N
            diskProps.put("FIRMWARE_VERSION", Props.getProperty("Firmware revision", "Not Available"));//No I18N
            diskProps.put("PARENT_ID", moid);//No I18N
            // ONLINE_STATE prefers the Degraded column and falls back to Status. If both are
            // absent, String.valueOf stores the text "null".
            diskProps.put("ONLINE_STATE", String.valueOf(Props.getProperty("Degraded", Props.getProperty("Status"))));//No I18N
            diskProps.put("HEALTH_STATE", String.valueOf(Props.getProperty("Status")));//No I18N
            diskProps.put("SPEED", Props.getProperty("speed", "Not Available"));//No I18N
            // RAW_CAPACITY and CONFIGURED_CAPACITY both hold the same converted Capacity value.
            diskProps.put("RAW_CAPACITY", String.valueOf(SANCliUtil.covertToGB(Props.getProperty("Capacity", "Not Available"))));//No I18N
            diskProps.put("CONFIGURED_CAPACITY", String.valueOf(SANCliUtil.covertToGB(Props.getProperty("Capacity", "Not Available"))));//No I18N

            diskProps.put("PRIMORDIAL", "Not Available");//No I18N

            diskProps.put("ACCESS", "Not Available");//No I18N

            diskProps.put("REMOVAL_CONDITIONS", "Not Available");

            diskProps.put("UID", Props.getProperty("ID", "Not Available"));//No I18N
            // The disk name is the key that ties statistics to this disk.
            diskProps.put("STATS_KEY", diskName);
            diskProps.put("WWN", Props.getProperty("WWN", "Not Available"));//No I18N
            diskProps.put("ASSOCIATED_POOL", Props.getProperty("Pool", "Not Available"));//No I18N
            diskProps.put("RAID_ID", moid);
            diskProps.put("DISK_NAME", diskName);
            diskProps.put("DISK_TYPE", Props.getProperty("Type", "Not Available"));//No I18N
            diskProps.put("DISK_IN_USE", Props.getProperty("in_use", "Not Available"));//No I18N
            if (isModeller) {
                SANDiskUtil.addDiskDrive(this.dataObject, this.deviceProps.getProperty("modelId"), diskProps);
            } else {
                diskListForStatusPoll.add(diskProps);
            }
            // Counts every parsed row in both modes.
            no_of_disks++;
        }

        Hashtable keyCols = new Hashtable();
        keyCols.put("DEVICE_ID", moid);
        Properties props = new Properties();
        props.setProperty("NO_OF_DRIVES", String.valueOf(no_of_disks));
        if (!isModeller) {
            try {
                // Failures while updating disks or the drive count are logged and not rethrown, so
                // the method still returns true. If updateDiskDrives fails, the count update is
                // also skipped.
                SANDiskUtil.updateDiskDrives(dataObject, deviceProps.getProperty("modelId"), moid, diskListForStatusPoll);
                SANCliUtil.updateRowBasedOnPrimaryKeys(keyCols, "Raid", props);
            } catch (Exception ex) {
                out.throwing(ex);
            }
        } else {
            // In modeller mode the drive count is written through the DataObject and not through
            // SANCliUtil.
            SANDBUtil.updateRowBasedOnDeviceId(dataObject, keyCols, "Raid", props);
        }
        return true;
    }

    @Override
    public boolean getStorageVolume() throws Exception {
        LinkedHashMap compMap = xml.getComponentMapforList("5"); //No I18N
        String tableName = xml.getSourceTableForComponent("5");
        List<LinkedHashMap<String, String>> volumeList = parseCSVResponse(getResponse(cliCommands.volumeList), "Name"); //No I18N

        LinkedHashMap<String, String> volumeListMap;

        Map<String, String> volumeIdandNameFromDB = null;
        if (!isModeller) {
            volumeIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "VOLUME_NAME", "VOLUME_MO_ID");//No I18N
        }
        for (Iterator iterator = volumeList.iterator(); iterator.hasNext();) {
            volumeListMap = (LinkedHashMap<String, String>) iterator.next();
            Properties volumeProps = new Properties();
            SANCliUtil.copyResponseToProperties(volumeListMap, volumeProps);
            volumeProps.setProperty("RAID_ID", String.valueOf(moid));//No I18N
            String volumeName = volumeProps.getProperty("Name");//No I18N

            Properties moProps = new Properties();
            moProps.setProperty("displayName", volumeName);
            moProps.setProperty("name", ("StorageVolume_" + volumeName + "_" + moName).toLowerCase());//No I18N
            moProps.setProperty("parentKey", moName);//No I18N
            moProps.setProperty("type", "StorageVolume");//No I18N

            volumeProps.put("moProps", moProps);

            if (!isModeller) {
                if (volumeIdandNameFromDB != null && !volumeIdandNameFromDB.containsKey(volumeName)) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, volumeProps, compMap, true);
                    continue;
                } else {
                    volumeIdandNameFromDB.remove(volumeName);
                }
                Map<String, String> primaryKeyColumns = new HashMap<String, String>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid)); //No I18N
                primaryKeyColumns.put("VOLUME_NAME", volumeName); //No I18N
                volumeProps.put("primaryKeyColumns", primaryKeyColumns);
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, volumeProps, compMap, isModeller);
        }
        if (volumeIdandNameFromDB != null && volumeIdandNameFromDB.size() > 0) {
            for (String volumeName : volumeIdandNameFromDB.keySet()) {
                String deviceId = volumeIdandNameFromDB.get(volumeName);
                // This lookup sits outside the try, so a failure here propagates and stops the
                // remaining deletions.
                String volumeMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(deviceId));
                try {
                    TopoUtil.deleteObject(volumeMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", deviceId); //No I18N
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", volumeMOName);
                    eventProps.put("componentType", "StorageVolume");
                    eventProps.put("eventMsg", "Storage Volume " + volumeName + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the Storage Volume = " + volumeMOName + ". Message = " + ex.getMessage()); //No I18N
                    out.throwing(ex);
                }
            }
        }
        return true;
    }

    public void getHardware() throws Exception {
        // Reconciles hardware items by HW_NAME with ids from HARDWARE_MO_ID, using the same
        // create, update and delete steps as getStorageVolume. The MO type is RAIDHardware.
        LinkedHashMap compMap = xml.getComponentMapforList("9");
        String tableName = xml.getSourceTableForComponent("9");
        List<LinkedHashMap<String, String>> hardwareList = parseCSVResponse(getResponse(cliCommands.hardwareList), "Name"); //No I18N

        LinkedHashMap<String, String> hardwareListMap;

        Map<String, String> hardwareIdandNameFromDB = null;
        if (!isModeller) {
            hardwareIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "HW_NAME", "HARDWARE_MO_ID");//No I18N
        }
        for (Iterator iterator = hardwareList.iterator(); iterator.hasNext();) {
            hardwareListMap = (LinkedHashMap<String, String>) iterator.next();
            Properties hardwareProps = new Properties();
            SANCliUtil.copyResponseToProperties(hardwareListMap, hardwareProps);
            hardwareProps.setProperty("RAID_ID", String.valueOf(moid));//No I18N
            String hardwareName = hardwareProps.getProperty("Name");//No I18N

            Properties moProps = new Properties();
            moProps.setProperty("displayName", hardwareName);
            moProps.setProperty("name", ("RAIDHardware_" + hardwareName + "_" + moName).toLowerCase());//No I18N
            moProps.setProperty("parentKey", moName);//No I18N
            moProps.setProperty("type", "RAIDHardware");//No I18N

            hardwareProps.put("moProps", moProps);

            if (!isModeller) {
                if (hardwareIdandNameFromDB != null && !hardwareIdandNameFromDB.containsKey(hardwareName)) {
                    // Creates the MO because the name has no stored row.
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, hardwareProps, compMap, true);
                    continue;
                } else {
                    hardwareIdandNameFromDB.remove(hardwareName);
                }
                Map<String, String> primaryKeyColumns = new HashMap<String, String>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid)); //No I18N
                primaryKeyColumns.put("HW_NAME", hardwareName); //No I18N
                hardwareProps.put("primaryKeyColumns", primaryKeyColumns);
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, hardwareProps, compMap, isModeller);
        }
        if (hardwareIdandNameFromDB != null && hardwareIdandNameFromDB.size() > 0) {
            for (String hardwareName : hardwareIdandNameFromDB.keySet()) {
                String deviceId = hardwareIdandNameFromDB.get(hardwareName);
                String hardwareMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(deviceId));
                try {
                    TopoUtil.deleteObject(hardwareMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", deviceId); //No I18N
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", hardwareMOName);
                    eventProps.put("componentType", "RAIDHardware");
                    eventProps.put("eventMsg", "RAID Hardware " + hardwareName + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the RAID Hardware = " + hardwareMOName + ". Message = " + ex.getMessage()); //No I18N
                    out.throwing(ex);
                }
            }
        }
    }

    public void getNetwork() throws Exception {
        // Reconciles network entries by NETWORK_NAME with ids from NETWORK_MO_ID, using the same
        // steps as getStorageVolume. Each entry becomes an MO of type RAIDPort named
        // "raidport_<name>_<array>".
        LinkedHashMap compMap = xml.getComponentMapforList("8");
        String tableName = xml.getSourceTableForComponent("8");
        List<LinkedHashMap<String, String>> networkList = parseCSVResponse(getResponse(cliCommands.networkList), "Name"); //No I18N

        LinkedHashMap<String, String> networkListMap;

        Map<String, String> networkIdandNameFromDB = null;
        if (!isModeller) {
            networkIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "NETWORK_NAME", "NETWORK_MO_ID");//No I18N
        }
        for (Iterator iterator = networkList.iterator(); iterator.hasNext();) {
            networkListMap = (LinkedHashMap<String, String>) iterator.next();
            Properties networkProps = new Properties();
            SANCliUtil.copyResponseToProperties(networkListMap, networkProps);
            networkProps.setProperty("RAID_ID", String.valueOf(moid));//No I18N
            String networkName = networkProps.getProperty("Name");//No I18N

            Properties moProps = new Properties();
            moProps.setProperty("displayName", networkName);
            moProps.setProperty("name", ("RAIDPort_" + networkName + "_" + moName).toLowerCase());//No I18N
            moProps.setProperty("parentKey", moName);//No I18N
            moProps.setProperty("type", "RAIDPort");//No I18N

            networkProps.put("moProps", moProps);

            if (!isModeller) {
                if (networkIdandNameFromDB != null && !networkIdandNameFromDB.containsKey(networkName)) {
                    // Creates the MO because the name has no stored row.
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, networkProps, compMap, true);
                    continue;
                } else {
                    networkIdandNameFromDB.remove(networkName);
                }
                Map<String, String> primaryKeyColumns = new HashMap<String, String>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid)); //No I18N
                primaryKeyColumns.put("NETWORK_NAME", networkName); //No I18N
                networkProps.put("primaryKeyColumns", primaryKeyColumns);
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, networkProps, compMap, isModeller);
        }
        if (networkIdandNameFromDB != null && networkIdandNameFromDB.size() > 0) {
            for (String networkName : networkIdandNameFromDB.keySet()) {
                String deviceId = networkIdandNameFromDB.get(networkName);
                String hardwareMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(deviceId));
                try {
                    TopoUtil.deleteObject(hardwareMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", deviceId); //No I18N
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", hardwareMOName);
                    eventProps.put("componentType", "RAIDPort");
                    eventProps.put("eventMsg", "RAIDPort " + networkName + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the RAID Port = " + hardwareMOName + ". Message = " + ex.getMessage()); //No I18N
                    out.throwing(ex);
                }
            }
        }
    }

    public void getLunHostMap() throws Exception {
        // Reconciles host mappings by a composite key instead of by name. Stored keys from
        // LUN_HOST_MAP_INSTANCE are compared with wwn_iqn, so the same host with another LUN
        // counts as a different mapping.
        LinkedHashMap compMap = xml.getComponentMapforList("11");
        String tableName = xml.getSourceTableForComponent("11");
        List<LinkedHashMap<String, String>> lunHostMapList = parseCSVResponse(getResponse(cliCommands.hostLunList), "Name"); //No I18N

        LinkedHashMap<String, String> lunHostMapListMap;

        Map<String, String> lunHostMapIdandNameFromDB = null;
        if (!isModeller) {
            lunHostMapIdandNameFromDB = SANCliUtil.getIdAndName(moid, "RAID_ID", tableName, "LUN_HOST_MAP_INSTANCE", "MAP_ID");//No I18N
        }

        for (Iterator iterator = lunHostMapList.iterator(); iterator.hasNext();) {
            lunHostMapListMap = (LinkedHashMap<String, String>) iterator.next();
            Properties lunHostMapProps = new Properties();
            SANCliUtil.copyResponseToProperties(lunHostMapListMap, lunHostMapProps);
            lunHostMapProps.setProperty("RAID_ID", String.valueOf(moid));//No I18N
            String lunHostMapName = lunHostMapProps.getProperty("Name");//No I18N
            // Joins WWN, IQN and LUN with underscores. A missing WWN or LUN becomes an empty part
            // and a missing IQN becomes moName. For example, no WWN, IQN "iqn.a" and LUN "1" give
            // "_iqn.a_1".
            String wwn_iqn = lunHostMapProps.getProperty("WWN", "") + "_" + lunHostMapProps.getProperty("IQN", moName) + "_" + lunHostMapProps.getProperty("LUN", "");//No I18N
            lunHostMapProps.setProperty("wwn_iqn", wwn_iqn);

            Properties moProps = new Properties();
            moProps.setProperty("displayName", lunHostMapName);//No I18N
            moProps.setProperty("name", ("Host_" + lunHostMapName + "_" + moName).toLowerCase());//No I18N
            moProps.setProperty("parentKey", moName);//No I18N
            moProps.setProperty("type", "Host");//No I18N

            lunHostMapProps.put("moProps", moProps);

            if (!isModeller) {
                if (lunHostMapIdandNameFromDB != null && !lunHostMapIdandNameFromDB.containsKey(wwn_iqn)) {
                    SANCliUtil.storeComponentsAndCreateMO(dataObject, lunHostMapProps, compMap, true);
                    continue;
                } else {
                    lunHostMapIdandNameFromDB.remove(wwn_iqn);
                }

                Map<String, String> primaryKeyColumns = new HashMap<String, String>();
                primaryKeyColumns.put("RAID_ID", String.valueOf(moid)); //No I18N
                primaryKeyColumns.put("wwn_iqn", wwn_iqn); //No I18N
                // The update key also includes HOST_NAME, so a host that keeps its mapping but
                // changes its name does not match its old row.
                primaryKeyColumns.put("HOST_NAME", lunHostMapName); //No I18N
                lunHostMapProps.put("primaryKeyColumns", primaryKeyColumns);
            }
            SANCliUtil.storeComponentsAndCreateMO(dataObject, lunHostMapProps, compMap, isModeller);
        }

        if (lunHostMapIdandNameFromDB != null && lunHostMapIdandNameFromDB.size() > 0) {
            for (String lunHostMapName : lunHostMapIdandNameFromDB.keySet()) {
                String deviceId = lunHostMapIdandNameFromDB.get(lunHostMapName);
                String lunHostMapMOName = MODBUtil.getInstance().getMONameForId(Long.parseLong(deviceId));
                try {
                    TopoUtil.deleteObject(lunHostMapMOName);
                    SANDBUtil.deleteRow("ManagedObjectID", "MOID", deviceId); //No I18N
                    Properties eventProps = new Properties();
                    eventProps.put("state", "non-recoverable error");
                    eventProps.put("RAID_ID", String.valueOf(moid));
                    eventProps.put("moName", lunHostMapMOName);
                    eventProps.put("componentType", "Host");
                    // The event text uses the composite wwn_iqn key from the map, not the host's
                    // display name.
                    eventProps.put("eventMsg", "Host " + lunHostMapName + " is deleted");
                    SANCliUtil.eventManager(eventProps);
                } catch (Exception ex) {
                    out.warning("Exception while deleting the Host = " + lunHostMapMOName + ". Message = " + ex.getMessage()); //No I18N
                    out.throwing(ex);
                }
            }
        }
    }

    @Override
    public boolean getHost() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getLun() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getJobs() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getStoragePool() throws Exception {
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
    public List<LinkedHashMap<String, String>> parseResponse(String resp, String startswith, String command, String delim) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void getPerformanceMonitors(Vector pd, ArrayList<String> toNotPollMonitor) throws Exception {

        LinkedHashMap<String, Map> perfMonitor = xml.getPerformanceMap();
        List<ComponentModel> compList = new ArrayList();
        for (Iterator iter = pd.iterator(); iter.hasNext();) {
            PolledData key = (PolledData) iter.next();
            String monitor = key.getName();
            Map<String, String> propertyMap = perfMonitor.get(monitor) != null ? perfMonitor.get(monitor) : null;
            out.info("Polling for " + monitor + " started");
            // A monitor missing from the performance map is only logged and skipped.
            if (propertyMap != null && !propertyMap.isEmpty()) {
                String command = propertyMap.get("command") != null ? propertyMap.get("command").trim() : null;
                String toRead = propertyMap.get("read") != null ? propertyMap.get("read").trim() : null;
                String referName = propertyMap.get("referName") != null ? propertyMap.get("referName").trim() : null;
                String unitConversion = propertyMap.get("unitConversion") != null ? propertyMap.get("unitConversion").trim() : null;
                String startswith = propertyMap.get("startswith") != null ? propertyMap.get("startswith").trim() : null;
                // Both the command and the column to read must be non-empty, or the monitor
                // produces nothing.
                if (toRead != null && command != null && !toRead.isEmpty() && !command.isEmpty()) {
                    // This call uses the two-argument parseCSVResponse, so the comma delimiter
                    // always applies.
                    List<LinkedHashMap<String, String>> responseList = parseCSVResponse(getResponse(command.trim()), startswith);
                    LinkedHashMap<String, String> responseMap;
                    for (Iterator responseIter = responseList.iterator(); responseIter.hasNext();) {
                        responseMap = (LinkedHashMap<String, String>) responseIter.next();
                        String value = null;
                        // An exact column name takes priority over the combined forms below.
                        if (responseMap.containsKey(toRead)) {
                            value = responseMap.get(toRead);
                        } else if (toRead.equals("B/s (read) ++ B/s (write)") || toRead.equals("op/s (read) ++ op/s (write)") || toRead.equals("us/op (read) ++ us/op (write)")) {
                            String[] arr = toRead.split("\\+\\+");
                            for (String read : arr) {
                                String val = responseMap.get(read.trim()) == null ? "0" : responseMap.get(read.trim());
                                if (value == null) {
                                    value = val;
                                } else {
                                    value = String.valueOf(Double.parseDouble(value) + Double.parseDouble(val));
                                }
                            }
                        } else if (toRead.equals("Usable Capacity || Capacity") //No I18N
                                || toRead.equals("Degraded || Details")) {
                            String[] arr = toRead.split("\\|\\|");
                            for (String read : arr) {
                                read = read.trim();
                                if (responseMap.containsKey(read)) {
                                    value = responseMap.get(read);
                                    break;
                                }
                            }
                        } else if (monitor.equals("PureStorage_RAID_FreeCapacity") //No I18N
                                || monitor.equals("PureStorage_Capacity Utilization")) {
                            String totalCap = responseMap.get("Usable Capacity") != null ? responseMap.get("Usable Capacity") : responseMap.get("Capacity");
                            String usedCap = responseMap.containsKey("Total") && !responseMap.get("Total").isEmpty() ? responseMap.get("Total") : "0";//No I18N
                            if (totalCap != null && !totalCap.isEmpty()) {
                                if (monitor.equals("PureStorage_RAID_FreeCapacity")) {
                                    value = String.valueOf(Double.parseDouble(totalCap) - Double.parseDouble(usedCap));
                                } else if (monitor.equals("PureStorage_Capacity Utilization")) {
                                    value = String.valueOf((Double.parseDouble(usedCap) / Double.parseDouble(totalCap)) * 100);
                                }
                            }
                        }
                        // Rows with no value, an empty value or "N/A" in any case add nothing.
                        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("N/A")) { //No I18N
                            if (unitConversion != null && !unitConversion.isEmpty() && unitConversion.equalsIgnoreCase("bytes-gb")) {
                                // Applies only when unitConversion is "bytes-gb" in any case.
                                value = String.valueOf(SANCliUtil.covertToGB(value));
                            }
                            // Drops the fraction by truncating toward zero: "12.9" becomes "12".
                            // BigDecimal also reads exponent forms such as "1.5E10", giving
                            // "15000000000". If BigDecimal cannot parse the text, everything from
                            // the last dot on is removed instead.
                            if (value.contains(".")) {
                                try {
                                    value = new BigDecimal(value).toBigInteger().toString();
                                } catch (NumberFormatException nfe) {
                                    value = value.substring(0, value.lastIndexOf("."));
                                }
                            }
                            ComponentProperty prop = new ComponentProperty();
                            prop.setComponentName(monitor);
                            Map<String, Object> map = new HashMap<>();
                            map.put("DEVICE_ID", moid);
                            // The instance name defaults to the device display name. When the row
                            // has the referName column, that column's value is used instead.
                            String instanceName = moDisplayName;
                            if (referName != null && !referName.isEmpty()) {
                                instanceName = responseMap.containsKey(referName) ? responseMap.get(referName) : instanceName;
                            }
                            map.put("NAME", instanceName);

                            out.info("Adding to Component List" + monitor + " -- " + value);
                            // The value is stored under the monitor's own name, next to DEVICE_ID
                            // and NAME.
                            map.put(monitor, value);
                            prop.setPropertyMap(map);
                            compList.add(prop);
                        }
                    }
                }
            } else {
                out.info("No property found for " + monitor);
            }
        }
        // Each collected value is stored under the array's MO name and its monitor name.
        for (ComponentModel compModel : compList) {
            String compName = compModel.getComponentName();
            SANCliUtil.storeStatisticsData(statisticsUtil, moName, compModel, compName);
        }
    }

}
