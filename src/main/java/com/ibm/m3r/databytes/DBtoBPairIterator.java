/*
 * Presents an iterator of DataBytes key and value pairs as an iterator of raw byte rail pairs, so
 * consumers that only handle bytes can read it. It keeps no cursor of its own: advance and close
 * go straight to the wrapped iterator. Each key or value request asks the wrapped iterator's
 * current element for its bytes, which may serialize on demand when that element holds only
 * decoded data. Instances come either from the marker-typed constructor or from make; both store
 * the wrapped iterator and the two runtime types.
 */
package com.ibm.m3r.databytes;

/** Converts a PairIterator over DataBytes keys and values into a PairIterator over their byte rails
 */

@x10.runtime.impl.java.X10Generated
public  class DBtoBPairIterator<K,V>
extends x10.core.Ref
implements com.ibm.m3r.engine.util.PairIterator,x10.serialization.X10JavaSerializable 
{
    /**
     * Registered with two type parameters, while the interface it declares is a PairIterator whose
     * key and value types are both byte rails, so K and V describe only the wrapped iterator's
     * contents.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.databytes.DBtoBPairIterator> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.databytes.DBtoBPairIterator", com.ibm.m3r.databytes.DBtoBPairIterator.class, 2, new x10.rtt.Type[] {
        x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.PairIterator.$RTT, x10.rtt.ParameterizedType.make(x10.core.Rail.$RTT, x10.rtt.Types.BYTE),
                                                              x10.rtt.ParameterizedType.make(x10.core.Rail.$RTT, x10.rtt.Types.BYTE))});
    
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    
    /**
     * Index 0 gives the key type and 1 the value type; other indexes yield null.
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
    
    public static <K,V> x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.databytes.DBtoBPairIterator<K, V> $this,
                                                     x10.serialization.X10JavaDeserializer $deserializer
                                                     ) throws java.io.IOException {
        // Read order matches the write order in $_serialize: key type, then value type, then the
        // wrapped iterator.
        $this.typeK = (x10.rtt.Type) $deserializer.readObject();
        $this.typeV = (x10.rtt.Type) $deserializer.readObject();
        $this.base = (com.ibm.m3r.engine.util.PairIterator) $deserializer.readObject();
        return $this;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        com.ibm.m3r.databytes.DBtoBPairIterator o = new com.ibm.m3r.databytes.DBtoBPairIterator((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
        // Recorded before the fields are read, so references back to this object in the stream can
        // resolve to it.
        $deserializer.record_reference(o);
        return $_deserialize_body(o, $deserializer);
    }
    
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(typeK);
        $serializer.write(typeV);
        $serializer.write(base);
        
    }
    
    /**
     * Bare constructor that sets only the runtime types; base stays null, so no iteration method
     * works until base is assigned.
     */
    public DBtoBPairIterator(final java.lang.System[] $dummy, final x10.rtt.Type K, final x10.rtt.Type V) {
        {
            com.ibm.m3r.databytes.DBtoBPairIterator.$initParams(this, K, V);
        }
    }
    
    /**
     * Generic-interface entry that forwards to the typed accessor below; getValue$G does the same
     * for values.
     */
    public x10.core.Rail<x10.core.Byte> getKey$G() {
        return getKey();
    }
    
    public x10.core.Rail<x10.core.Byte> getValue$G() {
        return getValue();
    }
    
    public static void $initParams(
    final com.ibm.m3r.databytes.DBtoBPairIterator $this,
    final x10.rtt.Type K, final x10.rtt.Type V) {
        $this.typeK = K;
        $this.typeV = V;
    }
    
    
    /**
     * Empty marker type used only to give the wrapping constructor a distinct signature; callers
     * pass null.
     */
    public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$V$2$2 {}
    
    /**
     * Closing is passed straight to the wrapped iterator; this wrapper holds nothing else to
     * release.
     */
    public void close() {
        base.close();
    }
    
    public DBtoBPairIterator(final x10.rtt.Type K, final x10.rtt.Type V, 
                             final com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<K>,com.ibm.m3r.databytes.DataBytes<V>> base,
                             final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$V$2$2 $dummy) {
        // Runtime types are recorded before base is attached.
        this((java.lang.System[])null, K, V);
        com$ibm$m3r$databytes$DBtoBPairIterator$$init$S(base, null);
    }
    
    public final com.ibm.m3r.databytes.DBtoBPairIterator<K,V> com$ibm$m3r$databytes$DBtoBPairIterator$$init$S(final com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<K>, com.ibm.m3r.databytes.DataBytes<V>> base,
                                                                   final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$V$2$2 $dummy) {
        {
            this.base = base;
        }
        return this;
    }
    
    /**
     * Factory equivalent to the marker constructor: it builds the bare instance and assigns base
     * directly, without calling the init method.
     */
    public static <K,V> com.ibm.m3r.databytes.DBtoBPairIterator make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoBPairIterator$$V$2$2(final x10.rtt.Type K, 
                                                                           final x10.rtt.Type V,
                                                                           final com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<K>, com.ibm.m3r.databytes.DataBytes<V>> base) {
        final com.ibm.m3r.databytes.DBtoBPairIterator<K, V> t = new com.ibm.m3r.databytes.DBtoBPairIterator<K, V>((java.lang.System[]) null, K, V);
        {
            t.base = base;
        }
        
        return t;
    }
    
    /**
     * Fetches the current key from base on every call and asks it for bytes. Nothing is cached
     * here, so repeated calls depend on the element's own behaviour; getValue works the same way
     * for the current value.
     */
    public x10.core.Rail<x10.core.Byte> getKey() {
        return base.getKey$G().getBytes();
    }
    
    public x10.core.Rail<x10.core.Byte> getValue() {
        return base.getValue$G().getBytes();
    }
    
    /**
     * Moves base to its next pair and returns base's answer unchanged.
     */
    public boolean advance$O() {
        return base.advance$O();
    }
    
    /**
     * Wraps the wrapped iterator's own text as DB=>B<...>, marking the DataBytes-to-bytes
     * conversion.
     */
    public java.lang.String toString() {
        return "DB=>B<" + x10.rtt.Types.toString(base) + ">";
    }
    
    final public com.ibm.m3r.databytes.DBtoBPairIterator com$ibm$m3r$databytes$DBtoBPairIterator$$this$com$ibm$m3r$databytes$DBtoBPairIterator(){
        return this;
    }
    
    /**
     * Empty because every field keeps its default until a constructor, make or deserialization
     * sets it.
     */
    final public void __fieldInitializers_com_ibm_m3r_databytes_DBtoBPairIterator(){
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
     * Source of pairs whose keys and values are DataBytes; set by either construction path and
     * written out during serialization.
     */
    public com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<K>, com.ibm.m3r.databytes.DataBytes<V>> base;
}
