// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.concurrent;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** A real atomic long (java.util.concurrent.atomic). */
public class AtomicLong extends java.util.concurrent.atomic.AtomicLong {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<AtomicLong> $RTT = NamedType.<AtomicLong>make("x10.util.concurrent.AtomicLong", AtomicLong.class);

    public AtomicLong(long initialValue) {
        super(initialValue);
    }
}
