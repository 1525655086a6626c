// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** A generic run-time type applied to type arguments; erased to the raw type's class. */
public final class ParameterizedType<T> implements Type<T> {
    private static final long serialVersionUID = 1L;

    private final RuntimeType<T> rawType;
    private final Type<?>[] params;

    private ParameterizedType(RuntimeType<T> rawType, Type<?>[] params) {
        if (rawType == null) throw new NullPointerException("rawType");
        this.rawType = rawType;
        this.params = params == null ? new Type<?>[0] : params.clone();
    }

    public static <T> ParameterizedType<T> make(RuntimeType<T> rawType, Type<?>... params) {
        return new ParameterizedType<T>(rawType, params);
    }

    public RuntimeType<T> getRawType() {
        return rawType;
    }

    public Type<?>[] getParams() {
        return params.clone();
    }

    @Override
    public Class<?> getJavaClass() {
        return rawType.getJavaClass();
    }

    @Override
    public boolean isInstance(Object o) {
        return rawType.isInstance(o, params);
    }

    @Override
    public String typeName() {
        StringBuilder sb = new StringBuilder(rawType.typeName()).append('[');
        for (int i = 0; i < params.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(params[i] == null ? "?" : params[i].typeName());
        }
        return sb.append(']').toString();
    }

    @Override
    public String toString() {
        return typeName();
    }
}
