/*
 * Models one SNMP-managed RAID system into the storage inventory: the RAID itself, its controllers
 * and their ports, disks, storage pools, enclosures, fans, power supplies, temperature sensors,
 * batteries and UPS units. modelData is the entry point and hands off to modelPromiseRaid, which
 * walks a top-level instance column and then, for each instance, walks a series of vendor tables
 * whose OID lists are the array fields. A child row is kept only when its index matches the
 * current RAID instance. Rows are buffered in one DataObject that is added to the database and
 * passed to MonitorNotifier after every walk ends, while managed objects are created through
 * SANUtil as they are found. One SnmpTarget serves every walk, so each section sets its own OID
 * list before fetching.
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
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.license.SANLicenseException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.PromiseRaidUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANDiskUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

/**
 * Implements SANDeviceModeller. errorMessage is assigned only the license string and never reset,
 * so an instance reused for several devices keeps that message once any run has set it.
 */
public class PromiseRaidModeller
		implements SANDeviceModeller {

	/**
	 * Stays empty until a disk insert hits the license limit. It then holds the string assigned in
	 * the license catch of modelPromiseRaid, which getErrorMessage returns.
	 */
	private String errorMessage = "";
	/**
	 * Static, so all instances share it. Every section logs its values at info level and its
	 * failures through warning and throwing.
	 */
	private static SANLogger out = new SANLogger(PromiseRaidModeller.class.getName());


	/**
	 * Columns fetched for each RAID row. processResponse returns values in this order, so
	 * positions 0 to 5 become vendor, model, serial number, WWN, part number and hardware
	 * revision. Reordering or inserting an entry shifts every index that modelPromiseRaid reads.
	 */
	String[] raid_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.2.1.3", ".1.3.6.1.4.1.7933.1.20.1.2.1.4",
			".1.3.6.1.4.1.7933.1.20.1.2.1.5", ".1.3.6.1.4.1.7933.1.20.1.2.1.2", ".1.3.6.1.4.1.7933.1.20.1.2.1.6",
			".1.3.6.1.4.1.7933.1.20.1.2.1.7" };

	/**
	 * Eighteen controller columns, read by position 0 to 17. Positions 7, 10, 11, 13 and 15 go
	 * through new Integer before PromiseRaidUtil turns them into text. A non-numeric value there
	 * throws NumberFormatException, which ends the controller section for the current RAID.
	 */
	String[] raidController_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.3.1.4", ".1.3.6.1.4.1.7933.1.20.1.3.1.5",
			".1.3.6.1.4.1.7933.1.20.1.3.1.13", ".1.3.6.1.4.1.7933.1.20.1.3.1.7", ".1.3.6.1.4.1.7933.1.20.1.3.1.15",
			".1.3.6.1.4.1.7933.1.20.1.3.1.6", ".1.3.6.1.4.1.7933.1.20.1.3.1.8", ".1.3.6.1.4.1.7933.1.20.1.3.1.10",
			".1.3.6.1.4.1.7933.1.20.1.3.1.12", ".1.3.6.1.4.1.7933.1.20.1.3.1.14", ".1.3.6.1.4.1.7933.1.20.1.3.1.16",
			".1.3.6.1.4.1.7933.1.20.1.3.1.41", ".1.3.6.1.4.1.7933.1.20.1.3.1.42", ".1.3.6.1.4.1.7933.1.20.1.3.1.43",
			".1.3.6.1.4.1.7933.1.20.1.3.1.44", ".1.3.6.1.4.1.7933.1.20.1.3.1.45", ".1.3.6.1.4.1.7933.1.20.1.3.1.46",
			".1.3.6.1.4.1.7933.1.20.1.3.1.17" };

	/**
	 * Six port columns. The array is used for the per-controller port walk and is also passed to
	 * PromiseRaidUtil.getNoOfPorts, so changing it affects the port count as well. Positions 1 and
	 * 2 are parsed as integers for port type and link status.
	 */
	String[] controllerPort_info = new String[] { ".1.3.6.1.4.1.7933.1.20.4.3.1.2", ".1.3.6.1.4.1.7933.1.20.4.3.1.3",
			".1.3.6.1.4.1.7933.1.20.4.3.1.4", ".1.3.6.1.4.1.7933.1.20.4.3.1.5", ".1.3.6.1.4.1.7933.1.20.4.3.1.6",
			".1.3.6.1.4.1.7933.1.20.4.3.1.7" };

	/**
	 * Ten pool columns. Positions 1, 2 and 3 are cast to SnmpCounter64, so if the reply holds
	 * another type the cast fails and the rest of the pool section for this RAID is skipped. Used
	 * capacity is computed from positions 2 and 3.
	 */
	String[] storagePool_info = new String[] { ".1.3.6.1.4.1.7933.1.20.2.4.1.3", ".1.3.6.1.4.1.7933.1.20.2.4.1.6",
			".1.3.6.1.4.1.7933.1.20.2.4.1.7", ".1.3.6.1.4.1.7933.1.20.2.4.1.8", ".1.3.6.1.4.1.7933.1.20.2.4.1.10",
			".1.3.6.1.4.1.7933.1.20.2.4.1.11", ".1.3.6.1.4.1.7933.1.20.2.4.1.12", ".1.3.6.1.4.1.7933.1.20.2.4.1.13",
			".1.3.6.1.4.1.7933.1.20.2.4.1.18", ".1.3.6.1.4.1.7933.1.20.2.4.1.19" };

	/**
	 * Two enclosure columns, read as type and then status.
	 */
	String[] enclosure_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.10.1.2", ".1.3.6.1.4.1.7933.1.20.1.10.1.3" };

	/**
	 * Fan columns. Position 0 is parsed as an integer for the fan type, followed by status and
	 * speed as returned.
	 */
	String[] fan_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.11.1.2", ".1.3.6.1.4.1.7933.1.20.1.11.1.3",
			".1.3.6.1.4.1.7933.1.20.1.11.1.4" };

	/**
	 * Single column holding the power supply status.
	 */
	String[] powerSupply_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.12.1.2" };

	/**
	 * Single column holding the temperature sensor status.
	 */
	String[] tempSensor_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.13.1.3" };

	/**
	 * Ten battery columns, read in order as serial number, manufacturer, name, chemistry type,
	 * charge temperature, discharge temperature, charge count, status, cell type and hold time.
	 * Position 8 must parse as an integer.
	 */
	String[] battery_info = new String[] { ".1.3.6.1.4.1.7933.1.20.1.15.1.2", ".1.3.6.1.4.1.7933.1.20.1.15.1.4",
			".1.3.6.1.4.1.7933.1.20.1.15.1.5", ".1.3.6.1.4.1.7933.1.20.1.15.1.6", ".1.3.6.1.4.1.7933.1.20.1.15.1.8",
			".1.3.6.1.4.1.7933.1.20.1.15.1.9", ".1.3.6.1.4.1.7933.1.20.1.15.1.10", ".1.3.6.1.4.1.7933.1.20.1.15.1.14",
			".1.3.6.1.4.1.7933.1.20.1.15.1.15", ".1.3.6.1.4.1.7933.1.20.1.15.1.16" };

	/**
	 * Seven UPS columns, read in order as status, model, serial number, firmware version,
	 * manufacture date, line rating and loading ratio.
	 */
	String[] ups_info = new String[] { ".1.3.6.1.4.1.7933.1.20.5.1.1.3", ".1.3.6.1.4.1.7933.1.20.5.1.1.4",
			".1.3.6.1.4.1.7933.1.20.5.1.1.5", ".1.3.6.1.4.1.7933.1.20.5.1.1.6", ".1.3.6.1.4.1.7933.1.20.5.1.1.7",
			".1.3.6.1.4.1.7933.1.20.5.1.1.8", ".1.3.6.1.4.1.7933.1.20.5.1.1.9" };

	/**
	 * Entry point from the modelling framework. It returns whatever modelPromiseRaid returns, or
	 * false when an exception escapes that method. Such failures are logged here and never
	 * rethrown.
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {

		out.info("[ PromiseRaidModeller ] Modelling Started...");
		boolean modelled = false;
		try {
			modelled = this.modelPromiseRaid(moProps, topoApi);
		} catch (Exception e) {
			out.warning("[ PromiseRaidModeller ] Exception occured while modelling Promise Raid");
			out.throwing(e);
		}
		out.info("[ PromiseRaidModeller ] Modelling completed :: "+modelled);
		return modelled;

	}

	/**
	 * Walks the device and builds every inventory row in one DataObject. It returns false only
	 * when SANDiskUtil raises SANLicenseException for a disk. SNMP gaps, parse errors and database
	 * errors are logged, and the method still returns true. Statements before the try block, such
	 * as reading a null moProps, throw straight to modelData.
	 */
	private boolean modelPromiseRaid(Properties moProps, TopoAPI topoApi) {

		out.info("Inside of modelPromiseRaid...");
		// getProperty returns null for an absent key. A missing ipAddress then appears as the text
		// null in every RAID name.
		String moName = moProps.getProperty("name");
		String ipAddr = moProps.getProperty("ipAddress");
		String modelId = moProps.getProperty("modelId");
		out.info("[ PromiseRaidModeller ] moName- " + moName + "  &&  ipAddress- " + ipAddr
				+ "  &&  modelId- " + modelId);
		try {
			// Single buffer for all rows of this run. Nothing reaches the database until
			// DataAccess.add runs after every walk.
			DataObject dataObject = DataAccess.constructDataObject();
			// Top-level column whose rows enumerate the RAID instances. Only the index suffix of
			// each varbind is used, never its value.
			String[] arrayInstance = new String[] { ".1.3.6.1.4.1.7933.1.20.1.1.1.2" };
			// Target built from the device properties. The next calls adjust it and force SNMP
			// version 1 before any request is sent.
			SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
			target.setAttemptPartial(true);
			target.setAttemptComplete(true);
			// SNMP v1
			target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
			// Each walk replaces this list. The same target is reused for every later table, so
			// the list in force at any point is the one set last.
			target.setObjectIDList(arrayInstance);
			// Returns null when the walk fails. Otherwise each outer element is treated as one row
			// whose entries follow the order of the OID list.
			SnmpVarBind[][] raidInstance = target.snmpGetAllVariableBindings();
			if (raidInstance != null) {
				// Both loops visit every varbind. With a single column, each row yields exactly
				// one RAID instance.
				for (int i = 0; i < raidInstance.length; i++) {
					for (int j = 0; j < raidInstance[i].length; j++) {
						// Index suffix of the varbind. Every child table below is filtered against
						// this key.
						String instanceID = PromiseRaidUtil.getInstanceString(raidInstance[i][j]);
						// For example, an address A and instance 1 give A_RAID1, which is
						// lowercased later to a_raid1.
						String raidName = ipAddr + "_RAID" + instanceID;
						// The RAID table is walked again for every instance. The OID list must be
						// reset here because the body below leaves the target pointing at
						// ups_info.
						target.setObjectIDList(raid_info);
						SnmpVarBind[][] raidInfoVarBind = target.snmpGetAllVariableBindings();
						if (raidInfoVarBind != null) {
							try {
								// Each element is one RAID row. Only the row whose first column
								// index equals instanceID is modelled, and all other rows are
								// skipped for this instance.
								for (int k = 0; k < raidInfoVarBind.length; k++) {
									// Per-row guard. An exception inside it, such as an empty row
									// or a missing required property, skips only this RAID row,
									// and the loop moves on.
									try {
										String vendor = "";
										String model = "";
										String serialNo = "";
										String wwn = "";
										String partNo = "";
										String hwRevision = "";
										String noOfDrives = "";
										double systemCapacity = 0.0;
										double configuredCapacity = 0.0;
										double usedCapacity = 0.0;
										double freeCapacity = 0.0;
										SnmpVarBind[] raidInfoVarBindArr = raidInfoVarBind[k];
										if (raidInfoVarBindArr != null) {
											// The match uses getInstanceString on column 0, the
											// same helper that produced instanceID, so both sides
											// are formed the same way.
											if (instanceID.equals(
													PromiseRaidUtil.getInstanceString(raidInfoVarBindArr[0]))) {
												SnmpVar[] raidVarArr = SnmpUtil
														.getVariablesFromVarBinds(raidInfoVarBindArr);
												// Converts the varbind values to strings in OID-list
												// order. The indexes below rely on the order of
												// raid_info.
												String[] raidInfoResult = SnmpUtil.processResponse(raidVarArr);
												vendor = raidInfoResult[0];
												model = raidInfoResult[1];
												serialNo = raidInfoResult[2];
												wwn = raidInfoResult[3];
												partNo = raidInfoResult[4];
												hwRevision = raidInfoResult[5];
												// getNoOfDrives receives the shared target, the
												// instance and DISK_INFO. Its result is split on
												// underscores and only the first part is kept: 12_x
												// gives 12, and text without an underscore is kept
												// whole.
												noOfDrives = PromiseRaidUtil.getNoOfDrives(target, instanceID,
														PromiseRaidUtil.DISK_INFO).split("_")[0];
												// The four capacities come from static fields of
												// PromiseRaidUtil, not from a return value. They are
												// read straight after getNoOfDrives, hold whatever
												// that class last stored, and are shared by all
												// threads.
												systemCapacity = PromiseRaidUtil.systemCapacity;
												configuredCapacity = PromiseRaidUtil.configuredCapacity;
												usedCapacity = PromiseRaidUtil.usedCapacity;
												freeCapacity = PromiseRaidUtil.freeCapacity;
												out.info("vendor :: " + vendor);
												out.info("model :: " + model);
												out.info("serialNo :: " + serialNo);
												out.info("wwn :: " + wwn);
												out.info("partNo :: " + partNo);
												out.info("hwRevision :: " + hwRevision);
												out.info("noOfDrives :: " + noOfDrives);

												// Lowercasing happens after the raw values are
												// logged and before the name is used for the DNS
												// lookup and as the MO name.
												raidName = raidName.toLowerCase();
												out.info("raidName :: " + raidName);

												long raidId = -1;

												// Properties rejects null values. type, modelId and
												// pollInterval must therefore be present in moProps,
												// or a NullPointerException is thrown while building
												// this map and the row guard skips this RAID.
												Properties moObjProps = new Properties();
												moObjProps.put("dnsName", WatchUtil.getDNSName(raidName));
												moObjProps.put("name", raidName);
												moObjProps.put("displayName", raidName);
												moObjProps.put("type", moProps.getProperty("type"));
												moObjProps.put("category", "RAID");
												moObjProps.put("isContainer", "true");
												moObjProps.put("isNode", "true");
												// The port is stored as a boxed integer, while the
												// timeout below is turned into a string.
												moObjProps.put("snmpport", target.getTargetPort());
												moObjProps.put("community", target.getCommunity());
												moObjProps.put("ipAddress", ipAddr);
												moObjProps.put("modelId", modelId);
												moObjProps.put("timeout", target.getTimeout() + "");
												moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
												// Creates the managed object at once, before any row
												// is persisted. The object therefore exists even if
												// DataAccess.add later fails or the run returns
												// early.
												ManagedObject mo = SANUtil.createMO(moObjProps);
												// The name returned by createMO replaces the
												// computed one. It then serves as parentKey and as
												// the name in every child row below.
												raidName = mo.getName();
												long discoveredTime = System.currentTimeMillis();
												// raidId is the id of the new managed-object row,
												// and every child row below is tied to it.
												// discoveredTime is reused for the controller rows.
												raidId = SANDBUtil.addSanManagedObjectRow(dataObject, raidName, "NULL",
														"Not Available", discoveredTime + "");
												FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
												// The credential named in moProps is resolved to an
												// id and registered against raidId in
												// DiscoveryUtil's storage credential map.
												Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
												DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(raidId, credentialID);
												SANDBUtil.addProductInfoRow(dataObject, raidId, vendor, model,
														"Promise", "Not Available", "Not Available", serialNo);
												SANDBUtil.addTechSupportInfoRow(dataObject, raidId, "Not Available",
														"Not Available", "Not Available", "Not Available",
														"Not Available");
												// Connection type is fixed to FC. System capacity is
												// passed as text with a TB suffix, for example 4.0
												// TB, while the other three capacities go in as
												// Double.
												SANDBUtil.addRaidRow(dataObject, raidId, "FC", "Not Available",
														noOfDrives, systemCapacity + " TB",
														new Double(configuredCapacity), new Double(usedCapacity),
														new Double(freeCapacity));
												// Stores instanceID, WWN, part number and hardware
												// revision against raidId.
												PromiseRaidUtil.addPromiseRaidRow(dataObject, raidId, instanceID, wwn,
														partNo, hwRevision);

												// Modelling RaidControllerInfo
												target.setObjectIDList(raidController_info);
												// Walked once per RAID instance. Rows belonging to
												// other instances are filtered out below.
												SnmpVarBind[][] raidControllerInfoVarbind = target
														.snmpGetAllVariableBindings();
												if (raidControllerInfoVarbind != null) {
													try {
														// One try covers the whole controller loop. An
														// exception in any controller, such as a non-numeric
														// code column, skips this RAID's remaining
														// controllers, but the sections after it still run.
														for (int l = 0; l < raidControllerInfoVarbind.length; l++) {

															String ctrlVendor = "";
															String ctrlModel = "";
															String ctrlFwVersion = "";
															String ctrlSerialNo = "";
															String ctrlStatus = "";
															String ctrlIndex = "";
															String ctrlPartNo = "";
															String ctrlHWRevision = "";
															String ctrlScsiProtocol = "";
															String ctrlBootLoader = "";
															String ctrlSoftWare = "";
															String ctrlRole = "";
															String ctrlMemoryType = "";
															String ctrlMemorySize = "";
															String ctrlFlashType = "";
															String ctrlFlashSize = "";
															String ctrlRamType = "";
															String ctrlRamSize = "";
															String noOfPorts = "";
															String ctrlReadLineStatus = "";

															SnmpVarBind[] raidControllerVarBindArray = raidControllerInfoVarbind[l];
															// ctrlIndex comes from getInstanceString, while the
															// match below uses getInstanceIndex on the same
															// varbind. ctrlIndex later names the controller and
															// selects its ports.
															ctrlIndex = PromiseRaidUtil
																	.getInstanceString(raidControllerVarBindArray[0]);
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndex(raidControllerVarBindArray[0]))) {
																SnmpVar[] ctrlVarArr = SnmpUtil
																		.getVariablesFromVarBinds(
																				raidControllerVarBindArray);
																// When the values are missing, the controller is
																// only logged with the target's error text.
																if (ctrlVarArr != null) {
																	String[] ctrlResultArr = SnmpUtil
																			.processResponse(ctrlVarArr);
																	ctrlVendor = ctrlResultArr[0];
																	ctrlModel = ctrlResultArr[1];
																	ctrlFwVersion = ctrlResultArr[2];
																	ctrlSerialNo = ctrlResultArr[3];
																	ctrlStatus = ctrlResultArr[4];
																	ctrlPartNo = ctrlResultArr[5];
																	ctrlHWRevision = ctrlResultArr[6];
																	// PromiseRaidUtil maps these numeric codes to text.
																	// new Integer throws NumberFormatException on
																	// non-numeric input.
																	ctrlScsiProtocol = PromiseRaidUtil
																			.getCtrlScsiProtocolType(new Integer(
																					ctrlResultArr[7]));
																	ctrlBootLoader = ctrlResultArr[8];
																	ctrlSoftWare = ctrlResultArr[9];
																	ctrlRole = PromiseRaidUtil
																			.getCtrlRole(new Integer(ctrlResultArr[10]));
																	ctrlMemoryType = PromiseRaidUtil
																			.getMemoryType(new Integer(
																					ctrlResultArr[11]));
																	ctrlMemorySize = ctrlResultArr[12];
																	ctrlFlashType = PromiseRaidUtil
																			.getFlashType(new Integer(
																					ctrlResultArr[13]));
																	ctrlFlashSize = ctrlResultArr[14];
																	ctrlRamType = PromiseRaidUtil.getRamType(
																			new Integer(ctrlResultArr[15]));
																	ctrlRamSize = ctrlResultArr[16];
																	ctrlReadLineStatus = ctrlResultArr[17];
																	// The port count comes from a separate call that
																	// receives the target, instanceID, ctrlIndex and
																	// controllerPort_info. It is independent of the port
																	// walk below.
																	noOfPorts = PromiseRaidUtil.getNoOfPorts(target,
																			instanceID, ctrlIndex,
																			controllerPort_info);

																	// For example, a RAID name a_raid1 and a ctrlIndex
																	// of 2 give a_raid1_CONTROLLER2. This string names
																	// the MO, its database row and its ports.
																	String controllerName = raidName + "_CONTROLLER"
																			+ ctrlIndex;
																	out.info("ctrlVendor :: " + ctrlVendor);
																	out.info("ctrlModel :: " + ctrlModel);
																	out.info("ctrlFwVersion :: " + ctrlFwVersion);
																	out.info("ctrlSerialNo :: " + ctrlSerialNo);
																	out.info("ctrlStatus :: " + ctrlStatus);
																	out.info("ctrlIndex :: " + ctrlIndex);
																	out.info("ctrlPartNo :: " + ctrlPartNo);
																	out.info("ctrlHWRevision :: " + ctrlHWRevision);
																	out.info("ctrlScsiProtocol :: " + ctrlScsiProtocol);
																	out.info("ctrlBootLoader :: " + ctrlBootLoader);
																	out.info("ctrlSoftWare :: " + ctrlSoftWare);
																	out.info("ctrlRole :: " + ctrlRole);
																	out.info("ctrlMemoryType :: " + ctrlMemoryType);
																	out.info("ctrlMemorySize :: " + ctrlMemorySize);
																	out.info("ctrlFlashType :: " + ctrlFlashType);
																	out.info("ctrlFlashSize :: " + ctrlFlashSize);
																	out.info("ctrlRamType :: " + ctrlRamType);
																	out.info("ctrlFlashSize :: " + ctrlFlashSize);
																	out.info("ctrlRamType :: " + ctrlRamType);
																	out.info("ctrlRamSize :: " + ctrlRamSize);
																	out.info("noOfPorts :: " + noOfPorts);
																	out.info("ctrlReadLineStatus :: "
																			+ ctrlReadLineStatus);
																	out.info("controllerName :: " + controllerName);

																	// A fresh Properties object is used for each MO, so
																	// RAID-level keys such as community or ipAddress do
																	// not carry over to the controller.
																	moObjProps = new Properties();
																	moObjProps.put("name", controllerName);
																	moObjProps.put("displayName", controllerName);
																	moObjProps.put("type", "RAIDController");
																	moObjProps.put("pollInterval",
																			moProps.getProperty("pollInterval"));
																	// Places the controller MO under the RAID MO, using
																	// the final name that createMO returned.
																	moObjProps.put("parentKey", raidName);
																	moObjProps.put("isContainer", "true");
																	SANUtil.createMO(moObjProps);

																	System.currentTimeMillis();
																	// Reuses the RAID's discoveredTime, so the RAID and
																	// its controllers share one timestamp.
																	long raidControllerId = SANDBUtil
																			.addSanManagedObjectRow(dataObject,
																					controllerName, "NULL",
																					"Not Available",
																					discoveredTime + "");

																	SANDBUtil.addProductInfoRow(dataObject,
																			raidControllerId, ctrlVendor, ctrlModel,
																			"Promise", ctrlFwVersion, "Not Available",
																			ctrlSerialNo);

																	// Links the generic controller row to raidId.
																	// raidControllerId is also the key for the port rows
																	// below.
																	SANDBUtil.addRaidControllerRow(dataObject,
																			raidControllerId, raidId, controllerName,
																			ctrlStatus, noOfPorts, "Not Available",
																			"Not Available", "Not Available",
																			"Not Available");

																	PromiseRaidUtil.addPromiseRaidControllerRow(
																			dataObject, raidControllerId, ctrlIndex,
																			ctrlPartNo, ctrlHWRevision,
																			ctrlScsiProtocol, ctrlBootLoader,
																			ctrlSoftWare, ctrlRole, ctrlMemoryType,
																			ctrlMemorySize, ctrlFlashType,
																			ctrlFlashSize, ctrlRamType, ctrlRamSize,
																			ctrlReadLineStatus);

																	// Modelling
																	// Controller
																	// Port
																	target.setObjectIDList(controllerPort_info);
																	// The port table is walked once per matched
																	// controller. Each walk returns ports of every RAID
																	// and controller, which are filtered below.
																	SnmpVarBind[][] ctrlPortInfo = target
																			.snmpGetAllVariableBindings();
																	if (ctrlPortInfo != null) {
																		try {
																			// One try covers all ports of this controller. An
																			// exception skips its remaining ports, and the outer
																			// loop moves on to the next controller.
																			for (int m = 0; m < ctrlPortInfo.length; m++) {
																				String ctrlPortId = "";
																				String ctrlPortChannelIndex = "";
																				String ctrlPortType = "";
																				String ctrlPortLinkStatus = "";
																				String ctrlPortLinkSpeed = "";
																				String ctrlPortAddress = "";
																				String ctrlPortSignalStrength = "";
																				SnmpVarBind[] ctrlPortInfoVarBindArray = ctrlPortInfo[m];
																				// ctrlPortId names the port. The match below needs
																				// both the RAID instance and ctrlIndex to agree,
																				// each read through a different index helper.
																				ctrlPortId = PromiseRaidUtil
																						.getInstanceString(ctrlPortInfoVarBindArray[0]);

																				if (instanceID
																						.equals(PromiseRaidUtil
																								.getInstanceIndexFromEnSubDiv(
																										ctrlPortInfoVarBindArray[0]))
																						&& ctrlIndex.equals(PromiseRaidUtil
																								.getInstanceIndex(
																										ctrlPortInfoVarBindArray[0]))) {
																					SnmpVar[] ctrlPortVarArr = SnmpUtil
																							.getVariablesFromVarBinds(
																									ctrlPortInfoVarBindArray);
																					if (ctrlPortVarArr != null) {
																						String[] ctrlPortResultArr = SnmpUtil
																								.processResponse(
																										ctrlPortVarArr);
																						// Positions follow controllerPort_info. Positions 1
																						// and 2 are numeric codes mapped to text.
																						ctrlPortChannelIndex = ctrlPortResultArr[0];
																						ctrlPortType = PromiseRaidUtil
																								.getCtrlPortType(
																										new Integer(
																												ctrlPortResultArr[1]));
																						ctrlPortLinkStatus = PromiseRaidUtil
																								.getCtrlLinkStatus(
																										new Integer(
																												ctrlPortResultArr[2]));
																						ctrlPortLinkSpeed = ctrlPortResultArr[3];
																						ctrlPortAddress = ctrlPortResultArr[4];
																						ctrlPortSignalStrength = ctrlPortResultArr[5];

																						// For example, controller a_raid1_CONTROLLER2 and
																						// port id 1 give a_raid1_CONTROLLER2_PORT1.
																						String ctrlPortName = controllerName
																								+ "_PORT" + ctrlPortId;
																						out.info("ctrlPortId :: "
																								+ ctrlPortId);
																						out.info(
																								"ctrlPortChannelIndex :: "
																										+ ctrlPortChannelIndex);
																						out.info("ctrlPortType :: "
																								+ ctrlPortType);
																						out.info(
																								"ctrlPortLinkStatus :: "
																										+ ctrlPortLinkStatus);
																						out.info(
																								"ctrlPortLinkSpeed :: "
																										+ ctrlPortLinkSpeed);
																						out.info("ctrlPortAddress :: "
																								+ ctrlPortAddress);
																						out.info(
																								"ctrlPortSignalStrength :: "
																										+ ctrlPortSignalStrength);
																						out.info("ctrlPortName :: "
																								+ ctrlPortName);

																						moObjProps = new Properties();
																						moObjProps.put("name",
																								ctrlPortName);
																						moObjProps.put("displayName",
																								ctrlPortName);
																						moObjProps.put("type",
																								"RAIDControllerPort");
																						moObjProps.put("timeout",
																								target.getTimeout()
																										+ "");
																						moObjProps.put("pollInterval",
																								moProps.getProperty(
																										"pollInterval"));
																						// Port MOs take the RAID, not the controller, as
																						// parentKey. The link to the controller exists only
																						// through addRaidControllerPortRow.
																						moObjProps.put("parentKey",
																								raidName);
																						SANUtil.createMO(moObjProps);

																						// Unlike the controller, each port row is stamped
																						// with its own current time.
																						long portDeviceId = SANDBUtil
																								.addSanManagedObjectRow(
																										dataObject,
																										ctrlPortName,
																										"NULL",
																										"Not Available",
																										System.currentTimeMillis()
																												+ "");

																						// Link speed is stored as the agent returned it,
																						// with the fixed unit Mb/s and no conversion.
																						SANDBUtil.addPortRow(dataObject,
																								portDeviceId, ctrlPortId,
																								ctrlPortLinkStatus,
																								ctrlPortLinkSpeed,
																								"Mb/s");

																						// Joins the port and the controller by their
																						// managed-object ids. The next two calls add the FC
																						// rows for the same portDeviceId, and the last adds
																						// the vendor-specific port row.
																						SANDBUtil.addRaidControllerPortRow(
																								dataObject,
																								raidControllerId,
																								portDeviceId);

																						SANDBUtil.addFcPortRow(
																								dataObject, portDeviceId,
																								ctrlPortId, ctrlPortType);

																						SANDBUtil.addFcInfoRow(
																								dataObject, portDeviceId,
																								"Not Available",
																								ctrlPortName, raidName,
																								"Storage System");

																						PromiseRaidUtil
																								.addPromiseControllerPortRow(
																										dataObject,
																										raidControllerId,
																										portDeviceId,
																										ctrlPortChannelIndex,
																										ctrlPortAddress,
																										ctrlPortSignalStrength);
																					} else {
																						// A port row with missing values is only logged, and
																						// the other ports continue.
																						out.warning(
																								"ctrlPortVarArr is Null "
																										+ target.getErrorString());
																					}
																				}

																			}
																		} catch (Exception e) {
																			out.warning(
																					"Exception while trying to get controllerport Info ");
																			out.throwing(e);
																		}
																	} else {
																		out.warning(
																				"[PromiseModeller - controllerPort Modelling] ctrlPortInfo is Null "
																						+ target.getErrorString());
																	}

																} else {
																	out.warning("Raidcontroller values are null :: "
																			+ target.getErrorString());
																}

															}

														}
													} catch (Exception e) {
														out.warning(
																"Exception while trying to get RaidController values");
														out.throwing(e);
													}
												} else {
													out.warning("Raid controller values are null :: "
															+ target.getErrorString());
												}

												// Modelling Disk Drive
												target.setObjectIDList(PromiseRaidUtil.DISK_INFO);
												// Disk walk over PromiseRaidUtil.DISK_INFO, the same
												// list passed to getNoOfDrives. Rows are filtered by
												// instance below.
												SnmpVarBind[][] diskDriveInfo = target.snmpGetAllVariableBindings();
												if (diskDriveInfo != null) {
													try {
														for (int l = 0; l < diskDriveInfo.length; l++) {
															String diskId = "";
															String diskModel = "";
															String diskState = "";
															String diskCapacity = "";
															String diskSerialNo = "";
															String diskFWVersion = "";
															String diskProtocolVersion = "";
															String diskBlockSize = "";
															String diskConfigurableCapacity = "";
															String diskUsedCapacity = "";
															String diskInterfaceType = "";
															String diskPowerSavingLevel = "";
															String diskSmartStatus = "";
															String diskFreeCapacity = "";
															SnmpVarBind[] diskDriveInfoVarBind = diskDriveInfo[l];
															// The disk id comes from column 12, not column 0, so
															// each DISK_INFO row needs at least thirteen
															// entries. A shorter row throws and ends the disk
															// section for this RAID.
															diskId = PromiseRaidUtil
																	.getInstanceString(diskDriveInfoVarBind[12]);
															// The RAID match still uses column 0, read through
															// getInstanceIndex.
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndex(diskDriveInfoVarBind[0]))) {
																SnmpVar[] diskDriveVarArr = SnmpUtil
																		.getVariablesFromVarBinds(diskDriveInfoVarBind);
																if (diskDriveVarArr != null) {

																	String[] diskResultArr = SnmpUtil
																			.processResponse(diskDriveVarArr);
																	diskModel = diskResultArr[0];
																	diskState = diskResultArr[1];
																	// Positions 2, 7 and 8 are cast to SnmpCounter64 and
																	// turned into unit strings by
																	// convertBytesIntoKbUptoPb. Any other type there
																	// throws ClassCastException, which ends the disk
																	// section.
																	diskCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb(((SnmpCounter64) diskDriveVarArr[2])
																					.getNumericValueAsString());
																	diskSerialNo = diskResultArr[3];
																	diskFWVersion = diskResultArr[4];
																	diskProtocolVersion = diskResultArr[5];
																	diskBlockSize = diskResultArr[6];
																	// Position 7 is also the starting value for the free
																	// capacity below. With 1000 configurable bytes and
																	// 400 used, 600 is passed for conversion.
																	// Long.parseLong throws on a counter above
																	// Long.MAX_VALUE, which also ends the disk section.
																	diskConfigurableCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb(((SnmpCounter64) diskDriveVarArr[7])
																					.getNumericValueAsString());
																	diskUsedCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb(((SnmpCounter64) diskDriveVarArr[8])
																					.getNumericValueAsString());
																	// Positions 9, 10 and 11 must be numeric codes.
																	diskInterfaceType = PromiseRaidUtil.getDiskInterfaceType(
																			new Integer(diskResultArr[9]));
																	diskPowerSavingLevel = PromiseRaidUtil
																			.getDiskPowerSavingLevel(new Integer(
																					diskResultArr[10]));
																	diskSmartStatus = PromiseRaidUtil
																			.getDiskSmartStatus(new Integer(
																					diskResultArr[11]));

																	// Free capacity is configurable minus used,
																	// converted like the other disk capacities.
																	diskFreeCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb((Long
																			.parseLong(
																					((SnmpCounter64) diskDriveVarArr[7])
																							.getNumericValueAsString())
																			- Long.parseLong(((SnmpCounter64) diskDriveVarArr[8])
																					.getNumericValueAsString()))
																			+ "");

																	out.info("diskId :: " + diskId);
																	out.info("diskModel :: " + diskModel);
																	out.info("diskState :: " + diskState);
																	out.info("diskCapacity :: " + diskCapacity);
																	out.info("diskSerialNo :: " + diskSerialNo);
																	out.info("diskFWVersion :: " + diskFWVersion);
																	out.info("diskProtocolVersion :: "
																			+ diskProtocolVersion);
																	out.info("diskBlockSize :: " + diskBlockSize);
																	out.info("diskConfigurableCapacity :: "
																			+ diskConfigurableCapacity);
																	out.info("diskUsedCapacity :: "
																			+ diskUsedCapacity);
																	out.info("diskInterfaceType :: "
																			+ diskInterfaceType);
																	out.info("diskPowerSavingLevel :: "
																			+ diskPowerSavingLevel);
																	out.info("diskSmartStatus :: " + diskSmartStatus);
																	out.info("diskFreeCapacity :: " + diskFreeCapacity);

																	Properties diskProp = new Properties();
																	// Disk MO names use the numeric raidId, not the RAID
																	// name. With raidId 42 and a disk id of 3 the name
																	// is DISK_42_3, and the bare disk id becomes the
																	// display name.
																	String diskMOName = "DISK_"
																			+ raidId + "_"
																			+ diskId;
																	out.info("[ PromiseRaidModeller - modelData ] Disk MO Name = " + diskMOName);
																	// The parent is given by the RAID's final MO name.
																	// PARENT_ID below holds raidId as a Long, not a
																	// string.
																	diskProp.put("MO_PARENT_NAME", raidName);
																	diskProp.put("MO_NAME", diskMOName);
																	diskProp.put("MO_DISPLAY_NAME", diskId);
																	diskProp.put("MO_TYPE", "DISK");
																	diskProp.put("MO_IS_CONTAINER",
																			"false");

																	diskProp.put("MODEL", diskModel);
																	diskProp.put("FIRMWARE_VERSION",
																			diskFWVersion);
																	diskProp.put("SERIAL_NUMBER", diskSerialNo);
																	diskProp.put("PARENT_ID", raidId);
																	diskProp.put("DISK_TYPE",
																			diskInterfaceType);
																	diskProp.put("RAW_CAPACITY", diskCapacity);
																	diskProp.put("CONFIGURED_CAPACITY",
																			diskConfigurableCapacity);
																	diskProp.put("USED_CAPACITY",
																			diskUsedCapacity);
																	diskProp.put("FREE_CAPACITY",
																			diskFreeCapacity);
																	diskProp.put("POWER_SUPPLY_LEVEL",
																			diskPowerSavingLevel);
																	diskProp.put("ONLINE_STATE", diskState);
																	diskProp.put("PROTOCOL_VERSION",
																			diskProtocolVersion);
																	diskProp.put("SMART_STATUS",
																			diskSmartStatus);
																	try {
																		// SANDiskUtil receives modelId and the assembled
																		// properties. A SANLicenseException from it is
																		// treated as the license limit.
																		SANDiskUtil.addDiskDrive(dataObject, modelId,
																		diskProp);
																	} catch (SANLicenseException e) {
																		out.warning("[ PromiseRaidModeller - modelData ] License limit exceeded exception. Message = " + e.getMessage());
																		// This is the only assignment to errorMessage, and
																		// getErrorMessage returns it to the caller.
																		errorMessage = "opstor.admin.license.disk.limit.exceeded";
																		// Returning here skips releaseResources,
																		// DataAccess.add and MonitorNotifier.sendData. None
																		// of the rows buffered in this run are stored, but
																		// MOs already made by createMO remain.
																		return false;
																	} catch (Exception e) {
																		// Any other insert failure is logged, and the loop
																		// moves on to the next disk.
																		out.warning("[ PromiseRaidModeller - modelData ] Exception while adding disk Drive. Message = " + e.getMessage());
																		out.throwing(e);
																	}
																	out.info(
																			" [ PromiseRaidModeller - modelData ] Successfully added drive "
																					+ diskId
																					+ " attributes to the DO");
																} else {
																	out.warning("diskDriveVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning("Exception while trying to get DiskDrive info");
														out.throwing(e);
													}

												} else {
													out.warning(
															"DiskDrive Info is NULL ::" + target.getErrorString());
												}

												// Modelling Raid Storage Pool
												target.setObjectIDList(storagePool_info);
												// Pool walk, filtered by instance like the other
												// tables.
												SnmpVarBind[][] raidStoragePoolInfo = target
														.snmpGetAllVariableBindings();
												if (raidStoragePoolInfo != null) {
													try {
														for (int l = 0; l < raidStoragePoolInfo.length; l++) {
															String stPoolOpStatus = "";
															String stPoolPhysicalCapacity = "";
															String stPoolConfCapacity = "";
															String stPoolFreeCapcity = "";
															String stPoolMPEnabled = "";
															String stPoolPDMEnabled = "";
															String stPoolNoOfDrives = "";
															String stPoolNoOfLogicalDrives = "";
															String stPoolWWN = "";
															String stPoolPMEnabled = "";
															String stPoolIndex = "";
															String stPoolUsedCapacity = "";
															SnmpVarBind[] raidStoragePoolVarBindArray = raidStoragePoolInfo[l];
															// stPoolIndex is the pool's own index and is stored
															// with the row. The match below uses
															// getInstanceIndex on the same varbind.
															stPoolIndex = PromiseRaidUtil
																	.getInstanceString(raidStoragePoolVarBindArray[0]);
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndex(raidStoragePoolVarBindArray[0]))) {
																SnmpVar[] stPoolVarArr = SnmpUtil
																		.getVariablesFromVarBinds(
																				raidStoragePoolVarBindArray);
																if (stPoolVarArr != null) {
																	String[] stPoolResultArr = SnmpUtil
																			.processResponse(stPoolVarArr);
																	stPoolOpStatus = stPoolResultArr[0];
																	// Positions 1 to 3 are byte counters that are
																	// converted to unit strings.
																	stPoolPhysicalCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb(((SnmpCounter64) stPoolVarArr[1])
																					.getNumericValueAsString());
																	stPoolConfCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb(((SnmpCounter64) stPoolVarArr[2])
																					.getNumericValueAsString());
																	stPoolFreeCapcity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb(((SnmpCounter64) stPoolVarArr[3])
																					.getNumericValueAsString());
																	stPoolMPEnabled = stPoolResultArr[4];
																	stPoolPDMEnabled = stPoolResultArr[5];
																	stPoolNoOfDrives = stPoolResultArr[6];
																	stPoolNoOfLogicalDrives = stPoolResultArr[7];
																	stPoolWWN = stPoolResultArr[8];
																	stPoolPMEnabled = stPoolResultArr[9];
																	// Used capacity is configured minus free, computed
																	// on raw bytes before conversion: 2000 configured
																	// and 500 free give 1500. The disk section instead
																	// subtracts used from configurable.
																	stPoolUsedCapacity = PromiseRaidUtil
																			.convertBytesIntoKbUptoPb((Long.parseLong(
																					((SnmpCounter64) stPoolVarArr[2])
																							.getNumericValueAsString())
																					- Long.parseLong(((SnmpCounter64) stPoolVarArr[3])
																							.getNumericValueAsString()))
																					+ "");

																	out.info("stPoolOpStatus :: " + stPoolOpStatus);
																	out.info("stPoolPhysicalCapacity :: "
																			+ stPoolPhysicalCapacity);
																	out.info("stPoolConfCapacity :: "
																			+ stPoolConfCapacity);
																	out.info("stPoolFreeCapcity :: "
																			+ stPoolFreeCapcity);
																	out.info("stPoolMPEnabled :: " + stPoolMPEnabled);
																	out.info("stPoolPDMEnabled :: " + stPoolPDMEnabled);
																	out.info("stPoolNoOfDrives :: " + stPoolNoOfDrives);
																	out.info("stPoolNoOfLogicalDrives :: "
																			+ stPoolNoOfLogicalDrives);
																	out.info("stPoolWWN :: " + stPoolWWN);
																	out.info("stPoolPMEnabled :: " + stPoolPMEnabled);
																	out.info("stPoolIndex :: " + stPoolIndex);
																	out.info("stPoolUsedCapacity :: "
																			+ stPoolUsedCapacity);

																	// All pool values go into one vendor-specific row
																	// keyed by raidId and stPoolIndex.
																	PromiseRaidUtil.addPromiseDiskArrayRow(dataObject,
																			raidId, stPoolIndex, stPoolOpStatus,
																			stPoolPhysicalCapacity, stPoolConfCapacity,
																			stPoolFreeCapcity, stPoolUsedCapacity,
																			stPoolMPEnabled, stPoolPDMEnabled,
																			stPoolNoOfDrives, stPoolNoOfLogicalDrives,
																			stPoolWWN, stPoolPMEnabled);
																} else {
																	out.warning("StorageInfo Value is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning(
																"Exception while trying to get StoragePoolValues.");
														out.throwing(e);
													}

												} else {
													out.warning("raidStoragePool is Null :: "
															+ target.getErrorString());
												}

												// Modelling Enclosure Info
												target.setObjectIDList(enclosure_info);
												// Enclosure rows match the instance through
												// getInstanceIndex, like controllers, disks and
												// pools.
												SnmpVarBind[][] enclosureInfo = target.snmpGetAllVariableBindings();
												if (enclosureInfo != null) {
													try {
														for (int l = 0; l < enclosureInfo.length; l++) {
															String enclosureId = "";
															String enclosureType = "";
															String enclosureStatus = "";
															SnmpVarBind[] enclosureInfoVarBind = enclosureInfo[l];
															// enclosureId is the row's instance string and is
															// stored alongside type and status.
															enclosureId = PromiseRaidUtil
																	.getInstanceString(enclosureInfoVarBind[0]);
															if (instanceID
																	.equals(PromiseRaidUtil.getInstanceIndex(enclosureInfoVarBind[0]))) {
																SnmpVar[] enclosureVarArr = SnmpUtil
																		.getVariablesFromVarBinds(enclosureInfoVarBind);
																if (enclosureVarArr != null) {
																	String[] enclosureResultArr = SnmpUtil
																			.processResponse(enclosureVarArr);
																	enclosureType = enclosureResultArr[0];
																	enclosureStatus = enclosureResultArr[1];

																	out.info("enclosureId :: " + enclosureId);
																	out.info("enclosureType :: " + enclosureType);
																	out.info("enclosureStatus :: " + enclosureStatus);

																	PromiseRaidUtil.addPromiseEnclosureRow(dataObject,
																			raidId, enclosureId, enclosureType,
																			enclosureStatus);
																} else {
																	out.warning("enclosureVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning(
																"Exception while trying to get Enclosure info");
														out.throwing(e);
													}

												} else {
													out.warning("Enclosure info is Null :: "
															+ target.getErrorString());
												}

												// Modelling Fan Info
												target.setObjectIDList(fan_info);
												// Fans, power supplies, temperature sensors and
												// batteries share one pattern. The id comes from
												// getInstanceString, the enclosure from
												// getInstanceIndex, and the RAID match from
												// getInstanceIndexFromEnSubDiv.
												SnmpVarBind[][] fanInfo = target.snmpGetAllVariableBindings();
												if (fanInfo != null) {
													try {
														for (int l = 0; l < fanInfo.length; l++) {
															String enclosureId = "";
															String fanId = "";
															String fanType = "";
															String fanStatus = "";
															String fanSpeed = "";
															SnmpVarBind[] fanInfoVarBind = fanInfo[l];
															fanId = PromiseRaidUtil
																	.getInstanceString(fanInfoVarBind[0]);
															enclosureId = PromiseRaidUtil
																	.getInstanceIndex(fanInfoVarBind[0]);
															// Unlike the enclosure section, the RAID instance is
															// read with getInstanceIndexFromEnSubDiv, the helper
															// also used for controller ports.
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndexFromEnSubDiv(fanInfoVarBind[0]))) {
																SnmpVar[] fanVarArr = SnmpUtil
																		.getVariablesFromVarBinds(fanInfoVarBind);
																if (fanVarArr != null) {
																	String[] fanResultArr = SnmpUtil
																			.processResponse(fanVarArr);
																	// Position 0 is a numeric fan-type code. Status and
																	// speed are kept as returned.
																	fanType = PromiseRaidUtil
																			.getFanType(new Integer(fanResultArr[0]));
																	fanStatus = fanResultArr[1];
																	fanSpeed = fanResultArr[2];

																	out.info("enclosureId :: " + enclosureId);
																	out.info("fanType :: " + fanType);
																	out.info("fanStatus :: " + fanStatus);
																	out.info("fanSpeed :: " + fanSpeed);

																	PromiseRaidUtil.addPromiseFanRow(dataObject,
																			raidId, enclosureId, fanId, fanType,
																			fanStatus, fanSpeed);
																} else {
																	out.warning("fanVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning("Exception while trying to get Fan info");
														out.throwing(e);
													}
												} else {
													out.warning("Fan info is Null :: " + target.getErrorString());
												}

												// Modelling PowerSupply Info
												target.setObjectIDList(powerSupply_info);
												// Single-column walk, so each row carries only a
												// status.
												SnmpVarBind[][] powerSupInfo = target.snmpGetAllVariableBindings();
												if (powerSupInfo != null) {
													try {
														for (int l = 0; l < powerSupInfo.length; l++) {
															String enclosureId = "";
															String psId = "";
															String psStatus = "";
															SnmpVarBind[] powerSupInfoVarBind = powerSupInfo[l];
															psId = PromiseRaidUtil
																	.getInstanceString(powerSupInfoVarBind[0]);
															enclosureId = PromiseRaidUtil
																	.getInstanceIndex(powerSupInfoVarBind[0]);
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndexFromEnSubDiv(powerSupInfoVarBind[0]))) {
																SnmpVar[] powerSupVarArr = SnmpUtil
																		.getVariablesFromVarBinds(powerSupInfoVarBind);
																if (powerSupVarArr != null) {
																	String[] psResultArr = SnmpUtil
																			.processResponse(powerSupVarArr);
																	psStatus = psResultArr[0];

																	out.info("enclosureId :: " + enclosureId);
																	out.info("psId :: " + psId);
																	out.info("psStatus :: " + psStatus);

																	// Row keyed by raidId, enclosureId and psId.
																	PromiseRaidUtil.addPromisePowerSupplyRow(dataObject,
																			raidId, enclosureId, psId, psStatus);
																} else {
																	out.warning("powerSupVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning(
																"Exception while trying to get Power Supply info");
														out.throwing(e);
													}
												} else {
													out.warning("Power Supply info is Null :: "
															+ target.getErrorString());
												}

												// Modelling Temp Sensor Info
												target.setObjectIDList(tempSensor_info);
												// Uses the same index pattern as the power supply
												// section.
												SnmpVarBind[][] tempSenInfo = target.snmpGetAllVariableBindings();
												if (tempSenInfo != null) {
													try {
														for (int l = 0; l < tempSenInfo.length; l++) {
															String enclosureId = "";
															String tempSenId = "";
															String tempSenStatus = "";
															SnmpVarBind[] tempSenInfoVarBind = tempSenInfo[l];
															tempSenId = PromiseRaidUtil
																	.getInstanceString(tempSenInfoVarBind[0]);
															enclosureId = PromiseRaidUtil
																	.getInstanceIndex(tempSenInfoVarBind[0]);
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndexFromEnSubDiv(tempSenInfoVarBind[0]))) {
																SnmpVar[] tempSenVarArr = SnmpUtil
																		.getVariablesFromVarBinds(tempSenInfoVarBind);
																if (tempSenVarArr != null) {
																	String[] tempSenResultArr = SnmpUtil
																			.processResponse(tempSenVarArr);
																	tempSenStatus = tempSenResultArr[0];

																	out.info("enclosureId :: " + enclosureId);
																	out.info("tempSenId :: " + tempSenId);
																	out.info("tempSenStatus :: " + tempSenStatus);

																	PromiseRaidUtil.addPromiseTempSensorRow(dataObject,
																			raidId, enclosureId, tempSenId,
																			tempSenStatus);
																} else {
																	out.warning("powerSupVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning(
																"Exception while trying to get Temp Sensor info");
														out.throwing(e);
													}
												} else {
													out.warning("Temp Sensor info is Null :: "
															+ target.getErrorString());
												}

												// Modelling Battery Info
												target.setObjectIDList(battery_info);
												// Battery walk, using the same index pattern as
												// fans.
												SnmpVarBind[][] batteryInfo = target.snmpGetAllVariableBindings();
												if (batteryInfo != null) {
													try {
														for (int l = 0; l < batteryInfo.length; l++) {
															String enclosureId = "";
															String batteryId = "";
															String batterySerialNo = "";
															String batteryManufacturer = "";
															String batteryName = "";
															String batteryChemistryType = "";
															String batteryChargeTemp = "";
															String batteryDischargeTemp = "";
															String batteryChargingCount = "";
															String batteryStatus = "";
															String batteryCellType = "";
															String batteryHoldTime = "";
															SnmpVarBind[] batteryInfoVarBind = batteryInfo[l];
															batteryId = PromiseRaidUtil
																	.getInstanceString(batteryInfoVarBind[0]);
															enclosureId = PromiseRaidUtil
																	.getInstanceIndex(batteryInfoVarBind[0]);
															if (instanceID.equals(PromiseRaidUtil
																	.getInstanceIndexFromEnSubDiv(batteryInfoVarBind[0]))) {
																SnmpVar[] batteryVarArr = SnmpUtil
																		.getVariablesFromVarBinds(batteryInfoVarBind);
																if (batteryVarArr != null) {
																	String[] batteryResultArr = SnmpUtil
																			.processResponse(batteryVarArr);
																	batterySerialNo = batteryResultArr[0];
																	batteryManufacturer = batteryResultArr[1];
																	batteryName = batteryResultArr[2];
																	batteryChemistryType = batteryResultArr[3];
																	batteryChargeTemp = batteryResultArr[4];
																	batteryDischargeTemp = batteryResultArr[5];
																	batteryChargingCount = batteryResultArr[6];
																	batteryStatus = batteryResultArr[7];
																	batteryCellType = PromiseRaidUtil
																			.getBatteryCellType(new Integer(batteryResultArr[8]));
																	// Hold time gets a literal hours suffix, so 72
																	// becomes 72 hours. The raw value is not parsed.
																	batteryHoldTime = batteryResultArr[9] + " hours";

																	out.info("enclosureId :: " + enclosureId);
																	out.info("batteryId :: " + batteryId);
																	out.info("batterySerialNo :: " + batterySerialNo);
																	out.info(
																			"batteryManufacturer :: " + batteryManufacturer);
																	out.info("batteryName :: " + batteryName);
																	out.info("batteryChemistryType :: "
																			+ batteryChemistryType);
																	out.info("batteryChargeTemp :: " + batteryChargeTemp);
																	out.info("batteryDischargeTemp :: "
																			+ batteryDischargeTemp);
																	out.info("batteryChargingCount :: "
																			+ batteryChargingCount);
																	out.info("batteryStatus :: " + batteryStatus);
																	out.info("batteryCellType :: " + batteryCellType);
																	out.info("batteryHoldTime :: " + batteryHoldTime);

																	PromiseRaidUtil.addPromiseBatteryRow(dataObject,
																			raidId, enclosureId, batteryId,
																			batterySerialNo, batteryManufacturer,
																			batteryName, batteryChemistryType,
																			batteryChargeTemp, batteryDischargeTemp,
																			batteryChargingCount, batteryStatus,
																			batteryCellType, batteryHoldTime);
																} else {
																	out.warning("batteryVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning("Exception while trying to get Battery info");
														out.throwing(e);
													}
												} else {
													out.warning(
															"Battery info is Null :: " + target.getErrorString());
												}

												// Modelling UPS Info
												target.setObjectIDList(ups_info);
												// UPS rows match the instance through
												// getInstanceIndex and carry no enclosure id.
												SnmpVarBind[][] upsInfo = target.snmpGetAllVariableBindings();
												if (upsInfo != null) {
													try {
														for (int l = 0; l < upsInfo.length; l++) {
															String upsId = "";
															String upsStatus = "";
															String upsModel = "";
															String upsSerialNo = "";
															String upsFWVersion = "";
															String upsManufacturerDate = "";
															String upsLineRating = "";
															String upsLoadingRatio = "";
															SnmpVarBind[] upsInfoVarBind = upsInfo[l];
															upsId = PromiseRaidUtil.getInstanceString(upsInfoVarBind[0]);
															if (instanceID.equals(PromiseRaidUtil.getInstanceIndex(upsInfoVarBind[0]))) {
																SnmpVar[] upsVarArr = SnmpUtil
																		.getVariablesFromVarBinds(upsInfoVarBind);
																if (upsVarArr != null) {
																	String[] upsResultArr = SnmpUtil
																			.processResponse(upsVarArr);
																	upsStatus = upsResultArr[0];
																	upsModel = upsResultArr[1];
																	upsSerialNo = upsResultArr[2];
																	upsFWVersion = upsResultArr[3];
																	upsManufacturerDate = upsResultArr[4];
																	upsLineRating = upsResultArr[5];
																	upsLoadingRatio = upsResultArr[6];

																	out.info("upsId :: " + upsId);
																	out.info("upsStatus :: " + upsStatus);
																	out.info("upsModel :: " + upsModel);
																	out.info("upsSerialNo :: " + upsSerialNo);
																	out.info("upsFWVersion :: " + upsFWVersion);
																	out.info(
																			"upsManufacturerDate :: " + upsManufacturerDate);
																	out.info("upsLineRating :: " + upsLineRating);
																	out.info("upsLoadingRatio :: " + upsLoadingRatio);

																	// All seven values are stored as returned, with no
																	// conversion.
																	PromiseRaidUtil.addPromiseUPSRow(dataObject, raidId,
																			upsId, upsStatus, upsModel, upsSerialNo,
																			upsFWVersion, upsManufacturerDate,
																			upsLineRating, upsLoadingRatio);
																} else {
																	out.warning("upsVarArr is Null :: "
																			+ target.getErrorString());
																}
															}
														}
													} catch (Exception e) {
														out.warning("Exception while trying to get UPS info");
														out.throwing(e);
													}
												} else {
													out.warning("UPS info is Null :: " + target.getErrorString());
												}

											}
										} else {
											// A null row is only logged, and the loop moves on to
											// the next row.
											out.warning("raidInfoVarBindArr is Null" + target.getErrorString());
										}

									} catch (Exception e) {
										// Catch for one RAID row. Failures outside the
										// section-level tries, such as while building the RAID MO
										// or its rows, stop this row but not the others.
										out.warning("Exception while trying to get Raid_" + k + " info");
										out.throwing(e);
									}

								}
							} catch (Exception e) {
								// Outer guard for the whole RAID-table loop of this instance.
								out.warning("Exception while trying to get Raid info values");
								out.throwing(e);
							}

						} else {
							// Without RAID rows, this instance adds nothing.
							out.warning("Raid info is Null:: " + target.getErrorString());
						}

					}
				}
			} else {
				// With no instances, the run still reaches DataAccess.add with an empty DataObject
				// and still returns true.
				out.warning("Raid Instance are null ::" + target.getErrorString());
				out.warning(target.getErrorString());
			}
			// Frees the target once, after every walk for every instance. It is not reached when
			// the license path returns early or when an earlier statement in this try throws.
			target.releaseResources();
			// Persists every buffered row in one call. An exception here is caught below, and
			// sendData is then skipped.
			DataAccess.add(dataObject);
			// Hands the DataObject to MonitorNotifier only after DataAccess.add has completed
			// without throwing.
			MonitorNotifier.sendData(dataObject, 376, 0, 2);
		} catch (Exception e) {
			// A failure in building the target, walking the instances or persisting is logged, and
			// the method still returns true.
			out.throwing(e);
		}
		// true does not mean any RAID was modelled. It only means the license path was not taken.
		return true;
	}

	/**
	 * Returns the string set by the license path, or the empty string if that path has never run
	 * on this instance.
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

}
