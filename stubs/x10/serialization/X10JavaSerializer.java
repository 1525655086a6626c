// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.serialization;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.IdentityHashMap;

import x10.core.Rail;

/**
 * Writes an object graph; X10JavaDeserializer reads it back. Every value starts with a tag byte:
 * <ul>
 * <li>null, Strings, java.lang and x10.core boxes and byte[] are written directly;</li>
 * <li>X10 objects (X10JavaSerializable) as class + their own $_serialize. Non-struct objects get
 * the next id of the reference table before their fields are written, and a later write of the
 * same object is a back-reference (REF id). Structs (x10.core.Struct) get no id; their
 * $_deserializer does not call record_reference either;</li>
 * <li>Rails as size and elements (they get an id like other objects);</li>
 * <li>anything else through a java.io.ObjectOutputStream created on first need on the same
 * stream (back-references among those objects are the ObjectOutputStream's). X10 objects inside
 * such Java objects come back here through SerializationProxy.</li>
 * </ul>
 * Primitive fields are written big-endian (DataOutput). The reference table lives until
 * newObjectGraph().
 */
public final class X10JavaSerializer {
    // value tags
    static final byte NULL = 0, REF = 1, X10 = 2, JAVA = 3, STRING = 4, LONG_STRING = 5, BYTES = 6, RAIL = 7,
            RESET = 9, J_LONG = 10, J_INT = 11, J_SHORT = 12, J_BYTE = 13, J_CHAR = 14, J_BOOLEAN = 15,
            J_FLOAT = 16, J_DOUBLE = 17, X_LONG = 20, X_INT = 21, X_BYTE = 22, X_BOOLEAN = 23;
    // longest String written with writeUTF (3 bytes per char at most, limit 65535 bytes)
    static final int MAX_UTF_CHARS = 21845;

    /** ObjectOutputStream made by this serializer (so SerializationProxy finds its owner). */
    static final class Out extends ObjectOutputStream {
        final X10JavaSerializer owner;

        Out(OutputStream o, X10JavaSerializer owner) throws IOException {
            super(o);
            this.owner = owner;
        }
    }

    private final OutputStream raw;
    private DataOutput out;
    private ObjectOutputStream oos;
    private final IdentityHashMap<Object, Integer> refs = new IdentityHashMap<Object, Integer>();
    private int nextId = 0;
    private final HashMap<Class<?>, Integer> classIds = new HashMap<Class<?>, Integer>();

    /** A serializer writing to a byte stream. */
    public X10JavaSerializer(OutputStream raw) {
        this.raw = raw;
        this.out = new DataOutputStream(raw);
    }

    /** The serializer that made s (X10 objects inside Java objects come back through SerializationProxy). */
    static X10JavaSerializer forStream(ObjectOutputStream s) {
        return ((Out) s).owner;
    }

    private ObjectOutputStream objectStream() throws IOException {
        if (oos == null) {
            oos = new Out(raw, this);
            out = oos;
        }
        return oos;
    }

    /** Pushes buffered bytes to the underlying stream. */
    public void flush() throws IOException {
        if (oos != null) oos.flush();
    }

    /** Forgets all objects written so far (reader side: same point in the stream). */
    public void newObjectGraph() throws IOException {
        out.writeByte(RESET);
        refs.clear();
        nextId = 0;
        classIds.clear();
        if (oos != null) oos.reset();
    }

    public void write(boolean v) throws IOException {
        out.writeBoolean(v);
    }

    public void write(int v) throws IOException {
        out.writeInt(v);
    }

    public void write(long v) throws IOException {
        out.writeLong(v);
    }

    public void write(float v) throws IOException {
        out.writeFloat(v);
    }

    public void writeSerializationId(short id) throws IOException {
        out.writeShort(id);
    }

