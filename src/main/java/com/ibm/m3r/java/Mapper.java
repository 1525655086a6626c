package com.ibm.m3r.java;

/** The map function of a job. */
public interface Mapper {

    /** Called before {@link #run}. */
    void setup(Context context);

    /** Maps every input pair, writing the output to the context. */
    void run(PairIterator input, Context context);

    /** Called after {@link #run} succeeded. */
    void commit(Context context);

    /** Called instead of {@link #commit} when the task failed. */
    void abort(Context context, Throwable t);
}
