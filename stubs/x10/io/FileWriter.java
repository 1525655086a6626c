// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import x10.core.Rail;

/** Buffered Writer onto a file. I/O errors are thrown as java.io.UncheckedIOException. */
public class FileWriter extends Writer {
    private static final long serialVersionUID = 1L;

    private transient OutputStream out;

    public FileWriter(System[] $dummy) {
        super($dummy);
    }

    /** Opens file for writing (appending if append). */
    public FileWriter x10$io$FileWriter$$init$S(File file, boolean append) {
        try {
            this.out = new BufferedOutputStream(new FileOutputStream(file.getPath(), append), 1 << 16);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Override
    public void write(byte b) {
        try {
            out.write(b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void write__0$1x10$lang$Byte$2(Rail buf, long off, long len) {
        try {
            out.write((byte[]) buf.value, (int) off, (int) len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Flushes and closes the file. */
    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
