/*
 * Declares a set with a comparator; $RTT registers one type parameter and forwards it to the
 * parent Set.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface SortedSet<$E> extends com.ibm.m3r.util.Set<$E> {
    public static final x10.rtt.RuntimeType<SortedSet> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.SortedSet", SortedSet.class, 1,
        new x10.rtt.Type[] {
          x10.rtt.ParameterizedType.make(
            com.ibm.m3r.util.Set.$RTT, x10.rtt.UnresolvedType.PARAM(0))
        });

    public com.ibm.m3r.util.Comparator comparator();
}
