/*
 * Maps the SNMP data of a tape library, presented here as an IBM TS3200, into values for alarms,
 * display and storage. Each OID array is indexed first by one of two alternative OID subtrees, and
 * index 0 or 1 picks the same attribute in either subtree. The int-to-severity and int-to-label
 * switches turn polled numeric codes into SAN severities or readable strings. The row builders add
 * new rows to a caller-supplied DataObject. The two update methods reuse the label switches and
 * pass the resulting text to SANDBUtil, keyed by DEVICE_ID.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

/**
 * This util class is used for devices of type IBM TS3200 tape library. It
 * contains the oids numbers needed to poll for device specific information and
 * also helper methods.
 */

public class IBMTS3200Util {

    private static SANLogger out = new SANLogger(IBMTS3200Util.class.getName());
    /**
     * Each array below holds one entry or row per OID subtree, so the first index has to be used
     * the same way across all of them; scalar OIDs end in .0.
     */
    public static final String DEVICE_NAME[] = {".1.3.6.1.4.1.2.6.211.1.1.0", ".1.3.6.1.4.1.2.6.210.1.1.0"};
    
    //Table Specific
    public static final String IBM_GLOBAL_STATUS_OID[] = {".1.3.6.1.4.1.2.6.211.2.1.0", ".1.3.6.1.4.1.2.6.210.2.1.0"};
    /**
     * Unlike the scalar OIDs above, these have no .0 instance suffix. The same OIDs appear as
     * element 1 of each LIBRARY_STATE_ATTRIBUTES row.
     */
    public static final String IBM_FAULTSEVERITY_OID[] = {".1.3.6.1.4.1.2.6.211.3.1.1.23", ".1.3.6.1.4.1.2.6.210.3.1.1.23"};
    /**
     * Element 0 of each row is the same OID as IBM_GLOBAL_STATUS_OID at that index and as element
     * 0 of LIBRARY_BASIC_ATTRIBUTES.
     */
    public static final String LIBRARY_GLOBAL_STATUS_OIDS[][] = {{".1.3.6.1.4.1.2.6.211.2.1.0", ".1.3.6.1.4.1.2.6.211.2.2.0"},
    {".1.3.6.1.4.1.2.6.210.2.1.0", ".1.3.6.1.4.1.2.6.210.2.2.0"}};

    /**
     * Its rows have different lengths, so an inner index has to be checked against the row chosen
     * by the outer index.
     */
    public static final String IBM_LIBRARYSTATUS_OID[][] = {{".1.3.6.1.4.1.2.6.211.2.1.0", ".1.3.6.1.4.1.2.6.211.3.1.1.20", ".1.3.6.1.4.1.2.6.211.3.1.1.21", ".1.3.6.1.4.1.2.6.211.3.1.1.22", ".1.3.6.1.4.1.2.6.211.3.1.1.23", ".1.3.6.1.4.1.2.6.211.3.1.1.24"},
    {".1.3.6.1.4.1.2.6.210.2.1.0", ".1.3.6.1.4.1.2.6.210.3.1.1.20", ".1.3.6.1.4.1.2.6.210.3.1.1.21"}};

    //libOID For Basic Stats:[Global Status,Serial Number,DeviceName]
    public static final String LIBRARY_BASIC_ATTRIBUTES[][] = {{".1.3.6.1.4.1.2.6.211.2.1.0", ".1.3.6.1.4.1.2.6.211.1.4.0", ".1.3.6.1.4.1.2.6.211.1.2.0"},
    {".1.3.6.1.4.1.2.6.210.2.1.0", ".1.3.6.1.4.1.2.6.210.1.4.0", ".1.3.6.1.4.1.2.6.210.1.2.0"}};

