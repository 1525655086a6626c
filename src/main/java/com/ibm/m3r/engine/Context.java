/*
 * Context is the interface that map and combine code uses to emit key-value pairs and to update
 * counters. Its key and value types are given as runtime Type arguments, and it extends Yielding.
 * Its two write methods differ in who owns the objects afterwards. In writeMutable$V the caller
 * may change the key and value, while in writeImmutable$V it promises not to. The nested $Shadow
 * class has no fields: its serializer writes nothing and its deserializer returns null.
 */
package com.ibm.m3r.engine;

import java.io.IOException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public interface Context<$K, $V> extends Yielding, X10JavaSerializable {
    /**
     * Registers Context with two type parameters and Yielding as its supertype.
     */
    public static final RuntimeType<Context> $RTT =
                  NamedType.<Context> make("com.ibm.m3r.engine.Context",
                                           Context.class, 2, new Type[] {Yielding.$RTT});
    
    public static final String _copyright =
      "Licensed Materials - Property of Example Co\n" + "(C) Copyright Example Co Ltd. 2010, 2015 All Rights Reserved\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co Ltd.";
    
    /**
     * Holds no state, so its runtime type has no type parameters and $getParam returns null for
     * every index.
     */
    @X10Generated public abstract static class $Shadow extends Ref implements X10JavaSerializable {
           public static final RuntimeType<com.ibm.m3r.engine.Context.$Shadow> $RTT =
                                    NamedType.<com.ibm.m3r.engine.Context.$Shadow > make(
                                              "com.ibm.m3r.engine.Context.$Shadow",
                                              com.ibm.m3r.engine.Context.$Shadow.class);
           @Override
           public RuntimeType<?> $getRTT() { return $RTT; }
           @Override
           public Type<?> $getParam(final int i) { return null; }
           
           // constructor just for allocation
           public $Shadow(final System[] $dummy) { super(); }
           
           // deserializer
           public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer) throws IOException { return null; }
           
           /**
            * Returns the object unchanged, because the serializer writes no fields for it.
            */
           public static X10JavaSerializable
             $_deserialize_body(final com.ibm.m3r.engine.Context.$Shadow $_obj, final X10JavaDeserializer $deserializer)
                                                                                            throws IOException {
               return $_obj;
           }
           
           // serializer
           @Override
           public void $_serialize(final X10JavaSerializer $serializer) throws IOException {}
           
           public static String get$_copyright() {
               return _copyright;
           }
       }
       
       
    
    /**
     * Rank of the task this context belongs to. CombineContext returns the rank it was given at
     * init.
     */
    public abstract long rank$O();

    // The key and value may be mutated by the caller after this call returns,
    // so implementations must not keep references to them.
    public abstract void writeMutable$V(final Object key, final Type keyType, final Object value,
                                    final Type valueType);

    // The caller guarantees not to mutate the key and value after passing them in.
    public abstract void writeImmutable$V(final Object key, final Type keyType, final Object value,
                                       final Type valueType);
    /**
     * Adds the amount to the counter with the given name.
     */
    public abstract void incrCounter(final String name, final long amount);
    /**
     * Sets the named counter to the given value rather than adding to it.
     */
    public abstract void setCounter(final String name, final long value);
    /**
     * Gives the task information for the running task.
     */
    public abstract ContextTaskInfo getTaskInfo();
}
