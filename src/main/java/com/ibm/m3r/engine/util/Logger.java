package com.ibm.m3r.engine.util;

/**
 * Debug and diagnostic output: writes whole lines to standard error,
 * each prefixed with the id of the current place. Safe to call from
 * several threads at once; lines are never interleaved.
 */
@x10.runtime.impl.java.X10Generated
public final class Logger {

    private static final java.lang.Object LOCK = new java.lang.Object();

    private Logger() {
    }

    /** Writes msg as one line to standard error, prefixed with the place id. */
    public static void out(final java.lang.String msg) {
        java.lang.String place;
        try {
            place = java.lang.Long.toString(x10.x10rt.X10RT.here().id);
        } catch (java.lang.Throwable t) {
            place = "?";
        }
        final java.lang.String line = "[M3R P" + place + "] " + msg;
        synchronized (LOCK) {
            java.lang.System.err.println(line);
            java.lang.System.err.flush();
        }
    }
}
