/*
 * Polls an IBM TS3200 or TS3100 tape library over SNMP and turns the readings into severity events
 * and tape drive state updates. test drives each poll: it reads the stored severity of the
 * library's global-state entity, then calls updateLibraryGlobalStatus, which refreshes the
 * DRIVE_STATE of matching TapeDrive rows, reads the global status and returns it. Only when that
 * status was read does test call updateLibraryStatus to check the per-library state row. Both
 * helpers pick their OID set by model index (1 for TS3100, otherwise 0) and build their own SNMP
 * target from the stored credentials plus the device IP. They raise an event through generateEvent
 * only when the mapped severity differs from the stored one, and each poll ends by updating and
 * sending the shared DataObject.
 */
package com.me.opstor.statuspoll.tapelibrary;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.IBMTS3200Util;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Properties;

/**
 * Class to Update Status of IBM TS3200 Tape Library.
 */
public class IBMTS3200TapeLibraryStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    /**
     * Static logger shared by every instance; most messages are tagged with the class and method
     * name, while the drive-sync messages in updateLibraryGlobalStatus use a different bracketed
     * tag.
     */
    private static SANLogger out = new SANLogger(IBMTS3200TapeLibraryStatusPoller.class.getName());

    /**
     * Entry point called once per managed object. Returns -1 once the global and per-library steps
     * and the DataObject update and send have run. The stored old severity is returned only when
     * an exception escapes the outer steps, such as the update or send, since both helpers catch
     * their own failures.
     */
    @Override
    public int test(ManagedObject mo, TopoAPI topoApi) {
        String moName = mo.getName();
        out.finest("[ IBMTS3200TapeLibraryStatusPoller - test ] ManagedObject Name = " + moName);
        String source = moName;
        // Entity key for the library's global state, for example "lib_2_GLOBAL_STATE" for MO
        // "lib_2"; updateLibraryGlobalStatus raises its events under this same key.
        String entity = moName + "_GLOBAL_STATE";
        out.finest("[ IBMTS3200TapeLibraryStatusPoller - test ] Entity = " + entity);
        int oldSeverity = -1;
        try {
            // If the lookup fails, oldSeverity stays -1, and the event rule in the helpers treats
            // -1 as nothing stored, so a first reading that maps to severity 5 then raises no
            // event.
            oldSeverity = SANDBUtil.getOldSeverity(source, entity);
        } catch (Exception e) {
            out.warning("[ IBMTS3200TapeLibraryStatusPoller ] Exception while trying to fetch oldSeverity for Source = " + source + ". Entity = " + entity);
            out.throwing(e);
        }
        out.finest("[ IBMTS3200TapeLibraryStatusPoller - test ] Entity = " + entity);
        out.finest("[ IBMTS3200TapeLibraryStatusPoller ] Status poller called for MO Type :: " + mo.getType());
        out.info("[ IBMTS3200TapeLibraryStatusPoller ] Status poller called for MO :: " + mo.getName());
        try {
            Long deviceId = mo.getMoID();
            // One DataObject is created per poll and handed to both helpers, then written and sent
            // at the end of the try block.
            DataObject ibmtsDO = DataAccess.constructDataObject();
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - test ] Device ID = " + deviceId);
            int libraryGlobalStatus = updateLibraryGlobalStatus(ibmtsDO, deviceId, oldSeverity, entity, mo, topoApi);
            // -1 means the global status could not be read or parsed, for example after an SNMP
            // failure or an agent-down error. The per-library state check is then skipped for this
            // poll, but drive rows may already have been updated, and the DataObject is still
            // updated and sent.
            if (libraryGlobalStatus != -1) {
                try {
                    updateLibraryStatus(ibmtsDO, deviceId, mo, topoApi, libraryGlobalStatus);
                } catch (Exception e) {
                    out.warning("[ IBMTS3200TapeLibraryStatusPoller - test ] Exception while updating library status. Message = " + e.getMessage());
                    out.throwing(e);
                }
            } else {
                out.warning("[ IBMTS3200TapeLibraryStatusPoller - test ] Unable to find Library Global Status = " + libraryGlobalStatus);
            }
            DataAccess.update(ibmtsDO);
            MonitorNotifier.sendData(ibmtsDO, 376, 1, 2);
            return -1;
        } catch (Exception e) {
            out.warning("[ IBMTS3200TapeLibraryStatusPoller ] Exception while updating the library Status. Name = " + moName + ". Message = " + e.getMessage());
            out.throwing(e);
        }
        // Reached only after an exception escapes the try block; returns the severity read before
        // the poll, or -1 if that lookup also failed.
        return oldSeverity;
    }

    /**
     * Method to update library status.
     */
    private void updateLibraryStatus(DataObject ibmtsDO, Long deviceId, ManagedObject mo, TopoAPI topoApi, int libraryGlobalStatus) throws Exception {
        // Reads one row of the library state table and raises an event when its mapped severity
        // changes. The row is chosen by the numeric suffix of the MO name. The stored severity it
        // compares against belongs to entity moName + "_STATE", which is kept apart from the
        // global-state entity used by test.
        out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Inside updateLibraryStatus method");
        String moName = mo.getName();
        int libraryIdx = -1;
        try {
            // Takes the text after the last underscore, so "lib_3" gives 3. A name with no
            // underscore yields the whole name, and a non-numeric suffix leaves libraryIdx at -1.
            libraryIdx = Integer.parseInt(moName.substring(moName.lastIndexOf("_") + 1));
        } catch (Exception e) {
            out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Exception while fetching library index for MO Name = " + moName);
            out.throwing(e);
        }
        out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] ManagedObject Name = " + moName);
        try {
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] MO Name = " + moName);
            int model = 0;
            // The model index selects the row of each IBMTS3200Util OID table: 1 when
            // productModelId is exactly "TS3100", 0 for any other value.
            if (mo.getUserProperty("productModelId").equals("TS3100")) {
                model = 1;
            }
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Model = " + model);
            String ipAddress = ((TopoObject) mo).getIpAddress();
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] IP Address = " + ipAddress);
            // Credentials are looked up by device ID, and the MO's IP address is added under
            // "ipAddress" before buildSNMPTarget reads the properties.
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
            deviceProps.put("ipAddress", ipAddress);
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            target.setObjectIDList(IBMTS3200Util.LIBRARY_STATE_ATTRIBUTES[model]);
            // The table walk is passed through SnmpUtil.rearrangeVarBindTableForHoles with the
            // same OID list; the loop below matches the rows it returns to the library index by
            // position.
            SnmpVarBind[][] libraryTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), IBMTS3200Util.LIBRARY_STATE_ATTRIBUTES[model], 0);
            if (libraryTable != null) {
                for (int idx = 0; idx < libraryTable.length; idx++) {
                    // Only the table row whose 1-based position equals the index taken from the MO
                    // name is evaluated; for example, "lib_2" selects libraryTable[1]. If the name
                    // had no numeric suffix, libraryIdx stays -1, and the row is used only when
                    // the table holds a single library.
                    if (libraryIdx == (idx + 1) || (libraryIdx == -1 && libraryTable.length == 1)) {
                        // The per-library state entity is distinct from the _GLOBAL_STATE entity,
                        // so the two severities are stored and compared separately.
                        String entity = moName + "_STATE";
                        out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Entity = " + entity);
                        int oldSeverity = -1;
                        try {
                            oldSeverity = SANDBUtil.getOldSeverity(moName, entity);
                        } catch (Exception e) {
                            out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Exception while trying to fetch oldSeverity for Source = " + moName + ". Entity = " + entity);
                            out.throwing(e);
                        }
                        // Starting from the stored value means a failed severity parse below
                        // leaves libSeverity equal to oldSeverity, and so no event is raised.
                        int libSeverity = oldSeverity;
                        SnmpVar[] libVarArr = SnmpUtil.getVariablesFromVarBinds(libraryTable[idx]);
                        if (libVarArr != null) {
                            String[] libResultArr = SnmpUtil.processResponse(libVarArr);
                            String eventMessage = "";
                            int errorCode = -1;
                            try {
                                // The row's columns are used in this order: index 0 error code, 1
                                // raw severity, 2 fault description. A non-numeric error code
                                // leaves eventMessage empty but does not stop the severity check.
                                errorCode = Integer.parseInt(libResultArr[0]);
                                eventMessage = "Error Code - " + errorCode + ".";
                            } catch (Exception e) {
                                out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Exception while fetching Error Code. Message = " + e.getMessage());
                                out.throwing(e);
                            }
                            int severity = -1;
                            try {
                                // The raw agent severity is converted by
                                // IBMTS3200Util.getSANSeverity before it is compared with the
                                // stored value.
                                severity = Integer.parseInt(libResultArr[1]);
                                libSeverity = IBMTS3200Util.getSANSeverity(severity);
                            } catch (Exception e) {
                                out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Exception while fetching the Severity. Message = " + e.getMessage());
                                out.throwing(e);
                            }
                            String description = "Not Available";
                            try {
                                description = libResultArr[2];
                            } catch (Exception e) {
                                out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Exception while fetching Fault Description. Message = " + e.getMessage());
                                out.throwing(e);
                            }
                            // This event rule is shared with the global check: an event is raised
                            // only on a change, except for a first reading of 5 with nothing
                            // stored (-1). For example, old -1 and new 5 raise no event; old 5 and
                            // new 1 raise a DOWN event; old 1 and new 5 raise an UP event.
                            if (libSeverity != oldSeverity && !(libSeverity == 5 && oldSeverity == -1)) {
                                HashMap<String, String> eventProps = new HashMap<String, String>();
                                eventProps.put("category", "TapeLibrary");
                                eventProps.put("severity", String.valueOf(libSeverity));
                                eventProps.put("sourceMoName", mo.getName());
                                eventProps.put("moName", moName);
                                eventProps.put("eventMsg", eventMessage);
                                eventProps.put("sourceDisplayName", mo.getDisplayName());
                                // Only severity 1 is reported as DOWN; every other severity is
                                // sent as UP.
                                if (libSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "TapeLibrary");
                                eventProps.put("event_entity", entity);
                                generateEvent(eventProps);
                            }
                        } else {
                            // A null variable array for the selected row only logs the target's
                            // error and exception codes; no event is raised and the loop goes on
                            // to the next row.
                            int agentErrorCode = target.getErrorCode();
                            int agentExceptionCode = target.getExceptionCode();
                            out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Library Var Array is null. Error Code = " + agentErrorCode + " Error String = " + agentExceptionCode );
                        }
                    }
                }
            } else {
                int agentErrorCode = target.getErrorCode();
                int agentExceptionCode = target.getExceptionCode();
                out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Library table is null. Error Code " + agentErrorCode + " Error String " + agentExceptionCode);
            }
            target.releaseResources();
        } catch (Exception ex) {
            out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryStatus ] Exception while updating the Library State. Message = " + ex.getMessage());
            out.throwing(ex);
        }

    }

    /**
     * Method to update Library Global Status.
     */
    private int updateLibraryGlobalStatus(final DataObject ibmtsDO, final Long deviceId, final int oldSeverity, final String entity,
            ManagedObject mo, final TopoAPI topoApi) {
        // Does two jobs with one SNMP target. It first syncs the DRIVE_STATE of each tape drive
        // row with the agent's current drive state. It then reads the library global status,
        // raises an event on a severity change and returns the raw status. Every exception is
        // caught here, so the return value is -1 whenever the status OIDs could not be read or
        // parsed.
        out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Inside updateLibraryGlobalStatus method");
        int libSeverity = oldSeverity;
        // libraryGlobalStatus stays -1 unless resultArr[0] parses as an integer, and test checks
        // for exactly that -1.
        int libraryGlobalStatus = -1;
        try {
            String moName = mo.getName();
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] MO Name = " + moName);
            int model = 0;
            if (mo.getUserProperty("productModelId").equals("TS3100")) {
                model = 1;
            }
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Model = " + model);
            String ipAddress = ((TopoObject) mo).getIpAddress();
            out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] IP Address = " + ipAddress);
            Properties deviceProps = CredentialsUtil.getInstance().getOpStorSNMPDeviceCredentials(deviceId);
            deviceProps.put("ipAddress", ipAddress);
            SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
            String[][] LIBRARY_BASIC_ATTRIBUTES = IBMTS3200Util.LIBRARY_BASIC_ATTRIBUTES;
            target.setObjectIDList(LIBRARY_BASIC_ATTRIBUTES[model]);
            // The result of this basic-attribute read is used only for its null check. When it is
            // null the whole drive-state sync is skipped, but the global status read below still
            // runs.
            SnmpVar[] libraryBasicVarArr = target.snmpGetVariables();
            if(libraryBasicVarArr != null){
                String[][] LIBRARY_ATTRIBUTES = IBMTS3200Util.LIBRARY_ATTRIBUTES; 
                target.setObjectIDList(LIBRARY_ATTRIBUTES[model]);
                // Each returned row is treated as one library, and its first column is the serial
                // number that drive rows are matched against.
                SnmpVarBind[][] libraryVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), LIBRARY_ATTRIBUTES[model], 0);
                if(libraryVarbind != null){
                    for(int i =0; i < libraryVarbind.length; i++){
                        SnmpVarBind[] parLibraryVarArr = libraryVarbind[i];
                        SnmpVar[] libraryVarArrValue = SnmpUtil.getVariablesFromVarBinds(parLibraryVarArr);
                        if(libraryVarArrValue != null){
                            String serialNumber = libraryVarArrValue[0].toString();
                            // The library name is built from the device's DNS name in lower case.
                            // With more than one library row a 1-based suffix is added, so host
                            // "TL01" with two rows gives "tl01_tapelibrary_2" for the second; with
                            // one row the name is just "tl01".
                            String tlName = WatchUtil.getDNSName(ipAddress).toLowerCase();
                            if(libraryVarbind.length > 1){
                                tlName = (tlName+"_"+"TAPELIBRARY"+"_"+(i+1)).toLowerCase();
                            }
                            String moDisplayName = tlName;
                            try {
                                String[][] DRIVE_ATTRIBUTES = IBMTS3200Util.DRIVE_ATTRIBUTES;
                                target.setObjectIDList(DRIVE_ATTRIBUTES[model]);
                                // The drive table is fetched again for each library row, and only
                                // drives whose column 6 matches this library's serial number are
                                // updated.
                                SnmpVarBind[][] drivePartitionVarbind = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), DRIVE_ATTRIBUTES[model], 0);
                                if (drivePartitionVarbind != null) {
                                    for (int j = 0; j < drivePartitionVarbind.length; j++) {
                                        SnmpVarBind[] parDriveVarArr = drivePartitionVarbind[j];
                                        SnmpVar[] driveVarArrValue = SnmpUtil.getVariablesFromVarBinds(parDriveVarArr);
                                        if (driveVarArrValue != null) {
                                            String driveId = driveVarArrValue[0].toString();
                                            // Drive row columns used: 0 drive ID, 6 owning library
                                            // serial number, 14 drive state. The state is
                                            // converted to readable text before it is stored.
                                            String driveLibrarySN = driveVarArrValue[6].toString();
                                            String driveState = driveVarArrValue[14].toString();
                                            driveState = IBMTS3200Util.driveStateReadable(driveState);
                                            if(serialNumber.equals(driveLibrarySN)){
                                                // The drive MO name is the lowercased library name
                                                // plus "_DRIVE_" and the drive ID, for example
                                                // "tl01_tapelibrary_2_DRIVE_3". It is passed through
                                                // SANUtil.checkAndTrimMOName before the lookup.
                                                String driveName = moDisplayName +"_DRIVE_"+driveId;
                                                driveName = SANUtil.checkAndTrimMOName(driveName);
                                                ResultSet rs = null;
                                                try {
                                                    // Each SanManagedObject row with exactly that name
                                                    // yields a DEVICE_ID. The TapeDrive row with that ID
                                                    // is updated directly through DataAccess rather than
                                                    // through the shared DataObject, and a name with no
                                                    // matching row causes no update.
                                                    String query = "Select DEVICE_ID From SanManagedObject Where NAME=?";
                                                    PreparedStatement ps = NmsUtil.relapi.getPreparedStatement(query);
                                                    ps.setString(1, driveName);
                                                    rs = NmsUtil.relapi.executeQuery(ps);
                                                    while (rs.next()) {
                                                        long libraryDriveId = rs.getLong("DEVICE_ID");
                                                        UpdateQuery upq = new UpdateQueryImpl("TapeDrive");
                                                        upq.setUpdateColumn("DRIVE_STATE", driveState);
                                                        Criteria criteria = new Criteria(new Column("TapeDrive","DEVICE_ID"),libraryDriveId, QueryConstants.EQUAL);
                                                        upq.setCriteria(criteria);
                                                        DataAccess.update(upq);
                                                    }
                                                } finally {
                                                    // The result set is closed even if an update throws.
                                                    // The exception then reaches the catch below, which
                                                    // abandons the remaining drives for this library row
                                                    // only and moves on to the next library.
                                                    if (rs != null) {
                                                        rs.close();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                        out.info("[IBMTS3200TapeLibraryModeller] Drive Attributes are null");
                                }
                            } catch (Exception ex) {
                                out.info("[IBMTS3200TapeLibraryModeller] Exception while updating IBM3200 Library TapeDrive");
                                out.throwing(ex);
                            }
                        }
                    }
                } else {
                    out.info("[IBMTS3200TapeLibraryModeller] IBM3200 Library Attributes are null");
                }
            }
            // resultArr[0] and resultArr[1] are read as the current and last global status, in the
            // order of LIBRARY_GLOBAL_STATUS_OIDS. Resources are released at the end of the method.
            target.setObjectIDList(IBMTS3200Util.LIBRARY_GLOBAL_STATUS_OIDS[model]);
            SnmpVar[] varArr = target.snmpGetVariables();
            if (varArr != null) {
                String[] resultArr = SnmpUtil.processResponse(varArr);
                try {
                    libraryGlobalStatus = Integer.parseInt(resultArr[0]);
                } catch (Exception e) {
                    out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Exception while fetching the library global State. Message = " + e.getMessage());
                    out.throwing(e);
                }
                int libraryLastGlobalStatus = -1;
                try {
                    libraryLastGlobalStatus = Integer.parseInt(resultArr[1]);
                } catch (Exception e) {
                    out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Exception while fetching library Last Global Status. Message = " + e.getMessage());
                    out.throwing(e);
                }
                out.info("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Library Global Status = " + libraryGlobalStatus + " :: Library Last Global Status = " + libraryLastGlobalStatus);
                // A readable status is converted to a severity and checked with the same change
                // rule as updateLibraryStatus, and the text of the current state forms the event
                // message.
                if (libraryGlobalStatus != -1) {
                    String libraryLastState = IBMTS3200Util.getLibraryStatus(libraryLastGlobalStatus);
                    String libraryCurrentState = IBMTS3200Util.getLibraryStatus(libraryGlobalStatus);
                    libSeverity = IBMTS3200Util.getSeverityForLibraryGlobalStatus(libraryGlobalStatus);
                    out.finest("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] libraryCurrentStateSeverity = " + libSeverity);
                    // Example: the stored severity is 3 after an agent-down event, then a status
                    // mapping to 5 arrives. The severities differ and the old value is not -1, so
                    // an UP event is raised.
                    if (libSeverity != oldSeverity && !(libSeverity == 5 && oldSeverity == -1)) {
                        String eventMessage = "Library Global Status - " + libraryCurrentState;
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", String.valueOf(libSeverity));
                        eventProps.put("sourceMoName", mo.getName());
                        eventProps.put("moName", moName);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", mo.getDisplayName());
                        if (libSeverity == 1) {
                            eventProps.put("status", "DOWN");
                        } else {
                            eventProps.put("status", "UP");
                        }
                        eventProps.put("componentName", "TapeLibrary");
                        eventProps.put("event_entity", entity);
                        generateEvent(eventProps);
                    }
                } else {
                    out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Unable to find Library Global Status = " + libraryGlobalStatus);
                }
            } else {
                out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] varArr is null");
                int agenterrorCode = target.getErrorCode();
                // Error code 22 is handled as the agent being down. Severity is fixed at 3, and an
                // event is raised only if the stored severity is not already 3, so repeated
                // agent-down polls do not repeat the event.
                if (agenterrorCode == 22) {// Agent_Down_Error_Code
                    libSeverity = 3; //Warning
                    if(libSeverity != oldSeverity){
                        Properties props = new Properties();
                        props.setProperty("hostName", ipAddress);
                        props.setProperty("pingTimeout", "3");
                        props.setProperty("pingRetries", "5");
                        String eventMessage = "";
                        // A ping with timeout 3 and 5 retries tells the two causes apart: no reply
                        // reports the IP as unreachable, while a reply reports the SNMP agent as
                        // down.
                        if (!Ping.ping(props)) {
                            eventMessage = "TAPE LIBRARY STATUS:IP NOT REACHABLE";
                        } else {
                            eventMessage = "TAPE LIBRARY STATUS:SNMP AGENT DOWN";
                        }
                        HashMap<String, String> eventProps = new HashMap<String, String>();
                        eventProps.put("category", "TapeLibrary");
                        eventProps.put("severity", String.valueOf(libSeverity));
                        eventProps.put("sourceMoName", mo.getName());
                        eventProps.put("moName", moName);
                        eventProps.put("eventMsg", eventMessage);
                        eventProps.put("sourceDisplayName", mo.getDisplayName());
                        // Unlike the status-based events, this event is always sent with status
                        // DOWN, even though its severity is 3.
                        eventProps.put("status", "DOWN");
                        eventProps.put("componentName", "TapeLibrary");
                        eventProps.put("event_entity", entity);
                        generateEvent(eventProps);
                    }
                } else {
                    // Any other error code is only logged; no event is raised and the stored
                    // severity stays as it was.
                    out.info("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] SNMP request failed for IP:" + ipAddress+" errorcode: "+agenterrorCode);
                }
            }
            target.releaseResources();
        } catch (Exception ex) {
            out.warning("[ IBMTS3200TapeLibraryStatusPoller - updateLibraryGlobalStatus ] Exception while updating the Library State. Message = " + ex.getMessage());
            out.throwing(ex);
        }
        // Returns the raw global status, not the mapped severity; test only compares it with -1.
        return libraryGlobalStatus;
    }
}
