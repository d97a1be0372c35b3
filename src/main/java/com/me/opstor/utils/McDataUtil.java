/*
 * Converts switch, port and FRU status values, which arrive as numeric strings, into display
 * labels, severity numbers and port speed strings. It also pushes status values into the FcSwitch,
 * McDataSwitchPort and Port rows of a DataObject. Each String-taking method first runs
 * Integer.parseInt and returns its fallback ("Not Available", 6 or "2") when parsing fails, so
 * null, empty, padded or non-numeric input gives the same result as an unknown code. The
 * int-taking FRU and component code methods skip parsing. The two update methods delegate to
 * SANDBUtil and report failure as a false return plus a logged warning instead of throwing.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;
import java.util.Properties;

public class McDataUtil {

	/**
	 * Static logger shared by the class; only the two update methods write to it.
	 */
	static SANLogger out = new SANLogger(McDataUtil.class.getName());
	
	public static String getSwitchOperStatus(String operStatusArg) {
		int operStatus = -1;
		try {
			// parseInt throws NumberFormatException for null, "", " 1" or "1.0", and the catch
			// turns all of these into "Not Available" before the switch is reached.
			operStatus = Integer.parseInt(operStatusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String operStatusString = null;
		switch(operStatus) {
			   case 1 : operStatusString = "OPERATIONAL";
			   			break;
			   case 2 : operStatusString = "REDUNDANT-FAILURE";
			   			break;
			   case 3 : operStatusString = "MINOR_FAILURE";
			   			break;
			   case 4 : operStatusString = "MAJOR_FAILURE";
			   			break;
			   case 5 : operStatusString = "NOT-OPERATIONAL";
			   			break;
			   default : operStatusString = "Not Available";
			   			break;
		}
		return operStatusString;
	}

	/**
	 * Only codes 1 and 2 have labels, so "3" gives "Not Available".
	 */
	public static String getSwitchAdminStatus(String adminStatusArg) {
		int adminStatus = -1;
		try {
			adminStatus = Integer.parseInt(adminStatusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String adminStatusString = null;
		switch(adminStatus) {
			   case 1 : adminStatusString = "ONLINE";
			   			break;
			   case 2 : adminStatusString = "OFFLINE";
			   			break;
			   default : adminStatusString = "Not Available";
			   			break;
		}
		return adminStatusString;
	}

	/**
	 * Adds TESTING (3) and FAULTY (4) to online/offline; any other value gives "Not Available".
	 */
	public static String getPortOperStatus(String portOperStatusArg) {
		int portOperStatus = -1;
		try {
			portOperStatus = Integer.parseInt(portOperStatusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String portOperStatusString = null;
		switch(portOperStatus) {
			   case 1 : portOperStatusString = "ONLINE";
			   			break;
			   case 2 : portOperStatusString = "OFFLINE";
			   			break;
			   case 3 : portOperStatusString = "TESTING";
			   			break;
			   case 4 : portOperStatusString = "FAULTY";
			   			break;
			   default : portOperStatusString = "Not Available";
			   			break;
		}
		return portOperStatusString;
	}

	/**
	 * Same labels as getPortOperStatus but stops at 3, so "4" gives "Not Available" here rather
	 * than "FAULTY".
	 */
	public static String getPortAdminStatus(String portAdminStatusArg) {
		int portAdminStatus = -1;
		try {
			portAdminStatus = Integer.parseInt(portAdminStatusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String portAdminStatusString = null;
		switch(portAdminStatus) {
			   case 1 : portAdminStatusString = "ONLINE";
			   			break;
			   case 2 : portAdminStatusString = "OFFLINE";
			   			break;
			   case 3 : portAdminStatusString = "TESTING";
			   			break;
			   default : portAdminStatusString = "Not Available";
			   			break;
		}
		return portAdminStatusString;
	}

	/**
	 * Eleven named codes, 1 through 11; 0 or 12 fall to the default.
	 */
	public static String getPortPhysicalState(String phyStateArg) {
		int phyState = -1;
		try {
			phyState = Integer.parseInt(phyStateArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String phyStateString = null;
		switch(phyState) {
			   case 1 : phyStateString = "PS NOT INSTALLED";
			   			break;
			   case 2 : phyStateString = "PS AVAILABLE";
			   			break;
			   case 3 : phyStateString = "PS BLOCKED";
			   			break;
			   case 4 : phyStateString = "PS UNAVAILABLE";
			   			break;
			   case 5 : phyStateString = "PS LINK FAILURE";
			   			break;
			   case 6 : phyStateString = "PS LINK FAIL LOL";
			   			break;
			   case 7 : phyStateString = "PS INT DIAGS";
			   			break;
			   case 8 : phyStateString = "PS EXT LOOP";
			   			break;
			   case 9 : phyStateString = "PS PORT FAIL";
			   			break;
			   case 10 : phyStateString = "PS SR";
			   			break;
			   case 11 : phyStateString = "PS LR";
			   			break;
			   default : phyStateString = "Not Available";
			   			break;
		}
		return phyStateString;
	}
	
	/**
	 * Scores the codes of getSwitchOperStatus on a five-step scale: 1 (OPERATIONAL) gives 5, 2
	 * gives 4, 3 gives 3, 4 gives 2 and 5 (NOT-OPERATIONAL) gives 1. Unparsable or unlisted input
	 * gives 6.
	 */
	public static int getSeverityFromStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return 6;
		}
		
		int severity = 6;
		switch(status) {
			   case 1 : severity = 5;
			   			break;
			   case 2 : severity = 4;
	   					break;
			   case 3 : severity = 3;
			   			break;
			   case 4 : severity = 2;
			   			break;
			   case 5 : severity = 1;
			   			break;
			   default : severity = 6;
		 			  break;
		}
		return severity;
	}

	/**
	 * Mapping is 1 gives 5, 2 gives 1, 3 gives 4 and 4 gives 2. Against the getPortOperStatus
	 * labels, OFFLINE (2) scores 1, FAULTY (4) scores 2 and TESTING (3) scores 4.
	 */
	public static int getPortSeverityFromStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return 6;
		}
		
		int severity = 6;
		switch(status) {
			   case 1 : severity = 5;
			   			break;
			   case 2 : severity = 1;
			   			break;
			   case 3 : severity = 4;
			   			break;
			   case 4 : severity = 2;
			   			break;
			   default : severity = 6;
		 			  break;
		}
		return severity;
	}

	/**
	 * Returns a string, not a number: "1", "2" or "NEGOTIATE". Both parse failure and unlisted
	 * codes give "2", so a "2" result cannot tell a real code 2 from bad input.
	 */
	public static String getPortSpeed(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return "2";		//Default port speed when the value is unknown
		}
		
		String speedString = null;
		switch(status) {
			   case 1 : speedString = "1";
						break;
			   case 2 : speedString = "2";
						break;
			   case 3 : speedString = "NEGOTIATE";
						break;
			   default : speedString = "2";		//Default port speed when the value is unknown
			   			break;
		}
		return speedString;
	}

	/**
	 * Code 1 is labelled "UNKNOWN", which differs from the "Not Available" returned for unparsable
	 * or unlisted values.
	 */
	public static String getPortTransmitterType(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String typeString = null;
		switch(status) {
			   case 1 : typeString = "UNKNOWN";
			   			break;
			   case 2 : typeString = "LONG DISTANCE";
	   					break;
			   case 3 : typeString = "LONGWAVE LASER - LL";
			   			break;
			   case 4 : typeString = "SHORTWAVE LASER - OFC";
			   			break;
			   case 5 : typeString = "SHORTWAVE LASER - NO OFC";
			   			break;
			   case 6 : typeString = "LONGWAVE LASER - LC";
			   			break;
			   default : typeString = "Not Available";
			   			break;
		}
		return typeString;
	}
	
	public static boolean updateSwitchStatusFields(DataObject mcDataDO, Long deviceId, String operStatus, String adminStatus){
		// A null deviceId returns false at once, without logging or calling SANDBUtil.
		if(deviceId == null){
			return false;
		}
		try{
		    Hashtable keyColumns = new Hashtable();
		    keyColumns.put("DEVICE_ID", deviceId);
		    // Properties is a Hashtable, so a null operStatus or adminStatus throws
		    // NullPointerException at setProperty. The catch then returns false and SANDBUtil is
		    // never called.
		    Properties props = new Properties();
		    props.setProperty("OPER_STATUS", operStatus);
		    props.setProperty("ADMIN_STATUS", adminStatus);
		    // Both status columns go in one call against the FcSwitch row whose DEVICE_ID matches.
		    SANDBUtil.updateRowBasedOnDeviceId(mcDataDO, keyColumns, "FcSwitch", props);
		    return true;
		}catch (Exception e) {
			out.warning("Exception while trying to update fc switch status fields for DEVICE_ID : " + deviceId);
		}
		return false;
	}
	
	/**
	 * Runs two updates in order. McDataSwitchPort (physical state and admin status) is updated
	 * only when adminStatus is non-null, then Port OPER_STATUS is always updated. There is no null
	 * check on deviceId here.
	 */
	public static boolean updatePortStatusFields(DataObject mcDataDO, Long deviceId,String operStatus, String adminStatus, String phyState){
		try{
			// Skipping on a null adminStatus still lets the Port update run. phyState is not
			// checked, so a null phyState with a non-null adminStatus throws at setProperty, the
			// Port update is skipped and false is returned.
			if(adminStatus != null) {
			    Hashtable keyColumns = new Hashtable();
			    // The McDataSwitchPort row is matched on PORT_ID using the deviceId value, while
			    // the Port row below is matched on DEVICE_ID.
			    keyColumns.put("PORT_ID", deviceId);
			    Properties props = new Properties();
			    props.setProperty("PORT_PHYSICAL_STATE", phyState);
			    props.setProperty("ADMIN_STATUS", adminStatus);
			    SANDBUtil.updateRowBasedOnDeviceId(mcDataDO, keyColumns, "McDataSwitchPort", props);
			}
		    Hashtable keyColumnsHash = new Hashtable();
		    keyColumnsHash.put("DEVICE_ID", deviceId);
		    // A false result can come from either update, so it does not tell which one failed.
		    SANDBUtil.updateCellValueBasedOnDeviceId(mcDataDO, keyColumnsHash, "Port", "OPER_STATUS", operStatus);
		    return true;
		}catch (Exception e) {
			out.warning("Exception while trying to update fc port status fields for DEVICE_ID : " + deviceId);
		}
		return false;
	}

	/**
	 * FRU codes: 1 (ACTIVE) gives 5, 2 (BACKUP) and 3 (UPDATE-BUSY) both give 4, and 4 (FAILED)
	 * gives 1.
	 */
	public static int getSeverityFromFRUStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return 6;
		}
		
		int severity = 6;
		switch(status) {
			   case 1 : severity = 5;
			   			break;
			   case 2 : severity = 4;
	   					break;
			   case 3 : severity = 4;
			   			break;
			   case 4 : severity = 1;
			   			break;
			   default : severity = 6;
		 			  break;
		}
		return severity;
	}
	
	/**
	 * Labels for the codes scored by getSeverityFromFRUStatus.
	 */
	public static String getFRUStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String statusString = null;
		switch(status) {
			   case 1 : statusString = "ACTIVE";
			   			break;
			   case 2 : statusString = "BACKUP";
	   					break;
			   case 3 : statusString = "UPDATE-BUSY";
			   			break;
			   case 4 : statusString = "FAILED";
			   			break;
			   default : statusString = "Not Available";
		 			  break;
		}
		return statusString;
	}

	/**
	 * Component codes number differently from FRU codes, with 2 as UPDATE-BUSY and 3 as FAILED. So
	 * 3 gives severity 1 here but 4 in getSeverityFromFRUStatus.
	 */
	public static int getSeverityFromComponentStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return 6;
		}
		
		int severity = 6;
		switch(status) {
			   case 1 : severity = 5;
			   			break;
			   case 2 : severity = 4;
	   					break;
			   case 3 : severity = 1;
			   			break;
			   default : severity = 6;
		 			  break;
		}
		return severity;
	}
	
	/**
	 * Labels for the codes scored by getSeverityFromComponentStatus.
	 */
	public static String getComponentStatus(String statusArg) {
		int status = -1;
		try {
			status = Integer.parseInt(statusArg);
		}
		catch(Exception e) {
			return "Not Available";
		}
		
		String statusString = null;
		switch(status) {
			   case 1 : statusString = "ACTIVE";
			   			break;
			   case 2 : statusString = "UPDATE-BUSY";
	   					break;
			   case 3 : statusString = "FAILED";
			   			break;
			   default : statusString = "Not Available";
		 			  break;
		}
		return statusString;
	}

	/**
	 * Takes an int, so there is no parse step; codes 1 to 16 each have a label and anything else
	 * gives "Not Available".
	 */
	public static String getEF6000FRUCode(int fruCode) {
		
		String fruCodeString = null;
		switch(fruCode) {
			   case 1 : fruCodeString = "FRU-BKPLANE";
			   			break;
			   case 2 : fruCodeString = "FRU-CTP";
			   			break;
			   case 3 : fruCodeString = "FRU-SBAR";
			   			break;
			   case 4 : fruCodeString = "FRU-FAN2";
			   			break;
			   case 5 : fruCodeString = "FRU-FAN";
			   			break;
			   case 6 : fruCodeString = "FRU-POWER";
			   			break;
			   case 7 : fruCodeString = "FRU-RESERVED";
			   			break;
			   case 8 : fruCodeString = "FRU-GLSL";
			   			break;
			   case 9 : fruCodeString = "FRU-GSML";
			   			break;
			   case 10 : fruCodeString = "FRU-GXXL";
			   			break;
			   case 11 : fruCodeString = "FRU-GSF1";
			   			break;
			   case 12 : fruCodeString = "FRU-GSF2";
			   			break;
			   case 13 : fruCodeString = "FRU-GLSR";
			   			break;
			   case 14 : fruCodeString = "FRU-GSMR";
			   			break;
			   case 15 : fruCodeString = "FRU-GXXR";
			   			break;
			   case 16 : fruCodeString = "FRU-FINT1";
			   			break;
			   default : fruCodeString = "Not Available";
		 			  break;
		}
		return fruCodeString;
	}

	/**
	 * Shares codes 1, 2, 5 and 6 with getEF6000FRUCode (BKPLANE, CTP, FAN, POWER), but codes 3, 4
	 * and 7 to 12 have different labels. Codes above 12 give "Not Available".
	 */
	public static String getED5000FRUCode(int fruCode) {
		
		String fruCodeString = null;
		switch(fruCode) {
			   case 1 : fruCodeString = "FRU-BKPLANE";
			   			break;
			   case 2 : fruCodeString = "FRU-CTP";
			   			break;
			   case 3 : fruCodeString = "FRU-MPC";
			   			break;
			   case 4 : fruCodeString = "FRU-CMM";
			   			break;
			   case 5 : fruCodeString = "FRU-FAN";
			   			break;
			   case 6 : fruCodeString = "FRU-POWER";
			   			break;
			   case 7 : fruCodeString = "FRU-PANEL";
			   			break;
			   case 8 : fruCodeString = "FRU-GSM";
			   			break;
			   case 9 : fruCodeString = "FRU-GLS";
			   			break;
			   case 10 : fruCodeString = "FRU-GLX";
			   			break;
			   case 11 : fruCodeString = "FRU-LSM";
			   			break;
			   case 12 : fruCodeString = "FRU-GXX";
			   			break;
			   default : fruCodeString = "Not Available";
		 			  break;
		}
		return fruCodeString;
	}

	/**
	 * A sparse code set: only 2, 5, 6, 13 and 16 to 23 are listed. So 1, 3, 4, 7 to 12, 14, 15 and
	 * any other value give "Not Available".
	 */
	public static String getES1000COMPCode(int compCode) {
		
		String compCodeString = null;
		switch(compCode) {
			   case 2 : compCodeString = "COMP-CTP";
			   			break;
			   case 5 : compCodeString = "COMP-FAN";
			   			break;
			   case 6 : compCodeString = "COMP-POWER";
			   			break;
			   case 13 : compCodeString = "COMP-THERMAL";
			   			break;
			   case 16 : compCodeString = "COMP-GBIC-NONE";
			   			break;
			   case 17 : compCodeString = "COMP-GBIC-CU-DB9";
			   			break;
			   case 18 : compCodeString = "COMP-GBIC-CU-HSSDC";
			   			break;
			   case 19 : compCodeString = "COMP-GBIC-OPT-LW-1G";
			   			break;
			   case 20 : compCodeString = "COMP-GBIC-SERIAL-ID";
			   			break;
			   case 21 : compCodeString = "COMP-GBIC-OPT-SW-1G";
			   			break;
			   case 22 : compCodeString = "COMP-GBIC-OPT-LW-2G";
			   			break;
			   case 23 : compCodeString = "COMP-GBIC-OPT-SW-2G";
			   			break;
			   default : compCodeString = "Not Available";
		 			  break;
		}
		return compCodeString;
	}
}
