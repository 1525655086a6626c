// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/** Box of an X10 int value. $unbox also accepts the java.lang box. */
public final class Int extends Number implements Any, Comparable<Int> {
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
        if (v instanceof Int) return ((Int) v).$value;
        if (v instanceof java.lang.Integer) return (java.lang.Integer) v;
        if (v == null) throw new NullPointerException("cannot unbox null to int");
        throw new ClassCastException(v.getClass().getName() + " cannot be unboxed to int");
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

    @Override
    public RuntimeType<?> $getRTT() {
        return Types.INT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return null;
    }
}
