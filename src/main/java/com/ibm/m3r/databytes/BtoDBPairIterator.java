/*
 * Adapts a pair iterator whose keys and values are byte rails into one that hands out keys and
 * values as DataBytes wrappers, which turn the bytes into typed objects only on request. Each
 * position is read through two reusable wrappers, KeyData and ValueData, which pull the raw bytes
 * from the base iterator's current pair and run the supplied deserializer function at most once
 * per position while the result is non-null. advance delegates to the base and, when the base
 * moves, clears both wrappers' caches so the next getData call decodes the new pair. The wrappers
 * exist only after init runs, which make does right after storing the base and the two functions.
 * Serialization writes the type descriptors, base, functions and wrappers in one fixed order and
 * reads them back in the same order.
 */
package com.ibm.m3r.databytes;

/**
 * Bytes => DataBytes pair iterator
 */

@x10.runtime.impl.java.X10Generated public class BtoDBPairIterator<$K, $V> extends x10.core.Ref implements com.ibm.m3r.engine.util.PairIterator, x10.serialization.X10JavaSerializable  {

/**
 * Runtime type record with two type parameters, declaring this class as a PairIterator whose key
 * and value types are DataBytes over the first and second parameters respectively.
 */
public static final x10.rtt.RuntimeType<BtoDBPairIterator> $RTT = x10.rtt.NamedType.<BtoDBPairIterator> make(
    "com.ibm.m3r.databytes.BtoDBPairIterator",/* base class */BtoDBPairIterator.class, 2, /* parents */ new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.PairIterator.$RTT,
          x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT,
                                         x10.rtt.UnresolvedType.<BtoDBPairIterator>PARAM(0)),
          x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT,
                                         x10.rtt.UnresolvedType.<BtoDBPairIterator>PARAM(1)))});
/**
 * Runtime type descriptor for the key parameter, used by KeyData.getData$G to check the decoded
 * key; $V plays the same role for values.
 */
private x10.rtt.Type $K;
private x10.rtt.Type $V;
public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
/**
 * Maps parameter index 0 to the key type and 1 to the value type; any other index yields null.
 */
public x10.rtt.Type<?> $getParam(int i) { 
        if (i == 0) {
            return $K;
        }
        if (i == 1) {
            return $V;
        }
        return null;
        }
/**
 * Java serialization replaces this object with a SerializationProxy, so the custom $_serialize and
 * $_deserializer pair is what actually moves the state.
 */
private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
    return new x10.serialization.SerializationProxy(this);
}

/**
 * Fills the fields of an already recorded object in exactly the order $_serialize writes them (key
 * type, value type, base, key function, value function, key wrapper, value wrapper); changing one
 * order without the other corrupts every field after the change.
 */
@SuppressWarnings("unchecked") 
public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(BtoDBPairIterator<$K, $V> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    $_obj.$K = (x10.rtt.Type) $deserializer.readObject();
    $_obj.$V = (x10.rtt.Type) $deserializer.readObject();
    $_obj.base = (com.ibm.m3r.engine.util.PairIterator<x10.core.Rail<x10.core.Byte>, x10.core.Rail<x10.core.Byte>>) $deserializer.readObject();
    $_obj.keyDeserializer = (x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>, $K>) $deserializer.readObject();
    $_obj.valueDeserializer = (x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>, $V>) $deserializer.readObject();
    $_obj.cachedKeyObj = (com.ibm.m3r.databytes.BtoDBPairIterator.KeyData<$K, $V>) $deserializer.readObject();
    $_obj.cachedValueObj = (com.ibm.m3r.databytes.BtoDBPairIterator.ValueData<$K, $V>) $deserializer.readObject();
    return $_obj;
}

/**
 * Builds an empty instance with null type descriptors and registers it before reading the body, so
 * references back to this object met while reading, such as a wrapper's out$, can resolve to the
 * same instance.
 */
public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    BtoDBPairIterator<java.lang.Object, java.lang.Object> $_obj = new BtoDBPairIterator<java.lang.Object, java.lang.Object>(
                                                                    (java.lang.System[]) null, (x10.rtt.Type) null,
                                                                    (x10.rtt.Type) null);
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
}

/**
 * Write order here must stay in step with $_deserialize_body.
 */
public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
    $serializer.write(this.$K);
    $serializer.write(this.$V);
    $serializer.write(this.base);
    $serializer.write(this.keyDeserializer);
    $serializer.write(this.valueDeserializer);
    $serializer.write(this.cachedKeyObj);
    $serializer.write(this.cachedValueObj);
}

