// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.fun;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** X10 function type: closure () => void. */
public interface VoidFun_0_0 extends x10.core.Any {
    @SuppressWarnings("rawtypes")
    RuntimeType<VoidFun_0_0> $RTT = NamedType.<VoidFun_0_0>make("x10.core.fun.VoidFun_0_0", VoidFun_0_0.class, 0);

    void $apply();
}
