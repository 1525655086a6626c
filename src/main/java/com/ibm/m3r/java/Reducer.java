package com.ibm.m3r.java;

/**
 * The reduce (or combine) function of a job. The input pairs each hold a key and a
 * {@link java.util.Iterator} over the values of its group.
 */
public interface Reducer {

    /** Called before {@link #run}. */
    void setup(Context context);

    /** Reduces every input group, writing the output to the context. */
    void run(PairIterator input, Context context);

    /** Called after {@link #run} succeeded. */
    void commit(Context context);

    /** Called instead of {@link #commit} when the task failed. */
    void abort(Context context, Throwable t);
}
