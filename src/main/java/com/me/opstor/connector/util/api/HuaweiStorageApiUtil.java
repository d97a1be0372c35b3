/*
 * Logs into a storage array's REST management API, reads its inventory into components registered
 * on a StorageObject, and turns its performance_data replies into per-monitor value lists.
 * getConnection must run first: it posts the credentials, keeps the cookie store and token header
 * on the shared builder, and sets the device-specific URL prefix that every later GET and the
 * closing DELETE build on. Inventory readers run in a fixed order because later ones read and
 * update the array component made by the first. Performance calls cache raw indicator lists and
 * ID-to-name maps in fields, so one instance reuses each fetch across monitors.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.LunGroupComponent;
import com.me.opstor.framework.component.MappingViewComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SharedComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.statistics.PerformanceFormulaHelper;
import com.me.opstor.utils.storageapi.HuaweiConstants;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds one session: the builder's connection fields, the cached name maps and the
 * cached indicator lists all belong to it. Nothing in this class clears those caches, so names and
 * indicator lists fetched once stay for the life of the instance.
 */
public class HuaweiStorageApiUtil {

    /**
     * Collector for errors shared with the caller. Every catch block reports into it instead of
     * throwing: critical for login, parser for inventory, monitor for performance data and minor
     * for logout. Callers must inspect it to learn that anything failed, because the methods
     * themselves return null, an empty result or a partly filled object.
     */
    private StorageException exception = null;
    /**
     * Helper for JSON conversion: mapToJSON builds the login body, while JSONObjectToMap and
     * JSONArrayToList turn replies into plain maps and lists that the StorageAPIUtil getters then
     * read by key or index.
     */
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * Array component created by getArrayDetails. getDriveDetails later writes the drive count
     * into it and getdiskPoolObject may rewrite its capacities, so both of those readers depend on
     * getArrayDetails having run first on the same instance.
     */
    private RaidComponent raidinfoobj;
    /**
     * ID-to-label maps used to name performance values. Each getter creates its map once and
     * returns that same map on every later call; driveNames holds disk locations rather than
     * names, the others hold the NAME field.
     */
    private Map driveNames, ethernetNames, controllerNames, lunNames, fcoePortNames, fcportNames, sasportNames, storagePoolNames, ioclassNames, hostNames;
    /**
     * Raw performance record lists, one per object type, filled by the no-argument fetchers on
     * first use and fetched again only while a list is null or empty.
     */
    List<StorageDataCollectionObject> arrayData, indicator_disk, indicator_storagepool, indicator_lun, indicator_ethernetport, indicator_controller, indicator_diskdomain, indicator_ioclass, indicator_host, indicator_fcport, indicator_sasport, indicator_fcoeport, indicator_snapshot, indicator_replicationpair, indicator_filesystem, indicator_fclink;
    /**
     * Sends every HTTP request and reads typed values out of parsed maps and lists.
     */
    private StorageAPIUtil storageApiUtil = null;
    /**
     * Connection state shared with the caller: url, timeout and the credential properties come in,
     * while getConnection and setUrlPrefix write requestHeader, localContext, cookieStore and
     * urlPrefix back into it for all later requests.
     */
    StorageInstanceBuilder builder;
    /**
     * Each catch hands its exception to throwing here before recording it in the collector, and
     * fine() logs every raw reply body, so a reply can be checked against what was parsed from it.
     */
    private final SANLogger out = new SANLogger(HuaweiStorageApiUtil.class.getName());

    private HuaweiStorageApiUtil() {

    }

    /**
     * Stores the builder, error collector and HTTP helper for later calls. A null builder is not
     * stored, so the builder field then keeps its default null.
     */
    public HuaweiStorageApiUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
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
     * Opens a session and returns the device ID, or null when the reply lacks one or any step
     * throws, in which case a critical error is recorded. The body is the JSON form of username,
     * password and scope "0". The Properties object made here becomes builder.requestHeader, and
     * getDeviceID adds the token to that same object, so every later request sends it. Call this
     * before any other request method, since it creates the context and URL prefix they use.
     */
    public String getConnection() {
        try {
            storageApiUtil.toggleResponsePrint();
            String username = builder.deviceProps.getProperty("username");
            String password = builder.deviceProps.getProperty("password");

            Properties requestHeader = new Properties();

            requestHeader.setProperty("Content-Type", "application/json");
            builder.requestHeader = requestHeader;
            Map<Object, Object> credentialMap = new HashMap();
            credentialMap.put("username", username);
            credentialMap.put("password", password);
            credentialMap.put("scope", "0");
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            // A fresh context and cookie store for each login. The store is bound under the
            // HttpClient cookie-store attribute, so cookies set by the login reply are kept there
            // and sent with each later request that passes builder.localContext.
            builder.localContext = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
            // The login path is fixed and not yet device-specific; urlPrefix is only set once a
            // device ID comes back from this reply.
            String response = storageApiUtil.sendPOST(builder.url + "/deviceManager/rest/xxxxx/sessions", requestHeader, builder.timeout, entity, builder.localContext, true);
            // Besides parsing, getDeviceID sets urlPrefix and the token header as side effects, so
            // both exist only after this returns a non-null ID.
            String deviceID = getDeviceID(response);
            
            if (deviceID != null) {
                return deviceID;
            }
            return null;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }
    }

    /**
     * Reads deviceid and iBaseToken from the reply's "data" object. Only a non-null device ID sets
     * the URL prefix and the token header; a null response, or a missing or empty data object,
     * returns null with neither set. Parse failures are recorded as critical and return whatever
     * ID had been read so far.
     */
    private String getDeviceID(String response) {

        String deviceID = null;

        try {
            if (response == null) {
                return deviceID;
            }
            // The reply must be a JSON object; any other text makes the JSONObject constructor
            // throw, which is recorded as a critical error and yields null.
            Map arrayMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            Map dataMap = storageApiUtil.getMapFromMap(arrayMap, "data");

            if (dataMap == null || dataMap.isEmpty()) {
                return deviceID;
            }
            deviceID = storageApiUtil.getStringFromMap(dataMap, "deviceid");

            String token = storageApiUtil.getStringFromMap(dataMap, "iBaseToken");
            // The prefix is set before the token header. Properties rejects a null value, so a
            // reply with a device ID but no token throws inside setProperty; the catch then
            // records a critical error yet still returns the ID, with urlPrefix already set.
            if (deviceID != null) {
                setUrlPrefix(deviceID);
                builder.requestHeader.setProperty("iBaseToken", token);
            }
            return deviceID;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return deviceID;
        }
    }

    /**
     * Builds the full inventory on a new StorageObject. When the system request or its parse
     * fails, nothing else is read and the returned object holds no components, with the cause in
     * the collector. getDriveDetails and getdiskPoolObject read raidinfoobj, which only
     * getArrayDetails creates, so they must stay after it; the other readers each make their own
     * GET and do not depend on one another.
     */
    public StorageObject gethuaweiStorageObject() {
        StorageObject obj = new StorageObject(builder, exception);
        if (getArrayDetails(obj) != null) {
            getControllerDetails(obj);
            getLunDetails(obj);
            getLunGroups(obj);
            getPortDetails(obj);
            getEthernetPortDetails(obj);
            getFCOEPortDetails(obj);
            getSASPortDetails(obj);
            getHostDetails(obj);
            getHostGroupDeatils(obj);
            getDriveDetails(obj);
            getdiskPoolObject(obj);
            getStoragePoolDetails(obj);
            mappingviewDetails(obj);
            getFileSystemObject(obj);
            getSnapshotDetails(obj);
            getSharedObject(obj);
            getNFSharedObject(obj);
            getFTPSharedObject(obj);
            getFanDetails(obj);
            getPowerSupplyDetails(obj);
        }
        return obj;
    }

