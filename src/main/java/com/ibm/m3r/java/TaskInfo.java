package com.ibm.m3r.java;

/** Information about one finished map or reduce task. */
public interface TaskInfo {

    int TASK_TYPE_MAP = 1;
    int TASK_TYPE_REDUCE = 2;
    /** Every task type, as a mask for {@link RunningJob#getTaskInfos(int)}. */
    int TASK_TYPE_ALL = -1;

    /** The id of the place the task ran at. */
    long place();

    /** The rank of the task at its place. */
    int rank();

    /** The task's counters. */
    Counters counters();

    /** Start time, in milliseconds since the epoch. */
    long startTime();

    /** End time, in milliseconds since the epoch. */
    long endTime();

    /** TASK_TYPE_MAP or TASK_TYPE_REDUCE. */
    int taskType();

    /** Tells whether the task type is in the mask {@code type}. */
    boolean isType(int type);
}
