/*
 * Stands in for a reader over a temporary file, opening the file only when data is first requested
 * and deleting it when closed. Every read, skip, mark, query and iteration method first calls
 * manifest and then forwards the call to that reader. On its first call, manifest creates a
 * FileReader on the file; later calls reuse it. Close shuts the underlying reader if one was
 * opened and then asks the sorting parameters to delete the file, so the file is removed whether
 * or not it was ever read. The file, the lazily created reader and the parameters are the shared
 * state, and all three travel through X10 serialization after the superclass state.
 */
package com.ibm.m3r.sort;

import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaSerializable;

@X10Generated
public class DelayedAndDeletingFileReader extends x10.io.Reader implements X10JavaSerializable {
    public static final x10.rtt.RuntimeType<DelayedAndDeletingFileReader> $RTT = x10.rtt.NamedType.<DelayedAndDeletingFileReader> make("com.ibm.m3r.sort.DelayedAndDeletingFileReader", DelayedAndDeletingFileReader.class, new x10.rtt.Type[]{(x10.io.Reader.$RTT)});
    public static final java.lang.String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public x10.rtt.RuntimeType<?> $getRTT() {
        return $RTT;
    }
    public x10.rtt.Type<?> $getParam(int i) {
        return null;
    }
    /**
     * Standard Java serialization is redirected through an X10 serialization proxy instead of
     * writing these fields directly.
     */
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    public static x10.serialization.X10JavaSerializable $_deserialize_body(final DelayedAndDeletingFileReader $this, final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // Superclass state is restored first, mirroring $_serialize, which writes it first; the
        // three fields then follow in the order file, reader, params.
        x10.io.Reader.$_deserialize_body($this, $deserializer);
        $this.file = (x10.io.File) $deserializer.<x10.io.File> readObject();
        $this.reader = (x10.io.Reader) $deserializer.<x10.io.Reader> readObject();
        $this.params = (com.ibm.m3r.sort.SortingParameters) $deserializer.<com.ibm.m3r.sort.SortingParameters> readObject();
        return $this;
    }
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        final DelayedAndDeletingFileReader $_obj = new DelayedAndDeletingFileReader((java.lang.System[]) null);
        // The object is registered before its fields are read, so back-references in the stream
        // resolve to this instance.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        // If the file has not been opened yet, reader is written as null, so the restored copy
        // opens the file itself on first use.
        super.$_serialize($serializer);
        $serializer.write(this.file);
        $serializer.write(this.reader);
        $serializer.write(this.params);
    }
    /**
     * Null until manifest first runs; after that it is the FileReader that every delegating method
     * forwards to.
     */
    public x10.io.Reader reader;
    public x10.io.File file;
    /**
     * Owner of temporary-file cleanup; close passes the file to its deleteTmpFile.
     */
    public com.ibm.m3r.sort.SortingParameters params;
    public DelayedAndDeletingFileReader(x10.io.File file, com.ibm.m3r.sort.SortingParameters params) {
        // The superclass is built through its dummy constructor, and the fields are then set by
        // the init method below.
        super((java.lang.System[]) null);
        final com.ibm.m3r.sort.DelayedAndDeletingFileReader X10JavaStructThis = this;
        {
            X10JavaStructThis.com$ibm$m3r$sort$DelayedAndDeletingFileReader$$init$S(file, params);
        }
    }
    public final com.ibm.m3r.sort.DelayedAndDeletingFileReader com$ibm$m3r$sort$DelayedAndDeletingFileReader$$init$S(x10.io.File file, com.ibm.m3r.sort.SortingParameters params) {
        final com.ibm.m3r.sort.DelayedAndDeletingFileReader X10JavaStructThis = this;
        {
            // The file is not opened here; construction only records where the file is and what
            // will delete it.
            X10JavaStructThis.reader = null;
            X10JavaStructThis.file = file;
            X10JavaStructThis.params = params;
        }
        return this;
    }
    public void manifest() {
        // The null check makes manifest idempotent. Only the first call opens the file, and later
        // calls reuse the same reader and therefore its current read position.
        if (this.reader == null) {
            x10.io.FileReader reader = new x10.io.FileReader((java.lang.System[]) null);
            reader.x10$io$FileReader$$init$S(this.file);
            this.reader = reader;
        }
    }
    public void close() {
        // If no read ever happened, there is no open reader to close, but the file is still
        // deleted below.
        if (this.reader != null) {
            this.reader.
              close();
        }
        // Deletion comes after the reader is closed, so the file is no longer held open by this
        // object when it is removed.
        this.
          params.
          deleteTmpFile(this.file);
    }
    public byte read$O() {
        // The first call of any forwarding method creates the FileReader; for example, calling
        // available$O before any read is what opens the file.
        this.manifest();
        return this.reader.read$O();
    }
    public void read__0$1x10$lang$Byte$2(x10.core.Rail a, long off, long len) {
        this.manifest();
        this.reader.read__0$1x10$lang$Byte$2(a, off, len);
    }
    public long available$O() {
        this.manifest();
        return this.reader.available$O();
    }
    public void skip(long nchars) {
        this.manifest();
        this.reader.skip(nchars);
    }
    public void mark(long readAheadLimit) {
        // Mark forwards only after manifest has opened the file, so a mark set before any read
        // lands at the start of the file.
        this.manifest();
        this.reader.mark(readAheadLimit);
    }
    public void reset() {
        this.manifest();
        this.reader.reset();
    }
    public boolean markSupported$O() {
        // Even this query opens the file, since the answer comes from the underlying FileReader.
        this.manifest();
        return this.reader.markSupported$O();
    }
    public boolean readBoolean$O() {
        this.manifest();
        return this.reader.readBoolean$O();
    }
    public byte readByte$O() {
        this.manifest();
        return this.reader.readByte$O();
    }
    public byte readUByte$O() {
        this.manifest();
        return this.reader.readUByte$O();
    }
    public char readChar$O() {
        this.manifest();
        return this.reader.readChar$O();
    }
    public short readShort$O() {
        this.manifest();
        return this.reader.readShort$O();
    }
    public short readUShort$O() {
        this.manifest();
        return this.reader.readUShort$O();
    }
    public int readInt$O() {
        this.manifest();
        return this.reader.readInt$O();
    }
    public int readUInt$O() {
        this.manifest();
        return this.reader.readUInt$O();
    }
    public long readLong$O() {
        this.manifest();
        return this.reader.readLong$O();
    }
    public long readULong$O() {
        this.manifest();
        return this.reader.readULong$O();
    }
    public float readFloat$O() {
        this.manifest();
        return this.reader.readFloat$O();
    }
    public double readDouble$O() {
        this.manifest();
        return this.reader.readDouble$O();
    }
    public java.lang.String readLine() {
        this.manifest();
        return this.reader.readLine();
    }
    public x10.io.ReaderIterator lines() {
        this.manifest();
        return this.reader.lines();
    }
    public x10.io.ReaderIterator chars() {
        this.manifest();
        return this.reader.chars();
    }
    public x10.io.ReaderIterator bytes() {
        this.manifest();
        return this.reader.bytes();
    }
    public final com.ibm.m3r.sort.DelayedAndDeletingFileReader com$ibm$m3r$sort$DelayedAndDeletingFileReader$$this$com$ibm$m3r$sort$DelayedAndDeletingFileReader() {
        return this;
    }
    final public void __fieldInitializers_com_ibm_m3r_sort_DelayedAndDeletingFileReader() {
        // Sets reader back to null, the same starting state that the init method gives it.
        final com.ibm.m3r.sort.DelayedAndDeletingFileReader X10JavaStructThis = this;
        {
            X10JavaStructThis.reader = null;
        }
    }
    /**
     * Leaves file, reader and params unset; the deserializer uses this constructor and fills the
     * fields in afterwards.
     */
    public DelayedAndDeletingFileReader(final java.lang.System[] $dummy) {
        super($dummy);
    }
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
}
