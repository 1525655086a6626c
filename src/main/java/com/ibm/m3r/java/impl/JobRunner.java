/*
 * Runs a Java Job on the engine. The static run and submit methods reject a null job, wrap it in
 * Wrapper, and pass it to Engine.run or Engine.submit with a place-local ResourceManager handle,
 * then wrap the engine's RunningJob in a RunningJobImpl. Wrapper answers each engine callback by
 * forwarding to the Job, narrowing long indices to int. It also wraps what the Job returns
 * (mapper, combiner, reducer, comparators, sorting parameters, converter) in small adapters that
 * translate contexts and pair iterators between engine and Java types. Each adapter is
 * serializable, and Wrapper lets a job ship its own bytes plus the deserializer that restores
 * them.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.Context;
import com.ibm.m3r.engine.DBConverter;
import com.ibm.m3r.engine.Engine;
import com.ibm.m3r.engine.M3RJobI;
import com.ibm.m3r.engine.ResourceManager;
import com.ibm.m3r.engine.util.CoalescedPairIterator;
import com.ibm.m3r.java.Converter;
import com.ibm.m3r.java.Job;
import com.ibm.m3r.java.JobDeserializer;
import com.ibm.m3r.java.Mapper;
import com.ibm.m3r.java.PairIterator;
import com.ibm.m3r.java.Reducer;
import com.ibm.m3r.java.RunningJob;
import com.ibm.m3r.java.SortingParameters;
import com.ibm.m3r.java.impl.converters.JavaToX10Converter;
import com.ibm.m3r.util.Comparator;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Iterator;

import x10.core.Int;
import x10.core.Ref;
import x10.io.CustomSerialization;
import x10.io.Deserializer;
import x10.io.File;
import x10.io.Serializer;
import x10.lang.FailedDynamicCheckException;
import x10.lang.PlaceLocalHandle;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.Pair;

/**
 * Holds the static entry points that accept a Java Job. An instance carries no fields, so its
 * serialized form is empty and reading it back only creates the object.
 */
@X10Generated
public class JobRunner extends Ref implements X10JavaSerializable {

    /**
     * Adapts a Java {@link Job} to the engine's {@link M3RJobI} interface.
     */
    @X10Generated
    public static final class Wrapper extends Ref implements M3RJobI, CustomSerialization {

        /**
         * Exposes the engine's coalesced reduce input as a Java pair iterator.
         */
        @X10Generated
        public static class WrapperPairIteratorFromReduceIterator extends Ref implements PairIterator,
                X10JavaSerializable {
            /**
             * Runtime type descriptor naming this class with the Java PairIterator interface as
             * its only supertype; $getRTT returns this one shared instance.
             */
            public static final RuntimeType<WrapperPairIteratorFromReduceIterator> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.WrapperPairIteratorFromReduceIterator",
                    WrapperPairIteratorFromReduceIterator.class, new Type[]{Types.getRTT(PairIterator.class)});
            /**
             * Engine iterator over grouped reduce input that advance, getKey and getValue all read
             * through. It stays null after the dummy constructor until the init method or
             * deserialization assigns it.
             */
            public CoalescedPairIterator<Object, Object> inner;

            @Override
            public RuntimeType<?> $getRTT() {
                return $RTT;
            }

            @Override
            public Type<?> $getParam(int i) {
                // This class declares no type parameters, so null is returned for every index i.
                return null;
            }

            /**
             * Java object serialization writes the returned SerializationProxy in place of this
             * object; every serializable class in this file has the same hook.
             */
            private Object writeReplace() throws ObjectStreamException {
                return new SerializationProxy(this);
            }

