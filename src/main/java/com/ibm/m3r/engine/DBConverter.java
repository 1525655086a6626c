/*
 * Turns keys and values into byte rails and back. X10Converter does both directions through the
 * X10 serialization helpers in Utils. The runtime types it stores, not the Type argument passed to
 * serializeKey or serializeValue, decide how data is encoded. Those two types are its only state,
 * and they are the only thing written when a converter is itself serialized.
 */
package com.ibm.m3r.engine;

import java.io.IOException;
import java.io.ObjectStreamException;

import com.ibm.m3r.databytes.Utils;

import x10.core.Any;
import x10.core.Rail;
import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Converts keys of type K and values of type V to byte rails and back.
 * The serialize methods return a Rail[Byte].
 */
@X10Generated
public interface DBConverter<$K, $V> extends Any {
    /**
     * Runtime type with two parameters, key first and value second.
     */
    public static final RuntimeType<DBConverter> $RTT =
                NamedType.<DBConverter> make(
                "com.ibm.m3r.engine.DBConverter", DBConverter.class, 2);

    /** Serializes a key; returns a Rail[Byte]. */
    public abstract Object serializeKey(Object key, Type $K);

    /** Serializes a value; returns a Rail[Byte]. */
    public abstract Object serializeValue(Object value, Type $V);

    /**
     * Rebuilds a key from a Byte rail of the form serializeKey produces; the value counterpart
     * below mirrors it.
     */
    public abstract $K deserializeKey__0$1x10$lang$Byte$2$G(Rail bytes);

    public abstract $V deserializeValue__0$1x10$lang$Byte$2$G(Rail bytes);

    /**
     * The default converter: keys and values go through X10 serialization.
     * It holds no state besides its type arguments, so the allocation
     * constructor alone yields a working converter.
     */
    @X10Generated
    public static class X10Converter<$K, $V> extends Ref implements DBConverter<$K, $V>, X10JavaSerializable
    {
        /**
         * The runtime type records that X10Converter implements DBConverter over its own two
         * parameters, so a runtime type test against DBConverter[K,V] sees matching arguments.
         */
        public static final RuntimeType<X10Converter> $RTT =
                    NamedType.<X10Converter> make(
                    "com.ibm.m3r.engine.DBConverter.X10Converter",
                    X10Converter.class,
                    2,
                    new Type[] {ParameterizedType.make(DBConverter.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))});
        public RuntimeType<?> $getRTT(
                    ) { return $RTT; }
        public Type<?> $getParam(
                    int i) { switch (i) { case 0: return $K; case 1: return $V;} return null; }
        private Type $K;
        private Type $V;

        /**
         * The keyType argument is ignored: the stored $K drives serialization, so a converter
         * keeps using the key type it was built with.
         */
        public Object serializeKey(final Object key, final Type keyType) {
            return Utils.serializeX10__0com$ibm$m3r$databytes$Utils$$K(this.$K, key);
        }

        public Object serializeValue(final Object value, final Type valueType) {
            return Utils.serializeX10__0com$ibm$m3r$databytes$Utils$$K(this.$V, value);
        }

        /**
         * The cast only fixes the rail's static element type; nothing here inspects the bytes.
         */
        public $K deserializeKey__0$1x10$lang$Byte$2$G(final Rail bytes) {
            return Utils.<$K>deserializeX10__0$1x10$lang$Byte$2$G(this.$K, (Rail<x10.core.Byte>) bytes);
        }

        public $V deserializeValue__0$1x10$lang$Byte$2$G(final Rail bytes) {
            return Utils.<$V>deserializeX10__0$1x10$lang$Byte$2$G(this.$V, (Rail<x10.core.Byte>) bytes);
        }

        /**
         * The dummy array is not used; it only marks this as the allocating constructor.
         */
        public X10Converter(final System[] $dummy, final Type $K, final Type $V) {
            $initParams(this, $K, $V);
        }

        public static void $initParams(final X10Converter obj, final Type k, final Type v) {
            obj.$K = k;
            obj.$V = v;
        }

        /** Does nothing besides returning this; the allocation constructor is enough. */
        public final X10Converter<$K, $V> com$ibm$m3r$engine$DBConverter$X10Converter$$init$S() {
            return this;
        }

        /**
         * Reads the two types in the order $_serialize writes them, key type first; the two
         * methods must change together.
         */
        public static <$K, $V> X10JavaSerializable $_deserialize_body(X10Converter<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.$K = (Type) $deserializer.readObject();
            $_obj.$V = (Type) $deserializer.readObject();
            return $_obj;
        }
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
        {
            // Allocated with null types and recorded before the body is read, so back-references
            // to this converter elsewhere in the stream resolve to this object.
            X10Converter $_obj = new X10Converter((System[]) null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        public void $_serialize(X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
        }
    }
}
