// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.core.Rail;
import x10.rtt.Types;

/** The exceptions collected by a finish (or by the engine), as one unchecked exception. */
public class MultipleExceptions extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** Marker selecting the (GrowableRail[CheckedThrowable]) constructor. */
    public static final class __0$1x10$lang$CheckedThrowable$2 {
        private __0$1x10$lang$CheckedThrowable$2() {
        }
    }

    /** The causes; backing array is a Throwable[]. */
    public final Rail<Throwable> exceptions;

    public MultipleExceptions(x10.util.GrowableRail<Throwable> es, __0$1x10$lang$CheckedThrowable$2 $dummy) {
        this(toArray(es));
    }

    /** Convenience constructor for the runtime (finish / Watcher). */
    public MultipleExceptions(java.util.List<? extends Throwable> es) {
        this(es.toArray(new Throwable[0]));
    }

    private MultipleExceptions(Throwable[] es) {
        super((String) null);
        this.exceptions = new Rail<Throwable>(Types.CHECKED_THROWABLE, es.length, es);
        if (es.length > 0 && es[0] != null) initCause(es[0]);
    }

    private static Throwable[] toArray(x10.util.GrowableRail<Throwable> es) {
        int n = (int) es.size$O();
        Throwable[] a = new Throwable[n];
        for (int i = 0; i < n; i++) a[i] = (Throwable) es.$apply$G(i);
        return a;
    }

    @Override
    public String getMessage() {
        Throwable[] es = (Throwable[]) exceptions.value;
        StringBuilder sb = new StringBuilder();
        sb.append(es.length).append(es.length == 1 ? " exception" : " exceptions");
        for (int i = 0; i < es.length; i++) {
            sb.append(i == 0 ? ": " : "; ").append(es[i]);
        }
        return sb.toString();
    }
}
