/*
 * Declares the collection contract that the set and comparator code rely on. Add, remove,
 * containment and bulk operations take the element as an Object plus a runtime Type and return a
 * primitive boolean. Size is a long, and iteration goes through a CollectionIterator. The nested
 * $Shadow is an abstract, stateless Ref with its own runtime descriptor, and it serializes
 * nothing.
 */
package com.ibm.m3r.util;

import java.io.IOException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.CollectionIterator;

@X10Generated
public interface Collection<$E> extends x10.lang.Iterable, X10JavaSerializable {
    // RTT implementation
    RuntimeType<Collection> $RTT = NamedType.make("com.ibm.m3r.util.Collection", Collection.class, 1,
            new Type[]{ParameterizedType.make(x10.lang.Iterable.$RTT, UnresolvedType.PARAM(0))});
    String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    boolean add$Z(Object x, Type type);

    boolean addAll$Z(Collection that, Type type);

    void clear();

    boolean contains$Z(Object x, Type type);

    boolean containsAll$Z(Collection that, Type type);

    @Override
    boolean equals(Object that);

    boolean isEmpty$O();

    CollectionIterator iterator();

    boolean remove$Z(Object x, Type type);

    boolean removeAll$Z(Collection that, Type type);

    boolean retainAll$Z(Collection that, Type type);

    /**
     * The count is a long, so size comparisons such as the one in AbstractSet.removeAll compare
     * longs.
     */
    long size$O();

    // Dispatcher
    @X10Generated
    abstract class $Shadow extends Ref implements X10JavaSerializable {
        public static final RuntimeType<$Shadow> $RTT = NamedType.make("com.ibm.m3r.util.Collection.$Shadow",
                $Shadow.class);

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            return null;
        }

        public static X10JavaSerializable $_deserialize_body($Shadow shadow, X10JavaDeserializer deserializer)
                throws IOException {
            return shadow;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            // Returns null because $Shadow is abstract and cannot be allocated here.
            return null;
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {}

        public $Shadow(System[] $dummy) {}

        public static String get$_copyright() {
            return _copyright;
        }
    }
}
