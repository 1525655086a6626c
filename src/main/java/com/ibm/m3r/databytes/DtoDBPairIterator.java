/*
 * Wraps a pair iterator of plain keys and values so that each pair is exposed as DataBytes, whose
 * bytes are produced on demand by caller-supplied serializer functions. The make factory stores
 * the base iterator and both serializers, then init() builds one KeyData and one ValueData holder
 * that are reused for every pair. advance$O moves the base and, on success, clears both holders'
 * byte caches, so each key or value is serialized at most once per position while its data always
 * reads through to the base's current pair. close() is passed straight to the base.
 */
package com.ibm.m3r.databytes;

import com.ibm.m3r.engine.util.PairIterator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.core.fun.Fun_0_1;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public class DtoDBPairIterator<$K, $V> extends Ref implements PairIterator, X10JavaSerializable {
    /**
     * Runtime type with two type parameters, declaring the class a PairIterator whose keys are
     * DataBytes over parameter 0 and whose values are DataBytes over parameter 1.
     */
    public static final RuntimeType<DtoDBPairIterator> $RTT = NamedType.make("com.ibm.m3r.databytes.DtoDBPairIterator",
            DtoDBPairIterator.class, 2,
            new Type[]{ParameterizedType.make(PairIterator.$RTT,
            ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)),
            ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(1)))});
    /**
     * Runtime types of $K and $V; $getParam reports them, and the holders hand them to the
     * serializers along with each object.
     */
    private Type keyType;
    private Type valueType;
    public static final String _copyright = "Licensed Materials - Property of Northwind\n(C) Copyright Northwind Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Corp.";
    /**
     * Underlying iterator of plain pairs; both holders read its current pair on every getData$G
     * call, so the holders never need rebuilding after an advance.
     */
    public PairIterator<$K, $V> base;
    public Fun_0_1<$K, Rail<x10.core.Byte>> keySerializer;
    public Fun_0_1<$V, Rail<x10.core.Byte>> valueSerializer;
    /**
     * Holders reused for all pairs; they stay null until init() runs, so getKey, getValue and
     * advance$O rely on construction through make.
     */
    public KeyData<$K, $V> cachedKeyObj;
    public ValueData<$K, $V> cachedValueObj;

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        // Index 0 maps to the key type and 1 to the value type; any other index yields null.
        if (i == 0) {
            return keyType;
        }
        if (i == 1) {
            return valueType;
        }
        return null;
    }

    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    /**
     * Reads fields in exactly the order $_serialize writes them; changing one order without the
     * other would put values into the wrong fields.
     */
    public static <$K, $V> X10JavaSerializable $_deserialize_body(DtoDBPairIterator<$K, $V> iterator,
            X10JavaDeserializer deserializer) throws IOException {
        iterator.keyType = (Type) deserializer.readObject();
        iterator.valueType = (Type) deserializer.readObject();
        iterator.base = (PairIterator) deserializer.readObject();
        iterator.keySerializer = (Fun_0_1) deserializer.readObject();
        iterator.valueSerializer = (Fun_0_1) deserializer.readObject();
        iterator.cachedKeyObj = (KeyData) deserializer.readObject();
        iterator.cachedValueObj = (ValueData) deserializer.readObject();
        return iterator;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // The empty instance is registered before its fields are read, so that back-references
        // among those fields, such as a holder's out$, can resolve to this same object.
        DtoDBPairIterator iterator = new DtoDBPairIterator<>(null, null, null);
        deserializer.record_reference(iterator);
        return $_deserialize_body(iterator, deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        // Write order must stay in step with $_deserialize_body.
        serializer.write(keyType);
        serializer.write(valueType);
        serializer.write(base);
        serializer.write(keySerializer);
        serializer.write(valueSerializer);
        serializer.write(cachedKeyObj);
        serializer.write(cachedValueObj);
    }

    /**
     * Sets only the type parameters; every other field stays null until an init method runs.
     */
    public DtoDBPairIterator(System[] $dummy, Type keyType, Type valueType) {
        $initParams(this, keyType, valueType);
    }

    @Override
    public DataBytes getKey$G() {
        return getKey();
    }

    @Override
    public DataBytes getValue$G() {
        return getValue();
    }

    public static void $initParams(DtoDBPairIterator iterator, Type keyType, Type valueType) {
        iterator.keyType = keyType;
        iterator.valueType = valueType;
    }

    public static final class $_29147db9 {}

    @Override
    public void close() {
        // Closes only the base; the holders keep nothing beyond their cached byte rails.
        base.close();
    }

    /**
     * Exposes the base iterator's current key as DataBytes and keeps its serialized bytes in cache
     * until clear() is called by advance$O.
     */
    @X10Generated
    public static class KeyData<$K, $V> extends Ref implements DataBytes, X10JavaSerializable {
        /**
         * Declared as DataBytes over type parameter 0, the key type.
         */
        public static final RuntimeType<KeyData> $RTT = NamedType.make("com.ibm.m3r.databytes.DtoDBPairIterator.KeyData",
                KeyData.class, 2, new Type[]{ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0))});
        private Type keyType;
        private Type valueType;
        /**
         * Owning iterator, which supplies both the base iterator and the key serializer.
         */
        public DtoDBPairIterator<$K, $V> out$;
        /**
         * Serialized bytes of the current key, or null when not yet computed for the current
         * position.
         */
        public Rail<x10.core.Byte> cache;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return keyType;
            }
            if (i == 1) {
                return valueType;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <$K, $V> X10JavaSerializable $_deserialize_body(KeyData<$K, $V> data,
                X10JavaDeserializer deserializer) throws IOException {
            data.keyType = (Type) deserializer.readObject();
            data.valueType = (Type) deserializer.readObject();
            // Reads cache before out$, matching the order $_serialize writes them.
            data.cache = (Rail) deserializer.readObject();
            data.out$ = (DtoDBPairIterator) deserializer.readObject();
            return data;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            KeyData data = new KeyData<>(null, null, null);
            deserializer.record_reference(data);
            return $_deserialize_body(data, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(keyType);
            serializer.write(valueType);
            serializer.write(cache);
            serializer.write(out$);
        }

        public KeyData(System[] $dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        public static void $initParams(KeyData data, Type keyType, Type valueType) {
            data.keyType = keyType;
            data.valueType = valueType;
        }

        public static final class __0$1com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$V$2 {}

        // Serializes the current key lazily and keeps the bytes until the next clear().
        @Override
        public Rail getBytes() {
            if (cache == null) {
                // The serializer receives the key and its runtime type; two getBytes calls at one
                // position invoke keySerializer once and return the same Rail.
                cache = out$.keySerializer.$apply(getData$G(), keyType);
            }
            return cache;
        }

        @Override
        public boolean areBytesReady$O() {
            // True only if getBytes has run since the last clear, so it turns false after each
            // successful advance.
            return cache != null;
        }

        @Override
        public $K getData$G() {
            // Not cached: always fetched from the base, so it reflects the newest pair after any
            // advance.
            return out$.base.getKey$G();
        }

        @Override
        public boolean areDataReady$O() {
            // Data never need preparing because they are read from the base on demand.
            return true;
        }

        public void clear() {
            cache = null;
        }

        public final KeyData com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$this$com$ibm$m3r$databytes$DtoDBPairIterator$KeyData() {
            return this;
        }

        public final DtoDBPairIterator com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$this$com$ibm$m3r$databytes$DtoDBPairIterator() {
            return out$;
        }

        public KeyData(Type keyType, Type valueType, DtoDBPairIterator<$K, $V> outer,
                __0$1com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$V$2 marker) {
            this(null, keyType, valueType);
            // The marker parameter is not used by the init method, so null suffices.
            com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$init$S(outer, null);
        }

        public final KeyData<$K, $V> com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$init$S(DtoDBPairIterator<$K, $V> outer,
                __0$1com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$KeyData$$V$2 marker) {
            // Sets the back-reference getBytes and getData$G depend on; without it both would
            // fail.
            out$ = outer;
            cache = null;
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_databytes_DtoDBPairIterator_KeyData() {
            cache = null;
        }
    }

    /**
     * Exposes the base iterator's current value as DataBytes and keeps its serialized bytes in
     * cache until advance$O clears them.
     */
    @X10Generated
    public static class ValueData<$K, $V> extends Ref implements DataBytes, X10JavaSerializable {
        /**
         * Declared as DataBytes over type parameter 1, the value type.
         */
        public static final RuntimeType<ValueData> $RTT = NamedType.make("com.ibm.m3r.databytes.DtoDBPairIterator.ValueData",
                ValueData.class, 2, new Type[]{ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(1))});
        private Type keyType;
        private Type valueType;
        public DtoDBPairIterator<$K, $V> out$;
        public Rail<x10.core.Byte> cache;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return keyType;
            }
            if (i == 1) {
                return valueType;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <$K, $V> X10JavaSerializable $_deserialize_body(ValueData<$K, $V> data,
                X10JavaDeserializer deserializer) throws IOException {
            data.keyType = (Type) deserializer.readObject();
            data.valueType = (Type) deserializer.readObject();
            // Reads cache before out$, matching the order $_serialize writes them.
            data.cache = (Rail) deserializer.readObject();
            data.out$ = (DtoDBPairIterator) deserializer.readObject();
            return data;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            ValueData data = new ValueData<>(null, null, null);
            deserializer.record_reference(data);
            return $_deserialize_body(data, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(keyType);
            serializer.write(valueType);
            serializer.write(cache);
            serializer.write(out$);
        }

        public ValueData(System[] $dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        public static void $initParams(ValueData data, Type keyType, Type valueType) {
            data.keyType = keyType;
            data.valueType = valueType;
        }

        public static final class __0$1com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$V$2 {}

        // Serializes the current value lazily and keeps the bytes until the next clear().
        @Override
        public Rail getBytes() {
            if (cache == null) {
                // Uses the value serializer and the value's runtime type; repeated calls at one
                // position reuse the first result.
                cache = out$.valueSerializer.$apply(getData$G(), valueType);
            }
            return cache;
        }

        @Override
        public boolean areBytesReady$O() {
            return cache != null;
        }

        @Override
        public $V getData$G() {
            // Fetched from the base on each call rather than stored.
            return out$.base.getValue$G();
        }

        @Override
        public boolean areDataReady$O() {
            return true;
        }

        public void clear() {
            cache = null;
        }

        public final ValueData com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$this$com$ibm$m3r$databytes$DtoDBPairIterator$ValueData() {
            return this;
        }

        public final DtoDBPairIterator com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$this$com$ibm$m3r$databytes$DtoDBPairIterator() {
            return out$;
        }

        public ValueData(Type keyType, Type valueType, DtoDBPairIterator<$K, $V> outer,
                __0$1com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$V$2 marker) {
            this(null, keyType, valueType);
            com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$init$S(outer, null);
        }

        public final ValueData<$K, $V> com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$init$S(DtoDBPairIterator<$K, $V> outer,
                __0$1com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$ValueData$$V$2 marker) {
            out$ = outer;
            cache = null;
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_databytes_DtoDBPairIterator_ValueData() {
            cache = null;
        }
    }

    // Does not create the cached key/value wrappers; make...() does that via init().
    public DtoDBPairIterator(Type keyType, Type valueType, PairIterator<$K, $V> base,
            Fun_0_1<$K, Rail<x10.core.Byte>> keySerializer, Fun_0_1<$V, Rail<x10.core.Byte>> valueSerializer, $_29147db9 marker) {
        // Sets the type parameters first, then the base and serializers; the holders remain null.
        this(null, keyType, valueType);
        com$ibm$m3r$databytes$DtoDBPairIterator$$init$S(base, keySerializer, valueSerializer, null);
    }

    public final DtoDBPairIterator<$K, $V> com$ibm$m3r$databytes$DtoDBPairIterator$$init$S(PairIterator<$K, $V> base,
            Fun_0_1<$K, Rail<x10.core.Byte>> keySerializer, Fun_0_1<$V, Rail<x10.core.Byte>> valueSerializer,
            $_29147db9 marker) {
        DtoDBPairIterator iterator = this;
        // The holders are reset here, so init() must follow before getKey, getValue or advance$O
        // are used.
        iterator.cachedKeyObj = null;
        iterator.cachedValueObj = null;
        this.base = base;
        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
        return this;
    }

    /**
     * Builds fresh holders with empty caches, each pointing back at this iterator; calling it
     * again replaces them, and holders returned earlier by getKey or getValue would no longer be
     * cleared by advance$O.
     */
    private void init() {
        KeyData keyData = new KeyData<>(null, keyType, valueType);
        keyData.out$ = this;
        keyData.cache = null;
        cachedKeyObj = keyData;
        ValueData valueData = new ValueData<>(null, keyType, valueType);
        valueData.out$ = this;
        valueData.cache = null;
        cachedValueObj = valueData;
    }

    /**
     * Static entry point giving outside callers access to the private init().
     */
    public static <$K, $V> void init$P__0$1com$ibm$m3r$databytes$DtoDBPairIterator$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$$V$2(Type keyType,
            Type valueType, DtoDBPairIterator<$K, $V> iterator) {
        iterator.init();
    }

    /**
     * Builds a ready iterator in three steps: type parameters, collaborators, then holders; init()
     * comes last because the holders copy keyType and valueType and need base and the serializers
     * through out$.
     */
    public static <$K, $V> DtoDBPairIterator make__0$1com$ibm$m3r$databytes$DtoDBPairIterator$$K$3com$ibm$m3r$databytes$DtoDBPairIterator$$V$2__1$1com$ibm$m3r$databytes$DtoDBPairIterator$$K$3x10$lang$Rail$1x10$lang$Byte$2$2__2$1com$ibm$m3r$databytes$DtoDBPairIterator$$V$3x10$lang$Rail$1x10$lang$Byte$2$2(Type keyType,
            Type valueType, PairIterator<$K, $V> base, Fun_0_1<$K, Rail<x10.core.Byte>> keySerializer,
            Fun_0_1<$V, Rail<x10.core.Byte>> valueSerializer) {
        DtoDBPairIterator result = new DtoDBPairIterator<>(null, keyType, valueType);
        result.com$ibm$m3r$databytes$DtoDBPairIterator$$init$S(base, keySerializer, valueSerializer, null);
        result.init();
        return result;
    }

    /**
     * Returns the same holder at every position, so a kept holder shows later pairs after
     * advance$O; to retain a pair, keep the Rail from getBytes or the object from getData$G
     * instead.
     */
    public DataBytes getKey() {
        return cachedKeyObj;
    }

    public DataBytes getValue() {
        return cachedValueObj;
    }

    @Override
    public boolean advance$O() {
        // Caches are cleared only when the base reports a new pair; for example after getBytes on
        // pair 1, a true result nulls both caches so pair 2 is serialized afresh, while a false
        // result leaves pair 1's bytes cached.
        boolean ret = base.advance$O();
        if (ret) {
            cachedKeyObj.clear();
            cachedValueObj.clear();
        }
        return ret;
    }

    @Override
    public String toString() {
        // Tags the base's description, for example D=>DB<x> when the base prints as x.
        return "D=>DB<" + Types.toString(base) + ">";
    }

    public final DtoDBPairIterator com$ibm$m3r$databytes$DtoDBPairIterator$$this$com$ibm$m3r$databytes$DtoDBPairIterator() {
        return this;
    }

    /**
     * Resets both holders to null, leaving the iterator unusable until init() runs again.
     */
    public final void __fieldInitializers_com_ibm_m3r_databytes_DtoDBPairIterator() {
        cachedKeyObj = null;
        cachedValueObj = null;
    }

    public static String get$_copyright() {
        return _copyright;
    }
}
