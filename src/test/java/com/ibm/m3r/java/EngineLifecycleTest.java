/*
 * Checks the engine's start and stop rules in order: getEngine throws EngineNotRunningException
 * before start, a second start is accepted, stop makes getEngine throw again, and start after stop
 * throws IllegalStateException. It also pins the version string.
 */
package com.ibm.m3r.java;

import static org.junit.Assert.*;

import com.ibm.m3r.Version;
import com.ibm.m3r.java.impl.X10Engine;

import org.junit.Test;

/** Starting and stopping the engine: in a JVM of its own, since a stopped engine stays stopped. */
public class EngineLifecycleTest {

    @Test
    public void startsOnceStopsAndRefusesToRestart() {
        try {
            X10Engine.getEngine();
            fail();
        } catch (EngineNotRunningException e) {
        }
        X10Engine.start();
        X10Engine.start();
        assertNotNull(X10Engine.getEngine());
        X10Engine.stop();
        try {
            X10Engine.getEngine();
            fail();
        } catch (EngineNotRunningException e) {
        }
        try {
            X10Engine.start();
            fail();
        } catch (IllegalStateException e) {
        }
    }

    @Test
    public void versionNamesM3RAndX10() {
        // The expected string joins two version numbers with a slash.
        assertEquals("2.8.1.0/2.5.0", Version.getVersion());
    }
}
