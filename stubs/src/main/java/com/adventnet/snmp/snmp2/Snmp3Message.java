// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.Snmp3Message: the v3 message of a
// received PDU (SnmpPDU.getMsg()).
package com.adventnet.snmp.snmp2;

public class Snmp3Message {

    private final boolean authenticationFailed;

    Snmp3Message(boolean authenticationFailed) {
        this.authenticationFailed = authenticationFailed;
    }

    public boolean isAuthenticationFailed() {
        return authenticationFailed;
    }
}
