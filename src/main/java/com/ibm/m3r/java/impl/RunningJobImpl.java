/*
 * Adapts an engine-side com.ibm.m3r.engine.RunningJob to the public RunningJob interface. Each
 * query or action builds a small serializable closure that captures this wrapper and the engine
 * job, and hands it to X10Engine: submitWithZero... when a value comes back, submitVoid otherwise.
 * The result is then unboxed or converted into Java types. Failures from any submission are routed
 * through MultipleExceptionsMaker, so callers mostly see unchecked exceptions, and only
 * throwIfFailed keeps a checked signature. Both the wrapper and every closure are built in two
 * steps, an empty $dummy constructor followed by setting fields, and the deserializer uses the
 * same path.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.engine.TaskInfo;
import com.ibm.m3r.engine.util.Counters;
import com.ibm.m3r.java.RunningJob;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.List;

import x10.core.Int;
import x10.core.Rail;
import x10.core.Ref;
import x10.core.fun.Fun_0_0;
import x10.core.fun.VoidFun_0_0;
import x10.core.fun.VoidFun_0_1;
import x10.lang.WrappedThrowable;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.StaticVoidFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.EvalUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * The only instance field is base. Every instance method reaches the job through a closure that
 * copies base, so the wrapper keeps no job state of its own that could drift from the engine's.
 */
@X10Generated public class RunningJobImpl extends Ref implements RunningJob, X10JavaSerializable {
    
    
    /**
     * Static text returned by get$_copyright. No other member of this class reads it.
     */
    public static final String _copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * The wrapped engine job. It is public and mutable, but each closure copies its value when the
     * closure is constructed, so reassigning base later does not change a closure that has already
     * been built.
     */
    public com.ibm.m3r.engine.RunningJob base;
    
    /**
     * Builds in two steps: the $dummy constructor leaves base null, then the init method runs the
     * field initializers and stores base. A null base is accepted here and only surfaces as a
     * NullPointerException when a closure later calls into it.
     */
    public RunningJobImpl(final com.ibm.m3r.engine.RunningJob base) {
        // The cast to java.lang.System[] selects the no-op overload instead of recursing into this
        // constructor.
        this((java.lang.System[]) null);
        this.com$ibm$m3r$java$impl$RunningJobImpl$$init$S(base);
    }
	
