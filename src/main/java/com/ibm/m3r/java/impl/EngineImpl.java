/*
 * Implements Engine on the X10 runtime. Construction builds one bounded FIFO resource manager at
 * each place of a place group, and two place-local handles expose that same per-place object: one
 * typed as bounded, one as general. run and submit each wrap the job and the general handle in a
 * closure and pass it to X10Engine; they differ only in whether JobRunner.run or JobRunner.submit
 * is called. setNativeThreadsPerPlace leads to adjustThreads, which sets the native thread target
 * and pushes a new bound to every place's bounded manager. The nested closure classes hold
 * captured state and serialize it field by field so it can travel between places.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.java.Engine;

import x10.core.Ref;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaSerializable;

/**
 * Serialized state is the place group and the two manager handles, written and read in that fixed
 * order.
 */
@X10Generated
public class EngineImpl extends Ref implements Engine, X10JavaSerializable {
  /**
   * Runtime type descriptor that names this class and records Engine as its only supertype.
   * $getParam yields null because the class has no type parameters.
   */
  @SuppressWarnings("all") public static final x10.rtt.RuntimeType<com.ibm.m3r.java.impl.EngineImpl> $RTT = x10.rtt.NamedType.<com.ibm.m3r.java.impl.EngineImpl> make("com.ibm.m3r.java.impl.EngineImpl",
                                                                                                                                                                   com.ibm.m3r.java.impl.EngineImpl.class,
                                                                                                                                                                   new x10.rtt.Type[] { x10.rtt.Types.getRTT(Engine.class) });
    @SuppressWarnings("all") @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    @SuppressWarnings("all") @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
    /**
     * Java serialization writes a SerializationProxy in place of this object, so the X10
     * serializer methods below are used instead.
     */
    private Object writeReplace() throws java.io.ObjectStreamException{ return new x10.serialization.SerializationProxy(this); }    
    /**
     * Reads the place group, then the bounded handle, then the general handle. This is exactly the
     * order $_serialize writes them, and changing one side without the other misreads the stream.
     */
    public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    if (x10.runtime.impl.java.Runtime.TRACE_SER) {
        x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.class +" calling");
    }
        $_obj.resourceManagerPlaces = (x10.lang.PlaceGroup) $deserializer.readObject();
        $_obj.boundedResourceManagers = (x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager>) $deserializer.readObject();
        $_obj.resourceManagers = (x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager>) $deserializer.readObject();
        return $_obj;
    }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // The dummy-argument constructor sets nothing, so every field comes only from the stream.
        com.ibm.m3r.java.impl.EngineImpl $_obj = new com.ibm.m3r.java.impl.EngineImpl((java.lang.System[]) null);
        // The empty object is registered before its fields are read, so references back to it
        // inside the stream resolve to this same instance.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    /**
     * The write order here must stay in step with $_deserialize_body.
     */
    @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.resourceManagerPlaces);
        $serializer.write(this.boundedResourceManagers);
        $serializer.write(this.resourceManagers);
        
    }
    
// Constructor used by deserialization; fields are filled in afterwards.
public EngineImpl(final java.lang.System[] $dummy) { 
    
}

/**
 * start and stop call static X10Engine methods and use no field of this instance.
 */
public void start() { com.ibm.m3r.java.impl.X10Engine.start(); }

public void stop() { com.ibm.m3r.java.impl.X10Engine.stop(); }

/**
 * Wraps the job and the general resource-manager handle in a RunClosure and hands it to
 * X10Engine.submitWithZero. RunningJob's runtime type is passed so the closure's result can be
 * cast back; the closure itself calls JobRunner.run.
 */
