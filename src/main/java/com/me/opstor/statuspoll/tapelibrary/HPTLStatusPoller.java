/*
 * Polls a tape library through a WBEM client and records what it reads as database row updates and
 * severity-change events. test is the entry point: it creates one DataObject and lets
 * updateTapeLibraryStatus fill it from the library, changer, interface manager, FC port and tape
 * drive instances. It then visits each child of type LibraryTapeDrive, writes the DataObject and
 * passes it to MonitorNotifier. Every component goes through the same steps: read
 * OperationalStatus, map it to a status string and severity, update its row keyed by DEVICE_ID,
 * and raise an event only when the severity differs from the one stored under its "_Poll" entity.
 * belongsToSystem and the Name substring test keep components of other libraries served by the
 * same provider out of this device's rows.
 */
package com.me.opstor.statuspoll.tapelibrary;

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
import com.me.opstor.utils.HPTLSMIUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SMICommonUtil;
import com.me.opstor.utils.SMITLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Status poller for these tape library objects; test, from UserTester, is the method here that
 * drives updateTapeLibraryStatus and updateLibraryTapeDriveStatus.
 */
public class HPTLStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    /**
     * One logger for the whole class; progress goes to fine, finest and info, and skipped or
     * failed steps go to warning.
     */
    public static SANLogger out = new SANLogger(HPTLStatusPoller.class.getName());

    /**
     * Runs one full poll for the library mObj. It returns -1 when the pass runs to the end, or the
     * object's status read before polling when an exception reaches here. updateTapeLibraryStatus
     * catches errors after it starts connecting, so this catch mainly sees failures in the
     * credential reads, the child lookups, DataAccess.update or MonitorNotifier.sendData.
     */
    @Override
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        out.fine("Status Poller called for :::: HPTL ");
        String moName = mObj.getName();
        out.finest("Status Poller called for " + moName);
        // Read before anything changes, so the catch can hand back the pre-poll status.
        int severity = mObj.getStatus();
        String entity = moName + "_STATE";
        try {
            Long deviceId = mObj.getMoID();
            // A single DataObject collects every row change of this pass; nothing is written until
            // the one DataAccess.update call below, which covers the library and all its
            // components.
            DataObject hptlDO = DataAccess.constructDataObject();

            // update Tape Library Status
            updateTapeLibraryStatus(hptlDO, deviceId, mObj, severity, topoApi);
            // Get All Tape Drives
            List libraryTapeDrives = Arrays.asList(mObj.getChildrenKeys());
            // Child keys are names, and each one is resolved through topoApi; a name that resolves
            // to null, or to another child type, is skipped.
            Iterator itr = libraryTapeDrives.iterator();
            while (itr.hasNext()) {
                ManagedObject childrenMO = topoApi.getByName((String) itr.next());
                if (childrenMO != null && childrenMO.getType().equalsIgnoreCase("LibraryTapeDrive")) {
                     updateLibraryTapeDriveStatus(hptlDO, deviceId, childrenMO, severity, topoApi, entity);
                }
             }
            // Must run after both the library update and the child loop, because those only stage
            // changes in hptlDO; the same object is then sent on through MonitorNotifier.
            DataAccess.update(hptlDO);
            MonitorNotifier.sendData(hptlDO, 376, 1, 2);
        } catch (Exception e) {
            out.throwing("Exception while trying to perform status poll for " + mObj.getName(), e.getMessage(), e);
            out.warning("Exception while trying to perform status poll for" + mObj.getName() + e.getMessage());
            out.throwing(e);
            return severity;
        }
        return -1;
    }
    
    /**
     * Reads the SMI credentials for tlDeviceId, connects a CIMClient and finds the
     * HPTL_StorageLibrary instance whose Name equals this object's systemNameKey. For that
     * instance it stages status rows and raises events for the library, its changers, interface
     * managers, usage-2 FC ports and tape drives. Missing smiusername, smipassword or namespace
     * keys throw before the try and reach test's catch. Errors after that point are logged here
     * and end the pass early, but rows already staged in hptlDO stay and are still written by
     * test.
     */
    public void updateTapeLibraryStatus(DataObject hptlDO, Long tlDeviceId, ManagedObject mObj, int severity, TopoAPI topoApi) throws Exception {
        
        String moName = mObj.getName();
        Properties moProps = mObj.getProperties();
        String entity = moName + "_OPERSTATE";
        String operStatus = "";
        
        Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(tlDeviceId);

        // A configured smiServerIP wins; without it the CIM server is taken to be the library's
        // own IP address.
        String smiServerIP = credentialProps.get("smiServerIP") == null ? ((TopoObject) mObj).getIpAddress() : credentialProps.get("smiServerIP").toString();
        String smiUserName = credentialProps.get("smiusername").toString();
        String smiPassword = credentialProps.get("smipassword").toString();
        String namespace = credentialProps.get("namespace").toString();
        // port and ssl stay as raw objects because either may be absent; the uses below handle
        // null.
        Object port = credentialProps.get("port");
        Object ssl = credentialProps.get("ssl");

        // If either ssl or port is missing, checkForSMIProps decides whether polling goes on. When
        // it returns true, the protocol and URI below are built without the missing value (https,
        // default port).
        if(ssl == null || port == null){
            out.fine("ssl & port is NULL. Calling checkForSMIProps");
            boolean checked = SMICommonUtil.checkForSMIProps(moName, smiServerIP, smiUserName, smiPassword, namespace, moProps,"HPTL_StorageLibrary");
            if (checked == false) {
                return;
             }
        }else{
            out.fine("HPTL_StorageLibrary :: ssl &port is not NULL");
        }

        String source = mObj.getName();
        String libModel = "";
        String libSlNo = "";
        CIMClient client = null;
        try {
            String protocol = "https";
            // Only the text Disabled, in any case, selects http; a null or any other ssl value
            // keeps https.
            if (ssl != null && ssl.toString().equalsIgnoreCase("Disabled")) {
                protocol = "http";
            }
            String uri = protocol + "://" + smiServerIP + (port == null ? "" : ":" + port.toString()) + "/" + namespace;
            CIMNameSpace ns = new CIMNameSpace(uri);
            out.fine("CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
            out.fine("CIMNameSpace : " + ns);
            UserPrincipal principal = new UserPrincipal(smiUserName);
            PasswordCredential credential = new PasswordCredential(smiPassword);
            // The client opened here is closed in the finally block on every path out of the try,
            // including the early returns.
            client = new CIMClient(ns, principal, credential);
            Enumeration en = client.enumerateInstances(new CIMObjectPath("HPTL_StorageLibrary"), true, false);
            // With no library instance at all, nothing is staged for this device this pass; the
            // return still passes through the finally that closes the client.
            if (en != null && en.hasMoreElements()) {
                out.fine("Instances Available for : HPTL_StorageLibrary");
            } else {
                out.warning("No Instances available for : HPTL_StorageLibrary : Status Poll Not Done");
                return;
            }
            out.fine("Enumerating Instances for : HPTL_StorageLibrary "+en);
            // Every library instance is examined, but only one whose Name matches drives the
            // component enumerations below; a provider serving several libraries returns all of
            // them here.
            while (en.hasMoreElements()) {
                CIMInstance libInst = (CIMInstance) en.nextElement();
                CIMProperty libStatusProp = libInst.getProperty("OperationalStatus");
                CIMProperty systemNameProp = libInst.getProperty("Name");
                String systemNameValue = null;
                String currentMOSystemName = "";
                // An instance without a usable Name cannot be matched to this object, so it is
                // skipped.
                if (systemNameProp == null || systemNameProp.getValue() == null || systemNameProp.getValue().isNull()) {
                    out.warning("Name Property NULL :: Status Poll Not Done");
                    continue;
                }
                
                // Both sides are lowercased and compared ignoring case, so LIB01 on the provider
                // matches lib01 in systemNameKey; currentMOSystemName keeps the lowercase value
                // for the component filters.
                systemNameValue = systemNameProp.getValue().toString().toLowerCase();
                currentMOSystemName = moProps.getProperty("systemNameKey").toLowerCase();
                if (!systemNameValue.equalsIgnoreCase(currentMOSystemName)) {
                    out.warning("System Name does not match , Queried System Name " + currentMOSystemName + " Poll called for " + systemNameValue);
                    continue;
                } else {
                    out.fine("System Name Matches :: Status Poll Starts");
                }
                
                // status index defaults to "2" when the property is missing
                String statusIdx = "2";
                if (libStatusProp != null && libStatusProp.getValue()!= null && !libStatusProp.getValue().isNull()) {
                    statusIdx = libStatusProp.getValue().toString();
                }
                
                // The status string picks the severity, so the same OperationalStatus index always
                // yields the same severity for the event test below.
                operStatus = SMITLUtil.getOperStatus(statusIdx);
                int libSeverity = SMITLUtil.getSeverityFromOperStatus(operStatus);
                entity = moName + "_Poll";
                // The previous severity is looked up under moName plus "_Poll"; each component
                // loop uses its own name with the same suffix, so each component keeps its own
                // history.
                int oldSeverity = SANDBUtil.getOldSeverity(source, entity);
                // An event is raised only on a change. With no stored severity (-1), any value
                // except 5 fires: a first poll at 5 stays silent and a first poll at 2 fires. With
                // a stored 3, a new 3 stays silent and a new 1 fires.
                if((oldSeverity == -1 && libSeverity != 5) || (oldSeverity != -1 && libSeverity != oldSeverity)){
                    String eventMessage = "Operational Status :: "+operStatus;
                    HashMap<String, String> eventProps = new HashMap<String, String>();
                    eventProps.put("category", "TapeLibrary");
                    eventProps.put("severity", String.valueOf(libSeverity));
                    eventProps.put("sourceMoName", mObj.getName());
                    eventProps.put("moName", mObj.getName());
                    eventProps.put("eventMsg", eventMessage);
                    eventProps.put("sourceDisplayName", mObj.getDisplayName());
                    // The library's UP or DOWN comes from the status text, not the severity: a
                    // null status, or one containing lost communication or stopped in any case,
                    // gives DOWN, and anything else gives UP.
                    if(operStatus != null && operStatus.toLowerCase().indexOf("lost communication") == -1 && operStatus.toLowerCase().indexOf("stopped") == -1){
                        eventProps.put("status", "UP");
                    } else{
                        eventProps.put("status", "DOWN");
                    }
                    eventProps.put("componentName", "TapeLibrary");
                    generateEvent(eventProps);
                }
                
                // The changer, interface manager, FC port and tape drive enumerations run once per
                // matching library instance, each over every instance the provider returns for
                // that class. Instances whose SystemName (for managers, Name) names another
                // system are skipped.
                Enumeration changerEn = client.enumerateInstances(new CIMObjectPath("HPTL_ChangerDevice"), true, false);
                // This check only logs; the loop below is what visits the instances.
                if (changerEn != null && changerEn.hasMoreElements()) {
                    out.info("Instances available for HPTL_ChangerDevice "+changerEn);
                } else {
                    out.warning("No Instances available for HPTL_ChangerDevice");
                }
                 // This try covers only the changer loop, so a failure on one changer ends the
                 // changer step while the interface manager, FC port and tape drive steps still
                 // run.
                 try{
                    while (changerEn.hasMoreElements()) {
                        CIMInstance changerInst = (CIMInstance) changerEn.nextElement();
                        // A changer whose SystemName is absent is kept; see belongsToSystem.
                        if (!belongsToSystem(changerInst, currentMOSystemName)) {
                            continue;
                        }
                        CIMProperty changerNameProp = changerInst.getProperty("DeviceID");
                        if(changerNameProp != null &&  changerNameProp.getValue()!= null && !changerNameProp.getValue().isNull()){
                        // Double quotes are stripped from the DeviceID so the value is usable both
                        // as the HPTLChangerDevice key column and in the "_Poll" severity
                        // entity name.
                        String changerEltName = (changerNameProp.getValue().toString()).replaceAll("\"", "");
                        CIMProperty changerStatusProp = changerInst.getProperty("OperationalStatus");
                        // A missing OperationalStatus passes 2 as the fallback index, the same
                        // default the library uses.
                        String changerStIdx = SMITLUtil.getString(changerStatusProp, "2");
                        String changerOpSt = SMITLUtil.getOperStatus(changerStIdx);
                        // Availability is read as text with 1 as the default, converted to int
                        // with 1 as the fallback, then mapped to a display string.
                        CIMProperty avail = changerInst.getProperty("Availability");
                        String availStr=SMITLUtil.getString(avail, "1");
                        int availInt = SMITLUtil.convertStringToInt(availStr, 1);
                        String changerAvail = SMITLUtil.getAvailability(availInt);
                        out.fine("Changer Element Name in Status Polll "+changerEltName);
                        out.fine("Device Id in Status Polll for Changer Elt "+tlDeviceId.longValue());
                        out.fine("Changer avail and status in StatusPoller "+changerAvail+" OpSt"+changerOpSt);
                        // DEVICE_ID and the quote-stripped DeviceID together form the key for the
                        // HPTLChangerDevice row update.
                        Hashtable keyCols = new Hashtable();
                        keyCols.put("DEVICE_ID", tlDeviceId);
                        keyCols.put("CHANGERDEV_ID", changerEltName);
                        Properties props = new Properties();
                        props.setProperty("CHANGERDEV_AVAILABILITY", changerAvail);
                        props.setProperty("CHANGERDEV_OPERSTATUS", changerOpSt);
                        SANDBUtil.updateRowBasedOnDeviceId(hptlDO, keyCols, "HPTLChangerDevice", props);
                        int chanSeverity = SMITLUtil.getSeverityFromOperStatus(changerOpSt);
                        String chanEntity = changerEltName + "_Poll";
                        int chanOldSeverity = SANDBUtil.getOldSeverity(source, chanEntity);
                        // Same change rule as the library: a stored -1 with a new severity other
                        // than 5, or any change from the stored value.
                        if ((chanOldSeverity == -1 && chanSeverity != 5) || (chanOldSeverity != -1 && chanSeverity != chanOldSeverity)) {
                            String chanEventMessage = "Operational Status :: " + changerOpSt;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "TapeLibrary");
                            eventProps.put("severity", String.valueOf(chanSeverity));
                            eventProps.put("sourceMoName", mObj.getName());
                            eventProps.put("moName", changerEltName);
                            eventProps.put("eventMsg", chanEventMessage);
                            eventProps.put("sourceDisplayName", mObj.getDisplayName());
                            // Components use the severity, not the text: exactly 1 gives DOWN, and
                            // any other severity gives UP.
                            if (chanSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName", "Component");
                            generateEvent(eventProps);
                        }
                        }
                    }
                    }catch(Exception e){
                        // The error is only logged; changer rows staged before the failure stay in
                        // hptlDO.
                        out.warning("Exception occured while updating the value " +e.getMessage());
                    }
                 
                 // This step has no try of its own, so an exception here or in the FC port loop
                 // goes to the outer catch and skips the remaining enumerations, tape drives
                 // included.
                 Enumeration ifaceEn = client.enumerateInstances(new CIMObjectPath("HPTL_InterfaceManager"), true, false);
                 if (ifaceEn != null && ifaceEn.hasMoreElements()) {
                    out.fine("Instances available for HPTL_InterfaceManager "+ifaceEn);
                } else {
                    out.warning("No Instances available for HPTL_InterfaceManager");
                }
                 
                 while (ifaceEn.hasMoreElements()) {
                        CIMInstance ifaceInst = (CIMInstance) ifaceEn.nextElement();
                        CIMProperty ifaceNameProp = ifaceInst.getProperty("Name");
                        if(ifaceNameProp != null && ifaceNameProp.getValue() != null && !ifaceNameProp.getValue().isNull()){
                        String ifaceMgrName = (ifaceNameProp.getValue().toString()).replaceAll("\"", "");
                        // A manager has no SystemName; as in modelling, its Name holds the library's Name.
                        if (ifaceMgrName.toLowerCase().indexOf(currentMOSystemName.replaceAll("\"", "")) == -1) {
                            // This is a substring test, not equality: a manager named lib01-ifmgr
                            // passes for the system lib01.
                            continue;
                        }
                        CIMProperty ifaceStatusProp = ifaceInst.getProperty("OperationalStatus");
                        String ifaceStIdx = SMITLUtil.getString(ifaceStatusProp, "2");
                        String ifaceOpSt = SMITLUtil.getOperStatus(ifaceStIdx);
                        Hashtable keyCols = new Hashtable();
                        keyCols.put("DEVICE_ID", tlDeviceId);
                        keyCols.put("MGR_NAME", ifaceMgrName);
                        Properties props = new Properties();
                        props.setProperty("MGR_STATUS", ifaceOpSt);
                        SANDBUtil.updateRowBasedOnDeviceId(hptlDO, keyCols, "HPTLInterfaceManager", props);
                        // Interface managers follow the same severity-change rule and UP or DOWN
                        // mapping as changers, keyed by manager name.
                        int ifaceSeverity = SMITLUtil.getSeverityFromOperStatus(ifaceOpSt);
                        String ifaceEntity = ifaceMgrName + "_Poll";
                        int ifaceOldSeverity = SANDBUtil.getOldSeverity(moName, ifaceEntity);
                        if ((ifaceOldSeverity == -1 && ifaceSeverity != 5) || (ifaceOldSeverity != -1 && ifaceSeverity != ifaceOldSeverity)) {
                            String ifaceEventMessage = "Operational Status :: " + ifaceOpSt;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "TapeLibrary");
                            eventProps.put("severity", String.valueOf(ifaceSeverity));
                            eventProps.put("sourceMoName", mObj.getName());
                            eventProps.put("moName", ifaceMgrName);
                            eventProps.put("eventMsg", ifaceEventMessage);
                            eventProps.put("sourceDisplayName", mObj.getDisplayName());
                            if (ifaceSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName", "Component");
                            generateEvent(eventProps);
                        }
                        }
                 }
                 
                 Enumeration fcPortEn = client.enumerateInstances(new CIMObjectPath("HPTL_FCPort"), true, false);
                 if (fcPortEn != null && fcPortEn.hasMoreElements()) {
                    out.fine("Instances available for HPTL_FCPort "+fcPortEn);
                } else {
                    out.warning("No Instances available for HPTL_FCPort");
                }
                 
                 while (fcPortEn.hasMoreElements()) {
                        CIMInstance fcPortInst = (CIMInstance) fcPortEn.nextElement();
                        // A port with no SystemName is kept, as for changers.
                        if (!belongsToSystem(fcPortInst, currentMOSystemName)) {
                            continue;
                        }
                        CIMProperty fcPortUsageProp = fcPortInst.getProperty("UsageRestriction");
                        String usageRes = SMITLUtil.getString(fcPortUsageProp, "0");
                        // UsageRestriction defaults to 0, so a port without it is skipped by the
                        // test below; non-numeric text makes parseInt throw, which reaches the
                        // outer catch and ends this pass.
                        int usage = Integer.parseInt(usageRes);
                        // Only ports with UsageRestriction 2 get a row update and events; every
                        // other value, including the default 0, is ignored.
                        if( usage == 2 ) {
                        CIMProperty fcPortNameProp = fcPortInst.getProperty("DeviceID");
                        if ( fcPortNameProp != null && fcPortNameProp.getValue() !=null && !fcPortNameProp.getValue().isNull() ) {
                        String fcPortName = (fcPortNameProp.getValue().toString()).replaceAll("\"", "");
                        CIMProperty fcPortStProp = fcPortInst.getProperty("OperationalStatus");
                        String fcPortStIdx = SMITLUtil.getString(fcPortStProp, "2");
                        String fcPortOpSt = SMITLUtil.getOperStatus(fcPortStIdx);
                        // HPTLFCPort rows are keyed by DEVICE_ID and the quote-stripped port
                        // DeviceID.
                        Hashtable keyCols = new Hashtable();
                        keyCols.put("DEVICE_ID", tlDeviceId);
                        keyCols.put("FCPORT_DEVICEID", fcPortName);
                        Properties props = new Properties();
                        props.setProperty("FCPORT_OPERSTATUS", fcPortOpSt);
                        SANDBUtil.updateRowBasedOnDeviceId(hptlDO, keyCols, "HPTLFCPort", props);
                        int fcPortSeverity = SMITLUtil.getSeverityFromOperStatus(fcPortOpSt);
                        String fcPortEntity = fcPortName + "_Poll";
                        // Old severity is read by moName, the same value as the source used for
                        // changers, so the history for all components of this library sits under
                        // one source.
                        int fcPortOldSeverity = SANDBUtil.getOldSeverity(moName, fcPortEntity);
                        if ((fcPortOldSeverity == -1 && fcPortSeverity != 5) || (fcPortOldSeverity != -1 && fcPortSeverity != fcPortOldSeverity)) {
                            String fcPortEventMessage = "Operational Status :: " + fcPortOpSt;
                            HashMap<String, String> eventProps = new HashMap<String, String>();
                            eventProps.put("category", "TapeLibrary");
                            eventProps.put("severity", String.valueOf(fcPortSeverity));
                            eventProps.put("sourceMoName", mObj.getName());
                            eventProps.put("moName", fcPortName);
                            eventProps.put("eventMsg", fcPortEventMessage);
                            eventProps.put("sourceDisplayName", mObj.getDisplayName());
                            if (fcPortSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName", "Component");
                            generateEvent(eventProps);
                        }
                        }
                        }
                 }
                 
                Enumeration tapeDriveEn = client.enumerateInstances(new CIMObjectPath("HPTL_TapeDrive"), true, false);
                if (tapeDriveEn != null && tapeDriveEn.hasMoreElements()) {
                    // Tape drive instances are buffered into a list, so the whole set can be
                    // handed over in one call together with the physical package instances.
                    List<CIMInstance> tapeDriveInstList = new ArrayList<CIMInstance>();
                    while (tapeDriveEn.hasMoreElements()) {
                        CIMInstance driveInst = (CIMInstance) tapeDriveEn.nextElement();
                        tapeDriveInstList.add(driveInst);
                    }
                    // Physical packages are fetched with the same open client; they go with the
                    // drive list, the lowercased system name, the object's name and the same
                    // hptlDO to HPTLSMIUtil.updateTapeDrives.
                    List tapeDrivePackInst = SMITLUtil.getInstanceListForObjectPath(client, "HPTL_TapeDrivePhysicalPackage");
                    out.info("Instances available HPTL_TapeDrive");
                    HPTLSMIUtil.updateTapeDrives(hptlDO, mObj, currentMOSystemName, moName, tlDeviceId, tapeDriveInstList, tapeDrivePackInst);
                } else {
                    out.warning("No Instances available for HPTL_TapeDrive");
                }
            }
        } catch (Exception e) {
            // Logs and swallows the error, so test still writes whatever was staged before the
            // failure.
            out.warning("Exception while doing Status Poll for HPTL " + e.getMessage());
            out.throwing("HPTLStatusPoller", "updateLibraryStatus", e);
        } finally {
            // client is null only when the exception came before or inside the CIMClient
            // constructor; a failing close is logged so it cannot escape the method.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    out.warning("Exception while closing CIM client for HPTL " + e.getMessage());
                }
            }
        }
        // Reached after a normal pass and after a caught failure, but not after the early returns
        // for checkForSMIProps or for no library instances.
        out.info("Staus Poll Done");
    }

    /**
     * Returns true when the instance has no usable SystemName, so instances without one count as
     * part of the library; otherwise it compares SystemName to systemName ignoring case, so LIB01
     * against lib01 is true.
     */
    private static boolean belongsToSystem(CIMInstance inst, String systemName) {
        CIMProperty prop = inst.getProperty("SystemName");
        if (prop == null || prop.getValue() == null || prop.getValue().isNull()) {
            return true;
        }
        return prop.getValue().toString().equalsIgnoreCase(systemName);
    }
    
    /**
     * Only changes the drive's managed object: it checks the object out by name, clears its
     * status-poll flag and writes it back through topoApi; hptlDO is not touched here.
     */
    public void updateLibraryTapeDriveStatus(DataObject hptlDO, Long deviceId, ManagedObject mObj, int currentSev, TopoAPI topoApi, String entity) throws Exception {
        String name = mObj.getName();
        ManagedObject mo = topoApi.checkOut(name, 3);
        // The checked-out copy, not the mObj passed in, is the object that is changed and written
        // back.
        mo.setStatusPollEnabled(false);
        topoApi.updateObject(mo, false, true);
    }
    
}
