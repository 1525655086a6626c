// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks classes generated from X10 source. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface X10Generated {
}
