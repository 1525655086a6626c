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
        final x10.io.File[] recorded;
        synchronized (this.files) {
            recorded = this.files.values().toArray(new x10.io.File[0]);
        }
        $serializer.write(recorded.length);
        for (int i = 0; i < recorded.length; i++) {
            $serializer.write(recorded[i]);
        }
    }

    /** The job's parameters, which make and delete the files. */
    public SortingParameters inner;
    /** The files handed out and not yet deleted, by path; guarded by itself. */
    private final java.util.LinkedHashMap<java.lang.String, x10.io.File> files = new java.util.LinkedHashMap<java.lang.String, x10.io.File>();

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
        if (f != null) {
            synchronized (this.files) {
                this.files.put(f.getPath(), f);
            }
        }
        return f;
    }

    /** Deletes the file through the wrapped parameters and forgets it. */
    public void deleteTmpFile(final x10.io.File f) {
        if (f == null) {
            return;
        }
        synchronized (this.files) {
            this.files.remove(f.getPath());
        }
        this.inner.deleteTmpFile(f);
    }

    /** Deletes, through the wrapped parameters, every recorded file not deleted yet. */
    public void close() {
        final x10.io.File[] left;
        synchronized (this.files) {
            left = this.files.values().toArray(new x10.io.File[0]);
            this.files.clear();
        }
        java.lang.RuntimeException failure = null;
        for (int i = 0; i < left.length; i++) {
            try {
                this.inner.deleteTmpFile(left[i]);
            } catch (java.lang.RuntimeException e) {
                if (failure == null) {
                    failure = e;
                } else {
                    failure.addSuppressed(e);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    public final RecordingSortingParameters com$ibm$m3r$engine$util$RecordingSortingParameters$$this$com$ibm$m3r$engine$util$RecordingSortingParameters() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_engine_util_RecordingSortingParameters() {
    }
}
