/*
 * CombineContext collects a combiner's output for one map task into a Chunk that is flagged as
 * sorted. When the chunk rejects a record, makeSpace passes the chunk to the wrapped MapContext's
 * sendAndGet for targetReducer and keeps writing into the chunk it gets back. Immutable writes
 * hand key and value objects to the chunk as they are. Mutable writes first turn them into byte
 * rails with the chunk's converter. Counters, cancellation, yielding and task info all go to the
 * MapContext. The init method must run before any write, because chunk, mapContext and both
 * counters are set only there or by deserialization.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.Counters;
import com.ibm.m3r.engine.util.DBStats;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.core.concurrent.AtomicLong;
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

@X10Generated
public class CombineContext<$K2, $V2> extends Ref implements Context, X10JavaSerializable {
    /**
     * Registers the runtime type with two type parameters and records that it implements Context,
     * applied to this class's own first and second parameters.
     */
    public static final RuntimeType<CombineContext> $RTT =
                  NamedType.<CombineContext> make("com.ibm.m3r.engine.CombineContext",
                                                  CombineContext.class, 2, new Type[] {ParameterizedType.make(Context.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))});
    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public Type<?> $getParam(final int i) { if (i==0) return $K2; if (i==1) return $V2; return null; }
    
    /**
     * Java serialization is routed through a SerializationProxy, so the object is written by
     * $_serialize instead of default field-by-field serialization.
     */
    private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
    
    // constructor just for allocation
    public CombineContext(final System[] $dummy, final Type $K2, final Type $V2) { super();
                                                                                   // Only the two runtime types are set here. Every
                                                                                   // other field keeps its default until init or
                                                                                   // $_deserialize_body fills it.
                                                                                   CombineContext.$initParams(this, $K2, $V2); }
    
    // deserializer
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer) throws IOException {
        // Null type arguments are passed because $_deserialize_body reads the real $K2 and $V2
        // from the stream right after.
        final CombineContext $_obj = new CombineContext((System[]) null, (Type) null, (Type) null);
        // The reference is recorded before any field is read, so a back-reference to this object
        // inside the stream resolves to this instance.
        $deserializer.record_reference($_obj);
        return CombineContext.$_deserialize_body($_obj, $deserializer);
    }
    
    public static <$K2, $V2>X10JavaSerializable
      $_deserialize_body(final com.ibm.m3r.engine.CombineContext<$K2, $V2> $_obj, final X10JavaDeserializer $deserializer)
                                                                                 throws IOException {
        // Fields must be read in exactly the order $_serialize writes them: $K2, $V2, mapContext,
        // targetReducer, chunk, the mutable counter, the immutable counter, rank.
        $_obj.$K2 = (Type) $deserializer.readObject();
        $_obj.$V2 = (Type) $deserializer.readObject();
        $_obj.mapContext = (MapContext) $deserializer.readObject();
        $_obj.targetReducer = $deserializer.readLong();
        $_obj.chunk = (Chunk) $deserializer.readObject();
        $_obj.combineMutableOutputCounter = (AtomicLong) $deserializer.readObject();
        $_obj.combineImmutableOutputCounter = (AtomicLong) $deserializer.readObject();
        $_obj.rank = $deserializer.readLong();
        return $_obj;
    }
    
    // serializer
    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.$K2);
        $serializer.write(this.$V2);
        $serializer.write(this.mapContext);
        $serializer.write(this.targetReducer);
        $serializer.write(this.chunk);
        $serializer.write(this.combineMutableOutputCounter);
        $serializer.write(this.combineImmutableOutputCounter);
        $serializer.write(this.rank);
    }
    
    /**
     * This empty class only distinguishes the init constructor's signature. Callers pass null for
     * it.
     */
    public static final class __1$1com$ibm$m3r$engine$CombineContext$$K2$3com$ibm$m3r$engine$CombineContext$$V2$2 { }
    /**
     * Allocates through the dummy constructor to set the type parameters, then runs init to set
     * the remaining fields.
     */
    public CombineContext(final Type $K2 ,final Type $V2 ,final long rank, final MapContext<$K2, $V2> mapContext, final DBStats combineOutputRecordsStats,
                            final DBStats combineOutputRecordsSizeStats, final __1$1com$ibm$m3r$engine$CombineContext$$K2$3com$ibm$m3r$engine$CombineContext$$V2$2 marker){this((System[]) null, $K2,$V2);
                                                                                                                   com$ibm$m3r$engine$CombineContext$$init$S(rank, mapContext, combineOutputRecordsStats,
                                                                                                                   combineOutputRecordsSizeStats, null); }
    
    public static void $initParams(final com.ibm.m3r.engine.CombineContext obj, final Type $K2, final Type $V2) { obj.$K2 = $K2;
                                                                                                                  obj.$V2 = $V2; }
    
    public final com.ibm.m3r.engine.CombineContext<$K2, $V2> com$ibm$m3r$engine$CombineContext$$init$S(final long rank, final MapContext<$K2, $V2> mapContext, final DBStats combineOutputRecordsStats,
                                                                   final DBStats combineOutputRecordsSizeStats, final __1$1com$ibm$m3r$engine$CombineContext$$K2$3com$ibm$m3r$engine$CombineContext$$V2$2 marker){{
                                                                       CombineContext.this.rank = rank;
                                                                       CombineContext.this.mapContext = mapContext;
                                                                       // The target starts equal to this context's own
                                                                       // rank. For example, rank 3 sends its full chunks to
                                                                       // reducer 3.
                                                                       CombineContext.this.targetReducer = rank;
                                                                       // The chunk is obtained from the MapContext, which
                                                                       // receives the two statistics objects for combiner
                                                                       // output records and their sizes.
                                                                       CombineContext.this.chunk = mapContext.newChunkForCombiner(combineOutputRecordsStats,
                                                                                                                                  combineOutputRecordsSizeStats);
                                                                       // Marks the first chunk as sorted. makeSpace sets
                                                                       // the same flag on each later chunk.
                                                                       CombineContext.this.chunk.assumeSorted(true);
                                                                       // Each counter is created from the MapContext's
                                                                       // Counters under its own fixed name, one for mutable
                                                                       // writes and one for immutable writes.
                                                                       CombineContext.this.combineMutableOutputCounter =
                                                                         mapContext.
                                                                           getCounters().
                                                                           createCounter(
                                                                             Counters.COMBINE_OUTPUT_RECORDS_MUTABLE);
                                                                       CombineContext.this.combineImmutableOutputCounter =
                                                                         mapContext.
                                                                           getCounters().
                                                                           createCounter(
                                                                             Counters.COMBINE_OUTPUT_RECORDS_IMMUTABLE);
                                                                       }
                                                                   return this; }
    
    /**
     * Unlike writeImmutable$V, this variant always returns null. The casts are unchecked, so a
     * wrongly typed argument surfaces only where the value is later used as that type.
     */
    public Object writeImmutable(final Object x, final Type K2, final Object y, final Type V2) {
        this.writeImmutable__0com$ibm$m3r$engine$CombineContext$$K2__1com$ibm$m3r$engine$CombineContext$$V2((($K2) x), (($V2) y));
        return null;
    }
    
    @Override
    public void writeImmutable$V(final Object x, final Type K2, final Object y, final Type V2) {
        this.writeImmutable__0com$ibm$m3r$engine$CombineContext$$K2__1com$ibm$m3r$engine$CombineContext$$V2((($K2) x), (($V2) y));
    }
    
    /**
     * The method yields through the MapContext first. If the current chunk refuses the pair,
     * makeSpace swaps in a new chunk and the same pair is written there. The immutable counter
     * then rises once per call, whichever chunk took the pair.
     */
    public void writeImmutable__0com$ibm$m3r$engine$CombineContext$$K2__1com$ibm$m3r$engine$CombineContext$$V2(final $K2 key, final $V2 value) {
        this.yield();
        // try to add it
        final boolean res = this.chunk.writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O(key, value);
        // if we fail, need to swap out chunks
        if (!res) {
            // The chunk returned by makeSpace is the same one now stored in this.chunk, so the
            // retry goes to the fresh chunk.
            makeSpace().writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O(key, value);
        }
        // count this item
        combineImmutableOutputCounter.incrementAndGet();
    }
    
    public Object writeMutable(final Object x, final Type K2, final Object y, final Type V2) {
        this.writeMutable__0com$ibm$m3r$engine$CombineContext$$K2__1com$ibm$m3r$engine$CombineContext$$V2((($K2) x), (($V2) y));
        return null;
    }
    
    @Override
    public void writeMutable$V(final Object x, final Type K2, final Object y, final Type V2) {
        this.writeMutable__0com$ibm$m3r$engine$CombineContext$$K2__1com$ibm$m3r$engine$CombineContext$$V2((($K2) x), (($V2) y));
    }
    
    public void writeMutable__0com$ibm$m3r$engine$CombineContext$$K2__1com$ibm$m3r$engine$CombineContext$$V2(final $K2 key, final $V2 value) {
        this.yield();
        // serialize right away, since the caller may mutate key and value afterwards
        final Rail serialK2 = (Rail) this.chunk.converter.serializeKey(key, $K2);
        final Rail serialV2 = (Rail) this.chunk.converter.serializeValue(value, $V2);
        final boolean res = this.chunk.writeSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2$O(serialK2, serialV2);
        if (!res) {
            makeSpace();
            // makeSpace's return value is ignored, and the retry goes through this.chunk, which
            // makeSpace has already replaced.
            this.chunk.writeSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2$O(serialK2, serialV2);
        }
        // count this item
        combineMutableOutputCounter.incrementAndGet();
    }
    
    /**
     * The returned chunk changes each time makeSpace runs, so a reference kept by the caller may
     * be out of date.
     */
    public Chunk getChunk() {
        return this.chunk;
    }
    
    // sends the current chunk to the target reducer and continues with the chunk handed back
    private Chunk makeSpace() {
        // sendAndGet receives the target rank and the current chunk, and returns the chunk to
        // continue writing into.
        final Chunk newChunk = this.mapContext.
                                 sendAndGet__1$1com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$2(this.targetReducer,
                                                                                                                    this.chunk);
        // The new chunk gets the same sorted flag as the initial one, so every chunk this context
        // fills carries it.
        newChunk.assumeSorted(true);
        // assign the result
        this.chunk = newChunk;
        // return the result as well
        return this.chunk;
    }
    
    /**
     * Static entry point that gives outside code access to the private makeSpace for a given
     * context.
     */
    public static <$K2, $V2> Chunk makeSpace$P__0$1com$ibm$m3r$engine$CombineContext$$K2$3com$ibm$m3r$engine$CombineContext$$V2$2(final Type K2,
            final Type V2, final CombineContext<$K2, $V2> context) {
        return context.makeSpace();
    }
    
    /**
     * Named counter updates go to the MapContext's counters, not to this object's two AtomicLong
     * fields.
     */
    @Override
    public void incrCounter(final String name, final long value) {
        this.mapContext.incrCounter(name, value);
    }
    
    @Override
    public void setCounter(final String name, final long value) {
        this.mapContext.setCounter(name, value);
    }
    
    @Override
    public ContextTaskInfo getTaskInfo() {
        // Returns the MapContext's taskInfo field directly, so both contexts share the same task
        // info.
        return this.mapContext.taskInfo;
    }
    
    public Counters getCounters() {
        return this.mapContext.getCounters();
    }
    
    @Override
    public boolean isCancelled$O() {
        return this.mapContext.isCancelled$O();
    }
    
    @Override
    public void yield() {
        // Yielding is delegated to the MapContext. Both write methods call this before writing.
        this.mapContext.yield();
    }
    
    @Override
    public final long rank$O() {
        return this.rank;
    }
    
    public final com.ibm.m3r.engine.CombineContext com$ibm$m3r$engine$CombineContext$$this$com$ibm$m3r$engine$CombineContext() { return this; }
    
    @SuppressWarnings({
      "rawtypes",
      "unchecked"
    }) public final void __fieldInitializers_com_ibm_m3r_engine_CombineContext() {
        
    }
    
    public static final String _copyright =
      "Licensed Materials - Property of Example Co\n" +
      "(C) Copyright Example Co Ltd. 2013, 2015 All Rights Reserved\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co Ltd.";
    
    public static String get$_copyright() { return _copyright; }
    
    /**
     * Runtime key type, passed to the converter's serializeKey in writeMutable. $V2 below plays
     * the same role for values.
     */
    private Type $K2;
    private Type $V2;
    
    public MapContext<$K2, $V2> mapContext;
    /**
     * Target rank is used for *sending* data to.
     */
    public long targetReducer;
    /**
     * Replaced each time makeSpace runs. It holds the chunk currently being filled.
     */
    public Chunk<$K2, $V2> chunk;
    /**
     * Both counters are AtomicLong and are incremented once per successful write call.
     */
    public AtomicLong combineMutableOutputCounter;
    public AtomicLong combineImmutableOutputCounter;
    /**
     * Set from the init argument and also used as the initial targetReducer.
     */
    public long rank;
}
