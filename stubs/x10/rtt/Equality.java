// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** X10 '==': identity for reference objects, value equality for structs, boxes and strings. */
public class Equality {

    private static Object normalize(Object o) {
        if (o instanceof java.lang.Integer) return x10.core.Int.$box((Integer) o);
        if (o instanceof java.lang.Long) return x10.core.Long.$box((java.lang.Long) o);
        if (o instanceof java.lang.Byte) return x10.core.Byte.$box((java.lang.Byte) o);
        if (o instanceof java.lang.Boolean) return x10.core.Boolean.$box((java.lang.Boolean) o);
        return o;
    }

    public static boolean equalsequals(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a instanceof x10.core.Ref || b instanceof x10.core.Ref) return false;
        if (a instanceof x10.core.Struct) return ((x10.core.Struct) a)._struct_equals$O(b);
        return normalize(a).equals(normalize(b));
    }

    public static int compareTo(long a, long b) {
        return java.lang.Long.compare(a, b);
    }
}
