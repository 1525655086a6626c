/*
 * A pair iterator with no entries. Advance returns false, close does nothing, and asking for a key
 * or value throws UnsupportedOperationException. Its only state is the two runtime type
 * descriptors for K and V. $getParam hands them to the X10 runtime, and serialization writes and
 * reads them in the same order, so a copy keeps its type arguments.
 */
package com.ibm.m3r.engine.util;

@x10.runtime.impl.java.X10Generated
public class EmptyPairIterator<K extends java.lang.Object, V extends java.lang.Object> extends x10.core.Ref
implements com.ibm.m3r.engine.util.PairIterator, x10.serialization.X10JavaSerializable {
    /**
     * $RTT tells the X10 runtime that the class has two type parameters and implements
     * PairIterator over those same two parameters, PARAM(0) for the key and PARAM(1) for the
     * value.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.engine.util.EmptyPairIterator> $RTT = x10.rtt.NamedType.<com.ibm.m3r.engine.util.EmptyPairIterator> make("com.ibm.m3r.engine.util.EmptyPairIterator",
                                                                                                                                                              com.ibm.m3r.engine.util.EmptyPairIterator.class,
                                                                                                                                                              2,
                                                                                                                                                              new x10.rtt.Type[] {x10.rtt.ParameterizedType.<com.ibm.m3r.engine.util.PairIterator>make(com.ibm.m3r.engine.util.PairIterator.$RTT,
                                                                                                                                                                                                                                                                       x10.rtt.UnresolvedType.PARAM(0),
                                                                                                                                                                                                                                                                       x10.rtt.UnresolvedType.PARAM(1))});
    
    /**
     * Holds the runtime type of K, and valueType holds that of V, because Java erasure drops the
     * type arguments that the X10 runtime still needs for casts and type queries.
     */
    private x10.rtt.Type keyType;
    private x10.rtt.Type valueType;
    
    public x10.rtt.RuntimeType<?> $getRTT() {
        return $RTT;
    }
    
    /**
     * Index 0 maps to the key type and 1 to the value type; any other index gets null rather than
     * an exception.
     */
    public x10.rtt.Type<?> $getParam(int i) {
        if (i == 0) return keyType;
        if (i == 1) return valueType;
        return null;
    }
    
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    /**
     * Reads the fields in the order $_serialize writes them, key type then value type; swapping
     * either side would mix up K and V.
     */
    public static <K extends java.lang.Object,V extends java.lang.Object>x10.serialization.X10JavaSerializable $_deserialize_body(
                                                                                                                         final com.ibm.m3r.engine.util.EmptyPairIterator<K, V> $_obj,
                                                                                                                         final x10.serialization.X10JavaDeserializer $deserializer)
    throws java.io.IOException {
        $_obj.keyType = (x10.rtt.Type) $deserializer.readObject();
        $_obj.valueType = (x10.rtt.Type) $deserializer.readObject();
        return $_obj;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer)
    throws java.io.IOException {
        // The object is built with null types and recorded before its body is read, so references
        // back to it met during deserialization resolve to this same instance.
        final com.ibm.m3r.engine.util.EmptyPairIterator $_obj = new com.ibm.m3r.engine.util.EmptyPairIterator((java.lang.System[]) null, null, null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.keyType);
        $serializer.write(this.valueType);
    }
    
    public static final java.lang.String _copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /**
     * The System[] argument only selects this overload and is ignored; only the two type
     * descriptors are stored.
     */
    public EmptyPairIterator(final System[] $dummy, x10.rtt.Type KeyType, x10.rtt.Type ValueType) {
        { $initParams(this, KeyType, ValueType); }
    }
    
    public static void $initParams(EmptyPairIterator $this, x10.rtt.Type KeyType, x10.rtt.Type ValueType) {
        $this.keyType = KeyType;
        $this.valueType = ValueType;
    }
    
    public void close() {}
    
    /**
     * There is never a current entry, so callers must get true from advance before reading a key
     * or value; a read without that is reported by an exception instead of a null.
     */
    public K getKey$G() {
        throw new java.lang.UnsupportedOperationException("getKey() called on an EmptyPairIterator");
    }
    
    public V getValue$G() {
        throw new java.lang.UnsupportedOperationException("getValue() called on an EmptyPairIterator");
    }
    
    /**
     * Returning false on the first call ends any loop driven by advance at once, so callers can
     * treat an empty source like any other iterator.
     */
    public boolean advance$O() {
        return false;
    }
    
    public final com.ibm.m3r.engine.util.EmptyPairIterator com$ibm$m3r$engine$util$EmptyPairIterator$$this$com$ibm$m3r$engine$util$EmptyPairIterator() {
        return this;
    }
    
    /**
     * Passes null for the ignored marker argument, then runs the init step, which has no fields to
     * set.
     */
    public EmptyPairIterator(final x10.rtt.Type KeyType, final x10.rtt.Type ValueType) {
        this(null, KeyType, ValueType);
        this.com$ibm$m3r$engine$util$EmptyPairIterator$$init$S();
    }
    
    public final com.ibm.m3r.engine.util.EmptyPairIterator<K, V> com$ibm$m3r$engine$util$EmptyPairIterator$$init$S() {
        return this;
    }
    
    public final void __fieldInitializers_com_ibm_m3r_engine_util_EmptyPairIterator() {}
    
    public static java.lang.String get$_copyright() {
        return com.ibm.m3r.engine.util.EmptyPairIterator._copyright;
    }
}
