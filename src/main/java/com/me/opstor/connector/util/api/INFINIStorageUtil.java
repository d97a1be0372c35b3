/*
 * Collects inventory and performance counters from a storage array through its REST API, rooted at
 * /api/rest/, and converts the JSON replies into framework components and data-collection objects.
 * getConnection stores the credentials, JSON header, HTTP context with its cookie store and URL
 * prefix on the shared builder, and every later request reads them from there. getStorageObject
 * walks the system, consistency-group, component, volume, cluster, filesystem, host, port,
 * initiator, drive and pool endpoints in a fixed order, because some parsers read state an earlier
 * one left in instance fields. getPerformanceMonitors records the requested monitor names, creates
 * metric filters and collectors per protocol type, and reads one sample per collected field. Each
 * parser catches its own failures and records them on the shared StorageException, so one failing
 * endpoint does not stop the next.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.PortConnectionComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.INFINIDATConstants;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * Instance fields act as caches and hand-offs between the parsers, and no method here clears them.
 * A second call on the same instance therefore reuses the cached components and protocol lists,
 * keeps earlier monitor names, and appends to the collector list.
 */
public class INFINIStorageUtil {

    /**
     * Shared error sink from the caller; each parser adds a parser, critical or monitor entry here
     * and carries on instead of throwing.
     */
    private StorageException exception = null;
    /**
     * Turns reply JSON into maps and request maps into JSON bodies.
     */
    private APIUtil apiUtil = APIUtil.getInstance();
    /**
     * Array-level component built by getArrayDetails. getvolumeGroupDetails reads its name to
     * build group ids, and getDriveDetails writes the drive count into it, so it must be set
     * before either runs.
     */
    private RaidComponent raidinfoobj;
    /**
     * Cluster id to the raw cluster JSON map, filled by getClusterDetails and looked up by
     * host_cluster_id in getHostDetails.
     */
    Map<String,Map>clusterdata=new HashMap();
    /**
     * Consistency-group id to group name for every non-snapshot group seen by
     * getvolumeGroupDetails.
     */
    Map<String,String>cgGroupdata=new HashMap();
    /**
     * Protocol type (NAS or SAN) to the metric filter id the array returned for it.
     */
    Map<String,Long>filterMap=new HashMap();
    /**
     * Ids of the metric collectors created so far; getCollectorData polls each one in list order.
     */
    List<Long> collectorMap=new ArrayList<>();
    /**
     * Filter id to the collector field names chosen for it, sent as collected_fields when the
     * collector is created.
     */
    Map<Long,List>filterToCollectorFieldMapping=new HashMap<>();
    /**
     * Values of the protocol filter field from metrics/available_fields; while this or
     * protocolType is empty, getAvailableFields requests the endpoint again.
     */
    List protocolList=new ArrayList();
    /**
     * Values of the protocol_type filter field; createDataCollector requests NAS and SAN filters
     * only when the matching value appears here.
     */
    List protocolType=new ArrayList();
    /**
     * Cached result object of the components endpoint, holding the nodes, fc_ports and enclosures
     * lists.
     */
    Map components=new HashMap();
    /**
     * Monitor names taken from the polled data; getAvailableFilteredFields keeps only collector
     * fields that map back to a name in this list.
     */
    List monitorList=new ArrayList();

    private StorageAPIUtil storageApiUtil = null;
    StorageInstanceBuilder builder;
    private final SANLogger out = new SANLogger(FusionStorageUtil.class.getName());

    private INFINIStorageUtil() {

    }

