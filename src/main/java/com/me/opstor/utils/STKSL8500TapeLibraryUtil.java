/*
 * Translates the numeric status codes reported for a tape library and its parts into display
 * strings or severity numbers, and writes those parts as rows of a DataObject. Each get* mapper
 * parses its string argument with Integer.parseInt and switches on the value. A parse failure or
 * an unlisted code gives "Not Available" from the string mappers and 6 from the severity mappers.
 * The update* methods put key columns in a Hashtable and pass them, with a table and column name,
 * to SANDBUtil.updateCellValueBasedOnDeviceId; any exception becomes a logged warning and a false
 * result. The add* methods build one Row per call, set DEVICE_ID first and then the part's
 * columns, and add it to the caller's DataObject.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

/**
 * All members are static, so the class is used without creating instances.
 */
public class STKSL8500TapeLibraryUtil
{
	/**
	 * The logger is the only shared state; getLibState and the update* methods are its only users,
	 * always at warning level.
	 */
	private static SANLogger out = new SANLogger(STKSL8500TapeLibraryUtil.class.getName());
	
	//*****************************************************************************************************************************************************************
	
	// Get Fan State
	
	public static String getFanStatus(String fanState)
	{
		// The -1 start value is never returned, because a parse failure returns early and the
		// switch default covers every parsed number.
		int status = -1;
		
		try
		{
			// Null, blank or non-numeric input makes parseInt throw NumberFormatException, which
			// the catch below turns into the fallback string.
			status = Integer.parseInt(fanState);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// For example, "1" gives FAILED and "2" gives NORMAL. "0" or "7" gives Not Available, the
		// same string as a parse failure, so a caller cannot tell the two cases apart.
		switch(status){
		
		case 1: return "FAILED";
				
		case 2: return "NORMAL";
				
		default: return "Not Available";
			
		}		
	}
	
	//*****************************************************************************************************************************************************************
	
	//Power Supply Installed Status

	public static String getPowerSupplyInstalledState(String psInstalledState)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(psInstalledState);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Here 1 means NOT INSTALLED and 2 means INSTALLED, so "2" read for a supply gives
		// INSTALLED, while "0" gives Not Available.
		switch(status){
		
		case 1: return "NOT INSTALLED";
				
		case 2: return "INSTALLED";
				
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Power Supply Operational Status

	public static String getPowerSupplyOperationalState(String psOperationalState)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(psOperationalState);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Same 1 and 2 table as getFanStatus: "1" gives FAILED and "2" gives NORMAL.
		switch(status){
		
		case 1: return "FAILED";
				
		case 2: return "NORMAL";
				
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Robot Operational Status

	public static String getRobotOperationalStatus(String robotOperationalStatus)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(robotOperationalStatus);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// This five-level scale starts at 0, so "0" gives OK here, while the fan and power-supply
		// mappers return Not Available for it.
		switch(status){
		
		case 0: return "OK";
				
		case 1: return "STATUS";
		
		case 2: return "WARNING";
		
		case 3: return "INFO";
		
		case 4: return "TRACE";
				
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Robot Hand Status

	public static String getRobotHandStatus(String robotHandStatus)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(robotHandStatus);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Only 0 and 1 are listed, so "2" falls to the default and gives Not Available.
		switch(status){
		
		case 0: return "NO CARTRIDGE";
				
		case 1: return "CARTRIDGE";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// CAP Access State

	public static String getCapAccessState(String capAccessState)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(capAccessState);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		switch(status){
		
		// The literal text UNKNOWN differs from the Not Available returned for unlisted codes and
		// bad input, so a reported unknown state stays distinct from an unreadable one.
		case 1: return "UNKNOWN";
				
		case 2: return "OPEN";
		
		case 3: return "CLOSE";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// CAP Operational Status

	public static String getCapOperationalStatus(String capOperationalState)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(capOperationalState);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Same 0 to 4 scale as getRobotOperationalStatus and getControllerStatus; "2", for
		// example, gives WARNING.
		switch(status){
		
		case 0: return "OK";
				
		case 1: return "STATUS";
		
		case 2: return "WARNING";
		
		case 3: return "INFO";
		
		case 4: return "TRACE";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Controller Status

	public static String getControllerStatus(String controllerStatus)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(controllerStatus);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Uses the same OK, STATUS, WARNING, INFO, TRACE table as the robot and CAP operational
		// mappers.
		switch(status){
		
		case 0: return "OK";
				
		case 1: return "STATUS";
		
		case 2: return "WARNING";
		
		case 3: return "INFO";
		
		case 4: return "TRACE";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Elevator Hand Status

	public static String getElevatorHandStatus(String elevatorHandStatus)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(elevatorHandStatus);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Like getRobotHandStatus, only 0 and 1 are listed, and the returned text is spelled
		// exactly as written here.
		switch(status){
		
		case 0: return "NO CATRIDGES";
				
		case 1: return "CATRIDGES";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Controller Availability Status

	public static String getControllerAvailabilityStatus(String controllerAvailabilityStatus)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(controllerAvailabilityStatus);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Uses the same 0, 1 and 2 table as getLsmOperationalStatus; "2" gives OFFLINE PENDING.
		switch(status){
		
		case 0: return "ONLINE";
				
		case 1: return "OFFLINE";
		
		case 2: return "OFFLINE PENDING";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// LSM Operational Status

	public static String getLsmOperationalStatus(String lsmOperationalState)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(lsmOperationalState);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		switch(status){
		
		case 0: return "ONLINE";
				
		case 1: return "OFFLINE";
		
		case 2: return "OFFLINE PENDING";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Cartridge Status

	public static String getCartridgeStatus(String cartridgeStatus)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(cartridgeStatus);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// Codes 1 and 2 become the strings TRUE and FALSE, not boolean values; "0" gives Not
		// Available.
		switch(status){
		
		case 1: return "TRUE";
				
		case 2: return "FALSE";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// GET DRIVE WWN STATUS

	public static String getDriveWWNStatus(String driveWWN)
	{
		int status = -1;
		
		try
		{
			status = Integer.parseInt(driveWWN);
		}
		
		catch(Exception e)
		{
			return "Not Available";
		}
		
		// "1" gives DISABLED and "2" gives ENABLED; any text that does not parse as an int gives
		// Not Available.
		switch(status){
		
		case 1: return "DISABLED";
				
		case 2: return "ENABLED";
					
		default: return "Not Available";
			
		}	
	}
	
	//*****************************************************************************************************************************************************************
	
	// Maps the library status to a severity; anything else is unknown (6)
		
	public static int getLibSeverityFromStatus(String statusArg){
		
		int status = -1;
		
		try
		{
			status = Integer.parseInt(statusArg);
		}
		
		catch(Exception e)
		{
			//If nothing is received in this field then send it as unknown(# 6)
			return 6;
		}
		
		// Codes 1 and 2 pass through unchanged. Every other number, such as 3, becomes 6, the same
		// result as unparsable input.
		switch(status){
		
		case 1: return 1;
				
		case 2: return 2;
					
		default: return 6;
			
		}
		
	}
	
	//*****************************************************************************************************************************************************************
	
	/*
	 * Maps the numeric state to one of normal | degraded | notoperative
	 */
	
	public static String getLibState(String state){
	    
		// This start value is returned in two cases: when parsing fails, and when the parsed
		// number is outside 0 to 2.
		String response = "Not Available";
	    
		try {
	    	int stateInt = Integer.parseInt(state);
	    	
            // The switch has no default. A parsed value such as 5 falls out of the try and reaches
            // the final return without any log entry, while a parse failure logs a warning first.
            switch (stateInt) {
                case 0:
                    return "normal";
                case 1:
                    return "degraded";
                case 2:
                    return "notoperative";
            }
        } catch (Exception ex) {
            out.warning("[STKSL8500TapeLibraryUtil - getLibState] Exception while trying to parse state.");
        }
		
		return response;
	}
	
	//*****************************************************************************************************************************************************************
	
	public static int getDriveSeverityFromStatus(String statusArg){
		
		// The start value -1 is what comes back when the text matches none of the three names; for
		// example, "unknown" gives -1, not 6.
		int status = -1;
		
		try
		{
			// Matching ignores case, so "EMPTY" and "Empty" both give 1. A null statusArg throws
			// NullPointerException here, and the catch turns that into 6.
			if(statusArg.equalsIgnoreCase("empty")){
				status = 1;
			}else if(statusArg.equalsIgnoreCase("loaded")){
				status = 5;
			}else if(statusArg.equalsIgnoreCase("needs cleaning")){
				status = 3;
			}
			
			// For example, "needs cleaning" gives 3 and "loaded" gives 5.
			return status;
			
		}
		
		catch(Exception e)
		{
			//If nothing is received in this field then send it as unknown(# 6)
			return 6;
		}
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static boolean updateLibraryState(DataObject stkDO,Long deviceId,String libraryState){
		
		try{
			
			// Only DEVICE_ID is put in this key map, while the per-part update methods also add an
			// ID key.
			Hashtable keyColumns = new Hashtable();
			
			keyColumns.put("DEVICE_ID",deviceId);
			
			// The value goes to LIBRARY_STATE in the table named TapeLibrary. That is a different
			// table name from the STKSL8500TapeLibrary rows that addSTKSL8500TapeLibraryRow
			// builds.
			SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "TapeLibrary", "LIBRARY_STATE", libraryState);
			
			// True means only that the update call returned without throwing.
			return true;
		
		}catch (Exception e) {
			
			// Any exception from the update is logged with the device id and reported as false,
			// not rethrown.
			out.warning("Exception while trying to update TapeLibrary-LIBRARY_STATE for DEVICE_ID : "+deviceId);
			
			return false;

		}
		
	}
	
	//Update the status of tapedrive at library level
	public static boolean updateLibraryTapeDriveStatus(DataObject stkDO,Long deviceID, String driveId,String driveState) throws Exception{
		try{
			
			Hashtable keyColumns = new Hashtable();
			
			keyColumns.put("DEVICE_ID",deviceID);
			
			// The drive key column is named drive_ID with exactly this casing, and it is paired
			// with DEVICE_ID.
			keyColumns.put("drive_ID", driveId);
			
			// driveState is written to the DRIVE_STATE column of STKSL8500TapeDrive.
			SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "STKSL8500TapeDrive", "DRIVE_STATE", driveState);
			
			return true;
			
		}catch (Exception e) {
			
			// The failure message names only the library's device id, not the drive id.
			out.warning("Exception while trying to update values for Library for DEVICE_ID: "+deviceID);
			
			return false;
			
		
		}
	}
	
public static boolean updateSLFanStatus(DataObject stkDO,Long deviceID, String fanId,String fanStatus) throws Exception{
		
		try{
			
			Hashtable keyColumns = new Hashtable();
			
			keyColumns.put("DEVICE_ID",deviceID);
			
			// The fan is matched on DEVICE_ID plus ID, the same two columns that
			// addSTKSL8500FanRow sets.
			keyColumns.put("ID", fanId);
			
			// The update targets OPERATIONAL_STATUS, the column that addSTKSL8500FanRow fills from
			// fanState.
			SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "STKSL8500Fan", "OPERATIONAL_STATUS", fanStatus);
			
			return true;
			
		}catch (Exception e) {
			
			out.warning("Exception while trying to update values for Library for DEVICE_ID: "+deviceID);
			
			return false;
			
		
		}
		
	}

public static boolean updatePSStatus(DataObject stkDO,Long deviceID, String psId,String psOperationalStatus) throws Exception{
	
	try{
		
		// Power supply rows are matched on DEVICE_ID plus ID, so one power supply is updated per
		// call.
		Hashtable keyColumns = new Hashtable();
		
		keyColumns.put("DEVICE_ID",deviceID);
		
		keyColumns.put("ID", psId);
		
		// Only OPERATIONAL_STATE is named here; INSTALLED_STATE, which addSTKSL8500PowerSupplyRow
		// also sets, is not passed.
		SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "STKSL8500PowerSupply", "OPERATIONAL_STATE", psOperationalStatus);
		
		return true;
		
	}catch (Exception e) {
		// Several update methods share this message text, so the message alone does not show which
		// part failed.
		out.warning("Exception while trying to update values for Library for DEVICE_ID: "+deviceID);
		
		return false;
		
	
	}
	
}

public static boolean updateCAPOperationalStatus(DataObject stkDO,Long deviceID, String capId,String capOperationalStatus) throws Exception{
	
	try{
		
		// CAP rows are matched on DEVICE_ID plus ID, so one CAP is updated per call.
		Hashtable keyColumns = new Hashtable();
		
		keyColumns.put("DEVICE_ID",deviceID);
		
		keyColumns.put("ID", capId);
		
		// The update targets OPERATIONAL_STATUS in STKSL8500Cap, the column that
		// addSTKSL8500CapRow fills from capOperationalState.
		SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "STKSL8500Cap", "OPERATIONAL_STATUS", capOperationalStatus);
		
		return true;
		
	}catch (Exception e) {
		
		out.warning("Exception while trying to update values for Library for DEVICE_ID: "+deviceID);
		
		return false;
		
	
	}
	
}

public static boolean updateLSMOperationalStatus(DataObject stkDO,Long deviceID, String lsmId,String lsmOperationalStatus) throws Exception{
	
	try{
		
		// LSM rows are matched on DEVICE_ID plus ID, so one LSM is updated per call.
		Hashtable keyColumns = new Hashtable();
		
		keyColumns.put("DEVICE_ID",deviceID);
		
		keyColumns.put("ID", lsmId);
		
		// The update targets OPERATIONAL_STATUS in STKSL8500LSMState, the only state column that
		// addSTKSL8500LSMStateRow sets.
		SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "STKSL8500LSMState", "OPERATIONAL_STATUS", lsmOperationalStatus);
		
		return true;
		
	}catch (Exception e) {
		
		out.warning("Exception while trying to update values for Library for DEVICE_ID: "+deviceID);
		
		return false;
		
	
	}
	
}

public static boolean updateControllerStatus(DataObject stkDO,Long deviceID, String controllerId,String controllerStatus) throws Exception{
	
	try{
		
		// Controller rows are matched on DEVICE_ID plus ID, so one controller is updated per call.
		Hashtable keyColumns = new Hashtable();
		
		keyColumns.put("DEVICE_ID",deviceID);
		
		keyColumns.put("ID", controllerId);
		
		// This writes the STATUS column, not OPERATIONAL_STATUS, although
		// addSTKSL8500ControllerRow sets both.
		SANDBUtil.updateCellValueBasedOnDeviceId(stkDO, keyColumns, "STKSL8500Controller", "STATUS", controllerStatus);
		
		return true;
		
	}catch (Exception e) {
		
		out.warning("Exception while trying to update values for Library for DEVICE_ID: "+deviceID);
		
		return false;
		
	
	}
	
}
	
	
	//*****************************************************************************************************************************************************************
	
	public static int getLibSeverity(String severityArg){
		
		int severity = -1;
		
		try
		{
			severity = Integer.parseInt(severityArg);
		}
		
		catch(Exception e)
		{
			//If nothing is received in this field then send it as unknown(# 6)
			return 6;
		}
		
		// Unlike getLibSeverityFromStatus, this maps 2 to 4. For example, "1" gives 1, "2" gives
		// 4, and "3" or "9" gives 6.
		switch(severity){
		
		case 1: return 1;
				
		case 2: return 4;
		
		case 3: return 6;
				
		default: return 6;
			
		}
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500TapeLibraryRow(DataObject dataObject,long deviceId,String libWWN,String numPort,String numLsm,String numRobot,String numCap,String libHardwareVer,String numCard,String numTempSensor,String numFan,String numPowerSupply,String numPtp) throws Exception{
		
		// Every column value, counts included, is stored as the string passed in, with no parsing
		// or range check.
		Row tapeLibraryRow = new Row("STKSL8500TapeLibrary");
		
		tapeLibraryRow.set("DEVICE_ID", deviceId);
		
		tapeLibraryRow.set("LIBRARY_WWN_NO", libWWN);
		
		tapeLibraryRow.set("PORT_COUNT", numPort);
		
		tapeLibraryRow.set("LSM_COUNT", numLsm);
		
		tapeLibraryRow.set("ROBOT_COUNT", numRobot);
		
		tapeLibraryRow.set("CAP_COUNT", numCap);
		
		tapeLibraryRow.set("HARDWARE_VERSION", libHardwareVer);
		
		tapeLibraryRow.set("CARD_COUNT", numCard);
		
		tapeLibraryRow.set("TEMPSENSOR_COUNT", numTempSensor);
		
		tapeLibraryRow.set("FAN_COUNT", numFan);
		
		tapeLibraryRow.set("PS_COUNT", numPowerSupply);
		
		tapeLibraryRow.set("PTP_COUNT", numPtp);
		
		// Adding to the DataObject is the last step. Any exception from Row.set or addRow reaches
		// the caller through throws Exception, unlike the update methods, which catch it.
		dataObject.addRow(tapeLibraryRow);
		
	}
	
	//*****************************************************************************************************************************************************************
		
	public static void addSTKSL8500TapeDriveRow(DataObject dataObject,long deviceId,String driveWWN,String driveVersion) throws Exception{
			
		// A drive row gets only DEVICE_ID, WWN and VERSION; no drive_ID or DRIVE_STATE is set
		// here.
		Row tapeDriveRow = new Row("STKSL8500TapeDrive");
		
		tapeDriveRow.set("DEVICE_ID", deviceId);
		
		tapeDriveRow.set("WWN", driveWWN);
		
		tapeDriveRow.set("VERSION", driveVersion);
		
		dataObject.addRow(tapeDriveRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500TempSensorRow(DataObject dataObject,long deviceId,String sensorId,String sensorName,String sensorCurrentTemp,String sensorHighTemp) throws Exception{
		
		// CURRENT_TEMP and HIGH_TEMP are stored exactly as the strings received, with no unit
		// conversion or comparison.
		Row tempSensorRow = new Row("STKSL8500TempSensor");
		
		tempSensorRow.set("DEVICE_ID", deviceId);
		
		tempSensorRow.set("ID", sensorId);
		
		tempSensorRow.set("NAME", sensorName);
		
		tempSensorRow.set("CURRENT_TEMP", sensorCurrentTemp);
		
		tempSensorRow.set("HIGH_TEMP", sensorHighTemp);
		
		dataObject.addRow(tempSensorRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500ControllerRow(DataObject dataObject,long deviceId,String controllerId,String controllerAddress,String controllerSerialNo,String controllerStatus,String controllerFaultedState,String controllerOperationalState,String controllerVersion,String controllerFirmVersion,String controllerAvailabilityStatus) throws Exception{
		
		// STATUS, OPERATIONAL_STATUS and AVAILABILITY_STATUS are set from separate arguments, so
		// any translation through the get* mappers has to happen before this call.
		Row controllerRow = new Row("STKSL8500Controller");
		
		controllerRow.set("DEVICE_ID", deviceId);
		
		controllerRow.set("ID", controllerId);
		
		controllerRow.set("ADDRESS", controllerAddress);
		
		controllerRow.set("SERIAL_NO", controllerSerialNo);
		
		controllerRow.set("STATUS", controllerStatus);
		
		// The column name is FAULTLED_STATE as written, and it is fed from controllerFaultedState.
		controllerRow.set("FAULTLED_STATE", controllerFaultedState);
		
		controllerRow.set("OPERATIONAL_STATUS", controllerOperationalState);
		
		controllerRow.set("VERSION", controllerVersion);
		
		controllerRow.set("FIRM_VERSION", controllerFirmVersion);
		
		controllerRow.set("AVAILABILITY_STATUS", controllerAvailabilityStatus);
		
		dataObject.addRow(controllerRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500PTPRow(DataObject dataObject,long deviceId,String ptpId,String ptpAddress,String ptpState,String ptpSerialNo,String ptpPartNo,String ptpFirmVer,String ptpFirmDate) throws Exception{
		
		// FIRM_DATE is stored as the given string, not parsed into a date.
		Row ptpRow = new Row("STKSL8500PTP");
		
		ptpRow.set("DEVICE_ID", deviceId);
		
		ptpRow.set("ID", ptpId);
		
		ptpRow.set("ADDRESS", ptpAddress);
		
		ptpRow.set("STATE", ptpState);
		
		ptpRow.set("SERIAL_NO", ptpSerialNo);
		
		ptpRow.set("PART_NO", ptpPartNo);
		
		ptpRow.set("FIRM_VER", ptpFirmVer);
		
		ptpRow.set("FIRM_DATE", ptpFirmDate);
		
		dataObject.addRow(ptpRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500ElevatorRow(DataObject dataObject,long deviceId,String elevatorId,String elevatorPosition,String elevatorHandStatus,String elevatorSerialNo,String elevatorState,String elevatorFaultLedState,String elevatorVersion,String elevatorFirmVer) throws Exception{
		
		// HAND_STATUS takes elevatorHandStatus as passed, either a raw code or text from
		// getElevatorHandStatus, depending on the caller.
		Row elevatorRow = new Row("STKSL8500Elevator");
		
		elevatorRow.set("DEVICE_ID", deviceId);
		
		elevatorRow.set("ID", elevatorId);
		
		elevatorRow.set("POSITION", elevatorPosition);
		
		elevatorRow.set("HAND_STATUS", elevatorHandStatus);
		
		elevatorRow.set("SERIAL_NO", elevatorSerialNo);
		
		elevatorRow.set("STATE", elevatorState);
		
		elevatorRow.set("FAULT_LED_STATE", elevatorFaultLedState);
		
		elevatorRow.set("VERSION", elevatorVersion);
		
		elevatorRow.set("FIRM_VERSION", elevatorFirmVer);
		
		dataObject.addRow(elevatorRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500TapeCartridgeRow(DataObject dataObject,long deviceId,String cartridgeId,String cartridgeLabel,String cartridgeType,String cartridgeLocation,String cartridgeStatus) throws Exception{
		
		// STATUS receives cartridgeStatus unchanged, and LOCATION_ID takes cartridgeLocation.
		Row tapeCartridgeRow = new Row("STKSL8500TapeCartridge");
		
		tapeCartridgeRow.set("DEVICE_ID", deviceId);
		
		tapeCartridgeRow.set("ID", cartridgeId);
		
		tapeCartridgeRow.set("LABEL", cartridgeLabel);
		
		tapeCartridgeRow.set("TYPE", cartridgeType);
		
		tapeCartridgeRow.set("LOCATION_ID", cartridgeLocation);
		
		tapeCartridgeRow.set("STATUS", cartridgeStatus);
		
		dataObject.addRow(tapeCartridgeRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500FanRow(DataObject dataObject,long deviceId,String fanId,String fanName,String fanState) throws Exception{
		
		Row fanRow = new Row("STKSL8500Fan");
		
		fanRow.set("DEVICE_ID", deviceId);
		
		fanRow.set("ID", fanId);
		
		fanRow.set("NAME", fanName);
		
		fanRow.set("OPERATIONAL_STATUS", fanState);
		
		dataObject.addRow(fanRow);
		
	}
		
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500PowerSupplyRow(DataObject dataObject,long deviceId,String powerSupplyId,String powerSupplyName,String psInstalledState,String psOperationalState) throws Exception{
		
		// INSTALLED_STATE and OPERATIONAL_STATE come from two adjacent String arguments, so
		// swapping them at a call site would not cause a compile error.
		Row powerSupplyRow = new Row("STKSL8500PowerSupply");
		
		powerSupplyRow.set("DEVICE_ID", deviceId);
		
		powerSupplyRow.set("ID", powerSupplyId);
		
		powerSupplyRow.set("NAME", powerSupplyName);
		
		powerSupplyRow.set("INSTALLED_STATE", psInstalledState);
		
		powerSupplyRow.set("OPERATIONAL_STATE", psOperationalState);
		
		dataObject.addRow(powerSupplyRow);
		
	}
	
	//*****************************************************************************************************************************************************************
	
	public static void addSTKSL8500RobotRow(DataObject dataObject,long deviceId,String robotId,String robotAddress,String robotPositionCount,String robotHandStatus,String robotState,String robotSerialNo,String robotOperationalStatus) throws Exception{
		
		// COUNT_ROBOT_POSITION takes robotPositionCount as a string, with no numeric check.
		Row robotRow = new Row("STKSL8500Robot");
		
		robotRow.set("DEVICE_ID", deviceId);
		
		robotRow.set("ID", robotId);

		robotRow.set("ADDRESS", robotAddress);
		
		robotRow.set("COUNT_ROBOT_POSITION", robotPositionCount);

		robotRow.set("HAND_STATUS", robotHandStatus);
		
		robotRow.set("STATE", robotState);

		robotRow.set("SERIAL_NO", robotSerialNo);
		
		robotRow.set("OPERATIONAL_STATUS", robotOperationalStatus);

		dataObject.addRow(robotRow);
		
	}
	
	//*****************************************************************************************************************************************************************
		
	public static void addSTKSL8500CapRow(DataObject dataObject,long deviceId,String capId,String capName,String capAddress,String capAccessState,String capPhysicalState,String capOperationalState,String capRotationCount,String capRotationrCount,String capRotationfCount) throws Exception{
			
		Row capRow = new Row("STKSL8500Cap");
		
		capRow.set("DEVICE_ID", deviceId);
		
		capRow.set("ID", capId);

		capRow.set("NAME", capName);
		
		capRow.set("ADDRESS", capAddress);

		capRow.set("ACCESS_STATE", capAccessState);
		
		capRow.set("PHYSICAL_STATE", capPhysicalState);

		capRow.set("OPERATIONAL_STATUS", capOperationalState);
		
		capRow.set("ROTATION_COUNT", capRotationCount);

		// capRotationrCount feeds ROTATIONRETRIES_COUNT and capRotationfCount feeds
		// ROTATIONFAILS_COUNT. All three rotation arguments are Strings, so their order at the
		// call site is easy to mix up.
		capRow.set("ROTATIONRETRIES_COUNT", capRotationrCount);
		
		capRow.set("ROTATIONFAILS_COUNT", capRotationfCount);

		dataObject.addRow(capRow);
		
	}
	
	//*****************************************************************************************************************************************************************
			
	public static void addSTKSL8500LSMStateRow(DataObject dataObject,long deviceId,String lsmId,String lsmOperationalState) throws Exception{
		
		// Each call adds one row for one LSM id, keyed by DEVICE_ID and ID as
		// updateLSMOperationalStatus expects.
		Row lsmRow = new Row("STKSL8500LSMState");
		
		lsmRow.set("DEVICE_ID", deviceId);
		
		lsmRow.set("ID", lsmId);

		lsmRow.set("OPERATIONAL_STATUS", lsmOperationalState);

		dataObject.addRow(lsmRow);
		
	}
	//*****************************************************************************************************************************************************************
	
}