    /*Raid Details*/
    private String getArrayDetails(StorageObject obj) {
        // Reads the system record into the array component and returns the raw reply, or null when
        // the request or the parse of SECTORSIZE fails; the caller uses null to skip every other
        // reader. Capacities here are multiplied by the reported SECTORSIZE, not the fixed 512
        // that sectorsToBytes uses for the other components.
        try {
            // The system record comes from the system/ path under the device prefix set during
            // login, with the token header and cookie context attached.
            String arrayDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayDetails);

            if (arrayDetails != null) {
                raidinfoobj = new RaidComponent();
                Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                Map arrayMap = storageApiUtil.getMapFromMap(dataMap, "data");

                // SECTORSIZE is required: a missing or non-numeric value throws
                // NumberFormatException, which ends the method with null before any component is
                // registered.
                long sectorSize = Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "SECTORSIZE"));

                raidinfoobj.version = storageApiUtil.getStringFromMap(arrayMap, "PRODUCTVERSION");
                // The model code is trimmed, parsed as an int and looked up; a failure here skips
                // only the model and records a parser error, and reading continues.
                try {
                    raidinfoobj.model = HuaweiConstants.getHuaweiModel(Integer.parseInt(storageApiUtil.getStringFromMap(arrayMap, "PRODUCTMODE").trim()));
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
                }
                raidinfoobj.revision = storageApiUtil.getStringFromMap(arrayMap, "patchVersion");
                raidinfoobj.name = storageApiUtil.getStringFromMap(arrayMap, "NAME");
                raidinfoobj.id = storageApiUtil.getStringFromMap(arrayMap, "ID");
                raidinfoobj.manufacturer = "Huawei";
                raidinfoobj.vendor = "Huawei";

