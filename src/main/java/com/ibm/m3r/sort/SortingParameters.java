/*
 * Declares two operations on temporary files: tmpFile takes a name and returns a File, and
 * deleteTmpFile takes a File and returns nothing. Implementations supply both, while the nested
 * $Shadow class only carries the runtime type, an empty serialization body and the license text.
 */
package com.ibm.m3r.sort;

import java.io.IOException;

import x10.core.Any;
import x10.core.Ref;
import x10.io.File;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * An interface for information needed for e.g., sorting and Iterator.
 * Provides temporary files for swapped-out data.
 */
@X10Generated public interface SortingParameters extends Any {
public static final RuntimeType<SortingParameters> $RTT =
    NamedType.<SortingParameters> make("com.ibm.m3r.sort.SortingParameters", SortingParameters.class);
/**
 * License notice text, returned unchanged by get$_copyright.
 */
public static final String _copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

/**
 * Abstract base with no fields: it serializes nothing and its $_deserializer returns null, so no
 * instance is rebuilt from a stream.
 */
@X10Generated public abstract static class $Shadow extends Ref implements X10JavaSerializable {
public static final RuntimeType<$Shadow> $RTT =
    NamedType.<$Shadow> make("com.ibm.m3r.sort.SortingParameters.$Shadow", $Shadow.class);
@Override
public RuntimeType<?> $getRTT() { return $RTT; }
@Override
public Type<?> $getParam(int i) { return null; }
public static X10JavaSerializable $_deserialize_body($Shadow $_obj, X10JavaDeserializer $deserializer) throws IOException {
    return $_obj;
}
public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
    return null;
}
@Override
public void $_serialize(X10JavaSerializer $serializer) throws IOException {}

public $Shadow(final java.lang.System[] $dummy) { }

public static String get$_copyright() {
    return _copyright;
}

}
	/**
	 * Creates a file for temporary data.
	 */
    public abstract File tmpFile(final java.lang.String name);

    public abstract void deleteTmpFile(final File f);

}
