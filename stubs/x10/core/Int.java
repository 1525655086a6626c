// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

/** Box of an X10 int value. $unbox also accepts the java.lang box. */
public final class Int extends Number implements Comparable<Int> {
    private static final long serialVersionUID = 1L;

    public final int $value;

    private Int(int v) {
        this.$value = v;
    }

    public static Int $box(int v) {
        return new Int(v);
    }

    public static int $unbox(Int v) {
        return v.$value;
    }

    public static int $unbox(int v) {
        return v;
    }

    public static int $unbox(Object v) {
        return v instanceof Int ? ((Int) v).$value : (java.lang.Integer) v;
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
    public int compareTo(Int o) {
        return java.lang.Integer.compare($value, o.$value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Int && ((Int) o).$value == $value;
    }

    @Override
    public int hashCode() {
        return java.lang.Integer.hashCode($value);
    }

    @Override
    public String toString() {
        return String.valueOf($value);
    }
}
