/*
 * Models a Fibre Channel switch over SNMP. modelData calls modelFCSwitch, which creates the switch
 * managed object, then reads the system group, the FC Management MIB, the interface table, VSANs,
 * the name-server table and the FC port and link tables. Every database row goes into one
 * DataObject, which a single DataAccess.add writes near the end. Port WWNs collected while adding
 * ports decide which name-server rows become links, and a port-number-to-WWN map built from the FC
 * port table resolves FC link rows. Name-server rows also fill NodeModeller's node properties
 * table, and node discovery runs only after the rows are stored.
 */
package com.me.opstor.modelling.fcswitch;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.InputEvent;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.NodeInfoProperties;
import com.me.opstor.modelling.NodeModeller;
import com.me.opstor.modelling.PortProperties;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.BrocadeUtil;
import com.me.opstor.utils.CiscoUtil;
import com.me.opstor.utils.FcFaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Instance fields hold per-run state (collected port WWNs, the port-number map, the MIB flag).
 * modelFCSwitch fills and reads them. Nothing in this class clears them, so anything left by an
 * earlier call on the same instance stays.
 */
public class CiscoDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller {

    private String errorMessage = "";
    static SANLogger out = new SANLogger(CiscoDataModeller.class.getName());
    /**
     * Read once when the class loads. Boolean.parseBoolean gives false for a missing parameter or
     * any value other than "true" in any case, so port status events are raised unless the
     * parameter is set to true.
     */
    public static boolean ignorePortEvent = Boolean.parseBoolean(NmsUtil.getParameter("ignorePortEvent"));
    /**
     * Order matters: modelFCSwitch reads the response by position, 0 description, 1 contact, 2
     * location, 3 switch WWN (as raw bytes), 4 zone count, 5 sysName.
     */
    private static final String[] SWITCH_ATTRIBUTES = {".1.3.6.1.2.1.1.1.0", //sysDescr
        ".1.3.6.1.2.1.1.4.0", //sysContact
        ".1.3.6.1.2.1.1.6.0", //sysLocation
        ".1.3.6.1.4.1.9.9.289.1.1.1.0", //cswSwitchWwn
        ".1.3.6.1.4.1.9.9.294.1.1.6.0", //cswFcZoneCount
        ".1.3.6.1.2.1.1.5.0" //sysName
    };
    /**
     * Read as one table row by position: 0 unit type (checked for 4), 1 model, 2 serial number, 3
     * status, 4 port count, 5 URL, 6 unit id (taken from the instance suffix rather than the
     * value).
     */
    private static final String[] FC_SWITCH_ATTRIBUTES = {".1.3.6.1.3.94.1.6.1.3", //connUnitType
        ".1.3.6.1.3.94.1.6.1.7", //connUnitModel
        ".1.3.6.1.3.94.1.6.1.8", //connUnitSerialNumber
        ".1.3.6.1.3.94.1.6.1.6", //connUnitStatus
        ".1.3.6.1.3.94.1.6.1.4", //connUnitNumPorts
        ".1.3.6.1.3.94.1.6.1.10", //connUnitUrl
        ".1.3.6.1.3.94.1.6.1.1" //connUnitId
    };
    /**
     * Per-interface columns read by position in the port loop. Column 0's instance suffix supplies
     * the port index, and column 4 (port WWN) is the one whose position is passed as 4 when the
     * table is rearranged.
     */
    private static final String[] PORT_ATTRIBUTES = {".1.3.6.1.2.1.2.2.1.7",//IfAdminStatus
        ".1.3.6.1.2.1.2.2.1.8",//ifOperStatus
        ".1.3.6.1.2.1.31.1.1.1.15", //ifHighSpeed
        ".1.3.6.1.4.1.9.9.282.1.2.5.1.1", //fcIfVsanIndex
        ".1.3.6.1.4.1.9.9.289.1.1.2.1.1", //port WWN
        ".1.3.6.1.4.1.9.9.289.1.1.2.1.3", //cswIfType
        ".1.3.6.1.4.1.9.9.289.1.1.2.1.6", //port channel index
        ".1.3.6.1.2.1.31.1.1.1.1", //ifName
        ".1.3.6.1.2.1.2.2.1.2" //ifDesc
    };
    /**
     * Column order matches resultArr indices 0 to 9 in the VSAN loop. vsanIndex itself comes from
     * the instance suffix of column 0, not from a value.
     */
    private static final String[] VSAN_ATTRIBUTES = {".1.3.6.1.4.1.9.9.282.1.1.3.1.2", //vsanName
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.3", //vsanMediaType
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.4", //vsanAdministrativeState
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.5", //vsanPortMaxFrameSize
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.6", //vsanLoadBalancingType
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.7", //vsanInteropMode
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.8", // vsanOperationalState
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.10", //vsanInteropOperationalState
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.11", //vsanInorderDelivery
        ".1.3.6.1.4.1.9.9.282.1.1.3.1.12" //vsanNetworkLatency
    };
    /**
     * Name-server columns. The link loop uses position 0 (node port WWN) and 1 (fabric port WWN).
     * updateTmpNodePropertiesTableViaNsVars reads positions 0 and 2 to 7 by index, so inserting a
     * column shifts those readers.
     */
    private static final String[] NS_LINK_ATTRIBUTES = {".1.3.6.1.4.1.9.9.293.1.1.4.1.2", //node port WWN
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.10", //fabric port WWN
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.11", //port FC id
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.8", //port type
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.12", //port symbolic name
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.3", //node WWN
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.13", //node symbolic name
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.5", //node IP address
        ".1.3.6.1.4.1.9.9.293.1.1.4.1.9",
    };
    /**
     * Position 0 gives the port WWN and position 1 the value used as the port-number key of
     * portNumberToWwnMapTable.
     */
    private static final String[] FC_PORT_ATTRIBUTES = {
        ".1.3.6.1.3.94.1.10.1.10", //connUnitPortWwn
        ".1.3.6.1.3.94.1.10.1.18" //connUnitPortFCClassCntl
    };
    /**
     * Position 0 is the port number looked up in portNumberToWwnMapTable, and position 1 is the
     * remote WWN that becomes the link destination.
     */
    private static final String[] FC_LINK_ATTRIBUTES = {
        ".1.3.6.1.3.94.1.12.1.4", //connUnitLinkNodePortNumber  
        ".1.3.6.1.3.94.1.12.1.8" //connUnitLinkNodeWwn
    };
    /**
     * WWNs of every physical port added for this switch. The name-server loop only creates a link
     * when the fabric port WWN is in this list, so ports must be modelled before links.
     */
    ArrayList portWWNs = new ArrayList();
    /**
     * Maps a port number, normalised through Integer so "07" and "7" share a key, to that port's
     * WWN. Filled from the FC port table and then read while resolving FC link rows.
     */
    Properties portNumberToWwnMapTable = new Properties();
    /**
     * Set true only when the FC Management MIB unit count reads exactly 1. It then chooses between
     * the MIB-based product and switch rows and the fixed fallback rows, and enables the FC port
     * and link table walks.
     */
    boolean fcMgmtMibImplemented = false;

