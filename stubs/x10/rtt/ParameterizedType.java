// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** A generic run-time type applied to type arguments; erased to the raw type. */
public final class ParameterizedType<T> implements Type<T> {
    private static final long serialVersionUID = 1L;

    private final RuntimeType<T> rawType;

    private ParameterizedType(RuntimeType<T> rawType) {
        this.rawType = rawType;
    }

    public static <T> ParameterizedType<T> make(RuntimeType<T> rawType, Type<?>... params) {
        // Arguments dropped here; X10 keeps and checks them.
        return new ParameterizedType<T>(rawType);
    }

    @Override
    public Class<?> getJavaClass() {
        return rawType.getJavaClass();
    }

    @Override
    public boolean isInstance(Object o) {
        return rawType.isInstance(o);
    }
}
