// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/** Base class of X10 structs; '==' on them is _struct_equals$O (see x10.rtt.Equality). */
public abstract class Struct implements Any, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public Struct() {
    }

    public abstract boolean _struct_equals$O(Object o);

    @Override
    public RuntimeType<?> $getRTT() {
        return Types.getRTT(getClass());
    }

    @Override
    public Type<?> $getParam(int i) {
        return null;
    }
}
