// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.rtt.Type;

/** A mutable holder of one value. No locking of its own (callers synchronise); the field is volatile. */
public class Cell<T> extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    /** Marker selecting the (T) initializer. */
    public static final class __0x10$lang$Cell$$T {
    }

    public volatile T value;

    /** Allocation-only constructor; follow with x10$lang$Cell$$init$S. */
    public Cell(java.lang.System[] $dummy, Type<?> T) {
    }

    public Cell<T> x10$lang$Cell$$init$S(T x, __0x10$lang$Cell$$T $dummy) {
        this.value = x;
        return this;
    }

    public static <T> Cell<T> make__0x10$lang$Cell$$T(Type<?> T, T x) {
        return new Cell<T>((java.lang.System[]) null, T).x10$lang$Cell$$init$S(x, null);
    }

    public T $apply$G() {
        return value;
    }

    public void $set__0x10$lang$Cell$$T(T x) {
        this.value = x;
    }

    public T set__0x10$lang$Cell$$T$G(T x) {
        this.value = x;
        return x;
    }
}
