/*
 * Presents a sequence of pair iterators as one. It yields every pair of the first source, then the
 * next, and skips null entries and sources that yield nothing. The source now supplying pairs sits
 * in cur; advance moves through iters and closes each source once it is exhausted. getKey and
 * getValue forward to cur, so they are valid only after advance has returned true. The type
 * arguments are kept as runtime Type objects for $getParam and serialization.
 */
package com.ibm.m3r.engine.util;

import java.io.IOException;
import java.io.ObjectStreamException;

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

/** This joins multiple pair iters into a single pair iter. */
@X10Generated
public class ConcatPairIterator<$K,$V> extends Ref implements PairIterator, X10JavaSerializable
{
    public static final RuntimeType<ConcatPairIterator> $RTT =
                NamedType.<ConcatPairIterator> make(
                "com.ibm.m3r.engine.util.ConcatPairIterator",
                ConcatPairIterator.class,
                2,
                new Type[] {ParameterizedType.make(PairIterator.$RTT, UnresolvedType.PARAM(0), UnresolvedType.PARAM(1))});
    public RuntimeType<?> $getRTT(
                ) { return $RTT; }
    /**
     * Index 0 gives the key type, 1 gives the value type, and any other index gives null.
     */
    public Type<?> $getParam(
                int i) { switch (i) { case 0: return $K; case 1: return $V;} return null; }
    private Type $K;
    private Type $V;

    public static final String _copyright =
        "Licensed Materials - Property of Acme\n"
        + "(C) Copyright Acme Ltd. 2010, 2015 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Null before the first advance, after exhaustion and after close, which is why advance and
     * close both check it.
     */
    public PairIterator<$K, $V> cur = null;
    /**
     * Shared by advance and close, so any source that advance has already pulled is never visited
     * again by close.
     */
    public Iterator<PairIterator<$K, $V>> iters;

    /**
     * Closes cur, then drains iters and closes every remaining non-null source. Afterwards iters
     * is exhausted and cur is null, so a later advance returns false without touching any source.
     */
    public void close (){
        if (cur != null) {  cur.close();  } cur = null;
        for (final Iterator<PairIterator<$K, $V>> it = this.iters;
         it.hasNext$O();) {
            final PairIterator<$K, $V> iter = it.next$G();
            if (iter != null) {  iter.close();  }
        }
    }
    /**
     * Example with iters [A (2 pairs), null, B (empty), C (1 pair)]: calls 1 and 2 return true
     * from A; call 3 closes A, skips null, closes B and returns true from C; call 4 closes C and
     * returns false; call 5 also returns false, because cur is null and iters is empty.
     */
    public boolean advance$O (){
        if (cur != null) {
            if (cur.advance$O()) {
                // cur is currently pointing to a valid key, value pair
                return true;
            } else {
                // cur is invalid or exhausted.  Close it.
                cur.close();
            }
        }
        // Each source pulled here is advanced once; one that yields nothing is closed at once, and
        // the loop moves on.
        while (iters.hasNext$O()) {
            cur = iters.next$G();
            if (cur != null) {
                if (cur.advance$O()) {
                    return true;
                } else {
                    cur.close();
                }
            }
        }
        // Clearing cur keeps a later close from touching the last source, which has already been
        // closed.
        cur = null;
        return false;
    }
    /**
     * The assert fires only when assertions are enabled; otherwise a null cur gives a
     * NullPointerException. cur is also null after advance has returned false.
     */
    public $K getKey$G (){
        assert cur != null : "ConcatPairIterator.getKey() called before advance called for the first time";
        return cur.getKey$G();
    }
    /**
     * Same precondition as getKey: advance must have just returned true.
     */
    public $V getValue$G (){
        assert cur != null : "ConcatPairIterator.getValue() called before advance called for the first time";
        return cur.getValue$G();
    }

    /**
     * Sets only the type parameters; cur and iters stay null until init or deserialization fills
     * them.
     */
    public ConcatPairIterator(final System[] $dummy, final Type $K, final Type $V) {
        $initParams(this, $K, $V);
    }

    public static void $initParams(final ConcatPairIterator obj, final Type k, final Type v) {
        obj.$K = k;
        obj.$V = v;
    }

    // marker type that selects the Iterator[PairIterator[K,V]] constructor
    public static final class __0$1com$ibm$m3r$engine$util$PairIterator$1com$ibm$m3r$engine$util$ConcatPairIterator$$K$3com$ibm$m3r$engine$util$ConcatPairIterator$$V$2$2 {}

    /**
     * The marker argument o only picks this overload among the constructors.
     */
    public ConcatPairIterator(final Type $K, final Type $V,
            final Iterator<PairIterator<$K, $V>> iters,
            final __0$1com$ibm$m3r$engine$util$PairIterator$1com$ibm$m3r$engine$util$ConcatPairIterator$$K$3com$ibm$m3r$engine$util$ConcatPairIterator$$V$2$2 o) {
        this((System[]) null, $K, $V);
        com$ibm$m3r$engine$util$ConcatPairIterator$$init$S(iters, null);
    }

    /**
     * Stores iters and leaves cur null, so the first advance starts from the first source.
     */
    public final ConcatPairIterator<$K, $V> com$ibm$m3r$engine$util$ConcatPairIterator$$init$S(
            final Iterator<PairIterator<$K, $V>> iters,
            final __0$1com$ibm$m3r$engine$util$PairIterator$1com$ibm$m3r$engine$util$ConcatPairIterator$$K$3com$ibm$m3r$engine$util$ConcatPairIterator$$V$2$2 o){
        this.cur = null;
        this.
          iters = iters;
        this.
          cur = null;
        return this;
    }

    /**
     * Reads $K, $V, cur and iters in exactly the order that $_serialize writes them.
     */
    public static <$K,$V> X10JavaSerializable $_deserialize_body(ConcatPairIterator<$K, $V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.$V = (Type) $deserializer.readObject();
        $_obj.cur = (PairIterator) $deserializer.readObject();
        $_obj.iters = (Iterator) $deserializer.readObject();
        return $_obj;
    }
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
    {
        ConcatPairIterator $_obj = new ConcatPairIterator((System[]) null, null, null);
        // Registers the instance before reading its fields, so nested references back to it
        // resolve to this object.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    /**
     * Sends Java serialization through a proxy that uses $_serialize.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write(this.cur);
        $serializer.write(this.iters);
    }
    public final ConcatPairIterator com$ibm$m3r$engine$util$ConcatPairIterator$$this$com$ibm$m3r$engine$util$ConcatPairIterator(){
        return this;
    }
    public final void __fieldInitializers_com_ibm_m3r_engine_util_ConcatPairIterator(){
        this.cur = null;
    }
    public static String get$_copyright() {
        return _copyright;
    }

}
