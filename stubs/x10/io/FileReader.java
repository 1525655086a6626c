// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import x10.core.Rail;

/**
 * Buffered Reader over a file. A read at the end of the file throws a java.io.UncheckedIOException
 * wrapping a java.io.EOFException (a RuntimeException, as X10's EOFException); other I/O errors
 * are UncheckedIOExceptions too.
 */
public class FileReader extends Reader {
    private static final long serialVersionUID = 1L;

    private transient InputStream in;

    public FileReader(System[] $dummy) {
        super($dummy);
    }

    public FileReader x10$io$FileReader$$init$S(File file) {
        try {
            this.in = new BufferedInputStream(new FileInputStream(file.getPath()), 1 << 16);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Override
    public byte read$O() {
        int b;
        try {
            b = in.read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (b < 0) throw new UncheckedIOException(new EOFException());
        return (byte) b;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void read__0$1x10$lang$Byte$2(Rail r, long off, long len) {
        try {
            int n = in.readNBytes((byte[]) r.value, (int) off, (int) len);
            if (n < len) throw new UncheckedIOException(new EOFException());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
