/*
 * Polls an EMC CLARiiON or VNX Block array through its NaviCLI command line and writes component
 * status and capacity to the database. test builds command tokens from the stored command prefix,
 * runs getall, validates the output and parses it into a NavicliInfo; for model id 55 it also runs
 * storage pool and LUN listings. It then checks enclosures, the RAID controller, its ports, disks,
 * RAID groups and LUNs. Table changes collect in one DataObject that is written and forwarded once
 * at the end. The storage pool, LUN, enclosure and controller stages each sit in their own try
 * block, so a failing stage is logged and the rest still run.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.EMCClariionUtil;
import com.me.opstor.utils.EMCVNXBlockUtil;
import com.me.opstor.utils.NavicliInfo;
import com.me.opstor.utils.NavicliUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class is responsible for do status polling on all EMCClariion RAID devices
 *
 */
public class EMCClariionRaidStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    static SANLogger out = new SANLogger(EMCClariionRaidStatusPoller.class.getName());

    /**
     * Polls the array through NaviCLI and uses NavicliInfo & EMCClariionUtil to update
     * the status of its components.
     */
    public int test(ManagedObject mObj, final TopoAPI topoApi) {
        // Stays null until the outer try builds it, so the command-prefix handling above never
        // touches it.
        DataObject clariionDO = null;
        final String moName = ((TopoObject) mObj).getName();
        final String modelId = mObj.getUserProperty("modelId");
        final long devId = mObj.getMoID();
        // Captured before any polling; it is the value test returns on success and the baseline
        // for controller events.
        final int oldSeverity = ((TopoObject) mObj).getStatus();
        final String entity = moName + "_STATE";
        out.info("[EMCClariionRaidStatusPoller - test ]  Mo Name : " + moName + " type : " + mObj.getType());
        final String ipAddress = ((TopoObject) mObj).getIpAddress();
        // Default of 15000 is used unless the object has a "timeout" property; a non-numeric value
        // makes Integer.parseInt throw, and the outer catch then returns -1.
        int timeout = 15000;
        NavicliInfo navicliInfo = null;
        Properties moProps = mObj.getProperties();
        out.fine("[EMCClariionRaidStatusPoller - test] MO props:: " + moProps);
        String commandpart = "navicli -h " + ipAddress + " ";
        // A non-blank stored prefix is used as is. Otherwise the default "navicli -h <ip> " is
        // built and saved back as a user property, so later polls read it from the properties. A
        // failed save is only logged and this poll goes on with the default.
        if (moProps.getProperty("commandpart") != null && moProps.getProperty("commandpart").trim().length() > 0) {
            commandpart = moProps.getProperty("commandpart");
        }
        else {
            out.info("[EMCClariionRaidStatusPoller - test ] MoProps Does not have the commandpart");
            mObj.setUserProperty("commandpart", commandpart);
            try {
                topoApi.updateObject(mObj, true, false);
            }
            catch (Exception e) {
                out.throwing(e);
            }
        }
        try {
            clariionDO = DataAccess.constructDataObject();
            if (moProps.getProperty("timeout") != null) {
                timeout = Integer.parseInt(moProps.getProperty("timeout"));
            }
            String resp = null;
            String command = "";
            // Only naviseccli prefixes carry $USERNAME and $PASSWORD placeholders, filled from the
            // stored credentials for this object. If either value is missing, String.replace gets
            // null and throws NullPointerException, and the outer catch returns -1.
            if (commandpart.contains("naviseccli")) {
                Map map = SANUtil.getStorageCredentialInfo(mObj.getMoID());
                command = commandpart.replace("$USERNAME", (String)map.get("username"));
                command = command.replace("$PASSWORD", (String)map.get("password"));
            }
            else {
                command = commandpart;
            }
            // Placeholders are filled before the split, so each one becomes one token. Example:
            // "navicli -h host " splits into "navicli", "-h", "host", because String.split drops
            // the trailing empty string. commandArray stays the base for every later command.
            final List<String> commandArray = Arrays.asList(command.split(" "));
            final List<String> commandList = new ArrayList<String>();
            // Arrays.asList is fixed-size, so the tokens are copied into a growable list before
            // subcommands are appended; the list is cleared and refilled for each later command.
            commandList.addAll(commandArray);
            commandList.add("getall");
            resp = NavicliUtil.getLocalInfo(commandList, timeout);
            // An invalid getall response ends the poll with -1 before anything is parsed or
            // written.
            if (!NavicliUtil.isValidGetAllResponse(commandList, timeout, resp)) {
                out.warning("StatusPoll Failed : Invalid Response Received :" + resp);
                return -1;
            }
            // Parsed values stay on navicliInfo, and every later step reads them from there:
            // controller, port, disk, group, LUN, pool and enclosure data.
            navicliInfo = new NavicliInfo();
            navicliInfo.parseGetAllResponse(resp);
            navicliInfo.parseRaidInfo();
            navicliInfo.parseRaidControllerInfo();
            navicliInfo.parseRaidControllerPortInfo();
            navicliInfo.parseDiskInfo();
            navicliInfo.parseRaidGroupInfo();
            navicliInfo.parseRaidLunInfo();
            // Storage pool and LUN details are only polled for VNX Block (model id 55)
            out.info("[EMCClariionRaidStatusPoller.test] Model Id :" + modelId + " || Device Id :" + devId);
            // Compared after trim, so " 55" matches. Any other id, or none, skips both listings.
            if (modelId != null && modelId.trim().equals("55")) {
                try {
                    out.info("[EMCClariionRaidStatusPoller.test] Started Fetching the Storage Pool Information ] ");
                    String storagePoolStr = null;
                    // Resets the list to the base tokens, dropping "getall", before the pool
                    // subcommand is added.
                    commandList.clear();
                    commandList.addAll(commandArray);
                    commandList.add("storagepool");
                    commandList.add("-list");
                    // Called with "Pool Name" as the marker and no extra arguments; the parsed
                    // pools are then written through updateStoragePoolCapacity.
                    storagePoolStr = NavicliUtil.getUnitResponse(commandList, "Pool Name", null, null, timeout);
                    navicliInfo.parseStoragePoolInfo(storagePoolStr);
                    out.info("[EMCClariionRaidStatusPoller.test] Storage Pool Information :" + storagePoolStr);
                    // Update the Storage Pool Capacity Details.
                    updateStoragePoolCapacity(clariionDO, navicliInfo.storagePoolList, devId);
                } catch (Exception e) {
                    out.warning("[EMCClariionRaidStatusPoller.test] Exception while processing storage pool information. Message = "
                            + e.getMessage());
                    out.throwing(e);
                }
                try {
                    String lunInfoResp = null;
                    // Same reset as for the pool listing, so the LUN command does not carry
                    // "storagepool -list".
                    commandList.clear();
                    commandList.addAll(commandArray);
                    commandList.add("lun");
                    commandList.add("-list");
                    commandList.add("-all");
                    lunInfoResp = NavicliUtil.getUnitResponse(commandList, "LOGICAL UNIT NUMBER", null, null, timeout);
                    // Adds consumed capacity to the existing LUN map entries, and only that field
                    // is written back by updateLunCapacityInfo.
                    navicliInfo.parseAdditionalLunInfo(lunInfoResp);
                    // Update the capacity for each of the LUN.
                    updateLunCapacityInfo(clariionDO, navicliInfo.clariionRaidLunInfoMap, devId);
                } catch (Exception e) {
                    out.warning("Exception while processing additional LUN information. Message = " + e.getMessage());
                    out.throwing(e);
                }
            }
            else {
                out.info("Skipping the StatusPolling for Storage Pool and Lun Info for Clariion");
            }
            try {
                // Enclosures are parsed only when the getall parse left array info text; otherwise
                // both checks are skipped and only logged.
                if (navicliInfo.arrayInfoString != null) {
                    navicliInfo.parseEnclosure();
                    try {
                        out.info("[EMCClariionRaidStatusPoller :: checkStorageEnclosure ] Storage Processor Enclosure Status Check  Device Id :" + devId);
                        // The SP enclosure and disk enclosure checks have separate try blocks, so
                        // a failed SP check still lets the disk enclosure check run.
                        vnxUtil.checkSPEnclosureStatus(clariionDO, devId, mObj.getName(), navicliInfo.spEnclosure);
                    } catch (Exception e) {
                        out.throwing(e);
                        out.warning("[EMCClariionRaidStatusPoller :: checkDiskEnclosure ] Error while Updating the Storage Enclosure information "
                                + e.getMessage());
                    }
                    try {
                        out.info("[EMCClariionRaidStatusPoller :: checkDiskEnclosure ] Disk Processor Enclosure Status Check  Device Id :" + devId);
                        vnxUtil.checkDiskEnclosureStatus(clariionDO, devId, mObj.getName(), navicliInfo.diskEnclosureList);
                    } catch (Exception e) {
                        out.throwing(e);
                        out.warning("[EMCClariionRaidStatusPoller :: checkDiskEnclosure ] Error while Updating the Disk Enclosure information "
                                + e.getMessage());
                    }
                }
                else {
                    out.info("[EMCClariionRaidStatusPoller :: checkDiskEnclosure ]  Array Info String is null hence could not parse the data");
                }
            } catch (Exception e) {
                out.throwing(e);
                out.warning("[EMCClariionRaidStatusPoller :: checkDiskEnclosure ] Error while Updating the Enclosure information "
                        + e.getMessage());
            }
            try {
                // A failure in the controller, disk, group or LUN updates is logged, and the rows
                // gathered up to that point are still written below.
                updateRaidControllerStatus(clariionDO, devId, mObj, oldSeverity, topoApi, entity, navicliInfo);
            } catch (Exception ex) {
                out.warning("Problem in status poll for " + mObj.getName() + " Ex : " + ex.getMessage());
                out.throwing("EMCClariionRaidStatusPoller", ex.getMessage(), ex);
                out.throwing(ex);
            }
            out.info(clariionDO.toString());
            // One write for all pool, LUN, enclosure and status changes gathered in clariionDO,
            // then the same object is forwarded through MonitorNotifier.
            DataAccess.update(clariionDO);
            MonitorNotifier.sendData(clariionDO, 376, 1, 2);
        } catch (Exception e) {
            out.throwing("EMCClariionRaidStatusPoller", "test", e);
            out.throwing(e);
            return -1;
        }
        out.info("EMCClariionRaidStatusPoller.test] Completed Processing the Enclosure Status ");
        // Returns the severity the object had before this poll, not one computed here; severity
        // changes surface through the events raised in updateRaidControllerStatus.
        return oldSeverity;
    }

    /**
     * Writes array capacity, then for each controller name pings the array IP, turns the
     * controller state into a severity, raises an event when it changed, and updates that
     * controller's ports. It finishes with the disk, RAID group and LUN status updates. Only the
     * capacity step for non-18 models has its own try; other failures go up to test.
     */
    private void updateRaidControllerStatus(DataObject clariionDO, final long devId, final ManagedObject mObj,
            final int oldSeverity, final TopoAPI topoApi, final String entity, final NavicliInfo navicliInfo)
                    throws Exception {
        final String raidName = mObj.getName();
        // UPDATE RAID PROPERTIES
        final String modelId = mObj.getUserProperty("modelId");
        // Model id "18" (case-insensitive compare) updates the Raid row for this DEVICE_ID right
        // away through an UpdateQuery and forwards it. Every other model adds its capacity to
        // clariionDO, which test writes later.
        if (modelId != null && modelId.equalsIgnoreCase("18")) {
            final UpdateQuery raidUpdate = new UpdateQueryImpl("Raid");
            raidUpdate.setUpdateColumn("NO_OF_DRIVES", navicliInfo.clariionRaidInfo.driveCount);
            raidUpdate.setUpdateColumn("SYSTEM_CAPACITY", navicliInfo.clariionRaidInfo.raidCapacity + "");
            raidUpdate.setUpdateColumn("CONFIG_CAPACITY", navicliInfo.clariionRaidInfo.getConfigCapacity());
            raidUpdate.setUpdateColumn("USED_CAPACITY", navicliInfo.clariionRaidInfo.getUsedCapacity());
            raidUpdate.setUpdateColumn("FREE_CAPACITY", navicliInfo.clariionRaidInfo.getFreeCapacity());
            final Criteria raidCrit = new Criteria(new Column("Raid", "DEVICE_ID"), Long.valueOf(devId), QueryConstants.EQUAL);
            raidUpdate.setCriteria(raidCrit);
            DataAccess.update(raidUpdate);
            MonitorNotifier.sendUpdateQuery(raidUpdate, 376, 1);
        }
        else {
            try{
                // Total is used plus free. Example: used 2.5 and free 1.5 give 4.0, stored as the
                // label "4.0 TB" and as the number 4.0.
                double totalCapacity = navicliInfo.getUsedCapacityForVNXBlock() + navicliInfo.getFreeCapacityForVNXBlock();
            SANDBUtil.updateRaidCapacity(clariionDO, devId,
                    totalCapacity + " TB", totalCapacity,
                    navicliInfo.getUsedCapacityForVNXBlock(), navicliInfo.getFreeCapacityForVNXBlock());
            } catch (Exception e) {
                out.warning("[EMCClariionRaidStatusPoller.updateRaidControllerStatus] Exception while Calculating the Storage capacity For VNX Block : Message :" +e.getMessage());
                out.throwing(e);
            }
        }
        String eventMessage = null;
        // Starts at the old severity; each pass of the loop below overwrites both it and
        // eventMessage in every branch.
        int raidSeverity = oldSeverity;
        // Every controller name shares one controller display name and state from navicliInfo, and
        // the ping always targets the array's own IP.
        final String[] controllerMo = EMCClariionUtil.getControllerMo(mObj);
        for (final String controllerMoName : controllerMo) {
            final String contrdispName = navicliInfo.clariionRaidControllerInfo.displayName;
            final String ipAddress = ((TopoObject) mObj).getIpAddress();
            final Properties props = new Properties();
            props.setProperty("hostName", ipAddress);
            props.setProperty("pingTimeout", "3");
            props.setProperty("pingRetries", "5");
            // Ping uses a timeout of 3 and 5 retries. Reachable: severity comes from the reported
            // state. An exception while mapping or storing the state gives severity 1.
            // Unreachable: severity 3.
            if (Ping.ping(props)) {
                try {
                    final String state = navicliInfo.clariionRaidControllerInfo.state;
                    out.fine("RaidController state =" + state);
                    raidSeverity = EMCClariionUtil.getSPSeverityFromState(state);
                    eventMessage = "RAID CONTROLLER_" + contrdispName + " STATUS : " + state;
                    EMCClariionUtil.updateControllerState(clariionDO, devId, state);
                } catch (Exception e) {
                    out.warning("EMCRaidStatusPoller::::updateRaidControllerStatus()::::Unable to establish a connection with the OpStorProxy (or) NaviCLI not available for RAID Controller with ip " + ipAddress + ". Hence assigning severity 1");
                    out.throwing("EMCClariionRaidStatusPoller", e.getMessage(), e);
                    raidSeverity = 1;
                    eventMessage = "RAID CONTROLLER_" + contrdispName + " STATUS " + ": SANTRICITY SERVER DOWN";
                }
            }
            else {
                raidSeverity = 3;
                eventMessage = "RAID CONTROLLER_" + contrdispName + " STATUS " + ": IP NOT REACHABLE";
            }
            // Raise a RaidController event when its severity has changed
            if (raidSeverity != oldSeverity && (raidSeverity != 5 || oldSeverity != -1)) {
                final HashMap<String, String> eventProps = new HashMap();
                eventProps.put("category", "RAID");
                eventProps.put("severity", String.valueOf(raidSeverity));
                eventProps.put("sourceMoName", mObj.getParentKey());
                eventProps.put("moName", controllerMoName);
                eventProps.put("eventMsg", eventMessage);
                eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mObj.getParentKey()));

                // Only severity 1 is reported as DOWN; every other severity, including 3 for an
                // unreachable IP, is reported as UP.
                if (raidSeverity == 1) {
                    eventProps.put("status", "DOWN");
                }
                else {
                    eventProps.put("status", "UP");
                }
                eventProps.put("componentName", "RaidController");
                generateEvent(eventProps);
            }
            // RaidControllerPort status update
            updateSPPortsStatus(clariionDO, navicliInfo, controllerMoName, raidName);
        }
        // DiskDrive status update
        EMCClariionUtil.updateDiskDrivesStatus(clariionDO, devId, navicliInfo, raidName);
        // RaidGroup status update
        EMCClariionUtil.updateRaidGroupsStatus(clariionDO, devId, navicliInfo, raidName);
        // RaidLun status update
        EMCClariionUtil.updateRaidLunsState(clariionDO, devId, navicliInfo, raidName);
    }

    /**
     * Runs once per controller with the same port array, so each controller gets port names under
     * its own prefix. A null array does nothing.
     */
    private void updateSPPortsStatus(DataObject clariionDO, final NavicliInfo navicliInfo, final String controllerMoName, final String raidName) {
        out.finest("updateSPPortsStatus : controllerMoName " + controllerMoName);
        if (navicliInfo.clariionRaidControllerPortInfoArr != null) {
            for (int pIdx = 0; pIdx < navicliInfo.clariionRaidControllerPortInfoArr.length; ++pIdx) {
                String portMoName = null;
                try {
                    // Builds names such as "CTRL_PORT2" for controller "CTRL" and port index 2.
                    // The name is then passed through checkAndTrimMOName and used to look up the
                    // port's device id and current severity.
                    portMoName = controllerMoName + "_PORT" + navicliInfo.clariionRaidControllerPortInfoArr[pIdx].portIndex;
                    portMoName = SANUtil.checkAndTrimMOName(portMoName);
                    final Long devId = SANDBUtil.getDeviceIdFromMOName(portMoName);
                    final int currentSeverity = SANDBUtil.getSeverityFromMOName(portMoName);
                    final String portState = navicliInfo.clariionRaidControllerPortInfoArr[pIdx].state;
                    out.finest("updateSPPortStatus : portMoName " + portMoName + " portState =" + portState);
                    final int portSeverity = EMCClariionUtil.getSPPortSeverityFromState(portState);
                    // The port state is stored on every poll, whether or not an event follows.
                    EMCClariionUtil.updateSPPortState(clariionDO, devId, portState);
                    // An event needs a changed severity and a current severity other than 7, so
                    // ports recorded at 7 never get events from here.
                    if (portSeverity != currentSeverity && currentSeverity != 7) {
                        final String eventMessage = "RAID CONTROLLER PORT STATUS : " + portState;
                        final HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "RAID");
                        eventProps.put("severity", String.valueOf(portSeverity));
                        eventProps.put("sourceMoName", raidName);
                        eventProps.put("moName", portMoName);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(raidName));
                        eventProps.put("componentName", "RAIDControllerPort");
                        if (portSeverity == 1) {
                            eventProps.put("status", "DOWN");
                        }
                        else {
                            eventProps.put("status", "UP");
                        }
                        generateEvent(eventProps);
                    }
                } catch (Exception e) {
                    out.warning("EMCRaidStatusPoller::::updateSPPortsStatus():::: SP Port Information Unavailable controllerMoName : " + controllerMoName + " portMoName  =" + portMoName);
                    out.throwing("EMCClariionRaidStatusPoller", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Instance field used by test for the SP and disk enclosure checks; it is built when the
     * poller is constructed, even though it is declared after the methods.
     */
    EMCVNXBlockUtil vnxUtil = new EMCVNXBlockUtil(false);

    /**
     * Updates the storage pools already present in the ClariionStoragePool table
     * and adds the pools that are not yet modelled.
     */
    private void updateStoragePoolCapacity(DataObject clariionDO, final List<NavicliInfo.ClariionStoragePool> storagePoolsList, final long deviceId) {
        out.info("[EMCClariionRaidStatusPoller.updateStoragePoolCapacity] Update Storage Pool Capacity Started");
        // Pools with no row yet are collected here and inserted together after the loop, in one
        // call.
        List<NavicliInfo.ClariionStoragePool> storagePoolListToAdd = new ArrayList();
        try {
            // One key table is reused for every pool: DEVICE_ID is set once, and the pool id and
            // name are overwritten on each pass.
            Hashtable keyColumns = new Hashtable();
            keyColumns.put("DEVICE_ID", deviceId);
            for(NavicliInfo.ClariionStoragePool storagePool : storagePoolsList) {
                try {
                    keyColumns.put("STORAGE_POOL_ID", storagePool.storagePoolId);
                    keyColumns.put("STORAGE_POOL_NAME", storagePool.storagePoolName);
                    // Properties is a Hashtable, so a null pool field makes put throw
                    // NullPointerException; the per-pool catch then skips that pool without adding
                    // it to the insert list.
                    Properties props = new Properties();
                    props.put("NUM_OF_LUNS", storagePool.numOfLuns);
                    props.put("LUNS", storagePool.luns);
                    props.put("NUM_OF_DISKS", storagePool.numOfDisks);
                    props.put("DISKS", storagePool.disks);
                    props.put("USER_CAPACITY", storagePool.userCapacity);
                    props.put("CONSUMED_CAPACITY", storagePool.consumedCapacity);
                    props.put("AVAILABLE_CAPACITY", storagePool.availableCapacity);
                    props.put("TOTAL_SUBSRIBED_CAPACITY", storagePool.totalSubscribedCapacity);
                    props.put("CAPACITY_PERCENT_SUBSCRIBED", storagePool.percentSubscribed);
                    props.put("STATUS", storagePool.status);
                    props.put("RAW_CAPACITY", storagePool.rawCapacity);
                    props.put("DISK_TYPE", storagePool.diskType);
                    props.put("PERCENT_FULL", storagePool.percentFull);
                    out.info("[EMCClariionRaidStatusPoller.updateLunCapacityInfo] Updating the  Storage Pool Properties for : Storage Pool Name  :"+storagePool.storagePoolName+" || Properties :"+props+" || Key Props :"+keyColumns);
                    // The lookup uses all three keys, so a pool whose name changed under the same
                    // id counts as new and is inserted.
                    Row row = SANDBUtil.getRowFromCriteriaHash(keyColumns, "ClariionStoragePool");
                    if (row != null) {
                        SANDBUtil.updateRowBasedOnDeviceId(clariionDO, keyColumns, "ClariionStoragePool", props);
                    } else {
                        out.info("[EMCClariionRaidStatusPoller.updateLunCapacityInfo] Storage pool is not modelled hence inserting the storage pool to the database || Pool Name :"+storagePool.storagePoolName);
                        storagePoolListToAdd.add(storagePool);
                    }
                } catch (Exception e) {
                    out.warning("[EMCClariionRaidStatusPoller.updateStoragePoolCapacity]  Exception while Updating the capacity for the Storage Pool Name :" + storagePool.storagePoolName);
                    out.throwing(e);
                }
            }
            try {
                // Called even when no pool needs inserting; a failure here is logged and does not
                // undo the updates staged above.
                EMCClariionUtil.addClariionStoragePool(clariionDO, deviceId, storagePoolListToAdd);
            } catch (Exception e) {
                out.throwing(e);
            }
        } catch (Exception e) {
            out.warning("[EMCClariionRaidStatusPoller.updateStoragePoolCapacity]  Exception while Updating the capacity of the Storage Pool");
            out.throwing(e);
        }
        out.info("[EMCClariionRaidStatusPoller.updateStoragePoolCapacity] Update Lun Capacity Completed");
    }


    /**
     * This method supports to Update the additional LUN information
     * @param clariionDO
     * @param clariionRaidLunInfoMap
     * @param deviceId
     */
    private void updateLunCapacityInfo(DataObject clariionDO, Map<String, NavicliInfo.ClariionRaidLunInfo> clariionRaidLunInfoMap, final long deviceId) {
        // Only updates CONSUMED_CAPACITY, on rows keyed by RAID_ID, LUN_NUMBER and LUN_NAME.
        // Unlike the pool method it neither checks for an existing row nor inserts new LUNs. A
        // null map throws at entrySet and is caught by the outer catch.
        try {
            out.info("[EMCClariionRaidStatusPoller.updateLunCapacityInfo] Update Lun Capacity Started");
            Hashtable keyColumns = null;
            keyColumns = new Hashtable();
            keyColumns.put("RAID_ID", deviceId);
            for (Map.Entry<String, NavicliInfo.ClariionRaidLunInfo> entry : clariionRaidLunInfoMap.entrySet()) {
                try {
                    out.info("[EMCClariionRaidStatusPoller.updateLunCapacityInfo] Updating the  Lun Capacity for LUN Number :" + entry.getValue().lunNumber + " || Consumed Capacity :" + entry.getValue().consumedCapacity);
                    // The key table is reused, so each entry overwrites the previous LUN number
                    // and name while RAID_ID stays fixed.
                    keyColumns.put("LUN_NUMBER", entry.getValue().lunNumber);
                    keyColumns.put("LUN_NAME", entry.getValue().lunName);
                    Properties props = new Properties();
                    props.put("CONSUMED_CAPACITY", entry.getValue().consumedCapacity);
                    SANDBUtil.updateRowBasedOnDeviceId(clariionDO, keyColumns, "ClariionRaidLunInfo", props);
                } catch (Exception e) {
                    out.warning("[EMCClariionRaidStatusPoller.updateLunCapacityInfo]  Exception while Updating the capacity for the LUN Name :" + entry.getValue().lunNumber);
                    out.throwing(e);
                }
            }
            out.info("[EMCClariionRaidStatusPoller.updateLunCapacityInfo] Update Lun Capacity Completed");
        } catch (Exception e) {
            out.warning("[EMCClariionRaidStatusPoller.updateLunCapacityInfo]  Exception while updating the LUN Properties");
            out.throwing(e);
        }
    }
}
