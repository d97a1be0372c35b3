/*
 * Polls a storage array through an SMI (CIM) server and records the availability and capacity of
 * its parts. test reads the device's stored SMI credentials, builds an SMIDataCollector from them,
 * and hands it to pollRaidStatusAndCapacityInfo. That method walks each RAID system, then its
 * controllers and their iSCSI ports, its storage pools and its disks. For controllers, ports and
 * disks it pushes an availability state per managed object name. It also sums pool capacity and
 * writes drive count and capacities as Raid table cells into one shared DataObject. test saves
 * that DataObject and sends it to MonitorNotifier only after the whole walk returns.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.components.ManagedObjectComponent;
import com.me.opstor.datacollector.HPMSAP2000DataCollectorConstants;
import com.me.opstor.datacollector.SMIDataCollector;
import com.me.opstor.datacollector.SMIDataCollectorHelper;
import com.me.opstor.datacollector.SMIDataCollectorInterface;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.cli.SANCliUtil;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMObjectPath;

/**
 * Implements UserTester, whose test method is the entry point here. There are no instance fields,
 * so each call works only on its arguments and the shared static logger.
 */
public class HPMSAP2000Poller extends AbstractStorageStatusPoller implements UserTester {
	
	public static SANLogger out = new SANLogger(HPMSAP2000Poller.class.getName());
	
	/**
	 * To update the dependent device managed object availability state
	 * @param mObj - Managed Object
	 * @param topoApi - TopoObject Database API
	 * @return - UserTester Value
	 */
	public int test(ManagedObject mObj, TopoAPI topoApi) {
		out.info("[HPMSAP2000Poller] Common Status Poller Invoked wiht null check");
		if(mObj == null){
			out.info("HPMSAP2000Poller.test]Managed Object is null");
		}else{
			out.info("HPMSAP2000Poller.test] Managed Object is not null");
		}
		try{
			// This DataObject gathers every Raid table cell change made during the walk, so the
			// single DataAccess.update below writes them all together.
			DataObject msap2000DO = DataAccess.constructDataObject();
			// The current status is kept only to pass as the severity to the ping-and-event
			// fallback if the collector cannot be built.
			int severity = mObj.getStatus();
			String moName = null;
			// If reading the name fails, the error is logged, moName stays null and polling
			// carries on.
			try{
				moName = mObj.getName();
			} catch (Exception e) {
				out.warning("[ HPMSAP2000Poller - test ] Exception while fetching the Managed Object Name. Message = "+e.getMessage() );
				out.throwing(e);
			}
			long deviceId = mObj.getMoID();
			String ipAddress = ((TopoObject)mObj).getIpAddress();
			Properties credentialProps = CredentialsUtil
			.getInstance().getOpStorSMIDeviceCredentials(
					deviceId);
			// When no separate SMI server address is stored, the array's own IP address is used as
			// the CIM endpoint.
			String smiServerIP = credentialProps.getProperty("smiServerIP") == null ? ((TopoObject)mObj).getIpAddress():credentialProps.getProperty("smiServerIP");
			String smiModelName = "hpmsaP2000";
			String smiModelDescr = "Storage array";
			String smiUserName = credentialProps.getProperty("smiusername");
			String smiPassword = credentialProps.getProperty("smipassword");
			String namespace = credentialProps.getProperty("namespace");
			String port = credentialProps.getProperty("port");
			String ssl = credentialProps.getProperty("ssl");
			// Protocol defaults to https. Only an ssl value of Disabled, compared ignoring case,
			// switches it to http.
			String protocol = "https";
			if(ssl.equalsIgnoreCase("Disabled")){
				protocol = "http";
			}
			// Polling is skipped, and 0 is returned, unless server address, port and namespace
			// were all found. Protocol is already non-null at this point.
			if (!(protocol == null || smiServerIP == null || port == null || namespace == null)) {
				Properties deviceProps = new Properties();
				// Properties is a Hashtable, so setProperty throws on a null value such as a
				// missing name or credential. That stops filling at that key; the error is logged
				// and the collector is still built with the keys set so far.
				try{
					deviceProps.setProperty("name", moName);
					deviceProps.setProperty("ipAddress", ipAddress);
					deviceProps.setProperty("modelId", "46");
					deviceProps.setProperty("smiServerIP", smiServerIP);
					deviceProps.setProperty("smiModelName", smiModelName);
					deviceProps.setProperty("smiModelDescr", smiModelDescr);
					deviceProps.setProperty("smiusername", smiUserName);
					deviceProps.setProperty("smipassword", smiPassword);
					deviceProps.setProperty("NameSpace", namespace);
					deviceProps.setProperty("port", port);
					deviceProps.setProperty("protocol", protocol);
					deviceProps.setProperty("moID", String.valueOf(mObj.getMoID()));
					// The log line leaves out the user name and password.
					out.info("[HPMSAP2000Poller - test]  Mo Props sent to data collector from Poller : name=" +moName+", ipAddress="+ipAddress+", smiServerIP="+smiServerIP+", NameSpace="+namespace+", port="+port+", protocol="+protocol);
				}catch(Exception e){
					out.warning("[HPMSAP2000Poller - test] Exception while populating the Property From the Managed Object");
					out.throwing(e);
				}
				
				SMIDataCollectorInterface collector = null;
				out.info("[HPMSAP2000Poller - test ] Started Trying to insert the record to the stats table");
				out.info("HPMSAP2000Poller - test ] Property Information || Mo Name :"+moName+" || IpAddress :"+ipAddress+" || SMI Model Name:"+smiModelName+" || Port :"+port+" || SSL:"+ssl);
				// If the collector cannot be created, the device is pinged and an event is raised
				// with a RAID-down description. The method then returns -1 without touching the
				// DataObject.
				try {
					collector = new SMIDataCollector(deviceProps);
				} catch (Exception e) {
					out.warning("[HPMSAP2000Poller - test ] Exception while initializing the data collector");
					out.throwing(e);
					String description = "RAID :"+moName+" IS DOWN";
					SANCliUtil.pingDeviceAndGenerateEvent(ipAddress, severity, description, moName);
					return -1;
				}
				
				// The walk catches its own errors, so update and notify still run after a partial
				// failure and store whatever cells were set.
				pollRaidStatusAndCapacityInfo(msap2000DO, moName, deviceId, collector);
				DataAccess.update(msap2000DO);
				MonitorNotifier.sendData(msap2000DO, 376, 1, 2);
					
			}
			// 0 is returned on success, when required credentials are missing, and when the outer
			// catch swallows an error. Only a collector construction failure gives -1.
			return 0;
		}catch(Exception e){
			out.throwing(e);
			return 0;
		}
	}

