// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A finish scope: counts the activities that still have to end before the scope is
 * quiescent (its owner plus every async registered with it) and collects their failures.
 * Created only by x10.lang.Runtime (startFinish, submit); callers treat it as an opaque token.
 */
public class FinishState {
    /** Scope that was current for the owner when this one was opened (restored by stopFinish). */
    final FinishState parent;

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();
    private int count;
    private boolean cancelled;
    private final List<Throwable> errors = new ArrayList<>();
    private final List<Runnable> whenDone = new ArrayList<>();

    FinishState(FinishState parent, int initialCount) {
        this.parent = parent;
        this.count = initialCount;
    }

    /** One more activity must end before this scope is quiescent. */
    void register() {
        lock.lock();
        try {
            count++;
        } finally {
            lock.unlock();
        }
    }

    /** One registered activity (or the owner) has ended. */
    void release() {
        List<Runnable> hooks = null;
        lock.lock();
        try {
            if (--count == 0) {
                changed.signalAll();
                if (!whenDone.isEmpty()) {
                    hooks = new ArrayList<>(whenDone);
                    whenDone.clear();
                }
            }
        } finally {
            lock.unlock();
        }
        if (hooks != null) {
            for (Runnable r : hooks) {
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    void pushException(Throwable t) {
        lock.lock();
        try {
            errors.add(t);
        } finally {
            lock.unlock();
        }
    }

    /** Runs hook (on the releasing thread) once the count reaches zero; at once if it already has. */
    void whenDone(Runnable hook) {
        lock.lock();
        try {
            if (count > 0) {
                whenDone.add(hook);
                return;
            }
        } finally {
            lock.unlock();
        }
        hook.run();
    }

    /** Lets a waiter of {@link #await(boolean)} with stopOnCancel return now. */
    void cancel() {
        lock.lock();
        try {
            cancelled = true;
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Blocks (uninterruptibly) until the count is zero, or, if stopOnCancel, until cancelled.
     * Returns true if cancelled before quiescence.
     */
    boolean await(boolean stopOnCancel) {
        boolean interrupted = false;
        lock.lock();
        try {
            while (count > 0 && !(stopOnCancel && cancelled)) {
                try {
                    changed.await();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            return count > 0;
        } finally {
            lock.unlock();
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    /** Snapshot of the collected failures (empty if none). */
    Throwable[] errors() {
        lock.lock();
        try {
            return errors.toArray(new Throwable[0]);
        } finally {
            lock.unlock();
        }
    }
}
