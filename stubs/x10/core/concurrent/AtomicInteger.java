// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.concurrent;

/** A real atomic int (java.util.concurrent.atomic). */
public class AtomicInteger extends java.util.concurrent.atomic.AtomicInteger {
    private static final long serialVersionUID = 1L;

    public AtomicInteger(int initialValue) {
        super(initialValue);
    }
}
