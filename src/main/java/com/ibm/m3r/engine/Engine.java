/*
 * Provides static entry points that hand a map-reduce job to JobRunner, plus a lazily built
 * default resource manager with one instance per place. The submit variants return a RunningJob at
 * once, while the run variants wait for it to finish and rethrow its failure. An Engine instance
 * itself carries only seven runtime type descriptors, one for each generic parameter, so that they
 * survive Java erasure and serialization. The default handle is built on first use under an atomic
 * status flag, which several threads may read at the same time.
 */
package com.ibm.m3r.engine;

@x10.runtime.impl.java.X10Generated
public class Engine<K1,V1,K2,V2,K3,V3,PickleType> extends x10.core.Ref implements x10.serialization.X10JavaSerializable {

    /**
     * Creates the default resource manager instance at each place.
     */
    @x10.runtime.impl.java.X10Generated
    public static final class $Closure$14 extends x10.core.Ref implements x10.core.fun.Fun_0_0, x10.serialization.X10JavaSerializable {
        /**
         * The runtime type describes this closure as a zero-argument function that yields a
         * ResourceManager.
         */
        public static final x10.rtt.RuntimeType<$Closure$14> $RTT = x10.rtt.StaticFunType.make_4($Closure$14.class,
                new x10.rtt.Type[]{x10.rtt.ParameterizedType.make(x10.core.fun.Fun_0_0.$RTT, com.ibm.m3r.engine.ResourceManager.$RTT)});

        public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        /**
         * The closure has no type parameters of its own, so every index yields null.
         */
        public x10.rtt.Type<?> $getParam(int i) { return null; }

        /**
         * Java serialization is routed through SerializationProxy so that the X10 serializer
         * handles the object.
         */
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }

        public static x10.serialization.X10JavaSerializable $_deserialize_body($Closure$14 $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            return $_obj;
        }

        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            // The closure has no fields, so its body reads nothing; recording the reference first
            // keeps back-references in the stream consistent.
            $Closure$14 $_obj = new $Closure$14((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }

        /**
         * There is no state to write; the matching read in $_deserialize_body also reads nothing.
         */
        public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException { }

        public $Closure$14(final java.lang.System[] dummy) { }

        public com.ibm.m3r.engine.ResourceManager $apply$G() { return $apply(); }

        public com.ibm.m3r.engine.ResourceManager $apply() {
            // Each call builds a new UnboundedResourceManager, first with the System[] constructor
            // and then with its explicit init call, the same two steps Engine uses.
            return new com.ibm.m3r.engine.UnboundedResourceManager((java.lang.System[]) null).com$ibm$m3r$engine$UnboundedResourceManager$$init$S();
        }

        public $Closure$14() { }
    }
	 