    /**
     * Keeps the caller's builder, error sink and HTTP helper; a null builder leaves the builder
     * field unset.
     */
    public INFINIStorageUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            if (instbuilder != null) {
                this.builder = instbuilder;
            }
            this.exception = exception;
            this.storageApiUtil = storageAPIUtil;
        } catch (Exception e) {
            out.throwing(e);
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }

    /**
     * Prepares the HTTP session on the builder and probes the system endpoint, returning the
     * array's version string. Returns null both on a null reply, reported as an authentication
     * failure, and on any exception, reported with its message.
     */
    public String getConnection() {
        try {
            String username = this.builder.deviceProps.getProperty("username");
            String password = this.builder.deviceProps.getProperty("password");
            Properties requestHeader = new Properties();
            requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
            // The credentials are registered for AuthScope.ANY, so they apply to any host, port
            // and realm the requests reach.
            this.builder.provider = new BasicCredentialsProvider();
            UsernamePasswordCredentials up = new UsernamePasswordCredentials(username, password);
            this.builder.provider.setCredentials(AuthScope.ANY, up);
            this.builder.requestHeader = requestHeader;
            // A fresh cookie store is bound to the context under the http.cookie-store attribute
            // that HttpClient reads, so cookies the array returns can be sent back on later
            // requests that pass this context.
            this.builder.localContext = new BasicHttpContext();
            this.builder.cookieStore = new BasicCookieStore();
            this.builder.localContext.setAttribute("http.cookie-store", this.builder.cookieStore);
            // Must run before the request below: each URL is built by joining the base URL, this
            // prefix and a resource name such as system, with no separators added.
            this.setUrlPrefix();
            String response = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "system", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            // A null reply from sendGET is treated as failed authentication.
            if (response == null) {
                this.exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
                return null;
            }
            // The version lies under the top-level result object.
            Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
            Map resultmap = this.storageApiUtil.getMapFromMap(dataContainerMap, "result");
            return this.storageApiUtil.getStringFromMap(resultmap, "version");
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
        return null;
    }

    /**
     * Builds the full inventory. The system request acts as a gate: when getArrayDetails returns
     * null, no other endpoint is called and the object holds at most the array component.
     */
    public StorageObject getStorageObject() {
        StorageObject obj = new StorageObject(this.builder, this.exception);
        String arrayobj = this.getArrayDetails(obj);
        // The calls keep an order. Volume groups need the array name, drives need the components
        // cache that the node and FC port parsers fill, and hosts need the cluster map from
        // getClusterDetails.
        if (arrayobj != null) {
            getvolumeGroupDetails(obj);
            getNodeDetails(obj);
            getVolumeDetails(obj);
            getClusterDetails();     
            getFileSystemObject(obj);
            getHostDetails(obj);
            getFCPortDetails(obj);
            getPortinitiatorDetails(obj);
            getHostDetails(obj);
            getDriveDetails(obj);
            getStoragePoolDetails(obj);
        }
        return obj;
    }

    /**
     * Fetches the system endpoint, fills a new array component from its result object and
     * registers it. Returns the raw JSON so the caller can tell whether the request succeeded.
     */
    private String getArrayDetails(StorageObject obj) {
        try {
            String arrayDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "system", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(arrayDetails);
            // Created before the null check, so a null reply still registers an empty array
            // component and leaves raidinfoobj non-null for later parsers.
            this.raidinfoobj = new RaidComponent();

            if (arrayDetails != null) {
                Map resultMap = this.apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
                Map dataContainerMap = this.storageApiUtil.getMapFromMap(resultMap, "result");
                this.raidinfoobj.version = this.storageApiUtil.getStringFromMap(dataContainerMap, "version");
                this.raidinfoobj.model = this.storageApiUtil.getStringFromMap(dataContainerMap, "model");
                this.raidinfoobj.manufacturer = "INFINIDAT";
                this.raidinfoobj.vendor ="INFINIDAT";
                this.raidinfoobj.name = this.storageApiUtil.getStringFromMap(dataContainerMap, "name");
                this.raidinfoobj.serialNumber = this.storageApiUtil.getStringFromMap(dataContainerMap, "serial_number");
                Map capacity = this.storageApiUtil.getMapFromMap(dataContainerMap, "capacity");
                this.raidinfoobj.freeCapacity = this.storageApiUtil.getStringFromMap(capacity, "free_physical_space");
                this.raidinfoobj.rawCapacity = this.storageApiUtil.getStringFromMap(capacity, "total_physical_capacity");
                // Used capacity is total physical minus free physical: 1000 and 400 store "600". A
                // non-numeric value makes parseLong throw into the catch below, which returns null
                // and stops getStorageObject from calling the other parsers.
                if (this.raidinfoobj.freeCapacity != null && this.raidinfoobj.rawCapacity != null) {
                    this.raidinfoobj.usedCapacity = "" + (Long.parseLong(this.raidinfoobj.rawCapacity) - Long.parseLong(this.raidinfoobj.freeCapacity));
                }
                // Configured capacity mirrors the raw physical total.
                this.raidinfoobj.configuredCapacity = this.raidinfoobj.rawCapacity;
                this.raidinfoobj.additionalData = new HashMap();
                // Virtual and allocated figures go into additionalData as strings rather than into
                // typed fields.
                this.raidinfoobj.additionalData.put("free_virtual_space", this.storageApiUtil.getStringFromMap(capacity, "free_virtual_space"));
                this.raidinfoobj.additionalData.put("total_virtual_capacity", this.storageApiUtil.getStringFromMap(capacity, "total_virtual_capacity"));
                this.raidinfoobj.additionalData.put("total_allocated_physical_space", this.storageApiUtil.getStringFromMap(capacity, "total_allocated_physical_space"));
                // Operational state fields are copied unchanged from result.operational_state.
                Map OperationalState = this.storageApiUtil.getMapFromMap(dataContainerMap, "operational_state");
                this.raidinfoobj.additionalData.put("description", this.storageApiUtil.getStringFromMap(OperationalState, "description"));
                this.raidinfoobj.additionalData.put("mode", this.storageApiUtil.getStringFromMap(OperationalState, "mode"));
                this.raidinfoobj.additionalData.put("state", this.storageApiUtil.getStringFromMap(OperationalState, "state"));
                this.raidinfoobj.additionalData.put("read_only_system", this.storageApiUtil.getStringFromMap(OperationalState, "read_only_system"));
            }
            obj.registerComponent(this.raidinfoobj.id, this.raidinfoobj);
            return arrayDetails;
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
            return null;
        }
    }


    // The components response is fetched once and reused by the node, FC port and drive parsers.
private Map getComponentsDetails() {
        // A non-empty cached map is returned without a request. When the request returns null, the
        // cache keeps its previous value, which is empty on the first call, and the next caller
        // tries the endpoint again.
        try {
            if(components!=null&&!components.isEmpty()){
                return components;
            }
            String componentDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "components", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(componentDetails);
            if (componentDetails != null) {
                Map resultMap = this.apiUtil.JSONObjectToMap(new JSONObject(componentDetails));
                 // Only result is cached; callers pick the nodes, fc_ports and enclosures lists
                 // out of it.
                 components=this.storageApiUtil.getMapFromMap(resultMap, "result");
                
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
              
        }
        return components;
    }


    /**
     * Indexes every cluster in result by its id so getHostDetails can resolve a host's
     * host_cluster_id to a cluster name. A later entry with the same id replaces an earlier one.
     */
    private void getClusterDetails() {
        try {
            String clusterDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "clusters", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(clusterDetails);
            if (clusterDetails != null) {
                Map resultMap = this.apiUtil.JSONObjectToMap(new JSONObject(clusterDetails));
                List dataMap = this.storageApiUtil.getListFromMap(resultMap, "result");
                for (int i = 0; i < dataMap.size(); i++) {
                    Map map = this.storageApiUtil.getMapFromList(dataMap, i);
                    clusterdata.put(this.storageApiUtil.getStringFromMap(map, "id"),map);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
        }
    }
    
    
    /**
     * Builds volume groups from the consistency groups endpoint. getClusterDetails requests the
     * clusters endpoint separately for the host lookup.
     */
    private void getvolumeGroupDetails(StorageObject obj) {
        try {
            String clusterDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "cgs", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(clusterDetails);
            if (clusterDetails != null) {
                Map resultMap = this.apiUtil.JSONObjectToMap(new JSONObject(clusterDetails));
                List dataMap = this.storageApiUtil.getListFromMap(resultMap, "result");
                for (int i = 0; i < dataMap.size(); i++) {
                    Map map = this.storageApiUtil.getMapFromList(dataMap, i);
                    String type=this.storageApiUtil.getStringFromMap(map, "type");
                    // Groups whose type is SNAPSHOT are skipped entirely: they are neither
                    // recorded in cgGroupdata nor registered.
                    if(!"SNAPSHOT".equals(type)){
                    cgGroupdata.put(this.storageApiUtil.getStringFromMap(map, "id"),this.storageApiUtil.getStringFromMap(map, "name"));                 
                    VolumeGroupComponent vgObj = new VolumeGroupComponent();
                    vgObj.name = this.storageApiUtil.getStringFromMap(map, "name");
                    String creationTime = this.storageApiUtil.getStringFromMap(map, "created_at");
                    vgObj.additionalData = new HashMap<>();
                     // Member count and creation time share this try. A non-numeric members_count
                     // also skips the creation time, while the pool name, lock state and id below
                     // are still set and the group is registered. A missing count is stored as
                     // zero.
                     try{
                     String volcount=  this.storageApiUtil.getStringFromMap(map, "members_count");
                     if(volcount!=null){
                         vgObj.noOfVolumes=Integer.parseInt(volcount);
                     }else{
                       vgObj.noOfVolumes=0;
                     }
                        if (creationTime != null) {
                            // created_at is parsed as a long and formatted through ReportUtil
                            // before it is stored.
                            vgObj.additionalData.put("creationTime",ReportUtil.getInstance().formatDefaultTime(Long.parseLong(creationTime)));
                        }
                    }catch(Exception e){
                        out.throwing(e);
                        this.exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
                    }
                    vgObj.additionalData.put("poolname",  this.storageApiUtil.getStringFromMap(map, "pool_name"));
                    vgObj.additionalData.put("lock_state",  this.storageApiUtil.getStringFromMap(map, "lock_state"));
                    // The id joins the array name and the group id with an underscore: array arr1
                    // and group 7 give arr1_7. raidinfoobj must already be set by getArrayDetails.
                    vgObj.id =  raidinfoobj.name+"_"+this.storageApiUtil.getStringFromMap(map, "id");
                    // Groups are registered under their name, not under the id built above, so two
                    // groups with the same name share one key.
                    obj.registerComponent(vgObj.name, vgObj);
                }
            }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
        }
    }
    
    
    /**
     * Turns each entry of the cached nodes list into a node component. Through getPortDetails it
     * also registers the node's Ethernet and FC ports.
     */
    private void getNodeDetails(StorageObject obj) {
        try {
            // Fills the components cache when needed; the return value is not used because the
            // field is read directly.
            getComponentsDetails();
            List nodeDetails = this.storageApiUtil.getListFromMap(components, "nodes");
            if (nodeDetails != null) {
                for (int i = 0; i < nodeDetails.size(); i++) {
                    Map map = this.storageApiUtil.getMapFromList(nodeDetails, i);
                    NodeComponent nodeInfo = new NodeComponent();       
                    nodeInfo.name = this.storageApiUtil.getStringFromMap(map, "name");                
                    nodeInfo.id=  this.storageApiUtil.getStringFromMap(map, "id");
                    nodeInfo.additionalData = new HashMap<>();
                    nodeInfo.additionalData.put("state", this.storageApiUtil.getStringFromMap(map, "state"));
                    nodeInfo.additionalData.put("model", this.storageApiUtil.getStringFromMap(map, "model"));
                    nodeInfo.additionalData.put("vendor", this.storageApiUtil.getStringFromMap(map, "vendor"));
                    // Services, FC ports and drives are recorded as list sizes, not as the lists.
                    nodeInfo.additionalData.put("services", this.storageApiUtil.getListFromMap(map, "services").size());
                    nodeInfo.additionalData.put("fc_ports", this.storageApiUtil.getListFromMap(map, "fc_ports").size());
                    nodeInfo.additionalData.put("drives", this.storageApiUtil.getListFromMap(map, "drives").size());                  
                    List ethPorts = this.storageApiUtil.getListFromMap(map, "eth_ports");
                    if (ethPorts != null) {
                        nodeInfo.additionalData.put("eth_ports", ethPorts.size());
                        // Ethernet ports of this node are registered before the node itself.
                        getPortDetails(obj,ethPorts);

                    }
                    List fcPorts = this.storageApiUtil.getListFromMap(map, "fc_ports");
                    if (fcPorts != null) {  
                        nodeInfo.additionalData.put("fc_ports", fcPorts.size());
                        // The node's FC ports also go through getPortDetails, which types every
                        // port it receives as Ethernet. getFCPortDetails separately registers the
                        // top-level fc_ports list under keys ending in the FC type.
                        getPortDetails(obj,fcPorts);
                    } 
                   // Nodes are keyed by the array's node id.
                   obj.registerComponent(nodeInfo.id, nodeInfo);  
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
        }
    }

   /**
    * Registers one snapshot built from a volume or filesystem entry whose type is SNAPSHOT; a null
    * or empty map registers nothing. The pool name becomes the parent name, and the snapshot is
    * keyed by its id.
    */
   private void getSnapshotDetails(StorageObject obj, Map snapshotDetails) {
        try{
            if (snapshotDetails != null && !snapshotDetails.isEmpty()) { 
                    SnapshotComponent snapobj=new SnapshotComponent();
                    snapobj.name = this.storageApiUtil.getStringFromMap(snapshotDetails, "name");
                    snapobj.id = this.storageApiUtil.getStringFromMap(snapshotDetails, "id");
                    snapobj.size = this.storageApiUtil.getStringFromMap(snapshotDetails, "size");
                    snapobj.parentName = this.storageApiUtil.getStringFromMap(snapshotDetails, "pool_name");
                    String creationTime = this.storageApiUtil.getStringFromMap(snapshotDetails, "created_at");
                    try{
                        if (creationTime != null) {
                           // Passing the value through parseLong stores it as a plain decimal
                           // string, so "0017" becomes "17". A non-numeric value is logged here,
                           // and the snapshot is still registered without a creation time.
                           snapobj.creationTime =""+Long.parseLong(creationTime);
                        }
                    }catch(Exception e){
                        out.throwing(e);
                        this.exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
                    }
                    snapobj.additionalData = new HashMap<>();
                    snapobj.additionalData.put("ProvisionedType", this.storageApiUtil.getStringFromMap(snapshotDetails, "provtype"));
                    snapobj.additionalData.put("lock_state", this.storageApiUtil.getStringFromMap(snapshotDetails, "lock_state"));
                    snapobj.additionalData.put("dataset_type", this.storageApiUtil.getStringFromMap(snapshotDetails, "dataset_type"));
                    obj.registerComponent(snapobj.id, snapobj);
            }
        }catch(Exception e){
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
        }
   }

    /**
     * Registers each non-snapshot entry of the volumes endpoint as a volume and hands SNAPSHOT
     * entries to getSnapshotDetails. Returns the number of volumes registered, with snapshots not
     * counted; if an exception stops the loop, the count so far is returned.
     */
    private int getVolumeDetails(StorageObject obj) {
        int toreturn = 0;
        try {
            String volumeDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "volumes", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(volumeDetails);
            if (volumeDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));               
                List tempArray = this.storageApiUtil.getListFromMap(dataContainerMap, "result");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                            Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                            String type=this.storageApiUtil.getStringFromMap(map, "type");
                        if("SNAPSHOT".equals(type)){
                           getSnapshotDetails(obj,map);   
                        }else{                            
                        VolumeComponent volumeobj = new VolumeComponent();
                        volumeobj.id = this.storageApiUtil.getStringFromMap(map, "id");
                        volumeobj.name = this.storageApiUtil.getStringFromMap(map, "name");
                        // Size and used are copied as the array reports them, without unit
                        // conversion.
                        volumeobj.totalCapacity = this.storageApiUtil.getStringFromMap(map, "size");
                        volumeobj.usedCapacity = this.storageApiUtil.getStringFromMap(map, "used");
                        volumeobj.parentName = this.storageApiUtil.getStringFromMap(map, "pool_name");
                        volumeobj.serialNumber = this.storageApiUtil.getStringFromMap(map, "serial");
                        String creationTime = this.storageApiUtil.getStringFromMap(map, "created_at");
                        try{
                          if (creationTime != null) {
                           // Unlike groups, filesystems, hosts and pools, volume creation time is
                           // kept as the raw numeric string, not formatted.
                           volumeobj.creationTime =""+ Long.parseLong(creationTime);
                          }
                        }catch(Exception e){
                           out.throwing(e);
                           this.exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
                        }
                        volumeobj.additionalData = new HashMap<>();
                        volumeobj.additionalData.put("allocatedCapacity", this.storageApiUtil.getStringFromMap(map, "allocated"));
                        volumeobj.additionalData.put("ProvisionedType", this.storageApiUtil.getStringFromMap(map, "provtype"));
                        volumeobj.additionalData.put("lock_state", this.storageApiUtil.getStringFromMap(map, "lock_state"));
                        volumeobj.additionalData.put("ssd_enabled", this.storageApiUtil.getStringFromMap(map, "ssd_enabled"));
                        volumeobj.additionalData.put("write_protected", this.storageApiUtil.getStringFromMap(map, "write_protected"));
                        // Volumes are keyed by name, while snapshots from the same list are keyed
                        // by id.
                        obj.registerComponent(volumeobj.name, volumeobj);
                        toreturn++;
                    }
                }
            }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
        }
        return toreturn;
    }
    
    
    /**
     * Handles the filesystems endpoint the same way getVolumeDetails handles volumes. SNAPSHOT
     * entries become snapshots; the rest become filesystem components linked to their pool by
     * pool_id and keyed by id.
     */
    private void getFileSystemObject(StorageObject obj) {
        try {
            String filesystemDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "filesystems", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(filesystemDetails);
            if (filesystemDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(filesystemDetails));               
                List tempArray = this.storageApiUtil.getListFromMap(dataContainerMap, "result");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {                           
                        Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                        String type=this.storageApiUtil.getStringFromMap(map, "type");
                        if("SNAPSHOT".equals(type)){
                           getSnapshotDetails(obj,map);   
                        }else{                            
                        FileSystemComponent filesystemobj = new FileSystemComponent();
                        filesystemobj.name = this.storageApiUtil.getStringFromMap(map, "name");
                        filesystemobj.id = this.storageApiUtil.getStringFromMap(map, "id");
                        filesystemobj.parentName = this.storageApiUtil.getStringFromMap(map, "pool_name");
                        filesystemobj.totalCapacity = this.storageApiUtil.getStringFromMap(map, "size");
                        filesystemobj.usedCapacity = this.storageApiUtil.getStringFromMap(map, "used");
                        filesystemobj.parentComponentType = 8;
                        filesystemobj.parentId = this.storageApiUtil.getStringFromMap(map, "pool_id");
                        String creationTime = this.storageApiUtil.getStringFromMap(map, "created_at");
                        filesystemobj.additionalData = new HashMap<>();
                        try{
                             if (creationTime != null) {                          
                                   // A bad created_at is logged and only the creation time is
                                   // lost; the remaining attributes are still filled and the
                                   // filesystem is registered.
                                   filesystemobj.additionalData.put("creationTime", ReportUtil.getInstance().formatDefaultTime(Long.parseLong(creationTime)));
                             }
                        }catch(Exception e){
                            out.throwing(e);
                            this.exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, e.getMessage());
                        }
                        filesystemobj.additionalData.put("lock_state", this.storageApiUtil.getStringFromMap(map, "lock_state"));
                        filesystemobj.additionalData.put("ProvisionedType", this.storageApiUtil.getStringFromMap(map, "provtype"));
                        filesystemobj.additionalData.put("AllocatedCapacity",this.storageApiUtil.getStringFromMap(map, "allocated"));
                        filesystemobj.additionalData.put("ssd_enabled", this.storageApiUtil.getStringFromMap(map, "ssd_enabled"));
                        filesystemobj.additionalData.put("write_protected", this.storageApiUtil.getStringFromMap(map, "write_protected"));
                        obj.registerComponent(filesystemobj.id, filesystemobj);
                    }
              }  
            }
        }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, e.getMessage());
        }
    }


    /**
     * Registers each entry of the hosts endpoint as a host keyed by id, with port, LUN and cluster
     * details added.
     */
    private void getHostDetails(StorageObject obj) {
        try {
            String hostDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "hosts", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(hostDetails);
            if (hostDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(hostDetails));               
                List tempArray = this.storageApiUtil.getListFromMap(dataContainerMap, "result");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                        HostComponent hostobj = new HostComponent();
                        hostobj.name = this.storageApiUtil.getStringFromMap(map, "name");
                        hostobj.id = this.storageApiUtil.getStringFromMap(map, "id");
                        String creationTime = this.storageApiUtil.getStringFromMap(map, "created_at");
                        try{
                            // All extra data depends on this check. Without created_at the host
                            // gets no new additionalData map, so port count, LUN count and cluster
                            // name are not recorded. A parse failure here likewise stops filling
                            // the map, but the host is still registered.
                            if (creationTime != null) {
                                hostobj.additionalData = new HashMap<>();
                                hostobj.additionalData.put("CreatedTime", "" + ReportUtil.getInstance().formatDefaultTime(Long.parseLong(creationTime)));                                
                                List port = this.storageApiUtil.getListFromMap(map, "ports");
                                List lun = this.storageApiUtil.getListFromMap(map, "luns");
                                // A missing list is recorded as the string "0", and a present one
                                // as its integer size.
                                hostobj.additionalData.put("ports", port != null ? port.size() : "0");
                                hostobj.additionalData.put("NO of Luns associated", lun != null ? lun.size() : "0");
                                // Relies on clusterdata from getClusterDetails; a host with no
                                // cluster id, or one not in the map, gets no Cluster Name entry.
                                Map temp=clusterdata.get(this.storageApiUtil.getStringFromMap(map, "host_cluster_id"));
                                if (temp != null) {
                                    Object name = temp.get("name");
                                    if (name != null) {
                                        hostobj.additionalData.put("Cluster Name", name);
                                    }
                                }
                                
                            }
                        }catch(Exception e){
                           out.throwing(e);
                            this.exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
                        }
                        obj.registerComponent(hostobj.id, hostobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
        }
    }

/**
 * Registers each port map in the list as an Ethernet-typed port; it is called with a node's
 * eth_ports and fc_ports lists. The key is the port id followed by the type constant, so the same
 * id can be registered once per port type.
 */
private void getPortDetails(StorageObject obj,List portDetails) {
        try {
                if (portDetails != null) {
                       for (int i = 0; i < portDetails.size(); i++) {
                           Map map = this.storageApiUtil.getMapFromList(portDetails, i);
                           PortComponent portobj=new PortComponent();
                           portobj.name= this.storageApiUtil.getStringFromMap(map, "name");
                           portobj.id=  this.storageApiUtil.getStringFromMap(map, "id");
                           // The managed-object name joins the hardware address and the name with
                           // no separator: hw_addr aa:bb and name eth1 give aa:bbeth1.
                           portobj.moName=  this.storageApiUtil.getStringFromMap(map, "hw_addr") + portobj.name;
                           portobj.speed=  this.storageApiUtil.getStringFromMap(map, "connection_speed");
                           portobj.status= this.storageApiUtil.getStringFromMap(map, "state");
                           portobj.type= StorageAPIConstants.ETHERNET_PORT;
                           // For these ports the hardware address fills the wwn field.
                           portobj.wwn=this.storageApiUtil.getStringFromMap(map, "hw_addr");
                           portobj.additionalData = new HashMap<String, Object>();
                           portobj.additionalData.put("maxSpeed", this.storageApiUtil.getStringFromMap(map, "max_speed"));
                           portobj.additionalData.put("link_state", this.storageApiUtil.getStringFromMap(map, "link_state"));
                           portobj.additionalData.put("model", this.storageApiUtil.getStringFromMap(map, "model"));
                           portobj.additionalData.put("vendor", this.storageApiUtil.getStringFromMap(map, "vendor"));
                           portobj.additionalData.put("role", this.storageApiUtil.getStringFromMap(map, "role"));
                           obj.registerComponent(portobj.id+portobj.type, portobj);
                   }
                }
        } catch (Exception e) {
                  out.throwing(e);
                  this.exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage()); 
        }
    }