/**
 * Key-side DataBytes wrapper bound to an outer iterator; it exposes the base iterator's current
 * key bytes and caches their decoded form until clear is called.
 */
@x10.runtime.impl.java.X10Generated public static class KeyData<$K, $V> extends x10.core.Ref implements com.ibm.m3r.databytes.DataBytes, x10.serialization.X10JavaSerializable  {

/**
 * Declared as DataBytes over the first type parameter, the key type.
 */
public static final x10.rtt.RuntimeType<KeyData> $RTT = x10.rtt.NamedType.<KeyData> make(
    "com.ibm.m3r.databytes.BtoDBPairIterator.KeyData",/* base class */KeyData.class, 2, /* parents */ new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT,
          x10.rtt.UnresolvedType.<BtoDBPairIterator>PARAM(0))});
private x10.rtt.Type $K;
private x10.rtt.Type $V;
public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
public x10.rtt.Type<?> $getParam(int i) { 
        if (i == 0) {
            return $K;
        }
        if (i == 1) {
            return $V;
        }
        return null;
        }
private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
    return new x10.serialization.SerializationProxy(this);
}

@SuppressWarnings("unchecked") 
public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(KeyData<$K, $V> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    $_obj.$K = (x10.rtt.Type) $deserializer.readObject();
    $_obj.$V = (x10.rtt.Type) $deserializer.readObject();
    // The decoded key travels with the wrapper, so a deserialized wrapper can return it without
    // rerunning the key function.
    $_obj.cache = $deserializer.readObject();
    $_obj.out$ = (com.ibm.m3r.databytes.BtoDBPairIterator) $deserializer.readObject();
    return $_obj;
}

public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    KeyData<java.lang.Object, java.lang.Object> $_obj = new KeyData<java.lang.Object, java.lang.Object>(
                                                         (java.lang.System[]) null, (x10.rtt.Type) null,
                                                         (x10.rtt.Type) null);
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
}

public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
    $serializer.write(this.$K);
    $serializer.write(this.$V);
    $serializer.write(this.cache);
    $serializer.write(this.out$);
}


/**
 * Sets only the type descriptors; out$ and cache stay unset until the init$S method runs.
 */
public KeyData(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) { {
        
        com.ibm.m3r.databytes.BtoDBPairIterator.KeyData.$initParams(this, $K, $V);
    }}


/**
 * Outer iterator that supplies both the base iterator for raw bytes and the key deserializer
 * function.
 */
public com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> out$;

/* Cached datas */
public java.lang.Object cache;
/**
 * Reads the base iterator's current key on every call, so the result always reflects the latest
 * position rather than the one at which the cache was filled.
 */
public x10.core.Rail getBytes(){
    return ((x10.core.Rail)
              ((x10.core.Rail<x10.core.Byte>)
                 ((com.ibm.m3r.engine.util.PairIterator)this.
                    out$.
                    base).
                 getKey$G())) /* x10.core.Rail<x10.core.Byte> */;
}

/**
 * Bytes come straight from the base iterator, so they are reported as available at every position.
 */
public boolean areBytesReady$O(){
    return true;
}

/**
 * Decodes lazily: the first call after construction or clear runs the key function on the current
 * bytes, together with the runtime type of a byte rail; later calls reuse the cached object.
 */
@SuppressWarnings("unchecked") 
public $K getData$G(){
    // A null result from the key function leaves the cache empty, so the function runs again on
    // the next call and areDataReady$O stays false.
    if (cache
          ==
          null) {
        cache =
          this.
              out$.
              keyDeserializer.
            $apply((x10.core.Rail<x10.core.Byte>)
                     this.
                       getBytes(),
                   x10.rtt.ParameterizedType.make(
                     x10.core.Rail.$RTT,
                     x10.rtt.Types.BYTE));
    }
    // Checks the cached object against the key type descriptor before returning it as $K.
    return ((($K)
               x10.rtt.Types.
               cast(
                 this.
                   cache,
                 ((x10.rtt.Type)
                    this.$K)))) /* $K */;
}

public boolean areDataReady$O(){
    /* Ready once the key has been deserialized into the cache */
    return cache
             !=
             null;
}

/**
 * Drops the decoded key so the next getData$G decodes the bytes at the new position; the outer
 * advance$O calls this each time the base moves.
 */
public void clear(){
    cache =
      null;
}
/**
 * Returns this wrapper itself.
 */
public final KeyData com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$this$com$ibm$m3r$databytes$BtoDBPairIterator$KeyData() {
    return this;
}

/**
 * Returns the outer iterator that owns this wrapper.
 */
public final BtoDBPairIterator com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$this$com$ibm$m3r$databytes$BtoDBPairIterator() {
    return this.out$;
}