            /**
             * Fills an object that $_deserializer has already created and registered; fields must
             * be read in exactly the order $_serialize writes them, here just inner.
             */
            public static X10JavaSerializable $_deserialize_body(WrapperPairIteratorFromReduceIterator $_obj,
                    X10JavaDeserializer $deserializer) throws IOException {
                // Tracing depends on the runtime flag TRACE_SER and only prints a message; it does
                // not change what is read.
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + WrapperPairIteratorFromReduceIterator.class + " calling");
                }
                $_obj.inner = (CoalescedPairIterator) $deserializer.readObject();
                return $_obj;
            }

            /**
             * Read entry point for this type: builds an empty instance with the dummy constructor,
             * registers it with the deserializer, then reads its fields into it.
             */
            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                WrapperPairIteratorFromReduceIterator $_obj = new WrapperPairIteratorFromReduceIterator(null);
                // Registering before the fields are read lets any reference back to this object
                // met while reading them resolve to this same instance.
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(inner);
            }

            /**
             * Creates an instance with every field unset; deserialization and the public
             * constructor start here and then set fields through an init method.
             */
            public WrapperPairIteratorFromReduceIterator(System[] $dummy) {}

            /**
             * Empty marker type that only makes the following constructor's signature distinct;
             * the code here passes null for it.
             */
            public static final class __0$1x10$lang$Any$3x10$lang$Any$2 {}

            /**
             * Delegates to the dummy constructor, then to the init method, which stores the engine
             * iterator.
             */
            public WrapperPairIteratorFromReduceIterator(CoalescedPairIterator<Object, Object> it,
                    __0$1x10$lang$Any$3x10$lang$Any$2 $dummy) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$$init$S(it, null);
            }

            /**
             * Sets inner and returns this, so a caller can chain it right after new ...(null), as
             * the combiner and reducer adapters do.
             */
            public final WrapperPairIteratorFromReduceIterator com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$$init$S(CoalescedPairIterator<Object, Object> inner,
                    __0$1x10$lang$Any$3x10$lang$Any$2 $dummy) {
                __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_WrapperPairIteratorFromReduceIterator();
                this.inner = inner;
                return this;
            }

            @Override
            public boolean advance() {
                // Moves the engine iterator to its next key group and reports whether one exists;
                // getKey and getValue read the group reached by a true result.
                return inner.advance$O();
            }

            @Override
            public Object getKey() {
                return inner.getKey$G();
            }

            @Override
            public Iterator getValue() {
                // The current key's values arrive as an X10 iterator, which is wrapped in a new
                // Java Iterator on each call. hasNext and next of that wrapper read straight
                // through to it.
                x10.lang.Iterator values = inner.getValue$G();
                return new Anonymous$8156(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$Anonymous$8156$$init$S(this,
                        values, null);
            }

            public final WrapperPairIteratorFromReduceIterator com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator() {
                return this;
            }

            public final void __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_WrapperPairIteratorFromReduceIterator() {}

            /**
             * Exposes an X10 value iterator as a Java iterator.
             */
            @X10Generated
            public static final class Anonymous$8156 extends Ref implements Iterator, X10JavaSerializable {
                /**
                 * Runtime type descriptor naming this class with java.util.Iterator as its
                 * supertype.
                 */
                public static final RuntimeType<Anonymous$8156> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.WrapperPairIteratorFromReduceIterator.Anonymous$8156",
                        Anonymous$8156.class, new Type[]{Types.getRTT(Iterator.class)});
                /**
                 * Link to the pair iterator that built this wrapper; it is written and read along
                 * with the wrapper, while hasNext and next use only x10_it.
                 */
                public WrapperPairIteratorFromReduceIterator out$;
                public x10.lang.Iterator<Object> x10_it;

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

                public static X10JavaSerializable $_deserialize_body(Anonymous$8156 $_obj,
                        X10JavaDeserializer $deserializer) throws IOException {
                    if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                        x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                                + Anonymous$8156.class + " calling");
                    }
                    // Reads x10_it before out$, the order $_serialize writes them; changing the
                    // order on one side only would put each object into the wrong field.
                    $_obj.x10_it = (x10.lang.Iterator) $deserializer.readObject();
                    $_obj.out$ = (WrapperPairIteratorFromReduceIterator) $deserializer.readObject();
                    return $_obj;
                }

                public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                    Anonymous$8156 $_obj = new Anonymous$8156(null);
                    $deserializer.record_reference($_obj);
                    return $_deserialize_body($_obj, $deserializer);
                }

                @Override
                public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                    $serializer.write(x10_it);
                    $serializer.write(out$);
                }

                public Anonymous$8156(System[] $dummy) {}

                public static final class __1$1x10$lang$Any$2 {}

                @Override
                public boolean hasNext() {
                    // hasNext and next map one to one onto the X10 iterator, so what happens past
                    // the last value is up to that iterator.
                    return x10_it.hasNext$O();
                }

                @Override
                public Object next() {
                    return x10_it.next$G();
                }

                @Override
                public void remove() {}

                public Anonymous$8156(WrapperPairIteratorFromReduceIterator out$,
                        x10.lang.Iterator<Object> it, __1$1x10$lang$Any$2 $dummy) {
                    this(null);
                    com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$Anonymous$8156$$init$S(out$,
                            it, null);
                }

                public final Anonymous$8156 com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$Anonymous$8156$$init$S(WrapperPairIteratorFromReduceIterator out$,
                        x10.lang.Iterator<Object> x10_it, __1$1x10$lang$Any$2 $dummy) {
                    this.out$ = out$;
                    this.x10_it = x10_it;
                    return this;
                }
            }
        }

        /**
         * Declares Wrapper to the runtime as an M3RJobI whose six key and value type parameters
         * are all Any, and as CustomSerialization.
         */
        public static final RuntimeType<Wrapper> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper",
                Wrapper.class,
                new Type[]{ParameterizedType.make(M3RJobI.$RTT, Types.ANY, Types.ANY, Types.ANY, Types.ANY, Types.ANY,
                Types.ANY), CustomSerialization.$RTT});
        /**
         * The Java job behind every engine callback. The Job constructor sets it; on the receiving
         * side initForReflection rebuilds it from what serialize wrote.
         */
        public Job inner;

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
         * Rebuilds the job through the Deserializer-based init, which reads the values written by
         * serialize, then checks the trailer that $_serialize wrote last.
         */
        public static X10JavaSerializable $_deserialize_body(Wrapper $_obj, X10JavaDeserializer $deserializer)
                throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                System.out.println("X10JavaSerializable: $_deserialize_body() of " + Wrapper.class + " calling");
            }
            $_obj.com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(new Deserializer($deserializer));
            // The id read here must equal the constant $_serialize writes after the custom data;
            // any other value means writer and reader disagree on the layout, and a protocol error
            // is raised.
            if ($deserializer.readSerializationId() != 32764) {
                X10JavaDeserializer.raiseSerializationProtocolError();
            }
            return $_obj;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            // Reserves a reference id before the object exists, then fills it with the new
            // instance before any content is read, so later references to this Wrapper in the
            // stream resolve to it.
            final int $_obj_id = $deserializer.record_reference(null);
            Wrapper $_obj = new Wrapper((System[]) null);
            $deserializer.update_reference($_obj_id, $_obj);
            return $_deserialize_body($_obj, $deserializer);
        }

        /**
         * Writes the custom form produced by serialize, then a fixed short id that
         * $_deserialize_body checks on reading.
         */
        @Override
        public void $_serialize(X10JavaSerializer $serializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                System.out.println(" CustomSerialization : $_serialize of " + this + " calling");
            }
            serialize(new Serializer($serializer));
            $serializer.writeSerializationId((short) 32764);
        }

        public Wrapper(System[] $dummy) {}

        /**
         * Boxed form of partitionK2 for callers that need an Object: the K2 and V2 descriptors are
         * ignored and the long result is boxed.
         */
        public Object partitionK2(Object key, Type K2, Object value, Type V2, long reducers) {
            return x10.core.Long.$box(partitionK2$O(key, value, reducers));
        }

        @Override
        public long partitionK2$J(Object key, Type K2, Object value, Type V2, long reducers) {
            return partitionK2$O(key, value, reducers);
        }

        /**
         * Object-returning form: it writes the pair through the job and always returns null.
         */
        public Object writeReduceOutput(long index, Object key, Type K3, Object value, Type V3) {
            writeReduceOutput(index, key, value);
            return null;
        }

        /**
         * Void form from M3RJobI; the K3 and V3 descriptors are dropped before the pair reaches
         * the Java job.
         */
        @Override
        public void writeReduceOutput$V(long index, Object key, Type K3, Object value, Type V3) {
            writeReduceOutput(index, key, value);
        }

        /**
         * Jobs that supply their own serialized form are written as those bytes followed by the
         * deserializer that restores them; other jobs are written directly.
         */
        @Override
        public void serialize(Serializer s) {
            byte[] serializedJob = inner.serializeJob();
            // A null from serializeJob means the job object itself is written with writeAny.
            if (serializedJob == null) {
                s.writeAny(inner);
            } else {
                JobDeserializer deserializer = inner.getJobDeserializer();
                // Bytes without a way to turn them back into a job could not be read on the other
                // side, so this case is rejected before anything is written.
                if (deserializer == null) {
                    throw new IllegalArgumentException("Job.serializeJob() returns a non-null serialized form"
                            + " of the job, however Job.getJobDerializer() returned a null deserializer.");
                }
                // Bytes first, deserializer second. initForReflection tells the two layouts apart
                // by checking whether the first value read is a byte array, so this order must
                // stay.
                s.writeAny(serializedJob);
                s.writeAny(deserializer);
            }
        }

        /**
         * Receiving-side constructor: builds the Wrapper from the values serialize wrote.
         */
        public Wrapper(Deserializer s) {
            this((System[]) null);
            com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(s);
        }

        public final Wrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(Deserializer s) {
            com$ibm$m3r$java$impl$JobRunner$Wrapper$$initForReflection(s);
            return this;
        }

        public void com$ibm$m3r$java$impl$JobRunner$Wrapper$$initForReflection(Deserializer s) {
            __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper();
            // Reads the first value serialize wrote; its type decides which layout follows.
            Object serializedJob = s.readAny();
            // Example: a job whose serializeJob returns 12 bytes arrives as a byte[12] followed by
            // its JobDeserializer, and inner becomes that deserializer's deserializeJob(bytes). A
            // job whose serializeJob returned null arrives as the Job itself.
            if (Types.getRTT(byte[].class).isInstance(serializedJob)) {
                byte[] byteArray = (byte[]) Types.cast(serializedJob, Types.getRTT(byte[].class));
                // The second value is checked against JobDeserializer by Types.cast before
                // deserializeJob turns the bytes back into a job.
                inner = ((JobDeserializer) Types.cast(s.readAny(), Types.getRTT(JobDeserializer.class)))
                        .deserializeJob(byteArray);
            } else {
                // Without the byte-array form, the first value is the job itself and is cast to
                // Job.
                inner = (Job) Types.cast(serializedJob, Types.getRTT(Job.class));
            }
        }

        /**
         * Sending-side constructor used by run and submit, which check the job for null before
         * calling it; this constructor does no check of its own.
         */
        public Wrapper(Job job) {
            this((System[]) null);
            com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(job);
        }

        public final Wrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(Job inner) {
            __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper();
            this.inner = inner;
            return this;
        }

        /**
         * True when any bit of flag is set in the job's flags. Example: flags 5 (binary 101) with
         * flag 4 gives 5 & 4 = 4, so true; with flag 2 it gives 0, so false; with flag 6 it gives
         * 4, so true even though bit 2 is clear.
         */
        public boolean getFlag$O(int flag) {
            return (getFlags$O() & flag) != 0;
        }

        @Override
        public int getFlags$O() {
            // Flag bits come from the job on every call; nothing is cached here.
            return inner.getFlags();
        }

        @Override
        public long getMappersPerPlace$O() {
            // Per-place mapper and reducer counts are taken from the job unchanged on each call.
            return inner.getMappersPerPlace();
        }

        @Override
        public long getReducersPerPlace$O() {
            return inner.getReducersPerPlace();
        }

        @Override
        public void setupJob() {
            // setupJob and cleanupJob forward with no extra work, so when they run relative to map
            // and reduce is decided entirely by the engine.
            inner.setupJob();
        }

        @Override
        public void cleanupJob() {
            inner.cleanupJob();
        }

        /**
         * Exposes an engine context as a Java context.
         */
        @X10Generated
        public static class ContextWrapper extends Ref implements com.ibm.m3r.java.Context, X10JavaSerializable {
            /**
             * Runtime type descriptor naming this class with the Java Context interface as its
             * supertype.
             */
            public static final RuntimeType<ContextWrapper> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.ContextWrapper",
                    ContextWrapper.class, new Type[]{Types.getRTT(com.ibm.m3r.java.Context.class)});
            /**
             * Engine context that every call is forwarded to. The mapper and reducer adapters
             * create a new ContextWrapper on each call, so one engine context may sit behind
             * several of these objects.
             */
            public Context<Object, Object> innerContext;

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

            public static X10JavaSerializable $_deserialize_body(ContextWrapper $_obj,
                    X10JavaDeserializer $deserializer) throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + ContextWrapper.class + " calling");
                }
                $_obj.innerContext = (Context) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                ContextWrapper $_obj = new ContextWrapper(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(innerContext);
            }

            public ContextWrapper(System[] $dummy) {}

            public static final class __0$1x10$lang$Any$3x10$lang$Any$2 {}

            public ContextWrapper(Context<Object, Object> context, __0$1x10$lang$Any$3x10$lang$Any$2 $dummy) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(context, null);
            }

            public final ContextWrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(Context<Object, Object> innerContext,
                    __0$1x10$lang$Any$3x10$lang$Any$2 $dummy) {
                __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_ContextWrapper();
                this.innerContext = innerContext;
                return this;
            }

            /**
             * A null counter name is rejected with IllegalArgumentException before it reaches the
             * engine context; the amount is not checked, so zero or negative values go to the
             * engine as given.
             */
            public void incrCounter(String name, long amount) {
                if (name == null) {
                    throw new IllegalArgumentException("Context.incrCounter cannot be called with a null name");
                }
                innerContext.incrCounter(name, amount);
            }

            public void writeMutable(Object key, Object value) {
                // writeMutable and writeImmutable pass through to the engine call of the same
                // kind; both use Any type descriptors because the Java side carries no type
                // parameters.
                innerContext.writeMutable$V(key, Types.ANY, value, Types.ANY);
            }

            public void writeImmutable(Object key, Object value) {
                innerContext.writeImmutable$V(key, Types.ANY, value, Types.ANY);
            }

            /**
             * isCancelled and yield forward directly, so a mapper or reducer that polls for
             * cancellation sees the engine's state at the moment of the call.
             */
            public boolean isCancelled() {
                return innerContext.isCancelled$O();
            }

            public void yield() {
                innerContext.yield();
            }

            public final ContextWrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper() {
                return this;
            }

            public final void __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_ContextWrapper() {}
        }

        /**
         * The engine's open call does nothing here; the job's openMapInput is called from
         * readMapInput instead, which needs the iterator it returns.
         */
        @Override
        public void openMapInput(long index) {}

        /**
         * Exposes a Java pair iterator as an engine pair iterator.
         */
        @X10Generated
        public static class EnginePairIteratorWrapper extends Ref implements com.ibm.m3r.engine.util.PairIterator,
                X10JavaSerializable {
            /**
             * Runtime type descriptor declaring this class as an engine PairIterator with Any key
             * and value types.
             */
            public static final RuntimeType<EnginePairIteratorWrapper> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.EnginePairIteratorWrapper",
                    EnginePairIteratorWrapper.class,
                    new Type[]{ParameterizedType.make(com.ibm.m3r.engine.util.PairIterator.$RTT, Types.ANY, Types.ANY)});
            /**
             * The Wrapper that created this iterator, kept and serialized with it.
             */
            public Wrapper out$;
            /**
             * Java iterator returned by the job's openMapInput; advance, getKey and getValue read
             * through to it.
             */
            public PairIterator inner;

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

            public static X10JavaSerializable $_deserialize_body(EnginePairIteratorWrapper $_obj,
                    X10JavaDeserializer $deserializer) throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + EnginePairIteratorWrapper.class + " calling");
                }
                // Reads inner then out$, the same order $_serialize writes them.
                $_obj.inner = (PairIterator) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                EnginePairIteratorWrapper $_obj = new EnginePairIteratorWrapper(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(inner);
                $serializer.write(out$);
            }

            public EnginePairIteratorWrapper(System[] $dummy) {}

            /**
             * The $G accessors used by the engine route to the plain getKey and getValue below,
             * which read the Java iterator.
             */
            @Override
            public Object getKey$G() {
                return getKey();
            }

            @Override
            public Object getValue$G() {
                return getValue();
            }

            public EnginePairIteratorWrapper(Wrapper out$, PairIterator it) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$EnginePairIteratorWrapper$$init$S(out$, it);
            }

            public final EnginePairIteratorWrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$EnginePairIteratorWrapper$$init$S(Wrapper out$,
                    PairIterator inner) {
                this.out$ = out$;
                __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_EnginePairIteratorWrapper();
                this.inner = inner;
                return this;
            }

            /**
             * Closing this iterator does nothing; the job learns that an input is finished only
             * through closeMapInput on the Wrapper.
             */
            @Override
            public void close() {}

            @Override
            public boolean advance$O() {
                return inner.advance();
            }

            public Object getKey() {
                return inner.getKey();
            }

            public Object getValue() {
                return inner.getValue();
            }

            public final EnginePairIteratorWrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$EnginePairIteratorWrapper$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper$EnginePairIteratorWrapper() {
                return this;
            }

            public final Wrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$EnginePairIteratorWrapper$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper() {
                return out$;
            }

            public final void __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_EnginePairIteratorWrapper() {}
        }

        /**
         * Exposes an engine pair iterator as a Java pair iterator.
         */
        @X10Generated
        public static class JavaPairIteratorWrapper extends Ref implements PairIterator, X10JavaSerializable {
            /**
             * Runtime type descriptor naming this class with the Java PairIterator interface as
             * its supertype.
             */
            public static final RuntimeType<JavaPairIteratorWrapper> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.JavaPairIteratorWrapper",
                    JavaPairIteratorWrapper.class, new Type[]{Types.getRTT(PairIterator.class)});
            public Wrapper out$;
            /**
             * Engine iterator over map input that advance, getKey and getValue read through.
             */
            public com.ibm.m3r.engine.util.PairIterator<Object, Object> inner;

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

            public static X10JavaSerializable $_deserialize_body(JavaPairIteratorWrapper $_obj,
                    X10JavaDeserializer $deserializer) throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + JavaPairIteratorWrapper.class + " calling");
                }
                $_obj.inner = (com.ibm.m3r.engine.util.PairIterator) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                JavaPairIteratorWrapper $_obj = new JavaPairIteratorWrapper(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(inner);
                $serializer.write(out$);
            }

            public JavaPairIteratorWrapper(System[] $dummy) {}

            public static final class __1$1x10$lang$Any$3x10$lang$Any$2 {}

            /**
             * The trailing marker parameter only distinguishes this constructor; callers here pass
             * null.
             */
            public JavaPairIteratorWrapper(Wrapper out$,
                    com.ibm.m3r.engine.util.PairIterator<Object, Object> it, __1$1x10$lang$Any$3x10$lang$Any$2 $dummy) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$JavaPairIteratorWrapper$$init$S(out$, it, null);
            }

            public final JavaPairIteratorWrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$JavaPairIteratorWrapper$$init$S(Wrapper out$,
                    com.ibm.m3r.engine.util.PairIterator<Object, Object> inner, __1$1x10$lang$Any$3x10$lang$Any$2 $dummy) {
                this.out$ = out$;
                __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_JavaPairIteratorWrapper();
                this.inner = inner;
                return this;
            }

            /**
             * advance, getKey and getValue map directly onto advance$O, getKey$G and getValue$G,
             * so the Java mapper sees the engine's pairs as they are.
             */
            @Override
            public boolean advance() {
                return inner.advance$O();
            }

            @Override
            public Object getKey() {
                return inner.getKey$G();
            }

            @Override
            public Object getValue() {
                return inner.getValue$G();
            }

            public final JavaPairIteratorWrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$JavaPairIteratorWrapper$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper$JavaPairIteratorWrapper() {
                return this;
            }

            public final Wrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$JavaPairIteratorWrapper$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper() {
                return out$;
            }

            public final void __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper_JavaPairIteratorWrapper() {}
        }

        /**
         * Asks the job for input number index. A null from the job stands for no input at that
         * index and goes to the engine as null instead of being wrapped.
         */
        @Override
        public EnginePairIteratorWrapper readMapInput(long index) {
            // Indices are narrowed with a plain int cast, which keeps the low 32 bits, so they
            // must fit in int: 4294967299 would reach the job as 3. Every index passed to the job
            // below is narrowed the same way.
            PairIterator it = inner.openMapInput((int) index);
            if (it == null) {
                return null;
            }
            return new EnginePairIteratorWrapper(null)
                    .com$ibm$m3r$java$impl$JobRunner$Wrapper$EnginePairIteratorWrapper$$init$S(this, it);
        }

        /**
         * A mapper is required for each index asked for; null raises IllegalArgumentException
         * naming the index, otherwise the mapper is wrapped so the engine can call it.
         */
        @Override
        public Anonymous$5214 getMapper(long index) {
            Mapper mapper = inner.getMapper((int) index);
            if (mapper == null) {
                String errmsg = "Job.getMapper(" + x10.core.Long.$box(index) + ") returned null, which is not allowed.";
                throw new IllegalArgumentException(errmsg);
            }
            return new Anonymous$5214(null).com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$5214$$init$S(this, mapper);
        }

        @Override
        public void closeMapInput(long index) {
            inner.closeMapInput((int) index);
        }

        /**
         * A key comparator is required. It is wrapped so it can be applied to the DataBytes the
         * engine compares, by handing the job's comparator the data inside each one.
         */
        @Override
        public Comparator getComparator() {
            java.util.Comparator comp = inner.getComparator();
            if (comp == null) {
                throw new IllegalArgumentException("Job.getComparator() returned null, which is not allowed.");
            }
            return new Anonymous$6149(null)
                    .com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6149$$init$S(this, comp);
        }

        /**
         * The grouping comparator is required too, with null raising IllegalArgumentException, and
         * it is wrapped the same way as the key comparator.
         */
        @Override
        public Comparator getGroupingComparator() {
            java.util.Comparator comp = inner.getGroupingComparator();
            if (comp == null) {
                throw new IllegalArgumentException("Job.getGroupingComparator() returned null, which is not allowed.");
            }
            return new Anonymous$6631(null)
                    .com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6631$$init$S(this, comp);
        }

        /**
         * The combiner is optional: null from the job is returned as null so the engine gets no
         * combiner, while a non-null one is wrapped as an engine Reducer.
         */
        @Override
        public Anonymous$6952 getCombiner() {
            Reducer combiner = inner.getCombiner();
            if (combiner == null) {
                return null;
            }
            return new Anonymous$6952(null)
                    .com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6952$$init$S(this, combiner);
        }

        /**
         * The job picks the partition for a pair. reducers is narrowed to int before the call, and
         * the job's result is widened to long with no range check.
         */
        public long partitionK2$O(Object key, Object value, long reducers) {
            return inner.partitionK2(key, value, (int) reducers);
        }

        /**
         * openReduceOutput, writeReduceOutput and closeReduceOutput pass the same index to the
         * job, so all output for one reducer index reaches the job under that index.
         */
        @Override
        public void openReduceOutput(long index) {
            inner.openReduceOutput((int) index);
        }

        /**
         * A null reducer always raises IllegalArgumentException naming the index; only a non-null
         * reducer is wrapped and returned.
         */
        @Override
        public Anonymous$8564 getReducer(long index) {
            Reducer reducer = inner.getReducer((int) index);
            if (reducer == null) {
                String errmsg = "Job.getReducer(" + x10.core.Long.$box(index)
                        + ") returned null, which is allowed only for map-only jobs";
                throw new IllegalArgumentException(errmsg);
            }
            return new Anonymous$8564(null)
                    .com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$8564$$init$S(this, reducer);
        }

        public void writeReduceOutput(long index, Object key, Object value) {
            inner.writeReduceOutput((int) index, key, value);
        }

        @Override
        public void closeReduceOutput(long index) {
            inner.closeReduceOutput((int) index);
        }

        /**
         * Buffer size and memory budget are read from the job on each call.
         */
        @Override
        public long mapOutputBufferSize$O() {
            return inner.mapOutputBufferSize();
        }

        /**
         * Fixed at 1000 for every job; the job has no say in this value.
         */
        @Override
        public long getSubChunkSize$O() {
            return 1000L;
        }

        /**
         * Fixed at 0.5 for every job, like the sub-chunk size.
         */
        @Override
        public float getCombinerCompactionThreshold$O() {
            return 0.5F;
        }

        @Override
        public long memoryBudget$O() {
            return inner.memoryBudget();
        }

        /**
         * Sorting parameters are optional per index: null passes through as null, otherwise they
         * are wrapped so the engine receives X10 files built from the job's Java files.
         */
        @Override
        public Anonymous$9790 getSortingParameters(long index) {
            SortingParameters params = inner.getSortingParameters((int) index);
            if (params == null) {
                return null;
            }
            return new Anonymous$9790(null)
                    .com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$9790$$init$S(this, params);
        }

        /**
         * Uses the job's converter if it supplies one, otherwise the engine's default X10 converter.
         */
        @Override
        public DBConverter getConverter(boolean isMapperSide, long index) {
            Converter converter = inner.getConverter(isMapperSide, (int) index);
            if (converter == null) {
                // No job converter: a new engine X10Converter with Any types is returned for this
                // side and index.
                return new DBConverter.X10Converter<>(null, Types.ANY, Types.ANY)
                        .com$ibm$m3r$engine$DBConverter$X10Converter$$init$S();
            }
            // A job converter exists: it is wrapped in a JavaToX10Converter for the engine.
            return new JavaToX10Converter((System[]) null)
                    .com$ibm$m3r$java$impl$converters$JavaToX10Converter$$init$S(converter);
        }

        /**
         * Concurrent task limits come from the job's per-place values.
         */
        @Override
        public long getConcurrentMapTasks$O() {
            return inner.getConcurrentMapTasksPerPlace();
        }

        @Override
        public long getConcurrentReduceTasks$O() {
            return inner.getConcurrentReduceTasksPerPlace();
        }

        /**
         * Passes this Wrapper to Engine.run with Any for all six key and value types and the given
         * resource-manager handle, then wraps the engine's RunningJob in a RunningJobImpl.
         */
        public RunningJobImpl run__0$1com$ibm$m3r$engine$ResourceManager$2(PlaceLocalHandle rml) {
            try {
                Wrapper job = this;
                if (!(job != null)) {
                    throw new FailedDynamicCheckException("!(job$949 != null)");
                }
                com.ibm.m3r.engine.RunningJob running = Engine.run__0$1com$ibm$m3r$engine$ResourceManager$2__1$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(Types.ANY,
                        Types.ANY, Types.ANY, Types.ANY, Types.ANY, Types.ANY, rml, job);
                return new RunningJobImpl((System[]) null).com$ibm$m3r$java$impl$RunningJobImpl$$init$S(running);
            } catch (Throwable e) {
                // Any Throwable goes through throwUncheckedSimplified and its result is thrown;
                // the throw keyword lets the compiler see that the catch block ends, whether or
                // not the helper throws first.
                throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
            }
        }

        /**
         * Same flow as run but through Engine.submit; the result is still a RunningJobImpl around
         * the engine's RunningJob, returned as the Java RunningJob type.
         */
        public RunningJob submit__0$1com$ibm$m3r$engine$ResourceManager$2(PlaceLocalHandle rml) {
            try {
                Wrapper job = this;
                if (!(job != null)) {
                    throw new FailedDynamicCheckException("!(job$954 != null)");
                }
                com.ibm.m3r.engine.RunningJob running = Engine.submit__0$1com$ibm$m3r$engine$ResourceManager$2__1$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(Types.ANY,
                        Types.ANY, Types.ANY, Types.ANY, Types.ANY, Types.ANY, rml, job);
                return new RunningJobImpl((System[]) null).com$ibm$m3r$java$impl$RunningJobImpl$$init$S(running);
            } catch (Throwable e) {
                throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
            }
        }

        public final Wrapper com$ibm$m3r$java$impl$JobRunner$Wrapper$$this$com$ibm$m3r$java$impl$JobRunner$Wrapper() {
            return this;
        }

        public final void __fieldInitializers_com_ibm_m3r_java_impl_JobRunner_Wrapper() {}

        /**
         * Exposes a Java mapper as an engine mapper.
         */
        @X10Generated
        public static final class Anonymous$5214 extends com.ibm.m3r.engine.Mapper<Object, Object, Object, Object>
                implements X10JavaSerializable {
            /**
             * Runtime type descriptor declaring this class as an engine Mapper with four Any type
             * parameters.
             */
            public static final RuntimeType<Anonymous$5214> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.Anonymous$5214",
                    Anonymous$5214.class,
                    new Type[]{ParameterizedType.make(com.ibm.m3r.engine.Mapper.$RTT, Types.ANY, Types.ANY, Types.ANY,
                    Types.ANY)});
            /**
             * The Wrapper that created this mapper; run passes it to each JavaPairIteratorWrapper
             * it builds, and it is serialized with the mapper.
             */
            public Wrapper out$;
            /**
             * The job's Java mapper that setup, run, commit and abort forward to.
             */
            public Mapper inner_mapper;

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

            public static X10JavaSerializable $_deserialize_body(Anonymous$5214 $_obj, X10JavaDeserializer $deserializer)
                    throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + Anonymous$5214.class + " calling");
                }
                // The engine Mapper's own fields are read first, matching super.$_serialize being
                // written first; inner_mapper and out$ then follow in their written order.
                com.ibm.m3r.engine.Mapper.$_deserialize_body($_obj, $deserializer);
                $_obj.inner_mapper = (Mapper) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                Anonymous$5214 $_obj = new Anonymous$5214(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                super.$_serialize($serializer);
                $serializer.write(inner_mapper);
                $serializer.write(out$);
            }

            /**
             * Passes four Any type descriptors to the engine Mapper so the runtime sees all its
             * type parameters as Any.
             */
            public Anonymous$5214(System[] $dummy) {
                super($dummy, Types.ANY, Types.ANY, Types.ANY, Types.ANY);
            }

            @Override
            public void setup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context ctx) {
                // The engine calls these type-specific overrides; each forwards to the Any-typed
                // method of the same role below.
                setup__0$1x10$lang$Any$3x10$lang$Any$2(ctx);
            }

            @Override
            public void commit__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context ctx) {
                commit__0$1x10$lang$Any$3x10$lang$Any$2(ctx);
            }

            @Override
            public void abort__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context ctx,
                    Throwable cause) {
                abort__0$1x10$lang$Any$3x10$lang$Any$2(ctx, cause);
            }

            @Override
            public void run__0$1com$ibm$m3r$engine$Mapper$$K1$3com$ibm$m3r$engine$Mapper$$V1$2__1$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(com.ibm.m3r.engine.util.PairIterator it,
                    Context out) {
                run__0$1x10$lang$Any$3x10$lang$Any$2__1$1x10$lang$Any$3x10$lang$Any$2(it, out);
            }

            /**
             * Each lifecycle call wraps the engine context in a new ContextWrapper, so the Java
             * mapper never holds the engine context itself.
             */
            public void setup__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx) {
                inner_mapper.setup(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null));
            }

            public void commit__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx) {
                inner_mapper.commit(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null));
            }

            public void abort__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx, Throwable cause) {
                // The cause goes through MultipleExceptionsMaker.simplifyException before the Java
                // mapper sees it.
                inner_mapper.abort(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null),
                        MultipleExceptionsMaker.simplifyException(cause));
            }

            public void run__0$1x10$lang$Any$3x10$lang$Any$2__1$1x10$lang$Any$3x10$lang$Any$2(com.ibm.m3r.engine.util.PairIterator it,
                    Context out) {
                // The engine's input iterator becomes a Java PairIterator and the output context a
                // Java Context; the mapper reads its pairs and writes its results through them
                // within this one call.
                inner_mapper.run(new JavaPairIteratorWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$JavaPairIteratorWrapper$$init$S(out$, it, null),
                        new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(out, null));
            }

            public Anonymous$5214(Wrapper out$, Mapper mapper) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$5214$$init$S(out$, mapper);
            }

            public final Anonymous$5214 com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$5214$$init$S(Wrapper out$,
                    Mapper inner_mapper) {
                // The engine Mapper's init runs before out$ and inner_mapper are set.
                com$ibm$m3r$engine$Mapper$$init$S();
                this.out$ = out$;
                this.inner_mapper = inner_mapper;
                return this;
            }
        }

        /**
         * Compares keys with the job's key comparator.
         */
        @X10Generated
        public static final class Anonymous$6149 extends Ref implements Comparator, X10JavaSerializable {
            /**
             * Runtime type descriptor: a Comparator over DataBytes of Any.
             */
            public static final RuntimeType<Anonymous$6149> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.Anonymous$6149",
                    Anonymous$6149.class,
                    new Type[]{ParameterizedType.make(Comparator.$RTT,
                    ParameterizedType.make(DataBytes.$RTT, Types.ANY))});
            public Wrapper out$;
            /**
             * The job's java.util.Comparator, applied to the data inside each DataBytes.
             */
            public java.util.Comparator inner_comp;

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

            public static X10JavaSerializable $_deserialize_body(Anonymous$6149 $_obj, X10JavaDeserializer $deserializer)
                    throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + Anonymous$6149.class + " calling");
                }
                $_obj.inner_comp = (java.util.Comparator) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                Anonymous$6149 $_obj = new Anonymous$6149(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(inner_comp);
                $serializer.write(out$);
            }

            public Anonymous$6149(System[] $dummy) {}

            /**
             * Boxed form: both arguments are cast to DataBytes, so any other type raises
             * ClassCastException, and the type descriptors are ignored.
             */
            public Object compare(Object v0, Type T0, Object v1, Type T1) {
                return Int.$box(compare__0$1x10$lang$Any$2__1$1x10$lang$Any$2$O((DataBytes) v0, (DataBytes) v1));
            }

            @Override
            public int compare$I(Object v0, Type T0, Object v1, Type T1) {
                return compare__0$1x10$lang$Any$2__1$1x10$lang$Any$2$O((DataBytes) v0, (DataBytes) v1);
            }

            /**
             * Unwraps both DataBytes with getData$G and lets the job's comparator decide. Example:
             * if the job compares Integer keys and the two DataBytes hold 3 and 7, the result is
             * whatever the comparator gives for (3, 7), negative under natural ordering.
             */
            public int compare__0$1x10$lang$Any$2__1$1x10$lang$Any$2$O(DataBytes v0, DataBytes v1) {
                return inner_comp.compare(v0.getData$G(), v1.getData$G());
            }

            public Anonymous$6149(Wrapper out$, java.util.Comparator comp) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6149$$init$S(out$, comp);
            }

            public final Anonymous$6149 com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6149$$init$S(Wrapper out$,
                    java.util.Comparator inner_comp) {
                this.out$ = out$;
                this.inner_comp = inner_comp;
                return this;
            }
        }

        /**
         * Compares keys with the job's grouping comparator.
         */
        @X10Generated
        public static final class Anonymous$6631 extends Ref implements Comparator, X10JavaSerializable {
            /**
             * Runtime type descriptor with the same shape as the key comparator's: a Comparator
             * over DataBytes of Any.
             */
            public static final RuntimeType<Anonymous$6631> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.Anonymous$6631",
                    Anonymous$6631.class,
                    new Type[]{ParameterizedType.make(Comparator.$RTT,
                    ParameterizedType.make(DataBytes.$RTT, Types.ANY))});
            public Wrapper out$;
            public java.util.Comparator inner_comp;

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

            public static X10JavaSerializable $_deserialize_body(Anonymous$6631 $_obj, X10JavaDeserializer $deserializer)
                    throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + Anonymous$6631.class + " calling");
                }
                // Reads inner_comp then out$, the order $_serialize writes them.
                $_obj.inner_comp = (java.util.Comparator) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                Anonymous$6631 $_obj = new Anonymous$6631(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(inner_comp);
                $serializer.write(out$);
            }

            public Anonymous$6631(System[] $dummy) {}

            public Object compare(Object v0, Type T0, Object v1, Type T1) {
                return Int.$box(compare__0$1x10$lang$Any$2__1$1x10$lang$Any$2$O((DataBytes) v0, (DataBytes) v1));
            }

            @Override
            public int compare$I(Object v0, Type T0, Object v1, Type T1) {
                return compare__0$1x10$lang$Any$2__1$1x10$lang$Any$2$O((DataBytes) v0, (DataBytes) v1);
            }

            public int compare__0$1x10$lang$Any$2__1$1x10$lang$Any$2$O(DataBytes v0, DataBytes v1) {
                // Same unwrapping as the key comparator, applied with the job's grouping
                // comparator instead.
                return inner_comp.compare(v0.getData$G(), v1.getData$G());
            }

            public Anonymous$6631(Wrapper out$, java.util.Comparator comp) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6631$$init$S(out$, comp);
            }

            public final Anonymous$6631 com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6631$$init$S(Wrapper out$,
                    java.util.Comparator inner_comp) {
                this.out$ = out$;
                this.inner_comp = inner_comp;
                return this;
            }
        }

        /**
         * Exposes the job's combiner as an engine reducer.
         */
        @X10Generated
        public static final class Anonymous$6952 extends com.ibm.m3r.engine.Reducer<Object, Object, Object, Object>
                implements X10JavaSerializable {
            /**
             * Runtime type descriptor declaring this class as an engine Reducer with four Any type
             * parameters.
             */
            public static final RuntimeType<Anonymous$6952> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.Anonymous$6952",
                    Anonymous$6952.class,
                    new Type[]{ParameterizedType.make(com.ibm.m3r.engine.Reducer.$RTT, Types.ANY, Types.ANY, Types.ANY,
                    Types.ANY)});
            public Wrapper out$;
            public Reducer inner_reducer;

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

            public static X10JavaSerializable $_deserialize_body(Anonymous$6952 $_obj, X10JavaDeserializer $deserializer)
                    throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + Anonymous$6952.class + " calling");
                }
                // Superclass fields are read first, then inner_reducer and out$, mirroring the
                // write order in $_serialize.
                com.ibm.m3r.engine.Reducer.$_deserialize_body($_obj, $deserializer);
                $_obj.inner_reducer = (Reducer) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                Anonymous$6952 $_obj = new Anonymous$6952(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                super.$_serialize($serializer);
                $serializer.write(inner_reducer);
                $serializer.write(out$);
            }

            public Anonymous$6952(System[] $dummy) {
                super($dummy, Types.ANY, Types.ANY, Types.ANY, Types.ANY);
            }

            @Override
            public void setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context ctx) {
                setup__0$1x10$lang$Any$3x10$lang$Any$2(ctx);
            }

            @Override
            public void commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context ctx) {
                commit__0$1x10$lang$Any$3x10$lang$Any$2(ctx);
            }

            @Override
            public void abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context ctx,
                    Throwable cause) {
                abort__0$1x10$lang$Any$3x10$lang$Any$2(ctx, cause);
            }

            @Override
            public void run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(CoalescedPairIterator cpi,
                    Context out) {
                run__0$1x10$lang$Any$3x10$lang$Any$2__1$1x10$lang$Any$3x10$lang$Any$2(cpi, out);
            }

            /**
             * As with the mapper, each lifecycle call wraps the engine context in a new
             * ContextWrapper.
             */
            public void setup__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx) {
                inner_reducer.setup(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null));
            }

            public void commit__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx) {
                inner_reducer.commit(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null));
            }

            /**
             * The cause is simplified through MultipleExceptionsMaker before the combiner's abort
             * receives it.
             */
            public void abort__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx, Throwable cause) {
                inner_reducer.abort(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null),
                        MultipleExceptionsMaker.simplifyException(cause));
            }

            public void run__0$1x10$lang$Any$3x10$lang$Any$2__1$1x10$lang$Any$3x10$lang$Any$2(CoalescedPairIterator cpi,
                    Context out) {
                // The coalesced engine input becomes a Java PairIterator whose getValue returns
                // the current key's values as a Java Iterator; the combiner writes its results
                // through the wrapped output context.
                inner_reducer.run(new WrapperPairIteratorFromReduceIterator(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$$init$S(cpi,
                        null),
                        new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(out, null));
            }

            public Anonymous$6952(Wrapper out$, Reducer reducer) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6952$$init$S(out$, reducer);
            }

            public final Anonymous$6952 com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$6952$$init$S(Wrapper out$,
                    Reducer inner_reducer) {
                // The engine Reducer's init runs before this wrapper's fields are set.
                com$ibm$m3r$engine$Reducer$$init$S();
                this.out$ = out$;
                this.inner_reducer = inner_reducer;
                return this;
            }
        }

        /**
         * Exposes the job's reducer as an engine reducer.
         */
        @X10Generated
        public static final class Anonymous$8564 extends com.ibm.m3r.engine.Reducer<Object, Object, Object, Object>
                implements X10JavaSerializable {
            /**
             * Runtime type descriptor; this class has the same shape as the combiner adapter but
             * wraps the reducer from getReducer.
             */
            public static final RuntimeType<Anonymous$8564> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.Anonymous$8564",
                    Anonymous$8564.class,
                    new Type[]{ParameterizedType.make(com.ibm.m3r.engine.Reducer.$RTT, Types.ANY, Types.ANY, Types.ANY,
                    Types.ANY)});
            public Wrapper out$;
            public Reducer inner_reducer;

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

            public static X10JavaSerializable $_deserialize_body(Anonymous$8564 $_obj, X10JavaDeserializer $deserializer)
                    throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + Anonymous$8564.class + " calling");
                }
                // Same read order as the combiner adapter: superclass fields, then inner_reducer,
                // then out$.
                com.ibm.m3r.engine.Reducer.$_deserialize_body($_obj, $deserializer);
                $_obj.inner_reducer = (Reducer) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                Anonymous$8564 $_obj = new Anonymous$8564(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                super.$_serialize($serializer);
                $serializer.write(inner_reducer);
                $serializer.write(out$);
            }

            public Anonymous$8564(System[] $dummy) {
                super($dummy, Types.ANY, Types.ANY, Types.ANY, Types.ANY);
            }

            @Override
            public void setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context ctx) {
                setup__0$1x10$lang$Any$3x10$lang$Any$2(ctx);
            }

            @Override
            public void commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context ctx) {
                commit__0$1x10$lang$Any$3x10$lang$Any$2(ctx);
            }

            @Override
            public void abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context ctx,
                    Throwable cause) {
                abort__0$1x10$lang$Any$3x10$lang$Any$2(ctx, cause);
            }

            @Override
            public void run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(CoalescedPairIterator it,
                    Context out) {
                run__0$1x10$lang$Any$3x10$lang$Any$2__1$1x10$lang$Any$3x10$lang$Any$2(it, out);
            }

            public void setup__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx) {
                inner_reducer.setup(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null));
            }

            public void commit__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx) {
                inner_reducer.commit(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null));
            }

            public void abort__0$1x10$lang$Any$3x10$lang$Any$2(Context ctx, Throwable cause) {
                inner_reducer.abort(new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(ctx, null),
                        MultipleExceptionsMaker.simplifyException(cause));
            }

            /**
             * Runs the job's reducer over the coalesced input exactly as the combiner adapter
             * does, with each key's values exposed as a Java Iterator.
             */
            public void run__0$1x10$lang$Any$3x10$lang$Any$2__1$1x10$lang$Any$3x10$lang$Any$2(CoalescedPairIterator it,
                    Context out) {
                inner_reducer.run(new WrapperPairIteratorFromReduceIterator(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$WrapperPairIteratorFromReduceIterator$$init$S(it,
                        null),
                        new ContextWrapper(null)
                        .com$ibm$m3r$java$impl$JobRunner$Wrapper$ContextWrapper$$init$S(out, null));
            }

            public Anonymous$8564(Wrapper out$, Reducer reducer) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$8564$$init$S(out$, reducer);
            }

            public final Anonymous$8564 com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$8564$$init$S(Wrapper out$,
                    Reducer inner_reducer) {
                com$ibm$m3r$engine$Reducer$$init$S();
                this.out$ = out$;
                this.inner_reducer = inner_reducer;
                return this;
            }
        }

        /**
         * Exposes the job's sorting parameters to the engine, converting between X10 and Java files.
         */
        @X10Generated
        public static final class Anonymous$9790 extends Ref implements com.ibm.m3r.sort.SortingParameters,
                X10JavaSerializable {
            /**
             * Runtime type descriptor declaring this class as the engine's sorting parameters
             * type.
             */
            public static final RuntimeType<Anonymous$9790> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner.Wrapper.Anonymous$9790",
                    Anonymous$9790.class, new Type[]{com.ibm.m3r.sort.SortingParameters.$RTT});
            public Wrapper out$;
            /**
             * The job's Java SortingParameters, asked for each temporary file and told of each
             * deletion.
             */
            public SortingParameters params;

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

            public static X10JavaSerializable $_deserialize_body(Anonymous$9790 $_obj, X10JavaDeserializer $deserializer)
                    throws IOException {
                if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                            + Anonymous$9790.class + " calling");
                }
                $_obj.params = (SortingParameters) $deserializer.readObject();
                $_obj.out$ = (Wrapper) $deserializer.readObject();
                return $_obj;
            }

            public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
                Anonymous$9790 $_obj = new Anonymous$9790(null);
                $deserializer.record_reference($_obj);
                return $_deserialize_body($_obj, $deserializer);
            }

            @Override
            public void $_serialize(X10JavaSerializer $serializer) throws IOException {
                $serializer.write(params);
                $serializer.write(out$);
            }

            public Anonymous$9790(System[] $dummy) {}

            @Override
            public File tmpFile(String base) {
                // Converts by path: the Java File the job returns is turned into its string form,
                // and a new X10 File is built from that string.
                String path = params.tmpFile(base).toString();
                return new File((System[]) null).x10$io$File$$init$S(path);
            }

            @Override
            public void deleteTmpFile(File xfile) {
                // The reverse conversion: the X10 file's path becomes a new java.io.File that is
                // handed to the job to delete.
                params.deleteTmpFile(new java.io.File(xfile.getPath()));
            }

            public Anonymous$9790(Wrapper out$, SortingParameters params) {
                this(null);
                com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$9790$$init$S(out$, params);
            }

            public final Anonymous$9790 com$ibm$m3r$java$impl$JobRunner$Wrapper$Anonymous$9790$$init$S(Wrapper out$,
                    SortingParameters params) {
                this.out$ = out$;
                this.params = params;
                return this;
            }
        }
    }

    /**
     * Runtime type descriptor for JobRunner itself, listing no supertypes.
     */
    public static final RuntimeType<JobRunner> $RTT = NamedType.make("com.ibm.m3r.java.impl.JobRunner", JobRunner.class);
    /**
     * Constant text returned by get$_copyright.
     */
    public static final String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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
     * Nothing is read back, matching the empty $_serialize.
     */
    public static X10JavaSerializable $_deserialize_body(JobRunner $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
            x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
                    + JobRunner.class + " calling");
        }
        return $_obj;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        JobRunner $_obj = new JobRunner(null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    /**
     * JobRunner has no fields, so nothing is written.
     */
    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {}

    public JobRunner(System[] $dummy) {}

    /**
     * Builds an X10 Pair of key and value with Any type descriptors for both halves.
     */
    public static Pair makePair(Object key, Object value) {
        return new Pair<>(null, Types.ANY, Types.ANY).x10$util$Pair$$init$S(key, value, null);
    }

    /**
     * Checks the job for null before any engine work, wraps it in a new Wrapper and runs it; any
     * Throwable on the way is rethrown unchecked through MultipleExceptionsMaker, as in Wrapper's
     * run.
     */
    public static RunningJobImpl run__0$1com$ibm$m3r$engine$ResourceManager$2(PlaceLocalHandle<ResourceManager> rml,
            Job job) {
        if (job == null) {
            throw new IllegalArgumentException("JobRunner.run cannot be called with a null job");
        }
        try {
            return new Wrapper((System[]) null).com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(job)
                    .run__0$1com$ibm$m3r$engine$ResourceManager$2(rml);
        } catch (Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }

    /**
     * Same null check and wrapping as run, but hands the job to the engine through Wrapper's
     * submit.
     */
    public static RunningJob submit__0$1com$ibm$m3r$engine$ResourceManager$2(PlaceLocalHandle<ResourceManager> rml,
            Job job) {
        if (job == null) {
            throw new IllegalArgumentException("JobRunner.run cannot be called with a null job");
        }
        try {
            return new Wrapper((System[]) null).com$ibm$m3r$java$impl$JobRunner$Wrapper$$init$S(job)
                    .submit__0$1com$ibm$m3r$engine$ResourceManager$2(rml);
        } catch (Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }

    public final JobRunner com$ibm$m3r$java$impl$JobRunner$$this$com$ibm$m3r$java$impl$JobRunner() {
        return this;
    }

    /**
     * Public no-argument constructor; the init method it calls has no fields to set.
     */
    public JobRunner() {
        this(null);
        com$ibm$m3r$java$impl$JobRunner$$init$S();
    }

    public final JobRunner com$ibm$m3r$java$impl$JobRunner$$init$S() {
        __fieldInitializers_com_ibm_m3r_java_impl_JobRunner();
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_java_impl_JobRunner() {}

    public static String get$_copyright() {
        return _copyright;
    }
}
