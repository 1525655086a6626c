/*
 * Builds an ExternalSorter over values of any type, with no memory streams and no spilled streams,
 * and checks that the iterator it returns is empty: the first advance already reports no element.
 */
package com.ibm.m3r.sort;

import static org.junit.Assert.*;

import org.junit.Test;

import x10.rtt.Types;

/** The reduce side's external sort. */
public class ExternalSorterTest {

    @Test
    public void sortsNoStreamsToAnEmptyIterator() {
        ExternalSorter<Object, Object> sorter = new ExternalSorter<Object, Object>(Types.ANY, Types.ANY, 0L, false, null, null, 3L, null);
        assertFalse(sorter.getsorted__0$1com$ibm$m3r$sort$ExternalSorter$MemoryStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2__1$1com$ibm$m3r$sort$SpilledStream$1com$ibm$m3r$sort$ExternalSorter$$K$3com$ibm$m3r$sort$ExternalSorter$$V$2$2(null, null, 1000L)
                .advance$O());
    }
}
