/*
 * Adapts the engine's counter table to the public Counters interface. Lookups go straight to the
 * wrapped object, and progress estimates are ratios of its record counters. pairIterator wraps the
 * engine iterator so that keys come out as String and values as Long.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.java.Counters;
import com.ibm.m3r.java.PairIterator;

/**
 * Read-only {@link Counters} view over the engine's counters.
 */
class CountersImpl implements Counters {

  static String _copyright = "Licensed Materials - Property of Example Co.\n(C) Copyright Example Co. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";

  final com.ibm.m3r.engine.util.Counters base;

  CountersImpl(com.ibm.m3r.engine.util.Counters base) {
    this.base=base;
  }
  
  /**
   * Gives the fraction of map input consumed so far: 250 records read out of 1000 gives 0.25. A
   * zero total returns 0 instead of dividing 0 by 0.
   */
  public Float estimateMapProgress(long totalMapRecords) {
    if (totalMapRecords == 0L) return 0.0f;
    return ((float) get(com.ibm.m3r.engine.util.Counters.MAP_INPUT_RECORDS)) / ((float) totalMapRecords);
  }
  
  /**
   * Divides reduce inputs by all map outputs, with the mutable and immutable counts summed. Before
   * any reduce input exists the result is 0.
   */
  public Float estimateReduceProgress() {
    long totalInputs = get(com.ibm.m3r.engine.util.Counters.REDUCE_INPUT_RECORDS);
    if (totalInputs == 0L) return 0.0f;
    return ((float) totalInputs) / ((float) (get(com.ibm.m3r.engine.util.Counters.MAP_OUTPUT_RECORDS_IMMUTABLE) + get(com.ibm.m3r.engine.util.Counters.MAP_OUTPUT_RECORDS_MUTABLE)));
  }
  
  @Override
  public boolean contains(String key) {
    return base.containsCounter$O(key);
  }

  @Override
  public long get(String key) {
    return base.getCounterValue$O(key);
  }
  
  @Override
  public PairIterator<String,Long> pairIterator() {
    final com.ibm.m3r.engine.util.PairIterator base0 = base.pairIterator();
    return new PairIterator<String,Long>() {
      @Override
      public boolean advance() {
        return base0.advance$O();
      }

      @Override
      public String getKey() {
        return (String) base0.getKey$G();
      }

      @Override
      public Long getValue() {
        // Engine values arrive boxed as x10.core.Long; they are unboxed and then autoboxed to
        // java.lang.Long.
        return ((x10.core.Long) base0.getValue$G()).longValue();
      }
    };
  }
}
