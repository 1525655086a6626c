// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Run-time type constants and helpers. Types are erased to Java classes:
 * BYTE/INT/LONG/BOOLEAN are the x10.core boxes (java.lang boxes are accepted too),
 * their Rails use primitive Java arrays.
 */
public class Types {

    /** Box type: isInstance accepts the x10.core box and the matching java.lang box. */
    private static final class BoxType<T> extends NamedStructType<T> {
        private static final long serialVersionUID = 1L;
        private final Class<?> javaBox;

        BoxType(String name, Class<?> x10Box, Class<?> javaBox) {
            super(name, x10Box, 0, null);
            this.javaBox = javaBox;
        }

        @Override
        public boolean isInstance(Object o) {
            return o != null && (getJavaClass().isInstance(o) || javaBox.isInstance(o));
        }
    }

    private static final class AnyType extends NamedType<Object> {
        private static final long serialVersionUID = 1L;

        AnyType() {
            super("x10.lang.Any", Object.class, 0, null);
        }

        @Override
        public boolean isInstance(Object o) {
            return true;
        }
    }

    private static final class StructType extends NamedType<Object> {
        private static final long serialVersionUID = 1L;

        StructType() {
            super("x10.lang.Struct", x10.core.Struct.class, 0, null);
        }

        @Override
        public boolean isInstance(Object o) {
            return o instanceof x10.core.Struct || isBoxValue(o);
        }
    }

    public static final RuntimeType<Object> ANY = new AnyType();
    public static final RuntimeType<Object> STRUCT = new StructType();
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

    private static final ConcurrentHashMap<Class<?>, RuntimeType<?>> RTTS = new ConcurrentHashMap<Class<?>, RuntimeType<?>>();

    static {
        RTTS.put(Object.class, ANY);
        RTTS.put(x10.core.Struct.class, STRUCT);
        RTTS.put(x10.core.Boolean.class, BOOLEAN);
        RTTS.put(x10.core.Byte.class, BYTE);
        RTTS.put(x10.core.Int.class, INT);
        RTTS.put(x10.core.Long.class, LONG);
        RTTS.put(String.class, STRING);
        RTTS.put(Comparable.class, COMPARABLE);
        RTTS.put(Throwable.class, CHECKED_THROWABLE);
        RTTS.put(RuntimeException.class, EXCEPTION);
        RTTS.put(Error.class, ERROR);
    }

    protected Types() {
    }

    /** The run-time type of any Java class (cached). */
    @SuppressWarnings("unchecked")
    public static <T> RuntimeType<T> getRTT(Class<T> impl) {
        if (impl == null) throw new NullPointerException("class");
        RuntimeType<?> t = RTTS.get(impl);
        if (t == null) {
            RuntimeType<?> created = new RuntimeType<T>(impl);
            t = RTTS.putIfAbsent(impl, created);
            if (t == null) t = created;
        }
        return (RuntimeType<T>) t;
    }

    /** Component class of Java arrays holding values of the given type (primitive for boxes). */
    public static Class<?> arrayComponentClass(Type<?> type) {
        if (type == null) return Object.class;
        Class<?> c = type.getJavaClass();
        if (c == x10.core.Byte.class) return byte.class;
        if (c == x10.core.Int.class) return int.class;
        if (c == x10.core.Long.class) return long.class;
        if (c == x10.core.Boolean.class) return boolean.class;
        return c;
    }

    static boolean isBoxValue(Object o) {
        return o instanceof x10.core.Byte || o instanceof x10.core.Int || o instanceof x10.core.Long
                || o instanceof x10.core.Boolean || o instanceof java.lang.Number || o instanceof java.lang.Boolean
                || o instanceof java.lang.Character;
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

    private static ClassCastException cce(Object obj, Type<?> rtt) {
        return new ClassCastException(obj.getClass().getName() + " cannot be cast to " + rtt.typeName());
    }

    /** Checked cast: null passes, a value of the wrong type throws ClassCastException. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, Type<?> rtt) {
        if (obj == null || rtt == null) return (T) obj;
        if (!rtt.isInstance(obj)) throw cce(obj, rtt);
        return (T) toX10Box(obj, rtt);
    }

    /** Cast with value conversion between the numeric box types. */
    public static Object castConversion(Object obj, Type<?> rtt) {
        if (obj == null || rtt == null) return obj;
        Class<?> c = rtt.getJavaClass();
        if (c == x10.core.Int.class || c == x10.core.Long.class || c == x10.core.Byte.class) {
            Number n = null;
            if (obj instanceof Number) n = (Number) obj;
            if (n != null) {
                if (c == x10.core.Int.class) return x10.core.Int.$box(n.intValue());
                if (c == x10.core.Long.class) return x10.core.Long.$box(n.longValue());
                return x10.core.Byte.$box(n.byteValue());
            }
        }
        return cast(obj, rtt);
    }

    /** Value of a struct-typed expression; the object itself (structs are plain objects here). */
    public static Object asStruct(Type<?> rtt, Object obj) {
        return obj;
    }

    public static long aslong(Object obj, Type<?> rtt) {
        if (obj instanceof Number) return ((Number) obj).longValue();
        if (obj == null) throw new ClassCastException("null cannot be cast to x10.lang.Long");
        throw new ClassCastException(obj.getClass().getName() + " cannot be cast to x10.lang.Long");
    }

    public static boolean asboolean(Object obj, Type<?> rtt) {
        if (obj instanceof x10.core.Boolean) return ((x10.core.Boolean) obj).booleanValue();
        if (obj instanceof java.lang.Boolean) return (java.lang.Boolean) obj;
        if (obj == null) throw new ClassCastException("null cannot be cast to x10.lang.Boolean");
        throw new ClassCastException(obj.getClass().getName() + " cannot be cast to x10.lang.Boolean");
    }

    /** Default value of a type: boxed 0/false for the primitive box types, else null. */
    public static Object zeroValue(Type<?> rtt) {
        if (rtt == null) return null;
        Class<?> c = rtt.getJavaClass();
        if (c == x10.core.Int.class) return x10.core.Int.$box(0);
        if (c == x10.core.Long.class) return x10.core.Long.$box(0L);
        if (c == x10.core.Byte.class) return x10.core.Byte.$box((byte) 0);
        if (c == x10.core.Boolean.class) return x10.core.Boolean.$box(false);
        return null;
    }

    public static String typeName(Object obj) {
        if (obj == null) return "null";
        if (obj instanceof x10.core.Any) {
            RuntimeType<?> t = ((x10.core.Any) obj).$getRTT();
            if (t != null) return t.typeName();
        }
        RuntimeType<?> known = RTTS.get(obj.getClass());
        return known != null ? known.typeName() : obj.getClass().getName();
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
