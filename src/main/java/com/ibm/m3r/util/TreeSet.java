/*
 * A sorted set of distinct elements that keeps each element as a key of a NavigableMap with
 * boolean values and hands ordering, size, iteration and navigation queries to that map. Each
 * constructor first records the runtime element type, then an init method either builds a fresh
 * TreeMap or adopts a given map. descendingSet and the range views (subSet, headSet, tailSet) wrap
 * whatever view map the backing map returns in a new TreeSet. Object-typed methods that take an
 * extra Type argument cast and forward to the typed methods. Serialization writes the element
 * type, the backing map and the cached descending set after the superclass state, and
 * deserialization reads them back in that same order.
 */
package com.ibm.m3r.util;

import x10.core.Int;
import x10.lang.Iterator;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaSerializable;
import x10.util.CollectionIterator;

@SuppressWarnings("rawtypes")
@X10Generated
public class TreeSet<E>
    extends AbstractSet<E>
    implements
        NavigableSet,
        X10JavaSerializable
{
    
  
/**
 * Runtime type descriptor with one type parameter, declaring NavigableSet and AbstractSet, both
 * parameterized by that parameter, as supertypes.
 */
public static final RuntimeType<TreeSet> $RTT = NamedType.<TreeSet> make("com.ibm.m3r.util.TreeSet", TreeSet.class, 1, new Type[] { ParameterizedType.make(NavigableSet.$RTT,UnresolvedType.PARAM(0)), ParameterizedType.make(AbstractSet.$RTT,UnresolvedType.PARAM(0)) });

          /**
           * Runtime type of E, set by $initParams before any init method runs; every map call and
           * every view TreeSet built here passes it along.
           */
          private Type elementType;

public static final String _copyright = "Licensed Materials - Property of Northwind Labs\n(C) Copyright Northwind Labs 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.";

         /**
          * Elements are the keys of this map; add stores true as each value, and size and
          * iteration are read from the keys.
          */
         public NavigableMap<E,x10.core.Boolean> backingMap;
    
     /**
      * Cached descending view, null until descendingSet() first builds it; each init method resets
      * it to null.
      */
     public NavigableSet<E> descendingSet;

public RuntimeType<?> $getRTT() {return $RTT;}
/**
 * Index 0 yields the element type; any other index yields null, since the class has a single type
 * parameter.
 */
public Type<?> $getParam(int i) {
switch (i) {
case 0:
return this.elementType;
default:
return null;
}
}

/**
 * Java serialization writes a SerializationProxy in place of this object.
 */
private Object writeReplace() throws java.io.ObjectStreamException {
    return new SerializationProxy(this);
}



/**
 * Fields are read in exactly the order $_serialize writes them: superclass state, then element
 * type, backing map and descending set; changing one order without the other misreads the stream.
 */
public static <E> X10JavaSerializable $_deserialize_body(com.ibm.m3r.util.TreeSet<E> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    AbstractSet.$_deserialize_body($_obj, $deserializer);
    $_obj.elementType = (x10.rtt.Type) $deserializer.readObject();;
    $_obj.backingMap = (NavigableMap) $deserializer.readObject();;
    $_obj.descendingSet = (NavigableSet) $deserializer.readObject();;
    return $_obj;
}

public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    // Builds an empty shell through the dummy constructor with a null type; the real element type
    // is then read from the stream.
    com.ibm.m3r.util.TreeSet $_obj = new com.ibm.m3r.util.TreeSet((java.lang.System[]) null, (x10.rtt.Type) null);
    // The shell is registered before its fields are read, so later references to this same object
    // within the stream can resolve to it.
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
}

public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
     super.$_serialize($serializer);

        $serializer.write(this.elementType);
        $serializer.write(this.backingMap);
        $serializer.write(this.descendingSet);
}

