// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util.concurrent;

import java.util.concurrent.locks.ReentrantLock;

/** Reentrant lock usable from any thread (activities and plain Java threads alike). */
public class Lock extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    final ReentrantLock lock = new ReentrantLock();

    public Lock() {
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
