/*
 * Holds a list of items of element type $K and keeps the runtime Type for $K, so type queries and
 * serialization can recover it. Normal construction takes two steps: the constructor stores $K,
 * then the init method gives items a fresh empty rail. Serialization writes $K and then items.
 * Deserialization allocates an empty shell, records it, and reads the two values back in that same
 * order. Callers reach the contents through the public items field.
 */
package com.ibm.m3r.engine;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.GrowableRail;

// A ChunkingRail wraps a growable rail of items.
@X10Generated
public class ChunkingRail<$K> extends Ref implements X10JavaSerializable {
    /**
     * Declares one type parameter. $getParam returns the stored $K for index 0 and null for any
     * other index.
     */
    public static final RuntimeType<ChunkingRail> $RTT =
                  NamedType.<ChunkingRail> make("com.ibm.m3r.engine.ChunkingRail",
                                                ChunkingRail.class, 1);
    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public Type<?> $getParam(final int i) { if (i==0) return $K; return null; }
    
    private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
    
    // constructor just for allocation
    public ChunkingRail(final System[] $dummy, final Type $K) { super();
                                                                ChunkingRail.$initParams(this, $K); }
    
    // deserializer
    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer) throws IOException {
        // Here both $K and items stay null until $_deserialize_body fills them. Recording the
        // object first lets references back to it from within items resolve to this instance.
        final ChunkingRail $_obj = new ChunkingRail((System[]) null, (Type) null);
        $deserializer.record_reference($_obj);
        return ChunkingRail.$_deserialize_body($_obj, $deserializer);
    }
    
    public static <$K>X10JavaSerializable
      $_deserialize_body(final com.ibm.m3r.engine.ChunkingRail<$K> $_obj, final X10JavaDeserializer $deserializer)
                                                                     throws IOException {
        // The read order must match $_serialize: $K first, then items. Swapping either side would
        // cast the wrong value.
        $_obj.$K = (Type) $deserializer.readObject();
        $_obj.items = (GrowableRail) $deserializer.readObject();
        return $_obj;
    }
    
    // serializer
    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.$K);
        $serializer.write(this.items);
    }
    
    /**
     * Stores $K and then runs init. The allocation-only constructor alone would leave items null.
     */
    public ChunkingRail(final Type $K ) {this((System[]) null, $K);
                                        com$ibm$m3r$engine$ChunkingRail$$init$S(); }
    
    public static void $initParams(final com.ibm.m3r.engine.ChunkingRail obj, final Type $K ) { obj.$K = $K; }
    
    /**
     * Builds the rail with the same element type $K, initialised with 0, so items starts empty.
     * Returns this so the call can be chained after construction.
     */
    public final com.ibm.m3r.engine.ChunkingRail<$K> com$ibm$m3r$engine$ChunkingRail$$init$S() {final GrowableRail<$K> rail = new GrowableRail<$K>((System[]) null, $K);
                                                              rail.x10$util$GrowableRail$$init$S(0L);
                                                              ChunkingRail.this.items = rail;
                                                              return this; }
    
    public final com.ibm.m3r.engine.ChunkingRail com$ibm$m3r$engine$ChunkingRail$$this$com$ibm$m3r$engine$ChunkingRail() { return this; }
    
    @SuppressWarnings({
      "rawtypes",
      "unchecked"
    }) public final void __fieldInitializers_com_ibm_m3r_engine_ChunkingRail() {
        
    }
    
    public static final String _copyright =
      "Licensed Materials - Property of Example Co\n" +
      "(C) Copyright Example Co Ltd. 2013, 2015 All Rights Reserved\n" +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co Ltd.";
    
    public static String get$_copyright() { return _copyright; }
    
    /**
     * Set only by $initParams or by deserialization, and read by $getParam and $_serialize.
     */
    private Type $K;
    /**
     * Assigned a new rail only by init and by deserialization. Its contents are otherwise changed
     * through this public field.
     */
    public GrowableRail<$K> items;
}
