/*
 * Keeps a map's entries as MapEntry objects in a java.util.HashMap keyed by each entry's key, so
 * changing the value of an existing key updates that entry in place. The entrySet view wraps the
 * backing map's values(), so entries seen through it stay live. The map field is null until an
 * init method or deserialization sets it, so an instance is first allocated and then initialised.
 * Serialization writes the AbstractMap state, the two type arguments, the entry count and then
 * each entry, and the deserializer reads them back in that same order.
 */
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

// Hash map whose entries are MapEntry objects held in a java.util.HashMap by key; serialized as its entries.
@SuppressWarnings("all")
@X10Generated public class HashMap<$K, $V> extends AbstractMap<$K, $V> implements X10JavaSerializable {
    /**
     * Runtime type descriptor with two type parameters, whose parent is AbstractMap of the same
     * key and value types.
     */
    public static final RuntimeType<HashMap> $RTT = NamedType.<HashMap> make(
    "com.ibm.m3r.util.HashMap", /* template= */HashMap.class, /* numParams= */2, /* parents= */new Type[] {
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
     * Maps each key to the entry that holds it, and the entry's own key equals the map key; the
     * entry-set view reads the same values() collection.
     */
    public java.util.HashMap<$K, MapEntry<$K, $V>> map;
    
    /**
     * Java serialization writes an X10 SerializationProxy in place of this object.
     */
    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    /**
     * Reads fields in exactly the order $_serialize writes them; reordering either method breaks
     * round trips.
     */
    public static <$K, $V> X10JavaSerializable $_deserialize_body(final HashMap<$K, $V> $_obj,
                                                                  final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        AbstractMap.$_deserialize_body($_obj, $deserializer);
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.$V = (Type) $deserializer.readObject();
        final int size = $deserializer.readInt();
        $_obj.map = new java.util.HashMap<$K, MapEntry<$K, $V>>();
        for (int i = 0; i < size; i++) {
            final MapEntry<$K, $V> e = (MapEntry<$K, $V>) $deserializer.readObject();
            // The key is taken from the entry itself, so no separate key is stored on the wire.
            $_obj.map.put(e.key, e);
        }
        return $_obj;
    }
    
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        // The null type arguments are filled in by the body from the stream.
        final HashMap<?, ?> $_obj = new HashMap<>((System[]) null, (Type) null, (Type) null);
        // The object is recorded before its body is read, so references back to this map met while
        // reading the entries resolve to the same object.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
        super.$_serialize($serializer);
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        // The count comes before the entries so the reader knows how many to read; entries follow
        // in the backing map's own iteration order.
        $serializer.write(this.map.size());
        for (final MapEntry<$K, $V> e : this.map.values()) {
            $serializer.write(e);
        }
    }
    
    // Allocation constructor; only records the runtime type arguments.
    public HashMap(final System[] $dummy, final Type $K, final Type $V) {
        // The backing map is left null here, so any map operation before an init method or
        // deserialization fails with NullPointerException.
        super($dummy, $K, $V);
        $initParams(this, $K, $V);
    }
    
    public static void $initParams(final HashMap map, final Type $K, final Type $V) {
        map.$K = $K;
        map.$V = $V;
    }
    
    public final HashMap<$K, $V> com$ibm$m3r$util$HashMap$$init$S(final long initialCapacity, final float loadFactor) {
        this.com$ibm$m3r$util$AbstractMap$$init$S();
        // The capacity is narrowed to int; java.util.HashMap throws IllegalArgumentException for a
        // negative capacity or a non-positive load factor.
        this.map = new java.util.HashMap<$K, MapEntry<$K, $V>>((int) initialCapacity, loadFactor);
        return this;
    }
    
    public boolean containsKey__0com$ibm$m3r$util$HashMap$$K$O(final $K key) {
        return this.map.containsKey(key);
    }
    
    // Returns the previous value, or null if there was none.
    public $V put__0com$ibm$m3r$util$HashMap$$K__1com$ibm$m3r$util$HashMap$$V$G(final $K key, final $V value) {
        // An existing entry is changed rather than replaced; for example put("a",1) then
        // put("a",2) returns 1, and the same MapEntry now holds 2.
        final MapEntry<$K, $V> e = this.map.get(key);
        if (e == null) {
            this.map.put(key, new MapEntry<$K, $V>($K, $V, key, value, null));
            return null;
        }
        return e.setValue__0com$ibm$m3r$util$MapEntry$$V$G(value);
    }
    
    /**
     * The AbstractMap-level put forwards here, so both signatures behave alike.
     */
    @Override
    public $V put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        return put__0com$ibm$m3r$util$HashMap$$K__1com$ibm$m3r$util$HashMap$$V$G(key, value);
    }
    
    @Override
    public $V getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V def) {
        final MapEntry<$K, $V> e = this.map.get(key);
        // A key stored with a null value yields null, not def, because its entry exists.
        return (e == null) ? def : e.value;
    }
    
    @Override
    public $V $apply__0com$ibm$m3r$util$AbstractMap$$K$G(final $K key) {
        final MapEntry<$K, $V> e = this.map.get(key);
        if (e == null) throw new NoSuchElementException();
        return e.value;
    }
    
    @Override
    public $V $set__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        put__0com$ibm$m3r$util$HashMap$$K__1com$ibm$m3r$util$HashMap$$V$G(key, value);
        return value;
    }
    
    @Override
    public Set entrySet() {
        // Each call builds a new wrapper, but every wrapper reads the same live values()
        // collection.
        return new EntrySet<$K, $V>($K, $V, this.map.values());
    }
    
    // The live set of the MapEntry objects of a HashMap or TreeMap (the values of its backing map):
    // setValue on an entry changes the map, removing through the iterator removes from the map.
    static final class EntrySet<$K, $V> extends AbstractSet<Map.Entry<$K, $V>> {
        private final java.util.Collection<MapEntry<$K, $V>> entries;
        
        EntrySet(final Type $K, final Type $V, final java.util.Collection<MapEntry<$K, $V>> entries) {
            super((System[]) null, ParameterizedType.make(Map.Entry.$RTT, $K, $V));
            this.entries = entries;
        }
        
        @Override
        public long size$O() {
            return this.entries.size();
        }
        
        @Override
        public CollectionIterator iterator() {
            final java.util.Iterator<MapEntry<$K, $V>> it = this.entries.iterator();
            return new EntryIterator<$K, $V>(it);
        }
    }
    
    /**
     * Adapts a java.util.Iterator to X10's CollectionIterator interface.
     */
    static final class EntryIterator<$K, $V> extends Ref implements CollectionIterator<Map.Entry<$K, $V>> {
        private final java.util.Iterator<MapEntry<$K, $V>> it;
        
        EntryIterator(final java.util.Iterator<MapEntry<$K, $V>> it) {
            this.it = it;
        }
        
        @Override
        public boolean hasNext$O() {
            return this.it.hasNext();
        }
        
        @Override
        public Map.Entry<$K, $V> next$G() {
            // Hands out the stored MapEntry itself, so setting its value changes the map.
            return this.it.next();
        }
        
        @Override
        public void remove() {
            // Removing through the values() iterator removes the whole mapping from the backing
            // java.util.HashMap.
            this.it.remove();
        }
    }
}
