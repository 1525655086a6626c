/*
 * Declares a comparison of two boxed values, each passed with its x10.rtt.Type, and registers the
 * interface with one type parameter in the X10 runtime type system.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface Comparator<$T> extends x10.core.Any {
    public static final x10.rtt.RuntimeType<Comparator> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.util.Comparator", Comparator.class, 1);

    public int compare$I(final java.lang.Object a, final x10.rtt.Type $a_type,
                         final java.lang.Object b, final x10.rtt.Type $b_type);
}
