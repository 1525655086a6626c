/*
 * A base map stage that, by default, passes each input pair through unchanged apart from
 * converting it to the output key and value types. The four runtime `Type` fields hold the class's
 * type arguments. Either constructor sets them through `$initParams`, and both `$getParam` and the
 * casts in `map` read them. `run` feeds every pair from a `PairIterator` to `map`. Of the `setup`,
 * `cleanup`, `commit` and `abort` hooks, only `cleanup` does anything: it calls `commit`.
 * `$_serialize` writes the four types and then `nameString`, and `$_deserialize_body` reads them
 * back in that same order, so the two methods must be changed together.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.PairIterator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated // Edit this directly at your own peril
public class Mapper<K1, V1, K2, V2> extends Ref implements X10JavaSerializable {
    /**
     * Describes the class to the X10 runtime with four type parameters, matching indices 0 to 3 in
     * `$getParam`.
     */
    public static final RuntimeType<Mapper> $RTT = NamedType.make("com.ibm.m3r.engine.Mapper", Mapper.class, 4);

    private Type k1Type;
    private Type v1Type;
    private Type k2Type;
    private Type v2Type;
    public static final String _copyright = "Licensed Materials - Property of Example Vendor\n" +
                                            "(C) Copyright Example Vendor Co. 2010, 2015 All Rights Reserved\n" +
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
                                            "GSA ADP Schedule Contract with Example Vendor Co.";

    /**
     * Returned by `toString`. The public four-type constructor sets it to "Mapper". The `$dummy`
     * constructor leaves it null until deserialization or an init method fills it.
     */
    public String nameString;

    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }

    @Override
    public Type<?> $getParam(final int i) {switch (i) {
                                                case 0: return k1Type;
                                                case 1: return v1Type;
                                                case 2: return k2Type;
                                                case 3: return v2Type;
                                                default: return null;}}

    /**
     * Standard Java serialization writes a `SerializationProxy` in place of this object, so X10's
     * own serialization methods below handle the content.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    public static <K1, V1, K2, V2> X10JavaSerializable
      $_deserialize_body(
      final Mapper<K1, V1, K2, V2> $this,
      final X10JavaDeserializer $deserializer) throws IOException
    {
        // The read order must mirror the write order in `$_serialize`; swapping two reads would
        // put a type into the wrong field or cast a `String` to `Type`.
        $this.k1Type = (Type) $deserializer.readObject();
        $this.v1Type = (Type) $deserializer.readObject();
        $this.k2Type = (Type) $deserializer.readObject();
        $this.v2Type = (Type) $deserializer.readObject();
        $this.nameString = (String) $deserializer.readObject();
        return $this;
    }

    public static X10JavaSerializable
      $_deserializer(final X10JavaDeserializer $deserializer) throws IOException
    {
        // Starts with null type arguments and a null name; `$_deserialize_body` overwrites all
        // five fields from the stream.
        final Mapper $_obj = new Mapper((System[]) null,
                                        (Type) null,
                                        (Type) null,
                                        (Type) null,
                                        (Type) null);
        // The instance is recorded before its fields are read, so later entries in the stream can
        // refer back to this same object.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.k1Type);
        $serializer.write(this.v1Type);
        $serializer.write(this.k2Type);
        $serializer.write(this.v2Type);
        $serializer.write(this.nameString);
    }

    /**
     * The `$dummy` array is never read; it only gives this constructor a signature distinct from
     * the public one, and unlike that one it leaves `nameString` unset.
     */
    public Mapper(final System[] $dummy,
      final Type K1,
      final Type V1,
      final Type K2,
      final Type V2) {
        $initParams(this, K1, V1, K2, V2);
    }

    // Stores the runtime type arguments.
    public static void $initParams(final Mapper mapper,
      final Type K1,
      final Type V1,
      final Type K2,
      final Type V2) {
        mapper.k1Type = K1;
        mapper.v1Type = V1;
        mapper.k2Type = K2;
        mapper.v2Type = V2;
    }

    // Allow mappers to perform initialisation.
    public void setup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(
      final Context context) {
    }

    // Override this to change the mapping function.  By default the input pair is
    // converted to the output types and written out unchanged.
    public void map__0com$ibm$m3r$engine$Mapper$$K1__1com$ibm$m3r$engine$Mapper$$V1__2$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(
      final K1 k1,
      final V1 v1,
      final Context context) {
        // Converts the input key to the runtime `K2` type, so pass-through works only when each
        // input key and value can be converted to the output types.
        final Object k2 = Types.castConversion(k1, k2Type);
        final Object v2 = Types.castConversion(v1, v2Type);
        context.
          writeImmutable$V(k2,k2Type,v2,v2Type);
    }

    // Allow mappers to close; commits by default.
    public void cleanup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(
      final Context c) {
        // A subclass that overrides `commit` gets it called at cleanup, unless it also overrides
        // `cleanup`.
        commit__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(c);
    }

    public void commit__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(
      final Context c) {
    }

    /**
     * Empty hook that receives the context and the failure; subclasses decide what rollback means.
     */
    public void abort__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(
      final Context c,
      final Throwable tr) {
    }

    public void
      run__0$1com$ibm$m3r$engine$Mapper$$K1$3com$ibm$m3r$engine$Mapper$$V1$2__1$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(
      final PairIterator it,
      final Context context) {
        // Each successful `advance` makes one key and value current; an empty iterator means `map`
        // is never called.
        while ((it.advance$O())) {
            final K1 key = ((K1)(it.getKey$G()));
            final V1 value = ((V1)(it.getValue$G()));
            map__0com$ibm$m3r$engine$Mapper$$K1__1com$ibm$m3r$engine$Mapper$$V1__2$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(key,value,context);
        }
    }

    @Override
    public String
      toString(
      ) {
        return nameString;
    }

    public final Mapper com$ibm$m3r$engine$Mapper$$this$com$ibm$m3r$engine$Mapper() {
        return this;
    }

    public Mapper(final Type K1,
      final Type V1,
      final Type K2,
      final Type V2) {
        // Fills the type fields first, then sets `nameString` through the init method.
        this((System[]) null, K1, V1, K2, V2);
        com$ibm$m3r$engine$Mapper$$init$S();
    }

    public final Mapper<K1, V1, K2, V2> com$ibm$m3r$engine$Mapper$$init$S() {
        nameString = ("Mapper");
        return this;
    }

    /**
     * Assigns the same default name as `com$ibm$m3r$engine$Mapper$$init$S`, so changing the
     * default means editing both places.
     */
    public final void __fieldInitializers_com_ibm_m3r_engine_Mapper() {
        nameString = ("Mapper");
    }

    public static String get$_copyright() {
        return Mapper._copyright;
    }
}
