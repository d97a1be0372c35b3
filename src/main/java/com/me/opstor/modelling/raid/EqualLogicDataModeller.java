/*
 * Discovers a storage group over SNMP and records each of its members as a RAID node, together
 * with the member's controllers, disk drives, storage pools, volumes, LUNs, fans and power
 * supplies. modelData is the entry point and hands off to modelEqualLogicRaid. That method builds
 * one SnmpTarget and reuses it throughout: it swaps the target's OID list and walks one table at a
 * time, keeping only the child rows whose OID index matches the current member. Every database row
 * goes into one DataObject, which is stored and sent only after all groups and members are
 * processed. A disk license failure stores an error key that getErrorMessage returns later.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.EqualLogicUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

/**
 * The only per-instance state is errorMessage. Everything else is static OID tables, so the order
 * of columns in each table fixes the resultArr positions read in modelEqualLogicRaid.
 */
public class EqualLogicDataModeller implements SANDeviceModeller{

	/**
	 * Starts empty and is set only on the disk license failure path. Nothing in this class clears
	 * it again.
	 */
	private String errorMessage = "";
	static SANLogger out = new SANLogger(EqualLogicDataModeller.class.getName());

	/**
	 * The single column here drives the group loop. The last OID component of each returned row
	 * becomes the group id, and that id is later put into the pool OIDs.
	 */
	private static final String[] GROUP_INFO = new String[] {
		".1.3.6.1.4.1.12740.1.1.1.1.19" // Group Name
	};
	
	/**
	 * Values are read back by position: index 5 and index 10 are converted from MB to TB, and
	 * index 6 and index 9 go through EqualLogicUtil status lookups. Inserting or removing a column
	 * shifts every later read.
	 */
	private static final String[] RAID_INFO = new String[] {
		".1.3.6.1.4.1.12740.2.1.1.1.9",	// RaidMemberName
		".1.3.6.1.4.1.12740.2.1.1.1.6",	// MemberLocationSite
		".1.3.6.1.4.1.12740.2.1.11.1.9",	// TechInfoProductFamily
		".1.3.6.1.4.1.12740.2.1.11.1.2",	// TechInfoSN
		".1.3.6.1.4.1.12740.2.1.11.1.4",	// TechInfoDisks
		".1.3.6.1.4.1.12740.2.1.10.1.1",	// TechInfoPrimaryVolumeSize
		".1.3.6.1.4.1.12740.2.1.13.1.1",	// TechInfoRAIDStatus
		".1.3.6.1.4.1.12740.2.1.13.1.3",	// TechInfoLostRAIDBlocks
		".1.3.6.1.4.1.12740.2.1.13.1.4",	// TechInfoSparesNum
		".1.3.6.1.4.1.12740.2.1.1.1.18",	// MemberDriveMirror
		".1.3.6.1.4.1.12740.2.1.10.1.2",	// TechInfoPrimaryVolumeSpace
		".1.3.6.1.4.1.12740.2.1.10.1.3",	// TechInfoSnapshotVolumeSpace
		".1.3.6.1.4.1.12740.2.1.10.1.4"		// TechInfoReplicationSpace
	};
	
	/**
	 * The seventeen entries map to resultArr[0] through resultArr[16]. Only index 0 (battery
	 * status) and index 5 (primary or secondary) are translated; the rest are stored as returned
	 * text.
	 */
	private static final String[] CONTROLLER_INFO = new String[] {
		".1.3.6.1.4.1.12740.4.1.1.1.5",	// ControllerBatteryStatus
		".1.3.6.1.4.1.12740.4.1.1.1.2",	// ControllerModel
		".1.3.6.1.4.1.12740.4.1.1.1.3",	// ControllerCMRevision
		".1.3.6.1.4.1.12740.4.1.1.1.4",	// ControllerSWRevision
		".1.3.6.1.4.1.12740.4.1.1.1.33",	// ControllerSerialNumber
		".1.3.6.1.4.1.12740.4.1.1.1.9",	// ControllerPrimaryOrSecondary
		".1.3.6.1.4.1.12740.4.1.1.1.20",	// ControllerCPURevision
		".1.3.6.1.4.1.12740.4.1.1.1.21",	// ControllerCPUFreq
		".1.3.6.1.4.1.12740.4.1.1.1.22",	// ControllerPhysRam
		".1.3.6.1.4.1.12740.4.1.1.1.23",	// ControllerBootRomVersion
		".1.3.6.1.4.1.12740.4.1.1.1.26",	// ControllerAthenaSataVersion
		".1.3.6.1.4.1.12740.4.1.1.1.27",	// ControllerMajorVersion
		".1.3.6.1.4.1.12740.4.1.1.1.28",	// ControllerMinorVersion
		".1.3.6.1.4.1.12740.4.1.1.1.29",	// ControllerMaintenanceVersion
		".1.3.6.1.4.1.12740.4.1.1.1.30",	// ControllerSWCompatibilityLevel
		".1.3.6.1.4.1.12740.4.1.1.1.31",	// ControllerFullSwRevision
		".1.3.6.1.4.1.12740.4.1.1.1.34"		// ControllerType
	};
	
	/**
	 * Walked once for each member. Index 2 holds the member id that a pool row must match exactly
	 * to be kept.
	 */
	private static final String[] STORAGE_POOL_INFO = new String[] {
		".1.3.6.1.4.1.12740.16.1.1.1.2", 	//storage pool state
		".1.3.6.1.4.1.12740.16.1.1.1.3", 	//storage pool name
		".1.3.6.1.4.1.12740.16.1.1.1.9", 	//storage pool member id
	};
	
	/**
	 * These columns are never walked. For a kept pool, each one is read by a single get with
	 * ".groupId.poolIndex" appended. The first three are converted as capacities and the rest are
	 * stored as plain text.
	 */
	private static final String[] STORAGE_POOL_INFO1 = new String[] {
		".1.3.6.1.4.1.12740.16.1.2.1.1",	//pool total space
		".1.3.6.1.4.1.12740.16.1.2.1.2",	//pool used space
		".1.3.6.1.4.1.12740.16.1.2.1.3",	//pool free space
		".1.3.6.1.4.1.12740.16.1.2.1.8",	//poolMemberCount
		".1.3.6.1.4.1.12740.16.1.2.1.13",	//poolSnapshotCount
		".1.3.6.1.4.1.12740.16.1.2.1.16",	//poolVolumeCount
		".1.3.6.1.4.1.12740.16.1.2.1.24",	//poolConnectionCount
	};
	