/**
 * Stores the key and value type descriptors on the given wrapper; every constructor path runs this
 * first.
 */
public static void $initParams(final KeyData a0, final x10.rtt.Type $K, final x10.rtt.Type $V) { a0.$K = $K;
    a0.$V = $V;
    
}
/**
 * Empty class whose only role is as a parameter type that tells the four-argument constructor
 * apart; callers pass null.
 */
public static final class __0$1com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes { }
/**
 * Full constructor: sets the type descriptors, then binds the outer iterator and empties the
 * cache.
 */
public KeyData(final x10.rtt.Type $K, final x10.rtt.Type $V, final com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> outer, final __0$1com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes $dummy) {
    this((java.lang.System[]) null, $K, $V);
    this.com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$init$S(outer,
                                                                 (__0$1com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes) null);
}


/**
 * Binds the outer iterator and resets the cache to null, returning this so calls can be chained.
 */
public final KeyData<$K, $V> com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$init$S(final com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> outer, final __0$1com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes $dummy) {
    this.
      out$ = outer;
    this.cache = null;
    return this;
}

/**
 * Resets the cached key to null.
 */
public final void __fieldInitializers_com_ibm_m3r_databytes_BtoDBPairIterator_KeyData() {
    this.cache = null;
}
} 
/**
 * Value-side counterpart of KeyData: the same caching and clearing rules, but it reads the base
 * iterator's current value and decodes it with the outer valueDeserializer against the $V
 * descriptor.
 */
@x10.runtime.impl.java.X10Generated public static class ValueData<$K, $V> extends x10.core.Ref implements com.ibm.m3r.databytes.DataBytes, x10.serialization.X10JavaSerializable  {

public static final x10.rtt.RuntimeType<ValueData> $RTT = x10.rtt.NamedType.<ValueData> make(
    "com.ibm.m3r.databytes.BtoDBPairIterator.ValueData",/* base class */ValueData.class, 2, /* parents */ new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT,
          x10.rtt.UnresolvedType.<BtoDBPairIterator>PARAM(1))});
private x10.rtt.Type $K;
private x10.rtt.Type $V;
public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
public x10.rtt.Type<?> $getParam(int i) { 
        if (i == 0) {
            return $K;
        }
        if (i == 1) {
            return $V;
        }
        return null;
        }
private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
    return new x10.serialization.SerializationProxy(this);
}

@SuppressWarnings("unchecked") 
public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(ValueData<$K, $V> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    $_obj.$K = (x10.rtt.Type) $deserializer.readObject();
    $_obj.$V = (x10.rtt.Type) $deserializer.readObject();
    $_obj.cache = $deserializer.readObject();
    $_obj.out$ = (com.ibm.m3r.databytes.BtoDBPairIterator) $deserializer.readObject();
    return $_obj;
}

public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    ValueData<java.lang.Object, java.lang.Object> $_obj = new ValueData<java.lang.Object, java.lang.Object>(
                                                            (java.lang.System[]) null, (x10.rtt.Type) null,
                                                            (x10.rtt.Type) null);
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
}

public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
    $serializer.write(this.$K);
    $serializer.write(this.$V);
    $serializer.write(this.cache);
    $serializer.write(this.out$);
}


public ValueData(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) { {
        
        com.ibm.m3r.databytes.BtoDBPairIterator.ValueData.$initParams(this, $K, $V);
    }}


public com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> out$;

/* Cached data */
public java.lang.Object cache;
/**
 * Fetched from the base iterator on each call, so it always matches the current position.
 */
public x10.core.Rail getBytes(){
    return ((x10.core.Rail)
              ((x10.core.Rail<x10.core.Byte>)
                 ((com.ibm.m3r.engine.util.PairIterator)this.
                    out$.
                    base).
                 getValue$G())) /* x10.core.Rail<x10.core.Byte> */;
}

public boolean areBytesReady$O(){
    return true;
}

/**
 * Runs the value function only while the cache is null, so repeated calls at one position decode
 * once unless the function returns null.
 */
@SuppressWarnings("unchecked") 
public $V getData$G(){
    if (cache
          ==
          null) {
        cache =
          this.
              out$.
              valueDeserializer.
            $apply((x10.core.Rail<x10.core.Byte>)
                     this.
                       getBytes(),
                   x10.rtt.ParameterizedType.make(
                     x10.core.Rail.$RTT,
                     x10.rtt.Types.BYTE));
    }
    return ((($V)
               x10.rtt.Types.
               cast(
                 this.
                   cache,
                 ((x10.rtt.Type)
                    this.$V)))) /* $V */;
}

