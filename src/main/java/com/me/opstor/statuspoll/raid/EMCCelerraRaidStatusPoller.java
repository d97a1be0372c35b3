/*
 * Polls one Celerra storage array over SMI-S (CIM) and records the state of its parts in a single
 * DataObject. test() is the poller entry point: it creates an empty DataObject, lets
 * updateRaidStatus fill it, then persists it and passes it to MonitorNotifier. updateRaidStatus
 * resolves the SMI credentials, opens a CIMClient and finds the array instance whose normalized
 * Name equals the managed object's name. For that array it walks storage extents, pools, CIFS/NFS
 * servers and shares, controllers with their local file systems and Ethernet ports. Each part is
 * written into the DataObject through EMCCelerraUtil, and an event is raised for any part whose
 * mapped severity is not 5. Servers must be read before shares, because the server tables built
 * first decide which shares are kept.
 */
package com.me.opstor.statuspoll.raid;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.EMCCelerraUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SMIArrayUtil;
import com.me.opstor.utils.SMICommonUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Status poller that the topology layer calls through the UserTester test method. It keeps no
 * per-instance state, so all polling work runs through the static updateRaidStatus.
 */
public class EMCCelerraRaidStatusPoller extends AbstractStorageStatusPoller implements UserTester {

    /**
     * Static logger that test and updateRaidStatus both write to.
     */
    public static SANLogger out = new SANLogger(EMCCelerraRaidStatusPoller.class.getName());

    /**
     * Runs one status poll for the given managed object and returns the severity that should be
     * applied. On success it returns -1. If an exception reaches this level it returns the
     * object's current status, so a failed poll leaves the status unchanged.
     */
    @Override
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        String moName = mObj.getName();
        out.info("Status Poller called for " + moName);

