// Stand-in for the host's SnmpNode: a topology node with a netmask.
package com.adventnet.nms.topodb;

public class SnmpNode extends TopoObject {

    public SnmpNode() {
    }

    public String getNetmask() {
        return get("netmask");
    }
}
