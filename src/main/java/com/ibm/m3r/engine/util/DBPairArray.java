package com.ibm.m3r.engine.util;

import com.ibm.m3r.databytes.CachingDataBytes;
import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.DBConverter;
import com.ibm.m3r.util.Comparator;

import x10.core.Rail;
import x10.rtt.ParameterizedType;

/**
 * A fixed-capacity sub-chunk of a Chunk: key-value pairs held as DataBytes,
 * sortable by key. A pair added as data (addImmutable) keeps the objects and
 * is serialized only when its bytes are first needed; a pair added as bytes
 * (addSerialized) keeps the bytes and is deserialized only when its data is
 * first needed. Every addition is recorded in the DBStats it was given, so
 * that the owning Chunk can estimate its size.
 */
@x10.runtime.impl.java.X10Generated
public final class DBPairArray<$K, $V> extends x10.core.Ref implements x10.serialization.X10JavaSerializable {
    public static final x10.rtt.RuntimeType<DBPairArray> $RTT = x10.rtt.NamedType.<DBPairArray> make("com.ibm.m3r.engine.util.DBPairArray", DBPairArray.class, 2);
    @Override
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public x10.rtt.Type<?> $getParam(final int i) {
        switch(i){
            case 0: return this.$K;
            case 1: return this.$V;
            default: return null;
        }
    }
    private x10.rtt.Type $K;
    private x10.rtt.Type $V;

