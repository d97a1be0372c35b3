// Stand-in for the host's SNMP library class com.adventnet.snmp.mibs.MibOperations. No MIB compiler is
// served (SNMP4J has none), so MIB modules are not loaded and names must be numeric OIDs.
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;

public class MibOperations {

    public MibOperations() {
    }

    /** Does nothing: no MIB compiler. */
    public void loadMibModule(String mibFile) {
    }

    /** The binding name.index = value; name is a numeric OID and the value is sent as an OCTET STRING (no MIB gives its type). */
    public SnmpVarBind createVariableBinding(String name, String[] index, String value) {
        StringBuilder oid = new StringBuilder(name);
        if (index != null) {
            for (String part : index) {
                oid.append('.').append(part);
            }
        }
        return new SnmpVarBind(new SnmpOID(oid.toString()), new SnmpString(value));
    }
}
