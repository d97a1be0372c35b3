/*
 * Collects inventory and performance data from a storage cluster by sending CLI commands through a
 * remote helper and turning each text reply into ComponentModel objects whose property maps use
 * fixed upper-case or prefixed keys. Each collector builds a one-command list, reads the reply
 * from the helper's map under the exact command string, and parses it in one of two ways. Tabular
 * replies go to CLIParser with a Properties description of headers, footers and line patterns.
 * Verbose "key: value" listings go to the static parseKeyValueResponse, which groups lines into
 * one map per record. getClusterStatisticsInfo combines getClusterInfo's capacity rows with
 * per-node file counters from getNodeStatisticsInfo, and getDiskInfo sends a second batch of
 * per-drive commands built from its first listing. Most collectors catch their own exceptions, log
 * them and return null, so callers must handle a null list as well as an empty one.
 */
package com.me.opstor.datacollector;

import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.parser.CLIParserImpl;
import com.me.opstor.engine.cli.ssh.CLIHelper;
import com.me.opstor.engine.cli.ssh.RemoteCLIHelperImpl;
import com.me.opstor.utils.cli.SANCliUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance talks to one cluster, whose connection settings are fixed in the constructor; the
 * collector methods share nothing but the helper and parser fields, so they can be called in any
 * order.
 */
public class EMCIsilonCLIDataCollector {

    /**
     * Shared by every instance; each message is prefixed with the method name so log lines can be
     * traced to the collector that wrote them.
     */
    private static SANLogger out = new SANLogger(EMCIsilonCLIDataCollector.class.getName());
    /**
     * Created once in the constructor and used by every collector. getResponse takes a list of
     * command strings and returns a map from each command to its raw reply text, which is why
     * every method looks up its reply with the same string it sent.
     */
    private CLIHelper cliHelper = null;
    /**
     * Turns raw replies into nested maps according to the Properties metadata each collector
     * builds; table data comes back under the "tableDataList" key as a list of per-table maps.
     */
    private CLIParser cliParser = null;

    /**
     * Copies the five connection settings out of the managed-object properties into the key names
     * the remote helper reads. A setting missing from moProps is passed on as null, since
     * Properties.getProperty returns null for an absent key.
     */
    public EMCIsilonCLIDataCollector(Properties moProps) throws Exception {

        Map<String, String> propertyMap = new HashMap<String, String>();
        // The incoming key is "ipAddress" but the helper map uses the all-lower-case "ipaddress";
        // the other four keys keep the same spelling.
        propertyMap.put("ipaddress", moProps.getProperty("ipAddress"));
        propertyMap.put("username", moProps.getProperty("username"));
        propertyMap.put("password", moProps.getProperty("password"));
        propertyMap.put("prompt", moProps.getProperty("prompt"));
        propertyMap.put("port", moProps.getProperty("port"));
        // Any failure in building the helper escapes through the constructor's throws clause, so
        // no half-built collector is handed back.
        cliHelper = new RemoteCLIHelperImpl(propertyMap, true);
        cliParser = new CLIParserImpl();
    }

