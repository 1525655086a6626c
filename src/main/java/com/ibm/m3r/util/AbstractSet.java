/*
 * Adds set behaviour on top of AbstractCollection for elements of the runtime type $E. Each
 * boolean operation has two entry points, a boxed form and a primitive $Z form. Both forward to
 * the typed method inherited from the collection, so subclasses only supply the typed versions.
 * The class adds an equals built on size and containment, and a removeAll that walks whichever
 * side is smaller. Serialization writes the inherited state first and the element type after it,
 * and deserialization reads them back in that same order.
 */
package com.ibm.m3r.util;

import java.io.IOException;

import x10.lang.Iterator;
import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.CollectionIterator;

@X10Generated
public abstract class AbstractSet<$E> extends AbstractCollection<$E> implements Set, X10JavaSerializable {
    // RTT implementation
    public static final RuntimeType<AbstractSet> $RTT = NamedType.make("com.ibm.m3r.util.AbstractSet",
            AbstractSet.class, 1,
            new Type[]{ParameterizedType.make(Set.$RTT, UnresolvedType.PARAM(0)),
            ParameterizedType.make(AbstractCollection.$RTT, UnresolvedType.PARAM(0))});
    /**
     * Element type, set by $initParams during construction and restored by $_deserialize_body;
     * equals and removeAll pass it to type tests and contains calls.
     */
    private Type $E;
    public static final String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        // Only index 0 exists; any other index yields null.
        if (i == 0) {
            return $E;
        }
        return null;
    }

    public static <$E> X10JavaSerializable $_deserialize_body(AbstractSet<$E> set, X10JavaDeserializer deserializer)
            throws IOException {
        // The inherited state must be read before $E because $_serialize writes the superclass
        // fields first; changing either order would misalign the stream.
        AbstractCollection.$_deserialize_body(set, deserializer);
        set.$E = (Type) deserializer.readObject();
        return set;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // Returns null because the class is abstract and cannot be allocated here.
        return null;
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {
        super.$_serialize(serializer);
        serializer.write($E);
    }

    public AbstractSet(System[] $dummy, Type elementType) {
        super($dummy, elementType);
        // Runs right after the superclass constructor, so $E is set before other code can call
        // methods that read it.
        $initParams(this, elementType);
    }

    @Override
    public Object removeAll(Collection that, Type type) {
        // Boxed-result entry point; the Type argument is not used, and the work is done by the
        // set's own removeAll.
        return x10.core.Boolean.$box(removeAll__0$1com$ibm$m3r$util$AbstractSet$$E$2$O(that));
    }

    @Override
    public boolean removeAll$Z(Collection that, Type type) {
        return removeAll__0$1com$ibm$m3r$util$AbstractSet$$E$2$O(that);
    }

    @Override
    public Object add(Object x, Type type) {
        // The cast to $E is unchecked after erasure, so an element of the wrong type is not
        // rejected here; the Type argument is ignored, as in every bridge below.
        return x10.core.Boolean.$box(add__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) x));
    }

    @Override
    public boolean add$Z(Object x, Type type) {
        return add__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) x);
    }

    @Override
    public Object addAll(Collection that, Type type) {
        return x10.core.Boolean.$box(addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(that));
    }

    @Override
    public boolean addAll$Z(Collection that, Type type) {
        return addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(that);
    }

    @Override
    public Object contains(Object x, Type type) {
        return x10.core.Boolean.$box(contains__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) x));
    }

    @Override
    public boolean contains$Z(Object x, Type type) {
        return contains__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) x);
    }

    @Override
    public Object containsAll(Collection that, Type type) {
        return x10.core.Boolean.$box(containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(that));
    }

    @Override
    public boolean containsAll$Z(Collection that, Type type) {
        return containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(that);
    }

    @Override
    public Object remove(Object x, Type type) {
        return x10.core.Boolean.$box(remove__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) x));
    }

    @Override
    public boolean remove$Z(Object x, Type type) {
        return remove__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) x);
    }

    @Override
    public Object retainAll(Collection that, Type type) {
        return x10.core.Boolean.$box(retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(that));
    }

    @Override
    public boolean retainAll$Z(Collection that, Type type) {
        return retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(that);
    }

    @Override
    public boolean removeAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(Collection that) {
        // Routes the collection-level removeAll name to the set version below, so callers using
        // either name get the smaller-side strategy.
        return removeAll__0$1com$ibm$m3r$util$AbstractSet$$E$2$O(that);
    }

    public static void $initParams(AbstractSet set, Type elementType) {
        set.$E = elementType;
    }

    public final AbstractSet<$E> com$ibm$m3r$util$AbstractSet$$init$S() {
        return this;
    }

    // equals
    @Override
    public boolean equals(Object that) {
        // Returns at once when X10's == test holds for the two references.
        if (Equality.equalsequals(this, that)) {
            return true;
        }
        // Only a Set whose element type matches this set's $E can be equal; any other object is
        // unequal.
        if (Set.$RTT.isInstance(that, $E)) {
            Set thatSet = (Set) Types.cast(that, ParameterizedType.make(Set.$RTT, $E));
            try {
                // For sets, equal sizes plus containment decide equality: {1,2} against {1,3} has
                // sizes 2 and 2, but containsAll fails on 3, so the result is false.
                boolean result = size$O() == thatSet.size$O();
                if (result) {
                    result = containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(thatSet);
                }
                return result;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    public boolean removeAll__0$1com$ibm$m3r$util$AbstractSet$$E$2$O(Collection that) {
        boolean result = false;
        // iterate over whichever side is smaller
        if (size$O() <= that.size$O()) {
            CollectionIterator it = iterator();
            while (it.hasNext$O()) {
                if (x10.core.Boolean.$unbox(that.contains$Z(it.next$G(), $E))) {
                    it.remove();
                    result = true;
                }
            }
            return result;
        }
        Iterator it = that.iterator();
        while (it.hasNext$O()) {
            boolean removed = remove__0com$ibm$m3r$util$AbstractCollection$$E$O(($E) it.next$G());
            // result becomes true once any removal succeeds, and a later failed removal copies the
            // old result back instead of clearing it; removals that return true and then false
            // leave true.
            if (!removed) {
                removed = result;
            }
            result = removed;
        }
        return result;
    }

    public final AbstractSet com$ibm$m3r$util$AbstractSet$$this$com$ibm$m3r$util$AbstractSet() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_util_AbstractSet() {}

    /**
     * Static accessor for the notice string constant.
     */
    public static String get$_copyright() {
        return _copyright;
    }
}
