// Stand-in core shared by the two CIM client APIs: the body of their UnsignedInt8/16/32/64 classes
// (javax.wbem.cim.* and org.sblim.wbem.cim.*), an unsigned integer of the given width.
package standin.cim;

import java.math.BigInteger;

public abstract class CimUnsigned extends Number
{
    private final BigInteger value;
    final int bits;

    protected CimUnsigned(String text, int bits) {
        this.value = new BigInteger(text.trim());
        this.bits = bits;
        if (value.signum() < 0 || value.bitLength() > bits) {
            throw new NumberFormatException("out of range for uint" + bits + ": " + text);
        }
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((CimUnsigned) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
