/*
 * Collects inventory and performance data from a storage system's REST interface and turns its
 * JSON replies into the framework's component objects and data-collection objects. A caller gets
 * an instance from getInstance and must run authenticateSession first, because that call sets
 * builder.urlPrefix and the token header that every later request reuses. After that, modelRaid
 * fetches the inventory and getPerformanceData fetches monitor values. Each request is a POST
 * built as builder.url + builder.urlPrefix + a command name such as lsdrive or lsnodestats, and
 * the JSON reply is parsed through APIUtil. Modelling steps record failures in the shared
 * StorageException instead of throwing, and performance collection caches the system and node
 * statistics on first use.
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
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance holds one device's connection state through the builder it shares with the caller.
 * It also holds two per-instance statistics caches, so a fresh instance is needed to see newer
 * statistics.
 */
public class IBMSpectrumAPIUtil {

    private final SANLogger out = new SANLogger(IBMSpectrumAPIUtil.class.getName());

    /**
     * Holds url, urlPrefix, timeout, ipAddress, deviceProps and the session headers.
     * authenticateSession and testConnection write to it, and every request method reads from it.
     */
    private StorageInstanceBuilder builder = null;

    /**
     * Sends every POST and pulls typed values out of the parsed maps. It is supplied by the caller
     * through getInstance and is never created here.
     */
    private StorageAPIUtil storageApiUtil = null;

    /**
     * Converts the reply text into Properties, Map and List structures. It is obtained from the
     * APIUtil singleton in getInstance.
     */
    private APIUtil apiUtil = null;

    /**
     * Cache of stat_name to stat_current taken from one lssystemstats (or lsclusterstats) reply.
     * It stays null until the first system-type monitor runs, and after that it is reused for the
     * life of this instance.
     */
    private Map<String, String> systemStats = null;

    /**
     * Cache of stat_name to one NodeStats entry per node, filled lazily by fillNodeStats. It is
     * never cleared, so every node monitor in this instance reads the same snapshot.
     */
    private Map<String, List<NodeStats>> nodeStats = null;
    /**
     * Created by modelSystem and then updated by modelDrives, which writes the drive count into
     * it. modelSystem must therefore run before modelDrives on each modelling pass.
     */
    RaidComponent raidinfoobj = null;

    /**
     * Shared collector for failures. Modelling methods add parser or critical entries to it, and
     * getPerformanceData adds monitor entries, so callers check it after each call instead of
     * catching exceptions.
     */
    private StorageException exception;

    /**
     * Private, so instances are only built through getInstance, which wires in all the
     * collaborators.
     */
    private IBMSpectrumAPIUtil() {
    }

