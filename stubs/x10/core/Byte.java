// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

/** Box of an X10 byte value. $unbox also accepts the java.lang box. */
public final class Byte extends Number implements Comparable<Byte> {
    private static final long serialVersionUID = 1L;

    private static final Byte[] CACHE = new Byte[256];

    static {
        for (int i = 0; i < 256; i++) CACHE[i] = new Byte((byte) (i - 128));
    }

    public final byte $value;

    private Byte(byte v) {
        this.$value = v;
    }

    public static Byte $box(byte v) {
        return CACHE[v + 128];
    }

    public static byte $unbox(Object v) {
        return v instanceof Byte ? ((Byte) v).$value : (java.lang.Byte) v;
    }

    @Override
    public int intValue() {
        return (int) $value;
    }

    @Override
    public long longValue() {
        return $value;
    }

    @Override
    public float floatValue() {
        return $value;
    }

    @Override
    public double doubleValue() {
        return $value;
    }

    @Override
    public int compareTo(Byte o) {
        return java.lang.Byte.compare($value, o.$value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Byte && ((Byte) o).$value == $value;
    }

    @Override
    public int hashCode() {
        return java.lang.Byte.hashCode($value);
    }

    @Override
    public String toString() {
        return String.valueOf($value);
    }
}
