/*
 * Keeps a sorted map as MapEntry objects in a java.util.TreeMap whose order comes from an X10
 * comparator, so keys that compare equal count as the same key, whatever equals says. The sub-,
 * head-, tail- and descending maps wrap views of the same backing map, so writes through a view
 * change the map it came from. An instance is allocated with the type constructor and then set up
 * by one of the two init methods; the no-argument one uses the keys' natural order. Serialization
 * writes the comparator and then the entries; deserializing rebuilds an empty backing map from
 * that comparator and reinserts the entries. A view therefore comes back as an independent map
 * that keeps its own ordering.
 */
package com.ibm.m3r.util;

import java.util.NoSuchElementException;

import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

// Sorted map whose entries are MapEntry objects held by key in a java.util.TreeMap (or a view of one)
// ordered by an X10 Comparator; serialized as its comparator and entries.
@SuppressWarnings("all")
@X10Generated public class TreeMap<$K, $V> extends AbstractMap<$K, $V> implements NavigableMap, X10JavaSerializable {
    /**
     * Runtime type descriptor listing both parents, NavigableMap and AbstractMap, each with the
     * same key and value types.
     */
    public static final RuntimeType<TreeMap> $RTT = NamedType.<TreeMap> make(
    "com.ibm.m3r.util.TreeMap", /* template= */TreeMap.class, /* numParams= */2, /* parents= */new Type[] {
    ParameterizedType.make(NavigableMap.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)),
    ParameterizedType.make(AbstractMap.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)) });
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }
    /**
     * Index 0 gives the key type and 1 the value type; any other index gives null.
     */
    public Type<?> $getParam(final int i) {
        switch (i) {
        case 0:
            return this.$K;
        case 1:
            return this.$V;
        }
        return null;
    }
    private Type $K;
    private Type $V;
    /**
     * Kept so it can be serialized and returned by comparator(); the backing map orders its keys
     * through a lambda that calls it.
     */
    public Comparator<$K> comparator;
    /**
     * Either a java.util.TreeMap this object owns or a view of another instance's map made by
     * view.
     */
    public java.util.NavigableMap<$K, MapEntry<$K, $V>> map;
    
    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    public static <$K, $V> X10JavaSerializable $_deserialize_body(final TreeMap<$K, $V> $_obj,
                                                                  final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        AbstractMap.$_deserialize_body($_obj, $deserializer);
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.$V = (Type) $deserializer.readObject();
        // orderBy has to run before the entries are read, because it creates the empty backing map
        // they are put into.
        $_obj.orderBy((Comparator<$K>) $deserializer.readObject());
        final int size = $deserializer.readInt();
        for (int i = 0; i < size; i++) {
            final MapEntry<$K, $V> e = (MapEntry<$K, $V>) $deserializer.readObject();
            // Entries are reinserted in comparator order, and of two entries whose keys compare
            // equal only the later one stays.
            $_obj.map.put(e.key, e);
        }
        return $_obj;
    }
    
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        // The null type arguments are filled in by the body from the stream.
        final TreeMap<?, ?> $_obj = new TreeMap<>((System[]) null, (Type) null, (Type) null);
        // The object is recorded before its body is read, so references back to this map met while
        // reading resolve to it.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
        super.$_serialize($serializer);
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        // The comparator is written before the count and entries, matching the order in which
        // $_deserialize_body reads them.
        $serializer.write(this.comparator);
        $serializer.write(this.map.size());
        for (final MapEntry<$K, $V> e : this.map.values()) {
            $serializer.write(e);
        }
    }
    
    // Allocation constructor; only records the runtime type arguments.
    public TreeMap(final System[] $dummy, final Type $K, final Type $V) {
        super($dummy, $K, $V);
        $initParams(this, $K, $V);
    }
    
    public static void $initParams(final TreeMap map, final Type $K, final Type $V) {
        map.$K = $K;
        map.$V = $V;
    }
    
    // Marker type selecting the comparator initialiser.
    public static final class __0$1com$ibm$m3r$util$TreeMap$$K$2 {
    }
    
    // Natural ordering of the keys.
    public final TreeMap<$K, $V> com$ibm$m3r$util$TreeMap$$init$S() {
        // Delegates to the comparator initialiser with a ComparableComparator for the key type and
        // a null marker.
        return com$ibm$m3r$util$TreeMap$$init$S(
            new ComparableComparator<$K>((System[]) null, $K).com$ibm$m3r$util$ComparableComparator$$init$S(), null);
    }
    
    public final TreeMap<$K, $V> com$ibm$m3r$util$TreeMap$$init$S(final Comparator<$K> cmp,
                                                                  final __0$1com$ibm$m3r$util$TreeMap$$K$2 $dummy) {
        // The AbstractMap init runs first, then orderBy installs the comparator and an empty
        // backing map.
        this.com$ibm$m3r$util$AbstractMap$$init$S();
        orderBy(cmp);
        return this;
    }
    
    // An empty backing map ordered by cmp.
    private void orderBy(final Comparator<$K> cmp) {
        // The lambda passes the key type for both operands, as compare$I(a, K, b, K). Calling
        // orderBy again would drop every existing entry.
        final Type k = this.$K;
        this.comparator = cmp;
        this.map = new java.util.TreeMap<$K, MapEntry<$K, $V>>((a, b) -> cmp.compare$I(a, k, b, k));
    }
    
    // A TreeMap over a view of this map's backing map.
    private TreeMap<$K, $V> view(final Comparator<$K> cmp, final java.util.NavigableMap<$K, MapEntry<$K, $V>> m) {
        // Nothing is copied: the new instance reads and writes m directly, while the constructor
        // records the type arguments.
        final TreeMap<$K, $V> r = new TreeMap<$K, $V>((System[]) null, $K, $V);
        r.com$ibm$m3r$util$AbstractMap$$init$S();
        r.comparator = cmp;
        r.map = m;
        return r;
    }
    
    /**
     * Unwraps a java.util entry to its stored MapEntry; null stays null, which callers return when
     * there is no such entry.
     */
    private static MapEntry entry(final java.util.Map.Entry<?, ? extends MapEntry> e) {
        return (e == null) ? null : e.getValue();
    }
    
    // Keys are looked up by the comparator, not by equals as in AbstractMap.
    
    @Override
    public boolean containsKey__0com$ibm$m3r$util$AbstractMap$$K$O(final $K key) {
        // The lookup goes through the comparator, so any key that compares equal to a stored key
        // is found.
        return this.map.containsKey(key);
    }
    
    // Returns the previous value, or null if there was none.
    @Override
    public $V put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        // Works like HashMap.put: an existing entry is updated in place and its previous value
        // returned, otherwise a new entry is added and null returned.
        final MapEntry<$K, $V> e = this.map.get(key);
        if (e == null) {
            this.map.put(key, new MapEntry<$K, $V>($K, $V, key, value, null));
            return null;
        }
        return e.setValue__0com$ibm$m3r$util$MapEntry$$V$G(value);
    }
    
    @Override
    public $V getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V def) {
        final MapEntry<$K, $V> e = this.map.get(key);
        return (e == null) ? def : e.value;
    }
    
    @Override
    public $V get__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        final MapEntry<$K, $V> e = this.map.get(key);
        // An absent key throws NoSuchElementException rather than returning null.
        if (e == null) throw new NoSuchElementException();
        return e.value;
    }
    
    @Override
    public $V remove__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        final MapEntry<$K, $V> e = this.map.remove(key);
        // Removing an absent key throws; the two-argument form below returns def instead.
        if (e == null) throw new NoSuchElementException();
        return e.value;
    }
    
    @Override
    public $V remove__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V def) {
        final MapEntry<$K, $V> e = this.map.remove(key);
        return (e == null) ? def : e.value;
    }
    
    @Override
    public $V $apply__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        // $apply has the same throwing behaviour as get.
        return get__0com$ibm$m3r$util$AbstractMap$$K$G(key);
    }
    
    @Override
    public $V $set__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        // Returns the value just stored, not the previous one.
        put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(key, value);
        return value;
    }
    
    @Override
    public Set entrySet() {
        // Reuses HashMap's live entry set over values(), which iterates in the backing map's
        // order: ascending, or descending for a view from descendingMap.
        return new HashMap.EntrySet<$K, $V>($K, $V, this.map.values());
    }
    
    @Override
    public Comparator comparator() {
        return this.comparator;
    }
    
    @Override
    public $K firstKey$G() {
        // firstKey and lastKey throw NoSuchElementException on an empty map, as java.util.TreeMap
        // does.
        return this.map.firstKey();
    }
    
    @Override
    public $K lastKey$G() {
        return this.map.lastKey();
    }
    
    @Override
    public Object ceilingEntry(final Object key, final Type $key_type) {
        // The key type argument is ignored and the key cast unchecked. With keys 10, 20 and 30,
        // ceilingEntry(15) gives 20's entry, floorEntry(15) gives 10's, higherKey(20) gives 30 and
        // lowerKey(10) gives null.
        return entry(this.map.ceilingEntry(($K) key));
    }
    
    @Override
    public Object ceilingKey(final Object key, final Type $key_type) {
        return this.map.ceilingKey(($K) key);
    }
    
    @Override
    public Object higherEntry(final Object key, final Type $key_type) {
        return entry(this.map.higherEntry(($K) key));
    }
    
    @Override
    public Object higherKey(final Object key, final Type $key_type) {
        return this.map.higherKey(($K) key);
    }
    
    @Override
    public Object floorEntry(final Object key, final Type $key_type) {
        return entry(this.map.floorEntry(($K) key));
    }
    
    @Override
    public Object floorKey(final Object key, final Type $key_type) {
        return this.map.floorKey(($K) key);
    }
    
    @Override
    public Object lowerEntry(final Object key, final Type $key_type) {
        return entry(this.map.lowerEntry(($K) key));
    }
    
    @Override
    public Object lowerKey(final Object key, final Type $key_type) {
        return this.map.lowerKey(($K) key);
    }
    
    @Override
    public Map.Entry firstEntry() {
        // Returns the stored, live MapEntry instead of a snapshot; on an empty map the result is
        // null.
        return entry(this.map.firstEntry());
    }
    
    @Override
    public Map.Entry lastEntry() {
        return entry(this.map.lastEntry());
    }
    
    @Override
    public Map.Entry pollFirstEntry() {
        // The poll methods remove the entry from the backing map and return it, or return null
        // when the map is empty.
        return entry(this.map.pollFirstEntry());
    }
    
    @Override
    public Map.Entry pollLastEntry() {
        return entry(this.map.pollLastEntry());
    }
    
    @Override
    public NavigableSet navigableKeySet() {
        final TreeSet<$K> set = new TreeSet<$K>((System[]) null, $K);
        // The key set is a TreeSet backed by this map, initialised with a null marker.
        return set.com$ibm$m3r$util$TreeSet$$init$S((NavigableMap) this, null);
    }
    
    @Override
    public NavigableMap descendingMap() {
        // Pairs a reversed comparator with the descending view, so comparator() and serialization
        // both reflect the reversed order.
        return view(Collections.reverseOrder__0$1com$ibm$m3r$util$Collections$$T$2($K, this.comparator),
                    this.map.descendingMap());
    }
    
    @Override
    public NavigableSet descendingKeySet() {
        return descendingMap().navigableKeySet();
    }
    
    @Override
    public Object subMap(final Object fromKey, final Type $from_type, final boolean fromInclusive,
                         final Object toKey, final Type $to_type, final boolean toInclusive) {
        // Range views share the backing map; java.util.TreeMap throws IllegalArgumentException
        // when fromKey is above toKey, or when a put falls outside the view's range.
        return view(this.comparator, this.map.subMap(($K) fromKey, fromInclusive, ($K) toKey, toInclusive));
    }
    
    @Override
    public Object headMap(final Object toKey, final Type $to_type, final boolean inclusive) {
        return view(this.comparator, this.map.headMap(($K) toKey, inclusive));
    }
    
    @Override
    public Object tailMap(final Object fromKey, final Type $from_type, final boolean inclusive) {
        return view(this.comparator, this.map.tailMap(($K) fromKey, inclusive));
    }
}
