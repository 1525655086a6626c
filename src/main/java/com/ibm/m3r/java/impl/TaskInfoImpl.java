/*
 * Adapts an engine-side task info object to the TaskInfo interface by keeping it in base and
 * forwarding each query to it, converting results where needed: place becomes its numeric id, rank
 * is narrowed to int, and counters are wrapped in CountersImpl. The object also supports X10
 * runtime typing through $RTT and X10 Java serialization. $_serialize writes only base, and
 * $_deserializer builds an empty instance through the dummy constructor, records it, then reads
 * base back in.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.java.Counters;
import com.ibm.m3r.java.TaskInfo;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * This is a wrapper of a Java class named "com.ibm.m3r.engine.TaskInfo".
 */
@X10Generated public class TaskInfoImpl extends Ref implements TaskInfo, X10JavaSerializable {
/**
 * Runtime type descriptor naming this class with TaskInfo as its single supertype; $getRTT returns
 * it.
 */
public static final  RuntimeType<TaskInfoImpl> $RTT = NamedType.<TaskInfoImpl> make(
    "com.ibm.m3r.java.impl.TaskInfoImpl", /* name */
    TaskInfoImpl.class, /* java class */
    new Type[] {
        Types.getRTT(TaskInfo.class)
    }
);
@Override
public RuntimeType<?> $getRTT() {return $RTT;}
/**
 * The class has no type parameters, so any index yields null.
 */
@Override
public Type<?> $getParam(int i) {return null;}

    /**
     * Every query method dereferences this, so it must be set by the init method or by
     * deserialization before any call.
     */
    public com.ibm.m3r.engine.TaskInfo base;

    // constructor used by deserialization; fields are filled in afterwards
    public TaskInfoImpl(final java.lang.System[] $dummy) {
    }

    /**
     * Chains to the dummy constructor so construction and deserialization share one empty start,
     * then init stores base.
     */
    public  TaskInfoImpl(final com.ibm.m3r.engine.TaskInfo base) {
        this((java.lang.System[]) null);
        com$ibm$m3r$java$impl$TaskInfoImpl$$init$S(base);
    }

    public final TaskInfoImpl com$ibm$m3r$java$impl$TaskInfoImpl$$init$S(final com.ibm.m3r.engine.TaskInfo base) {
        __fieldInitializers_com_ibm_m3r_java_impl_TaskInfoImpl();
        this.base = base;
        return this;
    }

    public long place() {
        // Only the numeric id of the engine's place is exposed.
        return base.place().id;
    }

    public int rank() {
        // Narrowing cast: a rank outside int range would wrap.
        return (int) base.rank$O();
    }

    public Counters counters() {
        // Builds a new CountersImpl on each call around whatever getCounters returns.
        return new CountersImpl(base.getCounters());
    }

    public long startTime() {
        return base.getStartTime$O();
    }

    public long endTime() {
        return base.getEndTime$O();
    }

    public int taskType() {
        return base.taskType$O();
    }

    public boolean isType(int type) {
        return base.isType$O(type);
    }

    public final TaskInfoImpl com$ibm$m3r$java$impl$TaskInfoImpl$$this$com$ibm$m3r$java$impl$TaskInfoImpl() {
        return this;
    }

    /**
     * Empty because no field here has an initializer.
     */
    public final void __fieldInitializers_com_ibm_m3r_java_impl_TaskInfoImpl() {
    }

    public static final  java.lang.String _copyright =
        "Licensed Materials - Property of Example Corp.\n" +
        "(C) Copyright Example Corp. 2014, 2015 All Rights Reserved\n" +
        "US Government Users Restricted Rights" +
        " - Use, duplication or disclosure restricted by" +
        " GSA ADP Schedule Contract with Example Corp.";
    public static  java.lang.String get$_copyright() {
        return _copyright;
    }

    /**
     * Standard Java serialization is routed through a SerializationProxy that holds this object.
     */
    private java.lang.Object writeReplace() throws ObjectStreamException {
        return new SerializationProxy(this);
    }
    
    public static X10JavaSerializable $_deserialize_body(final TaskInfoImpl instance, X10JavaDeserializer $deserializer) throws IOException {
        if (x10.runtime.impl.java.Runtime.TRACE_SER) {
            x10.runtime.impl.java.Runtime.printTraceMessage("X10JavaSerializable: $_deserialize_body() of "+TaskInfoImpl.class+" calling");
        }
        // Reads exactly one object, matching $_serialize, which writes only base; the two must
        // change together.
        instance. base = ((com.ibm.m3r.engine.TaskInfo) $deserializer.readObject());
        return instance;
    }

    public static X10JavaSerializable $_deserializer(final X10JavaDeserializer $deserializer) throws IOException {
        final TaskInfoImpl $_obj = new TaskInfoImpl((java.lang.System[]) null);
        // Recording the instance before reading base lets back-references in the stream resolve to
        // this same object.
        $deserializer.record_reference($_obj);
        return TaskInfoImpl.$_deserialize_body($_obj, $deserializer);
    }

    @Override
    public void $_serialize(final X10JavaSerializer $serializer) throws IOException {
        $serializer.write(this. base);
    }

}
