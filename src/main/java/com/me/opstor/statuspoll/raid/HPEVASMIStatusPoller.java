/*
 * Polls an HP EVA array through a CIM/WBEM (SMI-S) client and records its status. test builds one
 * DataObject, passes it to updateRaidStatus, then saves it with DataAccess.update and sends it on
 * through MonitorNotifier. updateRaidStatus connects with the device's stored SMI credentials and
 * looks for the HPEVA_StorageSystem instance whose name matches the managed object's
 * systemNameKey. For that array it raises RAID events when a severity changes, and it fills the
 * shared DataObject with capacity, disk drive, volume, pool, controller, controller port and
 * LUN-to-host rows. Each event check compares against the last stored severity for that entity, so
 * repeated polls in an unchanged state raise nothing new.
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
import com.me.opstor.utils.HPEVASMIUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMIArrayHostMapper;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * UserTester callback that status-polls an HP EVA managed object and raises alerts through
 * generateEvent.
 */
public class HPEVASMIStatusPoller extends AbstractStorageStatusPoller implements UserTester
{
	/**
	 * Static logger shared by every instance and by the static updateRaidStatus.
	 */
	public static SANLogger out = new SANLogger(
			HPEVASMIStatusPoller.class.getName());

	/**
	 * Runs one status poll for mObj and returns -1 once the DataObject has been updated and sent.
	 * If an exception reaches this method, it logs it and returns the object's current status
	 * unchanged. Only exceptions thrown before updateRaidStatus's inner try, or thrown by
	 * DataAccess.update or sendData, get here. So a failed CIM query usually still ends with a -1
	 * return and a write of whatever rows were gathered.
	 */
	@Override
	public int test(ManagedObject mObj, TopoAPI topoApi)
	{
		String moName = mObj.getName();
		out.finest("Status Poller called for " + moName);
		// Captured before the poll so the catch block can return it as-is.
		int severity = mObj.getStatus();

		try
		{
			long deviceId = mObj.getMoID();
			// One DataObject collects every row the poll produces, so all of them are written by
			// the single update that follows.
			DataObject evaSMIDO = DataAccess.constructDataObject();

			// If updateRaidStatus returns early (failed property check, no SMI props or no array
			// instances), the DataObject is still updated and sent with whatever it holds.
			updateRaidStatus(evaSMIDO, deviceId, mObj, severity, topoApi);

			DataAccess.update(evaSMIDO);
			MonitorNotifier.sendData(evaSMIDO, 376, 1, 2);
		}
		catch (Exception e)
		{
			out.throwing(
					"Exception while trying to perform status poll for "
							+ mObj.getName(), e.getMessage(), e);
			out.warning("Exception while trying to perform status poll for"
					+ mObj.getName() + e.getMessage());
			out.throwing(e);
			return severity;
		}
		return -1;
	}

