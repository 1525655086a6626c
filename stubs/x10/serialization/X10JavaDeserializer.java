// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.serialization;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import x10.core.Rail;

/**
 * Reads what X10JavaSerializer wrote (format described there). X10 objects are rebuilt by the
 * static {@code $_deserializer(X10JavaDeserializer)} of their class, which allocates the
 * object, records it with record_reference (objects; structs do not) and reads its fields.
 */
public final class X10JavaDeserializer {

    /** ObjectInputStream made by this deserializer (so SerializationProxy finds its owner). */
    static final class In extends ObjectInputStream {
        final X10JavaDeserializer owner;

        In(InputStream in, X10JavaDeserializer owner) throws IOException {
            super(in);
            this.owner = owner;
        }
    }

    private static final Map<Class<?>, Method> DESERIALIZERS = new ConcurrentHashMap<Class<?>, Method>();

    private final InputStream raw;
    private DataInput in;
    private ObjectInputStream ois;
    private final ArrayList<Object> refs = new ArrayList<Object>();
    private final ArrayList<Class<?>> classes = new ArrayList<Class<?>>();

    /** A deserializer reading from a byte stream (it never reads past the values it returns). */
    public X10JavaDeserializer(InputStream raw) {
        this.raw = raw;
        this.in = new DataInputStream(raw);
    }

    /** The deserializer that made s (X10 objects inside Java objects come back through SerializationProxy). */
    static X10JavaDeserializer forStream(ObjectInputStream s) {
        return ((In) s).owner;
    }

    private ObjectInputStream objectStream() throws IOException {
        if (ois == null) {
            ois = new In(raw, this);
            in = ois;
        }
        return ois;
    }

    public static void raiseSerializationProtocolError() {
        throw new java.io.UncheckedIOException(new StreamCorruptedException("X10 serialization protocol error"));
    }

    /** Registers obj (may be null to reserve the id) as the next back-reference id. */
    public int record_reference(Object obj) {
        refs.add(obj);
        return refs.size() - 1;
    }

    public void update_reference(int id, Object obj) {
        refs.set(id, obj);
    }

    public boolean readBoolean() throws IOException {
        return in.readBoolean();
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public long readLong() throws IOException {
        return in.readLong();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public short readSerializationId() throws IOException {
        return in.readShort();
    }

    @SuppressWarnings("unchecked")
    public <T> T readObject() throws IOException {
        return (T) readValue();
    }

    private Object readValue() throws IOException {
        byte tag = in.readByte();
        while (tag == X10JavaSerializer.RESET) {
            refs.clear();
            classes.clear();
            tag = in.readByte();
        }
        switch (tag) {
        case X10JavaSerializer.NULL:
            return null;
        case X10JavaSerializer.REF:
            return refs.get(in.readInt());
        case X10JavaSerializer.X10:
            return readX10(readClass());
        case X10JavaSerializer.JAVA:
            return readJava();
        case X10JavaSerializer.STRING:
            return in.readUTF();
        case X10JavaSerializer.LONG_STRING: {
            int n = in.readInt();
            char[] cs = new char[n];
            for (int i = 0; i < n; i++) cs[i] = in.readChar();
            return new String(cs);
        }
        case X10JavaSerializer.BYTES: {
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            return b;
        }
        case X10JavaSerializer.RAIL:
            return readRail();
        case X10JavaSerializer.J_LONG:
            return in.readLong();
        case X10JavaSerializer.J_INT:
            return in.readInt();
        case X10JavaSerializer.J_SHORT:
            return in.readShort();
        case X10JavaSerializer.J_BYTE:
            return in.readByte();
        case X10JavaSerializer.J_CHAR:
            return in.readChar();
        case X10JavaSerializer.J_BOOLEAN:
            return in.readBoolean();
        case X10JavaSerializer.J_FLOAT:
            return in.readFloat();
        case X10JavaSerializer.J_DOUBLE:
            return in.readDouble();
        case X10JavaSerializer.X_LONG:
            return x10.core.Long.$box(in.readLong());
        case X10JavaSerializer.X_INT:
            return x10.core.Int.$box(in.readInt());
        case X10JavaSerializer.X_BYTE:
            return x10.core.Byte.$box(in.readByte());
        case X10JavaSerializer.X_BOOLEAN:
            return x10.core.Boolean.$box(in.readBoolean());
        default:
            throw new StreamCorruptedException("unknown serialization tag " + tag);
        }
    }

    private Object readJava() throws IOException {
        try {
            return objectStream().readObject();
        } catch (ClassNotFoundException e) {
            throw new InvalidClassException(e.getMessage());
        }
    }

    private Object readX10(Class<?> c) throws IOException {
        try {
            return deserializerOf(c).invoke(null, this);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof IOException) throw (IOException) t;
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new IOException(t);
        } catch (IllegalAccessException e) {
            throw new InvalidClassException(c.getName(), e.toString());
        }
    }

    private Object readRail() throws IOException {
        int id = record_reference(null);
        long size = in.readLong();
        Rail<Object> rail;
        if (in.readBoolean()) {
            Object[] a = (Object[]) Array.newInstance(readClass(), (int) size);
            rail = new Rail<Object>(null, size, a);
            update_reference(id, rail);
            for (int i = 0; i < size; i++) a[i] = readValue();
        } else {
            rail = new Rail<Object>(null, size, readValue());
            update_reference(id, rail);
        }
        return rail;
    }

    private Class<?> readClass() throws IOException {
        int id = in.readInt();
        if (id >= 0) return classes.get(id);
        String name = in.readUTF();
        try {
            Class<?> c = Class.forName(name, false, X10JavaDeserializer.class.getClassLoader());
            classes.add(c);
            return c;
        } catch (ClassNotFoundException e) {
            throw new InvalidClassException(name, "class not found");
        }
    }

    /** Reads back what serializeFieldsStartingFromClass wrote into the Throwable obj: its cause and stack trace. */
    public void deserializeFieldsStartingFromClass(Class<?> startingClass, Object obj, int i) throws IOException {
        // In this stub, startingClass and i are ignored and only the cause and stack trace are
        // read back, whereas the X10 runtime restores the object's own fields, class by class,
        // starting at startingClass.
        Throwable t = (Throwable) obj;
        Throwable cause = readObject();
        if (cause != null) t.initCause(cause);
        t.setStackTrace(readObject());
    }

    /** The static $_deserializer(X10JavaDeserializer) declared by c itself. */
    private static Method deserializerOf(Class<?> c) throws IOException {
        Method m = DESERIALIZERS.get(c);
        if (m == null) {
            try {
                m = c.getDeclaredMethod("$_deserializer", X10JavaDeserializer.class);
            } catch (NoSuchMethodException e) {
                throw new InvalidClassException(c.getName(), "no static $_deserializer(X10JavaDeserializer)");
            }
            m.setAccessible(true);
            DESERIALIZERS.put(c, m);
        }
        return m;
    }
}
