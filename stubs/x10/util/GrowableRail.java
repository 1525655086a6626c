// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.core.Rail;
import x10.rtt.Type;

/**
 * A Rail that grows. The elements are data[0 .. size-1]; data is a typed Rail of the element
 * type (byte[] for Types.BYTE). Both fields are public and may be reset by callers
 * ({@code data.clear(); size = 0L;}).
 */
public final class GrowableRail<T> extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    private final Type<?> $T;
    public Rail<T> data;
    public long size;

    public GrowableRail(System[] $dummy, Type<?> T) {
        this.$T = T;
    }

    public GrowableRail<T> x10$util$GrowableRail$$init$S(long capacity) {
        this.data = new Rail<T>($T, capacity);
        return this;
    }

    public void add__0x10$util$GrowableRail$$T(T v) {
        if (size >= data.size) {
            Rail<T> bigger = new Rail<T>($T, Math.max(8L, data.size * 2L));
            System.arraycopy(data.value, 0, bigger.value, 0, (int) size);
            data = bigger;
        }
        data.$set__1x10$lang$Rail$$T$G(size, v);
        size++;
    }

    public T $apply$G(long i) {
        return data.$apply$G(i);
    }

    public long size$O() {
        return size;
    }

    /** A new Rail holding the elements. */
    public Rail<T> toRail() {
        Rail<T> r = new Rail<T>($T, size);
        System.arraycopy(data.value, 0, r.value, 0, (int) size);
        return r;
    }

    @Override
    public String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder("[");
        for (long i = 0; i < size; i++) {
            if (i > 0) sb.append(',');
            sb.append(data.$apply$G(i));
        }
        return sb.append(']').toString();
    }
}
