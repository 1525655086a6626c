/*
 * A base reduce stage that, by default, writes every value of a group paired with that group's
 * key, each converted to the output types. `run` walks a `CoalescedPairIterator` whose value at
 * each step is an `Iterator` over the group's values, and calls `reduce` once per key. The four
 * runtime `Type` fields hold the type arguments for `$getParam` and for the casts. They are set
 * through `$initParams` and are the only state that serialization writes and reads, in a fixed
 * order. `cleanup` calls `commit`; the other hooks do nothing.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.CoalescedPairIterator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Ref;
import x10.lang.Iterator;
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
// Edit this directly at your own peril
public class Reducer<K2, V2, K3, V3> extends Ref implements X10JavaSerializable {
    /**
     * Four type parameters, matching indices 0 to 3 in `$getParam`.
     */
    public static final RuntimeType<Reducer> $RTT = NamedType.make("com.ibm.m3r.engine.Reducer", Reducer.class, 4);

    private Type k2Type;
    private Type v2Type;
    private Type k3Type;
    private Type v3Type;
    public static final String _copyright = "Licensed Materials - Property of Example Vendor\n" +
                                            "(C) Copyright Example Vendor Co. 2010, 2015 All Rights Reserved\n" +
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
                                            "GSA ADP Schedule Contract with Example Vendor Co.";

    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }

    @Override
    public Type<?> $getParam(final int i) {switch (i) {
                                                case 0: return k2Type;
                                                case 1: return v2Type;
                                                case 2: return k3Type;
                                                case 3: return v3Type;
                                                default: return null;}}

    private Object
      writeReplace(
      ) throws ObjectStreamException
    {
        return new SerializationProxy(this);
    }

    public static <K2, V2, K3, V3> X10JavaSerializable
      $_deserialize_body(
      final Reducer<K2, V2, K3, V3> $this,
      final X10JavaDeserializer $deserializer) throws IOException
    {
        // Must read in exactly the order `$_serialize` writes: `k2`, `v2`, `k3`, then `v3`.
        $this.k2Type = (Type) $deserializer.readObject();
        $this.v2Type = (Type) $deserializer.readObject();
        $this.k3Type = (Type) $deserializer.readObject();
        $this.v3Type = (Type) $deserializer.readObject();
        return $this;
    }

    public static X10JavaSerializable
      $_deserializer(final X10JavaDeserializer $deserializer) throws IOException
    {
        // Created with null types that `$_deserialize_body` then overwrites from the stream.
        final Reducer $_obj = new Reducer((System[]) null,
                                          (Type) null,
                                          (Type) null,
                                          (Type) null,
                                          (Type) null);
        // Registered before its fields are read, so later entries in the stream can refer back to
        // this instance.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.k2Type);
        $serializer.write(this.v2Type);
        $serializer.write(this.k3Type);
        $serializer.write(this.v3Type);
    }

    /**
     * The `$dummy` array is never read; it only keeps this constructor's signature apart from the
     * public four-type one.
     */
    public Reducer(final System[] $dummy,
      final Type K2,
      final Type V2,
      final Type K3,
      final Type V3) {
        $initParams(this, K2, V2, K3, V3);
    }

    // Stores the runtime type arguments.
    public static void $initParams(final Reducer reducer,
      final Type K2,
      final Type V2,
      final Type K3,
      final Type V3) {
        reducer.k2Type = K2;
        reducer.v2Type = V2;
        reducer.k3Type = K3;
        reducer.v3Type = V3;
    }

    public void setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(
      final Context context) {
    }

    // By default every value is converted to the output types and written out with its key.
    public void
      reduce__0com$ibm$m3r$engine$Reducer$$K2__1$1com$ibm$m3r$engine$Reducer$$V2$2__2$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(
      final K2 key,
      final Iterator values,
      final Context context) {
        // An empty values iterator writes nothing for that key.
        while (values.hasNext$O()) {
            final Object k3 = Types.castConversion(key, k3Type);
            // `next$G` is called exactly once per loop pass, so every value is written once and in
            // iterator order.
            final Object v3 = Types.castConversion(values.next$G(), v3Type);
            context.
              writeImmutable$V(k3,k3Type,v3,v3Type);
        }
    }

    public void cleanup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(
      final Context context) {
        // Subclasses that override only `commit` have it run at cleanup.
        commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(context);
    }

    public void commit__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(
      final Context context) {
    }

    public void abort__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(
      final Context context,
      final Throwable e) {
    }

    public void
      run__0$1com$ibm$m3r$engine$Reducer$$K2$3com$ibm$m3r$engine$Reducer$$V2$2__1$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(
      final CoalescedPairIterator it,
      final Context context) {
        // Stops when `advance` returns false, so `reduce` runs once per distinct key that the
        // iterator yields.
        while (it.advance$O()) {
            // The value at each step of a `CoalescedPairIterator` is treated as an `Iterator` of
            // all values for that key, and is passed to `reduce` without being copied.
            this.reduce__0com$ibm$m3r$engine$Reducer$$K2__1$1com$ibm$m3r$engine$Reducer$$V2$2__2$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(((K2)(it.getKey$G())),
                        ((Iterator)(it.getValue$G())),
                        context);
        }
    }

    public final Reducer com$ibm$m3r$engine$Reducer$$this$com$ibm$m3r$engine$Reducer() {
        return this;
    }

    public Reducer(final Type K2,
      final Type V2,
      final Type K3,
      final Type V3){
        this((System[]) null, K2, V2, K3, V3);
        // Runs after the type fields are set; the init method currently has nothing more to
        // initialise.
        com$ibm$m3r$engine$Reducer$$init$S();
    }

    public final Reducer<K2, V2, K3, V3>
      com$ibm$m3r$engine$Reducer$$init$S(
      ){
        return this;
    }

    /**
     * Empty because this class declares no fields with initial values.
     */
    public final void __fieldInitializers_com_ibm_m3r_engine_Reducer() {
    }

    public static String get$_copyright() {
        return Reducer._copyright;
    }
}
