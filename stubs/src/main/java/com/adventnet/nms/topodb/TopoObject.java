// Stand-in for the host's TopoObject: a managed object with an address (ipAddress, community,
// snmpport, isSNMP properties).
package com.adventnet.nms.topodb;

public class TopoObject extends ManagedObject {

    public TopoObject() {
    }

    public String getIpAddress() {
        return get("ipAddress");
    }

    public void setIpAddress(String ipAddress) {
        put("ipAddress", ipAddress);
    }

    public String getCommunity() {
        return get("community");
    }

    public void setCommunity(String community) {
        put("community", community);
    }

    public int getSnmpport() {
        return intValue("snmpport", 161);
    }

    public void setSnmpport(int snmpport) {
        put("snmpport", snmpport);
    }

    public void setIsSNMP(boolean isSNMP) {
        put("isSNMP", isSNMP);
    }
}
