// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpCounter64 (over SNMP4J Counter64).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter64;

public class SnmpCounter64 extends SnmpVar {

    public SnmpCounter64(long value) {
        super(new Counter64(value));
    }

    SnmpCounter64(Counter64 value) {
        super(value);
    }

    /** The unsigned 64-bit value in decimal. */
    public String getNumericValueAsString() {
        return Long.toUnsignedString(value.toLong());
    }

    public String toString() {
        return getNumericValueAsString();
    }

    public Object toValue() {
        return Long.valueOf(value.toLong());
    }
}
