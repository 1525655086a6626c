// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.core.Rail;
import x10.rtt.Types;

/** The exceptions collected by a finish (or by the engine), as one unchecked exception. */
public class MultipleExceptions extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** Marker selecting the (GrowableRail[CheckedThrowable]) constructor. */
    public static final class __0$1x10$lang$CheckedThrowable$2 {
    }

    /** The causes; backing array is a Throwable[]. */
    public final Rail<Throwable> exceptions;

    public MultipleExceptions(x10.util.GrowableRail<Throwable> es, __0$1x10$lang$CheckedThrowable$2 $dummy) {
        this(toArray(es));
    }

    /** For the runtime (finish / Watcher); the first exception becomes the cause. */
    MultipleExceptions(Throwable[] es) {
        this.exceptions = new Rail<Throwable>(Types.CHECKED_THROWABLE, es.length, es);
        if (es.length > 0) initCause(es[0]);
    }

    private static Throwable[] toArray(x10.util.GrowableRail<Throwable> es) {
        Throwable[] a = new Throwable[(int) es.size$O()];
        for (int i = 0; i < a.length; i++) a[i] = es.$apply$G(i);
        return a;
    }
}
