package com.ibm.m3r.java;

/** Named counters of a job or a task. */
public interface Counters {

    /** Tells whether the named counter exists. */
    boolean contains(String name);

    /** The value of the named counter; 0 if it does not exist. */
    long get(String name);

    /** Iterates over the counters as (name, value) pairs. */
    PairIterator<String, Long> pairIterator();

    /** Fraction of the map input read so far, given the total number of map input records. */
    Float estimateMapProgress(long totalMapRecords);

    /** Fraction of the map output that the reducers have read so far. */
    Float estimateReduceProgress();
}
