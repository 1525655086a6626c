/*
 * Declares a generic key/value map contract for the X10 runtime type system, with a nested Entry
 * contract for one key/value pair. Every generic argument is passed as a plain Object together
 * with an x10.rtt.Type describing its runtime type, so implementations can check or cast it
 * against their own type arguments. Lookups come as get, $apply and getOrElse, writes as put and
 * $set, and removal with or without a required value. The nested $Shadow class carries runtime
 * type information and serialization hooks that store nothing.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface Map<$K, $V> extends x10.core.Any {
/**
 * Registers the runtime name with two type parameters, matching $K and $V, so runtime checks such
 * as isInstance can test against a parameterized Map.
 */
public static final x10.rtt.RuntimeType<Map> $RTT = x10.rtt.NamedType.make(
    "com.ibm.m3r.util.Map", Map.class, 2);
public static final java.lang.String _copyright = "Licensed Materials - Property of Sample Vendor\n(C) Copyright Sample Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    
    @x10.runtime.impl.java.X10Generated
    public interface Entry<$K, $V> extends x10.core.Any {
    public static final x10.rtt.RuntimeType<Entry> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.util.Map.Entry", Entry.class, 2);
    /**
     * The new value arrives with its runtime type; MapEntry's implementation ignores that type,
     * casts the value to $V and returns the value it replaced.
     */
    public java.lang.Object setValue(final java.lang.Object $value,
                               final x10.rtt.Type $value_type);
    @Override
    public boolean equals(final java.lang.Object entry);
    @Override
    public int hashCode();
    public $K getKey$G();
    public $V getValue$G();
    }
    
    
    /**
     * The count is a long, not an int.
     */
    public  long size$O();
    
    public  boolean isEmpty$O();
    
    
    /**
     * The runtime type travels with the key so an implementation can handle keys whose static type
     * is erased to Object.
     */
    public  boolean containsKey$Z(final java.lang.Object key,
                                        final x10.rtt.Type $key_type);
    
    public  boolean containsValue$Z(final java.lang.Object value,
                                          final x10.rtt.Type $value_type);
    
    
    @Override
    public  boolean equals(final java.lang.Object o);
    
    
    public  java.lang.Object put(final java.lang.Object key,
                           final x10.rtt.Type $key_type,
                           final java.lang.Object value,
                           final x10.rtt.Type $value_type);
    
    public  java.lang.Object $set(final java.lang.Object key,
                            final x10.rtt.Type $key_type,
                            final java.lang.Object value,
                            final x10.rtt.Type $value_type);
    
    
    public  void putAll$V(final com.ibm.m3r.util.Map map,
                            final x10.rtt.Type $map_type);
    
    
    public  java.lang.Object get(final java.lang.Object key,
                           final x10.rtt.Type $key_type);
    
    public  java.lang.Object $apply(final java.lang.Object key,
                              final x10.rtt.Type $key_type);
    
    /**
     * The default value defv carries its own runtime type, separate from the key's.
     */
    public  java.lang.Object getOrElse(final java.lang.Object key,
                                 final x10.rtt.Type $key_type,
                                 final java.lang.Object defv,
                                 final x10.rtt.Type $defv_type);
    
    
    public  java.lang.Object remove(final java.lang.Object key,
                              final x10.rtt.Type $key_type);
    
    
    /**
     * This overload takes a value as well as a key, each with its own runtime type.
     */
    public  java.lang.Object remove(final java.lang.Object key,
                              final x10.rtt.Type $key_type,
                              final java.lang.Object value,
                              final x10.rtt.Type $value_type);
    
    
    public  void clear();
    
    
    public  com.ibm.m3r.util.Set entrySet();
    
    public  com.ibm.m3r.util.Set keySet();
    
    public  com.ibm.m3r.util.Collection values();
    
    
    @Override
    public  int hashCode();
    
    



/**
 * Its deserializer returns null and its serializer writes nothing, so no state survives a round
 * trip through these hooks.
 */
@x10.runtime.impl.java.X10Generated public static abstract class $Shadow
  extends x10.core.Ref
  implements x10.serialization.X10JavaSerializable
{
    
    public static final x10.rtt.RuntimeType<$Shadow> $RTT =
      x10.rtt.NamedType.make("com.ibm.m3r.util.Map.$Shadow", $Shadow.class);
    
    @Override
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public x10.rtt.Type<?> $getParam(int i) { return null; }
    
    
    public static x10.serialization.X10JavaSerializable
      $_deserialize_body(
      $Shadow $_obj,
      x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException
    { return $_obj; }
    
    public static x10.serialization.X10JavaSerializable
      $_deserializer(
      x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException
    { return null; }
    
    @Override
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        
    }
    
    
    /**
     * The System[] argument is never read; it only gives this constructor a distinct signature.
     */
    public $Shadow(final System[] $dummy) { }
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
}

}
