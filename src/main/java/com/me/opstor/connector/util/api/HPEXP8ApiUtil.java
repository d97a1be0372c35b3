/*
 * Collects inventory, status and performance data for one storage array through two REST services:
 * a configuration API under builder.url and a performance service under builder.secondaryUrl. The
 * constructor runs testConnection, which logs in with basic authentication, finds the device ID of
 * the entry whose svpIp equals builder.ipAddress, and then calls getSession to get a session token
 * and the array's serial number and type. modelRaid walks the configuration API in a fixed order
 * and fills one StorageObject with components and status summaries. getPerformanceMonitors maps
 * polled monitor names to series cached per category. Failures are recorded on the shared
 * StorageException, not thrown.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.LunComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.status.StorageComponentStatus;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the state that the collection methods share: the device ID, the two header sets, lists
 * that one detail method builds and the next one reads, and caches of performance series. Each
 * instance serves the single device that builder describes.
 */
public class HPEXP8ApiUtil {

	private final SANLogger out = new SANLogger(HPEXP8ApiUtil.class.getName());
	
	/**
	 * Error sink passed in by the caller. Connection setup records critical errors here, and the
	 * collection methods record parser or monitor errors, so no method throws to its caller.
	 */
	private StorageException exception = null;
	/**
	 * Shared with util by testConnection, which also stores the HTTP context, cookie store and
	 * header set on it so that later requests reuse them.
	 */
	public StorageInstanceBuilder builder = null;
	private StorageAPIUtil util = null;
	private APIUtil apiUtil = null;
	/**
	 * Built from builder.modelId. Each setComponentStatus call folds one raw status string into a
	 * StorageStatusSummary.
	 */
	private StorageComponentStatus scs=null;
	/**
	 * Set true only when testConnection finds a non-empty device ID. getSession sets it back to
	 * false when no array on the performance service matches builder.ipAddress.
	 */
	public boolean isConnected = false;
	
	
	/**
	 * Serial number and array type that getSession reads. Every performance query puts them into
	 * its URL, and modelRaid passes them to getStatusSummary; they stay null when getSession finds
	 * no match.
	 */
	String slno = null;
	String arrno = null;
	/**
	 * Timeout for performance-service requests. The default 10 is replaced by the timeout property
	 * of builder.secondaryCredentialProps, which also defaults to "10" when the property is
	 * absent.
	 */
	int secondaryTimeout = 10;
	
	/**
	 * After testConnection this is the same Properties object as builder.requestHeader and carries
	 * basic authentication for the configuration API. getSession adds the session token to it, so
	 * it goes out on requests to both services.
	 */
	private Properties requestHeader = new Properties();
	/**
	 * Carries basic authentication built from the secondary credentials. Only the first getSession
	 * request uses it.
	 */
	private Properties secondarayRequestHeader = new Properties();
	/**
	 * Caches of performance series keyed by monitor name, one map per category. Each stats method
	 * fills its map on first use and returns it unchanged while it holds any entry, so all
	 * monitors of one category reuse a single response.
	 */
	private Map<String, StorageDataCollectionObject> portStatsMap = null;
	private Map<String, StorageDataCollectionObject> rgStatsMap = null;
	private Map<String, StorageDataCollectionObject> hostStatsMap = null;
	private Map<String, StorageDataCollectionObject> volumeStatsMap = null;
	private Map<String, StorageDataCollectionObject> poolStatsMap = null;
	/**
	 * Unlike the other caches, this one is keyed per status monitor and gains one entry at a time
	 * in getStatus.
	 */
	private Map<String, StorageDataCollectionObject> statusStatsMap = null;
	
	/**
	 * Port IDs that getPortDetails appends. getHostGroupDetails sends one host-group request per
	 * entry, so ports must be collected first.
	 */
	List portNames = new ArrayList();
	/**
	 * Pairs of port ID and host group number that getHostGroupDetails appends. getLunDetails reads
	 * them to build one LUN query per pair.
	 */
	ArrayList<ArrayList<String>> hostParam = new ArrayList<>();
	
	/**
	 * Device ID found by testConnection. Every configuration API path puts it in place of the
	 * $storage-device-ID$ placeholder.
	 */
	public String storageId = null;
	/**
	 * Built lazily by getJsonVariable. It maps each performance monitor name to the response field
	 * that holds its value.
	 */
	private LinkedHashMap<String, String> jsonMap = null;
	
	/**
	 * Sets JSON Content-Type and Accept headers on both header sets and then connects.
	 * testConnection catches its own exceptions, so the object is built even when the device can't
	 * be reached; isConnected and the exception sink report the outcome. Integer.parseInt throws
	 * NumberFormatException from here if builder.modelId isn't an integer.
	 */
	public HPEXP8ApiUtil(StorageInstanceBuilder builder, StorageException exception,StorageAPIUtil storageAPIUtil) throws Exception{
		this.builder = builder;
		this.util = storageAPIUtil;
		apiUtil = APIUtil.getInstance();
		this.scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		requestHeader.setProperty("Content-Type", "application/json");
		requestHeader.setProperty("Accept", "application/json");
		
		secondarayRequestHeader.setProperty("Content-Type", "application/json");
		secondarayRequestHeader.setProperty("Accept", "application/json");
		// Must be assigned before testConnection, because testConnection's catch writes into this
		// sink.
		this.exception = exception;
		testConnection();
	}

