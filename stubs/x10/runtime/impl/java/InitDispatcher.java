// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Coordination of lazily initialised static fields. One global lock and condition.
 * The initialising thread calls lockInitialized(); notifyInitialized() (which wakes all
 * waiters AND unlocks); waiting threads call lockInitialized(); while (not done)
 * awaitInitialized(); unlockInitialized().
 */
public abstract class InitDispatcher {

    /** Trace static initialisation on stderr (non-final so that it is not constant-folded). */
    public static boolean TRACE_STATIC_INIT = false;

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static final Condition INITIALIZED = LOCK.newCondition();

    public static void lockInitialized() {
        LOCK.lock();
    }

    public static void unlockInitialized() {
        LOCK.unlock();
    }

    /** Wakes every waiter and releases the lock taken by lockInitialized(). */
    public static void notifyInitialized() {
        INITIALIZED.signalAll();
        LOCK.unlock();
    }

    /** Waits (holding the lock) until notifyInitialized(); callers re-check their status in a loop. */
    public static void awaitInitialized() {
        INITIALIZED.awaitUninterruptibly();
    }

    public static void printStaticInitMessage(String msg) {
        System.err.println(msg);
    }
}
