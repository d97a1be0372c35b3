/*
 * Builds an inventory model of a storage array and collects its one-minute performance averages,
 * using HTTP POST calls to the array's v2 REST API. Every call shares one Basic-auth header.
 * getSessionForUser must run first: it fills systemProp, which getTestConnection checks and which
 * handleSystemProps reads by position. modelRaid then registers components on a StorageObject,
 * passing capacity totals to one shared RaidComponent. The volume map filled while modelling pools
 * feeds the LUN request, so pools must be modelled before LUNs. Failures are mostly recorded on
 * the shared StorageException instead of being thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance keeps per-device state (auth header, system properties, component maps), so it
 * serves one device at a time.
 */
public class TegileAPIUtil {

    /**
     * Shared with StorageAPIUtil and the caller; parser, monitor and critical errors are added
     * here so that collection can continue past a failed step.
     */
    private StorageException exception = null;
    private PerformanceFormulaHelper pfh;
    /**
     * Public, and the constructor overwrites its urlPrefix, so the caller's builder is changed as
     * a side effect.
     */
    public StorageInstanceBuilder builder = null;
    private StorageAPIUtil util = null;
    private APIUtil apiUtil = null;
    private SANLogger out = new SANLogger(TegileAPIUtil.class.getName());
    /**
     * Built once in the constructor and reused by every request; headers added later, such as
     * Content-Type in getSessionForUser, stay for all later calls.
     */
    private Properties header = null;
    /**
     * Holds the system property values in the same order as the names requested in
     * getSessionForUser. It is null until that call succeeds, and is reset to null when the array
     * reports the resource as not found.
     */
    private List systemProp = null;
    /**
     * Keyed by chassis index, so disks in the same chassis share one ChassisComponent.
     */
    private Map<String, ChassisComponent> chassisComponentMap = new HashMap<>();
    /**
     * Keyed by each volume's luId; modelVolume fills it and modelLun turns its keys into the LUN
     * id list.
     */
    private Map<String, VolumeComponent> volumeComponentMap = new HashMap<>();
    /**
     * Keyed by pool name, which modelPool also uses as the pool id.
     */
    private Map<String, StoragePoolComponent> storagePoolComponentMap = new HashMap<>();

    /**
     * Credentials come from the builder's deviceProps. No request is sent here; the connection is
     * first tried by getSessionForUser.
     */
    public TegileAPIUtil(StorageInstanceBuilder builder, StorageException exception) throws Exception {
        this.builder = builder;
        //Using Version 2 of API
        this.builder.urlPrefix = "/zebi/api/v2";
        // The helper receives the same exception object, so HTTP-level errors it records land with
        // this class's own errors.
        util = new StorageAPIUtil(exception);
        apiUtil = APIUtil.getInstance();
        header = util.processHTTPBasicAuthentication(builder.deviceProps.getProperty("username"), builder.deviceProps.getProperty("password"), null);
        header.put("cache-control", "no-cache");
        pfh = new PerformanceFormulaHelper();
        this.exception = exception;
    }

    /**
     * True only after getSessionForUser has stored a usable property list; a null, empty or
     * not-found response leaves this false.
     */
    public boolean getTestConnection() {
        return systemProp != null;
    }

