/*
 * Collects inventory, status and performance data from a storage array through its REST API and
 * turns it into StorageObject components and StorageDataCollectionObject monitor rows. A caller
 * gets an instance from getInstance and then calls getSessionForUser, which picks the API version
 * prefix, appends it to builder.url and puts the session token into builder.requestHeader for the
 * later requests to send; closeConnection deletes that token. getNimbleStorageObject runs the
 * parser steps in a fixed order: chassis parsing fills the controller-side maps that controller
 * parsing reads, and controller parsing fills controllerComponentMap, which FC port parsing and
 * the final port-count step read. getPerformanceMonitors sends each polled name to a reader, and
 * many readers keep their fetched data in fields so that several monitors in one pass share one
 * request. Errors are caught per step or per item and recorded on the shared StorageException
 * instead of being thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FolderComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StorageCapacitySummary;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.status.StorageComponentStatus;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * An instance holds per-pass caches and lookup maps that no method clears. A cache left null after
 * a failed fetch is fetched again on the next call, but one that was filled stays for the life of
 * the instance. A fresh instance from getInstance starts with every cache null and every map
 * empty.
 */
public class NimbleApiUtil {

    private final SANLogger out = new SANLogger(NimbleApiUtil.class.getName());
    public StorageInstanceBuilder builder = null;
    private StorageAPIUtil storageApiUtil = null;
    private APIUtil apiUtil = null;
    /**
     * One map per port instance, each holding sensor values plus an instanceName key. Null means
     * not fetched yet. getPortdataCollectionDetails fills it, and both the RX and TX port monitors
     * read it.
     */
    private List<Map> portStatsDetails = null;
    private List<Map> volumeStatsDetails = null;
    /**
     * Sensor name to first sample for the volumes' aggregated stats. It has no instanceName key,
     * so the flag-based parseRequest labels its row with the sdco's graphName.
     */
    private Map volumeAggregateStatsDetails = null;
    /**
     * Sensor name to first sample for replication partners, with instanceName set to the device
     * display name. The three replication monitors share it.
     */
    private Map replicationStatsDetails = null;
    private List<Map> folderStatsDetails = null;
    private List<Map> poolStatsDetails = null;
    /**
     * Pool names from the pools endpoint, cached on first success by getStoragePoolNameList.
     */
    private List<String> poolStatsNameList = null;
    /**
     * Maps a shelf controller's ctrlr_side value to the serial that getChassisDetails uses as the
     * chassis name. getControllerDetails reads it to give each controller a parent chassis, so
     * chassis parsing must run first.
     */
    private Map<String, String> controllerToChassisMap = new HashMap<String, String>();
    /**
     * Number of ports seen per parent name. addPort adds under the shelf ctrlr_side value and
     * getPortDetails adds under controller_name. Only keys that match a controller name in
     * controllerComponentMap reach a component, in addPortCountToControllerObject.
     */
    private Map<String, Integer> controllerToPortMap = new HashMap<String, Integer>();
    /**
     * Chassis name (its serial) to chassis id, used to fill a controller's parentId once its
     * parent name is known.
     */
    private Map<String, String> chassisNameVsIdMap = new HashMap<String, String>();
    /**
     * Port name to the controller names that report a port of that name, built by getPortNames.
     * Each entry drives one or more per-port stats requests.
     */
    private Map<String, List<String>> portList = new HashMap<String, List<String>>();
    /**
     * Controller name to the component registered for it. getPortDetails reads it for FC port
     * parent ids, and addPortCountToControllerObject reads it to write port counts.
     */
    private Map<String, ControllerComponent> controllerComponentMap = new HashMap<String, ControllerComponent>();
    /**
     * Raw controllers/detail response, fetched once by getControllerData and shared by the
     * controller, fan, power supply and temperature status readers.
     */
    private String controllerData = null;
    /**
     * Built from the builder's model id in getInstance. Its setComponentStatus adds each parsed
     * status into a StorageStatusSummary and returns an int that the disk parser uses as an array
     * index.
     */
    private StorageComponentStatus scs = null;
    private StorageException exception = null;
    /**
     * Runs the folder query against STORAGEFOLDERINFO in getFolderDetails' monitor counterpart,
     * getFolderdataCollectionDetails.
     */
    private StorageDBUtil dbUtil = null;

    /**
     * Private, so callers must go through getInstance, which sets every dependency before use.
     */
    private NimbleApiUtil() {
    }

