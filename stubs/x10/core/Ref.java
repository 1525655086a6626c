// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;

/** Base class of X10 reference classes; '==' on them is identity (see x10.rtt.Equality). */
public class Ref implements Any, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public Ref() {
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return Types.getRTT(getClass());
    }

    @Override
    public Type<?> $getParam(int i) {
        return null;
    }
}
