package com.ibm.m3r.engine.util;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;

/**
 * Iterates over key-value pairs. advance() moves to the next pair and
 * must be called before the first getKey()/getValue(). The key and value
 * returned may be views that are only valid until the next advance().
 * close() (from Closeable) releases the iterator's resources.
 */
@X10Generated
public interface PairIterator<$K,$V> extends Closeable {
    public static final RuntimeType<PairIterator> $RTT =
                NamedType.<PairIterator> make(
                "com.ibm.m3r.engine.util.PairIterator", PairIterator.class,
                2,
                new Type[] {Closeable.$RTT});

    public abstract boolean
     advance$O();

    public abstract $K
     getKey$G();

    public abstract $V
     getValue$G();
}
