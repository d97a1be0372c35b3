/*
 * Translates numeric code strings reported for tape libraries and drives into display labels and
 * integer severities, and writes collected values into a persistence DataObject. Each converter
 * parses its argument with Integer.parseInt and maps a few codes through a switch, and unparsable,
 * null or unlisted input gets a fixed fallback ("Not Available" or 6). The add methods build a new
 * Row for StorageTekTapeLibrary or StorageTekLibraryTapeDrive and append it, letting any exception
 * reach the caller. The update methods build a DEVICE_ID key table, pass each column to
 * SANDBUtil.updateCellValueBasedOnDeviceId, and turn any exception into a logged warning and a
 * false return.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

public class StoragetekUtil {
    /**
     * Used by every update method to log the warning that goes with a false return.
     */
    static SANLogger out = new SANLogger(StoragetekUtil.class.getName());
    
    
    /**
     * Maps a library status code to a label: "2" gives "OK" and "3" gives "ERROR", while anything
     * outside 1 to 4 gives "Not Available", including null, empty text or " 2" with a leading
     * space.
     */
    public static String getLibraryStatus(String libStatus) {
    	int status = -1;
    	
    	try {
    		// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
    		// and the catch turns that into the fallback label.
    		status = Integer.parseInt(libStatus);
    	}
    	catch (Exception e) {
    		return "Not Available";
    	}

    	switch (status) {
    	case 1:
    			return "UNKNOWN";
				
		case 2:
				return "OK";
												
		case 3:
				return "ERROR";
									
		case 4:
				return "WARNING";
					
		default:
			return "Not Available";
    	}
    }


    /**
     * Uses the same code-to-label table as getLibraryStatus, so a drive and a library reporting
     * the same code show the same text.
     */
    public static String getDriveStatus(String driveStatus) {
    	int status = -1;
    	
    	try {
    		status = Integer.parseInt(driveStatus);
    	}
    	catch (Exception e) {
    		return "Not Available";
    	}

    	switch (status) {
    	case 1:
			return "UNKNOWN";
			
    	case 2:
			return "OK";
											
    	case 3:
			return "ERROR";
								
    	case 4:
			return "WARNING";
				
    	default:
			return "Not Available";
    	}
    }


    /**
     * Converts a library status code to a severity on a separate scale: ERROR (3) becomes 1,
     * UNKNOWN (1) becomes 3, WARNING (4) becomes 4 and OK (2) becomes 5. Unparsable or unlisted
     * input becomes 6, so "abc" and "9" both give 6.
     */
    public static int getLibSeverityFromStatus(String statusArg) {
    	int status = -1;

    	try {
    		status = Integer.parseInt(statusArg);
    	}
    	catch (Exception e) {
    		return 6;
    	}

    	switch (status) {
    	case 1:
			return 3;

    	case 2:
			return 5;

    	case 3:
			return 1;
				
    	case 4:
			return 4;

    	default:
			return 6;					
    	}
    }


    /**
     * Same mapping as getLibSeverityFromStatus; for example "4" yields 4 and "" yields 6.
     */
    public static int getDriveSeverityFromStatus(String statusArg) {
    	int status = -1;

    	try {
    		status = Integer.parseInt(statusArg);
    	}
    	catch (Exception e) {
    		return 6;
    	}

    	switch (status) {
    	case 1:
    			return 3;

    	case 2:
			return 5;

    	case 3:
			return 1;

    	case 4:
			return 4;

    	default:
			return 6;					
    	}
    }


    /**
     * Writes state into TapeLibrary.LIBRARY_STATE through the helper, using a key table with a
     * single DEVICE_ID entry. It returns true only when the helper throws nothing, and the warning
     * logged on failure records the device id but not the exception itself.
     */
    public static boolean updateLibraryState(DataObject storagetekDO, Long deviceId, String state) {
	    try {			
			java.util.Hashtable keyColumns = new java.util.Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "TapeLibrary", "LIBRARY_STATE", state);			
		}
		catch (Exception e) {
			out.warning("Exception while trying to update TapeLibrary-LIBRARY_STATE for DEVICE_ID : " + deviceId);
			return false;			
		}
		return true;
    }


    /**
     * Same pattern as updateLibraryState, but it targets TapeDrive.DRIVE_STATE.
     */
    public static boolean updateDriveState(DataObject storagetekDO, Long deviceId, String state) {
		try {			
			java.util.Hashtable keyColumns = new java.util.Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "TapeDrive", "DRIVE_STATE", state);			
		} 
		catch (Exception e) {
			out.warning("Exception while trying to update TapeDrive-DRIVE_STATE for DEVICE_ID : " + deviceId);
			return false;			
		}
		return true;
    }

    
    /**
     * Maps its argument on a different table from getLibSeverityFromStatus: "1" gives 1 and "2"
     * gives 4, while "3", "4", any other number and unparsable text all give 6.
     */
    public static int getLibSeverity(String severityArg) {
    	int severity = -1;

    	try {
    		severity = Integer.parseInt(severityArg);
    	}
    	catch (Exception e) {
    		return 6;
    	}

    	switch (severity) {
    	case 1:
			return 1;

    	case 2:
			return 4;

    	case 3:
			return 6;
				
    	case 4:
			return 6;

    	default:
			return 6;					
    	}
    }
    
    /**
     * Builds a new StorageTekTapeLibrary row with the values stored as given, without parsing, and
     * appends it to dataObject. Nothing is caught, so a failing set or addRow propagates to the
     * caller. deviceId is a primitive here and cannot be null, unlike the Long taken by the update
     * methods.
     */
    public static void addTapeLibraryRow(DataObject dataObject,	long deviceId ,String libFastLoad, String libCleanCartridgeCount,
			String libCleanEnabled, String libCapCount, String libPtpCount, String libPlayCellCount) throws Exception{
    	Row stkTapeLibraryRow = new Row("StorageTekTapeLibrary");
    	stkTapeLibraryRow.set("DEVICE_ID", deviceId);
    	stkTapeLibraryRow.set("FAST_LOAD", libFastLoad);
    	stkTapeLibraryRow.set("NO_CLEAN_CARTRIDGES", libCleanCartridgeCount);
    	stkTapeLibraryRow.set("CLEAN_ENABLED", libCleanEnabled);
    	stkTapeLibraryRow.set("CAP_COUNT", libCapCount);
    	stkTapeLibraryRow.set("PTP_COUNT", libPtpCount);
    	stkTapeLibraryRow.set("PLAYCELL_COUNT", libPlayCellCount);
    	dataObject.addRow(stkTapeLibraryRow);
    }
    
    /**
     * Labels a fast-load code: "1" is "Disabled" and "2" is "Enabled", while every other input,
     * including "0", is "Not Available".
     */
    public static String getLibraryFastLoad(String statusArg) {
    	int fastLoad = -1;

    	try {
    		fastLoad = Integer.parseInt(statusArg);
    	}
    	catch (Exception e) {
    		return "Not Available";
    	}

    	switch (fastLoad) {
    	case 1:
    		return "Disabled";
				
		case 2:
			return "Enabled";
											
		default:
			return "Not Available";					
    	}
    }
    

    /**
     * Same two-value mapping as getLibraryFastLoad, applied to the clean-enabled code.
     */
    public static String getLibraryCleanEnabled(String statusArg) {
    	int cleanEnabled = -1;

    	try {
    		cleanEnabled = Integer.parseInt(statusArg);
    	}
    	catch (Exception e) {
    		return "Not Available";
    	}

    	switch (cleanEnabled) {
    	case 1:
			return "Disabled";
				
		case 2:
			return "Enabled";
											
		default:
			return "Not Available";					
    	}
    }
    

    /**
     * Updates FAST_LOAD and then CLEAN_ENABLED with one shared key table. If the first call
     * throws, the second is skipped. If the second throws, the first is not undone here. Either
     * way the method returns false.
     */
    public static boolean updateLibraryValues(DataObject storagetekDO, Long deviceId, String fastLoad, String cleanEnabled) {
		try {			
			java.util.Hashtable keyColumns = new java.util.Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekTapeLibrary", "FAST_LOAD", fastLoad);
			SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekTapeLibrary", "CLEAN_ENABLED", cleanEnabled);			
		} 
		catch (Exception e) {
			out.warning("Exception while trying to update values for StorageTekTapeLibrary for DEVICE_ID: " + deviceId);
			return false;			
		}
		return true;
    }
    

    /**
     * Updates FAST_LOAD alone, using the same key-table and error handling as updateLibraryValues.
     */
    public static boolean updateLibraryFastLoad(DataObject storagetekDO, Long deviceId, String fastLoad) {
		try {			
			java.util.Hashtable keyColumns = new java.util.Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekTapeLibrary", "FAST_LOAD", fastLoad);			
		} 
		catch (Exception e) {
			out.warning("Exception while trying to update StorageTekTapeLibrary FAST_LOAD for DEVICE_ID: " + deviceId);
			return false;			
		}
		return true;
    }      


    /**
     * Updates CLEAN_ENABLED alone; each call builds its own key table, so it keeps no state
     * between calls.
     */
    public static boolean updateLibraryCleanEnabled(DataObject storagetekDO, Long deviceId, String cleanEnabled) {
		try {			
			java.util.Hashtable keyColumns = new java.util.Hashtable();
			keyColumns.put("DEVICE_ID", deviceId);
			SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekTapeLibrary", "CLEAN_ENABLED", cleanEnabled);			
		} 
		catch (Exception e) {
			out.warning("Exception while trying to update StorageTekTapeLibrary CLEAN_ENABLED for DEVICE_ID: " + deviceId);
			return false;			
		}
		return true;
    }
    
    


