/*
 * Discovers HPE EVA storage arrays through an SMI-S (CIM) server and records each array, with its
 * disks, volumes, disk groups, controllers and host FC ports, as rows in one DataObject. modelData
 * opens a CIMClient from the caller's properties and loops over HPEVA_StorageSystem instances. For
 * each array it creates managed objects for the array, controllers and ports, and raises events
 * for non-clear operational states. Most per-class instance lists are enumerated once, reused for
 * later arrays, and filtered per array by the array's Name. The DataObject is persisted and sent
 * only after the loop ends, and the client is closed on every exit path.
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
import com.me.opstor.utils.HPEVASMIUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMIArrayHostMapper;
import com.me.opstor.utils.SMIArrayUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * generateEvent, used below for every non-clear status, is not declared in this class, so it comes
 * from AbstractStorageStatusPoller or its ancestors.
 */
public class HPEVASMIModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

	/**
	 * Stays empty until a SANLicenseException stops disk modelling, and then holds a message key.
	 * Nothing in this class resets it, so a later run on the same instance still reports the old
	 * key.
	 */
	private String errorMessage = "";

	/**
	 * Shared by every instance; all warnings, including those for the exceptions swallowed below,
	 * go through it.
	 */
	static SANLogger out = new SANLogger(HPEVASMIModeller.class.getName());
	/**
	 * Formats with at most two fraction digits and no forced integer digit, always with '.' as the
	 * separator whatever the default locale is: 3.14159 gives "3.14" and 0.5 gives ".5".
	 */
	private static DecimalFormat format = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.ENGLISH));

	/**
	 * model the SMI-S Array.
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {

		// Connection settings are read as plain strings. ssl must be present because
		// equalsIgnoreCase is called on it; a missing value raises a NullPointerException, which
		// the outer catch turns into a false return.
		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		String modelId = moProps.getProperty("modelId");
		String smiServerIP = moProps.getProperty("smiServerIP");
		String smiUserName = moProps.getProperty("smiusername");
		String smiPassword = moProps.getProperty("smipassword");
		String namespace = moProps.getProperty("namespace");
		String port = moProps.getProperty("port");
		String ssl = moProps.getProperty("ssl");
		CIMClient client = null;

		try {
			DataObject raidSanObject = DataAccess.constructDataObject();

			// Any ssl value other than Disabled (case-insensitive), including an unexpected word,
			// keeps HTTPS.
			String protocol = "https";
			if (ssl.equalsIgnoreCase("Disabled")) {
				protocol = "http";
			}

			String uri = protocol + "://" + smiServerIP + ":" + port + "/" + namespace;
			CIMNameSpace ns = new CIMNameSpace(uri);
			UserPrincipal principal = new UserPrincipal(smiUserName);
			PasswordCredential credential = new PasswordCredential(smiPassword);

			// The client is created before any request. The finally block closes it on every exit
			// path, including the early return for a disk license limit.
			client = new CIMClient(ns, principal, credential);

			// Initialization of ArrayList Variables
			ArrayList storageCapabilitiesInstList = new ArrayList();
			// These lists cache instances across iterations of the array loop. Each is filled from
			// the server the first time its section runs and reused for later arrays while it is
			// non-empty, so an empty or failed enumeration is simply retried for the next array.
			// storageCapabilitiesInstList is the exception and is re-fetched for every array.
			ArrayList diskdriveInstList = new ArrayList();
			ArrayList storageVolumeInstList = new ArrayList();
			ArrayList controllerInstList = new ArrayList();
			ArrayList controllerPortInstList = new ArrayList();
			ArrayList hostedPoolInstList = new ArrayList();
			ArrayList storagePoolInstList = new ArrayList();
			ArrayList hostedStoragePoolInstList = new ArrayList();
			ArrayList productInstList = new ArrayList();
			// Only this class decides whether modelling proceeds. A null or empty enumeration goes
			// to the else branch, which returns false without touching the DataObject.
			Enumeration en = client.enumerateInstances(new CIMObjectPath("HPEVA_StorageSystem"), true, false);
			if (en != null && en.hasMoreElements()) {
				// While loop for Get/Process Array Instances and create RaidMo
				// Object
				while (en.hasMoreElements()) {
					CIMInstance arrayInst = (CIMInstance) en.nextElement();
					out.fine("ARRAY INSTANCE " + arrayInst);
					CIMProperty arNameProp = arrayInst.getProperty("ElementName");
					String arrayName = null;
					// Checking of Properties from Management Point
					if (arNameProp != null && !arNameProp.getValue().isNull()) {
						// Quotes are stripped and the name is lowercased, so an ElementName of
						// "EVA-01" becomes eva-01. The duplicate check uses this form, and the
						// capabilities lookup matches it wrapped in quotes.
						arrayName = arNameProp.getValue().toString().replaceAll("\"", "").toLowerCase();
					} else {
						out.warning("Array Name is NULL : Processing Terminated");
						continue;
					}
					// An array already present in the topology is skipped entirely, so a rerun
					// adds no rows and raises no events for it.
					if (topoApi.isManagedObjectPresent(arrayName)) {
						out.warning("RAID MO already present. Discard Re-Modelling : " + arrayName);
						continue;
					}

					Properties moObjProps = new Properties();
					// dnsName is resolved from the discovery IP, so every array found through the
					// same SMI server shares the same dnsName and ipAddress.
					moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
					moObjProps.put("name", arrayName);
					String arrayDisplayName = arrayName;
					moObjProps.put("displayName", arrayDisplayName);
					moObjProps.put("type", moProps.getProperty("type"));
					moObjProps.put("category", "RAID");
					moObjProps.put("isContainer", "true");
					moObjProps.put("modelId", modelId);
					moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
					moObjProps.put("ipAddress", ipAddress);

					// The raw Name value, with any quotes left in, is the key used below to filter
					// disks, volumes, products and pool ownership and to build controller tags. An
					// array without it is skipped before any MO or row is created for it.
					String systemNameValue = null;
					CIMProperty nameProp = arrayInst.getProperty("Name");
					if (nameProp != null && !nameProp.getValue().isNull()) {
						systemNameValue = nameProp.getValue().toString();
						moObjProps.put("systemNameKey", systemNameValue);
					} else {
						out.warning("Name is NULL . Modelling Terminated");
						continue;
					}
					moObjProps.put("isSNMP", false);
					// create the RAID managed object
					ManagedObject raidMO = SANUtil.createMO(moObjProps);
					// The created MO's name replaces the derived one, so all child rows and MOs
					// below are keyed by the name SANUtil returned.
					arrayName = raidMO.getName();
					CIMObjectPath arrayCOP = arrayInst.getObjectPath();
					// parentMObj is set on the caller's properties while this array's children are
					// modelled and is cleared near the end of the iteration. A return or an
					// exception in between leaves it set.
					moProps.setProperty("parentMObj", raidMO.getName());

					// The returned device id links every row added for this array; the discovery
					// time is passed as text.
					long raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, arrayName, "NULL", "Not Available",
							System.currentTimeMillis() + "");
					// register the SMI credential for this device
					FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
					// The credential id is looked up by the caller's credentialName and mapped to
					// the new array device id.
					Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
					DiscoveryUtil.getInstance().addToStorageSMICredentialMap(raidDeviceId, credentialID);

					// Checking of Raid Oper Status
					String raidOperStatusIndex = "2";
					// OperationalStatus defaults to index 2 when the property or its value is
					// absent or null. Otherwise the whole value is turned into text by
					// concatenating it with an empty string and is mapped to a label by
					// getOperStatus.
					CIMProperty operStatusProp = arrayInst.getProperty("OperationalStatus");
					if (operStatusProp != null && operStatusProp.getValue() != null && !operStatusProp.getValue().isNull()) {
						raidOperStatusIndex = "" + operStatusProp.getValue();
					}
					out.fine("Raid Oper Status " + raidOperStatusIndex);
					String raidOperationalStatus = HPEVASMIUtil.getOperStatus(raidOperStatusIndex);

					// Severity 5 counts as clear and raises no event. Any other severity raises an
					// array event whose status is DOWN only for severity 1 and UP otherwise.
					int severity = HPEVASMIUtil.getSeverityFromOperStatus(raidOperationalStatus);
					if (severity != 5) {// if not clear state
						String eventMessage = "Operational Status :: " + raidOperationalStatus;
						HashMap<String, String> eventProps = new HashMap<String, String>();
						eventProps.put("category", "RAID");
						eventProps.put("severity", String.valueOf(severity));
						eventProps.put("sourceMoName", raidMO.getName());
						eventProps.put("moName", raidMO.getName());
						eventProps.put("eventMsg", eventMessage);
						eventProps.put("sourceDisplayName", raidMO.getDisplayName());
						if (severity == 1) {
							eventProps.put("status", "DOWN");
						} else {
							eventProps.put("status", "UP");
						}
						eventProps.put("componentName", "RAID");
						generateEvent(eventProps);
					}
					// RAID Capabilities row
					String supportedRaidLevels = "Not Available";
					try {
						// Capabilities are filtered by ElementName equal to the lowercased array
						// name in quotes, and only the first match's DataRedundancyMax is used.
						// Any failure leaves supportedRaidLevels at Not Available, and modelling
						// continues.
						storageCapabilitiesInstList = getInstanceListForObjectPath(client, "HPEVA_StorageCapabilities");
						ArrayList supportedRaidLevelList = HPEVASMIUtil.getStringValuePropsList(storageCapabilitiesInstList,
								new String[] { "ElementName" }, new String[] { "\"" + arrayDisplayName + "\"" },
								new String[] { "DataRedundancyMax" });
						if (supportedRaidLevelList != null && supportedRaidLevelList.size() >= 1) {
							Properties raidLevelProps = (Properties) supportedRaidLevelList.get(0);
							if(raidLevelProps != null && !raidLevelProps.isEmpty()) {
								supportedRaidLevels = raidLevelProps.getProperty("DataRedundancyMax");
							}
						}
					} catch (Exception raidLevExp) {
						out.warning("Exception while fetching DataRedundancyMax " + raidLevExp.getMessage());
						out.throwing("HPEVASMIModeller", "modelData", raidLevExp);
						printDebug(client, "HPEVA_StorageCapabilities");
					}

					// The RAID row is added with placeholder capacity values.
					// SMIArrayUtil.updateArrayCapacity is called afterwards with the same
					// DataObject and device id.
					SANDBUtil.addRaidRow(raidSanObject, raidDeviceId, "Fibre Channel", supportedRaidLevels, "0", "0 TB");

					ArrayList arrayInstList = new ArrayList();
					arrayInstList.add(arrayInst);

					String firmwareVersion = "NotAvailable";
					String totalStorageSpace = "0 TB";
					String availableStorageSpace = "0 TB";
					String usedStorageSpace = "0 TB";

					// Wrapping the single array instance in a list lets the shared extractor be
					// reused. The filter on Name with systemNameValue matches that instance's own
					// value.
					ArrayList arrayDetailsList = HPEVASMIUtil.getStringValuePropsList(arrayInstList, new String[] { "Name" },
							new String[] { systemNameValue }, new String[] { "Licenses", "DeviceAdditionalPolicy",
									"ConsoleLunID", "ElementRefreshStatus", "TotalStorageSpace",
									"UsedStorageSpace", "AvailableStorageSpace", "FirmwareVersion",
									"ControllerTime", "Comment", "Description",
									"Name", "Model" });

					if(arrayDetailsList!= null && !arrayDetailsList.isEmpty()) {
						Properties arrayProps = (Properties)arrayDetailsList.get(0);
						if(arrayProps != null && !arrayProps.isEmpty()) {
							String licenses = arrayProps.getProperty("Licenses");
							String deviceAdditionPolicy = arrayProps.getProperty("DeviceAdditionalPolicy");
							String consoleLunID = arrayProps.getProperty("ConsoleLunID");
							String elementRefreshStatus = arrayProps.getProperty("ElementRefreshStatus");
							// Total, used and available space keep their 0 TB defaults, and
							// firmwareVersion keeps NotAvailable, when the details list is empty.
							// firmwareVersion is reused later for the product row.
							totalStorageSpace = arrayProps.getProperty("TotalStorageSpace");
							usedStorageSpace = arrayProps.getProperty("UsedStorageSpace");
							availableStorageSpace = arrayProps.getProperty("AvailableStorageSpace");
							firmwareVersion = arrayProps.getProperty("FirmwareVersion");
							String controllerTime = arrayProps.getProperty("ControllerTime");
							String comment = arrayProps.getProperty("Comment");
							String description = arrayProps.getProperty("Description");
							String evaName = arrayProps.getProperty("Name");
							String model = arrayProps.getProperty("Model");
							
							// getWebAccessInfo issues one extra enumeration per array to fill the
							// web access value.
							HPEVASMIUtil.addEVARow(raidSanObject, raidDeviceId, arrayName, licenses, deviceAdditionPolicy, consoleLunID,
									elementRefreshStatus, totalStorageSpace, usedStorageSpace, availableStorageSpace, controllerTime, comment, 
									 raidOperationalStatus, description, evaName,model,getWebAccessInfo(client));
						}
					}
					
					try {
						// A failure here is logged and ignored, so the RAID row keeps the values
						// it already holds.
						SMIArrayUtil.updateArrayCapacity(raidSanObject, raidDeviceId, client, arrayCOP);
					} catch (Exception raidEx) {
						out.warning("Exception while updating Raid Table " + raidEx.getMessage());
						out.throwing("HPEVASMIModeller", "modelData", raidEx);
					}

					// Product Row
					try {

						// Product instances are fetched when the cache is null or empty, then
						// matched by IdentifyingNumber against the array's raw Name.
						if (productInstList == null || productInstList.isEmpty()) {
							productInstList = getInstanceListForObjectPath(client, "HPEVA_StorageProduct");
						}
						ArrayList productPropsList = HPEVASMIUtil.getStringValuePropsList(productInstList,
								new String[] { "IdentifyingNumber" }, new String[] { systemNameValue },
								new String[] { "Vendor", "Description", "OtherIdentifyingInfo" });

						Properties productProps = new Properties();
						if (productPropsList != null && productPropsList.size() >= 1) {
							productProps = (Properties) productPropsList.get(0);
						}
						out.fine("Product Props :: " + productProps);
						// Each lookup has a fallback: vendor HP, serial NotAvailable, description
						// Storage Array, and the array's Name for the WWN. Manufacturer and model
						// are fixed strings.
						String vendor = HPEVASMIUtil.getStringValue(productProps, "Vendor", "HP");
						String manufacturer = "HP";
						String model = "EVA";
						String serialNo = HPEVASMIUtil.getStringValue(productProps, "SerialNumber", "NotAvailable");
						String descr = HPEVASMIUtil.getStringValue(productProps, "Description", "Storage Array");
						String wwn = HPEVASMIUtil.getStringValue(productProps, "OtherIdentifyingInfo", systemNameValue);
						out.fine("WWN " + wwn);
						// Dashes and quotes are removed before formatting, so 1111-2222-3333-4444
						// becomes 1111222233334444 before getFormattedWwnString runs.
						String formattedwwn = wwn.replaceAll("-", "").replaceAll("\"", "");
						if (wwn != null) {
							formattedwwn = HPEVASMIUtil.getFormattedWwnString(formattedwwn);
						}
						// The product, tech support, FC info and app interface rows are added in
						// sequence inside one try. An exception partway through keeps only the
						// rows added before it.
						SANDBUtil.addProductInfoRow(raidSanObject, raidDeviceId, vendor, model, manufacturer, firmwareVersion, descr, serialNo);
						SANDBUtil.addTechSupportInfoRow(raidSanObject, raidDeviceId, "Not Available", "Not Available", "Not Available", "Not Available",
								"Not Available");
						SANDBUtil.addFcInfoRow(raidSanObject, raidDeviceId, formattedwwn);
						// Device App Interface Row
						SANDBUtil.addDeviceAppInterfaceRow(raidSanObject, raidDeviceId, "1", "https://" + moName
								+ ":2381", "Launch Storage Management Appliance");
					} catch (Exception exc) {
						out.warning("Exception while populating product,techsupport..." + exc.getMessage());
						out.throwing("HPEVASMIModeller", "modelData", exc);
						printDebug(client, "HPEVA_Product");
						printDebug(client, "HPEVA_PhysicalPackage");

					}

					out.finest("SAN::::HPEVARaidDataModeller::::modelRaid()::::Successfully added RAID attributes to the DO");

					// DISKDRIVE SECTION
					if (diskdriveInstList.isEmpty() || diskdriveInstList.size() == 0) {
						// Disk drive instances are enumerated once for all arrays and filtered
						// here by SystemName, so each array picks up only drives reporting its
						// Name.
						diskdriveInstList = getInstanceListForObjectPath(client, "HPEVA_DiskDrive");
					}
					if (diskdriveInstList.isEmpty() || diskdriveInstList.size() <= 0) {
						out.warning("No Instances available for :: HPEVA_DiskDrive");
					} else {
						try {
							// Each returned element is one drive of this array as a Properties
							// object keyed by the requested names. Null or empty elements are
							// skipped in the loop.
							ArrayList tmpDiskPropsList = HPEVASMIUtil.getStringValuePropsList(diskdriveInstList,
									new String[] { "SystemName" }, new String[] { systemNameValue }, new String[] {
											"Name", "DeviceID", "ElementName",
											"OperationalStatus", "FormattedCapacity", "Disktype",
											"Model", "Manufacturer", "FirmwareRevision",
											"Occupancy", "DriveType", "ShortName" });

							Properties diskdriveBasicProps = null;

							for (int diskpropscount = 0; diskpropscount < tmpDiskPropsList.size(); diskpropscount++) {
								try {
									diskdriveBasicProps = (Properties) tmpDiskPropsList.get(diskpropscount);
									if (diskdriveBasicProps == null || diskdriveBasicProps.isEmpty()) {
										continue;
									}
									// The drive Name, with quotes stripped, becomes the disk MO
									// name. A missing Name throws here, and the inner catch skips
									// only that drive.
									String diskWWN = diskdriveBasicProps.getProperty("Name").replaceAll("\"", "");
									String shortName = diskdriveBasicProps.getProperty("ShortName");
									String diskdriveElementName = diskdriveBasicProps.getProperty("ElementName");

									// When ShortName reads NotAvailable, the display name is cut
									// from the last occurrence of Disk in ElementName, so
									// "Enclosure 3 Disk 07" gives "Disk 07". An ElementName
									// without Disk makes substring throw, and the drive is
									// skipped.
									if (shortName.equalsIgnoreCase("NotAvailable")) {
										shortName = diskdriveElementName.substring(diskdriveElementName.lastIndexOf("Disk"));
									}

									diskdriveBasicProps.getProperty("DeviceID");
									// A missing OperationalStatus defaults to index 2 before being
									// mapped to a status label.
									String diskdriveOperStatusIndex = HPEVASMIUtil.getStringValue(diskdriveBasicProps,
											"OperationalStatus", "2");

									String diskdriveOperationalStatus = HPEVASMIUtil.getOperStatus(diskdriveOperStatusIndex);
									String diskFormattedCapacity = diskdriveBasicProps.getProperty("FormattedCapacity");
									String diskType = diskdriveBasicProps.getProperty("Disktype");
									String diskModel = diskdriveBasicProps.getProperty("Model");
									String diskManufacturer = diskdriveBasicProps.getProperty("Manufacturer");
									String diskFirmwareVersion = diskdriveBasicProps.getProperty("FirmwareRevision");
									String occupancy = diskdriveBasicProps.getProperty("Occupancy");
									diskdriveBasicProps.getProperty("DriveType");
									Properties diskProps = new Properties();

									// The MO name is the WWN-derived name, while the display name
									// and STATS_KEY both use the short name.
									String diskMOName = diskWWN;

									out.info("[ HPEVASMIModeller - modelData ] Disk MO Name = " + diskMOName );

									diskProps.put("MO_PARENT_NAME", arrayName);
									diskProps.put("MO_NAME", diskMOName);
									diskProps.put("MO_DISPLAY_NAME", shortName);
									diskProps.put("MO_TYPE", "DISK");
									diskProps.put("MO_IS_CONTAINER", "false");
									diskProps.put("MANUFACTURER", diskManufacturer);
									diskProps.put("MODEL", diskModel);
									diskProps.put("FIRMWARE_VERSION", diskFirmwareVersion);
									diskProps.put("PARENT_ID", raidDeviceId);
									diskProps.put("DISK_TYPE", diskType);
									diskProps.put("RAW_CAPACITY", diskFormattedCapacity);
									// The formatted capacity is recorded as both raw and
									// configured capacity.
									diskProps.put("CONFIGURED_CAPACITY", diskFormattedCapacity);
									diskProps.put("ONLINE_STATE", diskdriveOperationalStatus);
									diskProps.put("STATS_KEY", shortName);
									diskProps.put("OCCUPANCY", occupancy);

									try {
										// A license limit aborts the whole run. The message key is
										// stored and false is returned before raidSanObject is
										// added, so rows gathered for this and earlier arrays are
										// not persisted. Any other failure skips only the current
										// drive.
										SANDiskUtil.addDiskDrive(raidSanObject, modelId, diskProps);
									}catch(SANLicenseException e) {
										out.warning("[ HPEVASMIModeller - modelData ] License limit exceeded exception. Message = " + e.getMessage() );
										errorMessage = "opstor.admin.license.disk.limit.exceeded";
										return false;
									}
									catch(Exception e) {
										out.warning("[ HPEVASMIModeller - modelData ] Exception while adding disk Drive. Message = " + e.getMessage());
										out.throwing(e);
									}

									out.info("[ HPEVASMIModeller - modelData ] Successfully added drive " + diskdriveElementName + " attributes to the DO");

								} catch (Exception e) {
									out.warning("Exception while processing Disk Drive ::" + "Message :" + e.getMessage());
									out.throwing("HPEVASMIModeller", "modelData", e);
									out.throwing(e);
								}
							}
							out.fine("HPEVASMIModeller :: added DiskDrive DO");
						} catch (Exception diskdo) {
							out.warning("Exception while Adding Disk DO " + diskdo.getMessage());
							out.throwing("HPEVASMIModeller", "modelData", diskdo);
							printDebug(client, "HPEVA_DiskDrive");
						}
					} // Storage Volume

					if (storageVolumeInstList.isEmpty() || storageVolumeInstList.size() == 0) {
						// Volumes are enumerated once and filtered by SystemName per array. Each
						// volume below is handled in its own try, so one bad entry does not stop
						// the rest.
						storageVolumeInstList = getInstanceListForObjectPath(client, "HPEVA_StorageVolume");
					}
					if (storageVolumeInstList.isEmpty() && storageVolumeInstList.size() <= 0) {
						out.warning("No Instances available for : HPEVA_StorageVolume ");
					} else {
						try {
							ArrayList storageVolumePropsList = HPEVASMIUtil.getStringValuePropsList(storageVolumeInstList,
									new String[] { "SystemName" }, new String[] { systemNameValue }, new String[] {
											"VDiskType", "WriteCachePolicy", "ReadCachePolicy",
											"WriteProtect", "OsUnit", "CreatedTime",
											"PreferredPath", "RaidLevel", "Caption",
											"Comment", "Name", "OperationalStatus",
											"CapacityRequested", "DeviceID", "BlockSize",
											"NumberOfBlocks", "ConsumableBlocks", "ThinlyProvisioned",
											"DiskGroupID", "OnlineController", "AllocatedBlocks" });

							for (int storagevolumepropscount = 0; storagevolumepropscount < storageVolumePropsList.size(); storagevolumepropscount++) {
								try {
									Properties storageVolumeProps = (Properties) storageVolumePropsList.get(storagevolumepropscount);

									if (storageVolumeProps == null || storageVolumeProps.isEmpty()) {
										continue;
									}
									String WWN = storageVolumeProps.getProperty("Name");
									String deviceId = storageVolumeProps.getProperty("DeviceID");
									String vdiskType = storageVolumeProps.getProperty("VDiskType");
									String writeCachePolicy = storageVolumeProps.getProperty("WriteCachePolicy");
									String readCachePolicy = storageVolumeProps.getProperty("ReadCachePolicy");
									String writeProtect = storageVolumeProps.getProperty("WriteProtect");
									String osUnit = storageVolumeProps.getProperty("OsUnit");
									String preferredPath = storageVolumeProps.getProperty("PreferredPath");
									String createdTime = storageVolumeProps.getProperty("CreatedTime");
									// Properties keys are case-sensitive. The Capacityrequested
									// spelling is tried first, and CapacityRequested is used when
									// that is missing or reads NotAvailable; only the latter is
									// among the requested names.
									String capacityRequested = storageVolumeProps.getProperty("Capacityrequested");
									if (capacityRequested == null || capacityRequested.equalsIgnoreCase("NotAvailable")) {
										capacityRequested = storageVolumeProps.getProperty("CapacityRequested");
									}
									String raidLevel = storageVolumeProps.getProperty("RaidLevel");
									String storageVolumeElementName = storageVolumeProps.getProperty("Caption");
									String vdiskComment = storageVolumeProps.getProperty("Comment");
									String storageVolumeOperStatusIndex = HPEVASMIUtil.getStringValue(storageVolumeProps,
											"OperationalStatus", "2");

									String storageVolumeOperationalStatus = HPEVASMIUtil.getOperStatus(storageVolumeOperStatusIndex);
									// Block size and counts are parsed strictly, so a missing or
									// non-numeric value throws NumberFormatException and skips
									// just this volume. Boolean.valueOf never throws and yields
									// false for anything but true, ignoring case.
									Integer blockSize = Integer.valueOf(storageVolumeProps.getProperty("BlockSize"));
									Long allocBlocks = Long.valueOf(storageVolumeProps.getProperty("AllocatedBlocks"));
									Long consBlocks = Long.valueOf(storageVolumeProps.getProperty("ConsumableBlocks"));
									Long blockCnt = Long.valueOf(storageVolumeProps.getProperty("NumberOfBlocks"));
									Boolean isThinProvisioned = Boolean.valueOf(storageVolumeProps.getProperty("ThinlyProvisioned"));
									String diskGroup = storageVolumeProps.getProperty("DiskGroupID");
									String onlineController = storageVolumeProps.getProperty("OnlineController");
									String controller = "Not Available";
									try {
										if(onlineController != null && !onlineController.equalsIgnoreCase("NotAvailable")) {
											// OnlineController is split on a literal dot and the
											// second piece is kept, so X.B yields B. A value
											// without a dot throws, is logged, and leaves Not
											// Available.
											controller = storageVolumeProps.getProperty("OnlineController").split("\\.")[1];
										}
									}catch(Exception e) {
										out.warning("[ HPEVASMIModeller - modelData ] Exception while parsing online controller property from properties = " + storageVolumeProps + ". Message = " + e.getMessage());
									}
									
									// Each volume gets both a generic storage volume row and an
									// EVA-specific row. Both are tied to the array's device id and
									// named by the Caption value.
									HPEVASMIUtil.addStorageVolumeRow(raidSanObject, raidDeviceId, storageVolumeElementName, "-", capacityRequested,
											storageVolumeOperationalStatus, "-");

									HPEVASMIUtil.addHPSMIVolumeRow(raidSanObject, arrayName, raidDeviceId, storageVolumeElementName, vdiskType, writeCachePolicy,
											readCachePolicy, writeProtect, osUnit, createdTime, preferredPath, capacityRequested, raidLevel, vdiskComment,
											storageVolumeOperationalStatus, WWN, deviceId, blockSize, allocBlocks, consBlocks, blockCnt, isThinProvisioned, controller, diskGroup);

									out.fine("HPEVASMIModeller :: added StorageVolume :: " + storageVolumeElementName + " to the DO");

								} catch (Exception e) {
									out.throwing(e);
									out.warning("Exception while processing Storage Volume " + "Message :" + e.getMessage());
									out.throwing("HPEVASMIModeller", "modelData", e);
								}
								out.fine("HPEVASMIModeller :: added Storage Volume DO");
							}

						} catch (Exception volumeDoEx) {
							out.warning("Exception while adding Volume DO " + volumeDoEx);
							out.throwing("HPEVASMIModeller", "modelData", volumeDoEx);
							printDebug(client, "HPEVA_StorageVolume");
						}
					}
					// Maps each pool's InstanceID key to the Name key of its hosting system, and
					// the storage pool section below reads it. It is rebuilt for every array from
					// the shared association list.
					Properties hostedPoolProps = new Properties();
					if (hostedStoragePoolInstList.isEmpty() || hostedStoragePoolInstList.size() == 0) {
						hostedStoragePoolInstList = getInstanceListForObjectPath(client, "HPEVA_HostedStoragePool");
					}
					if (!hostedStoragePoolInstList.isEmpty() || hostedStoragePoolInstList.size() > 0) {
						for (int hostedpoolinstcount = 0; hostedpoolinstcount < hostedStoragePoolInstList.size(); hostedpoolinstcount++) {
							try {
								CIMInstance hostedPoolInst = (CIMInstance) hostedStoragePoolInstList.get(hostedpoolinstcount);
								out.fine("HOSTED POOL INSTANCE " + hostedPoolInst);
								// GroupComponent and PartComponent hold object path strings.
								// Quotes are removed before they are parsed into CIMObjectPath, so
								// that their keys can be read.
								CIMProperty arrayMapProp = hostedPoolInst.getProperty("GroupComponent");
								if (arrayMapProp != null && arrayMapProp.getValue() != null && !arrayMapProp.getValue().isNull()) {
									out.fine("Primary Hosted Pool Prop available " + arrayMapProp);
									CIMObjectPath arrayObjectPath = new CIMObjectPath(arrayMapProp.getValue().toString().replaceAll("\"", ""));
									if (arrayObjectPath != null && arrayObjectPath.getKey("Name") != null
											&& !arrayObjectPath.getKey("Name").equals("")) {
										String keyName = arrayObjectPath.getKey("Name").getValue().toString();
										if (keyName != null && !keyName.equals("")) {
											// Backslashes are stripped from the key text before it
											// is stored, so the value can later be compared with
											// the array's raw Name.
											String arrayPoolName = keyName.replaceAll("\\\\", "");
											out.fine("Array Name In HPEVA_HostedStoragePool  " + arrayPoolName);

											CIMProperty mapPoolProp = hostedPoolInst.getProperty("PartComponent");
											if (mapPoolProp != null && mapPoolProp.getValue() != null && !mapPoolProp.getValue().isNull()) {
												CIMObjectPath poolObjectPath = new CIMObjectPath(mapPoolProp.getValue().toString().replaceAll("\"", ""));

												if (poolObjectPath != null && poolObjectPath.getKey("InstanceID") != null
														&& !poolObjectPath.getKey("InstanceID").equals("")) {
													String keyPoolId = poolObjectPath.getKey("InstanceID").getValue().toString();
													if (keyPoolId != null && !keyPoolId.equals("")) {
														String mapPoolId = keyPoolId.replaceAll("\\\\", "");
														out.fine("Pool ID In HPEVA_HostedStoragePool  " + mapPoolId);
														// If the same pool id appears twice, the last
														// hosting system seen wins.
														hostedPoolProps.setProperty(mapPoolId, arrayPoolName);
														out.fine(" Hosted Pool Props : " + hostedPoolProps);
													}
												}
											}
										}
									}
								}
							} catch (Exception hostedPoolEx) {
								out.warning("Exception while processing HPEVA_HostedStoragePool " + hostedPoolEx.getMessage());
								out.throwing("HPEVASMIModeller", "modelData", hostedPoolEx);
								printDebug(client, "HPEVA_HostedStoragePool");
							}
						}

					} else {
						out.warning("No Instances available for : HPEVA_HostedStoragePool");
					}

					// STORAGE POOL BEGIN
					if (storagePoolInstList.isEmpty() || storagePoolInstList.size() == 0) {
						// Pool instances are enumerated once. Ownership comes from hostedPoolProps
						// rather than from a property on the pool itself.
						storagePoolInstList = getInstanceListForObjectPath(client, "HPEVA_StoragePool");
					}
					if (storagePoolInstList.isEmpty() || storagePoolInstList.size() <= 0) {
						out.warning("No Instances available for :: HPEVA_StoragePool");
					} else {
						try {
							for (int storagepoolinstcount = 0; storagepoolinstcount < storagePoolInstList.size(); storagepoolinstcount++) {
								CIMInstance storagePoolInst = (CIMInstance) storagePoolInstList.get(storagepoolinstcount);
								if (storagePoolInst != null) {
									CIMProperty poolIdProp = storagePoolInst.getProperty("InstanceID");
									if (poolIdProp != null && poolIdProp.getValue() != null && !poolIdProp.getValue().isNull()) {
										try {
											String storagePoolInstanceId = poolIdProp.getValue().toString().replaceAll("\"", "");

											// The lookup key has quotes and backslashes stripped
											// and is then wrapped in quotes, so a pool matches
											// only if its id was stored with surrounding quotes.
											// Pools owned by other arrays, or missing from the
											// association, are skipped.
											String checkInstanceId = poolIdProp.getValue().toString().replaceAll("\"", "").replaceAll("\\\\", "");
											String parentArrayName = hostedPoolProps.getProperty("\"" + checkInstanceId + "\"");
											out.fine("Parent array Name in HstStr Pool " + parentArrayName + " System Name Value :" + systemNameValue);
											if (parentArrayName != null && parentArrayName.equals(systemNameValue)) {
												// The whole pool list is filtered again by this
												// pool's quoted InstanceID, and only the first match
												// is used.
												ArrayList storagePoolPropsList = HPEVASMIUtil.getStringValuePropsList(storagePoolInstList, new String[] {
														"InstanceID" },
														new String[] { "\"" + storagePoolInstanceId + "\"" }, new String[] {
																"TotalManagedSpace", "RemainingManagedSpace",
																"Occupancy", "TotalDisks",
																"OccupancyAlarmLevel",
																"RequestedDiskFailureProtectionLevel",
																"ActualDiskFailureProtectionLevel", "Comment",
																"DiskGroupType", "ElementName",
																"Primordial" });
												if (storagePoolPropsList != null && storagePoolPropsList.size() >= 1) {
													try {
														Properties storagePoolProps = (Properties) storagePoolPropsList.get(0);
														if (storagePoolProps != null && !storagePoolProps.isEmpty()) {
															String poolElementName = HPEVASMIUtil.getStringValue(storagePoolProps,
																	"ElementName", storagePoolInstanceId);
															String totalBlockSize = HPEVASMIUtil.getStringValue(storagePoolProps,
																	"TotalManagedSpace", "0");
															long totalsizeInBytes = Long.parseLong(totalBlockSize);
															// Byte counts become GiB truncated to three
															// decimals. 1610612736 bytes gives 1.5. 1000000000
															// bytes gives 0.931322..., which times 1000 is
															// 931.32, is truncated to 931, and is divided back
															// to 0.931.
															long totalsizeInLong = (long) (((totalsizeInBytes / 1073741824.0) * 1000));
															double totalsizeInGB = totalsizeInLong / 1000.0;

															String remainingBlockSize = HPEVASMIUtil.getStringValue(storagePoolProps,
																	"RemainingManagedSpace", "0");
															long remainingsizeInBytes = Long.parseLong(remainingBlockSize);
															long remainingsizeInLong = (long) (((remainingsizeInBytes / 1073741824.0) * 1000));
															double remainingsizeInGB = remainingsizeInLong / 1000.0;
															// Used space is derived as total minus remaining
															// rather than read from the server, so it can carry
															// floating-point residue in its last digits.
															double usedSizeInGB = totalsizeInGB - remainingsizeInGB;

															String primordial = HPEVASMIUtil.getStringValue(storagePoolProps,
																	"Primordial", "Not Available");

															// TotalDisks must be present and numeric. Otherwise
															// parseInt throws, and the inner catch skips this
															// pool without adding either row.
															int totalDisks = Integer.parseInt(storagePoolProps
																	.getProperty("TotalDisks"));
															String occupancyAlarmLevel = storagePoolProps
																	.getProperty("OccupancyAlarmLevel");
															String requestedFailureProtectionLevel = storagePoolProps
																	.getProperty("RequestedDiskFailureProtectionLevel");
															String actualFailureProtectionLevel = storagePoolProps
																	.getProperty("ActualDiskFailureProtectionLevel");
															String diskgroupComment = storagePoolProps.getProperty("Comment");
															String diskgroupType = storagePoolProps.getProperty("DiskGroupType");

															HPEVASMIUtil.addHPSMIStoragePoolRow(raidSanObject, raidDeviceId,
																	storagePoolInstanceId, poolElementName, totalsizeInGB + "", remainingsizeInGB + "",
																	usedSizeInGB + "", totalDisks, occupancyAlarmLevel,
																	requestedFailureProtectionLevel, actualFailureProtectionLevel, diskgroupComment,
																	diskgroupType);

															HPEVASMIUtil.addStoragePoolRow(raidSanObject, raidDeviceId, storagePoolInstanceId,
																	poolElementName, totalsizeInGB + "", remainingsizeInGB + "", primordial);

															out.fine("HPEVASMIModeller :: added StoragePool  :: " + storagePoolInstanceId + " to the DO");

														}
													} catch (Exception e) {
														out.warning("Exception while processing storage pool :: " + "Message :" + e.getMessage());
														out.throwing("HPEVASMIModeller", "modelData", e);
														out.throwing(e);

													}
													out.fine("HPEVASMIModeller :: added Storage Pool DO");
												}
											}
										} catch (Exception storagepoolex) {
											out.warning("Exception while Adding Storage Pool Ex " + storagepoolex.getMessage());
											out.throwing("HPEVASMIModeller", "modelData", storagepoolex);
										}
									}
								}
							}

						} catch (Exception strex) {
							out.warning("Exception while processing StoragePool Instance list " + strex.getMessage());
							out.throwing("HPEVASMIModeller", "modelData", strex);
							printDebug(client, "HPEVA_StoragePool");
						}

					}

					// Both are per array. They record each modelled controller's serial and map it
					// to the controller name, so the port section attaches ports only to this
					// array's controllers.
					ArrayList controllerList = new ArrayList();
					Properties ctlrDeviceIdProps = new Properties();
					// Controller Table Modelling Begins

					if (controllerInstList.isEmpty() || controllerInstList.size() == 0) {
						// Controller cards are enumerated once, and each card is matched to this
						// array by its Tag rather than by SystemName.
						controllerInstList = getInstanceListForObjectPath(client, "HPEVA_StorageProcessorCard");
					}
					if (!controllerInstList.isEmpty() || controllerInstList.size() > 0) {

						// A one-element list lets the tag filter decide whether this card belongs
						// to the array. An exception before the inner try, such as a missing
						// SerialNumber, reaches the outer catch and ends the whole run with false.
						for (int instcount = 0; instcount < controllerInstList.size(); instcount++) {
							CIMInstance ctlrInst = (CIMInstance) controllerInstList.get(instcount);
							ArrayList ctlrInstList = new ArrayList();
							ctlrInstList.add(ctlrInst);
							CIMProperty controllerSerialNum = ctlrInst.getProperty("SerialNumber");
							String ctlrSnString = controllerSerialNum.getValue().toString();
							// The tag joins the array Name and the controller serial with a dot,
							// with quotes removed from both, and is compared with Tag wrapped in
							// quotes. A card from another array yields an empty list and adds
							// nothing.
							String tagStr = systemNameValue.replaceAll("\"", "") + "." + ctlrSnString.replaceAll("\"", "");
							ArrayList controllerPropsList = HPEVASMIUtil.getStringValuePropsList(ctlrInstList, new String[] { "Tag" },
									new String[] { "\"" + tagStr + "\"" }, new String[] { "Name",
											"ElementName", "Manufacturer", "Model",
											"FirmwareVersion", "Description",
											"OperationalStatus" });

							for (int controllerpropscount = 0; controllerpropscount < controllerPropsList.size(); controllerpropscount++) {
								try {
									Properties controllerProps = (Properties) controllerPropsList.get(controllerpropscount);

									if (controllerProps == null || controllerProps.isEmpty()) {
										continue;
									}
									// Name and ElementName must both be present. A missing one
									// throws, and the inner catch logs it and skips this
									// controller.
									String ctlrName = controllerProps.getProperty("Name").replaceAll("\"", "").trim();
									String ctlrEltName = controllerProps.getProperty("ElementName").replaceAll("\"", "");

									// A fresh Properties object replaces the array's one, so
									// array-only keys such as ipAddress and modelId are not passed
									// to the controller MO.
									moObjProps = new Properties();
									moObjProps.put("name", ctlrName);
									moObjProps.put("displayName", ctlrEltName);
									moObjProps.put("parentKey", arrayName);
									moObjProps.put("type", "RAIDController");
									moObjProps.put("isContainer", "true");
									ManagedObject raidControllerMO = SANUtil.createMO(moObjProps);

									// The key is the raw serial text with any quotes left in
									// place. The port section looks controllers up by a quoted
									// serial and relies on this.
									ctlrDeviceIdProps.setProperty(ctlrSnString, ctlrName);
									controllerList.add(ctlrSnString);
									out.fine("Controller List " + controllerList);

									// The controller gets its own device id and a RaidController
									// row linked to the array's device id. Its port count is
									// passed as 0 here and is overwritten by the port section.
									long ctlrDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, ctlrName, "NULL", "Not Available",
											System.currentTimeMillis() + "");
									String ctlrOperStatusIndex = controllerProps.getProperty("OperationalStatus");
									String ctlrOperationalStatus = HPEVASMIUtil.getOperStatus(ctlrOperStatusIndex);

									SANDBUtil.addRaidControllerRow(raidSanObject, ctlrDeviceId, raidDeviceId, ctlrName, ctlrOperationalStatus, "0",
											"Not Available", "Not Available", "Not Available", "Not Available");

									out.finest("SAN::::HPEVARaidDataModeller::::modelRaid()::::Successfully added RAID Controller attributes DO to the DB");

									// Product Row Controller
									try {

										String ctlrManufacturer = controllerProps.getProperty("Manufacturer");
										String ctlrModel = controllerProps.getProperty("Model");
										String ctlrFirmwareVersion = controllerProps.getProperty("FirmwareVersion");
										String ctlrDescription = controllerProps.getProperty("Description");

										SANDBUtil.addProductInfoRow(raidSanObject, ctlrDeviceId, ctlrManufacturer, ctlrModel, ctlrManufacturer,
												ctlrFirmwareVersion, ctlrDescription, ctlrSnString.replaceAll("\"", ""));
										SANDBUtil.addTechSupportInfoRow(raidSanObject, ctlrDeviceId, "Not Available", "Not Available", "Not Available",
												"Not Available", "Not Available");
									} catch (Exception ex) {
										out.warning("Exception while modelling Controller Product props " + ex.getMessage());
										out.throwing("HPEVASMIModeller", "modelData", ex);
										out.throwing(ex);
									}
									int ctlrSeverity = HPEVASMIUtil.getSeverityFromOperStatus(ctlrOperationalStatus);
									if (ctlrSeverity != 5) {// if not clear state
										String ctlrEventMessage = "Controller Operational Status : " + ctlrOperationalStatus;
										HashMap<String, String> eventProps = new HashMap<String, String>();
										eventProps.put("category", "RAID");
										eventProps.put("severity", String.valueOf(ctlrSeverity));
										eventProps.put("sourceMoName", raidMO.getName());
										eventProps.put("moName", raidControllerMO.getName());
										eventProps.put("eventMsg", ctlrEventMessage);
										eventProps.put("sourceDisplayName", raidMO.getDisplayName());
										// Controller and port events add status DOWN only when
										// availabilityState reports false. Otherwise the status
										// key is left out, unlike the array event, which always
										// sets UP or DOWN.
										if (!HPEVASMIUtil.availabilityState(ctlrOperationalStatus)) {
											eventProps.put("status", "DOWN");
										}
										eventProps.put("componentName", "RaidController");
										generateEvent(eventProps);
									}
								} catch (Exception e) {
									out.warning("Exception while processing controller Instance " + e.getMessage());
									out.throwing(e);
									printDebug(client, "HPEVA_StorageProcessorCard");
								}
							}
						}
					} else {
						out.warning("No Instances available for : HPEVA_StorageProcessorCard");
					}

					// Controller Table Modelling Ends

					if (controllerPortInstList.isEmpty() || controllerPortInstList.size() == 0) {
						// FC port instances are enumerated once. An empty list only logs a
						// warning, and the loop below then runs zero times.
						controllerPortInstList = getInstanceListForObjectPath(client, "HPEVA_HostFCPort");
					}
					if (controllerPortInstList.isEmpty() || controllerPortInstList.size() <= 0) {
						out.warning("No Instances available for : HPEVA_HostFCPort");
					}
					// RaidControllerPort Table Modelling Begins
					try {
						// The whole port loop shares one try, so an exception on one port ends
						// processing of the remaining ports for this array, while later arrays
						// still run.
						for (int ctlrportinstcount = 0; ctlrportinstcount < controllerPortInstList.size(); ctlrportinstcount++) {
							CIMInstance ctlrPortInst = (CIMInstance) controllerPortInstList.get(ctlrportinstcount);
							CIMProperty ctlrPortDeviceIdProp = ctlrPortInst.getProperty("DeviceID");
							out.fine("Port Device ID " + ctlrPortDeviceIdProp.getValue().toString());
							if (ctlrPortDeviceIdProp != null && ctlrPortDeviceIdProp.getValue() != null && !ctlrPortDeviceIdProp.getValue().isNull()) {
								String ctlrPortDeviceId = ctlrPortDeviceIdProp.getValue().toString();
								out.fine("ctlrPort Device Id " + ctlrPortDeviceId);
								if (ctlrPortDeviceId != null && !ctlrPortDeviceId.trim().equals("")) {
									CIMProperty currentCardSNProp = ctlrPortInst.getProperty("SystemName");
									out.fine("System Name for Port " + currentCardSNProp.getValue().toString());
									if (currentCardSNProp != null && currentCardSNProp.getValue() != null && !currentCardSNProp.getValue().isNull()) {
										// A port's SystemName is reduced to its controller serial
										// by stripping quotes and the array Name plus dot prefix,
										// so A.SN1 for array A gives SN1.
										String parentCtlrSN = currentCardSNProp.getValue().toString().replaceAll("\"", "")
												.replaceAll(systemNameValue.replaceAll("\"", "") + ".", "");
										out.fine("Parent Ctlr SN " + parentCtlrSN);
										// The serial is requoted before the lookup, so only ports
										// whose controller was modelled for this array above are
										// processed.
										if (parentCtlrSN != null && controllerList.contains("\"" + parentCtlrSN + "\"")) {
											// The full port list is filtered by this port's
											// DeviceID, and only the first match is used.
											ArrayList fcPortInfoPropsList = HPEVASMIUtil.getStringValuePropsList(controllerPortInstList,
													new String[] { "DeviceID" }, new String[] { ctlrPortDeviceId }, new String[] {
															"Speed", "PortType", "PermanentAddress",
															"OperationalStatus", "NetworkAddress",
															"ElementName", "PortNumber", "Name" });

											out.fine("Fc Port Info Props List " + fcPortInfoPropsList);

											if (fcPortInfoPropsList != null && fcPortInfoPropsList.size() >= 1) {
												Properties fcPortInfoProps = (Properties) fcPortInfoPropsList.get(0);

												if (fcPortInfoProps != null && fcPortInfoProps.size() >= 1) {
													String portSpeedBits = HPEVASMIUtil.getStringValue(fcPortInfoProps, "Speed", "0");
													long portSpeedInLong = new Long(portSpeedBits);
													// Speed is divided by 2^30 and rounded with
													// Math.rint. 4294967296 gives 4.0, and 4000000000
													// (about 3.73) also gives 4.0.
													double portSpeedInDouble = portSpeedInLong / 1073741824.0;
													double portSpeedInGbs = Math.rint(portSpeedInDouble);
													String portSpeedUnit = "Gb/s";

													String portType = HPEVASMIUtil.getPortType(HPEVASMIUtil.getStringValue(fcPortInfoProps,
															"PortType", "0"));

													String portwwn = HPEVASMIUtil.getStringValue(fcPortInfoProps, "PermanentAddress", "-");
													String fcId = HPEVASMIUtil.getStringValue(fcPortInfoProps, "NetworkAddress", "-");
													String formattedportwwn = HPEVASMIUtil.getFormattedWwnString(portwwn.replaceAll("-", ""));
													String ctlrPortOperStatusIndex = HPEVASMIUtil.getStringValue(fcPortInfoProps,
															"OperationalStatus", "0");

													String ctlrPortOperationalStatus = HPEVASMIUtil.getOperStatus(ctlrPortOperStatusIndex);
													String ctlrPortName = HPEVASMIUtil.getStringValue(fcPortInfoProps, "Name",
															ctlrPortDeviceId);
													String ctlrPortEltName = HPEVASMIUtil.getStringValue(fcPortInfoProps,
															"ElementName", ctlrPortDeviceId);
													// The parent controller name comes from the map
													// filled in the controller section, keyed by the
													// quoted serial.
													String parentCtlrName = ctlrDeviceIdProps.getProperty("\"" + parentCtlrSN + "\"");
													String portNumber = HPEVASMIUtil.getStringValue(fcPortInfoProps, "PortNumber", "0");

													moObjProps = new Properties();
													moObjProps.put("name", ctlrPortName);
													moObjProps.put("displayName", ctlrPortEltName);
													moObjProps.put("parentKey", arrayName);
													moObjProps.put("type", "RAIDControllerPort");
													ManagedObject raidControllerPortMO = SANUtil.createMO(moObjProps);

													long portDiscoveredTime = System.currentTimeMillis();
													long portDeviceId = SANDBUtil.addSanManagedObjectRow(raidSanObject, ctlrPortName, "NULL", "Not Available",
															portDiscoveredTime + "");

													// The controller's device id is looked up by MO name
													// through SANDBUtil rather than carried over from
													// the controller section.
													long ctlrDeviceId = SANDBUtil.getDeviceIdFromMOName(parentCtlrName);
													Hashtable ctlrPortKeyColumn = new Hashtable();
													ctlrPortKeyColumn.put("DEVICE_ID", ctlrDeviceId);
													// NO_OF_PORTS on the parent controller row is set to
													// this port's one-based position in the full port
													// list. After the loop, each controller holds the
													// position of its last matched port.
													SANDBUtil.updateCellValueBasedOnDeviceId(raidSanObject, ctlrPortKeyColumn, "RaidController",
															"NO_OF_PORTS", new Integer(ctlrportinstcount + 1));
													// These rows tie the port to its controller and add
													// port, FC info and FC port details. Speed is passed
													// as text such as 4.0, with unit Gb/s.
													SANDBUtil.addRaidControllerPortRow(raidSanObject, ctlrDeviceId, portDeviceId);
													SANDBUtil.addPortRow(raidSanObject, portDeviceId, portNumber + "", ctlrPortOperationalStatus,
															portSpeedInGbs + "", portSpeedUnit);
													SANDBUtil.addFcInfoRow(raidSanObject, portDeviceId, formattedportwwn, ctlrPortName, arrayName
															, "Storage System");
													SANDBUtil.addFcPortRow(raidSanObject, portDeviceId, fcId, portType);

													// Port severity follows the same rule as the array
													// and controllers: 5 counts as clear and raises
													// nothing.
													int ctlrPortSeverity = HPEVASMIUtil.getSeverityFromOperStatus(ctlrPortOperationalStatus);
													if (ctlrPortSeverity != 5) {// if not clear state
														String ctlrPortSource = ctlrPortName;
														String ctlrPortEventMessage = "Controller Port Operational Status : " + ctlrPortOperationalStatus;

														HashMap<String, String> eventProps = new HashMap<String, String>();
														eventProps.put("category", "RAID");
														eventProps.put("severity", String.valueOf(ctlrPortSeverity));
														eventProps.put("sourceMoName", raidMO.getName());
														eventProps.put("moName", raidControllerPortMO.getName());
														eventProps.put("eventMsg", ctlrPortEventMessage);
														eventProps.put("sourceDisplayName", raidMO.getDisplayName());
														if (!HPEVASMIUtil.availabilityState(ctlrPortOperationalStatus)) {
															eventProps.put("status", "DOWN");
														}
														eventProps.put("componentName", "RaidControllerPort");

														generateEvent(eventProps);
													}

												}
											}
										}
									} else {
										out.warning("Parent Controller Name  Null or different ");
									}
								} else {
									out.warning("Controller Port DeviceId NULL ");

								}
							}
						}
					} catch (Exception e) {
						out.warning("Exception while processing controller Instance " + e.getMessage());
						out.throwing(e);
						printDebug(client, "HPEVA_FCPort");
					}

					// RaidControllerPort Table Modelling Ends

					out.finest("HPEVASMIModeller::Total Info about the Storage System retrieved" + arrayName
							+ "and corresponding tables populated");

					// Clears the parent reference set on the caller's properties before the next
					// array or the final persist.
					moProps.setProperty("parentMObj", "");

					try {
						// The LUN-to-host map is stored against this array's object path, with
						// Caption passed as the property name. A failure here is logged and does
						// not stop the other arrays.
						SMIArrayHostMapper arrayHostMapper = new SMIArrayHostMapper(client);
						arrayHostMapper.storeLunToHostMap(raidSanObject, arrayInst.getObjectPath(), raidDeviceId, "Caption");
					} catch (Exception e) {
						out.warning("[HPEVASMIModeller.modelData] Exception while fetching the Lun to Host Map || Message :" + e.getMessage());
						out.throwing(e);
					}

				}
				// Rows for all arrays processed in this call are persisted at once, and sendData
				// then receives the same DataObject.
				DataAccess.add(raidSanObject);
				MonitorNotifier.sendData(raidSanObject, 376, 0, 2);
				return true;
			} else {
				// Returning false here leaves errorMessage unchanged.
				out.warning("No Instances available for : HPEVA_StorageSystem : Modelling Terminated");
				return false;
			}

		} catch (Exception exp) {
			// Any exception that escapes the per-section catches lands here, including a
			// connection failure. The run returns false, and the rows collected so far are not
			// added.
			out.warning("Exception in getting instances from CIMClient :" + exp);
			out.throwing(exp);
			if (client != null) {
				// One more enumeration is attempted on the same client before the finally block
				// closes it.
				printDebug(client, "CIM_ManagedElement");
			}
			return false;
		} finally {
			// Closing is attempted after both success and failure, and any error from close is
			// ignored.
			if (client != null) {
				try {
					client.close();
				} catch (Exception e) {
				}
			}
			out.fine("Closing Client");
		}
	}

	/**
	 * Logs the properties of the first instance of the given class.
	 */
	private void printOutput(CIMClient client, String objectPath) {
		try {
			// Logs every property name and value of the first instance that can be read, then
			// returns. If reading an instance throws, the loop moves on to the next one.
			Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath), true, false);

			if (en != null) {
				while (en.hasMoreElements()) {
					CIMInstance cl = (CIMInstance) en.nextElement();
					try {
						Vector cimPropVec = cl.getProperties();
						for (int i = 0; i < cimPropVec.size(); i++) {
							CIMProperty prop = (CIMProperty) (cimPropVec.elementAt(i));
							out.fine("" + prop.getName().toString() + " " + "\t" + " ");
							if (prop.getValue() == null || prop.getValue().isNull()) {
								out.fine("Value: -NULL-");
							} else {
								out.fine(prop.getValue().toString());
							}
						}
						return;
					} catch (Exception ex) {
						out.warning("Exception while logging a class instance's output : " + ex);
					}
				}
			} else {
				out.warning("Print Output : NO Classes/Instances for " + objectPath);
			}
		} catch (Exception e) {
			out.warning("Exception while logging the output " + e.getMessage());
			// The class and method names logged here are fixed strings and differ from this class
			// and method.
			out.throwing("HPEVAArrayDiscovery", "discover", e);
		}
	}

	/**
	 * Returns all instances of the given class, or an empty list on failure.
	 */
	private ArrayList getInstanceListForObjectPath(CIMClient client, String objectPath) {
		// The list is created before the request, so callers get an empty list rather than null on
		// failure. Instances collected before a failure partway through the enumeration are kept
		// and returned.
		ArrayList instanceList = new ArrayList();
		try {
			Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath), true, false);
			while (en.hasMoreElements()) {
				instanceList.add(en.nextElement());
			}
			out.fine("INSTANCE LIST FOR " + objectPath + " : " + instanceList);
		} catch (Exception e) {
			out.warning("Exception while enumerating and populating ArrayList " + e.getMessage());
			out.throwing("HPEVASMIModeller", "modelData", e);
		}
		return instanceList;
	}

	/**
	 * Enumerates the class into a local list that is discarded on return. The only output is a
	 * warning when the enumeration fails.
	 */
	private void printDebug(CIMClient client, String objectPath) {
		ArrayList instanceList = new ArrayList();
		try {
			Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath), true, false);
			while (en.hasMoreElements()) {
				instanceList.add(en.nextElement());
			}
		} catch (Exception e) {
			out.warning("Exception while enumerating and populating ArrayList " + e.getMessage());
			out.throwing("HPEVASMIModeller", "modelData", e);
		}
	}

	private String getWebAccessInfo(CIMClient client) {
		// Uses only the first HPEVA_WebAccessPoint instance, with no filter by array. An empty
		// list or a null AccessInfo value yields an empty string.
		ArrayList webAccessInfo = getInstanceListForObjectPath(client, "HPEVA_WebAccessPoint");
		String url = "";
		if (!webAccessInfo.isEmpty() || webAccessInfo.size() > 0) {

			try {
				CIMInstance cimIns = (CIMInstance) webAccessInfo.get(0);
				CIMProperty accInfo = cimIns.getProperty("AccessInfo");
				// An exception while reading the property is logged, and the empty string is
				// returned.
				url = (accInfo != null && !accInfo.getValue().isNull()) ? accInfo.getValue().toString() : "";

			} catch (Exception e) {
				out.throwing(e);
			}

		}

		return url;
	}
	
	@Override
	public String getErrorMessage() {
		// Returns the license message key after a disk limit stop, or an empty string if none has
		// occurred on this instance.
		return errorMessage;
	}
}
