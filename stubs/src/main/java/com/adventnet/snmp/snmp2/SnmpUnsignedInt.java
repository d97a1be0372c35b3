// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpUnsignedInt (unsigned 32-bit,
// tag 66, over SNMP4J UnsignedInteger32); the base of SnmpCounter, SnmpGauge and SnmpTimeticks.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.UnsignedInteger32;

public class SnmpUnsignedInt extends SnmpVar {

    public SnmpUnsignedInt(long value) {
        super(new UnsignedInteger32(value));
    }

    SnmpUnsignedInt(UnsignedInteger32 value) {
        super(value);
    }

    public long longValue() {
        return value.toLong();
    }

    public Object toValue() {
        return Long.valueOf(longValue());
    }

    public String getNumericValueAsString() {
        return String.valueOf(longValue());
    }
}
