// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** A named run-time type of an X10 struct. */
public class NamedStructType<T> extends NamedType<T> {
    private static final long serialVersionUID = 1L;

    NamedStructType(String typeName, Class<?> impl) {
        super(typeName, impl);
    }

    public static <T> NamedStructType<T> make(String typeName, Class<?> impl, Type<?>[] parents) {
        return new NamedStructType<T>(typeName, impl);
    }

    public static <T> NamedStructType<T> make(String typeName, Class<?> impl, int numParams, Type<?>[] parents) {
        return new NamedStructType<T>(typeName, impl);
    }
}
