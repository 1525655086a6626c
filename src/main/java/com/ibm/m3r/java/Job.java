package com.ibm.m3r.java;

import java.util.Comparator;

/**
 * A map-reduce job. The engine calls these methods to set up the job, to feed and build the
 * mappers and reducers, and to write the reduce output. Indexes are the local task ranks.
 */
public interface Job {

    /** Print debugging information. */
    int FLAG_DEBUG = 1;
    /** Print a line for each message sent during the shuffle. */
    int FLAG_DEBUG_MESSAGES = 2;
    /** Print timing information. */
    int FLAG_PROFILE = 4;
    /** Print detailed timing information. */
    int FLAG_PROFILE_FINE = 8;
    /** Allow the shuffle to spill data to disk. */
    int FLAG_ENABLE_SPILL = 16;
    /** Print debugging information about spilling. */
    int FLAG_DEBUG_SPILL = 32;
    /** Track and validate every record through the job. */
    int FLAG_ENABLE_TRACKING = 64;

    /** Returns the job's flags, a sum of the FLAG_* constants. */
    int getFlags();

    /** Number of map tasks at each place. */
    int getMappersPerPlace();

    /** Number of reduce tasks at each place; 0 for a map-only job. */
    int getReducersPerPlace();

    /** Number of map tasks that may run at the same time at a place; 0 means no limit. */
    int getConcurrentMapTasksPerPlace();

    /** Number of reduce tasks that may run at the same time at a place; 0 means no limit. */
    int getConcurrentReduceTasksPerPlace();

    /** Called once before any task runs. */
    void setupJob();

    /** Called once after all tasks have run. */
    void cleanupJob();

    /** Opens the input of map task {@code index}; null means no input. */
    PairIterator openMapInput(int index);

    /** Returns the mapper of map task {@code index}; must not be null. */
    Mapper getMapper(int index);

    /** Closes the input of map task {@code index}. */
    void closeMapInput(int index);

    /** Orders the map output keys; must not be null. */
    Comparator getComparator();

    /** Decides which sorted keys go to the same reduce call; must not be null. */
    Comparator getGroupingComparator();

    /** Returns the combiner, or null for none. */
    Reducer getCombiner();

    /** Returns the reducer (0 .. reducers-1) that receives this map output pair. */
    int partitionK2(Object key, Object value, int reducers);

    /** Opens the output of reduce task {@code index}. */
    void openReduceOutput(int index);

    /** Returns the reducer of reduce task {@code index}; null only for map-only jobs. */
    Reducer getReducer(int index);

    /** Receives one output pair of reduce task {@code index}. */
    void writeReduceOutput(int index, Object key, Object value);

    /** Closes the output of reduce task {@code index}. */
    void closeReduceOutput(int index);

    /** Size in bytes of the map output buffer of a map task. */
    long mapOutputBufferSize();

    /** Memory in bytes that the shuffle may use at a place. */
    long memoryBudget();

    /** Temporary files for reduce task {@code index} when spilling; may be null only without FLAG_ENABLE_SPILL. */
    SortingParameters getSortingParameters(int index);

    /**
     * Converter for keys and values of map task ({@code isMapperSide}) or reduce task
     * {@code index}; null means the engine's default serialization.
     */
    Converter getConverter(boolean isMapperSide, int index);

    /** The job in serialized form, or null to let the engine serialize the job object. */
    byte[] serializeJob();

    /** Rebuilds the job from {@link #serializeJob()}; needed when that returns non-null. */
    JobDeserializer getJobDeserializer();
}
