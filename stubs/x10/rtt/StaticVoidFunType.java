// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** Run-time type of a closure class returning void. */
public class StaticVoidFunType<T> extends RuntimeType<T> {
    private static final long serialVersionUID = 1L;

    private StaticVoidFunType(Class<?> impl) {
        super(impl);
    }

    public static <T> StaticVoidFunType<T> make_4(Class<?> impl, Type<?>[] parents) {
        return new StaticVoidFunType<T>(impl);
    }

    public static <T> StaticVoidFunType<T> make_5(Class<?> impl, int numParams, Type<?>[] parents) {
        return new StaticVoidFunType<T>(impl);
    }
}
