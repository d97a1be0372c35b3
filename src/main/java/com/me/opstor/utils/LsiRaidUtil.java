/*
 * Translates numeric RAID controller, port, interface and disk codes into display labels and
 * severity numbers, and writes rows or single cells into DataObjects for one device. The label and
 * severity methods are independent switches, and any code outside their listed cases falls to "Not
 * Available" or severity 6. The two update methods delegate to SANDBUtil keyed on DEVICE_ID and
 * turn any exception into a logged warning and a false result. The add*Row methods let exceptions
 * reach the caller.
 */
package com.me.opstor.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Hashtable;

public class LsiRaidUtil {
	
	/**
	 * Static logger shared by the class; only the two update methods write to it.
	 */
	static SANLogger out = new SANLogger(LsiRaidUtil.class.getName());

	public static String getControllerPortState(int portState) {
		
		String controllerPortStateString = null;
		switch(portState) {
			   case 1 : controllerPortStateString = "OPERATIONAL";
			   			break;
			   case 2 : controllerPortStateString = "DOWN";
			   			break;
			   case 3 : controllerPortStateString = "FAILED";
			   			break;
			   default : controllerPortStateString = "Not Available";
		 			  break;
		}
		return controllerPortStateString;
	}

	public static String getControllerState(int controllerState) {
		
		String controllerStateString = null;
		switch(controllerState) {
			   case 1 : controllerStateString = "OPTIMAL";
			   			break;
			   case 2 : controllerStateString = "FAILED";
			   			break;
			   case 3 : controllerStateString = "REMOVED";
			   			break;
			   case 4 : controllerStateString = "RPA PAR ERR";
			   			break;
			   default : controllerStateString = "Not Available";
		 			  break;
		}
		return controllerStateString;
	}

	public static String getSysInterfaceType(int sysInterfaceType) {
		
		String sysInterfaceTypeString = null;
		switch(sysInterfaceType) {
			   case 1 : sysInterfaceTypeString = "SCSI";
			   			break;
			   case 2 : sysInterfaceTypeString = "FC-SCSI";
			   			break;
			   default : sysInterfaceTypeString = "Not Available";
		 			  break;
		}
		return sysInterfaceTypeString;
	}

	public static String getDiskState(int disk){
		String diskStatus =null;
		switch(disk){
		case 1: diskStatus= "OPTIMAL";break;
		case 2: diskStatus= "FAILED";break;
		case 3: diskStatus= "REPLACED";break;
		case 4: diskStatus= "BYPASSED";break;
		default: diskStatus= "Not Available";	
		}
		return diskStatus;
	}
	
	/**
	 * Reads the codes of getControllerState: 1 (OPTIMAL) gives 5, 2 (FAILED) gives 1 and 4 (RPA
	 * PAR ERR) gives 2. Code 3 (REMOVED) and every unlisted code give 6, the same as the initial
	 * value.
	 */
	public static int getControllerSeverityFromStatus(int status) {
		
		int severity = 6;
		switch(status) {
			   case 1 : severity = 5;
			   			break;
			   case 2 : severity = 1;
			   			break;
			   case 3 : severity = 6;
			   			break;
			   case 4 : severity = 2;
			   			break;
			   default : severity = 6;
		 			  break;
		}
		return severity;
	}

	/**
	 * Reads the codes of getControllerPortState: 1 (OPERATIONAL) gives 5, 2 (DOWN) gives 2 and 3
	 * (FAILED) gives 1; anything else gives 6.
	 */
	public static int getControllerPortSeverityFromStatus(int status) {
		
		int severity = 6;
		switch(status) {
			   case 1 : severity = 5;
			   			break;
			   case 2 : severity = 2;
			   			break;
			   case 3 : severity = 1;
			   			break;
			   default : severity = 6;
		 			  break;
		}
		return severity;
	}

	/**
	 * Sets CONTROLLER_STATE on the RaidController row whose DEVICE_ID matches in lsiDO. Returns
	 * true only if SANDBUtil returns without throwing, otherwise it logs and returns false, so
	 * callers must check the result because nothing is rethrown.
	 */
	public static boolean updateControllerState(DataObject lsiDO, Long deviceId, String state){
		try{
		    Hashtable keyColumns = new Hashtable();
		    keyColumns.put("DEVICE_ID", deviceId);
		    SANDBUtil.updateCellValueBasedOnDeviceId(lsiDO, keyColumns, "RaidController", "CONTROLLER_STATE", state);
		    return true;
		}catch (Exception e) {
			out.warning("Exception while trying to update RaidController-CONTROLLER_STATE for DEVICE_ID : " + deviceId);
		}
		return false;
	}
	
