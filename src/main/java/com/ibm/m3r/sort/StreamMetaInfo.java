/*
 * Holds five long counters named records, userBytes, overheadBytes, maxKeySize and maxValueSize as
 * an X10 struct value. An instance is either built zero-filled or left unset and then filled by an
 * init method. The constructors that take arguments chain through the unset constructor into init.
 * Serialization writes the five longs in a fixed order, and deserialization reads them back in
 * that same order into an unset instance. Equality and hashing compare all five fields by value.
 */
package com.ibm.m3r.sort;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Struct;
import x10.rtt.NamedStructType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.ThrowableUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@X10Generated
public class StreamMetaInfo extends Struct implements X10JavaSerializable {
    /**
     * Runtime type descriptor registered under the struct's qualified name with STRUCT as its only
     * supertype; $getRTT returns it, and both equality methods use it to reject arguments of other
     * types.
     */
    public static final RuntimeType<StreamMetaInfo> $RTT = NamedStructType.make("com.ibm.m3r.sort.StreamMetaInfo",
            StreamMetaInfo.class, new Type[]{Types.STRUCT});

    public static final String _copyright = "Licensed Materials - Property of Example Corp.\n" +
            "(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public long records;

    public long userBytes;

    public long overheadBytes;

    public long maxKeySize;

    public long maxValueSize;

    @Override
    public RuntimeType<?> $getRTT() {
        return $RTT;
    }

    @Override
    public Type<?> $getParam(final int i) {
        // The struct has no type parameters, so every index yields null.
        return null;
    }

    /**
     * Java serialization substitutes a SerializationProxy for this object, so the actual field
     * encoding is left to the X10 serializer methods below.
     */
    private Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }

    /**
     * Reads the five longs in exactly the order $_serialize writes them; reordering only one side
     * would silently swap field values rather than fail.
     */
    public static X10JavaSerializable $_deserialize_body(StreamMetaInfo $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        $_obj.records = $deserializer.readLong();
        $_obj.userBytes = $deserializer.readLong();
        $_obj.overheadBytes = $deserializer.readLong();
        $_obj.maxKeySize = $deserializer.readLong();
        $_obj.maxValueSize = $deserializer.readLong();
        return $_obj;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        // Uses the constructor that leaves fields unset because the body call that follows
        // overwrites every field.
        StreamMetaInfo $_obj = new StreamMetaInfo((System[]) null);
        return $_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(X10JavaSerializer $serializer) throws IOException {
        // This write order is the wire format: records, userBytes, overheadBytes, maxKeySize,
        // maxValueSize.
        $serializer.write(this.records);
        $serializer.write(this.userBytes);
        $serializer.write(this.overheadBytes);
        $serializer.write(this.maxKeySize);
        $serializer.write(this.maxValueSize);
    }

    // Zero-initialized instance.
    public StreamMetaInfo(System $dummy) {
        this.records = 0L;
        this.userBytes = 0L;
        this.overheadBytes = 0L;
        this.maxKeySize = 0L;
        this.maxValueSize = 0L;
    }

    // Leaves fields unset; used before deserialization or an init call.
    public StreamMetaInfo(System[] $dummy) {
    }

    /**
     * Sets records and zeroes the other four, e.g. new StreamMetaInfo(7) gives records=7 with
     * userBytes, overheadBytes, maxKeySize and maxValueSize all 0.
     */
    public StreamMetaInfo(final long records) {
        this((System[]) null);
        com$ibm$m3r$sort$StreamMetaInfo$$init$S(records);
    }

    /**
     * Delegates to the five-argument init with zeros and returns this so the call can be chained.
     */
    public final StreamMetaInfo com$ibm$m3r$sort$StreamMetaInfo$$init$S(final long records) {
        com$ibm$m3r$sort$StreamMetaInfo$$init$S(records, 0L, 0L, 0L, 0L);
        return this;
    }

    public StreamMetaInfo(final long records, final long userBytes,
                          final long overheadBytes, final long maxKeySize, final long maxValueSize) {
        this((System[]) null);
        com$ibm$m3r$sort$StreamMetaInfo$$init$S(records, userBytes, overheadBytes, maxKeySize, maxValueSize);
    }

    /**
     * Assigns all five fields and returns this; the one-argument init and both value constructors
     * all end up here.
     */
    public final StreamMetaInfo com$ibm$m3r$sort$StreamMetaInfo$$init$S(
            final long records, final long userBytes, final long overheadBytes,
            final long maxKeySize,
            final long maxValueSize) {
        this.records = records;
        this.userBytes = userBytes;
        this.overheadBytes = overheadBytes;
        this.maxKeySize = maxKeySize;
        this.maxValueSize = maxValueSize;
        return this;
    }

    public final String typeName() {
        try {
            // Any failure from the runtime name lookup is rethrown through ensureX10Exception.
            return Types.typeName(this);
        } catch (Throwable e) {
            throw ThrowableUtils.ensureX10Exception(e);
        }
    }

    @Override
    public final String toString() {
        return "struct com.ibm.m3r.sort.StreamMetaInfo: records=" + this.records +
                " userBytes=" + this.userBytes + " overheadBytes=" + this.overheadBytes +
                " maxKeySize=" + this.maxKeySize + " maxValueSize=" + this.maxValueSize;
    }

    @Override
    public final int hashCode() {
        // Folds each field's hash into the running value with multiplier 8191, starting from 1, so
        // field order matters and the int arithmetic wraps on overflow.
        int result = 1;
        result = 8191 * result + Types.hashCode(this.records);
        result = 8191 * result + Types.hashCode(this.userBytes);
        result = 8191 * result + Types.hashCode(this.overheadBytes);
        result = 8191 * result + Types.hashCode(this.maxKeySize);
        result = 8191 * result + Types.hashCode(this.maxValueSize);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (!$RTT.isInstance(other)) {
            return false;
        }
        return equals$O((StreamMetaInfo) Types.asStruct($RTT, other));
    }

    /**
     * Compares all five fields with == and stops evaluating after the first mismatch; it uses the
     * same fields as hashCode, so equal values hash alike.
     */
    public final boolean equals$O(StreamMetaInfo other) {
        boolean result = true;
        result = result && this.records == other.records;
        result = result && this.userBytes == other.userBytes;
        result = result && this.overheadBytes == other.overheadBytes;
        result = result && this.maxKeySize == other.maxKeySize;
        result = result && this.maxValueSize == other.maxValueSize;
        return result;
    }

    @Override
    public final boolean _struct_equals$O(Object other) {
        if (!$RTT.isInstance(other)) {
            return false;
        }
        return _struct_equals$O((StreamMetaInfo) Types.asStruct($RTT, other));
    }

    /**
     * Same field-by-field comparison as equals$O, reached through the struct-equality entry point
     * above.
     */
    public final boolean _struct_equals$O(StreamMetaInfo other) {
        boolean result = true;
        result = result && this.records == other.records;
        result = result && this.userBytes == other.userBytes;
        result = result && this.overheadBytes == other.overheadBytes;
        result = result && this.maxKeySize == other.maxKeySize;
        result = result && this.maxValueSize == other.maxValueSize;
        return result;
    }

    public final StreamMetaInfo com$ibm$m3r$sort$StreamMetaInfo$$this$com$ibm$m3r$sort$StreamMetaInfo() {
        return this;
    }

    public final void __fieldInitializers_com_ibm_m3r_sort_StreamMetaInfo() {
    }

    public static String get$_copyright() {
        return _copyright;
    }
}
