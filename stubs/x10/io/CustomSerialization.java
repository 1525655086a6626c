// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.serialization.X10JavaSerializable;

/**
 * Classes that write themselves through serialize(Serializer) and read themselves back in a
 * constructor taking a Deserializer (called from their $_serialize / $_deserializer).
 */
public interface CustomSerialization extends x10.core.Any, X10JavaSerializable {
    RuntimeType<CustomSerialization> $RTT =
            NamedType.<CustomSerialization>make("x10.io.CustomSerialization", CustomSerialization.class);

    void serialize(Serializer s);
}
