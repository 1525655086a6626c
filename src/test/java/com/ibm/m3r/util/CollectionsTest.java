/*
 * Exercises the package's TreeMap and TreeSet and the engine's Counters directly. It covers
 * navigation and removal on a map of boxed longs, entry equality across maps, set insertion and
 * ordering, and counter adding, setting and merging. Keys are passed together with their run-time
 * type descriptor.
 */
package com.ibm.m3r.util;

import static org.junit.Assert.*;

import com.ibm.m3r.engine.util.Counters;

import org.junit.Test;

import x10.rtt.Types;

/** The collections the engine keeps its counters and reducer chunks in. */
public class CollectionsTest {

    /**
     * Boxes a long; each call makes a new box, so the asserts rely on value equality.
     */
    static x10.core.Long l(long v) { return x10.core.Long.$box(v); }

    @Test
    public void treeMapNavigatesByKey() {
        TreeMap<x10.core.Long, String> map = new TreeMap<x10.core.Long, String>((System[]) null, Types.LONG, Types.STRING)
                .com$ibm$m3r$util$TreeMap$$init$S();
        // Keys are inserted out of order, so the lookups test ordering and not insertion order;
        // the map holds 10, 20, 30 and 40.
        for (long k : new long[] { 40, 10, 30, 20 }) map.put(l(k), Types.LONG, "v" + k, Types.STRING);
        assertEquals(l(10), map.firstKey$G());
        assertEquals(l(40), map.lastKey$G());
        // ceiling and floor include an equal key, so the ceiling of 30 is 30, while higher and
        // lower exclude it, so higher of 30 is 40; 25 falls between 20 and 30.
        assertEquals(l(30), map.ceilingKey(l(25), Types.LONG));
        assertEquals(l(30), map.ceilingKey(l(30), Types.LONG));
        assertEquals(l(40), map.higherKey(l(30), Types.LONG));
        assertEquals(l(20), map.floorKey(l(25), Types.LONG));
        assertEquals(l(20), map.lowerKey(l(30), Types.LONG));
        // No key reaches 41 and none lies below 10, so both lookups return null.
        assertNull(map.ceilingEntry(l(41), Types.LONG));
        assertNull(map.lowerKey(l(10), Types.LONG));
        assertEquals(l(40), map.descendingMap().firstKey$G());
        // Polling removes 40 and then 10, leaving 20 and 30. Removing 20 returns its value and
        // leaves 30, whose poll empties the map, so the final poll returns null.
        assertEquals("v40", map.pollLastEntry().getValue$G());
        assertEquals("v10", map.pollFirstEntry().getValue$G());
        assertEquals(2, map.size$O());
        assertEquals("v20", map.remove(l(20), Types.LONG));
        assertFalse(map.containsKey$Z(l(20), Types.LONG));
        map.pollFirstEntry();
        assertNull(map.pollLastEntry());
    }

    @Test
    public void equalEntriesHashAlike() {
        // Each pass builds a separate map with the same single entry. The set keeps only one, so
        // the two polled entries are equal and hash alike.
        java.util.Set<Object> seen = new java.util.HashSet<Object>();
        for (int i = 0; i < 2; i++) {
            TreeMap<x10.core.Long, String> map = new TreeMap<x10.core.Long, String>((System[]) null, Types.LONG, Types.STRING)
                    .com$ibm$m3r$util$TreeMap$$init$S();
            map.put(l(1), Types.LONG, "one", Types.STRING);
            seen.add(map.pollFirstEntry());
        }
        assertEquals(1, seen.size());
    }

    @Test
    public void treeSetAddsRemovesAndOrders() {
        TreeSet<String> set = new TreeSet<String>(Types.STRING);
        assertTrue(set.add__0com$ibm$m3r$util$TreeSet$$E$O("b"));
        assertTrue(set.add__0com$ibm$m3r$util$TreeSet$$E$O("c"));
        assertTrue(set.add__0com$ibm$m3r$util$TreeSet$$E$O("a"));
        // Adding an element already present returns false and leaves the size at 3.
        assertFalse(set.add__0com$ibm$m3r$util$TreeSet$$E$O("b"));
        assertEquals(3, set.size$O());
        assertEquals("a", set.first$G());
        assertEquals("c", set.last$G());
        // Removal returns true once, then false.
        assertTrue(set.remove$Z("a", Types.STRING));
        assertFalse(set.remove$Z("a", Types.STRING));
        assertEquals("b", set.first$G());
    }

    @Test
    public void hashMapKeepsEveryCounter() {
        Counters counters = new Counters();
        // incrCounter adds, so 2 + 3 = 5, while setCounter replaces, so repeating it keeps 7.
        counters.incrCounter("x", 2);
        counters.incrCounter("x", 3);
        counters.setCounter("y", 7);
        counters.setCounter("y", 7);
        assertEquals(5, counters.getCounterValue$O("x"));
        assertEquals(7, counters.getCounterValue$O("y"));
        assertTrue(counters.containsCounter$O("y"));
        assertFalse(counters.containsCounter$O("z"));
        Counters sum = new Counters();
        // incrAllCounters adds every counter of its argument, so doing it twice doubles them to 10
        // and 14.
        sum.incrAllCounters(counters);
        sum.incrAllCounters(counters);
        assertEquals(10, sum.getCounterValue$O("x"));
        assertEquals(14, sum.getCounterValue$O("y"));
    }
}
