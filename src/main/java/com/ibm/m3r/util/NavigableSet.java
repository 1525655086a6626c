/*
 * Extends the sorted set contract with navigation around a given element: nearest-element lookups,
 * removal of the first or last element, a reversed iterator and view, and ranges with chosen
 * inclusive bounds. Each element argument is paired with an x10.rtt.Type for its runtime type, and
 * lookups and ranges return a plain Object that callers must cast. The nested $Shadow carries
 * runtime type information and serialization hooks that write nothing.
 */
package com.ibm.m3r.util;

@x10.runtime.impl.java.X10Generated
public interface NavigableSet<$E>
  extends com.ibm.m3r.util.SortedSet, x10.serialization.X10JavaSerializable
{
    /**
     * The Java declaration extends a raw SortedSet, but this runtime type records SortedSet with
     * this set's element parameter as its supertype.
     */
    public static final x10.rtt.RuntimeType<NavigableSet> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.NavigableSet", NavigableSet.class, 1,
        new x10.rtt.Type[] {
          x10.rtt.ParameterizedType.make(
            com.ibm.m3r.util.SortedSet.$RTT, x10.rtt.UnresolvedType.PARAM(0))
        });
    public static final java.lang.String _copyright = "Licensed Materials - Property of Sample Vendor\n(C) Copyright Sample Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    
    /**
     * In the four element lookups, $E is an ordinary runtime-type argument that only shares its
     * name with the type parameter; each returns Object.
     */
    public  java.lang.Object ceiling(final java.lang.Object e, final x10.rtt.Type $E);
    
    
    public  java.lang.Object floor(final java.lang.Object e, final x10.rtt.Type $E);
    
    
    public  java.lang.Object higher(final java.lang.Object e, final x10.rtt.Type $E);
    
    
    public  java.lang.Object lower(final java.lang.Object e, final x10.rtt.Type $E);
    
    
    
    /**
     * Unlike the lookups, the poll methods take no arguments and return $E directly.
     */
    public  $E pollFirst$G();
    
    
    
    public  $E pollLast$G();
    
    
    /**
     * The iterator is returned without element type information.
     */
    public  x10.lang.Iterator descendingIterator();
    
    
    
    public  com.ibm.m3r.util.NavigableSet descendingSet();
    
    
    
    /**
     * Each bound has its own runtime type, $E and $E0, and its own inclusive flag.
     */
    public  java.lang.Object subSet(final java.lang.Object fromElement,
                                                             final x10.rtt.Type $E,
                                                             final boolean fromInclusive,
                                                             final java.lang.Object toElement,
                                                             final x10.rtt.Type $E0,
                                                             final boolean toInclusive);
    
    
    public  java.lang.Object headSet(final java.lang.Object toElement,
                                                              final x10.rtt.Type $E,
                                                              final boolean inclusive);
    
    
    public  java.lang.Object tailSet(final java.lang.Object fromElement,
                                                              final x10.rtt.Type $E,
                                                              final boolean inclusive);
    

/**
 * It has no type parameters, writes nothing when serialized and deserializes to null.
 */
@x10.runtime.impl.java.X10Generated public static abstract class $Shadow
  extends x10.core.Ref
  implements x10.serialization.X10JavaSerializable
{
    
    public static final x10.rtt.RuntimeType<$Shadow> $RTT =
      x10.rtt.NamedType.make(
        "com.ibm.m3r.util.NavigableSet.$Shadow", $Shadow.class);
    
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
     * The System[] argument is never read and only makes the signature distinct.
     */
    public $Shadow(final System[] $dummy) { }
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
}

}
