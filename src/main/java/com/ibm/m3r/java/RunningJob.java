package com.ibm.m3r.java;

import java.util.List;

/** A handle on a submitted job. */
public interface RunningJob {

    int STATE_NOT_STARTED = 1;
    int STATE_SETUP = 2;
    int STATE_RUNNING = 3;
    int STATE_CLEANUP = 4;
    int STATE_SUCCEEDED = 5;
    int STATE_FAILED = 6;
    int STATE_KILLED = 7;

    /** Called once when a job completes. */
    interface CompletionCallback {
        void notify(RunningJob job);
    }

    /** One of the STATE_* constants. */
    int getState();

    /** The name of the current state. */
    String getStateString();

    /** True once the job has succeeded, failed or been killed. */
    boolean isComplete();

    /** True if the job has succeeded. */
    boolean isSuccessful();

    /** Blocks until the job is complete. */
    void waitForCompletion();

    /** Throws the job's exception if the job has failed. */
    void throwIfFailed() throws Throwable;

    /** Like {@link #throwIfFailed()}, but wraps checked exceptions. */
    void throwUncheckedIfFailed();

    /** The exception the job failed with, or null. */
    Throwable getException();

    /** The job's counters, summed over all tasks; live while the job runs. */
    Counters getCounters();

    /** Asks the job to stop; returns without waiting. */
    void kill();

    /** The {@link TaskInfo}s of the finished tasks whose type is in the mask {@code taskTypes}. */
    List<TaskInfo> getTaskInfos(int taskTypes);

    /** Calls {@code callback} once the job is complete (at once if it already is). */
    void notifyOnCompletion(CompletionCallback callback);
}
