// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** Unchecked wrapper of a checked Throwable; getCause() returns it. */
public class WrappedThrowable extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrappedThrowable(Throwable cause) {
        super(cause);
    }
}
