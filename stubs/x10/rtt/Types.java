// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/**
 * Run-time type constants and helpers. Types are erased to Java classes:
 * BYTE/INT/LONG/BOOLEAN are the x10.core boxes (java.lang boxes are accepted too).
 */
public class Types {

    /** Box type: isInstance accepts the x10.core box and the matching java.lang box. */
    private static final class BoxType<T> extends NamedStructType<T> {
        private static final long serialVersionUID = 1L;
        private final Class<?> javaBox;

        BoxType(String name, Class<?> x10Box, Class<?> javaBox) {
            super(name, x10Box);
            this.javaBox = javaBox;
        }

        @Override
        public boolean isInstance(Object o) {
            return o != null && (getJavaClass().isInstance(o) || javaBox.isInstance(o));
        }
    }

    public static final RuntimeType<Object> ANY = NamedType.<Object>make("x10.lang.Any", Object.class);
    public static final RuntimeType<Object> STRUCT = NamedType.<Object>make("x10.lang.Struct", x10.core.Struct.class);
    public static final RuntimeType<x10.core.Boolean> BOOLEAN =
            new BoxType<x10.core.Boolean>("x10.lang.Boolean", x10.core.Boolean.class, java.lang.Boolean.class);
    public static final RuntimeType<x10.core.Byte> BYTE =
            new BoxType<x10.core.Byte>("x10.lang.Byte", x10.core.Byte.class, java.lang.Byte.class);
    public static final RuntimeType<x10.core.Int> INT =
            new BoxType<x10.core.Int>("x10.lang.Int", x10.core.Int.class, java.lang.Integer.class);
    public static final RuntimeType<x10.core.Long> LONG =
            new BoxType<x10.core.Long>("x10.lang.Long", x10.core.Long.class, java.lang.Long.class);
    public static final RuntimeType<String> STRING = NamedType.<String>make("x10.lang.String", String.class);
    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Comparable> COMPARABLE =
            NamedType.<Comparable>make("x10.lang.Comparable", Comparable.class, 1);
    public static final RuntimeType<Throwable> CHECKED_THROWABLE =
            NamedType.<Throwable>make("x10.lang.CheckedThrowable", Throwable.class);
    public static final RuntimeType<RuntimeException> EXCEPTION =
            NamedType.<RuntimeException>make("x10.lang.Exception", RuntimeException.class);
    public static final RuntimeType<Error> ERROR = NamedType.<Error>make("x10.lang.Error", Error.class);

    /** The run-time type of any Java class. */
    public static <T> RuntimeType<T> getRTT(Class<T> impl) {
        return new RuntimeType<T>(impl);
    }

    /** Converts a java.lang box to the x10.core box when the target type is a primitive box type. */
    private static Object toX10Box(Object obj, Type<?> rtt) {
        Class<?> c = rtt.getJavaClass();
        if (c == x10.core.Int.class && obj instanceof java.lang.Integer) return x10.core.Int.$box((Integer) obj);
        if (c == x10.core.Long.class && obj instanceof java.lang.Long) return x10.core.Long.$box((java.lang.Long) obj);
        if (c == x10.core.Byte.class && obj instanceof java.lang.Byte) return x10.core.Byte.$box((java.lang.Byte) obj);
        if (c == x10.core.Boolean.class && obj instanceof java.lang.Boolean)
            return x10.core.Boolean.$box((java.lang.Boolean) obj);
        return obj;
    }

    /** Checked cast: null passes, a value of the wrong type throws ClassCastException. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, Type<?> rtt) {
        if (obj == null) return null;
        if (!rtt.isInstance(obj)) {
            throw new ClassCastException(obj.getClass().getName() + " cannot be cast to "
                    + rtt.getJavaClass().getName());
        }
        return (T) toX10Box(obj, rtt);
    }

    /** Cast with value conversion between the numeric box types. */
    public static Object castConversion(Object obj, Type<?> rtt) {
        Class<?> c = rtt.getJavaClass();
        if (obj instanceof Number) {
            Number n = (Number) obj;
            if (c == x10.core.Int.class) return x10.core.Int.$box(n.intValue());
            if (c == x10.core.Long.class) return x10.core.Long.$box(n.longValue());
            if (c == x10.core.Byte.class) return x10.core.Byte.$box(n.byteValue());
        }
        return cast(obj, rtt);
    }

    /** Value of a struct-typed expression; the object itself (structs are plain objects here). */
    public static Object asStruct(Type<?> rtt, Object obj) {
        return obj;
    }

    public static long aslong(Object obj, Type<?> rtt) {
        return ((Number) obj).longValue();
    }

    public static boolean asboolean(Object obj, Type<?> rtt) {
        return x10.core.Boolean.$unbox(obj);
    }

    /** Default value of a type: boxed 0/false for the primitive box types, else null. */
    public static Object zeroValue(Type<?> rtt) {
        Class<?> c = rtt.getJavaClass();
        if (c == x10.core.Int.class) return x10.core.Int.$box(0);
        if (c == x10.core.Long.class) return x10.core.Long.$box(0L);
        if (c == x10.core.Byte.class) return x10.core.Byte.$box((byte) 0);
        if (c == x10.core.Boolean.class) return x10.core.Boolean.$box(false);
        // Other primitives and struct types get null here, while X10 gives their zero value.
        return null;
    }

    public static String typeName(Object obj) {
        return ((x10.core.Any) obj).$getRTT().typeName();
    }

    public static String toString(Object obj) {
        return obj == null ? "null" : obj.toString();
    }

    public static int hashCode(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    public static int hashCode(int v) {
        return v;
    }

    public static int hashCode(long v) {
        return (int) (v ^ (v >>> 32));
    }
}
