// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

/** Evaluates an expression for its side effects and discards the value. */
public abstract class EvalUtils {

    public static void eval(Object v) {
    }

    public static void eval(long v) {
    }
}
