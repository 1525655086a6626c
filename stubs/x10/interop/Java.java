// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.interop;

import x10.core.Rail;
import x10.rtt.Type;

/** Java interop helpers. */
public final class Java {
    private Java() {
    }

    /** The Rail's backing Java array, as is (a copy only if the backing array is longer than the Rail). */
    @SuppressWarnings("unchecked")
    public static <T> T[] convert__0$1x10$interop$Java$$T$2(Type<?> type, Rail<T> rail) {
        return (T[]) rail.getBackingArray();
    }
}
