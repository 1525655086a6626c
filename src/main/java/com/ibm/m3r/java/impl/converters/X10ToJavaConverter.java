/*
 * Presents an X10 DBConverter to Java code as a Converter that works on byte arrays. Java byte[]
 * inputs are wrapped in a byte Rail before they are passed to the X10 deserialize methods. Rails
 * returned by the X10 serialize methods are unwrapped to their backing arrays. The static factory
 * builds one around the engine's own X10Converter with Any key and value types, and only the
 * wrapped converter is carried through X10 serialization.
 */
package com.ibm.m3r.java.impl.converters;

import com.ibm.m3r.engine.DBConverter;
import com.ibm.m3r.java.Converter;

import x10.core.Rail;
import x10.core.Ref;
import x10.rtt.RuntimeType;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaSerializable;

/**
 * Wraps a {@link DBConverter} as a Java {@link Converter}.
 *
 * @see DBConverter
 */
@X10Generated
public class X10ToJavaConverter extends Ref implements Converter, X10JavaSerializable {
	public x10.rtt.RuntimeType<?> $getRTT() {
		return $RTT;
	}
	public x10.rtt.Type<?> $getParam(int i) {
		// No type parameters are exposed, so every index yields null.
		return null;
	}

	/**
	 * X10 converter that every call delegates to; it is typed with Object key and value so any
	 * object can pass through.
	 */
	public DBConverter<Object, Object> inner;

	public Object deserializeKey(byte[] k) {
		// The Rail is sized from the array, so a 3-byte input gives a 3-element byte Rail.
		Rail rail = new Rail<>(Types.BYTE, k.length, k);
		return inner.deserializeKey__0$1x10$lang$Byte$2$G(rail);
	}

	public Object deserializeValue(byte[] v) {
		Rail rail = new Rail<>(Types.BYTE, v.length, v);
		return inner.deserializeValue__0$1x10$lang$Byte$2$G(rail);
	}

	public byte[] serializeKey(Object key) {
		// Types.ANY is passed as the key type because this wrapper carries no element type. The
		// result is cast to Rail, so an inner converter returning anything else throws
		// ClassCastException.
		Rail ret = (Rail) inner.serializeKey(key, x10.rtt.Types.ANY);
		// Assumes the Rail holds bytes; a Rail over another element type fails the byte[] cast.
		return (byte[]) ret.getBackingArray();
	}

	public byte[] serializeValue(Object val) {
		Rail ret = (Rail) inner.serializeValue(val, x10.rtt.Types.ANY); 
		return (byte[]) ret.getBackingArray();
	}

	/**
	 * The marker parameter only picks this overload; its value is ignored and null is handed to
	 * init instead.
	 */
	public X10ToJavaConverter(DBConverter<Object, Object> inner, __0$1x10$lang$Any$3x10$lang$Any$2 o) {
		super();
		com$ibm$m3r$java$impl$converters$X10ToJavaConverter$$init$S(inner, null);
	}

	public final X10ToJavaConverter com$ibm$m3r$java$impl$converters$X10ToJavaConverter$$init$S(DBConverter<Object, Object> inner,
			__0$1x10$lang$Any$3x10$lang$Any$2 o) {
		final X10ToJavaConverter X10JavaStructThis = this;
		{
			// Field initializers run first, so the assignment of inner that follows is not
			// overwritten.
			X10JavaStructThis.__fieldInitializers_com_ibm_m3r_java_impl_converters_X10ToJavaConverter();
			X10JavaStructThis.inner = inner;
			return this;
		}
	}

	static public Converter getX10Converter() {
		// The X10Converter is created with Any for both type arguments and is initialized through
		// its own init method before being wrapped.
		DBConverter.X10Converter converter = new DBConverter.X10Converter<>(
				null, x10.rtt.Types.ANY, x10.rtt.Types.ANY).com$ibm$m3r$engine$DBConverter$X10Converter$$init$S();
		// Uses the dummy constructor plus init directly, which reaches the same state as the
		// public two-argument constructor without needing its marker argument.
		return new X10ToJavaConverter((java.lang.System[]) null)
				.com$ibm$m3r$java$impl$converters$X10ToJavaConverter$$init$S(converter, null);
	}

	/**
	 * The runtime type lists only the Java Converter interface as a supertype.
	 */
	public static final RuntimeType<X10ToJavaConverter> $RTT = x10.rtt.NamedType
			.<X10ToJavaConverter> make(
					"com.ibm.m3r.java.impl.converters.X10ToJavaConverter",
					X10ToJavaConverter.class,
					new x10.rtt.Type[] { x10.rtt.Types.<Converter> getRTT(Converter.class) });

	public static final java.lang.String _copyright = "Licensed Materials - Property of Example Corp\n"
			+ "(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private java.lang.Object writeReplace()
			throws java.io.ObjectStreamException {
		return new x10.serialization.SerializationProxy(this);
	}

	// serialization
	public static x10.serialization.X10JavaSerializable $_deserialize_body(
			X10ToJavaConverter $this,
			x10.serialization.X10JavaDeserializer $deserializer)
			throws java.io.IOException {
		if (x10.runtime.impl.java.Runtime.TRACE_SER) {
			x10.runtime.impl.java.Runtime
					.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "
							+ X10ToJavaConverter.class + " calling");
		}
        // Reads back the one field that $_serialize writes; the order of reads and writes must
        // match.
        $this.inner = (DBConverter<Object, Object>) $deserializer.readObject();
		return $this;
	}

	public static x10.serialization.X10JavaSerializable $_deserializer(
			x10.serialization.X10JavaDeserializer $deserializer)
			throws java.io.IOException {
		final X10ToJavaConverter $_obj = new X10ToJavaConverter(
				(java.lang.System[]) null);
		// The object is registered before its field is read, so back-references in the stream
		// resolve to it.
		$deserializer.record_reference($_obj);
		return $_deserialize_body($_obj, $deserializer);
	}

	public void $_serialize(final x10.serialization.X10JavaSerializer $serializer)
			throws java.io.IOException {
		$serializer.write(this.inner);
	}

	/**
	 * Leaves inner null; the deserializer and the factory set it afterwards.
	 */
	public X10ToJavaConverter(final java.lang.System[] $dummy) {
	}

	/**
	 * Marker type selecting the constructor that takes a {@code DBConverter[Any, Any]}.
	 */
	public static final class __0$1x10$lang$Any$3x10$lang$Any$2 {
	}

	public final X10ToJavaConverter com$ibm$m3r$java$impl$converters$X10ToJavaConverter$$this$com$ibm$m3r$java$impl$converters$X10ToJavaConverter() {
		return this;
	}

	public final void __fieldInitializers_com_ibm_m3r_java_impl_converters_X10ToJavaConverter() {
	}

	public static java.lang.String get$_copyright() {
		return _copyright;
	}
}