public com.ibm.m3r.java.RunningJob run(final com.ibm.m3r.java.Job job) {
  try {
    com.ibm.m3r.java.impl.EngineImpl.RunClosure closure = new com.ibm.m3r.java.impl.EngineImpl.RunClosure(EngineImpl.this, this.resourceManagers, job, null);
    return (com.ibm.m3r.java.RunningJob)
      com.ibm.m3r.java.impl.X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(
        x10.rtt.Types.getRTT(com.ibm.m3r.java.RunningJob.class),
        closure);
  } catch (final java.lang.Throwable e) {
    // Any throwable, checked ones included, becomes an unchecked one through
    // MultipleExceptionsMaker. Its result is thrown, so no path leaves the method without a return
    // or a throw.
    throw com.ibm.m3r.java.impl.MultipleExceptionsMaker.throwUncheckedSimplified(e);
  }
}

/**
 * Follows the same path as run, except that SubmitClosure calls JobRunner.submit instead of
 * JobRunner.run.
 */
public com.ibm.m3r.java.RunningJob submit(final com.ibm.m3r.java.Job job) {
  try {
    com.ibm.m3r.java.impl.EngineImpl.SubmitClosure closure = new com.ibm.m3r.java.impl.EngineImpl.SubmitClosure(EngineImpl.this, this.resourceManagers, job, null);    
    return (com.ibm.m3r.java.RunningJob)
      com.ibm.m3r.java.impl.X10Engine.submitWithZero__0$1com$ibm$m3r$java$impl$X10Engine$$T$2$G(
        x10.rtt.Types.getRTT(com.ibm.m3r.java.RunningJob.class),
        closure);
  } catch (final java.lang.Throwable e) {
    throw com.ibm.m3r.java.impl.MultipleExceptionsMaker.throwUncheckedSimplified(e);
  }
}

/**
 * The converter comes from a static factory and takes nothing from this instance.
 */
public com.ibm.m3r.java.Converter getX10Converter() {
    return com.ibm.m3r.java.impl.converters.X10ToJavaConverter.getX10Converter();
}

/**
 * Starts from the dummy constructor, which sets no field, and then lets init fill all three.
 * threads becomes the bound given to each place's bounded manager.
 */
public EngineImpl(final x10.lang.PlaceGroup resourceManagerPlaces, final int threads) {
    this((java.lang.System[]) null);
    com$ibm$m3r$java$impl$EngineImpl$$init$S(resourceManagerPlaces, threads);
}

/**
 * Order matters here: the bounded handle must exist before ResourceManagerFactory captures it,
 * because that factory builds no manager and only looks up the bounded one at its place.
 * PlaceLocalHandle.make runs each factory at every place of resourceManagerPlaces. Both handles
 * therefore refer to the same manager object at each place, so a setBound through the bounded
 * handle changes the manager that run and submit pass on.
 */
public final com.ibm.m3r.java.impl.EngineImpl com$ibm$m3r$java$impl$EngineImpl$$init$S(final x10.lang.PlaceGroup resourceManagerPlaces, final int threads) {
    {
          this.__fieldInitializers_com_ibm_m3r_java_impl_EngineImpl();
          
          this.resourceManagerPlaces = resourceManagerPlaces;
          // The factory captures only the thread count, so when it is shipped to each place it
          // serializes as a single int.
          com.ibm.m3r.java.impl.EngineImpl.BoundedManagerFactory boundedManagerFactory = new com.ibm.m3r.java.impl.EngineImpl.BoundedManagerFactory(threads);
          x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> boundedManagers = x10.lang.PlaceLocalHandle.make__1$1x10$lang$PlaceLocalHandle$$T$2(com.ibm.m3r.engine.BoundedResourceManager.$RTT,
                                                                                                                                                                                                      resourceManagerPlaces,
                                                                                                                                                                                                      boundedManagerFactory);
          this.boundedResourceManagers = boundedManagers;
          // The trailing null only fills the marker argument that selects the capturing
          // constructor.
          com.ibm.m3r.java.impl.EngineImpl.ResourceManagerFactory sharedManagerFactory = new com.ibm.m3r.java.impl.EngineImpl.ResourceManagerFactory(boundedManagers,
                                                                                                                                                     null);
          this.resourceManagers = (x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager>) (x10.lang.PlaceLocalHandle.make__1$1x10$lang$PlaceLocalHandle$$T$2(com.ibm.m3r.engine.ResourceManager.$RTT,
                                                                                                                                                                  resourceManagerPlaces,
                                                                                                                                                                  sharedManagerFactory));
      }
    return this;
}


