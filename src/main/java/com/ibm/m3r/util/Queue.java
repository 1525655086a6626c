/*
 * Declares a queue on top of Collection whose element methods take each element as an Object
 * together with its runtime type; $RTT registers one type parameter and names Collection of that
 * same parameter as the parent.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface Queue<$E> extends com.ibm.m3r.util.Collection<$E> {
    public static final x10.rtt.RuntimeType<Queue> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.Queue", Queue.class, 1,
        new x10.rtt.Type[] {
          x10.rtt.ParameterizedType.make(
            com.ibm.m3r.util.Collection.$RTT, x10.rtt.UnresolvedType.PARAM(0))
        });

    public boolean offer_$Z(final java.lang.Object x, final x10.rtt.Type $E);

    public java.lang.Object pollOrElse(final java.lang.Object alt, final x10.rtt.Type $E);

    public java.lang.Object peekOrElse(final java.lang.Object alt, final x10.rtt.Type $E);

    public $E remove$G();

    public $E element$G();
}
