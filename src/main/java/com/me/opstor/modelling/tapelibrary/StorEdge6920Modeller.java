/*
 * Models every storage system that a CIM/WBEM server reports into the topology and database.
 * modelData connects using the address and credentials in the incoming properties and enumerates
 * the storage system class. For each system not yet known, it creates a RAID managed object and
 * fills one DataObject with product, chassis, disk, domain, volume, SCSI controller, controller,
 * FC port and pool rows. Most per-class instance lists are fetched on first need and then filtered
 * per array, domain or processor by key properties, so later arrays reuse earlier fetches. All
 * rows hang off the device id returned for the array, and the DataObject is stored and sent once
 * per array. Failures inside a section are logged and that section skipped; only an empty system
 * list, the disk license limit or an escaping exception make modelData return false.
 */
package com.me.opstor.modelling.tapelibrary;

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
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.SMITLUtil;
import com.me.opstor.utils.StorEdge6920Util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Serves as the SAN device modeller for this array type through modelData, and extends the status
 * poller base so that generateEvent can raise alerts while modelling.
 */
public class StorEdge6920Modeller extends AbstractStorageStatusPoller implements SANDeviceModeller{
	
	/**
	 * Message key returned by getErrorMessage; it starts empty and is set only when adding a disk
	 * hits the license limit, just before modelData returns false.
	 */
	private String errorMessage = "";

	/**
	 * Shared by all instances; each section below logs its failures here instead of rethrowing
	 * them.
	 */
	static SANLogger out = new SANLogger(StorEdge6920Modeller.class.getName());

	/**
	 * Reads connection settings from moProps, walks every storage system instance, and models each
	 * one whose name is not already a managed object. Returns true unless no system instance is
	 * found, the disk license limit is reached, or an exception escapes to the outer catch. Arrays
	 * fully modelled before such a failure stay stored. While an array's rows are built, moProps
	 * also carries a parentMObj entry naming that array.
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
		boolean isModelled = true;
		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		String modelId = moProps.getProperty("modelId");
		String smiServerIP = moProps.getProperty("smiServerIP");
		String smiUserName = moProps.getProperty("smiusername");
		String smiPassword = moProps.getProperty("smipassword");
		String port = moProps.getProperty("port");
		// ssl picks the URI scheme below; if the property is absent, equalsIgnoreCase throws and
		// the outer catch marks modelling as failed.
		String ssl = moProps.getProperty("ssl"); 
		String nameSpace = moProps.getProperty("namespace");
		moProps.getProperty("modelHost");
		
		CIMClient client = null;
		try{
			String protocol = "https";
			// Only the literal Disabled, in any letter case, switches to plain http; every other
			// value keeps https.
			if (ssl.equalsIgnoreCase("Disabled")) {
				protocol = "http";
			}
			String uri = protocol + "://"
					+ smiServerIP + ":" + port + "/" + nameSpace;
			CIMNameSpace ns = new CIMNameSpace(uri);
			out.info("CIM Namespace PARAMS ::  Host- "+ns.getHost()+"  Port- "+ns.getPort()+" Scheme- "+ns.getScheme()+"  NameSpace- "+ns.getNameSpace());
			out.info("CIMNameSpace : "+ns);
			/* Setting the user name and password */
			UserPrincipal principal = new UserPrincipal(smiUserName);
			PasswordCredential credential = new PasswordCredential(smiPassword);
			/*
			 * Creating the CIM Client for establishing the connection
			 */
			client = new CIMClient(ns, principal, credential);
			// These lists act as per-call caches. Each is filled from the server the first time
			// its section finds it empty, then reused for later arrays and filtered by key
			// properties, so one round trip per class serves all arrays. A class that returned no
			// instances is fetched again on its next use.
			ArrayList dspProductList = new ArrayList();
			ArrayList productFwInstList = new ArrayList();
			ArrayList dspChassisList = new ArrayList();
			ArrayList dspDiskDriveInstList = new ArrayList();
			ArrayList dspStorageExtentList = new ArrayList();
			ArrayList dspStorageDomainList = new ArrayList();
			ArrayList dspStorageVolumeList = new ArrayList();
			ArrayList dspStorageProcessorList = new ArrayList();
			ArrayList dspSCSIList = new ArrayList();
			ArrayList dspFCPortList = new ArrayList();
			ArrayList dspArrayLists = new ArrayList();

