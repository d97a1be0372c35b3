/*
 * Talks to a storage array's REST API over HTTP with a session cookie, turning its JSON collection
 * responses into framework components for inventory and into StorageDataCollectionObject series
 * for performance monitors. The constructor logs in at once. modelRaid then reads the system,
 * enclosure, storage processor, disk, port, pool, file system, LUN, snapshot and host collections
 * in a fixed order, because later steps take parent names from maps filled by earlier ones.
 * getPerformanceMonitors passes each polled-data name to monitordetails, which picks a group
 * loader; that loader fetches one batch of metric paths, caches the series by graph name and
 * serves every other monitor of the group from the cache. Request and parse failures do not
 * propagate out of the methods here; they are recorded in the shared StorageException and leave
 * partial, empty or null results. closeConnection ends the session.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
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
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * One instance serves one device session. Login state, headers and every cache below last as long
 * as the object, and the cached metric groups are never cleared here, so later calls on the same
 * instance return the values fetched first.
 */
public class EMCUnityApiUtil {

    private final SANLogger out = new SANLogger(EMCUnityApiUtil.class.getName());
    /**
     * Collector shared with the caller. The methods here report failures into it, each with a
     * component constant and a severity, and go on with what they have.
     */
    private StorageException exception = null;
    /**
     * Carries the connection settings read here (url, timeout, deviceProps credentials, moName,
     * ipAddress) and the HTTP state that loginSession sets: localContext, cookieStore and header.
     * createRealTimeStat reads header for the CSRF token value.
     */
    public StorageInstanceBuilder builder = null;
    /**
     * HTTP and map helper. loginSession points its builder at this same StorageInstanceBuilder, so
     * both objects work on one context and one cookie store.
     */
    private StorageAPIUtil util = null;
    private APIUtil apiUtil = null;
    /**
     * Set true only inside loginSession, when a login entry carries a content id. It stays false
     * after a null response, an empty entry list or entries without ids, and nothing here resets
     * it.
     */
    public boolean isConnected = false;
    /**
     * Default headers sent with every GET. loginSession replaces the object with the result of
     * processHTTPBasicAuthentication, so only requests made after login carry the credentials.
     */
    private Properties requestHeader = new Properties();
    /**
     * Id-to-name lookups used to label metric rows, loaded on first use by the monitor path.
     * portIdNameMap and diskIdNameMap are reloaded only while null; spIdNameMap, fsIdNameMap and
     * lunIdNameMap are also reloaded while empty.
     */
    private Map<String, String> portIdNameMap = null, spIdNameMap = null, lunIdNameMap = null, diskIdNameMap = null, fsIdNameMap = null;
    /**
     * Metric groups keyed by graph name. Each is built by one request and reused while non-empty,
     * so several monitors from one polling pass share a single fetch.
     */
    private Map<String, StorageDataCollectionObject> cifsStatsMap = null, nfsStatsMap = null, fileStatsMap = null, diskStatsMap = null, lunStatsMap = null, networkStatsMap = null, replicationStatsMap = null;
    /**
     * chassisMap, ctrlMap, spoolMap and lunMap are filled during modelRaid and read by its later
     * steps to name parents. They are never cleared, so a second modelRaid on the same instance
     * adds to the entries left by the first.
     */
    private Map<String, ChassisComponent> chassisMap = new HashMap<>();
    private Map<String, ControllerComponent> ctrlMap = new HashMap<>();
    private Map<String, StoragePoolComponent> spoolMap = new HashMap<>();
    private Map<String, LunComponent> lunMap = new HashMap<>();
    /**
     * memorySDCO is reused once it is set. fileSDCO is rebuilt together with fsIdNameMap whenever
     * getFileNameIdMap reloads.
     */
    private StorageDataCollectionObject memorySDCO = null, fileSDCO = null;
    /**
     * Built lazily by getPathGraphMap; stays null until the first metric group is parsed.
     */
    private Map<String, String> pathGraphMap = null;

    /**
     * The headers are set before loginSession because login builds the authenticated header set
     * from them. Login problems do not escape the constructor; they go into exception and leave
     * isConnected false, so callers must check that flag before modelling or polling.
     */
    public EMCUnityApiUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception {
        this.builder = builder;
        this.util = storageAPIUtil;
        apiUtil = APIUtil.getInstance();
        requestHeader.setProperty("Content-type", "application/json");
        requestHeader.setProperty("Accept", "application/json");
        requestHeader.setProperty("X-EMC-REST-CLIENT", "true");
        this.exception = exception;
        loginSession();
    }

