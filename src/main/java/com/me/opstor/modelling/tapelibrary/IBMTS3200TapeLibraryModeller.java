/*
 * Discovers a tape library over SNMP, creates managed objects for each library row and its drives,
 * and stores their inventory in the database. modelData delegates to modelIBMTS3200TapeLibrary and
 * turns any failure into a false result. The private method first probes one OID to choose column
 * set 0 or 1 from the IBMTS3200Util OID tables. It then reads scalar library attributes once,
 * walks the library table, and for each row builds a DataObject holding management, product, tape
 * library and drive rows. Each DataObject is added and sent through MonitorNotifier before the
 * next row starts.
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
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.IBMTS3200Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Properties;

public class IBMTS3200TapeLibraryModeller implements SANDeviceModeller{

	private String errorMessage = "";
	private static SANLogger out = new SANLogger(IBMTS3200TapeLibraryModeller.class.getName());
	
	/* (non-Javadoc)
	 * @see com.me.opstor.modelling.SANDeviceModeller#modelData(java.util.Properties, com.adventnet.nms.topodb.TopoAPI, com.me.opstor.framework.exception.StorageException)
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi,
			StorageException exception) {
		out.info("[ IBMTS3200TapeLibraryModeller - modelData ] Modelling Started...");
		boolean modelled = false;
		// Exceptions escaping the modelling method are logged here and reported as false instead
		// of propagating to the caller.
		try {
			modelled = modelIBMTS3200TapeLibrary(moProps,topoApi);
		} 
		catch (Exception e) {
			out.info("[ IBMTS3200TapeLibraryModeller - modelData ] Exception occured while modelling IBM TS 3200 TapeLibrary");
			out.throwing(e);
		}
		out.info("[ IBMTS3200TapeLibraryModeller - modelData ] Modelling completed :: "+modelled);
		return modelled;
	}

	private boolean modelIBMTS3200TapeLibrary(Properties moProps,
			TopoAPI topoApi) {
		try{
			// moName is the base for every library and drive name built below.
			String moName = moProps.getProperty("name");
			String ipAddr = moProps.getProperty("ipAddress");
			
			// One target, built from the credentials in moProps, serves every request. Its OID
			// list is replaced before each get or table walk.
			SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
			out.info("[ Adic500TapeLibraryDataModeller - modelAdic500TapeLibrary ] Target = "+target);
			
			String DEVICE_NAME[] = IBMTS3200Util.DEVICE_NAME;
			// model indexes every OID table: 0 selects the TS3200 columns and 1 the TS3100
			// columns.
			int model = 0;
			target.setObjectID(DEVICE_NAME[0]);
			// No answer for the TS3200 device name OID means a TS3100
			if(target.snmpGetVariable() == null || target.snmpGetVariable().toString().trim().equals("NULL")){
				model = 1;
			}
			String LIBRARY_BASIC_ATTRIBUTES[][]  = IBMTS3200Util.LIBRARY_BASIC_ATTRIBUTES;
			// Basic attributes are read in one get. Positions 0, 1 and 2 are status code, firmware
			// and product description.
			target.setObjectIDList(LIBRARY_BASIC_ATTRIBUTES[model]);
			
			SnmpVar libraryBasicVarArr[] = target.snmpGetVariables();
			String libraryBasicVarArrValue[] = null;
			// When the basic get yields nothing, no objects are created, yet the method still
			// releases the target and returns true.
			if(libraryBasicVarArr != null){
				libraryBasicVarArrValue = SnmpUtil.processResponse(libraryBasicVarArr);
				// A non-numeric status value throws NumberFormatException, which the outer catch
				// turns into a false result.
				String libraryState =  IBMTS3200Util.getLibraryStatus(Integer.parseInt(libraryBasicVarArrValue[0]));
				String firmwareVersion = libraryBasicVarArrValue[1];
				String productDesc = libraryBasicVarArrValue[2];
				
				String LIBRARY_ATTRIBUTES[][] = IBMTS3200Util.LIBRARY_ATTRIBUTES;
				target.setObjectIDList(LIBRARY_ATTRIBUTES[model]);
				// Each element of the result is treated as one library row, with columns in the
				// order of LIBRARY_ATTRIBUTES[model].
				SnmpVarBind libraryVarbind[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LIBRARY_ATTRIBUTES[model], 0);
				// An empty library table ends modelling with false before any object is created.
				if(libraryVarbind == null){
					out.info("[IBMTS3200TapeLibraryModeller] IBM3200 Library Attributes are null");
					return false;
				}
				
				// A fresh DataObject is built for each library row, so each library and its drives
				// are persisted together.
				DataObject IBMTS3200LibraryObject = null;
				for(int i=0;i<libraryVarbind.length;i++){
					SnmpVarBind parLibraryVarArr[] = libraryVarbind[i];
					SnmpVar libraryVarArrValue[] = SnmpUtil.getVariablesFromVarBinds(parLibraryVarArr);
					// Rows whose values cannot be extracted are skipped without creating anything.
					if(libraryVarArrValue != null){
						String serialNumber = libraryVarArrValue[0].toString();
						String numberOfDrives = libraryVarArrValue[1].toString();
						String numberOfCatridges = libraryVarArrValue[2].toString();
						String importExportCount = libraryVarArrValue[3].toString();
						String numberOfTransportElement = libraryVarArrValue[4].toString();
						String libraryMoves = libraryVarArrValue[5].toString();
						String slotFetchRetries = libraryVarArrValue[6].toString();
						String slotStowRetries = libraryVarArrValue[7].toString();
						String driveFetchRetries = libraryVarArrValue[8].toString();
						String driveStowRetries = libraryVarArrValue[9].toString();
						// Columns 10 and 11 are parsed as ints before mapping to text. A
						// non-numeric value aborts the whole run through the outer catch.
						String doorState = IBMTS3200Util.getDoorState(Integer.parseInt(libraryVarArrValue[10].toString()));
						String importExportState = IBMTS3200Util.getImportExportState(Integer.parseInt(libraryVarArrValue[11].toString()));
				
						String productModel = "TS3200";
						if(model == 1){
							productModel = "TS3100";
						}
						String tlName=moName;
						// A single row keeps moName unchanged. With two rows and moName "Lib1",
						// the names become "lib1_tapelibrary_1" and "lib1_tapelibrary_2".
						if(libraryVarbind.length > 1){
							tlName = (moName+"_TAPELIBRARY_"+(i+1)).toLowerCase();
						}
						Properties moObjProps = new Properties( );
						moObjProps.put ( "dnsName", WatchUtil.getDNSName( ipAddr));
						moObjProps.put ( "name", tlName );
						String moDisplayName = tlName;
						moObjProps.put ( "displayName", moDisplayName );
						moObjProps.put ( "type", moProps.getProperty("type") );
						moObjProps.put ( "category", "TapeLibrary" ); //No I18N
						moObjProps.put ( "pollInterval", moProps.getProperty("pollInterval") );
						// The modelId follows productModel, so it depends only on the earlier OID
						// probe and not on table contents.
						moObjProps.put ( "modelId", productModel.equalsIgnoreCase("TS3200")?"44":"38" ); //44-"IBM TS3200",38-"IBM TS3100"
						moObjProps.put ( "timeout", String.valueOf(target.getTimeout()) );
						moObjProps.put("productModelId", productModel);
						moObjProps.put("ipAddress", ipAddr);
						moObjProps.put("isContainer","true");
						moObjProps.put("isNode",true);
						
						 // SNMP details are copied from the target. A v3 target records context
						 // and user name, while any other version is recorded as v2c with its
						 // community.
						 if ( target.getSnmpVersion() == SnmpAPI.SNMP_VERSION_3 ) { //No I18N
							 moObjProps.put("isSNMP",true);
							 moObjProps.put("version","v3");
							 moObjProps.put("snmpport", target.getTargetPort());	
							 moObjProps.put("contextName", target.getContextName());
							 moObjProps.put("userName", target.getPrincipal());
						 } else {
							 moObjProps.put("isSNMP",true);
							 moObjProps.put("version","v2c");
							 moObjProps.put("snmpport", target.getTargetPort());
							 moObjProps.put("community", target.getCommunity());
						 }
						 
						ManagedObject tlMO = SANUtil.createMO(moObjProps);
						// The name is read back from the created object. That name keys the
						// database rows and becomes the drives' parentKey.
						tlName = tlMO.getName();					
						// moProps is changed for the caller. With several libraries, parentMObj
						// ends up holding the last library's name.
						moProps.setProperty("parentMObj", tlMO.getName());
						
						IBMTS3200LibraryObject = DataAccess.constructDataObject();
						long libraryDiscoveredTime = System.currentTimeMillis();
						// The returned id keys every row added for this library. The same
						// discovery time is reused for its drives.
						long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(IBMTS3200LibraryObject, tlName, "NULL", "Not Available",  libraryDiscoveredTime+"");
						
						FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
						// The credential is looked up by the credentialName in moProps and mapped
						// to the new device id.
						Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
						DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryDeviceId, credentialID);
						
						SANDBUtil.addProductInfoRow(IBMTS3200LibraryObject, libraryDeviceId, "IBM", productModel, "IBM", firmwareVersion, "Not Available", serialNumber);
						SANDBUtil.addTechSupportInfoRow(IBMTS3200LibraryObject, libraryDeviceId, "Not Available", "Not Available", "Not Available", "Not Available", "Not Available");
						// The library row takes the drive count reported by the device and "-1"
						// for the two counts not gathered here.
						SANDBUtil.addTapeLibraryRow(IBMTS3200LibraryObject, libraryDeviceId, "LTO", numberOfDrives, "-1", "-1", numberOfCatridges, "Not Available", libraryState);
						IBMTS3200Util.addIBMTS3200TapeLibraryRow(IBMTS3200LibraryObject, libraryDeviceId, importExportCount, numberOfTransportElement, libraryMoves, slotFetchRetries,slotStowRetries, driveFetchRetries, driveStowRetries, doorState, importExportState);
						
						// Drive failures are contained here so the library rows below are still
						// added and sent.
						try{
							String DRIVE_ATTRIBUTES[][] = IBMTS3200Util.DRIVE_ATTRIBUTES;
							target.setObjectIDList(DRIVE_ATTRIBUTES[model]);
							// The drive table is walked again for each library row. The
							// serial-number check then keeps only drives that report this library.
							SnmpVarBind drivePartitionVarbind[][] = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), DRIVE_ATTRIBUTES[model], 0);
							if(drivePartitionVarbind != null){
								for(int j=0;j<drivePartitionVarbind.length;j++){
									SnmpVarBind parDriveVarArr[] = drivePartitionVarbind[j];
									SnmpVar driveVarArrValue[] = SnmpUtil.getVariablesFromVarBinds(parDriveVarArr);
									if(driveVarArrValue != null){
										// Drive columns 0 to 14 follow the order of
										// DRIVE_ATTRIBUTES[model]. Column 6 is the owning
										// library's serial number.
										String driveId = driveVarArrValue[0].toString();
										String driveType = driveVarArrValue[1].toString();
										String driveVendor = driveVarArrValue[2].toString();
										String driveModel = driveVarArrValue[3].toString();
										String firmwareLevel = driveVarArrValue[4].toString();
										String driveSerialNumber = driveVarArrValue[5].toString();
										String driveLibrarySN = driveVarArrValue[6].toString();
										String driveMotionHours = driveVarArrValue[7].toString();
										String driveClean = driveVarArrValue[8].toString();
										String driveLoads = driveVarArrValue[9].toString();
										String softWriteError = driveVarArrValue[10].toString();
										String hardWriteError = driveVarArrValue[11].toString();
										String softReadError = driveVarArrValue[12].toString();
										String hardReadError = driveVarArrValue[13].toString();
										String driveState = driveVarArrValue[14].toString();
										
										driveState = IBMTS3200Util.driveStateReadable(driveState);
										// Only drives belonging to this library
										if(serialNumber.equals(driveLibrarySN)){
											moObjProps = new Properties();
											// The drive name uses the display name set before
											// createMO. For example, "lib1_tapelibrary_1" with
											// drive id 2 gives "lib1_tapelibrary_1_DRIVE_2".
											String driveName = moDisplayName+"_DRIVE_"+driveId;
											moObjProps.put("name", driveName);
											moObjProps.put("displayName", driveName);
											moObjProps.put("type", "LibraryTapeDrive");
											moObjProps.put("parentKey", tlName);
											ManagedObject driveMO = SANUtil.createMO(moObjProps);
											// As with the library, the name returned by createMO
											// is what the drive's database rows use.
											driveName = driveMO.getName();
											long libraryDriveId = SANDBUtil.addSanManagedObjectRow(IBMTS3200LibraryObject, driveName, "NULL", "Not Available",  libraryDiscoveredTime+"");
											SANDBUtil.addProductInfoRow(IBMTS3200LibraryObject, libraryDriveId, driveVendor, driveModel, driveVendor, firmwareLevel, driveModel, driveSerialNumber);
											SANDBUtil.addTapeDriveRow(IBMTS3200LibraryObject, libraryDriveId, driveType, "FC", "Not Available", driveState);
											// This row links the drive's id to libraryDeviceId,
											// tying it to its parent library in the database.
											SANDBUtil.addLibraryTapeDriveRow(IBMTS3200LibraryObject, libraryDriveId, libraryDeviceId, driveId, "Not Available");
											IBMTS3200Util.addIBMTS3200LibraryTapeDriveRow(IBMTS3200LibraryObject, libraryDriveId, driveMotionHours, driveClean, driveLoads, softWriteError, hardWriteError, softReadError, hardReadError);
										}
									}
								}
							}
							else{
								out.info("[IBMTS3200TapeLibraryModeller] Drive Attributes are null");
							}
							
						}catch(Exception ex){
							out.info("[IBMTS3200TapeLibraryModeller] Exception while modelling IBM3200 Library TapeDrive");
							out.throwing(ex);
						}
						// Persisting happens once per library, after all its matching drives have
						// been added to the same DataObject.
						DataAccess.add(IBMTS3200LibraryObject);
						MonitorNotifier.sendData(IBMTS3200LibraryObject ,376 ,0 ,2 ) ;
					}
				}
			}
			// Resources are released only on this success path, after all rows have been
			// processed.
			target.releaseResources();
			return true;
		}
		catch (Exception e) {
			out.info("[ IBMTS3200TapeLibraryModeller-modelIBMTS3200TapeLibrary ] Exception occured while modelling IBM TS3200 Tape Library");
			out.throwing(e);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.me.opstor.modelling.SANDeviceModeller#getErrorMessage()
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
