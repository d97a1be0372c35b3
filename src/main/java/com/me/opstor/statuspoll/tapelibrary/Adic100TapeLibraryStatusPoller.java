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
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.Adic100Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * <code>ADIC100TapeLibraryStatusPoller</code> class uses SNMP to retrieve the
 * Health, drive Status, Start and Shutdown information of the library Based
 * on these informations corresponding Event are generated and stored in DB
 * <p>
 * StatusPoller for Adic100 Tape Library
 */
public class Adic100TapeLibraryStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    // LOGGER
    static SANLogger out = new SANLogger(Adic100TapeLibraryStatusPoller.class.getName());

    /**
     * The Method <code>test</code> of Interface UserTester which inturn
     * invokes updateLibraryStatus(), updateLibraryTapeDriveStatus().
     * <p>
     * 
     * @param obj
     *            Adic100Library Object
     * @param topoApi
     *            TopoAPI instance
     * @return int : -1 on success, otherwise the previous severity of the
     *         Adic100Library
     */
    public int test(ManagedObject obj, TopoAPI topoApi) {
        int oldSeverity = -1;
        final String moName = obj.getName();
        final String source = moName;
        String entity = moName + "_Poll";
        out.fine("Adic100StatusPoller : test"); // NO I18N
        try {
            // Lookup failures are logged and the poll goes on with -1.
            oldSeverity = SANDBUtil.getOldSeverity(source, entity);
        } catch (final Exception ex) {
            out.throwing(ex);
            // No problem
        }
        String type = obj.getType();
        out.fine("Status Poll For : " + type); // NO I18N
        try {
            Long deviceId = obj.getMoID(); // Storage ID
            // database instance
            DataObject adic100DO = DataAccess.constructDataObject();
            // collect Library status using snmp requests
            updateLibraryStatus(adic100DO, deviceId, oldSeverity, entity, obj, topoApi);
            // get all child objects for libraryTapeDrive using the tape library
            // object
            final List libraryTapeDrives = Arrays.asList(obj.getChildrenKeys());
            // traverse thro each tape drive and update their status information
            final Iterator itr = libraryTapeDrives.iterator();
            // Children that are not found, or not of type LibraryTapeDrive, are skipped. Each
            // drive swallows its own exceptions, so one failing drive does not stop the others.
            while (itr.hasNext()) {
                ManagedObject childrenMO = topoApi.getByName((String) itr.next());
                // Handle the status poll for library tape drives alone
                if (childrenMO != null && (childrenMO.getType()).equalsIgnoreCase("LibraryTapeDrive")) {
                    updateLibraryTapeDriveStatus(adic100DO, deviceId, childrenMO, topoApi);
                }

            }
            // commit the data to the database
            DataAccess.update(adic100DO);
            // Send to notifier
            MonitorNotifier.sendData(adic100DO, 376, 1, 2);
        } catch (final Exception e) {
            out.warning("Problem in status poll for " + moName); // No I18N
            out.throwing("Adic100TapeLibraryStatusPoller", "test", e);
            out.throwing(e);
            return oldSeverity;
        }

        // -1 is returned on success, as the contract states.
        return -1;

    }

    /**
     * Fetches Adic100Library health status attributes (status,
     * servicestartstate,servicestopstate,serviceactivitycode,
     * error code and error modifier) by requesting SNMP. And
     * processes these information and updates the library object
     * accordingly. Generates events when the library severity changes.
     * 
     * @param adic100DO
     *            Data Stored in database
     * @param deviceId
     *            Storage ID
     * @param oldSeverity
     *            Severity of the Topology
     * @param entity
     *            Entity name of the Event in case of status change.
     * @param obj
     *            Storage ManagedObject
     * @param topoApi
     *            TopoAPI instance
     */

    private void updateLibraryStatus(DataObject adic100DO, Long deviceId, int oldSeverity, String entity, ManagedObject obj, TopoAPI topoApi) {
        // Every failure is caught and logged here, so test still commits whatever was added before
        // the failure.
        try {
            // A non-22 SNMP error leaves the severity unchanged and raises no event.
            int librarySeverity = oldSeverity;
            // Get the device ip address from the Managed Object and the
            // SNMP credentials of the device
            String ipAddress = ((TopoObject) obj).getIpAddress();
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
            deviceProps.put("ipAddress", ipAddress);
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            target.setSnmpVersion(SnmpAPI.SNMP_VERSION_1);
            // continue with the rest even if failure occurs in the
            // getObjects
            target.setAttemptPartial(true);
            // find the scalar model for the library
            int scalarModelIndex = Adic100Util.getScalarModelIndexFromMO(obj);
            // -1 means the scalar model could not be determined; nothing is polled and no state is
            // written.
            if (scalarModelIndex == -1) {
                out.warning("Invalid ScalarModelIndex = " + scalarModelIndex);
                target.releaseResources();
                return;
            }
            // set the library status information OIDs
            // based
            // on the scalar Model Index
            target.setObjectIDList(Adic100Util.LIBRARY_STATUS_INFO[scalarModelIndex]);
            SnmpVar[] varArr = target.snmpGetVariables();
            String libraryStatus = "";
            if (varArr != null) {
                String props[] = SnmpUtil.processResponse(varArr);
                int status = SnmpUtil.getIntValue(varArr[0], -1);
                librarySeverity = Adic100Util.getLibrarySeverityFromStatus(status, scalarModelIndex);
                // get library status based on the status value
                libraryStatus = Adic100Util.getLibraryStatus(status, scalarModelIndex);
                // process the value retreived and update the DB
                String startupState = Adic100Util.getStartupState((SnmpUtil.getIntValue(varArr[1], -1)), scalarModelIndex);
                // The shutdown value is decoded with getStartupState too, so both use the same
                // value table.
                String shutdownState = Adic100Util.getStartupState((SnmpUtil.getIntValue(varArr[2], -1)), scalarModelIndex);
                // Direct cast: a non-integer service action code throws and skips the rest of the
                // library update.
                int code = ((SnmpInt) varArr[3]).intValue();
                String serviceActionCode = Adic100Util.getServiceActionCode(code);
                String errorCode = props[4];
                String errorModifier = props[5];
                String errormessage = Adic100Util.getErrorMessage(errorCode, errorModifier);

                Adic100Util.updateLibraryValues(adic100DO, deviceId, startupState, shutdownState, serviceActionCode, errormessage);
                // If current severity is different from that in DB
                // lastStatusValue
                if (!(librarySeverity == oldSeverity || (librarySeverity == 5 && oldSeverity == -1))) {
                    String eventMessage = "TAPE LIBRARY STATUS: " + libraryStatus;
                    // Update Adic100 library health state in DB
                    Adic100Util.updateLibraryState(adic100DO, deviceId, libraryStatus);
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    // Constructing the hash map which is used for the
                    // event generation.
                    eventProps.put("category", "TapeLibrary");// NO I18N
                    eventProps.put("severity", String.valueOf(librarySeverity));// NO I18N
                    eventProps.put("sourceMoName", obj.getName()); // No I18N
                    eventProps.put("moName", obj.getName()); // No I18N
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", obj.getDisplayName()); // No I18N
                    // Severities 1 and 2 both map to DOWN and 5 to UP; other values send no
                    // status.
                    if (librarySeverity == 1 || librarySeverity == 2) {
                        eventProps.put("status", "DOWN"); // No I18N
                    } else if (librarySeverity == 5) {
                        eventProps.put("status", "UP"); // No I18N
                    }
                    eventProps.put("componentName", "TapeLibrary"); // No I18N
                    generateEvent(eventProps);

                }
            } else {
                int agenterrorCode = target.getErrorCode();
                if (agenterrorCode == 22) {
                    librarySeverity = 3;
                    // The event fires only on the change to 3, so repeated timeouts raise it only
                    // once.
                    if (librarySeverity != oldSeverity) {
                        Properties props = new Properties();
                        props.setProperty("hostName", ipAddress); // No I18N
                        props.setProperty("pingTimeout", "3"); // No I18N
                        props.setProperty("pingRetries", "5"); // No I18N
                        String eventMessage = "";
                        if (!Ping.ping(props)) {
                            // Device not reachable
                            eventMessage = "TAPE LIBRARY STATUS:IP NOT REACHABLE";
                        } else {
                            // SNMP not responding
                            eventMessage = "TAPELIBRARY STATUS:SNMP AGENT DOWN";
                        }
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        // Constructing the hash map which is used for the
                        // event generation.
                        eventProps.put("category", "TapeLibrary");// NO I18N
                        eventProps.put("severity", String.valueOf(librarySeverity));// NO I18N
                        eventProps.put("sourceMoName", obj.getName()); // No I18N
                        eventProps.put("moName", obj.getName()); // No I18N
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", obj.getDisplayName()); // No I18N
                        eventProps.put("status", "DOWN"); // No I18N
                        eventProps.put("componentName", "TapeLibrary"); // No I18N
                        generateEvent(eventProps);
                    }
                } else {
                    out.finest("SAN::::Adic100TapeLibraryStatusPoller::::updateLibraryStatus::SNMP request failed for IP: " + ipAddress + " errorcode: " + agenterrorCode);
                }
            }
            // Skipped if anything above throws; the early return on an invalid model index
            // releases the target itself.
            target.releaseResources();
        } catch (Exception e) {
            out.throwing("Adic100TapeLibraryStatusPoller", "updateLibraryStatus", e);
            out.throwing(e);
        }
    }

    /**
     * Fetches Adic100 tape drive report status attributes (scsiprocessor
     * status state, drive cleaning needed, and loads) by requesting SNMP. And
     * processes these information and updates the drive object accordingly.
     * Generates events when the drive severity derived from the SCSI state
     * changes.
     * <p>
     * 
     * @param adic100DO
     *            Data Stored in database
     * @param deviceId
     *            Storage ID
     * @param obj
     *            Library tape drive ManagedObject
     * @param topoApi
     *            TopoAPI instance
     */
    private void updateLibraryTapeDriveStatus(DataObject adic100DO, Long deviceId, ManagedObject obj, TopoAPI topoApi) {
        final String moName = obj.getName();
        String instance;
        // Instance is the text after "DRIVE" in the name, e.g. "LIBDRIVE3" gives "3". If "DRIVE"
        // is absent, indexOf is -1 and the substring starts at index 4.
        instance = moName.substring(moName.indexOf("DRIVE") + 5);
        // Get the device ip address from the parent Managed Object and the
        // SNMP credentials of the device
        try {
            String parentKey = obj.getParentKey();
            ManagedObject parObj = topoApi.getByName(parentKey);
            String ipAddress = ((TopoObject) parObj).getIpAddress();
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
            deviceProps.put("ipAddress", ipAddress);
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            // continue with the rest even if failure occurs in the
            // getObjects
            target.setAttemptPartial(true);
            // Fetch the drive report information oids based on the
            // scalar model
            int scalarModelIndex = Adic100Util.getScalarModelIndexFromMO(parObj);
            // This return releases the target built above before leaving.
            if (scalarModelIndex == -1) {
                out.warning("Invalid ScalarModelIndex = " + scalarModelIndex);
                target.releaseResources();
                return;
            }
            // append the instance of drive to the oid strings
            String[] oids = SnmpUtil.getOIDInstances(Adic100Util.DRIVE_STATUS_INFO[scalarModelIndex], "." + instance);
            target.setObjectIDList(oids);

            SnmpVar[] varArr = target.snmpGetVariables();
            if (varArr != null) {
                String props[] = SnmpUtil.processResponse(varArr);
                // Fetching scsiState
                String driveState = Adic100Util.getScsiStateString(SnmpUtil.getIntValue(varArr[0], -1), scalarModelIndex);
                String entity = moName + "_Poll";
                // Read only when SNMP answers; there is no timeout or agent-down event for drives.
                int oldSeverity = SANDBUtil.getOldSeverity(parObj.getName(), entity);
                int currentSeverity = Adic100Util.getDriveSeverityForScsiState(driveState);
                // A first poll with severity 5, 6 or 7 is treated as no change; every other
                // difference raises an event.
                if (!(currentSeverity == oldSeverity || (currentSeverity == 5 || currentSeverity == 6 || currentSeverity == 7) && oldSeverity == -1)) {
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "TapeLibrary");// NO I18N
                    eventProps.put("severity", String.valueOf(currentSeverity));// NO I18N
                    eventProps.put("sourceMoName", parObj.getName()); // No I18N
                    eventProps.put("moName", obj.getName()); // No I18N
                    eventProps.put("eventMsg", "LIBRARY TAPE DRIVE STATUS: " + driveState);
                    eventProps.put("sourceDisplayName", parObj.getDisplayName()); // No I18N
                    eventProps.put("componentName", "LibraryTapeDrive"); // No I18N
                    // Only severity 1 maps to DOWN; every other severity is sent as UP.
                    if (currentSeverity == 1) {
                        eventProps.put("status", "DOWN"); // No I18N
                    } else {
                        eventProps.put("status", "UP"); // No I18N
                    }
                    generateEvent(eventProps);
                }
                // Update Adic100TapeDrive drive health status in DB
                String driveClean = props[1];
                String driveLoads = props[2];
                // Drive values are written on every successful response, whether or not the
                // severity changed.
                Adic100Util.updateDriveValues(adic100DO, obj.getMoID(), driveState, driveClean, driveLoads);
            }
            // release the SNMP resources
            target.releaseResources();
        } catch (Exception e) {
            out.throwing("Adic100TapeLibraryStatusPoller", "updateLibraryTapeDriveStatus", e);
            out.throwing(e);
        }
    }

}
