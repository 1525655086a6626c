/*
 * Records one map or reduce task as an X10 struct value: its place, rank, type code, counters, and
 * start and end times. The public constructor first allocates through the System[] constructor,
 * then sets every field through the $init$S method. $_serialize writes the fields in a fixed
 * order: counters, startTime, endTime, place, rank, taskType. $_deserialize_body reads them back
 * in that same order. Equality and hashing cover all six fields.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.Counters;

import x10.lang.Place;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;

@X10Generated
public class TaskInfo
                          extends x10.core.Struct
                          implements x10.serialization.X10JavaSerializable {
public 
    TaskInfo(final x10.lang.Place place,
             final long rank,
             final com.ibm.m3r.engine.util.Counters counters,
             final int taskType,
             final long startTime,
             final long endTime) {
        // Allocates the struct with empty field initializers. The $init$S call that follows then
        // assigns all six fields.
        this((System[]) null);
        
        {
            
            this.com$ibm$m3r$engine$TaskInfo$$init$S(place, rank, counters,
                                                      taskType, startTime, endTime);
        }
    }
    
// constructor just for allocation
public 
    TaskInfo(final System[] $dummy) {
        
        {
            
            
            this.__fieldInitializers_com_ibm_m3r_engine_TaskInfo();
        }
    } 
    
    public static final RuntimeType<TaskInfo> $RTT = x10.rtt.NamedStructType.make("com.ibm.m3r.engine.TaskInfo",
    TaskInfo.class
    , new Type[] {Types.STRUCT
    });

public RuntimeType<?> $getRTT() { return $RTT; }
public Type<?> $getParam(int i) { return null; }

private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }

public static x10.serialization.X10JavaSerializable $_deserialize_body(TaskInfo $_obj,
x10.serialization.X10JavaDeserializer $deserializer)
  throws java.io.IOException {
// Reads fields in exactly the order $_serialize writes them. Changing the order on one side only
// would put values into the wrong fields, for example a startTime read as endTime.
$_obj.counters = (com.ibm.m3r.engine.util.Counters) $deserializer.readObject();
$_obj.startTime = $deserializer.readLong();
$_obj.endTime = $deserializer.readLong();
$_obj.place = (x10.lang.Place) $deserializer.readObject();
$_obj.rank = $deserializer.readLong();
$_obj.taskType = $deserializer.readInt();
return $_obj;
}
public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer)
  throws java.io.IOException {
// Deserialization follows the same route as construction: allocate empty, then fill in the fields
// from the stream.
TaskInfo $_obj = new TaskInfo((System[]) null);

return $_deserialize_body($_obj, $deserializer);

}
public void $_serialize(x10.serialization.X10JavaSerializer $serializer)
  throws java.io.IOException {
$serializer.write(this.counters);
$serializer.write(this.startTime);
$serializer.write(this.endTime);
$serializer.write(this.place);
$serializer.write(this.rank);
$serializer.write(this.taskType);
}

public static final String _copyright = "Licensed Materials - Property of Example Corp\n" +
"(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
public static String get$_copyright() {
return _copyright;
}

public static final int TASK_TYPE_MAP = 1;
public static int get$TASK_TYPE_MAP(){
    return TaskInfo.TASK_TYPE_MAP;
}

public static final int TASK_TYPE_REDUCE = 2;
public static int get$TASK_TYPE_REDUCE(){
    return TaskInfo.TASK_TYPE_REDUCE;
}

/**
 * -1 has every bit set in two's complement, so isType$O(TASK_TYPE_ALL) is true for any nonzero
 * taskType.
 */
public static final int TASK_TYPE_ALL = -1;
public static int get$TASK_TYPE_ALL(){
    return TaskInfo.TASK_TYPE_ALL;
}

/**
 * Returns "map" for 1 and "reduce" for 2. Any other code, including TASK_TYPE_ALL and 0, gives
 * "unknown task type: " plus the number; for example, 3 gives "unknown task type: 3". The result
 * is never null.
 */
public static final java.lang.String getTaskTypeDescription(final int type) {
    java.lang.String result = null;
    
    switch (type) {
        
        case TASK_TYPE_MAP:
            result = "map";
            break;
        
        case TASK_TYPE_REDUCE:
            result = "reduce";
            break;
        
        default:
            result = new StringBuilder().append("unknown task type: ").append(type).toString();
    }
    
    return result;
}

/**
 * Applies the same mapping as the static version to this instance's taskType. toString uses it.
 */
public final java.lang.String getTaskTypeDescription() {
    java.lang.String result = null;
    
    switch (taskType) {
        
        case TASK_TYPE_MAP:
            result = "map";
            break;
        
        case TASK_TYPE_REDUCE:
            result = "reduce";
            break;
        
        default:
            result = new StringBuilder().append("unknown task type: ").append(taskType).toString();
    }
    
    return result;
}

