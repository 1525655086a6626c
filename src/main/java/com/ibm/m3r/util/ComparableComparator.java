/*
 * Orders values of element type $T by their own natural ordering. Each call casts the first
 * argument to Comparable and calls compareTo with the second, so a.compareTo(b) decides the order
 * with no reversal. The element type sits in $T only for $getParam and serialization, and it is
 * the single value written. On deserialization an instance is allocated with a null type and
 * registered, and then $T is read back.
 */
package com.ibm.m3r.util;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Int;
import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public class ComparableComparator<$T> extends Ref implements Comparator, X10JavaSerializable {
    // RTT implementation
    public static final RuntimeType<ComparableComparator> $RTT = NamedType.make("com.ibm.m3r.util.ComparableComparator",
            ComparableComparator.class, 1, new Type[]{ParameterizedType.make(Comparator.$RTT, UnresolvedType.PARAM(0))});
    /**
     * Element type, taken from the constructor or the stream; compare itself never reads it.
     */
    private Type $T;
    public static final String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        if (i == 0) {
            return $T;
        }
        return null;
    }

    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    public static <$T> X10JavaSerializable $_deserialize_body(ComparableComparator<$T> comparator,
            X10JavaDeserializer deserializer) throws IOException {
        comparator.$T = (Type) deserializer.readObject();
        return comparator;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // The null type given here is replaced by the value $_deserialize_body reads.
        ComparableComparator comparator = new ComparableComparator<>(null, null);
        deserializer.record_reference(comparator);
        return $_deserialize_body(comparator, deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        serializer.write($T);
    }

    // constructor just for allocation
    public ComparableComparator(System[] $dummy, Type elementType) {
        $initParams(this, elementType);
    }

    public Object compare(Object t1, Type t1Type, Object t2, Type t2Type) {
        // The Type arguments are unused; both values are cast unchecked to $T and passed to the
        // typed comparison.
        return Int.$box(compare__0com$ibm$m3r$util$ComparableComparator$$T__1com$ibm$m3r$util$ComparableComparator$$T$O(($T) t1,
                ($T) t2));
    }

    @Override
    public int compare$I(Object t1, Type t1Type, Object t2, Type t2Type) {
        return compare__0com$ibm$m3r$util$ComparableComparator$$T__1com$ibm$m3r$util$ComparableComparator$$T$O(($T) t1,
                ($T) t2);
    }

    public static void $initParams(ComparableComparator comparator, Type elementType) {
        comparator.$T = elementType;
    }

    public int compare__0com$ibm$m3r$util$ComparableComparator$$T__1com$ibm$m3r$util$ComparableComparator$$T$O($T a,
            $T b) {
        // A plain cast, so a first argument that is not Comparable throws ClassCastException. For
        // Integer values a = 1 and b = 2 the result is negative, so 1 sorts first.
        return ((Comparable) a).compareTo(b);
    }

    public final ComparableComparator com$ibm$m3r$util$ComparableComparator$$this$com$ibm$m3r$util$ComparableComparator() {
        return this;
    }

    public ComparableComparator(Type elementType) {
        this(null, elementType);
        // Init step after the allocation constructor; it returns this and changes nothing.
        com$ibm$m3r$util$ComparableComparator$$init$S();
    }

    public final ComparableComparator<$T> com$ibm$m3r$util$ComparableComparator$$init$S() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_util_ComparableComparator() {}

    public static String get$_copyright() {
        return _copyright;
    }
}
