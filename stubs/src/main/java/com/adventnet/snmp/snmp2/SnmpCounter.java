// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpCounter (Counter32, over SNMP4J Counter32).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;

public class SnmpCounter extends SnmpUnsignedInt {

    public SnmpCounter(long value) {
        super(new Counter32(value));
    }

    SnmpCounter(Counter32 value) {
        super(value);
    }
}
