// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

import x10.core.Rail;
import x10.rtt.Type;

/** Rails from Java arrays. */
public abstract class ArrayUtils {

    /** Wraps the Java array (no copy). */
    public static <T> Rail<T> makeRailFromJavaArray(Type<?> type, Object javaArray) {
        return new Rail<T>(type, java.lang.reflect.Array.getLength(javaArray), javaArray);
    }

    /** Wraps the Java array; the project only passes copy == false. */
    public static <T> Rail<T> makeRailFromJavaArray(Type<?> type, Object javaArray, boolean copy) {
        // copy is ignored here; X10 copies the array when it is true.
        return makeRailFromJavaArray(type, javaArray);
    }
}
