// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** A run-time type with an X10 name. Type parameters and parent types are erased. */
public class NamedType<T> extends RuntimeType<T> {
    private static final long serialVersionUID = 1L;

    private final String typeName;

    NamedType(String typeName, Class<?> impl) {
        super(impl);
        this.typeName = typeName;
    }

    public static <T> NamedType<T> make(String typeName, Class<?> impl) {
        return new NamedType<T>(typeName, impl);
    }

    public static <T> NamedType<T> make(String typeName, Class<?> impl, int numParams) {
        return new NamedType<T>(typeName, impl);
    }

    public static <T> NamedType<T> make(String typeName, Class<?> impl, Type<?>[] parents) {
        return new NamedType<T>(typeName, impl);
    }

    public static <T> NamedType<T> make(String typeName, Class<?> impl, int numParams, Type<?>[] parents) {
        return new NamedType<T>(typeName, impl);
    }

    @Override
    public String typeName() {
        return typeName;
    }
}
