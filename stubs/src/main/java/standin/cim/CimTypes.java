// Stand-in core shared by the two CIM client APIs (javax.wbem.* and org.sblim.wbem.*): turns the
// CIM-XML text of a value into the Java object the API hands out (String, Boolean, Integer...,
// the API's own unsigned and datetime classes, a Vector for arrays) and back.
package standin.cim;

import java.math.BigInteger;
import java.util.Vector;

public abstract class CimTypes
{
    /** The API's UnsignedInt8/16/32/64 for bits 8/16/32/64. */
    protected abstract Object unsigned(int bits, String text);

    /** The API's CIMDateTime. */
    protected abstract Object dateTime(String text);

    /** The API's CIMObjectPath. */
    protected abstract Object reference(CimXml.Path path);

    /** null for a NULL value, a Vector for an array, else the scalar object. */
    public Object value(CimXml.Value v) {
        if (v.ref != null) {
            return reference(v.ref);
        }
        if (v.items == null) {
            return null;
        }
        if (v.array) {
            Vector<Object> vec = new Vector<>();
            for (String s : v.items) {
                vec.add(scalar(v.type, s));
            }
            return vec;
        }
        return scalar(v.type, v.items.get(0));
    }

    public Object scalar(String type, String text) {
        String t = text.trim();
        switch (type.toLowerCase()) {
            case "uint8": return unsigned(8, t);
            case "uint16": return unsigned(16, t);
            case "uint32": return unsigned(32, t);
            case "uint64": return unsigned(64, t);
            case "sint8": return Byte.valueOf(t);
            case "sint16": return Short.valueOf(t);
            case "sint32": return Integer.valueOf(t);
            case "sint64": return Long.valueOf(t);
            case "real32": return Float.valueOf(t);
            case "real64": return Double.valueOf(t);
            case "boolean": return Boolean.valueOf(t);
            case "char16": return text.isEmpty() ? Character.valueOf(' ') : Character.valueOf(text.charAt(0));
            case "datetime": return dateTime(t);
            default: return text;
        }
    }

    /** The CIM type of a Java value (of the first element for a Vector); "string" when unknown. */
    public String typeOf(Object o) {
        if (o instanceof Vector && !((Vector<?>) o).isEmpty()) {
            o = ((Vector<?>) o).get(0);
        }
        if (o instanceof CimUnsigned) return "uint" + ((CimUnsigned) o).bits;
        if (o instanceof CimDateTime) return "datetime";
        if (o instanceof Byte) return "sint8";
        if (o instanceof Short) return "sint16";
        if (o instanceof Integer) return "sint32";
        if (o instanceof Long || o instanceof BigInteger) return "sint64";
        if (o instanceof Float) return "real32";
        if (o instanceof Double) return "real64";
        if (o instanceof Boolean) return "boolean";
        if (o instanceof Character) return "char16";
        return "string";
    }

    /** The CIM-XML value for a Java value (a Vector becomes an array). */
    public CimXml.Value toValue(Object o) {
        if (o == null) {
            return new CimXml.Value("string", false, null);
        }
        java.util.List<String> items = new java.util.ArrayList<>();
        if (o instanceof Vector) {
            for (Object e : (Vector<?>) o) {
                items.add(String.valueOf(e));
            }
            return new CimXml.Value(typeOf(o), true, items);
        }
        items.add(o.toString());
        return new CimXml.Value(typeOf(o), false, items);
    }

    /**
     * The text CIMValue.toString() gives: string values in double quotes, arrays as their elements
     * joined by "," (each formatted the same way), other values as their own text.
     */
    public static String display(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Vector) {
            StringBuilder sb = new StringBuilder();
            String sep = "";
            for (Object e : (Vector<?>) o) {
                sb.append(sep).append(display(e));
                sep = ",";
            }
            return sb.toString();
        }
        if (o instanceof String || o instanceof Character) {
            return "\"" + o + "\"";
        }
        return o.toString();
    }

    /**
     * A DMTF datetime "yyyymmddHHMMSS.mmmmmmsUUU" (UTC offset in minutes) as a Calendar, or an
     * interval "ddddddddHHMMSS.mmmmmm:000" as that span after the epoch. Surrounding quotes are
     * ignored; anything else throws IllegalArgumentException.
     */
    public static java.util.Calendar calendar(String text) {
        String s = text == null ? "" : text.trim().replace("\"", "");
        if (s.length() != 25 || s.charAt(14) != '.') {
            throw new IllegalArgumentException("not a CIM datetime: " + text);
        }
        try {
            String d = s.replace('*', '0');
            java.util.Calendar cal;
            if (d.charAt(21) == ':') {
                long ms = ((Long.parseLong(d.substring(0, 8)) * 24 + Long.parseLong(d.substring(8, 10))) * 60
                        + Long.parseLong(d.substring(10, 12))) * 60000 + Long.parseLong(d.substring(12, 14)) * 1000
                        + Long.parseLong(d.substring(15, 21)) / 1000;
                cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(ms);
                return cal;
            }
            int offset = Integer.parseInt(d.substring(22, 25)) * (d.charAt(21) == '-' ? -1 : 1);
            cal = java.util.Calendar.getInstance(new java.util.SimpleTimeZone(offset * 60000, "CIM"));
            cal.clear();
            cal.set(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1,
                    Integer.parseInt(d.substring(6, 8)), Integer.parseInt(d.substring(8, 10)),
                    Integer.parseInt(d.substring(10, 12)), Integer.parseInt(d.substring(12, 14)));
            cal.set(java.util.Calendar.MILLISECOND, Integer.parseInt(d.substring(15, 21)) / 1000);
            return cal;
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a CIM datetime: " + text);
        }
    }

    /** A key value as written in a path text: strings (and references) quoted with \" and \\ escaped. */
    public static String keyText(Object o) {
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        return "\"" + String.valueOf(o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Reads "Key=value,Key=\"va,lue\",..." into {name, value} pairs (quotes and escapes removed). */
    public static java.util.List<String[]> keyBindings(String text) {
        java.util.List<String[]> list = new java.util.ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String name = text.substring(i, eq).trim();
            StringBuilder v = new StringBuilder();
            int j = eq + 1;
            if (j < text.length() && text.charAt(j) == '"') {
                for (j++; j < text.length() && text.charAt(j) != '"'; j++) {
                    if (text.charAt(j) == '\\' && j + 1 < text.length()) {
                        j++;
                    }
                    v.append(text.charAt(j));
                }
                j = text.indexOf(',', j);
            }
            else {
                int comma = text.indexOf(',', j);
                v.append(text, j, comma < 0 ? text.length() : comma);
                j = comma;
            }
            list.add(new String[] { name, v.toString().trim() });
            i = j < 0 ? text.length() : j + 1;
        }
        return list;
    }
}
