// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/**
 * A run-time type backed by a Java class. isInstance is instanceof on that class.
 */
public class RuntimeType<T> implements Type<T> {
    private static final long serialVersionUID = 1L;

    private final Class<?> javaClass;
    private final int numParams;
    private final Type<?>[] parents;

    public RuntimeType(Class<?> javaClass) {
        this(javaClass, 0, null);
    }

    public RuntimeType(Class<?> javaClass, int numParams, Type<?>[] parents) {
        if (javaClass == null) throw new NullPointerException("javaClass");
        this.javaClass = javaClass;
        this.numParams = numParams;
        this.parents = parents;
    }

    @Override
    public Class<?> getJavaClass() {
        return javaClass;
    }

    public Class<?> getImpl() {
        return javaClass;
    }

    public int numParams() {
        return numParams;
    }

    public Type<?>[] getParents() {
        return parents;
    }

    @Override
    public boolean isInstance(Object o) {
        return o != null && javaClass.isInstance(o);
    }

    /** Type arguments are erased: only the class is checked. */
    public boolean isInstance(Object o, Type<?>... params) {
        return isInstance(o);
    }

    /** A Java array of this type's class (primitive for the primitive boxes). */
    public Object makeArray(int length) {
        return java.lang.reflect.Array.newInstance(Types.arrayComponentClass(this), length);
    }

    @Override
    public String typeName() {
        return javaClass.getName();
    }

    @Override
    public String toString() {
        return typeName();
    }
}