    /**
     * Any exception from modelling is logged and turns into a false result, so callers only see
     * success or failure. The exception parameter is not touched here.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        out.info("[CiscoDataModeller-modelData] Modelling started...");
        boolean modelled = false;

        try {
            modelled = modelFCSwitch(moProps, topoApi);
        } catch (Exception e) {
            out.warning("[ CiscoDataModeller - modelData ] Exception while modelling the " + moProps.getProperty("name") + " as a CISCO Switch. Message = " + e.getMessage());
            out.throwing(e);
        }
        out.info("[CiscoDataModeller-modelData] Modelling completed successfully :: " + modelled);
        return (modelled);
    }

    /**
     * Returns false when the first system GET yields no variables or when the interface count
     * cannot be read. In that second case the switch MO has been created, but the rows gathered in
     * switchSanObject are never passed to DataAccess.add. Returns true only after the rows are
     * added and sent.
     */
    private boolean modelFCSwitch(Properties moProps, TopoAPI topoApi) throws Exception {
        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        // Build the SnmpTarget and do the initial discovery for switch
        SnmpTarget target = new SANUtil().buildSNMPTarget(moProps);

        out.info("[ FcFaDataModeller - modelFCSwitch ] Switch SNMP Target = " + target);

        // Partial mode lets the multi-OID GET return what the agent answers, and missing values
        // surface as entries the later null and "Not Available" checks handle.
        target.setAttemptPartial(true);
        target.setObjectIDList(SWITCH_ATTRIBUTES);

        // A null array means the agent gave no usable reply, which ends modelling before any MO or
        // row is created.
        SnmpVar[] switchVarArr = target.snmpGetVariables();
        if (switchVarArr == null) {
            out.info("[CiscoDataModeller-modelFCSwitch] Not able to get valid response from snmp agent " + moProps.getProperty("name"));
            return false;
        }
        String[] switchResultArr = SnmpUtil.processResponse(switchVarArr);

        String productDescr = switchResultArr[0];
        String contact = switchResultArr[1];
        String devLocation = switchResultArr[2];
        // The WWN is built from the raw bytes of the fourth variable rather than from
        // processResponse's text, since a WWN is binary.
        String wwn = SnmpUtil.getWwnString(switchVarArr[3].toBytes());
        String zoneCount = switchResultArr[4];
        String sysName = switchResultArr[5];
        String switchDisName = moName;

        // sysName replaces the MO name only as the display base for port names. Blank or "Not
        // Available" values are treated as missing, so the MO name stays in use.
        if (sysName != null && !sysName.trim().equals("") && !sysName.trim().equals("Not Available")) {
            switchDisName = sysName;
        }

        // Add the MO to the inventory
        Properties moObjProps = new Properties();
        moObjProps.put("name", moName);
        moObjProps.put("category", "FCSwitch");
        moObjProps.put("dnsName", WatchUtil.getDNSName(ipAddress));
        moObjProps.put("displayName", moName);
        moObjProps.put("type", moProps.getProperty("type"));
        moObjProps.put("pollInterval", String.valueOf(moProps.getProperty("pollInterval")));
        // The stored IP is the host the SNMP target actually resolved to. Any SNMP version other
        // than 3 is recorded as v2c with the community string, while v3 stores context and user
        // instead.
        moObjProps.put("ipAddress", target.getTargetHost());
        moObjProps.put("modelId", "9");

        if (target.getSnmpVersion() == SnmpAPI.SNMP_VERSION_3) {
            moObjProps.put("isSNMP", true);
            moObjProps.put("version", "v3");
            moObjProps.put("snmpport", Integer.toString(target.getTargetPort()));
            moObjProps.put("contextName", target.getContextName());
            moObjProps.put("userName", target.getPrincipal());
            moObjProps.put("timeout", Integer.toString(target.getTimeout()));
        } else {
            moObjProps.put("isSNMP", true);
            moObjProps.put("version", "v2c");
            moObjProps.put("snmpport", Integer.toString(target.getTargetPort()));
            moObjProps.put("community", target.getCommunity());
            moObjProps.put("timeout", Integer.toString(target.getTimeout()));
        }

        ManagedObject mo = SANUtil.createMO(moObjProps);
        // The MO's own name is read back and used from here on for rows, port parent keys and
        // events, in case creation settled on a name different from the requested one.
        moName = mo.getName();
        moProps.setProperty("parentMObj", mo.getName());

        DataObject switchSanObject = DataAccess.constructDataObject();
        // The returned id keys every switch-level row added later (credential map, tech support,
        // FC info, product, switch, VSAN, port membership).
        long switchDeviceId = SANDBUtil.addSanManagedObjectRow(switchSanObject, moName, "NULL", devLocation, System.currentTimeMillis() + "");
        
        // Add the credential ID details
        FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
        // The credential is looked up by the name given in moProps and mapped to the new switch id
        // so later SNMP polling can find it.
        Long credentialID = fillCredentDetails.getCredentialID((String)moProps.get("credentialName"));
        DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(switchDeviceId, credentialID);

        SANDBUtil.addTechSupportInfoRow(switchSanObject, switchDeviceId, contact, "Not Available", "Not Available", "Not Available", "Not Available");

        SANDBUtil.addFcInfoRow(switchSanObject, switchDeviceId, wwn);

        // check the fcMgmtMIB support and get all information from the same
        target.setObjectID(".1.3.6.1.3.94.1.1.0"); //uNumber
        SnmpVar uNumVar = target.snmpGetVariable();
        // An error code of 0 means the GET succeeded. Only a unit count of exactly 1 is taken as
        // FC Management MIB support, and a count of 0 or 2 leaves the flag false.
        if (target.getErrorCode() == 0) {
            int uNumber = SnmpUtil.getIntValue(uNumVar, 0);
            if (uNumber == 1) {
                fcMgmtMibImplemented = true;
                out.info("[CiscoDataModeller-modelFCSwitch] FCMGMT is implemented . Hence relevant FCMGMT related information can modelled");
            }
        } else {
            out.warning("[CiscoDataModeller-modelFCSwitch] No Response for FCMGMT- uNumber : fcMgmtMib Not Implemented ");
        }

        // fabric name
        target.setObjectID(".1.3.6.1.2.1.75.1.1.1.0"); //fabric name
        String fabricName = "Not Available";

        SnmpVar fabricNameVar = target.snmpGetVariable();
        if (target.getErrorCode() == 0) {
            // fabricName stays "Not Available" when this GET fails. It is only stored in the FC
            // switch row written in the FC Management MIB branch.
            fabricName = SnmpUtil.getWwnString(fabricNameVar.toBytes());
        }
        if (fcMgmtMibImplemented) {
            // get switches' info. If any information is available as not available depending on the MIB support(FC, cisco), it will be taken from switch device info)
            target.setObjectIDList(FC_SWITCH_ATTRIBUTES);
            // Exactly one row is expected, the switch itself. Several units or none skip the
            // MIB-based rows, and because the flag is still true the fallback rows later are
            // skipped as well.
            SnmpVarBind[][] switchVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), FC_SWITCH_ATTRIBUTES, 0);

