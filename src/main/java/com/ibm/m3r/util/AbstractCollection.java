/*
 * Supplies the default behaviour of a generic collection in terms of two abstract operations,
 * iterator and size$O, which subclasses provide. Queries and bulk operations walk the iterator,
 * and operations that delete do so through the iterator's remove. Each operation has a boxed
 * Object entry point and a primitive boolean entry point that take a runtime Type. Both forward to
 * a single typed implementation, so overriding the typed method changes both entry points.
 * Single-element add throws unless it is overridden, and the element's runtime type, stored at
 * construction, is the only serialized field.
 */
package com.ibm.m3r.util;

import java.io.IOException;

import x10.core.Ref;
import x10.lang.Iterator;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.CollectionIterator;

@X10Generated
public abstract class AbstractCollection<E> extends Ref implements Collection, X10JavaSerializable {
    /**
     * Runtime type with one type parameter, whose supertype is Collection parameterized by that
     * same parameter.
     */
    public static final RuntimeType<AbstractCollection> $RTT = NamedType.make("com.ibm.m3r.util.AbstractCollection",
            AbstractCollection.class, 1, new Type[]{ParameterizedType.make(Collection.$RTT, UnresolvedType.PARAM(0))});

    /**
     * Runtime type of E, set by $initParams at construction and passed to the argument
     * collection's contains$Z in removeAll and retainAll.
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
        // Only index 0 exists, which is the element type; other indices yield null.
        if (i == 0) {
            return this.elementType;
        }
        return null;
    }

    public static <E> X10JavaSerializable $_deserialize_body(AbstractCollection<E> $_obj,
            X10JavaDeserializer $deserializer) throws IOException {
        // Reads the element type back, mirroring $_serialize, which writes only this field.
        $_obj.elementType = (Type) $deserializer.readObject();
        return $_obj;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        return null;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.elementType);
    }

    /**
     * Records the element type here, before any subclass constructor body runs.
     */
    public AbstractCollection(final System[] $dummy, final Type T0) {
        $initParams(this, T0);
    }

    /**
     * The Type argument is not used here, and x reaches the typed method through a cast to E that
     * the JVM does not check at this point.
     */
    public Object add(Object x, Type t) {
        return x10.core.Boolean.$box(add__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x));
    }

    @Override
    public boolean add$Z(Object x, Type t) {
        return add__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x);
    }

    public Object addAll(Collection items, Type t) {
        return x10.core.Boolean.$box(addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean addAll$Z(Collection items, Type t) {
        return addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    public Object contains(Object x, Type t) {
        return x10.core.Boolean.$box(contains__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x));
    }

    @Override
    public boolean contains$Z(Object x, Type t) {
        return contains__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x);
    }

    public Object containsAll(Collection items, Type t) {
        return x10.core.Boolean.$box(containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean containsAll$Z(Collection items, Type t) {
        return containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    public Object remove(Object x, Type t) {
        return x10.core.Boolean.$box(remove__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x));
    }

    @Override
    public boolean remove$Z(Object x, Type t) {
        return remove__0com$ibm$m3r$util$AbstractCollection$$E$O((E) x);
    }

    public Object removeAll(Collection items, Type t) {
        return x10.core.Boolean.$box(removeAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean removeAll$Z(Collection items, Type t) {
        return removeAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    public Object retainAll(Collection items, Type t) {
        return x10.core.Boolean.$box(retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items));
    }

    @Override
    public boolean retainAll$Z(Collection items, Type t) {
        return retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(items);
    }

    public static void $initParams(final AbstractCollection $this, final Type T0) {
        $this.elementType = T0;
    }

    public final AbstractCollection<E> com$ibm$m3r$util$AbstractCollection$$init$S() {
        return this;
    }

    /**
     * By default additions are refused; a subclass that does not override this also makes addAll
     * throw on its first element, while addAll with an empty argument returns false without
     * throwing.
     */
    public boolean add__0com$ibm$m3r$util$AbstractCollection$$E$O(final E x) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(final Collection items) {
        boolean modified = false;
        // Returns true if any single add reported a change, e.g. adding [a, b] when only b was new
        // yields true.
        Iterator it = items.iterator();
        while (it.hasNext$O()) {
            if (add__0com$ibm$m3r$util$AbstractCollection$$E$O((E) it.next$G())) {
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public void clear() {
        // Empties the collection through the iterator's remove, so it needs an iterator that
        // supports removal; each element is visited once.
        CollectionIterator it = iterator();
        while (it.hasNext$O()) {
            it.next$G();
            it.remove();
        }
    }

    public boolean contains__0com$ibm$m3r$util$AbstractCollection$$E$O(final E x) {
        // Null and non-null probes take separate loops: a null x matches only null elements, and a
        // non-null x calls x.equals on each element, so the probe's equals decides a match.
        Iterator it = iterator();
        if (x != null) {
            while (it.hasNext$O()) {
                if (x.equals(it.next$G())) {
                    return true;
                }
            }
            return false;
        }
        while (it.hasNext$O()) {
            if (it.next$G() == null) {
                return true;
            }
        }
        return false;
    }

    public boolean containsAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(final Collection items) {
        // A null argument fails explicitly, and an empty argument returns true.
        if (items == null) {
            throw new NullPointerException();
        }
        Iterator it = items.iterator();
        while (it.hasNext$O()) {
            // Returns at the first element not found; the worst case costs the argument's size
            // times one full scan of this collection.
            if (!contains__0com$ibm$m3r$util$AbstractCollection$$E$O((E) it.next$G())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty$O() {
        // Relies only on size$O, so subclasses do not need their own emptiness test.
        return size$O() == 0L;
    }

    @Override
    public abstract CollectionIterator iterator();

    public boolean remove__0com$ibm$m3r$util$AbstractCollection$$E$O(final E x) {
        // Removes only the first match, using the same null and equals rules as contains, and
        // deletes it through the iterator.
        CollectionIterator it = iterator();
        if (x != null) {
            while (it.hasNext$O()) {
                if (x.equals(it.next$G())) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }
        while (it.hasNext$O()) {
            if (it.next$G() == null) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public boolean removeAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(final Collection items) {
        boolean modified = false;
        CollectionIterator it = iterator();
        while (it.hasNext$O()) {
            // The argument collection decides membership with its own rules and is given this
            // collection's element type; every matching occurrence is removed, not just the first.
            if (items.contains$Z(it.next$G(), this.elementType)) {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }

    public boolean retainAll__0$1com$ibm$m3r$util$AbstractCollection$$E$2$O(final Collection items) {
        boolean modified = false;
        CollectionIterator it = iterator();
        while (it.hasNext$O()) {
            // The inverse of removeAll: every element that items does not contain is deleted, so
            // an empty items clears the collection.
            if (!items.contains$Z(it.next$G(), this.elementType)) {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public abstract long size$O();

    public final AbstractCollection com$ibm$m3r$util$AbstractCollection$$this$com$ibm$m3r$util$AbstractCollection() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_util_AbstractCollection() {
    }

    public static String get$_copyright() {
        return _copyright;
    }
}
