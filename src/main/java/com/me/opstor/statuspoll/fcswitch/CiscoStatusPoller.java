/*
 * Polls an FC switch and its ports over SNMP as a UserTester and stages status field updates in
 * one DataObject. That DataObject is written to the database and passed to MonitorNotifier only
 * after both steps finish. test reads the switch's previous severity for the "<name>_STATE" entity
 * and passes it to the switch step. The port step then reads each port's own previous severity.
 * Switch events go straight to the event API through generateStatusPollEvent, and port events go
 * through the inherited generateEvent. test returns the previous switch severity, not the newly
 * polled one.
 */
package com.me.opstor.statuspoll.fcswitch;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.InputEvent;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.CiscoUtil;
import com.me.opstor.utils.FcFaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * @(#)CiscoStatusPoller.java
 **
 * Test implementation class to call for all Cisco device to check the poll status and update accordingly.
 */
public class CiscoStatusPoller extends AbstractStorageStatusPoller implements UserTester {
    
    static SANLogger out = new SANLogger(CiscoStatusPoller.class.getName());
    
    /**
     * Read once at class load; when true, port status fields are still updated but no port events
     * are raised.
     */
    public static boolean ignorePortEvent = Boolean.parseBoolean(com.adventnet.nms.util.NmsUtil.getParameter("ignorePortEvent"));
    
    public int test(ManagedObject mObj, TopoAPI topoApi){
        // Stays -1 if the lookup fails, and the event checks treat -1 as no earlier reading.
        int oldSeverity = -1;
        String deviceEntity = mObj.getName()+"_STATE";
        try{
            oldSeverity = SANDBUtil.getOldSeverity(mObj.getName(), deviceEntity);
        }
        catch (Exception e) {
            out.warning("Exception while getting old severity using getOldSeverity()");
        }
        
        try{
            //polling switch
            DataObject ciscoDO = DataAccess.constructDataObject();
            Long devId        = mObj.getMoID();
            // Both steps add rows to the same ciscoDO. A switch with no CONN_UNIT_ID skips only
            // the switch step, and its ports are still polled.
            updateSwitchStatus(ciscoDO, devId, mObj, oldSeverity, topoApi);
            //polling switch port
            updateSwitchPortStatus(ciscoDO, devId, mObj, oldSeverity, topoApi);
            // Reached only when neither step threw, so a failed poll neither persists nor sends
            // any of its staged changes.
            DataAccess.update(ciscoDO);
            MonitorNotifier.sendData(ciscoDO,376,1,2);
        }catch(Exception e){
            out.warning("Problem in status poll for "+ mObj.getName());
            out.throwing(e);
        }
        // This is the severity read before polling, not the one just polled.
        return oldSeverity;
    }
    
    /**
     * Method to update the switch status.
     * It will poll only the unit status OID under CONNUNITTABLE followed by the ConnUnitId (Unique Id to identify switch).
     * The poll response will be one of the mentioned values in  FcFaUtil.getSwitchOperStatus() method.
     * 
     * @see updateSwitchPortStatus
     * @param deviceId
     * @param mObj
     * @param oldSeverity 
     */
    private void updateSwitchStatus(DataObject ciscoDO, Long deviceId, ManagedObject mObj, int oldSeverity, TopoAPI topoApi) throws Exception {
        out.finest("SAN::::CiscoStatusPoller::::updateSwitchStatus::::method called for :"+mObj.getName());
        boolean generateEvent  = false;
        int switchSeverity     = oldSeverity;
        String eventMessage = null;        
        String ipAddress       = ((TopoObject) mObj).getIpAddress();
        // CONN_UNIT_ID comes from the FcFaSwitch row whose SWITCH_ID is the device id; without it
        // there is no OID instance to poll, so the method returns.
        String connUnitId      = (String )SANDBUtil.getCellValueFromDeviceId(deviceId,"FcFaSwitch","SWITCH_ID","CONN_UNIT_ID");
        if(connUnitId == null) {
            return;
        }
        Properties deviceProps =  CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
        // The IP address is added to the credential properties before the SNMP target is built
        // from them.
        deviceProps.put("ipAddress",  ipAddress);
        SnmpTarget target     = new SANUtil().buildSNMPTarget(deviceProps);
        if(target == null){
            out.warning("[ CiscoStatusPoller - updateSwitchStatus ] SnmpTarget is null");
        } else { 
             // Only one OID is requested: the status column, with the conn unit id appended as its
             // instance suffix.
             target.setObjectIDList(new String[] { ".1.3.6.1.3.94.1.6.1.6." + connUnitId });
             SnmpVar[] varArr = target.snmpGetVariables();
             if(varArr != null) {                
                 String[] resultArr = SnmpUtil.processResponse(varArr);
                 String operStatus = resultArr[0];
                 // The severity is taken from the raw response value before the next line replaces
                 // it with its display text, so these two lines must stay in this order.
                 switchSeverity = FcFaUtil.getSeverityFromStatus(operStatus);
                 operStatus = FcFaUtil.getSwitchOperStatus(operStatus);
                 FcFaUtil.updateSwitchStatusFields(ciscoDO, deviceId , operStatus, "unknown");
                 generateEvent = true;
                 eventMessage = "FC SWITCH OPERATIONAL STATUS : "+operStatus;
             } else {
                 // A null response with error code 22 leads to a ping that tells an unreachable
                 // host from an unresponsive agent, and both cases get severity 3. Any other error
                 // code is only logged and raises no event.
                 int errorCode = target.getErrorCode();
                 if(errorCode == 22){
                     Properties props = new Properties();
                     props.setProperty("hostName", ipAddress);
                     props.setProperty("pingTimeout","3");
                     props.setProperty("pingRetries","5");
                     generateEvent = true;
                     switchSeverity = 3;
                     if(!(Ping.ping(props))){
                         eventMessage = "FCSWITCH STATUS : IP NOT REACHABLE";
                     } else {
                       eventMessage = "FCSWITCH STATUS : SNMP AGENT DOWN";  
                     }
                 } else {
                     out.finest("SAN::::CiscoStatusPoller::::updateSwitchStatus():::: SNMP Request failed for ip  "+ipAddress+ " the errorCode is "+errorCode);
                 }
             }
             if(generateEvent) {
                 // E.g. old -1 and new 5 raise nothing, old 5 and new 3 raise an event, and an
                 // unchanged severity raises nothing.
                 if(switchSeverity != oldSeverity && !(oldSeverity==-1 && switchSeverity==5)) {
                     generateStatusPollEvent(switchSeverity, eventMessage, mObj, "FCSwitch");
                 }
             }
             target.releaseResources();
       } 
    }
    /**
     * Method to update the switch port status.
     * With moid of each port (got from ManagedObject table) we get PortIndex value from Port table.
     * It will poll below oids with portIndex
     *      - ifAdminStatus(.1.3.6.1.2.1.2.2.1.7)
     *      - ifOperStatus(.1.3.6.1.2.1.2.2.1.8)
     *      - operStatusCause(.1.3.6.1.4.1.9.9.289.1.1.2.1.7)
     * The response is one of the mentioned value in methods CiscoUtil.getPortAdminStatus(), CiscoUtil.getPortOperStatus() and CiscoUtil.getPortOperStatusCause().
     * 
     * @see updateSwitchStatus()
     * @param deviceId
     * @param mObj
     * @param oldSeverity
     */
    private void updateSwitchPortStatus(DataObject ciscoDO,Long deviceId,ManagedObject mObj, int oldSeverity, TopoAPI topoApi) throws Exception {
        out.finest("SAN::::CiscoStatusPoller::::updateSwitchPortStatus::::method called for :"+mObj.getName());
        String sourceMoName = mObj.getName();
        // Without the switch name there is no PARENTKEY to find ports by and no event source, so
        // the port step is skipped.
        if(sourceMoName == null || sourceMoName.isEmpty()) {
            out.warning("Problem in polling ports under FC Switch, source MoName is "+sourceMoName);
            return;
        }
        
        Hashtable<Object, Object> keyColumsValues = new Hashtable<>();
        keyColumsValues.put("PARENTKEY", sourceMoName);
        keyColumsValues.put("TYPE", "FCSwitchPort");
        // Ports are the ManagedObject rows of TYPE "FCSwitchPort" whose PARENTKEY is the switch
        // name.
        DataObject portDetails = SANDBUtil.getDataObjectFromCriteriaHash(keyColumsValues, "ManagedObject");
        if(portDetails != null){
            Iterator ports = portDetails.getRows("ManagedObject");
            while (ports.hasNext()) {
                Row port = (Row)ports.next();
                Long portMoid         = (Long) port.get("MOID");
                String portMoName     = (String) port.get("NAME");
                String portDisplayName     = (String) port.get("DISPLAYNAME");
                // A port without a PORT_INDEX is skipped so the remaining ports are still polled.
                Object portIndexValue = SANDBUtil.getCellValueFromDeviceId(portMoid,"Port","DEVICE_ID","PORT_INDEX");
                if(portIndexValue == null) {
                    out.warning("No port index found for port "+portMoName+", skipping it");
                    continue;
                }
                // The cast unboxes, so the stored PORT_INDEX must be an Integer; another type
                // throws ClassCastException, which ends the loop and reaches test's catch.
                int  portIndex        = (int)portIndexValue;
                // Credentials and the SNMP target are rebuilt for every port, each time with the
                // switch's IP address.
                Properties deviceProps =  CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
                deviceProps.put("ipAddress", ((TopoObject) mObj).getIpAddress());
                SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
                if(target == null){
                    out.warning("[ CiscoStatusPoller - updateSwitchPortStatus ] SnmpTarget is null");
                } else {
                    target.setAttemptPartial(true);
                    String eventMessage = "";
                    // resultArr below depends on this order: index 0 is admin status, 1 is oper
                    // status and 2 is the cause, each with the port index as instance suffix.
                    target.setObjectIDList(new String[] { ".1.3.6.1.2.1.2.2.1.7." + portIndex, 
                           ".1.3.6.1.2.1.2.2.1.8." + portIndex,
                           ".1.3.6.1.4.1.9.9.289.1.1.2.1.7." + portIndex});
                   SnmpVar[] varArr = target.snmpGetVariables();
                    if( varArr != null) {
                            String[] resultArr  = SnmpUtil.processResponse(varArr);
                            String adminStatus  = CiscoUtil.getPortAdminStatus(resultArr[0]);
                            String operStatus   = CiscoUtil.getPortOperStatus(resultArr[1]);
                            // Port severity comes from the raw oper status value, not from the
                            // display text above it.
                            int portSeverity    = CiscoUtil.getPortSeverityFromStatus(resultArr[1]);
                            String operStatusCause =CiscoUtil.getPortOperStatusCause(resultArr[2]);
                            // Status fields are keyed by the port id.
                            CiscoUtil.updatePortStatusFields(ciscoDO, portMoid, operStatus, adminStatus);
                            //polling to get old severity
                            int portOldSeverity = -1;
                            // E.g. switch "sw1" and port "fc1/1" give "sw1_fc1/1", so each port
                            // keeps its own previous severity.
                            String portEntity = sourceMoName+"_"+portMoName; // To have different event for each port
                            try{
                                portOldSeverity = SANDBUtil.getOldSeverity(sourceMoName, portEntity);
                            }catch (Exception e) {
                                out.warning("Exception while getting old severity using getOldSeverity()");
                                out.throwing(e);
                            }
                            //generating events
                            if (adminStatus.equalsIgnoreCase("ONLINE") && (portSeverity != portOldSeverity) && !(portOldSeverity==-1 && portSeverity==5) && !ignorePortEvent) {
                                // Reached only when admin status is ONLINE, severity changed, it
                                // is not a first reading of 5 and port events are not ignored.
                                // Ports with any other admin status raise no event, though their
                                // fields were updated above.
                                StringBuffer messageBuff = new StringBuffer("FC PORT : "+portDisplayName+" , OPERATIONAL STATUS : ");                                
                                messageBuff.append(operStatus);
                                messageBuff.append(",ADMIN STATUS : ");
                                messageBuff.append(adminStatus);
                                // The cause is added only when the port is not online, e.g. "FC
                                // PORT : p1 , OPERATIONAL STATUS : <oper>,ADMIN STATUS :
                                // ONLINE,CAUSE : <cause>".
                                if (!operStatus.equalsIgnoreCase("ONLINE")) {
                                    messageBuff.append(",CAUSE : "+operStatusCause);
                                }
                                eventMessage = messageBuff.toString();
                                Map<String, String> eventProps = new HashMap<>();
								eventProps.put("moName", portMoName);
								eventProps.put("sourceMoName", sourceMoName);
								// Severity is passed as text because generateEvent parses it back.
								// It then repeats the severity-change check against the same port
								// entity.
								eventProps.put("severity", portSeverity + "");
								eventProps.put("componentName", "FCSwitchPort");
								eventProps.put("eventMsg", eventMessage);
								eventProps.put("event_entity", portEntity);								
								// Any severity other than 5 counts as DOWN, and this status sets
								// both the event key suffix and the availability update in
								// generateEvent.
								if (portSeverity != 5) {
									eventProps.put("status", "DOWN");
								} else {
									eventProps.put("status", "UP");
								}
								eventProps.put("sourceDisplayName", mObj.getDisplayName());
								eventProps.put("category", "FCSwitch");
								generateEvent(eventProps);
                            }
                    }
                    target.releaseResources();
                }
          }
       } else {
            // No ports are polled when the lookup returns no DataObject, and the switch result is
            // still saved by test.
            out.warning("Problem in polling ports under FC Switch, PortDetails from ManagedObject is null");
       }
            
    }
   /**
    * Generating event when switch status is polled.
    * 
    * @param severity
    * @param message
    * @param mObj
    * @param category
    */
   private void generateStatusPollEvent(int severity, String message, ManagedObject mObj, String category){
       String moName = mObj.getName();
       try{            
            InputEvent eventObj = new InputEvent();
            Properties eventProp = new Properties();
            // The "<name>_STATE" entity matches the one test reads the previous severity from, so
            // the next poll compares against this event.
            eventProp.put("entity",moName+"_STATE"); 
            eventProp.put("source",moName); 
            eventProp.put("severity",severity+""); 
            eventProp.put("category",category); 
            eventProp.put("text",message); 
            // The event time is the local clock at the moment the event is built, in milliseconds.
            eventProp.put("time",System.currentTimeMillis()+""); 
            eventObj.setProperties(eventProp);
            EventAPI eventAPI = (EventAPI)NmsUtil.getAPI("EventAPI");
            eventAPI.addEvent(eventObj);
            
        }catch (Exception e) {
            // Failures are logged and not rethrown, so the port step and the database update still
            // run.
            out.warning("Exception while trying to add a topology event for the object "+moName);
       }
    }
}
