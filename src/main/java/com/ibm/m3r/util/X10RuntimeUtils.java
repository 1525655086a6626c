/*
 * Grows and shrinks each X10 place's worker-thread pool to follow one target count, and shrinks
 * the first place's pool by that target whenever its count of running activities reaches zero. The
 * lock and activity counter exist only at the first place, so the counting methods and
 * setTargetNativeThreadsLocal need to run there; setTargetNativeThreads forwards to it from other
 * places. Changes reach other places as small serializable closures started with runAsync inside a
 * finish, which returns only after every place has applied them. Every pool change ends in
 * adjustTargetThreads, which leaves the pool alone while the runtime uses static threads. The
 * three static fields are created lazily, once per place, by getters that share one initialisation
 * scheme.
 */
package com.ibm.m3r.util;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Int;
import x10.core.Ref;
import x10.core.concurrent.AtomicInteger;
import x10.core.fun.VoidFun_0_0;
import x10.lang.Cell;
import x10.lang.ExceptionInInitializer;
import x10.lang.FinishState;
import x10.lang.Iterator;
import x10.lang.Place;
import x10.lang.WrappedThrowable;
import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticVoidFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.InitDispatcher;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.concurrent.Lock;
import x10.x10rt.X10RT;

/**
 * Instances carry no state: serialization writes nothing and deserialization reads nothing, so all
 * behaviour lives in the static methods.
 */
@X10Generated
public class X10RuntimeUtils extends Ref implements X10JavaSerializable {

    /**
     * Runtime type descriptor returned by $getRTT, registered under the fully qualified class
     * name.
     */
    public static final RuntimeType<X10RuntimeUtils> $RTT = NamedType.make("com.ibm.m3r.util.X10RuntimeUtils",
                                                                      X10RuntimeUtils.class);
    public static final String _copyright = "Licensed Materials - Property of Example Corp\n"+
    "(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n"+
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted"+
    " by GSA ADP Schedule Contract with Example Corp.";
    private static final boolean DEBUG = false;
    /**
     * Desired worker threads per place; starts at the runtime's NTHREADS on first read and is
     * changed by setTargetNativeThreadsLocal.
     */
    private static Cell<Int> targetNativeThreads;
    /**
     * Guards targetNativeThreads and activityCount; non-null only at the first place.
     */
    private static Lock lock;
    /**
     * Running activities at the first place, -1 until initActivities or incActivities first sets
     * it; null at other places.
     */
    private static Cell<x10.core.Long> activityCount;

    public RuntimeType<?> $getRTT() {
        return $RTT;
    }
    /**
     * There are no type parameters, so every index yields null.
     */
    public Type<?> $getParam(int i) { return null; }

    // serialization
    private Object writeReplace() throws ObjectStreamException {
        // Writing through java.io serialization replaces this object with a SerializationProxy.
        return new SerializationProxy(this);
    }

    // deserialization
    public static X10JavaSerializable $_deserialize_body(X10RuntimeUtils utils, final X10JavaDeserializer $deserializer)
        throws IOException
    {
        // There are no fields to read, so the freshly allocated instance is returned unchanged.
        return utils;
    }

    // allocate instance for deserialization
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
        throws IOException
    {
        // The dummy-argument constructor allocates without running the init step.
        final X10RuntimeUtils utils = new X10RuntimeUtils((System[]) null);
        // Registered before the body runs so that references back to this object within the same
        // stream resolve to it.
        $deserializer.record_reference(utils);
        return $_deserialize_body(utils, $deserializer);
    }