	/**
	 * Index 0 goes through the same state mapping as pools, index 2 through the access-type
	 * mapping, and index 3 is converted from MB to GB text.
	 */
	private static final String[] STORAGE_VOLUME_INFO = new String[] {
		".1.3.6.1.4.1.12740.5.1.7.1.1.2", 	//storage volume state
		".1.3.6.1.4.1.12740.5.1.7.1.1.4", 	//storage volume name
		".1.3.6.1.4.1.12740.5.1.7.1.1.7",	//storage volume access type
		".1.3.6.1.4.1.12740.5.1.7.1.1.8",	//storage volume size
		".1.3.6.1.4.1.12740.5.1.7.1.1.16",	//storage volume primary node index
		".1.3.6.1.4.1.12740.5.1.7.1.1.22",	//storage volume primary pool index
		".1.3.6.1.4.1.12740.5.1.7.7.1.9",	//storage volume total connections
	};
	
	/**
	 * The stored LUN id comes from the OID, not from a value in this row. Index 1 is read as
	 * processed text, and index 2 is read from the raw variable as a 64-bit counter.
	 */
	private static final String[] LUN_INFO = new String[] {
		".1.3.6.1.4.1.12740.10.1.1.1.1", 	//Logical Unit Number (LUN ID)
		".1.3.6.1.4.1.12740.10.1.1.1.2", 	//Volume Name
		".1.3.6.1.4.1.12740.10.1.1.1.8",	//Current Usage
	};
	
	/**
	 * Only index 2 (state) is translated, through getFanState. The name, speed and four thresholds
	 * are stored as returned text.
	 */
	private static final String[] FAN_INFO = new String[]{
			".1.3.6.1.4.1.12740.2.1.7.1.2", //fan name
			".1.3.6.1.4.1.12740.2.1.7.1.3", //fan speed
			".1.3.6.1.4.1.12740.2.1.7.1.4", //fan state
			".1.3.6.1.4.1.12740.2.1.7.1.5", //high critical threshold
			".1.3.6.1.4.1.12740.2.1.7.1.6", //high warning threshold
			".1.3.6.1.4.1.12740.2.1.7.1.7", //low critical threshold
			".1.3.6.1.4.1.12740.2.1.7.1.8", //low warning threshold
	};

	/**
	 * Index 1 and index 2 are translated through getPsState and getPsFanStatus. Index 0 is kept as
	 * the name.
	 */
	private static final String[] PS_INFO = new String[]{
			".1.3.6.1.4.1.12740.2.1.8.1.2", //power supply name
			".1.3.6.1.4.1.12740.2.1.8.1.3", //power supply state
			".1.3.6.1.4.1.12740.2.1.8.1.4", //power supply fan status
	};

	public EqualLogicDataModeller() {

	}

	/**
	 * Any exception from modelEqualLogicRaid is logged here and reported as false, so the caller
	 * only ever sees the boolean and getErrorMessage.
	 */
	@Override
	public boolean modelData(Properties connectionProps, TopoAPI topoAPI, StorageException storageException) {
		out.info("[EqualLogicModeller-modelData] Modelling Started...");
		boolean modelled = false;
		try {
			modelled = modelEqualLogicRaid(connectionProps,topoAPI);
		} catch (Exception e) {
			out.warning("[EqualLogicDataModeller-modelData] Exception occurred while modelling EqualLogic RAID");
			out.throwing(e);
		}
		out.info("[EqualLogicDataModeller-modelData] Modelling Completed :: " + modelled);
		return modelled;
	}
	
