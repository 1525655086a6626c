// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.fun;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;

/** X10 function type: closure (T1) => void (the generated code returns Object). */
public interface VoidFun_0_1<T1> extends x10.core.Any {
    @SuppressWarnings("rawtypes")
    RuntimeType<VoidFun_0_1> $RTT = NamedType.<VoidFun_0_1>make("x10.core.fun.VoidFun_0_1", VoidFun_0_1.class, 1);

    Object $apply(Object a1, Type t1);
}
