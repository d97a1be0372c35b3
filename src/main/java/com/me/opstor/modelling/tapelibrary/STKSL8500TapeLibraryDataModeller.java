/*
 * Models one SNMP-managed tape library into a managed object (MO) and a batch of database rows.
 * modelData wraps modelTapeLibrary, which reads the scalar library values one at a time and
 * creates the library MO. It then builds a single DataObject keyed by the library device id and
 * walks each component table: fans, power supplies, robots, CAPs, LSMs, temperature sensors,
 * controllers, PTPs, elevators, cartridges and drives. Each drive also gets its own MO, rows under
 * its own device id and possibly an event. One SnmpTarget is shared and reconfigured before each
 * step, and the collected rows are added in one DataAccess.add at the end.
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
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.STKSL8500TapeLibraryUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * Calls generateEvent, inherited from AbstractStorageStatusPoller, for drive status, and fills the
 * SANDeviceModeller contract through modelData and getErrorMessage. The only per-instance state is
 * errorMessage; all modelling data lives in locals or in the static OID tables.
 */
public class STKSL8500TapeLibraryDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller{
	private String errorMessage = "";

	/**
	 * Static logger shared by every instance; messages carry a bracketed or colon-separated class
	 * and method prefix.
	 */
	private static SANLogger out = new SANLogger(STKSL8500TapeLibraryDataModeller.class.getName());