/**
 * Runs adjustThreads inside a task submitted to the X10 runtime and blocks on await until that
 * task ends. The user-thread count that adjustThreads returns is dropped here.
 */
public void setNativeThreadsPerPlace(final int threads) {
    x10.lang.Runtime.submit(new com.ibm.m3r.java.impl.EngineImpl.AdjustThreadsClosure(EngineImpl.this, threads)).await();
}

/**
 * Set the number of native threads available in this place
 * and the number of threads available for user closures in
 * this place.
 * 
 * The number of native threads is one more than the number for
 * user closures.
 * 
 * Zero resets to the runtime's default thread count; a negative
 * number leaves the settings unchanged.
 * 
 * @param threads new number of user threads
 * @return the resulting number of *user* threads in this place
 */
private int adjustThreads(final int threads) {
  try {
    int n;
    // For example, threads = 4 sets the native target to 5, bounds every place's manager at 4 and
    // returns 4.
    if (threads > 0) {
        n = threads;
        com.ibm.m3r.util.X10RuntimeUtils.setTargetNativeThreads(n + 1);
        setResourceBound(n);
    } else if (threads == 0) {
        // With NTHREADS of 8, the native target becomes 9 and the bound becomes 8.
        n = x10.lang.Runtime.get$NTHREADS();
        com.ibm.m3r.util.X10RuntimeUtils.setTargetNativeThreads(n + 1);
        setResourceBound(n);
    } else {
        // Negative input changes nothing and only reports the current user count, derived from the
        // native target: a target of 5 reports 4.
        n = com.ibm.m3r.util.X10RuntimeUtils.getTargetNativeThreads$O() - 1;
    }
    return n;
  } catch (final java.lang.Throwable e) {
    throw com.ibm.m3r.java.impl.MultipleExceptionsMaker.throwUncheckedSimplified(e);
  }
}

/**
 * Static bridge that takes the target explicitly and forwards to the private adjustThreads.
 */
public static int adjustThreads$P$O(final int threads, final com.ibm.m3r.java.impl.EngineImpl target) {
    return target.adjustThreads(threads);
}

/**
 * Sets the same bound on the bounded manager at every place of resourceManagerPlaces. All of this
 * runs inside one finish, so the call returns only after each remote update has ended.
 */
private void setResourceBound(final int threads) {
    x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> handle = this.boundedResourceManagers;

    // A finish may not be started inside an atomic section, so this check comes before
    // startFinish.
    x10.lang.Runtime.ensureNotInAtomic();
    x10.lang.FinishState finishState = x10.lang.Runtime.startFinish();
    try {{
       // The current place is skipped in this loop and handled directly below, and only if it
       // belongs to the group.
       x10.lang.Iterator<x10.lang.Place> placeIterator = this.resourceManagerPlaces.iterator();
       for (; placeIterator.hasNext$O(); ) {
          x10.lang.Place place = (x10.lang.Place) placeIterator.next$G();
             // Each remote update runs as an async at its place and carries the handle and the
             // bound in a SetBoundClosure.
             if (!(x10.rtt.Equality.equalsequals(place, x10.x10rt.X10RT.here()))) { x10.lang.Runtime.runAsync(place, new com.ibm.m3r.java.impl.EngineImpl.SetBoundClosure(handle, threads, null), null); }
          }
    
       }
        
    // The local update runs synchronously while the remote asyncs may still be in flight.
    // stopFinish in the finally block waits for them before the method returns.
    if (this.resourceManagerPlaces.contains$O(x10.x10rt.X10RT.here())) { handle.$apply$G().setBound(threads); }
    } catch (final java.lang.Throwable t) { x10.lang.Runtime.pushException(t); throw new java.lang.RuntimeException();
    
    } finally { x10.lang.Runtime.stopFinish(finishState); }
}

/**
 * Static bridge of the same kind as adjustThreads$P$O, forwarding to the private setResourceBound.
 */
