// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

/** Box of an X10 boolean value. $unbox also accepts java.lang.Boolean. */
public final class Boolean implements Comparable<Boolean>, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private static final Boolean TRUE = new Boolean(true);
    private static final Boolean FALSE = new Boolean(false);

    public final boolean $value;

    private Boolean(boolean v) {
        this.$value = v;
    }

    public static Boolean $box(boolean v) {
        return v ? TRUE : FALSE;
    }

    public static boolean $unbox(Boolean v) {
        return v.$value;
    }

    public static boolean $unbox(boolean v) {
        return v;
    }

    public static boolean $unbox(Object v) {
        return v instanceof Boolean ? ((Boolean) v).$value : (java.lang.Boolean) v;
    }

    @Override
    public int compareTo(Boolean o) {
        return java.lang.Boolean.compare($value, o.$value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Boolean && ((Boolean) o).$value == $value;
    }

    @Override
    public int hashCode() {
        return java.lang.Boolean.hashCode($value);
    }

    @Override
    public String toString() {
        return String.valueOf($value);
    }
}