    //Other attributes [DRIVE OPERATION ACTIVE,DRIVE OPERATION TYPE,DRIVE TARGET ELEMENT,IMPORT EXPORT SLOT ACTIVE,IMPORT EXPORT OPERATION,
    //IMPORT EXPORT SOURCE ELEMENT,ROOM TEMP,EACH DRIVE CLEAN REQ,BATT1,BATT2,MEDIA DOOR STATUS,IMPORT EXPORT DOOR STATUS]
    public static final String LIBRARY_ATTRIBUTES[][] = {{".1.3.6.1.4.1.2.6.211.3.1.1.10", ".1.3.6.1.4.1.2.6.211.3.1.1.11", ".1.3.6.1.4.1.2.6.211.3.1.1.12", ".1.3.6.1.4.1.2.6.211.3.1.1.13", ".1.3.6.1.4.1.2.6.211.3.1.1.14", ".1.3.6.1.4.1.2.6.211.3.1.1.15", ".1.3.6.1.4.1.2.6.211.3.1.1.16", ".1.3.6.1.4.1.2.6.211.3.1.1.17", ".1.3.6.1.4.1.2.6.211.3.1.1.18", ".1.3.6.1.4.1.2.6.211.3.1.1.19", ".1.3.6.1.4.1.2.6.211.3.1.1.20", ".1.3.6.1.4.1.2.6.211.3.1.1.21"},
    {".1.3.6.1.4.1.2.6.210.3.1.1.10", ".1.3.6.1.4.1.2.6.210.3.1.1.11", ".1.3.6.1.4.1.2.6.210.3.1.1.12", ".1.3.6.1.4.1.2.6.210.3.1.1.13", ".1.3.6.1.4.1.2.6.210.3.1.1.14", ".1.3.6.1.4.1.2.6.210.3.1.1.15", ".1.3.6.1.4.1.2.6.210.3.1.1.16", ".1.3.6.1.4.1.2.6.210.3.1.1.17", ".1.3.6.1.4.1.2.6.210.3.1.1.18", ".1.3.6.1.4.1.2.6.210.3.1.1.19", ".1.3.6.1.4.1.2.6.210.3.1.1.20", ".1.3.6.1.4.1.2.6.210.3.1.1.21"}};

    /**
     * These columns pick up right after the last column in LIBRARY_ATTRIBUTES (.21) and run .22 to
     * .24.
     */
    public static final String LIBRARY_STATE_ATTRIBUTES[][]={{".1.3.6.1.4.1.2.6.211.3.1.1.22", ".1.3.6.1.4.1.2.6.211.3.1.1.23", ".1.3.6.1.4.1.2.6.211.3.1.1.24"},
    {".1.3.6.1.4.1.2.6.210.3.1.1.22", ".1.3.6.1.4.1.2.6.210.3.1.1.23", ".1.3.6.1.4.1.2.6.210.3.1.1.24"}};

    //Drive Attributes  [Device Name , Serial Number, DRIVE MOTION HOURS, DRIVE CLEAN, DRIVE LOADS,SOFT WRITE ERROR,HARD WRITE ERROR,
    //SOFT READ ERROR, HARD READ ERROR,DRIVE STATUS,DRIVE TAPE REMAINING,ERROR FLASH READY,DRIVE PFA REQ,
    //DRIVE CLEAN REQ,DRIVE TIMEOUT ERROR,DRIVE HARDWARE ERROR]
    public static final String DRIVE_ATTRIBUTES[][] = {{".1.3.6.1.4.1.2.6.211.3.2.1.1", ".1.3.6.1.4.1.2.6.211.3.2.1.4", ".1.3.6.1.4.1.2.6.211.3.2.1.7", ".1.3.6.1.4.1.2.6.211.3.2.1.8", ".1.3.6.1.4.1.2.6.211.3.2.1.9", ".1.3.6.1.4.1.2.6.211.3.2.1.10", ".1.3.6.1.4.1.2.6.211.3.2.1.11", ".1.3.6.1.4.1.2.6.211.3.2.1.12", ".1.3.6.1.4.1.2.6.211.3.2.1.13", ".1.3.6.1.4.1.2.6.211.3.2.1.14", ".1.3.6.1.4.1.2.6.211.3.2.1.15", ".1.3.6.1.4.1.2.6.211.3.2.1.16", ".1.3.6.1.4.1.2.6.211.3.2.1.17", ".1.3.6.1.4.1.2.6.211.3.2.1.18", ".1.3.6.1.4.1.2.6.211.3.2.1.2"},
    {".1.3.6.1.4.1.2.6.210.3.2.1.1", ".1.3.6.1.4.1.2.6.210.3.2.1.4", ".1.3.6.1.4.1.2.6.210.3.2.1.7", ".1.3.6.1.4.1.2.6.210.3.2.1.8", ".1.3.6.1.4.1.2.6.210.3.2.1.9", ".1.3.6.1.4.1.2.6.210.3.2.1.10", ".1.3.6.1.4.1.2.6.210.3.2.1.11", ".1.3.6.1.4.1.2.6.210.3.2.1.12", ".1.3.6.1.4.1.2.6.210.3.2.1.13", ".1.3.6.1.4.1.2.6.210.3.2.1.14", ".1.3.6.1.4.1.2.6.210.3.2.1.15", ".1.3.6.1.4.1.2.6.210.3.2.1.16", ".1.3.6.1.4.1.2.6.210.3.2.1.17", ".1.3.6.1.4.1.2.6.210.3.2.1.18", ".1.3.6.1.4.1.2.6.210.3.2.1.2"}};

