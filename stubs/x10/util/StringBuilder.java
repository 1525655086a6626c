// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** Builds a String; add(...) appends and returns this. */
public class StringBuilder extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<StringBuilder> $RTT =
            NamedType.<StringBuilder>make("x10.util.StringBuilder", StringBuilder.class);

    private final java.lang.StringBuilder sb = new java.lang.StringBuilder();

    public StringBuilder(System[] $dummy) {
    }

    public StringBuilder x10$util$StringBuilder$$init$S() {
        return this;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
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

    /** Appends toString() of o ("null" for null). */
    public StringBuilder add(Object o) {
        sb.append(o);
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
