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
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.common.generic.mo.ManagedObjectService;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.datacollector.HPMSAP2000DataCollectorConstants;
import com.me.opstor.datacollector.SMIDataCollector;
import com.me.opstor.datacollector.SMIDataCollectorHelper;
import com.me.opstor.datacollector.SMIDataCollectorInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.XMLDaoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMObjectPath;

/**
 * Each modelData call overwrites deviceMetadata and collector, so these fields hold the state of
 * the latest call on this instance.
 */
public class HPMSAP2000RaidModeller implements SANDeviceModeller {

	/**
	 * Empty until a disk insert hits the license limit, when modelData sets it to a message key
	 * and returns false; nothing in this class clears it again, so later calls on the same
	 * instance still report that key.
	 */
	private String errorMessage = "";
	public static SANLogger out = new SANLogger(HPMSAP2000RaidModeller.class.getName());
	/**
	 * Loaded from the model id at the start of modelData; addComponents inserts nothing while it
	 * is null.
	 */
	Model deviceMetadata = null;
	XMLDaoUtil daoUtil = new XMLDaoUtil();
	private ManagedObjectService moService = new ManagedObjectService();
	/**
	 * Created per modelData call from the caller's properties; every CIM lookup of that call goes
	 * through it.
	 */
	SMIDataCollectorInterface collector = null;

	
	/**
	 * This method handles modelling device specific data like Pools, Volumes, 
	 * DiskDrive or any other Physical device info etc.
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception)
	{
		// Only failures outside the inner block, such as a null moProps, reach the outer catch and
		// make the method return false.
		try
		{
			// The IP address gives the array's DNS name and is stored on the array managed
			// object's properties.
			String ipAddress = moProps.getProperty("ipAddress");
			String modelId = moProps.getProperty("modelId");
			out.info("HPMSAP2000DataModeller - modelData ] Data Modeller invoked");
	
			// Failures inside this block are logged and still return true; the only false from
			// here is the disk license path.
			try
			{
								
				// Construct an empty data object
				DataObject dataObject = DataAccess.constructDataObject();

				// Get the device metadata for the model
				deviceMetadata = MetaDataXMLUtil.loadDeviceMetadata(modelId);

				// Arrays come back as a map keyed by CIM object path; each key is the starting
				// point passed to the child lookups below.
				collector = new SMIDataCollector(moProps);
				Map<CIMObjectPath,ComponentModel> raidComponentMap = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME, null, "HP_TopComputerSystem", "HPMSAP2000Raid", null, null, null);

				// These defaults are declared outside the array loop and are overwritten only when
				// the software identity or system product lookup returns an entry, so a later
				// array whose lookups come back empty keeps the previous array's values.
				String manufacturer 	= "HP";
				String version			= "";
				String vendor    = "";
				String model 		= "P2000 ISCSI";
				long   raidId		    = -1;
				String arrayName		= "";
				
				// Rebuilt at the top of each array iteration, so addComponents receives only that
				// array's components.
				List<ComponentModel> raidComponents = new ArrayList<ComponentModel>();
				ManagedObjectComponent raidComponent = null;

				// Each array runs in its own try: an uncaught exception anywhere in it skips the
				// rest of that array, including its addComponents call, and moves to the next one,
				// while anything already put into dataObject for it stays there.
				for(Map.Entry<CIMObjectPath,ComponentModel> components : raidComponentMap.entrySet())
				{
					try
					{
						raidComponents = new ArrayList<ComponentModel>();
						raidComponent = (ManagedObjectComponent) components.getValue();
						raidComponent.setModelId(modelId);
						// The array's type is taken from the caller's type property; the array is
						// a top-level container with no parent name.
						raidComponent.setType(moProps.getProperty("type"));
						raidComponent.setParentMOName(null);
						raidComponent.setContainer(true);
						
						// ElementName, lowercased, is the managed object name used for the
						// duplicate check and later as parent name; a null ElementName throws here
						// and the array loop's catch drops the array.
						arrayName = (String) raidComponent.getPropertyMap().get("ElementName");
						arrayName = arrayName.toLowerCase();
						
						// Duplication Check
						try
						{
							// If the presence check itself throws, the warning is logged and the
							// array is modelled anyway.
							if(topoApi.isManagedObjectPresent(arrayName))
							{
								out.warning("[ HPMSAP2000RaidModeller- modelData ] An Array with this name - "+ arrayName +" already discovered :: Proceeding to the next array");
								// This means that the same device is already discovered. So don't discover it again.
								// Continue with the next array
								continue;
							}
						}
						catch(Exception e)
						{
							out.warning("[ HPMSAP2000RaidModeller- modelData ] Exception while checking whether the array is already added or not. Message = "+ e.getMessage());
							out.throwing(e);
						}
						
						
						// Properties for SANUtil.createMO; the display name is the same lowercased
						// name, and category RAID with isContainer true marks the array as a
						// container.
						Properties moObjProps = new Properties();
						moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
						moObjProps.put("name", arrayName);

						String arrayDisplayName = arrayName;
						moObjProps.put("displayName",arrayDisplayName);
						moObjProps.put("type", moProps.getProperty("type"));
						moObjProps.put("category", "RAID");
						moObjProps.put("isContainer", "true");
						moObjProps.put("modelId", modelId);
						moObjProps.put("pollInterval",moProps.getProperty("pollInterval"));
						moObjProps.put("ipAddress",ipAddress);
						moObjProps.put("isSNMP", false); //Assuming that the device is discovered by not using SNMP

						// SMIDataCollectorHelper.availabilityState decides the state: 2 when it
						// reports the status as unavailable, otherwise 1; controllers use the same
						// rule below.
						String status = (String) raidComponent.getPropertyMap().get("OperationalStatus");
						if (!SMIDataCollectorHelper.availabilityState(status))
						{
							moObjProps.put("state", String.valueOf(2));
						}
						else
						{
							moObjProps.put("state", String.valueOf(1));
						}
						
						// The created object's name and id, not the values passed in, are used
						// from here on for the rows and as parent of every child.
						ManagedObject raidMO = SANUtil.createMO(moObjProps);
						arrayName = raidMO.getName();
						raidId   = raidMO.getMoID();
						// This writes into the caller's moProps, which is then passed to
						// createManagedObject for every controller and port; with several arrays
						// it holds the latest array's name.
						moProps.setProperty("parentMObj", arrayName);
						
						String description = (String) raidComponent.getPropertyMap().get("Description");
						
						try {
							// NumberOfDrives may arrive as a String or an Integer and both are
							// stored back as an Integer, e.g. " 12 " becomes 12; any other type is
							// left as is, and an unparseable string stays a string once the
							// NumberFormatException is logged.
							Object numOfDrivesObj = raidComponent.getPropertyMap().get("NumberOfDrives");
							out.info("HPMSAP2000RaidModeller.modelData]  Number of drives for the Raid :"+arrayName+" Number of drives:"+numOfDrivesObj);
							if(numOfDrivesObj instanceof String){
								out.info("HPMSAP2000RaidModeller.modelData] Number of drives is instance of String");
								String numOfDrivesStr = (String)numOfDrivesObj;
								if(numOfDrivesStr != null){
									int numOfDrives = Integer.parseInt(numOfDrivesStr.trim());
									raidComponent.getPropertyMap().put("NumberOfDrives",numOfDrives);
									out.info("HPMSAP2000RaidModeller.modelData] Number of drives is instance of String numOfDrives"+numOfDrives);
								}
							}
							else if (numOfDrivesObj instanceof Integer){
								Integer numOfDrives = (Integer)numOfDrivesObj;
								raidComponent.getPropertyMap().put("NumberOfDrives",numOfDrives);
								out.info("HPMSAP2000RaidModeller.modelData] Number of drives is Integer of String numOfDrives"+numOfDrives);
							}
							out.info("HPMSAP2000RaidModeller.modelData]  Number of drives for the Raid :"+arrayName+" Number of drives:"+numOfDrivesObj);
						} catch (NumberFormatException e) {
							out.throwing(e);
							out.warning("HPMSAP2000RaidModeller.modelData] Exception while Casting String to Integer number of drives");
						}
						// Fixed values written for every array, whatever the device reports.
						raidComponent.getPropertyMap().put("raidLevel", "0, 1, 3, 5, 6, 10, 50");
						raidComponent.getPropertyMap().put("systemInterface","FC / ISCSI");
						
						// The component takes the created managed object's name but the display
						// name built before creation.
						raidComponent.setName(arrayName);
						raidComponent.setDisplayName(arrayDisplayName);
						
						// Adds the array's SAN managed object row to the shared data object,
						// stamped with the current time in milliseconds as text.
						SANDBUtil.addSanManagedObjectRow(dataObject, arrayName,"NULL", "Not Available", System.currentTimeMillis()+"");
						FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
						// The credential named by credentialName in the caller's properties is
						// resolved to an id and mapped to this array's id in DiscoveryUtil's
						// storage SMI credential map.
						Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
						DiscoveryUtil.getInstance().addToStorageSMICredentialMap(raidId, credentialID);
						
						// deviceId ties the array record to its managed object id; most children
						// also use raidId as their deviceId or parent id.
						raidComponent.getPropertyMap().put("deviceId", raidId); 
						out.info("[HPMSAP2000RaidModeller.modelData] Raid Information :"+raidComponent);
						raidComponents.add(raidComponent);

						try
						{
							// SoftwareIdentity
							Map<CIMObjectPath,ComponentModel> softwareIdentity = null;
							// The standard path follows CIM_ComponentCS and
							// CIM_InstalledSoftwareIdentity from the array's path with the System
							// and InstalledSoftware roles; the vendor-specific class is queried
							// directly when that gives null or nothing.
							softwareIdentity = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.SOFTWARE_IDENTITY, components.getKey(), "CIM_ComponentCS", "HP_TopComputerSystemSoftwareIdentity", "CIM_InstalledSoftwareIdentity", "System", "InstalledSoftware");
							
							if(softwareIdentity == null || (softwareIdentity != null && softwareIdentity.size() <=0) ){
								out.info("[HPMSAP2000RaidModeller.modelData] Fetching the controller instance using vendor Specific Class : HP_Controller.txt");
								softwareIdentity = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.SOFTWARE_IDENTITY, components.getKey(), "HP_TopComputerSystemSoftwareIdentity", "HP_TopComputerSystemSoftwareIdentity", null, null, null);
							}
							
							// Only the first entry is read, so with several software identities
							// the map's iteration order picks the values, and a missing
							// Manufacturer or VersionString replaces the current value with null.
							if(softwareIdentity != null){
								Iterator iterator = softwareIdentity.entrySet().iterator();
								if (iterator.hasNext()) {
									Map.Entry<CIMObjectPath,ComponentModel> identityComponents = (Map.Entry<CIMObjectPath, ComponentModel>) iterator.next();
									ManagedObjectComponent softwareComponent =(ManagedObjectComponent)identityComponents.getValue();
									// Getting Manufacturer and version from softwareIdentity Managed Object 			
									manufacturer = (String) softwareComponent.getPropertyMap().get("Manufacturer");
									version		 = (String) softwareComponent.getPropertyMap().get("VersionString");
								}
							}
						} catch(Exception e){
							out.warning("[[HPMSAP2000Modeller - modelData ] Exception while fetching the CIM Class : HP_TopComputerSystemSoftwareIdentity");
							out.throwing(e);
						}
						try
						{
							// Modeling the System Product vendor and model
							Map<CIMObjectPath,ComponentModel> systemProduct = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.SYSTEM_PRODUCT, components.getKey(), "HP_TopComputerSystemProduct", null, null, null, null);
							if(systemProduct != null){
								Iterator iterator = systemProduct.entrySet().iterator();
								if (iterator.hasNext()) {
									Map.Entry<CIMObjectPath,ComponentModel> softwareComponents = (Map.Entry<CIMObjectPath, ComponentModel>) iterator.next();
									ManagedObjectComponent softwareComponent =(ManagedObjectComponent)softwareComponents.getValue();
									// Getting Vendor and Model from systemProduct Managed Object 			
									vendor = (String) softwareComponent.getPropertyMap().get("Vendor");
									model  = (String) softwareComponent.getPropertyMap().get("ElementName");
								}
							}
							out.info("[[HPMSAP2000Modeller - modelData ]  Vendor :" +vendor +" || Model :" + model +" || Manufacturer :"+manufacturer +" || Version :"+version);
						} catch(Exception e){
							out.warning("[[HPMSAP2000Modeller - modelData ] Exception while fetching the CIM Class : HP_TopComputerSystemProduct");
							out.throwing(e);
						}
						
						// Computer System -Product Info
						try 
						{
							// Writes one product row per array keyed by raidId, using the vendor,
							// model, manufacturer and version gathered above and the array's
							// Description.
							SANDBUtil.addProductInfoRow(dataObject, raidId, vendor, model, manufacturer, version, description, "Not Available");
							String primaryOwnerContact = (String) raidComponent.getPropertyMap().get("PrimaryOwnerContact");
							String s = (String) raidComponent.getPropertyMap().get("PrimaryOwnerName");
						}	
						catch(Exception e)
						{
							out.warning("[ HPMSAP2000RaidModeller - modelData ] Exception while modelling the Product Information. Message = "+ e.getMessage());
							out.throwing(e);
						}
						
						// Computer System-Tech support info
						try 
						{
							// The array's own owner name and contact fill the tech-support row;
							// the remaining three fields are fixed placeholders.
							String ownerName = (String) raidComponent.getPropertyMap().get("PrimaryOwnerName");
							String ownerContact = (String) raidComponent.getPropertyMap().get("PrimaryOwnerContact");
							SANDBUtil.addTechSupportInfoRow(dataObject, raidId, ownerName, ownerContact, "Not Available", "Not Available", "Not Available");
						}
						catch(Exception e)
						{
							out.warning("[ HPMSAP2000RaidModeller - modelData ] Exception while modelling the Technical Support Contact Information. Message = "+ e.getMessage());
							out.throwing(e);
						}
						
					// Controllers are the CIM_ComputerSystem parts reached from the array's path
					// through CIM_ComponentCS, with HP_Controller read directly when that is null
					// or empty.
					Map<CIMObjectPath,ComponentModel> controllerComponents = null;
					controllerComponents	= collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME, components.getKey(), "CIM_ComponentCS", "HPMSAP2000RaidController", "CIM_ComputerSystem", "GroupComponent", "PartComponent");
					if(controllerComponents == null || (controllerComponents != null && controllerComponents.size() <=0) ){
						out.info("[HPMSAP2000RaidModeller.modelData] Fetching the controller instance using vendor Specific Class : HP_Controller.txt");
						controllerComponents	= collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME, components.getKey(), "HP_Controller", "HPMSAP2000RaidController", null, null, null);
					}
					// If both lookups return null, size() throws here and the array loop's catch
					// abandons the rest of this array, including pools and disks.
					out.info("[HPMSAP2000RaidModeller.modelData] Number of Raid Controller Instances Fetched:"+controllerComponents.size());
					// Each controller is modelled in its own try, so one bad controller does not
					// stop the others.
					// The vendor-specific SAS and FC port fallbacks enumerate every port, not the
					// controller's own, so each runs for one controller of the array only.
					boolean allSASPortsEnumerated = false;
					boolean allFCPortsEnumerated = false;
					// Controllers are processed in the map's iteration order, which decides which
					// controller receives the array-wide SAS and FC fallback ports.
					for(Map.Entry<CIMObjectPath,ComponentModel> controllerEntry : controllerComponents.entrySet())
					{		try {
							// Set from the controller's SAN managed object row id; its FC and
							// iSCSI ports record it as their controller id.
							long controllerId = -1;
							ManagedObjectComponent raidControllerComponent = (ManagedObjectComponent) controllerEntry.getValue();
							raidControllerComponent.setModelId(modelId);
							// Controllers are containers whose parent is the array's managed
							// object name.
							raidControllerComponent.setType("RAIDController");
							raidControllerComponent.setParentMOName(arrayName);
							raidControllerComponent.setContainer(true);
							// The managed object name replaces underscores with spaces and
							// lowercases, e.g. "Controller_A" becomes "controller a", while the
							// display name keeps the raw ElementName; a null ElementName stays
							// null.
							String controllerName =  (String) raidControllerComponent.getPropertyMap().get("ElementName");
							String changeControllerName = controllerName;
							if(changeControllerName != null){
								changeControllerName = changeControllerName.replace("_"," ").toLowerCase();
							}
							raidControllerComponent.getPropertyMap().put("controllerName", changeControllerName);
							raidControllerComponent.setName(changeControllerName);
							raidControllerComponent.setDisplayName(controllerName);
							String changeControllerStatus = (String) raidControllerComponent.getPropertyMap().get("OperationalStatus");
							if (!SMIDataCollectorHelper.availabilityState(changeControllerStatus))
							{
								raidControllerComponent.setState(2);
							}
							else
							{
								raidControllerComponent.setState(1);
							}
							out.info("[[HPMSAP2000RaidModeller.modelData] Creating the Managed Object for Raid Controller .");
							// createManagedObject gets the caller's moProps, which now carry
							// parentMObj set to this array's name.
							ManagedObject controllerMO = moService.createManagedObject(raidControllerComponent, topoApi, moProps);
							out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller Information111111 :"+raidControllerComponent);
							// A failure in creating the managed object or this row exits this
							// controller's try, so none of its ports are modelled and it is not
							// listed.
							controllerId = SANDBUtil.addSanManagedObjectRow(dataObject, controllerMO.getName(),"NULL", "Not Available", System.currentTimeMillis()+"");
							
							raidControllerComponent.getPropertyMap().put("deviceId", controllerId);				
							// noOfPorts starts at 0 and is raised only by the iSCSI loop below;
							// SAS and FC ports are not counted.
							raidControllerComponent.getPropertyMap().put("noOfPorts", 0);
							raidControllerComponent.getPropertyMap().put("raidId", raidId);	
							// status copies the raw OperationalStatus; the remaining controller
							// fields are fixed placeholders.
							raidControllerComponent.getPropertyMap().put("status", (String) raidControllerComponent.getPropertyMap().get("OperationalStatus"));
							raidControllerComponent.getPropertyMap().put("batteryBackUpStatus", "Not Available"); 
							raidControllerComponent.getPropertyMap().put("managedRaidGroups", "Not Available");
							raidControllerComponent.getPropertyMap().put("physicalLocation","Not Available");
							out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller Information :"+raidControllerComponent);
							raidComponents.add(raidControllerComponent);
							
							try {
								// The vendor-neutral query follows CIM_SystemDevice from this
								// controller's own path, so it returns just this controller's SAS
								// ports.
								List<ComponentModel> portList		= null;
								try {
									portList 	= collector.getComponentList(HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME, controllerEntry.getKey(), "CIM_SASPort", "RaidSMISSASPort", "CIM_SystemDevice", "GroupComponent", "PartComponent");
								} catch (Exception e) {
									out.warning("[HPMSAP2000RaidModeller.modelData] Excetion while fetching the instance for SAS Port using vendor Neutral Code : CIM_SASPort");
									out.throwing(e);
								}
								
								// Reached when the neutral query fails or finds nothing; once one
								// controller has run the array-wide fallback, later controllers
								// skip it and keep their own null or empty result.
								if((portList == null || (portList != null && portList.size() <=0)) && !allSASPortsEnumerated){
									out.info("[HPMSAP2000RaidModeller.modelData] Fetching the controller instance using vendor Specific Class : HP_SASPort.txt");
									portList		= collector.getComponentList(HPMSAP2000DataCollectorConstants.SAS_PORT_PROPERTY_NAME, components.getKey(), "HP_SASPort", "RaidSMISSASPort", null, null, null);
									allSASPortsEnumerated = true;
								}

								out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller SAS Port List Size:"+portList.size());
								for(int i=0;i<portList.size();i++){
									try {
										ComponentProperty component = (ComponentProperty)portList.get(i);
										// SAS ports get no managed object of their own, and their
										// deviceId is the array's id rather than the controller's.
										component.getPropertyMap().put("deviceId", raidId);
										out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller SAS Port:"+component);
										raidComponents.add(component);
									} catch (Exception e) {
										out.throwing(e);
										out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller Sas Port: Port Detail "+portList.get(i)+"Message :"+e.getMessage());
									}
								}
							} catch (Exception e) {
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller Sas Port: Message :"+e.getMessage());
								out.throwing(e);
							}

							try {
								// As with SAS, the neutral FC query follows CIM_SystemDevice from
								// this controller's own path.
								List<ComponentModel> portList		= null;
								try {
									portList 	= collector.getComponentList(HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME, controllerEntry.getKey(), "CIM_FCPort", "RaidSMISFCPort", "CIM_SystemDevice", "GroupComponent", "PartComponent");
								} catch (Exception e) {
									out.warning("[HPMSAP2000RaidModeller.modelData] Excetion while fetching the instance for SAS Port using vendor Neutral Code : CIM_SASPort");
									out.throwing(e);
								}
								
								if((portList == null || (portList != null && portList.size() <=0)) && !allFCPortsEnumerated){
									out.info("[HPMSAP2000RaidModeller.modelData] Fetching the controller instance using vendor Specific Class : HP_FCPort");
									// As with SAS, the vendor-specific FC fallback queries from
									// the array's path, not the controller's, and its ports are
									// linked to this first controller.
									portList		= collector.getComponentList(HPMSAP2000DataCollectorConstants.FC_PORT_PROPERTY_NAME, components.getKey(), "HP_FCPort", "RaidSMISFCPort", null, null, null);
									allFCPortsEnumerated = true;
								}

								out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller FC Port List Size:"+portList.size());
								if(portList != null && portList.size() >0 ){
								for(int i=0;i<portList.size();i++){
									try {
										// A fresh ManagedObjectComponent is built only to create
										// the port's managed object; the collector's portComponent
										// carries the data and is what goes into the component
										// list.
										ComponentProperty portComponent = (ComponentProperty)portList.get(i);
										long portId = -1;
										ManagedObjectComponent raidControllerPortComponent = new ManagedObjectComponent() ;
										raidControllerPortComponent.setModelId(modelId);
										raidControllerPortComponent.setType("RAIDControllerPort");
										// FC and iSCSI port managed objects take the array, not
										// the controller, as their parent name.
										raidControllerPortComponent.setParentMOName(arrayName);
										raidControllerPortComponent.setContainer(true);
										// Same naming rule as controllers, e.g. "Port_A0" becomes
										// "port a0" for the managed object while the display name
										// stays "Port_A0".
										String portName =  (String) portComponent.getPropertyMap().get("ElementName");
										String changedPortName = portName;
										if(changedPortName != null){
											changedPortName = changedPortName.replace("_"," ").toLowerCase();
										}
										portComponent.getPropertyMap().put("portName", changedPortName);
										raidControllerPortComponent.setName(changedPortName);
										raidControllerPortComponent.setDisplayName(portName);
										
										out.info("[[HPMSAP2000RaidModeller.modelData] Creating the Managed Object for Raid Controller .");
										ManagedObject controllerPortMO = moService.createManagedObject(raidControllerPortComponent, topoApi, moProps);
										// The row id is stored as both deviceId and port_id, next
										// to the owning controller's id.
										portId = SANDBUtil.addSanManagedObjectRow(dataObject, controllerPortMO.getName(),"NULL", "Not Available", System.currentTimeMillis()+"");
										out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller FC Port Port Id :"+portId);
										
										portComponent.getPropertyMap().put("deviceId", portId);
										portComponent.getPropertyMap().put("controller_id", controllerId);
										portComponent.getPropertyMap().put("port_id", portId);
										// FC_ID copies the port's DeviceID property.
										portComponent.getPropertyMap().put("FC_ID",(String) portComponent.getPropertyMap().get("DeviceID"));
										try{
											// PortNumber becomes portIndex; a null PortNumber
											// leaves portIndex unset, while a non-numeric or
											// non-string value falls back to the 1-based position
											// in the list, e.g. the third port gets 3.
											String portIndexStr = (String) portComponent.getPropertyMap().get("PortNumber");
											if(portIndexStr != null){
												int portIndex = Integer.valueOf(portIndexStr);
												portComponent.getPropertyMap().put("portIndex",portIndex);
											}
										}
										catch(Exception e){
											out.throwing(e);
											out.warning("[[HPMSAP2000RaidModeller.modelData] Exeption while converting the port index to Number:");
											portComponent.getPropertyMap().put("portIndex",i+1);
										}
										// Fixed speed unit for every FC port, whatever the device
										// reports.
										portComponent.getPropertyMap().put("speedUnits", "Bytes/Sec");
										out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller FC Port:"+portComponent);
										raidComponents.add(portComponent);
									} catch (Exception e) {
										out.throwing(e);
										out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller FC Port: Port Detail "+portList.get(i)+"Message :"+e.getMessage());
									}
								}
								} 
							} catch (Exception e) {
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller FC Port: Message :"+e.getMessage());
								out.throwing(e);
							}
							
							try {
								Map<CIMObjectPath,ComponentModel> portList		= null;
								// iSCSI ports have no neutral query and no fallback: only
								// HP_ISCSIEthernetPort is read, from this controller's own path.
								portList 	= collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME, controllerEntry.getKey(), "HP_ISCSIEthernetPort", "HPMSAP2000ISCSIPort", null, null, null);
								out.info("[HPMSAP2000RaidModeller.modelData] Raid Controller ISCSI Port List Size:"+portList.size() + " || for Controller :"+controllerName);
								// Counts ports that reached the component list; it sets noOfPorts
								// and is the 0-based fallback portIndex, unlike the 1-based FC
								// fallback.
								int portCount = 0;
								for(Map.Entry<CIMObjectPath,ComponentModel> controllerPortEntry : portList.entrySet()){
									try {
										long controllerPortId = -1;
										ManagedObjectComponent raidControllerPortComponent = (ManagedObjectComponent) controllerPortEntry.getValue();
										
										// The managed object name is ETHERNET_PORT_ plus the
										// port's Name, e.g. Name "A0" gives "ETHERNET_PORT_A0";
										// the display name is the bare Name.
										String portId = (String) raidControllerPortComponent.getPropertyMap().get("Name");
										String ethernetPortMOName = "ETHERNET_PORT_"+portId;
										// PermanentAddress is kept for the FC info row written
										// once the port is listed.
										String portWWNName = (String) raidControllerPortComponent.getPropertyMap().get("PermanentAddress");
										raidControllerPortComponent.setModelId(modelId);
										raidControllerPortComponent.setType("RAIDControllerPort");
										raidControllerPortComponent.setParentMOName(arrayName);
										raidControllerPortComponent.setContainer(true);
										String controllerPortName =  (String) raidControllerPortComponent.getPropertyMap().get("Name");
										raidControllerPortComponent.setName(ethernetPortMOName);
										raidControllerPortComponent.setDisplayName(controllerPortName);
										
										out.info("[[HPMSAP2000RaidModeller.modelData] Creating the Managed Object for Port port Name: ."+controllerPortName);
										out.info("[[HPMSAP2000RaidModeller.modelData] Creating the Managed Object for Raid Controller Port: ."+raidControllerPortComponent);
										String ethernetPortStatus = (String) raidControllerPortComponent.getPropertyMap().get("OperationalStatus");

										out.info("[[HPMSAP2000RaidModeller.modelData]ISCSI Ethernet Port Status : "+ethernetPortStatus);
										// Only "ok" or "ready", in any case, mark the port up with
										// 1; null or any other status gives 2, so this rule
										// differs from the availabilityState check used for arrays
										// and controllers.
										if(ethernetPortStatus != null && (ethernetPortStatus.equalsIgnoreCase("ok") 
												|| ethernetPortStatus.equalsIgnoreCase("ready"))){
											raidControllerPortComponent.setState(1);
										} else {
											raidControllerPortComponent.setState(2);
										}
										ManagedObject portMO = moService.createManagedObject(raidControllerPortComponent, topoApi, moProps);
										controllerPortId = SANDBUtil.addSanManagedObjectRow(dataObject, portMO.getName(), "Not Available",
												"Not Available", System.currentTimeMillis()+"");
										// deviceId is this port's own row id and controllerId the
										// owning controller's row id.
										raidControllerPortComponent.getPropertyMap().put("deviceId", controllerPortId);
										raidControllerPortComponent.getPropertyMap().put("controllerId", controllerId);
										raidControllerPortComponent.getPropertyMap().put("speedUnits", "Bytes/Sec");
										try{
											String portIndexStr = (String) raidControllerPortComponent.getPropertyMap().get("PortNumber");
											if(portIndexStr != null){
												int portIndex = Integer.valueOf(portIndexStr);
												raidControllerPortComponent.getPropertyMap().put("portIndex",portIndex);
											}
										}
										catch(Exception e){
											out.throwing(e);
											out.warning("[[HPMSAP2000RaidModeller.modelData] Exeption while converting the port index to Number:");
											// Fallback when PortNumber is not numeric: the count
											// of ports listed so far, so the first port gets 0.
											raidControllerPortComponent.getPropertyMap().put("portIndex",portCount);
										}
										raidComponents.add(raidControllerPortComponent);
										// Incremented only after the port is in the list; a port
										// that throws before this is not counted.
										portCount++;
										try
										{
											// An FC info row is written even for these Ethernet
											// ports, with the permanent address, the
											// ETHERNET_PORT_ name and the array name; if it fails
											// the port stays in the list.
											SANDBUtil.addFcInfoRow(dataObject, controllerPortId,portWWNName, ethernetPortMOName, arrayName, "Storage System");
										}
										catch(Exception e)
										{
											out.warning("[ HPMSAP2000RaidModeller- modelData ] Exception while adding the FCInfo Row. Message = "+ e.getMessage());
											out.throwing(e);
										}
										
									} catch (Exception e) {
										out.throwing(e);
										out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller ISCSI Port: Port Detail "+controllerPortEntry.getValue()+"Message :"+e.getMessage());
									}
									// Updating the number of ports
									raidControllerComponent.getPropertyMap().put("noOfPorts", portCount);
								}
								
								
							} catch (Exception e) {
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller ISCSI Port: Message :"+e.getMessage());
								out.throwing(e);
							}
							
							
							} catch (Exception e) {
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid controller :"+controllerEntry.getValue()+" Message :"+e.getMessage());
								out.throwing(e);
							}
							
					}
					
					try {
						// Pools are the CIM_StoragePool parts reached from the array's path
						// through CIM_ConcreteComponent, with HP_ConcretePool read directly when
						// that is null or empty.
						Map<CIMObjectPath,ComponentModel> poolComponents		= collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME, components.getKey(), "CIM_ConcreteComponent", "RaidSMISPool", "CIM_StoragePool", "GroupComponent", "PartComponent");
						if(poolComponents == null || (poolComponents != null && poolComponents.size()==0)){
							out.info("[HPMSAP2000RaidModeller.modelData] Raid Primordial Pool is null : fetching in vendor specific way : HP_ConcretePool");
							poolComponents		= collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME, components.getKey(), "HP_ConcretePool", "RaidSMISPool", null, null, null);
						}
						out.info("[HPMSAP2000RaidModeller.modelData] Raid Primordial Pool List Size:"+poolComponents.size());
						// Running totals in GB over every pool whose space fields convert; after
						// the loop they become the array's capacity properties.
						Double raidUsedSpace = new Double("0");
						Double raidTotalSpace = new Double("0");
						Double raidFreeSpace = new Double("0");
						// Each pool is modelled and then its volumes are looked up before moving
						// to the next pool.
						for(Map.Entry<CIMObjectPath,ComponentModel> poolComponentEntry : poolComponents.entrySet()){
							try {
								ManagedObjectComponent component = (ManagedObjectComponent)poolComponentEntry.getValue();
								// Pools are tied to the array through its id rather than getting
								// managed objects of their own.
								component.getPropertyMap().put("deviceId", raidId);
								
								// Convert the managed space of the pool into GB
								try
								{
									// Both values are passed with a block size of "1", so they are
									// taken as byte counts; used space is their difference
									// converted the same way, e.g. 3000000000 total and 1000000000
									// remaining pass 2000000000 bytes.
									String totalBlocks = (String) component.getPropertyMap().get("TotalManagedSpace");
									String remainingBlocks = (String) component.getPropertyMap().get("RemainingManagedSpace");
									Double totalSpace = SMICommonUtil.convertBytesIntoGB(totalBlocks,"1");
									Double remainingSpace = SMICommonUtil.convertBytesIntoGB(remainingBlocks,"1");
									double usedSpace = SMICommonUtil.convertBytesIntoGB((Long.parseLong(totalBlocks)-Long.parseLong(remainingBlocks))+"","1");
									// The totals grow only after all three conversions succeed, so
									// a pool with a missing or bad value adds nothing to the
									// array's capacity but is still listed without space fields.
									raidUsedSpace = usedSpace+raidUsedSpace;
									raidFreeSpace = remainingSpace+raidFreeSpace;
									raidTotalSpace = totalSpace+raidTotalSpace;
								
									
									
									// Pool sizes are stored as plain numeric strings, with the
									// unit kept separately in storageUnits.
									component.getPropertyMap().put("totalSpace", totalSpace+"");
									component.getPropertyMap().put("usedSpace", usedSpace+"");
									component.getPropertyMap().put("remainingSpace", remainingSpace+"");
									component.getPropertyMap().put("storageUnits","GB");
									out.info("HPMSAP2000SMIRaidDataCollector.getStoragePool] total Blocks:"+totalBlocks +" ||Total Space :"+totalSpace +" || Remaining blocks :"+remainingBlocks +" || remaining Space :"+remainingSpace+" || Used Space :"+usedSpace);
								}
								catch(Exception e)
								{
									out.warning("HPMSAP2000SMIRaidDataCollector.getStoragePool] Exception while converting the Blocks to GB In storage Pool");
									out.throwing(e);
								}
								out.info("[HPMSAP2000RaidModeller.modelData] Raid Pool:"+component);
								raidComponents.add(component);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Pool : Pool Detail "+poolComponentEntry.getValue()+"Message :"+e.getMessage());
							}
							
							try {
								List<ComponentModel> volumes		= null;
								// Volumes are looked up per pool through
								// CIM_AllocatedFromStoragePool from the pool's path, and this runs
								// even when modelling the pool itself failed, since it is a
								// separate try.
								volumes		 = collector.getComponentList(HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME, poolComponentEntry.getKey(), "CIM_StorageVolume", "HPMSAP2000Volume", "CIM_AllocatedFromStoragePool", "Antecedent", "Dependent");
								if(volumes == null || (volumes != null && volumes.size()==0)){
									out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Volume Trying with vendor specific class");
									volumes		= collector.getComponentList(HPMSAP2000DataCollectorConstants.VOLUME_PROPERTY_NAME, poolComponentEntry.getKey(), "HP_Volume", "HPMSAP2000Volume", null, null, null);
								}
								out.info("[HPMSAP2000RaidModeller.modelData] Raid Volume List Size:"+volumes.size());
								for(int i=0;i<volumes.size();i++){
									try {
										ComponentProperty component = (ComponentProperty)volumes.get(i);
										// Volumes also take the array's id as deviceId, not the
										// pool's.
										component.getPropertyMap().put("deviceId", raidId);
										out.info("[HPMSAP2000RaidModeller.modelData] Raid Volume Added to the List :"+component);
										// Convert the block counts into GB using the block size
										try
										{
											// Volume sizes come from block counts with BlockSize
											// as the block size: total uses NumberOfBlocks and
											// usable uses ConsumableBlocks; a failed conversion
											// leaves the volume listed without space fields.
											String totalBlocks = (String) component.getPropertyMap().get("NumberOfBlocks");
											String blockSize = (String) component.getPropertyMap().get("BlockSize");
											String consumableBlocks = (String) component.getPropertyMap().get("ConsumableBlocks");
											Double totalSpace = SMICommonUtil.convertBytesIntoGB(totalBlocks,blockSize);
											Double consumableSpace = SMICommonUtil.convertBytesIntoGB(consumableBlocks,blockSize);
											out.info("[HPMSAP2000RaidModeller.modelData] Total Volume Space:"+ totalSpace);
											out.info("[HPMSAP2000RaidModeller.modelData] Usable Volume Space:"+ consumableSpace);
											component.getPropertyMap().put("totalSpace", totalSpace+"");
											component.getPropertyMap().put("usableSpace", consumableSpace+"");
											component.getPropertyMap().put("storageUnits","GB");
										}
										catch(Exception e)
										{
											out.warning("HPMSAP2000SMIRaidDataCollector.getStoragePool] Exception while converting the Blocks to GB In storage Pool");
											out.throwing(e);
										}
										raidComponents.add(component);
									} catch (Exception e) {
										out.throwing(e);
										out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Volume : volume Detail "+volumes.get(i)+"Message :"+e.getMessage());
									}
								}
							} catch (Exception e) {
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Volume: Message :"+e.getMessage());
								out.throwing(e);
							}
							out.info("[HPMSAP2000RaidModeller - modelData] Completed Modelling storage volume :");
						}
						// Pool totals are converted from GB to TB for the array; configCapacity
						// and systemCapacity both take the total managed space, and with no pools
						// all four are the converted zero.
						raidComponent.getPropertyMap().put("usedCapacity", SMICommonUtil.convertCapacityInGBToTB(raidUsedSpace));
						raidComponent.getPropertyMap().put("freeCapacity", SMICommonUtil.convertCapacityInGBToTB(raidFreeSpace));
						raidComponent.getPropertyMap().put("configCapacity", SMICommonUtil.convertCapacityInGBToTB(raidTotalSpace));
						raidComponent.getPropertyMap().put("systemCapacity", SMICommonUtil.convertCapacityInGBToTB(raidTotalSpace));
					} catch (Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Pool: Message :"+e.getMessage());
						out.throwing(e);
					}

					try {
						List<ComponentModel> disks		= null;
						// Disks are the storage extents reached from the array's path through
						// CIM_MediaPresent, with HP_DiskExtent read directly when that is null or
						// empty.
						disks		 = collector.getComponentList(HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME, components.getKey(), "CIM_StorageExtent", "HPMSAP2000DiskDrive", "CIM_MediaPresent", "Antecedent", "Dependent");
						if(disks == null || (disks != null && disks.size()==0)){
							out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Disk Trying with vendor specific class : HP_DiskExtent");
							disks		= collector.getComponentList(HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME, components.getKey(), "HP_DiskExtent", "HPMSAP2000DiskDrive", null, null, null);
						}
						out.info("[HPMSAP2000RaidModeller.modelData] Raid Disk List Size:"+disks.size());
						for(int i=0;i<disks.size();i++){
							try {
								ComponentProperty component = (ComponentProperty)disks.get(i);
								// Convert the block counts into GB using the block size
								try
								{
									String totalBlocks = (String) component.getPropertyMap().get("NumberOfBlocks");
									String blockSize = (String) component.getPropertyMap().get("BlockSize");
									String consumableBlocks = (String) component.getPropertyMap().get("ConsumableBlocks");
									Double totalSpace = SMICommonUtil.convertBytesIntoGB(totalBlocks,blockSize);
									Double consumableSpace = SMICommonUtil.convertBytesIntoGB(consumableBlocks,blockSize);
									out.info("[HPMSAP2000RaidModeller.modelData] Total Volume Space:"+ totalSpace);
									out.info("[HPMSAP2000RaidModeller.modelData] Usable Volume Space:"+ consumableSpace);
									// Unlike volumes, disk space strings carry a " GB" suffix.
									component.getPropertyMap().put("totalSpace", totalSpace+" GB");
									component.getPropertyMap().put("usableSpace", consumableSpace+" GB");
									component.getPropertyMap().put("storageUnits","GB");
									
									// A disk whose conversion above throws never reaches the drive
									// insert below but is still listed.
									String diskName = (String) component.getPropertyMap().get("ElementName");
									String diskStatus = (String) component.getPropertyMap().get("OperationalStatus");
									
									Properties diskMOProps = new Properties();
									// Disk managed object names join DISK_, the array id and the
									// ElementName, e.g. raidId 1201 and "Disk 0.3" give
									// "DISK_1201_Disk 0.3", which keeps disks of different arrays
									// apart.
									String diskMOName = "DISK_"+raidId+"_"+diskName;
									out.info("[ HPMSAP2000RaidModeller - modelData ] Disk MO Name = "+ diskMOName);
									diskMOProps.put("MO_PARENT_NAME", arrayName);
									diskMOProps.put("MO_NAME", diskMOName);
									diskMOProps.put("MO_DISPLAY_NAME", diskName);
									diskMOProps.put("MO_TYPE", "DISK");
									diskMOProps.put("MO_IS_CONTAINER" , "false");

									diskMOProps.put("PARENT_ID", raidId);
									// RAW_CAPACITY takes the consumable space and
									// CONFIGURED_CAPACITY the total space, both as Double values
									// in GB; ONLINE_STATE is the raw OperationalStatus.
									diskMOProps.put("RAW_CAPACITY", consumableSpace);
									diskMOProps.put("CONFIGURED_CAPACITY",totalSpace);
									diskMOProps.put("ONLINE_STATE", diskStatus);

									out.info("HPMSAP2000Modeller - modelData] Disk Properties :" +diskMOProps);
									try
									{
										// The id returned by SANDiskUtil.addDiskDrive becomes the
										// disk's deviceId; on any exception other than the license
										// one the disk is still listed, without a deviceId.
										long diskID = SANDiskUtil.addDiskDrive(dataObject, modelId, diskMOProps);
										component.getPropertyMap().put("deviceId", diskID);
									}
									catch(SANLicenseException e)
									{
										out.warning("[ HPMSAP2000Modeller - modelData ] License limit exceeded exception. Message = "+ e.getMessage());
										errorMessage = "opstor.admin.license.disk.limit.exceeded";
										return false;
									}
									catch(Exception e)
									{
										out.warning("[ HPMSAP2000Modeller - modelData ] Exception while adding disk Drive. Message = "+ e.getMessage());
										out.throwing(e);
									}
									out.info("[ HPMSAP2000Modeller - modelData ] Successfully added drive "+ diskName +" attributes to the DO");
								}
								catch(Exception e)
								{
									out.warning("HPMSAP2000SMIRaidDataCollector.getStoragePool] Exception while converting the Blocks to GB In storage Pool");
									out.throwing(e);
								}
								out.info("[HPMSAP2000RaidModeller.modelData] Raid Disk:"+disks.get(i));
								// Reached even when space conversion or the drive insert failed,
								// so such disks are still listed.
								raidComponents.add(component);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Disk : Disk Detail "+disks.get(i)+"Message :"+e.getMessage());
							}
						}
					} catch (Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Volume: Message :"+e.getMessage());
						out.throwing(e);
					}					
					
					out.info("[HPMSAP2000RaidModeller.modelData]  Number of components added to the list Before PSU:"+raidComponents.size());
					// Power Supply:--------------------------------	
					try {
						List<ComponentModel> powerSupplyComponents		= null;
						// Power supplies are CIM_PowerSupply parts reached through
						// CIM_SystemDevice from the array's path, with the vendor-specific class
						// read directly when that is null or empty.
						powerSupplyComponents		= collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME, components.getKey(), "CIM_PowerSupply", "HPMSAP2000PowerSupply", "CIM_SystemDevice", "GroupComponent", "PartComponent");
						if(powerSupplyComponents == null || (powerSupplyComponents!= null && powerSupplyComponents.size() == 0))
						{
							out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid PowerSupply Trying with vendor specific class : HP_PSU");
							powerSupplyComponents		= collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_PROPERTY_NAME, components.getKey(), "HP_PSU", "HPMSAP2000PowerSupply", null, null, null);
						}
						out.info("[HPMSAP2000RaidModeller.modelData] Array Power Supply Size:"+powerSupplyComponents.size());
						for(int i=0;i<powerSupplyComponents.size();i++){
							try {
								ComponentProperty component = (ComponentProperty)powerSupplyComponents.get(i);
								// Power supplies, slots, fans and sensors all take the array's id
								// as deviceId.
								component.getPropertyMap().put("deviceId", raidId);
								out.info("[HPMSAP2000RaidModeller.modelData] Array Power Supply:"+component);
								raidComponents.add(component);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the Array Power Supply  : PSU Detail "+powerSupplyComponents.get(i)+"Message :"+e.getMessage());
							}
						}
					} catch (Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Volume: Message :"+e.getMessage());
						out.throwing(e);
					}

					out.info("[HPMSAP2000RaidModeller.modelData]  Number of components added to the list After PSU:"+raidComponents.size());
					// Array PSU Slot--------------
					try {
						List<ComponentModel> powerSupplySlotComponents		= null;
						// Slots have only the vendor-specific HP_PSUSlot query, with no neutral
						// attempt first.
						powerSupplySlotComponents		= collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_SLOT_PROPERTY_NAME, components.getKey(), "HP_PSUSlot", "HPMSAP2000PowerSupplySlot", null, null, null);

						out.info("[HPMSAP2000RaidModeller.modelData] Array Power Supply Slot Size:"+powerSupplySlotComponents.size());
						for(int i=0;i<powerSupplySlotComponents.size();i++){
							try {
								ComponentProperty component = (ComponentProperty)powerSupplySlotComponents.get(i);
								component.getPropertyMap().put("deviceId", raidId);
								out.info("[HPMSAP2000RaidModeller.modelData] Array Power Supply Slot:"+component);
								raidComponents.add(component);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the Array Power Supply Slot  : PSU Detail "+powerSupplySlotComponents.get(i)+"Message :"+e.getMessage());
							}
						}
					} catch (Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid Volume: Message :"+e.getMessage());
						out.throwing(e);
					}

					
					out.info("[HPMSAP2000RaidModeller.modelData]  Number of components added to the list After PSU Slot :"+raidComponents.size());
					// Power Supply FAN:--------------------------------
					try {
						List<ComponentModel> powerSupplyFanComponents		= null;
						// Fans are CIM_Fan parts reached through CIM_SystemDevice from the array's
						// path, with a vendor-specific query when that is null or empty.
						powerSupplyFanComponents		= collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_FAN_PROPERTY_NAME, components.getKey(), "CIM_Fan", "HPMSAP2000PowerSupplyFan", "CIM_SystemDevice", "GroupComponent", "PartComponent");
						if(powerSupplyFanComponents == null || (powerSupplyFanComponents != null && powerSupplyFanComponents.size() ==0)){
							out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid PowerSupply Fan Trying with vendor specific class : HP_PSUFan");
							powerSupplyFanComponents		= collector.getComponentList(HPMSAP2000DataCollectorConstants.PSU_FAN_PROPERTY_NAME, components.getKey(), "HP_PSU", "HPMSAP2000PowerSupplyFan", null, null, null);
						}
						out.info("[HPMSAP2000RaidModeller.modelData] Array Power Supply Fan Size:"+powerSupplyFanComponents.size());
						for(int i=0;i<powerSupplyFanComponents.size();i++){
							try {
								ComponentProperty component = (ComponentProperty)powerSupplyFanComponents.get(i);
								component.getPropertyMap().put("deviceId", raidId);
								out.info("[HPMSAP2000RaidModeller.modelData] Array Power Supply Fan:"+powerSupplyFanComponents);
								raidComponents.add(component);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the Array Power Supply Fan  : PSU Fan Detail "+powerSupplyFanComponents.get(i)+"Message :"+e.getMessage());
							}
						}
					} catch (Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the Power Supply : Message :"+e.getMessage());
						out.throwing(e);
					}
					
					out.info("[HPMSAP2000RaidModeller.modelData]  Number of components added to the list After PSU Fan: "+raidComponents.size());
					// System Overall Temperature-- 
					try {
						List<ComponentModel> tempSensorArr		= null;
						// Sensors are read through CIM_PackageDependency from the array's path,
						// falling back to HP_OverallTempSensor.
						tempSensorArr		= collector.getComponentList(HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME, components.getKey(), "CIM_Sensor", "HPMSAP2000TemperatureSensors", "CIM_PackageDependency", "Antecedent", "Dependent");
						if((tempSensorArr == null || (tempSensorArr!= null && tempSensorArr.size() == 0))){
							out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the raid PowerSupply Fan Trying with vendor specific class : HP_PSUFan");
							tempSensorArr		= collector.getComponentList(HPMSAP2000DataCollectorConstants.TEMP_SENSOR_PROPERTY_NAME, components.getKey(), "HP_OverallTempSensor", "HPMSAP2000TemperatureSensors", null, null, null);
						}
						out.info("[HPMSAP2000RaidModeller.modelData] Array System Temperature Array Size:"+tempSensorArr.size());
						for(int i=0;i<tempSensorArr.size();i++){
							try {
								ComponentProperty component = (ComponentProperty)tempSensorArr.get(i);
								component.getPropertyMap().put("deviceId", raidId);
								String sensorDescription = (String) component.getPropertyMap().get("Description");
								// Current Temperature:28 C
								// Get the temperature and units
								Integer temperature = 0;
								String temperatureUnits = "";
								// The Description is parsed as label:value unit, e.g. "Current
								// Temperature:28 C" splits on the colon to "28 C", then on
								// whitespace to temperature 28 and units "C". A null description,
								// one without a colon or unit, or a non-integer value throws, and
								// that sensor is left out of the list.
								String[] sensorDescArr = sensorDescription.split(":");
								String tempValue = sensorDescArr[1];
								temperatureUnits = tempValue.trim().split("\\s")[1];
								tempValue = tempValue.trim().split("\\s")[0].trim();
								temperature = Integer.valueOf(tempValue);
								component.getPropertyMap().put("temperature", temperature);
								component.getPropertyMap().put("units", temperatureUnits);
								out.info("[HPMSAP2000RaidModeller.modelData] Array temperature Sensor Information:"+component);
								raidComponents.add(component);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling theSystem Controller Temperature "+tempSensorArr.get(i)+"Message :"+e.getMessage());
							}
						}
					} catch (Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while Modelling System Controller Temperature sensor : Message :"+e.getMessage());
						out.throwing(e);
					}
					// All of this array's components go to addComponents once, after every part is
					// gathered; an uncaught exception earlier in the array skips this call.
					addComponents(dataObject, raidComponents);
					} catch(Exception e) {
						out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling the Raid  : Message :"+e.getMessage());
						out.throwing(e);
					}
				}
				// Persisting and notifying happen once, after all arrays, for the single shared
				// data object.
				DataAccess.add(dataObject);
				MonitorNotifier.sendData(dataObject, 376, 0, 2);
				return true;

			}
			catch(Throwable e)
			{
				out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling HPMSAp2000");
				out.throwing(e);                                
				return true;
			}
		}
		catch(Throwable t)
		{
			out.throwing(t);
			out.warning("[HPMSAP2000RaidModeller - modelData] Exception while modelling HPMSAp2000");                     
			return false;
		}

	}

	/**
	 * Inserts the component list into dataObject through XMLDaoUtil using the deviceMetadata
	 * loaded by modelData; with null metadata nothing is inserted, and exceptions are only logged,
	 * so modelData carries on to the next array either way.
	 */
	private void addComponents(DataObject dataObject, List<ComponentModel> components) {
		try
		{
			out.info("[HPMSAP2000RaidModeller- addComponent ] Component to add :"+ components);
			if(deviceMetadata != null)
			{
				daoUtil.insertRecord(dataObject, components, deviceMetadata);
			}
		}
		catch(Exception e)
		{
			out.throwing(e);
		}
	}

	@Override
	public String getErrorMessage()
	{
		return errorMessage;
	}

}
