/*
 * Keeps a tally of credits granted by a ResourceManager and turns them into parallel tasks. The
 * manager hands credits over through offerResources, which adds them to have up to the ceiling
 * max. startComputation moves every credit in have into taken, spawns one ComputationTask per
 * credit, then waits on boundsMonitor. When any task ends, it sets the shared flag, lowers max to
 * min and gives its credit back; credits above the ceiling return to the manager through release.
 * setBounds, offerResources, the spawning loop and task completion each change min, max, have and
 * taken only while holding boundsMonitor.
 */
package com.ibm.m3r.engine;

@x10.runtime.impl.java.X10Generated
public   class ResourceBroker
    extends x10.core.Ref
    implements  ResourceConsumer,
          x10.serialization.X10JavaSerializable{
public static final x10.rtt.RuntimeType<ResourceBroker> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.engine.ResourceBroker",
                                                                                      ResourceBroker.class,
                                                                                      new x10.rtt.Type[] {ResourceConsumer.$RTT});
public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
public x10.rtt.Type<?> $getParam(final int i) {return null;}
    
    private final static boolean DEBUG = false;
    
    
    /**
     * Source of credits; it receives release calls for surplus credits and requestResources calls
     * when setBounds raises the ceiling.
     */
    public ResourceManager manager;

    
    /**
     * Guards min, max, have and taken; the same monitor is handed to each ComputationTask, and
     * startComputation waits on it for new credits or a finished task.
     */
    public x10.util.concurrent.Monitor boundsMonitor;

    /**
     * Floor bound; besides being stored, it is read only as the value max drops to once a task
     * finishes.
     */
    public  int min;

    /**
     * Ceiling on have plus taken; a negative value skips the release step in giveback and the
     * adjustment in setBounds.
     */
    public  int max;

    /**
     * Credits granted by the manager but not yet turned into tasks.
     */
    public  int have;

    /**
     * Credits held by spawned tasks that have not yet finished.
     */
    public  int taken;
    
    
    /**
     * One unit of work run asynchronously per credit: calls computation with its index, then
     * records completion and returns its credit to the broker under the shared monitor.
     */
    @x10.runtime.impl.java.X10Generated
    public static final class ComputationTask
        extends x10.core.Ref
        implements  x10.core.fun.VoidFun_0_0,
              x10.serialization.X10JavaSerializable{
    public static final x10.rtt.RuntimeType<ComputationTask> $RTT = x10.rtt.StaticVoidFunType.make_4(ComputationTask.class,
                                                                                                      new x10.rtt.Type[] {x10.core.fun.VoidFun_0_0.$RTT});
    public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
    public x10.rtt.Type<?> $getParam(final int i) {return null;}
        public  ResourceBroker broker;

        
        
        /**
         * Receives the task's index boxed as a Long.
         */
        public  x10.core.fun.VoidFun_0_1<x10.core.Long> computation;

        
        /**
         * Position of this task in spawn order within one startComputation call, counting from 0.
         */
        public  long index;

        
        public  x10.util.concurrent.Monitor boundsMonitor;

        /**
         * One-element array shared by every task of a call and by the spawning loop, so a write by
         * any task is seen by the loop.
         */
        public  boolean[] finished;

        
        
        public void $apply(){
            final  x10.util.concurrent.Monitor mon = boundsMonitor;
            try {
                try {
                    computation.$apply(x10.core.Long.$box(index) , x10.rtt.Types.LONG);
                } finally {
                    mon.lock();
                    try {
                        finished[0] = true;
                        // Dropping the ceiling to the floor makes this and later completions
                        // release credits above min back to the manager.
                        broker.max = broker.min;
                        broker.giveback(1);
                    } finally {
                        mon.release();
                    }
                }
                return;
            } catch (final java.lang.Error e) {
                throw e;
            } catch (final java.lang.Throwable e) {
                throw x10.rtt.Types.EXCEPTION.isInstance(e) ? (java.lang.RuntimeException) e : new x10.lang.WrappedThrowable(e);
            }
        }

        
        public  ComputationTask(final  ResourceBroker broker,
                                          final  x10.core.fun.VoidFun_0_1<x10.core.Long> computation,
                                          final  long index,
                                          final  x10.util.concurrent.Monitor boundsMonitor,
                                          final  boolean[/*boolean*/] finished) {
            this.broker = broker;
            this.computation = computation;
            this.index = index;
            this.boundsMonitor = boundsMonitor;
            this.finished = finished;
        }
        
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
            return new x10.serialization.SerializationProxy(this);
        }
        
        /**
         * Reads fields in the same order $_serialize writes them; the two must change together.
         */
        public static x10.serialization.X10JavaSerializable $_deserialize_body(ComputationTask $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            $_obj.broker = (ResourceBroker) $deserializer.readObject();
            $_obj.computation = (x10.core.fun.VoidFun_0_1) $deserializer.readObject();
            $_obj.index = $deserializer.readLong();
            $_obj.boundsMonitor = (x10.util.concurrent.Monitor) $deserializer.readObject();
            $_obj.finished = (boolean[]) $deserializer.readObject();
            return $_obj;
        }
        
        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            // Registered before its fields are read, so references to it met while reading resolve
            // to this instance.
            ComputationTask $_obj = new ComputationTask((java.lang.System[]) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.broker);
            $serializer.write(this.computation);
            $serializer.write(this.index);
            $serializer.write(this.boundsMonitor);
            $serializer.write(this.finished);
        }
        
        /**
         * Leaves every field unset; $_deserializer fills them in afterwards.
         */
        public ComputationTask(final System[] $dummy) { }
    }

    /**
     * Bounds start at zero, so offerResources accepts nothing until setBounds raises max.
     */
    public   ResourceBroker(final  ResourceManager manager) {
        this((java.lang.System[]) null);
        com$ibm$m3r$engine$ResourceBroker$$init$S(manager);
    }
    public final  ResourceBroker com$ibm$m3r$engine$ResourceBroker$$init$S(final  ResourceManager manager) {
        {
            com$ibm$m3r$engine$ResourceBroker$$init$S(manager, 0, 0);
        }
        return this;
    }
    public   ResourceBroker(final  ResourceManager manager,
                                      final  int min,
                                      final  int max) {
        this((java.lang.System[]) null);
        com$ibm$m3r$engine$ResourceBroker$$init$S(manager, min, max);
    }
    
    public final  ResourceBroker com$ibm$m3r$engine$ResourceBroker$$init$S(final  ResourceManager manager,
                                      final  int min,
                                      final  int max) {
        {
            // Field initializers zero everything first, then the arguments overwrite them; each
            // broker gets its own monitor.
            this.__fieldInitializers_com_ibm_m3r_engine_ResourceBroker();
            this.manager = manager;
            
            this.boundsMonitor = new x10.util.concurrent.Monitor();
            
            this.min = min;
            this.max = max;
            this.have = 0;
            this.taken = 0;
        }
        return this;
    }
    
    /**
     * Adjusts credits to the new ceiling before storing the new bounds. A negative newMax skips
     * all adjustment. Example: have 3, taken 4, newMax 5 gives a surplus of 2, taken from have and
     * released. If the surplus exceeds have, only have is released, because taken credits belong
     * to running tasks.
     */
    public   void setBounds(final  int newMin,
                                  final  int newMax) {
        assert newMin <= newMax : "ResourceBroker.setBounds(" + x10.core.Int.$box(newMin) + ", " + x10.core.Int.$box(newMax) + ") called, with newMax>newMin";
        boundsMonitor.lock();
        boolean takeAvailable = newMax >= 0L;
        try {
            if (takeAvailable) {
                final int releaseStuff = have + taken - newMax;
                takeAvailable = (releaseStuff > 0L);
                if (takeAvailable) {
                    final int realReleaseStuff = Math.min(releaseStuff, have);
                    takeAvailable = (realReleaseStuff > 0L);
                    if (takeAvailable) {
                        have = have - realReleaseStuff;
                        manager.release(this, realReleaseStuff);
                    }
                } else {
                    // Example: have 2, taken 2, old max 4, newMax 6 gives -2; because the total
                    // sits at the old ceiling, 2 more are requested. Below the old ceiling nothing
                    // is requested.
                    boolean needStuff = releaseStuff < 0L;
                    if (needStuff) {
                        needStuff = (have + taken) >= max;
                    }
                    if (needStuff) {
                        manager.requestResources(this, - releaseStuff);
                    }
                }
            }
            // Stored only after the adjustment, so the check above compares against the old max.
            min = newMin;
            max = newMax;
        } finally {
            boundsMonitor.release();
        }
    }
    
    /**
     * Runs cexpr in parallel, one task per credit, until any task finishes, then waits in the
     * finish scope for every spawned task before returning. Credits arriving later are spawned on
     * later passes, and indices keep counting up across passes.
     */
    public   void startComputation__0$1x10$lang$Long$2( final x10.core.fun.VoidFun_0_1<x10.core.Long> cexpr) {
        boolean finished = false;
        long totalOffer = 0L;
        // A finish scope may not be opened inside an atomic section.
        x10.lang.Runtime.ensureNotInAtomic();
        x10.lang.FinishState finishState = x10.lang.Runtime.startFinish();
        try {
            boundsMonitor.lock();
            
            // shared with the spawned tasks; set once any of them completes
            final boolean[] finishFlag = new boolean[1];
            finishFlag[0] = finished;
            
            int credits = 0;
            int i = 0;
            try {
                // Each pass spawns one task per credit in have and moves those credits to taken,
                // as take does. Example: have 3 spawns indices 0, 1 and 2 and adds 3 to taken.
                while (! finishFlag[0]) {
                    credits = have;
                    have = 0;
                    taken =  taken + credits;
                    i = 0; 
                    while (i < credits) {
                        {
                            final  long myIndex = totalOffer;
                            totalOffer++;
                            x10.lang.Runtime.runAsync(new  ComputationTask(this , cexpr, myIndex, boundsMonitor,
                                                                                              finishFlag));
                        }
                        
                        i =  i + 1;
                    } 
                    // await gives up the monitor while blocked, letting offerResources add credits
                    // and tasks record completion; the loop then re-checks the flag.
                    boundsMonitor.await();
                }
            } finally {
                boundsMonitor.unlock();
            }
            finished = finishFlag[0];
        }
        catch (final java.lang.Throwable thrown) {
            x10.lang.Runtime.pushException(thrown);
            throw new java.lang.RuntimeException();
        }
        finally {
            x10.lang.Runtime.stopFinish(finishState);
        }
        
    }
    
    /**
     * Same bookkeeping the spawning loop does inline: clears have and moves the credits into
     * taken.
     */
    private   void take(final  int credits) {
        have = 0;
        taken = taken + credits;
    }
    
    /**
     * Static route to the private take for callers holding a broker reference.
     */
    public static   void take$P(final  int credits,
                                      final  ResourceBroker broker){
        broker.take(credits);
    }
    
    /**
     * Moves credits from taken back to have, then releases whatever pushes the total past max,
     * limited to have. Example: max 2, have 0, taken 5, credits 1 gives have 1, taken 4, and
     * min(3, 1) = 1 released, leaving have 0. ComputationTask calls it with boundsMonitor held.
     */
    private   void giveback(final  int credits) {
        have = have + credits;
        taken = taken - credits;
        final boolean giveupCredits = max >= 0L;
        if (giveupCredits) {
            final int stuff = Math.min(have+taken - max, have);
            if (stuff > 0L) {
                have =  have - stuff;
                manager.release(this, stuff);
            }
        }
    }
    
    public static   void giveback$P(final  int credits,
                                          final  ResourceBroker broker) {
        broker.giveback(credits);
    }
    
    
    /**
     * Accepts as much of offer as fits under max after counting taken and have, adds it to have
     * and returns the amount accepted. Example: max 8, taken 3, have 2, offer 5 leaves room for 3,
     * so 3 is accepted. No room returns 0.
     */
    public    int offerResources$O(final  ResourceManager mgr,
                                              final  int offer) {
        boundsMonitor.lock();
        try {
            final int freeStuff = ((int) (max - taken)) - have;
            if (((freeStuff) <= (0))) {
                return 0;
            }
            final int retval = Math.min(offer, freeStuff);
            have = have + retval;
            return retval;
        } finally {
            boundsMonitor.release();
        }
        
    }
    
    public final   ResourceBroker com$ibm$m3r$engine$ResourceBroker$$this$com$ibm$m3r$engine$ResourceBroker() {
        return this;
    }
    
    /**
     * Zeroes bounds and counters; the init method runs this before applying its arguments.
     */
    public final   void __fieldInitializers_com_ibm_m3r_engine_ResourceBroker() {
        this.min = 0;
        this.max = 0;
        this.have = 0;
        this.taken = 0;
    }
    
    public static   boolean get$DEBUG() {
        return DEBUG;
    }
    
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    /**
     * Fields are read in the order $_serialize writes them.
     */
    public static x10.serialization.X10JavaSerializable $_deserialize_body(ResourceBroker $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        $_obj.manager = (ResourceManager) $deserializer.readObject();
        $_obj.boundsMonitor = (x10.util.concurrent.Monitor) $deserializer.readObject();
        $_obj.min = $deserializer.readInt();
        $_obj.max = $deserializer.readInt();
        $_obj.have = $deserializer.readInt();
        $_obj.taken = $deserializer.readInt();
        return $_obj;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // Registered before reading, so references back to it during the read resolve to this
        // instance.
        ResourceBroker $_obj = new ResourceBroker((java.lang.System[]) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.manager);
        $serializer.write(this.boundsMonitor);
        $serializer.write(this.min);
        $serializer.write(this.max);
        $serializer.write(this.have);
        $serializer.write(this.taken);
    }
    
    public ResourceBroker(final System[] $dummy) {
        
    }
}
