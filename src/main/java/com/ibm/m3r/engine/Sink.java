/*
 * Declares a sink that takes reduce output one key/value pair at a time, together with the place
 * it came from. Each key and value is passed with an X10 runtime type descriptor. The nested
 * $Shadow class supplies the runtime type and serialization hooks. Its serializer writes nothing,
 * and its $_deserializer returns null.
 */
package com.ibm.m3r.engine;

import x10.core.Any;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;

@X10Generated
public interface Sink<$K3, $V3> extends Any {
/**
 * The trailing 2 gives the number of type parameters, matching $K3 and $V3.
 */
public static final RuntimeType<Sink> $RTT = NamedType.make("com.ibm.m3r.engine.Sink",
Sink.class, 2);
public static final String _copyright = "Licensed Materials - Property of Example Corp\n" +
"(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Key and value are passed as plain Object because Java erases generics, so the Type arguments
     * carry their real X10 types.
     */
    void writeReduceOutput$V(long place,
                             java.lang.Object key, Type $K3,
                             java.lang.Object value, Type $V3);

    @X10Generated public abstract static class $Shadow extends x10.core.Ref implements x10.serialization.X10JavaSerializable {
public static final RuntimeType<$Shadow> $RTT = NamedType.make("com.ibm.m3r.engine.Sink.$Shadow",
$Shadow.class);

public RuntimeType<?> $getRTT() { return $RTT; }
/**
 * Returns null for every index because $Shadow itself takes no type parameters.
 */
public Type<?> $getParam(int i) { return null; }

public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.engine.Sink.$Shadow $_obj,
x10.serialization.X10JavaDeserializer $deserializer)
  throws java.io.IOException {
return $_obj;
}
public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer)
  throws java.io.IOException {
return null;
}
public void $_serialize(x10.serialization.X10JavaSerializer $serializer)
  throws java.io.IOException {

}

public $Shadow(final System[] $dummy) {
}

public static String get$_copyright() {
return _copyright;
}
}
}
