// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpGauge (Gauge32, over SNMP4J Gauge32).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Gauge32;

public class SnmpGauge extends SnmpUnsignedInt {

    public SnmpGauge(long value) {
        super(new Gauge32(value));
    }

    SnmpGauge(Gauge32 value) {
        super(value);
    }
}
