/*
 * Looks up the local machine's host name through the standard InetAddress API and turns any
 * failure into an X10 exception. The class keeps no instance state, so its runtime-type and
 * serialization members only rebuild an empty object.
 */
package com.ibm.m3r.engine.util;

/**
 * Provides the host name of the current machine as a java string.
 */
@x10.runtime.impl.java.X10Generated
public class HostName extends x10.core.Ref implements x10.serialization.X10JavaSerializable {
  /**
   * Describes the class to the X10 runtime; $getRTT returns it, and $getParam returns null because
   * the class has no type parameters.
   */
  public static final x10.rtt.RuntimeType<com.ibm.m3r.engine.util.HostName> $RTT = x10.rtt.NamedType.<com.ibm.m3r.engine.util.HostName> make("com.ibm.m3r.engine.util.HostName",
                                                                                                                                             com.ibm.m3r.engine.util.HostName.class);
  public x10.rtt.RuntimeType<?> $getRTT() {
    return com.ibm.m3r.engine.util.HostName.$RTT;
  }
  public x10.rtt.Type<?> $getParam(final int i) {
    return null;
  }
  /**
   * Java serialization writes a SerializationProxy in place of this object.
   */
  private java.lang.Object writeReplace() throws java.io.ObjectStreamException {
    return new x10.serialization.SerializationProxy(this);
  }
  public static x10.serialization.X10JavaSerializable $_deserialize_body(final com.ibm.m3r.engine.util.HostName $_obj,
                                                                         final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    return $_obj;
  }
  /**
   * The reference is recorded before the body is read so that back-references in the stream
   * resolve to this same object; the body reads nothing because there are no fields.
   */
  public static x10.serialization.X10JavaSerializable $_deserializer(final x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
    final com.ibm.m3r.engine.util.HostName $_obj = new com.ibm.m3r.engine.util.HostName((java.lang.System[]) null);
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
  }
  /**
   * Writes nothing, matching the empty deserialization body.
   */
  public void $_serialize(final x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {}
  
  public static final java.lang.String _copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  // Raw constructor used by deserialization.
  public HostName(final System[] $dummy) {
  }
  
  /**
   * Returns the host name of the current machine as
   * a java string.
   */
  public static java.lang.String get () {
    try {
      // getLocalHost fails when the local name cannot be resolved, and getHostName may do a
      // reverse lookup of the address.
      return java.net.InetAddress.getLocalHost().getHostName();
    }
    catch (final java.lang.Throwable e) {
      // Every Throwable, checked ones included, is passed through ensureX10Exception, which lets
      // get declare no checked exceptions.
      throw x10.runtime.impl.java.ThrowableUtils.ensureX10Exception(e);
    }
  }
  
  public final com.ibm.m3r.engine.util.HostName com$ibm$m3r$engine$util$HostName$$this$com$ibm$m3r$engine$util$HostName() {
    return this;
  }
  
  /**
   * Chains to the raw constructor and then to the init method, which only returns this.
   */
  public HostName() {
    this((java.lang.System[]) null);
    this.com$ibm$m3r$engine$util$HostName$$init$S();
  }
  
  public final com.ibm.m3r.engine.util.HostName com$ibm$m3r$engine$util$HostName$$init$S() {
    return this;
  }
  
  public final void __fieldInitializers_com_ibm_m3r_engine_util_HostName() {}
  
  public static java.lang.String get$_copyright() {
    return com.ibm.m3r.engine.util.HostName._copyright;
  }
}