public final TaskInfo com$ibm$m3r$engine$TaskInfo$$this$com$ibm$m3r$engine$TaskInfo() { return this; }

public Place place;

public long rank;

/**
 * Holds TASK_TYPE_MAP or TASK_TYPE_REDUCE. It is compared bitwise by isType$O and exactly by
 * equals.
 */
public int taskType;

public Counters counters;

/**
 * startTime and endTime are stored as given, and nothing checks that the start comes before the
 * end.
 */
public long startTime;

public long endTime;



    public final TaskInfo com$ibm$m3r$engine$TaskInfo$$init$S(final Place place,
                                                               final long rank,
                                                               final Counters counters,
                                                               final int taskType,
                                                               final long startTime,
                                                               final long endTime) {
        this.place = place;
        
        this.rank = rank;
        
        this.taskType = taskType;
        
        
        this.counters = counters;
        
        
        this.startTime = startTime;
        
        
        this.endTime = endTime;
        
        return this;
    }
    
    /**
     * Returns true when taskType shares any bit with type. A map task (1) matches 1 and -1 but not
     * 2. A taskType of 0 matches no type at all.
     */
    public final boolean isType$O(final int type) {
        return (0 != (taskType & type));
    }
    
    public final Place place() {
        return place;
    }
    
    public final long rank$O() {
        return rank;
    }
    
    public final int taskType$O() {
        return taskType;
    }
    
    public final Counters getCounters() {
        return counters;
    }
    
    public final long getStartTime$O() {
        return startTime;
    }
    
    public final long getEndTime$O() {
        return endTime;
    }
    
    /**
     * Dereferences place, so place must not be null. For example, place id 0, rank 3 and a map
     * task give "TaskInfo<0:3;map>".
     */
    public final java.lang.String toString() {
        return "TaskInfo<" + place.id + ":" + rank + ";" + getTaskTypeDescription() + ">";
    }
    
    public final java.lang.String typeName() {
        try {
            return x10.rtt.Types.typeName(this);
        } catch (java.lang.Throwable __t) {
            throw x10.runtime.impl.java.ThrowableUtils.ensureX10Exception(__t);
        }
    }
    
    /**
     * Folds the six fields together with multiplier 8191, and int overflow simply wraps. Place
     * contributes its id cast to int, not its own hash.
     */
    public final int hashCode() {
        int result = 1;
        result = 8191 * result + (int) place.id;
        result = 8191 * result + x10.rtt.Types.hashCode(rank);
        result = 8191 * result + x10.rtt.Types.hashCode(taskType);
        result = 8191 * result + x10.rtt.Types.hashCode(counters);
        result = 8191 * result + x10.rtt.Types.hashCode(startTime);
        result = 8191 * result + x10.rtt.Types.hashCode(endTime);
        return result;
    }
    
    public final boolean equals(final java.lang.Object a$o) {
        if (!$RTT.isInstance(a$o)) {
            return false;
        }
        final TaskInfo a = (TaskInfo) x10.rtt.Types.asStruct($RTT, a$o);
        return equals$O(a);
    }
    
    public final boolean equals$O(final TaskInfo a) {
        boolean result = true;
        // Fields are compared in order, and the remaining checks are skipped once one fails. Place
        // and counters go through X10 equality rather than Java reference comparison.
        if (result) result = x10.rtt.Equality.equalsequals(place, a.place);
        if (result) result = rank == a.rank;
        if (result) result = taskType == a.taskType;
        if (result) result = x10.rtt.Equality.equalsequals(counters, a.counters);
        if (result) result = startTime == a.startTime;
        if (result) result = endTime == a.endTime;
        return result;
    }
    
    public final boolean _struct_equals$O(final java.lang.Object a$o) {
        if (!$RTT.isInstance(a$o)) {
            return false;
        }
        final TaskInfo a = (TaskInfo) x10.rtt.Types.asStruct($RTT, a$o);
        return _struct_equals$O(a);
    }
    
    /**
     * Performs the same field-by-field comparison as equals$O.
     */
    public final boolean _struct_equals$O(final TaskInfo a) {
        boolean result = true;
        if (result) result = x10.rtt.Equality.equalsequals(place, a.place);
        if (result) result = rank == a.rank;
        if (result) result = taskType == a.taskType;
        if (result) result = x10.rtt.Equality.equalsequals(counters, a.counters);
        if (result) result = startTime == a.startTime;
        if (result) result = endTime == a.endTime;
        return result;
    }
    
    public final void __fieldInitializers_com_ibm_m3r_engine_TaskInfo() {}
    
    // zero-valued instance
    public TaskInfo(final System system) {
        counters = null;
        startTime = 0L;
        endTime = 0L;
        place = new Place(system);
        rank = 0L;
        taskType = 0;
    }
}
