// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.IOException;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Byte sink. Subclasses provide write(byte) and close(); every other method is built on
 * write(byte) / write(Rail, off, len) and may be overridden (BytesWriter, FileWriter).
 * Multi-byte values are written big-endian.
 */
public abstract class Writer extends x10.core.Ref implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<Writer> $RTT = NamedType.<Writer>make("x10.io.Writer", Writer.class);

    public Writer(System[] $dummy) {
    }

    public static X10JavaSerializable $_deserialize_body(Writer $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        return $_obj;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
    }

    public abstract void write(byte b);

    public abstract void close();

    /** buf[off .. off+len-1] (buf is a Rail[Byte]). */
    @SuppressWarnings("rawtypes")
    public void write__0$1x10$lang$Byte$2(Rail buf, long off, long len) {
        byte[] b = (byte[]) buf.value;
        for (long i = off; i < off + len; i++) write(b[(int) i]);
    }

    /** All of buf. */
    @SuppressWarnings("rawtypes")
    public void write__0$1x10$lang$Byte$2(Rail buf) {
        write__0$1x10$lang$Byte$2(buf, 0L, buf.size);
    }

    /** 8 bytes, most significant first. */
    public void writeLong(long v) {
        for (int shift = 56; shift >= 0; shift -= 8) write((byte) (v >>> shift));
    }
}