public boolean areDataReady$O(){
    /* Ready once the value has been deserialized into the cache */
    return cache
             !=
             null;
}

/**
 * Called by the outer advance$O so the next getData$G decodes the value at the new position.
 */
public void clear(){
    cache =
      null;
}
public final ValueData com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$this$com$ibm$m3r$databytes$BtoDBPairIterator$ValueData() {
    return this;
}

public final BtoDBPairIterator com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$this$com$ibm$m3r$databytes$BtoDBPairIterator() {
    return this.out$;
}

public static void $initParams(final ValueData a0, final x10.rtt.Type $K, final x10.rtt.Type $V) { a0.$K = $K;
    a0.$V = $V;
    
}
public static final class __0$1com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databyt { }
/**
 * Sets the type descriptors, then binds the outer iterator with an empty cache.
 */
public ValueData(final x10.rtt.Type $K, final x10.rtt.Type $V, final com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> outer, final __0$1com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databyt $dummy) {
    this((java.lang.System[]) null, $K, $V);
    this.com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$init$S(outer,
                                                                   (__0$1com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databyt) null);
}


public final ValueData<$K, $V> com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$init$S(final com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> outer,
                                         final __0$1com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databyt $dummy) {
    this.
      out$ = outer;
    this.cache = null;
    return this;
}

public final void __fieldInitializers_com_ibm_m3r_databytes_BtoDBPairIterator_ValueData() {
    this.cache = null;
}
} 
/**
 * Sets only the type descriptors; base, the functions and the wrappers stay unset until the init$S
 * method and init run.
 */
public BtoDBPairIterator(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) { {
        
        com.ibm.m3r.databytes.BtoDBPairIterator.$initParams(this, $K, $V);
    }}


/**
 * getKey$G and getValue$G delegate to getKey and getValue, returning the shared wrapper objects.
 */
public com.ibm.m3r.databytes.DataBytes getKey$G(){
    return this.getKey();
}

public com.ibm.m3r.databytes.DataBytes getValue$G(){
    return this.getValue();
}

/**
 * Empty class used only as a parameter type to select the full constructor; callers pass null.
 */
public static final class __0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$ { }

/**
 * Source of the raw key and value rails; both wrappers read their bytes from its current position.
 */
public com.ibm.m3r.engine.util.PairIterator<x10.core.Rail<x10.core.Byte>,
                                            x10.core.Rail<x10.core.Byte>> base;
/**
 * Turns key bytes into a $K; used only by KeyData.getData$G.
 */
public x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                            $K> keyDeserializer;
/**
 * Turns value bytes into a $V; used only by ValueData.getData$G.
 */
public x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                            $V> valueDeserializer;

/**
 * Reused key/value wrappers, cleared on every advance
 */

public com.ibm.m3r.databytes.BtoDBPairIterator.KeyData<$K, $V> cachedKeyObj;
public com.ibm.m3r.databytes.BtoDBPairIterator.ValueData<$K, $V> cachedValueObj;
/**
 * Stores the base and both functions but does not create the wrappers, so getKey and getValue
 * return null here until init runs; make performs both steps.
 */
public BtoDBPairIterator(final x10.rtt.Type $K, final x10.rtt.Type $V,
                         final com.ibm.m3r.engine.util.PairIterator<x10.core.Rail<x10.core.Byte>,
                                                                    x10.core.Rail<x10.core.Byte>> base,
                         final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                                                    $K> keyDeserializer,
                         final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                                                    $V> valueDeserializer,
                         final __0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$ $dummy) {
    this((java.lang.System[]) null, $K, $V);
    this.com$ibm$m3r$databytes$BtoDBPairIterator$$init$S(base, keyDeserializer,
                                                         valueDeserializer,
                                                         (__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$) null);
}


/**
 * Nulls both wrappers before storing the base and functions, so a caller that skips init gets null
 * from getKey and getValue.
 */
public final BtoDBPairIterator<$K, $V> com$ibm$m3r$databytes$BtoDBPairIterator$$init$S(
                                       final com.ibm.m3r.engine.util.PairIterator<x10.core.Rail<x10.core.Byte>,
                                                                                  x10.core.Rail<x10.core.Byte>> base,
                                       final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                                                                  $K> keyDeserializer,
                                       final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                                                                  $V> valueDeserializer,
                                       final __0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$ $dummy) {
    BtoDBPairIterator<$K, $V> b = this;
    b.cachedKeyObj = null;
    b.cachedValueObj = null;
    this.
      base = base;
    this.
      keyDeserializer = keyDeserializer;
    this.
      valueDeserializer = valueDeserializer;
    return this;
}