    /**
     * Wires the builder, the HTTP helper and the shared exception sink into a new instance.
     * builder.modelId must be a decimal integer, because Integer.parseInt throws
     * NumberFormatException otherwise, and that propagates to the caller.
     */
    public static NimbleApiUtil getInstance(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception {
        NimbleApiUtil util = new NimbleApiUtil();
        util.builder = builder;
        util.storageApiUtil = storageAPIUtil;
        util.apiUtil = APIUtil.getInstance();
        util.scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
        util.exception = exception;
        util.dbUtil = new StorageDBUtil(exception);
        return util;
    }

    /**
     * Must run before any other request method, because it completes builder.url and creates
     * builder.requestHeader with the token. The version lookup may fail, but the token request
     * must succeed, or an exception leaves this method and no header exists.
     */
    public void getSessionForUser() throws Exception {
        //Getting the API version
        String urlPrefix = "/v1/";
        try {
            // The versions request goes to the bare base URL without a header, since no version
            // prefix or token exists yet.
            String versionResponse = storageApiUtil.sendGET(builder.url + "/" + "versions", null, builder.timeout);
            if (versionResponse != null && !versionResponse.isEmpty()) {
                Map versionMap = apiUtil.JSONObjectToMap(new JSONObject(versionResponse));
                List dataList = storageApiUtil.getListFromMap(versionMap, "data");
                if (dataList != null && !dataList.isEmpty()) {
                    Map verMap = storageApiUtil.getMapFromList(dataList, 0);
                    String version = storageApiUtil.getStringFromMap(verMap, "name");
                    if (version != null && !version.isEmpty()) {
                        // The first entry's name becomes the path prefix; a name of "v2", for
                        // example, gives "/v2/". With no usable entry, the default "/v1/" stays.
                        urlPrefix = "/" + version + "/";
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            // A failed version lookup is recorded as critical but does not stop the login; the
            // token request then goes out under the default "/v1/" prefix.
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }

        //Getting session token
        builder.urlPrefix = urlPrefix;
        out.info("Setting API version as " + builder.urlPrefix);
        // builder.url is changed in place. After this, every endpoint is appended directly, as in
        // base + "/v1/" + "tokens". A second call would append a second prefix.
        builder.url = builder.url + builder.urlPrefix;
        // The two toggleResponsePrint calls bracket only the token POST, so the response printing
        // state changes for that request alone when the POST returns normally.
        storageApiUtil.toggleResponsePrint();
        String username = builder.deviceProps.getProperty("username");
        String password = builder.deviceProps.getProperty("password");
        Properties header = new Properties();
        header.setProperty("Content-Type", "application/json");
        Map<Object, Object> map = new HashMap<Object, Object>();
        Map<String, String> credentialMap = new HashMap<String, String>();
        credentialMap.put("username", username);
        credentialMap.put("password", password);
        map.put("data", credentialMap);
        // The body is {"data": {"username": ..., "password": ...}}, with both values taken from
        // deviceProps. A missing property gives a null value in the map.
        StringEntity entity = new StringEntity(apiUtil.mapToJSON(map));
        String response = storageApiUtil.sendPOST(builder.url + "tokens", header, builder.timeout, entity);
        storageApiUtil.toggleResponsePrint();
        // A token response that is not a JSON object throws here and leaves the method.
        Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
        Map dataMap = storageApiUtil.getMapFromMap(responseMap, "data");
        if (dataMap != null) {
            // Only a data object that contains session_token counts as success; any other shape
            // throws, and the dataMap is logged first so it can be seen in the logs.
            if (dataMap.containsKey("session_token")) {
                builder.sessionToken = (String) dataMap.get("session_token");
                builder.requestHeader = new Properties();
                // A fresh Properties replaces any earlier header. It carries only X-Auth-Token,
                // and the later GETs and the DELETE in closeConnection send it.
                builder.requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            } else {
                out.info("dataMap : " + dataMap);
                throw new Exception("Response doesn't contain session_token");
            }
        } else {
            throw new Exception("Response is either null or response map doesn't contain data as a key");
        }
    }

    /**
     * Returns true only when a session token exists and the first array entry from arrays/detail
     * has a non-empty name. With no token it returns false without sending a request. A response
     * that cannot be parsed as JSON throws to the caller.
     */
    public boolean testConnection() throws Exception {
        if (builder.sessionToken != null) {
            String response = storageApiUtil.sendGET(builder.url + "arrays/detail", builder.requestHeader, builder.timeout);
            Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            List dataList = storageApiUtil.getListFromMap(responseMap, "data");
            if (dataList != null && !dataList.isEmpty()) {
                Map arrayMap = storageApiUtil.getMapFromList(dataList, 0);
                if (arrayMap != null) {
                    String deviceName = storageApiUtil.getStringFromMap(arrayMap, "name");
                    out.info("Device Name : " + deviceName);
                    if (deviceName != null && !deviceName.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*Parser Code Starts*/
    public StorageObject getNimbleStorageObject(List arrayDataList) {
        // Builds one StorageObject from the already fetched array list and then fills it with one
        // request per component endpoint. Each step catches its own errors, so a failing endpoint
        // leaves its components out but the rest are still parsed.
        StorageObject obj = new StorageObject(builder, exception);

        // Array entries come first so the raid component exists before the disk count is written
        // into it.
        RaidComponent raid = getArrayDetails(arrayDataList, obj);
        // Chassis parsing must come before controller parsing, because it fills
        // controllerToChassisMap and chassisNameVsIdMap. It also registers shelf ports through
        // addPort.
        getChassisDetails(obj);
        // The return value counts only disks parsed before any failure, so a failed disks request
        // gives "0".
        int diskCount = getDriveDetails(obj);
        raid.noOfDrives = diskCount + "";
        // Controllers must be parsed before ports, because the FC port branch reads
        // controllerComponentMap for parent ids.
        getControllerDetails(obj);
        getPortDetails(obj);
        getStoragePoolDetails(obj);
        getFolderDetails(obj);
        getVolumeDetails(obj);
        getSnapshotDetails(obj);
        getHostDetails(obj);
        // Runs last, after both port sources have added to controllerToPortMap, so each matched
        // controller gets its final count.
        addPortCountToControllerObject();

        return obj;
    }

    /**
     * Returns a list with at most one StorageObject, for all entries under data together. An empty
     * or missing data list returns an empty list. Request or JSON failures propagate to the
     * caller.
     */
    public List<StorageObject> modelRaid() throws Exception {
        List<StorageObject> arrayObjects = new ArrayList<StorageObject>();

        String arrayResponse = storageApiUtil.sendGET(builder.url + "arrays/detail", builder.requestHeader, builder.timeout);
        Map arrayResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayResponse));
        out.fine(arrayResponse);
        List arrayDataList = storageApiUtil.getListFromMap(arrayResponseMap, "data");

        if (arrayDataList != null && !arrayDataList.isEmpty()) {
            arrayObjects.add(getNimbleStorageObject(arrayDataList));
        }

        return arrayObjects;
    }

    /**
     * Builds the single raid component for the device and registers one StorageCapacitySummary per
     * array entry. Each entry's capacities are added into both the raid and its summary.
     */
    private RaidComponent getArrayDetails(List arrayDataList, StorageObject obj) {
        RaidComponent raid = new RaidComponent();
        // During a status poll the builder's existing moName is kept; otherwise the IP address
        // becomes the key the raid is registered under.
        if (builder.isStatusPoll) {
            raid.moName = builder.moName;
        } else {
            raid.moName = builder.ipAddress;
        }
        raid.name = builder.moDisplayName;
        // The raid is registered under its moName before any capacity is added.
        obj.registerComponent(raid.moName, raid);
        raid.systemInterface = "Not Available";
        raid.provisionedCapacity = "Not Available";
        raid.raidLevel = "Not Available";
        raid.vendor = "HPE";
        raid.manufacturer = "HPE";

        for (int index = 0; index < arrayDataList.size(); index++) {
            Map arrayMap = storageApiUtil.getMapFromList(arrayDataList, index);

            try {
                StorageCapacitySummary scSummary = new StorageCapacitySummary();

                scSummary.id = storageApiUtil.getStringFromMap(arrayMap, "id");
                obj.registerComponent(scSummary.id, scSummary);

                // A missing or empty available_bytes counts as 0; any non-numeric text throws
                // NumberFormatException, and the per-entry catch skips the rest of that entry.
                // usage and raw_capacity_bytes below follow the same rule.
                long freeCapacity = (storageApiUtil.getStringFromMap(arrayMap, "available_bytes") == null || storageApiUtil.getStringFromMap(arrayMap, "available_bytes").isEmpty()) ? 0 : Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "available_bytes"));
                long usedCapacity = (storageApiUtil.getStringFromMap(arrayMap, "usage") == null || storageApiUtil.getStringFromMap(arrayMap, "usage").isEmpty()) ? 0 : Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "usage"));
                long rawCapacity = (storageApiUtil.getStringFromMap(arrayMap, "raw_capacity_bytes") == null || storageApiUtil.getStringFromMap(arrayMap, "raw_capacity_bytes").isEmpty()) ? 0 : Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "raw_capacity_bytes"));
                // Configured capacity is derived, not read. For example, 600 available plus 400
                // used gives 1000.
                long configuredCapacity = freeCapacity + usedCapacity;

                // Each entry's bytes are added to the running value already in the field, so two
                // entries with raw capacities 100 and 50 raise the field by 150. The field must
                // hold numeric text for Long.parseLong to succeed.
                raid.rawCapacity = rawCapacity + Long.parseLong(raid.rawCapacity) + "";
                raid.configuredCapacity = configuredCapacity + Long.parseLong(raid.configuredCapacity) + "";
                raid.freeCapacity = freeCapacity + Long.parseLong(raid.freeCapacity) + "";
                raid.usedCapacity = usedCapacity + Long.parseLong(raid.usedCapacity) + "";

                scSummary.displayName = storageApiUtil.getStringFromMap(arrayMap, "name");
                scSummary.rawCapacity = rawCapacity + Long.parseLong(scSummary.rawCapacity) + "";
                scSummary.configuredCapacity = configuredCapacity + Long.parseLong(scSummary.configuredCapacity) + "";
                scSummary.freeCapacity = freeCapacity + Long.parseLong(scSummary.freeCapacity) + "";
                scSummary.usedCapacity = usedCapacity + Long.parseLong(scSummary.usedCapacity) + "";
                scSummary.status = storageApiUtil.getStringFromMap(arrayMap, "status");
                String model = storageApiUtil.getStringFromMap(arrayMap, "extended_model");
                // When extended_model comes back as the text "Not Available", the plain model
                // field is stored instead.
                if ("Not Available".equals(model)) {
                    model = storageApiUtil.getStringFromMap(arrayMap, "model");
                }
                scSummary.additionalData = new HashMap<>();
                scSummary.additionalData.put("model", model);
                scSummary.additionalData.put("serial", storageApiUtil.getStringFromMap(arrayMap, "serial"));
                scSummary.additionalData.put("version", storageApiUtil.getStringFromMap(arrayMap, "version"));
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            }
        }

        return raid;
    }

    /**
     * Reads shelves/detail and registers a chassis per shelf. For each controller side listed
     * under a shelf, it records the side-to-chassis links and registers that side's ports through
     * addPort.
     */
    private void getChassisDetails(StorageObject obj) {
        try {
            String chassisDetails = storageApiUtil.sendGET(builder.url + "shelves/detail", builder.requestHeader, builder.timeout);
            Map chassisResponseMap = apiUtil.JSONObjectToMap(new JSONObject(chassisDetails));
            List chassisDataList = storageApiUtil.getListFromMap(chassisResponseMap, "data");

            if (chassisDataList != null && !chassisDataList.isEmpty()) {
                for (int index = 0; index < chassisDataList.size(); index++) {
                    Map chassisMap = storageApiUtil.getMapFromList(chassisDataList, index);
                    ChassisComponent chassisobj = new ChassisComponent();

                    chassisobj.id = storageApiUtil.getStringFromMap(chassisMap, "id");
                    // The serial is used as both name and serial number, so controllers later
                    // refer to their chassis by serial.
                    chassisobj.name = storageApiUtil.getStringFromMap(chassisMap, "serial");
                    chassisobj.serialNumber = storageApiUtil.getStringFromMap(chassisMap, "serial");
                    chassisobj.model = storageApiUtil.getStringFromMap(chassisMap, "model");
                    chassisobj.type = storageApiUtil.getStringFromMap(chassisMap, "chassis_type");
                    chassisobj.parentName = storageApiUtil.getStringFromMap(chassisMap, "array_name");
                    chassisobj.parentId = storageApiUtil.getStringFromMap(chassisMap, "array_id");

                    List ctrlrsDataList = storageApiUtil.getListFromMap(chassisMap, "ctrlrs");
                    if (ctrlrsDataList != null && !ctrlrsDataList.isEmpty()) {
                        for (int i = 0; i < ctrlrsDataList.size(); i++) {
                            Map controllerMap = storageApiUtil.getMapFromList(ctrlrsDataList, i);
                            String ctrlr = storageApiUtil.getStringFromMap(controllerMap, "ctrlr_side");
                            // Both maps are filled inside the ctrlrs loop, so a shelf with no
                            // ctrlrs entries gets no entry in either map and no controller can
                            // point to it. A side listed under two shelves keeps the shelf that is
                            // processed last.
                            chassisNameVsIdMap.put(chassisobj.name, chassisobj.id);
                            controllerToChassisMap.put(ctrlr, chassisobj.name);

                            List portDataList = storageApiUtil.getListFromMap(controllerMap, "port_info");
                            if (portDataList != null && !portDataList.isEmpty()) {
                                // Ports from the shelf's port_info are parented by the ctrlr_side
                                // value, not by the controller name.
                                addPort(portDataList, obj, ctrlr);
                            }
                        }
                    }
                    // The chassis is registered after its controllers' ports have been added.
                    obj.registerComponent(chassisobj.id, chassisobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers the shelf-reported ports of one controller side and counts each under that side in
     * controllerToPortMap. Each entry has its own try, so a bad entry skips only itself.
     */
    private void addPort(List portDataList, StorageObject obj, String controllerName) {
        // Asks for the port summary with the same arguments getPortDetails uses, and each port's
        // status is added to it.
        StorageStatusSummary portSummary = obj.getStorageStatusSummaryObject(2, null);

        for (int index = 0; index < portDataList.size(); index++) {
            try {
                Map portMap = storageApiUtil.getMapFromList(portDataList, index);
                PortComponent portObj = new PortComponent();

                // The name is trimmed before it is used in the type check and the id. A missing
                // port_name throws here, and that entry is skipped.
                portObj.name = storageApiUtil.getStringFromMap(portMap, "port_name").trim();
                portObj.status = storageApiUtil.getStringFromMap(portMap, "port_status");
                scs.setComponentStatus(portSummary, portObj.status);
                portObj.parentName = controllerName;
                // The type comes from the lowercase name prefix: eth, sas or fc. A name with any
                // other prefix leaves the type unset.
                if (portObj.name.toLowerCase().startsWith("eth")) {
                    portObj.type = StorageAPIConstants.ETHERNET_PORT;
                } else if (portObj.name.toLowerCase().startsWith("sas")) {
                    portObj.type = StorageAPIConstants.SAS_PORT;
                } else if (portObj.name.toLowerCase().startsWith("fc")) {
                    portObj.type = StorageAPIConstants.FC_PORT;
                }
                // The key joins the port name and side with no separator; "eth1" under side "A"
                // becomes "eth1A".
                portObj.id = portObj.name + portObj.parentName;
                portObj.parentComponentType = 1;

                obj.registerComponent(portObj.id, portObj);
                addToControllerToPortMap(portObj.parentName);
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
            }
        }
    }

    /**
     * Reads controllers/detail, registers each controller with its fans, power supplies and
     * temperature sensors, and adds its state to the controller summary. One try surrounds the
     * whole loop, so a failure stops all later controllers.
     */
    private void getControllerDetails(StorageObject obj) {
        try {
            String arrayControllerDetails = storageApiUtil.sendGET(builder.url + "controllers/detail", builder.requestHeader, builder.timeout);
            Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
            StorageStatusSummary ctrlsummary = obj.getStorageStatusSummaryObject(1, null);
            List controllerDataList = storageApiUtil.getListFromMap(controllerResponseMap, "data");

            if (controllerDataList != null && !controllerDataList.isEmpty()) {
                for (int index = 0; index < controllerDataList.size(); index++) {
                    Map controllerMap = storageApiUtil.getMapFromList(controllerDataList, index);
                    ControllerComponent rcobj = new ControllerComponent();

                    rcobj.id = storageApiUtil.getStringFromMap(controllerMap, "id");
                    rcobj.name = storageApiUtil.getStringFromMap(controllerMap, "name");
                    // The name-keyed entry is made before the remaining fields are read, so a
                    // controller that fails afterwards still has an entry here.
                    controllerComponentMap.put(rcobj.name, rcobj);
                    rcobj.serialnumber = storageApiUtil.getStringFromMap(controllerMap, "serial");
                    rcobj.model = storageApiUtil.getStringFromMap(controllerMap, "model");
                    rcobj.additionalData = new HashMap<>();
                    rcobj.additionalData.put("support_address", storageApiUtil.getStringFromMap(controllerMap, "support_address"));
                    rcobj.powersupplystatus = storageApiUtil.getStringFromMap(controllerMap, "power_status");
                    rcobj.status = storageApiUtil.getStringFromMap(controllerMap, "state");
                    scs.setComponentStatus(ctrlsummary, rcobj.status);
                    String ctrlrSide = storageApiUtil.getStringFromMap(controllerMap, "ctrlr_side");
                    // Only a controller whose ctrlr_side was seen under a shelf gets a parent;
                    // otherwise parentName, parentId and parentComponentType stay unset.
                    if (controllerToChassisMap.containsKey(ctrlrSide)) {
                        rcobj.parentName = controllerToChassisMap.get(ctrlrSide);
                        // parentId is null when the chassis name has no recorded id.
                        rcobj.parentId = chassisNameVsIdMap.containsKey(rcobj.parentName) ? chassisNameVsIdMap.get(rcobj.parentName) : null;
                        rcobj.parentComponentType = 4;
                    }
                    obj.registerComponent(rcobj.id, rcobj);

                    List fansDataList = storageApiUtil.getListFromMap(controllerMap, "fans");

                    if (fansDataList != null && !fansDataList.isEmpty()) {
                        // Hardware children take both the controller's name and id, so their keys
                        // and parent links follow the controller.
                        getFanDetails(fansDataList, obj, rcobj.name, rcobj.id);
                    }

                    List psDataList = storageApiUtil.getListFromMap(controllerMap, "power_supplies");

                    if (psDataList != null && !psDataList.isEmpty()) {
                        getPowerSupplyDetails(psDataList, obj, rcobj.name, rcobj.id);
                    }

                    List tsDataList = storageApiUtil.getListFromMap(controllerMap, "temperature_sensors");

                    if (tsDataList != null && !tsDataList.isEmpty()) {
                        getTemperatureSensorDetails(tsDataList, obj, rcobj.name, rcobj.id);
                    }

                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each fan of one controller and adds its state to the fan summary. Entries are
     * handled one by one, so a failing fan is recorded and skipped without affecting the others.
     */
    private void getFanDetails(List fansDataList, StorageObject obj, String controllerName, String controllerId) {
        StorageStatusSummary fanStatus = obj.getStorageStatusSummaryObject(5, 2L);

        for (int index = 0; index < fansDataList.size(); index++) {
            try {
                Map fanMap = storageApiUtil.getMapFromList(fansDataList, index);
                HardwareComponent fanObj = new HardwareComponent();
                fanObj.name = storageApiUtil.getStringFromMap(fanMap, "name");
                fanObj.status = storageApiUtil.getStringFromMap(fanMap, "state");
                scs.setComponentStatus(fanStatus, fanObj.status);
                fanObj.location = storageApiUtil.getStringFromMap(fanMap, "location");
                fanObj.parentName = controllerName;
                fanObj.parentId = controllerId;
                fanObj.parentComponentType = 1;
                fanObj.currentValue = storageApiUtil.getStringFromMap(fanMap, "current_reading");
                fanObj.hardwareType = StorageAPIConstants.FAN_HARDWARE;

                if (fanObj.currentValue != null) {
                    // The reading gets an " RPM" suffix, so "5200" is stored as "5200 RPM". A null
                    // reading stays null.
                    fanObj.currentValue += " RPM";
                }

                // The key is fan name plus controller name, so two controllers that both report a
                // fan with the same name still register under different keys.
                fanObj.id = fanObj.name + fanObj.parentName;
                obj.registerComponent(fanObj.id, fanObj);
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
            }
        }
    }

    /**
     * Same pattern as the fan parser, but for power supplies, and the current reading is stored
     * without a unit suffix.
     */
    private void getPowerSupplyDetails(List psDataList, StorageObject obj, String controllerName, String controllerId) {
        StorageStatusSummary psStatus = obj.getStorageStatusSummaryObject(5, 3L);

        for (int index = 0; index < psDataList.size(); index++) {
            try {
                Map psMap = storageApiUtil.getMapFromList(psDataList, index);
                HardwareComponent powerSupply = new HardwareComponent();
                powerSupply.name = storageApiUtil.getStringFromMap(psMap, "name");
                powerSupply.status = storageApiUtil.getStringFromMap(psMap, "state");
                scs.setComponentStatus(psStatus, powerSupply.status);
                powerSupply.location = storageApiUtil.getStringFromMap(psMap, "location");
                powerSupply.parentId = controllerId;
                powerSupply.parentName = controllerName;
                powerSupply.parentComponentType = 1;
                powerSupply.currentValue = storageApiUtil.getStringFromMap(psMap, "current_reading");
                powerSupply.id = powerSupply.name + powerSupply.parentName;
                powerSupply.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;

                obj.registerComponent(powerSupply.id, powerSupply);
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
            }
        }
    }

    /**
     * Same pattern as the fan parser, for temperature sensors; the reading is stored exactly as
     * the API returns it.
     */
    private void getTemperatureSensorDetails(List tsDataList, StorageObject obj, String controllerName, String controllerId) {
        StorageStatusSummary tempStatus = obj.getStorageStatusSummaryObject(5, 4L);

        for (int index = 0; index < tsDataList.size(); index++) {
            try {
                Map tsMap = storageApiUtil.getMapFromList(tsDataList, index);
                HardwareComponent temperatureSensor = new HardwareComponent();
                temperatureSensor.name = storageApiUtil.getStringFromMap(tsMap, "name");
                temperatureSensor.status = storageApiUtil.getStringFromMap(tsMap, "state");
                scs.setComponentStatus(tempStatus, temperatureSensor.status);
                temperatureSensor.location = storageApiUtil.getStringFromMap(tsMap, "location");
                temperatureSensor.parentName = controllerName;
                temperatureSensor.parentId = controllerId;
                temperatureSensor.parentComponentType = 1;
                temperatureSensor.currentValue = storageApiUtil.getStringFromMap(tsMap, "current_reading");
                temperatureSensor.id = temperatureSensor.name + temperatureSensor.parentName;
                temperatureSensor.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;

                obj.registerComponent(temperatureSensor.id, temperatureSensor);
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
            }
        }
    }

    /**
     * Reads volumes/detail and registers each volume with its capacities and parent, adding each
     * vol_state to the volume summary. One try surrounds the loop, so a volume with a missing
     * numeric field stops parsing of all later volumes.
     */
    private void getVolumeDetails(StorageObject obj) {
        try {
            String volumeDetails = storageApiUtil.sendGET(builder.url + "volumes/detail", builder.requestHeader, builder.timeout);
            Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
            out.fine(volumeDetails);

            StorageStatusSummary volumeStatus = obj.getStorageStatusSummaryObject(9, null);
            List volumeDataList = storageApiUtil.getListFromMap(volumeResponseMap, "data");

            if (volumeDataList != null && !volumeDataList.isEmpty()) {
                for (int index = 0; index < volumeDataList.size(); index++) {
                    Map volumeMap = storageApiUtil.getMapFromList(volumeDataList, index);
                    VolumeComponent volobj = new VolumeComponent();

                    volobj.name = storageApiUtil.getStringFromMap(volumeMap, "name");
                    volobj.id = storageApiUtil.getStringFromMap(volumeMap, "id");

                    String folderName = storageApiUtil.getStringFromMap(volumeMap, "folder_name");
                    String poolName = storageApiUtil.getStringFromMap(volumeMap, "pool_name");

                    // A non-empty folder name wins over the pool, so a volume inside a folder is
                    // parented to the folder. Only volumes with neither name have no parent.
                    if (folderName != null && !folderName.isEmpty()) {
                        volobj.parentName = folderName;
                        volobj.parentId = storageApiUtil.getStringFromMap(volumeMap, "folder_id");
                        volobj.parentComponentType = 10;
                    } else if (poolName != null && !poolName.isEmpty()) {
                        volobj.parentName = storageApiUtil.getStringFromMap(volumeMap, "pool_name");
                        volobj.parentId = storageApiUtil.getStringFromMap(volumeMap, "pool_id");
                        volobj.parentComponentType = 8;
                    }

                    volobj.serialNumber = storageApiUtil.getStringFromMap(volumeMap, "serial_number");
                    volobj.bandwidthlimit = storageApiUtil.getStringFromMap(volumeMap, "limit");
                    // creation_time is multiplied by 1000, so 1500 becomes "1500000". A missing
                    // value throws and ends the loop.
                    volobj.creationTime = String.valueOf(Long.parseLong(storageApiUtil.getStringFromMap(volumeMap, "creation_time")) * 1000);
                    volobj.noOfsnapshot = storageApiUtil.getStringFromMap(volumeMap, "num_snaps");
                    volobj.status = storageApiUtil.getStringFromMap(volumeMap, "vol_state");
                    scs.setComponentStatus(volumeStatus, volobj.status);

                    // size is scaled by 1024 twice to reach bytes; a size of 2048 gives
                    // 2147483648.
                    long totalCapacity = Long.parseLong(storageApiUtil.getStringFromMap(volumeMap, "size")) * 1024 * 1024;
                    long usedCapacity = Long.parseLong(storageApiUtil.getStringFromMap(volumeMap, "total_usage_bytes"));

                    volobj.totalCapacity = String.valueOf(totalCapacity);
                    volobj.usedCapacity = String.valueOf(usedCapacity);
                    // Free space is derived as total minus total_usage_bytes. For example,
                    // 2147483648 minus 536870912 gives 1610612736.
                    volobj.freeCapacity = String.valueOf(totalCapacity - usedCapacity);

                    obj.registerComponent(volobj.id, volobj);
                }
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each disk from disks/detail and returns how many were completed. The count goes up
     * only after every field of a disk is set, so an exception returns the count reached so far.
     */
    private int getDriveDetails(StorageObject obj) {
        int no_disk = 0;
        try {
            String driveDetails = storageApiUtil.sendGET(builder.url + "disks/detail", builder.requestHeader, builder.timeout);
            Map driveResponseMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
            out.fine(driveDetails);
            List driveDataList = storageApiUtil.getListFromMap(driveResponseMap, "data");

            if (driveDataList != null && !driveDataList.isEmpty()) {
                StorageStatusSummary diskStatus = obj.getStorageStatusSummaryObject(7, null);
                for (int index = 0; index < driveDataList.size(); index++) {
                    Map diskMap = storageApiUtil.getMapFromList(driveDataList, index);
                    DiskComponent diskobj = new DiskComponent();

                    diskobj.id = storageApiUtil.getStringFromMap(diskMap, "id");
                    obj.registerComponent(diskobj.id, diskobj);
                    diskobj.moName = diskobj.id;
                    diskobj.healthStatus = storageApiUtil.getStringFromMap(diskMap, "state");
                    diskobj.diskType = storageApiUtil.getStringFromMap(diskMap, "type");

                    String bank = storageApiUtil.getStringFromMap(diskMap, "bank");
                    // The bank and slot values go into the disk name unchanged; bank "0" and slot
                    // "5" give "Disk_Bank:0_Slot:5".
                    String slot = storageApiUtil.getStringFromMap(diskMap, "slot");
                    // The parser names disks "Disk_Bank:<bank>_Slot:<slot>". The status monitor
                    // below uses the same name.
                    diskobj.name = "Disk_Bank:" + bank + "_Slot:" + slot;

                    diskobj.rawCapacity = storageApiUtil.getStringFromMap(diskMap, "size");
                    diskobj.serialNumber = storageApiUtil.getStringFromMap(diskMap, "serial");
                    diskobj.model = storageApiUtil.getStringFromMap(diskMap, "model");
                    diskobj.firmwareVersion = storageApiUtil.getStringFromMap(diskMap, "firmware_version");
                    diskobj.vendor = storageApiUtil.getStringFromMap(diskMap, "vendor");
                    // setComponentStatus adds the health state to the disk summary, and its int
                    // result is used as an index into the disk's diskOnlineStatus array. That
                    // index must be within the array's bounds, or the loop ends through the catch.
                    diskobj.onlineStatus = diskobj.diskOnlineStatus[scs.setComponentStatus(diskStatus, diskobj.healthStatus)];
                    diskobj.parentName = storageApiUtil.getStringFromMap(diskMap, "array_name");
                    diskobj.parentId = storageApiUtil.getStringFromMap(diskMap, "array_id");
                    diskobj.additionalData = new HashMap<>();
                    diskobj.additionalData.put("path", storageApiUtil.getStringFromMap(diskMap, "path"));
                    no_disk += 1;
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
        // Gives 0 when the request fails or the data list is empty.
        return no_disk;
    }

    /**
     * Adds ports from two endpoints, network interfaces and Fibre Channel interfaces, each inside
     * its own try, so a failure in one still lets the other be parsed.
     */
    private void getPortDetails(StorageObject obj) {
        StorageStatusSummary portSummary = obj.getStorageStatusSummaryObject(2, null);

        try {
            String portdetails = storageApiUtil.sendGET(builder.url + "network_interfaces/detail", builder.requestHeader, builder.timeout);
            Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(portdetails));
            out.fine(portdetails);
            List portDataList = storageApiUtil.getListFromMap(portResponseMap, "data");

            if (portDataList != null && !portDataList.isEmpty()) {
                for (int index = 0; index < portDataList.size(); index++) {
                    Map portMap = storageApiUtil.getMapFromList(portDataList, index);
                    PortComponent portobj = new PortComponent();

                    String name = storageApiUtil.getStringFromMap(portMap, "name");
                    portobj.name = name;
                    portobj.macAddress = storageApiUtil.getStringFromMap(portMap, "mac");
                    portobj.mtu = storageApiUtil.getStringFromMap(portMap, "mtu");
                    portobj.parentName = storageApiUtil.getStringFromMap(portMap, "controller_name");
                    portobj.parentId = storageApiUtil.getStringFromMap(portMap, "controller_id");
                    portobj.parentComponentType = 1;
                    portobj.speed = storageApiUtil.getStringFromMap(portMap, "link_speed");
                    portobj.status = storageApiUtil.getStringFromMap(portMap, "link_status");
                    scs.setComponentStatus(portSummary, portobj.status);
                    // Here "eth" may appear anywhere in the name, unlike the prefix test in
                    // addPort; any other name leaves the type unset.
                    if (name.toLowerCase().contains("eth")) {
                        portobj.type = StorageAPIConstants.ETHERNET_PORT;
                    }

                    // Network interface ports are keyed by the API id, not by name plus parent.
                    portobj.id = storageApiUtil.getStringFromMap(portMap, "id");
                    obj.registerComponent(portobj.id, portobj);

                    // A port is counted toward its controller only when controller_name is
                    // non-blank.
                    if ((portobj.parentName != null) && (!portobj.parentName.trim().isEmpty())) {
                        addToControllerToPortMap(portobj.parentName);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }

        try {
            String portdetails = storageApiUtil.sendGET(builder.url + "fibre_channel_interfaces/detail", builder.requestHeader, builder.timeout);
            Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(portdetails));
            out.fine(portdetails);
            List portDataList = storageApiUtil.getListFromMap(portResponseMap, "data");

            if (portDataList != null && !portDataList.isEmpty()) {
                for (int index = 0; index < portDataList.size(); index++) {
                    Map portMap = storageApiUtil.getMapFromList(portDataList, index);
                    PortComponent portobj = new PortComponent();

                    String name = storageApiUtil.getStringFromMap(portMap, "fc_port_name");
                    portobj.name = name;
                    portobj.parentName = storageApiUtil.getStringFromMap(portMap, "controller_name");
                    Map linkInfo = storageApiUtil.getMapFromMap(portMap, "link_info");
                    if (linkInfo != null) {
                        portobj.speed = storageApiUtil.getStringFromMap(linkInfo, "link_speed");
                    }
                    // online is added to the summary in its raw form and then rewritten as
                    // "Online" or "Offline". A missing value throws in equalsIgnoreCase and ends
                    // the FC loop.
                    portobj.status = storageApiUtil.getStringFromMap(portMap, "online");
                    scs.setComponentStatus(portSummary, portobj.status);
                    portobj.status = portobj.status.equalsIgnoreCase("true") ? "Online" : "Offline";
                    portobj.type = StorageAPIConstants.FC_PORT;
                    portobj.wwn = storageApiUtil.getStringFromMap(portMap, "wwpn");

                    portobj.id = storageApiUtil.getStringFromMap(portMap, "id");
                    // The API id read just above is replaced with name plus controller name, the
                    // same scheme addPort uses, such as "fc1" and "B" giving "fc1B".
                    portobj.id = portobj.name + portobj.parentName;
                    portobj.parentComponentType = 1;
                    obj.registerComponent(portobj.id, portobj);

                    if ((portobj.parentName != null) && (!portobj.parentName.trim().isEmpty())) {
                        addToControllerToPortMap(portobj.parentName);
                        // parentId comes from the controller parsed earlier under the same name,
                        // and is null when no controller of that name was parsed.
                        portobj.parentId = controllerComponentMap.containsKey(portobj.parentName) ? controllerComponentMap.get(portobj.parentName).id : null;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each pool from pools/detail. capacity and free_space must be numeric; a failure
     * stops the remaining pools.
     */
    private void getStoragePoolDetails(StorageObject obj) {
        try {
            String pooldetails = storageApiUtil.sendGET(builder.url + "pools/detail", builder.requestHeader, builder.timeout);
            Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(pooldetails));
            out.fine(pooldetails);
            List poolDataList = storageApiUtil.getListFromMap(poolResponseMap, "data");

            if (poolDataList != null && !poolDataList.isEmpty()) {
                for (int index = 0; index < poolDataList.size(); index++) {
                    Map poolMap = storageApiUtil.getMapFromList(poolDataList, index);
                    StoragePoolComponent poolobj = new StoragePoolComponent();

                    poolobj.name = storageApiUtil.getStringFromMap(poolMap, "name");
                    poolobj.id = storageApiUtil.getStringFromMap(poolMap, "id");
                    poolobj.no_snapshots = storageApiUtil.getStringFromMap(poolMap, "snap_count");
                    poolobj.no_volumes = storageApiUtil.getStringFromMap(poolMap, "vol_count");
                    poolobj.primoridal = storageApiUtil.getStringFromMap(poolMap, "is_default");

                    // Used space is derived as capacity minus free_space; for example, 1000 minus
                    // 250 gives 750.
                    long totalCapacity = Long.parseLong(storageApiUtil.getStringFromMap(poolMap, "capacity"));
                    long freeCapacity = Long.parseLong(storageApiUtil.getStringFromMap(poolMap, "free_space"));
                    poolobj.totalCapacity = String.valueOf(totalCapacity);
                    poolobj.freeCapacity = String.valueOf(freeCapacity);
                    poolobj.usedCapacity = String.valueOf(totalCapacity - freeCapacity);
                    // This component is registered under its id field.
                    obj.registerComponent(poolobj.id, poolobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each folder from folders/detail. The inner try skips only a bad folder, and the
     * outer try records a failed request or response parse.
     */
    private void getFolderDetails(StorageObject obj) {
        try {
            String folderdetails = storageApiUtil.sendGET(builder.url + "folders/detail", builder.requestHeader, builder.timeout);
            Map folderResponseMap = apiUtil.JSONObjectToMap(new JSONObject(folderdetails));
            out.fine(folderdetails);
            List folderDataList = storageApiUtil.getListFromMap(folderResponseMap, "data");

            if (folderDataList != null && !folderDataList.isEmpty()) {
                for (int index = 0; index < folderDataList.size(); index++) {
                    try {
                        Map folderMap = storageApiUtil.getMapFromList(folderDataList, index);
                        FolderComponent folderobj = new FolderComponent();

                        // full_name, not name, becomes the folder name. This is the same name that
                        // volumes give in folder_name, as shown in getVolumeDetails.
                        folderobj.name = storageApiUtil.getStringFromMap(folderMap, "full_name");
                        folderobj.id = storageApiUtil.getStringFromMap(folderMap, "id");
                        folderobj.no_snapshot = storageApiUtil.getStringFromMap(folderMap, "num_snaps");
                        folderobj.parentName = storageApiUtil.getStringFromMap(folderMap, "pool_name");
                        folderobj.parentId = storageApiUtil.getStringFromMap(folderMap, "pool_id");
                        folderobj.parentComponentType = 8;
                        folderobj.totalCapacity = storageApiUtil.getStringFromMap(folderMap, "capacity_bytes");
                        folderobj.freeCapacity = storageApiUtil.getStringFromMap(folderMap, "free_space_bytes");
                        folderobj.usedCapacity = storageApiUtil.getStringFromMap(folderMap, "usage_bytes");

                        // A JSON null for volume_list is treated like a missing list, so neither
                        // value is cast to List.
                        Object volList = folderMap.get("volume_list");
                        List volume_list = (volList == null || volList == JSONObject.NULL) ? null : (List) volList;
                        // The volume count is the list size, so three entries give "3"; a missing,
                        // null or empty list gives "0".
                        folderobj.no_volume = (volume_list == null || volume_list.isEmpty()) ? "0" : String.valueOf(volume_list.size());

                        obj.registerComponent(folderobj.id, folderobj);
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addParserException(StorageAPIConstants.FOLDER_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.FOLDER_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each snapshot under its volume. One try surrounds the loop, so a snapshot without
     * a numeric creation_time stops all later snapshots.
     */
    private void getSnapshotDetails(StorageObject obj) {
        try {
            String snapdetails = storageApiUtil.sendGET(builder.url + "snapshots/detail", builder.requestHeader, builder.timeout);
            Map snapResponseMap = apiUtil.JSONObjectToMap(new JSONObject(snapdetails));
            out.fine(snapdetails);
            List snapDataList = storageApiUtil.getListFromMap(snapResponseMap, "data");

            if (snapDataList != null && !snapDataList.isEmpty()) {
                for (int index = 0; index < snapDataList.size(); index++) {
                    Map snapMap = storageApiUtil.getMapFromList(snapDataList, index);
                    SnapshotComponent snapobj = new SnapshotComponent();

                    snapobj.name = storageApiUtil.getStringFromMap(snapMap, "name");
                    snapobj.id = storageApiUtil.getStringFromMap(snapMap, "id");
                    snapobj.serialNumber = storageApiUtil.getStringFromMap(snapMap, "serial_number");
                    snapobj.size = storageApiUtil.getStringFromMap(snapMap, "size");
                    snapobj.parentName = storageApiUtil.getStringFromMap(snapMap, "vol_name");
                    snapobj.parentId = storageApiUtil.getStringFromMap(snapMap, "vol_id");
                    snapobj.parentComponentType = 9;
                    // Scaled by 1000 as in the volume parser; a creation_time of 42 is stored as
                    // "42000".
                    snapobj.creationTime = String.valueOf(Long.parseLong(storageApiUtil.getStringFromMap(snapMap, "creation_time")) * 1000);

                    obj.registerComponent(snapobj.id, snapobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Reads initiator_groups/detail and registers one host component per group-and-volume pair. A
     * group with no volume list gets a single component keyed by the group id.
     */
    private void getHostDetails(StorageObject obj) {

        try {
            String hostDetails = storageApiUtil.sendGET(builder.url + "initiator_groups/detail", builder.requestHeader, builder.timeout);
            Map hostResponseMap = apiUtil.JSONObjectToMap(new JSONObject(hostDetails));
            List hostDataList = storageApiUtil.getListFromMap(hostResponseMap, "data");

            if (hostDataList != null && !hostDataList.isEmpty()) {
                for (int index = 0; index < hostDataList.size(); index++) {
                    Map hostMap = storageApiUtil.getMapFromList(hostDataList, index);
                    String hostId = storageApiUtil.getStringFromMap(hostMap, "id");
                    Object volObj = hostMap.get("volume_list");
                    // A JSON null volume_list is treated as absent and takes the single-component
                    // branch below.
                    List volumeList = (volObj == null || volObj == JSONObject.NULL) ? null : (List) volObj;

                    if (volumeList != null) {
                        for (int i = 0; i < volumeList.size(); i++) {
                            Map hostVolMap = storageApiUtil.getMapFromList(volumeList, i);
                            HostComponent host = new HostComponent();
                            host.name = storageApiUtil.getStringFromMap(hostMap, "name");
                            host.connectionType = storageApiUtil.getStringFromMap(hostMap, "access_protocol");
                            host.parentId = storageApiUtil.getStringFromMap(hostVolMap, "id");
                            host.parentName = storageApiUtil.getStringFromMap(hostVolMap, "name");
                            host.parentComponentType = 9;
                            host.lun = storageApiUtil.getStringFromMap(hostVolMap, "lun");
                            // Host keys join the group id and the volume id with an underscore, so
                            // group "g1" mapped to volume "v7" gives "g1_v7". That keeps one
                            // group's entries for different volumes distinct.
                            host.id = hostId + "_" + host.parentId;
                            obj.registerComponent(host.id, host);
                        }

                    } else {
                        HostComponent host = new HostComponent();
                        host.name = storageApiUtil.getStringFromMap(hostMap, "name");
                        host.connectionType = storageApiUtil.getStringFromMap(hostMap, "access_protocol");
                        host.id = hostId;
                        obj.registerComponent(hostId, host);
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, ex.getMessage());
        }
    }

    /*Parser Code Ends*/
    /*Monitor Code Starts*/
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        // Builds one result list for all polled items. Each item is handled inside its own try, so
        // an error in one monitor is recorded as a monitor exception and the loop moves on to the
        // next item.
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                // The polled item's name alone selects the reader; the rest of PolledData is not
                // used here.
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    private List<StorageDataCollectionObject> monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
        List<Map> data;
        // Each case gets data from a reader, many of them cached, and converts it into a
        // StorageDataCollectionObject. A name that matches no case adds nothing.
        switch (monitor) {
            case "Storage_Port_RX":
                // RX and TX share the port stats cache, so only the first of them in a pass sends
                // the per-port requests.
                data = getPortdataCollectionDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "rxBytes", false);
                break;
            case "Storage_Port_TX":
                data = getPortdataCollectionDetails();
                parseRequest(data, monitor, storageDataCollectionObject, "txBytes", false);
                break;
            case "Total_Volume_Reads/sec":
                // A null aggregate map from a failed fetch makes the map overload throw, and the
                // item is recorded by the caller's catch.
                Map data1 = getVolumeAggregatedataCollectionDetails();
                parseRequest(data1, monitor, storageDataCollectionObject, "reads", false);
                break;
            case "Total_Volume_Writes/sec":
                Map data2 = getVolumeAggregatedataCollectionDetails();
                parseRequest(data2, monitor, storageDataCollectionObject, "writes", false);
                break;
            case "Total_Volume_Latency":
                Map data3 = getVolumeAggregatedataCollectionDetails();
                // The flag pattern (false, true, false, false) picks the latency sum; (true,
                // false, false, false) below picks the throughput sum.
                parseRequest(data3, monitor, storageDataCollectionObject, false, true, false, false);
                break;
            case "Total_Volume_Throughput":
                Map data4 = getVolumeAggregatedataCollectionDetails();
                parseRequest(data4, monitor, storageDataCollectionObject, true, false, false, false);
                break;
            case "Volume_Reads/sec":
                List<Map> dataList = getVolumedataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "read_iops", false);
                break;
            case "Volume_Writes/sec":
                dataList = getVolumedataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "write_iops", false);
                break;
            case "Volume_Latency":
                dataList = getVolumedataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "combined_latency", false);
                break;
            case "Volume_Throughput":
                dataList = getVolumedataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "combined_throughput", false);
                break;
            case "Volume_Utilization":
                dataList = getVolumedataCollectionDetails();
                // usedPercent is not sent by the API; getVolumedataCollectionDetails adds it to
                // each volume's stats map.
                parseRequest(dataList, monitor, storageDataCollectionObject, "usedPercent", false);
                break;
            case "Storagepool_Utilization":
                dataList = getStoragePooldataCollectionDetails();
                // Pool usedPercent comes from PerformanceFormulaHelper, computed in
                // getStoragePooldataCollectionDetails.
                parseRequest(dataList, monitor, storageDataCollectionObject, "usedPercent", false);
                break;
            case "Replication_ReadData/sec":
                data1 = getReplicationdataCollectionDetails();
                // The replication read and write monitors each read a single key from the shared
                // replication map.
                parseRequest(data1, monitor, storageDataCollectionObject, "replRxDataBytes", true);
                break;
            case "Replication_WriteData/sec":
                data1 = getReplicationdataCollectionDetails();
                parseRequest(data1, monitor, storageDataCollectionObject, "replTxDataBytes", true);
                break;
            case "Replication_TotalData/sec":
                data1 = getReplicationdataCollectionDetails();
                // The replication total sets isReplicationTotal, which adds two rows, one for read
                // bytes and one for write bytes, instead of a single sum.
                parseRequest(data1, monitor, storageDataCollectionObject, false, false, true, true);
                break;
            case "Folder_Writes/sec":
                dataList = getFolderdataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "writes", false);
                break;
            case "Folder_Reads/sec":
                dataList = getFolderdataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "reads", false);
                break;
            case "Folder_Latency":
                dataList = getFolderdataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, false, true, false, false);
                break;
            case "Folder_Throughput":
                dataList = getFolderdataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, true, false, false, false);
                break;
            case "Folder_Utilization":
                dataList = getFolderdataCollectionDetails();
                parseRequest(dataList, monitor, storageDataCollectionObject, "usedPercent", false);
                break;
            // Status readers return an sdco even when nothing was read, and it is added only when
            // isDataEmpty says it holds rows.
            case "Storage_DISK_Status":
                StorageDataCollectionObject sdco = getDiskStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Port_Status":
                sdco = getPortStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Controller_Status":
                sdco = getControllerStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Fan_Status":
                sdco = getFanStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Powersupply_Status":
                sdco = getPowerSupplyStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Temperature_Sensor_Status":
                sdco = getTemperatureSensorStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Volume_Status":
                sdco = getVolumeStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
            case "Storage_Array_Status":
                sdco = getArrayStatus();
                if(!sdco.isDataEmpty()){
                    storageDataCollectionObject.add(sdco);
                }
                break;
        }
        return storageDataCollectionObject;
    }

    /**
     * Sends a fresh volumes/detail request on each call and records each volume's name with its
     * vol_state. Errors are recorded, and the rows read before the error are returned.
     */
    private StorageDataCollectionObject getVolumeStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Volume_Status", false);
        try {
            String volumeDetails = storageApiUtil.sendGET(builder.url + "volumes/detail", builder.requestHeader, builder.timeout);
            Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
            out.fine(volumeDetails);

            List volumeDataList = storageApiUtil.getListFromMap(volumeResponseMap, "data");

            if (volumeDataList != null && !volumeDataList.isEmpty()) {
                for (int index = 0; index < volumeDataList.size(); index++) {
                    Map volumeMap = storageApiUtil.getMapFromList(volumeDataList, index);
                    String name = storageApiUtil.getStringFromMap(volumeMap, "name");
                    String status = storageApiUtil.getStringFromMap(volumeMap, "vol_state");
                    sdco.addMapToList(name, status);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

    /**
     * Uses the cached controller response, so the controller, fan, power supply and temperature
     * monitors together make at most one successful controllers request.
     */
    private StorageDataCollectionObject getControllerStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Controller_Status", false);
        try {
            String arrayControllerDetails = getControllerData();
            Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
            List controllerDataList = storageApiUtil.getListFromMap(controllerResponseMap, "data");

            if (controllerDataList != null && !controllerDataList.isEmpty()) {
                for (int index = 0; index < controllerDataList.size(); index++) {
                    Map controllerMap = storageApiUtil.getMapFromList(controllerDataList, index);
                    String name = storageApiUtil.getStringFromMap(controllerMap, "name");
                    String status = storageApiUtil.getStringFromMap(controllerMap, "state");
                    sdco.addMapToList(name, status);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

    /**
     * Fetches the controllers response on the first call only. If the request fails the field
     * stays null, so the next caller tries again, and the caller's JSON parse of null throws into
     * its own catch.
     */
    private String getControllerData() {
        if (controllerData == null) {
            try {
                controllerData = storageApiUtil.sendGET(builder.url + "controllers/detail", builder.requestHeader, builder.timeout);
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addMonitorException(ex.getMessage());
            }
        }
        return controllerData;
    }

    /**
     * Walks every controller's fans and records each fan name with its state. Each fan has its own
     * try, and the outer try covers the request and the controller list.
     */
    private StorageDataCollectionObject getFanStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Fan_Status", false);
        try {
            String arrayControllerDetails = getControllerData();
            Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
            List controllerDataList = storageApiUtil.getListFromMap(controllerResponseMap, "data");

            if (controllerDataList != null && !controllerDataList.isEmpty()) {
                for (int indexj = 0; indexj < controllerDataList.size(); indexj++) {
                    Map controllerMap = storageApiUtil.getMapFromList(controllerDataList, indexj);
                    List fansDataList = storageApiUtil.getListFromMap(controllerMap, "fans");

                    if (fansDataList != null && !fansDataList.isEmpty()) {
                        // A bad fan entry is recorded and skipped, and the remaining fans and
                        // controllers are still read.
                        for (int index = 0; index < fansDataList.size(); index++) {
                            try {
                                Map fanMap = storageApiUtil.getMapFromList(fansDataList, index);
                                String name = storageApiUtil.getStringFromMap(fanMap, "name");
                                String status = storageApiUtil.getStringFromMap(fanMap, "state");
                                sdco.addMapToList(name, status);
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addMonitorException(e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return sdco;
    }

    /**
     * Same nested walk as getFanStatus, over the power_supplies lists.
     */
    private StorageDataCollectionObject getPowerSupplyStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Powersupply_Status", false);
        try {
            String arrayControllerDetails = getControllerData();
            Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
            List controllerDataList = storageApiUtil.getListFromMap(controllerResponseMap, "data");

            if (controllerDataList != null && !controllerDataList.isEmpty()) {
                for (int indexj = 0; indexj < controllerDataList.size(); indexj++) {
                    Map controllerMap = storageApiUtil.getMapFromList(controllerDataList, indexj);
                    List psDataList = storageApiUtil.getListFromMap(controllerMap, "power_supplies");

                    if (psDataList != null && !psDataList.isEmpty()) {
                        for (int index = 0; index < psDataList.size(); index++) {
                            try {
                                Map psMap = storageApiUtil.getMapFromList(psDataList, index);
                                String name = storageApiUtil.getStringFromMap(psMap, "name");
                                String status = storageApiUtil.getStringFromMap(psMap, "state");
                                sdco.addMapToList(name, status);
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addMonitorException(e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return sdco;
    }

    /**
     * Same nested walk as getFanStatus, over the temperature_sensors lists.
     */
    private StorageDataCollectionObject getTemperatureSensorStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Temperature_Sensor_Status", false);
        try {
            String arrayControllerDetails = getControllerData();
            Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
            List controllerDataList = storageApiUtil.getListFromMap(controllerResponseMap, "data");

            if (controllerDataList != null && !controllerDataList.isEmpty()) {
                for (int indexj = 0; indexj < controllerDataList.size(); indexj++) {
                    Map controllerMap = storageApiUtil.getMapFromList(controllerDataList, indexj);
                    List tsDataList = storageApiUtil.getListFromMap(controllerMap, "temperature_sensors");

                    if (tsDataList != null && !tsDataList.isEmpty()) {
                        for (int index = 0; index < tsDataList.size(); index++) {
                            try {
                                Map tsMap = storageApiUtil.getMapFromList(tsDataList, index);
                                String name = storageApiUtil.getStringFromMap(tsMap, "name");
                                String status = storageApiUtil.getStringFromMap(tsMap, "state");
                                sdco.addMapToList(name, status);
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addMonitorException(e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());
        }
        return sdco;
    }

    /**
     * Gathers port status rows from both interface endpoints into one sdco, each endpoint in its
     * own try.
     */
    private StorageDataCollectionObject getPortStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Port_Status", false);
        try {
            String portdetails = storageApiUtil.sendGET(builder.url + "network_interfaces/detail", builder.requestHeader, builder.timeout);
            Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(portdetails));
            out.fine(portdetails);
            List portDataList = storageApiUtil.getListFromMap(portResponseMap, "data");

            if (portDataList != null && !portDataList.isEmpty()) {
                for (int index = 0; index < portDataList.size(); index++) {
                    Map portMap = storageApiUtil.getMapFromList(portDataList, index);
                    String name = storageApiUtil.getStringFromMap(portMap, "name");
                    String status = storageApiUtil.getStringFromMap(portMap, "link_status");
                    sdco.addMapToList(name, status);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        try {
            String portdetails = storageApiUtil.sendGET(builder.url + "fibre_channel_interfaces/detail", builder.requestHeader, builder.timeout);
            Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(portdetails));
            out.fine(portdetails);
            List portDataList = storageApiUtil.getListFromMap(portResponseMap, "data");

            if (portDataList != null && !portDataList.isEmpty()) {
                for (int index = 0; index < portDataList.size(); index++) {
                    Map portMap = storageApiUtil.getMapFromList(portDataList, index);
                    String name = storageApiUtil.getStringFromMap(portMap, "fc_port_name");
                    String status = storageApiUtil.getStringFromMap(portMap, "online");
                    // The Fibre Channel online flag is mapped to "link_status_up" when it is
                    // "true" in any case, and to "link_status_down" otherwise.
                    status = status.equalsIgnoreCase("true") ? "link_status_up" : "link_status_down";
                    sdco.addMapToList(name, status);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

    /**
     * Sends a fresh disks request and records each disk's state under the bank-and-slot name.
     */
    private StorageDataCollectionObject getDiskStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_DISK_Status", false);
        try {
            String driveDetails = storageApiUtil.sendGET(builder.url + "disks/detail", builder.requestHeader, builder.timeout);
            Map driveResponseMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
            out.fine(driveDetails);
            List driveDataList = storageApiUtil.getListFromMap(driveResponseMap, "data");

            if (driveDataList != null && !driveDataList.isEmpty()) {
                for (int index = 0; index < driveDataList.size(); index++) {
                    Map diskMap = storageApiUtil.getMapFromList(driveDataList, index);
                    String healthStatus = storageApiUtil.getStringFromMap(diskMap, "state");
                    // Status rows are keyed with the same bank and slot name the parser gives
                    // each disk.
                    String name = "Disk_Bank:" + storageApiUtil.getStringFromMap(diskMap, "bank") + "_Slot:" + storageApiUtil.getStringFromMap(diskMap, "slot");
                    // Rows use the same name the parser gives each disk, so status values land on
                    // the matching disk.
                    sdco.addMapToList(name, healthStatus);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

    /**
     * For list data with one value key: each map adds a row named by its instanceName with the
     * value found under instanceValueKey. The sdco is added even when dataList is null, in which
     * case it carries no rows.
     */
    private List<StorageDataCollectionObject> parseRequest(List<Map> dataList, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String instanceValueKey, boolean isBytes) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        if (dataList != null) {
            for (Map dataMap : dataList) {
                sdco.addMapToList(String.valueOf(dataMap.get("instanceName")), dataMap.get(instanceValueKey));
            }
        }
        storageDataCollectionObject.add(sdco);
        return storageDataCollectionObject;
    }

    /**
     * For list data with flags: each map goes through the core parseRequest into one shared sdco.
     * The sdco is added only when the list was non-null and getDataList is non-null.
     */
    private List<StorageDataCollectionObject> parseRequest(List<Map> dataList, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, boolean isThroughput, boolean isLatency, boolean isReplicationTotal, boolean isBytes) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        if (dataList != null) {
            for (Map dataMap : dataList) {
                parseRequest(dataMap, sdco, isThroughput, isLatency, isReplicationTotal, isBytes);
            }
            if (sdco.getDataList() != null) {
                storageDataCollectionObject.add(sdco);
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * For a single map with one value key: adds one row. A null map throws here, and the error
     * reaches the catch in getPerformanceMonitors.
     */
    private List<StorageDataCollectionObject> parseRequest(Map dataMap, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String instanceValueKey, boolean isBytes) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        sdco.addMapToList(String.valueOf(dataMap.get("instanceName")), dataMap.get(instanceValueKey));
        storageDataCollectionObject.add(sdco);
        return storageDataCollectionObject;
    }

    /**
     * For a single map with flags: one sdco, added only when getDataList is non-null.
     */
    private List<StorageDataCollectionObject> parseRequest(Map dataMap, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, boolean isThroughput, boolean isLatency, boolean isReplicationTotal, boolean isBytes) {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        parseRequest(dataMap, sdco, isThroughput, isLatency, isReplicationTotal, isBytes);
        if (sdco.getDataList() != null) {
            storageDataCollectionObject.add(sdco);
        }
        return storageDataCollectionObject;
    }

    /**
     * Adds rows from one stats map according to the first true flag, in the order throughput,
     * latency, replication total. With no flag set, nothing is added.
     */
    private void parseRequest(Map dataMap, StorageDataCollectionObject sdco, boolean isThroughput, boolean isLatency, boolean isReplicationTotal, boolean isBytes) {
        // The row name defaults to the sdco's graphName and is replaced only when the map carries
        // instanceName; the volume aggregate map has none.
        String instanceName = sdco.graphName;
        if (dataMap.containsKey("instanceName")) {
            instanceName = String.valueOf(dataMap.get("instanceName"));
        }
        if (isThroughput) {
            // Throughput is the sum of readBytes and writeBytes; 300 and 200 give 500. A missing
            // key throws NullPointerException on toString.
            String readvalue = dataMap.get("readBytes").toString();
            String writevalue = dataMap.get("writeBytes").toString();
            long instancevalue = Long.parseLong(writevalue) + Long.parseLong(readvalue);
            sdco.addMapToList(instanceName, instancevalue);
        } else if (isLatency) {
            String readvalue = dataMap.get("timeReads").toString();
            String writevalue = dataMap.get("timeWrites").toString();
            // Latency sums timeReads and timeWrites and divides by 1000 in whole numbers, so 4000
            // and 2500 give 6.
            long instancevalue = (Long.parseLong(writevalue) + Long.parseLong(readvalue)) / 1000;
            sdco.addMapToList(instanceName, instancevalue);
        } else if (isReplicationTotal) {
            // The replication total gives two fixed rows, "Read Data" and "write Data", and marks
            // the sdco as bytes.
            sdco.isBytes = true;
            sdco.addMapToList(String.valueOf("Read Data"), dataMap.get("replRxDataBytes"));
            sdco.addMapToList(String.valueOf("write Data"), dataMap.get("replTxDataBytes"));
        }
    }

    /**
     * Builds per-port stats on the first call: the array name, then port names and controllers,
     * then one stats request per port, or per port and controller for the Fibre Channel fallback.
     * Only a result that reached the assignment below is cached.
     */
    public List<Map> getPortdataCollectionDetails() {
        if (portStatsDetails == null) {
            try {
                String deviceName = null;
                String arrayDetails = storageApiUtil.sendGET(builder.url + "arrays/detail", builder.requestHeader, builder.timeout);
                Map arrayResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                out.fine(arrayDetails);
                List arrayDataList = storageApiUtil.getListFromMap(arrayResponseMap, "data");

                if (arrayDataList != null && !arrayDataList.isEmpty()) {
                    // With several array entries, the last entry's name is used for every port
                    // request.
                    for (int index = 0; index < arrayDataList.size(); index++) {
                        Map arrayMap = storageApiUtil.getMapFromList(arrayDataList, index);
                        deviceName = storageApiUtil.getStringFromMap(arrayMap, "name");
                    }
                }

                // With no array name no port request is made, and the cache stays null, so the
                // next call starts over.
                if (deviceName != null) {
                    getPortNames();
                    // The list is cached before any port request, so a failure partway through
                    // leaves a partial list that later calls return as is.
                    portStatsDetails = new ArrayList<Map>();
                    for (String port : portList.keySet()) {
                        // The array and port names are put into the query by plain text
                        // replacement, with no URL encoding.
                        String port1Details = storageApiUtil.sendGET(builder.url + "network_interfaces/param_id_stats?interval=60&array_name=$array$&port_name=$port$".replace("$array$", deviceName).replace("$port$", port), builder.requestHeader, builder.timeout);
                        Map port1ResponseMap = apiUtil.JSONObjectToMap(new JSONObject(port1Details));
                        List data1List = storageApiUtil.getListFromMap(port1ResponseMap, "data");

                        if (data1List != null && !data1List.isEmpty()) {
                            Map portStats = parseSensorData(port1Details);
                            for (Object sensor : portStats.keySet()) {
                                // Each sample is divided by 7500000.0 as a double, so 15000000
                                // becomes "2.0". Replacing the value of an existing key does not
                                // change the HashMap's structure, so the keySet loop is not
                                // disturbed.
                                portStats.put(sensor, String.valueOf((Long.parseLong((String) portStats.get(sensor)) / 7500000.0d)));
                            }
                            portStats.put("instanceName", port);
                            portStatsDetails.add(portStats);
                        } else {
                            // When the network-interface stats are empty, the port is retried as a
                            // Fibre Channel port once for each controller listed for it in
                            // portList.
                            for (String controller : portList.get(port)) {
                                String port2Details = storageApiUtil.sendGET(builder.url + "fibre_channel_interfaces/param_id_stats?interval=60&array_name=$array$&port_name=$port$&ctrlr_name=$controller$".replace("$array$", deviceName).replace("$port$", port).replace("$controller$", controller), builder.requestHeader, builder.timeout);
                                Map port2ResponseMap = apiUtil.JSONObjectToMap(new JSONObject(port2Details));
                                List data2List = storageApiUtil.getListFromMap(port2ResponseMap, "data");

                                if (data2List != null && !data2List.isEmpty()) {
                                    Map portStats = parseSensorData(port2Details);
                                    for (Object sensor : portStats.keySet()) {
                                        // Unlike the branch above, this divides as a long, so
                                        // 15000000 gives "2" and 7000000 gives "0".
                                        portStats.put(sensor, String.valueOf((Long.parseLong((String) portStats.get(sensor)) / 7500000)));
                                    }
                                    // Fibre Channel rows are named port plus controller, such as
                                    // "fc1" and "B" giving "fc1_B", because one port name can
                                    // exist on several controllers.
                                    portStats.put("instanceName", port + "_" + controller);
                                    portStatsDetails.add(portStats);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return portStatsDetails;
    }

    /**
     * Builds per-volume stats from each volume's avg_stats_last_5mins map, adding instanceName and
     * usedPercent. Volumes without that map are left out.
     */
    public List<Map> getVolumedataCollectionDetails() {
        if (volumeStatsDetails == null) {
            try {
                String volumeDetails = storageApiUtil.sendGET(builder.url + "volumes/detail", builder.requestHeader, builder.timeout);
                Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
                List volumeDataList = storageApiUtil.getListFromMap(volumeResponseMap, "data");

                if (volumeDataList != null && !volumeDataList.isEmpty()) {
                    // The list is created before the loop, so a failure partway leaves the volumes
                    // read so far cached for the rest of the instance's life.
                    volumeStatsDetails = new ArrayList<Map>();
                    for (int index = 0; index < volumeDataList.size(); index++) {
                        Map volumeMap = storageApiUtil.getMapFromList(volumeDataList, index);
                        Map statsMap = storageApiUtil.getMapFromMap(volumeMap, "avg_stats_last_5mins");
                        if (statsMap != null) {
                            statsMap.put("instanceName", storageApiUtil.getStringFromMap(volumeMap, "name"));

                            long totalCapacity = Long.parseLong(storageApiUtil.getStringFromMap(volumeMap, "size")) * 1024 * 1024;
                            long usedCapacity = Long.parseLong(storageApiUtil.getStringFromMap(volumeMap, "total_usage_bytes"));

                            // Whole-number percentage: 536870912 used of 2048 MB (2147483648
                            // bytes) gives 25. A size of 0 throws ArithmeticException, which ends
                            // the loop through the catch.
                            statsMap.put("usedPercent", String.valueOf((usedCapacity * 100) / totalCapacity));

                            volumeStatsDetails.add(statsMap);
                        }
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return volumeStatsDetails;
    }

    /**
     * Fetches the aggregated volume stats once. parseSensorData always returns a map, empty when
     * the data is missing, so the cache is set after any request that returns.
     */
    public Map getVolumeAggregatedataCollectionDetails() {
        if (volumeAggregateStatsDetails == null) {
            try {
                String volumeAggregateDetails = storageApiUtil.sendGET(builder.url + "volumes/aggregated_stats?interval=60", builder.requestHeader, builder.timeout);
                volumeAggregateStatsDetails = parseSensorData(volumeAggregateDetails);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return volumeAggregateStatsDetails;
    }

    /**
     * Fetches replication partner stats once and names the single instance after the device
     * display name.
     */
    public Map getReplicationdataCollectionDetails() {
        if (replicationStatsDetails == null) {
            try {
                String replicationDetails = storageApiUtil.sendGET(builder.url + "replication_partners/param_id_stats?interval=60", builder.requestHeader, builder.timeout);
                replicationStatsDetails = parseSensorData(replicationDetails);
                replicationStatsDetails.put("instanceName", builder.moDisplayName);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return replicationStatsDetails;
    }

    /**
     * Gets this RAID's folders from the STORAGEFOLDERINFO table, not from the API, then requests
     * stats for each folder id. Each row has its own try, so one failing folder is skipped.
     */
    public List<Map> getFolderdataCollectionDetails() {
        if (folderStatsDetails == null) {
            try {
                // Selects the rows whose RAID_ID equals builder.moid. moid must parse as a long,
                // or the outer catch records the error and the cache stays null.
                Criteria criteria = new Criteria(new Column("STORAGEFOLDERINFO", "RAID_ID"), Long.valueOf(builder.moid), QueryConstants.EQUAL);
                DataObject folderIdDO = dbUtil.getDOForCriteria("STORAGEFOLDERINFO", criteria);
                if (folderIdDO != null) {
                    folderStatsDetails = new ArrayList<Map>();
                    Iterator<Row> iter = folderIdDO.getRows("STORAGEFOLDERINFO");
                    while (iter.hasNext()) {
                        try {
                            Row row = iter.next();
                            // The folder id from the row goes into the stats path by text
                            // replacement.
                            String folderDetails = storageApiUtil.sendGET(builder.url + "folders/$folderid$/stats?interval=60".replace("$folderid$", String.valueOf(row.get("FOLDER_ID"))), builder.requestHeader, builder.timeout);
                            Map toRet = parseSensorData(folderDetails);
                            toRet.put("instanceName", String.valueOf(row.get("FOLDER_NAME")));

                            long usedCap = StorageDBValidator.convertStringToLong(String.valueOf(row.get("USED_CAPACITY")));
                            long totalCap = StorageDBValidator.convertStringToLong(String.valueOf(row.get("TOTAL_CAPACITY")));
                            // Utilization is computed from capacities stored in the database, not
                            // from the stats response: 250 used of 1000 gives 25. A total of 0
                            // throws and that folder is skipped.
                            toRet.put("usedPercent", String.valueOf((usedCap * 100) / totalCap));

                            folderStatsDetails.add(toRet);
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addMonitorException(e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return folderStatsDetails;
    }

    /**
     * Returns pool names from pools/detail, caching the list once a non-empty data list is seen.
     * An empty or failed response returns null and allows another try.
     */
    public List<String> getStoragePoolNameList() {
        if (poolStatsNameList == null) {
            try {
                String pooldetails = storageApiUtil.sendGET(builder.url + "pools/detail", builder.requestHeader, builder.timeout);
                Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(pooldetails));
                List poolDataList = storageApiUtil.getListFromMap(poolResponseMap, "data");

                if (poolDataList != null && !poolDataList.isEmpty()) {
                    poolStatsNameList = new ArrayList<String>();
                    for (int index = 0; index < poolDataList.size(); index++) {
                        Map poolMap = storageApiUtil.getMapFromList(poolDataList, index);
                        poolStatsNameList.add(storageApiUtil.getStringFromMap(poolMap, "name"));
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return poolStatsNameList;
    }

    /**
     * Builds one map per pool with instanceName and usedPercent, cached after the first non-empty
     * response.
     */
    public List<Map> getStoragePooldataCollectionDetails() {
        if (poolStatsDetails == null) {
            try {
                String pooldetails = storageApiUtil.sendGET(builder.url + "pools/detail", builder.requestHeader, builder.timeout);
                Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(pooldetails));
                List poolDataList = storageApiUtil.getListFromMap(poolResponseMap, "data");

                if (poolDataList != null && !poolDataList.isEmpty()) {
                    poolStatsDetails = new ArrayList<Map>();
                    for (int index = 0; index < poolDataList.size(); index++) {
                        Map data = new HashMap();
                        Map poolMap = storageApiUtil.getMapFromList(poolDataList, index);
                        // Uses the raw name value from the pool map, not the getStringFromMap
                        // result.
                        data.put("instanceName", poolMap.get("name"));
                        long totalCapacity = Long.parseLong(storageApiUtil.getStringFromMap(poolMap, "capacity"));
                        long freeCapacity = Long.parseLong(storageApiUtil.getStringFromMap(poolMap, "free_space"));
                        long used = totalCapacity - freeCapacity;
                        // Used space is capacity minus free_space, and the percentage itself comes
                        // from PerformanceFormulaHelper.calculateUtilization.
                        data.put("usedPercent", new PerformanceFormulaHelper().calculateUtilization(Long.valueOf(used), Long.valueOf(totalCapacity)));

                        poolStatsDetails.add(data);
                    }
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return poolStatsDetails;
    }

    /**
     * Reduces a stats response to sensor name and first sample, reading only the first entry under
     * data. It returns an empty map for null input, and any entries read before an exception stay
     * in the result.
     */
    public Map parseSensorData(String statsdetails) {
        Map toRet = new HashMap();
        try {
            if (statsdetails != null) {
                Map statsResponseMap = apiUtil.JSONObjectToMap(new JSONObject(statsdetails));
                List dataList = storageApiUtil.getListFromMap(statsResponseMap, "data");
                if (dataList != null && !dataList.isEmpty()) {
                    Map dataMap = storageApiUtil.getMapFromList(dataList, 0);
                    List sensor_List = storageApiUtil.getListFromMap(dataMap, "sensor_data");

                    for (int i = 0; i < sensor_List.size(); i++) {
                        Map statsMap = storageApiUtil.getMapFromList(sensor_List, i);
                        String sensor = storageApiUtil.getStringFromMap(statsMap, "sensor");
                        List statsList = storageApiUtil.getListFromMap(statsMap, "samples");
                        if (statsList != null && !statsList.isEmpty()) {
                            // Only the first element of each samples list is kept; sensors with no
                            // samples are left out of the map.
                            toRet.put(sensor, StorageDBValidator.validateLongString(storageApiUtil.getStringFromList(statsList, 0)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return toRet;
    }
    /*
     * Monitor Code Ends
     */

    /*
     * Private Util Methods
     */
    private void addToControllerToPortMap(String key) {
        // Counts one more port for a parent name; three calls with "A" leave the count for "A" at
        // 3.
        int value = 1;
        if (controllerToPortMap.containsKey(key)) {
            // remove returns the old count, and the incremented value is then put back under the
            // same key.
            value = controllerToPortMap.remove(key) + 1;
        }
        controllerToPortMap.put(key, value);
    }

    /**
     * Copies each count to the controller of the same name. Counts stored under ctrlr_side values
     * by addPort reach a controller only when a controller has that exact name.
     */
    private void addPortCountToControllerObject() {
        for (String controllerName : controllerToPortMap.keySet()) {
            if (controllerComponentMap.containsKey(controllerName)) {
                ControllerComponent controllerObject = controllerComponentMap.get(controllerName);
                controllerObject.no_ports = controllerToPortMap.get(controllerName);
            }
        }
    }

    /**
     * Deletes the session token on the device when one is set; with a null or empty token nothing
     * is sent.
     */
    public void closeConnection() {
        if ((builder.sessionToken != null) && (!builder.sessionToken.isEmpty())) {
            try {
                // The token is part of the DELETE path after "tokens/", and the auth header is
                // sent with it.
                storageApiUtil.sendDelete(builder.url + "tokens" + "/" + builder.sessionToken, builder.requestHeader, null, builder.timeout, null, true, null, null, null);
            } catch (Exception ex) {
                out.throwing(ex);
                // A failed logout is recorded only as a minor exception.
                exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
            }
        }
    }

    /**
     * Records each array entry's name with its status from a fresh arrays/detail request.
     */
    private StorageDataCollectionObject getArrayStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Array_Status", false);
        try {
            String arrayDetails = storageApiUtil.sendGET(builder.url + "arrays/detail", builder.requestHeader, builder.timeout);
            Map arrayResponseMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
            out.fine(arrayDetails);
            List arrayDataList = storageApiUtil.getListFromMap(arrayResponseMap, "data");
            if (arrayDataList != null && !arrayDataList.isEmpty()) {
                for (int index = 0; index < arrayDataList.size(); index++) {
                    Map arrayMap = storageApiUtil.getMapFromList(arrayDataList, index);
                    String name = storageApiUtil.getStringFromMap(arrayMap, "name");
                    String status = storageApiUtil.getStringFromMap(arrayMap, "status");
                    sdco.addMapToList(name, status);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(e.getMessage());
        }
        return sdco;
    }

    /**
     * Fills portList with port name to controller names from both interface endpoints. The same
     * name seen on two controllers collects both, so "eth1" on A and B gives [A, B].
     */
    private void getPortNames() {
        try {
            String ethportdetails = storageApiUtil.sendGET(builder.url + "network_interfaces/detail", builder.requestHeader, builder.timeout);
            Map ethportResponseMap = apiUtil.JSONObjectToMap(new JSONObject(ethportdetails));
            out.fine(ethportdetails);
            List ethportDataList = storageApiUtil.getListFromMap(ethportResponseMap, "data");

            if (ethportDataList != null && !ethportDataList.isEmpty()) {
                for (int index = 0; index < ethportDataList.size(); index++) {
                    List<String> ethportControllers = null;
                    Map ethportMap = storageApiUtil.getMapFromList(ethportDataList, index);
                    String ethname = storageApiUtil.getStringFromMap(ethportMap, "name");
                    String ethparentName = storageApiUtil.getStringFromMap(ethportMap, "controller_name");
                    // An existing list is added to, so names seen in both endpoints, or more than
                    // once, collect every controller reported for them.
                    if (portList.containsKey(ethname)) {
                    	ethportControllers = portList.get(ethname);
                    }
			       else
                    	ethportControllers = new ArrayList<>();
                    ethportControllers.add(ethparentName);
                    portList.put(ethname, ethportControllers);
                }
            }
        } catch (Exception e) {
            // Errors are only logged here; the Fibre Channel block below still runs with whatever
            // the first block added.
            out.throwing(e);
        }
        try {
            String fcportdetails = storageApiUtil.sendGET(builder.url + "fibre_channel_interfaces/detail", builder.requestHeader, builder.timeout);
            Map fcportResponseMap = apiUtil.JSONObjectToMap(new JSONObject(fcportdetails));
            out.fine(fcportdetails);
            List fcportDataList = storageApiUtil.getListFromMap(fcportResponseMap, "data");

            if (fcportDataList != null && !fcportDataList.isEmpty()) {
                for (int index = 0; index < fcportDataList.size(); index++) {
                    List<String> fcportControllers = null;
                    Map fcportMap = storageApiUtil.getMapFromList(fcportDataList, index);
                    String fcname = storageApiUtil.getStringFromMap(fcportMap, "fc_port_name");
                    String fcparentName = storageApiUtil.getStringFromMap(fcportMap, "controller_name");
                    if (portList.containsKey(fcname)) {
                    	fcportControllers = portList.get(fcname);
                    } else
                    	fcportControllers = new ArrayList<>();
                    fcportControllers.add(fcparentName);
                    portList.put(fcname, fcportControllers);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }
}
