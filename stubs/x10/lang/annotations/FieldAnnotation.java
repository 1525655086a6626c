// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang.annotations;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** Marker interface of X10 Field annotations. */
public interface FieldAnnotation extends x10.core.Any {
    RuntimeType<FieldAnnotation> $RTT = NamedType.<FieldAnnotation>make("x10.lang.annotations.FieldAnnotation", FieldAnnotation.class);
}
