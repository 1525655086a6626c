// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** Reducer of a collecting finish: an associative (T, T) => T with a zero. */
public interface Reducible<T> extends x10.core.fun.Fun_0_2<T, T, T> {
    @SuppressWarnings("rawtypes")
    RuntimeType<Reducible> $RTT = NamedType.<Reducible>make("x10.lang.Reducible", Reducible.class, 1);

    T zero$G();
}