            if (switchVarBindTable != null && switchVarBindTable.length == 1) {
                out.finer("[CiscoDataModeller-modelFCSwitch] FC_SWITCH_ATTRIBURES Retrieved");
                SnmpVar[] varArr = SnmpUtil.getVariablesFromVarBinds(switchVarBindTable[0]);
                // Only FC switches (connUnitType 4) are modelled here
                if (varArr != null && SnmpUtil.getIntValue(varArr[0], 0) == 4) {
                    String[] resultArr = SnmpUtil.processResponse(varArr);
                    // The port count comes from connUnitNumPorts as an int, defaulting to 0, and
                    // is stored as text in the FC switch row.
                    int portCount = SnmpUtil.getIntValue(varArr[4], 0);
                    String operStatus = FcFaUtil.getSwitchOperStatus(resultArr[3]);
                    String model = resultArr[1];
                    String serialNo = resultArr[2];
                    String appUrl = resultArr[5];
                    String adminStatus = "unknown";
                    String vendor = "Cisco";   // NO i18N
                    String devDesc = vendor + " " + model;
                    // Status text is mapped twice, once to a readable state for the row and once
                    // to a severity. Any severity other than 5 raises an event against the switch
                    // MO immediately.
                    int switchStatus = FcFaUtil.getSeverityFromStatus(resultArr[3]);
                    // The unit id is taken from the OID suffix after the connUnitId column, so it
                    // reflects the table index rather than the cell value.
                    String connUnitId = SnmpUtil.getInstanceString(switchVarBindTable[0][6], FC_SWITCH_ATTRIBUTES[6] + ".");
                    if (switchStatus != 5) {
                        String eventMessage = "CISCO FC SWITCH OPERATIONAL STATUS : " + operStatus;//No I18N
                        generateStatusPollEvent(switchStatus, eventMessage, moName, "FCSwitch");
                    }
                    SANDBUtil.addProductInfoRow(switchSanObject, switchDeviceId, vendor, model, vendor, "-", devDesc, serialNo);
                    SANDBUtil.addFCSwitchRow(switchSanObject, switchDeviceId, portCount + "", operStatus, adminStatus, fabricName);
                    SANDBUtil.addFcFaSwitchRow(switchSanObject, switchDeviceId, connUnitId, "-", "-", zoneCount);
                    SANDBUtil.addDeviceAppInterfaceRow(switchSanObject, switchDeviceId, "WebInterface", appUrl, "Not Available");
                }
            }
        }

        // get ifcount
        target.setObjectID(".1.3.6.1.2.1.2.1.0"); // Iftable count
        String ifCountText = target.snmpGet();

        // The interface count must be present. A non-numeric reply throws from parseInt, which
        // modelData catches and reports as false. The count itself is only logged, and the table
        // walk below decides how many ports exist.
        if (ifCountText != null && !ifCountText.equals("NULL")) {
            int ifCount = Integer.parseInt(ifCountText);
            out.finest("[CiscoDataModeller-modelFCSwitch] " + moName + " Switch if count = " + ifCount);
            int physicalIfCount = 0;
            target.setObjectIDList(PORT_ATTRIBUTES);
            // The port-WWN column position (4) is passed so rows with gaps in some columns are
            // lined up by that column before indexing.
            SnmpVarBind[][] ciscoPortVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), PORT_ATTRIBUTES, 4);

            if (ciscoPortVarBindTable != null) {
                for (int i = 0; i < ciscoPortVarBindTable.length; i++) {
                    SnmpVarBind[] varBindsArr = ciscoPortVarBindTable[i];
                    if (varBindsArr != null) {
                        String[] resultArr = SnmpUtil.processResponse(varBindsArr);

                        // The instance suffix of ifAdminStatus is the interface index. Rows
                        // without it are skipped entirely.
                        String portIndex = SnmpUtil.getInstanceString(varBindsArr[0], PORT_ATTRIBUTES[0] + ".");
                        if (portIndex != null) {
                            // The row position plus one is the fallback index when the suffix is
                            // not numeric. For example, row 0 with suffix "abc" becomes index 1.
                            int iportIndex = i + 1;
                            try {
                                iportIndex = Integer.parseInt(portIndex);
                            } catch (NumberFormatException ne) {
                            }
                            String portAdmStatus = CiscoUtil.getPortAdminStatus(resultArr[0]);
                            String portState = CiscoUtil.getPortOperStatus(resultArr[1]);
                            // ifHighSpeed is in Mb/s and is divided by 1000 with integer division
                            // and stored as Gb/s. For example, 8000 gives "8", 4000 gives "4" and
                            // 500 gives "0". 2000 is passed to getLongValue as its second
                            // argument.
                            String portSpeed = Long.toString(SnmpUtil.getLongValue(varBindsArr[2].getVariable(), 2000) / 1000);
                            String portVsanIndex = resultArr[3];
                            // A missing or non-numeric VSAN index leaves 0, which is what the
                            // Cisco port row then stores.
                            int vsanIndex = 0;
                            if (portVsanIndex != null) {
                                try {
                                    vsanIndex = Integer.parseInt(portVsanIndex);
                                } catch (NumberFormatException ne) {
                                }
                            }
                            String portWWN = SnmpUtil.getWwnString(varBindsArr[4].getVariable().toBytes());
                            String portType = CiscoUtil.getPortType(resultArr[5]);
                            String portChannelIndex = resultArr[6];
                            out.finest("Port Channel Index " + resultArr[6] + varBindsArr[6]);
                            String tempDisName = resultArr[7];
                            String portDescr = resultArr[8];
                            // A non-numeric or missing port channel index stays 0, which
                            // isPhysicalPort treats as not part of a channel.
                            int iportChannelIndex = 0;
                            try {
                                iportChannelIndex = Integer.parseInt(portChannelIndex);
                            } catch (NumberFormatException ne) {
                            }
                            if (isPhysicalPort(iportIndex, iportChannelIndex)) {
                                physicalIfCount++;
                                int portStatus = CiscoUtil.getPortSeverityFromStatus(resultArr[1]);
                                // The port MO name uses the row position, not the interface index.
                                // For example, the third row of switch "sw1" is "sw1_PORT3"
                                // whatever its ifIndex.
                                String portName = moName + "_PORT" + (i + 1);
                                String portDisName = portName;
                                // Display name preference: ifName, then ifDescr, then the
                                // generated name. Blank or "Not Available" counts as missing.
                                if (tempDisName != null && !tempDisName.trim().equals("") && !tempDisName.trim().equals("Not Available")) {
                                    portDisName = tempDisName;
                                } else if (portDescr != null && !portDescr.trim().equals("") && !portDescr.trim().equals("Not Available")) {
                                    portDisName = portDescr;
                                }
                                // A real interface name is prefixed with the switch display name.
                                // For example, sysName "mds-a" and ifName "fc1/1" give
                                // "mds-a_fc1/1". Otherwise only the MO name inside "sw1_PORT3" is
                                // swapped, giving "mds-a_PORT3".
                                if (!portName.equals(portDisName)) {
                                    portDisName = switchDisName + "_" + portDisName;
                                } else if (!switchDisName.equals(moName)) {
                                    portDisName = portDisName.replaceFirst(moName, switchDisName);
                                }

                                // Add the MO to the inventory
                                moObjProps = new Properties();
                                moObjProps.put("name", portName);
                                moObjProps.put("displayName", portDisName);
                                moObjProps.put("type", "FCSwitchPort");
                                moObjProps.put("pollInterval", String.valueOf(moProps.getProperty("pollInterval")));
                                moObjProps.put("parentKey", moName);
                                moObjProps.put("ciscoPortIndex", portIndex);
                                SANUtil.createMO(moObjProps);
                                long discoveredTime = System.currentTimeMillis();
                                long portDeviceId = SANDBUtil.addSanManagedObjectRow(switchSanObject, portName, "NULL", devLocation, discoveredTime + "");

                                // A port is marked unavailable when either the admin or the
                                // operational state is anything but ONLINE, for example admin
                                // ONLINE and oper OFFLINE.
                                if (!portAdmStatus.equalsIgnoreCase("ONLINE") || !portState.equalsIgnoreCase("ONLINE")) {
                                    SANDBUtil.updateAvailabilityForMO(portName, 1, false);
                                }
                                // The port event is raised with the switch name as source, not the
                                // port name.
                                if (portStatus != 5 && !ignorePortEvent) {
                                    // Add polling event
                                    addPortStatusPollEvent(portStatus, moName, portAdmStatus, portState);
                                }
                                SANDBUtil.addPortRow(switchSanObject, portDeviceId, portIndex, portState, portSpeed, "Gb/s");
                                SANDBUtil.addFcPortRow(switchSanObject, portDeviceId, "-", portType, portDescr);
                                SANDBUtil.addFcInfoRow(switchSanObject, portDeviceId, portWWN, portName, moName, "Fabric Switch");
                                // Recording the WWN here is what lets the name-server loop below
                                // accept links on this port.
                                portWWNs.add(portWWN);
                                SANDBUtil.addFCSwitchPortRow(switchSanObject, switchDeviceId, portDeviceId);
                                SANDBUtil.addCiscoSwitchPortRow(switchSanObject, portDeviceId, portAdmStatus, vsanIndex);
                                out.finest("[CiscoDataModeller-modelFCSwitch] Successfully added " + portName + " attributes to the DO");
                            }
                        }
                    }
                }
            }
            // Without the FC Management MIB, the switch row gets the counted physical ports, fixed
            // ONLINE states and "-" as fabric, plus a fixed product row with the system
            // description.
            if (!fcMgmtMibImplemented) {
                SANDBUtil.addFCSwitchRow(switchSanObject, switchDeviceId, physicalIfCount + "", "ONLINE", "ONLINE", "-");
                SANDBUtil.addProductInfoRow(switchSanObject, switchDeviceId, "Cisco", "CISCO MDS 9000", "Cisco", "-", productDescr, "-");
            }
            out.info("[CiscoDataModeller-modelFCSwitch] Successfully added the cisco switch DO to the DB");

            // Retrieving the VSAN info
            target.setObjectID(".1.3.6.1.4.1.9.9.282.1.1.1.0"); // vsan count
            // An unreadable VSAN count parses as 0 and the loop then reads no VSANs. Each pass
            // issues one GETNEXT for all VSAN columns on the same target.
            String temp = target.snmpGet();
            int vsanCount = 0;
            try {
                vsanCount = Integer.parseInt(temp);
            } catch (NumberFormatException ne) {
            }
            target.setObjectIDList(VSAN_ATTRIBUTES);
            for (int i = 0; i < vsanCount; i++) {
                SnmpVarBind[] varBindArr = target.snmpGetNextVariableBindings();
                if (varBindArr != null) {
                    String[] resultArr = SnmpUtil.processResponse(varBindArr);
                    String vsanName = resultArr[0];
                    int vsanIndex = CiscoUtil.getVsanIndex(varBindArr[0], ".1.3.6.1.4.1.9.9.282.1.1.3.1.2.");
                    String mediaType = CiscoUtil.getVsanMediaType(resultArr[1]);
                    String adminStatus = CiscoUtil.getVsanAdminStatus(resultArr[2]);
                    int mtu = CiscoUtil.getVsanVarInt(resultArr[3]);
                    String loadBalancingType = CiscoUtil.getVsanLoadBalancingType(resultArr[4]);
                    boolean interOperMode = CiscoUtil.getVsanVarBoolean(resultArr[5]);
                    String operStatus = CiscoUtil.getVsanOperStatus(resultArr[6]);
                    int interOperVal = CiscoUtil.getVsanVarInt(resultArr[7]);
                    boolean inorderDelivery = CiscoUtil.getVsanVarBoolean(resultArr[8]);
                    long networkLat = CiscoUtil.getVsanVarLong(resultArr[9]);
                    // Skips VSANs already stored for this switch so rediscovery does not add a
                    // second row for the same index.
                    if (!CiscoUtil.isVsanEntryExisting(switchDeviceId, vsanIndex)) {
                        SANDBUtil.addCiscoVsanRow(switchSanObject, switchDeviceId, vsanIndex, vsanName, mediaType, adminStatus, mtu, loadBalancingType, interOperMode, operStatus, interOperVal, inorderDelivery, networkLat);
                    }
                }
            }
            out.info("[CiscoDataModeller-modelFCSwitch]  Retreive the Link / Host HBA info from name Server table");
            target.setObjectIDList(NS_LINK_ATTRIBUTES);
            // The name-server rows are lined up by column 0, the node port WWN.
            SnmpVarBind[][] snmpVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), NS_LINK_ATTRIBUTES, 0);
            boolean enableDiscoverNodesViaSwitchNs = false;
            if (snmpVarBindTable != null) {
                out.info("[CiscoDataModeller-modelFCSwitch] Name Server table entries available");
                for (int linkIdx = 0; linkIdx < snmpVarBindTable.length; linkIdx++) {

                    SnmpVar[] linkVarArr = SnmpUtil.getVariablesFromVarBinds(snmpVarBindTable[linkIdx]);

                    if (linkVarArr != null) {
                        // Both WWNs must be present before a link is considered. Only fabric ports
                        // belonging to this switch, known from portWWNs, produce links.
                        if (linkVarArr[0] != null && linkVarArr[1] != null) {
                            // update connected links
                            String sourcePortWwn = SnmpUtil.getWwnString(linkVarArr[1].toBytes());  // fabric port WWN
                            if (portWWNs.contains(sourcePortWwn)) { // attach the link related to the port attched to that switch only                             
                                String destPortWwn = SnmpUtil.getWwnString(linkVarArr[0].toBytes()); // node port WWN

                                // One link per fabric port: if any link already exists for the
                                // source WWN, the new destination is ignored.
                                if (!SANDBUtil.isLinkExisting(sourcePortWwn)) {
                                    out.finer("[CiscoDataModeller-modelFCSwitch]  update Links via fcNameServerTable: " + sourcePortWwn + " -- " + destPortWwn);
                                    SANDBUtil.addLinkRow(switchSanObject, sourcePortWwn, destPortWwn);
                                }
                            }
                        }
                        // Update Name Server Info to NodePropertiesTable       
                        updateTmpNodePropertiesTableViaNsVars(snmpVarBindTable[linkIdx], linkVarArr);
                        if (!enableDiscoverNodesViaSwitchNs) {
                            enableDiscoverNodesViaSwitchNs = true;
                        }

                    }

                }
            }
            if (fcMgmtMibImplemented) {
                target.setObjectIDList(FC_PORT_ATTRIBUTES);
                SnmpVarBind[][] portVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), FC_PORT_ATTRIBUTES, 0);
                if (portVarBindTable != null) {
                    // Store the FC Link related ifformation for updation
                    out.finer("[CiscoDataModeller-modelFCSwitch] Retreved FC  connUnitPortTable  ");
                    for (int portIdx = 0; portIdx < portVarBindTable.length; portIdx++) {
                        // Rows with a missing WWN ("NotAvailable") or port number ("NULL") are
                        // left out of the map. A port number that is not an integer would throw
                        // from the Integer constructor and end modelling through modelData's
                        // catch.
                        SnmpVar[] portVarArr = SnmpUtil.getVariablesFromVarBinds(portVarBindTable[portIdx]);
                        if (portVarArr != null) {
                            //Temp storage to get the port's WWN
                            String portWWN = SnmpUtil.getWwnString(portVarArr[0]); // MIB Variable:connUnitPortWWN
                            String portNumber = portVarArr[1].toString();  // MIB Variable: connUnitPortFCClassCntl

                            if (!portWWN.equals("NotAvailable") && !portNumber.equals("NULL")) {
                                portNumberToWwnMapTable.setProperty((new Integer(portNumber)).toString(), portWWN);
                            }
                        }
                    }
                }
                target.setObjectIDList(FC_LINK_ATTRIBUTES);
                SnmpVarBind[][] linkVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(target.snmpGetAllVariableBindings(), FC_LINK_ATTRIBUTES, 0);

                if (linkVarBindTable != null) {
                    out.finer("[CiscoDataModeller-modelFCSwitch] Retrieved FC  connUnitLinkTable  ");
                    for (int linkIdx = 0; linkIdx < linkVarBindTable.length; linkIdx++) {
                        SnmpVar[] linkVarArr = SnmpUtil.getVariablesFromVarBinds(linkVarBindTable[linkIdx]);

                        if (linkVarArr != null) {
                            // A port number with no map entry leaves sourcePortWwn null, and the
                            // row is skipped like one with an unavailable destination WWN.
                            String portNumber = linkVarArr[0].toString(); // connUnitLinkNodePortNumber 

                            if (!portNumber.equals("NULL")) {
                                String sourcePortWwn = portNumberToWwnMapTable.getProperty(portNumber); // For Fabric Port  connUnitPortWWN                                    
                                String destPortWwn = SnmpUtil.getWwnString(linkVarArr[1].toBytes()); // for nodePortWWN MIB:connUnitLinkNodeWwn 

                                if (sourcePortWwn != null && !destPortWwn.equals("Not Available") && !SANDBUtil.isLinkExisting(sourcePortWwn)) {
                                    out.finer("[CiscoDataModeller-modelFCSwitch] update Links via connUnitLink: " + sourcePortWwn + " -- " + destPortWwn);
                                    SANDBUtil.addLinkRow(switchSanObject, sourcePortWwn, destPortWwn);
                                }

                            }
                        }
                    }
                }
            }

            // Adding all rows.
            DataAccess.add(switchSanObject);
            // Runs right after all collected rows are stored in one add, so the switch, port, VSAN
            // and link rows are written together before they are sent on.
            MonitorNotifier.sendData(switchSanObject, 376, 0, 2);
            out.info("[CiscoDataModeller-modelFCSwitch] Successfully added the cisco VSAN and Link Info to the DB");
            // To Discover Nodes via Switch Name Server Info after the station is available in the Database
            if (enableDiscoverNodesViaSwitchNs) {
                NodeModeller.discoverNodesViaSwitchNameServerInfo();
            }
            return true;
        }
        return false;

    }

    /**
     * Adds one name-server row to NodeModeller's node properties table, nested by IP address, then
     * node WWN, then port WWN. At each level an existing entry is kept and never overwritten, so
     * the first row seen for a node or port wins. Returns early, adding nothing, when the row has
     * no IP or the node or port WWN variable is null.
     */
    void updateTmpNodePropertiesTableViaNsVars(SnmpVarBind[] spVarBindArr, SnmpVar[] varArr) {
        /* This is to update the NodeInfo and portInfo properties from name server table*/
        out.fine("CiscodataModeller: updateTmpNodePropertiesTableViaNsVar ");
        String nodeIp = null;
        String swNsPortId = null;
        String swNsPortType = null;
        String swNsEntryIndex = null;
        String nodeWWN = null;
        String portWWN = null;
        String nodeSymbName = null;
        String portSymbName = null;
        //Process data
        String[] nResultArr = SnmpUtil.processResponse(varArr);
        // Indices follow NS_LINK_ATTRIBUTES: 7 node IP (cast to SnmpString and reduced to IPv4), 5
        // node WWN, 6 node symbolic name, 3 port type, 0 port WWN, 4 port symbolic name, 2 port FC
        // id.
        nodeIp = BrocadeUtil.getIpv4AddressFromIpv6(((SnmpString) varArr[7]).toByteString());
        nodeWWN = SnmpUtil.getWwnString(varArr[5]);
        nodeSymbName = nResultArr[6];
        swNsPortType = BrocadeUtil.getNsPortType(varArr[3]);
        portWWN = SnmpUtil.getWwnString(varArr[0]); // To maintain the portProperties Table
        portSymbName = nResultArr[4];
        swNsPortId = SnmpUtil.getStringVersion(varArr[2]); // To maintain the portProperties Table
        swNsEntryIndex = spVarBindArr[0].getObjectID().toString();

        // Trim the swNsEntryIndex to start at the name server entry OID
        int idxPos = swNsEntryIndex.indexOf(".1.3.6.1.4.1.9.9.293.1.1.4.1.2");
        // The entry index is cut to start at the node-port-WWN column OID so log messages show
        // only the table part of the OID.
        swNsEntryIndex = swNsEntryIndex.substring(idxPos);
        String portIp = null;
        Properties nInfPropsTable = null;
        Properties nodePropertiesTable = NodeModeller.getNodePropertiesTable();
        String ip4Address = null;
        // Validating the IP Address
        if (nodeIp != null) {
            ip4Address = nodeIp;
        } else if (portIp != null) {
            ip4Address = portIp;
        } else {
            out.finest("Cisco Modeller :  Unable To add NodePropertiesTable entry for swNsEntryIndex : " + swNsEntryIndex + " as no valid IPV4 address available");
            return;
        }     // Validating the Node WWN 
        String tempNodeWWN = nodeWWN;

        if (varArr[5] == null) {
            out.finest("CiscoDataModeller :  Unable To add NodePropertiesTable entry for swNsEntryIndex : " + swNsEntryIndex + "  as no valid node WWN available ");
            return;
        } // Validating the Port WWN
        else if (varArr[0] == null) {
            out.finest("CiscoDataModeller :  Unable To add NodePropertiesTable entry for swNsEntryIndex : " + swNsEntryIndex + "  as no valid port WWN available ");
            return;
        } else {
            tempNodeWWN = nodeWWN;
        }

        // Node Information Table
        nInfPropsTable = (Properties) nodePropertiesTable.get(ip4Address);
        if (nInfPropsTable == null) {
            nInfPropsTable = new Properties();
            nodePropertiesTable.put(ip4Address, nInfPropsTable);
            out.finest("CiscoDataModeller : Added nodeInfoPropsTable for IP :" + ip4Address + " Entry =" + nInfPropsTable);
            out.info("CiscoDataModeller : Node identified for discovery via switch P :" + ip4Address);
        }

        // Name and IP are fixed by the first row seen for this node WWN. Later rows only add
        // ports.
        NodeInfoProperties nProps = (NodeInfoProperties) nInfPropsTable.get(tempNodeWWN);
        if (nProps == null) {
            nProps = new NodeInfoProperties();
            nProps.setProperty("ipAddress", ip4Address);
            nProps.setProperty("WWN", tempNodeWWN);
            nProps.setProperty("symbName", nodeSymbName);
            nInfPropsTable.put(tempNodeWWN, nProps);
            out.finest("CiscoDataModeller : Added nodeInfoPropsTable fori nodeWWN :" + tempNodeWWN + " Entry =" + nProps);
        }

        // Updating the port Props with the necessary info
        PortProperties portProps = new PortProperties();
        portProps.setProperty("portType", swNsPortType);
        portProps.setProperty("WWN", portWWN);
        portProps.setProperty("symbName", portSymbName);
        portProps.setProperty("portFcId", swNsPortId);
        if (portIp != null) {
            portProps.setProperty("ipAddress", ip4Address);
        }
        // Attach the Port-Props to the Node-Connect table
        if (nProps.portPropertiesTable.get(portWWN) == null) {
            nProps.portPropertiesTable.put(portWWN, portProps);
            out.finest("CiscoDataModeller : Added portProps :" + portProps);
        }

    }

    /**
     * Only an interface whose index equals its own port channel index is rejected, as the channel
     * itself. For example, index 5 with channel 0 is physical, index 5 with channel 40 is a
     * channel member and counted, and index 40 with channel 40 is not.
     */
    private boolean isPhysicalPort(int portIndex, int portChannelIndex) {
        out.finest("Check for Physical Port -> Port Index  " + portIndex + " PortChannelIndex " + portChannelIndex);
        if (portChannelIndex != 0) {
            if (portIndex == portChannelIndex) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds and submits one port status event. It returns quietly when the EventAPI is
     * unavailable, and any failure is only logged, so port modelling continues.
     */
    private void addPortStatusPollEvent(int portStatus, String sourceMo, String portAdmStatus, String portState) {
        try {
            EventAPI eapi = (EventAPI) NmsUtil.getAPI("EventAPI");
            if (eapi == null) {
                return;
            }
            InputEvent event = new InputEvent();
            Properties eventProp = new Properties();
            // The entity is the source name plus "_STATE". Since the switch name is passed in, all
            // port events share the switch's entity.
            eventProp.put("entity", sourceMo + "_STATE");
            eventProp.put("source", sourceMo);
            eventProp.put("severity", String.valueOf(portStatus));
            eventProp.put("category", "FCSwitch");
            eventProp.put("text", "FC PORT OPERATIONAL STATUS : " + portState + " ADMIN STATUS : " + portAdmStatus);  //No i18N
            eventProp.put("time", System.currentTimeMillis() + "");
            event.setProperties(eventProp);
            eapi.addEvent(event);
        } catch (Exception e) {
            out.throwing("CiscoDataModeller", "addPortStatusPollEvent", e);                    //No I18N
        }
    }

    /**
     * Raises one status event whose entity is the MO name plus "_STATE", with severity and text
     * from the caller. Any exception, including one from a missing EventAPI, is logged and does
     * not stop modelling.
     */
    private void generateStatusPollEvent(int severity, String message, String moName, String category) {
        out.finest("generateStatusPollEvent()::::called for NAME:" + moName + "  SEVERITY:" + severity);
        try {
            InputEvent eventObj =  new InputEvent();
            Properties eventProp = new Properties();
            eventProp.put("entity", moName + "_STATE");
            eventProp.put("source", moName);
            eventProp.put("severity", String.valueOf(severity));
            eventProp.put("category", category);
            eventProp.put("text", message);
            eventProp.put("time", System.currentTimeMillis() + "");
            eventObj.setProperties(eventProp);
            EventAPI eventAPI = (EventAPI) NmsUtil.getAPI("EventAPI");
            eventAPI.addEvent(eventObj);
        } catch (Exception e) {
            out.throwing("CiscoDataModeller", "generateStatusPollEvent", e);                    //No I18N
        }
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