// only sets the type parameter; fields are set by an init method
public TreeSet(java.lang.System[] $dummy, final x10.rtt.Type<E> E1) {
      super($dummy, E1);
      $initParams(this, E1);
}
    
  /**
   * Object-typed entry point: the element is cast to E without a check, the Type argument is
   * ignored, and the boolean result is boxed.
   */
  public Object
    add(
    final Object element, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.add__0com$ibm$m3r$util$TreeSet$$E$O(((E) element))); }
    
  public boolean
    add$Z(
    final Object element, final x10.rtt.Type E$box) {
    return this.add__0com$ibm$m3r$util$TreeSet$$E$O(((E) element));
    }
   
  
  /**
   * The navigation and range entry points below cast their bounds to E without a check and forward
   * unchanged; any bound check happens in the typed method.
   */
  public Object
    higher(
    final Object lower, final x10.rtt.Type E$box) {
    return this.higher__0com$ibm$m3r$util$TreeSet$$E$G(((E) lower));
}

  public Object
    lower(
    final Object upper, final x10.rtt.Type E$box) {
    return this.lower__0com$ibm$m3r$util$TreeSet$$E$G(((E) upper));
}

  public Object
    ceiling(
    final Object lower, final x10.rtt.Type E$box) {
    return this.ceiling__0com$ibm$m3r$util$TreeSet$$E$G(((E) lower));
}

  public Object
    floor(
    final Object upper, final x10.rtt.Type E$box) {
    return this.floor__0com$ibm$m3r$util$TreeSet$$E$G(((E) upper));
}

  public Object
    subSet(
    final Object lower, final x10.rtt.Type E$box,
    final Object upper, final x10.rtt.Type E$box0) {
    return this.subSet__0com$ibm$m3r$util$TreeSet$$E__1com$ibm$m3r$util$TreeSet$$E(((E) lower),((E) upper));
}

  public Object
    subSet(
    final Object lower, final x10.rtt.Type E$box,
    final boolean lowerInclusive,
    final Object upper, final x10.rtt.Type E$box0,
    final boolean upperInclusive) {
    return this.subSet__0com$ibm$m3r$util$TreeSet$$E__2com$ibm$m3r$util$TreeSet$$E(((E) lower),(lowerInclusive),((E) upper),(upperInclusive));
}

  public Object
    headSet(
    final Object upper, final x10.rtt.Type E$box) {
    return this.headSet__0com$ibm$m3r$util$TreeSet$$E(((E) upper));
}

  public Object
    headSet(
    final Object upper, final x10.rtt.Type E$box,
    final boolean inclusive) {
    return this.headSet__0com$ibm$m3r$util$TreeSet$$E(((E) upper),(inclusive));
}

  public Object
    tailSet(
    final Object lower, final x10.rtt.Type E$box) {
    return this.tailSet__0com$ibm$m3r$util$TreeSet$$E(((E) lower));
}

  public Object
    tailSet(
    final Object lower, final x10.rtt.Type E$box,
    final boolean inclusive) {
    return this.tailSet__0com$ibm$m3r$util$TreeSet$$E(((E) lower),(inclusive));
}

  
  /**
   * Collection-typed entry points forward to inherited implementations; the plain forms box the
   * boolean result, while the $Z forms return it unboxed.
   */
  public Object
    removeAll(
    Collection c, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.removeAll__0$1com$ibm$m3r$util$AbstractSet$$E$2$O(c));
}
        public boolean
          removeAll$Z(
          Collection c, final x10.rtt.Type E$box) {
            return this.removeAll__0$1com$ibm$m3r$util$AbstractSet$$E$2$O(c);
        }
       
  
  public Object
    addAll(
    Collection elements, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(elements)); }
    
  public boolean
    addAll$Z(
    Collection elements, final x10.rtt.Type E$box) {
    return this.addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(elements);
    }
   
  
