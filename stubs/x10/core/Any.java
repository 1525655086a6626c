// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.core;

import x10.rtt.RuntimeType;
import x10.rtt.Type;

/** Root interface of X10 values: carries its run-time type. */
public interface Any {
    RuntimeType<?> $getRTT();

    Type<?> $getParam(int i);
}