	/**
	 * For each RAID system returned by the collector, this method does the following. It updates
	 * controller, port and disk availability by managed object name, and sums pool capacities into
	 * the RAID component's property map. It then copies drive count and capacities into Raid table
	 * cells of msap2000DO, keyed by deviceId. Each stage has its own try block, so a failure in
	 * one controller, port, pool or disk only skips that item.
	 */
	private void pollRaidStatusAndCapacityInfo(DataObject msap2000DO,String deviceName,long deviceId,SMIDataCollectorInterface collector) {
		try {
			// Top-level systems are fetched by class alone, with no parent path and no
			// association, so each entry's key becomes the parent path for the lookups below.
			Map<CIMObjectPath, ComponentModel> raidComponentMap = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_PROPERTY_NAME, null, "HP_TopComputerSystem", "HPMSAP2000Raid", null,null,null);
			out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Number of Raid  Instances Fetched:"+raidComponentMap.size());
			for(Map.Entry<CIMObjectPath, ComponentModel> components : raidComponentMap.entrySet()){
				ManagedObjectComponent raidComponent = (ManagedObjectComponent)components.getValue();
				Map<CIMObjectPath, ComponentModel> controllerComponents = null;
				// Controllers are first looked up through the CIM_ComponentCS association from the
				// RAID path (GroupComponent to PartComponent). Only a null or empty result falls
				// back to querying the vendor controller class directly.
				controllerComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME, components.getKey(), "CIM_ComponentCS", "HPMSAP2000RaidController", "CIM_ComputerSystem","GroupComponent","PartComponent");
				if(controllerComponents == null || controllerComponents.size() <= 0){
					out.info("[HPMSAP2000Poller.modelData] Fetching the controller instance using vendor Specific Class : HP_Controller.txt");
					controllerComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.RAID_CONTROLLER_PROPERTY_NAME, components.getKey(), "HP_Controller", "HPMSAP2000RaidController", null,null,null);
				}
				out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Number of Raid Controller Instances Fetched:"+controllerComponents.size());
				for(Map.Entry<CIMObjectPath, ComponentModel> controllerEntry : controllerComponents.entrySet()){
					try{
						ManagedObjectComponent raidControllerComponent = (ManagedObjectComponent)controllerEntry.getValue();
						try{
							//Update the Raid Controller Availability Status
							String controllerName = (String)raidControllerComponent.getPropertyMap().get("ElementName");
							String status =(String) raidControllerComponent.getPropertyMap().get("OperationalStatus");
							if(controllerName !=null){
								controllerName = controllerName.toLowerCase();
							}
							out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]  Updating the availability Status for Controller :"+controllerName +" || Availability Status :"+status);
							// availabilityState turns the OperationalStatus string into a boolean.
							// Available maps to severity 5 and unavailable to 1, and both the
							// severity and the flag are passed on.
							boolean isAvailable = SMIDataCollectorHelper.availabilityState(status);
							int severity = isAvailable?5:1;
							SANDBUtil.updateAvailabilityForMO(controllerName, severity, isAvailable);
						} catch (Exception e) {
							out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Exception while fetching the controller Status information:");
							out.throwing(e);
						}
						out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Raid Controller :"+raidControllerComponent);
						try{
							// Ports are fetched by class, using the controller's path as the
							// parent, with no association.
							Map<CIMObjectPath, ComponentModel> portList = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.ISCSI_PORT_PROPERTY_NAME, controllerEntry.getKey(), "HP_ISCSIEthernetPort","HPMSAP2000ISCSIPort",null,null,null);
							out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]] Raid Controller ISCSI Port List Size:"+portList.size());
							for(Map.Entry<CIMObjectPath, ComponentModel> controllerPortEntry : portList.entrySet()){
								try{
									ManagedObjectComponent raidControllerPortComponent = (ManagedObjectComponent)controllerPortEntry.getValue();
									String portId = (String)raidControllerPortComponent.getPropertyMap().get("Name");
									// The port managed object name is built from the port's Name.
									// For example, Name A0 gives ETHERNET_PORT_A0, and a missing
									// Name gives ETHERNET_PORT_null.
									String ethernetPortMOName = "ETHERNET_PORT_"+portId;
									//Update Controller ISCSI Port Availability Status
									String status = (String)raidControllerPortComponent.getPropertyMap().get("OperationalStatus");
									out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]  Updating the availability Status for Port :"+ethernetPortMOName +" || Availability Status :"+status);
									boolean isAvailable = SMIDataCollectorHelper.availabilityState(status);
									int severity = isAvailable?5:1;
									SANDBUtil.updateAvailabilityForMO(ethernetPortMOName, severity, isAvailable);
									out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]Raid Controller ISCSI Port:"+raidControllerPortComponent);
								} catch (Exception e) {
									out.throwing(e);
									out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]xception while modelling the raid controller ISCSI Port: Port Detail Message :"+e.getMessage());
								}
							}
						} catch (Exception e) {
							out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]xception while modelling the raid controller ISCSI Port: Message :"+e.getMessage());
							out.throwing(e);
						}
					} catch (Exception e) {
						out.warning("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Exception while modelling the raid controller :"+controllerEntry.getValue()+" Message :"+e.getMessage());
						out.throwing(e);
					}
				}
				//Fetching the Primordial Pool to get the RAID Capacity Information
				try {
					// Pools use the same fallback pattern: first the CIM_ConcreteComponent
					// association from the RAID path, then the vendor pool class if that gives
					// null or nothing.
					Map<CIMObjectPath, ComponentModel> poolComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME, components.getKey(), "CIM_ConcreteComponent", "RaidSMISPool", "CIM_StoragePool","GroupComponent","PartComponent");
					if(poolComponents== null || (poolComponents != null && poolComponents.size()==0) ){
						out.info("[HPMSAP2000RaidModeller.modelData] Raid Primordial Pool is null : fetching in vendor specific way : HP_ConcretePool" );
						poolComponents = collector.getComponentListAndPath(HPMSAP2000DataCollectorConstants.STORAGE_POOL_PROPERTY_NAME, components.getKey(), "HP_ConcretePool", "RaidSMISPool", null,null,null);
					}
					out.info("[HPMSAP2000Poller.pollRaidStatusAndCapacityInfo] Raid Primordial Pool List Size:"+poolComponents.size());
					// The sums start at zero, so an empty pool list stores 0.0 for every capacity.
					Double raidUsedSpace = new Double(0);
					Double raidTotalSpace = new Double(0);
					Double raidFreeSpace = new Double(0);
					for(Map.Entry<CIMObjectPath, ComponentModel> poolComponentEntry : poolComponents.entrySet()){
						ManagedObjectComponent component = (ManagedObjectComponent)poolComponentEntry.getValue();
						try{
							String totalBlocks = (String)component.getPropertyMap().get("TotalManagedSpace");
							String remainingBlocks = (String)component.getPropertyMap().get("RemainingManagedSpace");
							Double totalSpace = SMICommonUtil.convertBytesIntoGB(totalBlocks,"1");
							Double remainingSpace = SMICommonUtil.convertBytesIntoGB(remainingBlocks,"1");
							// Used space is the difference of the raw values before conversion.
							// For example, total 1000 and remaining 400 convert 600. parseLong
							// fails on a null or non-numeric value before any sum is touched, so a
							// bad pool is left out of all three totals.
							Double usedSpace = SMICommonUtil.convertBytesIntoGB((Long.parseLong(totalBlocks)-Long.parseLong(remainingBlocks))+"","1");
							raidUsedSpace = usedSpace + raidUsedSpace;
							raidTotalSpace = totalSpace + raidTotalSpace;
							raidFreeSpace = remainingSpace + raidFreeSpace;
							out.info("[HPMSAP200oPollerr.pollRaidStatusAndCapacityInfo] Raid Pool:"+component);
						} catch (Exception e) {
							out.throwing(e);
							out.warning("[HPMSAP2000Poller - pollRaidStatusAndCapacityInfo] Exception while modelling the raid Pool : Pool Detail "+poolComponentEntry.getValue()+"Message :"+e.getMessage());
						}
					}	
					// The totals are stored as strings in the RAID component's own property map,
					// which is where the table-writing block further down reads them back.
					// systemCapacity receives the same total as configCapacity.
					raidComponent.getPropertyMap().put("usedCapacity", raidUsedSpace+"");
					raidComponent.getPropertyMap().put("freeCapacity", raidFreeSpace+"");
					raidComponent.getPropertyMap().put("configCapacity",raidTotalSpace+"");
					raidComponent.getPropertyMap().put("systemCapacity",raidTotalSpace+"");
				} catch (Exception e) {
					out.warning("[HPMSAP2000Poller - pollRaidStatusAndCapacityInfo] Exception while modelling the raid : Message :"+e.getMessage());
					out.throwing(e);
				}
				try{
					List<ComponentModel> disks =null;
					// Disks are first found through the CIM_MediaPresent association (Antecedent
					// to Dependent) from the RAID path. A null or empty result falls back to the
					// vendor disk extent class.
					disks = collector.getComponentList(HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME, components.getKey(), "CIM_StorageExtent","HPMSAP2000DiskDrive","CIM_MediaPresent","Antecedent","Dependent");
					if(disks == null || ( disks != null && disks.size()==0)){
						out.warning("[HPMSAP2000Poller - modelData] Exception while modelling the raid Disk Trying with vendor specific class : HP_DiskExtent" );
						disks = collector.getComponentList(HPMSAP2000DataCollectorConstants.DISK_PROPERTY_NAME, components.getKey(), "HP_DiskExtent","HPMSAP2000DiskDrive",null,null,null);
					}
					out.info("[HPMSAP2000Poller.modelData] Raid Disk List Size:"+disks.size());
					for(int i=0;i<disks.size();i++){
						try{
							// Disk entries are cast to ComponentProperty rather than
							// ManagedObjectComponent; a different type makes only that disk fail
							// and be logged.
							ComponentProperty component = (ComponentProperty)disks.get(i);
							String diskName = (String)component.getPropertyMap().get("ElementName");
							String diskStatus = (String)component.getPropertyMap().get("OperationalStatus");
							out.info("[HPMSAP2000Poller.modelData] Raid Disk:"+disks.get(i));
							// Disk managed object names combine the device id and the disk's
							// ElementName. For example, device 12 and disk 0.3 give DISK_12_0.3.
							String diskMOName = "DISK_"+deviceId+"_"+diskName;
							//Update the Disk Availabilty Status
							boolean isAvailable = SMIDataCollectorHelper.availabilityState(diskStatus);
							int severity = isAvailable?5:1;
							SANDBUtil.updateAvailabilityForMO(diskMOName, severity, isAvailable);
							} catch (Exception e) {
								out.throwing(e);
								out.warning("[HPMSAP2000Poller - modelData] Exception while modelling the raid Disk : Disk Detail "+disks.get(i)+"Message :"+e.getMessage());
						}
					}		
				} catch (Exception e) {
					out.warning("[HPMSAP2000Poller - modelData] Exception while modelling the raid Volume: Message :"+e.getMessage());
					out.throwing(e);
				}
				try {
					String raidName = (String)raidComponent.getPropertyMap().get("ElementName");
					String status = (String)raidComponent.getPropertyMap().get("OperationalStatus");
					// Every cell update below targets the Raid row whose DEVICE_ID equals this
					// device's id.
					Hashtable keyColumns = new Hashtable();
					keyColumns.put("DEVICE_ID", deviceId);
					try{
						// NumberOfDrives is accepted as a String, which is trimmed and parsed, or
						// as an Integer. Any other type writes nothing. A parse failure is caught
						// here so the capacity columns are still written.
						Object numOfDrivesObj = raidComponent.getPropertyMap().get("NumberOfDrives");
						if(numOfDrivesObj instanceof String){
							out.info("HPMSAP200oPoller.modelData] Number of drives is instance of String");
							String numOfDrivesStr = (String)numOfDrivesObj;
							if(numOfDrivesStr!=null){
								int numOfDrives = Integer.parseInt(numOfDrivesStr.trim());
								SANDBUtil.updateCellValueBasedOnDeviceId(msap2000DO, keyColumns,"Raid", "NO_OF_DRIVES", numOfDrives);
								out.info("HPMSAP200oPoller.modelData] Number of drives is instance of String numOfDrives"+numOfDrives );
							}
						}else if(numOfDrivesObj instanceof Integer){
							Integer numOfDrives = (Integer)numOfDrivesObj;
							SANDBUtil.updateCellValueBasedOnDeviceId(msap2000DO, keyColumns,"Raid", "NO_OF_DRIVES", numOfDrives);
							out.info("HPMSAP200oPoller.modelData] Number of drives is Integer of String numOfDrives"+numOfDrives );
						}
					}catch(NumberFormatException e){
						out.throwing(e);
						out.warning("HPMSAP200oPoller.modelData] Exception while Casting String to Integer number of drives");
					}
					out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]  Updating the availability Status for Raid :"+raidName +" || Availability Status :"+status);
					// Each capacity is read back from the strings stored above and truncated to a
					// whole number by longValue; for example, 1862.65 becomes 1862. A missing or
					// empty value skips that column only.
					String usedCapacityStr = (String)raidComponent.getPropertyMap().get("usedCapacity");
					if(usedCapacityStr !=null && usedCapacityStr.length()>0){
						try{
							out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Updating the Used Capacity in Raid Table:"+ usedCapacityStr);
							long usedCapacity = Double.valueOf(usedCapacityStr).longValue();
							SANDBUtil.updateCellValueBasedOnDeviceId(msap2000DO, keyColumns,"Raid", "USED_CAPACITY", usedCapacity);
						}catch(Exception e){
							out.throwing(e);
							out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]  Exception while updating the capacity information in the raid table");
						}
					}
					String freeCapacityStr = (String)raidComponent.getPropertyMap().get("freeCapacity");
					if(freeCapacityStr !=null && freeCapacityStr.length()>0){
						out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Updating the Free Capacity in Raid Table:"+freeCapacityStr);
						try{
							long freeCapacity = Double.valueOf(freeCapacityStr).longValue();
							SANDBUtil.updateCellValueBasedOnDeviceId(msap2000DO, keyColumns,"Raid", "FREE_CAPACITY", freeCapacity);
						}catch(Exception e){
							out.throwing(e);
							out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]  Exception while updating the capacity information in the raid table");
						}
					}
					// configCapacity goes to CONFIG_CAPACITY. systemCapacity is only kept in the
					// property map and is not written to the table here.
					String totalCapacityStr = (String)raidComponent.getPropertyMap().get("configCapacity");
					if(totalCapacityStr != null && totalCapacityStr.length()>0){
						out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo] Updating the Total Capacity in Raid Table:"+ totalCapacityStr);
						try{
							long totalCapacity = Double.valueOf(totalCapacityStr).longValue();
							SANDBUtil.updateCellValueBasedOnDeviceId(msap2000DO, keyColumns,"Raid", "CONFIG_CAPACITY", totalCapacity);
						}catch(Exception e){
							out.throwing(e);
							out.info("[HPMSAP200oPoller.pollRaidStatusAndCapacityInfo]  Exception while updating the capacity information in the raid table");
						}
					}
				} catch (Exception e) {
					out.warning("[HPMSAP2000Poller.pollRaidStatusAndCapacityInfo]  Exception While Storing the Capacity Information into the Raid Capacity Map:");
					out.throwing(e);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
		
	}

}
