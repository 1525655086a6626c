package com.ibm.m3r.engine.util;

import com.ibm.m3r.sort.SortingParameters;

/**
 * Wraps a job's SortingParameters and remembers every temporary file it
 * hands out until that file is deleted through deleteTmpFile. close()
 * deletes, through the wrapped parameters, whatever files are left, so
 * that no spill file outlives its reducer. Safe for concurrent use.
 */
@x10.runtime.impl.java.X10Generated
public class RecordingSortingParameters extends x10.core.Ref implements SortingParameters, x10.serialization.X10JavaSerializable {
    public static final x10.rtt.RuntimeType<RecordingSortingParameters> $RTT = x10.rtt.NamedType.<RecordingSortingParameters> make("com.ibm.m3r.engine.util.RecordingSortingParameters",
            RecordingSortingParameters.class, new x10.rtt.Type[] { SortingParameters.$RTT });
    public x10.rtt.RuntimeType<?> $getRTT() {
        return $RTT;
    }
    public x10.rtt.Type<?> $getParam(final int i) {
        return null;
    }
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    public static x10.serialization.X10JavaSerializable $_deserialize_body(final RecordingSortingParameters $_obj,
            final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        $_obj.inner = (SortingParameters) $deserializer.readObject();
        final int n = $deserializer.readInt();
        for (int i = 0; i < n; i++) {
            final x10.io.File f = (x10.io.File) $deserializer.readObject();
            $_obj.files.put(f.getPath(), f);
        }
        return $_obj;
    }
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        final RecordingSortingParameters $_obj = new RecordingSortingParameters((java.lang.System[]) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.inner);
        final x10.io.File[] recorded = this.files.values().toArray(new x10.io.File[0]);
        $serializer.write(recorded.length);
        for (int i = 0; i < recorded.length; i++) {
            $serializer.write(recorded[i]);
        }
    }

    /** The job's parameters, which make and delete the files. */
    public SortingParameters inner;
    /** The files handed out and not yet deleted, by path. */
    private final java.util.concurrent.ConcurrentHashMap<java.lang.String, x10.io.File> files = new java.util.concurrent.ConcurrentHashMap<java.lang.String, x10.io.File>();

    // Raw constructor used by deserialization; fields are set afterwards.
    public RecordingSortingParameters(final java.lang.System[] $dummy) {
    }

    public final RecordingSortingParameters com$ibm$m3r$engine$util$RecordingSortingParameters$$init$S(final SortingParameters inner) {
        this.inner = inner;
        return this;
    }

    /** Gets a temporary file from the wrapped parameters and records it. */
    public x10.io.File tmpFile(final java.lang.String base) {
        final x10.io.File f = this.inner.tmpFile(base);
        this.files.put(f.getPath(), f);
        return f;
    }

    /** Forgets the file and deletes it through the wrapped parameters. */
    public void deleteTmpFile(final x10.io.File f) {
        this.files.remove(f.getPath());
        this.inner.deleteTmpFile(f);
    }

    /** Deletes, through the wrapped parameters, every recorded file not deleted yet. */
    public void close() {
        for (final x10.io.File f : this.files.values()) {
            // skip a file that a concurrent deleteTmpFile has just forgotten (and deletes)
            if (this.files.remove(f.getPath()) != null) {
                this.inner.deleteTmpFile(f);
            }
        }
    }
}
