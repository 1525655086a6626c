// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.serialization;

/**
 * Implemented by every generated X10 class. The class writes its fields in $_serialize and
 * provides a static {@code $_deserializer(X10JavaDeserializer)} that reads them back in the
 * same order (see X10JavaSerializer / X10JavaDeserializer).
 */
public interface X10JavaSerializable extends java.io.Serializable {
    void $_serialize(X10JavaSerializer $serializer) throws java.io.IOException;
}
