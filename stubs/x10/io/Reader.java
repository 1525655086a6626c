// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Byte source. Subclasses provide read$O() and close(); every other method is built on
 * read$O() and may be overridden (BytesReader, DelayedAndDeletingFileReader, FileReader).
 * Multi-byte values are read big-endian (the inverse of Writer.writeLong). Reading past the
 * end is up to read$O (FileReader throws).
 */
public abstract class Reader extends x10.core.Ref implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<Reader> $RTT = NamedType.<Reader>make("x10.io.Reader", Reader.class);

    public Reader(System[] $dummy) {
    }

    public static X10JavaSerializable $_deserialize_body(Reader $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        return $_obj;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
    }

    public abstract byte read$O();

    public abstract void close();

    /** Fills r[off .. off+len-1] (r is a Rail[Byte]). */
    @SuppressWarnings("rawtypes")
    public void read__0$1x10$lang$Byte$2(Rail r, long off, long len) {
        byte[] b = (byte[]) r.value;
        for (long i = off; i < off + len; i++) b[(int) i] = read$O();
    }

    public long available$O() {
        return 0L;
    }

    public void skip(long n) {
        for (long i = 0; i < n; i++) read$O();
    }

    public void mark(long readAheadLimit) {
    }

    public void reset() {
        throw new UnsupportedOperationException(getClass().getName() + ": mark/reset not supported");
    }

    public boolean markSupported$O() {
        return false;
    }

    public boolean readBoolean$O() {
        return read$O() != 0;
    }

    public byte readByte$O() {
        return read$O();
    }

    public byte readUByte$O() {
        return read$O();
    }

    /** One UTF-8 encoded character (1 to 3 bytes). */
    public char readChar$O() {
        int b = read$O() & 0xff;
        if (b < 0x80) return (char) b;
        if ((b & 0xe0) == 0xc0) return (char) (((b & 0x1f) << 6) | (read$O() & 0x3f));
        int b2 = read$O() & 0x3f;
        return (char) (((b & 0x0f) << 12) | (b2 << 6) | (read$O() & 0x3f));
    }

    public short readShort$O() {
        return (short) (((read$O() & 0xff) << 8) | (read$O() & 0xff));
    }

    public short readUShort$O() {
        return readShort$O();
    }

    public int readInt$O() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (read$O() & 0xff);
        return v;
    }

    public int readUInt$O() {
        return readInt$O();
    }

    public long readLong$O() {
        long v = 0L;
        for (int i = 0; i < 8; i++) v = (v << 8) | (read$O() & 0xffL);
        return v;
    }

    public long readULong$O() {
        return readLong$O();
    }

    public float readFloat$O() {
        return Float.intBitsToFloat(readInt$O());
    }

    public double readDouble$O() {
        return Double.longBitsToDouble(readLong$O());
    }

    /**
     * The next line (UTF-8) without its '\n' / "\r\n". At the end of the input the partial last
     * line is returned; a read with nothing left throws like read$O.
     */
    public String readLine() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            for (;;) {
                byte b = read$O();
                if (b == '\n') break;
                line.write(b);
            }
        } catch (RuntimeException e) {
            if (line.size() == 0) throw e;
        }
        byte[] b = line.toByteArray();
        int n = b.length;
        if (n > 0 && b[n - 1] == '\r') n--;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    public ReaderIterator<String> lines() {
        return new ReaderIterator<String>(this, ReaderIterator.LINES);
    }

    public ReaderIterator<Character> chars() {
        return new ReaderIterator<Character>(this, ReaderIterator.CHARS);
    }

    public ReaderIterator<x10.core.Byte> bytes() {
        return new ReaderIterator<x10.core.Byte>(this, ReaderIterator.BYTES);
    }
}