public static void setResourceBound$P(final int threads, final com.ibm.m3r.java.impl.EngineImpl target) {
    target.setResourceBound(threads);
}

/**
 * Returns this instance typed as EngineImpl.
 */
public final com.ibm.m3r.java.impl.EngineImpl com$ibm$m3r$java$impl$EngineImpl$$this$com$ibm$m3r$java$impl$EngineImpl() {
    return ((com.ibm.m3r.java.impl.EngineImpl) (this));
}

/**
 * Empty because no field has an initializer; init still calls it before assigning any field.
 */
public final void __fieldInitializers_com_ibm_m3r_java_impl_EngineImpl() {
}

public static java.lang.String get$_copyright() {
    return _copyright;
}

/**
 * No-argument task that calls adjustThreads on the captured engine with the captured count. It
 * serializes as the engine reference followed by the int.
 */
@X10Generated
public static final class AdjustThreadsClosure extends x10.core.Ref implements x10.core.fun.VoidFun_0_0, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<AdjustThreadsClosure> $RTT = x10.rtt.StaticVoidFunType.make_4(AdjustThreadsClosure.class,
                                                                                                                                  new x10.rtt.Type[] { x10.core.fun.VoidFun_0_0.$RTT });
        @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
        
        @SuppressWarnings("all") private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
            public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl.AdjustThreadsClosure $_obj, x10.serialization.X10JavaDeserializer $deserializer) 
                                                                                                                                   throws java.io.IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.AdjustThreadsClosure.class +" calling");
        }
                // Reads the engine and then the bound, matching the order in $_serialize.
                $_obj.out$$ = (com.ibm.m3r.java.impl.EngineImpl) $deserializer.readObject();
                $_obj.bound = $deserializer.readInt();
                return $_obj;
        }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // As in the outer class, the object is registered before its fields are read so
        // back-references resolve to it.
        com.ibm.m3r.java.impl.EngineImpl.AdjustThreadsClosure $_obj = new com.ibm.m3r.java.impl.EngineImpl.AdjustThreadsClosure((java.lang.System[]) null); 
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
        }
        
                @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.out$$);
                $serializer.write(this.bound);
                
                }
    
        /**
         * Sets nothing; the capturing constructor or deserialization fills the fields afterwards.
         */
        public AdjustThreadsClosure(final java.lang.System[] $dummy) { 
                    super();
                }
        
        /**
         * Calls the private adjustThreads directly, which nesting allows, and drops the returned
         * count.
         */
        @Override public void $apply() {
            out$$.adjustThreads(bound);
        }
        
        public com.ibm.m3r.java.impl.EngineImpl out$$;
        public int bound;
        public AdjustThreadsClosure(final com.ibm.m3r.java.impl.EngineImpl out$$, final int bound) {
          this(null);
          {
            this.out$$ = out$$;
            this.bound = bound;
          }
        }
        
}



/**
 * Remote task that setResourceBound starts at each other place. It resolves the handle at the
 * place where it runs, so each place bounds only its own manager.
 */
