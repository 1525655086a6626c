package com.ibm.m3r.engine.util;

import x10.core.Any;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.runtime.impl.java.X10Generated;

/** Something that can be iterated over as key-value pairs. */
@X10Generated
public interface PairIterable<$K,$V> extends Any {
    public static final RuntimeType<PairIterable> $RTT =
                NamedType.<PairIterable> make(
                "com.ibm.m3r.engine.util.PairIterable", PairIterable.class,
                2);

    /** Returns a new iterator over the pairs, positioned before the first one. */
    public abstract PairIterator<$K,$V>
     pairIterator();
}
