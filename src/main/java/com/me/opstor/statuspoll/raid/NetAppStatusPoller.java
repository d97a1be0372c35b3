/*
 * Polls a NetApp filer over SNMP v2c and stores what it finds. test() makes sure a "timeout" user
 * property exists, reads the stored severity, and lets updateRaidStatus fill one DataObject. That
 * object gets the system/RAID row, an optional cluster row, per-volume utilization rows with
 * capacity totals, quota entries, disk drives and port statuses. test() then persists it with
 * DataAccess.update and forwards it through MonitorNotifier. A severity change raises a RAID event
 * through generateEvent. When the scalar GET returns nothing with error code 22, a ping decides
 * between an unreachable host and a down agent.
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
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.NetAppUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.HashMap;
import java.util.Properties;

/**
 * Implements UserTester so the framework calls test() once per managed object; generateEvent is
 * not defined here and is inherited from AbstractStorageStatusPoller.
 */
public class NetAppStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    static SANLogger out = new SANLogger(NetAppStatusPoller.class.getName());
    /**
     * Scalar OIDs fetched in a single GET; updateRaidStatus reads the reply by position
     * (variables[0] to variables[17]), so inserting or reordering an entry shifts every reader
     * below it.
     */
    private static final String[] STATUSPOLL_ATTRIBUTES = {
        ".1.3.6.1.4.1.789.1.2.2.4.0",//Global Status
        ".1.3.6.1.4.1.789.1.2.2.25.0",//Global Status Message
        ".1.3.6.1.4.1.789.1.2.1.1.0",//CPU Uptime
        ".1.3.6.1.4.1.789.1.2.1.3.0",//CPU Load
        ".1.3.6.1.4.1.789.1.6.4.2.0",//Total Active Disks
        ".1.3.6.1.4.1.789.1.6.4.7.0",//Total Failed Disks
        ".1.3.6.1.4.1.789.1.6.4.8.0",//Total Spare Disks
        ".1.3.6.1.4.1.789.1.6.4.3.0",//Total Disk Rebuild
        ".1.3.6.1.4.1.789.1.2.4.2.0",//Status of Fan 1
        ".1.3.6.1.4.1.789.1.2.4.3.0",//Status of Fan 2
        ".1.3.6.1.4.1.789.1.2.4.4.0",//Status of Power Supply 1
        ".1.3.6.1.4.1.789.1.2.4.5.0",//Status of Power Supply 2
        ".1.3.6.1.4.1.789.1.2.4.1.0",//Status of System Temperature
        ".1.3.6.1.4.1.789.1.2.5.1.0",//Status of Battery
        ".1.3.6.1.4.1.789.1.2.3.1.0",//Is Cluster Configured?
        ".1.3.6.1.4.1.789.1.2.3.2.0",//Cluster State
        ".1.3.6.1.4.1.789.1.2.3.3.0",//Cluster State
        ".1.3.6.1.4.1.789.1.2.3.4.0",//Partner Status
    };
    
    /**
     * Volume table columns walked row by row; in each row the pairs at 1/2 and 3/4 are combined by
     * getCapacity, and columns 5 and 6 are read only when their pair yields -1.
     */
    private static final String[] VOLUME_ATTRIBUTES = {
        ".1.3.6.1.4.1.789.1.5.4.1.2",//Volume Name
        ".1.3.6.1.4.1.789.1.5.4.1.14",//Total Capacity
        ".1.3.6.1.4.1.789.1.5.4.1.15",//Total Capacity
        ".1.3.6.1.4.1.789.1.5.4.1.16",//Used Capacity
        ".1.3.6.1.4.1.789.1.5.4.1.17",//Used Capacity
        ".1.3.6.1.4.1.789.1.5.4.1.3",//Total Capacity (fallback)
        ".1.3.6.1.4.1.789.1.5.4.1.4",//Used Capacity (fallback)
    };
    
    /**
     * Port table columns read by position: 0 adapter index, 1 port name, 2 status, with 0 and 2
     * cast to SnmpInt.
     */
    private static final String[] PORT_ATTRIBUTES = {
        ".1.3.6.1.4.1.789.1.17.17.1.1.1",//Adapter Index
        ".1.3.6.1.4.1.789.1.17.17.1.1.2",//Port Name
        ".1.3.6.1.4.1.789.1.17.17.1.1.6",//Port Status
    };
    
    /**
     * Returns -1 once the poll path completes, because newSeverity is never reassigned, and
     * returns the stored severity if the timeout update, the database write or the notification
     * throws.
     */
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        String source = mObj.getName();
        String entity = source + "_Poll";
        int oldSeverity = -1;
        try {
            // If the stored severity can't be read, it stays -1, which the event rule in
            // updateRaidStatus treats as "no earlier poll".
            oldSeverity = SANDBUtil.getOldSeverity(source, entity);
        } catch (Exception ex) {
        }
        int newSeverity = -1;

        try {
            String timeout = ((TopoObject) mObj).getUserProperty("timeout");
            // A missing or blank timeout is set to "6" and written back with updateObject, so
            // later polls find it already present.
            if ((timeout == null) || (timeout.trim().equals(""))) {
                timeout = "6";
                mObj.setUserProperty("timeout", timeout);
                topoApi.updateObject(mObj, true, true);
            }
            // One DataObject gathers every row added during the poll and is written and sent as a
            // single unit afterwards.
            DataObject netappDO = DataAccess.constructDataObject();
            updateRaidStatus(netappDO, mObj, oldSeverity);
            DataAccess.update(netappDO);
            MonitorNotifier.sendData(netappDO, 376, 1, 2);
        } catch (Exception ex) {
            out.warning("Problem in status poll for " + mObj.getName() + " " + ex.getMessage());
            out.throwing(ex);
            return oldSeverity;
        }
        return newSeverity;
    }

    /**
     * Fills netappDO from several SNMP requests on one target and raises events through
     * generateEvent; it catches its own exceptions, so test() still saves whatever rows were added
     * before a failure.
     */
    private void updateRaidStatus(DataObject netappDO, ManagedObject mObj, int oldSeverity) {
        out.finest("SAN::::NetAppStatusPoller::::updateRaidStatus::::method called for :" + mObj.getName());
        SnmpVar[] variables;
        SnmpTarget target;
        Long deviceId = mObj.getMoID();
        // Without a managed object id no credentials can be looked up, so it returns at once and
        // test() saves an empty DataObject.
        if (deviceId == null) {
            out.finest("SAN::::NetAppStatusPoller::::updateRaidStatus::::Device ID Not Resolved " + mObj.getName());
            return;
        }
        String ipAddress = ((TopoObject) mObj).getIpAddress();
        try {
            // The stored SNMP credentials plus the object's IP address build the target, and the
            // version is then forced to v2c whatever the credentials specify.
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
            deviceProps.put("ipAddress", ipAddress);
            target = new SANUtil().buildSNMPTarget(deviceProps);
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_2C);
            target.setAttemptPartial(true);
            target.setAttemptComplete(true);
            target.setObjectIDList(STATUSPOLL_ATTRIBUTES);
            variables = target.snmpGetVariables();
            // Starts at the stored severity so that, when no reply arrives and the error code
            // isn't 22, nothing counts as changed.
            int latestSeverity = oldSeverity;
            if (variables != null) {
                String[] results = SnmpUtil.processResponse(variables);
                String globalStatus = NetAppUtil.getGlobalStatus(variables[0], variables[1]);
                latestSeverity = NetAppUtil.getGlobalStatusSeverity(variables[0]);

                // An event fires only on a change, and never when a first poll (old -1) finds
                // severity 5; for example -1→5 gives no event, -1→3 gives one, and 3→5 gives one.
                if ((latestSeverity != oldSeverity)
                        && ((latestSeverity != 5) || (oldSeverity != -1))) {
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "RAID");
                    eventProps.put("severity", String.valueOf(latestSeverity));
                    eventProps.put("sourceMoName", mObj.getName());
                    eventProps.put("moName", mObj.getName());
                    eventProps.put("eventMsg", globalStatus);
                    eventProps.put("sourceDisplayName", mObj.getDisplayName());
                    eventProps.put("componentName", "RAID");
                    boolean isAvailable = NetAppUtil.isAvailable(variables[0]);
                    // "UP" is set only on recovery from old severity 1, and "DOWN" only when the
                    // filer becomes unavailable from any other severity; for example old 1 and
                    // still unavailable leaves no status key at all.
                    if (isAvailable && (oldSeverity == 1)) {
                        eventProps.put("status", "UP");
                    }
                    if (!isAvailable && (oldSeverity != 1)) {
                        eventProps.put("status", "DOWN");
                    }
                    generateEvent(eventProps);
                }

                String uptime = NetAppUtil.getCpuUptime(variables[2]);
                // CPU load and the disk counts use the plain strings from processResponse, while
                // the other fields are decoded from the raw SnmpVar values.
                String cpuLoad = results[3];
                String activeDiskCount = results[4];
                String failedDiskCount = results[5];
                String spareDiskCount = results[6];
                String rebuildCount = results[7];
                String fanStatus = NetAppUtil.getFanStatus(variables[8], variables[9]);
                String powerSupplyStatus = NetAppUtil.getPowerSupplyStatus(variables[10], variables[11]);
                String temperatureStatus = NetAppUtil.getTemperatureStatus(variables[12]);
                String batteryStatus = NetAppUtil.getBatteryStatus(variables[13]);

                NetAppUtil.updateNetAppRaidRow(netappDO, deviceId, uptime, cpuLoad, activeDiskCount, failedDiskCount, spareDiskCount, rebuildCount, fanStatus, powerSupplyStatus, temperatureStatus, batteryStatus, globalStatus);
                // The cluster row is written only when variables[14] reports a cluster
                // configuration, so unclustered filers get no cluster row.
                if (NetAppUtil.isClusterConfigured(variables[14])) {
                    String clusterSetting = NetAppUtil.getClusterSetting(variables[14]);
                    String clusterState = NetAppUtil.getClusterState(variables[15], variables[16]);
                    String partnerStatus = NetAppUtil.getPartnerStatus(variables[17]);
                    NetAppUtil.updateNetAppClusterRow(netappDO, deviceId, clusterSetting, clusterState, partnerStatus);
                }
                // The same target is reused, now with the volume columns, to walk every volume
                // row.
                target.setObjectIDList(VOLUME_ATTRIBUTES);
                SnmpVar[][] tableVariables = target.snmpGetAllVariables();
                double totalUsedCapacity = 0;
                double totalCapacity = 0;
                if ((tableVariables != null) && (tableVariables.length > 0)) {
                    try {
                        // Old utilization rows are deleted before fresh ones are added, so volumes
                        // gone from the filer drop out; this happens only when the walk returned
                        // rows, so an empty walk keeps the old ones.
                        SANDBUtil.deleteDiskUtilizationTableRow(deviceId);
                        for (int k = 0; k < tableVariables.length; k++) {
                            SnmpVar[] columnVariables = tableVariables[k];
                            if (columnVariables != null) {
                                String volName = columnVariables[0].toString().trim();
                                volName = NetAppUtil.removeQuotesIfAny(volName);
                                long capacity = NetAppUtil.getCapacity(columnVariables[1], columnVariables[2]);
                                // -1 from the paired columns switches to the fallback column; for
                                // example, a row whose columns 1/2 give -1 takes its capacity from
                                // column 5.
                                if (capacity == -1) {
                                    capacity = NetAppUtil.getCapacity(columnVariables[5]);
                                }
                                totalCapacity += capacity;
                                long usedCap = NetAppUtil.getCapacity(columnVariables[3], columnVariables[4]);
                                if (usedCap == -1) {
                                    usedCap = NetAppUtil.getCapacity(columnVariables[6]);
                                }
                                totalUsedCapacity += usedCap;
                                SANDBUtil.addDiskUtilizationTableRow(netappDO, deviceId, volName, new Long(capacity), new Long(usedCap));
                            }
                        }
                        // Totals are summed in the per-volume unit and converted once, and free
                        // capacity is taken after that conversion as total minus used.
                        totalCapacity = NetAppUtil.convertCapacityInBytesToTB(totalCapacity);
                        totalUsedCapacity = NetAppUtil.convertCapacityInBytesToTB(totalUsedCapacity);
                        double totalFreeCapacity = totalCapacity - totalUsedCapacity;
                        SANDBUtil.updateRaidCapacity(netappDO, deviceId, String.valueOf(totalCapacity), new Double(totalCapacity), new Double(totalUsedCapacity), new Double(totalFreeCapacity));
                    } catch (Exception e) {
                        out.warning("Unable to update Disk Utilization Table : " + e.getMessage());
                        out.throwing(e);
                    }
                }
                // Quota entries use the same target, whose OID list at this point still holds the
                // volume columns.
                NetAppUtil.addQuotaRelatedEntries(netappDO, target, deviceId, true);
                try {
                    // Disk drives use a separate SnmpTable built from the same credentials, and
                    // errors here are contained so that ports are still polled.
                    SnmpTable snmpTable = new SANUtil().buildSNMPTable(deviceProps);
                    NetAppUtil.updateDiskDrives(netappDO, snmpTable, deviceId, mObj.getName());
                } catch (Exception ex) {
                    out.warning("[ NetAppStatusPoller ] Exception while updating Disk Drives for Device Id = " + deviceId + ". Message = " + ex.getMessage());
                    out.throwing(ex);
                }
                target.setObjectIDList(PORT_ATTRIBUTES);
                SnmpVar[][] portTableVariables = target.snmpGetAllVariables();
                if (portTableVariables != null) {
                    for(int i = 0; i < portTableVariables.length; i++ ) {
                        SnmpVar[] portVar = portTableVariables[i];
                        if(portVar != null) {
                            // the adapter index must be an integer value
                            ((SnmpInt)portVar[0]).intValue();
                            // The port's managed-object name is the filer name plus "_Port_" plus
                            // the port name, e.g. "filer1_Port_e0a", and it is used to look up
                            // that port's own device id.
                            String portName = mObj.getName() + "_Port_" + portVar[1].toString();
                            String portStatus = NetAppUtil.getPortStatus(((SnmpInt)portVar[2]).intValue());
                            out.finest("Port Status :: " + portStatus);
                            // deviceId is overwritten per port; no later step in this method needs
                            // the filer's id.
                            deviceId = SANDBUtil.getDeviceIdFromMOName(portName);
                            NetAppUtil.updatePortStatus(netappDO, deviceId, portStatus);
                        }
                    }
                }
            } else {
                // Reached when the scalar GET returned null; the target's error code decides what
                // follows.
                String message = "";
                int errorCode = target.getErrorCode();
                // Only error code 22 leads to a reachability check and possibly an event; any
                // other code is just logged and leaves the severity unchanged.
                if (errorCode == 22) {
                    Properties props = new Properties();
                    props.setProperty("hostName", ipAddress);
                    props.setProperty("pingTimeout", "3");
                    props.setProperty("pingRetries", "5");
                    // A ping with timeout 3 and 5 retries tells apart a host that is down and a
                    // host whose SNMP agent isn't answering.
                    if (!Ping.ping(props)) {
                        message = "NetApp STATUS : IP NOT REACHABLE";
                    } else {
                        message = "NetApp STATUS : SNMP AGENT DOWN";
                    }
                    // Severity is fixed at 3; since it is not 5, the second clause always holds,
                    // so an event fires whenever the stored severity is anything but 3 and
                    // repeated failures don't re-raise it.
                    latestSeverity = 3;
                    if ((latestSeverity != oldSeverity)
                            && ((latestSeverity != 5) || (oldSeverity != -1))) {
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", String.valueOf(latestSeverity));
                        eventProps.put("sourceMoName", mObj.getName());
                        eventProps.put("moName", mObj.getName());
                        eventProps.put("eventMsg", message);
                        eventProps.put("sourceDisplayName", mObj.getDisplayName());
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "RAID");
                        generateEvent(eventProps);
                    }
                } else {
                    out.finest("SAN::::NetAppStatusPoller::::updateRaidStatus():::: SNMP Request failed for ip  " + ipAddress + " the errorCode is " + errorCode);
                }
            }
            // Skipped when any step above throws, because the catch below only logs.
            target.releaseResources();
        } catch (Exception ex) {
            // Logged and not rethrown, so test() still saves the partially filled DataObject and
            // returns -1.
            out.throwing(ex);
        }
    }
}
