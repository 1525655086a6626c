/*
 * Collects the map output of one map task and routes each record into a per-partition chunk, using
 * the job's partitioner to pick the partition. When a chunk rejects a write, makeSpace either runs
 * the job's combiner over it or hands it to the shuffle target of the reducer place that owns the
 * partition. A chunk for the current place is given to that place's shuffle target as an object. A
 * chunk for another place is first serialized to bytes, wrapped in a GlobalRail, and passed to a
 * closure that runAt executes at that place. The init method must run before any write, and one of
 * the two flush methods pushes whatever is still buffered once mapping ends. All shuffle and
 * output statistics go to counters that are created on the task's ContextTaskInfo.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.databytes.DBtoDCoalescedPairIterator;
import com.ibm.m3r.databytes.DBtoDIterator;
import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.util.CoalescedPairIterator;
import com.ibm.m3r.engine.util.CoalescingPairIterator;
import com.ibm.m3r.engine.util.Counters;
import com.ibm.m3r.engine.util.DBStats;
import com.ibm.m3r.engine.util.Logger;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.sort.StreamMetaInfo;
import com.ibm.m3r.util.Comparator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Int;
import x10.core.Rail;
import x10.core.Ref;
import x10.core.concurrent.AtomicLong;
import x10.core.fun.Fun_0_0;
import x10.core.fun.Fun_0_1;
import x10.core.fun.Fun_0_2;
import x10.core.fun.VoidFun_0_0;
import x10.lang.GlobalRail;
import x10.lang.Iterator;
import x10.lang.Place;
import x10.lang.PlaceGroup;
import x10.lang.PlaceLocalHandle;
import x10.lang.WrappedThrowable;
import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.StaticVoidFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.Box;
import x10.util.Pair;
import x10.x10rt.X10RT;

@X10Generated
public class MapContext<K2, V2> extends Ref implements Context<K2, V2>, X10JavaSerializable {
    /**
     * Runtime type descriptor: two type parameters, with the class declared as implementing
     * Context<K2, V2>, so runtime type checks and serialization can resolve the generic arguments.
     */
    public static final RuntimeType<MapContext> $RTT = NamedType.make("com.ibm.m3r.engine.MapContext", MapContext.class,
            2, new Type[]{ParameterizedType.make(Context.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))});

    public static final String _copyright = "Licensed Materials - Property of Examplesoft Ltd.\n(C) Copyright Examplesoft Ltd. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    /**
     * Maps a type-parameter index to its runtime type: 0 gives the key type, 1 gives the value
     * type, and any other index gives null.
     */
    @Override
    public Type<?> $getParam(int i) {
        if (i == 0) {
            return k2Type;
        }
        if (i == 1) {
            return v2Type;
        }
        return null;
    }

    /**
     * Java serialization is routed through a SerializationProxy, so the runtime's own $_serialize
     * and $_deserializer pair does the actual work.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    /**
     * Runtime types of K2 and V2. Java erases generics, so these values are what the partitioner,
     * the converters and each new chunk receive to know the concrete key and value types.
     */
    private Type k2Type;
    private Type v2Type;

    /**
     * Reads the fields in exactly the order $_serialize writes them. Adding, removing or
     * reordering a field in one of the two methods without the other corrupts every field read
     * after it.
     */
    public static <K2, V2> X10JavaSerializable $_deserialize_body(MapContext<K2, V2> context,
            X10JavaDeserializer deserializer) throws IOException {
        context.k2Type = (Type) deserializer.readObject();
        context.v2Type = (Type) deserializer.readObject();
        context.combinerCompactionThreshold = deserializer.readFloat();
        context.hasCombiner = deserializer.readBoolean();
        context.chunkSize = deserializer.readLong();
        context.subChunkSize = deserializer.readLong();
        context.chunks = (Rail) deserializer.readObject();
        context.job = (M3RJobMapI) deserializer.readObject();
        context.partitions = deserializer.readLong();
        context.spillEnabled = deserializer.readBoolean();
        context.mpg = (PlaceGroup) deserializer.readObject();
        context.rpg = (PlaceGroup) deserializer.readObject();
        context.targeter = (Fun_0_0) deserializer.readObject();
        context.yielder = (Yielding) deserializer.readObject();
        context.messageDebugging = deserializer.readBoolean();
        context.mapMutableOutputCounter = (AtomicLong) deserializer.readObject();
        context.mapImmutableOutputCounter = (AtomicLong) deserializer.readObject();
        context.shuffleChunksLocal = (AtomicLong) deserializer.readObject();
        context.shuffleRecordsLocal = (AtomicLong) deserializer.readObject();
        context.shuffleChunksRemote = (AtomicLong) deserializer.readObject();
        context.shuffleRecordsRemote = (AtomicLong) deserializer.readObject();
        context.mapOutputRemoteBytes = (AtomicLong) deserializer.readObject();
        context.mapOutputLocalBytes = (AtomicLong) deserializer.readObject();
        context.taskInfo = (ContextTaskInfo) deserializer.readObject();
        context.reducersPerPlace = deserializer.readLong();
        return context;
    }

    /**
     * Builds a bare instance whose types are still null and registers it with the deserializer
     * before reading the body. This lets any back-reference to this context inside the stream,
     * such as one held by a closure, resolve to the same object.
     */
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        MapContext context = new MapContext((System[]) null, null, null);
        deserializer.record_reference(context);
        return $_deserialize_body(context, deserializer);
    }

    /**
     * Writes the type parameters first and then every state field. The order must stay in step
     * with $_deserialize_body.
     */
    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        serializer.write(k2Type);
        serializer.write(v2Type);
        serializer.write(combinerCompactionThreshold);
        serializer.write(hasCombiner);
        serializer.write(chunkSize);
        serializer.write(subChunkSize);
        serializer.write(chunks);
        serializer.write(job);
        serializer.write(partitions);
        serializer.write(spillEnabled);
        serializer.write(mpg);
        serializer.write(rpg);
        serializer.write(targeter);
        serializer.write(yielder);
        serializer.write(messageDebugging);
        serializer.write(mapMutableOutputCounter);
        serializer.write(mapImmutableOutputCounter);
        serializer.write(shuffleChunksLocal);
        serializer.write(shuffleRecordsLocal);
        serializer.write(shuffleChunksRemote);
        serializer.write(shuffleRecordsRemote);
        serializer.write(mapOutputRemoteBytes);
        serializer.write(mapOutputLocalBytes);
        serializer.write(taskInfo);
        serializer.write(reducersPerPlace);
    }

    // constructor for non-virtual call
    public MapContext(System[] dummy, Type k2Type, Type v2Type) {
        // Sets only the two runtime types. Every other field keeps its default until init or
        // deserialization fills it, so an instance made this way cannot accept writes yet.
        $initParams(this, k2Type, v2Type);
    }

    /**
     * Entry point with erased types. It casts the arguments to K2 and V2, ignores the passed Type
     * objects in favour of the context's own types, and returns null because the typed write has
     * no result.
     */
    public Object writeMutable(Object key, Type keyType, Object value, Type valueType) {
        writeMutable__0com$ibm$m3r$engine$MapContext$$K2__1com$ibm$m3r$engine$MapContext$$V2((K2) key, (V2) value);
        return null;
    }

    /**
     * Void form of the erased write. The cast and the delegation are the same as in writeMutable.
     */
    @Override
    public void writeMutable$V(Object key, Type keyType, Object value, Type valueType) {
        writeMutable__0com$ibm$m3r$engine$MapContext$$K2__1com$ibm$m3r$engine$MapContext$$V2((K2) key, (V2) value);
    }

    /**
     * Erased entry for immutable writes. It delegates to the typed method and returns null.
     */
    public Object writeImmutable(Object key, Type keyType, Object value, Type valueType) {
        writeImmutable__0com$ibm$m3r$engine$MapContext$$K2__1com$ibm$m3r$engine$MapContext$$V2((K2) key, (V2) value);
        return null;
    }

    @Override
    public void writeImmutable$V(Object key, Type keyType, Object value, Type valueType) {
        writeImmutable__0com$ibm$m3r$engine$MapContext$$K2__1com$ibm$m3r$engine$MapContext$$V2((K2) key, (V2) value);
    }

    /**
     * Stores the two runtime types. Both constructors and the deserializer share this method so
     * that the type fields are set in one place only.
     */
    public static void $initParams(MapContext context, Type k2Type, Type v2Type) {
        context.k2Type = k2Type;
        context.v2Type = v2Type;
    }

    /**
     * Marker type that only distinguishes the constructor and init signatures from other
     * overloads. Callers pass null for it.
     */
    public static final class __4$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2__5$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2$2 {}

    /**
     * Factory used by a job runner. It builds a JobYielder that shares the jobRunners handle and a
     * fresh context, then initializes the context with the job taken from the runner at the
     * current place. The targeter passed in is a closure that re-reads the runner's shuffle target
     * wherever it is evaluated.
     */
    public static <K1, V1, K2, V2, K3, V3> MapContext make__4$1com$ibm$m3r$engine$JobRunner$1com$ibm$m3r$engine$MapContext$$K1$3com$ibm$m3r$engine$MapContext$$V1$3com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$3com$ibm$m3r$engine$MapContext$$K3$3com$ibm$m3r$engine$MapContext$$V3$2$2(Type k1Type,
            Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type, long rank, PlaceGroup mpg,
            PlaceGroup rpg, long reducersPerPlace, PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners,
            long chunkSize, long subChunkSize, boolean hasCombiner, int flags) {
        JobRunner.JobYielder yielder = new JobRunner.JobYielder<>((System[]) null, k1Type, v1Type, k2Type, v2Type,
                k3Type, v3Type);
        // The yielder needs the place-local handle to reach the runner at whichever place it is
        // consulted.
        yielder.jobRunners = jobRunners;
        MapContext context = new MapContext((System[]) null, k2Type, v2Type);
        // The job is resolved from the handle here, at the calling place. The targeter keeps the
        // handle itself rather than a resolved shuffle target, so it stays valid after it is
        // shipped to another place.
        context.com$ibm$m3r$engine$MapContext$$init$S(rank, mpg, rpg, reducersPerPlace, jobRunners.$apply$G().job,
                new $Closure$61<>(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type, jobRunners, null), yielder,
                chunkSize, subChunkSize, hasCombiner, flags, null);
        return context;
    }

    // Provides the job runner's shuffle target at the place where it is applied.
    @X10Generated
    public static final class $Closure$61<K1, V1, K2, V2, K3, V3> extends Ref implements Fun_0_0,
            X10JavaSerializable {
        /**
         * Typed as a zero-argument function returning ShuffleTarget<K2, V2>. Six type parameters
         * are recorded, and only the third and fourth appear in the result type.
         */
        public static final RuntimeType<$Closure$61> $RTT = StaticFunType.make_5($Closure$61.class, 6,
                new Type[]{ParameterizedType.make(Fun_0_0.$RTT,
                ParameterizedType.make(ShuffleTarget.$RTT, UnresolvedType.PARAM(2), UnresolvedType.PARAM(3)))});
        private Type k1Type;
        private Type v1Type;
        private Type k2Type;
        private Type v2Type;
        private Type k3Type;
        private Type v3Type;
        /**
         * Place-local handle. When this closure is serialized to another place, applying the
         * handle there yields that place's own JobRunner, not the sender's.
         */
        public PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return k1Type;
            }
            if (i == 1) {
                return v1Type;
            }
            if (i == 2) {
                return k2Type;
            }
            if (i == 3) {
                return v2Type;
            }
            if (i == 4) {
                return k3Type;
            }
            if (i == 5) {
                return v3Type;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body($Closure$61<K1, V1, K2, V2, K3, V3> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k1Type = (Type) deserializer.readObject();
            closure.v1Type = (Type) deserializer.readObject();
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.k3Type = (Type) deserializer.readObject();
            closure.v3Type = (Type) deserializer.readObject();
            closure.jobRunners = (PlaceLocalHandle) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            // Creates an empty closure, registers it for back-references, and then fills in the
            // seven serialized fields.
            $Closure$61 closure = new $Closure$61((System[]) null, null, null, null, null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k1Type);
            serializer.write(v1Type);
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(k3Type);
            serializer.write(v3Type);
            serializer.write(jobRunners);
        }

        // constructor for non-virtual call
        public $Closure$61(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type,
                Type v3Type) {
            $initParams(this, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
        }

        @Override
        public ShuffleTarget $apply$G() {
            return $apply();
        }

        public static void $initParams($Closure$61 closure, Type k1Type, Type v1Type, Type k2Type, Type v2Type,
                Type k3Type, Type v3Type) {
            closure.k1Type = k1Type;
            closure.v1Type = v1Type;
            closure.k2Type = k2Type;
            closure.v2Type = v2Type;
            closure.k3Type = k3Type;
            closure.v3Type = v3Type;
        }

        public static final class $_17c0e7cc {}

        /**
         * Resolves the handle at the place that runs the closure. For that reason the flush and
         * send closures below call targeter_ after they arrive at the reducer place: they reach
         * the reducer place's shuffle target rather than the mapper's.
         */
        public ShuffleTarget $apply() {
            return jobRunners.$apply$G().shuffleTarget;
        }

        /**
         * Constructor used by make. The marker argument only selects this overload.
         */
        public $Closure$61(Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type,
                PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners, $_17c0e7cc marker) {
            $initParams(this, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
            this.jobRunners = jobRunners;
        }
    }

    /**
     * Identity of this task (place, rank and map task type) and owner of the counters used below.
     */
    public ContextTaskInfo taskInfo;

    /**
     * Number of partitions, and therefore chunks, per reducer place. Partition p belongs to
     * reducer place p / reducersPerPlace and to slot p % reducersPerPlace within it; with 4 per
     * place, partition 9 goes to place index 2, slot 1.
     */
    public long reducersPerPlace;

    /**
     * Threshold taken from the job. makeSpace passes it to sufficientlyCompacted to decide whether
     * a combined chunk stays in place.
     */
    public float combinerCompactionThreshold;
    /**
     * In the shown methods this flag only sizes the memory that flushAndFreeMemoryMap reports
     * back. Whether to combine is decided by asking the job for its combiner each time.
     */
    public boolean hasCombiner;
    /**
     * Capacity passed to every chunk this context creates, whether through the factory closure,
     * sendAndGet or newChunkForCombiner.
     */
    public long chunkSize;
    public long subChunkSize;

    // Creates the empty chunk of each partition.
    @X10Generated
    public static final class $Closure$62<K2, V2> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * A function from a Long index to a Chunk<K2, V2>. Rail construction calls it once for
         * each partition.
         */
        public static final RuntimeType<$Closure$62> $RTT = StaticFunType.make_5($Closure$62.class, 2,
                new Type[]{ParameterizedType.make(Fun_0_1.$RTT, Types.LONG,
                ParameterizedType.make(Chunk.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)))});
        private Type k2Type;
        private Type v2Type;
        /**
         * The job supplies the key comparator and the converter that every new chunk is built
         * with.
         */
        public M3RJobMapI<K2, V2> job;
        public long rank;
        public long chunkSize;
        public long subChunkSize;
        public boolean spillEnabled;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return k2Type;
            }
            if (i == 1) {
                return v2Type;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <K2, V2> X10JavaSerializable $_deserialize_body($Closure$62<K2, V2> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.job = (M3RJobMapI) deserializer.readObject();
            closure.rank = deserializer.readLong();
            closure.chunkSize = deserializer.readLong();
            closure.subChunkSize = deserializer.readLong();
            closure.spillEnabled = deserializer.readBoolean();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$62 closure = new $Closure$62((System[]) null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(job);
            serializer.write(rank);
            serializer.write(chunkSize);
            serializer.write(subChunkSize);
            serializer.write(spillEnabled);
        }

        // constructor for non-virtual call
        public $Closure$62(System[] dummy, Type k2Type, Type v2Type) {
            $initParams(this, k2Type, v2Type);
        }

        @Override
        public Object $apply(Object index, Type indexType) {
            // Bridge for boxed calls. It unboxes the Long index and calls the typed $apply.
            return $apply(x10.core.Long.$unbox(index));
        }

        public static void $initParams($Closure$62 closure, Type k2Type, Type v2Type) {
            closure.k2Type = k2Type;
            closure.v2Type = v2Type;
        }

        public static final class __0$1com$ibm$m3r$engine$MapContext$$Closure$62$$K2$3com$ibm$m3r$engine$MapContext$$Closure$62$$V2$2 {}

        /**
         * Builds one empty chunk. The index is not used, so every partition starts out identical:
         * the job's comparator, the converter for this rank, the configured sizes, and key and
         * value statistics set to zero.
         */
        public Chunk $apply(long index) {
            Chunk chunk = new Chunk<>((System[]) null, k2Type, v2Type);
            Comparator comparator = job.getComparator();
            // The converter is requested for this task's rank. newChunkForCombiner asks for it the
            // same way, so chunks made later match these.
            DBConverter converter = job.getConverter(true, rank);
            DBStats keyStats = new DBStats((System[]) null);
            // Statistics start at zero. Later chunks for the partition inherit copies of the
            // running statistics instead, through clear or getKeyStatsCopy.
            keyStats.numAsData = 0L;
            keyStats.numAsBytes = 0L;
            keyStats.totalBytes = 0L;
            DBStats valueStats = new DBStats((System[]) null);
            valueStats.numAsData = 0L;
            valueStats.numAsBytes = 0L;
            valueStats.totalBytes = 0L;
            chunk.com$ibm$m3r$engine$Chunk$$init$S(comparator, converter, chunkSize, subChunkSize, keyStats,
                    valueStats, spillEnabled, null);
            return chunk;
        }

        public $Closure$62(Type k2Type, Type v2Type, M3RJobMapI<K2, V2> job, long rank, long chunkSize,
                long subChunkSize, boolean spillEnabled,
                __0$1com$ibm$m3r$engine$MapContext$$Closure$62$$K2$3com$ibm$m3r$engine$MapContext$$Closure$62$$V2$2 marker) {
            $initParams(this, k2Type, v2Type);
            this.job = job;
            this.rank = rank;
            this.chunkSize = chunkSize;
            this.subChunkSize = subChunkSize;
            this.spillEnabled = spillEnabled;
        }
    }

    /**
     * One chunk per partition, indexed by partition number. makeSpace may swap in a different
     * chunk object, so code must read the entry again each time instead of caching a chunk.
     */
    public Rail<Chunk<K2, V2>> chunks;
    public M3RJobMapI<K2, V2> job;
    /**
     * Equal to the number of reducer places times reducersPerPlace. This is the length of chunks
     * and the modulus handed to the partitioner.
     */
    public long partitions;
    public boolean spillEnabled;
    public PlaceGroup mpg;
    public PlaceGroup rpg;
    /**
     * Evaluated at the current place, it yields that place's shuffle target. Closures ship it to
     * reducer places so they can evaluate it there.
     */
    public Fun_0_0<ShuffleTarget<K2, V2>> targeter;
    /**
     * Consulted on every map write and by the combiner's iterator, and also answers isCancelled.
     */
    public Yielding yielder;
    /**
     * When set, each chunk sent or flushed is logged together with its source and destination.
     */
    public boolean messageDebugging;

    // an adder that the flusher uses to populate a bunch of streams.
    @X10Generated
    public static final class $Closure$63<K2, V2> extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$63> $RTT = StaticVoidFunType.make_5($Closure$63.class, 2,
                new Type[]{VoidFun_0_0.$RTT});
        private Type k2Type;
        private Type v2Type;
        public Fun_0_0<ShuffleTarget<K2, V2>> targeter_;
        /**
         * One slot per reducer slot of the destination place. A null slot means nothing is
         * buffered for that reducer; otherwise the slot holds the serialized stream for it.
         */
        public Rail<Box<ShuffleTarget.RemoteStream>> streams$76487;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return k2Type;
            }
            if (i == 1) {
                return v2Type;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <K2, V2> X10JavaSerializable $_deserialize_body($Closure$63<K2, V2> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.targeter_ = (Fun_0_0) deserializer.readObject();
            closure.streams$76487 = (Rail) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$63 closure = new $Closure$63((System[]) null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(targeter_);
            serializer.write(streams$76487);
        }

        // constructor for non-virtual call
        public $Closure$63(System[] dummy, Type k2Type, Type v2Type) {
            $initParams(this, k2Type, v2Type);
        }

        public static void $initParams($Closure$63 closure, Type k2Type, Type v2Type) {
            closure.k2Type = k2Type;
            closure.v2Type = v2Type;
        }

        public static final class __0$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$Closure$63$$K2$3com$ibm$m3r$engine$MapContext$$Closure$63$$V2$2$2__1$1x10$util$Box$1com$ibm$m3r$engine$ShuffleTarget$RemoteStream$2$2 {}

        @Override
        public void $apply() {
            try {
                // Evaluated here, at the destination, so it yields the receiving place's shuffle
                // target.
                ShuffleTarget shuffleTarget = targeter_.$apply$G();
                long size = streams$76487.size;
                Box[] boxes = (Box[]) streams$76487.value;
                for (long i = 0L; i < size; i += 1L) {
                    Box box = boxes[(int) i];
                    // Slots for reducers whose chunk was empty were never filled, so they are
                    // skipped.
                    if (box != null) {
                        shuffleTarget.add(i, (ShuffleTarget.RemoteStream) box.value);
                    }
                }
            } catch (Throwable caught) {
                // Any failure is handed to the runtime's wrapAtChecked. The unboxed value is
                // discarded, so the call is made only for its effect.
                Int.$unbox((Int) x10.lang.Runtime.wrapAtChecked$G(Types.INT, caught));
            }
        }

        public $Closure$63(Type k2Type, Type v2Type, Fun_0_0<ShuffleTarget<K2, V2>> targeter_,
                Rail<Box<ShuffleTarget.RemoteStream>> streams,
                __0$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$Closure$63$$K2$3com$ibm$m3r$engine$MapContext$$Closure$63$$V2$2$2__1$1x10$util$Box$1com$ibm$m3r$engine$ShuffleTarget$RemoteStream$2$2 marker) {
            $initParams(this, k2Type, v2Type);
            this.targeter_ = targeter_;
            streams$76487 = streams;
        }
    }

    // an adder that the flusher uses to populate a bunch of streams.
    @X10Generated
    public static final class $Closure$64<K2, V2> extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$64> $RTT = StaticVoidFunType.make_5($Closure$64.class, 2,
                new Type[]{VoidFun_0_0.$RTT});
        private Type k2Type;
        private Type v2Type;
        public Fun_0_0<ShuffleTarget<K2, V2>> targeter_;
        /**
         * Per-slot streams for one destination place, laid out the same way as in the closure that
         * flushAndFreeMemoryMap uses. This one is sent by flushMap.
         */
        public Rail<Box<ShuffleTarget.RemoteStream>> streams$76619;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return k2Type;
            }
            if (i == 1) {
                return v2Type;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <K2, V2> X10JavaSerializable $_deserialize_body($Closure$64<K2, V2> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.targeter_ = (Fun_0_0) deserializer.readObject();
            closure.streams$76619 = (Rail) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$64 closure = new $Closure$64((System[]) null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(targeter_);
            serializer.write(streams$76619);
        }

        // constructor for non-virtual call
        public $Closure$64(System[] dummy, Type k2Type, Type v2Type) {
            $initParams(this, k2Type, v2Type);
        }

        public static void $initParams($Closure$64 closure, Type k2Type, Type v2Type) {
            closure.k2Type = k2Type;
            closure.v2Type = v2Type;
        }

        public static final class __0$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$Closure$64$$K2$3com$ibm$m3r$engine$MapContext$$Closure$64$$V2$2$2__1$1x10$util$Box$1com$ibm$m3r$engine$ShuffleTarget$RemoteStream$2$2 {}

        @Override
        public void $apply() {
            try {
                ShuffleTarget shuffleTarget = targeter_.$apply$G();
                long size = streams$76619.size;
                Box[] boxes = (Box[]) streams$76619.value;
                for (long i = 0L; i < size; i += 1L) {
                    Box box = boxes[(int) i];
                    if (box != null) {
                        shuffleTarget.add(i, (ShuffleTarget.RemoteStream) box.value);
                    }
                }
            } catch (Throwable caught) {
                // Failures go to the runtime's wrapAtChecked, and the result is discarded.
                Int.$unbox((Int) x10.lang.Runtime.wrapAtChecked$G(Types.INT, caught));
            }
        }

        public $Closure$64(Type k2Type, Type v2Type, Fun_0_0<ShuffleTarget<K2, V2>> targeter_,
                Rail<Box<ShuffleTarget.RemoteStream>> streams,
                __0$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$Closure$64$$K2$3com$ibm$m3r$engine$MapContext$$Closure$64$$V2$2$2__1$1x10$util$Box$1com$ibm$m3r$engine$ShuffleTarget$RemoteStream$2$2 marker) {
            $initParams(this, k2Type, v2Type);
            this.targeter_ = targeter_;
            streams$76619 = streams;
        }
    }

    // Tells whether two serialized keys fall into the same group.
    @X10Generated
    public static final class $Closure$65<K2, V2> extends Ref implements Fun_0_2, X10JavaSerializable {
        public static final RuntimeType<$Closure$65> $RTT = StaticFunType.make_5($Closure$65.class, 2,
                new Type[]{ParameterizedType.make(Fun_0_2.$RTT,
                ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)),
                ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)), Types.BOOLEAN)});
        private Type k2Type;
        private Type v2Type;
        /**
         * The job's grouping comparator. Two keys are in one group exactly when it compares them
         * as 0.
         */
        public Comparator<DataBytes<K2>> groupComp;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return k2Type;
            }
            if (i == 1) {
                return v2Type;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <K2, V2> X10JavaSerializable $_deserialize_body($Closure$65<K2, V2> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.groupComp = (Comparator) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$65 closure = new $Closure$65((System[]) null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(groupComp);
        }

        // constructor for non-virtual call
        public $Closure$65(System[] dummy, Type k2Type, Type v2Type) {
            $initParams(this, k2Type, v2Type);
        }

        /**
         * Boxed bridge. It casts both arguments to DataBytes and boxes the boolean result.
         */
        @Override
        public Object $apply(Object first, Type firstType, Object second, Type secondType) {
            return x10.core.Boolean.$box($apply__0$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2__1$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2$O((DataBytes) first,
                    (DataBytes) second));
        }

        public boolean $apply$Z(Object first, Type firstType, Object second, Type secondType) {
            return $apply__0$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2__1$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2$O((DataBytes) first,
                    (DataBytes) second);
        }

        public static void $initParams($Closure$65 closure, Type k2Type, Type v2Type) {
            closure.k2Type = k2Type;
            closure.v2Type = v2Type;
        }

        public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2$2 {}

        /**
         * Compares two serialized keys with the grouping comparator and reports whether the result
         * is zero. The runtime type DataBytes<K2> is rebuilt on each call for both arguments.
         */
        public boolean $apply__0$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2__1$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2$O(DataBytes first,
                DataBytes second) {
            return Int.$unbox(groupComp.compare$I(first, ParameterizedType.make(DataBytes.$RTT, k2Type), second,
                    ParameterizedType.make(DataBytes.$RTT, k2Type))) == 0;
        }

        public $Closure$65(Type k2Type, Type v2Type, Comparator<DataBytes<K2>> groupComp,
                __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$MapContext$$Closure$65$$K2$2$2 marker) {
            $initParams(this, k2Type, v2Type);
            this.groupComp = groupComp;
        }
    }

    // adds one remote stream to the shuffle target of the destination place.
    @X10Generated
    public static final class $Closure$66<K2, V2> extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$66> $RTT = StaticVoidFunType.make_5($Closure$66.class, 2,
                new Type[]{VoidFun_0_0.$RTT});
        private Type k2Type;
        private Type v2Type;
        public Fun_0_0<ShuffleTarget<K2, V2>> targeter_;
        /**
         * Slot index within the destination place (part % reducersPerPlace), not the global
         * partition number.
         */
        public long destReducerRank;
        /**
         * Carries the chunk's meta information and a GlobalRail over its bytes, which stay at the
         * sending place.
         */
        public ShuffleTarget.RemoteStream handle;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return k2Type;
            }
            if (i == 1) {
                return v2Type;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <K2, V2> X10JavaSerializable $_deserialize_body($Closure$66<K2, V2> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.targeter_ = (Fun_0_0) deserializer.readObject();
            closure.destReducerRank = deserializer.readLong();
            closure.handle = (ShuffleTarget.RemoteStream) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$66 closure = new $Closure$66((System[]) null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(targeter_);
            serializer.write(destReducerRank);
            serializer.write(handle);
        }

        // constructor for non-virtual call
        public $Closure$66(System[] dummy, Type k2Type, Type v2Type) {
            $initParams(this, k2Type, v2Type);
        }

        public static void $initParams($Closure$66 closure, Type k2Type, Type v2Type) {
            closure.k2Type = k2Type;
            closure.v2Type = v2Type;
        }

        public static final class __0$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$Closure$66$$K2$3com$ibm$m3r$engine$MapContext$$Closure$66$$V2$2$2 {}

        /**
         * Runs at the destination place, so targeter_ resolves to that place's shuffle target,
         * which then receives the one stream.
         */
        @Override
        public void $apply() {
            try {
                targeter_.$apply$G().add(destReducerRank, handle);
            } catch (Throwable caught) {
                Int.$unbox((Int) x10.lang.Runtime.wrapAtChecked$G(Types.INT, caught));
            }
        }

        public $Closure$66(Type k2Type, Type v2Type, Fun_0_0<ShuffleTarget<K2, V2>> targeter_, long destReducerRank,
                ShuffleTarget.RemoteStream handle,
                __0$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$Closure$66$$K2$3com$ibm$m3r$engine$MapContext$$Closure$66$$V2$2$2 marker) {
            $initParams(this, k2Type, v2Type);
            this.targeter_ = targeter_;
            this.destReducerRank = destReducerRank;
            this.handle = handle;
        }
    }

    /**
     * Count of records written through each write path. Each write increments one of them once,
     * after the record has been stored.
     */
    public AtomicLong mapMutableOutputCounter;
    public AtomicLong mapImmutableOutputCounter;

    /**
     * A local shuffle is a chunk handed as an object to this place's target; a remote shuffle is a
     * chunk serialized and sent by runAt. Records are counted by numPairs in both cases.
     */
    public AtomicLong shuffleChunksLocal;
    public AtomicLong shuffleRecordsLocal;
    public AtomicLong shuffleChunksRemote;
    public AtomicLong shuffleRecordsRemote;

    /**
     * Remote bytes are the exact serialized length. Local bytes use the chunk's approximate size,
     * so the two counters are not measured the same way.
     */
    public AtomicLong mapOutputRemoteBytes;
    public AtomicLong mapOutputLocalBytes;

    /**
     * Two-step construction. The delegated constructor stores the runtime types, and init fills
     * all remaining state.
     */
    public MapContext(Type k2Type, Type v2Type, long rank, PlaceGroup mpg, PlaceGroup rpg, long reducersPerPlace,
            M3RJobMapI<K2, V2> job, Fun_0_0<ShuffleTarget<K2, V2>> targeter, Yielding yielder, long chunkSize,
            long subChunkSize, boolean hasCombiner, int flags,
            __4$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2__5$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2$2 marker) {
        this((System[]) null, k2Type, v2Type);
        com$ibm$m3r$engine$MapContext$$init$S(rank, mpg, rpg, reducersPerPlace, job, targeter, yielder, chunkSize,
                subChunkSize, hasCombiner, flags, null);
    }

    /**
     * Fills in all working state and returns this. The order matters: partitions must be known
     * before the chunk Rail is sized, and taskInfo must exist before counters are created on it.
     */
    public final MapContext<K2, V2> com$ibm$m3r$engine$MapContext$$init$S(long rank, PlaceGroup mpg, PlaceGroup rpg,
            long reducersPerPlace, M3RJobMapI<K2, V2> job, Fun_0_0<ShuffleTarget<K2, V2>> targeter,
            Yielding yielder, long chunkSize, long subChunkSize, boolean hasCombiner, int flags,
            __4$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2__5$1com$ibm$m3r$engine$ShuffleTarget$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2$2 marker) {
        ContextTaskInfo info = new ContextTaskInfo((System[]) null);
        // Records the current place, the rank and the map task type. The rank later labels log
        // lines and selects the converter in newChunkForCombiner.
        info.com$ibm$m3r$engine$ContextTaskInfo$$init$S(X10RT.here(), rank, TaskInfo.TASK_TYPE_MAP);
        taskInfo = info;
        this.reducersPerPlace = reducersPerPlace;
        this.job = job;
        this.mpg = mpg;
        this.rpg = rpg;
        // For example, 3 reducer places with 2 reducers each give 6 partitions, and so 6 chunks.
        long partitions = rpg.numPlaces$O() * reducersPerPlace;
        this.partitions = partitions;
        // True only when every bit of FLAG_ENABLE_SPILL is set in flags. The same test is used for
        // message debugging below.
        boolean spillEnabled = (flags & M3RJobI.FLAG_ENABLE_SPILL) == M3RJobI.FLAG_ENABLE_SPILL;
        this.spillEnabled = spillEnabled;
        combinerCompactionThreshold = job.getCombinerCompactionThreshold$O();
        this.subChunkSize = subChunkSize;
        this.chunkSize = chunkSize;
        this.hasCombiner = hasCombiner;
        /*
         * One chunk per partition. The mapper writes into these; a full chunk is
         * combined and/or handed to the shuffle target of its partition (see makeSpace).
         */
        $Closure$62 chunkFactory = new $Closure$62<>(k2Type, v2Type, job, rank, chunkSize, subChunkSize,
                spillEnabled, null);
        // The Rail calls the factory once for each index from 0 to partitions minus 1, so every
        // partition starts with its own empty chunk.
        chunks = new Rail<>((Type) ParameterizedType.make(Chunk.$RTT, k2Type, v2Type), partitions,
                (Fun_0_1) chunkFactory, (Rail.__1$1x10$lang$Long$3x10$lang$Rail$$T$2) null);
        this.targeter = targeter;
        this.yielder = yielder;
        messageDebugging = (flags & M3RJobI.FLAG_DEBUG_MESSAGES) == M3RJobI.FLAG_DEBUG_MESSAGES;
        // assign our counters to the task info counters
        Counters counters = taskInfo.getCounters();
        // Each counter is created on taskInfo's Counters under a fixed name, and the AtomicLong is
        // kept so that the write and send paths avoid a lookup per record.
        mapMutableOutputCounter = counters.createCounter(Counters.MAP_OUTPUT_RECORDS_MUTABLE);
        mapImmutableOutputCounter = counters.createCounter(Counters.MAP_OUTPUT_RECORDS_IMMUTABLE);
        shuffleChunksLocal = counters.createCounter(Counters.SHUFFLE_CHUNKS_LOCAL);
        shuffleRecordsLocal = counters.createCounter(Counters.SHUFFLE_RECORDS_LOCAL);
        shuffleChunksRemote = counters.createCounter(Counters.SHUFFLE_CHUNKS_REMOTE);
        shuffleRecordsRemote = counters.createCounter(Counters.SHUFFLE_RECORDS_REMOTE);
        mapOutputRemoteBytes = counters.createCounter(Counters.MAP_OUTPUT_REMOTE_BYTES);
        mapOutputLocalBytes = counters.createCounter(Counters.MAP_OUTPUT_LOCAL_BYTES);
        return this;
    }

    /**
     * Mapper calls something like collector or Reporter.outputRecord().
     * MapContext distributes the values appropriately among the Chunks,
     * which we have pre-built earlier.
     */
    public void writeMutable__0com$ibm$m3r$engine$MapContext$$K2__1com$ibm$m3r$engine$MapContext$$V2(K2 key, V2 value) {
        // Yields before any work, so that cooperative scheduling and cancellation are reached once
        // per record.
        this.yield();
        M3RJobMapI job = this.job;
        long partitions = this.partitions;
        // The partitioner gets the key, the value and the partition count. The mask clears the
        // high bits and so makes a negative result non-negative, but it does not reduce the value
        // modulo partitions, so the result must already be below partitions to index chunks.
        long partition = job.partitionK2$J(key, k2Type, value, v2Type, partitions)
                & 0x7ffffffffffffffL;
        // The index is narrowed to int, which is sufficient because the Rail was built with
        // partitions entries.
        Chunk chunk = ((Chunk[]) chunks.value)[(int) partition];
        // serialize once, so that a retry after makeSpace does not serialize again
        Rail keyRail = (Rail) chunk.converter.serializeKey(key, k2Type);
        Rail valueRail = (Rail) chunk.converter.serializeValue(value, v2Type);
        // A false result means the chunk did not take the record. makeSpace returns a chunk to
        // retry in. The retry's result is not checked, and the bytes serialized above are reused
        // so the converter runs only once.
        if (!chunk.writeSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2$O(keyRail, valueRail)) {
            makeSpace(partition).writeSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2$O(keyRail, valueRail);
        }
        // Counted once per record, even when the record needed a retry.
        mapMutableOutputCounter.incrementAndGet();
    }

    /**
     * Mapper calls something like collector or Reporter.outputRecord().
     * MapContext distributes the values appropriately among the Chunks,
     * which we have pre-built earlier.
     */
    public void writeImmutable__0com$ibm$m3r$engine$MapContext$$K2__1com$ibm$m3r$engine$MapContext$$V2(K2 key, V2 value) {
        // Same routing as writeMutable, but the key and value objects are given to the chunk as
        // they are, and the chunk decides how to store them.
        this.yield();
        M3RJobMapI job = this.job;
        long partitions = this.partitions;
        // The same masking and range rule apply as for mutable writes.
        long partition = job.partitionK2$J(key, k2Type, value, v2Type, partitions)
                & 0x7ffffffffffffffL;
        // If the chunk refuses the record, makeSpace frees or replaces the chunk and the write is
        // tried once more.
        if (!((Chunk[]) chunks.value)[(int) partition]
                .writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O(key, value)) {
            makeSpace(partition).writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O(key, value);
        }
        mapImmutableOutputCounter.incrementAndGet();
    }

    /**
     * Makes room in the chunk of a partition: it is handed to the shuffle target,
     * or, when the job has a combiner, combined first.
     * @param partition which partition the chunk belongs to.
     * @return the chunk to write the partition's next records into.
     */
    private Chunk makeSpace(long partition) {
        // Read from the Rail again, because an earlier makeSpace may have replaced this
        // partition's entry.
        Chunk chunk = ((Chunk[]) chunks.value)[(int) partition];
        // An empty chunk has nothing to send or combine, so it is returned unchanged.
        if (chunk.isEmpty$O()) {
            return chunk;
        }
        // The combiner is fetched from the job on each call rather than cached in the context.
        Reducer combiner = job.getCombiner();
        if (combiner == null) {
            // With no combiner, the chunk is sent. sendAndGet returns either the same chunk,
            // cleared after a remote copy, or a new one when the local target kept the old.
            Chunk newChunk = sendAndGet__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2(partition,
                    chunk);
            // replace the partition chunk.
            ((Chunk[]) chunks.value)[(int) partition] = newChunk;
            return newChunk;
        }
        // Combining produces a separate chunk, so the input chunk is still intact at this point.
        Chunk combinedChunk = runCombiners(partition, chunk, combiner);
        // If combining shrank the data enough, according to the job's threshold, the combined
        // chunk becomes the partition's chunk and the input is dropped from the Rail.
        if (combinedChunk.sufficientlyCompacted$O(combinerCompactionThreshold)) {
            // the combined chunk shrank enough: keep writing into it.
            combinedChunk.assumeSorted(false);
            ((Chunk[]) chunks.value)[(int) partition] = combinedChunk;
            return combinedChunk;
        }
        // The combined chunk was not compact enough, so it is sent. The result of send is not
        // used, because the input chunk, not the combined one, is the one reused.
        send__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2$O(partition, combinedChunk);
        // and clear the input chunk
        chunk.clear(combinedChunk.getKeyStatsCopy(), combinedChunk.getValueStatsCopy());
        return chunk;
    }

    /**
     * Static form that forwards to the private makeSpace of the given context.
     */
    public static <K2, V2> Chunk makeSpace$P__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2(Type k2Type,
            Type v2Type, long partition, MapContext<K2, V2> context) {
        return context.makeSpace(partition);
    }

    /**
     * Final flush. For each reducer place it combines each non-empty chunk (when the job has a
     * combiner) and delivers the result. Chunks for this place are passed to addFinal together
     * with the memory size. Chunks for other places are serialized into one stream rail and sent
     * with a single runAt per place, after which memory is returned on this place's target for
     * every slot of that place.
     */
    public void flushAndFreeMemoryMap() {
        boolean hasCombiner = this.hasCombiner;
        long memory;
        if (hasCombiner) {
            // With a combiner, twice the chunk size is reported back, presumably for an input
            // chunk plus a combined one; for example, a chunk size of 1000 gives 2000.
            memory = chunkSize * 2L;
        } else {
            memory = chunkSize;
        }
        Fun_0_0 targeter = this.targeter;
        // Resolved once, here, so all local deliveries and every returnMemory call go to this
        // place's shuffle target.
        ShuffleTarget shuffleTarget = (ShuffleTarget) targeter.$apply$G();
        Iterator iterator = rpg.iterator();
        while (iterator.hasNext$O()) {
            Place place = (Place) iterator.next$G();
            // First partition of this place. Place index 1 with 4 reducers per place gives base 4
            // and covers partitions 4 to 7.
            long base = rpg.indexOf$O(place) * this.reducersPerPlace;
            // The local branch passes chunk objects directly and skips serialization.
            if (Equality.equalsequals(place, X10RT.here())) {
                long lastReducer = this.reducersPerPlace - 1L;
                for (long i = 0L; i <= lastReducer; i += 1L) {
                    Chunk chunk = ((Chunk[]) chunks.value)[(int) (base + i)];
                    if (chunk.isEmpty$O()) {
                        // A reducer slot with no data still receives returnMemory, so that every
                        // slot is accounted for once.
                        shuffleTarget.returnMemory(i, memory);
                    } else {
                        Reducer combiner = job.getCombiner();
                        Chunk output;
                        if (combiner == null) {
                            output = chunk;
                        } else {
                            // The global partition number (base + i) is passed, so the debug log
                            // can name place and slot.
                            output = runCombiners(base + i, chunk, combiner);
                        }
                        // The combiner may emit nothing. That case is treated like an empty chunk.
                        if (output.isEmpty$O()) {
                            shuffleTarget.returnMemory(i, memory);
                        } else {
                            shuffleChunksLocal.incrementAndGet();
                            shuffleRecordsLocal.addAndGet(output.numPairs);
                            mapOutputLocalBytes.addAndGet(output.approxByteSize$O());
                            if (messageDebugging) {
                                Logger.out("flushing(final) chunk from " + mpg.indexOf$O(X10RT.here()) + "(P"
                                        + X10RT.here().id + "):" + taskInfo.rank + " to " + rpg.indexOf$O(place)
                                        + "(P" + place.id + "):" + i + "):" + output.toString());
                            }
                            // Passes the chunk with the memory size. This call takes the place of
                            // a separate returnMemory for this slot.
                            shuffleTarget.addFinal__1$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$$V2$2(i,
                                    output, memory);
                        }
                    }
                }
                // Local partitions are done, so the serialization path below is skipped.
                continue;
            }
            long reducersPerPlace = this.reducersPerPlace;
            // Starts with every slot null, and only slots with output get a Box. The receiving
            // closure skips the null slots.
            Rail streams = new Rail<>(ParameterizedType.make(Box.$RTT, ShuffleTarget.RemoteStream.$RTT),
                    reducersPerPlace);
            long lastReducer = this.reducersPerPlace - 1L;
            Box[] boxes = (Box[]) streams.value;
            for (long i = 0L; i <= lastReducer; i += 1L) {
                Chunk chunk = ((Chunk[]) chunks.value)[(int) (base + i)];
                if (!chunk.isEmpty$O()) {
                    Reducer combiner = job.getCombiner();
                    Chunk output;
                    if (combiner == null) {
                        output = chunk;
                    } else {
                        output = runCombiners(base + i, chunk, combiner);
                    }
                    if (!output.isEmpty$O()) {
                        if (messageDebugging) {
                            Logger.out("flushing(final) chunk from " + mpg.indexOf$O(X10RT.here()) + "(P"
                                    + X10RT.here().id + "):" + taskInfo.rank + " to " + rpg.indexOf$O(place) + "(P"
                                    + place.id + "):" + i + "):" + output.toString());
                        }
                        // Serializes the chunk into meta information plus a byte Rail. Only these
                        // are shipped, not the chunk object.
                        Pair pair = output.toRailBytes();
                        StreamMetaInfo meta = (StreamMetaInfo) pair.first;
                        Rail bytes = (Rail) pair.second;
                        shuffleChunksRemote.incrementAndGet();
                        shuffleRecordsRemote.addAndGet(output.numPairs);
                        mapOutputRemoteBytes.addAndGet(bytes.size);
                        ShuffleTarget.RemoteStream streamHandle = new ShuffleTarget.RemoteStream((System[]) null);
                        // Wraps the bytes in a GlobalRail so that the remote place can refer to
                        // them while they stay here.
                        GlobalRail data = new GlobalRail<>((System[]) null, Types.BYTE);
                        data.x10$lang$GlobalRail$$init$S(bytes, null);
                        streamHandle.meta = meta;
                        streamHandle.data = data;
                        Box box = new Box<>((System[]) null, ShuffleTarget.RemoteStream.$RTT);
                        box.value = streamHandle;
                        boxes[(int) i] = box;
                        // Empties the source after its bytes are captured. Without a combiner this
                        // is the partition chunk itself.
                        output.clear();
                    }
                }
            }
            // One runAt per remote place, even when every slot is null.
            x10.lang.Runtime.runAt(place, new $Closure$63<>(k2Type, v2Type, targeter, streams, null), null);
            // Memory for every slot of the remote place is returned on this place's target,
            // whether or not that slot had data.
            long lastMemoryReducer = this.reducersPerPlace - 1L;
            for (long i = 0L; i <= lastMemoryReducer; i += 1L) {
                shuffleTarget.returnMemory(i, memory);
            }
        }
    }

    /**
     * Intermediate flush. It follows the same per-place walk as flushAndFreeMemoryMap but uses add
     * instead of addFinal and returns no memory. On the local path the chunk, or its combined
     * form, is handed over without being cleared or replaced in the Rail.
     */
    public void flushMap() {
        Fun_0_0 targeter = this.targeter;
        ShuffleTarget shuffleTarget = (ShuffleTarget) targeter.$apply$G();
        Iterator iterator = rpg.iterator();
        while (iterator.hasNext$O()) {
            Place place = (Place) iterator.next$G();
            // Base partition index of this place's reducers, computed the same way as in the final
            // flush.
            long base = rpg.indexOf$O(place) * this.reducersPerPlace;
            if (Equality.equalsequals(place, X10RT.here())) {
                long lastReducer = this.reducersPerPlace - 1L;
                for (long i = 0L; i <= lastReducer; i += 1L) {
                    Chunk chunk = ((Chunk[]) chunks.value)[(int) (base + i)];
                    if (!chunk.isEmpty$O()) {
                        Reducer combiner = job.getCombiner();
                        Chunk output;
                        if (combiner == null) {
                            output = chunk;
                        } else {
                            output = runCombiners(base + i, chunk, combiner);
                        }
                        if (!output.isEmpty$O()) {
                            // Local deliveries are counted once per non-empty output, together
                            // with its record count and approximate size.
                            shuffleChunksLocal.incrementAndGet();
                            shuffleRecordsLocal.addAndGet(output.numPairs);
                            mapOutputLocalBytes.addAndGet(output.approxByteSize$O());
                            if (messageDebugging) {
                                Logger.out("flushing chunk from " + mpg.indexOf$O(X10RT.here()) + "(P"
                                        + X10RT.here().id + "):" + taskInfo.rank + " to " + rpg.indexOf$O(place)
                                        + "(P" + place.id + "):" + i + "):" + output.toString());
                            }
                            // The target receives the chunk object itself, identified by its slot
                            // within this place.
                            shuffleTarget.add__1$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$$V2$2(i,
                                    output);
                        }
                    }
                }
                continue;
            }
            long reducersPerPlace = this.reducersPerPlace;
            // A fresh stream rail is built per place. A slot stays null unless that reducer has
            // output.
            Rail streams = new Rail<>(ParameterizedType.make(Box.$RTT, ShuffleTarget.RemoteStream.$RTT),
                    reducersPerPlace);
            long lastReducer = this.reducersPerPlace - 1L;
            Box[] boxes = (Box[]) streams.value;
            for (long i = 0L; i <= lastReducer; i += 1L) {
                Chunk chunk = ((Chunk[]) chunks.value)[(int) (base + i)];
                if (!chunk.isEmpty$O()) {
                    Reducer combiner = job.getCombiner();
                    Chunk output;
                    if (combiner == null) {
                        output = chunk;
                    } else {
                        output = runCombiners(base + i, chunk, combiner);
                    }
                    if (!output.isEmpty$O()) {
                        if (messageDebugging) {
                            Logger.out("flushing chunk from " + mpg.indexOf$O(X10RT.here()) + "(P"
                                    + X10RT.here().id + "):" + taskInfo.rank + " to " + rpg.indexOf$O(place) + "(P"
                                    + place.id + "):" + i + "):" + output.toString());
                        }
                        Pair pair = output.toRailBytes();
                        StreamMetaInfo meta = (StreamMetaInfo) pair.first;
                        Rail bytes = (Rail) pair.second;
                        // Remote counters use the exact serialized byte length.
                        shuffleChunksRemote.incrementAndGet();
                        shuffleRecordsRemote.addAndGet(output.numPairs);
                        mapOutputRemoteBytes.addAndGet(bytes.size);
                        ShuffleTarget.RemoteStream streamHandle = new ShuffleTarget.RemoteStream((System[]) null);
                        GlobalRail data = new GlobalRail<>((System[]) null, Types.BYTE);
                        data.x10$lang$GlobalRail$$init$S(bytes, null);
                        streamHandle.meta = meta;
                        streamHandle.data = data;
                        Box box = new Box<>((System[]) null, ShuffleTarget.RemoteStream.$RTT);
                        box.value = streamHandle;
                        boxes[(int) i] = box;
                        // Clears the chunk after serialization so it can keep collecting records.
                        output.clear();
                    }
                }
            }
            // Sends all streams for this place in one runAt, where the closure registers them with
            // the receiving place's target.
            x10.lang.Runtime.runAt(place, new $Closure$64<>(k2Type, v2Type, targeter, streams, null), null);
        }
    }

    /**
     * Run the combiner on the input chunk.
     * Side-effects: changes the combine input records and combine input groups counters.
     * @param partition which partition the chunk belongs to.
     * @param chunk the input to the combine operation.
     * @param combiner the user's reducer to run calls to reduce().
     * @return a new Chunk containing the output of the combiner.
     */
    private Chunk runCombiners(long partition, Chunk chunk, Reducer combiner) {
        // The combine context collects the combiner's output into its own chunk, which this method
        // returns. It starts from copies of the input chunk's statistics.
        CombineContext combineContext = new CombineContext<>((System[]) null, k2Type, v2Type);
        combineContext.com$ibm$m3r$engine$CombineContext$$init$S(partition, this, chunk.getKeyStatsCopy(),
                chunk.getValueStatsCopy(), null);
        // Grouping uses the job's grouping comparator, which can differ from the sort comparator
        // that ordered the chunk.
        Comparator groupingComparator = job.getGroupingComparator();
        PairIterator pairs = chunk.pairIterator();
        // Counters are fetched by name from the task's Counters and are passed to the coalescing
        // iterator, which updates them while it walks.
        AtomicLong combineInputRecords = getCounters().createCounter(Counters.COMBINE_INPUT_RECORDS);
        AtomicLong combineInputGroups = getCounters().createCounter(Counters.COMBINE_INPUT_GROUPS);
        boolean messageDebugging = this.messageDebugging;
        // iff message debugging, calculate the log message.
        String log;
        // Built only when debugging, to avoid string work on every combine. For example, partition
        // 9 with 4 per place yields "going to 2:1".
        if (messageDebugging) {
            log = "combiner (going to " + (partition / reducersPerPlace) + ":" + (partition % reducersPerPlace)
                    + "): <-";
        } else {
            log = null;
        }
        $Closure$65 sameGroup = new $Closure$65<>(k2Type, v2Type, groupingComparator, null);
        Yielding yielder = this.yielder;
        DBConverter converter = chunk.converter;
        // Walks the chunk's pairs and merges consecutive ones whose keys the grouping comparator
        // ranks equal. It counts input records and groups, and it also receives the yielder and
        // the chunk's converter.
        CoalescedPairIterator coalesced = CoalescingPairIterator.make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$V$2$2__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3x10$lang$Boolean$2__5$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$V$2(k2Type,
                v2Type, pairs, sameGroup, combineInputRecords, combineInputGroups, yielder, converter, log);
        // Wraps the serialized groups in an iterator that presents deserialized keys and values to
        // the combiner.
        DBtoDCoalescedPairIterator combinerInput = new DBtoDCoalescedPairIterator<>((System[]) null, k2Type, v2Type);
        DBtoDIterator valueIterator = new DBtoDIterator<>((System[]) null, v2Type);
        // The value iterator starts with no base. Only the coalesced iterator is supplied here.
        valueIterator.base = null;
        combinerInput.valIter = valueIterator;
        combinerInput.base = coalesced;
        // Lifecycle order: setup, then run over all groups, then commit. Any failure calls abort
        // with the cause before it propagates.
        try {
            combiner.setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(combineContext);
            combiner.run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(combinerInput,
                    combineContext);
            combiner.commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(combineContext);
        } catch (Error ex) {
            combiner.abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(combineContext, ex);
            throw ex;
        } catch (Throwable ex) {
            combiner.abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(combineContext, ex);
            // Throwables that are instances of the runtime exception type are rethrown as they
            // are, and anything else is wrapped in WrappedThrowable.
            throw Types.EXCEPTION.isInstance(ex) ? (RuntimeException) ex : new WrappedThrowable(ex);
        }
        // The combined output, as a chunk separate from the input.
        return combineContext.getChunk();
    }

    /**
     * Static form that forwards to the private runCombiners of the given context.
     */
    public static <K2, V2> Chunk runCombiners$P__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2__2$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$3com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2__3$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2(Type k2Type,
            Type v2Type, long partition, Chunk<K2, V2> chunk, Reducer<K2, V2, K2, V2> combiner,
            MapContext<K2, V2> context) {
        return context.runCombiners(partition, chunk, combiner);
    }

    public Chunk sendAndGet__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2(long dest,
            Chunk oldChunk) {
        // Read before send, because on the local path the old chunk passes to the shuffle target.
        DBConverter converter = oldChunk.converter;
        if (send__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2$O(dest, oldChunk)) {
            // the chunk was copied to a remote place and can be reused
            oldChunk.clear();
            return oldChunk;
        }
        // the chunk now belongs to the local target; start a new one with the same stats.
        Chunk chunk = new Chunk<>((System[]) null, k2Type, v2Type);
        // The replacement has the same comparator, converter and sizes, and copies of the old
        // statistics, so it matches the chunk it replaces.
        chunk.com$ibm$m3r$engine$Chunk$$init$S(job.getComparator(), converter, chunkSize, subChunkSize,
                oldChunk.getKeyStatsCopy(), oldChunk.getValueStatsCopy(), spillEnabled, null);
        return chunk;
    }

    /**
     * Create a new, empty chunk that is compatible with the existing
     * long-lived chunks, so that their sort orders and
     * de/serialization techniques match.
     * @param keyStats the DBStats for the combiners input Chunk-held keys.
     * @param valueStats the DBStats for the combiners input Chunk-held values.
     */
    public Chunk newChunkForCombiner(DBStats keyStats, DBStats valueStats) {
        // Uses the job's comparator and the converter for this task's rank, so the new chunk
        // matches the chunks built when the context was initialized.
        Chunk chunk = new Chunk<>((System[]) null, k2Type, v2Type);
        chunk.com$ibm$m3r$engine$Chunk$$init$S(job.getComparator(), job.getConverter(true, taskInfo.rank), chunkSize,
                subChunkSize, keyStats, valueStats, spillEnabled, null);
        return chunk;
    }

    /**
     * Hands the chunk to the shuffle target of its partition.
     * Processes locally if the place is local.
     * @return true if the chunk was copied to a remote place and may be reused;
     *         false if the chunk itself was given to the local target.
     */
    public boolean send__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2$O(long part,
            Chunk chunk) {
        // Splits the global partition into a reducer place and a slot. For example, part 7 with 3
        // per place gives place index 2 and slot 1.
        long placeIndex = part / reducersPerPlace;
        long subPart = part % reducersPerPlace;
        Place partPlace = rpg.$apply(placeIndex);
        if (messageDebugging) {
            Logger.out("sending chunk from " + mpg.indexOf$O(X10RT.here()) + "(P" + X10RT.here().id + "):"
                    + taskInfo.rank + " to " + rpg.indexOf$O(partPlace) + "(P" + partPlace.id + "):" + subPart + "):"
                    + chunk.toString());
        }
        // Local target: the chunk object itself is added under its slot, and false tells the
        // caller not to reuse it.
        if (Equality.equalsequals(partPlace, X10RT.here())) {
            shuffleChunksLocal.incrementAndGet();
            shuffleRecordsLocal.addAndGet(chunk.numPairs);
            mapOutputLocalBytes.addAndGet(chunk.approxByteSize$O());
            this.targeter.$apply$G()
                    .add__1$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$$V2$2(subPart, chunk);
            return false;
        }
        // Remote target: the chunk is serialized into meta information and bytes, and only those
        // cross to the other place.
        Pair pair = chunk.toRailBytes();
        StreamMetaInfo meta = (StreamMetaInfo) pair.first;
        Rail bytes = (Rail) pair.second;
        Fun_0_0 targeter = this.targeter;
        shuffleChunksRemote.incrementAndGet();
        shuffleRecordsRemote.addAndGet(chunk.numPairs);
        mapOutputRemoteBytes.addAndGet(bytes.size);
        ShuffleTarget.RemoteStream streamHandle = new ShuffleTarget.RemoteStream((System[]) null);
        GlobalRail data = new GlobalRail<>((System[]) null, Types.BYTE);
        data.x10$lang$GlobalRail$$init$S(bytes, null);
        streamHandle.meta = meta;
        streamHandle.data = data;
        // Runs at the partition's place, where the targeter resolves to that place's shuffle
        // target and the stream is added under its slot.
        x10.lang.Runtime.runAt(partPlace, new $Closure$66<>(k2Type, v2Type, targeter, subPart, streamHandle, null),
                null);
        // The bytes were captured, so the caller may clear and reuse the chunk.
        return true;
    }

    @Override
    public final ContextTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Counters live on the task info, so the cached AtomicLongs and any looked up here share one
     * set.
     */
    public Counters getCounters() {
        return taskInfo.getCounters();
    }

    /**
     * Adds the amount to the named counter of this task.
     */
    @Override
    public void incrCounter(String name, long amount) {
        getCounters().incrCounter(name, amount);
    }

    /**
     * Overwrites the named counter of this task.
     */
    @Override
    public void setCounter(String name, long amount) {
        getCounters().setCounter(name, amount);
    }

    /**
     * Cancellation is decided by the yielder, the same object that the write methods yield to.
     */
    @Override
    public boolean isCancelled$O() {
        return yielder.isCancelled$O();
    }

    /**
     * Delegates to the yielder, which each map write calls before routing its record.
     */
    @Override
    public void yield() {
        yielder.yield();
    }

    @Override
    public String toString() {
        // Shows the mapper place's index in the map group, its place id and the task rank.
        return "MapContext(" + mpg.indexOf$O(X10RT.here()) + "(P" + X10RT.here().id + ")," + taskInfo.rank + ")";
    }

    @Override
    public final long rank$O() {
        // The rank stored in taskInfo during init.
        return taskInfo.rank;
    }

    public final MapContext com$ibm$m3r$engine$MapContext$$this$com$ibm$m3r$engine$MapContext() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_engine_MapContext() {}

    public static String get$_copyright() {
        return _copyright;
    }
}