        // The current status is read before polling so the catch block can hand it back untouched.
        int severity = mObj.getStatus();
        try {
            Long deviceId = mObj.getMoID();
            // The DataObject starts empty. It collects every row that updateRaidStatus writes, so
            // one update call below persists the whole poll.
            DataObject celerraDO = DataAccess.constructDataObject();
            updateRaidStatus(celerraDO, deviceId, mObj, severity, topoApi);
            // Persisting must follow updateRaidStatus, because the DataObject holds nothing until
            // that call fills it. updateRaidStatus catches its own CIM errors, so a partly filled
            // DataObject from an interrupted walk is still saved here.
            DataAccess.update(celerraDO);
            // The same DataObject that was just saved is forwarded to MonitorNotifier. Because
            // this comes after the save, the data that is sent matches the data that was stored.
            MonitorNotifier.sendData(celerraDO, 376, 1, 2);
            // A return of -1 means the poll succeeded. It is also returned when the CIM walk
            // failed inside updateRaidStatus, since that method logs and swallows those errors.
            return -1;
        } catch (Exception e) {
            out.throwing("Exception while trying to perform status poll for " + mObj.getName(), e.getMessage(), e);
            out.warning("Exception while trying to perform status poll for" + mObj.getName() + e.getMessage());
            out.throwing(e);
            // Only failures outside the CIM section reach this catch, such as credential lookup,
            // checkForSMIProps, DataAccess.update or sendData.
            return severity;
        }
    }

    /**
     * Fills celerraDO with the current state of the array that matches mObj. The server IP comes
     * from the stored credentials and falls back to the managed object's IP address when none is
     * stored. Errors before the CIM connection propagate to the caller. Errors after it are logged
     * and end the poll early, and anything already added to celerraDO stays there.
     */
    public static void updateRaidStatus(DataObject celerraDO, Long deviceId, ManagedObject mObj, int severity, TopoAPI topoApi) throws Exception {

        out.info("SAN::::EMCCelerraRaidStatusPoller::Inside updateRaidStatus");

        String moName = mObj.getName();
        Properties moProps = mObj.getProperties();

        //Get credentials for the MO and do the operation.
        Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(deviceId);

        /* SMI Params for the MO*/
        String smiServerIP = credentialProps.getProperty("smiServerIP") == null ? ((TopoObject) mObj).getIpAddress() : credentialProps.getProperty("smiServerIP");
        String smiUserName = credentialProps.getProperty("smiusername");
        String smiPassword = credentialProps.getProperty("smipassword");
        String namespace = credentialProps.getProperty("namespace");
        String port = credentialProps.getProperty("port");
        String ssl = credentialProps.getProperty("ssl");

        // When ssl or port is missing, checkForSMIProps decides whether polling may go on. A false
        // result ends the poll with nothing added to celerraDO. A true result does not change the
        // local ssl and port values, so the URI is still built from the possibly null values.
        if (ssl == null || port == null) {
            out.info("EMCCelerraRaidStatusPoller :: ssl & port is NULL. Calling checkForSMIProps");
            boolean checked = SMICommonUtil.checkForSMIProps(moName, smiServerIP, smiUserName, smiPassword, namespace, moProps, "Celerra_CelerraComputerSystem");
            // This return sits outside the try block, and no client has been created yet, so there
            // is nothing to close.
            if (!checked) {
                return;
            }
        } else {
            out.info("EMCCelerraRaidStatusPoller :: ssl & port is available, not NULL");
        }

        //Obtain a connection to the SMI-S Server.
        CIMClient client = null;
        try {
            // HTTPS is the default, so a null ssl value or any value other than "Disabled"
            // (case-insensitive) selects https.
            String protocol = "https";
            if ("Disabled".equalsIgnoreCase(ssl)) {
                protocol = "http";
            }
            String uri = protocol + "://" + smiServerIP + (port == null ? "" : ":" + port) + "/" + namespace;
            CIMNameSpace ns = new CIMNameSpace(uri);
            out.info("CIM Namespace PARAMS ::  Host- " + ns.getHost() + "  Port- " + ns.getPort() + " Scheme- " + ns.getScheme() + "  NameSpace- " + ns.getNameSpace());
            out.info("CIMNameSpace : " + ns);
            UserPrincipal principal = new UserPrincipal(smiUserName);
            PasswordCredential credential = new PasswordCredential(smiPassword);
            client = new CIMClient(ns, principal, credential);
            // Every computer-system instance the provider reports is fetched. The one for this
            // managed object is picked out by name in the loop below.
            Enumeration en = client.enumerateInstances(new CIMObjectPath("Celerra_CelerraComputerSystem"), true, false);
            // This return runs inside the try block, so the finally block still closes the client.
            if (en == null || !en.hasMoreElements()) {
                out.warning("No Instances available for : Celerra_CelerraComputerSystem : Status Poll Not Done");
                return;
            }

            out.info("Instances Available for : Celerra_CelerraComputerSystem");
            // The loop checks every instance rather than stopping at the first match. Each
            // instance whose name matches runs the full walk below.
            while (en.hasMoreElements()) {
                CIMInstance arrayInst = (CIMInstance) en.nextElement();
                CIMObjectPath arrayCOP = arrayInst.getObjectPath();

                CIMProperty systemNameProp = arrayInst.getProperty("Name");
                String systemNameValue = null;
                // An instance without a Name property cannot be matched to the managed object, so
                // it is skipped.
                if (systemNameProp == null) {
                    out.warning("Name Property NULL :: Status Poll Not Done");
                    continue;
                }
                // The Name is stripped of double quotes and lowercased. For example, "\"CEL01\""
                // becomes cel01. systemBaseName keeps this form without the probe suffix, and the
                // server filters below use it.
                systemNameValue = systemNameProp.getValue().toString().replaceAll("\"", "").toLowerCase();
                String systemBaseName = systemNameValue;

                // When the server role is 2, the probe key is appended, because managed object
                // names carry it in that setup. For example, cel01 with probe key 7 becomes
                // cel01.7. A probe key that is not a number throws here, and the outer catch ends
                // the poll.
                if (NmsUtil.getServerRole() == 2) {
                    long probeID = Long.parseLong(NmsUtil.getProbeKey());
                    systemNameValue += "." + probeID;
                }

                // The comparison is exact and case-sensitive. The queried name is lowercased, so
                // it only matches a managed object whose name is also lowercase.
                if (!moName.equals(systemNameValue)) {
                    out.info("System Name does not match , Queried System Name " + systemNameValue + " Poll called for " + moName);
                    continue;
                }

                //StorageExtent
                ArrayList storageExtentInstList = new ArrayList();
                // The name list and the instance list are filled in step, so index i in one
                // belongs to the same extent as index i in the other. updateStorageExtents
                // receives both lists.
                ArrayList storageExtentLatestList = new ArrayList();
                // Extents are found through CIM_SystemDevice, with the array in the GroupComponent
                // role and the extents in the PartComponent role.
                Enumeration storageExtentStatus = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_SystemDevice", "CIM_StorageExtent", "GroupComponent", "PartComponent", false, false, null);
                if (storageExtentStatus != null) {
                    while (storageExtentStatus.hasMoreElements()) {
                        CIMInstance storageExtentIns = (CIMInstance) storageExtentStatus.nextElement();
                        String[] storageExtentArr = EMCCelerraUtil.getPropertyValues(storageExtentIns, new String[]{"Name"});
                        storageExtentLatestList.add(storageExtentArr[0]);
                        storageExtentInstList.add(storageExtentIns);
                    }
                    // The update is called only when at least one extent was returned. An empty
                    // result is logged, and no extent rows are changed.
                    if (storageExtentLatestList.isEmpty()) {
                        out.warning("EMCCelerraRaidStatusPoller :: StorageExtent List is Empty");
                    } else {
                        EMCCelerraUtil.updateStorageExtents(celerraDO, client, storageExtentLatestList, deviceId, storageExtentInstList);
                        out.info("StorageExtent status updated.");
                    }
                } else {
                    out.warning("No Instances Available for CIM_StorageExtent");
                }

                //StoragePool
                ArrayList storagePoolInstList = new ArrayList();
                ArrayList storagePoolLatestList = new ArrayList();
                // Pools are handled the same way as extents, but they are linked through
                // CIM_HostedStoragePool and identified by PoolID instead of Name.
                Enumeration storagePoolStatus = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_HostedStoragePool", "CIM_StoragePool", "GroupComponent", "PartComponent", false, false, null);
                if (storagePoolStatus != null) {
                    while (storagePoolStatus.hasMoreElements()) {
                        CIMInstance storagePoolIns = (CIMInstance) storagePoolStatus.nextElement();
                        String[] storagePoolArr = EMCCelerraUtil.getPropertyValues(storagePoolIns, new String[]{"PoolID"});
                        storagePoolLatestList.add(storagePoolArr[0]);
                        storagePoolInstList.add(storagePoolIns);
                    }
                    if (storagePoolLatestList.isEmpty()) {
                        out.warning("EMCCelerraRaidStatusPooller :: StoragePool List iS Empty");
                    } else {
                        EMCCelerraUtil.updateStoragePools(celerraDO, client, storagePoolLatestList, deviceId, storagePoolInstList);
                        out.info("StoragePool Status updated");
                    }
                } else {
                    out.warning("No Instances Available for CIM_StoragePool");
                }

                // NFS and CIFS Server State
                Hashtable nfsHt = new Hashtable();
                // The two tables hold the server-name part of each CIFS or NFS server that belongs
                // to this array, mapped to "true". The share loops further down only look up
                // whether a key exists.
                Hashtable cifsHt = new Hashtable();
                // This fetches every CIFS server the provider knows about, not only servers linked
                // to the array. That is why each one is filtered by its Name prefix below.
                Enumeration cifsServerStatus = client.enumerateInstances(new CIMObjectPath("Celerra_CIFSServer"), true, false);
                if (cifsServerStatus != null) {
                    while (cifsServerStatus.hasMoreElements()) {
                        CIMInstance cifsIns = (CIMInstance) cifsServerStatus.nextElement();
                        String[] cifsArr = EMCCelerraUtil.getPropertyValues(cifsIns, new String[]{"Name", "OperationalStatus"});
                        String name = cifsArr[0];
                        String opStatus = cifsArr[1];
                        // A server Name is expected as "parent:server", for example cel01:server_2
                        // gives parent cel01 and key server_2; only servers whose parent equals
                        // the system name, ignoring case and any probe suffix, are handled here.
                        String serverParent = name.split(":")[0];
                        if (serverParent.equalsIgnoreCase(systemBaseName)) {
                            // The server part after the colon becomes the key that the share loop
                            // looks up. A matching Name without a colon throws at index 1, and the
                            // outer catch then ends the rest of the poll.
                            cifsHt.put(name.split(":")[1], "true");
                            // The server row is updated no matter what severity it maps to. Only
                            // the event depends on the severity.
                            int cifsSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            out.info("CIFS Sever Status updated");
                            String message = "Array CIFS Server : " + name + " State : " + opStatus;
                            EMCCelerraUtil.updateServerStatus(celerraDO, deviceId, name, opStatus);
                            // Severity 5 raises no event. Any other value raises one, with status
                            // DOWN for severity 1 and UP for the rest.
                            if (cifsSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(cifsSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                eventProps.put("moName", mObj.getName());
                                eventProps.put("eventMsg", message);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (cifsSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "RAID");
                                // Server events use the array's own name as moName and RAID as the
                                // component name, so they are attached to the array itself.
                                generateEvent(eventProps);
                            }
                        }
                    }
                } else {
                    out.warning("No Instances Available for Celerra_CIFSServer");
                }

                // NFS servers follow the same steps as CIFS servers and fill nfsHt, which the NFS
                // share loop reads.
                Enumeration nfsServerStatus = client.enumerateInstances(new CIMObjectPath("Celerra_NFSServer"), true, false);
                if (nfsServerStatus != null) {
                    while (nfsServerStatus.hasMoreElements()) {
                        CIMInstance nfsIns = (CIMInstance) nfsServerStatus.nextElement();
                        String[] nfsArr = EMCCelerraUtil.getPropertyValues(nfsIns, new String[]{"Name", "OperationalStatus"});
                        String name = nfsArr[0];
                        String opStatus = nfsArr[1];
                        String serverParent = name.split(":")[0];
                        if (serverParent.equalsIgnoreCase(systemBaseName)) {
                            nfsHt.put(name.split(":")[1], "true");
                            int nfsSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            EMCCelerraUtil.updateServerStatus(celerraDO, deviceId, name, opStatus);
                            out.info("NFS Server Status updated");
                            String message = "Array NFS Server : " + name + " State : " + opStatus;
                            if (nfsSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(nfsSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                eventProps.put("moName", mObj.getName());
                                eventProps.put("eventMsg", message);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (nfsSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "RAID");
                                generateEvent(eventProps);
                            }
                        }
                    }
                } else {
                    out.warning("No Instances Available for Celerra_NFSServer");
                }

                // Shares are processed after both server loops, because they are filtered through
                // cifsHt and nfsHt. If this order were reversed, every share would be skipped.
                Enumeration cifsShareStatus = client.enumerateInstances(new CIMObjectPath("Celerra_CIFSShare"), true, false);
                if (cifsShareStatus != null) {
                    while (cifsShareStatus.hasMoreElements()) {
                        CIMInstance cifsIns = (CIMInstance) cifsShareStatus.nextElement();
                        String[] cifsArr = EMCCelerraUtil.getPropertyValues(cifsIns, new String[]{"Name", "OperationalStatus", "InstanceID"});
                        String name = cifsArr[0];
                        String opStatus = cifsArr[1];
                        // The third colon-separated field of InstanceID is taken as the owning
                        // server. For example, "x:y:server_2:z" gives server_2. An InstanceID with
                        // fewer than three fields throws, and the outer catch ends the poll.
                        String shareParent = cifsArr[2].split(":")[2];
                        // Only shares whose server was found for this array are recorded. The
                        // lookup uses the server part alone, so it relies on server keys that are
                        // unique among the servers of this array.
                        if (cifsHt.get(shareParent) != null) {
                            int cifsSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            out.info("CIFS Share Status updated");
                            String message = "Array CIFS Share : " + name + " State : " + opStatus;
                            // As with servers, the share row is written no matter what the
                            // severity is. The event below follows the same rules for 5 and 1.
                            EMCCelerraUtil.updateShareStatus(celerraDO, deviceId, name, opStatus);
                            if (cifsSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(cifsSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                eventProps.put("moName", mObj.getName());
                                eventProps.put("eventMsg", message);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (cifsSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "RAID");
                                generateEvent(eventProps);
                            }
                        }
                    }
                } else {
                    out.warning("No Instances Available for Celerra_CIFSShare");
                }

                // NFS shares are matched against nfsHt in the same way that CIFS shares are
                // matched against cifsHt.
                Enumeration nfsShareStatus = client.enumerateInstances(new CIMObjectPath("Celerra_NFSShare"), true, false);
                if (nfsShareStatus != null) {
                    while (nfsShareStatus.hasMoreElements()) {
                        CIMInstance nfsIns = (CIMInstance) nfsShareStatus.nextElement();
                        String[] nfsArr = EMCCelerraUtil.getPropertyValues(nfsIns, new String[]{"Name", "OperationalStatus", "InstanceID"});
                        String name = nfsArr[0];
                        String opStatus = nfsArr[1];
                        String shareParent = nfsArr[2].split(":")[2];
                        if (nfsHt.get(shareParent) != null) {
                            int nfsShareSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            EMCCelerraUtil.updateShareStatus(celerraDO, deviceId, name, opStatus);
                            out.info("NFS Share Status updated");
                            String message = "Array NFS Share : " + name + " State : " + opStatus;
                            if (nfsShareSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(nfsShareSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                eventProps.put("moName", mObj.getName());
                                eventProps.put("eventMsg", message);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (nfsShareSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "RAID");
                                generateEvent(eventProps);
                            }
                        }
                    }
                } else {
                    out.warning("No Instances Available for Celerra_NFSShare");
                }

                //Raid Controller State
                Enumeration ctrlStatus = SMICommonUtil.getAssociatedInstances(client, arrayCOP, "CIM_ComponentCS", "CIM_ComputerSystem", "GroupComponent", "PartComponent", false, false, null);
                // Controllers are the computer systems linked to the array through
                // CIM_ComponentCS. Each one also drives the lookups for its own file systems and
                // ports.
                if (ctrlStatus != null) {
                    while (ctrlStatus.hasMoreElements()) {
                        CIMInstance ctrlStatusIn = (CIMInstance) ctrlStatus.nextElement();
                        CIMObjectPath ctrlCOP = ctrlStatusIn.getObjectPath();
                        String[] ctrlStatusArr = EMCCelerraUtil.getPropertyValues(ctrlStatusIn, new String[]{"Name", "OperationalStatus"});
                        String ctrlName = ctrlStatusArr[0];
                        String ctrlOpState = ctrlStatusArr[1];
                        // The name is passed through checkAndTrimMOName before it is used. The
                        // stored row, the event and the port lookups all use this adjusted name.
                        ctrlName = SANUtil.checkAndTrimMOName(ctrlName);
                        int ctrlSeverity = SMIArrayUtil.getSeverityFromOperStatus(ctrlOpState);
                        EMCCelerraUtil.updateCtrlState(celerraDO, deviceId, ctrlName, ctrlOpState);
                        out.info("ctrl status updated");
                        String message = "Array Controller : " + ctrlName + " State : " + ctrlOpState;
                        if (ctrlSeverity != 5) {
                            HashMap<String, String> eventProps = new HashMap();
                            eventProps.put("category", "RAID");
                            eventProps.put("severity", String.valueOf(ctrlSeverity));
                            eventProps.put("sourceMoName", mObj.getName());
                            // Controller events use the controller name as moName, unlike server
                            // and share events, which use the array name.
                            eventProps.put("moName", ctrlName);
                            eventProps.put("eventMsg", message);
                            eventProps.put("sourceDisplayName", mObj.getDisplayName());
                            if (ctrlSeverity == 1) {
                                eventProps.put("status", "DOWN");
                            } else {
                                eventProps.put("status", "UP");
                            }
                            eventProps.put("componentName", "RaidController");
                            generateEvent(eventProps);
                        }

                        //CHECK GroupComponent PartComponent
                        Enumeration localFSEN = SMICommonUtil.getAssociatedInstances(client, ctrlCOP, "Celerra_HostedFileSystem_DMCS_UFS", "Celerra_UxfsLocalFileSystem", "GroupComponent", "PartComponent", false, false, null);
                        // The file system association is tried first with the controller as
                        // GroupComponent. If that returns no instances, the roles are swapped and
                        // it is tried again. hasMoreElements does not consume an element, so
                        // nothing is lost by checking.
                        if (localFSEN != null && localFSEN.hasMoreElements()) {
                            out.info("Instances available for Celerra_UxfsLocalFileSystem :: GroupComponent and PartComponent");
                        } else {
                            out.info("Instances not available for Celerra_UxfsLocalFileSystem :: GroupComponent and PartComponent");
                            //CHECK PartComponent GroupComponent
                            localFSEN = SMICommonUtil.getAssociatedInstances(client, ctrlCOP, "Celerra_HostedFileSystem_DMCS_UFS", "Celerra_UxfsLocalFileSystem", "PartComponent", "GroupComponent", false, false, null);
                            if (localFSEN != null && localFSEN.hasMoreElements()) {
                                out.info("Instances available for Celerra_UxfsLocalFileSystem :: PartComponent and GroupComponent");
                            } else {
                                out.info("Instances not available for Celerra_UxfsLocalFileSystem :: PartComponent and GroupComponent");
                            }
                        }
                        // The null check keeps the loop safe when both association lookups
                        // returned null.
                        while (localFSEN != null && localFSEN.hasMoreElements()) {
                            CIMInstance localFSIns = (CIMInstance) localFSEN.nextElement();
                            String[] localFSVal = EMCCelerraUtil.getPropertyValues(localFSIns, new String[]{"Name", "AvailableSpace", "FileSystemSize", "OperationalStatus"});
                            String name = localFSVal[0];
                            String availSpace = localFSVal[1];
                            // An AvailableSpace of "0" is stored as the text "unknow" instead of
                            // zero. FileSystemSize is treated the same way just below.
                            if (availSpace.equals("0")) {
                                availSpace = "unknow";
                            }
                            String fsSize = localFSVal[2];
                            if (fsSize.equals("0")) {
                                fsSize = "unknow";
                            }
                            String opStatus = localFSVal[3];
                            int fsSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            // Each file system row is stored together with its space, size and
                            // status strings.
                            EMCCelerraUtil.updateFSStatus(celerraDO, deviceId, name, availSpace, fsSize, opStatus);
                            String fsMessage = "Array Local Filesystem :" + name + " State : " + opStatus;
                            out.info("LocalFS status updated");
                            if (fsSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(fsSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                // File system events use the file system's Name as moName, without
                                // the trimming applied to controller names.
                                eventProps.put("moName", name);
                                eventProps.put("eventMsg", fsMessage);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (fsSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "LocalFileSystem");
                                generateEvent(eventProps);
                            }
                        }

                        //Controller Port State
                        Enumeration ctrlPortEn = SMICommonUtil.getAssociatedInstances(client, ctrlCOP, "CIM_SystemDevice", "CIM_EthernetPort", "GroupComponent", "PartComponent", false, false, null);
                        // Ports are the Ethernet ports linked to each controller through
                        // CIM_SystemDevice, found with the same role order as the extents.
                        while (ctrlPortEn.hasMoreElements()) {
                            CIMInstance ctrlPortIns = (CIMInstance) ctrlPortEn.nextElement();
                            String[] portVal = EMCCelerraUtil.getPropertyValues(ctrlPortIns, new String[]{"DeviceID", "OperationalStatus"});
                            String opStatus = portVal[1];
                            // updateCtrlPortStatus records the port under the controller name and
                            // returns the port name. That name is then trimmed and used in the
                            // event message and as moName.
                            String portName = EMCCelerraUtil.updateCtrlPortStatus(celerraDO, ctrlName, portVal[0], opStatus);
                            portName = SANUtil.checkAndTrimMOName(portName);
                            String portMessage = "Array port : " + portName + " State : " + opStatus;
                            int portSeverity = SMIArrayUtil.getSeverityFromOperStatus(opStatus);
                            out.info("port status updated");
                            if (portSeverity != 5) {
                                HashMap<String, String> eventProps = new HashMap();
                                eventProps.put("category", "RAID");
                                eventProps.put("severity", String.valueOf(portSeverity));
                                eventProps.put("sourceMoName", mObj.getName());
                                eventProps.put("moName", portName);
                                eventProps.put("eventMsg", portMessage);
                                eventProps.put("sourceDisplayName", mObj.getDisplayName());
                                if (portSeverity == 1) {
                                    eventProps.put("status", "DOWN");
                                } else {
                                    eventProps.put("status", "UP");
                                }
                                eventProps.put("componentName", "RaidControllerPort");
                                generateEvent(eventProps);
                            }
                        }
                    }
                } else {
                    out.warning("No Instances available for CIM_ComputerSystem");
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so test treats the poll as a success and
            // saves whatever was collected before the failure.
            out.warning("Exception while doing Status Poll for Array " + e.getMessage());
            out.throwing("EMCCelerraRaidArrayStatusPoller", "updateRaidStatus", e);
            out.throwing(e);
            return;
        } finally {
            // The finally block closes the client on every exit from the try block, including the
            // early return and the catch path. A failure while closing is only logged.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception ce) {
                    out.warning("Exception while trying to close CIMClient :" + ce.getMessage());
                    out.throwing(ce);
                }
            }
            // This line is logged even when no client was created.
            out.info("Closing Client");
        }

    }
}
