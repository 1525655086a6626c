// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** Thrown when a run-time constraint check fails. */
public class FailedDynamicCheckException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FailedDynamicCheckException(String message) {
        super(message);
    }
}