public Object
    contains(
    final Object a, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.contains__0com$ibm$m3r$util$AbstractCollection$$E$O(((E) a))); 
        }
        
    public boolean
    contains$Z(
    final Object a, final x10.rtt.Type E$box) {
    return this.contains__0com$ibm$m3r$util$AbstractCollection$$E$O(((E) a)); 
        }
        
  
  public Object
    containsAll(
    Collection c, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(c));
}
        public boolean
          containsAll$Z(
          Collection c, final x10.rtt.Type E$box) {
            return this.containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(c);
        }
       
  
  
  public Object
    remove(
    final Object a, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.remove__0com$ibm$m3r$util$AbstractCollection$$E$O(((E) a))); 
        }
        
  public boolean
    remove$Z(
    final Object a, final x10.rtt.Type E$box) {
    return this.remove__0com$ibm$m3r$util$AbstractCollection$$E$O(((E) a)); 
        }
        
  
  public Object
    retainAll(
    Collection c, final x10.rtt.Type E$box) {
    return x10.core.Boolean.$box(this.retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(c));
}
        public boolean
          retainAll$Z(
          Collection c, final x10.rtt.Type E$box) {
            return this.retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(c);
        }
       
  /**
   * Sends the collection-level add to this set's own map-based add, so both paths update the
   * backing map the same way.
   */
  @Override
  public boolean
    add__0com$ibm$m3r$util$AbstractCollection$$E$O(
    final E element) {
    return this.add__0com$ibm$m3r$util$TreeSet$$E$O(element);
    }

/**
 * Must run before any init method, because the init methods read elementType when they create the
 * TreeMap.
 */
public static void $initParams(final TreeSet set, final Type E1) {
    set.elementType = E1;
}

  // overload markers for the comparator and backing-map constructors
  public static final class __0$1com$ibm$m3r$util$TreeSet$$E$2 {}

  /**
   * Marker type for the constructor that adopts an existing map; every call here passes null for
   * it.
   */
  public static final class __0$1com$ibm$m3r$util$TreeSet$$E$3x10$lang$Boolean$2 {}

      /**
       * Records the type through the dummy constructor, then builds an empty map through the
       * no-argument init.
       */
      public TreeSet(x10.rtt.Type<E> E1) {this((java.lang.System[]) null, E1);com$ibm$m3r$util$TreeSet$$init$S();}

/**
 * Runs superclass init, clears the cached descending view, then installs a new TreeMap keyed by E
 * with Boolean values, initialized without a comparator argument.
 */
public final TreeSet<E> com$ibm$m3r$util$TreeSet$$init$S() {
  this.com$ibm$m3r$util$AbstractSet$$init$S();
  this.descendingSet=
    null;
  final TreeMap map = new TreeMap<E, x10.core.Boolean>(null, this.elementType, Types.BOOLEAN);
  map.com$ibm$m3r$util$TreeMap$$init$S();
  this.backingMap = map;
  return this;
}

/**
 * Same two steps as the default constructor, but the comparator is handed on to the TreeMap's
 * init.
 */
public TreeSet(final Type E1, final Comparator<E> comparator, final __0$1com$ibm$m3r$util$TreeSet$$E$2 ignored) {
    this((java.lang.System[]) null, E1);
    com$ibm$m3r$util$TreeSet$$init$S(comparator, null);
}

    /**
     * Differs from the no-argument init only in passing the comparator to the map's init.
     */
    public final TreeSet<E> com$ibm$m3r$util$TreeSet$$init$S(final Comparator<E> comparator, final __0$1com$ibm$m3r$util$TreeSet$$E$2 ignored) {
      this.com$ibm$m3r$util$AbstractSet$$init$S();
      this.descendingSet=
        null;
      final TreeMap map = new TreeMap<E, x10.core.Boolean>(null, this.elementType, Types.BOOLEAN);
      map.com$ibm$m3r$util$TreeMap$$init$S(comparator, null);
      this.backingMap = map;
      return this;
    }

