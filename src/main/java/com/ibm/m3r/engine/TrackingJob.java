/*
 * Wraps an inner map-reduce job so that every intermediate key and value carries its origin and a
 * target partition, and checks that each one reaches the partition it was given. TrackingMapper
 * and TrackingCombiner give the inner code a TrackingContext that wraps each emitted pair in
 * TrackedData. partitionK2 stamps both halves of a pair with the inner job's chosen partition.
 * TrackingConverter puts serialized tracking metadata in front of the inner converter's bytes and
 * adds S and D trace tags. On the reduce side, the UnTracked iterators validate each item's
 * partition before unwrapping it. TrackingComparator unwraps bytes for the inner comparators and
 * reports concurrent calls.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.util.BytesReader;
import com.ibm.m3r.engine.util.BytesWriter;
import com.ibm.m3r.engine.util.CoalescedPairIterator;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.sort.SortingParameters;
import com.ibm.m3r.util.Comparator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Any;
import x10.core.Int;
import x10.core.Rail;
import x10.core.Ref;
import x10.core.concurrent.AtomicBoolean;
import x10.io.Deserializer;
import x10.io.NotSerializableException;
import x10.io.Serializer;
import x10.io.Unserializable;
import x10.lang.Iterator;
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
import x10.x10rt.X10RT;

/**
 * TrackingJob wraps an inner MR job.
 * 
 * All intermediate keys and values flowing out of Mappers and into Combiners
 * and Reducers are transformed into TrackedData instances. These contain a bit
 * of data about where each key or value originated; this is used to make sure
 * that all keys and values are being properly partitioned.
 * 
 * The other methods, such as cleanup, setup, and output-writing are passed
 * through to the inner job.
 */
@X10Generated
public class TrackingJob<K1, V1, K2, V2, K3, V3> extends Ref implements M3RJobI, X10JavaSerializable {