	/**
	 * Logs in, identifies the device and then opens the performance-service session. Any exception
	 * skips the remaining steps, getSession included, and is recorded as a critical device error.
	 */
	private void testConnection() {
		try {
			// toggleResponsePrint runs once here and once after the catch, so the setting is
			// flipped back whether or not the try block fails.
			util.toggleResponsePrint();
			util.builder = builder;
			// A fresh context with its own cookie store goes onto builder, so cookies from these
			// requests are kept for every later request that passes builder.localContext.
			builder.localContext = new BasicHttpContext();
			builder.cookieStore = new BasicCookieStore();
			builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
			// Adds basic authentication from deviceProps to the header set. builder.requestHeader
			// then points to the same object, which getSession relies on.
			requestHeader = util.processHTTPBasicAuthentication(builder.deviceProps.getProperty("username"), builder.deviceProps.getProperty("password"), requestHeader);
			builder.requestHeader = requestHeader;
			
			// Lists every storage that the configuration API reports and keeps the storageDeviceId
			// of the entry whose svpIp equals builder.ipAddress. The loop doesn't stop at a match,
			// so the last matching entry wins; with no match, storageId stays null.
			String response = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/", requestHeader, builder.timeout, builder.localContext);
			out.fine(response);
			Map storagelists = apiUtil.JSONObjectToMap(new JSONObject(response));
			List storagelist = util.getListFromMap(storagelists, "data");
			if ( storagelist!=null && !storagelist.isEmpty()) {
				for ( int i=0; i<storagelist.size(); i++) {
					Map storagelistsMap = util.getMapFromList(storagelist, i);
					if(builder.ipAddress.equals(util.getStringFromMap(storagelistsMap, "svpIp"))){
						this.storageId = util.getStringFromMap(storagelistsMap, "storageDeviceId");
					}
				}
			}
			out.info("Storage Device-ID : " + storageId);
			// A null or empty ID leaves isConnected false. The method still goes on to open the
			// performance session.
			if (storageId!=null && !storageId.isEmpty()) {
				isConnected = true;
			}
			if (!isConnected){
				out.info("Storage Device Credential is incorrect");
			}
			
			// Parsed before getSession so that the session requests use it. A non-numeric value
			// throws here, and getSession is skipped.
			secondaryTimeout = Integer.parseInt(builder.secondaryCredentialProps.getProperty("timeout", "10"));
			secondarayRequestHeader = util.processHTTPBasicAuthentication(builder.secondaryCredentialProps.getProperty("username"), builder.secondaryCredentialProps.getProperty("password"), secondarayRequestHeader);
			getSession();
		}catch (Exception ex) {
			out.throwing(ex);
			this.exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, ex.getMessage());
		}
		util.toggleResponsePrint();
	}
	
	/**
	 * Builds the full inventory for one poll. Order matters: getRaidDetails sets raidInfo's id,
	 * name and model, which getDriveDetails and getHardwareDetails copy. getPortDetails fills
	 * portNames for getHostGroupDetails, which fills hostParam for getLunDetails. Each step
	 * catches its own errors, so a failed step leaves its components out while later steps still
	 * run.
	 */
	public StorageObject modelRaid() {	
		
		// A new StorageObject per call gathers the components and status summaries that every step
		// registers.
		StorageObject object = new StorageObject(this.builder, this.exception);
		RaidComponent raidInfo = new RaidComponent();

		getRaidDetails(object, raidInfo);
		// Volumes are collected only when builder.isStatusPoll is true.
		if(builder.isStatusPoll){getVolumeDetails(object);}
		getPortDetails(object);
		getHostGroupDetails(object);
		getLunDetails(object);
		getDriveDetails(object, raidInfo);
		getPoolDetails(object);
		getSnapshotDetails(object);
		getHardwareDetails(object, raidInfo);
		getStatusSummary(slno,arrno, object);
		
		return object;
	}

	/**
	 * Fills the top-level component from four configuration requests: summary name, storage list,
	 * storage detail and total capacities. Registration comes last, so a failure before it leaves
	 * the component unregistered. raidInfo still keeps the fields already set, and later steps
	 * read them.
	 */
	private void getRaidDetails(StorageObject object , RaidComponent raidInfo) {
		try {
	
			String nameResponse = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/storage-summaries/instance".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(nameResponse);
			Map storageSummaryMap = apiUtil.JSONObjectToMap(new JSONObject(nameResponse));
			String name = util.getStringFromMap(storageSummaryMap, "name");
	
			// Falls back to builder.ipAddress when the summary has no name.
			if (name!=null && !name.isEmpty()) {
				raidInfo.name =name;
			}
			else {
				raidInfo.name=builder.ipAddress;
			}
			raidInfo.vendor="HPE";
			raidInfo.manufacturer = "HPE";
			raidInfo.systemInterface = "Not Availbale";
			raidInfo.provisionedCapacity = "Not Availbale";
			raidInfo.raidLevel = "Not Availbale";
			
			// Repeats the storage-list match from testConnection. Without a match, id,
			// serialNumber and model stay unset here.
			String response = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/", requestHeader, builder.timeout, builder.localContext);
			out.fine(response);
			Map storagelists = apiUtil.JSONObjectToMap(new JSONObject(response));
			List storagelist = util.getListFromMap(storagelists, "data");
			if ( storagelist!=null && !storagelist.isEmpty()) {
				for ( int i=0; i<storagelist.size(); i++) {
					Map storagelistsMap = util.getMapFromList(storagelist, i);
					if(builder.ipAddress.equals(util.getStringFromMap(storagelistsMap, "svpIp"))){
						raidInfo.id = util.getStringFromMap(storagelistsMap, "storageDeviceId");
						raidInfo.serialNumber = util.getStringFromMap(storagelistsMap, "serialNumber");
						raidInfo.model = util.getStringFromMap(storagelistsMap, "model");
					}
				}
			}
			
			// The firmware text comes from the dkcMicroVersion field of the single-storage
			// resource.
			String versionurl = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/"+storageId, requestHeader, builder.timeout, builder.localContext);
			out.fine(versionurl);
			Map versionMap = apiUtil.JSONObjectToMap(new JSONObject(versionurl));
			raidInfo.version = util.getStringFromMap(versionMap, "dkcMicroVersion");
			    		
			String capacityResponse = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/total-capacities/instance".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(capacityResponse);
			Map capacityResponseMap = apiUtil.JSONObjectToMap(new JSONObject(capacityResponse));
			Map capacities = util.getMapFromMap(capacityResponseMap, "total");
			
			// Both totals are multiplied by 1024, and used capacity is derived from the results:
			// totalCapacity 2000 and freeSpace 500 give configured 2048000, free 512000 and used
			// 1536000. A missing field makes Long.parseLong throw, and the component isn't
			// registered.
			raidInfo.freeCapacity = String.valueOf((Long.parseLong(util.getStringFromMap(capacities, "freeSpace")) * 1024));
			raidInfo.configuredCapacity = String.valueOf((Long.parseLong(util.getStringFromMap(capacities, "totalCapacity")) * 1024));
			// Raw capacity is set to the same value as configured capacity.
			raidInfo.rawCapacity = raidInfo.configuredCapacity;
			raidInfo.usedCapacity = String.valueOf((Long.parseLong(raidInfo.configuredCapacity) - Long.parseLong(raidInfo.freeCapacity)));

			object.registerComponent(raidInfo.id, raidInfo);
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Registers one VolumeComponent per defined volume and folds each raw status code into the
	 * volume status summary.
	 */
	private void getVolumeDetails(StorageObject object) {
		try {
			// Asks for defined volumes only, with the count parameter shown, and reads them from
			// the data array.
			String volumeDetails = util.sendGET(this.builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/ldevs?ldevOption=defined&count=16384".replace("$storage-device-ID$", storageId), requestHeader, this.builder.timeout, this.builder.localContext);
			out.fine(volumeDetails);
			
			StorageStatusSummary volumeStatus = object.getStorageStatusSummaryObject(9, null);
			Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
			List volumeDataList = util.getListFromMap(volumeResponseMap, "data");
			if (volumeDataList!=null && !volumeDataList.isEmpty()) {
				for ( int i = 0; i< volumeDataList.size(); i++) {
					Map volumeMap = util.getMapFromList(volumeDataList, i);
					VolumeComponent volumeObject = new VolumeComponent();
					volumeObject.id = util.getStringFromMap(volumeMap, "ldevId");
					volumeObject.name = util.getStringFromMap(volumeMap, "label");
					String status = util.getStringFromMap(volumeMap, "status");
					// The raw code reaches the summary even when it is null. The readable status
					// is set only for a non-null code, because getVolumeStatus's switch throws on
					// null.
					scs.setComponentStatus(volumeStatus, status);
					if (status!=null) {volumeObject.status = getVolumeStatus(status);}
					// byteFormatCapacity is text such as "10.00 G" or "1.50 T"; the number before the
					// space is scaled by the power of 1024 that the unit's first letter (K, M, G, T
					// or P) names, so "10.00 G" becomes "1.073741824E10".
					String[] capacity = util.getStringFromMap(volumeMap, "byteFormatCapacity").split(" ");
					volumeObject.totalCapacity = String.valueOf(Double.parseDouble(capacity[0])*Math.pow(1024, "KMGTP".indexOf(capacity[1].toUpperCase().charAt(0))+1));
					
					// Attribute codes become readable names joined by ", ", and codes outside the
					// list are skipped. For attributes ["CVS","HORC"] the builder holds "CVS,
					// Pair, ", and trimming the last two characters leaves "CVS, Pair".
					volumeObject.additionalData = new HashMap<String, Object>();
					StringBuilder volumeType = new StringBuilder ();
					List types = util.getListFromMap(volumeMap, "attributes");
					for ( int j=0; j<types.size(); j++) {
						String type = (String) types.get(j);
						switch (type) {
						case "CMD" : {volumeType.append("Command Device, ");break;}
						case "CLUN" : {volumeType.append("Cache LUN, ");break;}
						case "CVS" : {volumeType.append("CVS, ");break;}
						case "ALUN" : {volumeType.append("Auto LUN, ");break;}
						case "ELUN" : {volumeType.append("External, ");break;}
						case "OLG" : {volumeType.append("OpenLDEV Guard, ");break;}
						case "VVOL" : {volumeType.append("Virtual, ");break;}
						case "HORC" : {volumeType.append("Pair, ");break;}
						case "MRCF" : {volumeType.append("Business Copy, ");break;}
						case "FS" : {volumeType.append("Fast Snap, ");break;}
						case "JNL" : {volumeType.append("Journal, ");break;}
						case "THP" : {volumeType.append("THP, ");break;}
						case "ST" : {volumeType.append("Smart, ");break;}
						case "POOL" : {volumeType.append("Pool, ");break;}
						case "QRD" : {volumeType.append("Quorum, ");break;}
						case "ENCD" : {volumeType.append("Encrypted, ");break;}
						case "SYSD" : {volumeType.append("System, ");break;}
						case "TSE" : {volumeType.append("THP for FCSE, ");break;}
						case "HA" : {volumeType.append("High Availability, ");break;}
						case "RCMD" : {volumeType.append("Remote Command Device, ");break;}
						case "DSD" : {volumeType.append("Deduplication System Data, ");break;}
						}
					}
					volumeType.delete(volumeType.length()-2, volumeType.length());
					
					// Port, host group and LUN values of every mapping are joined with commas in
					// the same order, and substring drops the trailing comma. Mappings P1/g1/0 and
					// P2/g2/1 give "P1,P2", "g1,g2" and "0,1". With no ports, these three keys are
					// absent.
					List portList = util.getListFromMap(volumeMap, "ports");
					if (portList!=null && !portList.isEmpty()) {
						String portId = "";
						String hgName = "";
						String lun = "";
						for ( int k=0; k<portList.size(); k++) {
							Map portMap = util.getMapFromList(portList, k);
							portId = portId + util.getStringFromMap(portMap, "portId") + ",";
							hgName = hgName + util.getStringFromMap(portMap, "hostGroupName") + ",";
							lun = lun + util.getStringFromMap(portMap, "lun") + ",";
						}
						volumeObject.additionalData.put("Port Id",portId.substring(0, portId.length()-1));
						volumeObject.additionalData.put("HostGroup Name", hgName.substring(0, hgName.length()-1));
						volumeObject.additionalData.put("LUN", lun.substring(0, lun.length()-1));
					}
					// The StringBuilder itself is stored under "Type", not a String built from it.
					volumeObject.additionalData.put("Type",volumeType);
					volumeObject.additionalData.put("poolId",util.getStringFromMap(volumeMap, "poolId"));
					volumeObject.additionalData.put("Raid Level",util.getStringFromMap(volumeMap, "raidLevel"));
					volumeObject.additionalData.put("Raid Type",util.getStringFromMap(volumeMap, "raidType"));
					// An exception on any volume ends the loop. Volumes before it stay registered;
					// those after it aren't registered.
					object.registerComponent(volumeObject.id, volumeObject);
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers one PortComponent per port, using portId as both id and name, and records each ID
	 * in portNames for the host-group step.
	 */
	private void getPortDetails(StorageObject object) {
		try {
			// A single request returns every port of the device in its data array.
			String portDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/ports".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(portDetails);
			Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(portDetails));
			List portDataList = util.getListFromMap(portResponseMap, "data");
			if (portDataList!=null && !portDataList.isEmpty()) {
				for ( int i=0; i<portDataList.size(); i++) {
					Map portMap = util.getMapFromList(portDataList, i);
					PortComponent portObject = new PortComponent();
					String name = util.getStringFromMap(portMap, "portId");
					portObject.id= name;
					portObject.name = name;
					portNames.add(name);
					String wwn = util.getStringFromMap(portMap, "wwn");
					// A missing WWN is stored as "Not Available". macAddress and speed are copied
					// as returned, null included.
					if (wwn!=null) {portObject.wwn = wwn;}
					else portObject.wwn="Not Available";
					portObject.macAddress = util.getStringFromMap(portMap, "macAddress");
					portObject.speed = util.getStringFromMap(portMap, "portSpeed");
					String type = util.getStringFromMap(portMap, "portType");
					// Port types outside the seven listed leave type unset. A null portType throws
					// from the switch, which ends the loop and records a parser error for ports.
					switch (type) {
					case "FIBRE": portObject.type=StorageAPIConstants.FC_PORT;break;
					case "ISCSI": portObject.type=StorageAPIConstants.ISCSI_PORT;break;
					case "SCSI": portObject.type=StorageAPIConstants.SCSI_PORT;break;
					case "ESCON": portObject.type=StorageAPIConstants.ESCON_PORT;break;
					case "FICON": portObject.type=StorageAPIConstants.FICON_PORT;break;
					case "ENAS": portObject.type=StorageAPIConstants.ENAS_PORT;break;
					case "FCOE": portObject.type=StorageAPIConstants.FCOE_PORT;break;
					}
					object.registerComponent(portObject.id, portObject);
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Sends one request per port in portNames. An empty list means no request and no host groups.
	 */
	private void getHostGroupDetails(StorageObject object) {
		try {
			for (int i=0; i< portNames.size();i++) {
				String hostgroupdetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/host-groups".replace("$storage-device-ID$", storageId)+"?portId="+portNames.get(i), requestHeader, builder.timeout, builder.localContext);
				out.fine(hostgroupdetails);
				Map hostgroupResponseMap = apiUtil.JSONObjectToMap(new JSONObject(hostgroupdetails));
				List hostgroupDataList = util.getListFromMap(hostgroupResponseMap, "data");
				if (hostgroupDataList!=null && !hostgroupDataList.isEmpty()) {
					for ( int j=0; j<hostgroupDataList.size(); j++) {
						Map hostgroupMap = util.getMapFromList(hostgroupDataList, j);
						HostGroupComponent hostGroupObject = new HostGroupComponent();
						hostGroupObject.id = util.getStringFromMap(hostgroupMap, "hostGroupId");
						hostGroupObject.name = util.getStringFromMap(hostgroupMap, "hostGroupName");
						// Saves the port and hostGroupNumber for getLunDetails. A port P1 with
						// groups numbered 0 and 1 adds [P1, 0] and [P1, 1], and getLunDetails then
						// sends two queries for P1, with hostGroupNumber=0 and hostGroupNumber=1.
						// The port comes from the loop, not from the response's portId.
						hostParam.add(new ArrayList(Arrays.asList(portNames.get(i),util.getStringFromMap(hostgroupMap, "hostGroupNumber"))));
						hostGroupObject.additionalData = new HashMap<String, Object>();
						hostGroupObject.additionalData.put("Host Mode",util.getStringFromMap(hostgroupMap, "hostMode"));
						hostGroupObject.additionalData.put("Port Id",util.getStringFromMap(hostgroupMap, "portId"));
						object.registerComponent(hostGroupObject.id, hostGroupObject);	
					}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Sends one LUN request per hostParam pair. Each LUN is registered under lunId, its name comes
	 * from the lun field, and the mapping fields go into additionalData.
	 */
	private void getLunDetails(StorageObject object) {
		try {
			for(int k=0; k< hostParam.size(); k++) {
				String port = hostParam.get(k).get(0);
				String hostGroupNumber = hostParam.get(k).get(1);
				
				String lunDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/luns".replace("$storage-device-ID$", storageId)+"?portId="+port+"&hostGroupNumber="+hostGroupNumber, requestHeader, builder.timeout, builder.localContext);
				out.fine(lunDetails);
				Map lunResponseMap = apiUtil.JSONObjectToMap(new JSONObject(lunDetails));
				List lunDataList = util.getListFromMap(lunResponseMap, "data");
				
				if (lunDataList!=null && !lunDataList.isEmpty()) {
					for (int i=0; i<lunDataList.size(); i++) {
						Map lunMap = util.getMapFromList(lunDataList , i);
						LunComponent lunObject = new LunComponent();
						lunObject.id = util.getStringFromMap(lunMap, "lunId");
						lunObject.name = util.getStringFromMap(lunMap, "lun");
						lunObject.additionalData = new HashMap<String, Object>();
						lunObject.additionalData.put("portId", util.getStringFromMap(lunMap, "portId"));
						lunObject.additionalData.put("Host Mode", util.getStringFromMap(lunMap, "hostMode"));
						lunObject.additionalData.put("ldevId", util.getStringFromMap(lunMap, "ldevId"));
						lunObject.additionalData.put("hostGroupNumber", util.getStringFromMap(lunMap, "hostGroupNumber"));
						object.registerComponent(lunObject.id, lunObject);
					}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.LUN_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Registers each drive under "Disk_" plus its location ID and stores the count in
	 * raidInfo.noOfDrives. The model is copied from raidInfo, so getRaidDetails must run first.
	 */
	private void getDriveDetails(StorageObject object, RaidComponent raidInfo) {
		try {
			String driveDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/drives".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(driveDetails);
			StorageStatusSummary diskStatus = object.getStorageStatusSummaryObject(7, null);
			Map driveResponseMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
			// Counts registered drives only. If any drive throws, the loop ends before noOfDrives
			// is assigned, and the field keeps its earlier value.
			int no_disk = 0;
			List driveDataList = util.getListFromMap(driveResponseMap, "data");
			if (driveDataList!=null && !driveDataList.isEmpty()) {
				for (int i=0; i<driveDataList.size(); i++) {
					Map diskMap = util.getMapFromList(driveDataList, i);
					DiskComponent diskObject = new DiskComponent();
					diskObject.model= raidInfo.model;
					diskObject.vendor="HPE";
					diskObject.manufacturer = "HPE";
					diskObject.diskType = util.getStringFromMap(diskMap, "driveTypeName");
					diskObject.location = util.getStringFromMap(diskMap, "driveLocationId");
					diskObject.id = "Disk_"+diskObject.location;
					diskObject.name = diskObject.id;
					diskObject.speed = util.getStringFromMap(diskMap, "driveSpeed");
					// totalCapacity is multiplied by 1000 three times: 900 becomes 900000000000.
					diskObject.rawCapacity = String.valueOf(Long.parseLong(util.getStringFromMap(diskMap, "totalCapacity"))*1000*1000*1000);
					diskObject.serialNumber = util.getStringFromMap(diskMap, "serialNumber");
					String status = util.getStringFromMap(diskMap, "status");
					// setComponentStatus folds usageType into the disk summary and returns an int
					// that indexes diskOnlineStatus. Health status comes separately, from the
					// status field through getDriveStatus.
					diskObject.onlineStatus = diskObject.diskOnlineStatus[scs.setComponentStatus(diskStatus, util.getStringFromMap(diskMap, "usageType"))];
					if (status!=null) {
						diskObject.healthStatus = getDriveStatus(status);
					}
					diskObject.additionalData = new HashMap<>();
					diskObject.additionalData.put("Drive Type Code", util.getStringFromMap(diskMap, "driveType"));
					object.registerComponent(diskObject.id, diskObject);
					no_disk++;
				}
			}
			raidInfo.noOfDrives = String.valueOf(no_disk);
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers one StoragePoolComponent per pool, converting the capacities and mapping the type
	 * and status codes to text.
	 */
	private void getPoolDetails(StorageObject object) {
		try {
			String poolDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/pools".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(poolDetails);
			StorageStatusSummary poolStatus = object.getStorageStatusSummaryObject(8, null);
			Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(poolDetails));
			List poolDataList = util.getListFromMap(poolResponseMap, "data");
			if (poolDataList!=null && !poolDataList.isEmpty()) {
				for ( int i=0; i<poolDataList.size(); i++) {
					Map poolMap = util.getMapFromList(poolDataList, i);
					StoragePoolComponent storagePool = new StoragePoolComponent();
					storagePool.id = util.getStringFromMap(poolMap, "poolId");
					storagePool.name = util.getStringFromMap(poolMap, "poolName");
					storagePool.no_snapshots = util.getStringFromMap(poolMap, "snapshotCount");
					storagePool.no_volumes = util.getStringFromMap(poolMap, "numOfLdevs");
					// Capacities are multiplied by 1024 twice, and used is total minus free:
					// totalPoolCapacity 100 and availableVolumeCapacity 40 give 104857600,
					// 41943040 and 62914560.
					storagePool.totalCapacity = String.valueOf(Long.parseLong(util.getStringFromMap(poolMap, "totalPoolCapacity"))*1024*1024);
					storagePool.freeCapacity = String.valueOf(Long.parseLong(util.getStringFromMap(poolMap, "availableVolumeCapacity"))*1024*1024);
					storagePool.usedCapacity = String.valueOf(Long.parseLong(storagePool.totalCapacity)  - Long.parseLong(storagePool.freeCapacity));
					// The null check comes before the switch, so a missing type only leaves type
					// unset, as unlisted codes do.
					String type = util.getStringFromMap(poolMap, "poolType");
					if (type!=null) {
						switch (type) {
						case "THP" : { storagePool.type="THP";break;}
						case "ST" : { storagePool.type="Smart";break;}
						case "RT" : { storagePool.type="Real Time Small Tier";break;}
						case "DM" : { storagePool.type="Data Direct Mapping THP";break;}
						case "FS" : { storagePool.type="Fast Snap";break;}
						}
					}
					String status = util.getStringFromMap(poolMap, "poolStatus");
					storagePool.additionalData = new HashMap<String, Object>();
					// The readable status goes into additionalData only when the code isn't null.
					// The raw code updates the pool summary in either case.
					if (status!=null) {storagePool.additionalData.put("poolStatus",getPoolStatus(status));}
					scs.setComponentStatus(poolStatus, status);
					object.registerComponent(storagePool.id, storagePool);	
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
		}
	}
	
	/**
	 * Walks two levels: it lists snapshot groups, then fetches each group by ID and registers
	 * every entry of its snapshots array, so each group costs one extra request.
	 */
	private void getSnapshotDetails(StorageObject object) {
		try {
			String snapGroupDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/snapshot-groups/".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(snapGroupDetails);
			Map snapGroupResponseMap = apiUtil.JSONObjectToMap(new JSONObject(snapGroupDetails));
			List snapGroupDataList = util.getListFromMap(snapGroupResponseMap, "data");
			if (snapGroupDataList!=null && !snapGroupDataList.isEmpty()) {
				for (int i=0; i<snapGroupDataList.size(); i++) {
					Map snapGroupMap = util.getMapFromList(snapGroupDataList, i);
					String snapshotGroupId = util.getStringFromMap(snapGroupMap, "snapshotGroupId");
					String snapDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/snapshot-groups/".replace("$storage-device-ID$", storageId)+snapshotGroupId, requestHeader, builder.timeout, builder.localContext);
					out.fine(snapDetails);
					Map snapResponseMap = apiUtil.JSONObjectToMap(new JSONObject(snapDetails));
					List snapDataList = util.getListFromMap(snapResponseMap, "snapshots");
					if (snapDataList!=null && !snapDataList.isEmpty()) {
						for ( int j=0; j<snapDataList.size(); j++) {
							Map snapMap = util.getMapFromList(snapDataList, j);
							SnapshotComponent snapshotObject = new SnapshotComponent();
							snapshotObject.id = util.getStringFromMap(snapMap, "snapshotId");
							snapshotObject.creationTime = util.getStringFromMap(snapMap, "splitTime");
							String snapshotGroupName = util.getStringFromMap(snapMap, "snapshotGroupName");
							// The name joins group name and snapshot ID with an underscore: group
							// G1 with snapshot 3 gives "G1_3".
							snapshotObject.name = snapshotGroupName + "_" + snapshotObject.id;
							snapshotObject.additionalData = new HashMap<>();
							String status = util.getStringFromMap(snapMap, "status");
							// Codes outside the nine listed add no Status entry. A null status
							// throws from the switch and stops the remaining snapshots.
							switch (status) {
							case "SMPL" : {snapshotObject.additionalData.put("Status","UNPAIRED"); break;}
							case "SMPP" : {snapshotObject.additionalData.put("Status","DELETED"); break;}
							case "COPY" : {snapshotObject.additionalData.put("Status","CREATED"); break;}
							case "PAIR" : {snapshotObject.additionalData.put("Status","PAIRED"); break;}
							case "PFUL" : {snapshotObject.additionalData.put("Status","VOLUMES PAIRED, THRESHOLD EXCEEDED"); break;}
							case "PSUS" : {snapshotObject.additionalData.put("Status","SPLIT"); break;}
							case "PFUS" : {snapshotObject.additionalData.put("Status","PAIR SPLIT, THRESHOLD EXCEEDED"); break;}
							case "RCPY" : {snapshotObject.additionalData.put("Status","RESTORING"); break;}
							case "PSUE" : {snapshotObject.additionalData.put("Status","SUSPENDED"); break;}
							}
							snapshotObject.additionalData.put("snapshotPoolId",util.getStringFromMap(snapMap, "snapshotPoolId"));
							object.registerComponent(snapshotObject.id, snapshotObject);
						}
					}
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
		}
	}

	/**
	 * From a single components request, registers one power-supply hardware component for the
	 * whole system and one controller per ctls entry.
	 */
	private void getHardwareDetails(StorageObject object, RaidComponent raidInfoObject) {
		try {
			String hardwareDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/components/instance".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
			out.fine(hardwareDetails);
			Map hardwareResponseMap = apiUtil.JSONObjectToMap(new JSONObject(hardwareDetails));
			Map hardwareList = util.getMapFromMap(hardwareResponseMap, "system");
			HardwareComponent hardwareObject = new HardwareComponent();
			// The hardware component takes its id and name from raidInfoObject, so it carries the
			// same id as the top-level component.
			hardwareObject.id = raidInfoObject.id;
			hardwareObject.name = raidInfoObject.name;
			hardwareObject.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
			// currentValue holds the system's powerConsumption field as text.
			hardwareObject.currentValue = util.getStringFromMap(hardwareList, "powerConsumption");
			object.registerComponent(hardwareObject.id, hardwareObject);
			List controllerList = util.getListFromMap(hardwareResponseMap, "ctls");
			// Controller summary fetched by its numeric key and updated with each controller's raw
			// status.
			StorageStatusSummary controllerStatus = object.getStorageStatusSummaryObject(1, null);
			if (controllerList!=null && !controllerList.isEmpty()) {
				for (int i=0; i<controllerList.size(); i++) {
					Map controllerMap = util.getMapFromList(controllerList, i);
					ControllerComponent raidControllerObject = new ControllerComponent();
					// Controllers are keyed by location. The raw status string is stored as
					// returned, and it also updates the summary.
					raidControllerObject.id = util.getStringFromMap(controllerMap, "location");
					raidControllerObject.name = "Controller_" + raidControllerObject.id;
					raidControllerObject.additionalData = new HashMap<>();
					raidControllerObject.additionalData.put("Temperature", util.getStringFromMap(controllerMap, "temperature"));
					raidControllerObject.status = util.getStringFromMap(controllerMap, "status");
					scs.setComponentStatus(controllerStatus, raidControllerObject.status);
					raidControllerObject.location = util.getStringFromMap(controllerMap, "location");
					object.registerComponent(raidControllerObject.id, raidControllerObject);
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Opens the performance-service session and finds this array's serial number and type. The
	 * first request, sent with the secondary credentials, returns text whose second
	 * space-separated word is taken as the token. The second request repeats the same path with
	 * requestHeader, which now carries the token, and its JSON array is searched for the entry
	 * whose svpIpAddress equals builder.ipAddress.
	 */
	private void getSession() {
		try {
			String sessionToken = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/data/arrayDetails", secondarayRequestHeader, secondaryTimeout, builder.localContext);
			// builder.requestHeader is the same object as requestHeader, so the token goes out on
			// the next request and on every later request that uses requestHeader, to either
			// service.
			builder.requestHeader.setProperty("SESSIONTOKEN", sessionToken.split(" ")[1]);
			String arrayDetails = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/data/arrayDetails", requestHeader, secondaryTimeout, builder.localContext);
			out.fine(arrayDetails);
			List arrayResponseList = apiUtil.JSONArrayToList(new JSONArray(arrayDetails));
			// Returns at the first matching array. Reaching the end without a match marks the
			// device disconnected and records an authentication failure.
			for ( int i=0; i<arrayResponseList.size(); i++) {
				Map arrayMap = util.getMapFromList(arrayResponseList, i);
				if (arrayMap.get("svpIpAddress").equals(this.builder.ipAddress)) {
					slno = util.getStringFromMap(arrayMap, "serialNumber");
					arrno = util.getStringFromMap(arrayMap, "arrayType");
					return;
				}
			}
			// No array matched the device address
			isConnected = false;
			out.info("HPE Performance Advisor Credential is incorrect");
			this.exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Turns each polled entry's name into at most one collected series. Entries are handled one at
	 * a time, and a failure is recorded as a monitor error without stopping the rest. The result
	 * follows input order and skips names that produced nothing.
	 */
	@SuppressWarnings("rawtypes")
	public List<StorageDataCollectionObject> getPerformanceMonitors (Vector pdatas){
		List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();	
		Iterator iter = pdatas.iterator();
		
		while(iter.hasNext()) {
			try {
				PolledData key = (PolledData) iter.next();
				String monitor = key.getName();
				
				monitordetails(monitor, storageDataCollectionObject);
			} catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return storageDataCollectionObject;
	}
	
	/**
	 * Routes a monitor name to the stats method of its category and adds the series stored under
	 * that same name. Names must match the getJsonVariable keys or the getStatus cases exactly,
	 * case included; any other name adds nothing.
	 */
	private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
		try {
			switch (monitor) {
			case "TOTAL_PORT_IO":
			case "PORT_TOTAL_MBPS":
			case "READ_PORT_IO":
			case "WRITE_PORT_IO":
			case "PORT_READ_MBPS":
			case "PORT_WRITE_MBPS":
			case "PORT_AVG_RESPONSE_TIME":
			case "PORT_AVG_READ_RESPONSE_TIME":
			case "PORT_AVG_WRITE_RESPONSE_TIME":{
				try {
					// Only the first port monitor needs a request; later port monitors find the
					// cached map non-empty.
					Map<String, StorageDataCollectionObject> map = getPortStatsData(slno, arrno);
					if (map!=null && map.containsKey(monitor)) {
						sdcoList.add(map.get(monitor));
					}
				} catch (Exception e) {
					out.throwing(e);
					this.exception.addMonitorException(e.getMessage());
				}
				break;}
			case "RAID_GROUP_OVERALL_UTILIZATION":
			case "RAID_GROUP_IOPS":
			case "RAID_GROUP_MBPS":{
				try {
					Map<String, StorageDataCollectionObject> map = getRGStatsData(slno, arrno);
					if (map!=null && map.containsKey(monitor)) {
						sdcoList.add(map.get(monitor));
					}
				} catch (Exception e) {
					out.throwing(e);
					this.exception.addMonitorException(e.getMessage());
				}
				break;}
			case "HOST_TOTAL_IOPS":
			case "Host_Reads/sec":
			case "Host_Writes/sec":
			case "HOST_AVG_IOPS":
			case "HOST_MAX_IOPS":
			case "HOST_TOTAL_MBPS":
			case "HOST_READ_MBPS":
			case "HOST_WRITE_MBPS":
			case "HOST_AVG_MBPS":
			case "HOST_MAX_MBPS":
			case "HOST_RESPONSE_TIME":
			case "HOST_AVG_READ_RESPONSE_TIME":
			case "HOST_AVG_WRITE_RESPONSE_TIME":{
				try {
					Map<String, StorageDataCollectionObject> map = getHostStatsData(slno, arrno);
					if (map!=null && map.containsKey(monitor)) {
						sdcoList.add(map.get(monitor));
					}
				} catch (Exception e) {
					out.throwing(e);
					this.exception.addMonitorException(e.getMessage());
				}
				break;}
			case "Total_Volume_IOPS":
			case "Volume_Reads/sec":
			case "Volume_Writes/sec":
			case "VOLUME_TOTAL_MBPS":
			case "VOLUME_READ_MBPS":
			case "VOLUME_WRITE_MBPS":
			case "VOLUME_AVG_RESPONSE_TIME":
			case "VOLUME_MAX_RESPONSE_TIME":
			case "VOLUME_AVG_READ_RESPONSE_TIME":
			case "VOLUME_AVG_WRITE_RESPONSE_TIME":
			case "Volume_Utilization":{
				try {
					Map<String, StorageDataCollectionObject> map = getVolumeStatsData(slno, arrno);
					if (map!=null && map.containsKey(monitor)) {
						sdcoList.add(map.get(monitor));
					}
				} catch (Exception e) {
					out.throwing(e);
					this.exception.addMonitorException(e.getMessage());
				}
				break;}
			
			case "STORAGEPOOL_IOPS":
			case "STORAGEPOOL_READIOPS":
			case "STORAGEPOOL_WRITEIOPS":
			case "POOL_TOTAL_MBPS":
			case "POOL_READ_MBPS":
			case "POOL_WRITE_MBPS":
			case "POOL_AVG_RESPONSE_TIME":
			case "POOL_AVG_READ_RESPONSE_TIME":
			case "POOL_AVG_WRITE_RESPONSE_TIME":
			case "Storagepool_Utilization":{
				try {
					Map<String, StorageDataCollectionObject> map = getPoolStatsData(slno, arrno);
					if (map!=null && map.containsKey(monitor)) {
						sdcoList.add(map.get(monitor));
					}
				} catch (Exception e) {
					out.throwing(e);
					this.exception.addMonitorException(e.getMessage());
				}
				break;}
			
			case "Storage_Port_Status":
			case "Storage_Controller_Status":
			case "Storage_StoragePool_Status":
			case "Storage_DISK_Status":
			case "Storage_Battery_Status":
			case "Storage_Volume_Status":{
				try {
					Map<String, StorageDataCollectionObject> map = getStatus(slno, arrno, monitor);
					if (map!=null && map.containsKey(monitor)) {
						sdcoList.add(map.get(monitor));
					}
				} catch (Exception e) {
					out.throwing(e);
					this.exception.addMonitorException(e.getMessage());
				}
				break;}
			}
		} catch (Exception e) {
			out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Fetches statistics for all ports once and builds one series for each of the first nine
	 * getJsonVariable keys, mapping "portName_portType" to that monitor's field. The map is
	 * created before the request, so a failed request leaves it empty, and the next port monitor
	 * tries again. A null serial or arrayno makes String.replace throw NullPointerException, which
	 * is recorded as a monitor error.
	 */
	private Map<String, StorageDataCollectionObject> getPortStatsData(String serial, String arrayno) {
		if (portStatsMap == null || portStatsMap.isEmpty()) {
			try {
				portStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/perf/port?serialNum=$slno$&arrayType=$at$&ports=all".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
				out.fine(response);
				List portResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
				for (int j = 0; j < 9; j++) {
					// Takes the j-th key in insertion order, then reads that key's field name from
					// each port entry.
					String graphname = getJsonVariable().keySet().toArray()[j].toString();
					StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphname);
					for (int i = 0; i < portResponseList.size(); i++) {
						Map portMap = util.getMapFromList(portResponseList, i);
						String portName = util.getStringFromMap(portMap, "portName");
						String portType = util.getStringFromMap(portMap, "portType");
						sdco.addMapToList(portName + "_" + portType, util.getStringFromMap(portMap, getJsonVariable().get(graphname)));
					}
					portStatsMap.put(graphname, sdco);
				}
			}
			catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return portStatsMap;
	}

	/**
	 * Works like getPortStatsData for RAID groups, using keys 9 to 11 and keying each value by the
	 * rg field.
	 */
	private Map<String, StorageDataCollectionObject> getRGStatsData(String serial, String arrayno) {
		if (rgStatsMap == null || rgStatsMap.isEmpty()) {
			try {
				rgStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/perf/raidgroup?serialNum=$slno$&arrayType=$at$&raidgroup=all".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
				out.fine(response);
				List rgResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
				for (int j = 9; j < 12; j++) {
					String graphname = getJsonVariable().keySet().toArray()[j].toString();
					StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphname);
					for (int i = 0; i < rgResponseList.size(); i++) {
						Map rgMap = util.getMapFromList(rgResponseList, i);
						String rg = util.getStringFromMap(rgMap, "rg");
						sdco.addMapToList(rg, util.getStringFromMap(rgMap, getJsonVariable().get(graphname)));
					}
					rgStatsMap.put(graphname, sdco);
				}
			}
			catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return rgStatsMap;
	}
	
	/**
	 * Works like getPortStatsData for hosts, using keys 12 to 24 and keying each value by
	 * "host_array".
	 */
	private Map<String, StorageDataCollectionObject> getHostStatsData(String serial, String arrayno) {
		if (hostStatsMap == null || hostStatsMap.isEmpty()) {
			try {
				hostStatsMap = new HashMap<>();
				
				String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/perf/hostview?serialNum=$slno$&arrayType=$at$&host=all".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
				out.fine(response);
				List hostResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
				for (int j = 12; j < 25; j++) {
					String graphname = getJsonVariable().keySet().toArray()[j].toString();
					StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphname);
					for (int i = 0; i < hostResponseList.size(); i++) {
						Map hostMap = util.getMapFromList(hostResponseList, i);
						String hostName = util.getStringFromMap(hostMap, "host");
						String array = util.getStringFromMap(hostMap, "array");
						sdco.addMapToList(hostName+"_"+array,util.getStringFromMap(hostMap, getJsonVariable().get(graphname)));
					}
					hostStatsMap.put(graphname, sdco);
				}
			}
			catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return hostStatsMap;
	}
	
	/**
	 * Sends two requests. The configuration list of volumes supplies the ldev names, joined with
	 * commas and a trailing comma, and the performance query asks for exactly those, as in
	 * ldev=1,2,. Keys 25 to 35 are used, with each value keyed by "ldev_ldevString".
	 */
	private Map<String, StorageDataCollectionObject> getVolumeStatsData(String serial, String arrayno) {
		if (volumeStatsMap == null || volumeStatsMap.isEmpty()) {
			try {
				volumeStatsMap = new HashMap<>();
				String nameresponse = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/conf/ldev?serialNum=$slno$&arrayType=$at$".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
				out.fine(nameresponse);
				List volumeNameList = apiUtil.JSONArrayToList(new JSONArray(nameresponse));
				String volumeNames = "";
				for (int k=0; k< volumeNameList.size();k++) {
					Map volumeNameMap = util.getMapFromList(volumeNameList, k);
					volumeNames= volumeNames+util.getStringFromMap(volumeNameMap, "ldev")+",";
				}
				// Reuses the configuration path with "conf" replaced by "perf", then appends the
				// ldev list.
				String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/conf/ldev?serialNum=$slno$&arrayType=$at$".replace("conf","perf").replace("$slno$", serial).replace("$at$", arrayno)+"&ldev="+volumeNames, requestHeader, this.secondaryTimeout, this.builder.localContext);
				out.fine(response);
				List volumeResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
				for (int j = 25; j < 36; j++) {
					String graphname = getJsonVariable().keySet().toArray()[j].toString();
					StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphname);
					for (int i = 0; i < volumeResponseList.size(); i++) {
						Map volumeMap = util.getMapFromList(volumeResponseList, i);
						String volumeName = util.getStringFromMap(volumeMap, "ldev");
						String volumeString = util.getStringFromMap(volumeMap, "ldevString");
						// Volume_Utilization has no single field. It is usedCapacity as a
						// percentage of totalCapacity, so 25 of 100 gives "25.0", and a total of
						// zero or less gives "0".
						if ( graphname.equalsIgnoreCase("Volume_Utilization") ) {
							Double tc = Double.valueOf(util.getStringFromMap(volumeMap, "totalCapacity")); 
							Double uc = Double.valueOf(util.getStringFromMap(volumeMap, "usedCapacity"));
							String utilization = null;
							if (tc>0)utilization = String.valueOf((uc*100)/tc);
							else utilization = "0";
							sdco.addMapToList(volumeName+"_"+volumeString,utilization );
						} else {
							sdco.addMapToList(volumeName+"_"+volumeString,util.getStringFromMap(volumeMap, getJsonVariable().get(graphname)));
						}
					}
					volumeStatsMap.put(graphname, sdco);
				}
			}
			catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return volumeStatsMap;
	}
	
	/**
	 * Works like getPortStatsData for pools, using keys 36 to 45 and keying each value by poolID.
	 */
	private Map<String, StorageDataCollectionObject> getPoolStatsData(String serial, String arrayno) {
		if (poolStatsMap == null || poolStatsMap.isEmpty()) {
			try {
				poolStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/perf/pools?serialNum=$slno$&arrayType=$at$&pools=all".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
				out.fine(response);
				List poolResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
				for (int j = 36; j < 46; j++) {
					String graphname = getJsonVariable().keySet().toArray()[j].toString();
					StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphname);
					for (int i = 0; i < poolResponseList.size(); i++) {
						Map poolMap = util.getMapFromList(poolResponseList, i);
						String poolName = util.getStringFromMap(poolMap, "poolID");
						// Pool utilization is used over free plus used: free 75 and used 25 give
						// "25.0". A sum of zero or less gives "0".
						if ( graphname.equalsIgnoreCase("Storagepool_Utilization") ) {
							Double fc = Double.valueOf(util.getStringFromMap(poolMap, "freeCapacity")); 
							Double uc = Double.valueOf(util.getStringFromMap(poolMap, "usedCapacity"));
							String utilization = null;
							if (fc+uc>0)utilization = String.valueOf((uc*100)/(fc+uc));
							else utilization = "0";
							sdco.addMapToList(poolName, utilization);
						} else
							sdco.addMapToList(poolName, util.getStringFromMap(poolMap, getJsonVariable().get(graphname)));
					}
					poolStatsMap.put(graphname, sdco);
				}
			}
			catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return poolStatsMap;
	}
	
	/**
	 * Builds one status series for the requested monitor name. The cache check is per monitor
	 * name, so each entry is built only while it is absent from statusStatsMap.
	 */
	private Map<String, StorageDataCollectionObject> getStatus(String serial, String arrayno, String graphname) {
		if (statusStatsMap == null || !statusStatsMap.containsKey(graphname)) {
			try {
				// The first call creates the map; later calls only add entries to it.
				if (statusStatsMap == null) {statusStatsMap = new HashMap<>();}
				StorageDataCollectionObject sdco = new StorageDataCollectionObject(graphname, false);
				switch (graphname) {
				// Port status comes from the performance service's hardware-status feed, keeping
				// entries whose componentType is "port" in any case. The other five cases read the
				// configuration API.
				case "Storage_Port_Status": {
					String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/perf/hwstatus?serialNum=$slno$&arrayType=$at$&compType=all&component=all&hardwarestatus=all".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
					out.fine(response);
					List statusResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
					for (int i = 0; i < statusResponseList.size(); i++) {
						Map statusMap = util.getMapFromList(statusResponseList, i);
						String component = util.getStringFromMap(statusMap, "componentType");
						if (component.equalsIgnoreCase("port")) {
							sdco.addMapToList(util.getStringFromMap(statusMap, "component"), util.getStringFromMap(statusMap, "hardwareStatus"));
						}
					}
					statusStatsMap.put(graphname, sdco);
					break;
				}
				// Stores each controller's raw status per location, without mapping it to text.
				case "Storage_Controller_Status": {
					String hardwareDetails = util.sendGET(builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/components/instance".replace("$storage-device-ID$", storageId), requestHeader, builder.timeout, builder.localContext);
					out.fine(hardwareDetails);
					Map hardwareResponseMap = apiUtil.JSONObjectToMap(new JSONObject(hardwareDetails));
					List controllerList = util.getListFromMap(hardwareResponseMap, "ctls");
					if (controllerList!=null && !controllerList.isEmpty()) {
						for (int i=0; i<controllerList.size(); i++) {
							Map controllerMap = util.getMapFromList(controllerList, i);
							sdco.addMapToList(util.getStringFromMap(controllerMap, "location"), util.getStringFromMap(controllerMap, "status"));
						}
					}
					statusStatsMap.put(graphname, sdco);
					break;
				}
				// Pool, disk and volume statuses go through the same mappers as in modelRaid, so a
				// null code throws and no entry is stored for that monitor, and the next call
				// tries again.
				case "Storage_StoragePool_Status": {
					String poolDetails = util.sendGET(this.builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/pools".replace("$storage-device-ID$", this.storageId), this.requestHeader, this.builder.timeout, this.builder.localContext);
					out.fine(poolDetails);
					Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(poolDetails));
					List poolDataList = util.getListFromMap(poolResponseMap, "data");
					if (poolDataList!=null && !poolDataList.isEmpty()) {
						for ( int i=0; i<poolDataList.size(); i++) {
							Map poolMap = util.getMapFromList(poolDataList, i);
							String status = util.getStringFromMap(poolMap, "poolStatus");
							sdco.addMapToList(util.getStringFromMap(poolMap, "poolName"),getPoolStatus(status));
						}
					}
					statusStatsMap.put(graphname, sdco);
					break;
				}
				case "Storage_DISK_Status": {
					String driveDetails = util.sendGET(this.builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/drives".replace("$storage-device-ID$", storageId), this.requestHeader, this.builder.timeout, this.builder.localContext);
					out.fine(driveDetails);
					Map driveResponseMap = apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
					List driveDataList = util.getListFromMap(driveResponseMap, "data");
					if (driveDataList!=null && !driveDataList.isEmpty()) {
						for (int i=0; i<driveDataList.size(); i++) {
							Map diskMap = util.getMapFromList(driveDataList, i);
							String status = util.getStringFromMap(diskMap, "status");
							// Keys use "Disk_" plus location, the same form as the disk component
							// IDs.
							sdco.addMapToList("Disk_"+util.getStringFromMap(diskMap, "driveLocationId"), getDriveStatus(status));
						}
					}
					statusStatsMap.put(graphname, sdco);
					break;
				}
				case "Storage_Volume_Status": {
					String volumeDetails = util.sendGET(this.builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/ldevs?ldevOption=defined&count=16384".replace("$storage-device-ID$", this.storageId), this.requestHeader, this.builder.timeout, this.builder.localContext);
					out.fine(volumeDetails);
					Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(volumeDetails));
					List volumeDataList = util.getListFromMap(volumeResponseMap, "data");
					if (volumeDataList!=null && !volumeDataList.isEmpty()) {
						for ( int i = 0; i< volumeDataList.size(); i++) {
							Map volumeMap = util.getMapFromList(volumeDataList, i);
							String status = util.getStringFromMap(volumeMap, "status");
							// Keys use "Volume_" plus ldevId, while the volume components are
							// registered under the bare ldevId.
							sdco.addMapToList("Volume_"+util.getStringFromMap(volumeMap, "ldevId"), getVolumeStatus(status));
						}
					}
					statusStatsMap.put(graphname, sdco);
					break;
				}
				// Stores a single value keyed by builder.moName, read from batterySummary in the
				// components view requested with componentOption=class.
				case "Storage_Battery_Status": {
					String batteryResponse = util.sendGET(this.builder.url + "/ConfigurationManager/v1/objects/storages/$storage-device-ID$/components/instance".replace("$storage-device-ID$", this.storageId)+"?componentOption=class", this.requestHeader, this.builder.timeout, this.builder.localContext);
					out.fine(batteryResponse);
					Map batteryResponseMap = apiUtil.JSONObjectToMap(new JSONObject(batteryResponse));
					Map batteryMap = util.getMapFromMap(batteryResponseMap, "batterySummary");		
					sdco.addMapToList(this.builder.moName, util.getStringFromMap(batteryMap, "status"));
					statusStatsMap.put(graphname, sdco);
					break;
				}
				}
			}
			catch (Exception e) {
				out.throwing(e);
				this.exception.addMonitorException(e.getMessage());
			}
		}
		return statusStatsMap;
	}
		
	/**
	 * During modelRaid, folds the hardware status of every port entry in the performance feed into
	 * the port summary. It sends the same request as Storage_Port_Status but caches nothing, and
	 * records its failures as monitor errors.
	 */
	private void getStatusSummary(String serial, String arrayno, StorageObject object) {
		try {
			String response = util.sendGET(this.builder.secondaryUrl + "/pa/REST/api/perf/hwstatus?serialNum=$slno$&arrayType=$at$&compType=all&component=all&hardwarestatus=all".replace("$slno$", serial).replace("$at$", arrayno), requestHeader, this.secondaryTimeout, this.builder.localContext);
			out.fine(response);
			List hardwareResponseList = apiUtil.JSONArrayToList(new JSONArray(response));
			StorageStatusSummary portSummary = object.getStorageStatusSummaryObject(2, null);
			for (int i = 0; i < hardwareResponseList.size(); i++) {
				Map hardwareMap = util.getMapFromList(hardwareResponseList, i);
				String component = util.getStringFromMap(hardwareMap, "componentType");
				if (component.equalsIgnoreCase("port")) {
					scs.setComponentStatus(portSummary, util.getStringFromMap(hardwareMap, "hardwareStatus"));
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			this.exception.addMonitorException(e.getMessage());
		}
	}
	
	/**
	 * Maps volume status codes to text, and any other code gives "Unknown". A null code throws
	 * NullPointerException from the switch.
	 */
	private String getVolumeStatus(String status) {
		String toRet = "Unknown";
		switch (status) {
		case "NML": toRet = "Normal";break;
		case "BLK": toRet = "BLOCKED";break;
		case "BSY": toRet= "Status is being changed";break;
		}
		return toRet;	
	}
	
	/**
	 * Maps drive codes the same way, with "WAR" giving "Blocked" and "BLK" giving "Maintenance",
	 * as written. Unknown codes give "Unknown", and null throws.
	 */
	private String getDriveStatus(String status) {
		String toRet = "Unknown";
		switch (status) {
		case "NML": toRet = "Normal";break;
		case "WAR": toRet = "Blocked";break;
		case "CPY": toRet= "Copying";break;
		case "CPI": toRet= "Copying Incomplete";break;
		case "RSV": toRet= "Unusable Spare";break;
		case "FAI": toRet= "Failure";break;
		case "BLK": toRet= "Maintenance";break;
		}
		return toRet;	
	}
	
	/**
	 * Maps pool codes the same way: unknown codes give "Unknown", and null throws.
	 */
	private String getPoolStatus(String status) {
		String toRet = "Unknown";
		switch (status) {
		case "POLN": toRet = "Normal";break;
		case "POLF": toRet = "Full";break;
		case "POLS": toRet= "Suspend";break;
		case "POLE": toRet= "Failure";break;
		}
		return toRet;	
	}

	// Insertion order matters: the stats methods select their monitors by index range.
	private Map<String, String> getJsonVariable() {
		// Built once per instance and reused afterwards. Indexes 0-8 are port, 9-11 RAID group,
		// 12-24 host, 25-35 volume and 36-45 pool, which are the loop bounds in the stats methods.
		// Adding or moving an entry shifts every later index.
		if (this.jsonMap == null) {
			this.jsonMap = new LinkedHashMap<>();
			this.jsonMap.put("TOTAL_PORT_IO", "totalIops");
			this.jsonMap.put("PORT_TOTAL_MBPS", "totalMbps");
			this.jsonMap.put("READ_PORT_IO", "readIops");
			this.jsonMap.put("WRITE_PORT_IO", "writeIops");
			this.jsonMap.put("PORT_READ_MBPS", "readMbps");
			this.jsonMap.put("PORT_WRITE_MBPS", "writeMbps");
			this.jsonMap.put("PORT_AVG_RESPONSE_TIME", "avgResponseTime");
			this.jsonMap.put("PORT_AVG_READ_RESPONSE_TIME", "avgReadResponseTime");
			this.jsonMap.put("PORT_AVG_WRITE_RESPONSE_TIME", "avgWriteResponseTime");
			
			this.jsonMap.put("RAID_GROUP_OVERALL_UTILIZATION", "overallUtilization");
			this.jsonMap.put("RAID_GROUP_IOPS", "rgTotalIops");
			this.jsonMap.put("RAID_GROUP_MBPS", "rgTotalMbps");
			
			this.jsonMap.put("HOST_TOTAL_IOPS", "iops");
			this.jsonMap.put("Host_Reads/sec", "readIops");
			this.jsonMap.put("Host_Writes/sec", "writeIops");
			this.jsonMap.put("HOST_AVG_IOPS", "avgIops");
			this.jsonMap.put("HOST_MAX_IOPS", "maxIops");
			this.jsonMap.put("HOST_TOTAL_MBPS", "mbps");
			this.jsonMap.put("HOST_READ_MBPS", "readMbps");
			this.jsonMap.put("HOST_WRITE_MBPS", "writeMbps");
			this.jsonMap.put("HOST_AVG_MBPS", "avgMbps");
			this.jsonMap.put("HOST_MAX_MBPS", "maxMbps");
			this.jsonMap.put("HOST_RESPONSE_TIME", "responseTime");
			this.jsonMap.put("HOST_AVG_READ_RESPONSE_TIME", "avgReadResponseTime");
			this.jsonMap.put("HOST_AVG_WRITE_RESPONSE_TIME", "avgWriteResponseTime");
			
			this.jsonMap.put("Total_Volume_IOPS", "totalIops");
			this.jsonMap.put("Volume_Reads/sec", "readIops");
			this.jsonMap.put("Volume_Writes/sec", "writeIops");
			this.jsonMap.put("VOLUME_TOTAL_MBPS", "totalMbps");
			this.jsonMap.put("VOLUME_READ_MBPS", "readMbps");
			this.jsonMap.put("VOLUME_WRITE_MBPS", "writeMbps");
			this.jsonMap.put("VOLUME_AVG_RESPONSE_TIME", "avgResponseTime");
			this.jsonMap.put("VOLUME_MAX_RESPONSE_TIME", "maxResponseTime");
			this.jsonMap.put("VOLUME_AVG_READ_RESPONSE_TIME", "avgReadResponseTime");
			this.jsonMap.put("VOLUME_AVG_WRITE_RESPONSE_TIME", "avgWriteResponseTime");
			// The "null" field name is never read, because the utilization branch computes the
			// value, but the entry still counts toward the index ranges.
			this.jsonMap.put("Volume_Utilization", "null");
			
			this.jsonMap.put("STORAGEPOOL_IOPS", "poolIops");
			this.jsonMap.put("STORAGEPOOL_READIOPS", "poolReadIops");
			this.jsonMap.put("STORAGEPOOL_WRITEIOPS", "poolWriteIops");
			this.jsonMap.put("POOL_TOTAL_MBPS", "poolMbps");
			this.jsonMap.put("POOL_READ_MBPS", "poolReadMbps");
			this.jsonMap.put("POOL_WRITE_MBPS", "poolWriteMbps");
			this.jsonMap.put("POOL_AVG_RESPONSE_TIME","avgResponseTime");
			this.jsonMap.put("POOL_AVG_READ_RESPONSE_TIME", "avgReadResponseTime");
			this.jsonMap.put("POOL_AVG_WRITE_RESPONSE_TIME", "avgWriteResponseTime");
			this.jsonMap.put("Storagepool_Utilization", "null");
		}
		return this.jsonMap;
	}
		
}