/**
 * Registers the top-level fc_ports list of the cached components as FC ports. It differs from
 * getPortDetails only in the type constant and in taking the WWN from wwpn.
 */
private void getFCPortDetails(StorageObject obj) {
        try {
            // After a successful getNodeDetails call, this returns the cached map without a new
            // request.
            getComponentsDetails();
            List fcportDetails = this.storageApiUtil.getListFromMap(components,"fc_ports");
            if (fcportDetails != null) {
                   for (int i = 0; i < fcportDetails.size(); i++) {
                       Map map = this.storageApiUtil.getMapFromList(fcportDetails, i);
                       PortComponent portobj=new PortComponent();
                       portobj.name= this.storageApiUtil.getStringFromMap(map, "name");
                       portobj.id=  this.storageApiUtil.getStringFromMap(map, "id");
                       portobj.moName=  this.storageApiUtil.getStringFromMap(map, "hw_addr") + portobj.name;
                       portobj.speed=  this.storageApiUtil.getStringFromMap(map, "connection_speed");
                       portobj.status= this.storageApiUtil.getStringFromMap(map, "state");
                       portobj.type= StorageAPIConstants.FC_PORT;
                       portobj.wwn=this.storageApiUtil.getStringFromMap(map, "wwpn");
                       portobj.additionalData = new HashMap<String, Object>();
                       portobj.additionalData.put("maxSpeed", this.storageApiUtil.getStringFromMap(map, "max_speed"));
                       portobj.additionalData.put("link_state", this.storageApiUtil.getStringFromMap(map, "link_state"));
                       portobj.additionalData.put("model", this.storageApiUtil.getStringFromMap(map, "model"));
                       portobj.additionalData.put("vendor", this.storageApiUtil.getStringFromMap(map, "vendor"));
                       portobj.additionalData.put("role", this.storageApiUtil.getStringFromMap(map, "role"));
                       obj.registerComponent(portobj.id+portobj.type, portobj);
                   }
            }
        } catch (Exception e) {
                  out.throwing(e);
                  this.exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage()); 
        }
    }

    /**
     * Expands the initiators endpoint into one port connection per initiator-target pair. Each
     * initiator's address is the host side, and each target's address is the port side.
     */
    private void getPortinitiatorDetails(StorageObject obj) {
        try {
            String portinitiatorDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "initiators", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(portinitiatorDetails);
            if (portinitiatorDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(portinitiatorDetails));   
                List tempArray = this.storageApiUtil.getListFromMap(dataContainerMap, "result");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                        List targetarray=this.storageApiUtil.getListFromMap(map, "targets");
                        if(targetarray!=null){
                        for (int j = 0; j < targetarray.size(); j++) {
                        Map targetMap = this.storageApiUtil.getMapFromList(targetarray, j);
                        PortConnectionComponent portobj = new PortConnectionComponent();
                        portobj.port_iqn = this.storageApiUtil.getStringFromMap(targetMap, "address");
                        portobj.hostiqn = this.storageApiUtil.getStringFromMap(map, "address");
                        // The id joins the port and host addresses with an underscore, so target
                        // T1 and initiator I1 give T1_I1.
                        portobj.id=portobj.port_iqn+'_'+portobj.hostiqn;
                        Map additionaldata = new HashMap();
                        // The initiator's type is stored, not the target's.
                        additionaldata.put("type", this.storageApiUtil.getStringFromMap(map, "type"));
                        portobj.additionalData = additionaldata;
                        obj.registerComponent(portobj.id, portobj);
                }
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.PORTCONNECTION_COMPONENT, e.getMessage());
        }
    }


    /**
     * Registers every drive in every enclosure of the components cache, then stores the total
     * count on the array component.
     */
    private void getDriveDetails(StorageObject obj) {
        try {
            // Reads the components field directly without fetching, so it depends on
            // getNodeDetails or getFCPortDetails having filled the cache earlier in
            // getStorageObject.
            List driveDetails = this.storageApiUtil.getListFromMap(components, "enclosures");
            if (driveDetails != null) {
                 int count=0;
                for (Object driveDetail : driveDetails) {
                    // Each enclosure is cast to a map; a non-map entry throws into the catch
                    // below, and the drive count is then not stored.
                    Map eachDriveDetail = (Map) driveDetail;
                    List diskarray=this.storageApiUtil.getListFromMap(eachDriveDetail, "drives");
                    if(diskarray!=null){
                        for(int i=0;i<diskarray.size();i++){
                            Map map = this.storageApiUtil.getMapFromList(diskarray, i);
                            DiskComponent diskobj = new DiskComponent();
                            // The drive index serves as the display name, and the id doubles as
                            // the managed-object name.
                            diskobj.name = this.storageApiUtil.getStringFromMap(map, "drive_index");
                            diskobj.id = this.storageApiUtil.getStringFromMap(map, "id");
                            // Health comes from the nested hw.state, while onlineStatus below
                            // comes from the drive's own state field.
                            diskobj.healthStatus = this.storageApiUtil.getStringFromMap(this.storageApiUtil.getMapFromMap(map, "hw"), "state");
                            diskobj.additionalData = new HashMap<>();
                            diskobj.additionalData.put("temperature", this.storageApiUtil.getStringFromMap(this.storageApiUtil.getMapFromMap(map, "hw"), "temperature"));
                            diskobj.additionalData.put("power_on_hours", this.storageApiUtil.getStringFromMap(this.storageApiUtil.getMapFromMap(map, "hw"), "power_on_hours"));
                            diskobj.vendor = this.storageApiUtil.getStringFromMap(map, "vendor");
                            diskobj.rawCapacity = this.storageApiUtil.getStringFromMap(map, "bytes_capacity");
                            diskobj.moName = diskobj.id;
                            diskobj.serialNumber = this.storageApiUtil.getStringFromMap(map, "serial_number");
                            diskobj.model = this.storageApiUtil.getStringFromMap(map, "model");
                            diskobj.onlineStatus = this.storageApiUtil.getStringFromMap(map, "state");
                            diskobj.additionalData.put("failure_reason", this.storageApiUtil.getStringFromMap(map, "failure_reason"));
                            obj.registerComponent(diskobj.id, diskobj);
                            count++;
                        }
                    }
                }
                // Set only after all enclosures are walked: two enclosures with 12 and 8 drives
                // give "20". It is not set when the enclosures list is absent.
                raidinfoobj.noOfDrives = "" + count;
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
        }
    }

    /**
     * Registers each storage pool, with physical capacity and free space as typed fields and the
     * virtual figures, filesystem count and state in additionalData.
     */
    private void getStoragePoolDetails(StorageObject obj) {
        try {
            String storagepoolDetails = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "pools", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(storagepoolDetails);
            if (storagepoolDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));   
                List tempArray = this.storageApiUtil.getListFromMap(dataContainerMap, "result");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                        StoragePoolComponent poolobj = new StoragePoolComponent();
                        poolobj.name = this.storageApiUtil.getStringFromMap(map, "name");
                        poolobj.id = this.storageApiUtil.getStringFromMap(map, "id");
                        String creationTime = this.storageApiUtil.getStringFromMap(map, "created_at");                      
                        poolobj.additionalData = new HashMap<>();
                        try{    
                            if (creationTime != null) {
                                poolobj.additionalData.put("CreatedTime", "" + ReportUtil.getInstance().formatDefaultTime(Long.parseLong(creationTime)));
                            }
                        }catch(Exception e){
                            out.throwing(e);
                            this.exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
                        }
                        // Volume and snapshot counts are kept as the strings the array returns.
                        poolobj.no_volumes = this.storageApiUtil.getStringFromMap(map, "volumes_count");
                        poolobj.no_snapshots = this.storageApiUtil.getStringFromMap(map, "snapshots_count");
                        poolobj.totalCapacity = this.storageApiUtil.getStringFromMap(map, "physical_capacity");
                        poolobj.freeCapacity = this.storageApiUtil.getStringFromMap(map, "free_physical_space");
                        poolobj.additionalData.put("virtual_capacity",  this.storageApiUtil.getStringFromMap(map, "virtual_capacity"));
                        poolobj.additionalData.put("free_virtual_space",  this.storageApiUtil.getStringFromMap(map, "free_virtual_space"));
                        poolobj.additionalData.put("filesystems_count",  this.storageApiUtil.getStringFromMap(map, "filesystems_count"));
                        poolobj.additionalData.put("state",  this.storageApiUtil.getStringFromMap(map, "state"));
                        obj.registerComponent(poolobj.id, poolobj);
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            this.exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
        }
    }

    // Creates a metrics filter and collector per protocol type when a requested monitor belongs to it.
 private void createDataCollector() {
        try {
            // Loads the protocol type values first, so a filter is requested only for a protocol
            // the array lists.
            getAvailableFields();
            // True when some requested monitor name is contained in the INDICATOR entry for NAS.
            if (protocolType.contains("NAS") && monitorList.stream().anyMatch(INFINIDATConstants.INDICATOR.get("NAS")::contains)) {
                Map<Object, Object> paramMap = new HashMap();
                paramMap.put("protocol_type", "NAS");
                long id = createFilterID(paramMap);
                // A zero id means the filter request failed or returned no id, so no field list or
                // collector is created for this protocol.
                if (id != 0) {
                    // The field list must be stored before createcollector runs, since that method
                    // reads it back by filter id.
                    filterToCollectorFieldMapping.put(id, getAvailableFilteredFields(id + ""));
                    createcollector(id);
                }
            }
            // The SAN branch runs independently, so an array that lists both types and has
            // monitors for both gets two filters and two collectors.
            if (protocolType.contains("SAN") && monitorList.stream().anyMatch(INFINIDATConstants.INDICATOR.get("SAN")::contains)) {
                Map<Object, Object> paramMap = new HashMap();
                paramMap.put("protocol_type", "SAN");
                long id = createFilterID(paramMap);
                if (id != 0) {
                    filterToCollectorFieldMapping.put(id, getAvailableFilteredFields(id + ""));
                    createcollector(id);
                }

            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }

    }
     /**
      * Posts the parameter map as JSON to metrics/filters and returns the new filter id. Returns 0
      * when the reply is null, lacks result.id, or anything throws.
      */
     private long createFilterID(Map paramMap) {
        long id = 0;
        try {
            StringEntity entity = new StringEntity(this.apiUtil.mapToJSON(paramMap));            
            String filterDetails = this.storageApiUtil.sendPOST(this.builder.url + this.builder.urlPrefix + "metrics/filters", this.builder.requestHeader, this.builder.timeout, entity, this.builder.localContext, true, this.builder.provider);
            out.fine(filterDetails);
            if (filterDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(filterDetails));
                Map tempData = this.storageApiUtil.getMapFromMap(dataContainerMap, "result");
                String idval = this.storageApiUtil.getStringFromMap(tempData, "id");
                if(idval!=null){
                    id=Long.parseLong(idval);
                    // Records the id under the protocol_type value, so paramMap must carry that
                    // key.
                    filterMap.put(paramMap.get("protocol_type").toString(),id);
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        return id;
    }
      /**
       * Posts a Counter collector for the filter, sending the field names stored for it as
       * collected_fields. Appends the returned collector id to collectorMap; a reply without an id
       * adds nothing.
       */
      private void createcollector(long id) {
        try {
            if(filterToCollectorFieldMapping!=null&&!(filterToCollectorFieldMapping.isEmpty())){
            Map<Object, Object> paramMap = new HashMap();
            paramMap.put("filter_id", id);
            paramMap.put("type", "Counter");
            paramMap.put("collected_fields", filterToCollectorFieldMapping.get(id));
            StringEntity entity = new StringEntity(this.apiUtil.mapToJSON(paramMap));
            String collectorDetails = this.storageApiUtil.sendPOST(this.builder.url + this.builder.urlPrefix + "metrics/collectors", this.builder.requestHeader, this.builder.timeout, entity, this.builder.localContext, true, this.builder.provider);
            out.fine(collectorDetails);
            if (collectorDetails != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(collectorDetails));
                Map tempData = this.storageApiUtil.getMapFromMap(dataContainerMap, "result");
                String idval = this.storageApiUtil.getStringFromMap(tempData, "id");
                if (idval != null) {
                    collectorMap.add(Long.parseLong(idval));
                }
            }
        }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }

    }
      /**
       * Fetches metrics/available_fields only when either cached list is empty, then keeps the
       * values lists of the protocol and protocol_type filter fields; other filter fields are
       * ignored.
       */
      private void getAvailableFields() {
        try {
            if(protocolList==null||protocolList.isEmpty()||protocolType==null||protocolType.isEmpty()){
            String availablefields = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "metrics/available_fields", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(availablefields);
            if (availablefields != null) {
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(availablefields));
                Map tempData = this.storageApiUtil.getMapFromMap(dataContainerMap, "result");               
                List tempArray = this.storageApiUtil.getListFromMap(tempData, "available_filter_fields");
                if (tempArray != null) {
                    for (int i = 0; i < tempArray.size(); i++) {
                        Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                        String name=this.storageApiUtil.getStringFromMap(map, "name");
                        if("protocol".equals(name)){
                            protocolList=this.storageApiUtil.getListFromMap(map, "values");
                        }else if("protocol_type".equals(name)){
                             protocolType=this.storageApiUtil.getListFromMap(map, "values");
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
     * Asks the array which collector fields the filter supports. Keeps those whose monitor name,
     * found by a reverse lookup in DATACOLLECTORMAPPER, is among the requested monitors.
     */
    private List getAvailableFilteredFields(String filterid) {
        List collectorAvailableFieldList = new ArrayList();
        try {    
             String availablefields = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "metrics/filters"+"/"+filterid+"/available_fields", this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
            out.fine(availablefields);
            if(availablefields!=null){
                Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(availablefields));
                Map tempData = this.storageApiUtil.getMapFromMap(dataContainerMap, "result");
                List tempArray = this.storageApiUtil.getListFromMap(tempData, "available_collector_fields");
                if (tempArray != null) {
                for (int i = 0; i < tempArray.size(); i++) {
                       Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                       String name=this.storageApiUtil.getStringFromMap(map, "name");
                       if(name!=null){
                       // The lookup takes the first key whose value equals the field name: if the
                       // mapper maps M to f and monitorList contains M, field f is kept. A field
                       // with no key gives null, which is dropped unless null was added to
                       // monitorList.
                       String  monitorName=  INFINIDATConstants.DATACOLLECTORMAPPER.entrySet().stream().filter(value->name.equals(value.getValue())).map(Map.Entry::getKey).findFirst().orElse(null);
                       if(monitorList.contains(monitorName)){            
                         collectorAvailableFieldList.add(name);
                       }
                       }
                    }
                }
            }
        } catch (Exception e) {
            out.throwing(e);
            exception.addMonitorException(e.getMessage());
        }
        // Returns the fields gathered before any failure, or an empty list.
        return collectorAvailableFieldList;
    }
      /**
       * Polls each created collector and appends one StorageDataCollectionObject per collected
       * field to the caller's list, named by the monitor that maps to that field.
       */
      private void getCollectorData( List<StorageDataCollectionObject> storageDataCollectionObject) {
        try {

            if (collectorMap != null && !collectorMap.isEmpty()) {
                Iterator it = collectorMap.iterator();
                while (it.hasNext()) {                     
                    // The collector id goes in the query string: id 42 requests
                    // metrics/collectors/data?collector_id=42 under the prefix.
                    String collectedData = this.storageApiUtil.sendGET(this.builder.url + this.builder.urlPrefix + "metrics/collectors/data?" + "collector_id=" + it.next(), this.builder.requestHeader, this.builder.timeout, this.builder.localContext, true, this.builder.provider);
                    out.fine(collectedData);
                    if (collectedData != null) {
                        Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(collectedData));
                        Map tempData = this.storageApiUtil.getMapFromMap(dataContainerMap, "result");
                        List tempArray = this.storageApiUtil.getListFromMap(tempData, "collectors");
                        if (tempArray != null) {
                            for (int i = 0; i < tempArray.size(); i++) {
                                Map map = this.storageApiUtil.getMapFromList(tempArray, i);
                                String id = this.storageApiUtil.getStringFromMap(map, "id");
                                List<String> indicatorlist = new ArrayList<>();
                                List indicatorValues = new ArrayList<>();
                                // Entries without an id keep the empty lists and are skipped by
                                // the check below.
                                if (id != null) {
                                    indicatorlist = this.storageApiUtil.getListFromMap(map, "fields");
                                    indicatorValues = this.storageApiUtil.getListFromMap(map, "data");
                                }
                                if (indicatorlist != null && !indicatorlist.isEmpty() && indicatorValues != null && !indicatorValues.isEmpty()) {
                                    // Only the first data row is read; its values line up with the field names.
                                    List dataList = this.storageApiUtil.getListFromList(indicatorValues, 0);                                    
                                        // Field j pairs with column j of the first row: fields a
                                        // and b with row 5, 9 give two objects, a with 5 and b
                                        // with 9. A row shorter than the field list throws into
                                        // the catch below, which ends polling of the remaining
                                        // collectors.
                                        for (int j = 0; j < indicatorlist.size(); j++) {
                                            String instName = indicatorlist.get(j);
                                            // A field with no mapper entry produces an object with
                                            // a null monitor name.
                                            String monitorName = INFINIDATConstants.DATACOLLECTORMAPPER.entrySet().stream().filter(value -> instName.equals(value.getValue())).map(Map.Entry::getKey).findFirst().orElse(null);
                                            StorageDataCollectionObject obj = new StorageDataCollectionObject(monitorName);
                                            obj.addMapToList(instName, dataList.get(j));
                                            storageDataCollectionObject.add(obj);
                                        }                                                                              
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
    * Entry point for performance polling: it collects the polled data names into monitorList, sets
    * up filters and collectors, and returns the samples read from them.
    */
   public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        Iterator iter = pd.iterator();
        List<StorageDataCollectionObject> storageDataCollectionObject=new ArrayList<>();
        while (iter.hasNext()) {
            try {
                // Each element must be a PolledData; any other entry is logged and skipped, and
                // the rest are still read.
                PolledData key = (PolledData) iter.next();               
                String monitor=key.getName();
                // Names are appended without a duplicate check and stay in the list across calls
                // on this instance.
                monitorList.add(monitor);                
            } catch (Exception e) {
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }
        // Filters and collectors must exist before data is read, because getCollectorData polls
        // only the ids that createcollector stored.
        createDataCollector();
        getCollectorData(storageDataCollectionObject);
        return  storageDataCollectionObject;
    }

    /**
     * Fixed REST root joined to builder.url; only getConnection calls this.
     */
    private void setUrlPrefix() {
        this.builder.urlPrefix = "/api/rest/";
    }
}