			CIMObjectPath op = new CIMObjectPath("SunStorEdge_DSPStorageSystem");
			// Only the storage system class is enumerated directly; every other class is read
			// through the cached lists or, for pools, by association from each system instance.
			Enumeration en  = client.enumerateInstances(op, true, false);
				// With no storage system instance there is nothing to attach rows to, so modelling
				// stops and reports false; the finally block still closes the client.
				if(en != null && en.hasMoreElements()) {
					out.info("Instances available for SunStorEdge_DSPStorageSystem");
				} else {
					out.warning("No Instances available for SunStorEdge_DSPStorageSystem modelling terminated");
					return false;
				}
				while(en.hasMoreElements()) {
					CIMInstance arrayInst =  (CIMInstance) en.nextElement();

					out.fine("ARRAY INSTANCE "+arrayInst);
					CIMProperty arNameProp =arrayInst.getProperty("Name");
					String arrayName = null;
					if(arNameProp != null && !arNameProp.getValue().isNull()){
						// Quotes are stripped and the name is lower-cased, e.g. a quoted CIM value
						// "ABC01" becomes abc01. This form serves as the managed object name, as
						// systemNameKey, and as the key used to filter this array's disks, domains
						// and processors.
						arrayName = arNameProp.getValue().toString().replaceAll("\"","").toLowerCase();
						out.info ("Array Name : "+arrayName);
						/** Saving the Managed Object **/
						String raidName =arrayName;
						// An array whose name is already a managed object is skipped entirely, so
						// re-running discovery does not duplicate its rows; the other arrays in
						// the enumeration are still processed.
						if(!topoApi.isManagedObjectPresent(raidName) && ! topoApi.isManagedObjectPresent(arrayName)) {

							Properties moObjProps = new Properties();
							moObjProps.put("dnsName",WatchUtil.getDNSName(ipAddress));
							moObjProps.put("name",raidName);
							String moDisplayName = raidName;
							moObjProps.put("name",moDisplayName);
							moObjProps.put("category","RAID");
							moObjProps.put("type",moProps.getProperty("type"));
							moObjProps.put("isContainer","true");
							moObjProps.put("modelId",modelId);
							moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
							moObjProps.put("ipAddress", ipAddress);
							moObjProps.put("isSNMP",false);
							moObjProps.put("systemNameKey",arrayName);
							// createMO may hand back a name other than the one requested, so
							// raidName is reset from the result and then used as the parent key
							// for the disks, controller and ports below.
							ManagedObject tlMO = SANUtil.createMO(moObjProps);
							
							// Reset this after creating the context for the dependant Controller-MO
							raidName = tlMO.getName();
							
							// parentMObj stays set in moProps while this array's rows are built
							// and is cleared after they are stored and sent.
							moProps.setProperty("parentMObj",tlMO.getName());
							DataObject raidSanObject = DataAccess.constructDataObject();
							// The returned device id keys every row added to raidSanObject for
							// this array and also forms part of each disk object name.
							long raidDeviceId =  SANDBUtil.addSanManagedObjectRow(raidSanObject,raidName,"NULL","Not Available",System.currentTimeMillis()+"");

							FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
							// The credential named in moProps is resolved to its id and recorded
							// against the new device id through DiscoveryUtil.
							Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
							DiscoveryUtil.getInstance().addToStorageSMICredentialMap(raidDeviceId, credentialID);
							

							// Default index used when the system has no OperationalStatus value;
							// it is then mapped to a status text and a severity.
							String raidOperStatusIndex = "2";
							CIMProperty operStatusProp =arrayInst.getProperty("OperationalStatus");
							if (operStatusProp != null && operStatusProp.getValue() != null && !operStatusProp.getValue().isNull()) {
								raidOperStatusIndex = operStatusProp.getValue().toString();
							}
							out.info("Raid Oper Status "+raidOperStatusIndex);
							String supportedRaidLevels = "Not Available";
							// The RAID row starts with zero drives and a zero capacity; the drive
							// count and capacities are written by the update further down, once
							// the disks have been summed.
							SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "Fibre Channel", supportedRaidLevels, "0", "0 TB");
							
							// Create Events for RAID
							String raidOperationalStatus = SMIArrayUtil.getOperStatus(raidOperStatusIndex);
							int severity = SMIArrayUtil.getSeverityFromOperStatus(raidOperationalStatus);
							// An event is raised only when the mapped severity differs from 5; a
							// severity of 1 marks the component DOWN and any other value marks it
							// UP.
							if(severity != 5) {
								String eventMessage = "Operational Status :: " +raidOperationalStatus;
								HashMap<String, String> eventProps = new HashMap<String, String>();
								eventProps.put("category", "RAID");
								eventProps.put("severity", String.valueOf(severity));
								eventProps.put("sourceMoName", tlMO.getName());
								eventProps.put("moName", tlMO.getName());
								eventProps.put("eventMsg", eventMessage);
								eventProps.put("sourceDisplayName", tlMO.getDisplayName());
								if(severity == 1) {
									eventProps.put("status", "DOWN");
								} else {
									eventProps.put("status", "UP");
								}		
								eventProps.put("componentName", "RAID");
								// generateEvent is inherited; here the array's object name is both
								// the event source and its target.
								generateEvent(eventProps);
							}

							// Product and firmware details
							try{
								if(dspProductList.isEmpty() || dspProductList.size() == 0){
									dspProductList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPProduct");
								}
								// Only the first product instance is used, for every array,
								// because the product list is not filtered by array.
								if(!dspProductList.isEmpty() && dspProductList.size() >0) {
									CIMInstance prodInstance = (CIMInstance) dspProductList.get(0);
									Properties props = SMICommonUtil.getInstanceProperties(prodInstance);
									if (props != null) {
										if (props.size() != 0) {
											SMIArrayUtil.getStringValue(props,"Name","6920").replaceAll("\"","");
											String vendor = SMIArrayUtil.getStringValue(props,"Vendor","Sun");
											vendor =vendor.replaceAll("\"","");
											// version starts from the product's Version and is
											// replaced below by the firmware instance's
											// VersionString when one is found.
											String version = SMIArrayUtil.getStringValue(props,"Version","0");
											version =version.replaceAll("\"","");
											String prodIdentifyingNumber = SMIArrayUtil.getStringValue(props,"IdentifyingNumber","0");
											prodIdentifyingNumber =prodIdentifyingNumber.replaceAll("\"","");
											SMIArrayUtil.getStringValue(props,"ElementName","6920").replaceAll("\"","");

											if(productFwInstList == null || productFwInstList.isEmpty() ){
												productFwInstList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPSoftwareIdentity");
											}
											if(!productFwInstList.isEmpty() && productFwInstList.size() >0) {
												out.fine("Instances available for SunStorEdge_DSPSoftwareIdentity");
												try {
													// Every software identity instance is scanned, and
													// the last one whose trimmed ElementName equals the
													// firmware label and has a VersionString wins. Any
													// exception in this loop is logged and leaves
													// version at whatever it held.
													for(int fwCnt = 0; fwCnt < productFwInstList.size(); fwCnt++) {
														CIMInstance fwInstance =(CIMInstance) productFwInstList.get(fwCnt);
														CIMProperty fwEltNameProp = fwInstance.getProperty("ElementName");
														String tempFW = (fwEltNameProp.getValue().toString()).replaceAll("\"","").trim();
														if(tempFW != null && !tempFW.equals("")){
															if(tempFW.equals("SunStorEdge DSP Firmware")) {
																CIMProperty fwProp = fwInstance.getProperty("VersionString");
																if(fwProp != null && !fwProp.getValue().isNull()) {
																	version = fwProp.getValue().toString();
																	version =version.replaceAll("\"","").trim();
																}
															}  
														}
													}  // inner for loop end
												}
												catch(Exception ex) {
													out.throwing(ex);
												}
											} // end of if for fw

											// Fixed strings fill the product row; only vendor,
											// version and serial number come from the server.
											String manufacturer = "Sun Microsystems, Inc.";
											String descr = "Sun StorEdge 6920";
											String model = "Sun StorEdge 6920";
											String serialNo = prodIdentifyingNumber;
											SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, vendor, model, manufacturer, version, descr, serialNo);
											SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId,"Not Available", "Not Available","Not Available", "Not Available", "Not Available");
											// The launch URL is built from the managed object name
											// in moProps and a fixed port.
											SANDBUtil.addDeviceAppInterfaceRow(raidSanObject, raidDeviceId, "1", "https://"+ moName + ":"+ 6789 + "/", "Launch Storage Management"); //No i18n

											// The array name itself goes through
											// getFormattedWwnString to give the value for the
											// array's FC info row.
											String formattedwwn = SMIArrayUtil.getFormattedWwnString(arrayName);
											SANDBUtil.addFcInfoRow(raidSanObject, raidDeviceId, formattedwwn);

											// Chassis details
											if(dspChassisList.isEmpty() || dspChassisList.size() == 0){
												dspChassisList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPChassis");
											}
											if(!dspChassisList.isEmpty() && dspChassisList.size() > 0) {
												out.info("Instances available for SunStorEdge_DSPChassis");
												try{
													// Chassis instances are matched by Tag against the
													// product identifying number wrapped in double
													// quotes, and only the first match is used. With no
													// match, get(0) throws and the catch below logs the
													// error and dumps the chassis class.
													ArrayList dspChaPropsList = SMIArrayUtil.getStringValuePropsList(dspChassisList,new String[] { "Tag" },new String[] { "\""+prodIdentifyingNumber+"\"" },new String[] {"ElementName","Name","Version","PartNumber","NumberOfPowerCords","ChassisTypes","LockPresent","HotSwappable","SerialNumber","Manufacturer","Model","ServicePhilosophy"});
													Properties chassisProps = (Properties) dspChaPropsList.get(0);
													if(chassisProps != null && !chassisProps.isEmpty()){
														out.fine("Chassis Properties "+chassisProps);

														// Each chassis field falls back to a product-level
														// value or a placeholder when missing; the numeric
														// chassis type and service philosophy codes are
														// turned into text by SMICommonUtil.
														String chaName = SMIArrayUtil.getStringValue(chassisProps, "Name",prodIdentifyingNumber);
														chaName =chaName.replaceAll("\"","");

														String chaEltName = SMIArrayUtil.getStringValue(chassisProps, "ElementName",prodIdentifyingNumber); 
														chaEltName =chaEltName.replaceAll("\"","");

														String chaVer = SMIArrayUtil.getStringValue(chassisProps, "Version","0"); 
														chaVer =chaVer.replaceAll("\"","");

														String partNo = SMIArrayUtil.getStringValue(chassisProps, "PartNumber","NotAvailable"); 
														partNo =partNo.replaceAll("\"","");

														String noOfPowerCords = SMIArrayUtil.getStringValue(chassisProps, "NumberOfPowerCords","0").trim(); 
														String chaTypeStr = SMIArrayUtil.getStringValue(chassisProps, "ChassisTypes","0").trim(); 
														String chaType = SMICommonUtil.getChassisType(chaTypeStr);

														String lock = SMIArrayUtil.getStringValue(chassisProps, "LockPresent","false"); 
														String swap = SMIArrayUtil.getStringValue(chassisProps, "HotSwappable","false");
														String slNo = SMIArrayUtil.getStringValue(chassisProps, "SerialNumber",prodIdentifyingNumber); 
														slNo =slNo.replaceAll("\"","");

														String manuf = SMIArrayUtil.getStringValue(chassisProps, "Manufacturer",manufacturer); 
														manuf =manuf.replaceAll("\"","");

														String chaModel = SMIArrayUtil.getStringValue(chassisProps, "Model",model); 
														chaModel =chaModel.replaceAll("\"","");

														String phil = SMIArrayUtil.getStringValue(chassisProps, "ServicePhilosophy","0"); 
														String servicePhilo = SMICommonUtil.getServicePhilosophy(phil);

														StorEdge6920Util.addStorEdgeDSPChassisRow(raidSanObject,raidDeviceId,chaName,chaEltName,chaVer,partNo,noOfPowerCords,chaType,lock,swap,slNo,manuf,chaModel,servicePhilo);
													}// end of if for chassis props
												}
												catch(Exception chaEx){
													out.warning("Exception occured while processing SunStorEdge_DSPChassis instance "+chaEx.getMessage());
													out.throwing("StorEdge6920Modeller","modelData",chaEx);
													SMICommonUtil.printDebug(client,"SunStorEdge_DSPChassis");
												}
											}
											else{
												out.warning("No instances available for SunStorEdge_DSPChassis");
											}
										}//props size if
									}//props if
								}// prod instance list if
								else {
									out.warning("No Instances available for SunStorEdge_DSPProduct ");
								}
							}// end of try for Product and firmware
							catch(Exception prodEx) {
								out.warning("Exception while populating product info : "+prodEx.getMessage());
								out.throwing("StorEdge6920Modeller","modelData",prodEx);
								SMICommonUtil.printDebug(client,"SunStorEdge_DSPProduct");
							}


