/*
 * Declares a map with a comparator and first and last keys; $RTT registers two type parameters and
 * forwards both, in the same order, to the parent Map.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface SortedMap<$K, $V> extends com.ibm.m3r.util.Map<$K, $V> {
    public static final x10.rtt.RuntimeType<SortedMap> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.SortedMap", SortedMap.class, 2,
        new x10.rtt.Type[] {
          x10.rtt.ParameterizedType.make(
            com.ibm.m3r.util.Map.$RTT,
            x10.rtt.UnresolvedType.PARAM(0),
            x10.rtt.UnresolvedType.PARAM(1))
        });

    public com.ibm.m3r.util.Comparator comparator();

    public $K firstKey$G();

    public $K lastKey$G();
}
