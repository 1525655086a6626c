// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import java.io.IOException;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/** A mutable holder of one value. */
public final class Box<T> extends x10.core.Ref implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Box> $RTT = NamedType.<Box>make("x10.util.Box", Box.class, 1);

    private Type<?> $T;
    public T value;

    public Box(System[] $dummy, Type<?> T) {
        this.$T = T;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return i == 0 ? $T : null;
    }

    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        Box<Object> b = new Box<Object>((System[]) null, null);
        $deserializer.record_reference(b);
        b.$T = $deserializer.readObject();
        b.value = $deserializer.readObject();
        return b;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write($T);
        $serializer.write(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
