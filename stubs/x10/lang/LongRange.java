// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.rtt.NamedStructType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/** The inclusive range min..max. */
public final class LongRange extends x10.core.Struct {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<LongRange> $RTT =
            NamedStructType.<LongRange>make("x10.lang.LongRange", LongRange.class, new Type<?>[] { Types.STRUCT });

    public long min;
    public long max;

    /** Allocation-only constructor; follow with x10$lang$LongRange$$init$S. */
    public LongRange(java.lang.System[] $dummy) {
    }

    public LongRange x10$lang$LongRange$$init$S(long min, long max) {
        this.min = min;
        this.max = max;
        return this;
    }

    @Override
    public boolean _struct_equals$O(Object o) {
        return o instanceof LongRange && ((LongRange) o).min == min && ((LongRange) o).max == max;
    }

    @Override
    public boolean equals(Object o) {
        return _struct_equals$O(o);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(min) * 31 + Long.hashCode(max);
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public String toString() {
        return min + ".." + max;
    }
}
