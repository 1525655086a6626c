/*
 * Defines a runtime exception with no fields of its own and an optional message, which the X10
 * runtime can type-check and serialize. Deserialization first allocates an empty instance and
 * records it with the deserializer. It then reads the inherited exception fields, which are the
 * same range that $_serialize writes.
 */
package com.ibm.m3r.engine;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public class CancelException extends RuntimeException implements X10JavaSerializable {
    /**
     * Lists Types.EXCEPTION as the only parent, so runtime type checks treat instances as
     * exceptions.
     */
    public static final RuntimeType<CancelException> $RTT =
                  NamedType.<CancelException> make("com.ibm.m3r.engine.CancelException",
                                                   CancelException.class, new Type[] {Types.EXCEPTION});
    public RuntimeType<?> $getRTT() { return $RTT; }
    /**
     * The class takes no type parameters, so every index yields null.
     */
    public Type<?> $getParam(final int i) { return null; }
    
    /**
     * Standard Java serialization is routed through a SerializationProxy instead of writing this
     * object directly.
     */
    private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
    
    // constructor just for allocation
    public CancelException(final System[] $dummy) { super(); }
    
    // deserializer
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer) throws IOException {
        // The instance is recorded before its fields are read, so any reference back to it inside
        // the stream resolves to this same object.
        final CancelException $_obj = new CancelException((System[]) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    
    public static X10JavaSerializable
      $_deserialize_body(final com.ibm.m3r.engine.CancelException $_obj, final X10JavaDeserializer $deserializer)
                                                                     throws IOException {
        // Reads the fields starting at RuntimeException, the same range $_serialize writes, so the
        // two methods must stay in step.
        $deserializer.deserializeFieldsStartingFromClass(RuntimeException.class, $_obj, 0);
        return $_obj;
    }
    
    // serializer
    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.serializeFieldsStartingFromClass(this, RuntimeException.class);
    }
    
    /**
     * Both public constructors call the empty field-initializer hook after super, so any fields
     * added later get set on every normal construction path.
     */
    public CancelException() { super();
                               this.__fieldInitializers_com_ibm_m3r_engine_CancelException(); }
    
    public CancelException(final String message) { super(message);
                                                   this.__fieldInitializers_com_ibm_m3r_engine_CancelException(); }
    
    public final com.ibm.m3r.engine.CancelException com$ibm$m3r$engine$CancelException$$this$com$ibm$m3r$engine$CancelException() { return this; }
    
    @SuppressWarnings({
      "rawtypes",
      "unchecked"
    }) public final void __fieldInitializers_com_ibm_m3r_engine_CancelException() {
        
    }
    
    /**
     * Static notice text, readable through get$_copyright.
     */
    public static final String _copyright =
      "Licensed Materials - Property of Example Co\n" +
      "(C) Copyright Example Co Ltd. 2013, 2015 All Rights Reserved\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co Ltd.";
    
    public static String get$_copyright() { return _copyright; }
}