    /**
     * Reduces a collection response to two keys: "entries", a list that is empty when the response
     * has none, and "entryCount" as a string. A null or malformed response makes the JSONObject
     * constructor throw, and the method then returns an empty map. Callers use getOrDefault on
     * "entries", so a failed parse just means no loop iterations.
     */
    private Map parseJson(String response) {
        Map toRet = new HashMap<>();
        try {
            Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
            List entriesList = this.util.getListFromMap(responseMap, "entries");
            // Substituting an empty list keeps every caller's size() loop free of null checks.
            toRet.put("entries", (entriesList == null ? new ArrayList<>() : entriesList));
            toRet.put("entryCount", this.util.getStringFromMap(responseMap, "entryCount"));
        } catch (Exception ex) {
            this.out.throwing(ex);
            // Recorded under MONITOR_OPERATION for every caller, including the inventory steps of
            // modelRaid.
            this.exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, ex.getMessage());
        }
        return toRet;
    }

    /**
     * Opens the session that every later call relies on. It builds a fresh context and cookie
     * store, sends the credentials to the login-info collection, and sets isConnected when an
     * entry comes back with an id. Failures become critical DEVICE_COMPONENT entries in exception
     * instead of being thrown.
     */
    private void loginSession() {
        try {
            // Flipped here and flipped again after the catch block, so response printing is
            // switched on only around the login request.
            util.toggleResponsePrint();
            util.builder = this.builder;
            // Credentials come from the device properties "username" and "password". The returned
            // Properties replaces requestHeader, so every later GET sends them.
            requestHeader = util.processHTTPBasicAuthentication(builder.deviceProps.getProperty("username"), builder.deviceProps.getProperty("password"), requestHeader);
            // A new context and a new cookie store replace any held by builder, so cookies from an
            // earlier session are not reused.
            builder.localContext = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            // session cookies are kept in the shared context for all later requests
            builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
            String response = util.sendGET(builder.url.substring(0, builder.url.lastIndexOf(":")) + "/api/types/loginSessionInfo/instances?compact=true&with_entrycount=true", requestHeader, builder.timeout, builder.localContext, false, util.builder.header, "EMC-CSRF-TOKEN", null, true);
            // A null response returns here with isConnected still false and with no exception
            // recorded by this method.
            if (response == null) {
                return;
            }
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            // One entry with a content id is enough to mark the session connected.
            for (int i = 0; i < responseList.size(); i++) {
                Map loginMap = util.getMapFromList(responseList, i);
                if (loginMap != null && loginMap.containsKey("content")) {
                    Map contentMap = util.getMapFromMap(loginMap, "content");
                    if (contentMap != null) {
                        if (contentMap.containsKey("id")) {
                            isConnected = true;
                        }
                    }
                } else {
                    // An authentication failure is added once for each entry without content. An
                    // empty entry list adds nothing and still leaves isConnected false.
                    exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            // Any exception during login, including a failed parse of the URL or response, becomes
            // a critical DEVICE_COMPONENT entry.
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
        util.toggleResponsePrint();
    }

    /**
     * Builds the whole inventory into one StorageObject. The order is required: enclosures fill
     * chassisMap before storage processors look up their parent; storage processors fill ctrlMap
     * before ports look up theirs; pools fill spoolMap before file systems and LUNs; LUNs fill
     * lunMap before snapshots. Moving a call earlier leaves the matching parentName fields null.
     */
    public StorageObject modelRaid() {
        StorageObject object = new StorageObject(this.builder, this.exception);
        RaidComponent raid = new RaidComponent();
        getArrayDetails(object, raid);
        getEnclosureDetails(object);
        getStorageProcessorDetails(object);
        // getDiskDetails returns only the count of registered non-virtual disks. For example, 12
        // disk entries with 2 typed "Virtual" give noOfDrives "10"; virtual disks added by
        // getVDiskDetails are never counted.
        raid.noOfDrives = getDiskDetails(object) + "";
        getPortDetails(object);
        getPoolDetails(object);
        getFileSystemDetails(object);
        getLunDetails(object);
        getSnapDetails(object);
        getHostDetails(object);
        return object;
    }

    /**
     * Fills the single RaidComponent from the system collection, then adds capacity and software
     * version from two other collections. When the system request fails, the component stays
     * unregistered but still receives the capacity and version fields.
     */
    private void getArrayDetails(StorageObject object, RaidComponent raid) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/system/instances?with_entrycount=true&compact=true&fields=health,name,model,serialNumber,internalModel,platform,isAllFlash,macAddress", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    if (contentMap != null) {
                        raid.id = this.util.getStringFromMap(contentMap, "id");
                        // Registered before its fields are set, and with the same object for every
                        // entry, so when several system entries arrive the last one's values win.
                        object.registerComponent(raid.id, raid);
                        raid.name = this.util.getStringFromMap(contentMap, "name");
                        raid.moName = this.builder.moName;
                        raid.model = this.util.getStringFromMap(contentMap, "model");
                        raid.serialNumber = this.util.getStringFromMap(contentMap, "serialNumber");
                        raid.vendor = "EMC";
                        raid.manufacturer = "EMC";
                        raid.additionalData = new HashMap<>();
                        raid.additionalData.put("macAddress", this.util.getStringFromMap(contentMap, "macAddress"));
                        Map healthMap = this.util.getMapFromMap(contentMap, "health");
                        String value = this.util.getStringFromMap(healthMap, "value");
                        // The array's health text goes into additionalData under "status" rather
                        // than into a status field; getHealthStatus maps the numeric code, for
                        // example "5" to "OK".
                        raid.additionalData.put("status", getHealthStatus(value));
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
        // Called outside the try block, so these two requests run even when the system request
        // failed.
        getArrayCapacity(raid);
        getBasicInfo(raid);
    }

    /**
     * Copies the systemCapacity figures onto raid as strings. rawCapacity and configuredCapacity
     * both take sizeTotal. A failure is only a parser exception, not a critical one.
     */
    private void getArrayCapacity(RaidComponent raid) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/systemCapacity/instances?with_entrycount=true&compact=true&fields=sizeFree,sizeTotal,sizeUsed", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    if (contentMap != null) {
                        raid.rawCapacity = this.util.getStringFromMap(contentMap, "sizeTotal");
                        raid.configuredCapacity = this.util.getStringFromMap(contentMap, "sizeTotal");
                        raid.freeCapacity = this.util.getStringFromMap(contentMap, "sizeFree");
                        raid.usedCapacity = this.util.getStringFromMap(contentMap, "sizeUsed");
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Only softwareVersion is taken from basicSystemInfo, stored in raid.version; with several
     * entries the last one wins.
     */
    private void getBasicInfo(RaidComponent raid) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/basicSystemInfo/instances?compact=true&with_entrycount=true", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    if (contentMap != null) {
                        raid.version = this.util.getStringFromMap(contentMap, "softwareVersion");
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Reads the two enclosure collections with the same field list. Each has its own try block, so
     * a failure on the first still lets the second load.
     */
    private void getEnclosureDetails(StorageObject object) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/dpe/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,enclosureType", this.requestHeader, this.builder.timeout, this.builder.localContext);
            processEnclosure(response, object);
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
        }
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/dae/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,enclosureType", this.requestHeader, this.builder.timeout, this.builder.localContext);
            processEnclosure(response, object);
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Has no try block of its own: an exception on one entry ends the loop for that collection and
     * lands in the caller's catch, and earlier entries stay registered. Every enclosure goes into
     * chassisMap so that storage processors and ports can find their parent names.
     */
    private void processEnclosure(String response, StorageObject object) {
        Map responseMap = parseJson(response);
        List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
        for (int i = 0; i < responseList.size(); i++) {
            ChassisComponent chassis = new ChassisComponent();
            Map map = this.util.getMapFromList(responseList, i);
            if (map != null && map.containsKey("content")) {
                Map contentMap = this.util.getMapFromMap(map, "content");
                if (contentMap != null) {
                    chassis.id = this.util.getStringFromMap(contentMap, "id");
                    // Registration comes before the remaining fields are set, so an exception
                    // later in this entry leaves a partly filled chassis registered.
                    object.registerComponent(chassis.id, chassis);
                    this.chassisMap.put(chassis.id, chassis);
                    chassis.name = this.util.getStringFromMap(contentMap, "name");
                    chassis.manufacturer = this.util.getStringFromMap(contentMap, "manufacturer");
                    chassis.model = this.util.getStringFromMap(contentMap, "model");
                    chassis.serialNumber = this.util.getStringFromMap(contentMap, "emcSerialNumber");
                    chassis.additionalData = new HashMap<>();
                    chassis.additionalData.put("needsReplacement", this.util.getStringFromMap(contentMap, "needsReplacement"));
                    chassis.additionalData.put("slotNumber", this.util.getStringFromMap(contentMap, "slotNumber"));
                    Map healthMap = this.util.getMapFromMap(contentMap, "health");
                    String health = this.util.getStringFromMap(healthMap, "value");
                    chassis.status = getHealthStatus(health);
                    String enclosureType = this.util.getStringFromMap(contentMap, "enclosureType");
                    // Unknown or missing enclosureType codes give "Unsupported_Enclosure" through
                    // getEnclosureType's default.
                    chassis.type = getEnclosureType(enclosureType);
                }
            }
        }
    }

    /**
     * Builds one ControllerComponent per storage processor and records each in ctrlMap for
     * processEthernetPort. Each controller's parent is looked up in chassisMap through its
     * parentDpe id, so getEnclosureDetails must already have run.
     */
    private void getStorageProcessorDetails(StorageObject object) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/storageProcessor/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,model,slotNumber,name,emcSerialNumber,manufacturer,memorySize,parentDpe", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                ControllerComponent rco = new ControllerComponent();
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    if (contentMap != null) {
                        rco.id = this.util.getStringFromMap(contentMap, "id");
                        object.registerComponent(rco.id, rco);
                        this.ctrlMap.put(rco.id, rco);
                        rco.model = this.util.getStringFromMap(contentMap, "model");
                        rco.name = this.util.getStringFromMap(contentMap, "name");
                        rco.serialnumber = this.util.getStringFromMap(contentMap, "emcSerialNumber");
                        rco.manufacturer = this.util.getStringFromMap(contentMap, "manufacturer");
                        rco.additionalData = new HashMap<>();
                        String memorySize = this.util.getStringFromMap(contentMap, "memorySize");
                        memorySize = memorySize == null ? "0" : memorySize;
                        // The reported memorySize is multiplied by 1024 twice; "16384" becomes
                        // "17179869184", and a missing value becomes "0". A non-numeric value
                        // throws here and ends the whole loop, so later controllers are not
                        // loaded.
                        rco.additionalData.put("memorySize", (Long.parseLong(memorySize) * 1024 * 1024) + "");
                        rco.additionalData.put("needsReplacement", this.util.getStringFromMap(contentMap, "needsReplacement"));
                        rco.additionalData.put("slotNumber", this.util.getStringFromMap(contentMap, "slotNumber"));
                        Map healthMap = this.util.getMapFromMap(contentMap, "health");
                        String value = this.util.getStringFromMap(healthMap, "value");
                        rco.status = getHealthStatus(value);
                        // Parent type code 4 is the same code that ports use for a dpe or dae
                        // parent.
                        rco.parentComponentType = 4;
                        Map parentDpeMap = this.util.getMapFromMap(contentMap, "parentDpe");
                        if (parentDpeMap != null) {
                            String parentDpeId = this.util.getStringFromMap(parentDpeMap, "id");
                            // When the parent id is not in chassisMap, parentId and parentName
                            // stay unset even though the type code was set.
                            ChassisComponent chassis = this.chassisMap.get(parentDpeId);
                            if (chassis != null) {
                                rco.parentId = chassis.id;
                                rco.parentName = chassis.name;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers physical disks and returns how many were registered, then loads virtual disks,
     * which add to the StorageObject but not to the count. A failure partway through keeps the
     * count reached so far.
     */
    private int getDiskDetails(StorageObject object) {
        int noOfDisk = 0;
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/disk/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,slotNumber,name,manufacturer,model,version,emcSerialNumber,rpm,size,rawSize,wwn,diskTechnology", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                DiskComponent disk = new DiskComponent();
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    if (contentMap != null) {
                        disk.id = this.util.getStringFromMap(contentMap, "id");
                        disk.name = this.util.getStringFromMap(contentMap, "name");
                        disk.manufacturer = this.util.getStringFromMap(contentMap, "manufacturer");
                        disk.model = this.util.getStringFromMap(contentMap, "model");
                        disk.firmwareVersion = this.util.getStringFromMap(contentMap, "version");
                        disk.serialNumber = this.util.getStringFromMap(contentMap, "emcSerialNumber");
                        disk.speed = this.util.getStringFromMap(contentMap, "rpm");
                        disk.rawCapacity = this.util.getStringFromMap(contentMap, "rawSize");
                        disk.configuredCapacity = this.util.getStringFromMap(contentMap, "size");
                        disk.wwn = this.util.getStringFromMap(contentMap, "wwn");
                        // getDiskType falls back to "Virtual" for a missing or unmapped
                        // diskTechnology, so such disks take the non-registering path below.
                        disk.diskType = getDiskType(this.util.getStringFromMap(contentMap, "diskTechnology"));
                        disk.additionalData = new HashMap<>();
                        disk.additionalData.put("needsReplacement", this.util.getStringFromMap(contentMap, "needsReplacement"));
                        disk.additionalData.put("slotNumber", this.util.getStringFromMap(contentMap, "slotNumber"));
                        Map healthMap = this.util.getMapFromMap(contentMap, "health");
                        String value = this.util.getStringFromMap(healthMap, "value");
                        disk.healthStatus = getHealthStatus(value);
                        // Index 0 of diskOnlineStatus is used only when health is not "Non
                        // Recoverable Issue" and the type is not "Virtual"; every other disk gets
                        // index 2.
                        disk.onlineStatus = (!disk.healthStatus.equals("Non Recoverable Issue") && !"Virtual".equalsIgnoreCase(disk.diskType) ? disk.diskOnlineStatus[0] : disk.diskOnlineStatus[2]);
                        // virtual disks are registered separately and not counted as drives
                        if (!"Virtual".equalsIgnoreCase(disk.diskType)) {
                            object.registerComponent(disk.id, disk);
                            noOfDisk++;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
        }
        // getVDiskDetails catches its own exceptions, so this outer catch only logs and adds
        // nothing to exception.
        try {
            getVDiskDetails(object);
        } catch (Exception ex) {
            this.out.throwing(ex);
        }
        return noOfDisk;
    }

    /**
     * Registers every virtual disk as a DiskComponent with type "Virtual_Disk". That text differs
     * from "Virtual", which getDiskDetails filters on, and the count returned by getDiskDetails is
     * not affected.
     */
    private void getVDiskDetails(StorageObject object) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/virtualDisk/instances?compact=true&with_entrycount=true&fields=health,name,type,manufacturer,model,wwn,rawSize,sizeTotal", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                DiskComponent disk = new DiskComponent();
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    if (contentMap != null) {
                        disk.id = this.util.getStringFromMap(contentMap, "id");
                        object.registerComponent(disk.id, disk);
                        disk.name = this.util.getStringFromMap(contentMap, "name");
                        disk.manufacturer = this.util.getStringFromMap(contentMap, "manufacturer");
                        disk.model = this.util.getStringFromMap(contentMap, "model");
                        disk.rawCapacity = this.util.getStringFromMap(contentMap, "rawSize");
                        disk.configuredCapacity = this.util.getStringFromMap(contentMap, "sizeTotal");
                        disk.wwn = this.util.getStringFromMap(contentMap, "wwn");
                        // Virtual disks have no slot or replacement data in this request, so those
                        // keys are filled with "Not Available".
                        disk.diskType = "Virtual_Disk";
                        disk.additionalData = new HashMap<>();
                        disk.additionalData.put("needsReplacement", "Not Available");
                        disk.additionalData.put("slotNumber", "Not Available");
                        Map healthMap = this.util.getMapFromMap(contentMap, "health");
                        String value = this.util.getStringFromMap(healthMap, "value");
                        disk.healthStatus = getHealthStatus(value);
                        // Virtual disks always take index 2 of diskOnlineStatus, whatever their
                        // health.
                        disk.onlineStatus = disk.diskOnlineStatus[2];
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Only the ethernetPort collection is read, and every port it returns gets port type 2.
     */
    private void getPortDetails(StorageObject object) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/ethernetPort/instances?with_entrycount=true&compact=true&fields=health,needsReplacement,name,portNumber,speed,mtu,macAddress,isLinkUp,parent", this.requestHeader, this.builder.timeout, this.builder.localContext);
            processEthernetPort(response, object, 2L);
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Turns the port entries into PortComponents with the given type. A per-entry try means one
     * bad port records a parser exception and the loop moves on; the outer try catches failures of
     * the response as a whole. Parent names come from ctrlMap or chassisMap, so this needs the
     * controller and enclosure steps to have run first.
     */
    private void processEthernetPort(String response, StorageObject object, long portType) {
        try {
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                try {
                    Map map = this.util.getMapFromList(responseList, i);
                    if (map != null && map.containsKey("content")) {
                        PortComponent port = new PortComponent();
                        Map contentMap = this.util.getMapFromMap(map, "content");
                        if (contentMap != null) {
                            port.id = this.util.getStringFromMap(contentMap, "id");
                            // Registered before its fields are filled, so a port that fails later
                            // in the loop body stays registered with partial data.
                            object.registerComponent(port.id, port);
                            port.type = portType;
                            port.name = this.util.getStringFromMap(contentMap, "name");
                            port.macAddress = this.util.getStringFromMap(contentMap, "macAddress");
                            port.mtu = this.util.getStringFromMap(contentMap, "mtu");
                            port.additionalData = new HashMap<>();
                            port.additionalData.put("needsReplacement", this.util.getStringFromMap(contentMap, "needsReplacement"));
                            port.additionalData.put("isLinkUp", this.util.getStringFromMap(contentMap, "isLinkUp"));
                            // The id is copied into additionalData as well as port.id.
                            port.additionalData.put("id", port.id);
                            Map healthMap = this.util.getMapFromMap(contentMap, "health");
                            String value = this.util.getStringFromMap(healthMap, "value");
                            port.status = getHealthStatus(value);
                            Map parentMap = this.util.getMapFromMap(contentMap, "parent");
                            if (parentMap != null && parentMap.containsKey("id") && parentMap.containsKey("resource")) {
                                port.parentId = this.util.getStringFromMap(parentMap, "id");
                                // The resource name is lower-cased so that "storageProcessor"
                                // matches the first case. Any resource other than the three listed
                                // keeps parentId but gets no type code or name.
                                String resource = this.util.getStringFromMap(parentMap, "resource").toLowerCase();
                                switch (resource) {
                                    case "storageprocessor":
                                        port.parentComponentType = 1;
                                        ControllerComponent ctrl = this.ctrlMap.get(port.parentId);
                                        if (ctrl != null) {
                                            port.parentName = ctrl.name;
                                        }
                                        break;
                                    case "dpe":
                                    case "dae":
                                        port.parentComponentType = 4;
                                        ChassisComponent chassis = this.chassisMap.get(port.parentId);
                                        if (chassis != null) {
                                            port.parentName = chassis.name;
                                        }
                                        break;
                                }
                            }
                            // getEthernetPortSpeed turns the numeric speed into a label, for
                            // example "10000" into "10Gbps"; missing or unknown values become
                            // "Auto".
                            port.speed = getEthernetPortSpeed(this.util.getStringFromMap(contentMap, "speed"));
                        }
                    }
                } catch (Exception ex) {
                    this.out.throwing(ex);
                    this.exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers each pool and stores it in spoolMap for the later file system and LUN steps. Type
     * code "2" becomes "Dynamic" and every other value, including null, "Traditional"; health goes
     * into additionalData under "status".
     */
    private void getPoolDetails(StorageObject object) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/pool/instances?with_entrycount=true&compact=true&fields=health,name,type,sizeTotal,sizeUsed,sizeFree,type", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    StoragePoolComponent pool = new StoragePoolComponent();
                    if (contentMap != null) {
                        pool.id = this.util.getStringFromMap(contentMap, "id");
                        object.registerComponent(pool.id, pool);
                        this.spoolMap.put(pool.id, pool);
                        pool.name = this.util.getStringFromMap(contentMap, "name");
                        pool.totalCapacity = this.util.getStringFromMap(contentMap, "sizeTotal");
                        pool.freeCapacity = this.util.getStringFromMap(contentMap, "sizeFree");
                        pool.usedCapacity = this.util.getStringFromMap(contentMap, "sizeUsed");
                        pool.type = "Traditional";
                        if ("2".equals(this.util.getStringFromMap(contentMap, "type"))) {
                            pool.type = "Dynamic";
                        }
                        Map healthMap = this.util.getMapFromMap(contentMap, "health");
                        String value = this.util.getStringFromMap(healthMap, "value");
                        pool.additionalData = new HashMap<>();
                        pool.additionalData.put("status", getHealthStatus(value));
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Reads file systems page by page. Each entry has its own try, so one bad entry records a
     * parser exception and the rest are still processed. A failed page request reaches the outer
     * catch and stops the remaining pages.
     */
    private void getFileSystemDetails(StorageObject object) {
        try {
            String queryParams = "&per_page=2000&fields=health,name,type,sizeTotal,sizeUsed,isThinEnabled,snapCount,pool";
            // getPageCount divides by 2000, which matches per_page=2000 below. A count of 0 skips
            // the loop and registers nothing.
            int count = getPageCount("/api/types/filesystem/instances?with_entrycount=true&compact=true");
            for (int i = 1; i <= count; ++i) {
                String url = "/api/types/filesystem/instances?with_entrycount=true&compact=true" + queryParams + "&page=" + i;
                String response = this.util.sendGET(this.builder.url + url, this.requestHeader, this.builder.timeout, this.builder.localContext);
                Map responseMap = parseJson(response);
                List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
                for (int j = 0; j < responseList.size(); j++) {
                    try {
                        Map map = this.util.getMapFromList(responseList, j);
                        if (map != null && map.containsKey("content")) {
                            FileSystemComponent fso = new FileSystemComponent();
                            Map contentMap = this.util.getMapFromMap(map, "content");
                            if (contentMap != null) {
                                fso.id = this.util.getStringFromMap(contentMap, "id");
                                // Registration comes before the capacity parsing, so an entry with
                                // a missing or non-numeric size stays registered with only its id
                                // and name.
                                object.registerComponent(fso.id, fso);
                                fso.name = this.util.getStringFromMap(contentMap, "name");
                                long totalCapacity = Long.parseLong(this.util.getStringFromMap(contentMap, "sizeTotal"));
                                long usedCapacity = Long.parseLong(this.util.getStringFromMap(contentMap, "sizeUsed"));
                                fso.totalCapacity = totalCapacity + "";
                                fso.usedCapacity = usedCapacity + "";
                                // Free space is derived rather than read: a sizeTotal of 1000 and
                                // a sizeUsed of 400 give "600".
                                fso.freeCapacity = (totalCapacity - usedCapacity) + "";
                                fso.additionalData = new HashMap<>();
                                fso.additionalData.put("snapCount", this.util.getStringFromMap(contentMap, "snapCount"));
                                fso.additionalData.put("isThinEnabled", this.util.getStringFromMap(contentMap, "isThinEnabled"));
                                Map healthMap = this.util.getMapFromMap(contentMap, "health");
                                String value = this.util.getStringFromMap(healthMap, "value");
                                fso.status = getHealthStatus(value);
                                Map poolMap = this.util.getMapFromMap(contentMap, "pool");
                                if (poolMap != null && poolMap.containsKey("id")) {
                                    // Parent type code 8 marks a pool parent here and for LUNs.
                                    // The name comes from spoolMap, so getPoolDetails must run
                                    // first.
                                    fso.parentComponentType = 8;
                                    fso.parentId = this.util.getStringFromMap(poolMap, "id");
                                    StoragePoolComponent pool = this.spoolMap.get(fso.parentId);
                                    if (pool != null) {
                                        fso.parentName = pool.name;
                                    }
                                }
                                fso.type = "FileSystem";
                                String type = this.util.getStringFromMap(contentMap, "type");
                                // Type code "2" selects the alternative label; any other or
                                // missing code keeps "FileSystem".
                                fso.type = (type != null && type.equals("2")) ? "VMware" : fso.type;
                            }
                        }
                    } catch (Exception ex) {
                        this.out.throwing(ex);
                        this.exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Reads LUNs page by page with the same 2000-per-page arithmetic and per-entry error handling
     * as the file system step, and keeps each LUN in lunMap so that snapshots can find their
     * parent names.
     */
    private void getLunDetails(StorageObject object) {
        try {
            String queryParams = "&per_page=2000&fields=health,name,type,sizeTotal,pool,wwn,snapCount,isThinClone";
            int count = getPageCount("/api/types/lun/instances?with_entrycount=true&compact=true");
            for (int i = 1; i <= count; ++i) {
                String url = "/api/types/lun/instances?with_entrycount=true&compact=true" + queryParams + "&page=" + i;
                String response = this.util.sendGET(this.builder.url + url, this.requestHeader, this.builder.timeout, this.builder.localContext);
                Map responseMap = parseJson(response);
                List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
                for (int j = 0; j < responseList.size(); j++) {
                    try {
                        Map map = this.util.getMapFromList(responseList, j);
                        if (map != null && map.containsKey("content")) {
                            LunComponent lun = new LunComponent();
                            Map contentMap = this.util.getMapFromMap(map, "content");
                            if (contentMap != null) {
                                lun.id = this.util.getStringFromMap(contentMap, "id");
                                object.registerComponent(lun.id, lun);
                                // lunMap is keyed by the LUN id that snapshot entries refer to.
                                this.lunMap.put(lun.id, lun);
                                lun.name = this.util.getStringFromMap(contentMap, "name");
                                lun.configuredCapacity = this.util.getStringFromMap(contentMap, "sizeTotal");
                                lun.additionalData = new HashMap<>();
                                lun.additionalData.put("snapCount", this.util.getStringFromMap(contentMap, "snapCount"));
                                lun.additionalData.put("isThinClone", this.util.getStringFromMap(contentMap, "isThinClone"));
                                lun.additionalData.put("wwn", this.util.getStringFromMap(contentMap, "wwn"));
                                Map healthMap = this.util.getMapFromMap(contentMap, "health");
                                String value = this.util.getStringFromMap(healthMap, "value");
                                lun.healthstatus = getHealthStatus(value);
                                Map poolMap = this.util.getMapFromMap(contentMap, "pool");
                                if (poolMap != null && poolMap.containsKey("id")) {
                                    lun.parentComponentType = 8;
                                    lun.parentId = this.util.getStringFromMap(poolMap, "id");
                                    StoragePoolComponent pool = this.spoolMap.get(lun.parentId);
                                    if (pool != null) {
                                        lun.parentName = pool.name;
                                    }
                                }
                                lun.type = "GenericStorage";
                                String type = this.util.getStringFromMap(contentMap, "type");
                                // Code "2" gives "Standalone", "3" the iSCSI label, and anything
                                // else, including null, keeps "GenericStorage".
                                lun.type = (type != null && type.equals("2")) ? "Standalone" : ((type != null && type.equals("3")) ? "VmWareISCSI" : lun.type);
                            }
                        }
                    } catch (Exception ex) {
                        this.out.throwing(ex);
                        this.exception.addParserException(StorageAPIConstants.LUN_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.LUN_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Reads snapshots page by page and names each one's parent LUN from lunMap, so getLunDetails
     * must run first. Entries without a lun reference get no parent at all.
     */
    private void getSnapDetails(StorageObject object) {
        try {
            String queryParams = "&per_page=2000&fields=name,lun,size,state";
            int count = getPageCount("/api/types/snap/instances?compact=true&with_entrycount=true");
            for (int i = 1; i <= count; ++i) {
                String url = "/api/types/snap/instances?compact=true&with_entrycount=true" + queryParams + "&page=" + i;
                String response = this.util.sendGET(this.builder.url + url, this.requestHeader, this.builder.timeout, this.builder.localContext);
                Map responseMap = parseJson(response);
                List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
                for (int j = 0; j < responseList.size(); j++) {
                    try {
                        Map map = this.util.getMapFromList(responseList, j);
                        if (map != null && map.containsKey("content")) {
                            SnapshotComponent snap = new SnapshotComponent();
                            Map contentMap = this.util.getMapFromMap(map, "content");
                            if (contentMap != null) {
                                snap.id = this.util.getStringFromMap(contentMap, "id");
                                object.registerComponent(snap.id, snap);
                                snap.name = this.util.getStringFromMap(contentMap, "name");
                                snap.size = this.util.getStringFromMap(contentMap, "size");
                                snap.additionalData = new HashMap<>();
                                // getSnapState defaults to "Ready", so a missing or unmapped state
                                // code reads the same as code 2.
                                snap.additionalData.put("state", getSnapState(this.util.getStringFromMap(contentMap, "state")));
                                Map lunsMap = this.util.getMapFromMap(contentMap, "lun");
                                if (lunsMap != null && lunsMap.containsKey("id")) {
                                    // Parent type code 15 marks a LUN parent.
                                    snap.parentComponentType = 15;
                                    snap.parentId = this.util.getStringFromMap(lunsMap, "id");
                                    LunComponent lun = this.lunMap.get(snap.parentId);
                                    if (lun != null) {
                                        snap.parentName = lun.name;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        this.out.throwing(ex);
                        this.exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.SNAPSHOT_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Registers each host with its OS type, a mapped host type and health text, all in
     * additionalData.
     */
    private void getHostDetails(StorageObject object) {
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/host/instances?with_entrycount=true&compact=true&fields=health,name,type,osType", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            for (int i = 0; i < responseList.size(); i++) {
                Map map = this.util.getMapFromList(responseList, i);
                if (map != null && map.containsKey("content")) {
                    Map contentMap = this.util.getMapFromMap(map, "content");
                    HostComponent host = new HostComponent();
                    if (contentMap != null) {
                        host.id = this.util.getStringFromMap(contentMap, "id");
                        object.registerComponent(host.id, host);
                        host.name = this.util.getStringFromMap(contentMap, "name");
                        Map healthMap = this.util.getMapFromMap(contentMap, "health");
                        String value = this.util.getStringFromMap(healthMap, "value");
                        host.additionalData = new HashMap<>();
                        host.additionalData.put("osType", this.util.getStringFromMap(contentMap, "osType"));
                        host.additionalData.put("type", getHostType(this.util.getStringFromMap(contentMap, "type")));
                        host.additionalData.put("status", getHealthStatus(value));
                        // A host's parentName is the device IP address from the builder, not a
                        // component id.
                        host.parentName = this.builder.ipAddress;
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(StorageAPIConstants.HOST_COMPONENT, ex.getMessage());
        }
    }

    /**
     * Maps the numeric health code to text. A null input parses as 0 and, like any unmapped code,
     * gives "Unknown"; a non-numeric string records a parser exception and also gives "Unknown".
     * For example "20" gives "Major Issue", and "30" gives the one text that getDiskDetails checks
     * for.
     */
    public String getHealthStatus(String health) {
        String toRet = "Unknown";
        try {
            // Null is replaced by "0" so that it reaches the default rather than throwing.
            int value = Integer.parseInt(health != null ? health : "0");
            switch (value) {
                case 5:
                    toRet = "OK";
                    break;
                case 7:
                    toRet = "OK But Minor Warning";
                    break;
                case 10:
                    toRet = "Degraded";
                    break;
                case 15:
                    toRet = "Minor Issue";
                    break;
                case 20:
                    toRet = "Major Issue";
                    break;
                case 25:
                    toRet = "Critical Issue";
                    break;
                case 30:
                    toRet = "Non Recoverable Issue";
                    break;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return toRet;
    }

    /**
     * Same null, unmapped and non-numeric handling as getHealthStatus, with
     * "Unsupported_Enclosure" as the fallback.
     */
    public String getEnclosureType(String type) {
        String toRet = "Unsupported_Enclosure";
        try {
            int value = Integer.parseInt(type != null ? type : "0");
            switch (value) {
                case 20:
                    toRet = "Derringer_6G_SAS_DAE";
                    break;
                case 26:
                    toRet = "Pinecone_6G_SAS_DAE";
                    break;
                case 27:
                    toRet = "Steeljaw_6G_SAS_DPE";
                    break;
                case 28:
                    toRet = "Ramhorn_6G_SAS_DPE";
                    break;
                case 29:
                    toRet = "Tabasco_12G_SAS_DAE";
                    break;
                case 30:
                    toRet = "Ancho_12G_SAS_DAE";
                    break;
                case 32:
                    toRet = "Naga_12G_SAS_DAE";
                    break;
                case 36:
                    toRet = "Miranda_12G_SAS_DPE";
                    break;
                case 37:
                    toRet = "Rhea_12G_SAS_DPE";
                    break;
                case 100:
                    toRet = "Virtual_DPE";
                    break;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return toRet;
    }

    /**
     * The fallback is "Virtual", so a missing, unmapped or unparsable diskTechnology marks the
     * disk as virtual and getDiskDetails neither registers nor counts it. For example "1" gives
     * "SAS" and null gives "Virtual".
     */
    public String getDiskType(String type) {
        String toRet = "Virtual";
        try {
            int value = Integer.parseInt(type != null ? type : "0");
            switch (value) {
                case 1:
                    toRet = "SAS";
                    break;
                case 2:
                    toRet = "NL_SAS";
                    break;
                case 6:
                    toRet = "SAS_FLASH_2";
                    break;
                case 7:
                    toRet = "SAS_FLASH_3";
                    break;
                case 8:
                    toRet = "SAS_FLASH_4";
                    break;
                case 9:
                    toRet = "SAS_FLASH_5";
                    break;
                case 50:
                    toRet = "Mixed";
                    break;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return toRet;
    }

    /**
     * Turns a numeric speed into a label, for example "1000" into "1Gbps". Null, zero and unmapped
     * values give "Auto"; a non-numeric value records a parser exception and also gives "Auto".
     */
    public String getEthernetPortSpeed(String speed) {
        String toRet = "Auto";
        try {
            int value = Integer.parseInt(speed != null ? speed : "0");
            switch (value) {
                case 10:
                    toRet = "10Mbps";
                    break;
                case 100:
                    toRet = "100Mbps";
                    break;
                case 1000:
                    toRet = "1Gbps";
                    break;
                case 10000:
                    toRet = "10Gbps";
                    break;
                case 40000:
                    toRet = "40Gbps";
                    break;
                case 100000:
                    toRet = "100Gbps";
                    break;
                case 1000000:
                    toRet = "1Tbps";
                    break;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return toRet;
    }

    // number of pages of 2000 entries needed to read the whole collection
    private int getPageCount(String url) {
        // 0 is returned when the count request fails, when parseJson gives back an empty map, or
        // when entryCount is missing or not a number, so callers then read no pages.
        int pageCount = 0;
        try {
            String response = this.util.sendGET(this.builder.url + url, this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            if (responseMap != null && responseMap.containsKey("entryCount")) {
                // String.valueOf turns a null count into "null", which parseLong rejects, so the
                // count falls back to 0.
                long totalCount = Long.parseLong(String.valueOf(responseMap.get("entryCount")));
                pageCount = (int) (totalCount / 2000);
                // Rounds up: 4500 entries give 4500 / 2000 = 2 pages with 500 left over, so 3
                // pages; exactly 4000 gives 2.
                pageCount = ((totalCount % 2000) > 0) ? pageCount + 1 : pageCount;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return pageCount;
    }

    /**
     * Codes 2 and 3 give "Ready" and "Faulted"; null, unmapped and unparsable codes also give
     * "Ready".
     */
    private String getSnapState(String state) {
        String toRet = "Ready";
        try {
            int value = Integer.parseInt(state != null ? state : "0");
            switch (value) {
                case 2:
                    toRet = "Ready";
                    break;
                case 3:
                    toRet = "Faulted";
                    break;
                case 6:
                    toRet = "Offline";
                    break;
                case 7:
                    toRet = "Invalid";
                    break;
                case 8:
                    toRet = "Initializing";
                    break;
                case 9:
                    toRet = "Destroying";
                    break;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return toRet;
    }

    /**
     * Maps the host type code; null, unmapped and unparsable values give "Unknown".
     */
    private String getHostType(String type) {
        String toRet = "Unknown";
        try {
            int value = Integer.parseInt(type != null ? type : "0");
            switch (value) {
                case 1:
                    toRet = "HostManual";
                    break;
                case 2:
                    toRet = "Subnet";
                    break;
                case 3:
                    toRet = "NetGroup";
                    break;
                case 4:
                    toRet = "RPA";
                    break;
                case 5:
                    toRet = "HostAuto";
                    break;
                case 255:
                    toRet = "VNXSanCopy";
                    break;
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addParserException(ex.getMessage());
        }
        return toRet;
    }

    /**
     * Returns one series per polled-data name that could be served, in the order of pdatas. Names
     * with no data add nothing, and a repeated name adds the same cached object again. An element
     * that is not a PolledData, or any other error, is only logged, and the loop goes on.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        Iterator iter = pdatas.iterator();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                // Each call may trigger a group fetch, and later monitors of the same group are
                // then served from the cache.
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                this.out.throwing(e);
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Picks the loader for a monitor name and adds that loader's series for the name, if there is
     * one, to sdcoList. Names not listed fall through and add nothing. A case label must equal a
     * graph name that its loader produces, or the monitor never yields data.
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
        switch (monitor) {
            // The CPU usage and block cache hit rates are answered by the CIFS loader because its
            // metric filter includes those paths.
            case "RAID_CPUUSAGE":
            case "Controller_Read_HitRate":
            case "Controller_Write_HitRate":
            case "Controller_Cifs_Read/sec":
            case "Controller_Cifs_Write/sec":
            case "Controller_Cifs_Read_Response_Time":
            case "Controller_Cifs_Write_Response_Time":
            case "Controller_Cifs_ReadIO/sec":
            case "Controller_Cifs_WriteIO/sec":
            case "Controller_Cifs_TotalIO/sec":
            case "Controller_Cifs_Total_Response_Time":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getCIFSStatsData();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            case "Controller_NFS_Read/sec":
            case "Controller_NFS_Write/sec":
            case "Controller_NFS_Read_Response_Time":
            case "Controller_NFS_Write_Response_Time":
            case "Controller_NFS_ReadIO/sec":
            case "Controller_NFS_WriteIO/sec":
            case "Controller_NFS_TotalIO/sec":
            case "Controller_NFS_Total_Response_Time":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getNFSStatsData();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            case "FileSystem_ReadIO":
            case "FileSystem_WriteIO":
            case "FileSystem_TotalIO":
            case "FileSystem_Reads":
            case "FileSystem_Writes":
            case "FileSystem_Bandwidth":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getFileSystemStatsData();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            // FileSystem_Utilization is not keyed in a map; it is the single fileSDCO series built
            // while the file system names load.
            case "FileSystem_Utilization":
                try {
                    // also fills fileSDCO with the file system utilization
                    this.getFileNameIdMap();
                    if (fileSDCO != null) {
                        sdcoList.add(fileSDCO);
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            case "Lun_Writes":
            case "Lun_Bandwidth":
            case "Lun_Reads":
            case "Lun_WriteIO":
            case "Lun_ReadIO":
            case "Lun_IOResponseTime":
            case "Lun_QUEUELENGTH":
            case "Lun_IOPS":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getLunStatsData();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            case "EthernetPORT_TOTALIOPS":
            case "EthernetPort_ReadIO":
            case "EthernetPort_WriteIO":
            case "EthernetPort_Reads":
            case "EthernetPort_Writes":
            case "EthernetPort_Bandwidth":
            // The two controller-level byte rates are served by the network loader because their
            // paths are in its filter.
            case "StorageAPI_Controller Reads/sec":
            case "StorageAPI_Controller Writes/sec":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getNetworkStatMap();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            case "Replication_ReadData/sec":
            case "Replication_WriteData/sec":
            case "Replication_TotalData/sec":
            // Controller temperature comes from the real-time query that the replication loader
            // creates.
            case "Controller_Temperature":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getReplicationStatData();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            // Memory usage has its own cached series rather than a map lookup.
            case "RAID_MEMORYUSAGE":
                try {
                    StorageDataCollectionObject sdco = getMemoryStatsData();
                    if (sdco != null) {
                        sdcoList.add(sdco);
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            case "Storage_Disk Throughput":
            case "Disk_Latency":
            case "Disk_READBANDWIDTH":
            case "Disk_WRITEBANDWIDTH":
            case "StorageAPI_Disk Writes/sec":
            case "StorageAPI_Disk Reads/sec":
                try {
                    Map<String, StorageDataCollectionObject> map = this.getDiskStatsData();
                    if (map != null && map.containsKey(monitor)) {
                        sdcoList.add(map.get(monitor));
                    }
                } catch (Exception e) {
                    this.out.throwing(e);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
                }
                break;
            // Pool utilization is not cached, so every call here sends a new pool request.
            case "Storagepool_Utilization":
                try {
                    StorageDataCollectionObject spSdco = getPoolUtilization();
                    if (spSdco != null) {
                        sdcoList.add(spSdco);
                    }
                } catch (Exception ex) {
                    this.out.throwing(ex);
                    this.exception.addException(StorageException.Type.Internal, StorageAPIConstants.MONITOR_OPERATION, ex.getMessage());
                }
                break;
        }
    }

    /**
     * Loads the disk id-to-name map once. Because the reload test is only for null, a response
     * with no entries still caches an empty map, and later calls keep using it.
     */
    private Map<String, String> getDiskNameIdMap() {
        if (diskIdNameMap == null) {
            try {
                String response = this.util.sendGET(this.builder.url + "/api/types/disk/instances?with_entrycount=true&compact=true&fields=name", this.requestHeader, this.builder.timeout, this.builder.localContext);
                Map responseMap = parseJson(response);
                // The null default means a failed parse leaves diskIdNameMap null, so
                // getDiskStatsData skips the metric request and a later call tries again.
                List responseList = (List) responseMap.getOrDefault("entries", null);
                if (responseList != null) {
                    diskIdNameMap = new HashMap<>();
                    for (int i = 0; i < responseList.size(); i++) {
                        Map map = this.util.getMapFromList(responseList, i);
                        if (map != null && map.containsKey("content")) {
                            Map contentMap = this.util.getMapFromMap(map, "content");
                            if (contentMap != null) {
                                diskIdNameMap.put(this.util.getStringFromMap(contentMap, "id"), this.util.getStringFromMap(contentMap, "name"));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return diskIdNameMap;
    }

    /**
     * Loads the port id-to-name map once, with the same null-only reload rule as getDiskNameIdMap,
     * so an empty result is kept for the rest of the instance's life.
     */
    private Map<String, String> getPortNameIdMap() {
        if (portIdNameMap == null) {
            try {
                String response = this.util.sendGET(this.builder.url + "/api/types/ethernetPort/instances?with_entrycount=true&compact=true&fields=name", this.requestHeader, this.builder.timeout, this.builder.localContext);
                Map responseMap = parseJson(response);
                List responseList = (List) responseMap.getOrDefault("entries", null);
                if (responseList != null) {
                    portIdNameMap = new HashMap<>();
                    for (int i = 0; i < responseList.size(); i++) {
                        Map map = this.util.getMapFromList(responseList, i);
                        if (map != null && map.containsKey("content")) {
                            Map contentMap = this.util.getMapFromMap(map, "content");
                            if (contentMap != null) {
                                portIdNameMap.put(this.util.getStringFromMap(contentMap, "id"), this.util.getStringFromMap(contentMap, "name"));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return portIdNameMap;
    }

    /**
     * Loads the storage processor id-to-name map, reloading while it is null or empty. parseJson
     * always yields a list here, so the result is a map, possibly empty, and the metric loaders
     * fall back to raw ids for any missing name.
     */
    private Map<String, String> getSpNameIdMap() {
        if (spIdNameMap == null || spIdNameMap.isEmpty()) {
            try {
                String response = this.util.sendGET(this.builder.url + "/api/types/storageProcessor/instances?with_entrycount=true&compact=true&fields=name", this.requestHeader, this.builder.timeout, this.builder.localContext);
                Map responseMap = parseJson(response);
                List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
                if (responseList != null) {
                    spIdNameMap = new HashMap<>();
                    for (int i = 0; i < responseList.size(); i++) {
                        Map map = this.util.getMapFromList(responseList, i);
                        if (map != null && map.containsKey("content")) {
                            Map contentMap = this.util.getMapFromMap(map, "content");
                            String id = this.util.getStringFromMap(contentMap, "id");
                            String name = this.util.getStringFromMap(contentMap, "name");
                            // Pairs with a null id or null name are skipped instead of being
                            // stored.
                            if (id != null && name != null) {
                                spIdNameMap.put(id, name);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return spIdNameMap;
    }

    /**
     * Builds the controller-level CIFS, CPU and cache hit series from one metricValue request,
     * keyed by graph name. The result is cached while non-empty; when the request yields no
     * entries the map stays null or empty and the next call sends the request again.
     */
    private Map<String, StorageDataCollectionObject> getCIFSStatsData() {
        if (cifsStatsMap == null || cifsStatsMap.isEmpty()) {
            try {
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    // The filter ORs path-equality tests for the same eleven paths that the switch
                    // below accepts; a new path needs an entry here, in getPathGraphMap and in the
                    // switch.
                    String response = this.util.sendGET(this.builder.url + "/api/types/metricValue/instances?compact=true&per_page=1&filter=(path+eq+%22sp.%2A.cifs.global.basic.readBytesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.readResponseTime%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.readsRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.totalIoCallsRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writeResponseTime%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.writesRate%22)+OR+(path+eq+%22sp.%2A.cifs.global.basic.totalIoTimeRate%22)+OR+(path+eq+%22sp.%2A.blockCache.global.summary.readHitsRate%22)+OR+(path+eq+%22sp.%2A.blockCache.global.summary.writeHitsRate%22)+OR+(path+eq+%22sp.%2A.cpu.summary.utilization%22)", this.requestHeader, this.builder.timeout, this.builder.localContext);
                    // The response is parsed directly instead of through parseJson, so a null or
                    // malformed body throws into the catch below and is recorded as a monitor
                    // exception.
                    Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List entriesList = this.util.getListFromMap(responseMap, "entries");
                    if (entriesList != null && !entriesList.isEmpty()) {
                        cifsStatsMap = new HashMap<>();
                        for (int i = 0; i < entriesList.size(); i++) {
                            Map map = this.util.getMapFromList(entriesList, i);
                            if (map.containsKey("content")) {
                                Map contentMap = this.util.getMapFromMap(map, "content");
                                String path = this.util.getStringFromMap(contentMap, "path");
                                Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                StorageDataCollectionObject sdco = null;
                                // A path must be known to getPathGraphMap and carry a values map,
                                // or the entry is skipped.
                                if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                    String graphName = this.getPathGraphMap().get(path);
                                    if (graphName != null) {
                                        sdco = new StorageDataCollectionObject(graphName);
                                        switch (path) {
                                            case "sp.*.cpu.summary.utilization":
                                            case "sp.*.cifs.global.basic.writesRate":
                                            case "sp.*.cifs.global.basic.writeResponseTime":
                                            case "sp.*.cifs.global.basic.writeBytesRate":
                                            case "sp.*.cifs.global.basic.totalIoTimeRate":
                                            case "sp.*.cifs.global.basic.totalIoCallsRate":
                                            case "sp.*.cifs.global.basic.readsRate":
                                            case "sp.*.cifs.global.basic.readResponseTime":
                                            case "sp.*.cifs.global.basic.readBytesRate":
                                            case "sp.*.blockCache.global.summary.writeHitsRate":
                                            case "sp.*.blockCache.global.summary.readHitsRate":
                                                // The values map is keyed by storage processor id.
                                                // With values {"id1": 42.0} and spMap {"id1":
                                                // "Controller A"}, the series gets the row
                                                // "Controller A" 42.0; an id not in spMap stays
                                                // "id1".
                                                for (Object id : valuesMap.keySet()) {
                                                    String name = spMap.get(id.toString());
                                                    name = name == null ? id.toString() : name;
                                                    sdco.addMapToList(name, valuesMap.get(id));
                                                }
                                                // Keyed by graph name, which is the same text
                                                // monitordetails looks up.
                                                cifsStatsMap.put(graphName, sdco);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return cifsStatsMap;
    }

    /**
     * Builds the eight controller-level NFS series from one metricValue request, with the same
     * caching, labelling and error handling as getCIFSStatsData.
     */
    private Map<String, StorageDataCollectionObject> getNFSStatsData() {
        if (nfsStatsMap == null || nfsStatsMap.isEmpty()) {
            try {
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    String response = this.util.sendGET(this.builder.url + "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.nfs.basic.readBytesRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.readResponseTime%22)+OR+(path+eq+%22sp.%2A.nfs.basic.readsRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.totalIoCallsRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.totalIoTimeRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writeResponseTime%22)+OR+(path+eq+%22sp.%2A.nfs.basic.writesRate%22)", this.requestHeader, this.builder.timeout, this.builder.localContext);
                    Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                    List entriesList = this.util.getListFromMap(responseMap, "entries");
                    if (entriesList != null && !entriesList.isEmpty()) {
                        nfsStatsMap = new HashMap<>();
                        for (int i = 0; i < entriesList.size(); i++) {
                            Map map = this.util.getMapFromList(entriesList, i);
                            if (map.containsKey("content")) {
                                Map contentMap = this.util.getMapFromMap(map, "content");
                                String path = this.util.getStringFromMap(contentMap, "path");
                                Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                StorageDataCollectionObject sdco = null;
                                if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                    String graphName = this.getPathGraphMap().get(path);
                                    if (graphName != null) {
                                        sdco = new StorageDataCollectionObject(graphName);
                                        switch (path) {
                                            case "sp.*.nfs.basic.writesRate":
                                            case "sp.*.nfs.basic.writeResponseTime":
                                            case "sp.*.nfs.basic.writeBytesRate":
                                            case "sp.*.nfs.basic.totalIoTimeRate":
                                            case "sp.*.nfs.basic.totalIoCallsRate":
                                            case "sp.*.nfs.basic.readsRate":
                                            case "sp.*.nfs.basic.readResponseTime":
                                            case "sp.*.nfs.basic.readBytesRate":
                                                for (Object id : valuesMap.keySet()) {
                                                    String name = spMap.get(id.toString());
                                                    name = name == null ? id.toString() : name;
                                                    sdco.addMapToList(name, valuesMap.get(id));
                                                }
                                                nfsStatsMap.put(graphName, sdco);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return nfsStatsMap;
    }

    /**
     * Builds the per-file-system rate series from one metricValue request and derives two more:
     * FileSystem_TotalIO sums the read and write operation rates, and FileSystem_Bandwidth sums
     * the read and write byte rates for each row. The result is cached while non-empty.
     */
    private Map<String, StorageDataCollectionObject> getFileSystemStatsData() {
        if (fileStatsMap == null || fileStatsMap.isEmpty()) {
            try {
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    // getFileNameIdMap also rebuilds fileSDCO when it reloads, so this call can
                    // refresh the utilization series as a side effect.
                    Map<String, String> fileSysMap = this.getFileNameIdMap();
                    if (fileSysMap != null) {
                        String response = this.util.sendGET(this.builder.url + "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.storage.filesystem.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.filesystem.%2A.writesRate%22)", this.requestHeader, this.builder.timeout, this.builder.localContext);
                        Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                        List entriesList = this.util.getListFromMap(responseMap, "entries");
                        if (entriesList != null && !entriesList.isEmpty()) {
                            Map<String, Double> totalIOMap = new HashMap<>();
                            Map<String, Double> totalBandwidth = new HashMap<>();
                            fileStatsMap = new HashMap<>();
                            for (int i = 0; i < entriesList.size(); i++) {
                                Map map = this.util.getMapFromList(entriesList, i);
                                if (map.containsKey("content")) {
                                    Map contentMap = this.util.getMapFromMap(map, "content");
                                    String path = this.util.getStringFromMap(contentMap, "path");
                                    Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                    if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                        String graphName = this.getPathGraphMap().get(path);
                                        if (graphName != null) {
                                            switch (path) {
                                                case "sp.*.storage.filesystem.*.writesRate":
                                                case "sp.*.storage.filesystem.*.writeBytesRate":
                                                case "sp.*.storage.filesystem.*.readsRate":
                                                case "sp.*.storage.filesystem.*.readBytesRate":
                                                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphName);
                                                    // These values nest two levels deep: storage
                                                    // processor id, then file system id, then the rate.
                                                    for (Object spid : valuesMap.keySet()) {
                                                        String spName = spMap.get(spid.toString());
                                                        spName = spName == null ? spid.toString() : spName;
                                                        Map fileDataMap = this.util.getMapFromMap(valuesMap, spid.toString());
                                                        if (fileDataMap != null) {
                                                            for (Object fileId : fileDataMap.keySet()) {
                                                                String fileName = fileSysMap.get(fileId.toString());
                                                                fileName = fileName == null ? fileId.toString() : fileName;
                                                                Double value = Double.parseDouble(fileDataMap.get(fileId).toString());
                                                                // Row keys join the file system name and the storage
                                                                // processor name with an underscore, for example
                                                                // "fs1_Controller A"; unknown ids stay as raw ids.
                                                                sdco.addMapToList(fileName + "_" + spName, value);
                                                                // operation rates add up to total IO, byte rates to bandwidth
                                                                if (path.equals("sp.*.storage.filesystem.*.readsRate") || path.equals("sp.*.storage.filesystem.*.writesRate")) {
                                                                    Double current = totalIOMap.getOrDefault(fileName + "_" + spName, 0.0);
                                                                    totalIOMap.put(fileName + "_" + spName, value + current);
                                                                } else {
                                                                    Double current = totalBandwidth.getOrDefault(fileName + "_" + spName, 0.0);
                                                                    totalBandwidth.put(fileName + "_" + spName, value + current);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    fileStatsMap.put(graphName, sdco);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The totals are added after all entries, so readsRate 30 and
                            // writesRate 20 for "fs1_Controller A" give a FileSystem_TotalIO row
                            // of 50.0.
                            if (!totalIOMap.isEmpty()) {
                                StorageDataCollectionObject sdco = new StorageDataCollectionObject("FileSystem_TotalIO");
                                for (String name : totalIOMap.keySet()) {
                                    sdco.addMapToList(name, totalIOMap.get(name));
                                }
                                fileStatsMap.put("FileSystem_TotalIO", sdco);
                            }
                            if (!totalBandwidth.isEmpty()) {
                                StorageDataCollectionObject sdco = new StorageDataCollectionObject("FileSystem_Bandwidth");
                                for (String name : totalBandwidth.keySet()) {
                                    sdco.addMapToList(name, totalBandwidth.get(name));
                                }
                                fileStatsMap.put("FileSystem_Bandwidth", sdco);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return fileStatsMap;
    }

    /**
     * Builds the per-disk series from one metricValue request with the same two-level nesting and
     * "diskName_spName" row keys as the file system loader, but with no derived totals. The result
     * is cached while non-empty.
     */
    private Map<String, StorageDataCollectionObject> getDiskStatsData() {
        if (diskStatsMap == null || diskStatsMap.isEmpty()) {
            try {
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    // Despite the variable name, this holds disk id-to-name pairs from
                    // getDiskNameIdMap; a null result skips the metric request.
                    Map<String, String> fileSysMap = this.getDiskNameIdMap();
                    if (fileSysMap != null) {
                        String response = this.util.sendGET(this.builder.url + "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.physical.disk.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.responseTime%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.totalCallsRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.physical.disk.%2A.writesRate%22)", this.requestHeader, this.builder.timeout, this.builder.localContext);
                        Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                        List entriesList = this.util.getListFromMap(responseMap, "entries");
                        if (entriesList != null && !entriesList.isEmpty()) {
                            diskStatsMap = new HashMap<>();
                            for (int i = 0; i < entriesList.size(); i++) {
                                Map map = this.util.getMapFromList(entriesList, i);
                                if (map.containsKey("content")) {
                                    Map contentMap = this.util.getMapFromMap(map, "content");
                                    String path = this.util.getStringFromMap(contentMap, "path");
                                    Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                    if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                        String graphName = this.getPathGraphMap().get(path);
                                        if (graphName != null && valuesMap != null) {
                                            switch (path) {
                                                case "sp.*.physical.disk.*.readBytesRate":
                                                case "sp.*.physical.disk.*.readsRate":
                                                case "sp.*.physical.disk.*.writesRate":
                                                case "sp.*.physical.disk.*.writeBytesRate":
                                                case "sp.*.physical.disk.*.totalCallsRate":
                                                case "sp.*.physical.disk.*.responseTime":
                                                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphName);
                                                    for (Object spid : valuesMap.keySet()) {
                                                        String spName = spMap.get(spid.toString());
                                                        spName = spName == null ? spid.toString() : spName;
                                                        Map diskDataMap = this.util.getMapFromMap(valuesMap, spid.toString());
                                                        if (diskDataMap != null) {
                                                            for (Object fileId : diskDataMap.keySet()) {
                                                                String diskName = fileSysMap.get(fileId.toString());
                                                                diskName = diskName == null ? fileId.toString() : diskName;
                                                                Double value = Double.parseDouble(diskDataMap.get(fileId).toString());
                                                                // A value that Double.parseDouble rejects throws out
                                                                // of the whole loop, and the catch below records it;
                                                                // series finished before that point stay in
                                                                // diskStatsMap.
                                                                sdco.addMapToList(diskName + "_" + spName, value);
                                                            }
                                                        }
                                                    }
                                                    diskStatsMap.put(graphName, sdco);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return diskStatsMap;
    }

    // maps Unity metric paths to the monitor (graph) names
    private Map<String, String> getPathGraphMap() {
        // Built once and never changed. It decides which returned paths are kept and the graph
        // name each series gets, and those names must equal the case labels in monitordetails. The
        // derived totals, the memory, pool and file system utilization series are named in their
        // own methods, not here.
        if (pathGraphMap == null) {
            this.pathGraphMap = new HashMap<>();
            this.pathGraphMap.put("sp.*.cpu.summary.utilization", "RAID_CPUUSAGE");
            this.pathGraphMap.put("sp.*.cifs.global.basic.writesRate", "Controller_Cifs_WriteIO/sec");
            this.pathGraphMap.put("sp.*.cifs.global.basic.writeResponseTime", "Controller_Cifs_Write_Response_Time");
            this.pathGraphMap.put("sp.*.cifs.global.basic.writeBytesRate", "Controller_Cifs_Write/sec");
            this.pathGraphMap.put("sp.*.blockCache.global.summary.readHitsRate", "Controller_Read_HitRate");
            this.pathGraphMap.put("sp.*.blockCache.global.summary.writeHitsRate", "Controller_Write_HitRate");
            this.pathGraphMap.put("sp.*.cifs.global.basic.readBytesRate", "Controller_Cifs_Read/sec");
            this.pathGraphMap.put("sp.*.cifs.global.basic.readResponseTime", "Controller_Cifs_Read_Response_Time");
            this.pathGraphMap.put("sp.*.cifs.global.basic.readsRate", "Controller_Cifs_ReadIO/sec");
            this.pathGraphMap.put("sp.*.cifs.global.basic.totalIoCallsRate", "Controller_Cifs_TotalIO/sec");
            this.pathGraphMap.put("sp.*.cifs.global.basic.totalIoTimeRate", "Controller_Cifs_Total_Response_Time");
            this.pathGraphMap.put("sp.*.nfs.basic.writesRate", "Controller_NFS_WriteIO/sec");
            this.pathGraphMap.put("sp.*.nfs.basic.writeResponseTime", "Controller_NFS_Write_Response_Time");
            this.pathGraphMap.put("sp.*.nfs.basic.writeBytesRate", "Controller_NFS_Write/sec");
            this.pathGraphMap.put("sp.*.nfs.basic.totalIoTimeRate", "Controller_NFS_Total_Response_Time");
            this.pathGraphMap.put("sp.*.nfs.basic.totalIoCallsRate", "Controller_NFS_TotalIO/sec");
            this.pathGraphMap.put("sp.*.nfs.basic.readsRate", "Controller_NFS_ReadIO/sec");
            this.pathGraphMap.put("sp.*.nfs.basic.readResponseTime", "Controller_NFS_Read_Response_Time");
            this.pathGraphMap.put("sp.*.nfs.basic.readBytesRate", "Controller_NFS_Read/sec");
            this.pathGraphMap.put("sp.*.storage.filesystem.*.writesRate", "FileSystem_WriteIO");
            this.pathGraphMap.put("sp.*.storage.filesystem.*.writeBytesRate", "FileSystem_Writes");
            this.pathGraphMap.put("sp.*.storage.filesystem.*.readsRate", "FileSystem_ReadIO");
            this.pathGraphMap.put("sp.*.storage.filesystem.*.readBytesRate", "FileSystem_Reads");
            this.pathGraphMap.put("sp.*.storage.lun.*.writesRate", "Lun_WriteIO");
            this.pathGraphMap.put("sp.*.storage.lun.*.writeBytesRate", "Lun_Writes");
            this.pathGraphMap.put("sp.*.storage.lun.*.totalCallsRate", "Lun_IOPS");
            this.pathGraphMap.put("sp.*.storage.lun.*.responseTime", "Lun_IOResponseTime");
            this.pathGraphMap.put("sp.*.storage.lun.*.readsRate", "Lun_ReadIO");
            this.pathGraphMap.put("sp.*.storage.lun.*.readBytesRate", "Lun_Reads");
            this.pathGraphMap.put("sp.*.storage.lun.*.queueLength", "Lun_QUEUELENGTH");
            this.pathGraphMap.put("sp.*.net.device.*.pktsInRate", "EthernetPort_ReadIO");
            this.pathGraphMap.put("sp.*.net.device.*.pktsOutRate", "EthernetPort_WriteIO");
            this.pathGraphMap.put("sp.*.net.device.*.bytesInRate", "EthernetPort_Reads");
            this.pathGraphMap.put("sp.*.net.device.*.bytesOutRate", "EthernetPort_Writes");
            this.pathGraphMap.put("sp.*.net.basic.outBytesRate", "StorageAPI_Controller Writes/sec");
            this.pathGraphMap.put("sp.*.net.basic.inBytesRate", "StorageAPI_Controller Reads/sec");
            this.pathGraphMap.put("sp.*.physical.disk.*.responseTime", "Disk_Latency");
            this.pathGraphMap.put("sp.*.physical.disk.*.totalCallsRate", "Storage_Disk Throughput");
            this.pathGraphMap.put("sp.*.physical.disk.*.readsRate", "StorageAPI_Disk Reads/sec");
            this.pathGraphMap.put("sp.*.physical.disk.*.writesRate", "StorageAPI_Disk Writes/sec");
            this.pathGraphMap.put("sp.*.physical.disk.*.readBytesRate", "Disk_READBANDWIDTH");
            this.pathGraphMap.put("sp.*.physical.disk.*.writeBytesRate", "Disk_WRITEBANDWIDTH");
            this.pathGraphMap.put("sp.*.replication.session.*.transfer.*.readDiskRate", "Replication_ReadData/sec");
            this.pathGraphMap.put("sp.*.replication.session.*.transfer.*.writeDiskRate", "Replication_WriteData/sec");
            this.pathGraphMap.put("sp.*.replication.session.*.transfer.*.transferRate", "Replication_TotalData/sec");
            this.pathGraphMap.put("sp.*.platform.storageProcessorTemperature", "Controller_Temperature");
        }
        return this.pathGraphMap;
    }

    /**
     * Reloads file system names page by page while the map is null or empty, and in the same pass
     * rebuilds fileSDCO with one utilization percentage per file system. Each entry has its own
     * try, so a failure on one entry does not stop the others.
     */
    private Map<String, String> getFileNameIdMap() {
        if (fsIdNameMap == null || fsIdNameMap.isEmpty()) {
            try {
                String queryParams = "&per_page=2000&fields=name,sizeTotal,sizeUsed";
                int count = this.getPageCount("/api/types/filesystem/instances?with_entrycount=true&compact=true");
                // Both are replaced before the pages are read, so a zero page count leaves an
                // empty name map, which triggers a reload on the next call, and an empty but
                // non-null fileSDCO.
                fsIdNameMap = new HashMap<>();
                fileSDCO = new StorageDataCollectionObject("FileSystem_Utilization");
                for (int i = 1; i <= count; i++) {
                    String url = "/api/types/filesystem/instances?with_entrycount=true&compact=true" + queryParams + "&page=" + i;
                    String response = this.util.sendGET(this.builder.url + url, this.requestHeader, this.builder.timeout, this.builder.localContext);
                    Map responseMap = parseJson(response);
                    List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
                    for (int j = 0; j < responseList.size(); j++) {
                        try {
                            Map map = this.util.getMapFromList(responseList, j);
                            if (map != null && map.containsKey("content")) {
                                Map contentMap = this.util.getMapFromMap(map, "content");
                                if (contentMap != null) {
                                    String id = this.util.getStringFromMap(contentMap, "id");
                                    String name = this.util.getStringFromMap(contentMap, "name");
                                    // The name is stored before the sizes are parsed, so a file
                                    // system whose sizes fail to parse still gets labelled in the
                                    // rate series.
                                    fsIdNameMap.put(id, name);
                                    long totalCapacity = Long.parseLong(this.util.getStringFromMap(contentMap, "sizeTotal"));
                                    long usedCapacity = Long.parseLong(this.util.getStringFromMap(contentMap, "sizeUsed"));
                                    // The product and quotient are long arithmetic, so the
                                    // percentage is a whole number before becoming a double: 250
                                    // used of 1000 gives 25.0, and 333 of 1000 gives 33.0. A total
                                    // of 0 throws, and the catch records a parser exception for
                                    // that entry. The local name shadows the util field, which is
                                    // why the loop calls this.util.
                                    double util = (usedCapacity * 100) / totalCapacity;
                                    fileSDCO.addMapToList(name, util);
                                }
                            }
                        } catch (Exception ex) {
                            this.out.throwing(ex);
                            this.exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, ex.getMessage());
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return fsIdNameMap;
    }

    /**
     * Loads LUN id-to-name pairs page by page while the map is null or empty, using per-entry
     * error handling; a zero page count leaves an empty map and a reload on the next call.
     */
    private Map<String, String> getLunNameIDMap() {
        if (lunIdNameMap == null || lunIdNameMap.isEmpty()) {
            try {
                String queryParams = "&per_page=2000&fields=name";
                int count = getPageCount("/api/types/lun/instances?with_entrycount=true&compact=true");
                lunIdNameMap = new HashMap<>();
                for (int i = 1; i <= count; i++) {
                    String url = "/api/types/lun/instances?with_entrycount=true&compact=true" + queryParams + "&page=" + i;
                    String response = this.util.sendGET(this.builder.url + url, this.requestHeader, this.builder.timeout, this.builder.localContext);
                    Map responseMap = parseJson(response);
                    List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
                    for (int j = 0; j < responseList.size(); j++) {
                        try {
                            Map map = this.util.getMapFromList(responseList, j);
                            if (map != null && map.containsKey("content")) {
                                Map contentMap = this.util.getMapFromMap(map, "content");
                                if (contentMap != null) {
                                    lunIdNameMap.put(this.util.getStringFromMap(contentMap, "id"), this.util.getStringFromMap(contentMap, "name"));
                                }
                            }
                        } catch (Exception ex) {
                            this.out.throwing(ex);
                            this.exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, ex.getMessage());
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return lunIdNameMap;
    }

    /**
     * Builds the per-LUN series from one metricValue request with "lunName_spName" row keys, and
     * derives Lun_Bandwidth as the sum of the read and write byte rates per row. The result is
     * cached while non-empty.
     */
    private Map<String, StorageDataCollectionObject> getLunStatsData() {
        if (lunStatsMap == null || lunStatsMap.isEmpty()) {
            try {
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    Map<String, String> lunNameMap = this.getLunNameIDMap();
                    if (lunNameMap != null) {
                        String response = this.util.sendGET(this.builder.url + "/api/types/metricValue/instances?per_page=1&compact=true&filter=(path+eq+%22sp.%2A.storage.lun.%2A.queueLength%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.readBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.readsRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.totalCallsRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.writeBytesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.writesRate%22)+OR+(path+eq+%22sp.%2A.storage.lun.%2A.responseTime%22)", this.requestHeader, this.builder.timeout, this.builder.localContext);
                        Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                        List entriesList = this.util.getListFromMap(responseMap, "entries");
                        if (entriesList != null && !entriesList.isEmpty()) {
                            Map<String, Double> totalBandwidth = new HashMap<>();
                            lunStatsMap = new HashMap<>();
                            for (int i = 0; i < entriesList.size(); i++) {
                                Map map = this.util.getMapFromList(entriesList, i);
                                if (map.containsKey("content")) {
                                    Map contentMap = this.util.getMapFromMap(map, "content");
                                    String path = this.util.getStringFromMap(contentMap, "path");
                                    Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                    if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                        String graphName = this.getPathGraphMap().get(path);
                                        if (graphName != null) {
                                            switch (path) {
                                                case "sp.*.storage.lun.*.queueLength":
                                                case "sp.*.storage.lun.*.readBytesRate":
                                                case "sp.*.storage.lun.*.readsRate":
                                                case "sp.*.storage.lun.*.writeBytesRate":
                                                case "sp.*.storage.lun.*.writesRate":
                                                case "sp.*.storage.lun.*.responseTime":
                                                case "sp.*.storage.lun.*.totalCallsRate":
                                                    StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphName);
                                                    for (Object spid : valuesMap.keySet()) {
                                                        String spName = spMap.get(spid.toString());
                                                        spName = spName == null ? spid.toString() : spName;
                                                        Map fileDataMap = this.util.getMapFromMap(valuesMap, spid.toString());
                                                        if (fileDataMap != null) {
                                                            for (Object lunId : fileDataMap.keySet()) {
                                                                String lunName = lunNameMap.get(lunId.toString());
                                                                lunName = lunName == null ? lunId.toString() : lunName;
                                                                Double value = Double.parseDouble(fileDataMap.get(lunId).toString());
                                                                sdco.addMapToList(lunName + "_" + spName, value);
                                                                // Only the two byte-rate paths feed the total:
                                                                // readBytesRate 100 and writeBytesRate 50 for one
                                                                // row give a Lun_Bandwidth of 150.0.
                                                                if (path.equals("sp.*.storage.lun.*.readBytesRate") || path.equals("sp.*.storage.lun.*.writeBytesRate")) {
                                                                    Double current = totalBandwidth.getOrDefault(lunName + "_" + spName, 0.0);
                                                                    totalBandwidth.put(lunName + "_" + spName, value + current);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    lunStatsMap.put(graphName, sdco);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Lun_Bandwidth is added only when some byte-rate value was seen.
                            if (!totalBandwidth.isEmpty()) {
                                StorageDataCollectionObject sdco = new StorageDataCollectionObject("Lun_Bandwidth");
                                for (String name : totalBandwidth.keySet()) {
                                    sdco.addMapToList(name, totalBandwidth.get(name));
                                }
                                lunStatsMap.put("Lun_Bandwidth", sdco);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return lunStatsMap;
    }

    /**
     * Builds the per-port and controller-level network series from one metricValue request. Port
     * values nest by storage processor and then port id, while the basic in and out rates are flat
     * per storage processor. It derives EthernetPORT_TOTALIOPS from the packet rates and
     * EthernetPort_Bandwidth from the byte rates. The result is cached while non-empty.
     */
    private Map<String, StorageDataCollectionObject> getNetworkStatMap() {
        if (networkStatsMap == null || networkStatsMap.isEmpty()) {
            try {
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    Map<String, String> ethPortName = this.getPortNameIdMap();
                    if (ethPortName != null) {
                        String response = this.util.sendGET(this.builder.url + "/api/types/metricValue/instances?compact=true&per_page=1&filter=(path+eq+%22sp.%2A.net.device.%2A.bytesInRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.bytesOutRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.pktsInRate%22)+OR+(path+eq+%22sp.%2A.net.device.%2A.pktsOutRate%22)+OR+(path+eq+%22sp.%2A.net.basic.inBytesRate%22)+OR+(path+eq+%22sp.%2A.net.basic.outBytesRate%22)", this.requestHeader, this.builder.timeout, this.builder.localContext);
                        Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                        List entriesList = this.util.getListFromMap(responseMap, "entries");
                        if (entriesList != null && !entriesList.isEmpty()) {
                            Map<String, Double> totalIOMap = new HashMap<>();
                            Map<String, Double> totalBandwidth = new HashMap<>();
                            networkStatsMap = new HashMap<>();
                            for (int i = 0; i < entriesList.size(); i++) {
                                Map map = this.util.getMapFromList(entriesList, i);
                                if (map.containsKey("content")) {
                                    Map contentMap = this.util.getMapFromMap(map, "content");
                                    String path = this.util.getStringFromMap(contentMap, "path");
                                    Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                    if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                        String graphName = this.getPathGraphMap().get(path);
                                        if (graphName != null) {
                                            // The series is created before the switch because both
                                            // case groups fill it; a path known to the map but
                                            // handled by neither case is dropped.
                                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphName);
                                            switch (path) {
                                                case "sp.*.net.device.*.pktsOutRate":
                                                case "sp.*.net.device.*.pktsInRate":
                                                case "sp.*.net.device.*.bytesOutRate":
                                                case "sp.*.net.device.*.bytesInRate":
                                                    // Row keys are "portName_spName"; with pktsInRate 10
                                                    // and pktsOutRate 5 for one row,
                                                    // EthernetPORT_TOTALIOPS gets 15.0.
                                                    for (Object spid : valuesMap.keySet()) {
                                                        String spName = spMap.get(spid.toString());
                                                        spName = spName == null ? spid.toString() : spName;
                                                        Map fileDataMap = this.util.getMapFromMap(valuesMap, spid.toString());
                                                        if (fileDataMap != null) {
                                                            for (Object portId : fileDataMap.keySet()) {
                                                                String portName = ethPortName.get(portId.toString());
                                                                portName = portName == null ? portId.toString() : portName;
                                                                Double value = Double.parseDouble(fileDataMap.get(portId).toString());
                                                                sdco.addMapToList(portName + "_" + spName, value);
                                                                // packet rates add up to total IOPS, byte rates to bandwidth
                                                                if (path.equals("sp.*.net.device.*.pktsOutRate") || path.equals("sp.*.net.device.*.pktsInRate")) {
                                                                    Double current = totalIOMap.getOrDefault(portName + "_" + spName, 0.0);
                                                                    totalIOMap.put(portName + "_" + spName, value + current);
                                                                } else {
                                                                    Double current = totalBandwidth.getOrDefault(portName + "_" + spName, 0.0);
                                                                    totalBandwidth.put(portName + "_" + spName, value + current);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    networkStatsMap.put(graphName, sdco);
                                                    break;
                                                case "sp.*.net.basic.outBytesRate":
                                                case "sp.*.net.basic.inBytesRate":
                                                    // Controller-level values are keyed only by storage
                                                    // processor id, so rows carry just that controller's
                                                    // name.
                                                    for (Object id : valuesMap.keySet()) {
                                                        String name = spMap.get(id.toString());
                                                        name = name == null ? id.toString() : name;
                                                        sdco.addMapToList(name, valuesMap.get(id));
                                                    }
                                                    networkStatsMap.put(graphName, sdco);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The totals are written after every entry has been seen, so each row
                            // holds the sum of both directions.
                            if (!totalIOMap.isEmpty()) {
                                StorageDataCollectionObject sdco = new StorageDataCollectionObject("EthernetPORT_TOTALIOPS");
                                for (String name : totalIOMap.keySet()) {
                                    sdco.addMapToList(name, totalIOMap.get(name));
                                }
                                networkStatsMap.put("EthernetPORT_TOTALIOPS", sdco);
                            }
                            if (!totalBandwidth.isEmpty()) {
                                StorageDataCollectionObject sdco = new StorageDataCollectionObject("EthernetPort_Bandwidth");
                                for (String name : totalBandwidth.keySet()) {
                                    sdco.addMapToList(name, totalBandwidth.get(name));
                                }
                                networkStatsMap.put("EthernetPort_Bandwidth", sdco);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return networkStatsMap;
    }

    // registers a real-time metric query and returns its id, or null when it could not be created
    private String createRealTimeStat(Map bodyMap) {
        // Registers a real-time metric query for the paths and interval in bodyMap and returns the
        // new query id from the response content. It returns null without sending anything when
        // builder.header holds no CSRF token, and null after any request or parse failure, which
        // is recorded as a monitor exception.
        try {
            // The header set is cloned so that the CSRF token is added only to this POST and
            // requestHeader stays unchanged for the GETs.
            Properties headerProps = (Properties) this.requestHeader.clone();
            if (builder.header == null) {
                return null;
            }
            headerProps.setProperty("EMC-CSRF-TOKEN", builder.header.getValue());
            StringEntity entity = new StringEntity(this.apiUtil.mapToJSON(bodyMap));
            String response = this.util.sendPOST(this.builder.url + "/api/types/metricRealTimeQuery/instances?compact=true", headerProps, this.builder.timeout, entity, this.builder.localContext);
            Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
            Map contentMap = this.util.getMapFromMap(responseMap, "content");
            // The id is read from the response's "content" map, the same key the collection
            // entries use.
            return this.util.getStringFromMap(contentMap, "id");
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }
        return null;
    }

    /**
     * Creates a real-time query for controller temperature and three replication transfer rates,
     * then reads its results by query id. Replication values nest by storage processor, then
     * session id, then a map whose "current" value is kept; temperature is flat per storage
     * processor. Every call made while the cache is empty registers a new real-time query.
     */
    private Map<String, StorageDataCollectionObject> getReplicationStatData() {
        try {
            if (replicationStatsMap == null || replicationStatsMap.isEmpty()) {
                Map bodyMap = new HashMap<>();
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add("sp.*.platform.storageProcessorTemperature");
                pathList.add("sp.*.replication.session.*.transfer.*.readDiskRate");
                pathList.add("sp.*.replication.session.*.transfer.*.transferRate");
                pathList.add("sp.*.replication.session.*.transfer.*.writeDiskRate");
                bodyMap.put("paths", pathList);
                // The paths and the interval value "5" form the JSON body that createRealTimeStat
                // posts.
                bodyMap.put("interval", "5");
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    String id = this.createRealTimeStat(bodyMap);
                    if (id != null) {
                        // Results are read straight after the query is created, with the query id
                        // as the filter; when no entries come back the cache stays empty and the
                        // next call starts over.
                        String response = this.util.sendGET(this.builder.url + "/api/types/metricQueryResult/instances?compact=true&filter=queryId+eq+" + id, this.requestHeader, this.builder.timeout, this.builder.localContext);
                        Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                        List entriesList = this.util.getListFromMap(responseMap, "entries");
                        if (entriesList != null && !entriesList.isEmpty()) {
                            replicationStatsMap = new HashMap<>();
                            for (int i = 0; i < entriesList.size(); i++) {
                                Map map = this.util.getMapFromList(entriesList, i);
                                if (map.containsKey("content")) {
                                    Map contentMap = this.util.getMapFromMap(map, "content");
                                    String path = this.util.getStringFromMap(contentMap, "path");
                                    Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                    if (path != null && this.getPathGraphMap().containsKey(path) && valuesMap != null) {
                                        String graphName = this.getPathGraphMap().get(path);
                                        if (graphName != null) {
                                            StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphName);
                                            switch (path) {
                                                case "sp.*.replication.session.*.transfer.*.readDiskRate":
                                                case "sp.*.replication.session.*.transfer.*.transferRate":
                                                case "sp.*.replication.session.*.transfer.*.writeDiskRate":
                                                    for (Object spid : valuesMap.keySet()) {
                                                        try {
                                                            String spName = spMap.get(spid.toString());
                                                            spName = spName == null ? spid.toString() : spName;
                                                            Map replicationDataMap = this.util.getMapFromMap(valuesMap, spid.toString());
                                                            if (replicationDataMap != null) {
                                                                // Each session id under a storage processor becomes
                                                                // one row, "sessionId_spName", carrying only the
                                                                // "current" value.
                                                                for (Object replId : replicationDataMap.keySet()) {
                                                                    Map replicationValueMap = this.util.getMapFromMap(replicationDataMap, replId.toString());
                                                                    if (replicationValueMap != null) {
                                                                        // A failure on one storage processor is caught
                                                                        // inside the loop, so the other processors still add
                                                                        // their rows to the same series.
                                                                        sdco.addMapToList(replId + "_" + spName, replicationValueMap.get("current"));
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            this.out.throwing(ex);
                                                            this.exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, ex.getMessage());
                                                        }
                                                    }
                                                    replicationStatsMap.put(graphName, sdco);
                                                    break;
                                                case "sp.*.platform.storageProcessorTemperature":
                                                    // Temperature has one value per storage processor,
                                                    // labelled with its name or, when unknown, its raw
                                                    // id.
                                                    for (Object spId : valuesMap.keySet()) {
                                                        String name = spMap.get(spId.toString());
                                                        name = name == null ? spId.toString() : name;
                                                        sdco.addMapToList(name, valuesMap.get(spId));
                                                    }
                                                    replicationStatsMap.put(graphName, sdco);
                                                    break;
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
            this.out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }
        return replicationStatsMap;
    }

    /**
     * Creates a real-time query for total and used memory per storage processor, pairs the two
     * values by processor id, and builds RAID_MEMORYUSAGE as used * 100 / total. The series is
     * cached once it exists; when no entries come back it stays null, and the next call registers
     * a new query.
     */
    private StorageDataCollectionObject getMemoryStatsData() {
        if (memorySDCO == null) {
            try {
                Map bodyMap = new HashMap<>();
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add("sp.*.memory.summary.totalBytes");
                pathList.add("sp.*.memory.summary.totalUsedBytes");
                bodyMap.put("paths", pathList);
                bodyMap.put("interval", "5");
                Map<String, String> spMap = this.getSpNameIdMap();
                if (spMap != null) {
                    String id = this.createRealTimeStat(bodyMap);
                    if (id != null) {
                        String response = this.util.sendGET(this.builder.url + "/api/types/metricQueryResult/instances?compact=true&filter=queryId+eq+" + id, this.requestHeader, this.builder.timeout, this.builder.localContext);
                        Map responseMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
                        List entriesList = this.util.getListFromMap(responseMap, "entries");
                        if (entriesList != null && !entriesList.isEmpty()) {
                            Map<String, Map<String, Double>> utilMap = new HashMap<>();
                            for (int i = 0; i < entriesList.size(); i++) {
                                try {
                                    Map entryMap = this.util.getMapFromList(entriesList, i);
                                    if (entryMap.containsKey("content")) {
                                        Map contentMap = this.util.getMapFromMap(entryMap, "content");
                                        String path = this.util.getStringFromMap(contentMap, "path");
                                        Map valuesMap = this.util.getMapFromMap(contentMap, "values");
                                        if (path != null && valuesMap != null) {
                                            for (Object spId : valuesMap.keySet()) {
                                                // Each processor gets one small map holding "total"
                                                // and "used", so the two paths may arrive in either
                                                // order.
                                                Map<String, Double> map = utilMap.getOrDefault(spId.toString(), new HashMap<>());
                                                double value = Double.parseDouble(valuesMap.get(spId) + "");
                                                if ("sp.*.memory.summary.totalBytes".equals(path)) {
                                                    map.put("total", value);
                                                } else if ("sp.*.memory.summary.totalUsedBytes".equals(path)) {
                                                    map.put("used", value);
                                                }
                                                utilMap.put(spId.toString(), map);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    this.out.throwing(ex);
                                    this.exception.addParserException(ex.getMessage());
                                }
                            }
                            if (!utilMap.isEmpty()) {
                                memorySDCO = new StorageDataCollectionObject("RAID_MEMORYUSAGE");
                                for (String spId : utilMap.keySet()) {
                                    Map<String, Double> map = utilMap.getOrDefault(spId, new HashMap<>());
                                    if (map.containsKey("total") && map.containsKey("used")) {
                                        // Double arithmetic here: 6 used of 8 total gives 75.0.
                                        // Processors missing either value are left out, and rows
                                        // are labelled with the processor name or its raw id.
                                        double val = (map.get("used") * 100) / map.get("total");
                                        memorySDCO.addMapToList(spMap.getOrDefault(spId, spId), val);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                this.out.throwing(ex);
                this.exception.addMonitorException(ex.getMessage());
            }
        }
        return memorySDCO;
    }

    /**
     * Computes a utilization percentage per pool from a fresh pool request on every call. It
     * returns null when the request fails or no pools come back, and then monitordetails adds
     * nothing.
     */
    private StorageDataCollectionObject getPoolUtilization() {
        StorageDataCollectionObject sdco = null;
        try {
            String response = this.util.sendGET(this.builder.url + "/api/types/pool/instances?with_entrycount=true&compact=true&fields=health,name,type,sizeTotal,sizeUsed,sizeFree,type", this.requestHeader, this.builder.timeout, this.builder.localContext);
            Map responseMap = parseJson(response);
            List responseList = (List) responseMap.getOrDefault("entries", new ArrayList<>());
            if (responseList != null && responseList.size() > 0) {
                sdco = new StorageDataCollectionObject("Storagepool_Utilization");
                for (int i = 0; i < responseList.size(); i++) {
                    Map map = this.util.getMapFromList(responseList, i);
                    if (map != null && map.containsKey("content")) {
                        Map contentMap = this.util.getMapFromMap(map, "content");
                        if (contentMap != null) {
                            try {
                                String name = this.util.getStringFromMap(contentMap, "name");
                                long totalCapacity = Long.parseLong(this.util.getStringFromMap(contentMap, "sizeTotal"));
                                long usedCapacity = Long.parseLong(this.util.getStringFromMap(contentMap, "sizeUsed"));
                                // Long arithmetic as in getFileNameIdMap: 500 used of 2000 gives
                                // 25.0 and 1 of 3 gives 33.0. A zero total or an unparsable size
                                // throws, and the catch records that pool as a parser exception
                                // while the others still get rows.
                                double util = (usedCapacity * 100) / totalCapacity;
                                sdco.addMapToList(name, util);
                            } catch (Exception ex) {
                                this.out.throwing(ex);
                                this.exception.addParserException(ex.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            this.out.throwing(ex);
            this.exception.addMonitorException(ex.getMessage());
        }
        return sdco;
    }

    /**
     * Sends the logout action over the same context, so the session cookie from login is
     * presented. A failure is printed to standard error and recorded as a minor DEVICE_COMPONENT
     * entry instead of being thrown.
     */
    public void closeConnection() {
        try {
            Map bodyMap = new HashMap<>();
            // The body carries only the flag "localCleanupOnly" set to "true".
            bodyMap.put("localCleanupOnly", "true");
            StringEntity entity = new StringEntity(this.apiUtil.mapToJSON(bodyMap));
            this.util.sendPOST(this.builder.url + "/api/types/loginSessionInfo/action/logout", this.requestHeader, this.builder.timeout, entity, this.builder.localContext, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }

}
