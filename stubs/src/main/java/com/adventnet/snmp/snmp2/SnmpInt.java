// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpInt (INTEGER, over SNMP4J Integer32).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Integer32;

public class SnmpInt extends SnmpVar {

    public SnmpInt(int value) {
        super(new Integer32(value));
    }

    SnmpInt(Integer32 value) {
        super(value);
    }

    public int intValue() {
        return value.toInt();
    }

    public Object toValue() {
        return Integer.valueOf(intValue());
    }

    public String getNumericValueAsString() {
        return String.valueOf(intValue());
    }
}
