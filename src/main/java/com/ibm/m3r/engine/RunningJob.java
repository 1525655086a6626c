/*
 * Abstract handle on a job whose subclasses supply the state code, exception, counters, task
 * infos, kill and completion callbacks. From getState$O alone, this class derives the state names,
 * the completion and success checks, and the rethrowing of failures. The state-name table is built
 * lazily, once, under an atomic status so that concurrent callers wait for a single initializer.
 * Instances refuse X10 serialization.
 */
package com.ibm.m3r.engine;

@x10.runtime.impl.java.X10Generated
public abstract  class RunningJob
    extends x10.core.Ref
    implements  x10.io.Unserializable,
          x10.serialization.X10JavaSerializable{
/**
 * Runtime type descriptor that lists Unserializable as the supertype; $getParam returns null
 * because the class has no type parameters.
 */
public static final x10.rtt.RuntimeType<RunningJob> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.engine.RunningJob",
                                                                                   RunningJob.class,
                                                                                   new x10.rtt.Type[] {x10.io.Unserializable.$RTT});
public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
public x10.rtt.Type<?> $getParam(final int i) {return null;}    
    
    /**
     * Always throws, so a RunningJob cannot be shipped to another place through X10 serialization.
     */
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        throw new x10.io.NotSerializableException("Can't serialize com.ibm.m3r.engine.RunningJob");
    }
        
    public  RunningJob(final System[] $dummy) { }
