// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

import java.io.IOException;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/** A file-system path (java.io.File underneath). */
public class File extends x10.core.Ref implements X10JavaSerializable {
    private static final long serialVersionUID = 1L;

    public static final RuntimeType<File> $RTT = NamedType.<File>make("x10.io.File", File.class);

    private String path;

    public File(System[] $dummy) {
    }

    public File x10$io$File$$init$S(String fullName) {
        this.path = fullName;
        return this;
    }

    public File x10$io$File$$init$S(File parent, String name) {
        this.path = new java.io.File(parent.getPath(), name).getPath();
        return this;
    }

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    private Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        File f = new File((System[]) null);
        $deserializer.record_reference(f);
        f.path = $deserializer.readObject();
        return f;
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        $serializer.write(path);
    }

    public String getPath() {
        return path;
    }

    /** Deletes the file (or empty directory); false if that failed. */
    public boolean delete$O() {
        return new java.io.File(path).delete();
    }

    /** Creates the directory and missing parents; true if it was created. */
    public boolean mkdirs$O() {
        return new java.io.File(path).mkdirs();
    }

    java.io.File toJavaFile() {
        return new java.io.File(path);
    }

    @Override
    public String toString() {
        return path;
    }
}
