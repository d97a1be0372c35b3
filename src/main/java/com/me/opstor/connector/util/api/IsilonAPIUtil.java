/*
 * Talks to a storage cluster's REST interface over an authenticated HTTP session, both to build an
 * inventory model and to gather monitor values. Callers open a session with getSessionForUser,
 * which fills the shared builder's headers, cookie store and context that every later request
 * reuses, and they end it with closeConnection. modelRaid reads the cluster config, then walks
 * nodes, disks, sensors, power supplies, partitions, storage pools, snapshots and SMB shares,
 * registering each as a component on one StorageObject. getPerformanceMonitors maps each polled
 * monitor name to a fetch routine, and most of those routines cache their parsed results in fields
 * so several monitors share one request. Most routines catch their own errors, log them and record
 * them on the shared StorageException, so a failed section leaves the others intact.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SharedComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.cli.SANCliUtil;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * One instance serves one device connection. The cached maps below live as long as the instance
 * and have no reset, so once a cache holds data, a new instance is needed to force fresh
 * statistics.
 */
public class IsilonAPIUtil {

    private final SANLogger out = new SANLogger(IsilonAPIUtil.class.getName());
    /**
     * Shared error collector supplied by the caller. Modelling problems go in through
     * addParserException with a component constant, monitoring problems through
     * addMonitorException, and a failed logout as a minor exception.
     */
    private StorageException exception = null;
    /**
     * Carries device properties, base URL, timeout and the HTTP session state. getSessionForUser
     * writes headers, cookie store and context into it, and every request method here reads them
     * back.
     */
    private StorageInstanceBuilder builder = null;
    /**
     * Helper for HTTP calls and for reading values out of parsed maps and lists; all GET, POST and
     * DELETE traffic in this class goes through it.
     */
    private StorageAPIUtil util = null;
    /**
     * Shared instance used for JSON conversion in both directions: building the login body and
     * turning each response into a Map.
     */
    private APIUtil apiUtil = null;
    /**
     * Per-node capacity cache keyed by the statistics devid. Each inner map holds up to four
     * summed values: totalHDDCapacity, totalSSDCapacity, usedHDDCapacity and usedSSDCapacity. It
     * is fetched again only while null or empty.
     */
    private Map<String, Map<String, Double>> nodeCapacityMap = null;
    /**
     * Per-node performance cache keyed by devid. Inner keys are monitor names such as
     * Node_CPUUSAGE, plus UsedMemory and FreeMemory, and values are rounded longs.
     */
    private Map<String, Map<String, Long>> nodeStatsMap = null;
    /**
     * Pool utilization cache keyed by pool name. Each inner map holds Storagepool_Utilization,
     * Storagepool_HDD_Utilization and Storagepool_SSD_Utilization.
     */
    private Map<String, Map<String, Long>> storagepoolUtilizationMap = null;
    /**
     * Disk capacity cache keyed devid + "_" + (disk number + 1). Each entry holds usedCapacity,
     * totalCapacity and the diskName taken from diskNameIdMap.
     */
    private Map<String, Map<String, Object>> diskCapacityMap = null;
    /**
     * Disk performance cache using the same key form as diskCapacityMap. Each entry holds one
     * summed Double per metric plus an instanceName once the disk's name is known.
     */
    private Map<String, Map<String, Object>> diskStatsMap = null;
    /**
     * Maps a disk UID of the form node_suffix to STATS_KEY + "_Node " + node part. It is loaded
     * from the SANDiskDrive table for this device and is used as the name source by both disk
     * caches.
     */
    private Map<String, String> diskNameIdMap = null;
    /**
     * Cluster-level cache keyed directly by monitor name, such as RAID_CPUUSAGE or
     * Raid_Throughput, holding rounded longs.
     */
    private Map<String, Long> systemStatsMap = null;
    /**
     * Partition utilization cache keyed by partition name + "_Node " + node id, holding a rounded
     * used percentage.
     */
    private Map<String, Long> fileStatsMap = null;
    /**
     * Raw node list from cluster/nodes. It is fetched once while empty and then read by every
     * status routine except the snapshot one.
     */
    private List nodeListForStatusMonitors = new ArrayList();
    /**
     * Filled by setRaidInfo from the config's device list, so getNodeDetails can extend the same
     * NodeComponent objects instead of registering a second one under the same id.
     */
    private Map<String, NodeComponent> nodeComponentMap = new HashMap<>();
    