public static final java.lang.String _copyright = "Licensed Materials - Property of ExampleCo\n" +
        "(C) Copyright ExampleCo 2010, 2015 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

    
   
    
    /**
     * State codes 1 to 7 double as indices into STATE_STRINGS, and slot 0 there is reserved for
     * out-of-range codes.
     */
    public static final   int STATE_NOT_STARTED = 1;
    
  
    public static final   int STATE_SETUP = 2;
    
   
    public static final   int STATE_RUNNING = 3;
    
    
    public static final   int STATE_CLEANUP = 4;
    
 
    public static final   int STATE_SUCCEEDED = 5;
    

    public static final   int STATE_FAILED = 6; 
    

    public static final   int STATE_KILLED = 7;
    
    /**
     * Status 2 returns the cached table and status 3 rethrows the recorded failure. Otherwise only
     * the caller that moves the status from 0 to 1 builds the table, while the other callers wait
     * below.
     */
    public static   x10.core.Rail<java.lang.String> get$STATE_STRINGS(){
        if (stateStringsInitStatus.get() == 2) {
            return STATE_STRINGS;
        } else if (stateStringsInitStatus.get() == 3) {
            throw stateStringsException;
        }
        if (stateStringsInitStatus.compareAndSet(0, 1)) {
            try {
                STATE_STRINGS = x10.runtime.impl.java.ArrayUtils.<java.lang.String>makeRailFromJavaArray(x10.rtt.Types.STRING
                                                                                                                  ,new java.lang.String[] {"INDEX_ERROR",
                    "NOT_STARTED",
                    "SETUP",
                    "RUNNING",
                    "CLEANUP",
                    "SUCCEEDED",
                    "FAILED",
                    "KILLED"});
            }
            catch (final java.lang.Throwable thrownException) {
                // Status 3 makes waiting threads and every later call rethrow this same
                // ExceptionInInitializer instead of retrying the build.
                stateStringsException = new x10.lang.ExceptionInInitializer(thrownException);
                stateStringsInitStatus.set(3);
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                x10.runtime.impl.java.InitDispatcher.notifyInitialized();
                throw stateStringsException;
            }
            stateStringsInitStatus.set(2);
            x10.runtime.impl.java.InitDispatcher.lockInitialized();
            x10.runtime.impl.java.InitDispatcher.notifyInitialized();
        } else {
            // Status 1 means another thread is building, so this caller blocks until the status
            // reaches 2 (ready) or 3 (failed).
            if (stateStringsInitStatus.get() < 2) {
                x10.runtime.impl.java.InitDispatcher.lockInitialized();
                while (stateStringsInitStatus.get() < 2) {
                    x10.runtime.impl.java.InitDispatcher.awaitInitialized();
                }
                x10.runtime.impl.java.InitDispatcher.unlockInitialized();
                if (stateStringsInitStatus.get() == 3) {
                    throw stateStringsException;
                }
            }
        }
        return STATE_STRINGS;
    }
    private static x10.core.Rail<java.lang.String> STATE_STRINGS;
    
    
    /**
     * Codes outside 0..7 fall back to slot 0. For example, 3 gives "RUNNING", while 9 and -1 both
     * give "INDEX_ERROR".
     */
    public static   java.lang.String getStateString(final  int state) {
        boolean b = state >= 0;
        if (b) {
            b = state < 8L;
        }
        return b ? ((java.lang.String[]) get$STATE_STRINGS().value)[state] : ((java.lang.String[]) get$STATE_STRINGS().value)[0];
    }
    
    
    public static   boolean isComplete$O(final  int state) {
        boolean b = state == STATE_SUCCEEDED;
        // True only for SUCCEEDED, FAILED or KILLED. For example, with 6 the first test sets b
        // false, the assignment sets it true, and the result is true; with 3 every test is false.
        return (b ||  ((b) = (state == STATE_FAILED))) || (b ||  ((b) = (state == STATE_KILLED)));
    }
    
    
    public abstract  int getState$O();
    
    
    public   boolean isComplete$O() {
        return isComplete$O(this.getState$O());
    }
    
    
    public   boolean isSuccessful$O() {
        return this.getState$O() == STATE_SUCCEEDED;
    }
    
    
    public abstract   void waitForCompletion();
    
    
    /**
     * Rethrows the subclass's stored exception only in the FAILED state; in any other state the
     * method returns normally.
     */
    public   void throwIfFailed() throws java.lang.Throwable {
        if (this.getState$O() == STATE_FAILED) {
            {
                throw this.getException();
            }
        }
    }
    
    
    /**
     * In the FAILED state, Errors are rethrown unchanged, throwables matching X10's exception type
     * are rethrown as RuntimeException, and any other throwable is wrapped in WrappedThrowable, so
     * callers need no throws clause.
     */
    public   void throwUncheckedIfFailed() {
        if (this.getState$O() == STATE_FAILED) {
             final java.lang.Throwable e = this.getException();
            
            {
                if (x10.rtt.Types.ERROR.isInstance(e)) {
                    throw (java.lang.Error) x10.rtt.Types.cast(e, x10.rtt.Types.ERROR);
                }
                throw x10.rtt.Types.EXCEPTION.isInstance(e) ? (java.lang.RuntimeException) e : new x10.lang.WrappedThrowable(e);
            }
        }
    }
    
    
    public abstract   void kill();
    
    
    public abstract   java.lang.Throwable getException();
    
    
    public abstract   com.ibm.m3r.engine.util.Counters getAggregateCounters();
    
   
    public abstract   void notifyOnCompletion__0$1com$ibm$m3r$engine$RunningJob$2(x10.core.fun.VoidFun_0_1 finishFn);
    
    
    public abstract   x10.core.Rail getTaskInfos(final  int type);
    
    
    public static   java.lang.String get$_copyright() {
        return _copyright;
    }
    
    
    public static   int get$STATE_NOT_STARTED() {
        return STATE_NOT_STARTED;
    }
    
    
    public static   int get$STATE_SETUP() {
        return STATE_SETUP;
    }
    
    
    public static   int get$STATE_RUNNING() {
        return STATE_RUNNING;
    }
    
    
    public static   int get$STATE_CLEANUP() {
        return STATE_CLEANUP;
    }
    
    
    public static   int get$STATE_SUCCEEDED() {
        return STATE_SUCCEEDED;
    }
    
    
    public static   int get$STATE_FAILED() {
        return STATE_FAILED;
    }
    
    
    public static   int get$STATE_KILLED() {
        return STATE_KILLED;
    }
    
    
    /**
     * Both this method and the next return this unchanged, and the field initializer below is
     * empty, so none of the three sets any state.
     */
    public final  RunningJob com$ibm$m3r$engine$RunningJob$$this$com$ibm$m3r$engine$RunningJob() {
        return this;
    }
    
    public final  RunningJob com$ibm$m3r$engine$RunningJob$$init$S() {
        return this;
    }
    
    public final  void __fieldInitializers_com_ibm_m3r_engine_RunningJob() {
    }
    
    /**
     * Initialization status of STATE_STRINGS: 0 not started, 1 building, 2 ready, 3 failed.
     */
    private static final x10.core.concurrent.AtomicInteger stateStringsInitStatus = new x10.core.concurrent.AtomicInteger(0);
    /**
     * Set only on a failed build and read by every caller that later sees status 3.
     */
    private static x10.lang.ExceptionInInitializer stateStringsException;
 
}