    /**
     * This class wraps the converter of the inner job.
     * It converts K2 and V2 into TrackedData<K2> and TrackedData<V2>, both for
     * serialization and deserialization, and checks that keys are handled as keys
     * and values as values.
     */
    @X10Generated
    public static class TrackingConverter<K2, V2> extends Ref implements DescriptiveConverter, DBConverter,
            Unserializable, X10JavaSerializable {
        /**
         * Runtime type descriptor with two type parameters. It declares this converter as a
         * DBConverter over TrackedData of each parameter, so anything that checks its type sees a
         * converter of tracked keys and values. It also carries the Unserializable marker.
         */
        public static final RuntimeType<TrackingConverter> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackingConverter",
                TrackingConverter.class, 2,
                new Type[]{DescriptiveConverter.$RTT,
                ParameterizedType.make(DBConverter.$RTT,
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(0)),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(1))), Unserializable.$RTT});
        /**
         * Runtime types of K2 and V2. serializeKey and serializeValue pass them to the inner
         * converter, and the deserialize methods pass them to TrackedData.deserializeTracking as
         * the data type of the rebuilt wrapper.
         */
        private Type keyType;
        private Type valueType;
        // whether this converter was created for a mapper or a reducer
        public boolean isForMapper;
        // the mapper or reducer rank
        public long rank;
        // the converter we wrap
        public DBConverter<K2, V2> inner;
        // a description of what this converter is being used for
        public String useDescription;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        /**
         * Answers the runtime type argument by index: 0 is the key type, 1 is the value type, and
         * any other index yields null.
         */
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

        /**
         * Under Java serialization this object is replaced by a SerializationProxy that wraps it.
         * The X10 path below refuses outright, and the converters in this file are built locally
         * by TrackingJob.getConverter.
         */
        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            // Always throws NotSerializableException, in line with the Unserializable marker in
            // the descriptor. TrackingJob and ValidationException are the types in this file that
            // write their fields.
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackingConverter");
        }

        /**
         * Sets only the type arguments. isForMapper, rank, inner and useDescription keep their
         * Java defaults until the init method runs or a caller assigns them, as getConverter does
         * one field at a time.
         */
        public TrackingConverter(System[] $dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        /**
         * Entry point for the untyped DBConverter interface. The key must be a TrackedData, or the
         * cast throws ClassCastException. The passed Type is ignored and the stored keyType is
         * used instead.
         */
        @Override
        public Object serializeKey(Object key, Type type) {
            return serializeKey__0$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$K2$2((TrackedData) key);
        }

        @Override
        public Object serializeValue(Object value, Type type) {
            return serializeValue__0$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$V2$2((TrackedData) value);
        }

        /**
         * The $G forms satisfy the DBConverter interface. They return the same TrackedData that
         * the matching non-$G method builds.
         */
        @Override
        public TrackedData deserializeKey__0$1x10$lang$Byte$2$G(Rail bytes) {
            return deserializeKey__0$1x10$lang$Byte$2(bytes);
        }

        @Override
        public TrackedData deserializeValue__0$1x10$lang$Byte$2$G(Rail bytes) {
            return deserializeValue__0$1x10$lang$Byte$2(bytes);
        }

        /**
         * Fills the runtime type fields. Both constructors run it first, so $getParam gives
         * correct answers even before the init method has set the other fields.
         */
        public static void $initParams(TrackingConverter converter, Type keyType, Type valueType) {
            converter.keyType = keyType;
            converter.valueType = valueType;
        }

        /**
         * Empty class used only as the last parameter type of the full constructor and the init
         * method. Every call shown passes null for it.
         */
        public static final class __2$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$K2$3com$ibm$m3r$engine$ {}

        /**
         * Swaps in a new description and returns the old one, so a caller can restore it
         * afterwards. getFullName picks up the new value, and with it every later trace tag and
         * error message from this converter.
         */
        @Override
        public String setUseDescription(String newDesc) {
            String oldDesc = this.useDescription;
            this.useDescription = newDesc;
            return oldDesc;
        }

        /**
         * Sets the type arguments through the short constructor, then fills the remaining fields
         * through init, passing null as the marker.
         */
        public TrackingConverter(Type keyType, Type valueType, boolean isForMapper, long rank, DBConverter<K2, V2> inner,
                __2$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$K2$3com$ibm$m3r$engine$ marker) {
            this(null, keyType, valueType);
            com$ibm$m3r$engine$TrackingJob$TrackingConverter$$init$S(isForMapper, rank, inner, null);
        }

        /**
         * Returns this so the call can be chained after construction. It also clears
         * useDescription, so any description set earlier on this object is lost.
         */
        public final TrackingConverter<K2, V2> com$ibm$m3r$engine$TrackingJob$TrackingConverter$$init$S(boolean isForMapper,
                long rank, DBConverter<K2, V2> inner,
                __2$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$K2$3com$ibm$m3r$engine$ marker) {
            this.isForMapper = isForMapper;
            this.rank = rank;
            this.inner = inner;
            // A new converter is always created with no (null) use description.
            useDescription = null;
            return this;
        }

        /**
         * This static helper routine extracts the user-specified data from a byte
         * array produced by combine.
         */
        public static Rail getUserBytes__0$1x10$lang$Byte$2(Rail<x10.core.Byte> fullBytes) {
            // The reader starts at offset 0 of the combined bytes. The leading long gives the
            // tracking length, and skipping that many bytes leaves the reader at the first user
            // byte. Example: 33 bytes holding the length 20 and 20 tracking bytes leave the
            // position at 28, so 5 user bytes are copied into a new Rail.
            BytesReader reader = new BytesReader(null);
            reader.com$ibm$m3r$engine$util$BytesReader$$init$S(fullBytes, null);
            // skip the tracking metadata
            reader.skip(reader.readLong$O());
            // The combined format has no trailer, so everything after the tracking block is user
            // data and its length is the total size minus the current position.
            long userDataSize = fullBytes.size - reader.position$O();
            Rail buffer = new Rail<>(Types.BYTE, userDataSize);
            reader.read__0$1x10$lang$Byte$2(buffer, 0L, userDataSize);
            return buffer;
        }

        /**
         * Combines the tracking bytes with the user bytes (coming from the inner
         * converter). The format is:
         * <8 byte long= size of tracking bytes>
         * <tracking metadata bytes>
         * <user data bytes>
         */
        public Rail combine__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2(Rail trackingBytes, Rail userBytes) {
            // Builds a new buffer. The length prefix lets a reader find where the user bytes start
            // without parsing the tracking block. Example: 20 tracking bytes and 5 user bytes give
            // 8 + 20 + 5 = 33 bytes.
            BytesWriter writer = new BytesWriter(null);
            writer.com$ibm$m3r$engine$util$BytesWriter$$init$S();
            writer.writeLong(trackingBytes.size);
            writer.write__0$1x10$lang$Byte$2(trackingBytes);
            writer.write__0$1x10$lang$Byte$2(userBytes);
            return writer.result();
        }

        public Rail serializeKey__0$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$K2$2(TrackedData key) {
            // A TrackedData flagged as a value is rejected here with a ValidationException that
            // names this converter and the item, before any bytes are produced.
            if (!key.isKey) {
                throw new ValidationException(toString() + ".serializeKey(" + key.toString() + "): called on a value");
            }
            // The tag is "S" plus the full name, for example "SM:0:2" for the mapper of rank 2 at
            // place 0. serializeTracking writes the extended trace into the bytes but leaves
            // key.trace itself unchanged. The inner converter gets only the unwrapped key, with
            // the K2 runtime type.
            return combine__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2(key.serializeTracking("S" + getFullName()),
                    (Rail) inner.serializeKey(key.inner, keyType));
        }

        /**
         * Counterpart of serializeKey for values: it rejects items flagged as keys and passes
         * valueType to the inner converter.
         */
        public Rail serializeValue__0$1com$ibm$m3r$engine$TrackingJob$TrackingConverter$$V2$2(TrackedData value) {
            if (value.isKey) {
                throw new ValidationException(toString() + ".serializeValue(" + value.toString() + "): called on a key");
            }
            return combine__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2(value.serializeTracking("S" + getFullName()),
                    (Rail) inner.serializeValue(value.inner, valueType));
        }

        public TrackedData deserializeKey__0$1x10$lang$Byte$2(Rail fullBytes) {
            BytesReader reader = new BytesReader(null);
            // Splits the combined bytes using the length prefix: first the tracking block, then
            // the rest as user bytes, each copied into its own Rail. The inner converter decodes
            // only the user part, so it never sees the tracking prefix.
            reader.com$ibm$m3r$engine$util$BytesReader$$init$S(fullBytes, null);
            // read the tracking metadata
            long trackingBytesLength = reader.readLong$O();
            Rail serializedTracking = new Rail<>(Types.BYTE, trackingBytesLength);
            reader.read__0$1x10$lang$Byte$2(serializedTracking, 0L, trackingBytesLength);
            // now, load the user data bytes
            long userDataLength = fullBytes.size - reader.position$O();
            Rail userBytes = new Rail<>(Types.BYTE, userDataLength);
            reader.read__0$1x10$lang$Byte$2(userBytes, 0L, userDataLength);
            Object userKey = inner.deserializeKey__0$1x10$lang$Byte$2$G(userBytes);
            // now combine the tracking data and the user data
            TrackedData trackedKey = TrackedData.deserializeTracking__0$1x10$lang$Byte$2__1com$ibm$m3r$engine$TrackingJob$TrackedData$$T(keyType,
                    serializedTracking, userKey);
            // check that this is really a key
            if (!trackedKey.isKey) {
                // isKey comes from the bytes the serializing converter wrote, so this check
                // catches a value's bytes being passed to the key path.
                throw new ValidationException(toString() + ".deserializeKey(...) returned " + trackedKey.toString()
                        + "): which is a value");
            }
            // add the deserialization trace
            trackedKey.addTrace("D" + getFullName());
            // At this point the trace ends with this converter's D tag. For example,
            // "SM:0:2->DR:1:0" after a write by mapper 2 at place 0 and a read by reducer 0 at
            // place 1.
            return trackedKey;
        }

        public TrackedData deserializeValue__0$1x10$lang$Byte$2(Rail fullBytes) {
            // Same layout and steps as deserializeKey, but with valueType, the inner value decoder
            // and the opposite isKey check.
            BytesReader reader = new BytesReader(null);
            reader.com$ibm$m3r$engine$util$BytesReader$$init$S(fullBytes, null);
            // read the tracking metadata
            long trackingBytesLength = reader.readLong$O();
            Rail serializedTracking = new Rail<>(Types.BYTE, trackingBytesLength);
            reader.read__0$1x10$lang$Byte$2(serializedTracking, 0L, trackingBytesLength);
            // now, load the user data bytes
            long userDataLength = fullBytes.size - reader.position$O();
            Rail userBytes = new Rail<>(Types.BYTE, userDataLength);
            reader.read__0$1x10$lang$Byte$2(userBytes, 0L, userDataLength);
            Object userValue = inner.deserializeValue__0$1x10$lang$Byte$2$G(userBytes);
            // now combine the tracking data and the user data
            TrackedData trackedValue = TrackedData.deserializeTracking__0$1x10$lang$Byte$2__1com$ibm$m3r$engine$TrackingJob$TrackedData$$T(valueType,
                    serializedTracking, userValue);
            // check that this is really a value
            if (trackedValue.isKey) {
                throw new ValidationException(toString() + ".deserializeValue(...) returned " + trackedValue.toString()
                        + "): which is a key");
            }
            // add the deserialization trace
            trackedValue.addTrace("D" + getFullName());
            return trackedValue;
        }

        public String getShortName() {
            // Format is M or R, then the current place id, then the rank, separated by colons. A
            // reducer of rank 3 at place 1 gives "R:1:3". The place is read at each call, so the
            // name shows where the converter is running.
            return (isForMapper ? "M" : "R") + ":" + x10.core.Long.$box(X10RT.here().id) + ":"
                    + x10.core.Long.$box(rank);
        }

        public String getFullName() {
            // The description is added in brackets only when it is neither null nor empty. With
            // the description "spill", the name "M:0:2" becomes "M:0:2[spill]".
            String shortName = getShortName();
            // Add the user description, if any.
            if (useDescription != null && !"".equals(useDescription)) {
                return shortName + ("[" + useDescription + "]");
            }
            return shortName;
        }

        @Override
        public String toString() {
            // Used in every ValidationException message from this converter. It shows the full
            // name and the inner converter's own string.
            return "TrackingConverter<" + getFullName() + ";" + Types.toString(inner) + ">";
        }

        public final TrackingConverter com$ibm$m3r$engine$TrackingJob$TrackingConverter$$this$com$ibm$m3r$engine$TrackingJob$TrackingConverter() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackingConverter() {
            useDescription = null;
        }
    }

    /**
     * This class is what the inner reducer or combiner sees as the key-value pairs
     * it iterates over. It converts tracked pairs into untracked ones, validating
     * the partition of every key and value it hands out.
     */
    @X10Generated
    public static class UnTrackedCoalescedPairIterator<K2, V2> extends Ref implements CoalescedPairIterator,
            Unserializable, X10JavaSerializable {
        /**
         * Declares this class as a CoalescedPairIterator over the plain K2 and V2, which is the
         * form the inner reducer or combiner receives.
         */
        public static final RuntimeType<UnTrackedCoalescedPairIterator> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.UnTrackedCoalescedPairIterator",
                UnTrackedCoalescedPairIterator.class, 2,
                new Type[]{ParameterizedType.make(CoalescedPairIterator.$RTT, UnresolvedType.PARAM(0),
                UnresolvedType.PARAM(1)), Unserializable.$RTT});
        /**
         * Runtime types of K2 and V2. valueType is passed to each UnTrackedIterator that getValue
         * builds.
         */
        private Type keyType;
        private Type valueType;
        // the number of reducers per place and the expected partition
        public long numReducersPerPlace;
        /**
         * expectedPartition is compared for equality with each item's targetPartition.
         * numReducersPerPlace only splits the partition ids into place:rank for the error message.
         */
        public long expectedPartition;
        /**
         * Tracked iterator supplied by the caller. Every method here reads from it or advances it,
         * so this wrapper keeps no position of its own.
         */
        public CoalescedPairIterator<TrackedData<K2>, TrackedData<V2>> inner;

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

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            // Refuses X10 serialization in the same way as the other wrapper types.
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.UnTrackedCoalescedPairIterator");
        }

        /**
         * Leaves numReducersPerPlace and expectedPartition at 0 and inner at null.
         * TrackingCombiner.run and TrackingReducer.run assign all three directly after
         * construction.
         */
        public UnTrackedCoalescedPairIterator(System[] $dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        /**
         * Interface entry point. It returns the same new UnTrackedIterator that getValue builds.
         */
        @Override
        public Iterator getValue$G() {
            return getValue();
        }

        public static void $initParams(UnTrackedCoalescedPairIterator iterator, Type keyType, Type valueType) {
            iterator.keyType = keyType;
            iterator.valueType = valueType;
        }

        /**
         * Empty class used only as the last parameter type of the full constructor and the init
         * method. The calls shown pass null for it.
         */
        public static final class $_d531e593 {}

        /**
         * Closes the iterator.
         */
        @Override
        public void close() {
            // Passes the close straight to the tracked iterator; nothing is buffered here that
            // would need releasing.
            inner.close();
        }

        public UnTrackedCoalescedPairIterator(Type keyType, Type valueType, long numReducersPerPlace,
                long expectedPartition, CoalescedPairIterator<TrackedData<K2>, TrackedData<V2>> inner,
                $_d531e593 marker) {
            this(null, keyType, valueType);
            // Sets the type arguments first, then the partition settings and the inner iterator
            // through init.
            com$ibm$m3r$engine$TrackingJob$UnTrackedCoalescedPairIterator$$init$S(numReducersPerPlace,
                    expectedPartition, inner, null);
        }

        public final UnTrackedCoalescedPairIterator<K2, V2> com$ibm$m3r$engine$TrackingJob$UnTrackedCoalescedPairIterator$$init$S(long numReducersPerPlace,
                long expectedPartition, CoalescedPairIterator<TrackedData<K2>, TrackedData<V2>> inner,
                $_d531e593 marker) {
            this.numReducersPerPlace = numReducersPerPlace;
            this.expectedPartition = expectedPartition;
            this.inner = inner;
            return this;
        }

        /**
         * Returns an unwrapped key
         */
        @Override
        public K2 getKey$G() {
            // Each call validates again. The key's targetPartition, stamped by partitionK2 or by a
            // TrackingContext write, must equal expectedPartition, or a ValidationException stops
            // the inner code before it sees the key.
            TrackedData<K2> trackedKey = inner.getKey$G();
            trackedKey.validatePartition(numReducersPerPlace, expectedPartition);
            return trackedKey.inner;
        }

        /**
         * Returns an iterator over unwrapped values
         */
        public Iterator getValue() {
            // Builds a new wrapper around the inner value iterator on every call, with the same
            // partition settings. Each value handed out is therefore validated when it is read,
            // not all at once in advance.
            return new UnTrackedIterator<>(valueType, numReducersPerPlace, expectedPartition, inner.getValue$G(), null);
        }

        /**
         * Returns an unwrapped value
         */
        @Override
        public V2 getVal$G() {
            // Same check as getKey, applied to the single current value, before it is unwrapped.
            TrackedData<V2> trackedVal = inner.getVal$G();
            trackedVal.validatePartition(numReducersPerPlace, expectedPartition);
            return trackedVal.inner;
        }

        /**
         * Moves the iterator to the next key. If it returns true, there is another
         * key of values. If it returns false, we're done.
         */
        @Override
        public boolean advance$O() {
            // Only moves the tracked iterator. The new key is validated when getKey is called, not
            // here.
            return inner.advance$O();
        }

        @Override
        public String toString() {
            return "UnTrackedCoalescedPairIterator<" + Types.toString(inner) + ">";
        }

        public final UnTrackedCoalescedPairIterator com$ibm$m3r$engine$TrackingJob$UnTrackedCoalescedPairIterator$$this$com$ibm$m3r$engine$TrackingJob$UnTrackedCoalescedPairIterator() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_UnTrackedCoalescedPairIterator() {}
    }

    /**
     * Declares six type parameters and presents the job as an M3RJobI whose intermediate key and
     * value types are TrackedData of K2 and V2. Map input (K1, V1) and reduce output (K3, V3) keep
     * their plain types.
     */
    public static final RuntimeType<TrackingJob> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob",
            TrackingJob.class, 6,
            new Type[]{ParameterizedType.make(M3RJobI.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1),
            ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(2)),
            ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(3)), UnresolvedType.PARAM(4),
            UnresolvedType.PARAM(5))});
    /**
     * Runtime types of the six type arguments. The wrappers built by the get methods take the ones
     * they need, and $_serialize writes all six.
     */
    private Type keyType1;
    private Type valueType1;
    private Type keyType2;
    private Type valueType2;
    private Type keyType3;
    private Type valueType3;
    // this is the inner job
    public M3RJobI<K1, V1, K2, V2, K3, V3> inner;
    public static final String _copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    /**
     * Indexes 0 to 5 map in order to keyType1, valueType1, keyType2, valueType2, keyType3 and
     * valueType3. Any other index yields null.
     */
    @Override
    public Type<?> $getParam(int i) {
        if (i == 0) {
            return keyType1;
        }
        if (i == 1) {
            return valueType1;
        }
        if (i == 2) {
            return keyType2;
        }
        if (i == 3) {
            return valueType2;
        }
        if (i == 4) {
            return keyType3;
        }
        if (i == 5) {
            return valueType3;
        }
        return null;
    }

    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body(TrackingJob<K1, V1, K2, V2, K3, V3> job,
            X10JavaDeserializer deserializer) throws IOException {
        // Reads the fields in exactly the order $_serialize writes them: the six types, then the
        // inner job. Changing the order on one side only would assign every later field the wrong
        // value.
        job.keyType1 = (Type) deserializer.readObject();
        job.valueType1 = (Type) deserializer.readObject();
        job.keyType2 = (Type) deserializer.readObject();
        job.valueType2 = (Type) deserializer.readObject();
        job.keyType3 = (Type) deserializer.readObject();
        job.valueType3 = (Type) deserializer.readObject();
        job.inner = (M3RJobI) deserializer.readObject();
        return job;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // Starts from an empty job with null types and registers it with the deserializer before
        // any field is read, so a back-reference to this job met while reading its fields can
        // resolve to it.
        TrackingJob job = new TrackingJob<>(null, null, null, null, null, null, null);
        deserializer.record_reference(job);
        return $_deserialize_body(job, deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        // Unlike the nested wrappers, the job itself serializes its state: the six runtime types
        // and the inner job. The wrappers, which refuse serialization, are built from these fields
        // by the get methods.
        serializer.write(keyType1);
        serializer.write(valueType1);
        serializer.write(keyType2);
        serializer.write(valueType2);
        serializer.write(keyType3);
        serializer.write(valueType3);
        serializer.write(inner);
    }

    /**
     * Sets only the type arguments. inner stays null until init or deserialization fills it.
     */
    public TrackingJob(System[] $dummy, Type keyType1, Type valueType1, Type keyType2, Type valueType2,
            Type keyType3, Type valueType3) {
        $initParams(this, keyType1, valueType1, keyType2, valueType2, keyType3, valueType3);
    }

    /**
     * Boxed form of partitionK2$J. Both forms cast the key and value to TrackedData and ignore the
     * passed Type arguments.
     */
    public Object partitionK2(Object key, Type keyType, Object value, Type valueType, long numPartitions) {
        return x10.core.Long.$box(partitionK2__0$1com$ibm$m3r$engine$TrackingJob$$K2$2__1$1com$ibm$m3r$engine$TrackingJob$$V2$2$O((TrackedData) key,
                (TrackedData) value, numPartitions));
    }

    @Override
    public long partitionK2$J(Object key, Type keyType, Object value, Type valueType, long numPartitions) {
        return partitionK2__0$1com$ibm$m3r$engine$TrackingJob$$K2$2__1$1com$ibm$m3r$engine$TrackingJob$$V2$2$O((TrackedData) key,
                (TrackedData) value, numPartitions);
    }

    /**
     * Reduce output is never tracked, so the key and value are cast straight to K3 and V3 and
     * forwarded. This boxed form returns null.
     */
    public Object writeReduceOutput(long place, Object key, Type keyType, Object value, Type valueType) {
        writeReduceOutput__1com$ibm$m3r$engine$TrackingJob$$K3__2com$ibm$m3r$engine$TrackingJob$$V3(place, (K3) key,
                (V3) value);
        return null;
    }

    @Override
    public void writeReduceOutput$V(long place, Object key, Type keyType, Object value, Type valueType) {
        writeReduceOutput__1com$ibm$m3r$engine$TrackingJob$$K3__2com$ibm$m3r$engine$TrackingJob$$V3(place, (K3) key,
                (V3) value);
    }

    public static void $initParams(TrackingJob job, Type keyType1, Type valueType1, Type keyType2, Type valueType2,
            Type keyType3, Type valueType3) {
        job.keyType1 = keyType1;
        job.valueType1 = valueType1;
        job.keyType2 = keyType2;
        job.valueType2 = valueType2;
        job.keyType3 = keyType3;
        job.valueType3 = valueType3;
    }

    /**
     * Empty class used only as the last parameter type of the full constructor and the init
     * method. The calls shown pass null for it.
     */
    public static final class __0$1com$ibm$m3r$engine$TrackingJob$$K1$3com$ibm$m3r$engine$TrackingJob$$V1$3c {}

    public TrackingJob(Type keyType1, Type valueType1, Type keyType2, Type valueType2, Type keyType3,
            Type valueType3, M3RJobI<K1, V1, K2, V2, K3, V3> inner,
            __0$1com$ibm$m3r$engine$TrackingJob$$K1$3com$ibm$m3r$engine$TrackingJob$$V1$3c marker) {
        this(null, keyType1, valueType1, keyType2, valueType2, keyType3, valueType3);
        // Sets the type arguments first, then stores the inner job through init.
        com$ibm$m3r$engine$TrackingJob$$init$S(inner, null);
    }

    public final TrackingJob<K1, V1, K2, V2, K3, V3> com$ibm$m3r$engine$TrackingJob$$init$S(M3RJobI<K1, V1, K2, V2, K3, V3> inner,
            __0$1com$ibm$m3r$engine$TrackingJob$$K1$3com$ibm$m3r$engine$TrackingJob$$V1$3c marker) {
        this.inner = inner;
        return this;
    }

    /**
     * Job setup and the settings that follow pass through unchanged: memory budget, task
     * concurrency, chunk and buffer sizes, flags, sorting parameters and compaction threshold.
     * Tracking does not change any of them.
     */
    @Override
    public void setupJob() {
        inner.setupJob();
    }

    @Override
    public long memoryBudget$O() {
        return inner.memoryBudget$O();
    }

    @Override
    public long getConcurrentMapTasks$O() {
        return inner.getConcurrentMapTasks$O();
    }

    @Override
    public long getConcurrentReduceTasks$O() {
        return inner.getConcurrentReduceTasks$O();
    }

    @Override
    public long getSubChunkSize$O() {
        return inner.getSubChunkSize$O();
    }

    @Override
    public long mapOutputBufferSize$O() {
        return inner.mapOutputBufferSize$O();
    }

    @Override
    public int getFlags$O() {
        return inner.getFlags$O();
    }

    @Override
    public SortingParameters getSortingParameters(long rank) {
        return inner.getSortingParameters(rank);
    }

    @Override
    public float getCombinerCompactionThreshold$O() {
        return inner.getCombinerCompactionThreshold$O();
    }

    @Override
    public Comparator getComparator() {
        // Wraps the inner sort comparator, using keyType2 because it compares keys. Each call
        // builds a new wrapper with its own exclusion flag, so the one-call-at-a-time check
        // applies to each returned comparator separately, not across them. The fields get the same
        // values the init method would store.
        TrackingComparator comparator = new TrackingComparator<>(null, keyType2);
        comparator.inner = inner.getComparator();
        comparator.isExclusive = new AtomicBoolean(false);
        comparator.comparatorType = "kcomp";
        return comparator;
    }

    @Override
    public Comparator getGroupingComparator() {
        // Same wrapping for the grouping comparator, with its own flag and "gcomp" stored in
        // comparatorType.
        TrackingComparator comparator = new TrackingComparator<>(null, keyType2);
        comparator.inner = inner.getGroupingComparator();
        comparator.isExclusive = new AtomicBoolean(false);
        comparator.comparatorType = "gcomp";
        return comparator;
    }

    /**
     * The number of mappers and reducers per place passes through. getCombiner and getReducer also
     * read the reducer count for partition checks.
     */
    @Override
    public long getMappersPerPlace$O() {
        return inner.getMappersPerPlace$O();
    }

    @Override
    public long getReducersPerPlace$O() {
        return inner.getReducersPerPlace$O();
    }

    @Override
    public DBConverter getConverter(boolean isForMapper, long rank) {
        // Builds a tracking converter around the inner job's converter for the same side and rank.
        // Fields are set one at a time to the values the init method would store, starting with no
        // description.
        TrackingConverter converter = new TrackingConverter<>(null, keyType2, valueType2);
        DBConverter innerConverter = inner.getConverter(isForMapper, rank);
        converter.isForMapper = isForMapper;
        converter.rank = rank;
        converter.inner = innerConverter;
        converter.useDescription = null;
        return converter;
    }

    @Override
    public void openMapInput(long place) {
        // Map input comes directly from the inner job. K1 and V1 pairs are never wrapped; tracking
        // starts at map output.
        inner.openMapInput(place);
    }

    @Override
    public PairIterator readMapInput(long place) {
        return inner.readMapInput(place);
    }

    @Override
    public Mapper getMapper(long rank) {
        // Wraps the inner mapper of the same rank. The wrapper is typed as emitting TrackedData of
        // K2 and V2, while the inner mapper still writes plain pairs.
        TrackingMapper mapper = new TrackingMapper<>(null, keyType1, valueType1, keyType2, valueType2);
        mapper.com$ibm$m3r$engine$TrackingJob$TrackingMapper$$init$S(rank, inner.getMapper(rank), null);
        return mapper;
    }

    @Override
    public void closeMapInput(long place) {
        inner.closeMapInput(place);
    }

    @Override
    public Reducer getCombiner() {
        // If the inner job has no combiner, none is returned here either, so tracking adds no
        // combine step. Otherwise the wrapper gets the reducers-per-place count for its partition
        // messages.
        Reducer innerCombiner = inner.getCombiner();
        if (innerCombiner == null) {
            return null;
        }
        TrackingCombiner combiner = new TrackingCombiner<>(null, keyType2, valueType2);
        combiner.com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$init$S(inner.getReducersPerPlace$O(), innerCombiner, null);
        return combiner;
    }

    /**
     * Asks the inner job for the partition and records it in both the key and the value.
     */
    public long partitionK2__0$1com$ibm$m3r$engine$TrackingJob$$K2$2__1$1com$ibm$m3r$engine$TrackingJob$$V2$2$O(TrackedData key,
            TrackedData value, long numPartitions) {
        // The inner partitioner sees only the unwrapped key and value, so tracking cannot change
        // which partition is chosen. Both wrappers are stamped in place with the result. The stamp
        // travels in their serialized tracking bytes and is what the UnTracked iterators compare
        // against later. Example: a result of 5 sets both targetPartition fields to 5.
        long partition = inner.partitionK2$J(key.inner, keyType2, value.inner, valueType2, numPartitions);
        key.targetPartition = partition;
        value.targetPartition = partition;
        return partition;
    }

    @Override
    public void openReduceOutput(long place) {
        // Output opening, closing and job cleanup pass straight through, since reduce output is
        // never wrapped.
        inner.openReduceOutput(place);
    }

    @Override
    public Reducer getReducer(long rank) {
        // Wraps the inner reducer of this rank. The reducers-per-place count lets run work out the
        // global partition number this rank stands for.
        TrackingReducer reducer = new TrackingReducer<>(null, keyType2, valueType2, keyType3, valueType3);
        reducer.com$ibm$m3r$engine$TrackingJob$TrackingReducer$$init$S(inner.getReducersPerPlace$O(), rank,
                inner.getReducer(rank), null);
        return reducer;
    }

    public void writeReduceOutput__1com$ibm$m3r$engine$TrackingJob$$K3__2com$ibm$m3r$engine$TrackingJob$$V3(long place,
            K3 key, V3 value) {
        // Forwards with the stored K3 and V3 runtime types, not any types given by the caller.
        inner.writeReduceOutput$V(place, key, keyType3, value, valueType3);
    }

    @Override
    public void closeReduceOutput(long place) {
        inner.closeReduceOutput(place);
    }

    @Override
    public void cleanupJob() {
        inner.cleanupJob();
    }

    @Override
    public String toString() {
        return "TrackingJob<" + Types.toString(inner) + ">";
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when the other object is a TrackingJob with the same six type arguments and
        // an equal inner job. Anything else, including the bare inner job itself, is unequal.
        if ($RTT.isInstance(other, keyType1, valueType1, keyType2, valueType2, keyType3, valueType3)) {
            TrackingJob otherJob = (TrackingJob) Types.cast(other,
                    ParameterizedType.make($RTT, keyType1, valueType1, keyType2, valueType2, keyType3, valueType3));
            return inner.equals(otherJob.inner);
        }
        return false;
    }

    /**
     * Wraps the inner comparator. Only one method may run at a time; concurrent
     * use by the engine is reported as a ValidationException.
     */
    @X10Generated
    public static class TrackingComparator<K2> extends Ref implements Comparator, Unserializable, X10JavaSerializable {
        /**
         * One type parameter. Declares this class as a Comparator over DataBytes of TrackedData of
         * K2, which is what it receives, and marks it Unserializable.
         */
        public static final RuntimeType<TrackingComparator> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackingComparator",
                TrackingComparator.class, 1,
                new Type[]{ParameterizedType.make(Comparator.$RTT,
                ParameterizedType.make(DataBytes.$RTT,
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(0)))), Unserializable.$RTT});
        /**
         * Runtime type of K2. It is used for each UnTrackedDB and for the DataBytes type passed to
         * the inner comparator.
         */
        private Type keyType;
        // the inner comparator
        public Comparator<DataBytes<K2>> inner;
        // how to identify this comparator in messages
        public String comparatorType;
        // keeps track, for assertion purposes, that only one method is running at a time
        public AtomicBoolean isExclusive;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return keyType;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackingComparator");
        }

        /**
         * isExclusive must be set before compare is called. getComparator, getGroupingComparator
         * and the init method each set a new, cleared flag.
         */
        public TrackingComparator(System[] $dummy, Type keyType) {
            $initParams(this, keyType);
        }

        /**
         * Both forms cast their arguments to DataBytes and ignore the passed Types. The boxed form
         * wraps the int result.
         */
        public Object compare(Object a, Type typeA, Object b, Type typeB) {
            return Int.$box(compare__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2$2$O((DataBytes) a,
                    (DataBytes) b));
        }

        @Override
        public int compare$I(Object a, Type typeA, Object b, Type typeB) {
            return compare__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2$2$O((DataBytes) a,
                    (DataBytes) b);
        }

        public static void $initParams(TrackingComparator comparator, Type keyType) {
            comparator.keyType = keyType;
        }

        public static final class __1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$TrackingJob$TrackingC {}

        public TrackingComparator(Type keyType, String comparatorType, Comparator<DataBytes<K2>> inner,
                __1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$TrackingJob$TrackingC marker) {
            this(null, keyType);
            // Sets the type argument, then the label, inner comparator and a cleared exclusion
            // flag through init.
            com$ibm$m3r$engine$TrackingJob$TrackingComparator$$init$S(comparatorType, inner, null);
        }

        public final TrackingComparator<K2> com$ibm$m3r$engine$TrackingJob$TrackingComparator$$init$S(String comparatorType,
                Comparator<DataBytes<K2>> inner,
                __1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$TrackingJob$TrackingC marker) {
            this.inner = inner;
            isExclusive = new AtomicBoolean(false);
            this.comparatorType = comparatorType;
            return this;
        }

        @Override
        public String toString() {
            return "TrackingComparator<" + Types.toString(inner) + ">";
        }

        public int compare__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2$2$O(DataBytes a,
                DataBytes b) {
            // The claim is taken before the try on purpose. If it fails because another call holds
            // it, the finally block does not run and so cannot release the other call's claim.
            startExclusion("compare");
            try {
                // The inner comparator gets two UnTrackedDB views whose getData and getBytes strip
                // the tracking layer. Keys are therefore ordered by user data only, and the result
                // is returned unchanged.
                UnTrackedDB untrackedA = new UnTrackedDB<>(null, keyType);
                untrackedA.inner = a;
                UnTrackedDB untrackedB = new UnTrackedDB<>(null, keyType);
                untrackedB.inner = b;
                // The DataBytes type passed is built from keyType, the untracked K2, which matches
                // what the inner comparator is typed for.
                return inner.compare$I(untrackedA, ParameterizedType.make(DataBytes.$RTT, keyType), untrackedB,
                        ParameterizedType.make(DataBytes.$RTT, keyType));
            } finally {
                // Released on every exit, including an exception from the inner comparator, so a
                // failed compare does not leave the flag set for the next call.
                endExclusion("compare");
            }
        }

        /**
         * Marks the start of a method that must be run only one at a time
         */
        private void startExclusion(String methodName) {
            // getAndSet(true) claims the flag and reports whether it was already set, in one
            // atomic step. A true result means another compare is still running on this
            // comparator.
            if (isExclusive.getAndSet(true)) {
                throw new ValidationException("TrackingComparator(" + toString() + "): " + methodName
                        + " method called concurrently by engine.  The engine is not allowed to do this.");
            }
        }

        public static <K2> void startExclusion$P__1$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2(Type keyType,
                String methodName, TrackingComparator<K2> comparator) {
            // Static forwarder to the private startExclusion of the given comparator.
            comparator.startExclusion(methodName);
        }

        /**
         * Marks the end of a method that must be run only one at a time
         */
        private void endExclusion(String methodName) {
            // Clears the flag atomically. Finding it already clear means an end without a matching
            // start, which is reported rather than ignored.
            if (!isExclusive.getAndSet(false)) {
                throw new ValidationException("TrackingComparator(" + toString() + "): " + methodName
                        + " method.  endExclusive called when not exclusive");
            }
        }

        public static <K2> void endExclusion$P__1$1com$ibm$m3r$engine$TrackingJob$TrackingComparator$$K2$2(Type keyType,
                String methodName, TrackingComparator<K2> comparator) {
            // Static forwarder to the private endExclusion of the given comparator.
            comparator.endExclusion(methodName);
        }

        public final TrackingComparator com$ibm$m3r$engine$TrackingJob$TrackingComparator$$this$com$ibm$m3r$engine$TrackingJob$TrackingComparator() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackingComparator() {
            isExclusive = new AtomicBoolean(false);
        }
    }

    /**
     * This class is the tracking job's way of converting from tracked data bytes
     * into untracked data for sending to the underlying job's comparators.
     */
    @X10Generated
    public static class UnTrackedDB<K> extends Ref implements DataBytes, Unserializable, X10JavaSerializable {
        /**
         * One type parameter. Declares this class as DataBytes of the plain K, so the inner
         * comparators can read it as untracked data.
         */
        public static final RuntimeType<UnTrackedDB> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.UnTrackedDB",
                UnTrackedDB.class, 1,
                new Type[]{ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)), Unserializable.$RTT});
        private Type keyType;
        /**
         * The tracked bytes or data being viewed. Every method reads through to it, so this
         * wrapper holds no copy of its own.
         */
        public DataBytes<TrackedData<K>> inner;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return keyType;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.UnTrackedDB");
        }

        /**
         * Sets only the type argument. inner stays null until assigned, as
         * TrackingComparator.compare does directly after construction.
         */
        public UnTrackedDB(System[] $dummy, Type keyType) {
            $initParams(this, keyType);
        }

        public static void $initParams(UnTrackedDB db, Type keyType) {
            db.keyType = keyType;
        }

        public static final class __0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo {}

        public UnTrackedDB(Type keyType, DataBytes<TrackedData<K>> inner,
                __0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo marker) {
            this(null, keyType);
            com$ibm$m3r$engine$TrackingJob$UnTrackedDB$$init$S(inner, null);
        }

        public final UnTrackedDB<K> com$ibm$m3r$engine$TrackingJob$UnTrackedDB$$init$S(DataBytes<TrackedData<K>> inner,
                __0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo marker) {
            this.inner = inner;
            return this;
        }

        @Override
        public boolean areDataReady$O() {
            // Readiness flags pass through, since unwrapping does not change whether data or bytes
            // are available.
            return inner.areDataReady$O();
        }

        @Override
        public K getData$G() {
            // Unwraps one level: the inner field of the tracked object is the user's K value.
            return inner.getData$G().inner;
        }

        @Override
        public boolean areBytesReady$O() {
            return inner.areBytesReady$O();
        }

        @Override
        public Rail getBytes() {
            // Strips the length prefix and tracking block through getUserBytes, returning a newly
            // allocated copy of only the user bytes on each call. These are the bytes the inner
            // converter produced.
            return TrackingConverter.getUserBytes__0$1x10$lang$Byte$2(inner.getBytes());
        }

        @Override
        public String toString() {
            return "UnTrackedDB<" + Types.toString(inner) + ">";
        }

        public final UnTrackedDB com$ibm$m3r$engine$TrackingJob$UnTrackedDB$$this$com$ibm$m3r$engine$TrackingJob$UnTrackedDB() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_UnTrackedDB() {}
    }

    /**
     * The Mapper doesn't really do anything beyond wrap the Context to be
     * a Context[K2,V2] that writes to Context[TrackedData[K2], TrackedData[V2]].
     * See the TrackingContext for wrapping details.
     */
    @X10Generated
    public static class TrackingMapper<K1, V1, K2, V2> extends Mapper<K1, V1, TrackedData<K2>, TrackedData<V2>>
            implements Unserializable, X10JavaSerializable {
        /**
         * Four type parameters. Declares this class as a Mapper from K1, V1 to TrackedData of K2
         * and V2, the form the engine moves between map and reduce.
         */
        public static final RuntimeType<TrackingMapper> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackingMapper",
                TrackingMapper.class, 4,
                new Type[]{Unserializable.$RTT,
                ParameterizedType.make(Mapper.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(2)),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(3)))});
        /**
         * Runtime types of the four type arguments. keyType2 and valueType2 are given to each
         * TrackingContext so it can wrap the inner mapper's output.
         */
        private Type keyType1;
        private Type valueType1;
        private Type keyType2;
        private Type valueType2;
        /**
         * Rank this wrapper was built for. In this class only toString reads it; written items get
         * their rank from the context.
         */
        public long rank;
        public Mapper<K1, V1, K2, V2> inner;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return keyType1;
            }
            if (i == 1) {
                return valueType1;
            }
            if (i == 2) {
                return keyType2;
            }
            if (i == 3) {
                return valueType2;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackingMapper");
        }

        /**
         * The superclass gets the tracked output types. The local fields keep the plain K2 and V2
         * types for the TrackingContext.
         */
        public TrackingMapper(System[] $dummy, Type keyType1, Type valueType1, Type keyType2, Type valueType2) {
            super($dummy, keyType1, valueType1, ParameterizedType.make(TrackedData.$RTT, keyType2),
                    ParameterizedType.make(TrackedData.$RTT, valueType2));
            $initParams(this, keyType1, valueType1, keyType2, valueType2);
        }

        /**
         * Each engine-facing override below forwards to its typed counterpart with the same
         * context.
         */
        @Override
        public void setup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context context) {
            setup__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(context);
        }

        @Override
        public void commit__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context context) {
            commit__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(context);
        }

        @Override
        public void abort__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context context,
                Throwable e) {
            abort__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(context,
                    e);
        }

        @Override
        public void run__0$1com$ibm$m3r$engine$Mapper$$K1$3com$ibm$m3r$engine$Mapper$$V1$2__1$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(PairIterator input,
                Context context) {
            run__0$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K1$3com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V1$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(input,
                    context);
        }

        public static void $initParams(TrackingMapper mapper, Type keyType1, Type valueType1, Type keyType2,
                Type valueType2) {
            mapper.keyType1 = keyType1;
            mapper.valueType1 = valueType1;
            mapper.keyType2 = keyType2;
            mapper.valueType2 = valueType2;
        }

        public static final class __1$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K1$3com$ibm$m3r$engine$Tra {}

        public TrackingMapper(Type keyType1, Type valueType1, Type keyType2, Type valueType2, long rank,
                Mapper<K1, V1, K2, V2> inner,
                __1$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K1$3com$ibm$m3r$engine$Tra marker) {
            this(null, keyType1, valueType1, keyType2, valueType2);
            com$ibm$m3r$engine$TrackingJob$TrackingMapper$$init$S(rank, inner, null);
        }

        public final TrackingMapper<K1, V1, K2, V2> com$ibm$m3r$engine$TrackingJob$TrackingMapper$$init$S(long rank,
                Mapper<K1, V1, K2, V2> inner,
                __1$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K1$3com$ibm$m3r$engine$Tra marker) {
            // Sets nameString in the superclass to "Mapper", then stores the rank and the inner
            // mapper.
            nameString = "Mapper";
            this.rank = rank;
            this.inner = inner;
            return this;
        }

        public void setup__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(Context context) {
            // setup, commit, abort and run each build a new TrackingContext around the engine
            // context with key and value ids at 0. Ids are therefore unique only among the pairs
            // emitted within a single one of these calls.
            Mapper innerMapper = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType2, valueType2);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerMapper.setup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(trackingContext);
        }

        /**
         * Same wrapping as setup, so pairs emitted during commit are tracked too, with ids
         * starting again at 0.
         */
        public void commit__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(Context context) {
            Mapper innerMapper = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType2, valueType2);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerMapper.commit__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(trackingContext);
        }

        public void abort__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(Context context,
                Throwable e) {
            // The failure is passed through unchanged, together with a new tracking context.
            Mapper innerMapper = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType2, valueType2);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerMapper.abort__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(trackingContext, e);
        }

        public void run__0$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K1$3com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V1$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingMapper$$V2$2$2(PairIterator input,
                Context context) {
            // Input pairs pass through untouched. Only the output context is wrapped.
            Mapper innerMapper = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType2, valueType2);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerMapper.run__0$1com$ibm$m3r$engine$Mapper$$K1$3com$ibm$m3r$engine$Mapper$$V1$2__1$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(input,
                    trackingContext);
        }

        @Override
        public String toString() {
            // Format is "TrackingMapper<place:rank;inner>", with the place read at call time.
            return "TrackingMapper<" + x10.core.Long.$box(X10RT.here().id) + ":" + x10.core.Long.$box(rank) + ";"
                    + inner.toString() + ">";
        }

        public final TrackingMapper com$ibm$m3r$engine$TrackingJob$TrackingMapper$$this$com$ibm$m3r$engine$TrackingJob$TrackingMapper() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackingMapper() {}
    }

    /**
     * The Combiner is just a shim that converts the key-value pairs and
     * validates them before passing them to the innermost combiner.
     * The interface is TrackedData[K2] iterable over TrackedData[V2],
     * emitting TrackedData[K2] TrackedData[V2] pairs.
     */
    @X10Generated
    public static class TrackingCombiner<K2, V2>
            extends Reducer<TrackedData<K2>, TrackedData<V2>, TrackedData<K2>, TrackedData<V2>>
            implements Unserializable, X10JavaSerializable {
        /**
         * Two type parameters. Declares this class as a Reducer from TrackedData to TrackedData of
         * K2 and V2, so combined output stays tracked.
         */
        public static final RuntimeType<TrackingCombiner> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackingCombiner",
                TrackingCombiner.class, 2,
                new Type[]{Unserializable.$RTT,
                ParameterizedType.make(Reducer.$RTT, ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(0)),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(1)),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(0)),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(1)))});
        /**
         * Runtime types of K2 and V2, used for the untracked input view and for the
         * TrackingContext that wraps the output again.
         */
        private Type keyType;
        private Type valueType;
        // the number of reducers per place, used when validating partitions
        public long numReducersPerPlace;
        // the internal reducer.
        public Reducer<K2, V2, K2, V2> inner;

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

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackingCombiner");
        }

        public TrackingCombiner(System[] $dummy, Type keyType, Type valueType) {
            // The superclass is given tracked types on both the input and the output side.
            super($dummy, ParameterizedType.make(TrackedData.$RTT, keyType),
                    ParameterizedType.make(TrackedData.$RTT, valueType), ParameterizedType.make(TrackedData.$RTT, keyType),
                    ParameterizedType.make(TrackedData.$RTT, valueType));
            $initParams(this, keyType, valueType);
        }

        /**
         * Each engine-facing override below forwards to its typed counterpart with the same
         * context.
         */
        @Override
        public void setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context) {
            setup__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(context);
        }

        @Override
        public void commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context) {
            commit__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(context);
        }

        @Override
        public void abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context,
                Throwable e) {
            abort__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(context,
                    e);
        }

        @Override
        public void run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(CoalescedPairIterator input,
                Context context) {
            run__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(input,
                    context);
        }

        public static void $initParams(TrackingCombiner combiner, Type keyType, Type valueType) {
            combiner.keyType = keyType;
            combiner.valueType = valueType;
        }

        public static final class __1$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$3com$ibm$m3r$engine$T {}

        public TrackingCombiner(Type keyType, Type valueType, long numReducersPerPlace, Reducer<K2, V2, K2, V2> inner,
                __1$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$3com$ibm$m3r$engine$T marker) {
            this(null, keyType, valueType);
            // Sets the type arguments first, then the reducer count and the inner combiner through
            // init.
            com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$init$S(numReducersPerPlace, inner, null);
        }

        public final TrackingCombiner<K2, V2> com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$init$S(long numReducersPerPlace,
                Reducer<K2, V2, K2, V2> inner,
                __1$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$3com$ibm$m3r$engine$T marker) {
            this.numReducersPerPlace = numReducersPerPlace;
            this.inner = inner;
            return this;
        }

        public void setup__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(Context context) {
            // Like the mapper, setup, commit and abort each wrap the engine context in a new
            // TrackingContext, so anything the inner combiner emits is wrapped again.
            Reducer innerReducer = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType, valueType);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerReducer.setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(trackingContext);
        }

        public void commit__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(Context context) {
            Reducer innerReducer = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType, valueType);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerReducer.commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(trackingContext);
        }

        public void abort__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(Context context,
                Throwable e) {
            Reducer innerReducer = this.inner;
            TrackingContext trackingContext = new TrackingContext<>(null, keyType, valueType);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerReducer.abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(trackingContext, e);
        }

        public void run__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$V2$2$2(CoalescedPairIterator input,
                Context context) {
            // The expected partition is the context's rank as is, with no place offset;
            // TrackingReducer.run adds one.
            long expectedPartition = context.rank$O();
            Reducer innerReducer = this.inner;
            UnTrackedCoalescedPairIterator untrackedInput = new UnTrackedCoalescedPairIterator<>(null, keyType, valueType);
            untrackedInput.numReducersPerPlace = numReducersPerPlace;
            untrackedInput.expectedPartition = expectedPartition;
            untrackedInput.inner = input;
            // Combined output goes through a new TrackingContext, so it gets new tracking: this
            // place, the context's rank as both source and target, and ids starting at 0.
            TrackingContext trackingContext = new TrackingContext<>(null, keyType, valueType);
            trackingContext.inner = context;
            trackingContext.keyID = 0L;
            trackingContext.valueID = 0L;
            innerReducer.run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(untrackedInput,
                    trackingContext);
        }

        @Override
        public String toString() {
            // The rank is shown as "?" because this wrapper stores no rank.
            return "TrackingCombiner<" + x10.core.Long.$box(X10RT.here().id) + ":?;" + Types.toString(inner) + ">";
        }

        public final TrackingCombiner com$ibm$m3r$engine$TrackingJob$TrackingCombiner$$this$com$ibm$m3r$engine$TrackingJob$TrackingCombiner() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackingCombiner() {}
    }

    /**
     * The Reducer converts TrackedData[K2] iterable over TrackedData[V2] into
     * validated, unwrapped input for the inner reducer. Its output (K3, V3) is
     * passed through unchanged.
     */
    @X10Generated
    public static class TrackingReducer<K2, V2, K3, V3>
            extends Reducer<TrackedData<K2>, TrackedData<V2>, K3, V3> implements Unserializable,
            X10JavaSerializable {
        /**
         * Four type parameters. Declares this class as a Reducer from TrackedData of K2 and V2 to
         * the plain K3 and V3.
         */
        public static final RuntimeType<TrackingReducer> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackingReducer",
                TrackingReducer.class, 4,
                new Type[]{Unserializable.$RTT,
                ParameterizedType.make(Reducer.$RTT, ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(0)),
                ParameterizedType.make(TrackedData.$RTT, UnresolvedType.PARAM(1)), UnresolvedType.PARAM(2),
                UnresolvedType.PARAM(3))});
        /**
         * Runtime types of the four type arguments. Only keyType2 and valueType2 are used again,
         * for the untracked input view in run.
         */
        private Type keyType2;
        private Type valueType2;
        private Type keyType3;
        private Type valueType3;
        // the number of reducers per place, used when validating partitions
        public long numReducersPerPlace;
        // the current reducer
        public long rank;
        // the internal reducer.
        public Reducer<K2, V2, K3, V3> inner;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return keyType2;
            }
            if (i == 1) {
                return valueType2;
            }
            if (i == 2) {
                return keyType3;
            }
            if (i == 3) {
                return valueType3;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackingReducer");
        }

        public TrackingReducer(System[] $dummy, Type keyType2, Type valueType2, Type keyType3, Type valueType3) {
            // The superclass is given tracked input types and plain output types.
            super($dummy, ParameterizedType.make(TrackedData.$RTT, keyType2),
                    ParameterizedType.make(TrackedData.$RTT, valueType2), keyType3, valueType3);
            $initParams(this, keyType2, valueType2, keyType3, valueType3);
        }

        /**
         * Each engine-facing override below forwards to its typed counterpart with the same
         * context.
         */
        @Override
        public void setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context) {
            setup__0$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(context);
        }

        @Override
        public void commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context) {
            commit__0$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(context);
        }

        @Override
        public void abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context,
                Throwable e) {
            abort__0$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(context,
                    e);
        }

        @Override
        public void run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(CoalescedPairIterator input,
                Context context) {
            run__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(input,
                    context);
        }

        public static void $initParams(TrackingReducer reducer, Type keyType2, Type valueType2, Type keyType3,
                Type valueType3) {
            reducer.keyType2 = keyType2;
            reducer.valueType2 = valueType2;
            reducer.keyType3 = keyType3;
            reducer.valueType3 = valueType3;
        }

        public static final class __2$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K2$3com$ibm$m3r$engine$Tr {}

        public TrackingReducer(Type keyType2, Type valueType2, Type keyType3, Type valueType3, long numReducersPerPlace,
                long rank, Reducer<K2, V2, K3, V3> inner,
                __2$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K2$3com$ibm$m3r$engine$Tr marker) {
            this(null, keyType2, valueType2, keyType3, valueType3);
            // Sets the type arguments first, then the reducer count, rank and inner reducer
            // through init.
            com$ibm$m3r$engine$TrackingJob$TrackingReducer$$init$S(numReducersPerPlace, rank, inner, null);
        }

        public final TrackingReducer<K2, V2, K3, V3> com$ibm$m3r$engine$TrackingJob$TrackingReducer$$init$S(long numReducersPerPlace,
                long rank, Reducer<K2, V2, K3, V3> inner,
                __2$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K2$3com$ibm$m3r$engine$Tr marker) {
            this.numReducersPerPlace = numReducersPerPlace;
            this.rank = rank;
            this.inner = inner;
            return this;
        }

        /**
         * Called by the engine in setup. Just forward directly.
         */
        public void setup__0$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(Context context) {
            // The context is not wrapped because reducer output is K3 and V3, which is never
            // tracked.
            inner.setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context);
        }

        /**
         * Called by the engine in commit. Just forward directly.
         */
        public void commit__0$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(Context context) {
            inner.commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context);
        }

        /**
         * Called by the engine in abort. Just forward directly.
         */
        public void abort__0$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(Context context,
                Throwable e) {
            inner.abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context, e);
        }

        /**
         * The expected partition is computed from the place and the context's rank.
         */
        public void run__0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K2$2$3com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V2$2$2__1$1com$ibm$m3r$engine$TrackingJob$TrackingReducer$$K3$3com$ibm$m3r$engine$TrackingJob$TrackingReducer$$V3$2(CoalescedPairIterator input,
                Context context) {
            // Partitions are numbered globally, and each place owns numReducersPerPlace
            // consecutive ids. With 4 reducers per place, the reducer of rank 1 at place 2 expects
            // partition 4 × 2 + 1 = 9, which validatePartition prints as 9=2:1.
            long expectedPartition = this.numReducersPerPlace * X10RT.here().id + context.rank$O();
            Reducer innerReducer = this.inner;
            UnTrackedCoalescedPairIterator untrackedInput = new UnTrackedCoalescedPairIterator<>(null, keyType2, valueType2);
            untrackedInput.numReducersPerPlace = numReducersPerPlace;
            untrackedInput.expectedPartition = expectedPartition;
            untrackedInput.inner = input;
            // The untracked view validates the input, while the engine context is handed to the
            // inner reducer unchanged.
            innerReducer.run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(untrackedInput,
                    context);
        }

        @Override
        public String toString() {
            // Format is "TrackingReducer<place:rank;inner>".
            return "TrackingReducer<" + x10.core.Long.$box(X10RT.here().id) + ":" + x10.core.Long.$box(rank) + ";"
                    + Types.toString(inner) + ">";
        }

        public final TrackingReducer com$ibm$m3r$engine$TrackingJob$TrackingReducer$$this$com$ibm$m3r$engine$TrackingJob$TrackingReducer() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackingReducer() {}
    }

    /**
     * This wrapper implements an iterator by validating the elements one at a time.
     */
    @X10Generated
    public static class UnTrackedIterator<T> extends Ref implements Iterator, Unserializable, X10JavaSerializable {
        /**
         * One type parameter. Declares this class as an Iterator over the plain T that it hands
         * out.
         */
        public static final RuntimeType<UnTrackedIterator> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.UnTrackedIterator",
                UnTrackedIterator.class, 1,
                new Type[]{ParameterizedType.make(Iterator.$RTT, UnresolvedType.PARAM(0)), Unserializable.$RTT});
        private Type valueType;
        /**
         * Partition settings copied from the UnTrackedCoalescedPairIterator that built this
         * iterator.
         */
        public long numReducersPerPlace;
        public long expectedPartition;
        public Iterator<TrackedData<T>> inner;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return valueType;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.UnTrackedIterator");
        }

        /**
         * Sets only the type argument. Partition fields stay 0 and inner stays null unless
         * assigned; getValue uses the full constructor instead.
         */
        public UnTrackedIterator(System[] $dummy, Type valueType) {
            $initParams(this, valueType);
        }

        public static void $initParams(UnTrackedIterator iterator, Type valueType) {
            iterator.valueType = valueType;
        }

        public static final class __2$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo {}

        public UnTrackedIterator(Type valueType, long numReducersPerPlace, long expectedPartition,
                Iterator<TrackedData<T>> inner,
                __2$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo marker) {
            this(null, valueType);
            com$ibm$m3r$engine$TrackingJob$UnTrackedIterator$$init$S(numReducersPerPlace, expectedPartition, inner, null);
        }

        public final UnTrackedIterator<T> com$ibm$m3r$engine$TrackingJob$UnTrackedIterator$$init$S(long numReducersPerPlace,
                long expectedPartition, Iterator<TrackedData<T>> inner,
                __2$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo marker) {
            this.numReducersPerPlace = numReducersPerPlace;
            this.expectedPartition = expectedPartition;
            this.inner = inner;
            return this;
        }

        @Override
        public boolean hasNext$O() {
            // No validation here. The check happens only when an element is actually taken.
            return inner.hasNext$O();
        }

        @Override
        public T next$G() {
            // Validation comes before unwrapping, so a misrouted value raises ValidationException
            // instead of reaching the inner reducer.
            TrackedData<T> next = inner.next$G();
            next.validatePartition(numReducersPerPlace, expectedPartition);
            return next.inner;
        }

        @Override
        public String toString() {
            return "UnTrackedIterator<" + Types.toString(inner) + ">";
        }

        public final UnTrackedIterator com$ibm$m3r$engine$TrackingJob$UnTrackedIterator$$this$com$ibm$m3r$engine$TrackingJob$UnTrackedIterator() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_UnTrackedIterator() {}
    }

    /**
     * This class is what the inner job's mapper or combiner sees as the container
     * for emitted key-value pairs. It wraps each emitted key and value in
     * TrackedData, recording the place, the rank and a running id, and passes
     * them on to the inner context.
     */
    @X10Generated
    public static class TrackingContext<K, V> extends Ref implements Context, Unserializable, X10JavaSerializable {
        /**
         * Two type parameters. Declares this class as a Context over the plain K and V, which is
         * what the inner mapper or combiner writes to.
         */
        public static final RuntimeType<TrackingContext> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackingContext",
                TrackingContext.class, 2,
                new Type[]{ParameterizedType.make(Context.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)),
                Unserializable.$RTT});
        /**
         * Runtime types of the plain key and value. Each written item is wrapped as TrackedData of
         * these types, and the inner write is given TrackedData types built from them.
         */
        private Type keyType;
        private Type valueType;
        public Context<TrackedData<K>, TrackedData<V>> inner;
        /**
         * Running counters. Each write takes the current value and then increments it, so the
         * first pair gets key id 0 and value id 0, and the second gets 1 and 1.
         */
        public long keyID;
        public long valueID;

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

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackingContext");
        }

        /**
         * Counters start at 0 by Java default, and inner stays null until assigned, as the mapper
         * and combiner wrappers do.
         */
        public TrackingContext(System[] $dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        /**
         * Boxed form. It casts the key and value, ignores the passed Types, forwards, and returns
         * null.
         */
        public Object writeMutable(Object key, Type keyType, Object value, Type valueType) {
            writeMutable__0com$ibm$m3r$engine$TrackingJob$TrackingContext$$K__1com$ibm$m3r$engine$TrackingJob$TrackingContext$$V((K) key,
                    (V) value);
            return null;
        }

        @Override
        public void writeMutable$V(Object key, Type keyType, Object value, Type valueType) {
            writeMutable__0com$ibm$m3r$engine$TrackingJob$TrackingContext$$K__1com$ibm$m3r$engine$TrackingJob$TrackingContext$$V((K) key,
                    (V) value);
        }

        public Object writeImmutable(Object key, Type keyType, Object value, Type valueType) {
            writeImmutable__0com$ibm$m3r$engine$TrackingJob$TrackingContext$$K__1com$ibm$m3r$engine$TrackingJob$TrackingContext$$V((K) key,
                    (V) value);
            return null;
        }

        @Override
        public void writeImmutable$V(Object key, Type keyType, Object value, Type valueType) {
            writeImmutable__0com$ibm$m3r$engine$TrackingJob$TrackingContext$$K__1com$ibm$m3r$engine$TrackingJob$TrackingContext$$V((K) key,
                    (V) value);
        }

        public static void $initParams(TrackingContext context, Type keyType, Type valueType) {
            context.keyType = keyType;
            context.valueType = valueType;
        }

        public static final class __0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo {}

        public TrackingContext(Type keyType, Type valueType, Context<TrackedData<K>, TrackedData<V>> inner,
                __0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo marker) {
            this(null, keyType, valueType);
            com$ibm$m3r$engine$TrackingJob$TrackingContext$$init$S(inner, null);
        }

        public final TrackingContext<K, V> com$ibm$m3r$engine$TrackingJob$TrackingContext$$init$S(Context<TrackedData<K>, TrackedData<V>> inner,
                __0$1com$ibm$m3r$engine$TrackingJob$TrackedData$1com$ibm$m3r$engine$TrackingJo marker) {
            // Resets both counters, so ids restart at 0 for a context set up through init.
            this.inner = inner;
            this.keyID = 0L;
            this.valueID = 0L;
            return this;
        }

        @Override
        public final long rank$O() {
            // Forwarded from the engine context. The same value is recorded as source and
            // provisional target on every write.
            return inner.rank$O();
        }

        public void writeMutable__0com$ibm$m3r$engine$TrackingJob$TrackingContext$$K__1com$ibm$m3r$engine$TrackingJob$TrackingContext$$V(K key,
                V value) {
            // Builds two wrappers. The key has isKey true and the value has isKey false; both
            // record this place and the context's rank as source, with outputAsImmutable false.
            TrackedData newKey = new TrackedData<>(null, keyType);
            newKey.com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(true, X10RT.here().id, inner.rank$O(), false,
                    keyID++, key, null);
            TrackedData newValue = new TrackedData<>(null, valueType);
            newValue.com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(false, X10RT.here().id, inner.rank$O(), false,
                    valueID++, value, null);
            // a combiner writes to its own partition, which no partitionK2 call records
            newKey.targetPartition = newValue.targetPartition = inner.rank$O();
            // The inner context receives the wrappers with TrackedData runtime types. partitionK2,
            // whenever it is called on this pair, overwrites the provisional target.
            inner.writeMutable$V(newKey, ParameterizedType.make(TrackedData.$RTT, keyType), newValue,
                    ParameterizedType.make(TrackedData.$RTT, valueType));
        }

        public void writeImmutable__0com$ibm$m3r$engine$TrackingJob$TrackingContext$$K__1com$ibm$m3r$engine$TrackingJob$TrackingContext$$V(K key,
                V value) {
            // Same as writeMutable except outputAsImmutable is true, which toString shows as "*".
            // Both write methods share the counters, so mutable and immutable writes form one id
            // sequence.
            TrackedData newKey = new TrackedData<>(null, keyType);
            newKey.com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(true, X10RT.here().id, inner.rank$O(), true,
                    keyID++, key, null);
            TrackedData newValue = new TrackedData<>(null, valueType);
            newValue.com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(false, X10RT.here().id, inner.rank$O(), true,
                    valueID++, value, null);
            // a combiner writes to its own partition, which no partitionK2 call records
            newKey.targetPartition = newValue.targetPartition = inner.rank$O();
            inner.writeImmutable$V(newKey, ParameterizedType.make(TrackedData.$RTT, keyType), newValue,
                    ParameterizedType.make(TrackedData.$RTT, valueType));
        }

        @Override
        public void incrCounter(String name, long amount) {
            // Counters, task information, cancellation and yield pass straight through to the
            // engine context.
            inner.incrCounter(name, amount);
        }

        @Override
        public void setCounter(String name, long amount) {
            inner.setCounter(name, amount);
        }

        @Override
        public ContextTaskInfo getTaskInfo() {
            return inner.getTaskInfo();
        }

        @Override
        public boolean isCancelled$O() {
            return inner.isCancelled$O();
        }

        @Override
        public void yield() {
            inner.yield();
        }

        public final TrackingContext com$ibm$m3r$engine$TrackingJob$TrackingContext$$this$com$ibm$m3r$engine$TrackingJob$TrackingContext() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackingContext() {
            keyID = 0L;
            valueID = 0L;
        }
    }

    /**
     * A converter that can be given a description of what it is used for.
     */
    @X10Generated
    public interface DescriptiveConverter extends Any {
        /**
         * Descriptor for this interface; it has no type parameters.
         */
        RuntimeType<DescriptiveConverter> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.DescriptiveConverter",
                DescriptiveConverter.class);

        // sets the description and returns the previous one
        String setUseDescription(String newUse);
    }

    /**
     * The tracked data is just like the inner data, only annotated with the place
     * and the mapper that registered it, an id unique within that mapper, the
     * target partition and a trace of where it has been serialized and deserialized.
     */
    @X10Generated
    public static class TrackedData<T> extends Ref implements Unserializable, X10JavaSerializable {
        /**
         * One type parameter. The descriptor carries only the Unserializable marker.
         */
        public static final RuntimeType<TrackedData> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.TrackedData",
                TrackedData.class, 1, new Type[]{Unserializable.$RTT});
        private Type dataType;
        /**
         * The wrapped user key or value. The UnTracked views and $apply$G hand it out.
         */
        public T inner;
        // are we a key, or a value
        public boolean isKey;
        // where was this originally emitted
        public long sourcePlace;
        // which mapper was it emitted by
        public long sourceMapper;
        // The ID unique within the scope of that mapper
        public long id;
        // whether it was output as immutable
        public boolean outputAsImmutable;
        // the partition this data item should end up in
        public long targetPartition;
        // the serialization/deserialization trace of this data item.
        public String trace;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return dataType;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            throw new NotSerializableException("Can't serialize com.ibm.m3r.engine.TrackingJob.TrackedData");
        }

        /**
         * Sets only the type argument. The other fields stay at Java defaults until init runs.
         */
        public TrackedData(System[] $dummy, Type dataType) {
            $initParams(this, dataType);
        }

        public static void $initParams(TrackedData data, Type dataType) {
            data.dataType = dataType;
        }

        public static final class __5com$ibm$m3r$engine$TrackingJob$TrackedData$$T {}

        public TrackedData(Type dataType, boolean isKey, long sourcePlace, long sourceMapper,
                boolean outputAsImmutable, long id, T inner, __5com$ibm$m3r$engine$TrackingJob$TrackedData$$T marker) {
            this(null, dataType);
            // The argument order here puts outputAsImmutable before id, while serializeTracking
            // writes id first. Keep this in mind when matching the two.
            com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(isKey, sourcePlace, sourceMapper, outputAsImmutable, id,
                    inner, null);
        }

        public final TrackedData<T> com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(boolean isKey, long sourcePlace,
                long sourceMapper, boolean outputAsImmutable, long id, T inner,
                __5com$ibm$m3r$engine$TrackingJob$TrackedData$$T marker) {
            // targetPartition is reset to 0 and trace to null. Callers that need other values,
            // such as deserializeTracking and TrackingContext, assign them after init, because
            // anything set earlier would be overwritten here.
            this.targetPartition = 0L;
            this.trace = null;
            this.isKey = isKey;
            this.sourcePlace = sourcePlace;
            this.sourceMapper = sourceMapper;
            this.outputAsImmutable = outputAsImmutable;
            this.id = id;
            this.inner = inner;
            return this;
        }

        public T $apply$G() {
            // Returns the wrapped value without any validation.
            return inner;
        }

        /**
         * Called on a KEY or VALUE to validate itself against a partition.
         */
        public void validatePartition(long partitionSize, long partitionID) {
            // Only the full partition ids are compared; partitionSize just splits both into
            // place:rank for the message. With partitionSize 4, an item found on 6 but targeted at
            // 9 is reported as 6=1:2 against 9=2:1. If the ids differ and partitionSize is 0,
            // building the message throws ArithmeticException first.
            if (this.targetPartition != partitionID) {
                throw new ValidationException("A " + (isKey ? "key" : "value") + "(" + toString()
                        + ") was found on partition " + x10.core.Long.$box(partitionID) + "="
                        + x10.core.Long.$box(partitionID / partitionSize) + ":"
                        + x10.core.Long.$box(partitionID % partitionSize)
                        + ", when it should have been found only on partition " + x10.core.Long.$box(targetPartition)
                        + "=" + x10.core.Long.$box(this.targetPartition / partitionSize) + ":"
                        + x10.core.Long.$box(this.targetPartition % partitionSize) + ".");
            }
        }

        /**
         * Serializes the tracking metadata, appending tagName to the trace.
         */
        public Rail serializeTracking(String tagName) {
            // Seven fields in a fixed order: isKey, sourcePlace, sourceMapper, id,
            // outputAsImmutable, targetPartition, trace. deserializeTracking reads them back in
            // the same order.
            Serializer serializer = new Serializer();
            serializer.writeAny(x10.core.Boolean.$box(isKey));
            serializer.writeAny(x10.core.Long.$box(sourcePlace));
            serializer.writeAny(x10.core.Long.$box(sourceMapper));
            serializer.writeAny(x10.core.Long.$box(id));
            serializer.writeAny(x10.core.Boolean.$box(outputAsImmutable));
            serializer.writeAny(x10.core.Long.$box(targetPartition));
            // The written trace includes tagName, but this object's trace field is left unchanged.
            // With trace null and the tag "SM:0:2", "SM:0:2" is written; with trace "SM:0:2" and
            // the tag "SR:1:0", "SM:0:2->SR:1:0" is written.
            serializer.writeAny(addTraceTo(trace, tagName));
            return serializer.toRail();
        }

        /**
         * Utility to deserialize from tracking bytes and the deserialized user data.
         */
        public static <T> TrackedData deserializeTracking__0$1x10$lang$Byte$2__1com$ibm$m3r$engine$TrackingJob$TrackedData$$T(Type dataType,
                Rail<x10.core.Byte> bytes, T inner) {
            Deserializer deserializer = new Deserializer(bytes, null);
            // Each readAny result is converted back to its primitive or String. Bytes written in a
            // different order, or with fewer fields, would give wrong values or fail here.
            boolean isKey = Types.asboolean(deserializer.readAny(), Types.ANY);
            long sourcePlace = Types.aslong(deserializer.readAny(), Types.ANY);
            long sourceMapper = Types.aslong(deserializer.readAny(), Types.ANY);
            long id = Types.aslong(deserializer.readAny(), Types.ANY);
            boolean outputAsImmutable = Types.asboolean(deserializer.readAny(), Types.ANY);
            long targetPartition = Types.aslong(deserializer.readAny(), Types.ANY);
            String trace = (String) Types.castConversion(deserializer.readAny(), Types.STRING);
            // reconstruct the data
            TrackedData data = new TrackedData<>(null, dataType);
            // init is called in constructor order, with the immutable flag before id.
            // targetPartition and trace are restored afterwards because init clears them.
            data.com$ibm$m3r$engine$TrackingJob$TrackedData$$init$S(isKey, sourcePlace, sourceMapper, outputAsImmutable,
                    id, inner, null);
            data.targetPartition = targetPartition;
            data.trace = trace;
            return data;
        }

        /**
         * Returns the first string followed by "->" and the second, unless the
         * first string is null or empty. In that case, it just returns the second.
         */
        public static String addTraceTo(String firstString, String secondString) {
            // Null and empty are treated the same way, so a trace never starts with "->".
            if (firstString == null || "".equals(firstString)) {
                return secondString;
            }
            return firstString + "->" + secondString;
        }

        /**
         * Add a new Trace to this.
         * @param tagName an identifier of what is performing this step
         */
        public void addTrace(String tagName) {
            // Changes this object's own trace, unlike serializeTracking, which only writes the
            // extended trace into the bytes.
            trace = addTraceTo(trace, tagName);
        }

        @Override
        public String toString() {
            // Example: a key from place 0 and mapper 2 with id 7, written as immutable, targeted
            // at partition 5, with trace "SM:0:2" and inner "a", gives
            // "TrackedData<K0:2:7-*>5[SM:0:2];a>". The brackets are left out when the trace is
            // null or empty.
            x10.util.StringBuilder builder = new x10.util.StringBuilder(null);
            builder.x10$util$StringBuilder$$init$S();
            builder.add("TrackedData<");
            if (isKey) {
                builder.add("K");
            } else {
                builder.add("V");
            }
            builder.add(sourcePlace);
            builder.add(":");
            builder.add(sourceMapper);
            builder.add(":");
            builder.add(id);
            builder.add("-");
            if (outputAsImmutable) {
                builder.add("*");
            }
            builder.add(">");
            builder.add(targetPartition);
            if (trace != null && !"".equals(trace)) {
                builder.add("[");
                builder.add(trace);
                builder.add("]");
            }
            builder.add(";");
            builder.add(Types.toString(inner));
            builder.add(">");
            return builder.result();
        }

        public final TrackedData com$ibm$m3r$engine$TrackingJob$TrackedData$$this$com$ibm$m3r$engine$TrackingJob$TrackedData() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_TrackedData() {
            targetPartition = 0L;
            trace = null;
        }
    }

    /**
     * Thrown when a tracking validation check fails.
     */
    @X10Generated
    public static class ValidationException extends RuntimeException implements X10JavaSerializable {
        /**
         * Descriptor that declares this type as an exception, with no type parameters.
         */
        public static final RuntimeType<ValidationException> $RTT = NamedType.make("com.ibm.m3r.engine.TrackingJob.ValidationException",
                ValidationException.class, new Type[]{Types.EXCEPTION});

        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        /**
         * Always null, since this type has no type parameters.
         */
        public Type<?> $getParam(int i) {
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static X10JavaSerializable $_deserialize_body(ValidationException e, X10JavaDeserializer deserializer)
                throws IOException {
            // Restores the fields declared from RuntimeException downward, in line with
            // $_serialize.
            deserializer.deserializeFieldsStartingFromClass(RuntimeException.class, e, 0);
            return e;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            // Built through the empty constructor and registered before its fields are read, like
            // TrackingJob.
            ValidationException e = new ValidationException((System[]) null);
            deserializer.record_reference(e);
            return $_deserialize_body(e, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            // Writes the fields declared from RuntimeException downward, which deserialization
            // reads back in the same way.
            serializer.serializeFieldsStartingFromClass(this, RuntimeException.class);
        }

        /**
         * Leaves the message and cause at their defaults until deserialization fills them.
         */
        public ValidationException(System[] $dummy) {}

        public ValidationException(String message) {
            // Every validation check in this file throws through this constructor with a message
            // that names the item and where it was found.
            super(message);
            __fieldInitializers_com_ibm_m3r_engine_TrackingJob_ValidationException();
        }

        public ValidationException(String message, Throwable cause) {
            super(message, cause);
            __fieldInitializers_com_ibm_m3r_engine_TrackingJob_ValidationException();
        }

        public final ValidationException com$ibm$m3r$engine$TrackingJob$ValidationException$$this$com$ibm$m3r$engine$TrackingJob$ValidationException() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob_ValidationException() {}
    }

    public final TrackingJob com$ibm$m3r$engine$TrackingJob$$this$com$ibm$m3r$engine$TrackingJob() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_engine_TrackingJob() {}

    /**
     * Static accessor that returns the constant string field.
     */
    public static String get$_copyright() {
        return _copyright;
    }
}