    private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }

    public static <$K,$V> x10.serialization.X10JavaSerializable $_deserialize_body(final DBPairArray<$K,$V> $_obj,
                                                                         final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        $_obj.$K = (x10.rtt.Type) $deserializer.readObject();
        $_obj.$V = (x10.rtt.Type) $deserializer.readObject();
        $_obj.numPairs = $deserializer.readLong();
        $_obj.pairs = (PairArray) $deserializer.readObject();
        $_obj.keyStats = (DBStats) $deserializer.readObject();
        $_obj.valueStats = (DBStats) $deserializer.readObject();
        $_obj.keySerializer = (x10.core.fun.Fun_0_1) $deserializer.readObject();
        $_obj.keyDeserializer = (x10.core.fun.Fun_0_1) $deserializer.readObject();
        $_obj.valueSerializer = (x10.core.fun.Fun_0_1) $deserializer.readObject();
        $_obj.valueDeserializer = (x10.core.fun.Fun_0_1) $deserializer.readObject();
        return $_obj;
    }

    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        final DBPairArray $_obj = new DBPairArray((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write(this.numPairs);
        $serializer.write(this.pairs);
        $serializer.write(this.keyStats);
        $serializer.write(this.valueStats);
        $serializer.write(this.keySerializer);
        $serializer.write(this.keyDeserializer);
        $serializer.write(this.valueSerializer);
        $serializer.write(this.valueDeserializer);
    }

    // constructor just for allocation
    public DBPairArray(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) {
        $initParams(this, $K, $V);
    }

    public static void $initParams(final DBPairArray arr, final x10.rtt.Type $K, final x10.rtt.Type $V) {
        arr.$K = $K;
        arr.$V = $V;
    }

    /** Number of pairs held; never more than the capacity given to init. */
    public long numPairs;
    /** The pairs, as CachingDataBytes. */
    public PairArray<DataBytes<$K>, DataBytes<$V>> pairs;
    /** Statistics of the owning chunk, updated on every addition. */
    public DBStats keyStats;
    public DBStats valueStats;
    // the converter as the closures CachingDataBytes wants; shared by all pairs
    public x10.core.fun.Fun_0_1 keySerializer;
    public x10.core.fun.Fun_0_1 keyDeserializer;
    public x10.core.fun.Fun_0_1 valueSerializer;
    public x10.core.fun.Fun_0_1 valueDeserializer;

    // marker type of the (Long, DBConverter[K,V], DBStats, DBStats) initializer
    public static final class __1$1com$ibm$m3r$engine$util$DBPairArray$$K$3com$ibm$m3r$engine$util$DBPairArray$$V$2 {}

    /** size is the capacity: the number of pairs that fit. */
    public final DBPairArray<$K, $V> com$ibm$m3r$engine$util$DBPairArray$$init$S(final long size,
            final DBConverter<$K, $V> converter, final DBStats keyStats, final DBStats valueStats,
            final __1$1com$ibm$m3r$engine$util$DBPairArray$$K$3com$ibm$m3r$engine$util$DBPairArray$$V$2 $dummy) {
        this.numPairs = 0L;
        this.pairs = new PairArray<DataBytes<$K>, DataBytes<$V>>((java.lang.System[]) null,
                ParameterizedType.make(DataBytes.$RTT, this.$K), ParameterizedType.make(DataBytes.$RTT, this.$V));
        this.pairs.com$ibm$m3r$engine$util$PairArray$$init$S(size);
        this.keyStats = keyStats;
        this.valueStats = valueStats;
        this.keySerializer = new CoalescingPairIterator.$Closure$78<$K, $V>(this.$K, this.$V, converter, null);
        this.keyDeserializer = new CoalescingPairIterator.$Closure$79<$K, $V>(this.$K, this.$V, converter, null);
        this.valueSerializer = new CoalescingPairIterator.$Closure$80<$K, $V>(this.$K, this.$V, converter, null);
        this.valueDeserializer = new CoalescingPairIterator.$Closure$81<$K, $V>(this.$K, this.$V, converter, null);
        return this;
    }

    /** True while another pair fits. */
    public boolean hasSpace$O() {
        return this.numPairs < this.pairs.maxSize$O();
    }

    private static CachingDataBytes dataBytes(final x10.rtt.Type t, final x10.core.fun.Fun_0_1 serializer,
            final x10.core.fun.Fun_0_1 deserializer) {
        final CachingDataBytes db = new CachingDataBytes((java.lang.System[]) null, t);
        db.serializer = serializer;
        db.deserializer = deserializer;
        return db;
    }

    private void add(final CachingDataBytes key, final CachingDataBytes value) {
        this.pairs.add__0com$ibm$m3r$engine$util$PairArray$$K__1com$ibm$m3r$engine$util$PairArray$$V((DataBytes<$K>) key, (DataBytes<$V>) value);
        this.numPairs = this.pairs.numPairs;
    }

    /** Adds a pair whose objects will not change; they are kept as data. */
    public void addImmutable__0com$ibm$m3r$engine$util$DBPairArray$$K__1com$ibm$m3r$engine$util$DBPairArray$$V(final $K key, final $V value) {
        final CachingDataBytes k = dataBytes(this.$K, this.keySerializer, this.keyDeserializer);
        CachingDataBytes.setData$P__0com$ibm$m3r$databytes$CachingDataBytes$$T__1$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(this.$K, key, k);
        final CachingDataBytes v = dataBytes(this.$V, this.valueSerializer, this.valueDeserializer);
        CachingDataBytes.setData$P__0com$ibm$m3r$databytes$CachingDataBytes$$T__1$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(this.$V, value, v);
        add(k, v);
        this.keyStats.addData();
        this.valueStats.addData();
    }

    /** Adds a pair given as serialized key and value bytes; they are kept as bytes. */
    public void addSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2(final Rail key, final Rail value) {
        final CachingDataBytes k = dataBytes(this.$K, this.keySerializer, this.keyDeserializer);
        k.bytes = key;
        final CachingDataBytes v = dataBytes(this.$V, this.valueSerializer, this.valueDeserializer);
        v.bytes = value;
        add(k, v);
        this.keyStats.addBytes(key.size);
        this.valueStats.addBytes(value.size);
    }

    // serializes db if it is held only as data, and counts it as bytes rather than data in stats
    private static void force(final DataBytes db, final DBStats stats) {
        if (!db.areBytesReady$O()) {
            stats.numAsData--;
            stats.addBytes(db.getBytes().size);
        }
    }

    /** Serializes the last key if it is held only as data, so that its size becomes known. */
    public void forceLastKey() {
        force(this.pairs.getKey$G(this.numPairs - 1L), this.keyStats);
    }

    /** Serializes the last value if it is held only as data, so that its size becomes known. */
    public void forceLastValue() {
        force(this.pairs.getValue$G(this.numPairs - 1L), this.valueStats);
    }

    /** Sorts the pairs by key. */
    public void quick_sort__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$DBPairArray$$K$2$2(final Comparator<DataBytes<$K>> cmp) {
        this.pairs.quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(cmp);
    }

    @Override
    public String toString() {
        return this.pairs.toString();
    }

    /** Iterates over the (DataBytes[K], DataBytes[V]) pairs of one DBPairArray, in their current order. */
    @x10.runtime.impl.java.X10Generated
    public static class PairIter<$K, $V> extends x10.core.Ref implements PairIterator<DataBytes<$K>, DataBytes<$V>>, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<PairIter> $RTT = x10.rtt.NamedType.<PairIter> make("com.ibm.m3r.engine.util.DBPairArray.PairIter", PairIter.class, 2,
                new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(PairIterator.$RTT,
                        x10.rtt.ParameterizedType.make(DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(0)),
                        x10.rtt.ParameterizedType.make(DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(1))) });
        @Override
        public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override
        public x10.rtt.Type<?> $getParam(final int i) {
            switch(i){
                case 0: return this.$K;
                case 1: return this.$V;
                default: return null;
            }
        }
        private x10.rtt.Type $K;
        private x10.rtt.Type $V;

        private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }

        public static <$K,$V> x10.serialization.X10JavaSerializable $_deserialize_body(final PairIter<$K,$V> $_obj,
                                                                             final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            $_obj.$K = (x10.rtt.Type) $deserializer.readObject();
            $_obj.$V = (x10.rtt.Type) $deserializer.readObject();
            $_obj.cur = $deserializer.readLong();
            $_obj.out$ = (DBPairArray<$K,$V>) $deserializer.readObject();
            return $_obj;
        }

        public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            final PairIter $_obj = new PairIter((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }

        @Override
        public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.$K);
            $serializer.write(this.$V);
            $serializer.write(this.cur);
            $serializer.write(this.out$);
        }

        // constructor just for allocation
        public PairIter(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) {
            $initParams(this, $K, $V);
        }

        public static void $initParams(final PairIter iter, final x10.rtt.Type $K, final x10.rtt.Type $V) {
            iter.$K = $K;
            iter.$V = $V;
        }

        public DBPairArray<$K, $V> out$;
        public long cur;

        // marker type of the init(DBPairArray[K,V]) initializer
        public static final class __0$1com$ibm$m3r$engine$util$DBPairArray$PairIter$$K$3com$ibm$m3r$engine$util$DBPairArray$PairIter$$V$2 {}

        public final PairIter<$K, $V> com$ibm$m3r$engine$util$DBPairArray$PairIter$$init$S(final DBPairArray<$K, $V> pa,
                final __0$1com$ibm$m3r$engine$util$DBPairArray$PairIter$$K$3com$ibm$m3r$engine$util$DBPairArray$PairIter$$V$2 $dummy) {
            this.out$ = pa;
            this.cur = -1L;
            return this;
        }

        @Override
        public boolean advance$O() {
            if (this.cur + 1L < this.out$.numPairs) {
                this.cur++;
                return true;
            }
            return false;
        }

        @Override
        public DataBytes<$K> getKey$G() {
            assert (this.cur >= 0L) : "getKey called on DBPairArray PairIterator before advance called";
            return this.out$.pairs.getKey$G(this.cur);
        }

        @Override
        public DataBytes<$V> getValue$G() {
            assert (this.cur >= 0L) : "getValue called on DBPairArray PairIterator before advance called";
            return this.out$.pairs.getValue$G(this.cur);
        }

        @Override
        public void close() {}
    }
}
