/*
 * Collects the shuffled map output for every reducer at one place and later gives each reducer one
 * key-ordered iterator over it. ShuffleTarget holds one ReducerTarget per reducer, each built at
 * construction with an equal share of the memory budget, and it routes add, addFinal,
 * returnMemory, getIterator and getConverter calls by reducer index. Each ReducerTarget keeps
 * in-memory chunks in a cost-ordered map. When spilling is enabled and its budget runs short, it
 * picks chunks to write to spill files under a monitor, then releases the monitor for the slow
 * copy and file work. Once every add has returned, getIterator merges the memory and spilled
 * streams and clears both collections, so it is the last call on a reducer; close then closes each
 * reducer's sorting parameters.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.databytes.BtoDBPairIterator;
import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.util.BytesReader;
import com.ibm.m3r.engine.util.Closeable;
import com.ibm.m3r.engine.util.Counters;
import com.ibm.m3r.engine.util.EmptyPairIterator;
import com.ibm.m3r.engine.util.Logger;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.engine.util.PriorityKeyIterator;
import com.ibm.m3r.engine.util.RecordingSortingParameters;
import com.ibm.m3r.sort.DelayedAndDeletingFileReader;
import com.ibm.m3r.sort.ExternalSorter;
import com.ibm.m3r.sort.FileSpill;
import com.ibm.m3r.sort.IOHandler;
import com.ibm.m3r.sort.SortingParameters;
import com.ibm.m3r.sort.SpilledStream;
import com.ibm.m3r.sort.StreamMetaInfo;
import com.ibm.m3r.util.Comparator;
import com.ibm.m3r.util.Map;
import com.ibm.m3r.util.NavigableMap;
import com.ibm.m3r.util.TreeMap;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Int;
import x10.core.Rail;
import x10.core.Ref;
import x10.core.Struct;
import x10.core.concurrent.AtomicLong;
import x10.core.fun.Fun_0_1;
import x10.io.File;
import x10.io.FileWriter;
import x10.lang.FinishState;
import x10.lang.GlobalRail;
import x10.lang.Iterator;
import x10.lang.MultipleExceptions;
import x10.rtt.Equality;
import x10.rtt.NamedStructType;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.EvalUtils;
import x10.runtime.impl.java.ThrowableUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.ArrayList;
import x10.util.GrowableRail;
import x10.util.Pair;
import x10.util.concurrent.Monitor;
import x10.x10rt.X10RT;

@X10Generated
public class ShuffleTarget<$K2, $V2> extends Ref implements Closeable, X10JavaSerializable {
    /**
     * Runtime type descriptor with two type parameters and Closeable as its listed supertype;
     * $getRTT returns it for every instance, whatever its key and value types.
     */
    public static final RuntimeType<ShuffleTarget> $RTT = NamedType.make("com.ibm.m3r.engine.ShuffleTarget",
            ShuffleTarget.class, 2, new Type[]{Closeable.$RTT});
    /**
     * Runtime types of the key and value parameters. Java generics are erased, so these fields are
     * what the class and its nested closures use to build parameterized runtime types such as
     * SpilledStream over DataBytes of K2 and V2.
     */
    private Type $K2;
    private Type $V2;
    public static final String _copyright = "Licensed Materials - Property of Exemplar\n(C) Copyright Exemplar Ltd. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";
    /**
     * Copy of the flag given at construction; each ReducerTarget keeps its own copy, and the
     * spilling decisions read those copies.
     */
    public boolean spillEnabled;
    /**
     * One ReducerTarget per reducer, indexed by reducer number. Every routing method below casts
     * its long reducer argument to int to index this rail, so a number outside 0 to numReducers-1
     * throws ArrayIndexOutOfBoundsException.
     */
    public Rail<ReducerTarget<$K2, $V2>> targets;

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    /**
     * Maps index 0 to the key type and index 1 to the value type; any other index yields null.
     */
    @Override
    public Type<?> $getParam(int i) {
        if (i == 0) {
            return $K2;
        }
        if (i == 1) {
            return $V2;
        }
        return null;
    }

    /**
     * Java serialization is redirected to a SerializationProxy, so the $_serialize and
     * $_deserializer pair below defines the wire form instead of the default field-by-field
     * serialization.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    /**
     * Reads the fields in exactly the order $_serialize writes them: key type, value type, spill
     * flag, then the reducer rail. Changing the order on one side only would make every later
     * field read the wrong data.
     */
    public static <$K2, $V2> X10JavaSerializable $_deserialize_body(ShuffleTarget<$K2, $V2> target,
            X10JavaDeserializer deserializer) throws IOException {
        target.$K2 = (Type) deserializer.readObject();
        target.$V2 = (Type) deserializer.readObject();
        target.spillEnabled = deserializer.readBoolean();
        // The reducer rail is read as one object, so every ReducerTarget comes back with its
        // counters, lists, maps and monitor as they were written.
        target.targets = (Rail) deserializer.readObject();
        return target;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // Starts from the allocation-only constructor with null types; $_deserialize_body then
        // overwrites them with the real ones.
        ShuffleTarget target = new ShuffleTarget<>(null, null, null);
        // Registers the still-empty object before any field is read, so references back to it
        // later in the same stream resolve to this instance.
        deserializer.record_reference(target);
        return $_deserialize_body(target, deserializer);
    }

    /**
     * The write order here is the contract that $_deserialize_body reads back.
     */
    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        serializer.write($K2);
        serializer.write($V2);
        serializer.write(spillEnabled);
        serializer.write(targets);
    }

    // constructor just for allocation
    public ShuffleTarget(System[] dummy, Type K2, Type V2) {
        // Sets only the type parameters; spillEnabled and targets keep their Java defaults until
        // the init method runs or deserialization fills them in.
        $initParams(this, K2, V2);
    }

    /**
     * Used by the allocation constructor and the deserializer to record the runtime key and value
     * types.
     */
    public static void $initParams(ShuffleTarget target, Type K2, Type V2) {
        target.$K2 = K2;
        target.$V2 = V2;
    }

    /**
     * Empty class whose only role is to be the type of the last constructor parameter, telling
     * that overload apart; callers pass null for it.
     */
    public static final class __4$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$eng {}

    /**
     * Value pair describing a stream whose bytes are reached through a GlobalRail, which may refer
     * to memory at another place, plus its StreamMetaInfo. ReducerTarget.add costs it by its byte
     * count. It is then either copied whole into a LocalStream or streamed to a spill file in
     * pieces.
     */
    @X10Generated
    public static class RemoteStream extends Struct implements X10JavaSerializable {
        public static final RuntimeType<RemoteStream> $RTT = NamedStructType.make("com.ibm.m3r.engine.ShuffleTarget.RemoteStream",
                RemoteStream.class, new Type[]{Types.STRUCT});
        /**
         * Metadata carried unchanged into the LocalStream or SpilledStream built from this stream.
         */
        public StreamMetaInfo meta;
        /**
         * Its size is both the memory cost the stream is charged and the total byte count for the
         * piecewise copy in spillRemote.
         */
        public GlobalRail<x10.core.Byte> data;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        /**
         * The struct has no type parameters, so every index yields null.
         */
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        /**
         * Reads meta, then data, the same order $_serialize writes them.
         */
        public static X10JavaSerializable $_deserialize_body(RemoteStream stream, X10JavaDeserializer deserializer)
                throws IOException {
            stream.meta = (StreamMetaInfo) deserializer.readObject();
            stream.data = (GlobalRail) deserializer.readObject();
            return stream;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            return $_deserialize_body(new RemoteStream((System[]) null), deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            // Writes meta first, then data; the deserializer depends on this order.
            serializer.write(meta);
            serializer.write(data);
        }

        // zero value constructor
        public RemoteStream(System dummy) {
            // Zero value: metadata built through its own zero-value constructor and a GlobalRail
            // of bytes built the same way.
            meta = new StreamMetaInfo(dummy);
            data = new GlobalRail<>(Types.BYTE, dummy);
        }

        // constructor just for allocation
        public RemoteStream(System[] dummy) {}

        /**
         * Overload marker for the public constructor below; callers pass null for it.
         */
        public static final class __1$1x10$lang$Byte$2 {}

        /**
         * Public constructor: it allocates an empty struct, then assigns both fields through the
         * init method. The marker argument only selects this overload.
         */
        public RemoteStream(StreamMetaInfo meta, GlobalRail<x10.core.Byte> data, __1$1x10$lang$Byte$2 marker) {
            this((System[]) null);
            com$ibm$m3r$engine$ShuffleTarget$RemoteStream$$init$S(meta, data, null);
        }

        // constructor for non-virtual call
        public final RemoteStream com$ibm$m3r$engine$ShuffleTarget$RemoteStream$$init$S(StreamMetaInfo meta,
                GlobalRail<x10.core.Byte> data, __1$1x10$lang$Byte$2 marker) {
            this.meta = meta;
            this.data = data;
            return this;
        }

        /**
         * Any Throwable thrown by the type-name lookup is rethrown as an X10 exception through
         * ThrowableUtils.
         */
        public final String typeName() {
            try {
                return Types.typeName(this);
            } catch (Throwable t) {
                throw ThrowableUtils.ensureX10Exception(t);
            }
        }

        @Override
        public final String toString() {
            return "struct com.ibm.m3r.engine.ShuffleTarget.RemoteStream: meta=" + meta + " data=" + data;
        }

        @Override
        public final int hashCode() {
            int result = 1;
            // Combines the two field hashes with multiplier 8191: result = (1*8191 + h(meta))*8191
            // + h(data). For h(meta)=2 and h(data)=3 this gives (8191+2)*8191+3 = 67,108,866.
            // Larger values wrap silently in int arithmetic.
            result = result * 8191 + meta.hashCode();
            result = result * 8191 + data.hashCode();
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            // Rejects any object whose runtime type is not RemoteStream before it casts and
            // compares fields.
            if (!$RTT.isInstance(other)) {
                return false;
            }
            // Casts through Types.asStruct to reach the typed field-wise comparison.
            return equals$O((RemoteStream) Types.asStruct($RTT, other));
        }

        public final boolean equals$O(RemoteStream other) {
            // Short-circuits: data is compared only when meta is equal.
            boolean result = Equality.equalsequals(meta, other.meta);
            if (result) {
                result = Equality.equalsequals(data, other.data);
            }
            return result;
        }

        @Override
        public final boolean _struct_equals$O(Object other) {
            if (!$RTT.isInstance(other)) {
                return false;
            }
            return _struct_equals$O((RemoteStream) Types.asStruct($RTT, other));
        }

        public final boolean _struct_equals$O(RemoteStream other) {
            boolean result = Equality.equalsequals(meta, other.meta);
            if (result) {
                result = Equality.equalsequals(data, other.data);
            }
            return result;
        }

        public final RemoteStream com$ibm$m3r$engine$ShuffleTarget$RemoteStream$$this$com$ibm$m3r$engine$ShuffleTarget$RemoteStream() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_ShuffleTarget_RemoteStream() {}
    }

    /**
     * Value pair holding a stream's metadata and its bytes in a local Rail. makeChunkHandleLocal
     * creates one from a RemoteStream. spill(LocalStream) writes its bytes to a file unchanged,
     * and memoryChunkToIter(LocalStream) parses them in place.
     */
    @X10Generated
    public static class LocalStream extends Struct implements X10JavaSerializable {
        public static final RuntimeType<LocalStream> $RTT = NamedStructType.make("com.ibm.m3r.engine.ShuffleTarget.LocalStream",
                LocalStream.class, new Type[]{Types.STRUCT});
        public StreamMetaInfo meta;
        /**
         * Null in the zero value. Otherwise its size is the memoryUsed reported for the stream and
         * equals the cost it was stored under.
         */
        public Rail<x10.core.Byte> data;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static X10JavaSerializable $_deserialize_body(LocalStream stream, X10JavaDeserializer deserializer)
                throws IOException {
            stream.meta = (StreamMetaInfo) deserializer.readObject();
            stream.data = (Rail) deserializer.readObject();
            return stream;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            return $_deserialize_body(new LocalStream((System[]) null), deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(meta);
            serializer.write(data);
        }

        // zero value constructor
        public LocalStream(System dummy) {
            meta = new StreamMetaInfo(dummy);
            // The zero value has no byte rail at all, unlike RemoteStream's zero value, which
            // builds an empty GlobalRail.
            data = null;
        }

        // constructor just for allocation
        public LocalStream(System[] dummy) {}

        public static final class __1$1x10$lang$Byte$2 {}

        /**
         * Stores the given rail reference itself, so later changes to that rail are seen through
         * this stream.
         */
        public LocalStream(StreamMetaInfo meta, Rail<x10.core.Byte> data, __1$1x10$lang$Byte$2 marker) {
            this((System[]) null);
            com$ibm$m3r$engine$ShuffleTarget$LocalStream$$init$S(meta, data, null);
        }

        // constructor for non-virtual call
        public final LocalStream com$ibm$m3r$engine$ShuffleTarget$LocalStream$$init$S(StreamMetaInfo meta,
                Rail<x10.core.Byte> data, __1$1x10$lang$Byte$2 marker) {
            this.meta = meta;
            this.data = data;
            return this;
        }

        public final String typeName() {
            try {
                return Types.typeName(this);
            } catch (Throwable t) {
                throw ThrowableUtils.ensureX10Exception(t);
            }
        }

        @Override
        public final String toString() {
            return "struct com.ibm.m3r.engine.ShuffleTarget.LocalStream: meta=" + meta + " data=" + data;
        }

        @Override
        public final int hashCode() {
            int result = 1;
            // Same 8191-based combination as RemoteStream; the data part is hashed through
            // Types.hashCode instead of data.hashCode.
            result = result * 8191 + meta.hashCode();
            result = result * 8191 + Types.hashCode(data);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (!$RTT.isInstance(other)) {
                return false;
            }
            return equals$O((LocalStream) Types.asStruct($RTT, other));
        }

        public final boolean equals$O(LocalStream other) {
            // Uses Equality.equalsequals on both fields; data is compared only when meta matches.
            boolean result = Equality.equalsequals(meta, other.meta);
            if (result) {
                result = Equality.equalsequals(data, other.data);
            }
            return result;
        }

        @Override
        public final boolean _struct_equals$O(Object other) {
            if (!$RTT.isInstance(other)) {
                return false;
            }
            return _struct_equals$O((LocalStream) Types.asStruct($RTT, other));
        }

        public final boolean _struct_equals$O(LocalStream other) {
            boolean result = Equality.equalsequals(meta, other.meta);
            if (result) {
                result = Equality.equalsequals(data, other.data);
            }
            return result;
        }

        public final LocalStream com$ibm$m3r$engine$ShuffleTarget$LocalStream$$this$com$ibm$m3r$engine$ShuffleTarget$LocalStream() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_ShuffleTarget_LocalStream() {}
    }

    /**
     * Allocates with the two types, then hands every remaining argument to the init method, which
     * builds the reducer rail.
     */
    public ShuffleTarget(Type K2, Type V2, boolean spillEnabled, boolean debugSpill, boolean debugMessages,
            long numReducers, M3RJobMapI<$K2, $V2> job, Fun_0_1<x10.core.Long, SortingParameters> params,
            long memoryBudget, long fileHandleBudget, Fun_0_1<x10.core.Long, Counters> counters,
            __4$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$eng marker) {
        this(null, K2, V2);
        com$ibm$m3r$engine$ShuffleTarget$$init$S(spillEnabled, debugSpill, debugMessages, numReducers, job, params,
                memoryBudget, fileHandleBudget, counters, null);
    }

    public final ShuffleTarget<$K2, $V2> com$ibm$m3r$engine$ShuffleTarget$$init$S(boolean spillEnabled,
            boolean debugSpill, boolean debugMessages, long numReducers, M3RJobMapI<$K2, $V2> job,
            Fun_0_1<x10.core.Long, SortingParameters> params, long memoryBudget, long fileHandleBudget,
            Fun_0_1<x10.core.Long, Counters> counters,
            __4$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$eng marker) {
        // Splits the memory budget evenly with integer division. For example, 1,000,000 over 3
        // reducers gives each 333,333, and the remainder of 1 goes to no one. A numReducers of 0
        // throws ArithmeticException here, before anything is built.
        long perReducerMemoryBudget = memoryBudget / numReducers;
        // The file-handle budget is handed to every reducer whole, not divided, unlike the memory
        // budget.
        $Closure$77 makeTarget = new $Closure$77<>($K2, $V2, job, params, counters, spillEnabled, debugSpill,
                debugMessages, perReducerMemoryBudget, fileHandleBudget, null);
        // The Rail constructor calls makeTarget once for each index from 0 to numReducers-1.
        // Reducer i therefore gets rank i and its own converter, sorting parameters and counters.
        targets = new Rail<>((Type) ParameterizedType.make(ReducerTarget.$RTT, $K2, $V2), numReducers,
                (Fun_0_1) makeTarget, (Rail.__1$1x10$lang$Long$3x10$lang$Rail$$T$2) null);
        this.spillEnabled = spillEnabled;
        return this;
    }

    /**
     * Credits memory released by a map output buffer to the given reducer's budget.
     */
    public void returnMemory(long reducer, long memory) {
        ((ReducerTarget[]) targets.value)[(int) reducer].returnMemory(memory);
    }

    /**
     * Routes a map's last chunk, together with the buffer memory that map no longer needs, to that
     * reducer's addFinal.
     */
    public void addFinal__1$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$$V2$2(long reducer,
            Chunk chunk, long memory) {
        ((ReducerTarget[]) targets.value)[(int) reducer]
                .addFinal__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(chunk,
                memory);
    }

    /**
     * Routes a locally produced chunk to that reducer's add, which may block until memory is
     * available when spilling is on.
     */
    public void add__1$1com$ibm$m3r$engine$ShuffleTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$$V2$2(long reducer,
            Chunk chunk) {
        ((ReducerTarget[]) targets.value)[(int) reducer]
                .add__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(chunk);
    }

    /**
     * Routes a stream held behind a GlobalRail to that reducer's add, which costs it by byte size.
     */
    public void add(long reducer, RemoteStream stream) {
        ((ReducerTarget[]) targets.value)[(int) reducer].add(stream);
    }

    /**
     * Returns that reducer's merged iterator. ReducerTarget.getIterator empties the reducer, so
     * this is called once per reducer, after all of its input has arrived.
     */
    public PairIterator getIterator__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$ShuffleTarget$$K2$2$2(long reducer,
            Comparator comparator) {
        return ((ReducerTarget[]) targets.value)[(int) reducer]
                .getIterator__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$2$2(comparator);
    }

    /**
     * Returns the converter the reducer received from the job when it was built.
     */
    public DBConverter getConverter(long reducer) {
        return ((ReducerTarget[]) targets.value)[(int) reducer].getConverter();
    }

    /**
     * Per-reducer store whose monitor guards memoryBudget, memoryInUse, memoryChunks and
     * spilledChunks against concurrent callers. memoryChunks maps a unique (cost, tie-break) key
     * to a LocalStream or Chunk held in memory, and spilledChunks lists SpilledStreams that read
     * from files. With spilling disabled, addInternal keeps every chunk in memory and never checks
     * the budget.
     */
    @X10Generated
    public static class ReducerTarget<$K2, $V2> extends Ref implements Closeable, X10JavaSerializable {
        public static final RuntimeType<ReducerTarget> $RTT = NamedType.make("com.ibm.m3r.engine.ShuffleTarget.ReducerTarget",
                ReducerTarget.class, 2, new Type[]{Closeable.$RTT});
        Type $K2;
        Type $V2;
        /**
         * Constant false, read only through get$CREATE_TRACE.
         */
        private static final boolean CREATE_TRACE = false;
        public Counters counters;
        /**
         * Counters for ordinary spills that free memory: records, chunks, user bytes and overhead
         * bytes, all taken from each SpilledStream's meta.
         */
        public AtomicLong spilledRecordsCounter;
        public AtomicLong spilledChunksCounter;
        public AtomicLong spilledBytesUserCounter;
        public AtomicLong spilledBytesOverheadCounter;
        /**
         * Adds up the cost of every chunk removed from memory to make room, once per addInternal
         * call.
         */
        public AtomicLong reclaimedBytesCounter;
        /**
         * Counters for chunks bigger than the whole budget, which go straight to disk; they are
         * kept apart from the ordinary spill counters.
         */
        public AtomicLong spilledLargeChunksCounter;
        public AtomicLong spilledLargeBytesUserCounter;
        public AtomicLong spilledLargeBytesOverheadCounter;
        /**
         * Bytes received as RemoteStreams, by data size, and as local Chunks, by approxByteSize.
         * Both are counted on arrival, whether or not the data is spilled later.
         */
        public AtomicLong reduceInputRemoteBytes;
        public AtomicLong reduceInputLocalBytes;
        /**
         * Counter kept outside the Counters registry and used only to number spill files.
         * getAndIncrement gives each file of this reducer a distinct index, even under concurrent
         * spills.
         */
        public AtomicLong spills;
        public boolean spillEnabled;
        public boolean debugSpill;
        public boolean debugMessages;
        /**
         * Reducer index; it appears in spill file names, log lines and the init error message, and
         * it is passed to FileSpill and ExternalSorter.
         */
        public long rank;
        /**
         * Wraps the supplied SortingParameters. It is null when none were supplied, which the init
         * method allows only with spilling off. It maps spill names to files, is passed to chunk
         * cost calculations, and is what close() closes.
         */
        public RecordingSortingParameters params;
        /**
         * Set on every incoming Chunk and captured by the key and value decoder closures, which
         * deserialize spilled or in-memory bytes.
         */
        public DBConverter<$K2, $V2> converter;
        public Monitor lock;
        /**
         * Bytes this reducer may hold in memory. It starts at its share of the job budget and
         * grows through returnMemory and addFinal; no method here lowers it.
         */
        public long memoryBudget;
        /**
         * Passed unchanged to ExternalSorter when the final iterator is built.
         */
        public long fileHandleBudget;
        /**
         * Sum of the costs held in memoryChunks plus space reserved for work still in progress.
         * With spilling on, addInternal and addFinal keep it at or below memoryBudget.
         */
        public long memoryInUse;
        /**
         * SpilledStreams already written to files, in the order they were recorded; getIterator
         * sets it to null.
         */
        public ArrayList<SpilledStream<DataBytes<$K2>, DataBytes<$V2>>> spilledChunks;
        /**
         * In-memory chunks keyed by (cost, tie-break) under CostComparator. ceilingEntry finds the
         * smallest chunk costing at least a given amount, and pollLastEntry finds the largest.
         * getIterator sets it to null.
         */
        public NavigableMap<Pair<x10.core.Long, x10.core.Long>, Object> memoryChunks;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return $K2;
            }
            if (i == 1) {
                return $V2;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        /**
         * Reads all fields in the order $_serialize writes them; the two lists must change
         * together.
         */
        public static <$K2, $V2> X10JavaSerializable $_deserialize_body(ReducerTarget<$K2, $V2> target,
                X10JavaDeserializer deserializer) throws IOException {
            target.$K2 = (Type) deserializer.readObject();
            target.$V2 = (Type) deserializer.readObject();
            target.counters = (Counters) deserializer.readObject();
            target.spilledRecordsCounter = (AtomicLong) deserializer.readObject();
            target.spilledChunksCounter = (AtomicLong) deserializer.readObject();
            target.spilledBytesUserCounter = (AtomicLong) deserializer.readObject();
            target.spilledBytesOverheadCounter = (AtomicLong) deserializer.readObject();
            target.reclaimedBytesCounter = (AtomicLong) deserializer.readObject();
            target.spilledLargeChunksCounter = (AtomicLong) deserializer.readObject();
            target.spilledLargeBytesUserCounter = (AtomicLong) deserializer.readObject();
            target.spilledLargeBytesOverheadCounter = (AtomicLong) deserializer.readObject();
            target.reduceInputRemoteBytes = (AtomicLong) deserializer.readObject();
            target.reduceInputLocalBytes = (AtomicLong) deserializer.readObject();
            target.spills = (AtomicLong) deserializer.readObject();
            target.spillEnabled = deserializer.readBoolean();
            target.debugSpill = deserializer.readBoolean();
            target.debugMessages = deserializer.readBoolean();
            target.rank = deserializer.readLong();
            target.params = (RecordingSortingParameters) deserializer.readObject();
            target.converter = (DBConverter) deserializer.readObject();
            target.lock = (Monitor) deserializer.readObject();
            target.memoryBudget = deserializer.readLong();
            target.fileHandleBudget = deserializer.readLong();
            target.memoryInUse = deserializer.readLong();
            target.spilledChunks = (ArrayList) deserializer.readObject();
            target.memoryChunks = (NavigableMap) deserializer.readObject();
            return target;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            ReducerTarget target = new ReducerTarget<>(null, null, null);
            deserializer.record_reference(target);
            return $_deserialize_body(target, deserializer);
        }

        /**
         * The field order here must match $_deserialize_body one for one, the monitor and both
         * collections included.
         */
        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write($K2);
            serializer.write($V2);
            serializer.write(counters);
            serializer.write(spilledRecordsCounter);
            serializer.write(spilledChunksCounter);
            serializer.write(spilledBytesUserCounter);
            serializer.write(spilledBytesOverheadCounter);
            serializer.write(reclaimedBytesCounter);
            serializer.write(spilledLargeChunksCounter);
            serializer.write(spilledLargeBytesUserCounter);
            serializer.write(spilledLargeBytesOverheadCounter);
            serializer.write(reduceInputRemoteBytes);
            serializer.write(reduceInputLocalBytes);
            serializer.write(spills);
            serializer.write(spillEnabled);
            serializer.write(debugSpill);
            serializer.write(debugMessages);
            serializer.write(rank);
            serializer.write(params);
            serializer.write(converter);
            serializer.write(lock);
            serializer.write(memoryBudget);
            serializer.write(fileHandleBudget);
            serializer.write(memoryInUse);
            serializer.write(spilledChunks);
            serializer.write(memoryChunks);
        }

        // constructor just for allocation
        public ReducerTarget(System[] dummy, Type K2, Type V2) {
            // Sets only the type parameters; the counters, lock and collections stay null until
            // the init method runs.
            $initParams(this, K2, V2);
        }

        public static void $initParams(ReducerTarget target, Type K2, Type V2) {
            target.$K2 = K2;
            target.$V2 = V2;
        }

        /**
         * Overload marker for the ReducerTarget public constructor; callers pass null for it.
         */
        public static final class __4$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3c {}

        /**
         * Orders costs by their first part, then by their second part.
         */
        @X10Generated
        public static class CostComparator extends Struct implements Comparator, X10JavaSerializable {
            /**
             * Declared as a Comparator over Pair of two longs. The struct has no fields, so
             * serialization writes nothing and all instances are interchangeable.
             */
            public static final RuntimeType<CostComparator> $RTT = NamedStructType.make("com.ibm.m3r.engine.ShuffleTarget.ReducerTarget.CostComparator",
                    CostComparator.class,
                    new Type[]{ParameterizedType.make(Comparator.$RTT,
                    ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG)), Types.STRUCT});

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static X10JavaSerializable $_deserialize_body(CostComparator comparator,
                    X10JavaDeserializer deserializer) throws IOException {
                return comparator;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                return $_deserialize_body(new CostComparator((System[]) null), deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {}

            // zero value constructor
            public CostComparator(System dummy) {}

            // constructor just for allocation
            public CostComparator(System[] dummy) {}

            /**
             * Boxed-result entry point: it casts both arguments to Pair and boxes the int from the
             * typed comparison.
             */
            public Object compare(Object x, Type xType, Object y, Type yType) {
                return Int.$box(compare__0$1x10$lang$Long$3x10$lang$Long$2__1$1x10$lang$Long$3x10$lang$Long$2$O((Pair) x,
                        (Pair) y));
            }

            /**
             * Same comparison returned as a primitive int; the xType and yType arguments are not
             * consulted.
             */
            @Override
            public int compare$I(Object x, Type xType, Object y, Type yType) {
                return compare__0$1x10$lang$Long$3x10$lang$Long$2__1$1x10$lang$Long$3x10$lang$Long$2$O((Pair) x,
                        (Pair) y);
            }

            public final int compare__0$1x10$lang$Long$3x10$lang$Long$2__1$1x10$lang$Long$3x10$lang$Long$2$O(Pair x,
                    Pair y) {
                // The first parts, the memory cost, decide the order unless they are equal. Both
                // parts must hold boxed longs, or the casts throw ClassCastException.
                if (x10.core.Long.$unbox((x10.core.Long) x.first) < x10.core.Long.$unbox((x10.core.Long) y.first)) {
                    return -1;
                }
                if (x10.core.Long.$unbox((x10.core.Long) x.first) > x10.core.Long.$unbox((x10.core.Long) y.first)) {
                    return 1;
                }
                // The tie-break parts then decide. For example, (300,0) < (300,2) < (500,0). Keys
                // equal in both parts compare as 0, so the map can hold only one entry per pair,
                // which is why addMemoryChunk adjusts colliding keys.
                if (x10.core.Long.$unbox((x10.core.Long) x.second) < x10.core.Long.$unbox((x10.core.Long) y.second)) {
                    return -1;
                }
                if (x10.core.Long.$unbox((x10.core.Long) x.second) > x10.core.Long.$unbox((x10.core.Long) y.second)) {
                    return 1;
                }
                return 0;
            }

            public final String typeName() {
                try {
                    return Types.typeName(this);
                } catch (Throwable t) {
                    throw ThrowableUtils.ensureX10Exception(t);
                }
            }

            @Override
            public final String toString() {
                return "struct com.ibm.m3r.engine.ShuffleTarget.ReducerTarget.CostComparator";
            }

            @Override
            public final int hashCode() {
                // Constant hash, consistent with equals treating every instance as equal.
                return 1;
            }

            @Override
            public final boolean equals(Object other) {
                if (!$RTT.isInstance(other)) {
                    return false;
                }
                Types.asStruct($RTT, other);
                return true;
            }

            public final boolean equals$O(CostComparator other) {
                return true;
            }

            @Override
            public final boolean _struct_equals$O(Object other) {
                if (!$RTT.isInstance(other)) {
                    return false;
                }
                Types.asStruct($RTT, other);
                return true;
            }

            public final boolean _struct_equals$O(CostComparator other) {
                return true;
            }

            public final CostComparator com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$CostComparator$$this$com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$CostComparator() {
                return this;
            }

            /**
             * Allocates the empty struct, then runs the init method, which sets nothing.
             */
            public CostComparator() {
                this((System[]) null);
                com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$CostComparator$$init$S();
            }

            // constructor for non-virtual call
            public final CostComparator com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$CostComparator$$init$S() {
                return this;
            }

            public final void __fieldInitializers_com_ibm_m3r_engine_ShuffleTarget_ReducerTarget_CostComparator() {}
        }

        /**
         * Allocates with the two types, then delegates all other arguments to the init method,
         * with a null marker.
         */
        public ReducerTarget(Type K2, Type V2, long rank, boolean spillEnabled, boolean debugSpill,
                boolean debugMessages, DBConverter<$K2, $V2> converter, SortingParameters params, long memoryBudget,
                long fileHandleBudget, Counters counters,
                __4$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3c marker) {
            this(null, K2, V2);
            com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$init$S(rank, spillEnabled, debugSpill, debugMessages,
                    converter, params, memoryBudget, fileHandleBudget, counters, null);
        }

        public final ReducerTarget<$K2, $V2> com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$init$S(long rank,
                boolean spillEnabled, boolean debugSpill, boolean debugMessages, DBConverter<$K2, $V2> converter,
                SortingParameters params, long memoryBudget, long fileHandleBudget, Counters counters,
                __4$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3c marker) {
            // Defaults are set first; memoryBudget and memoryInUse are overwritten again at the
            // end, after the params check has passed.
            this.memoryBudget = 0L;
            this.memoryInUse = 0L;
            this.spilledChunks = null;
            this.memoryChunks = null;
            this.rank = rank;
            // One monitor per reducer, shared by every add, addFinal and returnMemory call on it.
            lock = new Monitor();
            this.counters = counters;
            // Each counter handle is fetched from this reducer's Counters once, under a fixed
            // name, and later updated with atomic adds.
            spilledRecordsCounter = counters.createCounter(Counters.SHUFFLE_SPILL_RECORDS);
            spilledChunksCounter = counters.createCounter(Counters.SHUFFLE_SPILL_CHUNKS);
            spilledBytesUserCounter = counters.createCounter(Counters.SHUFFLE_SPILL_USER_BYTES);
            spilledBytesOverheadCounter = counters.createCounter(Counters.SHUFFLE_SPILL_OVERHEAD_BYTES);
            reclaimedBytesCounter = counters.createCounter(Counters.SHUFFLE_RECLAIMED_BYTES);
            spilledLargeChunksCounter = counters.createCounter(Counters.SHUFFLE_SPILL_LARGE_CHUNKS);
            spilledLargeBytesUserCounter = counters.createCounter(Counters.SHUFFLE_SPILL_LARGE_USER_BYTES);
            spilledLargeBytesOverheadCounter = counters.createCounter(Counters.SHUFFLE_SPILL_LARGE_OVERHEAD_BYTES);
            reduceInputRemoteBytes = counters.createCounter(Counters.REDUCE_INPUT_REMOTE_BYTES);
            reduceInputLocalBytes = counters.createCounter(Counters.REDUCE_INPUT_LOCAL_BYTES);
            spills = new AtomicLong(0L);
            // The list's element type is SpilledStream over DataBytes of the key and value types,
            // matching what the spill methods return.
            ArrayList chunkList = new ArrayList<>(null,
                    ParameterizedType.make(SpilledStream.$RTT, ParameterizedType.make(DataBytes.$RTT, $K2),
                    ParameterizedType.make(DataBytes.$RTT, $V2)));
            chunkList.x10$util$ArrayList$$init$S();
            spilledChunks = chunkList;
            TreeMap chunkMap = new TreeMap<>(null, ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG),
                    Types.ANY);
            // The tree map takes its order from CostComparator, which the ceilingEntry, floorKey
            // and pollLastEntry lookups in addInternal and addMemoryChunk depend on.
            chunkMap.com$ibm$m3r$util$TreeMap$$init$S(new CostComparator((System[]) null), null);
            memoryChunks = chunkMap;
            this.converter = converter;
            // Fails fast: the spill paths call params.tmpFile, so null parameters with spilling
            // enabled throw IllegalArgumentException before any data arrives.
            if (spillEnabled && params == null) {
                throw new IllegalArgumentException("spill to disk is enabled, but the sorting parameters for rank "
                        + rank + " is null");
            }
            RecordingSortingParameters recordingParams;
            // With no parameters, the reducer keeps params null; the check above allows this only
            // with spilling off.
            if (params == null) {
                recordingParams = null;
            } else {
                // Wraps the given parameters in a RecordingSortingParameters; this wrapper, not
                // the original object, is what close() later closes.
                recordingParams = new RecordingSortingParameters((System[]) null);
                recordingParams.com$ibm$m3r$engine$util$RecordingSortingParameters$$init$S(params);
            }
            this.params = recordingParams;
            this.spillEnabled = spillEnabled;
            this.debugSpill = debugSpill;
            this.debugMessages = debugMessages;
            // Stored last. memoryInUse starts at zero, so the whole budget is free for the first
            // add.
            this.memoryBudget = memoryBudget;
            this.fileHandleBudget = fileHandleBudget;
            memoryInUse = 0L;
            return this;
        }

        public DBConverter getConverter() {
            return converter;
        }

        /**
         * Costs a remote stream by its byte count with tie-break 0; a 4096-byte stream, for
         * example, gets (4096,0). addInternal may block waiting for memory, and the remote-input
         * counter grows only after it returns.
         */
        public void add(RemoteStream handle) {
            Pair cost = new Pair<>(null, Types.LONG, Types.LONG);
            cost.first = x10.core.Long.$box(handle.data.size);
            cost.second = x10.core.Long.$box(0L);
            addInternal__0$1x10$lang$Long$3x10$lang$Long$2(cost, handle);
            EvalUtils.eval(reduceInputRemoteBytes.addAndGet(handle.data.size));
        }

        /**
         * Gives the chunk this reducer's converter before computing its cost, so any later spill
         * or iteration of the chunk decodes with it. The local-input counter then grows by the
         * chunk's approximate byte size.
         */
        public void add__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Chunk handle) {
            handle.converter = converter;
            // params may be null here when spilling is off; the chunk's cost method receives it
            // unchanged.
            addInternal__0$1x10$lang$Long$3x10$lang$Long$2(handle.cost(params), handle);
            EvalUtils.eval(reduceInputLocalBytes.addAndGet(handle.approxByteSize$O()));
        }

        /**
         * Takes a map's last chunk together with memory its output buffer no longer needs. If the
         * cost fits, both are taken at once with no spilling: with memory 5000 and cost 3000, the
         * budget grows by 5000 and in-use by 3000, leaving 2000 more free. With cost 6000, the
         * chunk goes through addInternal, which may spill or wait, and only then are the 5000
         * credited.
         */
        public void addFinal__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Chunk handle,
                long memory) {
            handle.converter = converter;
            Pair cost = handle.cost(params);
            // Strictly greater, so a cost equal to the freed memory takes the direct path.
            if (x10.core.Long.$unbox((x10.core.Long) cost.first) > memory) {
                addInternal__0$1x10$lang$Long$3x10$lang$Long$2(cost, handle);
                returnMemory(memory);
            } else {
                // The direct path updates both totals and inserts the chunk under one lock hold,
                // so no other caller sees the larger budget before the chunk's cost is counted.
                lock.lock();
                try {
                    long newMemoryBudget = this.memoryBudget + memory;
                    long newMemoryInUse = this.memoryInUse + x10.core.Long.$unbox((x10.core.Long) cost.first);
                    if (debugSpill) {
                        Logger.out("ShuffleTarget(" + rank + ").addFinal(" + memory + ")[oldMemoryBudget="
                                + this.memoryBudget + ", newMemoryBudget=" + newMemoryBudget + ")[oldMemoryInUse="
                                + this.memoryInUse + ", newMemoryInUse=" + newMemoryInUse
                                + "]: claimed memory from no longer needed map output buffer");
                    }
                    this.memoryBudget = newMemoryBudget;
                    this.memoryInUse = newMemoryInUse;
                    // Stored as the Chunk itself; only RemoteStreams need a local copy before they
                    // can be kept in memory.
                    addMemoryChunk__0$1x10$lang$Long$3x10$lang$Long$2(cost, handle);
                } finally {
                    lock.release();
                }
            }
            // Counted on both paths, after the chunk has been placed.
            EvalUtils.eval(reduceInputLocalBytes.addAndGet(handle.approxByteSize$O()));
        }

        /** Returns memory that is no longer used by a map output buffer. */
        public void returnMemory(long memory) {
            // Only the budget grows and memoryInUse is untouched, so the whole amount becomes free
            // space for later adds.
            lock.lock();
            try {
                long newMemoryBudget = this.memoryBudget + memory;
                if (debugSpill) {
                    Logger.out("ShuffleTarget(" + rank + ").returnMemory(" + memory + ")[oldMemoryBudget="
                            + this.memoryBudget + ", newMemoryBudget=" + newMemoryBudget
                            + "]: claimed memory from no longer needed map output buffer");
                }
                this.memoryBudget = newMemoryBudget;
            } finally {
                lock.release();
            }
        }

        /**
         * Places one chunk, a local Chunk or a RemoteStream, in memory or on disk. With spilling
         * off, it just stores a local copy. Otherwise, under the lock, it picks in-memory chunks
         * to spill until the new one fits and reserves the space. It then releases the lock to
         * write spill files and copy data, and retakes it to record the results. A chunk costing
         * more than the whole budget bypasses memory.
         */
        private void addInternal__0$1x10$lang$Long$3x10$lang$Long$2(Pair cost, Object chunk) {
            // With spilling disabled there are no budget checks at all, and every chunk stays in
            // memory whatever its size.
            if (!spillEnabled) {
                // The remote copy happens before the lock is taken, so other callers are not
                // blocked during the transfer.
                Object chunkHandle = makeChunkHandleLocal(chunk);
                lock.lock();
                try {
                    addMemoryChunk__0$1x10$lang$Long$3x10$lang$Long$2(cost, chunkHandle);
                } finally {
                    lock.unlock();
                }
                return;
            }
            // The first part of the cost is the memory the chunk will occupy once it is in
            // memoryChunks.
            long memoryNeeded = x10.core.Long.$unbox((x10.core.Long) cost.first);
            lock.lock();
            try {
                // Large means bigger than the whole budget, not just the free part. With budget
                // 1000, a 1200 chunk is large; a 900 chunk with 800 in use is not, and instead
                // causes other chunks to be spilled.
                boolean isLarge = memoryNeeded > this.memoryBudget;
                if (isLarge) {
                    if (this.debugSpill) {
                        Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                                + "]: Chunk size exceeds our memoryBudget.  Falling back on large chunk support");
                    }
                    if (!RemoteStream.$RTT.isInstance(chunk)) {
                        // a large local chunk is spilled to disk right away
                        assert new ShuffleTargetReducerTargetClosure(this, chunk).eval() : "addChunk called with an invalid (dynamic) chunkHandle type: "
                                + Types.typeName(chunk);
                        // The lock is dropped for the file write so other adds can proceed. The
                        // finally below retakes it even if spilling throws, which keeps the outer
                        // finally's release matched to a held lock.
                        lock.unlock();
                        SpilledStream stream;
                        try {
                            Chunk localChunk = (Chunk) Types.cast(chunk, ParameterizedType.make(Chunk.$RTT, $K2, $V2));
                            boolean debugSpill = this.debugSpill;
                            stream = (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                                    ParameterizedType.make(DataBytes.$RTT, $K2),
                                    ParameterizedType.make(DataBytes.$RTT, $V2)),
                                    spill__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(localChunk,
                                    debugSpill));
                        } finally {
                            lock.lock();
                        }
                        // Recorded only once the lock is held again, since spilledChunks is shared
                        // with concurrent callers.
                        spilledChunks.add__0x10$util$ArrayList$$T$O(stream);
                        if (this.debugSpill) {
                            long finalByteEstimate = ((Chunk) Types.cast(chunk,
                                    ParameterizedType.make(Chunk.$RTT, $K2, $V2))).approxByteSize$O();
                            long finalSizeEstimate = ((Chunk) Types.cast(chunk,
                                    ParameterizedType.make(Chunk.$RTT, $K2, $V2))).approxSize$O();
                            Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                    + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                                    + ", actualBytes=" + stream.meta.userBytes + ", finalByteEstimate="
                                    + finalByteEstimate + ", finalSizeEstimate=" + finalSizeEstimate + "]: ");
                        }
                        // A large spill updates the large-chunk counters plus the shared record
                        // counter. memoryInUse and the budget are unchanged, because nothing was
                        // reserved for it.
                        EvalUtils.eval(spilledRecordsCounter.addAndGet(stream.meta.records));
                        EvalUtils.eval(spilledLargeChunksCounter.incrementAndGet());
                        EvalUtils.eval(spilledLargeBytesUserCounter.addAndGet(stream.meta.userBytes));
                        EvalUtils.eval(spilledLargeBytesOverheadCounter.addAndGet(stream.meta.overheadBytes));
                        return;
                    }
                    // a large remote stream only needs room for the copy buffer
                    memoryNeeded = Math.min(this.memoryBudget / 2L, 10240L);
                }
                // Memory freed by chunks picked for spilling in this call. It is not subtracted
                // from memoryInUse until the spills have finished, so other callers cannot use it
                // early.
                long memoryClaimed = 0L;
                // Chunks taken out of memoryChunks to be spilled once the lock is released; the
                // list starts with capacity 1.
                ArrayList localElements = new ArrayList<>(null, Types.ANY);
                localElements.x10$util$ArrayList$$init$S(1L);
                // Loops until free space plus what has been claimed covers the need. Example:
                // budget 1000, in use 900, need 300, chunks costing 150, 250 and 400. Free space
                // is 100, so 200 must be spilled. ceilingEntry of (200,0) picks the 250 chunk,
                // claimed becomes 250, and 100 + 250 >= 300 ends the loop.
                while (memoryNeeded > this.memoryBudget - this.memoryInUse + memoryClaimed) {
                    // The shortfall still to cover; it is always positive inside the loop.
                    long memoryNeededToSpill = memoryNeeded - (this.memoryBudget - this.memoryInUse) - memoryClaimed;
                    Pair request = new Pair<>(null, Types.LONG, Types.LONG);
                    request.first = x10.core.Long.$box(memoryNeededToSpill);
                    request.second = x10.core.Long.$box(0L);
                    // Finds the smallest chunk whose cost is at least the shortfall. Tie-break 0
                    // in the probe lets a chunk costing exactly the shortfall qualify whatever its
                    // non-negative tie-break.
                    Map.Entry entry = (Map.Entry) memoryChunks.ceilingEntry(request,
                            ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG));
                    if (entry != null) {
                        // a single element is large enough to make room
                        localElements.add__0x10$util$ArrayList$$T$O(entry.getValue$G());
                        // Removed while the lock is held, so no concurrent caller can pick the
                        // same chunk.
                        memoryChunks.remove((Pair) entry.getKey$G(),
                                ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG));
                        Pair key = (Pair) entry.getKey$G();
                        memoryClaimed += x10.core.Long.$unbox((x10.core.Long) ((Pair) Types.asStruct(ParameterizedType.make(Pair.$RTT,
                                Types.LONG, Types.LONG), key)).first);
                        if (this.debugSpill) {
                            Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                    + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                                    + ", memoryNeededToSpill (old)=" + memoryNeededToSpill + ", memoryClaimed="
                                    + memoryClaimed + ", stillNeed="
                                    + (memoryNeeded - (this.memoryBudget - this.memoryInUse) - memoryClaimed)
                                    + "]: found a larger element to spill" + "(with cost " + entry.getKey$G() + ")");
                        }
                        continue;
                    }
                    // No single chunk covers the shortfall, so the largest is taken and the loop
                    // runs again on what remains. Example: shortfall 500 with chunks of 150 and
                    // 250 takes 250, then 150 because ceiling of (250,0) finds nothing, then waits
                    // if 100 is still missing.
                    Map.Entry largest = memoryChunks.pollLastEntry();
                    if (largest != null) {
                        localElements.add__0x10$util$ArrayList$$T$O(largest.getValue$G());
                        Pair key = (Pair) largest.getKey$G();
                        memoryClaimed += x10.core.Long.$unbox((x10.core.Long) ((Pair) Types.asStruct(ParameterizedType.make(Pair.$RTT,
                                Types.LONG, Types.LONG), key)).first);
                        if (this.debugSpill) {
                            Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                    + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                                    + ", memoryNeededToSpill=" + memoryNeededToSpill + ", memoryClaimed="
                                    + memoryClaimed + ", stillNeed="
                                    + (memoryNeeded - (this.memoryBudget - this.memoryInUse) - memoryClaimed)
                                    + "]: no larger element to spill, picking largest one" + "(with cost "
                                    + largest.getKey$G() + ")");
                        }
                        continue;
                    }
                    // Reached only when memoryChunks is empty and a shortfall remains. Chunks
                    // already claimed by this call stay claimed across the wait, and after waking,
                    // the loop condition is re-checked with the current budget and in-use values.
                    if (this.debugSpill) {
                        Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                                + ", memoryNeededToSpill=" + memoryNeededToSpill + ", memoryClaimed=" + memoryClaimed
                                + ", stillNeed="
                                + (memoryNeeded - (this.memoryBudget - this.memoryInUse) - memoryClaimed)
                                + "]: nothing to spill.  Going to sleep.");
                    }
                    // nothing to spill: wait until another thread frees some space
                    lock.await();
                    if (this.debugSpill) {
                        Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                                + ", memoryClaimed=" + memoryClaimed + ", stillNeed="
                                + (memoryNeeded - (this.memoryBudget - this.memoryInUse) - memoryClaimed)
                                + "]: waking up.");
                    }
                }
                // A positive value means the new chunk needs more than was freed, so the
                // difference is reserved now: 300 - 250 = 50 in the earlier example, taking in-use
                // from 900 to 950. A negative value means more was freed than needed, and that
                // surplus is released only after the spills finish.
                long postSpillAdjustment = memoryNeeded - memoryClaimed;
                if (postSpillAdjustment > 0L) {
                    this.memoryInUse += postSpillAdjustment;
                    if (this.debugSpill) {
                        Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse(old)="
                                + (this.memoryInUse - postSpillAdjustment) + ", memoryInUse(new)=" + this.memoryInUse
                                + "]: Reserving required free space)");
                    }
                }
                if (this.debugSpill) {
                    Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                            + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                            + ", #spills=" + localElements.size$O() + "]: Releasing lock to do the actual work)");
                }
                // Spill writes and remote copies run without the lock. The space they need is
                // already reserved, and the chunks they work on are already out of memoryChunks.
                lock.unlock();
                long numSpills = localElements.size$O();
                Rail spillResults;
                Object chunkHandle;
                try {
                    // The rail initializer calls this closure once per index, spilling
                    // localElements[i] into result slot i.
                    $Closure$68 spiller = new $Closure$68<>($K2, $V2, this, localElements, this.debugSpill, null);
                    spillResults = new Rail<>((Type) ParameterizedType.make(SpilledStream.$RTT,
                            ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                            numSpills, (Fun_0_1) spiller, (Rail.__1$1x10$lang$Long$3x10$lang$Rail$$T$2) null);
                    // A large remote stream is copied to disk through a buffer of memoryNeeded
                    // bytes, which is exactly the amount reserved above.
                    if (isLarge) {
                        RemoteStream remote = (RemoteStream) Types.asStruct(RemoteStream.$RTT, chunk);
                        chunkHandle = (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                                ParameterizedType.make(DataBytes.$RTT, $K2),
                                ParameterizedType.make(DataBytes.$RTT, $V2)), spillRemote(remote, memoryNeeded));
                    } else {
                        // Otherwise the chunk becomes an in-memory handle; remote bytes are copied
                        // into a local rail first.
                        chunkHandle = makeChunkHandleLocal(chunk);
                    }
                } finally {
                    // Retaken whether the work succeeded or threw, so the outer finally's release
                    // always matches a held lock.
                    lock.lock();
                }
                if (this.debugSpill) {
                    Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                            + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse=" + this.memoryInUse
                            + ", #spills=" + numSpills + "]: Lock reacquired to finish the bookeeping)");
                }
                long records = 0L;
                long userBytes = 0L;
                long overheadBytes = 0L;
                long size = spillResults.size;
                SpilledStream[] streams = (SpilledStream[]) spillResults.value;
                // Each spilled stream joins spilledChunks, and its meta feeds the ordinary spill
                // counters.
                for (long index = 0L; index < size; index += 1L) {
                    SpilledStream stream = streams[(int) index];
                    spilledChunks.add__0x10$util$ArrayList$$T$O(stream);
                    records += stream.meta.records;
                    userBytes += stream.meta.userBytes;
                    overheadBytes += stream.meta.overheadBytes;
                }
                EvalUtils.eval(spilledRecordsCounter.addAndGet(records));
                EvalUtils.eval(spilledChunksCounter.addAndGet(spillResults.size));
                EvalUtils.eval(spilledBytesUserCounter.addAndGet(userBytes));
                EvalUtils.eval(spilledBytesOverheadCounter.addAndGet(overheadBytes));
                // All memory freed from memoryChunks by this call, whatever the chunks were
                // spilled for.
                EvalUtils.eval(reclaimedBytesCounter.addAndGet(memoryClaimed));
                // The large remote stream is recorded as a spill but counted with the large-chunk
                // counters, not as a chunk that freed memory.
                if (isLarge) {
                    SpilledStream stream = (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                            ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                            chunkHandle);
                    spilledChunks.add__0x10$util$ArrayList$$T$O(stream);
                    EvalUtils.eval(spilledRecordsCounter.addAndGet(stream.meta.records));
                    EvalUtils.eval(spilledLargeChunksCounter.incrementAndGet());
                    EvalUtils.eval(spilledLargeBytesUserCounter.addAndGet(stream.meta.userBytes));
                    EvalUtils.eval(spilledLargeBytesOverheadCounter.addAndGet(stream.meta.overheadBytes));
                } else {
                    // An ordinary chunk enters the memory map. Its cost is already in memoryInUse,
                    // through the reservation or through the claimed chunks whose cost has not yet
                    // been subtracted.
                    addMemoryChunk__0$1x10$lang$Long$3x10$lang$Long$2(cost, chunkHandle);
                }
                // Final adjustment. If the 400 chunk had been spilled in the earlier example,
                // postSpillAdjustment would be -100 and in-use would drop from 900 to 800, which
                // is 900 - 400 + 300. For a large remote stream the buffer reservation is released
                // as well, because its data is now on disk.
                long newMemoryInUse = this.memoryInUse;
                if (postSpillAdjustment < 0L) {
                    newMemoryInUse += postSpillAdjustment;
                }
                if (isLarge) {
                    newMemoryInUse -= memoryNeeded;
                }
                // Writes and logs only when the value actually changes.
                if (newMemoryInUse != this.memoryInUse) {
                    if (this.debugSpill) {
                        Logger.out("ShuffleTarget(" + rank + ").add(" + cost + ", " + isLocalAsString(chunk)
                                + ")[memoryBudget=" + this.memoryBudget + ", memoryInUse(old)=" + this.memoryInUse
                                + ", memoryInUse(new)=" + newMemoryInUse + "]: Releasing additional free space)");
                    }
                    this.memoryInUse = newMemoryInUse;
                }
                return;
            } finally {
                lock.release();
            }
        }

        public static <$K2, $V2> void addInternal$P__0$1x10$lang$Long$3x10$lang$Long$2__2$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Pair<x10.core.Long, x10.core.Long> cost, Object chunk, ReducerTarget<$K2, $V2> target) {
            // Forwards to the private instance method on target, under that method's locking
            // rules.
            target.addInternal__0$1x10$lang$Long$3x10$lang$Long$2(cost, chunk);
        }

        /**
         * Inserts a chunk under a key not yet in memoryChunks, keeping the cost's first part and
         * changing only the tie-break; every caller holds the lock. Example: with keys (500,0) and
         * (500,1) present, adding cost (500,0) probes floorKey((500, Long.MAX_VALUE)), finds
         * (500,1), and stores the chunk under (500,2).
         */
        private void addMemoryChunk__0$1x10$lang$Long$3x10$lang$Long$2(Pair cost, Object chunk) {
            Pair newCost;
            // A key that is not yet taken is used as is.
            if (this.memoryChunks.containsKey$Z(cost, ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG))) {
                // the cost is taken: use one past the greatest cost of the same size
                Pair probe = new Pair<>(null, Types.LONG, Types.LONG);
                probe.first = x10.core.Long.$box(x10.core.Long.$unbox((x10.core.Long) cost.first));
                probe.second = x10.core.Long.$box(Long.MAX_VALUE);
                Pair greatestSameSize = (Pair) Types.asStruct(ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG),
                        this.memoryChunks.floorKey(probe, ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG)));
                // Because cost itself is in the map, the floor lookup always finds a key of the
                // same size. These assertions confirm that, and that adding one to its tie-break
                // cannot overflow.
                assert x10.core.Long.$unbox((x10.core.Long) greatestSameSize.first)
                        == x10.core.Long.$unbox((x10.core.Long) cost.first) : "ShuffleTarget.addMemoryChunk("
                        + cost.toString() + ", " + Types.toString(chunk) + ")[greatestSameSize=" + greatestSameSize
                        + "]: first part of the found greatest element"
                        + "is not the same as the first part of the given cost";
                assert x10.core.Long.$unbox((x10.core.Long) greatestSameSize.second) < Long.MAX_VALUE : "ShuffleTarget.addMemoryChunk("
                        + cost.toString() + ", " + Types.toString(chunk) + ")[greatestSameSize=" + greatestSameSize
                        + "]: second part of the cost is way too large";
                Pair tweaked = new Pair<>(null, Types.LONG, Types.LONG);
                long first = x10.core.Long.$unbox((x10.core.Long) cost.first);
                long second = x10.core.Long.$unbox((x10.core.Long) greatestSameSize.second) + 1L;
                tweaked.first = x10.core.Long.$box(first);
                tweaked.second = x10.core.Long.$box(second);
                newCost = tweaked;
            } else {
                newCost = cost;
            }
            // Checks that the stored key keeps the cost's size and is not already taken; this runs
            // only with assertions enabled.
            assert x10.core.Long.$unbox((x10.core.Long) cost.first)
                    == x10.core.Long.$unbox((x10.core.Long) newCost.first) : "ShuffleTarget.addMemoryChunk("
                    + cost.toString() + ", " + Types.toString(chunk) + ")[newCost=" + newCost
                    + "]: first part of the new cost" + "is not the same as the first part of the given cost";
            assert !this.memoryChunks.containsKey$Z(newCost,
                    ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG)) : "ShuffleTarget.addMemoryChunk("
                    + cost.toString() + ", " + Types.toString(chunk) + ")[newCost=" + newCost
                    + "]: the memoryChunks already has a key with the new cost";
            // Logs only when the tie-break had to be changed.
            if (this.debugSpill && x10.core.Long.$unbox((x10.core.Long) cost.second)
                    != x10.core.Long.$unbox((x10.core.Long) newCost.second)) {
                Logger.out("addMemoryChunk(" + cost + ")[newCost=" + newCost
                        + "]: tweaked the cost to avoid a conflict");
            }
            this.memoryChunks.put(newCost, ParameterizedType.make(Pair.$RTT, Types.LONG, Types.LONG), chunk, Types.ANY);
        }

        public static <$K2, $V2> void addMemoryChunk$P__0$1x10$lang$Long$3x10$lang$Long$2__2$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Pair<x10.core.Long, x10.core.Long> cost, Object chunk, ReducerTarget<$K2, $V2> target) {
            target.addMemoryChunk__0$1x10$lang$Long$3x10$lang$Long$2(cost, chunk);
        }

        /**
         * Label for log lines: "remote" for a RemoteStream and "local" for anything else.
         */
        private String isLocalAsString(Object handle) {
            if (RemoteStream.$RTT.isInstance(handle)) {
                return "remote";
            }
            return "local";
        }

        public static <$K2, $V2> String isLocalAsString$P__1$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Object handle, ReducerTarget<$K2, $V2> target) {
            return target.isLocalAsString(handle);
        }

        /**
         * Turns a RemoteStream into a LocalStream by copying all of its bytes here and keeping the
         * same meta; any other handle is returned unchanged.
         */
        private Object makeChunkHandleLocal(Object handle) {
            if (RemoteStream.$RTT.isInstance(handle)) {
                // copy the remote bytes into a local rail
                RemoteStream remote = (RemoteStream) Types.asStruct(RemoteStream.$RTT, handle);
                long size = remote.data.size;
                // The buffer is the full stream size, so a remote stream of n bytes needs n bytes
                // of local memory at once, unlike spillRemote's bounded buffer.
                Rail buffer = new Rail<>(Types.BYTE, size);
                x10.lang.Runtime.ensureNotInAtomic();
                // The finish waits for the asynchronous copy, so the buffer is completely filled
                // when stopFinish returns.
                FinishState state = x10.lang.Runtime.startFinish();
                try {
                    GlobalRail data = remote.data;
                    long length = remote.data.size;
                    Rail.asyncCopy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(Types.BYTE, data, 0L, buffer, 0L, length);
                } catch (Throwable t) {
                    // The failure is handed to the current finish state before control leaves
                    // through the finally.
                    x10.lang.Runtime.pushException(t);
                    throw new RuntimeException();
                } finally {
                    x10.lang.Runtime.stopFinish(state);
                }
                // The new LocalStream shares the remote stream's meta and owns the freshly filled
                // buffer.
                LocalStream local = new LocalStream((System[]) null);
                local.meta = remote.meta;
                local.data = buffer;
                return local;
            }
            assert new ShuffleTargetReducerTargetClosure2(this, handle).eval() : "addChunk called with an invalid (dynamic) chunkHandle type: "
                    + Types.typeName(handle);
            return handle;
        }

        public static <$K2, $V2> Object makeChunkHandleLocal$P__1$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Object handle, ReducerTarget<$K2, $V2> target) {
            return target.makeChunkHandleLocal(handle);
        }

        /**
         * Spills a handle taken from memoryChunks. A LocalStream has its bytes written unchanged;
         * anything else is cast to Chunk and serialized through toWriter. memoryChunks holds only
         * these two kinds, because remote streams are made local before insertion.
         */
        private SpilledStream spill(Object handle, boolean debugSpill) {
            if (LocalStream.$RTT.isInstance(handle)) {
                LocalStream local = (LocalStream) Types.asStruct(LocalStream.$RTT, handle);
                SpilledStream out = (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                        ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                        spill(local));
                return (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                        ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                        out);
            }
            assert new ShuffleTargetReducerTargetClosure3(this, handle).eval() : "spill(Any) called with an invalid (dynamic) type: "
                    + Types.typeName(handle);
            Chunk chunk = (Chunk) Types.cast(handle, ParameterizedType.make(Chunk.$RTT, $K2, $V2));
            SpilledStream out = (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                    ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                    spill__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(chunk,
                    debugSpill));
            return (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                    ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)), out);
        }

        public static <$K2, $V2> SpilledStream spill$P__2$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Object handle, boolean debugSpill, ReducerTarget<$K2, $V2> target) {
            return target.spill(handle, debugSpill);
        }

        /**
         * Builds a file name unique for this reducer at this place. Place 2, rank 5 and its third
         * spill give "reducer2_5spill2.spill". The atomic counter keeps names distinct even when
         * several spills run at once without the lock.
         */
        private String getSpillFileName() {
            long num = spills.getAndIncrement();
            // The place id is part of the name, so same-rank reducers at different places get
            // different names.
            long placeId = X10RT.here().id;
            return "reducer" + placeId + "_" + rank + "spill" + num + ".spill";
        }

        public static <$K2, $V2> String getSpillFileName$P__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, ReducerTarget<$K2, $V2> target) {
            return target.getSpillFileName();
        }

        /**
         * Writes the stream's bytes to a new spill file unchanged and returns a SpilledStream,
         * with the original meta, whose iterator reads pairs back from that file.
         */
        private SpilledStream spill(LocalStream stream) {
            String spillFileName = getSpillFileName();
            // params turns the name into a File; this is one of the reasons spilling requires
            // non-null parameters.
            File spillFile = params.tmpFile(spillFileName);
            if (debugSpill) {
                x10.util.StringBuilder builder = new x10.util.StringBuilder(null);
                builder.x10$util$StringBuilder$$init$S();
                builder.add("ShuffleTarget(");
                builder.add(rank);
                builder.add(").spill(");
                builder.add("LocalStream");
                builder.add("): spilling to ");
                builder.add(spillFile.getPath());
                Logger.out(builder.result());
            }
            FileWriter writer = new FileWriter((System[]) null);
            writer.x10$io$FileWriter$$init$S(spillFile, false);
            writer.write__0$1x10$lang$Byte$2(stream.data);
            // Closed before the reader is built, so the file holds every byte when reading starts.
            writer.close();
            DelayedAndDeletingFileReader reader = new DelayedAndDeletingFileReader(null);
            reader.com$ibm$m3r$sort$DelayedAndDeletingFileReader$$init$S(spillFile, params);
            // The iterator's fields are set to an empty state, with no current key or value and
            // sizes of -1, before the reader is attached.
            IOHandler.RBPairIterator it = new IOHandler.RBPairIterator((System[]) null);
            it.reader = null;
            it.curK = null;
            it.curKeySize = -1L;
            it.curV = null;
            it.curValueSize = -1L;
            it.isValidV = true;
            assert reader != null : "IOHandler.reader(...): reader is null";
            it.reader = reader;
            // The key and value closures turn raw byte rails into objects through this reducer's
            // converter; BtoDBPairIterator.make combines them with the byte-level iterator.
            $Closure$69 keyReader = new $Closure$69<>($K2, $V2, this, converter, null);
            $Closure$70 valueReader = new $Closure$70<>($K2, $V2, this, converter, null);
            BtoDBPairIterator dbIterator = BtoDBPairIterator.make__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$K$2__2$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2($K2,
                    $V2, it, keyReader, valueReader);
            SpilledStream retval = new SpilledStream<>(null, ParameterizedType.make(DataBytes.$RTT, $K2),
                    ParameterizedType.make(DataBytes.$RTT, $V2));
            // The metadata is the LocalStream's own because the bytes are unchanged; a Chunk spill
            // takes its meta from toWriter instead.
            retval.meta = stream.meta;
            retval.data = dbIterator;
            return retval;
        }

        public static <$K2, $V2> SpilledStream spill$P__1$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, LocalStream stream, ReducerTarget<$K2, $V2> target) {
            return target.spill(stream);
        }

        /**
         * Serializes a chunk with toWriter into a new spill file and returns a SpilledStream over
         * that file. The meta returned by toWriter supplies the record and byte counts that the
         * spill counters add up.
         */
        private SpilledStream spill__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Chunk chunk,
                boolean debugSpill) {
            String spillFileName = getSpillFileName();
            File spillFile = params.tmpFile(spillFileName);
            if (debugSpill) {
                String message = "ShuffleTarget(" + rank + ").spill(Chunk): spilling to " + spillFile.getPath();
                // debugMessages additionally appends the chunk's toString to the log line.
                if (debugMessages) {
                    Logger.out(message + (" <- " + chunk.toString()));
                } else {
                    Logger.out(message);
                }
            }
            FileWriter writer = new FileWriter((System[]) null);
            writer.x10$io$FileWriter$$init$S(spillFile, false);
            // The writer is closed after this returns; if toWriter throws, the close below is not
            // reached.
            StreamMetaInfo meta = chunk.toWriter(writer);
            writer.close();
            DelayedAndDeletingFileReader reader = new DelayedAndDeletingFileReader(null);
            reader.com$ibm$m3r$sort$DelayedAndDeletingFileReader$$init$S(spillFile, params);
            IOHandler.RBPairIterator it = new IOHandler.RBPairIterator((System[]) null);
            it.reader = null;
            it.curK = null;
            it.curKeySize = -1L;
            it.curV = null;
            it.curValueSize = -1L;
            it.isValidV = true;
            assert reader != null : "IOHandler.reader(...): reader is null";
            it.reader = reader;
            $Closure$71 keyReader = new $Closure$71<>($K2, $V2, this, converter, null);
            $Closure$72 valueReader = new $Closure$72<>($K2, $V2, this, converter, null);
            BtoDBPairIterator dbIterator = BtoDBPairIterator.make__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$K$2__2$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2($K2,
                    $V2, it, keyReader, valueReader);
            SpilledStream retval = new SpilledStream<>(null, ParameterizedType.make(DataBytes.$RTT, $K2),
                    ParameterizedType.make(DataBytes.$RTT, $V2));
            retval.meta = meta;
            retval.data = dbIterator;
            return retval;
        }

        public static <$K2, $V2> SpilledStream spill$P__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2__2$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Chunk<$K2, $V2> chunk, boolean debugSpill, ReducerTarget<$K2, $V2> target) {
            return target.spill__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(chunk,
                    debugSpill);
        }

        /** Copies a remote stream to a spill file in pieces of at most bufferSize bytes. */
        private SpilledStream spillRemote(RemoteStream h, long bufferSize) {
            // A size of zero would keep the copy loop from advancing.
            assert bufferSize > 0L : "ShuffleTarget.spillRemote(..., " + bufferSize
                    + "): bufferSize must be greater than 0";
            // A single buffer of bufferSize bytes is reused for every piece.
            Rail buffer = new Rail<>(Types.BYTE, bufferSize);
            String spillFileName = getSpillFileName();
            File spillFile = params.tmpFile(spillFileName);
            if (debugSpill) {
                Logger.out("ShuffleTarget(" + rank + ").spillRemote(Chunk): spilling to " + spillFile.getPath());
            }
            FileWriter writer = new FileWriter((System[]) null);
            writer.x10$io$FileWriter$$init$S(spillFile, false);
            // Total bytes to copy; zero skips the loop and leaves an empty file.
            long availableBytes = h.data.size;
            try {
                // Example: 25,000 bytes with a 10,240-byte buffer copies 10,240 bytes from offset
                // 0, 10,240 from 10,240, and 4,520 from 20,480.
                for (long begin = 0L; begin < availableBytes; begin += bufferSize) {
                    long bytesNeeded = Math.min(bufferSize, availableBytes - begin);
                    x10.lang.Runtime.ensureNotInAtomic();
                    // Each piece is copied inside its own finish, so the buffer is full before it
                    // is written and free to reuse for the next piece.
                    FinishState state = x10.lang.Runtime.startFinish();
                    try {
                        GlobalRail data = h.data;
                        Rail.asyncCopy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(Types.BYTE, data, begin, buffer, 0L,
                                bytesNeeded);
                    } catch (Throwable t) {
                        x10.lang.Runtime.pushException(t);
                        throw new RuntimeException();
                    } finally {
                        x10.lang.Runtime.stopFinish(state);
                    }
                    // Writes only the bytes copied this round, which matters for the shorter last
                    // piece.
                    writer.write__0$1x10$lang$Byte$2(buffer, 0L, bytesNeeded);
                }
            } finally {
                // The writer is closed even when a copy or write fails.
                writer.close();
            }
            DelayedAndDeletingFileReader reader = new DelayedAndDeletingFileReader(null);
            reader.com$ibm$m3r$sort$DelayedAndDeletingFileReader$$init$S(spillFile, params);
            IOHandler.RBPairIterator it = new IOHandler.RBPairIterator((System[]) null);
            it.reader = null;
            it.curK = null;
            it.curKeySize = -1L;
            it.curV = null;
            it.curValueSize = -1L;
            it.isValidV = true;
            assert reader != null : "IOHandler.reader(...): reader is null";
            it.reader = reader;
            $Closure$73 keyReader = new $Closure$73<>($K2, $V2, this, converter, null);
            $Closure$74 valueReader = new $Closure$74<>($K2, $V2, this, converter, null);
            BtoDBPairIterator dbIterator = BtoDBPairIterator.make__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$K$2__2$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2($K2,
                    $V2, it, keyReader, valueReader);
            SpilledStream spilledChunk = new SpilledStream<>(null, ParameterizedType.make(DataBytes.$RTT, $K2),
                    ParameterizedType.make(DataBytes.$RTT, $V2));
            // The meta comes from the remote stream, since its bytes are written unchanged.
            spilledChunk.meta = h.meta;
            spilledChunk.data = dbIterator;
            return spilledChunk;
        }

        public static <$K2, $V2> SpilledStream spillRemote$P__2$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, RemoteStream h, long bufferSize, ReducerTarget<$K2, $V2> target) {
            return target.spillRemote(h, bufferSize);
        }

        /**
         * Wraps an in-memory handle as an ExternalSorter.MemoryStream: a LocalStream is parsed
         * from its bytes, and a Chunk is iterated directly. memoryUsed is the byte size for a
         * LocalStream and the chunk's cost for a Chunk, matching the costs under which they were
         * stored.
         */
        private ExternalSorter.MemoryStream memoryChunkToIter(Object handle) {
            if (LocalStream.$RTT.isInstance(handle)) {
                LocalStream local = (LocalStream) Types.asStruct(LocalStream.$RTT, handle);
                return (ExternalSorter.MemoryStream) Types.asStruct(ParameterizedType.make(ExternalSorter.MemoryStream.$RTT,
                        ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                        memoryChunkToIter(local));
            }
            assert new ShuffleTargetReducerTargetClosure4(this, handle).eval() : "spill(Any) called with an invalid (dynamic) type: "
                    + Types.typeName(handle);
            Chunk chunk = (Chunk) Types.cast(handle, ParameterizedType.make(Chunk.$RTT, $K2, $V2));
            new StreamMetaInfo((System[]) null).com$ibm$m3r$sort$StreamMetaInfo$$init$S(chunk.numPairs, 0L, 0L, 0L, 0L);
            // The chunk's own pair iterator becomes the stream's data, with no copy to bytes.
            PairIterator iterator = chunk.pairIterator();
            ExternalSorter.MemoryStream stream = new ExternalSorter.MemoryStream<>(null,
                    ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2));
            // Recomputes the cost with this reducer's params rather than reading it from the map
            // key, whose tie-break is not needed here.
            long memoryUsed = x10.core.Long.$unbox((x10.core.Long) chunk.cost(params).first);
            stream.memoryUsed = memoryUsed;
            stream.data = iterator;
            return stream;
        }

        public static <$K2, $V2> ExternalSorter.MemoryStream memoryChunkToIter$P__1$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, Object handle, ReducerTarget<$K2, $V2> target) {
            return target.memoryChunkToIter(handle);
        }

        /**
         * The same byte-parsing pipeline as spill(LocalStream), but reading from the rail through
         * a BytesReader instead of from a file.
         */
        private ExternalSorter.MemoryStream memoryChunkToIter(LocalStream stream) {
            BytesReader reader = new BytesReader(null);
            reader.com$ibm$m3r$engine$util$BytesReader$$init$S(stream.data, null);
            IOHandler.RBPairIterator it = new IOHandler.RBPairIterator((System[]) null);
            it.reader = null;
            it.curK = null;
            it.curKeySize = -1L;
            it.curV = null;
            it.curValueSize = -1L;
            it.isValidV = true;
            assert reader != null : "IOHandler.reader(...): reader is null";
            it.reader = reader;
            $Closure$75 keyReader = new $Closure$75<>($K2, $V2, this, converter, null);
            $Closure$76 valueReader = new $Closure$76<>($K2, $V2, this, converter, null);
            BtoDBPairIterator dbIterator = BtoDBPairIterator.make__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$K$2__2$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2($K2,
                    $V2, it, keyReader, valueReader);
            ExternalSorter.MemoryStream retval = new ExternalSorter.MemoryStream<>(null,
                    ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2));
            // The rail's byte length equals the cost under which the stream was stored, because a
            // remote stream is costed by data.size and copied into a rail of that size.
            retval.memoryUsed = stream.data.size;
            retval.data = dbIterator;
            return retval;
        }

        public static <$K2, $V2> ExternalSorter.MemoryStream memoryChunkToIter$P__1$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, LocalStream stream, ReducerTarget<$K2, $V2> target) {
            return target.memoryChunkToIter(stream);
        }

        /** Gets the streams for the chunks residing in memory. */
        private Rail getMemoryIterators() {
            // The rail is sized to the map, and the loop fills every slot, visiting entries in
            // ascending cost order.
            long count = memoryChunks.size$O();
            Rail retval = Rail.makeUnsafe(ParameterizedType.make(ExternalSorter.MemoryStream.$RTT,
                    ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)), count,
                    false);
            long index = 0L;
            Iterator it = memoryChunks.entrySet().iterator();
            ExternalSorter.MemoryStream[] streams = (ExternalSorter.MemoryStream[]) retval.value;
            while (it.hasNext$O()) {
                Map.Entry entry = (Map.Entry) it.next$G();
                Object handle = entry.getValue$G();
                streams[(int) index] = (ExternalSorter.MemoryStream) Types.asStruct(ParameterizedType.make(ExternalSorter.MemoryStream.$RTT,
                        ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                        memoryChunkToIter(handle));
                index += 1L;
            }
            return retval;
        }

        public static <$K2, $V2> Rail getMemoryIterators$P__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, ReducerTarget<$K2, $V2> target) {
            return target.getMemoryIterators();
        }

        private Rail getSpilledIterators() {
            // Snapshot of spilledChunks as a rail, in the order the streams were recorded.
            return spilledChunks.toRail();
        }

        public static <$K2, $V2> Rail getSpilledIterators$P__0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$3com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$V2$2(Type k2Type,
                Type v2Type, ReducerTarget<$K2, $V2> target) {
            return target.getSpilledIterators();
        }

        /**
         * Builds the reducer's final iterator. It takes no lock and clears memoryChunks and
         * spilledChunks, so it must run once, after every add on this reducer has returned.
         * Afterwards both fields are null, and the reducer takes no more input.
         */
        public PairIterator getIterator__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$K2$2$2(Comparator c) {
            Rail memoryIterators = getMemoryIterators();
            // Both rails are taken before the fields are cleared.
            Rail spilledIterators = spilledChunks.toRail();
            memoryChunks = null;
            spilledChunks = null;
            // With no input at all, it returns an empty iterator without creating a sorter.
            if (memoryIterators.size == 0L && spilledIterators.size == 0L) {
                return new EmptyPairIterator<>(null, ParameterizedType.make(DataBytes.$RTT, $K2),
                        ParameterizedType.make(DataBytes.$RTT, $V2));
            }
            // With spilling on, ExternalSorter receives the memory streams, the spilled streams,
            // memoryBudget and fileHandleBudget, with a FileSpill for this rank to do its file
            // work.
            if (spillEnabled) {
                RecordingSortingParameters params = this.params;
                FileSpill spill = new FileSpill<>(null, $K2, $V2);
                spill.com$ibm$m3r$sort$FileSpill$$init$S(rank, params, converter, null);
                ExternalSorter sorter = new ExternalSorter<>(null, ParameterizedType.make(DataBytes.$RTT, $K2),
                        ParameterizedType.make(DataBytes.$RTT, $V2));
                sorter.com$ibm$m3r$sort$ExternalSorter$$init$S(rank, debugSpill, spill, c, fileHandleBudget, null);
                return sorter.getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(memoryIterators,
                        spilledIterators, memoryBudget);
            }
            // without spilling, merge all iterators directly
            long numIterators = memoryIterators.size + spilledIterators.size;
            // Without spilling, PriorityKeyIterator merges every stream with comparator c in one
            // pass, memory streams first in the list, then spilled ones.
            ArrayList iterators = new ArrayList<>(null,
                    ParameterizedType.make(PairIterator.$RTT, ParameterizedType.make(DataBytes.$RTT, $K2),
                    ParameterizedType.make(DataBytes.$RTT, $V2)));
            iterators.x10$util$ArrayList$$init$S(numIterators);
            long memorySize = memoryIterators.size;
            ExternalSorter.MemoryStream[] memoryStreams = (ExternalSorter.MemoryStream[]) memoryIterators.value;
            for (long index = 0L; index < memorySize; index += 1L) {
                iterators.add__0x10$util$ArrayList$$T$O(memoryStreams[(int) index].data);
            }
            long spilledSize = spilledIterators.size;
            SpilledStream[] spilledStreams = (SpilledStream[]) spilledIterators.value;
            for (long index = 0L; index < spilledSize; index += 1L) {
                iterators.add__0x10$util$ArrayList$$T$O(spilledStreams[(int) index].data);
            }
            PriorityKeyIterator merged = new PriorityKeyIterator<>(null, ParameterizedType.make(DataBytes.$RTT, $K2),
                    ParameterizedType.make(DataBytes.$RTT, $V2));
            // numIterators tells the merger how many inputs the given iterator supplies.
            merged.com$ibm$m3r$engine$util$PriorityKeyIterator$$init$S(c, numIterators, iterators.iterator(), null);
            return merged;
        }

        @Override
        public void close() {
            // Only the wrapped sorting parameters are closed, and nothing happens when there are
            // none.
            if (params != null) {
                params.close();
            }
        }

        public final ReducerTarget com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$this$com$ibm$m3r$engine$ShuffleTarget$ReducerTarget() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_engine_ShuffleTarget_ReducerTarget() {
            // Resets the same four fields that the init method clears first.
            memoryBudget = 0L;
            memoryInUse = 0L;
            spilledChunks = null;
            memoryChunks = null;
        }

        public static boolean get$CREATE_TRACE() {
            return CREATE_TRACE;
        }

        /**
         * Per-index spill task used by addInternal: it maps i to the SpilledStream of
         * localElements[i] by calling the reducer's spill(Object, boolean). It runs while the
         * reducer's lock is released.
         */
        @X10Generated
        public static final class $Closure$68<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$68> $RTT = StaticFunType.make_5($Closure$68.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, Types.LONG,
                    ParameterizedType.make(SpilledStream.$RTT,
                    ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)),
                    ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(1))))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            /**
             * The list built under the lock in addInternal; the closure only reads it.
             */
            public ArrayList<Object> localElements$89266;
            public boolean debugSpill;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$68<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                // Reads the types, reducer, list and flag in the order $_serialize writes them.
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.localElements$89266 = (ArrayList) deserializer.readObject();
                closure.debugSpill = deserializer.readBoolean();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$68 closure = new $Closure$68<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(localElements$89266);
                serializer.write(debugSpill);
            }

            // constructor just for allocation
            public $Closure$68(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object i, Type iType) {
                return $apply(x10.core.Long.$unbox(i));
            }

            public static void $initParams($Closure$68 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class __0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$Closu {}

            /**
             * i stays below the list size because the rail running this closure was sized to that
             * count.
             */
            public SpilledStream $apply(long i) {
                Object localElement = localElements$89266.$apply$G(i);
                boolean debugSpill = this.debugSpill;
                return (SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                        ParameterizedType.make(DataBytes.$RTT, $K2), ParameterizedType.make(DataBytes.$RTT, $V2)),
                        out$$.spill(localElement, debugSpill));
            }

            public $Closure$68(Type K2, Type V2, ReducerTarget<$K2, $V2> out, ArrayList<Object> localElements,
                    boolean debugSpill, __0$1com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$Closu marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                localElements$89266 = localElements;
                this.debugSpill = debugSpill;
            }
        }

        /**
         * Key decoder for spill(LocalStream): it turns a byte rail into a key with the converter
         * captured when the spill was set up.
         */
        @X10Generated
        public static final class $Closure$69<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$69> $RTT = StaticFunType.make_5($Closure$69.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(0))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$69<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                // Reads the fields in the order $_serialize writes them: types, reducer,
                // converter.
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$69 closure = new $Closure$69<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$69(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$69 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_a2526be1 {}

            public $K2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                // Decoding is entirely the converter's; this closure adds no state of its own.
                return converter.deserializeKey__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$69(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_a2526be1 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Value decoder for spill(LocalStream), the counterpart of the key closure above.
         */
        @X10Generated
        public static final class $Closure$70<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$70> $RTT = StaticFunType.make_5($Closure$70.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(1))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$70<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$70 closure = new $Closure$70<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$70(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$70 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_8805c761 {}

            public $V2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                // Delegates to the converter's value deserializer.
                return converter.deserializeValue__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$70(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_8805c761 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Key decoder for the file written by the Chunk spill; it behaves the same as the
         * LocalStream key decoder.
         */
        @X10Generated
        public static final class $Closure$71<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$71> $RTT = StaticFunType.make_5($Closure$71.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(0))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$71<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$71 closure = new $Closure$71<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$71(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$71 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_1276a8a1 {}

            public $K2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                return converter.deserializeKey__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$71(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_1276a8a1 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Value decoder for the file written by the Chunk spill.
         */
        @X10Generated
        public static final class $Closure$72<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$72> $RTT = StaticFunType.make_5($Closure$72.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(1))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$72<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$72 closure = new $Closure$72<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$72(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$72 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_9ce789e1 {}

            public $V2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                return converter.deserializeValue__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$72(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_9ce789e1 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Key decoder for the file written by spillRemote.
         */
        @X10Generated
        public static final class $Closure$73<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$73> $RTT = StaticFunType.make_5($Closure$73.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(0))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$73<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$73 closure = new $Closure$73<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$73(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$73 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_27586b21 {}

            public $K2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                return converter.deserializeKey__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$73(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_27586b21 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Value decoder for the file written by spillRemote.
         */
        @X10Generated
        public static final class $Closure$74<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$74> $RTT = StaticFunType.make_5($Closure$74.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(1))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$74<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$74 closure = new $Closure$74<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$74(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$74 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_b1c94c61 {}

            public $V2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                return converter.deserializeValue__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$74(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_b1c94c61 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Key decoder for memoryChunkToIter(LocalStream); it reads from an in-memory rail instead
         * of a file.
         */
        @X10Generated
        public static final class $Closure$75<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$75> $RTT = StaticFunType.make_5($Closure$75.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(0))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$75<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$75 closure = new $Closure$75<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$75(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$75 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_3c3a2da1 {}

            public $K2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                return converter.deserializeKey__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$75(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_3c3a2da1 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }

        /**
         * Value decoder for memoryChunkToIter(LocalStream).
         */
        @X10Generated
        public static final class $Closure$76<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
            public static final RuntimeType<$Closure$76> $RTT = StaticFunType.make_5($Closure$76.class, 2,
                    new Type[]{ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
                    UnresolvedType.PARAM(1))});
            private Type $K2;
            private Type $V2;
            public ReducerTarget<$K2, $V2> out$$;
            public DBConverter<$K2, $V2> converter;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                if (i == 0) {
                    return $K2;
                }
                if (i == 1) {
                    return $V2;
                }
                return null;
            }

            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$76<$K2, $V2> closure,
                    X10JavaDeserializer deserializer) throws IOException {
                closure.$K2 = (Type) deserializer.readObject();
                closure.$V2 = (Type) deserializer.readObject();
                closure.out$$ = (ReducerTarget) deserializer.readObject();
                closure.converter = (DBConverter) deserializer.readObject();
                return closure;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
                $Closure$76 closure = new $Closure$76<>(null, null, null);
                deserializer.record_reference(closure);
                return $_deserialize_body(closure, deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer serializer) throws IOException {
                serializer.write($K2);
                serializer.write($V2);
                serializer.write(out$$);
                serializer.write(converter);
            }

            // constructor just for allocation
            public $Closure$76(System[] dummy, Type K2, Type V2) {
                $initParams(this, K2, V2);
            }

            @Override
            public Object $apply(Object buffer, Type bufferType) {
                return $apply__0$1x10$lang$Byte$2$G((Rail) buffer);
            }

            public static void $initParams($Closure$76 closure, Type K2, Type V2) {
                closure.$K2 = K2;
                closure.$V2 = V2;
            }

            public static final class $_c6ab0ee1 {}

            public $V2 $apply__0$1x10$lang$Byte$2$G(Rail buffer) {
                return converter.deserializeValue__0$1x10$lang$Byte$2$G(buffer);
            }

            public $Closure$76(Type K2, Type V2, ReducerTarget<$K2, $V2> out, DBConverter<$K2, $V2> converter,
                    $_c6ab0ee1 marker) {
                $initParams(this, K2, V2);
                out$$ = out;
                this.converter = converter;
            }
        }
    }

    /**
     * Closes every reducer, even after earlier ones fail. A single collected failure is rethrown
     * as is when it passes the Types.EXCEPTION check; otherwise all failures are wrapped together
     * in MultipleExceptions.
     */
    @Override
    public void close() {
        GrowableRail exceptions = null;
        Rail targets = this.targets;
        long size = targets.size;
        ReducerTarget[] reducers = (ReducerTarget[]) targets.value;
        for (long index = 0L; index < size; index += 1L) {
            ReducerTarget reducer = reducers[(int) index];
            // Only RuntimeExceptions are caught; an Error stops the loop and propagates at once.
            try {
                reducer.close();
            } catch (RuntimeException ex) {
                if (exceptions == null) {
                    // The list is created on the first failure, so the path with no failures
                    // allocates nothing.
                    GrowableRail created = new GrowableRail<>(null, Types.CHECKED_THROWABLE);
                    created.x10$util$GrowableRail$$init$S(0L);
                    exceptions = created;
                }
                exceptions.add__0x10$util$GrowableRail$$T(ex);
            }
        }
        if (exceptions != null) {
            boolean single = exceptions.size == 1L;
            if (single) {
                Throwable first = (Throwable) exceptions.$apply$G(0L);
                single = Types.EXCEPTION.isInstance(first);
            }
            if (single) {
                throw (RuntimeException) Types.cast((Throwable) exceptions.$apply$G(0L), Types.EXCEPTION);
            }
            // Several failures are reported together, so none is lost.
            throw new MultipleExceptions(exceptions, null);
        }
    }

    public final ShuffleTarget com$ibm$m3r$engine$ShuffleTarget$$this$com$ibm$m3r$engine$ShuffleTarget() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_engine_ShuffleTarget() {}

    public static String get$_copyright() {
        return _copyright;
    }

    /**
     * Factory passed to the Rail constructor by the ShuffleTarget init method. For reducer index
     * r, it builds a ReducerTarget with rank r, the job's converter for r, and the sorting
     * parameters and counters that the supplied functions return for r. The flags and both budgets
     * are the same captured values for every index.
     */
    @X10Generated
    public static final class $Closure$77<$K2, $V2> extends Ref implements Fun_0_1, X10JavaSerializable {
        public static final RuntimeType<$Closure$77> $RTT = StaticFunType.make_5($Closure$77.class, 2,
                new Type[]{ParameterizedType.make(Fun_0_1.$RTT, Types.LONG,
                ParameterizedType.make(ReducerTarget.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)))});
        private Type $K2;
        private Type $V2;
        public M3RJobMapI<$K2, $V2> job;
        public Fun_0_1<x10.core.Long, SortingParameters> params;
        public Fun_0_1<x10.core.Long, Counters> counters;
        public boolean spillEnabled;
        public boolean debugSpill;
        public boolean debugMessages;
        public long perReducerMemoryBudget;
        /**
         * Becomes each reducer's fileHandleBudget; it holds the full budget given to
         * ShuffleTarget, not a divided share.
         */
        public long perConcurrentReducerFileHandleBudget;

        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }

        @Override
        public Type<?> $getParam(int i) {
            if (i == 0) {
                return $K2;
            }
            if (i == 1) {
                return $V2;
            }
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        public static <$K2, $V2> X10JavaSerializable $_deserialize_body($Closure$77<$K2, $V2> closure,
                X10JavaDeserializer deserializer) throws IOException {
            // Reads the fields in the order $_serialize writes them, the two budgets last.
            closure.$K2 = (Type) deserializer.readObject();
            closure.$V2 = (Type) deserializer.readObject();
            closure.job = (M3RJobMapI) deserializer.readObject();
            closure.params = (Fun_0_1) deserializer.readObject();
            closure.counters = (Fun_0_1) deserializer.readObject();
            closure.spillEnabled = deserializer.readBoolean();
            closure.debugSpill = deserializer.readBoolean();
            closure.debugMessages = deserializer.readBoolean();
            closure.perReducerMemoryBudget = deserializer.readLong();
            closure.perConcurrentReducerFileHandleBudget = deserializer.readLong();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$77 closure = new $Closure$77<>(null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write($K2);
            serializer.write($V2);
            serializer.write(job);
            serializer.write(params);
            serializer.write(counters);
            serializer.write(spillEnabled);
            serializer.write(debugSpill);
            serializer.write(debugMessages);
            serializer.write(perReducerMemoryBudget);
            serializer.write(perConcurrentReducerFileHandleBudget);
        }

        // constructor just for allocation
        public $Closure$77(System[] dummy, Type K2, Type V2) {
            $initParams(this, K2, V2);
        }

        @Override
        public Object $apply(Object reducer, Type reducerType) {
            // Unboxes the reducer index and calls the typed apply.
            return $apply(x10.core.Long.$unbox(reducer));
        }

        public static void $initParams($Closure$77 closure, Type K2, Type V2) {
            closure.$K2 = K2;
            closure.$V2 = V2;
        }

        public static final class __0$1com$ibm$m3r$engine$ShuffleTarget$$Closure$77$$K2$3com {}

        public ReducerTarget $apply(long reducer) {
            ReducerTarget target = new ReducerTarget<>(null, $K2, $V2);
            // Asks the job for the converter, passing false and this reducer's index. The same
            // object is later set on every Chunk this reducer receives and used by its decoder
            // closures.
            DBConverter converter = job.getConverter(false, reducer);
            // Sorting parameters for this reducer; a null result is rejected by the ReducerTarget
            // init method when spilling is on.
            SortingParameters sortingParameters = params.$apply(x10.core.Long.$box(reducer), Types.LONG);
            Counters reducerCounters = this.counters.$apply(x10.core.Long.$box(reducer), Types.LONG);
            // Only rank, converter, params and counters vary by index; perReducerMemoryBudget is
            // the already divided share.
            target.com$ibm$m3r$engine$ShuffleTarget$ReducerTarget$$init$S(reducer, spillEnabled, debugSpill,
                    debugMessages, converter, sortingParameters, perReducerMemoryBudget,
                    perConcurrentReducerFileHandleBudget, reducerCounters, null);
            return target;
        }

        public $Closure$77(Type K2, Type V2, M3RJobMapI<$K2, $V2> job,
                Fun_0_1<x10.core.Long, SortingParameters> params, Fun_0_1<x10.core.Long, Counters> counters,
                boolean spillEnabled, boolean debugSpill, boolean debugMessages, long perReducerMemoryBudget,
                long perConcurrentReducerFileHandleBudget,
                __0$1com$ibm$m3r$engine$ShuffleTarget$$Closure$77$$K2$3com marker) {
            $initParams(this, K2, V2);
            this.job = job;
            this.params = params;
            this.counters = counters;
            this.spillEnabled = spillEnabled;
            this.debugSpill = debugSpill;
            this.debugMessages = debugMessages;
            this.perReducerMemoryBudget = perReducerMemoryBudget;
            this.perConcurrentReducerFileHandleBudget = perConcurrentReducerFileHandleBudget;
        }
    }
}
