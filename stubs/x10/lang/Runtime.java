// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import x10.core.fun.VoidFun_0_0;
import x10.rtt.Type;

/**
 * Activities, finish scopes and the engine-level entry points M3R uses (one place, id 0).
 * Every activity runs on its own thread of a cached pool of daemon threads (never on the
 * caller's thread, never a fixed number of threads: M3R keeps threads blocked for long).
 * The innermost finish scope of the running activity is kept in a ThreadLocal.
 */
public final class Runtime {

    /** Innermost open finish scope of the activity running on this thread (null: none). */
    private static final ThreadLocal<FinishState> CURRENT = new ThreadLocal<>();

    /** Bumped by cancelAll(); submitted activities of older epochs that have not started are dropped. */
    private static final AtomicLong EPOCH = new AtomicLong();

    /** Root scopes of submitted activities whose Watchers may still be waited on. */
    private static final Map<FinishState, Boolean> OUTSTANDING = new ConcurrentHashMap<>();

    // ---------------------------------------------------------------- thread pool

    /** The executor grows on demand, so increase/decrease have nothing to do. */
    public static class Pool {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "x10-worker");
                    t.setDaemon(true);
                    return t;
                });

        public void increase() {
        }

        public void decrease(int n) {
        }
    }

    private static final Pool POOL = new Pool();

    public static Pool get$pool() {
        return POOL;
    }

    /** The X10_NTHREADS environment variable, else the number of processors. */
    public static int get$NTHREADS() {
        String s = System.getenv("X10_NTHREADS");
        return s != null ? Integer.parseInt(s.trim()) : java.lang.Runtime.getRuntime().availableProcessors();
    }

    /** True: M3R's X10RuntimeUtils then leaves the pool alone. */
    public static boolean get$STATIC_THREADS() {
        return true;
    }

    // ---------------------------------------------------------------- activities

    /** Body of one activity, governed by finish scope fs (null for uncounted activities). */
    private static final class Activity implements Runnable {
        private final VoidFun_0_0 body;
        private final FinishState fs;
        private final long epoch; // >= 0 only for submitted (root) activities

        Activity(VoidFun_0_0 body, FinishState fs, long epoch) {
            this.body = body;
            this.fs = fs;
            this.epoch = epoch;
        }

        @Override
        public void run() {
            CURRENT.set(fs);
            try {
                if (epoch < 0 || epoch == EPOCH.get()) {
                    body.$apply();
                }
                // else: cancelled by cancelAll() before it started, dropped
            } catch (Throwable t) {
                if (fs != null) {
                    fs.pushException(t);
                } else {
                    System.err.println("Uncaught exception in an uncounted activity:");
                    t.printStackTrace();
                }
            } finally {
                CURRENT.remove();
                if (fs != null) fs.release();
            }
        }
    }

    /** Watcher of a submitted activity; await() also waits for its counted descendants. */
    public static class Watcher {
        private final FinishState root; // null: already complete

        Watcher(FinishState root) {
            this.root = root;
        }

        public void await() {
            if (root == null) return;
            if (root.await(true)) {
                throw new CancellationException("activity cancelled by Runtime.cancelAll()");
            }
            Throwable[] errs = root.errors();
            if (errs.length > 0) throw new MultipleExceptions(errs);
        }
    }

    /** Starts body as a new root activity with its own root finish; returns at once. */
    public static Watcher submit(VoidFun_0_0 body) {
        final long epoch = EPOCH.get();
        final FinishState root = new FinishState(null, 1);
        OUTSTANDING.put(root, Boolean.TRUE);
        root.whenDone(() -> OUTSTANDING.remove(root));
        POOL.executor.execute(new Activity(body, root, epoch));
        return new Watcher(root);
    }

    /** Starts body as an activity counted by no finish; its exceptions are logged and dropped. */
    public static void submitUncounted(VoidFun_0_0 body) {
        POOL.executor.execute(new Activity(body, null, -1));
    }

    /**
     * Drops submitted activities that have not started yet and makes every outstanding
     * Watcher (except the caller's own) return with a CancellationException. Running,
     * blocked and uncounted activities are left alone. The returned Watcher is complete.
     */
    public static Watcher cancelAll() {
        EPOCH.incrementAndGet();
        FinishState own = rootOf(CURRENT.get());
        for (FinishState fs : OUTSTANDING.keySet()) {
            if (fs != own) {
                fs.cancel();
                OUTSTANDING.remove(fs);
            }
        }
        return new Watcher(null);
    }

    /**
     * The pool is shut down once the calling activity (and what it waits for) has ended,
     * i.e. after its Watcher is released. Never exits the JVM.
     */
    public static void terminateAll() {
        FinishState root = rootOf(CURRENT.get());
        if (root == null) {
            POOL.executor.shutdown();
        } else {
            root.whenDone(() -> POOL.executor.shutdown());
        }
    }

    private static FinishState rootOf(FinishState fs) {
        if (fs == null) return null;
        while (fs.parent != null) fs = fs.parent;
        return fs;
    }

    // ---------------------------------------------------------------- finish / async

    public static FinishState startFinish() {
        FinishState fs = new FinishState(CURRENT.get(), 1);
        CURRENT.set(fs);
        return fs;
    }

    /** The pragma is only a hint. */
    public static FinishState startFinish(int pragma) {
        return startFinish();
    }

    /**
     * Waits (without running other activities) until every activity registered with f has
     * ended, restores the enclosing scope, and throws MultipleExceptions if anything was
     * pushed into f or thrown by one of its activities.
     */
    public static void stopFinish(FinishState f) {
        try {
            f.release(); // the owner's own share
            f.await(false);
        } finally {
            if (f.parent == null) CURRENT.remove();
            else CURRENT.set(f.parent);
        }
        Throwable[] errs = f.errors();
        if (errs.length > 0) throw new MultipleExceptions(errs);
    }

    /** Records t in the innermost open finish of the current activity. */
    public static void pushException(Throwable t) {
        CURRENT.get().pushException(t);
    }

    /** async: spawn body under the current finish (uncounted if there is none). */
    public static void runAsync(VoidFun_0_0 body) {
        FinishState fs = CURRENT.get();
        if (fs != null) fs.register();
        POOL.executor.execute(new Activity(body, fs, -1));
    }

    /** at(place) async: only place 0 exists; runs locally without copying. */
    public static void runAsync(Place place, VoidFun_0_0 body, Object prof) {
        checkPlace(place);
        runAsync(body);
    }

    /** at(place): synchronous, only place 0 exists; runs on the caller without copying. */
    public static void runAt(Place place, VoidFun_0_0 body, Object prof) {
        checkPlace(place);
        body.$apply();
    }

    private static void checkPlace(Place place) {
        if (place.id != 0L) {
            throw new UnsupportedOperationException("single-place X10 runtime stand-in: place " + place.id
                    + " does not exist");
        }
    }

    /** Always throws t: unchecked unchanged, checked wrapped in WrappedThrowable. */
    public static <T> T wrapAtChecked$G(Type T, Throwable t) {
        if (t instanceof RuntimeException) throw (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        throw new WrappedThrowable(t);
    }

    /** There are no atomic blocks. */
    public static void ensureNotInAtomic() {
    }
}
