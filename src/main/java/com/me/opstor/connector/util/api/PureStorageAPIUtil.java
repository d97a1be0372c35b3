/*
 * Collects inventory and performance data from a storage array's REST API and turns the JSON
 * replies into framework component objects. getConnection must run first: it reads the supported
 * API versions, writes the chosen version into the builder's URL prefix, gets an API token and
 * opens a session. The header and cookie context from that session sit on the shared builder and
 * are reused by every later request. getPureStorageObject then issues a fixed sequence of GET
 * requests, and later steps look up components that earlier steps stored in the instance maps.
 * getPerformanceMonitors maps each polled monitor name to a monitor request and a parser, caching
 * replies in list fields for the life of the instance.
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
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.PureStorageHardwareObject;
import com.me.opstor.utils.storageapi.PureStorageHardwareObject.ChassisComponents;
import com.me.opstor.utils.storageapi.PureStorageHardwareObject.ControllerComponents;
import com.me.opstor.utils.storageapi.PureStorageHardwareObject.HardwareObject;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method reads or writes instance fields, so one instance carries the state of one
 * connection: the array component, lookup maps filled during discovery, and cached monitor
 * replies. Most methods do not throw to their callers; they log the error, record it on the shared
 * StorageException and return null, an empty list or whatever they built so far.
 */
public class PureStorageAPIUtil {

    /**
     * Shared error collector supplied by the caller. Connection failures are added as critical
     * errors, discovery failures mostly as parser errors, and monitor and version-parsing failures
     * as monitor errors, so callers inspect it rather than catching exceptions.
     */
    private StorageException exception = null;
    /**
     * Array-level component, created by getArrayDetails and completed by later steps: capacity
     * figures in getArraySpaceDetails, and serial, model and drive count in getHardwareDetails.
     * Its name also prefixes the ids of volume groups, disks, hosts and host groups, so those
     * steps depend on getArrayDetails having succeeded first.
     */
    private RaidComponent raidinfoobj;
    /**
     * Converts JSON objects and arrays into Maps and Lists; every reply in this class goes through
     * it before fields are read.
     */
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * Sends the HTTP requests and reads values out of the converted maps; it is set only by the
     * public constructor.
     */
    private StorageAPIUtil storageApiUtil = null;
    /**
     * Connection settings (url, urlPrefix, timeout, device properties) plus the request header and
     * HTTP context that getConnection fills in and every later request reads.
     */
    StorageInstanceBuilder builder;
    /**
     * Cached monitor replies, one list per endpoint. Each getter further down fills its list on
     * first use and returns the same list afterwards. An empty reply leaves the list empty, so
     * that endpoint is fetched again on the next call. Nothing in this class clears these lists.
     */
    List<StorageDataCollectionObject> arrayData = new ArrayList<>();
    List<StorageDataCollectionObject> volumeData = new ArrayList<>();
    List<StorageDataCollectionObject> volumeGroupData = new ArrayList<>();
    List<StorageDataCollectionObject> hostGroupData = new ArrayList<>();
    List<StorageDataCollectionObject> hostData = new ArrayList<>();
    /**
     * The total lists hold the rows kept by getTotalAvgMonitorstDetails rather than every row of
     * the reply.
     */
    List<StorageDataCollectionObject> totalHostData = new ArrayList<>();
    List<StorageDataCollectionObject> totalvolumeData = new ArrayList<>();
    List<StorageDataCollectionObject> totalvolumeGroupData = new ArrayList<>();
    List<StorageDataCollectionObject> totalhostGroupData = new ArrayList<>();
    private Map<String , String> volumeToVolumeGroup = new HashMap<String , String>();
    private final SANLogger out = new SANLogger(PureStorageAPIUtil.class.getName());
    /**
     * Lookup maps keyed by component name. Discovery steps put what they register here so that
     * later steps in getPureStorageObject can enrich the same objects. Controllers, ports and
     * disks are read by getHardwareDetails, volumes by getVolumeSpaceDetails, and volume groups
     * and host groups by their space steps.
     */
    private Map<String , ControllerComponent> controllerComponentMap = new HashMap<>();
    private Map<String , PortComponent> portComponentMap = new HashMap<>();
    private Map<String , DiskComponent> diskComponentMap = new HashMap<>();
    private Map<String , VolumeComponent> volComponentMap = new HashMap<>();
    private Map<String, VolumeGroupComponent> vgComponentMap = new HashMap<>();
    private Map<String , HostGroupComponent> hgComponentMap = new HashMap<>();

    /**
     * Private so that an instance cannot exist without its builder, error collector and HTTP
     * helper.
     */
    private PureStorageAPIUtil() {
    }

    /**
     * Keeps the given builder only when it is non-null. A null builder leaves the field null, so a
     * builder is a precondition for every other method. The error collector and HTTP helper are
     * stored as given.
     */
    public PureStorageAPIUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            if (instbuilder != null) {
                builder = instbuilder;
            }
            this.exception = exception;
            this.storageApiUtil = storageAPIUtil;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Returns the session user name on success and null on any failure. It must be called before
     * discovery or monitoring, because it sets the header, the version in the URL prefix and the
     * session context that all of them use.
     */
    public String getConnection() {
        try {

            String username = builder.deviceProps.getProperty("username");
            String password = builder.deviceProps.getProperty("password");
            // A fresh header object is stored on the builder. getSessionForUser later adds the
            // token to this same object, so every later request carries it.
            Properties requestHeader = new Properties();
            requestHeader.setProperty("Content-Type", "application/json");
            builder.requestHeader = requestHeader;
            // The version list is read from a path outside urlPrefix, because the prefix still
            // holds the placeholder that getVersionNumber replaces. This call passes no HTTP
            // context.
            String supportedVersion = storageApiUtil.sendGET(builder.url + "/api/api_version", requestHeader, builder.timeout, true);
            String versionNumber = getVersionNumber(supportedVersion);
            // When no acceptable version is found, no login is attempted.
            if (versionNumber == null) {
                return null;
            }
            return getSessionForUser(username, password);
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }
    }

