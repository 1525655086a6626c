// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;

/** Iterator over a list that can also replace the element last returned. */
public interface ListIterator<T> extends CollectionIterator<T> {
    @SuppressWarnings("rawtypes")
    RuntimeType<ListIterator> $RTT = NamedType.<ListIterator>make("x10.util.ListIterator", ListIterator.class, 1);

    /** Replaces the element last returned by next$G() with v (of type t). */
    void set$V(Object v, Type t);
}
