/*
 * Translates numeric status codes read over SNMP into display text or severity integers, and
 * writes tape library and tape drive values into persistence DataObjects. Each decoder parses its
 * string with Integer.parseInt and switches on the number. Null, blank or non-numeric input, or a
 * code outside the listed cases, falls back to a "Not Available" text or to a fixed severity
 * number. The update helpers build a DEVICE_ID key table and pass it, with a table and a column
 * name, to SANDBUtil; they catch every exception and return a boolean instead. The add helpers
 * build new Row objects, append them to the given DataObject and let exceptions propagate. All
 * members are static and share only the logger.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

/**
 * This Util identifies Adic specific values corresponding to the values queried through snmp.
 */
public class AdicUtil {

    /**
     * Shared logger. The update helpers write warnings through it, and getSensorStatus reports its
     * parse failures through the throwing call.
     */
    static SANLogger out = new SANLogger(AdicUtil.class.getName());
	
    
    /**
     * Decodes the library online code: 1, 2 and 3 become ONLINE, OFFLINE and SHUTDOWN in upper
     * case, unlike the mixed-case text getDriveOnlineStatus returns for the same codes. The input
     * must be a bare integer, because parseInt rejects spaces, decimals and null. For example, "2"
     * gives OFFLINE but " 2" gives Not Available.
     */
    public static String getLibraryStatus(String onlineStatus) {
		int status = -1;
		try{
			status = Integer.parseInt(onlineStatus);
		}catch(Exception e){
			// Reached for null, empty or non-numeric input, before the switch ever runs.
			return "Not Available";
		}
		switch(status){
			case 1: return "ONLINE";
			case 2: return "OFFLINE";
			case 3: return "SHUTDOWN";
			default : return "Not Available";
		}
    }
    
