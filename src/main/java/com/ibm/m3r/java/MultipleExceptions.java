package com.ibm.m3r.java;

/**
 * Several exceptions thrown together, for instance by different tasks of a job:
 * the first is the cause, the others are suppressed.
 */
public class MultipleExceptions extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MultipleExceptions(Throwable[] exceptions) {
        super(exceptions[0]);
        for (int i = 1; i < exceptions.length; i++) {
            if (exceptions[i] != null) {
                addSuppressed(exceptions[i]);
            }
        }
    }
}
