/*
 * Models a SpectraLogic T120 or T950 tape library over SNMP and stores it as one DataObject.
 * modelData wraps modelSpectraLogicTapeLibrary, which reads the library's scalar values and
 * creates a container managed object. It then adds managed object, credential, product, tech
 * support, tape library and SpectraLogic rows, all keyed by one device id. Next it walks the
 * partition table and adds one row per readable partition. The whole object is persisted with
 * DataAccess.add and passed to MonitorNotifier. The caller's moProps also gains a parentMObj entry
 * naming the new library object.
 */
package com.me.opstor.modelling.tapelibrary;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;
import com.me.opstor.utils.SpectraLogicUtil;

import java.util.Properties;

/**
 * SpectraLogicDataModeller class is for modelling of Tape Library 
 * This class is modelling all the attribute which request by SpectraLogic library
 * SpectraLogicTapeLibrary
 * SpectraLogicTapeLibraryPartition
 */
public class SpectraLogicDataModeller implements SANDeviceModeller {

	/**
	 * Starts empty and is what getErrorMessage returns; nothing in this class assigns it.
	 */
	private String errorMessage="";
	private static SANLogger out = new SANLogger(SpectraLogicDataModeller.class.getName());

	/**
	 * Partition table column OIDs, set from the model in modelSpectraLogicTapeLibrary and read
	 * again later in the same call for the partition walk.
	 */
	private String[] sl_LIBRARY_PARTITIONOID;

