/*
 * Specializes PairIterator so that each pair's value is an Iterator over $V, and adds getVal$G,
 * which returns a single $V. Its runtime type records two type parameters and builds the supertype
 * from them. The nested $Shadow has empty serialization hooks, and its deserializer returns null.
 */
package com.ibm.m3r.engine.util;

import java.io.IOException;

import x10.core.Ref;
import x10.lang.Iterator;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public interface CoalescedPairIterator<$K,$V>  extends PairIterator<$K, x10.lang.Iterator<$V>>, X10JavaSerializable {
    /**
     * PARAM(0) and PARAM(1) are placeholders for $K and $V, so the registered supertype reads as
     * PairIterator with key $K and value Iterator of $V; the 2 is the parameter count.
     */
    public static final RuntimeType<CoalescedPairIterator> $RTT =
                NamedType.<CoalescedPairIterator> make(
                "com.ibm.m3r.engine.util.CoalescedPairIterator", CoalescedPairIterator.class,
                2,
                new Type[] {ParameterizedType.make(PairIterator.$RTT, UnresolvedType.PARAM(0),
                        ParameterizedType.make(Iterator.$RTT, UnresolvedType.PARAM(1)))});

    /**
     * Yields a plain $V, while the inherited value accessor yields an Iterator of $V.
     */
    public abstract $V
     getVal$G();

    public static final String _copyright =
        "Licensed Materials - Property of Acme\n"
        + "(C) Copyright Acme Ltd. 2010, 2015 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    @X10Generated
    public static abstract class $Shadow extends Ref implements X10JavaSerializable
    {
        public static final RuntimeType<CoalescedPairIterator.$Shadow> $RTT =
                NamedType.make( "com.ibm.m3r.engine.util.CoalescedPairIterator.$Shadow", CoalescedPairIterator.$Shadow.class);
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        public Type<?> $getParam(final int i) {
            return null;
        }
        /**
         * Reads nothing and returns the object unchanged, matching the empty $_serialize below.
         */
        public static X10JavaSerializable $_deserialize_body(CoalescedPairIterator.$Shadow $_obj, X10JavaDeserializer $deserializer) throws IOException {
            return $_obj;
        }
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
        {
            //Not the class of the object being deserialized, or any of its subclasses.
            return null;
        }
        public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        }

        /**
         * Ignores its argument and sets no state.
         */
        public $Shadow(final System[] $dummy){
        }

        public static String get$_copyright() {
            return _copyright;
        }
    }
}