							// StorEdge_DSPArrayControllerSettingData for id to name mapping
							Properties arrayIdVsName = new Properties();
							if(dspArrayLists.isEmpty() || dspArrayLists.size() == 0){
								dspArrayLists = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPArrayControllerSettingData");
							}
							if(!dspArrayLists.isEmpty() && dspArrayLists.size()>0) {
								out.info("Instances available for SunStorEdge_DSPArrayControllerSettingData :");
								int arrayIdx = 0;
								try{
									// Every setting instance contributes, and a later duplicate
									// InstanceID overwrites the earlier entry. An exception stops
									// filling the map but keeps the entries already added.
									while(arrayIdx < dspArrayLists.size()) {
										CIMInstance arrayInstance = (CIMInstance) dspArrayLists.get(arrayIdx);
										Properties props = SMICommonUtil.getInstanceProperties(arrayInstance);
										String clusterId = SMIArrayUtil.getStringValue(props,"InstanceID","NotAvailable");
										clusterId = clusterId.replaceAll("\"","");
										String clusterName = SMIArrayUtil.getStringValue(props,"ElementName","NotAvailable");
										clusterName = clusterName.replaceAll("\"","");
										arrayIdVsName.put(clusterId,clusterName);
										arrayIdx++;
									}//while
								}//try
								catch(Exception dspArrayEx) {
									out.warning("Exception occured while processing SunStorEdge_DSPArrayControllerSettingData "+dspArrayEx.getMessage());
									out.throwing("StorEdge6920Modeller","modelData",dspArrayEx);
									SMICommonUtil.printDebug(client,"SunStorEdge_DSPArrayControllerSettingData");
								}
							} // end of if for arraycontroller
							else {
								out.warning("No Instances available for SunStorEdge_DSPArrayControllerSettingData");
							}
							
							/** StorEdge_DSPDiskDrive Instances **/
							
