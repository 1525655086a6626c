// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.core.Rail;
import x10.rtt.NamedStructType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/**
 * Global reference to a Rail. With a single place it simply holds the (always local) Rail;
 * two GlobalRails are equal when they refer to the same Rail.
 */
public final class GlobalRail<T> extends x10.core.Struct {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<GlobalRail> $RTT =
            NamedStructType.<GlobalRail>make("x10.lang.GlobalRail", GlobalRail.class, 1, new Type<?>[] { Types.STRUCT });

    /** Marker selecting the (Rail[T]) initializer. */
    public static final class __0$1x10$lang$GlobalRail$$T$2 {
        private __0$1x10$lang$GlobalRail$$T$2() {
        }
    }

    public long size;
    private Rail<T> rail;
    private final Type<?> $T;

    /** Zero value (no rail, size 0). */
    public GlobalRail(Type<?> T, java.lang.System $dummy) {
        this.$T = T;
    }

    /** Allocation-only constructor; follow with x10$lang$GlobalRail$$init$S. */
    public GlobalRail(java.lang.System[] $dummy, Type<?> T) {
        this.$T = T;
    }

    public GlobalRail<T> x10$lang$GlobalRail$$init$S(Rail<T> a, __0$1x10$lang$GlobalRail$$T$2 $dummy) {
        this.rail = a;
        this.size = a.size;
        return this;
    }

    /** The referenced Rail (always local with one place). */
    public Rail<T> $apply$G() {
        if (rail == null) throw new NullPointerException("GlobalRail has no Rail (zero value)");
        return rail;
    }

    @Override
    public boolean _struct_equals$O(Object o) {
        return o instanceof GlobalRail && ((GlobalRail<?>) o).rail == rail && ((GlobalRail<?>) o).size == size;
    }

    @Override
    public boolean equals(Object o) {
        return _struct_equals$O(o);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(rail) * 31 + Long.hashCode(size);
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return i == 0 ? $T : null;
    }

    @Override
    public String toString() {
        return "GlobalRail(size=" + size + ")";
    }
}
