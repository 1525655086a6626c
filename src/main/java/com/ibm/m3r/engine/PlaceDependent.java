package com.ibm.m3r.engine;

import java.io.IOException;

import x10.core.Ref;
import x10.lang.annotations.FieldAnnotation;
import x10.lang.annotations.MethodAnnotation;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated // Edit this directly at your own peril
public interface PlaceDependent extends MethodAnnotation, FieldAnnotation, X10JavaSerializable {
    /**
     * The runtime type lists `MethodAnnotation` and `FieldAnnotation` as supertypes, matching the
     * interfaces this type extends.
     */
    public static final RuntimeType<PlaceDependent> $RTT = NamedType.make("com.ibm.m3r.engine.PlaceDependent",
                                                                          PlaceDependent.class,
                                                                          new Type[] {
                                                                          MethodAnnotation.$RTT,
            FieldAnnotation.$RTT});

    public static final String _copyright = "Licensed Materials - Property of Example Vendor\n" +
                                            "(C) Copyright Example Vendor Co. 2010, 2015 All Rights Reserved\n" +
                                            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
                                            "GSA ADP Schedule Contract with Example Vendor Co.";

    @X10Generated
    public abstract static class $Shadow extends Ref implements X10JavaSerializable {
        public static final RuntimeType<$Shadow> $RTT = NamedType.make("com.ibm.m3r.engine.PlaceDependent.$Shadow",
                                                                       $Shadow.class);

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(final int i) {switch (i) {default: return null;}}

        public $Shadow(final System[] $dummy) {
        }

        public static X10JavaSerializable
          $_deserialize_body(
          final $Shadow $this,
          final X10JavaDeserializer $deserializer) throws IOException
        {
            // Nothing to read, so the object is returned as passed in.
            return $this;
        }

        // The class is abstract, so there is nothing to instantiate.
        public static X10JavaSerializable
          $_deserializer(final X10JavaDeserializer $deserializer) throws IOException
        {
            return null;
        }

        /**
         * Writes nothing, which matches `$_deserialize_body` reading nothing.
         */
        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        }

        public static String get$_copyright() {
            return PlaceDependent._copyright;
        }
    }
}
