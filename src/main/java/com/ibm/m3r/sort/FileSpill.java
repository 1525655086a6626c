/*
 * Writes a stream of key/value pairs to a temporary file and returns a SpilledStream whose data
 * iterator reads those pairs back and turns their bytes into keys and values again. On the write
 * side, the incoming PairIterator is wrapped in a DBtoBPairIterator and handed with a FileWriter
 * to IOHandler, which returns the stream's meta information. On the read side, a
 * DelayedAndDeletingFileReader over the same file feeds an IOHandler.RBPairIterator, which
 * BtoDBPairIterator combines with two closures that call the DBConverter's key and value
 * deserializers. The write call returns before the reader is built. The spill object and both
 * closures serialize their fields in a fixed order that their deserializers read back in that same
 * order.
 */
package com.ibm.m3r.sort;

import com.ibm.m3r.databytes.BtoDBPairIterator;
import com.ibm.m3r.databytes.DBtoBPairIterator;
import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.DBConverter;
import com.ibm.m3r.engine.util.PairIterator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.core.fun.Fun_0_1;
import x10.io.File;
import x10.io.FileWriter;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Spills key/value pairs to a temporary file and returns a stream that reads them back.
 */

@X10Generated
public class FileSpill<K, V> extends Ref implements Spill, X10JavaSerializable {
    /**
     * Runtime type descriptor with two type parameters, recording the class as a Spill over
     * DataBytes of the first parameter and DataBytes of the second.
     */
    public static final RuntimeType<FileSpill> $RTT = NamedType.make("com.ibm.m3r.sort.FileSpill",
                                                                     FileSpill.class,
                                                                     2,
                                                                     new Type[] {ParameterizedType.make(Spill.$RTT,
                                                                                                        ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)),
                                                                                                        ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(1)))});

    /**
     * Runtime types for K and V; $getParam reports them as parameters 0 and 1, and spill passes
     * them to every iterator, closure and stream it builds.
     */
    private Type kType;
    private Type vType;

    public static final String _copyright = "Licensed Materials - Property of Acme\n(C) Copyright Acme Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Supplies the temporary file for each spill and is handed to the reader that reads that file
     * back.
     */
    public SortingParameters params;
    /**
     * Shared with both closures, which use it to turn key and value bytes back into K and V.
     */
    public DBConverter<K, V> converter;
    /**
     * Set by the init method and carried through serialization along with the other fields.
     */
    public long rank;

    @Override
    public RuntimeType<?> $getRTT() { return $RTT; }

    /**
     * Index 0 gives the key type and 1 the value type; any other index yields null.
     */
    @Override
    public Type<?> $getParam(final int i) {
        if (i == 0) return this.kType;
        if (i == 1) return this.vType;
        return null;
    }

    /**
     * Java serialization hook: standard Java object streams write the SerializationProxy in place
     * of this object, so they never write these fields directly.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    /**
     * Reads fields in exactly the order $_serialize writes them (key type, value type, params,
     * converter, rank); changing one method without the other misreads every later field.
     */
    public static <K, V> X10JavaSerializable $_deserialize_body(FileSpill<K, V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
        $_obj.kType = (Type) $deserializer.readObject();
        $_obj.vType = (Type) $deserializer.readObject();
        $_obj.params = (SortingParameters) $deserializer.readObject();
        $_obj.converter = (DBConverter) $deserializer.readObject();
        $_obj.rank = $deserializer.readLong();
        return $_obj;
    }

    /**
     * Builds an empty object with null type fields and registers it with the deserializer before
     * reading the body, so references to it met while reading its own fields can resolve to it.
     */
    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        FileSpill $_obj = new FileSpill<>(null, null, null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this.kType);
        $serializer.write(this.vType);
        $serializer.write(this.params);
        $serializer.write(this.converter);
        $serializer.write(this.rank);
    }

    /**
     * Sets only the runtime types; rank, params and converter keep their Java defaults until the
     * init method or deserialization fills them, and spill needs params to be set because it reads
     * it at once.
     */
    public FileSpill(System[] $_x, Type kType, Type vType) {
        FileSpill.$initParams(this, kType, vType);
    }

    /**
     * The type argument t is not used; the call goes straight to the typed spill method below,
     * which returns a SpilledStream.
     */
    @Override
    public Object spill(final String fileName, final PairIterator ps, final Type t) {
        return spill__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$sort$FileSpill$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$sort$FileSpill$$V$2$2(fileName, ps);
    }

    /**
     * Static setter for the two runtime type fields, used by the bare constructor that the full
     * constructor chains to.
     */
    public static void $initParams(final FileSpill fileSpill, final Type kType, final Type vType) {
        fileSpill.kType = kType;
        fileSpill.vType = vType;
    }

    public static final class __2$1com$ibm$m3r$sort$FileSpill$$K$3com$ibm$m3r$sort$FileSpill$$V$2 {}

    /**
     * Chains to the bare constructor for the runtime types, then stores rank, params and converter
     * through the init method; the last argument is not read.
     */
    public FileSpill(final Type kType, final Type vType, final long rank, final SortingParameters params, final DBConverter<K, V> converter,
                     __2$1com$ibm$m3r$sort$FileSpill$$K$3com$ibm$m3r$sort$FileSpill$$V$2 dummy$1) {
        this((System[]) null, kType, vType);
        com$ibm$m3r$sort$FileSpill$$init$S(rank, params, converter, null);
    }

    /**
     * Assigns the three fields and returns this, so it can be chained right after construction.
     */
    public final FileSpill<K, V> com$ibm$m3r$sort$FileSpill$$init$S(final long rank, final SortingParameters params, final DBConverter<K, V> converter,
                                                                    __2$1com$ibm$m3r$sort$FileSpill$$K$3com$ibm$m3r$sort$FileSpill$$V$2 dummy$1) {
        this.rank = rank;
        this.params = params;
        this.converter = converter;
        return this;
    }

    /**
     * Writes every pair of ps to params.tmpFile(fileName) and returns a stream that reads them
     * back. The steps run in a set order: the file is written through IOHandler.toWriter first,
     * and the reader is opened on the same file only after that call returns. The returned stream
     * holds the write meta information and an iterator that decodes pairs as it reads.
     */
    public SpilledStream spill__1$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$sort$FileSpill$$K$2$3com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$sort$FileSpill$$V$2$2(final String fileName,
                                                                                                                                                                          final PairIterator ps) {
        // The same File object is used for writing here and for the reader below.
        final File file = this.params.tmpFile(fileName);
        final FileWriter w = new FileWriter((System[]) null);
        w.x10$io$FileWriter$$init$S(file, false);
        // Wraps the incoming pairs so IOHandler receives them as byte pairs; the wrapper reaches
        // ps only through its base field.
        final DBtoBPairIterator bytes = new DBtoBPairIterator<>(null, this.kType, this.vType);
        bytes.base = ps;
        // Writes the pairs to w and returns the meta information later stored on the stream.
        final StreamMetaInfo info = IOHandler.toWriter__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2(bytes, w);
        // Reader over the file that was just written; it receives params as well as the file.
        final DelayedAndDeletingFileReader reader = new DelayedAndDeletingFileReader(null);
        reader.com$ibm$m3r$sort$DelayedAndDeletingFileReader$$init$S(file, this.params);
        final IOHandler.RBPairIterator xs = new IOHandler.RBPairIterator((System[]) null);
        // start with no current pair before attaching the reader
        xs.reader = null;
        xs.curK = null;
        xs.curKeySize = -1L;
        xs.curV = null;
        xs.curValueSize = -1L;
        xs.isValidV = true;
        assert reader != null : "IOHandler.reader(...): reader is null";
        xs.reader = reader;
        // Two closures turn raw key and value bytes back into K and V through converter; each
        // holds the same runtime types and this spill object.
        final $Closure$1 key = new $Closure$1<>(this.kType, this.vType, this, this.converter, null);
        final $Closure$2 value = new $Closure$2<>(this.kType, this.vType, this, this.converter, null);
        // Combines the byte-pair iterator with the two closures; the returned stream's data is
        // this iterator, so reading the spilled pairs goes through the file reader and then the
        // converter.
        final BtoDBPairIterator data = BtoDBPairIterator.make__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$K$2__2$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$BtoDBPairIterator$$V$2(this.kType,
                                                                                                                                                                                                                                                                                                this.vType,
                                                                                                                                                                                                                                                                                                xs,
                                                                                                                                                                                                                                                                                                key,
                                                                                                                                                                                                                                                                                                value);
        // Typed as DataBytes of K and DataBytes of V, matching the Spill type declared in $RTT.
        final SpilledStream stream = new SpilledStream<>(null,
                                                         ParameterizedType.make(DataBytes.$RTT, this.kType),
                                                         ParameterizedType.make(DataBytes.$RTT, this.vType));
        stream.meta = info;
        stream.data = data;
        return stream;
    }

    public final FileSpill com$ibm$m3r$sort$FileSpill$$this$com$ibm$m3r$sort$FileSpill() {
        return this;
    }

    /**
     * Empty: the class has no field initializers to run.
     */
    public final void __fieldInitializers_com_ibm_m3r_sort_FileSpill() {
    }

    public static String get$_copyright() { return _copyright; }


    /**
     * Function from a byte Rail to K that deserializes a key by calling converter.deserializeKey
     * on the bytes; it also holds the enclosing FileSpill in out$$.
     */
    @X10Generated
    public static final class $Closure$1<K, V> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Function type from Rail of Byte to the first type parameter.
         */
        public static final RuntimeType<$Closure$1> $RTT = StaticFunType.make_5($Closure$1.class,
                                                                                2,
                                                                                new Type[] {ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE), UnresolvedType.PARAM(0))});

        private Type kType;
        private Type vType;

        /**
         * Enclosing spill; it is written and read back with the closure, so serializing the
         * closure also serializes this FileSpill.
         */
        public FileSpill<K, V> out$$;
        public DBConverter<K, V> converter;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(final int i) {
            if (i == 0) return this.kType;
            if (i == 1) return this.vType;
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        /**
         * Same field order as $_serialize: key type, value type, enclosing spill, converter.
         */
        public static <K, V> X10JavaSerializable $_deserialize_body($Closure$1<K, V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.kType = (Type) $deserializer.readObject();
            $_obj.vType = (Type) $deserializer.readObject();
            $_obj.out$$ = (FileSpill) $deserializer.readObject();
            $_obj.converter = (DBConverter) $deserializer.readObject();
            return $_obj;
        }

        /**
         * Registers the empty closure before reading its fields, as FileSpill's deserializer does.
         */
        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            $Closure$1 $_obj = new $Closure$1<>(null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }

        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.kType);
            $serializer.write(this.vType);
            $serializer.write(this.out$$);
            $serializer.write(this.converter);
        }

        public $Closure$1(System[] $_x, Type kType, Type vType) {
            $Closure$1.$initParams(this, kType, vType);
        }

        /**
         * Casts the argument to Rail, so a non-Rail key throws ClassCastException; t0 is not used.
         */
        @Override
        public Object $apply(final Object key, final Type t0) {
            return $apply__0$1x10$lang$Byte$2$G((Rail) key);
        }

        public static void $initParams(final $Closure$1 closure, final Type kType, final Type vType) {
            closure.kType = kType;
            closure.vType = vType;
        }

        public static final class __0$1com$ibm$m3r$sort$FileSpill$$Closure$1$$K$3com$ibm$m3r$sort$FileSpill$$Closure$1$$V$2__1$1com$ibm$m3r$sort$FileSpill$$Closure$1$$K$3com$ibm$m3r$sort$FileSpill$$Closure$1$$V$2 {}

        /**
         * The K result comes straight from converter; this closure adds no checks of its own.
         */
        public K $apply__0$1x10$lang$Byte$2$G(final Rail key) {
            return this.converter.deserializeKey__0$1x10$lang$Byte$2$G(key);
        }

        /**
         * Sets the runtime types, enclosing spill and converter; the last argument is not read.
         */
        public $Closure$1(final Type kType, final Type vType, final FileSpill<K, V> out, final DBConverter<K, V> converter,
                          __0$1com$ibm$m3r$sort$FileSpill$$Closure$1$$K$3com$ibm$m3r$sort$FileSpill$$Closure$1$$V$2__1$1com$ibm$m3r$sort$FileSpill$$Closure$1$$K$3com$ibm$m3r$sort$FileSpill$$Closure$1$$V$2 dummy$1) {
            $Closure$1.$initParams(this, kType, vType);
            this.out$$ = out;
            this.converter = converter;
        }
    }


    /**
     * Value counterpart of $Closure$1: turns a byte Rail into V through
     * converter.deserializeValue, with the same fields, serialization order and cast.
     */
    @X10Generated
    public static final class $Closure$2<K, V> extends Ref implements Fun_0_1, X10JavaSerializable {
        /**
         * Function type from Rail of Byte to the second type parameter, where $Closure$1 uses the
         * first.
         */
        public static final RuntimeType<$Closure$2> $RTT = StaticFunType.make_5($Closure$2.class,
                                                                                2,
                                                                                new Type[] {ParameterizedType.make(Fun_0_1.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE), UnresolvedType.PARAM(1))});

        private Type kType;
        private Type vType;

        public FileSpill<K, V> out$$;
        public DBConverter<K, V> converter;

        @Override
        public RuntimeType<?> $getRTT() { return $RTT; }

        @Override
        public Type<?> $getParam(final int i) {
            if (i == 0) return this.kType;
            if (i == 1) return this.vType;
            return null;
        }

        private Object writeReplace() throws ObjectStreamException {
            return new SerializationProxy(this);
        }

        /**
         * Reads key type, value type, enclosing spill and converter in the order $_serialize
         * writes them.
         */
        public static <K, V> X10JavaSerializable $_deserialize_body($Closure$2<K, V> $_obj, X10JavaDeserializer $deserializer) throws IOException {
            $_obj.kType = (Type) $deserializer.readObject();
            $_obj.vType = (Type) $deserializer.readObject();
            $_obj.out$$ = (FileSpill) $deserializer.readObject();
            $_obj.converter = (DBConverter) $deserializer.readObject();
            return $_obj;
        }

        public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
            $Closure$2 $_obj = new $Closure$2<>(null, null, null);
            $deserializer.record_reference($_obj);
            return $_deserialize_body($_obj, $deserializer);
        }

        @Override
        public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
            $serializer.write(this.kType);
            $serializer.write(this.vType);
            $serializer.write(this.out$$);
            $serializer.write(this.converter);
        }

        public $Closure$2(System[] $_x, Type kType, Type vType) {
            $Closure$2.$initParams(this, kType, vType);
        }

        @Override
        public Object $apply(final Object val, final Type t0) {
            // A non-Rail argument fails the cast; t0 is not used.
            return $apply__0$1x10$lang$Byte$2$G((Rail) val);
        }

        public static void $initParams(final $Closure$2 closure, final Type kType, final Type vType) {
            closure.kType = kType;
            closure.vType = vType;
        }

        public static final class __0$1com$ibm$m3r$sort$FileSpill$$Closure$2$$K$3com$ibm$m3r$sort$FileSpill$$Closure$2$$V$2__1$1com$ibm$m3r$sort$FileSpill$$Closure$2$$K$3com$ibm$m3r$sort$FileSpill$$Closure$2$$V$2 {}

        public V $apply__0$1x10$lang$Byte$2$G(final Rail val) {
            return this.converter.deserializeValue__0$1x10$lang$Byte$2$G(val);
        }

        /**
         * Sets the runtime types, enclosing spill and converter; the last argument is not read.
         */
        public $Closure$2(final Type kType, final Type vType, final FileSpill<K, V> out, final DBConverter<K, V> converter,
                          __0$1com$ibm$m3r$sort$FileSpill$$Closure$2$$K$3com$ibm$m3r$sort$FileSpill$$Closure$2$$V$2__1$1com$ibm$m3r$sort$FileSpill$$Closure$2$$K$3com$ibm$m3r$sort$FileSpill$$Closure$2$$V$2 dummy$1) {
            $Closure$2.$initParams(this, kType, vType);
            this.out$$ = out;
            this.converter = converter;
        }
    }
}
