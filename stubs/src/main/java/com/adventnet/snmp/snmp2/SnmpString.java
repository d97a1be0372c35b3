// Stand-in for the host's SNMP library class com.adventnet.snmp.snmp2.SnmpString (OCTET STRING, over
// SNMP4J OctetString). toString() gives the bytes as text (as hex, like toByteString(), when they are not
// printable text, e.g. a WWN), toBytes() the raw bytes, toByteString() the
// bytes as two-digit lowercase hex separated by spaces ("00 00 ff ff 7f 00 00 01"), as BrocadeUtil parses it.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class SnmpString extends SnmpVar {

    public SnmpString(String value) {
        super(new OctetString(value.getBytes(StandardCharsets.UTF_8)));
    }

    public SnmpString(byte[] value) {
        super(new OctetString(value));
    }

    SnmpString(OctetString value) {
        super(value);
    }

    public String toByteString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : toBytes()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public byte[] toBytes() {
        return ((OctetString) value).getValue();
    }

    public String toString() {
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(toBytes())).toString();
            while (text.endsWith("\0")) {
                text = text.substring(0, text.length() - 1);
            }
            for (char c : text.toCharArray()) {
                if (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t') {
                    return toByteString();
                }
            }
            return text;
        } catch (CharacterCodingException e) {
            return toByteString();
        }
    }

    public Object toValue() {
        return toString();
    }
}
