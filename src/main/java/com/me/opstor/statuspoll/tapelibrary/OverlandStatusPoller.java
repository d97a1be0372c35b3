/*
 * Polls an Overland tape library over SNMP on each status check, refreshing its error entry,
 * partition states, optional module states and the state of each of its tape drives. test is the
 * entry point: it builds one DataObject, passes it first to updateLibraryStatus and then to
 * updateLibraryTapeDriveStatus for each drive child, and writes and sends it only after all of
 * them return. Each update method compares freshly read values against stored ones (error code,
 * library state, stored severity) and raises an event through generateEvent only when a value has
 * changed. Drives are queried through their parent library's IP address and the library's SNMP
 * credentials.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.OverlandUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Monitors the status of Overland tape libraries and their tape drives.
 */
public class OverlandStatusPoller extends AbstractStorageStatusPoller implements UserTester {
    /**
     * Single logger shared by every instance of the poller.
     */
    static SANLogger out = new SANLogger(OverlandStatusPoller.class.getName());

    @Override
    public int test(ManagedObject mobj, TopoAPI topoapi) {
        // Returns the severity stored before this poll, or -1 if it could not be read; severities
        // computed during the poll go into events and table rows, not into this return value.
        String moName = mobj.getName();
        int severity = -1;
        String source = moName;
        // Key for the library's stored severity, e.g. a library named "lib1" is looked up as
        // "lib1_STATE".
        String entity = moName + "_STATE";
        try {
            // A failed lookup is ignored, so severity stays -1 and the library comparison in
            // updateLibraryStatus then treats any computed severity as a change.
            severity = SANDBUtil.getOldSeverity(source, entity);
        } catch (Exception e) {
            // do nothing
        }
        try {
            Long deviceID = mobj.getMoID();
            // Every update from the library, its partitions, modules and drives is collected into
            // this one DataObject, so nothing is written until the single update call below.
            DataObject overlandDO = DataAccess.constructDataObject();
            updateLibraryStatus(overlandDO, deviceID, mobj, severity, topoapi, entity);
            // Child keys are resolved one by one; keys with no object or of another type are
            // skipped.
            List libraryTapeDrives = Arrays.asList(mobj.getChildrenKeys());
            Iterator itr = libraryTapeDrives.iterator();
            while (itr.hasNext()) {
                ManagedObject childrenMO = topoapi.getByName((String) itr.next());
                if (childrenMO != null && childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive")) {
                    // Each drive is compared with its own stored severity, not the library's.
                    updateLibraryTapeDriveStatus(overlandDO, deviceID, childrenMO, SANDBUtil.getOldSeverity(moName, childrenMO.getName() + "_Poll"), topoapi, entity);
                }
            }
            // Reached only if every step above succeeded; any exception jumps to the catch block,
            // and none of this poll's rows are written or sent.
            DataAccess.update(overlandDO);
            MonitorNotifier.sendData(overlandDO, 376, 1, 2);
        } catch (Exception e) {
            out.warning("Problem in status poll" + mobj.getName() + e.getMessage());
            out.throwing("OverlandTapeLibraryStatusPoller","test",e);
            out.throwing(e);
        }
        
        return severity;
    }