/**
 * Counterpart of addTapeLibraryRow for StorageTekLibraryTapeDrive. All ten drive values are stored
 * exactly as the strings passed in, so CELL_STATUS holds whatever the caller supplies, whether
 * that is a raw code or a label from getDriveCellStatusEnum.
 */
public static void addLibraryTapeDriveRow(DataObject dataObject, long deviceId,	String driveCodeVersion,
		String driveVersion, String driveGetRetries,
		String drivePutRetries, String driveCellStatusEnum,
		String driveIdleSeconds, String driveNumMounts,
		String driveUsageSampleCount, String driveUsageMinimum,
		String driveUsageMaximum) throws Exception {

Row stkLibraryTapeDriveRow = new Row("StorageTekLibraryTapeDrive");
stkLibraryTapeDriveRow.set("DEVICE_ID", deviceId);
stkLibraryTapeDriveRow.set("CODE_VERSION", driveCodeVersion);
stkLibraryTapeDriveRow.set("VERSION", driveVersion);
stkLibraryTapeDriveRow.set("GET_RETRIES", driveGetRetries);
stkLibraryTapeDriveRow.set("PUT_RETRIES", drivePutRetries);
stkLibraryTapeDriveRow.set("CELL_STATUS",driveCellStatusEnum);
stkLibraryTapeDriveRow.set("IDLE_SECONDS", driveIdleSeconds);
stkLibraryTapeDriveRow.set("NUM_MOUNTS", driveNumMounts);
stkLibraryTapeDriveRow.set("USAGE_SAMPLE_COUNT",driveUsageSampleCount);
stkLibraryTapeDriveRow.set("USAGE_MINIMUM",	driveUsageMinimum);
stkLibraryTapeDriveRow.set("USAGE_MAXIMUM",	driveUsageMaximum);
dataObject.addRow(stkLibraryTapeDriveRow);
}


