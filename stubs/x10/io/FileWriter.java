// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.serialization.X10JavaSerializer;

/** Buffered Writer onto a file. I/O errors are thrown as java.io.UncheckedIOException. */
public class FileWriter extends Writer {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<FileWriter> $RTT =
            NamedType.<FileWriter>make("x10.io.FileWriter", FileWriter.class, new x10.rtt.Type[] { Writer.$RTT });

    private transient OutputStream out;
    private File file;

    public FileWriter(System[] $dummy) {
        super($dummy);
    }

    /** Opens file for writing (appending if append). */
    public FileWriter x10$io$FileWriter$$init$S(File file, boolean append) {
        this.file = file;
        try {
            this.out = new BufferedOutputStream(new FileOutputStream(file.toJavaFile(), append), 1 << 16);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot open " + file + " for writing", e);
        }
        return this;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) {
        throw new NotSerializableException("x10.io.FileWriter (" + file + ") cannot be serialized");
    }

    private OutputStream out() {
        if (out == null) throw new IllegalStateException("FileWriter " + file + " is not open");
        return out;
    }

    @Override
    public void write(byte b) {
        try {
            out().write(b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void write__0$1x10$lang$Byte$2(Rail buf, long off, long len) {
        if (off < 0 || len < 0 || off + len > buf.size)
            throw new ArrayIndexOutOfBoundsException("write: [" + off + ", " + (off + len) + ") of " + buf.size);
        try {
            out().write((byte[]) buf.value, (int) off, (int) len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void flush() {
        try {
            out().flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Flushes and closes the file; closing twice does nothing. */
    @Override
    public void close() {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            out = null;
        }
    }
}