    /***
     * Maps a tape library fault severity to a SAN alarm severity.
     */
    public static int getSANSeverity(int tlSeverity) throws Exception {

        // 5 is the result for any code outside 1 to 4, for example 0 or 9; mapped codes give 1→6,
        // 2→3, 3→2, 4→1.
        int severity = 5;
        switch (tlSeverity) {
            case 1:
                severity = 6;
                break;
            case 2:
                severity = 3;
                break;
            case 3:
                severity = 2;
                break;
            case 4:
                severity = 1;
                break;
        }
        return severity;
    }

    /***
     * Maps a tape library global status to a SAN alarm severity.
     */
    public static int getSeverityForLibraryGlobalStatus(int libraryStatus) throws Exception {

        // Set against the labels from getLibraryStatus: Other→6, Unknown→4, Ok→5, Non-Critical→3,
        // Critical→2, Non-Recoverable→1. Any other code, for example 0, ends in the default branch
        // and gives 5, the same as Ok.
        int severity = 5;
        switch (libraryStatus) {
            case 1:
                severity = 6;
                break;
            case 2:
                severity = 4;
                break;
            case 3:
                severity = 5;
                break;
            case 4:
                severity = 3;
                break;
            case 5:
                severity = 2;
                break;
            case 6:
                severity = 1;
                break;
            default:
                severity = 5;
                break;

        }
        return severity;
    }

    /**
     * Turns a global status code 1 to 6 into its label. getSeverityForLibraryGlobalStatus uses the
     * same code numbering, and updateLibraryStatus stores this label.
     */
    public static String getLibraryStatus(int libraryStatus) throws Exception {

        // Any code outside 1 to 6 gives "Not Available", for example 0 or 7.
        String response = "Not Available";
        switch (libraryStatus) {
            case 1:
                response = "Other";
                break;
            case 2:
                response = "Unknown";
                break;
            case 3:
                response = "Ok";
                break;
            case 4:
                response = "Non-Critical";
                break;
            case 5:
                response = "Critical";
                break;
            case 6:
                response = "Non-Recoverable";
                break;
        }
        return response;
    }

    /**
     * Turns a door status code into a label; updateLibraryDoorStatus stores the label in
     * DOOR_STATE. Codes other than 1 to 4 give "Not Available".
     */
    public static String getDoorState(int doorStatus) throws Exception {

        String response = "Not Available";
        switch (doorStatus) {
            case 1:
                response = "Unknown";
                break;
            case 2:
                response = "Open";
                break;
            case 3:
                response = "Closed";
                break;
            case 4:
                response = "Locked";
                break;
        }
        return response;
    }
     /**
      * Uses the same code-to-label table as getDoorState, so 3 yields "Closed" and 5 yields "Not
      * Available".
      */
     public static String getImportExportState(int importExportState) throws Exception {

       String response = "Not Available";
        switch(importExportState){
        case 1:
            response = "Unknown";
            break;
        case 2:
            response = "Open";
            break;
        case 3:
            response = "Closed";
            break;
        case 4:
            response = "Locked";
            break;
        }
        return response;
    }

    /**
     * Builds one IBMTS3200TapeLibrary row keyed by DEVICE_ID and appends it to libraryObject. The
     * string arguments are stored as given, with no parsing or checks. Nothing else is done with
     * libraryObject here.
     */
    public static void addIBMTS3200TapeLibraryRow(DataObject libraryObject, 
                                                        long libraryDeviceId, 
                                                        String importExportCount, 
                                                        String numberOfTransportElement, 
                                                        String libraryMoves, 
                                                        String slotFetchRetries, 
                                                        String slotStowRetries, 
                                                        String driveFetchRetries, 
                                                        String driveStowRetries, 
                                                        String doorState, 
                                                        String importExportState) throws Exception {

        Row row = new Row("IBMTS3200TapeLibrary");
        row.set("DEVICE_ID", libraryDeviceId);
        row.set("IMPORT_EXPORT_COUNT", importExportCount);
        row.set("NUM_TRANSPORT_ELEMENTS", numberOfTransportElement);
        row.set("LIBRARY_MOVES", libraryMoves);
        row.set("SLOT_FETCH_RETRIES", slotFetchRetries);
        row.set("SLOT_STOW_RETRIES", slotStowRetries);
        row.set("DRIVE_FETCH_RETRIES", driveFetchRetries);
        row.set("DRIVE_STOW_RETRIES", driveStowRetries);
        row.set("DOOR_STATE", doorState);
        row.set("IMPORT_EXPORT_STATE", importExportState);
        libraryObject.addRow(row);
    } //addRow to Table end

