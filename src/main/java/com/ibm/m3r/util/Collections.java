/*
 * Supplies comparators that reverse an ordering. reverseOrder with only a type returns a
 * ReverseComparator, which swaps the arguments given to the elements' own compareTo. The overload
 * that takes a comparator returns that same natural reverse for null and unwraps a
 * ReverseComparatorWithComparator to the comparator it holds. In every other case it wraps the
 * given comparator so that its arguments are swapped. Each comparator keeps its element type in $T
 * and writes it first when serialized. On deserialization it is allocated with a null type,
 * registered, and then has its fields read in the order they were written.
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
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public class Collections extends Ref implements X10JavaSerializable {
    // RTT implementation
    public static final RuntimeType<Collections> $RTT = NamedType.make("com.ibm.m3r.util.Collections",
            Collections.class);
    public static final String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return null;
    }

    /**
     * Standard Java serialization hook: a proxy wrapping this object is written in its place.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    public static X10JavaSerializable $_deserialize_body(Collections collections, X10JavaDeserializer deserializer)
            throws IOException {
        return collections;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        Collections collections = new Collections(null);
        // Registers the new object before its body is read, so references to it found later in the
        // stream resolve to this same instance.
        deserializer.record_reference(collections);
        return $_deserialize_body(collections, deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {}

    // constructor just for allocation
    public Collections(System[] $dummy) {}

    @X10Generated
    public static final class ReverseComparator<$T> extends Ref implements Comparator, X10JavaSerializable {
        // RTT implementation
        public static final RuntimeType<ReverseComparator> $RTT = NamedType.make("com.ibm.m3r.util.Collections.ReverseComparator",
                ReverseComparator.class, 1,
                new Type[]{ParameterizedType.make(Comparator.$RTT, UnresolvedType.PARAM(0))});
        /**
         * Element type; used to build the Comparable type for the cast in compare and for the
         * instance test in equals.
         */
        private Type $T;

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

        public static <$T> X10JavaSerializable $_deserialize_body(ReverseComparator<$T> comparator,
                X10JavaDeserializer deserializer) throws IOException {
            comparator.$T = (Type) deserializer.readObject();
            return comparator;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            // Allocated with a null type, which $_deserialize_body replaces from the stream right
            // after registration.
            ReverseComparator comparator = new ReverseComparator<>(null, null);
            deserializer.record_reference(comparator);
            return $_deserialize_body(comparator, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            // The only field written; $_deserialize_body reads exactly this one value back.
            serializer.write($T);
        }

        // constructor just for allocation
        public ReverseComparator(System[] $dummy, Type elementType) {
            $initParams(this, elementType);
        }

        public Object compare(Object t1, Type t1Type, Object t2, Type t2Type) {
            // Boxed form of compare; the Type arguments are ignored and both values are cast
            // unchecked to $T before the typed method below is called.
            return Int.$box(compare__0com$ibm$m3r$util$Collections$ReverseComparator$$T__1com$ibm$m3r$util$Collections$ReverseComparator$$T$O(($T) t1,
                    ($T) t2));
        }

        @Override
        public int compare$I(Object t1, Type t1Type, Object t2, Type t2Type) {
            return compare__0com$ibm$m3r$util$Collections$ReverseComparator$$T__1com$ibm$m3r$util$Collections$ReverseComparator$$T$O(($T) t1,
                    ($T) t2);
        }

        public static void $initParams(ReverseComparator comparator, Type elementType) {
            comparator.$T = elementType;
        }

        // natural ordering with the arguments swapped
        public int compare__0com$ibm$m3r$util$Collections$ReverseComparator$$T__1com$ibm$m3r$util$Collections$ReverseComparator$$T$O($T t1,
                $T t2) {
            // Calls t2.compareTo(t1), so for Integer values t1 = 1 and t2 = 2 the result is
            // positive and 1 sorts after 2. t2 must convert to a Comparable of $T, otherwise the
            // conversion fails.
            return ((Comparable) Types.castConversion(t2, ParameterizedType.make(Types.COMPARABLE, $T))).compareTo(t1);
        }

        @Override
        public boolean equals(Object x) {
            // Any ReverseComparator with the same element type counts as equal, since $T is its
            // only state.
            if ($RTT.isInstance(x, $T)) {
                return true;
            }
            return false;
        }

        public final ReverseComparator com$ibm$m3r$util$Collections$ReverseComparator$$this$com$ibm$m3r$util$Collections$ReverseComparator() {
            return this;
        }

        public ReverseComparator(Type elementType) {
            // Chains to the allocation constructor, which sets $T, and then calls the init method,
            // which only returns this.
            this(null, elementType);
            com$ibm$m3r$util$Collections$ReverseComparator$$init$S();
        }

        public final ReverseComparator<$T> com$ibm$m3r$util$Collections$ReverseComparator$$init$S() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_util_Collections_ReverseComparator() {}
    }

    @X10Generated
    public static final class ReverseComparatorWithComparator<$T> extends Ref implements Comparator,
            X10JavaSerializable {
        // RTT implementation
        public static final RuntimeType<ReverseComparatorWithComparator> $RTT = NamedType.make("com.ibm.m3r.util.Collections.ReverseComparatorWithComparator",
                ReverseComparatorWithComparator.class, 1,
                new Type[]{ParameterizedType.make(Comparator.$RTT, UnresolvedType.PARAM(0))});
        private Type $T;
        /**
         * Comparator whose arguments get swapped. It is set by the init method or directly by
         * reverseOrder, read back from the stream, and left null by the allocation constructor
         * alone.
         */
        public Comparator<$T> comparator;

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

        public static <$T> X10JavaSerializable $_deserialize_body(ReverseComparatorWithComparator<$T> comparator,
                X10JavaDeserializer deserializer) throws IOException {
            comparator.$T = (Type) deserializer.readObject();
            // Reads the element type and then the wrapped comparator, the same order in which
            // $_serialize writes them.
            comparator.comparator = (Comparator) deserializer.readObject();
            return comparator;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            ReverseComparatorWithComparator comparator = new ReverseComparatorWithComparator<>(null, null);
            deserializer.record_reference(comparator);
            return $_deserialize_body(comparator, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write($T);
            serializer.write(comparator);
        }

        // constructor just for allocation
        public ReverseComparatorWithComparator(System[] $dummy, Type elementType) {
            $initParams(this, elementType);
        }

        public Object compare(Object t1, Type t1Type, Object t2, Type t2Type) {
            return Int.$box(compare__0com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T__1com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T$O(($T) t1,
                    ($T) t2));
        }

        @Override
        public int compare$I(Object t1, Type t1Type, Object t2, Type t2Type) {
            return compare__0com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T__1com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T$O(($T) t1,
                    ($T) t2);
        }

        public static void $initParams(ReverseComparatorWithComparator comparator, Type elementType) {
            comparator.$T = elementType;
        }

        // synthetic type for parameter mechanism
        public static final class __0$1com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T$2 {}

        public ReverseComparatorWithComparator(Type elementType, Comparator<$T> comparator,
                __0$1com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T$2 dummy) {
            this(null, elementType);
            // The allocation constructor has already set $T, so the init method only has to store
            // the comparator.
            com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$init$S(comparator, null);
        }

        public final ReverseComparatorWithComparator<$T> com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$init$S(Comparator<$T> comparator,
                __0$1com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T$2 dummy) {
            this.comparator = comparator;
            return this;
        }

        // wrapped comparator with the arguments swapped
        public int compare__0com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T__1com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$T$O($T t1,
                $T t2) {
            // For Integer values t1 = 1 and t2 = 2 under a natural-order comparator, the wrapped
            // call is compare(2, 1), which is positive, so 1 sorts after 2.
            return Int.$unbox(comparator.compare$I(t2, $T, t1, $T));
        }

        @Override
        public boolean equals(Object x) {
            // Equal only to another instance with the same element type whose wrapped comparator
            // equals this one's under that comparator's equals.
            if ($RTT.isInstance(x, $T) && ((ReverseComparatorWithComparator) Types.cast(x,
                    ParameterizedType.make($RTT, $T))).comparator.equals(comparator)) {
                return true;
            }
            return false;
        }

        public final ReverseComparatorWithComparator com$ibm$m3r$util$Collections$ReverseComparatorWithComparator$$this$com$ibm$m3r$util$Collections$ReverseComparatorWithComparator() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_util_Collections_ReverseComparatorWithComparator() {}
    }

    public static <$T> Comparator reverseOrder(Type elementType) {
        return new ReverseComparator<>(null, elementType);
    }

    public static <$T> Comparator reverseOrder__0$1com$ibm$m3r$util$Collections$$T$2(Type elementType,
            Comparator<$T> c) {
        // A null comparator stands for natural order, so the plain argument-swapping
        // ReverseComparator is returned.
        if (c == null) {
            return new ReverseComparator<>(null, elementType);
        }
        // reversing a reversed comparator yields the original one
        if (ReverseComparatorWithComparator.$RTT.isInstance(c, elementType)) {
            // The cast uses the same element type as the instance test above it, and the result is
            // the comparator field the wrapper holds.
            return ((ReverseComparatorWithComparator) Types.cast(c,
                    ParameterizedType.make(ReverseComparatorWithComparator.$RTT, elementType))).comparator;
        }
        // In all other cases a wrapper is built and its field set directly, so a ReverseComparator
        // passed in gets wrapped rather than unwrapped.
        ReverseComparatorWithComparator r = new ReverseComparatorWithComparator<>(null, elementType);
        r.comparator = c;
        return r;
    }

    public final Collections com$ibm$m3r$util$Collections$$this$com$ibm$m3r$util$Collections() {
        return this;
    }

    public Collections() {
        // Chains to the allocation constructor and then runs the init method, which does nothing
        // but return this.
        this(null);
        com$ibm$m3r$util$Collections$$init$S();
    }

    public final Collections com$ibm$m3r$util$Collections$$init$S() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_util_Collections() {}

    public static String get$_copyright() {
        return _copyright;
    }
}
