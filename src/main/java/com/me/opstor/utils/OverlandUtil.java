/*
 * Turns the numeric status codes of a tape library, its drives and its modules, which arrive as
 * strings, into display text and integer severities, and writes or updates the matching rows in a
 * DataObject. Each decoder parses the string as an int and maps known codes through a switch. It
 * falls back to one default both for text that won't parse and for codes it doesn't list. Some
 * outputs feed other methods: getCleanSeverity tests the strings cleanRequested returns, and
 * getLibrarySeverityFromState tests those of getLibraryState. The add methods append new rows,
 * while the update methods find existing rows by key columns through SANDBUtil and return a
 * boolean instead of throwing.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Properties;

public  class OverlandUtil {
	/**
	 * Shared by the update methods, which log a fixed warning here when their database call fails.
	 */
	static SANLogger out = new SANLogger(OverlandUtil.class.getName());
	
	/**
	 * Maps a drive state code to a severity: 1 gives 2, and 2, 3 and 4 give 6. Code 0, any
	 * unlisted code and any text that doesn't parse give 5. Integer.parseInt throws
	 * NumberFormatException on null as well, so null also gives 5.
	 */
	public static int getDriveSeverityFromState(String state) {
		int severity = -1;
		try {
			severity = Integer.parseInt(state);
		}
		catch(NumberFormatException nfe) {
			return 5;
        }
		switch(severity) {
			case 0:
				return 5;
			case 1:
				return 2;
			case 2:
				return 6;
			case 3:
				return 6;
			case 4:
				return 6;
			default:
				return 5;
		}
	}
	
	/**
	 * Decodes the same drive state codes as getDriveSeverityFromState, but as text. The fallback
	 * for unparsable or unlisted input is shorter than the text for code 0, so "7" gives
	 * "Initialized with no error" without the SCSI note.
	 */
	public static String getDriveStateString(String state) {
		int dstate = -1;
		try {
			dstate = Integer.parseInt(state);
		}
		catch (NumberFormatException nfe) {
			return "Initialized with no error";
		}
		switch (dstate) {
			case 0:
				return "Initialized with no error(Initialized SCSI id is set)";
			case 1:
				return "Initialized with error";
			case 2:
				return "Not Initialized(Powered on but SCSI id is not set)";
			case 3:
				return "Not Installed(inserted but not powered on)";
			case 4:
				return "Not Inserted(physically removed from library)";
			default:
				return "Initialized with no error";
		}
	}
	
	/**
	 * Only code 1 gives "cleanNeeded"; 0, any other number and unparsable input give
	 * "cleanNotNeeded". These two strings are the values getCleanSeverity compares against.
	 */
	public static String cleanRequested(String driveCleanRequested) {
		int cleanRequested = -1;
		try {
			cleanRequested = Integer.parseInt(driveCleanRequested);
		}
		catch (NumberFormatException nfe) {
			return "cleanNotNeeded";
		}
		switch (cleanRequested) {
			case 0:
				return "cleanNotNeeded";
			case 1:
				return "cleanNeeded";
			default:
				return "cleanNotNeeded";
		}
	}
	
	/**
	 * Needs a non-null argument. The comparison ignores case, so "CLEANNEEDED" also gives 2, and
	 * any other text gives 5.
	 */
	public static int getCleanSeverity(String cleanRequest) {
		int severity = -1;
		if(cleanRequest.equalsIgnoreCase("cleanNeeded")) {
			severity = 2;
		}
		else {
			severity = 5;
		}
		return severity;
	}
	
	/**
	 * Code 0 gives INITIALIZING and 2 gives OFFLINE. Code 1, every other number, null and
	 * unparsable text all give ONLINE.
	 */
	public static String getLibraryState(String libState) {
		int state = -1;
		try {
			state = Integer.parseInt(libState);
		}
		catch (NumberFormatException nfe) {
			return "ONLINE";
        }
		switch (state) {
			case 0:
				return "INITIALIZING";
			case 1:
				return "ONLINE";
			case 2:
				return "OFFLINE";
			default:
				return "ONLINE";
		}
	}
	
	/**
	 * Reads the names getLibraryState produces, ignoring case: OFFLINE gives 1, INITIALIZING gives
	 * 6, and ONLINE or any other non-null text gives 5.
	 */
	public static int getLibrarySeverityFromState(String libraryState) {
		if(libraryState.equalsIgnoreCase("ONLINE")) {
			return 5;
		}
		else if(libraryState.equalsIgnoreCase("OFFLINE")){
			return 1;
		}
		else if(libraryState.equalsIgnoreCase("INITIALIZING")){
			return 6;
		}
		else {
			return 5;
		}
	}
	/**
	 * Codes 0 to 3 map to 6, 4, 2 and 1, so a higher code gives a lower severity number. Negative
	 * codes, codes above 3 and unparsable text give 5.
	 */
	public static int getErrorSeverity(String errSeverity) {
		int severity = -1;
		try {
			severity = Integer.parseInt(errSeverity);
		}
		catch (NumberFormatException nfe) {
			return 5;
        }
		switch (severity) {
			case 0:
				return 6;
			case 1:
				return 4;
			case 2:
				return 2;
			case 3:
				return 1;
			default:
				return 5;
		}
	}
	
	/**
	 * Describes a changer status bitmask as a list of phrases. Unparsable or null input gives "Not
	 * Available", not an empty string.
	 */
	public static String getChangerState(String changerStatus) {
		int status = -1;
		try {
			status = Integer.parseInt(changerStatus);
		}
		catch (NumberFormatException nfe) {
			return "Not Available";
        }
		// split the low 8 bits of the status into an array, lowest bit first
 		int mask= 1;
		int bit = 0;
		int[] bits = new int[8];
		int bitPos;
		for (bitPos=0; bitPos<8; bitPos++) {
			// The mask stays 1 and status is shifted right after each pass, so this reads the next
			// bit each time and the result is 0 or 1.
			bit = status & mask;
			if (bit == 1) {
				bits[bitPos] = 1;
			}
			else {
				bits[bitPos] = 0;
			}
			// This is an arithmetic shift, so a negative status still yields its low 8
			// two's-complement bits.
			status = status >> 1;
		}
		
		String eventMessage = "";
		// bitno and pos start at 6 and drop together, so bits[7] is never read and phrases are
		// appended from bit 6 down to bit 0. For example, "5" (binary 101) gives "Door
		// open,Catridge map valid,". Every phrase except "Master busy" ends in a comma, so results
		// can end with a comma, and a status with none of bits 0 to 6 set gives "".
		int bitno = 6;
		int pos = 6;
		while(pos >= 0) {
			switch (bitno) {
				case 0:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Catridge map valid,";
							break;
					}
					break;
				case 1:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Initializing,";
							break;
					}
					break;
				case 2:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Door open,";
							break;
					}
					break;
				case 3:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Front panel mode,";
							break;
					}
					break;
				case 4:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Door closed,";
							break;
					}
					break;
				case 5:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Browser mode,";
							break;
					}
					break;
				case 6:
					switch (bits[pos]) {
						case 1:
							eventMessage = eventMessage + "Master busy";
							break;
					}
					break;
				default:break;
			}
			pos--;
			bitno--;
		}
		return eventMessage;
	}
	
	/**
	 * Only code 1 gives "MultiModule"; any other number or unparsable text gives "StandAlone".
	 */
	public static String getLibraryConfig(String libConfig) {
		int config = -1;
		try {
			config = Integer.parseInt(libConfig);
		}
		catch (NumberFormatException nfe) {
			return "StandAlone";
		}
		switch (config) {
			case 0:
				return "StandAlone";
			case 1:
				return "MultiModule";
			default:
				return "StandAlone";
		}
	}
	/**
	 * Only code 0 gives "isNotAttached"; 1, any other number, null and unparsable text give
	 * "isAttached".
	 */
	public static String getModuleState(String modAttached) {
		int modState = -1;
		try {
			modState = Integer.parseInt(modAttached);
		}
		catch (NumberFormatException nfe) {
			return "isAttached";
		}
		switch (modState) {
			case 0:
				return "isNotAttached";
			case 1:
				return "isAttached";
			default:
				return "isAttached";
		}
	}
	
	/**
	 * The module type comes from the index, not from a type code: index 8 is the master module and
	 * every other index, or unparsable text, is a slave.
	 */
	public static String getModuleType(String modIndex) {
		int moduleType = -1; 
		try {
			moduleType = Integer.parseInt(modIndex);
		}
		catch (NumberFormatException nfe) {
			return "SlaveModule";
		}
		if(moduleType == 8) {
			return "MasterModule";
		}
		else {
			return "SlaveModule";
		}
	}
	/**
	 * Codes 1, 2 and 3 have names; 0, unlisted codes and unparsable text give "unknown".
	 */
	public static String getModuleConfig(String modConfig) {
		int moduleConfig = -1;
		try {
			moduleConfig = Integer.parseInt(modConfig);
		}
		catch (NumberFormatException nfe) {
			return "unknown";
		}
		switch(moduleConfig) {
			case 0:
				return "unknown";
			case 1:
				return "lightning";
			case 2:
				return "thunder";
			case 3:
				return "invalid";
			default:
				return "unknown";
		}
	}
	
	/**
	 * Builds a new OverlandTapeLibrary row for the device and appends it to dataObject, with each
	 * count boxed as an Integer. It does not check for an existing row with the same DEVICE_ID.
	 * Unlike the update methods, it lets exceptions from Row.set or addRow reach the caller.
	 */
	public static void addOverlandTapeLibraryRow(DataObject dataObject,long deviceId, int noOfModules, int noOfBins, int noOfMailSlots, int errorCode, String errorMessage)  throws Exception {
		Row libraryRow = new Row("OverlandTapeLibrary");
		libraryRow.set("DEVICE_ID", deviceId);
		libraryRow.set("NO_OF_MODULES", new Integer(noOfModules));
		libraryRow.set("CATRIDGE_STORAGE_SLOTS", new Integer(noOfBins));
		libraryRow.set("MAIL_SLOTS", new Integer(noOfMailSlots));
		libraryRow.set("ERROR_CODE", new Integer(errorCode));
		libraryRow.set("ERROR_MESSAGE", errorMessage);
		dataObject.addRow(libraryRow);	
	}

	
	/**
	 * Adds one row per library partition. DEVICE_ID plus LIBRARY_INDEX is the key pair
	 * updatePartitionLibraryDetails later uses to find it.
	 */
	public static void addOverlandPartitionTapeLibraryRow(DataObject dataObject, long deviceId, int index, String libraryState, String changerState, int scsiid, String libraryConfig)  throws Exception {
		Row libraryRow = new Row("OverlandPartitionTapeLibrary");
		libraryRow.set("DEVICE_ID", deviceId);
		libraryRow.set("LIBRARY_INDEX", new Integer(index));
		libraryRow.set("LIBRARY_STATE", libraryState);
		libraryRow.set("CHANGER_STATE", changerState);
		libraryRow.set("SCSIID", new Integer(scsiid));
		libraryRow.set("LIBRARY_CONFIG", libraryConfig);
		dataObject.addRow(libraryRow);	
	}
	
	/**
	 * The caller passes the state text and the severity separately, and nothing here checks that
	 * they agree.
	 */
	public static void addOverlandLibraryTapeDriveRow(DataObject dataObject, long deviceId, String driveMotion, String driveState, String cleanRequested, int driveSeverity, int driveCodeRevNo, int driveControllerCodeRevNo)  throws Exception {
		Row libraryDriveRow = new Row("OverlandLibTapeDrive");
		libraryDriveRow.set("DEVICE_ID", deviceId);
		libraryDriveRow.set("DRIVE_MOTION", driveMotion);
		libraryDriveRow.set("DRIVE_STATE", driveState);
		libraryDriveRow.set("CLEAN_REQUESTED", cleanRequested);
		libraryDriveRow.set("DRIVE_SEVERITY", new Integer(driveSeverity));
		libraryDriveRow.set("DRIVE_CODE_REVISION_NO", new Integer(driveCodeRevNo));
		libraryDriveRow.set("DRIVE_CONTROLLER_CODE_REV_NO", new Integer(driveControllerCodeRevNo));
		dataObject.addRow(libraryDriveRow);	
	}
	
	/**
	 * Module rows store the device id under LIBRARY_ID, not DEVICE_ID. updateModuleDetails looks
	 * them up with the same LIBRARY_ID and MODULE_INDEX pair.
	 */
	public static void addOverlandModuleRow(DataObject dataObject,long deviceId, int moduleIndex, String modType, String modState, String modConfig, String modFwRev, int modNumBins, int modNumDrives, int modNumMailSlots) throws Exception {
		Row libraryModuleRow = new Row("OverlandTapeLibModule");
		libraryModuleRow.set("LIBRARY_ID", deviceId);
		libraryModuleRow.set("MODULE_INDEX", new Integer(moduleIndex));
		libraryModuleRow.set("MODULE_TYPE", modType);
		libraryModuleRow.set("MODULE_STATE", modState);
		libraryModuleRow.set("MODULE_CONFIG", modConfig);
		libraryModuleRow.set("MODULE_FWREV", modFwRev);
		libraryModuleRow.set("NO_OF_BINS", new Integer(modNumBins));
		libraryModuleRow.set("NO_OF_DRIVES", new Integer(modNumDrives));
		libraryModuleRow.set("NO_OF_MAILSLOTS", new Integer(modNumMailSlots));
		dataObject.addRow(libraryModuleRow);	
	}
	/**
	 * Sets the error columns of the OverlandTapeLibrary row whose DEVICE_ID matches. The code is
	 * stored as text, so 3 becomes "3". Properties rejects null values, so a null errorMessage
	 * throws inside the try and the method returns false. Any exception is logged with a fixed
	 * message, without its details, and turns into false.
	 */
	public static boolean updateErrorDetails(DataObject overlandDO, Long deviceID, int errorCode, String errorMessage) {
        try {
	                Hashtable keyColumn = new Hashtable();
                    keyColumn.put("DEVICE_ID", deviceID);
                    Properties props = new Properties();
                    props.setProperty("ERROR_CODE", errorCode +"");
                    props.setProperty("ERROR_MESSAGE", errorMessage);
                    SANDBUtil.updateRowBasedOnDeviceId(overlandDO, keyColumn,"OverlandTapeLibrary",props);
					return true;
        }catch(Exception e) {
                out.warning("Exception while updating OverlandTapeLibrary error code");
                return false;
        }
}
	/**
	 * Writes only the LIBRARY_STATE cell of the TapeLibrary table. Partition-level state lives in
	 * OverlandPartitionTapeLibrary and is changed separately by updatePartitionLibraryDetails.
	 */
	public static boolean updateTapeLibraryState(DataObject overlandDO, Long deviceID, String libraryState) {
            try {
                    Hashtable keyColumn = new Hashtable();
                    keyColumn.put("DEVICE_ID", deviceID);
					SANDBUtil.updateCellValueBasedOnDeviceId(overlandDO, keyColumn, "TapeLibrary", "LIBRARY_STATE", libraryState);
					return true;
            }catch(Exception e) {
                    out.warning("Exception while updating TapeLibrary");
					return false;
            }
	}
	
	public static boolean updatePartitionLibraryDetails(DataObject overlandDO, Long deviceID, int libraryIndex, String changerState, String libraryState) {
        try {
                Hashtable keyColumn = new Hashtable();
                keyColumn.put("DEVICE_ID", deviceID);
                // The index is boxed as an Integer, the same type
                // addOverlandPartitionTapeLibraryRow stores, so the key matches the column value's
                // type.
                keyColumn.put("LIBRARY_INDEX", new Integer(libraryIndex));
                Properties props = new Properties();
                // A null libraryState or changerState makes setProperty throw, which the catch
                // turns into false.
                props.setProperty("LIBRARY_STATE", libraryState);
                props.setProperty("CHANGER_STATE", changerState);
                SANDBUtil.updateRowBasedOnDeviceId(overlandDO, keyColumn,"OverlandPartitionTapeLibrary",props);
				return true;
        }catch(Exception e) {
                out.warning("Exception while updating OverlandPartitionTapeTapeLibrary");
				return false;
        }
	}
	
	public static boolean updateModuleDetails(DataObject overlandDO, Long deviceID, int moduleIndex, String moduleState, String moduleType, String moduleConfig) {
        try {
                Hashtable keyColumn = new Hashtable();
                // Uses the LIBRARY_ID and MODULE_INDEX columns that addOverlandModuleRow filled
                // in.
                keyColumn.put("LIBRARY_ID", deviceID);
                keyColumn.put("MODULE_INDEX", new Integer(moduleIndex));
                Properties props = new Properties();
                props.setProperty("MODULE_STATE", moduleState);
                props.setProperty("MODULE_TYPE", moduleType);
                props.setProperty("MODULE_CONFIG", moduleConfig);
                SANDBUtil.updateRowBasedOnDeviceId(overlandDO, keyColumn,"OverlandTapeLibModule",props);
				return true;
        }catch(Exception e) {
                out.warning("Exception while updating OverlandTapeLibraryModule");
				return false;
        }
	}
	/**
	 * Runs two updates with one key: first the OverlandLibTapeDrive row, then the DRIVE_STATE cell
	 * of TapeDrive. The key is DEVICE_ID alone, with no drive index. If the second update throws,
	 * the method returns false, but the first update is not undone here.
	 */
	public static boolean updateDriveDetails(DataObject overlandDO, Long deviceID, String driveMotion, String driveState, String cleanRequested) {
        try {
                Hashtable keyColumn = new Hashtable();
                keyColumn.put("DEVICE_ID", deviceID);
                Properties props = new Properties();
                props.setProperty("DRIVE_STATE", driveState);
                props.setProperty("DRIVE_MOTION", driveMotion);
                props.setProperty("CLEAN_REQUESTED", cleanRequested);
                SANDBUtil.updateRowBasedOnDeviceId(overlandDO, keyColumn,"OverlandLibTapeDrive",props);
				SANDBUtil.updateCellValueBasedOnDeviceId(overlandDO, keyColumn, "TapeDrive", "DRIVE_STATE", driveState);
				return true;
        }catch(Exception e) {
                out.warning("Exception while updating OverlandTapeDrive");
				return false;
        }
	}
}
