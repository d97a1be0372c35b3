// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpTimeticks (TimeTicks, over SNMP4J
// TimeTicks): longValue() in hundredths of a second, toString() a readable uptime ("1 day, 2:03:04.05").
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.TimeTicks;

public class SnmpTimeticks extends SnmpUnsignedInt {

    public SnmpTimeticks(long ticks) {
        super(new TimeTicks(ticks));
    }

    SnmpTimeticks(TimeTicks value) {
        super(value);
    }
}
