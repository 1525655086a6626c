// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

/** Thrown when a value cannot be serialized (e.g. by $_serialize of Unserializable classes). */
public class NotSerializableException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NotSerializableException(String message) {
        super(message);
    }
}
