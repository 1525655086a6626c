// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import x10.core.Rail;
import x10.rtt.Types;
import x10.serialization.X10JavaDeserializer;

/**
 * Reads back the values written by a Serializer, in order: from bytes (Rail[Byte]), from an
 * x10.io.Reader, or from the stream of an enclosing X10JavaDeserializer (CustomSerialization).
 * Reading past the end throws a RuntimeException.
 */
public final class Deserializer {
    /** Marker selecting the Rail[Byte] constructor. */
    public static final class __0$1x10$lang$Byte$2 {
    }

    private final X10JavaDeserializer des;

    public Deserializer(X10JavaDeserializer jds) {
        this.des = jds;
    }

    /** Reads from r (a read past its end throws). */
    public Deserializer(Reader r) {
        this.des = new X10JavaDeserializer(new ReaderInputStream(r));
    }

    public Deserializer(Rail<x10.core.Byte> bytes, __0$1x10$lang$Byte$2 $dummy) {
        this.des = new X10JavaDeserializer(new ByteArrayInputStream((byte[]) bytes.value));
    }

    public Object readAny() {
        try {
            return des.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** InputStream over an x10.io.Reader; the Reader's end-of-file exception passes through. */
    private static final class ReaderInputStream extends InputStream {
        private final Reader r;

        ReaderInputStream(Reader r) {
            this.r = r;
        }

        @Override
        public int read() {
            // Never returns -1, unlike InputStream.read(); the end of the input shows only as the
            // Reader's exception.
            return r.read$O() & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            r.read__0$1x10$lang$Byte$2(new Rail<x10.core.Byte>(Types.BYTE, b.length, b), off, len);
            return len;
        }
    }
}
