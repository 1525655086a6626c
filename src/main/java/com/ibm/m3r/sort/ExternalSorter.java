/*
 * Merges in-memory and spilled key/value streams into one iterator ordered by the sorter's
 * comparator, in passes that keep each merge within a file-handle limit and a byte budget. On each
 * pass, pack puts all memory streams into a first bin and assigns spilled streams, largest maximum
 * key size first, to bins by first fit, tracking each bin's sizes in a BinMeta. It then pairs up
 * bins holding a single stream. The private getsorted builds a merging iterator for each bin and
 * returns it directly when only one bin exists. Otherwise it writes every bin's merge through
 * Spill and recurses on those files with depth one higher. Serialization writes and reads the
 * sorter's fields in one fixed order.
 */
package com.ibm.m3r.sort;

import com.ibm.m3r.engine.util.EmptyPairIterator;
import com.ibm.m3r.engine.util.Logger;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.engine.util.PriorityKeyIterator;
import com.ibm.m3r.util.ComparableComparator;
import com.ibm.m3r.util.Comparator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Int;
import x10.core.Rail;
import x10.core.Ref;
import x10.core.Struct;
import x10.core.fun.Fun_0_2;
import x10.rtt.Equality;
import x10.rtt.NamedStructType;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.ThrowableUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.ArrayList;
import x10.util.ListIterator;
import x10.util.Pair;
import x10.util.RailUtils;
import x10.x10rt.X10RT;

/**
 * Class ExternalSorter sorts a bunch of spilled and in-memory streams, merging
 * as necessary to stay within the memory and file handle budgets.
 */
