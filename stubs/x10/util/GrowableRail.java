// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import java.io.IOException;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * A Rail that grows. The elements are data[0 .. size-1]; data is a typed Rail of the element
 * type (byte[] for Types.BYTE). Both fields are public and may be reset by callers
 * ({@code data.clear(); size = 0L;}).
 */
public final class GrowableRail<T> extends x10.core.Ref implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<GrowableRail> $RTT =
            NamedType.<GrowableRail>make("x10.util.GrowableRail", GrowableRail.class, 1);

    private Type<?> $T;
    public Rail<T> data;
    public long size;

    public GrowableRail(System[] $dummy, Type<?> T) {
        this.$T = T;
        this.data = new Rail<T>(T, 0L);
        this.size = 0L;
    }

    public GrowableRail<T> x10$util$GrowableRail$$init$S(long capacity) {
        this.data = new Rail<T>($T, Math.max(capacity, 0L));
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
        if (i < 0 || i >= size) throw new ArrayIndexOutOfBoundsException("index " + i + " out of bounds for size " + size);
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

    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        GrowableRail<Object> g = new GrowableRail<Object>((System[]) null, null);
        $deserializer.record_reference(g);
        g.$T = $deserializer.readObject();
        g.data = $deserializer.readObject();
        g.size = $deserializer.readLong();
        return g;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write($T);
        $serializer.write(toRail());
        $serializer.write(size);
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
