/*
 * Builds queue insertion on top of AbstractCollection around one abstract operation, offer, which
 * subclasses implement along with the poll, peek, remove and element accessors. add rejects null,
 * calls offer, and turns a refused offer into an Error. addAll applies its own null and self
 * checks before reusing the inherited iterator loop, which calls back into add for each element.
 * The collection-level add and addAll are overridden to route into these queue versions, so
 * insertion through add or addAll ends at offer. Queries and removals are forwarded unchanged to
 * AbstractCollection.
 */
package com.ibm.m3r.util;

import java.io.IOException;

import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.Pair;

@X10Generated
public abstract class AbstractQueue<E> extends AbstractCollection<E> implements Queue, X10JavaSerializable {
    /**
     * Runtime type with one parameter and two parameterized supertypes, Queue and
     * AbstractCollection, both over that parameter.
     */
    public static final RuntimeType<AbstractQueue> $RTT = NamedType.make("com.ibm.m3r.util.AbstractQueue",
            AbstractQueue.class, 1,
            new Type[]{ParameterizedType.make(Queue.$RTT, UnresolvedType.PARAM(0)),
                    ParameterizedType.make(AbstractCollection.$RTT, UnresolvedType.PARAM(0))});

    /**
     * Distinct from AbstractCollection's private field of the same name; the constructor sets both
     * to the same Type, and $getParam here reads this one.
     */
    private Type elementType;