/**
 * Labels a cell status code: 1 is "Unknown", 2 is "Empty" and 3 is "Full", written in mixed case
 * unlike the upper-case labels of getDriveStatus. Any other input is "Not Available".
 */
public static String getDriveCellStatusEnum(String statusArg) {
	int cellStatusEnum = -1;

	try {
		cellStatusEnum = Integer.parseInt(statusArg);
	}
	catch (Exception e) {
		return "Not Available";
	}

	switch (cellStatusEnum) {
	case 1:
		return "Unknown";
			
	case 2:
		return "Empty";
										
	case 3:
		return "Full";
											
	default:
		return "Not Available";					
	}
}


/**
 * Writes eight StorageTekLibraryTapeDrive columns one after another in a fixed order. The first
 * exception stops the sequence: earlier columns keep what was written and later ones are not
 * touched. The single warning does not name the column that failed.
 */
public static boolean updateDriveValues(DataObject storagetekDO, Long deviceId, String getRetries, String putRetries,
	String cellStatus, String idleSeconds, String numMounts, String usageSampleCount, String usageMinimum, String usageMaximum) {
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "GET_RETRIES", getRetries);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "PUT_RETRIES", putRetries);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "CELL_STATUS", cellStatus);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "IDLE_SECONDS", idleSeconds);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "NUM_MOUNTS", numMounts);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "USAGE_SAMPLE_COUNT", usageSampleCount);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "USAGE_MINIMUM", usageMinimum);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "USAGE_MAXIMUM", usageMaximum);
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update values for StorageTekLibraryTapeDrive for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}
	