    /**
     * Writes nothing, matching $_deserialize_body, which reads nothing.
     */
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
    }

    // constructor just for allocation
    public X10RuntimeUtils(final System[] $dummy) { }

    /** Sends the thread count adjustment to every Place other than the first
     * and waits for all of them to complete.
     * @param diff the change in the number of threads
     */
    private static void quiesceOthersAndSet(final int diff) {
        // The finish below blocks, which this call checks is not attempted inside an atomic block.
        x10.lang.Runtime.ensureNotInAtomic();
        // The finish covers every async started below and the no-op each one sends back, and
        // stopFinish in the finally waits for all of them.
        final FinishState finishState = x10.lang.Runtime.startFinish(2);
        try {
            // Ids run from 1 to the place count minus one, skipping the first place; with four
            // places, ids 1, 2 and 3 receive diff, and with a single place the loop does not run.
            final long lastId = Place.places().numPlaces$O() - 1L;
            for (long id = 1L; id <= lastId; id++) {
                final long placeId = id;
                // Builds the Place for this id through the allocation constructor followed by the
                // explicit init call.
                final Place place = new Place((System[]) null);
                place.x10$lang$Place$$init$S(placeId);
                // Each target place adjusts its own pool by diff through $Closure$1; a diff of 0
                // still makes the full round trip.
                x10.lang.Runtime.runAsync(place, new X10RuntimeUtils.$Closure$1(diff), null);
            }
        } catch (final java.lang.Throwable ouch) {
            // The failure is recorded on the current finish, and the bare RuntimeException only
            // unwinds to the finally, where stopFinish still runs.
            x10.lang.Runtime.pushException(ouch);
            throw new java.lang.RuntimeException();
        } finally {
            x10.lang.Runtime.stopFinish(finishState);
        }
    }

    /**
     * Public entry that delegates to the private method; the other $P methods follow the same
     * pattern.
     */
    public static void quiesceOthersAndSet$P(final int diff)
    {
        X10RuntimeUtils.quiesceOthersAndSet(diff);
    }

    private static void quiesce()
    {
        // Other places get diff 0, so their pools stay as they are, and the call returns only
        // after each has answered.
        X10RuntimeUtils.quiesceOthersAndSet(0);
        // Shrinks this place's pool by the whole target: with a target of 8,
        // adjustTargetThreads(-8) asks the pool to drop 8 threads.
        X10RuntimeUtils.adjustTargetThreads(-Int.$unbox((Int) X10RuntimeUtils.get$targetNativeThreads().value));
    }

    public static void quiesce$P()
    {
        X10RuntimeUtils.quiesce();
    }

    /** Restores the target number of threads on this Place.
     */
    private static void awaken()
    {
        // Adds back the target current at this moment, not the amount removed earlier: quiesced at
        // 8, target raised to 12 meanwhile, awaken adds 12.
        X10RuntimeUtils.adjustTargetThreads(Int.$unbox((Int) X10RuntimeUtils.get$targetNativeThreads().value));
    }

    public static void awaken$P()
    {
        X10RuntimeUtils.awaken();
    }

    /** Increments the activity count; an uninitialized count (-1) becomes 1.
     * Wakes the runtime when the count leaves zero. */
    public static void incActivities()
    {
        // The lock exists only at the first place, so calling this elsewhere finds a null lock.
        X10RuntimeUtils.get$lock().lock();
        try {
            final long previous = x10.core.Long.$unbox((x10.core.Long) X10RuntimeUtils.get$activityCount().value);
            final long updated;
            // -1 jumps straight to 1, and because previous is not 0 no awaken follows.
            if (previous == -1L) {
                updated = 1L;
            } else {
                updated = previous + 1L;
            }
            X10RuntimeUtils.get$activityCount().value = x10.core.Long.$box(updated);
            // Only the step from 0 to 1 wakes the pool; 3 to 4 just stores the count.
            if (previous == 0L) {
                X10RuntimeUtils.awaken();
            }
        } finally {
            X10RuntimeUtils.get$lock().unlock();
        }
    }

    /** Decrements the activity count and quiesces the runtime when it reaches zero.
     */
    public static void decActivities()
    {
        X10RuntimeUtils.get$lock().lock();
        try {
            // Only a result of exactly 0 quiesces, so 2 to 1 just stores the count while 1 to 0
            // shrinks the pool.
            final long updated = x10.core.Long.$unbox((x10.core.Long) X10RuntimeUtils.get$activityCount().value) - 1L;
            X10RuntimeUtils.get$activityCount().value = x10.core.Long.$box(updated);
            if (updated == 0L) {
                X10RuntimeUtils.quiesce();
            }
        } finally {
            X10RuntimeUtils.get$lock().unlock();
        }
    }

    /**
     * Moves the count from its initial -1 to 0 and quiesces this place; a count that is already
     * set is left as is, so repeated calls do nothing.
     */
    public static void initActivities()
    {
        X10RuntimeUtils.get$lock().lock();
        final long current = x10.core.Long.$unbox((x10.core.Long) X10RuntimeUtils.get$activityCount().value);
        try {
            if (current == -1L) {
                X10RuntimeUtils.get$activityCount().value = x10.core.Long.$box(0L);
                X10RuntimeUtils.quiesce();
            }
        } finally {
            X10RuntimeUtils.get$lock().unlock();
        }
    }

    /**
     * Reads under the lock, so at the first place it waits for any change in progress to finish.
     */
    public static int getTargetNativeThreads$O()
    {
        X10RuntimeUtils.get$lock().lock();
        try {
            return Int.$unbox((Int) X10RuntimeUtils.get$targetNativeThreads().value);
        } finally {
            X10RuntimeUtils.get$lock().unlock();
        }
    }

    /** Sets the number of threads desired on every Place; the change is
     * coordinated from the first Place.
     * @param newTarget the number of threads desired
     */
    public static void setTargetNativeThreads(final int newTarget)
    {
        final Place firstPlace = Place.get$FIRST_PLACE();
        // At the first place the change runs directly; elsewhere runAt sends $Closure$2 to the
        // first place and blocks until it finishes there.
        if (Equality.equalsequals(X10RT.here(), firstPlace)) {
            X10RuntimeUtils.setTargetNativeThreadsLocal(newTarget);
        } else {
            x10.lang.Runtime.runAt(Place.get$FIRST_PLACE(), new X10RuntimeUtils.$Closure$2(newTarget), null);
        }
    }

    /**
     * Works from the difference to the stored target, so every place grows or shrinks its pool by
     * the same delta rather than being set to an absolute size; the lock stays held while remote
     * places answer.
     */
    private static void setTargetNativeThreadsLocal(final int newTarget)
    {
        X10RuntimeUtils.get$lock().lock();
        try {
            // Target 8 and newTarget 12 give diff 4; newTarget 8 gives 0 and nothing happens.
            final int diff = newTarget - Int.$unbox((Int) X10RuntimeUtils.get$targetNativeThreads().value);
            if (diff != 0) {
                // With the count at 0 the first place's pool is left shrunk and only the others
                // change, and awaken later adds the new target back; a count of -1 takes the other
                // branch.
                if (x10.core.Long.$unbox((x10.core.Long) X10RuntimeUtils.get$activityCount().value) == 0L) {
                    X10RuntimeUtils.quiesceOthersAndSet(diff);
                } else {
                    x10.lang.Runtime.ensureNotInAtomic();
                    final FinishState finishState = x10.lang.Runtime.startFinish();
                    try {
                        // Every place but this one receives $Closure$3(diff); this place adjusts
                        // itself afterwards, and stopFinish waits for all.
                        final Iterator iterator = Place.places().iterator();
                        while (iterator.hasNext$O()) {
                            final Place place = (Place) iterator.next$G();
                            if (!Equality.equalsequals(place, X10RT.here())) {
                                x10.lang.Runtime.runAsync(place, new X10RuntimeUtils.$Closure$3(diff), null);
                            }
                        }
                        X10RuntimeUtils.adjustTargetThreads(diff);
                    } catch (final java.lang.Throwable ouch) {
                        x10.lang.Runtime.pushException(ouch);
                        throw new java.lang.RuntimeException();
                    } finally {
                        x10.lang.Runtime.stopFinish(finishState);
                    }
                }
                // Stored only after the pools have changed, so the adjustments above are based on
                // the old value.
                X10RuntimeUtils.get$targetNativeThreads().value = Int.$box(newTarget);
            }
        } finally {
            X10RuntimeUtils.get$lock().unlock();
        }
    }

    public static void setTargetNativeThreadsLocal$P(final int newTarget)
    {
        X10RuntimeUtils.setTargetNativeThreadsLocal(newTarget);
    }

    private static void increaseParallelism(final int increment)
    {
        // A zero or negative increment runs no iterations.
        final int last = increment - 1;
        for (int i = 0; i <= last; i++) {
            // The flag is checked on each pass; with static threads the pool never grows.
            if (!x10.lang.Runtime.get$STATIC_THREADS()) {
                x10.lang.Runtime.get$pool().increase();
            }
        }
    }

    public static void increaseParallelism$P(final int increment)
    {
        X10RuntimeUtils.increaseParallelism(increment);
    }

    private static void adjustTargetThreads(final int diff)
    {
        // A positive diff grows the pool one thread per step, a negative one shrinks it in a
        // single call, so -3 becomes decrease(3), and zero does nothing.
        if (diff > 0) {
            X10RuntimeUtils.increaseParallelism(diff);
        } else if (diff < 0) {
            final int decrement = -diff;
            // With static threads the pool size is fixed and shrinking is skipped too.
            if (!x10.lang.Runtime.get$STATIC_THREADS()) {
                x10.lang.Runtime.get$pool().decrease(decrement);
            }
        }
    }

    public static void adjustTargetThreads$P(final int diff)
    {
        X10RuntimeUtils.adjustTargetThreads(diff);
    }

    public final X10RuntimeUtils com$ibm$m3r$util$X10RuntimeUtils$$this$com$ibm$m3r$util$X10RuntimeUtils() {
        return this;
    }

    /**
     * Allocates through the dummy-argument constructor and then runs the init step, which only
     * returns this.
     */
    public X10RuntimeUtils() {
        this((System[]) null);
        com$ibm$m3r$util$X10RuntimeUtils$$init$S();
    }

    public final X10RuntimeUtils com$ibm$m3r$util$X10RuntimeUtils$$init$S() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_util_X10RuntimeUtils() {
    }

    // lazy static initialization state: 0 = not started, 1 = running, 2 = done, 3 = failed
    private static final AtomicInteger initStatus$activityCount = new AtomicInteger(0);
    /**
     * Failure from the first attempt to create activityCount, rethrown to every later caller once
     * its state is 3.
     */
    private static ExceptionInInitializer exception$activityCount;
    private static final AtomicInteger initStatus$lock = new AtomicInteger(0);
    private static ExceptionInInitializer exception$lock;
    private static final AtomicInteger initStatus$targetNativeThreads = new AtomicInteger(0);
    private static ExceptionInInitializer exception$targetNativeThreads;

    public static String get$_copyright() {
        return _copyright;
    }

    public static boolean get$DEBUG() {
        return DEBUG;
    }

    /**
     * Once the state is 2 the field is returned at once; otherwise the caller that wins the 0 to 1
     * compareAndSet builds it, and every other caller waits on InitDispatcher until the state
     * reaches 2 or 3. get$lock and get$activityCount use the same scheme.
     */
    public static Cell get$targetNativeThreads() {
        if (initStatus$targetNativeThreads.get() == 2) {
            return targetNativeThreads;
        }
        if (initStatus$targetNativeThreads.get() == 3) {
            throw exception$targetNativeThreads;
        }
        if (initStatus$targetNativeThreads.compareAndSet(0, 1)) {
            try {
                // The initial target is the runtime's NTHREADS value at first access.
                targetNativeThreads = Cell.make__0x10$lang$Cell$$T(Types.INT, Int.$box(x10.lang.Runtime.get$NTHREADS()));
            } catch (java.lang.Throwable e) {
                // The state becomes 3 before waiters are notified, so their wait loop ends and
                // each of them rethrows this same exception.
                exception$targetNativeThreads = new ExceptionInInitializer(e);
                initStatus$targetNativeThreads.set(3);
                InitDispatcher.lockInitialized();
                InitDispatcher.notifyInitialized();
                throw exception$targetNativeThreads;
            }
            // Success is published before notifying, so waiters see 2 when they recheck.
            initStatus$targetNativeThreads.set(2);
            InitDispatcher.lockInitialized();
            InitDispatcher.notifyInitialized();
        } else if (initStatus$targetNativeThreads.get() < 2) {
            // another thread is initializing; wait for it
            InitDispatcher.lockInitialized();
            // The same InitDispatcher calls serve all three fields, so the state is rechecked
            // after each wake-up; state 3 also ends the loop because it is not below 2.
            while (initStatus$targetNativeThreads.get() < 2) {
                InitDispatcher.awaitInitialized();
            }
            InitDispatcher.unlockInitialized();
            if (initStatus$targetNativeThreads.get() == 3) {
                throw exception$targetNativeThreads;
            }
        }
        return targetNativeThreads;
    }

    /**
     * Whether a Lock is created depends on the place making the first call; at any other place the
     * cached value stays null.
     */
    public static Lock get$lock() {
        if (initStatus$lock.get() == 2) {
            return lock;
        }
        if (initStatus$lock.get() == 3) {
            throw exception$lock;
        }
        if (initStatus$lock.compareAndSet(0, 1)) {
            try {
                // only the first Place holds the lock
                lock = Equality.equalsequals(X10RT.here(), Place.get$FIRST_PLACE()) ? new Lock() : null;
            } catch (java.lang.Throwable e) {
                exception$lock = new ExceptionInInitializer(e);
                initStatus$lock.set(3);
                InitDispatcher.lockInitialized();
                InitDispatcher.notifyInitialized();
                throw exception$lock;
            }
            initStatus$lock.set(2);
            InitDispatcher.lockInitialized();
            InitDispatcher.notifyInitialized();
        } else if (initStatus$lock.get() < 2) {
            InitDispatcher.lockInitialized();
            while (initStatus$lock.get() < 2) {
                InitDispatcher.awaitInitialized();
            }
            InitDispatcher.unlockInitialized();
            if (initStatus$lock.get() == 3) {
                throw exception$lock;
            }
        }
        return lock;
    }

    /**
     * Like get$lock, the value is a Cell only at the first place and null elsewhere; a non-null
     * Cell starts at -1.
     */
    public static Cell get$activityCount() {
        if (initStatus$activityCount.get() == 2) {
            return activityCount;
        }
        if (initStatus$activityCount.get() == 3) {
            throw exception$activityCount;
        }
        if (initStatus$activityCount.compareAndSet(0, 1)) {
            try {
                // only the first Place keeps the count; -1 means not yet initialized
                activityCount = Equality.equalsequals(X10RT.here(), Place.get$FIRST_PLACE())
                        ? new Cell<x10.core.Long>(null, Types.LONG).x10$lang$Cell$$init$S(x10.core.Long.$box(-1L), null)
                        : null;
            } catch (java.lang.Throwable e) {
                exception$activityCount = new ExceptionInInitializer(e);
                initStatus$activityCount.set(3);
                InitDispatcher.lockInitialized();
                InitDispatcher.notifyInitialized();
                throw exception$activityCount;
            }
            initStatus$activityCount.set(2);
            InitDispatcher.lockInitialized();
            InitDispatcher.notifyInitialized();
        } else if (initStatus$activityCount.get() < 2) {
            InitDispatcher.lockInitialized();
            while (initStatus$activityCount.get() < 2) {
                InitDispatcher.awaitInitialized();
            }
            InitDispatcher.unlockInitialized();
            if (initStatus$activityCount.get() == 3) {
                throw exception$activityCount;
            }
        }
        return activityCount;
    }

    /** A task that does nothing. */
    @X10Generated
    public static final class $Closure$0 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$0> $RTT =
          StaticVoidFunType.make_4($Closure$0.class,
                                   new Type[] { VoidFun_0_0.$RTT });
        public RuntimeType<?> $getRTT() { return $RTT; }
        public Type<?> $getParam(int i) { return null; }

        // serialization
        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        // deserialization
        public static X10JavaSerializable $_deserialize_body(X10RuntimeUtils.$Closure$0 task, final X10JavaDeserializer $deserializer)
          throws IOException
        {
            return task;
        }

        // allocate instance for deserialization
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws IOException
        {
            final X10RuntimeUtils.$Closure$0 task = new X10RuntimeUtils.$Closure$0((System[]) null);
            $deserializer.record_reference(task);
            return $_deserialize_body(task, $deserializer);
        }

        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        }

        // constructor just for allocation
        public $Closure$0(final System[] $dummy) { }

        /**
         * Empty body; its only effect is the message that delivers it, which $Closure$1 sends to
         * the first place.
         */
        public void $apply() {
        }

        public $Closure$0() {
        }
    }

    /** Adjusts the thread count at the receiving Place, then round-trips a no-op task to the first Place. */
    @X10Generated
    public static final class $Closure$1 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$1> $RTT =
          StaticVoidFunType.make_4($Closure$1.class,
                                   new Type[] { VoidFun_0_0.$RTT });
        /**
         * Thread delta carried to the remote place, written and read as one int.
         */
        public int diff;

        public RuntimeType<?> $getRTT() { return $RTT; }
        public Type<?> $getParam(int i) { return null; }

        // serialization
        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        // deserialization
        public static X10JavaSerializable $_deserialize_body(X10RuntimeUtils.$Closure$1 task,
                                                             final X10JavaDeserializer $deserializer)
          throws IOException
        {
            // Reads diff in the same position $_serialize wrote it.
            task.diff = $deserializer.readInt();
            return task;
        }

        // allocate instance for deserialization
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws IOException
        {
            final X10RuntimeUtils.$Closure$1 task = new X10RuntimeUtils.$Closure$1((System[]) null);
            $deserializer.record_reference(task);
            return $_deserialize_body(task, $deserializer);
        }

        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.diff);
        }

        // constructor just for allocation
        public $Closure$1(final System[] $dummy) { }

        public void $apply() {
            try {
                // The pool changes before the no-op is sent; that async falls under the finish
                // that started this closure, so the sender waits for it to arrive at the first
                // place.
                X10RuntimeUtils.adjustTargetThreads(this.diff);
                x10.lang.Runtime.runAsync(Place.get$FIRST_PLACE(), new X10RuntimeUtils.$Closure$0(), null);
                x10.runtime.impl.java.Runtime.blockingProbe();
            } catch (final java.lang.Error e) {
                // Errors pass through unchanged.
                throw e;
            } catch (final java.lang.Throwable e) {
                // A throwable that Types.EXCEPTION recognises is rethrown as a RuntimeException;
                // any other is wrapped in WrappedThrowable, since $apply declares no checked
                // exceptions.
                throw Types.EXCEPTION.isInstance(e) ? ((java.lang.RuntimeException) e) :
                        new WrappedThrowable(e);
            }
        }

        public $Closure$1(final int diff) {
            this.diff = diff;
        }
    }

    /** Sets the target thread count at the first Place. */
    @X10Generated
    public static final class $Closure$2 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$2> $RTT =
          StaticVoidFunType.make_4($Closure$2.class,
                                   new Type[] { VoidFun_0_0.$RTT });
        /**
         * Absolute target to apply at the first place, not a delta.
         */
        public int newTarget;

        public RuntimeType<?> $getRTT() { return $RTT; }
        public Type<?> $getParam(int i) { return null; }

        // serialization
        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        // deserialization
        public static X10JavaSerializable $_deserialize_body(X10RuntimeUtils.$Closure$2 task,
                                                             final X10JavaDeserializer $deserializer)
          throws IOException
        {
            task.newTarget = $deserializer.readInt();
            return task;
        }

        // allocate instance for deserialization
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws IOException
        {
            final X10RuntimeUtils.$Closure$2 task = new X10RuntimeUtils.$Closure$2((System[]) null);
            $deserializer.record_reference(task);
            return $_deserialize_body(task, $deserializer);
        }

        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.newTarget);
        }

        // constructor just for allocation
        public $Closure$2(final System[] $dummy) { }

        public void $apply() {
            try {
                // Runs at the first place, taking that place's lock.
                X10RuntimeUtils.setTargetNativeThreadsLocal(this.newTarget);
            } catch (final java.lang.Throwable ouch) {
                // Any failure goes to Runtime.wrapAtChecked$G, and the Int that call returns is
                // unboxed and discarded.
                Int.$unbox((Int) x10.lang.Runtime.wrapAtChecked$G(Types.INT, ouch));
            }
        }

        public $Closure$2(final int newTarget) {
            this.newTarget = newTarget;
        }
    }

    /** Adjusts the thread count at the receiving Place. */
    @X10Generated
    public static final class $Closure$3 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        public static final RuntimeType<$Closure$3> $RTT =
          StaticVoidFunType.make_4($Closure$3.class,
                                   new Type[] { VoidFun_0_0.$RTT });
        /**
         * Thread delta for the receiving place, written and read as one int.
         */
        public int diff;

        public RuntimeType<?> $getRTT() { return $RTT; }
        public Type<?> $getParam(int i) { return null; }

        // serialization
        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        // deserialization
        public static X10JavaSerializable $_deserialize_body(X10RuntimeUtils.$Closure$3 task,
                                                             final X10JavaDeserializer $deserializer)
          throws IOException
        {
            // Reads diff in the same position $_serialize wrote it.
            task.diff = $deserializer.readInt();
            return task;
        }

        // allocate instance for deserialization
        public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer)
          throws IOException
        {
            final X10RuntimeUtils.$Closure$3 task = new X10RuntimeUtils.$Closure$3((System[]) null);
            $deserializer.record_reference(task);
            return $_deserialize_body(task, $deserializer);
        }

        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.diff);
        }

        // constructor just for allocation
        public $Closure$3(final System[] $dummy) { }

        public void $apply() {
            try {
                // Only the receiving place's pool changes; unlike $Closure$1, nothing is sent
                // back.
                X10RuntimeUtils.adjustTargetThreads(this.diff);
            } catch (final java.lang.Error e) {
                throw e;
            } catch (final java.lang.Throwable e) {
                // A throwable recognised by Types.EXCEPTION is rethrown as a RuntimeException, and
                // any other is wrapped in WrappedThrowable, as in $Closure$1.
                throw Types.EXCEPTION.isInstance(e) ? ((java.lang.RuntimeException) e) :
                        new WrappedThrowable(e);
            }
        }

        /**
         * Captures the delta at the sending place before the closure is serialized.
         */
        public $Closure$3(final int diff) {
            this.diff = diff;
        }
    }
}
