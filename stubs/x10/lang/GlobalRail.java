// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.core.Rail;
import x10.rtt.Type;

/**
 * Global reference to a Rail. With a single place it simply holds the (always local) Rail;
 * two GlobalRails are equal when they refer to the same Rail.
 */
public final class GlobalRail<T> extends x10.core.Struct {
    private static final long serialVersionUID = 1L;

    /** Marker selecting the (Rail[T]) initializer. */
    public static final class __0$1x10$lang$GlobalRail$$T$2 {
    }

    public long size;
    private Rail<T> rail;

    /** Zero value (no rail, size 0). */
    public GlobalRail(Type<?> T, java.lang.System $dummy) {
    }

    /** Allocation-only constructor; follow with x10$lang$GlobalRail$$init$S. */
    public GlobalRail(java.lang.System[] $dummy, Type<?> T) {
    }

    public GlobalRail<T> x10$lang$GlobalRail$$init$S(Rail<T> a, __0$1x10$lang$GlobalRail$$T$2 $dummy) {
        this.rail = a;
        this.size = a.size;
        return this;
    }

    /** The referenced Rail (always local with one place). */
    public Rail<T> $apply$G() {
        // Returns the Rail with no place check; X10 allows this only at the rail's home place.
        return rail;
    }

    @Override
    public boolean _struct_equals$O(Object o) {
        return o instanceof GlobalRail && ((GlobalRail<?>) o).rail == rail && ((GlobalRail<?>) o).size == size;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(rail) * 31 + Long.hashCode(size);
    }

    @Override
    public String toString() {
        return "GlobalRail(size=" + size + ")";
    }
}
