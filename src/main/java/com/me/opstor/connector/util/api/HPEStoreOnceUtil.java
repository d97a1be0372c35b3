/*
 * Logs in to a storage appliance's REST interface, reads the appliance's inventory into a
 * StorageObject, and answers performance polls from the same device. getConnection must run first:
 * it builds the shared request header, cookie store and HTTP context on the builder, and
 * getAccessToken adds the bearer token to that header, so every later GET reuses them.
 * getStorageObject then fetches system information, walks the hardware report tree (controllers,
 * pools with volumes, enclosures with drives, fans, sensors and power supplies), reads Fibre
 * Channel ports and finishes with totals and dashboard capacity. getPerformanceMonitors maps each
 * polled monitor name to one statistics endpoint, caches the parsed figures in per-instance maps
 * and lists, and converts them into StorageDataCollectionObject results. Failures are mostly
 * logged and recorded on the shared StorageException rather than thrown.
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
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * Every method reads or writes instance fields (builder, raidinfoobj, the counters and the
 * statistic caches), so what a call produces depends on which calls were made earlier on the same
 * instance.
 */
public class HPEStoreOnceUtil {

    /**
     * Collector for errors: failures are recorded here with a component constant and message
     * instead of being thrown, so callers inspect it after a call returns.
     */
    private StorageException exception = null;
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * Created anew by getArrayDetails and then filled in by getArraycapacityDetails, setcount and
     * getDashBoardDetails; those methods dereference it directly, so getArrayDetails must have run
     * first.
     */
    private RaidComponent raidinfoobj;
    /**
     * Performs every HTTP request and every map or list lookup in this class; only the public
     * constructor assigns it.
     */
    private StorageAPIUtil storageApiUtil = null;
    /**
     * Statistic caches keyed by the monitor names that getPerformanceMonitors switches on, such as
     * "RAID_CPUUSAGE". Each is queried only while it is empty, and no shown method clears them, so
     * every later poll on this instance reuses the first non-empty result.
     */
    Map nasStat = new HashMap();
    Map vtlStat = new HashMap();
    Map cpuStat = new HashMap();
    Map memStat = new HashMap();
    /**
     * Per-entity statistic lists: each element is a single-entry map from a disk type or port name
     * to a map of monitor name to value, e.g. {"eth0" -> {"Ethernet_RX_KBPS" -> "125.0",
     * "Ethernet_TX_KBPS" -> "80.0"}}.
     */
    List<Map<String, Map>> diskStat = new ArrayList();
    List<Map<String, Map>> ethernetStat = new ArrayList();
    List<Map<String, Map>> fcStat = new ArrayList();

    /**
     * Private constructor is by default not to be used
     */
    private HPEStoreOnceUtil() {
    }

    /**
     * Supplies url, timeout and device properties, and holds the request header, HTTP context and
     * cookie store that getConnection creates and every later request passes along.
     */
    private StorageInstanceBuilder builder;
    /**
     * Incremented as getDriveDetails, getPoolDetails and getVolumeDetails register components;
     * setcount copies them onto the raid component. No shown method resets them, so they include
     * every call made on this instance.
     */
    private int driveCount = 0;
    private int poolcount = 0;
    private int volumecount = 0;

    private final SANLogger out = new SANLogger(HPEStoreOnceUtil.class.getName());

    /**
     * Keeps the given builder only when it is non-null; any failure during assignment is recorded
     * as a critical device exception on the passed-in collector.
     */
    public HPEStoreOnceUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            if (instbuilder != null) {
                this.builder = instbuilder;
            }
            this.exception = exception;
            storageApiUtil = storageAPIUtil;

        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Authenticates with the username and password from builder.deviceProps and returns the access
     * token, or null when login fails. It must run before any other request method, because it
     * creates builder.requestHeader, builder.localContext and builder.cookieStore, which every GET
     * in this class uses.
     */
    public String getConnection() {
        try {
            // toggleResponsePrint is called exactly twice on every path: here, and then either
            // after the POST or in the fall-through after the catch.
            storageApiUtil.toggleResponsePrint();
            String username = builder.deviceProps.getProperty("username");
            String password = builder.deviceProps.getProperty("password");

            Properties requestHeader = new Properties();
            requestHeader.setProperty("Content-Type", "application/json");
            requestHeader.setProperty("accept", "application/json");
            // The same Properties object is stored on the builder, so the Authorization header
            // that getAccessToken adds to it is carried by all later requests.
            builder.requestHeader = requestHeader;

            Map<Object, Object> credentialMap = new HashMap();
            credentialMap.put("username", username);
            credentialMap.put("password", password);
            credentialMap.put("grant_type", "password");

            // The body is the JSON form of the three credential entries, including grant_type
            // "password".
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            // A new cookie store is bound to a new context under "http.cookie-store", the
            // attribute name HttpClient reads, so cookies set by the login response are sent again
            // with every later request that reuses builder.localContext.
            builder.localContext = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);

            String response = storageApiUtil.sendPOST(builder.url + "/pml/login/authenticatewithobject", requestHeader, builder.timeout, entity, builder.localContext, true);

            storageApiUtil.toggleResponsePrint();

            // getAccessToken records its own errors, so a null token here may come with a critical
            // exception already recorded, or with none when the response was null or empty.
            return getAccessToken(response);
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        // Reached only after an exception in the try block, so the earlier toggle is balanced here
        // instead of after the POST.
        storageApiUtil.toggleResponsePrint();
        return null;
    }

