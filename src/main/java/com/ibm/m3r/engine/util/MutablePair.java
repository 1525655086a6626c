/*
 * Holds two values in public fields that callers read and overwrite directly, together with the
 * runtime types of T and U that the X10 runtime asks for through $getParam. Serialization writes
 * the two type descriptors, then first, then second, and deserialization reads them back in that
 * same order, so the two methods must change together. The allocation constructor sets only the
 * type descriptors.
 */
package com.ibm.m3r.engine.util;

/** A pair whose two fields may be changed in place. */
@x10.runtime.impl.java.X10Generated
public class MutablePair<$T, $U>
  extends x10.core.Ref
  implements x10.serialization.X10JavaSerializable
{
    public static final x10.rtt.RuntimeType<MutablePair> $RTT =
      x10.rtt.NamedType.<MutablePair> make("com.ibm.m3r.engine.util.MutablePair", MutablePair.class, 2);
    @Override
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    @Override
    public x10.rtt.Type<?> $getParam(int i) {
        // Index 0 gives the runtime type of T, index 1 that of U, and any other index gives null.
        switch (i) {
        case 0: return $T;
        case 1: return $U;
        default: return null;
        }
    }
    private x10.rtt.Type $T;
    private x10.rtt.Type $U;

    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    public static <$T, $U> x10.serialization.X10JavaSerializable
      $_deserialize_body(
      MutablePair<$T, $U> $_obj,
      x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException
    {
        // Reads exactly the sequence $_serialize writes; reordering either side would put values
        // into the wrong fields.
        $_obj.$T = (x10.rtt.Type) $deserializer.readObject();
        $_obj.$U = (x10.rtt.Type) $deserializer.readObject();
        $_obj.first = (($T) $deserializer.readObject());
        $_obj.second = (($U) $deserializer.readObject());
        return $_obj;
    }

    public static x10.serialization.X10JavaSerializable
      $_deserializer(
      x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException
    {
        MutablePair $_obj = new MutablePair((java.lang.System[]) null, (x10.rtt.Type) null,
                                            (x10.rtt.Type) null);
        // The pair is registered before its fields are read, so a back-reference to it met while
        // reading them can resolve to this same object.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.$T);
        $serializer.write(this.$U);
        $serializer.write(this.first);
        $serializer.write(this.second);
    }

    // Allocation constructor; only records the runtime type arguments.
    public MutablePair(final java.lang.System[] $dummy, final x10.rtt.Type $T,
                       final x10.rtt.Type $U) {
        $initParams(this, $T, $U);
    }

    /**
     * Both fields stay null after allocation until a caller or deserialization sets them.
     */
    public $T first;
    public $U second;

    public static void $initParams(final MutablePair<?, ?> $this, final x10.rtt.Type $T, final x10.rtt.Type $U) {
        $this.$T = $T;
        $this.$U = $U;
    }
}
