/*
 * Reads a storage array's REST API and turns the JSON responses into inventory components and
 * performance samples. getConnection runs first: it places credentials, a cookie-carrying HTTP
 * context, headers and the "/api/v2/" prefix on the shared builder, which every later request
 * reads. getStorageObject then issues one GET per resource type. Each response's "hits" list
 * becomes components registered in a StorageObject. Earlier steps fill lookup tables that later
 * steps resolve references against: hardware states, retention policies, volume groups, host
 * groups, shelves and disk groups. getPerformanceMonitors reads volume and system statistics once
 * per instance and turns them into collection objects keyed by monitor name. Failures are recorded
 * in the shared StorageException rather than thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.ShelfComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.KaminarioConstants;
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

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

public class KaminarioStorageAPIUtil {

	/**
	 * Shared error collector: every step records failures here as critical, parser or monitor
	 * entries instead of throwing, so collection carries on past a bad field or resource.
	 */
	private StorageException exception = null;
	private APIUtil apiUtil = APIUtil.getInstance();
	/**
	 * Array-level component created in getArrayDetails; getArraycapacityDetails later fills its
	 * capacities and getDriveDetails its drive count, so both rely on getArrayDetails having run
	 * first.
	 */
	private RaidComponent raidinfoobj;
	private List monitorList = new ArrayList();
	
	/**
	 * Holds hardwaredetails, the hardware-state table keyed by state id that setHWDetails fills.
	 * Battery, PSU, port, shelf and drive parsing look states up there.
	 */
	private KaminarioConstants kc = new KaminarioConstants();
	/**
	 * Query string added to list requests: at most 2000 rows from offset 0 in a single request,
	 * with no further pages fetched.
	 */
	private String defaultlimit="__limit=2000&__offset=0";
	
	private StorageAPIUtil storageApiUtil = null;
	/**
	 * Cached "hits" rows from stats/volumes. They are fetched only while this list is empty, so
	 * one instance reuses the first non-empty response for all volume monitors.
	 */
	private List volumeStat = new ArrayList();
	/**
	 * Cached system statistics row. Like volumeStat, it is fetched only while empty, so one
	 * response serves every system monitor of this instance.
	 */
	private Map<String, String> systemStat = new HashMap<String, String>();
	/**
	 * Retention policy id to name, filled by getretentionpolicyDetails and read while parsing
	 * snapshots.
	 */
	private Map<String, String> retentionType = new HashMap<String, String>();
	
	private StorageInstanceBuilder builder;
	private final SANLogger out = new SANLogger(FusionStorageUtil.class.getName());
	/**
	 * These four maps index components by id as they are registered. Later steps use them to turn
	 * a reference path such as ".../volume_groups/7" into the parent's name.
	 */
	private Map<String, HostGroupComponent> hostGroupComponentMap = new HashMap<String, HostGroupComponent>();
	private Map<String, VolumeGroupComponent> vgComponentMap = new HashMap<String, VolumeGroupComponent>();
	private Map<String, DiskPoolComponent> dpComponentMap = new HashMap<String, DiskPoolComponent>();
	private Map<String, ShelfComponent> shelfComponentMap = new HashMap<String, ShelfComponent>();
	
	
	/**
	 * Private constructor to prevent instantiation without builder object
	 */
	@SuppressWarnings("unused")
	private KaminarioStorageAPIUtil() {
		
	}
	
	/**
	 * Keeps the builder only when one is given, and stores the exception collector and HTTP helper
	 * that all other methods use.
	 */
	public KaminarioStorageAPIUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
		
		try {
			
			if(instbuilder != null) {
				builder = instbuilder;
			}
			this.exception = exception;
			this.storageApiUtil = storageAPIUtil;
		}
		catch(Exception e) {
			
			out.throwing(e);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Sets up the HTTP session on the builder and returns the array's system_name from
	 * system/state. Returns null if the response or its "hits" list is missing, or on any
	 * exception, which is recorded as critical.
	 */
	public String getConnection() {
		try {
		String username = builder.deviceProps.getProperty("username");
	 	String password = builder.deviceProps.getProperty("password");
	
	 	
	 	Properties requestHeader = new Properties();
		requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
		
		
		// Credentials are offered for AuthScope.ANY, so every host and realm the requests reach
		// gets the same username and password.
		builder.provider = new BasicCredentialsProvider();
		UsernamePasswordCredentials up = new UsernamePasswordCredentials(username, password);
		builder.provider.setCredentials(AuthScope.ANY,up);
		builder.requestHeader = requestHeader;
		
		// The cookie store is attached under HttpClient's "http.cookie-store" attribute. Every
		// later request passes this same localContext, so cookies set by the array carry over
		// between calls.
		builder.localContext = new BasicHttpContext();
		builder.cookieStore = new BasicCookieStore();
		builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
		
		// The prefix must be set before the first URL is built here; getStorageObject and the
		// stats calls reuse the value left on the builder.
		setUrlPrefix();
		String arrayDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/state", builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
		out.fine(arrayDetails);
		if(arrayDetails == null) {
			
			return null;
		}
		// Only the first entry of "hits" is read; the system endpoints are treated as returning a
		// single row.
		Map dataContainer = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
		List tempArray = storageApiUtil.getListFromMap(dataContainer, "hits");
		if(tempArray == null) {
        	
        	return null;
        }
		Map dataContainerMap = storageApiUtil.getMapFromList(tempArray, 0);
		
		return storageApiUtil.getStringFromMap(dataContainerMap, "system_name");
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
		
		return null;
	}

	
	/**
	 * Builds the full inventory. If system/state cannot be read, the object comes back holding
	 * only the array component. The order is required: hardware states and retention policies come
	 * before the components that reference them, volume groups before volumes, and host groups
	 * before hosts. Shelves and disk groups come before drives, which look up both.
	 */
	public StorageObject getStorageObject() {
		
		
		StorageObject obj = new StorageObject(builder, exception);
        // getArrayDetails returns null both when the GET yields nothing and when parsing throws.
        // Either way no further resource is requested.
        if (getArrayDetails(obj) == null) {
			
			return obj;
		}
        // Loads the hardware-state table before ports, shelves, drives, batteries and PSUs are
        // parsed. Each of them reads status values from it by state id.
        setHWDetails();
        getretentionpolicyDetails();
        // Volume groups must be registered before getVolumeDetails, which resolves each volume's
        // parent group through vgComponentMap.
        getVolumeGroupDetails(obj);
        getVolumeDetails(obj);
        getFCPortDetails(obj);
        getHostGroupDetails(obj);
        // Hosts are read after host groups are known, so hosts_group resolves.
        getHostDetails(obj);
        getshelfDetails(obj);
        getDriveGroupDetails(obj);
        getDriveDetails(obj);
        getSnapshotDetails(obj);
        getbatteryDetails(obj);
        getPowerSupplyDetails(obj);
        return obj;
	}

	/**
	 * Creates and registers the array component from system/state and returns the raw response. It
	 * is registered even when the response or its hits are missing, in which case it has no name,
	 * version or capacities.
	 */
	private String getArrayDetails(StorageObject obj) {
		try {
		String arrayDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/state", builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
		out.fine(arrayDetails);
		// Created before the null check, so later steps such as the drive count always have an
		// object to write to.
		raidinfoobj = new RaidComponent();
		if(arrayDetails != null) {
			Map dataContainer = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
			List tempArray = storageApiUtil.getListFromMap(dataContainer, "hits");
			if(tempArray != null) {
				Map dataContainerMap = storageApiUtil.getMapFromList(tempArray, 0);
				
				raidinfoobj.version = storageApiUtil.getStringFromMap(dataContainerMap, "system_version");
				
				raidinfoobj.manufacturer = "Kaminario";
				raidinfoobj.vendor = "Kaminario";
				raidinfoobj.name = storageApiUtil.getStringFromMap(dataContainerMap, "system_name");
				
				// additionalData must exist before getArraycapacityDetails runs, because that
				// method adds the provisioned and allocated entries to it.
				raidinfoobj.additionalData = new HashMap();
				
				// Capacity errors are caught inside that method, so a bad capacity response still
				// leaves state and connectivity type recorded below.
				getArraycapacityDetails();
				raidinfoobj.additionalData.put("state", storageApiUtil.getStringFromMap(dataContainerMap, "state"));
				raidinfoobj.additionalData.put("connectivity type", storageApiUtil.getStringFromMap(dataContainerMap, "system_connectivity_type"));
			}
		}
		// The component is registered under raidinfoobj.id, which nothing in this method assigns.
		obj.registerComponent(raidinfoobj.id, raidinfoobj);
		return arrayDetails;
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
			return null;	
		}
	}
	/**
	 * Reads system/capacity and scales each figure by 1024 before storing it as a string. Fields
	 * are parsed in order with Long.parseLong, so a missing or non-numeric value throws at that
	 * field, leaves the fields after it unset, and is recorded as a parser error.
	 */
	private void getArraycapacityDetails() {
		
		try {
			String arraycapacity = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/capacity", builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(arraycapacity);
			if(arraycapacity != null) {
				
				Map dataContainer = apiUtil.JSONObjectToMap(new JSONObject(arraycapacity));
				
				List tempArray = storageApiUtil.getListFromMap(dataContainer, "hits");
				
				if(tempArray == null) {
					
					return;
				}
				Map dataContainerMap = storageApiUtil.getMapFromList(tempArray, 0);
				
				
				// Example: free 400 and total 1000 give freeCapacity "409600" and rawCapacity
				// "1024000".
				raidinfoobj.freeCapacity = (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "free"))*1024) +"";
				raidinfoobj.rawCapacity = (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "total"))*1024) +"";
				// Used capacity is derived rather than read: with the example above, 1024000 minus
				// 409600 gives "614400".
				raidinfoobj.usedCapacity = (Long.parseLong(raidinfoobj.rawCapacity) - Long.parseLong(raidinfoobj.freeCapacity)) + "";
				raidinfoobj.configuredCapacity = (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "allocated"))*1024) +"";
				raidinfoobj.additionalData.put("provisioned_volumes", (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "provisioned_volumes"))*1024) +"");
				raidinfoobj.additionalData.put("provisioned_views", (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "provisioned_views"))*1024) +"");
				raidinfoobj.additionalData.put("provisioned_snapshots", (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "provisioned_snapshots"))*1024) +"");
				raidinfoobj.additionalData.put("allocated_snapshots_and_views", (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "allocated_snapshots_and_views"))*1024) +"");
				raidinfoobj.additionalData.put("allocated_volumes", (Long.parseLong(storageApiUtil.getStringFromMap(dataContainerMap, "allocated_volumes"))*1024)+ "");
				
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
		
	}
	
	/**
	 * Registers one component per snapshot and returns how many were registered. Creation time,
	 * parent name and retention policy each have their own try block, so a bad field is logged and
	 * the snapshot is still registered. An exception outside those blocks is only logged, not
	 * added to the collector.
	 */
	private int getSnapshotDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String snapdetails = KaminarioStorageAPIUtil.this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "snapshots?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(snapdetails);
			if(snapdetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(snapdetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
						Map map =storageApiUtil.getMapFromList(tempArray, i);
		        		SnapshotComponent snap = new SnapshotComponent();
		        		snap.id = storageApiUtil.getStringFromMap(map, "id");
		        		snap.name = storageApiUtil.getStringFromMap(map, "short_name");
		        		// Creation time may carry a fractional part. Everything from the first dot
		        		// on is dropped before parsing, so "1500000000.25" becomes "1500000000".
		        		String creationTime= storageApiUtil.getStringFromMap(map, "creation_time");		        		
		        		try {
		        			if(creationTime !=null) {
		        				if (creationTime.contains("."))
		        					creationTime = creationTime.split("\\.")[0];
		        				snap.creationTime =Long.parseLong(creationTime)+"";	
		        			}
		        			
		        		}
		        		catch(Exception e) {
		        			out.throwing(e);
			    			exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
		        		}
		        		try {
		        			// The snapshot's full name holds the parent before a colon:
		        			// "vol1:daily" gives parentName "vol1". A name with no colon is used
		        			// whole.
		        			if(storageApiUtil.getStringFromMap(map, "name") != null)
		        				snap.parentName = storageApiUtil.getStringFromMap(map, "name").split(":")[0];
		        		}
		        		catch(Exception e) {
		        			out.throwing(e);
			    			exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
		        		}
		        		
		        		// A fresh map per snapshot; triggered_by is stored even when null.
		        		snap.additionalData = new HashMap();
		        		snap.additionalData.put("triggered_by", storageApiUtil.getStringFromMap(map, "triggered_by"));
		        		try {
		        			// The policy id is the text after "/retention_policies/" in the
		        			// reference. A missing retention_policy map or ref throws here and
		        			// skips only the policy entry.
		        			String policyid = storageApiUtil.getMapFromMap(map, "retention_policy").get("ref").toString().split("/retention_policies/")[1];
		        			if(policyid != null && retentionType.get(policyid) != null) {
			        			snap.additionalData.put("retention_policy", retentionType.get(policyid));
			        		}
		        			else if(policyid != null && retentionType.get(policyid) == null) {
		        				// An unknown id causes retention_policies to be fetched again.
		        				// That call replaces this instance's whole map. It can be repeated for
		        				// every snapshot whose policy stays unknown.
		        				getretentionpolicyDetails();
		        				if(retentionType.get(policyid) != null)
		        					snap.additionalData.put("retention_policy", retentionType.get(policyid));
		        			}
		        		}
		        		catch(Exception e) {
		        			out.throwing(e);
			    			exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
		        		}
		        		
		        		obj.registerComponent(snap.id, snap);
		        		toreturn++;
					}
				}
			}
        }
        catch(Exception e){
        out.throwing(e);
        }
    return toreturn;
}
	/**
	 * Registers each battery from system/batteries as a hardware component. Status comes from its
	 * connectivity state, and currentValue from the real_value of its charge level state, both
	 * looked up in the hardware-state table.
	 */
	private void getbatteryDetails(StorageObject obj) {
		try {
			String batterydetails = KaminarioStorageAPIUtil.this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/batteries", builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(batterydetails);
			if(batterydetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(batterydetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
				HardwareComponent batteryobj= new HardwareComponent();
				batteryobj.id = storageApiUtil.getStringFromMap(map, "id");
				batteryobj.name = storageApiUtil.getStringFromMap(map, "name");
				batteryobj.hardwareType= StorageAPIConstants.BATTERY_HARDWARE;
				try {
				// The state id is the part of the ref after "/system/hardware_states/". An id
				// absent from the table makes get return null, and the resulting exception is
				// caught and recorded.
				String id = storageApiUtil.getMapFromMap(map, "connectivity_state").get("ref").toString().split("/system/hardware_states/")[1];
				batteryobj.status = kc.hardwaredetails.get(id).status;
				}
				catch(Exception e) {
					out.throwing(e);
					exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
				}
				try {
				// Looked up separately from status, so a missing charge state still leaves the
				// status set.
				String id = storageApiUtil.getMapFromMap(map, "charge_level_state").get("ref").toString().split("/system/hardware_states/")[1];
				batteryobj.currentValue = kc.hardwaredetails.get(id).real_value;
				}
				catch(Exception e) {
					out.throwing(e);
					exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
				}
				// Registered even if both lookups failed.
				obj.registerComponent(batteryobj.id, batteryobj);
					}
				}
			}
		}					
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}

		/**
		 * Registers each power supply from system/psus as a hardware component whose status is the
		 * status of its connectivity state. A failed state lookup is recorded and the PSU is still
		 * registered without a status.
		 */
		private void getPowerSupplyDetails(StorageObject obj) {
		try {
			String psudetails = KaminarioStorageAPIUtil.this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/psus", builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(psudetails);
			if(psudetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(psudetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
				HardwareComponent psuobj= new HardwareComponent();
				psuobj.id = storageApiUtil.getStringFromMap(map, "id");
				psuobj.name = storageApiUtil.getStringFromMap(map, "name");
				psuobj.hardwareType= StorageAPIConstants.POWERSUPPLY_HARDWARE;
				try {
				String id = storageApiUtil.getMapFromMap(map, "connectivity_state").get("ref").toString().split("/system/hardware_states/")[1];
				psuobj.status = kc.hardwaredetails.get(id).status;
				}
				catch(Exception e) {
					out.throwing(e);
					exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
				}
				obj.registerComponent(psuobj.id, psuobj);
					}
				}
			}
		}					
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}



	/**
	 * Fetches retention_policies and builds the id-to-name map. getStorageObject calls it once up
	 * front, and getSnapshotDetails calls it again when a snapshot references an unknown id.
	 * Errors are recorded under the hardware component.
	 */
	private void getretentionpolicyDetails() {
		
		try {
			String retentiondetails = KaminarioStorageAPIUtil.this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "retention_policies", builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(retentiondetails);
			if(retentiondetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(retentiondetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				if(tempArray != null) {
					// The map is replaced only when the response has hits. A failed request
					// keeps the previous contents. The map belongs to this instance, so one
					// device's policy names are not used for another's.
					retentionType= new HashMap<String, String>();
					for(int i =0; i< tempArray.size(); i++) {
						Map map =storageApiUtil.getMapFromList(tempArray, i);	
						retentionType.put(storageApiUtil.getStringFromMap(map, "id"), storageApiUtil.getStringFromMap(map, "name"));
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}

	
	/**
	 * Registers each host group and indexes it in hostGroupComponentMap, which getHostDetails
	 * reads. Any exception stops the remaining groups, because the loop has no inner try.
	 */
	private void getHostGroupDetails(StorageObject obj) {
		
		try {
			String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "host_groups?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(volumeDetails);
			if(volumeDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
				HostGroupComponent hostgroup= new HostGroupComponent();
				hostgroup.id = storageApiUtil.getStringFromMap(map, "id");
				hostgroup.name = storageApiUtil.getStringFromMap(map, "name"); 
				hostgroup.additionalData = new HashMap();
				hostgroup.additionalData.put("NUMBER OF Views", storageApiUtil.getStringFromMap(map, "views_count"));
				hostgroup.additionalData.put("NUMBER OF Volumes", storageApiUtil.getStringFromMap(map, "volumes_count"));
				hostgroup.additionalData.put("hosts_count", storageApiUtil.getStringFromMap(map, "hosts_count"));
				hostgroup.additionalData.put("IsDifferentHostTypeAllowed", storageApiUtil.getStringFromMap(map, "allow_different_host_types"));
				obj.registerComponent(hostgroup.id, hostgroup);
				// Indexed by id because host records reference their group by the id at the end of
				// a ".../host_groups/<id>" path.
				hostGroupComponentMap.put(hostgroup.id, hostgroup);
					}
				}
			}		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers one component per host and returns the count. hosts_group holds the group's name,
	 * or "N/A" when is_part_of_group is not "true".
	 */
	private int getHostDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String hostDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "hosts?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(hostDetails);
			if(hostDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(hostDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
				HostComponent host= new HostComponent();
				host.id = storageApiUtil.getStringFromMap(map, "id");
				host.name = storageApiUtil.getStringFromMap(map, "name"); 
				host.additionalData = new HashMap();
				host.additionalData.put("NUMBER OF Views", storageApiUtil.getStringFromMap(map, "views_count"));
				host.additionalData.put("NUMBER OF Volumes", storageApiUtil.getStringFromMap(map, "volumes_count"));
				try {
					// Boolean.valueOf is false for null or any text other than "true" in any case,
					// so a missing flag leads to "N/A".
					if(Boolean.valueOf(storageApiUtil.getStringFromMap(map, "is_part_of_group"))) {
						String hostgroupid = storageApiUtil.getMapFromMap(map, "host_group").get("ref").toString().split("/host_groups/")[1];
						// A group id not in hostGroupComponentMap makes get return null; the
						// exception is recorded and the host is registered without hosts_group.
						host.additionalData.put("hosts_group", hostGroupComponentMap.get(hostgroupid).name);
					}
					else {
						host.additionalData.put("hosts_group", "N/A");
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
				}
				host.additionalData.put("IsDifferentHostTypeAllowed", storageApiUtil.getStringFromMap(map, "allow_different_host_types"));
				obj.registerComponent(host.id, host);
				toreturn++;
					}
				}
			}
		}
		catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
		}
		return toreturn;
	}

	/**
	 * Registers each volume group, indexes it in vgComponentMap and returns the count. Numeric
	 * fields are parsed in separate try blocks so one bad value does not drop the group.
	 */
	private int getVolumeGroupDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volume_groups?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(volumeDetails);
			if(volumeDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
		        		
		        		VolumeGroupComponent volgroup = new VolumeGroupComponent();
		        		volgroup.id = storageApiUtil.getStringFromMap(map, "id");
		        		volgroup.name = storageApiUtil.getStringFromMap(map, "name");
		        		// Left at its default when volumes_count is missing or not an integer.
		        		try {
		        			volgroup.noOfVolumes=Integer.parseInt(storageApiUtil.getStringFromMap(map, "volumes_count"));
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
		        		}
		        		try {
		        			volgroup.size=(Long.parseLong(storageApiUtil.getStringFromMap(map, "volumes_provisioned_capacity"))*1024) +"";
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
		        		}
		        		
		        		volgroup.additionalData = new HashMap();
		        		
		        		volgroup.additionalData.put("NUMBER OF HOST", storageApiUtil.getStringFromMap(map, "mapped_hosts_count"));
		        		volgroup.additionalData.put("NUMBER OF SNAPSHOT", storageApiUtil.getStringFromMap(map, "snapshots_count"));
		        		volgroup.additionalData.put("snapshots_overhead_state", storageApiUtil.getStringFromMap(map, "snapshots_overhead_state"));
		        		volgroup.additionalData.put("capacity_state", storageApiUtil.getStringFromMap(map, "capacity_state"));
		        		try {
		        			// Unlike other entries, these three are stored as Long objects scaled
		        			// by 1024, not as strings. They share one try block, so a failure on
		        			// one skips those after it.
		        			volgroup.additionalData.put("TotalAllocatedcapacity", (Long.parseLong(storageApiUtil.getStringFromMap(map, "logical_capacity"))*1024));
			        		volgroup.additionalData.put("SnapshotsAllocatedcapacity", (Long.parseLong(storageApiUtil.getStringFromMap(map, "snapshots_logical_capacity"))*1024));
			        		volgroup.additionalData.put("VolumesAllocatedcapacity", (Long.parseLong(storageApiUtil.getStringFromMap(map, "volumes_logical_capacity"))*1024));
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
		        		}
		        		
		        		try {
		        			volgroup.additionalData.put("QUOTA", Long.parseLong(storageApiUtil.getStringFromMap(map, "quota"))*1024);
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
		        		}
		        		obj.registerComponent(volgroup.id, volgroup);
		        		// Indexed so getVolumeDetails can resolve a volume's
		        		// ".../volume_groups/<id>" reference to the group name.
		        		vgComponentMap.put(volgroup.id, volgroup);
		        		toreturn++;
					}
				}
			}
		}	

		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());
		}
		
		return toreturn;
	}

	/**
	 * Registers each volume and returns how many were registered. Size is scaled by 1024, creation
	 * time loses any fractional part, and parentName is the volume group's name or "N/A" when the
	 * volume has no group.
	 */
	private int getVolumeDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "volumes?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(volumeDetails);
			if(volumeDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
		        		VolumeComponent volumeobj= new VolumeComponent();
		        		volumeobj.id = storageApiUtil.getStringFromMap(map, "id");
		        		volumeobj.name = storageApiUtil.getStringFromMap(map, "name");
		        		try {
		        			// A missing or non-numeric size leaves totalCapacity unset but keeps
		        			// the volume.
		        			volumeobj.totalCapacity =(Long.parseLong(storageApiUtil.getStringFromMap(map, "size"))*1024) +"";
		        		}
		        		catch(Exception e) {
		        			out.throwing(e);
			    			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		        		}
		        		String creationTime= storageApiUtil.getStringFromMap(map, "created_at");		        		
		        		try {
		        			if(creationTime !=null) {
		        				if (creationTime.contains("."))
		        					creationTime = creationTime.split("\\.")[0];
		        				volumeobj.creationTime =Long.parseLong(creationTime)+"";	
		        			}
		        			
		        		}
		        		catch(Exception e) {
		        			out.throwing(e);
			    			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		        		}
		        		volumeobj.additionalData = new HashMap();
		        		// Stored as received, without the 1024 scaling applied to size.
		        		volumeobj.additionalData.put("allocatedCapacity", storageApiUtil.getStringFromMap(map, "logical_capacity"));
		        		volumeobj.additionalData.put("write_protected", storageApiUtil.getStringFromMap(map, "read_only"));
		        		try {
		        			// A group id that getVolumeGroupDetails did not index makes
		        			// vgComponentMap.get return null. The exception is recorded and
		        			// parentName stays unset.
		        			if(storageApiUtil.getMapFromMap(map, "volume_group")!=null) {
		        				String volumegroupid = storageApiUtil.getMapFromMap(map, "volume_group").get("ref").toString().split("/volume_groups/")[1];
				        		volumeobj.parentName = vgComponentMap.get(volumegroupid).name;
		        			}
		        			else {
		        				volumeobj.parentName = "N/A";
		        			}
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		        		}
		        		// Volumes are keyed by name, not id, so two volumes with the same name
		        		// leave one registration key for both.
		        		obj.registerComponent(volumeobj.name, volumeobj);
		        		toreturn++;
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		}
		
		return toreturn;
	}

	/**
	 * Fills kc.hardwaredetails from system/hardware_states, one entry per state keyed by id with
	 * its name, real value, severity, status and message. A duplicate id overwrites the earlier
	 * entry.
	 */
	private void setHWDetails() {
		
		try
		{
			String volumeDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/hardware_states?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(volumeDetails);
			if(volumeDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						Map map =storageApiUtil.getMapFromList(tempArray, i);
		        		// kc hands out the holder object; this method only copies fields into it.
		        		KaminarioConstants.KaminarioHardwareObject hobj = kc.gethwObject();
		        		hobj.id =  storageApiUtil.getStringFromMap(map, "id");
		        		hobj.name = storageApiUtil.getStringFromMap(map, "name");
		        		hobj.real_value = storageApiUtil.getStringFromMap(map, "real_value");
		        		hobj.severity = storageApiUtil.getStringFromMap(map, "severity");
		        		hobj.status = storageApiUtil.getStringFromMap(map, "status");
		        		hobj.status_msg = storageApiUtil.getStringFromMap(map, "status_msg");
		        		kc.hardwaredetails.put(hobj.id, hobj);
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}


	/**
	 * Registers each Fibre Channel port from system/fc_ports. Speed is the real_value of the
	 * port's speed state in the hardware-state table, and status is read directly from the port
	 * record.
	 */
	private void getFCPortDetails(StorageObject obj) {
		
		try {
			String fcportDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/fc_ports?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(fcportDetails);
			if(fcportDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(fcportDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
		        		PortComponent portobj= new PortComponent();
		        		portobj.name = storageApiUtil.getStringFromMap(map, "name");
		        		portobj.id = storageApiUtil.getStringFromMap(map, "id");
		        		// moName joins id and name with no separator, for example id "3" and name
		        		// "fc1" give "3fc1".
		        		portobj.moName = storageApiUtil.getStringFromMap(map, "id")+ portobj.name;
		        		try {
		        			String id = storageApiUtil.getMapFromMap(map, "speed_state").get("ref").toString().split("/system/hardware_states/")[1];
		        			portobj.speed = kc.hardwaredetails.get(id).real_value;
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		        		}
		        		portobj.status = storageApiUtil.getStringFromMap(map, "status");
		        		portobj.type = StorageAPIConstants.FC_PORT;
		        		portobj.wwn = storageApiUtil.getStringFromMap(map, "pwwn");
		        		

		        		// The registration key is the id followed by the FC port type constant,
		        		// not the id alone.
		        		obj.registerComponent(portobj.id+portobj.type, portobj);
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers each drive from system/ssd_devs and then stores the count on the array component.
	 * The drive count is "0" when the response is null, but stays unset if an exception escapes
	 * the loop. Each drive's connectivity, disk group and shelf are resolved through tables filled
	 * earlier in getStorageObject.
	 */
	private void getDriveDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String driveDetails = storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/ssd_devs?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(driveDetails);
			if(driveDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						Map map =storageApiUtil.getMapFromList(tempArray, i);
			                DiskComponent disk = new DiskComponent();
		        		disk.id = storageApiUtil.getStringFromMap(map, "id");
		        		disk.name = storageApiUtil.getStringFromMap(map, "name");
		        		disk.additionalData = new HashMap();
		        		// connectivity_state gets the hardware state's name and onlineStatus its
		        		// status. Both come from the same id, which is extracted twice.
		        		try {
		        			if(storageApiUtil.getMapFromMap(map, "connectivity_state")!=null) {
		        				disk.additionalData.put("connectivity_state", kc.hardwaredetails.get(storageApiUtil.getMapFromMap(map, "connectivity_state").get("ref").toString().split("/system/hardware_states/")[1]).name);
		        				String id = storageApiUtil.getMapFromMap(map, "connectivity_state").get("ref").toString().split("/system/hardware_states/")[1];
		        				disk.onlineStatus = kc.hardwaredetails.get(id).status;
		        			}
		        			else {
		        				// A drive with no connectivity_state reference is reported as
		        				// "offline".
		        				disk.onlineStatus = "offline";
		        			}
		        		}
		        		catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		        		}
		        		
				        // The disk group name comes from dpComponentMap, which
				        // getDriveGroupDetails must have filled, using the id after
				        // "/system/disk_groups/".
				        try {
		        			if(storageApiUtil.getMapFromMap(map, "disk_group")!=null) {
		        				disk.additionalData.put("disk_groups", dpComponentMap.get(storageApiUtil.getMapFromMap(map, "disk_group").get("ref").toString().split("/system/disk_groups/")[1]).name);
		        			}
		        			else {
		        				disk.additionalData.put("disk_groups", "N/A");
		        			}
		        		}
				        catch(Exception e) {
		        			e.printStackTrace();
			    			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		        		}
				        try {
				        	// The shelf name comes from shelfComponentMap, filled by
				        	// getshelfDetails, using the id after "/system/jbods/". A missing
				        	// reference or unknown id leaves parentName unset.
				        	disk.parentName =shelfComponentMap.get(storageApiUtil.getMapFromMap(map, "contained_in").get("ref").toString().split("/system/jbods/")[1]).name;
				        }
						catch(Exception e) {
							out.throwing(e);
							exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
						}

		        		obj.registerComponent(disk.id, disk);
		        		toreturn++;
					}
				}
			}
			// Assigned after the loop, so it counts only drives registered in this call.
			raidinfoobj.noOfDrives = toreturn+"";
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers each shelf from system/jbods, indexes it in shelfComponentMap for getDriveDetails,
	 * and returns the count. onlineState is the status of the shelf's connectivity state.
	 */
	private int getshelfDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String shelfdetails = KaminarioStorageAPIUtil.this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/jbods?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(shelfdetails);
			if(shelfdetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(shelfdetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
				Map map =storageApiUtil.getMapFromList(tempArray, i);
				ShelfComponent shelf= new ShelfComponent();
				shelf.id = storageApiUtil.getStringFromMap(map, "id");
				shelf.name = storageApiUtil.getStringFromMap(map, "name");
				try {
					String id = storageApiUtil.getMapFromMap(map, "connectivity_state").get("ref").toString().split("/system/hardware_states/")[1];
					shelf.onlineState = kc.hardwaredetails.get(id).status;
					// additionalData is created only after the state lookup succeeds. When the
					// lookup fails, is_expansion_in_progress is not recorded either.
					shelf.additionalData = new HashMap();
					shelf.additionalData.put("is_expansion_in_progress", storageApiUtil.getStringFromMap(map, "is_expansion_in_progress")); 
				}
				catch(Exception e) {
					e.printStackTrace();
					exception.addParserException(StorageAPIConstants.SHELF_COMPONENT, e.getMessage());
				}
				obj.registerComponent(shelf.id, shelf);
				shelfComponentMap.put(shelf.id, shelf);
				toreturn++;
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.SHELF_COMPONENT, e.getMessage());
		}
		return toreturn;
		
		
	}

	/**
	 * Registers each disk group from system/disk_groups, indexes it in dpComponentMap for
	 * getDriveDetails, and returns the count.
	 */
	private int getDriveGroupDetails(StorageObject obj) {
		int toreturn = 0;
		try {
			String drivegroupDetails = KaminarioStorageAPIUtil.this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/disk_groups?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
			out.fine(drivegroupDetails);
			if(drivegroupDetails != null) {
				Map dataContainerMap = apiUtil.JSONObjectToMap(new JSONObject(drivegroupDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "hits");
				
				if(tempArray != null) {
					
					for(int i =0; i< tempArray.size(); i++) {
						
						Map map =storageApiUtil.getMapFromList(tempArray, i);
				        DiskPoolComponent disk = new DiskPoolComponent();
				        disk.id = storageApiUtil.getStringFromMap(map, "id");
				        disk.name = storageApiUtil.getStringFromMap(map, "name");
				        try {
				        	disk.additionalData = new HashMap();
				        	disk.additionalData.put("is_expansion_in_progress", storageApiUtil.getStringFromMap(map, "is_expansion_in_progress"));
				        }
						catch(Exception e) {
							out.throwing(e);
							exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, e.getMessage());
						}

				        obj.registerComponent(disk.id, disk);
				        dpComponentMap.put(disk.id, disk);
				        toreturn++;
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, e.getMessage());
		}
	return toreturn;
}
	
	/**
	 * Loads system statistics only while systemStat is empty. A response without hits leaves it
	 * empty, so the next system monitor tries again. Errors are recorded as monitor exceptions.
	 */
	private void getSystemStatDetails() {
		
		try {
			if(systemStat.isEmpty()) {
				String SystemStat = storageApiUtil.sendGET(builder.url + builder.urlPrefix +"stats/system?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
				out.fine(SystemStat);
				if(SystemStat!= null) {
					Map dataContainer = apiUtil.JSONObjectToMap(new JSONObject(SystemStat));
					List tempArray = storageApiUtil.getListFromMap(dataContainer, "hits");
					if(tempArray != null) {
						
						for(int i = 0; i< tempArray.size(); i++) {
							// Each hit replaces the previous one, so systemStat ends up holding
							// the last row of the response.
							systemStat = storageApiUtil.getMapFromList(tempArray, i);
						}
					}
				}
			}
		}	
			catch(Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
	}
	
	/**
	 * Loads per-volume statistics only while volumeStat is empty. An empty or missing hits list
	 * leaves it empty so the next volume monitor requests it again.
	 */
	private void getVolumeStatDetails() {
		
		try {
			if(volumeStat.isEmpty()) {
				String volStat = storageApiUtil.sendGET(builder.url+ builder.urlPrefix +"stats/volumes?"+defaultlimit, builder.requestHeader, builder.timeout, builder.localContext, true, builder.provider);
				out.fine(volStat);
				if(volStat!= null) {
					Map dataContainer = apiUtil.JSONObjectToMap(new JSONObject(volStat));
					List tempArray = storageApiUtil.getListFromMap(dataContainer, "hits");
					// Only a non-empty list is kept, which is what makes the isEmpty check above
					// act as a cache.
					if((tempArray != null) && (tempArray.size() > 0)) {
						volumeStat = tempArray;
					
					}
				}
			}
		}
		catch(Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}
	/**
	 * Turns each polled item's name into at most one collection object. Volume monitor names read
	 * the cached volume statistics, system monitor names read the cached system row, and any other
	 * name is skipped. Each item has its own try block, so a failure is recorded and the next item
	 * is still handled.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {
		Iterator iter = pd.iterator();
    	List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();
        
        while (iter.hasNext()) {
        	try {
		        PolledData key = (PolledData) iter.next();
		        String monitor = key.getName();
		        monitorList.add(monitor);
		        // Switching on a String throws NullPointerException for a null name. That is
		        // caught below and recorded as a monitor exception for that item only.
		        switch(monitor) {
		        case "VOLUME_AVG_IOPS":
		        case "VOLUME_MAX_IOPS":
		        case "VOLUMELATENCY_IN":
		        case "VOLUMELATENCY_OUT":
		        	case "Volume_Throughput":
		        	case "Volume_Throughput_Max":
		        	// The statistics are fetched only for the first volume monitor; later volume
		        	// monitors in the same or later calls reuse volumeStat.
		        	getVolumeStatDetails();
		        	getMonitorDetails(volumeStat, storageDataCollectionObject, monitor);
		        	
		        	break;
		        	
		        case "RAID_MAX_IOPS":
				case "RAID_LATENCY_IN":
				case "RAID_LATENCY_OUT":
				case "RAID__AVG_Throughput":
				case "RAID_Throughput_Max":
				case "Storage Throughput":
		        	// The monitor name is passed twice: once as the monitor and once as the
		        	// instance name of its single value.
		        	getSystemStatDetails();
		        	getMonitorDetails(systemStat, storageDataCollectionObject, monitor, monitor);
		        	
		        	break;
		        	
		        default:
		        	break;
		        }
	        }
	        catch(Exception e) {
	        	out.throwing(e);
	        	exception.addMonitorException(e.getMessage());
	        }
        }
	return storageDataCollectionObject;
}
    
	/**
	 * Adds one object for a system monitor, holding the value found under the field that
	 * SYSTEMSTATMONITORS maps the monitor to. Nothing is added when the monitor has no mapping or
	 * the row lacks that field, because the lookup then yields null.
	 */
	@SuppressWarnings("unchecked")
	private void getMonitorDetails(Map dataMap, List<StorageDataCollectionObject> storageDataCollectionObject, String monitor, String instanceName) {
		
		try {
        	StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
        	// If the monitor has no mapping, the key is null and the lookup usually finds nothing,
        	// so the monitor is dropped.
        	Object data = dataMap.get(KaminarioConstants.SYSTEMSTATMONITORS.get(monitor));
            if(data != null) {
            	sdco.addMapToList(instanceName, data);
	            storageDataCollectionObject.add(sdco);
            }
        }
        catch(Exception e) {
        	out.throwing(e);
        	exception.addMonitorException(e.getMessage());
        }
	}
	
	/**
	 * Adds one object for a volume monitor, with one entry per statistics row keyed by
	 * volume_name. The value is read from the field that VOLUMESTATMONITORS maps the monitor to.
	 * The object is added even when the list is empty.
	 */
	private void getMonitorDetails(List dataMap, List<StorageDataCollectionObject> storageDataCollectionObject,  String monitor) {
		
		try {
			StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);
			// Rows are read in response order; a second row with the same volume_name is added
			// again rather than merged.
			for(int i =0; i< dataMap.size(); i++) {
				Map volStat = storageApiUtil.getMapFromList(dataMap, i);
				sdco.addMapToList(storageApiUtil.getStringFromMap(volStat, "volume_name"), 
							storageApiUtil.getStringFromMap(volStat, KaminarioConstants.VOLUMESTATMONITORS.get(monitor)));
			}
			storageDataCollectionObject.add(sdco);
		}
		catch(Exception e) {
        	out.throwing(e);
        	exception.addMonitorException(e.getMessage());
        }
	}

	
	/**
	 * Every request URL is builder.url followed by this fixed prefix and the resource path, for
	 * example ".../api/v2/system/state".
	 */
	private void setUrlPrefix() {
        builder.urlPrefix = "/api/v2/";
    }

}
