// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpVar: the value of a variable
// binding. Each subclass wraps an SNMP4J variable (org.snmp4j.smi); getType() gives the BER tag.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class SnmpVar {

    final Variable value;

    SnmpVar(Variable value) {
        this.value = value;
    }

    /** BER tag of the value: 2 INTEGER, 4 OCTET STRING, 5 NULL, 6 OID, 64 IpAddress, 65 Counter, 66 Gauge, 67 TimeTicks, 70 Counter64. */
    public byte getType() {
        return (byte) value.getSyntax();
    }

    public String toString() {
        return value.toString();
    }

    /** The content octets of the value's BER encoding (for a string: its bytes). */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            value.encodeBER(out);
            byte[] ber = out.toByteArray();
            int pos = 1;
            int len = ber[pos++] & 0xff;
            if ((len & 0x80) != 0) {
                pos += len & 0x7f;
            }
            byte[] content = new byte[ber.length - pos];
            System.arraycopy(ber, pos, content, 0, content.length);
            return content;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public abstract Object toValue();

    public Object getVarObject() {
        return toValue();
    }

    /** The value as a decimal string for numeric types, null for the others. */
    public String getNumericValueAsString() {
        return null;
    }

    /** Makes a variable of the given BER type from its text form. */
    public static SnmpVar createVariable(String text, byte type) throws SnmpException {
        try {
            switch (type) {
                case 2: return new SnmpInt(Integer.parseInt(text.trim()));
                case 4: return new SnmpString(text);
                case 5: return new SnmpNull();
                case 6: return new SnmpOID(text);
                case 64: return new SnmpIpAddress(text);
                case 65: return new SnmpCounter(Long.parseLong(text.trim()));
                case 66: return new SnmpGauge(Long.parseLong(text.trim()));
                case 67: return new SnmpTimeticks(Long.parseLong(text.trim()));
                case 70: return new SnmpCounter64(Long.parseUnsignedLong(text.trim()));
                default: throw new SnmpException("Unknown type " + type);
            }
        } catch (RuntimeException e) {
            throw new SnmpException("Invalid value " + text + " for type " + type + ": " + e.getMessage());
        }
    }

    /** Bridge for the beans package: the SNMP4J variable. */
    public Variable toSnmp4j() {
        return value;
    }

    /** Bridge for the beans package: wraps an SNMP4J variable; null for null and for v2 exceptions. */
    public static SnmpVar fromSnmp4j(Variable v) {
        if (v == null || v.isException()) {
            return null;
        }
        if (v instanceof Integer32) return new SnmpInt((Integer32) v);
        if (v instanceof OID) return new SnmpOID((OID) v);
        if (v instanceof IpAddress) return new SnmpIpAddress((IpAddress) v);
        if (v instanceof OctetString) return new SnmpString((OctetString) v);
        if (v instanceof Counter64) return new SnmpCounter64((Counter64) v);
        if (v instanceof Counter32) return new SnmpCounter((Counter32) v);
        if (v instanceof TimeTicks) return new SnmpTimeticks((TimeTicks) v);
        if (v instanceof Gauge32) return new SnmpGauge((Gauge32) v);
        if (v instanceof UnsignedInteger32) return new SnmpUnsignedInt((UnsignedInteger32) v);
        return new SnmpNull();
    }
}
