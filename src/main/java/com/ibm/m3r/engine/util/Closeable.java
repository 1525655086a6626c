/*
 * Declares a single close operation for runtime-typed objects, registered under its own runtime
 * type name. The nested abstract $Shadow extends Ref and carries the serialization hooks. At this
 * level it writes no state, reads no state, and its static $_deserializer returns null, so no
 * object is built here.
 */
package com.ibm.m3r.engine.util;

import java.io.IOException;

import x10.core.Any;
import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public interface Closeable extends Any {
    public static final RuntimeType<Closeable> $RTT = NamedType.make(
        "com.ibm.m3r.engine.util.Closeable",
        Closeable.class);

    public static final String _copyright =
        "Licensed Materials - Property of Acme\n"
        + "(C) Copyright Acme Ltd. 2010, 2015 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    public void close();

    @X10Generated
    public static abstract class $Shadow extends Ref implements X10JavaSerializable
    {
        public static final RuntimeType<$Shadow> $RTT =
                NamedType.make( "com.ibm.m3r.engine.util.Closeable.$Shadow", Closeable.$Shadow.class);
        public RuntimeType<?> $getRTT() {
            return $RTT;
        }
        public Type<?> $getParam(final int i) {
            return null;
        }
        /**
         * Returns the object as given, because $_serialize below writes nothing for this level to
         * read back.
         */
        public static X10JavaSerializable $_deserialize_body(Closeable.$Shadow $_obj, X10JavaDeserializer $deserializer) throws IOException {
            return $_obj;
        }
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
        {
            //Not the class of the object being deserialized, or any of its subclasses.
            return null;
        }
        /**
         * Writes no bytes, which keeps it in step with $_deserialize_body, which reads none.
         */
        public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        }

        /**
         * Ignores its argument and sets no state.
         */
        public $Shadow(final System[] $dummy){
        }

        public static String get$_copyright() {
            return _copyright;
        }
    }

}
