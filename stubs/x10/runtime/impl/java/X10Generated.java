// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.runtime.impl.java;

/** Marks classes generated from X10 source. */
public @interface X10Generated {
}
