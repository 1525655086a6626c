/*
 * Pairs the StreamMetaInfo of a spilled stream with a PairIterator over its data, as an X10 struct
 * compared by value. The key and value type arguments are kept as runtime Type fields, which
 * $getParam returns and equals checks before comparing meta and data. Instances come from the
 * initializing constructor, a zero-value constructor, or deserialization, which reads the types,
 * meta and data in the order $_serialize writes them.
 */
package com.ibm.m3r.sort;

import com.ibm.m3r.engine.util.PairIterator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Struct;
import x10.rtt.Equality;
import x10.rtt.NamedStructType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.ThrowableUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * 	Reference to a spilled stream: its meta information and a pair iterator over its data.
 */
@X10Generated public class SpilledStream<K2, V2> extends Struct implements X10JavaSerializable {
public static final RuntimeType<SpilledStream> $RTT =
    NamedStructType.<SpilledStream> make("com.ibm.m3r.sort.SpilledStream", SpilledStream.class, 2,
                                                 new Type[]{ Types.STRUCT });
public static final String _copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
/**
 * Runtime type arguments for K2 and V2, returned by $getParam for index 0 and 1; any other index
 * yields null.
 */
private Type k2Type;
private Type v2Type;
public StreamMetaInfo meta;
public PairIterator<K2, V2> data;

@Override
public RuntimeType<?> $getRTT() { return $RTT; }
@Override
public Type<?> $getParam(int i) {
    if (i == 0) return k2Type;
    if (i == 1) return v2Type;
    return null;
}
private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
public static <K2, V2> X10JavaSerializable $_deserialize_body(SpilledStream<K2, V2> $_obj, X10JavaDeserializer $deserializer) throws IOException {
        $_obj.k2Type = (Type) $deserializer.readObject();
        $_obj.v2Type = (Type) $deserializer.readObject();
        $_obj.meta = (StreamMetaInfo) $deserializer.readObject();
        $_obj.data = (PairIterator) $deserializer.readObject();
        return $_obj;
}
public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
    // Builds an instance with null type arguments, then fills every field from the stream, types
    // first.
    return $_deserialize_body(new SpilledStream<>((java.lang.System[]) null, (Type) null, (Type) null), $deserializer);
}
@Override
public void $_serialize(X10JavaSerializer $serializer) throws IOException {
$serializer.write(k2Type);
$serializer.write(v2Type);
$serializer.write(meta);
$serializer.write(data);
}

// zero value
public SpilledStream(Type k2Type, Type v2Type, java.lang.System $dummy) {
    this.k2Type = k2Type;
    this.v2Type = v2Type;
    // meta gets a StreamMetaInfo built from the same marker argument and data stays null, giving a
    // stream with no iterator.
    meta = new StreamMetaInfo($dummy);
    data = null;
}

public SpilledStream(java.lang.System[] $dummy, Type k2Type, Type v2Type) {
    // Sets only the type arguments; meta and data stay null until init or deserialization fills
    // them.
    $initParams(this, k2Type, v2Type);
}

public static void $initParams(SpilledStream $this, Type k2Type, Type v2Type) {
    $this.k2Type = k2Type;
    $this.v2Type = v2Type;
}

// marker type selecting the initializing constructor
public static final class __1$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2 { }

public SpilledStream(Type k2Type, Type v2Type, StreamMetaInfo meta, PairIterator<K2, V2> data,
        __1$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2 marker) {
    // Type arguments are set first, then init stores meta and data; the marker parameter only
    // tells this constructor apart from the others and is passed as null.
    this((java.lang.System[]) null, k2Type, v2Type);
    com$ibm$m3r$sort$SpilledStream$$init$S(meta, data, null);
}

public final SpilledStream<K2, V2> com$ibm$m3r$sort$SpilledStream$$init$S(StreamMetaInfo meta, PairIterator<K2, V2> data,
        __1$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2 $dummy) {
        	this.meta = meta;
        	this.data = data;
        return this;
}

public final String typeName() {
    try {
        return Types.typeName(this);
    } catch (Throwable e) {
        // Any failure from Types.typeName is rethrown as an X10 exception through ThrowableUtils.
        throw ThrowableUtils.ensureX10Exception(e);
    }
}

@Override
public final String toString() {
    // Prints as "struct com.ibm.m3r.sort.SpilledStream: meta=... data=..." using the toString of
    // each field.
    return "struct com.ibm.m3r.sort.SpilledStream" + ":" + " meta=" + meta + " data=" + data;
}

@Override
public final int hashCode() {
    int result = 1;
    // Combines the two field hashes with multiplier 8191, wrapping on int overflow; with meta hash
    // 2 and data hash 3 the result is 8191 * (8191 + 2) + 3 = 67108866.
    result = 8191 * result + meta.hashCode();
    result = 8191 * result + Types.hashCode(data);
    return result;
}

@Override
public final boolean equals(Object that) {
    // Rejects anything that is not a SpilledStream with the same two type arguments before
    // comparing fields.
    if (!$RTT.isInstance(that, k2Type, v2Type)) return false;
    return equals__0$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2$O(
            (SpilledStream) Types.asStruct(ParameterizedType.make($RTT, k2Type, v2Type), that));
}

public final boolean equals__0$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2$O(SpilledStream that) {
    // Fields are compared with Equality.equalsequals, meta first; data is compared only when meta
    // matches.
    boolean result = Equality.equalsequals(meta, that.meta);
    if (result) {
        result = Equality.equalsequals(data, that.data);
    }
    return result;
}

@Override
public final boolean _struct_equals$O(Object that) {
    // Same type check and field comparison as equals.
    if (!$RTT.isInstance(that, k2Type, v2Type)) return false;
    return _struct_equals__0$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2$O(
            (SpilledStream) Types.asStruct(ParameterizedType.make($RTT, k2Type, v2Type), that));
}

public final boolean _struct_equals__0$1com$ibm$m3r$sort$SpilledStream$$K2$3com$ibm$m3r$sort$SpilledStream$$V2$2$O(SpilledStream that) {
    boolean result = Equality.equalsequals(meta, that.meta);
    if (result) {
        result = Equality.equalsequals(data, that.data);
    }
    return result;
}

public final SpilledStream com$ibm$m3r$sort$SpilledStream$$this$com$ibm$m3r$sort$SpilledStream() {
    return this;
}

public final void __fieldInitializers_com_ibm_m3r_sort_SpilledStream() {}

public static String get$_copyright() {
    return _copyright;
}

}
