// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.core.fun.Fun_0_0;
import x10.rtt.Type;

/** A per-place value. With one place it holds the single value computed eagerly by make. */
public final class PlaceLocalHandle<T> {
    private final T value;

    private PlaceLocalHandle(T value) {
        this.value = value;
    }

    /** The value at the current place. */
    public T $apply$G() {
        return value;
    }

    /** Evaluates init once, for place 0 (the only place of pg); exceptions propagate. */
    public static <T> PlaceLocalHandle<T> make__1$1x10$lang$PlaceLocalHandle$$T$2(Type<?> T, PlaceGroup pg,
            Fun_0_0<T> init) {
        return new PlaceLocalHandle<T>(init.$apply$G());
    }
}
