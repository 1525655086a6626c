package com.ibm.m3r.java;

import static org.junit.Assert.*;

import com.ibm.m3r.engine.TrackingJob;
import com.ibm.m3r.examples.WordCount;
import com.ibm.m3r.java.impl.EngineImpl;
import com.ibm.m3r.java.impl.X10Engine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Java jobs run through the engine, as a caller of the public API runs them. */
public class JobsTest {
    static Engine engine;
    static final List<String> LINES = new ArrayList<String>();
    static final Map<String, Long> EXPECTED = new TreeMap<String, Long>();

    @BeforeClass
    public static void start() {
        for (int i = 0; i < 150; i++) {
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < 3 + i % 7; j++) {
                String word = "w" + ((i * 7 + j * 13) % 41);
                line.append(word).append(j % 2 == 0 ? " " : ", ");
                EXPECTED.merge(word, 1L, Long::sum);
            }
            LINES.add(line.toString());
        }
        X10Engine.start();
        engine = X10Engine.getEngine();
    }

    @AfterClass
    public static void stop() {
        X10Engine.stop();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static long words() {
        long n = 0;
        for (long c : EXPECTED.values()) n += c;
        return n;
    }

    /** A mapper whose run is given by the test. */
    abstract static class TestMapper extends WordCount.Split {
        volatile boolean aborted;
        public void abort(Context context, Throwable t) { aborted = true; }
    }

    /** Word count whose mapper writes mutable pairs and counts its lines. */
    static class MutableWordCount extends WordCount {
        MutableWordCount(List<String> lines) { super(lines); }
        public Mapper getMapper(int index) {
            return new WordCount.Split() {
                public void run(PairIterator input, Context context) {
                    while (input.advance()) {
                        context.incrCounter("user/lines", 1);
                        for (String w : ((String) input.getValue()).split("\\W+")) context.writeMutable(w, 1L);
                    }
                }
            };
        }
    }

    @Test
    public void runsWordCountWithSeveralMappersAndReducers() {
        final Map<Integer, Integer> perReducer = new ConcurrentHashMap<Integer, Integer>();
        WordCount job = new WordCount(LINES) {
            public void writeReduceOutput(int index, Object key, Object value) {
                super.writeReduceOutput(index, key, value);
                perReducer.merge(index, 1, Integer::sum);
            }
        };
        RunningJob result = engine.run(job);
        assertEquals(EXPECTED, new TreeMap<String, Long>(job.counts));
        assertTrue(result.isSuccessful());
        assertEquals(2, perReducer.size());
        assertEquals(EXPECTED.size(), perReducer.get(0) + perReducer.get(1));

        try { engine.run(null); fail(); } catch (IllegalArgumentException e) { }
        try {
            engine.run(new WordCount(LINES) { public Mapper getMapper(int index) { return index == 0 ? null : super.getMapper(index); } });
            fail();
        } catch (IllegalArgumentException e) { }
    }
}
