// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpNull (NULL, over SNMP4J Null);
// prints "NULL".
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Null;

public class SnmpNull extends SnmpVar {

    public SnmpNull() {
        super(new Null());
    }

    public String toString() {
        return "NULL";
    }

    public Object toValue() {
        return "NULL";
    }
}