    /**
     * Returns the cluster's version text, cut off just after the "(RELEASE)" marker, or null when
     * there is no reply or anything in the steps below throws.
     */
    public String getEMCIsilonVersion() throws Exception {
        String version = null;
        String cmdResp = null;
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi version";
            cmdList.add(cmd);
            // The reply is looked up with the very string that was sent; a command the helper did
            // not answer gives null and the version stays null.
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            cmdResp = resp.get(cmd);
            Map<String, Object> responseMap = new HashMap<String, Object>();
            if (cmdResp != null) {
                // The helper's reply can contain the echoed command, so it is removed before the
                // prompt is stripped from the last line and the remaining text is measured.
                cmdResp = cmdResp.replace(cmd, "");
                cmdResp = cliParser.removePromptFromLastLine(cmdResp);
                // The 9 added to the index is the length of "(RELEASE)", so the marker itself is
                // kept. For example "v1.2 B_X(RELEASE): more" becomes "v1.2 B_X(RELEASE)" after
                // the trim.
                version = cmdResp.substring(0, cmdResp.indexOf("(RELEASE)") + 9).trim();
            }
            out.info("[EMCIsilonCLIDataCollector.getClusterVersion] CLI - responseMap : " + responseMap);
        } catch (Exception e) {
            // Errors are logged and swallowed here, so a failed command or parse shows up to
            // callers only as a null version.
            out.warning("[EMCIsilonCLIDataCollector.getClusterVersion] Exception while running the CLI command:isi version, cmdResp : " + cmdResp + ", Error : " + e.getMessage());
            out.throwing(e);
        }
        return version;
    }

    /**
     * Runs the quiet status command and parses its mixed reply of colon-separated values and three
     * tables. Unlike most collectors it has no catch, so CLI or parse errors go straight to the
     * caller. getClusterStatisticsInfo catches them, and it reads the "colonSeparatedSingleValue"
     * and "tableDataList" keys of the map returned here.
     */
    public Map<String, Object> getClusterInfo() throws Exception {

        List<String> cmdList = new ArrayList<String>();
        String cmd = "isi status -q";
        cmdList.add(cmd);
        Map<String, String> resp = cliHelper.getResponse(cmdList);
        out.info("[EMCIsilonCLIDataCollector.getClusterInfo] CLI - resp : " + resp);
        // Starts as an empty map so that a missing reply still returns a non-null result with no
        // sections in it.
        Map<String, Object> responseMap = new HashMap<String, Object>();
        String cmdResp = resp.get(cmd);
        if (cmdResp != null) {
            // The "mixedformatwithtable" format tells the parser to expect both plain values and
            // tables. The tables are described in reply order by the list stored under
            // "tableProperties".
            Properties metaData = new Properties();
            metaData.put("command", cmd);
            metaData.put("format", "mixedformatwithtable");
            List<Properties> propList = new ArrayList<Properties>();
            // First table: the storage summary. It has no first header row, and its second header
            // row is made of the three labels listed below. It is read with column widths and has
            // no footer. It ends at the line holding "Avail:", so getClusterStatisticsInfo can
            // take its rows by position: size, the second size row, used, and available.
            Properties tableProperties1 = new Properties();
            tableProperties1.put("tableHeader1", "false");
            tableProperties1.put("tableHeader2", "true");
            String[] tableHeaderList = {"Cluster Storage:", "HDD", "SSD"};
            tableProperties1.put("tableHeader2List", tableHeaderList);
            tableProperties1.put("columnWidth", "true");
            tableProperties1.put("tableFooter", "false");
            tableProperties1.put("tableEnd", "Avail:");
            propList.add(tableProperties1);

            // Second table: the per-node table under a two-level header. It splits its data lines
            // on "|" and stops at the "Cluster Totals" footer.
            Properties tableProperties2 = new Properties();
            tableProperties2.put("tableHeader1", "true");
            tableHeaderList = new String[]{"Health", "Throughput (bps)", "HDD Storage", "SSD Storage"};
            tableProperties2.put("tableHeader1List", tableHeaderList);
            tableProperties2.put("tableHeader2", "true");
            tableHeaderList = new String[]{"ID", "IP Address", "DASR", "In", "Out", "Total", "Used / Size", "Used / Size"};
            tableProperties2.put("tableHeader2List", tableHeaderList);
            // The same table-line pattern string is passed, unchanged, to every table description
            // in this class; the parser uses it under the "tableLineParser" key.
            tableProperties2.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
            tableProperties2.put("tableDataParser", "\\|");
            tableProperties2.put("tableFooter", "true");
            String[] tableFooterList = {"Cluster Totals"};
            tableProperties2.put("tableFooterList", tableFooterList);
            propList.add(tableProperties2);
            
            // Third table: the recent job results, with a one-label first header and a
            // Time/Job/Event second header. It has no footer.
            Properties tableProperties3 = new Properties();
            tableProperties3.put("tableHeader1", "true");
            tableHeaderList = new String[]{"Recent job results:"};
            tableProperties3.put("tableHeader1List", tableHeaderList);
            tableProperties3.put("tableHeader2", "true");
            tableHeaderList = new String[]{"Time", "Job", "Event"};
            tableProperties3.put("tableHeader2List", tableHeaderList);
            tableProperties3.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
            tableProperties3.put("tableFooter", "false");
            propList.add(tableProperties3);
            
            metaData.put("tableProperties", propList);
            // Everything from "Critical Events:" up to, but not including, the reply's last
            // character is removed before parsing. Only when that marker is absent is the cut made
            // from "Cluster Job Status:" instead. The first check wins if both markers appear.
            if(cmdResp.indexOf("Critical Events:") != -1) {
                cmdResp = cmdResp.replace(cmdResp.substring(cmdResp.indexOf("Critical Events:"), cmdResp.length() - 1), ""); // No I18N
            }
            else if(cmdResp.indexOf("Cluster Job Status:") != -1) {
                cmdResp = cmdResp.replace(cmdResp.substring(cmdResp.indexOf("Cluster Job Status:"), cmdResp.length() - 1), ""); // No I18N
            }
            // A StringBuffer copy of the trimmed reply is handed to the parser, together with the
            // metadata that describes the three tables.
            responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
            out.info("[EMCIsilonCLIDataCollector.getClusterInfo] CLIParser - responseMap : " + responseMap);
        }
        return responseMap;
    }

    /**
     * Builds a single cluster component with name, health, capacity totals and summed node file
     * counters. Capacities are taken from rows 0–3 of the first table in getClusterInfo's result,
     * and each row's HDD and SSD columns go through convertToTB. The file counters come from a
     * second command run by getNodeStatisticsInfo. Any exception that escapes the inner handlers
     * makes the whole method return null.
     */
    public List<ComponentModel> getClusterStatisticsInfo(long deviceId) {
        try {
            List<ComponentModel> clusterPerfInfoList = new ArrayList<ComponentModel>();
            ComponentProperty clusterPerfInfo = new ComponentProperty();
            clusterPerfInfo.setComponentName("EMCIsilonCluster");
            Map<String, Object> clusterPerfInfoMap = new HashMap<String, Object>();
            // This call runs the status command and may throw; its exceptions end in the outer
            // catch below.
            Map responseMap = getClusterInfo();
            // These running totals are filled row by row below. The system total is derived from
            // the configured total, so row 0 must be read before row 1.
            double systemCapacity = 0.0;
            double configuredCapacity = 0.0;
            double usedCapacity = 0.0;
            double freeCapacity = 0.0;
            // The plain "Name: value" lines of the status reply come back under this key. If the
            // parser produced no such section, the get below throws and the outer catch returns
            // null.
            Map clusterDetails = (Map) responseMap.get("colonSeparatedSingleValue");
            if(clusterDetails.get("Cluster Name") != null) {
                // The cluster name is stored lower-cased; health is copied as the parser returned
                // it.
                clusterPerfInfoMap.put("CLUSTER_NAME", clusterDetails.get("Cluster Name").toString().toLowerCase());
            }
            if(clusterDetails.get("Cluster Health") != null) {
                clusterPerfInfoMap.put("CLUSTERHEALTH", clusterDetails.get("Cluster Health"));
            }
            // Only the first parsed table, the storage summary, is used. Its rows are stored under
            // keys "tableData0", "tableData1" and so on.
            List tableRows = (ArrayList)responseMap.get("tableDataList");
            if(tableRows.size() > 0) {
                Map firstTable = (Map)tableRows.get(0);
                try {
                    // Row 0 holds the size figures. HDD size plus SSD size becomes the configured
                    // capacity.
                    Object cell = firstTable.get("tableData" + 0);
                    // The row must be exactly a java.util.HashMap; a LinkedHashMap or any other
                    // map type fails this canonical-name test, and the row is skipped.
                    if(cell != null && cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map)cell;
                        // DEVICE_ID is only added when row 0 parsed as a map; otherwise the
                        // component carries no device id.
                        clusterPerfInfoMap.put("DEVICE_ID", deviceId);
                        try {
                            // Only the first whitespace-separated token of the cell is used as the
                            // size. Any further text in the cell is ignored.
                            String[] parts = map.get("HDD").toString().split("[\\s]+");
                            // convertToTB turns the token into terabytes: "2048G" becomes "2.0"
                            // and "100T" becomes "100". A bare "0" becomes an empty string, which
                            // the next test treats as zero.
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null || capacity.length() < 1) {
                                configuredCapacity = 0;
                            }
                            else {
                                // Parsed as a float and widened, so only about seven significant
                                // digits survive before the value is added into the double totals.
                                configuredCapacity = (double)Float.valueOf(capacity);
                            }
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_HDDSize", getRoundedValue(configuredCapacity));
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_HDDSize", 0);
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_HDDSize... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                        try {
                            String[] parts = map.get("SSD").toString().split("[\\s]+");
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null || capacity.length() < 1) {
                                // The SSD size is added on top of the HDD size already in
                                // configuredCapacity. With HDD "100T" and SSD "2048G", the
                                // configured total is 100 + 2 = 102.
                                configuredCapacity = configuredCapacity + 0;
                                clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDSize", 0);
                            }
                            else {
                                configuredCapacity = configuredCapacity + (double)Float.valueOf(capacity);
                                // Unlike the other capacity keys, the SSD size is stored as an
                                // unrounded Float rather than a rounded string.
                                clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDSize", Float.valueOf(capacity));
                            }
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDSize", 0);
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_SSDSize... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                    }
                } catch(Exception e) {
                    out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster Size... deviceId : " + deviceId + ", Error : " + e.getMessage());
                    out.throwing(e);
                }

                try {
                    // Row 1's HDD figure is added to the configured total to give the system
                    // capacity. In the running example, "1T" gives a system capacity of 102 + 1 =
                    // 103.
                    Object cell = firstTable.get("tableData" + 1);
                    if(cell != null && cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map)cell;
                        try {
                            String[] parts = map.get("HDD").toString().split("[\\s]+");
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null | capacity.length() < 1) {
                                systemCapacity = configuredCapacity + 0;
                            }
                            else {
                                systemCapacity = configuredCapacity + (double)Float.valueOf(capacity);
                            }
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_VHSSize",  getRoundedValue(systemCapacity));
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_VHSSize", 0);
                            // If this row cannot be read, the system capacity falls back to the
                            // configured capacity, so SYSTEM_CAPACITY is never left below
                            // CONFIG_CAPACITY on this path.
                            systemCapacity = configuredCapacity;
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_VHSSize... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                    }
                } catch(Exception e) {
                    out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster VHSSize... deviceId : " + deviceId + ", Error : " + e.getMessage());
                    out.throwing(e);
                }

                try {
                    // Row 2 holds the used space; HDD used plus SSD used becomes usedCapacity.
                    Object cell = firstTable.get("tableData" + 2);
                    if(cell != null && cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map)cell;
                        try {
                            String[] parts = map.get("HDD").toString().split("[\\s]+");
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null || capacity.length() < 1) {
                                usedCapacity = 0;
                            }
                            else {
                                // Because usedCapacity is a double, the float from valueOf is
                                // widened here without an explicit cast.
                                usedCapacity = Float.valueOf(capacity);
                            }
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_HDDUsed", getRoundedValue(usedCapacity));
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_HDDUsed", 0);
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_HDDUsed... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                        try {
                            String[] parts = map.get("SSD").toString().split("[\\s]+");
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null || capacity.length() < 1) {
                                usedCapacity = usedCapacity + 0;
                                clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDUsed", 0);
                            }
                            else {
                                // The SSD used figure is added into the total, and it is also
                                // stored on its own as a rounded string.
                                usedCapacity = usedCapacity + (double)Float.valueOf(capacity);
                                clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDUsed", getRoundedValue(capacity));
                            }
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDUsed", 0);
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_SSDUsed... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                    }
                } catch(Exception e) {
                    out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster Used Size info... deviceId : " + deviceId + ", Error : " + e.getMessage());
                    out.throwing(e);
                }

                try {
                    // Row 3 holds the available space; HDD available plus SSD available becomes
                    // freeCapacity.
                    Object cell = firstTable.get("tableData" + 3);
                    if(cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map)cell;
                        try {
                            String[] parts = map.get("HDD").toString().split("[\\s]+");
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null || capacity.length() < 1) {
                                freeCapacity = 0;
                            }
                            else {
                                freeCapacity = Float.valueOf(capacity);
                            }
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_HDDAvailable", getRoundedValue(freeCapacity));
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_HDDAvailable", 0);
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_HDDAvailable... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                        try {
                            String[] parts = map.get("SSD").toString().split("[\\s]+");
                            String capacity = convertToTB(parts[0]);
                            if(capacity == null || capacity.length() < 1) {
                                freeCapacity = freeCapacity + 0;
                                // getRoundedValue("0") yields "0", so a missing SSD figure is
                                // stored as the string "0" here. The catch path below stores the
                                // integer 0 instead.
                                clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDAvailable", getRoundedValue("0"));
                            }
                            else {
                                freeCapacity = freeCapacity + (double)Float.valueOf(capacity);
                                clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDAvailable", getRoundedValue(capacity));
                            }
                        } catch(Exception e) {
                            clusterPerfInfoMap.put("EMCIsilon_Cluster_SSDAvailable", 0);
                            out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster_SSDAvailable... deviceId : " + deviceId + ", Error : " + e.getMessage());
                            out.throwing(e);
                        }
                    }
                } catch(Exception e) {
                    out.warning("[EMCIsilonCLIDataCollector.getClusterStatisticsInfo] Exception while collecting Cluster Available Size info... deviceId : " + deviceId + ", Error : " + e.getMessage());
                    out.throwing(e);
                }
                // The totals are written in terabytes through SANCliUtil.roundDouble. They are
                // written only when the table list is non-empty, even if some rows failed, in
                // which case those totals stay at 0.
                clusterPerfInfoMap.put("SYSTEM_CAPACITY", SANCliUtil.roundDouble(systemCapacity));
                clusterPerfInfoMap.put("CONFIG_CAPACITY", SANCliUtil.roundDouble(configuredCapacity));
                clusterPerfInfoMap.put("USED_CAPACITY", SANCliUtil.roundDouble(usedCapacity));
                clusterPerfInfoMap.put("FREE_CAPACITY", SANCliUtil.roundDouble(freeCapacity));
                // The client connection count is always written as 0; no command here collects it.
                clusterPerfInfoMap.put("EMCIsilon_Cluster_ClientConnections", 0);
                // The int casts drop any fraction left after rounding, so these keys hold whole
                // terabytes.
                clusterPerfInfoMap.put("EMCIsilon_Cluster_Size", (int) SANCliUtil.roundDouble(configuredCapacity));
                clusterPerfInfoMap.put("EMCIsilon_Cluster_UsedSpace", (int) SANCliUtil.roundDouble(usedCapacity));
                // Utilization is used divided by configured, times 100. For example, 51 used of
                // 102 configured gives 50.
                clusterPerfInfoMap.put("EMCIsilon_Cluster_CapacityUtilization", (int) SANCliUtil.roundDouble((usedCapacity / configuredCapacity) * 100.0));
                clusterPerfInfoMap.put("EMCIsilon_Cluster_FreeSpace", (int) SANCliUtil.roundDouble(freeCapacity));
            }
            //Get node data and consolidate it as Cluster data
            List<ComponentModel> cmList = getNodeStatisticsInfo(deviceId);
            // These totals are summed across nodes and added to the component even when the
            // capacity table was empty.
            int fileCreate = 0;
            int fileRemove = 0;
            int fileLookup = 0;
            for (int i = 0; cmList != null && i < cmList.size(); i ++) {
                ComponentModel componentModel = cmList.get(i);
                Map map = componentModel.getPropertyMap();
                // The cast to String holds because getNodeStatisticsInfo stores these counters as
                // strings, either "0" or a rounded whole number, which Integer.parseInt accepts.
                if(map.get("EMCIsilon_Node_File_Create") != null && !((String)map.get("EMCIsilon_Node_File_Create")).equals("-")) {
                    fileCreate = fileCreate + Integer.parseInt((String)map.get("EMCIsilon_Node_File_Create"));
                }
                if(map.get("EMCIsilon_Node_File_Remove") != null && !((String)map.get("EMCIsilon_Node_File_Remove")).equals("-")) {
                    fileRemove = fileRemove + Integer.parseInt((String)map.get("EMCIsilon_Node_File_Remove"));
                }
                if(map.get("EMCIsilon_Node_File_Lookup") != null && !((String)map.get("EMCIsilon_Node_File_Lookup")).equals("-")) {
                    fileLookup = fileLookup + Integer.parseInt((String)map.get("EMCIsilon_Node_File_Lookup"));
                }
            }
            clusterPerfInfoMap.put("EMCIsilon_Cluster_FileCreate", fileCreate);
            clusterPerfInfoMap.put("EMCIsilon_Cluster_FileRemove", fileRemove);
            clusterPerfInfoMap.put("EMCIsilon_Cluster_FileLookup", fileLookup);
            out.info("[EMCIsilonCLIDataCollector getClusterStatisticsInfo] deviceId : " + deviceId + ", clusterPerfInfoMap : " + clusterPerfInfoMap);
            // The result is a one-element list holding the single cluster component.
            clusterPerfInfo.setPropertyMap(clusterPerfInfoMap);
            clusterPerfInfoList.add(clusterPerfInfo);
            return clusterPerfInfoList;
        } catch(Exception e) {
            // Any failure not handled by the inner blocks, such as a missing section or a throw
            // from getClusterInfo, discards everything collected so far and returns null.
            out.warning("[EMCIsilonCLIDataCollector getClusterStatisticsInfo] Exception while collecting Cluster statistics info... deviceId : " + deviceId + ", Error : " + e.getMessage());
            out.throwing(e);
        }
        return null;
    }

    /**
     * Lists battery names and status, one component per parsed row. It returns null when there is
     * no reply, when parsing fails, or when anything throws, and an empty list when the parsed
     * table has no rows.
     */
    public List<ComponentModel> getBatteryInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi batterystatus list";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getBatteryInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            Map<String, Object> responseMap = null;
            if (cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd);
                // A single table with a Name/Status header row and no first header; data columns
                // are split on runs of tab characters.
                metaData.put("format", "table");
                List<Properties> propList = new ArrayList<Properties>();
                Properties tableProperties = new Properties();
                tableProperties.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
                tableProperties.put("tableDataParser", "[\\t\\t]+");
                tableProperties.put("tableHeader2", "true");
                String[] tableHeaderList = {"Name", "Status"};
                tableProperties.put("tableHeader2List", tableHeaderList);
                tableProperties.put("tableHeader1", "false");
                tableProperties.put("tableFooter", "false");
                String[] tableFooterList = {"Total"};
                tableProperties.put("tableFooterList", tableFooterList);
                propList.add(tableProperties);
                metaData.put("tableProperties", propList);
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
            }
            out.info("[EMCIsilonCLIDataCollector.getBatteryInfo] deviceId : " + deviceId + ", CLIParser - responseMap : " + responseMap);
            // A null responseMap means the command got no reply, and that is reported as null
            // rather than as an empty list.
            if (responseMap == null) {
                return null;
            } else {
                List<ComponentModel> batteryInfoList = new ArrayList<ComponentModel>();
                List tableRows = (ArrayList) responseMap.get("tableDataList");
                if (tableRows.size() > 0) {
                    Map firstTable = (Map) tableRows.get(0);
                    // Rows are read as "tableData0" up to size minus one, which relies on the
                    // first table map holding only those numbered row entries.
                    for (int i = 0; i < firstTable.size(); i++) {
                        Object cell = (Map) firstTable.get("tableData" + i);
                        // Only rows that are exactly java.util.HashMap become components; a row of
                        // any other type is passed over, and its index is not filled in.
                        if (cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                            Map map = (Map) cell;
                            ComponentProperty batteryInfo = new ComponentProperty();
                            batteryInfo.setComponentName("EMCIsilonBatteryInfo");
                            Map batteryInfoMap = new HashMap();
                            batteryInfoMap.put("DEVICE_ID", deviceId);
                            batteryInfoMap.put("BATTERY_NAME", map.get("Name"));
                            batteryInfoMap.put("EMCIsilon_BATTERY_STATUS", map.get("Status"));
                            batteryInfo.setPropertyMap(batteryInfoMap);
                            batteryInfoList.add(batteryInfo);
                            // The whole list built so far is logged after each row, so the last
                            // log line shows every battery.
                            out.info("[EMCIsilonCLIDataCollector getBatteryInfo] deviceId : " + deviceId + ", jobsInfoMap : " + batteryInfoList);
                        }
                    }
                }
                return batteryInfoList;
            }
        } catch(Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getBatteryInfo] Exception while collecting battery information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Lists jobs from the verbose job-events listing, which is parsed as key-value records rather
     * than as a table. Each record gets a status of Disabled, Enabled or Not Available, worked out
     * from its State line.
     */
    public List<ComponentModel> getJobsInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi job events list -v";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getJobsInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            // The reply is cut at the last "Total" and then at the last "No running or queued
            // jobs.", so neither summary line reaches the record parser.
            cmdResp = cmdResp.indexOf("Total") != -1 ? cmdResp.substring(0, cmdResp.lastIndexOf("Total")) : cmdResp;
            cmdResp = cmdResp.indexOf("No running or queued jobs.") != -1 ? cmdResp.substring(0, cmdResp.lastIndexOf("No running or queued jobs.")) : cmdResp;
            List<LinkedHashMap<String, String>> jobsList = null;
            if (cmdResp != null) {
                // A new record starts at each line whose key is "ID"; lines before the first such
                // line are not kept.
                jobsList = parseKeyValueResponse(cmdResp, "ID", cmd, ":");
            }
            out.info("[EMCIsilonCLIDataCollector.getJobsInfo] deviceId : " + deviceId + ", CLI - responseMap : " + jobsList);
            List<ComponentModel> jobsInfoList = new ArrayList<ComponentModel>();
            if (jobsList != null) {
                for (LinkedHashMap<String, String> map: jobsList) {
                    ComponentProperty jobsInfo = new ComponentProperty();
                    jobsInfo.setComponentName("EMCIsilonJobs");
                    Map jobsInfoMap = new HashMap();
                    jobsInfoMap.put("DEVICE_ID", deviceId);
                    // The job's Type, Pri and Impact lines are stored under the NAME, DESCRIPTION
                    // and POLICY keys.
                    jobsInfoMap.put("NAME", map.get("Type"));
                    jobsInfoMap.put("DESCRIPTION", map.get("Pri"));
                    jobsInfoMap.put("POLICY", map.get("Impact"));
                    // A State holding "Fail" maps to "Disabled", any other State to "Enabled", and
                    // a record with no State line to "Not Available". The test is case-sensitive,
                    // so "Failed" matches but "failed" does not.
                    if(map.get("State") != null && map.get("State").contains("Fail")) {
                        jobsInfoMap.put("EMCIsilon_JOB_STATUS", "Disabled");
                    }
                    else if(map.get("State") != null) {
                        jobsInfoMap.put("EMCIsilon_JOB_STATUS", "Enabled");
                    }
                    else {
                        jobsInfoMap.put("EMCIsilon_JOB_STATUS", "Not Available");
                    }
                    jobsInfo.setPropertyMap(jobsInfoMap);
                    jobsInfoList.add(jobsInfo);
                    out.info("[EMCIsilonCLIDataCollector getJobsInfo] deviceId : " + deviceId + ", jobsInfoMap : " + jobsInfoMap);
                }
            }
            return jobsInfoList;
        } catch(Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getJobsInfo] Exception while collecting job information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }


    /**
     * Lists services from a one-table reply headed "Available Services:". Each row becomes a
     * component with name, description and status; the method returns null when there is no reply
     * or anything throws.
     */
    public List<ComponentModel> getServicesInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi services -l";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            String cmdResp = resp.get(cmd);
            out.info("[EMCIsilonCLIDataCollector.getServicesInfo] CLI - resp : " + cmdResp);
            Map<String, Object> responseMap = null;
            if (cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd);
                metaData.put("format", "table");
                Properties tableProperties = new Properties();
                // Only a first header row is given here and the second is switched off, unlike the
                // other single-table collectors.
                tableProperties.put("tableHeader1", "true");
                String[] tableHeaderList = {"Available Services:"};
                tableProperties.put("tableHeader1List", tableHeaderList);
                tableProperties.put("tableHeader2", "false");
                tableProperties.put("tableFooter", "false");
                tableProperties.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
                tableProperties.put("tableDataParser", "[\\t\\t]+");
                List<Properties> propList = new ArrayList<Properties>();
                propList.add(tableProperties); 
                metaData.put("tableProperties", propList);
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
                out.info("[EMCIsilonCLIDataCollector.getServicesInfo] deviceId : " + deviceId + ", CLI - responseMap : " + responseMap);
            }
            if (responseMap == null) {
                return null;
            } else {
                List<ComponentModel> servicesInfoList = new ArrayList<ComponentModel>();
                List tableRows = (ArrayList) responseMap.get("tableDataList");
                // This is the one table collector that also checks the table list for null before
                // reading its size.
                if (tableRows != null && tableRows.size() > 0) {
                    Map firstTable = (Map) tableRows.get(0);
                    for (int i = 0; i < firstTable.size(); i++) {
                        Object cell = (Map) firstTable.get("tableData" + i);
                        if (cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                            Map map = (Map) cell;
                            ComponentProperty servicesInfo = new ComponentProperty();
                            servicesInfo.setComponentName("EMCIsilonServices");
                            Map<String, Object> servicesInfoMap = new HashMap();
                            servicesInfoMap.put("DEVICE_ID", deviceId);
                            servicesInfoMap.put("NAME", map.get("Name"));
                            servicesInfoMap.put("DESCRIPTION", map.get("Description"));
                            servicesInfoMap.put("EMCIsilon_SERVICE_STATUS", map.get("Status"));
                            servicesInfo.setPropertyMap(servicesInfoMap);
                            servicesInfoList.add(servicesInfo);
                            out.info("[EMCIsilonCLIDataCollector getServicesInfo] deviceId : " + deviceId + ", servicesInfoMap : " + servicesInfoMap);
                        }
                    }
                }
                return servicesInfoList;
            } 
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getServicesInfo] Exception while collecting service information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Lists zone names, one component per row, from the zone listing table.
     */
    public List<ComponentModel> getZonesInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi zone zones list";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getZonesInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            // Text from the last "Total" onward is removed before parsing; the table still
            // declares a "Total" footer for the parser.
            cmdResp = cmdResp.indexOf("Total") != -1 ? cmdResp.substring(0, cmdResp.lastIndexOf("Total")) : cmdResp;
            Map<String, Object> responseMap = null;
            if (cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd);
                metaData.put("format", "table");
                List<Properties> propList = new ArrayList<Properties>();
                Properties tableProperties = new Properties();
                tableProperties.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
                tableProperties.put("tableHeader2", "true");
                String[] tableHeaderList = {"Name"};
                tableProperties.put("tableHeader2List", tableHeaderList);
                tableProperties.put("tableHeader1", "false");
                tableProperties.put("tableFooter", "true");
                String[] tableFooterList = {"Total"};
                tableProperties.put("tableFooterList", tableFooterList);
                propList.add(tableProperties);
                metaData.put("tableProperties", propList);
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
            }
            out.info("[EMCIsilonCLIDataCollector.getZonesInfo] deviceId : " + deviceId + ", CLI - responseMap : " + responseMap);
            if (responseMap == null) {
                return null;
            } else {
                List<ComponentModel> zoneInfoList = new ArrayList<ComponentModel>();
                List tableRows = (ArrayList) responseMap.get("tableDataList");
                if (tableRows.size() > 0) {
                    Map firstTable = (Map) tableRows.get(0);
                    for (int i = 0; i < firstTable.size(); i++) {
                        Object cell = (Map) firstTable.get("tableData" + i);
                        if (cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                            Map map = (Map) cell;
                            ComponentProperty zoneInfo = new ComponentProperty();
                            zoneInfo.setComponentName("EMCIsilonZone");
                            Map zoneInfoMap = new HashMap();
                            zoneInfoMap.put("DEVICE_ID", deviceId);
                            zoneInfoMap.put("NAME", map.get("Name"));
                            zoneInfo.setPropertyMap(zoneInfoMap);
                            zoneInfoList.add(zoneInfo);
                            out.info("[EMCIsilonCLIDataCollector getZonesInfo] deviceId : " + deviceId + ", zoneInfoMap : " + zoneInfoMap);
                        }
                    }
                }
                return zoneInfoList;
            } 
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getZonesInfo] Exception while collecting zone information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Lists license modules with their status, configuration and expiration date, taken from the
     * status table.
     */
    public List<ComponentModel> getLicenseInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi license status";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getLicenseInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            // The reply is cut at the last "Total" so the summary line does not reach the parser.
            cmdResp = cmdResp.indexOf("Total") != -1 ? cmdResp.substring(0, cmdResp.lastIndexOf("Total")) : cmdResp;
            Map<String, Object> responseMap = null;
            if (cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd);
                metaData.put("format", "table");
                List<Properties> propList = new ArrayList<Properties>();
                Properties tableProperties = new Properties();
                tableProperties.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
                tableProperties.put("tableHeader2", "true");
                String[] tableHeaderList = {"Module", "License Status", "Configuration", "Expiration Date"};
                tableProperties.put("tableHeader2List", tableHeaderList);
                tableProperties.put("tableHeader1", "false");
                tableProperties.put("tableFooter", "false");
                propList.add(tableProperties);
                metaData.put("tableProperties", propList);
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
            }
            out.info("[EMCIsilonCLIDataCollector.getLicenseInfo] deviceId : " + deviceId + ", CLI - responseMap : " + responseMap);
            List<ComponentModel> licenseInfoList = new ArrayList<ComponentModel>();
            // The four header labels become the row keys read below: Module, License Status,
            // Configuration and Expiration Date.
            List tableRows = (ArrayList) responseMap.get("tableDataList");
            if (tableRows.size() > 0) {
                Map firstTable = (Map) tableRows.get(0);
                for (int i = 0; i < firstTable.size(); i++) {
                    Object cell = (Map) firstTable.get("tableData" + i);
                    if (cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map) cell;
                        ComponentProperty licenseInfo = new ComponentProperty();
                        licenseInfo.setComponentName("EMCIsilonLicenseInfo");
                        Map licenseInfoMap = new HashMap();
                        licenseInfoMap.put("DEVICE_ID", deviceId);
                        licenseInfoMap.put("NAME", map.get("Module"));
                        licenseInfoMap.put("STATUS", map.get("License Status"));
                        licenseInfoMap.put("CONFIGURATION_STATUS", map.get("Configuration"));
                        licenseInfoMap.put("EXPIRATION_DATE", map.get("Expiration Date"));
                        licenseInfo.setPropertyMap(licenseInfoMap);
                        out.info("[EMCIsilonCLIDataCollector getLicenseInfo] deviceId : " + deviceId + ", licenseInfoMap : " + licenseInfoMap);
                        licenseInfoList.add(licenseInfo);
                    }
                } 
            }
            return licenseInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getLicenseInfo] Exception while collecting license information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Lists SMB shares with name and path from the verbose listing, parsed as key-value records.
     */
    public List<ComponentModel> getSMBShareInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi smb shares list -v";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getSMBShareInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            List<LinkedHashMap<String, String>> smbShareList = null;
            if (cmdResp != null) {
                // Each record starts at a line keyed "Share Name", and that same value is later
                // stored as the share's NAME.
                smbShareList = parseKeyValueResponse(cmdResp, "Share Name", cmd, ":");
            }
            out.info("[EMCIsilonCLIDataCollector.getSMBShareInfo] deviceId : " + deviceId + ", CLI - responseMap : " + smbShareList);
            List<ComponentModel> smbShareInfoList = new ArrayList<ComponentModel>();
            if (smbShareList != null) {
                for (LinkedHashMap<String, String> map: smbShareList) {
                    ComponentProperty smbShareInfo = new ComponentProperty();
                    smbShareInfo.setComponentName("EMCIsilonSMBShares");
                    Map<String, Object> smbShareInfoMap = new HashMap();
                    smbShareInfoMap.put("DEVICE_ID", deviceId);
                    smbShareInfoMap.put("NAME", map.get("Share Name"));
                    smbShareInfoMap.put("PATH", map.get("Path"));
                    smbShareInfo.setPropertyMap(smbShareInfoMap);
                    out.info("[EMCIsilonCLIDataCollector getSMBShareInfo] deviceId : " + deviceId + ", smbShareInfoMap : " + smbShareInfoMap);
                    smbShareInfoList.add(smbShareInfo);
                } 
            }
            return smbShareInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getSMBShareInfo] Exception while collecting SMB Share information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Lists NFS exports from the list-format output as key-value records that start at each "ID"
     * line.
     */
    public List<ComponentModel> getNFSExportInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi nfs exports list --format list";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getNFSExportInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            List<LinkedHashMap<String, String>> nfsList = null;
            if (cmdResp != null) {
                nfsList = parseKeyValueResponse(cmdResp, "ID", cmd, ":");
            }
            out.info("[EMCIsilonCLIDataCollector.getNFSExportInfo] deviceId : " + deviceId + ", CLI - responseMap : " + nfsList);
            List<ComponentModel> nfsExportsInfoList = new ArrayList<ComponentModel>();
            if (nfsList != null) {
                for (LinkedHashMap<String, String> map: nfsList) {
                    ComponentProperty nfsExportsInfo = new ComponentProperty();
                    nfsExportsInfo.setComponentName("EMCIsilonNFSExports");
                    Map nfsExportsInfoMap = new HashMap();
                    nfsExportsInfoMap.put("DEVICE_ID", deviceId);
                    // NAME holds the export's Zone value, and PATH holds its Paths value as one
                    // unsplit string.
                    nfsExportsInfoMap.put("NAME", map.get("Zone"));
                    nfsExportsInfoMap.put("PATH", map.get("Paths")); 
                    nfsExportsInfoMap.put("DESCRIPTION", map.get("Description"));
                    nfsExportsInfo.setPropertyMap(nfsExportsInfoMap);
                    out.info("[EMCIsilonCLIDataCollector getNFSExportInfo] deviceId : " + deviceId + ", nfsExportsInfoMap : " + nfsExportsInfoMap);
                    nfsExportsInfoList.add(nfsExportsInfo);
                } 
            }
            return nfsExportsInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getNFSExportInfo] Exception while collecting NFS export information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Lists network rules from the verbose listing, with records starting at each "ID" line.
     */
    public List<ComponentModel> getNetworkRulesInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi network rules list -v";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getNetworkRulesInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            List<LinkedHashMap<String, String>> rulesList = null;
            if (cmdResp != null) {
                rulesList = parseKeyValueResponse(cmdResp, "ID", cmd, ":");
            }
            out.info("[EMCIsilonCLIDataCollector.getNetworkRulesInfo] deviceId : " + deviceId + ", CLI - responseMap : " + rulesList);
            List<ComponentModel> networkRulesInfoList = new ArrayList<ComponentModel>();
            if (rulesList != null) {
                for (LinkedHashMap<String, String> map: rulesList) {
                    ComponentProperty networkRulesInfo = new ComponentProperty();
                    networkRulesInfo.setComponentName("EMCIsilonNetworkRules");
                    Map<String, Object> networkRulesInfoMap = new HashMap();
                    networkRulesInfoMap.put("DEVICE_ID", deviceId);
                    networkRulesInfoMap.put("NAME", map.get("Name"));
                    networkRulesInfoMap.put("POOL", map.get("Pool"));
                    // The rule's "Node Type" line is stored under the NODE_FILTER key.
                    networkRulesInfoMap.put("NODE_FILTER", map.get("Node Type"));
                    networkRulesInfoMap.put("INTERFACE", map.get("Interface"));
                    networkRulesInfo.setPropertyMap(networkRulesInfoMap);
                    out.info("[EMCIsilonCLIDataCollector getNetworkRulesInfo] deviceId : " + deviceId + ", networkRulesInfoMap : " + networkRulesInfoMap);
                    networkRulesInfoList.add(networkRulesInfo);
                } 
            }
            return networkRulesInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getNetworkRulesInfo] Exception while collecting network rules information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Lists network pools from the verbose listing, with records starting at each "ID" line.
     */
    public List<ComponentModel> getNetworkPoolsInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi network pools list -v";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getNetworkPoolsInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            List<LinkedHashMap<String, String>> netPoolList = null;
            if (cmdResp != null) {
                netPoolList = parseKeyValueResponse(cmdResp, "ID", cmd, ":");
            }
            out.info("[EMCIsilonCLIDataCollector.getNetworkPoolsInfo] deviceId : " + deviceId + ", CLI - responseMap : " + netPoolList);
            List<ComponentModel> networkPoolsInfoList = new ArrayList<ComponentModel>();
            if (netPoolList != null) {
                for (LinkedHashMap<String, String> map: netPoolList) {
                    ComponentProperty networkPoolsInfo = new ComponentProperty();
                    networkPoolsInfo.setComponentName("EMCIsilonNetworkPools");
                    Map<String, Object> networkPoolsInfoMap = new HashMap();
                    networkPoolsInfoMap.put("DEVICE_ID", deviceId);
                    networkPoolsInfoMap.put("SUBNET", map.get("Subnet"));
                    networkPoolsInfoMap.put("POOL", map.get("Name"));
                    String scZone = map.get("SC Zone");
                    // parseKeyValueResponse stores an empty value for a "SC Zone:" line with
                    // nothing after it, so both a blank value and a missing line become "Not
                    // Available".
                    scZone = (scZone == null || scZone.trim().isEmpty()) ? "Not Available" : scZone;
                    networkPoolsInfoMap.put("SMARTCONNECT_ZONE", scZone);
                    networkPoolsInfoMap.put("RANGES", map.get("IP Ranges"));
                    networkPoolsInfoMap.put("ALLOCATION", map.get("Allocation Method"));
                    networkPoolsInfo.setPropertyMap(networkPoolsInfoMap);
                    out.info("[EMCIsilonCLIDataCollector getNetworkPoolsInfo] deviceId : " + deviceId + ", networkPoolsInfoMap : " + networkPoolsInfoMap);
                    networkPoolsInfoList.add(networkPoolsInfo);
                } 
            }
            return networkPoolsInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getNetworkPoolsInfo] Exception while collecting network pool information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Lists network interfaces from the verbose listing as key-value records.
     */
    public List<ComponentModel> getNetworkInterfacesInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi network interfaces list -v";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getNetworkInterfacesInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            List<LinkedHashMap<String, String>> networkInterfaceList = null;
            if (cmdResp != null) {
                // Records are split at lines keyed "IP Addresses". Every line from one such line
                // up to the next one goes into the same map, and lines before the first one are
                // not kept.
                networkInterfaceList = parseKeyValueResponse(cmdResp, "IP Addresses", cmd, ":");
            }
            out.info("[EMCIsilonCLIDataCollector.getNetworkInterfacesInfo] deviceId : " + deviceId + ", CLI - responseMap : " + networkInterfaceList);
            List<ComponentModel> networkInterfacesInfoList = new ArrayList<ComponentModel>();
            if (networkInterfaceList != null) {
                for (LinkedHashMap<String, String> map: networkInterfaceList) {
                    ComponentProperty networkInterfacesInfo = new ComponentProperty();
                    networkInterfacesInfo.setComponentName("EMCIsilonNetworkInterfaces");
                    Map networkInterfacesInfoMap = new HashMap();
                    networkInterfacesInfoMap.put("DEVICE_ID", deviceId);
                    networkInterfacesInfoMap.put("NODE_NUMBER", map.get("LNN"));
                    networkInterfacesInfoMap.put("INTERFACE_NAME", map.get("Name"));
                    networkInterfacesInfoMap.put("STATUS", map.get("Status")); 
                    networkInterfacesInfoMap.put("MEMBERSHIP", map.get("Owners"));
                    networkInterfacesInfoMap.put("ADDRESS", map.get("IP Addresses"));                    
                    networkInterfacesInfo.setPropertyMap(networkInterfacesInfoMap);
                    out.info("[EMCIsilonCLIDataCollector getNetworkInterfacesInfo] deviceId : " + deviceId + ", networkInterfacesInfo : " + networkInterfacesInfo);
                    networkInterfacesInfoList.add(networkInterfacesInfo);
                } 
            }
            return networkInterfacesInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getNetworkInterfacesInfo] Exception while collecting network interfaces information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Lists ADS providers from a table reply. It returns null early when the reply reports a zero
     * total.
     */
    public List<ComponentModel> getADSInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi auth ads list";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getADSInfo] CLI - resp : " + resp);
            String cmdResp = resp.get(cmd);
            // The fourth line of the reply is checked for the zero total. A reply with fewer than
            // four lines throws here, and the catch makes the method return null.
            String parser = cmdResp.split("\\r?\\n")[3];
            // "Total: 0" means no providers, so the parser is never called and the caller gets
            // null rather than an empty list.
            if (parser.contains("Total: 0")) {
                return null;
            }
            Map<String, Object> responseMap = null;
            if (cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd);
                metaData.put("format", "table");
                List<Properties> propList = new ArrayList<Properties>();
                Properties tableProperties = new Properties();
                tableProperties.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]");
                tableProperties.put("tableHeader2", "true");
                String[] tableHeaderList = {"Name", "Authentication", "Status", "DC Name", "Site"};
                tableProperties.put("tableHeader2List", tableHeaderList);
                tableProperties.put("tableHeader1", "false");
                tableProperties.put("tableFooter", "false");
                String[] tableFooterList = {"Total:"};
                tableProperties.put("tableFooterList", tableFooterList);
                propList.add(tableProperties);
                metaData.put("tableProperties", propList);
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
            }
            out.info("[EMCIsilonCLIDataCollector.getADSInfo] deviceId : " + deviceId + ", CLI - responseMap : " + responseMap);
            List<ComponentModel> adsInfoList = new ArrayList<ComponentModel>();
            List tableRows = (ArrayList) responseMap.get("tableDataList");
            if (tableRows.size() > 0) {
                Map firstTable = (Map) tableRows.get(0);
                for (int i = 0; i < firstTable.size(); i++) {
                    Object cell = (Map) firstTable.get("tableData" + i);
                    if (cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map) cell;
                        ComponentProperty adsInfo = new ComponentProperty();
                        adsInfo.setComponentName("EMCIsilonADSInfo");
                        Map adsInfoMap = new HashMap();
                        adsInfoMap.put("DEVICE_ID", deviceId);
                        adsInfoMap.put("NAME", map.get("Name"));
                        adsInfoMap.put("AUTHENTICATION", map.get("Authentication"));
                        adsInfoMap.put("STATUS", map.get("Status"));
                        adsInfoMap.put("DCNAME", map.get("DC Name"));
                        adsInfoMap.put("SITE", map.get("Site"));
                        adsInfo.setPropertyMap(adsInfoMap);
                        out.info("[EMCIsilonCLIDataCollector getADSInfo] deviceId : " + deviceId + ", adsInfoMap : " + adsInfoMap);
                        adsInfoList.add(adsInfo);
                    }
                } 
            }
            return adsInfoList;
        } catch (Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getADSInfo] Exception while collecting ADS information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a single component for one node from its status reply. The reply is parsed as
     * key-value pairs restricted to the listed keys, and the size lines are converted to
     * terabytes.
     */
    public List<ComponentModel> getNodeInfo(long deviceId, int nodeNum) throws Exception {
        List<ComponentModel> nodeInfoList = new ArrayList<ComponentModel>();
        try {
            List<String> cmdList = new ArrayList<String>();
            // The node number is added straight into the command text, and the reply is looked up
            // under that same text.
            String cmd = "isi status -n " + nodeNum;
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getNodeInfo] CLI - resp : " + resp);
            
            String cmdResp = resp.get(cmd);
            Map<String, Object> responseMap = null;
            if(cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd); // No I18N
                // The Key-Value format with ":" as separator reads the keys named in KeyList; the
                // result is taken from the parser's "MultiValueMap" entry.
                metaData.put("format", "Key-Value"); // No I18N
                metaData.put("KeySeperator", ":"); // No I18N
                String[] keyList = {"Node LNN", "Node ID", "Node Name", "Node IP Address", "Node Health", "Node SN", "Member of Disk Pools", "Member of Node Group", "Member of Tier", "Node Capacity", "Available", "Used"}; // No I18N
                metaData.put("KeyList", keyList); //No I18N
                // A key mapped to a separator asks for that key's value to be split. "Member of
                // Disk Pools" comes back as a String[], which is joined again with commas below.
                metaData.put("Member of Disk Pools", ","); // No I18N
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
                responseMap = (Map<String, Object> ) responseMap.get("MultiValueMap"); // No I18N
            }
            out.info("[EMCIsilonCLIDataCollector.getNodeInfo] deviceId : " + deviceId + ", CLI - responseMap : " + responseMap);
            ComponentProperty nodeInfo = new ComponentProperty();
            nodeInfo.setComponentName("EMCIsilonNodeInfo");
            Map<String, Object> nodeInfoMap = new HashMap<String, Object>();
            nodeInfoMap.put("DEVICE_ID", deviceId);
            nodeInfoMap.put("NAME", responseMap.get("Node Name"));
            nodeInfoMap.put("EMCIsilon_NODE_HEALTH", responseMap.get("Node Health"));
            nodeInfoMap.put("IP", responseMap.get("Node IP Address"));
            nodeInfoMap.put("ID", responseMap.get("Node ID"));
            // LNN is stored as an Integer when present, but as the string "Not Available" when
            // absent, so readers of this key must accept either type.
            if(responseMap.get("Node LNN") != null) {
                nodeInfoMap.put("LNN", Integer.parseInt((String)responseMap.get("Node LNN")));
            }
            else {
                nodeInfoMap.put("LNN", "Not Available");
            }
            nodeInfoMap.put("SERIAL_NUMBER", responseMap.get("Node SN"));
            if(responseMap.get("Member of Disk Pools") != null) {
                // The array the parser split on "," is joined back into a single comma-separated
                // string.
                nodeInfoMap.put("MEMBER_OF_DISKPOOLS", StringUtils.join((String[])responseMap.get("Member of Disk Pools"), ","));
            }
            else {
                nodeInfoMap.put("MEMBER_OF_DISKPOOLS", "Not Available");
            }
            if(responseMap.get("Member of Node Group") != null) {
                nodeInfoMap.put("MEMBER_OF_NODEGROUP", responseMap.get("Member of Node Group"));
            }
            else {
                nodeInfoMap.put("MEMBER_OF_NODEGROUP", "Not Available");
            }
            if(responseMap.get("Member of Tier") != null) {
                nodeInfoMap.put("MEMBER_OF_TIER", responseMap.get("Member of Tier"));
            }
            else {
                nodeInfoMap.put("MEMBER_OF_TIER", "Not Available");
            }
            if(responseMap.get("Node Capacity")!= null) {
                String nc = (String)responseMap.get("Node Capacity");
                // The whole Node Capacity text goes through convertToTB, not just its first token.
                // For example "512G" becomes "0.5", which roundDouble then rounds.
                nc = convertToTB(nc);
                try {
                    if(nc == null || nc.length() < 1) {
                        nodeInfoMap.put("CAPACITY", "0");
                    }
                    else {
                        nc = String.valueOf(SANCliUtil.roundDouble(Double.parseDouble(nc)));
                        nodeInfoMap.put("CAPACITY", nc);
                    }
                } catch(Exception e) {
                    out.warning("[EMCIsilonCLIDataCollector.getNodeInfo] Exception while collecting Node CAPACITY... Error : " + e.getMessage());
                    out.throwing(e);
                }
            }
            if(responseMap.get("Available") != null) {
                // Only the first whitespace-separated token of the Available line is treated as
                // the size.
                String[] parts = responseMap.get("Available").toString().split("[\\s]+");
                try {
                    String capacity = convertToTB(parts[0]);
                    if(capacity == null | capacity.length() < 1) {
                        nodeInfoMap.put("EMCIsilon_Node_AvailableCapacity", "0");
                    }
                    else {
                        nodeInfoMap.put("EMCIsilon_Node_AvailableCapacity", getRoundedValue(capacity));
                    }
                } catch(Exception e) {
                    out.throwing(e);
                    out.warning("[EMCIsilonCLIDataCollector.getNodeInfo] Exception while collecting Node_AvailableCapacity... deviceId : " + deviceId + ", Error : " + e.getMessage());
                }
            }
            if(responseMap.get("Used") != null) {
                // The split is limited to two parts: the size token, and everything after it,
                // which is used for the percentage below.
                String[] parts = responseMap.get("Used").toString().split("[\\s]+", 2);
                try {
                    String capacity = convertToTB(parts[0]);
                    if(capacity == null | capacity.length() < 1) {
                        nodeInfoMap.put("EMCIsilon_Node_UsedCapacity", "0");
                    }
                    else {
                        nodeInfoMap.put("EMCIsilon_Node_UsedCapacity", getRoundedValue(capacity));
                    }
                } catch(Exception e) {
                    out.throwing(e);
                    out.warning("[EMCIsilonCLIDataCollector.getNodeInfo] Exception while collecting Node_UsedCapacity... deviceId : " + deviceId + ", Error : " + e.getMessage());
                }
                try {
                    // Brackets and the percent sign are removed from the second part before
                    // parsing. For example, "1.5T (30%)" gives a used capacity of "2" (Math.round
                    // of 1.5) and a utilization of 30. If there is no second part, the exception
                    // is logged and the percentage key is left out.
                    parts[1] = parts[1].replace("(", "");
                    parts[1] = parts[1].replace(")", "");
                    parts[1] = parts[1].replace("%", "");
                    nodeInfoMap.put("EMCIsilon_Node_CapacityUtilizationPercent", Integer.parseInt(parts[1].trim()));
                } catch(Exception e) {
                    out.throwing(e);
                    out.warning("[EMCIsilonCLIDataCollector.getNodeInfo] Exception while collecting Node_CapacityUtilizationPercent... deviceId : " + deviceId + ", Error : " + e.getMessage());
                }
            }
            nodeInfo.setPropertyMap(nodeInfoMap);
            out.info("[EMCIsilonCLIDataCollector getNodeInfo] deviceId : " + deviceId + ", nodeInfoMap : " + nodeInfoMap);
            nodeInfoList.add(nodeInfo);
            return nodeInfoList;
        } catch(Exception e) {
            out.throwing(e);
            out.warning("[EMCIsilonCLIDataCollector.getNodeInfo] Exception while collecting node information... deviceId : " + deviceId + ", Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Runs the per-node statistics command and returns one component per node row with its file
     * operation counters. getClusterStatisticsInfo sums the Create, Remove and Lookup values
     * across these rows. Each counter is stored as a string holding a whole number.
     */
    public List<ComponentModel> getNodeStatisticsInfo(long deviceId) throws Exception {
        try {
            List<String> cmdList = new ArrayList<String>();
            String cmd = "isi statistics pstat --format csv";
            cmdList.add(cmd);
            Map<String, String> resp = cliHelper.getResponse(cmdList);
            out.info("[EMCIsilonCLIDataCollector.getNodeStatisticsInfo] CLI - resp : " + resp);
            Map<String, Object> responseMap = new HashMap<String, Object>();
            String cmdResp = resp.get(cmd);
            if (cmdResp != null) {
                Properties metaData = new Properties();
                metaData.put("command", cmd); // No I18N
                metaData.put("format", "mixedformatwithtable"); // No I18N
                List<Properties> propList = new ArrayList<Properties>();
                Properties tableProperties1 = new Properties();
                tableProperties1.put("tableHeader1", "true"); // No I18N
                String[] tableHeaderList = {"Throughput (bytes/s)", "Files (#/s)"}; // No I18N
                tableProperties1.put("tableHeader1List", tableHeaderList); // No I18N
                tableProperties1.put("tableHeader2", "true"); // No I18N
                // The second header row names the eight columns, and these names become the keys
                // read from each row map below.
                tableHeaderList = new String[]{"ID", "Type", "Write", "Read", "Delete", "Create", "Remove", "Lookup"}; // No I18N
                tableProperties1.put("tableHeader2List", tableHeaderList); // No I18N
                tableProperties1.put("tableLineParser", "([^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*][-]+[\\+\\s\\t]?[-]+).*[^a-z^A-Z^0-9^\\'^\\(^\\+^\\)^\\,^\\-^\\.^\\=^\\!^\\@^\\#^\\#^\\$^\\%^\\^^\\&^\\*]"); // No I18N
                // Data lines are split on "|" and the table ends at the "Totals:" footer, so the
                // totals row is not returned as a node.
                tableProperties1.put("tableDataParser", "\\|"); // No I18N
                tableProperties1.put("tableFooter", "true"); // No I18N
                String[] tableFooterList = {"Totals:"}; // No I18N
                tableProperties1.put("tableFooterList", tableFooterList); // No I18N
                propList.add(tableProperties1);
                metaData.put("tableProperties", propList);
                responseMap = cliParser.parseCLIResponse(new StringBuffer(cmdResp), metaData);
                out.info("[EMCIsilonCLIDataCollector.getClusterPerformanceInfo] deviceId : " + deviceId + ", CLI - responseMap : " + responseMap);
            }
            List<ComponentModel> nodeStatisticsInfoList = new ArrayList<ComponentModel>();
            List tableRows = (ArrayList)responseMap.get("tableDataList"); // No I18N
            if(tableRows.size() > 0) {
                Map firstTable = (Map)tableRows.get(0);
                // Rows are read as "tableData0" up to size minus one. A row that is not exactly
                // java.util.HashMap is skipped.
                for(int i = 0; i < firstTable.size() ; i ++) {
                    Object cell = firstTable.get("tableData" + i);
                    if(cell.getClass().getCanonicalName().equals("java.util.HashMap")) { // No I18N
                        Map map = (Map)cell;
                        ComponentProperty nodeStatisticsInfo = new ComponentProperty();
                        // This uses the same component name as getNodeInfo, so both sets of node
                        // properties are filed under one component type.
                        nodeStatisticsInfo.setComponentName("EMCIsilonNodeInfo");
                        Map<String, Object> nodeStatisticsInfoMap = new HashMap<String, Object>();
                        nodeStatisticsInfoMap.put("DEVICE_ID", deviceId);
                        nodeStatisticsInfoMap.put("ID", map.get("ID"));
                        nodeStatisticsInfoMap.put("Node_Type", map.get("Type"));
                        String read = (String)map.get("Read");
                        // The same rule is applied to each of the six counters. Null or "-"
                        // becomes "0". A value with "k" or "m" keeps only the text before the
                        // first such letter and is rounded, so "12.6k" is stored as "13" with no
                        // scaling. Anything else is parsed as a number and rounded.
                        if(read == null || read.equals("-")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Read", "0");
                        }
                        else if(read.toLowerCase().contains("k")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Read", getRoundedValue(read.substring(0, read.toLowerCase().indexOf("k"))));
                        }
                        else if(read.toLowerCase().contains("m")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Read", getRoundedValue(read.substring(0, read.toLowerCase().indexOf("m"))));
                        }
                        else {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Read", getRoundedValue(Double.valueOf(read)));
                        }
                        String write = (String)map.get("Write");
                        if(write == null || write.equals("-")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Write", "0");
                        }
                        else if(write.toLowerCase().contains("k")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Write", getRoundedValue(write.substring(0, write.toLowerCase().indexOf("k"))));
                        }
                        else if(write.toLowerCase().contains("m")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Write", getRoundedValue(write.substring(0, write.toLowerCase().indexOf("m"))));
                        }
                        else {
                            // Write passes its raw string to getRoundedValue, while the other
                            // counters pass a Double first; both routes give the same whole-number
                            // string for plain numbers.
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Write", getRoundedValue(write));
                        }
                        String delete = (String)map.get("Delete");
                        if(delete == null || delete.equals("-")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Delete", "0");
                        }
                        else if(delete.toLowerCase().contains("k")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Delete", getRoundedValue(delete.substring(0, delete.toLowerCase().indexOf("k"))));
                        }
                        else if(delete.toLowerCase().contains("m")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Delete", getRoundedValue(delete.substring(0, delete.toLowerCase().indexOf("m"))));
                        }
                        else {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Delete", getRoundedValue(Double.valueOf(delete)));
                        }
                        String create = (String)map.get("Create");
                        if(create == null || create.equals("-")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Create", "0");
                        }
                        else if(create.toLowerCase().contains("k")){
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Create", getRoundedValue(create.substring(0, create.toLowerCase().indexOf("k"))));
                        }
                        else if(create.toLowerCase().contains("m")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Create", getRoundedValue(create.substring(0, create.toLowerCase().indexOf("m"))));
                        }
                        else {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Create", getRoundedValue(Double.valueOf(create)));
                        }
                        String remove = (String)map.get("Remove");
                        if(remove == null || remove.equals("-")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Remove", "0");
                        }
                        else if(remove.toLowerCase().contains("k")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Remove", getRoundedValue(remove.substring(0, remove.toLowerCase().indexOf("k"))));
                        }
                        else if(remove.toLowerCase().contains("m")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Remove", getRoundedValue(remove.substring(0, remove.toLowerCase().indexOf("m"))));
                        }
                        else {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Remove", getRoundedValue(Double.valueOf(remove)));
                        }
                        String lookup = (String)map.get("Lookup");
                        if(lookup == null || lookup.equals("-")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Lookup", "0");
                        }
                        else if(lookup.toLowerCase().contains("k")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Lookup", getRoundedValue(lookup.substring(0, lookup.toLowerCase().indexOf("k"))));
                        }
                        else if(lookup.toLowerCase().contains("m")) {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Lookup", getRoundedValue(lookup.substring(0, lookup.toLowerCase().indexOf("m"))));
                        }
                        else {
                            nodeStatisticsInfoMap.put("EMCIsilon_Node_File_Lookup", getRoundedValue(Double.valueOf(lookup)));
                        }
                        nodeStatisticsInfo.setPropertyMap(nodeStatisticsInfoMap);
                        nodeStatisticsInfoList.add(nodeStatisticsInfo);
                        out.info("[EMCIsilonCLIDataCollector getNodeStatisticsInfo] deviceId : " + deviceId + ", nodeStatisticsInfoMap : " + nodeStatisticsInfoMap);
                    }
                } 
            }
            return nodeStatisticsInfoList;
        } catch (Exception e) {
            out.warning("[EMCIsilonCLIDataCollector.getNodeStatisticsInfo] Exception while collecting Node statistics information... deviceId : " + deviceId + ", Error : " + e.getMessage());
            out.throwing(e);
        }
        return null;
    }

    /**
     * Works in two passes. First it lists every drive. It then sends one view command for each
     * occupied bay in a single batch and builds a disk component from each view reply. There is no
     * outer catch, so a failure in either CLI call goes to the caller; only per-record errors in
     * the second pass are caught.
     */
    public List<ComponentModel> getDiskInfo(long deviceId) throws Exception {
        List<ComponentModel> diskInfoList = new ArrayList<ComponentModel>();
        List<String> cmdList = new ArrayList<String>();
        String cmd = "isi devices drive list -v";
        cmdList.add(cmd);
        Map<String, String> resp = cliHelper.getResponse(cmdList);
        String cmdResp = resp.get(cmd);
        out.info("[EMCIsilonCLIDataCollector getDiskInfo] cmdResp " + cmdResp);
        List<LinkedHashMap<String, String>> diskList = null;
        if (cmdResp != null) {
            // The listing is split into records at each line keyed "Lnn".
            diskList = parseKeyValueResponse(cmdResp, "Lnn", cmd, ":");
        }
        // The list is cleared and reused for the second batch; without this the listing command
        // would be sent again along with the view commands.
        cmdList.clear();
        out.info("[EMCIsilonCLIDataCollector getDiskInfo] diskList " + diskList);
        for (LinkedHashMap<String, String> map: diskList) {
            String state = map.get("State");
            // Records with no State, a blank State or a State of "EMPTY" (in any case) are
            // skipped, so no view command is sent for empty bays.
            if (state != null && !state.equalsIgnoreCase("EMPTY") && !state.trim().isEmpty()) {
                String bay = map.get("Location");
                if (bay != null && !bay.trim().isEmpty()) {
                    // The bay number is taken from the Location text: "Bay 3" is lower-cased to
                    // "bay 3", "bay" is removed, and the rest is trimmed to "3". That gives the
                    // command "isi devices drive view 3".
                    bay = bay.toLowerCase().replace("bay", "").trim();
                    cmdList.add("isi devices drive view <num>".replace("<num>", bay));
                }
            }
        }
        out.info("[EMCIsilonCLIDataCollector getDiskInfo] cmdList " + cmdList);
        // All the view commands go in one call. The reply map is keyed by command text, so two
        // records with the same Location give only one entry.
        Map<String, String> diskViewResp = cliHelper.getResponse(cmdList);
        // Replies are handled in the reply map's own order, which sets the order of the components
        // in the result.
        for(String command: diskViewResp.keySet()) {
            String commandResp = diskViewResp.get(command);
            out.info("[EMCIsilonCLIDataCollector getDiskInfo] commandResp " + commandResp);
            List<LinkedHashMap<String, String>> diskView = null;
            if(commandResp != null) {
                // The command text is passed so that lines echoing it are dropped; each view reply
                // is again split into records at "Lnn".
                diskView = parseKeyValueResponse(commandResp, "Lnn", command, ":");
            }
            out.info("[EMCIsilonCLIDataCollector getDiskInfo] diskView " + diskView);
            if(diskView != null) {
                for(LinkedHashMap<String, String> map: diskView) {
                    try {
                        ComponentProperty diskStatsInfo = new ComponentProperty();
                        diskStatsInfo.setComponentName("EMCIsilonDisk");
                        Map<String, Object> diskStatsInfoMap = new HashMap<String, Object>();
                        // The drive's fields are copied under new key names; a field missing from
                        // the view reply is stored as null.
                        diskStatsInfoMap.put("nodeId", map.get("Lnn")); // nodeId
                        diskStatsInfoMap.put("Type", map.get("Tech")); // Type
                        diskStatsInfoMap.put("Location", map.get("Location")); //Location
                        diskStatsInfoMap.put("Lnum", map.get("Lnum")); //Lnum
                        diskStatsInfoMap.put("Name", map.get("Device")); //Name
                        diskStatsInfoMap.put("ID", map.get("Baynum")); //ID
                        diskStatsInfoMap.put("Handle", map.get("Handle")); //handle
                        diskStatsInfoMap.put("SERIAL_NUMBER", map.get("Serial")); //SERIAL_NUMBER
                        diskStatsInfoMap.put("Model", map.get("Model")); //Model
                        diskStatsInfoMap.put("Media", map.get("Media")); //Media
                        // Size holds the raw Blocks text with no unit conversion.
                        diskStatsInfoMap.put("Size", map.get("Blocks")); //Size
                        diskStatsInfoMap.put("WWN", map.get("WWN")); //WWN
                        diskStatsInfoMap.put("EMCIsilon_DISK_STATUS", map.get("State")); //EMCIsilon_DISK_STATUS
                        diskStatsInfoMap.put("Present", map.get("Present")); //Present
                        diskStatsInfoMap.put("Logical Block Length", map.get("Logical Block Length")); //Logical Block Length
                        diskStatsInfoMap.put("Physical Block Length", map.get("Physical Block Length")); //Physical Block Length
                        diskStatsInfoMap.put("Description", map.get("Purpose Description")); //Description
                        diskStatsInfo.setPropertyMap(diskStatsInfoMap);
                        diskInfoList.add(diskStatsInfo);
                    }
                    catch(Exception e) {
                        out.throwing(e);
                        out.warning("[EMCIsilonCLIDataCollector.getDiskInfo] Exception while collecting Disk statistics information... deviceId : " + deviceId + ", Error : " + e.getMessage());
                    }
                }
            }
        }
        return diskInfoList;
    }

    /**
     * Collects per-drive performance counters from the verbose drive statistics output as
     * key-value records. Drives whose Type is missing or UNKNOWN are skipped. A record that fails
     * to parse is logged and dropped on its own, while a failure in the CLI call goes to the
     * caller.
     */
    public List<ComponentModel> getDiskStatsInfo(long deviceId) throws Exception {
        List<String> cmdList = new ArrayList<String>();
        String cmd = "isi statistics drive -v";
        cmdList.add(cmd);
        Map<String, String> resp = cliHelper.getResponse(cmdList);
        out.info("[EMCIsilonCLIDataCollector.getDiskStatsInfo] CLI - resp : " + resp);
        String cmdResp = resp.get(cmd);
        // The text from the first "Total:" onward is removed so the summary is not taken as a
        // drive record.
        cmdResp = cmdResp.contains("Total:") ? cmdResp.substring(0, cmdResp.indexOf("Total:")) : cmdResp;
        List<LinkedHashMap<String, String>> diskStatsList = null;
        if (cmdResp != null) {
            // Each drive record starts at its "Timestamp" line.
            diskStatsList = parseKeyValueResponse(cmdResp, "Timestamp", cmd, ":");
        }
        out.info("[EMCIsilonCLIDataCollector getDiskStatsInfo] deviceId : " + deviceId + ", CLI - responseMap : " + diskStatsList);
        List<ComponentModel> diskStatisticsInfoList = new ArrayList<ComponentModel>();
        if (diskStatsList != null) {
            for (LinkedHashMap<String, String> map: diskStatsList) {
                String type = map.get("Type");
                if(type != null && !type.equalsIgnoreCase("UNKNOWN")) {
                    try {
                        ComponentProperty diskStatsInfo = new ComponentProperty();
                        diskStatsInfo.setComponentName("EMCIsilonDisk");
                        Map<String, Object> diskStatsInfoMap = new HashMap<String, Object>();
                        diskStatsInfoMap.put("Drive", map.get("Drive")); // Drive
                        diskStatsInfoMap.put("Type", type); // Type
                        int opsPerSec = 0;
                        // Each counter goes through getRoundedValue, which drops one trailing unit
                        // character and rounds, so every stored value is a whole-number string. A
                        // missing counter turns into the text "null", which fails to parse, and
                        // the whole record is dropped in the catch.
                        String opsIn = getRoundedValue(map.get("OpsIn"));
                        diskStatsInfoMap.put("EMCIsilon_Disk Writes/secs", opsIn); //OpsIn
                        // Throughput is the rounded OpsIn plus the rounded OpsOut. For example,
                        // "3.4" and "5.6" give 3 + 6 = 9.
                        opsPerSec = opsPerSec + Integer.parseInt(opsIn);
                        diskStatsInfoMap.put("EMCIsilon_Disk_BytesIn", getRoundedValue(map.get("BytesIn"))); //BytesIn
                        String opsOut = getRoundedValue(map.get("OpsOut"));
                        diskStatsInfoMap.put("EMCIsilon_Disk Reads/sec", opsOut); //OpsOut
                        diskStatsInfoMap.put("EMCIsilon_Disk_BytesOut", getRoundedValue(map.get("BytesOut"))); //BytesOut
                        diskStatsInfoMap.put("EMCIsilon_Disk_TimeAvg", getRoundedValue(map.get("TimeAvg"))); //TimeAvg
                        diskStatsInfoMap.put("EMCIsilon_Disk_TimeInQ", getRoundedValue(map.get("TimeInQ"))); //TimeInQ
                        diskStatsInfoMap.put("EMCIsilon_Disk_Queued", getRoundedValue(map.get("Queued"))); //Queued
                        diskStatsInfoMap.put("EMCIsilon_Disk_Busy", getRoundedValue(map.get("Busy"))); //Busy
                        opsPerSec = opsPerSec + Integer.parseInt(opsOut);
                        diskStatsInfoMap.put("EMCIsilon_Disk Throughput", opsPerSec); //sum of opsIn and opsOut
                        diskStatsInfoMap.put("EMCIsilon_Disk_InBitsPerSecond", getRoundedValue(map.get("SizeIn"))); //SizeIn
                        diskStatsInfoMap.put("EMCIsilon_Disk_OutBitsPerSecond", getRoundedValue(map.get("SizeOut"))); //SizeOut
                        diskStatsInfo.setPropertyMap(diskStatsInfoMap);
                        diskStatisticsInfoList.add(diskStatsInfo);
                    } catch(Exception e) {
                        out.throwing(e);
                        out.warning("[EMCIsilonCLIDataCollector.getDiskStatsInfo] Exception while collecting Disk statistics information... deviceId : " + deviceId + ", Error : " + e.getMessage());
                    }
                }
            } 
        }
        return diskStatisticsInfoList;
    }

    /**
     * Returns the input rounded to the nearest whole number, as a string. One trailing non-digit
     * character, such as a unit or percent sign, is removed first, so "12.6k" gives "13", "7%"
     * gives "7" and "5.0" gives "5". A blank value gives "0". Text that is still not numeric after
     * that single removal throws NumberFormatException to the caller.
     */
    public String getRoundedValue(Object value) {
        // String.valueOf turns a null argument into the text "null", so a null input reaches the
        // parse below rather than the blank-value branch.
        String val = (String.valueOf(value) != null ? String.valueOf(value) : null);
        if (val != null && !val.trim().isEmpty()) {
            // Only the last character is checked, so "12kb" becomes "12k" and then fails to parse.
            if (!Character.isDigit(val.charAt(val.length() - 1))) {
                val = val.substring(0, val.length() - 1);
            }
            // Math.round rounds halves up, so 2.5 becomes 3 and 1.5 becomes 2.
            return String.valueOf(Math.round(Double.valueOf(val.toString())));
        }
        return "0";
    }

    /**
     * Converts a size with a one-letter unit into a terabyte figure, as text, using steps of 1024.
     * "2P" gives "2048.0", "512G" gives "0.5" and "1048576M" gives "1.0". Any other value just
     * loses its last character, so "100T" gives "100". A null input gives null.
     */
    public String convertToTB(String value) {
        if(value == null) return null;
        // The units are tested in the order P, G, M, and each is found anywhere in the text. The
        // number must be everything before that letter, or Double.valueOf throws.
        if(value.indexOf("P") != -1) {
            value = String.valueOf(Double.valueOf(value.substring(0, value.indexOf("P"))) * 1024);
        }
        else if(value.indexOf("G") != -1) {
            value = String.valueOf(Double.valueOf(value.substring(0, value.indexOf("G"))) / 1024);
        }
        else if(value.indexOf("M") != -1) {
            value = String.valueOf(Double.valueOf(value.substring(0, value.indexOf("M"))) / (1024 * 1024));
        }
        else {
            // This branch assumes the last character is the terabyte unit. A one-character value
            // such as "0" becomes an empty string, which callers treat as zero.
            value = value.substring(0, value.length() - 1);
        }
        // The result is trimmed, so a space between the number and the unit does no harm.
        return value.trim();
    }
    
    /**
     * Splits a verbose "key<delim>value" listing into one ordered map per record. A record begins
     * at each line whose trimmed key equals startswith, and every later line with the delimiter is
     * added to it until the next such line. Lines before the first record start are not kept. A
     * null response gives an empty list.
     */
    public static List<LinkedHashMap<String, String>> parseKeyValueResponse(String response, String startswith, String command, String delim) throws Exception {
        List<LinkedHashMap<String, String>> parsedResp = new ArrayList<LinkedHashMap<String, String>>();
        if (response == null) {
            return parsedResp;
        }
        // Lines are split on "\n" only. A "\r" left at a line end is removed by the trims on keys
        // and values.
        String[] responseLineArr = response.split("\n");
        LinkedHashMap<String, String> map = null;
        for (String resp : responseLineArr) {
            // Any line containing the command text is skipped, which drops the echoed command from
            // the reply.
            if (command != null && resp.contains(command)) {
                continue;
            }
            // A space is added after a trailing delimiter because split drops trailing empty
            // strings. A line made only of ":" would otherwise split into an empty array, and
            // lineArr[0] would throw.
            if (resp.endsWith(delim)) {
                resp = resp + " ";
            }
            String[] lineArr = resp.split(delim);
            // delim is used as a regular expression in split but as plain text in indexOf, so it
            // must be a string with no special meaning in regex, such as ":".
            if (lineArr[0].trim().equals(startswith)) {
                if (map != null) {
                    parsedResp.add(map);
                }
                map = new LinkedHashMap<String, String>();
            }
            // Lines without the delimiter are ignored once a record has started, so headings and
            // blank lines inside a record add nothing.
            if (map != null && resp.contains(delim)) {
                String key = resp.substring(0, resp.indexOf(delim)).trim();
                String value = " ";
                // The key is the text before the first delimiter and the value is everything after
                // it. "Start Time: 12:30" therefore gives key "Start Time" and value "12:30". A
                // line ending in the delimiter gives an empty value.
                if (!resp.trim().endsWith(delim)) {
                    value = resp.substring(resp.indexOf(delim) + 1);
                }

                // If a key appears twice in one record, the later value replaces the earlier one,
                // and the key keeps its first position in the map.
                map.put(key.trim(), value.trim());

            }
        }
        // The last record has no following start line to flush it, so it is added here.
        if (map != null) {
            parsedResp.add(map);
        }
        return parsedResp;
    }
}
