// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.serialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * What java.io serialization writes in place of an X10 object (every generated class has
 * {@code writeReplace() { return new SerializationProxy(this); }}). writeObject hands the
 * object to the X10JavaSerializer of the stream ($_serialize), readObject reads it back through
 * the class's static $_deserializer, and readResolve returns it.
 */
public final class SerializationProxy implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private transient Object obj;

    public SerializationProxy(X10JavaSerializable obj) {
        this.obj = obj;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        X10JavaSerializer.forStream(s).write(obj);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        obj = X10JavaDeserializer.forStream(s).readObject();
    }

    private Object readResolve() {
        return obj;
    }
}
