/*
 * Collects written bytes, in order, in an in-memory growable rail, and result hands them back as a
 * Rail through toRail. Single bytes, strings and slices of rails all go through the same boxed
 * append on b. flush and close do nothing, so size$O and result still work after close.
 * Serialization carries the growable rail, so the collected content survives a round trip.
 */
package com.ibm.m3r.engine.util;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.io.Writer;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.ArrayUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.GrowableRail;

@X10Generated
public class BytesWriter extends Writer implements X10JavaSerializable
{
    public static final RuntimeType<BytesWriter> $RTT =
                NamedType.make(
                "com.ibm.m3r.engine.util.BytesWriter",
                BytesWriter.class,
                new Type[] {Writer.$RTT});
    public RuntimeType<?> $getRTT(
                ) { return $RTT; }
    public Type<?> $getParam(
                int i) { return null; }

    public static final String _copyright =
        "Licensed Materials - Property of Acme\n"
        + "(C) Copyright Acme Ltd. 2010, 2015 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    public void write (final byte b){
        this.
          b.add__0x10$util$GrowableRail$$T(x10.core.Byte.$box(b));
    }
    /**
     * Encodes s with String.getBytes(), which uses the platform default charset, so the number of
     * bytes appended can differ from s.length() when s has non-ASCII characters.
     */
    public void write (final String s){
        final Rail asRail = ArrayUtils.makeRailFromJavaArray(Types.BYTE, s.getBytes(), false);
        final long size = asRail.size;
        final byte[] bytes = (byte[]) asRail.value;
        for (long i = 0; i < size; ++i) {
            final byte curByte = bytes[(int) i];
            this.
              b.add__0x10$util$GrowableRail$$T(x10.core.Byte.$box(curByte));
        }
    }
    /**
     * Appends buf[off] through buf[off+len-1], inclusive; for example, off 2 and len 3 append
     * indices 2, 3 and 4. With len 0 the upper bound is off-1, so nothing is appended.
     */
    public void write__0$1x10$lang$Byte$2 (final Rail buf, final long off, final long len){
        final byte[] bytes = (byte[]) buf.value;
        for (long i1 = off; i1 <= off + len - 1; ++i1) {
            final long i = i1;
            this.
              b.add__0x10$util$GrowableRail$$T(x10.core.Byte.$box(bytes[(int) i]));
        }
    }
    public void flush ()    {
    }
    /**
     * Counts every byte appended since construction, across all three write methods.
     */
    public long size$O ()    {
        return b.size;
    }
    public void close ()    {
    }
    /**
     * Gives back the bytes collected so far, in write order, as a Rail built from b.
     */
    public Rail result ()    {
        return b.toRail();
    }
    public GrowableRail<x10.core.Byte> b;

    public BytesWriter(final System[] $dummy) {
        super($dummy);
    }

    public BytesWriter() {
        this((System[]) null);
        com$ibm$m3r$engine$util$BytesWriter$$init$S();
    }

    /**
     * Installs a fresh growable rail set up with 0L. This must run before any write, since every
     * write method calls into b.
     */
    public final BytesWriter com$ibm$m3r$engine$util$BytesWriter$$init$S(){
        GrowableRail rail = new GrowableRail<x10.core.Byte>((System[]) null, Types.BYTE);
        rail.x10$util$GrowableRail$$init$S(0L);
        this.
          b = rail;
        return this;
    }

    /**
     * Reads the superclass state and then b, matching the order that $_serialize writes.
     */
    public static X10JavaSerializable $_deserialize_body(BytesWriter $_obj, X10JavaDeserializer $deserializer) throws IOException {
        Writer.$_deserialize_body($_obj, $deserializer);
        $_obj.b = (GrowableRail) $deserializer.readObject();
        return $_obj;
    }
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
    {
        BytesWriter $_obj = new BytesWriter((System[]) null);
        // Registers the instance before reading b, so references back to this writer resolve to
        // the same object.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    /**
     * Routes Java serialization through a proxy that uses $_serialize.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        super.$_serialize($serializer);
        $serializer.write(this.b);
    }
    public final BytesWriter com$ibm$m3r$engine$util$BytesWriter$$this$com$ibm$m3r$engine$util$BytesWriter(){
        return this;
    }
    public final void __fieldInitializers_com_ibm_m3r_engine_util_BytesWriter(){
    }
    public static String get$_copyright() {
        return _copyright;
    }

}
