// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** Marker of classes whose instances must not be serialized. */
public interface Unserializable extends x10.core.Any {
    RuntimeType<Unserializable> $RTT = NamedType.<Unserializable>make("x10.io.Unserializable", Unserializable.class);
}