    /**
     * Builds one IBMTS3200LibraryTapeDrive row for a single drive. DEVICE_ID holds libraryDriveId,
     * the id of the drive and not of the library. The counters are stored as the strings passed
     * in.
     */
    public static void addIBMTS3200LibraryTapeDriveRow(DataObject libraryObject, 
                                                       long libraryDriveId, 
                                                       String driveMotionHours, 
                                                       String driveClean, 
                                                       String driveLoads, 
                                                       String softWriteError, 
                                                       String hardWriteError, 
                                                       String softReadError, 
                                                       String hardReadError) throws Exception {

        Row row = new Row("IBMTS3200LibraryTapeDrive");
        row.set("DEVICE_ID", libraryDriveId);
        row.set("DRIVE_MOTION_HOURS", driveMotionHours);
        row.set("DRIVE_CLEAN", driveClean);
        row.set("DRIVE_LOADS", driveLoads);
        row.set("SOFT_WRITE_ERROR", softWriteError);
        row.set("HARD_WRITE_ERROR", hardWriteError);
        row.set("SOFT_READ_ERROR", softReadError);
        row.set("HARD_READ_ERROR", hardReadError);
        libraryObject.addRow(row);
    } //addRow to Table end

    /**
     * Returns true once the LIBRARY_STATE update call returns. Returns false if the label lookup
     * or the update throws; the exception is logged, not rethrown. For example, status 5 writes
     * "Critical" and status 0 writes "Not Available".
     */
    public static boolean updateLibraryStatus(DataObject ibmtsDO, long libraryDeviceId, int libraryStatus) throws Exception {

        try {
            String strLibraryStatus = IBMTS3200Util.getLibraryStatus(libraryStatus);
            // The single-entry key map tells the update which row to change: the one whose
            // DEVICE_ID equals libraryDeviceId.
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", libraryDeviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmtsDO, keyColumn, "TapeLibrary ", "LIBRARY_STATE", strLibraryStatus);
        } catch (Exception exception) {
            // Because this catch covers the whole body, the declared throws clause is never used
            // by this method's own code.
            out.warning("Exception while trying to update  LIBRARY_STATE for Tape Library:" + libraryDeviceId);
            out.throwing(exception);
            return false;
        }
        return true;
    } ///updateLibraryStatus end

    /**
     * Same flow as updateLibraryStatus, but stores the getDoorState label in DOOR_STATE: code 2
     * writes "Open" and 4 writes "Locked". Returns false after logging any exception.
     */
    public static boolean updateLibraryDoorStatus(DataObject ibmtsDO, long libraryDeviceId, int libraryDoorStatus) throws Exception {

        try {
            String strDoorStatus = IBMTS3200Util.getDoorState(libraryDoorStatus);
            Hashtable keyColumn = new Hashtable();
            keyColumn.put("DEVICE_ID", libraryDeviceId);
            SANDBUtil.updateCellValueBasedOnDeviceId(ibmtsDO, keyColumn, "IBMTS3200TapeLibrary ", "DOOR_STATE", strDoorStatus);
        } catch (Exception exception) {
            out.warning("Exception while trying to update  DOOR_STATE for Tape Library:" + libraryDeviceId);
            out.throwing(exception);
            return false;
        }
        return true;

    } ///updateLibraryDoorStatus end

    /**
     * Turns a drive state code, given as a decimal string, into a label by exact string match. ds
     * must not be null, because ds.equals would throw NullPointerException. Forms such as " 1" or
     * "01" do not match and give "Not Available".
     */
    public static String driveStateReadable(String ds) {
        String dsr = "Not Available";
        if (ds.equals("0")) {
            dsr = "Completely Loaded";
        } else if (ds.equals("1")) {
            dsr = "Completely Unloaded";
        } else if (ds.equals("2")) {
            dsr = "Loaded but unthreaded";
        } else if (ds.equals("3")) {
            dsr = "Cartridge Present";
        } else if (ds.equals("4")) {
            dsr = "Write Protected";
        } else if (ds.equals("5")) {
            dsr = "Cleaning requested";
        } else if (ds.equals("6")) {
            dsr = "Specific Unload Activity";
        } else if (ds.equals("7")) {
            dsr = "Any Drive Activity";
        }
        return dsr;
    }
}
