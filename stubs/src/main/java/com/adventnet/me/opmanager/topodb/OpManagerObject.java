// Stand-in for the host's OpManagerObject: a device node of the topology with a category (RAID,
// TapeLibrary, FCSwitch, ...), a DNS name and the poll-by-address flag.
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.SnmpNode;

public class OpManagerObject extends SnmpNode {

    public OpManagerObject() {
    }

    public String getCategory() {
        return get("category");
    }

    public void setCategory(String category) {
        put("category", category);
    }

    public void setDnsName(String dnsName) {
        put("dnsName", dnsName);
    }

    public void setPollUsingIPAddress(String pollUsingIPAddress) {
        put("pollUsingIPAddress", pollUsingIPAddress);
    }
}
