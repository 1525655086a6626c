package com.ibm.m3r.java;

/**
 * An M3R engine that runs jobs. Obtain the running engine with
 * {@code com.ibm.m3r.java.impl.X10Engine.getEngine()}.
 */
public interface Engine {

    /** Starts the engine. */
    void start();

    /** Stops the engine. */
    void stop();

    /** Runs the job and waits for it to complete. Throws if the job failed. */
    RunningJob run(Job job);

    /** Starts the job and returns at once; use the returned handle to follow it. */
    RunningJob submit(Job job);

    /** Returns the converter that uses the engine's own (X10) serialization. */
    Converter getX10Converter();

    /** Sets the number of native threads the engine uses at each place. */
    void setNativeThreadsPerPlace(int threads);
}