@X10Generated
public class ExternalSorter<K, V> extends Ref implements X10JavaSerializable {
    /**
     * Runtime type descriptor with two type parameters; $getRTT returns it and $RTT checks on
     * struct equality use the same pattern.
     */
    public static final RuntimeType<ExternalSorter> $RTT = NamedType.make("com.ibm.m3r.sort.ExternalSorter",
            ExternalSorter.class, 2);
    /**
     * Runtime types for K and V, set by $initParams and reported by $getParam as parameters 0 and
     * 1.
     */
    private Type keyType;
    private Type valueType;
    public static final String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /** Spill class for writing files to disk. */
    public Spill<K, V> spill;
    /** Whether to print debug spill info. */
    public boolean debugSpill;
    /** Rank of this sorter, used in log messages and spill file names. */
    public long rank;
    /** Comparator to use for sorting. */
    public Comparator<K> comparator;
    /** Maximum number of files that can be open at once during merging. */
    public long fileHandleBudget;
    /**
     * Printed in the text of the warning that pack logs when it merges two single-stream bins.
     */
    public static final float FUDGE_FACTOR = 1.2F;

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        // Index 0 is the key type and 1 the value type; any other index yields null.
        if (i == 0) {
            return keyType;
        }
        if (i == 1) {
            return valueType;
        }
        return null;
    }

    /**
     * Java serialization writes a SerializationProxy in place of this object, so the custom
     * serializer methods below handle the fields.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    /**
     * Reads fields in exactly the order $_serialize writes them: key type, value type, spill,
     * debug flag, rank, comparator, handle budget. Changing one side without the other misreads
     * every later field.
     */
    public static <K, V> X10JavaSerializable $_deserialize_body(ExternalSorter<K, V> sorter,
            X10JavaDeserializer deserializer) throws IOException {
        sorter.keyType = (Type) deserializer.readObject();
        sorter.valueType = (Type) deserializer.readObject();
        sorter.spill = (Spill) deserializer.readObject();
        sorter.debugSpill = deserializer.readBoolean();
        sorter.rank = deserializer.readLong();
        sorter.comparator = (Comparator) deserializer.readObject();
        sorter.fileHandleBudget = deserializer.readLong();
        return sorter;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // The allocation constructor sets only the type fields, to null here, and deserialization
        // fills them in. The new object is recorded before its fields are read, so any reference
        // back to this sorter inside the stream resolves to this same instance.
        ExternalSorter sorter = new ExternalSorter<>(null, null, null);
        deserializer.record_reference(sorter);
        return $_deserialize_body(sorter, deserializer);
    }

    /**
     * Writes fields in the order $_deserialize_body reads them.
     */
    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        serializer.write(keyType);
        serializer.write(valueType);
        serializer.write(spill);
        serializer.write(debugSpill);
        serializer.write(rank);
        serializer.write(comparator);
        serializer.write(fileHandleBudget);
    }

    // constructor just for allocation
    public ExternalSorter(System[] dummy, Type keyType, Type valueType) {
        // Sets only the type parameters; rank, spill, comparator and budget stay at Java defaults
        // until an init method runs.
        $initParams(this, keyType, valueType);
    }

    public static void $initParams(ExternalSorter sorter, Type keyType, Type valueType) {
        sorter.keyType = keyType;
        sorter.valueType = valueType;
    }

    /**
     * Empty type used as the last parameter of the natural-order constructor and init; callers in
     * this class pass null for it.
     */
    public static final class __2$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2 {}

    /**
     * Empty type used as the last parameter of the comparator-taking constructor and init; callers
     * in this class pass null.
     */
    public static final class __2$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2__3$1com$ibm$m3r$sort$ExternalSorter$$K$2 {}

    /**
     * Value type pairing an in-memory iterator with the bytes it occupies. pack adds memoryUsed to
     * both the bytes counted as already in memory and the first bin's key total.
     */
    @X10Generated
    public static class MemoryStream<K, V> extends Struct implements X10JavaSerializable {
        public static final RuntimeType<MemoryStream> $RTT = NamedStructType.make("com.ibm.m3r.sort.ExternalSorter.MemoryStream",
                MemoryStream.class, 2, new Type[]{Types.STRUCT});
        private Type keyType;
        private Type valueType;
        public long memoryUsed;
        public PairIterator<K, V> data;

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

        public static <K, V> X10JavaSerializable $_deserialize_body(MemoryStream<K, V> stream,
                X10JavaDeserializer deserializer) throws IOException {
            stream.keyType = (Type) deserializer.readObject();
            stream.valueType = (Type) deserializer.readObject();
            stream.memoryUsed = deserializer.readLong();
            stream.data = (PairIterator) deserializer.readObject();
            return stream;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            // Structs are built fresh here and not recorded with the deserializer before their
            // fields are read.
            return $_deserialize_body(new MemoryStream<>((System[]) null, (Type) null, (Type) null), deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(keyType);
            serializer.write(valueType);
            serializer.write(memoryUsed);
            serializer.write(data);
        }

        /**
         * Builds an empty stream with zero bytes and null data.
         */
        public MemoryStream(Type keyType, Type valueType, System dummy) {
            this.keyType = keyType;
            this.valueType = valueType;
            memoryUsed = 0L;
            data = null;
        }

        // constructor just for allocation
        public MemoryStream(System[] dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        public static void $initParams(MemoryStream stream, Type keyType, Type valueType) {
            stream.keyType = keyType;
            stream.valueType = valueType;
        }

        public static final class __1$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2 {}

        /**
         * Delegates type setup to the allocation constructor, then copies the byte count and
         * iterator through the init method.
         */
        public MemoryStream(Type keyType, Type valueType, long memoryUsed, PairIterator<K, V> data,
                __1$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2 tag) {
            this(null, keyType, valueType);
            com$ibm$m3r$sort$ExternalSorter$MemoryStream$$init$S(memoryUsed, data, null);
        }

        public final MemoryStream<K, V> com$ibm$m3r$sort$ExternalSorter$MemoryStream$$init$S(long memoryUsed,
                PairIterator<K, V> data,
                __1$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2 tag) {
            this.memoryUsed = memoryUsed;
            this.data = data;
            return this;
        }

        /**
         * Any failure from the runtime type-name lookup is rethrown wrapped by
         * ThrowableUtils.ensureX10Exception.
         */
        public final String typeName() {
            try {
                return Types.typeName(this);
            } catch (Throwable ex) {
                throw ThrowableUtils.ensureX10Exception(ex);
            }
        }

        @Override
        public final String toString() {
            return "struct com.ibm.m3r.sort.ExternalSorter.MemoryStream: memoryUsed=" + memoryUsed
                    + " data=" + data;
        }

        @Override
        public final int hashCode() {
            // Combines the two field hashes with multiplier 8191: for field hashes a and b the
            // result is 8191 * (8191 + a) + b.
            return 8191 * (8191 * 1 + Types.hashCode(memoryUsed)) + Types.hashCode(data);
        }

        @Override
        public final boolean equals(Object that) {
            // A value with different runtime type arguments, for example other K or V, is unequal
            // before any field is compared.
            if (!$RTT.isInstance(that, keyType, valueType)) {
                return false;
            }
            return equals__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2$O((MemoryStream) Types.asStruct(ParameterizedType.make($RTT,
                    keyType, valueType), that));
        }

        public final boolean equals__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2$O(MemoryStream that) {
            // Two streams are equal when their byte counts match and their data iterators are
            // equal under runtime equality.
            return memoryUsed == that.memoryUsed && Equality.equalsequals(data, that.data);
        }

        @Override
        public final boolean _struct_equals$O(Object that) {
            if (!$RTT.isInstance(that, keyType, valueType)) {
                return false;
            }
            return _struct_equals__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2$O((MemoryStream) Types.asStruct(ParameterizedType.make($RTT,
                    keyType, valueType), that));
        }

        /**
         * Same field test as equals, reached through the struct-equality entry point.
         */
        public final boolean _struct_equals__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$$K$3com$ibm$m3r$sort$ExternalSorter$MemoryStream$$V$2$O(MemoryStream that) {
            return memoryUsed == that.memoryUsed && Equality.equalsequals(data, that.data);
        }

        public final MemoryStream com$ibm$m3r$sort$ExternalSorter$MemoryStream$$this$com$ibm$m3r$sort$ExternalSorter$MemoryStream() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_sort_ExternalSorter_MemoryStream() {}
    }

    /**
     * Construct a sorter that sorts using the "natural order" given by class K.
     *
     * @param rank rank of this sorter
     * @param debugSpill whether to print debug spill info
     * @param spill Spill class for writing files to disk
     * @param fileHandleBudget limit on number of spill files that can be open at once
     */
    public ExternalSorter(Type keyType, Type valueType, long rank, boolean debugSpill, Spill<K, V> spill,
            long fileHandleBudget,
            __2$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2 tag) {
        this(null, keyType, valueType);
        com$ibm$m3r$sort$ExternalSorter$$init$S(rank, debugSpill, spill, fileHandleBudget, null);
    }

    public final ExternalSorter<K, V> com$ibm$m3r$sort$ExternalSorter$$init$S(long rank, boolean debugSpill,
            Spill<K, V> spill, long fileHandleBudget,
            __2$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2 tag) {
        // Natural order: wraps the key type in a ComparableComparator and hands it to the
        // comparator-taking init.
        com$ibm$m3r$sort$ExternalSorter$$init$S(rank, debugSpill, spill, new ComparableComparator(null, keyType),
                fileHandleBudget, null);
        return this;
    }

    /**
     * Construct a sorter that sorts using the comparator passed in.
     *
     * @param rank rank of this sorter
     * @param debugSpill whether to print debug spill info
     * @param spill Spill class for writing files to disk
     * @param comparator Comparator to use for sorting
     * @param fileHandleBudget limit on number of spill files that can be open at once
     */
    public ExternalSorter(Type keyType, Type valueType, long rank, boolean debugSpill, Spill<K, V> spill,
            Comparator<K> comparator, long fileHandleBudget,
            __2$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2__3$1com$ibm$m3r$sort$ExternalSorter$$K$2 tag) {
        this(null, keyType, valueType);
        com$ibm$m3r$sort$ExternalSorter$$init$S(rank, debugSpill, spill, comparator, fileHandleBudget, null);
    }

    public final ExternalSorter<K, V> com$ibm$m3r$sort$ExternalSorter$$init$S(long rank, boolean debugSpill,
            Spill<K, V> spill, Comparator<K> comparator, long fileHandleBudget,
            __2$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2__3$1com$ibm$m3r$sort$ExternalSorter$$K$2 tag) {
        // Stores every setting unchanged; pack requires fileHandleBudget to be at least 3 when
        // assertions are on.
        this.rank = rank;
        this.debugSpill = debugSpill;
        this.spill = spill;
        this.comparator = comparator;
        this.fileHandleBudget = fileHandleBudget;
        return this;
    }

    /**
     * Construct a sorted stream of (key,value) pairs from memory and spilled
     * streams.
     *
     * @param memoryStreams Streams stored in memory (may be null or empty)
     * @param spilledStreams Spilled streams (may be null or empty)
     * @param memoryBudget Available bytes in main memory for this sort.
     * @return iterator over (key,value) pairs, sorted in order
     */
    public PairIterator getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(Rail memoryStreams,
            Rail spilledStreams, long memoryBudget) {
        // Public entry point; every sort starts at depth 0, which appears in log lines and in
        // spill file names.
        return getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(memoryStreams,
                spilledStreams, memoryBudget, 0L);
    }

    private PairIterator getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(Rail memoryStreams,
            Rail spilledStreams, long memoryBudget, long depth) {
        if (debugSpill) {
            // Null rails are logged as zero streams; pack treats null and empty rails alike.
            long memoryCount = memoryStreams == null ? 0L : memoryStreams.size;
            long spilledCount = spilledStreams == null ? 0L : spilledStreams.size;
            Logger.out("ExternalSorter(rank=" + rank + ",#memoryInput=" + memoryCount + ", #spilledInput="
                    + spilledCount + ",depth=" + depth + "): packing");
        }
        // pack returns a Pair of the adjusted byte budget for the next pass and an iterator over
        // the bins. The runtime type built here must match the one pack gives its Pair.
        Pair packed = (Pair) Types.asStruct(ParameterizedType.make(Pair.$RTT, Types.LONG,
                ParameterizedType.make(ListIterator.$RTT,
                ParameterizedType.make(ArrayList.$RTT, ParameterizedType.make(PairIterator.$RTT, keyType, valueType)))),
                pack__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(memoryStreams,
                spilledStreams, memoryBudget));
        long bytesAvailable = x10.core.Long.$unbox((x10.core.Long) packed.first);
        // The bins iterator walks pack's list of bins, and the set call below writes into that
        // list.
        ListIterator bins = (ListIterator) packed.second;
        // Collects one SpilledStream per bin written during this pass, as input to the next pass.
        ArrayList sortedBins = new ArrayList<>(null, ParameterizedType.make(SpilledStream.$RTT, keyType, valueType));
        sortedBins.x10$util$ArrayList$$init$S();
        long binNum = 0L;
        while (bins.hasNext$O()) {
            ArrayList bin = (ArrayList) bins.next$G();
            // Empty bins do not take a bin number, so spill names in a pass stay consecutive.
            if (bin.size$O() == 0L) {
                continue;
            }
            // Example: place 0, rank 3, depth 1, bin 2 gives "sort0_3spill1_2.spill". Place, rank,
            // depth and bin number all appear in the name, so two passes or two bins of one sorter
            // do not reuse a file name.
            String name = "sort" + X10RT.here().id + "_" + rank + "spill" + depth + "_" + binNum + ".spill";
            // Builds a merge over all iterators of this bin, ordered by the sorter's comparator,
            // sized by the bin's stream count.
            PriorityKeyIterator merged = new PriorityKeyIterator<>(null, keyType, valueType);
            merged.com$ibm$m3r$engine$util$PriorityKeyIterator$$init$S(comparator, bin.size$O(), bin.iterator(),
                    null);
            // A single bin can be merged directly without spilling again.
            if (binNum == 0L && !bins.hasNext$O()) {
                return merged;
            }
            // Writes the whole merged bin through Spill and keeps the returned stream handle for
            // the next pass.
            sortedBins.add__0x10$util$ArrayList$$T$O((SpilledStream) Types.asStruct(ParameterizedType.make(SpilledStream.$RTT,
                    keyType, valueType), spill.spill(name, merged, ParameterizedType.make(PairIterator.$RTT, keyType, valueType))));
            // Clears this bin's slot in pack's list once its contents are spilled, dropping the
            // list's references to the bin's iterators.
            bins.set$V(null,
                    ParameterizedType.make(ArrayList.$RTT, ParameterizedType.make(PairIterator.$RTT, keyType, valueType)));
            binNum += 1L;
        }
        // no streams to merge
        if (binNum == 0L) {
            return new EmptyPairIterator<>(null, keyType, valueType);
        }
        // The next pass has no memory streams, so pack there adds no memory bytes and passes the
        // budget through unchanged. Example: a first pass with budget 1000 and 150 memory bytes
        // hands 1330 to depth 1.
        return getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(null,
                sortedBins.toRail(), bytesAvailable, depth + 1L);
    }

    /**
     * Static form of the private recursive method that takes the sorter as an argument and
     * forwards the depth unchanged.
     */
    public static <K, V> PairIterator getsorted$P__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__4$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2(Type keyType,
            Type valueType, Rail<MemoryStream<K, V>> memoryStreams, Rail<SpilledStream<K, V>> spilledStreams,
            long memoryBudget, long depth, ExternalSorter<K, V> sorter) {
        return sorter.getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(memoryStreams,
                spilledStreams, memoryBudget, depth);
    }

    /**
     * Memory metadata for bin packing of chunks.
     */
    @X10Generated
    public static class BinMeta extends Ref implements X10JavaSerializable {
        public static final RuntimeType<BinMeta> $RTT = NamedType.make("com.ibm.m3r.sort.ExternalSorter.BinMeta",
                BinMeta.class);
        /** Number of spilled streams in the bin. */
        public long size;
        /** Largest value size of any stream in the bin. */
        public long maxValue;
        /** Sum of the key sizes of the streams in the bin. */
        public long sumKey;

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

        /**
         * Reads the three counters in the same order $_serialize writes them.
         */
        public static X10JavaSerializable $_deserialize_body(BinMeta meta, X10JavaDeserializer deserializer)
                throws IOException {
            meta.size = deserializer.readLong();
            meta.maxValue = deserializer.readLong();
            meta.sumKey = deserializer.readLong();
            return meta;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            BinMeta meta = new BinMeta(null);
            deserializer.record_reference(meta);
            return $_deserialize_body(meta, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(size);
            serializer.write(maxValue);
            serializer.write(sumKey);
        }

        // constructor just for allocation
        public BinMeta(System[] dummy) {}

        /**
         * Merges another bin's totals: counts and key sums add and value sizes take the maximum.
         * Example: {1,50,200} plus {1,80,300} gives size 2, maxValue 80, sumKey 500.
         */
        public void add(BinMeta other) {
            size += other.size;
            maxValue = Math.max(maxValue, other.maxValue);
            sumKey += other.sumKey;
        }

        @Override
        public String toString() {
            x10.util.StringBuilder sb = new x10.util.StringBuilder(null);
            sb.x10$util$StringBuilder$$init$S();
            sb.add("Bin<");
            sb.add("size=");
            sb.add(size);
            sb.add(",sumKey=");
            sb.add(sumKey);
            sb.add(",maxValue=");
            sb.add(maxValue);
            sb.add(">");
            return sb.result();
        }

        public final BinMeta com$ibm$m3r$sort$ExternalSorter$BinMeta$$this$com$ibm$m3r$sort$ExternalSorter$BinMeta() {
            return this;
        }

        /**
         * Starts a bin with all three counters at zero.
         */
        public BinMeta() {
            this(null);
            com$ibm$m3r$sort$ExternalSorter$BinMeta$$init$S();
        }

        public final BinMeta com$ibm$m3r$sort$ExternalSorter$BinMeta$$init$S() {
            size = 0L;
            maxValue = 0L;
            sumKey = 0L;
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_sort_ExternalSorter_BinMeta() {
            size = 0L;
            maxValue = 0L;
            sumKey = 0L;
        }
    }

    /**
     * Formats a list as "[a,b,c]" using each element's string form. For bins this prints entries
     * like "Bin<size=1,sumKey=200,maxValue=50>".
     */
    private static <T> String toStringArrayList__0$1com$ibm$m3r$sort$ExternalSorter$$T$2(Type elementType, ArrayList<T> l) {
        x10.util.StringBuilder sb = new x10.util.StringBuilder(null);
        sb.x10$util$StringBuilder$$init$S();
        sb.add("[");
        long n = l.size$O();
        for (long i = 0L; i < n; i += 1L) {
            if (i > 0L) {
                sb.add(",");
            }
            Object x = l.$apply$G(i);
            sb.add("" + x);
        }
        sb.add("]");
        return sb.toString();
    }

    public static <T> String toStringArrayList$P__0$1com$ibm$m3r$sort$ExternalSorter$$T$2(Type elementType,
            ArrayList<T> l) {
        return toStringArrayList__0$1com$ibm$m3r$sort$ExternalSorter$$T$2(elementType, l);
    }

    /**
     * Pack the memory streams and spilled streams into bins that can each be
     * merged within the memory and file handle budgets.  All memory streams
     * go into one bin; spilled streams are packed largest key size first.
     * Returns the adjusted memory budget together with an iterator over the bins.
     */
    public Pair pack__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(Rail memoryStreams,
            Rail spilledStreams, long memoryBudget) {
        // Each bin may hold at most fileBins spilled streams. Example: a handle budget of 10
        // allows 9 per bin, and a budget of 2 trips the assert.
        long fileBins = fileHandleBudget - 1L;
        assert fileBins > 1L : "ExternalSorter.pack cannot pack bins of size " + fileBins + " < 2";
        // Parallel lists: sorterBins holds each bin's iterators and binMetas the matching counters
        // at the same index. Every add and removal below keeps the two in step.
        ArrayList sorterBins = new ArrayList<>(null,
                ParameterizedType.make(ArrayList.$RTT, ParameterizedType.make(PairIterator.$RTT, keyType, valueType)));
        sorterBins.x10$util$ArrayList$$init$S();
        ArrayList binMetas = new ArrayList<>(null, BinMeta.$RTT);
        binMetas.x10$util$ArrayList$$init$S();
        // Index of the first bin not yet known to be full. Bins before it are skipped by later
        // streams, which saves rescanning full leading bins.
        long firstOpenBin = 0L;
        long memoryBytesUsed = 0L;
        if (memoryStreams != null && memoryStreams.size != 0L) {
            ArrayList its = new ArrayList<>(null, ParameterizedType.make(PairIterator.$RTT, keyType, valueType));
            its.x10$util$ArrayList$$init$S();
            sorterBins.add__0x10$util$ArrayList$$T$O(its);
            // The memory bin starts with size 0 and maxValue 0. Its byte total still limits what
            // fits beside it, but it can take up to fileBins spilled streams as well.
            BinMeta memoryMeta = new BinMeta();
            binMetas.add__0x10$util$ArrayList$$T$O(memoryMeta);
            long n = memoryStreams.size;
            MemoryStream[] streams = (MemoryStream[]) memoryStreams.value;
            for (long i = 0L; i < n; i += 1L) {
                MemoryStream m = streams[(int) i];
                memoryBytesUsed += m.memoryUsed;
                memoryMeta.sumKey += m.memoryUsed;
                its.add__0x10$util$ArrayList$$T$O(m.data);
            }
        }
        // Budget passed to the next pass: the given budget plus 2.2 times the bytes held in
        // memory. Example: budget 1000 and 150 memory bytes give 1000 + 330 = 1330.
        long futureBytesNeeded = memoryBudget + (long) Math.floor(memoryBytesUsed * 2.2F);
        // Byte limit for a bin's key total plus its largest value size. Example: floor(1000 / 2.2)
        // = 454, plus the 150 memory bytes, gives 604. Memory bytes raise this limit because the
        // memory bin already counts them in sumKey.
        long idealBinSize = (long) Math.floor(memoryBudget / 2.2F) + memoryBytesUsed;
        if (spilledStreams != null && spilledStreams.size != 0L) {
            // Sort by descending maximum key size.
            $Closure$0 comp = new $Closure$0<>(keyType, valueType);
            // Sorts the spilled rail in place over its whole index range, so streams with the
            // largest maximum keys pick bins first.
            RailUtils.qsort__0$1x10$util$RailUtils$$T$2__3$1x10$util$RailUtils$$T$3x10$util$RailUtils$$T$3x10$lang$Int$2(ParameterizedType.make(SpilledStream.$RTT,
                    keyType, valueType), spilledStreams, 0L, spilledStreams.size - 1L, comp);
            long n = spilledStreams.size;
            SpilledStream[] streams = (SpilledStream[]) spilledStreams.value;
            for (long i = 0L; i < n; i += 1L) {
                SpilledStream s = streams[(int) i];
                long rhsSizeKey = s.meta.maxKeySize;
                long rhsSizeValue = s.meta.maxValueSize;
                // First fit: scan open bins from firstOpenBin upward and place the stream in the
                // first bin where it fits.
                long binIndex = firstOpenBin;
                while (true) {
                    if (binIndex < sorterBins.size$O()) {
                        BinMeta meta = (BinMeta) binMetas.$apply$G(binIndex);
                        // A full bin is never chosen. It advances firstOpenBin only when it is the
                        // first open bin, so a full bin after a non-full one is skipped again by
                        // later streams.
                        if (meta.size >= fileBins) {
                            if (binIndex == firstOpenBin) {
                                firstOpenBin += 1L;
                            }
                        } else {
                            // Keys accumulate across a bin while only the largest value counts.
                            // Example: a bin at sumKey 150, maxValue 0 and a stream with key 300,
                            // value 100 give 450 + 100 = 550 ≤ 604, so it fits; a later key-200
                            // stream would make 650 + 100 > 604.
                            long sizeKey = meta.sumKey + rhsSizeKey;
                            long sizeValue = Math.max(rhsSizeValue, meta.maxValue);
                            if (sizeKey + sizeValue <= idealBinSize) {
                                ((ArrayList) sorterBins.$apply$G(binIndex)).add__0x10$util$ArrayList$$T$O(s.data);
                                meta.size += 1L;
                                meta.sumKey = sizeKey;
                                meta.maxValue = sizeValue;
                                break;
                            }
                        }
                        binIndex += 1L;
                        continue;
                    }
                    // No existing bin can take this stream, so start a new one.
                    ArrayList its = new ArrayList<>(null, ParameterizedType.make(PairIterator.$RTT, keyType, valueType));
                    its.x10$util$ArrayList$$init$S();
                    its.add__0x10$util$ArrayList$$T$O(s.data);
                    sorterBins.add__0x10$util$ArrayList$$T$O(its);
                    // A new bin always takes the stream, even if its own key and value sizes
                    // exceed idealBinSize.
                    BinMeta meta = new BinMeta();
                    meta.size = 1L;
                    meta.maxValue = rhsSizeValue;
                    meta.sumKey = rhsSizeKey;
                    binMetas.add__0x10$util$ArrayList$$T$O(meta);
                    break;
                }
            }
        }
        if (debugSpill) {
            Logger.out("ExternalSorter.pack(" + rank + "): results of initial packing: "
                    + toStringArrayList__0$1com$ibm$m3r$sort$ExternalSorter$$T$2(BinMeta.$RTT, binMetas));
        }
        // Merge pairs of single-stream bins, even if that exceeds the memory budget.
        boolean hasWarnedAboutMissingMemory = false;
        // Index of a single-stream bin still waiting for a partner, or -1 when none is waiting.
        long previousSingleton = -1L;
        for (long i = 0L; i < sorterBins.size$O(); i += 1L) {
            ArrayList bin = (ArrayList) sorterBins.$apply$G(i);
            // Counts iterators in the list, so a first bin holding one memory stream and no
            // spilled streams also counts as single. Each such bin would otherwise be merged and
            // spilled on its own.
            if (bin.size$O() == 1L) {
                if (previousSingleton == -1L) {
                    previousSingleton = i;
                } else {
                    // Set on every pairing; it only decides whether the post-fixup state is
                    // logged.
                    hasWarnedAboutMissingMemory = true;
                    BinMeta prevMeta = (BinMeta) binMetas.$apply$G(previousSingleton);
                    BinMeta nextMeta = (BinMeta) binMetas.$apply$G(i);
                    long combinedTupleSize = prevMeta.sumKey + nextMeta.sumKey
                            + Math.max(prevMeta.maxValue, nextMeta.maxValue);
                    // Compares the pair's combined key total plus larger value size with the
                    // budget for the next pass. The figure is reported only and does not block the
                    // merge.
                    long memoryOverage = combinedTupleSize - futureBytesNeeded;
                    Logger.out("WARNING: ExternalSorter.pack found two spilled streams that cannot be sorted together, since it would require "
                            + combinedTupleSize + " memory, which is " + memoryOverage
                            + " more than the given (adjusted) memory budget of " + futureBytesNeeded + " * "
                            + FUDGE_FACTOR + ".  The first one has sizeKey=" + prevMeta.sumKey + ", sizeValue="
                            + prevMeta.maxValue + ".  The second one has sizeKey=" + nextMeta.sumKey + ", sizeValue="
                            + nextMeta.maxValue + ".  Sorting will attempt to proceed, but may exceed the memory budget.");
                    // Folds the later bin's counters and iterators into the earlier one; the
                    // combined bin may exceed both the byte limit and fileBins.
                    prevMeta.add(nextMeta);
                    ((ArrayList) sorterBins.$apply$G(previousSingleton)).addAll__0$1x10$util$AbstractCollection$$T$2$O(bin);
                    binMetas.removeAt$G(i);
                    sorterBins.removeAt$G(i);
                    // Removing index i shifts the next bin into slot i, so the index steps back to
                    // visit it. Clearing previousSingleton pairs singletons two at a time, and an
                    // odd one left at the end stays alone.
                    i -= 1L;
                    previousSingleton = -1L;
                }
            }
        }
        if (debugSpill && hasWarnedAboutMissingMemory) {
            Logger.out("ExternalSorter.pack(" + rank + "): after fixup: "
                    + toStringArrayList__0$1com$ibm$m3r$sort$ExternalSorter$$T$2(BinMeta.$RTT, binMetas));
        }
        Pair result = new Pair<>(null, Types.LONG,
                ParameterizedType.make(ListIterator.$RTT,
                ParameterizedType.make(ArrayList.$RTT, ParameterizedType.make(PairIterator.$RTT, keyType, valueType))));
        // The caller takes bins from this iterator and may set entries in sorterBins through it.
        ListIterator bins = sorterBins.iterator();
        // The adjusted budget is boxed because the Pair's first slot holds objects typed at
        // runtime as Long.
        result.first = x10.core.Long.$box(futureBytesNeeded);
        result.second = bins;
        return result;
    }

    public final ExternalSorter com$ibm$m3r$sort$ExternalSorter$$this$com$ibm$m3r$sort$ExternalSorter() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_sort_ExternalSorter() {}

    public static String get$_copyright() {
        return _copyright;
    }

    public static float get$FUDGE_FACTOR() {
        return FUDGE_FACTOR;
    }

    /**
     * Orders spilled streams by descending maximum key size.
     */
    @X10Generated
    public static final class $Closure$0<K, V> extends Ref implements Fun_0_2, X10JavaSerializable {
        /**
         * Runtime type of a two-argument function from two SpilledStreams of the closure's K and V
         * to an Int, which RailUtils.qsort takes as its comparison.
         */
        public static final RuntimeType<$Closure$0> $RTT = StaticFunType.make_5($Closure$0.class, 2,
                new Type[]{ParameterizedType.make(Fun_0_2.$RTT,
                ParameterizedType.make(SpilledStream.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)),
                ParameterizedType.make(SpilledStream.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1)), Types.INT)});
        private Type keyType;
        private Type valueType;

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

        public static <K, V> X10JavaSerializable $_deserialize_body($Closure$0<K, V> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.keyType = (Type) deserializer.readObject();
            closure.valueType = (Type) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$0 closure = new $Closure$0<>(null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(keyType);
            serializer.write(valueType);
        }

        // constructor just for allocation
        public $Closure$0(System[] dummy, Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }

        @Override
        public Object $apply(Object lhs, Type lhsType, Object rhs, Type rhsType) {
            return Int.$box($apply__0$1com$ibm$m3r$sort$ExternalSorter$$Closure$0$$K$3com$ibm$m3r$sort$ExternalSorter$$Closure$0$$V$2__1$1com$ibm$m3r$sort$ExternalSorter$$Closure$0$$K$3com$ibm$m3r$sort$ExternalSorter$$Closure$0$$V$2$O((SpilledStream) lhs,
                    (SpilledStream) rhs));
        }

        public int $apply$I(Object lhs, Type lhsType, Object rhs, Type rhsType) {
            return $apply__0$1com$ibm$m3r$sort$ExternalSorter$$Closure$0$$K$3com$ibm$m3r$sort$ExternalSorter$$Closure$0$$V$2__1$1com$ibm$m3r$sort$ExternalSorter$$Closure$0$$K$3com$ibm$m3r$sort$ExternalSorter$$Closure$0$$V$2$O((SpilledStream) lhs,
                    (SpilledStream) rhs);
        }

        public static void $initParams($Closure$0 closure, Type keyType, Type valueType) {
            closure.keyType = keyType;
            closure.valueType = valueType;
        }

        public int $apply__0$1com$ibm$m3r$sort$ExternalSorter$$Closure$0$$K$3com$ibm$m3r$sort$ExternalSorter$$Closure$0$$V$2__1$1com$ibm$m3r$sort$ExternalSorter$$Closure$0$$K$3com$ibm$m3r$sort$ExternalSorter$$Closure$0$$V$2$O(SpilledStream lhs,
                SpilledStream rhs) {
            // Arguments are swapped in the comparison so larger maximum key sizes sort first.
            // Example: lhs 300, rhs 200 compares 200 with 300, a negative result, so lhs comes
            // first.
            return Equality.compareTo(rhs.meta.maxKeySize, lhs.meta.maxKeySize);
        }

        /**
         * Sets only the type parameters; the closure has no other state, so its serialized form is
         * just the key and value types.
         */
        public $Closure$0(Type keyType, Type valueType) {
            $initParams(this, keyType, valueType);
        }
    }
}
