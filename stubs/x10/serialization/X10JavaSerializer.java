// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.serialization;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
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
 * Writes an object graph; X10JavaDeserializer reads it back. Every value starts with a tag byte:
 * <ul>
 * <li>null, Strings, java.lang and x10.core boxes and byte[] are written directly;</li>
 * <li>X10 objects (X10JavaSerializable) as class + their own $_serialize. Non-struct objects get
 * the next id of the reference table before their fields are written, and a later write of the
 * same object is a back-reference (REF id). Structs (x10.core.Struct) get no id; their
 * $_deserializer does not call record_reference either;</li>
 * <li>Rails as element type, size and elements (they get an id like other objects);</li>
 * <li>x10.rtt types by reference to their static $RTT field / Types.getRTT when possible;</li>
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
            TYPE = 8, RESET = 9, J_LONG = 10, J_INT = 11, J_SHORT = 12, J_BYTE = 13, J_CHAR = 14, J_BOOLEAN = 15,
            J_FLOAT = 16, J_DOUBLE = 17, X_LONG = 20, X_INT = 21, X_BYTE = 22, X_BOOLEAN = 23;
    // type tags (after TYPE)
    static final byte T_NULL = 0, T_STATIC = 1, T_GETRTT = 2, T_PARAM = 3, T_UNRESOLVED = 4, T_JAVA = 5;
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

    private static final Map<ObjectOutputStream, X10JavaSerializer> FOREIGN =
            Collections.synchronizedMap(new WeakHashMap<ObjectOutputStream, X10JavaSerializer>());
    private static final Object NONE = new Object();
    private static final Map<Class<?>, Object> STATIC_RTT = new ConcurrentHashMap<Class<?>, Object>();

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

    private X10JavaSerializer(ObjectOutputStream foreign) {
        this.raw = null;
        this.oos = foreign;
        this.out = foreign;
    }

    /** The serializer that owns s (a fresh one for a plain ObjectOutputStream of user code). */
    static X10JavaSerializer forStream(ObjectOutputStream s) {
        if (s instanceof Out) return ((Out) s).owner;
        synchronized (FOREIGN) {
            X10JavaSerializer ser = FOREIGN.get(s);
            if (ser == null) {
                ser = new X10JavaSerializer(s);
                FOREIGN.put(s, ser);
            }
            return ser;
        }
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
        } else if (v instanceof Type) {
            out.writeByte(TYPE);
            writeType((Type<?>) v);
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
        Class<?> c = v.getClass();
        if (X10JavaDeserializer.deserializerOf(c) == null)
            throw new NotSerializableException(c.getName() + " has no static $_deserializer(X10JavaDeserializer)");
        out.writeByte(X10);
        writeClass(c);
        if (!(v instanceof x10.core.Struct)) refs.put(v, nextId++);
        v.$_serialize(this);
    }

    private void writeRail(Rail<?> r) throws IOException {
        out.writeByte(RAIL);
        refs.put(r, nextId++);
        writeType(r.$getParam(0));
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
    void writeClass(Class<?> c) throws IOException {
        Integer id = classIds.get(c);
        if (id != null) {
            out.writeInt(id);
        } else {
            classIds.put(c, classIds.size());
            out.writeInt(-1);
            out.writeUTF(c.getName());
        }
    }

    private void writeType(Type<?> t) throws IOException {
        if (t == null) {
            out.writeByte(T_NULL);
        } else if (t instanceof ParameterizedType) {
            ParameterizedType<?> p = (ParameterizedType<?>) t;
            out.writeByte(T_PARAM);
            writeType(p.getRawType());
            Type<?>[] params = p.getParams();
            out.writeInt(params.length);
            for (Type<?> q : params) writeType(q);
        } else if (t instanceof UnresolvedType) {
            out.writeByte(T_UNRESOLVED);
            out.writeInt(((UnresolvedType) t).getIndex());
        } else if (t instanceof RuntimeType && staticRtt(t.getJavaClass()) == t) {
            out.writeByte(T_STATIC);
            writeClass(t.getJavaClass());
        } else if (t instanceof RuntimeType && Types.getRTT(t.getJavaClass()) == t) {
            out.writeByte(T_GETRTT);
            writeClass(t.getJavaClass());
        } else {
            out.writeByte(T_JAVA);
            objectStream().writeObject(t);
        }
    }

    /** The value of the static field $RTT declared by c, or null. */
    static Object staticRtt(Class<?> c) {
        Object v = STATIC_RTT.get(c);
        if (v == null) {
            v = NONE;
            try {
                Field f = c.getDeclaredField("$RTT");
                if (Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    Object o = f.get(null);
                    if (o != null) v = o;
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                // no usable $RTT field
            }
            STATIC_RTT.put(c, v);
        }
        return v == NONE ? null : v;
    }

    /**
     * Writes the fields of obj declared in startingClass and its superclasses: for Throwable its
     * message, cause and stack trace; no fields of other java.* classes; declared instance fields
     * (by name) of other classes.
     */
    public void serializeFieldsStartingFromClass(Object obj, Class<?> startingClass) throws IOException {
        for (Class<?> k = startingClass; k != null && k != Object.class; k = k.getSuperclass()) {
            if (k == Throwable.class) {
                Throwable t = (Throwable) obj;
                write(t.getMessage());
                write(t.getCause() == t ? null : t.getCause());
                write(t.getStackTrace());
            } else if (!k.getName().startsWith("java.")) {
                for (Field f : instanceFields(k)) {
                    try {
                        write(f.get(obj));
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    /** Non-static, non-transient declared fields of k sorted by name, made accessible. */
    static List<Field> instanceFields(Class<?> k) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : k.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        fields.sort(Comparator.comparing(Field::getName));
        return fields;
    }
}