	/**
	 * Model SpectraLogicT120, T950
	 */
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
		out.info("[SpectraLogicDataModeller-modelData] Modelling started...");
		boolean modelled = false;
		// Any exception from the modelling is logged and swallowed here, so the caller only sees
		// false.
		try {
			modelled = modelSpectraLogicTapeLibrary(moProps, topoApi);
		} catch (Exception e) {
			out.info("[SpectraLogicDataModeller-modelData] Exception occured while modelling Adic library");
			out.throwing(e);
		}
		out.info("[SpectraLogicDataModeller-modelData] Modelling completed ,modelling status ::  "+modelled);
		return modelled;
	}

	/**
	 *This method deals with the SpectraLogic library modelling 
	 */
	private boolean modelSpectraLogicTapeLibrary(Properties moProps, TopoAPI topoApi){
		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		// A missing modelId fails at the comparison below, outside the inner try, and ends up in
		// modelData's catch.
		String modelId = moProps.getProperty("modelId");
		// Any modelId other than "43" is modelled as a T120; "43" gives T950.
		String modelName="T120";

		if (modelId.equals("43")) {
			modelName="T950";
		}
		out.info("[SpectraLogicDataModeller-modelSpectraLogicTapeLibrary] moName- "+moName+"  &&  ipAddress- "+ipAddress+" &&  modelId-"+modelId+" && modelName - "+modelName);

		try {
				SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
				target.setAttemptPartial(true);
				target.setAttemptComplete(true);

				// The model picks both the scalar OID list and the partition column set, index 0
				// for T120 and 1 for T950.
				if (modelName.equals("T120")) {
					target.setObjectIDList(SpectraLogicUtil.SPECTRALOGIC_T120_OID);
					sl_LIBRARY_PARTITIONOID=SpectraLogicUtil.SL_LIBRARY_PARTITION[0];
				}else if (modelName.equals("T950")) {
					target.setObjectIDList(SpectraLogicUtil.SPECTRALOGIC_T950_OID);
					sl_LIBRARY_PARTITIONOID=SpectraLogicUtil.SL_LIBRARY_PARTITION[1];
				}

				SnmpVar[] spectraLogicVarArray = target.snmpGetVariables();
				// Index layout of the values: [0] power status, [1] partition count, [2]
				// entry/exit port on T120 or fan on T950, and [3] and [4] the two TAP statuses on
				// T950.
				String[] spectraLogicVarArrayValue = SnmpUtil.processResponse(spectraLogicVarArray);

				// A null response skips all object and row creation and the method then returns
				// false, so an unreachable library is not reported as modelled.
				if(spectraLogicVarArrayValue !=null){

					String powerStaus = SpectraLogicUtil.getPowerStatus(spectraLogicVarArrayValue[0]);
					// A non-numeric partition count throws before any managed object is created,
					// so nothing is modelled and false is returned.
					int partitionCount=Integer.parseInt(spectraLogicVarArrayValue[1]);
					// Values the model does not report keep this placeholder text, which is stored
					// as is in the SpectraLogic row.
					String fanStatus="Not Availale",tap1Status="Not Availale",tap2Status="Not Availale",entryExitPortStatus="Not Availale";

					if (modelName.equals("T950")) {
						fanStatus = SpectraLogicUtil.getStatus(spectraLogicVarArrayValue[2]);
						tap1Status = SpectraLogicUtil.getStatus(spectraLogicVarArrayValue[3]);
						tap2Status = SpectraLogicUtil.getStatus(spectraLogicVarArrayValue[4]);
					}else if (modelName.equals("T120")) {
						entryExitPortStatus = SpectraLogicUtil.getStatus(spectraLogicVarArrayValue[2]);
					}

					Properties moObjProps = new Properties();
					moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
					String tlName =   moName;
					moObjProps.put("name", tlName);
					moObjProps.put("displayName", tlName);
					moObjProps.put("type", moProps.getProperty("type"));
					moObjProps.put("category", "TapeLibrary");
					moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
					moObjProps.put("modelId", modelId);
					moObjProps.put("modelName", modelName);
					moObjProps.put("timeout", target.getTimeout()+"");
					moObjProps.put("productModelId", modelName);
					moObjProps.put("ipAddress", ipAddress);
					moObjProps.put("community",target.getCommunity());
					moObjProps.put("snmpport",target.getTargetPort());
					moObjProps.put("isContainer","true");
					ManagedObject tlMO = SANUtil.createMO(moObjProps);
					// The created object's name is written back into the caller's properties, so
					// the caller sees which library object this run produced.
					moProps.setProperty("parentMObj",tlMO.getName());
					// Drives are not discovered here, so "0" goes into both the generic and the
					// SpectraLogic tape library rows.
					String noOfDrives = "0";
					long libraryDiscoveredTime = System.currentTimeMillis();


					DataObject spectraLogicLibraryObj = DataAccess.constructDataObject();
					// The returned device id keys every later row added to this DataObject,
					// including the partition rows.
					long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(spectraLogicLibraryObj,tlMO.getName(), "NULL","Not Available", libraryDiscoveredTime+"");

					FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
					// The credential named in moProps is registered against the new device id in
					// the SMI credential map.
					Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));	
					DiscoveryUtil.getInstance().addToStorageSMICredentialMap(libraryDeviceId, credentialID);

					SANDBUtil.addProductInfoRow(spectraLogicLibraryObj, libraryDeviceId, "SpectraLogic", modelName,"SpectraLogic", "Not Available", "Not Available", "Not Available");
					SANDBUtil.addTechSupportInfoRow(spectraLogicLibraryObj, libraryDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
					String suppDriveTypes = "LTO, SDLT, SAIT";
					SANDBUtil.addTapeLibraryRow(spectraLogicLibraryObj, libraryDeviceId, suppDriveTypes, noOfDrives, "0", "0", "0", "SCSI/FC", "Not Available");
					SpectraLogicUtil.addSpectraLogicTapeLibraryRow(spectraLogicLibraryObj, libraryDeviceId, powerStaus,fanStatus, tap1Status, tap2Status, entryExitPortStatus,partitionCount,noOfDrives);
					/*---------------------------------= LIBRARY PARTITION =------------------------------------*/
					out.info("[ SpectraLogicDataModeller - LibraryPartition ] Starts");
					target.setObjectIDList(sl_LIBRARY_PARTITIONOID);
					// The same target is reused with the partition column list; the result holds
					// one array of bindings per partition row.
					SnmpVarBind[][] SL_PartitionVarBind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),sl_LIBRARY_PARTITIONOID, 0);

					if (SL_PartitionVarBind != null) {
						for(int i=0;i<SL_PartitionVarBind.length;i++)
						{
							SnmpVarBind[]spVarArr=SL_PartitionVarBind[i];
							SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(spVarArr);

							if(varArr !=null)
							{
								String[] resultArr=SnmpUtil.processResponse(varArr);
								// A missing or non-numeric column in a partition row skips only
								// that row; the other collected rows are still added.
								try {
								// Columns are read in a fixed order: index, name, total and loaded
								// drives, total and full storage slots, then total and full
								// entry/exit slots.
								int partitionIndex=Integer.parseInt(resultArr[0]);
								String partitionName=resultArr[1];
								int totalAvailableDrives=Integer.parseInt(resultArr[2]);
								int loadedDrive=Integer.parseInt(resultArr[3]);
								int totalAvailableStorageSlots=Integer.parseInt(resultArr[4]);
								int fullStorageSlots=Integer.parseInt(resultArr[5]);
								int totalAvailableEntryExitSlots=Integer.parseInt(resultArr[6]);
								int fullEntryExitSlots=Integer.parseInt(resultArr[7]);
								SpectraLogicUtil.addSpectraLogicPartitionRow(spectraLogicLibraryObj, libraryDeviceId, partitionIndex, partitionName, totalAvailableDrives, loadedDrive, totalAvailableStorageSlots, fullStorageSlots, totalAvailableEntryExitSlots, fullEntryExitSlots);
								} catch (NumberFormatException nfe) {
									out.info("[ SpectraLogicDataModeller - LibraryPartition ] skipping partition row with invalid value "+nfe.getMessage());
								}
							}else{
								out.info("[ SpectraLogicDataModeller - LibraryPartition ] varArr is null "+varArr);
							}

						}
					}else{
						out.info("[ SpectraLogicDataModeller - LibraryPartition ] SL_PartitionVarBind is null "+SL_PartitionVarBind);
					}

					// Library and partition rows are written in one add and then sent with the
					// same DataObject.
					DataAccess.add(spectraLogicLibraryObj);
					MonitorNotifier.sendData(spectraLogicLibraryObj, 376, 0, 2);

				}

			//Memory management
			target.releaseResources();
			// True exactly when the scalar get returned values and everything above completed.
			return spectraLogicVarArrayValue != null;
		}catch (Exception e) {
			out.warning("[SpectraLogicDataModeller-modelSpectraLogicTapeLibrary] Exception while modelling spectraLogic TapeLibrary");
			out.throwing(e);
		}

		// Reached after any exception from target building onward; rows already built are not
		// persisted.
		return false;
	}	



	public String getErrorMessage() {
		return this.errorMessage;
	}
}
