// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** Thrown when a lazily initialised static field failed to initialise. */
public class ExceptionInInitializer extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ExceptionInInitializer(Throwable cause) {
        super(cause);
    }
}
