// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

import java.lang.reflect.Array;

import x10.core.fun.Fun_0_1;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/**
 * Fixed-size X10 array. {@code value} is a typed Java array of exactly {@code size} elements:
 * byte[]/int[]/long[]/boolean[] for Types.BYTE/INT/LONG/BOOLEAN, otherwise an array of the
 * element type's Java class. Element access through $apply$G/$set boxes and unboxes as needed.
 */
public final class Rail<T> extends Ref {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Rail> $RTT = NamedType.<Rail>make("x10.lang.Rail", Rail.class, 1);

    /** Marker selecting the (Type, long, Fun_0_1 init) constructor. */
    public static final class __1$1x10$lang$Long$3x10$lang$Rail$$T$2 {
    }

    public final long size;
    public final Object value;

    /** A rail of {@code size} zero/null elements; a negative size throws. */
    public Rail(Type<?> T, long size) {
        this.size = size;
        Class<?> c = T.getJavaClass();
        this.value = Array.newInstance(c == x10.core.Byte.class ? byte.class : c == x10.core.Int.class ? int.class
                : c == x10.core.Long.class ? long.class : c == x10.core.Boolean.class ? boolean.class : c, (int) size);
    }

    /** Wraps an existing Java array of {@code size} elements (not copied). */
    public Rail(Type<?> T, long size, Object backingArray) {
        this.size = size;
        this.value = backingArray;
    }

    /** A rail whose element i is {@code init(i)}; init receives the index as a boxed x10.core.Long. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Rail(Type<?> T, long size, Fun_0_1 init, __1$1x10$lang$Long$3x10$lang$Rail$$T$2 $dummy) {
        this(T, size);
        for (long i = 0; i < size; i++) {
            $set__1x10$lang$Rail$$T$G(i, (T) init.$apply(x10.core.Long.$box(i), Types.LONG));
        }
    }

    /**
     * allocateZeroed is ignored and every rail is zero-filled; X10 promises zeroed elements only
     * when it is true.
     */
    public static <T> Rail<T> makeUnsafe(Type<?> T, long size, boolean allocateZeroed) {
        return new Rail<T>(T, size);
    }

    public static <T> void copy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(Type<?> T, Rail<T> src, long srcIndex,
            Rail<T> dst, long dstIndex, long numElems) {
        System.arraycopy(src.value, (int) srcIndex, dst.value, (int) dstIndex, (int) numElems);
    }

    /**
     * Copy from a (single-place, hence local) GlobalRail. Done synchronously: it has completed
     * before the enclosing finish ends, as an async copy would have.
     */
    public static <T> void asyncCopy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(Type<?> T,
            x10.lang.GlobalRail<T> src, long srcIndex, Rail<T> dst, long dstIndex, long numElems) {
        copy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(T, src.$apply$G(), srcIndex, dst, dstIndex, numElems);
    }

    @SuppressWarnings("unchecked")
    public T $apply$G(long i) {
        int j = (int) i;
        if (value instanceof Object[]) return ((T[]) value)[j];
        if (value instanceof byte[]) return (T) x10.core.Byte.$box(((byte[]) value)[j]);
        if (value instanceof int[]) return (T) x10.core.Int.$box(((int[]) value)[j]);
        if (value instanceof long[]) return (T) x10.core.Long.$box(((long[]) value)[j]);
        return (T) x10.core.Boolean.$box(((boolean[]) value)[j]);
    }

    @SuppressWarnings("unchecked")
    public T $set__1x10$lang$Rail$$T$G(long i, T v) {
        int j = (int) i;
        if (value instanceof Object[]) ((T[]) value)[j] = v;
        else if (value instanceof byte[]) ((byte[]) value)[j] = x10.core.Byte.$unbox(v);
        else if (value instanceof int[]) ((int[]) value)[j] = x10.core.Int.$unbox(v);
        else if (value instanceof long[]) ((long[]) value)[j] = x10.core.Long.$unbox(v);
        else ((boolean[]) value)[j] = x10.core.Boolean.$unbox(v);
        return v;
    }

    /** Resets every element to zero/null. */
    public void clear() {
        clear(0L, size);
    }

    /** Resets numElems elements starting at start to zero/null. */
    public void clear(long start, long numElems) {
        int from = (int) start, to = (int) (start + numElems);
        if (value instanceof Object[]) java.util.Arrays.fill((Object[]) value, from, to, null);
        else if (value instanceof byte[]) java.util.Arrays.fill((byte[]) value, from, to, (byte) 0);
        else if (value instanceof int[]) java.util.Arrays.fill((int[]) value, from, to, 0);
        else if (value instanceof long[]) java.util.Arrays.fill((long[]) value, from, to, 0L);
        else java.util.Arrays.fill((boolean[]) value, from, to, false);
    }

    /** The backing array. */
    public Object getBackingArray() {
        return value;
    }
}
