// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpAPI: the constants the code uses
// (PDU command bytes are the BER tags, as in SNMP4J's PDU type values) and the object a SnmpSession is made on.
package com.adventnet.snmp.snmp2;

public class SnmpAPI {

    public static final byte GET_REQ_MSG = (byte) 0xA0;
    public static final byte GETNEXT_REQ_MSG = (byte) 0xA1;
    public static final byte GET_RSP_MSG = (byte) 0xA2;
    public static final byte SET_REQ_MSG = (byte) 0xA3;

    public static final int SNMP_VERSION_1 = 0;
    public static final int SNMP_VERSION_2C = 1;
    public static final int SNMP_VERSION_3 = 3;

    public SnmpAPI() {
    }
}
