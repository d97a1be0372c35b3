/*
 * Models a Celerra storage system through its SMI-S (CIM-XML) server. It connects with the host,
 * port, namespace and credentials passed in the properties, then enumerates
 * Celerra_CelerraComputerSystem instances. For each array not already managed, it creates a RAID
 * managed object and adds rows to one shared DataObject: location, product, tech support,
 * capacity, storage pools, extents, NFS and CIFS servers and shares, data-mover controllers with
 * their local file systems, and Ethernet ports. The DataObject is stored and sent once, after
 * every array has been processed. An exception that escapes the inner per-instance catches stops
 * the run and returns false before anything is stored.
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
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.EMCCelerraUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Enumeration;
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
 * Celerra implementation of the SAN device modeller contract; all modelling work happens in
 * modelData, which uses the private helpers below.
 */
public class EMCCelerraRaidModeller extends AbstractStorageStatusPoller implements SANDeviceModeller
{
	/**
	 * Value handed back by getErrorMessage.
	 */
	private String errorMessage="";
	/**
	 * One logger shared by all instances of this modeller.
	 */
	public static SANLogger out=new SANLogger(EMCCelerraRaidModeller.class.getName());
    
	/**
	 * Builds the whole model in one pass and returns true only when the array enumeration yields
	 * at least one instance and no exception escapes. moProps must supply "ssl", because
	 * equalsIgnoreCase is called on it without a null check. It also needs the SMI server address,
	 * port, namespace and credentials. moProps is changed as a side effect: "parentMObj" is set to
	 * the name of each array managed object as it is created, so after the run it holds the last
	 * one. The exception parameter is not read here.
	 */
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) 
	{

	// properties
		String ipAddress=moProps.getProperty("ipAddress");
		String modelId=moProps.getProperty("modelId");
		String smiServerIP = moProps.getProperty("smiServerIP");
		String smiUserName = moProps.getProperty("smiusername");
		String smiPassword = moProps.getProperty("smipassword");
		String namespace = moProps.getProperty("namespace");
		String port = moProps.getProperty("port");
		String ssl  = moProps.getProperty("ssl");
		// Declared outside the try so the finally block can close the connection on every exit
		// path, including the early return false.
		CIMClient client = null;
		DataObject raidSanObject = null;
		try
		{
			// Rows for every array found in this run go into this single DataObject, which is
			// stored only at the end.
			raidSanObject = DataAccess.constructDataObject();
			// Any ssl value other than "Disabled" (in any case) keeps https.
			String protocol = "https";
			//Create the CIMClient Instance
			if(ssl.equalsIgnoreCase("Disabled"))
			{
				protocol = "http";
			}
			String uri = protocol+"://"+smiServerIP+":"+port+"/"+namespace;
			CIMNameSpace ns = new CIMNameSpace(uri);
			
			out.info("CIM Namespace PARAMS ::  Host- "+ns.getHost()+"  Port- "+ns.getPort()+" Scheme- "+ns.getScheme()+"  NameSpace- "+ns.getNameSpace());
			
			out.info("CIMNameSpace : "+ns);
			UserPrincipal principal = new UserPrincipal(smiUserName);
			PasswordCredential credential = new PasswordCredential(smiPassword); 
			// The client is created here; later calls on it connect with the given user and
			// password.
			client = new CIMClient(ns, principal, credential);
			
			//enumerating CelerraComputerSystem
			
			Enumeration en=client.enumerateInstances(new CIMObjectPath("Celerra_CelerraComputerSystem"), true,false);
			
			// A null or empty enumeration ends modelling with false before any managed object or
			// row is created; the finally block still closes the client.
			if(en!=null && en.hasMoreElements())
			{
				out.info("Instances Available for : "+"Celerra_CelerraComputerSystem");
				// Raid Modelling
				while(en.hasMoreElements())
				{
					CIMInstance arrayInst=(CIMInstance)en.nextElement();
					CIMObjectPath arrayCOP = arrayInst.getObjectPath();
					out.info("ARRAY INSTANCE " + arrayInst);
					CIMProperty arNameProp = arrayInst.getProperty("Name");
					String arrayName = null;
					// An array whose Name property is missing or null is skipped with a warning,
					// and the loop moves on to the next array.
					if(arNameProp != null && !arNameProp.getValue().isNull())
					{
						// Quotes are stripped and the name is lowercased before it is used as the
						// managed-object key and for the contains and equals matching below.
						// Because of this, the comparisons against CIM values ignore case.
						arrayName = arNameProp.getValue().toString().replaceAll("\"", "").toLowerCase();
						String comPropKeys[] = {"OperationalStatus","PrimaryOwnerContact","PrimaryOwnerName"};
						// getPropertyValues returns values in the same order as the keys, so index
						// 0 is OperationalStatus, 1 is the contact and 2 is the owner name.
						String[] comPropVal = EMCCelerraUtil.getPropertyValues(arrayInst, comPropKeys);
						String arraStatus = comPropVal[0];
						
						String arrayOwnerContact = comPropVal[1];
						String arrayOwnerName = comPropVal[2];
						
						out.info("Array Name : "+arrayName);
						out.info("Array Owner Name :"+arrayOwnerName);
						out.info("Array Owner Contact :"+arrayOwnerContact);
						// An array whose lowercased name is already a managed object is not
						// modelled again, so running the modeller a second time adds no duplicate
						// rows for it.
						if(topoApi.isManagedObjectPresent(arrayName))
						{
							out.warning("RAID MO already present. Discard Re-Modelling : "+arrayName);
							continue;
						}
						//adding the array mo
						Properties moObjProps = new Properties();
						moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
						moObjProps.put("name", arrayName);
						moObjProps.put("type", moProps.getProperty("type"));
						moObjProps.put("category", "RAID");
						moObjProps.put("isContainer","true");
						moObjProps.put("modelId", modelId);
						// String.valueOf turns a missing pollInterval into the text "null" instead
						// of throwing.
						moObjProps.put("pollInterval", String.valueOf(moProps.getProperty("pollInterval")));
						moObjProps.put("ipAddress", ipAddress);
						// The array managed object is created before any row is written, so it
						// stays in the topology even if a later step throws.
						ManagedObject mo = SANUtil.createMO(moObjProps);
						// The reported name is kept, lowercased. The created managed object
						// may carry a different name, and only the reported name matches the
						// Location, NFS and CIFS server values.
						String arrayNameAlone = arrayName;
						arrayName = mo.getName();
						out.info("TOPOAPI added");
						// Controllers are parented by this name; with several arrays, the property
						// ends up holding the last array's name.
						moProps.setProperty("parentMObj",mo.getName());
						
						
						//raid row adding
						String raidlocProps[] = {"Name" ,"PhysicalPosition"};
						// Stays "Not Available" unless a Celerra_Location instance matches; only
						// the first match is used.
						String raidLocation = "Not Available";
						Enumeration locationEn = client.enumerateInstances(new CIMObjectPath("Celerra_Location"), true,false);
						if(locationEn != null)
						{
							while(locationEn.hasMoreElements())
							{
								CIMInstance raidLocationIn = (CIMInstance)locationEn.nextElement();
								String[] raidLocationValue = EMCCelerraUtil.getPropertyValues(raidLocationIn, raidlocProps);
								// A location belongs to the array when its Name contains "CR" and
								// its PhysicalPosition, lowercased, contains the reported array
								// name.
								if(raidLocationValue[0].contains("CR")&& raidLocationValue[1].toLowerCase().contains(arrayNameAlone))
								{
									raidLocation = raidLocationValue[1];
									break;
								}
								
							}
						}
						// The returned device id is the key for all product, tech-support,
						// capacity, pool, extent, server, share, file-system and controller rows
						// of this array. The discovery time is stored as milliseconds in text
						// form.
						long raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, arrayName, "NULL", raidLocation, System.currentTimeMillis()+"");
						FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
						// Links the new device id to the credential named in the incoming
						// properties, so later CLI access for this array uses it.
						Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
						DiscoveryUtil.getInstance().addToStorageCLICredentialMap(raidDeviceId, credentialID);
						out.info("RaidDeviceID ::"+raidDeviceId);
						//Product Info Row
						Enumeration productInfoEN = null;
						Enumeration productInfoEN1=null;
						// Two associations are read from the array: its physical package gives
						// manufacturer, model and serial number, and its installed software
						// identity gives the version.
						productInfoEN = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_SystemPackaging", "CIM_PhysicalPackage", "Dependent", "Antecedent",false,false,null);
						productInfoEN1 = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_InstalledSoftwareIdentity", "CIM_SoftwareIdentity", "System", "InstalledSoftware",false,false,null);
						if(productInfoEN != null) {
							
							try {								
								String arrayManufacturer="Not Available";
								String arrayModel="Not Available";
								String arraySerialNumber = "Not Available";
								String arrayVerion = "Not Available";
								
								String productInfKeys1[] = {"VersionString"};
								
								// When several software identities exist, the last VersionString
								// read wins, and that value goes into every product row below.
								if(productInfoEN1 != null)
								{
									while(productInfoEN1.hasMoreElements())
									{
										CIMInstance productInfoIN1 = (CIMInstance)productInfoEN1.nextElement();
										String[] productInfVal = EMCCelerraUtil.getPropertyValues(productInfoIN1, productInfKeys1);
										arrayVerion=productInfVal[0];
									}
								}
								
								// Each associated physical package adds its own product row. The
								// manufacturer value fills two of the columns, and the version is
								// the one chosen above.
								while(productInfoEN.hasMoreElements())
								{
									CIMInstance productInfoIN =  (CIMInstance)productInfoEN.nextElement();
									String productInfKeys[] = {"Manufacturer","Model","SerialNumber"};
									String[] productInfVal = EMCCelerraUtil.getPropertyValues(productInfoIN, productInfKeys);
									arrayManufacturer=productInfVal[0];
									arrayModel=productInfVal[1];
									arraySerialNumber=productInfVal[2];
									
									out.info("Array Manufacturer"+arrayManufacturer);
									out.info("Array Model"+arrayModel);
									out.info("Array Serial Number"+arraySerialNumber);
									SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, arrayManufacturer,arrayModel,arrayManufacturer,arrayVerion,"Not Available",arraySerialNumber);
									out.info("ProductInfo Row Added");
								}
							}
							catch(Exception ex) 
							{
								out.warning("Exception while trying to getting info for ProductInfo table.");
								out.throwing(ex);
								
							}
						} else {
							out.warning("[ "+ "EMCCelerraRaidModeller" + " ]" + "No Instances for CIM_PhysicalPackage");
						}
						
						
						
						//TechSupportInfo
						SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, arrayOwnerName, arrayOwnerContact, "Not Available", "Not Available", "Not Available");
						out.info("TechSupportInfo Row Added");
						
						//raid row
						Enumeration storagePoolEN = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent",false,false,null);
						Double[] raidCapacity = getRaidCapacity(storagePoolEN);
						storagePoolEN = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent",false,false,null);
						//"Total capacity","Used capacity","Free capacity"
						SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "FC", "Not Available", "-1", "-1 TB", raidCapacity[0], raidCapacity[1], raidCapacity[2]);
						out.info("Raid Row Added");
						
						//StoragePool Class Instances
						if(storagePoolEN !=null)
						{
							while(storagePoolEN.hasMoreElements()) 
							{
								
								try 
								{
									// A failure for one pool, such as a non-numeric space value,
									// is caught below and skips only that pool.
									CIMInstance storagePoolIN = (CIMInstance)storagePoolEN.nextElement();
									String poolKeys[] = {"PoolID","Primordial","RemainingManagedSpace","TotalManagedSpace"};
									String[] storagePoolVal = EMCCelerraUtil.getPropertyValues(storagePoolIN,poolKeys);
									String storagePoolId=storagePoolVal[0];
									String storagePoolPrimodial = storagePoolVal[1];
									String storageRemainingManagedSpace=EMCCelerraUtil.convertBytesIntoKbUptoPb(storagePoolVal[2]);
									String storageTotalManagedSpace=EMCCelerraUtil.convertBytesIntoKbUptoPb(storagePoolVal[3]);
									// Used space is total minus remaining, computed in bytes
									// before conversion. For example, 10,000 total and 4,000
									// remaining give 6,000 bytes, which is then converted like the
									// other two values.
									String storageUsedManagedSpace=EMCCelerraUtil.convertBytesIntoKbUptoPb(Long.toString(Long.parseLong(storagePoolVal[3])- Long.parseLong(storagePoolVal[2])));//storageTotalManagedSpace-storageRemainingManagedSpace;
									
									out.info("Array storagePoolId :: "+storagePoolId);
									out.info("Array storageRemainingManagedSpace :: "+storageRemainingManagedSpace);
									out.info("Array storageTotalManagedSpace :: "+storageTotalManagedSpace);
									out.info("Array storageUsedManagedSpace :: "+storageUsedManagedSpace);
									
									out.info("Array storageprimodial :: "+storagePoolPrimodial);
								
									EMCCelerraUtil.addEMCCelerraStoragePoolRow(raidSanObject, raidDeviceId, storagePoolId, storageTotalManagedSpace, storageRemainingManagedSpace, storageUsedManagedSpace, storagePoolPrimodial);
									out.info("StoragePool "+storagePoolId+" Row Added");
									
								}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for StoragePool table.");
									out.throwing(ex);
								}
							}
						}
						else
								out.warning("No Instances for CIM_StoragePool");
						
						// Total extent bytes for this array, collected in the loop below and
						// written by updateRaidCapacity at the end.
						double totalCapacity = 0.0;
						//StorageExtent Class Instances
						
						Enumeration storageExtentEN = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_SystemDevice", "CIM_StorageExtent", "GroupComponent", "PartComponent",false,false,null);
						
						if(storageExtentEN != null)
						{
							while(storageExtentEN.hasMoreElements())
							{
								try
								{
									CIMInstance storageExtentIN = (CIMInstance)storageExtentEN.nextElement();
									String extentKeys[] = {"Name","NoSinglePointOfFailure","OperationalStatus","BlockSize","NumberOfBlocks","ConsumableBlocks","Primordial"};
									String[] storageExtVal = EMCCelerraUtil.getPropertyValues(storageExtentIN, extentKeys);
									String storageName = storageExtVal[0];
									String storageNoPointOfFailure = storageExtVal[1];
									String extentOperationalStatus=storageExtVal[2];
									// Extent size in bytes is BlockSize times NumberOfBlocks, for
									// example 512 × 2,097,152 = 1,073,741,824. It is added to the
									// running total before any later step of this extent can fail.
									Double totalSpace = new Double(storageExtVal[3])*new Double(storageExtVal[4]);
									totalCapacity +=totalSpace;
									String extentCapacity=EMCCelerraUtil.convertBytesIntoKbUptoPb(Double.toString(totalSpace));
									// The free figure is BlockSize times ConsumableBlocks, and
									// used is the remainder of the extent size.
									Double extentFreeCapacity = new Double(storageExtVal[3])*new Double(storageExtVal[5]);
									Double extentUsedCapacity = totalSpace - extentFreeCapacity;
									String storageFreeCapacityStr = EMCCelerraUtil.convertBytesIntoKbUptoPb(Double.toString(extentFreeCapacity));
									String storageUsedCapacityStr = EMCCelerraUtil.convertBytesIntoKbUptoPb(Double.toString(extentUsedCapacity));
									
									String storagePrimordial = storageExtVal[6];
									out.info("Array storageName ::"+ storageName);
									out.info("Array storageNoPointOfFailure :: "+storageNoPointOfFailure );
									out.info("Array storageExtentOperationalStatus :: "+extentOperationalStatus );
									out.info("Array storageExtentTotalCapacity :: "+ extentCapacity);
									out.info("Array storageExtentFreeCapacity :: "+storageFreeCapacityStr);
									out.info("Array storageExtentUsedCapacity :: "+storageUsedCapacityStr);
									out.info("Array storagePrimordial :: "+storagePrimordial);
							
									EMCCelerraUtil.addEMCCelerraStorageExtentRow(raidSanObject, raidDeviceId, storageName, storageNoPointOfFailure, extentOperationalStatus, extentCapacity, storageFreeCapacityStr, storageUsedCapacityStr, storagePrimordial);
									out.info("StorageExtent "+storageName+" Row Added");
									
								}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for StorageExtent table.");
									out.throwing(ex);
								}
							}
						}
						else
						{
							out.warning("No Instance for CIM_StorageExtent" );
						}
						
						//Celerra_NFSServer Instances
						
						Hashtable nfsHt = new Hashtable();
						Hashtable cifsHt = new Hashtable();
						
						// This enumerates every NFS server on the SMI server, not just those
						// associated with this array, which is why each name is filtered by its
						// prefix below.
						Enumeration serverEN=client.enumerateInstances(new CIMObjectPath("Celerra_NFSServer"), true,false); 
						if(serverEN != null)
						{
							while(serverEN.hasMoreElements())
							{
								try
								{
									
									CIMInstance serverIns=(CIMInstance)serverEN.nextElement();
									String serverKeys[] = {"Name","Dedicated","OperationalStatus"};
									String[] serverValues = EMCCelerraUtil.getPropertyValues(serverIns, serverKeys);
									String serverName = serverValues[0];
									String serverDedicated =EMCCelerraUtil.getDedicated(serverValues[1]);
									String serverOperationalStatus = serverValues[2];
									// Server names have the form array:server. Only servers whose
									// prefix equals the reported array name, ignoring case, belong
									// to this array.
									String serverParent = serverName.split(":")[0];
									if(serverParent.equalsIgnoreCase(arrayNameAlone))
									{
										out.info("Array serverName :: "+serverName);
										out.info("Array serverDedicated :: "+serverDedicated);
										out.info("Array serverOperationalStatus :: "+serverOperationalStatus);
										
										// A matching name without a colon makes index 1 throw. The
										// catch below then skips that server, so it is neither
										// recorded nor given a row.
										nfsHt.put(serverName.split(":")[1], "true");
										
										EMCCelerraUtil.addEMCCelerraServersRow(raidSanObject, raidDeviceId, serverName, serverDedicated, serverOperationalStatus,"NFS");
										out.info("NFSServer :: "+serverName+" Row Added");
										
									}
										
								}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for NFSServer Table.");
									out.throwing(ex);
								}
							}
						}
						else
						{
							out.warning("No Instances available for Celerra_NFSServer" );
						
						}
						
						//Celerra_CIFSServer Instances
						Enumeration serverCIFSEN = client.enumerateInstances(new CIMObjectPath("Celerra_CIFSServer"), true,false);
						if(serverCIFSEN != null)
						{
							while(serverCIFSEN.hasMoreElements())
							{
								try
								{
									
									CIMInstance serverIN=(CIMInstance)serverCIFSEN.nextElement();
									String serverKeys[] = {"Name","Dedicated","OperationalStatus"};
									String[] serverValues = EMCCelerraUtil.getPropertyValues(serverIN, serverKeys);
									String serverName = serverValues[0];
									String serverDedicated =  EMCCelerraUtil.getDedicated(serverValues[1]);
									String serverOperationalStatus = serverValues[2];
									String serverParent = serverName.split(":")[0];
									
									if(serverParent.equalsIgnoreCase(arrayNameAlone))
									{
										out.info("Array serverName :: "+serverName);
										out.info("Array serverDedicated :: "+serverDedicated);
										out.info("Array serverOperationalStatus :: "+serverOperationalStatus);
										
										cifsHt.put(serverName.split(":")[1], "true");
										
										
										EMCCelerraUtil.addEMCCelerraServersRow(raidSanObject, raidDeviceId, serverName, serverDedicated, serverOperationalStatus,"CIFS");
										out.info("CIFSServer :: "+serverName+" Row Added");
										
									}
								
								}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for CIFSServer.");
									out.throwing(ex);
								}
							}
						}
						else
						{
							out.warning("No Instances available for Celerra_CIFSServer");
						
						}
						
						//NFS Shares
						Enumeration serverShareEN = client.enumerateInstances(new CIMObjectPath("Celerra_NFSShare"), true,false);
						if(serverShareEN != null)
						{
							while(serverShareEN.hasMoreElements())
							{
								try
								{
									CIMInstance shareIN = (CIMInstance)serverShareEN.nextElement();
									String shareKeys[] = {"Name","OperationalStatus","PathNameSeparatorString","SharingDirectory","InstanceID"};
									String[] serverShareVal = EMCCelerraUtil.getPropertyValues(shareIN, shareKeys);
									String shareName = serverShareVal[0];
									String shareOperationalStatus = serverShareVal[1];
									String shareNameSeparator = serverShareVal[2];
									String shareDir = serverShareVal[3];
									// The owning server is the third colon-separated field of
									// InstanceID, so an id of the form a:b:dm2:rest gives dm2. An
									// id with fewer than three fields throws and is skipped by the
									// catch.
									String shareParent = serverShareVal[4].split(":")[2];
									// Only shares of NFS servers recorded for this array get a
									// row; shares of other arrays' servers are ignored.
									if(nfsHt.get(shareParent) != null)
									{
										out.info("Array shareName :: "+shareName);
										out.info("Array shareOperationalStatus :: "+shareOperationalStatus);
										out.info("Array shareNameSeparator :: "+shareNameSeparator);
										out.info("Array shareDir :: "+shareDir);
									
										EMCCelerraUtil.addEMCCelerraSharesRow(raidSanObject, raidDeviceId, shareName, shareOperationalStatus, shareNameSeparator, shareDir,"NFS");
										out.info("NFSShare :: "+shareName+" Row Added");
										
									}
									
								}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for NFSShare table.");
									out.throwing(ex);
								}
							}
						}
						else
						{
							out.warning("No Instances available for Celerra_NFSShare");
						
						}
						
						//CIFS Shares
						Enumeration serverShareCIFSEN = client.enumerateInstances(new CIMObjectPath("Celerra_CIFSShare"), true,false);
						
						if(serverShareCIFSEN != null)
						{
							while(serverShareCIFSEN.hasMoreElements())
							{
								try
								{
									CIMInstance shareCIFSIN  = (CIMInstance)serverShareCIFSEN.nextElement();
									String shareKeys[] = {"Name","OperationalStatus","PathNameSeparatorString","SharingDirectory","InstanceID"};
									String[] serverShareVal = EMCCelerraUtil.getPropertyValues(shareCIFSIN, shareKeys);
									String shareName = serverShareVal[0];
									String shareOperationalStatus=serverShareVal[1];
									String shareNameSeparator=serverShareVal[2];
									String shareDir=serverShareVal[3];
									String shareParent = serverShareVal[4].split(":")[2];
									if(cifsHt.get(shareParent) != null)
									{
										out.info("Array shareName :: "+shareName);
										out.info("Array shareOperationalStatus :: "+shareOperationalStatus);
										out.info("Array shareNameSeparator :: "+shareNameSeparator);
										out.info("Array shareDir :: "+shareDir);
										
										EMCCelerraUtil.addEMCCelerraSharesRow(raidSanObject, raidDeviceId, shareName, shareOperationalStatus, shareNameSeparator, shareDir,"CIFS");
										out.info("CIFSShare :"+shareName+" Row Added");
										
									}
									
								}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for CIFSShare table.");
									out.throwing(ex);
								}
							}
						}
						else
						{
								out.warning("No Instances available for Celerra_CIFSShare");
							
						}
						
						//Enumerating ComputerSystem For Controllers and LocalFile System
						
						Enumeration computerSystemEn = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_ComponentCS", "CIM_ComputerSystem", "GroupComponent", "PartComponent",false,false,null);
						if(computerSystemEn != null)
						{
							while(computerSystemEn.hasMoreElements())
							{	
								// Any uncaught failure for one controller, including in its
								// file-system, location or port steps, abandons the rest of that
								// controller, including its controller row, and moves on to the
								// next one.
								try
								{
									CIMInstance computerSystemIn = (CIMInstance)computerSystemEn.nextElement();
									CIMObjectPath ctlrCOP = computerSystemIn.getObjectPath();
									String[] computerSystemArr = EMCCelerraUtil.getPropertyValues(computerSystemIn, new String[]{"Name","OperationalStatus"});
								
									String ctlrName= computerSystemArr[0];
									String ctlrState= computerSystemArr[1];
									
									
									moObjProps = new Properties();
									moObjProps.put("name", ctlrName);
									moObjProps.put("displayName", ctlrName);
									// The parent is the name of the array managed object as
									// created, not the reported name.
									moObjProps.put("parentKey",arrayName);
									moObjProps.put("type","RAIDController");
									moObjProps.put("isContainer","true");
									SANUtil.createMO(moObjProps);
									
									out.info("Controller ManagedObject :: "+ctlrName+" added");
									//Enumerating Celerra_UxfsLocalFileSystem for given Data Mover, trying both association directions
									Enumeration localFileSystemEn = SMICommonUtil.getAssociatedInstances(client, ctlrCOP, "Celerra_HostedFileSystem_DMCS_UFS","Celerra_UxfsLocalFileSystem", "GroupComponent", "PartComponent" ,false,false,null);
									// If the first role direction returns nothing, the association
									// is queried again with the roles swapped. The loop below uses
									// whichever result was kept, which may be null or empty.
									if(localFileSystemEn != null && localFileSystemEn.hasMoreElements())
									{
											out.info("Instances available for Celerra_UxfsLocalFileSystem :: GroupComponent and PartComponent");
									}
									else
									{
										out.info("Instances not available for Celerra_UxfsLocalFileSystem :: GroupComponent and PartComponent");
										
										localFileSystemEn = SMICommonUtil.getAssociatedInstances(client, ctlrCOP, "Celerra_HostedFileSystem_DMCS_UFS","Celerra_UxfsLocalFileSystem", "PartComponent" , "GroupComponent",false,false,null);
										
										if(localFileSystemEn != null && localFileSystemEn.hasMoreElements())
										{
												out.info("Instances available for Celerra_UxfsLocalFileSystem :: PartComponent and GroupComponent");
										}
										else
										{
												out.info("Instances not available for Celerra_UxfsLocalFileSystem :: PartComponent and GroupComponent");
										}
									}
									while(localFileSystemEn != null && localFileSystemEn.hasMoreElements())
									{
										CIMInstance localFileSystemIn = (CIMInstance)localFileSystemEn.nextElement();
										String localFileSystemKeys[] = {"Name","AvailableSpace","CasePreserved","CaseSensitive","FileSystemSize","MaxFileNameLength","OperationalStatus","PathNameSeparatorString"};
										String[] localFileSystemValues = EMCCelerraUtil.getPropertyValues(localFileSystemIn, localFileSystemKeys); 
										//a size of 0 is reported as unknown
										
										String localFSName=localFileSystemValues[0];
										String localFSAvailableSp=localFileSystemValues[1];
										if("0".equals(localFSAvailableSp))
											localFSAvailableSp = "unknown";
										String localFSCasePreserved=localFileSystemValues[2];
										String localFSCaseSensitive=localFileSystemValues[3];
										String localFSSize=localFileSystemValues[4];
										if("0".equals(localFSSize))
											localFSSize="unknown";
										String localFSMaxFNL=localFileSystemValues[5];
										String localFSOpStatus=localFileSystemValues[6];
										String localFSPathNameSep=localFileSystemValues[7];
										
										EMCCelerraUtil.addEMCCelerraLocalFileSystemRow(raidSanObject, raidDeviceId,localFSName,localFSAvailableSp,
												localFSCasePreserved, localFSCaseSensitive,localFSSize,localFSMaxFNL,localFSOpStatus,localFSPathNameSep);
										out.info("localFileSystem :: "+localFSName+" row added.");
										
									}
									String ctlrLocation = "Not Available";
									// Locations are enumerated again for each controller, because
									// the earlier enumeration was consumed.
									locationEn = client.enumerateInstances(new CIMObjectPath("Celerra_Location"), true,false);
									if(locationEn != null)
									{
										while(locationEn.hasMoreElements())
										{
											CIMInstance ctlrLocationIn = (CIMInstance)locationEn.nextElement();
											String[] ctlrLocationValue = EMCCelerraUtil.getPropertyValues(ctlrLocationIn, raidlocProps);
											// A controller location needs all three conditions.
											// The Name must contain "DMS". The controller name
											// must contain the text between the first '|' and the
											// first ':', so "DMS|server_2:x" requires "server_2".
											// The position must contain the array name. A "DMS"
											// name without '|' throws and abandons this
											// controller.
											if(ctlrLocationValue[0].contains("DMS") && ctlrName.contains(ctlrLocationValue[0].split(":")[0].split("\\|")[1]) && ctlrLocationValue[1].toLowerCase().contains(arrayNameAlone))
											{
												ctlrLocation = ctlrLocationValue[1];
												break;
											}
											
										}
									}
									long libraryDiscoveredTime = System.currentTimeMillis();
									// A separate device id for the controller, used as the key for
									// its product, port-link and controller rows.
									long ctlrDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, ctlrName, "NULL", ctlrLocation, libraryDiscoveredTime + "");
									out.info("Controlller DeviceID :: "+ctlrDeviceId);
									// All data-mover software identities are enumerated for each
									// controller. A product row is added for every identity whose
									// InstanceID text after "DMSI", with colons removed, appears
									// in the controller name. For example, ":server_2" becomes
									// "server_2".
									Enumeration ctlrPhPackageEn = client.enumerateInstances(new CIMObjectPath("Celerra_DataMoverSoftwareIdentity"),true, false);
									if(ctlrPhPackageEn != null) 
									{
										while(ctlrPhPackageEn.hasMoreElements())
										{
											CIMInstance ctlrPhPackageIn = (CIMInstance)ctlrPhPackageEn.nextElement();
											String[] ctlrPhPackageArr = EMCCelerraUtil.getPropertyValues(ctlrPhPackageIn, new String[] {"Manufacturer","VersionString","InstanceID"});
											String ctlrManufacturer = ctlrPhPackageArr[0];
											String ctlrVersion = ctlrPhPackageArr[1];
											if(ctlrName.contains((ctlrPhPackageArr[2].split("DMSI"))[1].replaceAll(":", ""))) 
											{
												SANDBUtil.addProductInfoRow(raidSanObject, ctlrDeviceId,ctlrManufacturer,"Not Available",ctlrManufacturer,ctlrVersion,"Not Available","Not Available");
												out.info("Controller "+ctlrName+" ProductInfo Row Added");
											}
											
										}
									} else {
										out.warning("No Controller Instance Available for Celerra_DataMoverSoftwareIdentity");
									}
									
									// Ports are numbered from 1 in enumeration order, which
									// produces names such as ctlrName_PORT1 and ctlrName_PORT2.
									int portIndex=1;
									Enumeration ctlrPortEn = SMICommonUtil.getAssociatedInstances(client, ctlrCOP, "CIM_SystemDevice", "CIM_EthernetPort", "GroupComponent", "PartComponent",false,false,null); 
									while(ctlrPortEn != null && ctlrPortEn.hasMoreElements())
									{
										CIMInstance ctlrPortInst = (CIMInstance)ctlrPortEn.nextElement();
										ctlrPortInst.getObjectPath();
										
										String ctlrKeys[] = {"DeviceID","NetworkAddresses","OperationalStatus","PermanentAddress"};
										String[] ctlrPortProps = EMCCelerraUtil.getPropertyValues(ctlrPortInst, ctlrKeys);
										String portId=ctlrPortProps[0];
										String portNetworkAdd=ctlrPortProps[1];
										String portOpStatus=ctlrPortProps[2];
										String portPermanentAddress=ctlrPortProps[3];
										
										String ctrlPortName = ctlrName+"_PORT"+portIndex;
										moObjProps = new Properties();
										moObjProps.put("name", ctrlPortName);
										moObjProps.put("displayName", ctrlPortName);
										moObjProps.put("parentKey",ctlrName);
										moObjProps.put("type","RAIDControllerPort");
										
										// The port managed object is a child of the controller's
										// managed object, through the controller name used as
										// parentKey.
										ManagedObject raidControllerMO = SANUtil.createMO(moObjProps);
										long portDiscoveredTime = System.currentTimeMillis();
										long portDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, ctrlPortName, "NULL", "Not Available", portDiscoveredTime+"");
										// A failure to update availability is logged on its own,
										// so the port rows below are still written.
										try
										{
											// A port whose operational status is not reported as
											// available is marked unavailable by its
											// managed-object name.
											if(!EMCCelerraUtil.isAvailable(portOpStatus))
											{
												SANDBUtil.updateAvailabilityForMO(raidControllerMO.getName(), 1, false);
											}	
										}
										catch(Exception e)
										{
											out.warning("[ "+"EMCCelerraRaidModeller - modelCtlrPorts"+" ] "+"Exception while trying to update availability status of FC Port" );
											out.throwing(e);
										}
										// Each port gets four rows: the port, its link to the
										// controller, the DeviceID labelled as an Ethernet port,
										// and an info row naming the array.
										SANDBUtil.addPortRow(raidSanObject, portDeviceId, Integer.toString(portIndex), portOpStatus, "Not Available", "");
										SANDBUtil.addRaidControllerPortRow(raidSanObject, ctlrDeviceId, portDeviceId);
										SANDBUtil.addFcPortRow(raidSanObject, portDeviceId, portId, "Ethernet port");
										SANDBUtil.addFcInfoRow(raidSanObject, portDeviceId, "Not Available",ctrlPortName,arrayName,"Storage System");
										portIndex++;
									}
										// The controller row receives the value portIndex holds
										// after the port loop and the location found above.
										SANDBUtil.addRaidControllerRow(raidSanObject, ctlrDeviceId, raidDeviceId, ctlrName, ctlrState,Integer.toString(portIndex), "Not Available", "Not Available","Not Available", ctlrLocation);
										out.info("RaidController "+ctlrName+" Row Added");
									}
								catch(Exception ex)
								{
									out.warning("Exception while trying to getting info for CelerraController Table.");
									out.throwing(ex);
								}
							}
						}
						else
						{	
							out.warning("No Instance available for CIM_ComputerSystem");
						}
						//updating RAID CAPACITY
						long tmpRaidDeviceId=mo.getMoID();
						SANDBUtil.updateRaidCapacity(raidSanObject, tmpRaidDeviceId,convertGBtoTB(SMICommonUtil.convertBytesIntoGB(totalCapacity+"","1"))+"", raidCapacity[0], raidCapacity[1], raidCapacity[2]);
						out.info(" DATAOBJECT ::"+ raidSanObject);
						
						
					}
					else
					{
						out.warning("Array Name is NULL : Processing Terminated");
						continue;
					}
				}
			}
			else
			{
				out.warning("No Instances available for : "+"Celerra_CelerraComputerSystem Modelling Terminated");
				return false;
			}
			// Storing and sending happen only after every array has been processed, so nothing
			// from this run is stored if an exception escapes before this point.
			DataAccess.add(raidSanObject);
	        MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
		}
		
		catch(Exception exp)
		{
			out.warning("Exception in getting instances from CIMClient :"+exp);
			out.throwing("EMCCelerraRaidModeller", exp.getMessage(), exp);
			out.throwing(exp);
			if(client!=null)
			{
				printDebug(client, "CIM_ManagedElement");
			}
			return false;
		}
		finally
		{
			// The client is closed on every path. A failure while closing is only logged, so it
			// does not change the result.
			if(client!=null)
			{
				try
				{
						client.close();
				}
				catch(Exception ce) 
				{
						out.warning("Exception while closing CIMClient: "+ce);
				}
			}
			out.info("Closing Client");
		}
		
		return true;
	}

	/**
	 * Logs every instance of the given class in one line. Any failure, including a null
	 * enumeration, is caught and logged, so this never throws to modelData.
	 */
	private void printDebug(CIMClient client,String objectPath)
	{
		ArrayList instanceList =  new ArrayList();
	    try
	    {
	    	
	    	Enumeration en=client.enumerateInstances(new CIMObjectPath(objectPath), true,false);
	    	while(en.hasMoreElements())
	    	{
	    		instanceList.add(en.nextElement());
	    	}
	        out.info("INSTANCE LIST FOR "+objectPath+" : "+instanceList);
	    }
	    catch(Exception e)
	    {
	    	out.warning("Exception while enumerating and populating ArrayList "+e.getMessage());
	    	out.throwing("EMCCelerraRaidModeller", "modelData", e);
	    }
	    
	}
	
	
    /**
     * Sums RemainingManagedSpace and TotalManagedSpace in bytes over pools whose Primordial value
     * is exactly "false"; every other pool is left out. It returns TB values in the order
     * configured, used, free. An empty or null enumeration yields three results of 0.0, and a
     * non-numeric value throws to modelData, ending the run with false.
     */
    private Double[] getRaidCapacity(Enumeration enumeration) throws Exception
    {
    
    	Double[] capacities = new Double[3];
    	double configured = 0;
    	double used = 0;
    	double free = 0;

    	while (enumeration != null && enumeration.hasMoreElements())
    	{
    		CIMInstance storagePoolIN = (CIMInstance) enumeration.nextElement();
    		String poolKeys[] = {"RemainingManagedSpace","TotalManagedSpace","Primordial"};
			String[] totalAndFree = EMCCelerraUtil.getPropertyValues(storagePoolIN,poolKeys);
    		// The match is case-sensitive, so "FALSE" would not count.
    		if(totalAndFree[2].equals("false"))
    		{
    			free += Double.parseDouble(totalAndFree[0]);
    			configured += Double.parseDouble(totalAndFree[1]);
    		}
    	}

    		// Used space is derived rather than read; for example, 3,000 configured and 1,000 free
    		// give 2,000 bytes used.
    		used = configured - free;

    	capacities[0] = convertGBtoTB(SMICommonUtil.convertBytesIntoGB(configured+"","1"));
    	capacities[1] = convertGBtoTB(SMICommonUtil.convertBytesIntoGB(used+"","1"));
    	capacities[2] = convertGBtoTB(SMICommonUtil.convertBytesIntoGB(free+"","1"));
    	
    	return capacities;
    }

	/**
	 * Drops the fractional GB, divides by 1024 and truncates the result to three decimals. For
	 * example, 1536.7 GB gives 1536 / 1024 = 1.5 TB, and 1000 GB gives 0.9765625, truncated to
	 * 0.976.
	 */
	private double convertGBtoTB(double raidCapacity) 
	{
		long raidCapacityInGB=(long)raidCapacity;
		double tbSize=raidCapacityInGB/1024.00;
		long tmpSize=(long)(tbSize*1000);
		tbSize=tmpSize/1000.00;
		return tbSize;
	}
    
	
	
	
	/**
	 * Returns errorMessage as stored in the field.
	 */
	@Override
	public String getErrorMessage() {
		
		return this.errorMessage;
	}
	

}
