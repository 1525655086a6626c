/*
 * Runs one map-reduce job across a place group and reports on it through a Running handle. submit
 * starts runJob in the background. runJob builds a configuration at the home place, copies it to
 * every place through a PlaceLocalHandle, and drives each phase with runPhase, which reaches
 * runPhaseHere at every place. At each place, runTasksHere lets a ResourceBroker start workers
 * that claim task ranks from one shared AtomicLong. Failures, counters and task infos are kept per
 * place under a lock; a per-place cancelled flag, set by a task failure or by kill, stops new
 * tasks and trips the JobYielder. Running keeps the job state under a monitor and turns the
 * collected failures into KILLED, FAILED or SUCCEEDED.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.databytes.DBtoDCoalescedPairIterator;
import com.ibm.m3r.engine.util.CoalescedPairIterator;
import com.ibm.m3r.engine.util.CoalescingPairIterator;
import com.ibm.m3r.engine.util.Counters;
import com.ibm.m3r.engine.util.EmptyPairIterator;
import com.ibm.m3r.engine.util.HookedPairIterator;
import com.ibm.m3r.engine.util.Logger;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.sort.SortingParameters;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.core.concurrent.AtomicBoolean;
import x10.core.concurrent.AtomicLong;
import x10.core.fun.Fun_0_0;
import x10.core.fun.Fun_0_1;
import x10.core.fun.VoidFun_0_0;
import x10.core.fun.VoidFun_0_1;
import x10.lang.FinishState;
import x10.lang.Iterator;
import x10.lang.MultipleExceptions;
import x10.lang.Place;
import x10.lang.PlaceGroup;
import x10.lang.PlaceLocalHandle;
import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.StaticVoidFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.ArrayList;
import x10.util.GrowableRail;
import x10.util.concurrent.Lock;
import x10.util.concurrent.Monitor;
import x10.x10rt.X10RT;

/**
 * The engine's job driver. {@link #submit__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$JobRunner$$PK1$3com$ibm$m3r$engine$JobRunner$$PV1$3com$ibm$m3r$engine$JobRunner$$PK2$3com$ibm$m3r$engine$JobRunner$$PV2$3com$ibm$m3r$engine$JobRunner$$PK3$3com$ibm$m3r$engine$JobRunner$$PV3$2 submit}
 * returns a {@link Running} handle at once and runs the job as an uncounted root activity:
 * setupJob, one JobRunner (with its ShuffleTarget) per place, the map phase, the reduce phase,
 * the counters and task infos snapshot, closing and dropping the shuffle targets, cleanupJob.
 *
 * An instance is either the job's configuration (built at the home place) or the per-place
 * runner held by the PlaceLocalHandle (built from the configuration at every place).
 */