	/**
	 * Runs the nested loops: for each group row it walks all member rows, and for each member it
	 * walks the controller, disk, pool, volume, LUN, fan and power supply tables. Rows are added
	 * to one DataObject that is stored at the end. It returns false on a license failure or on any
	 * exception that reaches the outer handler, and true otherwise.
	 */
	private boolean modelEqualLogicRaid(Properties moProps, TopoAPI topoAPI) throws Exception {
		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		String modelId = moProps.getProperty("modelId");
		moProps.getProperty("groupName");
		
		try{
			// Collects rows for every member of every group. Nothing reaches the database until
			// DataAccess.add after the loops, so an early return stores nothing.
			DataObject raidObject = DataAccess.constructDataObject();
			// Built from the caller's connection properties. The same target serves every walk and
			// single get below; only its OID list or OID changes between requests.
			SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
			target.setAttemptPartial(true);
			target.setAttemptComplete(true);
			// Requests use setSnmpVersion(SnmpAPI.SNMP_VERSION_2C) for every walk on this target.
			target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
			target.setObjectIDList(GROUP_INFO);
			// Each element is treated as one table row, with its varbinds in GROUP_INFO order. If
			// the result is null, no member is modelled, but the empty DataObject is still added
			// and the method returns true.
			SnmpVarBind[][] groupInfoVarbind =target.snmpGetAllVariableBindings();
			if (groupInfoVarbind != null) {
				for (int i=0; i< groupInfoVarbind.length; i++){
					String eqlGroupName = "";
					String groupId = "";
					SnmpVarBind[] groupVarBindArray = groupInfoVarbind[i];
					SnmpVar[] groupVarArr = SnmpUtil.getVariablesFromVarBinds(groupVarBindArray);
					if (groupVarArr != null) {
						String[] groupResultArr = SnmpUtil.processResponse(groupVarArr);
						// When the variables cannot be read, the name stays "". raidName then gets
						// an empty middle part, such as "san1__m1".
						eqlGroupName = groupResultArr[0];
					}
					// The group id is taken from the OID even when the value could not be
					// processed. For example, a row OID ending in ".19.1" gives "1".
					groupId = getGroupId(groupVarBindArray[0]);
					out.info("Group ID: "+groupId);
					out.info("Group Name: "+eqlGroupName);
					
					// The member table is walked again for each group row, and every member row
					// that comes back is modelled under that group.
					target.setObjectIDList(RAID_INFO);
					SnmpVarBind[][] raidInfoVarbind =target.snmpGetAllVariableBindings();
					if (raidInfoVarbind != null) {
						for (int j=0; j< raidInfoVarbind.length; j++){
							String raidMemberId = "";
							String eqlMemberName = "";
							String eqlMemberSite = "";
							String eqlMemberProductFamily = "";
							String eqlMemberSerialNumber = "";
							String eqlMemberNumberOfDisks = "";
							double eqlMemberTotalStorage = 0.0;
							String eqlMemberRaidStatus = "";
							String eqlMemberLostRaidBlocks = "";
							String eqlMemberNumberOfSpares = "";
							String eqlMemberDriveMirroring = "";
							double eqlMemberUsedStorage = 0.0;
							String eqlMemberSnapStorage = "";
							String eqlMemberReplStorage = "";
							double eqlMemberFreeStorage = 0.0;


							SnmpVarBind[] raidVarBindArray = raidInfoVarbind[j];
							// The member id is the last component of the member's OID.
							raidMemberId = getRaidMemberId(raidVarBindArray[0]);
							out.info("raidMemberId: "+raidMemberId);
							
							// If any conversion below throws, the catch logs it and modelling of
							// the member continues. Fields assigned before the failure keep their
							// values, and the rest stay at "" or 0.0.
							SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(raidVarBindArray);
							if (varArr != null) {
								try {
									String[] resultArr = SnmpUtil.processResponse(varArr);
									eqlMemberName = resultArr[0];
									eqlMemberSite = resultArr[1];
									eqlMemberProductFamily = resultArr[2];
									eqlMemberSerialNumber = resultArr[3];
									eqlMemberNumberOfDisks = resultArr[4];
									// getTBFromMB returns text that is parsed here. Text that is
									// not numeric throws NumberFormatException, which the catch
									// below handles.
									eqlMemberTotalStorage = Double.parseDouble(EqualLogicUtil.getTBFromMB(resultArr[5]));
									eqlMemberRaidStatus = EqualLogicUtil.getMemberRaidStatus(resultArr[6]);
									eqlMemberLostRaidBlocks = resultArr[7];
									eqlMemberNumberOfSpares = resultArr[8];
									eqlMemberDriveMirroring = EqualLogicUtil.getMemberDriveMirroring(resultArr[9]);
									eqlMemberUsedStorage = Double.parseDouble(EqualLogicUtil.getTBFromMB(resultArr[10]));
									eqlMemberSnapStorage = resultArr[11];
									eqlMemberReplStorage = resultArr[12];
									// Worked example: a total of 10.5 and a used value of 4.0 give
									// 6.5 TB free. Both raw values come from the device's MB
									// columns after TB conversion.
									eqlMemberFreeStorage = eqlMemberTotalStorage - eqlMemberUsedStorage;

									out.info("eqlMemberName: "+eqlMemberName);
									out.info("eqlMemberSite: "+eqlMemberSite);
									out.info("eqlMemberProductFamily: "+eqlMemberProductFamily);
									out.info("eqlMemberSerialNumber: "+eqlMemberSerialNumber);
									out.info("eqlMemberNumberOfDisks: "+eqlMemberNumberOfDisks);
									out.info("eqlMemberTotalStorage: "+eqlMemberTotalStorage);
									out.info("eqlMemberRaidStatus: "+eqlMemberRaidStatus);
									out.info("eqlMemberLostRaidBlocks: "+eqlMemberLostRaidBlocks);
									out.info("eqlMemberNumberOfSpares: "+eqlMemberNumberOfSpares);
									out.info("eqlMemberDriveMirroring: "+eqlMemberDriveMirroring);
									out.info("eqlMemberUsedStorage: "+eqlMemberUsedStorage);
									out.info("eqlMemberSnapStorage: "+eqlMemberSnapStorage);
									out.info("eqlMemberReplStorage: "+eqlMemberReplStorage);
								} catch (Exception e) {
									out.warning("Exception while tryling to get Raid info ::");
									out.throwing(e);
								}
							} else {
								out.warning("raid varArr is null :: ");
								target.getErrorString();
							}

							// One timestamp per member, shared by the member's row and all of its
							// controller rows.
							long discoveredTime = System.currentTimeMillis();
							
							String raidName = "";
							// Worked example: moName "san1", group "Grp" and member "M1" give
							// "san1_grp_m1". Only the group and member parts are lowercased.
							raidName = moName + "_" + eqlGroupName.toLowerCase() + "_" + eqlMemberName.toLowerCase();
							out.info("raidName : "+raidName);
							long raidId = -1l;
							// Properties for the member's managed object. isNode is put as a
							// Boolean, while isContainer and the other values are Strings.
							Properties moObjProps = new Properties();
							moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
							moObjProps.put("name", raidName);
							moObjProps.put("displayName", raidName);
							moObjProps.put("type", String.valueOf(moProps.getProperty("type")));
							moObjProps.put("category","RAID");
							moObjProps.put("isContainer","true");
							moObjProps.put("isNode", true);
							moObjProps.put("ipAddress",ipAddress);
							moObjProps.put("community",target.getCommunity());
							moObjProps.put("snmpport",String.valueOf(target.getTargetPort()));
							moObjProps.put("modelId",modelId);
							moObjProps.put("groupId",groupId);
							moObjProps.put("timeout", String.valueOf(target.getTimeout()));
							moObjProps.put("pollInterval",String.valueOf(moProps.getProperty("pollInterval")));
							// From here on, raidName holds the name createMO actually assigned. It
							// is used as the DB row name and as the parent key for controllers and
							// disks. raidDisplayName keeps the name that was requested.
							ManagedObject mo = SANUtil.createMO(moObjProps);
							String raidDisplayName = raidName;
							raidName = mo.getName();
							// This writes into the caller's Properties, so after the loop it holds
							// the name of the last member modelled.
							moProps.setProperty("parentMObj",mo.getName());
							
							// The returned row id links every following row for this member:
							// product, tech support, RAID, controllers, pools, volumes, LUNs, fans
							// and power supplies.
							raidId = SANDBUtil.addSanManagedObjectRow(raidObject, raidName, "NULL", eqlMemberSite, discoveredTime+"");
							FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
							// The credential is found by the caller's credentialName and then
							// mapped to this member's row id, so each member row gets its own map
							// entry.
							Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
							DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidId, credentialID);
							SANDBUtil.addProductInfoRow(raidObject, raidId, "DELL", eqlMemberProductFamily, "EqualLogic", "Not Available", "Not Available", eqlMemberSerialNumber);
							SANDBUtil.addTechSupportInfoRow(raidObject, raidId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
							// The capacity label is the TB number as text, for example "10.5 TB".
							// The numeric total, used and free values are passed alongside it.
							SANDBUtil.addRaidRow(raidObject, raidId, "ISCSI", "Not Available", eqlMemberNumberOfDisks, eqlMemberTotalStorage+" TB", new Double(eqlMemberTotalStorage), Double.valueOf(eqlMemberUsedStorage), Double.valueOf(eqlMemberFreeStorage));
							// The used storage is passed as text here, while addRaidRow above
							// receives it as a number.
							EqualLogicUtil.addEqualLogicRaidRow(raidObject, raidId, raidMemberId, eqlMemberRaidStatus, eqlMemberLostRaidBlocks, eqlMemberNumberOfSpares, eqlMemberDriveMirroring, eqlMemberUsedStorage+"", eqlMemberSnapStorage, eqlMemberReplStorage);
							
							// This is the managed object id, not the DB row id raidId. Disk names
							// and the PARENT_ID of each disk use this id.
							Long raidDeviceIdInLong = mo.getMoID();
							
							target.setObjectIDList(CONTROLLER_INFO);
							// The whole controller table is walked for each member. isMemberRow
							// drops the rows that belong to other members.
							SnmpVarBind[][] raidControllerInfoVarbind =target.snmpGetAllVariableBindings();
							if (raidControllerInfoVarbind != null) {
								for (int k=0; k< raidControllerInfoVarbind.length; k++){
									String eqlControllerId = "";
									String eqlControllerBatteryStatus = "";
									String eqlControllerModel = "";
									String eqlControllerCMRevision = "";
									String eqlControllerSWRevision = "";
									String eqlControllerSerialNumber2 = "";
									String eqlControllerPrimaryOrSecondary = "";
									String eqlControllerCPUrev = "";
									String eqlControllerCPUfreq = "";
									String eqlControllerPhysRam = "";
									String eqlControllerBootRomVersion = "";
									String eqlControllerAthenaSataVersion = "";
									String eqlControllerMajorVersion = "";
									String eqlControllerMinorVersion = "";
									String eqlControllerMaintenanceVersion = "";
									String eqlControllerSWCompatibilityLevel = "";
									String eqlControllerFullSwRevision = "";
									String eqlControllerType = "";

									

									SnmpVarBind[] raidControllerVarBindArray = raidControllerInfoVarbind[k];
									String controllerOid = raidControllerVarBindArray[0].getObjectID().toString();
									// The filter compares the member id with the OID component
									// just before the row's own index. Controllers, disks, volumes,
									// LUNs, fans and power supplies are all filtered this way.
									if (isMemberRow(raidControllerVarBindArray[0], raidMemberId)){
										// The controller id is the last component of the controller's OID.
										eqlControllerId = getControllerId(raidControllerVarBindArray[0]);
										out.info("eqlControllerId: "+eqlControllerId);
										// Exceptions in this block are not caught per row. They
										// reach the outer handler, which returns false and drops
										// every row collected so far.
										SnmpVar[] controllerVarArr = SnmpUtil.getVariablesFromVarBinds(raidControllerVarBindArray);
										if (controllerVarArr != null) {
											String[] resultArr = SnmpUtil.processResponse(controllerVarArr);
											eqlControllerBatteryStatus = EqualLogicUtil.getControllerBatteryStatus(resultArr[0]);
											eqlControllerModel = resultArr[1];
											eqlControllerCMRevision = resultArr[2];
											eqlControllerSWRevision = resultArr[3];
											eqlControllerSerialNumber2 = resultArr[4];
											eqlControllerPrimaryOrSecondary = EqualLogicUtil.isControllerPrimary(resultArr[5]);
											eqlControllerCPUrev = resultArr[6];
											eqlControllerCPUfreq = resultArr[7];
											eqlControllerPhysRam = resultArr[8];
											eqlControllerBootRomVersion = resultArr[9];
											eqlControllerAthenaSataVersion = resultArr[10];
											eqlControllerMajorVersion = resultArr[11];
											eqlControllerMinorVersion = resultArr[12];
											eqlControllerMaintenanceVersion = resultArr[13];
											eqlControllerSWCompatibilityLevel = resultArr[14];
											eqlControllerFullSwRevision = resultArr[15];
											eqlControllerType = resultArr[16];
											
											out.info("eqlControllerBatteryStatus: "+eqlControllerBatteryStatus);
											out.info("eqlControllerModel: "+eqlControllerModel);
											out.info("eqlControllerCMRevision: "+eqlControllerCMRevision);
											out.info("eqlControllerSWRevision: "+eqlControllerSWRevision);
											out.info("eqlControllerSerialNumber2: "+eqlControllerSerialNumber2);
											out.info("eqlControllerPrimaryOrSecondary: "+eqlControllerPrimaryOrSecondary);
											out.info("eqlControllerCPUrev: "+eqlControllerCPUrev);
											out.info("eqlControllerCPUfreq: "+eqlControllerCPUfreq);
											out.info("eqlControllerPhysRam: "+eqlControllerPhysRam);
											out.info("eqlControllerBootRomVersion: "+eqlControllerBootRomVersion);
											out.info("eqlControllerAthenaSataVersion: "+eqlControllerAthenaSataVersion);
											out.info("eqlControllerMajorVersion: "+eqlControllerMajorVersion);
											out.info("eqlControllerMinorVersion: "+eqlControllerMinorVersion);
											out.info("eqlControllerMaintenanceVersion: "+eqlControllerMaintenanceVersion);
											out.info("eqlControllerSWCompatibilityLevel: "+eqlControllerSWCompatibilityLevel);
											out.info("eqlControllerFullSwRevision: "+eqlControllerFullSwRevision);
											out.info("eqlControllerType: "+eqlControllerType);
										}
										// Worked example: raidName "san1_grp_m1" with controller
										// id "1" gives "san1_grp_m1_CONTROLLER1". If the variables
										// could not be read, the rows are still created with empty
										// values.
										String controllerName = raidName + "_CONTROLLER" + eqlControllerId;
										moObjProps = new Properties();
										moObjProps.put("name",controllerName);
										moObjProps.put("displayName",raidDisplayName + "_CONTROLLER" + eqlControllerId);
										moObjProps.put("type","RAIDController");
										moObjProps.put("pollInterval",String.valueOf(moProps.getProperty("pollInterval")));
										// The parent is referred to by the name returned from
										// createMO, which is why raidName was replaced by that
										// name earlier.
										moObjProps.put("parentKey",raidName);
										SANUtil.createMO(moObjProps);

										// The controller's product row reuses the member's product
										// family but takes the controller's own serial number.
										long raidControllerId = SANDBUtil.addSanManagedObjectRow(raidObject, controllerName, "NULL", "Not Available", discoveredTime+"");
										SANDBUtil.addProductInfoRow(raidObject, raidControllerId, "DELL", eqlMemberProductFamily, "EqualLogic", "Not Available", "Not Available", eqlControllerSerialNumber2);
										// The controller's own row id comes first and the owning
										// member's row id second.
										SANDBUtil.addRaidControllerRow(raidObject, raidControllerId, raidId, controllerName, "Not Available", "2", "Not Available", eqlControllerBatteryStatus, "Not Available", "Not Available");
										EqualLogicUtil.addEqualLogicRaidControllerRow(raidObject, raidControllerId, eqlControllerId, eqlControllerModel, eqlControllerCMRevision, eqlControllerSWRevision, eqlControllerPrimaryOrSecondary, eqlControllerCPUrev, eqlControllerCPUfreq, eqlControllerPhysRam, eqlControllerBootRomVersion, eqlControllerAthenaSataVersion, eqlControllerMajorVersion, eqlControllerMinorVersion, eqlControllerMaintenanceVersion, eqlControllerSWCompatibilityLevel, eqlControllerFullSwRevision, eqlControllerType);
									}
								}
							}
							
							//Getting DiskDrive Information
							target.setObjectIDList(EqualLogicUtil.DISK_DRIVE_INFO);
							// The columns come from EqualLogicUtil. Positions 0 to 7 are read as
							// values and position 8 supplies the drive id, so each row needs at
							// least nine varbinds.
							SnmpVarBind[][] diskDriveInfoVarbind = target.snmpGetAllVariableBindings();
							out.info("Disk Drive Info varbind: "+diskDriveInfoVarbind);
							out.info("Disk Drive Info varbind size: "+(diskDriveInfoVarbind != null ? diskDriveInfoVarbind.length : 0));
							if (diskDriveInfoVarbind != null) {
								for (int k = 0; k < diskDriveInfoVarbind.length; k++) {
									String diskDriveId = "";
									String eqlDiskModelNumber = "";
									String eqlDiskStatus = "";
									String eqlDiskSize = "";
									String eqlDiskRevisionNumber = "";
									String eqlDiskSerialNumber = "";
									String eqlDiskAdminStatus = "";
									String eqlDiskSlot = "";
									String eqlDiskTypeEnum = "";

									// A row whose member index does not match is skipped without
									// any DB or managed object work.
									SnmpVarBind[] diskDriveVarBindArray = diskDriveInfoVarbind[k];
									String diskOid = diskDriveVarBindArray[0].getObjectID().toString();
									if (isMemberRow(diskDriveVarBindArray[0], raidMemberId)) {
										// The drive id is the last component of the ninth varbind's OID.
										diskDriveId = getDiskDriveId(diskDriveVarBindArray[8]);
										out.info("diskDriveId: "+diskDriveId);
										SnmpVar[] diskDriveVarArr = SnmpUtil.getVariablesFromVarBinds(diskDriveVarBindArray);
										if (diskDriveVarArr != null) {
											String[] resultArr = SnmpUtil.processResponse(diskDriveVarArr);
											eqlDiskModelNumber = resultArr[0];
											eqlDiskStatus = EqualLogicUtil.getDiskStatus(resultArr[1]);
											eqlDiskSize = resultArr[2];
											eqlDiskRevisionNumber = resultArr[3];
											eqlDiskSerialNumber = resultArr[4];
											eqlDiskAdminStatus = EqualLogicUtil.getDiskAdminStatus(resultArr[5]);
											eqlDiskSlot = resultArr[6];
											eqlDiskTypeEnum = EqualLogicUtil.getDiskType(resultArr[7]); 

											out.info("eqlDiskModelNumber: "+eqlDiskModelNumber);
											out.info("eqlDiskStatus: "+eqlDiskStatus);
											out.info("eqlDiskSize: "+eqlDiskSize);
											out.info("eqlDiskRevisionNumber: "+eqlDiskRevisionNumber);
											out.info("eqlDiskSerialNumber: "+eqlDiskSerialNumber);
											out.info("eqlDiskAdminStatus: "+eqlDiskAdminStatus);
											out.info("eqlDiskSlot: "+eqlDiskSlot);
											out.info("eqlDiskTypeEnum: "+eqlDiskTypeEnum);
										}
										Properties diskProp = new Properties();
										// Worked example: managed object id 42 and drive id "3"
										// give "DISK_42_3". The display name is just the drive id.
										String diskMOName = "DISK_" + raidDeviceIdInLong + "_" + diskDriveId;
										out.info("[ EqualLogicDataModeller - modelData ] Disk MO Name = " + diskMOName);
										diskProp.put("MO_PARENT_NAME", raidName);
										diskProp.put("MO_NAME", diskMOName);
										diskProp.put("MO_DISPLAY_NAME", diskDriveId);
										diskProp.put("MO_TYPE", "DISK");
										diskProp.put("MO_IS_CONTAINER", "false");
										diskProp.put("MODEL", eqlDiskModelNumber);
										diskProp.put("FIRMWARE_VERSION", eqlDiskRevisionNumber);
										diskProp.put("SERIAL_NUMBER", eqlDiskSerialNumber);
										diskProp.put("PARENT_ID", raidDeviceIdInLong);
										diskProp.put("DISK_TYPE", eqlDiskTypeEnum);
										diskProp.put("RAW_CAPACITY", eqlDiskSize);
										// Raw and configured capacity both receive the same
										// reported size text.
										diskProp.put("CONFIGURED_CAPACITY", eqlDiskSize);
										diskProp.put("ONLINE_STATE", eqlDiskStatus);
										diskProp.put("ADMIN_STATE", eqlDiskAdminStatus);
										diskProp.put("SLOT", eqlDiskSlot);
										try {
											// Adds the disk rows to the same shared DataObject,
											// using the caller's modelId.
											SANDiskUtil.addDiskDrive(raidObject, modelId, diskProp); 
										}
										catch (SANLicenseException e) {
											out.warning("[ EqualLogicDataModeller - modelData ] License limit exceeded exception. Message = " + e.getMessage());
											errorMessage = "opstor.admin.license.disk.limit.exceeded";
											return false;
										}
										catch (Exception e) {
											out.warning("[ EqualLogicDataModeller - modelData ] Exception while adding disk Drive. Message = " + e.getMessage());
											out.throwing(e);
										}
										// This line is logged even when the add failed with a
										// non-license exception.
										out.info("[ EqualLogicDataModeller - modelData ] Successfully added drive" + diskDriveId + " attributes to the DO");
									}

								}
							}
							
							target.setObjectIDList(STORAGE_POOL_INFO);
							// Unlike the other tables, pools are matched on a column value, so the
							// walk reads the member-id column of every pool row.
							SnmpVarBind[][] storagePoolInfoVarbind =target.snmpGetAllVariableBindings();
							out.info("Storage Pool Info varbind: "+storagePoolInfoVarbind);
							out.info("Storage Pool Info varbind size: "+(storagePoolInfoVarbind != null ? storagePoolInfoVarbind.length : 0));

							if (storagePoolInfoVarbind != null) {
								for (int k=0; k< storagePoolInfoVarbind.length; k++){
									// Errors are caught per row, so one bad pool row is logged and
									// skipped while the others are still modelled.
									try{
										SnmpVarBind[] storagePoolVarbindArray = storagePoolInfoVarbind[k];
										// The pool index is the last OID component. Together with
										// groupId it addresses the STORAGE_POOL_INFO1 row for this
										// pool.
										String poolIndex = getStoragePoolId(storagePoolVarbindArray[0]);
										SnmpVar[] storagePoolVarArr = SnmpUtil.getVariablesFromVarBinds(storagePoolVarbindArray);
										if (storagePoolVarArr != null) {
											String[] resultArr = SnmpUtil.processResponse(storagePoolVarArr);
											String eqlStoragePoolStatus = EqualLogicUtil.getStoragePoolState(resultArr[0]);
											String eqlStoragePoolName = resultArr[1];
											String eqlStoragePoolMemberId = resultArr[2];
											// Pools are filtered by comparing the member-id column
											// value exactly. Other tables below instead compare
											// the member id with the OID component just before
											// the row's own index.
											if(raidMemberId.equals(eqlStoragePoolMemberId)){
												int size = STORAGE_POOL_INFO1.length;
												// Every slot starts as "Not Available", so a value
												// that cannot be fetched is stored as that text.
												String[] storagePoolInfo = new String[size];
												for(int l=0; l < size; l++){
													storagePoolInfo[l] = "Not Available";
													// The first three values are capacities in MB, reported in GB.
													if(l < 3){
														// Worked example: for group "1" and pool "2", this
														// gets the column OID followed by ".1.2".
														SnmpVar val = target.snmpGet(new SnmpOID(STORAGE_POOL_INFO1[l]+"."+groupId+"."+poolIndex));
														if (val != null && !val.toString().equalsIgnoreCase("null")) {
														// The value must be an SnmpCounter64. Any other type
														// throws ClassCastException, and the row-level catch
														// then skips this pool.
														long capacityInMB = Long.parseLong(((SnmpCounter64)val).getNumericValueAsString());
														// Worked example: 1500 MB gives 1500/1024 =
														// 1.46484375, times 1000 is 1464.84, cast to 1464,
														// and divided by 1000 is "1.464 GB". The cast
														// truncates to three decimals.
														float capacityInGB = (long)((Float.parseFloat(capacityInMB+"")/1024)*1000);
														storagePoolInfo[l] = (capacityInGB/1000)+" GB";
														}
													}
													else{
														// The count columns are fetched as whatever text
														// snmpGet returns for that single OID.
														target.setObjectID(STORAGE_POOL_INFO1[l]+"."+groupId+"."+poolIndex);
														storagePoolInfo[l] = target.snmpGet();
													}
												}

												String eqlStoragePoolTotalSpace = storagePoolInfo[0];
												String eqlStoragePoolUsedSpace = storagePoolInfo[1];
												String eqlStoragePoolFreeSpace = storagePoolInfo[2];
												String eqlStoragePoolMemberCount = storagePoolInfo[3];
												String eqlStoragePoolSnapshotCount = storagePoolInfo[4];
												String eqlStoragePoolVolumeCount = storagePoolInfo[5];
												String eqlStoragePoolConnectionCount = storagePoolInfo[6];

												out.info("eqlStoragePoolStatus: " + eqlStoragePoolStatus);
												out.info("eqlStoragePoolName: " + eqlStoragePoolName);
												out.info("eqlStoragePoolMemberId: " + eqlStoragePoolMemberId);
												out.info("eqlStoragePoolTotalSpace: " + eqlStoragePoolTotalSpace);
												out.info("eqlStoragePoolUsedSpace: " + eqlStoragePoolUsedSpace);
												out.info("eqlStoragePoolFreeSpace: " + eqlStoragePoolFreeSpace);
												out.info("eqlStoragePoolMemberCount: " + eqlStoragePoolMemberCount);
												out.info("eqlStoragePoolSnapshotCount: " + eqlStoragePoolSnapshotCount);
												out.info("eqlStoragePoolVolumeCount: " + eqlStoragePoolVolumeCount);
												out.info("eqlStoragePoolConnectionCount: " + eqlStoragePoolConnectionCount);

												// Only pools whose member-id column equals
												// raidMemberId produce a row, and each row is keyed
												// by the member's raidId.
												EqualLogicUtil.addEqualLogicStoragePoolRow(raidObject, raidId, eqlStoragePoolName, poolIndex, eqlStoragePoolStatus, eqlStoragePoolMemberId, eqlStoragePoolTotalSpace, eqlStoragePoolUsedSpace, eqlStoragePoolFreeSpace, eqlStoragePoolMemberCount, eqlStoragePoolSnapshotCount, eqlStoragePoolVolumeCount, eqlStoragePoolConnectionCount);
											}
										}
										else {
											out.warning("storagePoolVarArr is null ::");
											target.getErrorString();
										}
									} catch (Exception e) {
										out.warning("Exception while trying to get StoragePoolinfo :: ");
										out.throwing(e);
									}
								}
							}
							else {
								out.warning("storagePoolInfoVarbind is null :: "+target.getErrorString());
							}

							target.setObjectIDList(STORAGE_VOLUME_INFO);
							SnmpVarBind[][] storgeVolumeInfoVarbind =target.snmpGetAllVariableBindings();
							out.info("Storage Volume Info varbind: "+storgeVolumeInfoVarbind);
							out.info("Storage Volume Info varbind size: "+(storgeVolumeInfoVarbind != null ? storgeVolumeInfoVarbind.length : 0));

							if (storgeVolumeInfoVarbind != null) {
								for (int k=0; k< storgeVolumeInfoVarbind.length; k++){

									// Errors are caught per row, so a failure on one volume skips
									// only that volume.
									try {
										String eqlStorageVolumeStatus = "";
										String eqlStorageVolumeName = "";
										String eqlStorageVolumeAccessType = "";
										String eqlStorageVolumeSize = "";
										String eqlStorageVolumeNodeIndex = "";
										String eqlStorageVolumePoolIndex = "";
										String eqlStorageVolumeConnections = "";

										SnmpVarBind[] storageVolumeVarbindArray = storgeVolumeInfoVarbind[k];
										String storageVolumeOid =  storageVolumeVarbindArray[0].getObjectID().toString();
										// The volume index is taken from the last OID component
										// before the member filter is applied.
										String volumeIndex = getVolumeId(storageVolumeVarbindArray[0]);

										if(isMemberRow(storageVolumeVarbindArray[0], raidMemberId)){
											SnmpVar[] storageVolumeVarArr = SnmpUtil.getVariablesFromVarBinds(storageVolumeVarbindArray);
											if (storageVolumeVarArr != null) {
												String[] resultArr = SnmpUtil.processResponse(storageVolumeVarArr);
												eqlStorageVolumeStatus = EqualLogicUtil.getStoragePoolState(resultArr[0]);
												eqlStorageVolumeName = resultArr[1];
												eqlStorageVolumeAccessType = EqualLogicUtil.getStorageVolumeAccessType(resultArr[2]);
												// Same truncation as the pool capacities: 10240
												// gives "10.0 GB", and 1500 gives "1.464 GB".
												float volumeSize = (long)((Float.parseFloat(resultArr[3])/1024)*1000);
												eqlStorageVolumeSize = (volumeSize/1000)+" GB";
												eqlStorageVolumeNodeIndex = resultArr[4];
												eqlStorageVolumePoolIndex = resultArr[5];
												eqlStorageVolumeConnections = resultArr[6];

												out.info("eqlStorageVolumeStatus: " + eqlStorageVolumeStatus);
												out.info("eqlStorageVolumeName: " + eqlStorageVolumeName);
												out.info("eqlStorageVolumeAccessType: " + eqlStorageVolumeAccessType);
												out.info("eqlStorageVolumeSize: " + eqlStorageVolumeSize);
												out.info("eqlStorageVolumeNodeIndex: " + eqlStorageVolumeNodeIndex);
												out.info("eqlStorageVolumePoolIndex: " + eqlStorageVolumePoolIndex);
												out.info("eqlStorageVolumeConnections: " + eqlStorageVolumeConnections);
												
												// Rows are written only when the variables could be
												// read. When they cannot, only a warning is logged.
												EqualLogicUtil.addEqualLogicStorageVolumeRow(raidObject, raidId, eqlStorageVolumeName, volumeIndex, eqlStorageVolumeStatus, eqlStorageVolumeAccessType, eqlStorageVolumeSize, eqlStorageVolumeNodeIndex, eqlStorageVolumePoolIndex, eqlStorageVolumeConnections);
											}
											else {
												out.warning("storageVolumeVarArr is null :: ");
												target.getErrorString();
											}
										}
									} catch (Exception e) {
										out.warning("Exception while trying to get Storage Volume Info ::");
										out.throwing(e);
									}
								}
							}
							else {
								out.warning("storgeVolumeInfoVarbind is null :: "+target.getErrorString());
							}

							target.setObjectIDList(LUN_INFO);
							SnmpVarBind[][] lunInfoVarBind = target.snmpGetAllVariableBindings();
							out.info("LUN Info varbind : "+lunInfoVarBind);
							out.info("LUN Info varbind size : "+(lunInfoVarBind != null ? lunInfoVarBind.length : 0));

							if (lunInfoVarBind != null) {
								// Rows are not caught individually here. An exception goes to the
								// outer handler and the method returns false.
								for (int k=0; k< lunInfoVarBind.length; k++){
									String lunId = "";
									String eqlStorageLunName = "";
									String eqlStorageLunCapacity = "";
									SnmpVarBind[] storageLunVarBindArray = lunInfoVarBind[k];
									String storageLunOid =  storageLunVarBindArray[0].getObjectID().toString();
									if(isMemberRow(storageLunVarBindArray[0], raidMemberId)){
										lunId = getLunId(storageLunVarBindArray[0]);
										out.info("LunId ::: "+lunId);

										SnmpVar[] lunVarArr = SnmpUtil.getVariablesFromVarBinds(storageLunVarBindArray);
										if (lunVarArr != null)  {
											String[] resultArr = SnmpUtil.processResponse(lunVarArr);
											eqlStorageLunName = resultArr[1];
											// The capacity is read from the raw variable as a
											// 64-bit counter rather than from the processed string
											// array.
											eqlStorageLunCapacity = ((SnmpCounter64)lunVarArr[2]).getNumericValueAsString();

											out.info("eqlStorageLunName :: "+eqlStorageLunName);
											out.info("eqlStorageLunCapacity :: "+eqlStorageLunCapacity);
										}
										// The row is added even when the variables could not be
										// read, with an empty name and capacity.
										EqualLogicUtil.addEqualLogicLunRow(raidObject, raidId, lunId, eqlStorageLunName, eqlStorageLunCapacity);

									}
								}
							}

							target.setObjectIDList(FAN_INFO);
							// Same pattern as LUNs: a full-table walk with the member filter and
							// no per-row catch.
							SnmpVarBind[][] fanInfoVarbind =target.snmpGetAllVariableBindings();

							out.info("Fan Info varbind: "+fanInfoVarbind);
							out.info("Fan Info varbind size: "+(fanInfoVarbind != null ? fanInfoVarbind.length : 0));
							if(fanInfoVarbind !=null){
								for(int k=0;k<fanInfoVarbind.length;k++){
									String fanId="";
									String fanName="";
									String fanSpeed="";
									String fanState="";
									String fanHighCriticalThreshold="";
									String fanHighWarningThreshold="";
									String fanLowCriticalThreshold="";
									String fanLowWarningThreshold="";

									SnmpVarBind[] fanVarBindArray = fanInfoVarbind[k];
									String fanOid = fanVarBindArray[0].getObjectID().toString();
									if(isMemberRow(fanVarBindArray[0], raidMemberId)){
										fanId = getFanId(fanVarBindArray[0]);
										out.info("fanId: "+fanId);
										SnmpVar[] fanVarArr = SnmpUtil.getVariablesFromVarBinds(fanVarBindArray);
										if(fanVarArr !=null){
											String[] resultArr = SnmpUtil.processResponse(fanVarArr);
											fanName = resultArr[0];
											fanSpeed = resultArr[1];
											fanState = EqualLogicUtil.getFanState(resultArr[2]);
											fanHighCriticalThreshold = resultArr[3];
											fanHighWarningThreshold = resultArr[4];
											fanLowCriticalThreshold = resultArr[5];
											fanLowWarningThreshold = resultArr[6];

											out.info("FanName: " + fanName);
											out.info("fanSpeed: " + fanSpeed);
											out.info("fanState: " + fanState);
											out.info("fanHighCriticalThreshold: " + fanHighCriticalThreshold);
											out.info("fanHighWarningThreshold: " + fanHighWarningThreshold);
											out.info("fanLowCriticalThreshold: " + fanLowCriticalThreshold);
											out.info("fanLowWarningThreshold: " + fanLowWarningThreshold);
										}
										// Added even when the variables could not be read, in
										// which case every field except fanId is "".
										EqualLogicUtil.addEqualLogicFanRow(raidObject, raidId, fanId, fanName, fanSpeed, fanState, fanHighCriticalThreshold, fanHighWarningThreshold, fanLowCriticalThreshold, fanLowWarningThreshold);
									}
								}
							}

							target.setObjectIDList(PS_INFO);
							// Same pattern again: a full-table walk, filtered to the member by
							// isMemberRow.
							SnmpVarBind[][] psInfoVarbind =target.snmpGetAllVariableBindings();

							out.info("Powesupply Info varbind: "+psInfoVarbind);
							out.info("Powesupply Info varbind size: "+(psInfoVarbind != null ? psInfoVarbind.length : 0));
							if(psInfoVarbind != null){
								for(int k=0;k<psInfoVarbind.length;k++){
									String psId="";
									String psName="";
									String psState="";
									String psFanStatus="";

									SnmpVarBind[] psVarBindArray = psInfoVarbind[k];
									String psOid = psVarBindArray[0].getObjectID().toString();
									if(isMemberRow(psVarBindArray[0], raidMemberId)){
										psId = getPowerSupplyId(psVarBindArray[0]);
										out.info("psId: "+psId);
										SnmpVar[] psVarArr = SnmpUtil.getVariablesFromVarBinds(psVarBindArray);
										if(psVarArr != null){
											String[] resultArr = SnmpUtil.processResponse(psVarArr);
											psName = resultArr[0];
											psState = EqualLogicUtil.getPsState(resultArr[1]);
											psFanStatus = EqualLogicUtil.getPsFanStatus(resultArr[2]);

											out.info("psName: "+psName);
											out.info("psState: "+psState);
											out.info("psFanStatus: "+psFanStatus);
										}
										// Added even when the variables could not be read, with an
										// empty name and empty statuses.
										EqualLogicUtil.addEqualLogicPowerSupplyRow(raidObject, raidId, psId, psName, psState, psFanStatus);
									}
								}
							}

						}
					}
				}
			}
			// A single add for all members and groups. It is reached only when no license failure
			// occurred and no exception escaped the loops.
			DataAccess.add(raidObject);
			// Sends the same DataObject that was just stored.
			MonitorNotifier.sendData(raidObject, 376, 0, 2);
			target.releaseResources();

		}catch(Exception e){
			// Any escaping exception drops the whole DataObject. Managed objects already made
			// through SANUtil.createMO are not undone by this method.
			out.throwing(e);
			return false;
		}
		// Also returned when the group walk came back null and nothing was modelled.
		return true;
	}
	
