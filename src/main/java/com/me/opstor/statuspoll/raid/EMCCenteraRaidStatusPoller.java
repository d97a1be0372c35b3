/*
 * Polls the RAID status of an EMC Centera device for the status-poll framework: test builds an
 * empty DataObject, has updateRaidInfo fill it, saves it with DataAccess.update and passes it to
 * MonitorNotifier. updateRaidInfo reads the device's CLI credentials and sets a communication
 * severity from the CLI response. When the response is recognized, it also writes cluster,
 * capacity, node, security, switch, pool and profile rows into that same DataObject, keyed by the
 * device id. It then raises a RAID event when the severity changes, and separately raises or
 * clears a heartbeat warning from the time since the last heartbeat trap.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.CenteraCliInfo;
import com.me.opstor.utils.CenteraCliParser;
import com.me.opstor.utils.EMCCenteraUtil;
import com.me.opstor.utils.SANDBUtil;

import java.util.HashMap;
import java.util.Properties;

public class EMCCenteraRaidStatusPoller extends AbstractStorageStatusPoller implements UserTester {
    /**
     * One static logger shared by every instance; each log line in this class goes through it.
     */
    static SANLogger out = new SANLogger("com.adventnet.san.statuspoll");

    /**
     * Returns -1 after a full poll and the MO's earlier status if anything throws here. Exceptions
     * raised inside updateRaidInfo's own try are logged there and never reach this catch, so the
     * DataObject is still saved and sent.
     */
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        final int oldSeverity = mObj.getStatus();
        try {

            // A fresh DataObject each poll collects every row updateRaidInfo writes, so one
            // DataAccess.update saves them together.
            final DataObject centeraDO = DataAccess.constructDataObject();
            this.updateRaidInfo(centeraDO, mObj, oldSeverity, topoApi);
            DataAccess.update(centeraDO);
            MonitorNotifier.sendData(centeraDO, 376, 1, 2);
        } catch (final Exception e) {
            out.throwing("!!!!!Exception while trying to perform status poll for " + mObj.getName(), e.getMessage(), e);
            out.throwing(e);
            return oldSeverity;
        }
        return -1;
    }

    /**
     * The severity passed in is used both as the starting value and as the baseline for deciding
     * whether a RAID event is due.
     */
    public void updateRaidInfo(final DataObject centeraDO, final ManagedObject mObj, final int prevSeverity, final TopoAPI topoApi) {
        final String moName = mObj.getName();
        final String entity = moName + "_STATE";
        // The device id drives every EMCCenteraUtil row update and the heartbeat lookups below.
        // This line and the cast below sit outside the try, so a failure in either reaches test's
        // catch instead of the one at the end.
        final Long raidDeviceId = SANDBUtil.getDeviceIdFromMOName(moName);
        int raidSeverity = prevSeverity;
        final String raidIPAddr = ((TopoObject) mObj).getIpAddress();
        String trapmsg = null;
        try {
            // The credentials are fetched by the MO's id; the keys read below are "username",
            // "password" and "timeout".
            final Properties cliProp = CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(mObj.getMoID());
            final String userName = cliProp.getProperty("username");
            final String password = cliProp.getProperty("password");
            // The timeout defaults to 15000 and is replaced only when the property is present. A
            // non-numeric value makes Integer.valueOf throw, which jumps to the final catch and
            // also skips the event and heartbeat steps.
            int timeout = 15000;
            if (cliProp.getProperty("timeout") != null) {
                timeout = Integer.valueOf(cliProp.getProperty("timeout"));
            }
            String resp = null;
            // Only a non-null response containing "Cluster" counts as a good reply; anything else
            // takes the else branch with the "down" severity.
            if (resp != null && resp.indexOf("Cluster") != -1) {
                out.fine("Resp for -show health- Received from EMCClariion RAID :" + resp);
                raidSeverity = 5;
                trapmsg = "RAID CONTROLLER_" + moName + " STATUS : COMMUNICATION UP";
                final CenteraCliInfo centeraCliInfo = new CenteraCliInfo();
                final CenteraCliParser centeraCliParser = new CenteraCliParser();
                // The detailed tables are only parsed and stored when parseHealthInfo accepts the
                // health text.
                if (centeraCliInfo.parseHealthInfo(resp)) {

                    // CenteraClusterInfo is an inner class of CenteraCliInfo, so it must be
                    // created through an existing CenteraCliInfo instance; the same applies to the
                    // node, switch, pool and profile info objects below.
                    final CenteraCliInfo.CenteraClusterInfo centeraClusterInfo = centeraCliInfo.new CenteraClusterInfo();
                    resp = null;
                    out.fine("Resp for -show capacity availability- Received from EMCClariion RAID :" + resp);
                    centeraClusterInfo.parseCapacityInfo(resp);
                    EMCCenteraUtil.updateCenteraCluster(centeraDO, raidDeviceId, centeraClusterInfo);
                    EMCCenteraUtil.updateRaidCapacityWithCenteraClusterInfo(centeraDO, raidDeviceId, centeraClusterInfo);
                    if (centeraCliInfo.nodeInformationString != null) {
                        // getTableRows splits the node section into rows using the given header
                        // words. Each row is stored only if its parseInfo returns true, so a
                        // malformed row is skipped without stopping the loop.
                        final String[] nodeStrings = centeraCliParser.getTableRows(centeraCliInfo.nodeInformationString, new String[] { "Node" });
                        for (int n = 0; n < nodeStrings.length; ++n) {
                            final CenteraCliInfo.CenteraNodeInfo centeraNodeInfo = centeraCliInfo.new CenteraNodeInfo();
                            if (centeraNodeInfo.parseInfo(nodeStrings[n])) {
                                EMCCenteraUtil.updateCenteraNode(centeraDO, raidDeviceId, centeraNodeInfo);
                            }
                        }
                    }
                    resp = null;
                    out.fine("Resp for -show security- Received from EMCClariion RAID :" + resp);
                    if (resp != null) {
                        // Security rows are matched on the "Locked" and "Compliance" headers but
                        // parsed with CenteraNodeInfo, then stored through updateNodeSecurity
                        // instead of updateCenteraNode.
                        final String[] nodeSecurityStrings = centeraCliParser.getTableRows(resp, new String[] { "Locked", "Compliance" });
                        for (int n = 0; n < nodeSecurityStrings.length; ++n) {
                            final CenteraCliInfo.CenteraNodeInfo centeraNodeInfo = centeraCliInfo.new CenteraNodeInfo();
                            if (centeraNodeInfo.parseInfo(nodeSecurityStrings[n])) {
                                EMCCenteraUtil.updateNodeSecurity(centeraDO, raidDeviceId, centeraNodeInfo);
                            }
                        }
                    }
                    if (centeraCliInfo.switchInformationString != null) {
                        final String[] switchStrings = centeraCliParser.getTableRows(centeraCliInfo.switchInformationString, new String[] { "Switch" });
                        for (int n = 0; n < switchStrings.length; ++n) {
                            final CenteraCliInfo.CenteraSwitchInfo centeraSwitchInfo = centeraCliInfo.new CenteraSwitchInfo();
                            if (centeraSwitchInfo.parseInfo(switchStrings[n])) {
                                EMCCenteraUtil.updateCenteraSwitch(centeraDO, raidDeviceId, centeraSwitchInfo);
                            }
                        }
                    }
                    resp = null;
                    out.fine("Resp for -show pool capacity- Received from EMCClariion RAID :" + resp);
                    // Pool rows are read only when the reply mentions "Capacity", and are split on
                    // the "Capacity" and "Quota" headers.
                    if (resp != null && resp.indexOf("Capacity") != -1) {
                        final String[] clusterPoolStrings = centeraCliParser.getTableRows(resp, new String[] { "Capacity", "Quota" });
                        for (int n = 0; n < clusterPoolStrings.length; ++n) {
                            final CenteraCliInfo.CenteraClusterPoolInfo centeraClusterPoolInfo = centeraCliInfo.new CenteraClusterPoolInfo();
                            if (centeraClusterPoolInfo.parseInfo(clusterPoolStrings[n])) {
                                EMCCenteraUtil.updateCenteraClusterPool(centeraDO, raidDeviceId, centeraClusterPoolInfo);
                            }
                        }
                    }
                    resp = null;
                    out.fine("Resp for -show profile list- Received from EMCClariion RAID :" + resp);
                    if (resp != null && resp.indexOf("Profile") != -1) {
                        final String[] profileStrings = centeraCliParser.getTableRows(resp, new String[] { "Profile" });
                        for (int n = 0; n < profileStrings.length; ++n) {
                            final CenteraCliInfo.CenteraProfileInfo centeraClusterProfileInfo = centeraCliInfo.new CenteraProfileInfo();
                            if (centeraClusterProfileInfo.parseInfo(profileStrings[n])) {
                                EMCCenteraUtil.updateCenteraProfile(centeraDO, raidDeviceId, centeraClusterProfileInfo);
                            }
                        }
                    }
                }
            } else {
                // A null or unrecognized reply sets severity 3, paired with the "COMMUNICATION
                // DOWN" message.
                out.warning("Status Poll Failed : NULL or Invalid Response Received :" + resp);
                raidSeverity = 3;
                trapmsg = "RAID CONTROLLER_" + moName + " STATUS : COMMUNICATION DOWN";
            }
            // An event fires only on a change of severity, except the move from -1 (no earlier
            // state) to 5. For example, -1 to 3 fires, 3 to 3 does not, -1 to 5 does not, and 3 to
            // 5 fires.
            if (raidSeverity != prevSeverity && (raidSeverity != 5 || prevSeverity != -1)) {
                final HashMap<String, String> eventProps = new HashMap<String, String>();
                eventProps.put("category", "RAID");
                eventProps.put("severity", String.valueOf(raidSeverity));
                eventProps.put("sourceMoName", mObj.getName());
                eventProps.put("moName", mObj.getName());
                eventProps.put("eventMsg", trapmsg);
                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                eventProps.put("status", "DOWN");
                eventProps.put("componentName", "RAID");
                this.generateEvent(eventProps);
            }
            out.fine("In Check Last HeartBeat upd time");
            // Heartbeat checks run on every poll, separate from the CLI result, using the interval
            // and last-receipt time stored for this device.
            final long heartBeatInterval = EMCCenteraUtil.retreiveHeartBeatInterval(raidDeviceId);
            final long heartBeatLastRcvdTime = EMCCenteraUtil.retreiveHeartBeatLastRcvdTime(raidDeviceId);
            // A zero or negative interval turns heartbeat monitoring off for this device.
            if (heartBeatInterval > 0L) {
                final long currentTimeMillis = System.currentTimeMillis();
                // The heartbeat severity is tracked separately from the MO status, under the
                // "HEART_BEAT" key, so the two alarms change independently.
                final int oldSeverity = SANDBUtil.getOldSeverity(moName, "HEART_BEAT");
                // If the last receipt time is not in the past, diff would be zero or negative, so
                // the check is skipped.
                if (currentTimeMillis > heartBeatLastRcvdTime) {
                    final long diff = currentTimeMillis - heartBeatLastRcvdTime;
                    // warn after three missed intervals, clear once a trap arrives within two
                    if (diff > 3L * heartBeatInterval) {
                        out.fine("moName : " + moName + " raidDeviceId : " + raidDeviceId + " currentTimeMillis : " + currentTimeMillis + " heartBeatLastRcvdTime : " + heartBeatLastRcvdTime + " heartBeatInterval : " + heartBeatInterval + "oldSeverity : " + oldSeverity);
                        // The warning is raised only from an unset (-1) or clear (5) state, so a
                        // device already at 4 does not get a repeat event on each poll.
                        if (oldSeverity == -1 || oldSeverity == 5) {
                            out.fine("moName : " + moName + " Generating HeartBeat Event WARNING");
                            // A last-receipt time of 0 is read as "never received". Otherwise the
                            // gap is shown in whole minutes by integer division, for example
                            // 250000 ms over an interval of 60000 ms is past the 180000 limit and
                            // reads "4 Minutes".
                            if (heartBeatLastRcvdTime == 0L) {
                                trapmsg = "NO EMC Centera HeartBeat TRAP Received Since Discovery";
                            } else {
                                trapmsg = "NO EMC Centera HeartBeat TRAP Received for  " + diff / 60000L + " Minutes";
                            }
                            final HashMap<String, String> eventProps2 = new HashMap<String, String>();
                            eventProps2.put("category", "RAID");
                            eventProps2.put("severity", String.valueOf(4));
                            eventProps2.put("sourceMoName", mObj.getName());
                            eventProps2.put("moName", mObj.getName());
                            eventProps2.put("eventMsg", trapmsg);
                            eventProps2.put("sourceDisplayName", mObj.getDisplayName());
                            eventProps2.put("status", "DOWN");
                            eventProps2.put("componentName", "RAID");
                            this.generateEvent(eventProps2);
                        }
                    } else if (diff < 2L * heartBeatInterval && oldSeverity == 4) {
                        out.fine("moName : " + moName + " Generating HeartBeat Event CLEAR");
                        trapmsg = "EMC Centera HeartBeat TRAP Received";
                        final HashMap<String, String> eventProps2 = new HashMap<String, String>();
                        eventProps2.put("category", "RAID");
                        eventProps2.put("severity", String.valueOf(5));
                        eventProps2.put("sourceMoName", mObj.getName());
                        eventProps2.put("moName", mObj.getName());
                        eventProps2.put("eventMsg", trapmsg);
                        eventProps2.put("sourceDisplayName", mObj.getDisplayName());
                        eventProps2.put("status", "UP");
                        eventProps2.put("componentName", "RAID");
                        this.generateEvent(eventProps2);
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure after the credential lookup ends here: it is logged, the method returns
            // normally, and the caller still saves whatever rows were already added.
            out.throwing("EMCClariionRaidStatusPoller", e.getMessage(), e);
        }
    }
}
