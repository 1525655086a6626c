// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.serialization;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import x10.core.Rail;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;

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

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return classForName(desc.getName());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }

    private static final Map<ObjectInputStream, X10JavaDeserializer> FOREIGN =
            Collections.synchronizedMap(new WeakHashMap<ObjectInputStream, X10JavaDeserializer>());
    private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<String, Class<?>>();
    private static final Map<Class<?>, Method> DESERIALIZERS = new ConcurrentHashMap<Class<?>, Method>();
    private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();

    static {
        for (Class<?> c : new Class<?>[] { boolean.class, byte.class, char.class, short.class, int.class, long.class,
                float.class, double.class })
            PRIMITIVES.put(c.getName(), c);
    }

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

    private X10JavaDeserializer(ObjectInputStream foreign) {
        this.raw = null;
        this.ois = foreign;
        this.in = foreign;
    }

    /** The deserializer that owns s (a fresh one for a plain ObjectInputStream of user code). */
    static X10JavaDeserializer forStream(ObjectInputStream s) {
        if (s instanceof In) return ((In) s).owner;
        synchronized (FOREIGN) {
            X10JavaDeserializer d = FOREIGN.get(s);
            if (d == null) {
                d = new X10JavaDeserializer(s);
                FOREIGN.put(s, d);
            }
            return d;
        }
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
        case X10JavaSerializer.REF: {
            int id = in.readInt();
            if (id < 0 || id >= refs.size()) throw new StreamCorruptedException("unknown back-reference " + id);
            return refs.get(id);
        }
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
        case X10JavaSerializer.TYPE:
            return readType();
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
        Method m = deserializerOf(c);
        if (m == null) throw new InvalidClassException(c.getName(), "no static $_deserializer(X10JavaDeserializer)");
        try {
            return m.invoke(null, this);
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
        Type<?> t = readType();
        long size = in.readLong();
        Rail<Object> rail;
        if (in.readBoolean()) {
            Object[] a = (Object[]) Array.newInstance(readClass(), (int) size);
            rail = new Rail<Object>(t, size, a);
            update_reference(id, rail);
            for (int i = 0; i < size; i++) a[i] = readValue();
        } else {
            rail = new Rail<Object>(t, size, readValue());
            update_reference(id, rail);
        }
        return rail;
    }

    Class<?> readClass() throws IOException {
        int id = in.readInt();
        if (id >= 0) {
            if (id >= classes.size()) throw new StreamCorruptedException("unknown class id " + id);
            return classes.get(id);
        }
        String name = in.readUTF();
        try {
            Class<?> c = classForName(name);
            classes.add(c);
            return c;
        } catch (ClassNotFoundException e) {
            throw new InvalidClassException(name, "class not found");
        }
    }

    private Type<?> readType() throws IOException {
        byte tag = in.readByte();
        switch (tag) {
        case X10JavaSerializer.T_NULL:
            return null;
        case X10JavaSerializer.T_PARAM: {
            RuntimeType<?> raw = (RuntimeType<?>) readType();
            Type<?>[] params = new Type<?>[in.readInt()];
            for (int i = 0; i < params.length; i++) params[i] = readType();
            return ParameterizedType.make(raw, params);
        }
        case X10JavaSerializer.T_UNRESOLVED:
            return UnresolvedType.PARAM(in.readInt());
        case X10JavaSerializer.T_STATIC: {
            Class<?> c = readClass();
            Object t = X10JavaSerializer.staticRtt(c);
            if (!(t instanceof Type)) throw new InvalidClassException(c.getName(), "no static $RTT");
            return (Type<?>) t;
        }
        case X10JavaSerializer.T_GETRTT:
            return Types.getRTT(readClass());
        case X10JavaSerializer.T_JAVA:
            return (Type<?>) readJava();
        default:
            throw new StreamCorruptedException("unknown type tag " + tag);
        }
    }

    /** Reads back what serializeFieldsStartingFromClass wrote into obj. */
    public void deserializeFieldsStartingFromClass(Class<?> startingClass, Object obj, int i) throws IOException {
        for (Class<?> k = startingClass; k != null && k != Object.class; k = k.getSuperclass()) {
            if (k == Throwable.class) {
                Throwable t = (Throwable) obj;
                String message = (String) readValue();
                Throwable cause = (Throwable) readValue();
                StackTraceElement[] trace = (StackTraceElement[]) readValue();
                setThrowableMessage(t, message);
                if (cause != null) {
                    try {
                        t.initCause(cause);
                    } catch (IllegalStateException | IllegalArgumentException e) {
                        // cause fixed by the constructor
                    }
                }
                if (trace != null) t.setStackTrace(trace);
            } else if (!k.getName().startsWith("java.")) {
                for (Field f : X10JavaSerializer.instanceFields(k)) {
                    try {
                        f.set(obj, readValue());
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    /** Throwable.detailMessage is only writable when java.base opens java.lang; else it stays as constructed. */
    private static void setThrowableMessage(Throwable t, String message) {
        try {
            Field f = Throwable.class.getDeclaredField("detailMessage");
            f.setAccessible(true);
            f.set(t, message);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not accessible (no --add-opens java.base/java.lang): message is lost
        }
    }

    /** The static $_deserializer(X10JavaDeserializer) declared by c itself, or null. */
    static Method deserializerOf(Class<?> c) {
        Method m = DESERIALIZERS.get(c);
        if (m == null) {
            try {
                m = c.getDeclaredMethod("$_deserializer", X10JavaDeserializer.class);
                if (!Modifier.isStatic(m.getModifiers())) return null;
                m.setAccessible(true);
                DESERIALIZERS.put(c, m);
            } catch (NoSuchMethodException | RuntimeException e) {
                return null;
            }
        }
        return m;
    }

    static Class<?> classForName(String name) throws ClassNotFoundException {
        Class<?> c = PRIMITIVES.get(name);
        if (c == null) c = CLASSES.get(name);
        if (c != null) return c;
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        try {
            c = Class.forName(name, false, context != null ? context : X10JavaDeserializer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            c = Class.forName(name, false, X10JavaDeserializer.class.getClassLoader());
        }
        CLASSES.put(name, c);
        return c;
    }
}
