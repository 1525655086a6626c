// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

import x10.core.Rail;
import x10.rtt.Type;

/** Rails from Java arrays. */
public abstract class ArrayUtils {

    /** Wraps the Java array (no copy). */
    public static <T> Rail<T> makeRailFromJavaArray(Type<?> type, Object javaArray) {
        return makeRailFromJavaArray(type, javaArray, false);
    }

    /** Wraps the Java array, or a copy of it when {@code copy} is true. */
    public static <T> Rail<T> makeRailFromJavaArray(Type<?> type, Object javaArray, boolean copy) {
        if (javaArray == null) throw new NullPointerException("javaArray");
        int n = java.lang.reflect.Array.getLength(javaArray);
        Object backing = javaArray;
        if (copy) {
            backing = java.lang.reflect.Array.newInstance(javaArray.getClass().getComponentType(), n);
            System.arraycopy(javaArray, 0, backing, 0, n);
        }
        return new Rail<T>(type, n, backing);
    }
}
