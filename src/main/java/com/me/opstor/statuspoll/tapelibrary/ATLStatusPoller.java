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
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.ATLUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * <code>ATLStatusPoller</code> does the Status poll which finds the health
 * of the tape library. If the library severity is changed then an event is
 * generated.
 * <p>
 */
public class ATLStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    // LOGGER
    static SANLogger out = new SANLogger(ATLStatusPoller.class.getName());

    /**
     * Returns -1 after a successful poll, or the stored old severity when the poll throws.
     */
    public int test(ManagedObject mObj, TopoAPI topoApi) {

        // -1 marks "no stored severity"; it stays so if the lookup below throws.
        int oldSeverity = -1;
        final String moName = mObj.getName();
        // Entity key moName + "_Poll" must match the one generateEvent saves the severity under,
        // or every poll looks like a first poll.
        String entity = moName + "_Poll";
        final String source = moName;
        try {
            // A failed lookup is ignored on purpose; the poll goes on treating the old severity as
            // unknown.
            oldSeverity = SANDBUtil.getOldSeverity(source, entity);
        } catch (final Exception ex) {
            // No problem
        }
        try {
            Long devId = mObj.getMoID(); // Storage ID
            // database instance
            DataObject atlDO = DataAccess.constructDataObject();
            // collect Library status using snmp request
            updateLibraryStatus(atlDO, devId, mObj, oldSeverity, topoApi, entity);
            // Commit the Data to the database
            DataAccess.update(atlDO);
            // Send to notifier
            MonitorNotifier.sendData(atlDO, 376, 1, 2);
        } catch (final Exception e) {
            out.warning("Problem in status poll for "+mObj.getName()); // No I18N
            out.throwing(e);
            return oldSeverity;
        }
        return -1;
    }
    /**
     * The snmp command used by the Status poll the target OID = {
     * .1.3.6.1.4.1.2036.1.1.2.1.8.&lt;library index&gt; }
     * <p>
     * 
     * @param atlDO
     *            Data stored in database
     * @param deviceId
     *            Storage ID
     * @param mObj
     *            Storage ManagedObject
     * @param oldSeverity
     *            Severity of the Topology
     * @param topoApi
     *            TopoAPI instance
     * @param entity
     *            Entity name of the Event in case of status change.
     *            <p>
     *            Updates the Library Status to the Database . Generates an
     *            event when the severity reported by Tape Library snmp request
     *            and the severity available in topology are not the same.
     */
    private void updateLibraryStatus(DataObject atlDO, Long deviceId, ManagedObject mObj, int oldSeverity, TopoAPI topoApi, String entity) throws Exception {
        // Starts at the old severity so that an SNMP failure with an error code other than 22
        // produces no change and no event.
        int currentLibSeverity = oldSeverity;
        String eventMessage = null;
        out.finest("SAN:::INSIDE:::updateLibraryStatus():::Method"); //$NON-NLS-1$
        String parentKey = mObj.getParentKey();
        // The SNMP target is the parent node's IP address, not this object's.
        TopoObject parentNode = (TopoObject) topoApi.getByName(parentKey);
        String ipAddress = parentNode.getIpAddress();
        // find the index of the Tape Library
        int libIndex = ATLUtil.getLibraryIndex(deviceId);
        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
        deviceProps.put("ipAddress", ipAddress);
        SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
        // instantiate the snmp pdu to be sent
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
        // Index 0 or negative falls back to instance 1, e.g. libIndex 0 polls
        // .1.3.6.1.4.1.2036.1.1.2.1.8.1.
        if (libIndex <= 0) {
            target.setObjectID(".1.3.6.1.4.1.2036.1.1.2.1.8.1");
        } else {
            target.setObjectID(".1.3.6.1.4.1.2036.1.1.2.1.8." + libIndex);
        }
        String result = target.snmpGet();
        // The agent can answer with the literal string "NULL", which counts as no value.
        if (result != null && !result.equals("NULL")) { // No I18N
            String libStatus = result;
            // Return the severity corresponding to the snmp response.
            currentLibSeverity = ATLUtil.getATLSeverityFromStatus(libStatus);
            // Returns the corresponding state for severity
            String libState = ATLUtil.getATLLibraryState(currentLibSeverity);
            eventMessage = "ATL TAPE LIBRARY STATE : " + libState;// NO I18N
            // Updates the Library state
            ATLUtil.updateLibraryState(atlDO, deviceId, libState);
        } else {
            int errorCode = target.getErrorCode();
            // Error code 22 is handled as no response: severity 3, with a ping deciding between
            // the host-down and agent-down messages.
            if (errorCode == 22) {
                Properties props = new Properties();
                props.setProperty("hostName", ipAddress); // No I18N
                // Up to 5 retries with timeout 3 means a dead host can hold up this poll for some
                // time.
                props.setProperty("pingTimeout", "3"); // No I18N
                props.setProperty("pingRetries", "5"); // No I18N
                currentLibSeverity = 3;
                if (!Ping.ping(props)) {
                    // Device not reachable
                    eventMessage = "ATL TAPE LIBRARY STATUS : IP NOT REACHABLE";
                } else {
                    // SNMP not responding
                    eventMessage = "ATL TAPE LIBRARY STATUS : SNMP AGENT DOWN";
                }
            } else {
                out.finest("SAN::::ATLStatusPoller::::updateATLLibraryStatus():::: SNMP Request failed for ip  " + ipAddress + " the errorCode is " + errorCode);
            }
        }
        // Released on every path that reaches here; an exception thrown earlier skips this
        // release.
        target.releaseResources();

        // If current severity is different from that in DB lastStatusValue
        // new severity not equal to prev severity and if prev severity is
        // -ve then new severity should not be equal to 5, as in this both
        // severity are UP. This condition is added as when status poll
        // starts with no severity (i.e. -1 in this case) it is set to UP
        // (i.e. 5 ) and it triggers a severity change event, which is
        // undesired.
        if (currentLibSeverity != oldSeverity && !(oldSeverity == -1 && currentLibSeverity == 5)) {
            HashMap<String, String> eventProps = new HashMap<String, String>();
            // Constructing the hash map which is used for the event
            // generation.
            eventProps.put("category", "TapeLibrary");// NO I18N
            eventProps.put("severity", String.valueOf(currentLibSeverity));// NO I18N
            eventProps.put("sourceMoName", mObj.getName()); // No I18N
            eventProps.put("moName", mObj.getName()); // No I18N
            // eventMessage stays null when the SNMP error code is not 22 and the severity changed
            // anyway.
            eventProps.put("eventMsg", eventMessage);
            eventProps.put("sourceDisplayName", mObj.getDisplayName()); // No I18N
            if (currentLibSeverity == 1) {
                eventProps.put("status", "DOWN"); // No I18N
            } else if (currentLibSeverity == 5) {
                eventProps.put("status", "UP"); // No I18N
            }
            // Component name is "RAID" here, even though the category is TapeLibrary.
            eventProps.put("componentName", "RAID"); // No I18N
            generateEvent(eventProps);
        }
    }
}
