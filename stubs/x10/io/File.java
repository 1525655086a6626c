// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

/** A file-system path (java.io.File underneath). */
public class File extends x10.core.Ref {
    private static final long serialVersionUID = 1L;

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

    @Override
    public String toString() {
        return path;
    }
}
