package com.ibm.m3r.util;

import java.util.NoSuchElementException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.CollectionIterator;

// Sorted map backed by a java.util.TreeMap (or one of its views) ordered by an X10 Comparator;
// serialized as its comparator and entries.
@SuppressWarnings("all")
@X10Generated public class TreeMap<$K, $V> extends AbstractMap<$K, $V> implements NavigableMap, X10JavaSerializable {
    public static final RuntimeType<TreeMap> $RTT = NamedType.<TreeMap> make(
    "com.ibm.m3r.util.TreeMap", /* template= */TreeMap.class, /* numParams= */2, /* parents= */new Type[] {
    ParameterizedType.make(NavigableMap.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)),
    ParameterizedType.make(AbstractMap.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)) });
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }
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
    public Comparator<$K> comparator;
    public java.util.NavigableMap<$K, $V> map;
    
    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    public static <$K, $V> X10JavaSerializable $_deserialize_body(final TreeMap<$K, $V> $_obj,
                                                                  final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        AbstractMap.$_deserialize_body($_obj, $deserializer);
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.$V = (Type) $deserializer.readObject();
        final Comparator<$K> c = (Comparator<$K>) $deserializer.readObject();
        final Type t = $_obj.$K;
        $_obj.comparator = c;
        $_obj.map = new java.util.TreeMap<$K, $V>((a, b) -> c.compare$I(a, t, b, t));
        final long size = $deserializer.readLong();
        for (long i = 0L; i < size; i++) {
            final $K key = ($K) $deserializer.readObject();
            final $V value = ($V) $deserializer.readObject();
            $_obj.map.put(key, value);
        }
        return $_obj;
    }
    
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        final TreeMap<?, ?> $_obj = new TreeMap<>((System[]) null, (Type) null, (Type) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
        super.$_serialize($serializer);
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write(this.comparator);
        $serializer.write((long) this.map.size());
        for (final java.util.Map.Entry<$K, $V> e : this.map.entrySet()) {
            $serializer.write(e.getKey());
            $serializer.write(e.getValue());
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
        return com$ibm$m3r$util$TreeMap$$init$S(null, null);
    }
    
    // Ordered by cmp (natural ordering if cmp is null).
    public final TreeMap<$K, $V> com$ibm$m3r$util$TreeMap$$init$S(final Comparator<$K> cmp,
                                                                  final __0$1com$ibm$m3r$util$TreeMap$$K$2 $dummy) {
        this.com$ibm$m3r$util$AbstractMap$$init$S();
        final Comparator<$K> c = (cmp != null) ? cmp
          : new ComparableComparator<$K>((System[]) null, $K).com$ibm$m3r$util$ComparableComparator$$init$S();
        final Type t = this.$K;
        this.comparator = c;
        this.map = new java.util.TreeMap<$K, $V>((a, b) -> c.compare$I(a, t, b, t));
        return this;
    }
    
    // A TreeMap over a view of this map's backing map.
    private TreeMap<$K, $V> view(final Comparator<$K> cmp, final java.util.NavigableMap<$K, $V> m) {
        final TreeMap<$K, $V> r = new TreeMap<$K, $V>((System[]) null, $K, $V);
        r.com$ibm$m3r$util$AbstractMap$$init$S();
        r.comparator = cmp;
        r.map = m;
        return r;
    }
    
    private MapEntry<$K, $V> entry(final java.util.Map.Entry<$K, $V> e) {
        return (e == null) ? null : new MapEntry<$K, $V>($K, $V, e.getKey(), e.getValue(), null);
    }
    
    @Override
    public boolean containsKey__0com$ibm$m3r$util$AbstractMap$$K$O(final $K key) {
        return this.map.containsKey(key);
    }
    
    @Override
    public $V put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        return this.map.put(key, value);
    }
    
    @Override
    public $V getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V def) {
        return this.map.getOrDefault(key, def);
    }
    
    @Override
    public $V get__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        if (!this.map.containsKey(key)) throw new NoSuchElementException();
        return this.map.get(key);
    }
    
    @Override
    public $V remove__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        if (!this.map.containsKey(key)) throw new NoSuchElementException();
        return this.map.remove(key);
    }
    
    @Override
    public $V remove__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V def) {
        if (!this.map.containsKey(key)) return def;
        return this.map.remove(key);
    }
    
    @Override
    public $V $apply__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        return get__0com$ibm$m3r$util$AbstractMap$$K$G(key);
    }
    
    @Override
    public $V $set__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        this.map.put(key, value);
        return value;
    }
    
    @Override
    public void clear() {
        this.map.clear();
    }
    
    @Override
    public long size$O() {
        return this.map.size();
    }
    
    // Sum of key/value hash pairs, as for AbstractMap.SimpleEntry (MapEntry has no hashCode of its own).
    @Override
    public int hashCode() {
        int result = 0;
        for (final java.util.Map.Entry<$K, $V> e : this.map.entrySet()) {
            result += ((e.getKey() == null) ? 0 : x10.rtt.Types.hashCode(e.getKey()))
                      ^ ((e.getValue() == null) ? 0 : x10.rtt.Types.hashCode(e.getValue()));
        }
        return result;
    }
    
    @Override
    public Set entrySet() {
        final EntrySet<$K, $V> entries = new EntrySet<$K, $V>((System[]) null, $K, $V);
        return entries.com$ibm$m3r$util$TreeMap$EntrySet$$init$S(this, null);
    }
    
    @Override
    public Comparator comparator() {
        return this.comparator;
    }
    
    @Override
    public $K firstKey$G() {
        return this.map.firstKey();
    }
    
    @Override
    public $K lastKey$G() {
        return this.map.lastKey();
    }
    
    @Override
    public Object ceilingEntry(final Object key, final Type $key_type) {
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
        return entry(this.map.firstEntry());
    }
    
    @Override
    public Map.Entry lastEntry() {
        return entry(this.map.lastEntry());
    }
    
    @Override
    public Map.Entry pollFirstEntry() {
        return entry(this.map.pollFirstEntry());
    }
    
    @Override
    public Map.Entry pollLastEntry() {
        return entry(this.map.pollLastEntry());
    }
    
    @Override
    public NavigableSet navigableKeySet() {
        final TreeSet<$K> set = new TreeSet<$K>((System[]) null, $K);
        return set.com$ibm$m3r$util$TreeSet$$init$S((NavigableMap) this, null);
    }
    
    @Override
    public NavigableMap descendingMap() {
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
    
    // Live view of the map's entries in key order; removal through its iterator removes from the map.
    @X10Generated public static class EntrySet<$K, $V> extends AbstractSet<Map.Entry<$K, $V>> implements X10JavaSerializable {
        public static final RuntimeType<EntrySet> $RTT = NamedType.<EntrySet> make(
        "com.ibm.m3r.util.TreeMap.EntrySet", /* template= */EntrySet.class, /* numParams= */2, /* parents= */new Type[] {
        ParameterizedType.make(AbstractSet.$RTT, ParameterizedType.make(Map.Entry.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))) });
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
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
        public TreeMap<$K, $V> out$;
        
        private Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        public static <$K, $V> X10JavaSerializable $_deserialize_body(final EntrySet<$K, $V> $_obj,
                                                                      final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            AbstractSet.$_deserialize_body($_obj, $deserializer);
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            $_obj.out$ = (TreeMap<$K, $V>) $deserializer.readObject();
            return $_obj;
        }
        
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            final EntrySet<?, ?> $_obj = new EntrySet<>((System[]) null, (Type) null, (Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
            super.$_serialize($serializer);
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.out$);
        }
        
        public EntrySet(final System[] $dummy, final Type $K, final Type $V) {
            super($dummy, ParameterizedType.make(Map.Entry.$RTT, $K, $V));
            $initParams(this, $K, $V);
        }
        
        public static void $initParams(final EntrySet entries, final Type $K, final Type $V) {
            entries.$K = $K;
            entries.$V = $V;
        }
        
        public static final class __0$1com$ibm$m3r$util$TreeMap$EntrySet$$K$3com$ibm$m3r$util$TreeMap$EntrySet$$V$2 {
        }
        
        public final EntrySet<$K, $V> com$ibm$m3r$util$TreeMap$EntrySet$$init$S(final TreeMap<$K, $V> out$,
                                                                                final __0$1com$ibm$m3r$util$TreeMap$EntrySet$$K$3com$ibm$m3r$util$TreeMap$EntrySet$$V$2 $dummy) {
            super.com$ibm$m3r$util$AbstractSet$$init$S();
            this.out$ = out$;
            return this;
        }
        
        @Override
        public long size$O() {
            return out$.map.size();
        }
        
        @Override
        public CollectionIterator iterator() {
            final EntryIterator<$K, $V> it = new EntryIterator<$K, $V>((System[]) null, $K, $V);
            it.it = out$.map.entrySet().iterator();
            return it;
        }
    }
    
    // Iterates over the backing map's entries in key order, handing out MapEntry copies.
    @X10Generated public static class EntryIterator<$K, $V> extends Ref implements CollectionIterator {
        public static final RuntimeType<EntryIterator> $RTT = NamedType.<EntryIterator> make(
        "com.ibm.m3r.util.TreeMap.EntryIterator", /* template= */EntryIterator.class, /* numParams= */2, /* parents= */new Type[] {
        ParameterizedType.make(CollectionIterator.$RTT, ParameterizedType.make(Map.Entry.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))) });
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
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
        public java.util.Iterator<java.util.Map.Entry<$K, $V>> it;
        
        public EntryIterator(final System[] $dummy, final Type $K, final Type $V) {
            super();
            $initParams(this, $K, $V);
        }
        
        public static void $initParams(final EntryIterator iterator, final Type $K, final Type $V) {
            iterator.$K = $K;
            iterator.$V = $V;
        }
        
        @Override
        public boolean hasNext$O() {
            return it.hasNext();
        }
        
        @Override
        public Map.Entry<$K, $V> next$G() {
            final java.util.Map.Entry<$K, $V> e = it.next();
            return new MapEntry<$K, $V>($K, $V, e.getKey(), e.getValue(), null);
        }
        
        @Override
        public void remove() {
            it.remove();
        }
    }
}
