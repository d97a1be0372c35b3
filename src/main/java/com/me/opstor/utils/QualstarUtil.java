/*
 * Turns numeric codes read from a tape library into display strings, and builds or updates rows in
 * the library's persistence tables. The array-backed decoders check the index with isOutsideRange,
 * so an out-of-range code falls back to a fixed string instead of throwing. The other decoders are
 * two-way branches on one value. The add methods each create a Row for one table, set its columns
 * from the arguments and add it to the given DataObject. The update methods change cells through
 * SANDBUtil, keyed on DEVICE_ID and sometimes a second column, and report failure as false rather
 * than throwing.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Properties;

public class QualstarUtil 
{

    static SANLogger out = new SANLogger(QualstarUtil.class.getName());
    
    /**
     * The two type strings getLibraryModel accepts, matched ignoring case.
     */
    public static final String[] MODEL = {"RLS","TLS"};

    /**
     * type must be non-null, since equalsIgnoreCase is called on it. A model of 0 to 5 with type
     * rls, or 0 to 56 with type tls, indexes the matching array, so (3, "RLS") gives 6227. Any
     * other type or model, including negatives, gives none, the same text index 0 holds.
     */
    public static String getLibraryModel(int model, String type) {
	String[] rls_model = {"none","4221","4445","6227","8236","4470"};
	String[] tls_model = {"none","1210","1220","1420","1440","2218","2218A","2236","2436","2472","24144",
		"4210","4210A","4212","4212i","4220","4222","4222i","4420","4440","4480","4660","46120",
		"412180","412360","6110","6210","6220","6430","6460","QLS-SDX-220","QLS-SDX-420",
		"QLS-SDX-440","QLS-SDX-480","QLS-SDX-660","QLS-SDX-6120","QLS-4G-236","QLS-4G-436","QLS-4G-472",
		"QLS-4G-4144","8111","8211","8222","8433","8466","88132","88264","68120","68240","412300",
		"412600","46180l","46180r","5433","5466","58132","58264"};
	// The bounds equal each array's last index (6 and 57 entries), so these checks are what keep
	// the array access in range.
	if(type.equalsIgnoreCase("rls") && !isOutsideRange(0, 5, model))
		return rls_model[model];
	else if(type.equalsIgnoreCase("tls") && !isOutsideRange(0, 56, model))
		return tls_model[model];
	else 
		return "none";
    }

    /**
     * Only 1 counts as active; 0, 2 or any other value reads as No active Event.
     */
    public static String getLibraryEventsState(int eventState) {
	if(eventState == 1)
	    return "ActiveEvent";
	else
	    return "No active Event";
    }
    
    /**
     * Only 0 is Off; any nonzero value, negatives included, is On.
     */
    public static String getTrapsEnabled(int trapEnabled) {
	if(trapEnabled == 0)
	    return "Off";
	else 
	    return "On";
    }

    /**
     * Zero means absent; every nonzero value counts as present.
     */
    public static String getIsPresent(int present) {
	if(present == 0)
	    return "Not Present";
	else
	    return "Present";
    }

    /**
     * Zero is Invalid and every other value Valid.
     */
    public static String getFCValid(int fcValid) {
	if(fcValid == 0)
	    return "Invalid";
	else
	    return "Valid";
    }

    /**
     * Index 0 and any value outside 0 to 3 both give none, so 2 gives B and 7 gives none.
     */
    public static String getFCType(int fcType) {
	String[] type = {"none","A","B","C"};
	if(isOutsideRange( 0, 3, fcType))
	    return "none";
	else 
	    return type[fcType];
    }

    /**
     * Here 0 means Connected and any other value Disconnected.
     */
    public static String getConnectionStatus(int value) {
	if(value == 0)
	    return "Connected";
	else
	    return "Disconnected";
    }

    /**
     * Zero is Not Synchronized, any nonzero value Synchronized.
     */
    public static String getSynchronousStatus(int value) {
	if(value == 0)
	    return "Not Synchronized";
	else
	    return "Synchronized";
    }

    /**
     * Out-of-range values fall back to On, the same text as code 3, so the two cannot be told
     * apart from the result.
     */
    public static String getScsiEnabled(int enabled) {
	String[] scsi_enabled = {"Busy","Info-only","Off","On"};
	if(isOutsideRange( 0, 3, enabled))
	    return "On";
	else 
	    return scsi_enabled[enabled];
    }

    /**
     * Values 0 to 8 give LUN-0 to LUN-8; anything else, such as 9 or -1, gives LUN-ANY.
     */
    public static String getScsiLun(int lun) {
	String[] scsi_lun = {"LUN-0","LUN-1","LUN-2","LUN-3","LUN-4","LUN-5","LUN-6","LUN-7","LUN-8"};
	if(isOutsideRange( 0, 8, lun))
	    return "LUN-ANY";
	else 
	    return scsi_lun[lun];
    }

    /**
     * Out-of-range values fall back to Ignore, the same text as code 1.
     */
    public static String getScsiParity(int parity) {
	String[] scsi_parity = {"Abort","Ignore","Message"}; 
	if(isOutsideRange( 0, 2, parity))
	    return "Ignore";
	else 
	    return scsi_parity[parity];
    }
    
    /**
     * Only 1 is HVD; every other code, including 0, is LVD-SE.
     */
    public static String getScsiInterface(int scsiInterface) {
	if(scsiInterface == 1)
	    return "HVD";
	else 
	    return "LVD-SE";
    }

    /**
     * Both bounds are inclusive: (0, 3, 3) is false, while (0, 3, 4) and (0, 3, -1) are true.
     */
    public static boolean isOutsideRange(int min, int max, int value) {
	    boolean retstatus = true;
	    if(value >= min && value <= max)
		retstatus = false;
	return retstatus;
    }
    
    /**
     * Splits a minute count: 3000 gives 2 days (2880 minutes), and the remaining 120 gives 2 hours
     * 0 minutes. Negative input yields negative parts, since Java division truncates toward zero.
     */
    public static String getPowerOnTime(long time) {
    // time is in minutes
    String powerOn = "unknown";
    long days = time / 1440;
	long hours = (time % 1440)/60;
	long minutes = (time % 1440)%60;
	powerOn = days + " days "+ hours + " hours "+ minutes + " minutes"; 
    return powerOn;
    }
    
    
    /**
     * Only builds one QualstarTapeLibrary row keyed by DEVICE_ID and adds it to libraryObject;
     * exceptions from Row.set or addRow reach the caller.
     */
    public static void addQualstarTapeLibraryRow(DataObject libraryObject,
						 long libraryID,
						 String gateway,
						 String netmask,
						 String dhcp,
						 String mac,
						 String trapDestination,
						 String libEvents,
						 String trapEnabled,
						 String date,
						 String firmwareVersion,
						 String checksum) throws Exception{
	Row libraryRow = new Row("QualstarTapeLibrary");
	libraryRow.set("DEVICE_ID",libraryID);
	libraryRow.set("LIBRARY_GATEWAY",gateway);
	libraryRow.set("LIBRARY_NETMASK",netmask);
	libraryRow.set("LIBRARY_DHCP",dhcp);
	libraryRow.set("LIBRARY_MAC",mac);
	libraryRow.set("TRAP_DEST",trapDestination);
	libraryRow.set("CONTROL_TRAPS",trapEnabled);
	libraryRow.set("EVENT_STATE",libEvents);
	libraryRow.set("FW_VERSION",firmwareVersion);
	libraryRow.set("FW_DATE",date);
	libraryRow.set("FW_CHECKSUM",checksum);
	libraryObject.addRow(libraryRow);
    }
    
    /**
     * The DATASTATE stored here is part of the key updateQualstarTapeLibraryRow uses for these
     * counter cells, so a later update only matches when it passes the same dataState.
     */
    public static void addQualstarLibraryStatusRow(DataObject libraryObject,
						   long libraryID,
						   long powerOn,
						   long doorOpens,
						   long catridgeMoves,
						   long grips,
						   long picks,
						   long places,
						   String dataState) throws Exception{
	Row libraryRow = new Row("QualstarLibraryStatus");
	libraryRow.set("DEVICE_ID",libraryID);
	libraryRow.set("POWERON_MINUTES", new Long(powerOn));
	libraryRow.set("NO_OF_DOOROPEN",new Long(doorOpens));
	libraryRow.set("NO_OF_CATRIDGEMOVES", new Long(catridgeMoves));
	libraryRow.set("NO_OF_GRIPS", new Long(grips));
	libraryRow.set("NO_PLACED",new Long(places));
	libraryRow.set("NO_OF_PICKS",new Long(picks));
	libraryRow.set("DATASTATE",dataState);
	libraryObject.addRow(libraryRow);
    }

    /**
     * FC_POS is stored so that updateQualstarTapeLibraryFCInfoRow can key on DEVICE_ID plus
     * FC_POS; rows of one library need distinct fcPos values to be updated separately.
     */
    public static void addQualstarTapeLibraryFCInfoRow(DataObject libraryObject,
						   long libraryID,
						   String fcPresent,
						   String fcValid,
						   String fcType,
						   int current3VoltSupply,
						   int current5VoltSupply,
						   int current12VoltSupply,
						   int currentAirTemp,
						   int currentCpuTemp,
						   String fcPos) throws Exception{
	Row libraryFCRow = new Row("QualstarTapeLibraryFCInfo");
	libraryFCRow.set("DEVICE_ID", libraryID);
	libraryFCRow.set("FC_VALID", fcValid);
	libraryFCRow.set("FC_TYPE", fcType);
	libraryFCRow.set("CURRENTLEVEL_3VOLT", new Integer(current3VoltSupply));
	libraryFCRow.set("CURRENTLEVEL_5VOLT", new Integer(current5VoltSupply));
	libraryFCRow.set("CURRENTLEVEL_12VOLT", new Integer(current12VoltSupply));
	libraryFCRow.set("CURRENT_FC_AIRTEMP", new Integer(currentAirTemp));
	libraryFCRow.set("CURRENT_FC_CPUTEMP", new Integer(currentCpuTemp));
	libraryFCRow.set("FC_POS", fcPos);
	libraryObject.addRow(libraryFCRow);
    }

    /**
     * The string columns fit the outputs of the SCSI decoders above; only SCSI_ID is stored as a
     * number.
     */
    public static void addQualstarTapeLibraryScsiInfoRow(DataObject libraryObject,
						   long libraryID,
						   String scsiPresent,
						   String scsiDisconnect,
						   String scsiEnabled,
						   int scsiId, 
						   String scsiLun,
						   String scsiParity,
						   String scsiSynchronous,
						   String scsiInterface,
						   String scsiPos) throws Exception{
	Row libraryScsiRow = new Row("QualstarTapeLibraryScsiInfo");
	libraryScsiRow.set("DEVICE_ID", libraryID);
	libraryScsiRow.set("SCSI_PRESENT", scsiPresent);
	libraryScsiRow.set("SCSI_DISCONNECT", scsiDisconnect);
	libraryScsiRow.set("SCSI_ENABLED", scsiEnabled);
	libraryScsiRow.set("SCSI_ID",new Integer(scsiId));
	libraryScsiRow.set("SCSI_LUN", scsiLun);
	libraryScsiRow.set("SCSI_PARITY", scsiParity);
	libraryScsiRow.set("SCSI_SYNCHRONOUS", scsiSynchronous);
	libraryScsiRow.set("SCSI_INTERFACE", scsiInterface);
	libraryScsiRow.set("SCSI_POS", scsiPos);
	libraryObject.addRow(libraryScsiRow);
    }

    /**
     * One row per slot, told apart by DEVICE_ID and SLOT_INDEX; tapeSource is kept as a raw number
     * rather than decoded.
     */
    public static void addQualstarTapeLibrarySlotInfo(DataObject libraryObject,
						   long libraryID,
						   int slotIndex,
						   String barCodeLabel,
						   int tapeSource,
						   String phyInventory,
						   String scsiInventory) throws Exception{
	Row librarySlotRow = new Row("QualstarTapeLibrarySlotInfo");
	librarySlotRow.set("DEVICE_ID", libraryID);
	librarySlotRow.set("SLOT_INDEX", new Integer(slotIndex));
	librarySlotRow.set("BARCODE_LABEL", barCodeLabel);
	librarySlotRow.set("SLOTTAPE_SOURCE",new Integer(tapeSource));
	librarySlotRow.set("SLOT_PHY_INVENTORY",phyInventory);
	librarySlotRow.set("SLOT_SCSI_INVENTORY", scsiInventory);
	libraryObject.addRow(librarySlotRow);
    }


    /**
     * DEVICE_ID holds the drive's own id and LIBRARY_ID the owning library;
     * updateQualstarLibraryTapeDrive selects rows by DEVICE_ID, so it is driveID that it must be
     * given.
     */
    public static void addQualstarLibraryTapeDriveRow(DataObject libraryObject,
		    					long driveID,
						   long libraryID,
						   int driveIndex,
						   String firmwareVersion,
						   String seqModeStarted,
						   String currentlyCleaning,
						   String driveLoaded,
						   int inputSlots,
						   int outputSlots,
						   int inventoryNumber,
						   String driveEmptied,
						   String seqState,
						   int seqInputItem,
						   int seqOutputItem) throws Exception{
	Row driveRow = new Row("QualstarLibraryTapeDriveInfo");
	driveRow.set("DEVICE_ID",driveID);
	driveRow.set("LIBRARY_ID",libraryID);
	driveRow.set("DRIVE_INDEX", new Integer(driveIndex));
	driveRow.set("FIRMWARE_VERSION", firmwareVersion);
	driveRow.set("SEQUENTIAL_MODE", seqModeStarted);
	driveRow.set("DRIVE_CLEANING", currentlyCleaning);
	driveRow.set("DRIVE_LOADED", driveLoaded);
	driveRow.set("NO_OF_INPUTSLOTS", new Integer(inputSlots));
	driveRow.set("NO_OF_OUTPUTSLOTS", new Integer(outputSlots));
	driveRow.set("DRIVE_EMPTIED", driveEmptied);
	driveRow.set("SEQUENTIAL_STATE", seqState);
	driveRow.set("SEQUENTIAL_INPUT", new Integer(seqInputItem));
	driveRow.set("SEQUENTIAL_OUTPUT", new Integer(seqOutputItem));
	libraryObject.addRow(driveRow);
    }
    
    
    /**
     * Cells are updated one call at a time. An exception stops the remaining calls, does not undo
     * the earlier ones, is logged without its detail and becomes a false return.
     */
    public static boolean updateQualstarTapeLibraryRow(DataObject qualstarDO,
						    long libraryID,
						    long powerOn,
						    long doorOpen,
						    long cartridgeMoves,
						    long grips,
						    long picks,
						    long places,
						    String eventState,
						    String dataState) {
		boolean success = true;
		try {

		    Hashtable keyColumn = new Hashtable();
		    keyColumn.put("DEVICE_ID", libraryID);
			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarTapeLibrary", "EVENT_STATE", eventState);
		    // The library-table update above is keyed by DEVICE_ID alone. DATASTATE joins the key
		    // only now, so the status-table cells are matched by device and data state; moving
		    // this put earlier would also narrow the library-table match.
		    keyColumn.put("DATASTATE", dataState);
			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarLibraryStatus", "POWERON_MINUTES", new Long(powerOn));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarLibraryStatus", "NO_OF_DOOROPEN", new Long(doorOpen));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarLibraryStatus", "NO_OF_CATRIDGEMOVES", new Long(cartridgeMoves));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarLibraryStatus", "NO_OF_GRIPS", new Long(grips));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarLibraryStatus", "NO_OF_PICKS", new Long(picks));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarLibraryStatus", "NO_PLACED", new Long(places));

		} catch (Exception e) {
		    out.warning("Exception while updating Qualstar tape library row");
		    success = false;
		}
		return success;
    }

    /**
     * Keyed by DEVICE_ID and FC_POS, so only the row for that position changes; FC_VALID and
     * FC_TYPE keep their stored values.
     */
    public static boolean updateQualstarTapeLibraryFCInfoRow(DataObject qualstarDO,
						    long libraryID,
						    String fcPresent,
						    int current3VoltSupply,
						    int current5VoltSupply,
						    int current12VoltSupply,
						    int currentAirTemp,
						    int currentCpuTemp,
						    String fcPos) {
		boolean success = true;
		try {

		    Hashtable keyColumn = new Hashtable();
		    keyColumn.put("DEVICE_ID", libraryID);
		    keyColumn.put("FC_POS",fcPos);

 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarTapeLibraryFCInfo", "CURRENTLEVEL_3VOLT", new Integer(current3VoltSupply));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarTapeLibraryFCInfo", "CURRENTLEVEL_5VOLT", new Integer(current5VoltSupply));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarTapeLibraryFCInfo", "CURRENTLEVEL_12VOLT", new Integer(current12VoltSupply));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarTapeLibraryFCInfo", "CURRENT_FC_AIRTEMP", new Integer(currentAirTemp));
 			SANDBUtil.updateCellValueBasedOnDeviceId(  qualstarDO, keyColumn, "QualstarTapeLibraryFCInfo", "CURRENT_FC_CPUTEMP", new Integer(currentCpuTemp));

		} catch (Exception e) {
		    out.warning("Exception while updating Qualstar tape library Fc info");
		    success = false;
		}
		return success;
    }

    /**
     * Unlike the other updates, all five columns go in one updateRowBasedOnDeviceId call with a
     * Properties map. A null argument makes setProperty throw NullPointerException, because
     * Properties is a Hashtable; that is caught and returned as false before any update is made.
     */
    public static boolean updateQualstarLibraryTapeDrive(DataObject qualstarDO,
						  long deviceID,
						  String seqModeStarted,
						  String currentlyCleaning,
						  String driveLoaded,
						  String driveEmptied,
						  String seqState) {
	boolean success = true;
	try {
	    Hashtable keyColumn = new Hashtable();
	    keyColumn.put("DEVICE_ID", deviceID);
	    Properties props = new Properties();
	    props.setProperty("SEQUENTIAL_MODE", seqModeStarted);
	    props.setProperty("DRIVE_CLEANING", currentlyCleaning);
	    props.setProperty("DRIVE_LOADED", driveLoaded);
	    props.setProperty("DRIVE_EMPTIED", driveEmptied);
	    props.setProperty("SEQUENTIAL_STATE", seqState);
	    SANDBUtil.updateRowBasedOnDeviceId(qualstarDO, keyColumn, "QualstarLibraryTapeDriveInfo", props);
	}  catch (Exception e) {
	    out.warning("Exception while updating Qualstar library tape drive");
	    success = false;
	}
	return success;
    }
}
