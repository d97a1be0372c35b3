/*
 * Collects inventory and performance metrics from a distributed storage cluster over its REST API
 * and turns them into framework components and metric records. getConnection logs in with the
 * device credentials and stores the session token, cookie store, HTTP context and URL prefix on
 * the shared builder; every later request reads them from there, so it must run first.
 * gethuaweiStorageObject then fetches version and cluster data, which also loads nodes, pools,
 * volumes and snapshots, and continues to ports, initiators, host groups, hosts and disks only
 * when that first step returns a response. getPerformanceMonitors routes each polled monitor name
 * to a pool or disk metric query, caching entity ids and metric replies in instance fields.
 * Failures are caught per step and recorded on the shared StorageException instead of being
 * thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.HuaweiConstants;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.net.InetAddress;
import java.util.ArrayList;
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
 * One instance serves one device session: the constructor receives the builder, the exception sink
 * and the HTTP helper, and the instance fields hold state that later calls on the same instance
 * reuse.
 */
public class FusionStorageUtil {

    /**
     * Error sink shared with the caller. Each failure is added here under a component constant, so
     * callers still get the partial results gathered before the failure.
     */
    private StorageException exception = null;
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * The array component created in getArrayDetails. getStoragePoolDetails later writes its
     * capacity totals and getDriveDetails sets its drive count, so both depend on getArrayDetails
     * having run first.
     */
    private RaidComponent raidinfoobj;
    /**
     * Host-group name to the host list returned for that group. getHostGroupDeatils fills it
     * through getHostGroupvsHOSTDeatils, and getHostDetails reads it afterwards to set each host's
     * group, which is why host groups are fetched before hosts.
     */
    private Map hostgroupvshostNames = new HashMap();
    /**
     * Per instance, so the disk id to display-name map belongs to this instance, which a poller
     * creates for each poll. It is only replaced when a fetch returns at least one disk, so an
     * empty or failed reply leaves the earlier map in place.
     */
    private Map<String, String> diskIndicatorObject = new HashMap();
    /**
     * Per-instance pool id to pool name map. It is filled once by
     * getStoragePoolIDS and then reused, so pools added later are not picked up while this map
     * holds entries.
     */
    private Map pollIndicatorObject = new HashMap();
    /**
     * Disk ids in reply order, sent as the entity list of the disk metric query. It is replaced
     * only together with diskIndicatorObject, and it stays empty until a fetch returns at least
     * one disk.
     */
    private List diskIndiactorList = new ArrayList();
    /**
     * Pool ids sent as the entity list of the pool metric query. It is replaced only together with
     * pollIndicatorObject.
     */
    private List poolIndiactorList = new ArrayList();
    /**
     * Cached metric reply for disks, keyed first by metric and then by entity id, as returned
     * under "datas". Once it holds entries, later monitors on the same instance reuse it without
     * sending another request.
     */
    Map<String, Map<String, List<Map<String, String>>>> diskData = new HashMap();
    /**
     * Cached metric reply for pools, with the same layout and reuse rule as diskData.
     */
    Map<String, Map<String, List<Map<String, String>>>> poolData = new HashMap();
    List<StorageDataCollectionObject> arrayData;
    List<StorageDataCollectionObject> indicator_disk;
    List<StorageDataCollectionObject> indicator_storagepool;
    List<StorageDataCollectionObject> indicator_lun;
    List<StorageDataCollectionObject> indicator_ethernetport;
    List<StorageDataCollectionObject> indicator_controller;
    List<StorageDataCollectionObject> indicator_diskdomain;
    List<StorageDataCollectionObject> indicator_ioclass;
    List<StorageDataCollectionObject> indicator_host;
    List<StorageDataCollectionObject> indicator_fcport;
    List<StorageDataCollectionObject> indicator_sasport;
    List<StorageDataCollectionObject> indicator_fcoeport;
    List<StorageDataCollectionObject> indicator_snapshot;
    List<StorageDataCollectionObject> indicator_replicationpair;
    List<StorageDataCollectionObject> indicator_filesystem;
    List<StorageDataCollectionObject> indicator_fclink;
    /**
     * Performs every HTTP request and the map and list lookups on parsed replies. It is supplied
     * by the constructor.
     */
    private StorageAPIUtil storageApiUtil = null;

    /**
     * Shared state for all requests: device properties, base URL, timeout, URL prefix, session
     * token, cookie store and HTTP context.
     */
    StorageInstanceBuilder builder;

    private final SANLogger out = new SANLogger(FusionStorageUtil.class.getName());

    /**
     * Because it is private, only this class can call it, so outside code must go through the
     * three-argument constructor.
     */
    private FusionStorageUtil() {

    }

