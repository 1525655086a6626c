// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import x10.core.Rail;
import x10.rtt.Types;
import x10.serialization.X10JavaSerializer;

/**
 * Serializes values (any key or value: null, Strings, boxes, arrays, java.io.Serializable
 * objects, X10 objects) in the format of X10JavaSerializer, either into bytes (toRail), onto an
 * x10.io.Writer, or into the stream of an enclosing X10JavaSerializer (CustomSerialization).
 * Each value is pushed to the underlying stream before writeAny returns.
 * Deserializer reads them back in the same order.
 */
public final class Serializer {
    private final ByteArrayOutputStream bytes; // Serializer() only
    private final X10JavaSerializer ser;

    /** Serializes into bytes; see toRail(). */
    public Serializer() {
        this.bytes = new ByteArrayOutputStream();
        this.ser = new X10JavaSerializer(bytes);
    }

    /** Serializes onto w. */
    public Serializer(Writer w) {
        this.bytes = null;
        this.ser = new X10JavaSerializer(new WriterOutputStream(w));
    }

    /** Writes into the stream of js (custom serialization inside $_serialize). */
    public Serializer(X10JavaSerializer js) {
        this.bytes = null;
        this.ser = js;
    }

    public void writeAny(Object v) {
        try {
            ser.write(v);
            ser.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a new object graph: later values do not refer back to earlier ones. */
    public void newObjectGraph() {
        try {
            ser.newObjectGraph();
            ser.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes written so far (Serializer() only). */
    public Rail<x10.core.Byte> toRail() {
        byte[] b = bytes.toByteArray();
        return new Rail<x10.core.Byte>(Types.BYTE, b.length, b);
    }

    /** OutputStream onto an x10.io.Writer. */
    private static final class WriterOutputStream extends OutputStream {
        private final Writer w;

        WriterOutputStream(Writer w) {
            this.w = w;
        }

        @Override
        public void write(int b) {
            w.write((byte) b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            w.write__0$1x10$lang$Byte$2(new Rail<x10.core.Byte>(Types.BYTE, b.length, b), off, len);
        }
    }
}
