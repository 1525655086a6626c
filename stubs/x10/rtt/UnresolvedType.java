// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** Placeholder for a type parameter in parent lists; stands for any object. */
public final class UnresolvedType implements Type<Object> {
    private static final long serialVersionUID = 1L;

    private static final UnresolvedType PARAM = new UnresolvedType();

    public static UnresolvedType PARAM(int index) {
        return PARAM;
    }

    @Override
    public Class<?> getJavaClass() {
        return Object.class;
    }

    @Override
    public boolean isInstance(Object o) {
        return true;
    }
}
