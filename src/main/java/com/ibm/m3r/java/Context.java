package com.ibm.m3r.java;

/** What a mapper or reducer writes to: its output and its counters. */
public interface Context {

    /** Adds {@code amount} to the named counter. */
    void incrCounter(String name, long amount);

    /** Writes a pair whose objects the caller may change afterwards. */
    void writeMutable(Object key, Object value);

    /** Writes a pair whose objects the caller will not change afterwards. */
    void writeImmutable(Object key, Object value);

    /** Tells whether the job has been cancelled. */
    boolean isCancelled();

    /** Lets the engine stop the task here if the job has been cancelled. */
    void yield();
}
