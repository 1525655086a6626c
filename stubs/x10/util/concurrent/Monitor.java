// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

/**
 * Lock with a wait set. await() (holder only) blocks until a later release(); it also
 * returns after a short timeout, which costs only a re-check: every M3R caller re-checks its
 * condition in a loop.
 */
public class Monitor extends Lock {
    private static final long serialVersionUID = 1L;

    /** Longest time await() blocks without a release(). */
    private static final long RECHECK_NANOS = TimeUnit.MILLISECONDS.toNanos(75);

    private final Condition released = lock.newCondition();

    public Monitor() {
    }

    /** Releases the lock (all holds), waits for a release() or the re-check timeout, re-acquires. */
    public void await() {
        boolean interrupted = Thread.interrupted();
        try {
            // X10's Monitor returns only after a release(); this one also returns on timeout.
            released.awaitNanos(RECHECK_NANOS);
        } catch (InterruptedException e) {
            interrupted = true;
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    /** Wakes every waiter, then unlocks once. */
    public void release() {
        released.signalAll();
        lock.unlock();
    }
}