/**
 * This method and the seven after it each update one column of updateDriveValues on their own and
 * log that column's name when they fail.
 */
public static boolean updateDriveGetRetries(DataObject storagetekDO, Long deviceId, String getRetries) { 
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "GET_RETRIES", getRetries);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive GET_RETRIES for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}
	

/**
 * Updates PUT_RETRIES alone, with a fresh key table for this call.
 */
public static boolean updateDrivePutRetries(DataObject storagetekDO, Long deviceId, String putRetries) { 
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "PUT_RETRIES", putRetries);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive PUT_RETRIES for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}
	

/**
 * Writes the cell status string unchanged; no label conversion is applied here.
 */
public static boolean updateDriveCellStatus(DataObject storagetekDO, Long deviceId, String cellStatus) { 
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "CELL_STATUS", cellStatus);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive CELL_STATUS for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}


/**
 * Updates IDLE_SECONDS alone; the value stays a string and is not parsed before it is written.
 */
public static boolean updateDriveIdleSeconds(DataObject storagetekDO, Long deviceId, String idleSeconds) { 
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "IDLE_SECONDS", idleSeconds);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive IDLE_SECONDS for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}


/**
 * Updates NUM_MOUNTS alone, returning false with a warning if the helper throws.
 */
public static boolean updateDriveNumMounts(DataObject storagetekDO, Long deviceId, String numMounts) {
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "NUM_MOUNTS", numMounts);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive NUM_MOUNTS for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}


/**
 * Updates USAGE_SAMPLE_COUNT alone.
 */
public static boolean updateDriveUsageSampleCount(DataObject storagetekDO, Long deviceId, String usageSampleCount) { 
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "USAGE_SAMPLE_COUNT", usageSampleCount);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive USAGE_SAMPLE_COUNT for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}


/**
 * Updates USAGE_MINIMUM alone, with no check against the stored maximum.
 */
public static boolean updateDriveUsageMinimum(DataObject storagetekDO, Long deviceId, String usageMinimum) { 
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "USAGE_MINIMUM", usageMinimum);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive USAGE_MINIMUM for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}


/**
 * Updates USAGE_MAXIMUM alone; it is the last of the single-column drive updates.
 */
public static boolean updateDriveUsageMaximum(DataObject storagetekDO, Long deviceId, String usageMaximum) {
	try {			
		java.util.Hashtable keyColumns = new java.util.Hashtable();
		keyColumns.put("DEVICE_ID", deviceId);
		SANDBUtil.updateCellValueBasedOnDeviceId(storagetekDO, keyColumns, "StorageTekLibraryTapeDrive", "USAGE_MAXIMUM", usageMaximum);			
	} 
	catch (Exception e) {
		out.warning("Exception while trying to update StorageTekLibraryTapeDrive USAGE_MAXIMUM for DEVICE_ID: " + deviceId);
		return false;			
	}
	return true;
}


}