@X10Generated
@SuppressWarnings({"rawtypes", "unchecked"})
public class JobRunner<K1, V1, K2, V2, K3, V3> extends Ref implements X10JavaSerializable {
    // Runtime type with six parameters, in the K1, V1, K2, V2, K3, V3 order that $getParam
    // reports.
    public static final RuntimeType<JobRunner> $RTT = NamedType.make("com.ibm.m3r.engine.JobRunner", JobRunner.class, 6);

    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }

    // Maps a parameter index to its stored runtime type; an index outside 0 to 5 yields null.
    @Override
    public Type<?> $getParam(int i) {
        switch (i) {
            case 0: return k1Type;
            case 1: return v1Type;
            case 2: return k2Type;
            case 3: return v2Type;
            case 4: return k3Type;
            case 5: return v3Type;
            default: return null;
        }
    }

    // Java serialization is routed through a SerializationProxy, which relies on $_serialize and
    // $_deserializer below.
    private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

    // Runtime types of the six parameters. When tracking is on, runJob passes the
    // TrackedData-wrapped k2Type and v2Type, so the shuffle and the tasks see the wrapped
    // intermediate types.
    private Type k1Type;
    private Type v1Type;
    private Type k2Type;
    private Type v2Type;
    private Type k3Type;
    private Type v3Type;

    // Only the configuration travels; the per-place state is built by the per-place initializer.
    public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body(JobRunner<K1, V1, K2, V2, K3, V3> runner,
            X10JavaDeserializer deserializer) throws IOException {
        // The read order must match $_serialize field by field, because a single misordered read
        // would misread every later value. The per-place fields are neither written nor read, so a
        // copy built this way stays null there until the per-place initializer runs.
        runner.k1Type = (Type) deserializer.readObject();
        runner.v1Type = (Type) deserializer.readObject();
        runner.k2Type = (Type) deserializer.readObject();
        runner.v2Type = (Type) deserializer.readObject();
        runner.k3Type = (Type) deserializer.readObject();
        runner.v3Type = (Type) deserializer.readObject();
        runner.job = (M3RJobI) deserializer.readObject();
        runner.placeGroup = (PlaceGroup) deserializer.readObject();
        runner.flags = deserializer.readInt();
        runner.mappersPerPlace = deserializer.readLong();
        runner.reducersPerPlace = deserializer.readLong();
        runner.concurrentMapTasks = deserializer.readLong();
        runner.concurrentReduceTasks = deserializer.readLong();
        runner.hasCombiner = deserializer.readBoolean();
        runner.chunkSize = deserializer.readLong();
        runner.subChunkSize = deserializer.readLong();
        runner.shuffleMemoryBudget = deserializer.readLong();
        runner.fileHandleBudget = deserializer.readLong();
        return runner;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // Allocated with null types, then recorded before the body is read, so references back to
        // this runner later in the stream resolve to this object.
        JobRunner runner = new JobRunner((System[]) null, null, null, null, null, null, null);
        deserializer.record_reference(runner);
        return $_deserialize_body(runner, deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        // Writes the six types, the job, the group, the flags and the derived numbers, in the
        // order $_deserialize_body reads them.
        serializer.write(k1Type);
        serializer.write(v1Type);
        serializer.write(k2Type);
        serializer.write(v2Type);
        serializer.write(k3Type);
        serializer.write(v3Type);
        serializer.write(job);
        serializer.write(placeGroup);
        serializer.write(flags);
        serializer.write(mappersPerPlace);
        serializer.write(reducersPerPlace);
        serializer.write(concurrentMapTasks);
        serializer.write(concurrentReduceTasks);
        serializer.write(hasCombiner);
        serializer.write(chunkSize);
        serializer.write(subChunkSize);
        serializer.write(shuffleMemoryBudget);
        serializer.write(fileHandleBudget);
    }

    // constructor just for allocation
    public JobRunner(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type) {
        // Sets only the type parameters. One of the two init methods must follow before the runner
        // is usable.
        $initParams(this, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
    }

    // Static so the deserializer and the constructors share one way of storing the six runtime
    // types.
    public static void $initParams(JobRunner runner, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type,
            Type v3Type) {
        runner.k1Type = k1Type;
        runner.v1Type = v1Type;
        runner.k2Type = k2Type;
        runner.v2Type = v2Type;
        runner.k3Type = k3Type;
        runner.v3Type = v3Type;
    }

    // what runPhase / runPhaseHere do at every place
    public static final int PHASE_MAP = 1;
    public static final int PHASE_REDUCE = 2;
    // PHASE_CLOSE drops the place's state and closes its shuffle target. PHASE_CANCEL only raises
    // the cancelled flag.
    public static final int PHASE_CLOSE = 3;
    public static final int PHASE_CANCEL = 4;

    /** Open files a place grants its concurrently running reducers (no job getter exists). */
    public static final long FILE_HANDLES_PER_PLACE = 256L;

    // the (possibly tracking-wrapped) job
    public M3RJobI<K1, V1, K2, V2, K3, V3> job;
    // this place's shuffle target; null for map-only jobs and once the job is over
    public ShuffleTarget<K2, V2> shuffleTarget;

    // configuration, computed once at the home place
    public PlaceGroup placeGroup;
    // Bit set of M3RJobI.FLAG_* values. Spill and debug bits shape the shuffle target, and the
    // debug-messages bit turns on the reducer log prefix.
    public int flags;
    // Map tasks per place, never negative; likewise reducersPerPlace for reduce tasks.
    public long mappersPerPlace;
    public long reducersPerPlace;
    // Between 1 and mappersPerPlace when there is at least one map task, and 0 when there is none;
    // concurrentReduceTasks follows the same rule.
    public long concurrentMapTasks;
    public long concurrentReduceTasks;
    public boolean hasCombiner;
    // Each map task's share of the map output buffer, at least 1; passed to every MapContext.
    public long chunkSize;
    public long subChunkSize;
    // Memory the shuffle target may use: the job's memory budget minus the map output buffer,
    // never negative.
    public long shuffleMemoryBudget;
    // Open files each concurrently running reducer may use, at least 3.
    public long fileHandleBudget;

    // per-place state
    public AtomicBoolean cancelled;
    // One counter set per local reduce rank, indexed by rank. Null for map-only jobs and after
    // PHASE_CLOSE.
    public Rail<Counters> shuffleCounters;
    // Guards liveCounters, taskInfos, failures and the field swap in PHASE_CLOSE. Many workers of
    // a place touch these at once.
    public Lock lock;
    // Every counter set that must count toward the live total: the shuffle sets plus each task
    // context's set. gatherCounters sums them.
    public ArrayList<Counters> liveCounters;
    public ArrayList<TaskInfo> taskInfos;
    // Replaced with a fresh list by throwFailures, so each phase reports only its own failures.
    public GrowableRail<Throwable> failures;

    /**
     * Computes the job's configuration at the home place (the result is the template from which
     * the per-place runners are built).
     */
    public final JobRunner<K1, V1, K2, V2, K3, V3> com$ibm$m3r$engine$JobRunner$$init$S(M3RJobI<K1, V1, K2, V2, K3, V3> job,
            PlaceGroup placeGroup, int flags) {
        // Runs once, at the home place. The per-place runners copy these values instead of asking
        // the job again.
        this.job = job;
        this.placeGroup = placeGroup;
        this.flags = flags;
        // A negative count from the job is treated as zero tasks.
        long M = Math.max(0L, job.getMappersPerPlace$O());
        long R = Math.max(0L, job.getReducersPerPlace$O());
        mappersPerPlace = M;
        reducersPerPlace = R;
        long c = job.getConcurrentMapTasks$O();
        // A non-positive or too large request falls back to the task count. For example, with M =
        // 8, c = 0 gives 8, c = 3 gives 3 and c = 20 gives 8; with M = 0 the result is always 0.
        concurrentMapTasks = (c <= 0L || c > M) ? M : c;
        c = job.getConcurrentReduceTasks$O();
        concurrentReduceTasks = (c <= 0L || c > R) ? R : c;
        hasCombiner = job.getCombiner() != null;
        // Total reducers across the group; a map task buffers output for each of them.
        long partitions = placeGroup.numPlaces$O() * R;
        long buffersPerChunk = hasCombiner ? 2L : 1L;
        long mapBuffer = Math.max(0L, job.mapOutputBufferSize$O());
        // The map buffer is split over every concurrent task, partition and buffer copy. For
        // example, a 67108864 buffer with 4 concurrent map tasks, 2 places × 4 reducers = 8
        // partitions and a combiner (2) gives 67108864 / 64 = 1048576. The inner max avoids
        // dividing by zero when there are no tasks or partitions, and the outer max keeps the
        // result at least 1.
        chunkSize = Math.max(1L, mapBuffer / Math.max(1L, concurrentMapTasks * partitions * buffersPerChunk));
        subChunkSize = Math.max(1L, job.getSubChunkSize$O());
        // For example, a memory budget of 512 with a map buffer of 64 leaves 448 for the shuffle;
        // a buffer larger than the budget leaves 0.
        shuffleMemoryBudget = Math.max(0L, job.memoryBudget$O() - mapBuffer);
        // For example, 4 concurrent reducers get 256 / 4 = 64 handles each. 200 reducers would get
        // 1, raised to 3. With 0 reducers the divisor is 1, giving 256.
        fileHandleBudget = Math.max(3L, FILE_HANDLES_PER_PLACE / Math.max(1L, concurrentReduceTasks));
        return this;
    }

    /** Builds the runner of this place from the configuration (runs once per place). */
    public final JobRunner<K1, V1, K2, V2, K3, V3> com$ibm$m3r$engine$JobRunner$$init$S(JobRunner<K1, V1, K2, V2, K3, V3> config) {
        // Copies only configuration. The type parameters were set by the allocating constructor
        // that the per-place initializer calls.
        job = config.job;
        placeGroup = config.placeGroup;
        flags = config.flags;
        mappersPerPlace = config.mappersPerPlace;
        reducersPerPlace = config.reducersPerPlace;
        concurrentMapTasks = config.concurrentMapTasks;
        concurrentReduceTasks = config.concurrentReduceTasks;
        hasCombiner = config.hasCombiner;
        chunkSize = config.chunkSize;
        subChunkSize = config.subChunkSize;
        shuffleMemoryBudget = config.shuffleMemoryBudget;
        fileHandleBudget = config.fileHandleBudget;
        // Created fresh at every place: each place has its own flag, lock and lists, and nothing
        // here is shared between places.
        cancelled = new AtomicBoolean(false);
        lock = new Lock();
        liveCounters = new ArrayList<Counters>((System[]) null, Counters.$RTT);
        liveCounters.x10$util$ArrayList$$init$S();
        taskInfos = new ArrayList<TaskInfo>((System[]) null, TaskInfo.$RTT);
        taskInfos.x10$util$ArrayList$$init$S();
        failures = newThrowables();
        long R = reducersPerPlace;
        // A map-only job (R = 0) leaves shuffleTarget and shuffleCounters null. runTasksHere
        // returns before any reduce task in that case, so they are never read.
        if (R > 0L) {
            // one shuffle counter set per local reducer; ReducerTarget creates its counters on it
            Rail<Counters> counters = new Rail<Counters>(Counters.$RTT, R);
            for (long r = 0L; r < R; r += 1L) {
                // Each shuffle counter set also goes into liveCounters, so the running aggregate
                // includes shuffle counts before any reduce task ends.
                Counters c = new Counters();
                ((Counters[]) counters.value)[(int) r] = c;
                liveCounters.add__0x10$util$ArrayList$$T$O(c);
            }
            shuffleCounters = counters;
            boolean spillEnabled = (flags & M3RJobI.FLAG_ENABLE_SPILL) != 0;
            // The target receives the debug bits, the local reducer count, the job and the two
            // budgets. $Closure$3 gives it sorting parameters per reducer rank, and $Closure$4
            // maps a rank to that rank's counter set.
            shuffleTarget = new ShuffleTarget<K2, V2>((System[]) null, k2Type, v2Type).com$ibm$m3r$engine$ShuffleTarget$$init$S(
                    spillEnabled, (flags & M3RJobI.FLAG_DEBUG_SPILL) != 0, (flags & M3RJobI.FLAG_DEBUG_MESSAGES) != 0, R,
                    job, new $Closure$3(job, spillEnabled, null), shuffleMemoryBudget, fileHandleBudget,
                    new $Closure$4(counters, null), null);
        }
        return this;
    }

    // An empty growable rail typed for checked throwables, with initial capacity 0.
    private static GrowableRail<Throwable> newThrowables() {
        GrowableRail<Throwable> list = new GrowableRail<Throwable>((System[]) null, Types.CHECKED_THROWABLE);
        list.x10$util$GrowableRail$$init$S(0L);
        return list;
    }

    //
    // Entry point and job body
    //

    public static <PK1, PV1, PK2, PV2, PK3, PV3> RunningJob submit__1$1com$ibm$m3r$engine$ResourceManager$2__2$1com$ibm$m3r$engine$JobRunner$$PK1$3com$ibm$m3r$engine$JobRunner$$PV1$3com$ibm$m3r$engine$JobRunner$$PK2$3com$ibm$m3r$engine$JobRunner$$PV2$3com$ibm$m3r$engine$JobRunner$$PK3$3com$ibm$m3r$engine$JobRunner$$PV3$2(Type PK1,
            Type PV1, Type PK2, Type PV2, Type PK3, Type PV3, PlaceGroup placeGroup,
            PlaceLocalHandle<ResourceManager> rm, M3RJobI<PK1, PV1, PK2, PV2, PK3, PV3> job) {
        // The handle exists in NOT_STARTED before anything runs, so the caller can kill or wait on
        // it at once.
        Running running = new Running((System[]) null).com$ibm$m3r$engine$JobRunner$Running$$init$S();
        try {
            // an uncounted root activity: the caller's finish (and Watcher) does not wait for the job
            x10.lang.Runtime.submitUncounted(new $Closure$1(PK1, PV1, PK2, PV2, PK3, PV3, running, placeGroup, rm, job,
                    null));
        } catch (Throwable t) {
            // If the activity cannot even be submitted, the handle completes with that single
            // failure, so waiters do not block forever.
            running.fail(t);
        }
        return running;
    }

    /** The job body; runs as a root activity at the home place. Always completes the handle. */
    public static void runJob(Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type,
            Running running, PlaceGroup placeGroup, PlaceLocalHandle rm, M3RJobI job) {
        // Collects the failure of each step. Later steps still run after an earlier one fails, so
        // close and cleanup happen whenever their precondition holds.
        GrowableRail<Throwable> failures = newThrowables();
        JobRunner config = null;
        PlaceLocalHandle jobRunners = null;
        boolean setupDone = false;
        try {
            // False when a kill came first or the handle is already complete. Then setupDone stays
            // false and jobRunners stays null, so the body goes straight to complete.
            if (running.startSetup$O()) {
                int flags = job.getFlags$O();
                if ((flags & M3RJobI.FLAG_ENABLE_TRACKING) != 0) {
                    // Tracking wraps the job and swaps the intermediate types for TrackedData of
                    // them. Everything built after this point (runners, shuffle) uses the wrapped
                    // types.
                    job = new TrackingJob(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type, job, null);
                    k2Type = ParameterizedType.make(TrackingJob.TrackedData.$RTT, k2Type);
                    v2Type = ParameterizedType.make(TrackingJob.TrackedData.$RTT, v2Type);
                }
                // setupDone turns true only after setupJob returns, so cleanupJob runs only for a
                // job whose setup succeeded.
                job.setupJob();
                setupDone = true;
                config = new JobRunner((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type)
                        .com$ibm$m3r$engine$JobRunner$$init$S(job, placeGroup, flags);
                // returns once the runner (and shuffle target) exists at every place: no map task sends earlier
                jobRunners = PlaceLocalHandle.make__1$1x10$lang$PlaceLocalHandle$$T$2(
                        ParameterizedType.make($RTT, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type), placeGroup,
                        new $Closure$2(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type, config, null));
                // True when kill arrived during setup, while there were no runners to reach. The
                // cancel phase is then run here, and the map and reduce phases return at once at
                // every place.
                if (running.publish$O(jobRunners)) {
                    config.runPhase(jobRunners, rm, PHASE_CANCEL);
                }
                // a cancelled place (kill or failed task) starts no more tasks
                config.runPhase(jobRunners, rm, PHASE_MAP);   // the barrier: every map task has flushed
                // Reached only if the map phase threw nothing. Any map task failure comes back
                // through runPhase's finish and skips the reduce phase.
                config.runPhase(jobRunners, rm, PHASE_REDUCE);
            }
        } catch (Throwable t) {
            failures.add__0x10$util$GrowableRail$$T(t);
        }
        // CLEANUP is entered only for a job whose setup ran, whether it succeeded, failed or was
        // killed.
        if (setupDone) {
            running.setState(RunningJob.STATE_CLEANUP);
        }
        // Null when setup failed, the handle could not be built, or the job never started. Then
        // there is nothing to snapshot or close.
        if (jobRunners != null) {
            try {
                // The snapshot must come before PHASE_CLOSE, which clears the lists it reads.
                running.snapshot(gatherCounters(jobRunners), gatherTaskInfos(jobRunners));
            } catch (Throwable t) {
                failures.add__0x10$util$GrowableRail$$T(t);
            }
            try {
                config.runPhase(jobRunners, rm, PHASE_CLOSE);
            } catch (Throwable t) {
                failures.add__0x10$util$GrowableRail$$T(t);
            }
        }
        if (setupDone) {
            try {
                // Runs even after failed phases or a kill, once setupJob had returned.
                job.cleanupJob();
            } catch (Throwable t) {
                failures.add__0x10$util$GrowableRail$$T(t);
            }
        }
        // Reached on every path, so the handle always completes. complete ignores a second
        // completion, so the first one decides.
        running.complete(failures);
    }

    //
    // Phases
    //

    /** Runs a phase at every place of the group and returns when it is over everywhere. */
    public void runPhase(PlaceLocalHandle jobRunners, PlaceLocalHandle rm, int phase) {
        // Opens a finish over every place. Failures of the remote activities and of the local run
        // are collected by it and thrown when it stops.
        x10.lang.Runtime.ensureNotInAtomic();
        FinishState finishState = x10.lang.Runtime.startFinish();
        try {
            Iterator places = placeGroup.iterator();
            while (places.hasNext$O()) {
                Place place = (Place) places.next$G();
                // Remote places are started first with runAsync, so they work concurrently while
                // this place runs its own share inline.
                if (!Equality.equalsequals(place, X10RT.here())) {
                    x10.lang.Runtime.runAsync(place, new $Closure$7(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type,
                            jobRunners, rm, phase, null), null);
                }
            }
            // The home place takes part only if it belongs to the group.
            if (placeGroup.contains$O(X10RT.here())) {
                ((JobRunner) jobRunners.$apply$G()).runPhaseHere(jobRunners, rm, phase);
            }
        } catch (Throwable thrown) {
            // The throwable joins the finish's collected exceptions. stopFinish in the finally
            // block then throws the collection, and an exception thrown from finally replaces the
            // bare RuntimeException.
            x10.lang.Runtime.pushException(thrown);
            throw new RuntimeException();
        } finally {
            x10.lang.Runtime.stopFinish(finishState);
        }
    }

    /** Runs a phase at this place. The map and reduce phases throw the failures of their tasks. */
    public void runPhaseHere(PlaceLocalHandle jobRunners, PlaceLocalHandle rm, int phase) {
        // Any other phase value does nothing.
        switch (phase) {
            case PHASE_MAP:
            case PHASE_REDUCE:
                runTasksHere(jobRunners, rm, phase);
                // Throwing after the tasks end carries this place's task failures into the finish
                // of runPhase, and from there into runJob.
                throwFailures();
                break;
            case PHASE_CLOSE:
                // keep nothing alive through the handle: the home place holds the snapshots
                ShuffleTarget target;
                // The fields are swapped out under the lock, so a concurrent gather sees either
                // the full lists or empty ones. The target is closed outside the lock.
                lock.lock();
                try {
                    target = shuffleTarget;
                    shuffleTarget = null;
                    shuffleCounters = null;
                    liveCounters.clear();
                    taskInfos.clear();
                } finally {
                    lock.unlock();
                }
                if (target != null) {
                    target.close();   // deletes left-over spill files, also after a failure or a kill
                }
                break;
            case PHASE_CANCEL:
                // Only the flag: running tasks stop at their next yield, and worker loops stop
                // claiming ranks.
                cancelled.set(true);
                break;
        }
    }

    /**
     * Runs this place's map or reduce tasks: a ResourceBroker bounded by the place's resource manager
     * and the job's concurrency starts worker loops that pull task ranks from a shared counter.
     */
    public void runTasksHere(PlaceLocalHandle jobRunners, PlaceLocalHandle rm, int phase) {
        // Picks the map or the reduce counts; any phase other than PHASE_MAP is treated as reduce.
        long tasks = phase == PHASE_MAP ? mappersPerPlace : reducersPerPlace;
        long concurrency = phase == PHASE_MAP ? concurrentMapTasks : concurrentReduceTasks;   // >= 1 when tasks >= 1
        // Nothing to run, or this place is already cancelled: the resource manager is never
        // touched.
        if (tasks <= 0L || cancelled.get()) {
            return;
        }
        // rm resolves to the resource manager of the place this runs at.
        ResourceManager manager = (ResourceManager) rm.$apply$G();
        // bounds first: the manager may offer synchronously inside addConsumer
        ResourceBroker broker = new ResourceBroker(manager, 0, (int) Math.min(concurrency, Integer.MAX_VALUE));
        manager.addConsumer(broker);
        try {
            // Every worker started by the broker shares one AtomicLong starting at 0, so ranks 0
            // to tasks - 1 are each claimed by exactly one worker.
            broker.startComputation__0$1x10$lang$Long$2(new $Closure$5(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type,
                    jobRunners, new AtomicLong(0L), phase, null));
        } finally {
            // In finally, so the manager drops the broker even when startComputation throws.
            manager.removeConsumer(broker);
        }
    }

    /** A map worker: runs map tasks until none is left; the last one gives the slot's memory back. */
    public void runMapTasks(PlaceLocalHandle jobRunners, AtomicLong nextRank) {
        // The first rank is claimed here, and each later one by runMapTask before it flushes. For
        // example, with 2 workers and M = 3: worker A takes 0 and B takes 1. A's task 0 claims 2
        // and flushes normally, while B's task 1 claims 3 ≥ 3 and frees memory. A's task 2 claims
        // 4 and frees memory, so each worker's last task releases its slot.
        long M = mappersPerPlace;
        long rank = nextRank.getAndIncrement();
        while (rank < M && !cancelled.get()) {
            rank = runMapTask(jobRunners, rank, nextRank);
        }
    }

    /** A reduce worker: runs reduce tasks until none is left. */
    public void runReduceTasks(PlaceLocalHandle jobRunners, AtomicLong nextRank) {
        long R = reducersPerPlace;
        // Claims a fresh rank before each task. A cancelled place stops before its next task,
        // leaving the remaining ranks unrun.
        for (long rank = nextRank.getAndIncrement(); rank < R && !cancelled.get(); rank = nextRank.getAndIncrement()) {
            runReduceTask(jobRunners, rank);
        }
    }

    /** Runs map task rank and returns the rank this worker runs next, claimed before this one flushes. */
    public long runMapTask(PlaceLocalHandle jobRunners, long rank, AtomicLong nextRank) {
        // Local copy of the job, used by the task and its finally block.
        M3RJobI job = this.job;
        // -1 means this task has not yet claimed its successor rank.
        long next = -1L;
        MapContext context = null;
        PairIterator input = null;
        boolean opened = false;
        try {
            // opened becomes true only after openMapInput returns, so closeMapInput runs only for
            // an input that was opened.
            job.openMapInput(rank);
            opened = true;
            PairIterator raw = job.readMapInput(rank);
            // A null input is read as an empty one, so the mapper still runs setup, run and
            // commit.
            if (raw == null) {
                raw = new EmptyPairIterator((System[]) null, k1Type, v1Type);
            }
            input = raw;
            Mapper mapper = job.getMapper(rank);
            // Thrown inside the try, so it is recorded as the task's failure like any other.
            if (mapper == null) {
                throw new IllegalArgumentException("getMapper(" + rank + ") returned null, which is not allowed.");
            }
            // a new context per task: flushed chunks belong to the shuffle target afterwards
            context = MapContext.make__4$1com$ibm$m3r$engine$JobRunner$1com$ibm$m3r$engine$MapContext$$K1$3com$ibm$m3r$engine$MapContext$$V1$3com$ibm$m3r$engine$MapContext$$K2$3com$ibm$m3r$engine$MapContext$$V2$3com$ibm$m3r$engine$MapContext$$K3$3com$ibm$m3r$engine$MapContext$$V3$2$2(k1Type,
                    v1Type, k2Type, v2Type, k3Type, v3Type, rank, placeGroup, placeGroup, reducersPerPlace,
                    jobRunners, chunkSize, subChunkSize, hasCombiner, flags);
            // Registered before the mapper runs, so the live aggregate shows this task's counts
            // while it is in progress.
            Counters counters = context.getCounters();
            registerCounters(counters);
            AtomicLong inputRecords = counters.createCounter(Counters.MAP_INPUT_RECORDS);
            // The mapper reads through the hook: each record bumps MAP_INPUT_RECORDS and yields,
            // so a kill or a failure elsewhere stops the task between records.
            input = new HookedPairIterator(k1Type, v1Type, raw, new $Closure$6(inputRecords, context, null), null);
            try {
                // setup, run and commit in order. On any throwable, abort is called and the
                // original is rethrown, with a failure of abort itself attached as suppressed.
                mapper.setup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(context);
                mapper.run__0$1com$ibm$m3r$engine$Mapper$$K1$3com$ibm$m3r$engine$Mapper$$V1$2__1$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(input,
                        context);
                mapper.commit__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(context);
            } catch (Throwable ex) {
                try {
                    mapper.abort__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(context, ex);
                } catch (Throwable ex2) {
                    ex.addSuppressed(ex2);
                }
                throw ex;
            }
            // only full chunks left during the writes: hand over the rest
            next = nextRank.getAndIncrement();
            // The flush variant depends on whether this worker has another task: a worker with
            // none left also frees the memory it held.
            if (next >= mappersPerPlace) {
                context.flushAndFreeMemoryMap();
            } else {
                context.flushMap();
            }
        } catch (Throwable ex) {
            // Failures are recorded, not thrown, which also cancels this place. throwFailures
            // reports them after the phase.
            recordFailure(ex);
        } finally {
            // Closing the input, closing the map input and recording the task info each have their
            // own guard, so one failing step does not skip the next.
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ex) {
                    recordFailure(ex);
                }
            }
            if (opened) {
                try {
                    job.closeMapInput(rank);
                } catch (Throwable ex) {
                    recordFailure(ex);
                }
            }
            // Task info is recorded only once a context exists; it starts at the context's start
            // time and ends now.
            if (context != null) {
                recordTaskInfo(new TaskInfo(X10RT.here(), rank, context.getCounters(), TaskInfo.TASK_TYPE_MAP,
                        context.getTaskInfo().startTime, System.currentTimeMillis()));
            }
        }
        // A task that failed before claiming claims now. recordFailure has already set cancelled,
        // so the caller's loop then stops.
        return next < 0L ? nextRank.getAndIncrement() : next;
    }

    public void runReduceTask(PlaceLocalHandle jobRunners, long rank) {
        M3RJobI job = this.job;
        ReduceContext context = null;
        PairIterator input = null;
        boolean opened = false;
        try {
            // opened becomes true only after openReduceOutput returns, so closeReduceOutput runs
            // only for an output that was opened.
            job.openReduceOutput(rank);
            opened = true;
            Reducer reducer = job.getReducer(rank);
            if (reducer == null) {
                throw new IllegalArgumentException("getReducer(" + rank
                        + ") returned null, which is allowed only for map-only jobs");
            }
            // A yielder per task, tied to the runners' handle, so the reduce input can check this
            // place's cancelled flag.
            JobYielder yielder = new JobYielder((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
            yielder.jobRunners = jobRunners;
            context = new ReduceContext((System[]) null, k3Type, v3Type);
            // The context carries the rank, the job and the yielder; its counters start empty.
            context.com$ibm$m3r$engine$ReduceContext$$init$S(rank, job, yielder, null);
            Counters counters = context.getCounters();
            registerCounters(counters);
            AtomicLong inputRecords = counters.createCounter(Counters.REDUCE_INPUT_RECORDS);
            AtomicLong inputGroups = counters.createCounter(Counters.REDUCE_INPUT_GROUPS);
            // Not null here: reduce tasks run only when R > 0, and PHASE_CLOSE comes after the
            // reduce phase. The iterator yields this rank's shuffled pairs, ordered by the job's
            // comparator.
            ShuffleTarget target = shuffleTarget;
            PairIterator raw = target.getIterator__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$ShuffleTarget$$K2$2$2(rank,
                    job.getComparator());
            input = raw;
            // comparators are fetched per task: a tracking comparator refuses concurrent use
            MapContext.$Closure$65 sameGroup = new MapContext.$Closure$65(k2Type, v2Type, job.getGroupingComparator(), null);
            String log = null;
            // For example, place index 1 and rank 2 give the prefix "reducer 1:2: <-". Without the
            // debug flag, log stays null.
            if ((flags & M3RJobI.FLAG_DEBUG_MESSAGES) != 0) {
                log = "reducer " + placeGroup.indexOf$O(X10RT.here()) + ":" + rank + ": <-";
            }
            // Groups consecutive pairs by sameGroup, counts records and groups into the two
            // counters, yields through the yielder, and decodes with this rank's converter.
            CoalescedPairIterator coalesced = CoalescingPairIterator.make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$V$2$2__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$2$3x10$lang$Boolean$2__5$1com$ibm$m3r$engine$util$CoalescingPairIterator$$K$3com$ibm$m3r$engine$util$CoalescingPairIterator$$V$2(k2Type,
                    v2Type, raw, sameGroup, inputRecords, inputGroups, yielder, target.getConverter(rank), log);
            // Adapts the coalesced byte data to the K2 and V2 pairs the reducer reads.
            DBtoDCoalescedPairIterator reducerInput = DBtoDCoalescedPairIterator.make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDCoalescedPairIterator$$V$2$2(k2Type,
                    v2Type, coalesced);
            // the empty coalesced iterator does not close its input: then the raw one is closed instead
            if (coalesced instanceof CoalescingPairIterator) {
                input = reducerInput;
            }
            try {
                // Same protocol as a map task: setup, run and commit; abort on any throwable, then
                // rethrow.
                reducer.setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context);
                reducer.run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(reducerInput,
                        context);
                reducer.commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context);
            } catch (Throwable ex) {
                try {
                    reducer.abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context, ex);
                } catch (Throwable ex2) {
                    ex.addSuppressed(ex2);
                }
                throw ex;
            }
        } catch (Throwable ex) {
            // Recorded, not thrown, which cancels this place's remaining reduce tasks.
            recordFailure(ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ex) {
                    recordFailure(ex);
                }
            }
            if (opened) {
                try {
                    job.closeReduceOutput(rank);
                } catch (Throwable ex) {
                    recordFailure(ex);
                }
            }
            if (context != null) {
                // a copy: the aggregate sums the task's and the shuffle's counters separately
                Counters counters = new Counters();
                // The new set starts empty and receives the task's counts and then this rank's
                // shuffle counts. The originals stay in liveCounters unchanged.
                counters.incrAllCounters(context.getCounters());
                counters.incrAllCounters(((Counters[]) shuffleCounters.value)[(int) rank]);
                recordTaskInfo(new TaskInfo(X10RT.here(), rank, counters, TaskInfo.TASK_TYPE_REDUCE,
                        context.getTaskInfo().startTime, System.currentTimeMillis()));
            }
        }
    }

    //
    // Per-place bookkeeping (under lock)
    //

    public void registerCounters(Counters counters) {
        // Workers register concurrently, so the append happens under the place's lock.
        lock.lock();
        try {
            liveCounters.add__0x10$util$ArrayList$$T$O(counters);
        } finally {
            lock.unlock();
        }
    }

    public void recordTaskInfo(TaskInfo info) {
        lock.lock();
        try {
            taskInfos.add__0x10$util$ArrayList$$T$O(info);
        } finally {
            lock.unlock();
        }
    }

    /** Records a task failure and cancels this place's other tasks (at their next yield). */
    public void recordFailure(Throwable failure) {
        // The failure is appended under the lock, and the flag is set after the lock is released.
        // From then on, every worker at this place stops claiming ranks.
        lock.lock();
        try {
            failures.add__0x10$util$GrowableRail$$T(failure);
        } finally {
            lock.unlock();
        }
        cancelled.set(true);
    }

    /** Throws (and forgets) the failures recorded at this place, as one MultipleExceptions. */
    public void throwFailures() {
        // Takes the list and installs a fresh one under the lock, then throws outside it, so the
        // next phase does not report these failures again.
        GrowableRail<Throwable> recorded;
        lock.lock();
        try {
            recorded = failures;
            failures = newThrowables();
        } finally {
            lock.unlock();
        }
        if (recorded.size$O() > 0L) {
            // All failures are wrapped together; complete flattens nested MultipleExceptions
            // again.
            throw new MultipleExceptions(recorded, null);
        }
    }

    /** Sum of the live counter sets (task contexts and shuffle). The runtime has a single place: the home place. */
    public static Counters gatherCounters(PlaceLocalHandle jobRunners) {
        // Reads the runner at the calling place. The live list is copied under the lock and summed
        // outside it, so counts may still move while being summed.
        JobRunner runner = (JobRunner) jobRunners.$apply$G();
        Rail<Counters> live;
        runner.lock.lock();
        try {
            live = runner.liveCounters.toRail();
        } finally {
            runner.lock.unlock();
        }
        Counters acc = new Counters();
        for (Counters c : (Counters[]) live.value) {
            acc.incrAllCounters(c);
        }
        return acc;
    }

    /** The task infos recorded so far. The runtime has a single place: the home place. */
    public static Rail<TaskInfo> gatherTaskInfos(PlaceLocalHandle jobRunners) {
        // The copy is taken under the lock, so workers recording infos at the same time cannot
        // disturb it.
        JobRunner runner = (JobRunner) jobRunners.$apply$G();
        runner.lock.lock();
        try {
            return runner.taskInfos.toRail();
        } finally {
            runner.lock.unlock();
        }
    }

    /** The infos of the given type, in a Rail typed by TaskInfo.$RTT (backing TaskInfo[]), as RunningJobImpl expects. */
    public static Rail<TaskInfo> select(Rail<TaskInfo> infos, int type) {
        // Keeps the infos for which isType$O accepts type, in their original order.
        ArrayList<TaskInfo> list = new ArrayList<TaskInfo>((System[]) null, TaskInfo.$RTT);
        list.x10$util$ArrayList$$init$S();
        TaskInfo[] all = (TaskInfo[]) infos.value;
        for (long i = 0L; i < infos.size; i += 1L) {
            if (all[(int) i].isType$O(type)) {
                list.add__0x10$util$ArrayList$$T$O(all[(int) i]);
            }
        }
        return list.toRail();
    }

    /** Flattens nested MultipleExceptions (as thrown by finishes) into their leaves. */
    public static void flatten(Throwable t, GrowableRail<Throwable> out) {
        // Recurses through nested MultipleExceptions at any depth; null entries are skipped.
        if (t instanceof MultipleExceptions) {
            Rail<Throwable> nested = ((MultipleExceptions) t).exceptions;
            Throwable[] es = (Throwable[]) nested.value;
            for (long i = 0L; i < nested.size; i += 1L) {
                flatten(es[(int) i], out);
            }
        } else if (t != null) {
            out.add__0x10$util$GrowableRail$$T(t);
        }
    }

    /** Whether t is, or is caused by, a CancelException (a cancelled task's yield). */
    public static boolean isCancelCaused(Throwable t) {
        // Walks at most 64 links of the cause chain, so a cyclic chain cannot loop forever.
        for (int depth = 0; t != null && depth < 64; depth++) {
            if (t instanceof CancelException) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    //
    // The Yielding handed to the tasks
    //

    @X10Generated
    public static class JobYielder<K1, V1, K2, V2, K3, V3> extends Ref implements Yielding, X10JavaSerializable {
        /**
         * Runtime type with six parameters that implements Yielding.
         */
        public static final RuntimeType<JobYielder> $RTT = NamedType.make("com.ibm.m3r.engine.JobRunner.JobYielder",
                JobYielder.class, 6, new Type[]{Yielding.$RTT});
        private Type k1Type;
        private Type v1Type;
        private Type k2Type;
        private Type v2Type;
        private Type k3Type;
        private Type v3Type;
        /**
         * Set by the creator after allocation. Resolved at the place where yield runs, so it reads
         * that place's runner.
         */
        public PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) {
            switch (i) {
                case 0: return k1Type;
                case 1: return v1Type;
                case 2: return k2Type;
                case 3: return v2Type;
                case 4: return k3Type;
                case 5: return v3Type;
                default: return null;
            }
        }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body(JobYielder<K1, V1, K2, V2, K3, V3> yielder,
                X10JavaDeserializer deserializer) throws IOException {
            yielder.k1Type = (Type) deserializer.readObject();
            yielder.v1Type = (Type) deserializer.readObject();
            yielder.k2Type = (Type) deserializer.readObject();
            yielder.v2Type = (Type) deserializer.readObject();
            yielder.k3Type = (Type) deserializer.readObject();
            yielder.v3Type = (Type) deserializer.readObject();
            yielder.jobRunners = (PlaceLocalHandle) deserializer.readObject();
            return yielder;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            JobYielder yielder = new JobYielder((System[]) null, null, null, null, null, null, null);
            deserializer.record_reference(yielder);
            return $_deserialize_body(yielder, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k1Type);
            serializer.write(v1Type);
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(k3Type);
            serializer.write(v3Type);
            serializer.write(jobRunners);
        }

        // constructor just for allocation; the creator sets jobRunners
        public JobYielder(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type,
                Type v3Type) {
            this.k1Type = k1Type;
            this.v1Type = v1Type;
            this.k2Type = k2Type;
            this.v2Type = v2Type;
            this.k3Type = k3Type;
            this.v3Type = v3Type;
        }

        @Override
        public boolean isCancelled$O() {
            // The flag of the runner at the current place, raised by recordFailure or by
            // PHASE_CANCEL.
            return ((JobRunner) jobRunners.$apply$G()).cancelled.get();
        }

        /** A cancellation point: throws CancelException once the job is killed or a task failed. */
        @Override
        public void yield() {
            if (this.isCancelled$O()) {
                // complete recognises this through isCancelCaused and drops it when a real failure
                // is also present.
                throw new CancelException("job cancelled");
            }
        }
    }

    //
    // The handle returned by submit; stays at the home place
    //

    @X10Generated
    public static final class Running extends RunningJob {
        /**
         * Runtime type registered as a RunningJob.
         */
        public static final RuntimeType<Running> $RTT = NamedType.make("com.ibm.m3r.engine.JobRunner.Running",
                Running.class, new Type[]{RunningJob.$RTT});

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        /**
         * Guards every field below; waitForCompletion waits on it and complete releases it.
         */
        public Monitor monitor;
        /**
         * One of RunningJob's STATE_* values, starting at NOT_STARTED.
         */
        public int state;
        public Throwable exception;
        /**
         * Once set, the final state is KILLED whatever failures occur.
         */
        public boolean killRequested;
        /**
         * Null once complete has run, which tells notifyOnCompletion to run a late callback at
         * once.
         */
        public ArrayList<VoidFun_0_1> callbacks;
        /**
         * Null until publish, so a kill before that point only sets killRequested.
         */
        public PlaceLocalHandle jobRunners;
        /**
         * Null until snapshot or complete; once set, getters return it instead of summing live
         * state.
         */
        public Counters finalCounters;
        public Rail<TaskInfo> finalTaskInfos;

        public Running(System[] dummy) {
            super(dummy);
        }

        /**
         * Must run before the handle is used: it creates the monitor, the NOT_STARTED state and
         * the empty callback list.
         */
        public final Running com$ibm$m3r$engine$JobRunner$Running$$init$S() {
            monitor = new Monitor();
            state = RunningJob.STATE_NOT_STARTED;
            callbacks = new ArrayList<VoidFun_0_1>((System[]) null, VoidFun_0_1.$RTT);
            callbacks.x10$util$ArrayList$$init$S();
            return this;
        }

        /** NOT_STARTED -> SETUP, unless the job was killed before it started. */
        public boolean startSetup$O() {
            monitor.lock();
            try {
                // Already complete covers a handle that failed when submit itself failed.
                if (killRequested || RunningJob.isComplete$O(state)) {
                    return false;
                }
                state = RunningJob.STATE_SETUP;
                return true;
            } finally {
                monitor.unlock();
            }
        }

        /** Publishes the per-place runners (so kill can reach them) and enters RUNNING; returns killRequested. */
        public boolean publish$O(PlaceLocalHandle jobRunners) {
            monitor.lock();
            try {
                this.jobRunners = jobRunners;
                // RUNNING is entered even when a kill is pending; runJob then runs the cancel
                // phase.
                state = RunningJob.STATE_RUNNING;
                return killRequested;
            } finally {
                monitor.unlock();
            }
        }

        /**
         * Sets the state unconditionally under the monitor; runJob uses it to enter CLEANUP.
         */
        public void setState(int newState) {
            monitor.lock();
            try {
                state = newState;
            } finally {
                monitor.unlock();
            }
        }

        /**
         * Called before close, while the per-place lists are still filled.
         */
        public void snapshot(Counters counters, Rail<TaskInfo> infos) {
            monitor.lock();
            try {
                finalCounters = counters;
                finalTaskInfos = infos;
            } finally {
                monitor.unlock();
            }
        }

        /** Completes the job with a single failure (the body itself failed). */
        public void fail(Throwable t) {
            // Wraps the single failure and completes through the usual rules, so a pending kill
            // still yields KILLED.
            GrowableRail<Throwable> failures = newThrowables();
            failures.add__0x10$util$GrowableRail$$T(t);
            complete(failures);
        }

        /**
         * Sets the terminal state: KILLED once a kill was requested, else FAILED with the real failures
         * (cancellations that only echo another failure are dropped), else SUCCEEDED. Wakes the waiters,
         * then runs the callbacks outside the monitor.
         */
        public void complete(GrowableRail<Throwable> recorded) {
            // Flattens each recorded failure, so nested MultipleExceptions from finishes become a
            // flat list.
            GrowableRail<Throwable> all = newThrowables();
            for (long i = 0L; i < recorded.size$O(); i += 1L) {
                flatten(recorded.$apply$G(i), all);
            }
            GrowableRail<Throwable> real = newThrowables();
            for (long i = 0L; i < all.size$O(); i += 1L) {
                // Drops failures that are, or are caused by, a CancelException.
                if (!isCancelCaused(all.$apply$G(i))) {
                    real.add__0x10$util$GrowableRail$$T(all.$apply$G(i));
                }
            }
            // Falls back to every failure when all of them were cancellations. For example, one
            // IOException plus two CancelExceptions leaves real = [IOException], reported as that
            // one exception.
            GrowableRail<Throwable> reported = real.size$O() > 0L ? real : all;
            Throwable failure = null;
            // A single failure is reported as itself, several are wrapped in MultipleExceptions,
            // and none leaves failure null.
            if (reported.size$O() == 1L) {
                failure = reported.$apply$G(0L);
            } else if (reported.size$O() > 1L) {
                failure = new MultipleExceptions(reported, null);
            }
            ArrayList<VoidFun_0_1> toRun;
            monitor.lock();
            try {
                // A second completion changes nothing, so the first one to arrive decides the
                // state.
                if (RunningJob.isComplete$O(state)) {
                    return;
                }
                // A requested kill wins over failures, and its exception stays null.
                if (killRequested) {
                    state = RunningJob.STATE_KILLED;
                } else if (failure != null) {
                    state = RunningJob.STATE_FAILED;
                    exception = failure;
                } else {
                    state = RunningJob.STATE_SUCCEEDED;
                }
                // Defaults ensure getters never see null after completion.
                if (finalCounters == null) {
                    finalCounters = new Counters();
                }
                if (finalTaskInfos == null) {
                    finalTaskInfos = new Rail<TaskInfo>(TaskInfo.$RTT, 0L);
                }
                // Taking the list and nulling the field sends every later registration to run
                // directly.
                toRun = callbacks;
                callbacks = null;
            } finally {
                monitor.release();   // wakes every waiter
            }
            // Runs in registration order, outside the monitor. A failing callback is only logged
            // and the rest still run.
            for (long i = 0L; i < toRun.size$O(); i += 1L) {
                runCallback(toRun.$apply$G(i));
            }
        }

        private void runCallback(VoidFun_0_1 callback) {
            try {
                // The handle is passed typed as a RunningJob.
                callback.$apply(this, RunningJob.$RTT);
            } catch (Throwable t) {
                Logger.out("JobRunner: completion callback failed: " + t);
            }
        }

        @Override
        public int getState$O() {
            monitor.lock();
            try {
                return state;
            } finally {
                monitor.unlock();
            }
        }

        @Override
        public void waitForCompletion() {
            monitor.lock();
            try {
                // Re-checks after each wake-up, so only a terminal state ends the wait.
                while (!RunningJob.isComplete$O(state)) {
                    monitor.await();
                }
            } finally {
                monitor.unlock();
            }
        }

        /** Asks the tasks to stop at their next yield; returns at once. */
        @Override
        public void kill() {
            PlaceLocalHandle jobRunners;
            monitor.lock();
            try {
                // A kill after completion is a no-op and leaves the terminal state as it is.
                if (RunningJob.isComplete$O(state)) {
                    return;
                }
                // The flag is set and the runners read under the same monitor that publish uses.
                // Either kill sees the published runners and cancels them, or publish sees the
                // flag, so no kill is lost.
                killRequested = true;
                jobRunners = this.jobRunners;
            } finally {
                monitor.unlock();
            }
            // Runs the cancel phase from the calling activity and returns once every place has
            // raised its flag. rm is null because that phase does not use it.
            if (jobRunners != null) {
                ((JobRunner) jobRunners.$apply$G()).runPhase(jobRunners, null, PHASE_CANCEL);
            }
            // otherwise the body sees killRequested when it publishes the runners
        }

        @Override
        public Throwable getException() {
            monitor.lock();
            try {
                return exception;
            } finally {
                monitor.unlock();
            }
        }

        /** Never null: the live sum while running, the snapshot once the job is over. */
        @Override
        public Counters getAggregateCounters() {
            PlaceLocalHandle jobRunners;
            monitor.lock();
            try {
                // After the snapshot, the fixed totals are returned.
                if (finalCounters != null) {
                    return finalCounters;
                }
                jobRunners = this.jobRunners;
            } finally {
                monitor.unlock();
            }
            // Before publish there are no runners, so the result is an empty set.
            return jobRunners == null ? new Counters() : gatherCounters(jobRunners);
        }

        @Override
        public void notifyOnCompletion__0$1com$ibm$m3r$engine$RunningJob$2(VoidFun_0_1 finishFn) {
            boolean runNow;
            monitor.lock();
            try {
                // Callbacks are null only after completion; then the callback runs at once in the
                // caller.
                runNow = callbacks == null;
                if (!runNow) {
                    callbacks.add__0x10$util$ArrayList$$T$O(finishFn);
                }
            } finally {
                monitor.unlock();
            }
            if (runNow) {
                runCallback(finishFn);
            }
        }

        /** The task infos whose type matches the mask (TaskInfo.TASK_TYPE_ALL = -1 for all). */
        @Override
        public Rail getTaskInfos(int type) {
            Rail<TaskInfo> infos;
            PlaceLocalHandle jobRunners;
            monitor.lock();
            try {
                infos = finalTaskInfos;
                jobRunners = this.jobRunners;
            } finally {
                monitor.unlock();
            }
            // Not snapshotted yet: the live infos, or an empty rail before publish.
            if (infos == null) {
                infos = jobRunners == null ? new Rail<TaskInfo>(TaskInfo.$RTT, 0L) : gatherTaskInfos(jobRunners);
            }
            return select(infos, type);
        }
    }

    //
    // Closures
    //

    // The job body: the root activity started by submit.
    @X10Generated
    public static final class $Closure$1<K1, V1, K2, V2, K3, V3> extends Ref implements VoidFun_0_0, X10JavaSerializable {
        /**
         * Runtime type of a void function with no arguments and six type parameters.
         */
        public static final RuntimeType<$Closure$1> $RTT = StaticVoidFunType.make_5($Closure$1.class, 6,
                new Type[]{VoidFun_0_0.$RTT});
        private Type k1Type;
        private Type v1Type;
        private Type k2Type;
        private Type v2Type;
        private Type k3Type;
        private Type v3Type;
        /**
         * The handle, group, resource managers and job handed to runJob.
         */
        public Running running;
        public PlaceGroup placeGroup;
        public PlaceLocalHandle<ResourceManager> rm;
        public M3RJobI<K1, V1, K2, V2, K3, V3> job;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) {
            switch (i) {
                case 0: return k1Type;
                case 1: return v1Type;
                case 2: return k2Type;
                case 3: return v2Type;
                case 4: return k3Type;
                case 5: return v3Type;
                default: return null;
            }
        }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        /**
         * The read order matches $_serialize: six types, then running, placeGroup, rm and job.
         */
        public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body($Closure$1<K1, V1, K2, V2, K3, V3> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k1Type = (Type) deserializer.readObject();
            closure.v1Type = (Type) deserializer.readObject();
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.k3Type = (Type) deserializer.readObject();
            closure.v3Type = (Type) deserializer.readObject();
            closure.running = (Running) deserializer.readObject();
            closure.placeGroup = (PlaceGroup) deserializer.readObject();
            closure.rm = (PlaceLocalHandle) deserializer.readObject();
            closure.job = (M3RJobI) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$1 closure = new $Closure$1((System[]) null, null, null, null, null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k1Type);
            serializer.write(v1Type);
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(k3Type);
            serializer.write(v3Type);
            serializer.write(running);
            serializer.write(placeGroup);
            serializer.write(rm);
            serializer.write(job);
        }

        // constructor for non-virtual call
        public $Closure$1(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type) {
            this.k1Type = k1Type;
            this.v1Type = v1Type;
            this.k2Type = k2Type;
            this.v2Type = v2Type;
            this.k3Type = k3Type;
            this.v3Type = v3Type;
        }

        /**
         * Marker type that picks out the capturing constructor over the allocating one.
         */
        public static final class $_5b0e1c01 {}

        @Override
        public void $apply() {
            try {
                // runJob completes the handle itself; the catch only covers a throwable escaping
                // it.
                runJob(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type, running, placeGroup, rm, job);
            } catch (Throwable t) {
                // an uncounted activity only logs its failures: the handle must complete anyway
                running.fail(t);
            }
        }

        public $Closure$1(Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type, Running running,
                PlaceGroup placeGroup, PlaceLocalHandle<ResourceManager> rm, M3RJobI<K1, V1, K2, V2, K3, V3> job,
                $_5b0e1c01 marker) {
            this((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
            this.running = running;
            this.placeGroup = placeGroup;
            this.rm = rm;
            this.job = job;
        }
    }

    // Builds the runner of a place from the configuration: the PlaceLocalHandle initializer.
    @X10Generated
    public static final class $Closure$2<K1, V1, K2, V2, K3, V3> extends Ref implements Fun_0_0, X10JavaSerializable {
        /**
         * Runtime type of a function returning a JobRunner over the same six parameters.
         */
        public static final RuntimeType<$Closure$2> $RTT = StaticFunType.make_5($Closure$2.class, 6,
                new Type[]{ParameterizedType.make(Fun_0_0.$RTT, ParameterizedType.make(JobRunner.$RTT,
                UnresolvedType.PARAM(0), UnresolvedType.PARAM(1), UnresolvedType.PARAM(2), UnresolvedType.PARAM(3),
                UnresolvedType.PARAM(4), UnresolvedType.PARAM(5)))});
        private Type k1Type;
        private Type v1Type;
        private Type k2Type;
        private Type v2Type;
        private Type k3Type;
        private Type v3Type;
        public JobRunner<K1, V1, K2, V2, K3, V3> config;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) {
            switch (i) {
                case 0: return k1Type;
                case 1: return v1Type;
                case 2: return k2Type;
                case 3: return v2Type;
                case 4: return k3Type;
                case 5: return v3Type;
                default: return null;
            }
        }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body($Closure$2<K1, V1, K2, V2, K3, V3> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k1Type = (Type) deserializer.readObject();
            closure.v1Type = (Type) deserializer.readObject();
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.k3Type = (Type) deserializer.readObject();
            closure.v3Type = (Type) deserializer.readObject();
            closure.config = (JobRunner) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$2 closure = new $Closure$2((System[]) null, null, null, null, null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k1Type);
            serializer.write(v1Type);
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(k3Type);
            serializer.write(v3Type);
            serializer.write(config);
        }

        // constructor for non-virtual call
        public $Closure$2(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type) {
            this.k1Type = k1Type;
            this.v1Type = v1Type;
            this.k2Type = k2Type;
            this.v2Type = v2Type;
            this.k3Type = k3Type;
            this.v3Type = v3Type;
        }

        public static final class $_5b0e1c02 {}

        @Override
        public JobRunner $apply$G() {
            // Runs at every place of the group and builds that place's runner, shuffle target
            // included, from the captured configuration.
            return new JobRunner<K1, V1, K2, V2, K3, V3>((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type)
                    .com$ibm$m3r$engine$JobRunner$$init$S(config);
        }

        public $Closure$2(Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type,
                JobRunner<K1, V1, K2, V2, K3, V3> config, $_5b0e1c02 marker) {
            this((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
            this.config = config;
        }
    }

    // The sorting parameters of a local reducer (ShuffleTarget's params).
    @X10Generated
    public static final class $Closure$3 extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Runtime type of a function from Long to SortingParameters.
         */
        public static final RuntimeType<$Closure$3> $RTT = StaticFunType.make_4($Closure$3.class,
                new Type[]{ParameterizedType.make(Fun_0_1.$RTT, Types.LONG, SortingParameters.$RTT)});
        public M3RJobMapI job;
        public boolean spillEnabled;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) { return null; }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static X10JavaSerializable $_deserialize_body($Closure$3 closure, X10JavaDeserializer deserializer)
                throws IOException {
            closure.job = (M3RJobMapI) deserializer.readObject();
            closure.spillEnabled = deserializer.readBoolean();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$3 closure = new $Closure$3((System[]) null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(job);
            serializer.write(spillEnabled);
        }

        // constructor for non-virtual call
        public $Closure$3(System[] dummy) {}

        @Override
        public Object $apply(Object reducer, Type reducerType) {
            // Unboxes the reducer rank and calls the typed $apply.
            return $apply(x10.core.Long.$unbox(reducer));
        }

        public static final class $_5b0e1c03 {}

        public SortingParameters $apply(long reducer) {
            // Asks the job for the parameters of this reducer rank.
            SortingParameters parameters = job.getSortingParameters(reducer);
            if (spillEnabled && parameters instanceof Job.SimpleSortingParameters) {
                // nothing else creates the default spill directory
                ((Job.SimpleSortingParameters) parameters).setupTmp();
            }
            return parameters;
        }

        public $Closure$3(M3RJobMapI job, boolean spillEnabled, $_5b0e1c03 marker) {
            this.job = job;
            this.spillEnabled = spillEnabled;
        }
    }

    // The shuffle counters of a local reducer (ShuffleTarget's counters).
    @X10Generated
    public static final class $Closure$4 extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Runtime type of a function from Long to Counters.
         */
        public static final RuntimeType<$Closure$4> $RTT = StaticFunType.make_4($Closure$4.class,
                new Type[]{ParameterizedType.make(Fun_0_1.$RTT, Types.LONG, Counters.$RTT)});
        public Rail<Counters> shuffleCounters;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) { return null; }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static X10JavaSerializable $_deserialize_body($Closure$4 closure, X10JavaDeserializer deserializer)
                throws IOException {
            closure.shuffleCounters = (Rail) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$4 closure = new $Closure$4((System[]) null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(shuffleCounters);
        }

        // constructor for non-virtual call
        public $Closure$4(System[] dummy) {}

        @Override
        public Object $apply(Object reducer, Type reducerType) {
            return $apply(x10.core.Long.$unbox(reducer));
        }

        public static final class $_5b0e1c04 {}

        public Counters $apply(long reducer) {
            // Returns the shared set itself, the same object held in liveCounters, so shuffle
            // counts show in the live aggregate.
            return ((Counters[]) shuffleCounters.value)[(int) reducer];
        }

        public $Closure$4(Rail<Counters> shuffleCounters, $_5b0e1c04 marker) {
            this.shuffleCounters = shuffleCounters;
        }
    }

    // A map or reduce worker (the ResourceBroker computation): pulls ranks until none is left.
    @X10Generated
    public static final class $Closure$5<K1, V1, K2, V2, K3, V3> extends Ref implements VoidFun_0_1, X10JavaSerializable {
        /**
         * Runtime type of a void function taking a Long, the broker's worker number.
         */
        public static final RuntimeType<$Closure$5> $RTT = StaticVoidFunType.make_5($Closure$5.class, 6,
                new Type[]{ParameterizedType.make(VoidFun_0_1.$RTT, Types.LONG)});
        private Type k1Type;
        private Type v1Type;
        private Type k2Type;
        private Type v2Type;
        private Type k3Type;
        private Type v3Type;
        public PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners;
        public AtomicLong nextRank;
        public int phase;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) {
            switch (i) {
                case 0: return k1Type;
                case 1: return v1Type;
                case 2: return k2Type;
                case 3: return v2Type;
                case 4: return k3Type;
                case 5: return v3Type;
                default: return null;
            }
        }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body($Closure$5<K1, V1, K2, V2, K3, V3> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k1Type = (Type) deserializer.readObject();
            closure.v1Type = (Type) deserializer.readObject();
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.k3Type = (Type) deserializer.readObject();
            closure.v3Type = (Type) deserializer.readObject();
            closure.jobRunners = (PlaceLocalHandle) deserializer.readObject();
            // The counter shared by every worker of one phase at one place.
            closure.nextRank = (AtomicLong) deserializer.readObject();
            closure.phase = deserializer.readInt();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$5 closure = new $Closure$5((System[]) null, null, null, null, null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k1Type);
            serializer.write(v1Type);
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(k3Type);
            serializer.write(v3Type);
            serializer.write(jobRunners);
            serializer.write(nextRank);
            serializer.write(phase);
        }

        // constructor for non-virtual call
        public $Closure$5(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type) {
            this.k1Type = k1Type;
            this.v1Type = v1Type;
            this.k2Type = k2Type;
            this.v2Type = v2Type;
            this.k3Type = k3Type;
            this.v3Type = v3Type;
        }

        public static final class $_5b0e1c05 {}

        @Override
        public Object $apply(Object worker, Type workerType) {
            $apply(x10.core.Long.$unbox(worker));
            return null;
        }

        // worker is the broker's worker number, not a task rank; task failures are recorded, not thrown
        public void $apply(long worker) {
            // The runner at the place where the broker runs this worker.
            JobRunner runner = (JobRunner) jobRunners.$apply$G();
            try {
                if (phase == PHASE_MAP) {
                    runner.runMapTasks(jobRunners, nextRank);
                } else {
                    runner.runReduceTasks(jobRunners, nextRank);
                }
            } catch (Throwable t) {
                // A throwable escaping the loop is recorded, which cancels the place;
                // throwFailures reports it after the phase.
                runner.recordFailure(t);
            }
        }

        public $Closure$5(Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type,
                PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners, AtomicLong nextRank, int phase,
                $_5b0e1c05 marker) {
            this((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
            this.jobRunners = jobRunners;
            this.nextRank = nextRank;
            this.phase = phase;
        }
    }

    // The map input hook: counts an input record and is a cancellation point.
    @X10Generated
    public static final class $Closure$6 extends Ref implements VoidFun_0_0, X10JavaSerializable {
        /**
         * Runtime type of a void function with no arguments.
         */
        public static final RuntimeType<$Closure$6> $RTT = StaticVoidFunType.make_4($Closure$6.class,
                new Type[]{VoidFun_0_0.$RTT});
        public AtomicLong inputRecords;
        public Yielding yielder;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) { return null; }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static X10JavaSerializable $_deserialize_body($Closure$6 closure, X10JavaDeserializer deserializer)
                throws IOException {
            closure.inputRecords = (AtomicLong) deserializer.readObject();
            closure.yielder = (Yielding) deserializer.readObject();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$6 closure = new $Closure$6((System[]) null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(inputRecords);
            serializer.write(yielder);
        }

        // constructor for non-virtual call
        public $Closure$6(System[] dummy) {}

        public static final class $_5b0e1c06 {}

        @Override
        public void $apply() {
            // The record is counted before the yield, so it is counted even when the yield throws.
            inputRecords.incrementAndGet();
            yielder.yield();
        }

        public $Closure$6(AtomicLong inputRecords, Yielding yielder, $_5b0e1c06 marker) {
            this.inputRecords = inputRecords;
            this.yielder = yielder;
        }
    }

    // A phase at another place of the group (runAsync(place, ...)).
    @X10Generated
    public static final class $Closure$7<K1, V1, K2, V2, K3, V3> extends Ref implements VoidFun_0_0, X10JavaSerializable {
        /**
         * Runtime type of a void function with no arguments and six type parameters.
         */
        public static final RuntimeType<$Closure$7> $RTT = StaticVoidFunType.make_5($Closure$7.class, 6,
                new Type[]{VoidFun_0_0.$RTT});
        private Type k1Type;
        private Type v1Type;
        private Type k2Type;
        private Type v2Type;
        private Type k3Type;
        private Type v3Type;
        public PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners;
        public PlaceLocalHandle<ResourceManager> rm;
        public int phase;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(int i) {
            switch (i) {
                case 0: return k1Type;
                case 1: return v1Type;
                case 2: return k2Type;
                case 3: return v2Type;
                case 4: return k3Type;
                case 5: return v3Type;
                default: return null;
            }
        }

        private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

        public static <K1, V1, K2, V2, K3, V3> X10JavaSerializable $_deserialize_body($Closure$7<K1, V1, K2, V2, K3, V3> closure,
                X10JavaDeserializer deserializer) throws IOException {
            closure.k1Type = (Type) deserializer.readObject();
            closure.v1Type = (Type) deserializer.readObject();
            closure.k2Type = (Type) deserializer.readObject();
            closure.v2Type = (Type) deserializer.readObject();
            closure.k3Type = (Type) deserializer.readObject();
            closure.v3Type = (Type) deserializer.readObject();
            closure.jobRunners = (PlaceLocalHandle) deserializer.readObject();
            closure.rm = (PlaceLocalHandle) deserializer.readObject();
            closure.phase = deserializer.readInt();
            return closure;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
            $Closure$7 closure = new $Closure$7((System[]) null, null, null, null, null, null, null);
            deserializer.record_reference(closure);
            return $_deserialize_body(closure, deserializer);
        }

        @Override
        public void $_serialize(X10JavaSerializer serializer) throws IOException {
            serializer.write(k1Type);
            serializer.write(v1Type);
            serializer.write(k2Type);
            serializer.write(v2Type);
            serializer.write(k3Type);
            serializer.write(v3Type);
            serializer.write(jobRunners);
            serializer.write(rm);
            serializer.write(phase);
        }

        // constructor for non-virtual call
        public $Closure$7(System[] dummy, Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type) {
            this.k1Type = k1Type;
            this.v1Type = v1Type;
            this.k2Type = k2Type;
            this.v2Type = v2Type;
            this.k3Type = k3Type;
            this.v3Type = v3Type;
        }

        public static final class $_5b0e1c07 {}

        /**
         * Runs at the destination place; jobRunners resolves there to that place's runner.
         */
        @Override
        public void $apply() {
            ((JobRunner) jobRunners.$apply$G()).runPhaseHere(jobRunners, rm, phase);
        }

        /**
         * Captures the handle, the resource managers and the phase for the remote place.
         */
        public $Closure$7(Type k1Type, Type v1Type, Type k2Type, Type v2Type, Type k3Type, Type v3Type,
                PlaceLocalHandle<JobRunner<K1, V1, K2, V2, K3, V3>> jobRunners, PlaceLocalHandle<ResourceManager> rm,
                int phase, $_5b0e1c07 marker) {
            this((System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
            this.jobRunners = jobRunners;
            this.rm = rm;
            this.phase = phase;
        }
    }
}