    public void write(Object v) throws IOException {
        if (v == null) {
            out.writeByte(NULL);
            return;
        }
        Class<?> c = v.getClass();
        if (c == String.class) {
            String s = (String) v;
            if (s.length() <= MAX_UTF_CHARS) {
                out.writeByte(STRING);
                out.writeUTF(s);
            } else {
                out.writeByte(LONG_STRING);
                out.writeInt(s.length());
                out.writeChars(s);
            }
        } else if (c == x10.core.Long.class) {
            out.writeByte(X_LONG);
            out.writeLong(((x10.core.Long) v).$value);
        } else if (c == x10.core.Int.class) {
            out.writeByte(X_INT);
            out.writeInt(((x10.core.Int) v).$value);
        } else if (c == x10.core.Byte.class) {
            out.writeByte(X_BYTE);
            out.writeByte(((x10.core.Byte) v).$value);
        } else if (c == x10.core.Boolean.class) {
            out.writeByte(X_BOOLEAN);
            out.writeBoolean(((x10.core.Boolean) v).$value);
        } else if (c == java.lang.Long.class) {
            out.writeByte(J_LONG);
            out.writeLong((java.lang.Long) v);
        } else if (c == java.lang.Integer.class) {
            out.writeByte(J_INT);
            out.writeInt((java.lang.Integer) v);
        } else if (c == java.lang.Short.class) {
            out.writeByte(J_SHORT);
            out.writeShort((java.lang.Short) v);
        } else if (c == java.lang.Byte.class) {
            out.writeByte(J_BYTE);
            out.writeByte((java.lang.Byte) v);
        } else if (c == java.lang.Character.class) {
            out.writeByte(J_CHAR);
            out.writeChar((java.lang.Character) v);
        } else if (c == java.lang.Boolean.class) {
            out.writeByte(J_BOOLEAN);
            out.writeBoolean((java.lang.Boolean) v);
        } else if (c == java.lang.Float.class) {
            out.writeByte(J_FLOAT);
            out.writeFloat((java.lang.Float) v);
        } else if (c == java.lang.Double.class) {
            out.writeByte(J_DOUBLE);
            out.writeDouble((java.lang.Double) v);
        } else if (c == byte[].class) {
            byte[] b = (byte[]) v;
            out.writeByte(BYTES);
            out.writeInt(b.length);
            out.write(b);
        } else if (refs.containsKey(v)) {
            out.writeByte(REF);
            out.writeInt(refs.get(v));
        } else if (v instanceof X10JavaSerializable) {
            writeX10((X10JavaSerializable) v);
        } else if (c == Rail.class) {
            writeRail((Rail<?>) v);
        } else {
            out.writeByte(JAVA);
            objectStream().writeObject(v);
        }
    }

    private void writeX10(X10JavaSerializable v) throws IOException {
        out.writeByte(X10);
        writeClass(v.getClass());
        if (!(v instanceof x10.core.Struct)) refs.put(v, nextId++);
        v.$_serialize(this);
    }

    private void writeRail(Rail<?> r) throws IOException {
        out.writeByte(RAIL);
        refs.put(r, nextId++);
        out.writeLong(r.size);
        if (r.value instanceof Object[]) {
            Object[] a = (Object[]) r.value;
            out.writeBoolean(true);
            writeClass(a.getClass().getComponentType());
            for (int i = 0; i < r.size; i++) write(a[i]);
        } else {
            out.writeBoolean(false);
            write(r.getBackingArray());
        }
    }

    /** A class: its index in this graph's class table, or -1 and its name the first time. */
    private void writeClass(Class<?> c) throws IOException {
        Integer id = classIds.get(c);
        if (id != null) {
            out.writeInt(id);
        } else {
            classIds.put(c, classIds.size());
            out.writeInt(-1);
            out.writeUTF(c.getName());
        }
    }

    /**
     * Writes the state of the Throwable obj that can be restored: its cause and stack trace. (The project
     * starts at RuntimeException, so there are no fields of its own classes; the message of a Throwable
     * cannot be set again.)
     */
    public void serializeFieldsStartingFromClass(Object obj, Class<?> startingClass) throws IOException {
        Throwable t = (Throwable) obj;
        write(t.getCause());
        write(t.getStackTrace());
    }
}
