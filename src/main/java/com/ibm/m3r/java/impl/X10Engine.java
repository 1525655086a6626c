/*
 * Controls the life cycle of one process-wide M3R engine on the X10 runtime and runs caller work
 * inside that runtime. start() launches the runtime, then submits a task that builds an EngineImpl
 * over all places and publishes it together with the RUNNING state. stop() cancels running
 * activities, terminates the runtime and clears the engine. submitVoid, submitWithZero and
 * getEngine each check under the shared state lock that the engine is RUNNING before acting, and
 * throw EngineNotRunningException otherwise. The state cell, the engine cell and the lock are
 * static values that their get$ accessors create on first access, letting one thread build each
 * value while other threads wait for it.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.java.Engine;
import com.ibm.m3r.java.EngineNotRunningException;
import com.ibm.m3r.util.X10RuntimeUtils;

import x10.core.Int;
import x10.core.fun.Fun_0_0;
import x10.core.fun.VoidFun_0_0;
import x10.lang.Cell;
import x10.lang.Place;
import x10.lang.PlaceGroup;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.util.concurrent.Lock;

/**
 * Holds no instance state; all engine state is static, so the class serves as a namespace for the
 * life-cycle methods plus the three task classes they submit to the runtime.
 */
@X10Generated
public class X10Engine extends x10.core.Ref implements x10.serialization.X10JavaSerializable {
    /**
     * Startup task that start() submits and waits on; running it inside the runtime is what
     * creates the engine and marks it RUNNING.
     */
    @X10Generated
    public static final class $Closure$18 extends x10.core.Ref implements VoidFun_0_0, x10.serialization.X10JavaSerializable {
	    /**
	     * Runtime type descriptor that registers this class as a no-argument, no-result function,
	     * so the runtime can submit and serialize it as a task.
	     */
	    public static final RuntimeType<$Closure$18> $RTT = x10.rtt.StaticVoidFunType.make_4(X10Engine.$Closure$18.class,
            new Type[] {x10.core.fun.VoidFun_0_0.$RTT});
    	public RuntimeType<?> $getRTT() {  return $RTT;  }
    	public Type<?> $getParam(int i) { return null; }

        /**
         * Routes standard Java serialization through the X10 serialization proxy instead of
         * default field-by-field writing.
         */
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
	        return new x10.serialization.SerializationProxy(this);
	    }

	    public static x10.serialization.X10JavaSerializable $_deserialize_body(
	            X10Engine.$Closure$18 $this,
	            x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
	    {
	        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
	            x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of " + X10Engine.$Closure$18.class + " calling");
	        }
	 
	        return $this;        
	    }

	    public static x10.serialization.X10JavaSerializable $_deserializer(
	            x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
	    {
	        // The dummy-array constructor is used here because it creates the object without
	        // running any initialization.
	        X10Engine.$Closure$18 $_obj = new X10Engine.$Closure$18((java.lang.System[]) null);
	        // The reference is recorded before the body is read, so back-references met while
	        // deserializing resolve to this same object.
	        $deserializer.record_reference($_obj);
	        return $_deserialize_body($_obj, $deserializer);
	    }

	    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
	    }

	    /**
	     * The null System[] argument only selects this overload; it is what the deserializer calls
	     * to get an empty instance.
	     */
	    public $Closure$18(final java.lang.System[] $dummy) {
	    }

        public void $apply() {
            // The worker-thread count that the runtime was configured with also sizes the engine
            // below.
            int nthreads = x10.lang.Runtime.get$NTHREADS();
            // One native thread is requested beyond the worker count, for example 8 workers give a
            // target of 9.
            X10RuntimeUtils.setTargetNativeThreads(nthreads + 1);
            PlaceGroup pg = Place.places();
            // The engine is built over every place in the runtime, passing the same thread count
            // that was read above.
            EngineImpl engine = new EngineImpl(null).com$ibm$m3r$java$impl$EngineImpl$$init$S(pg, nthreads);
            // Publishing the engine before setting RUNNING means any caller that sees RUNNING will
            // also find a non-null singleton, which getEngine asserts.
            X10Engine.get$singleton().set__0x10$lang$Cell$$T$G(engine);
            
            // No lock is taken here because start() holds the state lock for the whole time this
            // task runs and waits on it.
            X10Engine.get$engineState().$set__0x10$lang$Cell$$T(Int.$box(ENGINE_RUNNING));
        }
	 