    public static final String _copyright = "Licensed Materials - Property of Example Corp.\n" +
            "(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(final int i) {
        if (i == 0) {
            return this.elementType;
        }
        return null;
    }

    public static <E> X10JavaSerializable $_deserialize_body(AbstractQueue<E> $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        // Superclass fields are read first to mirror $_serialize, which writes the superclass part
        // before this class's element type.
        AbstractCollection.$_deserialize_body($_obj, $deserializer);
        $_obj.elementType = (Type) $deserializer.readObject();
        return $_obj;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        return null;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        super.$_serialize($serializer);
        $serializer.write(this.elementType);
    }

    public AbstractQueue(final System[] $dummy, final Type T0) {
        // The superclass constructor and $initParams each store T0, so both element-type fields
        // hold the same value.
        super($dummy, T0);
        $initParams(this, T0);
    }

    @Override
    public Object add(Object x, Type t) {
        return x10.core.Boolean.$box(add__0com$ibm$m3r$util$AbstractQueue$$E$O((E) x));
    }

    @Override
    public boolean add$Z(Object x, Type t) {
        return add__0com$ibm$m3r$util$AbstractQueue$$E$O((E) x);
    }

    public Object offer_(Object x, Type t) {
        return x10.core.Boolean.$box(offer___0com$ibm$m3r$util$AbstractQueue$$E$O((E) x));
    }

    @Override
    public boolean offer_$Z(Object x, Type t) {
        return offer___0com$ibm$m3r$util$AbstractQueue$$E$O((E) x);
    }

    @Override
    public Object addAll(Collection c, Type t) {
        return x10.core.Boolean.$box(addAll__0$1com$ibm$m3r$util$AbstractQueue$$E$2$O(c));
    }

    @Override
    public boolean addAll$Z(Collection c, Type t) {
        return addAll__0$1com$ibm$m3r$util$AbstractQueue$$E$2$O(c);
    }

    /**
     * Returns whatever Pair the typed poll produces; the alternative is passed through after a
     * cast to E.
     */
    @Override
    public Object pollOrElse(Object alt, Type t) {
        return pollOrElse__0com$ibm$m3r$util$AbstractQueue$$E((E) alt);
    }

    @Override
    public Object peekOrElse(Object alt, Type t) {
        return peekOrElse__0com$ibm$m3r$util$AbstractQueue$$E((E) alt);
    }

    @Override
    public Object contains(Object x, Type t) {
        // Search and removal are forwarded directly to the AbstractCollection implementations,
        // which keep their iterator-based behaviour.
        return x10.core.Boolean.$box(contains__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x));
    }

    @Override
    public boolean contains$Z(Object x, Type t) {
        return contains__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x);
    }

    @Override
    public Object containsAll(Collection items, Type t) {
        return x10.core.Boolean.$box(containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean containsAll$Z(Collection items, Type t) {
        return containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    @Override
    public Object remove(Object x, Type t) {
        return x10.core.Boolean.$box(remove__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x));
    }

    @Override
    public boolean remove$Z(Object x, Type t) {
        return remove__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x);
    }

    @Override
    public Object removeAll(Collection items, Type t) {
        return x10.core.Boolean.$box(removeAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean removeAll$Z(Collection items, Type t) {
        return removeAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    @Override
    public Object retainAll(Collection items, Type t) {
        return x10.core.Boolean.$box(retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean retainAll$Z(Collection items, Type t) {
        return retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    @Override
    public boolean add__0com$ibm$m3r$util$AbstractCollection$$E$O(final E x) {
        // Redirects the inherited add, so the loop in AbstractCollection's addAll reaches the
        // queue's null check and offer for each element.
        return add__0com$ibm$m3r$util$AbstractQueue$$E$O(x);
    }

    @Override
    public boolean addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(final Collection c) {
        // Redirects the inherited addAll to the queue version so the null and self-insertion
        // checks apply.
        return addAll__0$1com$ibm$m3r$util$AbstractQueue$$E$2$O(c);
    }

    public static void $initParams(final AbstractQueue $this, final Type T0) {
        $this.elementType = T0;
    }

    public final AbstractQueue<E> com$ibm$m3r$util$AbstractQueue$$init$S() {
        return this;
    }

    public boolean add__0com$ibm$m3r$util$AbstractQueue$$E$O(final E x) {
        // Null is rejected before offer runs, so offer implementations never receive null through
        // this path.
        if (x == null) {
            throw new NullPointerException();
        }
        // A false from offer leads to the Error below rather than a false return, so this method
        // either returns true or throws.
        if (offer___0com$ibm$m3r$util$AbstractQueue$$E$O(x)) {
            return true;
        }
        // The queue refused the element.
        throw new Error();
    }

    /**
     * Subclasses decide acceptance here; returning false makes add throw.
     */
    public abstract boolean offer___0com$ibm$m3r$util$AbstractQueue$$E$O(E x);

    public boolean addAll__0$1com$ibm$m3r$util$AbstractQueue$$E$2$O(final Collection c) {
        if (c == null) {
            throw new NullPointerException();
        }
        // Adding a queue to itself is not allowed.
        if (Equality.equalsequals(this, c)) {
            throw new Error();
        }
        // The inherited loop's per-element add is this class's add, so each element passes the
        // null check, and a refusal throws part way through with the earlier elements already in
        // the queue.
        return super.addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(c);
    }

    public final AbstractQueue com$ibm$m3r$util$AbstractQueue$$this$com$ibm$m3r$util$AbstractQueue() {
        return this;
    }

    /**
     * Returns a Pair rather than E; what the Pair holds is decided by the implementing subclass.
     */
    public abstract Pair pollOrElse__0com$ibm$m3r$util$AbstractQueue$$E(E alt);

    @Override
    public abstract E remove$G();

    public abstract Pair peekOrElse__0com$ibm$m3r$util$AbstractQueue$$E(E alt);

    @Override
    public abstract E element$G();

    public final void __fieldInitializers_com_ibm_m3r_util_AbstractQueue() {
    }

    public static String get$_copyright() {
        return _copyright;
    }

    public boolean com$ibm$m3r$util$AbstractCollection$addAll$S__0$1com$ibm$m3r$util$AbstractQueue$$E$2$O(final Collection c) {
        // Calls the collection-level addAll loop directly, skipping this class's null and
        // self-insertion checks, though each element still goes through the queue's add and offer.
        return super.addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(c);
    }
}