/**
 * Adopts the given map as is rather than copying it; descendingSet and the range views use this
 * form.
 */
public TreeSet(final Type E1, final NavigableMap<E,x10.core.Boolean> backingMap, final __0$1com$ibm$m3r$util$TreeSet$$E$3x10$lang$Boolean$2 ignored) {
    this((java.lang.System[]) null, E1);
    com$ibm$m3r$util$TreeSet$$init$S(backingMap, null);
}
        
        /**
         * Nothing from any earlier map is carried over; the set holds exactly the keys of the
         * supplied map.
         */
        public final TreeSet<E> com$ibm$m3r$util$TreeSet$$init$S(final NavigableMap<E,x10.core.Boolean> backingMap, final __0$1com$ibm$m3r$util$TreeSet$$E$3x10$lang$Boolean$2 ignored) {
          this.com$ibm$m3r$util$AbstractSet$$init$S();
          this.descendingSet=
            null;
          this.backingMap =
              backingMap;
          return this;
        }
            
  /**
   * Whatever comparator the backing map reports, cast to the raw Comparator type.
   */
  @Override public Comparator
    comparator(){
return (Comparator) this.backingMap.comparator(); }
    
  
  /**
   * Elements come out in the order of the backing map's key set.
   */
  public CollectionIterator
    iterator(){
return this.backingMap.keySet().iterator(); }
    
  @Override public long
    size$O(){
return this.backingMap.size$O();
    }
    
  /**
   * Reads the current value with false as the default, then always stores true; the result is true
   * only when the element was absent. Example: on {3}, add(5) reads false, stores 5 and returns
   * true; add(3) reads true and returns false, with the key unchanged.
   */
  public boolean
    add__0com$ibm$m3r$util$TreeSet$$E$O(
    final E element){
    final boolean result =
      x10.core.Boolean.$unbox(this.backingMap.getOrElse(element, this.elementType, x10.core.Boolean.$box(false), Types.BOOLEAN));
    this.backingMap.put(element, this.elementType, x10.core.Boolean.$box(true), Types.BOOLEAN);
    return !result;
    }
    
  
  /**
   * first and last come from the map's firstKey and lastKey; their behaviour on an empty set is
   * the map's.
   */
  public E
    first$G(){
    return this.backingMap.firstKey$G();
}

  
  public E
    last$G(){
    return this.backingMap.lastKey$G();
}

  
  /**
   * Builds the descending view on first use, then iterates it.
   */
  public Iterator
    descendingIterator(){
    return this.descendingSet().iterator();
}

  /**
   * Removes the map's first entry and returns its key; pollLast does the same with the last entry.
   */
  public E
    pollFirst$G(){
    return (E) this.backingMap.pollFirstEntry().getKey$G();
    }
    
  
  public E
    pollLast$G(){
    return (E) this.backingMap.pollLastEntry().getKey$G();
    }
    
  
  /**
   * Navigation queries go straight to the map's higherKey, lowerKey, ceilingKey and floorKey with
   * the element type.
   */
  public E
    higher__0com$ibm$m3r$util$TreeSet$$E$G(
    final E lower){
    return (E) (this).backingMap.higherKey(lower, this.elementType);
}

  public E
    lower__0com$ibm$m3r$util$TreeSet$$E$G(
    final E upper){
    return (E) (this).backingMap.lowerKey(upper, this.elementType);
}

  public E
    ceiling__0com$ibm$m3r$util$TreeSet$$E$G(
    final E lower){
    return (E) (this).backingMap.ceilingKey(lower, this.elementType);
}

  public E
    floor__0com$ibm$m3r$util$TreeSet$$E$G(
    final E upper){
    return (E) (this).backingMap.floorKey(upper, this.elementType);
}

  
  public NavigableSet
    descendingSet(){
    // built on first use over the descending view of the map, then cached
    if (this.descendingSet == null) {
        final TreeSet set = new TreeSet((System[]) null, this.elementType);
        // The new set adopts the map's descending view, so its order, first and last come from
        // that reversed map.
        set.com$ibm$m3r$util$TreeSet$$init$S(this.backingMap.descendingMap(), null);
        this.descendingSet = set;
    }
    return this.descendingSet;
}

  
  /**
   * Forwards with the lower bound inclusive and the upper bound exclusive.
   */
  public SortedSet
    subSet__0com$ibm$m3r$util$TreeSet$$E__1com$ibm$m3r$util$TreeSet$$E(
    final E lower,
    final E upper){
    return this.subSet__0com$ibm$m3r$util$TreeSet$$E__2com$ibm$m3r$util$TreeSet$$E(lower,true, upper, false);
    }
    
  public NavigableSet
    subSet__0com$ibm$m3r$util$TreeSet$$E__2com$ibm$m3r$util$TreeSet$$E(
    final E lower,
    final boolean lowerInclusive,
    final E upper,
    final boolean upperInclusive){
    // Uses the backing map's comparator, so that map must report one. Example: subSet(5, 2)
    // compares positive and throws IllegalArgumentException, while subSet(3, 3) compares zero and
    // is allowed.
    if((Int.$unbox(this.backingMap.comparator().compare$I(lower, this.elementType, upper, this.elementType)) <= 0)) {
      final TreeSet set = new TreeSet((System[]) null, this.elementType);
      set.com$ibm$m3r$util$TreeSet$$init$S((NavigableMap)
            this.backingMap.
              subMap(lower,
                this.elementType,
                lowerInclusive,
                upper,
                this.elementType,
                upperInclusive),  null);
      return set;
      }else{
      throw new IllegalArgumentException();
      }
    }
    
  
  /**
   * headSet without a flag excludes its bound; tailSet without a flag includes its bound.
   */
  public SortedSet
    headSet__0com$ibm$m3r$util$TreeSet$$E(
    final E upper){
    return this.headSet__0com$ibm$m3r$util$TreeSet$$E(upper,false);
    }
    
  public NavigableSet
    headSet__0com$ibm$m3r$util$TreeSet$$E(
    final E upper,
    final boolean inclusive){
    // Compares upper with itself and discards the result, so any exception the comparator throws
    // for that value surfaces before the view is built.
    this.backingMap.comparator().compare$I(upper, this.elementType, upper,
      this.elementType);
    final TreeSet set = new TreeSet((System[]) null, this.elementType);
    set.com$ibm$m3r$util$TreeSet$$init$S((NavigableMap)
            this.backingMap.
              headMap(upper,
                this.elementType,
                inclusive),  null);
    return set;
    }
    
  
  public SortedSet
    tailSet__0com$ibm$m3r$util$TreeSet$$E(
    final E lower){
    return this.tailSet__0com$ibm$m3r$util$TreeSet$$E(lower,true);
    }
    
  public NavigableSet
    tailSet__0com$ibm$m3r$util$TreeSet$$E(
    final E lower,
    final boolean inclusive){
    // Same self-comparison as in headSet, applied to the lower bound before the tail view is
    // built.
    this.backingMap.comparator().compare$I(lower, this.elementType, lower,
      this.elementType);
    final TreeSet set = new TreeSet((System[]) null, this.elementType);
    set.com$ibm$m3r$util$TreeSet$$init$S((NavigableMap)
            this.backingMap.
              tailMap(lower,
                this.elementType,
                inclusive),  null);
    return set;
    }
    
public final TreeSet com$ibm$m3r$util$TreeSet$$this$com$ibm$m3r$util$TreeSet() { return this;}

            /**
             * Resets the cached descending view to null.
             */
            public final void __fieldInitializers_com_ibm_m3r_util_TreeSet() {{
            descendingSet = null;
            }}

/**
 * Accessor for the constant licence notice string.
 */
public static String get$_copyright() { return _copyright; }
}
