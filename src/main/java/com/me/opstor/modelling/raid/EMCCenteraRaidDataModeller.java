/*
 * Models an EMC Centera cluster from CLI response text. The health response must contain "Cluster"
 * and parse; its cluster section then drives one RAID managed object and a DataObject of device,
 * product, tech-support, RAID, cluster, node, switch, pool and profile rows. A node-count update
 * always follows. Firmware version, node security, heartbeat and capacity are applied only when
 * their responses are non-null. The DataObject is saved only if the cluster section parsed, but is
 * passed to MonitorNotifier either way. Any exception makes modelData return false, and
 * errorMessage is never written.
 */
package com.me.opstor.modelling.raid;

import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.utils.CenteraCliInfo;
import com.me.opstor.utils.CenteraCliParser;
import com.me.opstor.utils.EMCCenteraUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class EMCCenteraRaidDataModeller implements SANDeviceModeller {

    private String errorMessage = "";

    static SANLogger out = new SANLogger("com.adventnet.san.modelling");

    public EMCCenteraRaidDataModeller() {
    }

    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception) {
        out.info("[EMCCenteraRaidDataModeller-modelData] Modelling started...");

        String moName = moProps.getProperty("name");
        String ipAddress = moProps.getProperty("ipAddress");
        String modelId = moProps.getProperty("modelId");
        moProps.getProperty("username");
        moProps.getProperty("password");
        int timeout = 60000;
        CenteraCliParser centeraCliParser = new CenteraCliParser();
        // One CenteraCliInfo holds the parsed health sections; the cluster, node, switch, pool,
        // profile and security parsers are inner instances created from it.
        CenteraCliInfo centeraCliInfo = new CenteraCliInfo();
        // Counts only node rows that parse and feeds the node-count update; e.g. four node rows
        // with one failing parse give 3.
        int nodeCount = 0;
        DataObject raidDataObject = null;
        try {
            // Built before any check so every later row, and the final notify, share this one
            // DataObject.
            raidDataObject = DataAccess.constructDataObject();

            if (moProps.getProperty("timeout") != null) {
                timeout = Integer.parseInt(moProps.getProperty("timeout"));
            }

            boolean centeraClusterInfoAvailable = false;
            String resp = null;

            out.info("[EMCCenteraRaidDataModeller-modelData] Response for 'show health' command :: \n" + resp);

            // Modelling continues only for a non-null health response containing "Cluster" that
            // parseHealthInfo accepts. Either failure returns false before any managed object or
            // row is made.
            if ((resp != null) && (resp.indexOf("Cluster") != -1)) {
                if (!centeraCliInfo.parseHealthInfo(resp)) {
                    return false;
                }
            } else {
                out.warning("[EMCCenteraRaidDataModeller-modelData] Response is INVALID. Modelling terminated");
                return false;
            }

            // Stays -1 if the cluster section does not parse; the node-count update and the later
            // optional updates still run with that value.
            long raidDeviceId = -1L;
            CenteraCliInfo.CenteraClusterInfo centeraClusterInfo = centeraCliInfo.new CenteraClusterInfo();
            // All creation of the managed object and of rows keyed by raidDeviceId sits inside
            // this branch, since it needs the parsed cluster name, location, serial and contacts.
            if (centeraClusterInfo.parseInfo(centeraCliInfo.clusterInformationString)) {
                //incase of clustername contains spaces., device name should be name.replace(" ","_");
                // Managed Object Related Stuff
                resp = null;
                out.info("[EMCCenteraRaidDataModeller-modelData] Response for 'show capacity availability' command :: \n" + resp);
                // Spaces become underscores for the display name, e.g. "Main Cluster" becomes
                // "Main_Cluster"; the managed object name still comes from moName.
                String raidName = centeraClusterInfo.name.replaceAll(" ", "_");
                Properties moObjProps = new Properties();
                moObjProps.put("name", moName);
                moObjProps.put("type", moProps.getProperty("type"));
                moObjProps.put("category", "RAID");
                moObjProps.put("ipAddress", ipAddress);
                moObjProps.put("tester", "usertest");
                moObjProps.put("displayName", raidName);
                moObjProps.put("modelId", modelId);
                moObjProps.put("uClass", moProps.getProperty("statusPoller"));
                // Integer.parseInt throws on a missing or non-numeric pollInterval, which the
                // outer catch turns into false, while a missing statusPollEnabled just parses to
                // false. Both go in as Integer and Boolean objects rather than strings.
                moObjProps.put("pollInterval", Integer.parseInt(moProps.getProperty("pollInterval")));
                moObjProps.put("statusPollEnabled", Boolean.valueOf(moProps.getProperty("statusPollEnabled")).booleanValue());
                moObjProps.put("isSNMP", false);

                ManagedObject raidMO = SANUtil.createMO(moObjProps);
                // createMO decides the final name, which is then used for the device row and for
                // the device-id lookup in the heartbeat step.
                moName = raidMO.getName();
                FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
                // The credential named in the device properties is looked up by name and
                // registered against the new managed object's id.
                Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
                DiscoveryUtil.getInstance().addToStorageSMICredentialMap(raidMO.getMoID(), credentialID);
                moProps.setProperty("parentMObj", raidMO.getName());
                // RAID Type related stuff
                raidDeviceId = SANDBUtil.addSanManagedObjectRow(raidDataObject, moName, "NULL", centeraClusterInfo.installationLocation, System.currentTimeMillis() + "");
                SANDBUtil.addProductInfoRow(raidDataObject, raidDeviceId, "EMCCentera", "Centera", "EMC", "Not Available", "Centera Networked Storage System ", centeraClusterInfo.serialNumber);
                SANDBUtil.addTechSupportInfoRow(raidDataObject, raidDeviceId, centeraClusterInfo.adminContact, centeraClusterInfo.adminEmail, centeraClusterInfo.adminPhone, "Not Available", "Not Available");
                out.info("[EMCCenteraRaidDataModeller-modelData] Successfully added RAID attributes to the DO");

                // Capacity is parsed into centeraClusterInfo after the product rows and before
                // addCenteraCluster builds the cluster row from the same object.
                centeraClusterInfo.parseCapacityInfo(resp);

                SANDBUtil.addRaidRow(raidDataObject, raidDeviceId, "Ethernet", "Not Available", "0", "0 GB");
                EMCCenteraUtil.addCenteraCluster(raidDataObject, raidDeviceId, centeraClusterInfo);
                // Set only here, so the final save happens only when this branch ran; the notify
                // at the end does not check it.
                centeraClusterInfoAvailable = true;
                if (centeraCliInfo.nodeInformationString != null) {
                    // Node rows are split from the node section with "Node" as the header keyword;
                    // a row that fails to parse is skipped without error.
                    String[] nodeStrings = centeraCliParser.getTableRows(centeraCliInfo.nodeInformationString, new String[]{"Node"});
                    for (int n = 0; n < nodeStrings.length; n++) {
                        CenteraCliInfo.CenteraNodeInfo centeraNodeInfo = centeraCliInfo.new CenteraNodeInfo();
                        if (centeraNodeInfo.parseInfo(nodeStrings[n])) {
                            EMCCenteraUtil.addCenteraNode(raidDataObject, raidDeviceId, centeraNodeInfo);
                            nodeCount++;
                        }
                    }
                }

                if (centeraCliInfo.switchInformationString != null) {
                    // Switch rows follow the same pattern with "Switch" as the keyword, but are
                    // not counted.
                    String[] switchStrings = centeraCliParser.getTableRows(centeraCliInfo.switchInformationString, new String[]{"Switch"});
                    for (int n = 0; n < switchStrings.length; n++) {
                        CenteraCliInfo.CenteraSwitchInfo centeraSwitchInfo = centeraCliInfo.new CenteraSwitchInfo();
                        if (centeraSwitchInfo.parseInfo(switchStrings[n])) {
                            EMCCenteraUtil.addCenteraSwitch(raidDataObject, raidDeviceId, centeraSwitchInfo);
                        }
                    }
                }

                // Pool Info
                resp = null;
                out.info("[EMCCenteraRaidDataModeller-modelData] Response for 'show pool capacity' command :: \n" + resp);
                // Pool rows need a response containing "Capacity" and are split using both
                // "Capacity" and "Quota" as header keywords.
                if ((resp != null) && (resp.indexOf("Capacity") != -1)) {
                    String[] clusterPoolStrings = centeraCliParser.getTableRows(resp, new String[]{"Capacity", "Quota"});
                    for (int n = 0; n < clusterPoolStrings.length; n++) {
                        CenteraCliInfo.CenteraClusterPoolInfo centeraClusterPoolInfo = centeraCliInfo.new CenteraClusterPoolInfo();
                        if (centeraClusterPoolInfo.parseInfo(clusterPoolStrings[n])) {
                            EMCCenteraUtil.addCenteraClusterPool(raidDataObject, raidDeviceId, centeraClusterPoolInfo);
                        }
                    }
                }

                // Profile Info
                resp = null;
                out.info("[EMCCenteraRaidDataModeller-modelData] Response for 'show profile list' command :: \n" + resp);
                // Profile rows are handled the same way, keyed on "Profile".
                if ((resp != null) && (resp.indexOf("Profile") != -1)) {
                    String[] profileStrings = centeraCliParser.getTableRows(resp, new String[]{"Profile"});
                    for (int n = 0; n < profileStrings.length; n++) {
                        CenteraCliInfo.CenteraProfileInfo centeraClusterProfileInfo = centeraCliInfo.new CenteraProfileInfo();
                        if (centeraClusterProfileInfo.parseInfo(profileStrings[n])) {
                            EMCCenteraUtil.addCenteraProfile(raidDataObject, raidDeviceId, centeraClusterProfileInfo);
                        }
                    }
                }

            }
            // Runs whether or not the cluster branch ran; if it did not, nodeCount is 0 and
            // raidDeviceId is -1.
            EMCCenteraUtil.updateClusterNodeCount(raidDataObject, raidDeviceId, (new Integer(nodeCount)).toString());
            resp = null;
            // The software version is parsed into a throwaway cluster info, and only its swVersion
            // is copied onto the device.
            if (resp != null) {
                CenteraCliInfo.CenteraClusterInfo tmpCenteraClusterInfo = centeraCliInfo.new CenteraClusterInfo();
                tmpCenteraClusterInfo.parseSwInfo(resp);
                EMCCenteraUtil.updateFwVersion(raidDataObject, raidDeviceId, tmpCenteraClusterInfo.swVersion);
            }


            // Show Security Info
            resp = null;

            out.fine("Resp for -show security- Received from EMCClariion RAID :" + resp);
            out.info("[EMCCenteraRaidDataModeller-modelData] Response for 'show security all' command :: \n" + resp);
            if (resp != null) {
                // Security rows, split on "Locked" and "Compliance", are parsed with parseSecInfo
                // and passed to updateNodeSecurity; rows that fail to parse are skipped.
                String[] nodeSecurityStrings = centeraCliParser.getTableRows(resp, new String[]{"Locked", "Compliance"});
                for (int n = 0; n < nodeSecurityStrings.length; n++) {
                    CenteraCliInfo.CenteraNodeInfo centeraNodeInfo = centeraCliInfo.new CenteraNodeInfo();
                    if (centeraNodeInfo.parseSecInfo(nodeSecurityStrings[n])) {
                        EMCCenteraUtil.updateNodeSecurity(raidDataObject, raidDeviceId, centeraNodeInfo);
                    }
                }
            }

            // Show Snmp
            resp = null;
            out.fine("Resp for -show snmp- Received from EMCClariion RAID :" + resp);
            out.info("[EMCCenteraRaidDataModeller-modelData] Reponse for 'show snmp' command :: \n" + resp);
            if (resp != null) {
                // The heartbeat parser comes from a fresh CenteraCliInfo, not the one holding the
                // health sections.
                CenteraCliInfo.CenteraHeartBeatInfo centeraHeartBeatInfo = (new CenteraCliInfo()).new CenteraHeartBeatInfo();
                centeraHeartBeatInfo.parseHeartBeatInfo(resp);
                EMCCenteraUtil.addCenteraHeartBeat(raidDataObject, raidDeviceId, centeraHeartBeatInfo);

                // Update Raid Capacity Info and Free Space(AVAILABLE) Info
                Long tmpRaidDeviceId = SANDBUtil.getDeviceIdFromMOName(moName);
                // The capacity update uses a device id looked up by managed object name instead of
                // raidDeviceId. It reads centeraClusterInfo after its capacity was parsed.
                EMCCenteraUtil.updateRaidCapacityWithCenteraClusterInfo(raidDataObject, tmpRaidDeviceId, centeraClusterInfo);
            }
            if (centeraClusterInfoAvailable) DataAccess.add(raidDataObject);
            MonitorNotifier.sendData(raidDataObject, 376, 0, 2);

        } catch (Exception e) {
            // Every exception, whether from parsing, lookup, save or notify, is logged and
            // reported as false.
            out.warning("[EMCCenteraRaidDataModeller-modelData] Exception while modelling EMC Centera");
            out.throwing(e);
            return false;
        }
        out.info("[EMCCenteraRaidDataModeller-modelData] Modelling completed successfully !!!");
        return true;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
