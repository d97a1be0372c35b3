/*
 * Collects inventory and performance figures from a storage array over its REST interface and
 * turns them into StorageObject components and StorageDataCollectionObject rows. getConnection
 * posts the credentials to open a session, reads the device id from the reply and stores it in
 * builder.urlPrefix. It also places the JSON header, HTTP context and cookie store on the builder,
 * and every later GET and the closing DELETE reuse them, so it must run first.
 * gethuaweiStorageObject then fetches the system record and each hardware, port, file system,
 * snapshot and share list in turn. Performance polling maps each monitor name to a statistic id
 * and collector, and fetches per-cluster, per-node or per-Ethernet-port statistics once into
 * cached maps that later monitors reuse. Failures are recorded on the shared StorageException
 * rather than thrown, so one failing endpoint does not stop the others.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.FileSystemComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.MemoryComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SharedComponent;
import com.me.opstor.framework.component.SnapshotComponent;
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
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

public class HuaweiClusterApiUtil{

	/**
	 * Shared error collector supplied by the caller; every method records its failures here and
	 * carries on instead of rethrowing.
	 */
	private StorageException exception = null;
	/**
	 * Used to convert between JSON and maps: credential maps to JSON text, and response bodies to
	 * nested maps.
	 */
	private APIUtil apiUtil = APIUtil.getInstance();
	/**
	 * Array-level component built by getArrayDetails; getDriveDetails later writes the drive count
	 * into it, so getArrayDetails has to run first.
	 */
	private RaidComponent raidinfoobj;
	List<StorageDataCollectionObject> arrayData;
	/**
	 * These three caches are filled on first use by the matching get*dataCollectionDetails method
	 * and reused while non-empty, so several monitors in one poll share one set of statistic
	 * requests.
	 */
	Map<String,List<Map>> nodeData; //Map of <StatisticId,<node name to value maps>>.
	Map<String,List<Map>> clusterData; //Map of <StatisticId,<cluster name to value maps>>.
	Map<String,List<Map>> ethernetPortData; //Map of <StatisticId,<port name to value maps>>.
	List<StorageDataCollectionObject> indicator_ethernetport,indicator_controller,indicator_diskdomain,indicator_ioclass,indicator_host,indicator_fcport,indicator_sasport,indicator_fcoeport,indicator_snapshot,indicator_replicationpair,indicator_filesystem,indicator_fclink;
	/**
	 * Performs the HTTP calls and the typed lookups into parsed maps and lists used throughout
	 * this class.
	 */
	private StorageAPIUtil storageApiUtil = null;
	/**
	 * Carries the device URL, timeout and credentials, plus the session state (requestHeader,
	 * localContext, cookieStore, urlPrefix) that getConnection writes and every later request
	 * reads.
	 */
	StorageInstanceBuilder builder;

	private final SANLogger out = new SANLogger(HuaweiClusterApiUtil.class.getName());

	/**
	 * Private so that instances come only from the three-argument constructor, which supplies the
	 * builder and the shared error collector.
	 */
	private HuaweiClusterApiUtil() {
	}

	/**
	 * A null instbuilder leaves builder unset; the error collector and StorageAPIUtil are stored
	 * as given and used by every later call.
	 */
	public HuaweiClusterApiUtil(StorageInstanceBuilder instbuilder, StorageException exception, StorageAPIUtil storageAPIUtil) {
		try {
			
			if (instbuilder != null) {
				builder = instbuilder;
			}
			this.exception = exception;
			this.storageApiUtil = storageAPIUtil;
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
	}

	/*Get the connection by validation username and password*/

	public String getConnection() {
		try {
			// The flag is switched off before the login request and is not switched back on here,
			// so it stays off for the later requests this instance makes through the same
			// StorageAPIUtil.
			this.storageApiUtil.printDeviceResponse = false;
			String username = builder.deviceProps.getProperty("username");
			String password = builder.deviceProps.getProperty("password");
			Properties requestHeader = new Properties();
			requestHeader.setProperty("Content-Type", "application/json");
			// Stored on the builder so every later GET and the closing DELETE send the same JSON
			// content type.
			this.builder.requestHeader = requestHeader;
			Map<Object,Object> credentialMap = new HashMap<Object,Object>();
			credentialMap.put("username", username);
			credentialMap.put("password", password);
			credentialMap.put("scope", "0");
			StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));
			// A fresh context and cookie store are made on each login; the store is attached to
			// the context so cookies set by the session reply are kept and sent with later
			// requests that pass builder.localContext.
			this.builder.localContext = new BasicHttpContext();
			this.builder.cookieStore = new BasicCookieStore();
			builder.localContext.setAttribute(HttpClientContext.COOKIE_STORE, this.builder.cookieStore);
			// This URL does not use urlPrefix, because the prefix depends on the device id that
			// only this reply provides.
			String response = this.storageApiUtil.sendPOST(builder.url + "/deviceManager/rest/xxxxx/sessions", requestHeader,builder.timeout, entity, this.builder.localContext, true);
			// getDeviceID also sets builder.urlPrefix as a side effect when it finds an id.
			String deviceID = getDeviceID(response);
			if (deviceID != null) {
				return deviceID;
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
		return null;
	}

	/*Getting the Device ID*/

	private String getDeviceID(final String response) {
		String deviceID = null;
		try {
			if (response == null) {
				return deviceID;
			}
			final Map arrayMap = this.apiUtil.JSONObjectToMap(new JSONObject(response));
			Map dataMap=storageApiUtil.getMapFromMap(arrayMap, "data");
			if (dataMap == null||dataMap.isEmpty()) {
				return deviceID;
			}
			deviceID =storageApiUtil.getStringFromMap(dataMap, "deviceid");
			if(deviceID != null){
				setUrlPrefix(deviceID);
			}
			return deviceID;
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(e.getMessage());
		}
		return deviceID;
	}

	/* Parser for Get the Storage Object for particular Storage Array(Main)*/

	public StorageObject gethuaweiStorageObject() {
		StorageObject obj = new StorageObject(builder,exception);
		// getArrayDetails returns the raw body, so a non-null value means the system GET answered
		// and its parse reached the end.
		if (this.getArrayDetails(obj) != null) {
			this.getCpuDetails(obj);
			this.getNodeDetails(obj);
			this.getMemoryDetails(obj);
			this.getPortDetails(obj);
			this.getEthernetPortDetails(obj);
			this.getFCOEPortDetails(obj);
			this.getSASPortDetails(obj);
			this.getDriveDetails(obj);
			this.getFileSystemObject(obj);
			this.getSnapshotDetails(obj);
			this.getSharedObject(obj);
			this.getNFSharedObject(obj);
			this.getFTPSharedObject(obj);
			this.getFanDetails(obj);
			this.getPowerSupplyDetails(obj);


		}
		return obj;
	}

	/* To get ArrayDetails(SystemDetails) */

	private String getArrayDetails(final StorageObject obj) {
		try {
			final String arrayDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "system/",builder.requestHeader, builder.timeout, this.builder.localContext, true);
			out.fine(arrayDetails);
			if (arrayDetails == null) {
				return null;
			}
			// Each call replaces the previous array component, so getDriveDetails updates the one
			// made in this run.
			this.raidinfoobj = new RaidComponent();
			Map dataMap = apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
			Map arrayMap =storageApiUtil.getMapFromMap(dataMap, "data");
			this.raidinfoobj.version =storageApiUtil.getStringFromMap(arrayMap,"PRODUCTVERSION");
			this.raidinfoobj.model =storageApiUtil.getStringFromMap(arrayMap,"PRODUCTMODE");
			this.raidinfoobj.revision =storageApiUtil.getStringFromMap(arrayMap,"patchVersion");
			this.raidinfoobj.name =storageApiUtil.getStringFromMap(arrayMap,"NAME");
			this.raidinfoobj.id =storageApiUtil.getStringFromMap(arrayMap,"ID");
			obj.registerComponent(this.raidinfoobj.id, this.raidinfoobj);
			this.raidinfoobj.manufacturer="Huawei";
			this.raidinfoobj.vendor="Huawei";
			Map additionalData=new HashMap();
			// Nested try: a capacity or cluster failure is recorded as a parser exception, but the
			// system body is still returned, so collection of the other components goes ahead.
			try{
				final String ClusterDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cluster_nas_service",builder.requestHeader, builder.timeout, this.builder.localContext, true);
				out.fine(ClusterDetails);
				if (ClusterDetails != null) {				
					final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(ClusterDetails));
					List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
					if(tempArray!=null){
						Map map=null;
						// Every entry writes the same array fields, so with more than one cluster
						// entry the values of the last one remain.
						for (int i = 0; i < tempArray.size(); i++) {
							map=storageApiUtil.getMapFromList(tempArray, i);
							// Both capacities are scaled by 1024*1024; for example SystemCapacity
							// "2048" becomes "2147483648" and SystemUsedCapacity "1024" becomes
							// "1073741824".
							raidinfoobj.rawCapacity=""+Long.parseLong(storageApiUtil.getStringFromMap(map, "SystemCapacity"))*1024*1024;
							raidinfoobj.configuredCapacity=raidinfoobj.rawCapacity;
							raidinfoobj.usedCapacity=""+Long.parseLong(storageApiUtil.getStringFromMap(map, "SystemUsedCapacity"))*1024*1024;
							if(raidinfoobj.rawCapacity!=null&&raidinfoobj.usedCapacity!=null) {
								// Free capacity is raw minus used; with the numbers above it is
								// 2147483648 - 1073741824 = 1073741824.
								raidinfoobj.freeCapacity=""+(Long.parseLong(raidinfoobj.rawCapacity)-Long.parseLong(raidinfoobj.usedCapacity));	
							}
							raidinfoobj.description=storageApiUtil.getStringFromMap(map, "description");
							// Health and running status codes from the reply are translated
							// through the HuaweiConstants tables before being stored.
							additionalData.put("healthStatus", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "healthStatus")));
							additionalData.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "runningStatus")));
							additionalData.put("ClusterID", storageApiUtil.getStringFromMap(map, "id"));
						}
					}

				}
			}
			catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
			}
			// Assigned even when the cluster request failed or returned no entries, in which case
			// the map holds only what was added before the failure.
			this.raidinfoobj.additionalData=additionalData;
			return arrayDetails;
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
		return null;
	}

	/* To get Controller(CPU) Details */

	private void getCpuDetails(final StorageObject obj) {
		try {
			final String arrayControllerDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cpu",builder.requestHeader, builder.timeout, this.builder.localContext, true);
			out.fine(arrayControllerDetails);
			if (arrayControllerDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(arrayControllerDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					ControllerComponent rcobj=new ControllerComponent();
					rcobj.name= storageApiUtil.getStringFromMap(map, "id");
					rcobj.id= rcobj.name;
					rcobj.model= storageApiUtil.getStringFromMap(map, "model");
					rcobj.status=HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "healthStatus"));
					Map additionaldata=new HashMap();
					additionaldata.put("volts", storageApiUtil.getStringFromMap(map, "volts"));
					additionaldata.put("currentFrequency", storageApiUtil.getStringFromMap(map, "currentFrequency"));
					additionaldata.put("coreTemp", storageApiUtil.getStringFromMap(map, "coreTemp"));
					additionaldata.put("coreNum", storageApiUtil.getStringFromMap(map, "coreNum"));
					additionaldata.put("cacheSize", storageApiUtil.getStringFromMap(map, "cacheSize"));
					additionaldata.put("workFrequency", storageApiUtil.getStringFromMap(map, "workFrequency"));
					// The model is repeated in additionalData under "Model" alongside the
					// component's own model field.
					additionaldata.put("Model", rcobj.model);
					rcobj.additionalData=additionaldata;
					obj.registerComponent(rcobj.id, rcobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
		}
	}

	/* To get Controller(Memory) Details */

	private void getMemoryDetails(final StorageObject obj) {
		try {
			final String memoryDetails = this.storageApiUtil.sendGET(builder.url+builder.urlPrefix+"memory",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(memoryDetails);
			if (memoryDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(memoryDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					MemoryComponent memInfo = new MemoryComponent();
					memInfo.name = storageApiUtil.getStringFromMap(map, "id");
					memInfo.id = storageApiUtil.getStringFromMap(map, "id");
					memInfo.capacity = storageApiUtil.getStringFromMap(map, "capacity");
					Map additionaldata=new HashMap();
					additionaldata.put("vendor", storageApiUtil.getStringFromMap(map, "vendor"));
					additionaldata.put("Serial Number", storageApiUtil.getStringFromMap(map, "sn"));
					memInfo.additionalData=additionaldata;
					obj.registerComponent(memInfo.id, memInfo);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MEMORY_COMPONENT, e.getMessage());
		}
	}

	/* To get Controller(Nodes) Details */

	private void getNodeDetails(final StorageObject obj) {
		try {
			final String nodeDetails = this.storageApiUtil.sendGET(builder.url+builder.urlPrefix+"sys_node",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(nodeDetails);
			if (nodeDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(nodeDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					NodeComponent nodeInfo = new NodeComponent();
					nodeInfo.name = storageApiUtil.getStringFromMap(map, "name");
					nodeInfo.id = storageApiUtil.getStringFromMap(map, "id");
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "healthStatus")));
					additionaldata.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "runningStatus")));
					additionaldata.put("manufacturer", storageApiUtil.getStringFromMap(map, "manufacturer"));
					additionaldata.put("firmwareVer", storageApiUtil.getStringFromMap(map, "firmwareVer"));
					additionaldata.put("Node Frame", storageApiUtil.getStringFromMap(map, "frameNum"));
					additionaldata.put("Serial Number", storageApiUtil.getStringFromMap(map, "devSn"));
					additionaldata.put("slotNumber", storageApiUtil.getStringFromMap(map, "slotNum"));
					// bussIP holds a JSON document inside a string field and is parsed on its own;
					// for example {"frontIP":["a","b"],"backIP":["c"]} yields frontIP "a,b" and
					// backIP "c". Its own try means a missing or malformed value only records a
					// parser exception and the node is still registered.
					try{
						String bussIp = storageApiUtil.getStringFromMap(map, "bussIP");
						Map allIPs = apiUtil.JSONObjectToMap(new JSONObject(bussIp));
						List frontIPS = storageApiUtil.getListFromMap(allIPs, "frontIP");
						List backIP = storageApiUtil.getListFromMap(allIPs, "backIP");
						additionaldata.put("frontIP", String.join(",", frontIPS));
						additionaldata.put("backIP", String.join(",",backIP));
					}
					catch (Exception e) {
						out.throwing(e);
						exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
					}
					// A separate try, so a failure in these table lookups does not discard the
					// address fields already added.
					try{
						additionaldata.put("role", HuaweiConstants.ROLE.get(storageApiUtil.getStringFromMap(map, "role")));
						additionaldata.put("DeviceType", HuaweiConstants.NODE_TYPE.get(storageApiUtil.getStringFromMap(map, "devType")));
						additionaldata.put("FunctionType", HuaweiConstants.NODE_FUNCTIONTYPE.get(storageApiUtil.getStringFromMap(map, "funcType")));
						additionaldata.put("Management Node role", HuaweiConstants.MANAGEMENTROLE.get(storageApiUtil.getStringFromMap(map, "mgrNodeRole")));	
					}
					catch (Exception e) {
						out.throwing(e);
						exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
					}
					// Placed after both inner tries, so the management address is stored whether
					// or not they failed.
					additionaldata.put("ClusterManagementIP", storageApiUtil.getStringFromMap(map, "manIP"));
					nodeInfo.additionalData=additionaldata;
					obj.registerComponent(nodeInfo.id, nodeInfo);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
		}
	}

	/* To get FC Port Details  */

	private void getPortDetails(final StorageObject obj) {
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url+builder.urlPrefix+"fc_port",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(portDetails);
			if (portDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					PortComponent portobj = new PortComponent();
					portobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					portobj.id = storageApiUtil.getStringFromMap(map,"ID");
					portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					portobj.wwn =storageApiUtil.getStringFromMap(map,"WWN");
					portobj.type = StorageAPIConstants.FC_PORT;
					portobj.speed = storageApiUtil.getStringFromMap(map,"RUNSPEED");
					// moName joins ID and name with an underscore; ID "3" and name "P0" give
					// "3_P0".
					portobj.moName=portobj.id+"_"+portobj.name;
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("MAXSPEED", storageApiUtil.getStringFromMap(map, "MAXSUPPORTSPEED"));
					// The FC run mode code is translated through the FCRUNMODE table.
					additionaldata.put("Operating Mode", HuaweiConstants.FCRUNMODE.get(storageApiUtil.getStringFromMap(map, "FCRUNMODE")));
					additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
					// Port Switch is stored only when present. Boolean.valueOf yields true only
					// for "true" in any letter case, so "true" gives Enabled and a value such as
					// "1" gives Disabled.
					String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
					if(portswitch!=null){
						additionaldata.put("Port Switch", Boolean.valueOf(portswitch)? "Enabled":"Disabled");
					}
					portobj.additionalData=additionaldata;
					obj.registerComponent(portobj.id+portobj.type, portobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}

	/* To get SAS Port Details  */

	private void getSASPortDetails(final StorageObject obj) {
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+"sas_port",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(portDetails);
			if (portDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					PortComponent portobj = new PortComponent();
					portobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					portobj.id = storageApiUtil.getStringFromMap(map,"ID");
					portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					portobj.wwn =storageApiUtil.getStringFromMap(map,"WWN");
					portobj.type = StorageAPIConstants.SAS_PORT;
					portobj.speed = storageApiUtil.getStringFromMap(map,"RUNSPEED");
					portobj.moName=portobj.id+"_"+portobj.name;
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("MAXSPEED", storageApiUtil.getStringFromMap(map, "MAXSPEED"));
					additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
					String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
					if(portswitch!=null){
						additionaldata.put("Port Switch", Boolean.valueOf(portswitch)? "Enabled":"Disabled");
					}
					portobj.additionalData=additionaldata;
					obj.registerComponent(portobj.id+portobj.type, portobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}
	/* To get Ethernet Port Details  */

	private void getEthernetPortDetails(final StorageObject obj) {
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+"eth_port",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(portDetails);
			if (portDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					PortComponent portobj = new PortComponent();
					portobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					portobj.id = storageApiUtil.getStringFromMap(map,"ID");
					portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					portobj.type = StorageAPIConstants.ETHERNET_PORT;
					portobj.speed = storageApiUtil.getStringFromMap(map,"SPEED");
					portobj.moName=portobj.id+"_"+portobj.name;
					portobj.wwn =storageApiUtil.getStringFromMap(map,"MACADDRESS");
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("MAXSUPPORTSPEED", storageApiUtil.getStringFromMap(map, "maxSpeed"));
					additionaldata.put("LOCATION", storageApiUtil.getStringFromMap(map, "LOCATION"));
					portobj.additionalData=additionaldata;
					obj.registerComponent(portobj.id+portobj.type, portobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}
	/* To get FCOE Port Details   */

	private void getFCOEPortDetails(final StorageObject obj) {
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "fcoe_port",builder.requestHeader, builder.timeout, this.builder.localContext, true);
			out.fine(portDetails);
			if (portDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					PortComponent portobj = new PortComponent();
					portobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					portobj.id = storageApiUtil.getStringFromMap(map,"ID");
					portobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					portobj.type = StorageAPIConstants.FCOE_PORT;
					portobj.speed = storageApiUtil.getStringFromMap(map,"RUNSPEED");
					portobj.moName=portobj.id+"_"+portobj.name;
					portobj.wwn =storageApiUtil.getStringFromMap(map,"WWN");
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("MAXSUPPORTSPEED", storageApiUtil.getStringFromMap(map, "MAXSPEED"));
					additionaldata.put("Host Initiators", storageApiUtil.getStringFromMap(map, "numberOfInitiators"));
					String portswitch = storageApiUtil.getStringFromMap(map, "PORTSWITCH");
					if(portswitch!=null){
						additionaldata.put("Port Switch", Boolean.valueOf(portswitch)? "Enabled":"Disabled");
					}
					portobj.additionalData=additionaldata;
					obj.registerComponent(portobj.id+portobj.type, portobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}

	/* To get  Hard Drive View */

	private void getDriveDetails(final StorageObject obj) {
		try {
			final String driveDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "disk",builder.requestHeader, builder.timeout, this.builder.localContext, true);
			out.fine(driveDetails);
			if (driveDetails != null) {
				int count = 0;			
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					DiskComponent diskobj = new DiskComponent();
					diskobj.name = storageApiUtil.getStringFromMap(map,"ID");
					diskobj.healthStatus = HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map,"HEALTHSTATUS"));
					diskobj.diskType =HuaweiConstants.DISKTYPE.get(storageApiUtil.getStringFromMap(map, "DISKTYPE"));
					diskobj.id = storageApiUtil.getStringFromMap(map, "ID");
					String sector=storageApiUtil.getStringFromMap(map, "SECTORS");
					String sectorsize=storageApiUtil.getStringFromMap(map, "SECTORSIZE");
					// Raw capacity is sector count times sector size; 1000 sectors of 512 bytes
					// give "512000". If either value is missing the capacity is "0".
					if(sectorsize!=null&&sector!=null)
					{	
						diskobj.rawCapacity=""+Long.parseLong(sector)*Long.parseLong(sectorsize);
					}
					else{
						diskobj.rawCapacity="0";
					}
					diskobj.onlineStatus = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					diskobj.model= storageApiUtil.getStringFromMap(map, "MODEL");
					diskobj.manufacturer= storageApiUtil.getStringFromMap(map, "MANUFACTURER");
					diskobj.firmwareVersion= storageApiUtil.getStringFromMap(map, "FIRMWAREVER");
					diskobj.serialNumber= storageApiUtil.getStringFromMap(map, "SERIALNUMBER");
					diskobj.temperature= storageApiUtil.getStringFromMap(map, "TEMPERATURE");
					obj.registerComponent(diskobj.id, diskobj);
					count = count + 1;
				}
				}
				// Set whenever the disk GET returns a body: an empty or missing data list gives
				// "0". It writes to the component created by getArrayDetails in the same run.
				this.raidinfoobj.noOfDrives = "" + count;
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		}
	}


	/* To get FanDetails */

	private void getFanDetails(final StorageObject obj) {
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+"fan",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(portDetails);
			if (portDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					HardwareComponent fanobj = new HardwareComponent();
					fanobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					fanobj.id = storageApiUtil.getStringFromMap(map,"ID");
					fanobj.location = storageApiUtil.getStringFromMap(map,"LOCATION");
					fanobj.hardwareType=StorageAPIConstants.FAN_HARDWARE;
					fanobj.status=HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					Map additionaldata=new HashMap();
					additionaldata.put("healthStatus", HuaweiConstants.HEALTHSTATUS.get( storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("RUNLEVEL", HuaweiConstants.RUNLEVEL.get(storageApiUtil.getStringFromMap(map, "RUNLEVEL")));
					additionaldata.put("speed", storageApiUtil.getStringFromMap(map, "SPEEDRPM"));

					fanobj.additionalData=additionaldata;
					obj.registerComponent(fanobj.id, fanobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}

	/* To get SPS */

	private void getPowerSupplyDetails(final StorageObject obj) {
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "power",builder.requestHeader, builder.timeout, this.builder.localContext, true);
			out.fine(portDetails);
			if (portDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					HardwareComponent powersupplyobj = new HardwareComponent();
					powersupplyobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					powersupplyobj.id = storageApiUtil.getStringFromMap(map,"ID");
					powersupplyobj.location = storageApiUtil.getStringFromMap(map,"LOCATION");
					powersupplyobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					powersupplyobj.hardwareType=StorageAPIConstants.POWERSUPPLY_HARDWARE;
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("TEMPERATURE", storageApiUtil.getStringFromMap(map, "TEMPERATURE"));
					additionaldata.put("OUTPUTVOLTAGE", storageApiUtil.getStringFromMap(map, "OUTPUTVOLTAGE"));
					additionaldata.put("INPUTVOLTAGE", storageApiUtil.getStringFromMap(map, "INPUTVOLTAGE"));
					additionaldata.put("MANUFACTURER", storageApiUtil.getStringFromMap(map, "MANUFACTURER"));
					additionaldata.put("MODEL", storageApiUtil.getStringFromMap(map, "MODEL"));
					additionaldata.put("VERSION", storageApiUtil.getStringFromMap(map, "VERSION"));
					additionaldata.put("SERIALNUMBER", storageApiUtil.getStringFromMap(map, "SERIALNUMBER"));
					additionaldata.put("POWERTYPE", HuaweiConstants.POWERTYPE.get(storageApiUtil.getStringFromMap(map, "POWERTYPE")));
					powersupplyobj.additionalData=additionaldata;
					obj.registerComponent(storageApiUtil.getStringFromMap(map, "ID"),powersupplyobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}

	/* To get Snapshot */

	private void getSnapshotDetails(final StorageObject obj) {
		try {

			final String snapshotDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+"SNAPSHOT",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(snapshotDetails);
			if (snapshotDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(snapshotDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					SnapshotComponent snapobj = new SnapshotComponent();
					snapobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					snapobj.id = storageApiUtil.getStringFromMap(map,"ID");
					snapobj.parentName = storageApiUtil.getStringFromMap(map,"PARENTNAME");
					snapobj.size = sectorsToBytes(storageApiUtil.getStringFromMap(map,"CONSUMEDCAPACITY"));
					// The PARENTTYPE string is mapped to the parent's component type. If the
					// lookup misses, parentComponentType keeps its default.
					Object type=HuaweiConstants.PARENTTYPE.get(storageApiUtil.getStringFromMap(map,"PARENTTYPE"));

					if(type != null) {
						// The cast expects the PARENTTYPE table to hold Integer values; any other
						// type raises an exception that ends the whole loop through the outer
						// catch.
						snapobj.parentComponentType =((Integer) type).intValue();
					}
					snapobj.parentId = storageApiUtil.getStringFromMap(map,"PARENTID");
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					additionaldata.put("RUNNINGSTATUS", HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map, "RUNNINGSTATUS")));
					snapobj.additionalData=additionaldata;
					obj.registerComponent(storageApiUtil.getStringFromMap(map,"ID"), snapobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
		}
	}

	/* To get Filesystem Details */

	private void getFileSystemObject(final StorageObject obj) {
		try {

			final String filesystemDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+"filesystem",this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(filesystemDetails);
			if (filesystemDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(filesystemDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					FileSystemComponent filesystemobj = new FileSystemComponent();
					filesystemobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					filesystemobj.id = storageApiUtil.getStringFromMap(map,"ID");
					filesystemobj.parentName = storageApiUtil.getStringFromMap(map,"PARENTNAME");
					filesystemobj.totalCapacity = sectorsToBytes(storageApiUtil.getStringFromMap(map,"CAPACITY"));
					filesystemobj.availableCapacity= sectorsToBytes(storageApiUtil.getStringFromMap(map,"AVAILABLECAPCITY"));
					filesystemobj.parentComponentType =8;
					filesystemobj.parentId = storageApiUtil.getStringFromMap(map,"PARENTID");
					filesystemobj.status = HuaweiConstants.RUNNINGSTATUS.get(storageApiUtil.getStringFromMap(map,"RUNNINGSTATUS"));
					Map additionaldata=new HashMap();
					additionaldata.put("HEALTHSTATUS", HuaweiConstants.HEALTHSTATUS.get(storageApiUtil.getStringFromMap(map, "HEALTHSTATUS")));
					filesystemobj.additionalData=additionaldata;
					obj.registerComponent(storageApiUtil.getStringFromMap(map,"ID"), filesystemobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.FILESYSTEM_COMPONENT, e.getMessage());
		}
	}

	/* To get CIFS Share Details */

	private void getSharedObject(final StorageObject obj) {
		try {
			final String sharedDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cifshare",builder.requestHeader,builder.timeout,builder.localContext,true);
			out.fine(sharedDetails);
			if (sharedDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					SharedComponent sharedobj = new SharedComponent();
					sharedobj.name =storageApiUtil.getStringFromMap(map,"NAME");
					sharedobj.id =storageApiUtil.getStringFromMap(map,"ID");
					sharedobj.type = "CIFS";
					sharedobj.description = storageApiUtil.getStringFromMap(map,"DESCRIPTION");
					sharedobj.path = storageApiUtil.getStringFromMap(map,"SHAREPATH");
					obj.registerComponent("CIFS"+"_"+storageApiUtil.getStringFromMap(map, "ID"), sharedobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, e.getMessage());
		}
	}

	/* To get NFS Share Details */

	private void getNFSharedObject(final StorageObject obj) {
		try {

			final String sharedDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "nfshare",builder.requestHeader, builder.timeout,builder.localContext,true);
			out.fine(sharedDetails);
			if (sharedDetails != null) {
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					SharedComponent sharedobj = new SharedComponent();
					sharedobj.name = storageApiUtil.getStringFromMap(map,"NAME");
					sharedobj.id = storageApiUtil.getStringFromMap(map,"ID");
					sharedobj.type = "NFS";
					sharedobj.description = storageApiUtil.getStringFromMap(map,"DESCRIPTION");
					sharedobj.path = storageApiUtil.getStringFromMap(map,"SHAREPATH");
					obj.registerComponent("NFS"+"_"+storageApiUtil.getStringFromMap(map,"ID"), sharedobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, e.getMessage());
		}
	}

	/* To get FTP Share Details */

	private void getFTPSharedObject(final StorageObject obj) {
		try {
			final String sharedDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "FTP_SHARE_AUTH_CLIENT",        builder.requestHeader,builder.timeout,builder.localContext,true);
			out.fine(sharedDetails);
			if (sharedDetails != null) {				
				
				final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(sharedDetails));
				List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
				if(tempArray!=null){
					Map map=null;
					for (int i = 0; i < tempArray.size(); i++) {
					map=storageApiUtil.getMapFromList(tempArray, i);
					SharedComponent sharedobj = new SharedComponent();
					sharedobj.name = storageApiUtil.getStringFromMap(map,"ACCESSNAME");
					sharedobj.id = storageApiUtil.getStringFromMap(map,"ID");
					sharedobj.type = "FTP";
					sharedobj.description = storageApiUtil.getStringFromMap(map,"DESCRIPTION");
					sharedobj.path = storageApiUtil.getStringFromMap(map,"SHAREPATH");
					obj.registerComponent("FTP"+"_"+storageApiUtil.getStringFromMap(map,"ID"), sharedobj);
				}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.SHARED_COMPONENT, e.getMessage());
		}
	}

	/* To get Performance Details while performance Monitor Scheduled */

	public List<StorageDataCollectionObject> getPerformanceMonitors(final Vector pd) {
		final Iterator iter = pd.iterator();
		List<StorageDataCollectionObject> storageDataCollectionObject=new ArrayList<StorageDataCollectionObject>();
		while (iter.hasNext()) {
			try{
				final PolledData key = (PolledData) iter.next();
				final String monitor = key.getName();
				storageDataCollectionObject=monitordetails(monitor,storageDataCollectionObject);
			}catch(final Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}

		return storageDataCollectionObject;
	}

	//To get Cluster Details

	private Map getClusterID(){
		try{			
		final String ClusterDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "cluster_nas_service",builder.requestHeader, builder.timeout, this.builder.localContext, true);
		out.fine(ClusterDetails);
		if (ClusterDetails != null) {		
			final Map dataContainerMap=this.apiUtil.JSONObjectToMap(new JSONObject(ClusterDetails));
			List tempArray=storageApiUtil.getListFromMap(dataContainerMap,"data");			
			if(tempArray!=null){
				 //returning first cluster id only
				if (!tempArray.isEmpty()) {
					Map map=storageApiUtil.getMapFromList(tempArray, 0);
					Map returnmap=new HashMap();
					returnmap.put(storageApiUtil.getStringFromMap(map, "id"), storageApiUtil.getStringFromMap(map, "name"));
					return returnmap;	
				}
			}
		}
		}catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return new HashMap();
	}

	//To get Port Details

	private Map getPortID(){
		Map toreturn = new HashMap();
		try {
			final String portDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "eth_port", builder.requestHeader,builder.timeout,builder.localContext,true);
			out.fine(portDetails);
			if (portDetails != null) {
				final Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");
				if (tempArray != null) {
					Map map = null;
					for (int i = 0; i < tempArray.size(); i++) {
						map = storageApiUtil.getMapFromList(tempArray, i);
						toreturn.put(storageApiUtil.getStringFromMap(map, "ID"),storageApiUtil.getStringFromMap(map, "NAME"));                   
					}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return toreturn;
	}

	//To get Node Details

	private Map getNodeIDS() {
		Map nodeList = new HashMap(); 
		try {
			final String nodeDetails = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix + "sys_node",builder.requestHeader, builder.timeout, this.builder.localContext, true);
			out.fine(nodeDetails);
			if (nodeDetails != null) {                
				final Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(nodeDetails));
				List tempArray = storageApiUtil.getListFromMap(dataContainerMap, "data");         
				if (tempArray != null) {
					Map map = null;    
					for (int i = 0; i < tempArray.size(); i++) {
						map = storageApiUtil.getMapFromList(tempArray, i);
						String id=storageApiUtil.getStringFromMap(map, "id");
						String name=storageApiUtil.getStringFromMap(map, "name");
						if(id!=null) {
						nodeList.put(id,name);
						}
					}
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return nodeList;
	}

	//To Parse all Performance Monitor Data
	public List<StorageDataCollectionObject> parserequest(final Map<String,List<Map>> data,final String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, final String indicator){
		if(data!=null&&!data.isEmpty())
		{
			final StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
			try{
				List<Map> indicatorvalue= data.get(indicator);
				if(indicatorvalue != null &&!indicatorvalue.isEmpty()){
					for(Map map : indicatorvalue)
					{
						Set<Entry<String, String>> set = map.entrySet();
						for (final Entry<String, String> entry : set) {
							obj.addMapToList(entry.getKey(), entry.getValue());
						}
					}
				}
				storageDataCollectionObject.add(obj);
			}
			catch(final Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return storageDataCollectionObject;
	}

	//To get Node Data all collectors

	public Map<String,List<Map>> getNodedataCollectionDetails() {
		if (this.nodeData == null || this.nodeData.isEmpty()) {
			// The empty map is assigned before fetching, so if nothing comes back it stays empty
			// and the next call fetches again.
			this.nodeData=new HashMap<>();
			Map nodeIDs = getNodeIDS();
			if(nodeIDs != null && !nodeIDs.isEmpty()){
				Set<Entry<String, String>> nodeset = nodeIDs.entrySet();
				for (final Entry<String, String> entry : nodeset) {
					String nodeid=entry.getKey();
					if(nodeid!=null){
					List dataList =getDataCollectionDetails(16385L,nodeid);				
					for(int i=0;i<dataList.size();i++) {
						Map temp=storageApiUtil.getMapFromList(dataList,i);
						HashMap map = new HashMap();
						map.put(entry.getValue(),temp.get("CMO_STATISTIC_DATA"));
						// The statistic id is turned into a string so it matches the string type
						// keys that monitordetails passes to parserequest.
						String monitorid=temp.get("CMO_STATISTIC_DATA_ID").toString();
						if (this.nodeData.get(monitorid) != null) {
							this.nodeData.get(monitorid).add(map);
						}
						else{
							List collecteddataList = new ArrayList();
							collecteddataList.add(map);
							this.nodeData.put(monitorid, collecteddataList);
						}
					}
				}
				}
			}
		}
		return this.nodeData;
	}


	//To get Cluster Data all collectors

	public Map<String,List<Map>> getClusterdataCollectionDetails() {
		if (this.clusterData == null || this.clusterData.isEmpty()) {
			this.clusterData=new HashMap<>();
			Map clusterIDs = getClusterID();
			if(clusterIDs != null && !clusterIDs.isEmpty()){
				Set<Entry<String, String>> nodeset = clusterIDs.entrySet();
				for (final Entry<String, String> entry : nodeset) {
					String clusterid=entry.getKey();
					if(clusterid!=null){
					List dataList =getDataCollectionDetails(16384L,clusterid);				
					for(int i=0;i<dataList.size();i++) {
						Map temp=storageApiUtil.getMapFromList(dataList,i);
						HashMap map = new HashMap();
						map.put(entry.getValue(),temp.get("CMO_STATISTIC_DATA"));
						String monitorid=temp.get("CMO_STATISTIC_DATA_ID").toString();
						if (this.clusterData.get(monitorid) != null) {
							this.clusterData.get(monitorid).add(map);
						}
						else{
							List collecteddataList = new ArrayList();
							collecteddataList.add(map);
							this.clusterData.put(monitorid, collecteddataList);
						}						
					}
					}
				}
			}
		}
		return this.clusterData;
	}


	//To get Port Data all collectors

	public Map<String,List<Map>> getPortdataCollectionDetails() {
		if (this.ethernetPortData == null || this.ethernetPortData.isEmpty()) {
			this.ethernetPortData=new HashMap<>();
			Map portIDs = getPortID();
			if(portIDs != null && !portIDs.isEmpty()){
				Set<Entry<String, String>> nodeset = portIDs.entrySet();
				for (final Entry<String, String> entry : nodeset) {
					String clusterid=entry.getKey();
					if(clusterid!=null){
					List dataList =getDataCollectionDetails(213L,clusterid);				
					for(int i=0;i<dataList.size();i++) {
						Map temp=storageApiUtil.getMapFromList(dataList,i);
						HashMap map = new HashMap();
						map.put(entry.getValue(),temp.get("CMO_STATISTIC_DATA"));
						String monitorid=temp.get("CMO_STATISTIC_DATA_ID").toString();
						if (this.ethernetPortData.get(monitorid) != null) {
							this.ethernetPortData.get(monitorid).add(map);
						}
						else{
							List collecteddataList = new ArrayList();
							collecteddataList.add(map);
							this.ethernetPortData.put(monitorid, collecteddataList);
						}
					}
				}
				}
			}
		}
		return this.ethernetPortData;
	}

	//To collect the Performance request for individual collectors 

	public List getDataCollectionDetails(long type,String id) {
		try{
			final String performancedata = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+ "performance_statistic/cur_statistic_data?CMO_STATISTIC_UUID="+type+":"+id,this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(performancedata);
			if(performancedata == null) {
				return null;
			}
			final Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(performancedata));
			return storageApiUtil.getListFromMap(dataContainerMap,"data");
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return null;
	}

	/**
	 * Requests performance_data for a whole object type and returns the data list, or null when
	 * there is no body or an error occurs.
	 */
	public List getDataCollectionDetails(long type) {
		try{
			final String performancedata = this.storageApiUtil.sendGET(builder.url + builder.urlPrefix+ "performance_data?object_type="+type,this.builder.requestHeader,this.builder.timeout,this.builder.localContext,true);
			out.fine(performancedata);
			if(performancedata == null) {
				return null;
			}
			final Map dataContainerMap = this.apiUtil.JSONObjectToMap(new JSONObject(performancedata));
			return storageApiUtil.getListFromMap(dataContainerMap,"data");
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return null;
	}

	//To send monitor request performance

	@SuppressWarnings({"unchecked","unused"})
	private List<StorageDataCollectionObject> monitordetails(final String monitor,List<StorageDataCollectionObject> storageDataCollectionObject){
		String type = HuaweiConstants.MONITORID.entrySet()
				.stream()
				.filter(monitortype -> monitortype.getValue().stream().filter(monitorvalue -> monitor.equals(monitorvalue)).count()>0) 
				.map(Map.Entry::getKey)
				.findFirst()
				.orElse(null)
				;
		String collector = HuaweiConstants.CLUSTER_DATACOLLECTOR.entrySet()
				.stream()
				.filter(monitortype -> monitortype.getValue().stream().filter(monitorvalue -> monitor.equals(monitorvalue)). count()>0) 
				.map(Map.Entry::getKey)
				.findFirst()
				.orElse(null)
				;
		if(collector!=null&&type!=null){
			switch(collector){
			// Each case fetches, or reuses, the cached map for its object kind and extracts the
			// row for the chosen statistic id.
			case "CLUSTER_INFO":
				final Map<String,List<Map>> data=this.getClusterdataCollectionDetails();
				storageDataCollectionObject=parserequest(data, monitor, storageDataCollectionObject, type);
				break;		
			case "PORT_INFO":
				final Map<String,List<Map>> data2=this.getPortdataCollectionDetails();
				storageDataCollectionObject=parserequest(data2, monitor, storageDataCollectionObject, type);
				break;
			case "NODE_INFO":
				final Map<String,List<Map>> data1=this.getNodedataCollectionDetails();
				storageDataCollectionObject=parserequest(data1, monitor, storageDataCollectionObject, type);
				break;

			}
		}
		return storageDataCollectionObject;
	}

	/**
	 * Builds one row from list-style records. For each record the indicator's position in
	 * indicators selects the value at the same position in indicator_values, labelled by the
	 * instance name mapped from object_id. For indicators [22,228], values ["100","8"] and
	 * indicator "228", the value is "8". Records whose object_id has no name are skipped.
	 */
	public List<StorageDataCollectionObject> parserequest(final List dataList,final String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, final Map instanceName,final String indicator){
		if(dataList!=null)
		{
			final StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
			try{
				for(int i = 0; i < dataList.size(); i++){
					Map map = storageApiUtil.getMapFromList(dataList, i);
					List indicator_values = storageApiUtil.getListFromMap(map, "indicator_values");
					List indicators = storageApiUtil.getListFromMap(map, "indicators");
					int location = indicators.indexOf(Integer.parseInt(indicator));
					if(location != -1){
						Object instanceNames= instanceName.get(storageApiUtil.getStringFromMap(map, "object_id"));
						if(instanceNames != null){
							obj.addMapToList(instanceNames.toString(), indicator_values.get(location));
						}
					}
				}
				// The row is added even when no record matched, so each call with a non-null list
				// adds one row.
				storageDataCollectionObject.add(obj);
			}
			catch(final Exception e){
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return storageDataCollectionObject;
	}


	//To get throughput

	public List<StorageDataCollectionObject> parseThroughput(List data,final String monitor, List<StorageDataCollectionObject> storageDataCollectionObject, Map instanceName){
		final StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
		try{
			for(int i=0;i<data.size();i++) {
				Map map = storageApiUtil.getMapFromList(data, i);
				List indicator_values = storageApiUtil.getListFromMap(map, "indicator_values");
				List indicators = storageApiUtil.getListFromMap(map, "indicators");
				// -1 marks a value not yet found, so a record lacking either indicator adds
				// nothing, and a reading of exactly -1 is treated the same way.
				double ioPerSec=-1;
				double blocksizeInKBperIO=-1;
				final Object instanceNames= instanceName.get(storageApiUtil.getStringFromMap(map, "object_id"));
				for(int j = 0; j < indicators.size(); j++){
					if(instanceNames != null){	
						// 228: average block size, 22: IOPS
						if(("228").equals(String.valueOf(indicators.get(j)))){
							if(indicator_values.get(j)!= null ){
								blocksizeInKBperIO = Double.parseDouble(indicator_values.get(j).toString());
							}
						}
						if(("22").equals(String.valueOf(indicators.get(j)))){
							if(indicator_values.get(j)!= null){
								ioPerSec = Double.parseDouble(indicator_values.get(j).toString());
							}
						}
					}
				}
				if(instanceNames != null&&ioPerSec!=-1&&blocksizeInKBperIO!=-1) {
					obj.addMapToList(instanceNames.toString(), PerformanceFormulaHelper.calculateThroughPutInKBperSec(ioPerSec,blocksizeInKBperIO));
				}
			}
			storageDataCollectionObject.add(obj);
		}catch(final Exception e){
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return storageDataCollectionObject;
	}

	/**
	 * Converts a sector count to bytes at 512 per sector; "2048" gives "1048576". Null input gives
	 * null; a non-numeric value records a monitor exception and gives null, also when called from
	 * the inventory collectors.
	 */
	private String sectorsToBytes(String sectors){
		try{
			if(sectors==null){
				return null;
			}else{
				Long value=Long.parseLong(sectors)*512;
				return value.toString();
			}
		}catch (final Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return null;
	}

	/**
	 * Sets the prefix that every later request appends to builder.url; device id "123" gives
	 * "/deviceManager/rest/123/", so the system request becomes url +
	 * "/deviceManager/rest/123/system/".
	 */
	private void setUrlPrefix(String deviceID){
		out.fine("inside seturl prefix"+deviceID);
		builder.urlPrefix = "/deviceManager/rest/";
		builder.urlPrefix= builder.urlPrefix+deviceID+"/";
	}

	/**
	 * Sends DELETE to the sessions path under the device prefix, using the same header and context
	 * as the session's other requests. An error is only logged and is not recorded on the shared
	 * exception collector.
	 */
	public void closeConnection(){
		try{
			this.storageApiUtil.sendDelete(builder.url + builder.urlPrefix+ "sessions",builder.requestHeader,null,builder.timeout,builder.localContext,true,null,null,null);
		} catch(Exception ex){
			out.throwing(ex);
		}
	}
}