      public static final x10.rtt.RuntimeType<Engine> $RTT = x10.rtt.NamedType.make(
      "com.ibm.m3r.engine.Engine",
      /* base */Engine.class, 7);
      
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    /**
     * Indexes follow the order of the class's type parameters, so $getParam(6) returns pickleType;
     * any other index yields null.
     */
    public x10.rtt.Type<?> $getParam(int i) {
        switch (i) {
        case 0: return keyType1;
        case 1: return valueType1;
        case 2: return keyType2;
        case 3: return valueType2;
        case 4: return keyType3;
        case 5: return valueType3;
        case 6: return pickleType;
        default: return null;
        }
    }
    
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
    }
    /**
     * Java erases generics, so these fields keep the runtime types for K1 through PickleType;
     * $getParam reports them and serialization sends them.
     */
    private x10.rtt.Type keyType1;
    private x10.rtt.Type valueType1;
    private x10.rtt.Type keyType2;
    private x10.rtt.Type valueType2;
    private x10.rtt.Type keyType3;
    private x10.rtt.Type valueType3;
    private x10.rtt.Type pickleType;
    
    public static <K1,V1,K2,V2,K3,V3,PickleType> x10.serialization.X10JavaSerializable $_deserialize_body(Engine<K1,V1,K2,V2,K3,V3,PickleType> $this, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // The read order must match the write order in $_serialize exactly, because the stream
        // carries no field names.
        $this.keyType1 = (x10.rtt.Type) $deserializer.readObject();
        $this.valueType1 = (x10.rtt.Type) $deserializer.readObject();
        $this.keyType2 = (x10.rtt.Type) $deserializer.readObject();
        $this.valueType2 = (x10.rtt.Type) $deserializer.readObject();
        $this.keyType3 = (x10.rtt.Type) $deserializer.readObject();
        $this.valueType3 = (x10.rtt.Type) $deserializer.readObject();
        $this.pickleType = (x10.rtt.Type) $deserializer.readObject();
        return $this;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // A placeholder with null types is registered before its fields are read, so a reference
        // back to this engine inside the stream resolves to the same object.
        Engine<?,?,?,?,?,?,?> $_obj = new Engine((java.lang.System[]) null, null, null, null, null, null, null, null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        // The seven types are written in the same fixed order that $_deserialize_body reads them.
        $serializer.write(this.keyType1);
        $serializer.write(this.valueType1);
        $serializer.write(this.keyType2);
        $serializer.write(this.valueType2);
        $serializer.write(this.keyType3);
        $serializer.write(this.valueType3);
        $serializer.write(this.pickleType); }
    
    /**
     * Sets only the type parameters; does not run the initializer.
     */
    public Engine(final java.lang.System[] dummy, final x10.rtt.Type K1,final x10.rtt.Type V1,final x10.rtt.Type K2,final x10.rtt.Type V2,final x10.rtt.Type K3,final x10.rtt.Type V3,final x10.rtt.Type PickleType) {
        {
            
            // Only the type fields are set here; the public constructor calls the init method
            // afterwards.
            Engine.$initParams(this, K1, V1, K2, V2, K3, V3, PickleType);
            
        }
    }
    
    public static void $initParams(final Engine<?,?,?,?,?,?,?> $this, final x10.rtt.Type K1,final x10.rtt.Type V1,final x10.rtt.Type K2,final x10.rtt.Type V2,final x10.rtt.Type K3,final x10.rtt.Type V3,final x10.rtt.Type PickleType) {
        $this.keyType1 = K1;
        $this.valueType1 = V1;
        $this.keyType2 = K2;
        $this.valueType2 = V2;
        $this.keyType3 = K3;
        $this.valueType3 = V3;
        $this.pickleType = PickleType;
    }
    
    /**
     * Submits the job across every place and returns without waiting, so the caller must track the
     * RunningJob itself.
     */
    public static <PK1,PV1,PK2,PV2,PK3,PV3>RunningJob submit__0$1com$ibm$m3r$engine$ResourceManager$2__1$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(final x10.rtt.Type PK1,final x10.rtt.Type PV1,final x10.rtt.Type PK2,final x10.rtt.Type PV2,final x10.rtt.Type PK3,final x10.rtt.Type PV3, x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager>  rm,M3RJobI<PK1,PV1,PK2,PV2,PK3,PV3>  job) {
	return JobRunner.submit__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$JobRunner$$PK1$3com$ibm$m3r$engine$JobRunner$$PV1$3com$ibm$m3r$engine$JobRunner$$PK2$3com$ibm$m3r$engine$JobRunner$$PV2$3com$ibm$m3r$engine$JobRunner$$PK3$3com$ibm$m3r$engine$JobRunner$$PV3$2(PK1,PV1,PK2,PV2,PK3,PV3,x10.lang.Place.places(),rm,job);
	}
    /**
     * Same as the variant above, but the caller picks which places take part.
     */
    public static <PK1,PV1,PK2,PV2,PK3,PV3>RunningJob submit__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(final x10.rtt.Type PK1,final x10.rtt.Type PV1,final x10.rtt.Type PK2,final x10.rtt.Type PV2,final x10.rtt.Type PK3,final x10.rtt.Type PV3, final x10.lang.PlaceGroup placeGroup, x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager>  rm,M3RJobI<PK1,PV1,PK2,PV2,PK3,PV3>  job) {
	return JobRunner.submit__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$JobRunner$$PK1$3com$ibm$m3r$engine$JobRunner$$PV1$3com$ibm$m3r$engine$JobRunner$$PK2$3com$ibm$m3r$engine$JobRunner$$PV2$3com$ibm$m3r$engine$JobRunner$$PK3$3com$ibm$m3r$engine$JobRunner$$PV3$2(PK1,PV1,PK2,PV2,PK3,PV3,placeGroup,rm,job);
	}
    /**
     * Blocking form: it returns only after the job has ended and did not fail.
     */
    public static <PK1,PV1,PK2,PV2,PK3,PV3>RunningJob run__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(final x10.rtt.Type PK1,final x10.rtt.Type PV1,final x10.rtt.Type PK2,final x10.rtt.Type PV2,final x10.rtt.Type PK3,final x10.rtt.Type PV3, final x10.lang.PlaceGroup placeGroup, x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager>  rm,M3RJobI<PK1,PV1,PK2,PV2,PK3,PV3>  job) {
	RunningJob rj = JobRunner.submit__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$JobRunner$$PK1$3com$ibm$m3r$engine$JobRunner$$PV1$3com$ibm$m3r$engine$JobRunner$$PK2$3com$ibm$m3r$engine$JobRunner$$PV2$3com$ibm$m3r$engine$JobRunner$$PK3$3com$ibm$m3r$engine$JobRunner$$PV3$2(PK1,PV1,PK2,PV2,PK3,PV3,placeGroup,rm,job);
	// The wait comes first so that the failure check sees the job's final state.
	rj.waitForCompletion();
	// A failed job surfaces here as an unchecked exception instead of a RunningJob that merely
	// reports failure.
	rj.throwUncheckedIfFailed();
	return rj;
	}
    /**
     * Runs on all places by passing Place.places() to the place-group variant.
     */
    public static <PK1,PV1,PK2,PV2,PK3,PV3>RunningJob run__0$1com$ibm$m3r$engine$ResourceManager$2__1$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(final x10.rtt.Type PK1,final x10.rtt.Type PV1,final x10.rtt.Type PK2,final x10.rtt.Type PV2,final x10.rtt.Type PK3,final x10.rtt.Type PV3, x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager>  rm,M3RJobI<PK1,PV1,PK2,PV2,PK3,PV3>  job) {
	return run__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(PK1,PV1,PK2,PV2,PK3,PV3,x10.lang.Place.places(),rm,job);
	}
    
    public final Engine com$ibm$m3r$engine$Engine$$this$com$ibm$m3r$engine$Engine() {
    		return this;
    }
    
    /**
     * Sets the type parameters through the System[] constructor, then runs the init method, which
     * only returns this.
     */
    public Engine(final x10.rtt.Type K1,final x10.rtt.Type V1,final x10.rtt.Type K2,final x10.rtt.Type V2,final x10.rtt.Type K3,final x10.rtt.Type V3,final x10.rtt.Type PickleType) {this((java.lang.System[]) null, K1, V1, K2, V2, K3, V3, PickleType);com$ibm$m3r$engine$Engine$$init$S();
}
    
    
    
    public final Engine<K1,V1,K2,V2,K3,V3,PickleType> com$ibm$m3r$engine$Engine$$init$S() {
        return this;
    }
    
    public final void __fieldInitializers_com_ibm_m3r_engine_Engine() { }
    /**
     * Status values: 0 means not started, 1 means building, 2 means ready and 3 means failed; only
     * the thread whose compareAndSet wins moves the status off 0.
     */
    private final static x10.core.concurrent.AtomicInteger initStatus = new x10.core.concurrent.AtomicInteger(0);
    /**
     * Holds the wrapped cause of a failed build so that every later caller rethrows the same
     * exception.
     */
    private static x10.lang.ExceptionInInitializer exception;
    
    
    public static final java.lang.String _copyright = "Licensed Materials - Property of Northwind\n" + 
    "(C) Copyright Northwind Ltd. 2010, 2015 All Rights Reserved\n" + 
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";
    /**
     * Stays null until the status reaches 2; read it only through get$defaultResourceManager.
     */
    private static x10.lang.PlaceLocalHandle<com.ibm.m3r.engine.ResourceManager> defaultResourceManager;
    /**
     * @return Copyright string for the class
     */
    public static java.lang.String get$_copyright() { return _copyright; }
    
    
    
    /**
     * @return handle to the per-place default resource manager, created on first call
     */
    public static x10.lang.PlaceLocalHandle get$defaultResourceManager() {
  	  // Defer static initialization till call
  	  if (initStatus.get() == 2) { return defaultResourceManager; }
  	  // An earlier build failed, so the stored exception is thrown again without retrying.
  	  if (initStatus.get() == 3) {throw exception;}
  	  // Exactly one thread can move the status from 0 to 1 and build the handle; every other
  	  // caller falls through to the waiting branch.
  	  if (initStatus.compareAndSet(0, 1)) {
  	      try {
  	      	  // Each place in Place.places() runs the closure, giving every place its own fresh
  	      	  // UnboundedResourceManager.
  	      	  defaultResourceManager = x10.lang.PlaceLocalHandle.make__1$1x10$lang$PlaceLocalHandle$$T$2(
    com.ibm.m3r.engine.ResourceManager.$RTT,x10.lang.Place.places(),
    new $Closure$14());
  	      } catch (final java.lang.Throwable t__2) {
  	          // The failure is recorded and the waiters are notified before throwing, so threads
  	          // blocked in the loop below wake up and see status 3 instead of waiting forever.
  	          exception =  new x10.lang.ExceptionInInitializer(t__2);
  	          initStatus.set(3);
  	          x10.runtime.impl.java.InitDispatcher.lockInitialized();
  	          x10.runtime.impl.java.InitDispatcher.notifyInitialized();
  	          throw exception;
  	      }
  	      // The status is set to 2 before notifying, so a woken waiter finds the handle already
  	      // assigned.
  	      initStatus.set(2);
  	      x10.runtime.impl.java.InitDispatcher.lockInitialized();
  	      x10.runtime.impl.java.InitDispatcher.notifyInitialized();
  	} else if (initStatus.get() < 2) { // not yet initialized
  	      // The loop rechecks the status after each wakeup and exits on either 2 or 3, so a wakeup
  	      // that arrives before the build ends puts the thread back to waiting.
  	      x10.runtime.impl.java.InitDispatcher.lockInitialized();
  	      while (initStatus.get() < 2) {
  	          x10.runtime.impl.java.InitDispatcher.awaitInitialized();
  	      }
  	      x10.runtime.impl.java.InitDispatcher.unlockInitialized();
  	      // The loop also exits on failure, so status 3 is checked again here, before the field is
  	      // returned.
  	      if (initStatus.get() == 3) {throw exception;}
  	  }
  	  // Reached on success, or when the status was already 2 at the first check.
  	  return defaultResourceManager;
    }
    
    
}
