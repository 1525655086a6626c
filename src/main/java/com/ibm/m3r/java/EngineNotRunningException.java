package com.ibm.m3r.java;

/** Thrown when the engine is used while it is not running. */
public class EngineNotRunningException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public EngineNotRunningException() {
        super("The M3R engine is not running");
    }
}
