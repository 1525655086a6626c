/*
 * Stores key-value pairs in two parallel rails of fixed capacity, with numPairs counting the
 * filled slots from index 0, so ks[i] and vs[i] always form one pair. Pairs are appended with add,
 * read by index or through PairIter, and sorted in place by key; every move of a key is mirrored
 * in the value rail so pairs stay together. Sorting is a three-way partitioning quicksort that
 * sends ranges of fewer than seven pairs to insertion sort and picks its pivot by a median of
 * three, or a median of three medians above forty pairs. Instances made by the allocation
 * constructor hold only type parameters; the rails exist once the sized init method has run, or
 * once deserialization fills them.
 */
package com.ibm.m3r.engine.util;

import com.ibm.m3r.util.Comparator;

import x10.core.Int;
import x10.core.Rail;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;

/**
 * Container of pairs whose capacity is fixed when the rails are allocated; add never grows it.
 */
@X10Generated
public final class PairArray<K,V> extends x10.core.Ref implements com.ibm.m3r.engine.util.PairIterable, x10.serialization.X10JavaSerializable {
    /**
     * Runtime type descriptor with two type parameters, declaring PairIterable over those same key
     * and value types as the supertype.
     */
    public static final x10.rtt.RuntimeType<PairArray> $RTT = x10.rtt.NamedType.<PairArray> make("com.ibm.m3r.engine.util.PairArray", PairArray.class, 2, new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.PairIterable.$RTT, x10.rtt.UnresolvedType.PARAM(0), x10.rtt.UnresolvedType.PARAM(1)) });
    @Override
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public x10.rtt.Type<?> $getParam(final int i) {
        // Index 0 yields the key type and index 1 the value type; any other index yields null.
        switch(i){
            case 0: return this.keyType;
            case 1: return this.valueType;
            default: return null;
        }
    }
    private x10.rtt.Type keyType;
    private x10.rtt.Type valueType;

    public static final String _copyright = "Licensed Materials - Property of Example\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Java serialization is routed through a proxy so the X10 serializer below writes the object.
     */
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
    
    public static <K,V> x10.serialization.X10JavaSerializable $_deserialize_body(final PairArray<K,V> $_obj,
                                                                         final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // Fields are read in exactly the order $_serialize writes them (keyType, valueType,
        // numPairs, ks, vs); changing the order in one method without the other corrupts the
        // stream.
        $_obj.keyType= (x10.rtt.Type) $deserializer.readObject();
        $_obj.valueType= (x10.rtt.Type) $deserializer.readObject();
        $_obj.numPairs = $deserializer.readLong();
        $_obj.ks= (Rail) $deserializer.readObject();
        $_obj.vs= (Rail) $deserializer.readObject();
        return $_obj;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // The null type arguments are placeholders; the real key and value types are read from the
        // stream in the body.
        final PairArray $_obj = new PairArray((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
        // The object is registered before its fields are read, so later references to it in the
        // same stream resolve to this instance.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    @Override
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.keyType);
        $serializer.write(this.valueType);
        $serializer.write(this.numPairs);
        $serializer.write(this.ks);
        $serializer.write(this.vs);
    }
    
    // constructor just for allocation
    public PairArray(final java.lang.System[] $dummy, final x10.rtt.Type keyType, final x10.rtt.Type valueType) { 
        // Only the type parameters are set; ks and vs stay null and numPairs stays 0 until init or
        // deserialization fills them.
        $initParams(this, keyType, valueType);
    }
    
    public static void $initParams(PairArray arr, x10.rtt.Type keyType, x10.rtt.Type valueType) {
        arr.keyType= keyType;
        arr.valueType= valueType;
    }
    
    /**
     * Ranges shorter than this go to insertion sort; a range of exactly this length uses its
     * middle element as pivot.
     */
    private static final long SMALL_ARRAY_SIZE = 7L;

    /**
     * Ranges longer than this take the pivot from a median of three medians, each of three sampled
     * keys.
     */
    private static final long BIG_ARRAY_SIZE = 40L;

    /**
     * Returns the R attached to the middle of three keys under the comparator. Example: keys 5, 1,
     * 3 fail the first two tests, then 1 < 3 holds, so trdr (the one paired with 3) is returned.
     * When all three keys are equal every test fails and sndr is returned.
     */
    private static <K, R> R medianOfThree(x10.rtt.Type K, x10.rtt.Type R, final Comparator<K> comparator, K fst, R fstr, K snd, R sndr, K trd, R trdr) {
        if (Int.$unbox(comparator.compare$I(fst, K, snd, K)) < 0) {
            if (Int.$unbox(comparator.compare$I(snd, K, trd, K)) < 0) {
                return sndr;
            }
            if (Int.$unbox(comparator.compare$I(fst, K, trd, K)) < 0) {
                return trdr;
            }
            return fstr;
        }
        if (Int.$unbox(comparator.compare$I(fst, K, trd, K)) < 0) {
            return fstr;
        }
        if (Int.$unbox(comparator.compare$I(snd, K, trd, K)) < 0) {
            return trdr;
        }
        return sndr;
    }

    /**
     * Public forwarder to the private median method with the same arguments.
     */
    public static <K, R> R median_of_three$P__0$1com$ibm$m3r$engine$util$PairArray$$K$2__1com$ibm$m3r$engine$util$PairArray$$K__2com$ibm$m3r$engine$util$PairArray$$R__3com$ibm$m3r$engine$util$PairArray$$K__4com$ibm$m3r$engine$util$PairArray$$R__5com$ibm$m3r$engine$util$PairArray$$K__6com$ibm$m3r$engine$util$PairArray$$R$G(Type K,
            Type R, Comparator<K> comparator, K fst, R fstr, K snd, R sndr, K trd, R trdr) {
        return medianOfThree(K, R, comparator, fst, fstr, snd, sndr, trd, trdr);
    }
    
    /**
     * Looks up the keys at three indices and passes the indices themselves as the attached values,
     * so the result is the index of the median key. Example: indices 0, 4, 8 holding 9, 2, 5
     * return 8.
     */
    private static <K> long medianOfThree(final x10.rtt.Type K, final Rail<K> ks, final Comparator<K> comparator, long fstr, long sndr, long trdr) {
        K fst = ks.$apply$G(fstr);
        K snd = ks.$apply$G(sndr);
        K trd = ks.$apply$G(trdr);
        return x10.core.Long.$unbox(medianOfThree(K, x10.rtt.Types.LONG, comparator, fst, x10.core.Long.$box(fstr), snd, x10.core.Long.$box(sndr),
                trd, x10.core.Long.$box(trdr)));
    }

    /**
     * Public forwarder to the index-based median method.
     */
    public static <K> long median_of_three$P__0$1com$ibm$m3r$engine$util$PairArray$$K$2__1$1com$ibm$m3r$engine$util$PairArray$$K$2$O(Type K,
            Rail<K> ks, Comparator<K> comparator, long fstr, long sndr, long trdr) {
        return medianOfThree(K, ks, comparator, fstr, sndr, trdr);
    }

    /**
     * Iterator over an owning PairArray; cur is the index of the current pair and is -1 before the
     * first advance.
     */
    @X10Generated
    public static class PairIter<K,V> extends x10.core.Ref implements com.ibm.m3r.engine.util.PairIterator, x10.serialization.X10JavaSerializable {
        public static final x10.rtt.RuntimeType<PairIter> $RTT = x10.rtt.NamedType.<PairIter> make("com.ibm.m3r.engine.util.PairArray.PairIter", PairIter.class, 2, new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.PairIterator.$RTT, x10.rtt.UnresolvedType.PARAM(0), x10.rtt.UnresolvedType.PARAM(1)) });
        @Override
        public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
        @Override
        public x10.rtt.Type<?> $getParam(final int i) {
            switch(i){
                case 0: return this.keyType;
                case 1: return this.valueType;
                default: return null;
            }
        }
        private x10.rtt.Type keyType;
        private x10.rtt.Type valueType;
        
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
        public static <K,V> x10.serialization.X10JavaSerializable $_deserialize_body(final PairIter<K,V> $_obj,
                                                                             final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            $_obj.keyType= (x10.rtt.Type) $deserializer.readObject();
            $_obj.valueType= (x10.rtt.Type) $deserializer.readObject();
            // Reads cur and then the owning array, in the same order $_serialize writes them.
            $_obj.cur = $deserializer.readLong();
            $_obj.out$ = (com.ibm.m3r.engine.util.PairArray<K,V>) $deserializer.readObject();
            return $_obj;
        }
        
        public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            final PairIter $_obj = new PairIter((java.lang.System[]) null, (x10.rtt.Type) null, (x10.rtt.Type) null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }
        
        @Override
        public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.keyType);
            $serializer.write(this.valueType);
            $serializer.write(this.cur);
            $serializer.write(this.out$);
        }
        
        // constructor just for allocation
        public PairIter(final java.lang.System[] $dummy, final x10.rtt.Type keyType, final x10.rtt.Type valueType) { 
            $initParams(this, keyType, valueType);
        }
        
        public static void $initParams(PairIter iter, x10.rtt.Type keyType, x10.rtt.Type valueType) {
            iter.keyType= keyType;
            iter.valueType= valueType;
        }
        
        /**
         * The array being iterated; its ks, vs and numPairs are read directly on each call.
         */
        public com.ibm.m3r.engine.util.PairArray<K,V> out$;
        public long cur;

        // marker type that tells this constructor overload apart
        public static final class __0$1com$ibm$m3r$engine$util$PairArray$PairIter$$K$3com$ibm$m3r$engine$util$PairArray$PairIter$$V$2 {}

        /**
         * Records the type parameters, then binds the iterator to out and positions it before the
         * first pair.
         */
        public PairIter(final x10.rtt.Type K, final x10.rtt.Type V, final com.ibm.m3r.engine.util.PairArray<K,V> out,
                __0$1com$ibm$m3r$engine$util$PairArray$PairIter$$K$3com$ibm$m3r$engine$util$PairArray$PairIter$$V$2 dummy) {
            this((java.lang.System[]) null, K, V);
            this.com$ibm$m3r$engine$util$PairArray$PairIter$$init$S(out, null);
        }

        public final PairIter<K,V> com$ibm$m3r$engine$util$PairArray$PairIter$$init$S(final com.ibm.m3r.engine.util.PairArray<K,V> out,
                __0$1com$ibm$m3r$engine$util$PairArray$PairIter$$K$3com$ibm$m3r$engine$util$PairArray$PairIter$$V$2 dummy) {
            this.out$ = out;
            this.cur = 0L;
            // The value -1 means no pair is current yet; the first advance moves to index 0.
            this.cur = -1L;
            return this;
        }

        @Override
        public void close() {}

        @Override
        public boolean advance$O() {
            // numPairs is re-read on every call, so pairs added before the iterator passes the end
            // are still visited. Example with 2 pairs: -1 to 0 true, 0 to 1 true, then 2 is not
            // below 2, so false and cur stays 1.
            long next = cur + 1L;
            if (next < com.ibm.m3r.engine.util.PairArray.PairIter.this.out$.numPairs) {
                cur= next;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public K getKey$G() {
            // The check runs only when Java assertions are enabled.
            assert (cur >= 0L) : "getKey called on PairArray PairIterator before advance called";
            return com.ibm.m3r.engine.util.PairArray.PairIter.this.out$.ks.$apply$G(com.ibm.m3r.engine.util.PairArray.PairIter.this.cur);
        }

        @Override
        public V getValue$G() {
            assert (cur >= 0L) : "getValue called on PairArray PairIterator before advance called";
            return com.ibm.m3r.engine.util.PairArray.PairIter.this.out$.vs.$apply$G(com.ibm.m3r.engine.util.PairArray.PairIter.this.cur);
        }

        /**
         * Returns the iterator itself.
         */
        public final PairIter com$ibm$m3r$engine$util$PairArray$PairIter$$this$com$ibm$m3r$engine$util$PairArray$PairIter() {
            return this;
        }

        /**
         * Returns the array this iterator walks.
         */
        public final PairArray com$ibm$m3r$engine$util$PairArray$PairIter$$this$com$ibm$m3r$engine$util$PairArray() {
            return out$;
        }

        /**
         * Sets cur to 0, not to the -1 start position that init and pairIterator use.
         */
        public final void __fieldInitializers_com_ibm_m3r_engine_util_PairArray_PairIter() {
            cur = 0L;
        }
    }
    
    /**
     * Number of filled slots; indices [0, numPairs) hold pairs and the rest is spare capacity.
     */
    public long numPairs;
    
    /**
     * Keys and values, stored in tandem at the same index.
     */
    public Rail<K> ks;
    /**
     * Values; vs[i] belongs to ks[i], and both rails are allocated with the same size.
     */
    public Rail<V> vs;
    
    @Override
    public com.ibm.m3r.engine.util.PairIterator pairIterator() {
        // Builds the iterator through the allocation constructor and sets its fields directly,
        // giving the same start state as PairIter's init: bound to this array with cur at -1.
        PairIter<K,V> iter = new PairIter<K,V>((java.lang.System[]) null, keyType, valueType);
        iter.out$ = this;
        iter.cur = 0L;
        iter.cur = -1L;
        return iter;
    }
    
    public long size$O() {
        return numPairs;
    }
    
    public x10.lang.LongRange range() {
        // With no pairs this gives the range 0 to -1, which contains no index, so loops over it do
        // nothing.
        long last= numPairs - 1L;
        return new x10.lang.LongRange((java.lang.System[]) null).x10$lang$LongRange$$init$S(0L, last);
    }
    
    public long maxSize$O() {
        // Capacity is the length of the key rail, set once in init.
        return ks.size;
    }
    
    public PairArray(final x10.rtt.Type K, final x10.rtt.Type V, final long size) {
        this((java.lang.System[]) null, K, V);
        this.com$ibm$m3r$engine$util$PairArray$$init$S(size);
    }
    
    /**
     * Allocates both rails with the requested capacity and starts with no pairs; the slots gain
     * meaning only through add.
     */
    public final PairArray<K,V> com$ibm$m3r$engine$util$PairArray$$init$S(final long size) {
        this.numPairs= 0L;
        this.ks = Rail.makeUnsafe(keyType, size, false);
        this.vs = Rail.makeUnsafe(valueType, size, false);
        this.numPairs= 0L;
        return PairArray.this;
    }
    
    /**
     * Add the given pair into the container
     */
    public void add__0com$ibm$m3r$engine$util$PairArray$$K__1com$ibm$m3r$engine$util$PairArray$$V(K key, V value) {
        // The precondition is that a free slot remains, checked only when assertions are enabled.
        assert (numPairs < maxSize$O());
        ks.$set__1x10$lang$Rail$$T$G(numPairs, key);
        vs.$set__1x10$lang$Rail$$T$G(numPairs, value);
        ++numPairs;
    }
    
    public void add__0$1com$ibm$m3r$engine$util$PairArray$$K$3com$ibm$m3r$engine$util$PairArray$$V$2(com.ibm.m3r.engine.util.PairArray<K,V> that) {
        long thatSize = that.numPairs;
        // Appends all pairs of that, in order, after this array's pairs, leaving that unchanged;
        // the combined count must fit in this array's capacity.
        assert (numPairs+thatSize <= maxSize$O());
        // Both copies target offset numPairs, which is why the count is raised only after both
        // rails are copied.
        Rail.copy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(keyType, that.ks, 0L, this.ks, this.numPairs, thatSize);
        Rail.copy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(valueType, that.vs, 0L, this.vs, this.numPairs, thatSize);
        numPairs += thatSize;
    }
    
    public K getKey$G(long i) {
        assert (i >= 0L) : "getKey called on PairIterator with negative index";
        // Valid indices are [0, numPairs), checked only when assertions are enabled.
        assert  (i < numPairs) : "getKey called on PairIterator with index"+i+" greater than the number of pairs "+numPairs;
        return ks.$apply$G(i);
    }
    public V getValue$G(long i) {
        assert (i >= 0L) : "getValue called on PairIterator with negative index";
        assert (i < numPairs) : "getValue called on PairIterator with index"+i+" greater than the number of pairs "+numPairs;
        return vs.$apply$G(i);
    }
    
    /*
     * Sort the list of keys by swapping the keys and values in tandem.
     */
    public void sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(final Comparator comparator) {
        // Sorts the filled pairs in place by key using the given comparator.
        quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(comparator);
    }
    
    /*
     * Sort the list of keys by swapping the keys and values in tandem.
     */
    public void sort() {
        // Sorts by the keys' natural order, via a comparator built for the key type.
        quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(new com.ibm.m3r.util.ComparableComparator((java.lang.System[]) null, this.keyType));
    }
    
    @Override
    public String toString() { return toString(","); }
    
    /**
     * Produces "[k1<sep>v1, k2<sep>v2, ...]"; for example, pairs (a,1) and (b,2) with the default
     * "," give "[a,1, b,2]", and an empty array gives "[]".
     */
    public String toString(final String sep) {
        com.ibm.m3r.engine.util.PairArray<K,V> xs= this;
        x10.util.StringBuilder b= new x10.util.StringBuilder((java.lang.System[]) null);
        
        b.x10$util$StringBuilder$$init$S();
        com.ibm.m3r.engine.util.PairIterator iter= xs.pairIterator();
        
        b.add((("[")));
        // The first pair is written without the leading ", " so the separator appears only between
        // pairs.
        if (iter.advance$O()) {
            b.add(x10.rtt.Types.toString(iter.getKey$G()));
            b.add(sep);
            b.add(x10.rtt.Types.toString(iter.getValue$G()));
        }
        while (iter.advance$O()) {
            b.add((", ")); 
            b.add(x10.rtt.Types.toString(iter.getKey$G()));
            b.add(sep);
            b.add(x10.rtt.Types.toString(iter.getValue$G()));
        }
        
        b.add((("]")));
        return b.result();
    }
    
    public void clear() {
        // Only the filled prefix is cleared; capacity is unchanged and later adds start again at
        // index 0.
        this.ks.clear(0L, this.numPairs);
        this.vs.clear(0L, this.numPairs);
        numPairs = 0;
    }
    
    //predicates
    public boolean isSorted__0$1com$ibm$m3r$engine$util$PairArray$$K$2$O(final Comparator comparator) {
        // Zero or one pair is always in order.
        if (numPairs <= 1L) { 
            return true;
        }
        
        K prev = this.ks.$apply$G(0L);
        final x10.lang.LongRange range = this.range();
        final long min = range.min;
        final long max = range.max;
        {
            // Compares each key with the one before it and stops at the first key that is smaller
            // than its predecessor; equal neighbours are allowed. Example: keys 1, 3, 3, 2 return
            // false at the step from 3 to 2.
            for (long i = min; i <= max; ++i) {
                K curr = this.ks.$apply$G(i);
                final int r = Int.$unbox(comparator.compare$I(prev, this.keyType, curr, keyType));
                if (r > 0) {
                    return false;
                }
                prev = curr;
            }
        }
        return true;
    }
    
    //sorting
    public void insertion_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(final Comparator comparator) {
        // Sorts the whole filled prefix [0, numPairs).
        insertion_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(comparator, 0L, this.numPairs);
    }
    
    public void quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(final Comparator comparator) {
        quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(comparator, 0L, this.numPairs);
    }
    
    /**
     * Sorts [off, off+len) in place; keys are swapped only when strictly greater, so equal keys
     * keep their relative order.
     */
    public void insertion_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(final Comparator comparator, final long off, final long len){
        final long n = off + len;
        for (long i = off; i < n; i++) {
            // Each key moves left past greater neighbours; swap carries the value along.
            for (long j = i; j > off && Int.$unbox(comparator.compare$I(this.ks.$apply$G(j - 1L), this.keyType, this.ks.$apply$G(j), this.keyType)) > 0; j--) {
                this.swap(j, j - 1L);
            }
        }
    }
    
    /**
     * Sorts [off, off+len) in place. Example: a range of 5 goes straight to insertion sort.
     */
    public void quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(final Comparator comparator, final long off, final long len) {
        // Insertion sort on smallest arrays
        if (len < SMALL_ARRAY_SIZE) {
            this.insertion_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(comparator, off, len);
            return;
        }

        // Choose a partition element, v

        // Small arrays, middle element
        long m = off + len/2;
        
        // A range of exactly SMALL_ARRAY_SIZE keeps the middle element as pivot.
        if (len > SMALL_ARRAY_SIZE) {
            long l = off;
            long n = off + len - 1L;
            
            // Big arrays, pseudomedian of 9
            if (len > BIG_ARRAY_SIZE) {
                // Example for len 48: s is 6, so the low sample is the median of off, off+6 and
                // off+12, the middle one of off+18, off+24 and off+30, and the high one of off+35,
                // off+41 and off+47.
                long s = len/8L;
                l = medianOfThree(keyType, this.ks, comparator, l, l+s, l+(2L*s));
                m = medianOfThree(keyType, this.ks, comparator, m-s,  m, m+s);
                n = medianOfThree(keyType, this.ks, comparator, n-(2L*s), n-s, n);
            }
            // The final pivot index is the median of the low, middle and high candidates.
            m = medianOfThree(keyType,this.ks, comparator, l, m, n); // Mid-size, med of 3
        }

        // The pivot key is captured once, because the swaps below move elements around index m.
        final K v = ks.$apply$G(m);
        
        // invariant: [off,a) == v, [a,b) < v, [b,c] unchecked, (c,d] > v, (d,off+len) == v
        long a = off, b = a;
        long c = off + len - 1L, d = c;
        // Each round scans from the left and then from the right, swaps one out-of-place pair and
        // repeats until the scans cross.
        while(true) {
            // Skip < part
            while (b <= c) {
                // Keys not greater than the pivot extend the left scan; keys equal to it are
                // parked at the left end by swapping them to position a.
                final int cmp = Int.$unbox(comparator.compare$I(ks.$apply$G(b), keyType, v, keyType));
                if (cmp > 0) {
                    break;
                }
                if (cmp == 0) {
                    this.swap(a++, b);
                }
                b++;
            }
            // Skip > part
            while (c >= b) {
                // Keys not smaller than the pivot extend the right scan; keys equal to it are
                // parked at the right end by swapping them to position d.
                final int cmp = Int.$unbox(comparator.compare$I(ks.$apply$G(c), keyType, v, keyType));
                if (cmp < 0) {
                    break;
                }
                if (cmp == 0) {
                    this.swap(c, d--);
                }
                c--;
            }

            // Once the scans cross, every key in the range has been classified.
            if (b > c) {
                break;
            }
            
            // swap the two elements
            this.swap(b++, c--);
        }
        
        // Swap partition elements back to middle
        long s;
        // Moves the left equal block in front of b by swapping only the smaller of the equal and
        // less-than block lengths. Example: off 0, a 2, b 5 gives s = 2, so [0,2) swaps with [3,5)
        // and the equal keys end at 3 and 4.
        s = Math.min(a-off, b-a  );
        this.swapsubarray(off, b-s, s);
        // Mirrors the step on the right: the greater-than block (c, d] and the equal block (d,
        // off+len) trade places, so the equal keys join the middle.
        s = Math.min(d-c, off+len-d-1);
        this.swapsubarray(b, off+len-s, s);

        // Recursively sort non-partition-elements
        if ((s = b-a) > 1) 
            this.quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(comparator, off, s);
        // Less-than keys now fill the first b-a slots and greater-than keys the last d-c slots;
        // the equal keys in between are already in their final place and are never visited again.
        if ((s = d-c) > 1) 
            this.quick_sort__0$1com$ibm$m3r$engine$util$PairArray$$K$2(comparator, off + len - s, s);
    }
    
    //operations
    
    private void swap(final long ai, final long bi) {
        //Swap keys
        K temp = this.ks.$apply$G(ai);
        // Keys and values are swapped at the same two indices, keeping each pair aligned.
        this.ks.$set__1x10$lang$Rail$$T$G(ai, this.ks.$apply$G(bi));
        this.ks.$set__1x10$lang$Rail$$T$G(bi, temp);
        //Swap values
        V temp2 = this.vs.$apply$G(ai);
        this.vs.$set__1x10$lang$Rail$$T$G(ai, this.vs.$apply$G(bi));
        this.vs.$set__1x10$lang$Rail$$T$G(bi, temp2);
    }

    /**
     * Static forwarder to the private swap on arr.
     */
    public static <K,V> void swap$P__2$1com$ibm$m3r$engine$util$PairArray$$K$3com$ibm$m3r$engine$util$PairArray$$V$2(Type K,
            Type V, long ai, long bi, PairArray<K,V> arr) {
        arr.swap(ai, bi);
    }
    
    private void swapsubarray(final long from, final long to, final long n) {
        // Swaps [from, from+n) with [to, to+n) pair by pair; in quick_sort the two ranges never
        // overlap, because s is capped by both block lengths.
        for (long i = 0L; i < n; i++) {
            swap(from+i, to+i);
        }
    }

    public static <K,V> void swapsubarray$P__3$1com$ibm$m3r$engine$util$PairArray$$K$3com$ibm$m3r$engine$util$PairArray$$V$2(Type K,
            Type V, long from, long to, long n, PairArray<K,V> arr) {
        // Static forwarder to the private swapsubarray on arr.
        arr.swapsubarray(from, to, n);
    }

    public final PairArray com$ibm$m3r$engine$util$PairArray$$this$com$ibm$m3r$engine$util$PairArray() {
        // Returns this array.
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_engine_util_PairArray() {
        // Resets the pair count to zero without touching the rails.
        numPairs = 0L;
    }

    public static String get$_copyright() {
        // Accessor for the licence text constant.
        return _copyright;
    }

    public static long get$SMALL_ARRAY_SIZE() {
        // Accessor for the insertion-sort threshold.
        return SMALL_ARRAY_SIZE;
    }

    public static long get$BIG_ARRAY_SIZE() {
        // Accessor for the pseudomedian-of-nine threshold.
        return BIG_ARRAY_SIZE;
    }
    
}
