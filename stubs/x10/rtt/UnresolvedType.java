// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.rtt;

/** Placeholder for the i-th type parameter in parent lists; stands for any object. */
public final class UnresolvedType implements Type<Object> {
    private static final long serialVersionUID = 1L;

    private final int index;

    private UnresolvedType(int index) {
        this.index = index;
    }

    public static UnresolvedType PARAM(int index) {
        return new UnresolvedType(index);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public Class<?> getJavaClass() {
        return Object.class;
    }

    @Override
    public boolean isInstance(Object o) {
        return true;
    }

    @Override
    public String typeName() {
        return "UnresolvedType(" + index + ")";
    }

    @Override
    public String toString() {
        return typeName();
    }
}
