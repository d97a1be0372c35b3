/*
 * Polls a Hitachi RAID subsystem through its first child controller and turns what it finds into
 * RAID events and stored controller state. test() creates an empty DataObject and passes it to
 * updateRaidControllerStatus, which reads one status value over SNMP v1. If that read fails, a
 * ping decides between an "SNMP agent down" event and an "IP not reachable" event. Otherwise each
 * bit that changed since the stored value raises its own event, and a set bit 7 can raise events
 * for the mate controller. test() then writes the filled DataObject and sends it on through
 * MonitorNotifier.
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
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.HitachiUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class HitachiStatusPoller extends AbstractStorageStatusPoller implements UserTester {
    /**
     * Public and static because the static updateRaidControllerStatus logs through it too.
     */
    public static SANLogger out = new SANLogger(HitachiStatusPoller.class.getName());
    
    @Override
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        // Read before polling so the device keeps its current status when it has no children or
        // the poll throws.
        final int severity = mObj.getStatus();
        try {
            final List controllerList = Arrays.asList(mObj.getChildrenKeys());
            final Iterator itr = controllerList.iterator();
            if (!itr.hasNext()) {
                return severity;
            }
            // only the first child is polled
            final ManagedObject childrenMO = topoApi.getByName((String) itr.next());
            // A missing child or one of another type is skipped, and test() still returns -1.
            if (childrenMO != null && childrenMO.getType().equalsIgnoreCase("RAIDController")) {
                // The DataObject starts empty and only collects the rows that
                // updateRaidControllerStatus adds, so the update and the send must come after that
                // call.
                final DataObject hitachiDO = DataAccess.constructDataObject();
                updateRaidControllerStatus(hitachiDO, childrenMO, topoApi);					
                DataAccess.update(hitachiDO);
                MonitorNotifier.sendData(hitachiDO, 376, 1, 2);
            }
            // Returned after every poll that did not throw, whether or not a controller was
            // actually polled.
            return -1;
        } catch (final Exception e) {
            // Logs the device name with the message, then logs the full throwable again on the
            // next line.
            out.throwing("!!!!!Exception while trying to perform status poll for " + mObj.getName(), e.getMessage(), e);
            out.throwing(e);
            return severity;
        }
    }    

    /**
     * Throws on credential, SNMP or lookup failures and leaves those to test() to catch and log.
     * Every path that returns early releases the SNMP target itself, because the release at the
     * end of the method is reached only on the normal path.
     */
    public static void updateRaidControllerStatus(final DataObject hitachiDO, final ManagedObject mObj, final TopoAPI topoApi) throws Exception {
        final int oldSeverity = mObj.getStatus();
        final String controllerMoName = mObj.getName();
        final String ipAddress = ((TopoObject) mObj).getIpAddress();
        // The stored SNMP credentials for this controller, with the IP address added so
        // buildSNMPTarget receives it too.
        final Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(mObj.getMoID());
        deviceProps.put("ipAddress", ipAddress);
        final SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
        target.setTargetHost(ipAddress);
        // Version and timeout are set after the target is built, so they replace whatever values
        // buildSNMPTarget chose.
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
        target.setTimeout(5);
        final SnmpOID dfRegOID = new SnmpOID(".1.3.6.1.4.1.116.5.11.1.2.2.1.0");
        final SnmpVar refVar = target.snmpGet(dfRegOID);
        // Only error code 22 is treated as a failed get. Any other result falls through to the
        // bitmask comparison.
        if (target.getErrorCode() == 22) {
            //the call was not successful																
            final Properties props = new Properties();
            props.setProperty("hostName", ipAddress);
            props.setProperty("pingTimeout", "3");
            props.setProperty("pingRetries", "5");
            //ping
            if (Ping.ping(props)) {
                // A status of 1 suppresses the event, so repeated failed polls do not raise
                // repeated events.
                if (mObj.getStatus() == 1) {
                    out.warning("HitachiStatusPoller::::updateRaidControllerStatus()::::Unable to Query SNMP AGENT . No Events added as status aleady Critical : " + ipAddress);
                    target.releaseResources();
                    return;
                }
                out.warning("HitachiStatusPoller::::updateRaidControllerStatus()::::Unable to Query SNMP AGENT " + ipAddress);
                //Snmp get call fail and host is reachable . provide snmp agent down event
                if (oldSeverity != 3) {
                    final HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", mObj.getParentKey());
                    eventProps.put("moName", controllerMoName);
                    eventProps.put("eventMsg", "RAID CONTROLLER " + controllerMoName + " STATE : SNMP_AGENT DOWN");
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "RaidController");
                    generateEvent(eventProps);
                }
            } else {
                if (mObj.getStatus() == 1) {
                    out.warning("HitachiStatusPoller::::updateRaidControllerStatus()::::Unable to Query SNMP AGENT- ip. No Events added as status aleady Critical : " + ipAddress);
                    target.releaseResources();
                    return;
                }
                out.warning("HitachiStatusPoller::::updateRaidControllerStatus()::::Unable to Query IP" + ipAddress);
                if (oldSeverity != 3) {
                    final HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", mObj.getParentKey());
                    eventProps.put("moName", controllerMoName);
                    eventProps.put("eventMsg", "RAID CONTROLLER " + controllerMoName + " STATE : IP NOT REACHABLE");
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
                    eventProps.put("status", "DOWN");
                    eventProps.put("componentName", "RaidController");
                    generateEvent(eventProps);
                }
            }
        } else {
            // The bitmask saved by the last poll that found a change. It is also handed to
            // getIntValue as its second argument.
            final int oldDfRegressionStatus = HitachiUtil.retreiveDfRegressionStatus(controllerMoName);
            final int newDfRegressionStatus = SnmpUtil.getIntValue(refVar, oldDfRegressionStatus);
            // An unchanged value ends the poll before any event, OPERATIONAL check or database
            // change.
            if (oldDfRegressionStatus == newDfRegressionStatus) {
                //If there has been no change then we can return without doing any updates.
                target.releaseResources();
                return;
            }
            // The values are wrapped in BigInteger only so testBit can be used; for negative ints
            // it reads the same two's-complement bits as the int. Example: old 1 (binary 0001) and
            // new 5 (binary 0101) differ only at bit 2, so one event is raised, with the severity
            // the table gives for index 2.
            final BigInteger newDfStatus = new BigInteger(Integer.toString(newDfRegressionStatus));
            final BigInteger oldDfStatus = new BigInteger(Integer.toString(oldDfRegressionStatus));
            // Only as many low bits are compared as the severity table has entries; higher bits
            // never raise an event here.
            for (int sBitIdx = 0; sBitIdx < HitachiUtil.RAID_STATUS_SUB_ENTITIES_SEVERITY.length; sBitIdx++) {
                final boolean newStatus = newDfStatus.testBit(sBitIdx);
                final boolean oldStatus = oldDfStatus.testBit(sBitIdx);
                if (oldStatus != newStatus) {
                    // A bit that turned off reports severity 5. A bit that turned on takes its
                    // severity from the table.
                    int severity = 5;
                    if (newStatus) {
                        severity = HitachiUtil.getRaidStatusSubEntitySeverity(sBitIdx);
                    }
                    final String eventMsg = "RAID_CONTROLLER_" + controllerMoName + " : " + HitachiUtil.getRaidStatusSubEntityDescription(sBitIdx);
                    final HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", String.valueOf(severity));
                    eventProps.put("sourceMoName", mObj.getParentKey());
                    eventProps.put("moName", controllerMoName);
                    eventProps.put("eventMsg", eventMsg);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
                    eventProps.put("status", "UP");
                    eventProps.put("componentName", "RaidController");
                    generateEvent(eventProps);
                }
            }

            // Reached only when the bitmask changed. A controller not already at status 5 then
            // gets an OPERATIONAL event, and its state is set to OPERATIONAL in the DataObject.
            if (mObj.getStatus() != 5) {
                final HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "RAID");
                eventProps.put("severity", "5");
                eventProps.put("sourceMoName", mObj.getParentKey());
                eventProps.put("moName", controllerMoName);
                eventProps.put("eventMsg", "RAID CONTROLLER " + controllerMoName + " STATE : OPERATIONAL");
                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
                eventProps.put("status", "UP");
                eventProps.put("componentName", "RaidController");
                generateEvent(eventProps);
                final String controllerID = controllerMoName;
                HitachiUtil.updateControllerState(hitachiDO, controllerID, "OPERATIONAL");
                // A controller that was at status 1 also gets a "System OK" event, built by
                // overwriting every key of the same map already passed to generateEvent.
                if (mObj.getStatus() == 1) {
                    final int specificTrap = 1;
                    final String entity = "CONTROLLER_" + controllerID + "_" + HitachiUtil.getTrapEntity(specificTrap);
                    final String raidEventMessage = "RAID_CONTROLLER_" + controllerID + " : " + "System OK";
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", "1");
                    eventProps.put("sourceMoName", mObj.getParentKey());
                    eventProps.put("moName", controllerMoName);
                    eventProps.put("eventMsg", raidEventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));
                    eventProps.put("status", "UP");
                    eventProps.put("componentName", "RaidController");
                    generateEvent(eventProps);
                }
            }
            // Saving the new bitmask here makes the next poll compare against it; test() persists
            // it when it writes the DataObject.
            HitachiUtil.updateDfRegressionStatus(hitachiDO, controllerMoName, newDfRegressionStatus);

            // When bit 7 is set the mate controller is looked up, and events are raised only if
            // its status is not 1.
            if (HitachiUtil.testStateBit(newDfRegressionStatus, 7)) {
                final ManagedObject otherMo = HitachiUtil.getOtherControllerMo(mObj, topoApi);
                if (otherMo.getStatus() != 1) {
                    out.warning(controllerMoName + ":STATUS  MATE Controller  DOWN ->" + otherMo.getName());
                    final HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category","RAID");
                    eventProps.put("severity","1");
                    eventProps.put("sourceMoName",otherMo.getParentKey());
                    eventProps.put("moName",otherMo.getName());
                    eventProps.put("eventMsg","RAID CONTROLLER "+otherMo.getName()+" STATE :  DOWN");
                    eventProps.put("sourceDisplayName",SANUtil.getDisplayName(otherMo.getParentKey()));
                    eventProps.put("status","UP");
                    eventProps.put("componentName", "RaidController");
                    generateEvent(eventProps);
                    // The mate's state is set to DOWN, then a second event is built in the same
                    // map from trap 1's severity and description.
                    HitachiUtil.updateControllerState(hitachiDO, otherMo.getName(), "DOWN");
                    final int specificTrap = 1;
                    final String entity = "CONTROLLER_" + otherMo.getName() + "_" + HitachiUtil.getTrapEntity(specificTrap);
                    final int severity = HitachiUtil.getTrapSeverity(specificTrap);
                    final String raidEventMessage = "RAID_CONTROLLER_" + otherMo.getName() + "_" + HitachiUtil.getTrapDescription(specificTrap);                    
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", String.valueOf(severity));
                    eventProps.put("sourceMoName", otherMo.getParentKey());
                    eventProps.put("moName", otherMo.getName());
                    eventProps.put("eventMsg", raidEventMessage);
                    eventProps.put("sourceDisplayName", SANUtil.getDisplayName(otherMo.getParentKey()));
                    // The status field follows trap 1's severity: DOWN when it is 1, UP otherwise.
                    if (severity == 1) {
                        eventProps.put("status", "DOWN");
                    } else {                        
                        eventProps.put("status", "UP");						
                    }
                    eventProps.put("componentName","RaidController");
                    generateEvent(eventProps);
                }
            }
        }
        target.releaseResources();
    }
}
