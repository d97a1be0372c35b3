/*
 * Logs in to a storage array's JSON REST API and turns its replies into framework objects, both
 * for an inventory model and for periodic monitor polling. The constructor sends the login request
 * and stores the returned session key in the shared request header, which every later GET sends.
 * modelRaid calls each endpoint reader in turn; each reader registers components on one
 * StorageObject and folds each component's status into that object's status summaries.
 * getPerformanceMonitors routes each polled monitor name to a fetcher and gathers their
 * StorageDataCollectionObjects; the statistics fetchers and the sensor fetcher cache their maps in
 * fields for the life of the instance. Failures inside the fetch methods are caught and recorded
 * in the StorageException given to the constructor instead of being thrown.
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
import com.me.opstor.framework.component.ChassisComponent;
import com.me.opstor.framework.component.ControllerComponent;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.DiskPoolComponent;
import com.me.opstor.framework.component.HardwareComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.SnapshotComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.StorageStatusSummary;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.component.VolumeGroupComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.status.StorageComponentStatus;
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

import org.json.JSONObject;

/**
 * Each instance holds one login session and its own caches. A statistics map is fetched again only
 * while it is null or empty, so once it is filled, an instance keeps returning the values from
 * that first fetch for as long as it is used.
 */
public class DellME4ApiUtil {

	private final SANLogger out = new SANLogger(DellME4ApiUtil.class.getName());
	/**
	 * Shared error sink passed in by the caller: login failures go in as critical exceptions,
	 * reader failures as parser exceptions and polling failures as monitor exceptions. modelRaid
	 * also hands the same object to the StorageObject it builds.
	 */
	private StorageException exception = null;
	/**
	 * Supplies the base URL, timeout, credentials and poll flags for every request. The
	 * constructor changes it, forcing ignoreHostNameVerifier on and pointing its requestHeader at
	 * this class's header.
	 */
	public StorageInstanceBuilder builder = null;
	private StorageAPIUtil util = null;
	private APIUtil apiUtil = null;
	/**
	 * Built from builder.modelId. Its setComponentStatus both folds a raw status string into a
	 * summary and returns an int, which getDriveDetails uses as an array index and getPoolDetails
	 * uses as a switch value.
	 */
	private StorageComponentStatus scs = null;
	/**
	 * Set to true only when the login reply carries response-type-numeric "0". Nothing in this
	 * class checks it before sending requests, so callers read it to decide whether to go on.
	 */
	public boolean isConnected = false;
	/**
	 * Starts with only the datatype entry; testConnection adds sessionKey after a successful
	 * login. The same Properties object is passed to every sendGET, so every request after login
	 * carries the key.
	 */
	private Properties requestHeader = new Properties();

	/**
	 * Lazy caches keyed by monitor name. Port, controller, disk, disk group, volume and pool
	 * statistics, plus sensor status, are each filled by their own get method.
	 */
	private Map<String,StorageDataCollectionObject> portStatsMap = null, controllerStatsMap = null, 
			diskStatsMap = null,diskGroupStatsMap = null, volumeStatsMap = null, poolStatsMap = null, psStatusMap = null;

