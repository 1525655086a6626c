package com.ibm.m3r.engine.util;

import java.io.IOException;
import java.io.ObjectStreamException;

import com.ibm.m3r.util.Comparator;

import x10.core.Ref;
import x10.lang.Iterator;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Merges pair iterators that are each sorted by key into one iterator
 * sorted by key (a k-way merge over a binary heap). Pairs with equal keys
 * come out in the order of their sources. A source is advanced only when
 * the merge moves past its current pair, so the key and value views a
 * source hands out stay valid until the next advance of this iterator.
 * Each source is closed when it runs dry; close() closes the rest.
 */
@X10Generated
public class PriorityKeyIterator<$K,$V> extends Ref implements PairIterator<$K,$V>, X10JavaSerializable
{
    public static final RuntimeType<PriorityKeyIterator> $RTT =
                NamedType.<PriorityKeyIterator> make(
                "com.ibm.m3r.engine.util.PriorityKeyIterator",
                PriorityKeyIterator.class,
                2,
                new Type[] {ParameterizedType.make(PairIterator.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))});
    public RuntimeType<?> $getRTT(
                ) { return $RTT; }
    public Type<?> $getParam(
                int i) { switch (i) { case 0: return $K; case 1: return $V;} return null; }
    private Type $K;
    private Type $V;

    /** Orders the keys. */
    public Comparator<$K> cmp;
    /** The sources, by index; a slot is set to null once its source is closed. */
    public PairIterator<$K,$V>[] sources;
    /** Heap of source indexes, ordered by (current key, index); heap[0] is the least. */
    public int[] heap;
    public int heapSize;
    /** The source whose pair is current, or -1. */
    public int current;
    /** Whether the sources have been advanced onto their first pairs. */
    public boolean started;

    public PriorityKeyIterator(final System[] $dummy, final Type $K, final Type $V) {
        $initParams(this, $K, $V);
    }

    public static void $initParams(final PriorityKeyIterator obj, final Type k, final Type v) {
        obj.$K = k;
        obj.$V = v;
    }

    // marker type that selects the (Comparator[K], Long, Iterator[PairIterator[K,V]]) initializer
    public static final class __0$1com$ibm$m3r$engine$util$PriorityKeyIterator$$K$2__2$1com$ibm$m3r$engine$util$PairIterator$1com$ibm$m3r$engine$util$PriorityKeyIterator$$K$3com$ibm$m3r$engine$util$PriorityKeyIterator$$V$2$2 {}

    /**
     * Takes the numIterators sources from iterators now; they are advanced
     * lazily, from the first advance$O on.
     */
    public final PriorityKeyIterator<$K, $V> com$ibm$m3r$engine$util$PriorityKeyIterator$$init$S(
            final Comparator<$K> cmp, final long numIterators, final Iterator<PairIterator<$K, $V>> iterators,
            final __0$1com$ibm$m3r$engine$util$PriorityKeyIterator$$K$2__2$1com$ibm$m3r$engine$util$PairIterator$1com$ibm$m3r$engine$util$PriorityKeyIterator$$K$3com$ibm$m3r$engine$util$PriorityKeyIterator$$V$2$2 $dummy) {
        this.cmp = cmp;
        this.sources = new PairIterator[(int) numIterators];
        for (int i = 0; i < this.sources.length; i++) {
            this.sources[i] = iterators.next$G();
        }
        this.heap = new int[this.sources.length];
        this.heapSize = 0;
        this.current = -1;
        this.started = false;
        return this;
    }

    private boolean less(final int a, final int b) {
        final int c = cmp.compare$I(sources[a].getKey$G(), $K, sources[b].getKey$G(), $K);
        return c < 0 || (c == 0 && a < b);
    }

    private void siftDown(int pos) {
        final int n = heapSize;
        final int item = heap[pos];
        while (true) {
            int child = 2 * pos + 1;
            if (child >= n) {
                break;
            }
            if (child + 1 < n && less(heap[child + 1], heap[child])) {
                child++;
            }
            if (!less(heap[child], item)) {
                break;
            }
            heap[pos] = heap[child];
            pos = child;
        }
        heap[pos] = item;
    }

    private void siftUp(int pos) {
        final int item = heap[pos];
        while (pos > 0) {
            final int parent = (pos - 1) / 2;
            if (!less(item, heap[parent])) {
                break;
            }
            heap[pos] = heap[parent];
            pos = parent;
        }
        heap[pos] = item;
    }

    private void closeSource(final int i) {
        final PairIterator<$K, $V> s = sources[i];
        if (s != null) {
            sources[i] = null;
            s.close();
        }
    }

    public boolean advance$O() {
        if (!started) {
            started = true;
            for (int i = 0; i < sources.length; i++) {
                if (sources[i].advance$O()) {
                    heap[heapSize++] = i;
                    siftUp(heapSize - 1);
                } else {
                    closeSource(i);
                }
            }
        } else if (current >= 0) {
            // only now move the source of the pair handed out last
            if (sources[current].advance$O()) {
                siftDown(0);
            } else {
                closeSource(current);
                heapSize--;
                if (heapSize > 0) {
                    heap[0] = heap[heapSize];
                    siftDown(0);
                }
            }
        }
        current = heapSize > 0 ? heap[0] : -1;
        return current >= 0;
    }

    public $K getKey$G() {
        assert current >= 0 : "PriorityKeyIterator.getKey() called without a current pair";
        return sources[current].getKey$G();
    }

    public $V getValue$G() {
        assert current >= 0 : "PriorityKeyIterator.getValue() called without a current pair";
        return sources[current].getValue$G();
    }

    public void close() {
        current = -1;
        heapSize = 0;
        started = true;
        for (int i = 0; i < sources.length; i++) {
            closeSource(i);
        }
    }

    public static <$K,$V> X10JavaSerializable $_deserialize_body(PriorityKeyIterator<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.$V = (Type) $deserializer.readObject();
        $_obj.cmp = (Comparator) $deserializer.readObject();
        final int n = $deserializer.readInt();
        $_obj.sources = new PairIterator[n];
        for (int i = 0; i < n; i++) {
            $_obj.sources[i] = (PairIterator) $deserializer.readObject();
        }
        $_obj.heapSize = $deserializer.readInt();
        $_obj.heap = new int[n];
        for (int i = 0; i < $_obj.heapSize; i++) {
            $_obj.heap[i] = $deserializer.readInt();
        }
        $_obj.current = $deserializer.readInt();
        $_obj.started = $deserializer.readBoolean();
        return $_obj;
    }
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
    {
        PriorityKeyIterator $_obj = new PriorityKeyIterator((System[]) null, null, null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write(this.cmp);
        $serializer.write(this.sources.length);
        for (int i = 0; i < this.sources.length; i++) {
            $serializer.write(this.sources[i]);
        }
        $serializer.write(this.heapSize);
        for (int i = 0; i < this.heapSize; i++) {
            $serializer.write(this.heap[i]);
        }
        $serializer.write(this.current);
        $serializer.write(this.started);
    }
}