								int noOfDrives = 0;
								// These totals cover only drives with a matching extent instance;
								// a drive without one is still added with zero sizes but is not
								// counted.
								double raidTotalCapacity = 0.0;
								double freeCapacity = 0.0;
								if(dspDiskDriveInstList.isEmpty() || dspDiskDriveInstList.size() == 0){
									dspDiskDriveInstList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPDiskDrive");
								}
								if(!dspDiskDriveInstList.isEmpty() && dspDiskDriveInstList.size() >0) {
									out.info("Instances available for SunStorEdge_DSPDiskDrive ");
									try {
											// A drive belongs to this array when its SystemName
											// equals the array name wrapped in quotes.
											ArrayList dspDrivePropsList = SMIArrayUtil.getStringValuePropsList(dspDiskDriveInstList,new String[] { "SystemName" },new String[] { "\"" + arrayName + "\"" },new String[] {"DeviceID","Name","ElementName","OperationalStatus"});
											for(int diskCnt=0; diskCnt < dspDrivePropsList.size(); diskCnt++){
											try{
												Properties dspDriveProps = (Properties) dspDrivePropsList.get(diskCnt);
												if(dspDriveProps != null && !dspDriveProps.isEmpty()){
													// Name has no default, so a drive without it throws
													// here and the per-drive catch skips it; DeviceID
													// and ElementName fall back to the name.
													String dspDriveName  = dspDriveProps.getProperty("Name").replaceAll("\"","");
													String dspDriveId = SMIArrayUtil.getStringValue(dspDriveProps,"DeviceID",dspDriveName);
													dspDriveId = dspDriveId.replaceAll("\"","");
													String dspDriveEltName = SMIArrayUtil.getStringValue(dspDriveProps,"ElementName",dspDriveName);
													dspDriveEltName = dspDriveEltName.replaceAll("\"","");
													String dspDriveOpStIdx = SMIArrayUtil.getStringValue(dspDriveProps,"OperationalStatus","2");
													String dspDriveOperStatus = SMIArrayUtil.getOperStatus(dspDriveOpStIdx);

													/**	StorEdge_DSPStorageExtent Instance of the drive **/
													double diskDriveSizeInGB = 0.0;
													double consumableSizeInGB = 0.0;
													String extStatus = "Unknown";
													int max_partitions = 0;
													int cur_partitions = 0;
													String manufacturer="Sun";
													String model = "NotAvailable";
													String identifying_descr = "NotAvailable";
													
													// The extent list is fetched once, for the first
													// drive that needs it, and then filtered by both
													// SystemName and DeviceID to find this drive's
													// extent.
													if(dspStorageExtentList.isEmpty() || dspStorageExtentList.size() == 0){
														dspStorageExtentList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPStorageExtent");
													}
													if(!dspStorageExtentList.isEmpty() && dspStorageExtentList.size() >0) {
														out.info ("Instances available for SunStorEdge_DSPStorageExtent ");
														out.info("DiskDrive device Id : "+dspDriveId);
														ArrayList diskDriveExtPropsList = SMIArrayUtil.getStringValuePropsList(dspStorageExtentList,new String[] { "SystemName","DeviceID" },new String[] { "\"" + arrayName + "\"","\"" + dspDriveId + "\"" },new String[] { "ElementName","BlockSize","NumberOfBlocks","ConsumableBlocks","ExtentStatus","MaxNumPartitions","CurNumPartitions","OtherIdentifyingInfo","IdentifyingDescriptions","Manufacturer","Model"});
														out.fine("DSP DiskDrive Ext list : "+diskDriveExtPropsList);
														// Only the first matching extent is read.
														if(diskDriveExtPropsList != null && diskDriveExtPropsList.size() >= 1 ){
															Properties diskDriveProps = (Properties) diskDriveExtPropsList.get(0);
															if(diskDriveProps != null && !diskDriveProps.isEmpty()){
																String tmpEltName = SMIArrayUtil.getStringValue(diskDriveProps,"ElementName","NotAvailable");
																tmpEltName = tmpEltName.replaceAll("\"","");
																// The drive element name is replaced only when the
																// extent supplies a real value rather than the
																// NotAvailable default.
																if (tmpEltName != null && !tmpEltName.trim().equals("NotAvailable")) {
																	dspDriveEltName = tmpEltName;
																}
																	
																String blockSize = SMIArrayUtil.getStringValue(diskDriveProps,"BlockSize","1");
																String totalBlocks = SMIArrayUtil.getStringValue(diskDriveProps,"NumberOfBlocks","0");
																// Raw size comes from NumberOfBlocks and BlockSize,
																// which default to 0 blocks of size 1.
																// ConsumableBlocks with the same block size gives
																// the figure added to freeCapacity.
																diskDriveSizeInGB = SMICommonUtil.convertBytesIntoGB(totalBlocks,blockSize);
																/** Calculating Total capacity of RAID **/
																raidTotalCapacity = raidTotalCapacity + diskDriveSizeInGB;
																noOfDrives =  noOfDrives + 1;
																String consumableBlks = SMIArrayUtil.getStringValue(diskDriveProps,"ConsumableBlocks","0");
																consumableSizeInGB = SMICommonUtil.convertBytesIntoGB(consumableBlks,blockSize);
																freeCapacity = freeCapacity + consumableSizeInGB;
																String tmpExtStatus = SMIArrayUtil.getStringValue(diskDriveProps,"ExtentStatus","0");
																// ExtentStatus, MaxNumPartitions and
																// CurNumPartitions must parse as integers; a
																// non-numeric value throws, and the per-drive catch
																// skips the whole drive, including its disk row.
																int extStatusInt=Integer.parseInt(tmpExtStatus);
																extStatus = SMICommonUtil.getExtentStatus(extStatusInt);
																String totalPartition = SMIArrayUtil.getStringValue(diskDriveProps,"MaxNumPartitions","0");
																max_partitions = Integer.parseInt(totalPartition.trim()); 
																String currPartition = SMIArrayUtil.getStringValue(diskDriveProps,"CurNumPartitions","0");
																cur_partitions = Integer.parseInt(currPartition.trim()); 
																manufacturer = SMIArrayUtil.getStringValue(diskDriveProps,"Manufacturer",manufacturer);
																manufacturer =manufacturer.replaceAll("\"","");
																model = SMIArrayUtil.getStringValue(diskDriveProps,"Model",model);
																model =model.replaceAll("\"","");
																SMIArrayUtil.getStringValue(diskDriveProps,"OtherIdentifyingInfo","NotAvailable");
																String tempIdentityDescr = SMIArrayUtil.getStringValue(diskDriveProps,"IdentifyingDescriptions","NotAvailable");
																// The description comes from the second of exactly
																// two comma-separated parts, with quotes removed,
																// looked up in the controller id map. For example, a
																// value a,"c1" with c1 mapped to Ctrl-A yields
																// Ctrl-A; any other shape or an unknown id keeps
																// NotAvailable.
																String[] tempDscr = tempIdentityDescr.split(",");
																if (tempDscr.length==2) {
																	String tempArrayId = tempDscr[1].replaceAll("\"","").trim();
																	identifying_descr = arrayIdVsName.getProperty(tempArrayId, identifying_descr);
																}
															} // extents props if
														} // extents prop list if
													}//if involume ext list null
													else{
														out.warning ("No Instances available for :: SunStorEdge_DSPStorageExtent");
													}

													Properties diskProps = new Properties();

													// The disk object name joins the array device id and
													// the drive id, e.g. device id 12 and drive id 0
													// give DISK_12_0, which keeps names distinct across
													// arrays.
													String diskMOName = "DISK" + "_" + raidDeviceId + "_" + dspDriveId;
													out.info("[ StorEdge6920Modeller - modelData ] Disk MO Name = " + diskMOName);
													// The parent name and parent id tie the disk to the
													// array object and row created above.
													diskProps.put("MO_PARENT_NAME", raidName);
													diskProps.put("MO_NAME", diskMOName);
													diskProps.put("MO_DISPLAY_NAME", dspDriveName);
													diskProps.put("MO_TYPE",   "DISK");
													diskProps.put("MO_IS_CONTAINER", "false");
													diskProps.put("MANUFACTURER", manufacturer);
													diskProps.put("MODEL", model); 
													diskProps.put("PARENT_ID", raidDeviceId);
													diskProps.put("RAW_CAPACITY", diskDriveSizeInGB);
													diskProps.put("CONFIGURED_CAPACITY", consumableSizeInGB);
													diskProps.put("ONLINE_STATE", dspDriveOperStatus);
													diskProps.put("UID", dspDriveId);
													diskProps.put("DESCRIPTION", identifying_descr);
													diskProps.put("DRIVE_ELEMENT_NAME",dspDriveEltName);
													diskProps.put("EXTENT_STATUS", extStatus);
													diskProps.put("MAX_PARTITIONS", max_partitions);
													diskProps.put("CURRENT_PARTITIONS", cur_partitions);
													
													
													/* Add config capacity,Raw capacity,allocated capacity,free capacity,state(operational status)*/
													try {
														// A license limit here aborts all of modelData: the
														// current array's DataObject is never stored,
														// errorMessage is set and false is returned. Any
														// other add failure only skips this drive.
														SANDiskUtil.addDiskDrive(raidSanObject, modelId, diskProps);
													} catch (SANLicenseException e) {
														out.warning("[ StorEdge6920Modeller - modelData ] License limit exceeded exception. Message = " + e.getMessage());
														errorMessage = "opstor.admin.license.disk.limit.exceeded"; //No Ii18N
														return false;
													} catch (Exception e) {
														out.warning("[ StorEdge6920Modeller - modelData ] Exception while adding disk Drive. Message = " + e.getMessage());
														out.throwing(e);
													}
													out.info("[ StorEdge6920Modeller - modelData ] Successfully added drive " + dspDriveId + " attributes to the DO");
		
														
											    }
												else {
													out.warning ("StorEdge6920Modeller DSPDiskDriveProps Empty");
												}
											} 
											catch (Exception e) {
												out.warning("Exception while processing Disk Drive ::Message :" + e.getMessage());
												out.throwing("StorEdge6920Modeller","modelData",e);
												out.throwing(e);
											}
										}//for LOOP
										out.fine("StorEdge6920Modeller :: added DSP DiskDrive DO");
									} //try end  
									catch(Exception dspDiskEx){
										out.warning("Exception while Adding DSP Disk DO "+dspDiskEx.getMessage());
										out.throwing("StorEdge6920Modeller","modelData",dspDiskEx);
										SMICommonUtil.printOutput(client,new String[] { "SunStorEdge_DSPDiskDrive","SunStorEdge_DSPDiskMedia","SunStorEdge_DSPStorageExtent"});
									}  
								} // if
								else {
									out.warning ("No instances available for SunStorEdge_DSPDiskDrive ");
								}
	
	
								// Updating Capacity
	
