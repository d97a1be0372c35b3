/*
 * Collects inventory and performance data from a storage array over its JSON REST API, using the
 * /api/v1/ prefix. getConnection must run first: it posts the credentials, stores the returned
 * session key in the shared request header and on the builder, and creates the cookie context that
 * every later GET reuses. getStorageObject then fetches the system record and, only when that
 * returns a response, volumes, pools, virtual LUNs, hosts, ports and disks, registering each as a
 * component and writing counts into the shared RaidComponent. getPerformanceMonitors maps polled
 * monitor names to statistics endpoints whose responses are cached in fields. closeConnection
 * deletes the session, and every failure is recorded on the shared StorageException rather than
 * thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.storageapi.HPEPrimeraConstants;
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
 * Holds per-device state across calls: the builder with its URL, header and session, the
 * RaidComponent that getArrayDetails creates and later inventory methods add counts to, and the
 * statistics caches that getPerformanceMonitors fills.
 */
public class HPEPRIMERAUtil {

    /**
     * Shared error collector passed in by the caller. Catch blocks report critical, parser,
     * monitor or minor entries here instead of rethrowing, so callers must inspect it to learn
     * whether a call succeeded.
     */
    private StorageException exception = null;
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * Created by getArrayDetails and registered as the array component. The host, volume, LUN,
     * pool and drive methods write counts into its additionalData or noOfDrives, so they rely on
     * getArrayDetails having run first on this instance.
     */
    private RaidComponent raidinfoobj;
    private StorageAPIUtil storageApiUtil = null;
    /**
     * Cached members lists from the high-resolution statistics endpoints. Each one is fetched only
     * while it is still empty and replaced only by a non-empty response. Nothing in this class
     * empties them again, so later monitor calls on the same instance reuse the first non-empty
     * sample.
     */
    private List lunStat = new ArrayList();
    private List portStat = new ArrayList();
    private List diskStat = new ArrayList();
    /**
     * Built by getCpuStatDetails as a map from CPU metric name to its collection. It is refetched
     * whenever it is null or empty.
     */
    private Map<String, StorageDataCollectionObject> cpuStat = null;
    /**
     * Built by getControllerStatDetails as a map from cache metric name to its collection. It is
     * refetched whenever it is null or empty, like cpuStat.
     */
    private Map<String, StorageDataCollectionObject> controllerStat = null;
    private List cpgStat = new ArrayList();
    /**
     * Supplies the URL, timeout, device properties and model id. During getConnection it also
     * receives the request header, cookie context, URL prefix and session token that every later
     * request reads.
     */
    private StorageInstanceBuilder builder;
    private final SANLogger out = new SANLogger(HPEPRIMERAUtil.class.getName());
    /**
     * Translates raw state strings into component status summaries. It is created in the
     * constructor only when a builder is given and its modelId parses as an integer.
     */
    private StorageComponentStatus scs;

    /**
     * Private so that instances come only from the public constructor, which supplies the builder,
     * error collector and HTTP helper.
     */
    private HPEPRIMERAUtil() {
    }