@X10Generated
public static final class SetBoundClosure extends x10.core.Ref implements x10.core.fun.VoidFun_0_0, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<SetBoundClosure> $RTT = x10.rtt.StaticVoidFunType.make_4(SetBoundClosure.class,
                                                                                                                        new x10.rtt.Type[] { x10.core.fun.VoidFun_0_0.$RTT });
        @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
        
        @SuppressWarnings("all") private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
            public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl.SetBoundClosure $_obj, x10.serialization.X10JavaDeserializer $deserializer) 
                                                                                                                                   throws java.io.IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.SetBoundClosure.class +" calling");
        }
                // Reads the handle and then the thread count, in the same order $_serialize writes
                // them.
                $_obj.managers = (x10.lang.PlaceLocalHandle) $deserializer.readObject();
                $_obj.threads = $deserializer.readInt();
                return $_obj;
        }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        com.ibm.m3r.java.impl.EngineImpl.SetBoundClosure $_obj = new com.ibm.m3r.java.impl.EngineImpl.SetBoundClosure((java.lang.System[]) null); 
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
        }
        
                @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.managers);
                $serializer.write(this.threads);
                
                }
    
        /**
         * Sets nothing; fields come from the capturing constructor or from the stream.
         */
        public SetBoundClosure(final java.lang.System[] $dummy) { 
                    super();
                }
        
        // Marker type that keeps the capturing constructor apart from the deserialization one.
        public static final class __0$1com$ibm$m3r$engine$BoundedResourceManager$2 {}

        /**
         * Errors pass through unchanged. Other throwables are rethrown as they are when they are
         * X10 exceptions, which the cast treats as RuntimeExceptions, and otherwise are wrapped in
         * WrappedThrowable, because $apply declares no checked exceptions.
         */
        @Override public void $apply() {
            try {
                managers.$apply$G().setBound(threads);
            } catch (final java.lang.Error e) {
                throw e;
            } catch (final java.lang.Throwable e) {
                throw x10.rtt.Types.EXCEPTION.isInstance(e) ? (java.lang.RuntimeException) e : new x10.lang.WrappedThrowable(e);
            }
        }
        
        public x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> managers;
        public int threads;
        /**
         * The trailing marker-typed argument only selects this constructor, and callers pass null
         * for it.
         */
        public SetBoundClosure(final x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> managers, final int threads,
                               final __0$1com$ibm$m3r$engine$BoundedResourceManager$2 $dummy) {
          this(null);
          {
            this.managers = managers;
            this.threads = threads;
          }
        }
        
}

/**
 * Holds the engine, the general resource-manager handle and the job. $apply passes the handle and
 * the job to JobRunner.run and returns the RunningJob it gets back.
 */
@X10Generated
public static final class RunClosure extends x10.core.Ref implements x10.core.fun.Fun_0_0, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<RunClosure> $RTT = x10.rtt.StaticFunType.make_4(RunClosure.class,
                                                                                                           new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(x10.core.fun.Fun_0_0.$RTT, x10.rtt.Types.getRTT(com.ibm.m3r.java.RunningJob.class)) });
        @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
        
        @SuppressWarnings("all") private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
            public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl.RunClosure $_obj, x10.serialization.X10JavaDeserializer $deserializer) 
                                                                                                                                   throws java.io.IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.RunClosure.class +" calling");
        }
                // Reads the engine, then the handle, then the job, which matches the order in
                // $_serialize.
                $_obj.out$$ = (com.ibm.m3r.java.impl.EngineImpl) $deserializer.readObject();
                $_obj.resourceManagers = (x10.lang.PlaceLocalHandle) $deserializer.readObject();
                $_obj.job = (com.ibm.m3r.java.Job) $deserializer.readObject();
                return $_obj;
        }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        com.ibm.m3r.java.impl.EngineImpl.RunClosure $_obj = new com.ibm.m3r.java.impl.EngineImpl.RunClosure((java.lang.System[]) null); 
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
        }
        
                @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.out$$);
                $serializer.write(this.resourceManagers);
                $serializer.write(this.job);
                
                }
    
        public RunClosure(final java.lang.System[] $dummy) { 
                    super();
                }
      
        /**
         * Generic entry point required by Fun_0_0; it delegates to the typed $apply.
         */
        @Override public com.ibm.m3r.java.RunningJob $apply$G() {
            return $apply();
        }

        // Marker type that keeps the capturing constructor apart from the deserialization one.
        public static final class __1$1com$ibm$m3r$engine$ResourceManager$2 {}

        /**
         * The handle is passed on as it is, so JobRunner resolves the manager at whichever place
         * it needs.
         */
        public com.ibm.m3r.java.RunningJob $apply() {
            return com.ibm.m3r.java.impl.JobRunner.run__0$1com$ibm$m3r$engine$ResourceManager$2(resourceManagers, job);
        }
        
        public com.ibm.m3r.java.impl.EngineImpl out$$;
        public x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager> resourceManagers;
        public com.ibm.m3r.java.Job job;
        public RunClosure(final com.ibm.m3r.java.impl.EngineImpl out$$, final x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager> resourceManagers, final com.ibm.m3r.java.Job job,
                          final __1$1com$ibm$m3r$engine$ResourceManager$2 $dummy) {
          this(null);
          {
            this.out$$ = out$$;
            this.resourceManagers = resourceManagers;
            this.job = job;
          }
        }
        
}