    /**
     * Two-step login: the credentials buy an API token, and the token opens a session. Returns the
     * user name that the session reply reports, or null when either reply lacks its field or a
     * request fails.
     */
    private String getSessionForUser(String userName, String password) {
        try {

            HashMap credentialmap = new HashMap<>();
            credentialmap.put("username", userName);
            credentialmap.put("password", password);
            // response printing is switched around the token request so the token is not logged
            storageApiUtil.toggleResponsePrint();
            // Posted without an HTTP context, so no cookie from this reply is kept.
            String apitokenresponse = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "auth/apitoken", builder.requestHeader, credentialmap, builder.timeout, null, true);
            String apitoken = storageApiUtil.getStringFromMap(apiUtil.JSONObjectToMap(new JSONObject(apitokenresponse)), "api_token");
            storageApiUtil.toggleResponsePrint();
            // A reply without api_token ends the login here. Unlike a missing session user, this
            // case records no authentication error.
            if (apitoken == null) {
                return null;
            }
            HashMap map = new HashMap<>();
            map.put("api_token", apitoken);
            // The token header is added before the session request and stays on the shared header
            // for every later call.
            builder.requestHeader.setProperty("X-Auth-Token", apitoken);
            // A new cookie store is attached under the HTTP client's cookie-store context key. The
            // session cookie set by the next reply is therefore kept and sent with every request
            // that passes builder.localContext.
            builder.localContext = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
            String initiateSession = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "auth/session", builder.requestHeader, map, builder.timeout, builder.localContext, true);
            String sessionForUser = storageApiUtil.getStringFromMap(apiUtil.JSONObjectToMap(new JSONObject(initiateSession)), "username");
            // A session reply with no username is reported as an authentication failure rather
            // than as a parse error.
            if (sessionForUser == null) {
                exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
                return null;
            }
            return sessionForUser;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }
    }

    /**
     * Builds one StorageObject per discovery pass. The steps run in this order because later ones
     * read the maps and the array component made by earlier ones. Each step catches its own
     * errors, so a failed step leaves its components out and the remaining steps still run. If the
     * array request fails, nothing else is fetched and the object is returned without any
     * components from this class.
     */
    public StorageObject getPureStorageObject() {
        StorageObject obj = new StorageObject(builder, exception);
        // getArrayDetails creates raidinfoobj, which every later step reads.
        if (getArrayDetails(obj) != null) {
            getArraySpaceDetails(obj);
            getControllerDetails(obj);
            getVolumeDetails(obj);
            getVolumeSnapshotDetails(obj);
            getVolumeSpaceDetails(obj);
            // getPortDetails must run before getHardwareDetails, which updates the FC ports it
            // stored.
            getPortDetails(obj);
            getPortInitiatorDetails(obj);
            getVolumeGroupDetails(obj);
            getVolumeGroupSpaceDetails(obj);
            // getDriveDetails stores the disks that the hardware step later gives a serial and an
            // online status.
            getDriveDetails(obj);
            getHostDetails(obj);
            getHostGroupDeatils(obj);
            getHostGroupSpaceDeatils(obj);
            // Hardware runs last because it looks up controllers, ports and disks stored by
            // earlier steps.
            getHardwareDetails(obj);
        }

        return obj;
    }

    /**
     * Creates the array component from the array reply and returns the raw reply. It returns null
     * when there is no reply or the reply fails to parse, and the caller uses that null to skip
     * the whole discovery. The component is not registered here; getArraySpaceDetails does that.
     */
    private String getArrayDetails(StorageObject obj) {
        try {
            String arrayDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "array", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayDetails);
            if (arrayDetails == null)
            {
                return null;
            }
            raidinfoobj = new RaidComponent();
            Map arrayMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
            raidinfoobj.version = storageApiUtil.getStringFromMap(arrayMap, "version");
            raidinfoobj.revision = storageApiUtil.getStringFromMap(arrayMap, "revision");
            raidinfoobj.name = storageApiUtil.getStringFromMap(arrayMap, "array_name");
            raidinfoobj.id = storageApiUtil.getStringFromMap(arrayMap, "id");
            // Manufacturer and vendor are fixed strings, not values read from the reply.
            raidinfoobj.manufacturer = "Pure Storage";
            raidinfoobj.vendor = "Pure Storage";
            return arrayDetails;
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }
    }

    /**
     * Fills the capacity figures of the array component and registers it under the array name. The
     * reply is a JSON array, and only its first element is read.
     */
    private void getArraySpaceDetails(StorageObject obj) {
        try {
            String arrayspaceDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "array?space=true", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayspaceDetails);
            if (arrayspaceDetails != null) {
                List arrayspaceMap = apiUtil.JSONArrayToList(new JSONArray(arrayspaceDetails));
                Map tempMap = storageApiUtil.getMapFromList(arrayspaceMap, 0);
                raidinfoobj.configuredCapacity = storageApiUtil.getStringFromMap(tempMap, "capacity");
                // Raw capacity is set equal to configured capacity; no separate raw figure is
                // read.
                raidinfoobj.rawCapacity = raidinfoobj.configuredCapacity;
                raidinfoobj.usedCapacity = storageApiUtil.getStringFromMap(tempMap, "total");
                Map additionaldata = new HashMap<>();
                additionaldata.put("ProvisionedCapacity", storageApiUtil.getStringFromMap(tempMap, "provisioned"));
                raidinfoobj.additionalData = additionaldata;
                // Free space is capacity minus total used, kept as a string: capacity 1000 and
                // total 400 give "600". Both values must parse as long. A decimal or other text
                // throws, the component is not registered, and a parser error is recorded.
                if (raidinfoobj.configuredCapacity != null && raidinfoobj.usedCapacity != null) {
                    raidinfoobj.freeCapacity = "" + (Long.parseLong(raidinfoobj.configuredCapacity.toString()) - Long.parseLong(raidinfoobj.usedCapacity.toString()));
                }
                obj.registerComponent(raidinfoobj.name, raidinfoobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }

    }

    /**
     * Registers one controller per array element, using the name as its id. Each controller is
     * stored in controllerComponentMap for getHardwareDetails. Mode and model are kept both on
     * fields and in additionalData under "Mode" and "Model".
     */
    private void getControllerDetails(StorageObject obj) {
        try {
            String arrayControllerDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "array?controllers=true", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayControllerDetails);
            if (arrayControllerDetails != null) {
                JSONArray arrObj = new JSONArray(arrayControllerDetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    ControllerComponent rcobj = new ControllerComponent();
                    rcobj.name = storageApiUtil.getStringFromMap(map, "name");
                    rcobj.id = rcobj.name;
                    rcobj.status = storageApiUtil.getStringFromMap(map, "status");
                    Map additionaldata = new HashMap<>();
                    rcobj.mode = storageApiUtil.getStringFromMap(map, "mode");
                    additionaldata.put("Mode", rcobj.mode);
                    rcobj.model = storageApiUtil.getStringFromMap(map, "model");
                    additionaldata.put("Model", rcobj.model);
                    rcobj.additionalData = additionaldata;
                    obj.registerComponent(rcobj.name, rcobj);
                    controllerComponentMap.put(rcobj.name, rcobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
        }
    }

    /**
     * Adds hardware detail to components from earlier steps and registers chassis, SAS and
     * Ethernet ports, fans, power supplies and temperature sensors. The hardware wrapper splits
     * the reply into the lists walked below. Everything runs in one try block, so an exception in
     * any loop stops the loops after it and records a single hardware parser error.
     */
    private void getHardwareDetails(StorageObject obj) {
        try {
            String hardwareDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "hardware", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hardwareDetails);
            if (hardwareDetails != null) {
                JSONArray arrObj = new JSONArray(hardwareDetails);
                PureStorageHardwareObject hardwareobj = new PureStorageHardwareObject(apiUtil.JSONArrayToList(arrObj));
                Iterator<HardwareObject> it = hardwareobj.controllerdetails.iterator();
                while (it.hasNext()) {
                    HardwareObject hwobj = it.next();
                    // Precondition: a controller under this name in controllerComponentMap, stored
                    // by getControllerDetails. Otherwise the writes below throw and the pass ends.
                    ControllerComponent rcobj = controllerComponentMap.get(hwobj.name.toString());
                    if (hwobj.serial != null) {
                        rcobj.serialnumber = hwobj.serial.toString();
                        
                    }
                    // Each port count is the size of the matching per-controller list, or 0 when
                    // that list is null. The total is their sum; for example, 2 SAS, 4 Ethernet
                    // and 4 FC ports give 10.
                    rcobj.sas_ports = hardwareobj.getSASportForController(hwobj.name.toString()) != null ? hardwareobj.getSASportForController(hwobj.name.toString()).size() : 0;
                    rcobj.ethernet_ports = hardwareobj.getEthernetportForController(hwobj.name.toString()) != null ? hardwareobj.getEthernetportForController(hwobj.name.toString()).size() : 0;
                    rcobj.fc_ports = hardwareobj.getFibreChannelportForController(hwobj.name.toString()) != null ? hardwareobj.getFibreChannelportForController(hwobj.name.toString()).size() : 0;
                    rcobj.no_ports = rcobj.sas_ports + rcobj.ethernet_ports + rcobj.fc_ports;
                }
                // Each chassis also writes its serial and model onto the array component, so with
                // several chassis the last one's values remain.
                Iterator<HardwareObject> chassis = hardwareobj.chassisdetails.iterator();
                while (chassis.hasNext()) {
                    ChassisComponent chassisobj = new ChassisComponent();
                    HardwareObject hwobj = chassis.next();
                    if (hwobj.serial != null) {
                        String serialnumber = hwobj.serial.toString();
                        raidinfoobj.serialNumber = serialnumber;
                        chassisobj.serialNumber = serialnumber;
                    }
                    if (hwobj.model != null) {
                        String model = hwobj.model.toString();
                        raidinfoobj.model = model;
                        chassisobj.model = model;
                    }
                    if (hwobj.name != null) {

                        chassisobj.name = hwobj.name.toString();
                    }
                    if(hwobj.status != null){
                        chassisobj.status = hwobj.status.toString();
                    }
                    chassisobj.id = chassisobj.name;
                    obj.registerComponent(chassisobj.name, chassisobj);
                }
                // FC ports are not created here. The PortComponent stored by getPortDetails under
                // the same name is updated and registered again, so its wwn and iqn from the port
                // reply are kept. A name missing from the map gives a null portobj, which ends the
                // pass.
                Iterator<ControllerComponents> fcport = hardwareobj.fcComponentlist.iterator();
                while (fcport.hasNext()) {
                    ControllerComponents fcobj = fcport.next();
                    HardwareObject hwobj = fcobj.obj;
                    PortComponent portobj = portComponentMap.get(hwobj.name.toString());
                     if (hwobj.speed != null) {
                        portobj.speed = hwobj.speed.toString();
                    }
                    if(fcobj.obj.status != null){
                         portobj.status = hwobj.status.toString();
                     
                    }
                    // parentComponentType 1 is used in this method for every item whose parent is
                    // a controller: ports, fans and temperature sensors.
                    portobj.type=StorageAPIConstants.FC_PORT;
                    portobj.parentName = fcobj.controllername;
                    portobj.parentId = fcobj.controllername;
                    portobj.parentComponentType = 1;
                    obj.registerComponent(hwobj.name.toString(), portobj);
                    portComponentMap.put(hwobj.name.toString(), portobj);
                }
                // SAS and Ethernet ports are built fresh and replace any entry of the same name
                // from getPortDetails in portComponentMap. Fields set by that step, such as wwn,
                // iqn and the FC type, are not carried over.
                Iterator<ControllerComponents> sasport = hardwareobj.sasComponentlist.iterator();
                while (sasport.hasNext()) {
                    ControllerComponents sasobj = sasport.next();
                    PortComponent portobj = new PortComponent();
                    HardwareObject hwobj = sasobj.obj;
                    if (hwobj.name != null) {
                        portobj.name = hwobj.name.toString();
                    }
                    if (hwobj.speed != null) {
                        portobj.speed = hwobj.speed.toString();
                    }
                    if(hwobj.status != null){
                         portobj.status = hwobj.status.toString();
                        
                    }
                    portobj.type=StorageAPIConstants.SAS_PORT;
                    portobj.parentName = sasobj.controllername;
                    portobj.parentId = sasobj.controllername;
                    portobj.parentComponentType = 1;
                    obj.registerComponent(hwobj.name.toString(), portobj);
                    portComponentMap.put(hwobj.name.toString() , portobj);
                }
                // Same handling as the SAS loop, with the Ethernet type.
                Iterator<ControllerComponents> ethernetport = hardwareobj.ethernetcomponentlist.iterator();
                while (ethernetport.hasNext()) {
                    ControllerComponents ethernetobj = ethernetport.next();
                    PortComponent portobj = new PortComponent();
                    HardwareObject hwobj = ethernetobj.obj;
                    if (hwobj.name != null) {
                        portobj.name = hwobj.name.toString();
                    }
                    if (hwobj.speed != null) {
                        portobj.speed = hwobj.speed.toString();
                    }
                    if(hwobj.status != null){
                         portobj.status = hwobj.status.toString();
                        
                    }
                    portobj.type=StorageAPIConstants.ETHERNET_PORT;
                    portobj.parentName = ethernetobj.controllername;
                    portobj.parentId = ethernetobj.controllername;
                    portobj.parentComponentType = 1;
                    obj.registerComponent(hwobj.name.toString(), portobj);
                    portComponentMap.put(hwobj.name.toString(), portobj);
                }
                // Drives only update DiskComponents stored by getDriveDetails, so names in the
                // hardware drive list must match the names in the drive reply.
                if (hardwareobj.drivelist != null) {
                    Iterator<ChassisComponents> drivedetails = hardwareobj.drivelist.iterator();
                    while (drivedetails.hasNext()) {
                        ChassisComponents driveObj = drivedetails.next();
                        HardwareObject hwobj = driveObj.obj;
                        DiskComponent diskobj = diskComponentMap.get(hwobj.name.toString());
                        // Serial and online status are set only for drives that report a serial.
                        // The serial then becomes the disk id, replacing the id that
                        // getDriveDetails built from the array name.
                        if (driveObj.obj.serial != null) {
                            diskobj.serialNumber = hwobj.serial.toString();
                            diskobj.id = hwobj.serial.toString();
                            if(hwobj.status != null){
                                String status = hwobj.status.toString();
                                // Status mapping: ok, degraded and identifying count as online;
                                // critical and device_off as offline; not_installed and unknown as
                                // spare. Any other status leaves onlineStatus unchanged.
                                if ("ok".equals(status) || "degraded".equals(status) || "identifying".equals(status)) {
                                    diskobj.onlineStatus = "online";
                                } else if ("critical".equals(status) || "device_off".equals(status)) { 
                                    diskobj.onlineStatus = "offline";
                                } else if ("not_installed".equals(status) || "unknown".equals(status)) { 
                                    diskobj.onlineStatus = "spare";
                                }
                            }
                                
                        }
                    }
                    // The drive count is the size of the hardware drive list, including drives
                    // without a serial.
                    raidinfoobj.noOfDrives = "" + hardwareobj.drivelist.size();
                }
                // A fan id joins the controller name and the fan name with no separator:
                // controller "ctl1" and fan "fan2" give "ctl1fan2". The id is also the
                // registration key.
                Iterator<ControllerComponents> fandetails = hardwareobj.coolingcomponentlist.iterator();
                while (fandetails.hasNext()) {
                    ControllerComponents fandata = fandetails.next();
                    HardwareObject hwobj = fandata.obj;
                    HardwareComponent fanobj = new HardwareComponent();
                    fanobj.name = fandata.name;
                    fanobj.parentName = fandata.controllername;
                    fanobj.id = fanobj.parentName + fanobj.name;
                    fanobj.parentId = fandata.controllername;
                    fanobj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                    fanobj.parentComponentType = 1;
                    // The fan's index becomes its location and its speed becomes currentValue.
                    if (hwobj.index != null) {
                        fanobj.location = hwobj.index.toString();
                    }
                    if (hwobj.speed != null) {
                        fanobj.currentValue = hwobj.speed.toString();
                    }
                    if(hwobj.status != null) {
                    fanobj.status = hwobj.status.toString();
                }
                    obj.registerComponent(fanobj.id, fanobj);

                }
                // Power supplies take their parent from the chassis-level list and use
                // parentComponentType 4, unlike the controller-parented items. Their voltage is
                // stored as currentValue, and their id joins the parent name and the supply name.
                Iterator<ChassisComponents> powersupplydetails = hardwareobj.powermodulelist.iterator();
                while (powersupplydetails.hasNext()) {
                    ChassisComponents powersupplydata = powersupplydetails.next();
                    HardwareComponent powersupplyobj = new HardwareComponent();
                    HardwareObject hwobj = powersupplydata.obj;
                    powersupplyobj.parentName = powersupplydata.parentName;
                    powersupplyobj.parentId = powersupplydata.parentName;
                    powersupplyobj.parentComponentType = 4;
                    if (hwobj.name != null) {
                        powersupplyobj.name = hwobj.name.toString();
                    }
                    if(hwobj.status != null)
                     powersupplyobj.status = hwobj.status.toString();
                    if (hwobj.voltage != null) {
                        powersupplyobj.currentValue = hwobj.voltage.toString();
                    }
                    powersupplyobj.id = powersupplyobj.parentName + powersupplyobj.name;
                    powersupplyobj.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                    obj.registerComponent(powersupplyobj.id, powersupplyobj);

                }
                // Temperature sensors follow the fan pattern: the id is the controller name plus
                // the sensor name, and the temperature reading becomes currentValue.
                Iterator<ControllerComponents> temperaturedetails = hardwareobj.temperaturecomponentlist.iterator();
                while (temperaturedetails.hasNext()) {
                    ControllerComponents temperatureData = temperaturedetails.next();
                    HardwareComponent temperatureObj = new HardwareComponent();
                    HardwareObject hwobj = temperatureData.obj;
                    temperatureObj.name = temperatureData.name;
                    temperatureObj.parentId = temperatureData.controllername;
                    temperatureObj.parentComponentType = 1;
                    temperatureObj.parentName = temperatureData.controllername;
                    temperatureObj.id = temperatureObj.parentName + temperatureObj.name;
                    temperatureObj.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
                    if (hwobj.index != null) {
                        temperatureObj.location = hwobj.index.toString();
                    }
                     if (hwobj.status != null) {
                        temperatureObj.status = hwobj.status.toString();
                    }
                     if (hwobj.temperature != null) {
                        temperatureObj.currentValue = hwobj.temperature.toString();
                    }
                    obj.registerComponent(temperatureObj.id, temperatureObj);

                }
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one volume per array element, using the name as both id and key. Each volume is
     * stored in volComponentMap so that getVolumeSpaceDetails can add used and free space.
     */
    private void getVolumeDetails(StorageObject obj) {
        try {
            String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volume" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(volumeDetails);
            if (volumeDetails != null) {
                JSONArray arrObj = new JSONArray(volumeDetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    VolumeComponent volumeobj = new VolumeComponent();
                    volumeobj.id = storageApiUtil.getStringFromMap(map, "name");
                    volumeobj.name = volumeobj.id;
                    volumeobj.totalCapacity = storageApiUtil.getStringFromMap(map, "size");
                    volumeobj.serialNumber = storageApiUtil.getStringFromMap(map, "serial");
                    // The timestamp is parsed with 'Z' as a literal character, in the UTC time
                    // zone. It is stored as epoch milliseconds in
                    // string form.
                    String creationTime = storageApiUtil.getStringFromMap(map, "created");
                    // A created value that does not match the pattern throws ParseException, which
                    // ends the loop. Volumes already registered stay, and later ones are skipped.
                    if (creationTime != null) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                        Calendar calendar = Calendar.getInstance();
                        TimeZone localTimeZone = calendar.getTimeZone();
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = inputFormat.parse(creationTime);
                        volumeobj.creationTime = "" + date.getTime();
                    }
                    obj.registerComponent(volumeobj.name, volumeobj);
                    volComponentMap.put(volumeobj.name, volumeobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each snapshot under its own name, with its source volume as parent. It uses
     * parentComponentType 9, the same code hosts use for their volume parent. The id joins the
     * serial and the name with no separator.
     */
    private void getVolumeSnapshotDetails(StorageObject obj) {
        try {
            String snapshotdeatils = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volume?snap=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(snapshotdeatils);
            if (snapshotdeatils != null) {
                JSONArray arrObj = new JSONArray(snapshotdeatils);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    SnapshotComponent snapobj = new SnapshotComponent();
                    snapobj.size = storageApiUtil.getStringFromMap(map, "size");
                    String creationTime = storageApiUtil.getStringFromMap(map, "created");
                    // Same timestamp handling as getVolumeDetails: the value is parsed in UTC and
                    // stored as epoch milliseconds in string form.
                    if (creationTime != null) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                        Calendar calendar = Calendar.getInstance();
                        TimeZone localTimeZone = calendar.getTimeZone();
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = inputFormat.parse(creationTime);
                        snapobj.creationTime = "" + date.getTime();
                    }
                    
                    snapobj.name = storageApiUtil.getStringFromMap(map, "name");
                    snapobj.id = storageApiUtil.getStringFromMap(map, "serial")+snapobj.name;
                    snapobj.parentName = storageApiUtil.getStringFromMap(map, "source");
                    snapobj.parentComponentType = 9;
                    snapobj.parentId = snapobj.parentName;
                    snapobj.serialNumber = storageApiUtil.getStringFromMap(map, "serial");
                    obj.registerComponent(snapobj.name, snapobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
        }

    }

    /**
     * Adds used and free space to volumes stored by getVolumeDetails. Free space is size minus
     * total; size 1073741824 and total 268435456 give "805306368". A row for a volume not in
     * volComponentMap, or a value that is not a whole number, throws and ends the loop.
     */
    private void getVolumeSpaceDetails(StorageObject obj) {
        try {
            String volumespacedetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volume?space=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(volumespacedetails);
            if (volumespacedetails != null) {
                JSONArray arrObj = new JSONArray(volumespacedetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    VolumeComponent volumeobj = volComponentMap.get(storageApiUtil.getStringFromMap(map, "name"));
                    volumeobj.usedCapacity = storageApiUtil.getStringFromMap(map, "total");
                    volumeobj.freeCapacity = "" + (Long.parseLong(storageApiUtil.getStringFromMap(map, "size")) - Long.parseLong(storageApiUtil.getStringFromMap(map, "total")));
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }

    }

    /**
     * Registers every port from the port reply with type FC_PORT and its wwn and iqn. Each port is
     * stored for getHardwareDetails, which later sets speed, status, parent and, for SAS and
     * Ethernet, a replacement object.
     */
    private void getPortDetails(StorageObject obj) {
        try {
            String portdetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "port" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portdetails);
            if (portdetails != null) {
                JSONArray arrObj = new JSONArray(portdetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    PortComponent portobj = new PortComponent();
                    portobj.name = storageApiUtil.getStringFromMap(map, "name");
                    portobj.wwn = storageApiUtil.getStringFromMap(map, "wwn");
                    portobj.iqn = storageApiUtil.getStringFromMap(map, "iqn");
                    portobj.type=StorageAPIConstants.FC_PORT;
                    obj.registerComponent(portobj.name, portobj);
                    portComponentMap.put(portobj.name, portobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one PortConnectionComponent per initiator-target row, keyed by host wwn and target
     * wwn joined with an underscore: "h1" and "p1" give "h1_p1". Rows with the same pair share a
     * key.
     */
    private void getPortInitiatorDetails(StorageObject obj) {
        try {
            String portinitiatordetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "port?initiators=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portinitiatordetails);
            if (portinitiatordetails != null) {
                JSONArray arrObj = new JSONArray(portinitiatordetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    PortConnectionComponent portobj = new PortConnectionComponent();
                    portobj.portName = storageApiUtil.getStringFromMap(map, "target");
                    portobj.hostiqn = storageApiUtil.getStringFromMap(map, "iqn");
                    portobj.port_iqn = storageApiUtil.getStringFromMap(map, "target_iqn");
                    portobj.port_wwn = storageApiUtil.getStringFromMap(map, "target_wwn");
                    portobj.hostwwn = storageApiUtil.getStringFromMap(map, "wwn");
                    portobj.portal = storageApiUtil.getStringFromMap(map, "portal");
                    portobj.id=portobj.hostwwn+"_"+portobj.port_wwn;
                    obj.registerComponent(portobj.hostwwn+"_"+portobj.port_wwn, portobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each volume group with its volume count, which is 0 when the volumes list is
     * missing. The id is the array name, an underscore and the group name. Each group is stored in
     * vgComponentMap for the space step.
     */
    private void getVolumeGroupDetails(StorageObject obj) {

        try {
            String vGroupDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "vgroup" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(vGroupDetails);
            if (vGroupDetails != null) {
                JSONArray arrObj = new JSONArray(vGroupDetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    VolumeGroupComponent vgObj = new VolumeGroupComponent();
                    vgObj.name = storageApiUtil.getStringFromMap(map, "name");
                    List volumes = storageApiUtil.getListFromMap(map, "volumes");
                    vgObj.noOfVolumes = volumes == null ? 0 : volumes.size();
                    vgObj.id = raidinfoobj.name+"_"+vgObj.name;
                    obj.registerComponent(vgObj.name, vgObj);
                    vgComponentMap.put(vgObj.name, vgObj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
        }
    }

    /**
     * Adds size and used space to groups stored by getVolumeGroupDetails. Rows naming an unknown
     * group are skipped rather than failing.
     */
    private void getVolumeGroupSpaceDetails(StorageObject obj) {

        try {
            String vgroupSpace = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "vgroup?space=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(vgroupSpace);
            if (vgroupSpace != null) {
                JSONArray arrObj = new JSONArray(vgroupSpace);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    VolumeGroupComponent vgObj = vgComponentMap.get(storageApiUtil.getStringFromMap(map, "name"));
                    if (vgObj != null) {
                        vgObj.size = storageApiUtil.getStringFromMap(map, "size");
                        vgObj.usedspace = storageApiUtil.getStringFromMap(map, "total");
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
        }
    }

    /**
     * Splits the drive reply by name. Names containing "NVB" become MemoryComponents with
     * capacity, type and status. The rest become DiskComponents whose id is the array name, an
     * underscore and the drive name. Only DiskComponents go into diskComponentMap, so those are
     * the only drives getHardwareDetails can find.
     */
    private void getDriveDetails(StorageObject obj) {
        try {
            String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "drive" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(driveDetails);
            if (driveDetails != null) {
                JSONArray arrObj = new JSONArray(driveDetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    DiskComponent diskobj = new DiskComponent();
                    diskobj.name = storageApiUtil.getStringFromMap(map, "name");
                    if(diskobj.name.contains("NVB")){
                        MemoryComponent memoryobj = new MemoryComponent();
                        memoryobj.name = diskobj.name;
                        memoryobj.capacity = storageApiUtil.getStringFromMap(map, "capacity");
                        memoryobj.type = storageApiUtil.getStringFromMap(map, "type");
                        memoryobj.status = storageApiUtil.getStringFromMap(map, "status");
                        obj.registerComponent(diskobj.name, memoryobj);
                    } else{
                        diskobj.healthStatus = storageApiUtil.getStringFromMap(map, "status");
                        diskobj.diskType = storageApiUtil.getStringFromMap(map, "type");
                        diskobj.id = raidinfoobj.name+"_"+diskobj.name;
                        diskobj.rawCapacity = storageApiUtil.getStringFromMap(map, "capacity");
                        obj.registerComponent(diskobj.name, diskobj);
                        diskComponentMap.put(diskobj.name , diskobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Each row is one host-to-volume connection. The parent is the volume in "vol", the key is the
     * volume name plus the host wwn, and the id puts the array name and an underscore in front.
     * When target_port is present, its string form is parsed as a JSON array and stored as a
     * String array.
     */
    private void getHostDetails(StorageObject obj) {
        try {
            String hostdetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "host?all=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostdetails);
            if (hostdetails != null) {
                JSONArray arrObj = new JSONArray(hostdetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    HostComponent hostobj = new HostComponent();
                    hostobj.host_wwn = storageApiUtil.getStringFromMap(map, "host_wwn");
                    hostobj.host_iqn = storageApiUtil.getStringFromMap(map, "host_iqn");
                    hostobj.name = storageApiUtil.getStringFromMap(map, "name");
                    hostobj.parentName = storageApiUtil.getStringFromMap(map, "vol");
                    hostobj.parentComponentType = 9;
                    hostobj.id = raidinfoobj.name+"_"+hostobj.parentName+hostobj.host_wwn;
                    hostobj.lun = storageApiUtil.getStringFromMap(map, "lun");
                    hostobj.hostGroup = storageApiUtil.getStringFromMap(map, "hgroup");
                    Object portarraystring = map.get("target_port");
                    if(portarraystring!=null){
                    List portlist = apiUtil.JSONArrayToList(new JSONArray(portarraystring.toString()));
                    hostobj.target_port = (String[])portlist.toArray(new String[portlist.size()]);
                    }
                    obj.registerComponent(hostobj.parentName+hostobj.host_wwn, hostobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each host group with an id of the array name, an underscore and the group name.
     * Its host list is parsed from the string form of "hosts". Each group is stored in
     * hgComponentMap for getHostGroupSpaceDeatils.
     */
    private void getHostGroupDeatils(StorageObject obj) {
        try {
            String hostgroupdetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "hgroup" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostgroupdetails);
            if (hostgroupdetails != null) {
                JSONArray arrObj = new JSONArray(hostgroupdetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    HostGroupComponent hostobj = new HostGroupComponent();
                    hostobj.id = raidinfoobj.name+"_"+storageApiUtil.getStringFromMap(map, "name");
                    hostobj.name = storageApiUtil.getStringFromMap(map, "name");
                    hostobj.hostlist = apiUtil.JSONArrayToList(new JSONArray(storageApiUtil.getStringFromMap(map, "hosts")));
                    obj.registerComponent(hostobj.name, hostobj);
                    hgComponentMap.put(hostobj.name , hostobj);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
    }
    /**
     * Sets total used space on groups stored by getHostGroupDeatils. A row naming a group not in
     * hgComponentMap throws and ends the loop.
     */
    private void getHostGroupSpaceDeatils(StorageObject obj){
        try {
            String hostgroupspacedetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "hgroup?space=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostgroupspacedetails);
            if(hostgroupspacedetails!=null){
                JSONArray arrObj = new JSONArray(hostgroupspacedetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for(int i=0;i<arrObj.length();i++){
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    HostGroupComponent hostobj = hgComponentMap.get(storageApiUtil.getStringFromMap(map, "name"));
                    hostobj.totalusedSpace = storageApiUtil.getStringFromMap(map, "total");
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
        }
    }

    /**
     * Fetches one monitor endpoint under the URL prefix and returns its rows as a list of maps. A
     * missing reply or any failure gives an empty list, which the caching getters treat as not yet
     * fetched.
     */
    private List getMonitorstDetails(String command) {
        List dataObj = new ArrayList();
        try {
            String arraymonitor = storageApiUtil.sendGET(builder.url + builder.urlPrefix + command, builder.requestHeader, builder.timeout, builder.localContext, true);
            if (arraymonitor == null) {
                return dataObj;
            }
            JSONArray arrObj = new JSONArray(arraymonitor);
            return apiUtil.JSONArrayToList(arrObj);
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
            return dataObj;
        }

    }

    // keeps only the "(total)" entries of the monitor response
    private List getTotalAvgMonitorstDetails(String command) {
        List toreturn = new ArrayList();
        try {
            String arraymonitor = storageApiUtil.sendGET(builder.url + builder.urlPrefix + command, builder.requestHeader, builder.timeout, builder.localContext, true);
            if (arraymonitor == null) {
                return toreturn;
            }
            JSONArray arrObj = new JSONArray(arraymonitor);
            toreturn = apiUtil.JSONArrayToList(arrObj);
            // After remove(i), the next row shifts into index i, so i is stepped back to check it.
            // Rows [a, b, (total)] leave only [(total)]. A missing reply returns the empty
            // starting list.
            for (int i = 0; i < toreturn.size(); i++) {
                Map map = storageApiUtil.getMapFromList(toreturn, i);
                String name = storageApiUtil.getStringFromMap(map, "name");
                if (!"(total)".equals(name)) {
                    toreturn.remove(i);
                    i--;
                }
            }
            return toreturn;
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
            return toreturn;
        }

    }

    /**
     * Handles one poll. Each PolledData's name selects a monitor, and all results go into one
     * list. A failing monitor records a monitor error and the loop goes on. Because monitor
     * replies are cached per instance, monitors on the same endpoint share one request.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Sends each monitor name to its data source and parser. Reads/sec and Writes/sec read one
     * field per row; Latency and Throughput combine the read and write fields. Total_ variants use
     * the (total)-only data, so each yields one value keyed by the monitor name. Unknown names add
     * nothing, and the same list is returned.
     */
    private List<StorageDataCollectionObject> monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
        switch (monitor) {
            case "Raid Reads/sec": {
                List data = getArraydataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "Raid Writes/sec": {
                List data = getArraydataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Raid Latency": {
                List data = getArraydataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Storage Throughput": {
                List data = getArraydataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;
            }
            case "Volume_Reads/sec": {
                List data = getVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "Volume_Writes/sec": {
                List data = getVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Volume_Latency": {
                List data = getVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Volume_Throughput": {
                List data = getVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;
            }
            case "Total_Volume_Reads/sec": {
                List data = getTotalVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;

            }

            case "Total_Volume_Writes/sec": {
                List data = getTotalVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Total_Volume_Latency": {
                List data = getTotalVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Total_Volume_Throughput": {
                List data = getTotalVolumedataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;

            }
            case "VolumeGroup_Reads/sec": {
                List data = getVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "VolumeGroup_Writes/sec": {
                List data = getVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;

            }
            case "VolumeGroup_Latency": {
                List data = getVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "VolumeGroup_Throughput": {
                List data = getVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;

            }
            case "Total_VolumeGroup_Reads/sec": {
                List data = getTotalVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "Total_VolumeGroup_Writes/sec": {
                List data = getTotalVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Total_VolumeGroup_Latency": {
                List data = getTotalVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Total_VolumeGroup_Throughput": {
                List data = getTotalVolumeGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;

            }
            case "HostGroup_Writes/sec": {
                List data = getHostGroupCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;

            }
            case "HostGroup_Reads/sec": {
                List data = getHostGroupCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;

            }
            case "HostGroup_Latency": {
                List data = getHostGroupCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "HostGroup_Throughput": {
                List data = getHostGroupCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;

            }
            case "Total_HostGroup_Writes/sec": {
                List data = getTotalHostGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Total_HostGroup_Reads/sec": {
                List data = getTotalHostGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "Total_HostGroup_Latency": {
                List data = getTotalHostGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Total_HostGroup_Throughput": {
                List data = getTotalHostGroupdataCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;

            }
            case "Host_Writes/sec": {
                List data = getHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Host_Reads/sec": {
                List data = getHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "Host_Latency": {
                List data = getHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Host_Throughput": {
                List data = getHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;
            }
            case "Total_Host_Writes/sec": {
                List data = getTotalHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "writes_per_sec");
                break;
            }
            case "Total_Host_Reads/sec": {
                List data = getTotalHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, "reads_per_sec");
                break;
            }
            case "Total_Host_Latency": {
                List data = getTotalHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, false, true);
                break;
            }
            case "Total_Host_Throughput": {
                List data = getTotalHostCollectionDetails();
                parserequest(data, monitor, storageDataCollectionObject, true, false);
                break;
            }
            // Utilization is computed from current space replies on each call, not from the
            // monitor caches.
            case "Volume_Utilization":
                getVolumeutilizationDetails(storageDataCollectionObject, monitor);
                break;
            case "VolumeGroup_Utilization":
                getVolumeGrouputilizationDetails(storageDataCollectionObject, monitor);
                break;
            default:
        }
        return storageDataCollectionObject;
    }

    /**
     * Adds one StorageDataCollectionObject whose entries map volume name to percent used, total
     * times 100 over size: total 250 and size 1000 give 25.0. Rows missing either value are left
     * out. A size of 0 gives an infinite or NaN value from double division rather than an error.
     */
    private void getVolumeutilizationDetails(List<StorageDataCollectionObject> storageDataCollectionObject, String monitor) {
        try {
            StorageDataCollectionObject dataobj = new StorageDataCollectionObject(monitor);
            String volumespacedetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volume?space=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(volumespacedetails);
            if (volumespacedetails != null) {
                JSONArray arrObj = new JSONArray(volumespacedetails);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    String usedcapacity = storageApiUtil.getStringFromMap(map, "total");
                    String totalcapacity = storageApiUtil.getStringFromMap(map, "size");
                    if (usedcapacity != null && totalcapacity != null) {
                        dataobj.addMapToList(storageApiUtil.getStringFromMap(map, "name"), Double.valueOf((Double.parseDouble(usedcapacity) * 100) / Double.parseDouble(totalcapacity)));
                    }
                }
                storageDataCollectionObject.add(dataobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Works like the volume version, except that rows whose total or size is missing or is the
     * text "null" get 0 instead of being left out.
     */
    private void getVolumeGrouputilizationDetails(List<StorageDataCollectionObject> storageDataCollectionObject, String monitor) {
        try {
            StorageDataCollectionObject dataobj = new StorageDataCollectionObject(monitor);
            String vgroupSpace = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "vgroup?space=true" , builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(vgroupSpace);
            if (vgroupSpace != null) {
                JSONArray arrObj = new JSONArray(vgroupSpace);
                List tempArray = apiUtil.JSONArrayToList(arrObj);
                for (int i = 0; i < arrObj.length(); i++) {
                    Map map = storageApiUtil.getMapFromList(tempArray, i);
                    String usedcapacity = storageApiUtil.getStringFromMap(map, "total");
                    String totalcapacity = storageApiUtil.getStringFromMap(map, "size");
                    if (usedcapacity != null && totalcapacity != null && !usedcapacity.equals("null") && !totalcapacity.equals("null")) {
                        dataobj.addMapToList(storageApiUtil.getStringFromMap(map, "name"), Double.valueOf((Double.parseDouble(usedcapacity) * 100) / Double.parseDouble(totalcapacity)));
                    } else {
                        dataobj.addMapToList(storageApiUtil.getStringFromMap(map, "name"), 0);

                    }
                }
                storageDataCollectionObject.add(dataobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Builds one result whose entries map each row name to the long value of operationName. A row
     * named (total), or one without a name, is keyed by the monitor name. The result is added only
     * after every row parses, so a missing field or a non-integer value drops the whole monitor
     * and records a monitor error.
     */
    private List<StorageDataCollectionObject> parserequest(List data, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String operationName) {
        StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
        try {
            for (int i = 0; i < data.size(); i++) {
                Map map = storageApiUtil.getMapFromList(data, i);
                // When the field is missing, map.get returns null and toString throws, which leads
                // to the catch block.
                String value = map.get(operationName).toString();
                long instancevalue = Long.parseLong(value);
                String name = storageApiUtil.getStringFromMap(map, "name");
                if (name != null && !"(total)".equals(name)) {

                    obj.addMapToList(name, instancevalue);
                } else {
                    obj.addMapToList(monitor, instancevalue);
                }
            }
            storageDataCollectionObject.add(obj);
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return storageDataCollectionObject;
    }

    /**
     * Throughput is reads_per_sec plus writes_per_sec: 120 and 80 give 200. Latency is
     * usec_per_write_op plus usec_per_read_op, divided by 1000 in long arithmetic: 1500 and 700
     * give 2, with the fraction dropped. monitordetails always passes exactly one flag as true.
     */
    private List<StorageDataCollectionObject> parserequest(List data, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, boolean isthroughput, boolean islatency) {
        StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
        try {
            long instancevalue = 0;
            for (int i = 0; i < data.size(); i++) {
                Map map = storageApiUtil.getMapFromList(data, i);
                if (isthroughput) {
                    String readvalue = storageApiUtil.getStringFromMap(map, "reads_per_sec");
                    String value = storageApiUtil.getStringFromMap(map, "writes_per_sec");
                    instancevalue = Long.parseLong(value) + Long.parseLong(readvalue);
                } else if (islatency) {
                    String readvalue = storageApiUtil.getStringFromMap(map, "usec_per_read_op");
                    String value = storageApiUtil.getStringFromMap(map, "usec_per_write_op");
                    instancevalue = (Long.parseLong(value) + Long.parseLong(readvalue)) / 1000;
                }
                String name = storageApiUtil.getStringFromMap(map, "name");
                if (name != null && !"(total)".equals(name)) {
                    // Named rows pass through a NumberFormat parse of the decimal string, which
                    // yields a Number object. (total) rows instead add the primitive long.
                    obj.addMapToList(name, NumberFormat.getNumberInstance(Locale.US).parse("" + instancevalue));
                } else {
                    obj.addMapToList(monitor, instancevalue);
                }
            }
            // As in the other overload, the result is added only when every row has parsed.
            storageDataCollectionObject.add(obj);
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return storageDataCollectionObject;
    }

    /**
     * Fetches the array monitor rows once per instance; the cache fields describe how an empty
     * reply is handled.
     */
    public List getArraydataCollectionDetails() {
        if (arrayData.isEmpty()) {
            arrayData = getMonitorstDetails("array?action=monitor&size=true");
        }
        return arrayData;
    }

    /**
     * The volume, volume group, host group and host getters follow the same fetch-once pattern on
     * their own endpoints.
     */
    public List<StorageDataCollectionObject> getVolumedataCollectionDetails() {
        if (volumeData.isEmpty()) {
            volumeData = getMonitorstDetails("volume?action=monitor&size=true");
        }
        return volumeData;
    }

    public List<StorageDataCollectionObject> getVolumeGroupdataCollectionDetails() {
        if (volumeGroupData.isEmpty()) {
            volumeGroupData = getMonitorstDetails("vgroup?action=monitor&size=true");
        }
        return volumeGroupData;
    }

    public List<StorageDataCollectionObject> getHostGroupCollectionDetails() {
        if (hostGroupData.isEmpty()) {
            hostGroupData = getMonitorstDetails("hgroup?action=monitor&size=true");
        }
        return hostGroupData;
    }

    public List<StorageDataCollectionObject> getHostCollectionDetails() {
        if (hostData.isEmpty()) {
            hostData = getMonitorstDetails("host?action=monitor&size=true");
        }
        return hostData;
    }

    /**
     * The Total_ getters call getTotalAvgMonitorstDetails with total=true, so their lists hold
     * only the (total) rows.
     */
    public List<StorageDataCollectionObject> getTotalHostCollectionDetails() {
        if (totalHostData.isEmpty()) {
            totalHostData = getTotalAvgMonitorstDetails("host?action=monitor&size=true&total=true");
        }
        return totalHostData;
    }

    public List<StorageDataCollectionObject> getTotalVolumedataCollectionDetails() {
        if (totalvolumeData.isEmpty()) {
            totalvolumeData = getTotalAvgMonitorstDetails("volume?action=monitor&size=true&total=true");
        }
        return totalvolumeData;
    }

    public List<StorageDataCollectionObject> getTotalVolumeGroupdataCollectionDetails() {
        if (totalvolumeGroupData.isEmpty()) {
            totalvolumeGroupData = getTotalAvgMonitorstDetails("vgroup?action=monitor&size=true&total=true");
        }
        return totalvolumeGroupData;
    }

    public List<StorageDataCollectionObject> getTotalHostGroupdataCollectionDetails() {
        if (totalhostGroupData.isEmpty()) {
            totalhostGroupData = getTotalAvgMonitorstDetails("hgroup?action=monitor&size=true&total=true");
        }
        return totalhostGroupData;
    }

    // picks the newest supported API version that is not above 1.17
    private String getVersionNumber(String supportedVersion) {
        // Walks the version list from its end and returns the first entry that parses as a number
        // not above 1.17, after writing that entry into the URL prefix. For example,
        // ["1.0","1.16","1.17","1.19"] skips 1.19 and picks 1.17. Entries that do not parse are
        // recorded as monitor errors and skipped.
        try 
        {
            List versionList = storageApiUtil.getListFromMap(apiUtil.JSONObjectToMap(new JSONObject(supportedVersion)), "version");
            out.fine(supportedVersion);
            if(versionList!=null)
            {
                int versionListSize = versionList.size();
                out.fine(""+versionListSize);
                if(versionListSize >0)
                {
                    for(int i = versionListSize-1;i>=0;i--)
                    {
                        Object versionNumber = versionList.get(i);
                        if(versionNumber != null) 
                        {
                            try
                            {
                                double version = Double.parseDouble(versionNumber.toString());
                                if(!(version> 1.17))
                                {
                                    out.fine("Setting API Version : " + versionNumber);
                                    setUrlPrefix(versionNumber.toString());
                                    return versionNumber.toString();
                                }
                                else {
                                    out.fine("Skipping : " + versionNumber);
                                }
                                
                            }
                            catch(Exception e)
                            {
                                out.throwing(e);
                                exception.addMonitorException(e.getMessage());
                            }
                            
                        }
                    }
                     // Reached when the list has entries but none of them qualifies.
                     return null;
                }
            }
            
        } catch(Exception e){
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
            return null;
        }
        // Reached when the reply has no version list or the list is empty.
        return null;
    }

    /**
     * Replaces the "$version" placeholder in the shared prefix. Once it is replaced the
     * placeholder is gone, so a second call on the same builder leaves the prefix unchanged.
     */
    private void setUrlPrefix(String version) {
        out.fine("inside seturl prefix"+version);
        builder.urlPrefix = builder.urlPrefix.replace("$version", version);
    }

}
