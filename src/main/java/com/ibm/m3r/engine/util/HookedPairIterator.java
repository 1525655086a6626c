/*
 * Wraps another pair iterator and calls a no-argument hook each time the wrapped iterator moves to
 * a new entry. Key, value and close pass straight through to the base iterator. The wrapper's own
 * state is just the base reference, the hook and the K and V type descriptors. The hook runs after
 * the base has moved, so the base already exposes the new entry, and it does not run on the
 * advance that returns false. Over three entries, for example, advance is called four times and
 * the hook runs three times.
 */
package com.ibm.m3r.engine.util;

/**
 * Wraps a pair iterator and runs a hook after every successful advance.
 */
@x10.runtime.impl.java.X10Generated
public class HookedPairIterator<K extends java.lang.Object, V extends java.lang.Object> extends x10.core.Ref
implements com.ibm.m3r.engine.util.PairIterator, x10.serialization.X10JavaSerializable {
    /**
     * $RTT registers two type parameters and declares PairIterator over the same two, key first
     * and value second.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.engine.util.HookedPairIterator> $RTT = x10.rtt.NamedType.<com.ibm.m3r.engine.util.HookedPairIterator> make("com.ibm.m3r.engine.util.HookedPairIterator",
                                                                                                                                                                  com.ibm.m3r.engine.util.HookedPairIterator.class,
                                                                                                                                                                  2,
                                                                                                                                                                  new x10.rtt.Type[] {x10.rtt.ParameterizedType.<com.ibm.m3r.engine.util.PairIterator>make(com.ibm.m3r.engine.util.PairIterator.$RTT,
                                                                                                                                                                                                                                                                           x10.rtt.UnresolvedType.PARAM(0),
                                                                                                                                                                                                                                                                           x10.rtt.UnresolvedType.PARAM(1))});
    
    /**
     * Runtime types of K and V, returned by $getParam for indexes 0 and 1 and written first when
     * serializing.
     */
    private x10.rtt.Type keyType;
    private x10.rtt.Type valueType;
    
    public x10.rtt.RuntimeType<?> $getRTT() {
        return $RTT;
    }
    
    public x10.rtt.Type<?> $getParam(int i) {
        if (i == 0) return keyType;
        if (i == 1) return valueType;
        return null;
    }
    
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    @SuppressWarnings("unchecked")
    public static <K extends java.lang.Object,V extends java.lang.Object>x10.serialization.X10JavaSerializable $_deserialize_body(
                                                                                                                         final com.ibm.m3r.engine.util.HookedPairIterator<K, V> $_obj,
                                                                                                                         final x10.serialization.X10JavaDeserializer $deserializer)
    throws java.io.IOException {
        // Reads back the base iterator and the hook in the order $_serialize wrote them, so the
        // hook's function object travels with the wrapper.
        $_obj.keyType = (x10.rtt.Type) $deserializer.readObject();
        $_obj.valueType = (x10.rtt.Type) $deserializer.readObject();
        $_obj.baseIter = (com.ibm.m3r.engine.util.PairIterator<K, V>) $deserializer.readObject();
        $_obj.hook = (x10.core.fun.VoidFun_0_0) $deserializer.readObject();
        return $_obj;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer)
    throws java.io.IOException {
        // The object is recorded before its fields are read, so any reference back to it, for
        // example from inside the hook, resolves to this same instance.
        final com.ibm.m3r.engine.util.HookedPairIterator $_obj = new com.ibm.m3r.engine.util.HookedPairIterator((java.lang.System[]) null, null,
                                                                                                                null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.keyType);
        $serializer.write(this.valueType);
        $serializer.write(this.baseIter);
        $serializer.write(this.hook);
    }
    
    public static final java.lang.String _copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /**
     * Iterator that holds the data; every read and close on the wrapper is sent to it.
     */
    public com.ibm.m3r.engine.util.PairIterator<K, V> baseIter;
    /**
     * Takes no arguments and returns nothing, so the hook is not told which entry was reached; it
     * can only act on what its function object holds.
     */
    public x10.core.fun.VoidFun_0_0 hook;
    
    public HookedPairIterator(final System[] $dummy, x10.rtt.Type KeyType, x10.rtt.Type ValueType) {
        $initParams(this, KeyType, ValueType);
    }
    
    public static void $initParams(HookedPairIterator $this, x10.rtt.Type KeyType, x10.rtt.Type ValueType) {
        $this.keyType = KeyType;
        $this.valueType = ValueType;
    }
    
    // Marker type distinguishing the constructor taking the base iterator and hook.
    public static final class __0$1com$ibm$m3r$engine$util$HookedPairIterator$$K$3com$ibm$m3r$engine$util$HookedPairIterator$$V$2 {
    }
    
    /**
     * Public constructor; the trailing marker argument only selects this overload and is ignored,
     * so callers pass null.
     */
    public HookedPairIterator(final x10.rtt.Type KeyType, final x10.rtt.Type ValueType,
                              final com.ibm.m3r.engine.util.PairIterator<K, V> baseIter,
                              final x10.core.fun.VoidFun_0_0 hook,
                              final com.ibm.m3r.engine.util.HookedPairIterator.__0$1com$ibm$m3r$engine$util$HookedPairIterator$$K$3com$ibm$m3r$engine$util$HookedPairIterator$$V$2 $dummy) {
        this(null, KeyType, ValueType);
        this.com$ibm$m3r$engine$util$HookedPairIterator$$init$S(baseIter, hook, null);
    }
    
    public final com.ibm.m3r.engine.util.HookedPairIterator<K, V> com$ibm$m3r$engine$util$HookedPairIterator$$init$S(final com.ibm.m3r.engine.util.PairIterator<K, V> baseIter,
                                                           final x10.core.fun.VoidFun_0_0 hook,
                                                           final com.ibm.m3r.engine.util.HookedPairIterator.__0$1com$ibm$m3r$engine$util$HookedPairIterator$$K$3com$ibm$m3r$engine$util$HookedPairIterator$$V$2 $dummy) {
        {
            // Both arguments must be non-null: a null base fails at the first advance, read or
            // close, and a null hook fails at the first advance that returns true.
            this.baseIter = baseIter;
            this.hook = hook;
        }
        return this;
    }
    
    /**
     * Closing the wrapper closes the base, so whoever closes the wrapper need not close the base
     * separately.
     */
    public void close() {
        this.baseIter.close();
    }
    
    public K getKey$G() {
        return this.baseIter.getKey$G();
    }
    
    public V getValue$G() {
        return this.baseIter.getValue$G();
    }
    
    /**
     * The base advances first and the hook runs only on true, so a hook that reads through the
     * wrapper sees the entry just reached. An exception from the hook propagates after the base
     * has already moved.
     */
    public boolean advance$O() {
        final boolean advanced = this.baseIter.advance$O();
        if (advanced) {
            this.hook.$apply();
        }
        return advanced;
    }
    
    public final com.ibm.m3r.engine.util.HookedPairIterator com$ibm$m3r$engine$util$HookedPairIterator$$this$com$ibm$m3r$engine$util$HookedPairIterator() {
        return this;
    }
    
    /**
     * No fields have declared initial values, so there is nothing to reset.
     */
    public final void __fieldInitializers_com_ibm_m3r_engine_util_HookedPairIterator() {}
    
    public static java.lang.String get$_copyright() {
        return com.ibm.m3r.engine.util.HookedPairIterator._copyright;
    }
}
