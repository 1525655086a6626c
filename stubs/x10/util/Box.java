// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;

/** A mutable holder of one value. */
public final class Box<T> extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Box> $RTT = NamedType.<Box>make("x10.util.Box", Box.class, 1);

    public T value;

    public Box(System[] $dummy, Type<?> T) {
    }
}