    /**
     * Extracts "access_token" from the login response. A null response or an empty parsed map
     * returns null without recording anything; a parsed response without a token records an
     * authentication failure; JSON parse errors are recorded with their message.
     */
    private String getAccessToken(String response) {
        String token = null;
        try {
            if (response == null) {
                return token;
            }

            Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            if (dataMap == null || dataMap.isEmpty()) {
                return token;
            }

            token = storageApiUtil.getStringFromMap(dataMap, "access_token");

            if (token != null) {
                // The header value is "Bearer " followed by the token, added to the shared header
                // object rather than a copy.
                builder.requestHeader.setProperty("Authorization", "Bearer " + token);

            } else {
                exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        return token;
    }

    /**
     * Returns the device's current time, read from its time configuration, moved back by ms
     * milliseconds; the result is used as the start or end date query parameter for the statistics
     * endpoints. Returns null when the request yields nothing or offsetTime is absent, and the
     * unadjusted offsetTime string when only the adjustment fails.
     */
    private String getDateString(int ms) {
        String date = null;
        try {
            // One GET per call; getPerformanceMonitors calls this twice for each polled item.
            String response = storageApiUtil.sendGET(builder.url + "/network-services/nodes/localhost/networking/config/time", builder.requestHeader, builder.timeout, builder.localContext, true);

            if (response == null) {
                return date;
            }

            Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            if (dataMap == null || dataMap.isEmpty()) {
                return date;
            }

            date = storageApiUtil.getStringFromMap(dataMap, "offsetTime");

            if (date == null) {
                return date;
            }

            return getAlterTimeString(date, ms);
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(e.getMessage());
        }
        return date;
    }

    /**
     * Splits the timestamp at its zone offset, subtracts ms from the local part and reattaches the
     * offset unchanged. Example: a time part of 10:01:00.000 with offset +05:30 and ms 50000
     * becomes 10:00:10.000 followed by +05:30.
     */
    private String getAlterTimeString(String date, int ms) {
        try {
            // Prefers the last "+"; otherwise takes the last "-", which is where a negative offset
            // such as -04:00 begins. If neither exists, index is -1 and substring throws, which
            // the catch turns into returning the input unchanged.
            int index = (date.lastIndexOf("+") != -1) ? date.lastIndexOf("+") : date.lastIndexOf("-");
            String dateSubString = date.substring(0, index);
            String offset = date.substring(index);

            // The pattern has no zone field and requires milliseconds; parse and format both use
            // the JVM default time zone, and the offset text is carried through as a plain string
            // rather than interpreted.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date newdate = sdf.parse(dateSubString);
            String finaldatestring = sdf.format(new Date(newdate.getTime() - ms));

            return finaldatestring + offset;

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(e.getMessage());
        }
        // On any parse failure the original string, offset included, is returned, so callers get a
        // string rather than null.
        return date;

    }

    /**
     * Builds the full inventory in a fixed order. getArrayDetails must succeed first because it
     * creates raidinfoobj and its additionalData map, which setcount and getDashBoardDetails write
     * to. setcount must follow setHWDetails, since the drive, pool and volume counters are only
     * incremented during that walk. getDashBoardDetails runs last and overwrites the capacity
     * fields set earlier from the local-storage overview. If the system information request
     * returns null, only a bare raid component is registered and the rest is skipped.
     */
    public StorageObject getStorageObject() {
        StorageObject obj = new StorageObject(builder, exception);

        if (getArrayDetails(obj) != null) {
            setHWDetails(obj);
            getFCPortDetails(obj);
            setcount(obj);
            getDashBoardDetails(raidinfoobj);

        }

        return obj;

    }

    /**
     * Reads total and free bytes from the appliance dashboard and replaces all four capacity
     * fields of the raid component. Both values are parsed before any field is written, so a
     * missing or non-numeric value (Long.parseLong throws NumberFormatException) leaves the
     * earlier capacities in place. Errors here are only logged, not recorded on the exception
     * collector.
     */
    private void getDashBoardDetails(RaidComponent raid) {
        try {
            String dashboard = storageApiUtil.sendGET(builder.url + "/api/v1/data-services/dashboard/appliance/localhost", builder.requestHeader, builder.timeout, builder.localContext, true);

            if (dashboard == null || dashboard.isEmpty()) {
                return;
            }
            Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(dashboard));
            long total = Long.parseLong(storageApiUtil.getStringFromMap(dataMap, "localCapacityBytes"));
            long free = Long.parseLong(storageApiUtil.getStringFromMap(dataMap, "localFreeBytes"));
            raid.configuredCapacity = total + "";
            // Raw and configured capacity both take the same total.
            raid.rawCapacity = total + "";
            raid.freeCapacity = free + "";
            // Used capacity is derived rather than read, e.g. total 1000 and free 400 give "600".
            raid.usedCapacity = (total - free) + "";
        } catch (Exception e) {
            out.throwing(e);
        }

    }

    /**
     * Fetches system information, fills the identity fields of a new raid component and registers
     * it. Returns the raw response so getStorageObject can decide whether to continue; a null
     * response still registers an empty raid component but returns null, and a parse failure
     * registers nothing and records a parser exception.
     */
    private String getArrayDetails(StorageObject obj) {
        try {
            String arrayDetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/system/information", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayDetails);
            raidinfoobj = new RaidComponent();

            if (arrayDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                raidinfoobj.version = storageApiUtil.getStringFromMap(dataContainerMap, "softwareVersion");
                // Manufacturer and vendor are fixed values, not read from the response.
                raidinfoobj.manufacturer = "HPE";
                raidinfoobj.vendor = "HPE";
                raidinfoobj.model = storageApiUtil.getStringFromMap(dataContainerMap, "productName");
                raidinfoobj.name = storageApiUtil.getStringFromMap(dataContainerMap, "hostname");
                raidinfoobj.serialNumber = storageApiUtil.getStringFromMap(dataContainerMap, "serialNumber");
                raidinfoobj.additionalData = new HashMap();
                // Runs only after additionalData is created, because it stores storageHealthString
                // there; the capacity fields it sets may later be replaced by getDashBoardDetails.
                getArraycapacityDetails();
                raidinfoobj.additionalData.put("managementAddress", storageApiUtil.getStringFromMap(dataContainerMap, "managementAddress"));
                raidinfoobj.additionalData.put("warrantySerialNumber", storageApiUtil.getStringFromMap(dataContainerMap, "warrantySerialNumber"));
            }
            // Registered under whatever id RaidComponent holds, as this class never assigns
            // raidinfoobj.id.
            obj.registerComponent(raidinfoobj.id, raidinfoobj);
            return arrayDetails;
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }

        return null;
    }

    /**
     * Copies the counters gathered during setHWDetails onto the raid component as strings, e.g. 12
     * drives become noOfDrives "12". It relies on additionalData created by getArrayDetails, which
     * getStorageObject guarantees by calling this only after a non-null system response.
     */
    private void setcount(StorageObject obj) {
        raidinfoobj.noOfDrives = "" + driveCount;
        raidinfoobj.additionalData.put("poolcount", "" + poolcount);
        raidinfoobj.additionalData.put("volumecount", "" + volumecount);
    }

    /**
     * Reads free, configured and used bytes from the local-storage overview into raidinfoobj, plus
     * a health string in additionalData. Failures are recorded as parser exceptions; a null
     * response leaves every field as it was.
     */
    private void getArraycapacityDetails() {
        try {
            String arraycapacity = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/local-storage/overview", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arraycapacity);

            if (arraycapacity != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arraycapacity));
                raidinfoobj.freeCapacity = storageApiUtil.getStringFromMap(dataContainerMap, "freeBytes");
                raidinfoobj.rawCapacity = storageApiUtil.getStringFromMap(dataContainerMap, "configuredStorageBytes");
                // Configured capacity is set equal to raw capacity; both come from
                // configuredStorageBytes.
                raidinfoobj.configuredCapacity = raidinfoobj.rawCapacity;
                raidinfoobj.usedCapacity = storageApiUtil.getStringFromMap(dataContainerMap, "usedBytes");
                raidinfoobj.additionalData.put("storageHealthString", storageApiUtil.getStringFromMap(dataContainerMap, "storageHealthString"));
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }

    }

