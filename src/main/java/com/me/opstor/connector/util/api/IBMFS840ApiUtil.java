/*
 * Reads a storage array's REST API with HTTP GET calls and turns the JSON replies into storage
 * components and monitor readings. The constructor first finds the newest API version prefix and
 * logs in, writing urlPrefix and sessionToken onto the shared builder, so every later request
 * depends on it having run. modelRaid then calls the endpoint readers in a fixed order, and each
 * reader registers components on one StorageObject. getPerformanceMonitors sends each polled
 * monitor name to a switch that makes one fresh request and collects name/status rows. Every step
 * catches its own errors and adds them to the shared StorageException, so one failing endpoint
 * does not stop the steps after it.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.VolumeComponent;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class IBMFS840ApiUtil {

    private final SANLogger out = new SANLogger(IBMFS840ApiUtil.class.getName());
    /**
     * Passed in by the caller and shared with the StorageObjects built here. Each catch block
     * appends to it as a critical, parser or monitor entry, so the caller reads all the failures
     * from one place after the calls.
     */
    private StorageException exception = null;                  //to collect exception from every methods
    /**
     * Holds the base url, timeout, device properties and display names that every request uses.
     * This class also writes urlPrefix and sessionToken into it, so the values it discovers are
     * visible to anyone else holding the same builder.
     */
    public StorageInstanceBuilder builder = null;
    private StorageAPIUtil util = null;
    private APIUtil apiUtil=null;

    /**
     * Runs the version lookup and login during construction. Their failures are recorded in the
     * exception object and are not thrown, so a new instance can exist with the default prefix and
     * no token. Check the exception before trusting later results.
     */
    public IBMFS840ApiUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception{
       
        this.builder = builder;
        this.util = storageAPIUtil;
        this.apiUtil=APIUtil.getInstance();
        this.exception = exception;

        getSessionToken();

    }
    /**
     * Works in two phases that must stay in this order. The version lookup sets builder.urlPrefix,
     * and the login URL is built from that prefix.
     */
    private void getSessionToken() {

        String url = "";
        Properties requestHeader=new Properties();
        // Default prefix. It stays in place if the version lookup fails, returns an empty body,
        // returns an empty array, or the chosen version string is null or empty.
        builder.urlPrefix = "/1.0";
        String response = "";
        Map map = null;
        List list = null;

        //To get the latest version
        try {
            // The root path is requested without any prefix and with no headers. It is expected to
            // return a JSON array of version strings.
            url="/";
            response = util.sendGET(builder.url + url, null, builder.timeout,true);
            if (response != null && !response.isEmpty()) {

                list = apiUtil.JSONArrayToList(new JSONArray(response));
                if (list != null && !list.isEmpty()) {
                    // Folds the array into one winner with getLatestVersion, comparing the running
                    // winner with each later entry. With three entries it is called twice, for
                    // entries 1 and 2. A winner of "1.1" gives the prefix "/1.1".
                    String str = util.getStringFromList(list, 0);
                    for (int i = 1; i < list.size(); i++) {
                        String value = util.getStringFromList(list, i);
                        str = util.getLatestVersion(str, value);
                    }
                    builder.urlPrefix = (str != null && !str.isEmpty()) ? "/" + str : builder.urlPrefix;
                }
            }
        } catch (Exception ex) {
            // A failure here is recorded as critical, but login is still attempted with whatever
            // prefix is set.
            out.throwing(ex);
           
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
        // The two toggle calls bracket only the login request. The catch below does not rethrow,
        // so the second toggle always runs and restores the state even when login fails.
        util.toggleResponsePrint();
        //To get sessionToken
        try {
            url = "/auth";

            // Credentials from the device properties go out as request headers on a GET, not as a
            // body. Content-Type is set as well.
            requestHeader.setProperty("X-Auth-Username", builder.deviceProps.getProperty("username"));
            requestHeader.setProperty("X-Auth-Password", builder.deviceProps.getProperty("password"));
            requestHeader.setProperty("Content-Type", "application/json");
            response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
            if (response != null && !response.isEmpty()) {
                map = apiUtil.JSONObjectToMap(new JSONObject(response));
                // The token is read from the "token" key of the reply, and setRequestHeader later
                // sends it as X-Auth-Token. An empty reply is recorded as an authentication
                // failure and leaves sessionToken unchanged.
                builder.sessionToken = util.getStringFromMap(map, "token");
            } else {
               
                exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
            }

        } catch (Exception ex) {
            out.throwing(ex);
           
            exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
        util.toggleResponsePrint();
    }
    /**
     * Builds the full model in one pass. The array step must come first because it creates and
     * registers the raid component, and the system step then adds firmware and interface to that
     * same object. The remaining steps register ports, volumes, hosts, fans, power supplies and
     * batteries. Each step has its own try, so the returned object holds whatever the working
     * endpoints produced.
     */
    public StorageObject modelRaid() {
        StorageObject object=new StorageObject(builder, exception);
        // One header set, carrying the session token, is built here and reused for every request
        // in this pass.
        Properties requestHeader=setRequestHeader();
        RaidComponent raid=new RaidComponent();
        //array
        getArrayDetails(object,raid,requestHeader);
        //System details
        getSystemDetails(object,raid,requestHeader);
        getPortDetails(object,requestHeader);
        getVDiskDetails(object,requestHeader);
        getHostVDiskRelationDetails(object,requestHeader);
        getHardwareDetails(object, requestHeader);
        return object;
    }
     /**
      * Fills the raid component from /array/detail and registers it under the display name before
      * any values are parsed. The component is therefore registered even when the map is empty or
      * parsing fails partway. Member disks are modelled from the same reply.
      */
     private void getArrayDetails(StorageObject object,RaidComponent raid,Properties requestHeader){
         String url = "";
         String response = "";
        Map map = null;
        
        Map additionalData =null;
        try {
            //Get array details
            url = "/array/detail";
            response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
            if (response != null && !response.isEmpty()) {
                map = apiUtil.JSONObjectToMap(new JSONObject(response));
                raid.manufacturer="IBM";
                raid.vendor="IBM";
                raid.moName=(builder.moName!=null)? builder.moName:null;
                raid.name=builder.moDisplayName;
                object.registerComponent(raid.name, raid);
                if(map!= null && !map.isEmpty()){
                    // Total and free capacity come from size and free_capacity, and used capacity
                    // is their difference. For example, size 1000 and free 400 give configured and
                    // raw 1000, free 400 and used 600. If either value is not a decimal number,
                    // parseLong throws, the remaining fields stay unset and a parser exception is
                    // recorded.
                    long totalCaapcity=Long.parseLong(util.getStringFromMap(map, "size"));
                    long freeCapacity=Long.parseLong(util.getStringFromMap(map, "free_capacity"));
                    
                    raid.configuredCapacity = totalCaapcity+"";
                    raid.rawCapacity = totalCaapcity+"";
                    raid.freeCapacity = freeCapacity+"";
                    raid.usedCapacity = (totalCaapcity - freeCapacity )+"";
                    raid.raidLevel = util.getStringFromMap(map, "raid_level");
                    
                    additionalData = new HashMap();
                    // The raw array status is kept only in additionalData. The
                    // Storage_Array_Status monitor reads the same field.
                    additionalData.put("status", util.getStringFromMap(map, "status"));
                    
                    raid.additionalData = additionalData;
                   
                    // The drive count is the number of non-empty member entries that
                    // getDiskDetails registered. For example, 8 members with one empty entry give
                    // "7".
                    raid.noOfDrives= getDiskDetails(object, util.getListFromMap(map, "members"))+"";
                }
            }

        } catch (Exception ex) {
            out.throwing(ex);
            
           exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
     }
    /**
     * Registers one DiskComponent per non-empty member map, keyed by its id and named "Disk " plus
     * that id. It returns how many it registered, which is 0 for a null or empty list. Null or
     * empty entries are skipped, not counted.
     */
    private int getDiskDetails(StorageObject object, List diskList) {
        int diskCount = 0;
        Map map =null;
        Map additionalData =null;
        if (diskList != null && !diskList.isEmpty()) {
            for (int i = 0; i < diskList.size(); i++) {
                map = util.getMapFromList(diskList, i);
                if (map != null && !map.isEmpty()) {
                    diskCount = diskCount + 1;
                    DiskComponent disk = new DiskComponent();

                    disk.id = util.getStringFromMap(map, "id");
                    disk.name = "Disk " + disk.id;
                    object.registerComponent(disk.id, disk);
                    disk.rawCapacity = util.getStringFromMap(map, "size");
                    disk.healthStatus = util.getStringFromMap(map, "status");
                    String onlineState =util.getStringFromMap(map, "use");
                    // The "use" field picks the online status. "spare" selects index 2 and
                    // "failed" selects index 1. Any other value leaves the DiskComponent's own
                    // default untouched.
                    if("spare".equals(onlineState)){
                        disk.onlineStatus = disk.diskOnlineStatus[2];
                    }else if ("failed".equals(onlineState)){
                        disk.onlineStatus = disk.diskOnlineStatus[1];
                    }
                    
                    additionalData = new HashMap();
                    additionalData.put("slotId", util.getStringFromMap(map, "slot_id"));
                    disk.additionalData = additionalData;
                }
            }
        }
        return diskCount;
    }
    /**
     * Adds firmware version and interface type to the raid component that getArrayDetails already
     * created, then models the nodes listed in the same reply. A failure is recorded under the
     * device component.
     */
    private void getSystemDetails(StorageObject object, RaidComponent raid, Properties requestHeader) {
        String url = "";
        String response = "";
        Map map = null;
        try {
            //Get system details
            url = "/system";
            response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
            if (response != null && !response.isEmpty()) {
                map = apiUtil.JSONObjectToMap(new JSONObject(response));
                raid.version = util.getStringFromMap(map, "firmware_version");
                raid.systemInterface = util.getStringFromMap(map, "interface_type");
                getNodeDetails(object, util.getListFromMap(map, "nodes"));
            }
        } catch (Exception ex) {
            
             out.throwing(ex);
           exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
        }
    }
    /**
     * Each non-empty node entry becomes a NodeComponent whose id and name are both its panel_name.
     * Entries that are null or empty are skipped.
     */
    private void getNodeDetails(StorageObject object, List nodeList) {
        if (nodeList != null && !nodeList.isEmpty()) {
        Map map = null;
        Map additionalData =null;
        NodeComponent node =null;
        String ipAddress="";
            for (int i = 0; i < nodeList.size(); i++) {
                map = util.getMapFromList(nodeList, i);
                if (map != null && !map.isEmpty()) {
                    node =new NodeComponent();
                    node.id = util.getStringFromMap(map, "panel_name");
                    node.name =node.id;
                    ipAddress = util.getStringFromMap(map, "service_IP_address");
                    // The first IP field is preferred. The second field is used only when the
                    // first is null or empty, so a node reporting both keeps the first.
                    ipAddress = (ipAddress !=null && !ipAddress.isEmpty())?ipAddress:util.getStringFromMap(map, "service_IP_address_6");
                    node.ipAddress = ipAddress;
                    object.registerComponent(node.id, node);
                    additionalData =new HashMap();
                    additionalData.put("config_node", util.getStringFromMap(map, "config_node"));
                    node.additionalData = additionalData;           
                    }
            }
        }
    }
    
     /**
      * Reads /port as a JSON array and registers one PortComponent per entry, keyed by its id.
      * Unlike the disk loop, entries are not checked for null or emptiness. An exception on any
      * entry ends the loop, keeps the ports already registered, and is recorded under the port
      * component.
      */
     private void getPortDetails(StorageObject object, Properties requestHeader) {
            String url = "";
            String response = "";
            Map map = null;
            List list =null;
            PortComponent port=null;
            try {
                //Get Port details
                url="/port";
                response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
                if (response != null && !response.isEmpty()) {
                    list = apiUtil.JSONArrayToList(new JSONArray(response));
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            map = util.getMapFromList(list, i);
                            port = new PortComponent();
                            port.id = util.getStringFromMap(map, "id");
                            object.registerComponent(port.id, port);
                            port.speed = util.getStringFromMap(map, "speed");
                            port.wwn = util.getStringFromMap(map, "wwpn");
                            port.status = util.getStringFromMap(map, "status");
                            String type=util.getStringFromMap(map, "fc_type");
                            // fc_type is matched without regard to case. "fc" and "fcoe" map to
                            // their constants, and any other value leaves port.type unset.
                            if("fc".equalsIgnoreCase(type)){
                              port.type = StorageAPIConstants.FC_PORT;  
                            }else if("fcoe".equalsIgnoreCase(type)){
                                port.type = StorageAPIConstants.FCOE_PORT;
                            }
                            
                            port.name = "Port " + port.id;
                            // Ports are parented to the device's IP address from the builder, not
                            // to a node.
                            port.parentName=builder.ipAddress;
                        }
                    }
                }
            } catch (Exception ex) {
                
                out.throwing(ex);
                exception.addParserException(StorageAPIConstants.PORT_COMPONENT, ex.getMessage());
            }
        }
    
         /**
          * Registers one VolumeComponent per /vdisk entry, keyed by its uid, not its name. The
          * Storage_Volume_Status monitor reports rows by name instead.
          */
         private void getVDiskDetails(StorageObject object, Properties requestHeader) {
            String url = "";
            String response = "";
            Map map = null;
            List list =null;
            VolumeComponent volume =null;
            try {
                //Get Vdisk details
                url="/vdisk";
                response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
                if (response != null && !response.isEmpty()) {
                    list = apiUtil.JSONArrayToList(new JSONArray(response));
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            map = util.getMapFromList(list, i);
                            
                            volume = new VolumeComponent();
                    
                            volume.id = util.getStringFromMap(map, "uid");
                            object.registerComponent(volume.id, volume);
                            volume.name = util.getStringFromMap(map, "name");
                            volume.status = util.getStringFromMap(map, "status");
                            volume.totalCapacity=util.getStringFromMap(map, "size");
                                            
                        }
                    }
                }
                
             } catch (Exception ex) {
                 out.throwing(ex);
              
                exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, ex.getMessage());
            }
        }
        
         /**
          * Needs the /host lookup first so that each mapping row can be given its host's status.
          * Each /hostvdiskmap row then becomes a HostComponent whose parent is the vdisk. parentId
          * takes vdisk_UID, while getVDiskDetails keys volumes by their uid field.
          */
         private void getHostVDiskRelationDetails(StorageObject object, Properties requestHeader) {
        String url = "";
        String response = "";
        Map map = null;
        Map<String,String> hostIdMap =null;
        List list =null;
        HostComponent host=null;
        Map<String,Map<String,String>> hostListMap=new HashMap<>();
        try {
            hostListMap=getHostDetails(requestHeader);
            url="/hostvdiskmap";
             response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
             if (response != null && !response.isEmpty()) {
                 list = apiUtil.JSONArrayToList(new JSONArray(response));
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            map = util.getMapFromList(list, i);
                            host=new HostComponent();
                            host.name=util.getStringFromMap(map,"name");
                            host.id=util.getStringFromMap(map,"id");
                            object.registerComponent(host.id, host);
                            host.parentName=util.getStringFromMap(map, "vdisk_name");
                            host.parentId=util.getStringFromMap(map, "vdisk_UID");
                            host.parentComponentType=9;

                            // The empty default map means a host id missing from the /host lookup
                            // gets a null connection status instead of failing. A host mapped to
                            // two vdisks appears in two rows, which leads to two registerComponent
                            // calls with the same id. What the second call does depends on
                            // registerComponent.
                            hostIdMap = hostListMap.getOrDefault(host.id,new HashMap<String,String>());
                            host.connectionStatus = hostIdMap.getOrDefault("status",null);

                            host.additionalData = new HashMap();
                            host.additionalData.put("IO_group_name", util.getStringFromMap(map, "IO_group_name"));
                        }
                    }
             }
        } catch (Exception ex) {
            out.throwing(ex);
                exception.addParserException(StorageAPIConstants.HOST_COMPONENT, ex.getMessage());
        }
    }
    
    /**
     * Returns a map from host id to its name and status, and never returns null. On failure it
     * returns whatever it collected before the exception, possibly nothing, and the caller still
     * goes on to the mapping step. A repeated id reuses the existing inner map, so the later row's
     * name and status overwrite the earlier ones.
     */
    private Map<String,Map<String,String>> getHostDetails(Properties requestHeader) {

        final Map<String, Map<String, String>> hostListMap = new HashMap<>();
        Map<String, String> hostIdMap = null;
        Map map = null;
        List list = null;

        try {
            String url = "/host";
            String response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
            if (response != null && !response.isEmpty()) {
                list = apiUtil.JSONArrayToList(new JSONArray(response));

                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        map = util.getMapFromList(list, i);

                        String id = util.getStringFromMap(map, "id");
                        hostIdMap = hostListMap.getOrDefault(id, new HashMap<String, String>());
                        hostIdMap.put("name", util.getStringFromMap(map, "name"));
                        hostIdMap.put("status", util.getStringFromMap(map, "status"));

                        hostListMap.put(id, hostIdMap);
                    }
                }
            }
        } catch (Exception ex) {
            out.throwing(ex);
            exception.addParserException(StorageAPIConstants.HOST_COMPONENT, ex.getMessage());

        }
        return hostListMap;
    }
        
    /**
     * Only hwhealth items whose component is "fan" or "psu", in any case, are modelled; every
     * other item is ignored. Status keeps the raw "pass" value, while the monitors turn it into
     * Healthy or Not Healthy.
     */
    private void getHardwareDetails(StorageObject object, Properties requestHeader) {
        String url = "";
        String response = "";
        Map map = null;
        Map map2 = null;
        List list =null;
        HardwareComponent hardware =null;
        
        try{
                //get Hardware details
                url="/system/hwhealth";
                response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
                if (response != null && !response.isEmpty()) {
                    map = apiUtil.JSONObjectToMap(new JSONObject(response));
                    if (map != null && !map.isEmpty()) {
                        list=util.getListFromMap(map, "items");
                        if (list != null && !list.isEmpty()) {
                            for(int i=0;i<list.size();i++){
                                map2=util.getMapFromList(list, i);
                                String component  = util.getStringFromMap(map2, "component");
                                String id = util.getStringFromMap(map2, "id");
                                String pass =util.getStringFromMap(map2,"pass");
                              if("fan".equalsIgnoreCase(component)) {
                                        hardware =new HardwareComponent();
                                        hardware.id = id;
                                        hardware.name="Fan " + id;
                                        hardware.status=pass;
                                        hardware.hardwareType=StorageAPIConstants.FAN_HARDWARE;
                                        // The type prefix on the registration key stops ids shared
                                        // across types from colliding. Fan "1" and power supply
                                        // "1" register as "FAN_1" and "PSU_1".
                                        object.registerComponent("FAN_" + id, hardware);
                                } else if("psu".equalsIgnoreCase(component)){
                                        hardware =new HardwareComponent();
                                        hardware.id = id;
                                        // There is no space before the id, so id 1 gives "Power
                                        // Supply unit1". The Storage_Powersupply_Status monitor
                                        // builds the same string, so its rows match these names.
                                        hardware.name="Power Supply unit" + id;
                                        hardware.status=pass;
                                        hardware.hardwareType=StorageAPIConstants.POWERSUPPLY_HARDWARE;
                                        object.registerComponent("PSU_" + id, hardware);
                                }
                               
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                out.throwing(ex);
                exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
            } 
            // Called outside the try, so batteries are still modelled when the hwhealth request or
            // parse fails.
            getBatteryDetails(object,requestHeader);
    }
    /**
     * Registers each /battery entry under "Battery_" plus its battery_id, with display name
     * "Battery " plus that id. The charge percentage goes into currentValue and the charging state
     * into additionalData. An exception ends the loop and is recorded under the hardware
     * component.
     */
    private void getBatteryDetails(StorageObject object, Properties requestHeader) {
        String url = "";
        String response = "";
        Map batteryStatusMap =null;
        List batteryList =null;
        HardwareComponent battery =null;
        
        try{
            //Get battery details
                url="/battery";
                response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout,true);
                if (response != null && !response.isEmpty()) {
                    batteryList= apiUtil.JSONArrayToList(new JSONArray(response));

                    if (batteryList != null && !batteryList.isEmpty()) {
                    for (int i = 0; i < batteryList.size(); i++){
                        batteryStatusMap = util.getMapFromList(batteryList, i);
                        battery = new HardwareComponent();
                        battery.id = util.getStringFromMap(batteryStatusMap, "battery_id");
                        battery.name = "Battery " + battery.id;
                        battery.status = util.getStringFromMap(batteryStatusMap, "status");
                        battery.hardwareType=StorageAPIConstants.BATTERY_HARDWARE;
                        battery.currentValue = util.getStringFromMap(batteryStatusMap, "percent_charged");
                        object.registerComponent("Battery_" + battery.id, battery);

                        battery.additionalData=new HashMap();
                        battery.additionalData.put("charging_status", util.getStringFromMap(batteryStatusMap, "charging_status"));
                            }
                        }
                     }
            } catch (Exception ex) {
                out.throwing(ex);   
                exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, ex.getMessage());
            }
        }
        
    /**
     * Handles each polled item separately. An exception for one item, including a
     * ClassCastException if an element is not PolledData, is recorded as a monitor exception and
     * the loop moves on. Names the switch does not know add nothing, so the list can come back
     * empty.
     */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
        List<StorageDataCollectionObject> sdcoList = new ArrayList();
        Iterator iter = pd.iterator();
        while (iter.hasNext()) {
            
            try {
                PolledData key = (PolledData)iter.next();
                String monitor = key.getName();
                monitordetails(monitor, sdcoList);
            } catch (Exception e) {
                
                out.throwing(e);
                exception.addMonitorException(e.getMessage());
            }
        }

        return sdcoList;
    }

    /**
     * Makes one request for one monitor name and appends at most one collection object to
     * sdcoList. It builds a fresh header on each call and does not cache replies, so two monitors
     * that use the same endpoint make two requests. Most cases create the object only after
     * finding a non-empty list, so an empty reply adds nothing.
     */
    private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
        String response = "";
        String url = "";

        Map map = null;
        Map map2 = null;

        List list = null;
        List list2 = null;

        Properties requestHeader = setRequestHeader();
        StorageDataCollectionObject sdco=null;
        switch (monitor) {
            case "Storage_DISK_Status": {
                try {
                    url = "/array/detail";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        map = apiUtil.JSONObjectToMap(new JSONObject(response));

                        if (map != null && !map.isEmpty()) {

                            list = util.getListFromMap(map, "members");
                            if (list != null && !list.isEmpty()) {
                                sdco =new StorageDataCollectionObject(monitor, false);
                                for (int i = 0; i < list.size(); i++) {
                                    map2 = util.getMapFromList(list, i);
                                    if (map2 != null && !map2.isEmpty()) {
                                        // Row names repeat the "Disk " plus id form used by
                                        // getDiskDetails, so monitor rows line up with the
                                        // modelled disks. Empty member entries are skipped, as in
                                        // modelling.
                                        String name = "Disk " + util.getStringFromMap(map2, "id");
                                        String healthStatus = util.getStringFromMap(map2, "status");
                                        sdco.addMapToList(name, healthStatus);
                                    }
                                }
                            sdcoList.add(sdco);
                            }
                        }

                    }

                } catch (Exception e) {
                    out.throwing(e);                  
                    exception.addMonitorException(e.getMessage());
                }

                break;
            }

            case "Storage_FC_PORT_Status": {

                try {
                    url = "/port";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        list = apiUtil.JSONArrayToList(new JSONArray(response));
                        if (list != null && !list.isEmpty()) {
                            sdco =new StorageDataCollectionObject(monitor, false);
                            for (int i = 0; i < list.size(); i++) {
                                map = util.getMapFromList(list, i);

                                // Port rows use "Port " plus id, the same name getPortDetails
                                // gives each port.
                                String name = "Port " + util.getStringFromMap(map, "id");
                                String status = util.getStringFromMap(map, "status");
                                sdco.addMapToList(name, status);
                            }
                            sdcoList.add(sdco);
                        }
                    }

                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());
                }

                break;
            }

            case "Storage_Volume_Status": {
                try {
                    url = "/vdisk";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        list = apiUtil.JSONArrayToList(new JSONArray(response));
                        if (list != null && !list.isEmpty()) {
                            sdco =new StorageDataCollectionObject(monitor, false);
                            for (int i = 0; i < list.size(); i++) {
                                map = util.getMapFromList(list, i);

                                // Volume rows are named by the vdisk "name" field, which matches
                                // VolumeComponent.name, not its uid-based id.
                                String name = util.getStringFromMap(map, "name");
                                String status = util.getStringFromMap(map, "status");

                                sdco.addMapToList(name, status);
                            }

                            sdcoList.add(sdco);
                        }
                    }
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());

                }

                break;
            }
            case "Storage_Host_Status": {
                try {
                    url = "/host";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        list = apiUtil.JSONArrayToList(new JSONArray(response));
                        if (list != null && !list.isEmpty()) {
                            sdco =new StorageDataCollectionObject(monitor, false);
                            for (int i = 0; i < list.size(); i++) {
                                map = util.getMapFromList(list, i);

                                // Host rows take their names from /host. The modelled
                                // HostComponent names come from /hostvdiskmap rows.
                                String name = util.getStringFromMap(map, "name");
                                String status = util.getStringFromMap(map, "status");
                                sdco.addMapToList(name, status);
                            }

                            sdcoList.add(sdco);
                        }
                    }
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());

                }

                break;
            }
            case "Storage_Battery_Status": {

                try {

                    url = "/battery";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        list = apiUtil.JSONArrayToList(new JSONArray(response));
                        if (list != null && !list.isEmpty()) {
                            sdco =new StorageDataCollectionObject(monitor, false);
                            for (int i = 0; i < list.size(); i++) {
                                map = util.getMapFromList(list, i);

                                // Battery rows use "Battery " plus battery_id, matching the
                                // battery display names in the model.
                                String name = "Battery " + util.getStringFromMap(map, "battery_id");
                                String status = util.getStringFromMap(map, "status");
                                
                                sdco.addMapToList(name, status);
                            }

                            sdcoList.add(sdco);
                        }
                    }
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());

                }

                break;
            }

            case "Storage_Array_Status": {
                try {
                    url = "/array/detail";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        map2 = apiUtil.JSONObjectToMap(new JSONObject(response));

                        // Unlike the other cases, the object is created before the map check. A
                        // non-empty reply that parses to an empty object therefore still adds an
                        // object with no rows.
                        sdco =new StorageDataCollectionObject(monitor, false);
                        if (map2 != null && !map2.isEmpty()) {

                            String status = util.getStringFromMap(map2, "status");
                            // The single row is keyed by the display name, the same name under
                            // which getArrayDetails registers the raid component.
                            sdco.addMapToList(builder.moDisplayName, status);
                            
                        }
                    
                    sdcoList.add(sdco);
                    }
                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());
                }

                break;
            }

            case "Storage_Fan_Status": {

                try {

                    url = "/system/hwhealth";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {
                        map2 = apiUtil.JSONObjectToMap(new JSONObject(response));
                        if (map2 != null && !map2.isEmpty()) {
                            list2 = util.getListFromMap(map2, "items");
                            if (list2 != null && !list2.isEmpty()) {
                                sdco =new StorageDataCollectionObject(monitor, false);
                                for (int i = 0; i < list2.size(); i++) {
                                    map = util.getMapFromList(list2, i);
                                    String comp = util.getStringFromMap(map, "component");
                                    String id = util.getStringFromMap(map, "id");
                                    String pass = util.getStringFromMap(map, "pass");
                                    if ("fan".equalsIgnoreCase(comp)) {
                                        
                                        String name = "Fan " + id;
                                        // Only a "pass" value equal to "true" in any case, such as
                                        // "TRUE", counts as Healthy. Null, "false" or any other
                                        // text gives Not Healthy.
                                        String value = (pass != null && pass.equalsIgnoreCase("true")) ? "Healthy" : "Not Healthy";
                                        sdco.addMapToList(name, value);
                                    }
                                }
                                // Added whenever the items list is non-empty, even when no item
                                // was a fan. In that case an object with no rows is added.
                                sdcoList.add(sdco);
                            }
                        }
                    }

                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());
                }
                break;
            }

            case "Storage_Powersupply_Status": {

                try {
                    url = "/system/hwhealth";
                    response = util.sendGET(builder.url + builder.urlPrefix + url, requestHeader, builder.timeout, true);
                    if (response != null && !response.isEmpty()) {

                        map2 = apiUtil.JSONObjectToMap(new JSONObject(response));
                        if (map2 != null && !map2.isEmpty()) {
                            list2 = util.getListFromMap(map2, "items");
                            if (list2 != null && !list2.isEmpty()) {
                                sdco =new StorageDataCollectionObject(monitor, false);
                                for (int i = 0; i < list2.size(); i++) {
                                    map = util.getMapFromList(list2, i);

                                    String comp = util.getStringFromMap(map, "component");
                                    String id = util.getStringFromMap(map, "id");
                                    String pass = util.getStringFromMap(map, "pass");

                                    if ("psu".equalsIgnoreCase(comp)) {

                                        String name = "Power Supply unit" + id;
                                        // Same health mapping as the fan case. The row name has no
                                        // space before the id, matching the modelled power supply
                                        // names.
                                        String value = (pass != null && pass.equalsIgnoreCase("true")) ? "Healthy" : "Not Healthy";
                                        sdco.addMapToList(name, value);
                                    }
                                }
                                sdcoList.add(sdco);
                            }
                        }
                    }

                } catch (Exception e) {
                    out.throwing(e);
                    exception.addMonitorException(e.getMessage());

                }
                break;
            }
        }
    }
    /**
     * Reads the token left by the constructor, so it must only be called after login. Properties
     * rejects null values, so setProperty throws NullPointerException when sessionToken is null.
     */
    private Properties setRequestHeader(){
      Properties requestHeader=new Properties();
      requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
        requestHeader.setProperty("Content-Type", "application/json");
      return requestHeader;
    }
}
