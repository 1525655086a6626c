/*
 * Holds the state of one reduce task and routes each key/value pair the reducer writes to a Sink,
 * tagged with the task's rank and the runtime key and value types. Immutable and mutable writes
 * are counted in two separate counters. Setup takes two steps: the System[] constructor records
 * only the type arguments, then init$S builds a ContextTaskInfo for the current place as a reduce
 * task, creates both counters from its Counters, and stores the sink and yielder. Each write
 * yields first, then calls the sink, then increments its counter. Counter updates and cancellation
 * checks are handed to taskInfo's Counters and to the yielder.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.Counters;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Ref;
import x10.core.concurrent.AtomicLong;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.EvalUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.x10rt.X10RT;

@X10Generated // Edit this directly at your own peril
public class ReduceContext<K3, V3> extends Ref implements Context, X10JavaSerializable {
    public static final RuntimeType<ReduceContext> $RTT = NamedType.make("com.ibm.m3r.engine.ReduceContext",
                                                                         ReduceContext.class,
                                                                         2,
                                                                         new Type[] {ParameterizedType.make(Context.$RTT,
                                                                                                            UnresolvedType.PARAM(0),
                                                                                                            UnresolvedType.PARAM(1))});

    /**
     * Java erases K3 and V3, so these runtime types travel with each key and value to the sink and
     * are returned by $getParam.
     */
    private Type k3Type;
    private Type v3Type;
    /**
     * Null until init$S runs; rank$O, getCounters and both write paths dereference it, so init$S
     * must come first.
     */
    public ContextTaskInfo taskInfo;
    public static final String _copyright = "Licensed Materials - Property of Example Vendor\n" +
                                            "(C) Copyright Example Vendor Co. 2010, 2015 All Rights Reserved\n" +
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
                                            "GSA ADP Schedule Contract with Example Vendor Co.";

    /**
     * Receives every record written through this context and must be set before the first write.
     */
    public Sink<K3, V3> sink;

    // Counters for the records written by this context.
    public AtomicLong reduceMutableOutputCounter;

    /**
     * Created from taskInfo's Counters under REDUCE_OUTPUT_RECORDS_IMMUTABLE, just as the mutable
     * counter is created under its own name.
     */
    public AtomicLong reduceImmutableOutputCounter;

    // Used to yield and to check for cancellation.
    public Yielding yielder;

    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }

    @Override
    public Type<?> $getParam(final int i) {switch (i) {
                                                // Index 0 is K3 and index 1 is V3, the same order in
                                                // which $initParams takes them.
                                                case 0: return k3Type;
                                                case 1: return v3Type;
                                                default: return null;}}

    private Object writeReplace() throws ObjectStreamException {
        // Java serialization writes a SerializationProxy in place of this object instead of its
        // fields.
        return new SerializationProxy(this);
    }

    public static <K3, V3> X10JavaSerializable
      $_deserialize_body(
      final ReduceContext<K3, V3> $this,
      final X10JavaDeserializer $deserializer) throws IOException
    {
        // Fields are read in exactly the order $_serialize writes them; changing one order without
        // the other misaligns every field after the change.
        $this.k3Type = (Type) $deserializer.readObject();
        $this.v3Type = (Type) $deserializer.readObject();
        $this.sink = (Sink<K3, V3>) $deserializer.readObject();
        $this.reduceMutableOutputCounter = (AtomicLong) $deserializer.readObject();
        $this.reduceImmutableOutputCounter = (AtomicLong) $deserializer.readObject();
        $this.yielder = (Yielding) $deserializer.readObject();
        $this.taskInfo = (ContextTaskInfo) $deserializer.readObject();
        return $this;
    }

    public static X10JavaSerializable
      $_deserializer(final X10JavaDeserializer $deserializer) throws IOException
    {
        // The type arguments start as null; their real values are the first two objects read in
        // $_deserialize_body.
        final ReduceContext $_obj = new ReduceContext((System[]) null,
                                                      (Type) null,
                                                      (Type) null);
        // The object is recorded before its fields are read, so back-references to it met while
        // reading those fields resolve to this same instance.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.k3Type);
        $serializer.write(this.v3Type);
        $serializer.write(this.sink);
        $serializer.write(this.reduceMutableOutputCounter);
        $serializer.write(this.reduceImmutableOutputCounter);
        $serializer.write(this.yielder);
        $serializer.write(this.taskInfo);
    }

    public ReduceContext(final System[] $dummy,
      final Type K3,
      final Type V3) {
        // Only the type arguments are set; sink, counters, yielder and taskInfo stay null until
        // init$S.
        $initParams(this, K3, V3);
    }

    public Object writeImmutable(final Object k,
      final Type K,
      final Object v,
      final Type V) {
        // The K and V arguments are ignored; the k3Type and v3Type held by the context are what
        // reach the sink.
        writeImmutable__0com$ibm$m3r$engine$ReduceContext$$K3__1com$ibm$m3r$engine$ReduceContext$$V3((K3)k,(V3)v);
        return null;
    }

    @Override
    public void writeImmutable$V(final Object k,
      final Type K,
      final Object v,
      final Type V) {
        writeImmutable__0com$ibm$m3r$engine$ReduceContext$$K3__1com$ibm$m3r$engine$ReduceContext$$V3((K3)k,(V3)v);
    }

    public Object writeMutable(final Object k,
      final Type K,
      final Object v,
      final Type V) {
        // Same delegation as writeImmutable, but it counts under the mutable counter.
        writeMutable__0com$ibm$m3r$engine$ReduceContext$$K3__1com$ibm$m3r$engine$ReduceContext$$V3((K3)k,(V3)v);
        return null;
    }

    @Override
    public void writeMutable$V(final Object k,
      final Type K,
      final Object v,
      final Type V) {
        writeMutable__0com$ibm$m3r$engine$ReduceContext$$K3__1com$ibm$m3r$engine$ReduceContext$$V3((K3)k,(V3)v);
    }

    // Stores the runtime type arguments.
    public static void $initParams(final ReduceContext context,
      final Type K3,
      final Type V3) {
        context.k3Type = K3;
        context.v3Type = V3;
    }

    /**
     * Empty marker type that only makes the init constructor's signature distinct; init$S never
     * reads it, and the constructor passes null.
     */
    public static final class __1$1com$ibm$m3r$engine$ReduceContext$$K3$3com$ibm$m3r$engine$ReduceContext$$V3$2 {}

    public ReduceContext(final Type K3,
      final Type V3,
      final long rank,
      final Sink<K3, V3> sink,
      final Yielding yielder,
      final __1$1com$ibm$m3r$engine$ReduceContext$$K3$3com$ibm$m3r$engine$ReduceContext$$V3$2 marker) {
        // The type arguments are stored before init$S so they are in place for later writes.
        this((System[]) null, K3, V3);
        com$ibm$m3r$engine$ReduceContext$$init$S(rank, sink, yielder, null);
    }

    public final ReduceContext<K3, V3>
      com$ibm$m3r$engine$ReduceContext$$init$S(
      final long rank,
      final Sink<K3, V3> sink,
      final Yielding yielder,
      final __1$1com$ibm$m3r$engine$ReduceContext$$K3$3com$ibm$m3r$engine$ReduceContext$$V3$2 marker){
        final ContextTaskInfo info = new ContextTaskInfo((System[]) null);
        // Binds the task to the place this code runs on, with the given rank and the reduce task
        // type.
        info.com$ibm$m3r$engine$ContextTaskInfo$$init$S(X10RT.here(),
                                                        rank,
                                                        TaskInfo.TASK_TYPE_REDUCE);
        this.taskInfo = info;

        this.sink = sink;

        // The counters come from taskInfo, so taskInfo has to be assigned above this line.
        final Counters counters = taskInfo.getCounters();
        this.reduceMutableOutputCounter = counters.createCounter(Counters.REDUCE_OUTPUT_RECORDS_MUTABLE);
        this.reduceImmutableOutputCounter = counters.createCounter(Counters.REDUCE_OUTPUT_RECORDS_IMMUTABLE);
        this.yielder = yielder;

        return this;
    }

    // Allow records to be sent to the receiver
    public void
      writeImmutable__0com$ibm$m3r$engine$ReduceContext$$K3__1com$ibm$m3r$engine$ReduceContext$$V3(
      final K3 key,
      final V3 value) {
        // Yields once per record before the sink call; the counter is incremented only after the
        // sink returns, so a sink that throws leaves the count unchanged.
        this.yield();
        sink.
          writeReduceOutput$V(taskInfo.rank,key,k3Type,value,v3Type);
        EvalUtils.eval(reduceImmutableOutputCounter.
                         incrementAndGet());
    }

    public void
      writeMutable__0com$ibm$m3r$engine$ReduceContext$$K3__1com$ibm$m3r$engine$ReduceContext$$V3(
      final K3 key,
      final V3 value) {
        // Same sequence as writeImmutable; only the counter differs, and the sink gets identical
        // arguments for both kinds of write.
        this.yield();
        sink.
          writeReduceOutput$V(taskInfo.rank,key,k3Type,value,v3Type);
        EvalUtils.eval(reduceMutableOutputCounter.
                         incrementAndGet());
    }

    // Mutate Counters
    @Override
    public void
      incrCounter(
      final String name,
      final long increment) {
        // Looks the counter up by name in the task's Counters, so this works only after init$S has
        // set taskInfo.
        getCounters().
          incrCounter(name,increment);
    }

    @Override
    public void
      setCounter(
      final String name,
      final long value) {
        getCounters().
          setCounter(name,value);
    }

    @Override
    public ContextTaskInfo
      getTaskInfo(
      ) {
        return taskInfo;
    }

    public Counters
      getCounters(
      ) {
        // Every counter operation on this context goes through the Counters object owned by
        // taskInfo.
        return taskInfo.
                 getCounters();
    }

    @Override
    public boolean
      isCancelled$O(
      ) {
        // Cancellation state lives entirely in the yielder; this context keeps none of its own.
        return yielder.
                 isCancelled$O();
    }

    @Override
    public void
      yield(
      ) {
        yielder.
          yield();
    }

    // Return the rank of the task
    @Override
    public final long
      rank$O(
      ) {
        // The rank is the value given to init$S and stored in taskInfo, the same value passed to
        // the sink with every record.
        return taskInfo.rank;
    }

    public final ReduceContext com$ibm$m3r$engine$ReduceContext$$this$com$ibm$m3r$engine$ReduceContext() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_engine_ReduceContext() {
    }

    public static String get$_copyright() {
        return ReduceContext._copyright;
    }
}
