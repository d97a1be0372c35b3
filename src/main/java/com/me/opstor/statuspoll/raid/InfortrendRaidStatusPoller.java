/*
 * Polls an Infortrend RAID over SNMP and turns the readings into stored rows and status-change
 * events. test builds one DataObject and fills it through updateRaidStatus with drive, volume,
 * LUN, partition and logical device (power supply, fan, sensor, UPS, battery and similar) state.
 * It then fills it through updateRaidControllerStatus for each RAIDController child, writing and
 * sending it after each one. Both update methods read the enterprise OID from an MO property,
 * defaulting to 1714, and take SNMP credentials by device id. Events come from comparing a freshly
 * derived severity with an earlier one, either stored per MO name and entity key or the RAID's
 * current status.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.InfortrendUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class InfortrendRaidStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    public static SANLogger out = new SANLogger(InfortrendRaidStatusPoller.class.getName());
    
    /**
     * Returns -1 when the whole poll completes, and the MO's status read at entry when any step
     * throws.
     */
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        
    	String moName = mObj.getName();
        out.finest("Status Poller called for " + moName);
        
        int severity = mObj.getStatus();
        // entity is the RAID-level key that updateRaidControllerStatus uses to decide whether to
        // send the SNMP agent recovery event.
        String entity = moName + "_STATE"; //NO I18N
        //InfortrendRaid Related 
        try {
        	Long deviceId = mObj.getMoID();
			// One DataObject is shared by every update call below, so rows gathered for the RAID
			// and for each controller accumulate in it.
			DataObject infortrendDO = DataAccess.constructDataObject();
						
			updateRaidStatus(infortrendDO,deviceId,mObj, severity, topoApi);
			
			// Children whose name no longer resolves, or whose type is not RAIDController, are
			// skipped; update and sendData run once per matching controller, and not at all when
			// no controller child exists.
			List controllerList = Arrays.asList(mObj.getChildrenKeys());
			Iterator itr = controllerList.iterator();
			while(itr.hasNext()){
				ManagedObject childrenMO = topoApi.getByName((String)itr.next());
				if(childrenMO != null && childrenMO.getType().equalsIgnoreCase("RAIDController")){
					updateRaidControllerStatus(infortrendDO,deviceId, childrenMO, severity, topoApi, entity);
					DataAccess.update(infortrendDO);
					MonitorNotifier.sendData(infortrendDO, 376, 1, 2);
				}
			}
        } catch (Exception e) {
            // Any exception from either update method ends the poll here, including one from a
            // later controller after earlier controllers were already written.
            out.throwing("Exception while trying to perform status poll for "+mObj.getName(), e.getMessage(), e);
            out.warning("Exception while trying to perform status poll for"+mObj.getName()+e.getMessage());
            out.throwing(e);
            return severity;
        }
        return -1;
    }
    
    
    
    /**
     * Reads the first child's IP address and polls the RAID through it; the five InfortrendUtil
     * calls fill their rows first, then the logical device table is walked row by row.
     */
    public static void updateRaidStatus(DataObject infortrendDO,Long deviceId,ManagedObject mObj,int severity, TopoAPI topoApi) throws  Exception
    {
        out.finest("SAN::::InfortrendStatusPoller::Inside updateRaidStatus");
       String childrenKeys[] = mObj.getChildrenKeys();
	   TopoObject topoObject=null;
	   // A missing first child (an empty or null key array) or a failed checkout is logged and
	   // ends the RAID poll without touching infortrendDO, while test still goes on to the
	   // controllers.
	   try{
			topoObject = (TopoObject)topoApi.checkOut(childrenKeys[0],2); 
	   }catch(Exception e){
			out.warning("SAN::::InfortrendStatusPoller::Problem while getting TopoObject for InfortrendRaid" + e.getMessage());
			out.throwing("SAN::::InfortrendStatusPoller::Problem while getting TopoObject for InfortrendRaid", e.getMessage(), e);
			out.throwing(e);
			return;
		}
	    String ipAddress = topoObject.getIpAddress();
		String moName = mObj.getName();
		topoApi.updateObject(topoObject, true, true);
		Properties moProps = mObj.getProperties();
		// Every vendor-specific OID is built from this value, so a device with an enterpriseOID
		// property is polled under its own subtree instead of 1714.
		String enterpriseOID = "1714";
		if(moProps.getProperty("enterpriseOID") != null){ //NO I18N
			enterpriseOID = moProps.getProperty("enterpriseOID");
		}
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId); //No I18n
		deviceProps.put("ipAddress", ipAddress);
		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);	
		// The version is set after buildSNMPTarget, so v2c overrides whatever version the stored
		// credentials produced.
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
		target.setAttemptPartial(true);
		target.setAttemptComplete(true);
		
		InfortrendUtil.updateDiskDriveState(infortrendDO, deviceId, target,moName,enterpriseOID);
		InfortrendUtil.updateLogicalDriveState(infortrendDO,deviceId, target,moName,enterpriseOID);
		InfortrendUtil.updateLogicalVolumeState(infortrendDO,deviceId, target,moName,enterpriseOID);
		InfortrendUtil.updateLUNState(infortrendDO,deviceId, target,moName,enterpriseOID);
		InfortrendUtil.updatePartitionDetails(infortrendDO,deviceId, target,moName,enterpriseOID);
		
		// Columns 6, 12 and 13 of the .1.9.1 table; in each row the code reads position 0 as the
		// device type and position 2 as its status.
		String[] LOGICALDEVICE_ATTRIBUTES= {".1.3.6.1.4.1."+enterpriseOID+".1.9.1.6",".1.3.6.1.4.1."+enterpriseOID+".1.9.1.12",".1.3.6.1.4.1."+enterpriseOID+".1.9.1.13"};
		target.setObjectIDList(LOGICALDEVICE_ATTRIBUTES);
		
	    String temperatureStatus =  "Not Available";
        String upsStatus = "Not Available" ;
        String batteryStatus = "Not Available";
        String currentStatus = "Not Available" ;
        String voltageStatus = "Not Available" ;
        String doorStatus = "Not Available" ;
        String speakerStatus = "Not Available";
        String slotStatus = "Not Available";
		
		// Used as the stored index for power supplies and fans; when a parsed index is -1, the
		// previous value plus one is used instead.
		int powerSupIndex = 0;
		int fanIndex = 0;
		// Declared outside the loop; types 9 and 10 do not set it, and their rows are excluded
		// from events by the filter below.
		int logDevSeverity = -1;
		
		// The code treats each entry as one table row whose columns follow
		// LOGICALDEVICE_ATTRIBUTES order; a null result skips the whole walk, including the
		// summary update at its end.
		SnmpVarBind luDevVarbind[][]=SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(),LOGICALDEVICE_ATTRIBUTES,0);
		if(luDevVarbind!=null){
		for (int b=0;b<luDevVarbind.length;b++ ){
			
			SnmpVarBind[] luDevVarbindArr = luDevVarbind[b];
			SnmpVar luDeviceArr[]=SnmpUtil.getVariablesFromVarBinds(luDevVarbindArr);
			if(luDeviceArr!=null){
			SnmpUtil.processResponse(luDeviceArr);
			
			int ldevIndex = -1;
			try {
				// The index is the instance suffix after the type column, e.g. an OID ending
				// .1.9.1.6.3 gives 3; a suffix that is not an integer stops the walk, but statuses
				// collected so far are still stored after the loop.
				ldevIndex = Integer.parseInt(SnmpUtil.getInstanceString(luDevVarbindArr[0], ".1.3.6.1.4.1."+enterpriseOID+".1.9.1.6.")); //No I18n
			}catch (Exception e) {
				out.finest("Unable to get the index of logical device");
				out.throwing(e);
				break;
			}
			int logDevType = SnmpUtil.getIntValue(luDeviceArr[0],0) ;
			String logDeviceType = InfortrendUtil.getLogicalDeviceType(logDevType);		
			int logDevStatus =  SnmpUtil.getIntValue(luDeviceArr[2], 0); //No I18N
			String logDeviceStatus = InfortrendUtil.getLogicalDeviceStatus(logDevStatus,logDevType);
			
			// Power supply and fan rows are stored per index as they are met; the other cases only
			// keep the latest status, so with several temperature rows the last one wins in the
			// summary row.
			switch(logDevType)
			{			
				case 1: //powerSupply 
				{
					if (ldevIndex!=-1)
					{
					powerSupIndex = ldevIndex;
					} 
					else
					{
					 powerSupIndex = powerSupIndex + 1;
					}
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType); 
					InfortrendUtil.updateInfortrendPowerSupplyStatus(infortrendDO,deviceId, powerSupIndex, logDeviceStatus);
					break;
				}
				case 2: //fan 
				{
					if (ldevIndex!=-1)
					{
					fanIndex = ldevIndex;
					} 
					else
					{
					 fanIndex = fanIndex + 1;
					}
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType); 
					InfortrendUtil.updateInfortrendFanStatus(infortrendDO,deviceId, fanIndex, logDeviceStatus);
					break;
				}
				case 3: //Temperature sensor 
				{
					temperatureStatus = logDeviceStatus;
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType); 
					break;
				}
				case 4: //ups
				{
					upsStatus = logDeviceStatus;
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType); 
					break;
				}
				case 5: //voltage sensor
				{
					voltageStatus = logDeviceStatus;
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType); 
					break;
				}
				case 6: //current sensor
				{
					currentStatus = logDeviceStatus;
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType); 
					break;
				}
				case 9: //door lock
				{
					doorStatus = logDeviceStatus;
					break;
				}
				case 10: // audible alarm
				{
					speakerStatus = logDeviceStatus;
					break;
				}
				case 11: // battery
				{
					batteryStatus = logDeviceStatus;
					logDevSeverity = InfortrendUtil.getLogicalDeviceSeverity(logDevStatus,logDevType);
					break;
				}
				
				default:
					break;
			}
			
			// Built as moName_typeName_index, with typeName from getLogicalDeviceType, so each
			// component's last severity is tracked separately.
			String entity = moName+"_"+logDeviceType+"_"+ldevIndex;
			int oldSeverity = SANDBUtil.getOldSeverity(mObj.getName(), entity);
			
			// An event needs a changed severity, but not a first sighting (stored -1) at severity
			// 5, and not a type of 8 or above other than 11; e.g. stored 5 and new 1 raises a DOWN
			// event, stored -1 and new 5 raises none, and a battery (11) still qualifies.
			if(logDevSeverity!= oldSeverity && !(oldSeverity==-1 && logDevSeverity==5) && !(logDevType >= 8 && logDevType != 11)){			
				HashMap<String,String> eventProps = new HashMap<String,String>();
				eventProps.put("category","RAID");
				eventProps.put("severity", String.valueOf(logDevSeverity));
				eventProps.put("sourceMoName",mObj.getName());
				eventProps.put("moName", mObj.getName());
				eventProps.put("eventMsg", (logDeviceType +"-"+logDeviceStatus));
				eventProps.put("sourceDisplayName",mObj.getDisplayName());
				
				// Only severity 1 is reported as DOWN; every other value is sent as UP.
				if(logDevSeverity== 1){
					eventProps.put("status","DOWN");
				}else{
					eventProps.put("status","UP");
				}
				generateEvent(eventProps);

			}
			}
		}				
		// Writes the summary row once after the walk; any status that no row set stays Not
		// Available.
		InfortrendUtil.updateInfortrendLogicalDeviceStatus(infortrendDO,deviceId,temperatureStatus,upsStatus,batteryStatus,voltageStatus,currentStatus,doorStatus,speakerStatus,slotStatus);
	}        
		out.finest("SAN::::InfortrendRaidStatusPoller::successfully updated logical device related details ");
		}
    
    /**
     * On a reply, stores host-side, drive-side and redundancy rows and raises redundancy and
     * recovery events; with no reply, raises a DOWN event only for error code 22 and only when the
     * RAID's current severity is not already 1.
     */
    public static void updateRaidControllerStatus(DataObject infortrendDO,Long deviceId,ManagedObject mObj,int currentSeverity, TopoAPI topoApi, String entity) throws Exception{
						
    	String ipAddress = ((TopoObject)mObj).getIpAddress();
			  
		((TopoObject)mObj).getSnmpport();
		((TopoObject)mObj).getCommunity();
			
		//POLL TIME OUT
		String timeout = ((TopoObject)mObj).getUserProperty("timeout");
						// A missing or blank timeout user property is set to 6 and saved on the
						// controller MO, so later polls see it.
						if(timeout == null || timeout.trim().equals("")){
			timeout = "6" ;
		                        mObj.setUserProperty("timeout", timeout);
		    topoApi.updateObject(mObj,true,true);
		}
       
		//RAID CONTROLLER DATA FETCHING
		String parentKey = mObj.getParentKey() ;
		// enterpriseOID comes from the parent RAID MO, not the controller; if getByName yields
		// null the property read throws, and test catches it.
		ManagedObject parentMO = topoApi.getByName(parentKey);
		Properties parentMOProps = parentMO.getProperties();
		String enterpriseOID = "1714";
		if(parentMOProps.containsKey("enterpriseOID")){
			enterpriseOID = parentMOProps.getProperty("enterpriseOID");
			out.fine("modelInfortrendRaid : EnterprisOID "+enterpriseOID);
		}
		
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId); //No I18n
		deviceProps.put("ipAddress", ipAddress);
		SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
		target.setAttemptPartial(true);
		target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
		// Five scalar instances are fetched in one request and their results are used by position,
		// so this order must match the array indexes read below.
		target.setObjectIDList(new String[]{
		".1.3.6.1.4.1."+enterpriseOID+".1.1.4.4.0",
		".1.3.6.1.4.1."+enterpriseOID+".1.1.4.8.0",
		".1.3.6.1.4.1."+enterpriseOID+".1.1.5.9.0",
		".1.3.6.1.4.1."+enterpriseOID+".1.1.6.4.0",
		".1.3.6.1.4.1."+enterpriseOID+".1.1.6.1.0"
		});
		
		// A null result sends control to the error-code branch at the end instead of storing
		// anything.
		SnmpVar raidControllerArr[]= target.snmpGetVariables(); 
		if(raidControllerArr!=null){
		// Each of the first three raw values has one subtracted before getPowerOf, e.g. a raw 4 is
		// passed as 3; the result is stored as a decimal string.
		String curQueuedIOCount = Long.toString(InfortrendUtil.getPowerOf(SnmpUtil.getIntValue(raidControllerArr[0],0)-1));
		String curLunNum = Long.toString(InfortrendUtil.getPowerOf(SnmpUtil.getIntValue(raidControllerArr[1],0)-1));
		String curTagCount = Long.toString(InfortrendUtil.getPowerOf(SnmpUtil.getIntValue(raidControllerArr[2],0)-1));
		Properties redControllerStatusProps = InfortrendUtil.getRedundantControllerStatus(SnmpUtil.getIntValue(raidControllerArr[3],0));
		Properties redControllerConfigProps = InfortrendUtil.getRedundantControllerConfig(SnmpUtil.getIntValue(raidControllerArr[4],0));
		
		
		String rcFunctionality = redControllerConfigProps.getProperty("RedundantControllerFunctionality");
	
			boolean redAvailable =true;
	        // Redundancy counts as present unless the functionality text contains Not Supported,
	        // in which case no redundant row or redundancy event is produced.
	        if(rcFunctionality.indexOf("Not Supported") !=-1){
	            redAvailable = false;
	        }
		
			String currentStatus = redControllerStatusProps.getProperty("CurrentStatus");
			String originalCtlrRole = redControllerStatusProps.getProperty("OriginalControllerRole");
			String currentCtlrRole = redControllerStatusProps.getProperty("CurrentControllerRole");
		
		InfortrendUtil.updateRaidControllerHostSide(infortrendDO,deviceId, curQueuedIOCount, curLunNum);
		InfortrendUtil.updateRaidControllerDriveSide(infortrendDO,deviceId, curTagCount);
		if(redAvailable){
			InfortrendUtil.updateRedundantControllerStatus(infortrendDO,deviceId, currentStatus, originalCtlrRole, currentCtlrRole, rcFunctionality);
			//REDUNDANT CONTROLLER STATUS-ENTITY_STATUS
			String ctlrEntity = "REDUNDANT_CONTROLLER_STATUS";			
			int ctlrOldSeverity = SANDBUtil.getOldSeverity(mObj.getName(), ctlrEntity);	
			// Derived from the same raw value (position 3) as the status properties; a result of
			// -1 suppresses the event.
			int curCtlrSeverity = InfortrendUtil.getRedundantControllerSeverity(SnmpUtil.getIntValue(raidControllerArr[3],0));
			
			// Raised for a first sighting other than 5 or for any change from a stored value; e.g.
			// stored -1 and new 1 raises, stored -1 and new 5 does not, stored 5 and new 1 raises.
			if(curCtlrSeverity != -1 && ((ctlrOldSeverity == -1 && curCtlrSeverity != 5) || (ctlrOldSeverity != -1 && curCtlrSeverity != ctlrOldSeverity))){
				// Only severities 1 and 5 get a message; any other severity is sent with an empty
				// eventMsg.
				String statusMessage = "";
				if(curCtlrSeverity == 1){
					statusMessage += "Controller Down , Redundant enabled as Primary";
				}else if(curCtlrSeverity == 5){
					statusMessage += "Controller UP , Redundant Role Secondary";
				}
				
				final HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category","RAID");
				eventProps.put("severity", String.valueOf(curCtlrSeverity));
				eventProps.put("sourceMoName",mObj.getParentKey());
				eventProps.put("moName", mObj.getName());
				eventProps.put("eventMsg", statusMessage);
				eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mObj.getParentKey()));
				eventProps.put("componentName" , "RaidController");
				
				if(curCtlrSeverity== 1){
					eventProps.put("status", "DOWN");
				}else{
					eventProps.put("status", "UP");
				}
				
				generateEvent(eventProps);
			}
		}
	out.finest("SAN::::InfortrendRaidStatusPoller::sucessfully updated raid controller related details ") ;	
		// Looks up the RAID-level key built in test under this controller's name; when a stored
		// value exists and is not 5, a severity 5 UP event is sent.
		int oldTotSeverity = SANDBUtil.getOldSeverity(mObj.getName(), entity);
		
		if (oldTotSeverity!=-1 && (oldTotSeverity!=5))
		{
			String totEventMessage = "RAID CONTROLLER SNMP AGENT :: OK";
				
			final HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category","RAID");
				eventProps.put("severity", "5");
				eventProps.put("sourceMoName",mObj.getParentKey());
				eventProps.put("moName", mObj.getName());
				eventProps.put("eventMsg", totEventMessage);
				eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mObj.getParentKey()));
				eventProps.put("componentName" , "RaidController");
				eventProps.put("status", "UP");
				generateEvent(eventProps);
		}
	}else{
		int agenterrorCode = target.getErrorCode();
		// Only error code 22 produces an event; severity is fixed at 1 and compared with the RAID
		// status passed from test, so nothing is sent while that status is already 1.
		if(agenterrorCode==22){
			int severity = 1;
			if (severity != currentSeverity)
			{
				Properties props = new Properties();
				props.setProperty("hostName", ipAddress)	;							
				// A ping with pingTimeout 3 and 5 retries picks the message: no answer reports the
				// IP as not reachable, an answer reports the SNMP agent as down.
				props.setProperty("pingTimeout","3")	;					
				props.setProperty("pingRetries","5")	;
				String eventMessage = "";			
				if(!Ping.ping(props)){
					eventMessage = "RAID CONTROLLER STATUS:IP NOT REACHABLE";
				}else{
					eventMessage = "RAID CONTROLLER STATUS:SNMP AGENT DOWN";
				}
				
				final HashMap<String, String> eventProps = new HashMap<String, String>();
				eventProps.put("category","RAID");
				eventProps.put("severity", String.valueOf(severity));
				eventProps.put("sourceMoName",mObj.getParentKey());
				eventProps.put("moName", mObj.getName());
				eventProps.put("eventMsg", eventMessage);
				eventProps.put("sourceDisplayName",SANUtil.getDisplayName(mObj.getParentKey()));
				eventProps.put("componentName" , "RaidController");
				eventProps.put("status", "DOWN");
				generateEvent(eventProps);
					
				}
			}else{
				// Any other error code is only logged, with no event and no stored change.
				out.finest("SAN::::InfortrendRaidStatusPoller::::updateRaidControllerStatus::Snmp Request failed for ip:"+ipAddress+"errorcode"+agenterrorCode);
			}
		}
	}
}
