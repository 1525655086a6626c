// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;

/** Iterator over a collection that can remove the element last returned. */
public interface CollectionIterator<T> extends x10.lang.Iterator<T> {
    @SuppressWarnings("rawtypes")
    RuntimeType<CollectionIterator> $RTT =
            NamedType.<CollectionIterator>make("x10.util.CollectionIterator", CollectionIterator.class, 1);

    void remove();
}
