package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;

public class StorEdge6920Util extends AbstractStorageStatusPoller {
	static SANLogger out = new SANLogger(StorEdge6920Util.class.getName());

	public static final String[] OBJECT_PATHS_SE6120 = { "SunStorEdge_6120Cluster", "SunStorEdge_6120DiskDrive", "SunStorEdge_6120StorageExtent", "SunStorEdge_6120PhysicalPackage", "SunStorEdge_6120StoragePool",
		"SunStorEdge_6120StorageVolume", "SunStorEdge_6120ControllerSystem", "SunStorEdge_6120FCPort" };

	/**
	 * Method getPortType : method to form port with proper name
	 * @param type
	 * @return portTypeString
	 */
	public static String getPortType(int type) {

		// The index into this table is derived from the type code, so adding or reordering entries
		// changes every mapped name.
		String[] portTypes = { "Unknown", "Other", "N", "NL", "F/NL", "Nx", "E", "F", "FL", "B", "G", "Vendor Reserved" };
		// Codes 0 and 1 map straight to "Unknown" and "Other".
		if ((type == 0) || (type == 1)) {
			return portTypes[type];
		} else if ((type >= 10) && (type <= 18)) {
			return portTypes[type - 10 + 2];
		} else if ((type >= 16000) && (type <= 65535)) {
			return portTypes[11];
		} else {
			return portTypes[0];
		}
	}

	/**
	 * Caches the last known pool key list for each RAID managed object name, so later polls
	 * compare against memory instead of the database.
	 */
	static Properties poolPkList = new Properties();

