// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** Run-time type of a closure class (returns a value). */
public class StaticFunType<T> extends RuntimeType<T> {
    private static final long serialVersionUID = 1L;

    private StaticFunType(Class<?> impl) {
        super(impl);
    }

    public static <T> StaticFunType<T> make_4(Class<?> impl, Type<?>[] parents) {
        return new StaticFunType<T>(impl);
    }

    public static <T> StaticFunType<T> make_5(Class<?> impl, int numParams, Type<?>[] parents) {
        return new StaticFunType<T>(impl);
    }
}
