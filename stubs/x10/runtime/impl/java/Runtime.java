// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

/** Engine boot and serialization tracing hooks. */
public abstract class Runtime {
    /** Deserialization tracing switch (non-final so it is not constant-folded). */
    public static boolean TRACE_SER = false;

    public static void printTraceMessage(String msg) {
        System.err.println(msg);
    }

    /** Nothing to probe with one place. */
    public static void blockingProbe() {
    }

    /** Makes sure the activity pool exists; idempotent, safe from any thread. */
    public static void startEngine() {
        x10.lang.Runtime.get$pool();
    }
}
