// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** X10 iterator. */
public interface Iterator<T> extends x10.core.Any {
    @SuppressWarnings("rawtypes")
    RuntimeType<Iterator> $RTT = NamedType.<Iterator>make("x10.lang.Iterator", Iterator.class, 1);

    boolean hasNext$O();

    T next$G();
}