	/**
	 * Returns the text after the last dot of the OID. For example, "a.b.9.5.7" gives "7", and an
	 * OID with no dot is returned whole.
	 */
	private String getInstanceString(SnmpVarBind varbind) {
		String oid = varbind.getObjectID().toString();
		return oid.substring(oid.lastIndexOf(".")+1,oid.length());
	}

	/**
	 * Drops the row's own index and compares the component before it with memberId. For example,
	 * "a.b.9.5.7" with memberId "5" gives true, and with "7" gives false.
	 */
	private boolean isMemberRow(SnmpVarBind varbind, String memberId) {
		String oid = varbind.getObjectID().toString();
		String prefix = oid.substring(0, oid.lastIndexOf("."));
		return prefix.substring(prefix.lastIndexOf(".")+1).equals(memberId);
	}

	/**
	 * This and the other id getters below all delegate to getInstanceString, so each one returns
	 * the last OID component of the varbind it is given.
	 */
	private String getGroupId(SnmpVarBind varbind) {
		return getInstanceString(varbind);
	}

	private String getRaidMemberId(SnmpVarBind varbind) {
		return getInstanceString(varbind);
	}

	private String getControllerId(SnmpVarBind varbind) {
		return getInstanceString(varbind);
	}

	private String getDiskDriveId(SnmpVarBind varbind) {
		return getInstanceString(varbind);
	}
	
	private String getStoragePoolId(SnmpVarBind varbind) {
		return getInstanceString(varbind);
	}
	
	private String getVolumeId(SnmpVarBind varbind){
		return getInstanceString(varbind);
	}
	
	private String getLunId(SnmpVarBind varbind){
		return getInstanceString(varbind);
	}
	
	private String getFanId(SnmpVarBind varbind){
		return getInstanceString(varbind);
	}
	
	private String getPowerSupplyId(SnmpVarBind varbind){
		return getInstanceString(varbind);
	}
	
	/**
	 * Returns "" unless a disk license failure happened during a run of this instance, in which
	 * case it returns the stored key.
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

}
