// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.io;

/** Iterator over the lines, chars or bytes of a Reader; it ends where the Reader throws. */
public class ReaderIterator<T> extends x10.core.Ref implements x10.lang.Iterator<T> {
    private static final long serialVersionUID = 1L;

    static final int LINES = 0, CHARS = 1, BYTES = 2;

    private final Reader r;
    private final int kind;
    private Object next;
    private boolean fetched;
    private boolean done;

    ReaderIterator(Reader r, int kind) {
        this.r = r;
        this.kind = kind;
    }

    @Override
    public boolean hasNext$O() {
        if (!fetched && !done) {
            try {
                next = kind == LINES ? r.readLine()
                        : kind == CHARS ? (Object) r.readChar$O() : x10.core.Byte.$box(r.read$O());
                fetched = true;
            } catch (RuntimeException e) {
                done = true;
            }
        }
        return fetched;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next$G() {
        hasNext$O();
        fetched = false;
        return (T) next;
    }
}