    /**
     * Reads the same code as getLibraryStatus. Offline and shutdown both give 1, while online,
     * unknown codes and unparsable text all give 5, so a 5 alone cannot tell an online library
     * from a missing reading.
     */
    public static int getLibrarySeverityFromStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return 5;
		}
		switch (status) {
			case 1: return 5;   // online
			case 2: return 1;    // offline
			case 3: return 1;    // shutdown
			default: return 5;  // unknown
		}
    }
    
    /**
     * Uses the 1 = Enabled, 2 = Disabled table shared by the calibrate, configure and library
     * auto-cleaning decoders. For example, "1" gives Enabled, and "0" or "3" give Not Available.
     */
    public static String getLibraryAutoInventoryMode(String statusArg) {
		int autoInventory = -1;
		try {
			autoInventory = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch (autoInventory) {
			case 1: return "Enabled";
			case 2: return "Disabled";
			default: return "Not Available";
		}
    }
    
    /**
     * Same 1/2 table as getLibraryAutoInventoryMode, applied to the auto-calibrate value.
     */
    public static String getLibraryAutoCalibrateMode(String statusArg) {
		int autoCalibrate = -1;
		try {
			autoCalibrate = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch (autoCalibrate) {
			case 1: return "Enabled";
			case 2: return "Disabled";
			default: return "Not Available";
		}
    }
    
    /**
     * Same 1/2 table again, for the auto-configure value; it pairs with the AUTO_CONFIGURE_MODE
     * column the update helpers write.
     */
    public static String getLibraryAutoConfigureMode(String statusArg) {
		int autoConfigure = -1;
		try {
			autoConfigure = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch (autoConfigure) {
			case 1: return "Enabled";
			case 2: return "Disabled";
			default: return "Not Available";
		}
    }
    
    /**
     * Codes 1 to 4 map to single-word labels with no spaces; for example, "4" gives
     * DelayAndUnload. 0, 5 and any other number give Not Available.
     */
    public static String getLibraryOperatingMode(String statusArg) {
		int operatingMode = -1;
		try {
			operatingMode = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch (operatingMode) {
			case 1: return "Normal";
			case 2: return "Delay";
			case 3: return "Unload";
			case 4: return "DelayAndUnload";
			default: return "Not Available";
		}
    }
    
    /**
     * Library-level auto-cleaning returns Enabled or Disabled, whereas getDriveAutoCleaning
     * returns the lowercase strings true and false for the same 1/2 codes.
     */
    public static String getLibraryAutoCleaning(String statusArg) {
		int autoCleaning = -1;
		try {
			autoCleaning = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch (autoCleaning) {
			case 1: return "Enabled";
			case 2: return "Disabled";
			default: return "Not Available";
		}
    }
    
    /**
     * Five door states. Code 5 reports ControllerFailed rather than a door position, and any other
     * number, including 0, gives Not Available.
     */
    public static String getLibraryDoorStatus(String statusArg) {
		int doorStatus = -1;
		try {
			doorStatus = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch (doorStatus) {
			case 1: return "Open";
			case 2: return "Closed";
			case 3: return "ClosedAndLocked";
			case 4: return "ClosedAndUnlocked";
			case 5: return "ControllerFailed";
			default: return "Not Available";
		}
    }
	
	/**
	 * Decodes the drive RAS code 1 to 5 into upper-case labels. getDriveSeverityFromRasStatus
	 * reads the same raw code, so pass both the same string to keep the label and the severity
	 * consistent.
	 */
	public static  String getDriveRasStatus(String driveRasStatus) {
		int status = -1;		
		try{
			status = Integer.parseInt(driveRasStatus);
		}catch(Exception e){
			return "Not Available";
		}	
		switch(status){
			case 1: return "GOOD";
			case 2: return "FAILED";
			case 3: return "DEGRADED";
			case 4: return "WARNING";
			case 5: return "INFORMATIONAL";
			default : return "Not Available";
		}
    }
	
	/**
	 * Severities: failed 1, degraded 2, warning 3, good 5, informational 6. Unknown codes and
	 * unparsable input also give 5, the same value as GOOD. For example, "3" gives 2.
	 */
	public static int  getDriveSeverityFromRasStatus(String driveRasStatus) {
		int status = -1;		
		try{
			status = Integer.parseInt(driveRasStatus);
		}catch(Exception e){
			return 5;
		}	
		switch(status){
			case 1: return 5;   // Good
			case 2: return 1;    // Failed
			case 3: return 2;    // Degraded
			case 4: return 3;    // Warning
			case 5: return 6;    // Informational
			default : return 5;  // Unknown
		}
    }
	
	/**
	 * This flag has three values: 3 yields "immediate". A caller that treats the result as a
	 * true/false string must handle a third value.
	 */
	public static  String getDriveNeedsCleaning(String statusArg) {
		int needsCleaning = -1;
		try {
			needsCleaning = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch(needsCleaning){
			case 1: return "true";
			case 2: return "false";
			case 3: return "immediate";
			default : return "Not Available";
		}
    }
	
	/**
	 * Returns the strings "true" and "false", not Boolean values; any other code gives Not
	 * Available.
	 */
	public static  String getDriveAutoCleaning(String statusArg) {
		int autoCleaning = -1;
		try {
			autoCleaning = Integer.parseInt(statusArg);
		} catch (Exception e) {
			return "Not Available";
		}
		switch(autoCleaning){
			case 1: return "true";
			case 2: return "false";
			default : return "Not Available";
		}
    }
	
	/**
	 * Load-cycle state, all lowercase: 1 loading, 2 loaded, 3 unloading, 4 empty.
	 */
	public static  String getDriveStatus(String statusArg) {
		int driveStatus = -1;
		try{
			driveStatus = Integer.parseInt(statusArg);
		}catch(Exception e){
			return "Not Available";
		}
		switch(driveStatus){
			case 1: return "loading";
			case 2: return "loaded";
			case 3: return "unloading";
			case 4: return "empty";
			default : return "Not Available";
		}
    }
	
	/**
	 * Same "true"/"false" string mapping as the other drive flag decoders.
	 */
	public static  String getDriveCompressionOn(String statusArg) {
		int compressionOn = -1;
		try{
			compressionOn = Integer.parseInt(statusArg);
		}catch(Exception e){
			return "Not Available";
		}
		switch(compressionOn){
			case 1: return "true";
			case 2: return "false";
			default : return "Not Available";
		}
    }
	
	/**
	 * Same mapping again, for write protection; for example, "2" gives "false".
	 */
	public static  String getDriveWriteProtected(String statusArg) {
		int writeProtected = -1;
		try{
			writeProtected = Integer.parseInt(statusArg);
		}catch(Exception e){
			return "Not Available";
		}		
		switch(writeProtected){
			case 1: return "true";
			case 2: return "false";
			default : return "Not Available";
		}
    }
	
	/**
	 * The power labels contain a space; for example, "2" gives Powered Off.
	 */
	public static  String getDrivePowerStatus(String statusArg) {
		int powerStatus = -1;
		try{
			powerStatus = Integer.parseInt(statusArg);
		}catch(Exception e){
			return "Not Available";
		}
		switch(powerStatus){
			case 1: return "Powered On";
			case 2: return "Powered Off";
			default : return "Not Available";
		}
    }
	
	/**
	 * Same codes as getLibraryStatus, but returns mixed-case Online, Offline and Shutdown.
	 */
	public static  String getDriveOnlineStatus(String statusArg) {
		int onlineStatus = -1;
		try{
			onlineStatus = Integer.parseInt(statusArg);
		}catch(Exception e){
			return "Not Available";
		}
		switch(onlineStatus){
			case 1: return "Online";
			case 2: return "Offline";
			case 3: return "Shutdown";
			default : return "Not Available";
		}
    }
	
	/**
	 * Returns upper-case port-type labels with underscores. getDriveFcPortNegotiatedType decodes
	 * the same 1 to 3 codes into Auto, nPort and nlPort, so the two results cannot be compared as
	 * equal strings.
	 */
	public static  String getFcPortNegotiatedType(String statusArg) {
		int fcPortNegotiatedType = -1;
		try{
			fcPortNegotiatedType = Integer.parseInt(statusArg);
		}catch(Exception e){
			return "Not Available";
		}
		switch(fcPortNegotiatedType){
			case 1: return "AUTO";
			case 2: return "N_PORT";
			case 3: return "NL_PORT";				
			default : return "Not Available";
		}
    }
	
	/**
	 * Only 1 (SCSI) and 2 (FC) are recognised; any other number, including 0, gives Not Available.
	 */
	public static  String getDriveInterfaceType(String driveInterfaceType) {
		int interfaceType = -1;		
		try{
			interfaceType = Integer.parseInt(driveInterfaceType);
		}catch(Exception e){
			return "Not Available";
		}	
		switch(interfaceType){
			case 1: return "SCSI";
			case 2: return "FC";
			default : return "Not Available";
		}
    }
	
	/**
	 * The accepted codes are not consecutive. 1 means Auto, and the speeds 1000 and 2000 are
	 * echoed back as text, so "4000" or "100" give Not Available.
	 */
	public static  String getDriveFcPortNegotiatedSpeed(String drivePortNegotiatedSpeed) {
		int speed = -1;		
		try{
			speed = Integer.parseInt(drivePortNegotiatedSpeed);
		}catch(Exception e){
			return "Not Available";
		}    	
		switch(speed){
			case 1: return "Auto";
			case 1000: return "1000";
			case 2000: return "2000";
			default : return "Not Available";
		}
    }
	
	/**
	 * Camel-case counterpart of getFcPortNegotiatedType for the same 1 to 3 codes.
	 */
	public static  String getDriveFcPortNegotiatedType(String drivePortNegotiatedType) {
		int type = -1;		
		try{
			type = Integer.parseInt(drivePortNegotiatedType);
		}catch(Exception e){
			return "Not Available";
		}    	
		switch(type){
			case 1: return "Auto";
			case 2: return "nPort";
			case 3: return "nlPort";
			default : return "Not Available";
		}
    }
    
    
    /**
     * Writes six AdicTapeLibrary columns for one device, in the order listed, storing each value
     * exactly as given; pass already decoded text if decoded text is wanted. If one call throws,
     * the later columns are skipped and the earlier calls are not undone here. The method then
     * returns false after logging only the device id, not the exception.
     */
    public static boolean updateLibraryValues(DataObject adicDO, Long deviceId, String autoInventoryMode, String autoCalibrateMode, String autoConfigureMode, String operatingMode, String autoCleaning, String doorStatus) {
		try {
			// Hashtable rejects null values, so a null deviceId throws NullPointerException here,
			// and the catch turns that into false.
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_INVENTORY_MODE", autoInventoryMode);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_CALIBRATE_MODE", autoCalibrateMode);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_CONFIGURE_MODE", autoConfigureMode);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "OPERATING_MODE", operatingMode);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_CLEANING", autoCleaning);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "DOOR_STATUS", doorStatus);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update values for tapeLibrary for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Writes one column of TapeLibrary, not AdicTapeLibrary, with the same DEVICE_ID key.
     */
    public static boolean updateLibraryState(DataObject adicDO, Long deviceId, String state) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// TapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "TapeLibrary", "LIBRARY_STATE", state);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeLibrary LIBRARY_STATE for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Single-column form of updateLibraryValues for AUTO_INVENTORY_MODE; returns false instead of
     * throwing.
     */
    public static boolean updateLibraryAutoInventoryMode(DataObject adicDO, Long deviceId, String autoInventory) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_INVENTORY_MODE", autoInventory);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update AdicTapeLibrary AUTO_INVENTORY_MODE for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Single-column write of AUTO_CALIBRATE_MODE with the same error handling as its siblings.
     */
    public static boolean updateLibraryAutoCalibrateMode(DataObject adicDO, Long deviceId, String autoCalibrate) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_CALIBRATE_MODE", autoCalibrate);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update AdicTapeLibrary AUTO_CALIBRATE_MODE for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Single-column write of AUTO_CONFIGURE_MODE; a null deviceId also ends in false, through the
     * Hashtable put.
     */
    public static boolean updateLibraryAutoConfigureMode(DataObject adicDO, Long deviceId, String autoConfigure) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_CONFIGURE_MODE", autoConfigure);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update AdicTapeLibrary AUTO_CONFIGURE_MODE for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Single-column write of OPERATING_MODE; the value is stored as passed, raw code or decoded
     * label alike.
     */
    public static boolean updateLibraryOperatingMode(DataObject adicDO, Long deviceId, String operatingMode) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "OPERATING_MODE", operatingMode);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update AdicTapeLibrary OPERATING_MODE for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Single-column write of the library's AUTO_CLEANING column. The drive table has a column with
     * the same name, written by updateDriveAutoCleaning.
     */
    public static boolean updateLibraryAutoCleaning(DataObject adicDO, Long deviceId, String autoCleaning) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "AUTO_CLEANING", autoCleaning);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update AdicTapeLibrary AUTO_CLEANING for DEVICE_ID: "+deviceId);
			return false;
		}
    }
    /**
     * Single-column write of DOOR_STATUS with the same catch-and-log handling.
     */
    public static boolean updateLibraryDoorStatus(DataObject adicDO, Long deviceId, String doorStatus) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			// AdicTapeLibrary
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicTapeLibrary", "DOOR_STATUS", doorStatus);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update AdicTapeLibrary DOOR_STATUS for DEVICE_ID: "+deviceId);
			return false;
		}
    }
	
	/**
	 * Writes eleven AdicLibraryTapeDrive columns in order, stopping at the first exception.
	 * DRIVE_STATUS, POWER_STATUS, ONLINE_STATUS and HOURLY_MOUNTS, which addLibraryTapeDriveRow
	 * sets, are not touched here. The drive state is kept in TapeDrive by updateDriveState.
	 * Counters such as numLoads pass through as the strings received.
	 */
	public static boolean updateDriveValues(DataObject adicDO, Long deviceId, String needsCleaning, 
		String autoCleaning, String compressionOn, String writeProtected, String numLoads, String numCleans, 
		String readErrors, String writeErrors, String mBytesRead, String mBytesWritten, String rasStatus) {
		
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "NEEDS_CLEANING", needsCleaning);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "AUTO_CLEANING", autoCleaning);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "COMPRESSION_ON", compressionOn);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "WRITE_PROTECTED", writeProtected);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "NUM_LOADS", numLoads);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "NUM_CLEANS", numCleans);        		
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "READ_ERRORS", readErrors);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "WRITE_ERRORS", writeErrors);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "MBYTES_READ", mBytesRead);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "MBYTES_WRITTEN", mBytesWritten);
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "RAS_STATUS", rasStatus);   
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update drive values for TapeDrive for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
    /**
     * Writes DRIVE_STATE in the TapeDrive table rather than in AdicLibraryTapeDrive.
     */
    public static boolean updateDriveState(DataObject adicDO, Long deviceId, String state) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// TapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "TapeDrive", "DRIVE_STATE", state);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive DRIVE_STATE for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
    /**
     * The warning names TapeDrive although the column written is in AdicLibraryTapeDrive, so
     * search the logs by column name. The same holds for the other single-column drive updaters
     * below.
     */
    public static boolean updateDriveNeedsCleaning(DataObject adicDO, Long deviceId, String needsCleaning) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "NEEDS_CLEANING", needsCleaning);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive NEEDS_CLEANING for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
    /**
     * Drive-level AUTO_CLEANING write, separate from the library column of the same name.
     */
    public static boolean updateDriveAutoCleaning(DataObject adicDO, Long deviceId, String autoCleaning) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "AUTO_CLEANING", autoCleaning);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive AUTO_CLEANING for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
    /**
     * Single-column write of COMPRESSION_ON; returns false on any exception.
     */
    public static boolean updateDriveCompressionOn(DataObject adicDO, Long deviceId, String compressionOn) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "COMPRESSION_ON", compressionOn);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive COMPRESSION_ON for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
    /**
     * Single-column write of WRITE_PROTECTED; returns false on any exception.
     */
    public static boolean updateDriveWriteProtected(DataObject adicDO, Long deviceId, String writeProtected) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "WRITE_PROTECTED", writeProtected);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive WRITE_PROTECTED for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
    /**
     * NUM_LOADS is written as the given string; nothing here checks that it is numeric.
     */
    public static boolean updateDriveNumLoads(DataObject adicDO, Long deviceId, String numLoads) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "NUM_LOADS", numLoads);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive NUM_LOADS for DEVICE_ID: "+deviceId);
			return false;
		}

    }
	
	/**
	 * NUM_CLEANS is likewise stored as a string, with no numeric check.
	 */
	public static boolean updateDriveNumCleans(DataObject adicDO, Long deviceId, String numCleans) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "NUM_CLEANS", numCleans);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive NUM_CLEANS for DEVICE_ID: "+deviceId);
			return false;
		}

    }
	
	/**
	 * READ_ERRORS is stored as passed; an empty or null string goes straight to SANDBUtil.
	 */
	public static boolean updateDriveReadErrors(DataObject adicDO, Long deviceId, String readErrors) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "READ_ERRORS", readErrors);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive READ_ERRORS for DEVICE_ID: "+deviceId);
			return false;
		}

    }
	
	/**
	 * Single-column write of WRITE_ERRORS with the same handling as READ_ERRORS.
	 */
	public static boolean updateDriveWriteErrors(DataObject adicDO, Long deviceId, String writeErrors) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "WRITE_ERRORS", writeErrors);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive WRITE_ERRORS for DEVICE_ID: "+deviceId);
			return false;
		}

    }
	
	/**
	 * MBYTES_READ is written as the given text, with no unit conversion here.
	 */
	public static boolean updateDriveMBytesRead(DataObject adicDO, Long deviceId, String mBytesRead) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "MBYTES_READ", mBytesRead);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive MBYTES_READ for DEVICE_ID: "+deviceId);
			return false;
		}

    }
	
	/**
	 * MBYTES_WRITTEN is written as given; this is the last of the single-column drive updaters.
	 */
	public static boolean updateDriveMBytesWritten(DataObject adicDO, Long deviceId, String mBytesWritten) {
		try {
			Hashtable keyColumns = new Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			
			// LibraryTapeDrive - AdicLibraryTapeDrive
			SANDBUtil.updateCellValueBasedOnDeviceId(adicDO, keyColumns, "AdicLibraryTapeDrive", "MBYTES_WRITTEN", mBytesWritten);
			return true;
		} catch(Exception e) {
			out.warning("Exception while trying to update TapeDrive MBYTES_WRITTEN for DEVICE_ID: "+deviceId);
			return false;
		}

    }
    
     /**
      * Links a library drive to one of its ports by adding a TapeLibraryDrivePort row that holds
      * both ids. The row is only appended to dataObject. Exceptions from Row or addRow reach the
      * caller, unlike in the update helpers.
      */
     public static void addTapeLibraryDrivePortRow(DataObject dataObject, long libdriveId, long libdriveportId) throws Exception {
	Row tapelibdrivePortRow = new Row ("TapeLibraryDrivePort");
	tapelibdrivePortRow.set ("LIBRARY_DRIVE_ID", libdriveId);
	tapelibdrivePortRow.set ("LIBRARY_DRIVE_PORT_ID", libdriveportId);        
	dataObject.addRow (tapelibdrivePortRow);
    }
    
    /**
     * Builds a full AdicLibraryTapeDrive row: DEVICE_ID plus fifteen value columns, all taken as
     * passed. Because the many String parameters share one type, swapping two arguments still
     * compiles and silently stores values in the wrong columns.
     */
    public static void addLibraryTapeDriveRow(DataObject dataObject, long deviceId, String needsCleaning, String autoCleaning, 
        String driveStatus, String compressionOn, String writeProtected, String numLoads, String numCleans, String powerStatus, String readErrors,
        String writeErrors, String mBytesRead, String mBytesWritten, String onlineStatus, String rasStatus, String hourlyMounts) throws Exception {
        Row adicLibraryTapeDriveRow = new Row ("AdicLibraryTapeDrive");
        adicLibraryTapeDriveRow.set("DEVICE_ID", deviceId);
        adicLibraryTapeDriveRow.set("NEEDS_CLEANING", needsCleaning);
        adicLibraryTapeDriveRow.set("AUTO_CLEANING", autoCleaning);
        adicLibraryTapeDriveRow.set("DRIVE_STATUS", driveStatus);
        adicLibraryTapeDriveRow.set("COMPRESSION_ON", compressionOn);   
        adicLibraryTapeDriveRow.set("WRITE_PROTECTED", writeProtected);
        adicLibraryTapeDriveRow.set("NUM_LOADS", numLoads);
        adicLibraryTapeDriveRow.set("NUM_CLEANS", numCleans);
        adicLibraryTapeDriveRow.set("POWER_STATUS", powerStatus);
		adicLibraryTapeDriveRow.set("READ_ERRORS", readErrors); 
		adicLibraryTapeDriveRow.set("WRITE_ERRORS", writeErrors);
		adicLibraryTapeDriveRow.set("MBYTES_READ", mBytesRead);
		adicLibraryTapeDriveRow.set("MBYTES_WRITTEN", mBytesWritten);
		adicLibraryTapeDriveRow.set("ONLINE_STATUS", onlineStatus);
		adicLibraryTapeDriveRow.set("RAS_STATUS", rasStatus);
		adicLibraryTapeDriveRow.set("HOURLY_MOUNTS", hourlyMounts);
        dataObject.addRow (adicLibraryTapeDriveRow);
    }
    
    /**
     * Builds the AdicTapeLibrary row. numPhAisles goes to NO_OF_AISLES, numCleaningCartridges to
     * NO_CLEANING_CARTRIDGES and numPhFrames to NO_OF_FRAMES. updateLibraryValues never rewrites
     * these three columns.
     */
    public static void addTapeLibraryRow(DataObject dataObject, long deviceId, String autoInventoryMode, String autoCalibrateMode, String autoConfigureMode, String numPhAisles, String operatingMode, String numCleaningCartridges, String autoCleaning, String doorStatus, String numPhFrames) throws Exception {
        Row adicTapeLibraryRow = new Row ("AdicTapeLibrary");
        adicTapeLibraryRow.set("DEVICE_ID", deviceId);
        adicTapeLibraryRow.set("AUTO_INVENTORY_MODE", autoInventoryMode);
        adicTapeLibraryRow.set("AUTO_CALIBRATE_MODE", autoCalibrateMode);   
        adicTapeLibraryRow.set("AUTO_CONFIGURE_MODE", autoConfigureMode);
        adicTapeLibraryRow.set("NO_OF_AISLES", numPhAisles);
        adicTapeLibraryRow.set("OPERATING_MODE", operatingMode);
        adicTapeLibraryRow.set("NO_CLEANING_CARTRIDGES", numCleaningCartridges);
		adicTapeLibraryRow.set("AUTO_CLEANING", autoCleaning);
		adicTapeLibraryRow.set("DOOR_STATUS", doorStatus); 
		adicTapeLibraryRow.set("NO_OF_FRAMES", numPhFrames);
        dataObject.addRow (adicTapeLibraryRow);
    }
    
    /**
     * Decodes sensor codes 1 to 7. On a parse failure it logs the exception and returns a text
     * with two spaces between the words, while unknown numbers return the one-space default. An
     * exact string comparison therefore treats the two fallbacks as different.
     */
    public static String getSensorStatus(String statusArg) {
	int status = -1;
	try{
           status = Integer.parseInt(statusArg);
        }catch(Exception e){
           out.throwing("AdicUtil", "getSensorStatus", e);
           return "Not  Available";
        }		
        switch(status){
            case 1: return "Nominal";
            case 2: return "Warning Low";
            case 3: return "Warning High";
            case 4: return "Alarm Low";
            case 5: return "Alarm High";
            case 6: return "Not Installed";
            case 7: return "No Data";
            default : return "Not Available";
        }
    }
    
    /**
     * Passes codes 1, 2 and 3 through unchanged and maps 4, 5 and every other number, including 0
     * and negatives, to 6. Text that is not a number returns 5. For example, "4" gives 6 and "abc"
     * gives 5.
     */
    public static int getTrapSeverity(String statusArg){
       int severity = -1;
       try{
           severity = Integer.parseInt(statusArg);
       }
       catch(Exception e){
           return 5; 
       }
        
        switch(severity){
	    case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 6;
            case 5: return 6;
            default: return 6;
        }
    }
    
     /**
      * Builds an instance string from the raw bytes of the varbind's value: the byte count first,
      * then each byte as a dot-separated decimal. Java bytes are signed, so values 128 to 255
      * appear negative; for example, bytes 0x41 and 0xC8 give "2.65.-56". A null varbind yields
      * "unknown".
      */
     public static String getComponentIdInstanceString(SnmpVarBind varbind){
        if(varbind == null){
            return "unknown";
        }
        byte[] vBarr = varbind.getVariable().toBytes();
        // The length-first prefix matches the way SNMP encodes a variable-length octet-string
        // index: the length, then each octet.
        String compInstString = new Integer(vBarr.length).toString();
        for(int i = 0 ; i < vBarr.length ; i++){
           // The widening from byte to int keeps the sign, which is why high bytes print as
           // negative numbers.
           int iVal = vBarr[i];
           compInstString = compInstString+"."+(new Integer(iVal)).toString();
        }
        
	return compInstString;
    }
    
}