/**
 * Has the same fields and serialization as RunClosure; only $apply differs, calling
 * JobRunner.submit.
 */
@X10Generated
public static final class SubmitClosure extends x10.core.Ref implements x10.core.fun.Fun_0_0, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<SubmitClosure> $RTT = x10.rtt.StaticFunType.make_4(SubmitClosure.class,
                                                                                                                new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(x10.core.fun.Fun_0_0.$RTT, x10.rtt.Types.getRTT(com.ibm.m3r.java.RunningJob.class)) });
        @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
        
        @SuppressWarnings("all") private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
            public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl.SubmitClosure $_obj, x10.serialization.X10JavaDeserializer $deserializer) 
                                                                                                                                   throws java.io.IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.SubmitClosure.class +" calling");
        }
                $_obj.out$$ = (com.ibm.m3r.java.impl.EngineImpl) $deserializer.readObject();
                $_obj.resourceManagers = (x10.lang.PlaceLocalHandle) $deserializer.readObject();
                $_obj.job = (com.ibm.m3r.java.Job) $deserializer.readObject();
                return $_obj;
        }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        com.ibm.m3r.java.impl.EngineImpl.SubmitClosure $_obj = new com.ibm.m3r.java.impl.EngineImpl.SubmitClosure((java.lang.System[]) null); 
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
        }
        
                @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.out$$);
                $serializer.write(this.resourceManagers);
                $serializer.write(this.job);
                
                }
    
        public SubmitClosure(final java.lang.System[] $dummy) { 
                    super();
                }
    
        @Override public com.ibm.m3r.java.RunningJob $apply$G() {
            return $apply();
        }

        // Marker type that keeps the capturing constructor apart from the deserialization one.
        public static final class __1$1com$ibm$m3r$engine$ResourceManager$2 {}

        public com.ibm.m3r.java.RunningJob $apply() {
            // This call is the only behavioural difference from RunClosure.
            return com.ibm.m3r.java.impl.JobRunner.submit__0$1com$ibm$m3r$engine$ResourceManager$2(resourceManagers, job);
        }
        
        public com.ibm.m3r.java.impl.EngineImpl out$$;
        public x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager> resourceManagers;
        public com.ibm.m3r.java.Job job;
        public SubmitClosure(final com.ibm.m3r.java.impl.EngineImpl out$$, final x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager> resourceManagers, final com.ibm.m3r.java.Job job,
                             final __1$1com$ibm$m3r$engine$ResourceManager$2 $dummy) {
          this(null);
          {
            this.out$$ = out$$;
            this.resourceManagers = resourceManagers;
            this.job = job;
          }
        }
    
}

/**
 * PlaceLocalHandle.make runs this factory at each place. Every call builds a fresh
 * BoundedFIFOResourceManager with the captured thread count, so no two places share a manager.
 */
