/*
 * Lets an X10 engine that expects a DBConverter use a Java Converter that works on plain byte
 * arrays. Serialize calls hand the object to the wrapped converter and wrap the returned byte[] in
 * a byte Rail. Deserialize calls take the Rail's backing array and pass it in. The wrapped
 * converter is the only state, and it is the only field carried through X10 serialization.
 */
package com.ibm.m3r.java.impl.converters;

import com.ibm.m3r.engine.DBConverter;
import com.ibm.m3r.java.Converter;

import x10.core.Rail;
import x10.core.Ref;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaSerializable;

/**
 * Adapts a Java {@link Converter} to the X10 {@link DBConverter} interface.
 */
@X10Generated
public class JavaToX10Converter extends Ref implements DBConverter, X10JavaSerializable {
	public  x10.rtt.RuntimeType<?> $getRTT(){return $RTT;}
	/**
	 * No type parameters are exposed, so every index yields null.
	 */
	public  x10.rtt.Type<?> $getParam(int i){return null;}
	/**
	 * Wrapped Java converter that does all the byte work; it is set by the init method or by
	 * deserialization, and every conversion call dereferences it.
	 */
	public Converter inner;
	
	/**
	 * The X10 type argument is ignored; the result is the same byte Rail that the one-argument
	 * overload builds.
	 */
	public Object serializeKey(Object key, Type type) {
		return serializeKey(key);
	}
	public Object serializeValue(Object val, Type type) {
		return serializeValue(val);
	}
	/**
	 * Generic entry point for deserialization; it delegates to the non-generic form, which reads
	 * the Rail's backing array.
	 */
	public Object deserializeKey__0$1x10$lang$Byte$2$G(Rail k) {
		return deserializeKey__0$1x10$lang$Byte$2(k);
	}
	public Object deserializeValue__0$1x10$lang$Byte$2$G(Rail v) {
		return deserializeValue__0$1x10$lang$Byte$2(v);
	}
	
	public Object deserializeKey__0$1x10$lang$Byte$2(Rail k){
		// The cast assumes the Rail was created over bytes, so that its backing array is a byte[];
		// a Rail over any other element type throws ClassCastException here.
		return inner.deserializeKey((byte[]) k.getBackingArray());
	}
	public Object deserializeValue__0$1x10$lang$Byte$2(Rail v) {
		return inner.deserializeValue((byte[]) v.getBackingArray());
	}
	public Rail serializeKey(Object key) {
		byte b[] = inner.serializeKey(key);
		// The Rail length is taken from the returned array, so a 5-byte result yields a 5-element
		// Rail.
		return new Rail<>(Types.BYTE, b.length, b);
	}
	public Rail serializeValue(Object val) {
		byte b[] = inner.serializeValue(val);
		return new Rail<>(Types.BYTE, b.length, b);
	}
	
	
	public  JavaToX10Converter(Converter inner) {
	    super();
	 	// Construction is split so that the same init sequence can also run on objects created
	 	// through the dummy constructor.
	 	com$ibm$m3r$java$impl$converters$JavaToX10Converter$$init$S(inner);
	 }
	
	public final JavaToX10Converter com$ibm$m3r$java$impl$converters$JavaToX10Converter$$init$S(Converter inner) {
	        final JavaToX10Converter X10JavaStructThis = this;
	        {
	           // Field initializers run before inner is assigned, so they cannot overwrite the
	           // supplied converter.
	           X10JavaStructThis.__fieldInitializers_com_ibm_m3r_java_impl_converters_JavaToX10Converter();
	           X10JavaStructThis.inner = inner;
	           return this;
	        }
	}
	 
	
	
	/**
	 * The runtime type records this class as a DBConverter with Any key and value types, which
	 * matches the untyped Object signatures above.
	 */
	public static final RuntimeType<JavaToX10Converter> $RTT = x10.rtt.NamedType
			.<JavaToX10Converter>make(
					"com.ibm.m3r.java.impl.converters.JavaToX10Converter",
					JavaToX10Converter.class,
					new x10.rtt.Type[] { x10.rtt.ParameterizedType.make(DBConverter.$RTT, x10.rtt.Types.ANY,x10.rtt.Types.ANY) });
	public static final java.lang.String _copyright = 
		"Licensed Materials - Property of Example Corp\n" +
		"(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Standard Java serialization is redirected through an X10 serialization proxy instead of
	 * writing this object's fields directly.
	 */
	private java.lang.Object writeReplace() throws java.io.ObjectStreamException{return new x10.serialization.SerializationProxy(this);}
	// serialization
	public static x10.serialization.X10JavaSerializable $_deserialize_body(JavaToX10Converter $this, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
			if (x10.runtime.impl.java.Runtime.TRACE_SER) {
			    x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of " + 
			            JavaToX10Converter.class + " calling");
			}
	        // Reads back the single field written by $_serialize; the two must stay in the same
	        // order.
	        $this.inner = (Converter) $deserializer.readObject();
	    return $this;
	}
	
	public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
	    final JavaToX10Converter $_obj = new JavaToX10Converter((java.lang.System[]) null);
	    // The empty object is registered before its field is read, so references back to it in the
	    // stream resolve to this instance.
	    $deserializer.record_reference($_obj);
	    return $_deserialize_body($_obj, $deserializer);
	}
	public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
		    $serializer.write(this.inner);
	}
	
	/**
	 * Creates an object with inner unset; the deserializer uses it and fills inner in afterwards.
	 */
	public JavaToX10Converter (final java.lang.System[] $dummy) {
	}

	public final JavaToX10Converter com$ibm$m3r$java$impl$converters$JavaToX10Converter$$this$com$ibm$m3r$java$impl$converters$JavaToX10Converter() {
		return this;
	}

	public final void __fieldInitializers_com_ibm_m3r_java_impl_converters_JavaToX10Converter() { }

	public static java.lang.String get$_copyright() {
		return _copyright;
	}
	
}