    /**
     * Stores the three collaborators. A null builder leaves both builder and scs unset. If modelId
     * is not numeric, parseInt throws; the exception is logged and recorded as a critical device
     * error, and the instance stays with scs null.
     */
    public HPEPRIMERAUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            this.exception = exception;
            storageApiUtil = storageAPIUtil;
            if (instbuilder != null) {
                builder = instbuilder;
                scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Turns an error body into a critical exception for the given component type, but only when
     * both the code and desc keys are present; normal data bodies lack them and pass through
     * untouched. Code "5" becomes the incorrect user or password message, "13" becomes the
     * permission-denied message followed by the device IP, and any other code records the device's
     * own desc text.
     */
    private void setErrorMessage(Map responseMap, int componentType) {
        if (responseMap != null && responseMap.containsKey("code") && responseMap.containsKey("desc")) {
            String code = storageApiUtil.getStringFromMap(responseMap, "code");
            String desc = storageApiUtil.getStringFromMap(responseMap, "desc");

            if (code.equals("5")) {
                exception.addCriticalException(componentType, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Incorrect_User_Password));
            } else if (code.equals("13")) {
                exception.addCriticalException(componentType, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Permission_Denied) + " : " + builder.ipAddress);
            } else {
                exception.addCriticalException(componentType, desc);
            }
        }
    }

    /**
     * Logs in and returns the session key, or null on failure. toggleResponsePrint is called once
     * before the exchange and once after it on both the success path and the failure path, so its
     * state ends where it began. The POST body is a JSON object holding user, password and
     * sessionType 1, sent to the credentials resource.
     */
    public String getConnection() {
        try {
            storageApiUtil.toggleResponsePrint();
            String username = builder.deviceProps.getProperty("username");
            String password = builder.deviceProps.getProperty("password");
            Properties requestHeader = new Properties();
            requestHeader.setProperty("Content-Type", "application/json");
            requestHeader.setProperty("accept", "application/json");
            // The header Properties object is stored on the builder before login. getWASPToken
            // then adds the session key to this same object, and every later request sends it.
            builder.requestHeader = requestHeader;
            Map<Object, Object> credentialMap = new HashMap();
            credentialMap.put("user", username);
            credentialMap.put("password", password);
            credentialMap.put("sessionType", 1);
            // urlPrefix is part of the POST URL built below, so it has to be set before that URL
            // is assembled.
            setUrlPrefix();
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            // A fresh context and cookie store are created for each login. Binding the store under
            // HttpClient's cookie-store attribute lets any cookies from the login response be sent
            // on every later request that shares localContext.
            builder.localContext = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
            String response = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "credentials", requestHeader, builder.timeout, entity, builder.localContext, true);
            storageApiUtil.toggleResponsePrint();
            return getWASPToken(response);
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            storageApiUtil.toggleResponsePrint();
        }
        return null;
    }

    /**
     * Parses the login response. A null or empty body returns null without recording an error. An
     * error body is reported through setErrorMessage under type 1001. When a key field exists, it
     * is set as the X-HP3PAR-WSAPI-SessionKey header and kept as builder.sessionToken, which
     * closeConnection puts into its DELETE path. Parse failures are recorded as parser errors and
     * also return null.
     */
    private String getWASPToken(String response) {
        String token = null;
        try {
            if (response == null) {
                return token;
            }
            Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(response));
            if (dataMap == null || dataMap.isEmpty()) {
                return token;
            }
            setErrorMessage(dataMap, 1001);
            token = storageApiUtil.getStringFromMap(dataMap, "key");
            if (token != null) {
                builder.requestHeader.setProperty("X-HP3PAR-WSAPI-SessionKey", token);
                builder.sessionToken = token;
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        return token;
    }

    /**
     * Runs the inventory readers in a fixed order against one StorageObject. Each reader catches
     * its own errors, so a failure in one section still lets the following ones run. When
     * getArrayDetails yields null, because the request returned nothing or parsing failed, no
     * other section is fetched and the object holds at most the array component.
     */
    public StorageObject getStorageObject() {
        StorageObject obj = new StorageObject(builder, exception);
        if (getArrayDetails(obj) != null) {
            getVolumeDetails(obj);
            getStoragePoolDetails(obj);
            getVirtualLunDetails(obj);
            getHostDetails(obj);
            getPortDetails(obj);
            getHostDetails(obj);
            getDriveDetails(obj);
        }
        return obj;
    }

    /**
     * Fetches the system resource and fills the array component. MiB fields are converted to bytes
     * by multiplying by 1,048,576. Used capacity is total minus free, while allocatedCapacityMiB
     * is kept separately in additionalData. The raw response is returned so getStorageObject can
     * test it for null. A missing capacity field makes parseDouble throw; the outer catch records
     * this as critical and returns null, which stops the rest of getStorageObject.
     */
    private String getArrayDetails(StorageObject obj) {
        try {
            String arrayDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayDetails);
            raidinfoobj = new RaidComponent();
            if (arrayDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                setErrorMessage(dataContainerMap, 1001);
                raidinfoobj.id = storageApiUtil.getStringFromMap(dataContainerMap, "id");
                raidinfoobj.model = storageApiUtil.getStringFromMap(dataContainerMap, "model");
                raidinfoobj.serialNumber = storageApiUtil.getStringFromMap(dataContainerMap, "serialNumber");
                raidinfoobj.manufacturer = "HPE";
                raidinfoobj.vendor = "HPE";

                raidinfoobj.version = storageApiUtil.getStringFromMap(dataContainerMap, "systemVersion");
                raidinfoobj.name = storageApiUtil.getStringFromMap(dataContainerMap, "name");
                // Worked example: freeCapacityMiB 2048 gives 2048 × 1048576 = 2147483648.0 bytes,
                // and totalCapacityMiB 4096 gives 4294967296.0, so usedCapacity becomes
                // 2147483648.0.
                double freecapacity = Double.parseDouble(storageApiUtil.getStringFromMap(dataContainerMap, "freeCapacityMiB")) * 1.048576E06;
                double rawCapacity = Double.parseDouble(storageApiUtil.getStringFromMap(dataContainerMap, "totalCapacityMiB")) * 1.048576E06;
                double allocated = Double.parseDouble(storageApiUtil.getStringFromMap(dataContainerMap, "allocatedCapacityMiB")) * 1.048576E06;
                // These are double values turned into strings, so anything at or above 10^7 uses
                // Java's scientific form. For example, 2147483648.0 is stored as "2.147483648E9",
                // unlike the plain long strings the volume, pool and disk readers produce.
                raidinfoobj.freeCapacity = freecapacity + "";
                raidinfoobj.rawCapacity = rawCapacity + "";
                raidinfoobj.usedCapacity = (rawCapacity - freecapacity) + "";
                raidinfoobj.configuredCapacity = raidinfoobj.rawCapacity;

                raidinfoobj.additionalData = new HashMap<>();
                raidinfoobj.additionalData.put("totalNodes", storageApiUtil.getStringFromMap(dataContainerMap, "totalNodes"));
                raidinfoobj.additionalData.put("masterNode", storageApiUtil.getStringFromMap(dataContainerMap, "masterNode"));
                raidinfoobj.additionalData.put("allocatedCapacity", allocated + "");
                // The node list sizes are each counted in their own try block. If onlineNodes or
                // clusterNodes is absent or unreadable, only that entry is lost and a parser error
                // is logged, while the capacity and identity fields already set are kept.
                try {
                    raidinfoobj.additionalData.put("OnlineNode", storageApiUtil.getListFromMap(dataContainerMap, "onlineNodes").size());
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
                }
                try {
                    raidinfoobj.additionalData.put("clusterNodes", storageApiUtil.getListFromMap(dataContainerMap, "clusterNodes").size());
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
                }
            }
            // Registration happens even when the response was null. In that case id and every
            // field stay unset, yet getStorageObject still returns the object.
            obj.registerComponent(raidinfoobj.id, raidinfoobj);
            return arrayDetails;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }
    }

    /**
     * Fetches hosts and registers one HostComponent per member, keyed by id. The descriptors, FC
     * paths and iSCSI paths each sit in their own try block, so a bad one drops only that
     * attribute. The count is written to NOofHosts outside the outer try, so after a mid-list
     * failure it reflects only the hosts registered before the failure.
     */
    private int getHostDetails(StorageObject obj) {
        int toreturn = 0;
        try {
            String hostDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "hosts", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostDetails);
            if (hostDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostDetails));
                setErrorMessage(dataContainerMap, 6);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        HostComponent host = new HostComponent();
                        host.id = storageApiUtil.getStringFromMap(map, "id");
                        host.name = storageApiUtil.getStringFromMap(map, "name");
                        host.additionalData = new HashMap<>();
                        Map descriptors = storageApiUtil.getMapFromMap(map, "descriptors");
                        try {
                            if (descriptors != null) {
                                host.additionalData.put("location", storageApiUtil.getStringFromMap(descriptors, "location"));
                                host.additionalData.put("IPAddr", storageApiUtil.getStringFromMap(descriptors, "IPAddr"));
                                host.additionalData.put("os", storageApiUtil.getStringFromMap(descriptors, "os"));
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
                        }
                        List path = storageApiUtil.getListFromMap(map, "FCPaths");
                        try {
                            if (path != null) {
                                // The WWNs are joined with commas. The prefix starts empty and
                                // becomes a comma after the first item, so paths "w1" and "w2"
                                // give "w1,w2". An empty list leaves the builder empty, and no
                                // FCPaths entry is added.
                                String prefix = "";
                                StringBuilder sb = new StringBuilder();
                                for (int x = 0; x < path.size(); x++) {
                                    Map pathmap = storageApiUtil.getMapFromList(path, x);
                                    sb.append(prefix).append(storageApiUtil.getStringFromMap(pathmap, "wwn"));
                                    prefix = ",";
                                }
                                if (!sb.toString().equals("")) {
                                    host.additionalData.put("FCPaths", sb.toString());
                                }
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
                        }
                        List iscipath = storageApiUtil.getListFromMap(map, "iSCSIPaths");
                        try {
                            if (iscipath != null) {
                                // The iSCSI path names are joined the same way, using the name
                                // field rather than wwn, and are stored under ISCSIPaths only when
                                // at least one path exists.
                                String prefix = "";
                                StringBuilder sb = new StringBuilder();
                                for (int y = 0; y < iscipath.size(); y++) {
                                    Map pathmap = storageApiUtil.getMapFromList(iscipath, y);
                                    sb.append(prefix).append(storageApiUtil.getStringFromMap(pathmap, "name"));
                                    prefix = ",";
                                }
                                if (!sb.toString().equals("")) {
                                    host.additionalData.put("ISCSIPaths", sb.toString());
                                }
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
                        }
                        obj.registerComponent(host.id, host);
                        toreturn++;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
        raidinfoobj.additionalData.put("NOofHosts", toreturn);
        return toreturn;
    }

    /**
     * Registers one VolumeComponent per member, keyed by name. sizeMiB, totalUsedMiB,
     * totalReservedMiB and hostWriteMiB are converted to bytes with the long constant 1048576L.
     * Each conversion sits in a try block, so a bad field leaves only that field unset and records
     * a parser error. The raw state feeds both the volume status summary and the translated status
     * string.
     */
    private int getVolumeDetails(StorageObject obj) {
        int toreturn = 0;
        try {
            String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volumes", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(volumeDetails);
            if (volumeDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
                setErrorMessage(dataContainerMap, 9);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    StorageStatusSummary volumeSummary = obj.getStorageStatusSummaryObject(9, null);
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        VolumeComponent volumeobj = new VolumeComponent();
                        volumeobj.id = storageApiUtil.getStringFromMap(map, "id");
                        volumeobj.name = storageApiUtil.getStringFromMap(map, "name");
                        try {
                            // Long arithmetic keeps the value exact while sizeMiB stays below
                            // 2^43. For example, sizeMiB 10240 gives 10737418240 bytes.
                            volumeobj.totalCapacity = (Long.parseLong(storageApiUtil.getStringFromMap(map, "sizeMiB")) * 1048576L) + "";
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                        }
                        try {
                            volumeobj.usedCapacity = (Long.parseLong(storageApiUtil.getStringFromMap(map, "totalUsedMiB")) * 1048576L) + "";
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                        }

                        String creationTime = storageApiUtil.getStringFromMap(map, "creationTimeSec");
                        try {
                            // creationTimeSec is in seconds and is stored in milliseconds. For
                            // example, 1700 becomes 1700000. A missing value leaves creationTime
                            // unset without raising an error.
                            if (creationTime != null) {
                                volumeobj.creationTime = (Long.parseLong(creationTime) * 1000) + "";
                            }
                            // The raw state goes to the volume summary fetched above for type 9
                            // before it is translated. The volume status uses the CPG_STATE table,
                            // so an unmapped state leaves status null.
                            scs.setComponentStatus(volumeSummary,
                                    storageApiUtil.getStringFromMap(map, "state"));
                            volumeobj.status = HPEPrimeraConstants.CPG_STATE.getOrDefault(storageApiUtil.getStringFromMap(map, "state"), null);
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                        }
                        volumeobj.additionalData = new HashMap<>();
                        volumeobj.additionalData.put("wwn", storageApiUtil.getStringFromMap(map, "wwn"));
                        volumeobj.additionalData.put("CPG", storageApiUtil.getStringFromMap(map, "userCPG"));
                        volumeobj.additionalData.put("CopyCPG", storageApiUtil.getStringFromMap(map, "snapCPG"));
                        volumeobj.additionalData.put("uuid", storageApiUtil.getStringFromMap(map, "uuid"));
                        // compaction is read only when the capacityEfficiency block is present. A
                        // missing block simply omits the entry.
                        Map capacityEfficeiny = storageApiUtil.getMapFromMap(map, "capacityEfficiency");
                        try {
                            if (capacityEfficeiny != null) {
                                volumeobj.additionalData.put("compaction", storageApiUtil.getStringFromMap(capacityEfficeiny, "compaction"));
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                        }
                        try {
                            String hostwrite = storageApiUtil.getStringFromMap(map, "hostWriteMiB");
                            String totalReservedMiB = storageApiUtil.getStringFromMap(map, "totalReservedMiB");
                            // Only the fields that are present are converted, so a volume without
                            // reservation or host-write figures just lacks those keys. The four
                            // lookups below store null for any code that their tables do not map.
                            if (totalReservedMiB != null) {
                                volumeobj.additionalData.put("ReservedCapacity", Long.parseLong(storageApiUtil.getStringFromMap(map, "totalReservedMiB")) * 1048576L + "");
                            }
                            if (hostwrite != null) {
                                volumeobj.additionalData.put("Hostwrite", Long.parseLong(storageApiUtil.getStringFromMap(map, "hostWriteMiB")) * 1048576L + "");
                            }
                            volumeobj.additionalData.put("Type", HPEPrimeraConstants.VOLUME_TYPE.get(storageApiUtil.getStringFromMap(map, "copyType")));
                            volumeobj.additionalData.put("compressionState", HPEPrimeraConstants.VOLUME_COMPRESSION_STATE.get(storageApiUtil.getStringFromMap(map, "compressionState")));
                            volumeobj.additionalData.put("deduplicationState", HPEPrimeraConstants.VOLUME_DEDUPLICATION_STATE.get(storageApiUtil.getStringFromMap(map, "deduplicationState")));
                            volumeobj.additionalData.put("provisioningType", HPEPrimeraConstants.VOLUME_PROVISIONING_TYPE.get(storageApiUtil.getStringFromMap(map, "provisioningType")));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                        }
                        // Volumes are keyed by name, unlike hosts and disks, which are keyed by
                        // id. getVolumeStatus also reports volumes by name.
                        obj.registerComponent(volumeobj.name, volumeobj);
                        toreturn++;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
        raidinfoobj.additionalData.put("NOofvolumes", toreturn);
        return toreturn;
    }

    /**
     * Registers one LunComponent per VLUN member. The lun number serves as id, name and
     * registration key, with volume, host, remote name, volume WWN and device name copied as
     * strings. NOofLuns records how many members were processed, and it is written even after a
     * failure.
     */
    private int getVirtualLunDetails(StorageObject obj) {

        int toreturn = 0;
        try {
            String lunDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "vluns", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(lunDetails);
            if (lunDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(lunDetails));
                setErrorMessage(dataContainerMap, 15);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {

                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);

                        LunComponent lunobj = new LunComponent();
                        lunobj.id = storageApiUtil.getStringFromMap(map, "lun");
                        lunobj.name = storageApiUtil.getStringFromMap(map, "lun");
                        lunobj.serialNumber = storageApiUtil.getStringFromMap(map, "serial");
                        lunobj.additionalData = new HashMap<>();
                        lunobj.additionalData.put("volumeName", storageApiUtil.getStringFromMap(map, "volumeName"));
                        lunobj.additionalData.put("hostname", storageApiUtil.getStringFromMap(map, "hostname"));
                        lunobj.additionalData.put("remoteName", storageApiUtil.getStringFromMap(map, "remoteName"));
                        lunobj.additionalData.put("volumeWWN", storageApiUtil.getStringFromMap(map, "volumeWWN"));
                        lunobj.additionalData.put("hostDeviceName", storageApiUtil.getStringFromMap(map, "hostDeviceName"));
                        try {
                            // VLUN_TYPE translates the numeric type. An unmapped type stores null,
                            // while an exception is recorded only as a LUN parser error.
                            lunobj.additionalData.put("VLUNTYPE", HPEPrimeraConstants.VLUN_TYPE.get(storageApiUtil.getStringFromMap(map, "type")));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
                        }
                        obj.registerComponent(lunobj.name, lunobj);
                        toreturn++;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
        }

        raidinfoobj.additionalData.put("NOofLuns", toreturn);
        return toreturn;
    }

    /**
     * Parses the CPG list twice: first into a Map only so setErrorMessage can inspect it, then
     * with Gson to walk the members as JsonObjects. Exceptions thrown inside the lambda outside
     * its inner try blocks, such as a privateSpaceMiB value that is not an object, leave forEach
     * and reach the outer catch, so the remaining pools are skipped. A body without members gives
     * a null array, and forEach then throws into the same catch.
     */
    private void getStoragePoolDetails(StorageObject obj) {
        try {
            String cgpsDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cpgs", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(cgpsDetails);
            if (cgpsDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(cgpsDetails));
                setErrorMessage(dataContainerMap, 8);
                StorageStatusSummary poolStatus = obj.getStorageStatusSummaryObject(8, null);
                JsonParser parser = new JsonParser();
                JsonElement tree = parser.parse(cgpsDetails);
                JsonObject root = tree.getAsJsonObject();
                JsonArray member = root.getAsJsonArray("members");
                member.forEach(data -> {
                    if (data.isJsonObject()) {
                        JsonObject memberObj = data.getAsJsonObject();
                        StoragePoolComponent poolobj = new StoragePoolComponent();
                        poolobj.id = memberObj.has("id") ? memberObj.get("id").getAsString() : null;
                        poolobj.name = memberObj.has("name") ? memberObj.get("name").getAsString() : null;
                        poolobj.additionalData = new HashMap<>();
                        try {
                            // A missing size field counts as 0 before scaling. For example,
                            // totalSpaceMiB 4096 and freeSpaceMiB 1024 give total 4294967296, free
                            // 1073741824 and used 3221225472 bytes, while a pool with neither
                            // field reports 0 for all three.
                            long total = (memberObj.has("totalSpaceMiB") ? Long.parseLong(memberObj.get("totalSpaceMiB").getAsString()) : 0) * 1048576L;
                            long free = (memberObj.has("freeSpaceMiB") ? Long.parseLong(memberObj.get("freeSpaceMiB").getAsString()) : 0) * 1048576L;
                            long shared = (memberObj.has("sharedSpaceMiB") ? Long.parseLong(memberObj.get("sharedSpaceMiB").getAsString()) : 0) * 1048576L;
                            poolobj.totalCapacity = "" + total;
                            poolobj.freeCapacity = "" + free;
                            poolobj.usedCapacity = "" + (total - free);
                            poolobj.additionalData.put("SharedSpace", "" + shared);
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                        }
                        try {
                            // The raw state updates the pool summary obtained for type 8, and the
                            // translated text from CPG_STATE is stored under State.
                            scs.setComponentStatus(poolStatus, memberObj.has("state") ? memberObj.get("state").getAsString() : null);
                            poolobj.additionalData.put("State", HPEPrimeraConstants.CPG_STATE.get(memberObj.has("state") ? memberObj.get("state").getAsString() : null));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                        }
                        // The base and snapshot figures are copied as their raw MiB strings and
                        // are not converted to bytes, unlike the capacities above.
                        JsonObject privatecap = memberObj.has("privateSpaceMiB") ? memberObj.get("privateSpaceMiB").getAsJsonObject() : null;
                        if (privatecap != null) {
                            try {
                                poolobj.additionalData.put("PrivateBase", privatecap.has("base") ? privatecap.get("base").getAsString() : null);
                                poolobj.additionalData.put("Privatesnapshot", privatecap.has("snapshot") ? privatecap.get("snapshot").getAsString() : null);
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                            }
                        }

                        poolobj.additionalData.put("uuid", memberObj.has("uuid") ? memberObj.get("uuid").getAsString() : null);
                        poolobj.additionalData.put("FPVVs", memberObj.has("numFPVVs") ? memberObj.get("numFPVVs").getAsString() : null);
                        poolobj.additionalData.put("TPVVs", memberObj.has("numTPVVs") ? memberObj.get("numTPVVs").getAsString() : null);
                        poolobj.additionalData.put("TDVVs", memberObj.has("numTDVVs") ? memberObj.get("numTDVVs").getAsString() : null);

                        // Only named pools are registered. NOofPools, below, asks the
                        // StorageObject for its registered count of type 8 instead of keeping a
                        // local counter.
                        if (poolobj.name != null) {
                            obj.registerComponent(poolobj.name, poolobj);
                        }
                    }
                });
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
        raidinfoobj.additionalData.put("NOofPools", obj.getRegisteredComponentSize(8));
    }

    /**
     * Builds and registers ports, but only those whose protocol maps to a type in PORT_PROTOCOL;
     * all others are skipped without any error. Position, addresses, mode, link state, label and
     * attached devices are each read inside their own try blocks, so a bad attribute loses only
     * that attribute.
     */
    private void getPortDetails(StorageObject obj) {
        try {
            String portdetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "ports", builder.requestHeader, builder.timeout, builder.localContext, true);

            out.fine(portdetails);
            if (portdetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portdetails));
                setErrorMessage(dataContainerMap, 2);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    StorageStatusSummary portStatus = obj.getStorageStatusSummaryObject(2, null);
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        PortComponent portobj = new PortComponent();
                        Long type = HPEPrimeraConstants.PORT_PROTOCOL.get(storageApiUtil.getStringFromMap(map, "protocol"));
                        if (type != null) {
                            portobj.name = storageApiUtil.getStringFromMap(map, "name");
                            try {
                                portobj.speed = storageApiUtil.getStringFromMap(map, "maxRate");
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                            }
                            // The portPos block sets id and overrides the name with
                            // node:slot:cardPort. For example, node 0, slot 2 and cardPort 1 give
                            // "0:2:1", the same form getPortStatus and getInstanceName use for
                            // ports.
                            Map portposition = storageApiUtil.getMapFromMap(map, "portPos");
                            try {
                                if (portposition != null) {
                                    String node = storageApiUtil.getStringFromMap(portposition, "node");
                                    String slot = storageApiUtil.getStringFromMap(portposition, "slot");
                                    String cardPort = storageApiUtil.getStringFromMap(portposition, "cardPort");
                                    portobj.id = node + ":" + slot + ":" + cardPort;
                                    portobj.name = portobj.id;
                                }
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                            }
                            portobj.type = type;
                            // When both portWWN and HWAddr are present, the HWAddr value ends up
                            // in wwn because it is assigned last.
                            String wwn = storageApiUtil.getStringFromMap(map, "portWWN");
                            if (wwn != null) {
                                portobj.wwn = wwn;
                            }
                            String mac = storageApiUtil.getStringFromMap(map, "HWAddr");
                            if (mac != null) {
                                portobj.wwn = mac;
                            }
                            portobj.additionalData = new HashMap<>();
                            String label = "";
                            try {
                                String mode = storageApiUtil.getStringFromMap(map, "mode");
                                String linkState = storageApiUtil.getStringFromMap(map, "linkState");
                                if (mode != null) {
                                    portobj.additionalData.put("mode", HPEPrimeraConstants.PORT_MODE.get(mode));
                                }
                                // Only a present linkState updates the port summary and the
                                // translated status. Ports without one leave status unset.
                                if(linkState != null){
                                    scs.setComponentStatus(portStatus, linkState);
                                    portobj.status = HPEPrimeraConstants.PORT_LINKSTATE.get(linkState);
                                }
                                
                                portobj.additionalData.put("nodeWWN", storageApiUtil.getStringFromMap(map, "nodeWWN"));
                                label = storageApiUtil.getStringFromMap(map, "label");
                                portobj.additionalData.put("type", HPEPrimeraConstants.PORT_CONNECTIONTYPE.get(storageApiUtil.getStringFromMap(map, "type")));
                                portobj.additionalData.put("configurableRate", storageApiUtil.getStringFromMap(map, "configurableRate"));
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                            }
                            try {
                                // String.join needs every element of the device list to be a
                                // string. Any other element throws during the join; that exception
                                // is recorded, and the device entry is omitted.
                                List device = storageApiUtil.getListFromMap(map, "device");
                                if (device != null) {
                                    portobj.additionalData.put("device", String.join(",", device));
                                }
                            } catch (Exception e) {
                                out.throwing(e);
                                exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                            }
                            // label starts as "" and stays "" if the earlier try fails before
                            // reading it, which gives an empty middle part. For example, name
                            // "0:2:1" and type 1 give "0:2:1_L_1" with label L, "0:2:1__1" after
                            // that failure, and "0:2:11" when label is null.
                            if (label != null) {
                                portobj.moName = portobj.name + "_" + label + "_" + portobj.type;
                            } else {
                                portobj.moName = portobj.name + portobj.type;
                            }
                            // The registration key is id followed directly by type. For example,
                            // "0:2:1" with type 1 becomes "0:2:11".
                            obj.registerComponent(portobj.id + portobj.type, portobj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers one DiskComponent per member, keyed by id, and writes the count into
     * raidinfoobj.noOfDrives as a string. The size parsing sits outside any inner try, so a member
     * without totalSizeMiB or freeSizeMiB throws to the outer catch. In that case the later disks
     * are not registered and noOfDrives is left unchanged.
     */
    private void getDriveDetails(StorageObject obj) {
        int toreturn = 0;
        try {
            String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "disks", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(driveDetails);
            if (driveDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
                setErrorMessage(dataContainerMap, 7);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    StorageStatusSummary diskStatus = obj.getStorageStatusSummaryObject(7, null);
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        DiskComponent disk = new DiskComponent();
                        disk.id = storageApiUtil.getStringFromMap(map, "id");
                        disk.name = disk.id;

                        // For example, totalSizeMiB 1000 and freeSizeMiB 400 give raw 1048576000,
                        // free 419430400 and used 629145600 bytes.
                        long total = (Long.parseLong(storageApiUtil.getStringFromMap(map, "totalSizeMiB")) * 1048576L);
                        long free = (Long.parseLong(storageApiUtil.getStringFromMap(map, "freeSizeMiB")) * 1048576L);
                        disk.rawCapacity = total + "";
                        disk.freeCapacity = free + "";
                        disk.usedCapacity = (total - free) + "";
                        disk.manufacturer = storageApiUtil.getStringFromMap(map, "manufacturer");
                        disk.model = storageApiUtil.getStringFromMap(map, "model");
                        disk.serialNumber = storageApiUtil.getStringFromMap(map, "serialNumber");
                        disk.wwn = storageApiUtil.getStringFromMap(map, "WWN");
                        disk.speed = storageApiUtil.getStringFromMap(map, "RPM");
                        disk.additionalData = new HashMap<>();
                        try {
                            String location = storageApiUtil.getStringFromMap(map, "position");
                            if (location != null) {
                                disk.additionalData.put("location", location);
                                disk.location = location;
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                        }
                        try {
                            // healthStatus is set first, from DISK_STATE. The int returned by
                            // setComponentStatus is then used as an index into diskOnlineStatus,
                            // so it must lie within that array; an out-of-range value throws and
                            // is recorded, leaving onlineStatus unset while healthStatus is kept.
                            disk.healthStatus = HPEPrimeraConstants.DISK_STATE.get(storageApiUtil.getStringFromMap(map, "state"));
                            disk.onlineStatus = disk.diskOnlineStatus[scs.setComponentStatus(diskStatus,storageApiUtil.getStringFromMap(map, "state"))];
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                        }
                        try {
                            String mediaType = storageApiUtil.getStringFromMap(map, "mediaType");
                            disk.additionalData.put("mediaType", HPEPrimeraConstants.DISK_MEDIATYPE.get(mediaType));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                        }
                        try {
                            String type = storageApiUtil.getStringFromMap(map, "type");
                            disk.diskType = HPEPrimeraConstants.DISK_TYPE.get(type);
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                        }
                        try {
                            disk.additionalData.put("protocol", HPEPrimeraConstants.DISK_CONNECTIONTYPE.get(storageApiUtil.getStringFromMap(map, "protocol")));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
                        }
                        obj.registerComponent(disk.id, disk);
                        toreturn++;
                    }
                }
            }
            raidinfoobj.noOfDrives = toreturn + "";
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Fetches the high-resolution VLUN statistics only while lunStat is empty, so every LUN
     * monitor in a getPerformanceMonitors call shares one request. A missing or empty members list
     * leaves the cache empty, and the next LUN monitor repeats the request.
     */
    private void getLunStatDetails() {
        try {
            if (lunStat.isEmpty()) {
                String volStat = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "systemreporter/attime/vlunstatistics/hires", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(volStat);
                if (volStat != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volStat));
                    setErrorMessage(dataContainerMap, 9);
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if (tempArray != null && tempArray.size() > 0) {
                        lunStat = tempArray;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Applies the same fetch-once rule to port statistics. The cache is filled only by a non-empty
     * members list.
     */
    private void getPortStatDetails() {
        try {
            if (portStat.isEmpty()) {
                String portsStat = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "systemreporter/attime/portstatistics/hires", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(portsStat);
                if (portsStat != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portsStat));
                    setErrorMessage(dataContainerMap, 2);
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if (tempArray != null && tempArray.size() > 0) {
                        portStat = tempArray;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Applies the same fetch-once rule to physical disk statistics. The cache is filled only by a
     * non-empty members list.
     */
    private void getDiskStatDetails() {
        try {
            if (diskStat.isEmpty()) {
                String volStat = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "systemreporter/attime/physicaldiskstatistics/hires", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(volStat);
                if (volStat != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volStat));
                    setErrorMessage(dataContainerMap, 7);
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if (tempArray != null && tempArray.size() > 0) {
                        diskStat = tempArray;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Builds four collections keyed by metric name, each holding one value per node_cpu instance.
     * For example, node 1 and cpu 3 give instance "1_3". The map is reset before the request, so
     * after a failed request or parse the empty map is returned and the next CPU monitor fetches
     * again. Errors are only logged here and are never added to the shared exception.
     */
    private Map<String, StorageDataCollectionObject> getCpuStatDetails() {
        if (cpuStat == null || cpuStat.isEmpty()) {
            try {
                cpuStat = new HashMap<>();
                String cpuResp = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "systemreporter/attime/cpustatistics/hires", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(cpuResp);
                StorageDataCollectionObject sdco_cin = new StorageDataCollectionObject("CPUInterrupt");
                StorageDataCollectionObject sdco_cu = new StorageDataCollectionObject("CPUUser");
                StorageDataCollectionObject sdco_cs = new StorageDataCollectionObject("CPUSystem");
                StorageDataCollectionObject sdco_ci = new StorageDataCollectionObject("CPUIdle");
                if (cpuResp != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(cpuResp));
                    // A missing members list makes size() throw. The catch below then leaves
                    // cpuStat as the empty map set above.
                    List memberList = storageApiUtil.getListFromMap(dataContainerMap, "members");
                    for (int i = 0; i < memberList.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(memberList, i);
                        String node = storageApiUtil.getStringFromMap(map, "node");
                        String cpu = storageApiUtil.getStringFromMap(map, "cpu");
                        String instanceName = node + "_" + cpu;
                        sdco_cin.addMapToList(instanceName, storageApiUtil.getStringFromMap(map, "interruptsPerSec"));
                        sdco_cu.addMapToList(instanceName, storageApiUtil.getStringFromMap(map, "userPct"));
                        sdco_cs.addMapToList(instanceName, storageApiUtil.getStringFromMap(map, "systemPct"));
                        sdco_ci.addMapToList(instanceName, storageApiUtil.getStringFromMap(map, "idlePct"));
                    }
                    cpuStat.put("CPUInterrupt", sdco_cin);
                    cpuStat.put("CPUUser", sdco_cu);
                    cpuStat.put("CPUSystem", sdco_cs);
                    cpuStat.put("CPUIdle", sdco_ci);
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return cpuStat;
    }

    /**
     * Builds seven cache collections, one value per node. totalAccessIO is read from the member
     * itself, while the read and write figures come from its nested hitIO, missIO and accessIO
     * blocks. As with the CPU map, the field is reset before the request, so a failure returns an
     * empty map that triggers a refetch next time, and errors are only logged.
     */
    private Map<String, StorageDataCollectionObject> getControllerStatDetails() {
        if (controllerStat == null || controllerStat.isEmpty()) {
            try {
                controllerStat = new HashMap<>();
                String controllerResp = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "systemreporter/attime/cachememorystatistics/hires", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(controllerResp);
                StorageDataCollectionObject sdco_rh = new StorageDataCollectionObject("Controller_Read_HitRate");
                StorageDataCollectionObject sdco_wh = new StorageDataCollectionObject("Controller_Write_HitRate");
                StorageDataCollectionObject sdco_rm = new StorageDataCollectionObject("Controller_Read_MissRate");
                StorageDataCollectionObject sdco_wm = new StorageDataCollectionObject("Controller_Write_MissRate");
                StorageDataCollectionObject sdco_ra = new StorageDataCollectionObject("Controller_Read_AccessRate");
                StorageDataCollectionObject sdco_wa = new StorageDataCollectionObject("Controller_Write_AccessRate");
                StorageDataCollectionObject sdco_ta = new StorageDataCollectionObject("Controller_Total_AccessRate");
                if (controllerResp != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(controllerResp));
                    List memberList = storageApiUtil.getListFromMap(dataContainerMap, "members");
                    for (int i = 0; i < memberList.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(memberList, i
                        );
                        String instanceName = storageApiUtil.getStringFromMap(map, "node");

                        sdco_ta.addMapToList(instanceName, storageApiUtil.getStringFromMap(map, "totalAccessIO"));

                        Map hitMap = storageApiUtil.getMapFromMap(map, "hitIO");
                        sdco_rh.addMapToList(instanceName, storageApiUtil.getStringFromMap(hitMap, "read"));
                        sdco_wh.addMapToList(instanceName, storageApiUtil.getStringFromMap(hitMap, "write"));
                        Map missMap = storageApiUtil.getMapFromMap(map, "missIO");
                        sdco_rm.addMapToList(instanceName, storageApiUtil.getStringFromMap(missMap, "read"));
                        sdco_wm.addMapToList(instanceName, storageApiUtil.getStringFromMap(missMap, "write"));
                        Map accessMap = storageApiUtil.getMapFromMap(map, "accessIO");
                        sdco_ra.addMapToList(instanceName, storageApiUtil.getStringFromMap(accessMap, "read"));
                        sdco_wa.addMapToList(instanceName, storageApiUtil.getStringFromMap(accessMap, "write"));
                    }
                    controllerStat.put("Controller_Read_HitRate", sdco_rh);
                    controllerStat.put("Controller_Write_HitRate", sdco_wh);
                    controllerStat.put("Controller_Read_MissRate", sdco_rm);
                    controllerStat.put("Controller_Write_MissRate", sdco_wm);
                    controllerStat.put("Controller_Read_AccessRate", sdco_ra);
                    controllerStat.put("Controller_Write_AccessRate", sdco_wa);
                    controllerStat.put("Controller_Total_AccessRate", sdco_ta);
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return controllerStat;
    }

    /**
     * Applies the fetch-once rule to CPG statistics, which feed the storage pool monitors. Unlike
     * the port, disk and LUN variants, it skips setErrorMessage and only logs failures.
     */
    private void getCpgStatDetails() {
        try {
            if (cpgStat.isEmpty()) {
                String cpgResp = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "systemreporter/attime/cpgstatistics/hires", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(cpgResp);
                if (cpgResp != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(cpgResp));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                    if (tempArray != null && tempArray.size() > 0) {
                        cpgStat = tempArray;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
        }
    }

    /**
     * Walks the polled data and dispatches on each monitor's name. Statistics monitors fill a
     * cache at most once and then build a collection from it, while status monitors re-read the
     * inventory endpoints each time they appear. Each monitor adds at most one collection, and
     * names that match no case add nothing. Each element has its own try block, so a
     * non-PolledData entry or any other failure records a monitor error and the loop continues.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                switch (monitor) {
                    case "READ_PORT_IO":
                    case "WRITE_PORT_IO":
                    case "TOTAL_PORT_IO":
                    case "READ_PORT_Kbytes":
                    case "WRITE_PORT_Kbytes":
                    case "TOTAL_PORT_Kbytes":
                    case "TOTAL_PORT_SERVICETIME":
                    case "TOTAL_PORT_IOSIZE":
                    case "PORT_queueLength":
                        getPortStatDetails();
                        getMonitorDetails(portStat, storageDataCollectionObject, monitor, "port");
                        break;
                    case "StorageAPI_Disk Reads/sec":
                    case "StorageAPI_Disk Writes/sec":
                    case "TOTAL_DISK_IO":
                    case "READ_DISK_Kbytes":
                    case "WRITE_DISK_Kbytes":
                    case "TOTAL_DISK_Kbytes":
                    case "TOTAL_DISK_ResponseTime":
                    case "TOTAL_DISK_IOSIZE":
                    case "Disk_QUEUELENGTH":
                        getDiskStatDetails();
                        getMonitorDetails(diskStat, storageDataCollectionObject, monitor, "disk");
                        break;
                    case "Lun_IOResponseTime":
                    case "Lun_QUEUELENGTH":
                    case "Lun_ReadIO":
                    case "Lun_WriteIO":
                    case "Lun_Reads":
                    case "Lun_Writes":
                    case "TOTAL_LUN_IOSIZE":
                    case "TOTAL_LUN_Kbytes":
                    case "TOTAL_LUN_IO":
                        getLunStatDetails();
                        getMonitorDetails(lunStat, storageDataCollectionObject, monitor, "lun");
                        break;
                    // The CPU and controller maps hold every metric at once. The current monitor's
                    // collection is picked by name, so an empty map after a failed fetch adds
                    // nothing.
                    case "CPUInterrupt":
                    case "CPUUser":
                    case "CPUSystem":
                    case "CPUIdle":
                        try {
                            Map<String, StorageDataCollectionObject> cpuMap = getCpuStatDetails();
                            if (cpuMap != null && cpuMap.containsKey(monitor)) {
                                storageDataCollectionObject.add(cpuMap.get(monitor));
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                        }
                        break;
                    case "Controller_Read_HitRate":
                    case "Controller_Write_HitRate":
                    case "Controller_Read_MissRate":
                    case "Controller_Write_MissRate":
                    case "Controller_Read_AccessRate":
                    case "Controller_Write_AccessRate":
                    case "Controller_Total_AccessRate":
                        try {
                            Map<String, StorageDataCollectionObject> controllerMap = getControllerStatDetails();
                            if (controllerMap != null && controllerMap.containsKey(monitor)) {
                                storageDataCollectionObject.add(controllerMap.get(monitor));
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                        }
                        break;
                    case "STORAGEPOOL_READIOPS":
                    case "STORAGEPOOL_WRITEIOPS":
                    case "STORAGEPOOL_IOPS":
                    case "READ_STORAGEPOOL_Kbytes":
                    case "WRITE_STORAGEPOOL_Kbytes":
                    case "TOTAL_STORAGEPOOL_Kbytes":
                    case "STORAGEPOOL_IOResponseTime":
                    case "TOTAL_STORAGEPOOL_IOSIZE":
                    case "STORAGEPOOL_QUEUELENGTH":
                        getCpgStatDetails();
                        getMonitorDetails(cpgStat, storageDataCollectionObject, monitor, "cpg");
                        break;
                    // The status monitors add their collection only when it holds data, so a
                    // failed or empty read adds nothing instead of an empty entry.
                    case "Storage_DISK_Status":
                        {
                            StorageDataCollectionObject sdco = getDiskStatus();
                            if (!sdco.isDataEmpty()) {
                                storageDataCollectionObject.add(sdco);
                            }
                        }
                        break;
                    case "Storage_Volume_Status":
                        {
                            StorageDataCollectionObject sdco = getVolumeStatus();
                            if (!sdco.isDataEmpty()) {
                                storageDataCollectionObject.add(sdco);
                            }
                        }
                        break;
                    case "Storage_Port_Status":
                        {
                            StorageDataCollectionObject sdco = getPortStatus();
                            if (!sdco.isDataEmpty()) {
                                storageDataCollectionObject.add(sdco);
                            }
                        }
                        break;
                    case "Storage_StoragePool_Status":
                        {
                            StorageDataCollectionObject sdco = getStoragePoolStatus();
                            if (!sdco.isDataEmpty()) {
                                storageDataCollectionObject.add(sdco);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }
    
     /**
      * Re-reads the CPG list and reports each pool's state, translated through CPG_STATE, under
      * its name. Each member has its own try block inside the lambda, so one bad pool records a
      * monitor error without stopping the others. No setErrorMessage call is made here.
      */
     private StorageDataCollectionObject getStoragePoolStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_StoragePool_Status", false);
        try {
            String cgpsDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cpgs", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(cgpsDetails);
            if (cgpsDetails != null) {
                JsonParser parser = new JsonParser();
                JsonElement tree = parser.parse(cgpsDetails);
                JsonObject root = tree.getAsJsonObject();
                JsonArray member = root.getAsJsonArray("members");
                member.forEach(data -> {
                    try {
                        if (data.isJsonObject()) {
                            JsonObject memberObj = data.getAsJsonObject();
                            String name = memberObj.has("name") ? memberObj.get("name").getAsString() : null;
                            String status = HPEPrimeraConstants.CPG_STATE.get(memberObj.has("state") ? memberObj.get("state").getAsString() : null);
                            sdco.addMapToList(name, status);
                        }
                    } catch (Exception ex) {
                        out.throwing(ex);
                        exception.addMonitorException(ex.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

  
    /**
     * Re-reads volumes and reports each one's translated state under its name, the same key
     * getVolumeDetails registers. Each member has its own try block, so one bad volume does not
     * stop the rest.
     */
    private StorageDataCollectionObject getVolumeStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Volume_Status", false);
        try {
            String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volumes", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(volumeDetails);
            if (volumeDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
                setErrorMessage(dataContainerMap, 9);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            String name = storageApiUtil.getStringFromMap(map, "name");
                            String status = HPEPrimeraConstants.CPG_STATE.getOrDefault(storageApiUtil.getStringFromMap(map, "state"), null);
                            sdco.addMapToList(name, status);
                        } catch (Exception ex) {
                            out.throwing(ex);
                            exception.addMonitorException(ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

   
    /**
     * Re-reads disks and reports each DISK_STATE translation under its id. The loop has no try
     * block per member, so a failure stops the remaining disks and is recorded once as a monitor
     * error.
     */
    private StorageDataCollectionObject getDiskStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_DISK_Status", false);
        try {
            String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "disks", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(driveDetails);
            if (driveDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
                setErrorMessage(dataContainerMap, 7);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        String id = storageApiUtil.getStringFromMap(map, "id");
                        String healthStatus = HPEPrimeraConstants.DISK_STATE.get(storageApiUtil.getStringFromMap(map, "state"));
                        sdco.addMapToList(id, healthStatus);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

     /**
      * Re-reads ports and reports each translated link state. When portPos is present, the name is
      * node:slot:cardPort, matching the port id from getPortDetails. Unlike getPortDetails, ports
      * of every protocol are reported, and failures on individual members are only logged.
      */
     private StorageDataCollectionObject getPortStatus() {
        StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Port_Status", false);
        try {
            String portdetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "ports", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(portdetails);
            if (portdetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portdetails));
                setErrorMessage(dataContainerMap, 2);
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "members");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        try {
                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            String name = storageApiUtil.getStringFromMap(map, "name");
                            Map portposition = storageApiUtil.getMapFromMap(map, "portPos");
                            if (portposition != null) {
                                name = storageApiUtil.getStringFromMap(portposition, "node") + ":" + storageApiUtil.getStringFromMap(portposition, "slot") + ":" + storageApiUtil.getStringFromMap(portposition, "cardPort");
                            }
                            String linkState = storageApiUtil.getStringFromMap(map, "linkState");
                            String status = HPEPrimeraConstants.PORT_LINKSTATE.get(linkState);
                            sdco.addMapToList(name, status);
                        } catch (Exception e) {
                            out.throwing(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return sdco;
    }

    /**
     * Builds one collection, named after the monitor, from a cached statistics list. The key in
     * DATACOLLECTOR_TYPE whose list contains the monitor names the block to read, and the matching
     * key in DATAMONITOR_TYPE names the field inside it; findFirst takes the first match in the
     * map's iteration order. For example, collector "KBytes" with field key k reads
     * member.KBytes.k, while queueLength is read from the member directly. An empty list still
     * adds an empty collection.
     */
    private void getMonitorDetails(List dataMap, List<StorageDataCollectionObject> storageDataCollectionObject, String monitor, String type) {
        try {
            StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
            for (int i = 0; i < dataMap.size(); i++) {
                Map finaldata = storageApiUtil.getMapFromList(dataMap, i
                );
                String collector = HPEPrimeraConstants.DATACOLLECTOR_TYPE.entrySet().stream()
                        .filter(monitortype -> monitortype.getValue().stream()
                        .anyMatch(monitor::equals)).map(Map.Entry::getKey).findFirst().orElse(null);
                String monitorType = HPEPrimeraConstants.DATAMONITOR_TYPE.entrySet().stream()
                        .filter(monitortype -> monitortype.getValue().stream()
                        .anyMatch(monitor::equals)).map(Map.Entry::getKey).findFirst().orElse(null);
                String instanceName = getInstanceName(finaldata, type);
                // getInstanceName returns "" for an unknown type rather than null, so such members
                // pass this check and are stored under an empty instance name.
                if (collector != null && instanceName != null) {
                    switch (collector) {
                        case "IO":
                        case "KBytes":
                        case "serviceTimeMS":
                        case "IOSizeKB":
                            if (monitorType != null) {
                                Map map = storageApiUtil.getMapFromMap(finaldata, collector);
                                sdco.addMapToList(instanceName, storageApiUtil.getStringFromMap(map, monitorType));
                            }
                            break;
                        case "queueLength":
                            String queue = storageApiUtil.getStringFromMap(finaldata, collector);
                            sdco.addMapToList(instanceName, queue);
                            break;
                    }
                }
            }
            storageDataCollectionObject.add(sdco);
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
    }

    /**
     * Builds the instance key that ties a statistics row to its component. Port gives
     * node:slot:cardPort, such as "0:2:1". LUN gives lun_hostname:volumeName, such as "5_h1:v1".
     * Disk gives id_node:slot:cardPort, such as "3_0:1:2". CPG gives name_domain. Any null part is
     * concatenated as the text "null".
     */
    private String getInstanceName(Map data, String type) {
        String instanceName = "";
        switch (type) {
            case "port":
                String node = storageApiUtil.getStringFromMap(data, "node");
                String slot = storageApiUtil.getStringFromMap(data, "slot");
                String cardPort = storageApiUtil.getStringFromMap(data, "cardPort");
                instanceName = node + ":" + slot + ":" + cardPort;
                break;
            case "lun":
                String lun = storageApiUtil.getStringFromMap(data, "lun");
                String hostname = storageApiUtil.getStringFromMap(data, "hostname");
                String volumeName = storageApiUtil.getStringFromMap(data, "volumeName");
                instanceName = lun + "_" + hostname + ":" + volumeName;
                break;
            case "disk":
                String id = storageApiUtil.getStringFromMap(data, "id");
                String node1 = storageApiUtil.getStringFromMap(data, "node");
                String slot1 = storageApiUtil.getStringFromMap(data, "slot");
                String cardPort1 = storageApiUtil.getStringFromMap(data, "cardPort");
                instanceName = id + "_" + node1 + ":" + slot1 + ":" + cardPort1;
                break;
            case "cpg":
                String cName = storageApiUtil.getStringFromMap(data, "name");
                String domain = storageApiUtil.getStringFromMap(data, "domain");
                instanceName = cName + "_" + domain;
                break;
        }
        return instanceName;
    }

    /**
     * Every request URL is builder.url followed by this prefix and the resource name, for example
     * the prefix plus "system". getConnection sets the prefix before the first request.
     */
    private void setUrlPrefix() {
        builder.urlPrefix = "/api/v1/";
    }

    /**
     * Ends the session by sending DELETE to credentials/ followed by the stored session key, using
     * the header and context from getConnection, so it is meaningful only after a login. A failure
     * is recorded as a minor device exception, not a critical one.
     */
    public void closeConnection() {
        try {
            storageApiUtil.sendDelete(builder.url + builder.urlPrefix + "credentials" + "/" + builder.sessionToken, builder.requestHeader, null, builder.timeout, builder.localContext, true, null, null, null);
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMinorException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }

    }
}
