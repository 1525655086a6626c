/*
 * Streams key/value pairs out of a file whose contents are an alternating sequence of serialized
 * keys and values. The file is opened lazily by the first advance call, and each advance reads one
 * key. The matching value is read only when getValue is called, or is skipped by the next advance.
 * When reading fails, the iterator closes the reader and asks the sorting parameters, when
 * present, to delete the file. After that, every later advance returns false.
 */
package com.ibm.m3r.sort;

import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaSerializable;

@X10Generated
public class FilePairIterator<$K,$V> extends x10.core.Ref implements com.ibm.m3r.engine.util.PairIterator<$K, $V>, X10JavaSerializable {
    public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
    /**
     * Index 0 gives the key type and index 1 the value type; any other index yields null.
     */
    public x10.rtt.Type<?> $getParam(int i) {switch (i) {
    case 0: return $K;
    case 1: return $V;
}
    return null;
}
    private x10.rtt.Type $K;
    private x10.rtt.Type $V;
    public static final x10.rtt.RuntimeType<com.ibm.m3r.sort.FilePairIterator> $RTT = x10.rtt.NamedType.<com.ibm.m3r.sort.FilePairIterator> make("com.ibm.m3r.sort.FilePairIterator", com.ibm.m3r.sort.FilePairIterator.class, 2, new x10.rtt.Type[]{x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.util.PairIterator.$RTT, x10.rtt.UnresolvedType.PARAM(0), x10.rtt.UnresolvedType.PARAM(1))});
    public static final java.lang.String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    /**
     * Fields are read in exactly the order $_serialize writes them, so changing either method
     * requires changing the other to match.
     */
    public static <$K, $V> x10.serialization.X10JavaSerializable $_deserialize_body(final FilePairIterator<$K, $V> $this, final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        $this.$K = (x10.rtt.Type) $deserializer.<x10.rtt.Type> readObject();
        $this.$V = (x10.rtt.Type) $deserializer.<x10.rtt.Type> readObject();
        $this.file = (x10.io.File) $deserializer.<x10.io.File> readObject();
        $this.params = (com.ibm.m3r.sort.SortingParameters) $deserializer.<com.ibm.m3r.sort.SortingParameters> readObject();
        $this.is = (x10.io.FileReader) $deserializer.<x10.io.FileReader> readObject();
        $this.ds = (x10.io.Deserializer) $deserializer.<x10.io.Deserializer> readObject();
        $this.curK = $deserializer.readObject();
        $this.curV = $deserializer.readObject();
        $this.isValidV = $deserializer.readBoolean();
        return $this;
    }
    public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        final FilePairIterator $_obj = new FilePairIterator<>((java.lang.System[]) null, null, null);
        // The object is registered before its fields are read so that back-references to it inside
        // the stream resolve to this instance.
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.$K);
        $serializer.write(this.$V);
        $serializer.write(this.file);
        $serializer.write(this.params);
        $serializer.write(this.is);
        $serializer.write(this.ds);
        $serializer.write(this.curK);
        $serializer.write(this.curV);
        $serializer.write(this.isValidV);
    }
    public x10.io.FileReader is;
    /**
     * Once created, this stays non-null even after close, which is how advance tells an exhausted
     * iterator from one not yet started.
     */
    public x10.io.Deserializer ds;
    public x10.io.File file;
    public com.ibm.m3r.sort.SortingParameters params;
    /**
     * True when curV already holds the value belonging to curK, or when no value is pending at
     * all.
     */
    public boolean isValidV;
    public java.lang.Object curK;
    public java.lang.Object curV;
    public FilePairIterator(final x10.rtt.Type $K, final x10.rtt.Type $V, final x10.io.File file,final com.ibm.m3r.sort.SortingParameters params) {
        this((java.lang.System[]) null, $K, $V);
        com$ibm$m3r$sort$FilePairIterator$$init$S(file, params);
    }
    public final com.ibm.m3r.sort.FilePairIterator<$K, $V> com$ibm$m3r$sort$FilePairIterator$$init$S(final x10.io.File file,final com.ibm.m3r.sort.SortingParameters params) {
        final com.ibm.m3r.sort.FilePairIterator<$K, $V> X10JavaStructThis = this;
        {
            X10JavaStructThis.is = null;
            X10JavaStructThis.ds = null;
            X10JavaStructThis.curK = null;
            X10JavaStructThis.curV = null;
            // Starting true makes the first advance skip no value, since no key has been read yet.
            X10JavaStructThis.isValidV = true;
            X10JavaStructThis.file = file;
            X10JavaStructThis.params = params;
        }
        return this;
    }
    /**
     * For a file holding k1 v1 k2 v2, the first call reads k1. If getValue is never called, the
     * second call reads and discards v1, then reads k2. The third call reads v2, then hits the end
     * of the data and returns false.
     */
    public boolean advance$O() {
        if ((this.is == null)) {
            // a deserializer without an open reader means the file was already read and closed
            if (((this.ds != null))) {
                return false;
            }
            x10.io.FileReader fr = new x10.io.FileReader((java.lang.System[]) null);
            fr.x10$io$FileReader$$init$S(this.file);
            this.is = fr;
            this.ds = new x10.io.Deserializer(this.is);
        }
        // skip current value if not accessed.
        getValue$G();
        // Marking the value unread before reading the next key lets getValue fetch the value that
        // follows that key.
        this.isValidV = false;
        try {
            this.curK = this.ds.readAny();
            return true;
        } catch (java.lang.RuntimeException e) {
            this.close();
            return false;
        }
    }
    /**
     * Nulling the reader while keeping ds makes every later advance return false without reopening
     * the file.
     */
    public void close() {
        this.is.close();
        this.is = null;
        if ((this.params != null)) {
            this.params.deleteTmpFile(this.file);
        }
    }
    /**
     * Reads the value from the stream at most once per key, so repeated calls return the same
     * cached object.
     */
    public $V getValue$G() {
        if (!isValidV) {
            this.isValidV = true;
            this.curV = this.ds.readAny();
        }
        return Types.cast(this.curV, this.$V);
    }
    public $K getKey$G() {
        return Types.cast(this.curK, this.$K);
    }
    public final com.ibm.m3r.sort.FilePairIterator com$ibm$m3r$sort$FilePairIterator$$this$com$ibm$m3r$sort$FilePairIterator() {
        return this;
    }
    public static void $initParams(final FilePairIterator $this, final x10.rtt.Type $K, final x10.rtt.Type $V) {
        $this.$K = $K;
        $this.$V = $V;
    }
    /**
     * Sets only the type arguments. The deserializer uses this constructor and then assigns every
     * other field from the stream.
     */
    public FilePairIterator(final java.lang.System[] $dummy, final x10.rtt.Type $K, final x10.rtt.Type $V) {
        super();
        $initParams(this, $K, $V);
    }
    public final void __fieldInitializers_com_ibm_m3r_sort_FilePairIterator() {
        this.is = null;
        this.ds = null;
        this.curK = null;
        this.curV = null;
        this.isValidV = true;
    }
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
}
