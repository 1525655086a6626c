// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/**
 * A run-time type backed by a Java class. isInstance is instanceof on that class.
 */
public class RuntimeType<T> implements Type<T> {
    private static final long serialVersionUID = 1L;

    private final Class<?> javaClass;

    RuntimeType(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    @Override
    public Class<?> getJavaClass() {
        return javaClass;
    }

    @Override
    public boolean isInstance(Object o) {
        return o != null && javaClass.isInstance(o);
    }

    /** Type arguments are erased: only the class is checked. */
    public boolean isInstance(Object o, Type<?>... params) {
        return isInstance(o);
    }

    /** A Java array of this type's class. */
    public Object makeArray(int length) {
        return java.lang.reflect.Array.newInstance(javaClass, length);
    }

    public String typeName() {
        return javaClass.getName();
    }
}
