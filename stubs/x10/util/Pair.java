// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import java.io.IOException;

import x10.rtt.Equality;
import x10.rtt.NamedStructType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/** A struct of two values. Equality (==, equals) compares first and second with X10 '=='. */
public final class Pair<T, U> extends x10.core.Struct implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    public static final RuntimeType<Pair> $RTT =
            NamedStructType.<Pair>make("x10.util.Pair", Pair.class, 2, new Type<?>[] { Types.STRUCT });

    /** Marker selecting the (T, U) constructor. */
    public static final class __0x10$util$Pair$$T__1x10$util$Pair$$U {
        private __0x10$util$Pair$$T__1x10$util$Pair$$U() {
        }
    }

    private Type<?> $T;
    private Type<?> $U;
    public T first;
    public U second;

    public Pair(System[] $dummy, Type<?> T, Type<?> U) {
        this.$T = T;
        this.$U = U;
    }

    public Pair<T, U> x10$util$Pair$$init$S(T first, U second, __0x10$util$Pair$$T__1x10$util$Pair$$U $dummy) {
        this.first = first;
        this.second = second;
        return this;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return i == 0 ? $T : i == 1 ? $U : null;
    }

    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    /** A struct: no record_reference. */
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        Pair<Object, Object> p = new Pair<Object, Object>((System[]) null, null, null);
        p.$T = $deserializer.readObject();
        p.$U = $deserializer.readObject();
        p.first = $deserializer.readObject();
        p.second = $deserializer.readObject();
        return p;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write($T);
        $serializer.write($U);
        $serializer.write(first);
        $serializer.write(second);
    }

    @Override
    public boolean _struct_equals$O(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Equality.equalsequals(first, p.first) && Equality.equalsequals(second, p.second);
    }

    @Override
    public boolean equals(Object o) {
        return _struct_equals$O(o);
    }

    @Override
    public int hashCode() {
        return 31 * Types.hashCode(first) + Types.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
