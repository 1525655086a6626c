/*
 * Groups consecutive key/value pairs from an underlying pair iterator into runs whose keys the
 * supplied comparator judges equal, giving one key per run and an inner iterator over that run's
 * values. The static make method advances the source once and builds either the grouping iterator
 * or an empty one. Initialization caches the first pair in CachingDataBytes holders and advances
 * the source again, so the source stays one pair ahead of the cached key and value. The outer
 * advance and the inner ValIter share that state (key, value, isFirst, hasMore), move forward only
 * through storeAndAdvance, and count groups and records in shared atomic counters. Four closure
 * classes wrap the DBConverter as key and value serializers and deserializers, and each class
 * writes and reads its fields in a fixed order.
 */
package com.ibm.m3r.engine.util;

import com.ibm.m3r.databytes.CachingDataBytes;
import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.DBConverter;
import com.ibm.m3r.engine.Yielding;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.core.fun.Fun_0_1;
import x10.core.fun.Fun_0_2;
import x10.lang.Iterator;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.EvalUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Group-By <code>Iterator</code>
 */
@SuppressWarnings("unchecked")
@X10Generated
public class CoalescingPairIterator<$K, $V> extends x10.core.Ref implements CoalescedPairIterator<DataBytes<$K>, DataBytes<$V>>, X10JavaSerializable {
    /**
     * Runtime type descriptor with two type parameters, declaring this class as a
     * CoalescedPairIterator over DataBytes of the first and of the second parameter.
     */
    public static final x10.rtt.RuntimeType<CoalescingPairIterator> $RTT = x10.rtt.NamedType.make(
    "com.ibm.m3r.engine.util.CoalescingPairIterator", /* base class */CoalescingPairIterator.class, 2,
    /* parents */ new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(CoalescedPairIterator.$RTT, x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(0)), x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(1)))});
    
    /**
     * An empty iterator
     */
    @X10Generated
    public static class EmptyIterator<$K, $V> extends x10.core.Ref implements CoalescedPairIterator<$K, $V>, X10JavaSerializable {
        /**
         * Runtime type descriptor: an EmptyIterator with parameters K and V is a
         * CoalescedPairIterator over K and V directly, with no DataBytes wrapping, so make passes
         * it the DataBytes types.
         */
        public static final x10.rtt.RuntimeType<EmptyIterator> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.engine.util.CoalescingPairIterator.EmptyIterator", /* base class */EmptyIterator.class, 2,
        /* parents */ new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(CoalescedPairIterator.$RTT, x10.rtt.UnresolvedType.PARAM(0), x10.rtt.UnresolvedType.PARAM(1))});
        /**
         * Returns the shared static descriptor, so every instance reports the same runtime class
         * whatever its type arguments.
         */
        @Override
        public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        /**
         * Maps a type-parameter index to the runtime type stored at construction: 0 gives the key
         * type, 1 the value type, any other index null.
         */
        @Override
        public x10.rtt.Type<?> $getParam(final int i) { switch (i) {
            case 0: return $K;
            case 1: return $V;
            default: return null;
        } }
        /**
         * Runtime type of the key parameter, set by $initParams or by deserialization.
         */
        private x10.rtt.Type $K;
        private x10.rtt.Type $V;
        /**
         * Java serialization writes the SerializationProxy returned here in place of this object,
         * so the X10 serializer methods below carry the state.
         */
        private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }

        /**
         * Reads the two type fields in the same order $_serialize writes them; changing either
         * side alone would swap key and value types.
         */
        public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(EmptyIterator<$K, $V> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            x10.rtt.Type $_K = (x10.rtt.Type) $deserializer.readObject();
            $_obj.$K = $_K;
            x10.rtt.Type $_V = (x10.rtt.Type) $deserializer.readObject();
            $_obj.$V = $_V;
            return $_obj;
        }
        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            // Starts from a blank instance made with the no-work constructor; the type fields are
            // filled in by $_deserialize_body.
            EmptyIterator<?, ?> $_obj = new EmptyIterator<java.lang.Object, java.lang.Object>((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
            // Registers the instance with the deserializer before its fields are read, so later
            // references to it in the same stream can be matched to this object.
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        /**
         * Writes only the two runtime types, since an empty iterator carries no other state.
         */
        public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
        }
        
        /**
         * Constructor that only records the runtime types; the leading array argument is always
         * passed as null and only selects this overload.
         */
        public EmptyIterator(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) { EmptyIterator.$initParams((EmptyIterator) this, $K, $V);
        }
        
        /**
         * Delegates to getValue, so it also throws.
         */
        @Override
        public x10.lang.Iterator<$V> getValue$G() {
            return getValue();
        }
        
        /**
         * Stores the runtime type arguments on an instance; shared by every constructor path.
         */
        public static void $initParams(final EmptyIterator instance, final x10.rtt.Type $K, final x10.rtt.Type $V) {
            instance.$K = $K;
            instance.$V = $V;
        }
        
        /**
         * Nothing to close
         */
        @Override
        public void close() {
        }
        
        /**
         * Throws <code>UnsupportedOperationException</code>
         */
        public x10.lang.Iterator<$V> getValue() {
            // No group exists, so there is no value iterator to hand out; callers must check
            // advance first.
            throw new java.lang.UnsupportedOperationException("getValue() called on an EmptyIterator");
        }
        
        /**
         * Throws <code>UnsupportedOperationException</code>
         */
        @Override
        public $K getKey$G() {
            // No group exists, so there is no key; callers that loop on advance never reach this.
            throw new java.lang.UnsupportedOperationException("getKey() called on an EmptyIterator");
        }
        
        /**
         * Returns <code>false</code> unconditionally
         */
        @Override
        public boolean advance$O() {
            // Always false, so a caller's loop over groups ends before any accessor is used.
            return false;
        }
        
        /**
         * Throws <code>UnsupportedOperationException</code>
         */
        @Override
        public $V getVal$G() {
            // No current value exists for the same reason.
            throw new java.lang.UnsupportedOperationException("getVal() called on an EmptyIterator");
        }
        
        /**
         * Returns this instance itself.
         */
        public final EmptyIterator com$ibm$m3r$engine$util$CoalescingPairIterator$EmptyIterator$$this$com$ibm$m3r$engine$util$CoalescingPairIterator$EmptyIterator() {
            return this;
        }
        
        /**
         * Public constructor: records the types through the no-work constructor, then runs the
         * empty initializer.
         */
        public EmptyIterator(x10.rtt.Type $K, x10.rtt.Type $V) { this((java.lang.System[]) null, $K, $V);
 com$ibm$m3r$engine$util$CoalescingPairIterator$EmptyIterator$$init$S();
        }
        
        /**
         * Initializer with nothing to set; returns this for chaining.
         */
        public final EmptyIterator<$K, $V> com$ibm$m3r$engine$util$CoalescingPairIterator$EmptyIterator$$init$S() {return this;}
        
        /**
         * Empty, as this class has no fields with initial values.
         */
        public final void __fieldInitializers_com_ibm_m3r_engine_util_CoalescingPairIterator_EmptyIterator() {
        }
    }
    
    /**
     * An Inner Iterator needed to provide the abstraction of Group By
     */
    @SuppressWarnings("unchecked")
    @X10Generated
    public static class ValIter<$K, $V> extends x10.core.Ref implements Iterator<DataBytes<$V>>, X10JavaSerializable {
        /**
         * Runtime type descriptor: ValIter is an Iterator over DataBytes of its second type
         * parameter, the value type.
         */
        public static final x10.rtt.RuntimeType<ValIter> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.engine.util.CoalescingPairIterator.ValIter", /* base class */ValIter.class, 2,
        /* parents */ new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(Iterator.$RTT, x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(1)))});
        /**
         * Returns the shared static descriptor.
         */
        @Override
        public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        /**
         * Index 0 gives the key type, 1 the value type, any other index null.
         */
        @Override
        public x10.rtt.Type<?> $getParam(final int i) { switch (i) {
            case 0: return $K;
            case 1: return $V;
            default: return null;
        } }
        /**
         * Runtime key type, needed in hasNext to type the comparator's arguments.
         */
        private x10.rtt.Type $K;
        private x10.rtt.Type $V;
        /**
         * Hands Java serialization a SerializationProxy in place of this object.
         */
        private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }

        /**
         * Reads the key type, value type and enclosing iterator in the order $_serialize writes
         * them.
         */
        public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(ValIter<$K, $V> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            x10.rtt.Type $_K = (x10.rtt.Type) $deserializer.readObject();
            $_obj.$K = $_K;
            x10.rtt.Type $_V = (x10.rtt.Type) $deserializer.readObject();
            $_obj.$V = $_V;
            // The enclosing iterator is read last; when it is already in the stream the recorded
            // reference is reused, which matters because the outer object also writes this
            // ValIter.
            com.ibm.m3r.engine.util.CoalescingPairIterator<$K, $V> $_outer = (com.ibm.m3r.engine.util.CoalescingPairIterator<$K, $V>) $deserializer.readObject();
            $_obj.out$ = $_outer;
            return $_obj;
        }
        /**
         * Builds a blank instance and registers it before reading fields, as the outer object and
         * this one refer to each other.
         */
        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            ValIter<?, ?> $_obj = new ValIter<java.lang.Object, java.lang.Object>((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        /**
         * Write order here must match the read order in $_deserialize_body.
         */
        public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.out$);
        }
        
        /**
         * Constructor that only records the runtime types; out$ stays null until set.
         */
        public ValIter(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V)
        { ValIter.$initParams((ValIter) this, $K, $V);
        }
        
        /**
         * Typed entry point of the Iterator interface; delegates to next.
         */
        @Override
        public DataBytes<$V> next$G() {
            return next();
        }
        
        /**
         * Stores the runtime type arguments on an instance.
         */
        public static void $initParams(final ValIter instance, final x10.rtt.Type $K, final x10.rtt.Type $V)
        {
            instance.$K = $K;
            instance.$V = $V;
        }
        
        /**
         * Class with no members, used only as a constructor parameter type; callers pass null.
         */
        public static final class __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$V$2 {}
        
        /**
         * @return - <code>true</code> if the current group has more values
         */
        @Override
        public boolean hasNext$O() {
            // The group's first value is cached and not yet handed out, so one value remains even
            // if the source is exhausted.
            if ((out$.isFirst)) return true;
            // The source has no pair after the cached one, so the group ends with the value
            // already returned.
            if ((!out$.hasMore)) return false;
            // Compares the group key with the source's lookahead key; true means the next pair
            // belongs to this group. With pairs (a,1),(a,2),(b,3), after returning 2 the lookahead
            // key is b, the comparator gives false and the group ends.
            return x10.core.Boolean.$unbox((x10.core.Boolean)(out$.comp.$apply(out$.key,
                                                         x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, $K),
                                                         out$.iter.getKey$G(),
                                                         x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, $K))));
        }
        
        /**
         * @return - {@link CachingDataBytes} for the current value
         */
        public DataBytes<$V> next() {
            
            // Counts every value passed through here, including values that advance consumes when
            // skipping the unread rest of a group.
            EvalUtils.eval(out$.inpRecordCounter.incrementAndGet());
            
            // On the first call of a group the value was already loaded by init or advance, so
            // only the flag is cleared; later calls load the lookahead pair into key and value,
            // move the source on, and record whether a further pair exists.
            if ((out$.isFirst))
                { out$.isFirst = false; }
            else { {
                       // There are more. We fetched it in advance(). Store and do the
                       // advance for the next iteration.
                       
                       out$.hasMore = out$.storeAndAdvance$O();
                       // When a debug string is set, logs each value after a group's first with
                       // the " : " separator.
                       if (out$.debugStr != null) 
                           { Logger.out("" + out$.debugStr + " : " + out$.key + ", " + out$.value); }
                   } }
            
            // Returns the enclosing iterator's value field, the same reference on every call,
            // loaded through its set method by storeAndAdvance.
            return out$.value;
        }
        
        /**
         * The enclosing {@link CoalescingPairIterator}
         */
        public com.ibm.m3r.engine.util.CoalescingPairIterator<$K, $V> out$;
        
        /**
         * Returns this ValIter itself.
         */
        public final ValIter com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$this$com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter() {
            return this;
        }
        
        /**
         * Returns the enclosing grouping iterator.
         */
        public final CoalescingPairIterator com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$this$com$ibm$m3r$engine$util$CoalescingPairIterator() {
            return out$;
        }
        
        /**
         * Constructor linking this ValIter to its enclosing iterator; advance does not use it and
         * instead sets out$ directly.
         */
        public ValIter(final x10.rtt.Type $K, final x10.rtt.Type $V,
                       final com.ibm.m3r.engine.util.CoalescingPairIterator<$K, $V> outer,
                       final __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$V$2 marker)
        
        { this((java.lang.System[]) null, $K, $V);
 // The marker argument is passed as null.
 com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$init$S(outer, null);
        }
        
        /**
         * Initializer that links this ValIter to the enclosing iterator whose shared state hasNext
         * and next read and update.
         */
        public final ValIter<$K, $V> com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$init$S(final com.ibm.m3r.engine.util.CoalescingPairIterator<$K, $V> outer,
                                               final __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$ValIter$$V$2 marker) {
            this.out$ = outer;
            return this;
        }
        
        /**
         * Empty, as no field here has an initial value.
         */
        public final void __fieldInitializers_com_ibm_m3r_engine_util_CoalescingPairIterator_ValIter() {
        }
    }
    
    /**
     * Returns the shared static descriptor for the grouping iterator.
     */
    public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
    /**
     * Index 0 gives the key type, 1 the value type, any other index null.
     */
    public x10.rtt.Type<?> $getParam(int i) {switch(i){
    case 0: return $K;
    case 1: return $V;
    default: return null;
    }}
    /**
     * Runtime key type; used to type the key holder, the comparator's arguments and the converter
     * closures.
     */
    private x10.rtt.Type $K;
    private x10.rtt.Type $V;
    /**
     * Java serialization writes a SerializationProxy in place of this object.
     */
    private Object writeReplace() throws java.io.ObjectStreamException {return new x10.serialization.SerializationProxy(this);}
    
    /**
     * Reads all fourteen fields in the exact order $_serialize writes them; adding or moving a
     * field requires the same change on both sides.
     */
    public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(CoalescingPairIterator<$K, $V> $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        x10.rtt.Type $_K = (x10.rtt.Type) $deserializer.readObject();
        $_obj.$K = $_K;
        x10.rtt.Type $_V = (x10.rtt.Type) $deserializer.readObject();
        $_obj.$V = $_V;
        // Restores the source iterator at its lookahead position.
        com.ibm.m3r.engine.util.PairIterator<DataBytes<$K>, DataBytes<$V>> iter = (com.ibm.m3r.engine.util.PairIterator<DataBytes<$K>, DataBytes<$V>>) $deserializer.readObject();
        $_obj.iter = iter;
        Fun_0_2<DataBytes<$K>, DataBytes<$K>, x10.core.Boolean> comp = (Fun_0_2<DataBytes<$K>, DataBytes<$K>, x10.core.Boolean>) $deserializer.readObject();
        $_obj.comp = comp;
        // The restored ValIter points back at this object through out$, which is why the instance
        // is registered before this body runs.
        ValIter<$K, $V> valIter = (ValIter<$K, $V>) $deserializer.readObject();
        $_obj.valIter = valIter;
        // The two flags are plain booleans and use readBoolean rather than readObject.
        boolean isFirst = $deserializer.readBoolean();
        $_obj.isFirst = isFirst;
        boolean hasMore = $deserializer.readBoolean();
        $_obj.hasMore = hasMore;
        // Restores the cached key and value holders that mirror the pair before the source's
        // lookahead.
        CachingDataBytes<$K> key = (CachingDataBytes<$K>) $deserializer.readObject();
        $_obj.key = key;
        CachingDataBytes<$V> value = (CachingDataBytes<$V>) $deserializer.readObject();
        $_obj.value = value;
        // The counters are restored as objects, so any sharing between them depends on the
        // deserializer's reference tracking.
        x10.core.concurrent.AtomicLong inpRecordCounter = (x10.core.concurrent.AtomicLong) $deserializer.readObject();
        $_obj.inpRecordCounter = inpRecordCounter;
        x10.core.concurrent.AtomicLong inpGroupCounter = (x10.core.concurrent.AtomicLong) $deserializer.readObject();
        $_obj.inpGroupCounter = inpGroupCounter;
        com.ibm.m3r.engine.Yielding yielder = (com.ibm.m3r.engine.Yielding) $deserializer.readObject();
        $_obj.yielder = yielder;
        DBConverter<$K, $V> converter = (DBConverter<$K, $V>) $deserializer.readObject();
        $_obj.converter = converter;
        // May be null when no debug logging is wanted.
        java.lang.String debugStr = (java.lang.String) $deserializer.readObject();
        $_obj.debugStr = debugStr;
        return $_obj;
    }
    /**
     * Builds a blank instance, registers it, then fills its fields.
     */
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        CoalescingPairIterator<?, ?> $_obj = new CoalescingPairIterator<java.lang.Object, java.lang.Object>((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    /**
     * Writes runtime types first, then state; the order must match $_deserialize_body.
     */
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write(this.iter);
        $serializer.write(this.comp);
        $serializer.write(this.valIter);
        $serializer.write(this.isFirst);
        $serializer.write(this.hasMore);
        $serializer.write(this.key);
        $serializer.write(this.value);
        $serializer.write(this.inpRecordCounter);
        $serializer.write(this.inpGroupCounter);
        $serializer.write(this.yielder);
        $serializer.write(this.converter);
        $serializer.write(this.debugStr);
    }
    
    /**
     * License notice text; get$_copyright returns it.
     */
    public static final java.lang.String _copyright
            = "Licensed Materials - Property of Example Corp.\n" +
              "(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n" +
              "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Static accessor for the license notice.
     */
    public static String get$_copyright() {return _copyright;}
    
    
    /**
     * Underlying {@link PairIterator}
     */
    
    public PairIterator<DataBytes<$K>, DataBytes<$V>> iter;
    
    /**
     * Comparator to detect group boundaries
     */
    public Fun_0_2<DataBytes<$K>, DataBytes<$K>, x10.core.Boolean> comp;
    
    /**
     * Inner iterator over the values of the current group.
     * Created on the first call to <code>advance()</code> and
     * reused afterwards.
     */
    
    public ValIter<$K, $V> valIter;
    
    /**
     * True while the current group's first value is cached and not yet returned by ValIter.next;
     * set by initialization and by advance, cleared by the first next of a group.
     */
    public boolean isFirst;
    /**
     * Holds that the cached key/value are not consumed yet
     */
    
    public boolean hasMore;
    /**
     * Current key of the group
     */
    
    public CachingDataBytes<$K> key;
    /**
     * Holds the underlying iterator's current values to facilitate
     * lookahead
     */
    
    public CachingDataBytes<$V> value;
    
    /**
     * Incremented once per ValIter.next call, so it counts every input record, read or skipped.
     */
    public x10.core.concurrent.AtomicLong inpRecordCounter;
    
    /**
     * Incremented once each time advance starts a group, including the first.
     */
    public x10.core.concurrent.AtomicLong inpGroupCounter;
    
    /**
     * Its yield method is called at the start of every advance call, including the one that
     * returns false.
     */
    public com.ibm.m3r.engine.Yielding yielder;
    
    /**
     * Kept for serialization; the four closures given to the CachingDataBytes holders each capture
     * it.
     */
    public DBConverter<$K, $V> converter;
    
    /**
     * When non-null, each newly loaded pair is logged with this prefix: " +: " marks a group's
     * first pair, " : " a later one.
     */
    public java.lang.String debugStr;
    
    /**
     * Constructor that only records the runtime types; all other fields stay at their defaults
     * until init runs.
     */
    public CoalescingPairIterator(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V)
    { CoalescingPairIterator.$initParams((CoalescingPairIterator) this, $K, $V); }
    
    /**
     * Typed entry point; delegates to getKey.
     */
    @Override
    public DataBytes<$K> getKey$G() {
        return getKey();
    }
    
    /**
     * Typed entry point; delegates to getVal.
     */
    @Override
    public DataBytes<$V> getVal$G() {
        return getVal();
    }
    
    /**
     * Typed entry point; delegates to getValue.
     */
    @Override
    public x10.lang.Iterator<DataBytes<$V>> getValue$G() {
        return getValue();
    }
    
    /**
     * Stores the runtime type arguments on an instance.
     */
    public static void $initParams(final CoalescingPairIterator instance, final x10.rtt.Type $K, final x10.rtt.Type $V)
    {
        instance.$K = $K;
        instance.$V = $V;
    }
    
    /**
     * Class with no members, used only as a constructor and initializer parameter type; callers
     * pass null.
     */
    public static final class $_b1df15e8 {}
    
    /**
     * Creates a grouping iterator over <code>iter</code>, or an empty
     * iterator if <code>iter</code> has no elements.
     */
    public static <$K, $V> CoalescedPairIterator make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$V$2$2__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3x10$lang$Boolean$2__5$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$V$2(final x10.rtt.Type $K, 
                                                                                        final x10.rtt.Type $V,
                                                                                        final PairIterator<DataBytes<$K>, DataBytes<$V>> iter,
                                                                                        final Fun_0_2<DataBytes<$K>, DataBytes<$K>, x10.core.Boolean> comp,
                                                                                        final x10.core.concurrent.AtomicLong inpRecordCounter,
                                                                                        final x10.core.concurrent.AtomicLong inpGroupCounter,
                                                                                        final Yielding yielder,
                                                                                        final DBConverter<$K, $V> converter,
                                                                                        final java.lang.String debugStr)
    {
        // Moves the source onto its first pair, which init reads directly; when this returns false
        // the input is empty and no grouping state is built.
        if (iter.advance$O()) { 
            // Uses the no-work constructor and then init, the same sequence as the public
            // constructor.
            CoalescingPairIterator<$K, $V> res = new CoalescingPairIterator<$K, $V>((System[])null, $K, $V);
            // The trailing marker argument is null.
            res.com$ibm$m3r$engine$util$CoalescingPairIterator$$init$S(iter, comp, inpRecordCounter, inpGroupCounter, yielder, converter, debugStr, null);
            return res;
        } else {
            // The empty iterator's type arguments are DataBytes of K and V, matching what a
            // grouping iterator exposes.
            return new EmptyIterator<$K, $V>((System[])null, x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, $K),
                                                             x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, $V));
        }
    }
    
    /**
     * Group By <code>CoalescingPairIterator</code>
     * 
     * @param iter - Underlying Iterator
     * @param comp - Group-By comparator
     */
    public CoalescingPairIterator(final x10.rtt.Type $K, final x10.rtt.Type $V,
                                  final PairIterator<DataBytes<$K>, DataBytes<$V>> iter,
                                  final Fun_0_2<DataBytes<$K>, DataBytes<$K>, x10.core.Boolean> comp,
                                  final x10.core.concurrent.AtomicLong inpRecordCounter,
                                  final x10.core.concurrent.AtomicLong inpGroupCounter,
                                  final com.ibm.m3r.engine.Yielding yielder,
                                  final com.ibm.m3r.engine.DBConverter<$K, $V> converter,
                                  final java.lang.String debugStr,
                                  final $_b1df15e8 marker)

    { this((java.lang.System[]) null, $K, $V);
 // This constructor does not advance the source itself, so the source must already sit on a valid
 // pair, as make ensures.
 com$ibm$m3r$engine$util$CoalescingPairIterator$$init$S(iter,comp,inpRecordCounter,inpGroupCounter,yielder,converter,debugStr,null);
    }
    
    /**
     * Initializes the fields and caches the first key/value pair
     * 
     * @param iter - Underlying Iterator
     * @param comp - Group-By comparator
     */
    public final CoalescingPairIterator<$K, $V> com$ibm$m3r$engine$util$CoalescingPairIterator$$init$S(final PairIterator<DataBytes<$K>, DataBytes<$V>> iter,
                                                    final Fun_0_2<DataBytes<$K>, DataBytes<$K>, x10.core.Boolean> comp,
                                                    final x10.core.concurrent.AtomicLong inpRecordCounter,
                                                    final x10.core.concurrent.AtomicLong inpGroupCounter,
                                                    final com.ibm.m3r.engine.Yielding yielder,
                                                    final com.ibm.m3r.engine.DBConverter<$K, $V> converter,
                                                    final java.lang.String debugStr,
                                                    final $_b1df15e8 marker)
    {
        // Resets to defaults first; isFirst is then set true below once the first pair is cached.
        this.valIter = null;
        this.isFirst = false;
        this.hasMore = false;
        
        /**
         * Comparator to detect group boundaries
         */
        this.comp = comp;
        /**
         * Underlying {@link PairIterator}
         */
        this.iter = iter;
        // The first pair becomes the first value of the first group, not yet handed out.
        this.isFirst = true;
        
        // Wraps the source's current key, using closures built from the converter to serialize and
        // deserialize it.
        CachingDataBytes keyBytes = new CachingDataBytes((System[])null, $K);
        keyBytes.com$ibm$m3r$databytes$CachingDataBytes$$init$S(new $Closure$78<$K, $V>($K, $V, converter, null),
                new $Closure$79<$K, $V>($K, $V, converter, null), iter.getKey$G(), null);
        this.key = keyBytes;
        
        // Wraps the source's current value the same way, with the value closures.
        CachingDataBytes valueBytes = new CachingDataBytes((System[])null, $V);
        valueBytes.com$ibm$m3r$databytes$CachingDataBytes$$init$S(new $Closure$80<$K, $V>($K, $V, converter, null),
                new $Closure$81<$K, $V>($K, $V, converter, null), iter.getValue$G(), null);
        this.value = valueBytes;
        
        // Lookahead step: the source moves one past the cached pair, and hasMore records whether
        // that next pair exists. For input (a,1),(a,2) it is true here, with the source on (a,2).
        this.hasMore = iter.advance$O();
        /**
         * Input Record Counter
         */
        this.inpRecordCounter = inpRecordCounter;
        /**
         * Input Group Counter
         */
        this.inpGroupCounter = inpGroupCounter;
        /**
         * Yielder called on each advance
         */
        this.yielder = yielder;
        /**
         * Datatype conversion
         */
        this.converter = converter;
        /**
         * Any debug string
         */
        this.debugStr = debugStr;
        // Logs the first cached pair with the " +: " separator when a debug string is set.
        if (this.debugStr != null) 
            { Logger.out("" + this.debugStr + " +: " + this.key + ", " + this.value); }
        // Returns this for chaining.
        return this;
    }
    
    /**
     * Closes the underlying {@link PairIterator}
     */
    @Override
    public void close() {
        // Only the source is closed; the cached holders and counters are left as they are.
        iter.close();
    }
    
    /**
     * Copies the source's current pair into the cached key and value before moving on, because
     * after advance the source exposes the next pair. The result is whether a further pair exists,
     * which both callers store in hasMore.
     */
    public final boolean storeAndAdvance$O() {
        // 1. Store the current key/value instance
        {key.set__0$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(iter.getKey$G());}
        {value.set__0$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(iter.getValue$G());}
        // 2. advance the underlying iterator
        return iter.advance$O();
    }
    
    /**
     * Returns the current group key
     */
    public DataBytes<$K> getKey() {
        // Requires advance to have been called at least once; the check runs only when Java
        // assertions are enabled.
        assert (null != valIter) : "CoalescingPairIterator.ValIter.getKey(): valIter is null";
        return key;
    }
    
    /**
     * Returns the current value
     */
    public DataBytes<$V> getVal() {
        // Returns the cached value: the group's first value, or the one most recently returned by
        // ValIter.next.
        assert (null != valIter) : "CoalescingPairIterator.ValIter.getKey(): valIter is null";
        return value;
    }
    
    /**
     * Returns the iterator over the values of the current group
     */
    public x10.lang.Iterator<DataBytes<$V>> getValue() {
        // Returns the single ValIter shared by all groups; its state moves forward as groups
        // advance.
        assert (null != valIter) : "CoalescingPairIterator.ValIter.getKey(): valIter is null";
        return valIter;
    }
    
    /**
     * Advances to the next group
     * 
     * @return - <code>true</code>, if there is another group,
     * <code>false</code> otherwise.
     */
    @Override
    public boolean advance$O() {
        // Yields on every call, before any grouping work.
        yielder.yield();
        
        // If called first time
        if ((null == valIter)) {
                // First call: the first group's pair is already cached with isFirst true, so
                // creating the value iterator and counting the group is all that is needed.
                ValIter<$K, $V> newValIter = new ValIter<$K, $V>((System[])null, $K, $V);
                newValIter.out$ = this;
                valIter = newValIter;
            
            // Counts the first group.
            EvalUtils.eval(inpGroupCounter.incrementAndGet());
            // Never false on the first call, since make only builds this class when the source had
            // a pair.
            return true;
        }
        
        // Fast-forward past all the unused values from the inner Iterator
        while(valIter.hasNext$O()) {valIter.next();}
        
        // After the loop above has consumed the unread rest of the group, which also updates the
        // record counter, no lookahead pair means no further group.
        if ((!hasMore)) return false;
        
        // There are more. We fetched it in advance(). Store and do the
        // advance for the next iteration.
        
        EvalUtils.eval(inpGroupCounter.incrementAndGet());
        // Loads the lookahead pair as the new group's key and first value and moves the source on.
        // With (a,1),(a,2),(b,3) this caches (b,3) and sets hasMore false.
        hasMore = this.storeAndAdvance$O();
        // Logs the new group's first pair with the " +: " separator.
        if (debugStr != null) 
            { Logger.out("" + debugStr + " +: " + key + ", " + value); }
        
        // Lets ValIter.next return the just-loaded value without loading another.
        isFirst = true;
        return true;
    }
    
    /**
     * Returns this instance itself.
     */
    public final CoalescingPairIterator com$ibm$m3r$engine$util$CoalescingPairIterator$$this$com$ibm$m3r$engine$util$CoalescingPairIterator() {
        return this;
    }
    
    /**
     * Restores the same defaults init sets before caching the first pair.
     */
    public final void __fieldInitializers_com_ibm_m3r_engine_util_CoalescingPairIterator() {
        
        this.valIter = null;
        this.isFirst = false;
        this.hasMore = false;
    }
    
    /**
     * Serializes a key with the converter
     */
    @X10Generated
    public static final class $Closure$78<$K, $V> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Runtime type descriptor for a function from the key type to a Rail of bytes.
         */
        public static final RuntimeType<$Closure$78> $RTT = StaticFunType.make_5($Closure$78.class, 2,
                new Type[] {ParameterizedType.make(Fun_0_1.$RTT, UnresolvedType.PARAM(0),
                ParameterizedType.make(Rail.$RTT, Types.BYTE))});
        /**
         * Runtime type arguments of the enclosing iterator.
         */
        private Type $K;
        private Type $V;
        /**
         * Converter whose serializeKey performs the work.
         */
        public DBConverter<$K, $V> converter;
        
        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }
        @Override
        public Type<?> $getParam(final int i) { switch (i) {
            case 0: return $K;
            case 1: return $V;
            default: return null;
        } }
        /**
         * Java serialization writes a SerializationProxy in place of this closure.
         */
        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
        
        /**
         * Reads the two types and the converter in the order $_serialize writes them.
         */
        public static <$K, $V> X10JavaSerializable $_deserialize_body($Closure$78<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            $_obj.converter = (DBConverter<$K, $V>) $deserializer.readObject();
            return $_obj;
        }
        /**
         * Builds a blank closure and registers it before reading its fields.
         */
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            $Closure$78<?, ?> $_obj = new $Closure$78<Object, Object>((System[]) null, (Type) null, (Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        /**
         * Writes the two types, then the converter.
         */
        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.converter);
        }
        
        /**
         * Constructor that only records the runtime types.
         */
        public $Closure$78(final System[] $dummy, final Type $K, final Type $V) { $Closure$78.$initParams(this, $K, $V); }
        
        /**
         * Untyped entry point: casts the argument to the key type and calls the typed form.
         */
        @Override
        public Object $apply(final Object key, final Type keyType) {
            return $apply__0com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$78$$K(($K) key);
        }
        
        /**
         * Stores the runtime type arguments on an instance.
         */
        public static void $initParams(final $Closure$78 instance, final Type $K, final Type $V) {
            instance.$K = $K;
            instance.$V = $V;
        }
        
        /**
         * Class with no members, used only as a constructor parameter type; callers pass null.
         */
        public static final class __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$78$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$78$$V$2 {}
        
        /**
         * Serializes one key through the converter, passing the key's runtime type.
         */
        public Rail $apply__0com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$78$$K(final $K key) {
            return (Rail) converter.serializeKey(key, $K);
        }
        
        /**
         * Records the types and keeps the converter for later calls.
         */
        public $Closure$78(final Type $K, final Type $V, final DBConverter<$K, $V> converter,
                           final __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$78$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$78$$V$2 marker) {
            $Closure$78.$initParams(this, $K, $V);
            this.converter = converter;
        }
    }
    
    /**
     * Deserializes a key with the converter
     */
    @X10Generated
    public static final class $Closure$79<$K, $V> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Runtime type descriptor for a function from a Rail of bytes to the key type.
         */
        public static final RuntimeType<$Closure$79> $RTT = StaticFunType.make_5($Closure$79.class, 2,
                new Type[] {ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                UnresolvedType.PARAM(0))});
        /**
         * Runtime type arguments of the enclosing iterator.
         */
        private Type $K;
        private Type $V;
        /**
         * Converter whose deserializeKey performs the work.
         */
        public DBConverter<$K, $V> converter;
        
        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }
        @Override
        public Type<?> $getParam(final int i) { switch (i) {
            case 0: return $K;
            case 1: return $V;
            default: return null;
        } }
        /**
         * Java serialization writes a SerializationProxy in place of this closure.
         */
        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
        
        /**
         * Same read order as $_serialize: key type, value type, converter.
         */
        public static <$K, $V> X10JavaSerializable $_deserialize_body($Closure$79<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            $_obj.converter = (DBConverter<$K, $V>) $deserializer.readObject();
            return $_obj;
        }
        /**
         * Builds a blank closure and registers it before reading its fields.
         */
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            $Closure$79<?, ?> $_obj = new $Closure$79<Object, Object>((System[]) null, (Type) null, (Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        /**
         * Writes the two types, then the converter.
         */
        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.converter);
        }
        
        /**
         * Constructor that only records the runtime types.
         */
        public $Closure$79(final System[] $dummy, final Type $K, final Type $V) { $Closure$79.$initParams(this, $K, $V); }
        
        /**
         * Untyped entry point: casts the argument to a Rail and calls the typed form.
         */
        @Override
        public Object $apply(final Object bytes, final Type bytesType) {
            return $apply__0$1x10$lang$Byte$2$G((Rail) bytes);
        }
        
        /**
         * Stores the runtime type arguments on an instance.
         */
        public static void $initParams(final $Closure$79 instance, final Type $K, final Type $V) {
            instance.$K = $K;
            instance.$V = $V;
        }
        
        /**
         * Class with no members, used only as a constructor parameter type; callers pass null.
         */
        public static final class __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$79$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$79$$V$2 {}
        
        /**
         * Rebuilds a key from its bytes through the converter.
         */
        public $K $apply__0$1x10$lang$Byte$2$G(final Rail rail) {
            return converter.deserializeKey__0$1x10$lang$Byte$2$G(rail);
        }
        
        /**
         * Records the types and keeps the converter for later calls.
         */
        public $Closure$79(final Type $K, final Type $V, final DBConverter<$K, $V> converter,
                           final __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$79$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$79$$V$2 marker) {
            $Closure$79.$initParams(this, $K, $V);
            this.converter = converter;
        }
    }
    
    /**
     * Serializes a value with the converter
     */
    @X10Generated
    public static final class $Closure$80<$K, $V> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Runtime type descriptor for a function from the value type to a Rail of bytes.
         */
        public static final RuntimeType<$Closure$80> $RTT = StaticFunType.make_5($Closure$80.class, 2,
                new Type[] {ParameterizedType.make(Fun_0_1.$RTT, UnresolvedType.PARAM(1),
                ParameterizedType.make(Rail.$RTT, Types.BYTE))});
        /**
         * Runtime type arguments of the enclosing iterator.
         */
        private Type $K;
        private Type $V;
        /**
         * Converter whose serializeValue performs the work.
         */
        public DBConverter<$K, $V> converter;
        
        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }
        @Override
        public Type<?> $getParam(final int i) { switch (i) {
            case 0: return $K;
            case 1: return $V;
            default: return null;
        } }
        /**
         * Java serialization writes a SerializationProxy in place of this closure.
         */
        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
        
        /**
         * Reads key type, value type and converter in write order.
         */
        public static <$K, $V> X10JavaSerializable $_deserialize_body($Closure$80<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            $_obj.converter = (DBConverter<$K, $V>) $deserializer.readObject();
            return $_obj;
        }
        /**
         * Builds a blank closure and registers it before reading its fields.
         */
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            $Closure$80<?, ?> $_obj = new $Closure$80<Object, Object>((System[]) null, (Type) null, (Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        /**
         * Writes the two types, then the converter.
         */
        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.converter);
        }
        
        /**
         * Constructor that only records the runtime types.
         */
        public $Closure$80(final System[] $dummy, final Type $K, final Type $V) { $Closure$80.$initParams(this, $K, $V); }
        
        /**
         * Untyped entry point: casts the argument to the value type and calls the typed form.
         */
        @Override
        public Object $apply(final Object value, final Type valueType) {
            return $apply__0com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$80$$V(($V) value);
        }
        
        /**
         * Stores the runtime type arguments on an instance.
         */
        public static void $initParams(final $Closure$80 instance, final Type $K, final Type $V) {
            instance.$K = $K;
            instance.$V = $V;
        }
        
        /**
         * Class with no members, used only as a constructor parameter type; callers pass null.
         */
        public static final class __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$80$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$80$$V$2 {}
        
        /**
         * Serializes one value through the converter, passing the value's runtime type.
         */
        public Rail $apply__0com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$80$$V(final $V value) {
            return (Rail) converter.serializeValue(value, $V);
        }
        
        /**
         * Records the types and keeps the converter for later calls.
         */
        public $Closure$80(final Type $K, final Type $V, final DBConverter<$K, $V> converter,
                           final __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$80$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$80$$V$2 marker) {
            $Closure$80.$initParams(this, $K, $V);
            this.converter = converter;
        }
    }
    
    /**
     * Deserializes a value with the converter
     */
    @X10Generated
    public static final class $Closure$81<$K, $V> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Runtime type descriptor for a function from a Rail of bytes to the value type.
         */
        public static final RuntimeType<$Closure$81> $RTT = StaticFunType.make_5($Closure$81.class, 2,
                new Type[] {ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                UnresolvedType.PARAM(1))});
        /**
         * Runtime type arguments of the enclosing iterator.
         */
        private Type $K;
        private Type $V;
        /**
         * Converter whose deserializeValue performs the work.
         */
        public DBConverter<$K, $V> converter;
        
        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }
        @Override
        public Type<?> $getParam(final int i) { switch (i) {
            case 0: return $K;
            case 1: return $V;
            default: return null;
        } }
        /**
         * Java serialization writes a SerializationProxy in place of this closure.
         */
        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
        
        /**
         * Reads key type, value type and converter in write order.
         */
        public static <$K, $V> X10JavaSerializable $_deserialize_body($Closure$81<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            $_obj.converter = (DBConverter<$K, $V>) $deserializer.readObject();
            return $_obj;
        }
        /**
         * Builds a blank closure and registers it before reading its fields.
         */
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            $Closure$81<?, ?> $_obj = new $Closure$81<Object, Object>((System[]) null, (Type) null, (Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        /**
         * Writes the two types, then the converter.
         */
        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.converter);
        }
        
        /**
         * Constructor that only records the runtime types.
         */
        public $Closure$81(final System[] $dummy, final Type $K, final Type $V) { $Closure$81.$initParams(this, $K, $V); }
        
        /**
         * Untyped entry point: casts the argument to a Rail and calls the typed form.
         */
        @Override
        public Object $apply(final Object bytes, final Type bytesType) {
            return $apply__0$1x10$lang$Byte$2$G((Rail) bytes);
        }
        
        /**
         * Stores the runtime type arguments on an instance.
         */
        public static void $initParams(final $Closure$81 instance, final Type $K, final Type $V) {
            instance.$K = $K;
            instance.$V = $V;
        }
        
        /**
         * Class with no members, used only as a constructor parameter type; callers pass null.
         */
        public static final class __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$81$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$81$$V$2 {}
        
        /**
         * Rebuilds a value from its bytes through the converter.
         */
        public $V $apply__0$1x10$lang$Byte$2$G(final Rail rail) {
            return converter.deserializeValue__0$1x10$lang$Byte$2$G(rail);
        }
        
        /**
         * Records the types and keeps the converter for later calls.
         */
        public $Closure$81(final Type $K, final Type $V, final DBConverter<$K, $V> converter,
                           final __0$1com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$81$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$Closure$81$$V$2 marker) {
            $Closure$81.$initParams(this, $K, $V);
            this.converter = converter;
        }
    }
}
