// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

/** Box of an X10 long value. $unbox also accepts the java.lang box. */
public final class Long extends Number implements Comparable<Long> {
    private static final long serialVersionUID = 1L;

    public final long $value;

    private Long(long v) {
        this.$value = v;
    }

    public static Long $box(long v) {
        return new Long(v);
    }

    public static long $unbox(Long v) {
        return v.$value;
    }

    public static long $unbox(long v) {
        return v;
    }

    public static long $unbox(Object v) {
        return v instanceof Long ? ((Long) v).$value : (java.lang.Long) v;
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
    public int compareTo(Long o) {
        return java.lang.Long.compare($value, o.$value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Long && ((Long) o).$value == $value;
    }

    @Override
    public int hashCode() {
        return java.lang.Long.hashCode($value);
    }

    @Override
    public String toString() {
        return String.valueOf($value);
    }
}