                // Example: SECTORSIZE 512, TOTALCAPACITY 1000 and USEDCAPACITY 400 give raw and
                // configured 512000, used 204800 and free 512 * 600 = 307200 bytes. Free is
                // derived from the difference rather than read. If either count is missing or not
                // numeric, none of the four fields is set, because both parses come before any
                // assignment, and only the stack trace is logged.
                try {
                    long rawcapacity = Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "TOTALCAPACITY"));
                    long usedcapacity = Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "USEDCAPACITY"));
                    raidinfoobj.rawCapacity = (sectorSize * rawcapacity) + "";
                    raidinfoobj.configuredCapacity = raidinfoobj.rawCapacity;
                    raidinfoobj.usedCapacity = (sectorSize * usedcapacity) + "";
                    raidinfoobj.freeCapacity = (sectorSize * (rawcapacity - usedcapacity)) + "";
                } catch (Exception e) {
                    out.throwing(e);
                }

                raidinfoobj.description = storageApiUtil.getStringFromMap(arrayMap, "DESCRIPTION");
                // Pool capacities are stored as Long byte values, unlike the string fields above,
                // while mappedLunsCountCapacity is kept as the reply's raw text. The map is
                // attached before filling, so a failure stops at the first bad field and leaves
                // the keys after it missing.
                try {
                    Map additionalData = new HashMap();
                    raidinfoobj.additionalData = additionalData;
                    additionalData.put("STORAGEPOOLRAWCAPACITY", sectorSize * Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "STORAGEPOOLRAWCAPACITY")));
                    additionalData.put("STORAGEPOOLUSEDCAPACITY", sectorSize * Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "STORAGEPOOLUSEDCAPACITY")));
                    additionalData.put("STORAGEPOOLFREECAPACITY", sectorSize * Long.parseLong(storageApiUtil.getStringFromMap(arrayMap, "STORAGEPOOLFREECAPACITY")));
                    additionalData.put("mappedLunsCountCapacity", storageApiUtil.getStringFromMap(arrayMap, "mappedLunsCountCapacity"));
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
                }
                // Registered under the system ID even when the model, capacity or additional-data
                // steps failed, so the array component is present whenever the reply and
                // SECTORSIZE parsed.
                obj.registerComponent(raidinfoobj.id, raidinfoobj);
            }
            return arrayDetails;
        } catch (Exception e) {
            out.throwing(e);
        }
        return null;
    }

    /*Controller Details*/
    private void getControllerDetails(StorageObject obj) {
        // Turns each entry of the reply's "data" list into a controller component keyed by its ID.
        // An entry that throws is logged as a controller parser error and skipped while later
        // entries still register. A failed request or parse of the whole reply is only logged,
        // without adding a parser error to the collector.
        try {
            String arrayControllerDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "controller", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayControllerDetails);
            if (arrayControllerDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
                // A reply without a "data" list registers no controllers and records nothing.
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            ControllerComponent rcobj = new ControllerComponent();
                            rcobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            rcobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            rcobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            rcobj.location = storageApiUtil.getStringFromMap(map, "LOCATION");
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("SOFTVERSION", storageApiUtil.getStringFromMap(map, "SOFTVER"));
                            String ismaster = storageApiUtil.getStringFromMap(map, "ISMASTER");
                            // Boolean.valueOf is true only for "true" in any letter case, so
                            // "TRUE" gives Primary while "1" or "yes" gives Secondary; a missing
                            // ISMASTER leaves the Mode key out of the map entirely.
                            if (ismaster != null) {
                                additionaldata.put("Mode", Boolean.valueOf(ismaster).booleanValue() ? "Primary" : "Secondary");
                            }
                            additionaldata.put("VOLTAGE", storageApiUtil.getStringFromMap(map, "VOLTAGE"));
                            additionaldata.put("TEMPERATURE", storageApiUtil.getStringFromMap(map, "TEMPERATURE"));
                            additionaldata.put("RUNMODE", HuaweiConstants.RUNMODE.get(storageApiUtil.getStringFromMap(map, "RUNMODE")));
                            rcobj.additionalData = additionaldata;
                            obj.registerComponent(rcobj.id, rcobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /*Lun Details*/
    private void getLunDetails(StorageObject obj) {
        // Reads every LUN into a component with a fixed parent type code, parent ID and name from
        // the entry, status texts from the lookup tables and capacities in bytes. Unlike the
        // controller reader, a failure of the whole request also records a LUN parser error, and
        // each failing entry records one as well.
        try {
            String lunDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "lun", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(lunDetails);
            if (lunDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(lunDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            LunComponent lunobj = new LunComponent();
                            lunobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            lunobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            lunobj.parentName = storageApiUtil.getStringFromMap(map, "PARENTNAME");
                            lunobj.parentComponentType = 8;
                            lunobj.parentId = storageApiUtil.getStringFromMap(map, "PARENTID");
                            lunobj.type = HuaweiConstants.TYPE.get(storageApiUtil.getStringFromMap(map, "ALLOCTYPE"));
                            // CAPACITY and ALLOCCAPACITY are counts of 512-byte sectors: a
                            // CAPACITY of 2097152 becomes 1073741824. A missing value gives null
                            // in the component rather than zero, and non-numeric text gives null
                            // plus a parser error from sectorsToBytes.
                            lunobj.configuredCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "CAPACITY"));
                            lunobj.healthstatus = HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS"));
                            lunobj.runningstatus = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            String mapping = storageApiUtil.getStringFromMap(map, "EXPOSEDTOINITIATOR");
                            Map additionaldata = new HashMap();
                            additionaldata.put("Allocated Capacity", sectorsToBytes(storageApiUtil.getStringFromMap(map, "ALLOCCAPACITY")));
                            additionaldata.put("PROGRESS", storageApiUtil.getStringFromMap(map, "PROGRESS"));
                            additionaldata.put("OWNINGCONTROLLER", storageApiUtil.getStringFromMap(map, "OWNINGCONTROLLER"));
                            additionaldata.put("WORKINGCONTROLLER", storageApiUtil.getStringFromMap(map, "WORKINGCONTROLLER"));
                            additionaldata.put("WWN", storageApiUtil.getStringFromMap(map, "WWN"));
                            additionaldata.put("CAPABILITY", HuaweiConstants.CAPABILITY.get(storageApiUtil.getStringFromMap(map, "CAPABILITY")));
                            // The mapping text is added only when EXPOSEDTOINITIATOR is present;
                            // "true" in any case reads Mapped and every other value Not Mapped.
                            if (mapping != null) {
                                additionaldata.put("mapping", Boolean.valueOf(mapping).booleanValue() ? "Mapped" : "Not Mapped");
                            }
                            additionaldata.put("SmartCache Status", HuaweiConstants.SMARTCACHESTATE.get(storageApiUtil.getStringFromMap(map, "SMARTCACHESTATE")));
                            additionaldata.put("SmartCache Size", storageApiUtil.getStringFromMap(map, "SC_CACHEDSIZE"));
                            additionaldata.put("WRITECACHEPOLICY", HuaweiConstants.SMARTCACHESTATE.get(storageApiUtil.getStringFromMap(map, "WRITECACHEPOLICY")));
                            additionaldata.put("READCACHEPOLICY", HuaweiConstants.SMARTCACHESTATE.get(storageApiUtil.getStringFromMap(map, "READCACHEPOLICY")));
                            additionaldata.put("SC_HITRAGE Ratio", storageApiUtil.getStringFromMap(map, "SC_HITRAGE"));
                            additionaldata.put("DATATRANSFERPOLICY", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "DATATRANSFERPOLICY")));
                            String iscompressionenabled = storageApiUtil.getStringFromMap(map, "ENABLECOMPRESSION");
                            // The three compression keys appear together or not at all, gated on
                            // ENABLECOMPRESSION being present; its value only decides between
                            // Enabled and Disabled, and the type and saved capacity are read
                            // either way.
                            if (iscompressionenabled != null) {
                                additionaldata.put("Compression Status", Boolean.valueOf(iscompressionenabled).booleanValue() ? "Enabled" : "Disabled");
                                additionaldata.put("Compression Type", HuaweiConstants.COMPRESSION.get(storageApiUtil.getStringFromMap(map, "COMPRESSION")));
                                additionaldata.put("Capacity Saved", sectorsToBytes(storageApiUtil.getStringFromMap(map, "COMPRESSIONSAVEDCAPACITY")));
                            }
                            lunobj.additionalData = additionaldata;
                            // Keyed by LUN ID, the same ID that getLUNNames maps to the name when
                            // labelling LUN performance and throughput values.
                            obj.registerComponent(lunobj.id, lunobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, ex.getMessage());
                        }

                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
        }
    }

    /*Lun Group*/
    private void getLunGroups(StorageObject obj) {
        // LUN groups get a fixed "LUN Group" type. Their capacity is read from the CAPCITY key and
        // stored as the reply gives it, with no sector conversion, unlike the LUN capacities
        // above.
        try {
            String lungroupsDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "lungroup", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(lungroupsDetails);
            if (lungroupsDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(lungroupsDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            LunGroupComponent lungroupobj = new LunGroupComponent();
                            lungroupobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            lungroupobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            lungroupobj.type = "LUN Group";
                            lungroupobj.configuredCapacity = storageApiUtil.getStringFromMap(map, "CAPCITY");
                            String mapping = storageApiUtil.getStringFromMap(map, "EXPOSEDTOINITIATOR");
                            Map additionaldata = new HashMap();
                            additionaldata.put("vstoreName", storageApiUtil.getStringFromMap(map, "vstoreName"));
                            additionaldata.put("APPTYPE", HuaweiConstants.APPTYPE.get(storageApiUtil.getStringFromMap(map, "APPTYPE")));
                            // Only a present EXPOSEDTOINITIATOR adds the text; "true" in any case
                            // reads as added to a mapping view, any other value as not added.
                            if (mapping != null) {
                                additionaldata.put("mapping", Boolean.valueOf(mapping).booleanValue() ? "Added to Mapping View" : "Not Added to Mapping View");
                            }
                            lungroupobj.additionalData = additionaldata;
                            obj.registerComponent(lungroupobj.id, lungroupobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.LUNGROUP_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.LUNGROUP_COMPONENT, e.getMessage());
        }
    }

    /*Host Details*/
    private void getHostDetails(StorageObject obj) {
        // Reads host records with a fixed parent type code; the lun, hgroup, host_wwn and host_iqn
        // fields are copied as text, and the status, OS and network fields go into additionalData.
        try {
            String hostDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "host", builder.requestHeader, builder.timeout, builder.localContext, true);

            out.fine(hostDetails);
            if (hostDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            HostComponent hostobj = new HostComponent();
                            hostobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            hostobj.parentName = storageApiUtil.getStringFromMap(map, "PARENTNAME");
                            hostobj.parentComponentType = 13;
                            hostobj.parentId = storageApiUtil.getStringFromMap(map, "PARENTID");
                            hostobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            hostobj.lun = storageApiUtil.getStringFromMap(map, "lun");
                            hostobj.hostGroup = storageApiUtil.getStringFromMap(map, "hgroup");
                            hostobj.host_wwn = storageApiUtil.getStringFromMap(map, "host_wwn");
                            hostobj.host_iqn = storageApiUtil.getStringFromMap(map, "host_iqn");
                            // target_port is read only when present; its text form is parsed as a
                            // JSON array. toArray into a String[] throws ArrayStoreException if
                            // any element is not a String, and that host is then skipped through
                            // the catch with a host parser error.
                            Object portarraystring = map.get("target_port");
                            if (portarraystring != null) {
                                List portlist = apiUtil.JSONArrayToList(new JSONArray(portarraystring.toString()));
                                hostobj.target_port = (String[]) portlist.toArray(new String[portlist.size()]);
                            }
                            Map additionaldata = new HashMap();
                            additionaldata.put("vstoreName", storageApiUtil.getStringFromMap(map, "vstoreName"));
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS")));
                            additionaldata.put("OPERATIONSYSTEM", HuaweiConstants.OPERATIONSYSTEM.get(storageApiUtil.getStringFromMap(map, "OPERATIONSYSTEM")));
                            additionaldata.put("NETWORKNAME", storageApiUtil.getStringFromMap(map, "NETWORKNAME"));
                            additionaldata.put("IP", storageApiUtil.getStringFromMap(map, "IP"));
                            additionaldata.put("MODEL", storageApiUtil.getStringFromMap(map, "MODEL"));
                            hostobj.additionalData = additionaldata;
                            // Keyed by host ID, matching the keys of hostNames used to label host
                            // performance values.
                            obj.registerComponent(hostobj.id, hostobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
    }

    /*Host Group*/
    private void getHostGroupDeatils(StorageObject obj) {
        // Host groups carry only ID, name, description and vstoreName; a failing entry is skipped
        // with a host-group parser error.
        try {
            String hostgroupsDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "hostgroup", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostgroupsDetails);
            if (hostgroupsDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostgroupsDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            HostGroupComponent hostobj = new HostGroupComponent();
                            hostobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            hostobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            Map additionaldata = new HashMap();
                            additionaldata.put("DESCRIPTION", storageApiUtil.getStringFromMap(map, "DESCRIPTION"));
                            additionaldata.put("vstoreName", storageApiUtil.getStringFromMap(map, "vstoreName"));
                            hostobj.additionalData = additionaldata;
                            obj.registerComponent(hostobj.id, hostobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
        }
    }

    /*Port Details*/
    private void getPortDetails(StorageObject obj) {
        // Reads FC ports. This reader and the SAS, Ethernet and FCoE readers after it register
        // under the ID with the port type constant appended, so an ID shared by two kinds of port
        // gives two distinct keys.
        try {
            String portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "fc_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            PortComponent portobj = new PortComponent();
                            portobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            portobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            portobj.wwn = storageApiUtil.getStringFromMap(map, "WWN");
                            portobj.type = StorageAPIConstants.FC_PORT;
                            portobj.speed = storageApiUtil.getStringFromMap(map, "RUNSPEED");
                            // moName joins ID and name with an underscore, so ID 0 and name P0
                            // give "0_P0"; a missing name yields the text "null" after the
                            // underscore.
                            portobj.moName = portobj.id + "_" + portobj.name;
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("MAXSPEED", storageApiUtil.getStringFromMap(map, "MAXSUPPORTSPEED"));
                            additionaldata.put("Operating Mode", HuaweiConstants.FCRUNMODE.get(storageApiUtil.getStringFromMap(map, "FCRUNMODE")));
                            additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
                            // Port Switch is added only when PORTSWITCH is present; "true" in any
                            // case reads Enabled, anything else Disabled.
                            String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
                            if (portswitch != null) {
                                additionaldata.put("Port Switch", Boolean.valueOf(portswitch).booleanValue() ? "Enabled" : "Disabled");
                            }
                            portobj.additionalData = additionaldata;
                            // The key is the ID followed by the FC port type constant as text, not
                            // the bare ID used by most other components.
                            obj.registerComponent(portobj.id + portobj.type, portobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /*SAS Port Details*/
    private void getSASPortDetails(StorageObject obj) {
        // Same shape as the FC reader, but the maximum speed comes from MAXSPEED and no operating
        // mode is read; keys use the SAS port type constant.
        try {
            String portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "sas_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            PortComponent portobj = new PortComponent();
                            portobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            portobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            portobj.wwn = storageApiUtil.getStringFromMap(map, "WWN");
                            portobj.type = StorageAPIConstants.SAS_PORT;
                            portobj.speed = storageApiUtil.getStringFromMap(map, "RUNSPEED");
                            portobj.moName = portobj.id + "_" + portobj.name;
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("MAXSPEED", storageApiUtil.getStringFromMap(map, "MAXSPEED"));
                            additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
                            String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
                            if (portswitch != null) {
                                additionaldata.put("Port Switch", Boolean.valueOf(portswitch).booleanValue() ? "Enabled" : "Disabled");
                            }
                            portobj.additionalData = additionaldata;
                            obj.registerComponent(portobj.id + portobj.type, portobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /*Ethernet Port Details*/
    private void getEthernetPortDetails(StorageObject obj) {
        // Ethernet ports carry no WWN; the running speed comes from SPEED, and the maximum from
        // the lower-case maxSpeed key, stored as MAXSUPPORTSPEED.
        String portDetails;
        try {
            portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "eth_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);

            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            PortComponent portobj = new PortComponent();
                            portobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            portobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            portobj.type = StorageAPIConstants.ETHERNET_PORT;
                            portobj.speed = storageApiUtil.getStringFromMap(map, "SPEED");
                            portobj.moName = portobj.id + "_" + portobj.name;
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("MAXSUPPORTSPEED", storageApiUtil.getStringFromMap(map, "maxSpeed"));
                            additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
                            String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
                            if (portswitch != null) {
                                additionaldata.put("Port Switch", Boolean.valueOf(portswitch).booleanValue() ? "Enabled" : "Disabled");
                            }
                            portobj.additionalData = additionaldata;
                            obj.registerComponent(portobj.id + portobj.type, portobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /*FCOE port Details*/
    private void getFCOEPortDetails(StorageObject obj) {
        // Like the FC reader but without an operating mode; the maximum speed is read from
        // MAXSPEED and stored as MAXSUPPORTSPEED, and keys use the FCoE port type constant.
        String portDetails;
        try {
            portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "fcoe_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);

            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            PortComponent portobj = new PortComponent();
                            portobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            portobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            portobj.wwn = storageApiUtil.getStringFromMap(map, "WWN");
                            portobj.type = StorageAPIConstants.FCOE_PORT;
                            portobj.speed = storageApiUtil.getStringFromMap(map, "RUNSPEED");
                            portobj.moName = portobj.id + "_" + portobj.name;
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("MAXSUPPORTSPEED", storageApiUtil.getStringFromMap(map, "MAXSPEED"));
                            additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
                            String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
                            if (portswitch != null) {
                                additionaldata.put("Port Switch", Boolean.valueOf(portswitch).booleanValue() ? "Enabled" : "Disabled");
                            }
                            portobj.additionalData = additionaldata;
                            obj.registerComponent(portobj.id + portobj.type, portobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /*Drive Details*/
    private void getDriveDetails(StorageObject obj) {
        // Registers each disk under its ID, which also serves as its name, and counts the disks
        // that registered into the array component's drive count.
        try {
            String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "disk", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(driveDetails);
            int count = 0;
            if (driveDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            DiskComponent diskobj = new DiskComponent();
                            diskobj.name = storageApiUtil.getStringFromMap(map, "ID");
                            diskobj.healthStatus = HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS"));
                            diskobj.diskType = HuaweiConstants.DISKTYPE.get(storageApiUtil.getStringFromMap(map, "DISKTYPE"));
                            diskobj.id = diskobj.name;
                            String sector = storageApiUtil.getStringFromMap(map, "SECTORS");
                            String sectorsize = storageApiUtil.getStringFromMap(map, "SECTORSIZE");
                            // Raw capacity is SECTORS times the disk's own SECTORSIZE, for example
                            // 1953525168 * 512 = 1000204886016. If either value is missing the
                            // capacity is "0"; non-numeric text throws and that disk is skipped.
                            if ((sectorsize != null) && (sector != null)) {
                                diskobj.rawCapacity = (Long.parseLong(sector) * Long.parseLong(sectorsize)) + "";
                            } else {
                                diskobj.rawCapacity = "0";
                            }
                            diskobj.onlineStatus = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            diskobj.model = storageApiUtil.getStringFromMap(map, "MODEL");
                            diskobj.manufacturer = storageApiUtil.getStringFromMap(map, "MANUFACTURER");
                            diskobj.firmwareVersion = storageApiUtil.getStringFromMap(map, "FIRMWAREVER");
                            diskobj.serialNumber = storageApiUtil.getStringFromMap(map, "SERIALNUMBER");
                            diskobj.temperature = storageApiUtil.getStringFromMap(map, "TEMPERATURE");
                            // The count rises only after a successful registration, so a disk
                            // skipped through the catch is not counted.
                            obj.registerComponent(diskobj.id, diskobj);
                            count++;
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, ex.getMessage());
                        }
                    }
                }
                // Written whenever the reply was non-null, so a reply without a "data" list sets
                // the drive count to "0"; a failed request leaves the previous value in place.
                raidinfoobj.noOfDrives = count + "";
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /*Fan Details*/
    private void getFanDetails(StorageObject obj) {
        // Fans become hardware components of the fan type. Running status goes only into
        // additionalData, so the component's status field stays unset, unlike power supplies.
        String portDetails;
        try {
            portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "fan", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            HardwareComponent fanobj = new HardwareComponent();
                            fanobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            fanobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            fanobj.location = storageApiUtil.getStringFromMap(map, "LOCATION");
                            fanobj.hardwareType = StorageAPIConstants.FAN_HARDWARE;
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS")));
                            additionaldata.put("RUNLEVEL", HuaweiConstants.RUNLEVEL.get(storageApiUtil.getStringFromMap(map, "RUNLEVEL")));
                            fanobj.additionalData = additionaldata;
                            obj.registerComponent(fanobj.id, fanobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /*PowerSupply Details*/
    private void getPowerSupplyDetails(StorageObject obj) {
        // Power supplies set status from RUNNINGSTATUS and keep electrical, model and serial
        // details in additionalData; a failing entry is skipped with a hardware parser error.
        String portDetails;
        try {
            portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "power", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            HardwareComponent powersupplyobj = new HardwareComponent();
                            powersupplyobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            powersupplyobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            powersupplyobj.location = storageApiUtil.getStringFromMap(map, "LOCATION");
                            powersupplyobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            powersupplyobj.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("TEMPERATURE", storageApiUtil.getStringFromMap(map, "TEMPERATURE"));
                            additionaldata.put("OUTPUTVOLTAGE", storageApiUtil.getStringFromMap(map, "OUTPUTVOLTAGE"));
                            additionaldata.put("INPUTVOLTAGE", storageApiUtil.getStringFromMap(map, "INPUTVOLTAGE"));
                            additionaldata.put("MANUFACTURER", storageApiUtil.getStringFromMap(map, "MANUFACTURER"));
                            additionaldata.put("MODEL", storageApiUtil.getStringFromMap(map, "MODEL"));
                            additionaldata.put("VERSION", storageApiUtil.getStringFromMap(map, "VERSION"));
                            additionaldata.put("SERIALNUMBER", storageApiUtil.getStringFromMap(map, "SERIALNUMBER"));
                            additionaldata.put("POWERTYPE", HuaweiConstants.POWERTYPE.get(storageApiUtil.getStringFromMap(map, "POWERTYPE")));
                            powersupplyobj.additionalData = additionaldata;
                            // The key is the entry's ID read again from the map, the same value
                            // already stored in the component's id.
                            obj.registerComponent(storageApiUtil.getStringFromMap(map, "ID"), powersupplyobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
        }
    }

    /*Storagepool Details*/
    private void getStoragePoolDetails(StorageObject obj) {
        // Pool capacities come from the USER* keys, each converted at 512 bytes per sector; a
        // missing key gives null rather than zero. DATASPACE, also converted, is kept as the
        // capacity available for LUN creation.
        String storagepoolDetails;
        try {
            storagepoolDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "storagepool", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(storagepoolDetails);
            if (storagepoolDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            StoragePoolComponent poolobj = new StoragePoolComponent();
                            poolobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            poolobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            poolobj.totalCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "USERTOTALCAPACITY"));
                            poolobj.freeCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "USERFREECAPACITY"));
                            poolobj.usedCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "USERCONSUMEDCAPACITY"));
                            poolobj.parentName = storageApiUtil.getStringFromMap(map, "PARENTNAME");
                            // A fixed parent type code for every pool; parentId and parentName
                            // come from the entry.
                            poolobj.parentComponentType = 19;
                            poolobj.parentId = storageApiUtil.getStringFromMap(map, "PARENTID");
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS")));
                            additionaldata.put("Capacity for LunCreation", sectorsToBytes(storageApiUtil.getStringFromMap(map, "DATASPACE")));
                            poolobj.additionalData = additionaldata;
                            // Keyed by pool ID, the same ID getStoragePoolNames maps to a name for
                            // pool performance and throughput values.
                            obj.registerComponent(poolobj.id, poolobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    /*Mapping View Details*/
    private void mappingviewDetails(StorageObject obj) {
        // Mapping views have no per-entry try, so an entry that throws ends the loop: views
        // registered before it stay, later ones are not read, and one mapping-view parser error is
        // recorded for the lot.
        String mappingviewDetails;
        try {
            mappingviewDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "mappingview", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(mappingviewDetails);
            if (mappingviewDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(mappingviewDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        MappingViewComponent mappingobj = new MappingViewComponent();
                        mappingobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                        mappingobj.id = storageApiUtil.getStringFromMap(map, "ID");
                        mappingobj.description = storageApiUtil.getStringFromMap(map, "DESCRIPTION");
                        obj.registerComponent(mappingobj.id, mappingobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.MAPPINGVIEW_COMPONENT, e.getMessage());
        }
    }

    /*Snapshot Details*/
    private void getSnapshotDetails(StorageObject obj) {

        // Snapshot size is the consumed capacity in 512-byte sectors. Unlike LUNs and file
        // systems, whose parent type is fixed, each snapshot derives its parent type from its own
        // PARENTTYPE value.
        try {

            String snapshotDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "SNAPSHOT", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(snapshotDetails);
            if (snapshotDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(snapshotDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            SnapshotComponent snapobj = new SnapshotComponent();
                            snapobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            snapobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            snapobj.parentName = storageApiUtil.getStringFromMap(map, "PARENTNAME");
                            snapobj.size = sectorsToBytes(storageApiUtil.getStringFromMap(map, "CONSUMEDCAPACITY"));
                            // The PARENTTYPE string is mapped to the parent's component type. If the
                            // lookup misses, parentComponentType keeps its default.
                            Object type = HuaweiConstants.PARENTTYPE.get(storageApiUtil.getStringFromMap(map, "PARENTTYPE"));
                            // The table value must be an Integer; any other type throws
                            // ClassCastException and skips the snapshot with a snapshot parser
                            // error.
                            if (type != null) {
                                snapobj.parentComponentType = ((Integer) type).intValue();
                            }
                            snapobj.parentId = storageApiUtil.getStringFromMap(map, "PARENTID");
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS")));
                            snapobj.additionalData = additionaldata;
                            obj.registerComponent(storageApiUtil.getStringFromMap(map, "ID"), snapobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, ex.getMessage());
                        }
                    }

                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
        }
    }

    /*FileSystem Details*/
    private void getFileSystemObject(StorageObject obj) {

        // File systems carry total and available capacity, both converted at 512 bytes per sector,
        // and the same fixed parent type code as LUNs; a failing entry is skipped with a
        // file-system parser error.
        String filesystemDetails;
        try {
            filesystemDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "filesystem", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(filesystemDetails);
            if (filesystemDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(filesystemDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            FileSystemComponent filesystemobj = new FileSystemComponent();
                            filesystemobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            filesystemobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            filesystemobj.parentName = storageApiUtil.getStringFromMap(map, "PARENTNAME");
                            filesystemobj.totalCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "CAPACITY"));
                            filesystemobj.availableCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "AVAILABLECAPCITY"));
                            filesystemobj.parentComponentType = 8;
                            filesystemobj.parentId = storageApiUtil.getStringFromMap(map, "PARENTID");
                            filesystemobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            filesystemobj.additionalData = additionaldata;
                            obj.registerComponent(storageApiUtil.getStringFromMap(map, "ID"), filesystemobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, ex.getMessage());
                        }
                    }

                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, e.getMessage());
        }
    }

    //CIFS_Sharing
    private void getSharedObject(StorageObject obj) {
        // Shares of the three kinds register under a kind prefix plus the ID, for example
        // "CIFS_1", "NFS_1" and "FTP_1", so equal IDs across kinds stay apart. There is no
        // per-entry try: one failing entry ends the loop and records a single shared-component
        // parser error.
        String sharedDetails;
        try {
            sharedDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cifshare", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(sharedDetails);
            if (sharedDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        SharedComponent sharedobj = new SharedComponent();
                        sharedobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                        sharedobj.id = storageApiUtil.getStringFromMap(map, "ID");
                        sharedobj.type = "CIFS";
                        sharedobj.description = storageApiUtil.getStringFromMap(map, "DESCRIPTION");
                        sharedobj.path = storageApiUtil.getStringFromMap(map, "SHAREPATH");
                        obj.registerComponent("CIFS_" + storageApiUtil.getStringFromMap(map, "ID"), sharedobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, e.getMessage());
        }
    }

    //NFS_Sharing
    private void getNFSharedObject(StorageObject obj) {
        // Same as the CIFS reader apart from the nfshare path, the NFS type and the "NFS_" key
        // prefix.
        String sharedDetails;
        try {
            sharedDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "nfshare", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(sharedDetails);
            if (sharedDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        SharedComponent sharedobj = new SharedComponent();
                        sharedobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                        sharedobj.id = storageApiUtil.getStringFromMap(map, "ID");
                        sharedobj.type = "NFS";
                        sharedobj.description = storageApiUtil.getStringFromMap(map, "DESCRIPTION");
                        sharedobj.path = storageApiUtil.getStringFromMap(map, "SHAREPATH");
                        obj.registerComponent("NFS_" + storageApiUtil.getStringFromMap(map, "ID"), sharedobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, e.getMessage());
        }
    }

    //FTP_Sharing
    private void getFTPSharedObject(StorageObject obj) {
        // FTP entries come from the FTP_SHARE_AUTH_CLIENT path and take their name from ACCESSNAME
        // rather than NAME; keys use the "FTP_" prefix.
        String sharedDetails;
        try {
            sharedDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "FTP_SHARE_AUTH_CLIENT", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(sharedDetails);
            if (sharedDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        SharedComponent sharedobj = new SharedComponent();
                        sharedobj.name = storageApiUtil.getStringFromMap(map, "ACCESSNAME");
                        sharedobj.id = storageApiUtil.getStringFromMap(map, "ID");
                        sharedobj.type = "FTP";
                        sharedobj.description = storageApiUtil.getStringFromMap(map, "DESCRIPTION");
                        sharedobj.path = storageApiUtil.getStringFromMap(map, "SHAREPATH");
                        obj.registerComponent("FTP_" + storageApiUtil.getStringFromMap(map, "ID"), sharedobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, e.getMessage());
        }
    }

    /**
     * Reads disk pools and, when the array's own raw and configured capacities both came back as
     * "0", rebuilds them as sums over the pools. addCapacity latches on the first pool that meets
     * the test, because after the first addition rawCapacity is no longer "0" and the later pools
     * must still be added.
     */
    private void getdiskPoolObject(StorageObject obj) {
        String sharedDetails;
        try {
            sharedDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "diskpool", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(sharedDetails);
            // Local to this call, so the latch starts false on every inventory run.
            boolean addCapacity = false;
            if (sharedDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            DiskPoolComponent diskpoolobj = new DiskPoolComponent();
                            diskpoolobj.name = storageApiUtil.getStringFromMap(map, "NAME");
                            diskpoolobj.id = storageApiUtil.getStringFromMap(map, "ID");
                            diskpoolobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS"));
                            diskpoolobj.totalcapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "TOTALCAPACITY"));
                            diskpoolobj.freecapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map, "FREECAPACITY"));
                            // When the system reports no capacity, sum it up from the disk pools
                            if (((raidinfoobj.rawCapacity.equals("0")) && (raidinfoobj.configuredCapacity.equals("0"))) || (addCapacity)) {
                                addCapacity = true;
                                // Example with pools of 1000 total / 400 free and 2000 total / 500
                                // free bytes: after the first, raw 1000, free 400, used 600; after
                                // the second, raw 3000, free 900, used 2100. Used is recomputed
                                // from the running totals each time. A pool whose capacity text is
                                // missing throws here and is not registered.
                                raidinfoobj.rawCapacity = Long.parseLong(raidinfoobj.rawCapacity) + Long.parseLong(diskpoolobj.totalcapacity) + "";
                                raidinfoobj.configuredCapacity = raidinfoobj.rawCapacity;
                                raidinfoobj.freeCapacity = Long.parseLong(raidinfoobj.freeCapacity) + Long.parseLong(diskpoolobj.freecapacity) + "";
                                raidinfoobj.usedCapacity = Long.parseLong(raidinfoobj.rawCapacity) - Long.parseLong(raidinfoobj.freeCapacity) + "";
                            }
                            Map additionaldata = new HashMap();
                            additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
                            additionaldata.put("No of SSD Disk", storageApiUtil.getStringFromMap(map, "SSDDISKNUM"));
                            additionaldata.put("No of SAS Disk", storageApiUtil.getStringFromMap(map, "SASDISKNUM"));
                            additionaldata.put("No of NLSAS DISK", storageApiUtil.getStringFromMap(map, "NLSASDISKNUM"));
                            diskpoolobj.additionalData = additionaldata;
                            // Keyed by the entry's ID read again from the map, the same value as
                            // the component's id.
                            obj.registerComponent(storageApiUtil.getStringFromMap(map, "ID"), diskpoolobj);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * Turns each polled entry's name into result objects appended to one shared list, in the
     * vector's order. A failing entry records a monitor error and the loop moves on. Elements must
     * be PolledData; any other type throws ClassCastException inside the try and is skipped the
     * same way.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {

        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                // Only the monitor's name is read from the PolledData; it alone selects the
                // collector and the indicator code.
                monitordetails(monitor, storageDataCollectionObject);

            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Finds, by membership in each table's key collection, the monitor's indicator code in
     * MONITORTYPE and its collector name in MONITOR_DATACOLLECTOR. With both found, the collector
     * picks the object-specific reader, which fetches or reuses the cached raw records and name
     * map and appends one result. A collector not among the cases returns the list unchanged.
     */
    private List<StorageDataCollectionObject> monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {

        // findFirst over entrySet means that when a monitor appears under several keys, the chosen
        // value depends on the map's iteration order.
        String type = HuaweiConstants.MONITORTYPE.entrySet().stream().filter(monitortype -> {
            return monitortype.getKey().stream().filter(monitorvalue -> monitor.equals(monitorvalue)).count() > 0;
        }).map(Map.Entry::getValue).findFirst().orElse(null);

        String collector = HuaweiConstants.MONITOR_DATACOLLECTOR.entrySet().stream().filter(monitortype -> {
            return monitortype.getKey().stream().filter(monitorvalue -> monitor.equals(monitorvalue)).count() > 0;
        }).map(Map.Entry::getValue).findFirst().orElse(null);

        // Throughput monitors reach the else branch only when no indicator code is found for them;
        // if MONITORTYPE listed one, the switch's default would return the list with nothing
        // added.
        if ((collector != null) && (type != null)) {
            switch (collector) {
                case "Disk_DataCollector":
                    return getDiskdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "Ethernet_Datacollector":
                    return getEthernetdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "FCPORT_Datacollector":
                    return getFCportdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "FCOE_Datacollector":
                    return getFCOEportdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "SASPort_Datacollector":
                    return getSASportdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "Controller_Datacollector":
                    return getControllerdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "Lun_Datacollector":
                    return getLUNdataCollectionDetails(monitor, storageDataCollectionObject, type);
                // The label is matched as exact text against the collector table's value, spelling
                // included.
                case "Stroagepool_Datacollector":
                    return getStoragePooldataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "Host_Datacollector":
                    return gethostdataCollectionDetails(monitor, storageDataCollectionObject, type);
                case "IOCLASS_Datacollector":
                    return getIOClassdataCollectionDetails(monitor, storageDataCollectionObject, type);
                default:
                    return storageDataCollectionObject;
            }
        } else if ("Throughput_Datacollector".equals(collector)) {

            // The return value is not needed because the same list is filled in place.
            getThroughputValue(monitor, storageDataCollectionObject);
        }

        return storageDataCollectionObject;
    }

    /**
     * For one monitor, builds a single result holding, for every record whose object_id has a
     * name, the value at the position of the requested indicator code. Example: indicator "22",
     * indicators [22, 228], indicator_values ["150", "8"] and object_id "3" mapped to LUN01 add
     * LUN01 with "150". A null data list leaves the output unchanged; the result is added even
     * when no record matched.
     */
    public List<StorageDataCollectionObject> parserequest(List data, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, Map instanceName, String indicator) {

        if (data != null) {

            // One result object per call, created before the loop, collects the values of all
            // matching records under the monitor's name.
            StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);

            try {

                for (int i = 0; i < data.size(); i++) {

                    Map map = storageApiUtil.getMapFromList(data, i);

                    List indicator_values = storageApiUtil.getListFromMap(map, "indicator_values");
                    List indicators = storageApiUtil.getListFromMap(map, "indicators");
                    // indexOf compares with Integer.equals against the parsed code, so a match
                    // needs Integer elements in the list; a code held as Long or text gives -1 and
                    // the record is skipped. A non-numeric indicator or a missing list throws,
                    // dropping the whole result for this monitor.
                    int location = indicators.indexOf(Integer.parseInt(indicator));
                    if (location != -1) {
                        // object_id is read as text, so the name map must be keyed by the same
                        // string form of the ID that the inventory replies give.
                        Object instanceNames = instanceName.get(storageApiUtil.getStringFromMap(map, "object_id"));
                        if (instanceNames != null) {
                            // The value is passed on as parsed, with no conversion, so it reaches
                            // the result in whatever type the JSON conversion produced.
                            obj.addMapToList(instanceNames.toString(), indicator_values.get(location));
                        }

                    }
                }
                // Added only after the loop, so an exception in any record also discards the
                // values gathered from earlier records.
                storageDataCollectionObject.add(obj);
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Only three monitor names compute throughput; each pairs the cached raw records for its
     * object type with that type's name map. Any other name leaves the list unchanged.
     */
    private List<StorageDataCollectionObject> getThroughputValue(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {
        switch (monitor) {
            case "Lun_Throughput":
                parseThroughput(getLUNdataCollectionDetails(), monitor, storageDataCollectionObject, getLUNNames());
                return storageDataCollectionObject;
            case "STORAGEPOOL_Throughput":
                parseThroughput(getStoragePooldataCollectionDetails(), monitor, storageDataCollectionObject, getStoragePoolNames());
                return storageDataCollectionObject;
            case "IOCLASS_Throughput":
                parseThroughput(getIOClassdataCollectionDetails(), monitor, storageDataCollectionObject, getIOClassNames());
                return storageDataCollectionObject;
            default:
                return storageDataCollectionObject;
        }
    }

    /**
     * Computes throughput per named object from two indicators in the same record: the value of
     * code 228 goes into blocksizeInKBperIO and that of code 22 into ioPerSec, and once both are
     * seen PerformanceFormulaHelper.calculateThroughPutInKBperSec receives them. A failing record
     * is skipped on its own; a null data list throws at size() and the outer catch drops the
     * result.
     */
    public List<StorageDataCollectionObject> parseThroughput(List data, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, Map instanceName) {
        StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
        try {
            for (int i = 0; i < data.size(); i++) {
                try {
                    Map map = storageApiUtil.getMapFromList(data, i);

                    List indicator_values = storageApiUtil.getListFromMap(map, "indicator_values");
                    List indicators = storageApiUtil.getListFromMap(map, "indicators");

                    // -1 marks a value not yet seen, so an indicator reporting exactly -1 counts
                    // as missing. Both reset after each computation, so a record with the two
                    // codes in either order yields one value, and a record listing the pair twice
                    // yields two.
                    double ioPerSec = -1;
                    double blocksizeInKBperIO = -1;
                    for (int j = 0; j < indicators.size(); j++) {
                        // A record whose object_id has no name in the map contributes nothing,
                        // whatever its indicators hold.
                        Object instanceNames = instanceName.get(storageApiUtil.getStringFromMap(map, "object_id"));
                        if (instanceNames != null) {
                            // The indicator codes are compared as text, so Integer values, as
                            // parserequest matches them, are found too.
                            if ("228".equals(String.valueOf(indicators.get(j)))) {
                                // A null value leaves the previous state unchanged; non-numeric
                                // text throws and skips the rest of this record through the inner
                                // catch.
                                if (indicator_values.get(j) != null) {
                                    blocksizeInKBperIO = Double.parseDouble(indicator_values.get(j).toString());
                                }

                            }
                            if ("22".equals(String.valueOf(indicators.get(j)))) {

                                if (indicator_values.get(j) != null) {
                                    ioPerSec = Double.parseDouble(indicator_values.get(j).toString());
                                }
                            }
                            if ((ioPerSec != -1) && (blocksizeInKBperIO != -1)) {
                                // Example: ioPerSec 100 and blocksizeInKBperIO 8 are passed as
                                // 100.0 and 8.0, and the helper's result is stored under the
                                // object's name.
                                obj.addMapToList(instanceNames.toString(), PerformanceFormulaHelper.calculateThroughPutInKBperSec(ioPerSec, blocksizeInKBperIO));
                                ioPerSec = -1;
                                blocksizeInKBperIO = -1;
                            }

                        }
                    }
                } catch (Exception ex) {
                    out.throwing(ex);
                    exception.addMonitorException(ex.getMessage());
                }
            }
            // Added even when every record failed or none had a name, so each throughput monitor
            // yields exactly one result unless the data list itself was missing.
            storageDataCollectionObject.add(obj);
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return storageDataCollectionObject;
    }

    /*DiskDataCollectionDetails*/
    public List<StorageDataCollectionObject> getDiskdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // Uses the cached disk records and the drive map, so disk values are labelled by LOCATION
        // rather than by name.
        return parserequest(getDiskdataCollectionDetails(), monitor, storageDataCollectionObject, getDriveNames(), indicatorID);
    }

    /*EthernetDataCollectionDetails*/
    public List<StorageDataCollectionObject> getEthernetdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // Ethernet values are labelled by port NAME from the eth_port list; a port missing from
        // that list contributes nothing.
        return parserequest(getEthernetdataCollectionDetails(), monitor, storageDataCollectionObject, getEthernetNames(), indicatorID);
    }

    /*FCPortDataCollectionDetails*/
    public List<StorageDataCollectionObject> getFCportdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // FC, FCoE and SAS ports each keep their own record and name caches, so an empty or failed
        // fetch for one kind does not affect the others.
        return parserequest(getFCportdataCollectionDetails(), monitor, storageDataCollectionObject, getFCportNames(), indicatorID);
    }

    /*FCOEPortDataCollectionDetails*/
    public List<StorageDataCollectionObject> getFCOEportdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        return parserequest(getFCOEportdataCollectionDetails(), monitor, storageDataCollectionObject, getFCOEportNames(), indicatorID);
    }

    /*SASPortDataCollectionDetails*/
    public List<StorageDataCollectionObject> getSASportdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        return parserequest(getSASportdataCollectionDetails(), monitor, storageDataCollectionObject, getSASportNames(), indicatorID);
    }

    /*ControllerDataCollectionDetails*/
    public List<StorageDataCollectionObject> getControllerdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // Controller values are labelled by controller NAME, fetched once from the controller
        // path.
        return parserequest(getControllerdataCollectionDetails(), monitor, storageDataCollectionObject, getControllerNames(), indicatorID);
    }

    /*LUNDataCollectionDetails*/
    public List<StorageDataCollectionObject> getLUNdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // This and the Lun_Throughput path read the same cached LUN records, so while that list is
        // non-empty one instance sends a single LUN performance request for both.
        return parserequest(getLUNdataCollectionDetails(), monitor, storageDataCollectionObject, getLUNNames(), indicatorID);
    }

    /*StoragePoolDataCollectionDetails*/
    public List<StorageDataCollectionObject> getStoragePooldataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // Shares its cached pool records and pool names with the STORAGEPOOL_Throughput path.
        return parserequest(getStoragePooldataCollectionDetails(), monitor, storageDataCollectionObject, getStoragePoolNames(), indicatorID);
    }

    /*IOClassCollectionDetails*/
    public List<StorageDataCollectionObject> getIOClassdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // IO class names come from the ioclass path, which the inventory readers never request.
        return parserequest(getIOClassdataCollectionDetails(), monitor, storageDataCollectionObject, getIOClassNames(), indicatorID);
    }

    /*HostDataCollectionDetails*/
    public List<StorageDataCollectionObject> gethostdataCollectionDetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, String indicatorID) {
        // Host values are labelled by host NAME from the host path.
        return parserequest(gethostdataCollectionDetails(), monitor, storageDataCollectionObject, gethostNames(), indicatorID);
    }

    /*DataCollectionDetails*/
    public List getDataCollectionDetails(long type) {
        // Fetches the current performance records for one object type code and returns the reply's
        // "data" list, or null when the request returns nothing, parsing fails or data is absent.
        // The codes passed by the callers are 10, 11, 21, 207, 212, 213, 214, 216, 230 and 252.
        try {
            String performancedata;
            // For code 11 the request goes to the device prefix plus
            // "performance_data?object_type=11".
            performancedata = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "performance_data?object_type=" + type, builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(performancedata);
            if (performancedata == null) {
                return null;
            } else {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(performancedata));
                return storageApiUtil.getListFromMap(dataContainerMap, "data");
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
            return null;
        }
    }

    /*DiskDataCollectionDetails*/
    public List getDiskdataCollectionDetails() {
        // Fetched once and reused while non-empty. A null or empty result is fetched again on the
        // next call, so a device with no disk records is asked every time.
        if ((indicator_disk == null) || (indicator_disk.isEmpty())) {
            indicator_disk = getDataCollectionDetails(10L);
        }
        return indicator_disk;
    }

    /*DriveNames*/
    private Map getDriveNames() {
        // The map is created before the request, so after a failed or empty fetch that empty map
        // is cached and later calls return it without asking again.
        if (driveNames != null) {
            return driveNames;
        }
        driveNames = new HashMap();
        try {
            String diskDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "disk", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(diskDetails);
            if (diskDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(diskDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        // Disk values are labelled by LOCATION; duplicate IDs keep the last entry,
                        // as HashMap.put replaces the earlier value.
                        driveNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "LOCATION"));
                    }
                }
            }

        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return driveNames;
    }

    /*EthernetDataCollectionDetails*/
    public List getEthernetdataCollectionDetails() {

        // Reused while non-empty; an empty list is fetched again on the next Ethernet monitor.
        if ((indicator_ethernetport == null) || (indicator_ethernetport.isEmpty())) {
            indicator_ethernetport = getDataCollectionDetails(213L);
        }

        return indicator_ethernetport;
    }

    /*EthernetNames*/
    private Map getEthernetNames() {
        if (ethernetNames != null) {
            return ethernetNames;
        }
        ethernetNames = new HashMap();
        try {
            // The same eth_port request the inventory reader sends, made again because this cache
            // is separate from the registered components.
            String portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "eth_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);

            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        ethernetNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return ethernetNames;
    }

    /*FCPortDataCollectionDetails*/
    public List getFCportdataCollectionDetails() {
        if ((indicator_fcport == null) || (indicator_fcport.isEmpty())) {
            indicator_fcport = getDataCollectionDetails(212L);
        }
        return indicator_fcport;
    }

    /*FCPortNames*/
    private Map getFCportNames() {
        if (fcportNames != null) {
            return fcportNames;
        }

        fcportNames = new HashMap();
        try {
            String portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "fc_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);

            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        fcportNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return fcportNames;
    }

    /*FCOEPortDataCollectionDetails*/
    public List getFCOEportdataCollectionDetails() {
        if ((indicator_fcoeport == null) || (indicator_fcoeport.isEmpty())) {
            indicator_fcoeport = getDataCollectionDetails(252L);
        }

        return indicator_fcoeport;
    }

    /*FCOEPortNames*/
    private Map getFCOEportNames() {
        if (fcoePortNames != null) {
            return fcoePortNames;
        }
        fcoePortNames = new HashMap();
        try {
            String portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "fcoe_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        fcoePortNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return fcoePortNames;
    }

    /*SASPortDataCollectionDetails*/
    public List getSASportdataCollectionDetails() {

        if ((indicator_sasport == null) || (indicator_sasport.isEmpty())) {
            indicator_sasport = getDataCollectionDetails(214L);
        }

        return indicator_sasport;
    }

    /*SASPortNames*/
    private Map getSASportNames() {
        if (sasportNames != null) {
            return sasportNames;
        }
        sasportNames = new HashMap();
        try {
            String portDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "sas_port", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        sasportNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sasportNames;
    }

    /*ControllerDataCollectionDetails*/
    public List getControllerdataCollectionDetails() {
        if ((indicator_controller == null) || (indicator_controller.isEmpty())) {
            indicator_controller = getDataCollectionDetails(207L);
        }

        return indicator_controller;
    }

    /*ControllerNames*/
    private Map getControllerNames() {
        if (controllerNames != null) {
            return controllerNames;
        }
        controllerNames = new HashMap();
        try {
            String arrayControllerDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "controller", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayControllerDetails);
            if (arrayControllerDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        controllerNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }

        return controllerNames;
    }

    /*LUNDataCollectionDetails*/
    public List getLUNdataCollectionDetails() {

        // Also read by the Lun_Throughput path, which takes indicators 22 and 228 from these same
        // records.
        if ((indicator_lun == null) || (indicator_lun.isEmpty())) {
            indicator_lun = getDataCollectionDetails(11L);
        }
        return indicator_lun;
    }

    /*LunNames*/
    private Map getLUNNames() {
        if (lunNames != null) {
            return lunNames;
        }
        lunNames = new HashMap();
        try {
            String lunDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "lun", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(lunDetails);

            if (lunDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(lunDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        lunNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return lunNames;
    }

    /*StoragePoolDataCollectionDetails*/
    public List getStoragePooldataCollectionDetails() {

        // Also read by the STORAGEPOOL_Throughput path, so pool performance and throughput share
        // one fetch.
        if ((indicator_storagepool == null) || (indicator_storagepool.isEmpty())) {
            indicator_storagepool = getDataCollectionDetails(216L);
        }

        return indicator_storagepool;
    }

    /*StoragePoolNames*/
    private Map getStoragePoolNames() {
        if (storagePoolNames != null) {
            return storagePoolNames;
        }
        storagePoolNames = new HashMap();
        try {
            String storagepoolDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "storagepool", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(storagepoolDetails);

            if (storagepoolDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        storagePoolNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return storagePoolNames;
    }

    /*IOClassDataCollectionDetails*/
    public List getIOClassdataCollectionDetails() {
        // Also read by the IOCLASS_Throughput path, so IO class performance and throughput share
        // one fetch.
        if ((indicator_ioclass == null) || (indicator_ioclass.isEmpty())) {
            indicator_ioclass = getDataCollectionDetails(230L);
        }

        return indicator_ioclass;
    }

    /*IOClassNames*/
    private Map getIOClassNames() {
        if (ioclassNames != null) {
            return ioclassNames;
        }
        ioclassNames = new HashMap();
        try {
            String storagepoolDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "ioclass", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(storagepoolDetails);

            if (storagepoolDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        ioclassNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        
        return ioclassNames;
    }

    /*HostDataCollectionDetails*/
    public List gethostdataCollectionDetails() {

        if ((indicator_host == null) || (indicator_host.isEmpty())) {
            indicator_host = getDataCollectionDetails(21L);
        }
        return indicator_host;
    }

    /*HostNames*/
    private Map gethostNames() {
        if (hostNames != null) {
            return hostNames;
        }
        hostNames = new HashMap();
        try {
            String storagepoolDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "host", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(storagepoolDetails);

            if (storagepoolDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        hostNames.put(storageApiUtil.getStringFromMap(map, "ID"), storageApiUtil.getStringFromMap(map, "NAME"));
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }

        return hostNames;
    }

    /**
     * Converts a sector count to bytes at a fixed 512 bytes per sector, for example "4" to "2048".
     * Null input returns null without an error; non-numeric text returns null and records a parser
     * error with no component type.
     */
    private String sectorsToBytes(String sectors) {
        try {
            if (sectors == null) {
                return null;
            }
            // Parsed as a long before multiplying, so text with a decimal point or spaces throws
            // and falls into the catch.
            Long value = Long.parseLong(sectors) * 512L;
            return value.toString();
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the prefix on each call rather than appending, so a repeated login does not stack
     * device IDs. Device ID abc gives "/deviceManager/rest/abc/", and a later GET of "lun" goes to
     * url plus "/deviceManager/rest/abc/lun".
     */
    private void setUrlPrefix(String deviceID) {
        out.fine("inside seturl prefix" + deviceID);
        builder.urlPrefix = "/deviceManager/rest/";
        builder.urlPrefix = (builder.urlPrefix + deviceID + "/");
    }

    /**
     * Ends the session with a DELETE on the sessions path under the device prefix, sending the
     * token header and cookie context from login. A failure is recorded as a minor error and
     * nothing is thrown.
     */
    public void closeConnection() {

        try {
            // Sent under the device prefix, so it targets the session that getConnection opened
            // for that device.
            storageApiUtil.sendDelete(builder.url + builder.urlPrefix + "sessions", builder.requestHeader, null, builder.timeout, builder.localContext, true, null, null, null);
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }
}
