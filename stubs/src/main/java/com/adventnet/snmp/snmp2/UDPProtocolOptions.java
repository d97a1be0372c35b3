// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.UDPProtocolOptions: remote host and
// port of a PDU.
package com.adventnet.snmp.snmp2;

public class UDPProtocolOptions {

    private String remoteHost;
    private int remotePort = 161;

    public UDPProtocolOptions() {
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
