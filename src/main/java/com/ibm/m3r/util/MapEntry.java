/*
 * Holds one mutable key/value pair that implements Map.Entry, and keeps its runtime type arguments
 * in the fields $K and $V so type queries and typed equality still work on erased Java objects. An
 * instance is built either by the key/value constructor, or by the allocation constructor followed
 * by the $init method. Deserialization also allocates first and then reads $K, $V, key and value
 * in the order that $_serialize writes them. equals compares key and value and treats null as
 * equal only to null; hashCode XORs the two hashes.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated

public class MapEntry<$K, $V>
  extends x10.core.Ref
  
  implements com.ibm.m3r.util.Map.Entry,
             x10.serialization.X10JavaSerializable
{
    /**
     * Declares Map.Entry with this class's own two parameters as its supertype, so a runtime check
     * treats a MapEntry of K and V as a Map.Entry of K and V.
     */
    public static final x10.rtt.RuntimeType<MapEntry> $RTT =
      x10.rtt.NamedType.make("com.ibm.m3r.util.MapEntry", MapEntry.class,
                             2, new x10.rtt.Type[] {
                               x10.rtt.ParameterizedType.make(
                                 com.ibm.m3r.util.Map.Entry.$RTT,
                                 x10.rtt.UnresolvedType.PARAM(0),
                                 x10.rtt.UnresolvedType.PARAM(1))
                             });
    @Override
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public x10.rtt.Type<?> $getParam(int i) {
        // Index 0 gives the key type and index 1 the value type; any other index returns null.
        switch (i) {
        case 0: return $K;
        case 1: return $V;
        default: return null;
        }
    }
    private x10.rtt.Type $K;
    private x10.rtt.Type $V;
    public static final java.lang.String _copyright = "Licensed Materials - Property of Sample Vendor\n(C) Copyright Sample Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    /**
     * Java object-stream serialization writes a SerializationProxy in place of this object rather
     * than its fields.
     */
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    public static <$K, $V> x10.serialization.X10JavaSerializable
      $_deserialize_body(
      MapEntry<$K, $V> $_obj,
      x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException
    {
        // The reads must follow the order of the writes in $_serialize: $K, $V, key, value;
        // changing either side alone would put values into the wrong fields.
        $_obj.$K = (x10.rtt.Type) $deserializer.readObject();
        $_obj.$V = (x10.rtt.Type) $deserializer.readObject();
        $_obj.key = (($K) $deserializer.readObject());
        $_obj.value = (($V) $deserializer.readObject());
        
        return $_obj;
    }
    
    public static x10.serialization.X10JavaSerializable
      $_deserializer(
      x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException
    {
        // The instance starts with null type arguments, which $_deserialize_body overwrites from
        // the stream.
        MapEntry $_obj = new MapEntry((java.lang.System[]) null, (x10.rtt.Type) null,
                                      (x10.rtt.Type) null);
        // The new object is registered with the deserializer before any of its fields are read.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    @Override
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        
        $serializer.write(this.key);
        $serializer.write(this.value);
        
    }
    
    
    // Allocation constructor; only records the runtime type arguments.
    public MapEntry(final java.lang.System[] $dummy, final x10.rtt.Type $K,
                      final x10.rtt.Type $V) {
        $initParams(this, $K, $V);
    }
    
    public $K key;
    public $V value;
    
    /**
     * The marker type in the last parameter tells this constructor apart from the allocation
     * constructor; the type arguments are set first, then the key and value.
     */
    public MapEntry(final x10.rtt.Type $K, final x10.rtt.Type $V, final $K k,
                    final $V v,
                    final __0com$ibm$m3r$util$MapEntry$$K__1com$ibm$m3r$util$MapEntry$$V $dummy){
        this(((java.lang.System[]) null), $K, $V);
        {
            this.key = k;
            this.value = v;
        }
        
    }
    
    /**
     * Sets the key and value on an instance that is already allocated and returns it so calls can
     * chain; it leaves $K and $V as the allocation constructor set them.
     */
    final public MapEntry<$K, $V> com$ibm$m3r$util$MapEntry$$init$S(
      final $K k, final $V v,
      final __0com$ibm$m3r$util$MapEntry$$K__1com$ibm$m3r$util$MapEntry$$V $dummy){
        {
            this.key = k;
            this.value = v;
        }
        return this;
        
    }
    
    @Override
    public java.lang.Object setValue(final java.lang.Object v, final x10.rtt.Type $v_type){
        // The supplied runtime type is ignored and the value is cast to $V without a check before
        // delegating.
        return setValue__0com$ibm$m3r$util$MapEntry$$V$G((($V) v));
    }
    
    
    @Override
    public boolean equals(final java.lang.Object other){
        {
            // An object equal to this entry by runtime equality returns true at once, before any
            // type check.
            if (x10.rtt.Equality.equalsequals(((com.ibm.m3r.util.MapEntry<$K, $V>) this),
                                              other))
            {
                return true;
            }
            
            
            // The check uses this entry's own $K and $V, so an entry with other type arguments
            // falls through to false.
            if (com.ibm.m3r.util.Map.Entry.$RTT.isInstance(other, $K, $V)) {
                
                final com.ibm.m3r.util.Map.Entry<$K, $V> p =
                  (com.ibm.m3r.util.Map.Entry<$K, $V>)
                    x10.rtt.Types.cast(
                      other,
                      x10.rtt.ParameterizedType.make(com.ibm.m3r.util.Map.Entry.$RTT, $K, $V));
                // A null key matches only a null key; for example, this key null and the other key
                // null give keysEqual true, and the values then decide the result.
                final boolean keysEqual =
                  key == null ? p.getKey$G() == null : key.equals(
                                                         p.getKey$G());
                
                // values are only compared when the keys match
                final boolean entriesEqual =
                  keysEqual && (value == null ? p.getValue$G() == null : value.equals(
                                                             p.getValue$G()));
                
                return entriesEqual;
                
            }
            
            
            return false;
            
        }
        
    }
    
    @Override
    public int hashCode() {
        // A null side contributes 0 and the two hashes are XORed; for example, a null key and a
        // value hashing to 7 give 7, and a key hashing to 5 with a value hashing to 3 give 6.
        return (key == null ? 0 : x10.rtt.Types.hashCode(key)) ^ (value == null ? 0 : x10.rtt.Types.hashCode(value));
    }
    
    @Override
    public  $K getKey$G() {
        return key;
    }
    
    @Override
    public  $V getValue$G() {
        return value;
    }
    
    public  $V setValue__0com$ibm$m3r$util$MapEntry$$V$G(final $V v){
        {
            // The old value is read before the overwrite so that it can be returned.
            final $V ret = this.value;
            
            this.value = v;
            
            return ret;
            
        }
        
    }
    
    @Override
    public java.lang.String toString(){
        {
            // The leading empty string forces string concatenation; a null side prints as null, so
            // key 1 with a null value gives 1=null.
            return "" + key + "=" + value;
        }
        
    }
    
    final public MapEntry com$ibm$m3r$util$MapEntry$$this$com$ibm$m3r$util$MapEntry() {
        return this;
    }
    
    final public void __fieldInitializers_com_ibm_m3r_util_MapEntry() {
        
    }
    
    // Marker parameter type selecting the key/value constructor.
    public static final class __0com$ibm$m3r$util$MapEntry$$K__1com$ibm$m3r$util$MapEntry$$V {
        
    }public static void $initParams(final MapEntry<?, ?> $this, final x10.rtt.Type $K, final x10.rtt.Type $V) {
        {
            // This is static so that the allocation constructor can call it to store the type
            // arguments used by $getParam and equals.
            $this.$K =
              $K;
            $this.$V =
              $V;
        }
    }

    
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
}
