// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import java.io.IOException;
import java.util.NoSuchElementException;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * A list backed by a typed Rail of the element type (toRail() gives e.g. a Chunk[]-backed Rail).
 * Not synchronized.
 */
public class ArrayList<T> extends x10.core.Ref implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<ArrayList> $RTT = NamedType.<ArrayList>make("x10.util.ArrayList", ArrayList.class, 1);

    private Type<?> $T;
    private Rail<T> a;
    private long size;

    public ArrayList(System[] $dummy, Type<?> T) {
        this.$T = T;
        this.a = new Rail<T>(T, 0L);
    }

    public ArrayList<T> x10$util$ArrayList$$init$S() {
        return x10$util$ArrayList$$init$S(16L);
    }

    public ArrayList<T> x10$util$ArrayList$$init$S(long capacity) {
        this.a = new Rail<T>($T, Math.max(capacity, 0L));
        this.size = 0L;
        return this;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return i == 0 ? $T : null;
    }

    private void checkIndex(long i) {
        if (i < 0 || i >= size) throw new ArrayIndexOutOfBoundsException("index " + i + " out of bounds for size " + size);
    }

    public T $apply$G(long i) {
        checkIndex(i);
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
        checkIndex(i);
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

    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        ArrayList<Object> l = new ArrayList<Object>((System[]) null, null);
        $deserializer.record_reference(l);
        l.$T = $deserializer.readObject();
        l.a = $deserializer.readObject();
        l.size = l.a.size;
        return l;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write($T);
        $serializer.write(toRail());
    }

    @Override
    public String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder("[");
        for (long i = 0; i < size; i++) {
            if (i > 0) sb.append(',');
            sb.append(a.$apply$G(i));
        }
        return sb.append(']').toString();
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
            if (next >= size) throw new NoSuchElementException();
            last = next++;
            return a.$apply$G(last);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void set$V(Object v, Type t) {
            if (last < 0) throw new IllegalStateException("set$V without a preceding next$G");
            a.$set__1x10$lang$Rail$$T$G(last, (T) v);
        }

        @Override
        public void remove() {
            if (last < 0) throw new IllegalStateException("remove without a preceding next$G");
            removeAt$G(last);
            next = last;
            last = -1L;
        }

        @Override
        public RuntimeType<?> $getRTT() {
            return ListIterator.$RTT;
        }
    }
}
