/*
 * Extends the sorted map contract with navigation around a given key: nearest-key and
 * nearest-entry lookups, first and last entries with removing poll variants, reversed views, and
 * ranges with chosen inclusive bounds. Every key argument is paired with an x10.rtt.Type for its
 * runtime type. Lookups and range views return a plain Object, so callers must cast the result.
 * The interface also extends X10JavaSerializable, and the nested $Shadow supplies serialization
 * hooks that write nothing and deserialize to null.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface NavigableMap<$K, $V> extends com.ibm.m3r.util.SortedMap<$K, $V>,
  x10.serialization.X10JavaSerializable
{
    /**
     * Declares SortedMap with this map's two parameters as the supertype, so runtime checks treat
     * a NavigableMap of K and V as a SortedMap of K and V.
     */
    public static final x10.rtt.RuntimeType<NavigableMap> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.NavigableMap", NavigableMap.class, 2,
        new x10.rtt.Type[] {
          x10.rtt.ParameterizedType.make(
            com.ibm.m3r.util.SortedMap.$RTT,
            x10.rtt.UnresolvedType.PARAM(0),
            x10.rtt.UnresolvedType.PARAM(1))
        });
    public static final java.lang.String _copyright = "Licensed Materials - Property of Sample Vendor\n(C) Copyright Sample Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    
    /**
     * In each of the eight key lookups below, the argument $K is an ordinary runtime-type
     * parameter that only shares its name with the interface's type parameter.
     */
    public  java.lang.Object ceilingEntry(final java.lang.Object key,
                                                                   final x10.rtt.Type $K);
    
    
    public  java.lang.Object ceilingKey(final java.lang.Object key,
                                final x10.rtt.Type $K);
    
    
    public  java.lang.Object higherEntry(final java.lang.Object key,
                                                                  final x10.rtt.Type $K);
    
    
    public  java.lang.Object higherKey(final java.lang.Object key,
                               final x10.rtt.Type $K);
    
    
    public  java.lang.Object floorEntry(final java.lang.Object key,
                                                                 final x10.rtt.Type $K);
    
    
    public  java.lang.Object floorKey(final java.lang.Object key,
                              final x10.rtt.Type $K);
    
    
    public  java.lang.Object lowerEntry(final java.lang.Object key,
                                                                 final x10.rtt.Type $K);
    
    
    public  java.lang.Object lowerKey(final java.lang.Object key,
                              final x10.rtt.Type $K);
    
    
    
    /**
     * These four return a Map.Entry directly rather than an Object.
     */
    public  com.ibm.m3r.util.Map.Entry firstEntry();
    
    
    
    public  com.ibm.m3r.util.Map.Entry lastEntry();
    
    
    
    public  com.ibm.m3r.util.Map.Entry pollFirstEntry();
    
    
    
    public  com.ibm.m3r.util.Map.Entry pollLastEntry();
    
    
    
    public  com.ibm.m3r.util.NavigableSet navigableKeySet();
    
    
    
    /**
     * Returns a NavigableMap, so the same navigation calls apply to the reversed view.
     */
    public  com.ibm.m3r.util.NavigableMap descendingMap();
    
    
    
    public  com.ibm.m3r.util.NavigableSet descendingKeySet();
    
    
    
    /**
     * Each bound has its own runtime type, $K for fromKey and $K0 for toKey, and its own inclusive
     * flag, so the two ends can be open or closed independently.
     */
    public  java.lang.Object subMap(final java.lang.Object fromKey,
                                                                final x10.rtt.Type $K,
                                                                final boolean fromInclusive,
                                                                final java.lang.Object toKey,
                                                                final x10.rtt.Type $K0,
                                                                final boolean toInclusive);
    
    
    /**
     * headMap and tailMap take one bound with one inclusive flag each.
     */
    public  java.lang.Object headMap(final java.lang.Object toKey,
                                                                 final x10.rtt.Type $K,
                                                                 final boolean inclusive);
    
    
    public  java.lang.Object tailMap(final java.lang.Object fromKey,
                                                                 final x10.rtt.Type $K,
                                                                 final boolean inclusive);
    

/**
 * Like Map's $Shadow, it has no type parameters, its serializer writes nothing and its
 * deserializer returns null.
 */
@x10.runtime.impl.java.X10Generated public static abstract class $Shadow
  extends x10.core.Ref
  implements x10.serialization.X10JavaSerializable
{
    
    public static final x10.rtt.RuntimeType<$Shadow> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.NavigableMap.$Shadow", $Shadow.class);
    
    @Override
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    /**
     * Returns null for every index.
     */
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
     * The System[] argument is never read and only makes the signature distinct.
     */
    public $Shadow(final System[] $dummy) { }
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
}

}