	/**
	 * Integer.parseInt on builder.modelId throws NumberFormatException for a non-numeric model id,
	 * and that propagates out of the constructor. By contrast, testConnection catches its own
	 * failures, so a failed login still yields an instance, with isConnected false.
	 */
	public DellME4ApiUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) throws Exception {
		this.builder = builder;
		// Set before testConnection runs, because the login GET already passes this flag.
		this.builder.ignoreHostNameVerifier = true;
		this.util = storageAPIUtil;
		this.apiUtil = APIUtil.getInstance();
		this.scs = new StorageComponentStatus(Integer.parseInt(builder.modelId));
		// The only header present for the login request; sessionKey is added after it succeeds.
		this.requestHeader.setProperty("datatype","json");
		this.exception = exception;
		testConnection();
	}

	private void testConnection() {
		try {
			// Paired with the call after the catch block. Because that second call sits outside
			// the try, it also runs after a caught failure, so the toggle is undone whatever the
			// login outcome.
			util.toggleResponsePrint();
			// Gives the shared StorageAPIUtil this builder before the request is sent.
			util.builder = this.builder;
			// From here on, builder.requestHeader and this.requestHeader are the same object, so
			// the sessionKey added below is visible through both.
			this.builder.requestHeader = this.requestHeader;
			// the login endpoint takes the SHA-256 of "username_password" as its path parameter
			String sha256Key = util.getSHA256Key(this.builder.deviceProps.getProperty("username")+"_"+this.builder.deviceProps.getProperty("password"));
			String url = this.builder.url;
			// The login URL ends with /api/login/ followed by the derived key as its last path
			// segment.
			url = url+"/api/login/"+sha256Key;
			String response = util.sendGET(url,this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			// A reply that is not JSON makes the JSONObject constructor throw. The catch records
			// that as a critical device exception, and isConnected stays false.
			Map loginResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List loginList = util.getListFromMap(loginResponseMap,"status");
			// A missing or empty status list records no exception and leaves isConnected false, so
			// the caller sees only the flag.
			if ((loginList != null) && !loginList.isEmpty()) {
				for (int i=0;i<loginList.size();i++) {
					Map loginMap = util.getMapFromList(loginList,i);
					String resp = util.getStringFromMap(loginMap,"response");
					// The first entry whose numeric type is "0" wins. Its response text becomes
					// the session key, and the break stops any later entries from being read.
					if ("0".equals(util.getStringFromMap(loginMap,"response-type-numeric"))) {
						this.isConnected = true;
						this.requestHeader.setProperty("sessionKey",resp);
						break;
					} else {
						// Each failing entry before a success is logged and recorded. If a later
						// entry then succeeds, the exceptions already recorded stay in the sink.
						String message = "Test Connection failed with response type numeric as: "+util.getStringFromMap(loginMap,"response-type-numeric")+". Please check credentials";
						out.info(message);
						if ((resp != null) && !resp.isEmpty()) {
							// The text is lowercased first, so "Authentication" in any case maps
							// to the framework's standard authentication-failed message. Any other
							// non-empty text is recorded as it stands, and a null or empty
							// response is only logged.
							if (resp.toLowerCase().contains("authentication")) {
								exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT,StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
							}
							else {
								exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, resp);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			out.throwing(ex);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT,ex.getMessage());
		}
		util.toggleResponsePrint();
	}

	/**
	 * The readers run in a fixed order, and each catches its own exceptions, so a failing endpoint
	 * only drops its own components. The same RaidComponent instance that getRaidDetails registers
	 * is later changed by getDriveDetails and getDrivePoolDetails.
	 */
	public StorageObject modelRaid() {
		StorageObject object = new StorageObject(builder, exception);
		RaidComponent raidInfo = new RaidComponent();
		// Runs first so that the RaidComponent is registered before the drive and disk-group
		// readers add their counts and capacities to it.
		getRaidDetails(object,raidInfo);
		getRaidControllerDetails(object);
		getPoolDetails(object);
		getVolumeDetails(object);
		getVolumeGroupDetails(object);
		getPortDetails(object);
		getHostGroupDetails(object);
		getEnclosureDetails(object);
		// Sets raidInfo.noOfDrives on the RaidComponent registered above.
		getDriveDetails(object,raidInfo);
		// Adds every disk group's capacities to raidInfo's running totals. Those totals must
		// already hold whole-number strings when this runs.
		getDrivePoolDetails(object,raidInfo);
		getSnapshotDetails(object);
		getHardwareDetails(object);
		return object;
	}

	/**
	 * Reads /api/show/system into the given RaidComponent. Every entry in the list overwrites the
	 * same fields, so if there are several entries the last one wins.
	 */
	private void getRaidDetails(StorageObject object, RaidComponent raidInfo) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/system",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map responseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List responseList = util.getListFromMap(responseMap, "system");
			if ((responseList != null) && !responseList.isEmpty()) {
				for (int i=0;i<responseList.size();i++) {
					Map raidMap = util.getMapFromList(responseList, i);
					raidInfo.vendor = util.getStringFromMap(raidMap, "vendor-name");
					raidInfo.model = util.getStringFromMap(raidMap, "product-id");
					raidInfo.serialNumber = util.getStringFromMap(raidMap, "midplane-serial-number");
					// During a status poll the name and moName come from the builder, not from the
					// device. This keeps the component's id, which is set from the name, the same
					// as the managed object's display name.
					if (this.builder.isStatusPoll) {
						raidInfo.moName = this.builder.moName;
						raidInfo.name = this.builder.moDisplayName;
					}
					else {
						raidInfo.name = util.getStringFromMap(raidMap, "system-name");
					}
					raidInfo.location = util.getStringFromMap(raidMap, "system-location");
					raidInfo.manufacturer = util.getStringFromMap(raidMap, "vendor-name");
					raidInfo.additionalData = new HashMap<>();
					raidInfo.additionalData.put("WWN", util.getStringFromMap(raidMap, "current-node-wwn"));
					// The id is the chosen name, so it is the builder's moDisplayName on a status
					// poll and the device's system-name otherwise.
					raidInfo.id = raidInfo.name;
				}
			}
			// Registration runs after the loop whatever the list holds, so an empty system list
			// still registers raidInfo, with whatever id it already had.
			object.registerComponent(raidInfo.id, raidInfo);
		} catch (Exception e) {
			out.throwing(e);
			// Unlike the other readers, a failure here is recorded as a critical exception, under
			// the RAID component's type.
			exception.addCriticalException(raidInfo.getComponentType(), e.getMessage());
		}
	}

	/**
	 * Reads /api/show/controllers and registers one ControllerComponent per entry, keyed by
	 * durable-id.
	 */
	private void getRaidControllerDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/controllers",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List controllerList = util.getListFromMap(controllerResponseMap, "controllers");
			// The summary object is fetched once before the loop, and each controller's status is
			// folded into it in turn.
			StorageStatusSummary controllerStatus = object.getStorageStatusSummaryObject(1,null);
			if ((controllerList != null) && !controllerList.isEmpty()) {
				for (int i=0;i<controllerList.size();i++) {
					Map controllerMap = util.getMapFromList(controllerList, i);
					ControllerComponent raidControllerObject = new ControllerComponent();
					raidControllerObject.id = util.getStringFromMap(controllerMap, "durable-id");
					raidControllerObject.name = util.getStringFromMap(controllerMap, "controller-id");
					raidControllerObject.serialnumber = util.getStringFromMap(controllerMap,"serial-number");
					raidControllerObject.version = util.getStringFromMap(controllerMap, "sc-fw");
					// A missing or non-numeric host-ports value throws here. That stops the loop,
					// so controllers already registered stay, and the remaining controllers are
					// dropped, with one parser exception recorded.
					raidControllerObject.no_ports = Integer.parseInt(util.getStringFromMap(controllerMap, "host-ports"));
					raidControllerObject.status = util.getStringFromMap(controllerMap,"status");
					scs.setComponentStatus(controllerStatus, raidControllerObject.status);
					raidControllerObject.model = util.getStringFromMap(controllerMap, "model");
					raidControllerObject.vendor = util.getStringFromMap(controllerMap, "vendor");
					raidControllerObject.location = util.getStringFromMap(controllerMap,"position");
					raidControllerObject.additionalData = new HashMap<>();
					raidControllerObject.additionalData.put("IP Address",util.getStringFromMap(controllerMap,"ip-address"));
					raidControllerObject.additionalData.put("Mac Address",util.getStringFromMap(controllerMap,"mac-address"));
					raidControllerObject.additionalData.put("WWN", util.getStringFromMap(controllerMap,"node-wwn"));
					raidControllerObject.additionalData.put("Health", util.getStringFromMap(controllerMap,"health"));
					raidControllerObject.additionalData.put("Type", util.getStringFromMap(controllerMap,"sc-cpu-type"));
					raidControllerObject.additionalData.put("Speed", util.getStringFromMap(controllerMap,"sc-cpu-speed"));
					object.registerComponent(raidControllerObject.id, raidControllerObject);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.CONTROLLER_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/volumes and registers one VolumeComponent per entry. Health, not status,
	 * feeds the volume summary.
	 */
	private void getVolumeDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/volumes",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary volumeStatus = object.getStorageStatusSummaryObject(9,null);
			Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List volumeDataList = util.getListFromMap(volumeResponseMap, "volumes");
			if ((volumeDataList != null) && !volumeDataList.isEmpty()) {
				for (int i=0;i<volumeDataList.size();i++) {
					Map volumeMap =  util.getMapFromList(volumeDataList, i);
					VolumeComponent volumeObject = new VolumeComponent();
					volumeObject.name = util.getStringFromMap(volumeMap, "volume-name");
					volumeObject.parentComponentType = 8;
					volumeObject.parentId = util.getStringFromMap(volumeMap,"storage-pool-url");
					volumeObject.parentName = util.getStringFromMap(volumeMap,"storage-pool-name");
					volumeObject.serialNumber = util.getStringFromMap(volumeMap, "serial-number");
					// The id joins the volume's url and serial number, for example "url_serial".
					// Status polling instead keys volumes by volume-name.
					volumeObject.id = util.getStringFromMap(volumeMap,"url")+"_"+volumeObject.serialNumber;
					volumeObject.status = util.getStringFromMap(volumeMap, "health");
					scs.setComponentStatus(volumeStatus, volumeObject.status);
					// Capacity in bytes is block count times block size, formatted by
					// String.valueOf(double). For example, 2000 × 512 gives "1024000.0", while
					// 4194304 × 512 gives "2.147483648E9", because Double.toString switches to
					// exponent form from 10^7 upward.
					volumeObject.totalCapacity = String.valueOf(Double.parseDouble(util.getStringFromMap(volumeMap,"total-size-numeric"))*Double.parseDouble(util.getStringFromMap(volumeMap,"blocksize")));
					volumeObject.additionalData = new HashMap<>();
					volumeObject.additionalData.put("Raid Level", util.getStringFromMap(volumeMap,"raidLevel"));
					volumeObject.additionalData.put("Raid Type", util.getStringFromMap(volumeMap,"raidtype"));
					volumeObject.additionalData.put("Type", util.getStringFromMap(volumeMap,"volume-type"));
					volumeObject.additionalData.put("Volume Group", util.getStringFromMap(volumeMap,"volume-group"));
					object.registerComponent(volumeObject.id, volumeObject);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.VOLUME_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/volume-groups and registers each group except the one whose serial number is
	 * UNGROUPEDVOLUMES (compared ignoring case).
	 */
	private void getVolumeGroupDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/volume-groups",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map volumeGroupResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List volumeGroupDataList = util.getListFromMap(volumeGroupResponseMap, "volume-groups");
			if ((volumeGroupDataList != null) && !volumeGroupDataList.isEmpty()) {
				for (int i=0;i<volumeGroupDataList.size();i++) {
					Map volumeGroupMap = util.getMapFromList(volumeGroupDataList, i);
					String slno = util.getStringFromMap(volumeGroupMap, "serial-number");
					// A null serial number throws here and ends the loop, and the failure is
					// recorded as a volume-group parser exception.
					if (!slno.equalsIgnoreCase("UNGROUPEDVOLUMES")) {
						VolumeGroupComponent volumeGroupObject = new VolumeGroupComponent();
						volumeGroupObject.id = util.getStringFromMap(volumeGroupMap, "durable-id")+"_"+slno;
						volumeGroupObject.name = util.getStringFromMap(volumeGroupMap, "group-name");
						// member-count must parse as an int; otherwise the same catch applies.
						volumeGroupObject.noOfVolumes = Integer.parseInt(util.getStringFromMap(volumeGroupMap,"member-count"));
						volumeGroupObject.additionalData = new HashMap<>();
						volumeGroupObject.additionalData.put("Serial Number", slno);
						volumeGroupObject.additionalData.put("Type", util.getStringFromMap(volumeGroupMap,"type"));
						// Every registered group gets the fixed status text Online; no status
						// field from the device is read.
						volumeGroupObject.additionalData.put("Status", "Online");
						object.registerComponent(volumeGroupObject.id, volumeGroupObject);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.VOLUMEGROUP_COMPONENT, e.getMessage());		
		}
	}

	/**
	 * Reads /api/show/ports and registers one PortComponent per entry, keyed by durable-id and
	 * target-id joined with an underscore.
	 */
	private void getPortDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/ports",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary portStatus = object.getStorageStatusSummaryObject(2,null);
			Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List portDataList = util.getListFromMap(portResponseMap, "port");
			if((portDataList != null) && !portDataList.isEmpty()) {
				for (int i=0;i<portDataList.size();i++) {
					Map portMap = util.getMapFromList(portDataList, i);
					PortComponent portObject = new PortComponent();
					portObject.id = util.getStringFromMap(portMap, "durable-id")+"_"+ util.getStringFromMap(portMap, "target-id");
					portObject.name = util.getStringFromMap(portMap, "port");
					// The parent is recorded as the controller value from the port entry, used as
					// both id and name.
					portObject.parentId = util.getStringFromMap(portMap, "controller");
					portObject.parentName = util.getStringFromMap(portMap,"controller");
					portObject.parentComponentType = 1;
					portObject.status = util.getStringFromMap(portMap, "status");
					scs.setComponentStatus(portStatus, portObject.status);
					portObject.additionalData = new HashMap<>();
					portObject.additionalData.put("Health", util.getStringFromMap(portMap,"health"));
					String speed = util.getStringFromMap(portMap,"actual-speed");
					// A null or empty actual-speed is stored as the text Port Disconnected, so
					// speed is never left empty.
					if ((speed != null) && !speed.isEmpty()) {
						portObject.speed = speed;
					}
					else {
						portObject.speed = "Port Disconnected";
					}
					String type = util.getStringFromMap(portMap, "port-type");
					// A switch on a String matches case exactly and throws NullPointerException on
					// null, which the catch records as a port parser exception. Any value other
					// than the three listed maps to UNKNOWN_PORT.
					switch (type) {
					case "FC" : portObject.type = StorageAPIConstants.FC_PORT;
					break;
					case "iSCSI" : portObject.type = StorageAPIConstants.ISCSI_PORT;
					break;
					case "SAS" : portObject.type = StorageAPIConstants.SAS_PORT;
					break;
					default : portObject.type = StorageAPIConstants.UNKNOWN_PORT;
					}
					// Every type other than iSCSI, including SAS and unknown types, takes the WWN
					// path. target-id then becomes the WWN and the MAC comes from the fc-port
					// list; for iSCSI ports target-id is the IQN instead.
					if (!type.equalsIgnoreCase("iSCSI")) {
						portObject.wwn = util.getStringFromMap(portMap, "target-id");
						List iscsiList = util.getListFromMap(portMap, "fc-port");
						// Only the first element of the fc-port list is read for the MAC address.
						Map iscsiMap = util.getMapFromList(iscsiList, 0);
						portObject.macAddress = util.getStringFromMap(iscsiMap, "mac-address");
						portObject.iqn="Not Available";	
					}
					else {
						portObject.iqn = util.getStringFromMap(portMap, "target-id");
						portObject.macAddress = "Not Available";
						portObject.wwn = "Not Available";
					}
					object.registerComponent(portObject.id, portObject);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/host-groups and skips the group whose serial number is UNGROUPEDHOSTS. The
	 * hosts listed under that group are therefore never registered.
	 */
	private void getHostGroupDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/host-groups",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map hostgroupResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List hostgroupDataList = util.getListFromMap(hostgroupResponseMap, "host-group");
			if ((hostgroupDataList != null) && !hostgroupDataList.isEmpty()) {
				for (int i=0;i<hostgroupDataList.size();i++) {
					Map hostgroupMap = util.getMapFromList(hostgroupDataList, i);
					String slno = util.getStringFromMap(hostgroupMap, "serial-number");
					if (!slno.equalsIgnoreCase("UNGROUPEDHOSTS")) {
						HostGroupComponent hostGroupObject = new HostGroupComponent();
						hostGroupObject.id = util.getStringFromMap(hostgroupMap, "durable-id")+"_"+slno;
						hostGroupObject.name = util.getStringFromMap(hostgroupMap, "name");
						// Each group's hosts are registered before the group itself.
						// getHostDetails catches its own failures, so a bad host entry does not
						// stop the group from being registered.
						getHostDetails(object,util.getListFromMap(hostgroupMap, "host"),hostGroupObject.name);
						hostGroupObject.additionalData = new HashMap<>();
						hostGroupObject.additionalData.put("Serial Number", slno);
						// member-count is kept as the device's string here, not parsed, so a
						// non-numeric value cannot fail this step.
						hostGroupObject.additionalData.put("Host Count",util.getStringFromMap(hostgroupMap,"member-count"));
						object.registerComponent(hostGroupObject.id, hostGroupObject);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HOSTGROUP_COMPONENT, e.getMessage());
		}	
	}

	/**
	 * Registers one HostComponent per entry of a host group's host list, with the group's display
	 * name as the parent name. A null list throws on size() and is recorded as a host parser
	 * exception.
	 */
	private void getHostDetails(StorageObject object,List hostlist,String hgName) {
		try {
			for (int i=0;i<hostlist.size();i++) {
				Map hostMap = util.getMapFromList(hostlist, i);
				HostComponent hostObject = new HostComponent();
				String slno = util.getStringFromMap(hostMap, "serial-number");
				hostObject.name = util.getStringFromMap(hostMap, "name");
				// The id joins durable-id and serial number with an underscore, the same pattern
				// the group reader uses for group ids.
				hostObject.id = util.getStringFromMap(hostMap, "durable-id")+"_"+slno;
				hostObject.hostGroup = util.getStringFromMap(hostMap, "group-key");
				hostObject.parentComponentType = 13;
				// The parent id is built from the host's own group-key and host-group fields, not
				// copied from the HostGroupComponent's id.
				hostObject.parentId = util.getStringFromMap(hostMap, "group-key")+"_"+ util.getStringFromMap(hostMap, "host-group");
				hostObject.parentName = hgName;
				hostObject.additionalData = new HashMap<>();
				hostObject.additionalData.put("Serial Number", slno);
				object.registerComponent(hostObject.id, hostObject);
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HOST_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/enclosures and registers one ChassisComponent per enclosure, keyed by
	 * durable-id and enclosure-wwn joined with an underscore.
	 */
	private void getEnclosureDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/enclosures",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary enclosureStatus = object.getStorageStatusSummaryObject(4,null);
			Map enclosureResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List enclosureDataList = util.getListFromMap(enclosureResponseMap, "enclosures");
			if ((enclosureDataList != null) && !enclosureDataList.isEmpty()) {
				for (int i=0;i<enclosureDataList.size();i++) {
					Map enclosureMap = util.getMapFromList(enclosureDataList, i);
					ChassisComponent chassisObject = new ChassisComponent();
					chassisObject.id = util.getStringFromMap(enclosureMap, "durable-id")+"_"+util.getStringFromMap(enclosureMap, "enclosure-wwn");
					String name = util.getStringFromMap(enclosureMap, "name");
					// A null or empty name falls back to durable-id, so every chassis gets a
					// display name.
					if ((name != null) && !name.isEmpty()) {
						chassisObject.name = name;
					}
					else {
						chassisObject.name = util.getStringFromMap(enclosureMap, "durable-id");
					}
					chassisObject.model = util.getStringFromMap(enclosureMap, "model");
					chassisObject.type = util.getStringFromMap(enclosureMap, "type");
					chassisObject.status = util.getStringFromMap(enclosureMap, "status");
					scs.setComponentStatus(enclosureStatus, chassisObject.status);
					chassisObject.serialNumber = util.getStringFromMap(enclosureMap,"midplane-serial-number");
					chassisObject.additionalData = new HashMap<>();
					chassisObject.additionalData.put("Health",util.getStringFromMap(enclosureMap, "health"));
					chassisObject.additionalData.put("WWN",util.getStringFromMap(enclosureMap, "enclosure-wwn"));
					object.registerComponent(chassisObject.id, chassisObject);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.CHASSIS_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/disks from the drives list, registers one DiskComponent per entry keyed by
	 * durable-id, and counts the registered drives for raidInfo.
	 */
	private void getDriveDetails(StorageObject object, RaidComponent raidInfo) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/disks",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary diskStatus = object.getStorageStatusSummaryObject(7,null);
			Map driveResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			int no_disk=0;
			List driveDataList = util.getListFromMap(driveResponseMap, "drives");
			if ((driveDataList != null) && !driveDataList.isEmpty()) {
				for (int i=0;i<driveDataList.size();i++) {
					Map diskMap = util.getMapFromList(driveDataList, i);
					DiskComponent diskObject = new DiskComponent();
					diskObject.model = util.getStringFromMap(diskMap, "model");
					diskObject.vendor = util.getStringFromMap(diskMap, "vendor");
					diskObject.location = util.getStringFromMap(diskMap, "location");
					diskObject.id = util.getStringFromMap(diskMap, "durable-id");
					diskObject.name = diskObject.id;
					diskObject.parentComponentType = 4;
					// The parent id is "enclosure_" + enclosure-id + "_" + enclosure-wwn. It
					// equals a chassis id from getEnclosureDetails only when that enclosure's
					// durable-id reads enclosure_ followed by the disk's enclosure-id.
					diskObject.parentId = "enclosure_"+util.getStringFromMap(diskMap,"enclosure-id")+"_"+util.getStringFromMap(diskMap, "enclosure-wwn");
					diskObject.parentName = "enclosure_"+util.getStringFromMap(diskMap,"enclosure-id");
					diskObject.speed = util.getStringFromMap(diskMap, "rpm");
					diskObject.description = util.getStringFromMap(diskMap, "usage");
					diskObject.temperature = util.getStringFromMap(diskMap, "temperature");
					// Raw capacity in bytes is size-numeric times blocksize. For example, 1000 ×
					// 512 gives "512000.0"; a missing or non-numeric field throws and ends the
					// loop.
					diskObject.rawCapacity = String.valueOf(Double.parseDouble(util.getStringFromMap(diskMap, "size-numeric"))*Double.parseDouble(util.getStringFromMap(diskMap, "blocksize")));
					diskObject.serialNumber = util.getStringFromMap(diskMap, "serial-number");
					diskObject.healthStatus = util.getStringFromMap(diskMap, "health");
					// The int returned by setComponentStatus indexes diskOnlineStatus, so each
					// value it can return must be a valid index into that array.
					diskObject.onlineStatus = diskObject.diskOnlineStatus[scs.setComponentStatus(diskStatus, util.getStringFromMap(diskMap, "status"))];
					diskObject.diskType = util.getStringFromMap(diskMap, "architecture");
					diskObject.additionalData = new HashMap<>();
					diskObject.additionalData.put("Storage Pool", util.getStringFromMap(diskMap,"storage-pool-name"));
					diskObject.additionalData.put("Disk Group", util.getStringFromMap(diskMap,"disk-group"));
					object.registerComponent(diskObject.id, diskObject);
					// Counts only disks that reached registration, so after a full loop the count
					// equals the list size.
					no_disk = no_disk + 1;
				}
			}
			// Reached only when the whole loop finishes, so a failure part-way leaves noOfDrives
			// unchanged rather than set to a partial count.
			raidInfo.noOfDrives = String.valueOf(no_disk);
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/disk-groups, registers one DiskPoolComponent per group keyed by name and
	 * serial number, and adds each group's capacities to raidInfo.
	 */
	private void getDrivePoolDetails(StorageObject object, RaidComponent raidInfo) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/disk-groups",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary diskPoolStatus = object.getStorageStatusSummaryObject(19,null);
			Map drivePoolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List drivePoolDataList = util.getListFromMap(drivePoolResponseMap, "disk-groups");
			if ((drivePoolDataList != null) && !drivePoolDataList.isEmpty()) {
				for (int i=0;i<drivePoolDataList.size();i++) {
					Map diskPoolMap = util.getMapFromList(drivePoolDataList, i);
					DiskPoolComponent diskPoolObject = new DiskPoolComponent();
					diskPoolObject.name = util.getStringFromMap(diskPoolMap, "name");
					diskPoolObject.id = diskPoolObject.name+"_"+util.getStringFromMap(diskPoolMap, "serial-number");
					// All sizes are block counts times blocksize, in long arithmetic. For example,
					// with blocksize 512, raw-size 1000, size 800 and freespace 300: tc = 512000,
					// cc = 409600, fc = 153600.
					long blockSize = Long.parseLong(util.getStringFromMap(diskPoolMap,"blocksize"));
					long tc = Long.parseLong(util.getStringFromMap(diskPoolMap,"raw-size-numeric"))*blockSize;
					long fc = Long.parseLong(util.getStringFromMap(diskPoolMap,"freespace-numeric"))*blockSize;
				    long cc = Long.parseLong(util.getStringFromMap(diskPoolMap,"size-numeric"))*blockSize;
					// Used space is configured size minus free space, not raw minus free. With the
					// numbers above, uc = 409600 − 153600 = 256000.
					long uc = cc -fc;
					diskPoolObject.totalcapacity = String.valueOf(tc);
					diskPoolObject.freecapacity = String.valueOf(fc);
					diskPoolObject.usedcapacity = String.valueOf(uc);
					diskPoolObject.parentComponentType = 8;
					diskPoolObject.parentId = util.getStringFromMap(diskPoolMap, "pool");
					diskPoolObject.parentName = diskPoolObject.parentId;
					diskPoolObject.no_of_disks = Integer.parseInt(util.getStringFromMap(diskPoolMap,"diskcount"));
					String dpStatus = util.getStringFromMap(diskPoolMap,"status");
					// The component keeps the readable text from getDiskPoolStatus, while the
					// summary receives the raw device code.
					diskPoolObject.status = getDiskPoolStatus(dpStatus);
					scs.setComponentStatus(diskPoolStatus, dpStatus);
					diskPoolObject.type = util.getStringFromMap(diskPoolMap, "array-drive-type");
					diskPoolObject.additionalData = new HashMap<>();
					diskPoolObject.additionalData.put("Raid Type",util.getStringFromMap(diskPoolMap, "raidtype"));
					diskPoolObject.additionalData.put("Creation Date",util.getStringFromMap(diskPoolMap, "create-date"));
					diskPoolObject.additionalData.put("Serial Number",util.getStringFromMap(diskPoolMap, "serial-number"));
					diskPoolObject.additionalData.put("Health",util.getStringFromMap(diskPoolMap, "health"));
					// Each RaidComponent total is parsed with Long.parseLong and then increased,
					// so each must already hold a whole-number string. If one does not, this
					// throws, and groups processed earlier have already been added.
					raidInfo.configuredCapacity = String.valueOf(Long.parseLong(raidInfo.configuredCapacity)+cc);
					raidInfo.rawCapacity = String.valueOf(Long.parseLong(raidInfo.rawCapacity)+tc);
					raidInfo.freeCapacity = String.valueOf(Long.parseLong(raidInfo.freeCapacity)+fc);
					raidInfo.usedCapacity = String.valueOf(Long.parseLong(raidInfo.usedCapacity)+uc);
					object.registerComponent(diskPoolObject.id, diskPoolObject);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISKPOOL_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/pools with Gson instead of the map helpers and registers one
	 * StoragePoolComponent per pool, keyed by the pool's url.
	 */
	private void getPoolDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/pools",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary poolStatus = object.getStorageStatusSummaryObject(8,null);
			JsonParser parser = new JsonParser();
			JsonElement tree = parser.parse(response);
			JsonObject root = tree.getAsJsonObject();
			// getAsJsonArray returns null when pools is absent, and the following forEach then
			// throws NullPointerException, which the catch records.
			JsonArray member = root.getAsJsonArray("pools");
			// An exception inside the lambda propagates out of forEach to the catch below. That
			// stops the remaining pools, while pools already registered stay. Elements that are
			// not JSON objects are skipped.
			member.forEach((data) -> {
				if (data.isJsonObject()) {
					JsonObject memberObj = data.getAsJsonObject();
					StoragePoolComponent storagePool = new StoragePoolComponent();
					// get returns null for an absent member, so a missing field throws on
					// getAsString and aborts the remaining pools.
					storagePool.id = memberObj.get("url").getAsString();
					storagePool.name = memberObj.get("name").getAsString();
					storagePool.type = memberObj.get("storage-type").getAsString();
					storagePool.no_volumes = memberObj.get("volumes").getAsString();
					double blockSize =Double.parseDouble(memberObj.get("blocksize").getAsString());
					storagePool.totalCapacity = String.valueOf(Double.parseDouble(memberObj.get("total-size-numeric").getAsString())*blockSize);
					storagePool.freeCapacity = String.valueOf(Double.parseDouble(memberObj.get("total-avail-numeric").getAsString())*blockSize);
					// Used space is total minus available, done in doubles. For example, blocksize
					// 512, total 2000 and avail 500 give total 1024000.0, free 256000.0 and used
					// 768000.0.
					storagePool.usedCapacity = String.valueOf(Double.parseDouble(storagePool.totalCapacity)-Double.parseDouble(storagePool.freeCapacity));
					storagePool.additionalData = new HashMap<>();
					// Records how many entries the pool's disk-groups array holds, as an int
					// rather than a string.
					storagePool.additionalData.put("DiskGroup Count",memberObj.getAsJsonArray("disk-groups").size());
					storagePool.additionalData.put("Serial Number", memberObj.get("serial-number").getAsString());
					storagePool.additionalData.put("Health", memberObj.get("health").getAsString());
					int status = scs.setComponentStatus(poolStatus, memberObj.get("health").getAsString());
					// Only the returned values 0, 1 and 2 add a Status entry; any other value
					// leaves Status absent from additionalData.
					switch (status) {
					case 0 : storagePool.additionalData.put("Status", "Online");
					break;
					case 1 : storagePool.additionalData.put("Status", "Offline");
					break;
					case 2 : storagePool.additionalData.put("Status", "Spare");
					break;
					}
					object.registerComponent(storagePool.id, storagePool);
				}
			});
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.STORAGEPOOL_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Reads /api/show/snapshots and registers one SnapshotComponent per entry, keyed by the
	 * snapshot's url.
	 */
	private void getSnapshotDetails(StorageObject object) {
		try {
			String response = util.sendGET(this.builder.url+"/api/show/snapshots",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary snapStatus = object.getStorageStatusSummaryObject(12,null);
			Map snapResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
			List snapDataList = util.getListFromMap(snapResponseMap, "snapshots");
			if ((snapDataList != null) && !snapDataList.isEmpty()) {
				for (int i=0;i<snapDataList.size();i++) {
					Map snapMap = util.getMapFromList(snapDataList, i);
					SnapshotComponent snapshotObject = new SnapshotComponent();
					snapshotObject.id = util.getStringFromMap(snapMap, "url");
					snapshotObject.name = util.getStringFromMap(snapMap, "name");
					snapshotObject.serialNumber = util.getStringFromMap(snapMap, "serial-number");
					// The size uses a fixed multiplier of 512 rather than a blocksize field from
					// the reply. For example, 100 gives "51200.0".
					snapshotObject.size = String.valueOf(Double.parseDouble(util.getStringFromMap(snapMap, "total-size-numeric"))*512f);
					snapshotObject.parentComponentType = 8;
					snapshotObject.parentName = util.getStringFromMap(snapMap,"storage-pool-name");
					// The parent id is read from the storage-pools-url field of the snapshot
					// entry.
					snapshotObject.parentId = util.getStringFromMap(snapMap,"storage-pools-url");
					snapshotObject.creationTime = util.getStringFromMap(snapMap, "creation-date-time");
					snapshotObject.additionalData = new HashMap<>();
					snapshotObject.additionalData.put("Status", util.getStringFromMap(snapMap,"status"));
					scs.setComponentStatus(snapStatus, util.getStringFromMap(snapMap,"status"));
					snapshotObject.additionalData.put("Type", util.getStringFromMap(snapMap,"snapshot-type"));
					object.registerComponent(snapshotObject.id, snapshotObject);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.SNAPSHOT_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers fans from /api/show/fans, then sensors from /api/show/sensor-status, all in one
	 * try. A failure in the fan part therefore skips the sensor request entirely.
	 */
	private void getHardwareDetails(StorageObject object) {
		try {
			String fanResponse = util.sendGET(this.builder.url+"/api/show/fans",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			// The fan, power supply, temperature and charge summaries share the first argument 5
			// and differ only by the long second argument.
			StorageStatusSummary fanStatus = object.getStorageStatusSummaryObject(5,2L);
			Map fanResponseMap = apiUtil.JSONObjectToMap(new JSONObject(fanResponse));
			List fanDataList = util.getListFromMap(fanResponseMap, "fan");
			if ((fanDataList != null) && !fanDataList.isEmpty()) {
				for (int i=0;i<fanDataList.size();i++) {
					Map fanMap = util.getMapFromList(fanDataList, i);
					HardwareComponent hardwareObject = new HardwareComponent();
					hardwareObject.id = util.getStringFromMap(fanMap, "durable-id");
					hardwareObject.name = util.getStringFromMap(fanMap,"name");
					hardwareObject.location = util.getStringFromMap(fanMap,"location");
					hardwareObject.hardwareType = StorageAPIConstants.FAN_HARDWARE;
					hardwareObject.status = util.getStringFromMap(fanMap,"status-ses");
					// Fans are judged by status-ses, not status. getFanStatus reads the same
					// field, so both views agree.
					scs.setComponentStatus(fanStatus, hardwareObject.status);
					hardwareObject.currentValue = util.getStringFromMap(fanMap,"speed");
					hardwareObject.additionalData = new HashMap<>();
					hardwareObject.additionalData.put("Health", util.getStringFromMap(fanMap,"health"));
					object.registerComponent(hardwareObject.id, hardwareObject);
				}
			}
			String sensorResponse = util.sendGET(this.builder.url+"/api/show/sensor-status",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			StorageStatusSummary psStatus = object.getStorageStatusSummaryObject(5,3L);
			StorageStatusSummary tempStatus = object.getStorageStatusSummaryObject(5,4L);
			StorageStatusSummary chargeStatus = object.getStorageStatusSummaryObject(5,5L);
			Map sensorResponseMap = apiUtil.JSONObjectToMap(new JSONObject(sensorResponse));
			List sensorDataList = util.getListFromMap(sensorResponseMap, "sensors");
			if ((sensorDataList != null) && !sensorDataList.isEmpty()) {
				for (int i=0;i<sensorDataList.size();i++) {
					Map sensorMap = util.getMapFromList(sensorDataList, i);
					String st = util.getStringFromMap(sensorMap,"sensor-type-numeric");
					// Entries whose sensor-type-numeric is "4" are neither registered nor counted.
					// A missing type throws NullPointerException here and is recorded as a
					// hardware parser exception.
					if (!st.equals("4")) {
						HardwareComponent hardwareObject = new HardwareComponent();
						hardwareObject.id = util.getStringFromMap(sensorMap, "durable-id");
						hardwareObject.name = util.getStringFromMap(sensorMap,"sensor-name");
						hardwareObject.status = util.getStringFromMap(sensorMap,"status");
						hardwareObject.currentValue = util.getStringFromMap(sensorMap,"value");
						// Types "1" and "2" both count as power supply, "0" as temperature and "3"
						// as battery. Only power-supply sensors get additionalData, holding the
						// text sensor type.
						if (st.equals("1")||st.equals("2")) {
							scs.setComponentStatus(psStatus, hardwareObject.status);
							hardwareObject.hardwareType = StorageAPIConstants.POWERSUPPLY_HARDWARE;
							hardwareObject.additionalData = new HashMap<>();
							hardwareObject.additionalData.put("Sensor Type", util.getStringFromMap(sensorMap,"sensor-type"));
						}
						else if (st.equals("0")) {
							scs.setComponentStatus(tempStatus, hardwareObject.status);
							hardwareObject.hardwareType = StorageAPIConstants.TEMPERATURE_HARDWARE;
						}
						else if (st.equals("3")) {
							scs.setComponentStatus(chargeStatus, hardwareObject.status);
							hardwareObject.hardwareType = StorageAPIConstants.BATTERY_HARDWARE;
						}
						// Sensors with any other type code are still registered, but with no
						// hardwareType set and no summary updated.
						object.registerComponent(hardwareObject.id, hardwareObject);
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HARDWARE_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Returns one list built from all the given PolledData entries, in their order. Names that
	 * match no case add nothing, and a shared statistics fetch is made at most once per cache
	 * fill.
	 */
	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
		List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<>();
		for (Iterator iter = pdatas.iterator(); iter.hasNext();) {
			try {
				// The cast and the dispatch share a per-element try, so an element that is not a
				// PolledData records a monitor exception and the loop moves on to the next one.
				PolledData key = (PolledData) iter.next();
				String monitor = key.getName();
				monitordetails(monitor,storageDataCollectionObject);
			}
			catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
		}
		return storageDataCollectionObject;
	}

	private void monitordetails(String monitor, List<StorageDataCollectionObject> sdcoList) {
		try {
			// A switch on a null monitor name throws NullPointerException, which the outer catch
			// records. Names without a case fall through and add nothing.
			switch (monitor) {
			case "PORT_TOTAL_MBPS" :
			case "Port_IOPS" :
			case "PORT_queueLength" :
			case "PORT_AVG_RESPONSE_TIME" :
			case "PORT_AVG_READ_RESPONSE_TIME" :
			case "PORT_AVG_WRITE_RESPONSE_TIME" : try {
				// All six port monitors read the same cached map, so polling several of them in
				// one pass sends only one statistics request. A monitor absent from the map is
				// skipped quietly.
				Map<String, StorageDataCollectionObject> map = getPortStatsData();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Controller_CPUUSAGE" :
			case "Controller_ReadCacheHitRatio" :
			case "Controller_WriteCacheHitRatio" :
			case "StorageAPI_Controller Bytes/sec" :
			case "Controller_IOPS" : try {
				Map<String, StorageDataCollectionObject> map = getControllerStatsData();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Disk_Throughput" :
			// This name is served from the disk map entry built from each disk's iops field.
			case "Storage_Disk Throughput" :
			case "Disk_QUEUELENGTH" : try {
				Map<String, StorageDataCollectionObject> map = getDiskStatsData();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "DiskGroup_Throughput" :
			case "DiskGroup_IOPS":
			case "DiskGroup_AVG_RESPONSE_TIME" :
			case "DiskGroup_AVG_READ_RESPONSE_TIME" :
			case "DiskGroup_AVG_WRITE_RESPONSE_TIME" : try {
				Map<String, StorageDataCollectionObject> map = getDiskGroupStatsData();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "VolumeThroughput" :
			case "Volume_IOPS" :
			case "Volume_ReadCacheHitRatio" :
			case "Volume_WriteCacheHitRatio" : try {
				Map<String, StorageDataCollectionObject> map = getVolumeStatsData();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "STORAGEPOOL_Throughput" :
			case "STORAGEPOOL_IOPS" :
			case "POOL_AVG_RESPONSE_TIME" :
			case "POOL_AVG_READ_RESPONSE_TIME" :
			case "POOL_AVG_WRITE_RESPONSE_TIME" : try {
				Map<String, StorageDataCollectionObject> map = getPoolStatsData();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			// This and the other single-status monitors below build a fresh object with a new
			// request on each call. Only the sensor-based statuses go through a cache.
			case "Storage_DiskPool_Status" : try {
				StorageDataCollectionObject map = getDPStatus();
				// isDataEmpty filters out status objects that got no rows, for example after a
				// failed request.
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_Chassis_Status" : try {
				StorageDataCollectionObject map = getChassisStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_Fan_Status" : try {
				StorageDataCollectionObject map = getFanStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_Battery_Status" :
			case "Storage_Temperature_Sensor_Status" :
			// The three sensor-based statuses share one cached map filled by a single
			// sensor-status request.
			case "Storage_Powersupply_Status" : try {
				Map<String, StorageDataCollectionObject> map = getPSStatus();
				if ((map != null) && map.containsKey(monitor)) {
					sdcoList.add(map.get(monitor));
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_Port_Status" : try {
				StorageDataCollectionObject map = getPortStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_Controller_Status" : try {
				StorageDataCollectionObject map = getControllerStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_StoragePool_Status" : try {
				StorageDataCollectionObject map = getPoolStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_DISK_Status" : try {
				StorageDataCollectionObject map = getDiskStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			case "Storage_Volume_Status" : try {
				StorageDataCollectionObject map = getVolumeStatus();
				if (!map.isDataEmpty()) {
					sdcoList.add(map);
				}
			}catch (Exception e) {
				out.throwing(e);
				exception.addMonitorException(e.getMessage());
			}
			break;
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}

	//performance monitor

	private Map<String,StorageDataCollectionObject> getPortStatsData() {
		// Refetches only while the cache is null or empty; once filled, later calls return the
		// same map without any request.
		if ((portStatsMap == null) || portStatsMap.isEmpty()) {
			try {
				// The map is created before the request. If the request or parsing fails, the map
				// is left empty and the next call tries again; the six puts happen only after the
				// whole list has been read.
				portStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.url+"/api/show/host-port-statistics",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map portResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				List portResponseList = util.getListFromMap(portResponseMap, "host-port-statistics");
				StorageDataCollectionObject throughput_sdco = new StorageDataCollectionObject("PORT_TOTAL_MBPS");
				StorageDataCollectionObject iops_sdco = new StorageDataCollectionObject("Port_IOPS");
				StorageDataCollectionObject queueLength_sdco = new StorageDataCollectionObject("PORT_queueLength");
				StorageDataCollectionObject art_sdco = new StorageDataCollectionObject("PORT_AVG_RESPONSE_TIME");
				StorageDataCollectionObject arrt_sdco = new StorageDataCollectionObject("PORT_AVG_READ_RESPONSE_TIME");
				StorageDataCollectionObject awrt_sdco = new StorageDataCollectionObject("PORT_AVG_WRITE_RESPONSE_TIME");
				for (int i=0;i<portResponseList.size();i++) {
					Map portMap = util.getMapFromList(portResponseList, i);
					// Rows are keyed by durable-id, which differs from the durable-id_target-id id
					// that getPortDetails registers.
					String id = util.getStringFromMap(portMap, "durable-id");
					String throughput = util.getStringFromMap(portMap, "bytes-per-second-numeric");
					String iops = util.getStringFromMap(portMap, "iops");
					String queuelength = util.getStringFromMap(portMap, "queue-depth");
					String art = util.getStringFromMap(portMap, "avg-rsp-time");
					String arrt = util.getStringFromMap(portMap, "avg-read-rsp-time");
					String awrt = util.getStringFromMap(portMap, "avg-write-rsp-time");
					// Each value is checked separately, so a port can appear in one monitor but be
					// missing from another. Throughput is bytes per second divided by 1,000,000;
					// for example, 25000000 gives "25.0".
					if ((throughput != null) && !throughput.isEmpty()) {
						throughput_sdco.addMapToList(id, String.valueOf(Double.parseDouble(throughput)/1000000d));
					}
					if ((iops != null) && !iops.isEmpty()) {
						iops_sdco.addMapToList(id, iops);
					}
					if ((queuelength != null) && !queuelength.isEmpty()) {
						queueLength_sdco.addMapToList(id, queuelength);
					}
					if ((art != null) && !art.isEmpty()) {
						art_sdco.addMapToList(id, art);
					}
					if ((arrt != null) && !arrt.isEmpty()) {
						arrt_sdco.addMapToList(id, arrt);
					}
					if ((awrt != null) && !awrt.isEmpty()) {
						awrt_sdco.addMapToList(id, awrt);
					}
				}
				portStatsMap.put("PORT_TOTAL_MBPS", throughput_sdco);
				portStatsMap.put("Port_IOPS", iops_sdco);
				portStatsMap.put("PORT_queueLength", queueLength_sdco);
				portStatsMap.put("PORT_AVG_RESPONSE_TIME", art_sdco);
				portStatsMap.put("PORT_AVG_READ_RESPONSE_TIME", arrt_sdco);
				portStatsMap.put("PORT_AVG_WRITE_RESPONSE_TIME", awrt_sdco);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION,e.getMessage());
			}
		}
		return portStatsMap;
	}

	/**
	 * Same lazy caching as getPortStatsData, over /api/show/controller-statistics. Rows are keyed
	 * by durable-id.
	 */
	private Map<String,StorageDataCollectionObject> getControllerStatsData() {
		if ((controllerStatsMap == null) || controllerStatsMap.isEmpty()) {
			try {
				controllerStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.url+"/api/show/controller-statistics",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				List controllerResponseList = util.getListFromMap(controllerResponseMap, "controller-statistics");
				StorageDataCollectionObject throughput_sdco = new StorageDataCollectionObject("StorageAPI_Controller Bytes/sec");
				StorageDataCollectionObject cpuusage_sdco = new StorageDataCollectionObject("Controller_CPUUSAGE");
				StorageDataCollectionObject iops_sdco = new StorageDataCollectionObject("Controller_IOPS");
				StorageDataCollectionObject readCacheHitRatio_sdco = new StorageDataCollectionObject("Controller_ReadCacheHitRatio");
				StorageDataCollectionObject writeCacheHitRatio_sdco = new StorageDataCollectionObject("Controller_WriteCacheHitRatio");
				for (int i=0;i<controllerResponseList.size();i++) {
					Map controllerMap = util.getMapFromList(controllerResponseList, i);
					String id = util.getStringFromMap(controllerMap, "durable-id");
					String throughput = util.getStringFromMap(controllerMap, "bytes-per-second-numeric");
					String cpuusage = util.getStringFromMap(controllerMap, "cpu-load");
					String iops = util.getStringFromMap(controllerMap, "iops");
					String readHits = util.getStringFromMap(controllerMap, "read-cache-hits");
					String readMisses = util.getStringFromMap(controllerMap, "read-cache-misses");
					String writeHits = util.getStringFromMap(controllerMap, "write-cache-hits");
					String writeMisses = util.getStringFromMap(controllerMap, "write-cache-misses");
					if ((throughput != null) && !throughput.isEmpty()) {
						// Controller throughput is divided by 1,000 rather than 1,000,000; for
						// example, 25000000 bytes per second gives "25000.0".
						throughput_sdco.addMapToList(id, String.valueOf(Double.parseDouble(throughput)/1000d));
					}
					if ((cpuusage != null) && !cpuusage.isEmpty()) {
						cpuusage_sdco.addMapToList(id,cpuusage);
					}
					if ((iops != null) && !iops.isEmpty()) {
						iops_sdco.addMapToList(id, iops);
					}
					// A ratio is written only when both hits and misses are present. It is hits /
					// (hits + misses) as a fraction between 0 and 1, not a percentage; for
					// example, 300 hits and 100 misses give 0.75.
					if ((readHits != null) && !readHits.isEmpty()  && (readMisses != null) && !readMisses.isEmpty()) {
						// Zero hits write 0 directly, which also keeps the zero-hits, zero-misses
						// case away from 0/0, which would be NaN.
						if (Double.parseDouble(readHits) == 0) {
							readCacheHitRatio_sdco.addMapToList(id, 0);
						}
						else {
							readCacheHitRatio_sdco.addMapToList(id, Double.parseDouble(readHits)/(Double.parseDouble(readHits)+Double.parseDouble(readMisses)));
						}
					}
					if ((writeHits != null) && !writeHits.isEmpty()  && (writeMisses != null) && !writeMisses.isEmpty()) {
						if (Double.parseDouble(writeHits) == 0) {
							writeCacheHitRatio_sdco.addMapToList(id, 0);
						}
						else {
							writeCacheHitRatio_sdco.addMapToList(id, Double.parseDouble(writeHits)/(Double.parseDouble(writeHits)+Double.parseDouble(writeMisses)));
						}
					}
				}
				controllerStatsMap.put("StorageAPI_Controller Bytes/sec", throughput_sdco);
				controllerStatsMap.put("Controller_CPUUSAGE", cpuusage_sdco);
				controllerStatsMap.put("Controller_IOPS", iops_sdco);
				controllerStatsMap.put("Controller_ReadCacheHitRatio", readCacheHitRatio_sdco);
				controllerStatsMap.put("Controller_WriteCacheHitRatio", writeCacheHitRatio_sdco);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION,e.getMessage());
			}
		}
		return controllerStatsMap;
	}

	/**
	 * Same lazy caching over /api/show/disk-statistics, keyed by durable-id, the same id that
	 * getDriveDetails registers disks under.
	 */
	private Map<String, StorageDataCollectionObject> getDiskStatsData() {
		if ((diskStatsMap == null) || diskStatsMap.isEmpty()) {
			try {
				diskStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.url+"/api/show/disk-statistics",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map diskResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				List diskResponseList = util.getListFromMap(diskResponseMap, "disk-statistics");
				StorageDataCollectionObject throughput_sdco = new StorageDataCollectionObject("Disk_Throughput");
				// The object named Storage_Disk Throughput is filled from each disk's iops field
				// and stored under that name.
				StorageDataCollectionObject iops_sdco = new StorageDataCollectionObject("Storage_Disk Throughput");
				StorageDataCollectionObject queuelength_sdco = new StorageDataCollectionObject("Disk_QUEUELENGTH");
				for (int i=0;i<diskResponseList.size();i++) {
					Map diskMap = util.getMapFromList(diskResponseList, i);
					String id = util.getStringFromMap(diskMap, "durable-id");
					String throughput = util.getStringFromMap(diskMap, "bytes-per-second-numeric");
					String iops = util.getStringFromMap(diskMap, "iops");
					String queuelength = util.getStringFromMap(diskMap, "queue-depth");
					if ((throughput != null) && !throughput.isEmpty()) {
						throughput_sdco.addMapToList(id, String.valueOf(Double.parseDouble(throughput)/1000000d));
					}
					if ((iops != null) && !iops.isEmpty()) {
						iops_sdco.addMapToList(id, iops);
					}
					if ((queuelength != null) && !queuelength.isEmpty()) {
						queuelength_sdco.addMapToList(id, queuelength);
					}
				}
				diskStatsMap.put("Disk_Throughput", throughput_sdco);
				diskStatsMap.put("Storage_Disk Throughput", iops_sdco);
				diskStatsMap.put("Disk_QUEUELENGTH", queuelength_sdco);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
			}
		}
		return diskStatsMap;
	}

	/**
	 * Same lazy caching over /api/show/disk-group-statistics. Throughput is divided by 1,000,000,
	 * as for ports and disks.
	 */
	private Map<String, StorageDataCollectionObject> getDiskGroupStatsData() {
		if ((diskGroupStatsMap == null) || diskGroupStatsMap.isEmpty()) {
			try {
				diskGroupStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.url+"/api/show/disk-group-statistics",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map dgResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				List dgResponseList = util.getListFromMap(dgResponseMap, "disk-group-statistics");
				StorageDataCollectionObject throughput_sdco = new StorageDataCollectionObject("DiskGroup_Throughput");
				StorageDataCollectionObject iops_sdco = new StorageDataCollectionObject("DiskGroup_IOPS");
				StorageDataCollectionObject art_sdco = new StorageDataCollectionObject("DiskGroup_AVG_RESPONSE_TIME");
				StorageDataCollectionObject arrt_sdco = new StorageDataCollectionObject("DiskGroup_AVG_READ_RESPONSE_TIME");
				StorageDataCollectionObject awrt_sdco = new StorageDataCollectionObject("DiskGroup_AVG_WRITE_RESPONSE_TIME");
				for (int i=0;i<dgResponseList.size();i++) {
					Map dgMap = util.getMapFromList(dgResponseList, i);
					// Disk-group rows are keyed by name alone, whereas getDrivePoolDetails
					// registers them as name_serial.
					String id = util.getStringFromMap(dgMap, "name");
					String throughput = util.getStringFromMap(dgMap, "bytes-per-second-numeric");
					String iops = util.getStringFromMap(dgMap, "iops");
					String art = util.getStringFromMap(dgMap, "avg-rsp-time");
					String arrt = util.getStringFromMap(dgMap, "avg-read-rsp-time");
					String awrt = util.getStringFromMap(dgMap, "avg-write-rsp-time");
					if ((throughput != null) && !throughput.isEmpty()) {
						throughput_sdco.addMapToList(id, String.valueOf(Double.parseDouble(throughput)/1000000d));
					}
					if ((iops != null) && !iops.isEmpty()) {
						iops_sdco.addMapToList(id, iops);
					}
					if ((art != null) && !art.isEmpty()) {
						art_sdco.addMapToList(id, art);
					}
					if ((arrt != null) && !arrt.isEmpty()) {
						arrt_sdco.addMapToList(id, arrt);
					}
					if ((awrt != null) && !awrt.isEmpty()) {
						awrt_sdco.addMapToList(id, awrt);
					}
				}
				diskGroupStatsMap.put("DiskGroup_Throughput", throughput_sdco);
				diskGroupStatsMap.put("DiskGroup_IOPS", iops_sdco);
				diskGroupStatsMap.put("DiskGroup_AVG_RESPONSE_TIME", art_sdco);
				diskGroupStatsMap.put("DiskGroup_AVG_READ_RESPONSE_TIME", arrt_sdco);
				diskGroupStatsMap.put("DiskGroup_AVG_WRITE_RESPONSE_TIME", awrt_sdco);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
			}
		}
		return diskGroupStatsMap;
	}

	/**
	 * Same lazy caching over /api/show/volume-statistics, with the same hit-ratio rules as the
	 * controller statistics.
	 */
	private Map<String, StorageDataCollectionObject> getVolumeStatsData() {
		if ((volumeStatsMap == null) || volumeStatsMap.isEmpty()) {
			try {
				volumeStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.url+"/api/show/volume-statistics",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				List volumeResponseList = util.getListFromMap(volumeResponseMap, "volume-statistics");
				StorageDataCollectionObject throughput_sdco = new StorageDataCollectionObject("VolumeThroughput");
				StorageDataCollectionObject iops_sdco = new StorageDataCollectionObject("Volume_IOPS");
				StorageDataCollectionObject readCacheHitRatio_sdco = new StorageDataCollectionObject("Volume_ReadCacheHitRatio");
				StorageDataCollectionObject writeCacheHitRatio_sdco = new StorageDataCollectionObject("Volume_WriteCacheHitRatio");
				for (int i=0;i<volumeResponseList.size();i++) {
					Map volumeMap = util.getMapFromList(volumeResponseList, i);
					// Volume rows are keyed by volume-name, the same key getVolumeStatus uses, not
					// the url_serial component id.
					String id = util.getStringFromMap(volumeMap, "volume-name");
					String throughput = util.getStringFromMap(volumeMap, "bytes-per-second-numeric");
					String iops = util.getStringFromMap(volumeMap, "iops");
					String readHits = util.getStringFromMap(volumeMap, "read-cache-hits");
					String readMisses = util.getStringFromMap(volumeMap, "read-cache-misses");
					String writeHits = util.getStringFromMap(volumeMap, "write-cache-hits");
					String writeMisses = util.getStringFromMap(volumeMap, "write-cache-misses");
					if ((throughput != null) && !throughput.isEmpty()) {
						throughput_sdco.addMapToList(id, String.valueOf(Double.parseDouble(throughput)/1000000d));
					}
					if ((iops != null) && !iops.isEmpty()) {
						iops_sdco.addMapToList(id, iops);
					}
					if ((readHits != null) && !readHits.isEmpty()  && (readMisses != null) && !readMisses.isEmpty()) {
						if (Double.parseDouble(readHits) == 0) {
							readCacheHitRatio_sdco.addMapToList(id, 0);
						}
						else {
							readCacheHitRatio_sdco.addMapToList(id, Double.parseDouble(readHits)/(Double.parseDouble(readHits)+Double.parseDouble(readMisses)));
						}
					}
					if ((writeHits != null) && !writeHits.isEmpty()  && (writeMisses != null) && !writeMisses.isEmpty()) {
						if (Double.parseDouble(writeHits) == 0) {
							writeCacheHitRatio_sdco.addMapToList(id, 0);
						}
						else {
							writeCacheHitRatio_sdco.addMapToList(id, Double.parseDouble(writeHits)/(Double.parseDouble(writeHits)+Double.parseDouble(writeMisses)));
						}
					}
				}
				volumeStatsMap.put("VolumeThroughput", throughput_sdco);
				volumeStatsMap.put("Volume_IOPS", iops_sdco);
				volumeStatsMap.put("Volume_ReadCacheHitRatio", readCacheHitRatio_sdco);
				volumeStatsMap.put("Volume_WriteCacheHitRatio", writeCacheHitRatio_sdco);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION,e.getMessage());
			}
		}
		return volumeStatsMap;
	}

	/**
	 * Same lazy caching over /api/show/pool-statistics. Throughput is divided by 1,000, as for
	 * controllers.
	 */
	private Map<String, StorageDataCollectionObject> getPoolStatsData() {
		if ((poolStatsMap == null) || poolStatsMap.isEmpty()) {
			try {
				poolStatsMap = new HashMap<>();
				String response = util.sendGET(this.builder.url+"/api/show/pool-statistics",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(response));
				List poolResponseList = util.getListFromMap(poolResponseMap, "pool-statistics");
				StorageDataCollectionObject throughput_sdco = new StorageDataCollectionObject("STORAGEPOOL_Throughput");
				StorageDataCollectionObject iops_sdco = new StorageDataCollectionObject("STORAGEPOOL_IOPS");
				StorageDataCollectionObject art_sdco = new StorageDataCollectionObject("POOL_AVG_RESPONSE_TIME");
				StorageDataCollectionObject arrt_sdco = new StorageDataCollectionObject("POOL_AVG_READ_RESPONSE_TIME");
				StorageDataCollectionObject awrt_sdco = new StorageDataCollectionObject("POOL_AVG_WRITE_RESPONSE_TIME");
				for (int i=0;i<poolResponseList.size();i++) {
					Map poolMap = util.getMapFromList(poolResponseList, i);
					// Figures come from the first element of each pool's resettable-statistics
					// list. This local map hides the poolStatsMap field only inside the loop body,
					// so the puts after the loop go to the field.
					List poolStatsList = util.getListFromMap(poolMap, "resettable-statistics");
					Map poolStatsMap = util.getMapFromList(poolStatsList, 0);
					// Rows are keyed by the entry's pool field.
					String id = util.getStringFromMap(poolMap, "pool");
					String throughput = util.getStringFromMap(poolStatsMap, "bytes-per-second-numeric");
					String iops = util.getStringFromMap(poolStatsMap, "iops");
					String art = util.getStringFromMap(poolStatsMap, "avg-rsp-time");
					String arrt = util.getStringFromMap(poolStatsMap, "avg-read-rsp-time");
					String awrt = util.getStringFromMap(poolStatsMap, "avg-write-rsp-time");
					if ((throughput != null) && !throughput.isEmpty()) {
						throughput_sdco.addMapToList(id, String.valueOf(Double.parseDouble(throughput)/1000d));
					}
					if ((iops != null) && !iops.isEmpty()) {
						iops_sdco.addMapToList(id, iops);	
					}
					if ((art != null) && !art.isEmpty()) {
						art_sdco.addMapToList(id, art);
					}
					if ((arrt != null) && !arrt.isEmpty()) {
						arrt_sdco.addMapToList(id, arrt);
					}
					if ((awrt != null) && !awrt.isEmpty()) {
						awrt_sdco.addMapToList(id, awrt);
					}
				}
				poolStatsMap.put("STORAGEPOOL_Throughput", throughput_sdco);
				poolStatsMap.put("STORAGEPOOL_IOPS", iops_sdco);
				poolStatsMap.put("POOL_AVG_RESPONSE_TIME", art_sdco);
				poolStatsMap.put("POOL_AVG_READ_RESPONSE_TIME", arrt_sdco);
				poolStatsMap.put("POOL_AVG_WRITE_RESPONSE_TIME", awrt_sdco);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION,e.getMessage());
			}
		}
		return poolStatsMap;
	}

	//status monitor

	private StorageDataCollectionObject getPortStatus() {
		// Keyed by the port field, which getPortDetails uses as the display name, with the raw
		// status string as value. It is not cached, so each call sends a fresh request.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Port_Status",false);
		try {
			String portresponse = util.sendGET(this.builder.url+"/api/show/ports",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map portresponseMap = apiUtil.JSONObjectToMap(new JSONObject(portresponse));
			List portDataList = util.getListFromMap(portresponseMap, "port");
			if ((portDataList != null) && !portDataList.isEmpty()) {
				for (int i=0;i<portDataList.size();i++) {
					Map portMap = util.getMapFromList(portDataList, i);
					String id = util.getStringFromMap(portMap, "port");
					String status = util.getStringFromMap(portMap, "status");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getControllerStatus() {
		// Keyed by controller-id, the field getRaidControllerDetails uses as the display name, not
		// by its durable-id component id.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Controller_Status",false);
		try {
			String controllerresponse = util.sendGET(this.builder.url+"/api/show/controllers",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map controllerResponseMap = apiUtil.JSONObjectToMap(new JSONObject(controllerresponse));
			List controllerDataList = util.getListFromMap(controllerResponseMap, "controllers");
			if ((controllerDataList != null) && !controllerDataList.isEmpty()) {
				for (int i=0;i<controllerDataList.size();i++) {
					Map controllerMap = util.getMapFromList(controllerDataList, i);
					String id = util.getStringFromMap(controllerMap, "controller-id");
					String status = util.getStringFromMap(controllerMap, "status");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getPoolStatus() {
		// Pool status rows use the pool's name as key and its health as value, matching the field
		// getPoolDetails passes to setComponentStatus.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_StoragePool_Status",false);
		try {
			String poolresponse = util.sendGET(this.builder.url+"/api/show/pools",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map poolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(poolresponse));
			List poolDataList = util.getListFromMap(poolResponseMap, "pools");
			if((poolDataList != null) && !poolDataList.isEmpty()) {
				for (int i=0;i<poolDataList.size();i++) {
					Map poolMap = util.getMapFromList(poolDataList, i);
					String id = util.getStringFromMap(poolMap, "name");
					String status = util.getStringFromMap(poolMap, "health");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getDiskStatus() {
		// Keyed by durable-id with the raw status field, the same pair getDriveDetails uses for id
		// and summary.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_DISK_Status",false);
		try {
			String diskresponse = util.sendGET(this.builder.url+"/api/show/disks",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map diskResponseMap = apiUtil.JSONObjectToMap(new JSONObject(diskresponse));
			List diskDataList = util.getListFromMap(diskResponseMap, "drives");
			if ((diskDataList != null) && !diskDataList.isEmpty()) {
				for (int i = 0;i<diskDataList.size();i++) {
					Map diskMap = util.getMapFromList(diskDataList, i);
					String id = util.getStringFromMap(diskMap, "durable-id");
					String status = util.getStringFromMap(diskMap, "status");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getVolumeStatus() {
		// Keyed by volume-name with health as value, as getVolumeDetails uses health for the
		// volume status.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Volume_Status",false);
		try {
			String volumeresponse = util.sendGET(this.builder.url+"/api/show/volumes",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map volumeResponseMap = apiUtil.JSONObjectToMap(new JSONObject(volumeresponse));
			List volumeDataList = util.getListFromMap(volumeResponseMap, "volumes");
			if ((volumeDataList != null) && !volumeDataList.isEmpty()) {
				for (int i=0;i<volumeDataList.size();i++) {
					Map volumeMap = util.getMapFromList(volumeDataList, i);
					String id = util.getStringFromMap(volumeMap, "volume-name");
					String status = util.getStringFromMap(volumeMap, "health");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getDPStatus() {
		// Keyed by disk-group name with the raw status code, not the readable text that
		// getDiskPoolStatus produces.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_DiskPool_Status",false);
		try {
			String diskpoolresponse = util.sendGET(this.builder.url+"/api/show/disk-groups",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map diskpoolResponseMap = apiUtil.JSONObjectToMap(new JSONObject(diskpoolresponse));
			List diskpoolDataList = util.getListFromMap(diskpoolResponseMap, "disk-groups");
			if ((diskpoolDataList != null) && !diskpoolDataList.isEmpty()) {
				for (int i=0;i<diskpoolDataList.size();i++) {
					Map diskpoolMap = util.getMapFromList(diskpoolDataList, i);
					String id = util.getStringFromMap(diskpoolMap, "name");
					String status = util.getStringFromMap(diskpoolMap, "status");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getChassisStatus() {
		// Keyed by name with no fallback to durable-id, so an enclosure with an empty name gets an
		// empty key here, unlike in getEnclosureDetails.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Chassis_Status",false);
		try {
			String enclosureresponse = util.sendGET(this.builder.url+"/api/show/enclosures",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map enclosureResponseMap = apiUtil.JSONObjectToMap(new JSONObject(enclosureresponse));
			List enclosureDataList = util.getListFromMap(enclosureResponseMap, "enclosures");
			if ((enclosureDataList != null) && !enclosureDataList.isEmpty()) {
				for (int i=0;i<enclosureDataList.size();i++) {
					Map enclosureMap = util.getMapFromList(enclosureDataList, i);
					String id = util.getStringFromMap(enclosureMap, "name");
					String status = util.getStringFromMap(enclosureMap, "status");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION,e.getMessage());
		}
		return sdco;
	}

	private StorageDataCollectionObject getFanStatus() {
		// Keyed by fan name, with status-ses as the status value.
		StorageDataCollectionObject sdco = new StorageDataCollectionObject("Storage_Fan_Status",false);
		try {
			String fanresponse = util.sendGET(this.builder.url+"/api/show/fans",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
			Map fanResponseMap = apiUtil.JSONObjectToMap(new JSONObject(fanresponse));
			List fanDataList = util.getListFromMap(fanResponseMap, "fan");
			if ((fanDataList != null) && !fanDataList.isEmpty()) {
				for (int i=0;i<fanDataList.size();i++) {
					Map fanMap = util.getMapFromList(fanDataList, i);
					String id = util.getStringFromMap(fanMap, "name");
					String status = util.getStringFromMap(fanMap, "status-ses");
					sdco.addMapToList(id, status);
				}
			}
		}catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
		}
		return sdco;
	}

	/**
	 * Cached like the statistics maps. One sensor-status request fills all three objects, split by
	 * sensor-type-numeric in the same way as getHardwareDetails: "1" or "2" power supply, "3"
	 * battery, "0" temperature, "4" skipped.
	 */
	private Map<String, StorageDataCollectionObject> getPSStatus() {
		if ((psStatusMap == null) || psStatusMap.isEmpty()) {
			try {
				psStatusMap = new HashMap<>();
				StorageDataCollectionObject sdco1 = new StorageDataCollectionObject("Storage_Powersupply_Status",false);
				StorageDataCollectionObject sdco2 = new StorageDataCollectionObject("Storage_Battery_Status",false);
				StorageDataCollectionObject sdco3 = new StorageDataCollectionObject("Storage_Temperature_Sensor_Status",false);
				String psresponse = util.sendGET(this.builder.url+"/api/show/sensor-status",this.requestHeader,this.builder.timeout,this.builder.ignoreHostNameVerifier);
				Map psResponseMap = apiUtil.JSONObjectToMap(new JSONObject(psresponse));
				List psDataList = util.getListFromMap(psResponseMap, "sensors");
				if ((psDataList != null) && !psDataList.isEmpty()) {
					for (int i=0;i<psDataList.size();i++) {
						Map psMap = util.getMapFromList(psDataList, i);
						String st = util.getStringFromMap(psMap,"sensor-type-numeric");
						// A missing sensor type throws NullPointerException here. The catch then
						// leaves the map empty with none of the three keys, so the next call
						// fetches again.
						if (!st.equals("4")) {
							String id = util.getStringFromMap(psMap, "sensor-name");
							String status = util.getStringFromMap(psMap, "status");
							if (st.equals("1")||st.equals("2")) {
								sdco1.addMapToList(id,status);
							}
							else if (st.equals("3")) {
								sdco2.addMapToList(id,status);
							}
							else if (st.equals("0")) {
								sdco3.addMapToList(id,status);
							}
						}
					}
				}	
				psStatusMap.put("Storage_Powersupply_Status", sdco1);
				psStatusMap.put("Storage_Battery_Status", sdco2);
				psStatusMap.put("Storage_Temperature_Sensor_Status", sdco3);
			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION,e.getMessage());
			}
		}
		return psStatusMap;
	}

	/**
	 * Maps a disk-group status code to readable text. Codes not listed, such as lowercase
	 * variants, return Unknown; a null code throws NullPointerException, which the caller's catch
	 * records.
	 */
	private String getDiskPoolStatus(String status) {
		String toRet = "Unknown";
		switch (status) {
		case "CRIT" : toRet = "Critical";
		break;
		case "DMGD" : toRet = "Damaged";
		break;
		case "FTDN" : toRet = "Fault tolerant with a down disk";
		break;
		case "FTOL" : toRet = "Fault tolerant and online";
		break;
		case "MSNG" : toRet = "Missing";
		break;
		case "OFFL" : toRet = "Offline";
		break;
		case "QTCR" : toRet = "Quarantined critical";
		break;
		case "QTDN" : toRet = "Quarantined with a down disk"; 
		break;
		case "QTOF" : toRet = "Quarantined offline";
		break;
		case "STOP" : toRet = "Stopped";
		break;
		case "UNKN" : toRet = "Unknown";
		break;
		case "UP" : toRet = "Up";
		break;
		}
		return toRet;
	}
}
