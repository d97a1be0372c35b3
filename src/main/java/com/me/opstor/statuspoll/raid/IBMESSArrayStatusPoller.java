/*
 * Polls one storage array through a WBEM client and refreshes its status and inventory in a
 * DataObject that is then stored and sent on. test builds an empty DataObject, has
 * updateRaidStatus fill it, writes it with DataAccess.update and passes it to MonitorNotifier.
 * updateRaidStatus connects with the device's stored SMI settings and enumerates
 * IBMTSESS_StorageSystem. For each instance whose normalized name equals the managed object's
 * systemNameKey, it derives the array status and then walks disk drives, volumes, storage and
 * primordial pools, SCSI controllers and FC ports, in that order. Events are raised only on a
 * first reported severity or a change from the stored one, and toSystemNameKey gives array, volume
 * and controller system names one common form before they are compared.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.IBMESSArrayUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMICommonUtil;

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
 * Status tester for an array managed object; test is the entry point, and updateRaidStatus does
 * the work on a DataObject that the caller owns and persists.
 */
public class IBMESSArrayStatusPoller extends AbstractStorageStatusPoller implements UserTester {
	/**
	 * One logger shared by every instance and by the static helpers below.
	 */
	public static SANLogger out = new SANLogger(IBMESSArrayStatusPoller.class.getName());

	/**
	 * Returns -1 once the DataObject has been filled, updated and sent. If any step throws, the
	 * exception is logged and the object's current status is returned unchanged; this includes the
	 * credential lookup and SMI property check, which run outside updateRaidStatus's own try
	 * block. Errors inside the CIM polling are caught by updateRaidStatus itself, so a partly
	 * filled DataObject is still written and sent.
	 */
	public int test(ManagedObject mObj, TopoAPI topoAPI) {
		String moName = mObj.getName();
		out.finest("Status Poller called for " + moName);
		int severity = mObj.getStatus();

		try {
			Long deviceId = mObj.getMoID();
			// The DataObject starts empty and collects every row change made during the poll;
			// nothing is persisted until updateRaidStatus has returned.
			DataObject ibmessDO = DataAccess.constructDataObject();
			IBMESSArrayStatusPoller.updateRaidStatus(ibmessDO, deviceId, mObj, severity, topoAPI);
			DataAccess.update(ibmessDO);
			// The same DataObject that was just written locally is handed on, so both receive
			// identical changes.
			MonitorNotifier.sendData(ibmessDO, 376, 1, 2);
			return -1;
		} catch (Exception e) {
			IBMESSArrayStatusPoller.out.throwing("Exception while trying to perform status poll for " + mObj.getName(),
					e.getMessage(), e);
			IBMESSArrayStatusPoller.out.warning(
					"Exception while trying to perform status poll for" + mObj.getName() + e.getMessage());
			out.throwing(e);
			return severity;
		}
	}