	/**
	 * Same pattern as updateControllerState, but it writes OPER_STATUS in the Port table.
	 */
	public static boolean updateControllerPortState(DataObject lsiDO, Long deviceId, String state){
		try{
		    Hashtable keyColumns = new Hashtable();
		    keyColumns.put("DEVICE_ID", deviceId);
		    SANDBUtil.updateCellValueBasedOnDeviceId(lsiDO, keyColumns, "Port", "OPER_STATUS", state);
		    return true;
		}catch (Exception e) {
			out.warning("Exception while trying to update Port-OPER_STATUS for DEVICE_ID : " + deviceId);
		}
		return false;
	}
	
    /**
     * Appends each byte as a signed decimal with dots between, so {5, 1, 0} gives "5.1.0". A byte
     * above 127, such as 0xC8, prints as -56, and an empty array yields an empty string.
     */
    public static String getDottedVersion(byte[] encodedVer) {
        if(encodedVer == null) {
            return "Not Available";
        }
        
        StringBuffer dottedVerBuf = new StringBuffer();
        int len = encodedVer.length;
        for(int i=0; i < len; i++) {
            dottedVerBuf = dottedVerBuf.append(encodedVer[i]);
            // The separator goes only between elements, so there is no trailing dot.
            if(i < len-1)
                dottedVerBuf = dottedVerBuf.append(".");
        }
        return dottedVerBuf.toString();
    }
    
    /**
     * Builds a VolumeGroup row from the arguments and adds it to volGrpDO; exceptions from Row.set
     * or addRow propagate to the caller.
     */
    public static void addVolumeGroupRow(DataObject volGrpDO, long deviceId, Integer volGrpNumber, 
    							String raidLevel, String wwn, String state) throws Exception{
    	
    	Row volGrpRow = new Row("VolumeGroup");
    	volGrpRow.set("DEVICE_ID", deviceId);
    	volGrpRow.set("VOLGRP_ID", volGrpNumber);
    	volGrpRow.set("RAID_LEVEL", raidLevel);
    	volGrpRow.set("WWN", wwn);
    	volGrpRow.set("STATE", state);
    	volGrpDO.addRow(volGrpRow);
    }

    /**
     * Fills every Volume column, including VOLGRP_ID next to VOLUME_ID, and adds the row to
     * volumeDO without catching, so a failure stops the caller.
     */
    public static void addVolumeRow(DataObject volumeDO, long deviceId, Integer volGrpNumber,
    							Integer volumeNumber, String raidLevel, String capacity,
    							String label, String wwn, String state, String status) throws Exception{
    	
    	Row volumeRow = new Row("Volume");
    	volumeRow.set("DEVICE_ID", deviceId);
    	volumeRow.set("VOLGRP_ID", volGrpNumber);
    	volumeRow.set("VOLUME_ID", volumeNumber);
    	volumeRow.set("RAID_LEVEL", raidLevel);
    	volumeRow.set("CAPACITY", capacity);
    	volumeRow.set("LABEL", label);
    	volumeRow.set("WWN", wwn);
    	volumeRow.set("STATE", state);
    	volumeRow.set("STATUS", status);
    	volumeDO.addRow(volumeRow);
    }

    /**
     * Adds a LunMapping row carrying the device, group and volume numbers plus LUNMAP_ID, with no
     * check for an existing row.
     */
    public static void addLunMappingRow(DataObject lunMappingDO, long deviceId, Integer volGrpNumber,
    							Integer volumeNumber, Integer lunMapId, String type) throws Exception{
    	
    	Row lunMapRow = new Row("LunMapping");
    	lunMapRow.set("DEVICE_ID", deviceId);
    	lunMapRow.set("VOLGRP_ID", volGrpNumber);
    	lunMapRow.set("VOLUME_ID", volumeNumber);
    	lunMapRow.set("LUNMAP_ID", lunMapId);
    	lunMapRow.set("TYPE", type);
    	lunMappingDO.addRow(lunMapRow);
    }
    
    /**
     * -1 gives "RAID_ALL-1", because rLevel is still appended; 5 gives "RAID_5".
     */
    public static String getRaidLevel(int rLevel) {
    	if(rLevel == -1) {
    		return "RAID_ALL"+rLevel;
    	}
    	return "RAID_"+rLevel;
    }
    
    /**
     * true maps to "OFFLINE" and false to "ONLINE".
     */
    public static String getState(boolean offline) {
    	if(offline == true) {
    		return "OFFLINE";
    	} else {
    		return "ONLINE";
    	}
    }
}