    /**
     * Runs three SNMP table walks against the library in order: error table, partition table, then
     * the module table if the device has modules, adding rows to overlandDO and raising events on
     * changes.
     */
    public void updateLibraryStatus(DataObject overlandDO, Long deviceID, ManagedObject mobj, int currentSeverity, TopoAPI topoapi, String entity) throws Exception {
        String ipAddress = ((TopoObject) mobj).getIpAddress();
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
        deviceProps.put("ipAddress", ipAddress);
        SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
        target.setAttemptPartial(true);
		String[] ERROR_TABLE = { ".1.3.6.1.4.1.3351.1.3.2.3.3.1.2", ".1.3.6.1.4.1.3351.1.3.2.3.3.1.3", ".1.3.6.1.4.1.3351.1.3.2.3.3.1.4", ".1.3.6.1.4.1.3351.1.3.2.3.3.1.5" };
        // Unboxed straight to int, so the stored ERROR_CODE cell must be present or this line
        // throws and the whole poll stops.
        int oldErrorCode=(Integer) SANDBUtil.getCellValueFromDeviceId(deviceID, "OverlandTapeLibrary", "DEVICE_ID", "ERROR_CODE");
        String oldLibraryState=(String) SANDBUtil.getCellValueFromDeviceId(deviceID, "TapeLibrary", "DEVICE_ID", "LIBRARY_STATE");
        // Starting from the stored code means an empty error table leaves errorCode unchanged and
        // so raises no event.
        int errorCode = oldErrorCode;
        String errorMessage="No Error";
        int errorSeverity=5;
        SnmpVarBind[][] errorTableVarbind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.3.3", ERROR_TABLE, target);
        if (errorTableVarbind != null) {
        	
        	// Each row overwrites the previous values, so the last row wins: rows with codes 12
        	// then 40 leave errorCode 40 and that row's severity and message.
        	for (int j = 0; j < errorTableVarbind.length; j++) {
        		
        		SnmpVar[] errorTableVarArr = SnmpUtil.getVariablesFromVarBinds(errorTableVarbind[j]);
                if (errorTableVarArr != null) {
                	String[] resultArr = SnmpUtil.processResponse(errorTableVarArr);
                	// The varbinds follow ERROR_TABLE's order: index 0 is the code column, 1 the
                	// severity, 2 the message and 3 the recommended action.
                	errorCode=SnmpUtil.getIntValue(errorTableVarArr[0], 0);
                	errorSeverity=OverlandUtil.getErrorSeverity(resultArr[1]);
                	errorMessage = resultArr[2] +", Action: "+resultArr[3];
                }
        	}
        	
        
        // Error details are written only when the error table walk returned a result; a null walk
        // skips both this update and the change event.
        OverlandUtil.updateErrorDetails(overlandDO, deviceID, errorCode, errorMessage);
        
        
        if(errorCode!=oldErrorCode){
        	HashMap<String, String> eventProps = new HashMap<String, String>();
        	eventProps.put("category", "TapeLibrary");
        	eventProps.put("severity", String.valueOf(errorSeverity));
	        eventProps.put("sourceMoName", mobj.getName());
	        eventProps.put("moName", mobj.getName());
	        eventProps.put("eventMsg", errorMessage);
	        eventProps.put("sourceDisplayName", mobj.getDisplayName());
	        // Only error severity 1 marks the library DOWN; every other severity is reported as
	        // UP.
	        if(errorSeverity == 1){
	        	eventProps.put("status", "DOWN");
	        }
	        else {
				eventProps.put("status", "UP");
			}
	        eventProps.put("componentName","TapeLibrary");
	        generateEvent(eventProps);
        }
        }
        String[] LIBRARY_ATTRIBUTES = { ".1.3.6.1.4.1.3351.1.3.2.3.2.1.5", ".1.3.6.1.4.1.3351.1.3.2.3.2.1.6" };
		// Kept as the stored severity unless the partition walk succeeds or the agent error path
		// below sets it.
		int libSeverity = currentSeverity;
        String totalLibraryState = "ONLINE";
            SnmpVarBind[][] libraryVarBind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.3.2", LIBRARY_ATTRIBUTES, target);
            if (libraryVarBind != null) {
                for (int i = 0; i < libraryVarBind.length; i++) {
                    SnmpVarBind[] libraryInfoVarBind = libraryVarBind[i];
                    SnmpVar[] libVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBind[i]);
                    if (libVarArr != null) {
                        String[] libresult = SnmpUtil.processResponse(libVarArr);
                        // The partition index is the instance suffix of the second column's OID; a
                        // non-numeric suffix makes parseInt throw.
                        int libIndex = Integer.parseInt(SnmpUtil.getInstanceString(libraryInfoVarBind[1], ".1.3.6.1.4.1.3351.1.3.2.3.2.1.6."));
                        String changerState = OverlandUtil.getChangerState(libresult[0]);
                        String libraryState = OverlandUtil.getLibraryState(libresult[1]);
                        OverlandUtil.updatePartitionLibraryDetails(overlandDO, deviceID, libIndex, changerState, libraryState);
                        // one offline partition marks the whole library offline
                        if (libraryState.equalsIgnoreCase("OFFLINE")) {
                            totalLibraryState = "OFFLINE";
                        }
                    }
                }
                // Computed once from the combined state of all partitions, so one partition
                // reporting OFFLINE sets the library's severity.
                libSeverity = OverlandUtil.getLibrarySeverityFromState(totalLibraryState);
                // A null stored state never matches, so the state is then written.
                if (!totalLibraryState.equalsIgnoreCase(oldLibraryState)) {
                    OverlandUtil.updateTapeLibraryState(overlandDO, deviceID, totalLibraryState);
                }
                // Compared with the severity stored before the poll, so an unchanged state raises
                // no repeated event.
                if (libSeverity != currentSeverity) {
                    String eventMessage = "LIBRARY STATE " + totalLibraryState;
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "TapeLibrary");
                    eventProps.put("severity", String.valueOf(libSeverity));
                    eventProps.put("sourceMoName", mobj.getName());
                    eventProps.put("moName", mobj.getName());
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", mobj.getDisplayName());
                    if (totalLibraryState.equalsIgnoreCase("OFFLINE")) {
                        eventProps.put("status", "DOWN");
                    } else {
                        eventProps.put("status", "UP");
                    }
                    eventProps.put("componentName", "TapeLibrary");
                    generateEvent(eventProps);
                }
            } else {
                // Only agent error code 22 leads to a status event; any other failure is just
                // logged at finest level, with no event.
                int agenterrorCode = target.getErrorCode();
                if (agenterrorCode == 22) {
                    libSeverity = 3;
                    if (libSeverity != currentSeverity) {
                        Properties props = new Properties();
                        props.setProperty("hostName", ipAddress);
                        // The ping decides the message: an unanswered ping reports the IP as
                        // unreachable, an answered one reports the SNMP agent as down.
                        props.setProperty("pingTimeout", "3");
                        props.setProperty("pingRetries", "5");
                        String eventMessage = "";
                        if (!Ping.ping(props)) {
                            eventMessage = "TAPE LIBRARY STATUS:IP NOT REACHABLE";
                        } else {
                            eventMessage = "TAPELIBRARY STATUS:SNMP AGENT DOWN";
                        }
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", String.valueOf(libSeverity));
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", mobj.getName());
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "TapeLibrary");
                        generateEvent(eventProps);
                    }
                } else {
                    out.finest("SAN::::OverlandStatusPoller::::updateLibraryStatus::Snmp Request failed for ip:" + ipAddress + "errorcode" + agenterrorCode);
                }
            }
        String[] MODULE_ATTRIBUTES = { ".1.3.6.1.4.1.3351.1.3.2.5.5.1.3", ".1.3.6.1.4.1.3351.1.3.2.5.5.1.5" };
        // Read without a null check, so the device must carry this user property; module rows are
        // polled only when it equals "true" in any case.
        String modulesPresent = mobj.getUserProperty("modulesPresent");
        if (modulesPresent.equalsIgnoreCase("true")) {
            SnmpVarBind[][] moduleVarbind = SnmpUtil.getAllTableCells(".1.3.6.1.4.1.3351.1.3.2.5.5", MODULE_ATTRIBUTES, target);
            if (moduleVarbind != null) {
                for (int i = 0; i < moduleVarbind.length; i++) {
                    SnmpVarBind[] moduleInfoVarBind = moduleVarbind[i];
                    SnmpVar[] moduleArr = SnmpUtil.getVariablesFromVarBinds(moduleVarbind[i]);
                    if (moduleArr != null) {
                        String[] resultArr = SnmpUtil.processResponse(moduleArr);
                        // The module index comes from the first column's instance suffix; the same
                        // suffix string also selects the module type.
                        String modIndex = SnmpUtil.getInstanceString(moduleInfoVarBind[0], ".1.3.6.1.4.1.3351.1.3.2.5.5.1.3.");
                        int moduleIndex = Integer.parseInt(modIndex);
                        String moduleType = OverlandUtil.getModuleType(modIndex);
                        String moduleState = OverlandUtil.getModuleState(resultArr[0]);
                        String moduleConfig = OverlandUtil.getModuleConfig(resultArr[1]);
                        OverlandUtil.updateModuleDetails(overlandDO, deviceID, moduleIndex, moduleState, moduleType, moduleConfig);
                    }
                }
            }
        }
        target.releaseResources();
    }
    
	/**
	 * Reads three columns for one drive by index and raises an event when the severity derived
	 * from the drive state differs from that drive's stored severity.
	 */
	public void updateLibraryTapeDriveStatus(DataObject overlandDO, Long deviceID, ManagedObject mobj, int currentSeverity, TopoAPI topoapi, String entity) throws Exception {
    	String parentKey=mobj.getParentKey();
    	TopoObject parentNode=(TopoObject) topoapi.getByName(parentKey);
    	// Drives have no address of their own here; the parent library's IP is used.
    	String ipAddress=parentNode.getIpAddress();
		// The drive's row is looked up by the drive's own MoID, while the SNMP credentials below
		// come from the library's deviceID.
		int driveIndex=(Integer) SANDBUtil.getCellValueFromDeviceId(mobj.getMoID(), "LibraryTapeDrive", "DRIVE_ID", "DRIVE_INDEX");
		int driveSeverity=currentSeverity;
		Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
        deviceProps.put("ipAddress", ipAddress);
        SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
    	target.setAttemptPartial(true);
    	// The OIDs are ordered so that resultArr[0] is motion, [1] drive state and [2] clean
    	// request; with driveIndex 2 the first OID ends in ".1.1.4.2".
    	target.setObjectIDList(new String[] {".1.3.6.1.4.1.3351.1.3.2.3.1.1.4."+driveIndex,".1.3.6.1.4.1.3351.1.3.2.3.1.1.3."+driveIndex,".1.3.6.1.4.1.3351.1.3.2.3.1.1.9."+driveIndex});
    	SnmpVar[] varArr = target.snmpGetVariables();
    	if (varArr != null) {
    		String[] resultArr = SnmpUtil.processResponse(varArr);
    		String dstMotion=resultArr[0];
    		String driveState = OverlandUtil.getDriveStateString(resultArr[1]);
    		String driveCleanRequested = OverlandUtil.cleanRequested(resultArr[2]);
    		// States longer than 49 characters are cut to their first 49 before storing and before
    		// building the event message.
    		if(driveState.length()>49){
    			driveState=driveState.substring(0,49);
    		}
    		OverlandUtil.updateDriveDetails(overlandDO, mobj.getMoID(),dstMotion,driveState,driveCleanRequested);
    		// Severity is taken from the raw state value, not from the possibly shortened display
    		// string.
    		driveSeverity = OverlandUtil.getDriveSeverityFromState(resultArr[1]);
    		if (driveSeverity != currentSeverity) {
    			// Gives messages such as "DRIVE 2:" followed by the drive state string.
    			String eventMessage = "DRIVE "+driveIndex+":"+driveState;            
	            HashMap<String, String> eventProps=new HashMap<String, String>();
	            eventProps.put("category", "TapeLibrary");
	            eventProps.put("severity", String.valueOf(driveSeverity));
	            // The event's source is the parent library while moName names the drive, so the
	            // event is raised for the library and names the drive.
	            eventProps.put("sourceMoName", mobj.getParentKey());
	            eventProps.put("moName", mobj.getName());
	            eventProps.put("eventMsg", eventMessage);
	            eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mobj.getParentKey()));
	            eventProps.put("componentName","LibraryTapeDrive");
	            // The status follows the drive's own severity: 1 or 2 gives DOWN,
	            // anything else UP.
	            if (driveSeverity == 1 || driveSeverity == 2) {
	                eventProps.put("status", "DOWN");
	            } else {
	                eventProps.put("status", "UP");
	            }
    			generateEvent(eventProps);
    		}
    	}
    	target.releaseResources();
    }
}
