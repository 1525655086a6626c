// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import x10.core.Rail;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.serialization.X10JavaSerializer;

/**
 * Buffered Reader over a file. A read at the end of the file throws a java.io.UncheckedIOException
 * wrapping a java.io.EOFException (a RuntimeException, as X10's EOFException); other I/O errors
 * are UncheckedIOExceptions too.
 */
public class FileReader extends Reader {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<FileReader> $RTT =
            NamedType.<FileReader>make("x10.io.FileReader", FileReader.class, new x10.rtt.Type[] { Reader.$RTT });

    private transient InputStream in;
    private File file;

    public FileReader(System[] $dummy) {
        super($dummy);
    }

    public FileReader x10$io$FileReader$$init$S(File file) {
        this.file = file;
        try {
            this.in = new BufferedInputStream(new FileInputStream(file.toJavaFile()), 1 << 16);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot open " + file + " for reading", e);
        }
        return this;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) {
        throw new NotSerializableException("x10.io.FileReader (" + file + ") cannot be serialized");
    }

    private InputStream in() {
        if (in == null) throw new IllegalStateException("FileReader " + file + " is not open");
        return in;
    }

    private UncheckedIOException eof() {
        return new UncheckedIOException(new EOFException("end of file " + file));
    }

    @Override
    public byte read$O() {
        int b;
        try {
            b = in().read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (b < 0) throw eof();
        return (byte) b;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void read__0$1x10$lang$Byte$2(Rail r, long off, long len) {
        if (off < 0 || len < 0 || off + len > r.size)
            throw new ArrayIndexOutOfBoundsException("read: [" + off + ", " + (off + len) + ") of " + r.size);
        byte[] b = (byte[]) r.value;
        int pos = (int) off, end = (int) (off + len);
        try {
            while (pos < end) {
                int n = in().read(b, pos, end - pos);
                if (n < 0) throw eof();
                pos += n;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long available$O() {
        try {
            return in().available();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void skip(long n) {
        try {
            while (n > 0) {
                long k = in().skip(n);
                if (k <= 0) {
                    read$O();
                    k = 1;
                }
                n -= k;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void mark(long readAheadLimit) {
        in().mark((int) Math.min(readAheadLimit, Integer.MAX_VALUE));
    }

    @Override
    public void reset() {
        try {
            in().reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean markSupported$O() {
        return true;
    }

    /** Closes the file; closing twice does nothing. */
    @Override
    public void close() {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            in = null;
        }
    }
}
