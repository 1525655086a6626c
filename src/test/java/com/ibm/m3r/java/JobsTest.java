/*
 * Runs word-count jobs through one shared engine and compares results with EXPECTED, the counts
 * built from generated lines. The engine is started once for the class and stopped after all
 * tests. Each test changes the job by overriding WordCount methods in anonymous subclasses:
 * mappers, reducers, combiner, comparators, partitioning, converters, flags or memory limits. It
 * then checks the effect through the job's counts map, the RunningJob state, counters and task
 * infos. Latches coordinate the test thread with tasks running inside the engine, and concurrent
 * maps or atomics collect what those tasks record.
 */
package com.ibm.m3r.java;

import static org.junit.Assert.*;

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
    /**
     * Shared by every test and set in start() once the engine runs, so no test may stop it.
     */
    static Engine engine;
    /**
     * Input lines, built once in start(); tests pass them to jobs or copy them.
     */
    static final List<String> LINES = new ArrayList<String>();
    /**
     * Word to its number of occurrences over all of LINES; with 150 lines it holds all 41 words w0
     * to w40.
     */
    static final Map<String, Long> EXPECTED = new TreeMap<String, Long>();

    @BeforeClass
    public static void start() {
        // Builds 150 lines; line i holds 3 + i % 7 words, and the word at position j is w((7i +
        // 13j) mod 41), followed by a space for even j and by ", " for odd j. For example i = 1
        // gives "w7 w20, w33 w5, ". Since 7 is invertible mod 41 and i takes more than 41 values,
        // position 0 alone reaches all 41 words.
        for (int i = 0; i < 150; i++) {
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < 3 + i % 7; j++) {
                String word = "w" + ((i * 7 + j * 13) % 41);
                line.append(word).append(j % 2 == 0 ? " " : ", ");
                // Counted as generated, so EXPECTED equals what splitting on non-word characters
                // yields: no line starts with a separator, so no leading empty word appears, and
                // String.split drops the trailing one.
                EXPECTED.merge(word, 1L, Long::sum);
            }
            LINES.add(line.toString());
        }
        // Started only after the data exists; the matching stop runs once after all tests, because
        // a stopped engine cannot be restarted in this JVM.
        X10Engine.start();
        engine = X10Engine.getEngine();
    }

    @AfterClass
    public static void stop() {
        X10Engine.stop();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Total word occurrences, the sum of 3 + i % 7 over i = 0..149: 21 full cycles of 42 plus 3 +
     * 4 + 5 for i = 147..149, giving 894.
     */
    static long words() {
        long n = 0;
        for (long c : EXPECTED.values()) n += c;
        return n;
    }

    /** A mapper whose run is given by the test. */
    abstract static class TestMapper extends WordCount.Split {
        /**
         * Volatile because abort may run on an engine thread while the test thread reads the flag.
         */
        volatile boolean aborted;
        public void abort(Context context, Throwable t) { aborted = true; }
    }

    /** Word count whose mapper writes mutable pairs and counts its lines. */
    static class MutableWordCount extends WordCount {
        MutableWordCount(List<String> lines) { super(lines); }
        /**
         * Each mapper adds one to user/lines per input record and emits every word with count 1
         * through writeMutable; the counter test checks this under the mutable map-output counter.
         */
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
        // Reducer index to the number of keys it wrote; a concurrent map because reducers may
        // write from different threads.
        final Map<Integer, Integer> perReducer = new ConcurrentHashMap<Integer, Integer>();
        WordCount job = new WordCount(LINES) {
            public void writeReduceOutput(int index, Object key, Object value) {
                super.writeReduceOutput(index, key, value);
                // The super call keeps the normal write into job.counts; the override only tallies
                // keys per reducer.
                perReducer.merge(index, 1, Integer::sum);
            }
        };
        RunningJob result = engine.run(job);
        assertEquals(EXPECTED, new TreeMap<String, Long>(job.counts));
        assertTrue(result.isSuccessful());
        // Both reducers receive keys, and since their key totals add up to the 41 distinct words,
        // each word is written by exactly one reducer.
        assertEquals(2, perReducer.size());
        assertEquals(EXPECTED.size(), perReducer.get(0) + perReducer.get(1));

        // A null job, or a job whose getMapper returns null for one index, is rejected with
        // IllegalArgumentException.
        try { engine.run(null); fail(); } catch (IllegalArgumentException e) { }
        try {
            engine.run(new WordCount(LINES) { public Mapper getMapper(int index) { return index == 0 ? null : super.getMapper(index); } });
            fail();
        } catch (IllegalArgumentException e) { }
    }

    @Test
    public void submitReturnsWhileTheJobRunsAndCallsBackOnce() throws Exception {
        // started fires when a mapper's setup begins. Setup then blocks on release, which holds
        // the job in RUNNING until the test has checked the state and registered its first
        // callback.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        WordCount job = new WordCount(LINES) {
            public Mapper getMapper(int index) {
                return new WordCount.Split() {
                    public void setup(Context context) {
                        started.countDown();
                        try { release.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
                    }
                };
            }
        };
        RunningJob running = engine.submit(job);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        assertFalse(running.isComplete());
        assertEquals(RunningJob.STATE_RUNNING, running.getState());
        assertEquals("RUNNING", running.getStateString());
        final List<RunningJob> called = Collections.synchronizedList(new ArrayList<RunningJob>());
        // Two calls are expected: one for the callback registered while the job runs, and one for
        // the callback registered after it completed.
        final CountDownLatch done = new CountDownLatch(2);
        running.notifyOnCompletion(new RunningJob.CompletionCallback() {
            public void notify(RunningJob j) { called.add(j); done.countDown(); }
        });
        release.countDown();
        running.waitForCompletion();
        assertTrue(running.isComplete());
        assertTrue(running.isSuccessful());
        assertEquals("SUCCEEDED", running.getStateString());
        assertEquals(EXPECTED, new TreeMap<String, Long>(job.counts));
        // Registered after completion, this callback must still be called, and with a job that is
        // already complete.
        running.notifyOnCompletion(new RunningJob.CompletionCallback() {
            public void notify(RunningJob j) { assertTrue(j.isComplete()); called.add(j); done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The pause lets any duplicate callback arrive before the count is checked, so exactly two
        // calls means each callback fired once.
        Thread.sleep(100);
        assertEquals(2, called.size());
        assertTrue(called.get(0).isSuccessful());
    }

    @Test
    public void failingMapperOrReducerFailsTheJobWithTheOriginalException() throws Exception {
        // Mapper 1 throws. run must rethrow that same IllegalStateException rather than a wrapper,
        // and must call the failing mapper's abort.
        final TestMapper mapper = new TestMapper() {
            public void run(PairIterator input, Context context) { throw new IllegalStateException("map boom"); }
        };
        try {
            engine.run(new WordCount(LINES) { public Mapper getMapper(int index) { return index == 1 ? mapper : super.getMapper(index); } });
            fail();
        } catch (IllegalStateException e) {
            assertEquals("map boom", e.getMessage());
        }
        assertTrue(mapper.aborted);

        // Reducer 1 wraps this checked exception in a RuntimeException. The job ends FAILED, and
        // getException, throwIfFailed and throwUncheckedIfFailed each surface an exception whose
        // cause is this very instance.
        final Exception checked = new Exception("reduce boom");
        // A one-element array so the anonymous reducer can set a flag that the test then reads.
        final boolean[] reducerAborted = new boolean[1];
        RunningJob running = engine.submit(new WordCount(LINES) {
            public Reducer getReducer(int index) {
                return index == 0 ? super.getReducer(index) : new WordCount.Sum() {
                    public void run(PairIterator input, Context context) { throw new RuntimeException(checked); }
                    public void abort(Context context, Throwable t) { reducerAborted[0] = true; }
                };
            }
        });
        running.waitForCompletion();
        assertEquals(RunningJob.STATE_FAILED, running.getState());
        assertFalse(running.isSuccessful());
        assertSame(checked, running.getException().getCause());
        try { running.throwIfFailed(); fail(); } catch (Throwable t) { assertSame(checked, t.getCause()); }
        try { running.throwUncheckedIfFailed(); fail(); } catch (RuntimeException e) { assertSame(checked, e.getCause()); }
        assertTrue(reducerAborted[0]);
    }

    @Test
    public void killStopsALoopingMapper() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        // The mapper spins, yielding, until its context reports cancellation, so only kill can end
        // this job.
        RunningJob running = engine.submit(new WordCount(LINES) {
            public Mapper getMapper(int index) {
                return new TestMapper() {
                    public void run(PairIterator input, Context context) {
                        started.countDown();
                        while (!context.isCancelled()) context.yield();
                        context.yield();
                    }
                };
            }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // kill is called only after a mapper has started, so the cancellation reaches a running
        // task and the job ends KILLED.
        running.kill();
        running.waitForCompletion();
        assertEquals(RunningJob.STATE_KILLED, running.getState());
        assertEquals("KILLED", running.getStateString());
    }

    @Test
    public void countersAndTaskInfosDescribeTheJob() {
        // The combiner is removed so every mapped word reaches the reducers and each record
        // counter follows from the input: 150 map input records and user/lines, 894 mutable map
        // outputs and reduce inputs, and 41 reduce groups and outputs.
        WordCount job = new MutableWordCount(LINES) {
            public Reducer getCombiner() { return null; }
        };
        RunningJob result = engine.run(job);
        Counters c = result.getCounters();
        assertEquals(LINES.size(), c.get("M3R/map input records"));
        assertEquals(LINES.size(), c.get("user/lines"));
        assertEquals(words(), c.get("M3R/map output records (mutable)"));
        assertEquals(words(), c.get("M3R/reduce input records"));
        assertEquals(EXPECTED.size(), c.get("M3R/reduce input groups"));
        assertEquals(EXPECTED.size(), c.get("M3R/reduce output records (immutable)"));
        assertTrue(c.contains("user/lines"));
        assertFalse(c.contains("user/none"));
        // A counter that was never set reads as 0.
        assertEquals(0, c.get("user/none"));
        // Given the 150 input records as the total, map progress is 1.0 once all of them were
        // read.
        assertEquals(1.0f, c.estimateMapProgress(LINES.size()), 0.0f);
        assertEquals(1.0f, c.estimateReduceProgress(), 0.0f);
        List<String> names = new ArrayList<String>();
        // Iterating the counters yields each name with the same value that get returns.
        for (PairIterator<String, Long> it = c.pairIterator(); it.advance();) {
            names.add(it.getKey());
            assertEquals(c.get(it.getKey()), (long) it.getValue());
        }
        assertTrue(names.contains("user/lines"));

        // There is one task info per mapper and per reducer; TASK_TYPE_ALL returns both sets.
        List<TaskInfo> maps = result.getTaskInfos(TaskInfo.TASK_TYPE_MAP);
        assertEquals(WordCount.MAPPERS, maps.size());
        assertEquals(WordCount.REDUCERS, result.getTaskInfos(TaskInfo.TASK_TYPE_REDUCE).size());
        assertEquals(WordCount.MAPPERS + WordCount.REDUCERS, result.getTaskInfos(TaskInfo.TASK_TYPE_ALL).size());
        long lines = 0;
        int ranks = 0;
        for (TaskInfo t : maps) {
            // Every map task ran at place 0.
            assertEquals(0, t.place());
            assertEquals(TaskInfo.TASK_TYPE_MAP, t.taskType());
            assertTrue(t.isType(TaskInfo.TASK_TYPE_ALL));
            assertFalse(t.isType(TaskInfo.TASK_TYPE_REDUCE));
            assertTrue(t.startTime() <= t.endTime());
            lines += t.counters().get("user/lines");
            // Sets bit number rank for each map task. With MAPPERS tasks, the mask equals (1 <<
            // MAPPERS) - 1 only if the ranks are exactly 0 to MAPPERS - 1; for three tasks that is
            // 0b111 = 7.
            ranks |= 1 << t.rank();
        }
        // The per-task user/lines counters add up to all 150 lines, so each line went to exactly
        // one mapper.
        assertEquals(LINES.size(), lines);
        assertEquals((1 << WordCount.MAPPERS) - 1, ranks);
    }

    @Test
    public void combinerGivesTheSameResultFromFewerRecords() {
        // The same job is run once without a combiner and once with the default one, and both runs
        // must give EXPECTED.
        WordCount plain = new WordCount(LINES) { public Reducer getCombiner() { return null; } };
        Counters without = engine.run(plain).getCounters();
        WordCount combined = new WordCount(LINES);
        Counters with = engine.run(combined).getCounters();
        assertEquals(EXPECTED, new TreeMap<String, Long>(plain.counts));
        assertEquals(EXPECTED, new TreeMap<String, Long>(combined.counts));
        // The combiner sees all 894 mapped words and emits fewer records. Those records are
        // exactly what the reducers receive, and the local map output shrinks in bytes.
        assertEquals(words(), with.get("M3R/combine input records"));
        assertTrue(with.get("M3R/combine input records") > with.get("M3R/combine output records (immutable)"));
        assertEquals(with.get("M3R/combine output records (immutable)"), with.get("M3R/reduce input records"));
        assertTrue(with.get("M3R/map output bytes (local)") < without.get("M3R/map output bytes (local)"));
    }

    @Test
    public void sortAndGroupingComparatorsShapeTheReducerInput() {
        // Reducer index to the keys it saw, in the order they arrived.
        final Map<Integer, List<String>> seen = new ConcurrentHashMap<Integer, List<String>>();
        WordCount descending = new WordCount(LINES) {
            // Both comparators reverse the natural order; the replaced reducer only records its
            // keys and writes nothing.
            public Comparator getComparator() { return Comparator.reverseOrder(); }
            public Comparator getGroupingComparator() { return Comparator.reverseOrder(); }
            public Reducer getReducer(final int index) {
                return new WordCount.Sum() {
                    public void run(PairIterator input, Context context) {
                        List<String> keys = new ArrayList<String>();
                        while (input.advance()) keys.add((String) input.getKey());
                        seen.put(index, keys);
                    }
                };
            }
        };
        engine.run(descending);
        // Each reducer's keys must arrive in descending order. The two lists together hold 41
        // keys, so every word forms a group of its own.
        for (List<String> keys : seen.values()) {
            List<String> sorted = new ArrayList<String>(keys);
            sorted.sort(Comparator.reverseOrder());
            assertEquals(sorted, keys);
        }
        assertEquals(EXPECTED.size(), seen.get(0).size() + seen.get(1).size());

        // With the two reducers, partitioning by length sends the length-2 words w0..w9 to reducer
        // 0 and the length-3 words w10..w40 to reducer 1. Grouping by length merges each set into
        // one group. The sort orders by length first so that equal-length keys lie next to each
        // other, as grouping needs.
        WordCount byLength = new WordCount(LINES) {
            public int partitionK2(Object key, Object value, int reducers) { return ((String) key).length() % reducers; }
            public Comparator getGroupingComparator() { return Comparator.comparing(String::length); }
            public Comparator getComparator() { return Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()); }
        };
        engine.run(byLength);
        // Expected totals per length, 2 and 3, each being the sum of the counts of the words of
        // that length.
        Map<Integer, Long> expected = new TreeMap<Integer, Long>();
        for (Map.Entry<String, Long> e : EXPECTED.entrySet()) expected.merge(e.getKey().length(), e.getValue(), Long::sum);
        Map<Integer, Long> actual = new TreeMap<Integer, Long>();
        for (Map.Entry<String, Long> e : byLength.counts.entrySet()) actual.put(e.getKey().length(), e.getValue());
        assertEquals(expected, actual);
        // Two output keys means one reduce output per group, not one per word.
        assertEquals(expected.size(), byLength.counts.size());
    }

    @Test
    public void spillsToDiskThroughTheJobsConvertersAndCleansUp() throws Exception {
        // Temp files go to a fresh folder so the test can check afterwards that every spill file
        // was deleted.
        final File dir = tmp.newFolder();
        final List<String> many = new ArrayList<String>();
        // Twenty copies of the input, 3000 lines, so each word's count must be 20 times its
        // EXPECTED value.
        for (int i = 0; i < 20; i++) many.addAll(LINES);
        final TextConverter mapSide = new TextConverter();
        final TextConverter reduceSide = new TextConverter();
        WordCount job = new MutableWordCount(many) {
            // Separate converters for the map side and the reduce side let the test check that
            // each side serialized through its own.
            public Converter getConverter(boolean isMapperSide, int index) { return isMapperSide ? mapSide : reduceSide; }
            public int getFlags() { return FLAG_ENABLE_SPILL; }
            public Reducer getCombiner() { return null; }
            // A memory budget of 20000 and a map output buffer of 8000 bytes are small for 3000
            // lines, and the combiner is off, so records are spilled, as the spill counters below
            // confirm.
            public long memoryBudget() { return 20000; }
            public long mapOutputBufferSize() { return 8000; }
            public SortingParameters getSortingParameters(int index) {
                return new SortingParameters() {
                    final AtomicInteger n = new AtomicInteger();
                    // File names combine base, the index passed in and a counter kept per returned
                    // object, so one object never repeats a name.
                    public File tmpFile(String base) { return new File(dir, base + "-" + index + "-" + n.incrementAndGet()); }
                    // Each delete must succeed, and the folder must be empty after the run.
                    public void deleteTmpFile(File file) { assertTrue(file.delete()); }
                };
            }
        };
        Counters c = engine.run(job).getCounters();
        for (Map.Entry<String, Long> e : EXPECTED.entrySet()) assertEquals(20 * e.getValue(), (long) job.counts.get(e.getKey()));
        long records = c.get("M3R/shuffle spilled records");
        assertTrue(records > 0);
        assertTrue(c.get("M3R/shuffle spilled chunks") > 0);
        assertTrue(c.get("M3R/shuffle spilled user bytes") > 0);
        // Spill overhead is exactly 16 bytes per spilled record.
        assertEquals(16 * records, c.get("M3R/shuffle spilled overhead bytes"));
        assertEquals(0, dir.list().length);
        assertTrue(mapSide.calls.get() > 0);
        assertTrue(reduceSide.calls.get() > 0);
    }

    /** Strings as UTF-8 and longs as decimal text, counting its calls. */
    static class TextConverter implements Converter {
        /**
         * Atomic because tasks on several threads may share one converter.
         */
        final AtomicInteger calls = new AtomicInteger();
        public byte[] serializeKey(Object key) { calls.incrementAndGet(); return ((String) key).getBytes(StandardCharsets.UTF_8); }
        public byte[] serializeValue(Object value) { calls.incrementAndGet(); return value.toString().getBytes(StandardCharsets.UTF_8); }
        public Object deserializeKey(byte[] bytes) { calls.incrementAndGet(); return new String(bytes, StandardCharsets.UTF_8); }
        /**
         * Values are parsed back from decimal text into Long, the type of the counts the job
         * passes.
         */
        public Object deserializeValue(byte[] bytes) { calls.incrementAndGet(); return Long.valueOf(new String(bytes, StandardCharsets.UTF_8)); }
    }

    @Test
    public void convertersSerializeKeysAndValues() {
        final TextConverter mapSide = new TextConverter();
        WordCount job = new MutableWordCount(LINES) {
            // Only the mapper side gets a converter and the reducer side gets null; the counts
            // must still match.
            public Converter getConverter(boolean isMapperSide, int index) { return isMapperSide ? mapSide : null; }
        };
        engine.run(job);
        assertEquals(EXPECTED, new TreeMap<String, Long>(job.counts));
        assertTrue(mapSide.calls.get() > 0);

        // The engine's own converter must round-trip a String, a Long and a list of the input
        // lines back to equal values.
        Converter x10 = engine.getX10Converter();
        assertEquals("abc", x10.deserializeKey(x10.serializeKey("abc")));
        assertEquals(42L, x10.deserializeValue(x10.serializeValue(42L)));
        assertEquals(new ArrayList<String>(LINES), x10.deserializeValue(x10.serializeValue(new ArrayList<String>(LINES))));
    }

    @Test
    public void concurrencyIsBoundedByThreadsAndByTheJob() {
        // running counts mappers between setup and commit, and most keeps the highest value seen;
        // both are shared across the three runs below.
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();
        class Measured extends WordCount {
            final int concurrent;
            Measured(int concurrent) { super(LINES); this.concurrent = concurrent; }
            /**
             * Six mappers per place, more than any limit tried, so the limit caps the overlap
             * rather than the number of tasks.
             */
            public int getMappersPerPlace() { return 6; }
            public int getConcurrentMapTasksPerPlace() { return concurrent; }
            public Mapper getMapper(int index) {
                return new WordCount.Split() {
                    public void setup(Context context) {
                        most.accumulateAndGet(running.incrementAndGet(), Math::max);
                        // The 300 ms sleep keeps each task in setup long enough for every allowed
                        // task to overlap.
                        try { Thread.sleep(300); } catch (InterruptedException e) { }
                    }
                    public void commit(Context context) { running.decrementAndGet(); }
                };
            }
        }
        // setNativeThreadsPerPlace changes a setting of the shared engine, so the finally block
        // sets it back to 0 even when an assertion fails.
        try {
            ((EngineImpl) engine).setNativeThreadsPerPlace(1);
            // With one native thread, no two tasks ever overlap.
            engine.run(new Measured(0));
            assertEquals(1, most.get());

            ((EngineImpl) engine).setNativeThreadsPerPlace(4);
            most.set(0);
            // Four threads but a job limit of 2 caps the overlap at 2; with a job limit of 0, the
            // four threads cap it at 4.
            engine.run(new Measured(2));
            assertEquals(2, most.get());
            most.set(0);
            engine.run(new Measured(0));
            assertEquals(4, most.get());
        } finally {
            ((EngineImpl) engine).setNativeThreadsPerPlace(0);
        }
    }

    @Test
    public void trackingLeavesAConsistentJobsResultUnchanged() {
        // Tracking must leave the counts unchanged, whether or not the combiner is used.
        WordCount combined = new WordCount(LINES) { public int getFlags() { return FLAG_ENABLE_TRACKING; } };
        engine.run(combined);
        assertEquals(EXPECTED, new TreeMap<String, Long>(combined.counts));
        WordCount plain = new WordCount(LINES) {
            public int getFlags() { return FLAG_ENABLE_TRACKING; }
            public Reducer getCombiner() { return null; }
        };
        engine.run(plain);
        assertEquals(EXPECTED, new TreeMap<String, Long>(plain.counts));
    }
}
