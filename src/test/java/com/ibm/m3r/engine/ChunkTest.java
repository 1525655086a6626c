/*
 * Tests the map-side Chunk buffer: how its size estimate comes from earlier key and value
 * statistics, how immutable writes stop once the buffer is full, and how its serialized bytes are
 * read back as pairs.
 */
package com.ibm.m3r.engine;

import static org.junit.Assert.*;

import com.ibm.m3r.engine.util.BytesReader;
import com.ibm.m3r.engine.util.DBStats;
import com.ibm.m3r.sort.IOHandler;

import java.io.UncheckedIOException;

import org.junit.Test;

import x10.core.Rail;
import x10.rtt.Types;

/** The map side's output buffer: its size estimates, and its bytes as the shuffle reads them back. */
public class ChunkTest {

    /**
     * Statistics as if elements items totalling bytes bytes had been seen.
     */
    static DBStats history(long elements, long bytes) {
        DBStats stats = new DBStats();
        stats.numAsBytes = elements;
        stats.totalBytes = bytes;
        return stats;
    }

    static Chunk<String, String> chunk(long maxSize, DBStats keyHistory, DBStats valueHistory) {
        // A chunk of String keys and values using the X10 converter, with the given size limit and
        // histories.
        Chunk<String, String> chunk = new Chunk<String, String>((System[]) null, Types.STRING, Types.STRING);
        chunk.com$ibm$m3r$engine$Chunk$$init$S(null, new DBConverter.X10Converter<String, String>((System[]) null, Types.STRING, Types.STRING),
                maxSize, 500L, keyHistory, valueHistory, false, null);
        chunk.assumeSorted(true);
        return chunk;
    }

    @Test
    public void estimatesKeysAndValuesFromTheirOwnHistoryFudgedByTheFudgeFactor() {
        DBStats values = history(7L, 707L);
        // The plain average is 707 / 7 = 101 bytes, yet the expected estimate is larger, 122, and
        // 849 bytes for seven elements.
        assertEquals(122L, values.approxElementSize$O(new DBStats()));
        assertEquals(849L, values.approxSize$O(new DBStats(), 7L));

        Chunk<String, String> chunk = chunk(1000000L, history(30L, 300L), history(30L, 30000L));
        chunk.writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O("k", "v");
        // The key history gives 300 / 30 = 10 bytes per key and the value history 30000 / 30 =
        // 1000 per value, so one pair is expected to count as 1010.
        assertEquals(10L + 1000L, chunk.approxByteSize$O());
    }

    @Test
    public void immutableWritesFillTheChunkBeforeItRefusesOne() {
        long maxSize = 20000L;
        Chunk<String, String> chunk = chunk(maxSize, new DBStats(), new DBStats());
        int written = 0;
        // Writes until the chunk refuses a pair; the refused pair is not counted.
        while (chunk.writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O("key" + written, "value" + written)) {
            written++;
        }
        assertEquals(written, chunk.getNumPairs$O());
        assertTrue(chunk.approxSize$O() <= maxSize);
        // With maxSize 20000, the chunk must have filled beyond 15000 before refusing.
        assertTrue(chunk.approxSize$O() + " of " + maxSize, chunk.approxSize$O() > maxSize * 3 / 4);
    }

    @Test
    public void theShuffleReadsAChunksBytesBackAndStopsAtTheirEnd() {
        Chunk<String, String> chunk = chunk(1000000L, new DBStats(), new DBStats());
        for (int i = 0; i < 3; i++) {
            chunk.writeMutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O("k" + i, "v" + i);
        }
        BytesReader reader = new BytesReader(null);
        reader.com$ibm$m3r$engine$util$BytesReader$$init$S((Rail) chunk.toRailBytes().second, null);
        IOHandler.RBPairIterator pairs = new IOHandler.RBPairIterator(reader);
        int read = 0;
        while (pairs.advance$O()) {
            pairs.getValue();
            read++;
        }
        assertEquals(3, read);
        // fail throws AssertionError, which this catch does not take, so the test fails if the
        // read succeeds.
        try {
            reader.read$O();
            fail("read past the end");
        } catch (UncheckedIOException e) {
        }
    }
}
