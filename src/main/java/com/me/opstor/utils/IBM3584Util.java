/*
 * Turns the numeric and text codes reported by an IBM 3584 tape library into display labels and
 * severity numbers, and copies collected values into persistence rows. The code-to-label helpers
 * check a code against their table's bounds and return a label, or "Unknown" or another fixed
 * default when the code is out of range. The add* helpers build one Row per call for a named table
 * and append it to the caller's DataObject. The update* helpers key a change by DEVICE_ID, plus an
 * index where one is given, and pass it to SANDBUtil, turning any exception into a false result.
 * Two query helpers read through RelationalAPI to resolve an FC port's device id and a tape
 * drive's names, and updateFcPortStatus depends on the first of them.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Properties;

public class IBM3584Util {

	/**
	 * Plain holder for one storage media location; addIBMStorageMediaLocRow copies each field into
	 * its column, so a field never assigned is passed on as 0 for ints or null for strings.
	 */
	public static class StorageMediaLoc {
    	/**
    	 * Becomes STORAGEMEDIA_INDEX, which together with DEVICE_ID is the key
    	 * updateStorageMediaLocAttributes matches.
    	 */
    	public int storageMediaLocIndex;
    	public String storageMediaLocTag;
    	/**
    	 * Stored as text in LOCATION_TYPE; getStorageMediaLocationType turns a numeric code into a
    	 * label of this kind.
    	 */
    	public String storageMediaLocType;
    	public String storageMediaLocCoordinates;
    	public String storageMediaTypeSupp;
    	public int storageMediaCapacity;
    	/**
    	 * Written to the CHANGERDEV_INDEX column of the location row.
    	 */
    	public int storageMediaChangerDevIndex;
    	/**
    	 * This and the PHY_MEDIA_* fields below, except the description, label and tag, are the
    	 * columns updateStorageMediaLocAttributes rewrites later.
    	 */
    	public String storageMediaLocPhyMediaPresent;
    	public String storageMediaPhyMediaRemovable;
    	public String storageMediaPhyMediaReplaceable;
    	public String storageMediaPhyMediaHotSwappable;
    	public String storageMediaPhyMediaCapacity;
    	public String storageMediaPhyMediaType;
    	public String storageMediaPhyMediaDesc;
    	public String storageMediaPhyMediaCleaner;
    	public String storageMediaPhyMediaDualSided;
    	public String storageMediaPhyLabel;
    	public String storageMediaPhyMediaTag;
	}

	/**
	 * Starts as null; every method in this class is static, so this field is reachable only
	 * through an instance.
	 */
	public StorageMediaLoc storageMediaObj = null;

	/**
	 * Static logger used by every method that parses trap text or touches the database; failures
	 * there are logged as warnings instead of being rethrown.
	 */
	static SANLogger out = new SANLogger("com.me.opstor.utils.IBM3584Util");

	/**
	 * Converts the raw initialization date into "date Month year" form.
	 * @param unformattedDate
	 * @return formattedInstalledDate
	 */
	public static String getInstalledDate(String unformattedDate) {
		// Null or empty input returns "Unknown" before any substring call, so only non-empty
		// values reach the parsing below.
		if (unformattedDate == null || unformattedDate.equals("")) {
			return "Unknown";
		}
		// Expects the first eight characters as yyyyMMdd: "20120315" gives year "2012", month 3
		// read as index 2, which is "March", and day "15", returned as "15 March 2012". Shorter
		// input throws from substring, a non-numeric month throws from parseInt, and a month
		// outside 01-12 fails the array index.
		String[] monthString = {"January","Febraury","March","April","May","June","July","August","September","October","November","December"};
		//year
		String year =  unformattedDate.substring(0,4);
		//month
		int month = Integer.parseInt(unformattedDate.substring(4,6));
		//day
		String date = unformattedDate.substring(6,8);
		//final date
		return date+" "+ monthString[month-1] +" "+year;
	}

	//Maps an operational status text to an alarm severity
	public static int getSeverityFromOperStatus(String status) {
		// 5 is returned when no keyword below matches, e.g. for "OK" or "Starting".
		int severity=5; //default severity
		// Lower-casing lets the keyword checks match any capitalization, such as the labels from
		// the oper-status helpers; a null status throws here.
		String operStatus=status.toLowerCase();
		// Checked first because "non-recoverable error" also contains "error"; in the other order
		// it would fall into the 4 branch. "Lost Communication" and "Non-Recoverable Error" both
		// give 1.
		if(operStatus.indexOf("lost communication")!=-1 || operStatus.indexOf("non-recoverable error")!=-1)
		{
			severity=1;
		}
		else if(operStatus.indexOf("stressed")!=-1 || operStatus.indexOf("degraded")!=-1 || operStatus.indexOf("failure")!=-1 || operStatus.indexOf("error")!=-1)
		{
			// Substring tests also catch compound labels: "Predictive Failure" matches "failure"
			// and "Supporting Entity In Error" matches "error", both giving 4.
			severity=4;
		}
		else if(operStatus.indexOf("dormant")!=-1 || operStatus.indexOf("aborted")!=-1 || operStatus.indexOf("no contact")!=-1 || operStatus.indexOf("quiesced")!=-1)
		{
			// Reached only when none of the earlier keywords occur; "No Contact", "Dormant",
			// "Aborted" and "Quiesced" give 3.
			severity=3;
		}
		return severity;
	}

	/*
	 * Lock status of the physical packaging container
	 */
	public static String getIsLockPresent(int lockPresent) {
		// Only 1 and 2 have a meaning; 0, 3 or any other value yields "Unknown". The result is
		// capitalized "True"/"False", unlike the lowercase strings of
		// getChangerDeviceMediaFlipSupport and the physical-media helpers.
		switch(lockPresent) {
		case 1:
			return "True";
		case 2:
			return "False";
		default:
			return "Unknown";
		}

	}
	/*
	 * Security breach tampering of the physical package
	 */
	public static String getSecurityBreach(int securityBreach) {
		// Code 1 has no case and, like anything outside 2 to 5, falls to "Unknown".
		switch(securityBreach) {
		case 2:
			return "Other";
		case 3:
			return "No Breach";
		case 4:
			return "Breach Attempted";
		case 5:
			return "Breach Successful";
		default:
			return "Unknown";
		}

	}
	/*
	 * Lock status of the physical packaging container
	 */
	public static String getChassisIsLocked(int chassisIsLocked) {
		// Same 1/2 mapping and capitalization as getIsLockPresent.
		switch(chassisIsLocked) {
		case 1:
			return "True";
		case 2:
			return "False";
		default:
			return "Unknown";
		}

	}	

	/*
	 * ObjectType of the controlled device
	 */
	public static String getMediaAccessDeviceObjectType(int objectType) {
		// Codes 1 to 5 are named; 0, negatives and 6 or above return "Unknown".
		switch(objectType) {
		case 1:
			return "Worm Drive";
		case 2:
			return "Magneto Optical Drive";
		case 3:
			return "Tape Drive";
		case 4:
			return "DVD Drive";
		case 5:
			return "CDROM Drive";

		default:
			return "Unknown";
		}

	}
	/*
	 * The primary availability and status of the device
	 */
	public static String getMediaAccessDeviceAvailability(int deviceAvailability) {
		// 21 labels indexed by code minus one, matching the bound checked below; 3 gives "Running
		// Full Power", 8 gives "Offline", and 0 or 22 gives "Unknown". Entry 1 is lowercase
		// "other".
		String [] devAvailability= {"other","Unknown","Running Full Power","Warning","In Test","Not Applicable","Power OFF","Offline","Off Duty","Degraded","Not Installed","Install Error","Power Save Unknown","Power Save Low Power Mode","Power Save StandBy","Power Cycle","Power Save Warning","Paused","Not Ready","Not Configured","Quiesced"};     
		if(deviceAvailability>=1 && deviceAvailability<=21)
				return devAvailability[deviceAvailability-1];
		    else
				return "Unknown";
	}
	/*
	 * Boolean value that indicates whether the media access device needs cleaning
	 */
	public static String getMediaAccessNeedsCleaning(int needsCleaning) {
		// 1 gives "True", 2 gives "False", and anything else gives "Unknown".
		switch(needsCleaning) {
		case 1:
			return "True";
		case 2:
			return "False";
		default:
			return "Unknown";
		}

	}
	/*
	 * Operational status of the media access device
	 */
	public static String getMediaAccessDevOperStatus(int mediaAccessDevOperStatus) {
		// 18 labels indexed by code minus one; 2 gives "OK" and 7 gives "Non-Recoverable Error".
		// Entry 16 reads "Supporting Entity Error" here but "Supporting Entity In Error" in the
		// other status tables, and both still contain "error" for getSeverityFromOperStatus.
		String [] mediaAccessDevPossibleStatus={"Other","OK","Degraded","Stressed","Predictive Failure","Error","Non-Recoverable Error","Starting","Stopping","Stopped","In Service","No Contact","Lost Communication","Aborted","Dormant","Supporting Entity Error","Completed","Power Mode"};
		if(mediaAccessDevOperStatus>=1 && mediaAccessDevOperStatus<=18)
			return mediaAccessDevPossibleStatus[mediaAccessDevOperStatus-1];
		else
			return "Unknown";
	}
	/*
	 * Boolean value that indicates whether the device supports flipping of the disc	
	 */
	public static String getChangerDeviceMediaFlipSupport(int mediaFlipSupport) {
		// Only 1 counts as supported; 2, 0 and every other value give "false", never "Unknown",
		// unlike the three-way helpers.
		if(mediaFlipSupport == 1)
		{
			return "true";
		}
		return "false";
	}
	/*
	 * The primary availability and status of the device
	 */
	public static String getChangerDeviceAvailability(int changerDevAvailability) {
		// Same 21-code layout as getMediaAccessDeviceAvailability, but entries 8 and 9 are spelled
		// "OFFLINE" and "OFF Duty", so equal codes from the two helpers can give strings that
		// differ in case.
		String [] deviceAvailability= {"other","Unknown","Running Full Power","Warning","In Test","Not Applicable","Power OFF","OFFLINE","OFF Duty","Degraded","Not Installed","Install Error","Power Save Unknown","Power Save Low Power Mode","Power Save StandBy","Power Cycle","Power Save Warning","Paused","Not Ready","Not Configured","Quiesced"};
		if(changerDevAvailability >= 1 && changerDevAvailability <=21)
			return deviceAvailability[changerDevAvailability-1];
		else
			return "Unknown";
	}
	/*
	 * Operational status of the changer device
	 */
	public static String getChangerDeviceOperStatus(int changerDevOperStatus) {
		// Same 18 codes as the other operational status tables; 13 gives "Lost Communication" and
		// 19 gives "Unknown".
		String [] operationalStatus={"Other","OK","Degraded","Stressed","Predictive Failure","Error","Non-Recoverable Error","Starting","Stopping","Stopped","In Service","No Contact","Lost Communication","Aborted","Dormant","Supporting Entity In Error","Completed","Power Mode"};
		if(changerDevOperStatus>=1 && changerDevOperStatus <=18)
			return operationalStatus[changerDevOperStatus-1];
		else return "Unknown";

	}
	
	/*
	 * @Param scsiControllerOperStatus
	 * 
	 * @return String operational Status
	 */
	public static String getScsiControllerOperStatus(int scsiControllerOperStatus) {
		// Same labels as getChangerDeviceOperStatus; 1 gives "Other" and 11 gives "In Service".
		String [] operationalStatus={"Other","OK","Degraded","Stressed","Predictive Failure","Error","Non-Recoverable Error","Starting","Stopping","Stopped","In Service","No Contact","Lost Communication","Aborted","Dormant","Supporting Entity In Error","Completed","Power Mode"};
		if(scsiControllerOperStatus>=1 && scsiControllerOperStatus<=18)
			return operationalStatus[scsiControllerOperStatus-1];
		else return "Unknown";
	}
	/*
	 * @Param scsiControllerAvailability
	 * 
	 * @return String Availabilty Status
	 */
	public static String getScsiControllerAvailability(int scsiControllerAvailability) {
		// 21 availability labels with code 1 capitalized as "Other" and code 9 written as
		// "OFFDUTY"; 7 gives "Power OFF".
		String [] controllerAvailability={"Other","Unknown","Running Full Power","Warning","In Test","Not Applicable","Power OFF","OFFLINE","OFFDUTY","Degraded","Not Installed","Install Error","Power Save Unknown","Power Save Low Power Mode","Power Save StandBy","Power Cycle","Power Save Warning","Paused","Not Ready","Not Configured","Quiesced"};
		if(scsiControllerAvailability>=1 && scsiControllerAvailability<=21)
			return controllerAvailability[scsiControllerAvailability-1];
		else return "Unknown";
	}
	/*	 
	 * @Param storageMediaLocationType
	 * @return storageMediaLocationType name
	 */
	public static String getStorageMediaLocationType(int storageMediaLocType) {
		// Nine location kinds for codes 1-9; 2 gives "Slot", 6 gives "Limited Access Port", and 10
		// gives "Unknown".
		String [] locationType={"Other","Slot","Magazine","Media Access Device","InterLibrary Port","Limited Access Port","Door","Shelf","Vault"};
		if(storageMediaLocType >=1 && storageMediaLocType <=9)
			return locationType[storageMediaLocType-1];
		return "Unknown";

	}
	/*	 
	 * @Param storageMediaSupported
	 * @return storageMediaSupported name
	 */
	public static String getStorageMediaSupported(int storageMediaSupported) {
		// 66 media types for codes 1-66, matching the literal bound checked below; 2 gives "Tape",
		// 56 gives "LTO Ultrium", and 67 gives "Unknown". Adding an entry means raising that bound
		// as well, since it is not taken from the array length.
		String [] mediaSupported={"Other","Tape","QIC","AIT","DTF","DAT","Eight mm Tape","Nineteen mm Tape","DLT",
				"Half Inch MO","Cartridge Disk","JAZ Disk","Zip Disk","syQuest Disk","Winchester Disk","CDROM","CDROM XA",
				"cdI","cd Recoverable","Worm","Magneto-Optical","DVD","DVD RW Plus","DVD RAM",
				"DVD ROM","DVD Video","DivX","Floppy Diskette","Hard Disk","Memory Card","Hard Copy",
				"Clik Disk","CD RW","CD DA","CD Plus","DVD Recoverable","DVD RW","DVD Audio",
				"DVD5","DVD9","DVD10","DVD18","MO Rewriteable","MO Write Once","moLIMDOW",
				"Phase Change WO","Phase Change Rewriteable","Phase Change Dual Rewriteable","Ablative Write Once",
				"Near Field","MiniQIC","Travan","Eight mm Metal","Eight mm Advanced","NCTP","LTO Ultrium","LTO Accelis",
				"Tape 9 Track","Tape 18 Track","Tape 36 Track","Magstar 3590","Magstar MP","D2Tape","DST Small","DST Medium","DST Large"};
		if(storageMediaSupported>=1 && storageMediaSupported<=66)
			return mediaSupported[storageMediaSupported-1];
		return "Unknown";

	}

	/*
	 * @Param storageMediaPhyMediaPresent
	 * @return true / false
	 */
	public static String getPhysicalMediaPresent(int phyMediaPresent) {    	
		// 1 gives "true", 2 gives "false", and anything else gives "Unknown", in lowercase like
		// getPhysicalMediaBoolean.
		if(phyMediaPresent == 1)
			return "true";
		else if(phyMediaPresent == 2)
			return "false";
		else return "Unknown";
	}
	/*
	 * @Param storageMediaPhyMediaRemovable
	 * @return true /false
	 */
	public static String getPhysicalMediaBoolean(int phyMediaRemovable) {
		// The mapping does not depend on which physical-media attribute the code came from,
		// despite the parameter name; 0 or 3 gives "Unknown".
		switch(phyMediaRemovable) {
		case 1:
			return "true";
		case 2:
			return "false";
		default:
			return "Unknown";
		}
	}
	/*
	 * @Param storageMediaLimitedAccPortExtended
	 * @return boolean("true"/"false")
	 */
	public static String getLimitedAccPortExtended(int limitedAccPortExtended) {
		// Same three-way result as getPhysicalMediaPresent, written as two early returns.
		if(limitedAccPortExtended == 1)
			return "true";
		if(limitedAccPortExtended == 2)
			return "false";
		return "Unknown";
	}
	/*
	 * @Param fcPortOperStatus
	 * @return operational Status
	 */
	public static String getFCPortOperStatus(int fcPortOperStatus) {
		// Same 18-code operational status table; 5 gives "Predictive Failure".
		String [] operStatus={"Other","OK","Degraded","Stressed","Predictive Failure","Error","Non-Recoverable Error","Starting","Stopping","Stopped","In Service","No Contact","Lost Communication","Aborted","Dormant","Supporting Entity In Error","Completed","Power Mode"};
        if(fcPortOperStatus>=1 && fcPortOperStatus<=18) {
                return operStatus[fcPortOperStatus-1];
        }
        else 
        	return "Unknown";
	}
	/*
	 * @Param inputString
	 * @return WWN(World Wide Name) 
	 */

	public static String wwnStringFormatted(String inputWWN) {
		// Removes plain spaces first, so spaced and unspaced forms of the same name group
		// identically; a null argument throws here.
		inputWWN = inputWWN.replaceAll(" ", "");
		String outputWWN = "";
		// Walks two characters at a time and appends each pair with a space, so "50 05 07 63 AB
		// CD" and "50050763ABCD" both end as "50 05 07 63 ab cd". The stripped length must be
		// even, because for an odd length the last substring(i, i+2) reaches past the end and
		// throws.
		for(int i=0;i<inputWWN.length();i+=2) {
			int j=i+2;
			outputWWN+=inputWWN.substring(i, j)+" ";
		}
		// Trim drops the space appended after the last pair; lower-casing is applied once to the
		// whole result.
		outputWWN=outputWWN.toLowerCase().trim();
		return outputWWN;
	}
	
	
	/*
	 * @Param compSystemOperStatus
	 * @return operation Status
	 */
	public static String getComputerSystemOperStatus(int compSystemOperStatus) {
		// Same 18-code status table, used for the computer system's state.
		String [] operStatus={"Other","OK","Degraded","Stressed","Predictive Failure","Error","Non-Recoverable Error","Starting","Stopping","Stopped","In Service","No Contact","Lost Communication","Aborted","Dormant","Supporting Entity In Error","Completed","Power Mode"};
        if(compSystemOperStatus>=1 && compSystemOperStatus<=18) {
                return operStatus[compSystemOperStatus-1];
        }
        else 
        	return "Unknown";
	}
	
	
	/*
	 * @Param dedicatedInt
	 * @return dedicated strings
	 */
	public static String getComputerSystemIsDedicated(int dedicatedInt) {
		// Here code 1 is "Unknown" and 2 is "Other", unlike the status tables where 1 is "Other";
		// 3 gives "Dedicated-Storage" and 5 gives "Dedicated-Switch".
		String[] dedicatedArr = { "Unknown", "Other", "Dedicated-Storage",
				"Dedicated-Router", "Dedicated-Switch",
				"Dedicated-Layer3Switch", "Dedicated-CentrlaOfficeSwitch",
				"Dedicated-Hub", "Dedicated-AccessServer",
				"Dedicated-Firewall", "Dedicated-Print", "Dedicated-IO",
				"Dedicated-WebCaching", "Dedicated-Management",
				"Dedicated-BlockServer", "Dedicated-FileServer",
				"Dedicated-MobileUserDevice", "Dedicated-Repeater",
				"Dedicated-BridgeExtender", "Dedicated-Gateway" };
		
		if ((dedicatedInt >= 1) && (dedicatedInt <= 20)) {
			return dedicatedArr[(dedicatedInt - 1)];
		}
		// Codes outside 1-20, including 0, are reported as "Not Dedicated" rather than "Unknown".
		return "Not Dedicated";
	}
	
	
	/*
	 * Get SNMP Trap Severity Level.
	 */
	public static int getTrapSeverity(String severityStr) {
		// Stays -1 when parsing fails, which the switch sends to the default branch.
		int varSeverity = -1;
		// Result for any code without a case, including "1", "8" or text that cannot be parsed.
		int severity = -1;
		try {
			// Null or non-numeric text throws NumberFormatException, which is caught and logged,
			// so the method still returns a value.
			varSeverity = Integer.parseInt(severityStr);
		} catch (Exception e) {
			out.warning("Exception while parsing Trap Severity "+e.getMessage());
		}
		// Mapping: "2" to 6, "3" to 4, "4" to 3, "5" to 2, "6" and "7" to 1; the result falls as
		// the trap code rises.
		switch (varSeverity) {
		case 2:
			severity = 6;
			break;

		case 3:
			severity = 4;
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

		case 7:
			severity = 1;
			break;

		default:
			break;
		}
		return severity;
	}
	
	
	/*
	 * Get SNMP Trap Drive Alert Summary
	 */
	public static String getDriveAlertSummary(String value) {
		// -1 is outside the valid range, so a failed parse ends in "Unknown" below.
		int msgIndex = -1;

		try {
			// A null or non-numeric value is caught and logged, so no exception leaves the method.
			msgIndex = Integer.parseInt(value);
		} catch (Exception e) {
			out.warning("Exception while parsing Trap Message");
		}
		// 50 summaries indexed by code minus one; "1" gives "Read Warning", "20" gives "Clean
		// Now", and "38" gives "Predictive Failure".
		String[] alertSummary = { "Read Warning", "Write Warning",
				"Hard Error", "Media", "Read Failure", "Write Failure",
				"Media Life", "Not Data Grade", "Write Protect",
				"No Removal", "Cleaning Media", "Unsupported Format",
				"Recoverable Snapped Tape", "Unrecoverable Snapped Tape",
				"Memory Chip In Cartridge Failure", "Forced Eject",
				"Read Only Format", "Directory Corrupted On Load",
				"Nearing Media Life", "Clean Now", "Clean Periodic",
				"Expired Cleaning Media", "Invalid Cleaning Media",
				"Retention Requested", "Dual Port Interface Error",
				"Cooling Fan Error", "Power Supply Failure",
				"Power Consumption", "Drive Maintenance", "Hardware A",
				"Hardware B", "Interface", "Eject Media",
				"Download Failure", "Drive Humidity", "Drive Temperature",
				"Drive Voltage", "Predictive Failure",
				"Diagnostics Required", "Lost Statistics",
				"Media Directory Invalid At Load",
				"Media System Area Write Failure",
				"Media System Area Read Failure", "No Start Of Data",
				"Loading Failure", "Unrecoverable Unload Failure",
				"Automation Interface Failure", "Firmware Failure",
				"Worm Medium Integrity Check Failed",
				"Worm Medium Overwrite Attempted" };

		// Bounded by the array length, so entries can be appended without changing the check.
		if ((msgIndex >= 1) && (msgIndex <= alertSummary.length)) {
			return alertSummary[(msgIndex - 1)];
		}
		return "Unknown";
	}
	
	
	/*
	 * Get SNMP Trap Changer Alert Summary
	 */
	public static String getChangerAlertSummary(String value) {
		// As in getDriveAlertSummary, -1 marks a failed parse and ends in "Unknown".
		int msgIndex = -1;
		try {
			msgIndex = Integer.parseInt(value);
		} catch (Exception e) {
			out.warning("Exception while parsing trap message :: "+e.getMessage());
		}
		// 32 summaries indexed by code minus one; "16" gives "Library Door" and "32" gives
		// "Unreadable Barcode Labels".
		String[] alertSummary = { "Library Hardware A",
				"Library Hardware B", "Library Hardware C",
				"Library Hardware D", "Library Diagnostics Required",
				"Library Interface", "Failure Prediction",
				"Library Maintenance", "Library Humidity Limits",
				"Library Temperature Limits", "Library Voltage Limits",
				"Library Stray Media", "Library Pick Retry",
				"Library Place Retry", "Library Load Retry",
				"Library Door", "Library MailSlot", "Library Magazine",
				"Library Security", "Library Security Mode",
				"Library OFFLINE", "Library Drive OFFLINE",
				"Library Scan Retry", "Library Inventory",
				"Library Illegal Operation", "Dual Port Interface Error",
				"Cooling Fan Failure", "Power Supply",
				"Power Consumption", "Pass through Mechanism Failure",
				"Cartridge In Pass Through Mechanism",
				"Unreadable Barcode Labels" };

		// The upper bound is the literal 32, not alertSummary.length, so it must change along with
		// the array.
		if ((msgIndex >= 1) && (msgIndex <= 32)) {
			return alertSummary[(msgIndex - 1)];
		}
		return "Unknown";
	}
	
	
	/*
	 * Get SNMP Trap Severity Level. (Library Specific Mapping)
	 */
	public static int getIBMTrapSeverity(String value) {
		// Stays -1 when the value cannot be parsed and is then returned as it is.
		int intSeverity = -1;
		try {
			intSeverity = Integer.parseInt(value);
		} catch (Exception e) {
			out.warning("Exception while parsing library trap severity "+e.getMessage());
		}
		// Library codes 1, 2 and 3 map to 6, 4 and 1; any other parsed number passes through
		// unchanged, so "5" gives 5 and "abc" gives -1. Unlike getTrapSeverity, unmatched codes
		// are not turned into -1.
		switch (intSeverity) {
		case 1:
			return 6;
		case 2:
			return 4;
		case 3:
			return 1;
		}
		return intSeverity;
	}
	
	
	/*
	 * Create row on IBMTapeLibraryChassis datatable with the corresponding values
	 */
	public static void addLibraryChassisRow(DataObject dataObject, long deviceId,
			String manufacturer, String model, String sno,
			String chassisLockPresent, String chassisSecurityBreach,
			String chassisIsLocked, String chassisTag, String chassisElmtName)
			throws Exception {
		// Builds one new row per call and appends it with addRow; two calls with the same values
		// add two rows, since nothing here looks for an existing row with this DEVICE_ID.
		Row chassisRow = new Row("IBMTapeLibraryChassis");
		// Primitive arguments are boxed with valueOf before being set as column values, here and
		// in the other add helpers.
		chassisRow.set("DEVICE_ID", Long.valueOf(deviceId));
		chassisRow.set("MANUFACTURER", manufacturer);
		chassisRow.set("MODEL", model);
		chassisRow.set("SERIALNO", sno);
		chassisRow.set("LOCK_PRESENT", chassisLockPresent);
		chassisRow.set("SECURITY_BREACH", chassisSecurityBreach);
		chassisRow.set("IS_LOCKED", chassisIsLocked);
		chassisRow.set("CHASSIS_TAG", chassisTag);
		chassisRow.set("CHASSIS_ELMT_NAME", chassisElmtName);
		dataObject.addRow(chassisRow);
	}
	
	/*
	 * Create row on IBM3584MediaAccessDevice datatable with the corresponding values
	 */
	public static void addIBM3584LibraryTapeDriveRow(DataObject dataObject,
			long deviceId, String mediaAccessDevAvailability,
			String mediaAccessDevNeedsCleaning, String mediaAccessDevMountCount,
			String mediaAccessPowerOnHours,
			String mediaAccessTotalPowerOnHours, String mediaAccDevName,
			int mediaAccessSoftwareElementIndex, int mediaAccessStorageLocIndex)
			throws Exception {
		// One row per drive; updateMediaAccessDeviceTable later finds it by DEVICE_ID alone and
		// rewrites five of these columns.
		Row libraryDriveRow = new Row("IBM3584MediaAccessDevice");
		libraryDriveRow.set("DEVICE_ID", Long.valueOf(deviceId));
		libraryDriveRow.set("DEVICE_AVAILABILITY", mediaAccessDevAvailability);
		libraryDriveRow.set("NEEDS_CLEANING", mediaAccessDevNeedsCleaning);
		libraryDriveRow.set("MOUNT_COUNT", mediaAccessDevMountCount);
		libraryDriveRow.set("POWERON_HOURS", mediaAccessPowerOnHours);
		libraryDriveRow.set("TOTALPOWERON_HOURS", mediaAccessTotalPowerOnHours);
		libraryDriveRow.set("MEDIAACCESS_NAME", mediaAccDevName);
		libraryDriveRow.set("MEDIAACCESS_SOFTWAREELEMENTINDEX",
				Integer.valueOf(mediaAccessSoftwareElementIndex));
		libraryDriveRow.set("MEDIAACCESS_STORAGEMEDIALOCINDEX",
				Integer.valueOf(mediaAccessStorageLocIndex));
		dataObject.addRow(libraryDriveRow);
	}
	
	
	/*
	 * Create row on IBM3584ChangerDevice datatable with the corresponding values
	 */
	public static void addIBM3584ChangerDeviceTable(DataObject dataObject,
			long deviceId, int changerDevIndex, String changerDevID,
			String mediaFlipSupport, String changerDevName,
			String changerDevCaption, String changerDevDescription,
			String changerDevAvailability, String changerDevOperStatus,
			int changerDevStorageMediaLoc) throws Exception {
		// DEVICE_ID and CHANGERDEV_INDEX written here are the key updateChangerDeviceAttributes
		// uses, so the index must equal the one later passed there.
		Row changerDeviceRow = new Row("IBM3584ChangerDevice");
		changerDeviceRow.set("DEVICE_ID", Long.valueOf(deviceId));
		changerDeviceRow.set("CHANGERDEV_INDEX", Integer.valueOf(changerDevIndex));
		changerDeviceRow.set("CHANGERDEV_ID", changerDevID);
		changerDeviceRow.set("MEDIAFLIP_SUPPORT", mediaFlipSupport);
		changerDeviceRow.set("CHANGERDEV_NAME", changerDevName);
		changerDeviceRow.set("CHANGERDEV_CAPTION", changerDevCaption);
		changerDeviceRow.set("CHANGERDEV_DESCRIPTION", changerDevDescription);
		changerDeviceRow.set("CHANGERDEV_AVAILABILITY",
				changerDevAvailability);
		changerDeviceRow.set("CHANGERDEV_OPERSTATUS", changerDevOperStatus);
		changerDeviceRow.set("CHANGERDEV_STORAGEMEDIALOC",
				Integer.valueOf(changerDevStorageMediaLoc));
		dataObject.addRow(changerDeviceRow);
	}
	
	/*
	 * Create row on IBM3584ScsiController datatable with the corresponding values
	 */
	public static void addScsiControllerTable(DataObject dataObject,
			long deviceID,int scsiControllerIndex,String scsiControllerDeviceID,
			String scsiControllerElmtName,String scsiControllerOperStatus,
			String scsiControllerDescription,String scsiControllerAvailability,
			int scsiControllerChangerIndex,int scsiControllerMediaAccessIndex) throws Exception {
		// DEVICE_ID and CONTROLLER_INDEX form the key that updateScsiControllerAttributes matches
		// on.
		Row scsiControllerRow = new Row("IBM3584ScsiController");
		scsiControllerRow.set("DEVICE_ID", Long.valueOf(deviceID));
		scsiControllerRow.set("CONTROLLER_INDEX", Integer.valueOf(scsiControllerIndex));
		scsiControllerRow.set("CONTROLLER_DEVICEID", scsiControllerDeviceID);
		scsiControllerRow.set("CONTROLLER_ELMT_NAME", scsiControllerElmtName);
		scsiControllerRow.set("CONTROLLER_OPER_STATUS",scsiControllerOperStatus);
		scsiControllerRow.set("CONTROLLER_DESC",scsiControllerDescription);
		scsiControllerRow.set("CONTROLLER_AVAILABILITY", scsiControllerAvailability);
		scsiControllerRow.set("CONTROLLER_CHANGERDEV_INDEX", Integer.valueOf(scsiControllerChangerIndex));
		scsiControllerRow.set("CONTROLLER_MEDIAACCESS_INDEX", Integer.valueOf(scsiControllerMediaAccessIndex));
		dataObject.addRow(scsiControllerRow);
	}

	
	/*
	 * Create row on IBM3584StorageMediaLocation datatable with the corresponding values
	 */
	public static void addIBMStorageMediaLocRow(DataObject dataObject,
			long deviceID,StorageMediaLoc storageMediaLoc)throws Exception {
		// Every field of storageMediaLoc is read below, so a null object throws before the row is
		// added.
		Row storageMediaLocRow = new Row("IBM3584StorageMediaLocation");
		storageMediaLocRow.set("DEVICE_ID",Long.valueOf(deviceID));
		// STORAGEMEDIA_INDEX together with DEVICE_ID is the key used by
		// updateStorageMediaLocAttributes.
		storageMediaLocRow.set("STORAGEMEDIA_INDEX", Integer.valueOf(storageMediaLoc.storageMediaLocIndex));
		storageMediaLocRow.set("STORAGEMEDIA_TAG",storageMediaLoc.storageMediaLocTag);
		storageMediaLocRow.set("LOCATION_TYPE",storageMediaLoc.storageMediaLocType);
		storageMediaLocRow.set("LOCATION_COORDINATES",storageMediaLoc.storageMediaLocCoordinates);
		storageMediaLocRow.set("MEDIATYPES_SUPPORTED",storageMediaLoc.storageMediaTypeSupp);
		storageMediaLocRow.set("MEDIA_CAPACITY",Integer.valueOf(storageMediaLoc.storageMediaCapacity));
		storageMediaLocRow.set("CHANGERDEV_INDEX",Integer.valueOf(storageMediaLoc.storageMediaChangerDevIndex));
		storageMediaLocRow.set("PHY_MEDIA_PRESENT",storageMediaLoc.storageMediaLocPhyMediaPresent);
		storageMediaLocRow.set("PHY_MEDIA_REMOVABLE",storageMediaLoc.storageMediaPhyMediaRemovable);
		storageMediaLocRow.set("PHY_MEDIA_REPLACEABLE",storageMediaLoc.storageMediaPhyMediaReplaceable);
		storageMediaLocRow.set("PHY_MEDIA_HOTSWAPPABLE",storageMediaLoc.storageMediaPhyMediaHotSwappable);
		storageMediaLocRow.set("PHY_MEDIA_CAPACITY",storageMediaLoc.storageMediaPhyMediaCapacity);
		storageMediaLocRow.set("PHY_MEDIA_TYPE",storageMediaLoc.storageMediaPhyMediaType);
		storageMediaLocRow.set("PHY_MEDIA_DESC",storageMediaLoc.storageMediaPhyMediaDesc);
		storageMediaLocRow.set("PHY_MEDIA_CLEANER",storageMediaLoc.storageMediaPhyMediaCleaner);
		storageMediaLocRow.set("PHY_MEDIA_DUALSIDED",storageMediaLoc.storageMediaPhyMediaDualSided);
		storageMediaLocRow.set("PHY_MEDIA_LABEL",storageMediaLoc.storageMediaPhyLabel);
		storageMediaLocRow.set("PHY_MEDIA_TAG",storageMediaLoc.storageMediaPhyMediaTag);
		dataObject.addRow(storageMediaLocRow);

	}
	
	
	/*
	 * Create row on IBM3584LimitedAccessPort datatable with the corresponding values
	 */
	public static void addIBM3584LimitedAccessPort(DataObject dataObject,
			long deviceID,int limitedAccPortIndex,String limitedAccPortDeviceID,
			String limitedAccPortExtended,String limitedAccPortElmtName,
			String limitedAccPortCaption,String limitedAccPortDesc,
			int limitedAccPortStorageLoc)throws Exception {
		// Each call appends a new row; both int arguments are boxed into Integer column values.
		Row limitedAccPort = new Row("IBM3584LimitedAccessPort");
		limitedAccPort.set("DEVICE_ID", Long.valueOf(deviceID));
		limitedAccPort.set("LIMITED_ACCPORT_INDEX", Integer.valueOf(limitedAccPortIndex));
		limitedAccPort.set("PORT_DEVICEID", limitedAccPortDeviceID);
		limitedAccPort.set("PORT_EXTENDED", limitedAccPortExtended);
		limitedAccPort.set("PORT_ELMT_NAME", limitedAccPortElmtName);
		limitedAccPort.set("PORT_CAPTION", limitedAccPortCaption);
		limitedAccPort.set("PORT_DESC",limitedAccPortDesc);
		limitedAccPort.set("PORT_STORAGEMEDIA_LOCATION", Integer.valueOf(limitedAccPortStorageLoc));
		dataObject.addRow(limitedAccPort);
	}
	
	
	/*	
	 * Create row on IBM3584FCPort datatable with the corresponding values
	 */
	public static void addIBMFCPort(DataObject dataObject,
			long deviceID,int fcPortIndex,String fcPortDeviceID,
			String fcPortElmtName,String fcPortCaption,
			String fcPortDescription,String fcPortOperStatus,
			String fcPortNetworkAdd,int fcPortScsiControllerIndex,long libDevId)throws Exception {
		// LIBRARY_ID with FCPORT_INDEX is what getPortDeviceId searches to recover this row's
		// DEVICE_ID, so libDevId must be the same library id callers later pass to
		// updateFcPortStatus.
		Row fcPortRow = new Row("IBM3584FCPort");
		fcPortRow.set("DEVICE_ID", Long.valueOf(deviceID));
		fcPortRow.set("FCPORT_INDEX", Integer.valueOf(fcPortIndex));
		fcPortRow.set("FCPORT_DEVICEID", fcPortDeviceID);
		fcPortRow.set("FCPORT_ELMTNAME", fcPortElmtName);
		fcPortRow.set("FCPORT_CAPTION", fcPortCaption);
		fcPortRow.set("FCPORT_DESCRIPTION", fcPortDescription);
		fcPortRow.set("FCPORT_OPERSTATUS", fcPortOperStatus);
		fcPortRow.set("FCPORT_NETADDRESS", fcPortNetworkAdd);
		fcPortRow.set("FCPORT_SCSICTLRINDEX", Integer.valueOf(fcPortScsiControllerIndex));
		fcPortRow.set("LIBRARY_ID", Long.valueOf(libDevId));
		dataObject.addRow(fcPortRow);
	}
	
	
	/*
	 * Create row on IBM3584ComputerSystemTable datatable with the corresponding values
	 */
	public static void addComputerSystemTable(DataObject dataObject,
			long deviceId, String elementName, String operStatus, 
			String name,String nameFormat, String dedicatedElement,
			String primaryOwnerContact, String primaryOwnerName,	
			String computerSystemDescription, String computerSystemCaption, 
			int softwareElementIndex) throws Exception {
		// updateComputerSystemStatus finds this row by DEVICE_ID alone when it rewrites
		// OPER_STATUS.
		Row computerSystemRow = new Row("IBM3584ComputerSystemTable");
		computerSystemRow.set("DEVICE_ID", Long.valueOf(deviceId));
		computerSystemRow.set("ELEMENT_NAME", elementName);
		computerSystemRow.set("OPER_STATUS", operStatus);
		computerSystemRow.set("NAME", name);
		computerSystemRow.set("NAME_FORMAT", nameFormat);
		computerSystemRow.set("DEDICATED_ELEMENT",dedicatedElement);
		computerSystemRow.set("PRIMARY_OWNER_CONTACT",primaryOwnerContact);
		computerSystemRow.set("PRIMARY_OWNER_NAME",primaryOwnerName);
		computerSystemRow.set("DESCRIPTION",computerSystemDescription);
		computerSystemRow.set("CAPTION",computerSystemCaption);
		computerSystemRow.set("SOFTWARE_ELEMENT_INDEX", Integer.valueOf(softwareElementIndex));
		dataObject.addRow(computerSystemRow);
	}
	

	/*
	 * Create row on IBM3584PhysicalPackage datatable with the corresponding values
	 */
	public static void addPhysicalPackageRow(DataObject dataObject,long deviceId, int phyPackageIndex,
			String manufacturer, String model, String serialNo, int mediaAccessDeviceIndex, String tag)throws Exception {

		// Each call appends a new row; the two int indexes are boxed as Integer column values.
		Row physicalPackageRow = new Row("IBM3584PhysicalPackage");
		physicalPackageRow.set("DEVICE_ID", Long.valueOf(deviceId));
		physicalPackageRow.set("PHY_PACKAGE_INDEX", Integer.valueOf(phyPackageIndex));
		physicalPackageRow.set("MANUFACTURER", manufacturer);
		physicalPackageRow.set("MODEL", model);
		physicalPackageRow.set("SERIAL_NO", serialNo);
		physicalPackageRow.set("MEDIA_ACCESSDEV_INDEX", Integer.valueOf(mediaAccessDeviceIndex));
		physicalPackageRow.set("TAG", tag);
		dataObject.addRow(physicalPackageRow);  
	}
	
	
	/*
	 * Create row on IBM3584SoftwareElement datatable with the corresponding values
	 */
	public static void addSoftwareElementRow(DataObject dataObject, long deviceId,
			int softwareElementIndex, String softwareElementName, String softwareElementVersion,
			String softwareElementID, String manufacturer, String buildNumber,
			String serialNumber, String codeSet, String identificationCode,
			String languageEdition, String instanceId)throws Exception {
		// Copies all twelve values straight from the arguments; only DEVICE_ID and the index are
		// boxed.
		Row softwareElementRow = new Row("IBM3584SoftwareElement");
		softwareElementRow.set("DEVICE_ID", Long.valueOf(deviceId));
		softwareElementRow.set("SOFTWARE_ELEMENT_INDEX", Integer.valueOf(softwareElementIndex));
		softwareElementRow.set("SOFTWARE_ELMT_NAME", softwareElementName);
		softwareElementRow.set("SOFTWARE_ELMT_VERSION", softwareElementVersion);
		softwareElementRow.set("SOFTWARE_ELEMENTID", softwareElementID);
		softwareElementRow.set("MANUFACTURER", manufacturer);
		softwareElementRow.set("BUILD_NUMBER", buildNumber);
		softwareElementRow.set("SERIAL_NO", serialNumber);
		softwareElementRow.set("CODE_SET", codeSet);
		softwareElementRow.set("IDENTIFICATION_CODE", identificationCode);
		softwareElementRow.set("LANGUAGE_EDITION", languageEdition);
		softwareElementRow.set("INSTANCE_ID", instanceId);
		dataObject.addRow(softwareElementRow);
	}
	
	/**
	 * Writes operstatus into TapeLibrary.LIBRARY_STATE for the matching DEVICE_ID; true only means
	 * SANDBUtil did not throw, and any exception is logged and returned as false.
	 */
	public static boolean updateStorageLibraryStatus(DataObject ibm3584DO, long deviceId, String operstatus) {
		try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
			SANDBUtil.updateCellValueBasedOnDeviceId(ibm3584DO, keyColumn, "TapeLibrary", "LIBRARY_STATE", operstatus);
			return true;
		}
		catch(Exception e) {
			out.warning("Exception while updating Tape Library table for IBM3584");
			return false;
		}
	}
	
	/**
	 * Same pattern as updateStorageLibraryStatus, aimed at OPER_STATUS in
	 * IBM3584ComputerSystemTable.
	 */
	public static boolean updateComputerSystemStatus(DataObject ibm3584DO,long deviceId, String computerSystemStatus) {
		try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
			SANDBUtil.updateCellValueBasedOnDeviceId(ibm3584DO, keyColumn, "IBM3584ComputerSystemTable","OPER_STATUS", computerSystemStatus);
			return true;
		}
		catch(Exception e) {
			out.warning("Exception while updating IBM Computer System Table");
			return false;
		}
	}
	/*
	 * To update
	 * availability and opstatus of an IBM 3584 changer device
	 */
	public static boolean updateChangerDeviceAttributes(DataObject ibm3584DO,long deviceId,int changerDeviceIndex, String changerDeviceAvailability, String changerDeviceOperStatus) {
		try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
			// The second key column narrows the match to one changer within the device.
			keyColumn.put("CHANGERDEV_INDEX", Integer.valueOf(changerDeviceIndex));
			// Properties rejects null values, so a null availability or status makes setProperty
			// throw; the catch below reports that as false.
			Properties changerDevProps = new Properties();
			changerDevProps.setProperty("CHANGERDEV_AVAILABILITY", changerDeviceAvailability);
			changerDevProps.setProperty("CHANGERDEV_OPERSTATUS", changerDeviceOperStatus);
			SANDBUtil.updateRowBasedOnDeviceId(ibm3584DO, keyColumn, "IBM3584ChangerDevice", changerDevProps);
			return true;
		}catch(Exception e) {
			out.warning("Exception while updating IBM3584 Changer Device");
			return false;
		}
	}
	
	/*
	 * To update
	 * availability and opstatus of an ibm 3584 scsi Controller
	 */
	public static boolean updateScsiControllerAttributes(DataObject ibm3584DO,long deviceId,int scsiControllerIndex,String scsiControllerOperStatus,String scsiControllerAvailability) {
		try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
			// Key pair matches the DEVICE_ID and CONTROLLER_INDEX columns written by
			// addScsiControllerTable.
			keyColumn.put("CONTROLLER_INDEX", Integer.valueOf(scsiControllerIndex));
			Properties scsiControllerProps = new Properties();
			// A null in either value throws from setProperty and yields false before SANDBUtil is
			// called.
			scsiControllerProps.setProperty("CONTROLLER_AVAILABILITY", scsiControllerAvailability);
			scsiControllerProps.setProperty("CONTROLLER_OPER_STATUS", scsiControllerOperStatus);
			SANDBUtil.updateRowBasedOnDeviceId(ibm3584DO, keyColumn, "IBM3584ScsiController", scsiControllerProps); 
			return true;
		}
		catch(Exception e) {
			out.warning("Exception while updating IBM3584 Scsi Controller Info");
			return false;
		}
	}
	/*
	 * To update
	 * physical media attributes of a storage Media Location of an IBM 3584
	 */
	public static boolean updateStorageMediaLocAttributes(DataObject ibm3584DO,long deviceId,int storageMediaLocIndex,String storageMediaPhyMediaPresent,String storageMediaPhyMediaRemovable,String storageMediaPhyMediaReplaceable,String storageMediaPhyMediaHotSwappable,String storageMediaPhyMediaCapacity,String storageMediaPhyMediaType,String storageMediaPhyMediaCleaner,String storageMediaPhyMediaDualSided) {
		try {
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
			// Keyed by device and location index, as written by addIBMStorageMediaLocRow.
			keyColumn.put("STORAGEMEDIA_INDEX", Integer.valueOf(storageMediaLocIndex));
			Properties storageMediaProps = new Properties();

			// Eight PHY_MEDIA_* columns are replaced, and description, label and tag are left
			// alone; any null argument throws here and the method returns false without calling
			// SANDBUtil.
			storageMediaProps.setProperty("PHY_MEDIA_PRESENT", storageMediaPhyMediaPresent);
			storageMediaProps.setProperty("PHY_MEDIA_REMOVABLE",  storageMediaPhyMediaRemovable);
			storageMediaProps.setProperty("PHY_MEDIA_REPLACEABLE",  storageMediaPhyMediaReplaceable);
			storageMediaProps.setProperty("PHY_MEDIA_HOTSWAPPABLE",  storageMediaPhyMediaHotSwappable);
			storageMediaProps.setProperty("PHY_MEDIA_CAPACITY",  storageMediaPhyMediaCapacity);
			storageMediaProps.setProperty("PHY_MEDIA_TYPE",  storageMediaPhyMediaType);
			storageMediaProps.setProperty("PHY_MEDIA_CLEANER",  storageMediaPhyMediaCleaner);
			storageMediaProps.setProperty("PHY_MEDIA_DUALSIDED",  storageMediaPhyMediaDualSided);

			SANDBUtil.updateRowBasedOnDeviceId(ibm3584DO, keyColumn, "IBM3584StorageMediaLocation", storageMediaProps);
			return true;
		}
		catch(Exception e) {
			out.warning("Exception while updating IBM 3584 Storage Media location");
			return false;
		}
	}

	/*
	 * To update operStatus of an FcPort
	 */
	public static boolean updateFcPortStatus(DataObject ibm3584DO,Long libraryId,Integer fcPortIndex,String fcPortOperStatus ) {
		try {
			// Runs a database query before touching the DataObject; if no port row matches, portId
			// is null and the Hashtable put below throws, which the catch turns into false. A null
			// fcPortIndex fails the same way.
			Long portId = getPortDeviceId(libraryId,fcPortIndex);
			Hashtable keyColumn = new Hashtable();	       
			keyColumn.put("DEVICE_ID", portId);
			keyColumn.put("FCPORT_INDEX",fcPortIndex );
			// Changes only FCPORT_OPERSTATUS of the row found by the port's own DEVICE_ID and
			// index.
			SANDBUtil.updateCellValueBasedOnDeviceId(ibm3584DO,keyColumn,"IBM3584FCPort" ,"FCPORT_OPERSTATUS" ,fcPortOperStatus);
			return true;
		}
		catch(Exception e) {
			out.warning("Exception while updating IBM 3584 Fc Port Status");
			return false;
		}
	}

	/*
	 * To update IBM 3584 MediaAccessDeviceAttributes.
	 */
	public static boolean updateMediaAccessDeviceTable(DataObject ibm3584DO,long deviceId,String mediaAccessDeviceAvailability,String mediaAccessNeedsCleaning,String mediaAccessMountCount,String mediaAccessPowerOnHours,String mediaAccessTotalPowerOnHours,String mediaAccessOperStatus) {
		try{
			Hashtable keyColumn = new Hashtable();
			keyColumn.put("DEVICE_ID", Long.valueOf(deviceId));
			// DRIVE_STATE in TapeDrive is written first; if the second update then fails, this
			// method does not undo the first change while returning false.
			SANDBUtil.updateCellValueBasedOnDeviceId(ibm3584DO, keyColumn, "TapeDrive", "DRIVE_STATE", mediaAccessOperStatus);
			// Five media access columns under the same DEVICE_ID key; a null among them throws
			// from setProperty before the second update runs.
			Properties props = new Properties();
			props.setProperty("MOUNT_COUNT", mediaAccessMountCount);
			props.setProperty("POWERON_HOURS", mediaAccessPowerOnHours);
			props.setProperty("TOTALPOWERON_HOURS", mediaAccessTotalPowerOnHours);
			props.setProperty("DEVICE_AVAILABILITY", mediaAccessDeviceAvailability);
			props.setProperty("NEEDS_CLEANING", mediaAccessNeedsCleaning);
			SANDBUtil.updateRowBasedOnDeviceId(ibm3584DO, keyColumn, "IBM3584MediaAccessDevice", props);
			return true;
		}
		catch(Exception e) {
			out.warning("Exception while updating IBM3584 Media Access Device");
			return false;
		}
	}
	
	/*
	 * Method to get the device id of the fc port based on the library id and the port index
	 * @Param libraryId,portIndex
	 * @return portId
	 * @throws Exception
	 * 
	 */

	public static Long getPortDeviceId(Long libraryId,Integer portIndex) throws Exception { 
		// Stays null when no row matches or the query fails.
		Long portId=null;
		DataSet ds = null;
		Connection con=null;
		try{  
			// Selects DEVICE_ID from IBM3584FCPort rows matching both LIBRARY_ID and FCPORT_INDEX,
			// the columns set by addIBMFCPort.
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("IBM3584FCPort"));
			selectQuery.addSelectColumn(new Column("IBM3584FCPort", "DEVICE_ID"));
			Criteria criteria = new Criteria(new Column("IBM3584FCPort", "LIBRARY_ID"), libraryId, QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("IBM3584FCPort", "FCPORT_INDEX"), portIndex, QueryConstants.EQUAL));
			selectQuery.setCriteria(criteria);
			RelationalAPI relApi = RelationalAPI.getInstance();
			con = relApi.getConnection();
			ds = relApi.executeQuery(selectQuery,con);
			// When several rows match, each one overwrites portId, so the last row returned wins.
			while(ds.next()) {
				// The cast needs the column value to be a Long; any other type throws and is
				// handled by the catch below.
				portId = (Long)ds.getValue(1);
			}
		}catch(Exception e){
			// Errors are logged and swallowed, so callers get null instead of an exception even
			// though the method declares throws.
			out.warning("[ IBM3584Util - getPortDeviceId ] Exception while getting Port Device ID for the given port index :: "+portIndex+" :: Library Device ID = "+libraryId);
			out.throwing(e);
		}
		finally {
			// The dataset is closed before its connection, and each close has its own try, so a
			// failure closing one still lets the other close.
			if(ds!=null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ IBM3584Util - getPortDeviceId ] Exception while closing the dataset. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
			// Closed on every path, including after a failed query.
			if(con!=null) {
				try {
					con.close();
				}catch(Exception e) {
					out.warning("[ IBM3584Util - getPortDeviceId ] Exception while closing the connection. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
		}
		
		// Null means either no match or a failure; the two cases are not told apart.
		return portId;

	}

	/*
	 * Method to get the MOName, displayName and drive id associated with the device based on the library id and the driveindex
	 * @Param libraryId,driveIndex
	 * @return Properties
	 * @throws Exception
	 * 
	 */
	public static Properties getDriveDetails(long libraryId, Integer driveIndex) throws Exception {	
		// Stays null when no drive matches, so callers must check for null before reading keys.
		Properties driveProps=null;
		DataSet ds = null;
		Connection con=null;
		try{

			// ManagedObject.MOID joins SanManagedObject.DEVICE_ID, which joins
			// LibraryTapeDrive.DRIVE_ID; the inner joins drop drives that have no matching managed
			// object.
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("ManagedObject"));
			selectQuery.addSelectColumn(new Column("ManagedObject", "NAME"));
			selectQuery.addSelectColumn(new Column("ManagedObject", "DISPLAYNAME"));
			selectQuery.addSelectColumn(new Column("LibraryTapeDrive", "DRIVE_ID"));
			selectQuery.addJoin(new Join("ManagedObject", "SanManagedObject", new String[] { "MOID" }, new String[] { "DEVICE_ID" }, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("SanManagedObject", "LibraryTapeDrive", new String[] { "DEVICE_ID" }, new String[] { "DRIVE_ID" }, Join.INNER_JOIN));
			// libraryId is boxed to match the column, and driveIndex is passed as given.
			Criteria criteria = new Criteria(new Column("LibraryTapeDrive", "LIBRARY_ID"),Long.valueOf(libraryId), QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("LibraryTapeDrive", "DRIVE_INDEX"), driveIndex, QueryConstants.EQUAL));
			selectQuery.setCriteria(criteria);
			RelationalAPI relApi = RelationalAPI.getInstance();
			con = relApi.getConnection();
			ds = relApi.executeQuery(selectQuery,con);
			// A fresh Properties for each row means only the last matching row's values are
			// returned.
			while(ds.next()) {
				driveProps = new Properties();
				// A null column value makes toString throw; the catch logs it, and driveProps is
				// then a Properties that lacks that key and any after it.
				driveProps.setProperty("MO_NAME",ds.getValue(1).toString());
				driveProps.setProperty("DISPLAY_NAME",ds.getValue(2).toString());
				driveProps.setProperty("DRIVE_ID",ds.getValue(3).toString());
			}
		}catch(Exception e){
			// Failures are logged here rather than rethrown, so the result is null or partly
			// filled instead of an exception.
			out.warning("[ IBM3584Util - getDriveDetails ] Exception while getting MOName for the given tape drive index :: "+driveIndex+" :: Library Device ID = "+libraryId);
			out.throwing(e);
		}
		finally {
			// Same close order as getPortDeviceId: dataset first, then connection, each guarded
			// separately.
			if(ds!=null) {
				try {
					ds.close();
				}catch(Exception e) {
					out.warning("[ IBM3584Util - getDriveDetails ] Exception while closing the dataset. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
			if(con!=null) {
				try {
					con.close();
				}catch(Exception e) {
					out.warning("[ IBM3584Util - getDriveDetails ] Exception while closing the connection. Message = "+e.getMessage());
					out.throwing(e);
				}
			}
		}
		
		// Holds MO_NAME, DISPLAY_NAME and DRIVE_ID as strings when a row was read in full.
		return driveProps;
	}
	
}
