/*
 * Walks the shared table that maps each host IP to a table of NodeInfoProperties keyed by node
 * WWN. For an IP with no managed object, it adds a Node that uses the first SNMP port found that
 * is not -1, and drops the IP if the add reply lacks the success text. For an IP whose object's
 * model seed sets "discoveryViaSwitch" to true, it loads the model's "dataModeller" class by
 * reflection and calls modelData for each uncommitted node entry, or for each uncommitted port of
 * a committed entry. IPs whose object has no modelId, or whose model lacks the flag, are removed.
 * Each IP runs in its own try, so one failure does not stop the rest.
 */
package com.me.opstor.modelling;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.framework.exception.StorageException;

import java.util.Enumeration;
import java.util.Properties;

public class NodeModeller {

    static SANLogger out = new SANLogger(NodeModeller.class.getName());

    //<hostIp,<nodeWWN,NodeInfoProperties>>
    public static Properties nodePropertiesTable = new Properties();

    /**
     * Returns the live shared table itself, so changes made through it affect this class.
     */
    public static Properties getNodePropertiesTable() {
        return nodePropertiesTable;
    }

    public static void discoverNodesViaSwitchNameServerInfo() {

        TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        Enumeration keys = nodePropertiesTable.keys();


        while (keys != null && keys.hasMoreElements()) {

            String hostIp = (String) keys.nextElement();
            out.finest("NodeModeller : Processing NodePropertiesTable entry for IP :" + hostIp);
            Properties nodeInfPropsTable = (Properties) nodePropertiesTable.get(hostIp);

            try {

                String moName = topoApi.getNodeNameByIP(hostIp);

                // A null or empty name means the IP has no managed object in the topology yet.
                if (moName == null || (moName != null && moName.equals(""))) {
                    out.info("NodeModeller : MO Not Available:  Adding Node To discover for IP  :" + hostIp);
                    Node node = new Node(hostIp, "255.255.255.0");
                    Enumeration nKeys = nodeInfPropsTable.keys();

                    while (nKeys.hasMoreElements()) {

                        String nodeWWN = (String) nKeys.nextElement();
                        NodeInfoProperties nodeInfProps = (NodeInfoProperties) nodeInfPropsTable.get(nodeWWN);

                        // The first WWN entry with a port set wins; if none has one, the node
                        // keeps its default SNMP port.
                        if (nodeInfProps.nodeIpPort != -1) {
                            node.setSnmpport(nodeInfProps.nodeIpPort);
                            out.finest("NodeModeller : MO Not Available:  Adding Node To discover for IP  :" + hostIp + " Port = " + nodeInfProps.nodeIpPort);
                            break;
                        }

                    }

                    out.finest("BEF TOPO.ADD NodeModeller : MO Not Available:  Adding Node To discover for IP +nodePropertiesTable =" + nodePropertiesTable + "nodeInfPropsTable =" + nodeInfPropsTable);
                    // Success is judged by a substring of the reply text. Only a failed add
                    // removes the IP, so an IP that was added stays in the table.
                    String nodeAddRes = topoApi.addNode(node, false, false, false);

                    if (nodeAddRes.indexOf("Successfully Added to Database") != -1) {
                        out.info("Sucessfully Discovered IP via SwitchNSEntry Info  : " + hostIp + " Reason: " + nodeAddRes);
                    } else {
                        out.info("Failed to discover IP via SwitchNSEntry Info  : " + hostIp + " Reason: " + nodeAddRes);
                        nodePropertiesTable.remove(hostIp);

                    }


                } else {
                    out.finest("NodeModeller : MO Available: :" + hostIp);
                    ManagedObject mo = topoApi.getByName(moName);

                    if (mo != null) {

                        String modelId = mo.getUserProperty("modelId");

                        // An object without modelId cannot be matched to a seed, so its IP is
                        // removed and skipped.
                        if (modelId == null) {

                            nodePropertiesTable.remove(hostIp);
                            continue;
                        }

                        SANSeed modelInfoProps = SANSeedParser.getInstance().getStorageDeviceByModel(modelId);
                        String discViaSw = (String) modelInfoProps.getProperty("discoveryViaSwitch");

                        // Boolean.valueOf accepts "true" in any letter case; any other value falls
                        // to the removal branch.
                        if (discViaSw != null && Boolean.valueOf(discViaSw)) {

                            out.finest("NodeModeller : NodeModelling  Re-Initiated for IP as  discoveryViaSwitch is  TRUE :" + hostIp);

                            // The modeller is created lazily, at most once per IP, and reused for
                            // every entry of that IP.
                            SANDeviceModeller sdModeller = null;
                            String dataModeller = (String) modelInfoProps.getProperty("dataModeller");
                            StorageException exception = new StorageException();
                            Enumeration nKeys = nodeInfPropsTable.keys();

                            while (nKeys.hasMoreElements()) {

                                String nodeWWN = (String) nKeys.nextElement();
                                NodeInfoProperties nodeInfProps = (NodeInfoProperties) nodeInfPropsTable.get(nodeWWN);

                                // An uncommitted node entry models the whole device. A committed
                                // one is checked port by port instead.
                                if (nodeInfProps.commitStatus == false) {
                                    out.finest("NodeModeller : Modeller :" + dataModeller + " Called as nodeInfProps To be Committed :" + nodeInfProps);

                                    if (sdModeller == null) {
                                        sdModeller = (SANDeviceModeller) Class.forName(dataModeller).newInstance();
                                    }

                                    // The same object properties are passed for every uncommitted
                                    // entry. commitStatus is not changed here.
                                    sdModeller.modelData(mo.getProperties(), topoApi, exception);

                                } else {

                                    Enumeration pKeys = nodeInfProps.portPropertiesTable.keys();

                                    while (pKeys.hasMoreElements()) {

                                        String portWWN = (String) pKeys.nextElement();
                                        PortProperties portProps = (PortProperties) nodeInfProps.portPropertiesTable.get(portWWN);

                                        // Ports that are missing or already committed cause no
                                        // modelling call.
                                        if (portProps != null && portProps.commitStatus == false) {

                                            out.finest("NodeModeller : Modeller :" + dataModeller + " Called as portProps To Be Committed :" + portProps);

                                            if (sdModeller == null) {
                                                sdModeller = (SANDeviceModeller) Class.forName(dataModeller).newInstance();
                                            }

                                            sdModeller.modelData(mo.getProperties(), topoApi, exception);
                                        }
                                    }

                                }
                            }
                        } else {

                            out.finest("NodeModeller : NodeModelling Not Done for IP as  discoveryViaSwitch is not set to TRUE :" + hostIp + " Model Id : " + modelId + " Model Props =" + modelInfoProps.toString());

                            nodePropertiesTable.remove(hostIp);
                        }


                    }

                }

            } catch (Exception e) {
                // The exception is logged and the loop moves on to the next IP.
                out.throwing("Exception In NodeModeller :: ", e.getMessage(), e);
            }
        }
    }
}
