// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

/** Makes any Throwable throwable without a throws clause. */
public abstract class ThrowableUtils {

    /** RuntimeExceptions as they are; everything else wrapped in x10.lang.WrappedThrowable. */
    public static RuntimeException ensureX10Exception(Throwable t) {
        if (t instanceof RuntimeException) return (RuntimeException) t;
        return new x10.lang.WrappedThrowable(t);
    }
}