    /**
     * The response must be a JSON array whose entries follow the request order, because
     * handleSystemProps reads index 0 as model and index 4 as FQDN. A response that is not JSON
     * throws from this method to the caller instead of being recorded.
     */
    public void getSessionForUser() throws Exception {

        String[] request = new String[]{"ZEBI_APPLIANCE_MODEL", "ZEBI_APPLIANCE_VERSION", "ZEBI_API_VERSION", "INTELLIFLASH_ARRAY_GUID", "INTELLIFLASH_ARRAY_FQDN"};
        Map<String, String> paramater = new HashMap<>();
        // Arrays.toString turns the names into one bracketed, comma-separated text such as
        // "[ZEBI_APPLIANCE_MODEL, ZEBI_APPLIANCE_VERSION, ...]".
        paramater.put("", Arrays.toString(request));
        // Set on the shared header, so every later request also carries this content type.
        header.setProperty("Content-Type", "application/json");
        String response = util.sendPOST(builder.url + builder.urlPrefix + "/listSystemProperties", header, paramater, builder.timeout, null, builder.ignoreHostNameVerifier);
        if (response == null || response.isEmpty()) {
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT,StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
        } else {
            systemProp = apiUtil.JSONArrayToList(new JSONArray(response));
            // The array reports a missing resource as the first list entry rather than as an HTTP
            // error, so that value is checked before the list is kept.
            if (systemProp == null || "EZEBI_RESOURCE_NOT_FOUND".equals(util.getStringFromList(systemProp, 0))) {
                exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT,StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Request_Timed_Out));
                systemProp = null;
            }
        }

    }

    /**
     * The order of steps matters. handleSystemProps creates the raid that disks and pools add
     * capacity to. modelPool, through modelProject and modelVolume, fills volumeComponentMap,
     * which modelLun needs for its id list. Each model step catches its own exceptions, so one
     * failing step does not stop the others.
     */
    public StorageObject modelRaid() {
        StorageObject obj = new StorageObject(builder, exception);
        RaidComponent raid = handleSystemProps(obj);
        modelDisks(obj, raid);
        modelHost(obj);
        modelPool(obj, raid);
        modelLun(obj);
        return obj;
    }

    private void modelLun(StorageObject obj) {
        try {
            Map<String, String> parameter = new HashMap();
            // A field left empty by earlier steps yields "[]"; two volumes with luIds a and b
            // yield "[a, b]".
            parameter.put("lunIds", Arrays.toString(volumeComponentMap.keySet().toArray(new String[volumeComponentMap.size()])));
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/listLunsById", header, parameter, builder.timeout, null, builder.ignoreHostNameVerifier);
            // A response that is not a JSON array throws here and is recorded once as a LUN parser
            // error, so no LUN is registered.
            List lunList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; lunList != null && i < lunList.size(); i++) {
                Map lunMap = util.getMapFromList(lunList, i);
                LunComponent lun = new LunComponent();
                lun.id = util.getStringFromMap(lunMap, "guid");
                lun.name = util.getStringFromMap(lunMap, "alias");
                lun.configuredCapacity = util.getStringFromMap(lunMap, "size");
                String status = util.getStringFromMap(lunMap, "operationalStatus").trim();
                // Numeric codes 0 to 4 map to offline, offlining, online, onlining and
                // unregistered. Any other value falls through to online, so "7" is reported as
                // online, the same as "2".
                lun.runningstatus = "0".equals(status) ? "offline" : "1".equals(status) ? "offlining" : "2".equals(status) ? "online" : "3".equals(status) ? "onlining" : "4".equals(status) ? "unregistered" : "online";
                lun.additionalData = new HashMap();
                lun.additionalData.put("datafile", util.getStringFromMap(lunMap, "dataFile"));
                obj.registerComponent(lun.id, lun);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
        }
    }

    /**
     * Sends one listProjects request per pool, limited to local projects; each project becomes a
     * volume group and its volumes are fetched right away.
     */
    private void modelProject(StoragePoolComponent sp, StorageObject obj) {
        try {
            Map<String, String> parameter = new HashMap();
            parameter.put("poolName", sp.name);
            parameter.put("local", "true");
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/listProjects", header, parameter, builder.timeout, null, builder.ignoreHostNameVerifier);
            List projectList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; projectList != null && i < projectList.size(); i++) {
                Map projectMap = util.getMapFromList(projectList, i);
                VolumeGroupComponent vg = new VolumeGroupComponent();
                // The pool name is appended so that projects with the same name in different pools
                // stay apart: project p1 in poolA gets the id "p1_poolA".
                vg.id = util.getStringFromMap(projectMap, "name") + "_" + sp.name;
                vg.name = util.getStringFromMap(projectMap, "name");
                vg.parentName = sp.name;
                vg.parentComponentType = 8;
                obj.registerComponent(vg.id, vg);
                // The inner catch keeps one project's volume failure from skipping the projects
                // after it; that failure is recorded as a volume error, not a volume-group error.
                try {
                    modelVolume(obj, vg);
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                }
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
        }

    }

    /**
     * The volume's parentName is the pool name, not the project, because it is copied from the
     * group's parentName.
     */
    private void modelVolume(StorageObject obj, VolumeGroupComponent vg) {
        try {
            Map<String, String> paramter = new HashMap();
            paramter.put("projectName", vg.name);
            paramter.put("poolName", vg.parentName);
            paramter.put("local", "true");
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/listVolumes", header, paramter, builder.timeout, null, builder.ignoreHostNameVerifier);
            List volumeList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; volumeList != null && i < volumeList.size(); i++) {
                Map volumeMap = util.getMapFromList(volumeList, i);
                VolumeComponent vol = new VolumeComponent();
                vol.name = util.getStringFromMap(volumeMap, "name");
                // luId serves as both the component id and the map key; a repeated luId replaces
                // the earlier map entry and becomes one LUN id.
                vol.id = util.getStringFromMap(volumeMap, "luId");
                vol.additionalData = new HashMap();
                vol.additionalData.put("path", util.getStringFromMap(volumeMap, "datasetPath"));
                vol.additionalData.put("protocol", util.getStringFromMap(volumeMap, "protocol"));
                vol.additionalData.put("thinProvision", util.getStringFromMap(volumeMap, "thinProvision"));
                vol.totalCapacity = util.getStringFromMap(volumeMap, "volSize");
                vol.parentName = vg.parentName;
                vol.parentComponentType = 11;
                obj.registerComponent(vol.id, vol);
                volumeComponentMap.put(vol.id, vol);
                // Counts only volumes parsed before any failure in this loop, because the catch
                // stops the remaining entries.
                vg.noOfVolumes++;
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
    }

    /**
     * Works in two passes. The first registers every pool and adds its capacity to the raid. The
     * second fetches space-savings details and projects for each pool. Both passes sit in one
     * outer try, so a bad number in the first pass also skips the whole second pass.
     */
    private void modelPool(StorageObject obj, RaidComponent raid) {
        try {
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/listPools", header, null, builder.timeout, null, builder.ignoreHostNameVerifier);
            List poolList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; poolList != null && i < poolList.size(); i++) {
                Map poolMap = util.getMapFromList(poolList, i);
                StoragePoolComponent sp = new StoragePoolComponent();
                sp.name = util.getStringFromMap(poolMap, "name");
                sp.id = sp.name;
                long total = Long.parseLong(util.getStringFromMap(poolMap, "totalSize"));
                long free = Long.parseLong(util.getStringFromMap(poolMap, "availableSize"));
                // Used space is derived rather than read: totalSize 1000 and availableSize 250
                // give used 750, and all three values are added to the raid totals.
                long used = total - free;
                sp.totalCapacity = total + "";
                sp.usedCapacity = used + "";
                sp.freeCapacity = free + "";
                raid.updateConfiguredCapacity(total);
                raid.updateFreeCapacity(free);
                raid.updateUsedCapacity(used);
                obj.registerComponent(sp.id, sp);
                storagePoolComponentMap.put(sp.id, sp);
            }
            // The per-pool requests run only after every pool from listPools has been registered.
            // Order follows HashMap iteration, not the order the API returned.
            for (StoragePoolComponent sp : storagePoolComponentMap.values()) {
                try {
                    Map<String, String> parameter = new HashMap();
                    parameter.put("Pool-name", sp.name);
                    response = util.sendPOST(builder.url + builder.urlPrefix + "/getPoolSpaceInfo", header, parameter, builder.timeout, null, builder.ignoreHostNameVerifier);
                    // This endpoint returns a single JSON object, unlike the list endpoints, so it
                    // is read as a map.
                    Map spaceMap = apiUtil.JSONObjectToMap(new JSONObject(response));
                    sp.additionalData = new HashMap();
                    sp.additionalData.put("compressionSavingsPercentage", util.getStringFromMap(spaceMap, "compressionSavingsPercentage"));
                    sp.additionalData.put("dedupeSavingsPercentage", util.getStringFromMap(spaceMap, "dedupeSavingsPercentage"));
                    sp.additionalData.put("totalSavingsPercentage", util.getStringFromMap(spaceMap, "totalSavingsPercentage"));
                    sp.additionalData.put("usedByData", util.getStringFromMap(spaceMap, "usedByData"));
                    sp.additionalData.put("usedByReservation", util.getStringFromMap(spaceMap, "usedByReservation"));
                    sp.additionalData.put("usedBySnapshot", util.getStringFromMap(spaceMap, "usedBySnapshot"));
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                }
                // modelProject records its own errors, so this catch only logs whatever still
                // escapes.
                try {
                    modelProject(sp, obj);
                } catch (Exception e) {
                    out.throwing(e);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * The ".*" pattern asks for all FC targets. Each one is registered as a host keyed by its
     * target name, so two targets with the same name share one key.
     */
    private void modelHost(StorageObject obj) {
        try {
            Map<String, String> paramater = new HashMap();
            paramater.put("targetNamePattern", ".*");
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/listFCTargets", header, paramater, builder.timeout, null, builder.ignoreHostNameVerifier);
            List hostList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; hostList != null && i < hostList.size(); i++) {
                Map hostMap = util.getMapFromList(hostList, i);
                HostComponent host = new HostComponent();
                host.name = util.getStringFromMap(hostMap, "targetName");
                host.connectionStatus = util.getStringFromMap(hostMap, "targetStatus");
                host.connectionType = util.getStringFromMap(hostMap, "targetPortType");
                host.hostGroup = util.getStringFromMap(hostMap, "targetGroupName");
                host.additionalData = new HashMap();
                host.additionalData.put("targetSpeed", util.getStringFromMap(hostMap, "targetSpeed"));
                obj.registerComponent(host.name, host);
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }

    }

    /**
     * Registers each disk, adds its raw size and count to the raid, and creates a chassis only for
     * disks that report a chassis index.
     */
    private void modelDisks(StorageObject obj, RaidComponent raid) {
        try {
            Map<String, String> paramater = new HashMap();
            paramater.put("diskAliasPattern", ".*");
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/getDisks", header, paramater, builder.timeout, null, builder.ignoreHostNameVerifier);
            List diskList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; diskList != null && i < diskList.size(); i++) {
                DiskComponent disk = new DiskComponent();
                Map diskMap = util.getMapFromList(diskList, i);
                disk.name = util.getStringFromMap(diskMap, "diskAlias");
                disk.id = disk.name;
                disk.diskType = util.getStringFromMap(diskMap, "diskType");
                disk.associtedPool = util.getStringFromMap(diskMap, "poolName");
                disk.location = util.getStringFromMap(diskMap, "diskBayIndex");
                // getBytes returns a double, and its string form goes into rawCapacity; in Java a
                // value of 1000000000000.0 becomes "1.0E12". The raid total gets the value
                // truncated to a long.
                double total = PerformanceFormulaHelper.getBytes(util.getStringFromMap(diskMap, "diskSize"));
                disk.rawCapacity = total + "";
                raid.updateRawCapacity(Double.valueOf(total).longValue());
                obj.registerComponent(disk.id, disk);
                raid.addDiskCount();
                String chassisName = util.getStringFromMap(diskMap, "diskChassisName");
                String chassisid = util.getStringFromMap(diskMap, "diskChassisIndex");
                if(chassisid!=null && !chassisid.isEmpty()){
                // getOrDefault reuses the chassis already made for this index. Its name is
                // overwritten by each later disk, and it is registered again on every matching
                // disk.
                ChassisComponent chassis = chassisComponentMap.getOrDefault(chassisid, new ChassisComponent());
                chassis.id = chassisid;
                chassis.name = chassisName;
                obj.registerComponent(chassis.id, chassis);
                chassisComponentMap.put(chassis.id, chassis);
                }
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Reads systemProp by position: index 0 is model, 1 is version, 2 is API version, 3 is GUID
     * and 4 is FQDN, matching the request order in getSessionForUser.
     */
    private RaidComponent handleSystemProps(StorageObject obj) {
        RaidComponent raid = new RaidComponent();
        // Falls back to the IP address when no managed-object name is set. That value is also the
        // key the raid is registered under.
        raid.moName = builder.moName != null ? builder.moName : builder.ipAddress;
        raid.name = builder.moDisplayName != null ? builder.moDisplayName : builder.deviceProps.getProperty("name");
        raid.vendor = "Tegile";
        raid.manufacturer = "Tegile";
        raid.model = util.getStringFromList(systemProp, 0);
        raid.version = util.getStringFromList(systemProp, 1);
        raid.additionalProps = new HashMap();
        raid.additionalProps.put("apiVersion", util.getStringFromList(systemProp, 2));
        raid.additionalProps.put("guid", util.getStringFromList(systemProp, 3));
        raid.additionalProps.put("fqdn", util.getStringFromList(systemProp, 4));
        obj.registerComponent(raid.moName, raid);
        return raid;
    }

    /**
     * getMonitorData runs again for every polled item, so each monitor sends a fresh analytics
     * request. A failure for one item, including a cast error, is recorded and the loop moves on.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        Iterator iter = pdatas.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(getMonitorData(), monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Monitor names must match the map keys built in getMonitorData exactly.
     * Storagepool_Utilization is computed on its own, and any other name is only logged, so the
     * result can hold fewer entries than were polled.
     */
    private void monitordetails(Map<String, StorageDataCollectionObject> monitorData, String monitor, List<StorageDataCollectionObject> sdcoList) {
        if (monitorData.containsKey(monitor)) {
            sdcoList.add(monitorData.get(monitor));
        } else if ("Storagepool_Utilization".equals(monitor)) {
            sdcoList.add(getSPUtilizationData(monitor));
        } else {
            out.warning("Data Not available for Monitor : " + monitor);
        }
    }

    /**
     * Calls listPools again and gives one utilization value per pool from used and total space;
     * totalSize 1000 with availableSize 250 passes used 750 and total 1000. On error the partly
     * filled object is still returned and added.
     */
    private StorageDataCollectionObject getSPUtilizationData(String monitor) {
        StorageDataCollectionObject spdo = new StorageDataCollectionObject(monitor);
        try {
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/listPools", header, null, builder.timeout, null, builder.ignoreHostNameVerifier);
            List poolList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; poolList != null && i < poolList.size(); i++) {
                Map poolMap = util.getMapFromList(poolList, i);
                String name = util.getStringFromMap(poolMap, "name");
                long total = Long.parseLong(util.getStringFromMap(poolMap, "totalSize"));
                long free = Long.parseLong(util.getStringFromMap(poolMap, "availableSize"));
                long used = total - free;
                spdo.addMapToList(name, Double.valueOf(pfh.calculateUtilization(Long.valueOf(used), Long.valueOf(total))));
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return spdo;
    }

    /**
     * One request covers four analytics types. Each list entry needs both a type and an averages
     * map, or it is skipped, and types not handled below are ignored. Instance names come from
     * reshaping each averages key.
     */
    private Map<String, StorageDataCollectionObject> getMonitorData() {
        Map<String, StorageDataCollectionObject> sdcoMap = new HashMap();
        Map<String, String> parameter = new HashMap();
        try {
            parameter.put("analyticsTypes", Arrays.toString(new String[]{"NETWORK", "POOL_PERFORMANCE", "CPU", "CACHE_HITS"}));
            String response = util.sendPOST(builder.url + builder.urlPrefix + "/getOneMinuteSystemAnalyticsHistory", header, parameter, builder.timeout, null, builder.ignoreHostNameVerifier);
            List statList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (int i = 0; i < statList.size(); i++) {
                Map statMap = util.getMapFromList(statList, i);
                String type = util.getStringFromMap(statMap, "systemAnalyticsType");
                Map averageMap = util.getMapFromMap(statMap, "averages");
                if (type != null && averageMap != null) {
                    switch (type) {
                        case "POOL_PERFORMANCE":
                            StorageDataCollectionObject spRead = new StorageDataCollectionObject("STORAGEPOOL_READIOPS");
                            StorageDataCollectionObject spWrite = new StorageDataCollectionObject("STORAGEPOOL_WRITEIOPS");
                            StorageDataCollectionObject spLatency = new StorageDataCollectionObject("STORAGEPOOL_LATENCY");
                            StorageDataCollectionObject spBand = new StorageDataCollectionObject("STORAGEPOOL_BANDWIDTH");
                            for (Object key : averageMap.keySet()) {
                                Object value = averageMap.get(key);
                                String instanceKey = key.toString().trim();
                                // Latency is tested first. A key such as poolA/Read_Latency loses
                                // "_Latency" and has slashes turned into underscores, giving
                                // poolA_Read. A key poolA/Read_Ops instead loses "/Read_Ops",
                                // giving poolA.
                                if (instanceKey.endsWith("Read_Latency") || instanceKey.endsWith("Write_Latency")) {
                                    spLatency.addMapToList(instanceKey.replace("_Latency", "").replaceAll("/", "_"), value);
                                } else if (instanceKey.endsWith("Write_MBps") || instanceKey.endsWith("Read_MBps")) {
                                    spBand.addMapToList(instanceKey.replace("_MBps", "").replaceAll("/", "_"), value);
                                } else if (instanceKey.endsWith("Read_Ops")) {
                                    spRead.addMapToList(instanceKey.replace("/Read_Ops", "").replaceAll("/", "_"), value);
                                } else if (instanceKey.endsWith("Write_Ops")) {
                                    spWrite.addMapToList(instanceKey.replace("/Write_Ops", "").replaceAll("/", "_"), value);
                                }
                            }
                            sdcoMap.put("STORAGEPOOL_READIOPS", spRead);
                            sdcoMap.put("STORAGEPOOL_WRITEIOPS", spWrite);
                            sdcoMap.put("STORAGEPOOL_LATENCY", spLatency);
                            sdcoMap.put("STORAGEPOOL_BANDWIDTH", spBand);
                            break;
                        case "NETWORK":
                            StorageDataCollectionObject ctrlTotal = new StorageDataCollectionObject("Controller_BLOCKBANDWIDTH");
                            StorageDataCollectionObject interfaceTotal = new StorageDataCollectionObject("Interface_BLOCKBANDWIDTH");
                            for (Object key : averageMap.keySet()) {
                                Object value = averageMap.get(key);
                                String instanceKey = key.toString().trim();
                                // Total keys are checked before the "/I/" test, so a total key
                                // also holding "/I/" goes to the controller object.
                                // ctrl1/Total/Receive_Mbps becomes ctrl1_Receive, and
                                // ctrl1/I/eth0/Receive_Mbps becomes ctrl1_eth0_Receive.
                                if (instanceKey.endsWith("Total/Receive_Mbps") || instanceKey.endsWith("Total/Transmit_Mbps")) {
                                    ctrlTotal.addMapToList(instanceKey.replace("/Total/", "_").replace("_Mbps", ""), value);
                                } else if (instanceKey.contains("/I/")) {
                                    interfaceTotal.addMapToList(instanceKey.replace("/I/", "_").replace('/', '_').replace("_Mbps", ""), value);
                                }
                                // These puts run inside the loop, so if the averages map is empty
                                // the two network keys are never added. The other types add their
                                // keys with empty objects in that case.
                                sdcoMap.put("Controller_BLOCKBANDWIDTH", ctrlTotal);
                                sdcoMap.put("Interface_BLOCKBANDWIDTH", interfaceTotal);
                            }
                            break;
                        case "CACHE_HITS":
                            StorageDataCollectionObject raidCache = new StorageDataCollectionObject("RAID_Cache_Hit_Ratio");
                            StorageDataCollectionObject ctrlCache = new StorageDataCollectionObject("Controller_HITRATIO");
                            for (Object key : averageMap.keySet()) {
                                Object value = averageMap.get(key);
                                String instanceKey = key.toString().trim();
                                if (instanceKey.endsWith("Cache_Reads")) {
                                    // Keeps everything before the first "Cache_Reads", separator
                                    // included: poolX_Cache_Reads gives the instance "poolX_".
                                    raidCache.addMapToList(instanceKey.substring(0, instanceKey.indexOf("Cache_Reads")), value);
                                } else if (instanceKey.endsWith("RAM_Reads") || instanceKey.endsWith("SSD_Reads")) {
                                    // RAM and SSD read keys keep their full text with slashes
                                    // changed to underscores, so ctrl1/RAM_Reads becomes
                                    // ctrl1_RAM_Reads.
                                    ctrlCache.addMapToList(instanceKey.replace('/', '_'), value);
                                }
                            }
                            sdcoMap.put("RAID_Cache_Hit_Ratio", raidCache);
                            sdcoMap.put("Controller_HITRATIO", ctrlCache);
                            break;
                        case "CPU":
                            StorageDataCollectionObject sdco = new StorageDataCollectionObject("Controller_CPUUSAGE");
                            for (Object key : averageMap.keySet()) {
                                if (key.toString().endsWith("Total_Used")) {
                                    Object value = averageMap.get(key);
                                    // Drops "Total_Used" and the one character before it: for
                                    // ctrl1/Total_Used, indexOf gives 6, and substring(0, 5)
                                    // yields ctrl1. A key with nothing before Total_Used makes
                                    // substring throw, and the outer catch handles it.
                                    sdco.addMapToList(key.toString().substring(0, key.toString().indexOf("Total_Used") - 1), value);
                                }
                            }
                            sdcoMap.put("Controller_CPUUSAGE", sdco);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining entries, and the map returned holds only the types
            // completed before it.
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdcoMap;
    }

}
