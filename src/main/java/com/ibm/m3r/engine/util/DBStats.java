package com.ibm.m3r.engine.util;

/**
 * Running counters for a block of elements. Elements recorded through addData and through addBytes
 * are counted separately. Only byte-sized elements carry a size, through totalBytes. Every
 * estimate combines this object with a second DBStats o, which must not be null.
 */
@x10.runtime.impl.java.X10Generated
public class DBStats extends x10.core.Ref implements x10.serialization.X10JavaSerializable {
  public static final x10.rtt.RuntimeType<com.ibm.m3r.engine.util.DBStats> $RTT = x10.rtt.NamedType.<com.ibm.m3r.engine.util.DBStats> make("com.ibm.m3r.engine.util.DBStats",
                                                                                                                                       com.ibm.m3r.engine.util.DBStats.class);
  public x10.rtt.RuntimeType<?> $getRTT() {
    return com.ibm.m3r.engine.util.DBStats.$RTT;
  }
  public x10.rtt.Type<?> $getParam(final int i) {
    return null;
  }
  private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
    return new x10.serialization.SerializationProxy(this);
  }
  public static x10.serialization.X10JavaSerializable $_deserialize_body(final com.ibm.m3r.engine.util.DBStats $_obj,
                                                                         final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    // Reads the three counters in the same order $_serialize writes them. Reordering one side
    // without the other swaps values with no error.
    $_obj.numAsData = $deserializer.readLong();
    $_obj.numAsBytes = $deserializer.readLong();
    $_obj.totalBytes = $deserializer.readLong();
    return $_obj;
  }
  public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    final com.ibm.m3r.engine.util.DBStats $_obj = new com.ibm.m3r.engine.util.DBStats((java.lang.System[]) null);
    // The bare object is registered before its fields are read, so later references to it in the
    // same stream resolve to this instance.
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
  }
  public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
    $serializer.write(this.numAsData);
    $serializer.write(this.numAsBytes);
    $serializer.write(this.totalBytes);
  }
  
  public static final java.lang.String _copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  // Raw constructor used by deserialization; fields are set afterwards.
  public DBStats(final System[] $dummy) {
  }
  
  /**
   * Tells us whether the approximation is something to be "trusted".
   * Because we are interested in *average* values, we need more than
   * 20 byte-sized values across both statistics objects before it
   * may be trusted.
   */
  public boolean acceptableApproximation$O(final com.ibm.m3r.engine.util.DBStats o) {
    // Only numAsBytes counts here, so elements added through addData never make an approximation
    // acceptable. For example, 12 + 9 = 21 passes and 12 + 8 = 20 does not.
    return (this.numAsBytes + o.numAsBytes) > 20L;
  }
  
  /**
   * The estimated size, in bytes, of a single element, averaged over
   * both statistics objects. Returns 0 when no byte-sized values have
   * been recorded. The value should not be used if
   * acceptableApproximation returns false.
   */
  public long approxElementByteSize$O(final com.ibm.m3r.engine.util.DBStats o) {
    final long k = this.numAsBytes + o.numAsBytes;
    // Guards the division below: with no byte-sized values on either side the average is reported
    // as 0 instead of throwing.
    if ((((k) == (0L)))) {
      return 0L;
    }
    // Integer division truncates. For example, 509 bytes over 25 values gives 20, not 20.36.
    return (this.totalBytes + o.totalBytes) / k;
  }
  
  /**
   * The estimated size, in bytes, of a single element,
   * fudged upwards in order to be safer.
   * The value should not be used if acceptableApproximation
   * returns false.
   */
  public long approxElementSize$O(final com.ibm.m3r.engine.util.DBStats o) {
    // The long average is multiplied by a float and rounded up. An average of 20 gives ceil(24.0)
    // = 24, and an average of 21 gives ceil(25.2) = 26.
    return (long) java.lang.Math.ceil((float) (this.approxElementByteSize$O(o) * com.ibm.m3r.engine.util.DBStats.FUDGE_FACTOR));
  }
  
  /**
   * The expected total byte size for the given number of elements:
   * the bytes already recorded plus the estimated size of the
   * remaining elements.
   */
  public long approxByteSize$O(final com.ibm.m3r.engine.util.DBStats o, final long numElements) {
    // Only this object's own count and total are taken as already known, while o contributes only
    // to the shared average. For example, with 200 bytes over 10 recorded values, a combined
    // average of 20 and 100 elements, the result is 200 + 90 * 20 = 2000.
    return this.totalBytes + ((numElements - this.numAsBytes) * this.approxElementByteSize$O(o));
  }
  
  /**
   * The expected total byte size for the given number of elements,
   * fudged upwards for safety.
   */
  public long approxSize$O(final com.ibm.m3r.engine.util.DBStats o, final long numElements) {
    // Rounds the same way as approxElementSize, so 2000 bytes becomes ceil(2400.0) = 2400.
    return (long) java.lang.Math.ceil((float) (this.approxByteSize$O(o, numElements) * com.ibm.m3r.engine.util.DBStats.FUDGE_FACTOR));
  }
  
  public static final float FUDGE_FACTOR = 1.2F;
  
  public long numAsBytes$O() {
    return this.numAsBytes;
  }
  
  public long numAsData;
  public long numAsBytes;
  public long totalBytes;
  
  public DBStats() {
    this((java.lang.System[]) null);
    this.com$ibm$m3r$engine$util$DBStats$$init$S();
  }
  
  public final com.ibm.m3r.engine.util.DBStats com$ibm$m3r$engine$util$DBStats$$init$S() {
    this.numAsData = 0L;
    this.numAsBytes = 0L;
    this.totalBytes = 0L;
    return this;
  }
  
  /**
   * Copies all three counters from reuse, which must not be null. The counters are primitives, so
   * later changes to either object do not affect the other.
   */
  public DBStats(final com.ibm.m3r.engine.util.DBStats reuse) {
    this((java.lang.System[]) null);
    this.com$ibm$m3r$engine$util$DBStats$$init$S(reuse);
  }
  
  public final com.ibm.m3r.engine.util.DBStats com$ibm$m3r$engine$util$DBStats$$init$S(final com.ibm.m3r.engine.util.DBStats reuse) {
    this.numAsData = 0L;
    this.numAsBytes = 0L;
    this.totalBytes = 0L;
    {
      this.numAsData = reuse.numAsData;
      this.numAsBytes = reuse.numAsBytes;
      this.totalBytes = reuse.totalBytes;
    }
    return this;
  }
  
  /**
   * Merges o's counters into this object field by field and leaves o unchanged.
   */
  public void addIn (final com.ibm.m3r.engine.util.DBStats o) {
    {
      this.numAsData += o.numAsData;
      this.numAsBytes += o.numAsBytes;
      this.totalBytes += o.totalBytes;
    }
  }
  
  public void clear () {
    {
      this.numAsData = 0L;
      this.numAsBytes = 0L;
      this.totalBytes = 0L;
    }
  }
  
  public void addData () {
    {
      this.numAsData++;
    }
  }
  
  /**
   * Each call records one element of the given size. Count and total always move together, which
   * is what the averages rely on.
   */
  public void addBytes (final long bytes) {
    {
      this.numAsBytes++;
      this.totalBytes += bytes;
    }
  }
  
  public final com.ibm.m3r.engine.util.DBStats com$ibm$m3r$engine$util$DBStats$$this$com$ibm$m3r$engine$util$DBStats() {
    return this;
  }
  
  public final void __fieldInitializers_com_ibm_m3r_engine_util_DBStats() {
    this.numAsData = 0L;
    this.numAsBytes = 0L;
    this.totalBytes = 0L;
  }
  
  public static java.lang.String get$_copyright() {
    return com.ibm.m3r.engine.util.DBStats._copyright;
  }
  
  public static float get$FUDGE_FACTOR() {
    return com.ibm.m3r.engine.util.DBStats.FUDGE_FACTOR;
  }
}
