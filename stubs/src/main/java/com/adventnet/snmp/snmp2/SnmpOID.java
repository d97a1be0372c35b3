// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpOID (OBJECT IDENTIFIER, over
// SNMP4J OID). toString() prints the dotted form with a leading "." (".1.3.6.1.2.1.1.5.0").
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID extends SnmpVar {

    /** Dotted form, with or without the leading ".". */
    public SnmpOID(String oid) {
        super(new OID(oid.startsWith(".") ? oid.substring(1) : oid));
    }

    public SnmpOID(int[] subIds) {
        super(new OID(subIds));
    }

    SnmpOID(OID oid) {
        super(oid);
    }

    public String toString() {
        return "." + ((OID) value).toDottedString();
    }

    public Object toValue() {
        return toString();
    }
}