    /**
     * Builds a temperature hardware component from the entry's "value" map, with the reading in
     * currentValue, and registers it by uuid. The inner try records failures in the threshold
     * fields without preventing registration; the outer one records any earlier failure, in which
     * case nothing is registered.
     */
    private void getTemperatureSensorDetails(StorageObject obj, Map tempvalue) {
        try {
            if (tempvalue != null) {
                Map data = storageApiUtil.getMapFromMap(tempvalue, "value");
                HardwareComponent tempobj = new HardwareComponent();
                tempobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                tempobj.name = storageApiUtil.getStringFromMap(data, "name");
                tempobj.status = storageApiUtil.getStringFromMap(data, "status");
                tempobj.currentValue = storageApiUtil.getStringFromMap(data, "temperature");
                tempobj.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
                tempobj.additionalData = new HashMap();
                try {
                    tempobj.additionalData.put("upperCriticalThreshold", storageApiUtil.getStringFromMap(data, "upperCriticalThreshold"));
                    tempobj.additionalData.put("upperNonCriticalThreshold", storageApiUtil.getStringFromMap(data, "upperNonCriticalThreshold"));
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
                }
                obj.registerComponent(tempobj.id, tempobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Same pattern as the temperature builder for a super-capacitor entry: identity and status
     * plus charge details in additionalData, keyed by uuid, with no currentValue.
     */
    private void getCapacitorDetails(StorageObject obj, Map capacitorvalue) {
        try {
            if (capacitorvalue != null) {
                Map data = storageApiUtil.getMapFromMap(capacitorvalue, "value");
                HardwareComponent capobj = new HardwareComponent();
                capobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                capobj.name = storageApiUtil.getStringFromMap(data, "name");
                capobj.status = storageApiUtil.getStringFromMap(data, "status");
                capobj.hardwareType = StorageAPIConstants.SYSTEMCAPACITOR_UNIT;
                capobj.additionalData = new HashMap();
                try {
                    capobj.additionalData.put("chargeStatus", storageApiUtil.getStringFromMap(data, "chargeStatus"));
                    capobj.additionalData.put("estimatedChargeRemaining", storageApiUtil.getStringFromMap(data, "estimatedChargeRemaining"));
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
                }
                obj.registerComponent(capobj.id, capobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Same pattern for a power-supply entry, adding manufacturer, part number, serial number and
     * location to additionalData and registering by uuid.
     */
    private void getPowerSupplyetails(StorageObject obj, Map capacitorvalue) {
        try {
            if (capacitorvalue != null) {
                Map data = storageApiUtil.getMapFromMap(capacitorvalue, "value");
                HardwareComponent psobj = new HardwareComponent();
                psobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                psobj.name = storageApiUtil.getStringFromMap(data, "name");
                psobj.status = storageApiUtil.getStringFromMap(data, "status");
                psobj.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                psobj.additionalData = new HashMap();
                try {
                    psobj.additionalData.put("manufacturer", storageApiUtil.getStringFromMap(data, "manufacturer"));
                    psobj.additionalData.put("partNumber", storageApiUtil.getStringFromMap(data, "partNumber"));
                    psobj.additionalData.put("serialNumber", storageApiUtil.getStringFromMap(data, "serialNumber"));
                    psobj.additionalData.put("location", storageApiUtil.getStringFromMap(data, "location"));
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
                }
                obj.registerComponent(psobj.id, psobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Same pattern for a fan entry; currentValue holds the reported speed and location goes into
     * additionalData.
     */
    private void getFandetails(StorageObject obj, Map fanvalue) {
        try {
            if (fanvalue != null) {
                Map data = storageApiUtil.getMapFromMap(fanvalue, "value");
                HardwareComponent fanobj = new HardwareComponent();
                fanobj.id = storageApiUtil.getStringFromMap(data, "uuid");
                fanobj.name = storageApiUtil.getStringFromMap(data, "name");
                fanobj.status = storageApiUtil.getStringFromMap(data, "status");
                fanobj.currentValue = storageApiUtil.getStringFromMap(data, "speed");
                fanobj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                fanobj.additionalData = new HashMap();
                try {
                    fanobj.additionalData.put("location", storageApiUtil.getStringFromMap(data, "location"));
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
                }
                obj.registerComponent(fanobj.id, fanobj);
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Builds a volume from the entry's "value" map and registers it by name rather than uuid,
     * incrementing volumecount. Unlike the hardware builders it has no outer try, so an exception
     * outside the additionalData block propagates to getPoolDetails and from there to the catch in
     * setHWDetails.
     */
    public void getVolumeDetails(StorageObject obj, Map volvalue) {

        out.fine(volvalue.toString());
        if (volvalue != null) {
            Map data = storageApiUtil.getMapFromMap(volvalue, "value");
            VolumeComponent volobj = new VolumeComponent();

            volobj.id = storageApiUtil.getStringFromMap(data, "uuid");
            volobj.name = storageApiUtil.getStringFromMap(data, "name");
            volobj.totalCapacity = storageApiUtil.getStringFromMap(data, "capacityInBytes");
            volobj.status = storageApiUtil.getStringFromMap(data, "status");
            volobj.additionalData = new HashMap();
            try {
                volobj.additionalData.put("localDevice", storageApiUtil.getStringFromMap(data, "localDevice"));
                volobj.additionalData.put("raidLevel", storageApiUtil.getStringFromMap(data, "raidLevel"));
                volobj.additionalData.put("volumeUsageType", storageApiUtil.getStringFromMap(data, "volumeUsageType"));
                volobj.additionalData.put("volumeOriginationType", storageApiUtil.getStringFromMap(data, "volumeOriginationType"));
            } catch (Exception e) {
                e.printStackTrace();
                exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
            }
            // Counted only after its fields are read, so a volume whose lookup throws earlier is
            // neither counted nor registered.
            volumecount++;
            obj.registerComponent(volobj.name, volobj);
        }

    }

    /**
     * Builds a disk from the entry's "value" map, registers it by name and increments driveCount.
     * It is reached both from getEnclosureDetails and from getEnclosueHWDetails, so drives
     * directly under an enclosure and drives under a nested drive enclosure are all counted.
     * Exceptions outside the additionalData block propagate to the caller.
     */
    public void getDriveDetails(StorageObject obj, Map drives) {

        out.fine(drives.toString());
        if (drives != null) {
            Map data = storageApiUtil.getMapFromMap(drives, "value");
            DiskComponent diskObj = new DiskComponent();

            diskObj.id = storageApiUtil.getStringFromMap(data, "uuid");
            diskObj.name = storageApiUtil.getStringFromMap(data, "name");
            diskObj.rawCapacity = storageApiUtil.getStringFromMap(data, "capacityInBytes");
            diskObj.onlineStatus = storageApiUtil.getStringFromMap(data, "status");
            diskObj.diskType = storageApiUtil.getStringFromMap(data, "driveType");
            diskObj.speed = storageApiUtil.getStringFromMap(data, "rpm");
            diskObj.manufacturer = storageApiUtil.getStringFromMap(data, "manufacturer");
            diskObj.model = storageApiUtil.getStringFromMap(data, "model");
            diskObj.serialNumber = storageApiUtil.getStringFromMap(data, "serialNumber");
            diskObj.additionalData = new HashMap();
            try {
                diskObj.additionalData.put("location", storageApiUtil.getStringFromMap(data, "location"));
                diskObj.additionalData.put("raidLevel", storageApiUtil.getStringFromMap(data, "raidLevel"));
                diskObj.additionalData.put("volumeUsageType", storageApiUtil.getStringFromMap(data, "volumeUsageType"));
                diskObj.additionalData.put("volumeOriginationType", storageApiUtil.getStringFromMap(data, "volumeOriginationType"));
            } catch (Exception e) {
                e.printStackTrace();
                exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
            }
            driveCount++;
            obj.registerComponent(diskObj.name, diskObj);
        }
    }

    /**
     * Builds a pool, then walks its "component" list, handing each entry named "volume" to
     * getVolumeDetails before counting and registering the pool itself, so a pool's volumes are
     * registered before the pool. No outer try: failures propagate to setHWDetails and end its
     * walk.
     */
    public void getPoolDetails(StorageObject obj, Map poolvalue) {

        out.fine(poolvalue.toString());
        if (poolvalue != null) {
            Map data = storageApiUtil.getMapFromMap(poolvalue, "value");
            StoragePoolComponent poolobj = new StoragePoolComponent();

            poolobj.id = storageApiUtil.getStringFromMap(data, "uuid");
            poolobj.name = storageApiUtil.getStringFromMap(data, "name");
            poolobj.totalCapacity = storageApiUtil.getStringFromMap(data, "totalCapacityInBytes");
            poolobj.additionalData = new HashMap();
            try {
                poolobj.additionalData.put("warrantySerialNumber", storageApiUtil.getStringFromMap(data, "warrantySerialNumber"));
                poolobj.additionalData.put("warrantyPartNumber", storageApiUtil.getStringFromMap(data, "warrantyPartNumber"));
                poolobj.additionalData.put("status", storageApiUtil.getStringFromMap(data, "status"));
            } catch (Exception e) {
                e.printStackTrace();
                exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
            }

            List controllercomponent = storageApiUtil.getListFromMap(data, "component");
            for (int k = 0; k < controllercomponent.size(); k++) {
                Map parentcomponent = storageApiUtil.getMapFromList(controllercomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                // Entries with any other name are ignored; a null name makes the String switch
                // throw NullPointerException.
                switch (name) {
                    case "volume":
                        getVolumeDetails(obj, parentcomponent);
                        break;
                }
            }
            // The pool is counted and registered only after all of its volumes were processed
            // without an exception escaping.
            poolcount++;
            obj.registerComponent(poolobj.name, poolobj);
        }
    }

    /**
     * Builds a controller, registers its "tempSensor" and "superCapacitor" children as separate
     * hardware components, then registers the controller by name. Other child names are ignored,
     * and exceptions outside the child builders propagate to setHWDetails.
     */
    public void getControllerDetails(StorageObject obj, Map controllervalue) {

        out.fine(controllervalue.toString());
        if (controllervalue != null) {
            Map data = storageApiUtil.getMapFromMap(controllervalue, "value");
            ControllerComponent rcobj = new ControllerComponent();

            rcobj.id = storageApiUtil.getStringFromMap(data, "uuid");
            rcobj.name = storageApiUtil.getStringFromMap(data, "name");
            rcobj.manufacturer = storageApiUtil.getStringFromMap(data, "manufacturer");
            rcobj.model = storageApiUtil.getStringFromMap(data, "model");
            rcobj.serialnumber = storageApiUtil.getStringFromMap(data, "serialNumber");
            rcobj.location = storageApiUtil.getStringFromMap(data, "location");
            rcobj.status = storageApiUtil.getStringFromMap(data, "status");
            List controllercomponent = storageApiUtil.getListFromMap(data, "component");
            for (int k = 0; k < controllercomponent.size(); k++) {
                Map parentcomponent = storageApiUtil.getMapFromList(controllercomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                switch (name) {
                    case "tempSensor":
                        getTemperatureSensorDetails(obj, parentcomponent);
                        break;
                    case "superCapacitor":
                        getCapacitorDetails(obj, parentcomponent);
                        break;
                }
            }
            obj.registerComponent(rcobj.name, rcobj);
        }

    }

    /**
     * Builds a chassis component for an enclosure and walks its children, dispatching power
     * supplies, fans, sensors and drives to their builders and nested drive enclosures to
     * getEnclosueHWDetails. The chassis name, which is also its registration key, joins name and
     * boxNumber, e.g. "enclosure" and "2" give "enclosure_2".
     */
    public void getEnclosureDetails(StorageObject obj, Map enclosurevalue) {

        out.fine(enclosurevalue.toString());
        if (enclosurevalue != null) {
            Map data = storageApiUtil.getMapFromMap(enclosurevalue, "value");
            ChassisComponent chasis = new ChassisComponent();

            chasis.id = storageApiUtil.getStringFromMap(data, "uuid");
            chasis.name = storageApiUtil.getStringFromMap(data, "name") + "_" + storageApiUtil.getStringFromMap(data, "boxNumber");
            chasis.model = storageApiUtil.getStringFromMap(data, "model");
            chasis.status = storageApiUtil.getStringFromMap(data, "status");
            chasis.manufacturer = storageApiUtil.getStringFromMap(data, "manufacturer");
            chasis.serialNumber = storageApiUtil.getStringFromMap(data, "serialNumber");
            chasis.additionalData = new HashMap();
            try {
                chasis.additionalData.put("warrantySerialNumber", storageApiUtil.getStringFromMap(data, "warrantySerialNumber"));
                chasis.additionalData.put("driveCarrier", storageApiUtil.getStringFromMap(data, "driveCarrier"));
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, e.getMessage());
            }
            // A failure among the children ends this loop early but is caught here, so the chassis
            // below is still registered and setHWDetails continues with its next component.
            try {
                List enclosurecomponent = storageApiUtil.getListFromMap(data, "component");
                for (int k = 0; k < enclosurecomponent.size(); k++) {
                    Map parentcomponent = storageApiUtil.getMapFromList(enclosurecomponent, k);
                    String name = storageApiUtil.getStringFromMap(parentcomponent, "name");
                    switch (name) {
                        case "powerSupply":
                            getPowerSupplyetails(obj, parentcomponent);
                            break;
                        case "driveEnclosure":
                            getEnclosueHWDetails(obj, parentcomponent);
                            break;
                        case "fan":
                            getFandetails(obj, parentcomponent);
                            break;
                        case "tempSensor":
                            getTemperatureSensorDetails(obj, parentcomponent);
                            break;
                        case "drive":
                            getDriveDetails(obj, parentcomponent);
                            break;
                    }
                }

            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, e.getMessage());
            }

            obj.registerComponent(chasis.name, chasis);
        }

    }

    /**
     * Handles a drive enclosure nested inside an enclosure: it registers no component of its own,
     * only passes its fan, tempSensor and drive children to their builders. Exceptions propagate
     * to the child try in getEnclosureDetails.
     */
    public void getEnclosueHWDetails(StorageObject obj, Map enclosurevalue) {

        out.fine(enclosurevalue.toString());
        if (enclosurevalue != null) {
            Map data = storageApiUtil.getMapFromMap(enclosurevalue, "value");
            List enclosurecomponent = storageApiUtil.getListFromMap(data, "component");
            for (int k = 0; k < enclosurecomponent.size(); k++) {
                Map parentcomponent = storageApiUtil.getMapFromList(enclosurecomponent, k);
                String name = storageApiUtil.getStringFromMap(parentcomponent, "name");

                switch (name) {
                    case "fan":
                        getFandetails(obj, parentcomponent);
                        break;
                    case "tempSensor":
                        getTemperatureSensorDetails(obj, parentcomponent);
                        break;
                    case "drive":
                        getDriveDetails(obj, parentcomponent);
                        break;
                }
            }
        }
    }

    /**
     * Requests the detailed hardware report and walks storageCluster[] to hardwareReportResponse
     * to hardwareReport to component[], then into the entry named "storageCluster", its value and
     * its component[], dispatching storageController, pool and driveEnclosure entries. Any
     * exception escaping a builder ends the whole walk at this catch, so components later in the
     * report are not registered.
     */
    private void setHWDetails(StorageObject obj) {
        try {
            String hwdetails = storageApiUtil.sendGET(builder.url + "/hwmonitor/storage?listDetailed=true", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hwdetails);

            if (hwdetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hwdetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "storageCluster");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        Map hwresponse = storageApiUtil.getMapFromMap(map, "hardwareReportResponse");
                        Map hardwareReport = storageApiUtil.getMapFromMap(hwresponse, "hardwareReport");
                        List parentcomponent = storageApiUtil.getListFromMap(hardwareReport, "component");

                        for (int j = 0; j < parentcomponent.size(); j++) {
                            Map clustermap = storageApiUtil.getMapFromList(parentcomponent, j);
                            String name = storageApiUtil.getStringFromMap(clustermap, "name");
                            // Components at this level with other names are skipped; calling
                            // equals on the constant tolerates a null name.
                            if ("storageCluster".equals(name)) {
                                Map clusterValue = storageApiUtil.getMapFromMap(clustermap, "value");
                                List clustercomponent = storageApiUtil.getListFromMap(clusterValue, "component");
                                for (int k = 0; k < clustercomponent.size(); k++) {
                                    Map innercomponent = storageApiUtil.getMapFromList(clustercomponent, k);
                                    String type = storageApiUtil.getStringFromMap(innercomponent, "name");
                                    // Other child names do nothing here; a null name throws
                                    // NullPointerException, caught below and ending the walk.
                                    switch (type) {

                                        case "storageController":
                                            getControllerDetails(obj, innercomponent);
                                            break;
                                        case "pool":
                                            getPoolDetails(obj, innercomponent);
                                            break;
                                        case "driveEnclosure":
                                            getEnclosureDetails(obj, innercomponent);
                                            break;
                                    }

                                }
                            }
                        }

                    }
                }

            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Reads Fibre Channel ports from the "members" list; each becomes a PortComponent of type
     * FC_PORT whose id and name are portLocation.portLocationString. The speed and location
     * lookups have their own try blocks, while any other failure aborts the remaining ports and is
     * recorded as a port parser exception.
     */
    private void getFCPortDetails(StorageObject obj) {
        try {
            String fcportDetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/fibre-channel/ports", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(fcportDetails);

            if (fcportDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(fcportDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        PortComponent portobj = new PortComponent();
                        try {
                            portobj.speed = storageApiUtil.getStringFromMap(map, "currentSpeedString");
                        } catch (Exception e) {
                            e.printStackTrace();
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                        }
                        Map portposition = storageApiUtil.getMapFromMap(map, "portLocation");
                        try {
                            if (portposition != null) {
                                portobj.id = storageApiUtil.getStringFromMap(portposition, "portLocationString");
                                portobj.name = portobj.id;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                        }
                        portobj.status = storageApiUtil.getStringFromMap(map, "linkStateString");
                        portobj.type = StorageAPIConstants.FC_PORT;
                        portobj.additionalData = new HashMap();
                        portobj.additionalData.put("configuredSpeedString", storageApiUtil.getStringFromMap(map, "linkStateString"));
                        // moName and the registry key both append the port type to the location
                        // string, e.g. location "1:2" gives "1:2" followed by the FC_PORT value.
                        portobj.moName = portobj.name + portobj.type;
                        obj.registerComponent(portobj.id + portobj.type, portobj);

                    }
                }
            }
        } catch (Exception e) {

            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Fills nasStat from the first member only, since the loop breaks after index 0, storing
     * transmittedThroughput and receivedThroughput as returned under the monitor names. The
     * request asks for one sample from the given start date, and is skipped entirely once nasStat
     * holds anything.
     */
    private void getNASStatDetails(String date) {
        try {
            if (nasStat.isEmpty()) {
                String nasDetails = storageApiUtil.sendGET(builder.url + "/api/v1/data-services/nas/parametrics-throughput?samples=1&startDate=" + date, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(nasDetails);

                if (nasDetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(nasDetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            nasStat.put("NAS_TX_Throughput", map.get("transmittedThroughput"));
                            nasStat.put("NAS_RX_Throughput", map.get("receivedThroughput"));
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }

    }

    /**
     * Same as the NAS reader for the virtual tape library endpoint, storing the first member's
     * read and write throughput as returned.
     */
    private void getVTLStatDetails(String date) {
        try {
            if (vtlStat.isEmpty()) {
                String vtldetails = storageApiUtil.sendGET(builder.url + "/api/v1/data-services/vtl/parametrics-throughput?samples=1&startDate=" + date, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(vtldetails);

                if (vtldetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(vtldetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            vtlStat.put("VTL_ReadThroughput", map.get("readThroughput"));
                            vtlStat.put("VTL_WriteThroughput", map.get("writeThroughput"));
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Same single-sample pattern for CPU: the first member's percentageCpuUsage is stored under
     * "RAID_CPUUSAGE".
     */
    private void getCPUStatDetails(String date) {

        try {
            if (cpuStat.isEmpty()) {
                String cpudetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/hardware/parametrics-cpu?samples=1&startDate=" + date, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(cpudetails);

                if (cpudetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(cpudetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            cpuStat.put("RAID_CPUUSAGE", map.get("percentageCpuUsage"));
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Same single-sample pattern for memory: the first member's percentageMemoryUsage is stored
     * under "RAID_MEMORYUSAGE".
     */
    private void getMemoryStatDetails(String date) {

        try {
            if (memStat.isEmpty()) {
                String memdetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/hardware/parametrics-memory?samples=1&startDate=" + date, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(memdetails);

                if (memdetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(memdetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            memStat.put("RAID_MEMORYUSAGE", map.get("percentageMemoryUsage"));
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Unlike the single-value readers, walks every member and every port in its "ethernetPorts",
     * adding one single-entry map per port keyed by portName; it is also the only reader that
     * sends an end date. Errors here are only logged, not recorded on the exception collector.
     */
    private void getEthernetStatDetails(String date, String endDate) {

        try {
            if (ethernetStat.isEmpty()) {
                // The "$startDate$" placeholder is replaced by date and endDate is appended,
                // giving a query of the form startDate=<date>&endDate=<endDate>.
                String ethernetdetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/hardware/parametrics-ethernet?samples=1&startDate=$startDate$&endDate=".replace("$startDate$", date) + endDate, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(ethernetdetails);

                if (ethernetdetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(ethernetdetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map1 = storageApiUtil.getMapFromList(tempArray, i);
                            List ethernetPorts = storageApiUtil.getListFromMap(map1, "ethernetPorts");
                            if (ethernetPorts != null) {
                                for (int j = 0; j < ethernetPorts.size(); j++) {
                                    Map map = storageApiUtil.getMapFromList(ethernetPorts, j);
                                    Map temp = new HashMap();
                                    // The rates must be Double values (any other type throws
                                    // ClassCastException, which the catch below only logs) and are
                                    // divided by 10.0 and stored as strings, e.g. a receiveRate of
                                    // 1250.0 becomes "125.0". Ports added before a failing port
                                    // stay in ethernetStat, so the cache is then non-empty and not
                                    // queried again.
                                    temp.put("Ethernet_RX_KBPS", String.valueOf(((Double) map.get("receiveRate")) / 10.0));
                                    temp.put("Ethernet_TX_KBPS", String.valueOf(((Double) map.get("transmitRate")) / 10.0));
                                    Map temp2 = new HashMap();
                                    temp2.put(map.get("portName"), temp);
                                    ethernetStat.add(temp2);
                                }

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
        }
    }

    /**
     * Same walk as the Ethernet reader over each member's "fcPorts", but values are stored as
     * returned with no scaling, only a start date is sent, and errors are only logged.
     */
    private void getFCStatDetails(String date) {

        try {
            if (fcStat.isEmpty()) {
                String fcdetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/hardware/parametrics-fibre-channel?samples=1&startDate=" + date, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(fcdetails);

                if (fcdetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(fcdetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map1 = storageApiUtil.getMapFromList(tempArray, i);
                            List fcPorts = storageApiUtil.getListFromMap(map1, "fcPorts");
                            if (fcPorts != null) {
                                for (int j = 0; j < fcPorts.size(); j++) {
                                    Map map = storageApiUtil.getMapFromList(fcPorts, j);
                                    Map temp = new HashMap();
                                    temp.put("FCPort_RX", map.get("receiveRate"));
                                    temp.put("FCPort_TX", map.get("transmitRate"));
                                    Map temp2 = new HashMap();
                                    temp2.put(map.get("portName"), temp);
                                    fcStat.add(temp2);

                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
        }
    }

    /**
     * Same walk over each member's "disks", storing five per-disk metrics under their monitor
     * names; unlike the Ethernet and FC readers, failures are also recorded as monitor exceptions.
     */
    private void getDiskStatDetails(String date) {

        try {
            if (diskStat.isEmpty()) {
                String diskdetails = storageApiUtil.sendGET(builder.url + "/api/v1/management-services/hardware/parametrics-disk?samples=1&startDate=" + date, builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(diskdetails);

                if (diskdetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(diskdetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");

                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {
                            Map map1 = storageApiUtil.getMapFromList(tempArray, i);
                            List disks = storageApiUtil.getListFromMap(map1, "disks");
                            if (disks != null) {
                                for (int j = 0; j < disks.size(); j++) {
                                    Map map = storageApiUtil.getMapFromList(disks, j);
                                    Map temp = new HashMap();
                                    temp.put("DISK_USAGE", map.get("percentageDiskUsage"));
                                    temp.put("RAID_Disk_Read_throughput_KB", map.get("readThroughput"));
                                    temp.put("RAID_Disk_Write_throughput_KB", map.get("writeThroughput"));
                                    temp.put("StorageAPI_Disk Reads/sec", map.get("readsPerSecond"));
                                    temp.put("StorageAPI_Disk Writes/sec", map.get("writesPerSecond"));
                                    Map temp2 = new HashMap();
                                    // Each entry is keyed by the disk's type string rather than a
                                    // per-disk name.
                                    temp2.put(map.get("diskTypeString"), temp);
                                    diskStat.add(temp2);

                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * For each PolledData in pd, uses its name as the monitor, fills the matching statistics cache
     * if it is empty and appends the extracted values to the result. Names with no case produce
     * nothing. Each item has its own try, so an entry that is not a PolledData or has a null name
     * is recorded as a monitor exception and the loop continues.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {

        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList();
        while (iter.hasNext()) {
            try {

                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                // Both dates are requested from the device for every polled item, two time
                // requests each, even when the needed cache is already filled. date is 50000 ms
                // and endDate 30000 ms before device time, a 20-second window for the Ethernet
                // request.
                String date = getDateString(50000);
                String endDate = getDateString(30000);
                // Several monitor names share one fetch because a single response carries all of
                // them; the name then selects which value parsedata extracts.
                switch (monitor) {
                    case "DISK_USAGE":
                    case "RAID_Disk_Read_throughput_KB":
                    case "RAID_Disk_Write_throughput_KB":
                    case "StorageAPI_Disk Reads/sec":
                    case "StorageAPI_Disk Writes/sec":
                        getDiskStatDetails(date);
                        parsedata(diskStat, storageDataCollectionObject, monitor);
                        break;
                    case "RAID_CPUUSAGE":
                        getCPUStatDetails(date);
                        parsedata(cpuStat, storageDataCollectionObject, monitor);
                        break;
                    case "RAID_MEMORYUSAGE":
                        getMemoryStatDetails(date);
                        parsedata(memStat, storageDataCollectionObject, monitor);
                        break;
                    case "NAS_TX_Throughput":
                    case "NAS_RX_Throughput":
                        getNASStatDetails(date);
                        parsedata(nasStat, storageDataCollectionObject, monitor);
                        break;
                    case "VTL_ReadThroughput":
                    case "VTL_WriteThroughput":
                        getVTLStatDetails(date);
                        parsedata(vtlStat, storageDataCollectionObject, monitor);
                        break;

                    case "Ethernet_RX_KBPS":
                    case "Ethernet_TX_KBPS":
                        getEthernetStatDetails(date, endDate);
                        parsedata(ethernetStat, storageDataCollectionObject, monitor);
                        break;
                    case "FCPort_RX":
                    case "FCPort_TX":
                        getFCStatDetails(date);
                        parsedata(fcStat, storageDataCollectionObject, monitor);
                        break;

                }

            } catch (Exception e) {

                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        // Results follow pd's iteration order; a monitor with no value in its cache adds nothing.
        return storageDataCollectionObject;
    }

    /**
     * For each keyed entry, adds the monitor's value under that key to a single shared result. The
     * shared result object is appended to the output only once.
     */
    private void parsedata(List<Map<String, Map>> dataMap, List<StorageDataCollectionObject> storageDataCollectionObject, String monitor) {
        try {
            // One result object per call, collecting one entry per entity found in dataMap.
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);

            for (int i = 0; i < dataMap.size(); i++) {

                Map map = storageApiUtil.getMapFromList(dataMap, i);
                if (map != null && !map.isEmpty()) {

                    Set<Map.Entry<String, Map>> values = map.entrySet();
                    Iterator ite = values.iterator();
                    while (ite.hasNext()) {
                        Map.Entry<String, Map> prop = (Map.Entry<String, Map>) ite.next();
                        // Looks up the monitor name in the entity's inner map, e.g. for
                        // "Ethernet_TX_KBPS" an element {"eth0" -> {...}} adds "eth0" paired with
                        // that port's TX string.
                        sdco.addMapToList(prop.getKey(), storageApiUtil.getStringFromMap(prop.getValue(), monitor));
                        // Nothing else appends to the output inside this loop, so this identity
                        // check adds sdco after its first entry and never again; an empty dataMap,
                        // or one whose maps are all empty, adds nothing.
                        if (storageDataCollectionObject.isEmpty() || storageDataCollectionObject.get(storageDataCollectionObject.size() - 1) != sdco) {
                            storageDataCollectionObject.add(sdco);
                        }
                    }
                }
            }

        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * For the single-value caches: the monitor name is both the lookup key and the entry key, and
     * the result is appended only when a value exists, e.g. cpuStat holding "RAID_CPUUSAGE" yields
     * one entry under that same name.
     */
    private void parsedata(Map dataMap, List<StorageDataCollectionObject> storageDataCollectionObject, String monitor) {

        try {
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);

            Object data = dataMap.get(monitor);
            if (data != null) {
                sdco.addMapToList(monitor, data);
                storageDataCollectionObject.add(sdco);
            }
        } catch (Exception e) {

            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }
}
