/*
 * Shared helpers for storage status polling subclasses. generateEvent turns a map of string event
 * properties into a raised event and, for child component types, an availability update.
 * getModetails looks up a managed object's category and display name. When the server role is 2,
 * both append the probe key as a dotted suffix to the object name unless it is already there.
 * Neither method keeps state between calls; the only shared state is the static flag read once
 * from a system property.
 */
package com.me.opstor.statuspoll;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @(#)AbstractStorageStatusPoller.java
 **
 * Class containing common methods required for Storage status polling.
 *
 */
public abstract class AbstractStorageStatusPoller {
	private static final String EVENT_STARTS = "STORAGE_";
    private static final String EVENT_SEPARATOR = "_";
    
    /**
     * Read once at class load and true only when the system property is exactly "true"; it decides
     * whether severity-4 events are dropped.
     */
    private static boolean generateServiceDown = System.getProperty("generateStorageServiceDownAlarm") != null && System.getProperty("generateStorageServiceDownAlarm").equals("true");
    
    private static SANLogger out = new SANLogger(AbstractStorageStatusPoller.class.getName());
    
    /**
     * Method to generate event for Storage Events.
     * 
     * @param eventProps
     */
    protected static void generateEvent(Map<String, String> eventProps){
    	try {
			String component = eventProps.get("componentName");
			// A missing or non-numeric severity throws NumberFormatException, which the catch
			// below logs, so no event is raised.
			int severity 	 = Integer.valueOf(eventProps.get("severity"));
			// Severity 4 is either dropped here or raised as 3, depending on the flag.
			if(severity == 4){
				if(!generateServiceDown){
					return;
				}else{
					severity = 3;
				}
			}
			// The component becomes a "_"-prefixed segment of the event key, e.g. "FCSwitchPort"
			// gives "_FCSwitchPort"; with no component the segment is empty.
			if (component != null) {
				component = EVENT_SEPARATOR + component;
			}else{
				component = "";
			}
			
			String moName = eventProps.get("moName");
			if (NmsUtil.getServerRole() == 2) {
		      	long probeID = Long.parseLong(NmsUtil.getProbeKey());
		      	// E.g. with probe key 7, "port1" becomes "port1.7", while "port1.7" is kept as is.
		      	moName = (moName.endsWith("."+probeID)) ? moName : moName+"."+probeID;
		    }
			
			// This is to generate events separately for sensors and lun
			String entity = eventProps.getOrDefault("event_entity", 
												moName + "_Poll");
			int oldSeverity = SANDBUtil.getOldSeverity(eventProps.get("sourceMoName"), entity);
            // An event is raised only on a change of severity, and a first reading (negative old
            // severity) of 5 raises none.
            if ((oldSeverity != severity) && !(oldSeverity < 0 && severity == 5)) {
            	// Key example: category FCSwitch, component FCSwitchPort and status DOWN give
            	// "STORAGE_FCSwitch_FCSwitchPort_DOWN", passed in both key positions.
            	OpManagerServerUtil.generateEvent(eventProps.get("sourceMoName"), 
            			severity, 
            			entity, 
            			eventProps.get("category"), 
            			eventProps.get("eventMsg"), 
            			EVENT_STARTS+eventProps.get("category")+component+EVENT_SEPARATOR+eventProps.get("status"), 
            			eventProps.get("sourceDisplayName"), 
            			EVENT_STARTS+eventProps.get("category")+component+EVENT_SEPARATOR+eventProps.get("status"));
            	
            	// Matched against the raw component name, e.g. "FCSwitchPort".
            	boolean hasMO = SANUtil.storageChildComponents.contains(eventProps.get("componentName"));            	
            	// Availability is updated only for child component types whose map carries a
            	// status; "DOWN" in any case gives 1/false, any other status 5/true.
            	if(hasMO && eventProps.containsKey("status")){
            		String status = eventProps.get("status");
            		if(status.equalsIgnoreCase("DOWN")){
            			SANDBUtil.updateAvailabilityForMO(moName, 1, false);
            		} else {
            			SANDBUtil.updateAvailabilityForMO(moName, 5, true);
            		}
            	} 
            }
		} catch (Exception e) {
			// Exceptions are logged and not rethrown, so callers never see a failure.
			out.throwing(e);
		}
    }
    
    protected static Map<String, String> getModetails(String moName){
    	Map<String, String> moProps = new HashMap<>();
    	if (NmsUtil.getServerRole() == 2) {
    		long probeID = Long.parseLong(NmsUtil.getProbeKey());
          	moName = (moName.endsWith("."+probeID)) ? moName : moName+"."+probeID;
          }
    	
    	OpManagerObject mo = APIUtil.getInstance().getMO(moName);
    	// The instanceof test is false when getMO returned null, so an unknown name yields an
    	// empty map and callers must handle absent keys.
    	if (mo instanceof OpManagerObject) {
    		moProps.put("category", mo.getCategory());
    		moProps.put("displayName", ((ManagedObject) mo).getDisplayName());
		}
		return moProps;
    }
}
