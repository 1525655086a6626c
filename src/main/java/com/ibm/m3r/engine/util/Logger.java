package com.ibm.m3r.engine.util;

/**
 * Debug and diagnostic output: writes whole lines to standard error,
 * each prefixed with the id of the current place. One println per line,
 * so lines from several threads are never interleaved.
 */
@x10.runtime.impl.java.X10Generated
public final class Logger {

    private Logger() {
    }

    /** Writes msg as one line to standard error, prefixed with the place id. */
    public static void out(final java.lang.String msg) {
        java.lang.System.err.println("[M3R P" + x10.x10rt.X10RT.here().id + "] " + msg);
    }
}
