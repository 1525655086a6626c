// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.fun;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** X10 function type: closure () => U. */
public interface Fun_0_0<U> extends x10.core.Any {
    @SuppressWarnings("rawtypes")
    RuntimeType<Fun_0_0> $RTT = NamedType.<Fun_0_0>make("x10.core.fun.Fun_0_0", Fun_0_0.class, 1);

    U $apply$G();
}
