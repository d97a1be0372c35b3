/*
 * Models one LSI RAID array into topology managed objects and database rows, using a
 * storage-manager CLI profile that is either passed in already parsed or fetched and parsed here.
 * modelData wraps modelRaid and turns any exception into a false result. modelRaid picks the
 * controller whose address matches the MO address, creates the RAID, controller and port MOs, and
 * then adds rows for disks, volume groups, volumes, LUN maps, hosts and trays to a single
 * DataObject. Along the way it raises events for any component whose severity is not clear, then
 * stores the object once and forwards it to the monitor notifier.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.LsiArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SmCliInfo;
import com.me.opstor.utils.SmCliUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

/*
 * Class modelling entire LSI RAID
 */
public class LsiRaidDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {
	/**
	 * Holds a message key that getErrorMessage reports; it is set only when adding a disk hits the
	 * license limit. Nothing in modelRaid resets it, so a key set on an earlier call stays on this
	 * instance.
	 */
	private String errorMessage = "";
	/**
	 * One static logger is shared by every instance of this modeller.
	 */
	static SANLogger out = new SANLogger(LsiRaidDataModeller.class.getName());
	
	/**
	 *
	 * @param moProps -- the management object properties
	 * @param topoApi -- the TopoAPI instance.
	 * The moProps will contain the IP Addresses of the controller
	 * that is being modelled.
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
		
		out.info("[LsiRaidDataModeller-modelData] Modelling started...");
		
		boolean modelled = false;
		try {
			// Any exception that escapes modelRaid leaves modelled false, so callers only see the
			// boolean result and the log.
			modelled = modelRaid(moProps, topoApi);
		} catch (SQLException sqle) {
			// SQLException is Iterable, and its iterator walks the chained SQL exceptions and
			// their causes, so each linked failure is logged separately.
			for (Throwable e : sqle) {
				out.warning("[ LsiRaidDataModeller - modelData ] SQLException while modelling LsiRaid. Message ="
						+ e.getMessage());
				out.throwing(e);
			}
		} catch (Exception e) {
			out.throwing(e);
			out.throwing("LsiDataModeller", "modeldata", e);
		}
		
		out.info("[LsiRaidDataModeller-modelData] Modelling Done :: " + modelled);
		return modelled;
	}
	
	/**
	 *
	 * @param moProps -- the management object properties
	 * @param topoApi -- the TopoAPI instance.
	 * @return boolean true on success, false if not. The RAID, its
	 * controller, ports and components are added to a data object
	 * which is then stored through DataAccess.
	 */
	private boolean modelRaid(Properties moProps, TopoAPI topoApi) throws Exception {
		// moProps must supply name, ipAddress, modelId, timeout, type, credentialName and
		// pollInterval. It may also carry masterController and a pre-parsed SmCliInfo object.
		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		String modelId = moProps.getProperty("modelId");
		//Initialization of the Conroller Attributes
		int numberOfControllers = 0;
		int numberOfDrives = 0;
		int numberOfVolGroups = 0;
		int numberOfIOInterfaces = 0;
		String parentDisplayName = null;
		String nodeWWN = null;
		String controllerWWN = null;
		String controllerFwVersion = null;
		String controllerSwVersion = null;
		String model = null;
		String controllerId = null;
		String manufacturer = null;
		String controllerState = null;
		String controllerLocation = null;
		String controllerSNo = null;
		long raidDeviceId = -1;
		String raidFwVersion = null;
	
		
		// The timeout must be a decimal integer string. If it is missing or non-numeric, a
		// NumberFormatException escapes modelRaid and modelData returns false.
		int timeout = (new Integer(moProps.getProperty("timeout")).intValue());      
		
		SmCliInfo smCliInfo = null;
		// get is used here instead of getProperty because the stored value is an SmCliInfo object,
		// and getProperty returns null for any value that is not a String.
		if (moProps.get("SmCliInfo") == null) {
			try {
				String resp = null;
				// Runs the profile query against the MO address, bounded by the timeout from
				// moProps.
				resp = SmCliUtil.getProfileResponse(ipAddress,timeout);			
				
				out.info("[LsiRaidDataModeller-modelRaid] Response :: " + resp);
				// A response that fails validation stops modelling before any parsing or MO
				// creation.
				if (!SmCliUtil.isValidProfileResponse(resp)) {
					out.warning("[LsiRaidDataModeller-modelRaid] INVALID Response. Modelling Terminated");
					return false;
				}
				smCliInfo = new SmCliInfo();
				smCliInfo.parse(resp);
				smCliInfo.new RaidInfo();
				// The parsed profile is only used when parseAllInfo reports success; otherwise
				// nothing is modelled.
				if (!smCliInfo.parseAllInfo()) {
					out.warning("[LsiRaidDataModeller-modelRaid] Unable to parse the Response-INVALID-Modelling Terminated");
					return false;
				}
				out.info("[LsiRaidDataModeller-modelRaid]  Response is VALID");
			} catch (Exception e) {
				// Any fetch or parse failure is logged and becomes false here rather than reaching
				// modelData's handlers.
				out.warning("[LsiRaidDataModeller-modelRaid] Problem while parsing SmCli response for " + ipAddress) ;
				out.throwing(e);
				return false;
			}
		} else {
			smCliInfo = (SmCliInfo) moProps.get("SmCliInfo");
		}
		// raidInfo supplies the array name, WWN and capacities below; if it is null, the
		// NullPointerException propagates and modelData returns false.
		SmCliInfo.RaidInfo raidInfo = smCliInfo.raidInfo;
		
		SmCliInfo.ControllerInfo controllerInfo = null;
		for(int i=0; i<smCliInfo.ctrInfoArr.length;i++) {
			// Matches by exact IP, so a controller whose IP text equals the MO IP is taken.
			// When several controllers match, the last one in the array wins.
			if (ipAddress.equals(smCliInfo.ctrInfoArr[i].ipAddress)) {
				controllerInfo = smCliInfo.ctrInfoArr[i];
			} else if (smCliInfo.ctrInfoArr[i].ipAddressList != null && smCliInfo.ctrInfoArr[i].ipAddressList.contains(ipAddress)) {
				// When the MO address is only one of the controller's listed addresses, the
				// controller's ipAddress is overwritten with the MO address, so the controller MO
				// created later carries the address that was used for discovery.
				smCliInfo.ctrInfoArr[i].ipAddress = ipAddress;
				controllerInfo = smCliInfo.ctrInfoArr[i];
			} else {
				out.info("[LsiRaidDataModeller-modelRaid] Skipping LSI Controller IP :: " + smCliInfo.ctrInfoArr[i].ipAddress + " OR IPList :: "+smCliInfo.ctrInfoArr[i].ipAddressList);
			}
		}
		// Without a matching controller, the method returns before any MO or row is created.
		if (controllerInfo == null) {
			out.warning("[LsiRaidDataModeller-modelRaid] No Controller matching MO IP. Cannot be modelled");
			return false;
		}
		// For example, a controller named A gets the id CONTROLLER_A, which is stored in the
		// controller row and used in its event text.
		controllerId  =  "CONTROLLER_" + controllerInfo.name;
		controllerState = controllerInfo.status;
		if (controllerInfo.portArr != null) {
			// The port count stays 0 when the controller lists no ports, and it is stored as a
			// string in the controller row.
			numberOfIOInterfaces  =  controllerInfo.portArr.length;
		}
		String sysInterface  = controllerInfo.interfaceType;
		controllerWWN = controllerInfo.wwn;
		
		// Creating the Data object
		DataObject raidSanObject = DataAccess.constructDataObject();
	
		// This lowercased name is only the requested MO name; it is replaced below by the name of
		// the MO that was actually created.
		String raidName = raidInfo.name.toLowerCase();
		boolean raidComponentsToBeModelled = true;
		
		
		// Add the RAID MO to the Topology
		Properties moObjProps = new Properties();
		// The DNS name is resolved from the MO address and stored on the RAID MO.
		moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
		moObjProps.put("name", raidName);
		moObjProps.put("type" , moProps.getProperty("type"));
		moObjProps.put("category", "RAID");
		moObjProps.put("isContainer", "true");
		moObjProps.put("tester", "max");
		moObjProps.put("modelId", modelId);
		// This value is a Boolean object rather than a String, so getProperty would not see it.
		moObjProps.put("isSNMP", false);
		moObjProps.put("ipAddress", ipAddress);
		moObjProps.put("timeout", new Integer(timeout).toString());
		ManagedObject raidMO = SANUtil.createMO(moObjProps);
		// The name returned by createMO is used from here on for parentKey, row names and event
		// sources.
		raidName = raidMO.getName();
		
		// The caller's moProps is changed here, so after the call the caller can read the RAID MO
		// name as parentMObj.
		moProps.setProperty("parentMObj",raidMO.getName());
		// The returned row id is used as the parent key for every array-level row added below.
		raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject,raidName,"NULL", "Not Available",System.currentTimeMillis()+ "");
		FillCredentialDetails fillCredentDetails  =  new FillCredentialDetails();
        // The credential named in moProps is looked up by name and registered against the RAID
        // device id for later CLI access.
        Long credentialID  =  fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
        DiscoveryUtil.getInstance().addToStorageCLICredentialMap(raidDeviceId, credentialID);
		SANDBUtil.addFcInfoRow(raidSanObject, raidDeviceId, raidInfo.wwn);
		// The array's product details come from the matched controller's manufacturer, model and
		// version.
		SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, controllerInfo.manuf, controllerInfo.model, controllerInfo.manuf, controllerInfo.bwVersion, controllerInfo.prodDesc, "Not Available");
		SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
		out.info("[LsiRaidDataModeller-modelRaid] Successfully added RAID attributes to the DO");
		
		long sysCapacity = 0;
		
			
		// The total capacity is stored as text with a TB suffix, while the configured, used and
		// free capacities are passed as Double values after the same GB-to-TB conversion.
		String raidCap = SmCliInfo.convertCapacityInGBToTB(raidInfo.raidCapacity)+" TB";
		// The disk count is the length of diskArr, or "0" when the profile listed no disks.
		if (smCliInfo.diskArr != null) {
			SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, sysInterface, "NA", smCliInfo.diskArr.length+"", raidCap, 
					new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.configCapacity)), new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.usedCapacity)), new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.freeCapacity)));
		} else {
			SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, sysInterface, "NA", "0", raidCap, 
					new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.configCapacity)), new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.usedCapacity)), new Double(SmCliInfo.convertCapacityInGBToTB(smCliInfo.raidInfo.freeCapacity)));
		}
		
		// If the row insert gave -1, the RAID MO's own id becomes the parent id for the
		// controller, disk, volume and host rows that follow.
		if (raidDeviceId == -1) {
			raidDeviceId = raidMO.getMoID();
		}
			
		/**
		 * Modelling individual controller
		 */
	        moObjProps  =  new Properties();
			// For example, MO name lsi1 and controller A give the MO name lsi1_A with display name
			// A. parentKey places it under the RAID MO.
			moObjProps.put("name", moName + "_" + controllerInfo.name);
			moObjProps.put("displayName", controllerInfo.name);
			moObjProps.put("type", "RAIDController");
			moObjProps.put("ipAddress", controllerInfo.ipAddress);
			moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
			String masterControllerStatus  = moProps.getProperty("masterController");
			// masterController is copied only when it is present and non-empty.
			if(masterControllerStatus != null && !masterControllerStatus.equals(""))
			{
				moObjProps.put("masterController", masterControllerStatus);
			}
			moObjProps.put("isContainer", "true");
			moObjProps.put("parentKey",raidName);                                    
			ManagedObject raidControllerMO  =  SANUtil.createMO(moObjProps);
			if(!raidComponentsToBeModelled)
			{
				//If Raid Components are not to be modelled, then the created controller MO
				// will be the ParentMO 
				moProps.setProperty("parentMObj",raidControllerMO.getName());
			}
			
			long discoveredTime = System.currentTimeMillis();
			long controllerDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject,raidControllerMO.getName(),"NULL","Not Available",discoveredTime+"");
			
			int status = LsiArrayUtil.getContSeverityFromStatus(controllerInfo.status);
			// severity 5 is clear; anything else raises an event
			if (status != 5) {
				// For a controller named A with status Offline, the message is "RAID CONTROLLER_A
				// STATUS : Offline". The event names the RAID MO as source and the controller MO
				// as moName, and its status is always DOWN whatever the severity.
				String eventMessage = "RAID " + controllerId + " STATUS : " + controllerInfo.status;
				HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category", "RAID");
				eventProps.put("severity", String.valueOf(status));
				eventProps.put("sourceMoName", raidMO.getName());
				eventProps.put("moName",  raidControllerMO.getName());
				eventProps.put("eventMsg", eventMessage);
				eventProps.put("sourceDisplayName", raidMO.getDisplayName());
				eventProps.put("status", "DOWN");
				eventProps.put("componentName", "RaidController");
				generateEvent(eventProps);
			}
			
			// This row links the controller's row id to the RAID row id and records the port count
			// computed earlier.
			SANDBUtil.addRaidControllerRow(raidSanObject, controllerDeviceId, raidDeviceId,controllerId,controllerInfo.status,numberOfIOInterfaces+"","OK","OK","Not Available","NotAvailable");
			
			SANDBUtil.addFcInfoRow(raidSanObject, controllerDeviceId, controllerInfo.wwn);
			SANDBUtil.addProductInfoRow(raidSanObject, controllerDeviceId, controllerInfo.manuf, controllerInfo.model, controllerInfo.manuf, controllerInfo.bwVersion, "Not Available", controllerInfo.serialNumber);
			
			out.info("[LsiRaidDataModeller-modelRaid] Successfully added RaidController attributes to the DO");
			
		/**
		 * Modelling each of the controller's ports
		 */
			if (controllerInfo.portArr != null) {
				// Each port becomes a child MO of the controller MO and gets its own managed
				// object row.
				for (int i = 0; i < controllerInfo.portArr.length; i++) { 
					SmCliInfo.ControllerInfo.PortInfo portInfo = controllerInfo.portArr[i];
						out.fine("Processing PortInfo : "+portInfo);
						String fcId = portInfo.address;
						String portWWN = portInfo.wwn;
						String portSpeed = portInfo.speed;
						String portState = portInfo.status;
						// If the controller MO is named lsi1_A, port 2 becomes lsi1_A_PORT2 with
						// display name A PORT 2.
						String portName = raidControllerMO.getName() + "_PORT" + portInfo.portNo;
						String portDispName  =  controllerInfo.name+" PORT "+portInfo.portNo;
						// The port status is mapped to a severity by its own table; 5 again means
						// no event is raised.
						int portStatus = LsiArrayUtil.getPortSeverityFromStatus(portState);
						moObjProps  =  new Properties();
						moObjProps.put("name",portName);
						moObjProps.put("displayName",portDispName);
						moObjProps.put("type","RAIDControllerPort");
						moObjProps.put("parentKey",raidControllerMO.getName());
						ManagedObject raidControllerPortMO  =  SANUtil.createMO(moObjProps);
					
						long portDiscoveredTime = System.currentTimeMillis();
						long portDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject,portName, "NULL","Not Available",portDiscoveredTime+"");
						
						if (portStatus != 5) {
							String eventMessage = "RAID CONTROLLER PORT STATUS : " + portState;
							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "RAID");
							eventProps.put("severity", String.valueOf(portStatus));
							eventProps.put("sourceMoName", raidMO.getName());
							eventProps.put("moName",  raidControllerPortMO.getName());
							eventProps.put("eventMsg", eventMessage);
							eventProps.put("sourceDisplayName", raidMO.getDisplayName());
							eventProps.put("status", "DOWN");
							eventProps.put("componentName", "RaidControllerPort");
							generateEvent(eventProps);
						}
					
						// Every port gets a generic port row. The FC rows and the controller-port
						// link are added only when the type contains "fibre" or "iscsi", ignoring
						// case, and the type must not be null.
						SANDBUtil.addPortRow(raidSanObject, portDeviceId, portInfo.portNo, portState, portSpeed, "");
						if (portInfo.type.toLowerCase().indexOf("fibre") != -1 || portInfo.type.toLowerCase().indexOf("iscsi") != -1) {
							SANDBUtil.addFcPortRow(raidSanObject, portDeviceId, fcId, portInfo.topology);
							SANDBUtil.addFcInfoRow(raidSanObject, portDeviceId, portWWN, portName, raidName, "Storage System");
							SANDBUtil.addRaidControllerPortRow(raidSanObject, controllerDeviceId, portDeviceId);
						}
						out.info("[LsiRaidDataModeller-modelRaid] Successfully added " + portName + " attributes to the DO");
				}
			}
		
					
			// If the Raid components have to be modelled the DO also
			// gets the information on the other RAID objects to be added
			if(raidComponentsToBeModelled)
			{
				//Modelling Disk
				if (smCliInfo.diskArr != null) {
        			// Each disk becomes a property set that SANDiskUtil turns into a DISK MO and
        			// its rows under this DataObject.
        			for (int j = 0; j < smCliInfo.diskArr.length; j++) {
        				SmCliInfo.DiskDriveInfo diskDriveInfo = smCliInfo.diskArr[j];
        				Properties diskProp = new Properties();
        				
        				String diskIdentifier = diskDriveInfo.identifier;
        				out.info("[ LsiRaidDataModeller - modelRaid ] Disk Identifier = "+diskIdentifier);
        				// With raidDeviceId 42 and identifier 7, the disk MO name is DISK_42_7, so
        				// disk names stay distinct across arrays.
        				String diskMOName = "DISK_" + raidDeviceId + "_" + diskIdentifier;
        				out.info("[ LsiRaidDataModeller - modelRaid ] Disk MO Name = "+diskMOName);
        				// The disk's parent is the MO name from moProps, not the created RAID MO
        				// name.
        				diskProp.put("MO_PARENT_NAME", moName);
        				diskProp.put("MO_NAME", diskMOName);
        				diskProp.put("MO_DISPLAY_NAME", diskIdentifier);
        				diskProp.put("MO_TYPE","DISK");
        				diskProp.put("MO_IS_CONTAINER", "false");
        				
        				
        				// Properties is a Hashtable, so a null field value throws
        				// NullPointerException here. That happens outside the try below, so the
        				// error escapes to modelData and the whole modelling returns false.
        				diskProp.put("MODEL", diskDriveInfo.model);
        				diskProp.put("FIRMWARE_VERSION", diskDriveInfo.fwVersion);
        				diskProp.put("SERIAL_NUMBER",  diskDriveInfo.serialNumber);
        				diskProp.put("PARENT_ID", raidDeviceId);
        				diskProp.put("STATS_KEY", diskIdentifier);
        				diskProp.put("RAW_CAPACITY", diskDriveInfo.capacity);
        				diskProp.put("CONFIGURED_CAPACITY", diskDriveInfo.usableCapacity);
        				diskProp.put("ONLINE_STATE", diskDriveInfo.status);
        				diskProp.put("ASSOCIATED_POOL", diskDriveInfo.assocVolumeGroup);
        				diskProp.put("WWN", diskDriveInfo.wwn);
        				diskProp.put("FRU_NUMBER", diskDriveInfo.productId);
        				diskProp.put("DRIVE_PATH_REDUNDANCY", diskDriveInfo.drivePathRedundancy);
        				diskProp.put("MODE", diskDriveInfo.mode);
        				
        				// A license-limit failure aborts the whole run before anything is stored
        				// and records the message key. Any other failure only skips this disk, and
        				// the loop continues.
        				try{
	                		SANDiskUtil.addDiskDrive(raidSanObject, modelId, diskProp);
        				}catch(SANLicenseException e){
        					out.warning("[ LsiRaidDataModeller - modelRaid ] License limit exceeded exception. Message = "+e.getMessage());
        					errorMessage = "opstor.admin.license.disk.limit.exceeded";
        					return false;
        				}catch(Exception e){
        					out.warning("[ LsiRaidDataModeller - modelRaid ] Exception while adding disk Drive. Message = "+e.getMessage());
        					out.throwing(e);
        				}
        				out.info("[ LsiRaidDataModeller - modelRaid ] Successfully added drive "+ diskIdentifier +" attributes to the DO");
        			}
        		}
				//Modelling VolumeGroup
				if (smCliInfo.volumeGroupArr != null) {
					for (int vgIdx = 0; vgIdx < smCliInfo.volumeGroupArr.length; vgIdx++) {
						SmCliInfo.VolumeGroupInfo volumeGroup = smCliInfo.volumeGroupArr[vgIdx];
						// Entries that are null, or whose id contains "Status_Usable_Capacity_",
						// are logged and skipped; an entry with a null id throws instead.
						if (volumeGroup != null && volumeGroup.id.indexOf("Status_Usable_Capacity_") == -1) {
							LsiArrayUtil.addVolumeGroupRow(raidSanObject, raidDeviceId, volumeGroup);
							out.info("[LsiRaidDataModeller-modelRaid] ADDED VolumeGrp VOLGRP NO ="+volumeGroup.id);
							int	severity = LsiArrayUtil.getEntitySeverityFromStatus(smCliInfo.volumeGroupArr[vgIdx].status);
							if ( severity != 5) {
								// For raid name lsi1, group id 1 and status Degraded, the message
								// is "lsi1_VOLUMEGROUP_1_STATUS Degraded". The event's moName is
								// the group id rather than a created MO name.
								String entity = raidName + "_VOLUMEGROUP_" + smCliInfo.volumeGroupArr[vgIdx].id + "_STATUS";
								String eventMessage = entity + " " + smCliInfo.volumeGroupArr[vgIdx].status;
								HashMap<String, String> eventProps = new HashMap<String, String>();
								eventProps.put("category", "RAID");
								eventProps.put("severity", String.valueOf(severity));
								eventProps.put("sourceMoName", raidMO.getName());
								eventProps.put("moName",  smCliInfo.volumeGroupArr[vgIdx].id);
								eventProps.put("eventMsg", eventMessage);
								eventProps.put("sourceDisplayName", raidMO.getDisplayName());
								eventProps.put("status", "DOWN");
								eventProps.put("componentName", "VolumeGroup");
								generateEvent(eventProps);
								
					        }							
							
						} else {
							out.warning("[ LsiRaidDataModeller ] Volumne Group Information is null or incomplete. Volume Group = "+volumeGroup);
						}
					}
				}
				
				//Modelling Volumes
				if (smCliInfo.volumeArr != null) {
					for (int vIdx = 0; vIdx < smCliInfo.volumeArr.length; vIdx++) {
						SmCliInfo.VolumeInfo volumeInfo = smCliInfo.volumeArr[vIdx];
						// Each volume row is keyed by the RAID name and RAID row id; volumes are
						// not created as MOs here.
						LsiArrayUtil.addVolumeRow(raidSanObject, raidName, raidDeviceId, volumeInfo);
						out.info("[LsiRaidDataModeller-modelRaid] ADDED Volume VOL NO ="+volumeInfo.volGrpId+"VOL Name ="+volumeInfo.name);
						int	severity = LsiArrayUtil.getEntitySeverityFromStatus(smCliInfo.volumeArr[vIdx].status);
						if ( severity != 5) {
							// For volume vol1 on lsi1, the entity is lsi1_VOLUME_vol1_STATUS,
							// followed by two spaces and the status.
							String entity = raidName + "_VOLUME_" + smCliInfo.volumeArr[vIdx].name + "_STATUS";
							String eventMessage = entity + "  " + smCliInfo.volumeArr[vIdx].status;
							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "RAID");
							eventProps.put("severity", String.valueOf(severity));
							eventProps.put("sourceMoName", raidMO.getName());
							eventProps.put("moName",  smCliInfo.volumeArr[vIdx].name);
							eventProps.put("eventMsg", eventMessage);
							eventProps.put("sourceDisplayName", raidMO.getDisplayName());
							eventProps.put("status", "DOWN");
							eventProps.put("componentName", "Volume");
							generateEvent(eventProps);
			             }	
					}
				}
				
				//Modelling VolumeLunMap
				if (smCliInfo.volumeLunMapArr != null) {
					for (int vIdx = 0; vIdx < smCliInfo.volumeLunMapArr.length; vIdx++) {
						SmCliInfo.VolumeLunMapInfo volumeLunMapInfo = smCliInfo.volumeLunMapArr[vIdx];
						// Each LUN mapping entry becomes one row under the RAID device id.
						LsiArrayUtil.addVolumeLunMapRow(raidSanObject, raidDeviceId, volumeLunMapInfo);
						out.info("[LsiRaidDataModeller-modelRaid] ADDED Volume VOL Name ="+volumeLunMapInfo.volume+" LUN :"+volumeLunMapInfo.lun);
					}
				}
				
				//Modelling HostGroup
				if (smCliInfo.hostGroupArr != null) {
					for (int vIdx = 0; vIdx < smCliInfo.hostGroupArr.length; vIdx++) {
						SmCliInfo.HostGroupInfo hostGroupInfo = smCliInfo.hostGroupArr[vIdx];
						// Each host group entry also adds a host row from its own host fields, so
						// host rows come from both this array and hostArr below.
						LsiArrayUtil.addLsiHostGroupRow(raidSanObject , raidDeviceId , hostGroupInfo);
						LsiArrayUtil.addHostRow(raidSanObject , raidDeviceId ,hostGroupInfo.hostName, hostGroupInfo.hostPortWwns, hostGroupInfo.hostType, hostGroupInfo.hostAlias);
						out.info("[LsiRaidDataModeller-modelRaid] ADDED HostGroup & Host information for Host Group Name ="+hostGroupInfo.hostGroupName);
				
					}
				}
				
				//Modelling Host
				if(smCliInfo.hostArr != null){
					for (int vIdx = 0; vIdx < smCliInfo.hostArr.length; vIdx++) {
						SmCliInfo.HostInfo hostInfo = smCliInfo.hostArr[vIdx];
						LsiArrayUtil.addHostRow(raidSanObject , raidDeviceId ,hostInfo.hostName, hostInfo.hostPortWwns, hostInfo.hostType, hostInfo.hostAlias);
						out.info("[LsiRaidDataModeller-modelRaid] HostInfo added for HOST :: "+hostInfo.hostName);
					}
				}
				
				//Modelling TrayInfo
				if(smCliInfo.trayEncInfoArr != null)
				{
					for (int vIdx = 0; vIdx < smCliInfo.trayEncInfoArr.length; vIdx++) {
						SmCliInfo.TrayEnclosureInfo trayEnclosureInfo = smCliInfo.trayEncInfoArr[vIdx];
						// Tray and enclosure health is added as rows only; no events are raised
						// for trays here.
						LsiArrayUtil.addTrayComponentHealthInfo(raidSanObject, raidDeviceId, trayEnclosureInfo);
						out.info("[LsiRaidDataModeller-modelRaid] ADDED TrayEnclosureInfo Name ="+trayEnclosureInfo.name);
					}
				}
			}
			
		out.info("SAN::::LsiDataModeller::::modelRaid()::::Successfully added the RAID DO to the DB");
		// All rows built above are stored in one add, so an exception at any earlier step leaves
		// none of these rows stored. The notifier is reached only after the add succeeds.
		DataAccess.add(raidSanObject);
		MonitorNotifier.sendData(raidSanObject,376,0,2);
		return true;
	}

    @Override
    public String getErrorMessage() {
	// Returns the license message key if one was set, or an empty string otherwise.
	return errorMessage;
    }
}
