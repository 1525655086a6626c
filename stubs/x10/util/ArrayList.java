// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;

/**
 * A list backed by a typed Rail of the element type (toRail() gives e.g. a Chunk[]-backed Rail).
 * Not synchronized.
 */
public class ArrayList<T> extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<ArrayList> $RTT = NamedType.<ArrayList>make("x10.util.ArrayList", ArrayList.class, 1);

    private final Type<?> $T;
    private Rail<T> a;
    private long size;

    public ArrayList(System[] $dummy, Type<?> T) {
        this.$T = T;
    }

    public ArrayList<T> x10$util$ArrayList$$init$S() {
        return x10$util$ArrayList$$init$S(16L);
    }

    public ArrayList<T> x10$util$ArrayList$$init$S(long capacity) {
        this.a = new Rail<T>($T, capacity);
        return this;
    }

    public T $apply$G(long i) {
        return a.$apply$G(i);
    }

    public boolean add__0x10$util$ArrayList$$T$O(T v) {
        if (size >= a.size) {
            Rail<T> bigger = new Rail<T>($T, Math.max(8L, a.size * 2L));
            System.arraycopy(a.value, 0, bigger.value, 0, (int) size);
            a = bigger;
        }
        a.$set__1x10$lang$Rail$$T$G(size, v);
        size++;
        return true;
    }

    /** Appends all elements of c; true if c was not empty. */
    public boolean addAll__0$1x10$util$AbstractCollection$$T$2$O(ArrayList<T> c) {
        long n = c.size;
        for (long i = 0; i < n; i++) add__0x10$util$ArrayList$$T$O(c.$apply$G(i));
        return n > 0;
    }

    /** Removes and returns element i; later elements move down by one. */
    public T removeAt$G(long i) {
        T old = a.$apply$G(i);
        System.arraycopy(a.value, (int) i + 1, a.value, (int) i, (int) (size - i - 1));
        size--;
        a.clear(size, 1L);
        return old;
    }

    public long size$O() {
        return size;
    }

    public void clear() {
        a.clear(0L, size);
        size = 0L;
    }

    public ListIterator<T> iterator() {
        return new It();
    }

    /** A new Rail holding the elements. */
    public Rail<T> toRail() {
        Rail<T> r = new Rail<T>($T, size);
        System.arraycopy(a.value, 0, r.value, 0, (int) size);
        return r;
    }

    /** Iterator; set$V replaces and remove() removes the element last returned. */
    private final class It extends x10.core.Ref implements ListIterator<T> {
        private static final long serialVersionUID = 1L;

        private long next = 0L;
        private long last = -1L;

        @Override
        public boolean hasNext$O() {
            return next < size;
        }

        @Override
        public T next$G() {
            last = next++;
            return a.$apply$G(last);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void set$V(Object v, Type t) {
            a.$set__1x10$lang$Rail$$T$G(last, (T) v);
        }

        @Override
        public void remove() {
            removeAt$G(last);
            next = last;
        }
    }
}
