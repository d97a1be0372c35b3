/*
 * Models HP tape libraries found through a CIM/WBEM server. It connects with the SMI settings in
 * the device properties and enumerates HPTL_StorageLibrary instances. For each library not yet
 * managed, it creates a managed object and database rows for product, support, changers, drives,
 * chassis, media locations, interface managers and FC ports. Component instance lists are fetched
 * on first need and reused for later libraries. Rows for every library collect in one DataObject,
 * which is added and sent once at the end, or from the catch if an exception escapes. Components
 * whose status maps to a severity other than 5 raise events.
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
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.HPTLSMIUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.SMITLUtil;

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
 * Runs one modelling pass per modelData call. Beyond the static logger and errorMessage it holds
 * no fields, so all working state lives in that call's local variables. Events go out through
 * generateEvent, which this class does not declare.
 */
public class HPTLDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

	private String errorMessage = "";
	/**
	 * One logger is shared by every instance, since the field is static.
	 */
	static SANLogger out = new SANLogger(HPTLDataModeller.class.getName());

	/**
	 * Returns false when the SMI model properties are missing, when the server lists no
	 * HPTL_StorageLibrary instance, or when an exception escapes the library loop. Otherwise it
	 * returns true, even if every library was skipped. While each library is processed, it writes
	 * parentMObj into the caller's moProps.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {

		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		String modelId = moProps.getProperty("modelId");
		String smiServerIP = moProps.getProperty("smiServerIP");

		// The model key is fixed, so getModelSmiProps below always looks up the same entry
		// whatever device is modelled.
		String smiModelName = "hptl";
		String smiUserName = moProps.getProperty("smiusername");
		String smiPassword = moProps.getProperty("smipassword");
		String namespace = moProps.getProperty("namespace");
		String port = moProps.getProperty("port");
		String ssl = moProps.getProperty("ssl");

		// Declared outside the try so that finally can close the connection on every exit path,
		// including the early returns.
		CIMClient client = null;
		// source ends up holding the current library's MO name and becomes parentKey for each
		// drive MO. It is overwritten for every library.
		String source = "";
		String libModel = "";
		String libSlNo = "";
		String robotSlNo = "";
		String libKey = "";
		// Written in the tape drive section and later stored as NO_OF_DRIVES for the library being
		// processed.
		int totalDrives = 0;
		DataObject hptlObject = null;
		// Set only after the normal DataAccess.add succeeds, so the catch block does not add the
		// same rows a second time.
		boolean rowsAdded = false;

		try {

			// One DataObject collects the rows for all libraries, so database writes are deferred
			// until the loop ends.
			hptlObject = DataAccess.constructDataObject();

			// The ssl value must be present. Only "Disabled", in any letter case, selects http,
			// and every other value keeps https. If ssl is null, the call throws and the outer
			// catch returns false.
			String protocol = "https";
			if (ssl.equalsIgnoreCase("Disabled")) {
				protocol = "http";
			}

			String uri = protocol + "://" + smiServerIP + ":" + port + "/" + namespace;
			CIMNameSpace ns = new CIMNameSpace(uri);

			out.info("CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- "
					+ ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
			out.info("CIMNameSpace : " + ns);

			UserPrincipal principal = new UserPrincipal(smiUserName);
			PasswordCredential credential = new PasswordCredential(smiPassword);
			client = new CIMClient(ns, principal, credential);

			// A null result ends modelling before any row is built. Because the return is inside
			// the try, finally still closes the client.
			Properties smiProps = SMITLUtil.getModelSmiProps(smiModelName);

			if (smiProps == null) {
				out.warning("SMI Props Not available for smiModelName " + smiModelName);
				return false;
			}

			// These lists start empty and are filled from the server the first time a section
			// needs them. Later libraries reuse the same instances, so each CIM class is normally
			// queried once per call. A list that comes back empty is fetched again for the next
			// library.
			ArrayList productInst = new ArrayList();
			ArrayList mediaTrackInputInst = new ArrayList();
			ArrayList tapeDriveInst = new ArrayList();
			ArrayList tapeDrivePackInst = new ArrayList();
			ArrayList tapeLibInst = new ArrayList();
			ArrayList diskDrivePackInst = new ArrayList();
			ArrayList tapeDrivePhyInst = new ArrayList();
			ArrayList changerDevInst = new ArrayList();
			ArrayList protocolIfaceInst = new ArrayList();
			ArrayList changerDevPhyInst = new ArrayList();
			ArrayList chassisInst = new ArrayList();
			ArrayList compachirArchitectureInst = new ArrayList();
			ArrayList portInst = new ArrayList();
			ArrayList libLockInst = new ArrayList();
			ArrayList removStorInst = new ArrayList();
			ArrayList mgrInst = new ArrayList();
			ArrayList mediaLcnInst = new ArrayList();
			ArrayList portPropsInst = new ArrayList();

			Enumeration en = client.enumerateInstances(new CIMObjectPath("HPTL_StorageLibrary"), true, false);

			// With no library instances there is nothing to model, so the method returns before
			// any DataObject is added.
			if ((en == null) || (!en.hasMoreElements())) {

				out.warning(
						"No Instances available for : HPTL_StorageLibrary. either NULL/EMPTY. Modelling terminated for device "
								+ ipAddress);
				return false;
			}

			out.info("Instances available for HPTL_StorageLibrary ");

			// Each library is handled on its own. A library skipped with continue contributes no
			// MO and no rows, and the loop moves on to the next library.
			while (en.hasMoreElements()) {

				CIMInstance tlInstance = (CIMInstance) en.nextElement();
				out.info("Tape Library Instance " + tlInstance);

				CIMProperty tlEltNameProp = tlInstance.getProperty("ElementName");
				String tlEltName = null;

				if (tlEltNameProp != null && !tlEltNameProp.getValue().isNull()) {

					String tempEltName = (tlEltNameProp.getValue()).toString();
					// The first value is lowercased so that the existence check and the MO name
					// agree in case. For example, "LIB_A" becomes "lib_a" both when it is looked
					// up and when it is created.
					tlEltName = SMITLUtil.getFirstValueStr(tempEltName).toLowerCase();
					source = tlEltName;
					out.info("TL ElementName " + tlEltName);

					// Libraries that already have a managed object are skipped whole. A rerun
					// therefore adds nothing for them and raises no events for them.
					if (topoApi.isManagedObjectPresent(tlEltName)) {

						out.warning("ManagedObject for this TapeLibrary :: " + tlEltName
								+ " already available. So terminating this process and continuing from next tape library");
						continue;
					}

					// These properties describe the library MO itself. The library is marked as a
					// container, so the drive MOs created later can name it as their parent.
					Properties moObjProps = new Properties();
					moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
					moObjProps.put("name", tlEltName);
					moObjProps.put("displayName", tlEltName);
					moObjProps.put("type", moProps.getProperty("type"));
					moObjProps.put("category", "TapeLibrary");
					moObjProps.put("isContainer", "true");
					moObjProps.put("modelId", modelId);
					moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
					moObjProps.put("ipAddress", ipAddress);

					// The CIM Name value is the key that joins every component class back to this
					// library, so a library without it is skipped before any MO is created.
					CIMProperty nameProp = tlInstance.getProperty("Name");
					String tlName = null;

					if (nameProp != null && !nameProp.getValue().isNull()) {
						tlName = (nameProp.getValue()).toString();
						out.info("systemNameValue : " + tlName);
						moObjProps.put("systemNameKey", tlName);
						moObjProps.put("isSNMP", false);
					} else {
						out.warning("Name is NULL . Modelling Terminated");
						continue;
					}

					// Once the MO exists, the rest of this library's work runs inside separate try
					// blocks. An error in one section does not undo the MO or stop the sections
					// after it.
					ManagedObject tlMO = SANUtil.createMO(moObjProps);
					source = tlMO.getName();
					// The caller's moProps is changed here and cleared again at the end of this
					// library's block. Anything reading it in between sees the current library's
					// MO name.
					moProps.setProperty("parentMObj", tlMO.getName());

					// TAPE LIBRARY TABLE

					long libraryDiscoveredtime = System.currentTimeMillis();
					// The returned id is the foreign key for every later row of this library:
					// product, support, changers, drives, chassis, locations, managers and ports.
					long tlDeviceId = SANDBUtil.addSanManagedObjectRow(hptlObject, tlEltName, "NULL", "Not Available",
							libraryDiscoveredtime + "");

					FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
					Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
					// Links the new device id to the credential named in moProps, so later SMI
					// polling of this library can find its credentials.
					DiscoveryUtil.getInstance().addToStorageSMICredentialMap(tlDeviceId, credentialID);

					// The default "2" is used when the instance has no OperationalStatus value, so
					// a missing status is mapped like the index "2".
					String operStatusIdx = "2";
					CIMProperty operStatusProp = tlInstance.getProperty("OperationalStatus");
					if (operStatusProp != null && operStatusProp.getValue() != null
							&& !operStatusProp.getValue().isNull()) {
						operStatusIdx = (operStatusProp.getValue()).toString();
					}
					out.fine("TL OperationalStatus Index " + operStatusIdx);

					String tlOperationalStatus = SMITLUtil.getOperStatus(operStatusIdx);
					int severity = SMITLUtil.getSeverityFromOperStatus(tlOperationalStatus);

					// Only a severity other than 5 raises an event. Severity 1 is reported as
					// DOWN, and every other non-5 severity as UP.
					if (severity != 5) {
						// Alarms handling goes here...
						String evtMsg = "Operational Status ::: " + tlOperationalStatus;
						HashMap<String, String> eventProps = new HashMap<String, String>();
						eventProps.put("category", "TapeLibrary");
						eventProps.put("severity", String.valueOf(severity));
						eventProps.put("sourceMoName", tlMO.getName());
						eventProps.put("moName", tlMO.getName());
						eventProps.put("eventMsg", evtMsg);
						eventProps.put("sourceDisplayName", tlMO.getDisplayName());
						if (severity == 1) {
							eventProps.put("status", "DOWN");
						} else {
							eventProps.put("status", "UP");
						}
						eventProps.put("componentName", "TapeLibrary");
						generateEvent(eventProps);
					}

					// Product, support, app interface and tape library rows share one try. A
					// failure in the product lookup stops the rows after it, but the changer and
					// drive sections still run.
					try {

						// PRODUCT & TECH SUP TABLE

						CIMProperty ownerNameProp = tlInstance.getProperty("PrimaryOwnerName");
						CIMProperty contactProp = tlInstance.getProperty("PrimaryOwnerContact");
						CIMProperty descrProp = tlInstance.getProperty("Description");

						String ownerName = SMITLUtil.getString(ownerNameProp, "NotAvailable");
						String contact = SMITLUtil.getString(contactProp, "NotAvailable");
						String descr = SMITLUtil.getString(descrProp, "Tape Library");

						// The null check guards only this section. Once filled, the list is reused
						// unchanged for every later library in this call.
						if ((productInst != null) && (productInst.isEmpty())) {
							productInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_Product");
						}
						// The instances are matched on Name equal to tlName and three properties
						// are requested. Only the first matching entry is used, and when nothing
						// matches, empty Properties make the defaults below apply.
						ArrayList productPropsList = SMIArrayUtil.getStringValuePropsList(productInst,
								new String[] { "Name" }, new String[] { tlName },
								new String[] { "Vendor", "Version", "IdentifyingNumber" });

						Properties productProps = new Properties();
						if (productPropsList != null && productPropsList.size() >= 1) {
							productProps = (Properties) productPropsList.get(0);
						}
						String vendor = SMIArrayUtil.getStringValue(productProps, "Vendor", "HP");
						String version = SMIArrayUtil.getStringValue(productProps, "Version", "NotAvailable");
						String manufacturer = "Hewlett-Packard";

						libModel = version;
						libSlNo = SMIArrayUtil.getStringValue(productProps, "IdentifyingNumber", "NotAvailable");
						out.fine("Product Props ::: " + productProps);
						out.fine("libModel and libSlNo ::: " + libModel + " :: " + libSlNo);
						// With Version "X" and IdentifyingNumber "123", the key becomes "X 123".
						// When both are missing, it becomes "NotAvailable NotAvailable".
						libKey = libModel + " " + libSlNo;

						SANDBUtil.addProductInfoRow(hptlObject, tlDeviceId, vendor, libModel, manufacturer, version,
								descr, libSlNo);
						SANDBUtil.addTechSupportInfoRow(hptlObject, tlDeviceId, ownerName, "Not Available",
								"Not Available", "Not Available", contact);

						SANDBUtil.addDeviceAppInterfaceRow(hptlObject, tlDeviceId, "1", "http://" + moName,
								"Launch Storage Management");

						// The library row starts with fixed values. Its drive count is written
						// afterwards by updateRowBasedOnDeviceId, once the drives have been
						// counted.
						SANDBUtil.addTapeLibraryRow(hptlObject, tlDeviceId, "SDLT,HP Ultrium", "0", "0", "0", "0",
								"SCSI/FC", tlOperationalStatus);
					} catch (Exception proEx) {

						out.warning("Exception while populating product & techSup .. " + proEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", proEx);

						// On failure, the instances of both classes are dumped to help diagnose
						// which data was unreadable.
						SMITLUtil.printDebug(client, "HPTL_Product");
						SMITLUtil.printDebug(client, "HPTL_PhysicalPackage");
					}

					// CHANGER DEVICE PROPERTIES

					try {

						if ((changerDevInst.isEmpty()) || (changerDevInst.size() == 0)) {
							changerDevInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_ChangerDevice");
						}

						if ((changerDevInst.isEmpty()) || (changerDevInst.size() <= 0)) {
							out.info("Changer Device Info NULLLLLL");
						} else {
							out.info("Changer Device details available");
							// Changers are matched on DeviceID equal to the library's Name,
							// whereas drives and ports are matched on SystemName.
							ArrayList changerPropsList = SMIArrayUtil
									.getStringValuePropsList(changerDevInst, new String[] { "DeviceID" },
											new String[] { tlName },
											new String[] { "SystemName", "DeviceID", "MediaFlipSupported",
													"ElementName", "OperationalStatus", "Caption", "Description",
													"Availability", "DeviceNumber" });

							if ((changerPropsList.isEmpty()) || changerPropsList.size() <= 0) {
								out.info("Changer Props NULLLLLL");
							} else {
								out.info("HPTL changerPropsList not NULLLLL : : ");

								for (int i = 0; i < changerPropsList.size(); i++) {
									// Each changer has its own try, so one bad entry is logged and
									// the loop goes on with the next changer.
									try {
										Properties changerProps = (Properties) changerPropsList.get(i);

										if ((changerProps != null) && (!changerProps.isEmpty())) {
											// The index counts positions in the matched list, so
											// it starts at 1. It keeps counting over entries that
											// were skipped as empty.
											int changerIdx = i + 1;
											out.info("HPTL changerProps not NULLLLL : : ");
											String changerName = SMIArrayUtil.getStringValue(changerProps, "SystemName",
													"NotAvailable");

											// Reassigned for every changer, so after the loop
											// robotSlNo holds the SystemName of the last changer
											// processed.
											robotSlNo = changerName;
											String changerId = SMIArrayUtil.getStringValue(changerProps, "DeviceID",
													"NotAvailable");
											String flipSupport = SMIArrayUtil.getStringValue(changerProps,
													"MediaFlipSupported", "false");
											String changerEltNameFet = SMIArrayUtil.getStringValue(changerProps,
													"ElementName", changerName);
											String statusIdx = SMIArrayUtil.getStringValue(changerProps,
													"OperationalStatus", "2");
											String changerOpStatus = SMIArrayUtil.getOperStatus(statusIdx);
											String caption = SMIArrayUtil.getStringValue(changerProps, "Caption",
													"Picker");
											String description = SMIArrayUtil.getStringValue(changerProps,
													"Description", "NotAvailable");
											String availTemp = SMIArrayUtil.getStringValue(changerProps, "Availability",
													"0");
											int availInt = SMITLUtil.convertStringToInt(availTemp, 1);
											String avail = SMITLUtil.getAvailability(availInt);
											String changerNoTemp = SMIArrayUtil.getStringValue(changerProps,
													"DeviceNumber", "NotAvailable");
											// i + 1 is passed as the default, so a changer without
											// a usable DeviceNumber is numbered by its position.
											// The third changer, for example, gets 3.
											int changerDevNo = SMITLUtil.convertStringToInt(changerNoTemp, i + 1);

											HPTLSMIUtil.addHPTLChangerDeviceRow(hptlObject, tlDeviceId, changerIdx,
													changerDevNo, changerId, changerName, flipSupport, changerEltNameFet,
													caption, description, avail, changerOpStatus);

											int changerSeverity = SMIArrayUtil
													.getSeverityFromOperStatus(changerOpStatus);

											if (changerSeverity != 5) {
												// Alarms handling goes here...
												String evtMsg = "Changer Operational Status ::: " + changerOpStatus;
												HashMap<String, String> eventProps = new HashMap<String, String>();
												eventProps.put("category", "TapeLibrary");
												eventProps.put("severity", String.valueOf(changerSeverity));
												eventProps.put("sourceMoName", tlMO.getName());
												// Changer events are raised against the changer's
												// SystemName as moName, while the source is still
												// the library MO.
												eventProps.put("moName", changerName);
												eventProps.put("eventMsg", evtMsg);
												eventProps.put("sourceDisplayName", tlMO.getDisplayName());
												if (changerSeverity == 1) {
													eventProps.put("status", "DOWN");
												} else {
													eventProps.put("status", "UP");
												}
												eventProps.put("componentName", "Component");
												generateEvent(eventProps);
											}
										}
									} catch (Exception addChEx) {

										out.warning(
												"Exception while populating chnagerDevice .. " + addChEx.getMessage());
										out.throwing("HPTLDataModeller", "modelData", addChEx);
									}
								}
								out.info("Changer Device Added Successfully");
							}
						}
					} catch (Exception changeEx) {

						out.warning("Exception while populating changerDevice .. " + changeEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", changeEx);

						SMITLUtil.printDebug(client, "HPTL_ChangerDevice");
					}
					// MEDIA ACCESS DEVICE(TAPEDRIVE) PROPERTIES
					try {

						if ((tapeDriveInst.isEmpty()) || (tapeDriveInst.size() == 0)) {
							tapeDriveInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_TapeDrive");
						}

						if ((tapeDriveInst.isEmpty()) || (tapeDriveInst.size() <= 0)) {
							out.info("No Instances available for TapeDrive");
						} else {
							out.info("Instances available for HPTL_TapeDrive");

							// Drives are matched on SystemName equal to the library's Name. The
							// size of the result becomes the drive count, including any entries
							// that later turn out empty.
							ArrayList tapeDrivePropsList = SMIArrayUtil.getStringValuePropsList(tapeDriveInst,
									new String[] { "SystemName" }, new String[] { tlName },
									new String[] { "SystemName", "DeviceID", "OperationalStatus", "NeedsCleaning",
											"MountCount", "ElementName", "DeviceNumber" });

							// These are declared outside the loop but reassigned for each drive
							// whose properties are present.
							double mntCount = 0;
							String needsCleaning = "";

							totalDrives = tapeDrivePropsList.size();

							if ((tapeDrivePropsList.isEmpty()) || tapeDrivePropsList.size() <= 0) {

								out.info("PropsList NULL/empty");
							} else {

								for (int i = 0; i < tapeDrivePropsList.size(); i++) {

									String driveName = "";
									String driveManf = "HP";
									String driveModel = "";
									String driveSlNo = "";
									String driveId = "";
									String driveOpStatus = "";
									String driveEltName = "";

									try {
										Properties diskDriveProps = (Properties) tapeDrivePropsList.get(i);

										if ((diskDriveProps != null) && (!diskDriveProps.isEmpty())) {
											driveId = SMIArrayUtil.getStringValue(diskDriveProps, "DeviceID",
													"NotAvailable");
											driveName = driveId;

											// Without an ElementName, the name is the drive id
											// followed directly by "Drive " and the position. For
											// example, driveId "DR1" at i = 1 gives "DR1Drive 2".
											driveEltName = SMIArrayUtil.getStringValue(diskDriveProps, "ElementName",
													driveName + "Drive " + (i + 1));
											String statusIdx = SMIArrayUtil.getStringValue(diskDriveProps,
													"OperationalStatus", "2");
											driveOpStatus = SMIArrayUtil.getOperStatus(statusIdx);
											String driveNo = SMIArrayUtil.getStringValue(diskDriveProps, "DeviceNumber",
													"NotAvailable");
											needsCleaning = SMIArrayUtil.getStringValue(diskDriveProps, "NeedsCleaning",
													"NotAvailable");
											String mntCountTemp = SMIArrayUtil.getStringValue(diskDriveProps,
													"MountCount", "0");
											// A MountCount that cannot be parsed is recorded as 0
											// rather than failing the drive.
											try {
												mntCount = Double.parseDouble(mntCountTemp);
											} catch (Exception mntCntEx) {
												mntCount = 0;
											}

											if ((tapeDrivePackInst.isEmpty()) || (tapeDrivePackInst.size() == 0)) {
												tapeDrivePackInst = SMITLUtil.getInstanceListForObjectPath(client,
														"HPTL_TapeDrivePhysicalPackage");
											}
											if ((tapeDrivePackInst.isEmpty()) || (tapeDrivePackInst.size() <= 0)) {
												out.warning(
														"No Info available for HPTL_TapeDrivePhysicalPackage");
											} else {
												// Drive packages are tagged as "<library name>----<drive id>"
												ArrayList drivePackList = SMIArrayUtil.getStringValuePropsList(
														tapeDrivePackInst, new String[] { "Tag" },
														new String[] { "\"" + tlName.replaceAll("\"", "").trim()
																+ "----" + driveId + "\"" },
														new String[] { "Tag", "ElementName", "Name", "Manufacturer",
																"Model", "SerialNumber", "Version", "PartNumber" });

												if ((drivePackList.isEmpty()) || (drivePackList.size() <= 0)) {
												} else {
													// Only the first matching package is read. If there
													// is no match, the drive keeps manufacturer "HP" and
													// empty model and serial values.
													Properties drivePackProps = (Properties) drivePackList.get(0);

													if ((drivePackProps != null)
															&& (!drivePackProps.isEmpty())) {
														@SuppressWarnings("unused")
														String tag = SMIArrayUtil.getStringValue(drivePackProps, "Tag",
																"NotAvailable");
														driveManf = SMIArrayUtil.getStringValue(drivePackProps,
																"Manufacturer", "NotAvailable");
														driveModel = SMIArrayUtil.getStringValue(drivePackProps,
																"Model", "NotAvailable");
														driveSlNo = SMIArrayUtil.getStringValue(drivePackProps,
																"SerialNumber", "NotAvailable");
														@SuppressWarnings("unused")
														String version = SMIArrayUtil.getStringValue(drivePackProps,
																"Version", "NotAvailable");
													}
												}
											}
										}
										// A new Properties object is used, so the drive MO does
										// not inherit the library's ipAddress or category. It is
										// tied to the library only through parentKey.
										moObjProps = new Properties();
										moObjProps.put("name", driveEltName);
										moObjProps.put("displayName", driveEltName);
										moObjProps.put("type", "LibraryTapeDrive");
										moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
										moObjProps.put("parentKey", source);
										ManagedObject libraryTapeDriveMO = SANUtil.createMO(moObjProps);

										out.fine(
												"Media Access Device(TapeDrive) MO Added :: Name ::" + driveEltName);

										// Each drive gets its own device row. That id links the
										// drive's tape drive, product and HPTL rows, and the
										// library join row also records the library's id.
										long driveDeviceId = SANDBUtil.addSanManagedObjectRow(hptlObject, driveEltName,
												"NULL", "Not Available", System.currentTimeMillis() + "");

										SANDBUtil.addTapeDriveRow(hptlObject, driveDeviceId, "NotAvailable",
												"Not Available", "Not Available", driveOpStatus);

										int driveIndex = (i + 1);
										out.info("VALUES ... DATA ACCESS driveDeviceId " + driveDeviceId
												+ " tlDeviceId " + tlDeviceId + " i " + i + " driveId " + driveId
												+ " driveIndex " + driveIndex);
										// The drive's position, starting at 1, is stored as a
										// string next to its CIM DeviceID.
										SANDBUtil.addLibraryTapeDriveRow(hptlObject, driveDeviceId, tlDeviceId,
												driveIndex + "", driveId);
										SANDBUtil.addProductInfoRow(hptlObject, driveDeviceId, "Not Available",
												driveModel, driveManf, "Not Available", "Library Drive", driveSlNo);

										HPTLSMIUtil.addHPTLTapeDriveRow(hptlObject, tlDeviceId, driveDeviceId,
												driveName, driveEltName, needsCleaning, mntCount);

										int tapeDriveSeverity = SMITLUtil.getSeverityFromOperStatus(driveOpStatus);
										if (tapeDriveSeverity != 5) {
											// Alarms handling goes here...
											String message = "TapeDrive Operational Status :" + driveOpStatus;
											HashMap<String, String> eventProps = new HashMap<String, String>();
											eventProps.put("category", "TapeLibrary");
											eventProps.put("severity", String.valueOf(tapeDriveSeverity));
											eventProps.put("sourceMoName", tlMO.getName());
											eventProps.put("moName", libraryTapeDriveMO.getName());
											eventProps.put("eventMsg", message);
											eventProps.put("sourceDisplayName", tlMO.getDisplayName());
											// Unlike the other components, a drive's DOWN status
											// comes from its status text rather than from severity
											// 1. Text containing "lost communication" or
											// "stopped", in any case, reports DOWN.
											if ((driveOpStatus.toLowerCase().indexOf("lost communication") != -1)
													|| (driveOpStatus.toLowerCase().indexOf("stopped") != -1)) {
												eventProps.put("status", "DOWN");
											} else {
												eventProps.put("status", "UP");
											}
											eventProps.put("componentName", "LibraryTapeDrive");
											generateEvent(eventProps);
										}
										out.fine("Successfully Populated TapeDrive Info , Name :: " + driveEltName);

									} catch (Exception driveAddEx) {

										out.warning("Exception while populating tapeDrive .. " + driveAddEx.getMessage());
										out.throwing("HPTLDataModeller", "modelData", driveAddEx);
									}
								}
							}
						}
					} catch (Exception tapeEx) {

						out.warning("Exception while populating tapeDrive .. " + tapeEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", tapeEx);

						SMITLUtil.printDebug(client, "HPTL_TapeDrive");
					}

					try {

						// The update is keyed by the library MO's id, and values carries the drive
						// count computed in the drive section.
						Hashtable key = new Hashtable();
						key.put("DEVICE_ID", tlMO.getMoID());
						Properties values = new Properties();
						out.info("HPTLDataModeller :: Total Drives : " + totalDrives);
						values.put("NO_OF_DRIVES", new Integer(totalDrives));

						SANDBUtil.updateRowBasedOnDeviceId(hptlObject, key, "TapeLibrary", values);
					} catch (Exception upEx) {

						out.warning("Exception while updating TapeLibrary table .. " + upEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", upEx);
					}

					try {

						// CHASSIS PROPERTIES

						if ((chassisInst == null) || (chassisInst.size() == 0)) {
							chassisInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_Chassis");
						}

						if ((chassisInst.isEmpty()) || chassisInst.size() <= 0) {
							out.warning("There is no instance available for HPTL_Chassis");
						} else {
							out.info("Infor available for HPTL_Chassis");
							ArrayList chassisList = SMIArrayUtil.getStringValuePropsList(chassisInst,
									new String[] { "Tag" }, new String[] { tlName },
									new String[] { "Tag", "LockPresent", "SecurityBreach", "ElementName", "IsLocked",
											"Manufacturer", "Model", "SerialNumber" });

							if ((chassisList != null) && chassisList.size() > 0) {

								Properties chassisProps = (Properties) chassisList.get(0);

								if ((chassisProps.isEmpty()) || (chassisProps == null)) {
								} else {
									String tag = SMIArrayUtil.getStringValue(chassisProps, "Tag", "NotAvailable");
									String lockPresent = SMIArrayUtil.getStringValue(chassisProps, "LockPresent",
											"false");
									String securityNum = SMIArrayUtil.getStringValue(chassisProps, "SecurityBreach",
											"2");
									// SecurityBreach falls back to "2" when absent. The integer is
									// then passed to getSecurityBreach for the stored text.
									int breachInt = SMITLUtil.convertStringToInt(securityNum, 0);
									String securityBreach = SMITLUtil.getSecurityBreach(breachInt);
									String chassisEltName = SMIArrayUtil.getStringValue(chassisProps, "ElementName",
											"NotAvailable");
									String isLocked = SMIArrayUtil.getStringValue(chassisProps, "IsLocked", "false");
									String manufac = SMIArrayUtil.getStringValue(chassisProps, "Manufacturer",
											"Hewlett-Packard");

									String chassisModel = SMIArrayUtil.getStringValue(chassisProps, "Model",
											"NotAvailable");
									String chassisSlNo = SMIArrayUtil.getStringValue(chassisProps, "SerialNumber",
											"NotAvailable");

									HPTLSMIUtil.addHPTLChassisRow(hptlObject, tlDeviceId, tag, lockPresent,
											securityBreach, chassisEltName, isLocked, manufac, chassisModel,
											chassisSlNo);
								}
							}
						}
					} catch (Exception tapeEx) {

						out.warning("Exception while populating PhysicalTape .. " + tapeEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", tapeEx);

						// This debug dump names HPTL_PhysicalTape, although the section queried
						// HPTL_Chassis.
						SMITLUtil.printDebug(client, "HPTL_PhysicalTape");
					}

					try {

						if ((mediaLcnInst == null) || (mediaLcnInst.size() == 0)) {
							mediaLcnInst = SMITLUtil.getInstanceListForObjectPath(client,
									"HPTL_StorageMediaLocation");
						}

						if ((mediaLcnInst.isEmpty()) || mediaLcnInst.size() <= 0) {

							out.warning("There is no instance available for HPTL_StorageMediaLocation");
						} else {
							out.info("Infor available for HPTL_StorageMediaLocation");

							// This uses the SMITLUtil overload with a trailing true. The Tag match
							// value has its quotes removed, unlike the chassis lookup above, which
							// uses tlName as is.
							ArrayList mediaLcnList = SMITLUtil.getStringValuePropsList(mediaLcnInst,
									new String[] { "Tag" }, new String[] { tlName.replaceAll("\"", "") },
									new String[] { "LocationType", "LocationCoordinates", "MediaTypesSupported",
											"MediaCapacity", "Model", "Manufacturer", "Tag" },
									true);

							for (int i = 0; i < mediaLcnList.size(); i++) {

								Properties mediaLcnProps = (Properties) mediaLcnList.get(i);

								if ((mediaLcnProps == null) || (mediaLcnProps.isEmpty())) {
								} else {
									// As with changers, the location index follows list position,
									// so skipped empty entries still use up a number.
									int lcnIdx = i + 1;
									String mediaLcnTag = SMIArrayUtil.getStringValue(mediaLcnProps, "Tag",
											"NotAvailable");
									String location = SMIArrayUtil.getStringValue(mediaLcnProps, "LocationType", "0");
									int locationInt = SMITLUtil.convertStringToInt(location, 0);
									String locationType = SMITLUtil.getLocationType(locationInt);
									String coord = SMIArrayUtil.getStringValue(mediaLcnProps, "LocationCoordinates",
											"NotAvailable");
									String typeTemp = SMIArrayUtil.getStringValue(mediaLcnProps, "MediaTypesSupported",
											"2");
									// The fallback passed here is 2, the same as the default
									// string, so a missing MediaTypesSupported value is mapped
									// like "2".
									int typeInt = SMITLUtil.convertStringToInt(typeTemp, 2);
									String mediaTypes = SMITLUtil.getMediaType(typeInt);
									String capacityTemp = SMIArrayUtil.getStringValue(mediaLcnProps, "MediaCapacity",
											"0");
									int mediaCapacity = SMITLUtil.convertStringToInt(capacityTemp, 0);
									String model = SMIArrayUtil.getStringValue(mediaLcnProps, "Model",
											"NotAvailable");
									String manufac = SMIArrayUtil.getStringValue(mediaLcnProps, "Manufacturer",
											"NotAvailable");

									HPTLSMIUtil.addHPTLStorageMediaLocationRow(hptlObject, tlDeviceId, lcnIdx,
											mediaLcnTag, locationType, coord, mediaTypes, mediaCapacity, model,
											manufac);
								}
							}
						}
					} catch (Exception mediaLcnEx) {

						out.warning("Exception while populating StorageMediaLocation .. " + mediaLcnEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", mediaLcnEx);

						SMITLUtil.printDebug(client, "HPTL_StorageMediaLocation");
					}

					try {

						if ((mgrInst == null) || (mgrInst.size() == 0)) {
							mgrInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_InterfaceManager");
						}

						if ((mgrInst.isEmpty()) || mgrInst.size() <= 0) {

							out.warning("There is no instance available for HPTL_InterfaceManager");
						} else {
							out.info("Infor available for HPTL_InterfaceManager");
							// Managers are matched on Name equal to the library's Name without its
							// quotes. Every match gets a row, and possibly an event.
							ArrayList mgrList = SMITLUtil.getStringValuePropsList(mgrInst, new String[] { "Name" },
									new String[] { tlName.replaceAll("\"", "") },
									new String[] { "Name", "OperationalStatus", "Dedicated", "PrimaryOwnerName",
											"PrimaryOwnerContact", "ElementName" },
									true);

							out.info("JDOE TESTING ::: ifaceMgr Lists " + mgrList + " tlName :: " + tlName);
							for (int i = 0; i < mgrList.size(); i++) {

								Properties mgrProps = (Properties) mgrList.get(i);

								if ((mgrProps == null) || (mgrProps.isEmpty())) {
								} else {
									String mgrName = SMIArrayUtil.getStringValue(mgrProps, "Name", "NotAvailable");
									String mgrEltName = SMIArrayUtil.getStringValue(mgrProps, "ElementName",
											"NotAvailable");
									String statusIdx = SMIArrayUtil.getStringValue(mgrProps, "OperationalStatus",
											"2");
									String mgrOpStatus = SMITLUtil.getOperStatus(statusIdx);
									String ownerName = SMIArrayUtil.getStringValue(mgrProps, "PrimaryOwnerName",
											"NotAvailable");
									String ownerContact = SMIArrayUtil.getStringValue(mgrProps, "PrimaryOwnerContact",
											"NotAvailable");

									HPTLSMIUtil.addHPTLInterfaceManagerRow(hptlObject, tlDeviceId, mgrName, mgrEltName,
											mgrOpStatus, ownerName, ownerContact);

									int mgrSeverity = SMITLUtil.getSeverityFromOperStatus(mgrOpStatus);
									if (mgrSeverity != 5) {
										// Alarms handling goes here...
										String evtMsg = "Interface Manager Operational Status ::: " + mgrOpStatus;
										HashMap<String, String> eventProps = new HashMap<String, String>();
										eventProps.put("category", "TapeLibrary");
										eventProps.put("severity", String.valueOf(mgrSeverity));
										eventProps.put("sourceMoName", tlMO.getName());
										// Manager events carry the manager's Name as moName, while
										// the source is still the library MO.
										eventProps.put("moName", mgrName);
										eventProps.put("eventMsg", evtMsg);
										eventProps.put("sourceDisplayName", tlMO.getDisplayName());
										if (mgrSeverity == 1) {
											eventProps.put("status", "DOWN");
										} else {
											eventProps.put("status", "UP");
										}
										eventProps.put("componentName", "Component");
										generateEvent(eventProps);
									}
								}
							}
						}
					} catch (Exception mgrEx) {

						out.warning("Exception while populating InterfaceManager .. " + mgrEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", mgrEx);

						SMITLUtil.printDebug(client, "HPTL_InterfaceManager");
					}

					try {

						if ((portInst == null) || (portInst.size() == 0)) {
							portInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_FCPort");
						}

						if ((portInst.isEmpty()) || portInst.size() <= 0) {

							out.warning("There is no instance available for HPTL_FCPort");
						} else {
							// Ports are matched on SystemName equal to the library's Name.
							// Fourteen properties are requested, but only some of them are stored.
							ArrayList portList = SMIArrayUtil.getStringValuePropsList(portInst,
									new String[] { "SystemName" }, new String[] { tlName },
									new String[] { "ElementName", "OperationalStatus", "PortType",
											"OtherNetworkPortType", "LinkTechnology", "OtherLinkTechnology",
											"PermanentAddress", "NetworkAddresses", "ActiveCOS", "ActiveFC4Types",
											"Speed", "UsageRestriction", "DeviceID", "SystemName" });

							if (portList == null || portList.size() <= 0) {

								out.warning("Ports List empty for HPTL_FCPort");
							} else {

								for (int portCnt = 0; portCnt < portList.size(); portCnt++) {

									Properties portProps = (Properties) portList.get(portCnt);

									if ((portProps == null) || (portProps.isEmpty())) {
									} else {
										String portUsage = SMIArrayUtil.getStringValue(portProps, "UsageRestriction",
												"0");
										int usageRest = Integer.parseInt(portUsage);

										// Only ports whose UsageRestriction is 2 get a row or an
										// event. All other ports are ignored.
										if (usageRest == 2) {

											// The index follows position in the full port list,
											// skipped ports included. If only the ports at
											// positions 0 and 2 qualify, they get indexes 1 and 3.
											int portIdx = portCnt + 1;
											String portEltName = SMIArrayUtil.getStringValue(portProps, "ElementName",
													"NotAvailable");
											String portName = SMIArrayUtil.getStringValue(portProps, "SystemName",
													"NotAvailable");
											String statusIdx = SMIArrayUtil.getStringValue(portProps,
													"OperationalStatus", "2");
											String portOpStatus = SMITLUtil.getOperStatus(statusIdx);
											String portTypeNum = SMIArrayUtil.getStringValue(portProps, "PortType",
													"0");
											String portType = HPTLSMIUtil.getFCPortType(portTypeNum);
											String portLinkNum = SMIArrayUtil.getStringValue(portProps, "LinkTechnology",
													"0");
											String portLinkTech = HPTLSMIUtil.getFCPortLinkTechnology(portLinkNum);
											String portAdd = SMIArrayUtil.getStringValue(portProps, "PermanentAddress",
													"--");
											String portWWN = SMITLUtil.getFormattedWWN(portAdd);
											String portFC4Num = SMIArrayUtil.getStringValue(portProps, "ActiveFC4Types",
													"NotAvailable");
											String portActiveFC = HPTLSMIUtil.getActiveFC4Type(portFC4Num);
											String portSpeed = SMIArrayUtil.getStringValue(portProps, "Speed", "0");
											double portSpeedInDouble = SMITLUtil.convertSpeedToGB(portSpeed);
											String speedUnit = "GB/s";
											// The converted speed is joined with the unit, so a
											// value of 4.0 is stored as "4.0 GB/s".
											String portSpeedStr = portSpeedInDouble + " " + speedUnit;
											String portDevId = SMIArrayUtil.getStringValue(portProps, "DeviceID",
													"NotAvailable");
											String portFcId = SMIArrayUtil.getStringValue(portProps, "NetworkAddresses",
													"--");

											HPTLSMIUtil.addHPTLFCPortRow(hptlObject, tlDeviceId, portIdx, portName,
													portEltName, portOpStatus, portType, portLinkTech, portWWN,
													portDevId, portFcId, portSpeedStr);

											int fcSeverity = SMITLUtil.getSeverityFromOperStatus(portOpStatus);
											if (fcSeverity != 5) {
												// Alarms handling goes here...
												String evtMsg = "FC Port Operational Status ::: " + portOpStatus;
												HashMap<String, String> eventProps = new HashMap<String, String>();
												eventProps.put("category", "TapeLibrary");
												eventProps.put("severity", String.valueOf(fcSeverity));
												eventProps.put("sourceMoName", tlMO.getName());
												eventProps.put("moName", portName);
												eventProps.put("eventMsg", evtMsg);
												eventProps.put("sourceDisplayName", tlMO.getDisplayName());
												if (fcSeverity == 1) {
													eventProps.put("status", "DOWN");
												} else {
													eventProps.put("status", "UP");
												}
												eventProps.put("componentName", "FCPort");
												generateEvent(eventProps);
											}
										}
									}
								}
							}
						}
					} catch (Exception portEx) {

						out.warning("Exception while populating FCPort .. " + portEx.getMessage());
						out.throwing("HPTLDataModeller", "modelData", portEx);

						SMITLUtil.printDebug(client, "HPTL_FCPort");
					}

					// Clears the parent set at the start of this library's block, so the next
					// library, or the caller, does not see a stale parent.
					moProps.setProperty("parentMObj", "");
				} else {
					out.warning("TL ElementName is null for device " + ipAddress + " Process Terminated..");
					continue;
				}
			}

			// Rows for all libraries go in as one DataAccess.add after the loop. If anything
			// escapes to the outer catch, the rows built so far are added there, so MOs created
			// earlier in the loop keep their rows.
			DataAccess.add(hptlObject);
			rowsAdded = true;
			MonitorNotifier.sendData(hptlObject, 376, 0, 2);

		} catch (Exception mainEx) {

			out.warning("Exception occured while Modelling " + mainEx.getMessage());

			// rowsAdded stops a second add when the failure came from sendData after the add had
			// already succeeded. Otherwise the partial rows are still stored, so the MOs created
			// earlier keep their data.
			if (hptlObject != null && !rowsAdded) {
				try {
					DataAccess.add(hptlObject);
					MonitorNotifier.sendData(hptlObject, 376, 0, 2);
				} catch (Exception addEx) {
					out.warning("Exception while adding rows .. " + addEx.getMessage());
				}
			}

			// The client is null if the failure happened before the connection object was built,
			// so the debug dump is attempted only when it exists.
			if (client != null) {
				SMITLUtil.printDebug(client, "CIM_ManagedElement");
			}
			out.throwing(mainEx);

			// A failure that escapes the loop returns false, even though some MOs and rows may
			// already have been created and saved.
			return false;

		} finally {

			// Close errors are ignored so that they cannot replace the method's result or an
			// exception already in flight.
			if (client != null) {

				try {
					client.close();
				} catch (Exception e) {
				}
			}
			out.fine("Closing Client");
		}
		// Also reached when every library was skipped. In that case the DataObject still goes
		// through the add and send.
		return true;
	}

	/**
	 * Returns the stored message, which starts as an empty string.
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

}
