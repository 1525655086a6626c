/*
 * Provides a skeletal map in which most queries, removals and views are derived from the entry set
 * a subclass supplies through entrySet(), plus two entry types and lazily built key and value
 * views. Lookups such as get, getOrElse, containsKey, containsValue and both removes walk the
 * entry iterator linearly, comparing with equals and giving null its own branch. put throws here
 * unless overridden, and putAll funnels every entry through put. The Object-typed Map methods cast
 * their arguments and forward to typed methods. Each type carries its runtime type arguments K and
 * V, which $initParams sets at construction and the serialization methods write and read in a
 * fixed order.
 */
package com.ibm.m3r.util;

import java.util.NoSuchElementException;

import x10.core.Ref;
import x10.lang.Iterator;
import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.CollectionIterator;

/**
 * Base for maps whose subclasses must supply entrySet, $apply and $set. The K and V fields hold
 * the runtime type arguments, and the two cached view fields start out null until keySet or values
 * is first called.
 */
@SuppressWarnings("all")
@X10Generated public abstract class AbstractMap<K, V> extends Ref implements Map, X10JavaSerializable {
    /**
     * Runtime type descriptor that declares two type parameters and lists Map instantiated with
     * this class's own K and V as its parent.
     */
    public static final RuntimeType<AbstractMap> $RTT = NamedType.<AbstractMap> make(
    "com.ibm.m3r.util.AbstractMap", /* template= */AbstractMap.class, /* numParams= */2, /* parents= */new Type[] {
    ParameterizedType.make(Map.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)) });
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }
    /**
     * Index 0 yields the K type argument and index 1 the V type argument; any other index falls
     * through the switch and yields null.
     */
    public Type<?> $getParam(final int i) {
        switch (i) {
        case 0:
            return this.K;
        case 1:
            return this.V;
        }
        return null;
    }
    /**
     * Runtime type arguments, assigned only by $initParams or by deserialization; equals passes
     * them to the instance check and the lookup on the other map, and keySet and values hand them
     * to the views they build.
     */
    private Type<K> K;
    private Type<V> V;
    public static final String _copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    /**
     * Cached key view, null until the first keySet call creates it; later calls return the same
     * object.
     */
    public Set<K> theKeySet;
    /**
     * Cached value view, null until the first values call creates it; later calls return the same
     * object.
     */
    public Collection<V> valuesCollection;
    
    /**
     * Fills an instance that already exists from the stream, reading K, V, theKeySet and
     * valuesCollection in the same order $_serialize writes them; changing the order on one side
     * alone would put each value into the wrong field.
     */
    public static <K, V> X10JavaSerializable $_deserialize_body(final AbstractMap<K, V> $_obj,
                                                                final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        $_obj.K = (Type<K>) $deserializer.readObject();
        $_obj.V = (Type<V>) $deserializer.readObject();
        $_obj.theKeySet = (Set<K>) $deserializer.readObject();
        $_obj.valuesCollection = (Collection<V>) $deserializer.readObject();
        return $_obj;
    }
    
    /**
     * AbstractMap is abstract, so nothing is allocated here and null is returned; concrete
     * subclasses restore these four fields by calling $_deserialize_body on their own instance.
     */
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        return null;
    }
    
    /**
     * The cached views are written as well, so a map whose keySet or values has already been
     * requested carries those view objects in its stream, and a map where they are still null
     * writes null for them.
     */
    public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.K);
        $serializer.write(this.V);
        $serializer.write(this.theKeySet);
        $serializer.write(this.valuesCollection);
    }
    
    /**
     * The array parameter only distinguishes this constructor's signature and is not read; it
     * records K and V through $initParams and leaves both view caches at their default null.
     */
    public AbstractMap(final System[] $dummy, final Type<K> K, final Type<V> V) {
        super();
        $initParams(this, K, V);
    }
    
    /**
     * Bridges the Object-typed Map method to the typed scan by an unchecked cast of key; keyType
     * is not consulted, and the boolean result is boxed to fit the Object return type.
     */
    public Object containsKey(final Object key, final Type keyType) {
        return x10.core.Boolean.$box(containsKey__0com$ibm$m3r$util$AbstractMap$$K$O((K) key));
    }
    
    /**
     * Same scan as the boxed variant, returning the primitive boolean directly.
     */
    @Override
    public boolean containsKey$Z(final Object key, final Type keyType) {
        return containsKey__0com$ibm$m3r$util$AbstractMap$$K$O((K) key);
    }
    
    /**
     * Unchecked cast of value to V, then the boxed result of the linear containsValue scan;
     * valueType is not read.
     */
    public Object containsValue(final Object value, final Type valueType) {
        return x10.core.Boolean.$box(containsValue__0com$ibm$m3r$util$AbstractMap$$V$O((V) value));
    }
    
    @Override
    public boolean containsValue$Z(final Object value, final Type valueType) {
        return containsValue__0com$ibm$m3r$util$AbstractMap$$V$O((V) value);
    }
    
    /**
     * Casts key and def without checking and returns the matching value or def; neither Type
     * argument is read.
     */
    @Override
    public Object getOrElse(final Object key, final Type keyType, final Object def, final Type valueType) {
        return getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G((K) key, (V) def);
    }
    
    /**
     * Forwards to the typed get, which throws NoSuchElementException rather than returning null
     * for an absent key.
     */
    @Override
    public Object get(final Object key, final Type keyType) {
        return get__0com$ibm$m3r$util$AbstractMap$$K$G((K) key);
    }
    
    /**
     * Forwards to the typed put, which in this class throws UnsupportedOperationException unless a
     * subclass overrides it.
     */
    @Override
    public Object put(final Object key, final Type keyType, final Object value, final Type valueType) {
        return put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G((K) key, (V) value);
    }
    
    /**
     * Runs the typed putAll and returns null in every case, as there is no result to report.
     */
    public Object putAll(final Map m, final Type type) {
        putAll__0$1com$ibm$m3r$util$AbstractMap$$K$3com$ibm$m3r$util$AbstractMap$$V$2(m);
        return null;
    }
    
    @Override
    public void putAll$V(final Map m, final Type type) {
        putAll__0$1com$ibm$m3r$util$AbstractMap$$K$3com$ibm$m3r$util$AbstractMap$$V$2(m);
    }
    
    /**
     * Absent key raises NoSuchElementException from the typed remove; a found key returns its
     * removed value.
     */
    @Override
    public Object remove(final Object key, final Type keyType) {
        return remove__0com$ibm$m3r$util$AbstractMap$$K$G((K) key);
    }
    
    /**
     * Like the single-argument remove, but an absent key returns def instead of throwing.
     */
    @Override
    public Object remove(final Object key, final Type keyType, final Object def, final Type valueType) {
        return remove__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G((K) key, (V) def);
    }
    
    /**
     * Forwards to the abstract typed $apply, so the result and any failure come from the subclass.
     */
    @Override
    public Object $apply(final Object key, final Type keyType) {
        return $apply__0com$ibm$m3r$util$AbstractMap$$K$G((K) key);
    }
    
    /**
     * Forwards to the abstract typed $set implemented by the subclass.
     */
    @Override
    public Object $set(final Object key, final Type keyType, final Object value, final Type valueType) {
        return $set__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G((K) key, (V) value);
    }
    
    /**
     * Static so each constructor can set the type arguments on a raw AbstractMap; the constructor
     * calls it before anything else, so K and V are present before a view or equals needs them.
     */
    public static void $initParams(final AbstractMap map, final Type K, final Type V) {
        map.K = K;
        map.V = V;
    }
    
    /**
     * Read-only key/value pair: the init methods assign key and value, and setValue throws, though
     * the fields themselves are public.
     */
    @X10Generated public static class SimpleImmutableEntry<K, V> extends Ref implements Map.Entry, X10JavaSerializable {
        public static final RuntimeType<SimpleImmutableEntry> $RTT = NamedType.<SimpleImmutableEntry> make(
        "com.ibm.m3r.util.AbstractMap.SimpleImmutableEntry", /* template= */SimpleImmutableEntry.class, /* numParams= */2, /* parents= */new Type[] {
        ParameterizedType.make(Map.Entry.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)) });
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        public Type<?> $getParam(final int i) {
            switch (i) {
            case 0:
                return this.K;
            case 1:
                return this.V;
            }
            return null;
        }
        /**
         * Runtime type arguments for this entry; equals uses them to check that the other object
         * is a Map.Entry of the same K and V.
         */
        private Type<K> K;
        private Type<V> V;
        /**
         * Entry contents, set once by an init method or by deserialization.
         */
        public K key;
        public V value;
        
        /**
         * When written through standard Java serialization, this entry is replaced by a
         * SerializationProxy wrapping it.
         */
        private Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        /**
         * Reads K, V, key and value in exactly the order $_serialize writes them.
         */
        public static <K, V> X10JavaSerializable $_deserialize_body(final SimpleImmutableEntry<K, V> $_obj,
                                                                    final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            $_obj.K = (Type<K>) $deserializer.readObject();
            $_obj.V = (Type<V>) $deserializer.readObject();
            $_obj.key = (K) $deserializer.readObject();
            $_obj.value = (V) $deserializer.readObject();
            return $_obj;
        }
        
        /**
         * Allocates an entry with null type arguments and registers it with record_reference
         * before its fields are read, so a field in the stream that refers back to this entry can
         * resolve to this object.
         */
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            final SimpleImmutableEntry<?, ?> $_obj = new SimpleImmutableEntry<>(null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.K);
            $serializer.write(this.V);
            $serializer.write(this.key);
            $serializer.write(this.value);
        }
        
        /**
         * The array parameter only selects this constructor and is not read; key and value stay
         * null until an init method runs.
         */
        public SimpleImmutableEntry(final System[] $dummy, final Type<K> K, final Type<V> V) {
            super();
            $initParams(this, K, V);
        }
        
        @Override
        public Object setValue(final Object value, final Type valueType) {
            return setValue__0com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V$G((V) value);
        }
        
        /**
         * Sets the runtime type arguments on an entry; the constructor above calls it before any
         * init method runs.
         */
        public static void $initParams(final SimpleImmutableEntry entry, final Type K, final Type V) {
            entry.K = K;
            entry.V = V;
        }
        
        // Marker types that select between the constructor overloads.
        public static final class __0com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V {
            public __0com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V() {
            }
        }
        
        public static final class __0$1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V$2 {
            public __0$1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V$2() {
            }
        }
        
        /**
         * Builds an entry from an explicit key and value; the last argument's type picks this
         * overload, and its value is not read, so null is accepted.
         */
        public SimpleImmutableEntry(final Type<K> K, final Type<V> V,
                                    final K key, final V value,
                                    final __0com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V $dummy) {
            this(null, K, V);
            com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$init$S(key, value, $dummy);
        }
        
        /**
         * Stores key and value and returns this so the call can be chained after allocation.
         */
        public final SimpleImmutableEntry<K, V> com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$init$S(final K key,
                                                                                                           final V value,
                                                                                                           final __0com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V $dummy) {
            {
                this.key = key;
                this.value = value;
            }
            return this;
        }
        
        /**
         * Copies the key and value out of another entry at construction time, so a later setValue
         * on e does not change this entry.
         */
        public SimpleImmutableEntry(final Type<K> K, final Type<V> V,
                                    final Map.Entry<K, V> e,
                                    final __0$1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V$2 $dummy) {
            this(null, K, V);
            com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$init$S(e, $dummy);
        }
        
        /**
         * Reads e's key and value once through its getters; e must be non-null or the first getter
         * call throws NullPointerException.
         */
        public final SimpleImmutableEntry<K, V> com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$init$S(final Map.Entry<K, V> e,
                                                                                                           final __0$1com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V$2 $dummy) {
            {
                this.key = e.getKey$G();
                this.value = e.getValue$G();
            }
            return this;
        }
        
        @Override
        public K getKey$G() {
            return key;
        }
        
        @Override
        public V getValue$G() {
            return value;
        }
        
        /**
         * Throws UnsupportedOperationException on every call; the entry cannot be changed through
         * this method.
         */
        public V setValue__0com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$V$G(final V value) {
            throw new java.lang.UnsupportedOperationException();
        }
        
        /**
         * Equal when identical, or when other passes the Map.Entry instance check for this entry's
         * K and V and both key and value match, null matching only null. The comparison calls this
         * entry's own key.equals and value.equals on the other's parts.
         */
        @Override
        public boolean equals(final Object other) {
            if (x10.rtt.Equality.equalsequals(this, other)) return true;
            if (Map.Entry.$RTT.isInstance(other, K, V)) {
                final Map.Entry a = (Map.Entry) Types.cast(other, ParameterizedType.make(Map.Entry.$RTT, K, V));
                boolean keysEqual =
                  ((this.key == null) ? (a.getKey$G() == null) : key.equals(a.getKey$G()));
                if (!keysEqual) return false;
                return ((this.value == null) ? (a.getValue$G() == null) : value.equals(a.getValue$G()));
            } else {
                return false;
            }
        }
        
        /**
         * XOR of key and value hashes, with null counting as 0; for example a key hashing to 5 and
         * a value hashing to 3 give 5 ^ 3 = 6, and key and value with equal hashes give 0.
         */
        @Override
        public int hashCode() {
            return ((((this.key == null) ? 0 : x10.rtt.Types.hashCode(key))) ^ (((this.value == null) ? 0 : x10.rtt.Types.hashCode(value))));
        }
        
        /**
         * Renders as key=value, so key 1 and value a print as 1=a; a null key or value prints as
         * null through string concatenation.
         */
        @Override
        public java.lang.String toString() {
            return key + "=" + value;
        }
        
        public final SimpleImmutableEntry com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry$$this$com$ibm$m3r$util$AbstractMap$SimpleImmutableEntry() {
            return this;
        }
        
        public final void __fieldInitializers_com_ibm_m3r_util_AbstractMap_SimpleImmutableEntry() {
        }
    }
    
    /**
     * Mutable counterpart of SimpleImmutableEntry with the same construction, equality and hashing
     * rules, except that setValue replaces the value in place.
     */
    @X10Generated public static class SimpleEntry<K, V> extends Ref implements Map.Entry, X10JavaSerializable {
        public static final RuntimeType<SimpleEntry> $RTT = NamedType.<SimpleEntry> make(
        "com.ibm.m3r.util.AbstractMap.SimpleEntry", /* template= */SimpleEntry.class, /* numParams= */2, /* parents= */new Type[] {
        ParameterizedType.make(Map.Entry.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)) });
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        public Type<?> $getParam(final int i) {
            switch (i) {
            case 0:
                return this.K;
            case 1:
                return this.V;
            }
            return null;
        }
        private Type<K> K;
        private Type<V> V;
        /**
         * Public and mutable; setValue writes value, so hashCode and equals results follow the
         * current contents.
         */
        public K key;
        public V value;
        
        private Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        public static <K, V> X10JavaSerializable $_deserialize_body(final SimpleEntry<K, V> $_obj,
                                                                    final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            $_obj.K = (Type<K>) $deserializer.readObject();
            $_obj.V = (Type<V>) $deserializer.readObject();
            $_obj.key = (K) $deserializer.readObject();
            $_obj.value = (V) $deserializer.readObject();
            return $_obj;
        }
        
        /**
         * Allocates with null type arguments and registers the object before reading fields, as
         * SimpleImmutableEntry does, so back-references in the stream resolve to it.
         */
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            final SimpleEntry<?, ?> $_obj = new SimpleEntry<>(null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.K);
            $serializer.write(this.V);
            $serializer.write(this.key);
            $serializer.write(this.value);
        }
        
        /**
         * The array parameter is not read; it only separates this constructor from the two typed
         * ones.
         */
        public SimpleEntry(final System[] $dummy, final Type<K> K, final Type<V> V) {
            super();
            $initParams(this, K, V);
        }
        
        @Override
        public Object setValue(final Object value, final Type valueType) {
            return setValue__0com$ibm$m3r$util$AbstractMap$SimpleEntry$$V$G((V) value);
        }
        
        public static void $initParams(final SimpleEntry entry, final Type K, final Type V) {
            entry.K = K;
            entry.V = V;
        }
        
        // Marker types that select between the constructor overloads.
        public static final class __0com$ibm$m3r$util$AbstractMap$SimpleEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleEntry$$V {
            public __0com$ibm$m3r$util$AbstractMap$SimpleEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleEntry$$V() {
            }
        }
        
        public static final class __0$1com$ibm$m3r$util$AbstractMap$SimpleEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleEntry$$V$2 {
            public __0$1com$ibm$m3r$util$AbstractMap$SimpleEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleEntry$$V$2() {
            }
        }
        
        /**
         * Builds an entry from an explicit key and value; the marker argument is not read and may
         * be null.
         */
        public SimpleEntry(final Type<K> K, final Type<V> V,
                           final K key, final V value,
                           final __0com$ibm$m3r$util$AbstractMap$SimpleEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleEntry$$V $dummy) {
            this(null, K, V);
            com$ibm$m3r$util$AbstractMap$SimpleEntry$$init$S(key, value, $dummy);
        }
        
        public final SimpleEntry<K, V> com$ibm$m3r$util$AbstractMap$SimpleEntry$$init$S(final K key,
                                                                                         final V value,
                                                                                         final __0com$ibm$m3r$util$AbstractMap$SimpleEntry$$K__1com$ibm$m3r$util$AbstractMap$SimpleEntry$$V $dummy) {
            {
                this.key = key;
                this.value = value;
            }
            return this;
        }
        
        /**
         * Copies key and value from e when constructed; the new entry and e change independently
         * afterwards.
         */
        public SimpleEntry(final Type<K> K, final Type<V> V,
                           final Map.Entry<K, V> e,
                           final __0$1com$ibm$m3r$util$AbstractMap$SimpleEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleEntry$$V$2 $dummy) {
            this(null, K, V);
            com$ibm$m3r$util$AbstractMap$SimpleEntry$$init$S(e, $dummy);
        }
        
        public final SimpleEntry<K, V> com$ibm$m3r$util$AbstractMap$SimpleEntry$$init$S(final Map.Entry<K, V> e,
                                                                                         final __0$1com$ibm$m3r$util$AbstractMap$SimpleEntry$$K$3com$ibm$m3r$util$AbstractMap$SimpleEntry$$V$2 $dummy) {
            {
                this.key = e.getKey$G();
                this.value = e.getValue$G();
            }
            return this;
        }
        
        @Override
        public K getKey$G() {
            return key;
        }
        
        @Override
        public V getValue$G() {
            return value;
        }
        
        /**
         * Returns the previous value; for example an entry a=1 given setValue(2) returns 1 and
         * afterwards holds a=2.
         */
        public V setValue__0com$ibm$m3r$util$AbstractMap$SimpleEntry$$V$G(final V value) {
            final V oldValue = this.value;
            this.value = value;
            return oldValue;
        }
        
        /**
         * Same rule as SimpleImmutableEntry.equals, so a SimpleEntry equals a SimpleImmutableEntry
         * holding equal key and value when the other passes the Map.Entry instance check for these
         * K and V.
         */
        @Override
        public boolean equals(final Object other) {
            if (x10.rtt.Equality.equalsequals(this, other)) return true;
            if (Map.Entry.$RTT.isInstance(other, K, V)) {
                final Map.Entry a = (Map.Entry) Types.cast(other, ParameterizedType.make(Map.Entry.$RTT, K, V));
                boolean keysEqual =
                  ((this.key == null) ? (a.getKey$G() == null) : key.equals(a.getKey$G()));
                if (!keysEqual) return false;
                return ((this.value == null) ? (a.getValue$G() == null) : value.equals(a.getValue$G()));
            } else {
                return false;
            }
        }
        
        @Override
        public int hashCode() {
            // Recomputed from the current key and value on each call, so it changes after
            // setValue; an entry stored in a hash-based collection should not be modified while
            // stored.
            return ((((this.key == null) ? 0 : x10.rtt.Types.hashCode(key))) ^ (((this.value == null) ? 0 : x10.rtt.Types.hashCode(value))));
        }
        
        @Override
        public java.lang.String toString() {
            return key + "=" + value;
        }
        
        public final SimpleEntry com$ibm$m3r$util$AbstractMap$SimpleEntry$$this$com$ibm$m3r$util$AbstractMap$SimpleEntry() {
            return this;
        }
        
        public final void __fieldInitializers_com_ibm_m3r_util_AbstractMap_SimpleEntry() {
        }
    }
    
    /**
     * Constructor body for subclasses: clears both cached views and returns this so it can be
     * chained right after allocation.
     */
    public final AbstractMap<K, V> com$ibm$m3r$util$AbstractMap$$init$S() {
        this.theKeySet = null;
        this.valuesCollection = null;
        return this;
    }
    
    /**
     * Removal goes entirely through the subclass's entry set; the cached views hold no entries of
     * their own, so they need no reset.
     */
    @Override
    public void clear() {
        this.entrySet().clear();
    }
    
    /**
     * Linear scan over the entries; a non-null key is compared with key.equals(entryKey), and a
     * null key matches only an entry whose key is null. Branching on null before the loop keeps
     * equals from being called on null.
     */
    public boolean containsKey__0com$ibm$m3r$util$AbstractMap$$K$O(final K key) {
        final Iterator eSetI = this.entrySet().iterator();
        if (null != key) {
            while (eSetI.hasNext$O()) {
                if (key.equals(((Map.Entry) eSetI.next$G()).getKey$G())) return true;
            }
        } else {
            while (eSetI.hasNext$O()) {
                if (null == ((Map.Entry) eSetI.next$G()).getKey$G()) return true;
            }
        }
        return false;
    }
    
    /**
     * Same linear scan as containsKey but over values; a null value matches only entries whose
     * value is null.
     */
    public boolean containsValue__0com$ibm$m3r$util$AbstractMap$$V$O(final V value) {
        final Iterator eSetI = this.entrySet().iterator();
        if (null != value) {
            while (eSetI.hasNext$O()) {
                if (value.equals(((Map.Entry) eSetI.next$G()).getValue$G())) return true;
            }
        } else {
            while (eSetI.hasNext$O()) {
                if (null == ((Map.Entry) eSetI.next$G()).getValue$G()) return true;
            }
        }
        return false;
    }
    
    /**
     * Source of entries for every concrete lookup, size, clear and view here; the removes and view
     * iterators also rely on the set's iterator supporting remove.
     */
    @Override
    public abstract Set entrySet();
    
    /**
     * Two maps are equal when they have the same size and every entry here has a matching key with
     * an equal value in the other. Lookup uses the other map's get; in this class get throws
     * NoSuchElementException for a missing key, and that, like NullPointerException or
     * ClassCastException, is caught and counted as not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (Equality.equalsequals(this, o)) return true;
        if (Map.$RTT.isInstance(o, K, V)) {
            final Map a = (Map) Types.cast(o, ParameterizedType.make(Map.$RTT, K, V));
            // Size is compared first, so {a=1} against {a=1, b=2} fails here without scanning any
            // entries.
            if (this.size$O() != a.size$O()) return false;
            try {
                final Iterator eSetI = this.entrySet().iterator();
                while (eSetI.hasNext$O()) {
                    final Map.Entry e = (Map.Entry) eSetI.next$G();
                    final Object key = e.getKey$G();
                    final Object value = e.getValue$G();
                    final Object otherValue = a.get(key, K);
                    // A null otherValue cannot by itself tell a stored null from a missing key, so
                    // containsKey confirms the key is present before the entry counts as matching.
                    if (value == null) {
                        if (otherValue != null || !a.containsKey$Z(key, K)) return false;
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            } catch (NoSuchElementException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Returns def when the subclass reports a null entry set or no key matches; a null key finds
     * the entry whose key is null. Example: on {a=1}, getOrElse(a, 0) returns 1 and getOrElse(b,
     * 0) returns 0.
     */
    public V getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final K key, final V def) {
        if (this.entrySet() == null) return def;
        final Iterator eSetI = this.entrySet().iterator();
        if (null != key) {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (key.equals(e.getKey$G())) return (V) e.getValue$G();
            }
        } else {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (null == e.getKey$G()) return (V) e.getValue$G();
            }
        }
        return def;
    }
    
    /**
     * Same scan as getOrElse, but a null entry set or absent key raises NoSuchElementException
     * instead of returning a default, so a stored null value and a missing key can be told apart.
     */
    public V get__0com$ibm$m3r$util$AbstractMap$$K$G(final K key) {
        if (this.entrySet() == null) throw new NoSuchElementException();
        final Iterator eSetI = this.entrySet().iterator();
        if (null != key) {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (key.equals(e.getKey$G())) return (V) e.getValue$G();
            }
        } else {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (null == e.getKey$G()) return (V) e.getValue$G();
            }
        }
        throw new NoSuchElementException();
    }
    
    /**
     * Sum of the entry hash codes, so the result does not depend on iteration order and int
     * addition wraps on overflow; for example entries hashing to 6 and 10 give 16.
     */
    @Override
    public int hashCode() {
        int result = 0;
        final Iterator eSetI = this.entrySet().iterator();
        while (eSetI.hasNext$O()) {
            result += ((Map.Entry) eSetI.next$G()).hashCode();
        }
        return result;
    }
    
    /**
     * Derived from size$O, which asks the entry set; the long zero literal matches size's long
     * return type.
     */
    @Override
    public boolean isEmpty$O() {
        return (this.size$O() == 0L);
    }
    
    /**
     * Built on the first call and cached in theKeySet; the view keeps a reference to this map and
     * answers size, contains and iteration by delegating to it, so later changes to the map show
     * through.
     */
    @Override
    public Set keySet() {
        if (theKeySet == null) {
            // Allocates the view with this map's K and V, then init$S runs the set initializer and
            // stores the back reference; the null marker argument is not read.
            final AbstractKeySet$12037 keySet = new AbstractKeySet$12037<K, V>(null, K, V);
            keySet.com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$init$S(this, null);
            theKeySet = keySet;
        }
        return theKeySet;
    }
    
    /**
     * Throws UnsupportedOperationException here; subclasses that accept insertions override it,
     * and putAll depends on that override.
     */
    public V put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final K key, final V value) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Copies m's entries by calling put in m's iteration order, so a key already present ends up
     * with m's value. With this class's own put, a non-empty m throws on its first entry, while an
     * empty m does nothing.
     */
    public void putAll__0$1com$ibm$m3r$util$AbstractMap$$K$3com$ibm$m3r$util$AbstractMap$$V$2(final Map m) {
        final Iterator mSetI = m.entrySet().iterator();
        while (mSetI.hasNext$O()) {
            final Map.Entry me = (Map.Entry) mSetI.next$G();
            put__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G((K) me.getKey$G(),
                                                                                       (V) me.getValue$G());
        }
    }
    
    /**
     * Finds the first entry with an equal key, or with a null key when key is null, removes it
     * through the entry-set iterator and returns the value read from that entry. When nothing
     * matches, NoSuchElementException is thrown and the map is unchanged.
     */
    public V remove__0com$ibm$m3r$util$AbstractMap$$K$G(final K key) {
        if (this.entrySet() == null) throw new NoSuchElementException();
        final CollectionIterator eSetI = this.entrySet().iterator();
        if (null != key) {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (key.equals(e.getKey$G())) {
                    eSetI.remove();
                    return (V) e.getValue$G();
                }
            }
        } else {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (null == e.getKey$G()) {
                    eSetI.remove();
                    return (V) e.getValue$G();
                }
            }
        }
        throw new NoSuchElementException();
    }
    
    /**
     * Same removal as the single-argument remove, but a null entry set or absent key returns def
     * instead of throwing.
     */
    public V remove__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final K key, final V def) {
        if (this.entrySet() == null) return def;
        final CollectionIterator eSetI = this.entrySet().iterator();
        if (null != key) {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (key.equals(e.getKey$G())) {
                    eSetI.remove();
                    return (V) e.getValue$G();
                }
            }
        } else {
            while (eSetI.hasNext$O()) {
                final Map.Entry e = (Map.Entry) eSetI.next$G();
                if (null == e.getKey$G()) {
                    eSetI.remove();
                    return (V) e.getValue$G();
                }
            }
        }
        return def;
    }
    
    /**
     * Counts through the subclass's entry set, so the key view, the value view and isEmpty all
     * report the same number.
     */
    @Override
    public long size$O() {
        return this.entrySet().size$O();
    }
    
    /**
     * Formats as {k1=v1, k2=v2} in entry-set order; for example entries 1=a and 2=b give {1=a,
     * 2=b}, and an empty map returns {} before any builder is made.
     */
    @Override
    public java.lang.String toString() {
        if (this.isEmpty$O()) return "{}";
        final x10.util.StringBuilder output = new x10.util.StringBuilder((System[]) null);
        output.x10$util$StringBuilder$$init$S();
        output.add('{');
        final Iterator eSetI = this.entrySet().iterator();
        while (eSetI.hasNext$O()) {
            final Map.Entry e = (Map.Entry) eSetI.next$G();
            final Object key = e.getKey$G();
            // A key or value that is this map itself prints as (this Map); formatting it normally
            // would call this toString again and recurse without end.
            if (!Equality.equalsequals(key, this)) {
                output.add(Types.toString(key));
            } else {
                output.add("(this Map)");
            }
            output.add('=');
            final Object value = e.getValue$G();
            if (!Equality.equalsequals(value, this)) {
                output.add(Types.toString(value));
            } else {
                output.add("(this Map)");
            }
            // The separator is added only when another entry follows, so no trailing comma appears
            // before the closing brace.
            if (eSetI.hasNext$O()) output.add(", ");
        }
        output.add('}');
        return output.toString();
    }
    
    /**
     * Built on the first call and cached in valuesCollection; the view delegates size, contains
     * and iteration to this map, so it reflects later changes.
     */
    @Override
    public Collection values() {
        if (valuesCollection == null) {
            final AbstractValueCollection$17763 valueCollection = new AbstractValueCollection$17763<K, V>(null, K, V);
            valueCollection.com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$init$S(this, null);
            valuesCollection = valueCollection;
        }
        return valuesCollection;
    }
    
    public final AbstractMap com$ibm$m3r$util$AbstractMap$$this$com$ibm$m3r$util$AbstractMap() {
        return this;
    }
    
    /**
     * Subclasses define index access here; $apply(Object, Type) casts its key and forwards to this
     * method.
     */
    abstract public V $apply__0com$ibm$m3r$util$AbstractMap$$K$G(final K key);
    
    /**
     * Subclasses define index assignment here; $set(Object, Type, Object, Type) casts its
     * arguments and forwards to this method.
     */
    abstract public V $set__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(final K key, final V value);
    
    /**
     * Clears both view caches, matching the effect of the init method.
     */
    public final void __fieldInitializers_com_ibm_m3r_util_AbstractMap() {
        theKeySet = null;
        valuesCollection = null;
    }
    
    // Live view of the map's keys.
    @X10Generated public static class AbstractKeySet$12037<K, V> extends AbstractSet<K> implements X10JavaSerializable {
        /**
         * Descriptor for the key view, with AbstractSet over the first type argument as parent;
         * the map's V is kept only for $getParam, serialization and building iterators.
         */
        public static final RuntimeType<AbstractKeySet$12037> $RTT = NamedType.<AbstractKeySet$12037> make(
        "com.ibm.m3r.util.AbstractMap.AbstractKeySet$12037", /* template= */AbstractKeySet$12037.class, /* numParams= */2, /* parents= */new Type[] {
        ParameterizedType.make(AbstractSet.$RTT, UnresolvedType.PARAM(0)) });
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        public Type<?> $getParam(final int i) {
            switch (i) {
            case 0:
                return this.K;
            case 1:
                return this.V;
            }
            return null;
        }
        private Type<K> K;
        private Type<V> V;
        /**
         * The map this view reads; size, contains and each new iterator are answered through it.
         */
        public AbstractMap<K, V> out$;
        
        private Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        /**
         * Restores the AbstractSet state first, then K, V and the owning map, the same order
         * $_serialize writes: superclass state before this view's own fields.
         */
        public static <K, V> X10JavaSerializable $_deserialize_body(final AbstractKeySet$12037<K, V> $_obj,
                                                                    final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            AbstractSet.$_deserialize_body($_obj, $deserializer);
            $_obj.K = (Type<K>) $deserializer.readObject();
            $_obj.V = (Type<V>) $deserializer.readObject();
            $_obj.out$ = (AbstractMap<K, V>) $deserializer.readObject();
            return $_obj;
        }
        
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            // Allocates with null type arguments and registers the object before reading, so a
            // back-reference from the owning map's theKeySet to this view can resolve during the
            // read.
            final AbstractKeySet$12037<?, ?> $_obj = new AbstractKeySet$12037<>(null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
            super.$_serialize($serializer);
            $serializer.write(this.K);
            $serializer.write(this.V);
            $serializer.write(this.out$);
        }
        
        /**
         * Passes K to AbstractSet as the element type, then records both type arguments on this
         * view.
         */
        public AbstractKeySet$12037(final System[] $dummy, final Type<K> K, final Type<V> V) {
            super($dummy, K);
            $initParams(this, K, V);
        }
        
        /**
         * Membership is answered by the owning map's containsKey scan over its entries.
         */
        @Override
        public boolean contains__0com$ibm$m3r$util$AbstractCollection$$E$O(final K key) {
            return contains__0com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$K$O(key);
        }
        
        public static void $initParams(final AbstractKeySet$12037 keySet, final Type K, final Type V) {
            keySet.K = K;
            keySet.V = V;
        }
        
        public static final class __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$V$2 {
            public __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$V$2() {
            }
        }
        
        public boolean contains__0com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$K$O(final K key) {
            return out$.containsKey__0com$ibm$m3r$util$AbstractMap$$K$O(key);
        }
        
        /**
         * Reports the owning map's size, so adding or removing mappings changes this view's size
         * at once.
         */
        @Override
        public long size$O() {
            return out$.size$O();
        }
        
        /**
         * Each call makes a fresh iterator; out$ must be set before
         * __fieldInitializers_KeySetIterator runs, because that method reads out$.out$ to open a
         * new entry-set iterator, and reversing the two lines would throw NullPointerException.
         */
        @Override
        public CollectionIterator iterator() {
            final KeySetIterator$12308<K, V> it = new KeySetIterator$12308<K, V>(null, K, V);
            it.out$ = this;
            it.__fieldInitializers_KeySetIterator();
            return it;
        }
        
        public final AbstractKeySet$12037 AbstractKeySet$$this$AbstractKeySet() {
            return this;
        }
        
        /**
         * Allocates the view and then runs init$S, which stores the owning map; the marker
         * argument is not read.
         */
        public AbstractKeySet$12037(final Type<K> K, final Type<V> V,
                                    final AbstractMap<K, V> out$,
                                    final __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$V$2 $dummy) {
            this(null, K, V);
            com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$init$S(out$, $dummy);
        }
        
        /**
         * Runs AbstractSet's initializer before storing the back reference and returns this for
         * chaining.
         */
        public final AbstractKeySet$12037<K, V> com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$init$S(final AbstractMap<K, V> out$,
                                                                                                           final __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$$V$2 $dummy) {
            {
                super.com$ibm$m3r$util$AbstractSet$$init$S();
                this.out$ = out$;
            }
            return this;
        }
        
        public final void __fieldInitializers_AbstractKeySet() {
        }
        
        // Iterates the keys by walking the owning map's entry set.
        @X10Generated public static class KeySetIterator$12308<K, V> extends Ref implements CollectionIterator, X10JavaSerializable {
            /**
             * Descriptor for an iterator over the keys, with CollectionIterator over the first
             * type argument as parent.
             */
            public static final RuntimeType<KeySetIterator$12308> $RTT = NamedType.<KeySetIterator$12308> make(
            "com.ibm.m3r.util.AbstractMap.AbstractKeySet$12037.KeySetIterator$12308", /* template= */KeySetIterator$12308.class, /* numParams= */2, /* parents= */new Type[] {
            ParameterizedType.make(CollectionIterator.$RTT, UnresolvedType.PARAM(0)) });
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }
            public Type<?> $getParam(final int i) {
                switch (i) {
                case 0:
                    return this.K;
                case 1:
                    return this.V;
                }
                return null;
            }
            private Type<K> K;
            private Type<V> V;
            /**
             * out$ is the key view; setIterator is the underlying entry iterator whose position
             * this iterator follows step for step.
             */
            public AbstractKeySet$12037<K, V> out$;
            public CollectionIterator<Map.Entry<K, V>> setIterator;
            
            private Object writeReplace() throws java.io.ObjectStreamException {
                return new x10.serialization.SerializationProxy(this);
            }
            
            /**
             * Reads setIterator before out$, the same order $_serialize writes them.
             */
            public static <K, V> X10JavaSerializable $_deserialize_body(final KeySetIterator$12308<K, V> $_obj,
                                                                        final X10JavaDeserializer $deserializer)
              throws java.io.IOException {
                $_obj.K = (Type<K>) $deserializer.readObject();
                $_obj.V = (Type<V>) $deserializer.readObject();
                $_obj.setIterator =
                  (CollectionIterator<Map.Entry<K, V>>) $deserializer.readObject();
                $_obj.out$ = (AbstractKeySet$12037<K, V>) $deserializer.readObject();
                return $_obj;
            }
            
            public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
              throws java.io.IOException {
                // Allocates with null type arguments and registers the object before any field is
                // read, so references back to it in the stream resolve to this iterator.
                final KeySetIterator$12308<?, ?> $_obj = new KeySetIterator$12308<>(null, null, null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }
            
            public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.K);
                $serializer.write(this.V);
                $serializer.write(this.setIterator);
                $serializer.write(this.out$);
            }
            
            public KeySetIterator$12308(final System[] $dummy, final Type<K> K, final Type<V> V) {
                super();
                $initParams(this, K, V);
            }
            
            public static void $initParams(final KeySetIterator$12308 iterator, final Type K, final Type V) {
                iterator.K = K;
                iterator.V = V;
            }
            
            public static final class __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$V$2 {
                public __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$V$2() {
                }
            }
            
            /**
             * Delegates directly, so exhaustion is decided by the entry-set iterator.
             */
            @Override
            public boolean hasNext$O() {
                return setIterator.hasNext$O();
            }
            
            /**
             * Advances the entry iterator and returns that entry's key; calling past the end fails
             * in the entry iterator's next.
             */
            @Override
            public K next$G() {
                final Map.Entry<K, V> me = setIterator.next$G();
                return me.getKey$G();
            }
            
            /**
             * Removes the entry last returned by the entry iterator, so deleting a key from the
             * view deletes its whole mapping from the map.
             */
            @Override
            public void remove() {
                setIterator.remove();
            }
            
            public final KeySetIterator$12308 KeySetIterator$$this$KeySetIterator() {
                return this;
            }
            
            public KeySetIterator$12308(final Type<K> K, final Type<V> V,
                                        final AbstractKeySet$12037<K, V> out$,
                                        final __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$V$2 $dummy) {
                this(null, K, V);
                com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$init$S(out$, $dummy);
            }
            
            /**
             * Stores the view first and only then opens the entry iterator, since the initializer
             * reaches the map through out$.
             */
            public final KeySetIterator$12308<K, V> com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$init$S(final AbstractKeySet$12037<K, V> out$,
                                                                                                                                     final __0$1com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$K$3com$ibm$m3r$util$AbstractMap$AbstractKeySet$12037$KeySetIterator$12308$$V$2 $dummy) {
                {
                    this.out$ = out$;
                    __fieldInitializers_KeySetIterator();
                }
                return this;
            }
            
            /**
             * Opens a new iterator on the owning map's entry set through the view's back
             * reference; requires both out$ and out$.out$ to be non-null.
             */
            public final void __fieldInitializers_KeySetIterator() {
                setIterator = out$.out$.entrySet().iterator();
            }
        }
    }
    
    // Live view of the map's values.
    @X10Generated public static class AbstractValueCollection$17763<K, V> extends AbstractCollection<V> implements X10JavaSerializable {
        /**
         * Descriptor for the value view, with AbstractCollection over the second type argument as
         * parent, so its elements are of type V.
         */
        public static final RuntimeType<AbstractValueCollection$17763> $RTT = NamedType.<AbstractValueCollection$17763> make(
        "com.ibm.m3r.util.AbstractMap.AbstractValueCollection$17763", /* template= */AbstractValueCollection$17763.class, /* numParams= */2, /* parents= */new Type[] {
        ParameterizedType.make(AbstractCollection.$RTT, UnresolvedType.PARAM(1)) });
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        public Type<?> $getParam(final int i) {
            switch (i) {
            case 0:
                return this.K;
            case 1:
                return this.V;
            }
            return null;
        }
        private Type<K> K;
        private Type<V> V;
        /**
         * The map this view reads; size, contains and each new iterator go through it.
         */
        public AbstractMap<K, V> out$;
        
        private Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        /**
         * Restores the AbstractCollection state first, then K, V and the owning map, matching the
         * order $_serialize writes.
         */
        public static <K, V> X10JavaSerializable $_deserialize_body(final AbstractValueCollection$17763<K, V> $_obj,
                                                                    final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            AbstractCollection.$_deserialize_body($_obj, $deserializer);
            $_obj.K = (Type<K>) $deserializer.readObject();
            $_obj.V = (Type<V>) $deserializer.readObject();
            $_obj.out$ = (AbstractMap<K, V>) $deserializer.readObject();
            return $_obj;
        }
        
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws java.io.IOException {
            // Allocates with null type arguments and registers the object before reading fields,
            // so a back-reference from the map's valuesCollection resolves to this view.
            final AbstractValueCollection$17763<?, ?> $_obj = new AbstractValueCollection$17763<>(null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
            super.$_serialize($serializer);
            $serializer.write(this.K);
            $serializer.write(this.V);
            $serializer.write(this.out$);
        }
        
        /**
         * Passes V to AbstractCollection as the element type, then records both type arguments.
         */
        public AbstractValueCollection$17763(final System[] $dummy, final Type<K> K, final Type<V> V) {
            super($dummy, V);
            $initParams(this, K, V);
        }
        
        /**
         * Membership is answered by the owning map's containsValue scan, which compares with
         * equals and matches null only to null.
         */
        @Override
        public boolean contains__0com$ibm$m3r$util$AbstractCollection$$E$O(final V value) {
            return contains__0com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$V$O(value);
        }
        
        public static void $initParams(final AbstractValueCollection$17763 collection, final Type K, final Type V) {
            collection.K = K;
            collection.V = V;
        }
        
        public static final class __0$1com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$K$3com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$V$2 {
            public __0$1com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$K$3com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$V$2() {
            }
        }
        
        /**
         * Reports the map's entry count, so duplicate values each count once per entry.
         */
        @Override
        public long size$O() {
            return out$.size$O();
        }
        
        public boolean contains__0com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$V$O(final V value) {
            return out$.containsValue__0com$ibm$m3r$util$AbstractMap$$V$O(value);
        }
        
        /**
         * Each call makes a fresh iterator; out$ is assigned before
         * __fieldInitializers_MyCollectionIterator because that method reads out$.out$ to open the
         * entry iterator.
         */
        @Override
        public CollectionIterator iterator() {
            final MyCollectionIterator$18114<K, V> it = new MyCollectionIterator$18114<K, V>(null, K, V);
            it.out$ = this;
            it.__fieldInitializers_MyCollectionIterator();
            return it;
        }
        
        public final AbstractValueCollection$17763 AbstractValueCollection$$this$AbstractValueCollection() {
            return this;
        }
        
        /**
         * Allocates the view and then stores the owning map through init$S; the marker argument is
         * not read.
         */
        public AbstractValueCollection$17763(final Type<K> K, final Type<V> V,
                                             final AbstractMap<K, V> out$,
                                             final __0$1com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$K$3com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$V$2 $dummy) {
            this(null, K, V);
            com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$init$S(out$, $dummy);
        }
        
        /**
         * Stores the owning map and returns this for chaining.
         */
        public final AbstractValueCollection$17763<K, V> com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$init$S(final AbstractMap<K, V> out$,
                                                                                                                             final __0$1com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$K$3com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$$V$2 $dummy) {
            {
                this.out$ = out$;
            }
            return this;
        }
        
        public final void __fieldInitializers_AbstractValueCollection() {
        }
        
        // Iterates the values by walking the owning map's entry set.
        @X10Generated public static class MyCollectionIterator$18114<K, V> extends Ref implements CollectionIterator, X10JavaSerializable {
            /**
             * Descriptor for an iterator over the values, with CollectionIterator over the second
             * type argument as parent.
             */
            public static final RuntimeType<MyCollectionIterator$18114> $RTT = NamedType.<MyCollectionIterator$18114> make(
            "com.ibm.m3r.util.AbstractMap.AbstractValueCollection$17763.MyCollectionIterator$18114", /* template= */MyCollectionIterator$18114.class, /* numParams= */2, /* parents= */new Type[] {
            ParameterizedType.make(CollectionIterator.$RTT, UnresolvedType.PARAM(1)) });
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }
            public Type<?> $getParam(final int i) {
                switch (i) {
                case 0:
                    return this.K;
                case 1:
                    return this.V;
                }
                return null;
            }
            private Type<K> K;
            private Type<V> V;
            /**
             * out$ is the value view; setIterator is the entry iterator this iterator advances and
             * removes through.
             */
            public AbstractValueCollection$17763<K, V> out$;
            public CollectionIterator<Map.Entry<K, V>> setIterator;
            
            private Object writeReplace() throws java.io.ObjectStreamException {
                return new x10.serialization.SerializationProxy(this);
            }
            
            /**
             * Reads setIterator before out$, the same order $_serialize writes them.
             */
            public static <K, V> X10JavaSerializable $_deserialize_body(final MyCollectionIterator$18114<K, V> $_obj,
                                                                        final X10JavaDeserializer $deserializer)
              throws java.io.IOException {
                $_obj.K = (Type<K>) $deserializer.readObject();
                $_obj.V = (Type<V>) $deserializer.readObject();
                $_obj.setIterator =
                  (CollectionIterator<Map.Entry<K, V>>) $deserializer.readObject();
                $_obj.out$ = (AbstractValueCollection$17763<K, V>) $deserializer.readObject();
                return $_obj;
            }
            
            public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
              throws java.io.IOException {
                // Allocates with null type arguments and registers the object before any field is
                // read, so references back to it resolve to this iterator.
                final MyCollectionIterator$18114<?, ?> $_obj = new MyCollectionIterator$18114<>(null, null, null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }
            
            public void $_serialize(final X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.K);
                $serializer.write(this.V);
                $serializer.write(this.setIterator);
                $serializer.write(this.out$);
            }
            
            public MyCollectionIterator$18114(final System[] $dummy, final Type<K> K, final Type<V> V) {
                super();
                $initParams(this, K, V);
            }
            
            public static void $initParams(final MyCollectionIterator$18114 iterator, final Type K, final Type V) {
                iterator.K = K;
                iterator.V = V;
            }
            
            /**
             * Type of the last parameter of the constructor below, which selects that overload;
             * the argument's value is not read.
             */
            public static final class $_b2bab97d {
                public $_b2bab97d() {
                }
            }
            
            @Override
            public boolean hasNext$O() {
                return setIterator.hasNext$O();
            }
            
            /**
             * Advances the entry iterator and returns that entry's value; the same value may be
             * returned more than once if several keys map to it.
             */
            @Override
            public V next$G() {
                final Map.Entry<K, V> me = setIterator.next$G();
                return me.getValue$G();
            }
            
            /**
             * Removes the entry last returned, so removing a value through this iterator deletes
             * its key as well.
             */
            @Override
            public void remove() {
                setIterator.remove();
            }
            
            public final MyCollectionIterator$18114 MyCollectionIterator$$this$MyCollectionIterator() {
                return this;
            }
            
            public MyCollectionIterator$18114(final Type<K> K, final Type<V> V,
                                              final AbstractValueCollection$17763<K, V> out$,
                                              final $_b2bab97d $dummy) {
                this(null, K, V);
                com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$MyCollectionIterator$18114$$init$S(out$, $dummy);
            }
            
            /**
             * Stores the view and then opens the entry iterator through it; the order matters
             * because the initializer dereferences out$.
             */
            public final MyCollectionIterator$18114<K, V> com$ibm$m3r$util$AbstractMap$AbstractValueCollection$17763$MyCollectionIterator$18114$$init$S(final AbstractValueCollection$17763<K, V> out$,
                                                                                                                                                       final $_b2bab97d $dummy) {
                {
                    this.out$ = out$;
                    __fieldInitializers_MyCollectionIterator();
                }
                return this;
            }
            
            /**
             * Opens a new iterator on the owning map's entry set through the view's back
             * reference; requires out$ and out$.out$ to be non-null.
             */
            public final void __fieldInitializers_MyCollectionIterator() {
                setIterator = out$.out$.entrySet().iterator();
            }
        }
    }
    
    /**
     * Static accessor returning the _copyright constant unchanged.
     */
    public static String get$_copyright() {
        return _copyright;
    }
}