/**
 * Initialize the key/value fields
 */
private void init(){
    // Each wrapper keeps a reference to this iterator, which is how it reaches the base and its
    // deserializer; the pair is created once and reused at every position.
    cachedKeyObj =
      new KeyData<$K, $V>($K,
                          $V,
                          this,
                          (KeyData.__0$1com$ibm$m3r$databytes$BtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes) null);
    cachedValueObj =
      new ValueData<$K, $V>($K,
                            $V,
                            this,
                            (ValueData.__0$1com$ibm$m3r$databytes$BtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databyt) null);
}

/**
 * Static entry point that runs the private init on the given iterator, creating its two wrappers.
 */
public static<$K, $V> void init$P__0$1com$ibm$m3r$databytes$BtoDBPairIterator$$K$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2(final x10.rtt.Type $K, final x10.rtt.Type $V,
                                      final com.ibm.m3r.databytes.BtoDBPairIterator<$K, $V> self){
    self.
      init();
}

/**
 * Preferred factory: sets the type descriptors, stores the base and both functions, then creates
 * the wrappers, leaving the iterator ready for getKey, getValue and advance$O.
 */
public static<$K, $V> BtoDBPairIterator make__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$K$2__2$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2(final x10.rtt.Type $K, final x10.rtt.Type $V,
                                                     final com.ibm.m3r.engine.util.PairIterator<x10.core.Rail<x10.core.Byte>,
                                                                                                x10.core.Rail<x10.core.Byte>> base,
                                                     final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                                                                                $K> keyDeserializer,
                                                     final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,
                                                                                $V> valueDeserializer){
    // The dummy-array constructor sets only the type descriptors; the two calls below complete the
    // object.
    final BtoDBPairIterator<$K, $V> res = new BtoDBPairIterator<$K, $V>((java.lang.System[]) null, $K, $V);
    res.
      com$ibm$m3r$databytes$BtoDBPairIterator$$init$S(base, keyDeserializer, valueDeserializer,
                                                      (__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$) null);
    // Must follow the init$S call, which sets both wrappers to null.
    res.
      init();
    return res;
}

/**
 * Returns the same KeyData object at every position; a caller that keeps it across advance$O will
 * see the new key, not the old one.
 */
public com.ibm.m3r.databytes.DataBytes getKey(){
    return this.
             cachedKeyObj;
}

/**
 * Returns the same ValueData object every time, with the same reuse rule as getKey.
 */
public com.ibm.m3r.databytes.DataBytes getValue(){
    return this.
             cachedValueObj;
}

/**
 * Moves the base iterator and reports whether it reached another pair.
 */
public boolean advance$O(){
    final boolean hasMore =
      ((com.ibm.m3r.engine.util.PairIterator)this.
         base).
      advance$O();
    // Caches are cleared only when the base moved; when it reports no more pairs, the wrappers
    // keep whatever was last decoded.
    if (hasMore) {
        cachedKeyObj.
          clear();
        cachedValueObj.
          clear();
    }
    return hasMore;
}

public void close(){
    ((com.ibm.m3r.engine.util.PairIterator)this.
       base).
      close();
}

/**
 * Labels the wrapped iterator: a base whose string form is X yields "B=>DB<X>".
 */
public java.lang.String
  toString(){
    final java.lang.String temp =
      x10.rtt.Types.
        toString(
          this.base);
    return (new java.lang.StringBuilder("B=>DB<")).
        append(temp).
        append(">").
        toString();
}
/**
 * Returns this iterator itself.
 */
public final BtoDBPairIterator com$ibm$m3r$databytes$BtoDBPairIterator$$this$com$ibm$m3r$databytes$BtoDBPairIterator() {
    return this;
}

/**
 * Stores the key and value type descriptors on the given iterator; every constructor path runs
 * this first.
 */
public static void $initParams(final BtoDBPairIterator a0, final x10.rtt.Type $K, final x10.rtt.Type $V) { a0.$K = $K;
    a0.$V = $V;
    
}

/**
 * The initializer generated by the compiler
 */

public final void __fieldInitializers_com_ibm_m3r_databytes_BtoDBPairIterator() {
    // Resets both wrapper references to null, leaving the iterator without wrappers until init
    // runs again.
    cachedKeyObj = null;
    cachedValueObj = null;
}
/**
 * Fixed notice text, exposed through get$_copyright.
 */
public static final java.lang.String _copyright = "Licensed Materials - Property of Northwind Systems\n" +
"(C) Copyright Northwind Systems 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, " +
"duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
public static java.lang.String get$_copyright() {
    return _copyright;
}
}
