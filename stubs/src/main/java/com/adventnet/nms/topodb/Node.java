// Stand-in for the host's Node: a node to add to the topology by IP address (TopoAPI.addNode).
package com.adventnet.nms.topodb;

public class Node extends SnmpNode {

    public Node(String ipAddress, String netmask) {
        setIpAddress(ipAddress);
        put("netmask", netmask);
        setType("Node");
    }
}
