// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.x10rt;

/** Place of the running code: always place 0. */
public class X10RT {
    public static x10.lang.Place here() {
        return x10.lang.Place.get$FIRST_PLACE();
    }
}