    /**
     * Builds a ready-to-use instance from the collaborators passed in. No request is sent here, so
     * authenticateSession still has to be called before any data call.
     */
    public static IBMSpectrumAPIUtil getInstance(StorageInstanceBuilder builder, Properties deviceProps, StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception {
        IBMSpectrumAPIUtil util = new IBMSpectrumAPIUtil();
        // A given builder takes priority over deviceProps. If both are null, builder stays null,
        // and every later method that reads builder.url fails with a NullPointerException.
        if (builder != null) {
            util.builder = builder;
        } else if (deviceProps != null) {
            util.builder = new StorageInstanceBuilder(deviceProps);
        }
        util.storageApiUtil = storageAPIUtil;
        // The APIUtil singleton is fetched for each new instance rather than passed in, so all
        // instances share the same converter.
        util.apiUtil = com.adventnet.me.opmanager.server.api.APIUtil.getInstance();
        util.exception = exception;
        return util;
    }

    /**
     * Logs in with the username and password from deviceProps and keeps the returned token. On
     * success builder.requestHeader carries only X-Auth-Token, and every later call sends that
     * header. On failure the result is only a log line; no exception is thrown for a missing
     * token.
     */
    public void authenticateSession() throws Exception {
        // Called once here and once at the end of the method. If parsing throws in between, the
        // second call never happens.
        storageApiUtil.toggleResponsePrint();
        Properties requestHeader = new Properties();
        requestHeader.setProperty("X-Auth-Username", builder.deviceProps.getProperty("username"));
        requestHeader.setProperty("X-Auth-Password", builder.deviceProps.getProperty("password"));
        requestHeader.setProperty("Content-Type", "application/json");
        // Every URL in this class is built from this prefix. Until this line has run,
        // builder.urlPrefix holds whatever the builder started with, so this method must run
        // before any other request method.
        builder.urlPrefix = "/rest/";
        String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "auth", requestHeader, builder.timeout, null, null, true);
        // A rate-limit reply gets exactly one retry after a three-second pause. If the retry is
        // also refused, that reply flows into the checks below and is not retried again.
        if (response.contains("Too Many Requests")) {
            Thread.sleep(3000);
            response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "auth", requestHeader, builder.timeout, null, null, true);
        }
        // A null or empty reply leaves builder.sessionToken and builder.requestHeader untouched,
        // so a token from an earlier login stays in use.
        if (response != null && !response.isEmpty()) {
            Properties authProps = apiUtil.JSONObjectToMap(new JSONObject(response));
            if (authProps.containsKey("token")) {
                String authToken = authProps.get("token").toString();
                builder.sessionToken = authToken;
                // This is a fresh Properties object holding only the token, so the Content-Type
                // header sent during login is not carried into later requests.
                Properties requestHeaderFinal = new Properties();
                requestHeaderFinal.setProperty("X-Auth-Token", builder.sessionToken);
                builder.requestHeader = requestHeaderFinal;
            } else {
                out.info("IBMSpectrumUtil || authenticateSession || response doesn't contain token");
            }
        } else {
            out.info("IBMSpectrumUtil || authenticateSession || response is null or empty");
        }
        storageApiUtil.toggleResponsePrint();
    }

    /**
     * Returns true when a session token exists and an lspartnership request returns any non-empty
     * body. The body's content is only logged, not inspected.
     */
    public boolean testConnection() throws Exception {
        if (builder.sessionToken != null && !builder.sessionToken.isEmpty()) {
            Properties requestHeader = new Properties();
            // Replaces builder.requestHeader with a header that carries both the token and
            // Content-Type. Later modelling and polling calls therefore send this header instead
            // of the one set by authenticateSession.
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json");
            builder.requestHeader = requestHeader;
            // lspartnership serves only as a cheap authenticated probe here. Any non-empty reply
            // counts as success, even if it is an error message in JSON form.
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lspartnership", requestHeader, builder.timeout, null, null, true);
            if (response != null && !response.isEmpty()) {
                out.info("IBMSpectrumUtil || testConnection || response : " + response);
                return true;
            }
        } else {
            out.info("IBMSpectrumUtil || testConnection || session token is null or empty");
        }
        return false;
    }

    /**
     * Runs every modelling step against a single StorageObject and returns it as the only element
     * of the list. Each step catches its own exceptions, so a failed command costs only that
     * component type and the rest are still collected and registered.
     */
    public List<StorageObject> modelRaid() {
        StorageObject raidObject = new StorageObject(builder, exception);
        List<StorageObject> objects = new ArrayList<>();

        // Must come first: it creates raidinfoobj, and modelDrives dereferences that object to set
        // the drive count.
        modelSystem(raidObject);
        modelDrives(raidObject);
        modelEnclosure(raidObject);
        modelController(raidObject);
        modelNodes(raidObject);

        // The port, pool, mdisk, volume and host steps only set parent ids and names as strings.
        // Their order among themselves does not affect the result.
        modelFcPorts(raidObject);
        modelSASPorts(raidObject);
        modelEthPorts(raidObject);
        modelStoragePools(raidObject);
        modelMdisks(raidObject);
        modelVolumes(raidObject);
        modelHosts(raidObject);
        modelFan(raidObject);
        modelBattery(raidObject);
        modelPowerSupply(raidObject);

        // The list always holds exactly one StorageObject, even when every command failed. In that
        // case it carries at least the system component registered by modelSystem.
        objects.add(raidObject);
        return objects;
    }

    /**
     * Builds the top-level system component from lssystem. Defaults are set before the request, so
     * a failed request still registers a component with "Not Available" fields, a drive count of
     * "0" and the device IP as its name.
     */
    private void modelSystem(StorageObject raidObject) {
       raidinfoobj = new RaidComponent();
        raidinfoobj.name = builder.ipAddress;
        // These placeholders are never overwritten in this class. systemInterface,
        // provisionedCapacity and raidLevel stay "Not Available" on every pass.
        raidinfoobj.systemInterface = "Not Available";
        raidinfoobj.provisionedCapacity = "Not Available";
        raidinfoobj.raidLevel = "Not Available";
        raidinfoobj.noOfDrives = "0";
        raidinfoobj.vendor = "IBM";
        raidinfoobj.manufacturer = "IBM";
        // If the request or the JSON parse fails, none of the assignments below run. The component
        // keeps its defaults, and id stays whatever RaidComponent starts with.
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lssystem", builder.requestHeader, builder.timeout, null, null, true);

            // lssystem returns one JSON object, not an array, so it is parsed as a map. The
            // capacity strings carry units and are normalized to bytes by convertSizeToBytes.
            Map systemProperties = apiUtil.JSONObjectToMap(new JSONObject(response));
            raidinfoobj.rawCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(systemProperties, "total_drive_raw_capacity"));
            raidinfoobj.configuredCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(systemProperties, "total_mdisk_capacity"));
            raidinfoobj.usedCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(systemProperties, "total_used_capacity"));
            raidinfoobj.freeCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(systemProperties, "total_free_space"));
            raidinfoobj.id = storageApiUtil.getStringFromMap(systemProperties, "id");
            raidinfoobj.name = storageApiUtil.getStringFromMap(systemProperties, "name");
            raidinfoobj.model = storageApiUtil.getStringFromMap(systemProperties, "model");
        } catch (Exception e) {
            out.warning("Exception while modelling system " + ", Message : " + e.getMessage());
            out.throwing(e);
            // Only this step reports a critical exception. Every other modelling step reports a
            // parser exception, so a failed system query is flagged more severely than a failed
            // component listing.
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        // Sits outside the try block, so the system component is registered even after a failure,
        // keyed by whatever id was set.
        raidObject.registerComponent(raidinfoobj.id, raidinfoobj);

    }

    /**
     * Registers one disk per lsdrive entry, keyed by the drive id. It also stores the total entry
     * count on raidinfoobj, so it depends on modelSystem having run.
     */
    private void modelDrives(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsdrive", builder.requestHeader, builder.timeout, null, null, true);

            // The count is taken before the loop runs. If a later entry throws, noOfDrives still
            // reflects every drive in the reply, even though only the drives before the failure
            // get registered.
            List driveList = apiUtil.JSONArrayToList(new JSONArray(response));
            raidinfoobj.noOfDrives = driveList.size() + "";
            for (Object drive : driveList) {
                Map eachDrive = (Map) drive;

                DiskComponent diskObject = new DiskComponent();
                diskObject.id = storageApiUtil.getStringFromMap(eachDrive, "id");
                diskObject.name = storageApiUtil.getStringFromMap(eachDrive, "id");

                String status = storageApiUtil.getStringFromMap(eachDrive, "status");
                // Only the exact lowercase value "online" keeps the first diskOnlineStatus entry.
                // Any other value, such as "offline" or "degraded", switches to the second entry,
                // while healthStatus keeps the raw text.
                diskObject.onlineStatus = diskObject.diskOnlineStatus[0];
                if (!status.equals("online")) {
                    diskObject.onlineStatus = diskObject.diskOnlineStatus[1];
                }
                diskObject.healthStatus = status;

                // A capacity of "558.4GB" becomes 558.4 × 1024³ ≈ 5.9958e11, which Double.toString
                // writes as "5.995803607449601E11". Consumers parse the value back with
                // Double.parseDouble.
                diskObject.configuredCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachDrive, "capacity"));
                String mdiskName = storageApiUtil.getStringFromMap(eachDrive, "mdisk_name");
                String mdiskId = storageApiUtil.getStringFromMap(eachDrive, "mdisk_id");
                String enclosureId = storageApiUtil.getStringFromMap(eachDrive, "enclosure_id");
                String slotId = storageApiUtil.getStringFromMap(eachDrive, "slot_id");
                // The mdisk, enclosure and slot references go into additionalData as plain
                // strings, not as component links. That keeps drive-to-mdisk mapping possible
                // without depending on modelMdisks' order.
                diskObject.additionalData = new HashMap<>();
                diskObject.additionalData.put("mdiskName", mdiskName);
                diskObject.additionalData.put("mdiskId", mdiskId);
                diskObject.additionalData.put("enclosureId", enclosureId);
                diskObject.additionalData.put("slotId", slotId);

                raidObject.registerComponent(diskObject.id, diskObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling drives" + ", Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one chassis per lsenclosure entry, keyed by enclosure id. The fan, PSU and battery
     * components later point back to this id as their parentId.
     */
    private void modelEnclosure(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsenclosure", builder.requestHeader, builder.timeout, null, null, true);

            // The listing is used as is, with no per-enclosure follow-up request. Only the fields
            // present in the summary rows are available.
            List enclosureList = apiUtil.JSONArrayToList(new JSONArray(response));

            for (Object enclosure : enclosureList) {
                Map eachEnclosure = (Map) enclosure;
                ChassisComponent chassisObject = new ChassisComponent();
                chassisObject.id = storageApiUtil.getStringFromMap(eachEnclosure, "id");
                chassisObject.name = storageApiUtil.getStringFromMap(eachEnclosure, "id");
                chassisObject.status = storageApiUtil.getStringFromMap(eachEnclosure, "status");
                chassisObject.serialNumber = storageApiUtil.getStringFromMap(eachEnclosure, "serial_number");
                chassisObject.type = storageApiUtil.getStringFromMap(eachEnclosure, "type");
                chassisObject.additionalData = new HashMap<>();
                // The canister, PSU and fan counts are stored as raw strings. They are not
                // compared against the separately modelled fan and PSU components.
                chassisObject.additionalData.put("product_MTM", storageApiUtil.getStringFromMap(eachEnclosure, "product_MTM"));
                chassisObject.additionalData.put("total_canisters", storageApiUtil.getStringFromMap(eachEnclosure, "total_canisters"));
                chassisObject.additionalData.put("online_canisters", storageApiUtil.getStringFromMap(eachEnclosure, "online_canisters"));
                chassisObject.additionalData.put("total_PSUs", storageApiUtil.getStringFromMap(eachEnclosure, "total_PSUs"));
                chassisObject.additionalData.put("online_PSUs", storageApiUtil.getStringFromMap(eachEnclosure, "online_PSUs"));
                chassisObject.additionalData.put("drive_slots", storageApiUtil.getStringFromMap(eachEnclosure, "drive_slots"));
                chassisObject.additionalData.put("total_fan_modules", storageApiUtil.getStringFromMap(eachEnclosure, "total_fan_modules"));
                chassisObject.additionalData.put("online_fan_modules", storageApiUtil.getStringFromMap(eachEnclosure, "online_fan_modules"));
                raidObject.registerComponent(chassisObject.id, chassisObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling enclosures" + ", Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, e.getMessage());
        }
    }

    /**
     * Needs two requests per controller: the listing supplies only ids, and a per-id request
     * returns the name, serial number, degraded flag and WWNN. A controller count of N therefore
     * costs N+1 requests.
     */
    private void modelController(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lscontroller", builder.requestHeader, builder.timeout, null, null, true);

            List controllers = apiUtil.JSONArrayToList(new JSONArray(response));

            // An exception on any controller, such as an empty detail reply, ends the loop.
            // Controllers already processed stay registered, and the rest are skipped.
            for (Object controller : controllers) {
                Map contData = (Map) controller;
                String id = storageApiUtil.getStringFromMap(contData, "id");

                ControllerComponent raidControllerObject = new ControllerComponent();
                raidControllerObject.id = id;

                //to fetch each controller, which has all information
                String eachResponse = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lscontroller" + "/" + id, builder.requestHeader, builder.timeout, null, null, true);
                // The detail command returns a JSON array. Only its first element is read, and an
                // empty array makes get(0) throw.
                List eachControllerList = apiUtil.JSONArrayToList(new JSONArray(eachResponse));
                Map eachController = (Map) eachControllerList.get(0);

                raidControllerObject.name = storageApiUtil.getStringFromMap(eachController, "controller_name");
                raidControllerObject.serialnumber = storageApiUtil.getStringFromMap(eachController, "ctrl_s/n");
                // Status is derived only from this flag: "yes" gives "Degraded", any other
                // non-null value gives "Not Degraded", and a null value leaves "NA".
                String degraded = storageApiUtil.getStringFromMap(eachController, "degraded");
                raidControllerObject.status = "NA";
                if (degraded != null) {
                    if (degraded.equals("yes")) {
                        raidControllerObject.status = "Degraded";
                    } else {
                        raidControllerObject.status = "Not Degraded";
                    }
                }

                // setControllerStatusMonitor repeats the same two-step lookup and degraded
                // mapping, so changes to the status text belong in both places.
                raidControllerObject.additionalData = new HashMap<String, String>();
                raidControllerObject.additionalData.put("WWNN", storageApiUtil.getStringFromMap(eachController, "WWNN"));

                raidObject.registerComponent(raidControllerObject.id, raidControllerObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling controller" + ", Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one port per lsportfc entry, keyed and named by its WWPN. Each port's parent
     * fields point at the node it sits on.
     */
    private void modelFcPorts(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsportfc", builder.requestHeader, builder.timeout, null, null, true);

            List fcPorts = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object fcPort : fcPorts) {
                PortComponent portObject = new PortComponent();
                Map eachFcPort = (Map) fcPort;

                // The WWPN serves as id, name and wwn. Two entries that share a WWPN register
                // under the same key.
                portObject.id = storageApiUtil.getStringFromMap(eachFcPort, "WWPN");
                portObject.name = storageApiUtil.getStringFromMap(eachFcPort, "WWPN");
                // moName appends the device IP to the WWPN. For WWPN "X" the managed-object name
                // is "X-" followed by builder.ipAddress.
                portObject.moName = portObject.id + "-" + builder.ipAddress;
                portObject.status = storageApiUtil.getStringFromMap(eachFcPort, "status");
                portObject.speed = storageApiUtil.getStringFromMap(eachFcPort, "port_speed");
                portObject.type = StorageAPIConstants.FC_PORT;
                portObject.wwn = storageApiUtil.getStringFromMap(eachFcPort, "WWPN");
                // parentId and parentName take the node's id and name from the port row.
                // modelNodes registers nodes by the same id, so the two can be matched.
                portObject.parentId = storageApiUtil.getStringFromMap(eachFcPort, "node_id");
                portObject.parentName = storageApiUtil.getStringFromMap(eachFcPort, "node_name");
                portObject.parentComponentType = 3;
                portObject.additionalData = new HashMap<>();
                portObject.additionalData.put("node_id", storageApiUtil.getStringFromMap(eachFcPort, "node_id"));
                portObject.additionalData.put("node_name", storageApiUtil.getStringFromMap(eachFcPort, "node_name"));
                portObject.parentComponentType = 3;
                portObject.additionalData.put("cluster_use", storageApiUtil.getStringFromMap(eachFcPort, "cluster_use"));
                raidObject.registerComponent(portObject.id, portObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling FCPorts" + ", Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one port per lsportsas entry, keyed by WWPN, with the same moName and node-parent
     * scheme as the FC ports. switch_WWPN is also kept in additionalData.
     */
    private void modelSASPorts(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsportsas", builder.requestHeader, builder.timeout, null, null, true);

            List sasPorts = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object sasPort : sasPorts) {
                PortComponent portObject = new PortComponent();
                Map eachSASPort = (Map) sasPort;

                // FC and SAS ports are registered in the same StorageObject under bare WWPN keys,
                // so an FC and a SAS port with the same WWPN would share one key.
                portObject.id = storageApiUtil.getStringFromMap(eachSASPort, "WWPN");
                portObject.name = storageApiUtil.getStringFromMap(eachSASPort, "WWPN");
                portObject.moName = portObject.id + "-" + builder.ipAddress;
                portObject.speed = storageApiUtil.getStringFromMap(eachSASPort, "port_speed");
                portObject.status = storageApiUtil.getStringFromMap(eachSASPort, "status");
                portObject.wwn = storageApiUtil.getStringFromMap(eachSASPort, "WWPN");
                portObject.type = StorageAPIConstants.SAS_PORT;
                portObject.parentId = storageApiUtil.getStringFromMap(eachSASPort, "node_id");
                portObject.parentName = storageApiUtil.getStringFromMap(eachSASPort, "node_name");
                portObject.parentComponentType = 3;
                portObject.additionalData = new HashMap<>();
                // switch_WWPN is kept only as extra data. No switch component is modelled from it.
                portObject.additionalData.put("switch_WWPN", storageApiUtil.getStringFromMap(eachSASPort, "switch_WWPN"));
                portObject.additionalData.put("node_id", storageApiUtil.getStringFromMap(eachSASPort, "node_id"));
                portObject.additionalData.put("node_name", storageApiUtil.getStringFromMap(eachSASPort, "node_name"));

                raidObject.registerComponent(portObject.id, portObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling SASPorts" + ", Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one ethernet port per pair of lsportip rows, keyed by MAC. The second row of each
     * pair supplies only the failover IP address.
     */
    private void modelEthPorts(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsportip", builder.requestHeader, builder.timeout, null, null, true);

            List ethPorts = apiUtil.JSONArrayToList(new JSONArray(response));
            // entries come in pairs: the port itself followed by its failover data
            for (int i = 0; i < ethPorts.size(); i++) {
                PortComponent portObject = new PortComponent();
                Map eachEthPort = (Map) ethPorts.get(i);
                // The extra increment plus the loop's own increment advance i by two per
                // iteration. Four rows give the pairs (0,1) and (2,3), and two ports.
                i++;
                // With an odd number of rows, this get on the last index throws. The catch below
                // records it, and the ports from earlier pairs stay registered.
                Map failedOverDataPort = (Map) ethPorts.get(i);

                portObject.type = StorageAPIConstants.ETHERNET_PORT;
                portObject.id = storageApiUtil.getStringFromMap(eachEthPort, "MAC");
                portObject.name = portObject.id;
                portObject.status = storageApiUtil.getStringFromMap(eachEthPort, "state");
                portObject.moName = portObject.id + "-" + builder.ipAddress;
                portObject.speed = storageApiUtil.getStringFromMap(eachEthPort, "speed");
                portObject.macAddress = storageApiUtil.getStringFromMap(eachEthPort, "MAC");
                portObject.parentId = storageApiUtil.getStringFromMap(eachEthPort, "node_id");
                portObject.parentName = storageApiUtil.getStringFromMap(eachEthPort, "node_name"); //as of now putting node name as parent itself
                portObject.parentComponentType = 3;

                portObject.additionalData = new HashMap<>();
                portObject.additionalData.put("node_id", storageApiUtil.getStringFromMap(eachEthPort, "node_id"));
                portObject.additionalData.put("node_name", storageApiUtil.getStringFromMap(eachEthPort, "node_name"));
                // An empty IP_address string is shown as "Not Available". The map is queried
                // twice, once for the test and once for the value.
                String ipAddress = storageApiUtil.getStringFromMap(eachEthPort, "IP_address").equals("") ? "Not Available" : storageApiUtil.getStringFromMap(eachEthPort, "IP_address");                
                portObject.additionalData.put("IP_address", ipAddress);
                portObject.additionalData.put("link_state", storageApiUtil.getStringFromMap(eachEthPort, "link_state"));
                // The IP comes from the paired failover row, not from the port's own row. Both
                // rows of a pair are assumed to describe the same physical port.
                String failedOverIpAddress = storageApiUtil.getStringFromMap(failedOverDataPort, "IP_address").equals("") ? "Not Available" : storageApiUtil.getStringFromMap(failedOverDataPort, "IP_address");  
                portObject.additionalData.put("failed_over_IP_Address", failedOverIpAddress);

                raidObject.registerComponent(portObject.id, portObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling SASPorts" + ", Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one node per row of lsnode, or of lsnodecanister when lsnode is refused, keyed by
     * node id. Port components refer back to these ids through parentId.
     */
    private void modelNodes(StorageObject raidObject) {
        String response = "";
        try {
            response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsnode", builder.requestHeader, builder.timeout, null, null, true);
            // The fallback is chosen by looking for this error text in the reply body. Any other
            // error reply falls through and fails at the JSON array parse.
            if (response.contains("Command error occurred")) {
                response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsnodecanister", builder.requestHeader, builder.timeout, null, null, true);
            }

            // Both commands must return rows with the same field names, because one parsing loop
            // handles either reply.
            List nodes = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object node : nodes) {
                Map eachNode = (Map) node;
                NodeComponent nodeObject = new NodeComponent();
                nodeObject.id = storageApiUtil.getStringFromMap(eachNode, "id");
                nodeObject.name = storageApiUtil.getStringFromMap(eachNode, "name");
                nodeObject.status = storageApiUtil.getStringFromMap(eachNode, "status");
                nodeObject.additionalData = new HashMap<>();
                // WWNN, IO group, iSCSI name, canister and panel name are stored as strings.
                // Fields a given command does not return become whatever getStringFromMap yields
                // for a missing key.
                nodeObject.additionalData.put("WWNN", storageApiUtil.getStringFromMap(eachNode, "WWNN"));
                nodeObject.additionalData.put("IO_group_id", storageApiUtil.getStringFromMap(eachNode, "IO_group_id"));
                nodeObject.additionalData.put("IO_group_name", storageApiUtil.getStringFromMap(eachNode, "IO_group_name"));
                nodeObject.additionalData.put("iscsi_name", storageApiUtil.getStringFromMap(eachNode, "iscsi_name"));
                nodeObject.additionalData.put("canister_id", storageApiUtil.getStringFromMap(eachNode, "canister_id"));
                nodeObject.additionalData.put("panel_name", storageApiUtil.getStringFromMap(eachNode, "panel_name"));
                raidObject.registerComponent(nodeObject.id, nodeObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling nodes " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one pool per lsmdiskgrp row, keyed by pool id, with capacities converted to bytes.
     * Whether a pool stores its parent's name or its child count depends on the type field.
     */
    private void modelStoragePools(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsmdiskgrp", builder.requestHeader, builder.timeout, null, null, true);

            List storagePools = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object storagePool : storagePools) {
                Map eachPool = (Map) storagePool;

                StoragePoolComponent storagePoolobj = new StoragePoolComponent();
                storagePoolobj.id = storageApiUtil.getStringFromMap(eachPool, "id");
                storagePoolobj.name = storageApiUtil.getStringFromMap(eachPool, "name");
                storagePoolobj.totalCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachPool, "capacity"));
                storagePoolobj.usedCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachPool, "used_capacity"));
                storagePoolobj.freeCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachPool, "free_capacity"));
                // vdisk_count is copied as a raw string into no_volumes. It is not checked against
                // the volumes that modelVolumes registers.
                storagePoolobj.no_volumes = storageApiUtil.getStringFromMap(eachPool, "vdisk_count");
                storagePoolobj.type = storageApiUtil.getStringFromMap(eachPool, "type");
                storagePoolobj.additionalData = new HashMap<>();
                storagePoolobj.additionalData.put("parent_mdisk_grp_name", storageApiUtil.getStringFromMap(eachPool, "Not Available"));
                storagePoolobj.additionalData.put("child_mdisk_grp_count", storageApiUtil.getStringFromMap(eachPool, "Not Available"));
                // A null type, or exactly "parent", takes the else branch and stores
                // child_mdisk_grp_count. Any other type, for example "child_thick", stores
                // parent_mdisk_grp_name, overwriting the placeholder put earlier.
                if (storagePoolobj.type != null && !storagePoolobj.type.equals("parent")) {
                    storagePoolobj.additionalData.put("parent_mdisk_grp_name", storageApiUtil.getStringFromMap(eachPool, "parent_mdisk_grp_name"));

                } else {
                    storagePoolobj.additionalData.put("child_mdisk_grp_count", storageApiUtil.getStringFromMap(eachPool, "child_mdisk_grp_count"));
                }
                storagePoolobj.additionalData.put("mdisk_count", storageApiUtil.getStringFromMap(eachPool, "mdisk_count"));
                storagePoolobj.additionalData.put("extent_size", storageApiUtil.getStringFromMap(eachPool, "extent_size"));
                storagePoolobj.additionalData.put("status", storageApiUtil.getStringFromMap(eachPool, "status"));

                raidObject.registerComponent(storagePoolobj.id, storagePoolobj);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling Storage Pools " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * Needs one listing request plus one detail request per mdisk. Each mdisk becomes a
     * DiskPoolComponent whose parent fields point at its pool (mdisk_grp). The detail reply is a
     * JSON object, unlike the controller detail reply, which is an array.
     */
    private void modelMdisks(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsmdisk", builder.requestHeader, builder.timeout, null, null, true);

            List mdisks = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object mdisk : mdisks) {
                Map eachMdisk = (Map) mdisk;
                String id = storageApiUtil.getStringFromMap(eachMdisk, "id");

                //to fetch each mdisk, which has details
                String individualResponse = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsmdisk" + "/" + id, builder.requestHeader, builder.timeout, null, null, true);
                // Every field below is read from the detail map, not from the listing row. The row
                // is used only for its id.
                Map mdiskData = apiUtil.JSONObjectToMap(new JSONObject(individualResponse));

                DiskPoolComponent diskPoolObj = new DiskPoolComponent();
                diskPoolObj.id = storageApiUtil.getStringFromMap(mdiskData, "id");
                diskPoolObj.name = storageApiUtil.getStringFromMap(mdiskData, "name");
                diskPoolObj.totalcapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(mdiskData, "capacity"));
                diskPoolObj.parentId = storageApiUtil.getStringFromMap(mdiskData, "mdisk_grp_id");
                diskPoolObj.parentName = storageApiUtil.getStringFromMap(mdiskData, "mdisk_grp_name");
                diskPoolObj.parentComponentType = 8;
                // Used capacity comes from effective_used_capacity when that field is present and
                // non-empty, and free capacity is then total minus used. Otherwise free capacity
                // comes from physical_free_capacity and used is total minus free.
                String effective_used_capacity = storageApiUtil.getStringFromMap(mdiskData, "effective_used_capacity");
                if (effective_used_capacity != null && !effective_used_capacity.isEmpty()) {
                    diskPoolObj.usedcapacity = convertSizeToBytes(effective_used_capacity);
                    // Example: total "2.00TB" = 2199023255552 bytes and used "512.00GB" =
                    // 549755813888 bytes give free 1649267441664, written by Double.toString as
                    // "1.649267441664E12".
                    diskPoolObj.freecapacity = Double.parseDouble(diskPoolObj.totalcapacity) - Double.parseDouble(diskPoolObj.usedcapacity) + "";
                } else {
                    diskPoolObj.freecapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(mdiskData, "physical_free_capacity"));
                    // Relies on totalcapacity having been converted first. If capacity was
                    // missing, totalcapacity is "0" and used becomes negative by the free amount.
                    diskPoolObj.usedcapacity = Double.parseDouble(diskPoolObj.totalcapacity) - Double.parseDouble(diskPoolObj.freecapacity) + "";
                }
                // Defaults to "Over Provisioned". Only an exact "no" in over_provisioned flips it,
                // so a missing or empty field reads as over-provisioned.
                diskPoolObj.type = "Over Provisioned";
                String over_provisioned = storageApiUtil.getStringFromMap(mdiskData, "over_provisioned");
                if (over_provisioned != null && !over_provisioned.isEmpty() && over_provisioned.equals("no")) {
                    diskPoolObj.type = "Non Over Provisioned";
                }
                diskPoolObj.status = storageApiUtil.getStringFromMap(mdiskData, "status");
                diskPoolObj.additionalData = new HashMap<>();
                diskPoolObj.additionalData.put("mode", storageApiUtil.getStringFromMap(mdiskData, "mode"));
                diskPoolObj.additionalData.put("mdisk_grp_id", storageApiUtil.getStringFromMap(mdiskData, "mdisk_grp_id"));
                diskPoolObj.additionalData.put("mdisk_grp_name", storageApiUtil.getStringFromMap(mdiskData, "mdisk_grp_name"));
                diskPoolObj.additionalData.put("raid_level", storageApiUtil.getStringFromMap(mdiskData, "raid_level"));
                diskPoolObj.additionalData.put("raid_status", storageApiUtil.getStringFromMap(mdiskData, "raid_status"));
                raidObject.registerComponent(diskPoolObj.id, diskPoolObj);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling MDisks " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one volume per lsvdisk row, keyed by volume id, with its parent fields pointing at
     * the pool by parent_mdisk_grp_id. No per-volume detail request is made.
     */
    private void modelVolumes(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsvdisk", builder.requestHeader, builder.timeout, null, null, true);

            List volumes = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object volume : volumes) {
                Map eachVolume = (Map) volume;
                String id = storageApiUtil.getStringFromMap(eachVolume, "id");

                VolumeComponent volumeObject = new VolumeComponent();
                volumeObject.id = id;
                volumeObject.name = storageApiUtil.getStringFromMap(eachVolume, "name");
                volumeObject.status = storageApiUtil.getStringFromMap(eachVolume, "status");
                volumeObject.totalCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachVolume, "capacity"));
                // The pool link uses parent_mdisk_grp_id, which matches the pool ids that
                // modelStoragePools registers.
                volumeObject.parentId = storageApiUtil.getStringFromMap(eachVolume, "parent_mdisk_grp_id");
                volumeObject.parentName = storageApiUtil.getStringFromMap(eachVolume, "parent_mdisk_grp_name");
                volumeObject.parentComponentType = 8;
                volumeObject.additionalData = new HashMap<String, String>();
                volumeObject.additionalData.put("vdisk_UID", storageApiUtil.getStringFromMap(eachVolume, "vdisk_UID"));
                volumeObject.additionalData.put("parent_mdisk_grp_id", storageApiUtil.getStringFromMap(eachVolume, "parent_mdisk_grp_id"));
                volumeObject.additionalData.put("parent_mdisk_grp_name", storageApiUtil.getStringFromMap(eachVolume, "parent_mdisk_grp_name"));

                raidObject.registerComponent(volumeObject.id, volumeObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling Volumes " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one battery per lsenclosurebattery row, with the enclosure as parent.
     * charging_status and percent_charged are kept for display, while the status monitors re-read
     * them live.
     */
    private void modelBattery(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsenclosurebattery", builder.requestHeader, builder.timeout, null, null, true);

            List batteries = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object battery : batteries) {
                Map eachBattery = (Map) battery;

                HardwareComponent batteryObject = new HardwareComponent();
                // parentName holds the enclosure id rather than a name, matching the chassis
                // components, which use their id as their name.
                batteryObject.parentName = storageApiUtil.getStringFromMap(eachBattery, "enclosure_id");
                batteryObject.hardwareType = StorageAPIConstants.BATTERY_HARDWARE;
                batteryObject.status = storageApiUtil.getStringFromMap(eachBattery, "status");
                // The id joins the battery id and enclosure id, so battery 1 in enclosure 2 gets
                // id "1-2" and stays distinct from battery 1 in enclosure 3.
                batteryObject.id = storageApiUtil.getStringFromMap(eachBattery, "battery_id") + "-" + batteryObject.parentName;
                batteryObject.name = storageApiUtil.getStringFromMap(eachBattery, "battery_id");
                batteryObject.parentComponentType = 4;
                batteryObject.parentId = storageApiUtil.getStringFromMap(eachBattery, "enclosure_id");

                batteryObject.additionalData = new HashMap<>();
                batteryObject.additionalData.put("enclosure_id", storageApiUtil.getStringFromMap(eachBattery, "enclosure_id"));
                batteryObject.additionalData.put("charging_status", storageApiUtil.getStringFromMap(eachBattery, "charging_status"));
                batteryObject.additionalData.put("percent_charged", storageApiUtil.getStringFromMap(eachBattery, "percent_charged"));
                batteryObject.additionalData.put("end_of_life_warning", storageApiUtil.getStringFromMap(eachBattery, "end_of_life_warning"));

                // The registration key adds the enclosure id again plus a "battery" suffix, giving
                // "1-2-2battery". Fans and PSUs use "fan" and "psu" suffixes, so the three
                // hardware types never share a key even when their ids match.
                raidObject.registerComponent(batteryObject.id + "-" + batteryObject.parentName + "battery", batteryObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling Battery " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one fan module per lsenclosurefanmodule row, with the same id and parent scheme as
     * the batteries, and keeps only status.
     */
    private void modelFan(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsenclosurefanmodule", builder.requestHeader, builder.timeout, null, null, true);

            List fans = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object fan : fans) {
                Map eachFan = (Map) fan;
                HardwareComponent fanObject = new HardwareComponent();
                fanObject.parentName = storageApiUtil.getStringFromMap(eachFan, "enclosure_id");
                fanObject.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                // The id is fan_module_id joined to enclosure_id. It is built from two map reads
                // rather than from parentName, but the result is the same string.
                fanObject.id = storageApiUtil.getStringFromMap(eachFan, "fan_module_id") + "-" + storageApiUtil.getStringFromMap(eachFan, "enclosure_id");
                fanObject.name = storageApiUtil.getStringFromMap(eachFan, "fan_module_id");
                fanObject.parentComponentType = 4;
                fanObject.parentId = storageApiUtil.getStringFromMap(eachFan, "enclosure_id");
                fanObject.status = storageApiUtil.getStringFromMap(eachFan, "status");
                // The key is id + "-" + enclosure + "fan". For fan 1 in enclosure 2 that gives
                // "1-2-2fan".
                raidObject.registerComponent(fanObject.id + "-" + fanObject.parentName + "fan", fanObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling Fan " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one power supply per lsenclosurepsu row, with the same id and parent scheme as the
     * fans and batteries.
     */
    private void modelPowerSupply(StorageObject raidObject) {
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsenclosurepsu", builder.requestHeader, builder.timeout, null, null, true);

            List psus = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object psu : psus) {
                Map eachPsu = (Map) psu;
                HardwareComponent psuObject = new HardwareComponent();
                psuObject.parentName = storageApiUtil.getStringFromMap(eachPsu, "enclosure_id");
                psuObject.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                // For PSU 2 in enclosure 1 the id is "2-1", and the registration key below becomes
                // "2-1-1psu".
                psuObject.id = storageApiUtil.getStringFromMap(eachPsu, "PSU_id") + "-" + psuObject.parentName;
                psuObject.name = storageApiUtil.getStringFromMap(eachPsu, "PSU_id");
                psuObject.parentComponentType = 4;
                psuObject.parentId = storageApiUtil.getStringFromMap(eachPsu, "enclosure_id");
                psuObject.status = storageApiUtil.getStringFromMap(eachPsu, "status");
                raidObject.registerComponent(psuObject.id + "-" + psuObject.parentName + "psu", psuObject);
            }
        } catch (Exception e) {
            out.warning("Exception while modelling Power Supply " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one HostComponent per host-to-volume mapping, plus one PortConnectionComponent per
     * node entry in each host's detail. The mappings come from getHostVdiskMap, and each host
     * costs one extra detail request.
     */
    private void modelHosts(StorageObject raidObject) {
        try {
            // The mapping lookup runs first and never throws; on failure it returns an empty or
            // partial map. The host loop below therefore still runs, and it registers port
            // connections even for hosts with no mappings.
            Map hostVdiskMap = getHostVdiskMap();
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lshost", builder.requestHeader, builder.timeout, null, null, true);

            List hosts = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object host : hosts) {
                Map eachHost = (Map) host;
                String hostName = storageApiUtil.getStringFromMap(eachHost, "name");
                String hostId = storageApiUtil.getStringFromMap(eachHost, "id");
                // Mappings are matched by host name, not id. A host that appears in lshost but has
                // no mapping produces no HostComponent at all.
                if (hostVdiskMap.containsKey(hostName)) {
                    List mappingList = (List) hostVdiskMap.get(hostName);

                    // A host mapped to three volumes yields three HostComponents that share the
                    // same id and name but differ in parentId and parentName.
                    for (Object mappingData : mappingList) {
                        Map dataMap = (Map) mappingData;

                        HostComponent hostDetailsobj = new HostComponent();
                        hostDetailsobj.id = hostId;
                        hostDetailsobj.name = hostName;
                        hostDetailsobj.connectionStatus = storageApiUtil.getStringFromMap(eachHost, "status");
                        hostDetailsobj.additionalData = new HashMap<>();
                        hostDetailsobj.additionalData.put("port_count", storageApiUtil.getStringFromMap(eachHost, "port_count"));
                        hostDetailsobj.additionalData.put("iogrp_count", storageApiUtil.getStringFromMap(eachHost, "iogrp_count"));
                        hostDetailsobj.additionalData.put("host_cluster_id", storageApiUtil.getStringFromMap(eachHost, "host_cluster_id"));
                        hostDetailsobj.additionalData.put("host_cluster_name", storageApiUtil.getStringFromMap(eachHost, "host_cluster_name"));
                        hostDetailsobj.additionalData.put("protocol", storageApiUtil.getStringFromMap(eachHost, "protocol"));
                        hostDetailsobj.additionalData.put("status", storageApiUtil.getStringFromMap(eachHost, "status"));

                        hostDetailsobj.host_wwn = hostName;// filled from the host name
                        hostDetailsobj.parentComponentType = 9;
                        // The parent of each host entry is the mapped volume, identified by
                        // vdisk_id, which matches the key modelVolumes uses.
                        hostDetailsobj.parentId = storageApiUtil.getStringFromMap(dataMap, "vdisk_id");
                        hostDetailsobj.parentName = storageApiUtil.getStringFromMap(dataMap, "vdisk_name");

                        hostDetailsobj.additionalData.put("vdisk_UID", storageApiUtil.getStringFromMap(dataMap, "vdisk_UID"));
                        hostDetailsobj.additionalData.put("vdisk_id", storageApiUtil.getStringFromMap(dataMap, "vdisk_id"));
                        hostDetailsobj.additionalData.put("vdisk_name", storageApiUtil.getStringFromMap(dataMap, "vdisk_name"));
                        // The key is hostName + "-" + vdisk name, so host "h1" mapped to "vol0"
                        // and "vol1" registers as "h1-vol0" and "h1-vol1".
                        raidObject.registerComponent(hostName + "-" + hostDetailsobj.parentName, hostDetailsobj);
                    }
                }

                // The detail request uses the host id. The port-connection monitor in
                // setStatusStats makes the same request to read live WWPN states.
                String individualResponse = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lshost" + "/" + hostId, builder.requestHeader, builder.timeout, null, null, true);
                Map hostData = apiUtil.JSONObjectToMap(new JSONObject(individualResponse));
                // Each node entry in the detail carries a WWPN and its login state, and each
                // becomes one port connection.
                List nodes = storageApiUtil.getListFromMap(hostData, "nodes");
                for (Object node : nodes) {
                    Map eachNode = (Map) node;
                    PortConnectionComponent portConnectionObject = new PortConnectionComponent();
                    portConnectionObject.port_wwn = storageApiUtil.getStringFromMap(eachNode, "WWPN");
                    portConnectionObject.hostwwn = hostName;
                    portConnectionObject.additionalData = new HashMap<>();
                    portConnectionObject.additionalData.put("node_logged_in_count", storageApiUtil.getStringFromMap(eachNode, "node_logged_in_count"));
                    portConnectionObject.additionalData.put("state", storageApiUtil.getStringFromMap(eachNode, "state"));
                    // The key is WWPN + "-" + host name, matching the WWPN keys used for port
                    // components.
                    raidObject.registerComponent(portConnectionObject.port_wwn + "-" + portConnectionObject.hostwwn, portConnectionObject);
                }

            }
        } catch (Exception e) {
            out.warning("Exception while modelling Hosts " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
    }

    /**
     * Groups the rows of lshostvdiskmap by host name into lists of small maps holding host id and
     * name and volume id, name and UID. On failure the partial map is returned and a
     * HOST_COMPONENT parser exception is recorded.
     */
    private Map getHostVdiskMap() {
        Map hostVdiskData = new HashMap<>();
        try {
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lshostvdiskmap", builder.requestHeader, builder.timeout, null, null, true);
            List hostVdiskMaps = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object hostMap : hostVdiskMaps) {
                Map eachHostMap = (Map) hostMap;
                Map dataMap = new HashMap<>();
                String hostName = storageApiUtil.getStringFromMap(eachHostMap, "name");
                dataMap.put("hostid", storageApiUtil.getStringFromMap(eachHostMap, "id"));
                dataMap.put("hostname", hostName);
                dataMap.put("vdisk_id", storageApiUtil.getStringFromMap(eachHostMap, "vdisk_id"));
                dataMap.put("vdisk_name", storageApiUtil.getStringFromMap(eachHostMap, "vdisk_name"));
                dataMap.put("vdisk_UID", storageApiUtil.getStringFromMap(eachHostMap, "vdisk_UID"));

                // Rows for the same host name are appended in reply order. Two rows for host "h1"
                // give h1 → [map1, map2].
                if (hostVdiskData.containsKey(hostName)) {
                    ((List) hostVdiskData.get(hostName)).add(dataMap);
                } else {
                    List mappingList = new ArrayList<>();
                    mappingList.add(dataMap);
                    hostVdiskData.put(hostName, mappingList);
                }
            }

        } catch (Exception e) {
            out.warning("Exception while modelling HostVDiskMap " + "Message : " + e.getMessage());
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
        // Always returns a non-null map, so modelHosts can call containsKey without checking for
        // null.
        return hostVdiskData;

    }

    /**
     * Resolves each PolledData by its name through monitorDetails, collecting one
     * StorageDataCollectionObject per recognised monitor. A failing monitor is recorded and
     * skipped, and the loop moves on to the next one.
     */
    public List<StorageDataCollectionObject> getPerformanceData(Vector pd) {

        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        // The Vector is read through a raw iterator, and every element is cast to PolledData. An
        // element of another type throws ClassCastException, which the catch turns into a monitor
        // exception.
        Iterator iter = pd.iterator();
        String monitor = "";
        while (iter.hasNext()) {

            try {
                PolledData key = (PolledData) iter.next();
                monitor = key.getName();
                // The system and node statistics caches fill on the first matching monitor. Later
                // monitors in the same call, and in later calls on this instance, reuse those
                // values.
                monitorDetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.warning("Exception occured during data collection of IBM Spectrum Virtualize , for the monitor : " + monitor + " Message : " + e.getMessage());
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }

        return storageDataCollectionObject;
    }

    /**
     * Maps a monitor name to a statistic key and a kind: "system" reads the cluster-wide stats,
     * "node" the per-node stats, and "status" a live component listing. Storage pool utilisation
     * has its own path.
     */
    private void monitorDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) throws Exception {

        // The match is exact and case-sensitive. Both "Total_NODE_…" and "NODE_Total_…" spellings
        // appear as separate cases, so any new name must be added exactly as the poller sends it.
        switch (monitor) {
            case "Total_Volume_Throughput":
                putMonitorData("vdisk_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_IOPS":
                putMonitorData("vdisk_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Latency":
                putMonitorData("vdisk_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_IOPS":
                putMonitorData("mdisk_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Latency":
                putMonitorData("mdisk_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Throughput":
                putMonitorData("mdisk_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_IOPS":
                putMonitorData("drive_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Throughput":
                putMonitorData("drive_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Latency":
                putMonitorData("drive_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Read_IOPS":
                putMonitorData("vdisk_r_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Write_IOPS":
                putMonitorData("vdisk_w_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Write_Throughput":
                putMonitorData("vdisk_w_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Read_Throughput":
                putMonitorData("vdisk_r_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Write_Latency":
                putMonitorData("vdisk_w_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Volume_Read_Latency":
                putMonitorData("vdisk_r_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Write_Throughput":
                putMonitorData("mdisk_w_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Read_Throughput":
                putMonitorData("mdisk_r_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Write_Latency":
                putMonitorData("mdisk_w_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Read_Latency":
                putMonitorData("mdisk_r_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Write_IOPS":
                putMonitorData("mdisk_w_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_MDisk_Read_IOPS":
                putMonitorData("mdisk_r_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Write_Throughput":
                putMonitorData("drive_w_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Read_Throughput":
                putMonitorData("drive_r_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Write_Latency":
                putMonitorData("drive_w_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Read_Latency":
                putMonitorData("drive_r_ms", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Write_IOPS":
                putMonitorData("drive_w_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_FC_PORT_Throughput":
                putMonitorData("fc_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_SAS_PORT_Throughput":
                putMonitorData("sas_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_Disk_Read_IOPS":
                putMonitorData("drive_r_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_ISCSI_PORT_Throughput":
                putMonitorData("iscsi_mb", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_FC_PORT_IOPS":
                putMonitorData("fc_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_SAS_PORT_IOPS":
                putMonitorData("sas_io", storageDataCollectionObject, "system", monitor);
                break;
            case "Total_ISCSI_PORT_IOPS":
                putMonitorData("iscsi_io", storageDataCollectionObject, "system", monitor);
                break;
            // This is the only monitor computed from capacities rather than from a stats command;
            // it issues a fresh lsmdiskgrp request on every call.
            case "Storagepool_Utilization":
                storagePoolUtilisation(monitor, storageDataCollectionObject);
                break;
            case "NODE_Total_FC_PORT_Throughput":
                putMonitorData("fc_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_FC_PORT_IOPS":
                putMonitorData("fc_io", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_SAS_PORT_Throughput":
                putMonitorData("sas_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_SAS_PORT_IOPS":
                putMonitorData("sas_io", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_ISCSI_PORT_Throughput":
                putMonitorData("iscsi_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_ISCSI_PORT_IOPS":
                putMonitorData("iscsi_io", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_VDISK_Throughput":
                putMonitorData("vdisk_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_VDISK_IOPS":
                putMonitorData("vdisk_io", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_VDISK_Latency":
                putMonitorData("vdisk_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_MDISK_Throughput":
                putMonitorData("mdisk_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_MDISK_IOPS":
                putMonitorData("mdisk_io", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_MDISK_Latency":
                putMonitorData("mdisk_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_Disk_Throughput":
                putMonitorData("drive_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_Disk_IOPS":
                putMonitorData("drive_io", storageDataCollectionObject, "node", monitor);
                break;
            case "NODE_Total_Disk_Latency":
                putMonitorData("drive_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Volume_Read_IOPS":
                putMonitorData("vdisk_r_io", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Volume_Write_IOPS":
                putMonitorData("vdisk_w_io", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Volume_Write_Throughput":
                putMonitorData("vdisk_w_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Volume_Read_Throughput":
                putMonitorData("vdisk_r_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Volume_Write_Latency":
                putMonitorData("vdisk_w_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Volume_Read_Latency":
                putMonitorData("vdisk_r_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_MDisk_Write_Throughput":
                putMonitorData("mdisk_w_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_MDisk_Read_Throughput":
                putMonitorData("mdisk_r_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_MDisk_Write_Latency":
                putMonitorData("mdisk_w_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_MDisk_Read_Latency":
                putMonitorData("mdisk_r_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_MDisk_Write_IOPS":
                putMonitorData("mdisk_w_io", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_MDisk_Read_IOPS":
                putMonitorData("mdisk_r_io", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Disk_Write_Throughput":
                putMonitorData("drive_w_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Disk_Read_Throughput":
                putMonitorData("drive_r_mb", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Disk_Write_Latency":
                putMonitorData("drive_w_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Disk_Read_Latency":
                putMonitorData("drive_r_ms", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Disk_Write_IOPS":
                putMonitorData("drive_w_io", storageDataCollectionObject, "node", monitor);
                break;
            case "Total_NODE_Disk_Read_IOPS":
                putMonitorData("drive_r_io", storageDataCollectionObject, "node", monitor);
                break;

            // Status monitors take the component keyword as the first argument and "status" as the
            // kind. putMonitorData then picks the listing command and field for each keyword.
            case "Storage_DISK_Status":
                putMonitorData("disk", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_FC_PORT_Status":
                putMonitorData("fcport", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_SAS_PORT_Status":
                putMonitorData("sasport", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_ISCSI_PORT_Status":
                putMonitorData("iscsiport", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Controller_Status":
                putMonitorData("controller", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Host_Status":
                putMonitorData("host", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_PortConnection_Status":
                putMonitorData("portconnection", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_StoragePool_Status":
                putMonitorData("pool", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Volume_Status":
                putMonitorData("volume", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Node_Status":
                putMonitorData("node", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_MDisk_Status":
                putMonitorData("mdisk", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Battery_Status":
                putMonitorData("battery", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_BatteryCharging_Status":
                putMonitorData("batterycharge", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Powersupply_Status":
                putMonitorData("powersupply", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Fan_Status":
                putMonitorData("fan", storageDataCollectionObject, "status", monitor);
                break;
            case "Storage_Chassis_Status":
                putMonitorData("chassis", storageDataCollectionObject, "status", monitor);
                break;
            // Unknown monitor names add nothing to the result and record no exception.
            default:
                break;
        }
    }

    /**
     * Produces one entry per pool, mapping the pool name to used ÷ capacity × 100 as a Double
     * string. For example, used 1 TB of 4 TB gives "25.0".
     */
    private void storagePoolUtilisation(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) throws Exception {
        String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsmdiskgrp", builder.requestHeader, builder.timeout, null, null, true);

        List storagePools = apiUtil.JSONArrayToList(new JSONArray(response));
        // A single collection object holds every pool, keyed by pool name, under this monitor's
        // name.
        StorageDataCollectionObject stdObj
                = new StorageDataCollectionObject(monitor);
        for (Object storagePool : storagePools) {
            Map eachPool = (Map) storagePool;
            String name = storageApiUtil.getStringFromMap(eachPool, "name");
            String totalCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachPool, "capacity"));
            String usedCapacity = convertSizeToBytes(storageApiUtil.getStringFromMap(eachPool, "used_capacity"));
            // This is double arithmetic, so a zero capacity gives Infinity, or NaN when used is
            // also zero, instead of throwing. A missing capacity becomes "0" through
            // convertSizeToBytes and leads to the same result.
            Double utilization = Double.parseDouble(usedCapacity) / Double.parseDouble(totalCapacity) * 100;
            stdObj.addMapToList(name, utilization.toString());
        }
        // The object is added even when there are no pools, so the caller always receives one
        // entry for this monitor.
        storageDataCollectionObject.add(stdObj);
    }

    /**
     * Dispatches on type. "system" adds one value keyed by the monitor name, "node" adds one value
     * per node keyed by node name, and "status" hands off to a command-specific listing.
     */
    private void putMonitorData(String key, List<StorageDataCollectionObject> storageDataCollectionObject, String type, String monitor) throws Exception {

        if (type.equals("system")) {
            fillSystemStats();
            StorageDataCollectionObject stdObj
                    = new StorageDataCollectionObject(monitor);
            // If the stats reply has no row with this stat name, get returns null, and the stored
            // value is null rather than an error.
            stdObj.addMapToList(monitor, systemStats.get(key));
            storageDataCollectionObject.add(stdObj);
        } else if (type.equals("node")) {
            fillNodeStats();
            StorageDataCollectionObject stdObj
                    = new StorageDataCollectionObject(monitor);
            // The local variable shadows the field. If no node row carries this stat name, the
            // lookup yields null, the for-each throws, and getPerformanceData records it as a
            // monitor exception.
            List<NodeStats> nodeStats = this.nodeStats.get(key);
            for (NodeStats statModel : nodeStats) {
                stdObj.addMapToList(statModel.nodeName, statModel.statValue);
            }
            storageDataCollectionObject.add(stdObj);
        } else if (type.equals("status")) {
            switch (key) {
                case "fan":
                    setStatusStats("lsenclosurefanmodule", storageDataCollectionObject, "status", monitor, "fan_module_id", "enclosure_id");
                    break;
                case "powersupply":
                    setStatusStats("lsenclosurepsu", storageDataCollectionObject, "status", monitor, "PSU_id", "enclosure_id");
                    break;
                case "battery":
                    setStatusStats("lsenclosurebattery", storageDataCollectionObject, "status", monitor, "battery_id", "enclosure_id");
                    break;
                case "batterycharge":
                    setStatusStats("lsenclosurebattery", storageDataCollectionObject, "charging_status", monitor, "battery_id", "enclosure_id");
                    break;
                case "mdisk":
                    setStatusStats("lsmdisk", storageDataCollectionObject, "status", monitor, "name", null);
                    break;
                case "node":
                    // If lsnode cannot be parsed, any exception from the first call leads to a
                    // second attempt with lsnodecanister. An exception from that second attempt
                    // propagates to getPerformanceData.
                    try {
                        setStatusStats("lsnode", storageDataCollectionObject, "status", monitor, "name", null);
                    } catch (Exception e) {
                        setStatusStats("lsnodecanister", storageDataCollectionObject, "status", monitor, "name", null);
                    }
                    break;
                case "volume":
                    setStatusStats("lsvdisk", storageDataCollectionObject, "status", monitor, "name", null);
                    break;
                case "pool":
                    setStatusStats("lsmdiskgrp", storageDataCollectionObject, "status", monitor, "name", null);
                    break;
                // Both monitors read lshost. setStatusStats tells them apart by the monitor name
                // "Storage_PortConnection_Status".
                case "host":
                case "portconnection":
                    setStatusStats("lshost", storageDataCollectionObject, "status", monitor, "name", null);
                    break;
                // The degraded flag is only in the per-controller detail, so controllers need
                // their own routine instead of setStatusStats.
                case "controller":
                    setControllerStatusMonitor(storageDataCollectionObject, monitor);
                    break;
                case "iscsiport":
                    // iSCSI ports report "state" rather than "status" and are keyed by MAC,
                    // matching the ids modelEthPorts registers. The command returns both rows of
                    // each pair, so every row is reported, including the failover rows.
                    setStatusStats("lsportip", storageDataCollectionObject, "state", monitor, "MAC", null);
                    break;
                case "sasport":
                    setStatusStats("lsportsas", storageDataCollectionObject, "status", monitor, "WWPN", null);
                    break;
                case "fcport":
                    setStatusStats("lsportfc", storageDataCollectionObject, "status", monitor, "WWPN", null);
                    break;
                // Passing an enclosure field turns on the "Enclosure Id : … - Slot Id : …" naming
                // in setStatusStats.
                case "disk":
                    setStatusStats("lsdrive", storageDataCollectionObject, "status", monitor, "id", "enclosure_id");
                    break;
                case "chassis":
                    setStatusStats("lsenclosure", storageDataCollectionObject, "status", monitor, "id", null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports each controller's degraded state keyed by controller_name. It uses the same
     * list-then-detail requests and the same "yes" test as modelController, but reports a null
     * flag as an empty string instead of "NA".
     */
    private void setControllerStatusMonitor(List<StorageDataCollectionObject> storageDataCollectionObject, String monitor) throws Exception {
        //for controller, status is derived from the degraded flag
        String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lscontroller", builder.requestHeader, builder.timeout, null, null, true);
        List controllers = apiUtil.JSONArrayToList(new JSONArray(response));
        StorageDataCollectionObject stdObj
                = new StorageDataCollectionObject(monitor);
        // Marks the values as text, so the collector does not treat "Degraded" or "Not Degraded"
        // as numbers.
        stdObj.isNumeric = false;
        for (Object controller : controllers) {
            Map contData = (Map) controller;
            String id = storageApiUtil.getStringFromMap(contData, "id");
            String eachResponse = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lscontroller" + "/" + id, builder.requestHeader, builder.timeout, null, null, true);
            List eachControllerList = apiUtil.JSONArrayToList(new JSONArray(eachResponse));
            Map eachController = (Map) eachControllerList.get(0);
            // Any non-null value other than "yes", including an empty string, is reported as "Not
            // Degraded".
            String degraded = storageApiUtil.getStringFromMap(eachController, "degraded");
            String statValue = "";
            if (degraded != null) {
                if (degraded.equals("yes")) {
                    statValue = "Degraded";
                } else {
                    statValue = "Not Degraded";
                }
            }
            // Instances are keyed by controller_name, while the modelled controllers are keyed by
            // id.
            String instanceName = storageApiUtil.getStringFromMap(eachController, "controller_name");
            stdObj.addMapToList(instanceName, statValue);
        }
        storageDataCollectionObject.add(stdObj);
    }

    /**
     * Lists one command and adds one instance-to-value pair per row, reading the value from
     * statName. Instance names come from instanceNameVariable alone or, when enclosureIdVariable
     * is given, from an "Enclosure Id : …" label. The port-connection monitor takes a separate
     * path that reports per-node WWPN states.
     */
    private void setStatusStats(String command, List<StorageDataCollectionObject> storageDataCollectionObject, String statName, String monitor, String instanceNameVariable, String enclosureIdVariable) throws Exception {
        String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + command, builder.requestHeader, builder.timeout, null, null, true);
        List statusStats = apiUtil.JSONArrayToList(new JSONArray(response));
        StorageDataCollectionObject stdObj
                = new StorageDataCollectionObject(monitor);
        for (Object statusData : statusStats) {
            Map eachStat = (Map) statusData;//iterating through each record
            // Set inside the loop, so an empty listing leaves isNumeric at whatever
            // StorageDataCollectionObject starts with.
            stdObj.isNumeric = false;
            String instanceName = "";
            // A null enclosure field means the component is named by a single field, such as name,
            // WWPN or MAC.
            if (enclosureIdVariable == null) {
                instanceName = storageApiUtil.getStringFromMap(eachStat, instanceNameVariable);

                // Only for the monitor named "Storage_PortConnection_Status": each host's detail is
                // fetched, and one WWPN -> state entry is added per node. The host's own status is
                // then skipped, as the check further down shows.
                if (monitor.equals("Storage_PortConnection_Status")) {// portconnection is modelled as host's children
                    String hostId = storageApiUtil.getStringFromMap(eachStat, "id");
                    String individualResponse = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + command + "/" + hostId, builder.requestHeader, builder.timeout, null, null, true);
                    Map hostData = apiUtil.JSONObjectToMap(new JSONObject(individualResponse));
                    List nodes = storageApiUtil.getListFromMap(hostData, "nodes");//getting nodes detail
                    for (Object node : nodes) {
                        Map eachNode = (Map) node;
                        stdObj.addMapToList(storageApiUtil.getStringFromMap(eachNode, "WWPN"), storageApiUtil.getStringFromMap(eachNode, "state"));
                    }
                }
            } else {
                // Enclosure-scoped parts get a composite label, because their own ids repeat
                // across enclosures.
                String enclosureId = storageApiUtil.getStringFromMap(eachStat, enclosureIdVariable);
                // drives are named by enclosure and slot
                if (command.equals("lsdrive")) {
                    String slotId = storageApiUtil.getStringFromMap(eachStat, "slot_id");
                    instanceName = "Enclosure Id : " + enclosureId + " - Slot Id : " + slotId;
                } else {
                    // Fan 1 in enclosure 2 is labelled "Enclosure Id : 2 - Component Id : 1", and
                    // drive slot 5 in enclosure 2 is labelled "Enclosure Id : 2 - Slot Id : 5".
                    instanceName = "Enclosure Id : " + enclosureId + " - Component Id : " + storageApiUtil.getStringFromMap(eachStat, instanceNameVariable);
                }
            }
            // For the port-connection monitor the host's own status is not added, because the
            // per-node WWPN entries above already stand for it.
            if (!monitor.equals("Storage_PortConnection_Status")) {
                String statValue = storageApiUtil.getStringFromMap(eachStat, statName);
                stdObj.addMapToList(instanceName, statValue);
            }

        }
        // The collection object is added even when the listing is empty.
        storageDataCollectionObject.add(stdObj);
    }

    /**
     * Loads node statistics once per instance and groups them by stat name. Two nodes each
     * reporting "fc_mb" give fc_mb → [node1 entry, node2 entry], and each entry keeps the node's
     * name and current value.
     */
    private void fillNodeStats() throws Exception {
        // The null check makes this a one-time load. Because the map is assigned before the
        // request, a failed request leaves an empty or partial map that later calls will not
        // refill.
        if (nodeStats == null) {
            nodeStats = new HashMap<>();
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsnodestats", builder.requestHeader, builder.timeout, null, null, true);
            // Detects an unsupported command by its error text, the same way modelNodes does, and
            // switches to the canister stats command.
            if (response.contains("Command error occurred")) {
                response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsnodecanisterstats", builder.requestHeader, builder.timeout, null, null, true);
            }

            List statsList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object stats : statsList) {
                Map statData = (Map) stats;
                NodeStats nodeStatsObj = new NodeStats();
                nodeStatsObj.nodeId = storageApiUtil.getStringFromMap(statData, "node_id");
                nodeStatsObj.nodeName = storageApiUtil.getStringFromMap(statData, "node_name");
                nodeStatsObj.statName = storageApiUtil.getStringFromMap(statData, "stat_name");
                nodeStatsObj.statValue = storageApiUtil.getStringFromMap(statData, "stat_current");

                // Rows are appended in reply order, so node order inside each list follows the
                // command output.
                if (nodeStats.containsKey(nodeStatsObj.statName)) {
                    nodeStats.get(nodeStatsObj.statName).add(nodeStatsObj);
                } else {
                    List<NodeStats> statList = new ArrayList<NodeStats>();
                    statList.add(nodeStatsObj);
                    nodeStats.put(nodeStatsObj.statName, statList);
                }

            }
        }
    }

    /**
     * Loads system statistics once per instance into a flat stat name to current value map,
     * falling back to lsclusterstats when lssystemstats is reported as missing.
     */
    private void fillSystemStats() throws Exception {
        // As with the node cache, the map is created before the request, so a failure leaves an
        // empty map that stays cached for the rest of this instance.
        if (systemStats == null) {
            systemStats = new HashMap<>();
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lssystemstats", builder.requestHeader, builder.timeout, null, null, true);
            // fall back to 'lsclusterstats' when 'lssystemstats' is not available
            if (response.toLowerCase().contains("command 'lssystemstats' does not exist")) {
                response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "lsclusterstats", builder.requestHeader, builder.timeout, null, null, true);
            }
            // Both commands are expected to return rows with stat_name and stat_current fields.
            List statsList = apiUtil.JSONArrayToList(new JSONArray(response));
            for (Object stats : statsList) {
                Map statData = (Map) stats;

                String stat_name = storageApiUtil.getStringFromMap(statData, "stat_name");
                String stat_current = storageApiUtil.getStringFromMap(statData, "stat_current");
                // A repeated stat name overwrites the earlier value, so only the last row for that
                // name is kept.
                systemStats.put(stat_name, stat_current);
            }
        }
    }

    /**
     * Turns a size string with a binary-unit suffix into a byte count string using powers of 1024.
     * Null or empty input gives "0". Results come from Double.toString, so large values are in
     * exponent form, for example "1.50TB" → "1.649267441664E12".
     */
    private String convertSizeToBytes(String size) {
        if (size != null && !size.isEmpty()) {
            // Lowercasing lets "TB", "Tb" and "tb" match the same branch.
            size = size.toLowerCase();
            // Branches are tested in order, and the first suffix found wins. The two-letter
            // suffixes come first, and "gib", "tib" and "pib" reach their own branches because
            // none of them contains "gb", "tb" or "pb".
            if (size.contains("pb")) {
                size = size.replace("pb", "").trim();
                // The remaining text must parse as a double. Anything else left after removing the
                // suffix, such as a second unit word, makes parseDouble throw
                // NumberFormatException back to the caller's catch.
                size = (Double.parseDouble(size) * 1024.0 * 1024.0 * 1024.0 * 1024.0 * 1024.0) + "";
            } else if (size.contains("tb")) {
                size = size.replace("tb", "").trim();
                size = (Double.parseDouble(size) * 1024.0 * 1024.0 * 1024.0 * 1024.0) + "";
            } else if (size.contains("gb")) {
                size = size.replace("gb", "").trim();
                size = (Double.parseDouble(size) * 1024.0 * 1024.0 * 1024.0) + "";
            } else if (size.contains("mb")) {
                size = size.replace("mb", "").trim();
                size = (Double.parseDouble(size) * 1024.0 * 1024.0) + "";
            } else if (size.contains("kb")) {
                size = size.replace("kb", "").trim();
                size = (Double.parseDouble(size) * 1024.0) + "";
            } else if (size.contains("gib")) {
                size = size.replace("gib", "").trim();
                size = (Double.parseDouble(size) * 1024.0 * 1024.0 * 1024.0) + "";
            } else if (size.contains("tib")) {
                size = size.replace("tib", "").trim();
                size = (Double.parseDouble(size) * 1024.0 * 1024.0 * 1024.0 * 1024.0) + "";
            } else if (size.contains("pib")) {
                size = size.replace("pib", "").trim();
                size = (Double.parseDouble(size) * 1024.0 * 1024.0 * 1024.0 * 1024.0 * 1024.0) + "";
            } else {
                // With no known unit, every character other than a digit or a decimal point is
                // removed, so "1024 B" gives "1024". If nothing is left, the result is "0".
                Pattern pt = Pattern.compile("[^0-9.]");
                Matcher match = pt.matcher(size);
                while (match.find()) {
                    String s = match.group();
                    size = size.replace(s, "");
                }
                if (size.isEmpty()) {
                    size = "0";
                }
            }
            // A plain number is returned without scaling and is not reformatted, so "512" stays
            // "512" rather than "512.0".
            return size;
        }
        // Treats a missing size as zero bytes, which keeps later Double.parseDouble calls on the
        // result from failing.
        return "0";
    }

    /**
     * One per-node statistic row from the node stats reply. fillNodeStats groups these by
     * statName, and putMonitorData reports nodeName with statValue.
     */
    private class NodeStats {

        public String nodeName;
        public String nodeId;
        public String statName;
        public String statValue;
    }
}
