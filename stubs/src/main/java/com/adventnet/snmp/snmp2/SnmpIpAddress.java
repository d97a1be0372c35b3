// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpIpAddress (over SNMP4J IpAddress).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.IpAddress;

public class SnmpIpAddress extends SnmpVar {

    public SnmpIpAddress(String address) {
        super(new IpAddress(address));
    }

    SnmpIpAddress(IpAddress value) {
        super(value);
    }

    public byte[] toBytes() {
        return ((IpAddress) value).getInetAddress().getAddress();
    }

    public Object toValue() {
        return toString();
    }
}