    /**
     * A null instbuilder leaves builder null. Every request method dereferences builder, so a
     * non-null builder is a precondition for all of them.
     */
    public FusionStorageUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            if (instbuilder != null) {
                this.builder = instbuilder;
            }
            this.exception = exception;
            this.storageApiUtil = storageAPIUtil;
        } catch (Exception e) {
            out.throwing(e);
        }

    }

    /**
     * Posts the device username and password as a JSON body to the login endpoint. After the call
     * it reads the token from builder.header, since sendPOST receives both the builder and the
     * header name X-Auth-Token. It returns the token, or null after recording a critical
     * exception.
     */
    public String getConnection() {
        try {
            // toggleResponsePrint is called here and again only on the exception path, so a
            // successful login leaves it toggled once.
            storageApiUtil.toggleResponsePrint();
            String username = builder.deviceProps.getProperty("username");
            String password = builder.deviceProps.getProperty("password");
            Properties requestHeader = new Properties();

            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            // The builder keeps this header, which has no token. Every later fetch builds its own
            // header with X-Auth-Token before sending.
            builder.requestHeader = requestHeader;
            Map credentialMap = new HashMap();
            credentialMap.put("userName", username);
            credentialMap.put("password", password);
            // passing credentials as request body to get Session Key token
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            // A fresh context and cookie store are created for each login. Cookies set by the
            // login reply are then kept for later requests that pass builder.localContext.
            builder.localContext = new BasicHttpContext();
            builder.cookieStore = new BasicCookieStore();
            // "http.cookie-store" is the HttpClient context attribute under which the client looks
            // up the cookie store for a request.
            builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
            // This must run before the URL is built. Otherwise urlPrefix would still be unset when
            // it is concatenated, and the login path would be wrong. With the prefix, the request
            // goes to builder.url followed by /dsware/service/v1.3/sec/login.
            setUrlPrefix();
            storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "v1.3/sec/login", requestHeader, builder.timeout, entity, builder.localContext, true, builder, "X-Auth-Token");
            // If builder.header is null here, the NullPointerException is caught below and
            // recorded as a critical exception with its message.
            builder.sessionToken = builder.header.getValue();
            if (builder.sessionToken == null) {
                exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
                return null;
            }
            return builder.sessionToken;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            storageApiUtil.toggleResponsePrint();
            return null;
        }
    }

    /**
     * Builds one StorageObject for the device. A null result from getArrayDetails (no version
     * reply, or an exception) skips all later steps, and the object is returned with whatever had
     * already been registered.
     */
    public StorageObject gethuaweiStorageObject() {
        StorageObject obj = new StorageObject(builder, exception);
        if (getArrayDetails(obj) != null) {
            // Host groups must come before hosts, because getHostDetails looks up each host in the
            // map that getHostGroupDeatils fills.
            getPortDetails(obj);
            getPortinitiatorDetails(obj);
            getHostGroupDeatils(obj);
            getHostDetails(obj);
            getDriveDetails(obj);
        }
        return obj;
    }

    /**
     * Sends two GETs: version, then cluster. raidinfoobj is created before the cluster reply is
     * checked, so getStoragePoolDetails can still write totals onto it even though it is
     * registered only when the cluster reply is non-null. The version reply is returned, and it
     * decides whether the caller continues.
     */
    private String getArrayDetails(StorageObject obj) {
        try {

            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            String arrayDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "v1.3/version", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(arrayDetails);
            raidinfoobj = new RaidComponent();
            if (arrayDetails != null) {
                Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                raidinfoobj.version = storageApiUtil.getStringFromMap(dataMap, "version");
            }
            String clusterDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cluster/queryManageCluster", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(clusterDetails);
            if (clusterDetails != null) {
                Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(clusterDetails));

                // The array's id is set to the cluster name, so the array is registered under that
                // name.
                raidinfoobj.model = "Fusion Storage";
                raidinfoobj.name = storageApiUtil.getStringFromMap(dataMap, "clusterName");
                raidinfoobj.id = raidinfoobj.name;
                raidinfoobj.manufacturer = "Huawei";
                raidinfoobj.vendor = "Huawei";
                obj.registerComponent(raidinfoobj.id, raidinfoobj);
                // The cluster reply's "nodeInfo" list supplies the node components, so nodes are
                // registered only when the cluster call succeeds.
                getNodeDetails(obj, storageApiUtil.getListFromMap(dataMap, "nodeInfo"));
            }
            getStoragePoolDetails(obj, raidinfoobj);
            return arrayDetails;
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }

    }

    /**
     * Registers one node per entry in the list, using its management IP as both name and id. Disk
     * slot, serial and type are read from the nested "diskInfo" object, and the type code is
     * translated through FUSIONDISKTYPE. Because the try surrounds the loop, a failure on one node
     * skips all nodes after it.
     */
    private void getNodeDetails(StorageObject obj, List nodeDetails) {
        try {
            if (nodeDetails != null) {
                for (int i = 0; i < nodeDetails.size(); i++) {
                    Map map = storageApiUtil.getMapFromList(nodeDetails, i);
                    NodeComponent nodeInfo = new NodeComponent();
                    nodeInfo.name = storageApiUtil.getStringFromMap(map, "nodeMgrIp");
                    nodeInfo.id = nodeInfo.name;
                    Map additionaldata = new HashMap();

                    additionaldata.put("zkRole", storageApiUtil.getStringFromMap(map, "zkRole"));
                    additionaldata.put("nodeMgrIp", storageApiUtil.getStringFromMap(map, "nodeMgrIp"));
                    Map diskMap = storageApiUtil.getMapFromMap(map, "diskInfo");
                    additionaldata.put("diskSlot", storageApiUtil.getStringFromMap(diskMap, "diskSlot"));
                    additionaldata.put("Serial Number", storageApiUtil.getStringFromMap(diskMap, "diskSn"));
                    additionaldata.put("diskType", HuaweiConstants.FUSIONDISKTYPE.get(storageApiUtil.getStringFromMap(diskMap, "diskType")));

                    nodeInfo.additionalData = additionaldata;
                    obj.registerComponent(nodeInfo.id, nodeInfo);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Posts poolId with pageNum 1 and pageSize 1000, so at most one page of up to 1000 volumes per
     * pool is read. It returns the number of volumes registered. A failure part-way returns the
     * count reached so far and records a parser exception.
     */
    private int getVolumeDetails(StorageObject obj, String poolid, String poolName) {
        int toreturn = 0;
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            Map credentialMap = new HashMap();
            credentialMap.put("poolId", poolid);
            credentialMap.put("pageNum", 1);
            credentialMap.put("pageSize", 1000);
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String volumeDetails = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "v1.3/volume/list", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(volumeDetails);
            if (volumeDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "volumeList");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        VolumeComponent volumeobj = new VolumeComponent();
                        volumeobj.id = storageApiUtil.getStringFromMap(map, "volId");
                        volumeobj.name = storageApiUtil.getStringFromMap(map, "volName");
                        // volSize is scaled by 1000 * 1000; for example, 2048 becomes
                        // "2048000000". A missing volSize makes Long.parseLong throw, and the
                        // outer catch then ends the loop.
                        volumeobj.totalCapacity = "" + ((Long.parseLong(storageApiUtil.getStringFromMap(map, "volSize"))) * 1000 * 1000);
                        volumeobj.parentName = poolName;
                        String creationTime = storageApiUtil.getStringFromMap(map, "created");
                        // The local try keeps a bad "created" value from dropping the volume; the
                        // volume is still registered, just without a creation time.
                        try {
                            if (creationTime != null) {
                                volumeobj.creationTime = "" + ReportUtil.getInstance().formatDefaultTime(Long.parseLong(creationTime));
                            }
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
                        }
                        Map additionaldata = new HashMap();

                        additionaldata.put("wwn", storageApiUtil.getStringFromMap(map, "wwn"));
                        additionaldata.put("encrypted", storageApiUtil.getStringFromMap(map, "encrypted"));
                        additionaldata.put("volType", HuaweiConstants.FUSIONVOLUMETYPE.get(storageApiUtil.getStringFromMap(map, "volType")));

                        volumeobj.additionalData = additionaldata;
                        // Volumes are registered under their name, not under volId.
                        obj.registerComponent(volumeobj.name, volumeobj);
                        toreturn++;
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
        }
        return toreturn;
    }

    /**
     * Registers each host using the reply's "id" as both name and id, and copies the management,
     * storage and platform fields. The group is the first map entry whose stored host list
     * contains an element equal to that id. Because HashMap iteration order is unspecified, which
     * group wins is undefined when a host appears in several.
     */
    private void getHostDetails(StorageObject obj) {
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            String hostDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "server/queryAllHost", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostDetails);
            if (hostDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hostInfoList");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        HostComponent hostobj = new HostComponent();
                        hostobj.name = storageApiUtil.getStringFromMap(map, "id");
                        hostobj.id = storageApiUtil.getStringFromMap(map, "id");
                        Map additionaldata = new HashMap();

                        additionaldata.put("ManagementIP", storageApiUtil.getStringFromMap(map, "manageIp"));
                        additionaldata.put("storageIp", storageApiUtil.getStringFromMap(map, "storageIp"));
                        additionaldata.put("serverPlatform", storageApiUtil.getStringFromMap(map, "serverPlatform"));
                        additionaldata.put("serverType", storageApiUtil.getStringFromMap(map, "serverType"));
                        additionaldata.put("Cabinet", storageApiUtil.getStringFromMap(map, "rackId"));
                        additionaldata.put("fsaVersion", storageApiUtil.getStringFromMap(map, "fsaVersion"));

                        Set<Map.Entry<String, List>> set = hostgroupvshostNames.entrySet();
                        for (Map.Entry<String, List> entry : set) {
                            if (entry.getValue().contains(hostobj.name)) {
                                hostobj.hostGroup = entry.getKey();
                                break;
                            }
                        }

                        hostobj.additionalData = additionaldata;
                        obj.registerComponent(hostobj.id, hostobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
    }

    /**
     * For each group in "groupList", two further POSTs run: one collects the LUN names into
     * LunsUsed, and the other caches the group's host list and stores its size as hostcount. Then
     * the group is registered under its name.
     */
    private void getHostGroupDeatils(StorageObject obj) {
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            String hostgroupsDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "v1.3/hostGroup/list", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(hostgroupsDetails);
            if (hostgroupsDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostgroupsDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "groupList");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        HostGroupComponent hostgroupobj = new HostGroupComponent();
                        hostgroupobj.id = storageApiUtil.getStringFromMap(map, "hostGroupName");
                        hostgroupobj.name = storageApiUtil.getStringFromMap(map, "hostGroupName");

                        Map additionaldata = new HashMap();

                        try {
                            // A missing or non-numeric createTime is caught here, so the group is
                            // still registered without that field.
                            additionaldata.put("createTime", ReportUtil.getInstance().formatDefaultTime(Long.parseLong(storageApiUtil.getStringFromMap(map, "createTime"))));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
                        }

                        // The return value is not used. This call writes LunsUsed straight into
                        // additionaldata.
                        getHostGroupvsLUNDeatils(obj, hostgroupobj.name, additionaldata);
                        additionaldata.put("hostcount", getHostGroupvsHOSTDeatils(obj, hostgroupobj.name));

                        hostgroupobj.additionalData = additionaldata;
                        obj.registerComponent(hostgroupobj.id, hostgroupobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
        }
    }

    /**
     * Joins the "lunName" of every entry in "lunList" with " , ". For example, names a and b give
     * "a , b". An empty list stores an empty string, while a null list or a failed request leaves
     * LunsUsed unset.
     */
    private int getHostGroupvsLUNDeatils(StorageObject obj, String hostgroupName, Map additionaldata) {
        int toreturn = 0;
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            Map credentialMap = new HashMap();
            credentialMap.put("hostGroupName", hostgroupName);
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String hostvsLUN = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "v1.3/hostGroup/lun/list", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(hostvsLUN);
            if (hostvsLUN != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostvsLUN));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "lunList");
                if (tempArray != null) {
                    StringBuilder sb = new StringBuilder();

                    String prefix = "";
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);

                        sb.append(prefix);
                        sb.append(storageApiUtil.getStringFromMap(map, "lunName"));
                        prefix = " , ";
                    }
                    additionaldata.put("LunsUsed", sb.toString());
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
        }
        return toreturn;
    }

    /**
     * Posts the group name, caches the returned "hostList" under that name for getHostDetails, and
     * returns its size. A null list or any failure returns 0 and caches nothing. A repeated group
     * name overwrites the earlier list.
     */
    private int getHostGroupvsHOSTDeatils(StorageObject obj, String hostgroupName) {
        int toreturn = 0;
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            Map credentialMap = new HashMap();
            credentialMap.put("hostGroupName", hostgroupName);
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String hostvsLUN = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "v1.3/hostGroup/host/list", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(hostvsLUN);
            if (hostvsLUN != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostvsLUN));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hostList");
                if (tempArray != null) {
                    hostgroupvshostNames.put(hostgroupName, tempArray);
                    toreturn = tempArray.size();
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
        return toreturn;
    }

    /**
     * Posts an empty JSON object to the iSCSI port query and registers each entry of "portList",
     * using the port name as id, name and moName. The chap status code is translated through
     * FUSIONCHAPSTATUS.
     */
    private void getPortDetails(StorageObject obj) {
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            Map credentialMap = new HashMap();

            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String portDetails = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "iscsi/queryPortInfo", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(portDetails);
            if (portDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "portList");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        PortComponent portobj = new PortComponent();
                        portobj.name = storageApiUtil.getStringFromMap(map, "portName");
                        portobj.id = storageApiUtil.getStringFromMap(map, "portName");

                        portobj.moName = portobj.name;
                        Map additionaldata = new HashMap();
                        try {
                            // A bad createTime is logged here and the port is still registered.
                            additionaldata.put("createTime", ReportUtil.getInstance().formatDefaultTime(Long.parseLong(storageApiUtil.getStringFromMap(map, "createTime"))));
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
                        }
                        additionaldata.put("chapStatus", HuaweiConstants.FUSIONCHAPSTATUS.get(storageApiUtil.getStringFromMap(map, "chapStatus")));

                        portobj.additionalData = additionaldata;
                        // The registration key is the id followed by portobj.type, which this
                        // method never sets, so the key uses PortComponent's default value for
                        // type.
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
     * Posts an empty JSON object to the port list endpoint and registers each entry of "data" by
     * its uppercase "ID" key, with PARENTNAME stored as the host. The chap status here is
     * translated through FUSIONCHAPISENABLED, not the table used for iSCSI ports.
     */
    private void getPortinitiatorDetails(StorageObject obj) {
        try {

            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;

            Map credentialMap = new HashMap();

            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String portinitiatorDetails = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "v1.3/port/list", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(portinitiatorDetails);
            if (portinitiatorDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(portinitiatorDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");

                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        PortConnectionComponent portobj = new PortConnectionComponent();
                        portobj.portName = storageApiUtil.getStringFromMap(map, "NAME");
                        portobj.id = storageApiUtil.getStringFromMap(map, "ID");
                        Map additionaldata = new HashMap();
                        additionaldata.put("host", storageApiUtil.getStringFromMap(map, "PARENTNAME"));
                        additionaldata.put("chapStatus", HuaweiConstants.FUSIONCHAPISENABLED.get(storageApiUtil.getStringFromMap(map, "chapStatus")));
                        additionaldata.put("ISFREE", storageApiUtil.getStringFromMap(map, "ISFREE"));
                        portobj.additionalData = additionaldata;
                        obj.registerComponent(portobj.id, portobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
        }
    }

    /**
     * The reply's "disks" object maps each key to a list of disks, and that key becomes the disk's
     * parentName and id prefix. For example, key n1 with devEsn X9 gives id "n1_SN_X9" and name
     * devName + "_n1_SN_X9". getDiskID builds the same id, which is how metric values line up with
     * these disks.
     */
    private void getDriveDetails(StorageObject obj) {
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "resource/queryAllDisk", builder.requestHeader, builder.timeout, builder.localContext, true);
            if (driveDetails != null) {
                int count = 0;
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
                Map tempdiskArray = storageApiUtil.getMapFromMap(dataContainerMap, "disks");
                Set<Map.Entry<String, List>> set = tempdiskArray.entrySet();

                for (Map.Entry<String, List> entry : set) {
                    List tempArray = entry.getValue();
                    if (tempArray != null) {
                        for (int i = 0; i < tempArray.size(); i++) {

                            Map map = storageApiUtil.getMapFromList(tempArray, i);
                            DiskComponent diskobj = new DiskComponent();
                            diskobj.id = entry.getKey() + "_SN_" + storageApiUtil.getStringFromMap(map, "devEsn");
                            diskobj.name = storageApiUtil.getStringFromMap(map, "devName") + "_" + diskobj.id;
                            diskobj.healthStatus = HuaweiConstants.DISKSTATUS.get(storageApiUtil.getStringFromMap(map, "devStatus"));
                            diskobj.diskType = HuaweiConstants.FUSIONDISKTYPE.get(storageApiUtil.getStringFromMap(map, "devType"));
                            diskobj.id = entry.getKey() + "_SN_" + storageApiUtil.getStringFromMap(map, "devEsn");
                            // Capacities are scaled by 1000 * 1000. A devUsedCapacity of -1 is
                            // stored as used "0". For example, total 100 and used 40 give raw
                            // 100000000, used 40000000 and free 60000000.
                            diskobj.rawCapacity = "" + ((Long.parseLong(storageApiUtil.getStringFromMap(map, "devTotalCapacity"))) * 1000 * 1000);
                            String used = storageApiUtil.getStringFromMap(map, "devUsedCapacity");
                            if ("-1".equals(used)) {
                                diskobj.usedCapacity = "0";
                            } else {
                                diskobj.usedCapacity = "" + ((Long.parseLong(storageApiUtil.getStringFromMap(map, "devUsedCapacity"))) * 1000 * 1000);
                            }
                            if (diskobj.rawCapacity != null && diskobj.usedCapacity != null) {
                                diskobj.freeCapacity = "" + (Long.parseLong(diskobj.rawCapacity) - (Long.parseLong(diskobj.usedCapacity)));
                            }
                            diskobj.moName = diskobj.id;
                            diskobj.serialNumber = storageApiUtil.getStringFromMap(map, "devEsn");
                            List<Map> poolist = storageApiUtil.getListFromMap(map, "devPools");
                            String prefix = "";
                            StringBuilder sb = new StringBuilder();
                            // A missing devPools leaves the associated pool list empty.
                            if (poolist != null) {
                                // Pool names are joined with " , ". For example, pools p1 and p2
                                // give "p1 , p2".
                                for (Map poolmap : poolist) {
                                    sb.append(prefix);
                                    sb.append(poolmap.get("poolName"));
                                    prefix = " , ";
                                }
                            }
                            diskobj.associtedPool = sb.toString();
                            diskobj.parentName = entry.getKey();
                            obj.registerComponent(diskobj.id, diskobj);
                            count++;
                        }

                    }
                }

                // The count is written only after every disk has been parsed. An exception
                // part-way jumps to the catch and leaves noOfDrives unset.
                raidinfoobj.noOfDrives = "" + count;

            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each pool, then fetches its volumes and snapshots, and adds its capacities into
     * array totals. For example, pools with totals 10 and 20 and used 4 and 5 give raw 30000000,
     * used 9000000 and free 21000000. When the reply or its list is null, the totals are written
     * as "0". An exception inside the loop skips writing the totals.
     */
    private void getStoragePoolDetails(StorageObject obj, RaidComponent raidinfoobj) {
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            String storagepoolDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cluster/storagepool/queryStoragePool", builder.requestHeader, builder.timeout, builder.localContext, true);
            out.fine(storagepoolDetails);
            long totalCapacity = 0;
            long freeCapacity = 0;
            long usedCapacity = 0;
            if (storagepoolDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "storagePools");
                if (tempArray != null) {

                    for (int i = 0; i < tempArray.size(); i++) {

                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        StoragePoolComponent poolobj = new StoragePoolComponent();
                        poolobj.name = storageApiUtil.getStringFromMap(map, "poolName");
                        poolobj.id = storageApiUtil.getStringFromMap(map, "poolId");
                        // A missing totalCapacity or usedCapacity makes parseLong throw, and the
                        // outer catch then stops all remaining pools.
                        long temptotalCapacity = Long.parseLong(storageApiUtil.getStringFromMap(map, "totalCapacity")) * 1000 * 1000;
                        poolobj.totalCapacity = "" + temptotalCapacity;
                        totalCapacity = totalCapacity + temptotalCapacity;
                        long tempusedCapacity = Long.parseLong(storageApiUtil.getStringFromMap(map, "usedCapacity")) * 1000 * 1000;
                        usedCapacity = usedCapacity + tempusedCapacity;
                        poolobj.usedCapacity = "" + tempusedCapacity;
                        if (poolobj.totalCapacity != null && poolobj.usedCapacity != null) {
                            long tempfreecapacity = Long.parseLong(poolobj.totalCapacity) - Long.parseLong(poolobj.usedCapacity);
                            freeCapacity = freeCapacity + tempfreecapacity;
                            poolobj.freeCapacity = "" + tempfreecapacity;
                        }
                        Map additionaldata = new HashMap();

                        // allocatedCapacity and thinRate are copied unscaled, unlike the three
                        // capacity fields above.
                        additionaldata.put("allocatedCapacity", storageApiUtil.getStringFromMap(map, "allocatedCapacity"));
                        additionaldata.put("thinRate", storageApiUtil.getStringFromMap(map, "thinRate"));
                        additionaldata.put("Redundancy", storageApiUtil.getStringFromMap(map, "replicationFactor"));
                        additionaldata.put("RedundancyPolicy", storageApiUtil.getStringFromMap(map, "redundancyPolicy"));

                        int volumecount = 0;
                        try {
                            volumecount = getVolumeDetails(obj, poolobj.id, poolobj.name);
                            poolobj.no_volumes = "" + volumecount;
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                        }
                        try {
                            // The snapshot count is stored as an Integer under the key
                            // "Snapshotcout".
                            int snapshotcountCount = getSnapshotDetails(obj, poolobj.id, poolobj.name);
                            additionaldata.put("Snapshotcout", snapshotcountCount);
                        } catch (Exception e) {
                            out.throwing(e);
                            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                        }
                        poolobj.additionalData = additionaldata;
                        obj.registerComponent(poolobj.id, poolobj);

                    }
                }

            }
            raidinfoobj.rawCapacity = "" + totalCapacity;
            raidinfoobj.configuredCapacity = "" + totalCapacity;
            raidinfoobj.usedCapacity = "" + usedCapacity;
            raidinfoobj.freeCapacity = "" + freeCapacity;
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    /**
     * Posts poolId with pageNum 1 and pageSize 1000, so at most 1000 snapshots per pool are read.
     * It returns the number registered. Any parse failure ends the loop, keeps the count reached
     * so far and records a snapshot parser exception.
     */
    private int getSnapshotDetails(StorageObject obj, String poolid, String poolName) {
        int toreturn = 0;
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;
            Map credentialMap = new HashMap();
            credentialMap.put("poolId", poolid);
            credentialMap.put("pageNum", 1);
            credentialMap.put("pageSize", 1000);
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String snapshotDetails = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "v1.3/snapshot/list", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(snapshotDetails);
            if (snapshotDetails != null) {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(snapshotDetails));
                List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "snapshotList");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = storageApiUtil.getMapFromList(tempArray, i);
                        SnapshotComponent snapobj = new SnapshotComponent();
                        snapobj.name = storageApiUtil.getStringFromMap(map, "snapshotName");
                        snapobj.id = storageApiUtil.getStringFromMap(map, "snapshotId");
                        snapobj.parentName = poolName;
                        //seconds to milliseconds
                        snapobj.creationTime = "" + (Long.parseLong(storageApiUtil.getStringFromMap(map, "createTime"))) * 1000;
                        // Capacity in MB.
                        snapobj.size = "" + ((Long.parseLong(storageApiUtil.getStringFromMap(map, "snapshotSize"))) * 1000 * 1000);
                        // The PARENTTYPE string is mapped to the parent's component type. If the
                        // lookup misses, parentComponentType keeps its default.
                        Object type = HuaweiConstants.PARENTTYPE.get(storageApiUtil.getStringFromMap(map, "PARENTTYPE"));
                        // The looked-up value is cast to Integer. A value of any other type throws
                        // ClassCastException, which the outer catch turns into the end of the
                        // loop.
                        if (type != null) {
                            snapobj.parentComponentType = ((Integer) type).intValue();
                        }
                        Map additionaldata = new HashMap();
                        additionaldata.put("wwn", storageApiUtil.getStringFromMap(map, "wwn"));
                        additionaldata.put("Encrypted", HuaweiConstants.FUSIONSNAPSHOTENCRYPTION.get(storageApiUtil.getStringFromMap(map, "encrypted")));
                        snapobj.additionalData = additionaldata;
                        obj.registerComponent(snapobj.id, snapobj);
                        toreturn++;
                    }
                }

            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
        }
        return toreturn;
    }

    /**
     * Sends each polled item's name to monitordetails, which appends results to one shared list.
     * The try is inside the loop, so an element that is not a PolledData, or any other failure, is
     * recorded and the remaining items still run.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {

        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList();
        while (iter.hasNext()) {
            try {
                PolledData key = (PolledData) iter.next();
                String monitor = key.getName();
                monitordetails(monitor, storageDataCollectionObject);
            } catch (Exception e) {
                out.throwing(e);
                exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * Fetches disks only while diskIndicatorObject is empty. It maps each id, built like
     * getDriveDetails as key_SN_devEsn, to devName_devEsn_key. For example, key n1, devName sda
     * and devEsn X9 map "n1_SN_X9" to "sda_X9_n1". The cached id list is returned, and it is still
     * empty if no fetch has succeeded.
     */
    private List getDiskID() {
        if (diskIndicatorObject.isEmpty()) {
            try {
                Properties requestHeader = new Properties();
                requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
                requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
                builder.requestHeader = requestHeader;
                String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "resource/queryAllDisk", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(driveDetails);
                Map<String, String> diskList = new HashMap();
                List diskListid = new ArrayList();

                if (driveDetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
                    Map tempdiskArray = storageApiUtil.getMapFromMap(dataContainerMap, "disks");
                    Set<Map.Entry<String, List>> set = tempdiskArray.entrySet();

                    for (Map.Entry<String, List> entry : set) {
                        List tempArray = entry.getValue();
                        if (tempArray != null) {
                            for (int i = 0; i < tempArray.size(); i++) {
                                Map map = storageApiUtil.getMapFromList(tempArray, i);

                                diskList.put(entry.getKey() + "_SN_" + storageApiUtil.getStringFromMap(map, "devEsn"), storageApiUtil.getStringFromMap(map, "devName") + "_" + storageApiUtil.getStringFromMap(map, "devEsn") + "_" + entry.getKey());
                                diskListid.add(entry.getKey() + "_SN_" + storageApiUtil.getStringFromMap(map, "devEsn"));
                            }

                        }
                    }
                }
                if (!(diskList.isEmpty())) {
                    diskIndicatorObject = diskList;
                    diskIndiactorList = diskListid;
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return diskIndiactorList;
    }

    /**
     * Fetches pools only while pollIndicatorObject is empty, mapping poolId to poolName and
     * listing ids in reply order. A failed or empty reply leaves both caches unchanged, and the
     * earlier id list is returned.
     */
    private List getStoragePoolIDS() {
        if (pollIndicatorObject.isEmpty()) {
            try {
                Properties requestHeader = new Properties();
                requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
                requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
                builder.requestHeader = requestHeader;
                String storagepoolDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cluster/storagepool/queryStoragePool", builder.requestHeader, builder.timeout, builder.localContext, true);
                out.fine(storagepoolDetails);
                Map<String, String> poolList = new HashMap();
                List poolListid = new ArrayList();
                if (storagepoolDetails != null) {
                    Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
                    List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "storagePools");
                    if (tempArray != null) {

                        for (int i = 0; i < tempArray.size(); i++) {

                            Map map = storageApiUtil.getMapFromList(tempArray, i);

                            poolList.put(storageApiUtil.getStringFromMap(map, "poolId"), storageApiUtil.getStringFromMap(map, "poolName"));
                            poolListid.add(storageApiUtil.getStringFromMap(map, "poolId"));
                        }
                    }

                }
                if (!(poolList.isEmpty())) {
                    pollIndicatorObject = poolList;
                    poolIndiactorList = poolListid;
                }
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        return poolIndiactorList;
    }

    /**
     * Builds one record for the monitor. For each metric key whose FUSION_DATAPARSERMAPPER value
     * equals the monitor, it adds each entity's first sample "itemvalue", labelled with
     * objectType's name for that entity id. For example, entity n1_SN_X9 with itemvalue 12 is
     * added as sda_X9_n1 with 12. Null or empty data adds nothing.
     */
    public List<StorageDataCollectionObject> parserequest(Map<String, Map<String, List<Map<String, String>>>> data, String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, Map<String, String> objectType) {
        if (data != null) {

            if (!data.isEmpty()) {

                StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);

                try {

                    // When the monitor is not a value of the mapper, the loop is skipped but the
                    // record is still added, with no values.
                    if (HuaweiConstants.FUSION_DATAPARSERMAPPER.containsValue(monitor)) {
                        Set<Map.Entry<String, Map<String, List<Map<String, String>>>>> diskset = data.entrySet();
                        for (Map.Entry<String, Map<String, List<Map<String, String>>>> entry : diskset) {
                            String diskmonitor = entry.getKey();
                            if (monitor.equals(HuaweiConstants.FUSION_DATAPARSERMAPPER.get(diskmonitor))) {
                                Set<Map.Entry<String, List<Map<String, String>>>> monitoredvalues = entry.getValue().entrySet();

                                for (Map.Entry<String, List<Map<String, String>>> values : monitoredvalues) {
                                    List<Map<String, String>> dataset = values.getValue();
                                    // An empty sample list throws here, and the catch then drops
                                    // the whole record for this monitor.
                                    Map temp = dataset.get(0);
                                    obj.addMapToList(objectType.get(values.getKey()), temp.get("itemvalue"));
                                }
                            }
                        }
                    }
                    storageDataCollectionObject.add(obj);
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());
                }
            }
        }
        return storageDataCollectionObject;
    }

    /**
     * One POST returns POOL_METRICS for every cached pool id, and the reply is stored only when it
     * is non-empty. Later calls return the stored map, which is an empty map if no fetch has
     * succeeded.
     */
    public Map<String, Map<String, List<Map<String, String>>>> getStoragePooldataCollectionDetails() {
        if (poolData.isEmpty()) {
            List poolIds = getStoragePoolIDS();

            if (poolIds != null) {
                if (!poolIds.isEmpty()) {

                    Map<String, Map<String, List<Map<String, String>>>> dataList = getDataCollectionDetails("pool", poolIds, HuaweiConstants.FUSION_DATACOLLECTOR.get("POOL_METRICS"));
                    if (dataList != null) {
                        if (!dataList.isEmpty()) {
                            poolData = dataList;
                        }
                    }
                }

            }
        }
        return poolData;
    }

    /**
     * Same as the pool version, but for disk ids and DISK_METRICS. Its result is stored only when
     * the reply is non-empty, so a failed fetch is retried on the next call.
     */
    public Map<String, Map<String, List<Map<String, String>>>> getDiskdataCollectionDetails() {
        if (diskData.isEmpty()) {
            List diskIDs = getDiskID();
            if (diskIDs != null) {
                if (!diskIDs.isEmpty()) {
                    Map dataList = getDataCollectionDetails("disk", diskIDs, HuaweiConstants.FUSION_DATACOLLECTOR.get("DISK_METRICS"));

                    if (dataList != null) {
                        if (!dataList.isEmpty()) {
                            diskData = dataList;
                        }
                    }
                }
            }
        }
        return diskData;
    }

    /**
     * Posts entityType, the id list, the metric list, interval 1 and duration 2 to the recent-data
     * query, and returns the reply's "datas" map. It returns null for a null reply or for any
     * failure, and records a monitor exception on failure.
     */
    public Map getDataCollectionDetails(String type, List entityvalue, List metric) {
        try {
            Properties requestHeader = new Properties();
            requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            builder.requestHeader = requestHeader;

            Map credentialMap = new HashMap();
            credentialMap.put("entityType", type);
            credentialMap.put("entity", entityvalue);
            credentialMap.put("metric", metric);
            credentialMap.put("interval", 1);
            credentialMap.put("duration", 2);
            StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
            String performancedata = storageApiUtil.sendPOST(builder.url + builder.urlPrefix + "pm/queryRecentPmsData", requestHeader, builder.timeout, entity, builder.localContext, true);
            out.fine(performancedata);
            if (performancedata == null) {
                return null;
            } else {
                Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(performancedata));

                return storageApiUtil.getMapFromMap(dataContainerMap, "datas");
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return null;

    }

    /**
     * Sends a GET for the given numeric object type and returns the reply's "data" list. It builds
     * no header of its own and sends builder.requestHeader as the last request left it.
     */
    public List getDataCollectionDetails(long type) {
        try {
            String performancedata = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "performance_data?object_type=" + type, builder.requestHeader, builder.timeout, builder.localContext, true);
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
        }
        return null;

    }

    /**
     * Finds the first collector whose monitor list contains this name. findFirst follows the
     * iteration order of FUSION_DATACOLLECTORVSMONITOR's entry set, and that order decides the
     * result when a name appears under two collectors.
     */
    private List<StorageDataCollectionObject> monitordetails(String monitor, List<StorageDataCollectionObject> storageDataCollectionObject) {

        String collector = HuaweiConstants.FUSION_DATACOLLECTORVSMONITOR.entrySet().stream()
                .filter(monitortype -> monitortype.getValue()
                .stream()
                .filter(monitorvalue -> {
                    return monitor.equals(monitorvalue);
                }).count() > 0)
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);

        // A switch on a null String would throw, so this check is needed. An unknown name, or a
        // collector other than the two handled below, returns the list unchanged.
        if (collector != null) {
            switch (collector) {
                case "POOL_METRICS": {
                    Map<String, Map<String, List<Map<String, String>>>> data = getStoragePooldataCollectionDetails();
                    // The pool map turns pool ids into pool names, so values are labelled by name.
                    return parserequest(data, monitor, storageDataCollectionObject, pollIndicatorObject);
                }
                case "DISK_METRICS": {
                    Map<String, Map<String, List<Map<String, String>>>> data = getDiskdataCollectionDetails();
                    return parserequest(data, monitor, storageDataCollectionObject, diskIndicatorObject);
                }

            }

        }
        return storageDataCollectionObject;

    }

    /**
     * Every request path is built as builder.url + this prefix + an endpoint.
     */
    private void setUrlPrefix() {
        builder.urlPrefix = "/dsware/service/";
    }

    /**
     * Lists the sessions at /api/v2/aa/sessions, which has no urlPrefix, and picks the one whose
     * "ip" equals the address from InetAddress.getLocalHost. The loop does not break, so the last
     * match wins. That session is then deleted. A reply without a "data" list throws, and the
     * catch records it as a monitor exception.
     */
    public void closeConnection() {
        try {
            String currentSession = storageApiUtil.sendGET(builder.url + "/api/v2/aa/sessions", builder.requestHeader, builder.timeout, builder.localContext, true);

            if (currentSession != null) {
                String local_ip = InetAddress.getLocalHost().getHostAddress();
                String sessionId = null;
                Map currSessionMap = apiUtil.JSONObjectToMap(new JSONObject(currentSession));
                List dataList = storageApiUtil.getListFromMap(currSessionMap, "data");
                for (int i = 0; i < dataList.size(); i++) {
                    Map dataMap = storageApiUtil.getMapFromList(dataList, i);
                    //Checking the session is created by the current client m/c
                    String clientIp = storageApiUtil.getStringFromMap(dataMap, "ip");
                    if (local_ip != null && local_ip.equals(clientIp)) {
                        sessionId = storageApiUtil.getStringFromMap(dataMap, "id");
                    }

                }
                // Destroying the Session created for polling the monitors
                if (sessionId != null) {
                    storageApiUtil.sendDelete(builder.url + "/api/v2/aa/sessions" + "/" + sessionId, builder.requestHeader, null, builder.timeout, builder.localContext, true, null, null, null);
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addMonitorException(ex.getMessage());

        }
    }


}
