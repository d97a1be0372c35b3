/*
 * Polls a Sun StorEdge 6920 array over CIM/WBEM and stages the results in one DataObject. test
 * creates an empty DataObject and passes it to updateRaidStatus, then saves it and sends it on.
 * updateRaidStatus opens a CIMClient from the device's stored SMI credentials and finds the
 * storage system whose Name matches the object's systemNameKey. It raises an event when that
 * system's severity changes and rebuilds disk rows and RAID capacity from drive and extent
 * instances. It then updates pools and Fibre Channel port status, with events for ports. It closes
 * the client in a finally block.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.SMICommonUtil;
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
 * Status poller that the platform calls through UserTester.test; the class keeps no per-poll
 * state, since each call builds its own DataObject and client.
 */
public class StorEdge6920StatusPoller extends AbstractStorageStatusPoller implements UserTester {

	public static SANLogger out = new SANLogger(StorEdge6920StatusPoller.class.getName());
	
	/**
	 * Returns -1 once the staged data has been saved and sent. On any exception that reaches this
	 * method, it returns the object's current status unchanged, so a failed poll does not alter
	 * severity.
	 */
	public int test(ManagedObject mObj, TopoAPI topoApi) {
		String moName = mObj.getName();
		out.finest("Status poll Called for "+moName);
		// Severity returned when the poll fails
		int severity = mObj.getStatus();
		// Errors from the credential lookup or from DataAccess.update land in the catch below.
		// Errors thrown inside updateRaidStatus's own try block are logged there and never reach
		// it.
		try {
			Long deviceId = mObj.getMoID();
			// This one DataObject collects every disk, RAID, pool and port change. It is saved
			// only after updateRaidStatus returns, so the poll commits in a single update.
			DataObject storEdgeDO = DataAccess.constructDataObject();
			updateRaidStatus(storEdgeDO, deviceId, mObj, severity, topoApi);
			DataAccess.update(storEdgeDO);
			MonitorNotifier.sendData(storEdgeDO, 376, 1, 2);
			return -1;
		}
		catch (Exception ex) {
			out.warning("Exception occured while performing status poll for " + moName + ex.getMessage());
			out.throwing("StorEdge6920StatusPoller", "test", ex);
			out.throwing(ex);
			return severity;
		}
	}

	
	/**
	 * Adds rows to storEdgeDO and raises events, but saves nothing itself. It returns early and
	 * stages nothing if checkForSMIProps fails or the provider reports no storage system
	 * instances.
	 */
	public void updateRaidStatus(DataObject storEdgeDO, Long deviceId, ManagedObject mObj, int severity, TopoAPI topoApi) throws Exception {
		out.info("Inside StorEdge6920StatusPoller.updateRaidStatus() method ");
		String moName = mObj.getName();
		Properties moProps = mObj.getProperties();
		Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(deviceId);
		// With no smiServerIP in the credentials, the managed object's own IP address is used as
		// the CIM server host.
		String smiServerIP = credentialProps.getProperty("smiServerIP") == null ? ((TopoObject)mObj).getIpAddress() : credentialProps.getProperty("smiServerIP");
		String smiUserName = credentialProps.getProperty("smiusername");
		String smiPassword = credentialProps.getProperty("smipassword");
		String namespace = credentialProps.getProperty("namespace");
		String port = credentialProps.getProperty("port");
		String ssl = credentialProps.getProperty("ssl");

		// When ssl or port is missing, the settings are checked through checkForSMIProps. Only a
		// false result stops the poll. On true, execution goes on to the connection below, because
		// the else branch only logs.
		if (ssl == null || port == null) {
			out.info("StorEdge6920StatusPoller :: ssl & port is NULL. Calling checkForSMIProps");
			boolean checked = SMICommonUtil.checkForSMIProps(moName,
					smiServerIP, smiUserName, smiPassword, namespace, moProps,
					"HPTL_StorageLibrary");
			if (!checked) {
				return;
			}
		}
		else { 
			out.info("StorEdge6920StatusPoller :: ssl & port is available, not NULL"); }
			CIMClient client = null;
			try {
				String protocol = "https";
				// A null or any other ssl value gives https; only "Disabled" (ignoring case)
				// selects http.
				if ("Disabled".equalsIgnoreCase(ssl)) {
					protocol = "http";
				}
				String uri = protocol + "://" +smiServerIP + (port == null ? "" : ":" + port) + "/" + namespace;
				CIMNameSpace ns = new CIMNameSpace(uri);
				out.info("CIM Namespace PARAMS ::  Host- "+ns.getHost()+"  Port- "+ns.getPort()+" Scheme- "+ns.getScheme()+"  NameSpace- "+ns.getNameSpace());
				out.info("CIMNameSpace : "+ns);
				UserPrincipal principal = new UserPrincipal(smiUserName);
				PasswordCredential credential = new PasswordCredential(smiPassword);
				client = new CIMClient(ns,principal,credential);
				// Both lists are declared outside the system loop and fetched only while empty, so
				// each is queried at most once per poll if the provider returns instances.
				ArrayList dspDiskDriveInstList = new ArrayList();
				ArrayList dspStorageExtentList = new ArrayList();
				Enumeration en = client.enumerateInstances(new CIMObjectPath("SunStorEdge_DSPStorageSystem"),true,false);
				if ((en == null) || !(en.hasMoreElements())) {
					out.fine("No Instances available for SunStorEdge_DSPStorageSystem");
					return;
				}
				out.fine("Instances available for SunStorEdge_DSPStorageSystem ");
				out.fine("Enumerating Instances for SunStorEdge_DSPStorageSystem "+en);
				while (en.hasMoreElements()) {
					CIMInstance arrayInst = (CIMInstance)en.nextElement();
					CIMProperty systemNameProp = arrayInst.getProperty("Name");
					String systemNameValue = null;
					if ((systemNameProp != null) && (!(systemNameProp.getValue().isNull()))) {
						// Quotes are stripped here and added back in the property filters below,
						// where this name is wrapped in double quotes.
						systemNameValue = systemNameProp.getValue().toString().replaceAll("\"", "");
						String currentMOSystemName = moProps.getProperty("systemNameKey");
						// Enumeration returns every storage system the provider knows; only the
						// one whose Name matches this object's systemNameKey (stored lowercased by
						// the modeller), ignoring case, is polled, the others are skipped.
						if (!(systemNameValue.equalsIgnoreCase(currentMOSystemName))) {
							out.warning("SystemName mismatch : Queried sysName "+systemNameValue+" Status poll called for "+currentMOSystemName);
							continue;
						}
						out.fine("SystemName matches Statuspoll starts ");
						// Default status index used when OperationalStatus is absent or null; the
						// drive loop uses the same default.
						String dspOperStatusIdx = "2";
						CIMProperty opStatusProp = arrayInst.getProperty("OperationalStatus");
						if ((opStatusProp != null) && (opStatusProp.getValue() != null) && (!(opStatusProp.getValue().isNull()))) {
							dspOperStatusIdx = opStatusProp.getValue().toString().trim();
						}
						// The status index is mapped to a status string, and that string to the
						// numeric severity stored and compared for events.
						String dspOperStatus = SMIArrayUtil.getOperStatus(dspOperStatusIdx);
						int dspSeverity = SMIArrayUtil.getSeverityFromOperStatus(dspOperStatus);
						String entity = mObj.getName() + "_Poll";
						String source = mObj.getName();
						// The last severity is kept per source and entity ("<name>_Poll"); -1 is
						// treated as no stored severity.
						int previosSev = SANDBUtil.getOldSeverity(source, entity);
						// On a first poll, an event is raised unless the new severity is 5; after
						// that, only when the severity differs. For example, previous 3 and new 1
						// raises a DOWN event, while previous 1 and new 1 raises nothing.
						if (((previosSev == -1) && (dspSeverity != 5)) || ((previosSev != -1) && (dspSeverity != previosSev))) {
							String eventMessage = new StringBuilder().append("Operational Status :: ").append(dspOperStatus).toString();
							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "RAID");
							eventProps.put("severity", String.valueOf(dspSeverity));
							eventProps.put("sourceMoName", source);
							eventProps.put("moName", source);
							eventProps.put("eventMsg", eventMessage);
							eventProps.put("sourceDisplayName", mObj.getDisplayName());
							// Only severity 1 is reported as DOWN; every other severity is
							// reported as UP.
							if (dspSeverity == 1) {
								eventProps.put("status", "DOWN");
							}
							else {
								eventProps.put("status", "UP");
							}
							
							eventProps.put("componentName", "RAID");
							generateEvent(eventProps);
						}
						// Totals are per matched system, and only drives with a matching extent
						// add to noOfDrives and the two capacities.
						int noOfDrives = 0;
						double raidTotalCapacity = 0.0D;
						double freeCapacity = 0.0D;
						if (dspDiskDriveInstList.isEmpty() || dspDiskDriveInstList.size() == 0){
						dspDiskDriveInstList = SMICommonUtil.getInstanceListForObjectPath(client, "SunStorEdge_DSPDiskDrive");
						}
						if ((dspDiskDriveInstList.isEmpty()) || (dspDiskDriveInstList.size() <= 0)){
						out.warning("No instances available for SunStorEdge_DSPDiskDrive ");
						}
						else {
							out.info("Instances available for SunStorEdge_DSPDiskDrive ");
							try {
								ArrayList diskList = new ArrayList();
								// Keeps drives of this system only, reduced to the four listed
								// properties.
								ArrayList dspDrivePropsList = SMIArrayUtil.getStringValuePropsList(dspDiskDriveInstList, new String[]{"SystemName"}, new String[]{"\""+systemNameValue+"\""}, new String[]{"DeviceID","Name","ElementName","OperationalStatus"});
								for (int diskCnt = 0; diskCnt < dspDrivePropsList.size(); ++diskCnt) {
									try {
										Properties dspDriveProps = (Properties)dspDrivePropsList.get(diskCnt);
										if ((dspDriveProps != null) && (!(dspDriveProps.isEmpty()))) {
											// Name is read without a default, so a drive whose
											// props lack Name throws here and is skipped by the
											// per-drive catch.
											String dspDriveName = dspDriveProps.getProperty("Name").replaceAll("\"", "");
											String dspDriveId = SMIArrayUtil.getStringValue(dspDriveProps, "DeviceID", dspDriveName).replaceAll("\"", "");
											String dspDriveEltName = SMIArrayUtil.getStringValue(dspDriveProps, "ElementName", dspDriveName).replaceAll("\"", "");
											String dspDriveOpStIdx = SMIArrayUtil.getStringValue(dspDriveProps, "OperationalStatus", "2");
											String dspDriveOperStatus = SMIArrayUtil.getOperStatus(dspDriveOpStIdx);
											if (dspStorageExtentList.isEmpty() || dspStorageExtentList.size() == 0) {
											dspStorageExtentList = SMICommonUtil.getInstanceListForObjectPath(client, "SunStorEdge_DSPStorageExtent");
											}
											double diskDriveSizeInGB = 0.0D;
											double consumableSizeInGB = 0.0D;
											String extStatus = "Unknown";
											int max_partitions = 0;
											int cur_partitions = 0;
											String manufacturer = "Sun";
											String model = "Not Available";
											String identifying_descr = "Not Available";
											if ((dspStorageExtentList.isEmpty()) || (dspStorageExtentList.size() <= 0)){
												out.warning("No Instances available for :: SunStorEdge_DSPStorageExtent");
											} else {
												out.info("Instances available for SunStorEdge_DSPStorageExtent ");
												out.info("DiskDrive device Id : "+dspDriveId);
												// Extents are matched on both SystemName and the
												// drive's DeviceID, and only the first matching row
												// is used below.
												ArrayList diskDriveExtPropsList = SMIArrayUtil.getStringValuePropsList(dspStorageExtentList, new String[]{"SystemName", "DeviceID"}, new String[]{"\""+systemNameValue+"\"", "\""+dspDriveId+"\""},new String[]{"ElementName", "BlockSize", "NumberOfBlocks", "ConsumableBlocks", "ExtentStatus", "MaxNumPartitions", "CurNumPartitions", "OtherIdentifyingInfo", "IdentifyingDescriptions", "Manufacturer", "Model"});
												out.fine("DSP DiskDrive Ext list : "+diskDriveExtPropsList);
												if ((diskDriveExtPropsList != null) && (diskDriveExtPropsList.size() >= 1)) {
													Properties diskDriveProps = (Properties)diskDriveExtPropsList.get(0);
													if ((diskDriveProps != null) && (!(diskDriveProps.isEmpty()))) { 
														String tmpEltName=SMIArrayUtil.getStringValue(diskDriveProps, "ElementName","NotAvailable").replaceAll("\"", "");
														if((tmpEltName !=null) && (!tmpEltName.trim().equals("NotAvailable"))) {dspDriveEltName=tmpEltName;}
														// A missing BlockSize defaults to 1 and
														// NumberOfBlocks to 0, so a drive without size data
														// adds 0 GB but is still counted.
														String blockSize = SMIArrayUtil.getStringValue(diskDriveProps, "BlockSize", "1");
														String totalBlocks = SMIArrayUtil.getStringValue(diskDriveProps, "NumberOfBlocks", "0");
														diskDriveSizeInGB = SMICommonUtil.convertBytesIntoGB(totalBlocks, blockSize);
														raidTotalCapacity += diskDriveSizeInGB;
														++noOfDrives;
														String consumableBlks = SMIArrayUtil.getStringValue(diskDriveProps, "ConsumableBlocks", "0");
														consumableSizeInGB = SMICommonUtil.convertBytesIntoGB(consumableBlks, blockSize);
														// ConsumableBlocks is summed as free capacity, and
														// the RAID used capacity later is total minus this
														// sum.
														freeCapacity += consumableSizeInGB;
														String tmpExtStatus = SMIArrayUtil.getStringValue(diskDriveProps, "ExtentStatus", "0");
														// A non-integer value throws here. The per-drive
														// catch then logs it and leaves this drive out of
														// diskList, while its capacity has already been
														// summed.
														int extStatusInt = Integer.parseInt(tmpExtStatus);
														extStatus = SMICommonUtil.getExtentStatus(extStatusInt);
														String totalPartition = SMIArrayUtil.getStringValue(diskDriveProps, "MaxNumPartitions", "0");
														max_partitions = Integer.parseInt(totalPartition.trim());
														String currPartition = SMIArrayUtil.getStringValue(diskDriveProps, "CurNumPartitions", "0");
														cur_partitions = Integer.parseInt(currPartition.trim());
														manufacturer = SMIArrayUtil.getStringValue(diskDriveProps, "Manufacturer", manufacturer).replaceAll("\"", "");
														model = SMIArrayUtil.getStringValue(diskDriveProps, "Model", model).replaceAll("\"", "");
														SMIArrayUtil.getStringValue(diskDriveProps, "OtherIdentifyingInfo", "Not Available");
														String tempIdentityDescr = SMIArrayUtil.getStringValue(diskDriveProps, "IdentifyingDescriptions", "Not Available");
														// Only a value that splits into exactly two
														// comma-separated parts yields a description; the
														// second part is used, unquoted and trimmed. Any
														// other value keeps "Not Available".
														String[] tempDscr = tempIdentityDescr.split(",");
														if (tempDscr.length == 2) {
															identifying_descr = tempDscr[1].replaceAll("\"", "").trim();
														}
													}
												}
											}
											Properties diskProps = new Properties();
											// Disk names join the array's device id and the drive
											// id; for example, device 42 and drive "d1" give
											// "DISK_42_d1".
											String diskMOName = "DISK_" + deviceId + "_" + dspDriveId;
											out.info("[ StorEdge6920Modeller - modelData ] Disk MO Name = "+ diskMOName);
											diskProps.put("MO_PARENT_NAME", moName);
											diskProps.put("MO_NAME", diskMOName);
											diskProps.put("MO_DISPLAY_NAME", dspDriveName);
											diskProps.put("MO_TYPE", "DISK");
											diskProps.put("MO_IS_CONTAINER", "false");
											diskProps.put("MANUFACTURER", manufacturer);
											diskProps.put("MODEL", model);
											diskProps.put("PARENT_ID", deviceId);
											diskProps.put("RAW_CAPACITY", new Double(diskDriveSizeInGB));
											diskProps.put("CONFIGURED_CAPACITY", new Double(consumableSizeInGB));
											diskProps.put("ONLINE_STATE", dspDriveOperStatus);
											diskProps.put("UID", dspDriveId);
											diskProps.put("DESCRIPTION", identifying_descr);
											diskProps.put("DRIVE_ELEMENT_NAME", dspDriveEltName);
											diskProps.put("EXTENT_STATUS", extStatus);
											diskProps.put("MAX_PARTITIONS", max_partitions);
											diskProps.put("CURRENT_PARTITIONS", cur_partitions);
											diskList.add(diskProps);
										
										}
										else {
											out.warning("StorEdge6920Modeller DSPDiskDriveProps Empty");
										}
									}
									catch(Exception e) {
										out.warning("Exception while processing Disk Drive ::"+"Message :"+e.getMessage());
										out.throwing(e);
									}
							
								}
								try {
									// All drives collected for this system are passed in one call
									// after the loop, including drives that had no extent data.
									SANDiskUtil.updateDiskDrives(storEdgeDO, "29", deviceId, diskList);
									
									// The GB total is converted to TB and truncated to four
									// decimals. For example, 3000 GB gives 2.9296875, then 29296,
									// then 2.9296.
									long totalSizeInLong = (long) (raidTotalCapacity/1024.0D*10000.0D);
									double totalSizeInTB = totalSizeInLong/10000.0D;
									long totalFreeInLong = (long) (freeCapacity/1024.0D*10000.0D);
									double totalFreeCapInTB = totalFreeInLong/10000.0D;
									
									// Used space comes from the already truncated values; for
									// example, 2.9296 total and 0.9765 free (1000 GB) give 1.9531
									// used.
									double usedCapacityInTB = totalSizeInTB - totalFreeCapInTB;
									out.info("Raid Total Capacity :: "+totalSizeInTB);
									out.info("Total No Of drives :: "+noOfDrives);
									Hashtable keyColumn = new Hashtable();
									keyColumn.put("DEVICE_ID", deviceId);
									// Sets NO_OF_DRIVES in the Raid row whose DEVICE_ID is this
									// array.
									SANDBUtil.updateCellValueBasedOnDeviceId(storEdgeDO, keyColumn, "Raid", "NO_OF_DRIVES", new Integer(noOfDrives));
									SANDBUtil.updateRaidCapacity(storEdgeDO, deviceId, totalSizeInTB+"", new Double(totalSizeInTB), new Double(usedCapacityInTB), new Double(totalFreeCapInTB));
								}catch(Exception e) {
									out.warning("[ StorEdge6120StatusPoller - updateRaidStatus ] Exception while updating disk drive information. Message = "+e.getMessage());
									out.throwing(e);
								}
							}
							catch (Exception dspDiskEx) {
								out.warning("Exception while Adding DSP Disk DO "+ dspDiskEx.getMessage());
								out.throwing(dspDiskEx);
							}
						}
						// Only the pools this system hosts through CIM_HostedStoragePool.
						Enumeration dspPoolEn = client.associators(arrayInst.getObjectPath(), "CIM_HostedStoragePool", "SunStorEdge_DSPStoragePool", "GroupComponent", "PartComponent", false, false, null);
						if ((dspPoolEn != null) && (dspPoolEn.hasMoreElements())) {
							out.fine("Enumerating instances for SunStorEdge_DSPStoragePool "+dspPoolEn);
						}else out.warning("No instances available for SunStorEdge_DSPStoragePool");
						
						// Parallel lists: an id and its instance are added together, and only for
						// pools with a non-null InstanceID, so equal indexes refer to the same
						// pool.
						ArrayList dspPoolLatestList = new ArrayList();
						ArrayList dspPoolInstList = new ArrayList();
						while (dspPoolEn.hasMoreElements()) {
							CIMInstance poolInst = (CIMInstance)dspPoolEn.nextElement();
							CIMProperty poolInstIdProp = poolInst.getProperty("InstanceID");
							if ((poolInstIdProp != null) && (poolInstIdProp.getValue() != null) && (!(poolInstIdProp.getValue().isNull()))) {
								String poolInstId = poolInstIdProp.getValue().toString();
								dspPoolLatestList.add(poolInstId.replaceAll("\"", ""));
								dspPoolInstList.add(poolInst);
							}
						}
						if(dspPoolLatestList.isEmpty()) {
							out.warning("DSP Pool List Empty");
						} else  {
							StorEdge6920Util.updateDSPPools(storEdgeDO, client, systemNameValue, dspPoolLatestList, deviceId, dspPoolInstList); 
						}
						// Every FC port the provider reports is enumerated, not only this system's
						// ports. A port is handled only if its trimmed element name resolves to a
						// device id in the database.
						Enumeration dspPortEn = client.enumerateInstances(new CIMObjectPath("SunStorEdge_DSPFCPort"),true,false);
						if ((dspPortEn != null) && (dspPortEn.hasMoreElements())) {
							out.fine("Enumerating instances for SunStorEdge_DSPFCPort "+dspPortEn);
						}else {out.warning("No instances available for SunStorEdge_DSPFCPort");}
						
						while (dspPortEn.hasMoreElements()) {
							CIMInstance portInst = (CIMInstance)dspPortEn.nextElement();
							CIMProperty portNameProp = portInst.getProperty("ElementName");
							if ((portNameProp != null) && (portNameProp.getValue() != null) && (!(portNameProp.getValue().isNull()))) {
								String portEltName = portNameProp.getValue().toString();
								// The normalized name is used both for the device lookup and as
								// the event entity key, so both stay consistent.
								portEltName = SANUtil.checkAndTrimMOName(portEltName);
								Long portDeviceId = SANDBUtil.getDeviceIdFromMOName(portEltName);
								if (portDeviceId != null) {
									CIMProperty portStatusProp = portInst.getProperty("OperationalStatus");
									if ((portStatusProp != null) && (portStatusProp.getValue() != null) && (!(portStatusProp.getValue().isNull()))) {
										String portStatusIdx = portStatusProp.getValue().toString().trim();
										String portStatus = SMIArrayUtil.getOperStatus(portStatusIdx);
										// The port status is written on every poll, whether or not
										// an event is raised below.
										SMIArrayUtil.updatePortStatus(storEdgeDO, portDeviceId, portStatus);
										String portEntity = portEltName + "_Poll";
										int portNewSeverity = SMIArrayUtil.getSeverityFromOperStatus(portStatus);
										int portOldSeverity = SANDBUtil.getOldSeverity(mObj.getName(), portEntity);
										// Same change rule as the system status, keyed by the
										// port's element name plus "_Poll" under the array, so
										// each port keeps its own last severity.
										if (((portOldSeverity == -1) && (portNewSeverity != 5)) || ((portOldSeverity != -1) && (portNewSeverity != portOldSeverity))) {
											String portMessage = new StringBuilder().append("Storage Processor Port Operational Status :: ").append(portStatus).toString();
											HashMap<String, String> eventProps = new HashMap<String, String>();
											eventProps.put("category", "RAID");
											eventProps.put("severity", String.valueOf(portNewSeverity));
											eventProps.put("sourceMoName", mObj.getName());
											// The event is filed against the port itself, while
											// sourceMoName and the display name identify the
											// array.
											eventProps.put("moName", portEltName);
											eventProps.put("eventMsg", portMessage);
											eventProps.put("sourceDisplayName", mObj.getDisplayName());
											if (portNewSeverity == 1) {
												eventProps.put("status", "DOWN");
											}
											else {
												eventProps.put("status", "UP");
											}
											
											eventProps.put("componentName", "RaidControllerPort");
											generateEvent(eventProps);
										}
									}
								}
							}
						}
					}
					else {
						// A system without a Name cannot be matched to this object, so it is
						// skipped and the loop moves on.
						out.warning("Name Property Null : Status poll not done.");
						continue;
					}
					
				}
			}
			catch(Exception ex) {
				out.warning("Exception while status_polling " + ex.getMessage());
				out.throwing("StorEdge6920StatusPoller", "updateRaidStatus", ex);
				out.throwing(ex);
			}
			finally {
				// Runs for the early return after an empty system enumeration too. A close failure
				// is only logged and does not hide the poll's outcome.
				if (client != null) {
					try {
						client.close();
					}
					catch(Exception closeEx) {
						out.warning("Exception while closing CIM client " + closeEx.getMessage());
					}
				}
			}
				
	}
}
