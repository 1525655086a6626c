// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/**
 * A run-time type. Every type knows the erased Java class of its values.
 */
public interface Type<T> extends java.io.Serializable {
    /** The erased Java class of values of this type (Object.class when unknown). */
    Class<?> getJavaClass();

    /** instanceof on the erased class. */
    boolean isInstance(Object o);
}
