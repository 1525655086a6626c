/*
 * Static helpers that turn any value into a byte Rail and back with the X10 runtime's Serializer
 * and Deserializer. The class itself holds no state, so its own serialization writes and reads
 * nothing.
 */
package com.ibm.m3r.databytes;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.io.Deserializer;
import x10.io.Serializer;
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
public class Utils extends Ref implements X10JavaSerializable {
    public static final RuntimeType<Utils> $RTT = NamedType.make("com.ibm.m3r.databytes.Utils", Utils.class);
    public static final String _copyright = "Licensed Materials - Property of Northwind\n(C) Copyright Northwind Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Corp.";

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(int i) {
        return null;
    }

    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    public static X10JavaSerializable $_deserialize_body(Utils utils, X10JavaDeserializer deserializer)
            throws IOException {
        return utils;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
        // Registering the instance keeps later back-references to it resolvable, even though no
        // fields follow.
        Utils utils = new Utils(null);
        deserializer.record_reference(utils);
        return $_deserialize_body(utils, deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer serializer) throws IOException {}

    public Utils(System[] $dummy) {}

    public static <$K> $K deserializeX10__0$1x10$lang$Byte$2$G(Type keyType, Rail<x10.core.Byte> bytes) {
        // Reads one value of any type from the rail and casts it to the runtime type passed as
        // keyType; the rail is expected to come from a writeAny call such as serializeX10.
        return Types.cast(new Deserializer(bytes, null).readAny(), keyType);
    }

    /**
     * keyType is not consulted; the round trip with deserializeX10 relies on writeAny and readAny
     * being inverses.
     */
    public static <$K> Rail serializeX10__0com$ibm$m3r$databytes$Utils$$K(Type keyType, $K obj) {
        Serializer serializer = new Serializer();
        serializer.writeAny(obj);
        return serializer.toRail();
    }

    public final Utils com$ibm$m3r$databytes$Utils$$this$com$ibm$m3r$databytes$Utils() {
        return this;
    }

    public Utils() {
        this(null);
        com$ibm$m3r$databytes$Utils$$init$S();
    }

    public final Utils com$ibm$m3r$databytes$Utils$$init$S() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_databytes_Utils() {}

    public static String get$_copyright() {
        return _copyright;
    }
}
