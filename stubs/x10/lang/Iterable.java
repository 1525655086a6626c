// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** X10 iterable. */
public interface Iterable<T> extends x10.core.Any {
    @SuppressWarnings("rawtypes")
    RuntimeType<Iterable> $RTT = NamedType.<Iterable>make("x10.lang.Iterable", Iterable.class, 1);

    Iterator<T> iterator();
}