	/**
	 * Adds rows for pools that are new since the last poll, removes rows and raises a DOWN event
	 * for pools that are gone, then stores the latest key list as the new baseline.
	 * dspPoolLatestList and dspPoolInstList are read by the same index, so entry i of each must
	 * describe the same pool.
	 */
	public static void updateDSPPools(DataObject storedgeDO, CIMClient client, String systemNameValue, ArrayList dspPoolLatestList, Long raidDeviceId, ArrayList dspPoolInstList) {
		out.finest("updateDSPPools...... ");
		String raidMOName = MODBUtil.getInstance().getMONameForId(raidDeviceId);

		out.finest("updateDSPPools......  getting DSPPool PK LIST");
		ArrayList lastPoolPkList = (ArrayList) poolPkList.get(raidMOName);
		// On the first poll for this RAID, the baseline comes from the stored StorEdgeDSPPool rows
		// keyed by DEVICE_ID and INSTANCE_ID.
		if (lastPoolPkList == null) {
			lastPoolPkList = UpdateUtil.getPKList(raidDeviceId, "StorEdgeDSPPool", "DEVICE_ID", new String[] { "DEVICE_ID", "INSTANCE_ID" });
			poolPkList.put(raidMOName, lastPoolPkList);
		}

		ArrayList latestPoolPkList = new ArrayList();
		for (int i = 0; i < dspPoolLatestList.size(); i++) {
			// Each key is built from the device id and the pool instance id, in that order. Later
			// code reads part [0] as the device id and part [1] as the instance id.
			String latestPoolPk = UpdateUtil.getResyncKey(new String[] { raidDeviceId.toString(), (String) dspPoolLatestList.get(i) });
			latestPoolPkList.add(latestPoolPk);
		}

		out.finest("latestPoolPkList " + latestPoolPkList);
		// Splits the keys into added, deleted and existing sets. Only added and deleted keys lead
		// to any change here.
		UpdateUtil.ResyncKeys resyncKeys = new UpdateUtil().getResyncKeys(lastPoolPkList, latestPoolPkList);
		for (int i = 0; i < latestPoolPkList.size(); i++) {
			String poolPk = (String) latestPoolPkList.get(i);
			try {
				out.fine("Pool Added Keys =" + resyncKeys.addedKeys);
				out.fine("Pool Deleted Keys =" + resyncKeys.deletedKeys);
				out.fine("Pool Existing Keys =" + resyncKeys.existingKeys);
				if (resyncKeys.addedKeys.contains(poolPk)) {
					out.finest("Add New Pools Key : " + poolPk);
					try {
						String poolInstanceId = UpdateUtil.getKeyValues(poolPk)[1];
						// This uses the same index as latestPoolPkList, so it depends on the two
						// input lists being parallel.
						CIMInstance dspPoolInstance = (CIMInstance) dspPoolInstList.get(i);
						if (dspPoolInstance != null) {
							out.fine("DSP Storage Pool Instance : " + dspPoolInstance);
							CIMProperty instanceProp = dspPoolInstance.getProperty("InstanceID");
							String instanceId = SMITLUtil.getString(instanceProp, "NotAvailable");
							// The instance is skipped when it has no InstanceID or when its
							// InstanceID differs from the one in the key. A skipped pool gets no
							// row in this poll.
							if ((instanceId == null) || instanceId.trim().equals("NotAvailable") || (!instanceId.trim().equals(poolInstanceId))) {
								continue;
							}
							CIMProperty poolIdProp = dspPoolInstance.getProperty("PoolID");
							// PoolID, Description and ElementName fall back to other identifiers
							// when missing. Primordial defaults to "true", and Type and the space
							// values default to "0".
							String poolId = SMITLUtil.getString(poolIdProp, instanceId);
							CIMProperty primProp = dspPoolInstance.getProperty("Primordial");
							String primordial = SMITLUtil.getString(primProp, "true");
							CIMProperty typeProp = dspPoolInstance.getProperty("Type");
							String type = SMITLUtil.getString(typeProp, "0");
							CIMProperty totSpaceProp = dspPoolInstance.getProperty("TotalManagedSpace");
							String totalSpace = SMITLUtil.getString(totSpaceProp, "0");
							double totCapacityGB = SMICommonUtil.convertBytesIntoGB(totalSpace, "1");

							CIMProperty freeSpaceProp = dspPoolInstance.getProperty("RemainingManagedSpace");
							String freeSpace = SMITLUtil.getString(freeSpaceProp, "0");
							double freeCapacityGB = SMICommonUtil.convertBytesIntoGB(freeSpace, "1");

							// For example, 100 GB total and 40 GB remaining gives 60 GB used. The
							// capacities are stored as text such as "60.0 GB".
							double usedCapacityGB = totCapacityGB - freeCapacityGB;
							CIMProperty descrProp = dspPoolInstance.getProperty("Description");
							String description = SMITLUtil.getString(descrProp, poolId);
							CIMProperty eltNameProp = dspPoolInstance.getProperty("ElementName");
							String eltName = SMITLUtil.getString(eltNameProp, poolId);
							add6920StoragePoolRow(storedgeDO, raidDeviceId, instanceId, eltName, poolId, totCapacityGB + " GB", freeCapacityGB + " GB", usedCapacityGB + " GB", description, type, primordial);
						}
				   } catch (Exception poolex) {
						out.warning("Exception while processing POOL :: " + poolPk + "::Message :" + poolex.getMessage());
						out.throwing("StorEdge6920Util", "updateDSPPools", poolex);
					}
				} else if (resyncKeys.existingKeys.contains(poolPk)) {
					//IGNORING
					out.finest("Update Existing POOL : " + poolPk);
				}
			} catch (Exception e) {
				out.warning("Exception while trying to Update POOL INFO RAID : " + raidMOName + " Pool Name : " + poolPk+e.getMessage());
				out.throwing("StorEdge6920Util", "updateDSPPools", e);
			}
		}		
		for (int i = 0; i < resyncKeys.deletedKeys.size(); i++) {
			String poolPk = (String) resyncKeys.deletedKeys.get(i);
			out.finest("Clearing Deleted POOL : " + poolPk);
			try {
				String[] delKeys = UpdateUtil.getKeyValues(poolPk);
				// Only keys that split into exactly a device id and an instance id are deleted.
				// Any other key is passed over without an event.
				if (delKeys.length == 2) {
					deleteDSPPool(storedgeDO, new Long(delKeys[0]), delKeys[1]);
					// The entity name used in the event is "DSPPOOL_" followed by the instance id.
					String entity = "DSPPOOL_" + delKeys[1];
					String eventMessage = entity + " DELETED";
					HashMap<String, String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "TapeLibrary");
					eventProps.put("severity", "1");
					eventProps.put("sourceMoName", raidMOName);
					eventProps.put("moName", entity);
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidMOName));
					eventProps.put("status", "DOWN");
					eventProps.put("componentName", "Component");
					generateEvent(eventProps);
				}
			} catch (Exception e) {
				out.warning("Exception while trying to Delete POOL INFO RAID : " + systemNameValue + " PoolPk : " + poolPk);
				out.throwing("StorEdge6920Util", "updateDSPPools", e);
			}
		}		
		// The latest list becomes the baseline whether or not each added pool was written. A pool
		// that was skipped above is then treated as existing on the next poll.
		poolPkList.put(raidMOName, latestPoolPkList);
		out.finest("Updating latestPoolPkList for : " + raidMOName);
	}

	/**
	 * Method deleteDSPPool : method to delete the DSP pool info corresponding to the RAID Array.
	 * @param raidDeviceId
	 * @param instanceId
	 */
	public static void deleteDSPPool(DataObject storedgeDO, Long raidDeviceId, String instanceId) throws Exception {
		HashMap whereClassMap = new HashMap();
		whereClassMap.put("DEVICE_ID", raidDeviceId);
		whereClassMap.put("INSTANCE_ID", instanceId);
		SANDBUtil.deleteRow("StorEdgeDSPPool", whereClassMap);
	}
	/**
	 * Method addStorEdgeDSPChassisRow : method to add the DSP chassis info corresponding to the RAID Array.
	 * @param DataObject
	 *            chassisDO
	 * @param long
	 *            raidId
	 * @param String
	 *            chaName, String chaEltName, String version, String partNo, String totalPowerCords, String chaType, String lock, String swap, String serialNo, String manufacturer,String chaModel, String
	 *            servicePhilosophy
	 */
	public static void addStorEdgeDSPChassisRow(DataObject chassisDO, long raidId, String chaName, String chaEltName, String version, String partNo, String totalPowerCords, String chaType, String lock, String swap,
		String serialNo, String manufacturer, String chaModel, String servicePhilosophy) throws Exception {
		// Builds one chassis row and only adds it to the given DataObject. Nothing here commits
		// it.
		Row dspChassisRow = new Row("StorEdgeDSPChassis");
		dspChassisRow.set("DEVICE_ID", raidId);
		dspChassisRow.set("CHA_NAME", chaName);
		dspChassisRow.set("CHA_ELEMENTNAME", chaEltName);
		dspChassisRow.set("CHA_VERSION", version);
		dspChassisRow.set("CHA_PARTNUMBER", partNo);
		dspChassisRow.set("CHA_TOTAL_POWERCORDS", totalPowerCords);
		dspChassisRow.set("CHASSISTYPE", chaType);
		dspChassisRow.set("CHA_LOCKPRESENT", lock);
		dspChassisRow.set("CHA_HOT_SWAPPABLE", swap);
		dspChassisRow.set("CHA_SERIALNUMBER", serialNo);
		dspChassisRow.set("CHA_MANUFACTURER", manufacturer);
		dspChassisRow.set("CHA_MODEL", chaModel);
		dspChassisRow.set("CHA_SERVICE_PHILOSOPHY", servicePhilosophy);

		chassisDO.addRow(dspChassisRow);
	}

	/**
	 * Method addStorEdgeDiskDriveRow : method to add the DSP disk drive info corresponding to the RAID Array.
	 * @param DataObject
	 *            driveDO
	 * @param long
	 *            raidId
	 * @param String
	 *            dspDriveId, String dspDriveName, String driveEltName, String driveOpSt, String consumableSize, String extentSt, int maxPartition, int currPartition, String manufacturer, String model, String
	 *            arrayName.
	 */
	public static void addStorEdgeDiskDriveRow(DataObject driveDO, long raidId, String dspDriveId, String dspDriveName, String driveEltName, String driveOpSt, String consumableSize, String extentSt, int maxPartition,
		int currPartition, String manufacturer, String model, String arrayName) throws Exception {
		// The partition counts are stored as Integer objects. All other values are stored as
		// passed.
		Row dspDriveRow = new Row("StorEdgeDSPDiskDrive");
		dspDriveRow.set("DEVICE_ID", raidId);
		dspDriveRow.set("DSP_DRIVE_ID", dspDriveId);
		dspDriveRow.set("DSP_DRIVE_NAME", dspDriveName);
		dspDriveRow.set("ELEMENTNAME", driveEltName);
		dspDriveRow.set("OPER_STATUS", driveOpSt);
		dspDriveRow.set("CONSUMABLE_SIZE", consumableSize);
		dspDriveRow.set("EXTENT_STATUS", extentSt);
		dspDriveRow.set("TOTAL_PARTITION", new Integer(maxPartition));
		dspDriveRow.set("CURR_PARTITION", new Integer(currPartition));
		dspDriveRow.set("MANUFACTURER", manufacturer);
		dspDriveRow.set("MODEL", model);
		dspDriveRow.set("ARRAY_NAME", arrayName);
		driveDO.addRow(dspDriveRow);
	}

	/**
	 * Method addStorEdgeDSPDomainRow : method to add the domain info corresponding to the RAID Array.
	 * @param DataObject
	 *            domainDO
	 * @param long
	 *            raidId
	 * @param String
	 *            domainName, String domainEltName, String domainOpSt, String domainDesc, String dedicated.
	 */
	public static void addStorEdgeDSPDomainRow(DataObject domainDO, long raidId, String domainName, String domainEltName, String domainOpSt, String domainDesc, String dedicated) throws Exception {
		// This only adds the row to the given DataObject.
		Row domainRow = new Row("StorEdgeDSPStorageDomain");
		domainRow.set("DEVICE_ID", raidId);
		domainRow.set("DOMAIN_NAME", domainName);
		domainRow.set("ELEMENTNAME", domainEltName);
		domainRow.set("OPER_STATUS", domainOpSt);
		domainRow.set("DESCRIPTION", domainDesc);
		domainRow.set("DEDICATED", dedicated);
		domainDO.addRow(domainRow);
	}

	/**
	 * Method addStorEdgeDSPVolumeRow : method to add the DSP storage volume corresponding to the RAID Array.
	 * @param DataObject
	 *            volDo
	 * @param long
	 *            raidId
	 * @param String
	 *            domainSysName, String volId, String volName, String volEltName, String volDescr, String totalSize, String consumableSize, String volOprSt, String volExtSt, String domainEltName,String
	 *            volCondn, String volState, String volType.
	 */
	public static void addStorEdgeDSPVolumeRow(DataObject volDo, long raidId, String domainSysName, String volId, String volName, String volEltName, String volDescr, String totalSize, String consumableSize, String volOprSt,
		String volExtSt, String domainEltName, String volCondn, String volState, String volType) throws Exception {
		// The sizes and statuses are stored as the strings given, with no conversion.
		Row volumeRow = new Row("StorEdgeDSPStorageVolume");
		volumeRow.set("DEVICE_ID", raidId);
		volumeRow.set("DOMAIN_SYS_NAME", domainSysName);
		volumeRow.set("VOLUME_ID", volId);
		volumeRow.set("VOLUME_NAME", volName);
		volumeRow.set("ELEMENTNAME", volEltName);
		volumeRow.set("DESCRIPTION", volDescr);
		volumeRow.set("TOTAL_SIZE", totalSize);
		volumeRow.set("CONSUMABLE_SIZE", consumableSize);
		volumeRow.set("OPER_STATUS", volOprSt);
		volumeRow.set("EXT_STATUS", volExtSt);
		volumeRow.set("DOMAIN_ELT_NAME", domainEltName);
		volumeRow.set("VOLUME_CONDN", volCondn);
		volumeRow.set("VOLUME_STATE", volState);
		volumeRow.set("VOLUME_TYPE", volType);
		volDo.addRow(volumeRow);
	}

	/**
	 * Method addStorEdgeDSPSCSIRow : method to add the DSP SCSI protocol controller corresponding to the RAID Array.
	 * @param DataObject
	 *            scsiDO
	 * @param long
	 *            raidId
	 * @param String
	 *            scsiId, String domainSysName, String scsiEltName, String scsiOprSt, int max_units, String initiator, String inuse_luns,String mapped_volume, String volPermissions,String mapState
	 */
	public static void addStorEdgeDSPSCSIRow(DataObject scsiDO, long raidId, String scsiId, String domainSysName, String scsiEltName, String scsiOprSt, int max_units, String initiator, String inuse_luns, String mapped_volume,
		String volPermissions, String mapState) throws Exception {
		Row scsiRow = new Row("StorEdgeDSPSCSIProtocolController");
		scsiRow.set("DEVICE_ID", raidId);
		scsiRow.set("SCSI_CONT_ID", scsiId);
		scsiRow.set("DOMAIN_SYS_NAME", domainSysName);
		scsiRow.set("ELEMENTNAME", scsiEltName);
		scsiRow.set("OPER_STATUS", scsiOprSt);
		// The unit count is boxed into an Integer for the column.
		scsiRow.set("MAX_UNITS_CONTROLLED", new Integer(max_units));
		scsiRow.set("ASSOCIATED_INITIATOR", initiator);
		scsiRow.set("INUSE_LUNS", inuse_luns);
		scsiRow.set("MAPPED_VOLUMES", mapped_volume);
		scsiRow.set("VOL_PERMISSION", volPermissions);
		scsiRow.set("MAP_STATE", mapState);
		scsiDO.addRow(scsiRow);
	}

	/**
	 * Method addStorEdgeDSPProcessorRow : method to add the DSP processor system corresponding to the RAID Array.
	 * @param DataObject
	 *            processorDO
	 * @param long
	 *            raidId
	 * @param String
	 *            processorName, String dedicated
	 */ public static void addStorEdgeDSPProcessorRow(DataObject processorDO, long raidId, String processorName, String dedicated) throws Exception {
		// This only adds the row to the given DataObject.
		Row processorRow = new Row("StorEdgeDSPProcessorSystem");
		processorRow.set("DEVICE_ID", raidId);
		processorRow.set("NAME", processorName);
		processorRow.set("DEDICATED", dedicated);
		processorDO.addRow(processorRow);
	}

	/**
	 * Method addStorEdgeDSPFCPortRow : method to add the DSP FC port corresponding to the RAID Array.
	 * @param DataObject
	 *            fcPortDO
	 * @param long
	 *            raidId
	 * @param String
	 *            processorName, String portName, String portId, String nodeWwn, String portWwn,String fcId, String speed, String type, String operstatus,String autoSense, String otherIdentity, String
	 *            linkTech,String eltName,String replication
	 */
	public static void addStorEdgeDSPFCPortRow(DataObject fcPortDO, long raidId, long portDevId, String processorName, String portName, String portId, String nodeWwn, String portWwn, String fcId, String eltName,
		String speed, String type, String operstatus, String autoSense, String otherIdentity, String linkTech, String replication) throws Exception {
		// The port WWN goes to PERMANENT_ADDRESS and the FC id goes to NETWORK_ADDRESS. The
		// argument order differs from the column order, so callers must match the signature.
		Row portRow = new Row("StorEdgeDSPFCPort");
		portRow.set("DEVICE_ID", raidId);
		portRow.set("PORT_SAN_ID", portDevId);
		portRow.set("PROCESSOR_NAME", processorName);
		portRow.set("PORT_NAME", portName);
		portRow.set("PORT_ID", portId);
		portRow.set("NODE_WWN", nodeWwn);
		portRow.set("PERMANENT_ADDRESS", portWwn);
		portRow.set("NETWORK_ADDRESS", fcId);
		portRow.set("SPEED", speed);
		portRow.set("ELEMENTNAME", eltName);
		portRow.set("PORT_TYPE", type);
		portRow.set("OPER_STATUS", operstatus);
		portRow.set("AUTO_SENSE", autoSense);
		portRow.set("OTHER_IDENTITY", otherIdentity);
		portRow.set("LINK_TECHNOLODY", linkTech);
		portRow.set("REPRODUCTION", replication);
		fcPortDO.addRow(portRow);
	}

	/**
	 * Method add6920StoragePoolRow : method to add the DSP pool info corresponding to the RAID Array.
	 * @param se6920PoolDO
	 * @param raidDeviceId
	 * @param instanceId
	 * @param eltName
	 * @param poolId
	 * @param totCapacity
	 * @param freeCapacityGB
	 * @param usedCapacityGB
	 * @param description
	 * @param type
	 * @param primordial
	 */
	public static void add6920StoragePoolRow(DataObject se6920PoolDO, long raidDeviceId, String instanceId, String eltName, String poolId, String totCapacity, String freeCapacityGB, String usedCapacityGB,
		String description, String type, String primordial) throws Exception {
		// The capacity arguments are expected to already include their unit suffix, as
		// updateDSPPools passes them.
		Row poolRow = new Row("StorEdgeDSPPool");
		poolRow.set("DEVICE_ID", raidDeviceId);
		poolRow.set("INSTANCE_ID", instanceId);
		poolRow.set("ELEMENTNAME", eltName);
		poolRow.set("POOLID", poolId);
		poolRow.set("TOT_CAPACITY", totCapacity);
		poolRow.set("FREE_CAPACITY", freeCapacityGB);
		poolRow.set("USED_CAPACITY", usedCapacityGB);
		poolRow.set("DESCRIPTION", description);
		poolRow.set("TYPE", type);
		poolRow.set("PRIMORDIAL", primordial);
		se6920PoolDO.addRow(poolRow);
	}

}
