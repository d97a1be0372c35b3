// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpVarBind: an OID and its value.
package com.adventnet.snmp.snmp2;

public class SnmpVarBind {

    private final SnmpOID oid;
    private final SnmpVar variable;

    public SnmpVarBind(SnmpOID oid, SnmpVar variable) {
        this.oid = oid;
        this.variable = variable;
    }

    public SnmpOID getObjectID() {
        return oid;
    }

    public SnmpVar getVariable() {
        return variable;
    }

    public String toString() {
        return oid + ": " + variable;
    }
}
