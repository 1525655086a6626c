/*
 * Runs one word job end to end through the X10-side Job class, once with run and once with submit,
 * and checks the reduce output, the aggregate counters and the number of consumers added to a
 * supplied resource manager. The mapper and reducer override only setup, so the pairs pass through
 * unchanged and each word reaches writeReduceOutput once per occurrence.
 */
package com.ibm.m3r.engine;

import static org.junit.Assert.*;

import com.ibm.m3r.engine.util.Counters;
import com.ibm.m3r.engine.util.PairIterator;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import x10.rtt.Types;

/** A job written against the X10-side engine API, with the engine's default mapper and reducer. */
public class X10JobTest {

    /**
     * Ten words: a four times, b and c twice each, d and e once.
     */
    static final String[] WORDS = "a b c a b a d e a c".split(" ");

    /** Emits (word, word) for every word; the identity reducer writes each value under its key. */
    static class Echo extends Job<String, String, String, String, String, String> {
        /**
         * merge on a ConcurrentHashMap is atomic, so counts stay correct even if writeReduceOutput
         * is called from several threads at once.
         */
        final Map<String, Integer> out = new ConcurrentHashMap<String, Integer>();

        Echo() { super(Types.STRING, Types.STRING, Types.STRING, Types.STRING, Types.STRING, Types.STRING); }

        @Override
        public PairIterator readMapInput(long place) {
            return new Words();
        }

        @Override
        public Mapper<String, String, String, String> getMapper(long place) {
            return new Mapper<String, String, String, String>((System[]) null, Types.STRING, Types.STRING, Types.STRING, Types.STRING) {
                public void setup__0$1com$ibm$m3r$engine$Mapper$$K2$3com$ibm$m3r$engine$Mapper$$V2$2(Context context) {
                    // Setting the same counter twice must leave 3 in the aggregate counters, not
                    // 6, which shows that setCounter overwrites instead of adding.
                    context.setCounter("map/set", 3);
                    context.setCounter("map/set", 3);
                }
            };
        }

        @Override
        public Reducer<String, String, String, String> getReducer(long place) {
            return new Reducer<String, String, String, String>((System[]) null, Types.STRING, Types.STRING, Types.STRING, Types.STRING) {
                public void setup__0$1com$ibm$m3r$engine$Reducer$$K3$3com$ibm$m3r$engine$Reducer$$V3$2(Context context) {
                    context.setCounter("reduce/set", 4);
                    context.setCounter("reduce/set", 4);
                }
            };
        }

        @Override
        public void writeReduceOutput__1com$ibm$m3r$engine$Job$$K3__2com$ibm$m3r$engine$Job$$V3(long p, String k, String v) {
            // Key and value started as the same word and pass through unchanged, so they must
            // still be equal here.
            assertEquals(k, v);
            out.merge(k, 1, Integer::sum);
        }
    }

    static class Words extends x10.core.Ref implements PairIterator<String, String> {
        /**
         * Starts at -1 so the first advance moves to index 0; reading a key before any advance
         * would index -1 and throw.
         */
        int i = -1;
        public boolean advance$O() { return ++i < WORDS.length; }
        public String getKey$G() { return WORDS[i]; }
        public String getValue$G() { return WORDS[i]; }
        public void close() {}
    }

    /**
     * Counts of each word, for example a=4, b=2, c=2, d=1 and e=1.
     */
    static Map<String, Integer> expected() {
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (String w : WORDS) counts.merge(w, 1, Integer::sum);
        return counts;
    }

    @Test
    public void runsAndSubmitsAnX10Job() {
        Echo job = new Echo();
        job.run();
        // Map equality compares entries, so the copy into a TreeMap does not change the result.
        assertEquals(expected(), new TreeMap<String, Integer>(job.out));

        Echo submitted = new Echo();
        RunningJob running = submitted.submit();
        // submit returns at once, so the results are checked only after waiting for the job to
        // finish.
        running.waitForCompletion();
        assertTrue(running.isSuccessful$O());
        assertEquals(expected(), new TreeMap<String, Integer>(submitted.out));
        Counters counters = running.getAggregateCounters();
        // The engine's own input counter must equal the ten words read.
        assertEquals(WORDS.length, counters.getCounterValue$O("M3R/map input records"));
        assertEquals(3, counters.getCounterValue$O("map/set"));
        assertEquals(4, counters.getCounterValue$O("reduce/set"));
    }

    @Test
    public void runsAndSubmitsOnTheResourceManagerItIsGiven() {
        final AtomicInteger consumers = new AtomicInteger();
        ResourceManager rm = new UnboundedResourceManager() {
            public void addConsumer(ResourceConsumer consumer) {
                consumers.incrementAndGet();
                super.addConsumer(consumer);
            }
        };
        Echo job = new Echo();
        job.run(rm);
        assertEquals(expected(), new TreeMap<String, Integer>(job.out));
        // Each run adds two consumers to the given manager, so the count goes from 0 to 2 here and
        // reaches 4 after the submitted job.
        assertEquals(2, consumers.get());

        Echo submitted = new Echo();
        submitted.submit(rm).waitForCompletion();
        assertEquals(expected(), new TreeMap<String, Integer>(submitted.out));
        assertEquals(4, consumers.get());
    }
}
