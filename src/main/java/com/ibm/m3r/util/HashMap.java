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

// Hash map backed by a java.util.HashMap; serialized as its entries.
@SuppressWarnings("all")
@X10Generated public class HashMap<$K, $V> extends AbstractMap<$K, $V> implements X10JavaSerializable {
    public static final RuntimeType<HashMap> $RTT = NamedType.<HashMap> make(
    "com.ibm.m3r.util.HashMap", /* template= */HashMap.class, /* numParams= */2, /* parents= */new Type[] {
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
    public java.util.HashMap<$K, $V> map;
    
    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    public static <$K, $V> X10JavaSerializable $_deserialize_body(final HashMap<$K, $V> $_obj,
                                                                  final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        AbstractMap.$_deserialize_body($_obj, $deserializer);
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.$V = (Type) $deserializer.readObject();
        final long size = $deserializer.readLong();
        $_obj.map = new java.util.HashMap<$K, $V>();
        for (long i = 0L; i < size; i++) {
            final $K key = ($K) $deserializer.readObject();
            final $V value = ($V) $deserializer.readObject();
            $_obj.map.put(key, value);
        }
        return $_obj;
    }
    
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        final HashMap<?, ?> $_obj = new HashMap<>((System[]) null, (Type) null, (Type) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
        super.$_serialize($serializer);
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write((long) this.map.size());
        for (final java.util.Map.Entry<$K, $V> e : this.map.entrySet()) {
            $serializer.write(e.getKey());
            $serializer.write(e.getValue());
        }
    }
    
    // Allocation constructor; only records the runtime type arguments.
    public HashMap(final System[] $dummy, final Type $K, final Type $V) {
        super($dummy, $K, $V);
        $initParams(this, $K, $V);
    }
    
    public static void $initParams(final HashMap map, final Type $K, final Type $V) {
        map.$K = $K;
        map.$V = $V;
    }
    
    public final HashMap<$K, $V> com$ibm$m3r$util$HashMap$$init$S(final long initialCapacity, final float loadFactor) {
        this.com$ibm$m3r$util$AbstractMap$$init$S();
        this.map = new java.util.HashMap<$K, $V>((int) Math.min((long) Integer.MAX_VALUE, initialCapacity), loadFactor);
        return this;
    }
    
    public boolean containsKey__0com$ibm$m3r$util$HashMap$$K$O(final $K key) {
        return this.map.containsKey(key);
    }
    
    @Override
    public boolean containsKey__0com$ibm$m3r$util$AbstractMap$$K$O(final $K key) {
        return containsKey__0com$ibm$m3r$util$HashMap$$K$O(key);
    }
    
    public $V put__0com$ibm$m3r$util$HashMap$$K__1com$ibm$m3r$util$HashMap$$V$G(final $K key, final $V value) {
        return this.map.put(key, value);
    }
    
    @Override
    public $V put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final $K key, final $V value) {
        return put__0com$ibm$m3r$util$HashMap$$K__1com$ibm$m3r$util$HashMap$$V$G(key, value);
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
        return entries.com$ibm$m3r$util$HashMap$EntrySet$$init$S(this, null);
    }
    
    // Live view of the map's entries; removal through its iterator removes from the map.
    @X10Generated public static class EntrySet<$K, $V> extends AbstractSet<Map.Entry<$K, $V>> implements X10JavaSerializable {
        public static final RuntimeType<EntrySet> $RTT = NamedType.<EntrySet> make(
        "com.ibm.m3r.util.HashMap.EntrySet", /* template= */EntrySet.class, /* numParams= */2, /* parents= */new Type[] {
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
        public HashMap<$K, $V> out$;
        
        private Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        public static <$K, $V> X10JavaSerializable $_deserialize_body(final EntrySet<$K, $V> $_obj,
                                                                      final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            AbstractSet.$_deserialize_body($_obj, $deserializer);
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            $_obj.out$ = (HashMap<$K, $V>) $deserializer.readObject();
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
        
        public static final class __0$1com$ibm$m3r$util$HashMap$EntrySet$$K$3com$ibm$m3r$util$HashMap$EntrySet$$V$2 {
        }
        
        public final EntrySet<$K, $V> com$ibm$m3r$util$HashMap$EntrySet$$init$S(final HashMap<$K, $V> out$,
                                                                                final __0$1com$ibm$m3r$util$HashMap$EntrySet$$K$3com$ibm$m3r$util$HashMap$EntrySet$$V$2 $dummy) {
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
    
    // Iterates over the backing map's entries, handing out MapEntry copies.
    @X10Generated public static class EntryIterator<$K, $V> extends Ref implements CollectionIterator {
        public static final RuntimeType<EntryIterator> $RTT = NamedType.<EntryIterator> make(
        "com.ibm.m3r.util.HashMap.EntryIterator", /* template= */EntryIterator.class, /* numParams= */2, /* parents= */new Type[] {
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
