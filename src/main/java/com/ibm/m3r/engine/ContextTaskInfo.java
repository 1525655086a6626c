package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.Counters;

import x10.lang.Place;

/**
 * The record of one running map or reduce task, as seen through
 * Context.getTaskInfo(): where it runs, its rank, its type and its counters.
 */
@x10.runtime.impl.java.X10Generated
public class ContextTaskInfo extends x10.core.Ref implements x10.serialization.X10JavaSerializable {
  public static final x10.rtt.RuntimeType<com.ibm.m3r.engine.ContextTaskInfo> $RTT = x10.rtt.NamedType.<com.ibm.m3r.engine.ContextTaskInfo> make("com.ibm.m3r.engine.ContextTaskInfo",
                                                                                                                                               com.ibm.m3r.engine.ContextTaskInfo.class);
  public x10.rtt.RuntimeType<?> $getRTT() {
    return com.ibm.m3r.engine.ContextTaskInfo.$RTT;
  }
  public x10.rtt.Type<?> $getParam(final int i) {
    return null;
  }
  private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
    return new x10.serialization.SerializationProxy(this);
  }
  public static x10.serialization.X10JavaSerializable $_deserialize_body(final com.ibm.m3r.engine.ContextTaskInfo $_obj,
                                                                         final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    $_obj.place = (x10.lang.Place) $deserializer.readObject();
    $_obj.rank = $deserializer.readLong();
    $_obj.taskType = $deserializer.readInt();
    $_obj.startTime = $deserializer.readLong();
    $_obj.counters = (com.ibm.m3r.engine.util.Counters) $deserializer.readObject();
    return $_obj;
  }
  public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    final com.ibm.m3r.engine.ContextTaskInfo $_obj = new com.ibm.m3r.engine.ContextTaskInfo((java.lang.System[]) null);
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
  }
  public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
    $serializer.write(this.place);
    $serializer.write(this.rank);
    $serializer.write(this.taskType);
    $serializer.write(this.startTime);
    $serializer.write(this.counters);
  }

  // Raw constructor used by deserialization; fields are set afterwards.
  public ContextTaskInfo(final System[] $dummy) {
  }

  /** The place the task runs at. */
  public Place place;
  /** The task's rank (map or reduce index) at its place. */
  public long rank;
  /** TaskInfo.TASK_TYPE_MAP or TaskInfo.TASK_TYPE_REDUCE. */
  public int taskType;

  /** When the task started (System.currentTimeMillis()), set by init. */
  public long startTime;
  /** The task's own counters, created empty by init. */
  public Counters counters;

  /** taskType is TaskInfo.TASK_TYPE_MAP (1) or TaskInfo.TASK_TYPE_REDUCE (2). */
  public final com.ibm.m3r.engine.ContextTaskInfo com$ibm$m3r$engine$ContextTaskInfo$$init$S(final Place place,
                                                                                                 final long rank,
                                                                                                 final long taskType) {
    this.place = place;
    this.rank = rank;
    this.taskType = (int) taskType;
    this.startTime = System.currentTimeMillis();
    this.counters = new Counters();
    return this;
  }

  public Counters getCounters() {
    return this.counters;
  }
}
