// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

/**
 * Lock with a wait set. await() (holder only) blocks until a later release(); it also
 * returns after a short timeout, because every M3R caller re-checks its condition in a loop
 * and some project code paths lose wake-ups (they unlock() where a release() was needed).
 */
public class Monitor extends Lock {
    private static final long serialVersionUID = 1L;

    /** Longest time await() blocks without a release(). */
    private static final long RECHECK_NANOS = TimeUnit.MILLISECONDS.toNanos(75);

    private final Condition released = lock.newCondition();
    private long releases; // guarded by lock

    public Monitor() {
    }

    /** Releases the lock (all holds), waits for a release() or the re-check timeout, re-acquires. */
    public void await() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalMonitorStateException("Monitor.await() without holding the monitor");
        }
        final long seen = releases;
        long left = RECHECK_NANOS;
        boolean interrupted = false;
        while (releases == seen && left > 0L) {
            try {
                left = released.awaitNanos(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    /** Wakes every waiter, then unlocks once. */
    public void release() {
        releases++;
        released.signalAll();
        lock.unlock();
    }
}
