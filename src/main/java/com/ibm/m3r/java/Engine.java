package com.ibm.m3r.java;

/**
 * An M3R engine that runs jobs. Start the engine with
 * {@code com.ibm.m3r.java.impl.X10Engine.start()} and obtain it with
 * {@code com.ibm.m3r.java.impl.X10Engine.getEngine()}.
 */
public interface Engine {

    /** Runs the job and waits for it to complete. Throws if the job failed. */
    RunningJob run(Job job);

    /** Starts the job and returns at once; use the returned handle to follow it. */
    RunningJob submit(Job job);

    /** Returns the converter that uses the engine's own (X10) serialization. */
    Converter getX10Converter();
}