    /**
     * Static helper that formats a numeric state by calling the engine class directly. It does not
     * go through X10Engine, so no closure is built and the call runs immediately on the caller's
     * thread.
     */
    public static java.lang.String getStateString(final int state) {
        try {
            return com.ibm.m3r.engine.RunningJob.getStateString(state);
        } catch (java.lang.Throwable e) {
            // throwUncheckedSimplified returns a throwable that is then thrown. This method
            // declares no checked exceptions, so that value must be unchecked, and the throw tells
            // the compiler the catch block never falls through.
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Static completeness test for a raw state value, answered by the engine class without going
     * through X10Engine.
     */
    public static boolean isComplete$O(final int state) {
        try {
            return com.ibm.m3r.engine.RunningJob.isComplete$O(state);
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Reads the state by submitting $Closure$6. Types.INT is the result type passed alongside the
     * closure. The Object that comes back is cast to the boxed Int and unboxed to a primitive; a
     * value of any other type fails the cast and is rethrown below as unchecked.
     */
    public int getState() {
        try {
            final $Closure$6 closure = new $Closure$6(this, base); 
            return Int.$unbox((Int) X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(Types.INT,
                closure));
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * The text always describes the one state value that getState just read, because that int is
     * passed straight to the static formatter; the engine is consulted once per call.
     */
    public java.lang.String getStateString() {
        return getStateString(this.getState());
    }
    
    /**
     * Asks the engine job itself whether it is complete through $Closure$7, rather than combining
     * getState with the static isComplete$O. The boxed x10.core.Boolean result is cast and unboxed
     * here.
     */
    public boolean isComplete() {
        try {
            final $Closure$7 closure = new $Closure$7(this, base); 
            return x10.core.Boolean.$unbox((x10.core.Boolean) X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(Types.BOOLEAN,
                closure));
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Same shape as isComplete, but $Closure$8 reads the engine job's success flag instead of its
     * completion flag.
     */
    public boolean isSuccessful() {
        try {
            final $Closure$8 closure = new $Closure$8(this, base); 
            return x10.core.Boolean.$unbox((x10.core.Boolean) X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(Types.BOOLEAN,
                closure));
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Submits $Closure$9, which calls waitForCompletion on the engine job. This method returns as
     * soon as submitVoid returns, and any failure raised during the wait reaches the caller only
     * as an unchecked exception.
     */
    public void waitForCompletion() {
        try {
            final $Closure$9 closure = new $Closure$9(this, base); 
            X10Engine.submitVoid(closure);
            return;
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * The one method here with a checked throws clause. $Closure$10 catches the engine failure,
     * simplifies it and wraps it in WrappedThrowable so it can leave a closure that declares no
     * checked exceptions; this method then takes the cause back out before rethrowing it.
     */
    public void throwIfFailed() throws java.lang.Throwable {
        try {
            final $Closure$10 closure = new $Closure$10(this, base); 
            // When the closure's WrappedThrowable reaches the first catch, its cause is tested
            // against Types.EXCEPTION. A match is cast and passed to simplifyException; any other
            // cause is wrapped again in a new WrappedThrowable before simplification.
            X10Engine.submitVoid(closure);
            return;
        } catch (final WrappedThrowable wrapped) {
            // unwrap the failure raised inside the closure
            throw MultipleExceptionsMaker.simplifyException(Types.EXCEPTION.isInstance(wrapped.getCause())
                ? (java.lang.RuntimeException) wrapped.getCause() : new WrappedThrowable(wrapped.getCause()));
        } catch (java.lang.Throwable e) {
            // This clause must stay after the WrappedThrowable clause, because Java rejects a
            // general catch ahead of a more specific one. Anything that did not arrive wrapped is
            // passed to simplifyException and thrown as returned.
            throw MultipleExceptionsMaker.simplifyException(e);
        }
    }
    
    /**
     * Unlike throwIfFailed, the closure $Closure$11 calls the engine's unchecked variant and wraps
     * nothing. Whatever escapes submitVoid goes through throwUncheckedSimplified, like the other
     * accessors.
     */
    public void throwUncheckedIfFailed() {
        try {
            final $Closure$11 closure = new $Closure$11(this, base); 
            X10Engine.submitVoid(closure);
            return;
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Returns the engine job's recorded failure, submitted with result type CHECKED_THROWABLE. The
     * value is passed through simplifyException, as throwIfFailed does for failures it throws, so
     * both paths report a failure in simplified form.
     */
    public java.lang.Throwable getException() {
        try {
            final $Closure$12 closure = new $Closure$12(this, base);
            return MultipleExceptionsMaker.simplifyException((java.lang.Throwable) X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(Types.CHECKED_THROWABLE,
                closure));
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Fetches the aggregate counters through $Closure$13 and wraps them in a new CountersImpl on
     * every call, so two calls return two distinct wrapper objects even when the underlying
     * Counters are the same.
     */
    @Override
    public CountersImpl getCounters() {
        try {
            final $Closure$13 closure = new $Closure$13(this, base); 
            final Counters counters = 
                (Counters) X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(Counters.$RTT,
                    closure);
            return new CountersImpl(counters);
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Submits $Closure$14, which calls kill on the engine job. Like the other void actions, it
     * reports back only through a possible unchecked exception.
     */
    public void kill() {
    	try {
			final $Closure$14 closure = new $Closure$14(this, base); 
			X10Engine.submitVoid(closure);
            return;
		} catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
		}
    }
    
    /**
     * Returns the engine's task descriptions for taskTypes as public TaskInfo objects. The int is
     * copied unchanged into $Closure$15 and is never interpreted here. The list comes from
     * Arrays.asList, so it is fixed-size: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public List getTaskInfos(final int taskTypes) {
        try {
            // The expected result type is a Rail whose elements are engine TaskInfo. It matches
            // the $RTT declared by $Closure$15.
            final Rail rail = 
					(Rail) X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(ParameterizedType.make(Rail.$RTT,
					TaskInfo.$RTT),
            new $Closure$15(this, base, taskTypes));
            // The array is created through the runtime type of the public TaskInfo interface. Its
            // length is rail.size narrowed to int, so the rail must hold no more than
            // Integer.MAX_VALUE entries. For an empty rail the array has length zero, the loop
            // does not run and an empty list is returned.
            final com.ibm.m3r.java.TaskInfo[] jTasks = (com.ibm.m3r.java.TaskInfo[]) Types.getRTT(com.ibm.m3r.java.TaskInfo.class)
                    .makeArray((int) rail.size);
            final long length = rail.size;
            // rail.value is read directly and cast to engine TaskInfo[]. The loop copies only the
            // first rail.size entries, one-for-one; for example, three engine entries give three
            // TaskInfoImpl objects in the same order.
            final TaskInfo[] engineTasks = (TaskInfo[]) rail.value;
            // The index is a long to match rail.size and is narrowed to int at each array access.
            for (long index = 0; index < length; ++index) {
                // Each element is built the same two-step way as this class: the $dummy
                // constructor, then the TaskInfoImpl init method given the engine entry. The init
                // method's result is what gets stored.
                final TaskInfoImpl info = 
					new TaskInfoImpl((java.lang.System[]) null).com$ibm$m3r$java$impl$TaskInfoImpl$$init$S(engineTasks[(int) index]);
                jTasks[(int) index] = info;
                // EvalUtils.eval receives each wrapper after it has been stored in the array; its
                // return value is ignored.
                EvalUtils.eval(info);
            }
            return Arrays.asList(jTasks);
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Registers completionCallback with the engine job. $Closure$17 performs the registration and
     * in turn gives the engine a $Closure$16. When the engine invokes that closure, it calls
     * completionCallback.notify with this wrapper rather than the engine job, so listeners only
     * ever receive the public type.
     */
    public void notifyOnCompletion(final RunningJob.CompletionCallback completionCallback) {
        try {
            final $Closure$17 closure = new $Closure$17(this, base, completionCallback); 
            X10Engine.submitVoid(closure);
            return;
        } catch (java.lang.Throwable e) {
            throw MultipleExceptionsMaker.throwUncheckedSimplified(e);
        }
    }
    
    /**
     * Zero-argument closure behind getException. It returns whatever the captured engine job
     * reports as its exception, possibly null, without simplifying it; getException simplifies the
     * value afterwards.
     */
    @X10Generated public static final class $Closure$12 extends Ref implements Fun_0_0, X10JavaSerializable {
        /**
         * Runtime type descriptor: a function of no arguments whose result type is
         * CHECKED_THROWABLE, the same type getException passes when submitting this closure.
         */
        public static final RuntimeType<$Closure$12> $RTT = StaticFunType.make_4($Closure$12.class, 
            new Type[] {
                ParameterizedType.make(
                    Fun_0_0.$RTT, 
                    Types.CHECKED_THROWABLE)
            });
        
        /**
         * The enclosing wrapper. It is written first when the closure is serialized, so the
         * wrapper travels with the closure.
         */
        public RunningJobImpl out$$;
        
        /**
         * The engine job copied from the wrapper at construction time. $apply reads only this
         * field.
         */
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        /**
         * The closure has no type parameters, so there is no parameter type to return for any
         * index.
         */
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        /**
         * Java serialization hook: an ObjectOutputStream writes a SerializationProxy in place of
         * this closure.
         */
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$12 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            // Reads fields in exactly the order $_serialize writes them, out$$ then base. Changing
            // one side without the other would assign the stream's values to the wrong fields or
            // fail the casts. The trace message prints only when the runtime's TRACE_SER switch is
            // on.
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$12.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            // Created with the no-op constructor, so neither field is set before the stream is
            // read.
            $Closure$12 $_obj =
              new $Closure$12((java.lang.System[]) null);
            // The new object is registered with the deserializer before its fields are read, so a
            // later reference to it in the same stream can be mapped onto this instance.
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        /**
         * Writes out$$, then base. This order is the contract that $_deserialize_body relies on.
         */
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        /**
         * No-op constructor used only on the deserialization path; both fields stay null until
         * $_deserialize_body fills them.
         */
        public $Closure$12(final java.lang.System[] $dummy) { }
        /**
         * $apply$G is the generic entry point through Fun_0_0 and simply forwards to the typed
         * $apply.
         */
        @Override
        public java.lang.Throwable $apply$G() { return $apply(); }
        public java.lang.Throwable $apply() {
            return this.base.getException();
        }
        
        /**
         * Constructor used by getException. It stores the wrapper and the engine job it should
         * query.
         */
        public $Closure$12(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                this.out$$ = outer;
                this.
                  base =
                  base; }
    }
    
    /**
     * Same structure as $Closure$12, but returns the engine job's aggregate counters; getCounters
     * wraps the result in CountersImpl.
     */
    @X10Generated public static final class $Closure$13 extends Ref implements Fun_0_0, X10JavaSerializable {
        /**
         * Result type is Counters.$RTT, matching the type getCounters passes to X10Engine.
         */
        public static final RuntimeType<$Closure$13> $RTT = StaticFunType.make_4($Closure$13.class, 
            new Type[] {
                ParameterizedType.make(
                    Fun_0_0.$RTT, 
                    Counters.$RTT)
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        /**
         * Field order matches $_serialize: out$$ first, then base.
         */
        public static X10JavaSerializable
          $_deserialize_body($Closure$13 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$13.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$13 $_obj =
              new $Closure$13((java.lang.System[]) null);
            // Registered before its fields are read, as in the other deserializers in this class.
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        /**
         * Writes the wrapper and then the engine job, in the order $_deserialize_body reads them.
         */
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$13(final java.lang.System[] $dummy) { }
        @Override
        public Counters $apply$G() { return $apply(); }
        /**
         * Reads the aggregate counters, not counters for individual tasks.
         */
        public Counters $apply() {
            return this.base.getAggregateCounters();
        }
        
        public $Closure$13(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                this.out$$ = outer;
                this.
                  base =
                  base; }
    }
    
    /**
     * Closure behind getTaskInfos. It is the only value-returning closure in this class with a
     * primitive field besides out$$ and base.
     */
    @X10Generated public static final class $Closure$15 extends Ref implements Fun_0_0, X10JavaSerializable {
        /**
         * Result type is a Rail of engine TaskInfo, the same type getTaskInfos supplies when
         * submitting.
         */
        public static final RuntimeType<$Closure$15> $RTT = StaticFunType.make_4($Closure$15.class, 
            new Type[] {
                ParameterizedType.make(
                    Fun_0_0.$RTT, 
                    ParameterizedType.make(
                        Rail.$RTT, 
                        TaskInfo.$RTT))
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        /**
         * The filter value copied from getTaskInfos. It is serialized as an int after the two
         * object fields.
         */
        public int taskTypes;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$15 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$15.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            // taskTypes is read with readInt, mirroring the primitive write in $_serialize, and
            // must stay third in the stream.
            $_obj.taskTypes =
              $deserializer.
                readInt(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$15 $_obj =
              new $Closure$15((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
            // Written as a primitive int in third place, after out$$ and base.
            $serializer.
              write(
                this.
                  taskTypes);
        }
        
        public $Closure$15(final java.lang.System[] $dummy) { }
        @Override
        public Rail $apply$G() { return $apply(); }
        /**
         * Hands the stored filter to the engine job and returns its Rail unchanged. getTaskInfos
         * does the element conversion.
         */
        public Rail $apply() {
            return this.base.getTaskInfos(this.taskTypes);
        }
        
        /**
         * Constructor used by getTaskInfos. It captures the wrapper, the engine job and the
         * filter.
         */
        public $Closure$15(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base, final int taskTypes) { super();
                                      this.out$$ = outer;
                                      this.
                                        base =
                                        base;
                                      this.
                                        taskTypes =
                                        taskTypes; }
    }
    
    /**
     * Closure behind getState. It returns the engine job's state as a primitive int, and boxes it
     * only when called through the generic entry.
     */
    @X10Generated public static final class $Closure$6 extends Ref implements Fun_0_0, X10JavaSerializable {
        /**
         * Result type is Types.INT, the same type getState passes when submitting.
         */
        public static final RuntimeType<$Closure$6> $RTT = StaticFunType.make_4($Closure$6.class, 
            new Type[] {
                ParameterizedType.make(
                    Fun_0_0.$RTT, 
                    Types.INT)
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$6 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$6.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$6 $_obj =
              new $Closure$6((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$6(final java.lang.System[] $dummy) { }
        /**
         * The generic entry boxes the primitive from $apply$O into an Int, which getState casts
         * and unboxes again.
         */
        @Override
        public Int $apply$G() { return Int.$box($apply$O()); }
        /**
         * Returns the raw int from the engine job with no mapping applied.
         */
        public int $apply$O() {
            return this.base.getState$O();
        }
        
        public $Closure$6(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                this.out$$ = outer;
                this.
                  base =
                  base; }
    }
    
    /**
     * Closure behind isComplete. It reads the engine job's own completion flag.
     */
    @X10Generated public static final class $Closure$7 extends Ref implements Fun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$7> $RTT = StaticFunType.make_4($Closure$7.class, 
            new Type[] {
                ParameterizedType.make(
                    Fun_0_0.$RTT, 
                    Types.BOOLEAN)
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$7 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$7.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$7 $_obj =
              new $Closure$7((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$7(final java.lang.System[] $dummy) { }
        /**
         * Boxes the boolean for the generic path; isComplete casts the result to x10.core.Boolean
         * and unboxes it.
         */
        @Override
        public x10.core.Boolean $apply$G() { return x10.core.Boolean.$box($apply$O()); }
        public boolean $apply$O() {
            return this.base.isComplete$O();
        }
        
        public $Closure$7(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                this.out$$ = outer;
                this.
                  base =
                  base; }
    }
    
    /**
     * Closure behind isSuccessful. It is identical to $Closure$7 apart from calling
     * isSuccessful$O.
     */
    @X10Generated public static final class $Closure$8 extends Ref implements Fun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$8> $RTT = StaticFunType.make_4($Closure$8.class, 
            new Type[] {
                ParameterizedType.make(
                    Fun_0_0.$RTT, 
                    Types.BOOLEAN)
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$8 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$8.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$8 $_obj =
              new $Closure$8((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$8(final java.lang.System[] $dummy) { }
        /**
         * Boxed result for the generic entry, unboxed again by isSuccessful.
         */
        @Override
        public x10.core.Boolean $apply$G() { return x10.core.Boolean.$box($apply$O()); }
        public boolean $apply$O() {
            return this.base.isSuccessful$O();
        }
        
        public $Closure$8(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                this.out$$ = outer;
                this.
                  base =
                  base; }
    }
    
    /**
     * Void closure behind waitForCompletion. Its runtime type is the plain VoidFun_0_0 type, with
     * no result parameter.
     */
    @X10Generated public static final class $Closure$9 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$9> $RTT = StaticVoidFunType.make_4($Closure$9.class, 
            new Type[] {
                VoidFun_0_0.$RTT
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$9 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$9.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$9 $_obj =
              new $Closure$9((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$9(final java.lang.System[] $dummy) { }
        @Override
        public void $apply() {
            // Anything that waitForCompletion throws propagates out of $apply unchanged, to be
            // simplified by the caller.
            this.base.waitForCompletion();
        }
        
        public $Closure$9(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                this.out$$ = outer;
                this.
                  base =
                  base; }
    }
    
    /**
     * Void closure behind throwIfFailed. Unlike the other void closures, it catches the engine
     * failure itself.
     */
    @X10Generated public static final class $Closure$10 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$10> $RTT = StaticVoidFunType.make_4($Closure$10.class, 
            new Type[] {
                VoidFun_0_0.$RTT
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$10 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$10.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$10 $_obj =
              new $Closure$10((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$10(final java.lang.System[] $dummy) { }
        @Override
        public void $apply() {
            try {
                // If base.throwIfFailed returns without throwing, the closure completes normally
                // and so does throwIfFailed.
                this.base.throwIfFailed();
                return;
            } catch (java.lang.Throwable e) {
                // wrapped so the caller can recover the original failure
                final java.lang.Throwable simplified = MultipleExceptionsMaker.simplifyException(e);
                // The cause stored in the WrappedThrowable is the simplified throwable, not the
                // raw one from the engine, so throwIfFailed receives an already simplified cause.
                throw new WrappedThrowable(simplified);
            }
        }
        
        public $Closure$10(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                     this.out$$ = outer;
                     this.
                       base =
                       base; }
    }
    
    /**
     * Void closure behind throwUncheckedIfFailed. It lets the engine's exception escape without
     * wrapping.
     */
    @X10Generated public static final class $Closure$11 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$11> $RTT = StaticVoidFunType.make_4($Closure$11.class, 
            new Type[] {
                VoidFun_0_0.$RTT
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$11 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$11.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$11 $_obj =
              new $Closure$11((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$11(final java.lang.System[] $dummy) { }
        @Override
        public void $apply() {
            this.base.throwUncheckedIfFailed();
        }
        
        public $Closure$11(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
                     this.out$$ = outer;
                     this.
                       base =
                       base; }
    }
    
    /**
     * Void closure behind kill. It carries only the wrapper and the engine job.
     */
    @X10Generated public static final class $Closure$14 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$14> $RTT = StaticVoidFunType.make_4($Closure$14.class, 
            new Type[] {
                VoidFun_0_0.$RTT
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$14 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$14.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$14 $_obj =
              new $Closure$14((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
        }
        
        public $Closure$14(final java.lang.System[] $dummy) { }
        @Override
        public void $apply() {
            this.base.kill();
        }
        
        public $Closure$14(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base) { super();
			 this.out$$ = outer;
                 this.
                  base =
                  base; }
    }
    
    /**
     * One-argument void closure that the engine calls on completion, typed as taking an engine
     * RunningJob. It holds no engine job of its own: only the wrapper and the caller's callback.
     */
    @X10Generated public static final class $Closure$16 extends Ref implements VoidFun_0_1, X10JavaSerializable {
        /**
         * Runtime type is VoidFun_0_1 parameterized by the engine RunningJob type, which is the
         * parameter type the engine is given.
         */
        public static final RuntimeType<$Closure$16> $RTT = StaticVoidFunType.make_4($Closure$16.class, 
            new Type[] {
                ParameterizedType.make(
                    VoidFun_0_1.$RTT, 
                    com.ibm.m3r.engine.RunningJob.$RTT)
            });
        
        public RunningJobImpl out$$;
        
        /**
         * The callback passed to notifyOnCompletion. It is serialized second, after out$$.
         */
        public RunningJob.CompletionCallback completionCallback;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$16 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$16.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            // Read second to match $_serialize. The cast to CompletionCallback fails if the stream
            // holds some other object there.
            $_obj.completionCallback =
              (RunningJob.CompletionCallback)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$16 $_obj =
              new $Closure$16((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  completionCallback);
        }
        
        public $Closure$16(final java.lang.System[] $dummy) { }
        /**
         * Generic entry through VoidFun_0_1. The argument is cast to the engine job type, the type
         * argument is ignored, and null is returned because the function has no result. An
         * argument of any other type fails the cast with ClassCastException.
         */
        @Override
        public java.lang.Object $apply(final java.lang.Object p0,
                                final Type $T____notused) {
            $apply(
              (com.ibm.m3r.engine.RunningJob)
                p0);
            return null;
        }
        
        /**
         * The same dispatch as the generic entry, without a return value.
         */
        public void $apply$V(final java.lang.Object p0,
                      final Type $T____notused) {
            $apply(
              (com.ibm.m3r.engine.RunningJob)
                p0);
        }
        
        /**
         * The engine job passed in is ignored. The callback receives the wrapper held in out$$,
         * which is the object notifyOnCompletion was called on.
         */
        public void $apply(final com.ibm.m3r.engine.RunningJob job) {
            this.completionCallback.
              notify(
                this.out$$);
        }
        
        /**
         * Constructor used by $Closure$17 at the moment of registration.
         */
        public $Closure$16(final RunningJobImpl outer, final RunningJob.CompletionCallback
          completionCallback) { super();
                                this.out$$ = outer;
                                this.
                                  completionCallback =
                                  completionCallback; }
    }
    
    /**
     * Void closure behind notifyOnCompletion. Running it performs the registration; it does not
     * deliver the notification itself.
     */
    @X10Generated public static final class $Closure$17 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$17> $RTT = StaticVoidFunType.make_4($Closure$17.class, 
            new Type[] {
                VoidFun_0_0.$RTT
            });
        
        public RunningJobImpl out$$;
        
        public com.ibm.m3r.engine.RunningJob base;
        
        /**
         * The callback, passed on to the $Closure$16 that this closure builds.
         */
        public RunningJob.CompletionCallback completionCallback;
        
        @Override
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        
        @Override
        public Type<?> $getParam(int i) {
            return null;
        }
        
        private java.lang.Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }
        
        public static X10JavaSerializable
          $_deserialize_body($Closure$17 $_obj,
                             X10JavaDeserializer $deserializer) throws IOException {
            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage(
                    "X10JavaSerializable: $_deserialize_body() of " +
                    $Closure$17.class +
                    " calling");
            }
            $_obj.out$$ =
              (RunningJobImpl)
                $deserializer.
                readObject(
                  );
            $_obj.base =
              (com.ibm.m3r.engine.RunningJob)
                $deserializer.
                readObject(
                  );
            // completionCallback is read third, after out$$ and base, matching $_serialize.
            $_obj.completionCallback =
              (RunningJob.CompletionCallback)
                $deserializer.
                readObject(
                  );
            return $_obj;
        }
        
        public static X10JavaSerializable
          $_deserializer(X10JavaDeserializer $deserializer)
          throws IOException {
            $Closure$17 $_obj =
              new $Closure$17((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(X10JavaSerializer $serializer)
          throws IOException {
            $serializer.
              write(
                this.
                  out$$);
            $serializer.
              write(
                this.
                  base);
            $serializer.
              write(
                this.
                  completionCallback);
        }
        
        public $Closure$17(final java.lang.System[] $dummy) { }
        @Override
        public void $apply() {
            // A new $Closure$16 is built on every registration, so registering the same callback
            // twice hands the engine two distinct closures.
            this.base.
              notifyOnCompletion__0$1com$ibm$m3r$engine$RunningJob$2(
                new $Closure$16(
                  this.out$$,
                  this.completionCallback));
        }
        
        public $Closure$17(final RunningJobImpl outer, final com.ibm.m3r.engine.RunningJob
          base, final RunningJob.CompletionCallback
          completionCallback) { super();
                               this.out$$ = outer;
                               this.
                                 base =
                                 base;
                               this.
                                 completionCallback =
                                 completionCallback; }
    }
    
    /**
     * Runtime type of the wrapper, named by its fully qualified class name and listing the public
     * RunningJob interface as its supertype.
     */
    public static final RuntimeType<RunningJobImpl> $RTT = NamedType.make("com.ibm.m3r.java.impl.RunningJobImpl", RunningJobImpl.class, 
                                                                                     new Type[] {
                                                                                         Types.getRTT(
                                                                                           RunningJob.class)
                                                                                     });
    
    /**
     * Every instance reports the one shared $RTT.
     */
    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }
    
    @Override
    public Type<?> $getParam(int i) {
        return null;
    }
    
    /**
     * Java serialization hook that substitutes a SerializationProxy for the wrapper.
     */
    private java.lang.Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }
    
    /**
     * Reads only base, because the wrapper has no other instance state to restore.
     */
    public static X10JavaSerializable
      $_deserialize_body(RunningJobImpl $_obj,
                         X10JavaDeserializer $deserializer) throws IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
            x10.runtime.impl.java.Runtime.printTraceMessage(
                "X10JavaSerializable: $_deserialize_body() of " +
                RunningJobImpl.class +
                " calling");
        }
        $_obj.base =
          (com.ibm.m3r.engine.RunningJob)
            $deserializer.
            readObject(
              );
        return $_obj;
    }
    
    public static X10JavaSerializable
      $_deserializer(X10JavaDeserializer $deserializer)
      throws IOException {
        // Created with the no-op constructor, so the init method and its field initializers do not
        // run during deserialization; $_deserialize_body sets base directly.
        RunningJobImpl $_obj =
          new RunningJobImpl((java.lang.System[]) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    /**
     * Writes base as the single field, in the position $_deserialize_body reads it.
     */
    @Override
    public void $_serialize(X10JavaSerializer $serializer)
      throws IOException {
        $serializer.
          write(
            this.
              base);
    }
    
    /**
     * No-op constructor shared by the public constructor and the deserializer. It leaves base
     * null.
     */
    public RunningJobImpl(final java.lang.System[] $dummy) { }
    
    /**
     * Second construction step. It runs the field initializers, then stores base, and returns this
     * so the call can be chained after the $dummy constructor.
     */
    public final RunningJobImpl
      com$ibm$m3r$java$impl$RunningJobImpl$$init$S(final com.ibm.m3r.engine.RunningJob
                                                       base) {
        {
            // The initializers run before base is assigned, so any default set there could not
            // overwrite the engine job passed in.
            this.
              __fieldInitializers_com_ibm_m3r_java_impl_RunningJobImpl();
            this.
              base =
              base;
        }
        return this;
    }
    
    /**
     * Returns the receiver itself.
     */
    public final RunningJobImpl
      com$ibm$m3r$java$impl$RunningJobImpl$$this$com$ibm$m3r$java$impl$RunningJobImpl() {
        return this;
    }
    
    /**
     * Contains no statements, because the wrapper has no field defaults beyond base, which the
     * init method sets.
     */
    public final void __fieldInitializers_com_ibm_m3r_java_impl_RunningJobImpl() {
    }
    
    /**
     * Static accessor for the _copyright text.
     */
    public static java.lang.String get$_copyright() {
        return RunningJobImpl._copyright;
    }
}
