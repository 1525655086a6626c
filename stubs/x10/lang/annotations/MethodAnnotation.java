// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang.annotations;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** Marker interface of X10 Method annotations. */
public interface MethodAnnotation extends x10.core.Any {
    RuntimeType<MethodAnnotation> $RTT = NamedType.<MethodAnnotation>make("x10.lang.annotations.MethodAnnotation", MethodAnnotation.class);
}
