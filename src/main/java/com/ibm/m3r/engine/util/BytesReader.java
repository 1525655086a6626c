/*
 * Serves sequential reads from an in-memory byte rail through a cursor, pos, which every read,
 * skip, available and position call shares. Single bytes come from read$O, and blocks are copied
 * into a caller's rail by read__0$1x10$lang$Byte$2; both advance pos by the number of bytes
 * consumed. The rail and the cursor are serialized together, so a partly consumed reader resumes
 * at the same offset after deserialization. Mark and reset do nothing, and markSupported$O reports
 * false.
 */
package com.ibm.m3r.engine.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.UncheckedIOException;

import x10.core.Rail;
import x10.io.Reader;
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
public class BytesReader extends Reader implements X10JavaSerializable
{
    public static final RuntimeType<BytesReader> $RTT =
                NamedType.make(
                "com.ibm.m3r.engine.util.BytesReader",
                BytesReader.class,
                new Type[] {Reader.$RTT});
    public RuntimeType<?> $getRTT(
                ) { return $RTT; }
    public Type<?> $getParam(
                int i) { return null; }

    public static final String _copyright =
        "Licensed Materials - Property of Acme\n"
        + "(C) Copyright Acme Ltd. 2010, 2015 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    public Rail<x10.core.Byte> b;
    public long pos;

    /**
     * Copies len bytes from b, starting at pos, into buf at off, then moves pos past them; for
     * example, pos 4 and len 3 copy b[4..6] and leave pos at 7.
     */
    public void read__0$1x10$lang$Byte$2 (final Rail buf, final long off, final long len){
        Rail.copy__0$1x10$lang$Rail$$T$2__2$1x10$lang$Rail$$T$2(Types.BYTE, this.b, this.pos, buf, off, len);
        this.pos = this.pos + len;
    }

    public void close ()    {
    }
    public boolean markSupported$O ()    {
        return false;
    }
    /**
     * Returns 0 rather than a negative count once pos is at or past the end; for example, size 10
     * and pos 12 give 0.
     */
    public long available$O ()    {
        if (pos < b.size) {
            return b.size - pos;
        } else {
            return 0;
        }
    }
    /**
     * Moves the cursor with no clamp, so pos can exceed b.size; after that, available$O reports 0
     * and read$O throws at end of data.
     */
    public void skip (final long n)    {
        pos += n;
    }
    public void reset ()    {
        // Not implemented.
    }
    public void mark (final long n)    {
        // Not implemented.
    }
    /**
     * Reads straight from the rail's backing byte[] at pos. At the end it wraps EOFException in
     * UncheckedIOException, because this method declares no checked exceptions.
     */
    public byte read$O ()    {
        if (pos < b.size) {
            byte val = ((byte[]) b.value)[(int) pos];
            pos += 1;
            return val;
        } else {
            throw new UncheckedIOException(new EOFException());
        }
    }
    public long position$O ()    {
        return pos;
    }

    /**
     * Runs only the superclass setup and leaves b and pos for init or deserialization to fill.
     */
    public BytesReader(final System[] $dummy) {
        super($dummy);
    }

    // marker type that selects the Rail[Byte] constructor
    public static final class __0$1x10$lang$Byte$2 {}

    /**
     * The marker argument o only picks this overload. Init stores b by reference and sets the
     * cursor to 0, so reads start at the first byte.
     */
    public BytesReader(final Rail<x10.core.Byte> b, final __0$1x10$lang$Byte$2 o) {
        this((System[]) null);
        com$ibm$m3r$engine$util$BytesReader$$init$S(b, null);
    }

    public final BytesReader com$ibm$m3r$engine$util$BytesReader$$init$S(
            final Rail<x10.core.Byte> b, final __0$1x10$lang$Byte$2 o){
        this.pos = 0;
        this.b = b;
        this.pos = 0;
        return this;
    }

    /**
     * Reads the superclass state, then b, then pos, in the same order that $_serialize writes
     * them.
     */
    public static X10JavaSerializable $_deserialize_body(BytesReader $_obj, X10JavaDeserializer $deserializer) throws IOException {
        Reader.$_deserialize_body($_obj, $deserializer);
        $_obj.b = (Rail) $deserializer.readObject();
        $_obj.pos = $deserializer.readLong();
        return $_obj;
    }
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException
    {
        BytesReader $_obj = new BytesReader((System[]) null);
        // Registers the empty instance before reading its fields, so back-references met while
        // reading them resolve to this same object.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    /**
     * Sends Java serialization through a proxy, so the custom $_serialize path is used instead of
     * default field serialization.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        super.$_serialize($serializer);
        $serializer.write(this.b);
        $serializer.write(this.pos);
    }
    public final BytesReader com$ibm$m3r$engine$util$BytesReader$$this$com$ibm$m3r$engine$util$BytesReader(){
        return this;
    }
    /**
     * Puts the cursor back at the start of the rail.
     */
    public final void __fieldInitializers_com_ibm_m3r_engine_util_BytesReader(){
        this.pos = 0;
    }
    public static String get$_copyright() {
        return _copyright;
    }

}
