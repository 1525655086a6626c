/*
 * Counts the words in the text files named on the command line by running a map-reduce job on the
 * engine, then prints each word with its count in sorted order. main reads every line into memory,
 * and openMapInput deals the lines out round-robin to MAPPERS inputs. Each Split mapper emits
 * (lowercased word, 1), Sum serves as both combiner and reducer, and partitionK2 sends each word
 * to one of REDUCERS reducers. writeReduceOutput stores the totals in counts, which main prints
 * after run returns, followed by the job state and some counters.
 */
package com.ibm.m3r.examples;

import com.ibm.m3r.java.Context;
import com.ibm.m3r.java.Converter;
import com.ibm.m3r.java.Engine;
import com.ibm.m3r.java.Job;
import com.ibm.m3r.java.JobDeserializer;
import com.ibm.m3r.java.Mapper;
import com.ibm.m3r.java.PairIterator;
import com.ibm.m3r.java.Reducer;
import com.ibm.m3r.java.RunningJob;
import com.ibm.m3r.java.SortingParameters;
import com.ibm.m3r.java.impl.X10Engine;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Counts the words of the text files named on the command line, with several mappers and two
 * reducers, the reducer also serving as combiner, and prints each word with its count in order.
 */
public class WordCount implements Job {
    public static final int MAPPERS = 4;
    public static final int REDUCERS = 2;

    public final List<String> lines;
    /**
     * Reducers write here through writeReduceOutput; a concurrent skip-list map lets several
     * reducers put at once, and iterating it gives the words in ascending String order.
     */
    public final Map<String, Long> counts = new ConcurrentSkipListMap<String, Long>();

    public WordCount(List<String> lines) { this.lines = lines; }

    /** Sums the counts of one word. */
    public static class Sum implements Reducer {
        public void setup(Context context) {}
        /**
         * Each advance moves to one key group, whose value is an Iterator over that word's counts.
         * The sum is emitted as a long, the same type Split emits, so the output of Sum as
         * combiner can be summed again by Sum as reducer.
         */
        public void run(PairIterator input, Context context) {
            while (input.advance()) {
                long sum = 0;
                for (Iterator<?> values = (Iterator<?>) input.getValue(); values.hasNext();) {
                    sum += (Long) values.next();
                }
                context.writeImmutable(input.getKey(), sum);
            }
        }
        public void commit(Context context) {}
        public void abort(Context context, Throwable t) {}
    }

    /** Emits (word, 1) for every word of every line. */
    public static class Split implements Mapper {
        public void setup(Context context) {}
        public void run(PairIterator input, Context context) {
            while (input.advance()) {
                // Splits on runs of characters other than ASCII letters, digits and underscore, so
                // a line starting with a separator yields an empty first token, which is skipped
                // below: "  Hi, hi" gives "", "Hi" and "hi", hence two writes of ("hi", 1).
                for (String word : ((String) input.getValue()).split("\\W+")) {
                    if (!word.isEmpty()) context.writeImmutable(word.toLowerCase(), 1L);
                }
            }
        }
        public void commit(Context context) {}
        public void abort(Context context, Throwable t) {}
    }

    /** Map input i: the lines whose number modulo MAPPERS is i, keyed by line number. */
    public PairIterator openMapInput(final int index) {
        return new PairIterator<Long, String>() {
            // Starts one stride before index so that the first advance lands on index: with index
            // 1 and 6 lines it visits 1 and 5, then 9 fails the bound; with no lines it yields no
            // records.
            int line = index - MAPPERS;
            public boolean advance() { line += MAPPERS; return line < lines.size(); }
            public Long getKey() { return (long) line; }
            public String getValue() { return lines.get(line); }
        };
    }
    public Mapper getMapper(int index) { return new Split(); }
    public Reducer getCombiner() { return new Sum(); }
    public Reducer getReducer(int index) { return new Sum(); }
    /**
     * Clearing the sign bit keeps the remainder in 0..reducers-1 even for negative hash codes: -7
     * becomes 2147483641, which goes to reducer 1 of 2.
     */
    public int partitionK2(Object key, Object value, int reducers) { return (key.hashCode() & Integer.MAX_VALUE) % reducers; }
    public void writeReduceOutput(int index, Object key, Object value) { counts.put((String) key, (Long) value); }
    public Comparator getComparator() { return Comparator.naturalOrder(); }
    /**
     * Uses the same order as the sort comparator, so equal words, and only equal words, fall into
     * the same reduce group.
     */
    public Comparator getGroupingComparator() { return Comparator.naturalOrder(); }
    public int getMappersPerPlace() { return MAPPERS; }
    public int getReducersPerPlace() { return REDUCERS; }
    public int getFlags() { return 0; }
    /**
     * 64 shifted left by 20 bits is 64 MiB; the map output buffer below is 16 MiB.
     */
    public long memoryBudget() { return 64L << 20; }
    public long mapOutputBufferSize() { return 16L << 20; }
    public int getConcurrentMapTasksPerPlace() { return 0; }
    public int getConcurrentReduceTasksPerPlace() { return 0; }
    public void setupJob() {}
    public void cleanupJob() {}
    public void closeMapInput(int index) {}
    public void openReduceOutput(int index) {}
    public void closeReduceOutput(int index) {}
    public SortingParameters getSortingParameters(int index) { return null; }
    public Converter getConverter(boolean key, int index) { return null; }
    public byte[] serializeJob() { return null; }
    public JobDeserializer getJobDeserializer() { return null; }

    public static void main(String[] args) throws Exception {
        List<String> lines = new ArrayList<String>();
        // Files.readAllLines decodes each file as UTF-8 and keeps every line in memory; with no
        // arguments the job runs over no lines at all.
        for (String file : args) lines.addAll(Files.readAllLines(Paths.get(file)));
        // The engine has to be started before getEngine, and the finally block stops it even if
        // the run throws.
        X10Engine.start();
        try {
            Engine engine = X10Engine.getEngine();
            WordCount job = new WordCount(lines);
            RunningJob result = engine.run(job);
            for (Map.Entry<String, Long> e : job.counts.entrySet()) {
                System.out.println(e.getKey() + "\t" + e.getValue());
            }
            System.out.println("state: " + result.getStateString());
            for (String counter : new String[] { "M3R/map input records", "M3R/map output records (immutable)",
                    "M3R/combine input records", "M3R/reduce input records", "M3R/reduce input groups",
                    "M3R/reduce output records (immutable)" }) {
                System.out.println(counter + ": " + result.getCounters().get(counter));
            }
        } finally {
            X10Engine.stop();
        }
    }
}
