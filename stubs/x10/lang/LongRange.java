// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.lang;

/** The inclusive range min..max. */
public final class LongRange {
    public long min;
    public long max;

    /** Allocation-only constructor; follow with x10$lang$LongRange$$init$S. */
    public LongRange(java.lang.System[] $dummy) {
    }

    public LongRange x10$lang$LongRange$$init$S(long min, long max) {
        this.min = min;
        this.max = max;
        return this;
    }
}