@X10Generated
public static final class BoundedManagerFactory extends x10.core.Ref implements x10.core.fun.Fun_0_0, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<BoundedManagerFactory> $RTT = x10.rtt.StaticFunType.make_4(BoundedManagerFactory.class,
                                                                                                                                 new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(x10.core.fun.Fun_0_0.$RTT, com.ibm.m3r.engine.BoundedResourceManager.$RTT) });
        @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
        
        @SuppressWarnings("all") private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
            public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl.BoundedManagerFactory $_obj, x10.serialization.X10JavaDeserializer $deserializer) 
                                                                                                                                   throws java.io.IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.BoundedManagerFactory.class +" calling");
        }
                // The thread count is the only state stored in the stream.
                $_obj.threads = $deserializer.readInt();
                return $_obj;
        }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        com.ibm.m3r.java.impl.EngineImpl.BoundedManagerFactory $_obj = new com.ibm.m3r.java.impl.EngineImpl.BoundedManagerFactory((java.lang.System[]) null); 
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
        }
        
                @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.threads);
                
                }
    
        public BoundedManagerFactory(final java.lang.System[] $dummy) { 
                    super();
                }
        
        public int threads;
        public BoundedManagerFactory(final int threads) {
          this(null);
          {
            this.threads = threads;
          }
        }

    @Override public com.ibm.m3r.engine.BoundedResourceManager $apply$G() {
        return $apply();
    }

    /**
     * A count of 4 here yields a manager bounded at 4 until setBound changes it.
     */
    public com.ibm.m3r.engine.BoundedResourceManager $apply() {
        return com.ibm.m3r.engine.BoundedFIFOResourceManager.make(threads);
    }
    
}

/**
 * Factory for the general handle. Instead of building a manager, it returns the one the bounded
 * handle already holds at the current place, retyped as ResourceManager.
 */
@X10Generated
public static final class ResourceManagerFactory extends x10.core.Ref implements x10.core.fun.Fun_0_0, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<ResourceManagerFactory> $RTT = x10.rtt.StaticFunType.make_4(ResourceManagerFactory.class,
                                                                                                                                   new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(x10.core.fun.Fun_0_0.$RTT, com.ibm.m3r.engine.ResourceManager.$RTT) });
        @Override public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override public x10.rtt.Type<?> $getParam(final int i) { return null; }
        
        @SuppressWarnings("all") private Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
            public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.java.impl.EngineImpl.ResourceManagerFactory $_obj, x10.serialization.X10JavaDeserializer $deserializer) 
                                                                                                                                   throws java.io.IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
                x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+ com.ibm.m3r.java.impl.EngineImpl.ResourceManagerFactory.class +" calling");
        }
                // Only the bounded handle is stored; no manager object travels in the stream.
                $_obj.boundedManagers = (x10.lang.PlaceLocalHandle) $deserializer.readObject();
                return $_obj;
        }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        com.ibm.m3r.java.impl.EngineImpl.ResourceManagerFactory $_obj = new com.ibm.m3r.java.impl.EngineImpl.ResourceManagerFactory((java.lang.System[]) null); 
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
        }
        
                @Override public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
                $serializer.write(this.boundedManagers);
                
                }
    
        public ResourceManagerFactory(final java.lang.System[] $dummy) { 
                    super();
                }
        
    @Override public com.ibm.m3r.engine.ResourceManager $apply$G() {
        return $apply();
    }

    // Marker type that keeps the capturing constructor apart from the deserialization one.
    public static final class __0$1com$ibm$m3r$engine$BoundedResourceManager$2 {}

    /**
     * Resolving the handle reads the current place's entry, so the bounded handle must already be
     * populated at this place when make runs this factory.
     */
    public com.ibm.m3r.engine.ResourceManager $apply() {
        return (com.ibm.m3r.engine.ResourceManager) boundedManagers.$apply$G();
    }
    
    public x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> boundedManagers;
        public ResourceManagerFactory(final x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> boundedManagers,
                                      final __0$1com$ibm$m3r$engine$BoundedResourceManager$2 $dummy) {
          this(null);
          {
            this.boundedManagers = boundedManagers;
          }
        }
        
}

/**
 * Places that hold a manager. Both handles are built over this group, and setResourceBound
 * iterates it.
 */
public x10.lang.PlaceGroup resourceManagerPlaces;

/**
 * Bounded view of each place's manager; setBound updates go through this handle.
 */
public x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.BoundedResourceManager> boundedResourceManagers;

/**
 * The same per-place managers typed as ResourceManager; run and submit hand this handle to
 * JobRunner.
 */
public x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager> resourceManagers;

public static final java.lang.String _copyright = "Licensed Materials - Property of Example Co.\n"
                                                  + "(C) Copyright Example Co. 2014, 2015 All Rights Reserved\n"
                                                  + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";

}
