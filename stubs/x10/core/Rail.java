// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

import java.lang.reflect.Array;

import x10.core.fun.Fun_0_1;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/**
 * Fixed-size X10 array. {@code value} is a typed Java array: primitive byte[]/int[]/long[]/boolean[]
 * for Types.BYTE/INT/LONG/BOOLEAN, otherwise an array of the element type's Java class.
 * Element access through $apply$G/$set boxes and unboxes as needed.
 */
public final class Rail<T> extends Ref {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Rail> $RTT = NamedType.<Rail>make("x10.lang.Rail", Rail.class, 1);

    /** Marker selecting the (Type, long, Fun_0_1 init) constructor. */
    public static final class __1$1x10$lang$Long$3x10$lang$Rail$$T$2 {
        private __1$1x10$lang$Long$3x10$lang$Rail$$T$2() {
        }
    }

    public final long size;
    public final Object value;
    private final Type<?> $T;

    private static int checkSize(long size) {
        if (size < 0L) throw new IllegalArgumentException("Rail size must not be negative: " + size);
        if (size > Integer.MAX_VALUE - 8) throw new IllegalArgumentException("Rail size too large: " + size);
        return (int) size;
    }

    /** A rail of {@code size} zero/null elements. */
    public Rail(Type<?> T, long size) {
        this.$T = T;
        this.size = size;
        this.value = Array.newInstance(Types.arrayComponentClass(T), checkSize(size));
    }

    /** Wraps an existing Java array (not copied). */
    public Rail(Type<?> T, long size, Object backingArray) {
        checkSize(size);
        if (backingArray == null || !backingArray.getClass().isArray())
            throw new IllegalArgumentException("backing array required");
        if (Array.getLength(backingArray) < size)
            throw new IllegalArgumentException("backing array shorter than " + size);
        this.$T = T;
        this.size = size;
        this.value = backingArray;
    }

    /** A rail whose element i is {@code init(i)}; init receives the index as a boxed x10.core.Long. */
    @SuppressWarnings("rawtypes")
    public Rail(Type<?> T, long size, Fun_0_1 init, __1$1x10$lang$Long$3x10$lang$Rail$$T$2 $dummy) {
        this(T, size);
        for (long i = 0; i < size; i++) {
            setElement(value, (int) i, init.$apply(x10.core.Long.$box(i), Types.LONG));
        }
    }

    public static <T> Rail<T> makeUnsafe(Type<?> T, long size, boolean allocateZeroed) {
        return new Rail<T>(T, size);
    }

    private static void checkRange(String what, long start, long n, long size) {
        if (n < 0 || start < 0 || start + n > size)
            throw new ArrayIndexOutOfBoundsException(what + ": range [" + start + ", " + (start + n)
                    + ") out of bounds for size " + size);
    }

    public static <T> void copy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(Type<?> T, Rail<T> src, long srcIndex,
            Rail<T> dst, long dstIndex, long numElems) {
        checkRange("source", srcIndex, numElems, src.size);
        checkRange("destination", dstIndex, numElems, dst.size);
        if (numElems == 0) return;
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

    private void checkIndex(long i) {
        if (i < 0 || i >= size) throw new ArrayIndexOutOfBoundsException("index " + i + " out of bounds for size " + size);
    }

    static Object getElement(Object array, int i) {
        if (array instanceof Object[]) return ((Object[]) array)[i];
        if (array instanceof byte[]) return x10.core.Byte.$box(((byte[]) array)[i]);
        if (array instanceof int[]) return x10.core.Int.$box(((int[]) array)[i]);
        if (array instanceof long[]) return x10.core.Long.$box(((long[]) array)[i]);
        if (array instanceof boolean[]) return x10.core.Boolean.$box(((boolean[]) array)[i]);
        return Array.get(array, i);
    }

    static void setElement(Object array, int i, Object v) {
        if (array instanceof Object[]) ((Object[]) array)[i] = v;
        else if (array instanceof byte[]) ((byte[]) array)[i] = x10.core.Byte.$unbox(v);
        else if (array instanceof int[]) ((int[]) array)[i] = x10.core.Int.$unbox(v);
        else if (array instanceof long[]) ((long[]) array)[i] = x10.core.Long.$unbox(v);
        else if (array instanceof boolean[]) ((boolean[]) array)[i] = x10.core.Boolean.$unbox(v);
        else Array.set(array, i, v);
    }

    @SuppressWarnings("unchecked")
    public T $apply$G(long i) {
        checkIndex(i);
        return (T) getElement(value, (int) i);
    }

    public T $set__1x10$lang$Rail$$T$G(long i, T v) {
        checkIndex(i);
        setElement(value, (int) i, v);
        return v;
    }

    /** Resets every element to zero/null. */
    public void clear() {
        clear(0L, size);
    }

    /** Resets numElems elements starting at start to zero/null. */
    public void clear(long start, long numElems) {
        checkRange("clear", start, numElems, size);
        int from = (int) start, to = (int) (start + numElems);
        if (value instanceof Object[]) java.util.Arrays.fill((Object[]) value, from, to, null);
        else if (value instanceof byte[]) java.util.Arrays.fill((byte[]) value, from, to, (byte) 0);
        else if (value instanceof int[]) java.util.Arrays.fill((int[]) value, from, to, 0);
        else if (value instanceof long[]) java.util.Arrays.fill((long[]) value, from, to, 0L);
        else if (value instanceof boolean[]) java.util.Arrays.fill((boolean[]) value, from, to, false);
        else if (to > from) System.arraycopy(Array.newInstance(value.getClass().getComponentType(), to - from), 0, value, from, to - from);
    }

    /** The backing array, of exactly {@code size} elements (a copy only when the wrapped array is longer). */
    public Object getBackingArray() {
        if (Array.getLength(value) == size) return value;
        Object a = Array.newInstance(value.getClass().getComponentType(), (int) size);
        System.arraycopy(value, 0, a, 0, (int) size);
        return a;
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
        StringBuilder sb = new StringBuilder("[");
        long n = Math.min(size, 10L);
        for (long i = 0; i < n; i++) {
            if (i > 0) sb.append(',');
            sb.append(getElement(value, (int) i));
        }
        if (size > n) sb.append(",...(omitted ").append(size - n).append(" elements)");
        return sb.append(']').toString();
    }
}
