/*
 * Flattens a source iterator of (key, iterable of values) pairs into a pair iterator that yields
 * one (key, value) entry per value. It walks all values of one key before pulling the next pair.
 * Advance and the getters share four fields: iter, the current key, the inner iterator over that
 * key's values, and the last value taken from it. Callers get an instance from the make factory,
 * which returns an EmptyPairIterator for an empty source, and they must get true from advance
 * before each read. For example, the source [(a,[1,2]),(b,[]),(c,[3])] yields (a,1), (a,2), (c,3),
 * and the next advance returns false.
 */
package com.ibm.m3r.engine.util;

/**
 * Turns an iterator over (key, values) pairs into a pair iterator that
 * yields one (key, value) entry for every value of every key.
 */
@x10.runtime.impl.java.X10Generated
public class FlattenPairIterator<K extends java.lang.Object, V extends java.lang.Object> extends x10.core.Ref
implements com.ibm.m3r.engine.util.PairIterator, x10.serialization.X10JavaSerializable {
    public static final x10.rtt.RuntimeType<com.ibm.m3r.engine.util.FlattenPairIterator> $RTT = x10.rtt.NamedType.<com.ibm.m3r.engine.util.FlattenPairIterator> make("com.ibm.m3r.engine.util.FlattenPairIterator",
                                                                                                                                                                      com.ibm.m3r.engine.util.FlattenPairIterator.class,
                                                                                                                                                                      2,
                                                                                                                                                                      new x10.rtt.Type[] {x10.rtt.ParameterizedType.<com.ibm.m3r.engine.util.PairIterator>make(com.ibm.m3r.engine.util.PairIterator.$RTT,
                                                                                                                                                                                                                                                                               x10.rtt.UnresolvedType.PARAM(0),
                                                                                                                                                                                                                                                                               x10.rtt.UnresolvedType.PARAM(1))});
    
    /**
     * Runtime types for K and V; getValue uses valueType to cast the untyped value field back to
     * V.
     */
    private x10.rtt.Type keyType;
    private x10.rtt.Type valueType;
    
    public x10.rtt.RuntimeType<?> $getRTT() {
        return $RTT;
    }
    
    public x10.rtt.Type<?> $getParam(int i) {
        if (i == 0) return keyType;
        if (i == 1) return valueType;
        return null;
    }
    
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    /**
     * The cursor state is part of the serialized form along with the types: the source iterator,
     * key, value and inner iterator are read back in the order $_serialize wrote them.
     */
    @SuppressWarnings("unchecked")
    public static <K extends java.lang.Object,V extends java.lang.Object>x10.serialization.X10JavaSerializable $_deserialize_body(
                                                                                                                         final com.ibm.m3r.engine.util.FlattenPairIterator<K, V> $_obj,
                                                                                                                         final x10.serialization.X10JavaDeserializer $deserializer)
    throws java.io.IOException {
        $_obj.keyType = (x10.rtt.Type) $deserializer.readObject();
        $_obj.valueType = (x10.rtt.Type) $deserializer.readObject();
        $_obj.iter = (x10.lang.Iterator<x10.util.Pair<K, x10.lang.Iterable<V>>>) $deserializer.readObject();
        $_obj.key = (K) $deserializer.readObject();
        $_obj.value = $deserializer.readObject();
        $_obj.inner = (x10.lang.Iterator<V>) $deserializer.readObject();
        return $_obj;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer)
    throws java.io.IOException {
        // The object is built with null types and recorded before its body is read, so references
        // back to it met while reading its fields resolve to this same instance.
        final com.ibm.m3r.engine.util.FlattenPairIterator $_obj = new com.ibm.m3r.engine.util.FlattenPairIterator((java.lang.System[]) null, null,
                                                                                                                  null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.keyType);
        $serializer.write(this.valueType);
        $serializer.write(this.iter);
        $serializer.write(this.key);
        $serializer.write(this.value);
        $serializer.write(this.inner);
    }
    
    public static final java.lang.String _copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /**
     * Source of (key, values) pairs; only the init step and advance pull from it.
     */
    public x10.lang.Iterator<x10.util.Pair<K, x10.lang.Iterable<V>>> iter;
    /**
     * Key of the pair whose values inner is walking; it keeps its value across advances until
     * inner runs dry and the next pair is taken.
     */
    public K key;
    /**
     * Last element taken from inner, kept as Object and cast to V when read; no element has been
     * taken until the first successful advance.
     */
    public java.lang.Object value;
    /**
     * Iterator over the current key's values; the init step sets it from the first pair, and
     * advance replaces it with each later pair's values.
     */
    public x10.lang.Iterator<V> inner;
    
    public FlattenPairIterator(final System[] $dummy, x10.rtt.Type KeyType, x10.rtt.Type ValueType) {
        $initParams(this, KeyType, ValueType);
    }
    
    public static void $initParams(FlattenPairIterator $this, x10.rtt.Type KeyType, x10.rtt.Type ValueType) {
        $this.keyType = KeyType;
        $this.valueType = ValueType;
    }
    
    // Marker type distinguishing the constructor taking the source iterator.
    public static final class __0$1x10$util$Pair$1com$ibm$m3r$engine$util$FlattenPairIterator$$K$3x10$lang$Iterable$1com$ibm$m3r$engine$util$FlattenPairIterator$$V$2$2$2 {
    }
    
    // Returns an EmptyPairIterator when the source has no pairs at all.
    public static <K extends java.lang.Object, V extends java.lang.Object> com.ibm.m3r.engine.util.PairIterator make__0$1x10$util$Pair$1com$ibm$m3r$engine$util$FlattenPairIterator$$K$3x10$lang$Iterable$1com$ibm$m3r$engine$util$FlattenPairIterator$$V$2$2$2(
                                                                                                                       x10.rtt.Type KeyType,
                                                                                                                       x10.rtt.Type ValueType,
                                                                                                                       final x10.lang.Iterator<x10.util.Pair<K, x10.lang.Iterable<V>>> o) {
        // This check keeps the init step's assertion from firing, because that step takes the
        // first pair with next, which needs a non-empty source.
        if ((o.hasNext$O())) {
            final com.ibm.m3r.engine.util.FlattenPairIterator ret = new com.ibm.m3r.engine.util.FlattenPairIterator((java.lang.System[]) null,
                                                                                                                    KeyType, ValueType);
            // The marker parameter only selects the overload, so null is passed for it.
            ret.com$ibm$m3r$engine$util$FlattenPairIterator$$init$S(o, null);
            return ret;
        } else {
            final com.ibm.m3r.engine.util.EmptyPairIterator ret = new com.ibm.m3r.engine.util.EmptyPairIterator((java.lang.System[]) null,
                                                                                                                  KeyType, ValueType);
            return ret;
        }
    }
    
    /**
     * Unlike make, this public constructor does not check for an empty source, so an empty one
     * trips the assertion in the init step when assertions are enabled.
     */
    public FlattenPairIterator(final x10.rtt.Type KeyType, final x10.rtt.Type ValueType,
                               final x10.lang.Iterator<x10.util.Pair<K, x10.lang.Iterable<V>>> o,
                               final com.ibm.m3r.engine.util.FlattenPairIterator.__0$1x10$util$Pair$1com$ibm$m3r$engine$util$FlattenPairIterator$$K$3x10$lang$Iterable$1com$ibm$m3r$engine$util$FlattenPairIterator$$V$2$2$2 $dummy) {
        this(null, KeyType, ValueType);
        this.com$ibm$m3r$engine$util$FlattenPairIterator$$init$S(o, null);
    }
    
    public final com.ibm.m3r.engine.util.FlattenPairIterator<K, V> com$ibm$m3r$engine$util$FlattenPairIterator$$init$S(final x10.lang.Iterator<x10.util.Pair<K, x10.lang.Iterable<V>>> o,
                                                            final com.ibm.m3r.engine.util.FlattenPairIterator.__0$1x10$util$Pair$1com$ibm$m3r$engine$util$FlattenPairIterator$$K$3x10$lang$Iterable$1com$ibm$m3r$engine$util$FlattenPairIterator$$V$2$2$2 $dummy) {
        {
            // Value is cleared because no element of inner has been taken yet; the first advance
            // that succeeds fills it.
            this.value = null;
            this.inner = null;
        }
        assert o.hasNext$O() : "FlattenPairIterator.this(iter): The constructor was called with an empty iterator";
        {
            this.iter = o;
            // Only the first pair is consumed here, so the key is set while no value has been
            // taken yet; the first advance then pulls from that pair's inner iterator.
            final x10.util.Pair<K, x10.lang.Iterable<V>> e = this.iter.next$G();
            this.key = e.first;
            this.inner = e.second.iterator();
            this.value = null;
        }
        return this;
    }
    
    public void close() {
        return;
    }
    
    public K getKey$G() {
        return this.key;
    }
    
    public V getValue$G() {
        return x10.rtt.Types.<V> cast(this.value, this.valueType);
    }
    
    /**
     * Loops until it finds a value or runs out of pairs. Each pass that finds inner empty replaces
     * key and inner with the next pair, so keys with empty value lists are skipped and never
     * returned. Trace with [(a,[]),(b,[7])] after init: inner for a is empty, iter gives b, inner
     * for b yields 7, and advance returns true with key b.
     */
    public boolean advance$O() {
        while (true) {
            if (this.inner.hasNext$O()) {
                this.value = this.inner.next$G();
                return true;
            }
            // Once the source is exhausted, key and inner keep their last values, and each later
            // call finds both empty and returns false again.
            if (!this.iter.hasNext$O()) {
                return false;
            }
            final x10.util.Pair<K, x10.lang.Iterable<V>> e = this.iter.next$G();
            this.key = e.first;
            this.inner = e.second.iterator();
        }
    }
    
    public final com.ibm.m3r.engine.util.FlattenPairIterator com$ibm$m3r$engine$util$FlattenPairIterator$$this$com$ibm$m3r$engine$util$FlattenPairIterator() {
        return this;
    }
    
    /**
     * Resets only value and inner, the two fields with declared initial values; key and iter are
     * left as they are.
     */
    public final void __fieldInitializers_com_ibm_m3r_engine_util_FlattenPairIterator() {
        this.value = null;
        this.inner = null;
    }
    
    public static java.lang.String get$_copyright() {
        return com.ibm.m3r.engine.util.FlattenPairIterator._copyright;
    }
}
