// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

/** Builds a String; add(...) appends and returns this. */
public class StringBuilder {
    private final java.lang.StringBuilder sb = new java.lang.StringBuilder();

    public StringBuilder(System[] $dummy) {
    }

    public StringBuilder x10$util$StringBuilder$$init$S() {
        return this;
    }

    public StringBuilder add(String s) {
        sb.append(s);
        return this;
    }

    public StringBuilder add(char c) {
        sb.append(c);
        return this;
    }

    public StringBuilder add(long l) {
        sb.append(l);
        return this;
    }

    public String result() {
        return sb.toString();
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
