/*
 * Models a tape library reached over SNMP as a managed object and a set of database rows, and
 * raises status events along the way. modelData delegates to modelAdic100TapeLibrary, which reads
 * the library scalars, creates the library MO and its rows, then calls modelDrives, modelMovers
 * and, for model index 0, modelPartitions. All steps add rows to one shared DataObject and reuse
 * one SnmpTarget, swapping its OID list per step. The library row must come first, because its
 * device id keys every child row. The scalarModelIndex field picks the OID tables and the column
 * layout used throughout. The DataObject is persisted and forwarded only at the end.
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
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.Adic100Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * Acts both as a status poller, inheriting generateEvent, and as a device modeller invoked through
 * modelData.
 */
public class Adic100TapeLibraryDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {
	
	private String errorMessage = "";
	static SANLogger out = new SANLogger(Adic100TapeLibraryDataModeller.class.getName());
    
	/**
	 * Selects the per-model OID arrays in Adic100Util and the column layout. It is an instance
	 * field, so a value read from moProps stays for later calls on the same object; it stays at -1
	 * if no call ever supplied it.
	 */
	int scalarModelIndex = -1;
	
	/**
	 * Wraps the real work so that any exception is logged and reported as false instead of
	 * reaching the caller; the exception parameter is not used.
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) 
	{		
		out.info("[Adic100TapeLibraryDataModeller-modelData] Modelling started...");
		boolean modelled = false;
		try
		{			
			modelled = modelAdic100TapeLibrary(moProps, topoApi);		
		}
		catch(Exception e)
		{
			out.warning("[Adic100TapeLibraryDataModeller-modelData] Exception occured while modelling Adic 100 TapeLibrary");
            out.throwing(e);
		}
		
		out.info("[Adic100TapeLibraryDataModeller-modelData] Modelling completed :: "+ modelled);
		return modelled;
	}
	
	/**
	 * Returns true once the DataObject has been added and sent, and false on a bad model index or
	 * any exception. Nothing is persisted on failure because DataAccess.add runs last.
	 */
	private boolean modelAdic100TapeLibrary(Properties moProps, TopoAPI topoApi)
	{
		String moName = moProps.getProperty("name");
		String ipAddress = moProps.getProperty("ipAddress");
		
		out.info("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary] moName- "+moName+"  &&  ipAddress- "+ipAddress);
		String modelId = moProps.getProperty("modelId");
		
		 // A missing key leaves the previous value in place, so a fresh instance keeps -1 and is
		 // rejected below.
		 if (moProps.containsKey("scalarModelIndex")) {
				scalarModelIndex = Integer.valueOf(moProps.getProperty("scalarModelIndex"));
				out.fine("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary]  MODEL "+scalarModelIndex);
		}
		
		// Guards every later array lookup by model index. For example, the default -1 fails here
		// and the method returns false before any SNMP traffic.
		if(!(scalarModelIndex >=0 && scalarModelIndex <= Adic100Util.ADIC_S100_MODEL.length)) {
			out.warning("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary] Returning : Unknown Adic Scalar 100  Model Index ="+ scalarModelIndex);
			return false;
		}
		int libraryStatus = 0;
		try
		{
			DataObject adic100LibraryObject = DataAccess.constructDataObject();
			
			SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
			target.setAttemptPartial(true); // to enforce partial running of varbind lists
			target.setAttemptComplete(true); // to check remaining objid's when one of the varbind fails
			target.setObjectIDList(Adic100Util.LIBRARY_INFO[scalarModelIndex]);
			// Values come back in the order of the LIBRARY_INFO OID list, so each array index
			// below maps to a fixed column. Index 0 is the global status, 1 to 3 are text fields,
			// and 9 to 11 are counts read only for model 0. When the result is null, the whole
			// block is skipped, but the empty DataObject is still added and true is returned.
			SnmpVar[] libraryVarArr = target.snmpGetVariables();
			
			if(libraryVarArr != null)
			{
				String resultArr[] = SnmpUtil.processResponse(libraryVarArr);
				// A value of -1 is passed as the fallback and then mapped to a status string and a
				// numeric severity for the chosen model.
				int gStatus =  SnmpUtil.getIntValue((libraryVarArr[0]),-1);
				
				String globalStatus =  Adic100Util.getLibraryStatus(gStatus,scalarModelIndex);
				libraryStatus = Adic100Util.getLibrarySeverityFromStatus(gStatus,scalarModelIndex);
				
				String displayName = resultArr[1];
				String productDescription = resultArr[2];
				String rmuVersion = resultArr[3];
				String startupState = Adic100Util.getStartupState(SnmpUtil.getIntValue((libraryVarArr[4]),-1),scalarModelIndex);
				String shutdownState =Adic100Util.getStartupState(SnmpUtil.getIntValue((libraryVarArr[5]),-1),scalarModelIndex);
				
				// The direct cast means a non-integer value here throws ClassCastException, which
				// the outer catch turns into a false result.
				String serviceActionCode = Adic100Util.getServiceActionCode(((SnmpInt)libraryVarArr[6]).intValue());
				String errorCode = resultArr[7];
				String errorModifier = resultArr[8];
				// This local shadows the field of the same name; its value only reaches the
				// library detail row.
				String errorMessage = Adic100Util.getErrorMessage(errorCode,errorModifier);
				
				
				// Severity 5 raises no event; any other severity produces a TapeLibrary event.
				if(libraryStatus != 5) {
					String eventMessage = "TAPE LIBRARY STATUS: "+libraryStatus;
					HashMap<String,String> eventProps = new HashMap<String, String>();
					eventProps.put("category", "TapeLibrary");
					eventProps.put("severity", String.valueOf(libraryStatus));
					eventProps.put("sourceMoName", moName);
					eventProps.put("moName",  moName);
					eventProps.put("eventMsg", eventMessage);
					eventProps.put("sourceDisplayName", moProps.getProperty("displayName"));
					
					// Marks the event DOWN when the status text contains UNKNOWN or lacks OK. For
					// example, "Degraded" gets DOWN, while "OK" leaves no status key.
					if((globalStatus.toUpperCase()).indexOf("UNKNOWN") != -1 || (globalStatus.toUpperCase()).indexOf("OK") == -1 ) {
						eventProps.put("status", "DOWN");
					}
					generateEvent(eventProps);
				}
				
				int numMovers =0;
				int numDrives=0;
				int numPartitions =0;
				
				Properties moObjProps = new Properties ();
				moObjProps.put("dnsName",WatchUtil.getDNSName(ipAddress));
				moObjProps.put("name",moName);
				moObjProps.put("displayName",displayName);
				moObjProps.put("type", moProps.getProperty("type"));
				moObjProps.put("category", "TapeLibrary");
				moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
				moObjProps.put("modelId",modelId);
				moObjProps.put("timeout",new Integer(target.getTimeout()).toString());
				moObjProps.put("scalarModelIndex",new Integer(scalarModelIndex).toString());   // setting model index
				moObjProps.put("ipAddress", ipAddress);
				moObjProps.put("community", target.getCommunity());
				moObjProps.put("snmpport", target.getTargetPort());
				
				moObjProps.put("isContainer", "true");
				
	
				// The returned MO's name is used from here on, because createMO may assign a name
				// different from the requested one. Later rows must match the stored MO.
				ManagedObject tlMO = SANUtil.createMO(moObjProps);
				moName = tlMO.getName();
				
				// Writes the library MO name back into the caller's Properties.
				moProps.setProperty("parentMObj",tlMO.getName());
	
				
				// Only model 0 reads the mover, drive and partition counts from the scalar
				// response. Other models keep 0 here and get real counts from
				// updateDrivesAndMoversCount after the tables are walked.
				if(scalarModelIndex == 0) {
					numMovers = SnmpUtil.getIntValue((libraryVarArr[9]),0);  
					numDrives = SnmpUtil.getIntValue((libraryVarArr[10]),0);
					numPartitions = SnmpUtil.getIntValue((libraryVarArr[11]),0);
				}
				
				long 	libraryDiscoveredTime = System.currentTimeMillis();
				// The returned id is the foreign key for the product, tech-support, tape-library,
				// interface and all drive, mover and partition rows that follow.
				long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(adic100LibraryObject,moName,
						"NULL","Not Available",libraryDiscoveredTime+"");
				
				FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
		    	// Resolves the credential by the name in moProps and ties it to the new device id
		    	// for later storage SNMP polling.
		    	Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
		    	DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryDeviceId,credentialID);
				
				// Vendor and model strings come from per-model arrays indexed by scalarModelIndex,
				// not from the device response.
				SANDBUtil.addProductInfoRow(adic100LibraryObject,libraryDeviceId,Adic100Util.ADIC_S100_VENDOR[scalarModelIndex],
						Adic100Util.ADIC_S100_MODEL[scalarModelIndex],Adic100Util.ADIC_S100_VENDOR[scalarModelIndex],
						"Not Available",productDescription,"Not Available");
				
				SANDBUtil.addTechSupportInfoRow(adic100LibraryObject,libraryDeviceId,"Not Available","Not Available",
						"Not Available","Not Available","Not Available");
	
				// AIT, LTO, DLT
				String suppDriveTypes="AIT HVD/LVD, LTO HVD/LVD, DLT HVD/LVD";
				// The drive count written here is the SNMP scalar for model 0, or 0 for the other
				// models.
				SANDBUtil.addTapeLibraryRow(adic100LibraryObject,libraryDeviceId,suppDriveTypes,numDrives+"","0","0","0"
						,"Not Available",globalStatus);
	
				Adic100Util.addTapeLibraryRow(adic100LibraryObject,libraryDeviceId,rmuVersion,
						startupState,shutdownState,serviceActionCode,errorMessage,numMovers+"",numPartitions+"");
	
				SANDBUtil.addDeviceAppInterfaceRow(adic100LibraryObject,libraryDeviceId,"1",
						"http://"+ipAddress,"RMU");
				
	
				out.info("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary]  Added Library Attributes ");
				// The return values replace the scalar counts. They are only written back for
				// models 1 and 2 below.
				numDrives =	modelDrives(adic100LibraryObject,moProps,target,topoApi,libraryDeviceId,tlMO);
				out.info("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary]  Added Drive Attributes ");
				numMovers = modelMovers(adic100LibraryObject,moProps,target,topoApi,libraryDeviceId);
				out.info("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary]  Added Mover Attributes ");
				
				if(scalarModelIndex == 0) {				
					modelPartitions(adic100LibraryObject,moProps,target,topoApi,libraryDeviceId);
					out.info("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary]  Added Partition Attributes ");
				}
				if(scalarModelIndex == 1 || scalarModelIndex == 2){
					Adic100Util.updateDrivesAndMoversCount(adic100LibraryObject,moName,numDrives,numMovers);
					out.info("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary]  Updated DrivesAndMoversCount");
				}
				
				// Released only after all table walks, because modelDrives, modelMovers and
				// modelPartitions reuse the same target.
				target.releaseResources();
				
			}
			
			DataAccess.add(adic100LibraryObject);
            // Forwards the populated DataObject after it has been stored locally.
            MonitorNotifier.sendData(adic100LibraryObject,376,0,2);
			return true;
		
		}
		catch(Exception e)
		{
			out.warning("[Adic100TapeLibraryDataModeller-modelAdic100TapeLibrary] Exception occured while modelling Adic100 library");
            out.throwing(e);
			return false;
		}
	}
	
	/**
	 * Walks the drive table and returns the number of rows seen. Each row creates a
	 * LibraryTapeDrive MO under tlMO and adds SAN, tape-drive, product and SCSI or FC rows keyed
	 * by a new drive device id.
	 */
	private int modelDrives(DataObject adic100LibraryObject,Properties moProps, SnmpTarget target,TopoAPI topoApi,long libraryDeviceId,ManagedObject tlMO)
	{
		String moName = tlMO.getName();
		
    	out.fine("[Adic100TapeLibraryDataModeller-modelDrives]  BEGIN");

		target.setObjectIDList(Adic100Util.DRIVE_INFO[scalarModelIndex]);
		int driveCount = 0;
		try
		{
			// Each outer entry is one table row, with columns aligned to DRIVE_INFO order even
			// where the agent skipped some cells.
			SnmpVarBind[][] driveVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), Adic100Util.DRIVE_INFO[scalarModelIndex], 0);
			
			if(driveVarbind != null)
			{
				for(int i=0;i<driveVarbind.length;i++)
				{
					SnmpVarBind spVarArr[] = driveVarbind[i];
					
					SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(spVarArr);

					if(varArr != null)
					{
						String[] resultArr = SnmpUtil.processResponse(varArr);
						String driveEntryId = resultArr[0];
						String driveState = Adic100Util.getScsiStateString(SnmpUtil.getIntValue((varArr[1]),-1),scalarModelIndex);
						String driveVendor = resultArr[2];
						String driveModel = resultArr[3];
						String driveType = Adic100Util.getDriveTypeFromModel(driveModel);
						
						String driveFwLevel = resultArr[4];
						String driveSerNum = resultArr[5];
						String driveScsiId = resultArr[6];
						String driveScsiLun = resultArr[7];
						String driveLibrarySn = resultArr[8];
						String driveClean = "Unknown";
						
						String driveLoads = resultArr[10];
						String driveWWN = "Not Available";
						
						// Only model 0 has a WWN column at index 11. Other models keep "Not
						// Available", so their drives are classified as SCSI below.
						if(scalarModelIndex == 0) {
							driveWWN =  SnmpUtil.getWwnString(varArr[11]);
						}
						
						String driveSysInterface = "Not Available";
						
						// a usable WWN means the drive is attached over Fibre Channel
						if(driveWWN != null && !driveWWN.equals("") && !driveWWN.equals("Not Available")) {
							driveSysInterface = "FC";
						}
						else {
							driveSysInterface = "SCSI";
						}
						
						Properties moObjProps = new Properties();
						// For example, library MO "lib1" and entry id "3" produce "lib1_DRIVE3".
						String driveName = moName+"_DRIVE"+driveEntryId;
						moObjProps.put("name",driveName);
						moObjProps.put("type","LibraryTapeDrive");
						moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
						// The parentKey ties the drive MO to the library MO created by the caller.
						moObjProps.put("parentKey",moName);
						
						ManagedObject libraryTapeDriveMO = SANUtil.createMO(moObjProps);
						driveName = libraryTapeDriveMO.getName();
						
						int currentSeverity =Adic100Util.getDriveSeverityForScsiState(driveState);
						
						if(currentSeverity != 5 ||currentSeverity != 6 || currentSeverity != 7){
							HashMap<String, String> eventProps = new HashMap<String, String>();
							eventProps.put("category", "TapeLibrary");
							eventProps.put("severity",String.valueOf(currentSeverity));
							eventProps.put("sourceMoName",moName);
							eventProps.put("moName", libraryTapeDriveMO.getName());
							eventProps.put("eventMsg", "LIBRARY TAPE DRIVE STATUS: "+driveState);
							eventProps.put("sourceDisplayName", tlMO.getDisplayName());
							// Only severity 1 marks the drive DOWN; every other severity is
							// reported as UP.
							if(currentSeverity == 1){
							eventProps.put("status", "DOWN");
							}else {
								eventProps.put("status", "UP");
								}
							eventProps.put("componentName", "LibraryTapeDrive");
							generateEvent(eventProps);
						}
						
						
						long 	driveDiscoveredTime = System.currentTimeMillis();
						long libraryDriveDeviceId = SANDBUtil.addSanManagedObjectRow(adic100LibraryObject,driveName,
								"NULL","Not Available",driveDiscoveredTime+"");
						SANDBUtil.addTapeDriveRow(adic100LibraryObject,libraryDriveDeviceId,driveType
								,driveSysInterface,"AIT/LTO/DLT/SDLT",driveState);
						
						// This row links the drive device id to the library device id and its
						// entry id in the table.
						SANDBUtil.addLibraryTapeDriveRow(adic100LibraryObject,libraryDriveDeviceId,libraryDeviceId,driveEntryId,"Not Available");
						
						Adic100Util.addLibraryTapeDriveRow(adic100LibraryObject,libraryDriveDeviceId,driveClean,driveLoads,driveScsiId,driveScsiLun,driveWWN);
						
						SANDBUtil.addProductInfoRow(adic100LibraryObject,libraryDriveDeviceId,
								driveVendor,driveModel,driveVendor,driveFwLevel,"Not Available",
								driveSerNum);
						// Exactly one interface row is added, matching the SCSI or FC
						// classification made from the WWN.
						if(driveSysInterface.indexOf("SCSI") != -1) {
							SANDBUtil.addScsiInfoRow(adic100LibraryObject,libraryDriveDeviceId,driveScsiId);
						}
						else if(driveSysInterface.indexOf("FC") != -1) {
							SANDBUtil.addFcInfoRow(adic100LibraryObject,libraryDriveDeviceId,driveWWN);
						}
						
						out.info("[Adic100TapeLibraryDataModeller-modelDrives] Drive "+driveName+" modelled successfully");
						
					}
					// Counts every table row, including rows whose variables came back null.
					driveCount++;
				}
			}
		}
		catch(Exception e)
		{
			// Rows added before the failure stay in the shared DataObject, and the count so far is
			// returned.
			out.warning("[Adic100TapeLibraryDataModeller-modelDrives] Exception occured while modelling TapeDrives");
            out.throwing(e);
		}
		out.fine("[Adic100TapeLibraryDataModeller-modelDrives]  END - "+driveCount +"drives added");
		
		return driveCount;
	}
	
	
	/**
	 * Walks the mover table, adds one mover row per returned row, and copies one mover's firmware
	 * level and serial number into the library's product info.
	 */
	private int modelMovers(DataObject adic100LibraryObject,Properties moProps, SnmpTarget target,TopoAPI topoApi,long libraryDeviceId)
	{
		out.info("[Adic100TapeLibraryDataModeller-modelMovers] BEGIN");
		
		// The product info lookup below uses the name from moProps, not the MO name returned by
		// createMO.
		String moName = moProps.getProperty("name");
		
		target.setObjectIDList(Adic100Util.MOVER_INFO[scalarModelIndex]);
		int moverCount = 0;
		try
		{
			// Uses the same hole-filling alignment as the drive walk, against the per-model
			// MOVER_INFO columns.
			SnmpVarBind[][] moverVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), Adic100Util.MOVER_INFO[scalarModelIndex], 0);
			
			if(moverVarbind != null)
			{
				for(int i=0;i<moverVarbind.length;i++)
				{
					SnmpVarBind spVarArr[] = moverVarbind[i];
					SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(spVarArr);

					if(varArr != null)
					{
						String[] resultArr = SnmpUtil.processResponse(varArr);
						
						String moverEntryId = resultArr[0];
						String moverState = Adic100Util.getScsiStateString(SnmpUtil.getIntValue((varArr[1]),-1),scalarModelIndex);
						String moverVendor = resultArr[2];
						String moverModel = resultArr[3];
						String moverFwLevel = resultArr[4];
						String moverSerNum = resultArr[5];
						String moverScsiId = resultArr[6];
						
						String moverScsiLun = resultArr[7];
						String moverDrvCnt = resultArr[8];
						String moverSlotCnt = resultArr[9];
						String moverIECnt = resultArr[10];
						String moverPickerCnt = resultArr[11];
						String moverPicks = resultArr[12];
						String moverPickRetries = resultArr[13];
						String moverPlaceRetries = resultArr[14];
						String moverLoadRetries = resultArr[15];
						String moverScanRetries = resultArr[16];
						// The same door-state mapping is applied to both the door column and the
						// mailbox column.
						String moverDoorState = Adic100Util.getMoverDoorState(resultArr[17]);
						String moverMailBoxState = Adic100Util.getMoverDoorState(resultArr[18]);

						Adic100Util.addMoverRow(adic100LibraryObject,libraryDeviceId,moverEntryId,moverState,
								moverVendor,moverModel,moverFwLevel,moverSerNum,moverScsiId,
								moverScsiLun,moverDrvCnt,moverSlotCnt,moverIECnt,moverPickerCnt,moverPickRetries
								,moverPlaceRetries,moverLoadRetries,moverScanRetries,moverPicks,moverDoorState,moverMailBoxState);
						// Unlike the drive count, this only counts rows that returned variables.
						moverCount++;
						out.fine("[Adic100TapeLibraryDataModeller-modelMovers] Model : "+scalarModelIndex + "  moverCount ="+moverCount);

						// For model 0, only the first mover supplies the library firmware level
						// and serial number.
						if(scalarModelIndex == 0 && moverCount == 1) {
							Adic100Util.updateProductInfo(adic100LibraryObject,moName,moverFwLevel,moverSerNum);
						}
						else if(scalarModelIndex == 1 || scalarModelIndex == 2) {
							// Models 1 and 2 have a type column at index 19. Only movers whose
							// type equals 8 update the product info, so several matches overwrite
							// each other in row order.
							int moverType =SnmpUtil.getIntValue((varArr[19]),-1);
							
							if(moverType == 8) {
								out.fine("modelAdic100TapeLibrary : modelMovers : moverType : "+moverType);
								Adic100Util.updateProductInfo(adic100LibraryObject,moName,moverFwLevel,moverSerNum);
							}
						}
					}
					
				}
			}
		}
		catch(Exception e)
		{
			out.warning("[Adic100TapeLibraryDataModeller-modelMovers] Exception occured while adding mover details");
            out.throwing(e);
		}
		out.info("[Adic100TapeLibraryDataModeller-modelMovers] END- "+moverCount+" movers added");
		return moverCount;
		
	}
	
	/**
	 * Walks the partition table and adds one partition row per returned row. The caller only
	 * invokes it for model 0, and PARTITION_INFO has no per-model variant.
	 */
	private void modelPartitions(DataObject adic100LibraryObject,Properties moProps, SnmpTarget target,TopoAPI topoApi,long libraryDeviceId)
	{
		moProps.getProperty("name");
		target.setObjectIDList(Adic100Util.PARTITION_INFO);
		
		try
		{
			// Each row's ten columns, from entry id through tape element count, map in order to
			// the partition row fields.
			SnmpVarBind[][] partitionVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), Adic100Util.PARTITION_INFO, 0);
			
			if(partitionVarbind != null)
			{
				for(int i=0;i<partitionVarbind.length;i++)
				{
					SnmpVarBind spVarArr[] = partitionVarbind[i];
					SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(spVarArr);

					if(varArr != null)
					{
						String[] resultArr = SnmpUtil.processResponse(varArr);
						
						String partitionEntryId = resultArr[0];
						String partitionSerNum = resultArr[1];
						String partitionTransportElemAddr = resultArr[2];
						String partitionTransportElemNum = resultArr[3];
						String partitionStorageElemAddr = resultArr[4];
						String partitionStorageElemNum = resultArr[5];
						String partitionIEElemAddr = resultArr[6];
						String partitionIEElemNum = resultArr[7];
						String partitionTapeElemAddr = resultArr[8];
						String partitionTapeElemNum = resultArr[9];

						Adic100Util.addPartitionRow(adic100LibraryObject,libraryDeviceId,partitionEntryId,partitionSerNum,
								partitionTransportElemAddr,partitionTransportElemNum,partitionStorageElemAddr,partitionStorageElemNum,
								partitionIEElemAddr,partitionIEElemNum,partitionTapeElemAddr,partitionTapeElemNum);
					}
					
				}
			}
		}
		catch(Exception e)
		{
			// Only a warning is logged. Partition rows added before the failure remain, and the
			// caller still treats modelling as successful.
			out.warning("[Adic100TapeLibraryDataModeller-modelPartitions] Exception occured while adding partions details");
		}
	}
	
	/**
	 * Returns the field, which keeps its empty initial value because the message built during
	 * modelling is held in a local variable.
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