	/**
	 * Scalar OIDs, each ending in .0, read one at a time into resultArr at the same index.
	 * modelTapeLibrary then reads resultArr by fixed positions 0 to 17, so inserting or reordering
	 * an entry shifts every later field. For example, a new entry at position 4 would make
	 * numDrive pick up the storage cell value.
	 */
	private static final String[] LIBRARY_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.3.10.7.0",		// 0 // libraryLocation
        ".1.3.6.1.4.1.1211.1.15.3.1.0",			// 1 // libraryDisplayName
        ".1.3.6.1.4.1.1211.1.15.3.2.0",			// 2 // librarySerialNumber
        ".1.3.6.1.4.1.1211.1.15.1.4.0",			// 3 // libraryAgentControlURL
        ".1.3.6.1.4.1.1211.1.15.4.17.0",		// 4 // libraryDriveCount
        ".1.3.6.1.4.1.1211.1.15.5.1.0",			// 5 // libraryStorageCellCount
        ".1.3.6.1.4.1.1211.1.15.3.4.0",			// 6 // libraryOperationalState
        ".1.3.6.1.4.1.1211.1.15.3.3.0",			// 7 // libraryControllerWWN
        ".1.3.6.1.4.1.1211.1.15.3.11.1.0",		// 8 // libraryInterfacePortCount
        ".1.3.6.1.4.1.1211.1.15.3.9.1.0",		// 9 // libraryLsmCount
        ".1.3.6.1.4.1.1211.1.15.4.9.0",			// 10 // libraryRoboticCount
        ".1.3.6.1.4.1.1211.1.15.4.19.0",		// 11 // libraryCapCount
        ".1.3.6.1.4.1.1211.1.15.3.7.4.0",		// 12 // libraryHardwareVersion
        ".1.3.6.1.4.1.1211.1.15.4.1.0",			// 13 // libraryCartridgeCount
        ".1.3.6.1.4.1.1211.1.15.4.3.0",			// 14 // libraryTempSensorCount
        ".1.3.6.1.4.1.1211.1.15.4.5.0",			// 15 // libraryFanCount
        ".1.3.6.1.4.1.1211.1.15.4.7.0",			// 16 // libraryPowerSupplyCount
        ".1.3.6.1.4.1.1211.1.15.4.15.0",		// 17 // libraryPTPCount
    };                      	

    /**
     * Column OIDs walked together as one table. Each walked row yields a string array in this
     * column order, so fanResultArr[2] is the third column listed here, and adding a column means
     * extending the index reads below.
     */
    private static final String[] FAN_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.6.1.1",		// 0 // fanDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.6.1.2",		// 1 // fanName
        ".1.3.6.1.4.1.1211.1.15.4.6.1.3",		// 2 // fanInstalled
    };                                             	

    /**
     * Same column-order rule as the fan table. psResultArr[2] and [3] go to different
     * STKSL8500TapeLibraryUtil lookups, so swapping the last two entries would feed each lookup
     * the other's value.
     */
    private static final String[] PS_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.8.1.1",		// 0 // powerSupplyDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.8.1.2",		// 1 // powerSupplyDeviceName
        ".1.3.6.1.4.1.1211.1.15.4.8.1.3",		// 2 // powerSupplyInstalledState
        ".1.3.6.1.4.1.1211.1.15.4.8.1.4",		// 3 // powerSupplyOperationalState
    };                                             
                                                   
    /**
     * Positions 3 and 6 are translated through utility lookups and the other five are stored raw.
     * The last entry is column .8, so robotResultArr[6] is not column .7.
     */
    private static final String[] ROBOT_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.10.1.1",		// 0 // robotDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.10.1.2",		// 1 // robotAddress
        ".1.3.6.1.4.1.1211.1.15.4.10.1.3",		// 2 // robotPositionCount
        ".1.3.6.1.4.1.1211.1.15.4.10.1.4",		// 3 // robotHandStatus
        ".1.3.6.1.4.1.1211.1.15.4.10.1.5",		// 4 // robotSN
        ".1.3.6.1.4.1.1211.1.15.4.10.1.6",		// 5 // robotState
        ".1.3.6.1.4.1.1211.1.15.4.10.1.8",		// 6 // robotOperationalStatus
    };                       

    /**
     * Not in numeric column order: capName (column .7) sits at position 1 and capAddress (column
     * .2) at position 2. The code reads capResultArr by these positions, not by column number.
     */
    private static final String[] CAP_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.20.1.1",		// 0 // capDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.20.1.7",		// 1 // capName
        ".1.3.6.1.4.1.1211.1.15.4.20.1.2",		// 2 // capAddress
        ".1.3.6.1.4.1.1211.1.15.4.20.1.4",		// 3 // capAccessState
        ".1.3.6.1.4.1.1211.1.15.4.20.1.5",		// 4 // capPhysicalState
        ".1.3.6.1.4.1.1211.1.15.4.20.1.6",		// 5 // capOperationalStatus
        ".1.3.6.1.4.1.1211.1.15.4.20.1.8",		// 6 // capCounters-> rotationCount
        ".1.3.6.1.4.1.1211.1.15.4.20.1.9",		// 7 // capCounters-> rotationRetryCount
        ".1.3.6.1.4.1.1211.1.15.4.20.1.10",		// 8 // capCounters-> rotationFailCount
    };                       

    /**
     * Two columns: lsmResultArr[0] becomes the LSM id and lsmResultArr[1] passes through
     * getLsmOperationalStatus.
     */
    private static final String[] LSM_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.3.9.2.1.1",		// 0 // Lsm indexNumber
        ".1.3.6.1.4.1.1211.1.15.3.9.2.1.3",		// 1 // operationalState
    };                       

    /**
     * All four values are stored as the strings processResponse returns; the temperature readings
     * get no numeric conversion here.
     */
    private static final String[] TEMPSENSOR_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.4.1.1",		// 0 // tempDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.4.1.2",		// 1 // tempName
        ".1.3.6.1.4.1.1211.1.15.4.4.1.3",		// 2 // tempCurTemp
        ".1.3.6.1.4.1.1211.1.15.4.4.1.4",		// 3 // tempHighTemp
    };                       
                                           	 
    /**
     * Only positions 3 and 8 go through utility lookups; the faulted and operational states at
     * positions 4 and 5 are stored raw.
     */
    private static final String[] CONTROLLER_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.14.1.1",		// 0 // controllerDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.14.1.2",		// 1 // controllerAddress
        ".1.3.6.1.4.1.1211.1.15.4.14.1.3",		// 2 // controllerSN
        ".1.3.6.1.4.1.1211.1.15.4.14.1.4",		// 3 // controllerStatus
        ".1.3.6.1.4.1.1211.1.15.4.14.1.5",		// 4 // controllerFaultedState
        ".1.3.6.1.4.1.1211.1.15.4.14.1.7",		// 5 // controllerOpsState
        ".1.3.6.1.4.1.1211.1.15.4.14.1.9",		// 6 // controllerVersion
        ".1.3.6.1.4.1.1211.1.15.4.14.1.10",		// 7 // controllerFirmVersion
        ".1.3.6.1.4.1.1211.1.15.4.14.1.11",		// 8 // controllerAvailabilityStatus
    };                      

    /**
     * Every PTP value is stored raw, including the firmware date at position 6, exactly as
     * processResponse renders it.
     */
    private static final String[] PTP_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.16.1.1",		// 0 // ptpDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.16.1.2",		// 1 // ptpAddress
        ".1.3.6.1.4.1.1211.1.15.4.16.1.3",		// 2 // ptpState
        ".1.3.6.1.4.1.1211.1.15.4.16.1.5",		// 3 // ptpSN
        ".1.3.6.1.4.1.1211.1.15.4.16.1.6",		// 4 // ptpPartNumber
        ".1.3.6.1.4.1.1211.1.15.4.16.1.7",		// 5 // ptpFirmVersion
        ".1.3.6.1.4.1.1211.1.15.4.16.1.8",		// 6 // ptpFirmDate
    };                      

    /**
     * Column .2 is not requested, so position 1 holds column .3. Only position 2 is translated,
     * through getElevatorHandStatus.
     */
    private static final String[] ELEVATOR_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.12.1.1",		// 0 // elevatorDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.12.1.3",		// 1 // elevatorPosition
        ".1.3.6.1.4.1.1211.1.15.4.12.1.4",		// 2 // elevatorHandStatus
        ".1.3.6.1.4.1.1211.1.15.4.12.1.5",		// 3 // elevatorSN
        ".1.3.6.1.4.1.1211.1.15.4.12.1.6",		// 4 // elevatorState
        ".1.3.6.1.4.1.1211.1.15.4.12.1.7",		// 5 // elevatorFaultLed
        ".1.3.6.1.4.1.1211.1.15.4.12.1.10",		// 6 // elevatorVersion
        ".1.3.6.1.4.1.1211.1.15.4.12.1.11",		// 7 // elevatorFirmVersion
    };                      

    /**
     * Position 4 goes through getCartridgeStatus; label, media type and location are stored raw.
     */
    private static final String[] CARTRIDGE_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.6.2.1.1",		// 0 // Cartridge deviceNumber
        ".1.3.6.1.4.1.1211.1.15.6.2.1.2",		// 1 // Label
        ".1.3.6.1.4.1.1211.1.15.6.2.1.3",		// 2 // MediaType
        ".1.3.6.1.4.1.1211.1.15.6.2.1.4",		// 3 // Location
        ".1.3.6.1.4.1.1211.1.15.6.2.1.5",		// 4 // Status
    }; 

    /**
     * Listed out of column order. Position 6 (column .1) is the drive index used in drive MO
     * names, position 7 is the element id, and position 8 goes through getDriveWWNStatus. Reading
     * by column number instead of position would mix these fields up.
     */
    private static final String[] DRIVE_ATTRIBUTES = {
        ".1.3.6.1.4.1.1211.1.15.4.18.1.4",		// 0 // driveDeviceVendor
        ".1.3.6.1.4.1.1211.1.15.4.18.1.11",		// 1 // driveFirmVersion
        ".1.3.6.1.4.1.1211.1.15.4.18.1.5",		// 2 // driveSN
        ".1.3.6.1.4.1.1211.1.15.4.18.1.3",		// 3 // driveType
        ".1.3.6.1.4.1.1211.1.15.4.18.1.6",		// 4 // driveInterface
        ".1.3.6.1.4.1.1211.1.15.4.18.1.8",		// 5 // driveOperationalState
        ".1.3.6.1.4.1.1211.1.15.4.18.1.1",		// 6 // driveDeviceNumber
        ".1.3.6.1.4.1.1211.1.15.4.18.1.2",		// 7 // driveElementId
        ".1.3.6.1.4.1.1211.1.15.4.18.1.34",		// 8 // driveWWN
        ".1.3.6.1.4.1.1211.1.15.4.18.1.12",		// 9 // driveVersion
    } ;   

   
	/**
	 * Modelling process
	 *
	 * @see com.me.opstor.modelling.SANDeviceModeller#modelData(java.util.Properties, com.adventnet.nms.topodb.TopoAPI, com.me.opstor.framework.exception.StorageException)
	 */
	@Override
	public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception){
		// Delegates to modelTapeLibrary and turns any exception that escapes it into a logged
		// false result. Such an exception can come, for example, from reading moProps before that
		// method's inner try begins.
		out.info("[ STKSL8500TapeLibraryDataModeller ] Modelling Started...");
		// Stays false if modelTapeLibrary throws, so the completion log and the return value both
		// report failure.
		boolean modelled = false;
        try {
            // modelTapeLibrary returns false when its own catch fires and true otherwise.
            modelled = modelTapeLibrary(moProps, topoApi);
        } catch(Exception e) {
            out.warning("[ STKSL8500TapeLibraryDataModeller ] Exception occured while modelling STKSL8500 TapeLibrary");
            out.throwing(e);
        }
		out.info("[ STKSL8500TapeLibraryDataModeller ] Modelling completed :: "+modelled);
		return modelled;
	}
    
    
	/**
	 * Method to model Snmp Tape library Mo details and generate the DOStructure to add
	 * it to the db.
	 * 
	 * @param moProps
	 * 		The Tape library MangedObject Properties.
	 * @param topoApi
	 * 		The TopoAPI instance
	 * @return true or false based on the result
	 * @throws Exception
	 */
	private boolean modelTapeLibrary(Properties moProps, TopoAPI topoApi) throws Exception {
        // MO info
        String moName = moProps.getProperty("name");
        // These reads run before the inner try, so a null moProps fails here and is caught only by
        // modelData.
        String ipAddr = moProps.getProperty("ipAddress");
        String modelId = moProps.getProperty("modelId");
        out.info("[ STKSL8500TapeLibraryDataModeller ] moName- "+moName+"  &&  ipAddress- "+ipAddr+"  &&  port- &&  modelId- "+modelId);
        try{
            // Fallback kept when the firmware get returns null; the value ends up as the firmware
            // field of the library product info row.
            String libFV = "Not Available";
            // Read apart from LIBRARY_ATTRIBUTES through the SnmpOID form of snmpGet, which
            // returns an SnmpVar rather than a String.
            SnmpOID libraryFirmware = new SnmpOID(".1.3.6.1.4.1.1211.1.15.3.7.1.0");
            // Builds the SNMP target object
            SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);
            // Both flags are set once on the shared target before any request, so they also apply
            // to every table walk further down.
            target.setAttemptPartial(true);
            target.setAttemptComplete(true);	
            target.setSnmpOID(libraryFirmware);
            // A null result leaves libFV at its fallback. Any non-null SnmpVar is kept via
            // toString, without the error-string check the loop below applies.
            SnmpVar libFirmware = target.snmpGet(libraryFirmware);
            if(libFirmware != null){
                libFV = libFirmware.toString();
            }
            // resultArr gets one slot per scalar OID, so its indexes line up with
            // LIBRARY_ATTRIBUTES.
            int lbLen = LIBRARY_ATTRIBUTES.length;
            String[] resultArr = new String[lbLen];
            String temp = "";
            // Each OID is a separate get on the shared target; setObjectID replaces the OID used
            // by the previous pass.
            for(int i = 0; i < lbLen; i++){
                target.setObjectID(LIBRARY_ATTRIBUTES[i]);
                temp = target.snmpGet();
                // A value is kept only when it is non-null, the target reports "No error" and the
                // text is not "NULL". Otherwise the slot gets "Not Available", so no slot stays
                // null, and the equalsIgnoreCase calls below depend on that.
                if(temp != null && target.getErrorString().equals("No error") && !temp.equals("NULL")){
                    resultArr[i] = temp;
                }
                else{
                    resultArr[i] = "Not Available";
                }
            }
            if (resultArr != null) {
                String libLocation = resultArr[0];
                String libModel = resultArr[1];
                String libSN = resultArr[2];	
                String libAgentURL = resultArr[3];	
                String numDrive = "0";
                // Count fields default to "0" when unreadable, while text fields such as location
                // and model keep "Not Available". For example, a failed drive-count get leaves
                // resultArr[4] as "Not Available", so numDrive stays "0".
                if(!(resultArr[4]).equalsIgnoreCase("Not Available")){
                            numDrive = resultArr[4];
                }
				String numCell = "0";
                if(!(resultArr[5]).equalsIgnoreCase("Not Available")){
                            numCell = resultArr[5];
                }
                // The raw state, or "Not Available" when the get failed, is translated by
                // STKSL8500TapeLibraryUtil.getLibState.
                String libState = STKSL8500TapeLibraryUtil.getLibState(resultArr[6]);
                String libWWN = resultArr[7];
                String numPort = "0";
                if(!(resultArr[8]).equalsIgnoreCase("Not Available")){
                            numPort = resultArr[8];
                }
                String numLsm = "0";
                if(!(resultArr[9]).equalsIgnoreCase("Not Available")){
                                numLsm = resultArr[9];
                }
                String numRobot = "0";
                if(!(resultArr[10]).equalsIgnoreCase("Not Available")){
                                numRobot = resultArr[10];
                }
                String numCap = "0";
                if(!(resultArr[11]).equalsIgnoreCase("Not Available")){
                        numCap = resultArr[11];
                }
                // Stored as read; unlike the counts, no "0" default is applied.
                String libHardwareVer = resultArr[12];
                String numCartridges = "0";
                if(!(resultArr[13]).equalsIgnoreCase("Not Available")){
                        numCartridges = resultArr[13];
                }
                String numTempSensor = "0";
                if(!(resultArr[14]).equalsIgnoreCase("Not Available")){
                        numTempSensor = resultArr[14];
                }
                String numFan = "0";
                if(!(resultArr[15]).equalsIgnoreCase("Not Available")){
                        numFan = resultArr[15];
                }
                String numPowerSupply = "0";
                if(!(resultArr[16]).equalsIgnoreCase("Not Available")){
                                numPowerSupply = resultArr[16];
                }
                String numPtp = "0";
                if(!(resultArr[17]).equalsIgnoreCase("Not Available")){
                                numPtp = resultArr[17];
                }
                
                // ****************************************************************
                // ******** Models the STKSL8500TapeLibrary MO *******

                Properties moObjProps = new Properties();
                // dnsName is resolved from the IP address through WatchUtil rather than taken from
                // moProps.
                moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddr));
                moObjProps.put("name", (Object)moName);
                // Keeps the name from moProps, because moName is overwritten below with the
                // created MO's name. Drive MO names are built from this copy, while drive
                // parentKey uses the created name.
                String moDisplayName = moName;
                moObjProps.put("type", moProps.getProperty("type"));
                moObjProps.put("category", (Object)"TapeLibrary");
                moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                moObjProps.put("modelId", (Object)modelId);
                // Timeout, community and port come from the target built out of moProps, not
                // directly from moProps.
                moObjProps.put("timeout", target.getTimeout() + "");
                moObjProps.put("ipAddress", (Object)ipAddr);
                moObjProps.put("community", (Object)target.getCommunity());
                moObjProps.put("snmpport", target.getTargetPort());
                // The library MO is flagged as a container; each drive MO created later names it
                // through parentKey.
                moObjProps.put("isContainer", (Object)"true");
                ManagedObject tlMO = SANUtil.createMO(moObjProps);
                // From here on moName is the created MO's name. It is used for the library SAN
                // managed object row and as every drive's parentKey.
                moName = tlMO.getName();
                // Writes into the caller's Properties, so after this method the caller sees the
                // created library MO name under parentMObj.
                moProps.setProperty("parentMObj", tlMO.getName());

                // ********************************************************************
                // ******** Models the STKSL8500TapeLibrary Storage Device DO *******

                long libraryDiscoveredTime = System.currentTimeMillis();
                // This one DataObject collects every row for the library, its components and its
                // drives. None of it reaches the database until DataAccess.add near the end.
                DataObject librarySanObject = DataAccess.constructDataObject();
                // Returns the device id that keys every library-level and component row added to
                // librarySanObject below.
                long libraryDeviceId = SANDBUtil.addSanManagedObjectRow(librarySanObject, moName, "NULL", libLocation, libraryDiscoveredTime+"");
                FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
                // Resolves the credential name from moProps to an id and maps it to the new device
                // id in DiscoveryUtil.
                Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
                DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(libraryDeviceId, credentialID);

                // Firmware comes from the separate libFV get; model and serial come from
                // resultArr[1] and [2] and may be "Not Available".
                SANDBUtil.addProductInfoRow(librarySanObject, libraryDeviceId, "SUN", libModel, "SUN", libFV, "NotAvailable", libSN);

                // Every tech-support field is filled with the placeholder text.
                SANDBUtil.addTechSupportInfoRow(librarySanObject, libraryDeviceId, "Not Available", "Not Available", "Not Available", "Not Available","Not Available");

                // Supported drive types for 8500 Library are : LTO,DLT,9840
                String suppDriveTypes = "LTO,DLT,9840";
                // Uses the defaulted drive and cell counts. The two literal "0" arguments and "FC"
                // are fixed values, not read from the device.
                SANDBUtil.addTapeLibraryRow(librarySanObject, libraryDeviceId, suppDriveTypes, numDrive,"0", "0",numCell,"FC",libState);
                            
                // Carries the remaining counts, each "0" when its get failed, plus the WWN and
                // hardware version as read.
                STKSL8500TapeLibraryUtil.addSTKSL8500TapeLibraryRow(librarySanObject, libraryDeviceId, libWWN, numPort, numLsm, numRobot, numCap, libHardwareVer,numCartridges,numTempSensor,numFan,numPowerSupply,numPtp);
                                 
                // Registers the agent URL from resultArr[3] as interface "1"; the URL may be "Not
                // Available" if that get failed.
                SANDBUtil.addDeviceAppInterfaceRow(librarySanObject,libraryDeviceId, "1", libAgentURL,"URL for Web Based Management");

                // ************************************************************************
                // ******** Models the STKSL8500TapeLibraryFan data to the DO *******

                target.setObjectIDList(FAN_ATTRIBUTES);
                // Walks all columns just set on the target and passes the walk result, the same
                // column array and 0 to SnmpUtil.rearrangeVarBindTableForHoles. Each returned row
                // describes one fan.
                SnmpVarBind[][] fanVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), FAN_ATTRIBUTES, 0);
                // A null table skips fans entirely and modelling continues with power supplies; a
                // row whose variables come back null is skipped on its own.
                if (fanVarBindTable != null) {
                for (int fId = 0; fId < fanVarBindTable.length; fId++) {
                SnmpVar[] fanVarArr = SnmpUtil.getVariablesFromVarBinds(fanVarBindTable[fId]);
                if (fanVarArr != null) {
                    // processResponse turns the row's SnmpVars into strings in column order, so
                    // fanResultArr indexes follow FAN_ATTRIBUTES.
                    String[] fanResultArr = SnmpUtil.processResponse(fanVarArr);

                    String fanId = fanResultArr[0];
                    String fanName = fanResultArr[1];
                    // Only the installed column is translated; id and name are stored raw.
                    String fanState = STKSL8500TapeLibraryUtil.getFanStatus(fanResultArr[2]);

                    STKSL8500TapeLibraryUtil.addSTKSL8500FanRow(librarySanObject,
                    libraryDeviceId, fanId, fanName, fanState);
                }
                }
                }

                // ************************************************************************
                // ******* Models the STKSL8500PowerSupply data to the DO *********

                target.setObjectIDList(PS_ATTRIBUTES);
                // Same walk pattern as fans. The preceding setObjectIDList replaces the fan
                // columns, so each walk must be preceded by its own list.
                SnmpVarBind[][] powerSupplyVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), PS_ATTRIBUTES, 0);
                if (powerSupplyVarBindTable != null) {
                for (int psId = 0; psId < powerSupplyVarBindTable.length; psId++) {
                    SnmpVar[] psVarArr = SnmpUtil.getVariablesFromVarBinds(powerSupplyVarBindTable[psId]);
                    if (psVarArr != null) {
                    String[] psResultArr = SnmpUtil.processResponse(psVarArr);

                    String powerSupplyId = psResultArr[0];
                    String powerSupplyName = psResultArr[1];
                    // Installed and operational states use separate lookups for positions 2 and 3.
                    String psInstalledState = STKSL8500TapeLibraryUtil.getPowerSupplyInstalledState(psResultArr[2]);
                    String psOperationalState = STKSL8500TapeLibraryUtil.getPowerSupplyOperationalState(psResultArr[3]);

                    // Keyed by libraryDeviceId, like every component row except the drives.
                    STKSL8500TapeLibraryUtil.addSTKSL8500PowerSupplyRow(librarySanObject,
                    libraryDeviceId, powerSupplyId, powerSupplyName, psInstalledState, psOperationalState);
                    }
                }
                }

                // ******************************************************************
                // ****** Models the STKSL8500Robot data to the DO ********

                target.setObjectIDList(ROBOT_ATTRIBUTES);
                // Robot walk on the shared target. A null table or null row is skipped the same
                // way as for fans.
                SnmpVarBind[][] robotVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), ROBOT_ATTRIBUTES, 0);
                if (robotVarBindTable != null) {
                for (int rId = 0; rId < robotVarBindTable.length; rId++) {
                    SnmpVar[] robotVarArr = SnmpUtil.getVariablesFromVarBinds(robotVarBindTable[rId]);
                    if (robotVarArr != null) {
                    String[] robotResultArr = SnmpUtil.processResponse(robotVarArr);

                    String robotId = robotResultArr[0];
                    String robotAddress = robotResultArr[1];
                    String robotPositionCount = robotResultArr[2];
                    // Hand status and operational status (positions 3 and 6) are translated;
                    // position count, serial number and state go in raw.
                    String robotHandStatus = STKSL8500TapeLibraryUtil.getRobotHandStatus(robotResultArr[3]);
                    String robotSerialNo = robotResultArr[4];
                    String robotState = robotResultArr[5];
                    String robotOperationalStatus = STKSL8500TapeLibraryUtil.getRobotOperationalStatus(robotResultArr[6]);

                    // The argument order differs from the array order: robotState is passed before
                    // robotSerialNo.
                    STKSL8500TapeLibraryUtil.addSTKSL8500RobotRow(librarySanObject, libraryDeviceId, robotId, robotAddress, robotPositionCount, robotHandStatus, robotState,robotSerialNo,robotOperationalStatus);
                    }
                }
                }

                // ***************************************************************
                // ****** Models the STKSL8500Cap data to the DO ********

                target.setObjectIDList(CAP_ATTRIBUTES);
                // CAP walk; its rows follow the non-numeric column order of CAP_ATTRIBUTES.
                SnmpVarBind[][] capVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), CAP_ATTRIBUTES, 0);
                if (capVarBindTable != null) {
                for (int cId = 0; cId < capVarBindTable.length; cId++) {
                    SnmpVar[] capVarArr = SnmpUtil.getVariablesFromVarBinds(capVarBindTable[cId]);
                    if (capVarArr != null) {
                    String[] capResultArr = SnmpUtil.processResponse(capVarArr);

                    String capId = capResultArr[0];
                    String capName = capResultArr[1];
                    String capAddress = capResultArr[2];
                    String capAccessState = STKSL8500TapeLibraryUtil.getCapAccessState(capResultArr[3]);
                    // Physical state is stored raw, unlike the access and operational states on
                    // either side of it.
                    String capPhysicalState = (capResultArr[4]);
                    String capOperationalState = STKSL8500TapeLibraryUtil.getCapOperationalStatus(capResultArr[5]);
                    String capRotationCount = capResultArr[6];
                    String capRotationRetryCount = capResultArr[7];
                    // The three rotation counters are stored as read, with no "0" default for
                    // missing values.
                    String capRotationFailCount = capResultArr[8];

                    STKSL8500TapeLibraryUtil.addSTKSL8500CapRow(librarySanObject, libraryDeviceId, capId, capName, capAddress,capAccessState,capPhysicalState,capOperationalState,capRotationCount,capRotationRetryCount,capRotationFailCount);
                    }
                }
                }

                // ****************************************************************
                // ***** Models the STKSL8500LsmRow data to the DO **********

                target.setObjectIDList(LSM_ATTRIBUTES);
                // LSM walk; each row gives one id and one operational state.
                SnmpVarBind[][] lsmVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LSM_ATTRIBUTES, 0);
                if (lsmVarBindTable != null) {
                for (int lId = 0; lId < lsmVarBindTable.length; lId++) {
                    SnmpVar[] lsmVarArr = SnmpUtil.getVariablesFromVarBinds(lsmVarBindTable[lId]);
                    if (lsmVarArr != null) {
                    String[] lsmResultArr = SnmpUtil.processResponse(lsmVarArr);

                    String lsmId = lsmResultArr[0];
                    // The raw operational state is translated through getLsmOperationalStatus
                    // before storage.
                    String lsmOperationalState = STKSL8500TapeLibraryUtil.getLsmOperationalStatus(lsmResultArr[1]);

                    STKSL8500TapeLibraryUtil.addSTKSL8500LSMStateRow(librarySanObject, libraryDeviceId, lsmId, lsmOperationalState);
                    }
                }
                }

                // **************************************************************
                // **** Models the STKSL8500TempSensor data to the DO *****

                target.setObjectIDList(TEMPSENSOR_ATTRIBUTES);
                // Temperature sensor walk; a null table skips sensors and continues with
                // controllers.
                SnmpVarBind[][] tempSensorVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), TEMPSENSOR_ATTRIBUTES, 0);
                if (tempSensorVarBindTable != null) {
                for (int tsId = 0; tsId < tempSensorVarBindTable.length; tsId++) {
                    SnmpVar[] sensorVarArr = SnmpUtil.getVariablesFromVarBinds(tempSensorVarBindTable[tsId]);
                    if (sensorVarArr != null) {
                    String[] sensorResultArr = SnmpUtil.processResponse(sensorVarArr);

                    String sensorId = sensorResultArr[0];
                    String sensorName = sensorResultArr[1];
                    // Current and high temperatures are stored as strings exactly as
                    // processResponse produced them.
                    String sensorCurrentTemp = sensorResultArr[2];
                    String sensorHighTemp = sensorResultArr[3];

                    STKSL8500TapeLibraryUtil.addSTKSL8500TempSensorRow(librarySanObject, libraryDeviceId, sensorId, sensorName, sensorCurrentTemp, sensorHighTemp);
                    }
                }
                }

                // **************************************************************************
                // ***** Models the STKSL8500Controller data to the DO ********

                target.setObjectIDList(CONTROLLER_ATTRIBUTES);
                // Controller walk over the nine CONTROLLER_ATTRIBUTES columns.
                SnmpVarBind[][] ctrlVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), CONTROLLER_ATTRIBUTES, 0);
                if (ctrlVarBindTable != null) {
                for (int ctrlId = 0; ctrlId < ctrlVarBindTable.length; ctrlId++) {
                    SnmpVar[] ctrlVarArr = SnmpUtil.getVariablesFromVarBinds(ctrlVarBindTable[ctrlId]);
                    if (ctrlVarArr != null) {
                    String[] ctrlResultArr = SnmpUtil.processResponse(ctrlVarArr);

                    String controllerId = ctrlResultArr[0];
                    String controllerAddress = ctrlResultArr[1];
                    String controllerSerialNo = ctrlResultArr[2];
                    // Status (position 3) and availability (position 8) are the only translated
                    // controller fields.
                    String controllerStatus = STKSL8500TapeLibraryUtil.getControllerStatus(ctrlResultArr[3]);
                    String controllerFaultedState = ctrlResultArr[4];
                    String controllerOperationalState = ctrlResultArr[5];
                    String controllerVersion = ctrlResultArr[6];
                    String controllerFirmVersion = ctrlResultArr[7];
                    String controllerAvailabilityStatus = STKSL8500TapeLibraryUtil.getControllerAvailabilityStatus(ctrlResultArr[8]);

                    // The eleven arguments follow the array order, after the library device id.
                    STKSL8500TapeLibraryUtil.addSTKSL8500ControllerRow(librarySanObject, libraryDeviceId, controllerId, controllerAddress, controllerSerialNo, controllerStatus,controllerFaultedState,controllerOperationalState,controllerVersion,controllerFirmVersion,controllerAvailabilityStatus);
                    }
                }
                }

             // ****************************************************************************
             // ****** Models the STKSL8500PTP data to the DO *************

                target.setObjectIDList(PTP_ATTRIBUTES);
                // PTP walk; every value it returns is stored untranslated.
                SnmpVarBind[][] ptpVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), PTP_ATTRIBUTES, 0);
                if (ptpVarBindTable != null) {
                for (int pId = 0; pId < ptpVarBindTable.length; pId++) {
                    SnmpVar[] ptpVarArr = SnmpUtil.getVariablesFromVarBinds(ptpVarBindTable[pId]);
                    if (ptpVarArr != null) {
                    String[] ptpResultArr = SnmpUtil.processResponse(ptpVarArr);

                    String ptpId = ptpResultArr[0];
                    String ptpAddress = ptpResultArr[1];
                    String ptpState = ptpResultArr[2];
                    String ptpSerialNo = ptpResultArr[3];
                    String ptpPartNo = ptpResultArr[4];
                    String ptpFirmVer = ptpResultArr[5];
                    String ptpFirmDate = ptpResultArr[6];

                    STKSL8500TapeLibraryUtil.addSTKSL8500PTPRow(librarySanObject, libraryDeviceId, ptpId, ptpAddress, ptpState, ptpSerialNo, ptpPartNo,  ptpFirmVer, ptpFirmDate);
                    }
                }
                }


                // ************************************************************************
                // ****** Models the STKSL8500Elevator data to the DO **********

                target.setObjectIDList(ELEVATOR_ATTRIBUTES);
                // Elevator walk over eight columns, starting at column .1 and skipping .2.
                SnmpVarBind[][] elevatorVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), ELEVATOR_ATTRIBUTES, 0);
                if (elevatorVarBindTable != null) {
                for (int eId = 0; eId < elevatorVarBindTable.length; eId++) {
                    SnmpVar[] elevatorVarArr = SnmpUtil.getVariablesFromVarBinds(elevatorVarBindTable[eId]);
                    if (elevatorVarArr != null) {
                    String[] elevatorResultArr = SnmpUtil.processResponse(elevatorVarArr);

                    String elevatorId = elevatorResultArr[0];
                    String elevatorPosition = elevatorResultArr[1];
                    // Only the hand status is translated; the fault LED state and versions go in
                    // raw.
                    String elevatorHandStatus = STKSL8500TapeLibraryUtil.getElevatorHandStatus(elevatorResultArr[2]);
                    String elevatorSerialNo = elevatorResultArr[3];
                    String elevatorState = elevatorResultArr[4];
                    String elevatorFaultLedState = elevatorResultArr[5];
                    String elevatorVersion = elevatorResultArr[6];
                    String elevatorFirmVer = elevatorResultArr[7];

                    STKSL8500TapeLibraryUtil.addSTKSL8500ElevatorRow(librarySanObject, libraryDeviceId, elevatorId, elevatorPosition, elevatorHandStatus, elevatorSerialNo, elevatorState,elevatorFaultLedState, elevatorVersion, elevatorFirmVer);
                    }
                }
                }

                // ***********************************************************
                // ******* Models the STKSL8500Cartridge data to the DO **********

                target.setObjectIDList(CARTRIDGE_ATTRIBUTES);
                // Cartridge walk; one row is added per cartridge the agent returns.
                SnmpVarBind[][] cartridgeVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), CARTRIDGE_ATTRIBUTES, 0);
                if (cartridgeVarBindTable != null) {
                for (int ctgId = 0; ctgId < cartridgeVarBindTable.length; ctgId++) {
                    SnmpVar[] cartridgeVarArr = SnmpUtil.getVariablesFromVarBinds(cartridgeVarBindTable[ctgId]);
                    if (cartridgeVarArr != null) {
                    String[] cartridgeResultArr = SnmpUtil.processResponse(cartridgeVarArr);

                    String cartridgeId = cartridgeResultArr[0];
                    String cartridgeLabel = cartridgeResultArr[1];
                    String cartridgeType = cartridgeResultArr[2];
                    String cartridgeLocation = cartridgeResultArr[3];
                    // Status is the only translated cartridge field.
                    String cartridgeStatus = STKSL8500TapeLibraryUtil.getCartridgeStatus(cartridgeResultArr[4]);

                    STKSL8500TapeLibraryUtil.addSTKSL8500TapeCartridgeRow(librarySanObject, libraryDeviceId, cartridgeId, cartridgeLabel, cartridgeType, cartridgeLocation, cartridgeStatus);
                    }
                }
                }
                
                // ******************************************************************
                // *****Models the STKSL8500TapeLibraryDrive data to the DO ***********

                target.setObjectIDList(DRIVE_ATTRIBUTES);
                // Drive walk. Besides a row linked to libraryDeviceId, each drive row creates its
                // own MO, rows under its own device id and possibly an event.
                SnmpVarBind[][] driveVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), DRIVE_ATTRIBUTES, 0);
                if (driveVarBindTable != null) {
                    for (int drvId = 0; drvId < driveVarBindTable.length; drvId++) {
                        SnmpVar[] driveVarArr = SnmpUtil.getVariablesFromVarBinds(driveVarBindTable[drvId]);
                        if (driveVarArr != null) {
                            String[] driveResultArr = SnmpUtil.processResponse(driveVarArr);

                            String driveVendor = driveResultArr[0];
                            String driveFirmVer = driveResultArr[1];
                            String driveSerialNumber = driveResultArr[2];
                            String driveType = driveResultArr[3];
                            String driveInterface = driveResultArr[4];
                            String driveState = driveResultArr[5];
                            String driveIndex = driveResultArr[6];
                            String driveElementId = driveResultArr[7];
                            // The WWN column passes through getDriveWWNStatus before storage,
                            // unlike the other drive columns.
                            String driveWWN = STKSL8500TapeLibraryUtil.getDriveWWNStatus(driveResultArr[8]);
                            String driveVersion = driveResultArr[9];
                            
                         
                         // *********************************************************
                            // ******** Creates the MO for the tape drive in the storage device *****
                            moObjProps = new Properties();
                            // With moDisplayName "lib1" and driveIndex "3", the name is
                            // "lib1_DRIVE3". Two rows with the same index produce the same name.
                            String driveName = moDisplayName + "_"+"DRIVE"+""+driveIndex;
                            moObjProps.put("name", driveName);
                            moObjProps.put("displayName", driveName);
                            moObjProps.put("type", "LibraryTapeDrive");
                            moObjProps.put("pollInterval", moProps.getProperty("pollInterval"));
                            // parentKey is the created library MO name, not moDisplayName; the two
                            // differ if createMO returned a different name.
                            moObjProps.put("parentKey", moName);
                            ManagedObject libraryTapeDriveMO = SANUtil.createMO(moObjProps);
                            
                            // Generates the drive status event
                            int driveSeverity = STKSL8500TapeLibraryUtil.getDriveSeverityFromStatus(driveState);
                            // Severity is derived from the raw drive state. A severity of 5 raises
                            // no event, 1 sets status DOWN and any other value sets UP. For
                            // example, a state mapping to 1 yields the message "TAPE DRIVE STATUS
                            // : " plus the state, with status DOWN.
                            if(driveSeverity != 5)
                            {
                                String eventMessage = "TAPE DRIVE STATUS : "+driveState;
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "TapeLibrary");
                                eventProps.put("severity", String.valueOf(driveSeverity));
                                // The library MO is the event source while moName is the drive MO,
                                // so the library's display name is shown as the source.
                                eventProps.put("sourceMoName", tlMO.getName());
                                eventProps.put("moName", libraryTapeDriveMO.getName());
                                eventProps.put("eventMsg", eventMessage);
                                eventProps.put("sourceDisplayName", tlMO.getDisplayName());
                                if(driveSeverity == 1){
                                    eventProps.put("status", "DOWN");
                                } 
                                else{
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "LibraryTapeDrive");
                                // generateEvent is inherited from AbstractStorageStatusPoller and
                                // fires right away, before librarySanObject is added to the
                                // database.
                                generateEvent(eventProps);
                            }    
                            
                            // Each drive gets a fresh device id, and its timestamp is taken per
                            // drive instead of reusing libraryDiscoveredTime.
                            long driveDeviceId = SANDBUtil.addSanManagedObjectRow(librarySanObject, libraryTapeDriveMO.getName(), "NULL", "Not Available", System.currentTimeMillis()+"");
                            // The drive vendor and serial come from the walk; the model is the
                            // fixed placeholder.
                            SANDBUtil.addProductInfoRow(librarySanObject, driveDeviceId, driveVendor, "NotAvailable", "SUN", driveFirmVer, "Not Available", driveSerialNumber);
                            // The raw drive state is stored here; only the event above uses the
                            // derived severity.
                            SANDBUtil.addTapeDriveRow(librarySanObject, driveDeviceId, driveType,driveInterface,"Not Available", driveState);
                            // Links the drive's device id to libraryDeviceId, with the index and
                            // element id from the same row.
                            SANDBUtil.addLibraryTapeDriveRow(librarySanObject, driveDeviceId, libraryDeviceId, driveIndex, driveElementId);
                            // WWN is the translated value from getDriveWWNStatus; the version is
                            // raw.
                            STKSL8500TapeLibraryUtil.addSTKSL8500TapeDriveRow(librarySanObject, driveDeviceId, driveWWN, driveVersion);
                        }
                        out.finest("SAN::::STKSL8500TapeLibraryDataModeller::::modelTapeLibrary()::::Successfully added TapeDrive"+drvId+" attributes to the DO");
                    }
                }
                
                
                // **************************************************************
                // *******Adding the STKSL8500TapeLibrary DO to DB *********

                DataAccess.add(librarySanObject);
                // Sends the same DataObject through MonitorNotifier only after DataAccess.add has
                // accepted it.
                MonitorNotifier.sendData(librarySanObject, 376, 0, 2);
                // Released only after the last walk, because every step above reuses this one
                // target.
                target.releaseResources();
                out.info("SAN::::STKSL8500TapeLibraryDataModeller::::modelTapeLibrary()::::Successfully added the TapeLibrary DO to the DB");
                } else {
                    out.warning("[ STKSL8500TapeLibraryDataModeller :: modelTapeLibrary() :: Library attributes is null. Modelling aborted");
                }
		} catch(Exception e) {
                    // Any exception from the steps above lands here and makes the method return
                    // false. If it happens before DataAccess.add, librarySanObject is never added.
                    out.warning("[ STKSL8500TapeLibraryDataModeller-STKSL8500TapeLibrary ] Exception occured while modelling STKSL8500 library");
                    out.throwing(e);
                    return false;
                }
        // Reached when the inner try finishes without an exception.
        return true;
	}
    

	/**
	 * Returns the modelling error message
	 */
	@Override
	public String getErrorMessage(){
	    return this.errorMessage;
	}
    
}
