// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core.fun;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;

/** X10 function type: closure (T1) => U; arguments come boxed with their type. */
public interface Fun_0_1<T1, U> extends x10.core.Any {
    @SuppressWarnings("rawtypes")
    RuntimeType<Fun_0_1> $RTT = NamedType.<Fun_0_1>make("x10.core.fun.Fun_0_1", Fun_0_1.class, 2);

    U $apply(Object a1, Type t1);
}