    /**
     * Changes the passed builder: it resets urlPrefix to "/1" and installs a new
     * PerformanceFormulaHelper, which every utilization calculation here reaches through
     * builder.pfh. A second instance built on the same builder replaces both.
     */
    public IsilonAPIUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        this.builder = builder;
        this.builder.urlPrefix = "/1";
        this.builder.pfh = new PerformanceFormulaHelper();
        this.apiUtil = APIUtil.getInstance();
        this.util = storageAPIUtil;
        this.exception = exception;
        
    }

    /**
     * Logs in with the username and password from builder.deviceProps and leaves the builder ready
     * for authenticated calls. It sets a JSON Content-Type header, a Referer, and an X-CSRF-Token
     * header when the server set such a cookie, and keeps the remaining cookies in the store. It
     * must run before any other request method. Exceptions from the POST reach the caller.
     */
    public void getSessionForUser() throws Exception {
        util.toggleResponsePrint();
        String username = builder.deviceProps.getProperty("username");
        String password = builder.deviceProps.getProperty("password");
        // The login body asks for both the platform and namespace services. The double-brace form
        // creates an anonymous ArrayList subclass that holds the two names.
        ArrayList<String> services = new ArrayList<String>() {
            {
                add("platform");
                add("namespace");
            }
        };
        builder.requestHeader = new Properties();
        builder.requestHeader.setProperty("Content-Type", "application/json");
        Map<Object, Object> credentialMap = new HashMap<>();
        credentialMap.put("username", username);
        credentialMap.put("password", password);
        credentialMap.put("services", services);
        // Serialises to a JSON object with username, password and services keys, where services
        // becomes a two-element array.
        StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
        builder.localContext = new BasicHttpContext();
        // A fresh cookie store is bound to the context under HttpClient's cookie-store attribute
        // before the POST. The client then records the login reply's cookies in it; without this
        // binding no session cookie would be captured.
        builder.cookieStore = new BasicCookieStore();
        builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
//        POST request to create a session
        util.sendPOST(builder.url + "/session/1/session", builder.requestHeader, builder.timeout, entity, builder.localContext, true);
        // Referer is set only after login and then travels on every later request that shares this
        // header set.
        builder.requestHeader.setProperty("Referer", builder.url);
        // The CSRF cookie is sent as a header; only the session cookies stay in the store
        List<Cookie> sessionIdCookieList = new ArrayList<>();
        List<Cookie> cookieList = builder.cookieStore.getCookies();
        for (Cookie cookie : cookieList) {
            // A cookie counts when its name merely contains this text. If several match, the last
            // one's value wins because the header property is overwritten.
            if (cookie.getName().contains("isicsrf")) {
                builder.requestHeader.setProperty("X-CSRF-Token", cookie.getValue());
            } else {
                sessionIdCookieList.add(cookie);
            }
        }
        // Clearing and re-adding leaves the store holding exactly the non-CSRF cookies, in the
        // order they were read.
        builder.cookieStore.clear();
        for (Cookie cookie : sessionIdCookieList) {
            builder.cookieStore.addCookie(cookie);
        }
        // Rebinding the same store object keeps the context pointing at the filtered set for all
        // later requests.
        builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
        // This second toggle flips back the print setting changed at the start, so the change
        // covers only the login exchange.
        util.toggleResponsePrint();
    }
    
    /**
     * GETs the platform's latest endpoint. When the reply has a non-empty latest value, it stores
     * that value as builder.urlPrefix with a leading slash, for example "7" becomes "/7", and
     * returns true. An empty reply or a missing value returns false and keeps the current prefix.
     * A JSON parse error reaches the caller.
     */
    public boolean getPlatformVersion() throws Exception {
        String response = util.sendGET(builder.url + "/platform/latest", builder.requestHeader, builder.timeout, builder.localContext, true);
        if (response != null && !response.isEmpty()) {
            Map versionMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            String version = util.getStringFromMap(versionMap, "latest");
            out.info("platform version : " + version);
            if(version != null && !version.isEmpty()) {
                builder.urlPrefix = "/" + version;
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for inventory. It parses cluster/config and builds the full StorageObject from
     * it, and returns null when the config parses to an empty map. Errors from the GET or the
     * parse are not caught here and reach the caller.
     */
    public StorageObject modelRaid() throws Exception {
        String response = util.sendGET(constructURL("/platform", "/cluster/config"), builder.requestHeader, builder.timeout, builder.localContext, true);
        Map raidMap = apiUtil.JSONObjectToMap(new JSONObject(response));
        if(raidMap != null && !raidMap.isEmpty()) {
            return getIsilonStorageObject(raidMap);
        }
        return null;
    }

    /**
     * Sets the build order. setRaidInfo must run first because it registers the config's nodes in
     * nodeComponentMap and starts raid.noOfDrives at "0", and getNodeDetails relies on both while
     * adding node details and summing drives. Pools, snapshots and shares do not depend on each
     * other, and each one catches its own errors.
     */
    private StorageObject getIsilonStorageObject(Map clusterMap) {
        StorageObject obj = new StorageObject(builder, exception);
        RaidComponent raid = new RaidComponent();
        setRaidInfo(obj, raid, clusterMap);
        getNodeDetails(obj, raid);
        getStoragePoolDetails(obj);
        getSnapshotDetails(obj);
        getsmbSharesDetails(obj);
        // The three extra endpoints are queried only when the builder has no moName.
        if(builder.moName == null) {
            printOtherAPI();
        }
        return obj;
    }

    /**
     * Issues three GETs whose responses are not used here. Each has its own try, so a failing
     * endpoint is only logged and the later ones still run. Nothing is added to the exception
     * collector.
     */
    private void printOtherAPI() {
        try {
            String url = constructURL("/platform", "/protocols/hdfs/racks");
            util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
        } catch (Exception ex) {
            out.throwing(ex);
        }
        try {
            String url = constructURL("/platform", "/hardware/fcports");
            util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
        } catch (Exception ex) {
            out.throwing(ex);
        }
        try {
            String url = constructURL("/platform", "/storagepool/tiers");
            util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
        } catch (Exception ex) {
            out.throwing(ex);
        }
    }

    /**
     * Fills the cluster-level RaidComponent from the config map and registers it under its name.
     * It then registers each device as a node and adds cluster capacity. Interface and RAID level
     * get constant placeholder text, and the drive count starts at "0" so getNodeDetails can add
     * to it.
     */
    private void setRaidInfo(StorageObject obj, RaidComponent raid, Map clusterMap) {
        raid.name = util.getStringFromMap(clusterMap, "name");
        raid.serialNumber = util.getStringFromMap(clusterMap, "local_serial");
        raid.systemInterface = "Not Available";
        raid.raidLevel = "Not Available";
        raid.noOfDrives = "0";
        raid.vendor = "EMC";
        raid.manufacturer = "EMC";
        raid.description = util.getStringFromMap(clusterMap, "description");
        Map versionMap = util.getMapFromMap(clusterMap, "onefs_version");
        // Release and model both come from the same nested version map.
        raid.version = util.getStringFromMap(versionMap, "release");
        raid.model = util.getStringFromMap(versionMap, "type");
        obj.registerComponent(raid.name, raid);
        List nodeList = util.getListFromMap(clusterMap, "devices");
        if (nodeList != null && !nodeList.isEmpty()) {
            for (int i = 0; i < nodeList.size(); i++) {

                // Each device entry becomes a NodeComponent whose id is its devid and whose name
                // is "Node " + devid, so devid 3 gives "Node 3". Its lnn goes into additionalData,
                // which keeps getNodeDetails from replacing it.
                Map nodeMap = util.getMapFromList(nodeList, i);
                if (!nodeMap.isEmpty()) {
                    NodeComponent node = new NodeComponent();
                    node.id = util.getStringFromMap(nodeMap, "devid");
                    String lnn = util.getStringFromMap(nodeMap, "lnn");
                    node.name = "Node " + node.id;
                    node.additionalData = new HashMap<>();
                    node.additionalData.put("lnn", lnn);
                    obj.registerComponent(node.id, node);
                    // Recording the node here lets getNodeDetails find it by the same id in
                    // cluster/nodes and extend it.
                    nodeComponentMap.put(node.id, node);
                }
            }
        }
        // getClusterCapacityDetails returns null only when its request or parse fails. In that
        // case the raid keeps no capacity figures and no additionalData.
        Map<String, Double> capacityMap = getClusterCapacityDetails();
        if (capacityMap != null) {
             
            // remove both reads and drops the three totals, and configured capacity copies raw
            // capacity. Each Double becomes text through string concatenation, so a large value
            // keeps Double's exponent form, for example "1.5E12".
            raid.rawCapacity = capacityMap.remove("totalCapacity") + "";
            raid.configuredCapacity = raid.rawCapacity; // same as rawcapacity for isilon
            raid.usedCapacity = capacityMap.remove("usedCapacity") + "";
            raid.freeCapacity = capacityMap.remove("freeCapacity") + "";
            raid.additionalData = new HashMap<>();
            // Utilization falls back to 0.0 when the capacity map lacks the key.
            raid.additionalData.put("hddUtilization", capacityMap.getOrDefault("hddUtilization", 0.0) + "");
            raid.additionalData.put("ssdUtilization", capacityMap.getOrDefault("ssdUtilization",0.0) + "");
        }
    }

    /**
     * Reads cluster/nodes and, for each node, merges hardware details and capacity into the
     * matching NodeComponent, creating and registering one if the config did not list it. It then
     * models the node's drives, sensors, power supplies and partitions. Any exception, including
     * one thrown by getDiskDetails or getPowerSupplyDetails, ends the loop and is recorded under
     * NODE_COMPONENT, so later nodes are then skipped.
     */
    private void getNodeDetails(StorageObject obj, RaidComponent raid) {
        // Capacity is fetched before the node list. The result is cached, and it may be null when
        // the statistics call failed or returned no rows; the loop checks for that.
        Map<String, Map<String, Double>> capacityMap = getNodeCapacityDetails();
        try {
            String url = constructURL("/platform", "/cluster/nodes");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine("Node response: " + response);
            if (response != null && !response.isEmpty()) {
                Map allNodeMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                if (allNodeMap != null && !allNodeMap.isEmpty()) {
                    List nodeList = util.getListFromMap(allNodeMap, "nodes");
                    if (nodeList != null && nodeList.size() > 0) {
                        for (int i = 0; i < nodeList.size(); i++) {
                            Map nodeMap = util.getMapFromList(nodeList, i);
                            String id = util.getStringFromMap(nodeMap, "id");
                            NodeComponent node;
                            if(nodeComponentMap.containsKey(id)) {
                                node = nodeComponentMap.get(id);
                            }else {
                                node = new NodeComponent();
                                node.id = id;
                                obj.registerComponent(node.id, node);
                            }
                            // Nodes from the config already have additionalData; nodes first seen
                            // here get a fresh map.
                            node.additionalData = node.additionalData == null ? new HashMap<>() : node.additionalData;
                            // An lnn taken from the config wins. Only nodes that lack one take the
                            // value from this response.
                            if(!node.additionalData.containsKey("lnn")) {
                                String lnn = util.getStringFromMap(nodeMap, "lnn");
                                node.additionalData.put("lnn", lnn);
                            }
                            Map hardwareMap = util.getMapFromMap(nodeMap, "hardware");
                            node.additionalData.put("serial_number", util.getStringFromMap(hardwareMap,
                                    "serial_number"));
                            node.additionalData.put("ram", util.getStringFromMap(hardwareMap,
                                    "ram"));
                            node.additionalData.put("model", util.getStringFromMap(hardwareMap,
                                    "product"));

                            // Node capacity adds HDD and SSD together. For example, HDD total 800
                            // with 600 used and SSD total 200 with 50 used give total 1000.0, used
                            // 650.0 and free 350.0. HDD and SSD utilizations are computed
                            // separately through builder.pfh.
                            if (capacityMap != null && capacityMap.containsKey(id)) {
                                Map<String, Double> capacity = capacityMap.get(id);
                                Double totalHDDCapacity = capacity.getOrDefault("totalHDDCapacity", 0.0);
                                Double totalSSDCapacity = capacity.getOrDefault("totalSSDCapacity", 0.0);
                                Double usedHDDCapacity = capacity.getOrDefault("usedHDDCapacity", 0.0);
                                Double usedSSDCapacity = capacity.getOrDefault("usedSSDCapacity", 0.0);
                                Double totalCapacity = totalHDDCapacity + totalSSDCapacity;
                                Double usedCapacity = usedHDDCapacity + usedSSDCapacity;
                                node.totalCapacity = totalCapacity.toString();
                                node.usedCapacity = usedCapacity.toString();
                                node.freeCapacity = (totalCapacity - usedCapacity) + "";
                                Double ssdUtil = builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity);
                                Double hddUtil = builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity);
                                node.additionalData.put("hddUtilization", hddUtil.toString());
                                node.additionalData.put("ssdUtilization", ssdUtil.toString());
                            }
                            // The drive count is the size of the drives list and is added to the
                            // raid's running total. That total is kept as a string and parsed
                            // again each time, so "12" plus 4 gives "16".
                            node.noOfDrives = getDiskDetails(obj, util.getListFromMap(nodeMap, "drives"), node);
                            raid.noOfDrives = Integer.parseInt(raid.noOfDrives) + node.noOfDrives + "";
                            // Sensors, power supplies and partitions each read their own sub-map
                            // of this node entry.
                            getHardwareDetails(obj, util.getMapFromMap(nodeMap, "sensors"), node);
                            getPowerSupplyDetails(obj, util.getMapFromMap(nodeMap, "status"), node);
                            getFileSystemDetails(obj, util.getMapFromMap(nodeMap, "partitions"), node);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.NODE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Turns each partition of a node into a FileSystemComponent. Capacity figures are block counts
     * multiplied by block size: block_size 8192 with capacity 1000 and used 250 gives total
     * 8192000, used 2048000 and free 6144000. A bad partition is recorded under
     * FILESYSTEM_COMPONENT and the loop moves on to the next one.
     */
    private void getFileSystemDetails(StorageObject obj, Map partitionMap, NodeComponent node) {
        try {
            List fileList = util.getListFromMap(partitionMap, "partitions");
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); i++) {
                    try {
                        Map fileMap = util.getMapFromList(fileList, i);
                        FileSystemComponent file = new FileSystemComponent();
                        long blockSize = Long.parseLong(util.getStringFromMap(fileMap, "block_size"));
                        long totalBlocks = Long.parseLong(util.getStringFromMap(fileMap, "capacity"));
                        long usedBlocks = Long.parseLong(util.getStringFromMap(fileMap, "used"));
                        String mountPoint = util.getStringFromMap(fileMap, "mount_point");
                        String componentDevice = util.getStringFromMap(fileMap, "component_devices");
                        Map statMap = util.getMapFromMap(fileMap, "statfs");
                        file.type = util.getStringFromMap(statMap, "f_fstypename");
                        Long totalCapacity = (totalBlocks * blockSize);
                        Long usedCapacity = (usedBlocks * blockSize);
                        file.totalCapacity = totalCapacity.toString();
                        file.usedCapacity = usedCapacity.toString();
                        file.freeCapacity = (totalCapacity - usedCapacity) + "";
                        file.parentName = node.name;
                        file.parentId = node.id;
                        // The parent type is the constant 3, the same value used for hardware
                        // parented by a node.
                        file.parentComponentType = 3;
                        file.name = mountPoint;
                        // When mount_point reads Unknown in any case, the statfs mount-on name is
                        // used instead. If that also reads Unknown, the partition object is built
                        // but never registered.
                        file.name = file.name.equalsIgnoreCase("Unknown") ? util.getStringFromMap(statMap, "f_mntonname") : file.name;
                        if(!file.name.equalsIgnoreCase("Unknown")) {
                            String mntFromName = util.getStringFromMap(statMap, "f_mntfromname");
                            // The id joins name, mount-from name and node id with underscores, so
                            // name /a, source d0 and node 2 give "/a_d0_2". Equal mount points on
                            // different nodes therefore get distinct ids.
                            file.id = file.name + "_" + mntFromName + "_" + node.id;
                            obj.registerComponent(file.id, file);
                            file.additionalData = new HashMap<>();
                            file.additionalData.put("componentDevice", componentDevice);
                            file.additionalData.put("totalFiles", util.getStringFromMap(statMap, "f_files"));
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers one DiskComponent per non-empty drive entry. It returns the size of the drives
     * list, which counts empty entries too, or 0 when the list is null. Capacity comes from the
     * cached disk capacity map, looked up by the node id + "_" + baynum id built here. There is no
     * try in this method, so an exception goes up to getNodeDetails.
     */
    private int getDiskDetails(StorageObject obj, List diskList, NodeComponent node) {
        // Called once per node, but after the first successful load the cached map is returned
        // without a new request.
        Map<String, Map<String, Object>> capacityMap = getDiskCapacityDetails();
        int diskCount = 0;
        if (diskList != null) {
            diskCount = diskList.size();
            for (int i = 0; i < diskList.size(); i++) {

                Map diskMap = util.getMapFromList(diskList, i);
                if (diskMap != null && !diskMap.isEmpty()) {
                    DiskComponent disk = new DiskComponent();
                    
                    // Both name and id use baynum. Baynum 5, devname d5 and node 2 give name
                    // "bay5_d5" and id "2_5". The moName adds the node and the builder's IP
                    // address, and it is the key used for registration.
                    disk.name = "bay" + util.getStringFromMap(diskMap, "baynum") + "_" + util.getStringFromMap(diskMap, "devname");
                    disk.id = node.id + "_" + util.getStringFromMap(diskMap, "baynum");
                    disk.moName = "disk_" + disk.id + "_node" + node.id + "_" + builder.ipAddress;
                    obj.registerComponent(disk.moName, disk);
                    disk.parentName = node.name;
                    disk.parentId = node.id;
                    disk.description = util.getStringFromMap(diskMap, "purpose_description");
                    disk.serialNumber = util.getStringFromMap(diskMap, "serial");
                    disk.wwn = util.getStringFromMap(diskMap, "wwn");
                    disk.healthStatus = util.getStringFromMap(diskMap, "ui_state");
                    disk.location = util.getStringFromMap(diskMap, "locnstr");
                    disk.model = util.getStringFromMap(diskMap, "model");
                    disk.diskType = util.getStringFromMap(diskMap, "media_type");
                    String present = util.getStringFromMap(diskMap, "present");
                    // A present value of "true" in any case selects diskOnlineStatus[0] and
                    // "false" selects [2]. Anything else, including a missing value, selects [1].
                    disk.onlineStatus = present != null && present.equalsIgnoreCase("true") ? disk.diskOnlineStatus[0]
                            : present != null && present.equalsIgnoreCase("false") ? disk.diskOnlineStatus[2]
                            : disk.diskOnlineStatus[1];


                    // Disks absent from the capacity map keep their capacity fields unset. This
                    // happens, for example, when no statistics row matched a disk known to
                    // getDiskNameIdMap.
                    if (capacityMap != null && capacityMap.containsKey(disk.id)) {
                        Map<String, Object> diskCapMap = capacityMap.get(disk.id);
                        if(diskCapMap != null) {
                            // The values are cast to Double because getDiskCapacityDetails stores
                            // them as Double sums.
                            Double totalCapacity = (Double) diskCapMap.getOrDefault("totalCapacity", 0.0);
                            Double usedCapacity = (Double) diskCapMap.getOrDefault("usedCapacity", 0.0);
                            disk.rawCapacity = totalCapacity.toString();
                            disk.configuredCapacity = disk.rawCapacity;
                            disk.usedCapacity = usedCapacity.toString();
                            disk.freeCapacity = (totalCapacity - usedCapacity) + "";
                        }
                    }
                }
            }
        }
        return diskCount;
    }

    /**
     * Scans the node's sensor groups and models only those named fans or temps, ignoring case,
     * passing 2 or 4 as the hardware type. Other groups and null names are ignored. A failure
     * stops the remaining groups of this node and is recorded under HARDWARE_COMPONENT.
     */
    private void getHardwareDetails(StorageObject obj, Map sensorMap, NodeComponent node) {
        try {
            List hardwareList = util.getListFromMap(sensorMap, "sensors");
            if (hardwareList != null) {
                for (int i = 0; i < hardwareList.size(); i++) {
                    Map hardwareMap = util.getMapFromList(hardwareList, i);
                    String type = util.getStringFromMap(hardwareMap, "name");
                    List hardwareValueList = util.getListFromMap(hardwareMap, "values");
                    if (type != null) {
                        switch (type.toLowerCase()) {
                            case "fans":
                                setHardware(hardwareValueList, obj, node, 2L);
                                break;
                            case "temps":
                                setHardware(hardwareValueList, obj, node, 4L);
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Each non-empty sensor value becomes a HardwareComponent with id name + "_" + node name, for
     * example "Fan1_Node 2". Its current value is value and units joined by a space, for example
     * "4200 rpm". The same sensor name on two nodes yields two ids because the node name is part
     * of the id.
     */
    private void setHardware(List hardwareValueList, StorageObject obj, NodeComponent node, long hardwareType) {
        if (hardwareValueList != null) {
            for (int j = 0; j < hardwareValueList.size(); j++) {
                Map hardwareValueMap = util.getMapFromList(hardwareValueList, j);
                if (hardwareValueMap != null && !hardwareValueMap.isEmpty()) {
                    HardwareComponent hardware = new HardwareComponent();
                    hardware.name = util.getStringFromMap(hardwareValueMap, "name");
                    hardware.id = hardware.name + "_" + node.name;
                    obj.registerComponent(hardware.id, hardware);
                    hardware.currentValue = util.getStringFromMap(hardwareValueMap, "value") + " " + util.getStringFromMap(hardwareValueMap, "units");
                    hardware.hardwareType = hardwareType;
                    hardware.parentName = node.name;
                    hardware.parentId = node.id;
                    hardware.parentComponentType = 3;
                }
            }
        }
    }

    /**
     * Models each entry under status.powersupplies.supplies as power supply hardware; nodes
     * without that path add nothing. Status holds the raw good field, and additionalData keeps the
     * supply type. Errors are not caught here and end the node loop in getNodeDetails.
     */
    private void getPowerSupplyDetails(StorageObject obj, Map statusMap, NodeComponent node) {
        if (statusMap != null) {
            Map powersupplies = util.getMapFromMap(statusMap, "powersupplies");
            if (powersupplies != null && powersupplies.containsKey("supplies")) {
                List pwSupplyList = util.getListFromMap(powersupplies, "supplies");
                if (pwSupplyList != null) {
                    for (int i = 0; i < pwSupplyList.size(); i++) {
                        Map powerMap = util.getMapFromList(pwSupplyList, i);
                        if (powerMap != null && !powerMap.isEmpty()) {
                            HardwareComponent hardware = new HardwareComponent();
                            hardware.name = util.getStringFromMap(powerMap, "name");
                            // Text from the first "(" onward is cut, so "PS1 (left)" becomes "PS1
                            // " with its trailing space kept.
                            hardware.name = hardware.name.contains("(") ? hardware.name.substring(0, hardware.name.indexOf("(")) : hardware.name;
                            // The id is built from the supply's id field, not the trimmed name,
                            // joined to the node name.
                            hardware.id = util.getStringFromMap(powerMap, "id") + "_" + node.name;
                            obj.registerComponent(hardware.id, hardware);
                            hardware.status = util.getStringFromMap(powerMap, "good");
                            hardware.parentName = node.name;
                            hardware.parentId = node.id;
                            hardware.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                            hardware.parentComponentType = 3;
                            hardware.additionalData = new HashMap<>();
                            hardware.additionalData.put("Type", util.getStringFromMap(powerMap, "type"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers one StoragePoolComponent per storagepools entry. The id is type + "_" + id, or
     * "Pool_" + id when type is missing, so type T with id 1 gives "T_1". Capacity combines HDD
     * and SSD figures. A usage block that fails to parse is recorded, and that pool is left
     * without capacity while the other pools continue.
     */
    private void getStoragePoolDetails(StorageObject obj) {
        try {
            String url = constructURL("/platform", "/storagepool/storagepools");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine("StoragePool response: " + response);
            if (response != null && !response.isEmpty()) {
                Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null) {
                    List responseList = util.getListFromMap(responseMap, "storagepools");
                    if (responseList != null) {
                        for (int i = 0; i < responseList.size(); i++) {
                            Map poolMap = util.getMapFromList(responseList, i);
                            StoragePoolComponent pool = new StoragePoolComponent();
                            pool.name = util.getStringFromMap(poolMap, "name");
                            pool.type = util.getStringFromMap(poolMap, "type");
                            pool.id = pool.type == null ? "Pool_" : (pool.type + "_");
                            pool.id = pool.id + util.getStringFromMap(poolMap, "id");
                            obj.registerComponent(pool.id, pool);
                            Map usageMap = util.getMapFromMap(poolMap, "usage");
                            if (usageMap != null) {
                                try {
                                    Double totalHDDCapacity = Double.parseDouble(util.getStringFromMap(usageMap, "total_bytes"));
                                    Double totalSSDCapacity = Double.parseDouble(util.getStringFromMap(usageMap, "total_ssd_bytes"));
                                    Double freeHDDCapacity = Double.parseDouble(util.getStringFromMap(usageMap, "free_bytes"));
                                    Double freeSSDCapacity = Double.parseDouble(util.getStringFromMap(usageMap, "free_ssd_bytes"));
                                    // Used space is total minus free for each medium. HDD total
                                    // 1000 with 400 free and SSD total 200 with 150 free give used
                                    // 600 and 50, so total 1200.0, used 650.0 and free 550.0.
                                    Double usedHDDCapacity = totalHDDCapacity - freeHDDCapacity;
                                    Double usedSSDCapacity = totalSSDCapacity - freeSSDCapacity;
                                    Double totalCapacity = totalHDDCapacity + totalSSDCapacity;
                                    Double usedCapacity = usedHDDCapacity + usedSSDCapacity;
                                    Double freeCapacity = freeHDDCapacity + freeSSDCapacity;
                                    pool.totalCapacity = totalCapacity.toString();
                                    pool.usedCapacity = usedCapacity.toString();
                                    pool.freeCapacity = freeCapacity.toString();
                                    Double ssdUtil = builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity);
                                    Double hddUtil = builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity);
                                    pool.additionalData = new HashMap<>();
                                    pool.additionalData.put("hddUtilization", hddUtil.toString());
                                    pool.additionalData.put("ssdUtilization", ssdUtil.toString());
                                }catch (Exception ex) {
                                    out.throwing(ex);
                                    exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers each snapshot under its id with name, size, state, path and expiry. Appending
     * "000" to the created and expires strings scales the numbers by 1000, so 12345 becomes
     * 12345000. Any failure ends the loop and is recorded under SNAPSHOT_COMPONENT.
     */
    private void getSnapshotDetails(StorageObject obj) {
        try {
            String url = constructURL("/platform", "/snapshot/snapshots");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine("Snapshot response: " + response);
            if (response != null && !response.isEmpty()) {
                Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null) {
                    List responseList = util.getListFromMap(responseMap, "snapshots");
                    if (responseList != null) {
                        for (int i = 0; i < responseList.size(); i++) {
                            Map snapMap = util.getMapFromList(responseList, i);
                            SnapshotComponent snap = new SnapshotComponent();
                            snap.id = util.getStringFromMap(snapMap, "id");
                            obj.registerComponent(snap.id, snap);
                            snap.name = util.getStringFromMap(snapMap, "name");
                            snap.size = util.getStringFromMap(snapMap, "size");
                            snap.creationTime = util.getStringFromMap(snapMap, "created") + "000";
                            snap.additionalData = new HashMap<>();
                            snap.additionalData.put("state", util.getStringFromMap(snapMap, "state"));
                            snap.additionalData.put("path", util.getStringFromMap(snapMap, "path"));
                            snap.additionalData.put("expires", util.getStringFromMap(snapMap, "expires") + "000");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers each share under its id with name, path and the constant type SMB. Any failure
     * ends the loop and is recorded under SHARED_COMPONENT.
     */
    private void getsmbSharesDetails(StorageObject obj) {
        try {
            String url = constructURL("/platform", "/protocols/smb/shares");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine("SMB response: " + response);
            if (response != null && !response.isEmpty()) {
                Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null) {
                    List responseList = util.getListFromMap(responseMap, "shares");
                    if (responseList != null) {
                        for (int i = 0; i < responseList.size(); i++) {
                            Map smbMap = util.getMapFromList(responseList, i);
                            SharedComponent share = new SharedComponent();
                            share.name = util.getStringFromMap(smbMap, "name");
                            share.id = util.getStringFromMap(smbMap, "id");
                            share.path = util.getStringFromMap(smbMap, "path");
                            share.type = "SMB";
                            obj.registerComponent(share.id, share);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Requests four capacity keys for every device and sums each key across all returned rows, so
     * the result covers the whole cluster. It returns a map with hddUtilization, ssdUtilization,
     * totalCapacity, usedCapacity and freeCapacity, all built on 0.0 when the reply is null or has
     * no stats. It returns null only when an exception escapes the row loop.
     */
    private Map<String, Double> getClusterCapacityDetails() {
        try {
            Double totalHDDCapacity = 0.0;
            Double usedHDDCapacity = 0.0;
            Double totalSSDCapacity = 0.0;
            Double usedSSDCapacity = 0.0;
            String url = constructURL("/platform", "/statistics/current?key=ifs.bytes.total&key=ifs.ssd.bytes.total&key=ifs.bytes.used&key=ifs.ssd.bytes.used&devid=all");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            if (response != null) {
                Map capacityMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                List capacityList = util.getListFromMap(capacityMap, "stats");
                if (capacityList != null && !capacityList.isEmpty()) {
                    for (int i = 0; i < capacityList.size(); i++) {
                        Map capacity = util.getMapFromList(capacityList, i);
                        if (capacity != null) {
                            String type = util.getStringFromMap(capacity, "key");
                            String value = util.getStringFromMap(capacity, "value");
                            // Missing, empty or literal "null" values are skipped. A value that
                            // fails to parse is recorded, and only that row is lost.
                            if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
                                try {
                                    Double currentValue = Double.parseDouble(value);
                                    switch (type) {
                                        case "ifs.bytes.total":
                                            // Rows for the same key add up, so two ifs.bytes.total
                                            // rows of 500 and 700 give totalHDDCapacity 1200.0.
                                            totalHDDCapacity = totalHDDCapacity + currentValue;
                                            break;
                                        case "ifs.ssd.bytes.total":
                                            totalSSDCapacity = totalSSDCapacity + currentValue;
                                            break;
                                        case "ifs.bytes.used":
                                            usedHDDCapacity = usedHDDCapacity + currentValue;
                                            break;
                                        case "ifs.ssd.bytes.used":
                                            usedSSDCapacity = usedSSDCapacity + currentValue;
                                            break;
                                    }
                                } catch (Exception ex) {
                                    out.throwing(ex);
                                    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }
            Map<String, Double> toRet = new HashMap<>();
            Double ssdUtil = builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity);
            Double hddUtil = builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity);
            toRet.put("hddUtilization", hddUtil);
            toRet.put("ssdUtilization", ssdUtil);
            // Free space is derived, not read: total 1200 with 300 used gives 900.
            Double totalCapacity = totalHDDCapacity + totalSSDCapacity;
            Double usedCapacity = usedHDDCapacity + usedSSDCapacity;
            Double freeCapacity = totalCapacity - usedCapacity;
            toRet.put("totalCapacity", totalCapacity);
            toRet.put("usedCapacity", usedCapacity);
            toRet.put("freeCapacity", freeCapacity);
            return toRet;
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
        return null;
    }

    /**
     * Builds and caches per-node capacity keyed by devid, renaming each statistics key and summing
     * repeated rows. For example, node.ifs.bytes.used rows of 10 and 5 for devid 2 give
     * usedHDDCapacity 15.0. The request runs only while the cache is null or empty. Failures
     * become monitor exceptions, and the method returns whatever the cache holds, which may be
     * null.
     */
    private Map<String, Map<String, Double>> getNodeCapacityDetails() {
        if (nodeCapacityMap == null || nodeCapacityMap.isEmpty()) {
            try {
                String url = constructURL("/platform", "/statistics/current?key=node.ifs.bytes.total&key=node.ifs.ssd.bytes.total&key=node.ifs.bytes.used&key=node.ifs.ssd.bytes.used&devid=all");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine("Node capacity response: " + response);
                if (response != null) {
                    Map capacityMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    List capacityList = util.getListFromMap(capacityMap, "stats");
                    if (capacityList != null && !capacityList.isEmpty()) {
                        // The cache is replaced only when stats rows exist, so an empty reply
                        // keeps it null and the next call retries.
                        nodeCapacityMap = new HashMap<>();
                        for (int i = 0; i < capacityList.size(); i++) {
                            Map capacity = util.getMapFromList(capacityList, i);
                            if (capacity != null) {
                                String devId = util.getStringFromMap(capacity, "devid");
                                String type = util.getStringFromMap(capacity, "key");
                                String value = util.getStringFromMap(capacity, "value");
                                // A new inner map enters the cache only after a recognised key is
                                // stored, so a devid with no usable rows never appears.
                                Map<String, Double> map = nodeCapacityMap.getOrDefault(devId, new HashMap<>());
                                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
                                    String key = "";
                                    switch (type) {
                                        case "node.ifs.bytes.total":
                                            key = "totalHDDCapacity";
                                            break;
                                        case "node.ifs.ssd.bytes.total":
                                            key = "totalSSDCapacity";
                                            break;
                                        case "node.ifs.bytes.used":
                                            key = "usedHDDCapacity";
                                            break;
                                        case "node.ifs.ssd.bytes.used":
                                            key = "usedSSDCapacity";
                                            break;
                                    }
                                    if (!key.isEmpty()) {
                                        // A value that does not parse throws out of the loop to
                                        // the outer catch, leaving the cache with the rows read so
                                        // far.
                                        Double currentValue = new Double(value);
                                        Double existingValue = map.getOrDefault(key, 0.0);
                                        map.put(key, currentValue + existingValue);
                                        nodeCapacityMap.put(devId, map);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return nodeCapacityMap;
    }

    /**
     * Builds and caches per-disk used and total capacity from per-device disk statistics. Each
     * row's value field is a list of maps from a zero-based disk number to a number. The request
     * is skipped while getDiskNameIdMap returns null, and the cache is reused once it is
     * non-empty.
     */
    private Map<String, Map<String, Object>> getDiskCapacityDetails() {
        Map<String, String> diskIdNameMap = getDiskNameIdMap();
        if ((diskCapacityMap == null || diskCapacityMap.isEmpty()) && diskIdNameMap != null) {
            try {
                String url = constructURL("/platform", "/statistics/current?key=node.disk.ifs.bytes.used.all&key=node.disk.ifs.bytes.total.all&devid=all");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine("Disk capacity response: " + response);
                if (response != null) {
                    Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    List responseList = util.getListFromMap(responseMap, "stats");
                    if (responseList != null) {
                        // The cache is created as soon as a stats list arrives, even if no disk
                        // ends up matching. It then stays empty, and the next call fetches again.
                        diskCapacityMap = new HashMap<>();
                        for (int i = 0; i < responseList.size(); i++) {
                            Map diskCapacityStats = util.getMapFromList(responseList, i);
                            if (diskCapacityStats != null) {
                                String devId = util.getStringFromMap(diskCapacityStats, "devid");
                                String type = util.getStringFromMap(diskCapacityStats, "key");
                                Object value = diskCapacityStats.get("value");
                                if (value != null && !value.toString().equalsIgnoreCase("null")) {
                                    List valueList = util.getListFromMap(diskCapacityStats, "value");
                                    String key = "";
                                    // Only the used and total keys get a name. Any other key
                                    // leaves key empty, and that row's values are skipped.
                                    if (valueList != null && valueList.size() > 0) {
                                        switch (type) {
                                            case "node.disk.ifs.bytes.used.all":
                                                key = "usedCapacity";
                                                break;
                                            case "node.disk.ifs.bytes.total.all":
                                                key = "totalCapacity";
                                                break;
                                        }
                                        if (!key.isEmpty()) {
                                            for (int j = 0; j < valueList.size(); j++) {
                                                Map valueMap = util.getMapFromList(valueList, j);
                                                if (valueMap != null) {
                                                    for (Object disk_devId : valueMap.keySet()) {
                                                        try {
                                                            // As in the disk statistics path, the zero-based lnum
                                                            // gets the plus-one offset. The stored key is
                                                            // devid + "_" + (lnum + 1), and a row is kept only
                                                            // when that key is already in diskIdNameMap.
                                                            String diskLnum = String.valueOf(Integer.parseInt(disk_devId.toString()) + 1); //diskid is lnum not devid
                                                            String diskMapKey = devId + "_" + diskLnum;
                                                            Map<String, Object> diskMap = diskCapacityMap.getOrDefault(diskMapKey, new HashMap<>());
                                                            // Each value is parsed from its text form and added
                                                            // to any earlier figure for the same disk and key,
                                                            // so 100 then 50 give 150.0.
                                                            double newValue = Double.parseDouble(valueMap.get(disk_devId) + "");
                                                            Double currentValue = (Double) diskMap.getOrDefault(key, 0.0);
                                                            diskMap.put(key, currentValue + newValue);
                                                            if (diskIdNameMap.containsKey(diskMapKey)) {
                                                                diskMap.put("diskName", diskIdNameMap.get(diskMapKey));
                                                                diskCapacityMap.put(diskMapKey, diskMap);
                                                            }
                                                        } catch (Exception e) {
                                                            out.throwing(e);
                                                            exception.addMonitorException(e.getMessage());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return diskCapacityMap;
    }

    /**
     * Fetches the system summary once while the cache is empty and turns it into cluster-level
     * monitor values. The cpu figure is rounded to a long under RAID_CPUUSAGE, and eleven
     * throughput fields are converted through SANCliUtil.covertToMB and rounded. Every list entry
     * writes the same keys, so with several entries the last entry's values remain.
     */
    private Map<String, Long> getSystemStats() {
        if (systemStatsMap == null || systemStatsMap.isEmpty()) {
            try {
                String url = constructURL("/platform", "/statistics/summary/system");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine("System Stats response: " + response);
                if (response != null) {
                    Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    List responseList = util.getListFromMap(responseMap, "system");
                    if (responseList != null && !responseList.isEmpty()) {
                        systemStatsMap = new HashMap<>();
                        for (int i = 0; i < responseList.size(); i++) {
                            Map statsMap = util.getMapFromList(responseList, i);
                            String cpuUsage = util.getStringFromMap(statsMap, "cpu");
                            if (cpuUsage != null && !cpuUsage.isEmpty()) {
                                // Math.round rounds half up, so a cpu value of 12.5 is stored as
                                // 13.
                                systemStatsMap.put("RAID_CPUUSAGE", Math.round(Double.parseDouble(cpuUsage)));
                            }
                            // Each call pairs a monitor name with a summary field. disk_in feeds
                            // the read throughput monitor and disk_out the write one.
                            addToSystemStatsMap(statsMap, "Raid_Throughput", "total");
                            addToSystemStatsMap(statsMap, "RAID_FTP_throughput", "ftp");
                            addToSystemStatsMap(statsMap, "RAID_http_throughput", "http");
                            addToSystemStatsMap(statsMap, "RAID_hdfs_throughput", "hdfs");
                            addToSystemStatsMap(statsMap, "RAID_iscsi_throughput", "iscsi");
                            addToSystemStatsMap(statsMap, "RAID_SMB_throughput", "smb");
                            addToSystemStatsMap(statsMap, "RAID_nfs_throughput", "nfs");
                            addToSystemStatsMap(statsMap, "RAID_NetworkIn_throughput", "net_in");
                            addToSystemStatsMap(statsMap, "RAID_NetworkOut_throughput", "net_out");
                            addToSystemStatsMap(statsMap, "RAID_Disk_Read_throughput", "disk_in");
                            addToSystemStatsMap(statsMap, "RAID_Disk_Write_throughput", "disk_out");
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return systemStatsMap;
    }

    /**
     * Writes into systemStatsMap, so it may only run after getSystemStats has created that map. A
     * conversion failure is recorded, and only that monitor is left out.
     */
    private void addToSystemStatsMap(Map statsMap, String monitorName, String key) {
        try {
            String value = util.getStringFromMap(statsMap, key);
            if (value != null && !value.isEmpty()) {
                systemStatsMap.put(monitorName, Math.round(SANCliUtil.covertToMB(value)));
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
    }

    /**
     * Reads cluster/nodes and caches each partition's percent_used, rounded, under partition name
     * + "_Node " + node id. For example, "42.6%" on /var of node 2 becomes 43 under "/var_Node 2".
     * Partitions whose name stays Unknown are skipped, and a bad partition drops only itself.
     */
    private Map<String, Long> getFileSystemUtilization() {
        if (fileStatsMap == null || fileStatsMap.isEmpty()) {
            try {
                String url = constructURL("/platform", "/cluster/nodes");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                if (response != null && !response.isEmpty()) {
                    Map allNodeMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    if (allNodeMap != null && !allNodeMap.isEmpty()) {
                        List nodeList = util.getListFromMap(allNodeMap, "nodes");
                        // The map is created before the node list is checked, so a reply without
                        // nodes leaves an empty cache and the next call fetches again.
                        fileStatsMap = new HashMap<>();
                        if (nodeList != null && nodeList.size() > 0) {
                            for (int i = 0; i < nodeList.size(); i++) {
                                Map nodeMap = util.getMapFromList(nodeList, i);
                                String nodeId = util.getStringFromMap(nodeMap, "id");
                                Map partitionMap = util.getMapFromMap(nodeMap, "partitions");
                                if (partitionMap != null && partitionMap.containsKey("partitions")) {
                                    List partitionList = util.getListFromMap(partitionMap, "partitions");
                                    if (partitionList != null) {
                                        for (int j = 0; j < partitionList.size(); j++) {
                                            try {
                                                Map fileMap = util.getMapFromList(partitionList, j);
                                                long usedPercent = Math.round(Double.parseDouble(util.getStringFromMap(fileMap, "percent_used").replace("%", "")));
                                                Map statMap = util.getMapFromMap(fileMap, "statfs");
                                                String name = util.getStringFromMap(fileMap, "mount_point");
                                                // Uses the same Unknown fallback as
                                                // getFileSystemDetails, so names here follow the
                                                // naming rule used for the modelled file systems.
                                                name = name.equalsIgnoreCase("Unknown") ? util.getStringFromMap(statMap, "f_mntonname") : name;
                                                if (!name.equalsIgnoreCase("Unknown")) {
                                                    fileStatsMap.put(name + "_" + "Node " + nodeId, usedPercent);
                                                }
                                            } catch (Exception ex) {
                                                out.throwing(ex);
                                                exception.addMonitorException(ex.getMessage());
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return fileStatsMap;
    }

    /**
     * Caches three rounded utilizations per pool name: overall, HDD and SSD. Each one passes used
     * (total minus free) and total to builder.pfh. Pools with the same name share one inner map,
     * so the later pool's values replace the earlier ones. A pool whose usage fails to parse is
     * recorded and left out.
     */
    private Map<String, Map<String, Long>> getStoragePoolUtilization() {
        if (storagepoolUtilizationMap == null || storagepoolUtilizationMap.isEmpty()) {
            try {
                String url = constructURL("/platform", "/storagepool/storagepools");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine("StoragePool utilization response: " + response);
                if (response != null && !response.isEmpty()) {
                    Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    if (responseMap != null) {
                        List responseList = util.getListFromMap(responseMap, "storagepools");
                        if (responseList != null) {
                            storagepoolUtilizationMap = new HashMap<>();
                            for (int i = 0; i < responseList.size(); i++) {
                                Map poolMap = util.getMapFromList(responseList, i);
                                String name = util.getStringFromMap(poolMap, "name");
                                Map usageMap = util.getMapFromMap(poolMap, "usage");
                                if (usageMap != null) {
                                    try {
                                        Double totalHDDCapacity = new Double(util.getStringFromMap(usageMap, "total_bytes"));
                                        Double totalSSDCapacity = new Double(util.getStringFromMap(usageMap, "total_ssd_bytes"));
                                        Double freeHDDCapacity = new Double(util.getStringFromMap(usageMap, "free_bytes"));
                                        Double freeSSDCapacity = new Double(util.getStringFromMap(usageMap, "free_ssd_bytes"));
                                        Double usedHDDCapacity = totalHDDCapacity - freeHDDCapacity;
                                        Double usedSSDCapacity = totalSSDCapacity - freeSSDCapacity;
                                        Double totalCapacity = totalHDDCapacity + totalSSDCapacity;
                                        Double usedCapacity = usedHDDCapacity + usedSSDCapacity;
                                        // With HDD total 1000 and 400 free, and SSD total 200 and
                                        // 150 free, the overall call gets 650 over 1200, HDD gets
                                        // 600 over 1000, and SSD gets 50 over 200.
                                        long capUtil = Math.round(builder.pfh.calculateUtilization(usedCapacity, totalCapacity));
                                        long ssdUtil = Math.round(builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity));
                                        long hddUtil = Math.round(builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity));
                                        Map<String, Long> utilizationMap = storagepoolUtilizationMap.getOrDefault(name, new HashMap<>());
                                        utilizationMap.put("Storagepool_Utilization", capUtil);
                                        utilizationMap.put("Storagepool_HDD_Utilization", hddUtil);
                                        utilizationMap.put("Storagepool_SSD_Utilization", ssdUtil);
                                        storagepoolUtilizationMap.put(name, utilizationMap);
                                    } catch (Exception ex) {
                                        out.throwing(ex);
                                        exception.addMonitorException(ex.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return storagepoolUtilizationMap;
    }

    /**
     * Caches per-node performance figures keyed by devid. It maps seven statistics keys to monitor
     * or memory names and sums repeated rows after rounding each one. Cached values are reused
     * until the map is empty. A row that fails to parse is recorded and skipped.
     */
    private Map<String, Map<String, Long>> getNodeStatsDetails() {
        if (nodeStatsMap == null || nodeStatsMap.isEmpty()) {
            try {
                String url = constructURL("/platform", "/statistics/current?key=node.cpu.idle.avg&key=node.memory.used&"
                        + "key=node.memory.free&key=node.ifs.bytes.in.rate&key=node.ifs.bytes.out.rate&key=node.ifs.files.created.rate&key=node.ifs.files.removed.rate&devid=all");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine("Node Stats response: " + response);
                if (response != null) {
                    Map capacityMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    List capacityList = util.getListFromMap(capacityMap, "stats");
                    if (capacityList != null && !capacityList.isEmpty()) {
                        nodeStatsMap = new HashMap<>();
                        for (int i = 0; i < capacityList.size(); i++) {
                            Map capacity = util.getMapFromList(capacityList, i);
                            if (capacity != null) {
                                String devId = util.getStringFromMap(capacity, "devid");
                                String type = util.getStringFromMap(capacity, "key");
                                String value = util.getStringFromMap(capacity, "value");
                                Map<String, Long> map = nodeStatsMap.getOrDefault(devId, new HashMap<>());
                                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
                                    try {
                                        Double doubleValue = Double.parseDouble(value);
                                        String key = "";
                                        switch (type) {
                                            case "node.cpu.idle.avg":
                                                // The average idle CPU value is divided by 10 and
                                                // subtracted from 100, and the result is stored as
                                                // Node_CPUUSAGE. This assumes the raw value is in
                                                // tenths.
                                                doubleValue = 100 - doubleValue / 10;
                                                key = "Node_CPUUSAGE";
                                                break;
                                            case "node.memory.used":
                                                key = "UsedMemory";
                                                break;
                                            case "node.memory.free":
                                                key = "FreeMemory";
                                                break;
                                            case "node.ifs.bytes.in.rate":
                                                key = "Node_ReadThroughput";
                                                break;
                                            case "node.ifs.bytes.out.rate":
                                                key = "Node_WriteThroughput";
                                                break;
                                            case "node.ifs.files.created.rate":
                                                key = "File_creation_rate";
                                                break;
                                            case "node.ifs.files.removed.rate":
                                                key = "File_removal_rate";
                                                break;
                                        }
                                        if (!key.isEmpty()) {
                                            // Rounding happens per row before summing, so rows of
                                            // 1.4 and 1.4 give 1 + 1 = 2, not 3.
                                            long currentValue = Math.round(doubleValue);
                                            long existingValue = map.getOrDefault(key, 0L);
                                            map.put(key, currentValue + existingValue);
                                            nodeStatsMap.put(devId, map);
                                        }
                                    } catch (Exception ex) {
                                        out.throwing(ex);
                                        exception.addMonitorException(ex.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return nodeStatsMap;
    }

    /**
     * Caches per-disk performance figures under devid + "_" + (disk number + 1), so devid 2 with
     * disk number "4" gives "2_5". It runs only when the disk name map is non-empty. Every disk
     * gets an entry, but instanceName is attached only when a name is known, and monitordetails
     * filters on that.
     */
    private Map<String, Map<String, Object>> getDiskStatsDetails() {
        Map<String, String> diskIdNameMap = getDiskNameIdMap();
        if ((diskStatsMap == null || diskStatsMap.isEmpty()) && diskIdNameMap != null && !diskIdNameMap.isEmpty()) {
            try {
                String url = constructURL("/platform", "/statistics/current?key=node.disk.xfers.rate.all&key=node.disk.xfers.in.rate.all&"
                        + "key=node.disk.xfers.out.rate.all&key=node.disk.bytes.in.rate.all&key=node.disk.bytes.out.rate.all&key=node.disk.access.latency.all&devid=all");
                String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine("Disk Stats response: " + response);
                if (response != null) {
                    Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    List responseList = util.getListFromMap(responseMap, "stats");
                    if (responseList != null) {
                        diskStatsMap = new HashMap<>();
                        for (int i = 0; i < responseList.size(); i++) {
                            Map statsMap = util.getMapFromList(responseList, i);
                            if (statsMap != null) {
                                String nodeId = util.getStringFromMap(statsMap, "devid");
                                String type = util.getStringFromMap(statsMap, "key");
                                Object value = statsMap.get("value");
                                if (value != null && !value.toString().equalsIgnoreCase("null")) {
                                    List valueList = util.getListFromMap(statsMap, "value");
                                    if (valueList != null && !valueList.isEmpty()) {
                                        String key = "";
                                        switch (type) {
                                            case "node.disk.xfers.rate.all":
                                                key = "Disk_Throughput";
                                                break;
                                            case "node.disk.xfers.in.rate.all":
                                                key = "Disk_Read_throughput";
                                                break;
                                            case "node.disk.xfers.out.rate.all":
                                                key = "Disk_Write_throughput";
                                                break;
                                            case "node.disk.bytes.in.rate.all":
                                                key = "StorageAPI_Disk Reads/sec";
                                                break;
                                            case "node.disk.bytes.out.rate.all":
                                                key = "StorageAPI_Disk Writes/sec";
                                                break;
                                            case "node.disk.access.latency.all":
                                                key = "Disk_Latency";
                                                break;
                                        }
                                        if (!key.isEmpty()) {
                                            for (int j = 0; j < valueList.size(); j++) {
                                                Map valueMap = util.getMapFromList(valueList, j);
                                                if (valueMap != null && !valueMap.isEmpty()) {
                                                    for (Object diskLnum : valueMap.keySet()) {
                                                        // A disk-number key that is not numeric throws
                                                        // NumberFormatException to the outer catch, ending
                                                        // the whole pass with the entries built so far.
                                                        String diskKey = nodeId + "_" + (String.valueOf(Integer.parseInt((String) diskLnum) + 1));
                                                        Map<String, Object> diskMap = diskStatsMap.getOrDefault(diskKey, new HashMap<>());
                                                        Double existingValue = (Double) diskMap.getOrDefault(key, 0.0);
                                                        // A missing value counts as "0.0", and repeated rows
                                                        // for the same disk and metric are summed.
                                                        Double currentValue = Double.parseDouble(String.valueOf(valueMap.getOrDefault(diskLnum, "0.0")));
                                                        diskMap.put(key, existingValue + currentValue);
                                                        if (!diskMap.containsKey("instanceName")) {
                                                            if (diskIdNameMap.containsKey(diskKey)) {
                                                                diskMap.put("instanceName", diskIdNameMap.get(diskKey));
                                                            }
                                                        }
                                                        diskStatsMap.put(diskKey, diskMap);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return diskStatsMap;
    }

    /**
     * Adds a leading slash to service and method when missing and joins them around the constant
     * segment "/3". For example, ("platform", "cluster/nodes") gives builder.url +
     * "/platform/3/cluster/nodes". Query strings inside method pass through unchanged.
     */
    private String constructURL(String service, String method) {
        service = service.startsWith("/") ? service : "/"+service;
        method = method.startsWith("/") ? method : "/"+method;
        return builder.url + service + "/3" + method;
    }

    /**
     * Loads the disks stored in SANDiskDrive under this device's PARENT_ID, only when builder.moid
     * is not -1 and the map is not already filled. UIDs with no underscore are skipped. The others
     * map to STATS_KEY + "_Node " + the text before the first underscore, so UID "4_7" with
     * STATS_KEY "d7" gives "d7_Node 4".
     */
    private Map<String, String> getDiskNameIdMap() {
        if ((diskNameIdMap == null || diskNameIdMap.isEmpty()) && builder.moid != -1) {
            try {
                SelectQuery query = new SelectQueryImpl(new Table("SANDiskDrive"));
                query.addSelectColumn(new Column("SANDiskDrive", "DISK_ID"));
                query.addSelectColumn(new Column("SANDiskDrive", "UID"));
                query.addSelectColumn(new Column("SANDiskDrive", "STATS_KEY"));
                Criteria criteria = new Criteria(new Column("SANDiskDrive", "PARENT_ID"), builder.moid, QueryConstants.EQUAL);
                query.setCriteria(criteria);
                DataObject diskNameIDObj = DataAccess.get(query);
                // The map is created only when rows exist. Otherwise it stays null, and both disk
                // statistics routines then skip their requests.
                if (!diskNameIDObj.isEmpty()) {
                    diskNameIdMap = new HashMap<>();
                    Iterator<Row> iter = diskNameIDObj.getRows("SANDiskDrive");
                    while (iter.hasNext()) {
                        Row row = iter.next();
                        String diskName = row.get("STATS_KEY").toString();
                        String diskId = row.get("UID").toString();
                        
                        if (!diskId.contains("_")) {
                            continue;
                        }
                        String nodeId = diskId.substring(0, diskId.indexOf("_"));
                        diskNameIdMap.put(diskId, diskName+"_"+"Node "+nodeId);
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return diskNameIdMap;
    }

    /**
     * Sends each PolledData, by its name, to monitordetails, passing one result list through all
     * the calls. A failure for one entry is recorded and the rest still run. Because most sources
     * are cached, several monitors drawn from the same source cost one request.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {

        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                storageDataCollectionObject = monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }
    
    /**
     * Replaces nodeListForStatusMonitors with the nodes list from cluster/nodes. On an empty reply
     * or a failure, the previous value is kept.
     */
    private void getNodesList() {
        try {
            String url = constructURL("/platform", "/cluster/nodes");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            if (response != null && !response.isEmpty()) {
                Map allNodeMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                nodeListForStatusMonitors = util.getListFromMap(allNodeMap, "nodes");
            }
        }catch(Exception e){
            out.warning("Exception occured in getNodesList :: Message : "+e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
    
    /**
     * Collects every value in each node's temps sensor group as an entry whose instanceName is the
     * sensor's own name and whose value is a float. A value that will not parse becomes 0, and the
     * entry is still added. An exception in the node loop ends collection and returns what was
     * gathered so far.
     */
    private List<Map> getTemperatureSensorValues(){
        List<Map> tsValuesList = new ArrayList();
        try{
            if(nodeListForStatusMonitors == null || nodeListForStatusMonitors.isEmpty()) {
                getNodesList();
            }            
            for (int i = 0; i < nodeListForStatusMonitors.size(); i++) {
                Map nodeMap = util.getMapFromList(nodeListForStatusMonitors, i);
                Map sensors = util.getMapFromMap(nodeMap, "sensors");
                List hardwareList = util.getListFromMap(sensors, "sensors");
                if (hardwareList != null) {
                    for (int j = 0; j < hardwareList.size(); j++) {
                        Map hardwareMap = util.getMapFromList(hardwareList, j);
                        String type = util.getStringFromMap(hardwareMap, "name");
                        // The match ignores case, so Temps and TEMPS both count.
                        if(type.equalsIgnoreCase("temps")){
                            List hardwareValueList = util.getListFromMap(hardwareMap, "values");
                            if (hardwareValueList != null) {
                                for (int k = 0; k < hardwareValueList.size(); k++) {                                   
                                    Map tsValueMap = new HashMap();                                    
                                    Map hardwareValueMap = util.getMapFromList(hardwareValueList, k);
                                    String name = util.getStringFromMap(hardwareValueMap, "name");                                  
                                    String value = util.getStringFromMap(hardwareValueMap, "value");
                                    tsValueMap.put("instanceName", name);
                                    try{
                                        float sensorValue = Float.parseFloat(value);
                                        tsValueMap.put("value", sensorValue);
                                    }
                                    catch(Exception ee){
                                        out.warning(" IsilonAPIUtil :: getTemperatureSensorValues "+ee.getMessage());
                                        out.throwing(ee);
                                        tsValueMap.put("value", 0);
                                    }                                    
                                    tsValuesList.add(tsValueMap);
                                }
                            }
                        }    
                    }
                }
            }
        }        
        catch(Exception e){
            out.warning("Exception occured in getTemperatureSensorMonitor :: Message : "+e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return tsValuesList;
    }
    
    /**
     * Emits one entry per power supply. Its instanceName is "Node : " + id + " - " + trimmed name,
     * so node 1 with "PS2 (x)" gives "Node : 1 - PS2 ", and its status is the raw good field.
     * Nodes without status.powersupplies.supplies contribute nothing.
     */
    private List<Map> getPowerSupplyStatusList(){
        List<Map> psStatusList = new ArrayList();
        try{
            if(nodeListForStatusMonitors == null || nodeListForStatusMonitors.isEmpty()) {
                getNodesList();
            }
            
            for (int i = 0; i < nodeListForStatusMonitors.size(); i++) {
                Map nodeMap = util.getMapFromList(nodeListForStatusMonitors, i);
                String nodeId = util.getStringFromMap(nodeMap, "id");
                Map allStatusFromNode = util.getMapFromMap(nodeMap, "status");
                if (allStatusFromNode != null) {
                    Map powersupplies = util.getMapFromMap(allStatusFromNode, "powersupplies");
                    if (powersupplies != null && powersupplies.containsKey("supplies")) {
                        List pwSupplyList = util.getListFromMap(powersupplies, "supplies");
                        if (pwSupplyList != null) {
                            for (int j = 0; j < pwSupplyList.size(); j++) {
                                Map psStatusMap = new HashMap();
                                Map powerMap = util.getMapFromList(pwSupplyList, j);
                                if (powerMap != null && !powerMap.isEmpty()) {
                                    String name = util.getStringFromMap(powerMap, "name");
                                    name = name.contains("(") ? name.substring(0, name.indexOf("(")) : name;
                                    name = "Node : " + nodeId + " - " + name;
                                    String status = util.getStringFromMap(powerMap, "good");
                                    psStatusMap.put("instanceName", name);
                                    psStatusMap.put("status", status);
                                    psStatusList.add(psStatusMap);
                                }
                            }
                        }                        
                    }
                }
            }            
        }
        catch(Exception e){
            out.warning("Exception occured in getPowerSupplyStatusList :: Message : "+e.getMessage());   
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return psStatusList;
    }
    
    /**
     * Emits one entry per drive of every cached node, named " Node : " + id + " - " + devname with
     * a leading space. Status follows present: true gives online, false gives spare, and anything
     * else gives offline, the same rule getDiskDetails applies through diskOnlineStatus.
     */
    private List<Map> getDiskStatusList(){
        List<Map> diskStatusList = new ArrayList();
        try{
            if(nodeListForStatusMonitors == null || nodeListForStatusMonitors.isEmpty()) {
                getNodesList();
            }
            for (int i = 0; i < nodeListForStatusMonitors.size(); i++) {
                Map nodeMap = util.getMapFromList(nodeListForStatusMonitors, i);
                String nodeId = util.getStringFromMap(nodeMap, "id");                
                List drives =  util.getListFromMap(nodeMap, "drives");
                for (int j = 0; j < drives.size(); j++) {
                    Map diskStatusMap = new HashMap();
                    Map diskMap = util.getMapFromList(drives, j);
                    String diskName = util.getStringFromMap(diskMap, "devname");                   
                    String present = util.getStringFromMap(diskMap, "present");
                    String onlineStatus = present != null && present.equalsIgnoreCase("true") ? "online"
                            : present != null && present.equalsIgnoreCase("false") ? "spare" : "offline";
                    diskStatusMap.put("instanceName", " Node : "+nodeId+" - "+diskName);
                    diskStatusMap.put("status", onlineStatus);
                    diskStatusList.add(diskStatusMap);
                }
            }
        }
        catch(Exception e){
            out.warning("Exception occured in getDiskStatusList :: Message : "+e.getMessage());  
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return diskStatusList;
    }
    
    /**
     * Uses the same instance naming as getDiskStatusList, with status taken straight from
     * ui_state, which getDiskDetails also stores as healthStatus.
     */
    private List<Map> getDiskHealthStatusList(){
        List<Map> diskHealthStatusList = new ArrayList();
        try{
            if(nodeListForStatusMonitors == null || nodeListForStatusMonitors.isEmpty()) {
                getNodesList();
            }
            for (int i = 0; i < nodeListForStatusMonitors.size(); i++) {
                Map nodeMap = util.getMapFromList(nodeListForStatusMonitors, i);
                String nodeId = util.getStringFromMap(nodeMap, "id");                
                List drives =  util.getListFromMap(nodeMap, "drives");
                for (int j = 0; j < drives.size(); j++) {
                    Map diskHealthStatusMap = new HashMap();
                    Map diskMap = util.getMapFromList(drives, j);
                    String diskName = util.getStringFromMap(diskMap, "devname");                   
                    String healthstatus = util.getStringFromMap(diskMap, "ui_state");
                    diskHealthStatusMap.put("instanceName", " Node : "+nodeId+" - "+diskName);
                    diskHealthStatusMap.put("status", healthstatus);
                    diskHealthStatusList.add(diskHealthStatusMap);
                }
            }            
        }        
        catch (Exception e) {
            out.warning("Exception occured in getDiskHealthStatusList :: Message : "+e.getMessage());            
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return diskHealthStatusList;
    }
    
    /**
     * Fetches snapshots again on every call, with no cache, and emits each snapshot's name as
     * instanceName and its state as status.
     */
    private List<Map> getSnapshotStatusList(){
        List<Map> snapshotStatusList = new ArrayList();
        try{
            String url = constructURL("/platform", "/snapshot/snapshots");
            String response = util.sendGET(url, builder.requestHeader, builder.timeout, builder.localContext, true);
            if (response != null && !response.isEmpty()) {
                Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                if (responseMap != null) {
                    List responseList = util.getListFromMap(responseMap, "snapshots");
                    if (responseList != null) {
                        for (int i = 0; i < responseList.size(); i++) {
                            Map snapshotStatusMap = new HashMap();                            
                            Map snapMap = util.getMapFromList(responseList, i);                            
                            String name = util.getStringFromMap(snapMap, "name");                                  
                            String status = util.getStringFromMap(snapMap, "state");
                            snapshotStatusMap.put("instanceName", name);
                            snapshotStatusMap.put("status", status);
                            snapshotStatusList.add(snapshotStatusMap);
                        }
                    }
                }
            }
            
        }
        catch(Exception e){
            out.warning("Exception occured in getSnapshotStatusList :: Message : "+e.getMessage());
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return snapshotStatusList;
    }
    
    /**
     * Reports each cached node by its id. Status is error whenever getListFromMap yields a
     * non-null errors list, whose length is not checked, and clear otherwise.
     */
    private List<Map> getNodeStatusList(){
        List<Map> nodeStatusList = new ArrayList();
        try{
            if(nodeListForStatusMonitors == null || nodeListForStatusMonitors.isEmpty()) {
                getNodesList();
            }
            for (int i = 0; i < nodeListForStatusMonitors.size(); i++) {
                Map nodeStatusMap = new HashMap();
                Map nodeMap = util.getMapFromList(nodeListForStatusMonitors, i);
                String nodeId = util.getStringFromMap(nodeMap, "id");
                List errorsMap = util.getListFromMap(nodeMap, "errors");
                nodeStatusMap.put("instanceName", nodeId);
                if(errorsMap != null) {
                    nodeStatusMap.put("status", "error");
                }else{
                    nodeStatusMap.put("status", "clear");
                }
                nodeStatusList.add(nodeStatusMap);
            }
        }
        catch(Exception e){
            out.warning("Exception occured in getNodeStatusList :: Message : "+e.getMessage());            
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return nodeStatusList;
    }
    
    /**
     * Packs a list of maps into one StorageDataCollectionObject named after the monitor, taking
     * instanceName from each map and the value under key. Status monitors pass "status" and the
     * temperature monitor passes "value". Each map needs an instanceName because it is converted
     * with toString.
     */
    private void parseDataForMultipleInstance(String key, String monitorName, List<StorageDataCollectionObject> sdcoList, List<Map> statusList, boolean isNumeric, boolean saveAbsolutes){
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
        sdco.isNumeric = isNumeric;
        sdco.setSaveAbsolutes(saveAbsolutes);
        for(Map statusMap : statusList){
            Object instanceName = statusMap.get("instanceName");
            Object value = statusMap.get(key);
            sdco.addMapToList(instanceName.toString(), value);
        }        
        sdcoList.add(sdco);
    }

    /**
     * Routes a monitor name to its data source, appends at most one StorageDataCollectionObject to
     * sdcoList, and returns that same list. A name that matches no case leaves the list unchanged.
     * An exception is recorded, and the list is returned as it stood.
     */
    private List<StorageDataCollectionObject> monitordetails(String monitorName, List<StorageDataCollectionObject> sdcoList) {
        try {
            switch (monitorName) {
                case "Storage_Node_Status":
                    List<Map> nodeStatusList = getNodeStatusList();
                    // All six status monitors pass saveAbsolutes true. Only the temperature
                    // monitor passes isNumeric true.
                    parseDataForMultipleInstance("status", monitorName, sdcoList, nodeStatusList, false, true);
                    return sdcoList;
                case "Storage_DISK_Status":
                    List<Map> diskStatusList = getDiskStatusList();
                    parseDataForMultipleInstance("status", monitorName, sdcoList, diskStatusList, false, true);
                    return sdcoList;
                case "Storage_DISK_Health_Status":
                    List<Map> diskHealthStatusList = getDiskHealthStatusList();
                    parseDataForMultipleInstance("status", monitorName, sdcoList, diskHealthStatusList, false, true);
                    return sdcoList;
                case "Storage_Snapshot_Status":
                    List<Map> snapshotStatusList = getSnapshotStatusList();
                    parseDataForMultipleInstance("status", monitorName, sdcoList, snapshotStatusList, false, true);
                    return sdcoList;
                case "Storage_Powersupply_Status":
                    List<Map> powerSupplyStatusList = getPowerSupplyStatusList();
                    parseDataForMultipleInstance("status", monitorName, sdcoList, powerSupplyStatusList, false, true);
                    return sdcoList;
                case "Storage_Temperature_Sensor_Value":
                    List<Map> temperatureSensorValues = getTemperatureSensorValues();
                    parseDataForMultipleInstance("value", monitorName, sdcoList, temperatureSensorValues, true, true);
                    return sdcoList;
                case "RAID_CPUUSAGE":
                case "Raid_Throughput":
                case "RAID_FTP_throughput":
                case "RAID_http_throughput":
                case "RAID_hdfs_throughput":
                case "RAID_iscsi_throughput":
                case "RAID_SMB_throughput":
                case "RAID_nfs_throughput":
                case "RAID_NetworkIn_throughput":
                case "RAID_NetworkOut_throughput":
                case "RAID_Disk_Write_throughput":
                case "RAID_Disk_Read_throughput":
                    // All twelve cluster-level names share getSystemStats, and the value is
                    // reported under builder.moDisplayName. Nothing is appended when that name has
                    // no value, whereas the node cases below append an object even when it ends up
                    // empty.
                    Map<String, Long> dataMap = getSystemStats();
                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitorName);
                    if(dataMap != null && dataMap.containsKey(monitorName)){
                        sdco.addMapToList(builder.moDisplayName, dataMap.get(monitorName));
                        sdcoList.add(sdco);
                    }
                    return sdcoList;
                case "Node_Utilization":
                    Map<String, Map<String, Double>> dataMap1 = getNodeCapacityDetails();
                    if (dataMap1 != null) {
                        StorageDataCollectionObject sdco1 = new StorageDataCollectionObject(monitorName);
                        for (String nodeDevId : dataMap1.keySet()) {
                            try {
                                Map<String, Double> capacityMap = dataMap1.get(nodeDevId);
                                double totalHDDCapacity = capacityMap.getOrDefault("totalHDDCapacity", 0.0);
                                double totalSSDCapacity = capacityMap.getOrDefault("totalSSDCapacity", 0.0);
                                double usedHDDCapacity = capacityMap.getOrDefault("usedHDDCapacity", 0.0);
                                double usedSSDCapacity = capacityMap.getOrDefault("usedSSDCapacity", 0.0);
                                double totalCapacity = totalHDDCapacity + totalSSDCapacity;
                                double usedCapacity = usedHDDCapacity + usedSSDCapacity;
                                // For example, HDD 600 used of 1000 and SSD 50 used of 200 give
                                // 650 over 1200, rounded to a long. A failure on one node drops
                                // only that node.
                                long utilization = Math.round(builder.pfh.calculateUtilization(usedCapacity, totalCapacity));
                                sdco1.addMapToList("Node " + nodeDevId, utilization);
                            } catch (Exception ex) {
                                out.throwing(ex);
                                exception.addMonitorException(ex.getMessage());
                            }
                        }
                        sdcoList.add(sdco1);
                    }
                    return sdcoList;
                case "Node_HDD_Utilization":
                    Map<String, Map<String, Double>> dataMap2 = getNodeCapacityDetails();
                    if (dataMap2 != null) {
                        StorageDataCollectionObject sdco2 = new StorageDataCollectionObject(monitorName);
                        for (String nodeDevId : dataMap2.keySet()) {
                            try {
                                Map<String, Double> capacityMap = dataMap2.get(nodeDevId);
                                double totalHDDCapacity = capacityMap.getOrDefault("totalHDDCapacity", 0.0);
                                double usedHDDCapacity = capacityMap.getOrDefault("usedHDDCapacity", 0.0);
                                // HDD only: used HDD over total HDD for each node, rounded.
                                long utilization = Math.round(builder.pfh.calculateUtilization(usedHDDCapacity, totalHDDCapacity));
                                sdco2.addMapToList("Node " + nodeDevId, utilization);
                            } catch (Exception ex) {
                                out.throwing(ex);
                                exception.addMonitorException(ex.getMessage());
                            }
                        }
                        sdcoList.add(sdco2);
                    }
                    return sdcoList;
                case "Node_SSD_Utilization":
                    Map<String, Map<String, Double>> dataMap3 = getNodeCapacityDetails();
                    if (dataMap3 != null) {
                        StorageDataCollectionObject sdco3 = new StorageDataCollectionObject(monitorName);
                        for (String nodeDevId : dataMap3.keySet()) {
                            try {
                                Map<String, Double> capacityMap = dataMap3.get(nodeDevId);
                                double totalSSDCapacity = capacityMap.getOrDefault("totalSSDCapacity", 0.0);
                                double usedSSDCapacity = capacityMap.getOrDefault("usedSSDCapacity", 0.0);
                                long utilization = Math.round(builder.pfh.calculateUtilization(usedSSDCapacity, totalSSDCapacity));
                                sdco3.addMapToList("Node " + nodeDevId, utilization);
                            } catch (Exception ex) {
                                out.throwing(ex);
                                exception.addMonitorException(ex.getMessage());
                            }
                        }
                        sdcoList.add(sdco3);
                    }
                    return sdcoList;
                case "Node_CPUUSAGE":
                case "Node_ReadThroughput":
                case "Node_WriteThroughput":
                case "File_creation_rate":
                case "File_removal_rate":
                    // Each of these five names reads its own key from the cached node stats. Nodes
                    // missing that key are left out of the object.
                    Map<String, Map<String, Long>> dataMap4 = getNodeStatsDetails();
                    if (dataMap4 != null) {
                        StorageDataCollectionObject sdco4 = new StorageDataCollectionObject(monitorName);
                        for (String nodeDevId : dataMap4.keySet()) {
                            Map<String, Long> statsMap = dataMap4.get(nodeDevId);
                            if (statsMap != null && statsMap.containsKey(monitorName)) {
                                sdco4.addMapToList("Node " + nodeDevId, statsMap.get(monitorName));
                            }
                        }
                        sdcoList.add(sdco4);
                    }
                    return sdcoList;
                case "Node_MEMORYUSAGE":
                    Map<String, Map<String, Long>> dataMap5 = getNodeStatsDetails();
                    if(dataMap5 != null) {
                        StorageDataCollectionObject sdco5 = new StorageDataCollectionObject(monitorName);
                        for (String nodeDevId : dataMap5.keySet()) {
                            Map<String, Long> statsMap = dataMap5.get(nodeDevId);
                            if (statsMap != null && statsMap.containsKey("UsedMemory") && statsMap.containsKey("FreeMemory")) {
                                long usedMemory = statsMap.get("UsedMemory");
                                long freeMemory = statsMap.get("FreeMemory");
                                // Memory use is used over used plus free, so used 6 and free 2
                                // give calculateUtilization(6, 8), rounded.
                                long utilization = Math.round(builder.pfh.calculateUtilization(usedMemory, usedMemory + freeMemory));
                                sdco5.addMapToList("Node " + nodeDevId, utilization);
                            }
                        }
                        sdcoList.add(sdco5);
                    }
                    return sdcoList;
                case "File_Utilization":
                    Map<String, Long> dataMap6 = getFileSystemUtilization();
                    if (dataMap6 != null) {
                        StorageDataCollectionObject sdco6 = new StorageDataCollectionObject(monitorName);
                        for (String fileName : dataMap6.keySet()) {
                            // Instance names are the partition keys built by
                            // getFileSystemUtilization.
                            sdco6.addMapToList(fileName, dataMap6.get(fileName));
                        }
                        sdcoList.add(sdco6);
                    }
                    return sdcoList;
                case "Storagepool_Utilization":
                case "Storagepool_HDD_Utilization":
                case "Storagepool_SSD_Utilization":
                    Map<String, Map<String, Long>> dataMap7 = getStoragePoolUtilization();
                    if (dataMap7 != null) {
                        StorageDataCollectionObject sdco7 = new StorageDataCollectionObject(monitorName);
                        // The monitor name itself picks each pool's value, because it matches the
                        // inner keys stored by getStoragePoolUtilization.
                        for (String poolName : dataMap7.keySet()) {
                            Map<String, Long> statsMap = dataMap7.get(poolName);
                            if (statsMap != null && statsMap.containsKey(monitorName)) {
                                sdco7.addMapToList(poolName, statsMap.get(monitorName));
                            }
                        }
                        sdcoList.add(sdco7);
                    }
                    return sdcoList;
                case "Disk_Utilization":
                    Map<String, Map<String, Object>> diskCapacityDetailsMap = getDiskCapacityDetails();
                    if (diskCapacityDetailsMap != null) {
                        StorageDataCollectionObject sdco8 = new StorageDataCollectionObject(monitorName);
                        for (String nodeId_diskLnum : diskCapacityDetailsMap.keySet()) {
                            Map<String, Object> diskUtilizationMap = diskCapacityDetailsMap.get(nodeId_diskLnum);
                            // Only disks with both figures and a diskName are reported, and they
                            // are named by diskName.
                            if (diskUtilizationMap.containsKey("usedCapacity") && diskUtilizationMap.containsKey("totalCapacity")
                                    && diskUtilizationMap.containsKey("diskName")) {
                                Double usedCapacity = (Double) diskUtilizationMap.get("usedCapacity");
                                Double totalCapacity = (Double) diskUtilizationMap.get("totalCapacity");
                                Double utilization = builder.pfh.calculateUtilization(usedCapacity, totalCapacity);
                                sdco8.addMapToList(diskUtilizationMap.get("diskName").toString(), Math.round(utilization));
                            }
                        }
                        sdcoList.add(sdco8);
                    }
                    return sdcoList;
                case "Disk_Throughput":
                case "Disk_Read_throughput":
                case "Disk_Write_throughput":
                case "StorageAPI_Disk Reads/sec":
                case "StorageAPI_Disk Writes/sec":
                case "Disk_Latency":
                    Map<String, Map<String, Object>> dataMap9 = getDiskStatsDetails();
                    if (dataMap9 != null) {
                        StorageDataCollectionObject sdco9 = new StorageDataCollectionObject(monitorName);
                        for (String diskId : dataMap9.keySet()) {
                            Map diskMap = dataMap9.get(diskId);
                            // The monitor name doubles as the inner key, and disks still lacking
                            // an instanceName are skipped.
                            if (diskMap.containsKey(monitorName) && diskMap.containsKey("instanceName")) {
                                sdco9.addMapToList(diskMap.get("instanceName").toString(), diskMap.get(monitorName));
                            }
                        }
                        sdcoList.add(sdco9);
                    }
                    return sdcoList;
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return sdcoList;
    }

    /**
     * Sends a DELETE to the same session path used at login, with the current headers and context.
     * A failure is recorded as a minor DEVICE_COMPONENT exception and is not thrown.
     */
    public void closeConnection() {
        try {           
            util.sendDelete(builder.url + "/session/1/session", builder.requestHeader, null, builder.timeout, builder.localContext, true, null, null, null);
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }
}
