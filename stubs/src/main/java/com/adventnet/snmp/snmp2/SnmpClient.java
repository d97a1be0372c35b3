// Stand-in for the host's SNMP library interface com.adventnet.snmp.snmp2.SnmpClient: receives the
// responses of SnmpSession.send (asynchronous requests).
package com.adventnet.snmp.snmp2;

public interface SnmpClient {

    /** Called for a response (pdu) or a timeout (pdu == null); true = handled. */
    boolean callback(SnmpSession session, SnmpPDU pdu, int requestID);

    /** Called before callback; false drops the response. */
    boolean authenticate(SnmpPDU pdu, String community);

    void debugPrint(String debugOutput);
}
