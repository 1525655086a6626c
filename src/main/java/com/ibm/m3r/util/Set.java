/*
 * Declares a set on top of Collection that adds no methods; $RTT registers one type parameter and
 * passes it on as the element type of the parent Collection.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface Set<$E> extends com.ibm.m3r.util.Collection<$E> {
    public static final x10.rtt.RuntimeType<Set> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.Set", Set.class, 1,
        new x10.rtt.Type[] {
          x10.rtt.ParameterizedType.make(
            com.ibm.m3r.util.Collection.$RTT, x10.rtt.UnresolvedType.PARAM(0))
        });
}