	    public $Closure$18() {
	    }
	}
	
    /**
     * Shutdown task that stop() submits after cancelling all activities; its only job is to
     * terminate the runtime.
     */
    @X10Generated
	public static final class $Closure$19 extends x10.core.Ref implements VoidFun_0_0, x10.serialization.X10JavaSerializable {
	    
	    public static final RuntimeType<$Closure$19> $RTT = x10.rtt.StaticVoidFunType.make_4(X10Engine.$Closure$19.class,
	            new Type[] {x10.core.fun.VoidFun_0_0.$RTT});
	    public RuntimeType<?> $getRTT() {  return $RTT;  }
	    public Type<?> $getParam(int i) { return null; }
	
	    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
	        return new x10.serialization.SerializationProxy(this);
	    }
	
	    public static x10.serialization.X10JavaSerializable $_deserialize_body(
	            X10Engine.$Closure$19 $this,
	            x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
	    {
	        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
	            x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of " + X10Engine.$Closure$19.class + " calling");
	        }
	 
	        return $this;        
	    }
	
	    public static x10.serialization.X10JavaSerializable $_deserializer(
	            x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
	    {
	        X10Engine.$Closure$19 $_obj = new X10Engine.$Closure$19((java.lang.System[]) null);
	        $deserializer.record_reference($_obj);
	        return $_deserialize_body($_obj, $deserializer);
	    }
	
	    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
	    }
	
	    public $Closure$19(final java.lang.System[] $dummy) {
	    }
	
	    public void $apply() {
            // Runs only after cancelAll has finished, so no cancelled activity is still running
            // when the runtime is terminated.
            x10.lang.Runtime.terminateAll();
	    }
	 
	    public $Closure$19() {
	    }
	}
	
    /**
     * Task that evaluates a value-returning function inside the runtime and leaves the result in a
     * cell that the submitting thread reads once the task completes.
     */
    @X10Generated
	public static final class $Closure$20<T> extends x10.core.Ref implements VoidFun_0_0, x10.serialization.X10JavaSerializable
	    {
	            public static final RuntimeType<X10Engine.$Closure$20> $RTT = x10.rtt.StaticVoidFunType.make_5(X10Engine.$Closure$20.class, 1,
	                    new Type[] {x10.core.fun.VoidFun_0_0.$RTT});
	            public RuntimeType<?> $getRTT() {  return $RTT;  }
	            
	            /**
	             * Carries the runtime type of T, because Java erases generics; $getParam(0)
	             * reports it and it is written first when serializing.
	             */
	            private Type type; // runtime type of T
	            public Fun_0_0<T> f;
	            public Cell<T> retCell;
	        	public Type<?> $getParam(int i) { 
                    if(i == 0) return type;
                    return null;
                } 
	
	        private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
	            return new x10.serialization.SerializationProxy(this);
	        }
	    
	        public static <T> x10.serialization.X10JavaSerializable $_deserialize_body(
	                X10Engine.$Closure$20<T> $this,
	                x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
	        {
	            if (x10.runtime.impl.java.Runtime.TRACE_SER) {
	                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of " + X10Engine.$Closure$20.class + " calling");
	            }
	     
	            // Fields are read back in the order $_serialize writes them: type, then f, then
	            // retCell.
	            $this.type = (Type) $deserializer.readObject();
	            
	            $this.f = (Fun_0_0) $deserializer.readObject();
	            
	            $this.retCell = (Cell) $deserializer.readObject();
	            
	            return $this;        
	        }
	    
	        public static x10.serialization.X10JavaSerializable $_deserializer(
	                x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
	        {
	            // A null type is passed here; the real one is restored from the stream by
	            // $_deserialize_body.
	            X10Engine.$Closure$20 $_obj = new X10Engine.$Closure$20((java.lang.System[]) null, null);
	            $deserializer.record_reference($_obj);
	            return $_deserialize_body($_obj, $deserializer);
	        }
	    
	        public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
	            // The order of these writes must match the reads in $_deserialize_body.
	            $serializer.write(this.type);
	            
	            $serializer.write(this.f);
	            
	            $serializer.write(this.retCell);
	            
	        }
	    
	        /**
	         * Deserialization-only constructor; f and retCell stay null until $_deserialize_body
	         * fills them.
	         */
	        public $Closure$20(final java.lang.System[] $dummy, Type type) {
	            $initParams(this, type);
	        }

	        /**
	         * Shared by both constructors so that the runtime type is stored the same way on each
	         * path.
	         */
	        public static void $initParams(X10Engine.$Closure$20 $this, Type type) {
	            $this.type = type;
	        }

	        /**
	         * An empty class whose only role is to give the four-argument constructor a distinct
	         * signature; callers pass null for it.
	         */
	        public static final class __0$1com$ibm$m3r$java$impl$X10Engine$$Closure$20$$T$2__1$1com$ibm$m3r$java$impl$X10Engine$$Closure$20$$T$2 {}
	
	        public void $apply() {
                // The result is stored in the shared cell rather than returned, because a
                // submitted task of this kind yields no value.
                T t = f.$apply$G();
                this.retCell.$set__0x10$lang$Cell$$T(t);
	        }
	     
	        /**
	         * Used by submitWithZero, which owns retCell and reads it after the watcher's await
	         * returns.
	         */
	        public $Closure$20(Type type, Fun_0_0<T> f, Cell<T> retCell,
	                __0$1com$ibm$m3r$java$impl$X10Engine$$Closure$20$$T$2__1$1com$ibm$m3r$java$impl$X10Engine$$Closure$20$$T$2 marker) {
	            $initParams(this, type);
                this.f = f;
                this.retCell = retCell;
	        }
	}
	
    /**
     * Named runtime type descriptor for the outer class, returned by $getRTT.
     */
    public static final RuntimeType<X10Engine> $RTT = NamedType.make("com.ibm.m3r.java.impl.X10Engine",
            X10Engine.class);
    public static final String _copyright = "Licensed Materials - Property of ExampleCo\n"
            + "(C) Copyright ExampleCo 2014, 2015 All Rights Reserved\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

    /**
     * Engine states kept in engineState; the only paths are 0 to 1 through start(), 1 to 2 through
     * stop(), and 0 to 2 when stop() is called first.
     */
    private static final int ENGINE_NOT_STARTED = 0;
    private static final int ENGINE_RUNNING = 1;
    private static final int ENGINE_STOPPING = 2;
    /**
     * Shares the value 2 with ENGINE_STOPPING, so the state cell holds 2 both while stop() shuts
     * down and after it finishes.
     */
    private static final int ENGINE_STOPPED = ENGINE_STOPPING;

    /**
     * Holds the running EngineImpl; it is null before startup and is set back to null by stop().
     */
    private static Cell<EngineImpl> singleton;
    /**
     * Guards the reads and writes of engineState and singleton, and serializes start, stop and
     * task submission against one another.
     */
    private static Lock engineStateLock;

    /**
     * Holds one of the ENGINE_ constants as a boxed Int; it starts at ENGINE_NOT_STARTED.
     */
    private static Cell<Int> engineState;
    /**
     * Integer cell created with 0 by its accessor.
     */
    private static Cell<Int> activities;

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return null;
    }
    
    public final X10Engine com$ibm$m3r$java$impl$X10Engine$$this$com$ibm$m3r$java$impl$X10Engine() {
        return (X10Engine) this;
    }


    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    public static x10.serialization.X10JavaSerializable $_deserialize_body(
            final X10Engine $_obj,
            x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
    {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
            x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of " + X10Engine.class + " calling");
        }
 
        return $_obj;        
    }

    public static x10.serialization.X10JavaSerializable $_deserializer(
            x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException
    {
        // Builds an instance through the non-initializing constructor; there are no fields to
        // read, so the body only traces.
        X10Engine $_obj = new X10Engine((java.lang.System[]) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
    }

    /**
     * Does nothing; the overload exists so an object can be created without running the
     * initialization chain.
     */
    public X10Engine(final java.lang.System[] $dummy) {
    }
    /**
     * Method to start running M3R programs
     */
    public static void start() {
        // Set on every call before the state check, so it is applied even when the engine is
        // already running and the method returns early.
        System.setProperty("X10RT_IMPL", "JavaSockets");
        // The lock is held through the entire startup, including the await below, so concurrent
        // start, stop or submit calls block until the engine is RUNNING or startup has failed.
        get$engineStateLock().lock();
        try {
            // Example: after stop() the cell holds 2, so both checks below throw
            // IllegalStateException and restart is refused.
            int engineStateTemp = Int.$unbox((Int) get$engineState().$apply$G());
            // Calling start() again on a running engine is a no-op.
            if (ENGINE_RUNNING == engineStateTemp) return;
            if (ENGINE_STOPPING == engineStateTemp) throw new IllegalStateException(
                    "X10Engine.start() called after X10Engine.stop().  The engine does not currently support being restarted.");
            if (ENGINE_STOPPED == engineStateTemp) throw new IllegalStateException(
                    "X10Engine.start() called after X10Engine.stop().  The engine does not currently support being restarted.");
            // Only checked when assertions are enabled; once the two branches above are ruled out,
            // NOT_STARTED is the only state left.
            assert Int.$unbox((Int) get$engineState().$apply$G()) == ENGINE_NOT_STARTED : "The engine is in an unknown state" + engineStateTemp;
            // The runtime must be started before anything is submitted to it.
            x10.runtime.impl.java.Runtime.startEngine();
            try {
                // Waits for the startup task, so when start() returns normally the singleton is
                // set and the state is RUNNING.
                x10.lang.Runtime.submit(new $Closure$18()).await();
            } catch (Throwable t) {
                // The thrown value comes from throwUncheckedSimplified, so callers see an
                // unchecked throwable and need no throws clause.
                throw MultipleExceptionsMaker.throwUncheckedSimplified(t);
            }
        } catch (Throwable t) {
            // Also catches what the inner handler throws and the IllegalStateException thrown
            // above, so every failure goes through throwUncheckedSimplified before it leaves the
            // method.
            throw MultipleExceptionsMaker.throwUncheckedSimplified(t);
        } finally {
            // Runs on every exit path, including the early return for an engine that is already
            // running.
            get$engineStateLock().unlock();
        }
    }
    /**
     * Method to cleanly stop the M3R engine
     */
	public static void stop() {
	    // The shutdown is split into two locked regions, so the state lock is not held while
	    // waiting on the runtime; meanwhile other callers find STOPPING and are refused.
	    try {
	        get$engineStateLock().lock(); // begin critical region 1
	        try {
	            int engineStateTemp = Int.$unbox((Int) get$engineState().$apply$G());
	            if (ENGINE_NOT_STARTED == engineStateTemp) {
	                // Stopping an engine that never started still moves it to STOPPED, so a later
	                // start() throws instead of starting a fresh runtime.
	                X10Engine.get$engineState().$set__0x10$lang$Cell$$T(Int.$box(ENGINE_STOPPED));
	                return; // Nothing to do
	            }
	            // Concurrent or repeated stop() calls return at once; a second caller does not
	            // wait for the first one's shutdown to finish.
	            if (ENGINE_STOPPING == engineStateTemp) return; // Already stopping
	            if (ENGINE_STOPPED == engineStateTemp) return; // Already stopped
	            assert (ENGINE_RUNNING == engineStateTemp) : "The engine is in an unknown state" + engineStateTemp;
	            // Setting STOPPING before releasing the lock makes ensureEngineIsRunning fail for
	            // new submissions while the shutdown is in progress.
	            X10Engine.get$engineState().$set__0x10$lang$Cell$$T(Int.$box(ENGINE_STOPPING));
	        } finally { get$engineStateLock().unlock(); } // end critical region 1
	        
	        // All activities must be cancelled and finished before the terminate task runs.
	        x10.lang.Runtime.cancelAll().await();
	        x10.lang.Runtime.submit(new $Closure$19()).await();
	        
	        get$engineStateLock().lock(); // begin critical region 1 again
	        try {
	            // Clearing the engine and setting the final state under the lock keeps getEngine
	            // from seeing one of them without the other.
	            X10Engine.get$singleton().$set__0x10$lang$Cell$$T(null);
	            X10Engine.get$engineState().$set__0x10$lang$Cell$$T(Int.$box(ENGINE_STOPPED));
	        } finally { get$engineStateLock().unlock(); } // end critical region 1 again
	    } catch (Throwable t) {
	        // Failures from the lock, the runtime or the asserts are all rethrown unchecked after
	        // simplification.
	        throw MultipleExceptionsMaker.throwUncheckedSimplified(t);
	    }
	}
	
	/**
	 * Runs f in the runtime and blocks until it finishes; the state is checked and f submitted
	 * under the lock, so no task is submitted once stop() has set STOPPING.
	 */
	public static void submitVoid(VoidFun_0_0 f) {
	    // The state lock is released before waiting on the watcher.
	    get$engineStateLock().lock();
	    x10.lang.Runtime.Watcher watcher;
	    try {
	        ensureEngineIsRunning();
	        // If the engine is not running, ensureEngineIsRunning throws before this line and the
	        // finally block still releases the lock.
	        watcher = x10.lang.Runtime.submit(f);
	    }
	    finally {
	        get$engineStateLock().unlock();
	    }
	    // Waiting outside the lock lets other submissions and stop() go ahead while f runs.
	    watcher.await();
	}
	
	/**
	 * Runs fun in the runtime, waits for it and returns its value; the type argument supplies T at
	 * run time for the result cell and the task.
	 */
	public static <T> T submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(Type type, Fun_0_0<T> fun) {
	    // The cell starts at the zero value of the type (for example 0 for an int type), which is
	    // what is returned if the task ends without storing a result.
	    Cell<T> retCell = new Cell<T>(null, type).x10$lang$Cell$$init$S((T) Types.zeroValue(type), null);
        // The state lock is released before waiting on the watcher.
	    get$engineStateLock().lock();
	    x10.lang.Runtime.Watcher watcher;
	    try {
	        ensureEngineIsRunning();
	        // The task captures retCell, so its result reaches this thread through the shared cell
	        // once the await completes.
	        watcher = x10.lang.Runtime.submit(new $Closure$20<T>(type, fun, retCell, null));
	    }
	    finally {
	        get$engineStateLock().unlock();
	    }
        // The lock is already released here, so a long-running fun does not block other callers.
        watcher.await();
        
        // Read only after await, so it holds the value stored by the task, or the zero value set
        // above.
        return retCell.$apply$G();
	}
	
	/**
	 * Returns the running engine instance.
	 */
	public static Engine getEngine() {
	    // Held so the RUNNING check and the singleton read see the same state; without it stop()
	    // could clear the engine between the two.
	    get$engineStateLock().lock();
	    try {
	        ensureEngineIsRunning();
	        // Because startup publishes the engine before setting RUNNING, a RUNNING state implies
	        // this value is non-null.
	        final EngineImpl engine = (EngineImpl) get$singleton().$apply$G();
	        assert (engine != null) : "Engine is running, but the singleton engine cannot be found";
	        return engine;
	    }
	    finally {
	        get$engineStateLock().unlock();
	    }
	}
	
	/**
	 * Callers must hold the state lock, because the check and the action that follows it are meant
	 * to be atomic; every caller in this class does.
	 */
	private static void ensureEngineIsRunning() {
        if (ENGINE_RUNNING != Int.$unbox((Int) get$engineState().$apply$G())) throw new EngineNotRunningException();
	}

    /**
     * Exposes the private check to code outside the class; it takes no lock itself.
     */
    public static void ensureEngineIsRunning$P() {
        ensureEngineIsRunning();
    }

    /**
     * Creates an instance through the no-init constructor and then runs the init chain, which has
     * no fields to set up.
     */
    public X10Engine() {
        this((java.lang.System[])null);
        com$ibm$m3r$java$impl$X10Engine$$init$S();
    }

    /**
     * Returns this so that creation and initialization can be chained in one expression.
     */
    public final X10Engine com$ibm$m3r$java$impl$X10Engine$$init$S() {
        __fieldInitializers_com_ibm_m3r_java_impl_X10Engine();
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_java_impl_X10Engine() {
    }

    /**
     * Each lazily built static has a status counter (0 not started, 1 being built, 2 ready, 3
     * failed) and a slot for the saved failure.
     */
    private static final x10.core.concurrent.AtomicInteger activitiesInitStatus = new x10.core.concurrent.AtomicInteger(0);
    private static x10.lang.ExceptionInInitializer activitiesInitException;
    private static final x10.core.concurrent.AtomicInteger singletonInitStatus = new x10.core.concurrent.AtomicInteger(0);
    private static x10.lang.ExceptionInInitializer singletonInitException;
    private static final x10.core.concurrent.AtomicInteger engineStateInitStatus = new x10.core.concurrent.AtomicInteger(0);
    private static x10.lang.ExceptionInInitializer engineStateInitException;
    private static final x10.core.concurrent.AtomicInteger engineStateLockInitStatus = new x10.core.concurrent.AtomicInteger(0);
    private static x10.lang.ExceptionInInitializer engineStateLockInitException;
    public static java.lang.String get$_copyright() {
        return X10Engine._copyright;
    }
    /**
     * Returns the state lock, building it on first use; the same pattern is repeated for
     * engineState, singleton and activities.
     */
    public static x10.util.concurrent.Lock get$engineStateLock() {
        // Fast path: once the value is built it is returned with no further synchronization.
        if (engineStateLockInitStatus.get() == 2) {
            return engineStateLock;
        }
        // A failed initialization is permanent; every later caller gets the same saved exception.
        if (engineStateLockInitStatus.get() == 3) {
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: " +
                                     "com.ibm.m3r.java.impl.X10Engine.engineStateLock");
            }
            throw engineStateLockInitException ;
        }
        // Only the thread whose compare-and-set moves the status from 0 to 1 builds the value;
        // every other thread takes the waiting branch.
        if (X10Engine.engineStateLockInitStatus.compareAndSet(0, 1)) {
            try {
                X10Engine.engineStateLock = new x10.util.concurrent.Lock();
            } catch (Throwable e) {
                // The failure is saved and the status set to 3 before waiting threads are
                // notified, so when they wake they see the failure and rethrow it.
                engineStateLockInitException = new x10.lang.ExceptionInInitializer(e);
                engineStateLockInitStatus.set(3);
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                x10.runtime.impl.java.InitDispatcher.notifyInitialized();
                throw engineStateLockInitException ;
            }
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Doing static initialization for field: com.ibm.m3r.java.impl.X10Engine.engineStateLock");
            // The status becomes 2 only after the field is assigned, so threads on the fast path
            // never read a null lock.
            X10Engine.engineStateLockInitStatus.set(2);
            x10.runtime.impl.java.InitDispatcher.lockInitialized();
            x10.runtime.impl.java.InitDispatcher.notifyInitialized();
        } else {
            // A status below 2 means another thread is still building the value, so this thread
            // waits on the shared init monitor.
            if (X10Engine.engineStateLockInitStatus.get() < 2) {
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                // Waiting in a loop covers wake-ups meant for other fields, since one dispatcher
                // serves all of these lazily built statics.
                while (X10Engine.engineStateLockInitStatus.get() < 2) {
                    x10.runtime.impl.java.InitDispatcher.awaitInitialized();
                }
                x10.runtime.impl.java.InitDispatcher.unlockInitialized();
                // After waking, the status may be 3 instead of 2, in which case the builder's
                // exception is rethrown here.
                if (engineStateLockInitStatus.get() == 3) {
                    if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                        x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: com.ibm.m3r.java.impl.X10Engine.engineStateLock");
                    }
                    throw engineStateLockInitException;
                }
            }
        }
        return (x10.util.concurrent.Lock) engineStateLock;
    }
    /**
     * Same lazy-initialization protocol as get$engineStateLock, for the state cell.
     */
    public static x10.lang.Cell get$engineState() {
        if (engineStateInitStatus.get() == 2) {
            return engineState;
        }
        if (engineStateInitStatus.get() == 3) {
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: " +
                                     "com.ibm.m3r.java.impl.X10Engine.engineState");
            }
            throw engineStateInitException ;
        }
        if (X10Engine.engineStateInitStatus.compareAndSet(0, 1)) {
            try {
                // A new state cell starts at ENGINE_NOT_STARTED, which is what makes the first
                // start() call launch the runtime.
                X10Engine.engineState = new Cell<Int>(null, Types.INT).x10$lang$Cell$$init$S(Int.$box(ENGINE_NOT_STARTED), null);
            } catch (Throwable e) {
                engineStateInitException = new x10.lang.ExceptionInInitializer(e);
                engineStateInitStatus.set(3);
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                x10.runtime.impl.java.InitDispatcher.notifyInitialized();
                throw engineStateInitException ;
            }
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Doing static initialization for field: com.ibm.m3r.java.impl.X10Engine.engineState");
            X10Engine.engineStateInitStatus.set(2);
            x10.runtime.impl.java.InitDispatcher.lockInitialized();
            x10.runtime.impl.java.InitDispatcher.notifyInitialized();
        } else {
            if (X10Engine.engineStateInitStatus.get() < 2) {
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                while (X10Engine.engineStateInitStatus.get() < 2) {
                    x10.runtime.impl.java.InitDispatcher.awaitInitialized();
                }
                x10.runtime.impl.java.InitDispatcher.unlockInitialized();
                if (engineStateInitStatus.get() == 3) {
                    if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                        x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: com.ibm.m3r.java.impl.X10Engine.engineState");
                    }
                    throw engineStateInitException;
                }
            }
        }
        return (x10.lang.Cell) engineState;
    }
    
    /**
     * Same lazy-initialization protocol as get$engineStateLock, for the engine cell.
     */
    public static x10.lang.Cell get$singleton() {
        if (singletonInitStatus.get() == 2) {
            return singleton;
        }
        if (singletonInitStatus.get() == 3) {
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: " +
                                     "com.ibm.m3r.java.impl.X10Engine.singleton");
            }
            throw singletonInitException ;
        }
        if (X10Engine.singletonInitStatus.compareAndSet(0, 1)) {
            try {
                // The engine cell starts empty; only the startup task fills it.
                X10Engine.singleton = new Cell<EngineImpl>(null, EngineImpl.$RTT).x10$lang$Cell$$init$S(null, null);
            } catch (Throwable e) {
                singletonInitException = new x10.lang.ExceptionInInitializer(e);
                singletonInitStatus.set(3);
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                x10.runtime.impl.java.InitDispatcher.notifyInitialized();
                throw singletonInitException ;
            }
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Doing static initialization for field: com.ibm.m3r.java.impl.X10Engine.singleton");
            X10Engine.singletonInitStatus.set(2);
            x10.runtime.impl.java.InitDispatcher.lockInitialized();
            x10.runtime.impl.java.InitDispatcher.notifyInitialized();
        } else {
            if (X10Engine.singletonInitStatus.get() < 2) {
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                while (X10Engine.singletonInitStatus.get() < 2) {
                    x10.runtime.impl.java.InitDispatcher.awaitInitialized();
                }
                x10.runtime.impl.java.InitDispatcher.unlockInitialized();
                if (singletonInitStatus.get() == 3) {
                    if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                        x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: com.ibm.m3r.java.impl.X10Engine.singleton");
                    }
                    throw singletonInitException;
                }
            }
        }
        return (x10.lang.Cell) singleton;
    }
    /**
     * The constants are exposed through accessor methods in the same style as the lazily built
     * statics.
     */
    public static int get$ENGINE_NOT_STARTED() {return ENGINE_NOT_STARTED;
    }
    public static int get$ENGINE_RUNNING() {return ENGINE_RUNNING;
    }
    public static int get$ENGINE_STOPPING() {return ENGINE_STOPPING;
    }
    public static int get$ENGINE_STOPPED() {return ENGINE_STOPPED;
    }
    /**
     * Same lazy-initialization protocol as get$engineStateLock, for the activities cell.
     */
    public static x10.lang.Cell get$activities() {
        if (activitiesInitStatus.get() == 2) {
            return activities;
        }
        if (activitiesInitStatus.get() == 3) {
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: " +
                                     "com.ibm.m3r.java.impl.X10Engine.activities");
            }
            throw activitiesInitException ;
        }
        if (X10Engine.activitiesInitStatus.compareAndSet(0, 1)) {
            try {
                // The activities counter cell is created holding 0.
                X10Engine.activities = new Cell<Int>(null, Types.INT).x10$lang$Cell$$init$S(Int.$box(0), null);
            } catch (Throwable e) {
                activitiesInitException = new x10.lang.ExceptionInInitializer(e);
                activitiesInitStatus.set(3);
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                x10.runtime.impl.java.InitDispatcher.notifyInitialized();
                throw activitiesInitException ;
            }
            if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Doing static initialization for field: com.ibm.m3r.java.impl.X10Engine.activities");
            X10Engine.activitiesInitStatus.set(2);
            x10.runtime.impl.java.InitDispatcher.lockInitialized();
            x10.runtime.impl.java.InitDispatcher.notifyInitialized();
        } else {
            if (X10Engine.activitiesInitStatus.get() < 2) {
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                while (X10Engine.activitiesInitStatus.get() < 2) {
                    x10.runtime.impl.java.InitDispatcher.awaitInitialized();
                }
                x10.runtime.impl.java.InitDispatcher.unlockInitialized();
                if (activitiesInitStatus.get() == 3) {
                    if (x10.runtime.impl.java.InitDispatcher.TRACE_STATIC_INIT) {
                        x10.runtime.impl.java.InitDispatcher.printStaticInitMessage("Rethrowing ExceptionInInitializer for field: com.ibm.m3r.java.impl.X10Engine.activities");
                    }
                    throw activitiesInitException;
                }
            }
        }
        return (x10.lang.Cell) activities;
    }
}
