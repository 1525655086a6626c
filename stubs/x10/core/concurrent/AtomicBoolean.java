// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.concurrent;

/** A real atomic boolean (java.util.concurrent.atomic). */
public class AtomicBoolean extends java.util.concurrent.atomic.AtomicBoolean {
    private static final long serialVersionUID = 1L;

    public AtomicBoolean(boolean initialValue) {
        super(initialValue);
    }
}
