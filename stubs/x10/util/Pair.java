// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.rtt.Equality;
import x10.rtt.NamedStructType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/** A struct of two values. Equality (==, equals) compares first and second with X10 '=='. */
public final class Pair<T, U> extends x10.core.Struct {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Pair> $RTT =
            NamedStructType.<Pair>make("x10.util.Pair", Pair.class, 2, new Type<?>[] { Types.STRUCT });

    /** Marker selecting the (T, U) constructor. */
    public static final class __0x10$util$Pair$$T__1x10$util$Pair$$U {
    }

    public T first;
    public U second;

    public Pair(System[] $dummy, Type<?> T, Type<?> U) {
    }

    public Pair<T, U> x10$util$Pair$$init$S(T first, U second, __0x10$util$Pair$$T__1x10$util$Pair$$U $dummy) {
        this.first = first;
        this.second = second;
        return this;
    }

    @Override
    public boolean _struct_equals$O(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Equality.equalsequals(first, p.first) && Equality.equalsequals(second, p.second);
    }

    @Override
    public boolean equals(Object o) {
        return _struct_equals$O(o);
    }

    @Override
    public int hashCode() {
        return 31 * Types.hashCode(first) + Types.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
