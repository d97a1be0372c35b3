/*
 * Polls a tape library over SNMPv1 and records the health of the library and its parts. test
 * builds one DataObject and passes it first through updateLibraryStatus, which reads the library
 * state and the fan, power supply, CAP, LSM and controller tables, and then through
 * updateLibraryTapeDriveStatus once for each child drive. Every row is written into that shared
 * DataObject under the library's device ID. When all updates succeed, the DataObject is persisted
 * and sent through MonitorNotifier. Rows in a fault state also raise events through generateEvent,
 * each with its own name, severity and status.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.STKSL8500TapeLibraryUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The status-poll framework reaches this class through test; the two update methods are public but
 * rely on test to supply the shared DataObject and the library's device ID.
 */
public class STKSL8500TapeLibraryStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    /**
     * One static logger is shared by every poller instance.
     */
    private static SANLogger out = new SANLogger(STKSL8500TapeLibraryStatusPoller.class.getName());

    // library varbinds
    private static final String[] LIBRARY_STATE = new String[] {
        ".1.3.6.1.4.1.1211.1.15.3.4.0" };

    // fan varbinds
    private static final String[] SLFAN_STATE = new String[] {
        ".1.3.6.1.4.1.1211.1.15.4.6.1.1",
        ".1.3.6.1.4.1.1211.1.15.4.6.1.3" };

    // power supply varbinds
    private static final String[] PS_STATE = new String[] {
        ".1.3.6.1.4.1.1211.1.15.4.8.1.1",
        ".1.3.6.1.4.1.1211.1.15.4.8.1.4" };

    /**
     * Each component table below is read as two columns: column 0 becomes the row's ID and column
     * 1 its raw status, which the util class maps before it is stored.
     */
    public static final String[] CAP_OPERATIONAL_STATUS = new String[] { ".1.3.6.1.4.1.1211.1.15.4.20.1.1", ".1.3.6.1.4.1.1211.1.15.4.20.1.6" };

    /**
     * Same two-column layout as the CAP table, giving LSM ID and raw LSM state.
     */
    public static final String[] LSM_OPERATIONAL_STATUS = new String[] { ".1.3.6.1.4.1.1211.1.15.3.9.2.1.1", ".1.3.6.1.4.1.1211.1.15.3.9.2.1.3" };

    /**
     * Same two-column layout, giving controller ID and raw controller status.
     */
    public static final String[] CONTROLLER_STATUS = new String[] { ".1.3.6.1.4.1.1211.1.15.4.14.1.1", ".1.3.6.1.4.1.1211.1.15.4.14.1.4" };

    // tape drive varbinds
    public static final String[] DRIVE_STATE = new String[] {
        ".1.3.6.1.4.1.1211.1.15.4.18.1.1",
        ".1.3.6.1.4.1.1211.1.15.4.18.1.8" };

    /**
     * Returns -1 after a full successful pass. If the poll throws, it returns the severity stored
     * from the previous poll, or -1 when that lookup also failed.
     */
    @Override
    public int test(ManagedObject mobj, TopoAPI topoapi) {
        String moName = mobj.getName();

        int severity = -1;
        String source = moName;
        // The entity key is the device name plus "_STATE"; it is used here only for the
        // old-severity lookup.
        String entity = moName + "_STATE";
        try {
            // A failed lookup is only logged. severity stays -1 and polling still goes ahead.
            severity = SANDBUtil.getOldSeverity(source, entity);
        } catch (Exception e) {
            out.warning("Exception while getting the old severity for the device: " + moName);
            out.throwing(e);
        }
        try {
            Long deviceID = mobj.getMoID();
            // This single DataObject collects the library, component and drive rows, so they are
            // persisted and sent together.
            DataObject stkDO = DataAccess.constructDataObject();

            updateLibraryStatus(stkDO, deviceID, mobj, severity, topoapi, entity);
            // Child keys are the names of the library's modelled children; only those of type
            // LibraryTapeDrive are polled below.
            List libraryTapeDrives = Arrays.asList(mobj.getChildrenKeys());
            Iterator itr = libraryTapeDrives.iterator();
            while (itr.hasNext()) {
                // A child key that no longer resolves gives null and is skipped by the check on
                // the next line instead of failing the poll.
                ManagedObject childrenMO = topoapi.getByName((String) itr.next());
                if ((childrenMO != null) && (childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive"))) {
                    // Each drive is queried at the IP of its parent library and with the
                    // credentials of the parent device ID.
                    updateLibraryTapeDriveStatus(stkDO, deviceID, childrenMO, severity, topoapi, entity);
                }
            }
            // Persisting happens only after every section has run. An exception in any earlier
            // update skips both the update and the notifier send for the whole device.
            DataAccess.update(stkDO);
            // The notifier gets the same DataObject that was just persisted.
            MonitorNotifier.sendData(stkDO, 376, 1, 2);
            // Resetting to -1 here is what makes a successful poll return -1 rather than the old
            // severity.
            severity = -1;
        } catch (Exception e) {
            // Exceptions from the SNMP queries, the updates or the persist all end here, so
            // severity keeps the old value when returned.
            out.warning("Problem in status poll" + mobj.getName() + e.getMessage());
            out.throwing("STKSL8500TapeLibraryStatusPoller", "test", e);
            out.throwing(e);
        }
        return severity;
    }

    /**
     * Runs six SNMP table reads in a fixed order over one target. Each read stores its rows and
     * raises events for faulty ones. A section whose table comes back null is skipped and the next
     * still runs. currentSeverity, topoapi and entity are not read here.
     */
    public boolean updateLibraryStatus(DataObject stkDO, Long deviceID, ManagedObject mobj, int currentSeverity, TopoAPI topoapi, String entity)
            throws Exception {
        mobj.getProperties();
        // The library is queried at its own IP. Drives use their parent's IP, which is the same
        // library.
        String ipAddress = ((TopoObject) mobj).getIpAddress();
        // The credentials come from the device ID; the IP is added under "ipAddress" before the
        // target is built from these properties.
        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
        deviceProps.put("ipAddress", ipAddress);
        SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
        // Partial and complete attempts are both turned on for the library poll, while the drive
        // poll turns on only partial.
        target.setAttemptPartial(true);
        target.setAttemptComplete(true);
        // Set after the target is built, so every query from this target uses SNMPv1, whatever the
        // credentials hold.
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1); // SNMPv1
        // These three variables are reused by every section below, so each section overwrites the
        // previous section's results.
        SnmpVarBind[][] libraryVarBindTable;
        SnmpVar[] libraryVarArr;
        String[] libraryResultArr;

        // get library state
        target.setObjectIDList(LIBRARY_STATE);
        // The raw walk is realigned against the OID list, so each row can be read by position, one
        // value per listed OID in list order.
        libraryVarBindTable = SnmpUtil
                .rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LIBRARY_STATE, 0);
        if (libraryVarBindTable != null) {
            // LIBRARY_STATE lists one OID, so each row gives one value and only index 0 is read.
            for (int libraryId = 0; libraryId < libraryVarBindTable.length; libraryId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[libraryId]);
                if (libraryVarArr != null) {
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    String libraryState = libraryResultArr[0];
                    // The state is stored before the check, so a Degraded library is both recorded
                    // and raised as an event.
                    STKSL8500TapeLibraryUtil.updateLibraryState(stkDO, deviceID, libraryState);

                    // Fault entry
                    if (libraryState.equalsIgnoreCase("Degraded")) {
                        // Degraded is matched without regard to case. The event is named after the
                        // library itself, with severity "2", and this method raises nothing for
                        // any other library state.
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "2");
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", mobj.getName());
                        eventProps.put("eventMsg", "Library Status: Degraded");
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "TapeLibrary");
                        generateEvent(eventProps);
                    }
                }
            }
        }

        // get fan status
        target.setObjectIDList(SLFAN_STATE);
        // Fan rows supply the fan ID in column 0 and the raw fan state in column 1.
        libraryVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), SLFAN_STATE, 0);
        if (libraryVarBindTable != null) {
            for (int fId = 0; fId < libraryVarBindTable.length; fId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[fId]);
                if (libraryVarArr != null) {
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    // The fan ID goes into the event name "FanID_<id>", so each failed fan gets
                    // its own event name.
                    String fanId = libraryResultArr[0];
                    // The raw fan state is mapped by the util class. A mapped value of "FAILED"
                    // is treated as failed.
                    String fanStatus = STKSL8500TapeLibraryUtil.getFanStatus(libraryResultArr[1]);
                    STKSL8500TapeLibraryUtil.updateSLFanStatus(stkDO, deviceID, fanId, fanStatus);

                    // Fault entry
                    if (fanStatus.equals("FAILED")) {
                        // The check is a case-sensitive match on the mapped value, unlike the
                        // case-insensitive library check. A failed fan raises severity "1" with
                        // status DOWN.
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "1");
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", "FanID_" + fanId);
                        eventProps.put("eventMsg", "Fan Operational Status : Failed");
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);
                    }
                }
            }
        }

        // get power supply status

        target.setObjectIDList(PS_STATE);
        // Power supply rows are read like the fan rows: ID in column 0, raw state in column 1.
        libraryVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), PS_STATE, 0);
        if (libraryVarBindTable != null) {
            for (int psId = 0; psId < libraryVarBindTable.length; psId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[psId]);
                if (libraryVarArr != null) {
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    // Each row updates its own power supply, but raises events under the same
                    // library-wide name, "PowerSupply_<library>".
                    String psOperationalStatus = STKSL8500TapeLibraryUtil.getPowerSupplyOperationalState(libraryResultArr[1]);
                    // Column 0 is the power supply ID, so each supply keeps its own stored row.
                    STKSL8500TapeLibraryUtil.updatePSStatus(stkDO, deviceID, libraryResultArr[0], psOperationalStatus);

                    // Fault entry
                    if (psOperationalStatus.equals("FAILED")) {
                        // Two failed supplies in one poll give two events with the same name, one
                        // per row.
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "1");
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", "PowerSupply_" + mobj.getName());
                        eventProps.put("eventMsg", "Power Supply Operational Status : Failed");
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);
                    }
                }
            }
        }

        // get CAP operational status
        target.setObjectIDList(CAP_OPERATIONAL_STATUS);
        // CAP rows give the CAP ID in column 0 and the raw operational status in column 1.
        libraryVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), CAP_OPERATIONAL_STATUS,
                0);
        if (libraryVarBindTable != null) {
            for (int capOperationalId = 0; capOperationalId < libraryVarBindTable.length; capOperationalId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[capOperationalId]);
                if (libraryVarArr != null) {
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    String capOperationalStatus = STKSL8500TapeLibraryUtil.getCapOperationalStatus(libraryResultArr[1]);
                    // The mapped status is stored for every row; only WARNING goes on to raise an
                    // event.
                    STKSL8500TapeLibraryUtil.updateCAPOperationalStatus(stkDO, deviceID, libraryResultArr[0], capOperationalStatus);

                    // Fault entry
                    if (capOperationalStatus.equals("WARNING")) {
                        // A CAP warning raises severity "5" with status UP, unlike the DOWN events
                        // raised for failed fans and supplies.
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", "CAPOperation_" + mobj.getName());
                        eventProps.put("eventMsg", "CAP Operational Status : Warning");
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);
                    }
                }
            }
        }

        // get LSM operational status
        target.setObjectIDList(LSM_OPERATIONAL_STATUS);
        // LSM rows give the LSM ID in column 0 and the raw operational state in column 1.
        libraryVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LSM_OPERATIONAL_STATUS,
                0);
        if (libraryVarBindTable != null) {
            for (int lsmOperationalId = 0; lsmOperationalId < libraryVarBindTable.length; lsmOperationalId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[lsmOperationalId]);
                if (libraryVarArr != null) {
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    String lsmOperationalStatus = STKSL8500TapeLibraryUtil.getLsmOperationalStatus(libraryResultArr[1]);
                    STKSL8500TapeLibraryUtil.updateLSMOperationalStatus(stkDO, deviceID, libraryResultArr[0], lsmOperationalStatus);

                    // Fault entry
                    if (lsmOperationalStatus.equals("OFFLINE")) {
                        // Only a mapped OFFLINE raises an event, with severity "1" and status
                        // DOWN. The name is library-wide, as for the power supplies.
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "1");
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", "LSM_" + mobj.getName());
                        eventProps.put("eventMsg", "LSM Operational Status : Offline");
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "Component");
                        generateEvent(eventProps);
                    }
                }

            }
        }

        // get Controller status
        target.setObjectIDList(CONTROLLER_STATUS);
        // Controller rows give the controller ID in column 0 and the raw status in column 1.
        libraryVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), CONTROLLER_STATUS, 0);
        if (libraryVarBindTable != null) {
            for (int controllerId = 0; controllerId < libraryVarBindTable.length; controllerId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[controllerId]);
                if (libraryVarArr != null) {
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    String controllerStatus = STKSL8500TapeLibraryUtil.getControllerStatus(libraryResultArr[1]);
                    STKSL8500TapeLibraryUtil.updateControllerStatus(stkDO, deviceID, libraryResultArr[0], controllerStatus);

                    // Fault entry
                    if (controllerStatus.equals("WARNING")) {
                        // A controller warning raises severity "5" with status UP. Its
                        // componentName is "Controller", where the fan, power supply, CAP and LSM
                        // events use "Component".
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", mobj.getName());
                        eventProps.put("moName", "Controller_" + mobj.getName());
                        eventProps.put("eventMsg", "Controller Operational Status : Warning");
                        eventProps.put("sourceDisplayName", mobj.getDisplayName());
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "Controller");
                        generateEvent(eventProps);
                    }

                }
            }
        }
        // Returns true whenever no section threw; any SNMP or update failure comes out as an
        // exception.
        return true;
    }

    /**
     * Walks the drive table through the parent library's IP and stores the row whose drive ID is
     * this drive's index under the parent deviceID. The currentSeverity and entity parameters are
     * not read here. The method always returns true or throws.
     */
    public boolean updateLibraryTapeDriveStatus(DataObject stkDO, Long deviceID, ManagedObject mobj, int currentSeverity, TopoAPI topoapi,
            String entity) throws Exception {
        mobj.getProperties();
        // The IP comes from the parent library, found through the drive's parent key, because
        // drives are reached through the library's agent.
        String ipAddress = ((TopoObject) topoapi.getByName(mobj.getParentKey())).getIpAddress();
        // deviceID here is the parent library's ID, as passed in by test, so the library's
        // credentials are used.
        Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceID);
        deviceProps.put("ipAddress", ipAddress);
        SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
        target.setAttemptPartial(true);
        // Only partial attempts are turned on here; the library poll also turns on complete
        // attempts.
        target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1); // SNMPv1

        // Same reuse pattern as the library poll, confined to this one table read.
        SnmpVarBind[][] libraryVarBindTable;
        SnmpVar[] libraryVarArr;
        String[] libraryResultArr;
        // The drive index stored at modelling; only the table row with this drive ID is this drive's.
        Object driveIndex = SANDBUtil.getCellValueFromDeviceId(mobj.getMoID(), "LibraryTapeDrive", "DRIVE_ID", "DRIVE_INDEX");

        // get drive id and status
        target.setObjectIDList(DRIVE_STATE);
        // The whole drive table is walked once for each drive. A library with four modelled drives
        // costs four walks per poll, each keeping just one matching row.
        libraryVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), DRIVE_STATE, 0);
        if (libraryVarBindTable != null) {
            for (int tapeDriveId = 0; tapeDriveId < libraryVarBindTable.length; tapeDriveId++) {
                libraryVarArr = SnmpUtil.getVariablesFromVarBinds(libraryVarBindTable[tapeDriveId]);
                if (libraryVarArr != null) {
                    // Column 0 is the drive ID and column 1 the drive state.
                    libraryResultArr = SnmpUtil.processResponse(libraryVarArr);
                    String driveId = libraryResultArr[0];
                    // The match is a string comparison. If no index was found,
                    // String.valueOf(null) gives "null", no row matches, and nothing is stored for
                    // this drive.
                    if (!driveId.equals(String.valueOf(driveIndex))) {
                        continue;
                    }
                    // Unlike the other components, the drive state is stored as the raw response
                    // text, with no mapping step.
                    String driveState = libraryResultArr[1];
                    // The row is stored under the parent library's device ID, keyed by drive ID,
                    // in the same DataObject as the library rows.
                    STKSL8500TapeLibraryUtil.updateLibraryTapeDriveStatus(stkDO, deviceID, driveId, driveState);

                    // Fault entry
                    if (driveState.equalsIgnoreCase("Needs Cleaning")) {
                        // "Needs Cleaning" is matched without regard to case and raises severity
                        // "5" with status UP. The event is named after the drive, and the parent
                        // library is recorded as its source.
                        HashMap<String, String> eventProps = new HashMap<>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", "5");
                        eventProps.put("sourceMoName", mobj.getParentKey());
                        eventProps.put("moName", mobj.getName());
                        eventProps.put("eventMsg", "DRIVE_STATE : Warning");
                        // The display name is looked up from the parent key, so the event shows
                        // the library's name rather than the drive's.
                        eventProps.put("sourceDisplayName", SANUtil.getDisplayName(mobj.getParentKey()));
                        eventProps.put("status", "UP");
                        eventProps.put("componentName", "LibraryTapeDrive");
                        generateEvent(eventProps);
                    }
                }

            }
        }
        // Returns true whether or not a matching row was found; only exceptions signal failure.
        return true;
    }

}
