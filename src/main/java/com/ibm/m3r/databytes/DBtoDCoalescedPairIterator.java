/*
 * Presents a coalesced iterator of DataBytes keys, each with a group of DataBytes values, as one
 * over decoded keys and values. Keys and single values are decoded on request by calling getData
 * on the wrapped iterator's current elements. The values for a key are exposed through one
 * DBtoDIterator that lives as long as this object. Every successful advance resets it onto the
 * wrapped iterator's value source for the new key, so the same iterator object serves each key in
 * turn; it has no base until the first successful advance.
 */
package com.ibm.m3r.databytes;

/** Wraps a CoalescedPairIterator over DataBytes keys and values into one over the decoded keys and values
 */

@x10.runtime.impl.java.X10Generated
public  class DBtoDCoalescedPairIterator<K,V>
extends x10.core.Ref
implements com.ibm.m3r.engine.util.CoalescedPairIterator,x10.serialization.X10JavaSerializable 
{
    /**
     * Registered with two type parameters and declared as a CoalescedPairIterator over those same
     * K and V, because keys and values come out decoded.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.databytes.DBtoDCoalescedPairIterator> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.databytes.DBtoDCoalescedPairIterator", com.ibm.m3r.databytes.DBtoDCoalescedPairIterator.class, 2, new x10.rtt.Type[] {
        x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.CoalescedPairIterator.$RTT, x10.rtt.UnresolvedType.PARAM(0),
                                                                       x10.rtt.UnresolvedType.PARAM(1))});
    
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    
    /**
     * Index 0 yields the key type, 1 the value type, and anything else null.
     */
    public x10.rtt.Type<?> $getParam(int i) {
        switch (i) {
        case 0: return typeK;
        case 1: return typeV;
        }
        return null;
    }
    
    private java.lang.Object writeReplace()
                  throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    public static <K,V> x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.databytes.DBtoDCoalescedPairIterator<K, V> $this,
                                                     x10.serialization.X10JavaDeserializer $deserializer
                                                     ) throws java.io.IOException {
        // Fields come back in the order $_serialize writes them, including the shared value
        // iterator.
        $this.typeK = (x10.rtt.Type) $deserializer.readObject();
        $this.typeV = (x10.rtt.Type) $deserializer.readObject();
        $this.base = (com.ibm.m3r.engine.util.CoalescedPairIterator) $deserializer.readObject();
        $this.valIter = (com.ibm.m3r.databytes.DBtoDIterator) $deserializer.readObject();
        return $this;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        com.ibm.m3r.databytes.DBtoDCoalescedPairIterator o = new com.ibm.m3r.databytes.DBtoDCoalescedPairIterator((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
        // Registered before the body is read, so references back to this object in the stream can
        // resolve to it.
        $deserializer.record_reference(o);
        return $_deserialize_body(o, $deserializer);
    }
    
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(typeK);
        $serializer.write(typeV);
        $serializer.write(base);
        $serializer.write(valIter);
        
    }
    
    /**
     * Bare constructor recording only the runtime types; base and valIter stay null, so getValue
     * returns null and advance fails until one of the other paths fills them.
     */
    public DBtoDCoalescedPairIterator(final java.lang.System[] $dummy, final x10.rtt.Type K, final x10.rtt.Type V) {
        {
            com.ibm.m3r.databytes.DBtoDCoalescedPairIterator.$initParams(this, K, V);
        }
    }
    
    /**
     * Entry for the generic interface; returns the shared value iterator rather than a new one.
     */
    public com.ibm.m3r.databytes.DBtoDIterator<V> getValue$G() {
        return getValue();
    }
    
    public static void $initParams(
    final com.ibm.m3r.databytes.DBtoDCoalescedPairIterator $this,
    final x10.rtt.Type K, final x10.rtt.Type V) {
        $this.typeK = K;
        $this.typeV = V;
    }
    
    
    /**
     * Empty marker type used only to give the wrapping constructor a distinct signature; callers
     * pass null.
     */
    public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$V$2$2 {}
    
    /**
     * Closing goes to the wrapped iterator; the value iterator is not closed separately.
     */
    public void close() {
        base.close();
    }
    
    public DBtoDCoalescedPairIterator(final x10.rtt.Type K, final x10.rtt.Type V, 
                                      final com.ibm.m3r.engine.util.CoalescedPairIterator<com.ibm.m3r.databytes.DataBytes<K>,com.ibm.m3r.databytes.DataBytes<V>> base,
                                      final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$V$2$2 $dummy) {
        // The bare constructor must run first: the init method reads this.typeV to build the value
        // iterator, and typeV would otherwise still be null.
        this((java.lang.System[])null, K, V);
        com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$init$S(base, null);
    }
    
    public final com.ibm.m3r.databytes.DBtoDCoalescedPairIterator<K,V> com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$init$S(final com.ibm.m3r.engine.util.CoalescedPairIterator<com.ibm.m3r.databytes.DataBytes<K>, com.ibm.m3r.databytes.DataBytes<V>> base,
                                                                            final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$V$2$2 $dummy) {
        {
            // The value iterator is created with no base; it only gets one when advance resets it.
            final com.ibm.m3r.databytes.DBtoDIterator<V> iter = new com.ibm.m3r.databytes.DBtoDIterator<V>((java.lang.System[]) null, this.typeV);
            iter.base = null;
            iter.base = null;
            this.valIter = iter;
            this.base = base;
        }
        return this;
    }
    
    /**
     * Factory with the same result as the marker constructor, but it builds the value iterator
     * from the V argument directly and assigns the fields without the init method.
     */
    public static <K,V> com.ibm.m3r.databytes.DBtoDCoalescedPairIterator make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$V$2$2(final x10.rtt.Type K,
                                                                                    final x10.rtt.Type V,
                                                                                    final com.ibm.m3r.engine.util.CoalescedPairIterator<com.ibm.m3r.databytes.DataBytes<K>, com.ibm.m3r.databytes.DataBytes<V>> base) {
        final com.ibm.m3r.databytes.DBtoDCoalescedPairIterator<K, V> t = new com.ibm.m3r.databytes.DBtoDCoalescedPairIterator<K, V>((java.lang.System[]) null, K, V);
        {
            final com.ibm.m3r.databytes.DBtoDIterator<V> iter = new com.ibm.m3r.databytes.DBtoDIterator<V>((java.lang.System[]) null, V);
            iter.base = null;
            iter.base = null;
            t.valIter = iter;
            t.base = base;
        }
        
        return t;
    }
    
    /**
     * Decodes the wrapped iterator's current key on each call; whether the decoding is cached
     * depends on that key's DataBytes.
     */
    public K getKey$G() {
        return base.getKey$G().getData$G();
    }
    
    /**
     * Always the same object for this iterator, so a reference taken for one key is the one
     * advance later resets for the next key.
     */
    public com.ibm.m3r.databytes.DBtoDIterator<V> getValue() {
        return this.valIter;
    }
    
    /**
     * Decodes the wrapped iterator's current single value, which is separate from the grouped
     * values reached through the value iterator.
     */
    public V getVal$G() {
        return base.getVal$G().getData$G();
    }
    
    // points the value iterator at the values of the new key
    public boolean advance$O() {
        // When base reports no more keys, the value iterator is not reset and keeps whatever
        // source it last had.
        final boolean more = base.advance$O();
        if (more) this.valIter.reset__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDIterator$$T$2$2(base.getValue$G());
        return more;
    }
    
    /**
     * Output is DB=>D followed by the wrapped iterator's text in angle brackets.
     */
    public java.lang.String toString() {
        return "DB=>D<" + x10.rtt.Types.toString(base) + ">";
    }
    
    final public com.ibm.m3r.databytes.DBtoDCoalescedPairIterator com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$this$com$ibm$m3r$databytes$DBtoDCoalescedPairIterator(){
        return this;
    }
    
    /**
     * Builds a fresh value iterator from typeV with no base, replacing any previous one along with
     * its position.
     */
    final public void __fieldInitializers_com_ibm_m3r_databytes_DBtoDCoalescedPairIterator(){
        {
            final com.ibm.m3r.databytes.DBtoDIterator<V> iter = new com.ibm.m3r.databytes.DBtoDIterator<V>((java.lang.System[]) null, this.typeV);
            iter.base = null;
            iter.base = null;
            valIter = iter;
        }
    }
    
    // The runtime types
    private x10.rtt.Type typeK;
    private x10.rtt.Type typeV;
    
    public static final java.lang.String _copyright = "Licensed Materials - Property of ExampleCo\n" +
              "(C) Copyright ExampleCo 2013, 2015 All Rights Reserved\n" +
              "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";
    
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
    
    /**
     * Source of keys with grouped DataBytes values; advance, close, getKey and getVal all delegate
     * to it.
     */
    public com.ibm.m3r.engine.util.CoalescedPairIterator<com.ibm.m3r.databytes.DataBytes<K>, com.ibm.m3r.databytes.DataBytes<V>> base;
    /**
     * Single value iterator shared across all keys; advance resets it on each successful step, and
     * getValue returns it.
     */
    public com.ibm.m3r.databytes.DBtoDIterator<V> valIter;
}