	/**
	 * Fills evaSmiDO with the status of the array that mObj represents and raises events for
	 * severity changes. It resolves the connection parameters, opens the CIM client and enumerates
	 * the arrays. For the matching array it then runs, in fixed order: array status event,
	 * capacity, disks, volumes, pools, controllers, controller ports, LUN mapping. Only the
	 * credential and property setup before the inner try can throw to the caller; later failures
	 * are logged and swallowed.
	 */
	public static void updateRaidStatus(DataObject evaSmiDO, long deviceId,
			ManagedObject mObj, int severity, TopoAPI topoApi)
			throws Exception
	{
		out.finest("SAN::::HPEVAStatusPoller::Inside updateRaidStatus");
		String moName = mObj.getName();

		// Declared outside the array loop, so the HPEVA_DiskDrive enumeration is fetched on first
		// need and reused by later matching arrays; if a fetch returns nothing, it is tried again
		// on the next match.
		ArrayList diskdriveInstList = new ArrayList();

		Properties moProps = mObj.getProperties();
		Properties credentialProps = CredentialsUtil.getInstance()
				.getOpStorSMIDeviceCredentials(deviceId);

		// The SMI server address falls back to the managed object's own IP address when the
		// credentials hold no smiServerIP.
		String smiServerIP = credentialProps.getProperty(
				"smiServerIP") == null
						? ((TopoObject) mObj).getIpAddress()
						: credentialProps.getProperty(
								"smiServerIP");

		String smiModelName = "hpeva";

		// Get username, password from credentials manager
		String smiUserName = credentialProps
				.getProperty("smiusername");
		String smiPassword = credentialProps
				.getProperty("smipassword");
		String namespace = credentialProps
				.getProperty("namespace");
		String port = credentialProps
				.getProperty("port");
		String ssl = credentialProps
				.getProperty("ssl");

		// When ssl or port is missing, the poll continues only if SMICommonUtil.checkForSMIProps
		// returns true for these values; a false result ends it with nothing added to evaSmiDO.
		if (ssl == null || port == null)
		{
			out.fine("HPEVAStatusPoller :: ssl & port is NULL. Calling checkForSMIProps");
			boolean checked = SMICommonUtil.checkForSMIProps(moName, smiServerIP,
					smiUserName, smiPassword, namespace, moProps,
					"HPTL_StorageLibrary");
			if (!checked)
			{
				return;
			}
		}
		else
		{
			out.fine("HPEVAStatusPoller :: ssl & port is available, not NULL");
		}

		CIMClient client = null;
		try
		{
			// Only an ssl value of "Disabled", in any case, selects http; a null or any other
			// value keeps https.
			String protocol = "https";
			if ("Disabled".equalsIgnoreCase(ssl))
			{
				protocol = "http";
			}

			String uri = protocol + "://" + smiServerIP + (port == null ? "" : ":" + port) + "/"
					+ namespace;
			CIMNameSpace ns = new CIMNameSpace(uri);
			out.fine("CIM Namespace PARAMS ::  Host- " + ns.getHost()
					+ "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme()
					+ "  NameSpace- " + ns.getNameSpace());
			out.fine("CIMNameSpace : " + ns);
			UserPrincipal principal = new UserPrincipal(smiUserName);
			PasswordCredential credential = new PasswordCredential(smiPassword);
			// This one client serves every enumeration and association query below and is passed
			// to the helper utilities.
			client = new CIMClient(ns, principal, credential);

			// The model's SMI properties are needed later by the volume and pool updates; without
			// them the poll stops before any enumeration.
			Properties smiProps = HPEVASMIUtil.getModelSmiProps(smiModelName);
			if (smiProps == null)
			{
				out.warning("SMI Props not available for smiModelName : "
						+ smiModelName);
				return;
			}

			// Every array the provider exposes is returned; the loop below picks the one that
			// belongs to this managed object.
			Enumeration en = client.enumerateInstances(
					new CIMObjectPath("HPEVA_StorageSystem"),
					true, false);
			if (en == null || !en.hasMoreElements())
			{
				out.warning(
						"No Instances available for : HPEVA_StorageSystem : Status Poll Not Done");
				return;
			}

			out.fine("Instances Available for : HPEVA_StorageSystem");
			while (en.hasMoreElements())
			{
				CIMInstance arrayInst = (CIMInstance) en.nextElement();
				CIMProperty systemNameProp = arrayInst
						.getProperty("Name");
				String systemNameValue = null;
				if ((systemNameProp != null)
						&& !systemNameProp.getValue().isNull())
				{
					systemNameValue = systemNameProp.getValue().toString()
							.toLowerCase();
				}
				else
				{
					out.warning("Name Property NULL :: Status Poll Not Done");
					continue;
				}
				// When the server role is 2, the probe key is appended, so the comparison expects
				// systemNameKey to carry the same suffix: provider name "ABC" with probe key 7 is
				// compared as "abc.7".
				if (NmsUtil.getServerRole() == 2)
				{
					long probeID = Long.parseLong(NmsUtil.getProbeKey());
					systemNameValue = systemNameValue + "." + probeID;
				}
				String currentMOSystemName = moProps
						.getProperty("systemNameKey");
				// Only an exact match goes on; every other array is skipped, so a provider that
				// manages several arrays yields work for this one alone.
				if (!systemNameValue.equals(currentMOSystemName))
				{
					out.warning("System Name does not match , Queried System Name "
							+ currentMOSystemName
							+ " Poll called for " + systemNameValue);
					continue;
				}
				// The lowercased, suffixed name serves only the match above; the
				// instances below carry the raw name.
				systemNameValue = systemNameProp.getValue().toString();

				CIMObjectPath cop = arrayInst.getObjectPath();
				out.fine("System Name Matches :: Status Poll Starts");
				// OperationalStatus defaults to index "2" when the property is missing or null.
				// HPEVASMIUtil turns the index into a status string and then into a severity.
				String raidOperStatusIndex = "2";
				CIMProperty operStatusProp = arrayInst
						.getProperty("OperationalStatus");

				if (operStatusProp != null && operStatusProp.getValue() != null
						&& !operStatusProp.getValue().isNull())
				{
					raidOperStatusIndex = operStatusProp.getValue().toString();
				}

				String raidOperationalStatus = HPEVASMIUtil
						.getOperStatus(raidOperStatusIndex);
				out.fine("Raid Oper Idx " + raidOperStatusIndex
						+ " raidOperationalStatus " + raidOperationalStatus);

				// Evaluating array oper status
				int raidseverity = HPEVASMIUtil
						.getSeverityFromOperStatus(raidOperationalStatus);

				String source = mObj.getName();
				String entity = source + "_Poll";
				// Previous severity recorded for entity "<name>_Poll" under the array's name; -1
				// means none is recorded.
				int oldSeverity = SANDBUtil.getOldSeverity(source, entity);
				// An event is raised when there is no prior severity and the new one isn't 5, or
				// when the severity changed. For example, -1 then 5 gives nothing, 5 then 2 gives
				// a DOWN event, 2 then 5 gives an UP event, and 2 then 2 gives nothing.
				if (((oldSeverity == -1) && raidseverity != 5)
						|| ((oldSeverity != -1)
								&& (raidseverity != oldSeverity)))
				{
					String eventMessage = "Operational Status :: "
							+ raidOperationalStatus;
					HashMap<String,String> eventProps = new HashMap<String,String>();
					eventProps.put("category",
							"RAID");
					eventProps.put("severity",
							String.valueOf(raidseverity));
					eventProps.put("sourceMoName", source);
					eventProps.put("moName", source);
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName",
							mObj.getDisplayName());
					// Severity 5 is the only value reported as UP; any other severity is reported
					// as DOWN.
					if (raidseverity != 5)
					{
						eventProps.put("status", "DOWN");
					}
					else
					{
						eventProps.put("status", "UP");
					}
					generateEvent(eventProps);
				}

				ArrayList arrayInstList = new ArrayList();
				arrayInstList.add(arrayInst);

				// Filters the one-element list by Name against the raw system name and reads the
				// three capacity properties; only the first result is used.
				ArrayList arrayDetailsList = HPEVASMIUtil.getStringValuePropsList(
						arrayInstList,
						new String[]
						{ "Name" },
						new String[]
						{ systemNameValue }, new String[]
						{ "TotalStorageSpace",
						"UsedStorageSpace",
						"AvailableStorageSpace" });

				if (arrayDetailsList != null && !arrayDetailsList.isEmpty())
				{
					Properties arrayProps = (Properties) arrayDetailsList.get(0);
					if (arrayProps != null && !arrayProps.isEmpty())
					{
						String totalStorageSpace = arrayProps
								.getProperty("TotalStorageSpace");
						String availableStorageSpace = arrayProps
								.getProperty("AvailableStorageSpace");
						String usedStorageSpace = arrayProps
								.getProperty("UsedStorageSpace");

						// The capacity strings are passed on exactly as read from the provider; no
						// unit conversion happens here.
						HPEVASMIUtil.updateEVARow(evaSmiDO, deviceId,
								totalStorageSpace, availableStorageSpace,
								usedStorageSpace);
						// A separate try keeps a capacity failure from skipping the disk, volume
						// and pool polls that follow.
						try
						{
							SMIArrayUtil.updateArrayCapacity(evaSmiDO, deviceId,
									client, cop);
						}
						catch (Exception ex)
						{
							out.warning("[ HPEVASMIStatusPoller - updateRaidStatus ] Exception while trying to update the array capacity");
							out.throwing(ex);
						}
					}
				}

				// New for each matching array, so one array's disk rows never carry over to the
				// next.
				ArrayList diskDriveList = new ArrayList();
				if (diskdriveInstList.isEmpty() || diskdriveInstList.size() == 0)
				{
					diskdriveInstList = SMICommonUtil.getInstanceListForObjectPath(client,
							 "HPEVA_DiskDrive");
				}
				if ((!diskdriveInstList.isEmpty())
						&& (diskdriveInstList.size() > 0))
				{
					try
					{
						// Keeps only drives whose SystemName equals this array's raw name,
						// dropping drives that belong to other arrays on the same provider.
						ArrayList tmpDiskPropsList = HPEVASMIUtil.getStringValuePropsList(
								diskdriveInstList,
								new String[]
								{ "SystemName" },
								new String[]
								{ systemNameValue }, new String[]
								{ "Name",
								"DeviceID",
								"ElementName",
								"OperationalStatus",
								"FormattedCapacity",
								"Disktype",
								"Model",
								"Manufacturer",
								"FirmwareRevision",
								"Occupancy",
								"DriveType",
								"ShortName" });

						for (int diskpropscount = 0; diskpropscount < tmpDiskPropsList
								.size(); diskpropscount++)
						{
							try
							{
								Properties diskdriveBasicProps = (Properties) tmpDiskPropsList
										.get(diskpropscount);
								if ((diskdriveBasicProps != null)
										&& (!diskdriveBasicProps.isEmpty()))
								{

									// The drive Name with quotes removed becomes the disk's MO
									// name; a drive without a Name throws here and is skipped by
									// the per-disk catch.
									String diskWWN = diskdriveBasicProps
											.getProperty(
													"Name")
											.replaceAll("\"", "");
									String shortName = diskdriveBasicProps
											.getProperty(
													"ShortName");
									diskdriveBasicProps
											.getProperty(
													"DeviceID");
									diskdriveBasicProps
											.getProperty(
													"ElementName");
									// A drive without OperationalStatus is given index "2", the
									// same default the array status uses.
									String diskdriveOperStatusIndex = HPEVASMIUtil
											.getStringValue(
													diskdriveBasicProps,
													"OperationalStatus",
													"2");
									String diskdriveOperationalStatus = HPEVASMIUtil
											.getOperStatus(
													diskdriveOperStatusIndex);

									String diskFormattedCapacity = diskdriveBasicProps
											.getProperty(
													"FormattedCapacity");

									String diskType = diskdriveBasicProps
											.getProperty("Disktype");
									String diskModel = diskdriveBasicProps
											.getProperty("Model");
									String diskManufacturer = diskdriveBasicProps
											.getProperty(
													"Manufacturer");
									String diskFirmwareVersion = diskdriveBasicProps
											.getProperty(
													"FirmwareRevision");

									String occupancy = diskdriveBasicProps
											.getProperty(
													"Occupancy");
									diskdriveBasicProps
											.getProperty(
													"DriveType");

									// Property map for one disk MO: the parent is the array MO,
									// ShortName serves as both display name and stats key, and
									// FormattedCapacity fills both raw and configured capacity.
									Properties diskProps = new Properties();
									out.info(
											"[ HPEVASMIModeller - modelData ] Disk MO Name = "
											+ diskWWN);
									diskProps
											.put("MO_PARENT_NAME",
													moName);
									diskProps.put("MO_NAME",
											diskWWN);
									diskProps.put(
											"MO_DISPLAY_NAME",
											shortName);
									diskProps.put("MO_TYPE",
											"DISK");
									diskProps.put(
											"MO_IS_CONTAINER",
											"false");

									diskProps.put("MANUFACTURER",
											diskManufacturer);
									diskProps.put("MODEL",
											diskModel);
									diskProps.put(
											"FIRMWARE_VERSION",
											diskFirmwareVersion);
									diskProps.put("PARENT_ID",
											deviceId);
									diskProps.put("DISK_TYPE",
											diskType);
									diskProps.put(
											"RAW_CAPACITY",
											diskFormattedCapacity);
									diskProps.put(
											"CONFIGURED_CAPACITY",
											diskFormattedCapacity);
									diskProps.put("ONLINE_STATE",
											diskdriveOperationalStatus);
									diskProps.put("STATS_KEY",
											shortName);
									diskProps.put(
											"OCCUPANCY",
											occupancy);

									// Only drives with a non-empty property set reach the list; a
									// drive that throws is logged and left out, and the rest are
									// still processed.
									diskDriveList.add(diskProps);
								}
							}
							catch (Exception e)
							{
								out.warning(
										"Exception while processing Disk Drive ::"
										+ "Message :" + e.getMessage());
								out.throwing("HPEVASMIModeller", "modelData", e);
								out.throwing(e);
							}
						}
						try
						{
							// All of this array's drives are handed over in one call after the
							// loop, even if the list ended up empty.
							SANDiskUtil.updateDiskDrives(evaSmiDO,
									"27", deviceId,
									diskDriveList);
						}
						catch (Exception ex)
						{
							out.warning("[ HPEVASMIStatusPoller - updateRaidStatus ] Exception while updating disk drive information. Message = "
									+ ex.getMessage());
							out.throwing(ex);
						}
					}
					catch (Exception diskdo)
					{
						out.warning("Exception while Adding Disk DO "
								+ diskdo.getMessage());
						out.throwing(diskdo);
					}
				}
				else
				{
					out.warning(
							"No Instances available for :: HPEVA_DiskDrive");
				}

				// Status poll for Storage Volume
				Enumeration volumeen = client.enumerateInstances(
						new CIMObjectPath("HPEVA_StorageVolume"),
						true, false);
				// Volumes are matched by SystemName against the raw array name, since the
				// enumeration returns the volumes of every array on the provider.
				if ((volumeen != null) && volumeen.hasMoreElements())
				{
					out.fine("Enumerating Instance For HPEVA_StorageVolume "
							+ volumeen);
				}
				else
				{
					out.warning(
							"No Instances For :: HPEVA_StorageVolume");
				}
				// Instance list will contain the latest copy of the storage volume instances
				ArrayList storageVolumeLatestList = new ArrayList();
				// Parallel to storageVolumeLatestList: each matched volume's unquoted Caption and
				// its CIM instance are added at the same position.
				ArrayList storageVolumeInstList = new ArrayList();
				while (volumeen.hasMoreElements())
				{
					CIMInstance volumeInst = (CIMInstance) volumeen
							.nextElement();
					CIMProperty volumeNameProp = volumeInst
							.getProperty("Caption");
					if ((volumeNameProp != null)
							&& !volumeNameProp.getValue().isNull())
					{
						String volumeName = volumeNameProp.getValue()
								.toString();
						CIMProperty volumeSystemNameProp = volumeInst
								.getProperty("SystemName");
						if ((volumeSystemNameProp != null)
								&& !volumeSystemNameProp.getValue().isNull())
						{
							String volumeSystemName = volumeSystemNameProp
									.getValue().toString();
							if (volumeSystemName.equals(systemNameValue))
							{
								storageVolumeLatestList.add(
										volumeName.replaceAll("\"", ""));
								storageVolumeInstList.add(volumeInst);
							}
						}
					}
				}
				out.info("HPEVASMIStatusPoller.updateRaidStatus] Updating the storage volumes ");
				// Called even when no volume matched, with empty lists.
				HPEVASMIUtil.updateStorageVolume(evaSmiDO, client, smiProps,
						systemNameValue, storageVolumeLatestList, deviceId,
						storageVolumeInstList);

				// Status poll for Storage Pool
				Enumeration storagepoolen = client
						.enumerateInstances(new CIMObjectPath(
								"HPEVA_StoragePool"), true, false);
				if ((storagepoolen != null)
						&& storagepoolen.hasMoreElements())
				{
					out.fine("Enumerating Instance For HPEVA_StoragePool "
							+ storagepoolen);
				}
				else
				{
					out.warning(
							"No Instances For :: HPEVA_StoragePool");
				}
				// Instance list will contain the latest copy of the storage pool instances
				ArrayList storagePoolLatestList = new ArrayList();
				ArrayList storagePoolInstList = new ArrayList();
				while (storagepoolen.hasMoreElements())
				{
					CIMInstance storagePoolInst = (CIMInstance) storagepoolen
							.nextElement();
					CIMProperty storagePoolIdProp = storagePoolInst
							.getProperty("InstanceID");
					if ((storagePoolIdProp != null)
							&& !storagePoolIdProp.getValue().isNull())
					{
						// The ID is kept in two forms. checkStoragePoolId has quotes and
						// backslashes removed and is looked up, wrapped in quotes, in the
						// association map to find the owning system. storagePoolId keeps
						// backslashes and is what gets stored. For example, a quoted raw value
						// A\P1 looks up "AP1" and stores A\P1.
						String checkStoragePoolId = storagePoolIdProp
								.getValue().toString().replaceAll("\"", "")
								.replaceAll("\\\\", "");
						String storagePoolId = storagePoolIdProp.getValue()
								.toString().replaceAll("\"", "");
						// The HPEVA_HostedStoragePool association map is requested again for each
						// pool instance.
						Properties storagePoolAssocProp = HPEVASMIUtil
								.getStoragePoolAssoc(client,
										"HPEVA_HostedStoragePool");
						String storagePoolSystemName = storagePoolAssocProp
								.getProperty(
										"\"" + checkStoragePoolId + "\"");
						if ((storagePoolSystemName != null)
								&& storagePoolSystemName.equals(systemNameValue))
						{
							storagePoolLatestList
									.add(storagePoolId.replaceAll("\"", ""));
							storagePoolInstList.add(storagePoolInst);
						}
					}
				}
				// Unlike volumes, pools are updated only when at least one matched.
				if (storagePoolLatestList.isEmpty())
				{
					out.warning("Storage Pool List Empty ");
				}
				else
				{
					HPEVASMIUtil.updateStoragePool(evaSmiDO, client, smiProps,
							systemNameValue, storagePoolLatestList, deviceId,
							storagePoolInstList);
				}

				// Updating the controller status
				Enumeration ctlren = client.enumerateInstances(new CIMObjectPath(
						"HPEVA_StorageProcessorCard"), true, false);

				if (ctlren != null && ctlren.hasMoreElements())
				{
					out.fine("Instances for Controller found :: Proceeding with Status Poll "
							+ ctlren);
				}
				else
				{
					out.warning("No Instances found for Array Controller ");
				}
				while (ctlren.hasMoreElements())
				{
					CIMInstance ctlrInst = (CIMInstance) ctlren.nextElement();

					CIMProperty ctlrSnProp = ctlrInst
							.getProperty("SerialNumber");
					if ((ctlrSnProp != null)
							&& !ctlrSnProp.getValue().isNull())
					{
						String ctlrSn = ctlrSnProp.getValue().toString()
								.replaceAll("\"", "");
						out.fine("Controller Serial Number " + ctlrSn);

						// A controller belongs to this array only if its Tag equals the unquoted
						// system name, a dot and its serial number: system "SYS1" with serial "C1"
						// needs tag "SYS1.C1".
						String tempSysNameVal = systemNameValue.replaceAll("\"",
								"");
						String tagStr = tempSysNameVal + "." + ctlrSn;

						out.fine("Generated tagStr :: " + tagStr);

						CIMProperty ctlrTagProp = ctlrInst
								.getProperty("Tag");
						if (ctlrTagProp != null && !ctlrTagProp.getValue().isNull())
						{
							String ctlrTag = ctlrTagProp.getValue().toString()
									.replaceAll("\"", "");
							out.fine("Controller Tag :: " + ctlrTag);
							if (ctlrTag.equals(tagStr))
							{
								CIMProperty ctlrNameProp = ctlrInst
										.getProperty("Name");
								String ctlrName = ctlrNameProp.getValue()
										.toString().replaceAll("\"", "");

								// The unquoted controller Name, after checkAndTrimMOName, is the
								// MO name used to find the device ID and set as the event's
								// moName.
								ctlrName =
										SANUtil.checkAndTrimMOName(ctlrName);

								// Get controller Oper Status
								CIMProperty ctlroperStatusProp = ctlrInst
										.getProperty("OperationalStatus");
								if (ctlroperStatusProp != null && ctlroperStatusProp.getValue() != null
										&& !ctlroperStatusProp.getValue().isNull())
								{
									String ctlrOperStatusIndex = ctlroperStatusProp
											.getValue().toString();

									String ctlrOperationalStatus = HPEVASMIUtil
											.getOperStatus(ctlrOperStatusIndex);
									out.fine("Ctlr Oper Idx " + ctlrOperStatusIndex
											+ " ctlrOperationalStatus "
											+ ctlrOperationalStatus);

									// The controller status row is written against the device ID
									// looked up from that MO name.
									long ctlrDeviceID = SANDBUtil
											.getDeviceIdFromMOName(ctlrName);
									HPEVASMIUtil.updateControllerStatus(evaSmiDO,
											ctlrDeviceID, ctlrOperationalStatus);

									String ctlrSource = ctlrName;
									String ctlrEntity = ctlrSource + "_Poll";
									// Unlike the array check, the source is the array's name and
									// the entity is "<controller>_Poll", so each controller keeps
									// its own severity history under the array.
									int ctlrOldSeverity = SANDBUtil
											.getOldSeverity(mObj.getName(),
													ctlrEntity);
									int ctlrCurSeverity = HPEVASMIUtil
											.getSeverityFromOperStatus(
													ctlrOperationalStatus);
									// Same rule as for the array: a first severity other than 5,
									// or any change, raises an event, here tagged with
									// componentName RaidController.
									if (((ctlrOldSeverity == -1)
											&& ctlrCurSeverity != 5)
											|| ((ctlrOldSeverity != -1)
													&& (ctlrCurSeverity != ctlrOldSeverity)))
									{
										String ctlrEventMessage = "Controller Operational Status :: "
												+ ctlrOperationalStatus;
										HashMap<String,String> eventProps = new HashMap<String,String>();
										eventProps.put("category",
												"RAID");
										eventProps.put("severity",
												String.valueOf(ctlrCurSeverity));
										eventProps.put("sourceMoName",
												mObj.getName());
										eventProps.put("moName", ctlrName);
										eventProps.put("eventMsg",
												ctlrEventMessage);
										eventProps.put("sourceDisplayName",
												mObj.getDisplayName());
										if (ctlrCurSeverity != 5)
										{
											eventProps.put("status", "DOWN");
										}
										else
										{
											eventProps.put("status", "UP");
										}
										eventProps.put("componentName",
												"RaidController");
										generateEvent(eventProps);
									}
								}
							}
							else
							{
								out.fine("Controller Parent doesn't match System Name , System Name "
										+ systemNameValue + " Controller Tag "
										+ ctlrTag);
							}
						}
					}
				}

				//Updating Controller Port Status
				Enumeration ctlrporten = client.enumerateInstances(new CIMObjectPath(
						"HPEVA_HostFCPort"), true, false);

				if (ctlrporten != null && ctlrporten.hasMoreElements())
				{
					out.fine("Controller Port Instances Found :: Proceeding Status Polling "
							+ ctlrporten);
				}
				else
				{
					out.warning(
							"No Instances for Controller Port found :: Status Polling Not Done");
				}
				while (ctlrporten.hasMoreElements())
				{
					CIMInstance ctlrportInst = (CIMInstance) ctlrporten
							.nextElement();

					CIMProperty ctlrPortNameProp = ctlrportInst
							.getProperty("Name");
					// Ports are not matched by system name; a port is polled only when its
					// unquoted, trimmed Name already resolves to a device ID, and otherwise it is
					// logged and skipped.
					if (ctlrPortNameProp != null && !ctlrPortNameProp.getValue()
							.isNull())
					{
						String ctlrPortName = ctlrPortNameProp.getValue()
								.toString().replaceAll("\"", "");

						ctlrPortName =
								SANUtil.checkAndTrimMOName(ctlrPortName);

						Long ctlrPortTestDeviceId = SANDBUtil
								.getDeviceIdFromMOName(ctlrPortName);
						if (ctlrPortTestDeviceId != null)
						{
							// Get Port  Oper Status
							CIMProperty ctlrportoperStatusProp = ctlrportInst
									.getProperty("OperationalStatus");
							if (ctlrportoperStatusProp != null && ctlrportoperStatusProp.getValue() != null
									&& !ctlrportoperStatusProp.getValue()
											.isNull())
							{
								String ctlrPortOperStatusIndex = ctlrportoperStatusProp
										.getValue().toString();
								String ctlrPortOperationalStatus = HPEVASMIUtil
										.getOperStatus(ctlrPortOperStatusIndex);
								out.fine("Controller port Operational Status : "
										+ ctlrPortOperationalStatus);
								// The port status row is written against the device ID found from
								// the port name.
								HPEVASMIUtil.updatePortStatus(evaSmiDO,
										ctlrPortTestDeviceId,
										ctlrPortOperationalStatus);

								String ctlrPortSource = ctlrPortName;
								String ctlrPortEntity = ctlrPortSource + "_Poll";
								// Port history is kept like controller history: the source is the
								// array name and the entity is the port name plus "_Poll".
								int ctlrPortOldSeverity = SANDBUtil
										.getOldSeverity(mObj.getName(),
												ctlrPortEntity);
								int ctlrPortCurSeverity = HPEVASMIUtil
										.getSeverityFromOperStatus(
												ctlrPortOperationalStatus);
								// Same event rule as the array and controllers, tagged with
								// componentName RaidControllerPort and moName set to the port.
								if (((ctlrPortOldSeverity == -1)
										&& ctlrPortCurSeverity != 5)
										|| ((ctlrPortOldSeverity != -1)
												&& (ctlrPortCurSeverity != ctlrPortOldSeverity)))
								{
									String ctlrPortEventMessage = "Controller Port Operational Status :: "
											+ ctlrPortOperationalStatus;
									HashMap<String,String> eventProps = new HashMap<String,String>();
									eventProps.put("category",
											"RAID");
									eventProps.put("severity",
											String.valueOf(ctlrPortCurSeverity));
									eventProps.put("sourceMoName",
											mObj.getName());
									eventProps.put("moName", ctlrPortName);
									eventProps.put("eventMsg",
											ctlrPortEventMessage);
									eventProps.put("sourceDisplayName",
											mObj.getDisplayName());
									if (ctlrPortCurSeverity != 5)
									{
										eventProps.put("status", "DOWN");
									}
									else
									{
										eventProps.put("status", "UP");
									}
									eventProps.put("componentName",
											"RaidControllerPort");
									generateEvent(eventProps);
								}
							}
						}
						else
						{
							out.fine(
									"No Device Id for CtlrName " + ctlrPortName);
						}
					}
				}
				// A separate try lets a LUN-to-host mapping failure be logged without ending the
				// loop over arrays. The mapping is read through the array's object path with
				// "Caption", the property that names volumes above.
				try
				{
					out.info("[HPEVASMIStatusPoller.updateRaidStatus] Fetching the Lun to Host Mapping using SMI-S");
					SMIArrayHostMapper arrayHostMapper = new SMIArrayHostMapper(client);
					arrayHostMapper.storeLunToHostMap(evaSmiDO, arrayInst.getObjectPath(), deviceId, "Caption");
				}
				catch(Exception ad)
				{
					out.warning("HPEVASMIStatusPoller.updateRaidStatus]Exception while fetching the lun to host mapping :: Message :"+ad.getMessage());
					out.throwing(ad);
				}
			}
		}
		catch (Exception e)
		{
			// Any other failure after the connection setup stops the remaining sub-polls and
			// arrays and is only logged, so the caller still writes whatever evaSmiDO holds.
			out.warning("Exception while doing Status Poll for Array "
					+ e.getMessage());
			out.throwing("HPEVAArrayStatusPoller", "updateRaidStatus", e);
			out.throwing(e);
		}
	}
}