								try {
									// GB totals are converted to TB and truncated to four
									// decimals. For example, 3000 GB gives 3000/1024 = 2.9296875,
									// times 10000 = 29296.875, cast to 29296, divided back to
									// 2.9296 TB. Free 1000 GB becomes 0.9765 TB, and used is the
									// difference, about 1.9531 TB.
									long totalSizeInLong = (long)((raidTotalCapacity/1024) * 10000);
									double totalSizeInTB = (double)totalSizeInLong/1e4;
									long totalFreeInLong = (long)((freeCapacity/1024) * 10000);
									double totalFreeCapInTB = (double)totalFreeInLong/1e4;
									double usedCapacityInTB = totalSizeInTB - totalFreeCapInTB;
									out.info("Raid Total Capacity :: "+totalSizeInTB);
									out.info("Total No Of drives :: "+noOfDrives);
				
									Hashtable keyColumn = new Hashtable();
									// The Raid row is located by DEVICE_ID set to the managed
									// object id from tlMO.
									keyColumn.put("DEVICE_ID", tlMO.getMoID());
									SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject, keyColumn, "Raid", "NO_OF_DRIVES", new Integer(noOfDrives));
									SANDBUtil.updateRaidCapacity(raidSanObject, tlMO.getMoID(), totalSizeInTB+"", new Double(totalSizeInTB), new Double(usedCapacityInTB),
											new Double(totalFreeCapInTB));
								}//end of try 		
								catch (Exception raidEx) {
									out.warning("Exception while updating vdisks cnt  and capacities into Raid Table "+raidEx.getMessage());
									out.throwing("StorEdge6920Modeller","modelData",raidEx);
								}
									
								/** StorEdge_DSPStorageDomain Instances **/
								
								if(dspStorageDomainList.isEmpty() || dspStorageDomainList.size() == 0){
									dspStorageDomainList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPStorageDomain");
								}
								// Maps volume DeviceID to ElementName. It is filled while each
								// domain's volumes are read and is read by that domain's SCSI
								// controllers right after, so a mapped volume resolves only if it
								// was read for this or an earlier domain of the array.
								Properties volIdVsName = new Properties();
								if(!dspStorageDomainList.isEmpty() && dspStorageDomainList.size() >0) {
									out.info("Instances available for SunStorEdge_DSPStorageDomain");
									try{
										// Domains and, further down, processors are filtered with
										// SMITLUtil's variant, using the bare array name and a
										// true flag, unlike the quoted key values passed to
										// SMIArrayUtil elsewhere.
										ArrayList dspDomainPropsList = SMITLUtil.getStringValuePropsList(dspStorageDomainList,new String[] { "Name" },new String[] { arrayName },new String[] {"Name","ElementName","OperationalStatus","Description","Dedicated"},true);
										// Each domain is handled in its own try block, so one
										// failing domain does not stop the rest.
										for(int domainCnt=0;domainCnt < dspDomainPropsList.size(); domainCnt++){
											try{
												Properties dspDomainProps = (Properties) dspDomainPropsList.get(domainCnt);
												if(dspDomainProps != null && !dspDomainProps.isEmpty()){
													out.fine("StorEdge6920Modeller :: SunStorEdge_DSPStorageDomain props "+dspDomainProps);
													// Name and ElementName have no defaults; a domain
													// lacking either throws and is skipped by the
													// per-domain catch, together with its volumes and
													// SCSI controllers.
													String domainName = dspDomainProps.getProperty("Name");
													domainName = domainName.replaceAll("\"","");
													String domainEltName = dspDomainProps.getProperty("ElementName");
													domainEltName = domainEltName.replaceAll("\"","");
													String domainOpIdx = SMIArrayUtil.getStringValue(dspDomainProps,"OperationalStatus","2");
													String domainOpStatus = SMIArrayUtil.getOperStatus(domainOpIdx);
													String domainDesc = SMIArrayUtil.getStringValue(dspDomainProps,"Description","NotAvailable");
													domainDesc =domainDesc.replaceAll("\"","");
													String dediTemp = SMIArrayUtil.getStringValue(dspDomainProps,"Dedicated","1");
													String dedicated =SMICommonUtil.getDedicatedValue(dediTemp);
													StorEdge6920Util.addStorEdgeDSPDomainRow(raidSanObject,raidDeviceId,domainName,domainEltName,domainOpStatus,domainDesc,dedicated);
													out.fine("StorEdge6920Modeller :: added DSP StorageDomain "+domainName+" into DO");
													/** StorEdge StorageVolume Instances of the domain **/
													if(dspStorageVolumeList.isEmpty() || dspStorageVolumeList.size() == 0){
														dspStorageVolumeList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPStorageVolume");
													}
													if(!dspStorageVolumeList.isEmpty() && dspStorageVolumeList.size() >0) {
														out.info("Instances available for SunStorEdge_DSPStorageVolume ");
														try{
															// A volume belongs to this domain when its
															// SystemName equals the domain name wrapped in
															// quotes.
															ArrayList dspVolumePropsList = SMIArrayUtil.getStringValuePropsList(dspStorageVolumeList,new String[] { "SystemName" },new String[] { "\""+domainName+"\"" },new String[] {"SystemName","DeviceID","Name","ElementName","Description","BlockSize","ConsumableBlocks","NumberOfBlocks","DataRedundancy","PackageRedundancy","OperationalStatus","ExtentStatus","VolumeCondition","VolumeState","ObjectType","StorageDomain","OtherIdentifyingInfo"});
															for(int volCnt=0;volCnt<dspVolumePropsList.size(); volCnt++){
																try{
																	Properties volProps = (Properties) dspVolumePropsList.get(volCnt);
																	if(volProps != null && !volProps.isEmpty()){
																		out.fine("DSP VolumeProps "+volProps);
																		String domainSysName = SMIArrayUtil.getStringValue(volProps,"SystemName",domainName);
																		domainSysName = domainSysName.replaceAll("\"","");
																		String volId = SMIArrayUtil.getStringValue(volProps,"DeviceID","NotAvailable");
																		volId = volId.replaceAll("\"","");
																		String volName = SMIArrayUtil.getStringValue(volProps,"Name",volId);
																		volName = volName.replaceAll("\"","");
																		String volEltName = SMIArrayUtil.getStringValue(volProps,"ElementName",volId);
																		volEltName = volEltName.replaceAll("\"","");
																		// The entry is recorded before the remaining fields
																		// are parsed, so a volume that later fails on
																		// ExtentStatus still lends its name to SCSI
																		// controllers, though its own row is not added.
																		volIdVsName.put(volId,volEltName);
																		//Using ELement name for now
																		
																		String volDesc = SMIArrayUtil.getStringValue(volProps,"Description",volEltName);
																		volDesc = volDesc.replaceAll("\"","");
																		String blockSize = SMIArrayUtil.getStringValue(volProps,"BlockSize","1");
																		String totalBlocks = SMIArrayUtil.getStringValue(volProps,"NumberOfBlocks","0");
																		// Sizes are stored as text with a GB suffix.
																		double totalSizeInGB = SMICommonUtil.convertBytesIntoGB(totalBlocks,blockSize);
																		String consum_blocks = SMIArrayUtil.getStringValue(volProps,"ConsumableBlocks","0");
																		double consumSizeInGB = SMICommonUtil.convertBytesIntoGB(consum_blocks,blockSize);
																		String opIdx = SMIArrayUtil.getStringValue(volProps,"OperationalStatus","2");
																		String volOperSt = SMIArrayUtil.getOperStatus(opIdx);
																		String extIdx = SMIArrayUtil.getStringValue(volProps,"ExtentStatus","2");
																		// ExtentStatus defaults to 2 here and must parse as
																		// an integer; otherwise the per-volume catch skips
																		// the volume.
																		int extInt = Integer.parseInt(extIdx);
																		String volExtSt = SMICommonUtil.getExtentStatus(extInt);
																		String domain_EltName = SMIArrayUtil.getStringValue(volProps,"StorageDomain","NotAvailable");
																		domain_EltName = domain_EltName.replaceAll("\"","");
																		String condIdx = SMIArrayUtil.getStringValue(volProps,"VolumeCondition","0");
																		String stateIdx = SMIArrayUtil.getStringValue(volProps,"VolumeState","0");
																		String volumeType = SMIArrayUtil.getStringValue(volProps,"OtherIdentifyingInfo","NotAvailable");
																		volumeType = volumeType.replaceAll("\"","");														
																		StorEdge6920Util.addStorEdgeDSPVolumeRow(raidSanObject,raidDeviceId,domainSysName,volId,volName,volEltName,volDesc,totalSizeInGB+" GB",consumSizeInGB+" GB",volOperSt,volExtSt,domain_EltName,condIdx,stateIdx,volumeType);
																	}//if
																}
																catch(Exception ex){
																	out.warning("Exception while processing DSP StorageVolume "+ex.getMessage());
																	out.throwing("StorEdge6920Modeller","modelData",ex);
																	out.throwing(ex);
																}
															} // for
															out.fine("StorEdge6920Modeller :: Added DSPStorageVolume into DO");
														}//try
														catch(Exception volEx){
															out.warning("Exceptino while adding DSP Volume DO "+volEx);
															out.throwing("StorEdge6920Modeller","modelData",volEx);
															SMICommonUtil.printDebug(client,"SunStorEdge_DSPStorageVolume");
														}
													}//if
														else{
														out.warning ("No instances available for SunStorEdge_DSPStorageVolume");
													}
													/** SunStorEdge_DSPSCSIProtocolController **/
													if(dspSCSIList.isEmpty() || dspSCSIList.size() == 0){
														// The class name here has the "SunStorEdge_" prefix,
														// like the other lookups. The debug dump in the
														// catch below uses the same name.
														dspSCSIList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPSCSIProtocolController");
													}
													if(!dspSCSIList.isEmpty() && dspSCSIList.size() >0) {
														out.info("Instances available for StorEdgeDSPSCSIProtocolController ");
														try{
															// SCSI protocol controllers are matched to the
															// domain by quoted SystemName, the same way volumes
															// are.
															ArrayList dspSCSIPropsList = SMIArrayUtil.getStringValuePropsList(dspSCSIList,new String[] { "SystemName" },new String[] { "\""+domainName+"\"" },new String[] {"SystemName","DeviceID","ElementName","OperationalStatus","MaxUnitsControlled","AssociatedInitiator","InUseLuns","MappedVolumes","VolumePermissions","MapState"});
															for(int scsiCnt=0;scsiCnt < dspSCSIPropsList.size() ;scsiCnt++){
																try{
																	Properties scsiProps = (Properties) dspSCSIPropsList.get(scsiCnt);
																	if(scsiProps != null && !scsiProps.isEmpty()){
																		out.fine("DSP SCSIProtocolControllerProps "+scsiProps);
																		String domainSysName = SMIArrayUtil.getStringValue(scsiProps,"SystemName",domainName);
																		domainSysName = domainSysName.replaceAll("\"","");
																		String scsiId = SMIArrayUtil.getStringValue(scsiProps,"DeviceID","NotAvailable");
																		scsiId = scsiId.replaceAll("\"","");
																		String scsiEltName = SMIArrayUtil.getStringValue(scsiProps,"ElementName",scsiId);
																		scsiEltName = scsiEltName.replaceAll("\"","");
																		String opIdx = SMIArrayUtil.getStringValue(scsiProps,"OperationalStatus","2");
																		String scsiOperSt = SMIArrayUtil.getOperStatus(opIdx);														
																		String max_units = SMIArrayUtil.getStringValue(scsiProps,"MaxUnitsControlled","0").trim();
																		// A non-numeric MaxUnitsControlled throws, and this
																		// controller is skipped.
																		int max_units_controlled = Integer.parseInt(max_units);
																		String asso_initiator = SMIArrayUtil.getStringValue(scsiProps,"AssociatedInitiator","NotAvailable");
																		asso_initiator = asso_initiator.replaceAll("\"","");
																		String inuse_luns = SMIArrayUtil.getStringValue(scsiProps,"InUseLuns","0");
																		String temp_mapped_volume = SMIArrayUtil.getStringValue(scsiProps,"MappedVolumes","NotAvailable");
																		temp_mapped_volume = temp_mapped_volume.replaceAll("\"","");

																		// MappedVolumes is a comma-separated list of volume
																		// ids, and each trimmed id is replaced by its volume
																		// ElementName or by NotAvailable. For example, ids
																		// v1, v2 with only v1 known as Data give
																		// Data,NotAvailable. The fallback below applies only
																		// when split yields no pieces, as for a value made
																		// only of commas.
																		String[] mapped_vol_arr = temp_mapped_volume.split(",");
																		String mapped_volume = "";
																		if(mapped_vol_arr.length > 0 ) {
																			for(int i=0;i<mapped_vol_arr.length;i++) {
																				String tempStr = volIdVsName.getProperty(mapped_vol_arr[i].trim());
																				if(tempStr == null || tempStr.trim().equals("")) {
																					tempStr="NotAvailable";
																				}
																				if(i==0){
																					mapped_volume = tempStr;
																				}else {
																					mapped_volume  = mapped_volume + "," +tempStr;
																				}
																			}//for
																		}//if
																		else{
																			mapped_volume = "NotAvailable";
																		}																
																		String vol_permissions = SMIArrayUtil.getStringValue(scsiProps,"VolumePermissions","0");
																		String map_state = SMIArrayUtil.getStringValue(scsiProps,"MapState","NotAvailable");
																		map_state = map_state.replaceAll("\"","");
																		StorEdge6920Util.addStorEdgeDSPSCSIRow(raidSanObject,raidDeviceId,scsiId,domainSysName,scsiEltName,scsiOperSt,max_units_controlled,asso_initiator,inuse_luns,mapped_volume,vol_permissions,map_state);
																	}//if
																}
																catch(Exception ex){
																	out.warning("Exception while processing DSP SCSI "+ex.getMessage());
																	out.throwing("StorEdge6920Modeller","modelData",ex);
																	out.throwing(ex);
																}
															}// for
															out.fine("StorEdge6920Modeller :: Added DSPSCSI into DO");
														}//try
														catch(Exception scsiEx){
															out.warning("Exception while adding DSP SCSI DO "+scsiEx);
															out.throwing("StorEdge6920Modeller","modelData",scsiEx);
															SMICommonUtil.printDebug(client,"SunStorEdge_DSPSCSIProtocolController");
														}
													}//if
													else{
														out.warning ("No Instances available for StorEdgeDSPSCSIProtocolController");
													}
												}//if prop
											}//try
											catch(Exception e){
												out.warning("Exceptin while Processing DSP StorageDomain : "+e);
												out.throwing("StorEdge6920Modeller","modelData",e);
												out.throwing(e);
											}
										}//for
										out.fine("StorEdge6920Modeller :: Added DSPStorageDomain into DO");
									}//try
									catch(Exception domainEx){
										out.warning("Exception while adding DSP Domain DO "+domainEx);
										out.throwing("StorEdge6920Modeller","modelData",domainEx);
										SMICommonUtil.printDebug(client,"SunStorEdge_DSPStorageDomain");
									}
								}// if
								else{
									out.warning ("No instances available for SunStorEdge_DSPStorageDomain");
								}

								
								// RAIDController Mobj for 6920
								moObjProps = new Properties();
								// The controller name is the array display name plus a suffix,
								// e.g. abc01 gives abc01_CONTROLLER; the name returned by createMO
								// replaces it before the row is added.
								String controllerName = moDisplayName + "_" + "CONTROLLER";
								moObjProps.put("name",controllerName);
								moObjProps.put("displayName",controllerName );
								moObjProps.put("type","RAIDController");
								moObjProps.put("parentKey",raidName);
								moObjProps.put("isContainer","true");
								ManagedObject controllerMO = SANUtil.createMO(moObjProps);
								controllerName = controllerMO.getName();
								
								long controllerDeviceId =  SANDBUtil.addSanManagedObjectRow(raidSanObject,controllerName,"NULL","Not Available",System.currentTimeMillis()+"");
								// Links the controller device id to the array device id; the FC
								// ports below are attached to this controller through controller
								// port rows.
								SANDBUtil.addRaidControllerRow(raidSanObject, controllerDeviceId, raidDeviceId, controllerName, "Not Available", "0", "Not Available", "Not Available", "Not Available", "Not Available");
								
								/** StorEdge_DSPStorageProcessorSystem Instances **/
								if(dspStorageProcessorList.isEmpty() || dspStorageProcessorList.size() == 0){
									dspStorageProcessorList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPStorageProcessorSystem");
								}
								if(!dspStorageProcessorList.isEmpty() && dspStorageProcessorList.size() >0) {
									out.info("Instances available for SunStorEdge_DSPStorageProcessorSystem :");
									int portCount = 0; //Temp for debug
									try{
										// A processor system belongs to this array when its Name
										// matches the array name; the FC ports of each matching
										// processor are then read.
										ArrayList dspProcessorPropsList = SMITLUtil.getStringValuePropsList(dspStorageProcessorList, new String[] { "Name" }, new String[] { arrayName }, new String[] { "Name", "Dedicated" }, true);
										for(int procCnt = 0; procCnt < dspProcessorPropsList.size(); procCnt++ ){
											try{
												Properties processorProps = (Properties)dspProcessorPropsList.get(procCnt);
												if(!processorProps.isEmpty() && processorProps != null) {
													String processorName = processorProps.getProperty("Name");
													processorName = processorName.replaceAll("\"","");
													String dediTemp = SMIArrayUtil.getStringValue(processorProps,"Dedicated","NotAvailable").trim();
													String dedicated =SMICommonUtil.getDedicatedValue(dediTemp);
													StorEdge6920Util.addStorEdgeDSPProcessorRow(raidSanObject,raidDeviceId,processorName, dedicated);
		
													/**	StorEdge_DSPFCPort Instances of the processor **/
													if(dspFCPortList.isEmpty() || dspFCPortList.size() == 0){
														dspFCPortList = SMICommonUtil.getInstanceListForObjectPath(client,"SunStorEdge_DSPFCPort");
													}
													if(!dspFCPortList.isEmpty() && dspFCPortList.size() >0) {
															out.fine("Instances available for DSPFCPort ");
															try{
															// A port belongs to a processor when its SystemName
															// equals the processor name wrapped in quotes.
															ArrayList dspFCPortPropsList = SMIArrayUtil.getStringValuePropsList(dspFCPortList,new String[] { "SystemName" },new String[] { "\""+ processorName +"\"" },new String[] {"SystemName","DeviceID","NodeWwn","PermanentAddress","NetworkAddresses","ElementName","Speed","AutoSense","PortType","OperationalStatus","UsageRestriction","OtherIdentifyingInfo","LinkTechnology","ReplicationCapable"});
															for(int portCnt = 0; portCnt < dspFCPortPropsList.size(); portCnt++){
																try{
																Properties portProps = (Properties) dspFCPortPropsList.get(portCnt);
																if(!portProps.isEmpty() && portProps != null) {
																	String usage = SMIArrayUtil.getStringValue(portProps,"UsageRestriction","0").trim();
																	// Only ports whose UsageRestriction parses to 2 or 4
																	// are modelled. Any other number is skipped without
																	// a log, and a non-numeric value throws into the
																	// per-port catch.
																	int usageRestriction = Integer.parseInt(usage);
																 	out.fine("Usage Restriction "+usageRestriction);
																	if(usage != null && (usageRestriction == 2 || usageRestriction == 4  )){
																		String sysName = SMIArrayUtil.getStringValue(portProps,"SystemName",processorName);
																		sysName = sysName.replaceAll("\"","");
			
																		String portId = SMIArrayUtil.getStringValue(portProps,"DeviceID",sysName);
																		portId = portId.replaceAll("\"","");
			
																		String nodeWwn = SMIArrayUtil.getStringValue(portProps,"NodeWwn","NotAvailable");
																		nodeWwn = nodeWwn.replaceAll("\"","");
			
																		String portWwn = SMIArrayUtil.getStringValue(portProps,"PermanentAddress","-");
																		portWwn = portWwn.replaceAll("\"","");
																		String formattedPortWwn = SMIArrayUtil.getFormattedWwnString(portWwn);
																		
																		String fcId = SMIArrayUtil.getStringValue(portProps,"NetworkAddresses","-");
																		fcId = fcId.replaceAll("\"","");

																		String eltName = SMIArrayUtil.getStringValue(portProps,"ElementName",portId);
																		eltName = eltName.replaceAll("\"","");
																		// The requested port object name is the array name,
																		// then _PORT_, then the port element name, e.g.
																		// abc01_PORT_p1; the name returned by createMO
																		// replaces it and becomes the FC info name.
																		String portName = raidName + "_PORT_" + eltName;
			
																		String speedBits = SMIArrayUtil.getStringValue(portProps,"Speed","0");
																		// Speed is converted from bits by getGbFromBits and
																		// stored with a Gb/s unit.
																		long portSpeedGb = SMICommonUtil.getGbFromBits(speedBits);

																		String autoSense = SMIArrayUtil.getStringValue(portProps,"AutoSense","false");
																		String portTypeTemp = SMIArrayUtil.getStringValue(portProps,"PortType","0").trim();
																		// PortType and LinkTechnology must parse as
																		// integers; a failure skips the port before any
																		// object is created for it.
																		int portTypeInt = Integer.parseInt(portTypeTemp); 
																		String portType = StorEdge6920Util.getPortType(portTypeInt);
																		
																		String opSt = SMIArrayUtil.getStringValue(portProps,"OperationalStatus","0");
																		String operStatus = SMIArrayUtil.getOperStatus(opSt);
																		
																		String otherIdentity = SMIArrayUtil.getStringValue(portProps,"OtherIdentifyingInfo","");
																		otherIdentity = otherIdentity.replaceAll("\"","");
			
																		String linkTech = SMIArrayUtil.getStringValue(portProps,"LinkTechnology","0").trim();
																		int linkInt = Integer.parseInt(linkTech);
																		String linkTechnology = SMICommonUtil.getLinkTechnology(linkInt);
			
																		String replication = SMIArrayUtil.getStringValue(portProps,"ReplicationCapable","false");

																		//** FC PORT CREATION **//*
														
																		//Controller port Mobj construction
																		moObjProps = new Properties();
																		moObjProps.put("name",portName);
																		moObjProps.put("parentKey",raidName);
																		moObjProps.put("displayName", eltName);
																		moObjProps.put("type", "RAIDControllerPort");
																		ManagedObject raidControllerPortMO = SANUtil.createMO(moObjProps);
																		portName = raidControllerPortMO.getName();
																		out.finest("Port MO Added :: "+portName);
																		long portSanID;
																		// The port's own device id keys its port, FC info
																		// and FC port rows, while the array device id keys
																		// the port detail row.
																		portSanID =  SANDBUtil.addSanManagedObjectRow(raidSanObject,portName, "NULL", "Not Available",System.currentTimeMillis()+"");
																		out.finest("PORT SAN ID .. .. "+portSanID);
																		System.currentTimeMillis();
																		SANDBUtil.addPortRow(raidSanObject,portSanID, portId+"", operStatus, portSpeedGb+"", "Gb/s");   //No I18N
																		String pName = raidName;
																		SANDBUtil.addFcInfoRow(raidSanObject,portSanID, formattedPortWwn,portName,pName,"Storage System");
																		SANDBUtil.addRaidControllerPortRow(raidSanObject,controllerDeviceId,portSanID);
																		SANDBUtil.addFcPortRow(raidSanObject,portSanID, fcId, portType);
																		//**   StorEdge DSP FCPorts Table  Capacity Table Population **//*
																		StorEdge6920Util.addStorEdgeDSPFCPortRow(raidSanObject,raidDeviceId,portSanID,sysName,portName,portId,nodeWwn,formattedPortWwn,fcId,eltName,portSpeedGb + "Gb/s",portType,operStatus,autoSense,otherIdentity,linkTechnology,replication);
																		
																	// Controller Port Alerts when the port is not in a clear state.
																	int ctlrPortSeverity = SMIArrayUtil.getSeverityFromOperStatus(operStatus);
																	// Port alerts follow the same severity rule as the
																	// array alert; the event source is the array object
																	// and the event target is the port object.
																	if(ctlrPortSeverity != 5) {
																		String ctlrPortEventMessage = "Controller Port Operational Status : " +operStatus;
																		HashMap<String, String> eventProps = new HashMap<String, String>();
																		eventProps.put("category", "RAID");
																		eventProps.put("severity", String.valueOf(ctlrPortSeverity));
																		eventProps.put("sourceMoName", tlMO.getName());
																		eventProps.put("moName", raidControllerPortMO.getName());
																		eventProps.put("eventMsg", ctlrPortEventMessage);
																		eventProps.put("sourceDisplayName", tlMO.getDisplayName());
																		if(ctlrPortSeverity == 1) {
																			eventProps.put("status", "DOWN");
																		} else {
																			eventProps.put("status", "UP");
																		}		
																		eventProps.put("componentName", "RaidControllerPort");
																		generateEvent(eventProps);
																	}		
														
																	portCount = portCount + 1;
																	}// if
																}//if
																}//try
																catch(Exception inEx){
																	out.warning("Exception occured while processing SunStorEdge_DSPFCPort"+inEx.getMessage());
																	out.throwing(inEx);
																}
															}
														}
														catch(Exception portEx){
															out.warning("Exception occured while processing SunStorEdge_DSPFCPort "+portEx.getMessage());
															out.throwing("StorEdge6920Modeller","modelData",portEx);
															SMICommonUtil.printDebug(client,"SunStorEdge_DSPFCPort");
														}
													}// if
													else {
														out.warning("No Instances available for DSPFCPort for the processor "+processorName );
													}
				
												} // props if  dspprocessor props
					
											}// try
											catch(Exception ex) {
												out.warning("Exception while processing SunStorEdge_DSPStorageDomain "+ex.getMessage());
												out.throwing("StorEdge6920Modeller","modelData",ex);
											}
										}//for
										out.finest("Port MO Added Successfully:: ");
									}//try
									catch(Exception procEx){
										out.warning("Exception occured while processing SunStorEdge_DSPStorageProcessorSystem "+procEx.getMessage());
										out.throwing("StorEdge6920Modeller","modelData",procEx);
										SMICommonUtil.printDebug(client,"SunStorEdge_DSPStorageProcessorSystem");
									} 
								}// if
								else{
									out.warning ("No Instances available for SunStorEdge_DSPStorageProcessorSystem ");
								}
								
								
								
								// SunStorEdge_DSPStoragePool instances
								// A pool carries no system key, so only the pools that this array
								// hosts through CIM_HostedStoragePool are read, for each array.
								ArrayList dspPoolLists = new ArrayList();
								// GroupComponent is the array side and PartComponent the pool side
								// of the association; unlike the other classes, this list is not
								// cached and is fetched anew for each array.
								Enumeration dspPoolEn = SMICommonUtil.getAssociatedInstances(client, arrayInst.getObjectPath(), "CIM_HostedStoragePool", "SunStorEdge_DSPStoragePool", "GroupComponent", "PartComponent", false, false, null);
								while(dspPoolEn != null && dspPoolEn.hasMoreElements()){
									dspPoolLists.add(dspPoolEn.nextElement());
								}
								if(!dspPoolLists.isEmpty() && dspPoolLists.size() > 0){
									out.info("Instances available for SunStorEdge_DSPStoragePool ");
									int poolCnt = 0;
									try{	
										while(poolCnt < dspPoolLists.size()){
									
											try
											{
											CIMInstance dspPoolInstance = (CIMInstance) dspPoolLists.get(poolCnt);
											// A null element from the enumeration is passed over
											// without a log.
											if(dspPoolInstance != null){
												out.fine("DSP Storage Pool Instance : "+dspPoolInstance);
												Properties poolProps = SMICommonUtil.getInstanceProperties(dspPoolInstance);
											
												if(poolProps!=null && poolProps.size() > 0){
													String instanceId = SMIArrayUtil.getStringValue(poolProps,"InstanceID","NotAvailable");
													instanceId=instanceId.replaceAll("\"", "");
										
													// PoolID falls back to InstanceID, and Description
													// and ElementName fall back to the pool id.
													String poolId = SMIArrayUtil.getStringValue(poolProps, "PoolID", instanceId);
													poolId=poolId.replaceAll("\"", "");
													String primordial = SMIArrayUtil.getStringValue(poolProps,"Primordial","true");
													primordial=primordial.replaceAll("\"", "");
													String type = SMIArrayUtil.getStringValue(poolProps,"Type","0");
													String totalSpace = SMIArrayUtil.getStringValue(poolProps,"TotalManagedSpace","0");
													totalSpace=totalSpace.replaceAll("\"", "");
													String remainingSpace = SMIArrayUtil.getStringValue(poolProps,"RemainingManagedSpace","0");
													remainingSpace=remainingSpace.replaceAll("\"", "");
													// Space values are treated as byte counts by passing
													// a block size of 1; used capacity is total minus
													// remaining.
													double totCapacityGB = SMICommonUtil.convertBytesIntoGB(totalSpace,"1");
													double freeCapacityGB = SMICommonUtil.convertBytesIntoGB(remainingSpace,"1");
													double usedCapacityGB = totCapacityGB - freeCapacityGB;
													String description = SMIArrayUtil.getStringValue(poolProps,"Description",poolId);
													description=description.replaceAll("\"", "");
													String eltName = SMIArrayUtil.getStringValue(poolProps,"ElementName",poolId);
													eltName=eltName.replaceAll("\"", "");
													//add 6920StoragePool row to the Data object
													StorEdge6920Util.add6920StoragePoolRow(raidSanObject, raidDeviceId, instanceId, eltName, poolId, (totCapacityGB+" GB"), (freeCapacityGB+" GB"), (usedCapacityGB+" GB"), description, type, primordial);
												}
												}//if
												
											}// try
											catch(Exception ex){
												out.warning("Exception while processing 6120 Storage Pool");
												out.throwing("StorEdge6120Util","modelData",ex);
												out.throwing(ex);
											
											}
											//Increamenting poolCnt so that loop doesn't run indefinitely.
											poolCnt++;
										}//while
										out.fine("StorEdge6920Modeller added 6920 StoragePool DO");
										
									}
									catch(Exception poolEx){
										out.warning("Exception while processing 6920 Storage Pool");
										out.throwing("StorEdge6120Modeller","modelData",poolEx);
										SMICommonUtil.printDebug(client,"SunStorEdge_DSPStoragePool");
									}
							
								}
								else{
									out.warning("No Instances available for SunStorEdge_DSPStoragePool");
								}

								// All rows for this array are persisted here, together in
								// a single call, whether or not pool instances exist.
								DataAccess.add(raidSanObject);
								// The stored DataObject is also handed to MonitorNotifier for this
								// array.
								MonitorNotifier.sendData(raidSanObject,376, 0, 2);

							// Clears the parent entry set before the rows were built; this is
							// reached only when the array's section completes without an escaping
							// exception.
							moProps.setProperty("parentMObj","");
						} // topoAPI if
					else {
							// The existing object is left as is; enumeration continues with the
							// next system.
							out.warning("RAID MO already present. Discard Re-Modelling : "+raidName);
							out.info ("To Model SMI Host Server");
						} // not present else
					} // Array Name If
					else {
						out.warning ("Array Name is NULL : Processing Terminated");	
					}
				} // Main while
		} // Try
		catch(Exception mainEx){
			out.warning("Exception in getting instances from CIMClient :"+mainEx);
			out.throwing("StorEdge6920Modeller",mainEx.getMessage(),mainEx);
			if (client != null) {
				SMICommonUtil.printOutput(client ,new String[] { "CIM_ManagedElement" });
			}
			isModelled=false;
		}//mainCATCH
		finally {
			// Close errors are ignored, so they cannot replace the result or an earlier exception.
			if (client != null) {
				try {
					client.close();
				} catch (Exception xx) {
				};
			}
			out.fine("Closing Client");
		}
		// True unless the outer catch ran; the early returns above bypass this line.
		return isModelled;
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
