/*
 * Adapts a pair iterator whose keys and values are DataBytes wrappers into a pair iterator over
 * the decoded key and value data. advance moves the base to its next pair. Each call to getKey or
 * getValue then unwraps the base's current key or value, so a caller advances before reading. The
 * key and value types are kept at run time in $K and $V, which $getParam exposes and the
 * serializer writes before base. close is passed through, so closing this iterator closes the base
 * it wraps.
 */
package com.ibm.m3r.databytes;

import x10.runtime.impl.java.X10Generated;

@X10Generated public class DBtoDPairIterator<$K, $V> extends x10.core.Ref implements com.ibm.m3r.engine.util.PairIterator, x10.serialization.X10JavaSerializable {

/**
 * Run-time key type, returned by $getParam(0).
 */
private x10.rtt.Type $K;

/**
 * Run-time value type, returned by $getParam(1).
 */
private x10.rtt.Type $V;
    
public static final java.lang.String _copyright =
      ("Licensed Materials - Property of Acme\n(C) Copyright Acme Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.");
    
/**
 * Pair source of wrapped keys and values; it is set by the init method and stays null if only the
 * allocating constructor runs.
 */
public com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<$K>, com.ibm.m3r.databytes.DataBytes<$V>> base;
    /**
     * Describes this class at run time as having two type parameters and as a PairIterator of
     * those parameters.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.databytes.DBtoDPairIterator> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.databytes.DBtoDPairIterator",
    com.ibm.m3r.databytes.DBtoDPairIterator.class,
    2,
    new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.PairIterator.$RTT, x10.rtt.UnresolvedType.PARAM(0),                                                                                                                         x10.rtt.UnresolvedType.PARAM(1))
});
    
    
    public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
    /**
     * Index 0 is the key type and index 1 the value type; any other index yields null.
     */
    public x10.rtt.Type<?> $getParam(int i) {switch (i) {
    case 0: return $K;
case 1: return $V;
    
    default: return null;}}
    
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
        public static <$K, $V> x10.serialization.X10JavaSerializable
                $_deserialize_body(com.ibm.m3r.databytes.DBtoDPairIterator<$K, $V> $$this,
                                   x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            
            // The read order must mirror $_serialize: key type, value type, then base.
            $$this.$K = (x10.rtt.Type) $deserializer.readObject();
            $$this.$V = (x10.rtt.Type) $deserializer.readObject();
            $$this.base = (com.ibm.m3r.engine.util.PairIterator) $deserializer.readObject();
            
            return $$this;
        }
        
        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            // Allocated with null types; the real ones are read in $_deserialize_body.
            com.ibm.m3r.databytes.DBtoDPairIterator $$obj = new com.ibm.m3r.databytes.DBtoDPairIterator((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
            
            // The object is recorded before its fields are read, so back-references found while
            // reading base can resolve to it.
            $deserializer.record_reference($$obj);
            
            return $_deserialize_body($$obj, $deserializer);
        }
        
        public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.base);
            
        }
        
        // constructor just for allocation
        public DBtoDPairIterator(final java.lang.System[] $dummy, final x10.rtt.Type K, final x10.rtt.Type V) { super(); $initParams(this, K, V);
        }
        
        public static void $initParams(final com.ibm.m3r.databytes.DBtoDPairIterator $this, final x10.rtt.Type K, final x10.rtt.Type V) {
            {
                
                $this.$K = K;
                
                $this.$V = V;
            }
        }
        
        
        // marker type selecting the constructor that takes a base pair iterator
        public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$V$2$2 {}
        
        /**
         * Closing is delegated entirely to base, which must already be set.
         */
        public void close() {
            this.base.close();
        }
        
        
        
        /**
         * The ctorTag argument only selects this overload; it is passed on as null and not read.
         */
        public DBtoDPairIterator(final x10.rtt.Type K, final x10.rtt.Type V, final com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<$K>, com.ibm.m3r.databytes.DataBytes<$V>> base, final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$V$2$2 ctorTag) { this((java.lang.System[]) null, K, V);
com$ibm$m3r$databytes$DBtoDPairIterator$$init$S(base, null);}
        /**
         * Binds base and returns this, so the factory can chain it directly after allocation.
         */
        public final com.ibm.m3r.databytes.DBtoDPairIterator<$K, $V> com$ibm$m3r$databytes$DBtoDPairIterator$$init$S(final com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<$K>, com.ibm.m3r.databytes.DataBytes<$V>> base, final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$V$2$2 ctorTag) {
            
            this.base = base;
            return this;
        }
        // compiler generated factory from constructor
        
        
        public static <$K, $V>  com.ibm.m3r.databytes.DBtoDPairIterator make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDPairIterator$$V$2$2(final x10.rtt.Type K, final x10.rtt.Type V, final com.ibm.m3r.engine.util.PairIterator<com.ibm.m3r.databytes.DataBytes<$K>, com.ibm.m3r.databytes.DataBytes<$V>> base) {
            return new com.ibm.m3r.databytes.DBtoDPairIterator<$K, $V>((java.lang.System[]) null, K, V).com$ibm$m3r$databytes$DBtoDPairIterator$$init$S(base, null);
        }
        
        
        /**
         * Unwraps the base's current key on every call and keeps no copy, so the result tracks
         * whatever pair the base is positioned on.
         */
        public $K getKey$G(){
            
            return this.base.getKey$G().getData$G();
        }
        
        
        /**
         * Like getKey$G, reads through to the base's current value each time rather than caching
         * it.
         */
        public $V getValue$G(){
            
            return this.base.getValue$G().getData$G();
        }
        
        
        /**
         * Returns the base's result unchanged, so this iterator runs out exactly when the base
         * does.
         */
        public boolean advance$O(){
            
            return this.base.advance$O();
        }
        
        public java.lang.String toString(){
            // For example, a base whose string form is P gives DB=>D<P>.
            return "DB=>D<" + x10.rtt.Types.toString(this.base)+">";
        }
        
        public final com.ibm.m3r.databytes.DBtoDPairIterator com$ibm$m3r$databytes$DBtoDPairIterator$$this$com$ibm$m3r$databytes$DBtoDPairIterator() { return this; }
        
        public final void __fieldInitializers_com_ibm_m3r_databytes_DBtoDPairIterator() {}
        
        
        public static java.lang.String get$_copyright() {
            return DBtoDPairIterator._copyright;
        }
        
        
    }