	public static void updateRaidStatus(DataObject ibmessDO, Long deviceId, ManagedObject mObj, int severity,
			TopoAPI topoAPI) throws Exception {
		out.finest("SAN::::::Inside updateRaidStatus");
		// These three lists live for the whole call, so each CIM class they hold is fetched once
		// and reused for every matching array instance; a list that comes back empty is fetched
		// again at its next use.
		ArrayList diskdriveInstList = new ArrayList();
		ArrayList diskPhyPackageInstList = new ArrayList();
		ArrayList diskStorageExtentInstList = new ArrayList();

		String smiServerIP = null;
		String smiModelName = "ibmess";

		String moName = mObj.getName();
		Properties moProps = mObj.getProperties();

		Properties properties = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(deviceId);

		smiServerIP = properties.getProperty("smiServerIP");

		// When the stored settings hold no SMI server, the managed object's own IP address is used
		// as the WBEM host.
		if (smiServerIP == null) {
			smiServerIP = ((TopoObject) mObj).getIpAddress();
		}

		String smiUserName = properties.getProperty("smiusername");
		String smiPassword = properties.getProperty("smipassword");
		String namespace = properties.getProperty("namespace");
		String port = properties.getProperty("port");
		String ssl = properties.getProperty("ssl");
		// A missing ssl or port sends the poll through checkForSMIProps, and the whole poll ends
		// quietly when that returns false; with both present it is not called. This runs before
		// the try block, so any exception from it reaches test.
		if (ssl == null || port == null) {
			out.info("IBMESSArrayStatusPoller :: ssl & port is NULL. Calling checkForSMIProps");
			if (!SMICommonUtil.checkForSMIProps(moName, smiServerIP, smiUserName, smiPassword, namespace, moProps,
					"HPTL_StorageLibrary")) {
				return;
			}
		} else {
			out.info("IBMESSArrayStatusPoller :: ssl & port is available, not NULL");
		}
		CIMProperty ctlrSystemNameProp;
		String ctlrSystemName;
		CIMClient client = null;
		try {

			String protocol = "https";
			if ("Disabled".equalsIgnoreCase(ssl)) {
				protocol = "http";
			}

			String nameSpaceValue = protocol + "://" + smiServerIP + ":" + port + "/" + namespace;

			CIMNameSpace ns = new CIMNameSpace(nameSpaceValue);
			out.info("CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- "
					+ ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
			out.info("CIMNameSpace : " + ns);
			UserPrincipal princ = new UserPrincipal(smiUserName);
			PasswordCredential pc = new PasswordCredential(smiPassword);
			// The client opened here is closed in the finally block on every exit from the try,
			// including the early return when no model properties exist.
			client = new CIMClient(ns, princ, pc);
			// Model properties for the fixed model name ibmess are needed later by the volume and
			// pool updates; without them the poll stops before any enumeration.
			Properties smiProps = IBMESSArrayUtil.getModelSmiProps(smiModelName);

			if (smiProps == null) {
				out.warning("SMI Props not available for smiModelName : " + smiModelName);
				return;
			}
			CIMObjectPath path = new CIMObjectPath("IBMTSESS_StorageSystem");
			Enumeration en = client.enumerateInstances(path, true, false);
			if (en == null || !en.hasMoreElements()) {
				out.warning("No Instances available for : IBMTSESS_StorageSystem : Status Poll Not Done");
			} else {
				out.info("Instances Available for : IBMTSESS_StorageSystem");
				out.fine("Enumerating Instances for : IBMTSESS_StorageSystem  " + en);
				// Each array instance is handled on its own. One with a null Name, or whose key
				// differs from the managed object's systemNameKey, is skipped, so on a provider
				// that reports several arrays only the matching one updates this DataObject.
				while (en.hasMoreElements()) {
					int raidseverity;
					CIMInstance arrayInst = (CIMInstance) en.nextElement();
					CIMProperty systemNameProp = arrayInst.getProperty("Name");
					String systemNameValue = null;
					if (systemNameProp == null || systemNameProp.getValue().isNull()) {
						out.warning("Name Property NULL :: Status Poll Not Done");
						continue;
					}
					// The CIM Name is normalized with toSystemNameKey so that it can be compared
					// with the form stored in systemNameKey.
					systemNameValue = toSystemNameKey(systemNameProp.getValue().toString());
					String currentMOSystemName = moProps.getProperty("systemNameKey");
					if (!systemNameValue.equals(currentMOSystemName)) {
						out.warning("System Name does not match , Queried System Name " + currentMOSystemName
								+ " Poll called for " + systemNameValue);
						out.warning("Continue with the next array");
						continue;
					}
					out.fine("System Name Matches :: Status Poll Starts");
					String raidOperationalStatus;
					// A missing or null OperationalStatus falls back to index 2. The index is
					// mapped to a status text, and that text to the severity used for events.
					String raidOperStatusIndex = "2";
					CIMProperty operStatusProp = arrayInst.getProperty("OperationalStatus");
					if (operStatusProp != null && operStatusProp.getValue() != null && !operStatusProp.getValue().isNull()) {
						raidOperStatusIndex = operStatusProp.getValue().toString();
					}
					raidOperationalStatus = IBMESSArrayUtil.getOperStatus(raidOperStatusIndex);
					raidseverity = IBMESSArrayUtil.getSeverityFromOperStatus(raidOperationalStatus);
					String source = moName;
					String entity = source + "_Poll";
					// The previous severity is looked up with the array's MO name as source and
					// moName_Poll as entity.
					int oldSeverity = SANDBUtil.getOldSeverity(source, entity);
					// Raise an event only for a first non-clear status or a change since the last poll
					if (oldSeverity == -1 && raidseverity != 5 || oldSeverity != -1 && raidseverity != oldSeverity) {
						String eventMessage = "Operational Status :: " + raidOperationalStatus;
						HashMap<String, String> eventProps = new HashMap<>();
						eventProps.put("category", "RAID");
						eventProps.put("severity", String.valueOf(raidseverity));
						eventProps.put("sourceMoName", moName);
						eventProps.put("moName", moName);
						eventProps.put("eventMsg", eventMessage);
						eventProps.put("sourceDisplayName", mObj.getDisplayName());
						// Only severity 1 marks the event DOWN; every other severity is reported
						// UP.
						if (raidseverity == 1) {
							eventProps.put("status", "DOWN");
						} else {
							eventProps.put("status", "UP");
						}
						eventProps.put("componentName", "RAID");
						IBMESSArrayStatusPoller.generateEvent(eventProps);
					}
					// diskList collects one Properties row per drive for updateDiskDrives.
					// noOfDrives and raidTotalCapacity count only drives whose extent data was
					// found, so they can be smaller than diskList.
					ArrayList diskList = new ArrayList();
					int noOfDrives = 0;
					double raidTotalCapacity = 0.0;
					if (diskdriveInstList.isEmpty() || diskdriveInstList.size() == 0) {
						diskdriveInstList = SMICommonUtil.getInstanceListForObjectPath(client, "IBMTSESS_DiskDrive");
					}
					if (diskdriveInstList.isEmpty() || diskdriveInstList.size() <= 0) {
						out.warning("No Instances available for :: IBMESS_DiskDrive");
					} else {
						out.info("Instances Available for : IBMTSESS_DiskDrive");
						try {
							// Drives are requested for the normalized array key as SystemName,
							// keeping only the four listed properties per drive.
							ArrayList tmpDiskPropsList = IBMESSArrayUtil.getStringValuePropsList(diskdriveInstList,
									new String[]{"SystemName"}, new String[]{systemNameValue},
									new String[]{"Name", "DeviceID", "ElementName", "OperationalStatus"});
							for (int diskpropscount = 0; diskpropscount < tmpDiskPropsList.size(); ++diskpropscount) {
								// Each drive has its own try, so a failure on one drive is logged
								// and the rest are still processed; the outer try covers the
								// filtering and the database updates after the loop.
								try {
									Properties diskdriveBasicProps = (Properties) tmpDiskPropsList.get(diskpropscount);
									if (diskdriveBasicProps != null && !diskdriveBasicProps.isEmpty()) {
										// Double quotes are stripped because the name becomes part
										// of the disk MO name and display name. A row without Name
										// throws here, and the per-drive catch skips that drive.
										String diskdriveName = diskdriveBasicProps.getProperty("Name").replaceAll("\"",
												"");
										// The third argument of getStringValue is the fallback, so
										// DeviceID falls back to the drive name and the drive
										// status to index 2.
										String diskdriveDeviceId = IBMESSArrayUtil.getStringValue(diskdriveBasicProps,
												"DeviceID", diskdriveName);
										IBMESSArrayUtil
												.getStringValue(diskdriveBasicProps, "ElementName", diskdriveName)
												.replaceAll("\"", "");
										String diskdriveOperStatusIndex = IBMESSArrayUtil.getStringValue(
												diskdriveBasicProps, "OperationalStatus", "2");
										String diskdriveOperationalStatus = IBMESSArrayUtil
												.getOperStatus(diskdriveOperStatusIndex);
										// The extent list is fetched lazily inside the drive loop,
										// so it is not fetched when no drive row is usable.
										if (diskStorageExtentInstList.isEmpty() || diskStorageExtentInstList.size() == 0) {
											diskStorageExtentInstList = SMICommonUtil.getInstanceListForObjectPath(client,
													"IBMTSESS_StorageExtent");
										}
										String storagePoolId = "Not Available";
										double diskDriveSizeInGB = 0.0;
										if (diskStorageExtentInstList.isEmpty() || diskStorageExtentInstList.size() <= 0) {
											out.warning("No Instances available for :: IBMTSESS_StorageExtent");
										} else {
											out.info(" Instances Available for : IBMTSESS_StorageExtent");
											out.fine("Disk Drive Device Id " + diskdriveDeviceId);
											// The extent is matched on both SystemName and
											// DeviceID. The device id is passed wrapped in double
											// quotes, while the drive name was stripped of them
											// above, and only the first matching extent is read.
											ArrayList diskdriveExtentPropsList = IBMESSArrayUtil
													.getStringValuePropsList(diskStorageExtentInstList,
															new String[]{"SystemName", "DeviceID"},
															new String[]{systemNameValue, "\"" + diskdriveDeviceId + "\""},
															new String[]{"BlockSize", "NumberOfBlocks", "StoragePoolNumber"});
											out.fine("Disk Drive Extent Props List " + diskdriveExtentPropsList);
											if (diskdriveExtentPropsList != null && diskdriveExtentPropsList.size() >= 1) {
												Properties diskDriveProps = (Properties) diskdriveExtentPropsList.get(0);
												if (diskDriveProps != null && !diskDriveProps.isEmpty()) {
													storagePoolId = IBMESSArrayUtil.getStringValue(diskDriveProps,
															"StoragePoolNumber", "Not Available");
													String blockSize = IBMESSArrayUtil.getStringValue(diskDriveProps,
															"BlockSize", "0");
													// BlockSize and NumberOfBlocks default to 0, so a
													// missing value gives zero capacity. A non-numeric
													// value makes parseLong throw, and the per-drive
													// catch then drops the drive.
													long blockSizeinBytes = Long.parseLong(blockSize);
													String noOfBlocks = IBMESSArrayUtil.getStringValue(diskDriveProps,
															"NumberOfBlocks", "0");
													long numberOfBlocks = Long.parseLong(noOfBlocks);
													// Bytes are divided by 2^30 and truncated to two
													// decimals. Example: 585937500 blocks of 512 bytes
													// are 300000000000 bytes, that is 279.3967 GiB,
													// times 100 gives 27939.67, cast to 27939, stored as
													// 279.39.
													double diskSizeinBytes = numberOfBlocks * blockSizeinBytes;
													long diskDriveSizeInLong = (long) (diskSizeinBytes / 1.073741824E9 * 100.0);
													diskDriveSizeInGB = diskDriveSizeInLong / 100.0;
													// Only drives that reach this point add to the total
													// capacity and to the drive count.
													raidTotalCapacity += diskDriveSizeInGB;
													++noOfDrives;
												}
											}
										}
										// The package list is also fetched lazily and reused for
										// later drives and later arrays.
										if (diskPhyPackageInstList.isEmpty() || diskPhyPackageInstList.size() == 0) {
											diskPhyPackageInstList = SMICommonUtil.getInstanceListForObjectPath(client,
													"IBMTSESS_PhysicalPackage");
										}
										String diskdriveModel = "Not Available";
										if (diskPhyPackageInstList.isEmpty() || diskPhyPackageInstList.size() <= 0) {
											out.warning("No Instances available for :: IBMTSESS_PhysicalPackage");
										} else {
											out.info("Instances Available for : IBMTSESS_PhysicalPackage");
											// The physical package is matched by Name against the
											// quoted drive name, and only its Model is read;
											// without a match the model stays Not Available.
											ArrayList diskPhyPackPropsList = IBMESSArrayUtil.getStringValuePropsList(
													diskPhyPackageInstList, new String[]{"Name"},
													new String[]{"\"" + diskdriveName + "\""},
													new String[]{"Model"});
											if (diskPhyPackPropsList != null && diskPhyPackPropsList.size() >= 1) {
												Properties diskPhyPackProps = (Properties) diskPhyPackPropsList.get(0);
												if (diskPhyPackProps != null && !diskPhyPackProps.isEmpty()) {
													diskdriveModel = diskPhyPackProps.getProperty("Model");
												}
											}
										}
										Properties diskProp = new Properties();
										out.info("[ HPMSAArrayModeller - modelData ] Disk Identifier = "
												+ diskdriveName);
										// Example: device id 42 and drive Disk1 give
										// 42_DISK_Disk1, parented to the array's MO name and to
										// PARENT_ID 42.
										String diskMOName = deviceId + "_DISK_" + diskdriveName;
										out.info("[ HPMSAArrayModeller - modelData ] Disk MO Name = " + diskMOName);
										diskProp.put("MO_PARENT_NAME", moName);
										diskProp.put("MO_NAME", diskMOName);
										diskProp.put("MO_DISPLAY_NAME", diskdriveName);
										diskProp.put("MO_TYPE", "DISK");
										diskProp.put("MO_IS_CONTAINER", "false");
										diskProp.put("MODEL", diskdriveModel);
										diskProp.put("PARENT_ID", deviceId);
										// Raw and configured capacity are both set to the same GB
										// figure, which is 0.0 when no extent matched.
										diskProp.put("RAW_CAPACITY", diskDriveSizeInGB);
										diskProp.put("CONFIGURED_CAPACITY", diskDriveSizeInGB);
										diskProp.put("ONLINE_STATE", diskdriveOperationalStatus);
										diskProp.put("ASSOCIATED_POOL", storagePoolId);
										diskList.add(diskProp);
									}
								} catch (Exception e) {
									out.warning("Exception while processing Disk Drive ::Message :" + e.getMessage());
									out.throwing("IBMESSArrayModeller", "modelData", e);
								}
							}
							// The disk rows are written after every drive has been tried, even
							// when the list is empty.
							SANDiskUtil.updateDiskDrives(ibmessDO, "24", deviceId, diskList);
							// The GB total is turned into TB, truncated to four decimals. Example:
							// 1117.56 GB / 1024 = 1.0913671875, times 10000 gives 10913.67, cast
							// to 10913, stored as 1.0913.
							long totalSizeInLong = (long) (raidTotalCapacity / 1024.0 * 10000.0);
							double totalSizeInTB = totalSizeInLong / 10000.0;
							out.info("Raid Total Capacity :: " + totalSizeInTB);
							out.info("Total No Of drives :: " + noOfDrives);
							// Both Raid cells are keyed by DEVICE_ID; NO_OF_DRIVES is stored as an
							// Integer, and SYSTEM_CAPACITY as text such as 1.0913 TB.
							Hashtable keyColumn = new Hashtable();
							keyColumn.put("DEVICE_ID", deviceId);
							SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "Raid", "NO_OF_DRIVES",
									new Integer(noOfDrives));
							SANDBUtil.updateCellValueBasedOnDeviceId(ibmessDO, keyColumn, "Raid", "SYSTEM_CAPACITY",
									totalSizeInTB + " TB");
						}catch (Exception diskdo) {
							out.warning("Exception while Adding Disk DO " + diskdo.getMessage());
							out.throwing("IBMESSArrayModeller", "modelData", diskdo);
						}
					}
					// Volumes are enumerated afresh for each matching array and are not cached
					// like the disk lists.
					path = new CIMObjectPath("IBMTSESS_Volume");
					Enumeration volumeen = client.enumerateInstances(path, true, false);
					CIMProperty volumeSystemNameProp = null;
					if (volumeen == null || !volumeen.hasMoreElements()) {
						out.warning("No Instances For :: IBMTSESS_Volume");
					} else {
						out.fine("Enumerating Instance For IBMTSESS_Volume " + volumeen);
					}
					ArrayList storageVolumeLatestList = new ArrayList();
					ArrayList storageVolumeInstList = new ArrayList();
					// A volume without ElementName or SystemName is skipped before any comparison.
					while (volumeen.hasMoreElements()) {
						CIMInstance volumeInst = (CIMInstance) volumeen.nextElement();
						CIMProperty volumeNameProp = volumeInst.getProperty("ElementName");
						if (volumeNameProp == null || volumeNameProp.getValue().isNull())
							continue;
						String volumeName = volumeNameProp.getValue().toString();
						volumeSystemNameProp = volumeInst.getProperty("SystemName");
						if (volumeSystemNameProp == null || volumeSystemNameProp.getValue().isNull())
							continue;
						String volumeSystemName = toSystemNameKey(volumeSystemNameProp.getValue().toString());
						// Volume SystemName is lower-cased and given the same probe suffix as the
						// array name above before it is compared.
						if (volumeSystemName.equals(systemNameValue)) {
							// Quote-stripped names and their CIM instances are added to two
							// parallel lists in the same order, and updateStorageVolume receives
							// both together.
							storageVolumeLatestList.add(volumeName.replaceAll("\"", ""));
							storageVolumeInstList.add(volumeInst);
						}
					}
					if (storageVolumeLatestList.isEmpty()) {
						out.warning("Storage Volume Array List Empty ");
					} else {
						// With no matching volume, the volume update is skipped entirely.
						IBMESSArrayUtil.updateStorageVolume(ibmessDO, client, smiProps, systemNameValue,
								storageVolumeLatestList, deviceId, storageVolumeInstList);
					}
					path = new CIMObjectPath("IBMTSESS_VolumeSpace");
					Enumeration storagepoolen = client.enumerateInstances(path, true, false);
					if (storagepoolen == null || !storagepoolen.hasMoreElements()) {
						out.warning("No Instances For :: IBMTSESS_VolumeSpace");
					} else {
						out.fine("Enumerating Instance For IBMTSESS_VolumeSpace " + storagepoolen);
					}
					ArrayList storagePoolLatestList = new ArrayList();
					ArrayList storagePoolInstList = new ArrayList();
					while (storagepoolen.hasMoreElements()) {
						CIMInstance storagePoolInst = (CIMInstance) storagepoolen.nextElement();
						CIMProperty storagePoolIdProp = storagePoolInst.getProperty("InstanceID");
						if (storagePoolIdProp == null || storagePoolIdProp.getValue().isNull())
							continue;
						// Quotes and backslashes are removed from the pool id, which is then
						// re-wrapped in quotes to look up its hosting system in the association
						// properties.
						String storagePoolId = storagePoolIdProp.getValue().toString().replaceAll("\"", "").replaceAll("\\\\", "");
						// The association is queried once per pool instance. The system name it
						// returns is compared directly with the normalized key, without passing
						// through toSystemNameKey.
						Properties storagePoolAssocProp = IBMESSArrayUtil.getStoragePoolAssoc(client, "IBMTSESS_HostedStoragePool");
						String storagePoolSystemName = storagePoolAssocProp.getProperty("\"" + storagePoolId + "\"");
						if (storagePoolSystemName == null || !storagePoolSystemName.equals(systemNameValue))
							continue;
						storagePoolLatestList.add(storagePoolId.replaceAll("\"", ""));
						storagePoolInstList.add(storagePoolInst);
					}
					// This only logs; the list is extended with primordial pools below before any
					// update happens.
					if (storagePoolLatestList.isEmpty()) {
						out.warning("Storage Pool List Empty ");
					}
					path = new CIMObjectPath("IBMTSESS_PrimordialStoragePool");
					Enumeration primordialpoolen = client.enumerateInstances(path, true, false);
					if (primordialpoolen == null || !primordialpoolen.hasMoreElements()) {
						out.warning("No Instances For :: IBMTSESS_PrimordialStoragePool");
					} else {
						out.fine("Enumerating Instance For IBMTSESS_PrimordialStoragePool " + primordialpoolen);
					}
					while (primordialpoolen.hasMoreElements()) {
						CIMInstance primordialPoolInst = (CIMInstance) primordialpoolen.nextElement();
						CIMProperty primordialPoolIdProp = primordialPoolInst.getProperty("InstanceID");
						if (primordialPoolIdProp == null || primordialPoolIdProp.getValue().isNull())
							continue;
						String primordialPoolId = primordialPoolIdProp.getValue().toString().replaceAll("\"", "").replaceAll("\\\\", "");
						Properties storagePoolAssocProp = IBMESSArrayUtil.getStoragePoolAssoc(client, "IBMTSESS_HostedPrimordialStoragePool");
						String primordialPoolSystemName = storagePoolAssocProp.getProperty(("\"" + primordialPoolId + "\""));
						if (primordialPoolSystemName == null || !primordialPoolSystemName.equals(systemNameValue))
							continue;
						// Primordial pools are appended to the same two lists as ordinary pools,
						// so updateStoragePool receives both kinds and is skipped only when
						// neither matched.
						storagePoolLatestList.add(primordialPoolId.replaceAll("\"", ""));
						storagePoolInstList.add(primordialPoolInst);
					}
					if (storagePoolLatestList.isEmpty()) {
						out.warning("Primordial Pool List Empty ");
					} else {
						IBMESSArrayUtil.updateStoragePool(ibmessDO, client, smiProps, systemNameValue,
								storagePoolLatestList, deviceId, storagePoolInstList);
					}
					path = new CIMObjectPath("IBMTSESS_SCSIProtocolController");
					Enumeration ctlren = client.enumerateInstances(path, true, false);
					if (ctlren == null || !ctlren.hasMoreElements()) {
						out.warning("No Instances found for Array Controller ");
					} else {
						out.fine("Instances for Controller found :: Proceeding with Status Poll " + ctlren);
					}
					// A controller counts only when its ElementName and SystemName are present and
					// its normalized SystemName equals the array key; a controller without
					// OperationalStatus is passed over silently.
					while (ctlren.hasMoreElements()) {
						CIMInstance ctlrInst = (CIMInstance) ctlren.nextElement();
						CIMProperty ctlrNameProp = ctlrInst.getProperty("ElementName");
						if (ctlrNameProp == null || ctlrNameProp.getValue().isNull())
							continue;
						String ctlrName = ctlrNameProp.getValue().toString().replaceAll("\"", "");
						out.fine("Controller Name " + ctlrName);
						ctlrSystemNameProp = ctlrInst.getProperty("SystemName");
						if (ctlrSystemNameProp == null || ctlrSystemNameProp.getValue().isNull())
							continue;
						ctlrSystemName = toSystemNameKey(ctlrSystemNameProp.getValue().toString());
						if (ctlrSystemName.equals(systemNameValue)) {
							CIMProperty ctlroperStatusProp = ctlrInst.getProperty("OperationalStatus");
							if (ctlroperStatusProp == null || ctlroperStatusProp.getValue() == null || ctlroperStatusProp.getValue().isNull()) {
								continue;
							}
							String ctlrOperStatusIndex = ctlroperStatusProp.getValue().toString();
							String ctlrOperationalStatus = IBMESSArrayUtil.getOperStatus(ctlrOperStatusIndex);
							// The controller MO name is the array MO name, an underscore and the
							// quote-stripped ElementName, passed through checkAndTrimMOName before
							// its device id is looked up. The severity lookup below uses the
							// untrimmed form as source.
							String ctlrMoName = moName + "_" + ctlrName;
							ctlrMoName = SANUtil.checkAndTrimMOName(ctlrMoName);
							Long ctlrDeviceID = SANDBUtil.getDeviceIdFromMOName(ctlrMoName);
							IBMESSArrayUtil.updateControllerStatus(ibmessDO, ctlrDeviceID, ctlrOperationalStatus);
							String ctlrSource = moName + "_" + ctlrName;
							String ctlrEntity = ctlrSource + "_Poll";
							int ctlrOldSeverity = SANDBUtil.getOldSeverity(ctlrSource, ctlrEntity);
							int ctlrCurSeverity = IBMESSArrayUtil.getSeverityFromOperStatus(ctlrOperationalStatus);
							// An event goes out on a first severity other than 5 or on any change
							// from the stored severity.
							if (ctlrOldSeverity == -1 && ctlrCurSeverity != 5
									|| ctlrOldSeverity != -1 && ctlrCurSeverity != ctlrOldSeverity) {
								String ctlrEventMessage = "Controller Operational Status :: " + ctlrOperationalStatus;
								HashMap<String, String> eventProps = new HashMap<>();
								eventProps.put("category", "RAID");
								eventProps.put("severity", String.valueOf(ctlrCurSeverity));
								eventProps.put("sourceMoName", moName);
								eventProps.put("moName", ctlrMoName);
								eventProps.put("eventMsg", ctlrEventMessage);
								eventProps.put("sourceDisplayName", mObj.getDisplayName());
								if (ctlrCurSeverity == 1) {
									eventProps.put("status", "DOWN");
								} else {
									eventProps.put("status", "UP");
								}
								eventProps.put("componentName", "RaidController");
								IBMESSArrayStatusPoller.generateEvent(eventProps);
							}
							// For a matching controller, continue skips the mismatch log that
							// follows.
							continue;
						}
						out.fine("Controller Parent doesn't match System Name , System Name " + ctlrSystemName
								+ " Controller Name " + ctlrName);
					}
					// The array's child keys are used as the controller MO names that ports are
					// attached to.
					String[] controllerNameArr = mObj.getChildrenKeys();
					path = new CIMObjectPath("IBMTSESS_FCPort");
					Enumeration ctlrporten = client.enumerateInstances(path, true, false);
					if (ctlrporten == null || !ctlrporten.hasMoreElements()) {
						out.warning("No Instances for Controller Port found :: Status Polling Not Done");
					} else {
						out.fine("Controller Port Instances Found :: Proceeding Status Polling " + ctlrporten);
					}
					while (ctlrporten.hasMoreElements()) {
						CIMInstance ctlrportInst = (CIMInstance) ctlrporten.nextElement();
						CIMProperty ctlrPortNameProp = ctlrportInst.getProperty("ElementName");
						if (ctlrPortNameProp == null || ctlrPortNameProp.getValue().isNull())
							continue;
						String ctlrPortName = ctlrPortNameProp.getValue().toString().replaceAll("\"", "");
						// Each port is tried under every child key. Only combinations whose MO
						// name resolves to a device id other than -1 are updated, so a port is
						// updated under each child that has a matching MO.
						for (int ctlrKey = 0; ctlrKey < controllerNameArr.length; ++ctlrKey) {
							String ctlrPortMoName = controllerNameArr[ctlrKey] + "_" + ctlrPortName;
							ctlrPortMoName = SANUtil.checkAndTrimMOName(ctlrPortMoName);
							long ctlrPortTestDeviceId = SANDBUtil.getDeviceIdFromMOName(ctlrPortMoName);
							if (ctlrPortTestDeviceId == -1) {
								out.fine("No Device Id for CtlrName " + ctlrPortName);

							} else {
								CIMProperty ctlrportoperStatusProp = ctlrportInst.getProperty("OperationalStatus");
								// A continue inside this loop moves to the next child key of the
								// same port, not to the next port.
								if (ctlrportoperStatusProp == null || ctlrportoperStatusProp.getValue() == null
										|| ctlrportoperStatusProp.getValue().isNull())
									continue;
								String ctlrPortOperStatusIndex = ctlrportoperStatusProp.getValue().toString();
								String ctlrPortOperationalStatus = IBMESSArrayUtil
										.getOperStatus(ctlrPortOperStatusIndex);
								IBMESSArrayUtil.updatePortStatus(ibmessDO, ctlrPortTestDeviceId,
										ctlrPortOperationalStatus);
								String ctlrPortSource = controllerNameArr[ctlrKey] + "_" + ctlrPortName;
								String ctlrPortEntity = ctlrPortSource + "_Poll";
								// The old severity is read with the array MO name as source and
								// childKey_port_Poll as entity.
								int ctlrPortOldSeverity = SANDBUtil.getOldSeverity(moName, ctlrPortEntity);
								int ctlrPortCurSeverity = IBMESSArrayUtil
										.getSeverityFromOperStatus(ctlrPortOperationalStatus);
								// These two tests are the negation of the controller rule: the
								// event is skipped unless this is a first severity other than 5 or
								// a change from the stored one. Example: old -1 and current 5 are
								// skipped; old 3 and current 1 raise an event.
								if (ctlrPortOldSeverity != -1 || ctlrPortCurSeverity == 5) {
									if (ctlrPortOldSeverity == -1 || ctlrPortCurSeverity == ctlrPortOldSeverity)
										continue;
								}
								String ctlrPortEventMessage = "Controller Port Operational Status :: " + ctlrPortOperationalStatus;
								HashMap<String, String> eventProps = new HashMap<>();
								eventProps.put("category", "RAID");
								eventProps.put("severity", String.valueOf(ctlrPortCurSeverity));
								eventProps.put("sourceMoName", moName);
								eventProps.put("moName", ctlrPortMoName);
								eventProps.put("eventMsg", ctlrPortEventMessage);
								eventProps.put("sourceDisplayName", mObj.getDisplayName());
								if (ctlrPortCurSeverity == 1) {
									eventProps.put("status", "DOWN");
								} else {
									eventProps.put("status", "UP");
								}
								eventProps.put("componentName", "RaidControllerPort");
								IBMESSArrayStatusPoller.generateEvent(eventProps);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any CIM or database failure after connecting ends the poll for all remaining arrays
			// and components. It is logged and not rethrown, so test still stores whatever was
			// collected.
			out.warning("Exception while doing Status Poll for Array " + e.getMessage());
			out.throwing("IBMESSArrayStatusPoller", "updateRaidStatus", e);
		} finally {
			// Close failures are only logged and are not thrown to the caller.
			if (client != null) {
				try {
					client.close();
				} catch (Exception e) {
					out.warning("Exception while closing CIM client " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Lower-cases a CIM system name and, when the server role is 2, appends a dot and the probe
	 * key parsed as a long. Example: ARRAY_A becomes array_a, or array_a.3 with probe key 3.
	 * Long.parseLong throws on a non-numeric probe key and drops leading zeros, so 03 also gives
	 * .3.
	 */
	private static String toSystemNameKey(String name) {
		String key = name.toLowerCase();
		if (NmsUtil.getServerRole() == 2) {
			key = key + "." + Long.parseLong(NmsUtil.getProbeKey());
		}
		return key;
	}

}
